/*
 * Holds an axis label's position with a day and month, rendered by toString as pos;date/month, for
 * example 3;15/6.
 */
package com.taltelin.smn.singleStockWarrantPower.dataObjects;

public class MTC30DaysXLabelData {
    public int pos;
    public int date;
    public int month;

    public MTC30DaysXLabelData(int pos, int date, int month)
    {
        this.pos = pos;
        this.date = date;
        this.month = month;
    }

    @Override
    public String toString()
    {
        return this.pos + ";" + this.date + "/" + this.month;
    }
}
