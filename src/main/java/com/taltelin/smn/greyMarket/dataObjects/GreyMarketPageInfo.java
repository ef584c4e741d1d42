/*
 * Adds a GreyMarketStockData reference and a false-by-default update flag to the single-stock
 * PageInfo.
 */
package com.taltelin.smn.greyMarket.dataObjects;

import com.taltelin.smn.singleStock.dataObjects.PageInfo;

public class GreyMarketPageInfo extends PageInfo
{
	public GreyMarketStockData stockData;
	public boolean shouldUpdateWebPageData = false;
}
