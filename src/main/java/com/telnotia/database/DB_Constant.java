/*
 * Holds the database file name, the five table names and the CREATE statements that DBHelper runs
 * in onCreate. Each table has an INTEGER PRIMARY KEY, which SQLite uses as the row id. Rows link
 * only through stored id columns; no foreign key constraints are declared.
 */
package com.telnotia.database;

public class DB_Constant {
	
	public static final String DATABASE_NAME="foodgallerydb.db";
	
    public static final String THEATER_TABLE="theater_tbl";
    public static final String VENDORS_TABLE="vendors_tbl";
    public static final String MENU_CATEGORY_TABLE="menu_category_tbl";
    public static final String MENU_SUBCATEGORY_TABLE="menu_subcategory_tbl";
    public static final String SUBCATEGORY_VARIANT_TABLE="subcategory_variant_tbl";
    
    
    /**
     * bigint and double are not SQLite storage classes. Under SQLite's affinity rules they act as
     * INTEGER and REAL, so the coordinates read back as doubles.
     */
    public static final String CREATE_THEATER_TABLE="create table "+THEATER_TABLE+"" +
            "(theater_tbl_id INTEGER PRIMARY KEY,theater_id TEXT,theater_name TEXT," +
            "address_line1 TEXT,address_line2 TEXT,pincode INTEGER,no_of_screen INTEGER," +
            "theater_phone bigint,loc_latitude double,loc_longitude double," +
            "place_id TEXT,place_country TEXT,place_state TEXT,place_city TEXT,place_region TEXT)";
    
    
    public static final String CREATE_VENDORS_TABLE="create table "+VENDORS_TABLE+"" +
            "(vendor_tbl_id INTEGER PRIMARY KEY,vendor_id text,theater_id text,theater_name text," +
            "vendor_name text,parent_company text,vendor_phone text,cusine text,rating text,is_deliverable text)";
    
    public static final String CREATE_MENU_CATEGORY_TABLE="create table "+MENU_CATEGORY_TABLE+"" +
            "(category_id INTEGER PRIMARY KEY,vendor_id text,category_name text,description text)";
    
    
    /**
     * category_id here matches menu_category_tbl.category_id, and selectSubCatData joins the two
     * by that value in its queries.
     */
    public static final String CREATE_MENU_SUBCATEGORY_TABLE="create table "+MENU_SUBCATEGORY_TABLE+"" +
            "(subcategory_id INTEGER PRIMARY KEY,category_id INTEGER,item_name text)";
    
    
    
    public static final String CREATE_SUBCATEGORY_VARIANT_TABLE="create table "+SUBCATEGORY_VARIANT_TABLE+"" +
            "(subcat_variant_id INTEGER PRIMARY KEY,subcategory_id INTEGER,item_size text,item_price INTEGER)";
    

}
