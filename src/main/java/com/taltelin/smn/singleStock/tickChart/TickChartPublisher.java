/*
 * Holds chart state, which is label lists, points, a high and low, a previous close and a point
 * count, together with action listeners. setValue resets all of that state for a new RIC. When not
 * streaming, it also replaces any running TickGraphDBClient with a new one. The new client gets a
 * reload time from TickChartConstants and is asked to fetch the RIC with this publisher as the
 * target. stop and destroy shut the client down and drop it.
 */
package com.taltelin.smn.singleStock.tickChart;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionListener;
import java.util.Vector;

public class TickChartPublisher {
	public static final String kSeparator = TickChartConstants.kSubFieldDelimiter;		
	
	private Vector fChartData = new Vector();
	private Vector fXLabelListEnglish = new Vector();
	private Vector fXLabelListChinese = new Vector();
	private Vector fYLabelList = new Vector();
	private Vector fPointData = new Vector();
	private double fHigh;
	private double fLow;
	private float fPreviousClose;
	private int fXPointAmount = 240;
	private ActionListener fActionListener = null;
	private TickGraphDBClient tickGraphDBClient;
	private boolean streaming;
	
	public TickChartPublisher(boolean streaming){
		super();	
		this.streaming = streaming;
	}
	
	public void addActionListener(ActionListener listener) {
		// The multicaster chains listeners, so each one added is called in turn. Adding null
		// leaves the chain unchanged.
		fActionListener = AWTEventMulticaster.add(fActionListener, listener);
	}

	public void removeActionListener(ActionListener listener) {
		if (fActionListener != null)
			fActionListener = AWTEventMulticaster.remove(fActionListener,
					listener);
	}
	
	public void clearValue(){
	}
	public void setValue(String ric){
		fChartData.removeAllElements();
		// -1 marks the previous close as unknown until data arrives.
		fPreviousClose = -1;
		fYLabelList.removeAllElements();
		fXLabelListEnglish.removeAllElements();
		fXLabelListChinese.removeAllElements();
		fPointData.removeAllElements();
		// Each new RIC starts from the default of 240 x points.
		fXPointAmount = 240;
		fHigh = 0;
		fLow = 0;
		if(!streaming){
			if(tickGraphDBClient != null){
				// The old client is stopped before it is replaced, so only one fetcher runs per
				// publisher.
				tickGraphDBClient.stop();
				tickGraphDBClient = null;
			}
			tickGraphDBClient = new TickGraphDBClient(true);
			try{
				// new Integer throws NumberFormatException for a null or non-numeric string, which
				// leads to the fallback below.
				int reloadTime = new Integer(TickChartConstants.MTC_DATA_RETRIEVE_TIME).intValue();
				tickGraphDBClient.setReloadTime(reloadTime);
			}
			catch (NumberFormatException nfe){
				tickGraphDBClient.setReloadTime(5 * 60 * 1000);
			}
			// No fetch is started in streaming mode. The state is only reset.
			tickGraphDBClient.get(ric, this);
		}
	}

	public ActionListener getActionListener() {
		return fActionListener;
	}
	
	/**
	 * Stops fetching but leaves the collected chart data as it is.
	 */
	public void destroy(){
		stop();
		tickGraphDBClient = null;
	}
	public void stop(){
		if(tickGraphDBClient != null){
			tickGraphDBClient.stop();
			tickGraphDBClient = null;
		}
	}
}
