/*
 * Holds one row of a ranking page as strings and fills it one field at a time from numbered
 * updates. setData(int, String) strips braces, stores the value by field number, and recomputes
 * net and percentage change whenever nominal or previous close arrives and both parse as numbers.
 * setData(PageInfo) copies a whole row, and reset clears it to null.
 * getValueByColumnIndexAndScheme turns a 1-based table column into a cell string, using the locale
 * for the name and a scheme number and a button flag to pick between fields.
 */
package com.taltelin.smn.toprankingWarrantPower.dataObjects;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.InfoFormatter;

/**
 * Contains fields coming from the client data stream and representing a Toprankingwarrantpower page.
 */

public class PageInfo {
	/**
	 * PageNo is never set by the numbered update path; it is filled only by copying another
	 * PageInfo or by direct assignment.
	 */
	public String PageNo;
	public String RecType;
	/**
	 * NETCHG and PCTCHG are derived from NOMINAL and PRE_CLS, not received directly.
	 */
	public String NETCHG;
	public String PCTCHG;
	public String HIGH;
	public String LOW;
	public String NOMINAL;
	public String PRE_CLS;
	public String BID;
	public String ASK;
	public String VAR;
	public String FLUCT;
	public String SHRTRD;
	public String TURN;
	public String EN_NAME;
	public String CH_NAME;
	public String GB_NAME;
	public String FUNDFLOW;
	
	public PageInfo() {
		reset();	
	}
	
	public void reset() {
		this.PageNo = null;
		this.RecType = null;
		this.NETCHG = null;
		this.PCTCHG = null;
		this.HIGH = null;
		this.LOW = null;
		this.NOMINAL = null;
		this.PRE_CLS = null;
		this.BID = null;
		this.ASK = null;
		this.VAR = null;
		this.FLUCT = null;
		this.SHRTRD = null;
		this.TURN = null;
		this.EN_NAME = null;
		this.CH_NAME = null;
		this.GB_NAME = null;
		this.FUNDFLOW = null;
		
	}
	
	/**
	 * Copies every field, including the derived change values, so the copy matches the source
	 * without recomputing anything.
	 */
	public void setData (PageInfo inPage) {
		this.PageNo = inPage.PageNo;
		this.RecType = inPage.RecType;
		this.NETCHG = inPage.NETCHG;
		this.PCTCHG = inPage.PCTCHG;
		this.HIGH = inPage.HIGH;
		this.LOW = inPage.LOW;
		this.NOMINAL = inPage.NOMINAL;
		this.PRE_CLS = inPage.PRE_CLS;
		this.BID = inPage.BID;
		this.ASK = inPage.ASK;
		this.VAR = inPage.VAR;
		this.FLUCT = inPage.FLUCT;
		this.SHRTRD = inPage.SHRTRD;
		this.TURN = inPage.TURN;
		this.EN_NAME = inPage.EN_NAME;
		this.CH_NAME = inPage.CH_NAME;
		this.GB_NAME = inPage.GB_NAME;
		this.FUNDFLOW = inPage.FUNDFLOW;
	}
	
