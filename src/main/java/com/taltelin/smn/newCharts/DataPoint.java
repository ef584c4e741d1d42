/*
 * Holds one chart bar: open, close, high and low prices, volume, a time value, an update flag and
 * a transaction-log sequence number, all as public fields.
 */
package com.taltelin.smn.newCharts;

public class DataPoint
{
    public double open;
    public double close;
    public double high;
    public double low;
    public double volume;
    public long time;
    public boolean isUpdate;
    public int tranLogSeqNo;
    
    /**
     * The seven-argument form sets the sequence number to -1.
     */
    public DataPoint(double o, double c, double h, double l, double finalVolume, long t, boolean isU)
    {
        this(o, c, h, l, finalVolume, t, isU, -1);
    }
    
    public DataPoint(double o, double c, double h, double l, double v, long t, boolean isU, int seqNo)
    {
        super();
        open = o;
        close = c;
        high = h;
        low = l;
        volume = v;
        time = t;
        isUpdate = isU;
        tranLogSeqNo = seqNo;
    }
}
