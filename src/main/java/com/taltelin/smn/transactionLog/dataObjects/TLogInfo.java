/*
 * Keeps an ordered log of transaction records, a separate filtered list, and per-price volume
 * totals for charting. Each record added through addElement goes into the log and also updates the
 * chartVolumeData for its formatted price and the auto-match counter, so the hash and counter
 * match the log only while records enter that way. removeAllElements resets all four structures
 * together. The amount methods sum price times volume over either list, skipping null entries.
 */
package com.taltelin.smn.transactionLog.dataObjects;

import com.taltelin.smn.common.resource.TLogRecord;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.Formatter;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public class TLogInfo {
    /**
     * Keyed by the price string from Formatter.formatUnsign3Decimal, so records whose prices
     * format alike share one chartVolumeData.
     */
    Hashtable priceVolumeHash = new Hashtable();  // Use for chart
    AtomicInteger automatchRecordCount = new AtomicInteger(0); // use for automatch record in chart
    Vector log = new Vector();
    /**
     * Filled only through the filter methods; it feeds neither the price hash nor the auto-match
     * count.
     */
    Vector filterLog = new Vector();

    public Hashtable getPriceVolumeHash()
    {
    	return priceVolumeHash;
    }
    
    public AtomicInteger getAutomatchRecordCount(){
    	return automatchRecordCount; 
    }
    
    public void clearFilterLog(){
    	filterLog.clear();
    }
    
    public void addFilterLog(Object record)
    {
    	filterLog.add(record);
    }
    public int getFilterSize(){
    	return filterLog.size();
    }
    public double getFilterAmount(){
    	double amount = 0.0;
    	for(int i=0; i<filterLog.size(); i++){
    		TLogRecord tmp = (TLogRecord) filterLog.elementAt(i);
    		if (null != tmp)
    			amount += (tmp.dprice*tmp.dvolume);
    	}

    	return amount;
    }
    
    public double getAllAmount(){
    	double amount = 0.0;
    	for(int i=0; i<log.size(); i++){
    		TLogRecord tmp = (TLogRecord) log.elementAt(i);
    		if (null != tmp)
    			amount += (tmp.dprice*tmp.dvolume);
    	}

    	return amount;
    }
    
    public void insertFilterLog(Object record, int index)
    {
    	int count = filterLog.size();
    	// An index equal to the size appends at the end; a larger one is logged and the record
    	// dropped, and any negative index appends.
    	if(index > count){
    	    writeLog("Index [" + index + "] greater than transaction filterLog size [" + count + "].");
    	    return;
    	}
    	if (index > -1) filterLog.insertElementAt(record, index);
    	else filterLog.add(record);
    }

    
    public Object getFilterLog(int index)
    {
    	// Any failure, such as an index out of range, yields null rather than an exception.
    	try{
    		return filterLog.elementAt(index);
    	}catch(Exception e){
    		return null;
   	}
    }

    public void addElement(Object record, int index){
	// Vector.insertElementAt throws for an index beyond the size, before the chart data is
	// touched.
	if (index > -1 ) log.insertElementAt(record, index);
	else 		 log.addElement(record);

	// Every record must be a TLogRecord; the cast throws otherwise, after the record is already
	// stored in the log.
	String price = Formatter.formatUnsign3Decimal(((TLogRecord)record).price);
	chartVolumeData volume2edit;

	// A price seen for the first time gets a zeroed entry that later records of the same price
	// accumulate into.
	if (priceVolumeHash.get(price) != null){
		volume2edit = (chartVolumeData)priceVolumeHash.get(price);
	}else{
		double[] tmp1 = new double[3];
		double[] tmp2 = new double[3];
		double[] tmp3 = new double[3];
		for(int i=0;i<3;i++){
	    	    tmp1[i] = 0.0;
	    	    tmp2[i] = 0.0;
	    	    tmp3[i] = 0.0;
		}
		volume2edit = new chartVolumeData(tmp1, tmp2, tmp3);
		priceVolumeHash.put(price, volume2edit);
	}
	
	// Bid, ask and neither are exclusive and checked in that order; the session type then picks
	// the AM or PM bucket, each also adding to the whole-day slot.
	if(((TLogRecord)record).isBid()){
	    volume2edit.addBidVolume(((TLogRecord)record).getSessionType(), ((TLogRecord)record).dvolume);
	}else if(((TLogRecord)record).isAsk()){
	    volume2edit.addAskVolume(((TLogRecord)record).getSessionType(), ((TLogRecord)record).dvolume);
	}else{
	    volume2edit.addNonBidAskVolume(((TLogRecord)record).getSessionType(), ((TLogRecord)record).dvolume);
	}
      
	if(((TLogRecord)record).isAutoMatch()){
		automatchRecordCount.getAndIncrement();
	}
    }

    // insert elements to the vector
    public void insertElementAt(Object record, int index)
    {
		addElement(record, index);
    }
    
    public void removeAllElements()
    {
	log.removeAllElements();
	priceVolumeHash.clear();
	automatchRecordCount.set(0);
	clearFilterLog();
    }

    public int size()
    {
	return log.size();
    }

    public Object elementAt(int index)
    {
	return log.elementAt(index);
    }
	
    public Object lastElement()
    {
	return log.lastElement();
    }
    
    protected static void writeLog(String slog){
		slog =  "[" + DataBridge.getFormattedTime() + "]" + "[" + Thread.currentThread().getName() + "\t]"
				 + "[TLogInfo] " + slog;
		// The message is built on every call but printed only when DataBridge.debugMode is set.
		if(DataBridge.debugMode)
		    System.out.println(slog);
    }
    
    public void printHash(){
    	Iterator itr = priceVolumeHash.keySet().iterator();  
    	    while(itr.hasNext())   { 
    	    		Object key = itr.next();  
    	    		chartVolumeData cVD = (chartVolumeData)priceVolumeHash.get(key); 
    	    		System.out.println("Key: "+key.toString()); 
    	    		System.out.println("Bid: (WH:"+cVD.bidVolume[0]+", AM:"+cVD.bidVolume[1]+", PM:"+cVD.bidVolume[2]+")");
    	    		System.out.println("Ask: (WH:"+cVD.askVolume[0]+", AM:"+cVD.askVolume[1]+", PM:"+cVD.askVolume[2]+")");
    	    		System.out.println("Non: (WH:"+cVD.nonVolume[0]+", AM:"+cVD.nonVolume[1]+", PM:"+cVD.nonVolume[2]+")");
    	    		System.out.println("Sum: (WH:"+cVD.totalVolume[0]+", AM:"+cVD.totalVolume[1]+", PM:"+cVD.totalVolume[2]+")");
    	    	    } 
    }
	
}
