package com.taltelin.smn.common.resource;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Vector of SpreadItem rows; any other element type throws ClassCastException during a lookup.
 */
public class SpreadItemList extends Vector
{
	/**
	 * Band is open at fromPrice and closed at toPrice; the first matching row in list order wins,
	 * and no match gives 0.0.
	 */
	public double getBidSpread(double inPrice, int spdTableCode)
	{
		Enumeration e = this.elements();
		
		while(e.hasMoreElements())
		{
			SpreadItem tmpItem = (SpreadItem)e.nextElement();
			if((tmpItem.getSpdTableCode() == spdTableCode) && (inPrice > tmpItem.getFromPrice()) && (inPrice <= tmpItem.getToPrice()))
			{
				return tmpItem.getSpread();
			}
		}
		return 0.0;
	}
	
	/**
	 * Closed at fromPrice, open at toPrice: for a band 10 to 20, price 10 matches here but not in
	 * getBidSpread.
	 */
	public double getAskSpread(double inPrice, int spdTableCode)
	{
		Enumeration e = this.elements();
		
		while(e.hasMoreElements())
		{
			SpreadItem tmpItem = (SpreadItem)e.nextElement();
			if((tmpItem.getSpdTableCode() == spdTableCode) && (inPrice >= tmpItem.getFromPrice()) && (inPrice < tmpItem.getToPrice()))
			{
				return tmpItem.getSpread();
			}
		}
		return 0.0;
	}
}
