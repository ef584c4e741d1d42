/*
 * Plain holder of seven public string fields, each starting empty so that toString, which joins
 * them with single spaces, prints no null unless a caller assigns one.
 */
package com.taltelin.smn.industryPerformance.dataObjects;

public class LineInfo {
    public String name_EN = "";
    public String name_TW = "";
    public String name_CN = "";

    public String bs_total = "";        //buy % + sell %
    public String bs_am = "";
    public String bs_pm = "";
    public String turnover = "";

    public LineInfo() {
    }

    public String toString() {
        return name_EN + " " + name_TW + " " + name_CN + " " +bs_total+ " " + bs_am + " " + bs_pm + " " + turnover;
    }
}
