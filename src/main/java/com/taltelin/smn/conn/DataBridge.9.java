package com.taltelin.smn.conn;

import com.taltelin.smn.IInfoClients;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.multipleView.doubleStock.DoubleStock;
import com.taltelin.smn.singleStock.SingleStock;
import com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower;
import com.taltelin.smn.util.Formatter;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Date;
import java.sql.Time;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DataBridge {

	public static boolean snapshotQuotaLimited = true;
	public static int snapshotAlert1 = 0;
	public static int snapshotAlert2 = 0;
	public static boolean snapshot = false;
	public static String clickCountURL = "";
	public static int snapshotAccumulatedQuota2 = 0;
	public static int snapshotAccumulatedQuota4 = 0;
	public static int snapshotFreeQuota = -1 , snapshotMaxQuota = -1;
	public static int snapshotAccumulatedQuota2Last = 0;
	public static int snapshotAccumulatedQuota4Last = 0;
	public static int snapshotAccumulatedClick2 = -1;
	public static int snapshotAccumulatedClick4 = -1;
	public static boolean clickUpdated = false;
	public static boolean snapshotTradeHour = false;
	public static boolean loadClickFirstRun = true;	
	public static String updateClickURL = "";
	
	public static long startTime = 0;
	public static String serverName;
	public static boolean requestChart = false; 
	public static boolean chartReloadWorkspace ; // if workspace is requested to reload
	private static DataSource dataSource;
	/**
	 * Slots are indexed by app id, from 0 to 100.
	 */
	private static IInfoClients[] infoClient = new IInfoClients[101];

	private static String userid = null;
	private static String sessionid = null;

	public static Hashtable brokerNameHash = new Hashtable();
	public static Hashtable brokerIDListHash = new Hashtable();
	
	public static Vector brokerList_EN = new Vector();
	public static Vector brokerList_TW = new Vector();
	public static Vector brokerList_CN = new Vector();
	
	public static boolean debugMode = false;

	/**
	 * Returns null until startTime is set to a positive value. Otherwise it returns the date
	 * followed by the time in the JVM default zone.
	 */
	public static String getStartTime(){
		String outString = null;
		if(startTime>0){
			Time tm = new Time(startTime);
			Date dt = new Date(startTime);
			outString = dt.toString()+" "+tm.toString();		
			tm=null;
		}		
		return outString;			
	}
	
	public static void setServerName(String inName){
		serverName = inName;
	}		

	public static String getServerName(){
		return serverName;
	}

	public static void reconnect(){
		if (dataSource != null)
			dataSource.reconnect();
	}
	
	public static void setDebugMode(boolean inValue){
		debugMode = inValue;
		if(debugMode)
			writeLog("set debug mode on");
		else
			writeLog("set debug mode off");
	}	
	
	public static boolean isDebugMode(){
		return debugMode;
	}
	
	public static boolean developMode = false;
	public static void setDevelopMode(boolean inValue){
		developMode = inValue;
		if(developMode)
			writeLog("set develop mode on");
		else
			writeLog("set develop mode off");
	}
	
	public static boolean isDevelopMode(){
		return developMode;
	}
	
	
	public static void randomHighlightBroker(String highlightQ){
		// App 10 takes precedence, and app 28 is used only when slot 10 is empty. Any value other
		// than "Bid" or "Ask", in any case, does nothing. Every client in the slot must be a
		// DoubleStock.
		if (infoClient[10] != null) {
			if (highlightQ.equalsIgnoreCase("Bid")) {
				infoClient[10].getClients().forEach(e -> ((DoubleStock)e).randomHighlightBroker(true));
			} else if (highlightQ.equalsIgnoreCase("Ask")) {
				infoClient[10].getClients().forEach(e -> ((DoubleStock)e).randomHighlightBroker(false));
			}
		} else if (infoClient[28] != null) {
			if (highlightQ.equalsIgnoreCase("Bid"))	{
				infoClient[28].getClients().forEach(e -> ((DoubleStock)e).randomHighlightBroker(true));
			} else if (highlightQ.equalsIgnoreCase("Ask")) {
				infoClient[28].getClients().forEach(e -> ((DoubleStock)e).randomHighlightBroker(false));
			}
		}
		
	}
	
	public static Hashtable OSNTable = new Hashtable();
	public static Hashtable stockHasOSNTable = new Hashtable();
	
	public static void clearOSNHistory(){
		stockHasOSNTable.clear();
		OSNTable.clear();
	}

	public static void closingRun() {
		clearOSNHistory();
	}

	public static boolean loadClickCount() {
		InputStream tmp_is = null;
		InputStreamReader tmp_isr = null;
		BufferedReader bufferedReader = null;

		try {
			String tempURLString = clickCountURL + "?userid=" + userid
			         + "&sessionid=" + sessionid + "&market=92&requesttype=10&getquota=Y&case=1";
			URL update_url = new URL(tempURLString);
			tmp_is = getConnection(update_url, true, null);
			tmp_isr = new InputStreamReader(tmp_is, "UTF8");
			bufferedReader = new BufferedReader(tmp_isr);
			java.util.Date currentDate = Calendar.getInstance().getTime();
			String hour = Formatter.formatInteger(Integer.toString(currentDate.getHours()),2);
			String min = Formatter.formatInteger(Integer.toString(currentDate.getMinutes()),2);
			String sec = Formatter.formatInteger(Integer.toString(currentDate.getSeconds()),2);					
			writeLog("Load Quote Meter at " + hour+":"+min+":"+sec);
			boolean isLoadValid = true;
			String tmp_str = bufferedReader.readLine();
			int tmp_value = 0;
			// The reply is read as fixed lines in this order: quota 2, quota 4, max quota, alert
			// 1, alert 2, free quota, trade-hour flag. After the first bad value, the remaining
			// numeric lines are still read but ignored, so their fields keep their previous
			// values.
			if ((tmp_str != null) && isLoadValid) {

				tmp_value = Integer.parseInt(tmp_str);
				if (tmp_value >= 0)
					snapshotAccumulatedQuota2 = tmp_value;
				else
					isLoadValid = false;
			} else
				isLoadValid = false;
			writeLog("[DSApplet] accumlated Quota 2 from meter: " + snapshotAccumulatedQuota2);
			tmp_str = bufferedReader.readLine();
			if ((tmp_str != null) && isLoadValid) {
				tmp_value = Integer.parseInt(tmp_str);
				if (tmp_value >= 0)
					snapshotAccumulatedQuota4 = tmp_value;
				else
					isLoadValid = false;
			} else
				isLoadValid = false;
			writeLog("[DSApplet] accumlated Quota 4 from meter: " + snapshotAccumulatedQuota4);

			tmp_str = bufferedReader.readLine();
			if ((tmp_str != null) && isLoadValid)
				snapshotMaxQuota = Integer.parseInt(tmp_str);
			else {
				isLoadValid = false;
			}

			// A max of -1 from the server means no quota limit. A failed read leaves the previous
			// max in place.
			if (snapshotMaxQuota == -1) {
				snapshotQuotaLimited = false;
				writeLog("[DSApplet] snapshotMaxQuota: Unlimited");
			} else {
				snapshotQuotaLimited = true;
				writeLog("[DSApplet] snapshotMaxQuota: " + snapshotMaxQuota);
            }
			tmp_str = bufferedReader.readLine();
			if ((tmp_str != null) && isLoadValid){
				snapshotAlert1 = Integer.parseInt(tmp_str);
				// An alert value of -1 is stored as 0.
				if (snapshotAlert1==-1){
					snapshotAlert1=0;
	            }
			}
			else {
				isLoadValid = false;
			}
			writeLog("[DSApplet] snapshot alert 1: " + snapshotAlert1);

			tmp_str = bufferedReader.readLine();
			if ((tmp_str != null) && isLoadValid){
				snapshotAlert2 = Integer.parseInt(tmp_str);
				if (snapshotAlert2==-1){
					snapshotAlert2=0;
				}
			}
			else {
				isLoadValid = false;
			}
			writeLog("[DSApplet] snapshot alert 2: " + snapshotAlert2);


			tmp_str = bufferedReader.readLine();
			if ((tmp_str != null) && isLoadValid) {
				snapshotFreeQuota = Integer.parseInt(tmp_str);
				// A free quota of -1 under a limited max is taken to be the whole max. Under an
				// unlimited max it stays -1 and is logged as unlimited.
				if (snapshotFreeQuota == -1 && snapshotMaxQuota != -1)
					snapshotFreeQuota = snapshotMaxQuota;
			} else {
				isLoadValid = false;

			}
			if(snapshotFreeQuota==-1){
				writeLog("[DSApplet] snapshot Free Quota: " + "Unlimited");
			}else{
				writeLog("[DSApplet] snapshot Free Quota: " + snapshotFreeQuota);
			}	


			tmp_str = bufferedReader.readLine();
			// The trade-hour line is read even after an invalid reply. Only an exact trimmed "Y"
			// counts as trading hours.
			if (tmp_str != null)
				snapshotTradeHour = tmp_str.trim().equals("Y");
			else {
				snapshotTradeHour = false;
			}
			writeLog("[DSApplet] snapshot is trade hour: "+snapshotTradeHour);
			if (snapshotAccumulatedQuota2 < 0)
				snapshotAccumulatedQuota2 = 0;

			if (snapshotAccumulatedQuota4 < 0)
				snapshotAccumulatedQuota4 = 0;

			// This throws only after every line has been consumed and snapshotTradeHour has been
			// set, so values assigned before the bad line stay in place. A non-numeric line
			// instead fails at parseInt and skips everything after it.
			if (!isLoadValid)
				throw new Exception("Not a valid load click sequence.");

			// Local clicks are folded in only when isQuoteAvailable() is false and the server
			// reports trading hours. With a limit of 100, meter values 30 and 40, and clicks 5 and
			// 10, the result is 35 and min(50, 100-35) = 50. A meter already over the limit, such
			// as 120, is reset to 50 and 50; an odd limit of 101 gives 50 and 51. A meter exactly
			// at the limit is left unchanged.
			if (!isQuoteAvailable() && snapshotTradeHour) {
				if (snapshotMaxQuota != -1) {
					int accumulated = snapshotAccumulatedQuota2 + snapshotAccumulatedQuota4;
					int finalClick2, finalClick4;
					if (accumulated < snapshotMaxQuota) {
						finalClick2 = snapshotAccumulatedQuota2 + snapshotAccumulatedClick2;
						finalClick4 = snapshotAccumulatedQuota4 + snapshotAccumulatedClick4;
						snapshotAccumulatedQuota2 = Math.min(finalClick2,snapshotMaxQuota);
						snapshotAccumulatedQuota4 = Math.min(finalClick4,snapshotMaxQuota-snapshotAccumulatedQuota2);
					}else if(accumulated > snapshotMaxQuota){
						snapshotAccumulatedQuota2 = snapshotMaxQuota / 2;
						snapshotAccumulatedQuota4 = snapshotMaxQuota - snapshotAccumulatedQuota2;                        
                    }
				} else {
					snapshotAccumulatedQuota2 += snapshotAccumulatedClick2;
					snapshotAccumulatedQuota4 += snapshotAccumulatedClick4;
				}                
			}
			writeLog("[DSApplet] finalized snapshot accumlated Quota 2: " + snapshotAccumulatedQuota2);
			writeLog("[DSApplet] finalized snapshot accumlated Quota 4: " + snapshotAccumulatedQuota4);
			
			// These become the baseline that updateClickCount rolls back to outside trading hours.
			// The click counters return to -1 after each load.
			snapshotAccumulatedQuota2Last = snapshotAccumulatedQuota2;
			snapshotAccumulatedQuota4Last = snapshotAccumulatedQuota4;
			snapshotAccumulatedClick2 = -1;
			snapshotAccumulatedClick4= -1;
			writeLog("load click count completed: acc-" + getSnapshotAccumulatedQuota()+" max-" + snapshotMaxQuota);
			checkSnapShotMode();
			
			// The broker queues of the single-stock views are refreshed after the meter changes,
			// if those views exist.
			IInfoClient client;
			// single stock view
			client = getInfoClient(2);
			if (client != null) {
				((SingleStock) client).brokerQueue.updateBidList();
				((SingleStock) client).brokerQueue.updateAskList();
			}
			// single stock warrant power view
			client = getInfoClient(24);
			if (client != null) {
				((SingleStockWarrantPower) client).brokerQueue.updateBidList();
				((SingleStockWarrantPower) client).brokerQueue.updateAskList();
			}
			// The first-run flag is cleared on success and on failure alike.
			if (loadClickFirstRun)
				loadClickFirstRun = false;
			return true;
		} catch (Exception e) {
			writeLog("Fail to load Click count");
			if (loadClickFirstRun)
				loadClickFirstRun = false;
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (bufferedReader != null)
					bufferedReader.close();
				if (tmp_isr != null)
					tmp_isr.close();
				if (tmp_is != null)
					tmp_is.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				writeLog("[DSApplet] Fail to close readers");
			}
		}
	}

	public static boolean updateClickCount() {
		InputStream tmp_is = null;
		InputStreamReader tmp_isr = null;
		BufferedReader bufferedReader = null;
		try {
			URL update_url = new URL(updateClickURL
					+ "?userid="
					+ userid
					+ "&sessionid="
					+ sessionid
					+ "&count2="
					+snapshotAccumulatedQuota2
					+ "&count4="
					+ snapshotAccumulatedQuota4
					+ "&output=1");
			tmp_is = getConnection(update_url, true, null);
			tmp_isr = new InputStreamReader(tmp_is, "UTF8");
			bufferedReader = new BufferedReader(tmp_isr);
			int status = -1;
			String trading_period_flag = "N";
			String tmp_str = bufferedReader.readLine();			
			if (tmp_str != null) {
				StringTokenizer tokenizer = new StringTokenizer(tmp_str," ");
				if(tokenizer.hasMoreTokens())
					status = Integer.parseInt(tokenizer.nextToken().trim());
				if(tokenizer.hasMoreTokens())
					trading_period_flag = tokenizer.nextToken().trim();
			}			
			boolean oldSnapshotTradeHour = snapshotTradeHour;
			snapshotTradeHour = trading_period_flag.equals("Y");		
			if(isDebugMode()){
				System.out.println("[DSApplet] Update click Count - quota2="+snapshotAccumulatedQuota2
						+", quota4="+snapshotAccumulatedQuota4
						+", returned tradehour="+isTradingPeriod()
						+", status="+status);	
			}	
			// A missing line or a missing first token leaves status at -1. The previous trade-hour
			// flag is restored, so a failed update does not change it.
			if (status == -1){
				snapshotTradeHour = oldSnapshotTradeHour;
				throw new Exception("count is not valid.");
			}else{
				// In trading hours the counts just sent become the new baseline. Outside trading
				// hours the local counts roll back to the last baseline, so clicks made then are
				// not counted.
				if(snapshotTradeHour){
					snapshotAccumulatedQuota2Last = snapshotAccumulatedQuota2;
					snapshotAccumulatedQuota4Last = snapshotAccumulatedQuota4;
					clickUpdated = false;
				}else{
					if(isDebugMode()){
						writeLog("[DSApplet] not in trade hour, do not count snapshot.");
					}
					snapshotAccumulatedQuota2 = snapshotAccumulatedQuota2Last;
					snapshotAccumulatedQuota4 = snapshotAccumulatedQuota4Last;
				}
			}
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			writeLog("[DSApplet] Fail to update quote meter");
			return false;
		} finally {
			try {
				if (bufferedReader != null)
					bufferedReader.close();
				if (tmp_isr != null)
					tmp_isr.close();
				if (tmp_is != null)
					tmp_is.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				writeLog("[DSApplet] Fail to close readers");
			}
		}
	}

	static InputStream getConnection(URL _url,
			boolean bSetAllowUserInteraction, byte[] baReq) throws Exception {
		URLConnection httpConn = null;
		httpConn = _url.openConnection();		
		httpConn.setAllowUserInteraction(bSetAllowUserInteraction);
		httpConn.setUseCaches(false);
		httpConn.setDoOutput(true);
		httpConn.setDoInput(true);

		// The request body is written only when baReq is given; output is enabled either way. The
		// caller must close the returned stream.
		if (baReq != null) {
			httpConn.setRequestProperty("Content-length", "" + baReq.length);
			OutputStream os = httpConn.getOutputStream();
			os.write(baReq);
			os.flush();
			os.close();
		}

		httpConn.connect();

		InputStream tmp_is = httpConn.getInputStream();
		return tmp_is;
	}

	public static String brokersInfoURL = null;

	public static boolean brokerInfoNotLoad = true;

	public static void loadBrokersInfo() {

		if (brokerInfoNotLoad) {
			try {
				URL update_url = new URL(brokersInfoURL);
				InputStream tmp_is = getConnection(update_url, true, null);
				InputStreamReader tmp_isr = new InputStreamReader(tmp_is,
						"UTF8");
				BufferedReader bufferedReader = new BufferedReader(tmp_isr);
				String tmp_str = bufferedReader.readLine();

				if (tmp_str != null) {
					String nextToken = null;
					while (tmp_str != null) {
						String[] brokerName = new String[3];
						// Delimiters come back as tokens, so an empty field appears as a bare
						// comma. After a non-empty field the following comma is skipped. The
						// expected line is English,TW,CN,id,id,...
						StringTokenizer cToken = new StringTokenizer(tmp_str,
								",", true);
						if (cToken.hasMoreTokens()) {
							nextToken = (String) cToken.nextToken();
							if (nextToken.compareTo(",") != 0) {
								brokerName[0] = nextToken;
								cToken.nextElement();
							}
						}
						if (cToken.hasMoreTokens()) {
							nextToken = (String) cToken.nextToken();
							if (nextToken.compareTo(",") != 0) {
								brokerName[1] = nextToken;
								cToken.nextElement();
							}
						}
						if (cToken.hasMoreTokens()) {
							nextToken = (String) cToken.nextToken();
							if (nextToken.compareTo(",") != 0) {
								brokerName[2] = nextToken;
								cToken.nextElement();
							}
						}

						// Lines with an empty first field are ignored entirely. An empty TW or CN
						// name falls back to the English name.
						if (brokerName[0] != null) {
							String name_EN = brokerName[0];
							String name_TW;
							if(brokerName[1]!=null)
								name_TW= brokerName[1];
							else
								name_TW= brokerName[0];
							String name_CN;
							if(brokerName[2]!=null)
								name_CN= brokerName[2];
							else
								name_CN= brokerName[0];
							
							// The first id after the names, and every later id, map to the same
							// brokerName array, so they all share one entry.
							if (cToken.hasMoreTokens()) {
								nextToken = (String) cToken.nextToken();
								brokerNameHash.put(nextToken, brokerName);
								
								//start: add to broker list
								int size = brokerList_EN.size();
								if(size>0){
									boolean notAdded = true;
									for(int i=0; i<size;i++){
										if(((String)brokerList_EN.elementAt(i)).compareTo(name_EN)>=0){
											brokerList_EN.insertElementAt(name_EN, i);
											notAdded = false;
											break;
										}
									}
									if(notAdded)
										brokerList_EN.addElement(name_EN);
								}else{
									brokerList_EN.addElement(name_EN);
								}
								size = brokerList_TW.size();
								if(brokerList_TW.size()>0){
									boolean notAdded = true;
									for(int i=0; i<size;i++){
										if(((String)brokerList_TW.elementAt(i)).compareTo(name_TW)>=0){
											brokerList_TW.insertElementAt(name_TW, i);
											notAdded = false;
											break;
										}
									}
									if(notAdded)
										brokerList_TW.addElement(name_TW);
								}else{
									brokerList_TW.addElement(name_TW);
								}
								size = brokerList_CN.size();
								if(brokerList_CN.size()>0){
									boolean notAdded = true;
									for(int i=0; i<size;i++){
										if(((String)brokerList_CN.elementAt(i)).compareTo(name_CN)>=0){
											brokerList_CN.insertElementAt(name_CN, i);
											notAdded = false;
											break;
										}
									}
									if(notAdded)
										brokerList_CN.addElement(name_CN);
								}else{
									brokerList_CN.addElement(name_CN);
								}

								//end: add to broker list
							}
							
							while (cToken.hasMoreElements()) {
								String id = cToken.nextToken();
								if (id.compareTo(",") != 0)
									brokerNameHash.put(id, brokerName);
							}
							// Drops the first three comma-separated fields, leaving only the id
							// part of the line.
							String ids = tmp_str.substring(tmp_str
									.indexOf(',') + 1);
							ids = ids.substring(ids.indexOf(',') + 1);
							ids = ids.substring(ids.indexOf(',') + 1);
							cToken = new StringTokenizer(ids, ",");
							Vector brokerList = new Vector();
							while (cToken.hasMoreTokens()) {
								// Each id is passed through Formatter.packSpaceAtFront with width
								// 4 and '0'.
								brokerList.addElement(Formatter
										.packSpaceAtFront(cToken.nextToken(), 4,
												'0'));
							}
							// The same Vector is stored under every language name of the broker.
							brokerIDListHash.put(brokerName[0], brokerList);
							if(brokerName[1]!=null)
								brokerIDListHash.put(brokerName[1], brokerList);
							if(brokerName[2]!=null)
								brokerIDListHash.put(brokerName[2], brokerList);
						}

						tmp_str = bufferedReader.readLine();
					}
				}

				bufferedReader.close();
				tmp_isr.close();
				tmp_is.close();
				
				IInfoClient client;
				// single stock view
				client = getInfoClient(2);
				if (client != null) {
					((SingleStock) client).brokerQueue.updateBidList();
					((SingleStock) client).brokerQueue.updateAskList();
				}
				// single stock warrant power view
				client = getInfoClient(24);
				if (client != null) {
					((SingleStockWarrantPower) client).brokerQueue.updateBidList();
					((SingleStockWarrantPower) client).brokerQueue.updateAskList();
				}
				// The loaded flag is cleared only once at least one id list has been stored, so an
				// empty reply or an exception makes the next call fetch again.
				if (brokerIDListHash.size() > 0) {
					brokerInfoNotLoad = false;
					writeLog("Loading broker info completed");
					
				}

			} catch (Exception e) {
				e.printStackTrace();
				brokerInfoNotLoad = true;
			}
		}
	}
	
	public static void requestInputFocus() {
		if (getInfoClient(getCurrentAppID()) != null && getInfoClient(getCurrentAppID()) instanceof PageDisplay) {
			((PageDisplay) getInfoClient(getCurrentAppID())).requestInputFocus();
		}
	}

	public static void reloadWorkspace() {
		int currentWS_id =  getCurrentAppID();
		// In snapshot mode a reload marks the chart workspace for reload and cancels any pending
		// chart request.
		if (snapshot) {
			chartReloadWorkspace = true;
			requestChart = false;
		}
		writeLog("Current Workspace " + currentWS_id);
		// Workspaces 0, 21, 23 and 9 are not main workspaces and get no focus. Any other id must
		// hold a PageDisplay client.
		if ((currentWS_id == 0) || (currentWS_id == 21) || (currentWS_id == 23) || (currentWS_id == 9)) {
			writeLog("The current active workspace is not a main workspace");
		} else {
			((PageDisplay) getInfoClient(getCurrentAppID())).requestInputFocus();
		}
	}
}
