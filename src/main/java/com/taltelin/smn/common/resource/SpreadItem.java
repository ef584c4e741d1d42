package com.taltelin.smn.common.resource;

/**
 * One spread-table row: a price band under a table code and the spread for it; SpreadItemList
 * decides which band edge each lookup includes.
 */
public class SpreadItem
{
	private int    spdTableCode;
	private double fromPrice;
	private double toPrice;
	private double spread = 0.0;
	
	/**
	 * Prices and spread start at zero, while spdTableCode takes the int default of zero.
	 */
	public SpreadItem()
	{
		toPrice = 0.0;
		fromPrice = 0.0;
	}
	
	public int getSpdTableCode() { return spdTableCode; }
	public double getFromPrice() { return fromPrice; }
	public double getToPrice() { return toPrice; }
	public double getSpread() { return spread; }

	public void setSpdTableCode(int inTableCode) { spdTableCode = inTableCode; }
	public void setFromPrice(double inPrice) { fromPrice = inPrice; }
	public void setToPrice(double inPrice) { toPrice = inPrice; }
	public void setSpread(double inSpread) { spread = inSpread; }
}
