/*
 * Keeps one instrument's quote fields as strings, filled one field at a time by setData(fid,
 * data), where the numeric fid picks the target. Most ids store the text as is. Id 1465 parses a
 * delimited table into LineInfo rows in QUOTE_LIST. Ids 1384, -1813 and 1813 parse positioned link
 * lists into relatedStockLinks or relatedWarrantLinks. The reset method empties everything, and
 * setData(PageInfo) copies another instance's references, including its Vectors.
 */
package com.taltelin.smn.indicesConstituents.dataObjects;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.WarrantLink;

import java.util.StringTokenizer;
import java.util.Vector;

public class PageInfo {
	/**
	 * WarrantLink lists filled by ids 1813 (warrant links) and 1384 or -1813 (relatedStockLinks);
	 * after setData(PageInfo) they may be shared with another instance.
	 */
	public Vector relatedWarrantLinks;
	public Vector relatedStockLinks;
	public String RIC ;
	public String MARKET_CODE ;
	public String CURR_CODE ;
	public String NOMINAL;
	public String NETCHG ;
	public String PCTCHG ;
	public String OPEN;
	public String HIGH ;
	public String LOW ;
	public String PRE_CLS;
	public String PREV_DATE;
	public String YHG;
	public String YLW;
	public String LHG ;
	public String LLW ;
	public String LHD ;
	public String LWD ;
	public String NOM_TYPE;
	public String SUSPEN_FG;
	/**
	 * Holds LineInfo rows from id 1465; it is initialised at declaration so it already exists when
	 * the constructor calls reset.
	 */
	public Vector QUOTE_LIST = new Vector();
	
	public String timeStamp;
	/**
	 * Both link Vectors must be created before reset runs, because reset empties them in place.
	 */
	public PageInfo() {
	    relatedWarrantLinks = new Vector();
	    relatedStockLinks = new Vector();
	    reset();
	}
	/**
	 * Empties the Vectors in place rather than replacing them, so any instance sharing them
	 * through setData(PageInfo) sees them emptied too.
	 */
	public void reset() {
	    relatedWarrantLinks.removeAllElements();
	    relatedStockLinks.removeAllElements();
	    RIC = null;
	    MARKET_CODE = null;
	    CURR_CODE = null;
	    NOMINAL = null;
	    NETCHG = null;
	    PCTCHG = null;
	    OPEN = null;
	    HIGH = null;
	    LOW = null;
	    PRE_CLS = null;
	    PREV_DATE = null;
	    YHG = null;
	    YLW = null;
	    LHG = null;
	    LLW = null;
	    LHD = null;
	    LWD = null;
	    NOM_TYPE = null;
	    SUSPEN_FG = null;
	    QUOTE_LIST.removeAllElements();
	    timeStamp = null;
	}
	
