package com.telnotia.commans;

/**
 * Sub-section header of the order lists: an item name (item2). isBIt answers 1.
 */
public class SectionItem1 implements Item{

	private final String title;

	public SectionItem1(String title) {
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
	public int isBIt() {
		return 1;
	}
}