	public void setData (int fid, String value) {
		// Keeps only the text between the first '{' and the first '}', so "{12.5}" becomes "12.5";
		// a value without both braces is stored as given.
		int startIdx = value.indexOf('{');
		int endIdx = value.indexOf('}');
		if (startIdx != -1 && endIdx != -1)
			value = value.substring(startIdx + 1, endIdx);
		
		// Field numbers not listed below are ignored and leave the row unchanged.
		switch (fid) {
			case 1:
				this.RecType = value;
				break;
			case 301:
				this.HIGH = value;
				break;
			case 302:
				this.LOW = value;
				break;
			case 303:
				this.PRE_CLS = value;
				// Recomputed here and again for 304 so the change values follow whichever of the
				// two prices arrives last; if either is not numeric, the previous NETCHG and
				// PCTCHG stay.
				if (isDouble(this.NOMINAL) && isDouble(this.PRE_CLS))
					this.NETCHG = calNetChg(this.NOMINAL, this.PRE_CLS);
				if (isDouble(this.NOMINAL) && isDouble(this.PRE_CLS))
					this.PCTCHG = calPctChg(this.NOMINAL, this.PRE_CLS);
				break;
			case 304:
				this.NOMINAL = value;
				if (isDouble(this.NOMINAL) && isDouble(this.PRE_CLS))
					this.NETCHG = calNetChg(this.NOMINAL, this.PRE_CLS);
				if (isDouble(this.NOMINAL) && isDouble(this.PRE_CLS))
					this.PCTCHG = calPctChg(this.NOMINAL, this.PRE_CLS);
				break;
			case 309:
				this.BID = value;
				break;
			case 310:
				this.ASK = value;
				break;
			case 315:
				this.VAR = value;
				break;
			case 317:
				this.FLUCT = value;
				break;
			case 372:
				this.SHRTRD = value;
				break;
			case 373:
				this.TURN = value;
				break;
			// name fields carry a 6-character header before the text
			case 401:
				// Brace stripping runs first, so the six header characters are counted inside the
				// braces.
				this.EN_NAME = value.substring(6);
				break;
			case 402:
				this.CH_NAME = value.substring(6);
				break;
			case 423:
				this.GB_NAME = value.substring(6);
				break;
			case 2260:
				this.FUNDFLOW = value;
				break;
		}
	}
	
	public boolean isDouble(String value) {
		return DataBridge.isDouble(value);
	}
		
	/**
	 * Returns "" unless both inputs are numeric; otherwise the InfoFormatter result is turned into
	 * a string by concatenation.
	 */
	public String calNetChg(String nominal, String closingPrice) {
		return (isDouble(nominal) && isDouble(closingPrice) ?
		(InfoFormatter.getPriceChange(Double.parseDouble(nominal),								  
		Double.parseDouble(closingPrice)) + "") : "");
	}
		
	public String calPctChg(String nominal, String closingPrice) {
		return (isDouble(nominal) && isDouble(closingPrice) ?
		(InfoFormatter.getPercentageChange(Double.parseDouble(nominal), 
		Double.parseDouble(closingPrice)) + "")
		: "");
	}
	
	/**
	 * Locale 0, 1 and 2 pick the English, CH and GB names; any other locale gives "".
	 */
	public String getNameCurrentChangeLanguage() {
		switch (DataBridge.getLocale()) {
			case 0:
				return this.EN_NAME;
			case 1:
				return this.CH_NAME;
			case 2:
				return this.GB_NAME;
			default:
				return "";
		}
	}
	
	/**
	 * Scheme 0 shows NETCHG and PCTCHG in columns 6 and 7, scheme 1 shows PCTCHG and FLUCT, and
	 * scheme 2 shows PCTCHG and VAR; other schemes leave both "". Unknown columns give "", and
	 * unset fields come back as null.
	 */
	public String getValueByColumnIndexAndScheme(int cIndex, int fidShowingScheme, boolean bIsFundFlowButtonPressed) {
		String cellValue = "";
		switch (cIndex) {
		case 1:
			cellValue = DataBridge.removeRicPreSuffix(this.PageNo);
			break;
		case 2:
			cellValue = getNameCurrentChangeLanguage();
			break;
		case 3:
			cellValue = this.BID;
			break;
		case 4:
			cellValue = this.ASK;
			break;
		case 5:
			cellValue = this.NOMINAL;
			break;
		case 6:
			if (fidShowingScheme == 0)
				cellValue = this.NETCHG;
			else if (fidShowingScheme == 1 || fidShowingScheme == 2) 
				cellValue = this.PCTCHG;				
			break;
		case 7:
			if (fidShowingScheme == 0)
				cellValue = this.PCTCHG;
			else if (fidShowingScheme == 1)
				cellValue = this.FLUCT;
			else if (fidShowingScheme == 2)
				cellValue = this.VAR;
			break;
		case 8:
			if (bIsFundFlowButtonPressed)
				cellValue = this.FUNDFLOW;
			else
				cellValue = this.SHRTRD;
			break;
		case 9:
			cellValue = this.TURN;
			break;
		default:
			//do nothing
			break;
		}
		return cellValue;
	}
}
