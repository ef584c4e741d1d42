package com.taltelin.smn.conn;
import com.taltelin.smn.IInfoClients;
import com.taltelin.smn.common.resource.SpreadItemList;
import com.taltelin.smn.infobar.InfoBar;
import com.taltelin.smn.util.stringEncode;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds shared session state and the loaders that fetch profiles and lookup lists over HTTP; each
 * "...NotLoad" flag set to true makes the matching load method fetch again on its next call.
 */
public class DataBridge{
	public static boolean isQSMWorkspace = false;
	public static String version = symbol + ver + build;
	public static long startTime = 0;
	public static boolean loadAllWatchList = false;
	public static String[][] watchListItems;
	public static String[] watchListTagName = { "", "", "" };
	public static int watchListTotalTagPage = 1;
	public static int watchListTagPageSize = 20;
	/**
	 * Rows are picked by getLocale() and columns by watch list page, so only three locales and
	 * three pages have default names.
	 */
	public final static String[][] watchListDefaultTagName = { { "File1", "File2", "File3" }, { "頁一", "頁二", "頁三" }, { "页一", "页二", "页三" } };
	public static String productGroup = "1";
	/**
	 * Slot 0 is read as holding an InfoBar client and slot 14 a DSApplet client; callers skip
	 * empty slots.
	 */
	private static IInfoClients[] infoClient = new IInfoClients[101];
	
	public static SpreadItemList spreadItemList = new SpreadItemList();
	public static Vector allAuctionStatus = null;
	public static Hashtable dialogMsgHash = new Hashtable();
	
	public static String limitAlertURL = null;
	public static String updateLimitAlertURL = null;
	public static String updateUserPrefURL = null;
	public static String stockListURL = null;
	public static String spreadTableURL = null;
	public static String auctionStatusURL = null;
	public static String snapShotDialogMsgURL = null;
	
	public static boolean debugMode = false;
	
	public static boolean stockListProfileNotLoad = true;
	public static boolean spreadTableNotLoad = true;
	public static boolean limitAlertProfileNotLoad = true;
	public static boolean auctionStatusNotLoad = true;
	public static boolean snapShotDialogMsgNotLoad = true;
	public static String updateChartStudiesProfileURL ;
	public static String getChartStudiesProfileURL ;
	
	/**
	 * Used whenever loading auction status fails.
	 */
	public final static String[] defaultAuctionStatus = new String[]{"OI", "NC", "OI2", "NW"};
	public static Hashtable SSProperty = new Hashtable();//chart user preferences, set by updateChartsProfile
	public static boolean enableSSEInfoDelay = false;
	public static boolean enableSSEInfoRealTime = false;
	public static boolean enableSZSEInfoDelay = false;
	public static boolean enableSZSEInfoRealTime = false;
	public static boolean bIpNotInCN = false;

   /**
    * Reads one auction status per line, trimmed. If the load fails, the list is refilled with
    * defaultAuctionStatus, so callers always get a non-null list.
    */
   public static void loadAuctionStatus()
	{
		InputStreamReader tmp_isr = null;
        BufferedReader bufferedReader = null ;
		try
		{
			if (debugMode && !isDevelopMode()) {
				writeLog("LoadAuctionStatus - auctionStatusURL : " + auctionStatusURL );
			}
			if(auctionStatusNotLoad)
			{
				
				URL update_url = new URL(auctionStatusURL);
				URLConnection httpConn = update_url.openConnection();
				httpConn.setAllowUserInteraction(true);
				httpConn.setUseCaches(false);
				httpConn.setDoOutput(true);
				httpConn.setDoInput(true);
				httpConn.connect();
				
				InputStream tmp_is = httpConn.getInputStream();
           
				bufferedReader = null ;
					
				allAuctionStatus = new Vector();
				
				tmp_isr = new InputStreamReader(tmp_is) ;
				
				bufferedReader = new BufferedReader(tmp_isr) ;
			
            String tmp_str;
				
				while ((tmp_str = bufferedReader.readLine()) != null) 
				{
					try 
					{
						String status = tmp_str.trim();
						
						allAuctionStatus.addElement(status);
					}
					catch (Exception e) 
					{
						writeLog("fail to load auction start time :" + e );
						auctionStatusNotLoad = true;
					}
				}
				
				writeLog("Loading auction status completed");
				auctionStatusNotLoad = false;
				
				// The InfoBar refreshes its estimate only after the new list is in place.
				if (infoClient[0] != null)
					((InfoBar) infoClient[0].getClient(0)).setAFEEstimate();
			}    
		}
		catch(Exception e)
		{
			e.printStackTrace();
			auctionStatusNotLoad = true;
		}
		if (auctionStatusNotLoad) {
			// the load may have failed before the list was created
			if (allAuctionStatus == null)
				allAuctionStatus = new Vector();
			allAuctionStatus.removeAllElements();
			
			for (int i = 0; i < defaultAuctionStatus.length; i++) {
				allAuctionStatus.addElement(defaultAuctionStatus[i]);
			}
		}
	}
   
