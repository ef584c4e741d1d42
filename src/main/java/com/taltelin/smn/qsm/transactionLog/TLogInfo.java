/*
 * Keeps an ordered list of transaction log records together with two running totals kept in step
 * with it: the summed dvolume per formatted price and the number of auto-match records. Every
 * method that changes the list also updates both totals, so records should be added, inserted,
 * replaced or cleared only through these methods. Prices are keyed by their
 * Formatter.formatUnsign3Decimal string, so two prices that format the same share one total.
 */
package com.taltelin.smn.qsm.transactionLog;

import com.taltelin.smn.common.resource.TLogRecord;
import com.taltelin.smn.util.Formatter;

import java.util.Hashtable;
import java.util.Vector;

public class TLogInfo {
    /**
     * Maps a formatted price string to the summed dvolume as a double string; two records at one
     * price with dvolume 100 and 50 leave "150.0".
     */
    Hashtable priceVolumeHash = new Hashtable();
    /**
     * Number of records currently in the log whose isAutoMatch() is true.
     */
    int automatchRecordCount = 0;
    Vector log = new Vector();
    
    public Hashtable getPriceVolumeHash(){
        return( priceVolumeHash );    
    }
  
    public int getAutomatchRecordCount(){
        return automatchRecordCount;
    }
    
    /**
     * Every element must be a TLogRecord; any other object is appended to log and then fails the
     * cast with a ClassCastException, leaving the totals unchanged.
     */
    public void addElement(Object tlogRecord){
        log.addElement(tlogRecord);
        String thePrice = Formatter.formatUnsign3Decimal( ((TLogRecord)tlogRecord).price );
        String vol = (String)priceVolumeHash.get(thePrice);
        // The first record at a price stores its dvolume as a plain double string. Later records
        // add dvolume to the parsed total and store it back as a plain double string.
        if (vol!=null){
            double dvol = new Double(vol).doubleValue();
            dvol+=((TLogRecord)tlogRecord).dvolume;
            priceVolumeHash.put(thePrice, ""+dvol);
        }else{
            priceVolumeHash.put(thePrice, ""+((TLogRecord)tlogRecord).dvolume );
        }
        if (((TLogRecord)tlogRecord).isAutoMatch() ){
            automatchRecordCount++;
        }    
    }
    
    /**
     * Moves volume from the old record's price to the new one's: replacing a record at 10.000 with
     * dvolume 100 by one at 10.500 with dvolume 40 takes 100 from "10.000" and adds 40 to
     * "10.500". A price whose total falls to 0.0 keeps its entry.
     */
    public void setElementAt(Object tlogRecord, int index){
        TLogRecord rec = (TLogRecord)elementAt(index);
        log.setElementAt(tlogRecord, index);
        String vol;
        String thePrice = Formatter.formatUnsign3Decimal( rec.price );
        double dvol;
        vol = (String)priceVolumeHash.get(thePrice);
        if (vol!=null){
            dvol = new Double(vol).doubleValue();
            dvol-=rec.dvolume;
            priceVolumeHash.put( thePrice, ""+dvol);
        }
        
        thePrice = Formatter.formatUnsign3Decimal( ((TLogRecord)tlogRecord).price );
        vol = (String)priceVolumeHash.get(thePrice);
        if (vol!=null){
            dvol = new Double(vol).doubleValue();
            dvol+=((TLogRecord)tlogRecord).dvolume;
            priceVolumeHash.put(thePrice, ""+dvol);
        }else{
            priceVolumeHash.put(thePrice, ""+((TLogRecord)tlogRecord).dvolume );
        }
        
        // When the two flag strings are equal, the auto-match count is left as it is.
        if (rec.flag.compareTo( ((TLogRecord)tlogRecord).flag ) != 0){
            if ( rec.isAutoMatch() ){
                automatchRecordCount--;
            }
            if (((TLogRecord)tlogRecord).isAutoMatch() ){
                automatchRecordCount++;
            }
        }
        
    }

    /**
     * Same bookkeeping as addElement; only the record's position in the log differs.
     */
    public void insertElementAt(Object tlogRecord, int index){
        log.insertElementAt(tlogRecord, index);
        String thePrice = Formatter.formatUnsign3Decimal( ((TLogRecord)tlogRecord).price );
        String vol = (String)priceVolumeHash.get(thePrice);
        if (vol!=null){
            double dvol = new Double(vol).doubleValue();
            dvol+=((TLogRecord)tlogRecord).dvolume;
            priceVolumeHash.put(thePrice, ""+dvol);
        }else{
            priceVolumeHash.put(thePrice, ""+((TLogRecord)tlogRecord).dvolume );
        }
        if (((TLogRecord)tlogRecord).isAutoMatch() ){
            automatchRecordCount++;
        }
    }
    
    /**
     * Resets all three together so the totals again match the empty log.
     */
    public void removeAllElements(){
        log.removeAllElements();
        priceVolumeHash.clear();
        automatchRecordCount = 0;
    }

    public int size(){
        return log.size();
    }

    public Object elementAt( int index ){
        return log.elementAt(index);
    }

    public Object lastElement(){
        return log.lastElement();
    }
    
}
