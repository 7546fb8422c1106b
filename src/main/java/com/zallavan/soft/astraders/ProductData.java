/*
 * Keeps one product line's name, rate, bv text and quantity; the constructor sets the first three
 * and quantity starts at 0 until setQty changes it.
 */
package com.zallavan.soft.astraders;

public class ProductData {


    String Itemname;

    int Itemrate;

    /**
     * Held as text, unlike the int rate, so callers that need arithmetic must parse it.
     */
    String ItemBV;

    int qty=0;

    public ProductData(String itemname, int itemrate,String ItemBV) {
        this.Itemname = itemname;
        this.Itemrate =  itemrate;
        this.ItemBV=ItemBV;
    }

    public String getItemname() {
        return Itemname;
    }

    public void setItemname(String itemname) {
        Itemname = itemname;
    }

    public int getItemrate() {
        return Itemrate;
    }

    public void setItemrate(int itemrate) {
        Itemrate = itemrate;
    }

    public String getItemBV() {
        return ItemBV;
    }

    public void setItemBV(String itemBV) {
        ItemBV = itemBV;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
