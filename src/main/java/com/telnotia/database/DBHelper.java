/*
 * Owns the SQLite database. It creates five tables for theaters, vendors, menu categories,
 * subcategories and size variants, and offers insert, clear and query methods over them. Every
 * insert replaces any row with the same primary key, so loading the same ids again overwrites rows
 * instead of adding them. Queries move down the hierarchy by stored ids: theater_id finds vendors,
 * vendor_id finds categories, category_id finds subcategories and subcategory_id finds variants.
 * Each select method puts a new list into an instance field and returns it, so a later call
 * replaces the field but leaves alone a list a caller already holds.
 */
package com.telnotia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telnotia.commans.CategoryData;
import com.telnotia.commans.LocationData;
import com.telnotia.commans.SubCategoryData;
import com.telnotia.commans.SubCategoryVariantItem;
import com.telnotia.commans.VendorData;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper{
	
	/**
	 * These hold the select methods' results; each call assigns a new list here before filling it.
	 */
	ArrayList<LocationData> arrLocData;
	ArrayList<VendorData> arrVendorData;
	ArrayList<CategoryData> arrCategoryData;
	ArrayList<SubCategoryData> arrSubCategortData;
	ArrayList<SubCategoryVariantItem> arrSubCatVariantData;
	
	
	Context context;
	/**
	 * Passes schema version 1. SQLiteOpenHelper calls onCreate only when the database file is
	 * first opened, and calls onUpgrade only when this number rises above the stored version.
	 */
	public DBHelper(Context context) {
			
			super(context,DB_Constant.DATABASE_NAME, null,1);
	        this.context=context;
	       
		}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only for a new database file, so a table added here is not created on devices that
		// already hold the file at version 1.
		db.execSQL(DB_Constant.CREATE_THEATER_TABLE);
		db.execSQL(DB_Constant.CREATE_VENDORS_TABLE);
		db.execSQL(DB_Constant.CREATE_MENU_CATEGORY_TABLE);
		db.execSQL(DB_Constant.CREATE_MENU_SUBCATEGORY_TABLE);
		db.execSQL(DB_Constant.CREATE_SUBCATEGORY_VARIANT_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE "+DB_Constant.THEATER_TABLE+" IF EXISTS");
		
	}
	
	/**
	 * Returns true when the theater table has at least one row. Only the first row is visited, and
	 * the cursor is closed on both paths.
	 */
	public boolean check_data()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQry = "SELECT * from " + DB_Constant.THEATER_TABLE;
        Cursor cursor = db.rawQuery(selectQry, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return  true;
        }
        else{
            cursor.close();
            return  false;
        }
    }
	
	/**
	 * Empties all five tables with DELETE but keeps the tables and their schema. Vendors,
	 * categories, subcategories and variants are cleared too, not only theaters.
	 */
	public void deleteTheaterTable()
	{
			SQLiteDatabase db=this.getWritableDatabase();
			String deletequeryTheaterTable="delete from "+DB_Constant.THEATER_TABLE;
			String deletequeryVendorTable="delete from "+DB_Constant.VENDORS_TABLE;
			String deletequeryMenuCategoryTable="delete from "+DB_Constant.MENU_CATEGORY_TABLE;
			String deletequeryMenuSubCategoryTable="delete from "+DB_Constant.MENU_SUBCATEGORY_TABLE;
			String deletequerySubCategoryVarientTable="delete from "+DB_Constant.SUBCATEGORY_VARIANT_TABLE;
			
			db.execSQL(deletequeryTheaterTable);
			db.execSQL(deletequeryVendorTable);
			db.execSQL(deletequeryMenuCategoryTable);
			db.execSQL(deletequeryMenuSubCategoryTable);
			db.execSQL(deletequerySubCategoryVarientTable);
			
	}
	
	
	// Insert Theater Data 
	
	public void insertTheaterData(int tableID,String theaterid,String theatername,String theaterline1,
			String theaterline2,String theaterpincode,String theaterscreen,String theaterphone,String latitude,String longitude,
			String placeid,String placecountry,String placestate,String placecity,String placeregion)
	{
		String TAG="Insert theaterdata";
		Log.i(TAG, "Start Of Insert Theater Data");
		
		// Latitude and longitude arrive as strings, but the double column has REAL affinity, so
		// numeric text such as "12.97" is stored as a number that selectLocation can read with
		// getDouble.
		SQLiteDatabase db= this.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("theater_tbl_id", tableID);
		values.put("theater_id",theaterid);
		values.put("theater_name",theatername);
		values.put("address_line1",theaterline1);
		values.put("address_line2",theaterline2);
		values.put("pincode",theaterpincode);
		values.put("no_of_screen",theaterscreen);
		values.put("theater_phone",theaterphone);
		values.put("loc_latitude",latitude);
		values.put("loc_longitude",longitude);
		values.put("place_id",placeid);
		values.put("place_country",placecountry);
		values.put("place_state",placestate);
		values.put("place_city",placecity);
		values.put("place_region",placeregion);
		// CONFLICT_REPLACE makes theater_tbl_id act as an upsert key: inserting tableID 3 twice
		// leaves one row holding the second call's values.
		db.insertWithOnConflict(DB_Constant.THEATER_TABLE, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		
		Log.i(TAG, "End of Insert Theater Data");
	}
	
	
	public ArrayList<LocationData> selectLocation(){
		
		// Reads every theater row. On an empty table moveToFirst returns false, the loop never
		// runs, and the result is an empty list.
		arrLocData=new ArrayList<LocationData>();
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQry = "SELECT theater_id,theater_name,address_line2,loc_latitude,loc_longitude "+
		" from "+ DB_Constant.THEATER_TABLE;
		Cursor cursor = db.rawQuery(selectQry, null);
		
		if (cursor.moveToFirst()){
			do{
				// address_line2, not address_line1, becomes the LocationData address, and the
				// coordinates are read as doubles.
				arrLocData.add(new LocationData(cursor.getString(cursor.getColumnIndex
						("theater_id")),cursor.getString(cursor.getColumnIndex
						("theater_name")),cursor.getString(cursor.getColumnIndex
						("address_line2")),cursor.getDouble(cursor.getColumnIndex
						("loc_latitude")),cursor.getDouble(cursor.getColumnIndex
						("loc_longitude"))));
				
			}	
			while (cursor.moveToNext());
		}
		cursor.close();
		return arrLocData;
	 }
	
	
	// Insert Vendor data
	
	public void insertVendorData(int vendor_tbl_id,String vendorid,String theaterid,
	String theatername,String vendor_name,String parentcompany,String vendorphone,
	String cusine,String rating,String isdeliverable)
{

	Log.i("Insert Vendor:", "Start of Inserting vendor data");
	SQLiteDatabase db= this.getWritableDatabase();
	ContentValues values=new ContentValues();
	// The primary key is vendor_tbl_id; vendor_id is not unique in the schema, so two rows under
	// different table ids may share it.
	values.put("vendor_tbl_id", vendor_tbl_id);
	values.put("vendor_id",vendorid);
	values.put("theater_id",theaterid);
	values.put("theater_name",theatername);
	values.put("vendor_name",vendor_name);
	values.put("parent_company",parentcompany);
	values.put("vendor_phone",vendorphone);
	values.put("cusine",cusine);
	values.put("rating",rating);
	values.put("is_deliverable",isdeliverable);
	db.insertWithOnConflict(DB_Constant.VENDORS_TABLE, null, values,SQLiteDatabase.CONFLICT_REPLACE);
	Log.i("Insert Vendor:", "END of Inserting vendor data");
}
	
	
	// Insert Category data
	
	public void insertCategoryData(int categoryid,String vendorid,
	String category_name,String category_desc)
{

	Log.i("Insert Category:", "Start of Inserting category data");
	SQLiteDatabase db= this.getWritableDatabase();
	ContentValues values=new ContentValues();
	// category_id is the primary key, and it is the value subcategories point at through their own
	// category_id column.
	values.put("category_id", categoryid);
	values.put("vendor_id",vendorid);
	values.put("category_name",category_name);
	values.put("description",category_desc);
	
	db.insertWithOnConflict(DB_Constant.MENU_CATEGORY_TABLE, null, values,SQLiteDatabase.CONFLICT_REPLACE);
	Log.i("Insert Category:", "END of Inserting category data");
}

	
	// Insert SubCategory data
	
	public void insertSubCategoryData(int subcategoryid,int categoryid,String item_name)
	{          
		Log.i("Insert Subcategory :", "Start of Inserting subcategory data");
		SQLiteDatabase db= this.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("subcategory_id", subcategoryid);
		values.put("category_id",categoryid);
		values.put("item_name",item_name);
		db.insertWithOnConflict(DB_Constant.MENU_SUBCATEGORY_TABLE, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		Log.i("Insert SubCategory:", "END of Inserting subcategory data");
		
	}
	
    
    
    // Insert SubCategory Variant data
    
    public void insertSubCategoryVariantData(int subcategoryvariantid,int subcategoryid,String item_size,int item_price)
	{          
		Log.i(" SubCategoryVarient:", "Start of Inserting subcategoryvarient data");
		SQLiteDatabase db= this.getWritableDatabase();
		ContentValues values=new ContentValues();
		// The schema declares no foreign key, so a variant row can be stored before, or without,
		// its subcategory row.
		values.put("subcat_variant_id", subcategoryvariantid);
		values.put("subcategory_id",subcategoryid);
		values.put("item_size",item_size);
		// The price is stored as an integer. selectSubCatData reads it back with getString, so 150
		// becomes "150".
		values.put("item_price",item_price);
		db.insertWithOnConflict(DB_Constant.SUBCATEGORY_VARIANT_TABLE, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		Log.i("SubCategoryVarient:", "Start of Inserting Subcategoryvarient data");
		
	}
	
	
	// Select Vendor Data
	
	public ArrayList<VendorData> selectVendorData(String theaterID)
	{
		arrVendorData=new ArrayList<VendorData>();
		SQLiteDatabase db = this.getReadableDatabase();
		// theaterID is bound as a query argument, so it is compared as a value and never becomes
		// part of the SQL text.
		Cursor cursor=db.rawQuery("select * from "+DB_Constant.VENDORS_TABLE+" where theater_id=?;", new String[]{theaterID});
		
		if (cursor.moveToFirst()){
			do{
				// The argument order must match the VendorData constructor: id, name, delivery
				// flag, cuisine, rating.
				arrVendorData.add(new VendorData(cursor.getString(cursor.getColumnIndex
						("vendor_id")),cursor.getString(cursor.getColumnIndex
						("vendor_name")),cursor.getString(cursor.getColumnIndex
						("is_deliverable")),cursor.getString(cursor.getColumnIndex
						("cusine")),cursor.getString(cursor.getColumnIndex
						("rating"))));
				
			}	
			while (cursor.moveToNext());
		}
		cursor.close();
		return arrVendorData;
	}
	
	
	
	// Select Category Item
	
	public ArrayList<CategoryData> selectCategoryItem(String vendorID)
	{
		arrCategoryData=new ArrayList<CategoryData>();
		SQLiteDatabase db = this.getReadableDatabase();
		// Returns every category row for the vendor, in the order the cursor yields them.
		Cursor cursor=db.rawQuery("select * from "+DB_Constant.MENU_CATEGORY_TABLE+" where vendor_id=?;", new String[]{vendorID});
		
		if (cursor.moveToFirst()){
			do{
				// category_id is an INTEGER column read with getString, so SQLite hands back its
				// text form, e.g. 7 as "7".
				arrCategoryData.add(new CategoryData(cursor.getString(cursor.getColumnIndex
						("category_id")),cursor.getString(cursor.getColumnIndex
						("vendor_id")),cursor.getString(cursor.getColumnIndex
						("category_name"))));
				
			}	
			while (cursor.moveToNext());
		}
		cursor.close();
		return arrCategoryData;
	}
	
	
	// Select SubCategory data with their variants
	
	public ArrayList<SubCategoryData> selectSubCatData(String vendorid,String categoryname)
	{
		// The vendor and name may match several category rows. Subcategories of all of them go
		// into this one list, category by category.
		arrSubCategortData=new ArrayList<SubCategoryData>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor=db.rawQuery("select * from "+DB_Constant.MENU_CATEGORY_TABLE+" where vendor_id=? AND category_name=?;", 
				new String[]{vendorid,categoryname});
		
		
		if (cursor.moveToFirst()){
			
			do{
				// The id is read as an int and turned back into a string only because rawQuery
				// takes its arguments as strings.
				int categoryid=cursor.getInt(cursor.getColumnIndex
						("category_id"));
						
					// The second of three nested cursors. Each category row triggers one
					// subcategory query, and each subcategory row then triggers one variant query.
					Cursor subcatcursor=db.rawQuery("select * from "+DB_Constant.MENU_SUBCATEGORY_TABLE+" where category_id=?", 
							new String[]{String.valueOf(categoryid)});
					
					if(subcatcursor.moveToFirst()){
						do{
							int subcatid=subcatcursor.getInt(subcatcursor.getColumnIndex
									("subcategory_id"));
									
							Cursor subvariantcursor=db.rawQuery("select * from "+DB_Constant.SUBCATEGORY_VARIANT_TABLE+" where subcategory_id=?", 
									new String[]{String.valueOf(subcatid)});
							
								// A new list is started for each subcategory, so one without variant
								// rows gets an empty list.
								arrSubCatVariantData = new ArrayList<SubCategoryVariantItem>();
								if(subvariantcursor.moveToFirst())
								{	
								do{
									
									// The id and name come from the outer subcategory cursor, so
									// every variant in this list repeats the same two values.
									int subcat_id=subcatcursor.getInt(subcatcursor.getColumnIndex
											("subcategory_id"));
									int subcat_variant_id=subvariantcursor.getInt(subvariantcursor.getColumnIndex
											("subcat_variant_id"));
									String subcatname=subcatcursor.getString(subcatcursor.getColumnIndex
											("item_name"));
									String item_size=subvariantcursor.getString(subvariantcursor.getColumnIndex
											("item_size"));
									String item_price=subvariantcursor.getString(subvariantcursor.getColumnIndex
											("item_price"));
									
								arrSubCatVariantData.add(new SubCategoryVariantItem(subcat_id,subcat_variant_id, subcatname, item_size, item_price));
								
									
									
								}while(subvariantcursor.moveToNext());
								}
								// Closed before the subcategory cursor moves on, so at most one
								// variant cursor is open at a time.
								subvariantcursor.close();
							
						// Only the variant cursor has moved, so the subcategory cursor still sits
						// on the row the variants belong to.
						String sub_cat_name=subcatcursor.getString(subcatcursor.getColumnIndex("item_name"));
						
						// Adds one entry per subcategory row even when it has no variants. A
						// category with subcategories A (2 variants) and B (none) gives two
						// entries whose lists hold 2 and 0 items.
						arrSubCategortData.add(new SubCategoryData(sub_cat_name,vendorid,categoryname,arrSubCatVariantData));
						
					 }while(subcatcursor.moveToNext());
					}
					// Closed once this category's subcategories are done, before the category
					// cursor advances.
					subcatcursor.close();
						
					
				
				
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return arrSubCategortData;
	}
	
	
	
}
