/*
 * A Runnable that passes a table of changed chart settings to DataBridge.updateChartsProfile; the
 * constructor prints the table, and a null table makes run do nothing.
 */
package com.taltelin.smn.newCharts;

import com.taltelin.smn.conn.DataBridge;

import java.util.Hashtable;

public class SavePref implements Runnable{
    private Hashtable updatedTable;
    public SavePref(Hashtable ht){
        updatedTable = ht;
        System.out.println(ht);
    }
    public void run(){
        if( updatedTable != null ) {
            DataBridge.updateChartsProfile(updatedTable);
        }
    }
}
