/*
 * Extends the single-stock page record with a weighted average, a RIC, a time stamp and a list of
 * quote lines. Field updates arrive as (fid, value) pairs through setData, which first passes each
 * pair to the parent and then handles the two fids this class adds. reset() clears the added
 * fields and empties the list. getUpdateCallSS2ExPrice builds a display string from the inherited
 * strike and call prices.
 */
package com.taltelin.smn.singleStockII.dataObjects;

import com.taltelin.smn.util.Formatter;

import java.util.StringTokenizer;
import java.util.Vector;

public class PageInfo extends com.taltelin.smn.singleStock.dataObjects.PageInfo {

	public String WEIGHTED_AVG;
	public String RIC;
	/**
	 * Holds SSLineInfo entries parsed from fid 1478; setData(int,String,boolean) only appends to
	 * it and reset() empties it.
	 */
	public Vector QUOTE_LIST = new Vector();
	public String timeStamp;

	public void reset() {
		super.reset();
		WEIGHTED_AVG = null;
		RIC = null;
		if (QUOTE_LIST != null) QUOTE_LIST.removeAllElements();
		timeStamp = null;
	}

	/**
	 * Treats the value as a full load rather than an update, so fid 1478 is parsed.
	 */
	public void setData(int fid, String value) {
		setData(fid, value, false);
	}
	
	public void setData(PageInfo pageInfo){
		super.setData(pageInfo);
		this.RIC = pageInfo.RIC;
		this.QUOTE_LIST = pageInfo.QUOTE_LIST;
		this.timeStamp = pageInfo.timeStamp;
	}

	public void setData(int fid, String value, boolean update) {
		super.setData(fid, value, update);
		switch (fid) {
				case 316: // fid 316-weighted avg px
					WEIGHTED_AVG = value;
					break;							
				case 1478:
					// Updates to the list fid are ignored; only a full load adds lines.
					if( update) return;
					// Lines are split on the character with code 30, and the first token is the
					// line count. A non-numeric count throws NumberFormatException out of this
					// method.
					StringTokenizer rsToken = new StringTokenizer(value, (char) 30 + "");
					if (rsToken.hasMoreTokens()) {
						int totalLine = Integer.parseInt(rsToken.nextToken());
						// Stops at the count or when tokens run out, whichever comes first.
						for (int i = 0; i < totalLine && rsToken.hasMoreTokens(); i++) {
							String sss = rsToken.nextToken();
							// Fields within a line are split on the character with code 31.
							StringTokenizer usToken = new StringTokenizer(sss, (char) 31 + "");
							SSLineInfo lineInfo = new SSLineInfo();
							if (usToken.hasMoreTokens()) {
								try {
									String token2 = usToken.nextToken();
									if (!token2.equals((char) 31 + "")) {
										// Keeps only the part before the first dot, e.g. "12.AB"
										// becomes "12".
										if (token2.indexOf('.') > -1)
											lineInfo.code = token2.substring(0, token2.indexOf('.'));
										else
											lineInfo.code = token2;
									}
									// When a line has too few fields, the exception is swallowed
									// and the remaining fields keep their empty-string defaults.
									lineInfo.name_EN = usToken.nextToken();
									lineInfo.name_TW = usToken.nextToken();
									lineInfo.name_CN = usToken.nextToken();
									lineInfo.bid = usToken.nextToken();
									lineInfo.ask = usToken.nextToken();
									lineInfo.nominal = usToken.nextToken();
									lineInfo.pctChg = usToken.nextToken();
									lineInfo.vol = usToken.nextToken();
									lineInfo.turnover = usToken.nextToken();									
								} catch (Exception e) {}
							}
							// Every line is appended, even one with no tokens.
							QUOTE_LIST.addElement(lineInfo);
						}
					}
					break;
		}
	}

	/**
	 * When isCBBC() is true, returns "call/ex", with seven spaces in place of a missing exercise
	 * price. Otherwise it returns the formatted strike price alone, or "" when there is none.
	 */
	public String getUpdateCallSS2ExPrice() {
		if(isCBBC()==true){
			String ex_price = null;
			String call_price = null;
			if (STR_PRICE != null)
				ex_price = Formatter.formatCallExPrice(STR_PRICE);
			if (CALL_PRICE != null)
				call_price = Formatter.formatCallExPrice(CALL_PRICE);
			StringBuffer s = new StringBuffer();
			if (call_price != null)
				s.append(call_price);
			s.append("/");
			if (ex_price != null)
				s.append(Formatter.packSpaceAtFront(ex_price, 6, ' '));
			else
				s.append("       ");
			return s.toString();
		}else{
			String ex_price = null;
			if (STR_PRICE != null)
				ex_price = Formatter.formatCallExPrice(STR_PRICE);
			
			if(ex_price!=null)
				return ex_price;
		
		}	
		return "";
	}
}
