/*
 * Keeps one streaming session with the quote server and turns page changes from the applications
 * into request strings for it. startConnection picks a proxy and starts a reader thread. Its run
 * method connects, sends a logon line, then reads length-prefixed packets, unpacks "Z99" gzip
 * packets and passes each packet to extractInfo. extractInfo handles logon replies and messages
 * itself and hands data to DataBridge. The request methods build "^"-joined register and
 * unregister commands per application id under one lock, take sequence numbers, record pages in
 * DataBridge and in static workspace arrays, and queue the text on a SendRequestManager thread
 * that writes to the socket or posts over HTTP; after a later logon reply, reSendRequest replays
 * the pages the open applications still show.
 */
package com.taltelin.smn.conn;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.ConfigureManager;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.infobar.InfoBar;
import com.taltelin.smn.lp.LPConByUnderlying;
import com.taltelin.smn.lp.LPManager;
import com.taltelin.smn.lp.LPPanel;
import com.taltelin.smn.multipleView_25.twentyfiveStock.SingleStock_25;
import com.taltelin.smn.multipleView_4.fourStock.SingleStock_4;
import com.taltelin.smn.multipleView_4.fourStockWarrantPower.SingleStockWarrantPower_4;
import com.taltelin.smn.multipleView_8.eightStock.SingleStock_8;
import com.taltelin.smn.newCharts.NewCharts;
import com.taltelin.smn.singleStock.tickChart.TickChartComponent;
import java.net.URLEncoder;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.swing.JDialog;
import javax.swing.JFrame;

import applethost.AppletHost;
import netscape.javascript.JSObject;

/**
 * Most state is static, so every instance shares one socket, one set of streams and one connection
 * thread; constructing a new instance resets part of that shared state.
 *
 * DataSource turns page changes from each application into one request string and hands it to the
 * sender. It records the pages now in use so that later unregistrations can tell whether another
 * window still needs a page. Most of its state is static, so every instance shares it.
 *
 * Connection, session and socket state is mostly static, so all instances share one stream socket
 * and its streams.
 */
public class DataSource implements Runnable {

	/**
	 * Sent in the ver parameter of the logon line: "SMP5_v" + DataBridge.ver + "_b" + the three
	 * characters at index 8 to 10 of DataBridge.build. A build string shorter than 11 characters
	 * makes substring throw while the class is being initialised.
	 */
	private final static String version = "SMP5_v"+DataBridge.ver+"_b"+DataBridge.build.substring(8,11);
	/**
	 * Counts register and unregister calls per application and page for the multi-quote lists 83,
	 * 84, 95, 86, 96, 88 and 97 and for the whole watch list. hasRegRequest uses these counts to
	 * tell whether some holder still needs a page before an unregister is built.
	 */
	private PageRequestCounter pageRequestCounter = new PageRequestCounter();
	/**
	 * The same kind of counter, kept apart for the future and option apps 48 and 49 handled in
	 * numberFutureOptionRequest.
	 */
	private PageRequestCounter futureOptionPageRequestCounter = new PageRequestCounter();
	private final static int MAX_CONNECTION_SEQ_ID = 9999999;
	/**
	 * Set true by the constructor and by run. The single-connection branch of the logon reply
	 * reads it together with the proxy name and bypass option to choose which connection-type
	 * label DataBridge records.
	 */
	private static boolean connectionDetectionPeriod = true;
	/**
	 * time3 and time4 bracket each connect attempt for the timing written to the log.
	 */
	private long time1, time2, time3 = 0, time4, time5, time6, time7;
	/**
	 * True until the first singleConnection attempt returns. singleConnection then uses it, with a
	 * failed logon and DataBridge.needSaveLog, to switch the pre-connect delay to
	 * FirstLogonDetectionWaitTime.
	 */
	private boolean firstTime = true;

	/**
	 * Chooses the single-socket path over the HTTP upstream in the sender thread, reconnect,
	 * clearRequestSocket and the logon monitor. run sets it true at each start and clears it only
	 * when no single-connection host name is known.
	 */
	private static boolean isSingleConnectionUsed = true;
	/**
	 * Set when a single-connection logon reply reports success, and seeded from DataBridge at each
	 * run. singleConnection gives the proxy logon DataBridge.directRetryTime - 1 retries while it
	 * is false and Integer.MAX_VALUE retries once it is true.
	 */
	private static boolean isSingleConnectionLogonSuccessed = true;
	private static boolean useSingleConnectionFirst = true;
	private static boolean appliedDirectConnection = false;
	/**
	 * Instance flag read by the inner LogonMonitorThread. The first monitor of this instance waits
	 * five seconds and sets it; later monitors take their wait from getNextWaitInterval.
	 */
	private boolean isLogonMonitorUsed = false;
	/**
	 * Incremented by run after each failed connection loop. When it equals
	 * DataBridge.directRetryTime, singleConnection skips the proxy and connects directly. Proxy
	 * failures set it to directRetryTime - 2, so two more failures reach that value.
	 */
	private static int numOfConnectionFailed = 0;
	/**
	 * Holds the last value handed out by getNextWaitInterval, which steps it forward on each call.
	 */
	private static long waitInterval = 0l;
	/**
	 * The monitor started for the current connect attempt. The logon reply stops it so it does not
	 * tear down a connection that has already logged on.
	 */
	private static LogonMonitorThread monitor = null;
	/**
	 * Cleared when a connect attempt begins and set when a logon reply reports success.
	 * LogonMonitorThread reads it after its sleep to decide whether to drop the connection.
	 */
	private static boolean logonSuccessed = false;

	/**
	 * Tells readAndProcessInputStream where the bytes came from: on an IO error the raw TCP stream
	 * is closed, while unzipped content only produces a log line.
	 */
	public enum DataType
		{
		TcpData,UnzippedData
		}

	/**
	 * Same meaning as the states 0 and 1 that run keeps in iRecevice_state while framing packets.
	 */
	public static final int WAIT_PACKET_LEN = 0;
	public static final int WAIT_PACKET_CONTENT = 1;
	/**
	 * Terminates each request written to the single-connection socket and the logon line built in
	 * singleConnection.
	 */
	private static final String DELIMITER = new String( "\r\n" );

	/**
	 * streamPort and hostPort carry the same port as an int and as text. setConnPort writes both;
	 * the direct socket uses the int and the proxy logon uses the text.
	 */
	private static int streamPort = 443;
	private static String hostPort = "443";

	/**
	 * Static, so the last applet passed to setDSApplet or startConnection is the one every
	 * instance uses for saving proxy user data and for the mail thread.
	 */
	private static DSApplet dsApplet;
	/**
	 * Three tokens from loadProxyUserInfo, handed to ProxyLogon when present. getProxyUserInfo
	 * reads all three and needs loadProxyUserInfo to have run first.
	 */
	private static String[] proxyUserInfo = null;
	private static String epass = null;
	private static ProxyLogon proxyConnection = null;

	/**
	 * Built in singleConnection as the single-connection host name plus "." plus the login domain.
	 * It is given to the direct socket lookup and to ProxyLogon.
	 */
	private static String host = null;

	/**
	 * One socket shared by both modes: the single-connection stream in single mode, the keep-alive
	 * upstream in double mode. clearRequestSocket and stop close it and set it to null in either
	 * mode.
	 */
	private static Socket  streamSocket = null;

	private static boolean needLogonProxy = false;
	/**
	 * Streams of the single-connection socket; the reader thread reads inputStream while the
	 * sender thread writes outputStream.
	 */
	private static InputStream inputStream;
	private static OutputStream outputStream;
	/**
	 * The reader thread. run keeps looping only while this field still points at the running
	 * thread, so storing a new thread here is what retires the old one once its read ends.
	 */
	private static Thread connThread;

	/**
	 * Copied from startConnection. The lower-case sessionid is the login session sent in the logon
	 * line; the sessionID field further down is the value taken from the logon reply and sent as
	 * the Sid header.
	 */
	private static String loginURL, loginDomain, dc_hostName, sc_hostName, userid, sessionid;


	/**
	 * Wraps the reversed two length bytes so readUnsignedShort can give the packet length.
	 */
	private static DataInputStream dis;
	/**
	 * Downstream of the double-connection HTTP request; the monitor closes it through
	 * clearDCDownStream when no logon reply arrives in time.
	 */
	private static InputStream dsInputStream;
	/**
	 * Keep-alive upstream streams of streamSocket in double mode. sendRequestKeepAlive creates
	 * them on first use and clearRequestSocket drops them.
	 */
	private static InputStream usInputStream;
	private static OutputStream usOutputStream;

	/**
	 * Built by sendNewRequest when null and cleared by clearRequestSocket, so the next one-shot
	 * request uses the server name known at that time.
	 */
	private static URL streamURL;
	/**
	 * Server name taken from the logon reply or from the ISServer response header. Lower-cased, it
	 * forms the upstream host; "stream" stands in while it is null.
	 */
	private static String ISServer;

	/**
	 * Session value parsed from the logon reply; sendNewRequest and sendRequestKeepAlive send it
	 * as the Sid header. In the failure path it is replaced with the parsed error subject.
	 */
	private static String sessionID;
	private static Vector appletsVec;

	  /** A variable that is used to store the price alerts currently in progress */
	private static Hashtable pages_PriceAlert;
	  
	  /** A collection that maintains a list of pages currently in use by all the components. */
	private static String[] page_GeneralWorkSpace;
	/**
	 * Pages shown in each window of the 4-, 8- and 25-quote views, indexed by window position.
	 * numberRequest fills a slot on register, clears it when it drops a page, and scans the other
	 * slots before dropping one.
	 */
	private static String[] page_GeneralWorkSpace_4Stock;
	private static String[] page_GeneralWorkSpace_8Stock;
	private static String[] page_GeneralWorkSpace_25Stock;
	/**
	 * Last page per application id, 101 slots. lastPage_4stock, lastPage_8stock and
	 * lastPage_25stock get 5, 9 and 26 slots here and in their setters, and are indexed by window
	 * position with no range check.
	 */
	private static String[] lastPage;
	private static String[] lastPage_4stock;
	private static String[] lastPage_8stock;
	private static String[] lastPage_25stock;
	private static String[] lastPage_USstock;
	  
	  /** The template ids, indexed by application id. */
	private static String[] templateid;

	// for stock page with own stock number (OSN)
	private static String stockTemplateIDWithOSN;
	/**
	 * Template used instead of templateid[appID] by apps 24, 28 and 29 when
	 * DataBridge.isStockHaveOSN reports an own stock number for the page.
	 */
	private static String stockWarrantPowerTemplateIDWithOSN;
	/**
	 * Used by apps 13 and 93 in snapshot mode when the page appears in DataBridge.chartIndexList.
	 */
	private static String snapshotChartIndexTemplateID;
	private static String lastlowerview, lastlowerviewno;
	/**
	 * Saved view settings. The setters store the given array or string itself and the getters
	 * return it, so callers share one object.
	 */
	private static boolean[] wFilter;
	private static String tvLayout;
	private static double[] fontRatio;
	private static int[] widthHeight;

	// Default info bar request; replaced in the constructor depending on the workspace type
	public static String InfoBarReqStr = "1=.HSI,201,304,285,286|" //Hang Seng Index 285 - changes, 304 - Percentage change
		+ "HSIc1,256,303,412,413|"
		+ ".HSCI,304,285,286|"
		+ ".HSLI,304,285,286|"
		+ ".HSMI,304,285,286|"
		+ ".HSSI,304,285,286|"
		+ ".HSCE,304,285,286|"
		+ ".HSCC,304,285,286|"
		+ "HCEIc1,256,412,413,201|"
		+ ".HSH35,304,285,286|"
		+ ".HSM100,304,285,286|"
		+ "HMHc1,256,412,413,201|"
		+ "HSIc2,256,412,413,201|"
		+ ".SPHKL,304,285,286|"
		+ ".SPHKGEM,304,285,286|"
		+ "MAIN.HKG,373,443,1203|" //Hong Kong Time / Stock Option Contract Name
		+ "SNAPCNYHKD,309|" //CNY/HKD rate
		+ ".VHSI,304,285,286|" //Hang Seng volatility Index
		+ "VHSIc1,304,412,413,303|"
		+ ".HSCAHPI,304,285,286|"
		+ ".HSCAHI,304,285,286|"
		+ ".HSCAHAI,304,285,286|"
		+ ".HSCAHHI,304,285,286"
		;

	/**
	 * Holds the same text the constructor writes into InfoBarReqStr for the normal workspace.
	 */
	private static final String NormalInfoBarReqStr = 
		"1=" + 
		".HSI,201,304,285,286|"
		+ //Hang Seng index and percentage/changes
		"HSIc1,256,303,412,413|" //Hang Seng Index Futures
		+ 
		"MAIN.HKG,373,443,1203|" + //Hong Kong Time / Stock Option Contract Name
		"NBDQBAL,371,372,373,270,271|"
		+ 
		".SQUOTA.HS,371,372,373,270,271|"
		+ //Shanghai A Shares Quota Balance
		"NBSZDQBAL,371,372,373,270,271|"
		+ 
		".SQUOTA.HZ,371,372,373,270,271|"
		+ 
		"SNAPCNYHKD,309"; //CNY/HKD rate
	
	/**
	 * Optional info-bar sections chosen by the info bar's current page, indices 0 to 11. Each
	 * entry is "RIC,fid,..." items joined by "|" without the "1=" prefix, so requests append it
	 * after InfoBarReqStr and a "|". The two empty entries give no tokens, so addInfobarPage and
	 * unReqInfobarPage return null for them; an index of 12 or more throws.
	 */
	public static final String[] NormalInfoBarReqStr_Paged =new String[]{
		"HMHc1,256,412,413,201|"
		+ 
		"HSIc2,256,412,413,201",
		
		
		".SPHKL,304,285,286|"
		+ 
		".SPHKGEM,304,285,286",
		
		".HSTECH,304,285,286|"
		+ //Hang Seng TECH Index
		".HSCC,304,285,286", //HKG Red Chip index
		
		".HSCE,304,285,286|"
		+ //Hang Seng China Enterprises Index quote
		"HCEIc1,256,412,413,201", //Hang Seng China Enterprises Index Futures
		
		".HSCI,304,285,286|"
		+ ".HSLI,304,285,286", //Hang Seng Composite Indices - Composite / Large Cap
		".HSMI,304,285,286|"
		+
		".HSSI,304,285,286", //Hang Seng Composite Indices - Mid Cap / Small Cap
		
		"/.SSEC,304,285,286|"
		+ //Shanghai index
		"/.SZSC1,304,285,286",
		"/.CSI300,304,285,286|"
		+ //CSI 300 Index
		".HKCES120,304,285,286", //HKCES 120 Index

		".N225E,304,285,286|"
		+ //Nikkei 225 Index
		".KS11,304,285,286", //Kospi Index
		"2800.HK,304,285,286",//Tracker Fund of Hong Kong
		"",
		""
	
	};

	/**
	 * Info-bar request used when DataBridge.snapshot is set and the snapshot is not delayed.
	 */
	private static String SnapShotInfoBarReqStr = "1=.HSI,201,304,285,286|" + //Hang Seng index and percentage/changes on Snapshot log-on
	".HSCE,304,285,286|" + //Hang Seng China Enterprises Index quote
	".VHSI,304,285,286|" + //Hang Seng volatility Index 
	".N225E,304,285,286|" + //Nikkei 225 Index
	".KS11,304,285,286|"+ //Kospi Index
	"/.CSI300,304,285,286|" + //CSI 300 Index
	"/.HKCES120,304,285,286|" + //HKCES 120 Index
	"/.SSEC,304,285,286|" + //Shanghai index
	"/.SZSA,304,285,286|" +
	"MAIN.HKG,373,443,1203|"+ //Hong Kong Time / Stock Option Contract Name
	"NBDQBAL,371,372,373,270|" +
	".SQUOTA.HS,371,372,5,373,270,271|" + //Shanghai A Shares Quota Balance
	"NBSZDQBAL,371,372,373,270|" +
	".SQUOTA.HZ,371,372,373,270";
	
	/**
	 * Delayed-snapshot form. Items with a leading "/" are the delayed RICs, following the same "/"
	 * convention the watch-list code uses.
	 */
	private static String DelaySnapShotInfoBarReqStr = "1=.HSI,201|/.HSI,304,285,286|" + //Hang Seng index and percentage/changes on Snapshot log-on
										"/.HSCE,304,285,286|" + //Hang Seng China Enterprises Index quote
										"/.VHSI,304,285,286|" + //Hang Seng volatility Index 
										".N225E,304,285,286|" + //Nikkei 225 Index
										".KS11,304,285,286|"+ //Kospi Index
										"/.CSI300,304,285,286|" + //CSI 300 Index
										"/.HKCES120,304,285,286|" + //HKCES 120 Index
										"/.SSEC,304,285,286|" + //Shanghai index
										"/.SZSA,304,285,286|" +
										"MAIN.HKG,373,443,1203|"+ //Hong Kong Time / Stock Option Contract Name
										"NBDQBAL,371,372,373,270|" +
										".SQUOTA.HS,371,372,5,373,270,271|" + //Shanghai A Shares Quota Balance
										"NBSZDQBAL,371,372,373,270|" +
										".SQUOTA.HZ,371,372,373,270";

	/**
	 * Same text the constructor writes into InfoBarReqStr for a QSM workspace.
	 */
	private static final String QSMInfoBarReqStr = "1=.HSI,285,304|.HSCE,285,304|.HSCC,285,304|MAIN.HKG,373,443,1203"; //Hang Seng index and percentage/changes on QSM log-on
	/**
	 * False when startConnection starts the reader. The first successful logon reply sets it, and
	 * reconnect sets it too. Any later logon reply then resends the open pages with reSendRequest
	 * instead of announcing readiness with sendDSReady.
	 */
	private static boolean reconnect = false;
	  /** Sends the built request strings. */
	private SendRequestManager sender = null;
	/**
	 * Set in startConnection from the proxy selector or browser properties, then replaced in
	 * singleConnection by DataConnUtils' values. Whenever it is non-null, sendRequestKeepAlive
	 * opens its socket to this proxy and uses an absolute request URL.
	 */
	private String proxyName;
	private int proxyPort;
	/**
	 * isr and bufferedReader wrap the latest keep-alive response; stop closes them.
	 */
	private InputStream requestReturnStream;
	private InputStreamReader isr;
	private BufferedReader bufferedReader;
	/**
	 * While true, the first keep-alive response decides bKeepAlive_Enable from its Connection
	 * header. startConnection clears it when it switches keep-alive off, so a later response
	 * cannot turn keep-alive back on.
	 */
	private boolean firstCheck = true;
	/**
	 * In double mode the sender posts through sendRequestKeepAlive while this is true and through
	 * one-shot sendNewRequest otherwise.
	 */
	private boolean bKeepAlive_Enable = true;
	
	/**
	 * True from the handling of a successful logon reply until a read fails or stop runs.
	 * sendRequestKeepAlive loops only while it is true, so with it false that method sends
	 * nothing.
	 */
	private boolean inStreamReady = false;
	
	// connection sequence no.
	private int connectionSeqNo = 0;
	/**
	 * Delay in milliseconds before each connect. After a failure run adds 1000 while it is under
	 * 3000 and 5000 while it is under 30000: 50, 1050, 2050, 3050, 8050, ... 28050, 33050, then no
	 * more growth. A connect more than ten seconds after the last one resets it to 50.
	 */
	private long reconnectPeriod = 50; // period of time between reconnect
	/**
	 * Time of the latest connect; the ten-second test in singleConnection and doubleConnection
	 * compares against it.
	 */
	private long lastConnectTime = 0;

	/**
	 * Sent as prodrangeid; replaced by the first character of the AFE package id when that id is
	 * non-empty.
	 */
	private String prangeid = "8";
	  /** the sequence number of the next request */
	private long seqNo = 1;
	/**
	 * Held while a request takes its numbers and registers them (seqNo++, then
	 * DataBridge.addSeqNoInUse(seqNo - 1, ...)): the apps send from the Swing thread while the
	 * stream thread's handlers (LPManager's dsReady and replies) send too, and two requests
	 * interleaved there register one number twice and the other never, so its R14 image finds no
	 * app in extractSeqNo.
	 */
	private final Object numbering = new Object();
										// attempts

	private long serverResponseTime = -1;
	  /**
	   * These are only recorded; the 4-, 8- and 25-stock apps write a newly requested page into the
	   * slot given by wsPos.
	   */
	private int currentPos_4Stock = 0;
	/**
	 * Holds the last value from its setter; the request code reads the window slot from its wsPos
	 * argument instead.
	 */
	private int currentPos_8Stock = 0;
	private int currentPos_USStock = 0;
	private int currentPos_25Stock = 0;
	/**
	 * Same text as the literal key that requestWatchList and unReqWatchList pass to
	 * pageRequestCounter for the whole watch list.
	 */
	private final String WATCH_LIST_REQUEST_COUNTER_PAGE_NO = "WatchListWholePages";

	public void set4StockPos(int in){
		currentPos_4Stock = in;
	}

	public void set8StockPos(int in){
		currentPos_8Stock = in;
	}

	public void setUSStockPos(int in){
		currentPos_USStock = in;
	}

	public void set25StockPos(int in){
		currentPos_25Stock = in;
	}


	public DataSource() {

		DataBridge.resetHashList();
		connectionDetectionPeriod = true;
		firstTime = true;

		// InfoBarReqStr is static, so the workspace kind of the most recently built instance
		// decides the info bar text every later request reads.
		if(DataBridge.isQSMWorkspace)
		{
			InfoBarReqStr = "1=.HSI,285,304|.HSCE,285,304|.HSCC,285,304|MAIN.HKG,373,443,1203"; //Hang Seng index and percentage/changes on QSM log-on
		}
		else{
			if(DataBridge.snapshot){
				if(DataBridge.isDelaySnapShot){
					InfoBarReqStr = DelaySnapShotInfoBarReqStr;
				}else{
					InfoBarReqStr = SnapShotInfoBarReqStr;
				}
			}else{
				InfoBarReqStr = "1=.HSI,201,304,285,286|" + //Hang Seng Index 285 - changes, 304 - Percentage change
					"HSIc1,256,303,412,413|" +
					"MAIN.HKG,373,443,1203|" + //Hong Kong Time / Stock Option Contract Name
					"NBDQBAL,371,372,373,270,271|" +
					".SQUOTA.HS,371,372,373,270,271|" + //Shanghai A Shares Quota Balance
					"NBSZDQBAL,371,372,373,270,271|" +
					".SQUOTA.HZ,371,372,373,270,271|" +
					"SNAPCNYHKD,309"; //CNY/HKD rate
			}
		}

		// Cleared so that a monitor started for the coming connect does not see a logon from an
		// earlier session.
		logonSuccessed = false;

		// Sets DataBridge.isMSVM from the java.vendor property: true when it contains the vendor
		// name tested here, ignoring case, and false otherwise, including when the property is
		// null.
		if(System.getProperty("java.vendor")!= null && System.getProperty("java.vendor").toLowerCase().indexOf("microsoft") >= 0)
		{

			DataBridge.isMSVM = true;
			writeLog("Microsoft Java VM Detected");
		}
		else
		{

			DataBridge.isMSVM = false;
			writeLog("Sun Java Plug-in Detected");
		}

		// The SendRequestManager constructor starts its thread, so each DataSource instance owns a
		// running sender although the connection state is shared.
		sender = new SendRequestManager();
		// Each table is created only when still null, so a later instance keeps pages recorded by
		// earlier ones; the template ids below are written again on every construction.
		if(pages_PriceAlert == null){
			pages_PriceAlert = new Hashtable(10);
		}
		if(page_GeneralWorkSpace == null){
			// 101 slots, matching the appID < 101 guards that the request methods apply before
			// writing here.
			page_GeneralWorkSpace = new String[101];
		}
		if(page_GeneralWorkSpace_4Stock == null){
			page_GeneralWorkSpace_4Stock = new String[4];
		}
		if(page_GeneralWorkSpace_8Stock == null){
			page_GeneralWorkSpace_8Stock = new String[8];
		}
		if(page_GeneralWorkSpace_25Stock == null){
			page_GeneralWorkSpace_25Stock = new String[25];
		}
		if(lastPage == null){
			lastPage = new String[101];
		}
		if(lastPage_4stock == null){
			lastPage_4stock = new String[5];
		}
		if(lastPage_8stock == null){
			lastPage_8stock = new String[9];
		}
		if(lastPage_25stock == null){
			lastPage_25stock = new String[26];
		}
		if(lastPage_USstock == null){
			lastPage_USstock = new String[1];
		}
		if(templateid == null){
			templateid = new String[101];
		}
		// Template ids by application id. Slots 10 and 11 are assigned again further down, and the
		// later value, "77", is the one that stays.
		templateid[10] = "47"; //CBBC1xx
		templateid[11] = "47"; //CBBC2xx
		templateid[5] = "33"; //CBBC template
		templateid[8] = "20"; //Option Chain
		templateid[16] = "20"; //Option chain WS
		templateid[7] = "3"; //Stock Option
		templateid[25] = "3"; //Stock Option
		templateid[94] = "3"; //Exchange traded fund Option (ETFO)
		templateid[12] = "35";
		templateid[17] = "6"; //Equity Topic Vol
		templateid[30] = "46"; //SGX Market Top HK stocks
		
		// Several ids share a template id here, such as 18, 19, 46, 47 and 32 all using "9"; the
		// tick-chart case of numberRequest can still swap in another template for particular RICs.
		templateid[18] = "9"; //HK Index
		templateid[19] = "9"; //China Index
		templateid[46] = "9"; //Nikkei Index
		templateid[47] = "9"; //Korea Index
		templateid[32] = "9"; //SGX Index
		templateid[22] = "23"; //Futures / Green Warnings
		templateid[23] = "17"; //Others 
		templateid[4] = "123"; //CCASS
		templateid[45] = "123"; //CCASS
		templateid[37] = "48"; //Main Board IPS
		
		//CBBC Warrant Power / U.S. Individual Stock WS / Least Active US Stocks
		templateid[85] = "53";
		templateid[87] = "53";
		templateid[89] = "53";
		
		//Stock with Own Stock Number (OSN)
		stockTemplateIDWithOSN="12";
		stockWarrantPowerTemplateIDWithOSN = "29";
		
		//Dynamically Generated CBBC Warrant Power List
        templateid[83] = "115";
        templateid[84] = "115";
        templateid[86] = "116";
        templateid[88] = "117";
        templateid[90] = "118";
        
        //US Stock List
        templateid[95] = "115"; //Dynamically Generated US Individual Stock Power List
        templateid[96] = "116"; //Most Active US Stock List
        templateid[97] = "117"; //Fastest Moving US Stock List
		
		//HKEX, SGX
		templateid[39] = "50"; //HKEX
		templateid[40] = "51"; //SGX
		
		//Stock page with Mini Chart
		templateid[31] = "35";
		
		//CAT
		templateid[42] = "52";

		templateid[55] = "53"; //US Stock CBBC Warrants / U.S. Individual Stock WS
		templateid[43] = "53"; //HK CBBC Warrants
		templateid[44] = "53"; //CN CBBC Warrants
		
		//Warrant Power Template
		templateid[50] = "54"; //CBBC+IO Integrated
		
		//Option Price Page
		templateid[51] = "55";
		
		templateid[52] = "57"; // VCM
		
		//US Stock V4.0 Template
		templateid[53] = "58"; //List view
		templateid[54] = "58"; //Outsider View
		templateid[56] = "58"; //Market Depth
		
		
		//Snapshot Chart Index Page
		snapshotChartIndexTemplateID = "73";


		templateid[13] = "74"; //Snapshot warrants power
		templateid[34] = "75"; //Snapshot CAT
		
		//Snapshot profile
		templateid[24] = "76"; //Option chain snapshot stock
		templateid[28] = "76"; //Option chain snapshot stock
		templateid[29] = "76"; //Option chain snapshot stock
		
		//Snapshot Basic Snapshot
		templateid[2] = "77"; //Snapshot basic / textual snapshot chart
		templateid[10] = "77"; //Snapshot basic / textual snapshot chart
		templateid[11] = "77"; //Snapshot basic / textual snapshot chart
		
		//KLSE Warrant Price
		templateid[38] = "78";
				
		//Snapshot Calendar, KPE, KLSE
		templateid[70] = "96";
		templateid[71] = "95";
		templateid[72] = "96";
		templateid[73] = "96";
		templateid[74] = "95";
		templateid[75] = "95";
		templateid[76] = "94";
		
		//DJIA
		templateid[78] = "110";
		
		//B-CAT
		templateid[93] = "120";
		
		
       //Snapshot textual chart
		templateid[100] = "76";
		
		// Lets the data proxy, when one exists, call back into this instance.
		if(DataBridge.dataProxy != null) DataBridge.dataProxy.setDataSource(this);

	}

