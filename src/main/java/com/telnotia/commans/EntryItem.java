/*
 * Holds one list entry row whose ids, quantity, size and price are fixed strings set once, plus a
 * JSONObject. Through Item it always reports a non-section row of type 2.
 */
package com.telnotia.commans;

import org.json.JSONObject;

public class EntryItem implements Item{

	public final String subcat_id;
    public final String variant_id;
    public final String size;
    public final String qty;
    public final String price;
    public final JSONObject jsonobj;

    /**
     * The arguments come quantity first, then size, which is the reverse of the field order, so
     * swapping them at a call site mixes up the two strings.
     */
    public EntryItem(String subcatid,String variantid,String item_qty,String item_size,String item_price,JSONObject jobj) {
        this.subcat_id = subcatid;
        this.variant_id = variantid;
        this.size = item_size;
        this.price = item_price;
        this.qty = item_qty;
        this.jsonobj=jobj;
    }
    @Override
    public boolean isSection() {
        return false;
    }
	@Override
	public int getRowType() {
		return 2; 
	}
}
