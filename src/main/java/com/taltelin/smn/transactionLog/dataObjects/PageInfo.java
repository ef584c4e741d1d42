/*
 * Holds one transaction page: values arrive as a numeric field id plus a string through setData
 * and land in the public fields, while TRANLOG collects the page's transaction records. reset
 * clears every field and the log, and the constructor calls it, so a new instance starts empty.
 */
package com.taltelin.smn.transactionLog.dataObjects;

import java.util.StringTokenizer;

/**
 * The column for Transaction Page.
 */
public class PageInfo {
	
    public String PageNo;
    public String REC_TYPE;        /*1*/
    public String EN_NAME;         /*401*/
    public String CH_NAME;         /*402*/
    public String GB_NAME;         /*423*/
    public TLogInfo TRANLOG = new TLogInfo();
    public String timeStamp;
    public int tradeYear; 	   /*1106*/
	public int tradeMonth;	   /*1106*/
	public int tradeDate;	   /*1106*/
	
    public PageInfo(){
	reset();
    }

    public void reset(){
	
	PageNo        = null;
	REC_TYPE      = null;        	 /*1*/
	EN_NAME       = null;         	 /*401*/
	CH_NAME       = null;         	 /*402*/
	GB_NAME       = null;          /*423*/
	// Clears the log together with its price-volume hash, auto-match count and filter list.
	TRANLOG.removeAllElements();
	timeStamp     = null;
	tradeYear     = 0; 			 /*1106*/
	tradeMonth    = 0;			 /*1106*/
	tradeDate     = 0;			 /*1106*/
    }
    
    /**
     * Copies the id and name fields, then re-appends each record of the other page's log with
     * index -1, which rebuilds this log's chart totals; timeStamp and the trade date fields keep
     * their current values.
     */
    public void setData(PageInfo record){
	PageNo     = record.PageNo;
	REC_TYPE   = record.REC_TYPE;        /*1*/
	EN_NAME    = record.EN_NAME;         /*401*/
	CH_NAME    = record.CH_NAME;         /*402*/
	GB_NAME    = record.GB_NAME;         /*423*/
	TRANLOG.removeAllElements();
	for(int i=0; i < record.TRANLOG.size(); i++)
		TRANLOG.addElement(record.TRANLOG.elementAt(i),-1);
    }

    public void setData(int fid,String value){
    	setData(fid,value,false);
    }
    
    public void setData(int fid,String value,boolean isNews){
	switch(fid){
	case 1:
	    REC_TYPE	= value;
	    break;
	case 401:
	    // The first six characters are dropped; a null value, or one shorter than six characters,
	    // throws here uncaught.
	    EN_NAME		= value.substring(6);
	    break;
	case 402:
	    CH_NAME		= value.substring(6);
	    break;
	case 423:
	    GB_NAME		= value.substring(6);
	    break;
	case 1106:
	// Expects comma-separated year, month and day tokens; a missing token leaves that field as it
	// was, and a non-numeric token is caught and printed after earlier fields are already set.
	if(null	!= value) 
	    try{StringTokenizer st = new StringTokenizer(value, ",");
		if (st.hasMoreTokens())
		    this.tradeYear = Integer.parseInt(st.nextToken());
	    	if (st.hasMoreTokens())
		    this.tradeMonth = Integer.parseInt(st.nextToken());
	    	if (st.hasMoreTokens())
		    this.tradeDate = Integer.parseInt(st.nextToken().trim());
	    }catch(Exception e) {e.printStackTrace();}
	}
    }
}
