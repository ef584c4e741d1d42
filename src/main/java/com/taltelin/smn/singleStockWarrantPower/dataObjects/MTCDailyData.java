/*
 * Holds one day's high, low and close values and renders them semicolon-joined in that order, for
 * example 12;9;10.
 */
package com.taltelin.smn.singleStockWarrantPower.dataObjects;

public class MTCDailyData {
    public int high;
    public int low;
    public int close;

    public MTCDailyData(int high, int low, int close)
    {
        this.high = high;
        this.low = low;
        this.close = close;
    }

    @Override
    public String toString()
    {
        return this.high + ";" + this.low + ";" + this.close;
    }

}
