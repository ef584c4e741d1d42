/*
 * Holds one parsed result row: bid or ask side, spread, stock code, price, three names and a
 * broker ID. Each field starts as an empty string or zero.
 */
package com.taltelin.smn.brokerSearch;

public class ResultRecord {
	public String bidOrAsk;
	public int spread;
	public String stockCode;
	public String price;
	public String name_EN;
	public String name_TW;
	public String name_CN;
	public String brokerID;

	public ResultRecord() {		    
		this.bidOrAsk = "";
		this.spread = 0;
		this.stockCode = "";
		this.price = "";
		this.name_EN = "";
		this.name_TW = "";
		this.name_CN = "";
		this.brokerID = "";
	}
}