	/**
	 * Copies references, not contents: afterwards both instances hold the same three Vectors, so
	 * an edit or reset through either one affects both.
	 */
	public void setData(PageInfo pi) {
	    relatedWarrantLinks = pi.relatedWarrantLinks;
	    relatedStockLinks = pi.relatedStockLinks;
	    RIC = pi.RIC;
	    MARKET_CODE = pi.MARKET_CODE;
	    CURR_CODE = pi.CURR_CODE;
	    NOMINAL = pi.NOMINAL;
	    NETCHG = pi.NETCHG;
	    PCTCHG = pi.PCTCHG;
	    OPEN = pi.OPEN;
	    HIGH = pi.HIGH;
	    LOW = pi.LOW;
	    PRE_CLS =pi.PRE_CLS;
	    PREV_DATE = pi.PREV_DATE;
	    YHG = pi.YHG;
	    YLW = pi.YLW;
	    LHG = pi.LHG;
	    LLW = pi.LLW;
	    LHD = pi.LHD;
	    LWD = pi.LWD;	
	    QUOTE_LIST = pi.QUOTE_LIST;
	    NOM_TYPE = pi.NOM_TYPE;
	    SUSPEN_FG = pi.SUSPEN_FG;
	    timeStamp = pi.timeStamp;
	}
	
	
	/**
	 * Passes update as false, so id 1465 tables are parsed.
	 */
	public void setData(int fid, String data) {
		setData(fid, data, false);
	}
	/**
	 * Ids with no matching case are ignored; RIC and timeStamp are never set here.
	 */
	public void setData(int fid, String data, boolean update) {
		StringTokenizer  st;
		switch(fid) {
		case(5):
			SUSPEN_FG = data;
			break;
		case(8):
			MARKET_CODE=data;
			break;
		case(20):
			NOM_TYPE=data;
			break;
		case(151):
			CURR_CODE=data;
			break;
		case(305):
			YHG = data;
			break;
		case(306):
			YLW = data;
			break;
		case(312):
			LHG = data;
			break;
		case(313):
			LLW = data;
			break;
		case(285):
			NETCHG = data;
			break;
		case(286):
			PCTCHG= data;
			break;
		case(304):
			NOMINAL = data;
			break;
		case(301):
			HIGH = data;
			break;
		case(302):
			LOW = data;
			break;
		case(322):
			OPEN = data;
			break;
		case(303):
			PRE_CLS= data;
			break;
		
		case(1115):
	        int x;
			// Only the text before the first newline is kept, so "abc\ndef" gives "abc".
			if((x=data.indexOf('\n'))>-1) {
				PREV_DATE = data.substring(0, x);
			}else{
				PREV_DATE = data;
			}
			break;
		case(1107):
			LHD = data;
			break;
		case(1108):
			LWD = data;
			break;
		case(1465):{
				// When update is true, the 1465 table is left untouched.
				if(update)return;
				st = new StringTokenizer(data,"\036");
				if(st.hasMoreTokens()) {
					String tmp;
					// The first \036-separated token is the row count; a non-numeric count throws
					// NumberFormatException out of this method.
					int totalLine = Integer.parseInt(st.nextToken());
					// Stops after totalLine rows or when the tokens run out, whichever comes
					// first; rows are appended to any already in QUOTE_LIST.
					for(int i=0;i<totalLine && st.hasMoreTokens();i++) {
						// StringTokenizer skips empty fields, so an empty column shifts every
						// later column one place left.
						StringTokenizer usT = new StringTokenizer(st.nextToken(),"\037");
						LineInfo lineInfo = new LineInfo();
						try {
							tmp = usT.nextToken();
							// The code is cut at its first dot, so "5.HK" becomes "5".
							if(!tmp.equals("\037"))
								if(tmp.indexOf('.')>-1)
									lineInfo.code=tmp.substring(0,tmp.indexOf('.'));
								else
									lineInfo.code=tmp;
							lineInfo.nominal = usT.nextToken();
							lineInfo.netChg = usT.nextToken();
							lineInfo.pctChg = usT.nextToken();
							lineInfo.high = usT.nextToken();
							lineInfo.low = usT.nextToken();
							lineInfo.name_EN = usT.nextToken() ;
							// Rebuilds the original bytes through ISO-8859-1, then decodes them
							// with DataBridge.encoding.
							lineInfo.name_TW = new String(usT.nextToken().getBytes("ISO-8859-1"),com.taltelin.smn.conn.DataBridge.encoding) ;
							// This column is read and discarded, so name_CN comes from the field
							// after it.
							tmp = usT.nextToken() ;
							// name_CN is decoded with DataBridge.encoding when isSingleConnection
							// is true, otherwise with GB2312.
							if(DataBridge.isSingleConnection)lineInfo.name_CN = new String(usT.nextToken().getBytes("ISO-8859-1"),com.taltelin.smn.conn.DataBridge.encoding) ;
							else lineInfo.name_CN = new String(usT.nextToken().getBytes("ISO-8859-1"),"GB2312") ;
							if (usT.hasMoreTokens())
								lineInfo.bs= usT.nextToken();                  

							}catch(Exception e){}
						// A short row is still added; the exception leaves its remaining fields as
						// "".
						QUOTE_LIST.addElement(lineInfo);
					}
					
				}
			}
			break;
		case(-1813) :
		case(1384) :
		case(1813) :
			{
				Vector thisLink;
				// Ids 1384 and -1813 update the stock links, and 1813 updates the warrant links.
				if(fid==1384||fid==-1813) thisLink = relatedStockLinks;
				else thisLink = relatedWarrantLinks;
				st = new StringTokenizer(data,",");
				// The data starts "total,start,"; without two commas, substring throws
				// StringIndexOutOfBoundsException.
				int totalLinksForThisStock = Integer.parseInt(data.substring(0,data.indexOf(",")));
				data = data.substring(data.indexOf(",")+1);
				int startPositionInThisValue = Integer.parseInt(data.substring(0,data.indexOf(",")));
				// A negative total or start leaves the list unchanged.
				if(totalLinksForThisStock < 0 || startPositionInThisValue < 0)
					break;
				data = data.substring(data.indexOf(",")+1);
				// The braces around the entries are optional and stripped when present.
				if (data.indexOf("{")>=0)
					data = data.substring(data.indexOf("{")+1);
				if (data.indexOf("}")>=0)
					data = data.substring(0,data.indexOf("}"));
				st = new StringTokenizer(data,String.valueOf(((char)31)));
				// drop links beyond the new total
				if(totalLinksForThisStock < thisLink.size()) {
					// Trims from the end down to the new total; for example, a size of 5 with a
					// total of 3 removes indexes 4 and 3.
					for(int i=thisLink.size()-1;i>=totalLinksForThisStock;i--)	{
						thisLink.removeElementAt(i);
					}
				}
				
				while(st.hasMoreTokens()) {
					String oneData = st.nextToken();
					StringTokenizer st1 = new StringTokenizer(oneData,",");
					String page = st1.nextToken();
					WarrantLink oneDataInWarrantLinkType;
					// A page of "0" or "0.HK" clears the whole list, and later entries are then
					// placed from the same start position.
					if(page.equals("0.HK") || page.equals("0")) {
						thisLink.removeAllElements();
						continue;
					}
					if(st1.hasMoreTokens()) { // this is a warrant
						String warrantType = st1.nextToken();
						
						char type, opt; 
						type = warrantType.charAt(0);
						// A one-letter warrant type leaves opt as 'x'.
						if(warrantType.length()>1) opt =warrantType.charAt(1);
						else opt = 'x';
						oneDataInWarrantLinkType =
						    new WarrantLink(startPositionInThisValue,page, type, opt, true);
					} else
						oneDataInWarrantLinkType = new WarrantLink(startPositionInThisValue,page, ' ', 'x', false);
					// Appends at the end when start is at or past the list's size, so the
					// WarrantLink may record a higher index than its slot; otherwise it replaces
					// the entry at start. For [A,B,C] with data "3,1,{D\037E}", D replaces B and E
					// replaces C, giving [A,D,E].
					if(startPositionInThisValue>=thisLink.size()) {
						thisLink.addElement(oneDataInWarrantLinkType);
					}
					else {
						thisLink.insertElementAt(oneDataInWarrantLinkType, startPositionInThisValue);
						thisLink.removeElementAt(startPositionInThisValue+1);
					}
					// Each entry in one message fills the next position.
					startPositionInThisValue++;
				}
			}
			break;
		}
	}

	
	
}
