/*
 * Exposes applet methods that page JavaScript calls to read fields of the currently shown stock
 * pages and to change pages and settings held in DataBridge, and pushes events back to the page by
 * evaluating JavaScript functions in the browser window. init reads the CHANNEL parameter to pick
 * a channel id, and only instances with an id above -1 store the page window in a static field.
 * All static event methods share that field, so they do nothing until such an instance has
 * initialised. A READYCHANNEL instance is kept separately for channelReady, and InitReply=Y starts
 * run on a new thread to signal the page.
 */
package com.taltelin.smn.communication;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.SMNUtil;

import java.applet.Applet;

import applethost.AppletHost;
import netscape.javascript.JSObject;

public class CommunicationChannel extends Applet implements Runnable {

	/**
	 * Field keys accepted by getValue, matched case-sensitively against the whole string;
	 * workspaceid is the exception and is matched ignoring case.
	 */
	public static final String stockCode = "Stock Code";
	public static final String engStockName = "Eng Stock Name";
	public static final String chiStockName = "Chi Stock Name";
	public static final String simStockName = "Sim Stock Name";
	public static final String bid = "Bid";
	public static final String ask = "Ask";
	public static final String high = "High";
	public static final String low = "Low";
	public static final String open = "Open";
	public static final String close = "Close";
	public static final String nominal = "Nominal";
	public static final String volume = "Volume";
	public static final String turnover = "Turnover";
	public static final String lowerSpread = "Lower Spread";
	public static final String higherSpread = "Higher Spread";
	public static final String lotSize = "Lot Size";
	public static final String workspaceid = "swid";

	public static final String bidQty = "Bid Quantity";
	public static final String askQty = "Ask Quantity";
	public static final String spreadTableCode = "Spread Table Code";
	public static final String currency = "Currency";

	public static final String lastClickedPos = "Last Clicked Position";
	public static final String lastClickedQ = "Last Clicked Queue";

	public static final String version = "Version";

	public static final String lastlowerview = "Last Lower View";
	public static final String lastlowerviewno = "Last Lower View No";

	/**
	 * Shared by every instance: set by the last init whose channel id is above -1, and cleared by
	 * stop on any such instance.
	 */
	private static JSObject window;
	private int channel_ID = -1 ;
	/**
	 * Last instance initialised with CHANNEL=READYCHANNEL; read only by channelReady.
	 */
	private static CommunicationChannel readyChannel = null;

	public void init() {

 	 	String param = getParameter("CHANNEL");
		// Parameter names are matched ignoring case; a missing, empty or unrecognised CHANNEL gets
		// the same id as DoubleStock.
		if (param!= null && param.length() > 0){
			if (param.equalsIgnoreCase("SingleStock")) {
				if (DataBridge.warrantPower == true){
					channel_ID = 24;
				}else{
					channel_ID = 2;
				}
			}else if (param.equalsIgnoreCase("DoubleStock")) {
				if (DataBridge.warrantPower == true){
					channel_ID = 3;
				}else{
					channel_ID = 27;
				}
			}else if(param.equalsIgnoreCase("NOREPLY")){
				// An id of -1 means this instance never stores the shared window.
				channel_ID= -1;
			}else if (param.equalsIgnoreCase("READYCHANNEL")) {
				System.out.println("[CommunicationChannel] Ready Channel inited.");
				channel_ID = -1;
				readyChannel = this;
			} else {
				if (DataBridge.warrantPower == true){
					channel_ID = 3;
				}else{
					channel_ID = 27;
				}
			}
		}else{
			if (DataBridge.warrantPower == true){
				channel_ID = 3;
			}else{
				channel_ID = 27;
			}
		}

		// A failing window lookup is ignored and leaves window as it was, so a window stored by an
		// earlier instance stays in use.
		try{

			if (channel_ID > -1) {
				if (DataBridge.debugMode) System.out.println("[CommChannel] set window from : "+channel_ID );
				window = AppletHost.getWindow(this);
			}
		}catch(Exception e){


		}

		param = getParameter("InitReply");
		// Only an exact Y or y starts the reply thread; run fetches its own window, so it also
		// works for instances with an id of -1.
		if (param!= null && (param.compareTo("Y") == 0 || param.compareTo("y") == 0)){
			System.out.println("[CommChannel] reply is required.");
			new Thread(this).start();
		}

	}

