package com.telnotia.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerTabStrip;
import android.util.AttributeSet;

import netd.com.khaone.R;

/**
 * The Class MyPagerTabStrip.
 */
public class MyPagerTabStrip extends PagerTabStrip {

	/**
	 * Instantiates a new my pager tab strip.
	 *
	 * @param context            the context
	 * @param attrs            the attrs
	 */
	public MyPagerTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.MyPagerTabStrip);
		int color = a.getColor(R.styleable.MyPagerTabStrip_indicatorColor, context.getResources().getColor(R.color.headder_color_dark));
		this.setTabIndicatorColor(color);
		a.recycle();
	}
}
