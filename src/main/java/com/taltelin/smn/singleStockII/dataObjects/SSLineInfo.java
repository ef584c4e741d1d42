/*
 * One quote line filled by PageInfo; every field defaults to an empty string, and toString joins
 * the fields with single spaces in code, names, bid, ask, nominal, change, volume, turnover order.
 */
package com.taltelin.smn.singleStockII.dataObjects;

public class SSLineInfo {

	public String code = "";
	public String name_EN = "";
	public String name_TW = "";
	public String name_CN = "";
	public String nominal = "";
	public String pctChg = "";
	public String ask = "";
	public String bid = "";
	public String vol = "";
	public String turnover="";

	public String toString() {
		return
			code+" "+
			name_EN+" "+
			name_TW+" "+
			name_CN+" "+
			bid+" "+
			ask+" "+
			nominal+" "+
			pctChg+" "+
			vol+" "+
			turnover;
	}

}
