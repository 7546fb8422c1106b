/*
 * Holds one member's figures for a two-sided tree: name, id, paid status, user number, depth, and
 * for each of the left and right sides a total count, a paid count and two bv sums. The class only
 * stores and returns values and computes nothing, so every figure is whatever the caller set, with
 * unset numbers left at 0 and unset strings left null.
 */
package com.zallavan.soft.astraders;

public class Member {


    /**
     * Fields are package-private, so code in this package can read or write them directly as well
     * as through the accessors below.
     */
    String mem_name;
    String mem_id;
    String paid_status;
    int userid;
    /**
     * Left-side figures; each has a matching right-side field below, and neither side's value is
     * derived from the other.
     */
    int left_total_count;
    int left_paid_count;
    int left_bv;
    int left_paid_bv;
    int right_total_count;
    int right_paid_count;
    int right_bv;
    int right_paid_bv;

    /**
     * Stays 0 until setMem_depth is called; nothing here ties it to the side counts.
     */
    int mem_depth;

    public String getMem_name() {
        return mem_name;
    }

    public void setMem_name(String mem_name) {
        this.mem_name = mem_name;
    }

    public String getMem_id() {
        return mem_id;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }

    public String getPaid_status() {
        return paid_status;
    }

    public void setPaid_status(String paid_status) {
        this.paid_status = paid_status;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getLeft_total_count() {
        return left_total_count;
    }

    public void setLeft_total_count(int left_total_count) {
        this.left_total_count = left_total_count;
    }

    public int getLeft_paid_count() {
        return left_paid_count;
    }

    public void setLeft_paid_count(int left_paid_count) {
        this.left_paid_count = left_paid_count;
    }

    public int getLeft_bv() {
        return left_bv;
    }

    public void setLeft_bv(int left_bv) {
        this.left_bv = left_bv;
    }

    public int getLeft_paid_bv() {
        return left_paid_bv;
    }

    public void setLeft_paid_bv(int left_paid_bv) {
        this.left_paid_bv = left_paid_bv;
    }

    public int getRight_total_count() {
        return right_total_count;
    }

    public void setRight_total_count(int right_total_count) {
        this.right_total_count = right_total_count;
    }

    public int getRight_paid_count() {
        return right_paid_count;
    }

    public void setRight_paid_count(int right_paid_count) {
        this.right_paid_count = right_paid_count;
    }

    public int getRight_bv() {
        return right_bv;
    }

    public void setRight_bv(int right_bv) {
        this.right_bv = right_bv;
    }

    public int getRight_paid_bv() {
        return right_paid_bv;
    }

    public void setRight_paid_bv(int right_paid_bv) {
        this.right_paid_bv = right_paid_bv;
    }

    public int getMem_depth() {
        return mem_depth;
    }

    public void setMem_depth(int mem_depth) {
        this.mem_depth = mem_depth;
    }

}
