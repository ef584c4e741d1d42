/*
 * Shared settings for tick chart data requests and parsing: delimiters, request parameter names,
 * and the field names of a data record. The TAG_ constants index into MTC_DATA. The delimiters and
 * field lists are mutable statics, so changes made at runtime affect every user.
 */
package com.taltelin.smn.singleStock.tickChart;

import java.awt.Color;

public final class TickChartConstants {
	public static final String HK_SUFFIX = ".HK";
	public static final int MAX_DIGIT_PRODUCT_CODE_DISPLAY = 4;
	
	/**
	 * TickChartPublisher reuses this as its kSeparator.
	 */
	public static String kSubFieldDelimiter = "|";
	public static String kParamSeperator = "&";
	public static String kParamEqual = "=";
	public static String kTickChartFormat = "1";
	public static String MTC_DATA_DELIMITER = ",";
	/**
	 * Both stay null until assigned elsewhere. When the retrieve time does not parse as an
	 * integer, TickChartPublisher falls back to 5 * 60 * 1000.
	 */
	public static String MTC_DATA_URL;
	public static String MTC_DATA_RETRIEVE_TIME;
	
	public static String[] MTC_PARM = { "item", "format" };
	
	public static String[] MTC_DATA = { "item", "status", "tradedate", "hstclose", "blkcount", "yaxismarks"
										, "engtimeaxislabels", "lcltimeaxislabels", "timeaxisscales", "rtdsservername", "chartdata" };
	
	/**
	 * Each index must match its position in MTC_DATA. For example, TAG_CHARTDATA 10 selects
	 * "chartdata".
	 */
	public static final int TAG_ITEM = 0; 
	public static final int TAG_STATUS = 1; 
	public static final int TAG_TRADEDATE = 2; 
	public static final int TAG_HSTCLOSE = 3; 
	public static final int TAG_BLKCOUNT = 4; 
	public static final int TAG_YAXISMARKS = 5; 
	public static final int TAG_ENGTIMEAXISLABELS = 6; 
	public static final int TAG_LCLTIMEAXISLABELS = 7; 
	public static final int TAG_TIMEAXISSCALES = 8; 
	public static final int TAG_RTDSSERVERNAME = 9;
	public static final int TAG_CHARTDATA = 10;
	
	public static Color xLabelColor = new Color(153, 51, 51); // brown
	public static Color yLabelColor = new Color(15, 82, 155); // blue
}
