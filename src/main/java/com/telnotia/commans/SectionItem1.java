package com.telnotia.commans;

/**
 * Sub-section header of the order lists: an item name (item2). getRowType answers 1.
 */
public class SectionItem1 extends SectionItem{

	public SectionItem1(String title) {
		super(title);
	}

	@Override
	public int getRowType() {
		return 1;
	}
}
