/*
 * Pairs an int Total with a public array of broker strings.
 */
package com.taltelin.smn.greyMarket.dataObjects;

public class GreyMarketBrokerQueue {
	public int	Total ;
	public String[] Brokers;
}
