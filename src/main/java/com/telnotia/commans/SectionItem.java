package com.telnotia.commans;

/**
 * Section header of the order lists: a category name (item1). getRowType answers 0.
 */
public class SectionItem implements Item{

	private final String title;

	public SectionItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public boolean isSection() {
		return true;
	}

	@Override
	public int getRowType() {
		return 0;
	}
}
