/*
 * Pairs an int Total with a public array of transaction log records.
 */
package com.taltelin.smn.greyMarket.dataObjects;

public class GreyMarketTranLog {
	public int	Total;
	public GreyMarketTranLogRecord[] TlogItems ; 
}
