/*
 * Holds one bar's figures: bid, ask and other volumes for whole day, AM and PM, with a color for
 * each part, a label and a draw style. The constructor derives per-session ALL (bid+ask+other) and
 * BNA (bid+ask) totals. setCurrentType picks the session and trade type that getCurrentValue
 * reads; getValue takes the trade type as an argument but uses the same stored session. A session
 * outside 0 to 2 reads whole day, and an unknown type gives 0.
 */
package com.taltelin.smn.common.gui;

import java.awt.Color;

/**
 *
 * A collection of the data of cells in a BarChart
 */
public class BarChartData
{
    /**
     * Session codes are indices into every per-session array.
     */
    public static final int WHOLE_DAY    = 0;
    public static final int AM_SESSION   = 1;
    public static final int PM_SESSION   = 2;
    
    /**
     * Trade codes serve both as the stored tradeType and as getValue's argument.
     */
    public static final int ALL_TYPE  = 0;//BID + ASK + NON
    public static final int BID_TYPE  = 1;//BID 
    public static final int ASK_TYPE  = 2;//ASK 
    public static final int BNA_TYPE  = 3;//BID + ASK
    public static final int NON_TYPE  = 4;//NON 

    /**
     * Every input array must have at least three entries, since the constructor reads indices 0 to
     * 2.
     */
    public static final int MAX_INTERVAL  = 3; //WHOLE_DAY/AM_SESSION/PM_SESSION

    /**
     * Compared in BarChart against its kSolid and kStriped constants.
     */
    public int fStyle;
    public String fLabel;
        
    public double []daVolumeOfBidWAP;//holds values for WHOLE_DAY/AM_SESSION/PM_SESSION respectively
    public Color bidColor;
    public double []daVolumeOfAskWAP;//holds values for WHOLE_DAY/AM_SESSION/PM_SESSION respectively
    public Color askColor;
    public double []daVolumeOfNonWAP;//holds values for WHOLE_DAY/AM_SESSION/PM_SESSION respectively
    public Color nonColor;
    
    public double []daVolumeOfAllWAP;//(Bid+Ask+Non) holds values for WHOLE_DAY/AM_SESSION/PM_SESSION respectively

    public double []daVolumeOfBnaWAP;//(Bid+Ask) holds values for WHOLE_DAY/AM_SESSION/PM_SESSION respectively
    
    private int sessionType = BarChartData.WHOLE_DAY;
    private int tradeType = BarChartData.ALL_TYPE;
    
    public void setCurrentType(int session, int tradeType)
    {
        this.sessionType = session;
        this.tradeType = tradeType;
    }

    /**
     * Input arrays are kept by reference, but the totals are computed once here; for example, bid
     * 4, ask 2 and other 1 at index 0 give ALL 7 and BNA 6, and later edits to the inputs do not
     * update them.
     */
    public BarChartData(int style, String label, double[] bid, Color cBid, double[] ask, Color cAsk,
 double[] non, Color cNon)
    {
        fStyle = style;
        fLabel = label;
        daVolumeOfBidWAP = bid;
        daVolumeOfAskWAP = ask;
        daVolumeOfNonWAP = non;
        
        bidColor = cBid;
        askColor = cAsk;
        nonColor = cNon;
                
        daVolumeOfAllWAP = new double[MAX_INTERVAL];
        for(int i = 0; i < daVolumeOfAllWAP.length; i++)
        {
            daVolumeOfAllWAP[i] = (daVolumeOfBidWAP[i] + daVolumeOfAskWAP[i] + daVolumeOfNonWAP[i]); 
        }
        
        daVolumeOfBnaWAP = new double[MAX_INTERVAL];
        for(int i = 0; i < daVolumeOfBnaWAP.length; i++)
        {
            daVolumeOfBnaWAP[i] = (daVolumeOfBidWAP[i] + daVolumeOfAskWAP[i]); 
        }        
    }
    
    public double getCurrentValue(){
        
        //check index 
        int session = this.sessionType;
        // Any session outside 0 to 2, such as 5 or -1, reads the whole-day slot.
        if( session < 0 || session > PM_SESSION)
        {
            session = 0;
        }
        
        double value = 0;
        // An unrecognised trade type leaves the value at 0.
        switch (this.tradeType)
        {
            case BarChartData.ALL_TYPE:
            {
                value = this.daVolumeOfAllWAP[session];
            }break; 
            case BarChartData.BID_TYPE:
            {
                value = this.daVolumeOfBidWAP[session];
            }break; 
            case BarChartData.ASK_TYPE:
            {
                value = this.daVolumeOfAskWAP[session];
            }break; 
            case BarChartData.BNA_TYPE:
            {
                value = this.daVolumeOfBnaWAP[session];
            }break; 
            case BarChartData.NON_TYPE:
            {
                value = this.daVolumeOfNonWAP[session];
            }break;
            default: break;           
        }
        
        return value;
        
    }
    
    /**
     * Same lookup as getCurrentValue, but the type comes from idx; for example, idx 3 returns the
     * bid+ask total for the stored session.
     */
    public double getValue(int idx){
        
        //check index 
        int session = this.sessionType;
        if( session < 0 || session > PM_SESSION)
        {
            session = 0;
        }
        
        double value = 0;
        switch (idx)
        {
            case BarChartData.ALL_TYPE:
            {
                value = this.daVolumeOfAllWAP[session];
            }break; 
            case BarChartData.BID_TYPE:
            {
                value = this.daVolumeOfBidWAP[session];
            }break; 
            case BarChartData.ASK_TYPE:
            {
                value = this.daVolumeOfAskWAP[session];
            }break; 
            case BarChartData.BNA_TYPE:
            {
                value = this.daVolumeOfBnaWAP[session];
            }break; 
            case BarChartData.NON_TYPE:
            {
                value = this.daVolumeOfNonWAP[session];
            }break;
            default: break;           
        }
        
        return value;
        
    }    
    
    
    
    
    
    @Override
    public String toString()
    {
        // Prints only the three raw arrays, indices 0 to 2, not the derived totals.
        return "     Price: " +this.fLabel+", \n     BID:       (" +this.daVolumeOfBidWAP[0]+"     , "+this.daVolumeOfBidWAP[1]+"     , "+this.daVolumeOfBidWAP[2]+")\n" 
                  +"     ASK:       (" +this.daVolumeOfAskWAP[0]+"     , "+this.daVolumeOfAskWAP[1]+"     , "+this.daVolumeOfAskWAP[2]+")\n"      
                  +"     NON:       (" +this.daVolumeOfNonWAP[0]+"     , "+this.daVolumeOfNonWAP[1]+"     , "+this.daVolumeOfNonWAP[2]+")\n";
    }
}
