/*
 * Holds a Volume and NumOfTrade pair as public nullable Double fields.
 */
package com.taltelin.smn.greyMarket.dataObjects;

public class GreyMarketBidAsk {
	public Double  Volume ;
	public Double	NumOfTrade;
}
