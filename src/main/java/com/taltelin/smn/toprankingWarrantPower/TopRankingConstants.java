/*
 * Holds shared heading labels and fixed column positions for top-ranking records and tables, and
 * looks up which heading column to highlight for a page.
 */
package com.taltelin.smn.toprankingWarrantPower;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;

import java.awt.Color;

final public class TopRankingConstants {
	
	/**
	 * Code heading in English, Traditional and Simplified Chinese; these fields are not final, so
	 * other code can reassign them.
	 */
	public static String headingRank = "#";
	public static String headingCode = "Code";
	public static String headingCode_zh_TW = "代號";
	public static String headingCode_zh_CN = "代号";
	

	public static final int pagePos = 1;
	
	public static final int tableNamePos = 2;
	
	public static final int engNamePos = 8;
	
 	public static final int twNamePos = 9;

	public static final int cnNamePos = 11;
	
	/**
	 * The constants from here through turnoverPosL10 number the columns 0 to 9 in order, with no
	 * gaps.
	 */
	public static final int indexPosL10 = 0;
	
	public static final int ricPosL10 = 1;
	
	public static final int namePosL10 = 2;
	
	public static final int bidPosL10 = 3;
	
	public static final int askPosL10 = 4;
	
	public static final int nomPosL10 = 5;
	
	public static final int sharedPos1L10 = 6;
	
	public static final int sharedPos2L10 = 7;
	
	public static final int volPosL10 = 8;
	
	public static final int turnoverPosL10 = 9;
	
	public static Color headingHighlightColor = Color.yellow;
	
	/**
	 * Returns -1 when the page is not in the map or its value is not an Integer.
	 */
	public static int getHighlightFID(String page){
		// A page mapped to 17 gives 17; an unmapped page gets the boxed default -1.
		try{
			//handle some page no has no highlight FID
			return ((Integer)DropDownListConstants.TOPRANKING_headingHighlightMap.getOrDefault(page, -1)).intValue();
		}catch(ClassCastException cce){
			return -1;
		}
	}

}
