/*
 * Fetches tick-chart data for one RIC on a background thread and forwards each completed result to
 * a publisher's action listener. get normalises the RIC and starts the thread, so it must be
 * called before run does any work, and like any Thread it can be started only once. run then
 * creates a fresh TickGraphDBAgent every reloadTime milliseconds until interrupted, passing this
 * client as the agent's IDBClient.
 */
package com.taltelin.smn.singleStock.tickChart;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.Vector;

public class TickGraphDBClient extends Thread implements IDBClient, Serializable {	
	private String fRic;
	private String fPeriod;
	private String fType;
	private TickChartPublisher tickChartPublisher;
	private boolean fShowDefaultStyle;
	private boolean fTrying = false;
	private int fTryingType = 0;
	private com.taltelin.smn.singleStock.tickChart.TickGraphDBAgent tickGraphDBAgent;
	/**
	 * Milliseconds slept between agents; with the default of 0, a new agent is created right after
	 * the previous one is stopped.
	 */
	private int reloadTime;
	
    public TickGraphDBClient() {
    	this(false);
    }
    
    public TickGraphDBClient(boolean showDefaultStyle) {
		fShowDefaultStyle = showDefaultStyle;
		reloadTime = 0;
	}	
    
    public synchronized void processDBRecordCompleted(Vector contents) {
		if (tickChartPublisher != null) {	
			if (tickChartPublisher.getActionListener() != null) {
				// The result vector becomes the ActionEvent's source; empty vectors are not
				// forwarded.
				if (contents.size() != 0) {
					tickChartPublisher.getActionListener().actionPerformed(new ActionEvent(contents,ActionEvent.ACTION_PERFORMED,""));
				}
			}
		}
    }      
    
    /**
     * Failures are ignored; the next cycle of run creates a new agent.
     */
    public synchronized void processDBRecordStale(Exception e) {
    }      
    
	public synchronized boolean get(String ric, TickChartPublisher tickChartPublisherIn) { 		
		try {
			// re-format the ric with the numeric code padded to at least four digits
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumIntegerDigits(4);
			nf.setGroupingUsed(false);
			StringBuffer sb = new StringBuffer();
			// Drops the last three characters whatever the suffix, pads the number to four digits
			// and appends .HK, so "5.HK" becomes "0005.HK". A non-numeric prefix leaves the RIC
			// unchanged.
			nf.format(new Integer(ric.substring(0,ric.length()-".HK".length())).intValue(),sb,new FieldPosition(0));
			sb.append(".HK");
			fRic = sb.toString();
			sb.setLength(0);
			sb = null;
		} catch (NumberFormatException nfe) {
			fRic = ric;
		}
		tickChartPublisher = tickChartPublisherIn;
		start();
		return (true);
	}
	
	/**
	 * Sets the time to wait between two data requests.
	 * 
	 * @param reloadTimeIn
	 */
	public void setReloadTime(int reloadTimeIn) {

		reloadTime = reloadTimeIn;

	}
	
	/**
	 * Repeatedly creates an agent to fetch the data, waiting reloadTime
	 * between fetches, until the thread is interrupted.
	 */
	public void run() {

		// Thread.interrupted clears the flag, and an interrupt during sleep ends the loop through
		// the catch.
		while (Thread.interrupted() == false) {
			try {
				tickGraphDBAgent = new TickGraphDBAgent (this, new TickGraphDBCriteria(fRic));
				sleep(reloadTime);
				tickGraphDBAgent.stop();
				tickGraphDBAgent = null;
			} catch (InterruptedException e) {
				break;
			}
		}

		// Stops an agent left over when the sleep was interrupted.
		if (tickGraphDBAgent != null && tickGraphDBAgent.isAlive()) {
			tickGraphDBAgent.stop();
			tickGraphDBAgent = null;
		}
	}	
	
}
