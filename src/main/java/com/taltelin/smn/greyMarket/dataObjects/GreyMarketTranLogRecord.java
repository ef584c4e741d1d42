/*
 * One log entry: int Seq, Double Price, and Flag, Time and Volume as strings.
 */
package com.taltelin.smn.greyMarket.dataObjects;

public class GreyMarketTranLogRecord {
	public  int	Seq ;
	public Double Price	;
	public String Flag;
	public String		Time;
	public String	Volume;

}
