/*
 * Plain holder for one product line: an id and title plus whole-number rate, BV, quantity, amount
 * and total BV, each read and written through its own getter and setter.
 */
package com.zallavan.soft.astraders;

public class Product {


    String product_id;
    String product_title;
    int rate;
    int bv;
    int qty;
    /**
     * Setters store values as given; nothing here derives amount or total_bv from rate, bv and
     * qty, or keeps them in step.
     */
    int amount;
    int total_bv;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_title() {
        return product_title;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getBv() {
        return bv;
    }

    public void setBv(int bv) {
        this.bv = bv;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getTotal_bv() {
        return total_bv;
    }

    public void setTotal_bv(int total_bv) {
        this.total_bv = total_bv;
    }
}
