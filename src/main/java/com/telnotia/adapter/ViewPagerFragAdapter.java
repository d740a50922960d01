/*
 * Creates one CategoryItemSubFragment page per key of the category Hashtable. Each page gets the
 * key, its page position and that key's SubCategoryData list as arguments. getItem, getCount and
 * getPageTitle all read the same key set. Because keySet is a live view of the table, adding or
 * removing categories changes the pages.
 */
package com.telnotia.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telnotia.commans.CategoryData;
import com.telnotia.commans.SubCategoryData;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public class ViewPagerFragAdapter extends FragmentStatePagerAdapter {

	Context context;
	ArrayList<CategoryData> arrCategoryData ;
	private Hashtable<String,ArrayList<SubCategoryData>> data;
	private final Set<String> categories;
	public ViewPagerFragAdapter(FragmentManager fm,
			Context context, ArrayList<CategoryData> arrCategoryData,
			Hashtable<String, ArrayList<SubCategoryData>> data) throws InterruptedException, ExecutionException {
		super(fm);
		this.context=context;
		this.arrCategoryData=arrCategoryData;
		this.data=data;
		categories = data.keySet();
		
	}
	public void refreshItem(int itempos){
		getItem(itempos);
	}
	@Override
	public Fragment getItem(int position) {
		// The key set is turned into an array on every call, and pages follow the Hashtable's
		// iteration order, not the order the categories were added.
		String categoryName = (String) categories.toArray()[position];
		Bundle bundle = new Bundle();
        bundle.putString("Category_Name", categoryName);
		
        bundle.putInt("viewPagerPosition", position);
		
		ArrayList<SubCategoryData> temp=data.get(categoryName);
		// The list is passed as parcelables, so the fragment receives it through its arguments
		// bundle.
		bundle.putParcelableArrayList("data",temp);
		CategoryItemSubFragment fragment = new CategoryItemSubFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return categories.size();
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return (CharSequence) categories.toArray()[position];
	}

	
}
