/*
 * Shows a vendor's subcategories as an expandable list whose groups open and close under this
 * fragment's control. onCreateView inflates the layout and reads the "data" list from the
 * arguments. initialize then binds that list to an ExpandableListAdapter and installs a group
 * click listener. The listener scrolls the tapped group into view, toggles it, and updates its
 * arrow icon, child indicator and divider position to match.
 */
package com.telnotia.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnotia.commans.SubCategoryData;
import com.telnotia.commans.SubCategoryVariantItem;
import com.telnotia.shared.Prefrence_Order;

import java.util.ArrayList;

import netd.com.khaone.R;

public class CategoryItemSubFragment extends Fragment {
	
	private int dataPosition;
	
	ArrayList<SubCategoryData> arrSubCatData;
	ArrayList<SubCategoryVariantItem> arrsubcatvariant;
	ExpandableListView explstsubcat;
	ExpandableListAdapter expListAdapter;
	ImageView imgexpclp;
	Prefrence_Order shared_order;
	private String vendorId;
	
	public CategoryItemSubFragment() {
		Log.i("constructor", "CategoryItemSubFragment");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rowView;
		rowView = inflater.inflate(R.layout.fragment_categorysub, null);
		
		explstsubcat =(ExpandableListView)rowView.findViewById(R.id.explstsubcat);
		// The default indicator is removed because each group row draws its own expand icon,
		// imgexpclp.
		explstsubcat.setGroupIndicator(null);
		// The fragment must be created with an arguments bundle that holds a parcelable "data"
		// list. Without arguments, getArguments returns null and this line throws.
		arrSubCatData = getArguments().getParcelableArrayList("data");
		initialize();
		shared_order =new Prefrence_Order(getActivity());
		
		return rowView;
	}
	

	@Override
	public void onStop() {
		super.onStop();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		dataPosition=0;
	}
	
	private void initialize() 
	{
		// Read from the same arguments bundle as the list.
		vendorId = getArguments().getString("Vendor_Id");
		
		expListAdapter=new ExpandableListAdapter(getActivity(), arrSubCatData);  
		
		explstsubcat.setAdapter(expListAdapter);
		explstsubcat.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				
				imgexpclp=(ImageView)v.findViewById(R.id.imgexpclp);
				ImageView childindicate=(ImageView)v.findViewById(R.id.childindicate);
				
				View viewline=v.findViewById(R.id.viewline);
				RelativeLayout reltop=(RelativeLayout)v.findViewById(R.id.reltop);
				
				// Converts the group index to a packed position and then to a flat list position,
				// which counts the expanded children above it. The scroll target therefore stays
				// correct while other groups are open.
				parent.smoothScrollToPosition(parent.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition)));
				
				
				// When expanded, the group switches to the expand icon, collapses, hides the child
				// indicator and places the divider under the header row. When collapsed, it does
				// the reverse and places the divider under the child indicator.
				if (parent.isGroupExpanded(groupPosition))
			             {
					imgexpclp.setImageResource( R.drawable.ic_action_expand);
					parent.collapseGroup(groupPosition);
				
					
					childindicate.setVisibility(View.INVISIBLE);
					
				
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewline.getLayoutParams();
					params.addRule(RelativeLayout.BELOW,R.id.reltop);
					
				             }
					else {
						imgexpclp.setImageResource( R.drawable.ic_action_collapse);
						parent.expandGroup(groupPosition);
					
						childindicate.setVisibility(View.VISIBLE);
						
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewline.getLayoutParams();
						params.addRule(RelativeLayout.BELOW,R.id.childindicate);
						
					}
				
				// Returning true consumes the click, so the list does not toggle the group a
				// second time after the manual expand or collapse.
				return true;
			}

			
	});
	}

	 

}