	public void setDSApplet(DSApplet s){
		this.dsApplet = s;
	}

	public void startConnection(String inLoginURL, String inLoginDomain, String dcHost, String scHost, String inUID, String inSID, DSApplet dss) {

		// All of these are static, so a second call replaces the login data for every instance.
		this.dsApplet = dss;
		loginURL = inLoginURL;
		loginDomain = inLoginDomain;
		dc_hostName = dcHost;
		sc_hostName = scHost;
		userid = inUID;
		sessionid = inSID;

		writeLog("URL Info: " + dc_hostName + "." + loginDomain + loginURL);
		writeLog("Single Host: " + sc_hostName + "." + loginDomain + loginURL);

		/*
		 * Check for Java Version
		 */
		String sJavaVer = System.getProperty("java.version");
		writeLog("Java VM Version:" + sJavaVer);

        // Asks DataConnUtils for a proxy for the single-connection host, and a hit fills both
        // DataBridge and this instance. Any exception is only printed, so the property-based
        // fallback below still runs.
        try{
        	Proxy p = DataConnUtils.getInstance().InitProxyCfg("http://"+sc_hostName + "." + loginDomain);
	        if(p != null){
	        		InetSocketAddress addr = (InetSocketAddress) p.address();
	        		DataBridge.proxyName = addr.getHostName();
	        		DataBridge.proxyPort = addr.getPort();
		         	proxyName = addr.getHostName();
		         	proxyPort = addr.getPort();
		         	writeLog("ProxySelector - proxy hostname : " + addr.getHostName());
		         	writeLog("ProxySelector - proxy port : "+ addr.getPort());
	        }else{
	        	writeLog("ProxySelector - No Proxy");
	        }
        }
        catch (Exception e){
            e.printStackTrace();
        }

			// With no proxy from the selector, the browser plug-in properties are tried:
			// firewallSet, firewallHost and firewallPort first, then javaplugin.proxy.config.list.
			if(proxyName == null || proxyName.trim().equals(""))
			{
				// Fall back to the browser plug-in's proxy settings
				if((System.getProperty("firewallSet") != null && System.getProperty("firewallSet").equalsIgnoreCase("true")) || System.getProperty("javaplugin.proxy.config.list") != null)
				{
					if (System.getProperty("firewallSet") != null){
						int psPort;
						try
						{
							// A missing or non-numeric firewallPort falls back to port 80.
							psPort = Integer.parseInt(System.getProperty("firewallPort"));
						}
						catch (NumberFormatException ne)
						{
							psPort = 80;
						}

						proxyName = System.getProperty("firewallHost");
						proxyPort = psPort;
						DataBridge.proxyName = proxyName;
						DataBridge.proxyPort = proxyPort;
					}
					else if(System.getProperty("javaplugin.proxy.config.list") != null)
					{
						// The name lies between the first "=" and the first ":", the port between
						// that ":" and the first ",". For "http=gw:8080,ftp=gw:21" the name is
						// "gw" and the port "8080". Without a comma the substring throws and the
						// port becomes everything after ":", so "http=gw:3128" gives "3128".
						String value = System.getProperty("javaplugin.proxy.config.list");
						String name, port;
						// With no ":" the name is the trimmed text after "=". The port lookup then
						// yields the whole value, which fails to parse and becomes 80.
						if(value.indexOf(":") >= 0)
								name = value.substring(value.indexOf("=") + 1, value.indexOf(":"));
						else
								name = value.substring(value.indexOf("=") + 1).trim();

						try
						{
								port = value.substring(value.indexOf(":") + 1, value.indexOf(","));
						}
						catch (Exception e)
						{
								port = value.substring(value.indexOf(":") + 1);
						}

						int psPort;
						try
						{
								psPort = Integer.parseInt(port);
						}
						catch (Exception e)
						{
								psPort = 80;
						}

						proxyName = name;
						proxyPort = psPort;
						DataBridge.proxyName = proxyName;
						DataBridge.proxyPort = proxyPort;
						// Copies the proxy into http.proxyHost and http.proxyPort so URL
						// connections made later by this process use it too.
						Properties props = System.getProperties();
						props.setProperty("http.proxyHost",proxyName);
						props.setProperty("http.proxyPort",""+proxyPort);
						System.setProperties(props);
					}

					// An empty proxy name turns keep-alive off and clears firstCheck so the first
					// keep-alive response cannot re-enable it.
					if(proxyName != null && !proxyName.trim().equals("")) {
						writeLog("Proxy Detected: " + proxyName + ":" + proxyPort);
					}
					else {
						proxyName = null;
						proxyPort = 0;
						
						bKeepAlive_Enable = false;
						firstCheck = false;
						writeLog("Empty Proxy Setting.");
						writeLog("Non IE Browser Detected.");
						writeLog("Disable Keep-Alive");
					}
				}
				else if (DataBridge.isIE == false){
					
					proxyName = null;
					proxyPort = 0;
					
					bKeepAlive_Enable = false;
					firstCheck = false;
					writeLog("Unknown Proxy Setting.");
					writeLog("Non IE Browser Detected.");
					writeLog("Disable Keep-Alive");
				}
				else{ //no proxy setting
					proxyName = null;
					proxyPort = 0;
					writeLog("No Proxy Detected.");
					writeLog("IE Browser Detected");
				}
			}

		// Replaces any running reader. Resetting reconnect makes the first logon reply of this
		// start call sendDSReady rather than reSendRequest, and clearing DataBridge.quit lets the
		// new run loop start.
		if(connThread != null){
			connThread.stop();
			connThread = null;
		}
		reconnect = false;
		DataBridge.quit = false;
		connThread = new Thread(this);
		connThread.start();


	}

	/**
	 * Joins the three stored tokens with "+", e.g. "u+p+d"; throws if loadProxyUserInfo has not
	 * been called.
	 */
	private String getProxyUserInfo(){
		return proxyUserInfo[0] + "+" + proxyUserInfo[1] + "+" + proxyUserInfo[2];
	}

	public void loadProxyUserInfo(String up){
		proxyUserInfo = new String[3];
		StringTokenizer delim = new StringTokenizer(up,String.valueOf('\u001f'));
		if (delim.hasMoreTokens()){
			proxyUserInfo[0] = delim.nextToken();
		}
		if (delim.hasMoreTokens()){
			proxyUserInfo[1] = delim.nextToken();
		}
		if (delim.hasMoreTokens()){
			proxyUserInfo[2] = delim.nextToken();
		}
	}

	private void saveProxyUserInfo(String u, String p, String d){
		// Forwards to the applet so it can store the values; needs setDSApplet or startConnection
		// to have set the applet.
		dsApplet.setProxyUserInfo(u , p, d);
	}

	private String getCurrentTime(){
		// Hours, minutes and seconds without zero padding, e.g. "9:5:7".
		return new Date().getHours() + ":" + new Date().getMinutes() + ":" + new Date().getSeconds();
	}

