package com.taltelin.smn.conn;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Most state is static, so every instance shares one socket, one set of streams and one connection
 * thread; constructing a new instance resets part of that shared state.
 */
public class DataSource implements Runnable {

	/**
	 * Chars 8 to 10 of the build string become the suffix, so a build string shorter than 11 chars
	 * makes this throw during class initialisation and the class becomes unusable.
	 */
	private final static String version = "SMP5_v"+DataBridge.ver+"_b"+DataBridge.build.substring(8,11);

	private PageRequestCounter pageRequestCounter = new PageRequestCounter();
	private PageRequestCounter futureOptionPageRequestCounter = new PageRequestCounter();
	private final static int MAX_CONNECTION_SEQ_ID = 9999999;
	private static boolean connectionDetectionPeriod = true;
	private long time1, time2, time3 = 0, time4, time5, time6, time7;
	private boolean firstTime = true;
	private static boolean isSingleConnectionUsed = true;
	private static boolean isSingleConnectionLogonSuccessed = true;
	private static boolean useSingleConnectionFirst = true;
	private static boolean appliedDirectConnection = false;
	private boolean isLogonMonitorUsed = false;
	private static int numOfConnectionFailed = 0;
	private static long waitInterval = 0l;
	private static LogonMonitorThread monitor = null;
	private static boolean logonSuccessed = false;

	public enum DataType
		{
		TcpData,UnzippedData
		}

	public static final int WAIT_PACKET_LEN = 0;
	public static final int WAIT_PACKET_CONTENT = 1;
	private static final String DELIMITER = new String( "\r\n" );

	/**
	 * The same port as an int and as text; change both together.
	 */
	private static int streamPort = 443;
	private static String hostPort = "443";

	private static DSApplet dsApplet;
	private static String[] proxyUserInfo = null;
	private static String epass = null;
	private static ProxyLogon proxyConnection = null;

	private static String host = null;

	private static Socket  streamSocket = null;

	private static boolean needLogonProxy = false;
	private static InputStream inputStream;
	private static OutputStream outputStream;
	private static Thread connThread;

	private static String loginURL, loginDomain, dc_hostName, sc_hostName, userid, sessionid;


	private static DataInputStream dis;
	private static InputStream dsInputStream;
	private static InputStream usInputStream;
	private static OutputStream usOutputStream;

	private static URL streamURL;
	private static String ISServer;

	private static String sessionID;
	private static Vector appletsVec;

	private static Hashtable pages_PriceAlert;
	private static String[] page_GeneralWorkSpace;
	private static String[] page_GeneralWorkSpace_4Stock;
	private static String[] page_GeneralWorkSpace_8Stock;
	private static String[] page_GeneralWorkSpace_25Stock;
	private static String[] lastPage;
	private static String[] lastPage_4stock;
	private static String[] lastPage_8stock;
	private static String[] lastPage_25stock;
	private static String[] lastPage_USstock;
	private static String[] templateid;

	// for stock page with own stock number (OSN)
	private static String stockTemplateIDWithOSN;
	private static String stockWarrantPowerTemplateIDWithOSN;

	private static String snapshotChartIndexTemplateID;
	private static String lastlowerview, lastlowerviewno;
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
	 * The constructor builds a string with the same content inline for the normal workspace, so a
	 * change here must be made there too.
	 */
	private static final String NormalInfoBarReqStr = 
		"1=" + 
		".HSI,201,304,285,286|"
		+ //Hang Seng index and percentage/changes
		"HSIc1,256,303,412,413|" //Hang Seng Index Futures
		+ 
		"MAIN.HKG,373,443,1203|" + //Hong Kong Time / Stock Option Contract Name
		"NBDQBAL,371,372,373,270|"
		+ 
		".SQUOTA.HS,371,372,373,270|"
		+ //Shanghai A Shares Quota Balance
		"NBSZDQBAL,371,372,373,270|"
		+ 
		".SQUOTA.HZ,371,372,373,270|"
		+ 
		"SNAPCNYHKD,309"; //CNY/HKD rate
	
	/**
	 * Entries carry no "1=" prefix, unlike the full request strings; the last two entries are
	 * empty.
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
	 * Same content as the literal the constructor assigns for the QSM workspace; keep them in
	 * step.
	 */
	private static final String QSMInfoBarReqStr = "1=.HSI,285,304|.HSCE,285,304|.HSCC,285,304|MAIN.HKG,373,443,1203"; //Hang Seng index and percentage/changes on QSM log-on
	private static boolean reconnect = false;

	private SendRequestManager sender = null;
	private String proxyName;
	private int proxyPort;
	private InputStream requestReturnStream;
	private InputStreamReader isr;
	private BufferedReader bufferedReader;
	private boolean firstCheck = true;
	private boolean bKeepAlive_Enable = true;
	
	private boolean inStreamReady = false;
	private int connectionSeqNo = 0;
	private long reconnectPeriod = 50;
	private long lastConnectTime = 0;

	private String prangeid = "8";
	private long seqNo = 1;
	private long serverResponseTime = -1;

