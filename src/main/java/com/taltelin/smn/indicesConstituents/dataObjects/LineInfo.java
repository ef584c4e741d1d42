/*
 * Holds one parsed quote-list row as ten public string fields, each starting empty.
 */
package com.taltelin.smn.indicesConstituents.dataObjects;

public class LineInfo {
	/**
	 * Joins all ten fields with single spaces; because each field defaults to "", an unfilled row
	 * prints only spaces.
	 */
	@Override
	public String toString() {
	    return code+" "+name_EN+" "+name_TW+" "+name_CN+" "+nominal+" "+netChg+" "+pctChg+" "+high+" "+low+" "+bs;
	}
    public String code = "";
    public String name_EN = "";
    public String name_TW = "";
    public String name_CN = "";
    public String nominal = "";
    public String netChg = "";
    public String pctChg = "";
    public String high = "";
    public String low = "";
    public String bs = "";
}