	public void stop(){
		// Only instances that could have set window clear it, and clearing it affects the static
		// calls of every instance.
		if (channel_ID> -1) {
			if (DataBridge.debugMode) System.out.println("[CommChannel] stop");
			window = null;
		}
	}
	// judge if the creator is BBQ
	public String isBBQ(){
		if ( DataBridge.bbq ){
			return "Y";
		}else{
			return "N";
		}
	}

	public String getStockValue( String field, String str_channel ){
		if (DataBridge.debugMode) System.out.println("[CommChannel] field : "+field+"      workspace : "+str_channel);
		// Each workspace accepts its numeric ids or a lowercase name, compared case-sensitively;
		// for example "24" and "singlestock" both read id 2. str_channel must not be null, because
		// equals is called on it before any check.
		if (str_channel.equals("2")||str_channel.equals("24") || str_channel.equals("singlestock")){
			return getValue( field, 2 );
		}else if (str_channel.equals("3")||str_channel.equals("27") || str_channel.equals("doublestock")){
			return getValue( field, 3 );
		}else if (str_channel.equals("11")||str_channel.equals("29") || str_channel.equals("doublestocklower")){
			return getValue( field, 11 );
		}else if (str_channel.equals("12") || str_channel.equals("watchlist")){
			return getValue( field, 12 );
		}else{
			return null;
		}
	}

	public String getValue( String field ){
		// swid is answered before any page lookup, so it works even when the upper double stock
		// page is absent; all other fields default to id 3.
		if(field != null && field.equalsIgnoreCase(CommunicationChannel.workspaceid)){
			return DataBridge.swid;
		}

		return  getValue( field, 3 );
	}