   /**
    * The flag is cleared even when the URL is missing or malformed, so a failed attempt is not
    * retried until spreadTableNotLoad is set again.
    */
   public static void loadSpreadTable() 
   {
   		if (isDebugMode())
   			writeLog("loadSpreadTable");
   		if (spreadTableNotLoad) {
			if ((spreadTableURL != null) && !spreadTableURL.equalsIgnoreCase("")) 
			{
   				try {
   					writeLog("Loading...spreadtable");
   					URL spreadURL = new URL(spreadTableURL);
   					if (debugMode)
   						writeLog("Url : " + spreadURL.toString());
   					setSpreadTable(spreadURL);
   					writeLog("Completed...spreadtable");
   				} catch (MalformedURLException e) {
   				}
   			}
  			writeLog("[DSApplet] spread checking : " + spreadItemList.size());
  			spreadTableNotLoad = false;
	  	}
	}
	
	/**
	 * On failure the table is left empty rather than partly filled.
	 */
	public static void loadSnapShotDialogMsg()
   {
   		if (isDebugMode())
   			writeLog("loadSnapShotDialogMsg");
		try
		{
			if (snapShotDialogMsgNotLoad) {
				if ((snapShotDialogMsgURL != null) && !snapShotDialogMsgURL.equalsIgnoreCase("")) {
					URL update_url = new URL(snapShotDialogMsgURL);
					URLConnection httpConn = update_url.openConnection();
					httpConn.setAllowUserInteraction(true);
					httpConn.setUseCaches(false);
					httpConn.setDoOutput(true);
					httpConn.setDoInput(true);
					httpConn.connect();
	
					InputStream tmp_is = httpConn.getInputStream();
					BufferedReader bufferedReader = null ;
					if (dialogMsgHash == null)
						dialogMsgHash = new Hashtable();
					else if (dialogMsgHash.isEmpty())
						dialogMsgHash.clear();
	
					InputStreamReader tmp_isr = new InputStreamReader(tmp_is, "UTF8");
					bufferedReader = new BufferedReader(tmp_isr);
	            	String tmp_str;
						
					// each line: ...#title=content
					while ((tmp_str = bufferedReader.readLine()) != null)
					{
						try 
						{
							// An empty line makes nextToken throw, so that line is skipped.
							StringTokenizer token = new StringTokenizer(tmp_str,"#",true);
							token.nextToken();
							// The title runs from after the first '#' to the first '='.
							// "x#Title=Hello" gives "Title" and "Hello". With no '#', the title
							// starts at 0. A line with no '=' throws and is skipped.
							String dialogMsgTitle = "" + tmp_str.substring(tmp_str.indexOf('#') + 1, (tmp_str.indexOf('=')));
							String dialogMsgContent = "" + tmp_str.substring(tmp_str.indexOf('=') + 1);
							dialogMsgHash.put(dialogMsgTitle, dialogMsgContent);
						}
						catch (Exception e) 
						{
							writeLog("fail to load snapshot dialog msg start time :" + e );
							snapShotDialogMsgNotLoad = true;
						}
					}
					writeLog("loading snapshot dialog msg completed");
						snapShotDialogMsgNotLoad = false;
				}	
				else
				{
					writeLog("empty url for snapshot dialog msg ");
					snapShotDialogMsgNotLoad = true;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			snapShotDialogMsgNotLoad = true;
		}
		
		if (snapShotDialogMsgNotLoad) {
			if (dialogMsgHash == null)
				dialogMsgHash = new Hashtable();
			else if (!dialogMsgHash.isEmpty())
				dialogMsgHash.clear();
		}	
	}
	
	/**
	 * Forces the next loadStockListProfile call to fetch from the server again.
	 */
	public static void resetStockListProfile(){
		stockListProfileNotLoad = true;
		watchListItems = null;
	}
	/**
	 * Fetches one watch list page per request, using grp 1 to watchListTotalTagPage. Without a
	 * user and session id it returns early and keeps the flag set, so a later call tries again.
	 */
	public static void loadStockListProfile()
	{
		if(stockListProfileNotLoad)
		{
			String tmp_str;
			
			// Any exception after this point is swallowed, so a bad line ends the whole load
			// without a log entry.
			if(getUserID() == null || getUserID().trim().equals("") || getSessionID() == null || getSessionID().trim().equals(""))
			{
				writeLog("loadStockListProfile Error. userid & sessionid may be null");
				return;
			}
			
			try
			{
				String[][] tmpWatchListItems;
				
				// Both grids are watchListTotalTagPage by watchListTagPageSize, and every slot
				// starts out null.
				tmpWatchListItems = new String[watchListTotalTagPage][];
				watchListItems = new String[watchListTotalTagPage][];
				for (int j = 0; j < watchListTotalTagPage; j++) {
					watchListItems[j] = new String[watchListTagPageSize];
					tmpWatchListItems[j] = new String[watchListTagPageSize];
					for (int k = 0; k < watchListTagPageSize; k++) {		
						watchListItems[j][k] = null;
						tmpWatchListItems[j][k] = null;
					}
				}

				for (int j = 0; j < watchListTotalTagPage; j++) {
					loadAllWatchList = true;
					int tmpgrp = j + 1;
					String tmp_url =  stockListURL + "?DBUid=" + getUserID() + "&DBSid=" + getSessionID() + "&grp=" + tmpgrp;
					// The session id is masked in the log.
					writeLog("LoadWatchListProfile() URL=" + stockListURL + "?DBUid=" + getUserID() + "&DBSid=***&grp=" + tmpgrp);
		            URL update_url = new URL(tmp_url );
					
					InputStream tmp_is = getConnection(update_url, true, null);
			
					InputStreamReader tmp_isr = new InputStreamReader(tmp_is,"Big5");
		         BufferedReader bufferedReader = new BufferedReader(tmp_isr) ;
					 
					tmp_str = bufferedReader.readLine() ;
					
					if(tmp_str != null)
					{
						// first line: the hex-encoded tag name after '^'
						int tmpdelimterPos = tmp_str.indexOf('^');
						tmp_str = tmp_str.substring(tmpdelimterPos + 1);
						if (tmp_str.length() > 0) {
							String output = stringEncode.HexToASC(tmp_str);					
							if (output.indexOf("+") != -1) {
								// '+' in the decoded name stands for a space.
								output = output.replace('+',' ');
							}
							if (output.length() == 0)
								watchListTagName[j] = tmp_str;
							else
								watchListTagName[j] = output; 
						} else {
							watchListTagName[j] = watchListDefaultTagName[getLocale()][j]; 
						}
						tmp_str = bufferedReader.readLine() ;
					    String stockList = tmp_str ;
							// following lines: index^page
							while(tmp_str != null)
							{
								int delimterPos = tmp_str.indexOf('^');
								if (delimterPos > -1) {
									// The index must be a number below watchListTagPageSize, or
									// the load stops.
									int index = Integer.parseInt(tmp_str.substring(0, delimterPos));
									String pageNo = tmp_str.substring(delimterPos + 1);
									
									if (getMarketFromPage(pageNo).equalsIgnoreCase("SS_Delay") || getMarketFromPage(pageNo).equalsIgnoreCase("SS") ) 
									{
										// Shanghai and Shenzhen codes keep only the text before
										// the first '.', with the suffix SS1 or SZ1. The delayed
										// feed also adds a leading '/', so "600000.SS" becomes
										// "/600000.SS1". With neither entitlement the item is
										// dropped.
										pageNo = pageNo.substring(0, pageNo.indexOf("."));
										
										if (enableSSEInfoRealTime)
										{
											pageNo = pageNo + ".SS1";
										} 
										else if (enableSSEInfoDelay)
										{
											pageNo = pageNo + ".SS1";
											if (pageNo.length() > 0) {
												if (!pageNo.substring(0,1).equalsIgnoreCase("/"))
													pageNo = "/" + pageNo;
											}
		           						} 
		           						else 
		           						{
											pageNo = null;
										}
									}
									else if (getMarketFromPage(pageNo).equalsIgnoreCase("SZ_Delay") || getMarketFromPage(pageNo).equalsIgnoreCase("SZ")) 
									{
										pageNo = pageNo.substring(0, pageNo.indexOf("."));
										if (enableSZSEInfoRealTime) 
										{
											pageNo = pageNo + ".SZ1";
										} 
										else if (enableSZSEInfoDelay) 
										{
											pageNo = pageNo + ".SZ1";
											if (pageNo.length() > 0) {
												if (!pageNo.substring(0,1).equalsIgnoreCase("/"))
													pageNo = "/" + pageNo;
											}
	           							} 
	           							else 
	           							{
											pageNo = null;
										}	
									}
									else if (pageNo.endsWith(".HK")) 
									{
										// Anything between the first '.' and the ".HK" ending is
										// removed.
										pageNo = pageNo.substring(0, pageNo.indexOf(".")) + ".HK";
									}
									
									if (pageNo != null)
										tmpWatchListItems[j][index] = pageNo;	
								}
								
								tmp_str = bufferedReader.readLine() ;
								// Built only for the debug log. The end-of-stream null is appended
								// as well.
								stockList = stockList + " , " + tmp_str;
							}
							if (isDebugMode()) {
								writeLog("LoadWatchList: " + stockList);
							}
						}
					bufferedReader.close();
					tmp_isr.close();
			
		   		tmp_is.close();
			
					stockListProfileNotLoad = false;
					// Slots that already hold an item keep it, and only empty slots take the newly
					// read item.
					if(watchListItems != null) {
						for (int i = 0; i < watchListTagPageSize; i++) {
							if (watchListItems[j][i] == null ) {
								watchListItems[j][i] = tmpWatchListItems[j][i];
							}
							tmpWatchListItems[j][i] = null;
						}
					} else if (watchListItems == null) {
						for (int i = 0; i < watchListTagPageSize; i++) {
							watchListItems[j][i] = tmpWatchListItems[j][i];
							tmpWatchListItems[j][i] = null;
						}
					}
					// The QSM workspace is asked for the watch list after each page, not once at
					// the end.
					if ((watchListItems != null) && isQSMWorkspace)
				   		requestQSMWatchList();
				}
			
			}
			catch(Exception e)
			{
			}
		}
	}

	/**
	 * The table is cached in SSProperty before the request, so getChartsProfile returns it even if
	 * saving fails. The body is "Pref=k1=v1^k2=v2", in Hashtable order, and keys must be Strings.
	 */
	public static void updateChartsProfile(Hashtable table) {
		if (getUserID() == null || getUserID().trim().equals("")
				|| getSessionID() == null || getSessionID().trim().equals("")) {
			writeLog("updateChartsProfile Error. userid & sessionid may be null");
			return;
		}
		
		String statement = "";
		try {

			String tmp_str;

			SSProperty = table; 
			Enumeration allKeys = table.keys();
			while (allKeys.hasMoreElements()) {
				String key = "" + (String) allKeys.nextElement();
				String value = (table.get("" + key)).toString();
				if (!statement.equals(""))
					statement = statement + "^";
				statement = statement + "" + key + "=" + value;
			}
			statement = "Pref=" + statement;

			String tmp_url = updateUserPrefURL + "?DBUid=" + getUserID() + "&DBSid=" + getSessionID() + "&grp=" + productGroup;
			byte data[] = ("" + statement).getBytes();
			URL update_url = new URL(tmp_url);
			InputStream tmp_is = getConnection(update_url, true, data);

			InputStreamReader tmp_isr = new InputStreamReader(tmp_is, "Big5");

			BufferedReader bufferedReader = new BufferedReader(tmp_isr);

			tmp_str = bufferedReader.readLine();

			// The reply is read to the end and then ignored.
			while (tmp_str != null) {
				tmp_str = bufferedReader.readLine();
			}
			bufferedReader.close();

			tmp_isr.close();

			tmp_is.close();
			writeLog("Saving Chart User Pref completed");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Hashtable getChartsProfile() {
		return SSProperty;
	}
	
	/**
	 * Returns true only when the first reply line, trimmed, is "1". A missing line or any
	 * exception gives false.
	 */
	public synchronized static boolean updateChartStudiesProfile(String str_profile)
	{
		String param = "";	
		param = "DBUid=" + getUserID();
		param += "&chart_profile=" + str_profile;
		try
		{	
			URL streamURL = new URL(updateChartStudiesProfileURL);									
			InputStream is = getConnection(streamURL, true, param.getBytes());
			
			BufferedReader bufferedReader = new BufferedReader (new InputStreamReader(is));
			String returnValue = bufferedReader.readLine();
			if(returnValue==null || returnValue.trim().compareTo("1")!=0){
				return false;
			}
			
		}catch(Exception e)
		{
			writeLog("[updateChartStudiesProfile] exception...");
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Returns "" when the reply is empty and null when the request fails, so callers can tell the
	 * two apart.
	 */
	public synchronized static String getChartStudiesProfile()
	{
		String str_profile = "";
		try
		{	
			URL streamURL = new URL(getChartStudiesProfileURL + "?DBUid=" + getUserID());									
			InputStream is = getConnection(streamURL, true, null);

			BufferedReader bufferedReader = new BufferedReader (new InputStreamReader(is));
			String tmp_str;
			tmp_str = bufferedReader.readLine();
	        if (tmp_str != null ) {
	        	if(tmp_str.length()>0)
	        		str_profile = tmp_str.trim();
			}
		}catch(Exception e)
		{
			writeLog("[getChartStudiesProfile] exception to " + getChartStudiesProfileURL);
			e.printStackTrace();
			str_profile = null;
		}
		return str_profile;
	}
	
	/**
	 * The body is the sound flag, the popup flag, then one "i^page^v1^v2^v3" line per non-null
	 * alert, joined by "%0A". The index i is the position in the vector, so null entries leave
	 * gaps. Each element needs at least four non-null entries. Example: true, false and
	 * {"0005.HK",10.0,12.0,1} at 0 give "1%0A0%0A0^0005.HK^10.0^12.0^1".
	 */
	public static void updateLimitAlertProfile(Vector limitAlertList, boolean sound, boolean popUpAlert)
	{
		if (getUserID() == null || getUserID().trim().equals("") || getSessionID() == null || getSessionID().trim().equals(""))
		{
			writeLog("updateLimitAlertProfile Error. userid & sessionid may be null");
			return;
		}
		
		try
		{
		   	String tmp_alertListStr = "";
			if (sound) {
				tmp_alertListStr = tmp_alertListStr + "1";
			}
			else {					
				tmp_alertListStr = tmp_alertListStr + "0";
			}
					
			if (popUpAlert) {
				tmp_alertListStr = tmp_alertListStr + "%0A" + "1";
			}
			else {
				tmp_alertListStr = tmp_alertListStr + "%0A" + "0";
			}
							
			for (int i = 0; i < limitAlertList.size(); i++) {
				Object[] element = (Object[])limitAlertList.elementAt(i);
				if (element != null) {
					if (tmp_alertListStr.compareTo("") != 0)
						tmp_alertListStr = tmp_alertListStr + "%0A";
					tmp_alertListStr = tmp_alertListStr + i;
					tmp_alertListStr = tmp_alertListStr + "^" + element[0].toString();
					for (int j = 1; j < 4; j++)
						tmp_alertListStr = tmp_alertListStr + "^" + element[j].toString();
				}
			}
			if (tmp_alertListStr.compareTo("") != 0) {
               	String tmp_url = updateLimitAlertURL + "?DBUid=" + getUserID() + "&DBSid=" + getSessionID() + "&grp=" + productGroup;

				if (isDebugMode())
					writeLog("updateLimitAlertProfile() URL=" + updateLimitAlertURL + "?DBUid=" + getUserID() + "&DBSid=***&grp=" + productGroup);
	
	            byte data[] = ("alert_list=" + tmp_alertListStr).getBytes();
				
	            URL update_url = new URL(tmp_url);
	            
	            InputStream tmp_is = getConnection(update_url, true, data);
	
	            InputStreamReader tmp_isr = new InputStreamReader(tmp_is, "Big5");
	
	            BufferedReader bufferedReader = new BufferedReader(tmp_isr) ;
		
				String tmp_str = bufferedReader.readLine() ;
				
				while(tmp_str != null)
				{
					tmp_str = bufferedReader.readLine() ;
				}
	
				bufferedReader.close();
				tmp_isr.close();
				tmp_is.close();
			}
		}
		catch(Exception e)
		{
			writeLog("updateLimitAlertProfile() Exception:" + e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns {sound, popup, Vector of {page, Double, Double, Integer}}. It returns null without a
	 * user and session id, or when loading fails.
	 */
	public static Object[] loadLimitAlertProfile()
	{
		if(getUserID() == null || getUserID().trim().equals("") || getSessionID() == null || getSessionID().trim().equals(""))
		{
			writeLog("loadLimitAlertProfile Error. userid & sessionid may be null");
			return null;
		}
		
		Object[] data = new Object[3];
			
		Vector profile = new Vector();
		try
		{
			String tmp_url =  limitAlertURL + "?DBUid=" + getUserID() + "&DBSid=" + getSessionID() + "&grp=" + productGroup;
				   
			if (debugMode && !isDevelopMode())
				writeLog("LoadLimitAlertProfile() URL=" + limitAlertURL + "?DBUid=" + getUserID() + "&DBSid=***&grp=" + productGroup);
		
			URL update_url = new URL( tmp_url );
							
			InputStream tmp_is = getConnection(update_url, true, null);
			
			InputStreamReader tmp_isr = new InputStreamReader(tmp_is,"Big5");
				
			BufferedReader bufferedReader = new BufferedReader(tmp_isr) ;
				
			Object[] record = null;
			String tmp_str = bufferedReader.readLine() ;
				
			if (tmp_str != null) {
				// A missing first line defaults to true. Any value other than "0" or "1" leaves
				// the entry null.
				if (tmp_str.compareTo("1") == 0)
					data[0] = new Boolean(true);
				else if (tmp_str.compareTo("0") == 0)
					data[0] = new Boolean(false);
			} else {
				writeLog("loadLimitAlertProfile() No Profile in server");
				data[0] = new Boolean(true);
			}
			   	
			tmp_str = bufferedReader.readLine() ;
			
			if (tmp_str != null) {
				if (tmp_str.compareTo("1") == 0)
					data[1] = new Boolean(true);
				else if (tmp_str.compareTo("0") == 0)
					data[1] = new Boolean(false);
			} else {
				data[1] = new Boolean(true);
			}
				
			tmp_str = bufferedReader.readLine() ;
				
			while (tmp_str != null)	{
				// split drops trailing empty fields, so "3^0005.HK^1^2^" has four columns and is
				// skipped. The first column is not used.
				String[] col = tmp_str.split("\\^");
				if (col.length==5) {
					// A record is kept only if its market is permitted and its numbers parse.
					// "3^0005.HK^10.5^12^1" gives {"0005.HK", 10.5, 12.0, 1}.
					if(	hasPermissionForMarket(DataBridge.getMarketFromPage(col[1])) && 
								isDouble(col[2]) && isDouble(col[3]) && isInteger(col[4]))
						record = new Object[]{col[1], new Double(col[2]), new Double(col[3]), new Integer(col[4])};
					if (record!= null)
						profile.addElement(record);
					record = null;
				}
			   tmp_str = bufferedReader.readLine() ;
		   }

		   bufferedReader.close();
		
			tmp_isr.close();
		
			tmp_is.close();
		
			data[2] = profile;
			
			limitAlertProfileNotLoad = false;
		} catch(Exception e) {
			limitAlertProfileNotLoad = true;
			writeLog("loadLimitAlertProfile() Exception:" + e);
			e.printStackTrace();
			data = null;
		}			
		return data;
	}
	
	public static void resetLimitAlertProfile() {
		limitAlertProfileNotLoad = true;
	}
	
	public static void duplicateLogon(String errorCode) {
		if (infoClient[14] != null)
			((DSApplet)infoClient[14].getClient(0)).duplicateLogon(errorCode);
	}
	public static void popupDisableDialog() {
		if (infoClient[14] != null)
			((DSApplet)infoClient[14].getClient()).popupDisableDialog();
	}	
	public static void loginFailed() {
		// Failure type 0.
		loginFailed(0);
	}
	public static void loginFailed(int failType) {
		if (infoClient[14] != null)
			((DSApplet)infoClient[14].getClient()).loginFailed(failType);
	}
	public static void setCNDiscountFail(String errorCode) {
		// The flag is set even when no client is registered in slot 14.
		bIpNotInCN = true;
		if (infoClient[14] != null)
			((DSApplet)infoClient[14].getClient()).setCNDiscountFail(errorCode);
	}
	public static String getVersion() {
		return version;
	}
	public static void setStartTime(long inTime) {
		startTime = inTime;
	}

	
}
