/*
 * Plain mutable holder for a warrant page's number, price change and type; no setter checks its
 * value.
 */
package com.taltelin.smn.lp.dataObjects;

/**
 * The page number of a recommended warrant with its price change and type, as drawn by
 * WarrantPageNoRenderer. A new page is blank: no page number, no change, type 0.
 */
public class WarrantPage {
    /**
     * Initialised to an empty string so getPageNo does not return null before a set, though
     * setPageNo itself accepts null.
     */
    private String pageNo = "";
    private double change;
    private int type;

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public double getChange() {
        return change;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