	private int currentPos_4Stock = 0;
	private int currentPos_8Stock = 0;
	private int currentPos_USStock = 0;
	private int currentPos_25Stock = 0;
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


	/**
	 * The workspace type picks the info bar request: QSM first, then snapshot (delayed or not),
	 * otherwise the normal set.
	 */
	public DataSource() {

		DataBridge.resetHashList();
		connectionDetectionPeriod = true;
		firstTime = true;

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
					"NBDQBAL,371,372,373,270|" +
					".SQUOTA.HS,371,372,373,270|" + //Shanghai A Shares Quota Balance
					"NBSZDQBAL,371,372,373,270|" +
					".SQUOTA.HZ,371,372,373,270|" +
					"SNAPCNYHKD,309"; //CNY/HKD rate
			}
		}

		logonSuccessed = false;

		// The property is null-checked before lowercasing; any vendor string containing
		// "microsoft" counts as the Microsoft VM.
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

		sender = new SendRequestManager();
		// Each shared array is allocated only once, so page state survives later instances while
		// the template ids below are rewritten every time.
		if(pages_PriceAlert == null){
			pages_PriceAlert = new Hashtable(10);
		}
		if(page_GeneralWorkSpace == null){
			// 101 slots give indices 0 to 100; templateid[100] is the highest index used below.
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
			// Each lastPage array is one slot longer than its matching workspace array (5/4, 9/8,
			// 26/25).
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
		// Entries 10 and 11 are assigned again further down, and the later value "77" is the one
		// that remains.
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
		
		// Registration comes last, so the proxy receives a fully initialised instance.
		if(DataBridge.dataProxy != null) DataBridge.dataProxy.setDataSource(this);

	}

	/**
	 * dsApplet is static, so this replaces it for all instances.
	 */
	public void setDSApplet(DSApplet s){
		this.dsApplet = s;
	}

	/**
	 * Parameters go into static fields shared by every instance. Proxy lookup order: the selector
	 * result, then the firewall properties, then the plug-in proxy list, otherwise no proxy.
	 */
	public void startConnection(String inLoginURL, String inLoginDomain, String dcHost, String scHost, String inUID, String inSID, DSApplet dss) {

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

        try{
        	// Any failure here is only printed, and the code falls through to the plug-in proxy
        	// checks below.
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

			// Runs only when the selector produced no usable proxy host.
			if(proxyName == null || proxyName.trim().equals(""))
			{
				// Fall back to the browser plug-in's proxy settings
				if((System.getProperty("firewallSet") != null && System.getProperty("firewallSet").equalsIgnoreCase("true")) || System.getProperty("javaplugin.proxy.config.list") != null)
				{
					// Once inside, a firewallSet property that is present at all takes precedence
					// over the plug-in list.
					if (System.getProperty("firewallSet") != null){
						int psPort;
						try
						{
							// A missing or non-numeric firewallPort makes parseInt throw, and 80
							// is used instead.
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
						String value = System.getProperty("javaplugin.proxy.config.list");
						String name, port;
						// Example: "http=px:8080,ftp=px:21" gives name "px" and port "8080".
						// Without a ':', the name is everything after the first '=', trimmed.
						if(value.indexOf(":") >= 0)
								name = value.substring(value.indexOf("=") + 1, value.indexOf(":"));
						else
								name = value.substring(value.indexOf("=") + 1).trim();

						try
						{
								// Without a ',', indexOf returns -1, the substring throws, and the
								// rest after ':' becomes the port.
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
						// Setting these system properties sends every HTTP connection in the VM
						// through this proxy, not only this class's.
						Properties props = System.getProperties();
						props.setProperty("http.proxyHost",proxyName);
						props.setProperty("http.proxyPort",""+proxyPort);
						System.setProperties(props);
					}

					// An empty proxy host is treated as no proxy; keep-alive and the first check
					// are turned off.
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

		// Only one connection thread may run. The old one is stopped, and the flags are cleared
		// before the new thread starts, so it reads the fresh values.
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
	 * Requires loadProxyUserInfo to have run first, or proxyUserInfo is null. A missing token is
	 * concatenated as the text "null".
	 */
	private String getProxyUserInfo(){
		return proxyUserInfo[0] + "+" + proxyUserInfo[1] + "+" + proxyUserInfo[2];
	}

	/**
	 * Fields are split on the unit separator U+001F, and anything after the third token is
	 * ignored. StringTokenizer skips empty tokens, so an empty field shifts the later ones left,
	 * e.g. "a", "", "c" yields "a" and "c" in slots 0 and 1.
	 */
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

	/**
	 * Requires dsApplet to have been set through setDSApplet or startConnection.
	 */
	private void saveProxyUserInfo(String u, String p, String d){
		dsApplet.setProxyUserInfo(u , p, d);
	}

	/**
	 * Fields are not zero-padded, e.g. 9:05:03 prints as "9:5:3". Three separate Date objects are
	 * read, so a second boundary between them can mix values.
	 */
	private String getCurrentTime(){
		return new Date().getHours() + ":" + new Date().getMinutes() + ":" + new Date().getSeconds();
	}


}