	public String getValue( String field, int app_id ){
		try{
			PageInfo pageInfo = null;
			// These are separate ifs, so each id selects at most one page; an id outside them
			// leaves pageInfo null, and then only swid can still be answered.
			if (app_id == 3 || app_id == 27){
				pageInfo = DataBridge.doubleStockUpperPageInfo;
			}
			if (app_id == 11 || app_id == 29){
				pageInfo = DataBridge.doubleStockLowerPageInfo;
			}
			if (app_id == 2 || app_id == 24){
				pageInfo = DataBridge.singleStockPageInfo;
			}
			if (app_id == 12){
				// An out-of-range watch list index throws, and the catch below turns that into
				// null.
				pageInfo = DataBridge.watchListPageInfoList[DataBridge.currentWatchListTagPage][DataBridge.lastSelectedWatchListIndex];
			}
			// With a page present, a null field throws NullPointerException at compareTo, which
			// the catch returns as null.
			if (pageInfo != null) {
				if ( field.compareTo( stockCode ) == 0) {
					String pageNo = pageInfo.PageNo;
					if (DataBridge.debugMode) System.out.println("[CommChannel] stockCode : "+pageNo);
					// Drops the last three characters, so a seven-character PageNo yields its
					// first four; a PageNo shorter than three characters throws and yields null.
					if (pageNo != null) return pageNo.substring(0, pageNo.length()-3);
					else return "";
				}
				else if( field.compareTo( engStockName ) == 0) return ((pageInfo.EN_NAME==null) ? "" : pageInfo.EN_NAME);
				else if( field.compareTo( chiStockName ) == 0) return ((pageInfo.CH_NAME==null) ? "" : pageInfo.CH_NAME);
				else if( field.compareTo( simStockName ) == 0) return ((pageInfo.GB_NAME==null) ? "" : pageInfo.GB_NAME);
				else if( field.compareTo( bid ) == 0) return pageInfo.BID;
				else if( field.compareTo( ask ) == 0) return pageInfo.ASK;
				else if( field.compareTo( high ) == 0) return pageInfo.HIGH;
				else if( field.compareTo( low ) == 0) return pageInfo.LOW;
				else if( field.compareTo( open ) == 0) return pageInfo.OPEN;
				else if( field.compareTo( close ) == 0) return pageInfo.PRE_CLS;
				else if( field.compareTo( nominal ) == 0) return pageInfo.NOMINAL;
				else if( field.compareTo( volume ) == 0) return pageInfo.SHRTRD;
				else if( field.compareTo( turnover ) == 0) return pageInfo.TURN;
				else if( field.compareTo( lowerSpread ) == 0) return pageInfo.BID_SPD;
				else if( field.compareTo( higherSpread ) == 0) return pageInfo.ASK_SPD;
				else if( field.compareTo( lotSize ) == 0) return pageInfo.REV_UL11;

				else if( field.compareTo( bidQty ) == 0) return ((pageInfo.BID_QTY==null) ? "" : pageInfo.BID_QTY);
				else if( field.compareTo( askQty ) == 0) return ((pageInfo.ASK_QTY==null) ? "" : pageInfo.ASK_QTY);
				else if ( field.compareTo( spreadTableCode ) == 0) return pageInfo.SPREAD_TABLE_CODE;
				else if ( field.compareTo( currency ) == 0) 
				{
					// CURR_CODE is trimmed and parsed as an int; non-numeric text throws
					// NumberFormatException, which the catch returns as null.
					if ( pageInfo.CURR_CODE != null) 
						return SMNUtil.getCurrencyCode( Integer.parseInt(pageInfo.CURR_CODE.trim()) );
					else
						return null;
				} 

				else if ( field.compareTo( lastClickedPos ) == 0) return ((DataBridge.lastClickedOrderQueuePos > -1) ? ""+DataBridge.lastClickedOrderQueuePos : "");
				else if ( field.compareTo( lastClickedQ ) == 0) return DataBridge.lastClickedOrderQueue;

				else if ( field.compareTo( version) == 0)  return DataBridge.version;

				else if ( field.compareTo( lastlowerview ) == 0) return DataBridge.getLastLowerView();
				else if ( field.compareTo( lastlowerviewno ) == 0) return DataBridge.getLastLowerViewNo();
			}

			// Reached when no field matched or no page was found; swid is matched ignoring case
			// here too.
			if(field != null && field.equalsIgnoreCase(CommunicationChannel.workspaceid)){
				return DataBridge.swid;
			}

			return null;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

	public void setPage(String page ){
		if (DataBridge.debugMode) System.out.println("[CommChannel] set page at upper view : "+page);
		try{
			// isFromTicket is cleared before the page change runs, so it is already false while
			// the change is made.
			DataBridge.isFromTicket = false;
			DataBridge.setDoubleStockUpperViewPage(page);
		}catch(Exception e){
			System.out.println("[CommunicationChannel] error : "+e);
			 e.printStackTrace();
		}

	}

	public int setPageFromTicket(String page ){
		if (DataBridge.debugMode) System.out.println("[CommChannel] set page at upper view : "+page);
		try{
			// The flag is set to true before the change so it is in place while the ticket page is
			// applied.
			DataBridge.isFromTicket = true;
			DataBridge.setDoubleStockUpperViewPageFromTicket(page);
		}catch(Exception e){
			System.out.println("[CommunicationChannel] error : "+e);
			 e.printStackTrace();
		}
		// The count is returned even when the page change threw, since the catch only logs.
		int result = DataBridge.getSnapshotClickCountFromMax();

		return result;
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String value) {
		if (value == null) return null;
		// Backslashes are doubled first so that the backslashes added for quotes and line breaks
		// are not doubled again; for example O'Neil becomes O\'Neil.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	// calls the page's ActivePriceCapture JavaScript function with the captured price
	public static void activePriceCapture( String price, char bidOrAsk, int in_ID ){

		if (DataBridge.debugMode) System.out.println("[CommChannel] active price capture : "+price+","+bidOrAsk+","+in_ID);
		try{
			// Depends on the shared window; without a stored window the capture is only logged.
			if (window != null){
				window.eval( "ActivePriceCapture('"+escapeJs(price)+"','"+escapeJs(String.valueOf(bidOrAsk))+"','"+in_ID+"')" );
			}else{
				System.out.println("[CommChannel] window is null");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void randomHighlightBroker(String highlightQ) {
		if (DataBridge.debugMode) System.out.println("[CommChannel] random highlight broker called : ");
		DataBridge.randomHighlightBroker(highlightQ);
	}

	public void setValue(String inName, String inValue) {
		if (DataBridge.debugMode) System.out.println("[CommChannel] set value : "+inName+","+inValue);
		// A null inName and unknown names are ignored, and name matching ignores case.
		if (inName != null ) {
			if (inName.equalsIgnoreCase("locale")) {
				WorkbenchManager.setLocale(inValue);
			} else if (inName.equalsIgnoreCase("swid")) {
				DataBridge.setWorkspaceId(inValue);
			}
			else if(inName.equalsIgnoreCase(CommunicationChannel.lastlowerview)) {
				DataBridge.setLastLowerView(inValue);
			}
		}
	}

	public void setG2MainFrame(String inPath) {
		if (DataBridge.debugMode) System.out.println("[CommChannel] set frame : "+inPath);
		try{
			// Nothing is sent when inPath is null or no window has been stored.
			if (inPath != null && window != null){
				try {
					window.eval("setMainFrame('" + escapeJs(inPath) + "')");
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void setLimitAlert() {
		try{
			if (window != null){
				try {
					window.eval("setLimit()");
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void setG2InfoWorkSpace(String wid, String pageno) {
		try{
			// Nothing is stored, not even the workspace id, unless the shared window exists and
			// wid is non-null.
			if (window != null && wid != null){
				try {
					DataBridge.setWorkspaceId(wid);
					// Workspace names compare ignoring case; any other name only sets the
					// workspace id before setInfoWorkspace is called.
					if(wid.equalsIgnoreCase("Derivatives"))
						DataBridge.setLastPage(8, pageno);
					else if(wid.equalsIgnoreCase("Forex"))
						DataBridge.setLastPage(16, pageno);
					else if(wid.equalsIgnoreCase("TopRanking")) {
						// The TopRanking page slot depends on DataBridge.snapshot.
						if(DataBridge.snapshot)
							DataBridge.setLastPage(37, pageno);
						else
							DataBridge.setLastPage(4, pageno);
					}

					window.eval("setInfoWorkspace()");
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void channelReady() {
		if(readyChannel != null) {
			try{
				// Looks up the ready instance's own window, since that instance has an id of -1
				// and never stored the shared one.
				JSObject readyWindow = AppletHost.getWindow(readyChannel);
				if (readyWindow != null){
					try {
						readyWindow.eval("channelReady()");
					} catch(Exception e) {
						e.printStackTrace();
					}
				}else {
					System.out.println("[CommChannel] Cannot get ready window");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}else {
			System.out.println("[CommChannel] ready channel is null");
		}
	}


	public static void smpClose(String status) {
		try{
			if (window != null){
				try {
					// A null status reaches the page as the text null, because escapeJs returns
					// null and string concatenation prints it.
					window.eval("smpclose('"+escapeJs(status)+"')");
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the thread started by init and fetches its window directly instead of using the
	 * shared field.
	 */
	public void run() {
		try{
			JSObject initWindow = AppletHost.getWindow(this);
			if (initWindow != null){
				try {
					initWindow.eval("channelInited()");
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