	/**
	 * connect and keep reading packets until quit, or until stop, startConnection or reconnect
	 * replaces this thread: Thread.stop does not end a thread blocked in the socket read, which
	 * goes on from the catch below
	 */
	@Override
	public void run() {
		// Each start of the reader resets the failure count and connection flags before the
		// connect loop begins.
		DataBridge.addLogMsg("[DataSource] Single Connection Log Message", false, true);
		numOfConnectionFailed = 0;
		useSingleConnectionFirst = true;
		// The flag ends up as DataBridge.isSingleConnection.
		useSingleConnectionFirst = DataBridge.isSingleConnection;
		connectionDetectionPeriod = true;
		isSingleConnectionUsed = true;
		isSingleConnectionLogonSuccessed = false;
		DataBridge.addLogMsg("Uses Single Connection ", true, true);
		// Connect type 1 turns the bypass option on, so singleConnection goes straight to the
		// direct socket.
		if (DataBridge.getConnectType() == 1) {
			DataBridge.setByPassProxyOption(true);
		}
		isSingleConnectionLogonSuccessed = DataBridge.isSingleConnectionSuccessedBefore;
		InputStream connectedInputStream = null;
		// One iteration per connection: connect, then read packets until an exception. The catch
		// counts the failure and widens the backoff, and the loop connects again unless
		// DataBridge.quit is set or another thread has taken connThread.
		while (!DataBridge.quit && connThread == Thread.currentThread()) {
			try {
				writeLog("Used " + isSingleConnectionUsed + "  Num Of Failed "
						+ numOfConnectionFailed
						+ "   Used Single Connection Forever "
						+ isSingleConnectionLogonSuccessed);
				// Without a single-connection host name, connectedInputStream stays as it was. As
				// with a null return from singleConnection, the first read then throws and the
				// catch counts a failed attempt.
				if (sc_hostName != null) {
					writeLog("Single Connection");
					connectedInputStream = singleConnection();
					firstTime = false;
				} else {
					DataBridge.addLogMsg("HOST NAME FOR SINGLE CONNECTION IS "
							+ sc_hostName, true, false);
					isSingleConnectionUsed = false;
					isSingleConnectionLogonSuccessed = false;
				}
				// The two length bytes accumulate here across partial reads; a fresh content
				// buffer is made for each packet.
				byte[] packetLenbuffer = new byte[2];
				byte[] contentbuffer = null;
				int iPacketoffset = 0;
				int sPacketLen = 0;
				boolean bReceiving = false;
				while (true) {
					boolean bPacket_ReceviceOK = true;
					// 0: reading packet length, 1: reading packet content
					int iRecevice_state = 0;
					// State 0 reads the length and state 1 the body. An end of stream while
					// reading a length throws, which leaves the inner loops and reaches the catch.
					while (!bReceiving && bPacket_ReceviceOK) {
						switch (iRecevice_state) {
						case 0: {
							// Data-proxy framing: one byte gives the size n of the length field,
							// then n bytes are read as a signed big-endian number. For 0x02
							// followed by 0x01 0x2C the length is 300. A first length byte of 0x80
							// or higher makes the value negative and it is rejected.
							if (DataBridge.usingDataProxy) {
								// first byte gives the size of the length field
								int ilen = connectedInputStream.read();
								if (ilen == -1) {
									bPacket_ReceviceOK = false;
									throw new Exception("Stream Not Ready");
								}
								packetLenbuffer = new byte[ilen];
								ilen = connectedInputStream.read(packetLenbuffer,
										iPacketoffset, ilen);
								sPacketLen = new BigInteger(packetLenbuffer).intValue();
								if (sPacketLen < 0) {
									bPacket_ReceviceOK = false;
									throw new Exception("Invalid packet length: " + sPacketLen);
								}
								contentbuffer = new byte[sPacketLen];
								iPacketoffset = 0;
								iRecevice_state = 1;
								continue;
							}
							// Direct framing: two bytes in little-endian order, collected over as
							// many reads as needed. Bytes 0x2C 0x01 are reversed to 0x01 0x2C and
							// read as 300.
							int ilen = connectedInputStream.read(packetLenbuffer,
									iPacketoffset, 2 - iPacketoffset);
							if (ilen == -1) {
								bPacket_ReceviceOK = false;
								throw new Exception("Stream Not Ready");
							}
							iPacketoffset += ilen;
							if (iPacketoffset == 2) {
								dis = new DataInputStream(new ByteArrayInputStream(
										reversebytes(packetLenbuffer)));
								sPacketLen = dis.readUnsignedShort();
								// A two-byte length of zero means a four-byte little-endian length
								// follows: 0x40 0x42 0x0F 0x00 gives 1,000,000.
								if (sPacketLen == 0) {
									// a zero short length is followed by a 4-byte length
									byte[] packetSizeBuffer2 = readBytesFromInputStream(
											inputStream, 4);
									sPacketLen = byteArrayToInteger(packetSizeBuffer2);
								}
								// Only the four-byte form can be negative, when its last byte has
								// the top bit set.
								if (sPacketLen < 0) {
									bPacket_ReceviceOK = false;
									throw new Exception("Invalid packet length: " + sPacketLen);
								}
								contentbuffer = new byte[sPacketLen];
								iPacketoffset = 0;
								iRecevice_state = 1;
								continue;
							}
							// Fewer than two length bytes have arrived so far; the loop reads
							// again for the rest.
							writeLog("Invalid offset : " + iPacketoffset);
							continue;
						}
						case 1: {
							// Body reads may return any part of what remains; iPacketoffset grows
							// until it equals the length.
							int ilen = connectedInputStream.read(contentbuffer,
									iPacketoffset, sPacketLen - iPacketoffset);
							// An end of stream in mid-body drops the partial packet. The loop then
							// starts over in state 0, where the next length read meets the end of
							// stream and throws.
							if (ilen == -1) {
								bPacket_ReceviceOK = false;
								continue;
							}
							iPacketoffset += ilen;
							if (iPacketoffset == sPacketLen) {
								if (DataBridge.debugMode && serverResponseTime != -1) {
									serverResponseTime = System.currentTimeMillis()
											- serverResponseTime;
									writeLog("server response time: " + serverResponseTime);
									serverResponseTime = -1;
								}
								// The whole packet becomes a String only to test for the "Z99"
								// prefix. When parseGZipContent succeeds, the decompressed bytes
								// replace the packet. When it returns null, the packet stays
								// compressed and extractInfo's own "Z99" branch takes it.
								if (isZippedMultipleDataResponse(new String(contentbuffer))) {
									byte[] result = parseGZipContent(contentbuffer,
											sPacketLen, iPacketoffset, ilen);
									if (result != null) {
										contentbuffer = result;
										sPacketLen = contentbuffer.length;
									}
								}
								// An exception from extractInfo, such as a code that is not a
								// number, leaves the read loop. It is handled like a lost
								// connection: stream closed, failure counted, reconnect.
								extractInfo(contentbuffer, sPacketLen);
								iPacketoffset = 0;
								iRecevice_state = 0;
								contentbuffer = null;
								continue;
							}
							// A partial body is only logged, and only in develop mode; the content
							// is left out of the log line.
							if (DataBridge.isDevelopMode()) {
								if (sPacketLen < 1000) {
									writeLog("Invalid offset and Packet Length, sPacketLen="
											+ sPacketLen + ",iPacketoffset="
											+ iPacketoffset + ",contentbuffer=");
									continue;
								}
								writeLog("Invalid offset and Packet Length, sPacketLen="
										+ sPacketLen + ",iPacketoffset="
										+ iPacketoffset + ",contentbuffer=Too Large");
							}
							continue;
						}
						default:
							continue;
						}
					}
				}
			} catch (Exception e) {
				writeLog("Exception:" + e + ". D");
				e.printStackTrace();
				// Marks the stream not ready so sendRequestKeepAlive stops trying until the next
				// logon reply.
				inStreamReady = false;
				try {
					if (connectedInputStream != null) {
						connectedInputStream.close();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Keeps the counter from overflowing. Once it reaches 100000 it is set to
				// DataBridge.directRetryTime + 1, a value past the one that forces a direct
				// connection.
				if (numOfConnectionFailed >= 100000) {
					numOfConnectionFailed = DataBridge.directRetryTime + 1;
				} else {
					numOfConnectionFailed++;
				}
				// Widens the delay that singleConnection sleeps before the next attempt;
				// reconnectPeriod shows the sequence.
				if (reconnectPeriod < 3000) {
					reconnectPeriod += 1000;
				} else if (reconnectPeriod < 30000) {
					reconnectPeriod += 5000;
				}
			}
		}
	}

	public String printKeepAliveMessage(String argString) {
			// Removes the "~appID" suffix numberRequest adds and logs the application name. For
			// "C1=X,1~23" it logs "C1=X,1" with the name of app 23 and returns "C1=X,1"; text
			// without "~" comes back unchanged.
			String msg = "[DataSource]sendRequestKeepAlive(";
			String msgEnd = ")";
			int sep = argString.indexOf("~");
			if (sep > -1) {
				msgEnd += "), App: " + DataBridge.getAppName(argString.substring(sep + 1));

				argString = argString.substring(0, sep);
			}
			msg += argString + msgEnd;
			writeLog(msg);
		return argString;
	}

	public synchronized void sendRequestForSingleConnection(String argString) {
		// Synchronized, so writes from different threads do not interleave on the socket. A blank
		// request, such as the empty string sendDummyRequest queues, is not written.
		argString = printKeepAliveMessage(argString);
		if (argString == null || argString.trim().length() <= 0)
			return;
		// The server reads one request per CRLF-terminated line.
		argString = argString + DELIMITER;
		try {
			// With no socket the request is dropped. A write IOException is swallowed, so the loss
			// shows up only when the reader thread fails and reconnects.
			if (streamSocket != null) {
				if (outputStream == null) {
					outputStream = streamSocket.getOutputStream();
				}
				outputStream.write(argString.getBytes());
				outputStream.flush();
			}
		} catch (IOException ex) {

		}
	}

	/**
	 * get the data from inputStream once
	 */
	protected void readAndProcessInputStream(InputStream inputStream,
			DataType dataType, boolean hasNoLength, int originalDataSize) {
		// Reads one packet from the stream and passes it to extractInfo. With hasNoLength, the
		// whole stream up to its end is taken as the packet, which suits the unzipped content of a
		// "Z99" packet.
		byte[] contentBuffer = null;
		int packetSize = 0;
		boolean hasError = false;
		// read the data from inputStream
		try {
			// Same framing as run: a two-byte little-endian length, where zero means a four-byte
			// one follows. byteArrayToInteger treats byte 0 as least significant, the order run
			// gets by reversing.
			if (!hasNoLength) {
				byte[] packetSizeBuffer = readBytesFromInputStream(inputStream,
						2);
				packetSize = byteArrayToInteger(packetSizeBuffer);
				if (packetSize == 0) {
					byte[] packetSizeBuffer2 = readBytesFromInputStream(
							inputStream, 4);
					packetSize = byteArrayToInteger(packetSizeBuffer2);
				}
				if (packetSize < 0) {
					throw new IOException("Invalid packet length: " + packetSize);
				}
				contentBuffer = readBytesFromInputStream(inputStream,
						packetSize);
			} else {
				try {
					contentBuffer = readBytesFromInputStream(inputStream, -1);
					packetSize = contentBuffer.length;
				} catch (IOException e) {
						writeLog("Error when reading bytes without length");
					throw e;
				}

			}

		} catch (SocketException ex) {
			// Socket errors only log, and only on the reader thread; the packet is skipped.
			hasError = true;
			if (connThread == Thread.currentThread()) {
					writeLog("Socket Exception");
			}
		} catch (IOException ex) {
			hasError = true;
			if (connThread == Thread.currentThread()) {
				// On the raw stream an IO error closes it; for unzipped content it is only logged
				// as a parsing error.
				if (dataType.equals(DataType.TcpData)) {
						writeLog("IO Exception");
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (connThread == Thread.currentThread()
						&& dataType.equals(DataType.UnzippedData)) {
						writeLog("Parsing error");
				}
			}
		}
		if (!hasError) {
			try {
				// Unlike the read loop in run, errors from extractInfo are logged here and not
				// passed on, so a bad inner packet does not drop the connection.
				extractInfo(contentBuffer, packetSize);
			} catch (Exception ex) {
				writeLog("Extract Info Error");
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns exactly len bytes, looping over short reads, and throws IOException if the stream
	 * ends first. A len of zero or less reads to the end of the stream instead of returning an
	 * empty array.
	 */
	protected byte[] readBytesFromInputStream(InputStream is, int len)
			throws IOException {
		byte[] result = null;
		int totalLen = 0;

		if (len > 0) {
			result = new byte[len];
			while (totalLen != len) {
				int currentReadSize = is.read(result, totalLen, len - totalLen);
				if (currentReadSize == -1) {
						writeLog("Stream Not Ready / Stream Ended, reading "
								+ totalLen + "B of" + len + "B");
					throw new IOException("Stream Not Ready / Stream Ended");
				}
				totalLen += currentReadSize;
				// A read never returns more than requested, so this is only a guard on the running
				// total.
				if (totalLen > len) {
					throw new IOException("Invalid len, read " + totalLen
							+ "B of" + len + "B");
				}
			}
		} else {
			result = getAllFromInputStream(is);
		}
		return result;
	}

	private String[] extractErrorSubjectCodePair(byte[] contentbuffer,
			int sPacketLen) {
		// A decoding failure leaves the content empty, which yields the pair ["", ""].
		String content = "";
		try {
			content = new String(contentbuffer, 0, sPacketLen,
					DataBridge.encoding);
		} catch (Exception e) {

		}
		return extractErrorSubjectCodePair(content);
	}

	private String[] extractErrorSubjectCodePair(String content) {
		if (content == null) {
			return new String[] { "", "" };
		}

		try {
			String errorSubject = content.trim();
			String errorMessage = "";
			// Subject and error code are separated by '|'
			String[] errorSplitSegments = content.trim().split("\\|");
			if (errorSplitSegments.length == 2) {
				errorMessage = errorSplitSegments[1].trim();
			}
			// Subject is the last segment before the '|'
			String[] subjectSplitSegments = errorSplitSegments[0]
					.split(String.valueOf((char) 31));
			errorSubject = subjectSplitSegments[subjectSplitSegments.length - 1]
					.trim();
			writeLog("Extract error subject:" + errorSubject
					+ ", error code message:" + errorMessage);
			return new String[] { errorSubject, errorMessage };
		} catch (Exception e) {
			writeLog("Failed to get error subject message pair from: "
					+ content);
			return new String[] { content, "" };
		}

	}

	/**
	 * "E12" becomes "(E12)" for appending to log lines; null or blank gives "".
	 */
	private String getErrorCodeMessage(String errorCode) {
		if (errorCode == null || errorCode.trim().isEmpty()) {
			return "";
		} else {
			return "(" + errorCode + ")";
		}
	}

	/**
	 * Dispatches one packet on its first byte: 'R' or 'U' carry a numeric code up to the first
	 * comma, 'M' carries server messages, 'Z' compressed data, and anything else is logged.
	 * sPacketLen, not the array length, bounds the parsing, and an empty array throws.
	 */
	public void extractInfo(final byte[] contentbuffer, int sPacketLen)
			throws Exception {
		if (contentbuffer[0] == 'R' || contentbuffer[0] == 'U') {
			// logon information receive
			int pos = 1;
			int commaPos = 0;
			while (pos < sPacketLen) {
				if (contentbuffer[pos] == ',') {
					break;
				}
				++pos;
			}
			// The code sits between the first byte and the first comma, so "R14,..." gives 14.
			// Text that is not a number throws NumberFormatException to the caller.
			String sMsgType = new String(contentbuffer, 1, pos - 1,
					"ISO-8859-1");
			short iMsgCode = Short.parseShort(sMsgType, 10);
			String content = null;
			StringTokenizer cTokenizer = null;
			StringTokenizer pTokenizer = null;
			switch (iMsgCode) {
			// Code 0 is the logon reply. The double- and single-connection branches parse it the
			// same way except for the encoding and the position of the session id.
			case 0:
				
				
				if(!isSingleConnectionUsed){
					StringTokenizer stk;
					StringTokenizer stk2;

					// pos moves on from the comma to the first '=', and commaPos scans from the
					// start to the first comma; the flag is the text between them. In "R0,1=..."
					// commaPos is 2, pos is 4 and the flag is "1".
					for (;pos < sPacketLen;pos ++){
						if (contentbuffer[pos] =='='){
							break;
						}
					}
					for (;commaPos < sPacketLen;commaPos ++){
						if (contentbuffer[commaPos] == ','){
							break; 
						}
					}
					String successOrFail = new String(contentbuffer,commaPos+1,pos-commaPos-1 );

					// The double-connection reply is decoded as Big5, the single-connection one
					// with DataBridge.encoding.
					content = new String(contentbuffer , pos +1 , sPacketLen-pos-1,"Big5");
					writeLog("Content R0 " + content);
					// The second 0x1E-separated field holds "^"-joined name=value pairs put into
					// DataBridge.SSProperty, so "k1=v1^k2=v2" stores k1 and k2. A pair without "="
					// is skipped, and "a=b=c" stores only a mapped to b.
					pTokenizer = new StringTokenizer(content, String.valueOf((char) 30));
					String pName = null;
					String pValue = null;

					if(pTokenizer.hasMoreTokens()){
						pTokenizer.nextToken();
						if(pTokenizer.hasMoreTokens()){
							stk = new StringTokenizer(pTokenizer.nextToken(),"^");				
							while(stk.hasMoreTokens()){
								stk2 = new StringTokenizer(stk.nextToken(),"=");
								if(stk2.countTokens()>= 2){
									pName = stk2.nextToken();
									pValue =stk2.nextToken();	
									DataBridge.SSProperty.put(pName,pValue);
								}
							}
						}
					}
					
					
					// In double mode the first 0x1F-separated token of the content is the session
					// id; the single-connection branch reads the server name first and the session
					// id second.
					cTokenizer = new StringTokenizer(content, String.valueOf((char) 31));
					if(cTokenizer.hasMoreTokens()){
						sessionID = cTokenizer.nextToken().trim();
					}
					
					// Any flag other than "1" is a failure. Returning here does not set
					// inStreamReady and skips the ready and resend step below.
					if(!successOrFail.trim().equalsIgnoreCase("1")){
						String[] errorSubjectCodePair = extractErrorSubjectCodePair(sessionID);
						sessionID = errorSubjectCodePair[0];
						String errorCodeMessage = getErrorCodeMessage(errorSubjectCodePair[1]);
						if(sessionID.equalsIgnoreCase("Failed")){
							writeLog("[extractinfo]R0 Failed"+ errorCodeMessage);
							DataBridge.loginFailed(0);
							return ;	
						}else if(sessionID.equalsIgnoreCase("LogonAgentFailed")){
							writeLog("logon agent failed" + errorCodeMessage); 
							inputStream.close();
							return ;
							}else if(sessionID.equalsIgnoreCase("IPNotInCN")){
								writeLog("IPNotInCN" + errorCodeMessage); 
								DataBridge.setCNDiscountFail(errorCodeMessage);
								return ;
							}else if(sessionID.equalsIgnoreCase("IPHandlerFailed")){
								writeLog("IPHandlerFailed" + errorCodeMessage); 
								inputStream.close();
								return ;
							}
						// Failure subjects not named above are only logged in double mode; the
						// single-connection branch also closes the stream.
						writeLog("Stream response error"+errorCodeMessage);
						return ;
					}
					else{// double connection success logon
						DataBridge.setConnectionType("double");
						writeLog("Logon Successful");
						DataBridge.addLogMsg("[DataSource] Logon Successful (Double Connection)", true, true);
						// Mails the saved log once, since sendOutMail clears needSaveLog.
						if (DataBridge.needSaveLog == true){
							this.sendOutMail();
						}
						logonSuccessed = true;
						// Stopping the monitor keeps it from dropping a connection that has now
						// logged on.
						if (monitor != null) {
							monitor.stop();
							monitor = null;
						}
						if(!DataBridge.isQSMWorkspace){
							DataBridge.initDropDownManager();
						}
						// At most one LPManager is created, and only outside snapshot mode when it
						// is enabled in the configuration.
						if ((!DataBridge.snapshot) && (DataBridge.isLPEnabledFromConfig)
								&& (DataBridge.LPManager_2 == null)) {
							DataBridge.LPManager_2 = new LPManager();
						}
					}
					
				}
				else{// single connection logon
				
				
				for (; pos < sPacketLen; ++pos) {
					if (contentbuffer[pos] == '=') {
						break;
					}
				}
				for (; commaPos < sPacketLen; ++commaPos) {
					if (contentbuffer[commaPos] == ',') {
						break;
					}
				}
				String successOrFail = new String(contentbuffer, commaPos + 1,
						pos - commaPos - 1);			
				content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1,
						DataBridge.encoding);
				writeLog("Content R0 " + content);
				pTokenizer = new StringTokenizer(content,
						String.valueOf((char) 30));
					
				String pName = null;
				String pValue = null;

				if (pTokenizer.hasMoreTokens()) {
					pTokenizer.nextToken();
					if (pTokenizer.hasMoreTokens()) {
						StringTokenizer stk = new StringTokenizer(
								pTokenizer.nextToken(), "^");
						while (stk.hasMoreTokens()) {
							StringTokenizer stk2 = new StringTokenizer(
									stk.nextToken(), "=");
							if (stk2.countTokens() >= 2) {
								pName = stk2.nextToken();
								pValue = stk2.nextToken();
								DataBridge.SSProperty.put(pName, pValue);
							}
						}
					}
				}
	
				cTokenizer = new StringTokenizer(content, String.valueOf((char) 31));
				if (cTokenizer.hasMoreTokens()) {
					// The first token names the server that answered. DataBridge gets it, and
					// sendNewRequest and sendRequestKeepAlive build their host from it.
					ISServer = cTokenizer.nextToken().trim();
					DataBridge.setServerName(ISServer);
				}
				writeLog("ISServer: " + ISServer);
				if (cTokenizer.hasMoreTokens()) 
				{sessionID = cTokenizer.nextToken().trim();}
				
				if (!successOrFail.trim().equalsIgnoreCase("1")) {
					String[] errorSubjectMessagePair = extractErrorSubjectCodePair(sessionID);
					sessionID = errorSubjectMessagePair[0];
					String errorCodeMessage = getErrorCodeMessage(errorSubjectMessagePair[1]);
					if (sessionID.equalsIgnoreCase("Failed")) {
						writeLog("[extractinfo]R0 Failed" + errorCodeMessage);
						DataBridge.loginFailed(0);
						return;
					} else if (sessionID.equalsIgnoreCase("LogonAgentFailed")) {
						writeLog("logon agent failed" + errorCodeMessage);
						// Closing the single-connection input stream makes the reader's next read
						// fail, so the connect loop starts over.
						inputStream.close();
						return;
					} else if (sessionID.equalsIgnoreCase("IPNotInCN")) {
						writeLog("IPNotInCN" + errorCodeMessage);
						DataBridge.setCNDiscountFail(errorCodeMessage);
						return;
					} else if (sessionID.equalsIgnoreCase("IPHandlerFailed")) {
						writeLog("IPHandlerFailed" + errorCodeMessage);
						inputStream.close();
						return;
					}
					writeLog("Stream response error:" + sessionID + errorCodeMessage);
					// Any other failure closes the stream as well, so the connect loop tries
					// again.
					inputStream.close();
					return;
				} else {
					// The label reflects how this logon got through: a known proxy with bypass on
					// gives "single_Direct", a known proxy without bypass gives "single_Proxy",
					// and anything else gives "single".
					if (DataBridge.proxyName != null && DataBridge.getByPassProxyOption() == true
							&& connectionDetectionPeriod == true)
						DataBridge.setConnectionType("single_Direct");
					else
						if (DataBridge.proxyName != null && DataBridge.getByPassProxyOption() == false && connectionDetectionPeriod == true)
							DataBridge.setConnectionType("single_Proxy");
					else
						DataBridge.setConnectionType("single");
					isSingleConnectionLogonSuccessed = true;
					logonSuccessed = true;
					if (monitor != null) {
						monitor.stop();
						monitor = null;
					}
					if(!DataBridge.isQSMWorkspace){
						DataBridge.initDropDownManager();
					}
					if ((!DataBridge.snapshot) && (DataBridge.isLPEnabledFromConfig)
							&& (DataBridge.LPManager_2 == null)) {
						DataBridge.LPManager_2 = new LPManager();
					}
				}
			}// single connection logon close;
					// Both branches reach this after a successful logon. The first time,
					// DataBridge.sendDSReady tells the applications the stream is ready; after
					// that, outside snapshot mode, reSendRequest registers again the pages they
					// still show.
					inStreamReady = true;
					if (reconnect) {
						if (!DataBridge.snapshot) {
							reSendRequest();
						}
					} else {
						DataBridge.sendDSReady(inStreamReady);
					}
					reconnect = true;
					// The data proxy receives the raw logon reply bytes.
					if  (DataBridge.dataProxy != null)
						DataBridge.dataProxy.setServerLogonResponse(contentbuffer);
					break;
				
			// Code 14 and all other codes go to DataBridge with the whole packet and the parsed
			// code.
			case 14:
				DataBridge.extractInfo(contentbuffer , sPacketLen ,iMsgCode);
				break;

			default:
				DataBridge.extractInfo(contentbuffer , sPacketLen , iMsgCode);
				break;
			}

		} else if (contentbuffer[0] == 'M') {
			String[] errorSubjectCodePair = extractErrorSubjectCodePair(
					contentbuffer, sPacketLen);
			String errorCodeMessage = getErrorCodeMessage(errorSubjectCodePair[1]);
			// The second byte selects the message; only M2 has an effect, and the others are
			// logged with any error code.
			switch (contentbuffer[1]) {
			case '1':
				writeLog("M1 received." + errorCodeMessage);
				break;
			case '2':
				writeLog("M2 received: Duplicate Logon." + errorCodeMessage);
				// Setting quit ends run's connect loop at its next test, so no reconnect follows
				// once this connection drops.
				DataBridge.quit = true;
				DataBridge.duplicateLogon(errorCodeMessage);
				break;
			case '3':
				writeLog("M3 received." + errorCodeMessage);
				break;
			}
		}

		else if (contentbuffer[0] == 'Z') {
			// Reads the first three bytes as ISO-8859-1 characters. Only "Z99" is handled:
			// everything after those three bytes is decompressed and processed as one packet
			// without a length prefix, which calls extractInfo again.
			char[] charArray = new char[3];
			InputStreamReader inReader = new InputStreamReader(
					new ByteArrayInputStream(contentbuffer), "ISO-8859-1");
			inReader.read(charArray, 0, 3);
			String str = new String(charArray);
			if (str.equals("Z99")) {
				GZIPInputStream zipInputStream = new GZIPInputStream(
						new ByteArrayInputStream(contentbuffer, 3,
								contentbuffer.length - 3));
				readAndProcessInputStream(zipInputStream, DataType.UnzippedData,
						true, sPacketLen);
			}
		} else {
			// The two bytes are appended as decimal numbers, so "XY" logs as "8889".
			writeLog("unrecognized data received : " + contentbuffer[0]
					+ contentbuffer[1]);
		}
	}

    /**
     * Reads to the end of the stream in 128-byte chunks, growing the result by copying. It returns
     * an array of exactly the bytes read, or an empty one; reads of 128 and then 50 bytes give a
     * 178-byte array.
     */
    protected byte[] getAllFromInputStream(InputStream is) throws IOException {
        int bufferSize = 128;
        byte[] b = new byte[bufferSize];
        byte[] bytes = new byte[0];
        int thisReadCount = 0;
        int lastReadCount = 0;
        int totalReadCount = 0;
        do {
            lastReadCount = totalReadCount;
            thisReadCount = is.read(b);
            if (thisReadCount == -1) {
                if (totalReadCount == 0) {
                    return new byte[0];
                }
                byte [] output = new byte[totalReadCount];
                System.arraycopy (bytes, 0, output, 0, totalReadCount);
                return output;
            }
            totalReadCount += thisReadCount;
            if (lastReadCount == 0) {
                bytes = new byte[totalReadCount];
                System.arraycopy (b, 0, bytes, lastReadCount, thisReadCount);
            } else {
                byte [] old = bytes;
                bytes = new byte[totalReadCount];
                System.arraycopy (old, 0, bytes, 0, lastReadCount);
                System.arraycopy (b, 0, bytes, lastReadCount, thisReadCount);
            }
        } while (true);
    }

    /**
     * Little-endian: byte i is shifted by 8*i, so [0x2C, 0x01] gives 300. With four bytes and the
     * top bit of the last one set, the result is negative.
     */
    protected int byteArrayToInteger(byte[] b) {
        int result = 0;
        for (int i = 0; i < b.length; i++) {
            result |= (b[i] & 0x00ff) << (i * 8);
        }
        return result;
    }

    /**
     * Restarts the reader only when the downstream of the current mode exists, and sets reconnect
     * so the next logon reply resends open pages. Exceptions here are ignored.
     */
    public void reconnect() {
        if (isSingleConnectionUsed) {
            if (inputStream != null) {
                try {
                    writeLog("JDN Re-Start connThread");
                    if (connThread != null) {
                        connThread.stop();
                        connThread = null;
                    }
                    reconnect = true;
                    DataBridge.quit = false;
                    connThread =  new Thread(this);
                    connThread.start();
                } catch (Exception ex) {
                }
            }
        } else {
            if (dsInputStream != null) {
                try {
                    writeLog("JDN Re-Start connThread");
                    if (connThread != null) {
                        connThread.stop();
                        connThread = null;
                    }
                    reconnect = true;
                    DataBridge.quit = false;
                    connThread =  new Thread(this);
                    connThread.start();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Stops the reader and closes the shared streams and socket, then stops the sender. An
     * exception part way through skips the remaining closes.
     */
    public void stop() {
        writeLog("stop connThread at stop ");
        inStreamReady = false;

        if (connThread != null) {
            connThread.stop();
        }
        connThread = null;

        try {
            if (outputStream != null) {
                outputStream.close();
            }

            if (bufferedReader != null) {
                bufferedReader.close();
            }

            if (isr != null) {
                isr.close();
            }

            if (streamSocket != null) {
                streamSocket.close();
                streamSocket = null;
            }

            if (inputStream != null) {
                inputStream.close();
            }

            if (sender != null) {
                sender.SendRequest("C3=1~14");
                sender.setStop();
                sender = null;
            }
        } catch (Exception e) {
            inStreamReady = false;
        }
    }

    /**
     * Closes the double-connection downstream; the monitor calls this in double mode when no logon
     * reply came in time.
     */
    public static void clearDCDownStream() {
        if (dsInputStream != null) {
            try {
                dsInputStream.close();
            } catch (IOException e) {
            }
            dsInputStream = null;
        }
    }

    /**
     * Closes the upstream of the current mode. In single mode that is the reader's own socket, so
     * the reader fails and reconnects; singleConnection calls this first to discard the previous
     * socket.
     */
    public static void clearRequestSocket() {
        if (isSingleConnectionUsed) {
            writeLog("clear Request Socket(For Single Connection).");

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
                outputStream = null;
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
                inputStream = null;
            }

            if (streamSocket != null) {
                try {
                    streamSocket.close();
                } catch (IOException e) {
                }
                streamSocket = null;
            }
        } else {
            writeLog("clear Request Socket(For Double Connection).");

            // In double mode only the upstream is closed, and streamURL is cleared so the next
            // one-shot request is built with the current server name.
            if (usOutputStream != null) {
                try {
                    usOutputStream.close();
                } catch (IOException e) {
                }
                usOutputStream = null;
            }

            if (usInputStream != null) {
                try {
                    usInputStream.close();
                } catch (IOException e) {
                }
                usInputStream = null;
            }

            if (streamSocket != null) {
                try {
                    streamSocket.close();
                } catch (IOException e) {
                }
                streamSocket = null;
            }

            if (streamURL != null) {
                streamURL = null;
            }
        }
    }

    public void reSendRequest() {
        // Replays pages and the news request, clearing the double-mode upstream first.
        reSendRequest(true, true);
    }

    /**
     * Called after a later logon reply. Each application id with a registered client has its
     * remembered page sent again: most ids go through sendRequest with no page to drop, and others
     * rebuild or reconnect their component.
     */
    public void reSendRequest(boolean requestNewsheadlien, boolean clearSocket) {
        writeLog("Start Resend Streaming Request After Re-Login or Reconnection");

        // clear socket for double connection
        if (clearSocket && (isSingleConnectionUsed == false)) {
            writeLog("ResendRequest function to clear request socket");
            clearRequestSocket();
        }

        // Per-id exceptions are swallowed and printed only in debug mode, so one failing
        // application does not stop the rest.
        for (int appID = 0; appID < 101; appID++) {
            try {
                if (DataBridge.getInfoClient(appID) != null) {
                    switch (appID) {
                        // Ids 0 and 33 ask for the whole info bar; snapshot mode skips them.
                        case 0:
                        case 33:
                            if (!DataBridge.snapshot) {
                                sendRequest(null, null, appID);
                            }
                            break;
                        // Id 6 replays the page stored under id 79 when there is one, sending it
                        // as id 79.
                        case 6:
                            if (page_GeneralWorkSpace[79] != null) {
                                sendRequest(null, page_GeneralWorkSpace[79], 79);
                            } else {
                                sendRequest(null, page_GeneralWorkSpace[appID], appID);
                            }
                            break;
                        case 12:
                            DataBridge.requestWatchList(true);
                            break;
                        case 13:
                            ((NewCharts) DataBridge.getInfoClient(appID)).rebuild();
                            break;
                        case 18:
                        case 19:
                        case 46:
                        case 47:
                            if (!DataBridge.snapshot) {
                                ((TickChartComponent) DataBridge.getInfoClient(appID)).reconnect();
                            }
                            break;
                        // The market summary, id 21, is sent only when the caller asks for the
                        // news request.
                        case 21:
                            if(requestNewsheadlien == true)
                            {
                                sendRequest(null, null, appID);
                            }
                            break;
                        case 23:
                            if (!DataBridge.snapshot) {
                                DataBridge.getInfoClient(appID).dsReady(true);
                            }
                            break;
                        case 31:
                            requestQSMWatchList();
                            break;
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                            DataBridge.getInfoClient(appID).dsReady(true);
                            break;
                        case 52:
                            ((LPConByUnderlying) DataBridge.getInfoClient(appID)).reconnect();
                            break;
                        case 53:
                        case 54:
                        case 56:
                            ((LPPanel) DataBridge.getInfoClient(appID)).reconnect();
                            break;
                        // With no page remembered, the default case of numberRequest builds
                        // nothing for most ids, so nothing is sent.
                        default:
                            sendRequest(null, page_GeneralWorkSpace[appID], appID);
                            break;
                    }
                }
            } catch (Exception e) {
                if (DataBridge.debugMode) {
                    e.printStackTrace();
                }
            }
        }

        // resend multi-quote requests for the current app
        int currentApp = DataBridge.getCurrentAppID();
        int[] multiQuoteApps = new int[]{
            (DataBridge.warrantPower == true) ? 84 : 83,
            86,
            88
        };
        // For the multi-quote view now in front, each window slot is replayed with its position as
        // wsPos. For A-share pages, a second call passes the page from A2HStockMapping as the page
        // to drop, with no page to register, under the id from mapToASharesMultiQuoteAppID.
        if (DataBridge.isMultiQuoteApp(currentApp)) {
            // A copy, so the replay is not affected when numberRequest rewrites the slots it is
            // reading.
            String[] multiQuoteAppPages = getMultiQuoteAppPages(currentApp);
            if (multiQuoteAppPages != null) {
                for (int i = 0; i < multiQuoteAppPages.length; i++) {
                    sendRequest(null, multiQuoteAppPages[i], DataBridge.mapToMultiQuoteAppID(currentApp), i);
                    if (DataBridge.isAShare(multiQuoteAppPages[i])) {
                        sendRequest(DataBridge.A2HStockMapping(multiQuoteAppPages[i]), null, DataBridge.mapToASharesMultiQuoteAppID(currentApp), i);
                    }
                }
            }
        }
    }

    /**
     * Returns a copy of the slot array for the view: 83 to 85 get the 4-quote slots, 86 and 87 the
     * 8-quote slots, 88 and 89 the 25-quote slots. Other ids give null.
     */
    public String[] getMultiQuoteAppPages(int appID) {
        String[] result = null;
        switch (appID) {
            case 83:
            case 84:
            case 85:
                if (page_GeneralWorkSpace_4Stock != null) {
                    result = page_GeneralWorkSpace_4Stock.clone();
                }
                break;

            case 86:
            case 87:
                if (page_GeneralWorkSpace_8Stock != null) {
                    result = page_GeneralWorkSpace_8Stock.clone();
                }
                break;

            case 88:
            case 89:
                if (page_GeneralWorkSpace_25Stock != null) {
                    result = page_GeneralWorkSpace_25Stock.clone();
                }
                break;
        }

        return result;
    }

    /**
     * Queues an empty request. The single-connection writer skips blank text, so only the
     * double-connection path sends anything.
     */
    public void sendDummyRequest() {
        if (DataBridge.debugMode) {
            writeLog("send dummy request to keep upstream stable.");
        }
        if (sender != null) {
            sender.SendRequest("");
        }
    }

    /**
     * needReg false builds the drop text from DataBridge; true sends "C1=reg,fid" and records the
     * page. Either way reg becomes the remembered page for appID, and the request goes out tagged
     * "~23" whatever appID is.
     */
    public void sendOptionListRequest(boolean needReg, String reg, String fid, int appID) {
        String argString = null;
        String unregContent = null;
        if (needReg == false) {
            if (reg != null) {
                argString = "C6=" + reg + "," + fid;
                argString = DataBridge.getUnRegContent(reg, fid, false, appID);
            }
        } else {
            if (reg != null) {
                argString = "C1=" + reg + "," + fid;
                DataBridge.addPageInUse(reg, fid, false, appID);
            }
        }
        if (appID < 101) {
            page_GeneralWorkSpace[appID] = reg;
        }

        if (argString != null && sender != null) {
            sender.SendRequest(argString + "~" + 23);
        }
    }

    /**
     * Drop text for the page under app 34's template; an empty result becomes null so callers can
     * test for it.
     */
    private String unregQSM_PreviousInfo_InAdvance(String unReqPage) {
        String unRegStr1 = null;
        unRegStr1 = DataBridge.getUnRegContent(unReqPage, templateid[34], true, 34);
        if (unRegStr1 != null && unRegStr1.length() > 0) {
            return unRegStr1;
        } else {
            return null;
        }
    }

    /**
     * Checks the tick charts 18, 19, 46 and 47: a chart whose current RIC, in delayed form, equals
     * the page yields drop text under that chart's template. Chart 18's text wins; otherwise the
     * last of 19, 46 and 47 that matched is returned, e.g. 47 when both 19 and 47 match. No match
     * gives null.
     */
    private String unregMTC_InAdvance(String unReqPage) {
        TickChartComponent tc = (TickChartComponent) DataBridge.getInfoClient(18);
        String mtc_page = null;
        String unRegStr1 = null;
        String unRegStr2 = null;
        if (tc != null) {
            mtc_page = updateRIC4DelaySnapshotPackage(tc.getCurrentRIC());
            if (mtc_page != null && unReqPage != null && mtc_page.compareTo(unReqPage) == 0) {
                unRegStr1 = DataBridge.getUnRegContent(unReqPage, templateid[18], true, 18);
                if (DataBridge.debugMode) {
                    writeLog("unreg MTC1 in advance : " + unRegStr1);
                }
            }
        }
        tc = (TickChartComponent) DataBridge.getInfoClient(19);
        if (tc != null) {
            mtc_page = updateRIC4DelaySnapshotPackage(tc.getCurrentRIC());
            if (mtc_page != null && unReqPage != null && mtc_page.compareTo(unReqPage) == 0) {
                unRegStr2 = DataBridge.getUnRegContent(unReqPage, templateid[19], true, 19);
                if (DataBridge.debugMode) {
                    writeLog("unreg MTC2 in advance : " + unRegStr2);
                }
            }
        }
        tc = (TickChartComponent) DataBridge.getInfoClient(46);
        if (tc != null) {
            mtc_page = updateRIC4DelaySnapshotPackage(tc.getCurrentRIC());
            if (mtc_page != null && unReqPage != null && mtc_page.compareTo(unReqPage) == 0) {
                unRegStr2 = DataBridge.getUnRegContent(unReqPage, templateid[46], true, 46);
                if (DataBridge.debugMode) {
                    writeLog("unreg MTC2-DS in advance : " + unRegStr2);
                }
            }
        }
        tc = (TickChartComponent) DataBridge.getInfoClient(47);
        if (tc != null) {
            mtc_page = updateRIC4DelaySnapshotPackage(tc.getCurrentRIC());
            if (mtc_page != null && unReqPage != null && mtc_page.compareTo(unReqPage) == 0) {
                unRegStr2 = DataBridge.getUnRegContent(unReqPage, templateid[47], true, 47);
                if (DataBridge.debugMode) {
                    writeLog("unreg MTC2-DS in advance : " + unRegStr2);
                }
            }
        }

        if (unRegStr1 != null && unRegStr1.length() > 0) {
            return unRegStr1;
        } else if (unRegStr2 != null && unRegStr2.length() > 0) {
            return unRegStr2;
        } else {
            return null;
        }
    }

    /**
     * Every later request for app 34 uses template "41".
     */
    public void changeTemplateForQSMBasic() {
        templateid[34] = "41";
    }

	public long sendTableRicRequest(String unReqPage, String reqPage, int appID) {
		// Takes the shared numbering lock so its sequence numbers and their registrations stay
		// paired with those of the other request methods.
		synchronized (numbering) {
			return numberTableRicRequest(unReqPage, reqPage, appID);
		}
	}

	private long numberTableRicRequest(String unReqPage, String reqPage, int appID) {
		String argString = null;
		// Numbers restart at 1 once they reach 999. The check runs once per call, so a call that
		// takes several numbers can go past 999.
		if (seqNo >= 999) {
			seqNo = 1;
		}
		boolean addRegToHash = true;
		// Snapshot requests are one-shot, so their pages are not recorded in DataBridge.
		if (DataBridge.snapshot) {
			String requestType = "D";
			addRegToHash = false;
		}
		switch (appID) {
			case 4 :
			case 45 : {
				// unReqPage is a ";"-separated list here. Pages in pages_PriceAlert or equal to
				// the current stock of app 13 or app 93 go into one C6 part with a fixed field
				// list, and the rest into one C2 part. With A in pages_PriceAlert, "A;B" gives
				// "C6=A,1,304,285,286,372,373,2260^C2=B".
				String requestType = DataBridge.snapshot ? "D" : "B";
				if (!DataBridge.snapshot && unReqPage != null) {
					StringTokenizer stk = new StringTokenizer(unReqPage, ";");
					StringBuffer pPA = new StringBuffer();
					StringBuffer npPA = new StringBuffer();

					String c6part = null, c2part = null;
					pPA.setLength(0);
					npPA.setLength(0);

					// price-alert pages and the current stock pages go to C6, the rest to C2
					while (stk.hasMoreTokens()) {
						String currentToken = stk.nextToken();
						// && binds tighter than ||, so each app's page comparison runs only when
						// that app has a last page.
						if (pages_PriceAlert.containsKey(currentToken)
								|| DataBridge.getLastPage(13) != null
								&& currentToken.equals(DataBridge.getStockRicnameFromPageNo(DataBridge
										.getLastPage(13)))
								|| DataBridge.getLastPage(93) != null
								&& currentToken.equals(DataBridge.getStockRicnameFromPageNo(DataBridge
										.getLastPage(93)))) {
							pPA.append(currentToken + ";");
						} else {
							npPA.append(currentToken + ";");
						}
					}
					if (pPA.length() > 0) {
						pPA.delete(pPA.length() - 1, pPA.length());
						c6part = "C6=" + pPA + ",1,304,285,286,372,373,2260";
					}
					if (npPA.length() > 0) {
						npPA.delete(npPA.length() - 1, npPA.length());
						c2part = "C2=" + npPA;
					}

					if (c6part != null && c2part != null) {
						argString = c6part + "^" + c2part;
					} else if (c6part != null && c2part == null) {
						argString = c6part;
					} else if (c6part == null && c2part != null) {
						argString = c2part;
					}

				}
				if (reqPage != null) {
					if (argString != null && argString.length() > 0) {
						argString = argString + "^";
					} else {
						argString = "";
					}
					// The request has the form type + "10," + number + "=" + pages + "," +
					// template; with seqNo 7 and page X this is "B10,7=X,54". The number is
					// recorded so replies can be matched to the app.
					argString = argString + requestType + "10," + (seqNo++) + "=" + reqPage + "," + 54;
					if (addRegToHash) {
						DataBridge.addPageInUse(reqPage, "54", true, appID);
					}
					DataBridge.addSeqNoInUse(seqNo - 1, appID, DataBridge.getQuoteType(appID));
				}
				break;
			}
			// Like the case above, except that only the current stock of app 13 with ".HK"
			// appended is kept for C6, and the request names template 55.
			case 17 :
			case 30 : {
				String requestType = DataBridge.snapshot ? "D" : "B";
				if (!DataBridge.snapshot && unReqPage != null) {
					StringTokenizer stk = new StringTokenizer(unReqPage, ";");
					StringBuffer pPA = new StringBuffer();
					StringBuffer npPA = new StringBuffer();

					String c6part = null, c2part = null;
					pPA.setLength(0);
					npPA.setLength(0);

					while (stk.hasMoreTokens()) {
						String currentToken = stk.nextToken();
						if (pages_PriceAlert.containsKey(currentToken)
								|| DataBridge.getLastPage(13) != null
								&& currentToken.equals(DataBridge.getLastPage(13) + ".HK")) {
							pPA.append(currentToken + ";");
						} else {
							npPA.append(currentToken + ";");
						}
					}
					if (pPA.length() > 0) {
						pPA.delete(pPA.length() - 1, pPA.length());
						c6part = "C6=" + pPA + ",304,285,286,301,302,1,1852";
					}
					if (npPA.length() > 0) {
						npPA.delete(npPA.length() - 1, npPA.length());
						c2part = "C2=" + npPA;
					}

					if (c6part != null && c2part != null) {
						argString = c6part + "^" + c2part;
					} else if (c6part != null && c2part == null) {
						argString = c6part;
					} else if (c6part == null && c2part != null) {
						argString = c2part;
					}

				}
				if (reqPage != null) {
					if (argString != null && argString.length() > 0) {
						argString = argString + "^";
					} else {
						argString = "";
					}
					argString = argString + requestType + "10," + (seqNo++) + "=" + reqPage + "," + 55;
					if (addRegToHash) {
						DataBridge.addPageInUse(reqPage, "54", true, appID);
					}
					DataBridge.addSeqNoInUse(seqNo - 1, appID, DataBridge.getQuoteType(appID));
				}
				break;
			}
			
			case 50 : {
				String requestType = DataBridge.snapshot ? "D" : "B";
				// Each listed page's drop text comes from DataBridge, and non-empty results are
				// joined with "^".
				if (!DataBridge.snapshot && unReqPage != null) {
					StringTokenizer stk = new StringTokenizer(unReqPage, ";");
					String tempArgStr = "";
					argString = "";
					while (stk.hasMoreTokens()) {
						String currentToken = stk.nextToken();
						tempArgStr = DataBridge.getUnRegContent(currentToken, templateid[appID], true, appID);
						if (tempArgStr != null && tempArgStr.length() > 0) {
							argString = argString + tempArgStr;
							argString = argString + "^";
						}
					} // while (stk.hasMoreTokens())

					if (argString.length() > 0) {
						argString = argString.substring(0, argString.length() - 1);
					}
					// All C2 parts are merged into one trailing C2 while other parts keep their
					// order, so "C6=A,1^C2=B^C2=C" becomes "C6=A,1^C2=B;C".
					ArrayList totalPart = new ArrayList();
					ArrayList c2Part = new ArrayList();

					// merge all C2 parts into a single C2 entry at the end
					StringTokenizer stka = new StringTokenizer(argString, "^");
					while (stka.hasMoreTokens()) {
						String cont = stka.nextToken();
						if (cont.startsWith("C2")) {
							c2Part.add(cont.substring(cont.indexOf("=") + 1));
						} else {
							totalPart.add(cont);
						}
					}
					StringBuffer fBuff = new StringBuffer();
					for (int i = 0; i < totalPart.size(); i++) {
						fBuff.append(totalPart.get(i));
						fBuff.append("^");
					}
					if (c2Part.size() > 0) {
						fBuff.append("C2=");
						for (int i = 0; i < c2Part.size(); i++) {
							fBuff.append(c2Part.get(i));
							fBuff.append(";");
						}
						fBuff.delete(fBuff.length() - 1, fBuff.length());
					} else if (totalPart.size() > 0) {
						// With no C2 part, the trailing "^" after the last kept part is removed.
						fBuff.delete(fBuff.length() - 1, fBuff.length());
					}
					argString = fBuff.toString();
				}
				if (reqPage != null) {
					if (argString != null && argString.length() > 0) {
						argString = argString + "^";
					} else {
						argString = "";
					}
					// The whole reqPage list goes into one request under one number, and each page
					// is recorded on its own.
					argString = argString + requestType + "10," + (seqNo++) + "=" + reqPage + "," + templateid[appID];
					if (addRegToHash) {
						StringTokenizer stk = new StringTokenizer(reqPage, ";");
						while (stk.hasMoreTokens()) {
							String currentToken = stk.nextToken();
							DataBridge.addPageInUse(currentToken, templateid[appID], true, appID);
						}
					}
					DataBridge.addSeqNoInUse(seqNo - 1, appID, DataBridge.getQuoteType(appID));
				}
				break;
			}

			case 51 : {
				String requestType = DataBridge.snapshot ? "D" : "B";
				String warrantTemplateID = "55";
				String cbbcTemplateID = "56";
				if (!DataBridge.snapshot && unReqPage != null) {
					StringTokenizer stk = new StringTokenizer(unReqPage, ";");
					argString = "";
					while (stk.hasMoreTokens()) {
						String currentToken = stk.nextToken();
						// Each entry is "page,flag": W uses template 55, C template 56, U fields
						// 431,304 and N field 304. An entry without a comma throws
						// NoSuchElementException to the caller.
						StringTokenizer unreqPageTokens = new StringTokenizer(currentToken, ",");
						currentToken = unreqPageTokens.nextToken();
						String EXflag = unreqPageTokens.nextToken();
						String tempArgStr = null;
						if (EXflag.equals("W")) { // unreg with warrant template
							tempArgStr = DataBridge.getUnRegContent(currentToken, warrantTemplateID, true, appID);
						} else if (EXflag.equals("C")) { // unreg with CBBC template
							tempArgStr = DataBridge.getUnRegContent(currentToken, cbbcTemplateID, true, appID);
						} else if (EXflag.equals("U")) { // unreg with 431,304 template
							tempArgStr = DataBridge.getUnRegContent(currentToken, "431,304", false, appID);
						} else if (EXflag.equals("N")) { // unreg with only 304 template
							tempArgStr = DataBridge.getUnRegContent(currentToken, "304", false, appID);
						}
						if (tempArgStr != null && tempArgStr.length() > 0) {
							argString = argString + tempArgStr;
							argString = argString + "^";
						}
					} // while (stk.hasMoreTokens())

					if (argString.length() > 0) {
						argString = argString.substring(0, argString.length() - 1);
					}
					ArrayList totalPart = new ArrayList();
					ArrayList c2Part = new ArrayList();

					StringTokenizer stka = new StringTokenizer(argString, "^");
					while (stka.hasMoreTokens()) {
						String cont = stka.nextToken();
						if (cont.startsWith("C2")) {
							c2Part.add(cont.substring(cont.indexOf("=") + 1));
						} else {
							totalPart.add(cont);
						}
					}
					StringBuffer fBuff = new StringBuffer();
					for (int i = 0; i < totalPart.size(); i++) {
						fBuff.append(totalPart.get(i));
						fBuff.append("^");
					}
					if (c2Part.size() > 0) {
						fBuff.append("C2=");
						for (int i = 0; i < c2Part.size(); i++) {
							fBuff.append(c2Part.get(i));
							fBuff.append(";");
						}
						fBuff.delete(fBuff.length() - 1, fBuff.length());
					} else if (totalPart.size() > 0) {
						fBuff.delete(fBuff.length() - 1, fBuff.length());
					}
					argString = fBuff.toString();
				}
				if (reqPage != null) {
					if (argString == null || argString.length() <= 0) {
						argString = "";
					}

					StringTokenizer stk = new StringTokenizer(reqPage, ";");

					StringBuffer wPA = new StringBuffer();
					StringBuffer cPA = new StringBuffer();
					StringBuffer uPA = new StringBuffer();
					StringBuffer nPA = new StringBuffer();

					// Registered pages are grouped by flag, and each non-empty group gets its own
					// request and number: "A,W;B,N" with seqNo 5 gives "B10,5=A,55^B1,6=B,304".
					// Entries with another flag are left out.
					while (stk.hasMoreTokens()) {
						String currentToken = stk.nextToken();
						StringTokenizer reqPageTokens = new StringTokenizer(currentToken, ",");
						reqPage = reqPageTokens.nextToken();
						String EXflag = reqPageTokens.nextToken();

						if (EXflag.equals("W")) {
							wPA.append(reqPage); // warrant
							wPA.append(";");
							if (addRegToHash) {
								DataBridge.addPageInUse(reqPage, warrantTemplateID, true, appID);
							}
						} else if (EXflag.equals("C")) {
							cPA.append(reqPage); // CBBC
							cPA.append(";");
							if (addRegToHash) {
								DataBridge.addPageInUse(reqPage, cbbcTemplateID, true, appID);
							}
						} else if (EXflag.equals("U")) { // without warrant and CBBC: reg with 431,304 template
							uPA.append(reqPage);
							uPA.append(";");
							if (addRegToHash) {
								DataBridge.addPageInUse(reqPage, "431,304", false, appID);
							}
						} else if (EXflag.equals("N")) { // reg with only 304 template
							nPA.append(reqPage);
							nPA.append(";");
							if (addRegToHash) {
								DataBridge.addPageInUse(reqPage, "304", false, appID);
							}
						}
					}

					String finalW = wPA.toString(), finalC = cPA.toString(), finalU = uPA.toString(), finalN = nPA.toString();

					if (finalW.length() > 0) {
						finalW = finalW.substring(0, finalW.length() - 1);
						argString = argString + "^" + requestType + "10," + (seqNo++) + "=" + finalW + "," + warrantTemplateID;
					}
					if (finalC.length() > 0) {
						finalC = finalC.substring(0, finalC.length() - 1);
						argString = argString + "^" + requestType + "10," + (seqNo++) + "=" + finalC + "," + cbbcTemplateID;
					}
					if (finalU.length() > 0) {
						finalU = finalU.substring(0, finalU.length() - 1);
						argString = argString + "^" + requestType + "1," + (seqNo++) + "=" + finalU + "," + "431,304";
					}
					if (finalN.length() > 0) {
						finalN = finalN.substring(0, finalN.length() - 1);
						argString = argString + "^" + requestType + "1," + (seqNo++) + "=" + finalN + "," + "304";
					}

					// Drops the leading "^" left when there was no unregister part.
					if (argString.startsWith("^")) {
						argString = argString.substring(1, argString.length());
					}
					// Records seqNo - 1, the number of the last group added.
					DataBridge.addSeqNoInUse(seqNo - 1, appID, DataBridge.getQuoteType(appID));
				}
				// An empty result becomes null so nothing is queued.
				if (argString != null && argString.length() == 0) {
					argString = null;
				}
				break;
			}
		}

		// Remembers the page for reSendRequest; for app 51, reqPage now holds the page of the last
		// parsed entry.
		if (appID < 101) {
			page_GeneralWorkSpace[appID] = reqPage;
		}
		if (DataBridge.isDebugMode() && !DataBridge.isDevelopMode()) {
			writeLog("sendTableRicRequest: " + argString + "    unreg: " + unReqPage + "   reg: " + reqPage + "    id: " + appID);
		}
		if (argString != null && sender != null) {
			// Snapshot requests carry the info bar request too, except for apps 0, 21 and 23.
			if (DataBridge.snapshot && appID != 0 && appID != 21 && appID != 23) {
				argString += "^D" + InfoBarReqStr;
			}
			sender.SendRequest(argString);
		}
		// Returns the last number taken, or the one before this call when no number was taken.
		return seqNo - 1L;
	}
	/**
	 * Forwards a "^"-joined request built elsewhere, recorded under app 69. B10 items record
	 * "page,template" from after "=", so "B10,3=X,14" records X with "14". C1 items record each
	 * "|"-separated "page,fields" entry. C6 items are kept only when DataBridge returns non-empty
	 * drop text for them, and other items are dropped.
	 */
	public void sendProxyRequest(String request) {
		StringTokenizer token = new StringTokenizer(request, "^");
		StringBuffer result = new StringBuffer();
		while (token.hasMoreTokens()) {
			String item = token.nextToken();
			if (item.startsWith("B10")) {
				String temp = item.substring(item.indexOf("=") + 1);
				DataBridge.addPageInUse(temp.substring(0, temp.indexOf(",")), temp.substring(temp.indexOf(",") + 1), true, 69);
				if (result.length() > 0) {
					result.append("^");
				}
				result.append(item);
			} else if (item.startsWith("C1")) {
				String temp = item.substring(item.indexOf("=") + 1);
				StringTokenizer token1 = new StringTokenizer(temp, "|");
				while (token1.hasMoreTokens()) {
					temp = token1.nextToken();
					DataBridge.addPageInUse(temp.substring(0, temp.indexOf(",")), temp.substring(temp.indexOf(",") + 1), false, 69);
				}
				if (result.length() > 0) {
					result.append("^");
				}
				result.append(item);
			} else if (item.startsWith("C6")) {
				String temp = item.substring(item.indexOf("=") + 1);
				temp = DataBridge.getUnRegContent(temp.substring(0, temp.indexOf(",")), temp.substring(temp.indexOf(",") + 1), false, 69);
				if (temp.length() > 0) {
					if (result.length() > 0) {
						result.append("^");
					}
					// The original C6 item is forwarded, not DataBridge's returned text.
					result.append(item);
				}
			}
		}
		sender.SendRequest(result.toString());
	}

	public long sendRequest(String unReqPage, String reqPage, int appID) {
		// Position 0 is used for callers without a window slot.
		return sendRequest(unReqPage, reqPage, appID, 0);
	}

	  public long sendRequest(String unReqPage,String reqPage,int appID,int wsPos) {
		  // Requests come from the Swing thread and the stream thread; the lock keeps each number
		  // paired with its registration.
		  synchronized (numbering) {
			  return numberRequest(unReqPage, reqPage, appID, wsPos);
		  }
	  }

	  /**
	   * One case per application id builds the drop part from unReqPage and the register part from
	   * reqPage, and records pages and sequence numbers in DataBridge. It then remembers reqPage
	   * and queues the text tagged "~" plus the id. A null page skips its part, and when both are
	   * null most cases build nothing.
	   */
	  private long numberRequest(String unReqPage,String reqPage,int appID,int wsPos) {

		  // Pages DataBridge treats as delayed China stocks get their first character replaced by
		  // "/", so "Q.ABC" is sent as "/.ABC". Their sequence numbers are recorded with quote
		  // type -1 further down.
		  boolean bIsReqPageDelayChinaStock = DataBridge.isDelayChinaStockValidPackage(reqPage);
		  boolean bIsUnReqPageDelayChinaStock = DataBridge.isDelayChinaStockValidPackage(unReqPage);
		  if(bIsUnReqPageDelayChinaStock){
			  unReqPage = "/"+unReqPage.substring(1);
		  }
		  if(bIsReqPageDelayChinaStock){
			  reqPage = "/"+reqPage.substring(1);
		  }		
		  	String argString  = null;
			// The same single restart check as in numberTableRicRequest bounds the numbers.
			if(seqNo >= 999L) 
				seqNo = 1L;
			boolean addRegToHash =true;
			switch( appID ){					
				// Info bar. Outside the both-null case the pages are section numbers into
				// NormalInfoBarReqStr_Paged. unReqPage "2" and reqPage "3" give the drop text for
				// section 2's items, then "^", then "C1=" and section 3's items.
				case 0:{
					String requestType = "C";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					// neither page given: request the whole info bar
					if(unReqPage==null && reqPage==null){
						int infoBarCurrPage = ((InfoBar) DataBridge.getInfoClient(0)).getCurrentPage();
						// The whole bar is the base text plus the section now showing, e.g.
						// "C1=...|" followed by that section's items.
						String reqStr = InfoBarReqStr+"|"+NormalInfoBarReqStr_Paged[infoBarCurrPage];
						argString = requestType + reqStr;						
						if(addRegToHash)
							addInfobarAllPages();
						break;
					}							
					if(unReqPage != null)					
						argString = unReqInfobarPage(unReqPage);										
					String temp = null;
					if(reqPage != null)
						temp = addInfobarPage(reqPage);
					if(temp != null){
						if(argString != null)
							argString = argString+"^";										
						else
							argString = "";
						argString = argString + temp;
					}
					break;
				}							
				// Price alerts: the dropped page leaves pages_PriceAlert and the new one joins it.
				// Other cases consult that table before turning a page's registration off.
				case 1:{
					String requestType = "C";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}						
					if(DataBridge.snapshot == false && unReqPage != null){
						pages_PriceAlert.remove(unReqPage);
						argString = DataBridge.getUnRegContent(unReqPage,"309,310,401,402,423,"+DataBridge.tranLog10FID, false, appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"1="+reqPage +",309,310,401,402,423,"+DataBridge.tranLog10FID;
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,"309,310,401,402,423,"+DataBridge.tranLog10FID, false, appID);						
						// add reqPage to register list
						if(pages_PriceAlert.containsKey(reqPage) == false)
							pages_PriceAlert.put(reqPage ,"");
					}
					break;
				}							
				// Single stock. Pages with an own stock number use stockTemplateIDWithOSN both to
				// drop and to register.
				case 2:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					String unregMTCStr = null;
					if(DataBridge.snapshot == false && unReqPage != null){
						if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){							
							String messageId = "C2="+unReqPage;
							argString = messageId;
						}else{
							String messageId = "C6="+unReqPage+",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,2129";
							argString = messageId;
						}
						unregMTCStr = unregMTC_InAdvance(unReqPage);
						if(DataBridge.isStockHaveOSN(unReqPage)){
							argString = DataBridge.getUnRegContent(unReqPage,stockTemplateIDWithOSN, true,appID);
						}else {
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					    }
						// A tick chart showing the same page is dropped as well, but only when the
						// stock's drop text contains a C6 command.
						if(argString != null && argString.indexOf("C6") > -1){						
							if(unregMTCStr != null)	{						
								argString = argString + "^"+unregMTCStr;
							}
						}
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						
						if(DataBridge.isStockHaveOSN(reqPage)){ 
							argString =argString+requestType +"10," + seqNo++ + "="+reqPage +","+stockTemplateIDWithOSN;
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,stockTemplateIDWithOSN, true, appID);
						}else {
							// In snapshot mode a delayed China stock uses templateid[70] in the
							// request, while the recorded template stays templateid[appID].
							if(DataBridge.snapshot && bIsReqPageDelayChinaStock){
								argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[70];
							}else{
								argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
							}
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						}
						if(bIsReqPageDelayChinaStock){
							DataBridge.addSeqNoInUse(seqNo - 1, appID,-1);
						}else{
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}
					}							
					break;
					}				
				case 4:
				case 45:{
					if(DataBridge.snapshot)
						addRegToHash = false;
					if(DataBridge.snapshot == false && unReqPage != null){
						// Pages listed in DataBridge.topRankRicToPageNo use field 1385 to drop.
						// They register with request type "L", or "K" in snapshot mode, with
						// "1385," before the template.
						if(DataBridge.topRankRicToPageNo.get(unReqPage) != null){
							argString = DataBridge.getUnRegContent(unReqPage,"1385",false,appID);
						}else{
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID],true,appID);
						}
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						if(DataBridge.topRankRicToPageNo.get(reqPage) != null){
							String requestType = DataBridge.snapshot ? "K" : "L";
							argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +",1385,"+templateid[appID];
						}else{
							String requestType = DataBridge.snapshot ? "D" : "B";
							argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						}
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				// Live mode sends "C1=page,fields" without a sequence number. Snapshot mode sends
				// a numbered "D10" request with the template instead, e.g. "D10,4=X,33".
				case 5:{
					String requestType = "C";
					String requestFid =",1,401,402,423,"+DataBridge.tranLog10FID;
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
						requestFid =","+templateid[appID];
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){
							argString = "C6="+unReqPage+",1,401,402,423,1301";
						}
						argString = DataBridge.getUnRegContent(unReqPage,requestFid, false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
						   argString = "";
						if(DataBridge.snapshot == false){
							argString =argString+requestType+"1="+reqPage +requestFid;
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,requestFid, false, appID);
						}else {
						  argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +requestFid;
						  DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}
					}
					break;
				}
				// Pages use field 1463 alone, sent as "C1=page,1463", or "D1=..." in snapshot
				// mode.
				case 6:
				case 41:{
					String requestType = "C";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = "C6="+unReqPage+",1463";
						argString = DataBridge.getUnRegContent(unReqPage,"1463",false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString = argString + requestType+"1="+reqPage+",1463";
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,"1463", false, appID);
					}
					break;
				}
				// Only a one-shot "D1,<n>=page,1" is built; nothing is dropped, recorded or
				// matched to a sequence number.
				case 7:
				case 25:
				case 94:{
					if(reqPage!=null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString = argString + "D1,"+ seqNo++ + "="+reqPage +",1";
					}
					break;
				}
				case 8:
				case 16:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					// For a delayed snapshot these four pages get a leading "/" on both sides, so
					// "782.HK" becomes "/782.HK".
					if(DataBridge.isDelaySnapShot){
						if(reqPage!=null && (reqPage.equals("782.HK") || reqPage.equals("783.HK")||reqPage.equals("788.HK")||reqPage.equals("8788.HK"))){
							reqPage = "/"+reqPage;							
						}
						if(unReqPage!=null && (unReqPage.equals("782.HK") || unReqPage.equals("783.HK")||unReqPage.equals("788.HK")||unReqPage.equals("8788.HK"))){
							unReqPage = "/"+unReqPage;
						}
					}						
					if(DataBridge.snapshot == false && unReqPage != null){
						String messageId = "C2="+unReqPage;
						argString = messageId;
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID],true,appID );
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+ "10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						// Adding the seqno to hastable. so the response fields will be matched accordingly
						if(DataBridge.isPhillipGreyMarketInit){
							// When isPhillipGreyMarketInit is set, this one number is recorded
							// under app 23 instead and the flag is cleared.
							int temp = 23;
							DataBridge.addSeqNoInUse(seqNo - 1, temp,DataBridge.getQuoteType(temp));
							DataBridge.isPhillipGreyMarketInit = false;
						}else
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));											
					}							
					break;
				}				
				case 10:{
					String requestType = "B";							
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					String unregMTCStr = null;
					if(DataBridge.snapshot == false && unReqPage != null){
						Boolean watchlistcontain = Boolean.FALSE;
						if(DataBridge.watchListItems !=null && DataBridge.watchListItems[DataBridge.currentWatchListTagPage] !=null){
					    int page_count = DataBridge.watchListItems[DataBridge.currentWatchListTagPage].length;	
					    watchlistcontain = Boolean.FALSE;
				     	if(DataBridge.watchListActive){
							for(int i = 0;i < page_count;i++){								
								if(DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] !=null && DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i].equals(unReqPage)){
									watchlistcontain = Boolean.TRUE;
								} 
							}	
						}			
						}
						if(page_GeneralWorkSpace[11] != null){
							if(page_GeneralWorkSpace[11] != unReqPage){
								if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK") || watchlistcontain != Boolean.TRUE )){
									String messageId = "C2="+unReqPage;
									argString = messageId;
								}else{									
									String messageId = "C6="+unReqPage
													+ ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,2129";
									argString = messageId;									
								}								
							}
						}else{		
							if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK") || watchlistcontain != Boolean.FALSE)){
								if(watchlistcontain == Boolean.TRUE){
								      String messageId = "C6="+unReqPage
									  + ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,2129";
									  argString = messageId;
								}else{
									String messageId = "C2="+unReqPage;
									argString = messageId;
							}
							}else{
								String messageId = "C6="+unReqPage
								+ ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,2129";
								argString = messageId;								
							}
						}

						// As in case 2, the text sent for the dropped page comes from DataBridge,
						// with any matching tick chart appended after a C6 command.
						unregMTCStr = unregMTC_InAdvance(unReqPage);
						if(DataBridge.isStockHaveOSN(unReqPage)){
							argString = DataBridge.getUnRegContent(unReqPage,stockTemplateIDWithOSN, true,appID);
						}else {
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					    }
						if(argString != null && argString.indexOf("C6") > -1){							
							if(unregMTCStr != null)	{						
								argString = argString + "^"+unregMTCStr;
							}
						}							
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						if(DataBridge.isStockHaveOSN(reqPage)){
							argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+stockTemplateIDWithOSN;
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,stockTemplateIDWithOSN, true, appID);
						}else{ 		
							// Delayed China stocks in snapshot mode use templateid[72].
							if(DataBridge.snapshot && bIsReqPageDelayChinaStock){
								argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[72];
							}else{
								argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
							}
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						}
						if(bIsReqPageDelayChinaStock){
							DataBridge.addSeqNoInUse(seqNo - 1, appID,-1);
						}else{
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}
						// Stored in slot 10 inside the case; the paired case 11 compares its
						// dropped page with this slot.
						page_GeneralWorkSpace[10] = reqPage;// store the current page
					}		
							
					break;
					}				
				// Second stock view paired with app 10. It stores its page in slot 11 and, in
				// snapshot mode, uses templateid[73] for delayed China stocks.
				case 11:{							
						String requestType = "B";
						if(DataBridge.snapshot){
							requestType = "D";
							addRegToHash = false;
						}
						String unregMTCStr = null;
						if(DataBridge.snapshot == false && unReqPage != null){
							if(page_GeneralWorkSpace[10] != unReqPage){
								if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){
									String messageId = "C2="+unReqPage;
									argString = messageId;
								}else{
									String messageId = "C6="+unReqPage
													+ ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,2129";
									argString = messageId;									
								}								
							}
							unregMTCStr = unregMTC_InAdvance(unReqPage);
							if(DataBridge.isStockHaveOSN(unReqPage)){
								argString = DataBridge.getUnRegContent(unReqPage,stockTemplateIDWithOSN, true,appID);
							}else {
								argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
						    }
							if(argString != null && argString.indexOf("C6") > -1){							
								if(unregMTCStr != null)	{						
									argString = argString + "^"+unregMTCStr;
								}
							}							
						}
						if(reqPage != null){
							if(argString != null && argString.length() > 0)
								argString = argString + "^";
							else
								argString = "";							
							if(DataBridge.isStockHaveOSN(reqPage)){ 
								argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+stockTemplateIDWithOSN;
								if(addRegToHash)
									DataBridge.addPageInUse(reqPage ,stockTemplateIDWithOSN, true, appID);
							}else {				
								if(DataBridge.snapshot && bIsReqPageDelayChinaStock){
									argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[73];
								}else{
									argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
								}
									if(addRegToHash)
										DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
							}
							if(bIsReqPageDelayChinaStock){
								DataBridge.addSeqNoInUse(seqNo - 1, appID,-1);
							}else{
								DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
							}
							page_GeneralWorkSpace[11] = reqPage; // store the current page
						}
						break;
					}							
				// Watch-list single page. Pages starting with "/" are requested with
				// templateid[78], while the page is recorded under templateid[12].
				case 12:{
						String requestType = "B";							
						if(DataBridge.snapshot){
							requestType = "D";
							addRegToHash = false;
						}
						if(DataBridge.snapshot == false && unReqPage != null){
							if(DataBridge.doubleStockUpperPageInfo==null){
								if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){
									String messageId = "C2="+unReqPage;
									argString = messageId;
								}else{
									String messageId = "C6="+unReqPage+",1,285,286";
									argString = messageId;		}			
							}else if(!unReqPage.equals(DataBridge.doubleStockUpperPageInfo.PageNo)){
								if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){
									String messageId = "C2="+unReqPage;
									argString = messageId;
								}else{
									String messageId = "C6="+unReqPage+",1,285,286";
									argString = messageId;
								}
							}
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID],true,appID);
						}
						if(reqPage != null){
							if(argString != null && argString.length() > 0)
								argString = argString + "^";
							else
								argString = "";
							if(reqPage.startsWith("/")){
							argString =argString+requestType +"10,"+ seqNo++ + "="+reqPage +","+ templateid[78];
							}else{
							argString =argString+requestType +"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
							}
							// add reqPage to register list
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
							// Adding the seqno to hastable. so the response fields will be matched accordingly
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));										
						}
							
						break;
					}
				// Chart view. tempID starts as templateid[13]; in snapshot mode, a page listed in
				// DataBridge.chartIndexList switches to snapshotChartIndexTemplateID. The quote
				// type is looked up with that id parsed as an integer.
				case 13:{
						String requestType = "B";
						String tempID = templateid[appID];
						if(DataBridge.snapshot){
							requestType = "D";
							addRegToHash = false;
						}							
						if(DataBridge.snapshot == false && unReqPage != null){
							int infoBarCurrPage = ((InfoBar) DataBridge.getInfoClient(0)).getCurrentPage();
							String reqStr = InfoBarReqStr+"|"+NormalInfoBarReqStr_Paged[infoBarCurrPage];
							if(!pages_PriceAlert.containsKey(unReqPage) && !unReqPage.equals(DataBridge.getLastPage(DataBridge.getCurrentAppID()))){
								if(reqStr.indexOf(unReqPage+",") < 0 && !unReqPage.equals(page_GeneralWorkSpace[2]) && !unReqPage.equals(page_GeneralWorkSpace[24]) && !unReqPage.equals(page_GeneralWorkSpace[17]) && !unReqPage.equals(page_GeneralWorkSpace[30]) && !unReqPage.equals(page_GeneralWorkSpace[11]) && !unReqPage.equals(page_GeneralWorkSpace[29]) && !unReqPage.equals(page_GeneralWorkSpace[28]) && !unReqPage.equals(page_GeneralWorkSpace[10])){
									String messageId = "C2="+unReqPage;
									argString = messageId;
								}else{
									argString = null;
								}
							}else{
								argString = null;
							}
							if(DataBridge.snapshot == true && DataBridge.chartIndexList.indexOf(unReqPage) >= 0){
								tempID = snapshotChartIndexTemplateID;
							}
							argString = DataBridge.getUnRegContent(unReqPage,tempID,true,appID);
						}
						if(reqPage != null){
							if(argString != null && argString.length() > 0)
								argString = argString + "^";
							else
								argString = "";
							if(DataBridge.snapshot == true && DataBridge.chartIndexList.indexOf(reqPage) >= 0){
								tempID = snapshotChartIndexTemplateID;
							}
							argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+tempID;
							// add reqPage to register list
							if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,tempID, true, appID);
							// Adding the seqno to hastable. so the response fields will be matched accordingly
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID,Integer.parseInt(tempID)));								
						}
						break;
					}		  						
				// Drop text comes from DataBridge under templateid[17], and the register part
				// names the same template.
				case 17:{
						String requestType = "B";							
						if(DataBridge.snapshot){
							requestType = "D";
							addRegToHash = false;
						}
						if(DataBridge.snapshot == false && unReqPage != null){
                                int infoBarCurrPage = ((InfoBar) DataBridge.getInfoClient(0)).getCurrentPage();
								String reqStr = InfoBarReqStr+"|"+NormalInfoBarReqStr_Paged[infoBarCurrPage];
								if(reqStr.indexOf(unReqPage) <= -1 && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){
									String messageId = "C2="+unReqPage;
									argString = messageId;
								}else{
									String messageId = "C6="+unReqPage +",1465";
									argString = messageId;									
								}
								argString = DataBridge.getUnRegContent(unReqPage,templateid[appID],true,appID);
						}
						if(reqPage != null){
							if(argString != null && argString.length() > 0)
								argString = argString + "^";
							else
								argString = "";
							argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+templateid[appID];										
							// add reqPage to register list
							if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
							// Adding the seqno to hastable. so the response fields will be matched accordingly
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}							
						break;
					}
				// Tick charts. Some names choose a template or a different page: ".HSI" uses 70,
				// ".HSI_930" becomes ".HSI" with 71, "HSIc1" uses 71, and "HSIc1-AHFT" becomes
				// "HSIc1" with 72. So reqPage ".HSI_930" with seqNo 3 gives "B10,3=.HSI,71".
				case 18:
				case 19:
				case 32:
				case 46:
				case 47:{
					String reqTemplateId = templateid[appID];
					String unreqTemplateId = templateid[appID];
					if(reqPage != null){
						if(reqPage.equals(".HSI")){
							reqTemplateId = "70";
						}else if(reqPage.equals(".HSI_930")){
							reqPage = ".HSI";
							reqTemplateId = "71";
						}else if(reqPage.equals("HSIc1")){
							reqTemplateId = "71";
						}else if(reqPage.equals("HSIc1-AHFT")){
							reqPage = "HSIc1";
							reqTemplateId = "72";
						}					
					}if(unReqPage != null){
						if(unReqPage.equals(".HSI")){
							unreqTemplateId = "70";
						}else if(unReqPage.equals(".HSI_930")){
							unReqPage = ".HSI";
							unreqTemplateId = "71";
						}else if(unReqPage.equals("HSIc1")){
							unreqTemplateId = "71";
						}else if(unReqPage.equals("HSIc1-AHFT")){
							unReqPage = "HSIc1";
							unreqTemplateId = "72";
						}						
					}	
								
					// For a delayed snapshot ".HSI" gets a leading "/" after the mapping above,
					// matching updateRIC4DelaySnapshotPackage.
					if(DataBridge.isDelaySnapShot){
						if(unReqPage!=null && unReqPage.equals(".HSI")){
							unReqPage = "/"+unReqPage;
						}
						if(reqPage!=null && reqPage.equals(".HSI")){
							reqPage = "/"+reqPage;							
						}
					}	
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						String messageId = "C6="+unReqPage+",425,1403,1404";
						argString = messageId;
						argString = DataBridge.getUnRegContent(unReqPage,unreqTemplateId, true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";										
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+reqTemplateId;
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,reqTemplateId, true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));																		
					}
					break;
				}	
				// Market summary ignores the pages. It sends "C7=25,0" for premium users or when
				// jnlp.enableRTRSForAll is "Y", "C7=25,2" in snapshot mode, and "C7=25,1"
				// otherwise.
				case 21: { // market summary
							if(argString != null && argString.length() > 0)
								argString = argString + "^";
							else
								argString = "";
							if(DataBridge.premium){
							argString = argString+"C7=25,0";
						}else if(DataBridge.snapshot){
							argString = argString+"C7=25,2";
						}else{
							if(SMP.getConfig("jnlp.enableRTRSForAll") != null && SMP.getConfig("jnlp.enableRTRSForAll").equalsIgnoreCase("Y") == true){
								argString = argString+"C7=25,0";
							}else{
								argString = argString+"C7=25,1";
						}								
							
						}								
						break;
					} // market summary end
				case 22: {
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						String messageId = "C2="+unReqPage;
						argString = messageId;
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID],true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+templateid[appID];										
						// add reqPage to register list
						if(addRegToHash)
						DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						// Adding the seqno to hastable. so the response fields will be matched accordingly
						DataBridge.addSeqNoInUse(seqNo - 1, appID, DataBridge.getQuoteType(appID));
					}			
								
					break;
				}
				// Option list. "STSOPTIONLIST.DEF" registers with template 19 and drops with field
				// 121 added. Other pages register with templateid[23] and drop with the field list
				// without 121. Pages are recorded and "B10" is used even in snapshot mode.
				case 23:{
					if(unReqPage != null){
						if(unReqPage.equals("STSOPTIONLIST.DEF")){
							argString = DataBridge.getUnRegContent(unReqPage,"121,1468,1469,1470,1471,1472,1473,1474,1475,1476,1477",false,appID);
						}else{
							argString = DataBridge.getUnRegContent(unReqPage,"1468,1469,1470,1471,1472,1473,1474,1475,1476,1477",false,appID);
						}
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						if(reqPage.equals("STSOPTIONLIST.DEF")){
							argString = argString + "B10,"+ seqNo++ + "="+reqPage +",19";
							DataBridge.addPageInUse(reqPage ,"19", true, appID);
						}else{
							argString = argString + "B10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						}
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				case 24:{
					// DataBridge.currentSingleStockPage tracks the pages shown by these views. The
					// new page is added and the old one removed; if the old one is still present
					// afterwards, it is not dropped.
					if(reqPage != null)
						DataBridge.currentSingleStockPage.add(reqPage);
					if(unReqPage != null)
						DataBridge.currentSingleStockPage.remove(unReqPage);
					// still shown elsewhere: keep it registered
					if(DataBridge.currentSingleStockPage.contains(unReqPage))
						unReqPage = null;
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getStockRicnameFromPageNo(DataBridge.getLastPage(13))))){
							argString = "C2="+unReqPage;
						}else{
							argString = "C6="+unReqPage
									+ ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,1384,1813,2129";
						}
						String unregMTCStr = unregMTC_InAdvance(unReqPage);
						if(DataBridge.isStockHaveOSN(unReqPage)){
							argString = DataBridge.getUnRegContent(unReqPage,stockWarrantPowerTemplateIDWithOSN, true,appID);
						}else {
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					    }
						if(argString != null && argString.indexOf("C6") > -1 && unregMTCStr != null){
							argString = argString + "^"+unregMTCStr;
						}
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						if(DataBridge.isStockHaveOSN(reqPage)){
							argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+stockWarrantPowerTemplateIDWithOSN;
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,stockWarrantPowerTemplateIDWithOSN, true, appID);
						}else {
							argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						}
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				// Fixed field 1813: "C1=page,1813", the same in snapshot mode.
				case 26:
				case 35:
				case 36:{
					if(unReqPage != null){
						argString = DataBridge.getUnRegContent(unReqPage,"1813",false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString = argString + "C1="+reqPage+",1813";
						DataBridge.addPageInUse(reqPage,"1813",false,appID );
					}
					break;
				}
				// Paired with app 29, each storing its page in its own slot. Pages with an own
				// stock number use stockWarrantPowerTemplateIDWithOSN.
				case 28:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(unReqPage != null){
						int page_count = 0;
						if(DataBridge.watchListItems !=null && DataBridge.watchListItems[DataBridge.currentWatchListTagPage] !=null){
							page_count = DataBridge.watchListItems[DataBridge.currentWatchListTagPage].length;
						}
						Boolean watchlistcontain = Boolean.FALSE;
						watchlistcontain = Boolean.FALSE;
						if(DataBridge.watchListActive){
							for(int i = 0;i < page_count;i++){
								if(DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] !=null && DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i].equals(unReqPage)){
									watchlistcontain = Boolean.TRUE;
								}
							}
						}
						if(page_GeneralWorkSpace[29] != null){
							if(page_GeneralWorkSpace[29] != unReqPage){
								if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK") || watchlistcontain != Boolean.TRUE)){
									argString = "C2="+unReqPage;
								}else{
									argString = "C6="+unReqPage
											+ ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,1384,1811,2129";
								}
							}
						}else if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK") || watchlistcontain != Boolean.FALSE)){
							if(watchlistcontain == Boolean.TRUE){
								argString = "C6="+unReqPage
										+ ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,1384,1813,2129";
							}else{
								argString = "C2="+unReqPage;
							}
						}else{
							argString = "C6="+unReqPage
									+ ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,1384,1813";
						}
						String unregMTCStr = unregMTC_InAdvance(unReqPage);
						if(DataBridge.isStockHaveOSN(unReqPage)){
							argString = DataBridge.getUnRegContent(unReqPage,stockWarrantPowerTemplateIDWithOSN, true,appID);
						}else {
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					    }
						if(argString != null && argString.indexOf("C6") > -1 && unregMTCStr != null){
							argString = argString + "^"+unregMTCStr;
						}
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						if(DataBridge.isStockHaveOSN(reqPage)){
							argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+stockWarrantPowerTemplateIDWithOSN;
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,stockWarrantPowerTemplateIDWithOSN, true, appID);
						}else {
							argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						}
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						// Slot 28 is stored inside the case as well; the paired app 29 compares
						// with it.
						page_GeneralWorkSpace[28] = reqPage;
					}
					break;
				}
				// Mirror of case 28, storing into slot 29.
				case 29:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(unReqPage != null){
						if(page_GeneralWorkSpace[28] != unReqPage){
							if(!pages_PriceAlert.containsKey(unReqPage) && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){
								argString = "C2="+unReqPage;
							}else{
								argString = "C6="+unReqPage
										+ ",5,20,151,155,271,285,286,305,306,307,308,314,324,325,374,375,376,377,406,407,1361,1362,1371,1372,1373,1374,1375,1376,1377,1378,1379,1380,1381,1384,1811,2129";
							}
						}
						String unregMTCStr = unregMTC_InAdvance(unReqPage);
						if(DataBridge.isStockHaveOSN(unReqPage)){
							argString = DataBridge.getUnRegContent(unReqPage,stockWarrantPowerTemplateIDWithOSN, true,appID);
						}else {
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					    }
						if(argString != null && argString.indexOf("C6") > -1 && unregMTCStr != null){
							argString = argString + "^"+unregMTCStr;
						}
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						if(DataBridge.isStockHaveOSN(reqPage)){
							argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+stockWarrantPowerTemplateIDWithOSN;
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,stockWarrantPowerTemplateIDWithOSN, true, appID);
						}else {
							argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						}
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						page_GeneralWorkSpace[29] = reqPage;
					}
					break;
				}
				// Drop text comes from DataBridge under templateid[30].
				case 30:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(unReqPage != null){
						int infoBarCurrPage = ((InfoBar) DataBridge.getInfoClient(0)).getCurrentPage();
						String reqStr = InfoBarReqStr+NormalInfoBarReqStr_Paged[infoBarCurrPage];
						if(reqStr.indexOf(unReqPage) <= -1 && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){
							argString = "C2="+unReqPage;
						}else{
							argString = "C6="+unReqPage+",1465,1813";
						}
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID],true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				// QSM stock view. When the stock's drop text holds a C6 command, the same page's
				// drop text under app 34's template is appended.
				case 31:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					String unRegPreviousInfo = null;
					if(DataBridge.snapshot == false && unReqPage != null){
						unRegPreviousInfo = unregQSM_PreviousInfo_InAdvance(unReqPage);
					    argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
						if(argString != null && argString.indexOf("C6") > -1){
							if(unRegPreviousInfo != null){
								argString = argString + "^"+unRegPreviousInfo;
							}
						}
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}		
					break;
				}
				// QSM info bar: the whole bar request, with every item recorded under app 33
				// through addInfobarAllPages.
				case 33:{
					String requestType = "C";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					argString = requestType + InfoBarReqStr;
					if(addRegToHash)
						addInfobarAllPages();
					break;
				}		
				// Plain template request for app 34, whose template changeTemplateForQSMBasic may
				// have set to "41".
				case 34:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}							
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";										
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				// Top ranking. With reqAllTopRankingContents the full template is requested under
				// a number; otherwise a one-shot "D1=page,1,1385" is sent. Nothing is dropped or
				// recorded.
				case 37:{
					String requestType = "D";
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						if(DataBridge.reqAllTopRankingContents){									
							argString = argString + requestType+"10," + seqNo++ + "="+reqPage +","+templateid[appID];
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));																		
						}else
							argString =argString+requestType+"1="+reqPage + ",1,1385";									
					}
					break;
				}
				// Same pattern as case 2, with own-stock-number pages on stockTemplateIDWithOSN.
				case 38:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						String messageId = "C2="+unReqPage;
						argString = messageId;
						String unregMTCStr = unregMTC_InAdvance(unReqPage);
						if(DataBridge.isStockHaveOSN(unReqPage)){
							argString = DataBridge.getUnRegContent(unReqPage,stockTemplateIDWithOSN, true,appID);
						}else {
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					    }
						if(argString != null && argString.indexOf("C6") > -1){							
							if(unregMTCStr != null)	{						
								argString = argString + "^"+unregMTCStr;
							}
						}														
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";										
						if(DataBridge.isStockHaveOSN(reqPage)){
							argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+stockTemplateIDWithOSN;
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,stockTemplateIDWithOSN, true, appID);
						}else {		
							argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						}										
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}	
				// Drop text comes from DataBridge under the app's template, and the register part
				// is a template request.
				case 39:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						int infoBarCurrPage = ((InfoBar) DataBridge.getInfoClient(0)).getCurrentPage();
						String reqStr = InfoBarReqStr+"|"+NormalInfoBarReqStr_Paged[infoBarCurrPage];
						if(reqStr.indexOf(unReqPage) <= -1 && (DataBridge.getLastPage(13) == null || !unReqPage.equals(DataBridge.getLastPage(13)+".HK"))){
							argString = "C2="+unReqPage;
						}else{
							argString = "C6="+unReqPage+",1478";
						}
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID],true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				case 40:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						int infoBarCurrPage = ((InfoBar) DataBridge.getInfoClient(0)).getCurrentPage();
						String reqStr = InfoBarReqStr+"|"+NormalInfoBarReqStr_Paged[infoBarCurrPage];
						if(!pages_PriceAlert.containsKey(unReqPage) && !unReqPage.equals(DataBridge.getLastPage(DataBridge.getCurrentAppID()))){
							if(reqStr.indexOf(unReqPage+",") < 0 && !unReqPage.equals(page_GeneralWorkSpace[2]) && !unReqPage.equals(page_GeneralWorkSpace[24]) && !unReqPage.equals(page_GeneralWorkSpace[17]) && !unReqPage.equals(page_GeneralWorkSpace[30]) && !unReqPage.equals(page_GeneralWorkSpace[11]) && !unReqPage.equals(page_GeneralWorkSpace[29]) && !unReqPage.equals(page_GeneralWorkSpace[28]) && !unReqPage.equals(page_GeneralWorkSpace[10])){
								argString = "C2="+unReqPage;
							}else{
								argString = null;
							}
						}else{
							argString = null;
						}
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID],true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				// Fields 1 and 1479: "C1=page,1,1479", or "D1=..." in snapshot mode.
				case 42:{
					String requestType = "C";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					String requestFid =",1,1479";
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = "C6="+unReqPage+requestFid;
						argString = DataBridge.getUnRegContent(unReqPage,"1,1479",false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"1="+reqPage +requestFid;
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,"1,1479", false, appID);
					}
					break;
				}
				// Warrant lists and the per-window warrant views. For 85, 87 and 89, a page is
				// kept if it is the A/H partner of the stock another window shows.
				case 43:
				case 44:
				case 55:
				case 85:
				case 87:
				case 89:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						// the page may still be needed as the A/H co-listing of another window
						boolean stillNeedReg = false;
						// For each other window, the shown page is mapped to its RIC, then through
						// AHStockNoHash to its partner; a partner equal to unReqPage, ignoring
						// case, keeps the registration. If window 1 shows a page whose RIC maps to
						// "q", dropping "Q" from window 0 sends nothing.
						if(appID == 85){
							for(int i = 0;i < 4;i++){
								if(wsPos != i){
									String wsCurrPage = null;
									if(DataBridge.infoClient_4Stock[i] != null){
										IInfoClient ws = DataBridge.infoClient_4Stock[i].getClient();
										if(ws instanceof SingleStock_4){
											wsCurrPage = ((SingleStock_4) ws).getCurrentPage();
										}else if(ws instanceof SingleStockWarrantPower_4){
											wsCurrPage = ((SingleStockWarrantPower_4) ws).getCurrentPage();
										}
									}
									if(wsCurrPage != null){
										String wsCurrRic = DataBridge.getStockRicnameFromPageNo(wsCurrPage);
										if(wsCurrRic != null){
											Object AHColistPage = DataBridge.AHStockNoHash != null ? DataBridge.AHStockNoHash.get(wsCurrRic) : null;
											String AHColistRic = AHColistPage != null ? AHColistPage.toString() : null;
											if(AHColistRic != null && AHColistRic.equalsIgnoreCase(unReqPage)){
												stillNeedReg = true;
												break;
											}
										}
									}
								}
							}
						}
						if(appID == 87){
							for(int i = 0;i < 8;i++){
								if(wsPos != i && DataBridge.infoClient_8Stock[i] != null){
									SingleStock_8 ws = (SingleStock_8) DataBridge.infoClient_8Stock[i].getClient();
									if(ws != null){
										String wsCurrPage = ws.getAppletInfo();
										if(wsCurrPage != null){
											String wsCurrRic = DataBridge.getStockRicnameFromPageNo(wsCurrPage);
											if(wsCurrRic != null){
												Object AHColistPage = DataBridge.AHStockNoHash != null ? DataBridge.AHStockNoHash.get(wsCurrRic) : null;
												String AHColistRic = AHColistPage != null ? AHColistPage.toString() : null;
												if(AHColistRic != null && AHColistRic.equalsIgnoreCase(unReqPage)){
													stillNeedReg = true;
													break;
												}
											}
										}
									}
								}
							}
						}
						if(appID == 89){
							for(int i = 0;i < 25;i++){
								if(wsPos != i && DataBridge.infoClient_25Stock[i] != null){
									SingleStock_25 ws = (SingleStock_25) DataBridge.infoClient_25Stock[i].getClient();
									if(ws != null){
										String wsCurrPage = ws.getAppletInfo();
										if(wsCurrPage != null){
											String wsCurrRic = DataBridge.getStockRicnameFromPageNo(wsCurrPage);
											if(wsCurrRic != null){
												Object AHColistPage = DataBridge.AHStockNoHash != null ? DataBridge.AHStockNoHash.get(wsCurrRic) : null;
												String AHColistRic = AHColistPage != null ? AHColistPage.toString() : null;
												if(AHColistRic != null && AHColistRic.equalsIgnoreCase(unReqPage)){
													stillNeedReg = true;
													break;
												}
											}
										}
									}
								}
							}
						}
						if(!stillNeedReg){
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
						}
					}
					if(reqPage != null){
						if(argString != null)
							argString = argString + "^";
						else
							argString = "";
						// While the RMB/HKD rate is unknown, -1 or NaN, a request for it is put in
						// front.
						if(DataBridge.exRate_RMB_HKD == -1.0 || Double.isNaN(DataBridge.exRate_RMB_HKD)){
							argString = argString + "C1=SNAPCNYHKD,309^";
						}
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						// Recorded even in snapshot mode, unlike most cases.
						DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				// Future and option pages sent here as "C1=page,1"; sendFutureOptionRequest
				// handles their own page sets.
				case 48:{
					String requestFid =",1";
					if(reqPage != null){
						if(argString != null)
							argString = argString+"^";										
						else
							argString = "";
						argString =  argString + "C1="+ reqPage	+requestFid;
					}			
					break;	
				}
				case 49:{
					String requestFid =",1";
					if(reqPage != null){
						if(argString != null)
							argString = argString+"^";										
						else
							argString = "";
						argString =  argString + "C1="+ reqPage	+requestFid;
					}			
					break;	
				}
				// Pages for app 50 carry markers. "AFE_LP.HK" sends two numbered requests.
				// "_en_Dis" and "_tw_Dis" request the base page with 463 or 464, so "ABC_en_Dis"
				// gives "C1=ABC,463". "_NewsRic" requests the base page with 430, and anything
				// else uses 403.
				case 50:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						if(reqPage.equals("AFE_LP.HK")){
							argString = argString + requestType+"1,"+ seqNo++ + "="+reqPage +",401,402,430,463,464,465,433,436,437,2135,2136,1976";
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,"401,402,430,463,464,465,433,436,437,2135,2136,1976", false, appID);
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
							argString = argString + "^L10,"+ seqNo++ + "="+reqPage +",1381,"+templateid[appID];
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,"1381", false, appID);
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
							break;
						}
						if(reqPage.endsWith("_en_Dis")){
							argString = argString + "C1="+ reqPage.substring(0, reqPage.indexOf("_en_Dis")) +",463";
							break;
						}
						if(reqPage.endsWith("_tw_Dis")){
							argString = argString + "C1="+ reqPage.substring(0, reqPage.indexOf("_tw_Dis")) +",464";
							break;
						}
						if(reqPage.endsWith("_NewsRic")){
							reqPage = reqPage.substring(0, reqPage.indexOf("_NewsRic"));
							argString = argString + requestType+"1,"+ seqNo++ + "="+reqPage +",430";
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,"430", false, appID);
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
							break;
						}
						argString = argString + requestType+"1,"+ seqNo++ + "="+reqPage +",403";
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,"403", false, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				// Pages come as "page,flag": W gives "L10,<n>=page,1815,55", C gives
				// "L10,<n>=page,1816,56", U gives "B1,<n>=page,431,304", N gives
				// "B1,<n>=page,304", and any other flag gives "C1=page,1". None of these numbers
				// is recorded with addSeqNoInUse.
				case 51:{
					if(DataBridge.snapshot){
						addRegToHash = false;
					}
					// pages come as "page,flag"
					if(DataBridge.snapshot == false && unReqPage != null){
						StringTokenizer unreqPageTokens = new StringTokenizer(unReqPage, ",");
						unReqPage = unreqPageTokens.nextToken();
						String EXflag = unreqPageTokens.nextToken();
						if(EXflag.equals("U"))
							argString = DataBridge.getUnRegContent(unReqPage,"431,304", false,appID);							
						else if(EXflag.equals("N"))
							argString = DataBridge.getUnRegContent(unReqPage,"304", false,appID);
						else if(EXflag.equals("W"))
							argString = DataBridge.getUnRegContent(unReqPage,"1815", false,appID);
						else if(EXflag.equals("C"))
							argString = DataBridge.getUnRegContent(unReqPage,"1816", false,appID);
					}
					if(reqPage != null){
						StringTokenizer reqPageTokens = new StringTokenizer(reqPage, ",");
						reqPage = reqPageTokens.nextToken();
						String EXflag = reqPageTokens.nextToken();
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";	
						if(EXflag.equals("W")){
							argString =argString+"L10," + seqNo++ + "="+reqPage +",1815,55";
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,"1815", false, appID);
						}else if(EXflag.equals("C")) {
							argString =argString+"L10," + seqNo++ + "="+reqPage +",1816,56";
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,"1816", false, appID);
						}			
						else if(EXflag.equals("U")){
							argString = argString+"B1," + seqNo++ + "="+reqPage +",431,304";
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage,"431,304", false, appID);
						}
						else if(EXflag.equals("N")){
							argString = argString+"B1," + seqNo++ + "="+reqPage +",304";
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage,"304", false, appID);
						}
						else			
						argString =  argString + "C1="+ reqPage + ",1";
					}																				
					break;
				}
				// The request type stays "B" in snapshot mode.
				case 52:{
					String requestType = "B";
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";										
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
					}
					break;
				}
				// Field 465 as "C1,<n>=page,465"; the number is written into the request but not
				// recorded.
				case 53:
				case 54:
				case 56:{
					String requestType = "C";
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = DataBridge.getUnRegContent(unReqPage,"465",false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString = argString + requestType+"1,"+ seqNo++ + "="+reqPage +",465";
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,"465", false, appID);
					}
					break;
				}
				// Fields 286 and 304 as "C1=page,286,304" in all modes.
				case 58:{
					if(unReqPage != null){
						argString = DataBridge.getUnRegContent(unReqPage,"286,304",false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString = argString + "C1="+reqPage+",286,304";
						DataBridge.addPageInUse(reqPage,"286,304",false,appID );
					}
					break;
				}
				// Snapshot mode changes only the request letter; the page is still recorded.
				case 59:{
					String requestType = "C";
					if(DataBridge.snapshot){
						requestType = "D";
					}
					if(unReqPage != null){
						argString = "C6="+unReqPage+",1524,425,1403";
						argString = DataBridge.getUnRegContent(unReqPage,"1524,425,1403",false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString = argString + requestType+"1="+reqPage+",1524,425,1403";
						DataBridge.addPageInUse(reqPage,"1524,425,1403",false,appID );
					}
					break;
				}
				// Field 1465: "C1=page,1465", or "D1=..." in snapshot mode.
				case 79:{
					String requestType = "C";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = "C6="+unReqPage+",1465";		
						argString = DataBridge.getUnRegContent(unReqPage,"1465",false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
						    argString = argString + "^";
						 else
						    argString = "";
						argString = argString +requestType+"1="+reqPage+",1465";
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage,"1465",false,appID );
					}				
					break;
				}
				// 4-quote view (83, 84) and its list form (95). The counter is updated first so
				// hasRegRequest below sees this call.
				case 83:
				case 84:
				case 95:{
					pageRequestCounter.calculate(appID, reqPage, unReqPage);
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(appID != 95 && DataBridge.snapshot == false && unReqPage != null){
						// keep the page registered while another window still shows it
						boolean stillNeedReg = false;
						// A page stays registered while another window whose client exists shows
						// it. Slots ["A","A",null,null] with wsPos 0 and unReqPage "A" send
						// nothing, and window 0 is then overwritten with the new page.
						for(int i = 0;i < 4;i++){
							if(wsPos != i && DataBridge.infoClient_4Stock[i] != null && page_GeneralWorkSpace_4Stock[i] != null && page_GeneralWorkSpace_4Stock[i].equalsIgnoreCase(unReqPage)){
								stillNeedReg = true;
								break;
							}
						}
						if(!stillNeedReg){
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
							page_GeneralWorkSpace_4Stock[wsPos] = null;
						}
					}else if(appID == 95 && DataBridge.snapshot == false && unReqPage != null && !pageRequestCounter.hasRegRequest(appID, unReqPage)){
						// The list form drops a page only when the counter shows no remaining
						// registration.
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						if(bIsReqPageDelayChinaStock){
							DataBridge.addSeqNoInUse(seqNo - 1, appID,-1);
						}else{
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}
						// Only the per-window ids write the slot; wsPos must lie within 0 to 3.
						if(appID != 95)
							page_GeneralWorkSpace_4Stock[wsPos] = reqPage;
					}
					break;
				}
				// Same as the 4-quote case, with 8 windows (86) and list form 96; wsPos must lie
				// within 0 to 7.
				case 86:
				case 96:{
					pageRequestCounter.calculate(appID, reqPage, unReqPage);
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(appID != 96 && DataBridge.snapshot == false && unReqPage != null){
						// keep the page registered while another window still shows it
						boolean stillNeedReg = false;
						for(int i = 0;i < 8;i++){
							if(wsPos != i && DataBridge.infoClient_8Stock[i] != null && page_GeneralWorkSpace_8Stock[i] != null && page_GeneralWorkSpace_8Stock[i].equalsIgnoreCase(unReqPage)){
								stillNeedReg = true;
								break;
							}
						}
						if(!stillNeedReg){
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
							page_GeneralWorkSpace_8Stock[wsPos] = null;
						}
					}else if(appID == 96 && DataBridge.snapshot == false && unReqPage != null && !pageRequestCounter.hasRegRequest(appID, unReqPage)){
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						if(bIsReqPageDelayChinaStock){
							DataBridge.addSeqNoInUse(seqNo - 1, appID,-1);
						}else{
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}
						if(appID != 96)
							page_GeneralWorkSpace_8Stock[wsPos] = reqPage;
					}
					break;
				}
				// Same with 25 windows (88) and list form 97; wsPos must lie within 0 to 24.
				case 88:
				case 97:{
					pageRequestCounter.calculate(appID, reqPage, unReqPage);
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(appID != 97 && DataBridge.snapshot == false && unReqPage != null){
						// keep the page registered while another window still shows it
						boolean stillNeedReg = false;
						for(int i = 0;i < 25;i++){
							if(wsPos != i && DataBridge.infoClient_25Stock[i] != null && page_GeneralWorkSpace_25Stock[i] != null && page_GeneralWorkSpace_25Stock[i].equalsIgnoreCase(unReqPage)){
								stillNeedReg = true;
								break;
							}
						}
						if(!stillNeedReg){
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
							page_GeneralWorkSpace_25Stock[wsPos] = null;
						}
					}else if(appID == 97 && DataBridge.snapshot == false && unReqPage != null && !pageRequestCounter.hasRegRequest(appID, unReqPage)){
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						if(bIsReqPageDelayChinaStock){
							DataBridge.addSeqNoInUse(seqNo - 1, appID,-1);
						}else{
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}
						if(appID != 97)
							page_GeneralWorkSpace_25Stock[wsPos] = reqPage;
					}
					break;
				}
				// Own-stock-number pages are dropped with stockTemplateIDWithOSN but registered
				// with templateid[90].
				case 90:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						if(DataBridge.isStockHaveOSN(unReqPage)){
							argString = DataBridge.getUnRegContent(unReqPage,stockTemplateIDWithOSN, true,appID);
						}else {
							argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					    }
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";										
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						if(bIsReqPageDelayChinaStock){
							DataBridge.addSeqNoInUse(seqNo - 1, appID,-1);
						}else{
							DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}
					}
					break;
				}
				// Same template switch for chart-index pages as case 13, under templateid[93].
				case 93:{
					String requestType = "B";
					String tempIDII = templateid[appID];
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						int infoBarCurrPage = ((InfoBar) DataBridge.getInfoClient(0)).getCurrentPage();
						String reqStr = InfoBarReqStr+"|"+NormalInfoBarReqStr_Paged[infoBarCurrPage];
						if(!pages_PriceAlert.containsKey(unReqPage) && !unReqPage.equals(DataBridge.getLastPage(DataBridge.getCurrentAppID()))){
							if(reqStr.indexOf(unReqPage+",") < 0 && !unReqPage.equals(page_GeneralWorkSpace[2]) && !unReqPage.equals(page_GeneralWorkSpace[24]) && !unReqPage.equals(page_GeneralWorkSpace[17]) && !unReqPage.equals(page_GeneralWorkSpace[30]) && !unReqPage.equals(page_GeneralWorkSpace[11]) && !unReqPage.equals(page_GeneralWorkSpace[29]) && !unReqPage.equals(page_GeneralWorkSpace[28]) && !unReqPage.equals(page_GeneralWorkSpace[10])){
								argString = "C2="+unReqPage;
							}else{
								argString = null;
							}
						}else{
							argString = null;
						}
						if(DataBridge.snapshot == true && DataBridge.chartIndexList.indexOf(unReqPage) >= 0){
							tempIDII = snapshotChartIndexTemplateID;
						}
						argString = DataBridge.getUnRegContent(unReqPage,tempIDII,true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";
						if(DataBridge.snapshot == true && DataBridge.chartIndexList.indexOf(reqPage) >= 0){
							tempIDII = snapshotChartIndexTemplateID;
						}
						argString =argString+requestType+"10," + seqNo++ + "="+reqPage +","+tempIDII;
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,tempIDII, true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID,Integer.parseInt(tempIDII)));
					}
					break;
				}
				// One-shot "D1,<n>=page,401,402,423". Nothing is recorded, and the snapshot info
				// bar is not appended for this id.
				case 98:{
					if(reqPage != null){
						argString = "D1,"+ seqNo++ + "="+reqPage +",401,402,423";
					}
					break;
				}
				// Like case 5, with fields 1, 307, 308 and DataBridge.tranLogMain.
				case 99:{
					String requestType = "C";
					String requestFid =",1,307,308,"+DataBridge.tranLogMain;
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = DataBridge.getUnRegContent(unReqPage,requestFid, false,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
						   argString = "";
						if(DataBridge.snapshot == false){
							argString =argString+requestType+"1="+reqPage +requestFid;
							if(addRegToHash)
								DataBridge.addPageInUse(reqPage ,requestFid, false, appID);
						}else {
						  argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +requestFid;
						  DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
						}
					}
					break;
				}
				case 100:{
					String requestType = "B";
					if(DataBridge.snapshot){
						requestType = "D";
						addRegToHash = false;
					}
					if(DataBridge.snapshot == false && unReqPage != null){
						argString = DataBridge.getUnRegContent(unReqPage,templateid[appID], true,appID);
					}
					if(reqPage != null){
						if(argString != null && argString.length() > 0)
							argString = argString + "^";
						else
							argString = "";										
						argString =argString+requestType+"10,"+ seqNo++ + "="+reqPage +","+templateid[appID];
						if(addRegToHash)
							DataBridge.addPageInUse(reqPage ,templateid[appID], true, appID);
						DataBridge.addSeqNoInUse(seqNo - 1, appID,DataBridge.getQuoteType(appID));
					}
					break;
				}
				// Unknown ids build nothing, though reqPage is still remembered below.
				default:
					break;
			}
			// A null reqPage clears the slot, so an unregister-only call stops reSendRequest from
			// replaying the page.
			if(appID < 101){
				page_GeneralWorkSpace[appID] = reqPage; // store the current page
			}	
			if(argString != null && sender != null){
				// in snapshot mode the info bar is refreshed along with the request
				if(DataBridge.snapshot && appID!=0 && appID!=21 && appID!=23 && appID!=98){
					// Snapshot requests carry the info bar request too, except for ids 0, 21, 23
					// and 98.
					argString = argString + "^D"+InfoBarReqStr;
				}
				// The "~" + appID tag lets printKeepAliveMessage name the app; it is stripped
				// before the socket write.
				sender.SendRequest(argString + "~"+appID);
			}
			
			return seqNo - 1;
	}

    /**
     * ********************************************************
     * Unregisters the pages of unRegRicList, registers the pages of
     * regRicList and returns the sequence no. of the request.
     *
     *********************************************************
     */
    public long sendIssuerFocusRequest(ArrayList unRegRicList, ArrayList regRicList, int appID) {
        // Outside snapshot mode, builds drop text for each unRegRicList page, joined with "^".
        // Then all regRicList pages go into one request under a single number: with seqNo 5 and
        // pages A and B, "B10,5=A;B,<template>". Each page is recorded with the number that
        // request will use.
        String requestType = "B";
        String argString = "";

        if (!DataBridge.snapshot) {
            if (unRegRicList != null) {
                for (int i = 0; i < unRegRicList.size(); i++) {
                    String reqPage = (String) unRegRicList.get(i);
                    if (reqPage != null) {
                        if (argString != null && argString.length() > 0) {
                            argString = argString + "^";
                        }
                        argString = argString + DataBridge.getUnRegContent(reqPage, templateid[appID], true, appID);
                    }
                }
            }
        }

        if (regRicList != null) {
            String ricList = null;
            for (int i = 0; i < regRicList.size(); i++) {
                String reqPage = (String) regRicList.get(i);
                if (reqPage != null) {
                    if (ricList != null && ricList.length() > 0) {
                        ricList = ricList + ";";
                    } else {
                        ricList = "";
                    }
                    ricList = ricList + reqPage;
                    
                    DataBridge.addPageInUse(reqPage, templateid[appID], true, appID);
                    DataBridge.addSeqNoInUse(seqNo, appID, DataBridge.getQuoteType(appID));
                }
            }
            if (ricList != null) {
                if (argString != null && argString.length() > 0) {
                    argString = argString + "^";
                } else {
                    argString = "";
                }
                // The number is taken only when at least one non-null page was listed.
                argString = argString + requestType + "10," + seqNo++ + "=" + ricList + "," + templateid[appID];
            }

        }
        if (DataBridge.isDebugMode()) {

            writeLog("(sm) send request : " + argString + "    id: " + appID);
        }
        if ((argString != null) && (sender != null)) {
            sender.SendRequest(argString);
        }
        return (seqNo - 1);
    }

    /**
     * ********************************************************
     * Send request for watch list stocks appID to indicate which type of watch
     * list which is requested.
     *
     *********************************************************
     */
    public void requestWatchList(int appID) {
        // The current watch-list tab must exist; unlike unReqWatchList, there is no null check.
        int page_count = DataBridge.watchListItems[DataBridge.currentWatchListTagPage].length;
        if (seqNo >= 999) {
            seqNo = 1;
        }

        // Send General Sub.
        String requestType = "B";
        boolean addRegToHash = true;
        if (DataBridge.snapshot) {
            requestType = "D";
            addRegToHash = false;
        }

        // Builds up to two requests: ordinary pages share the first number with templateid[12],
        // and delayed pages, whose RIC contains "/", share a second with templateid[78]. Items
        // mapping to "A" and "/B" with seqNo 10 give "B10,10=A,<t12>" and "B10,11=/B,<t78>".
        if (page_count > 0) {
            StringBuffer argString = new StringBuffer();
            StringBuffer argStringDelay = new StringBuffer();
            // The first number is taken even if no ordinary page follows; the text then ends with
            // "=" and is dropped below.
            argString.append(requestType + "10," + seqNo++ + "=");
            long tmpSeqNo = seqNo - 1;

            for (int i = 0; i < page_count; i++) {
                if (DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] != null) {
                    String pageNo = DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i];
                    String page = DataBridge.getStockRicnameFromPageNo(pageNo);
                    //delayed stock has page with "/" index
                    if (page.indexOf("/") >= 0) {
                        if (argStringDelay.length() == 0) {
                            argStringDelay.append(requestType + "10," + seqNo++ + "=");
                        }

                        argStringDelay.append(page + ";");
                        // Recorded once per delayed page, with quote type -1.
                        DataBridge.addSeqNoInUse(seqNo - 1, appID, -1);
                    } else {
                        argString.append(page + ";");
                        DataBridge.addSeqNoInUse(tmpSeqNo, appID, DataBridge.getQuoteType(appID));
                    }

                    if (addRegToHash) {
                        if (page.indexOf("/") >= 0) {
                            DataBridge.addPageInUse(page, templateid[78], true, appID);
                        } else {
                            DataBridge.addPageInUse(page, templateid[12], true, appID);
                        }
                    }
                }
            }

            // Ending with "=" means no ordinary page was added; ending with ";" means at least one
            // was, so the separator is replaced by the template.
            int lastCharIdx = argString.length() - 1;
            char lastChar = argString.charAt(lastCharIdx);
            if (lastChar == '=') {
                argString = null;
            } else if (lastChar == ';') {
                argString.deleteCharAt(lastCharIdx);
                argString.append("," + templateid[12]);
            }

            if (argStringDelay.length() > 0) {
                int lastCharIdxDelay = argStringDelay.length() - 1;
                char lastCharDelay = argStringDelay.charAt(lastCharIdxDelay);
                if (lastCharDelay == '=') {
                    argStringDelay = null;
                } else if (lastCharDelay == ';') {
                    argStringDelay.deleteCharAt(lastCharIdxDelay);
                    argStringDelay.append("," + templateid[78]);
                }
            }

            if (DataBridge.isDebugMode()) {
                writeLog("send watch list request : " + argString);
                writeLog("send watch list request for dealy stock: " + argStringDelay);
            }
            if (argString != null && argString.length() > 0) {
                // Snapshot mode also clears DataBridge.requestChart before sending.
                if (DataBridge.snapshot) {
                    DataBridge.requestChart = false;
                }
                sender.SendRequest(argString.toString());
            }

            if (argStringDelay != null && argStringDelay.length() > 0) {
                if (DataBridge.snapshot) {
                    DataBridge.requestChart = false;
                }
                sender.SendRequest(argStringDelay.toString());
            }

        }
    }

    /**
     * ********************************************************
     * Send request for watch list stocks
     *
     *********************************************************
     */
    public void requestWatchList() {
        // Counts one more holder of the whole watch list before sending, which unReqWatchList
        // checks.
        pageRequestCounter.calculate(12, "WatchListWholePages", null);

        requestWatchList(12);
    }

    /**
     * ********************************************************
     * Send request for QSM watch list stocks
     *
     *********************************************************
     */
    //added convenience method for sending request for QSM workspace
    public void requestQSMWatchList() {
        // Same request, recorded under the QSM stock view id 31.
        requestWatchList(31);
    }

    /**
     * ********************************************************
     * Send request for Top ranking list stocks
     *
     *********************************************************
     */
    public void requestTopRankingList() {
        // Requests each top-ranking item under its own number with templateid[37], joined by "^".
        // More than ten items are sent as two requests, the first ten and then the rest, so 12
        // items give ten numbers, then two.
        String argString = null;
        int page_count = DataBridge.topRankingItems.length;
        if (seqNo >= 999) {
            seqNo = 1;
        }

        // Send General Sub.
        String requestType = "B";
        boolean addRegToHash = true;
        if (DataBridge.snapshot) {
            requestType = "D";
            addRegToHash = false;
        }
        if (page_count > 10) {
            for (int i = 0; i < 10; i++) {
                if (DataBridge.topRankingItems[i] != null) {
                    if (argString == null) {
                        argString = requestType + "10," + seqNo++ + "=" + DataBridge.topRankingItems[i] + "," + templateid[37];
                    } else {
                        argString = argString + "^" + requestType + "10," + seqNo++ + "=" + DataBridge.topRankingItems[i] + "," + templateid[37];
                    }

                    //	Reqturn Seq. of Page
                    DataBridge.addSeqNoInUse(seqNo - 1, 37, DataBridge.getQuoteType(37));
                }
                if (addRegToHash) {
                    //		Response Seq. of Page
                    DataBridge.addPageInUse(DataBridge.topRankingItems[i], templateid[37], true, 37);
                }
            }

            if (DataBridge.isDebugMode()) {
                writeLog("send top ranking list 1 request : " + argString);
            }
            if (argString != null && argString.length() > 0) {
                if (DataBridge.snapshot) {
                    DataBridge.requestChart = false;
                }
                sender.SendRequest(argString);
            }

            argString = null;
            for (int i = 10; i < page_count; i++) {
                if (DataBridge.topRankingItems[i] != null) {
                    if (argString == null) {
                        argString = requestType + "10," + seqNo++ + "=" + DataBridge.topRankingItems[i] + "," + templateid[37];
                    } else {
                        argString = argString + "^" + requestType + "10," + seqNo++ + "=" + DataBridge.topRankingItems[i] + "," + templateid[37];
                    }

                    //	Reqturn Seq. of Page
                    DataBridge.addSeqNoInUse(seqNo - 1, 37, DataBridge.getQuoteType(37));
                }
                if (addRegToHash) {
                    //		Response Seq. of Page
                    DataBridge.addPageInUse(DataBridge.topRankingItems[i], templateid[37], true, 37);
                }
            }

            if (DataBridge.isDebugMode()) {
                writeLog("send top ranking list 2 request : " + argString);
            }
            if (argString != null && argString.length() > 0) {
                if (DataBridge.snapshot) {
                    DataBridge.requestChart = false;
                }
                sender.SendRequest(argString);
            }

        } else {
            for (int i = 0; i < page_count; i++) {
                if (DataBridge.topRankingItems[i] != null) {
                    if (argString == null) {
                        argString = requestType + "10," + seqNo++ + "=" + DataBridge.topRankingItems[i] + "," + templateid[37];
                    } else {
                        argString = argString + "^" + requestType + "10," + seqNo++ + "=" + DataBridge.topRankingItems[i] + "," + templateid[37];
                    }

                    //	Reqturn Seq. of Page
                    DataBridge.addSeqNoInUse(seqNo - 1, 37, DataBridge.getQuoteType(37));
                }

                if (addRegToHash) {
                    //		Response Seq. of Page
                    DataBridge.addPageInUse(DataBridge.topRankingItems[i], templateid[37], true, 37);
                }
            }

            if (DataBridge.isDebugMode()) {
                writeLog("send top ranking list request : " + argString);
            }
            if (argString != null && argString.length() > 0) {
                if (DataBridge.snapshot) {
                    DataBridge.requestChart = false;
                }
                sender.SendRequest(argString);
            }
        }
    }

    /**
     * ********************************************************
     * Send request for Strong and Weak Chart
     *
     *********************************************************
     */
    public void requestSSChartPreviousData(final String reqPage, final String fid) {
        // One-shot request: reqPage "5" with fid "1" and seqNo 8 gives "D1,8=5.HK,1". Nothing is
        // recorded, and either argument null sends nothing.
        String argString = null;

        String requestType = "D";
        boolean addRegToHash = false;

        String page = reqPage;

        if (page != null && fid != null) {
            page = page + ".HK";
            argString = requestType + "1," + seqNo++ + "=" + page + "," + fid;
        }

        if (DataBridge.isDebugMode()) {
            writeLog("send ss_chart request : " + argString);
        }
        if (argString != null && argString.length() > 0) {
            sender.SendRequest(argString);
        }
    }

    /**
     * ********************************************************
     * Send request for stop pushing watch list stocks
     *
     *********************************************************
     */
    public void unReqWatchList() {
        // Removes one holder of the whole watch list first; if another holder remains, nothing is
        // dropped.
        pageRequestCounter.calculate(12, null, "WatchListWholePages");

        //check if watch list workspace is in use
        if (pageRequestCounter.hasRegRequest(12, "WatchListWholePages")) {
            writeLog("Do not unReqWatchList because exists another WatchList workspace.");
            return;
        }

        String argString = null;
        String unregContent = null;

        if (DataBridge.watchListItems == null || DataBridge.watchListItems[DataBridge.currentWatchListTagPage] == null) {
        } else {
            int page_count = DataBridge.watchListItems[DataBridge.currentWatchListTagPage].length;
            // More than ten items are dropped in two requests, the first ten and then the rest,
            // each built from DataBridge drop text.
            if (page_count > 10) {
                for (int i = 0; i < 10; i++) {
                    if (DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] != null) {

                        if (argString != null && argString.length() > 0) {
                            argString = argString + "^";
                        } else {
                            argString = "";
                        }
                        argString = argString + DataBridge.getUnRegContent(DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i], templateid[12], true, 12);
                        if (DataBridge.isDebugMode()) {
                            writeLog("unreg : " + DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] + "-" + argString);
                        }
                    }
                }
                if (argString != null && argString.length() > 0) {
                    sender.SendRequest(argString);
                }
                argString = null;
                for (int i = 10; i < page_count; i++) {
                    if (DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] != null) {
                        if (argString != null && argString.length() > 0) {
                            argString = argString + "^";
                        } else {
                            argString = "";
                        }
                        argString = argString + DataBridge.getUnRegContent(DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i], templateid[12], true, 12);
                    }
                }
                if (argString != null && argString.length() > 0) {
                    sender.SendRequest(argString);
                }
            } else {
                // Ten or fewer: each item gets a C2 or C6 command followed by DataBridge's drop
                // text.
                for (int i = 0; i < page_count; i++) {
                    if (DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] != null) {
                        if (argString != null && argString.length() > 0) {
                            argString = argString + "^";
                        } else {
                            argString = "";
                        }

                        // checks if the item is in double stock
                        if (DataBridge.doubleStockUpperPageInfo != null) {
                            // With an upper double-stock page set, an item other than that page
                            // gets C6 with fields 1, 285, 286 if it is a price alert or the
                            // current stock of app 13, and C2 otherwise; the upper page itself
                            // gets C2.
                            if (DataBridge.doubleStockUpperPageInfo.PageNo != null && !DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i].equals(DataBridge.doubleStockUpperPageInfo.PageNo)) {

                                if (!pages_PriceAlert.containsKey(DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i]) && !((DataBridge.getLastPage(13) != null && DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i].equals(DataBridge.getStockRicnameFromPageNo(DataBridge.getLastPage(13)))))) {
                                    argString = argString + "C2=" + DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i];
                                } else {
                                    argString = argString + "C6=" + DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] + ",1,285,286";
                                }
                            } else {
                                argString = argString + "C2=" + DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i];
                            }
                        } // checks if the item is in alert list
                        else if (pages_PriceAlert.containsKey(DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i]) || ((DataBridge.getLastPage(13) != null && DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i].equals(DataBridge.getStockRicnameFromPageNo(DataBridge.getLastPage(13)))))) {
                            argString = argString + "C6=" + DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i] + ",1,285,286";
                        } // is normal single stock
                        else {
                            argString = argString + "C2=" + DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i];
                        }
                        unregContent = DataBridge.getUnRegContent(DataBridge.watchListItems[DataBridge.currentWatchListTagPage][i], templateid[12], true, 12);
                        if (unregContent != null && unregContent.length() > 0) {
                            argString = argString + "^" + unregContent;
                        }
                    }
                }
                if (argString != null && argString.length() > 0) {
                    sender.SendRequest(argString);
                }
            }
        }
    }


    /**
     * Reverses the array in place and returns the same array, so [1,2,3] becomes [3,2,1].
     */
    public static byte[] reversebytes(byte[] bm) {
        int end = bm.length - 1;
        for (int start = 0; start < end; start++, end--) {
            byte b = bm[start];
            bm[start] = bm[end];
            bm[end] = b;
        }
        return bm;
    }

    public boolean checkInStreamReady() {
        return inStreamReady;
    }

    public String getCurrentPage(int appID) {
        // Ids past the array give null, multi-quote ids give their first window's page, and a
        // negative id throws.
        if (page_GeneralWorkSpace == null || page_GeneralWorkSpace.length <= appID) {
            return null;
        } else if (appID == 83 || appID == 84) {
            return page_GeneralWorkSpace_4Stock[0];
        } else if (appID == 86) {
            return page_GeneralWorkSpace_8Stock[0];
        } else if (appID == 88) {
            return page_GeneralWorkSpace_25Stock[0];
        } else {
            return page_GeneralWorkSpace[appID];
        }
    }

    /**
     * Ids past the array, or negative ids, give null. For 2, 24 and 38 the slot is overwritten
     * with the configured default stock before it is returned, so these three report that default.
     */
    public String getLastPage(int appID) {

        if (lastPage == null || lastPage.length <= appID) {
            return null;
        }
        if (appID < 0) {
            return null;
        }

        switch (appID) {
            case 2:
            case 24:
            case 38:
                writeLog("Setting last page to default stock");
                lastPage[appID] = ConfigureManager.getCurDefaultStock();
                break;
        }

        return lastPage[appID];
    }

    public String getLastPage_4Stock(int workspacepos) {

        if (lastPage_4stock == null) {
            return null;
        }
        // No range check; a position outside 0 to 4 throws.
        return lastPage_4stock[workspacepos];
    }

    public String getLastPage_8Stock(int workspacepos) {

        if (lastPage_8stock == null) {
            return null;
        }
        return lastPage_8stock[workspacepos];
    }

    public String getLastPage_USStock(int workspacepos) {

        if (lastPage_USstock == null) {
            return null;
        }
        return lastPage_USstock[workspacepos];
    }

    public String getLastPage_25Stock(int workspacepos) {

        if (lastPage_25stock == null) {
            return null;
        }
        return lastPage_25stock[workspacepos];
    }

    /**
     * These settings are static, so clearing or setting them affects every instance.
     */
    public void clearWarrantFilter() {
        wFilter = null;
    }

    public boolean hasWarrantFilter() {
        return (wFilter != null);
    }

    public boolean[] getWarrantFilter() {
        return wFilter;
    }

    public void setWarrantFilter(boolean[] value) {
        wFilter = value;
    }

    //functions to get and set saved layout string
    public void clearTvLayout() {
        tvLayout = null;
    }

    public boolean hasTvLayout() {
        return (tvLayout != null);
    }

    public String getTvLayout() {
        return tvLayout;
    }

    public void setTvLayout(String value) {
        tvLayout = value;
    }

    public void clearFontRatio() {
        fontRatio = null;
    }

    public boolean hasFontRatio() {
        return (fontRatio != null);
    }

    public double[] getFontRatio() {
        return fontRatio;
    }

    public void setFontRatio(double[] value) {
        fontRatio = value;
    }

    //width and height for workspace
    public void clearWidthHeight(int appID) {
        // Clears the shared value whatever appID is passed.
        widthHeight = null;
    }

    //width and height for workspace
    public boolean hasWidthHeight() {
        return (widthHeight != null);

    }

    public int[] getWidthHeight() {
        return widthHeight;
    }

    public void setWidthHeight(int[] value) {
        widthHeight = value;
    }

    public void setLastPage(int appID, String inPage) {

		// Ids past the array are ignored.
		if (lastPage == null || lastPage.length <= appID) {
            return;
        }

        lastPage[appID] = inPage;
        // For 2, 24 and 38 the page also becomes the configured default stock, which getLastPage
        // returns for those ids.
        switch (appID) {
            case 2:
            case 24:
            case 38:
                ConfigureManager.setCurDefaultStock(inPage);
                break;
        }
    }

    public void setLastPage_4Stock(int workspacePos, String inPage) {

		// Created here if absent, with the same sizes as in the constructor.
		if (lastPage_4stock == null) {
            lastPage_4stock = new String[5];
        }

        lastPage_4stock[workspacePos] = inPage;
    }

    public void setLastPage_8Stock(int workspacePos, String inPage) {

		if (lastPage_8stock == null) {
            lastPage_8stock = new String[9];
        }

        lastPage_8stock[workspacePos] = inPage;
    }

    public void setLastPage_25Stock(int workspacePos, String inPage) {

		if (lastPage_25stock == null) {
            lastPage_25stock = new String[26];
        }

        lastPage_25stock[workspacePos] = inPage;
    }

    public void setLastLowerView(String inlastlowerview) {

		lastlowerview = inlastlowerview;
    }

    public String getLastLowerView() {

		if (lastlowerview != null) {
            return lastlowerview;
        }
        return null;
    }

    public void setLastLowerViewNo(String inlastlowerviewno) {

		lastlowerviewno = inlastlowerviewno;
    }

    public String getLastLowerViewNo() {

		if (lastlowerviewno != null) {
            return lastlowerviewno;
        }
        return null;
    }

    /**
     * A single sender thread drains a first-in first-out queue of request strings, so requests go
     * out in the order queued and callers do not wait on the network.
     */
    public class SendRequestManager extends Thread {

        private boolean bQuit;
        /**
         * The thread waits on sendevent while the queue is empty; sendQueueLock guards the queue
         * itself.
         */
        public final Object sendevent = new Object();
        public final Object sendQueueLock = new Object();
        public Vector sendQueue = null;
        /**
         * True while the thread is draining. SendRequest skips the notify then and relies on the
         * drain loop's next GetRequest.
         */
        private boolean isSending;

        public SendRequestManager() {
            sendQueue = new Vector();
            isSending = false;
            // The thread starts as soon as the manager is built.
            start();
        }

        public void SendRequest(String Indata) {
            // Null is ignored, while an empty string is queued.
            if (Indata != null) {
                synchronized (sendQueueLock) {
                    sendQueue.addElement(Indata);
                }
                if (!isSending) {
                    synchronized (sendevent) {
                        sendevent.notify();
                    }
                }
            }

        }

        public void NotifySendRequest() {
        }

        /**
         * Removes and returns the oldest request, or null when the queue is empty.
         */
        public String GetRequest() {
            String Outdata = null;
            synchronized (sendQueueLock) {
                if (!sendQueue.isEmpty()) {
                    try {
                        Outdata = (String) sendQueue.firstElement();
                        sendQueue.removeElementAt(0);
                    } catch (ArrayIndexOutOfBoundsException ex) {
                    } catch (NoSuchElementException ex) {
                    }
                }
            }
            return Outdata;
        }

        public boolean IsEmpty() {
            boolean bIsEmpty = true;
            synchronized (sendQueueLock) {
                bIsEmpty = sendQueue.isEmpty();
            }
            return bIsEmpty;
        }

        public void RemoveAll() {
            synchronized (sendQueueLock) {
                sendQueue.removeAllElements();
            }

        }

        /**
         * Flags quit, empties the queue and wakes the thread so it exits; requests still queued
         * are discarded.
         */
        public void setStop() {
            bQuit = true;

            RemoveAll();
            interrupt();
            synchronized (sendevent) {
                sendevent.notify();
            }
            isSending = false;
        }

        @Override
        public void run() {
            int sentItem = 0;
            long startTime = 0;
            // Throttling allows DataBridge.maxNumOfRequestPerPeriod sends per
            // DataBridge.timePeriod milliseconds and sleeps DataBridge.senderSleepTime when that
            // is exceeded.
            long difference = DataBridge.timePeriod;
            long sleepTime = DataBridge.senderSleepTime;
            String outdata = null;
            while (!interrupted() && !bQuit) {
                try {
                    synchronized (sendevent) {
                        // Waits only while the queue is empty; a request queued before the wait
                        // starts is taken on this pass.
                        if (IsEmpty()) {
                            sendevent.wait();
                        }
                        isSending = true;
                        if (!bQuit) {
                            outdata = GetRequest();
                            while ((outdata != null) && (!bQuit)) {

                                // throttle when too many requests were sent within the period
                                if (sentItem > DataBridge.maxNumOfRequestPerPeriod) {
                                    // With a limit of 10 and a period of 1000 ms, the twelfth send
                                    // within a second of the first sleeps first. Once the period
                                    // has passed, the count just restarts.
                                    if (System.currentTimeMillis() - startTime <= difference) {
                                        try {
                                            sleep(sleepTime);
                                            sentItem = 0;
                                        } catch (Exception err) {
                                            if (err instanceof InterruptedException)
                                            {
                                                sentItem = 0;
                                            } else {
                                                err.printStackTrace();
                                            }
                                        }
                                    } else {
                                        sentItem = 0;
                                    }
                                }
                                if (DataSource.isSingleConnectionUsed)
                                {
                                    // This decrement and the increment below cancel, so in
                                    // single-connection mode the count stays below the limit and
                                    // the sleep is not reached.
                                    sentItem--;
                                    sendRequestForSingleConnection(outdata);
                                } else if (bKeepAlive_Enable) {
                                    sendRequestKeepAlive(outdata);
                                } else {
                                    sendNewRequest(outdata);
                                }
                                // The period starts again from the send that follows a reset.
                                if (sentItem == 0) {
                                    startTime = System.currentTimeMillis();
                                }
                                sentItem++;

                                outdata = GetRequest();
                            }
                        }
                        isSending = false;
                    }
                } catch (Exception ex) {
                    // Errors are logged, and the loop continues with the next wake-up.
                    writeLog("Send Data Error:" + ex);
                    ex.printStackTrace();
                }
            }
        }
    }

	public static long getNextWaitInterval() {
		if (waitInterval != 0L && waitInterval != DataBridge.logonStartWaitTime + 4 * DataBridge.logonIntervalWaitTime) {
			if (waitInterval == DataBridge.logonStartWaitTime) {
				waitInterval = DataBridge.logonStartWaitTime + DataBridge.logonIntervalWaitTime;
			} else if (waitInterval == DataBridge.logonStartWaitTime + DataBridge.logonIntervalWaitTime) {
				waitInterval = DataBridge.logonStartWaitTime + 2 * DataBridge.logonIntervalWaitTime;
			} else if (waitInterval == DataBridge.logonStartWaitTime + 2 * DataBridge.logonIntervalWaitTime) {
				waitInterval = DataBridge.logonStartWaitTime + 4 * DataBridge.logonIntervalWaitTime;
			}						
		} else {
			waitInterval = DataBridge.logonStartWaitTime;
		}
		return waitInterval;
		
	}
	
	/**
	 * Runs one JavaScript command in the applet's browser window on its own thread, logging when
	 * the window is missing or the call fails.
	 */
	public class RunJSThread extends Thread {

	   private String cmdString;
	   private Applet applet;
	   private JSObject window;
		
	   public RunJSThread(String inStr, Applet w) {
		  cmdString = inStr;
		  applet = w;
	   }
	   
	   public void run() {
		  try {
			JSObject window = AppletHost.getWindow(applet);
			if (window != null) {
				window.eval(cmdString);
			} else {
				writeLog("cannot get window");
			}
		  } catch (Exception e) {
			writeLog("cannot run js : " + e);
		  }		  
	   }
	}

	/**
	 * Started after the logon line is sent. After its wait, if no logon reply has arrived, it
	 * closes the connection so the reader fails and connects again.
	 */
	public class LogonMonitorThread extends Thread {
		/**
		 * Start time, used in the log line that reports how long the reply took.
		 */
		private long submittedTime = 0L;

		public LogonMonitorThread() {
			submittedTime = System.currentTimeMillis();
		}

		public void run() {

			long waitTime = 5000L;
			
			if (isLogonMonitorUsed == false) {
				//-- first wait time, wait 5 seconds
				waitTime = 5000L;
				isLogonMonitorUsed = true;
			} else {
				waitTime = DataSource.getNextWaitInterval();
			}

			writeLog("LogonMonitorThread| Start Monitoring, wait for " + waitTime / 1000L + " seconds");
			try {
				// Thread.stop called by the logon reply or by a new connect arrives here as
				// ThreadDeath, which returns without touching the connection. An interrupt only
				// cuts the wait short.
				sleep(waitTime);
			} catch (InterruptedException ie) {
				writeLog("LogonMonitorThread| InterruptedException.");
			} catch (ThreadDeath e) {
		    	writeLog("LogonMonitorThread| Thread Death.");
				return;
			}
			if (logonSuccessed) {
				writeLog("LogonMonitorThread| R0 received within given wait interval " + waitTime / 1000L + " (" + (System.currentTimeMillis() - submittedTime) / 1000L + "),  seconds");
			} 
			if (!logonSuccessed) {
				writeLog("LogonMonitorThread| clear request socket by monitor thread");
				DataBridge.addLogMsg("[LogonMonitorThread] Logon Message no response", false, true);
				// Single mode closes the socket the reader is blocked on; double mode closes the
				// HTTP downstream.
				if (isSingleConnectionUsed == true) {
					clearRequestSocket();
				} else {
					clearDCDownStream();
				}
				writeLog("LogonMonitorThread| Have not recieved R0 within given interval " + waitTime / 1000L + " seconds, disconnect and send request again");
			}

		}
	}

       //single connection
    private InputStream singleConnection()
    {
		// Opens the single connection and returns its input stream, or null on failure; run's
		// first read turns a null into a counted failure.
		writeLog("Single Connection " + DataBridge.version);
        // Discards the previous socket and streams before a new one is made.
        clearRequestSocket();
		
		// The old monitor is stopped so it cannot close the socket about to be opened.
		if (monitor != null) {
			monitor.stop();
		}
		logonSuccessed = false;
		
		if (DataBridge.getAFEpackageID() != null && DataBridge.getAFEpackageID().length() > 0)
		{
		       prangeid = DataBridge.getAFEpackageID().substring(0, 1);
		}

		host = sc_hostName + "." + loginDomain;
		writeLog("Host: " + host);
		// The connection number rises by one per attempt and stops at 9999999.
		if (connectionSeqNo < 9999999)
			connectionSeqNo++;
		
		// The logon line, e.g.
		// "userid=U&sessionid=S&prodrangeid=8&seq=3&ver=<version>_<package>_<java version>",
		// ending in CRLF; the logged copy masks the session.
		epass = "userid=" + userid + "&sessionid=" + sessionid + "&prodrangeid=" + prangeid + "&seq=" + connectionSeqNo + "&ver=" + version + "_" + DataBridge.getAFEpackageID() + "_" + System.getProperty("java.version") + DELIMITER;
		// the session id is kept out of the log
		String loggedEpass = epass.replace("sessionid=" + sessionid, "sessionid=***");
		writeLog("epass: " + loggedEpass);


		// More than ten seconds since the last connect resets the delay to 50 ms.
		if (System.currentTimeMillis() - lastConnectTime > 10 * 1000)
		{
			reconnectPeriod = 50;
			writeLog("Last Up time = " + (System.currentTimeMillis() - lastConnectTime) + ", reset reconnection time to: " + reconnectPeriod);
		}
		
		// After a first logon that has not succeeded yet, retries wait
		// DataBridge.FirstLogonDetectionWaitTime when log saving is on.
		if (isSingleConnectionLogonSuccessed == false && firstTime == false && DataBridge.needSaveLog)
		{
			reconnectPeriod = DataBridge.FirstLogonDetectionWaitTime;
		}
		
        try  
		{
			writeLog("Make connection after " + reconnectPeriod);
			Thread.sleep(reconnectPeriod);
		}catch(Exception e){}
        
		//DJDN-start
		time3 = System.currentTimeMillis();
		//DJDN-end
		
		lastConnectTime = System.currentTimeMillis();
		// The proxy from DataConnUtils replaces what startConnection found.
		proxyName = DataConnUtils.getInstance().getStrProxyName();
		proxyPort = DataConnUtils.getInstance().getiProxyPort();
		
	  boolean byPassProxy = DataBridge.getByPassProxyOption();
		// The proxy is used when one is known, bypass is off, and the failure count has not
		// reached DataBridge.directRetryTime.
		if (proxyName != null && byPassProxy == false && numOfConnectionFailed != DataBridge.directRetryTime) 
		{
			writeLog("Proxy Name " + proxyName + "  By-pass proxy server option " + byPassProxy);		
		try
		{
			DataBridge.addLogMsg("Proxy Server Detected Server:" + proxyName + "\tPort:" + proxyPort, true, true);
			writeLog(getCurrentTime() + ": Connecting to server with proxy. DJDN");
			
				    writeLog("Proxy detected, Single socket connection Host " + host + " HostPort " + hostPort);			
					proxyConnection = new ProxyLogon();
	
					if (proxyUserInfo != null)
					{
						writeLog("Proxy detected, " + proxyUserInfo[0] + "  " + proxyUserInfo[1] + " " + proxyUserInfo[2]);
						proxyConnection.setProxyLogonInfo(proxyUserInfo[0], proxyUserInfo[1], proxyUserInfo[2]);
					}
					proxyConnection.setWaitingTime(DataBridge.FirstLogonDetectionWaitTime);
					proxyConnection.setHostName(host);
					proxyConnection.setHostPort(hostPort);
					proxyConnection.setProxyName(proxyName);
					proxyConnection.setProxyPort(proxyPort);
				    writeLog("Try Connect");
					proxyConnection.closeConnection();
			
					// Until a single-connection logon has succeeded, the proxy logon gets
					// directRetryTime - 1 retries; after one has succeeded, it retries without
					// limit.
					if (isSingleConnectionLogonSuccessed == false)
					{
						proxyConnection.setRetryTime(DataBridge.directRetryTime - 1);
					}
					else
					{
						proxyConnection.setRetryTime(Integer.MAX_VALUE);
					}
					proxyConnection.tryLogon(null);
					streamSocket = proxyConnection.getSocket();
					if (proxyConnection.byPassProxy() == false)
					{
						if (proxyConnection.isConnected())
						{
							writeLog("Proxy connection established");
								//DJDN-start
							lastConnectTime = System.currentTimeMillis();
							//DJDN-end
							streamSocket.setTcpNoDelay(true);
							// The logon line goes out as soon as the streams exist, then the
							// monitor starts timing the reply.
							inputStream = streamSocket.getInputStream();
							outputStream = streamSocket.getOutputStream();
							outputStream.write(epass.getBytes());
							writeLog("epass " + loggedEpass + " sent");
							
						monitor = new LogonMonitorThread();
						monitor.start();
						}
						else if (proxyConnection.byPassProxy() == false) 
						{
							// A failed proxy connect switches to direct mode: bypass on, and the
							// failure count set so run's increment brings it to directRetryTime -
							// 1.
							numOfConnectionFailed = DataBridge.directRetryTime - 2;
							DataBridge.setByPassProxyOption(true);
							DataBridge.addLogMsg(proxyConnection.getLog(), false, false);
							DataBridge.addLogMsg("Cannot connect to proxy server, apply direct connection", false, true);
							isSingleConnectionUsed = true;
							isSingleConnectionLogonSuccessed = false;
							return null;
						}
					}
					else if (proxyConnection.byPassProxy())
					{
						isSingleConnectionUsed = true;
						isSingleConnectionLogonSuccessed = false;
						numOfConnectionFailed = DataBridge.directRetryTime - 2;
						DataBridge.setByPassProxyOption(true);
						DataBridge.addLogMsg(proxyConnection.getLog(), false, false);
						DataBridge.addLogMsg("Cannot connect to proxy server, apply direct connection", false, true);
						return null;
					}
				
			}
			catch(Exception e)
			{
				writeLog("Connection cannot establish");
	    		DataBridge.addLogMsg(e.getMessage(), false, true);
				// Returning null makes run count a failure and connect again.
				return null;
			}
			
			//DJDN-start
			time4 = System.currentTimeMillis();
			writeLog(getCurrentTime() + ": Connected to server. DJDN." + (time4 - time3));
			//DJDN-end
			
			return inputStream;
		} 
		else //Connect with No Proxy
		{
			try
			{
				DataBridge.addLogMsg("Try to use Direct Single Connection to connect streaming server", true, true);
				if (reconnectPeriod >= 3 * 1000)
				{
					writeLog(getCurrentTime() + ": Connecting to server without proxy. DSDN");
				}
				else
				{
					writeLog(getCurrentTime() + ": Connecting to server without proxy. DJDN2SDN");
				}
				
				writeLog("No proxy detected, Single socket connection");
				
				// The local data proxy on localhost is tried for the first nine attempts when
				// allowed. No logon line is written to it, and the reader switches to its framing.
				if (DataBridge.mayUseDataProxy && connectionSeqNo<10)
				{
					DataBridge.usingDataProxy = true;
					streamSocket = new Socket(InetAddress.getByName("localhost"), DataBridge.dataProxyPort);
					writeLog("Connection to DataProxy Established");
					lastConnectTime = System.currentTimeMillis();
					streamSocket.setTcpNoDelay(true);
					inputStream = streamSocket.getInputStream();
					outputStream = streamSocket.getOutputStream();						
					
				}
				else
				{
					DataBridge.usingDataProxy = false;
			    // Direct socket to the host on streamPort with Nagle's algorithm off, followed by
			    // the logon line.
			    streamSocket = new Socket(InetAddress.getByName(host), streamPort);
			    writeLog("Connection Established");
			    lastConnectTime = System.currentTimeMillis();
				streamSocket.setTcpNoDelay(true);
				inputStream = streamSocket.getInputStream();
				outputStream = streamSocket.getOutputStream();
					outputStream.write(epass.getBytes());
					writeLog("epass " + loggedEpass + " sent");
				}
			
			
			// One monitor per attempt: any earlier one is stopped before the new one starts.
			if (monitor != null) {
				monitor.stop();
				monitor = null;
			}
			monitor = new LogonMonitorThread();
			monitor.start();
				
	        //DJDN-start
			time4 = System.currentTimeMillis();
	    	if (reconnectPeriod >= 3 * 1000)
			{
				writeLog(getCurrentTime() + ": Connected to server. DSDN." + (time4 - time3));
			}
			else
			{
				writeLog(getCurrentTime() + ": Connected to server. DJDN2SDN." + (time4 - time3));
			}
	        //DJDN-end
	        
	    	DataBridge.addLogMsg("Direct Single Connection Established", false, true);
			}
	        catch (IOException e) 
	        {
	        	DataBridge.addLogMsg("direct connection cannot establish", false, true);
				writeLog("Connection cannot establish");
	    		DataBridge.addLogMsg(e.getMessage(), false, true);
	        	return null;
	        }
		}
		return inputStream;
    }
    
    //Double Connection
    private InputStream doubleConnection()
    {
    	// Opens the double-connection downstream: an HTTP request to the double-connection host
    	// with the same logon parameters as a query string. The server name is read from the
    	// ISServer response header. Returns the body stream, or null on an IO error.
    	try
    	{
			writeLog("Double Connection " + DataBridge.version);
			DataBridge.addLogMsg("Try to use Double connection to connect Streaming Server", false, true);
			
			logonSuccessed = false;
	        clearRequestSocket();
			
			if (monitor != null) {
				monitor.stop();
			}
			
			if (DataBridge.getAFEpackageID() != null && DataBridge.getAFEpackageID().length() > 0)
			{
			       prangeid = DataBridge.getAFEpackageID().substring(0, 1);
			}
			if (connectionSeqNo < 9999999)
				connectionSeqNo++;

			URL url = new URL("http://" + dc_hostName + "." + loginDomain + loginURL + 
					"?userid=" + userid +
					"&sessionid=" + sessionid + 
					"&prodrangeid=" + prangeid +
					"&seq=" + connectionSeqNo +
					"&ver=" + version + "_" + DataBridge.getAFEpackageID());
			writeLog(" Double Connection URL: " + "http://" + dc_hostName + "." + loginDomain + loginURL + 
					"?userid=" + userid +
					"&sessionid=***" + 
					"&prodrangeid=" + prangeid +
					"&seq=" + connectionSeqNo +
					"&ver=" + version + "_" + DataBridge.getAFEpackageID());
			
			String receivedISServer = null;
			
			// Same delay rule as in singleConnection.
			if (System.currentTimeMillis() - lastConnectTime > 10 * 1000)
			{
				reconnectPeriod = 50;
				writeLog(" Last Up time = " + (System.currentTimeMillis() - lastConnectTime) + ", reset reconnection time to: " + reconnectPeriod);
			}
			
			try  
			{
				writeLog("Make connection after " + reconnectPeriod);
				
				//Let it wait until reconnectionPeriod mills
				Thread.sleep(reconnectPeriod);
			}catch(Exception e){}
			
			//DJDN-start
			time3 = System.currentTimeMillis();
			//DJDN-end
			
			lastConnectTime = System.currentTimeMillis();
			
	        writeLog(getCurrentTime() + ": Connecting to server. DJDN");
	        
	        URLConnection httpCon = url.openConnection();
	       
	        httpCon.setDoInput(true);
	        httpCon.setDoOutput(true);
	        httpCon.setUseCaches(false);
	        httpCon.connect();
	        dsInputStream = httpCon.getInputStream();
	        receivedISServer = httpCon.getHeaderField("ISServer");
	        
	        //DJDN-start
	        time4 = System.currentTimeMillis();
	        writeLog(getCurrentTime() + ": Connected to server. DJDN." + (time4 - time3));
			//DJDN-end
	        
			if (receivedISServer != null)
			{
				// Only the part before the first ";" is kept, so "s1;x" gives "s1".
				StringTokenizer istokens = new StringTokenizer(receivedISServer, ";");
				if (istokens.countTokens() >= 1)
				{
					ISServer = istokens.nextToken();
					DataBridge.setServerName(ISServer);
					writeLog("ISServer: " + ISServer);
					DataBridge.addLogMsg("ISServer: " + ISServer, false, true);
				}
				else
				{
					writeLog("ISServer: Unknown");
					DataBridge.addLogMsg("ISServer: Unknown", false, true);
				}
			}
			else
			{
				writeLog("ISServer: Error");
				DataBridge.addLogMsg("ISServer: Error", false, true);
			}

			// The monitor closes this stream if no logon reply arrives in time.
			monitor = new LogonMonitorThread();
			monitor.start();

			DataBridge.addLogMsg("double connection established.", false, true);
			return dsInputStream;
	        
   		 } catch (IOException ie) {
   			DataBridge.addLogMsg("double connection cannot establish.", false, true);
			DataBridge.addLogMsg(ie.toString(), false, true);
   			return null;
   		 }
    	}
    
    	//Send out unary request
        private void sendNewRequest(String reqStr) {
            // One-shot upstream: posts the request to the server host over a new URL connection
            // with the session header, then opens the response only to complete the exchange.
            // Failures are logged and the request is lost.
            if (DataBridge.isDebugMode()) {
                writeLog("sendNewRequest:" + reqStr);
            }
            try {
                if(streamURL == null) {
                    // The host is the lower-cased server name plus the login domain, or "stream"
                    // when the name is not yet known.
                    streamURL = new URL("http://" + (ISServer==null?"stream":ISServer.toLowerCase()) + "." + loginDomain + loginURL);
                }
                if (DataBridge.isDebugMode()) {
                    writeLog(""+getCurrentTime()+": Connecting to server. UNRJDN");
                }
                long temp1 = System.currentTimeMillis();           
                URLConnection streamURLConnection = streamURL.openConnection();
                streamURLConnection.setDoInput(true);
                streamURLConnection.setDoOutput(true);
                streamURLConnection.setAllowUserInteraction(true);
                streamURLConnection.setUseCaches(false);
                streamURLConnection.setRequestProperty("Sid", sessionID);
                streamURLConnection.setRequestProperty("Accept-Language", "zh-hk");
                streamURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                streamURLConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)");
                streamURLConnection.setRequestProperty("Host",(ISServer==null?"stream":ISServer.toLowerCase()) + "." + loginDomain);
                streamURLConnection.setRequestProperty("Connection", "Keep-Alive");
                streamURLConnection.setRequestProperty("Content-length", "" + reqStr.length());
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(streamURLConnection.getOutputStream()));
                bufferedWriter.write(reqStr);
                bufferedWriter.flush();
                if(DataBridge.debugMode){
                    serverResponseTime = System.currentTimeMillis();
                }
                bufferedWriter.close();
                streamURLConnection.connect();    
                // The response body is not read.
                streamURLConnection.getInputStream();

                long temp2 = System.currentTimeMillis();
                if (DataBridge.isDebugMode()) {
                    writeLog(""+getCurrentTime()+": Connected to server. UNRJDN." + (temp2 - temp1));
                }
            } catch (Exception e) {
                writeLog("Cannot connect to server. UNR." + e);
            }
        }

	//========================================================
	//   Send a request over the keep-alive connection; after
	//   three failed tries it falls back to a new request
	//========================================================
	public synchronized void sendRequestKeepAlive(String argString){
		// Posts a request over the reusable upstream socket as raw HTTP/1.0 and reads the response
		// headers. A response without a header starting "ISSERVER" counts as incomplete. Up to
		// three tries are made, 50 ms apart, then sendNewRequest is used; the method is
		// synchronized so two requests do not share the socket at once.
		if(DataBridge.isDebugMode()){
			writeLog("sendRequestKeepAlive(" + argString + ")");
		}

		String httpRequest;
		String serverHost = ISServer == null ? "stream" : ISServer.toLowerCase();
		// Without a proxy the request line has only the path; through a proxy it has the full URL
		// and the socket goes to the proxy.
		if(proxyName == null){
			httpRequest = "POST " + loginURL + " HTTP/1.0\r\nSid: " + sessionID
					+ "\r\nAccept: image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*\r\nAccept-Language: zh-hk\r\nAccept-Encoding: gzip, deflate\r\nUser-Agent: Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)\r\nHost: "
					+ serverHost + "." + loginDomain + "\r\nConnection: Keep-Alive\r\nContent-length: "
					+ argString.length() + "\r\n\r\n" + argString;
		}else{
			httpRequest = "POST http://" + serverHost + "." + loginDomain + loginURL + " HTTP/1.0\r\nSid: "
					+ sessionID
					+ "\r\nAccept: image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*\r\nAccept-Language: zh-hk\r\nAccept-Encoding: gzip, deflate\r\nUser-Agent: Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)\r\nHost: "
					+ serverHost + "." + loginDomain + "\r\nConnection: Keep-Alive\r\nContent-length: "
					+ argString.length() + "\r\n\r\n" + argString;
		}

		int retry = 3;
		// Runs only while the stream is ready. retry is set to -1 to stop after success and counts
		// down on failures.
		while(retry > 0 && inStreamReady){
			try{
				if(streamSocket == null){
					if(proxyName == null){
						writeLog("" + getCurrentTime() + ": Connecting to server. USNOP");
						long temp1 = System.currentTimeMillis();
						// The direct upstream uses port 80 on the server host.
						streamSocket = new Socket(InetAddress.getByName((ISServer == null ? "stream"
								: ISServer.toLowerCase()) + "." + loginDomain), 80);
						long temp2 = System.currentTimeMillis();
						writeLog(getCurrentTime() + ": Connected to server. USNOP." + (temp2 - temp1));
					}else{
						writeLog("" + getCurrentTime() + ": Connecting to server. USP");
						long temp1 = System.currentTimeMillis();
						streamSocket = new Socket(InetAddress.getByName(proxyName), proxyPort);
						long temp2 = System.currentTimeMillis();
						writeLog(getCurrentTime() + ": Connected to server. USP." + (temp2 - temp1));
					}
				}

				if(usOutputStream == null){
					usOutputStream = streamSocket.getOutputStream();
				}
				usOutputStream.write(httpRequest.getBytes());
				usOutputStream.flush();

				if(DataBridge.debugMode){
					serverResponseTime = System.currentTimeMillis();
				}

				if(usInputStream == null){
					usInputStream = streamSocket.getInputStream();
				}
				// A new reader is made for each response over the same stream, decoding as Big5.
				isr = new InputStreamReader(usInputStream, "Big5");
				bufferedReader = new BufferedReader(isr);

				// read the response headers up to the blank line
				String message = bufferedReader.readLine();
				boolean keepAliveCheck = false;
				boolean requestComplete = false;
				// Header lines are read up to the blank line; the body is not read.
				while(message != null && message.length() > 0){
					if(message.equalsIgnoreCase("connection: keep-alive")){
						keepAliveCheck = true;
					}
					if(message.startsWith("ISSERVER")){
						requestComplete = true;
					}
					message = bufferedReader.readLine();
				}

				// the first response decides whether keep-alive is used
				if(firstCheck){
					// Only the first response decides keep-alive, by whether it carried
					// "Connection: keep-alive".
					if(!keepAliveCheck){
						bKeepAlive_Enable = false;
						writeLog("Disable Keep-Alive");
					}else{
						bKeepAlive_Enable = true;
						writeLog("Enable Keep-Alive");
					}
					firstCheck = false;
				}

				if(!requestComplete){
					writeLog("request incomplete --> clear request socket!");
					retry--;
					// The socket is discarded so the next try opens a new one.
					clearRequestSocket();
				}else{
					retry = -1;
				}
			}catch(NoRouteToHostException ne){
				writeLog("No Route To Host --> clear request socket!");
				clearRequestSocket();
				// A failing "C3=1" request is not retried.
				if(argString.equalsIgnoreCase("C3=1")){
					retry = -1;
				}else{
					retry--;
				}
			}catch(SocketException se){
				writeLog("socket is not ok --> clear request socket!  " + se);
				clearRequestSocket();
				if(argString.equalsIgnoreCase("C3=1")){
					retry = -1;
				}else{
					retry--;
				}
			}catch(UnknownHostException uhe){
				writeLog("Unknown Host --> clear request socket!");
				clearRequestSocket();
				if(argString.equalsIgnoreCase("C3=1")){
					retry = -1;
				}else{
					retry--;
				}
				// An unknown host on the last try also turns keep-alive off for later requests.
				if(retry == 0){
					bKeepAlive_Enable = false;
					writeLog("Disable Keep-Alive");
				}
			}catch(Exception e){
				writeLog("Exception: " + e);
				if(argString != null && argString.equalsIgnoreCase("C3=1")){
					retry = -1;
				}else{
					retry--;
				}
			}

			if(retry > 0){
				writeLog("Retry " + retry + ": " + argString);
				try{
					Thread.sleep(50);
				}catch(InterruptedException ie){
					writeLog("Thread.sleep(50) Error:" + ie);
				}
				continue;
			}

			// After three failures the request is sent once more as a one-shot request; the loop
			// then ends, since retry is not above 0.
			if(retry == 0){
				writeLog("retry by Non-Keep Alive Request : " + argString);
				sendNewRequest(argString);
			}
		}
	}

	public void sendOutMail(){
		// Sends the saved log on a separate thread and clears needSaveLog, so each setting of that
		// flag leads to one mail.
		SendEmailThread mail = new SendEmailThread(dsApplet);
		mail.start();
		DataBridge.needSaveLog = false;
	}

	/**
	 * Posts the saved log to the configured mail path and tells the applet when the reply confirms
	 * the send.
	 */
	public class SendEmailThread extends Thread {
		private DSApplet ds_applet;

		public SendEmailThread(DSApplet applet){
			ds_applet = applet;
		}

		@Override
		public void run(){
			DataSource.writeLog("SendEmailThread| Send AFE mail");
			boolean result = sendAFEMail();
			DataSource.writeLog("SendEmailThread| Sent result = " + result);
			if(result){
				ds_applet.setAFEMail();
			}
		}

		public boolean sendAFEMail(){
			String sendMsg = DataBridge.getUserID();
			String emailAccount = DataBridge.emailAccount;
			String mailDomain = DataBridge.mailDomain;
			String emailPort = DataBridge.emailPort;
			String mailPath = DataBridge.mailPath;
			int mailPort = 0;
			try{
				// A non-numeric port leaves 0.
				mailPort = Integer.parseInt(emailPort);
			}catch(NumberFormatException e){
				// port stays 0
			}

			// All four settings must be present; otherwise false is returned without sending.
			if(emailAccount != null && mailDomain != null && emailPort != null && mailPath != null){
				try{
					String contentInformation = DataBridge.getLogMsg();
					// Form-encoded body with sender and recipient both set to the configured
					// account, the user id as subject and the log as content, each value
					// URL-encoded as ISO-8859-1.
					String arg = "from=" + emailAccount + "&to=" + emailAccount + "&fromname="
							+ URLEncoder.encode("SMN_Support - " + DataBridge.getUserID(), "ISO-8859-1") + "&toname="
							+ URLEncoder.encode("SMN_Support", "ISO-8859-1") + "&subject="
							+ URLEncoder.encode(sendMsg, "ISO-8859-1") + "&content="
							+ URLEncoder.encode(contentInformation, "ISO-8859-1");
					SocketURL sendMail = new SocketURL(mailDomain, mailPort, mailPath, arg, "Big5");
					String returnMsg = sendMail.readAllLine(false).trim();
					// Success only when the reply contains "Sent e mail OK".
					if(returnMsg == null || returnMsg.indexOf("Sent e mail OK") <= -1){
						return false;
					}
					return true;
				}catch(UnsupportedEncodingException uee){
					return false;
				}
			}
			return false;
		}
	}

	//========================================================
	//   Prompt the logon panel
	//========================================================
	public Object promptLogin(){	    
	    // Shows a modal logon dialog. setVisible blocks until it closes, then the entered values
	    // are returned from the LogonBox.
	    JFrame frame = new JFrame();
	    JDialog logonDialog = new JDialog(frame,true);
        
        String osName = System.getProperty("os.name");
        if(osName != null && osName.indexOf("XP") > 0){
            logonDialog.setSize(300,230);
        }else{
            logonDialog.setSize(300,230);
        }
		logonDialog.setResizable(false);

		LogonBox log = new LogonBox(0,null, false, null, logonDialog, false);
		
		logonDialog.setLayout(new BorderLayout());
		logonDialog.setTitle("SESSION CONNECTION");
		logonDialog.add(log,BorderLayout.CENTER);
		logonDialog.setVisible(true);		
		
		return ((Object)log.getUserIDPassword());	
	}

	public int getConnectionSequenceNo(){
	    return this.connectionSeqNo;	    
	}
		
	//==========================================================
	//   Register all info bar pages in use
	//==========================================================
	private void addInfobarAllPages(){
	    // Records every info bar item under app 0, or under app 33 for a QSM workspace, where the
	    // paged section is not added. With base "1=A,1,2|B,3" and section "C,4", A gets "1,2", B
	    // gets "3" and C gets "4".
	    String reqStr = InfoBarReqStr;
	    	    
	    if(!DataBridge.isQSMWorkspace){
		    reqStr += "|" + NormalInfoBarReqStr_Paged[((InfoBar)DataBridge.getInfoClient(0)).getCurrentPage()];
	    }
		
	    StringTokenizer strToken1,strToken2;
	    // Splitting on "=" drops the "1" prefix; the items contain no "=", so the second token is
	    // the whole item list.
	    strToken1 = new StringTokenizer(reqStr,"=");
	    strToken1.nextToken();
	    strToken2 = new StringTokenizer(strToken1.nextToken(),"|");

	    int pageLen = strToken2.countTokens();
	    for(int i=0; i<pageLen; ++i){
	        String pageContent = strToken2.nextToken();
	        // Each item needs a comma; the RIC is the text before the first one.
	        int pos = pageContent.indexOf(",");
	        
	        String page = pageContent.substring(0, pos);
	        String fidList = pageContent.substring(pos+1, pageContent.length());
	        
	        if(DataBridge.isQSMWorkspace){
	            DataBridge.addPageInUse(page, fidList, false, 33);
	        }else{
	            DataBridge.addPageInUse(page, fidList, false, 0);
	        }
	    }
	}
	
	/**
	 * Turns section number pageNo into "C1=" plus that section's items joined by "|", and records
	 * each item under app 0, so section "A,1|B,2" gives "C1=A,1|B,2". A non-numeric or
	 * out-of-range number is printed and yields null, as does an empty section.
	 */
	private String addInfobarPage(String pageNo){
		String argString = null;
		try{
		    int page = Integer.parseInt(pageNo);
		    StringTokenizer stk = new StringTokenizer(NormalInfoBarReqStr_Paged[page],"|");
		    String pagedReqStr;
		    
		    while(stk.hasMoreTokens()){
		        pagedReqStr = stk.nextToken();
		        
		        if(argString == null){
		            argString = "C1=";
		        }else{
		            argString += "|";
		        }
		        argString += pagedReqStr;
		        
		        String ric = pagedReqStr.substring(0,pagedReqStr.indexOf(","));
		        String fidList = pagedReqStr.substring(pagedReqStr.indexOf(",")+1);
		        DataBridge.addPageInUse(ric, fidList, false, 0);		        
		    }
		}catch(Exception e){
		    e.printStackTrace();
		}
		
		return argString;
	}
	
	/**
	 * Joins DataBridge's non-empty drop text for each item of the section with "^". Returns null
	 * when none is non-empty or pageNo is not a valid section.
	 */
	private String unReqInfobarPage(String pageNo){
		String argString = null;
		try{
		    int page = Integer.parseInt(pageNo);
		    StringTokenizer stk = new StringTokenizer(NormalInfoBarReqStr_Paged[page],"|");
		    String pagedReqStr;
		    
		    while(stk.hasMoreTokens()){
		        pagedReqStr = stk.nextToken();
		        
		        String ric = pagedReqStr.substring(0,pagedReqStr.indexOf(","));
		        String fidList = pagedReqStr.substring(pagedReqStr.indexOf(",")+1);
		        String tmpStr = DataBridge.getUnRegContent(ric, fidList, false, 0);
		        
		        if(tmpStr.length() > 0){
				    if(argString == null){
				        argString = tmpStr;
				    }else{
				        argString += "^" + tmpStr;
				    }
		        }
		    }
		}catch(Exception e){
		    e.printStackTrace();
		}
		
		return argString;
	}

	/**
	 * templateid has 101 slots; ids outside 0 to 100 throw, and unset ids give null.
	 */
	public String getTemplateID(int appID){
	    return templateid[appID];
	}
	
	//==========================================================
	//   Future request
	//==========================================================
	// argument regPage is true if the page is new, false if the
	// page is unregistered
	public void sendFutureOptionRequest(boolean regPage, String ric, String underlyingRic, String ricOfMonth, String easRic, int appID){
		// Takes the numbering lock for the same reason as sendRequest.
		synchronized (numbering) {
			numberFutureOptionRequest(regPage, ric, underlyingRic, ricOfMonth, easRic, appID);
		}
	}

	private void numberFutureOptionRequest(boolean regPage, String ric, String underlyingRic, String ricOfMonth, String easRic, int appID){
	    // Every RIC is counted on register and on drop, so a RIC shared by several option views is
	    // dropped only when hasRegRequest shows no remaining registration.
	    String reqStr1= ric, reqStr2 = underlyingRic, reqStr3 = easRic;
	    String argString = null;
	    String fidList = null;
	    
	    switch(appID){
	        // App 48: ric with 1466, the underlying as a numbered template request with template
	        // 14, and easRic with 274, 370 and 1106.
	        case 48:
	            if(regPage){
	                futureOptionPageRequestCounter.calculate(appID, reqStr1, null);
	                futureOptionPageRequestCounter.calculate(appID, reqStr2, null);
	                futureOptionPageRequestCounter.calculate(appID, reqStr3, null);
	                if(reqStr1 != null && reqStr1.trim().length() != 0){
	                    fidList = ",1466";
	                    argString = "C1=" + reqStr1 + fidList;
	                    
	                    DataBridge.addPageInUse(reqStr1, fidList, false, appID);
	                }

	                if(reqStr2!=null && reqStr2.trim().length() != 0){
	                    if(argString != null){
	                        // The only numbered part; the number is recorded so replies match app
	                        // 48.
	                        argString += "^" + "B10," + (seqNo++) + "=" + reqStr2 + "," + 14;
	                    }else{
	                        argString = "B10," + (seqNo++) + "=" + reqStr2 + "," + 14;
	                    }
	                    
	    				DataBridge.addSeqNoInUse(seqNo -1, appID, DataBridge.getQuoteType(appID));
	                    DataBridge.addPageInUse(reqStr2, 14 + "", true, appID);
	                }
	                
	                if(reqStr3!=null && reqStr3.trim().length() != 0){
	                    fidList = ",274,370,1106";
	                    if(argString != null){
	                        argString += "^C1=" + reqStr3 + fidList;
	                    }else{
	                        argString = "C1=" + reqStr3 + fidList;
	                    }
	                    
	                    DataBridge.addPageInUse(reqStr3, fidList, false, appID);
	                }
	            }else{
	                futureOptionPageRequestCounter.calculate(appID, null, reqStr1);
	                futureOptionPageRequestCounter.calculate(appID, null, reqStr2);
	                futureOptionPageRequestCounter.calculate(appID, null, reqStr3);
	                
                    if(reqStr1 != null && reqStr1.trim().length() != 0 && !futureOptionPageRequestCounter.hasRegRequest(appID, reqStr1)){
	                    fidList = ",1466";
	                    String unreqStr = DataBridge.getUnRegContent(reqStr1, fidList, false, appID);
	                    if(unreqStr != null){
	                        argString = unreqStr;
	                    }
	                }
	                
	                if(reqStr2 != null && !futureOptionPageRequestCounter.hasRegRequest(appID, reqStr2)){
	                    String unreqStr = DataBridge.getUnRegContent(reqStr2, "14", true, appID);
	                    if(unreqStr != null){
	                        if(argString != null){
	                            argString += "^" + unreqStr;
	                        }else{
	                            argString = unreqStr;
	                        }
	                    }
	                }
	                
	                if(reqStr3 != null && reqStr3.trim().length() != 0 && !futureOptionPageRequestCounter.hasRegRequest(appID, reqStr3)){
	                    fidList = ",274,370,1106";
	                    String unreqStr = DataBridge.getUnRegContent(reqStr3, fidList, false, appID);
	                    if(unreqStr != null){
	                        if(argString != null){
	                            argString += "^" + unreqStr;
	                        }else{
	                            argString = unreqStr;
	                        }
	                    }
	                }
	            }
	            break;
				
	        // App 49: ric with 1 and 1467, the underlying with 1, 303 and 304, ricOfMonth with
	        // 304, and easRic with 274 and 370. None of these takes a sequence number.
	        case 49:
	            if(regPage){
	                futureOptionPageRequestCounter.calculate(appID, reqStr1, null);
	                futureOptionPageRequestCounter.calculate(appID, reqStr2, null);
	                futureOptionPageRequestCounter.calculate(appID, ricOfMonth, null);
	                futureOptionPageRequestCounter.calculate(appID, reqStr3, null);
	                
	                if(reqStr1 != null && reqStr1.trim().length() != 0){
		                fidList = ",1,1467";
	                    argString = "C1=" + reqStr1 + fidList;
	                    
	                    DataBridge.addPageInUse(reqStr1, fidList, false, appID);
	                }
	                
	                if(reqStr2!=null && reqStr2.length() != 0){
	                    fidList = ",1,303,304";
	                    if(argString != null){
	                        argString += "^C1=" + reqStr2 + fidList;
	                    }else{
	                        argString = "C1=" + reqStr2 + fidList;
	                    }
	                    DataBridge.addPageInUse(reqStr2, fidList, false, appID);
	                }
	                
	                if(ricOfMonth!=null && ricOfMonth.trim().length()!=0){
		                fidList = ",304";
		                if(argString != null){
		                    argString += "^C1=" + ricOfMonth + fidList;
		                }else{
		                    argString = "C1=" + ricOfMonth + fidList;
		                }
		                
		                DataBridge.addPageInUse(ricOfMonth, fidList, false, appID);
	                }
	                
	                if(reqStr3!=null && reqStr3.trim().length() != 0){
		                fidList = ",274,370";
		                if(argString != null){
		                    argString += "^C1=" + reqStr3 + fidList;
		                }else{
		                    argString = "C1=" + reqStr3 + fidList;
		                }

		                DataBridge.addPageInUse(reqStr3, fidList, false, appID);
	                }
	            }else{
	                futureOptionPageRequestCounter.calculate(appID, null, reqStr1);
	                futureOptionPageRequestCounter.calculate(appID, null, reqStr2);
	                futureOptionPageRequestCounter.calculate(appID, null, ricOfMonth);
	                futureOptionPageRequestCounter.calculate(appID, null, reqStr3);

	                if(reqStr1 != null && reqStr1.trim().length() != 0 && !futureOptionPageRequestCounter.hasRegRequest(appID, reqStr1)){
	                    fidList = ",1,1467";
	                    argString = DataBridge.getUnRegContent(reqStr1, fidList, false, appID);
	                }
	                
	                if(reqStr2 != null && reqStr2.trim().length() != 0 && !futureOptionPageRequestCounter.hasRegRequest(appID, reqStr2)){
	                    fidList = ",1,303,304";
	                    String unreqStr = DataBridge.getUnRegContent(reqStr2, fidList, false, appID);
	                    if(unreqStr != null){
	                        if(argString != null){
	                            argString += "^" + unreqStr;
	                        }else{
	                            argString = unreqStr;
	                        }
	                    }
	                }
	                
	                if(ricOfMonth != null && ricOfMonth.trim().length() != 0 && !futureOptionPageRequestCounter.hasRegRequest(appID, ricOfMonth)){
	                    fidList = ",304";
	                    String unreqStr = DataBridge.getUnRegContent(ricOfMonth, fidList, false, appID);
	                    if(unreqStr != null){
	                        if(argString != null){
	                            argString += "^" + unreqStr;
	                        }else{
	                            argString = unreqStr;
	                        }
	                    }
	                }

	                if(reqStr3 != null && reqStr3.trim().length() != 0 && !futureOptionPageRequestCounter.hasRegRequest(appID, reqStr3)){
	                    fidList = ",274,370";
	                    String unreqStr = DataBridge.getUnRegContent(reqStr3, fidList, false, appID);
	                    if(unreqStr != null){
	                        if(argString != null){
	                            argString += "^" + unreqStr;
	                        }else{
	                            argString = unreqStr;
	                        }
	                    }
	                }
	            }
	            break;
	    }

	    // The main ric becomes the remembered page.
	    if(appID < 101){
	        page_GeneralWorkSpace[appID] = reqStr1;
	    }
	    
		// Blank text is not sent, and no "~" tag is added here.
		if(argString != null && sender != null  && argString.trim().length() > 0){
		    sender.SendRequest(argString);
		}
	}
	
	/**
	 * Sets both forms of the port; a connection already open keeps its port until the next
	 * connect.
	 */
	public static void setConnPort(int portNo){
		streamPort = portNo;
		hostPort = "" + portNo;
	}

	// Update the RIC for the delayed snapshot package
	private String updateRIC4DelaySnapshotPackage(String ric) {
		// In a delayed snapshot ".HSI" becomes "/.HSI", the form the tick-chart case of
		// numberRequest sends, so page comparisons match.
		if (DataBridge.isDelaySnapShot) {
			if (ric != null && ric.equals(".HSI")) {
				ric = "/.HSI";
			}
		}
		return ric;
	} 
	
	//===========================================================
	//  Log method for DataSource
	//===========================================================
	protected static void writeLog(String slog){
		// Adds the time, thread name and class tag; the line is printed only in debug mode.
		slog = "["+DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t]" + "[DataSource] " +  slog;

		if(DataBridge.debugMode){
			System.out.println(slog);
		}
	}

	/**
	 * Field ids each app registers: a copy of the DataBridge template for template-based ids,
	 * fixed lists for the rest, and an empty vector for other ids.
	 */
	public Vector getRegFid(int appID){
	    Vector returnVector = new Vector();
	    
	    switch(appID){
	    case 2:
	    case 7:
	    case 12:
	    case 13:
	    case 17:
	    case 18:
	    case 19:
	    case 93:
	        // DataBridge.getTemplate must return a Vector for these templates; the copy keeps
	        // callers from changing the stored one.
	        returnVector = (Vector)DataBridge.getTemplate(templateid[appID]).clone();
	        break;
	        
	    case 4:
	        returnVector.addElement("1");
			returnVector.addElement("1385");
			break;
			
	    case 5:
	        returnVector.addElement("1");
			returnVector.addElement("401");
			returnVector.addElement("402");
			returnVector.addElement("423");
			returnVector.addElement("1301");
			break;
			
	    case 6:
	        returnVector.addElement("1");
			returnVector.addElement("1463");
			break;

	    case 8:
	    case 16:
	        returnVector.addElement("1");
	        returnVector.addElement("451");
	        returnVector.addElement("452");
	        break;

	    case 79:
	        returnVector.addElement("1");
			returnVector.addElement("1465");
			break;
	    case 80:
	        returnVector.addElement("1");
			returnVector.addElement("1463");
	        break;
	    }
	    
	    return returnVector;
	}
	
	public boolean isZippedMultipleDataResponse(String msgResponse){
		// True for text starting "Z99"; a shorter string gives false.
		return msgResponse.startsWith("Z99");
	}

	/**
	 * Drops the 3-byte "Z99" header, decompresses the rest through DataBridge and returns those
	 * bytes. Any exception is printed and null is returned, leaving the caller with the original
	 * packet. sPacketLen appears only in the log line.
	 */
	public byte[] parseGZipContent(byte[] contentbuffer,int sPacketLen, int iPacketoffset, int ilen){
		byte[] result = null;
		try {
			// skip the 3-byte header before the gzip data
			byte[] InBytes = contentbuffer;
			InBytes = Arrays.copyOfRange(InBytes, 3, InBytes.length);
			InBytes = DataBridge.decompressGzip(InBytes);

			InputStreamReader tmp_isr = DataBridge.getInputStreamReader(InBytes, "UTF-8");
			BufferedReader bufferedReader = new BufferedReader(tmp_isr);

			// Reads the decompressed text through to the end as UTF-8; the lines are not kept.
			String tmp_str = bufferedReader.readLine();
			if (tmp_str != null) {
				if(tmp_str != null){
					while(tmp_str != null){
						tmp_str = bufferedReader.readLine();
					}
				}
			}
			writeLog("Packet Size Updated After GZIP Decompress: " + sPacketLen + "=>" + InBytes.length);

			contentbuffer = InBytes;
			result = contentbuffer;
			if (tmp_isr != null) {
				tmp_isr.close();
			}
			if (bufferedReader != null) {
				bufferedReader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
