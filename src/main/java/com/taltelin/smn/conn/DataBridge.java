package com.taltelin.smn.conn;

import com.taltelin.g2smp.common.Constants;
import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.DropDownListManager.DropDownListManager;
import com.taltelin.smn.IInfoClients;
import com.taltelin.smn.SMP;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.client.MainScreen;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.config.XMLConfigParser;
import com.taltelin.smn.common.gui.QuoteReminderDialog;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.qsort.QSortIntObject;
import com.taltelin.smn.common.resource.SpreadItem;
import com.taltelin.smn.common.resource.SpreadItemList;
import com.taltelin.smn.communication.CommunicationChannel;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.indicesConstituents.IndicesConstituents;
import com.taltelin.smn.indicesConstituentsWarrantPower.IndicesConstituentsWarrantPower;
import com.taltelin.smn.infobar.InfoBar;
import com.taltelin.smn.limitalert.LimitAlert;
import com.taltelin.smn.limitalert.LimitAlertLight;
import com.taltelin.smn.lp.LPManager;
import com.taltelin.smn.lp.LPPageLite;
import com.taltelin.smn.lp.LPPanel;
import com.taltelin.smn.multipleView.doubleStock.DoubleStock;
import com.taltelin.smn.multipleView.doubleStockWarrantPower.DoubleStockWarrantPower;
import com.taltelin.smn.multipleView.multipleViewApplet.MultipleViewApplet;
import com.taltelin.smn.multipleView_25.twentyfiveStock.SingleStock_25;
import com.taltelin.smn.multipleView_4.fourStock.SingleStock_4;
import com.taltelin.smn.multipleView_8.eightStock.SingleStock_8;
import com.taltelin.smn.newCharts.ChartLogic;
import com.taltelin.smn.quotaPage.QuotaBean;
import com.taltelin.smn.singleStock.SingleStock;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.singleStockII.SingleStockII;
import com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower;
import com.taltelin.smn.teletext.Teletext;
import com.taltelin.smn.topranking.TopRankingInfo;
import com.taltelin.smn.transactionLog.TransactionLog;
import com.taltelin.smn.util.CodeConvert;
import com.taltelin.smn.util.FIDList;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.InfoFormatter;
import com.taltelin.smn.util.SMNUtil;
import com.taltelin.smn.util.stringEncode;
import com.taltelin.smn.warrantsummaryWarrantPower.WarrantSummaryWarrantPowerApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javafx.application.Platform;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import javax.imageio.ImageIO;

import org.apache.commons.io.input.BOMInputStream;
import org.apache.commons.lang.StringUtils;
import org.xml.sax.InputSource;

/**
 * Shared static state, constant tables, URL settings and flags, plus helpers
 * that manage info clients and check whether a value refers to an index warrant.
 *
 * Holds the static connection state, client registries and workspace routing for the application.
 *
 * Static router for incoming reply packets. Each packet goes first to slot 69. It then goes to the
 * infoClient slots and stock arrays listed under its msgCode, in the written order. Last, client 0
 * of slot 9 is refreshed. All state is static, so every caller in the process shares one set of
 * slots and flags.
 *
 * Handles snapshot quota checks, watch list and top ranking list requests,
 * and the reminder dialogs shown for them.
 *
 * Holds shared session state and the loaders that fetch profiles and lookup lists over HTTP; each
 * "...NotLoad" flag set to true makes the matching load method fetch again on its next call.
 *
 * Holds the valid page numbers of each view and looks up the previous and
 * next valid number for a given one.
 *
 * Static access to the application's data source, spread tables, watch lists,
 * page state and remote resources.
 */
public class DataBridge {

	public static boolean mayUseDataProxy = false;
	public static boolean usingDataProxy = false;
	public static com.taltelin.smn.conn.DataProxy dataProxy = null;
	public static int dataProxyPort;
	public static boolean loadUserAndPassFromASP = false;
    public static String UserID_ASP = null;
    public static String SessionID_ASP = null;
    /**
     * Read only by the alive-light refresh after the switch, where it decides which AliveLight
     * type client 0 of slot 9 is cast to. A change applies from the next packet.
     */
	public static boolean isQSMWorkspace = false;

	/**
	 * With the defaults this allows 50 requests in each timePeriod of 5000, which averages one
	 * request per 100.
	 */
	public static int maxNumOfRequestPerPeriod = 50;
	public static long timePeriod = 5000;
	public static long senderSleepTime = 50;

    /**
     * Only the most recently started reminder thread is kept, so a new reminder first disposes the
     * dialog of a live one.
     */
    private static ReminderThread myThread = null;

    //Quote Service
    public static boolean snapshotFreeMode = true; //false:quota mode
	/**
	 * FREE is declared below, but it is a compile-time constant, so this starts at 0. Nothing here
	 * keeps it in step with snapshotFreeMode.
	 */
	public static int snapshotMode = DataBridge.FREE;
	public final static int FREE = 0;
	public final static int CHARGEABLE = 1;
	public final static int EXCEED_LIMIT = 2;
	
	static public Hashtable quotaList = new Hashtable();
	/**
	 * Returns the same table as the public field, not a copy. The class lock covers only this
	 * read. Hashtable synchronizes its own methods, but code that uses quotaList directly never
	 * takes the class lock.
	 */
	static synchronized public Hashtable getQuotaList() {return quotaList;}
	private final static String enc_Old = "MS950";
	
	static public int SingleStock_25SelectedPos = 0;
    
	/** Specifies the maximum FontSize supported by the application. */
    public static double g_iMaxFontSize = 60; 
    
	/** Specifies the minimum FontSize supported by the application. */
    public static double g_iMinFontSize = 10;
    
    /**
     * Clamps to the inclusive range from g_iMinFontSize to g_iMaxFontSize. With the defaults, 72
     * gives 60, 8 gives 10, and 12.5 comes back unchanged.
     */
    public static double getCorrectFontSize(double fontSize)
    {
    	if (fontSize > g_iMaxFontSize)
    		return g_iMaxFontSize;
    	else if (fontSize < g_iMinFontSize)
    		return g_iMinFontSize;
    	else
    		return fontSize;
    }
    
    /**
     * True when fontsize lies within the same inclusive bounds that getCorrectFontSize uses. With
     * the defaults 10 and 60 pass, while 9 and 61 fail. Both methods read the mutable static
     * bounds, so changing a bound moves both checks.
     */
    public static boolean isCorrectFontRange(int fontsize)
    {
    	return fontsize > g_iMaxFontSize || fontsize < g_iMinFontSize ? false : true ; 
    }
    
    // applications whose page number is tracked
    public static Set<Integer> trackedPageNoApps = new HashSet<Integer>() {
    	{
    		// These AppID_ constants are declared further down. They are static final int fields
    		// with constant values, so they are inlined at compile time and the set gets their
    		// real values rather than zero. The anonymous HashSet subclass boxes each id to
    		// Integer.
    		add(AppID_4Stock);
    		add(AppID_4StockWarrantPower);
    		add(AppID_SingleStockWarrantPower);
    		add(AppID_SS_Stock);
    		add(AppID_SS_Chart);
    		add(AppID_SS_Indices);
    		add(AppID_WarrantSummary);
    		add(AppID_WarrantSummaryWarrantPower);
    	}
    };

    /**
     * Indexed by locale in the order Locale_EN, Locale_TW, Locale_CN. The two arrays below follow
     * the same order.
     */
    public static String[] snapshotFreeMsg={"Free Mode",
    									    "模式:免費", //trad
    									    "模式:免费"};
	public static String[] snapshotChargeableMsg={"Chargeable Mode",
												  "模式:收費",
												  "模式:收费"};
	public static String[] snapshotExceedLimitMsg={"Exceeds Limit",
												   "模式:限額已過",
												   "模式:限额已过"};
	/**
	 * The quote ids are also forward references to compile-time constants, so the array holds 95,
	 * 96 and 97 once the class has initialized.
	 */
	public static int[] extAppList = new int[] {DataBridge.AppID_M_Quote, DataBridge.AppID_S_Quote, DataBridge.AppID_XS_Quote}; 
	public static boolean snapshotQuotaLimited = true;
	public static int snapshotAlert1=0;
	public static int snapshotAlert2=0;
	public static boolean snapshot=false;
	public static boolean isDelaySnapShot = false;
	public static boolean isLPEnabledFromConfig = false;
	public static boolean isLPNewsEnabledFromConfig = false;
	public static String clickCountURL="";
	public static boolean isFromTicket = false;
	public static int snapshotAccumulatedQuota2 = 0;
	public static int snapshotAccumulatedQuota4 = 0;	
    /**
     * -1 in snapshotFreeQuota turns the quota checks off. -1 in snapshotMaxQuota stops free from
     * being capped.
     */
	public static int snapshotFreeQuota = -1;	
	public static int snapshotMaxQuota = -1;	
	public static int snapshotAccumulatedQuota2Last = 0;
	public static int snapshotAccumulatedQuota4Last = 0;	
	public static int snapshotAccumulatedClick2 = -1;
	public static int snapshotAccumulatedClick4 = -1;
	public static boolean clickUpdated = false;
	public static boolean snapshotTradeHour = false;
	public static boolean loadClickFirstRun = true;

	public static String updateClickURL="";
	private static int[] currentSortingOrder = new int [] {1, -5, -7, 0, 0, 0}; //topranking index 1=tran. count
   
	public static boolean warrantPower = false;
	/**
	 * Together with DrowDown_ric through DropDown_ignore_ric below, these take the values 0 to 7
	 * with no gaps and no repeats.
	 */
	public final static int DrowDown_page = 0;
	
	public static DropDownListManager dropDownManager = null;
	public final static int DrowDown_ric = 1;
	public final static int DrowDown_eng = 2;
	public final static int DrowDown_tc = 3;
	public final static int DrowDown_sc = 4;
	public final static int DrowDown_map_key = 5;
	public final static int DrowDown_map_value = 6;
	public final static int DropDown_ignore_ric = 7;
	
	public static Hashtable dropDownHash = new Hashtable();
	public static String dropDownListURL = null;
	public static boolean loadAllDropDownOk = false;
	public static boolean loadAllDropDownFinish = false;
    
	public static LPManager LPManager_2 = null;
	
	public static String logonMethod = "Single";
    public static boolean logonAuthen = false;
    private static int connectType = 0;
    
    public static DSApplet dsApplet=null;
    
	public static int FirstLogonDetectionWaitTime = 5000;

    public static boolean byPassProxy = false; //true means direct connection
    public static boolean vmoptionByPassProxy = false;
	public static int directRetryTime = 3;	//retry times 
	public static int proxyRetryTime = 3;	//retry times 
    /**
     * Starts equal to singleEncoding. "UTF8" and "Big5" are Java charset names and must keep a
     * spelling that Java accepts.
     */
    public static String encoding = "UTF8";	
    public final static String doubleEncoding = "Big5";
    public final static String singleEncoding = "UTF8";	
    
    public static boolean isSingleConnection = true;
    public static boolean isSingleConnectionSuccessedBefore = false;
    
    public static int logonStartWaitTime = 0;
    public static int logonIntervalWaitTime = 0;
	    
    public static boolean hsbcMode = false;
    public static boolean hksmMode = false;
       
    public static String symbol="v";
	public static String ver = "1.0.10";
	public static String build = " (Build 200)";
	/**
	 * This is built once when the class initializes and gives "v1.0.10 (Build 200)". Assigning
	 * symbol, ver or build later does not change it.
	 */
	public static String version = symbol + ver + build; 
	public static String title = "";
    public static long startTime = 0;
    public static String serverName;
    public static boolean requestChart = false;
	public static boolean chartReloadWorkspace ; // if workspace is requested to reload
    public static int currentTagPage = 0;
	public static boolean loadedPortfolio = false;
	public static int numTag = 3; //num of tag of portfolio
	public static String portfolioType = "BASIC";
	public static String portfolioURL = null;
	public static String updatePortfolioURL = null;
	public static boolean loadAllWatchList = false;
	public static int currentWatchListTagPage = 0;

    /**
     * Indexed as [tab][slot]; each tab holds watchListTagPageSize slots.
     */
	public static String[][] watchListItems;
	/**
	 * There are three entries, one per tag page counted by numTag. watchListDefaultTagName also
	 * holds three names per locale.
	 */
	public static String[] watchListTagName = new String[]{"", "", ""};
	public static int watchListTotalTagPage = 1;
    /**
     * Read only by case 10, where it chooses between slot 10 and the pair of slots 2 and 24.
     */
	public static boolean isITrade = false;
	public static int watchListTagPageSize = 20;	
	/**
	 * This matches the defaults above: 3 tag pages (numTag) of watchListTagPageSize 20 items each
	 * give 60.
	 */
	public static int watchListItemsCount = 60;

	public static boolean reqAllTopRankingContents = false;
	public static String currentTopRankSnapShotRic;
	public static String[] topRankingItems;
	public static int topRankingSize = 20;		
	public static boolean is10QueueEnabled = false;
	public static int ssIdxPage = 1;
	public static int defaultWidth = 1024;
	public static int defaultHeight = 768;

    /**
     * Picks the logo entries in the zip and is stripped from their names to form the keys.
     */
	public static String issuerFocusLogoSuffix = ".jpg";

	public static boolean configLoaded = false;	
	
	/**
	 * This is one more than the highest AppID_ value, AppID_GreyMarket = 100. An id of 101 or
	 * above needs this raised. APPID_NAME and each row of TOOLTIP_NAME must also grow to the same
	 * length.
	 */
	public final static int MAX_Clients = 101;
	//77	QuotaPage
	//78	WatchListDelay
	//79	Stock Connect Quota	
 
		public final static String[][]	watchListDefaultTagName =
   		{
				{"File1", "File2", "File3"},
				{"頁一", "頁二", "頁三"},//trad
				{"页一", "页二", "页三"}
   		};
   
   //index must match the AppID_ constants
	public static final String[] APPID_NAME = new String[]
	{
		"InfoBar",
		"PriceAlert",
		"SingleStock",
		"DoubleStock",
		"TopRanking",
		"TranLog",
		"WorldIndices",
		"WarrantSummary",
		"Derivatives",
		"AliveLight",
		"DoubleStock_UpperView",
		"DoubleStock_LowerView",
		"WatchList",
		"Charts",
		"DataSource",
		"BrokerSearch",
		"Forex",
		"IndicesConstituents",
		"MTC_1",
		"MTC_2",
		"TradingOrSingleStock",
		"NewsHeadline",
		"Portfolio",
		"DropDownListManager",
		"SingleStockWarrantPower",
		"WarrantSummaryWarrantPower",
		"SingleStockWarrantPower_WarrantRacing",
		"DoubleStockWarrantPower",
		"DoubleStockWarrantPower_UpperView",
		"DoubleStockWarrantPower_LowerView",
		"IndicesConstituentsWarrantPower",
		"QSM",
		"QIndexChart",
		"QInfoBar",
		"PreviousInfo",
		"UpperStockWarrantPower_WarrantRacing",
		"LowerStockWarrantPower_WarrantRacing",
		"TopRankingSnapShot",
		"SS_Stock",
		"SS_Indices",
		"SS_Chart",

		"IndustryPerformance",
		"AHSharesPerformanceTable",
		"ASharesQuotation_UpperView",
		"ASharesQuotation_LowerView",
		"TopRankingWarrantPower",
		"MTC_1_DoubleStock",
		"MTC_2_DoubleStock",
		"Futures",
		"Option",
		"LPManager",
		"LPPage",
		"LPConByUnderlying",
		"LPPanel",
		"LPPanel_Popup",
		"ASharesQuotation",
		"LPPanel_Popup2",
		"LPPageLite",
		"SingleStockWarrantPower_WarrantUdrly",
		"5minsFFChart",
		"Fundamental",
		"News",
		"IssuerNews",
		"ResearchFocus",
		"Ticket",
		"PerformanceMetric",
		"SSE",
		"StockSelection",
		"LimitAlert",
		"DataProxy",
		"SingleStockCCOG",
		"SingleStockWarrantPowerCCOG",
		"DoubleStock_UpperViewCCOG",
		"DoubleStock_LowerViewCCOG",
		"DoubleStockWarrantPower_UpperViewCCOG",
		"DoubleStockWarrantPower_LowerViewCCOG",		
		"TranLogCCOG",
		"QuotaPage",
		"WatchListDelay",
		"StockConnectQuota",
		"DayTradeScanner",
		"BrokerAnalysis",
		"HotSector",
		"4Stock",
		"4StockWarrantPower",
		"4StockASharesQuotation",
		"8Stock",
		"8StockASharesQuotation",
		"25Stock",
		"25StockASharesQuotation",
		"25StockMain",
		"25StockMainASharesQuotation",
		"",
		"TradingView",
		"WarrantSearch",
		"M_Quote",
		"S_Quote",
		"XS_Quote",
		"Banner",
		"HourGlass",
		"Grey Market"
			
	};
	
	// indexed by locale, then by app id
	public static final String[][] TOOLTIP_NAME = new String[][]
	{
		{
		/*   0 */ "", "", "", "", "", "Transaction Log", "World Indexes", "", "Derivatives", "",
		/*  10 */ "", "", "Watch List", "Charts", "", "Broker Search", "Forex", "", "", "",
		/*  20 */ "", "News Headlines", "Portfolio", "", "x1", "Warrant Summary", "", "x2", "", "",
		/*  30 */ "Indices Constituents", "", "", "", "", "", "", "", "SS Stock", "",
		/*  40 */ "", "Industry Performance", "A/H Shares", "", "", "Top Ranking", "", "", "Futures", "Options",
		/*  50 */ "", "", "", "", "", "", "", "", "", "",
		/*  60 */ "Fundamentals", "News", "", "", "", "Performance Metric", "Real-time SSE index", "Stock Selection", "Limit Alert", "",
		/*  70 */ "", "", "", "", "", "", "", "", "", "",
		/*  80 */ "Day Trade Scanner", "Broker Analysis", "Hot Sector", "", "x4", "", "x8", "", "x25", "",
		/*  90 */ "", "", "", "TradingView", "Warrant Search", "M Quote", "S Quote", "XS Quote", "Banner", "Hour Glass",
		/* 100 */ "Grey Market"
		},
    	{
    	/*   0 */ "", "", "", "", "", "成交記錄", "各地指數", "", "AFE資訊頁", "", //trad
    	/*  10 */ "", "", "報價組合", "圖表", "", "經紀監察", "外匯", "", "", "",
    	/*  20 */ "", "頭條", "投資組合", "", "x1", "窩輪頁", "", "x2", "", "",
    	/*  30 */ "指數分類", "", "", "", "", "", "", "", "SS Stock", "",
    	/*  40 */ "", "行業表現", "A/H股", "", "", "排行榜", "", "", "期貨", "期權",
    	/*  50 */ "", "", "", "", "", "", "", "", "", "",
    	/*  60 */ "公司背景", "新聞", "", "", "", "股票比較分析儀", "上海即時指數", "股票選擇", "到價提示", "",
    	/*  70 */ "", "", "", "", "", "", "", "", "", "",
    	/*  80 */ "異動掃描器", "股票/經紀分析", "熱門行業", "", "x4", "", "x8", "", "x25", "",
    	/*  90 */ "", "", "", "TradingView", "窩輪搜尋", "中報價", "細報價", "迷你報價", "Banner", "四度空間",
    	/* 100 */ "暗盤報價"
    	},
    	{
    	/*   0 */ "", "", "", "", "", "成交记录", "各地指数", "", "AFE资讯页", "",
    	/*  10 */ "", "", "报价组合", "图表", "", "经纪监察", "外汇", "", "", "",
    	/*  20 */ "", "头条", "投资组合", "", "x1", "窝轮页", "", "x2", "", "",
    	/*  30 */ "指数分类", "", "", "", "", "", "", "", "SS Stock", "",
    	/*  40 */ "", "行业表现", "A/H股", "", "", "排行榜", "", "", "期货", "期权",
    	/*  50 */ "", "", "", "", "", "", "", "", "", "",
    	/*  60 */ "公司背景", "新闻", "", "", "", "股票比较分析仪", "上海即时指数", "股票选择", "到价提示", "",
    	/*  70 */ "", "", "", "", "", "", "", "", "", "",
    	/*  80 */ "异动扫描器", "股票/经纪分析", "热门行业", "", "x4", "", "x8", "", "x25", "",
    	/*  90 */ "", "", "", "TradingView", "窝轮搜寻", "中报价", "细报价", "迷你报价", "Banner", "四度空间",
    	/* 100 */ "暗盘报价"
    	}
	};

//TOOLTIP_NAME_POPUP
//only for M/S/X Quote popup menu item name
//index is by locale
public static final String[][] TOOLTIP_NAME_POPUP = new String[][]
                                                                     	{
/*eng*/                                                                    	    {
    				"M Quote",
    				"S Quote",
    				"XS Quote"
    		   		},    
/*tc*/                                                                      	{
    				"中報價",//trad
    				"細報價",
    				"迷你報價"
    		   	 	},//trad
/*sc*/                                                                      	{
    				"中报价",
    				"细报价",
    				"迷你报价"
    			  	}
	};


	// Do not change this order.
	final static public String[] shortCutMenuItemOrder = setShortCutMenuItemOrder();

	// application ids, also indexes into APPID_NAME and TOOLTIP_NAME
	public static final int AppID_InfoBar = 0;
	public static final int AppID_PriceAlert = 1;
	public static final int AppID_SingleStock = 2;
	
		/**
		 * Declaration order does not follow value, and the indented ids sit away from their
		 * numeric neighbours. Check the whole list before picking a new value. Every value from 0
		 * to 100 is taken except 92.
		 */
		public static final int AppID_SingleStockWarrantPower = 24;
		public static final int AppID_SingleStockWarrantPower_WarrantRacing = 26;
		public static final int AppID_SingleStockWarrantPower_WarrantUdrly = 58;
		
	public static final int AppID_DoubleStock = 3;
	
		public static final int AppID_DoubleStockWarrantPower = 27;


	public static final int AppID_TopRanking = 4;
	public static final int AppID_TranLog = 5;
	public static final int AppID_WorldIndices = 6;		
	public static final int AppID_WarrantSummary = 7;

		public static final int AppID_TopRankingWarrantPower = 45;

		public static final int AppID_TopRankingSnapShot = 37;
		public static final int AppID_WarrantSummaryWarrantPower = 25;	
	public static final int AppID_Derivatives = 8;
	public static final int AppID_AliveLight = 9;
	public static final int AppID_DoubleStock_UpperView = 10;
	public static final int AppID_DoubleStock_LowerView = 11;

		public static final int AppID_DoubleStockWarrantPower_UpperView = 28;
		public static final int AppID_DoubleStockWarrantPower_LowerView = 29;		

	public static final int AppID_WatchList = 12;
	
		public static final int AppID_Charts = 13;
	
	public static final int AppID_DataSource = 14;
	public static final int AppID_BrokerSearch = 15;
	public static final int AppID_Forex = 16;
	public static final int AppID_IndicesConstituents = 17;

		public static final int AppID_IndicesConstituentsWarrantPower = 30;

	public static final int AppID_MTC_1 = 18;
	public static final int AppID_MTC_2 = 19;

		public static final int AppID_MTC_1_DoubleStock = 46;
		public static final int AppID_MTC_2_DoubleStock = 47;
	
	public static final int AppID_TradingOrSingleStock = 20;
	public static final int AppID_NewsHeadline = 21;
	public static final int AppID_Portfolio = 22;
	public static final int AppID_DropDownListManager = 23;
	
	public static final int AppID_QSM = 31;
	public static final int AppID_QIndexChart = 32;
	public static final int AppID_QInfoBar = 33;
	public static final int AppID_PreviousInfo = 34;

		public static final int AppID_UpperStockWarrantPower_WarrantRacing = 35;
		public static final int AppID_LowerStockWarrantPower_WarrantRacing = 36;
	
	public static final int AppID_SS_Stock = 38;	
	public static final int AppID_SS_Indices = 39;
	public static final int AppID_SS_Chart = 40;		
	public static final int AppID_IndustryPerformance = 41;
	
	public static final int AppID_Futures = 48;
	public static final int AppID_Option = 49;
	
	public static final int AppID_AHSharesPerformanceTable = 42;
	public static final int AppID_ASharesQuotation_UpperView = 43;
	public static final int AppID_ASharesQuotation_LowerView = 44;
	
	public static final int AppID_ASharesQuotation = 55;
	
	public static final int AppID_LPManager = 50;
	public static final int AppID_LPPage = 51;
	public static final int AppID_LPConByUnderlying = 52;
	public static final int AppID_LPPanel = 53;
	public static final int AppID_LPPanel_Popup = 54;
	public static final int AppID_LPPanel_Popup2 = 56;
	public static final int AppID_LPPageLite = 57;
	
	public static final int AppID_5minsFFChart = 59;
	
	public static final int AppID_Fundamental = 60;
	public static final int AppID_News = 61;
	public static final int AppID_IssuerNews = 62;
	public static final int AppID_ResearchFocus = 63;
	public static final int AppID_Ticket = 64;
	public static final int AppID_PerformanceMetric = 65;
	
	public static final int AppID_SSE = 66;
	public static final int AppID_StockSelection = 67;
	public static final int AppID_LimitAlert = 68;
	public static final int AppID_DataProxy = 69;


	public static final int AppID_SingleStockCCOG = 70;
	public static final int AppID_SingleStockWarrantPowerCCOG = 71;
	public static final int AppID_DoubleStock_UpperViewCCOG = 72;
	public static final int AppID_DoubleStock_LowerViewCCOG = 73;
	public static final int AppID_DoubleStockWarrantPower_UpperViewCCOG = 74;
	public static final int AppID_DoubleStockWarrantPower_LowerViewCCOG = 75;
	public static final int AppID_TranLogCCOG = 76;	
	public static final int AppID_QuotaPage = 77;		
	public static final int AppID_WatchListDelay = 78;
	public static final int AppID_StockConnectQuota = 79;	
	public static final int AppID_DayTradeScanner = 80;
	public static final int AppID_BrokerAnalysis = 81;
	public static final int AppID_HotSector = 82;
	public static final int AppID_4Stock = 83;
		public static final int AppID_4StockWarrantPower = 84;
		public static final int AppID_4StockASharesQuotation = 85;
	public static final int AppID_8Stock = 86;
		public static final int AppID_8StockASharesQuotation = 87;
	public static final int AppID_25Stock = 88;
		public static final int AppID_25StockASharesQuotation = 89;
	public static final int AppID_25StockMain = 90;
		public static final int AppID_25StockMainASharesQuotation = 91;
	public static final int AppID_ChartDataLogic = 93;	
	public static final int AppID_WarrantSearch = 94;	

	public static final int AppID_M_Quote = 95;	
	public static final int AppID_S_Quote = 96;
	public static final int AppID_XS_Quote = 97;
	public static final int AppID_SiteRecommendedStock = 98;	

	public static final int AppID_HourGlass = 99;	
	public static final int AppID_GreyMarket = 100;	

/**
 * A locale value picks the row of TOOLTIP_NAME, TOOLTIP_NAME_POPUP and watchListDefaultTagName,
 * and the entry of the snapshot message arrays. Each of these has exactly MAX_LOCALE entries, so a
 * new locale must be added to all of them.
 */
public static final int Locale_EN = 0;
public static final int Locale_TW = 1;
public static final int Locale_CN = 2;
public static final int MAX_LOCALE = 3;

    /**
     * The group number sent to the stock list service. It is "1" except while a request URL is
     * being built.
     */
public static String productGroup = "1";

public static final String saveChartDelimiter="^";

/**
 * 38 is the value of AppID_SS_Stock.
 */
public static int mainPage = 38;
		
//Chinese Quotation Server settings
public static boolean chinaQuotation = false, layoutChinaStyle = false, showAH = true;

    //Data source
private static DataSource dataSource;
private static MainScreen mainScreen;
/**
 * With length MAX_Clients there is one slot for each value 0 to 100, the range of the AppID_
 * constants.
 */
private static IInfoClients[] infoClient = new IInfoClients[MAX_Clients];

/**
 * The lengths 5, 9 and 26 are each one more than the stock count in the field name (4, 8 and 25).
 */
public static IInfoClients [] infoClient_4Stock = new IInfoClients [5];
private static IInfoClients [] infoClient_4AShareStock = new IInfoClients [5];
public static IInfoClients [] infoClient_8Stock = new IInfoClients [9];
public static IInfoClients [] infoClient_8AShareStock = new IInfoClients [9];

public static IInfoClients [] infoClient_25Stock = new IInfoClients [26];
public static IInfoClients [] infoClient_25AShareStock = new IInfoClients [26];
	
//grey market ShareGroup ******start******
public static List<Integer> PhillipGreyMarketIndex ;
/**
 * This class leaves these lists and the hash table null, so they must be assigned before use.
 */
public static List<String> PhillipGreyMarketData ;
  
  /**
   * Keys are the numeric stock codes. Values are Integers, so the converted code is their decimal
   * digits followed by ".PM".
   */
public static Hashtable<Integer,Integer> m_afeCode2RicCodeHash;
/**
 * This is a boxed Boolean, so using it in a condition throws NullPointerException if it is ever
 * set to null.
 */
public static Boolean isPhillipGreyMarketInit = false;
	private static Hashtable[] clientPageList = new Hashtable[101];
	/**
	 * Stays at -1 until setCurrentAppId is called.
	 */
	private static int current_AppID = -1;

	/**
	 * Stores appId as given, with no check against the 101 client slots.
	 */
	public static void setCurrentAppId(int appId) {
		current_AppID = appId;
	}

	private static String userid = null;
	private static String sessionid = null;
	private static String groupid = null;

	private static String afepackageid = null;
	public static String rtype = null;
	public static boolean escape = true;
	public static String SecKey = null;
	public static boolean bbq = true;
  
	/**
	 * These two stay null until resetHashList runs.
	 */
	public static Hashtable topRankingInfoHash = null;
	public static Hashtable chartsHash = null;
	// HashTable for storing all info load templates
	public static Hashtable templateHash = new Hashtable<>();
	public static Hashtable pageInUseHash = new Hashtable<>();
	// HashTable for storing the sequence that the client used
	public static Hashtable seqNoHash = new Hashtable<>();
	// HashTable 4 stockNo
	public static Hashtable stockNoHash = new Hashtable<>();
	public static Hashtable PHStockNoHash = new Hashtable<>();
	public static Hashtable SSStockNoHash = new Hashtable<>();
	public static Hashtable SZStockNoHash = new Hashtable<>();
	public static Hashtable optionNoHash = new Hashtable<>();
	public static Hashtable tranlogNoHash = new Hashtable<>();
	public static Hashtable forexNoHash = new Hashtable<>();
	public static Hashtable indexConNoHash = new Hashtable<>();
	public static Hashtable futureNoHash = new Hashtable<>();
	public static Hashtable topRankingNoHash = new Hashtable<>();
	public static Hashtable afeInfoNoHash = new Hashtable<>();
	public static Hashtable topRankPageNoToRic = new Hashtable<>();
	public static Hashtable topRankRicToPageNo = new Hashtable<>();
	/**
	 * The initial capacity only presizes the Vector. It still grows past this number.
	 */
	public static Vector tempStockList = new Vector<>(2000);
	public static Vector tempFutureList = new Vector<>(200);
	public static Vector tempTopRankList = new Vector<>(50);
	public static Vector tempIndexConList = new Vector<>(50);
	public static Vector tempForexList = new Vector<>(20);
	public static Vector tempAfeInfoList = new Vector<>(200);
	public static Vector tempHKStockList = new Vector<>(2000);
	public static Vector tempCCOGStockList = new Vector<>(2000);
	public static Vector tempSZStockList = new Vector<>(2000);
	public static Vector tempSZStockListChiNext = new Vector<>(2000);

	// define the futures page no of smn
	public static int[] futuresPageNo = { 870785, 870786, 870789, 870791,
			870800, 870807, 870808, 870809, 870810, 870811, 870812, 870813,
			870799, 870814, 870815, 870816, 870817, 870818, 870819, 870820,
			870794, 870792, 870793, 875003, 875004, 870801, 870802, 870803,
			870804, 870805, 870806, 870795, 870796, 870797, 870798, 700001,
			760001, 700002, 700003, 780003, 700004, 700005, 700006, 760006,
			780006, 700011, 780011, 700012, 780012, 700016, 700017, 700019,
			700023, 700066, 780066, 700119, 700267, 700293, 700330, 700386,
			700388, 700410, 760410, 780410, 700493, 700494, 780494, 700656,
			700700, 780700, 700728, 700762, 700857, 700861, 780861, 700874,
			700883, 700902, 700939, 700941, 780941, 700981, 780981, 700998,
			780998, 701055, 701060, 701088, 781088, 701171, 701288, 701336,
			701359, 701378, 701398, 701668, 701766, 701800, 701816, 701898,
			701918, 701988, 702038, 782038, 702238, 702318, 702328, 702333,
			702357, 702388, 782388, 702600, 702628, 702822, 702823, 702883,
			702899, 703188, 703328, 703333, 783333, 703888, 703968, 703988,
			706030, 706837, 706863, 706886 };

	// define the index constituent page no of smn
	public static int[] indexConPageNo = { 837401, 837418, 837419, 837420,
			837421, 837437, 837438, 837476, 837422, 837441, 837423, 837424,
			837425, 837442, 837426, 837427, 837428, 837429, 837430, 837490,
			837491, 837492, 837408, 837443, 837409, 837494, 837436 };

	// define the top ranking page no of smn
	public static int[] topRankPageNo = { 839481, 839482, 839483, 839484,
			839485, 839486, 839487, 839488, 839560, 839561, 839562, 839563,
			839564, 839565, 839540, 839541, 839542, 839543, 839544, 839545,
			839730, 839731, 839732, 839733, 839734, 839735, 839710, 839711,
			839712, 839713, 839714, 839715, 839570, 839571, 839572, 839573,
			839574, 839575, 839491, 839492, 839493, 839494, 839495, 839496,
			839497, 839501, 839502, 839503, 839504, 839505, 839506, 839507,
			839508 };

	// define the more page no of smn
	public static int[][] morePageNo = { indexConPageNo, topRankPageNo,
			futuresPageNo };
	
	

	// define the default forex page no of smn
	public static int[] basicForexPageNo = { 837600, 837601, 837602, 837603,
			837604, 837605, 837606 };
	
	/**
	 * A boxed copy of basicForexPageNo made at class load. Later writes to the int array do not
	 * reach this list, and the list can be extended on its own.
	 */
	public static ArrayList<Integer> allForexPageNo = IntStream.of(basicForexPageNo)
            .boxed()
            .collect(Collectors.toCollection(ArrayList::new));
	// define the afe info page no of smn
	public static ArrayList<Integer> afeInfoPagesNo = new ArrayList<>();
	public static ArrayList<String> topRankPageRic = new ArrayList<>();
	public static Vector topRankingInfoList = null;

	public static String proxyName = null;
	public static int proxyPort = 0;
	public static boolean autoConfigProxy = false;
	public static double exRate_RMB_HKD = -1;

	public static final String USER_INPUT_SSE_STOCK_SUFFIX = ".1";
	public static final String USER_INPUT_SZSE_STOCK_SUFFIX = ".";
	public static final String USER_INPUT_DELAY_SZSE_STOCK_PREFIX = "1";
	public static final String USER_INPUT_DELAY_SSE_STOCK_PREFIX = "1";
	public static final int DelayCNPageNoLength = 6;
	public static final String SSE_Level1_DELAY_PREFIX = "/";
	public static final String SZSE_Level1_DELAY_PREFIX = "/";
	public static final String SSE_Level1_SUFFIX = ".SS1";
	public static final String SZSE_Level1_SUFFIX = ".SZ1";
	public static final String SSE_Level1_DELAY_SUFFIX = ".SS1";
	public static final String SZSE_Level1_DELAY_SUFFIX = ".SZ1";
	public static final String HK_SUFFIX = ".HK";
	public static final String PM_SUFFIX = ".PM";
	public static final String SSE_Level0SUFFIX = ".SS0";
	public static final String SZSE_Level0SUFFIX = ".SZ0";
	public static final String MARKET_HK = "HK";
	public static final String MARKET_SS = "SS";
	public static final String MARKET_SS_Delay = "SS_Delay";
	public static final String MARKET_SZ = "SZ";
	public static final String MARKET_SZ_Delay = "SZ_Delay";
	public static final String MARKET_US_NASDAQ = ".O";
	public static final String MARKET_US_NYSE = ".N";
	/**
	 * Start and end arrays pair by index: 600000 goes with 699999, and 500000 goes with 599999.
	 * Any array added or edited must keep the same length as its partner.
	 */
	public static int[] Unique_SS_SharesRealTimeStartPageNo = { 600000, 500000 };
	public static int[] Unique_SS_SharesRealTimeEndPageNo = { 699999, 599999 };
	public static int[] Un_Unique_SZ_SharesRealTimeStartPageNo = { 1 };
	public static int[] Un_Unique_SZ_SharesRealTimeEndPageNo = { 99999 };
	public static int[] Unique_SZ_SharesRealTimeStartPageNo = { 300000, 100000 };
	public static int[] Unique_SZ_SharesRealTimeEndPageNo = { 399999, 199999 };
	/**
	 * Each delay range equals a real-time range plus 1000000. For example, 600000–699999 becomes
	 * 1600000–1699999.
	 */
	public static int[] Unique_SS_SharesDelayStartPageNo = { 1600000, 1500000 };
	public static int[] Unique_SS_SharesDelayEndPageNo = { 1699999, 1599999 };
	/**
	 * Three SZ delay ranges pair with three end values. 1000000–1099999 is the 1–99999 range plus
	 * 1000000, with 0 also covered.
	 */
	public static int[] Unique_SZ_SharesDelayStartPageNo = { 1000000, 1300000,
			1100000 };
	public static int[] Unique_SZ_SharesDelayEndPageNo = { 1099999, 1399999,
			1199999 };
	public static int[] HK_SharesStartPageNo = { 1 };
	public static int[] HK_SharesEndPageNo = { 99999 };
	public static boolean watchListActive = false;

    //Single Stock
	public static PageInfo singleStockPageInfo = null;
	public static PageInfo doubleStockUpperPageInfo = null;
	public static PageInfo doubleStockLowerPageInfo = null;
	public static PageInfo doubleStockASharesUpperPageInfo = null;
	public static PageInfo doubleStockASharesLowerPageInfo = null;
	public static int futuresSelectedButton = 0;
	public static com.taltelin.smn.transactionLog.dataObjects.PageInfo transactionLogPageInfo = null;

    //Spread Table
	public static SpreadItemList spreadItemList = new SpreadItemList();
	public static LimitAlert limitalert = null;
	public static LimitAlertLight limitalertlight = null;

	public static Hashtable brokerNameHash = new Hashtable<>();
	public static Hashtable brokerIDListHash = new Hashtable<>();
	public static Vector brokerList_EN = new Vector<>();
	public static Vector brokerList_TW = new Vector<>();
	public static Vector brokerList_CN = new Vector<>();
	public static Vector allAuctionStatus = null;
	public static Hashtable dialogMsgHash = new Hashtable<>();

	public static final String FID_RECTYPE = "1";

	public static String proxy;

	public static String limitAlertURL = null;
	public static String updateLimitAlertURL = null;
	public static String updateUserPrefURL = null;
	public static String getUserPrefURL = null;
	public static String stockListURL = null;
	public static String updateStockListURL = null;
	public static String resetStockListURL = null;
	public static String brokersInfoURL = null;
	public static String spreadTableURL = null;
	public static String auctionStatusURL = null;
	public static String snapShotDialogMsgURL = null;
	public static String fontConfigURL = null;
	public static String colorConfigURL = null;
	public static String listConfigURL = null;
	public static String chartConfigURL = null;
	public static String worldConfigURL = null;
	public static String mainMenuURL = null;
	public static String newsMenuURL = null;
	public static String newsCodeRelationshipURL = null;
	public static String wsInitParamsURL = null;
	public static String LPlistURL = null;
	public static String blockingPageURL = null;
	public static String stockValidNoURL = null;

	public static int[] tradeHourStart = null;
	public static int[] tradeHourEnd = null;

	public static long requestTime = 0;

	public static boolean quit = false;
	public static boolean debugMode = false;
	public static boolean developMode = false;
	public static boolean deepDebugMode = false;
	public static boolean checkGeneralPerformanceTimeMode = false;
	public static boolean checkThreadPerformanceTimeMode = false;
	public static boolean isIE = true;
	public static boolean isMSVM = false;
    /**
     * Starts true and is cleared only by case 10. Nothing in this class sets it back.
     */
	public static boolean firstClock = true;
	public static boolean showChartConfig = false;
	public static int IndicesConstituentsLayoutState = 0;
	public static boolean IndicesConstituentsWarrantLayoutState = true;
	public static boolean isLowerCombinedChart = false;

	public static boolean isUpperCombinedChart = false;
	public static Hashtable OSNTable = new Hashtable<>();
	public static Hashtable stockHasOSNTable = new Hashtable<>();

	public static Color bidBBQColor = Color.red;
	public static Color askBBQColor = Color.red;

	public static String swid = "SingleStock";

	/**
	 * Starts with FID_RECTYPE, so changing FID_RECTYPE also changes this list.
	 */
	public static final String[] StockRelatedREC_TYPE = { FID_RECTYPE, "2",
			"3", "5", "6" };

	public static final String[] AStockRelatedREC_TYPE = { "52" };

	public static String lastClickedOrderQueue = "";
	public static int lastClickedOrderQueuePos = -1;
	public static int lastSelectedWatchListIndex = -1;
	public static PageInfo[][] watchListPageInfoList;

	public static boolean showQuotaExceedDialog = true;
	/**
	 * Read once when the class loads, so later display changes are not reflected. In a headless
	 * JVM getScreenSize throws HeadlessException, and loading DataBridge then fails.
	 */
	public static Dimension screenSize = Toolkit.getDefaultToolkit()
			.getScreenSize();
	public static String companyName = null;
	public static String quotaExcessURL = null;
	public static QuoteExceedInfoDialog quotaExceedDialog = null;
    /**
     * Maps first-field codes containing ".HK" to the third field of the same line of ahpage.txt.
     */
	public static Hashtable AHStockNoHash = null;

	public static String mappingURL = null;

	public static boolean closeNotice = false;
	public static long changePageTime = 0;
	public static boolean premium = false;

	public static boolean brokerInfoNotLoad = true;



    /**
     * Must be false before stock list profiles can be saved or reset.
     */
	public static boolean stockListProfileNotLoad = true;
	public static boolean spreadTableNotLoad = true;
	public static boolean limitAlertProfileNotLoad = true;
	public static boolean mappingFileNotLoad = true;
	public static boolean auctionStatusNotLoad = true;
	public static boolean snapShotDialogMsgNotLoad = true;
	public static boolean fontConfigNotLoad = true;
	public static boolean blockingPageNotLoad = true;
	public static boolean stockValidNoNotLoad = true;

	public static Hashtable indexWarrantSummary = new Hashtable<>();

	public static Hashtable quotaDailySummary = new Hashtable();

	public static String updateChartStudiesProfileURL;
	public static String getChartStudiesProfileURL;
	
	/**
	 * Used whenever loading auction status fails.
	 */
	public static final String[] defaultAuctionStatus = { "OI", "NC", "OI2",
			"NW" };

	/**
	 * The separator used in defaultIndexSupported and other comma lists.
	 */
	public static final String Delimiter1 = ",";
	public static String NEWS_LINK = "";
	public static String RESEARCH_LINK = "";
	public static String CHANGEPWD_LINK = "";

	public static String chartIndexList;

	// copyRight String
	public static String copyRight = "";

	public static Hashtable SSProperty = new Hashtable();//chart user preferences, set by updateChartsProfile
	public static String[] specialID = null;

	public static Hashtable blockingPage = new Hashtable();

	public static boolean OMDEnabled = false;
	public static int tranLog10FID = 1301;
	public static int tranLogQuotationX1X2 = 2715;
	public static int tranLogQuotationX4X8 = 1301;
	public static int tranLogMain = 2700;
	
	public static String firstPageNo = null;

	public static boolean enableSSEInfoDelay = false;
	public static boolean enableSSEInfoRealTime = false;
	public static boolean enableSZSEInfoDelay = false;
	public static boolean enableSZSEInfoRealTime = false;

	public static boolean isMacOS = false;
	public static boolean isHKSMN = false;
	public static boolean isQSM = false;
	public static boolean bIpNotInCN = false;

	/**
	 * The app ids 22, 80, 81 and 82 as strings, so they compare with String ids through equals.
	 */
	public static final String[] allWebViewAppID = Arrays.stream(new int[] { 22, 80, 81, 82 })
			.mapToObj(String::valueOf).toArray(String[]::new);
	
	/**
	 * The final keyword only fixes the list reference. Contents are added and cleared freely and
	 * are not synchronized, unlike the Hashtable and Vector fields.
	 */
	public static final List<String> currentSingleStockPage = new ArrayList<>();
	
	
	public static final List<String> currentFourStockPage = new ArrayList<>();
	public static final List<String> currentEightStockPage = new ArrayList<>();
	public static final List<String> currentTwentyFiveStockPage = new ArrayList<>();
	public static String currentSingleStockChart = "";
	public static String savedSingleStockChart = "";

	  /** datastore for other stages outside primaryStage*/
	  public static HashMap<Integer, HashMap<String, Stage>> popUpStage = new HashMap<>();

	  public static String currentPopUpId = "";
	  
	  public static String currentSingleStockPopUpId = "";
	  
	  public static Pane currentSavedLayoutPane = null;
	  
	  public static String[] chartConfig = null;
	  public static String[] chartResourceStrings = new String[3];
	  public static String[] worldIndices = null;
	  public static final String defaultIndexSupported = ".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,.HSEWI,.HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,.SPHKL,.SPHKGEM,.HFXC,.HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,.HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,.HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,.HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,.HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,.HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,.N225,.N225E,.KS11,.KLSE,/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,/.BSESN,/.MCX,.IRTS,/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,/.DJI,/.IXIC,/.INX,/.NZ50,.AORD,.RXYH,.RXYY,.RXYRH,.RXYRY,MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";
	
	public static boolean showUserGuide = true;
	public static String defaultPage ="1";
	/**
	 * Equals futuresPageNo[0]. Keep the two in step if the table is reordered.
	 */
	public static String defaultFuturesPage = "870785";
	public static int fontOffset = 0;
	public static String phillipGreyMarketPageMenuCode = "888800";
	/**
	 * The first four digits of phillipGreyMarketPageMenuCode, "888800" → "8888".
	 */
	public static String phillipGreyMarketCodeFirst4Digit = "8888";

	private static String logMsg = "";
	public static boolean needSaveLog = true;
	public static String mailDomain = null;
	public static String emailPort = null;
	public static String mailPath = null;
	public static String emailAccount = null;

	// one page list per client slot
	static {
		// Gives each of the 101 client slots its own Hashtable, so clientPageList[i] is never null
		// after class load. The bound must match the array length of 101.
		for (int i = 0; i < 101; i++) {
			clientPageList[i] = new Hashtable<>();
		}
	}
	
	 /**
	  * Drops every reference in the four client arrays. The loop bounds 101, 5, 9 and 26 must
	  * match the array lengths, or this throws ArrayIndexOutOfBoundsException or misses slots.
	  * clientPageList, current_AppID and all other state are left as they are.
	  */
	 public static void stop() {		 	 
		 for (int i = 0; i < 101; i++) {
			 infoClient[i] = null;
		 }
		 for (int i = 0; i < 5; i++) {
			 infoClient_4Stock[i] = null;
		 }
		 for (int i = 0; i < 9; i++) {
			 infoClient_8Stock[i] = null;
		 }
		 for (int i = 0; i < 26; i++) {
			 infoClient_25Stock[i] = null;
		 }
	 }
	  
	  
	  /**
	   * Only slots 9 and 0 are rescaled, in that order. Empty slots are skipped, so calling this
	   * before or after stop() does nothing for them.
	   */
	  public static void rescaleInfoClients() {
		  if (infoClient[9] != null) {
			  infoClient[9].rescale();
		  }
		  if (infoClient[0] != null) {
			  infoClient[0].rescale();
		  }
	  }

	/**
	 * Reads "orderNo,eventType,rest" and returns true only when the rest holds exactly one record
	 * whose first comma field, with ".DEF" replaced by an empty string, equals column 4 of a row
	 * in DropDownListConstants.INDEX_RIC_TABLE, ignoring case. A null value throws
	 * NullPointerException. A value without two commas throws StringIndexOutOfBoundsException,
	 * because indexOf returns -1 and substring(0, -1) fails. A non-numeric first or second field
	 * throws NumberFormatException.
	 */
	public static boolean isIndexWarrant(String value) {
		new StringTokenizer(value, ",");

		// Get the SPS Index Option Order No
		int spsIndexOptionOrderNo = Integer.parseInt(value.substring(
				0, value.indexOf(",")));
		value = value.substring(value.indexOf(",") + 1);

		// Set the Event Type
		int eventType = Integer.parseInt(value.substring(0, value.indexOf(",")));
		value = value.substring(value.indexOf(",") + 1);

		// Tokenize the Warrant Information
		if (value.indexOf("{") >= 0)
			value = value.substring(value.indexOf("{") + 1);
		// This runs after the "{" cut, so only the text between the first "{" and the next "}" is
		// kept. Without braces, everything after the second comma is used as is.
		if (value.indexOf("}") >= 0)
			value = value.substring(0, value.indexOf("}"));

		// Initialize the Warrants Token
		java.util.StringTokenizer dataToken = new java.util.StringTokenizer(
				value, Character.toString('\37'));

		// Only Parse the Warrants if there are any
		if (dataToken.countTokens() == 1) {
			// Records are split on the octal escape '\37', the ASCII unit separator (31). Zero
			// records or two or more records skip this block and return false, so only a
			// single-record value can match.
			String oneData;

			// Process the data
			while (dataToken.hasMoreTokens()) {
				// Get one data
				oneData = dataToken.nextToken();

				StringTokenizer oneDataToken = new StringTokenizer(oneData, ",");

				// countTokens() is 1 here, so the record is non-empty and this nextToken() cannot
				// throw.
				String page = oneDataToken.nextToken();

				for (int i = 0; i < DropDownListConstants.INDEX_RIC_TABLE.length; i++) {
					// The ".DEF" check sits inside the loop over table rows. Once ".DEF" is gone
					// it is no longer found, so later rows compare against the already stripped
					// page.
					if (page.indexOf(".DEF") > -1) {
						page = Formatter.replaceAll(page, ".DEF", "");
					}

					if (page
							.equalsIgnoreCase(DropDownListConstants.INDEX_RIC_TABLE[i][4])) {
						// Returns on the first matching row. The remaining rows are not checked.
						return true;
					}
				}
			}
		}

		return false;
	}

  /**
   * Fields that are null are recreated and non-empty ones cleared, because the public tables can
   * be replaced from outside. The infoClient registries are not touched.
   */
  public static void resetHashList()
  {
  	if(topRankingInfoHash==null)
  	{
  		topRankingInfoHash = new Hashtable();
  	}
  	else if(!topRankingInfoHash.isEmpty())
  	{
  		topRankingInfoHash.clear();
  	}
	if(chartsHash==null)
	{
		chartsHash = new Hashtable();
	}
	else if(!chartsHash.isEmpty())
	{
		chartsHash.clear();
	}
	
	if(pageInUseHash==null)
	{
		pageInUseHash = new Hashtable();
	}
	else if(!pageInUseHash.isEmpty())
	{
		pageInUseHash.clear();
	}
	if(seqNoHash==null)
	{
		seqNoHash = new Hashtable();
	}
	else if(!seqNoHash.isEmpty())
	{
		seqNoHash.clear();
	}

	// Page tables are cleared in place and their slots stay non-null. The bound matches
	// clientPageList's length of 101.
	for(int i=0;i<101;i++)
	{
		if(clientPageList[i]!=null)
		{
			clientPageList[i].clear();
		}
	}

  }

  public static void loadIndexWarrantPage(String[] rics)
  {
    indexWarrantSummary.clear();

    // Index 0 is skipped, so rics[0] is never loaded. Null and empty entries are dropped. Key and
    // value are the same string, so the table acts as a set and duplicates collapse.
    for (int i=1; i < rics.length; i++)
    {
      if (rics[i] != null && !rics[i].equals(""))
      {
        indexWarrantSummary.put(rics[i], rics[i]);
      }
    }
  }
  
  
  public static void loadQuotaDailyPage(String[] rics)
  {
    quotaDailySummary.clear();

    for (int i=1; i < rics.length; i++)
    {
      if (rics[i] != null && !rics[i].equals(""))
      {
        quotaDailySummary.put(rics[i], rics[i]);
      }
    }
    
    quotaList.clear();
    
    // QUOTA_NAME is read at the same index as QUOTA_RIC, so it must be at least as long. A
    // repeated RIC keeps the later bean.
    for (int i = 0; i < DropDownListConstants.QUOTA_RIC.length; i++) {
      QuotaBean tempBean = new QuotaBean();
      tempBean.setRic(DropDownListConstants.QUOTA_RIC[i]);
      tempBean.setName(DropDownListConstants.QUOTA_NAME[i]);
      quotaList.put(DropDownListConstants.QUOTA_RIC[i], tempBean);
    }
  }

  public static void setDSApplet(DSApplet dsa) {
    dsApplet = dsa;
  }

  public static DSApplet getDSApplet() {
    return dsApplet;
  }

  /**
   * dsApplet is null until setDSApplet is called, so this and the other open and cookie methods
   * throw NullPointerException before then.
   */
  public static void openURLs(String url)
  {
    dsApplet.openURL(url);

  }

  public static void openWindow ( String url,String target)
    {
      dsApplet.openURL(url);
    }
  
  public static void openNewsWindow ( )
  {
    String param = "";

    dsApplet.openURL(NEWS_LINK);
  }

  public static void openResearchWindow ( )
  {
    String param = "";

    dsApplet.openURL(RESEARCH_LINK);
  }

  public static void openChangePasswordWindow ( )
  {
      String param = "scrollbars=yes,menubar=no,status=no,toolbar=no,resizable=yes,titlebar=no" +
          ",alwaysRaised=yes,left=0,top=0,width=640,height=480";
      dsApplet.openURL(CHANGEPWD_LINK);
  }
  
  public static void openChangePasswordWindow ( String pwdURL)
  {
      String param = "scrollbars=yes,menubar=no,status=no,toolbar=no,resizable=yes,titlebar=no" +
          ",alwaysRaised=yes,left=0,top=0,width=640,height=480";
      dsApplet.openURL(pwdURL);
  }

  public static boolean getByPassProxyOption()
  {
      return byPassProxy;
  }

  public static void setByPassProxyOption(boolean opt)
  {
      byPassProxy = opt;
  }
  
  public static void setDataSource(DataSource inDS)
  {
    dataSource = inDS;
  }

 public static boolean checkInfoClient(int clientID)
 {
   // True means a container exists for this ID, not that it holds a client. Removing clients
   // leaves the container in place. IDs outside 0 to 100 throw ArrayIndexOutOfBoundsException.
   if (infoClient[clientID] != null)
    return true;
  else return false;
 }
 
  /**
   * Each accepted option fixes connectType: 0 for single, 1 for single_Direct, 2 for single_Proxy.
   * A null or unrecognised option resets to single and clears isSingleConnectionSuccessedBefore,
   * leaving byPassProxy as it was. Matching ignores case.
   */
  public static void setConnectionType( String opt)
    {


      if (opt == null)
      {
        isSingleConnection = true;
        logonMethod = "Single";

        connectType = 0;

           isSingleConnectionSuccessedBefore=false;
      } else
      if (opt.equalsIgnoreCase("single"))
      {
        setByPassProxyOption(true);

        logonMethod = "Single";
        isSingleConnection = true;
        connectType = 0;
        isSingleConnectionSuccessedBefore = true;
      } else
      if (opt.equalsIgnoreCase("single_Direct"))
      {
        setByPassProxyOption(true);

        logonMethod = "Direct Single";
        isSingleConnection = true;
        connectType = 1;
                isSingleConnectionSuccessedBefore = true;
      } else
      if (opt.equalsIgnoreCase("single_Proxy"))
      {
        logonMethod = "Single with Proxy";

        // logonAuthen is read here, so it must be set before this call for the description to
        // include authentication.
        if(logonAuthen)
        {
          logonMethod = logonMethod + " & need Authentication " ;
        }

        setByPassProxyOption(false);
        isSingleConnection = true;
        isSingleConnectionSuccessedBefore = true;
        connectType = 2;

        
      } else
      {
        isSingleConnection = true;
        logonMethod = "Single";
        connectType = 0;
      isSingleConnectionSuccessedBefore=false;
      }
      // Every branch above leaves isSingleConnection true, so this call always ends with encoding
      // set to UTF8.
      if (isSingleConnection)
      encoding = "UTF8";
      else
      encoding = "Big5";

    }

  public static int getConnectType()
    {
        return connectType;
    }

  public static void delAFECookie()
    {
        dsApplet.delConnectionType();
        dsApplet.delEmail();

    }

  public static void setMainScreen( MainScreen screen)
    {
        mainScreen = screen;
    }

  public static void setInfoClient( IInfoClient inClient,
   int clientID
  )
  {
      IInfoClients iInfoClients = infoClient[clientID];
      
      if(iInfoClients == null) {
          // The client goes in before the container is put in the slot: the stream thread takes a
          // slot that is not null as holding its client (every packet sets the alive light's
          // second through slot 9), and an empty one threw out of extractInfo and dropped the stream.
          iInfoClients = new IInfoClients();
          iInfoClients.addClient(inClient);
          infoClient[clientID] = iInfoClients;
      } else {
          iInfoClients.addClient(inClient);
      }
      
      // Colour scheme and scaling are applied to the whole container for this ID. A failure is
      // only printed, so the client stays registered and current_AppID is still updated.
      try {
          iInfoClients.loadColorScheme();
          iInfoClients.rescale();
      }
      catch (Exception e)
      {
    	  e.printStackTrace();
      }
      
      // auxiliary clients do not become the current application
      if (clientID > 1 &&
          clientID != 13 &&
          clientID != 93 &&
          clientID != 14 &&
          clientID != 9 &&
          clientID != 23 &&
          clientID != 50 &&
          clientID != 52 &&
          clientID != 53 &&
          clientID != 54 &&
          clientID != 56 &&
          clientID != 57 &&
          clientID != 98
          )
       current_AppID = clientID;
  }

  public static void removeInfoClient( IInfoClient inClient,
   int clientID
  )
  {
      if (debugMode) {
         writeLog ( "remove client : " + getAppName(clientID));
      }
      // With nothing registered, an empty container is still stored before returning. After that,
      // checkInfoClient reports true for this ID even though no client was ever added.
      IInfoClients iInfoClients = infoClient[clientID];
      
      if( iInfoClients == null )
      {
          iInfoClients = new IInfoClients();
          infoClient[clientID] = iInfoClients;
          
          return;
      }
      
      iInfoClients.removeClient(inClient);
  }
  
  public static void setInfoClient_25Stock( IInfoClient inClient,
                                      int workspacePos
                                      )
 {
     // workspacePos indexes the array directly, so it must be 0 to 25. A position with no
     // container gets one created on first use.
     IInfoClients clients = infoClient_25Stock[workspacePos];
     
     if ( clients == null )
     {
         clients = new IInfoClients();
         infoClient_25Stock[workspacePos] = clients;
     }

     clients.addClient(inClient);

     // Unlike setInfoClient, only the newly added client is recoloured and rescaled. Each grid
     // then sets a fixed current_AppID: 88 here, 89 for 25 A-share, 86 and 87 for the 8-stock
     // grids, 85 for 4 A-share, and 83 or 84 for 4-stock depending on warrantPower.
     try {
       if ( inClient != null)
       {
         inClient.loadColorScheme();
         inClient.rescale();
       }
     } catch (Exception e)
     {
       e.printStackTrace();
    }
     current_AppID = 88;
   }

  public static void removeInfoClient_25Stock( IInfoClient inClient,
                                         int workspacePos
                                         )
{
    // Removing from a position that never had a client is a no-op. Positions outside the array
    // still throw.
    IInfoClients clients = infoClient_25Stock[workspacePos];
    
    if ( clients == null )
    {
        return;
    }

    clients.removeClient(inClient);
}

public static void removeInfoClient_8Stock( IInfoClient inClient,
                                       int workspacePos
                                       )
{
  IInfoClients clients = infoClient_8Stock[workspacePos];
  
  if ( clients == null )
  {
      return;
  }

  clients.removeClient(inClient);
}

public static void removeInfoClient_4Stock( IInfoClient inClient,
                                       int workspacePos
                                       )
{
  IInfoClients clients = infoClient_4Stock[workspacePos];
  
  if (clients==null)
              {
                  return;
              }
              else
              {
                  clients.removeClient(inClient);
              }
}

public static void removeInfoClient_4AShareStock( IInfoClient inClient,
	                                       int workspacePos
	                                       )
	{
	  IInfoClients clients = infoClient_4AShareStock[workspacePos];

	  if (clients==null)
	              {
	                  return;
	              }
	              else
	              {
	                  clients.removeClient(inClient);
	              }
	}

public static void removeInfoClient_25AShareStock( IInfoClient inClient,
	                                                	                                       int workspacePos
	                                                	                                       )
{
	IInfoClients clients = infoClient_25AShareStock[workspacePos];

	if (clients==null)
    {
        return;
    }
    else
    {
        clients.removeClient(inClient);
    }
}


public static void setInfoClient_25AShareStock( IInfoClient inClient,
                                                	                                      int workspacePos
                                                	                                      )
                                                	{
                                                	    IInfoClients clients = infoClient_25AShareStock[workspacePos];

                                                	    if ( clients == null )
                                                	    {
                                                	        clients = new IInfoClients();
                                                	        infoClient_25AShareStock[workspacePos] = clients;
                                                	    }

                                                	    clients.addClient(inClient);

                                                	    try {
                                                	      if ( inClient != null)
                                                	      {
                                                	        inClient.loadColorScheme();
                                                	        inClient.rescale();
                                                	      }
                                                	    } catch (Exception e)
                                                	    {
                                                	      e.printStackTrace();
                                                	   }
                                                	    current_AppID = 89;
                                                	  }


 public static void setInfoClient_8Stock( IInfoClient inClient,
                                                                 int workspacePos
                                                                 )
{
    IInfoClients clients = infoClient_8Stock[workspacePos];
    
    if ( clients == null )
    {
        clients = new IInfoClients();
        infoClient_8Stock[workspacePos] = clients;
    }

    clients.addClient(inClient);

    try {
      if ( inClient != null)
      {
        inClient.loadColorScheme();
        inClient.rescale();
      }
    } catch (Exception e)
    {
      e.printStackTrace();
   }
    current_AppID = 86;
  }

public static void removeInfoClient_8AShareStock( IInfoClient inClient,
	                                                                	                                       int workspacePos
	                                                                	                                       )
	{
	  IInfoClients clients = infoClient_8AShareStock[workspacePos];

	  if ( clients == null )
	  {
	      return;
	  }

	  clients.removeClient(inClient);
	}

	public static void setInfoClient_8AShareStock( IInfoClient inClient,
		                                                                 int workspacePos
		                                                                 )
		{
		    IInfoClients clients = infoClient_8AShareStock[workspacePos];

		    if ( clients == null )
		    {
		        clients = new IInfoClients();
		        infoClient_8AShareStock[workspacePos] = clients;
		    }

		    clients.addClient(inClient);

		    try {
		      if ( inClient != null)
		      {
		        inClient.loadColorScheme();
		        inClient.rescale();
		      }
		    } catch (Exception e)
		    {
		    	e.printStackTrace();
		   }
		    current_AppID = 87;
		  }


 public static void setInfoClient_4Stock( IInfoClient inClient,
                                                                 int workspacePos
                                                                 )
{
    IInfoClients clients = infoClient_4Stock[workspacePos];
    
    if ( clients == null )
    {
        clients = new IInfoClients();
        infoClient_4Stock[workspacePos] = clients;
    }

    clients.addClient(inClient);

    try {
      if ( inClient != null)
      {
        inClient.loadColorScheme();
        inClient.rescale();
      }
    } catch (Exception e)
    {
      e.printStackTrace();
   }

    if(DataBridge.warrantPower)
    {
        current_AppID = 84;
    }
    else
    {
        current_AppID = 83;
    }
  }

public static void setInfoClient_4AShareStock( IInfoClient inClient,
                                                               int workspacePos
                                                               )
{
    IInfoClients clients = infoClient_4AShareStock[workspacePos];

    if ( clients == null )
    {
        clients = new IInfoClients();
        infoClient_4AShareStock[workspacePos] = clients;
    }

    clients.addClient(inClient);

    try {
      if ( inClient != null)
      {
        inClient.loadColorScheme();
        inClient.rescale();
      }
    } catch (Exception e)
    {
      e.printStackTrace();
   }


	  current_AppID = 85;
}


  public static IInfoClient getInfoClient(int clientID)
  {
    // Returns null when no container was ever created for this ID.
    return infoClient[clientID] != null ?
      infoClient[clientID].getClient() :
      null;
  }


  public static void setLimitAlert()
  {
      CommunicationChannel.setLimitAlert();
  }



  public static void setWorkSpace( int appID, String stockNo )
     {
     writeLog("setWorkSpace("+appID+", "+stockNo+")");

     int appid = -1;
      // Only the listed IDs open a node. IDs 1, 4, 8 and the rest of the first group pass through
      // unchanged. IDs in the second group all collapse to 38 under chinaQuotation, else to 24 or
      // 2 by warrantPower. Any other ID is only logged.
      switch ( appID )
      {
        case 1:
        case 4:
        case 8:
        case 15:
        case 16:
        case 17:
        case 30:
        case 42:
        case 45:
        case 48:
        case 49:
        case 51:
        case 68:
            appid = appID;
        break;
        case 2:
        case 20:
        case 24:
        case 38:
        case 39:
        case 40:
            if ( !chinaQuotation)
            {
                appid = (DataBridge.warrantPower)
                    ?
                    24
                    :
                    2;
            }
            else
            {
                appid = 38;
            }
            break;
         default :
    }

      if ( appid > 0 )
      {
          int appId = appid;

          // createNode changes the JavaFX scene graph, which must happen on the FX application
          // thread, so it is queued with Platform.runLater rather than run on the caller's thread.
          // appid is reassigned above and so can't be captured by the lambda; the effectively
          // final copy appId is captured instead.
          Platform.runLater(() -> {
              WorkbenchManager wbm = WorkbenchManager.getInstance();
              wbm.createNode(wbm.getFirstTabPane(), String.valueOf(appId) , stockNo);
          });
      }
	  }

	public static void setChart2Help(final int language, final int product) {
		// Slot 14 must already hold a container whose client at index 0 is a DSApplet. Otherwise
		// this throws NullPointerException or ClassCastException.
		DSApplet dsApplet = (DSApplet)infoClient[14].getClient(0);
		dsApplet.setChart2Help(language, product);
	}


  // maps a record type to an application and remembers it as the last page
  public static void setWorkSpaceByType( String rectype, String stockNo ) 
     {
	  System.out.println(String.format("[DataBridge] setWorkSpaceByType(%s, %s)", rectype, stockNo));

     int appid = -1;

     if (snapshot) {
       if (rectype.equalsIgnoreCase("1") || rectype.equalsIgnoreCase("2") ||
	          rectype.equalsIgnoreCase("3") || rectype.equalsIgnoreCase("5") ||
	          rectype.equalsIgnoreCase("6"))
	       {
	         if ( !chinaQuotation)
	         {
	             appid = (warrantPower)
	                ?
	                24  :
	                2;
	         }
	         else
	         {
	             appid = 38;
	         }
	       }
	           // This test runs whether or not the type matched the 1/2/3/5/6 group. None of its
	           // branches handle those types, so the appid chosen there stays. afepackageid must
	           // be set before snapshot mode routes a record, or this call throws
	           // NullPointerException.
	           if (afepackageid.equalsIgnoreCase("833")){

	        	   // In package 833, types 8, 9 and 10 open application 8. Type 11 opens 16 only
	        	   // for the four listed codes and otherwise restores the last page. Type 21 picks
	        	   // 45 or 4 by warrantPower.
	        	   if (rectype.equalsIgnoreCase("8") || rectype.equalsIgnoreCase("9") || rectype.equalsIgnoreCase("10")){
	        		   appid = 8;
	                }else if (rectype.equalsIgnoreCase("11")){
	             	   if (stockNo.equalsIgnoreCase("837900.HK") || stockNo.equalsIgnoreCase("837901.HK")
	             			   || stockNo.equalsIgnoreCase("837902.HK") || stockNo.equalsIgnoreCase("837903.HK")){
	                 	appid = 16;
	               }else{
	             	   restoreLastPage();
	               }
	                }else if (rectype.equalsIgnoreCase("21")){
	                       appid = (warrantPower)?
	                45:
	                4;
	         }
	       }else{
	       // Outside package 833, type 10 shares the restore-last-page path with 21 instead of
	       // opening application 8.
	       if (rectype.equalsIgnoreCase("8") || rectype.equalsIgnoreCase("9") )
	       {
	    	   appid = 8;
	            }
	       else if (rectype.equalsIgnoreCase("11"))
	       {
	    	   if (stockNo.equalsIgnoreCase("837900.HK") || stockNo.equalsIgnoreCase("837901.HK")
	    			   || stockNo.equalsIgnoreCase("837902.HK") || stockNo.equalsIgnoreCase("837903.HK")){
	           	appid = 16;
	          }else{
	        	   restoreLastPage();
	          }
	       }
	       else if ((rectype.equalsIgnoreCase("10") || rectype.equalsIgnoreCase("21")) == true)
	       {
	    	   restoreLastPage();
	       }
	         }

     }else{
     if (rectype.equalsIgnoreCase("1") || rectype.equalsIgnoreCase("2") ||
          rectype.equalsIgnoreCase("3") || rectype.equalsIgnoreCase("5") ||
          rectype.equalsIgnoreCase("6"))
       {
          if ( !chinaQuotation)
          {
              appid = (warrantPower)
                  ?
                  24  :
                  2;
          }
          else
          {
              appid = 38;
          }
       }
     else if (rectype.equalsIgnoreCase("8") || rectype.equalsIgnoreCase("9") || rectype.equalsIgnoreCase("10"))
       {
       		appid = 8;
       }
     else if (rectype.equalsIgnoreCase("11"))
       {
       		appid = 16;
       }
     else if (rectype.equalsIgnoreCase("21"))
       {
             appid = (warrantPower)?
      45:
      4;
       }
     else if (rectype.equalsIgnoreCase("53"))
       {
             appid = 42;
       }
     else if (isLPEnabledFromConfig && rectype.equalsIgnoreCase("56"))
       {
           appid = 51;
       }
     else if (rectype.equalsIgnoreCase("34"))
       {
           appid = 48;
       }
     else if (rectype.equalsIgnoreCase("36"))
       {
           appid = 49;
       }
     else if (rectype.equalsIgnoreCase("26"))
       {
           appid = (warrantPower)?
      30:
      17;
    setFirstPageNo(stockNo);
       }
     }

      // Types that matched nothing, or that restored the last page instead, leave appid at -1 and
      // do not overwrite the last page.
      if (appid>0)
      {
        if(appid != 27 &&  appid != 3) {
          setLastPage(appid, stockNo);
        } else {
          int tmp = warrantPower ? 29 : 11;
          setLastPage(tmp, stockNo);
        }
      }
  }

  public static String getUserID()
  {
    return userid;
  }

  public static void setUserID(String inUid)
  {
    userid = inUid;
  }

  public static String getSessionID()
  {
    return sessionid;
  }

  public static void setSessionID(String inSid)
  {
    sessionid = inSid;
  }

  public static String getGroupID()
  {
    return groupid;
  }

  public static void setGroupID(String inGid)
  {
    groupid = inGid;
  }

  public static String getAFEpackageID()
  {
    return afepackageid;
  }

  public static void setAFEpackageID(String inPid)
  {
    afepackageid = inPid;
  }

  /**
   * afepackageid must be set first; a null package ID throws NullPointerException here.
   */
  public static boolean isUSAFEPackage() {
    if( afepackageid.equals("840") || afepackageid.equals("8302") || afepackageid.equals("881") || afepackageid.equals("882") 
    		|| afepackageid.equals("455") || afepackageid.equals("449")  ) {
      return true;
    } else {
      return false;
    }
  }

  public static int getCurrentAppID()
  {
    return current_AppID;
  }

  public static int getLocale()
  {
    return WorkbenchManager.id_Locale;
  }

  public static void setWorkspaceId(String inId)
  {
    swid = inId;
  }

  /**
   * Convert the stockNo to RIC code if it's Phillip grey market data
   * @param stockNo
   * @return RIC if it is Phillip grey market data or original stockNo
   */
  public static String convertPhillipMartGreyMarketData( String stockNo ) {
	  // Only an all-numeric code found in the map is rewritten. With the map holding 123 -> 456,
	  // both "123" and " 123 " return "456.PM". A null map, blank input, non-numeric input or an
	  // unknown code returns the input unchanged.
	  try {
		  if ( m_afeCode2RicCodeHash==null ) {
			return stockNo;
		  } else if ( stockNo==null ) {
			return null;
		  } else if ( stockNo.trim().isEmpty() ) {
			return stockNo;
		  } else if ( !isInteger ( stockNo ) ) {
			return stockNo;
		  } else if ( !m_afeCode2RicCodeHash.containsKey ( Integer.valueOf(stockNo.trim()) )) {
			return stockNo;
		  } else {
			return m_afeCode2RicCodeHash.get(Integer.valueOf(stockNo.trim()))+".PM";
		  }
	  } catch ( NullPointerException e ) {
		  return stockNo;
	  }
  }

    /**
     * Routes one packet of sPacketLen bytes, taken from index 0 of contentbuffer, to every filled
     * slot for msgCode. The same array is passed to each handler in turn, so a handler that writes
     * into it changes what later handlers read. All calls run one after another on the calling
     * thread, so a slow handler delays every later one. Handler exceptions are printed and
     * swallowed one at a time. Exceptions from the decode, extractSeqNo, extractAppInfo, writeLog
     * or the alive-light cast reach the caller.
     */
    public static void extractInfo(byte[] contentbuffer, int sPacketLen, int msgCode)
        throws Exception
    {
        // ISO-8859-1 maps each byte to exactly one char, so the string has sPacketLen chars and
        // char offsets equal byte offsets. For example, 12 bytes give 12 chars, and byte 0xE9
        // becomes U+00E9. A null buffer, a negative length, or a length past the end of the buffer
        // throws here, before any handler sees the packet.
        String msg = new String(contentbuffer, 0, sPacketLen, "ISO-8859-1");

        if(msg.contains("=SM") ||
          msg.contains("HMHc1")  ||
          msg.contains("HSIc1")  ||
          msg.contains(".SQUOTA.HS") ||
          msg.contains(".SQUOTA.HZ") ||
          msg.contains("MAIN.HKG")   ||
          msg.contains("NBDQBAL") ||
          msg.contains("NBSZDQBAL") ||
          msg.contains("NBDQBAL")   ||
          msg.contains("NBDQBAL") ||
          msg.contains(".HSI")   ||
          msg.contains("HSIc2")  ||
          msg.contains(".HK,2700")||
          msg.contains(".HK,1106")  ||
          msg.contains(".HK,2715") ||
          msg.contains(".HK,1301") ||
          msg.contains(".HK,2100")
        ) {
        }
        // Slot 69 is fed before the switch, so it sees every packet whatever msgCode is, including
        // codes the switch does not know. A failure in slot 69 is printed and does not stop the
        // per-code dispatch below.
        if(infoClient[69] != null) {
            // Each handler call has its own try. A failing handler loses only its own share of
            // this packet, and the remaining slots of the case still run in order.
            try {
                infoClient[69].extractInfo(contentbuffer, sPacketLen);
            }
            catch(Exception e) {
                // printStackTrace writes to standard error. The packet is not retried for this
                // handler, and dispatch moves on to the next slot.
                e.printStackTrace();
            }
        }
        switch(msgCode)
        {

        // Code 1 goes to slot 21 alone. Slot 21 is reached by no other listed code, only by the
        // code-15 loop.
        case 1: //'\001'
            if(infoClient[21] != null)
                try
                {
                    infoClient[21].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            break;

        // Of the listed codes, code 2 has the widest fan-out: about forty slots, all three stock
        // arrays, slots 90 and 95 to 97, and both extractAppInfo calls. Slots 22 and 52 are fed by
        // no other listed code, and only the code-15 loop also reaches them.
        case 2: //'\002'
            if(infoClient[48] != null)
                try
                {
                    infoClient[48].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[33] != null)
                try
                {
                    infoClient[33].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            // Slots 0 and 77 are always fed back to back, in this order, in codes 2, 4, 9 and 10.
            // Slot 0 is the one index the code-15 loop skips.
            if(infoClient[0] != null)
                try
                {
                    infoClient[0].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[77] != null)
                try
                {
                    infoClient[77].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[1] != null)
                try
                {
                    infoClient[1].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[2] != null)
                try
                {
                    infoClient[2].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[24] != null)
                try
                {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            // Slots 10 and 28 are alternatives. Slot 28 gets the packet only while slot 10 is
            // null. Slots 11 and 29 just below follow the same rule. Codes 18/19/23, 22 and 26 do
            // not keep this rule: they feed 28 and 29 without looking at 10 or 11. Code 10 feeds
            // neither 28 nor 29.
            if(infoClient[10] != null)
            {
                try
                {
                    infoClient[10].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[28] != null)
                try
                {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[11] != null)
            {
                try
                {
                    infoClient[11].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[29] != null)
                try
                {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            // Slots 55, 43 and 44 always appear together in this order. That happens in codes 2,
            // 7, 9 and 18/19/23, and each time right after the 10/28 and 11/29 pairs.
            if(infoClient[55] != null)
                try
                {
                    infoClient[55].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[43] != null)
                try
                {
                    infoClient[43].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[44] != null)
                try
                {
                    infoClient[44].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            // Slots 4, 45 and 37 are fed together in codes 2, 4, 5/6 and 12. Code 31 checks the
            // same three slots but calls extractSeqNo instead of their handlers.
            if(infoClient[4] != null) {
                try {
                    infoClient[4].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[45] != null) {
                try {
                    infoClient[45].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[37] != null) {
                try {
                    infoClient[37].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[8] != null) {
                try {
                    infoClient[8].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[16] != null) {
                try {
                    infoClient[16].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[7] != null) {
                try {
                    infoClient[7].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[25] != null) {
                try {
                    infoClient[25].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[94] != null) {
                try {
                    infoClient[94].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[5] != null) {
                try {
                    infoClient[5].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[12] != null) {
                try {
                    infoClient[12].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Slots 13 and 93 are always fed back to back, in codes 2, 3/27, 4, 11 and 17.
            if(infoClient[13] != null) {
                try {
                    infoClient[13].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[93] != null) {
                try {
                    infoClient[93].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[17] != null) {
                try {
                    infoClient[17].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[30] != null) {
                try {
                    infoClient[30].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Slots 18, 19, 46 and 47 form a group that codes 7, 8 and 9 also send to, followed by
            // slot 32.
            if(infoClient[18] != null) {
                try {
                    infoClient[18].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[19] != null) {
                try {
                    infoClient[19].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[46] != null) {
                try {
                    infoClient[46].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[47] != null) {
                try {
                    infoClient[47].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Slot 22 is fed by no other listed code; only the code-15 loop also reaches it.
            if(infoClient[22] != null) {
                try {
                    infoClient[22].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[32] != null) {
                try {
                    infoClient[32].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[42] != null) {
                try {
                    infoClient[42].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[38] != null) {
                try {
                    infoClient[38].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[40] != null) {
                try {
                    infoClient[40].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[31] != null) {
                try {
                    infoClient[31].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[49] != null) {
                try {
                    infoClient[49].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[50] != null) {
                try {
                    infoClient[50].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[51] != null) {
                try {
                    infoClient[51].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Slot 52 is fed by no other listed code; only the code-15 loop also reaches it.
            if(infoClient[52] != null) {
                try {
                    infoClient[52].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[53] != null) {
                try {
                    infoClient[53].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[54] != null) {
                try {
                    infoClient[54].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[56] != null) {
                try {
                    infoClient[56].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // The loop bound must equal the array length: 5 here, then 9 and 26 for the next two
            // arrays. The element read sits outside the try. If a shorter array were assigned to
            // this public field, the read would throw ArrayIndexOutOfBoundsException out of
            // extractInfo and cut off the rest of the dispatch. A null array is skipped by this
            // check. Index 0 is included, so i runs 0 to 4.
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Slots 90 and 95 to 97 come after the stock arrays in every code that feeds them: 2,
            // 3/27, 4, 9, 18/19/23 and 22. They therefore see the packet only after all the stock
            // handlers have run.
            if(infoClient[90] != null) {
                try {
                    infoClient[90].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[95] != null) {
                try {
                    infoClient[95].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[96] != null) {
                try {
                    infoClient[96].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[97] != null) {
                try {
                    infoClient[97].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Unlike the slot calls, these two are not guarded. If the call with 99 throws, the
            // call with 100 and the alive-light refresh after the switch are both skipped, and the
            // exception reaches the caller.
            extractAppInfo(99, contentbuffer, sPacketLen);
            extractAppInfo(100, contentbuffer, sPacketLen);
            break;
        // Codes 3 and 27 fall through to the same list. It begins with slots 38, 5, 2 and 24,
        // ahead of the 10/28 and 11/29 pairs. Both indices 99 and 100 go to extractAppInfo at the
        // end.
        case 3: //'\003'
        case 27: //'\033'
            if(infoClient[38] != null)
                try
                {
                    infoClient[38].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[5] != null)
                try
                {
                    infoClient[5].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[2] != null)
                try
                {
                    infoClient[2].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[24] != null)
                try
                {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[10] != null)
            {
                try
                {
                    infoClient[10].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[28] != null)
                try
                {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[11] != null)
            {
                try
                {
                    infoClient[11].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[29] != null)
                try
                {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[1] != null)
                try
                {
                    infoClient[1].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[13] != null)
                try
                {
                    infoClient[13].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[93] != null)
                try
                {
                    infoClient[93].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[31] != null)
                try
                {
                    infoClient[31].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient[90] != null) {
                try {
                    infoClient[90].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[95] != null) {
                try {
                    infoClient[95].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[96] != null) {
                try {
                    infoClient[96].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[97] != null) {
                try {
                    infoClient[97].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            extractAppInfo(99, contentbuffer, sPacketLen);
            extractAppInfo(100, contentbuffer, sPacketLen);
            break;
        // Code 4 passes only 100 to extractAppInfo, not 99. Its slot list otherwise follows code 2
        // closely from slot 0 onward.
        case 4: //'\004'
            if(infoClient[38] != null)
                try
                {
                    infoClient[38].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[0] != null)
                try
                {
                    infoClient[0].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[77] != null)
                try
                {
                    infoClient[77].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[1] != null)
                try
                {
                    infoClient[1].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[2] != null)
                try
                {
                    infoClient[2].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[24] != null)
                try
                {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[10] != null)
            {
                try
                {
                    infoClient[10].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[28] != null)
                try
                {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[11] != null)
            {
                try
                {
                    infoClient[11].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[29] != null)
                try
                {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[4] != null) {
                try {
                    infoClient[4].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[45] != null) {
                try {
                    infoClient[45].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[37] != null) {
                try {
                    infoClient[37].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[8] != null) {
                try {
                    infoClient[8].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[16] != null) {
                try {
                    infoClient[16].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[7] != null) {
                try {
                    infoClient[7].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[25] != null) {
                try {
                    infoClient[25].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[94] != null) {
                try {
                    infoClient[94].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[5] != null) {
                try {
                    infoClient[5].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[12] != null) {
                try {
                    infoClient[12].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[13] != null) {
                try {
                    infoClient[13].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[93] != null) {
                try {
                    infoClient[93].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[17] != null) {
                try {
                    infoClient[17].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[30] != null) {
                try {
                    infoClient[30].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[31] != null) {
                try {
                    infoClient[31].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[38] != null) {
                try {
                    infoClient[38].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient[90] != null) {
                try {
                    infoClient[90].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[95] != null) {
                try {
                    infoClient[95].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[96] != null) {
                try {
                    infoClient[96].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[97] != null) {
                try {
                    infoClient[97].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            extractAppInfo(100, contentbuffer, sPacketLen);
            break;
        // Codes 5 and 6 share this list. Slot 14 is fed by no other listed code. No stock array
        // and none of slots 90 or 95 to 97 is reached for these codes.
        case 5: //'\005'
        case 6: //'\006'
            if(infoClient[14] != null) {
                try {
                    infoClient[14].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[4] != null) {
                try {
                    infoClient[4].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[45] != null) {
                try {
                    infoClient[45].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[37] != null) {
                try {
                    infoClient[37].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[24] != null) {
                try {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[10] != null)
            {
                try
                {
                    infoClient[10].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[28] != null)
                try
                {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[11] != null)
            {
                try
                {
                    infoClient[11].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[29] != null)
                try
                {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            extractAppInfo(100, contentbuffer, sPacketLen);
            break;
        // Code 7 walks the stock arrays but calls neither extractAppInfo nor slots 90 and 95 to
        // 97.
        case 7: //'\007'
            if(infoClient[2] != null)
                try
                {
                    infoClient[2].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[24] != null)
                try
                {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[10] != null)
            {
                try
                {
                    infoClient[10].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[28] != null)
                try
                {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[11] != null)
            {
                try
                {
                    infoClient[11].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[29] != null)
                try
                {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[55] != null)
                try
                {
                    infoClient[55].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[43] != null)
                try
                {
                    infoClient[43].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[44] != null)
                try
                {
                    infoClient[44].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[18] != null)
                try
                {
                    infoClient[18].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[19] != null)
                try
                {
                    infoClient[19].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[46] != null)
                try
                {
                    infoClient[46].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[47] != null)
                try
                {
                    infoClient[47].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[32] != null)
                try
                {
                    infoClient[32].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
        // Code 8 reaches only slots 18, 19, 46, 47 and 32. That is the same group that closes the
        // slot list of code 7. No stock array is walked.
        case 8: //'\b'
            if(infoClient[18] != null) {
                try {
                    infoClient[18].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[19] != null) {
                try {
                    infoClient[19].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[46] != null) {
                try {
                    infoClient[46].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[47] != null) {
                try {
                    infoClient[47].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[32] != null) {
                try {
                    infoClient[32].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        // Code 9 calls no extractAppInfo. Apart from the code-15 loop, it is the only code that
        // feeds slot 98.
        case 9: //'\t'
            if(infoClient[38] != null) {
                try {
                    infoClient[38].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[40] != null) {
                try {
                    infoClient[40].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[33] != null) {
                try {
                    infoClient[33].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[2] != null) {
                try {
                    infoClient[2].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[24] != null) {
                try {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Among the listed codes only code 9 feeds slot 98. It runs between slot 24 and the
            // 10/28 pair.
            if(infoClient[98] != null) {
                try {
                    infoClient[98].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[10] != null)
            {
                try
                {
                    infoClient[10].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[28] != null)
                try
                {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[11] != null)
            {
                try
                {
                    infoClient[11].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[29] != null)
                try
                {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[55] != null)
                try
                {
                    infoClient[55].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[43] != null)
                try
                {
                    infoClient[43].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[44] != null)
                try
                {
                    infoClient[44].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[1] != null)
                try
                {
                    infoClient[1].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[0] != null)
                try
                {
                    infoClient[0].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[77] != null)
                try
                {
                    infoClient[77].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[8] != null) {
                try {
                    infoClient[8].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[16] != null) {
                try {
                    infoClient[16].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[7] != null) {
                try {
                    infoClient[7].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[25] != null) {
                try {
                    infoClient[25].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[94] != null) {
                try {
                    infoClient[94].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[5] != null) {
                try {
                    infoClient[5].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[18] != null) {
                try {
                    infoClient[18].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[19] != null) {
                try {
                    infoClient[19].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[46] != null) {
                try {
                    infoClient[46].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[47] != null) {
                try {
                    infoClient[47].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[32] != null) {
                try {
                    infoClient[32].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[50] != null) {
                try {
                    infoClient[50].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[51] != null) {
                try {
                    infoClient[51].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[53] != null) {
                try {
                    infoClient[53].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[54] != null) {
                try {
                    infoClient[54].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[56] != null) {
                try {
                    infoClient[56].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient[90] != null) {
                try {
                    infoClient[90].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[95] != null) {
                try {
                    infoClient[95].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[96] != null) {
                try {
                    infoClient[96].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[97] != null) {
                try {
                    infoClient[97].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        // Code 10 feeds slots 0, 77, 9 and 5 whatever the flags say, then lets isITrade pick the
        // rest. The stock arrays follow in both modes.
        case 10: //'\n'
            if(infoClient[0] != null)
                try
                {
                    infoClient[0].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[77] != null)
                try
                {
                    infoClient[77].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[9] != null)
                try
                {
                    infoClient[9].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[5] != null) {
                try {
                    infoClient[5].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // This flag is cleared on the first code-10 packet and is never set back to true
            // anywhere in this class. From then on it records that at least one code-10 packet has
            // arrived. Slots 0, 77, 9 and 5 run before this line, so on that first packet they can
            // still read true. Every handler after this line reads false.
            firstClock = false;
            // isITrade chooses the receivers. When it is set, slot 10 alone gets the packet.
            // Otherwise slots 2 and 24 get it, in that order. The choice is made anew on every
            // code-10 packet, so a flag change applies from the next packet.
            if(isITrade) {
                if(infoClient[10] != null) {
                    try {
                        infoClient[10].extractInfo(contentbuffer, sPacketLen);
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                if(infoClient[2] != null)
                    try
                    {
                        infoClient[2].extractInfo(contentbuffer, sPacketLen);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                if(infoClient[24] != null) {
                    try {
                        infoClient[24].extractInfo(contentbuffer, sPacketLen);
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
        // Code 11 feeds slot 9 directly and still runs the alive-light refresh after the switch. A
        // filled slot 9 therefore gets the packet and has client 0 refreshed.
        case 11: //'\013'
            if(infoClient[48] != null) {
                try {
                    infoClient[48].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[9] != null) {
                try
                {
                    infoClient[9].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            if(infoClient[5] != null) {
                try
                {
                    infoClient[5].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            if(infoClient[13] != null) {
                try
                {
                    infoClient[13].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            if(infoClient[93] != null)
                try
                {
                    infoClient[93].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[23] != null)
                try
                {
                    infoClient[23].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            break;
        // Among the listed codes, slots 39, 6, 79 and 41 are fed only by code 12. Slot 23 also gets
        // the packet here, as it does for codes 11 and 21.
        case 12: //'\f'
            if(infoClient[48] != null)
                try
                {
                    infoClient[48].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[39] != null)
                try
                {
                    infoClient[39].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[38] != null)
                try
                {
                    infoClient[38].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[4] != null) {
                try {
                    infoClient[4].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[45] != null) {
                try {
                    infoClient[45].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[37] != null) {
                try {
                    infoClient[37].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[6] != null) {
                try {
                    infoClient[6].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[79] != null) {
                try {
                    infoClient[79].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[41] != null) {
                try {
                    infoClient[41].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[7] != null) {
                try {
                    infoClient[7].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[25] != null) {
                try {
                    infoClient[25].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[94] != null) {
                try {
                    infoClient[94].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[17] != null) {
                try {
                    infoClient[17].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[30] != null) {
                try {
                    infoClient[30].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[23] != null) {
                try {
                    infoClient[23].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[42] != null) {
                try {
                    infoClient[42].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[49] != null) {
                try {
                    infoClient[49].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
        // Java matches case labels wherever default sits, so codes 14 to 31 listed below this
        // label are still dispatched to their own lists. Only codes with no label of their own end
        // up here: 0, 13, 20, 24, 25 and 28 to 30, anything above 31, and any negative value. By
        // this point slot 69 has already received the packet. The alive-light refresh after the
        // switch still runs for these codes, because they are not 10.
        default:
            writeLog("unknown reply type : " + msgCode);
            break;

        case 14: // '\016'
            // extractSeqNo is called here without a try. Anything it throws leaves extractInfo at
            // once, so the alive-light refresh after the switch is skipped for this packet.
            extractSeqNo(contentbuffer, sPacketLen);
            break;

        case 15: // '\017'
        {
            // The size is taken from the array itself, here 101, so the loop follows any change to
            // the length of infoClient.
            int appSize = infoClient.length;
            // Starts at 1, so slot 0 never receives a code-15 packet, although every other filled
            // slot does. With infoClient holding 101 entries, appSize is 101 and i runs from 1 to
            // 100, which visits 100 slots. Indices 99 and 100 are called directly here rather than
            // through extractAppInfo.
            for(int i = 1; i < appSize; i++) {
                if(infoClient[i] != null)
                    try
                    {
                        infoClient[i].extractInfo(contentbuffer, sPacketLen);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
            }
            if(infoClient[23] != null)
                try
                {
                    infoClient[23].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[31] != null)
                try
                {
                    infoClient[31].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
        }

        // Code 16 uses the 2, 24, 10/28 and 11/29 group plus slot 31. It passes only 100 to
        // extractAppInfo.
        case 16: // '\020'
            if(infoClient[2] != null)
                try
                {
                    infoClient[2].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[24] != null)
                try
                {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[10] != null)
            {
                try
                {
                    infoClient[10].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[28] != null)
                try
                {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[11] != null)
            {
                try
                {
                    infoClient[11].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(infoClient[29] != null)
                try
                {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[31] != null)
                try
                {
                    infoClient[31].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            extractAppInfo(100, contentbuffer, sPacketLen);
            break;

        // Code 17 reaches slots 13, 93 and 40 and no stock array.
        case 17: // '\021'
            if(infoClient[13] != null) {
                try {
                    infoClient[13].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[93] != null) {
                try {
                    infoClient[93].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[40] != null) {
                try {
                    infoClient[40].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        // Codes 18, 19 and 23 share this list. Slots 28 and 29 are called here whether or not
        // slots 10 and 11 are filled, and slots 10 and 11 themselves are not called.
        case 18:
        case 19:
        case 23:
            if(infoClient[24] != null)
                try
                {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[28] != null)
                try
                {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[29] != null)
                try
                {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[55] != null)
                try
                {
                    infoClient[55].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[43] != null)
                try
                {
                    infoClient[43].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient[44] != null)
                try
                {
                    infoClient[44].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient[90] != null) {
                try {
                    infoClient[90].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[95] != null) {
                try {
                    infoClient[95].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[96] != null) {
                try {
                    infoClient[96].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[97] != null) {
                try {
                    infoClient[97].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        // Code 21 reaches slot 23 alone.
        case 21:
            if(infoClient[23] != null) {
                try {
                    infoClient[23].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        // As with codes 18/19/23, slots 28 and 29 are fed here without any check of slots 10 and
        // 11.
        case 22:
            if(infoClient[24] != null) {
                try {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[28] != null) {
                try {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[29] != null) {
                try {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[30] != null) {
                try {
                    infoClient[30].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[51] != null) {
                try {
                    infoClient[51].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient_4Stock != null) {
                for(int i=0; i < 5; i++) {
                    if(infoClient_4Stock[i] != null) {
                        try {
                            infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_8Stock != null) {
                for(int i=0; i < 9; i++) {
                    if(infoClient_8Stock[i] != null) {
                        try {
                            infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient_25Stock != null) {
                for(int i=0; i < 26; i++) {
                    if(infoClient_25Stock[i] != null) {
                        try {
                            infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(infoClient[90] != null) {
                try {
                    infoClient[90].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[95] != null) {
                try {
                    infoClient[95].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[96] != null) {
                try {
                    infoClient[96].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[97] != null) {
                try {
                    infoClient[97].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        // Here the order is 28, 29, then 24. The other codes that feed slot 24 put it ahead of 28
        // and 29. Code 26 walks no stock array.
        case 26:
            if(infoClient[28] != null) {
                try {
                    infoClient[28].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[29] != null) {
                try {
                    infoClient[29].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[24] != null) {
                try {
                    infoClient[24].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        // Slots 51 and 50 are fed in that order, the reverse of codes 2 and 9.
        case 31:
            if(infoClient[51] != null) {
                try {
                    infoClient[51].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(infoClient[50] != null) {
                try {
                    infoClient[50].extractInfo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // In code 31 these three slots act only as conditions, and their own handlers are not
            // called. extractSeqNo runs once when any of slots 4, 45 and 37 is filled: it hands the
            // packet to the app its sequence number names, if any, then drops that number.
            if(infoClient[4] != null || infoClient[45] != null || infoClient[37] != null) {
                try {
                    extractSeqNo(contentbuffer, sPacketLen);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
        // Every packet except code 10 refreshes client 0 of slot 9, including codes that hit
        // default. Code 10 is left out, and case 10 hands the packet to slot 9 itself. Nothing
        // happens while slot 9 is null.
        if(msgCode != 10) {
            if(infoClient[9] != null) {
                // Outside QSM mode, client 0 of slot 9 must be a
                // com.taltelin.smn.alivelight.AliveLight. A client of any other type throws
                // ClassCastException. That exception is not caught here and reaches the caller
                // after every handler has already run.
                if(!isQSMWorkspace) {
                    ((AliveLight) infoClient[9].getClient(0)).setCurrentSecond(AliveLight.getUpdateSecond());
                }else {
                    // In QSM mode, client 0 is used as com.taltelin.smn.qsm.alivelight.AliveLight. The
                    // second it is given still comes from the static
                    // com.taltelin.smn.alivelight.AliveLight.getUpdateSecond(). A client of any other
                    // type throws ClassCastException to the caller.
                    if(infoClient[9].getClient(0) instanceof AliveLight) {
                        ((com.taltelin.smn.qsm.alivelight.AliveLight) infoClient[9].getClient(0)).setCurrentSecond(AliveLight.getUpdateSecond());
                    }else {
                        ((com.taltelin.smn.qsm.alivelight.AliveLight) infoClient[9].getClient(0)).setCurrentSecond(AliveLight.getUpdateSecond());
                    }
                }
            }
        }

        return;

    }

	
	private static void extractAppInfo(int appID,byte[] contentBuffer,int sPacketLen){
		// appID must be 0..100, or the array index throws. Exceptions from extractInfo are printed
		// only.
		if(infoClient[appID] != null){
			try{
				infoClient[appID].extractInfo(contentBuffer, sPacketLen);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}	
	
	private static Point calculateCenterLocation(){
		int DEFAULT_WIDTH = 500;
		int DEFAULT_HEIGHT = 350;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension location = toolkit.getScreenSize();
		// The centre matches the 500x350 dialog size. It goes negative on a smaller screen.
		int x = (location.width - DEFAULT_WIDTH) /2;
		int y = (location.height - DEFAULT_HEIGHT) /2;
		return new Point(x,y);
	}
	
	public static int getSnapshotClickCountFromMax(){
		if(!isQuoteAvailable()) return 0;
		int max = snapshotMaxQuota;
		if (max == -1) return 0;
		int free = max;
		// Example: max=100, acc2=30, acc4=20 gives 50. The result goes negative once the max is
		// passed.
		int finalCount = free - snapshotAccumulatedQuota2 - snapshotAccumulatedQuota4;		
		return finalCount;
	}
	
	public static int getSnapshotClickCountFrom(int free){
		
		if(!isQuoteAvailable()) return 0;
		int max = snapshotMaxQuota;
		// free is clamped to max. The result can be negative once the free quota is used up.
		if (free > max && max != -1) free = max;
		if (free == -1) return 0;
		int finalCount = free - snapshotAccumulatedQuota2 - snapshotAccumulatedQuota4;
				
		return finalCount;
	}
	
	public static int getSnapshotAccumulatedQuota(){
	// Click counters, once either is set, take the place of the local quota counts.
	if (snapshotAccumulatedClick2 < 0 && snapshotAccumulatedClick4 < 0){
			return snapshotAccumulatedQuota2 + snapshotAccumulatedQuota4;
	}else{
		return snapshotAccumulatedClick2 + snapshotAccumulatedClick4;
	}
	}
		
	public static void incrementAccumulatedQuota2(){
		if (isTradingPeriod()) {
			snapshotAccumulatedQuota2++;
			// A click counter of -1 is not in use and is left untouched.
			if (snapshotAccumulatedClick2 >= 0) snapshotAccumulatedClick2++;
			// Without click counters the local count is rolled back so it never passes the max.
			// Example: max=100, acc=100 becomes 101, then goes back to 100.
			if (getSnapshotAccumulatedQuota() > snapshotMaxQuota && snapshotMaxQuota != -1 && snapshotAccumulatedClick2 < 0) {
				writeLog("Acc2 already exceeds max, adjust accumulated.");
				snapshotAccumulatedQuota2--;
			}

			if (clickUpdated == false) {
				clickUpdated = true;
			}
		}
		if (isDebugMode()) System.out.println("acc quota 2 = " + snapshotAccumulatedQuota2 + ", acc click 2 = " + snapshotAccumulatedClick2+ ", isTradingPeriod = " + isTradingPeriod());
	}
	
	public static void incrementAccumulatedQuota4(){
		if(isTradingPeriod()){
			snapshotAccumulatedQuota4++;
			if (snapshotAccumulatedClick4 >= 0 ) snapshotAccumulatedClick4++;
			if (getSnapshotAccumulatedQuota() > snapshotMaxQuota && snapshotMaxQuota != -1 && snapshotAccumulatedClick4 < 0) {
				writeLog("Acc4 already exceeds max, adjust accumulated.");
				snapshotAccumulatedQuota4--;
			}

			if (clickUpdated == false) {
				clickUpdated = true;
			}
		}
		if (isDebugMode()) System.out.println("acc quota 4 = " + snapshotAccumulatedQuota4 + ", acc click 4 = " + snapshotAccumulatedClick4 + ", isTradingPeriod = " + isTradingPeriod());
	}
	
	public static boolean isQuoteAvailable(){
		// Local quota counting applies only while both click counters are unset (negative).
		if (snapshotAccumulatedClick2 < 0 && snapshotAccumulatedClick4 < 0) return true;
		else return false;
	}
	
	/**
	 * send table RIC request through the data source
	 * @param unReqPage
	 * @param reqPage
	 * @param appID
	 * @return request No
	 */
	public static long sendTableRicRequest(String unReqPage,String reqPage,int appID){
		long returnseqno = -1;
		if(dataSource!=null){
			returnseqno = dataSource.sendTableRicRequest(unReqPage, reqPage, appID);
			// requestTime is updated only when the request is actually handed to the data source.
			requestTime = System.currentTimeMillis();
		}else{
			System.out.println("[DataBridge] cannot send request : " + unReqPage + "," + reqPage + " , dataSource is null.");
		}
		return returnseqno;
	}		

	public static long sendRequest(String unReqPage,String reqPage,int appID){
		return sendRequest(unReqPage,reqPage,appID,0);
	}

	/**
	 * send request through the data source, checking the snapshot quota first
	 * @param unReqPage
	 * @param reqPage
	 * @param appID
	 * @param wsPos
	 * @return request No
	 */
	public static long sendRequest(String unReqPage,String reqPage,int appID,int wsPos){
		long returnseqno = -1;
		// Requests are dropped, returning -1 and never reaching the data source, only when
		// snapshot counting is local (no click counters), the period is trading, the remaining
		// quota from max is 0 or less, the quota is limited and appID is not in the exempt list.
		if(snapshot
				&& isTradingPeriod()
				&& isQuoteAvailable()
				&& getSnapshotClickCountFromMax() <= 0
				&& snapshotQuotaLimited
				&& (appID!=23
						&& appID!=18
						&& appID!=19
						&& appID!=46
						&& appID!=47
						&& appID!=8
						&& appID!=16
						&& appID!=6
						&& appID!=79
						&& appID!=98 )
				){
			// A null reqPage marks a dummy request, which is dropped without showing the used-up
			// dialog.
			if (reqPage!=null) { //not dummy req
				if (isDebugMode()) writeLog("send quota used up");
				quotaUsedUp(false);
			}
		}else{
			// The alert uses a different exempt list than the block above: appIDs 0 and 9 never
			// trigger the dialog here, but 0 and 9 can still be blocked above.
			if(snapshot &&
					isTradingPeriod() && isQuoteAvailable()
					&& appID!=0
					&& (appID!=18
							&& appID!=19
							&& appID!=46
							&& appID!=47
							&& appID!=23
							&& appID!=9  
							&& appID!= 8
							&& appID!=16
							&& appID!=6
							&& appID!=79
							&& appID!=98	)
							&& reqPage!=null ){ // filter out dummy requests
				if (isDebugMode()) writeLog("send show alert dialog");
				// The dialog is raised before the request goes out, so its counts do not yet
				// include this request.
				showAlertDialog(false);
			}
			if(dataSource!=null){
				returnseqno = dataSource.sendRequest(unReqPage, reqPage, appID, wsPos);
				requestTime = System.currentTimeMillis();

			}else{
				System.out.println("[DataBridge] cannot send request : " + unReqPage + "," + reqPage + " , dataSource is null.");
			}
		}		
		return returnseqno;
	}
	
	/**
	 * send issuer focus request through the data source
	 * @param unRegRicList
	 * @param regRicList
	 * @param appID
	 * @return request No
	 */
	public static long sendIssuerFocusRequest(ArrayList unRegRicList,ArrayList regRicList,int appID){
		long returnseqno = -1;
		if(dataSource!=null){
			returnseqno = dataSource.sendIssuerFocusRequest(unRegRicList,regRicList, appID);
			requestTime = System.currentTimeMillis();
		}else{
			System.out.println("[DataBridge] cannot send request : " + unRegRicList + "," + regRicList + " , dataSource is null.");
		}
		return returnseqno;
	}
	
	/** send Future Option Request for Future Option List
	 * 
	 * @param regPage
	 * @param ric
	 * @param underlyingRic
	 * @param ricOfMonth
	 * @param easRic
	 * @param appID
	 */
	public static void sendFutureOptionRequest(boolean regPage
								,String ric
								,String underlyingRic
								,String ricOfMonth
								,String easRic
								,int appID){
		if(dataSource!=null){
			dataSource.sendFutureOptionRequest(regPage, ric, underlyingRic, ricOfMonth, easRic, appID);
		}else{
			writeLog("cannot send future option request:" + "," + ric + ",dataSource is null.");
		}
	}


	public static void sendDummyRequest(){
		if(dataSource!=null){
			dataSource.sendDummyRequest();
			requestTime = System.currentTimeMillis();
		}else{
			writeLog("cannot send dummy request ");
		}		
	}
			
	public static void requestQSMWatchList(){
		// With no data source this does nothing, logs nothing and does not touch requestTime.
		if(dataSource!=null){
			dataSource.requestQSMWatchList();
		}
	}
		
	private static void showAlertDialog(boolean isDSA){
		int max = snapshotMaxQuota;
		int free = snapshotFreeQuota;
		if (free > max && max != -1) free = max;

		// The -1 counts the request about to be sent. Example: free=50, acc=47 gives 3 before and
		// 2 after this one.
		int freeRemainingQuota = getSnapshotClickCountFrom(free) - 	1;
		int maxRemainingQuota = getSnapshotClickCountFromMax() - 1;
		boolean showAlert = true;
		if (isDebugMode()) writeLog("max=" + max + ",free=" +free +",acc=" + getSnapshotAccumulatedQuota() + ",alert1=" + snapshotAlert1+",alert2=" +snapshotAlert2);
		if (free == -1) {
			showAlert = false;
		}
		if (showAlert){
			if (max == -1){
				// A threshold of 0 or less disables this filter, so the dialog shows on every
				// request.
				if (freeRemainingQuota != snapshotAlert1 && snapshotAlert1> 0 && freeRemainingQuota != snapshotAlert2 && snapshotAlert2> 0) {
					showAlert = false;
				}
			}else{
				if (freeRemainingQuota != snapshotAlert1 && snapshotAlert1> 0 && freeRemainingQuota != snapshotAlert2 && snapshotAlert2> 0) {
					showAlert = false;
					// With a max set, the dialog also shows when the remaining-to-max count hits a
					// threshold, unless the free quota ends exactly now.
					if ((maxRemainingQuota == snapshotAlert1 ||maxRemainingQuota  == snapshotAlert2) && freeRemainingQuota != 0){
							showAlert = true;
					}
				}
			}
		}
		if (showAlert) {
			Frame myFrame = null;
			// A negative free remaining means this request is already past the free quota.
			boolean chargeable = freeRemainingQuota < 0;

			if (isDSA) {
				myFrame = SMNUtil.getFrame(dsApplet);
				// Any dialog still open from an earlier reminder thread is disposed before a new
				// thread replaces it.
				if (myThread != null && myThread.isAlive()) {
					myThread.disposeDialog();
					myThread = new ReminderThread(myFrame,chargeable? 11:3);
				} else {
					myThread = new ReminderThread(myFrame,chargeable? 11:3);
				}
				myThread.setQuotaValue(max, free, getSnapshotAccumulatedQuota() + 1);
				myThread.start();
				writeLog("show reminder alert DSA ");
			} else {

			myFrame = SMNUtil.getFrame(dsApplet);
			final Frame myFrameFinal = myFrame;
			final boolean chargeableFinal = chargeable;
			final int maxFinal = max;
			final int freeFinal = free;


					try {
						AccessController.doPrivileged(new PrivilegedAction() {
							public Object run() {
				QuoteReminderDialog reminderDialog = null;
				if (chargeableFinal){
					int fQuota = freeFinal;
					// The chargeable part is max minus free, floored at 0. It is -1 when the quota
					// is not limited.
					int cQuota = maxFinal - freeFinal;
					if (cQuota < 0) cQuota = 0;
					if (!snapshotQuotaLimited) cQuota = -1;
					int fused = getSnapshotClickCountFrom(freeFinal);
					int cused = 0;
					// A negative count is the overrun past free. Example: free=50, acc=53 gives
					// fused=-3, so cused=3 and the dialog shows 4, counting this request.
					if (fused < 0){
						cused = fused * -1;
						fused = freeFinal;
					}
					else {
						cused = 0;
						fused = getSnapshotAccumulatedQuota();
					}
					reminderDialog = new QuoteReminderDialog(myFrameFinal,!isFromTicket,getLocale(),fQuota,fused,cQuota,cused + 1);
				}else{
					reminderDialog = new QuoteReminderDialog(myFrameFinal,!isFromTicket,getLocale(),freeFinal,getSnapshotAccumulatedQuota() + 1);
				}
				// The ticket flag applies to one dialog only.
				if (isFromTicket) isFromTicket = false;
				writeLog("show reminder alert dialog ");
				reminderDialog.setSize(500,350);
				reminderDialog.setLocation(calculateCenterLocation());
				reminderDialog.requestFocus();
				reminderDialog.show();

				return null;
							}
						});
					} catch (Exception ex) {
						//including AccessControlException
						writeLog("- showAlertDialog() Exception: " + ex);
					}
			}
			snapshotMode = chargeable?1:0;
			snapshotFreeMode = !chargeable;
		} else if (freeRemainingQuota ==0 && free != -1 && free != max){
			Frame myFrame = null;
			if (isDSA) {
				myFrame = SMNUtil.getFrame(dsApplet);
				if (myThread != null && myThread.isAlive()) {
					myThread.disposeDialog();
					myThread = new ReminderThread(myFrame,4);
				} else {
					myThread = new ReminderThread(myFrame,4);
				}
				myThread.setQuotaValue(max, free, getSnapshotAccumulatedQuota());
				myThread.start();
			} else {

			myFrame = SMNUtil.getFrame(dsApplet);
			final Frame myFrameFinal = myFrame;

					try {
						AccessController.doPrivileged(new PrivilegedAction() {
							public Object run() {
				QuoteReminderDialog reminderDialog = null;
				reminderDialog = new QuoteReminderDialog(myFrameFinal,!isFromTicket,getLocale(),getSnapshotAccumulatedQuota() + 1,true);
				if (isFromTicket) isFromTicket = false;
				reminderDialog.setSize(500,350);
				reminderDialog.setLocation(calculateCenterLocation());
				reminderDialog.requestFocus();
				reminderDialog.show();

				return null;
							}
						});
					} catch (Exception ex) {
						//including AccessControlException
						writeLog("- showAlertDialog() Exception: " + ex);
					}
			}

			snapshotFreeMode = false;
			snapshotMode = 1;
			writeLog("show next chargeable dialog ");
		} else if (free != -1 && max != -1 && maxRemainingQuota==0){
			snapshotFreeMode = false;
			snapshotMode = 2;
			writeLog("general: quota attains maximum ");
		} else{
			checkSnapShotMode();
		}
	}

    /**
     * Checks the snapshot quota before asking the data source for the current watch list page,
     * showing a blocking, charge or reminder dialog as needed. Nothing happens when dataSource is
     * null, and the request is sent only when the checks do not set quit.
     */
    public static void requestWatchList(boolean isDSA) {
        if (dataSource != null) {
        	// This local shadows the static quit field, so setting it only skips this call's
        	// request and never changes the field.
        	boolean quit = false;
        	int nextQuotaMode = 0;
        	if (snapshot && isTradingPeriod() && isQuoteAvailable()) {
            	int free = snapshotFreeQuota;
            	int max = snapshotMaxQuota;
            	// Caps free at max unless max is -1. For example, free 50 and max 30 give free 30,
            	// while free 50 and max -1 keep 50.
            	if(free > max&&max!=-1)
            		free = max;
        		// A free quota of -1 skips every quota check, and the request goes straight to the
        		// mode update and send below.
        		if (free != -1) {
        			// With a limited quota and a click count from max of zero or less, the used-up
        			// path runs and no request is sent.
        			if( (getSnapshotClickCountFromMax() <= 0) && snapshotQuotaLimited) {
    					quotaUsedUp(isDSA);
    					quit = true;
    				} else {
    					// Only non-null slots of the current tag page are counted, so empty slots
    					// cost nothing. watchListItems must be set and currentWatchListTagPage
    					// must be in range here.
    					int watchListMaxLength = watchListItems[currentWatchListTagPage].length;
    					int watchListLength = 0;
    					for (int i=0;i<watchListMaxLength; i++)
    						if (watchListItems[currentWatchListTagPage][i] != null)
    							watchListLength ++;
    					// Worked numbers: a count from max of 20 with 5 listed items leaves 15. A
    					// negative result means the list does not fit.
    					int remainMaxQuota = getSnapshotClickCountFromMax() - watchListLength;
    					int currentMaxQuota = getSnapshotClickCountFromMax();
    					int remainFreeQuota = getSnapshotClickCountFrom(free) - watchListLength;
    					int currentFreeQuota = getSnapshotClickCountFrom(free);
    					// Once the free part is reached or passed, the next mode is 1 when free
    					// differs from max and 2 when they are equal. It stays 0 otherwise, so
    					// checkSnapShotMode decides.
    					if (remainFreeQuota <= 0) {
    						if (free != max)
    							nextQuotaMode = 1;
    						else
    							nextQuotaMode = 2;
    					}
    					
    					if (isDebugMode()) {
    						writeLog("ssClickCnt: " + getSnapshotClickCountFromMax() +
    						", ssFreeQuota: " + snapshotFreeQuota +
    						", ssAccumlatedQuota: " + getSnapshotAccumulatedQuota() +
    						", watch list: " + watchListLength +
    						", alert 1: " + snapshotAlert1 +
    						", alert 2: " + snapshotAlert2 +
    						", remain max : " + remainMaxQuota +
    						", remain free : " + remainFreeQuota);
    					}
    					// The order matters: the max check blocks first, then the free-overrun
    					// charge prompt runs, then the exact-zero reminder, then the threshold
    					// alerts. Only one of these runs per request.
    					if (currentMaxQuota > 0 && remainMaxQuota < 0) {
    						showNotEnoughQuotaDialog(isDSA);
    						quit = true;
    					} else if (remainFreeQuota < 0 && currentFreeQuota >= 0 && (max > free || snapshotQuotaLimited)) {
    						showChargeWatchListDialog(isDSA);
    						if (QuoteReminderDialog.CancelClicked)
    							quit = true;
    					} else if (remainFreeQuota == 0) {
                            if (max != free)
                            {
                                if (isDSA)
                                {
                                    // Any live reminder dialog is disposed before the thread is
                                    // replaced, so at most one reminder thread is tracked in
                                    // myThread.
                                    if (myThread != null && myThread.isAlive()) {
                                        myThread.disposeDialog();
                                        myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), (max == free ? QuoteReminderDialog.QUOTA_USEDUP : 6));
                                    } else
                                        myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), (max == free ? QuoteReminderDialog.QUOTA_USEDUP : 6));
                                    myThread.setQuotaValue(max, free, getSnapshotAccumulatedQuota() + watchListLength);
                                    myThread.start();

                                }
                                else
                                {
                                    // These copies exist because the anonymous class can only
                                    // capture effectively final locals. free is reassigned above
                                    // and watchListLength is incremented, so neither can be
                                    // captured directly.
                                    int watchListLengthFinal = watchListLength;
                                    int maxFinal = max;
                                    int freeFinal = free;
                                    try {
                                        // The dialog is built inside doPrivileged. An exception
                                        // here is only logged, and the watch list request still
                                        // goes ahead.
                                        AccessController.doPrivileged(new PrivilegedAction() {
                                            @Override
                                            public Object run() {
                                                QuoteReminderDialog reminderDialog;
                                                if (maxFinal == freeFinal) {
                                                    int usedClick = DataBridge.getSnapshotAccumulatedQuota() + watchListLengthFinal;
                                                    int fQuota = freeFinal;
                                                    int cQuota = maxFinal - freeFinal;
                                                    if (cQuota < 0)
                                                        cQuota = 0;
                                                    // A cQuota of -1 is passed when the quota is not
                                                    // limited. Otherwise it is max minus free, floored
                                                    // at 0.
                                                    if (!DataBridge.snapshotQuotaLimited)
                                                        cQuota = -1;
                                                    // Splits the used clicks into free and charged
                                                    // parts. With free 10 and used 12, fused is 10 and
                                                    // cused is 2. With used 7, fused is 7 and cused is
                                                    // 0.
                                                    int fused = freeFinal - usedClick;
                                                    int cused = 0;
                                                    if (fused < 0) {
                                                        cused = fused * -1;
                                                        fused = freeFinal;
                                                    } else {
                                                        cused = 0;
                                                        fused = usedClick;
                                                    }
                                                    reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(DataBridge.dsApplet), true, DataBridge.getLocale(), fQuota, fused, cQuota, cused, QuoteReminderDialog.QUOTA_USEDUP);
                                                } else {
                                                    reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(DataBridge.dsApplet), true, DataBridge.getLocale(), DataBridge.getSnapshotAccumulatedQuota() + watchListLengthFinal, true);
                                                }
                                                reminderDialog.setSize(500, 350);
                                                reminderDialog.setLocation(DataBridge.calculateCenterLocation());
                                                reminderDialog.requestFocus();
                                                reminderDialog.show();
                                                return null;
                                            }
                                        });
                                    } catch (Exception ex) {
                                        writeLog("- requestWatchList() Exception: " + ex);
                                    }
                                }
                            } else {
                            	writeLog("WatchList: quota attains maximum ");
                            }
    					} else {
    						// Alerts fire only on the request that crosses a threshold, meaning
    						// the remaining count is at or below it and the current count is above
    						// it. For example, with alert 10, current 14 and a list of 5, the
    						// remaining 9 triggers the alert. The next request starts at 9, so it
    						// does not trigger again. An alert value of 0 or less is disabled.
    						boolean showAlert = false;
    						// Max-based alerts are checked only when max is above free. Free-based
    						// alerts are checked only if no max-based alert fired.
    						if(max > free) {
    							showAlert = (remainMaxQuota <= snapshotAlert1
    								&& currentMaxQuota > snapshotAlert1
    								&& snapshotAlert1 > 0) || (remainMaxQuota <= snapshotAlert2
    								&& currentMaxQuota > snapshotAlert2
    								&& snapshotAlert2 > 0);
    						}
    						if (!showAlert) {
    							showAlert = (remainFreeQuota <= snapshotAlert1
    								&& currentFreeQuota > snapshotAlert1
    								&& snapshotAlert1 > 0) || (remainFreeQuota <= snapshotAlert2
    								&& currentFreeQuota > snapshotAlert2
    								&& snapshotAlert2 > 0);
    						}
    						if (showAlert) {
                                if (isDSA)
                                {
                                    if (myThread != null && myThread.isAlive()) {
                                        myThread.disposeDialog();
                                        // Here the list length goes to the thread constructor, and
                                        // the accumulated quota is passed without it. In the
                                        // exact-zero reminder above, the length is added to the
                                        // accumulated count instead.
                                        myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), 5, watchListLength);
                                    } else
                                        myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), 5, watchListLength);
                                    myThread.setQuotaValue(max, free, getSnapshotAccumulatedQuota());
                                    myThread.start();
                                }
                                else
                                {
                                    int watchListLengthFinal = watchListLength;
                                    int maxFinal = max;
                                    int freeFinal = free;
                                    try {
                                        AccessController.doPrivileged(new PrivilegedAction() {
                                            @Override
                                            public Object run() {
                                                int usedClick = DataBridge.getSnapshotAccumulatedQuota() + watchListLengthFinal;
                                                QuoteReminderDialog reminderDialog;
                                                // When the used clicks exceed the free quota, the
                                                // dialog shows free and charged parts separately.
                                                // Otherwise it shows only the free quota and the
                                                // clicks used.
                                                if (usedClick > freeFinal) {
                                                    int fQuota = freeFinal;
                                                    int cQuota = maxFinal - freeFinal;
                                                    if (cQuota < 0)
                                                        cQuota = 0;
                                                    if (!DataBridge.snapshotQuotaLimited)
                                                        cQuota = -1;
                                                    int fused = freeFinal - usedClick;
                                                    int cused = 0;
                                                    if (fused < 0) {
                                                        cused = fused * -1;
                                                        fused = freeFinal;
                                                    } else {
                                                        cused = 0;
                                                        fused = usedClick;
                                                    }
                                                    reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(DataBridge.dsApplet), true, DataBridge.getLocale(), fQuota, fused, cQuota, cused);
                                                } else {
                                                    reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(DataBridge.dsApplet), true, DataBridge.getLocale(), freeFinal, usedClick);
                                                }
                                                reminderDialog.setSize(500, 350);
                                                reminderDialog.setLocation(DataBridge.calculateCenterLocation());
                                                reminderDialog.requestFocus();
                                                reminderDialog.show();
                                                return null;
                                            }
                                        });
                                    } catch (Exception ex) {
                                        writeLog("- requestWatchList() Exception: " + ex);
                                    }
                                }
    						}
    					}
    				}
        		}
        	}
    		// The mode is forced from nextQuotaMode only when the checks set it and quotes are
    		// available. This test uses the raw snapshotFreeQuota field, not the capped local
    		// value.
    		if(!quit) {
    			if (nextQuotaMode == 0 || !isQuoteAvailable() || snapshotFreeQuota == -1)
    				checkSnapShotMode();
    			else {
    				snapshotFreeMode = false;
    				snapshotMode = nextQuotaMode;
    			}

    			// The mode fields are updated before the request is sent.
    			dataSource.requestWatchList();
    		}
        }
    }

    /**
     * Top ranking counterpart of requestWatchList. It counts non-null topRankingItems and passes
     * reminder codes 9 and 10 where the watch list passes 5 and 6.
     */
    public static void requestTopRankingList(boolean isDSA) {
        if (dataSource != null) {
        	boolean quit = false;
        	int nextQuotaMode = 0;
        	if (snapshot && isTradingPeriod() && isQuoteAvailable()) {
            	int free = snapshotFreeQuota;
            	int max = snapshotMaxQuota;
            	if(free > max&&max!=-1)
            		free = max;
        		if (free != -1) {
        			if( (getSnapshotClickCountFromMax() <= 0) && snapshotQuotaLimited) {
    					quotaUsedUp(isDSA);
    					quit = true;
    				} else {
    					// topRankingItems must be non-null whenever the quota checks run.
    					int topRankingListMaxLength = topRankingItems.length;
    					int topRankingListLength = 0;
    					for (int i=0;i<topRankingListMaxLength; i++)
    						if (topRankingItems[i] != null)
    							topRankingListLength ++;
    					int remainMaxQuota = getSnapshotClickCountFromMax() - topRankingListLength;
    					int currentMaxQuota = getSnapshotClickCountFromMax();
    					int remainFreeQuota = getSnapshotClickCountFrom(free) - topRankingListLength;
    					int currentFreeQuota = getSnapshotClickCountFrom(free);
    					if (remainFreeQuota <= 0) {
    						if (max != free)
    							nextQuotaMode = 1;
    						else
    							nextQuotaMode = 2;
    					}
    					
    					
    					if (isDebugMode()) {
    						writeLog("ssClickCnt: " + getSnapshotClickCountFromMax() +
    						" , ssFreeQuota: " + snapshotFreeQuota +
    						" , ssAccumlatedQuota: " + getSnapshotAccumulatedQuota() +
    						", top ranking list: " + topRankingListLength +
    						", alert 1: " + snapshotAlert1 +
    						", alert 2: " + snapshotAlert2 +
    						" , max remain : " + remainMaxQuota +
    						", free remain  " + remainFreeQuota);
    					}
    					if (currentMaxQuota > 0 && remainMaxQuota < 0) {
    						showNotEnoughTopRankingQuotaDialog(isDSA);
    						quit = true;
    					} else if (remainFreeQuota < 0 && currentFreeQuota >= 0 && (max > free || snapshotQuotaLimited)) {
    						showChargeTopRankingDialog(isDSA);
    						if (QuoteReminderDialog.CancelClicked)
    							quit = true;
    					} else if (remainFreeQuota == 0) {
                            if (free != max)
                            {
                                if (isDSA)
                                {
                                    if (myThread != null && myThread.isAlive()) {
                                        myThread.disposeDialog();
                                        myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), (max == free ? QuoteReminderDialog.QUOTA_USEDUP : 10));
                                    } else
                                        myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), (max == free ? QuoteReminderDialog.QUOTA_USEDUP : 10));
                                    myThread.setQuotaValue(max, free, getSnapshotAccumulatedQuota() + topRankingListLength);
                                    myThread.start();

                                }
                                else
                                {
                                    int topRankingListLengthFinal = topRankingListLength;
                                    int maxFinal = max;
                                    int freeFinal = free;
                                    try {
                                        AccessController.doPrivileged(new PrivilegedAction() {
                                            @Override
                                            public Object run() {
                                                QuoteReminderDialog reminderDialog;
                                                if (maxFinal == freeFinal) {
                                                    int usedClick = DataBridge.getSnapshotAccumulatedQuota() + topRankingListLengthFinal;
                                                    int fQuota = freeFinal;
                                                    int cQuota = maxFinal - freeFinal;
                                                    if (cQuota < 0)
                                                        cQuota = 0;
                                                    if (!DataBridge.snapshotQuotaLimited)
                                                        cQuota = -1;
                                                    int fused = freeFinal - usedClick;
                                                    int cused = 0;
                                                    if (fused < 0) {
                                                        cused = fused * -1;
                                                        fused = freeFinal;
                                                    } else {
                                                        cused = 0;
                                                        fused = usedClick;
                                                    }
                                                    reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(DataBridge.dsApplet), true, DataBridge.getLocale(), fQuota, fused, cQuota, cused, QuoteReminderDialog.QUOTA_USEDUP);
                                                } else {
                                                    reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(DataBridge.dsApplet), true, DataBridge.getLocale(), DataBridge.getSnapshotAccumulatedQuota() + topRankingListLengthFinal, true);
                                                }
                                                reminderDialog.setSize(500, 350);
                                                reminderDialog.setLocation(DataBridge.calculateCenterLocation());
                                                reminderDialog.requestFocus();
                                                reminderDialog.show();
                                                return null;
                                            }
                                        });
                                    } catch (Exception ex) {
                                        writeLog("- requestTopRankingList() Exception: " + ex);
                                    }
                                }
                            } else {
                            	writeLog("TopRanking: quota attains maximum ");
                            } 
    					} else {
    						boolean showAlert = false;
    						if(max > free) {
    							showAlert = (remainMaxQuota <= snapshotAlert1
    								&& currentMaxQuota > snapshotAlert1
    								&& snapshotAlert1 > 0) || (remainMaxQuota <= snapshotAlert2
    								&& currentMaxQuota > snapshotAlert2
    								&& snapshotAlert2 > 0);
    						}
    						if (!showAlert) {
    							showAlert = (remainFreeQuota <= snapshotAlert1
    								&& currentFreeQuota > snapshotAlert1
    								&& snapshotAlert1 > 0) || (remainFreeQuota <= snapshotAlert2
    								&& currentFreeQuota > snapshotAlert2
    								&& snapshotAlert2 > 0);
    						}
    						if (showAlert) {
                                if (isDSA)
                                {
                                    if (myThread != null && myThread.isAlive()) {
                                        myThread.disposeDialog();
                                        myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), 9, topRankingListLength);
                                    } else
                                        myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), 9, topRankingListLength);
                                    myThread.setQuotaValue(max, free, getSnapshotAccumulatedQuota());
                                    myThread.start();
                                }
                                else
                                {
                                    int topRankingListLengthFinal = topRankingListLength;
                                    int maxFinal = max;
                                    int freeFinal = free;
                                    try {
                                        AccessController.doPrivileged(new PrivilegedAction() {
                                            @Override
                                            public Object run() {
                                                int usedClick = DataBridge.getSnapshotAccumulatedQuota() + topRankingListLengthFinal;
                                                QuoteReminderDialog reminderDialog;
                                                if (usedClick > freeFinal) {
                                                    int fQuota = freeFinal;
                                                    int cQuota = maxFinal - freeFinal;
                                                    if (!DataBridge.snapshotQuotaLimited)
                                                        cQuota = -1;
                                                    int fused = freeFinal - usedClick;
                                                    int cused = 0;
                                                    if (fused < 0) {
                                                        cused = fused * -1;
                                                        fused = freeFinal;
                                                    } else {
                                                        cused = 0;
                                                        fused = usedClick;
                                                    }
                                                    reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(DataBridge.dsApplet), true, DataBridge.getLocale(), fQuota, fused, cQuota, cused);
                                                } else {
                                                    reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(DataBridge.dsApplet), true, DataBridge.getLocale(), freeFinal, usedClick);
                                                }
                                                reminderDialog.setSize(500, 350);
                                                reminderDialog.setLocation(DataBridge.calculateCenterLocation());
                                                reminderDialog.requestFocus();
                                                reminderDialog.show();
                                                return null;
                                            }
                                        });
                                    } catch (Exception ex) {
                                        writeLog("- requestTopRankingList() Exception: " + ex);
                                    }
                                }
    						}
    					}
    				}
        		}
        	}
    		if(!quit) {
    			if (nextQuotaMode == 0 || !isQuoteAvailable() || snapshotFreeQuota == -1)
    				checkSnapShotMode();
    			else {
    				snapshotFreeMode = false;
    				snapshotMode = nextQuotaMode;
    			}
    			
    			dataSource.requestTopRankingList();
    		}
        }
    }

    /**
     * Does nothing when no data source is set.
     */
    public static void unReqWatchList() {
        if (dataSource != null) {
            dataSource.unReqWatchList();
        }
    }

    public static boolean checkInStreamReady() {
        if (dataSource != null) {
            return dataSource.checkInStreamReady();
        } else {
            return false;
        }
    }

    /**
     * Notifies every registered client of the data stream state, except infoClient indices 43, 44
     * and 55. An exception stops the remaining notifications and is printed and logged.
     */
    public static void sendDSReady(boolean ready) {
        int appSize = infoClient.length;

        try {

            // The loop bound of 101 matches the size of infoClient. The loops below use 5, 9 and
            // 26, the sizes of their arrays.
            for (int i = 0; i < 101; i++) {
                switch (i) {

                    case 43:
                    case 44:
                    case 55:
                        // these clients are not notified
                        break;
                    default:
                        if (infoClient[i] != null)
                            infoClient[i].dsReady(ready);
                }
            }

            for (int i = 0; i < 5; i++)
                if (infoClient_4Stock[i] != null)
                    infoClient_4Stock[i].dsReady(ready);
            for (int i = 0; i < 9; i++)
                if (infoClient_8Stock[i] != null)
                    infoClient_8Stock[i].dsReady(ready);
            for (int i = 0; i < 26; i++)
                if (infoClient_25Stock[i] != null)
                    infoClient_25Stock[i].dsReady(ready);
        } catch (Exception e) {
            e.printStackTrace();
            writeLog("exception : SendDSReady" + e);
        }
    }

    /**
     * Gives the same answer as checkInStreamReady: false when there is no data source.
     */
    public static boolean checkDSReady() {
        if (dataSource != null) {
            return dataSource.checkInStreamReady();
        } else {
            return false;
        }
    }

    /**
     * Returns null for a null page, a missing table or an unknown page.
     */
    public static FIDList getFIDListFromTopRanking(String page) {
        if (page != null)
            if (topRankingInfoHash != null)
                if (topRankingInfoHash.get(page.intern()) != null)
                    return (((TopRankingInfo) topRankingInfoHash.get(page.intern())).getFidList());
        return null;
    }

    public static TopRankingInfo getTopRankingInfo(String pageID) {
        if (pageID != null)
            if (topRankingInfoHash != null)
                if (topRankingInfoHash.get(pageID) != null)
                    return (((TopRankingInfo) topRankingInfoHash.get(pageID)));
        return null;
    }

    public static Vector getFieldHeadingsFromTopRanking(String page) {
        if (page != null)
            if (topRankingInfoHash != null)
                if (topRankingInfoHash.get(page.intern()) != null) {
                    // Locale ids 1 and 2 get getChiHeading. Every other id gets getEngHeading.
                    switch (WorkbenchManager.id_Locale) {
                        case 1:
                        case 2:
                            return (((TopRankingInfo) topRankingInfoHash.get(page.intern())).getChiHeading());
                        default:
                            return (((TopRankingInfo) topRankingInfoHash.get(page.intern())).getEngHeading());
                    }
                }
        return null;
    }

    // sets the DoubleStock / DoubleStockWarrantPower page name from the news ticket
    public static void setDoubleStockUpperViewPageFromTicket(String pageNo) {
        // call setPageFromTicket() on all available clients
        if (checkInfoClient(10)) {
            // Clients at index 28 are used only when checkInfoClient(10) is false. Every client in
            // the chosen group must be of the cast type, or the cast throws.
            infoClient[10].getClients().forEach(e -> ((DoubleStock) e).setPageFromTicket(pageNo));
        } else if (checkInfoClient(28)) {
            infoClient[28].getClients().forEach(e -> ((DoubleStockWarrantPower) e).setPageFromTicket(pageNo));
        }
    }

    public static void setLastDoubleStockUpperViewPage(String pageNo) {
        if (checkInfoClient(10)) {
            infoClient[10].getClients().forEach(e -> ((DoubleStock) e).setInputBoxPage(pageNo));
        } else if (checkInfoClient(28)) {
            infoClient[28].getClients().forEach(e -> ((DoubleStock) e).setInputBoxPage(pageNo));
        }
    }

    public static void setDoubleStockUpperViewPage(String pageNo) {
        if(checkInfoClient(10)) {
            // Every client in slot 10 must be a DoubleStock, or the cast throws
            // ClassCastException. Slot 28 is used only when slot 10 fails checkInfoClient.
            infoClient[10].getClients().forEach(e -> ((DoubleStock)e).setInputBoxPage(pageNo));
        } else if(checkInfoClient(28)) {
            infoClient[28].getClients().forEach(e -> ((DoubleStock)e).setInputBoxPage(pageNo));
        }

    }

    /**
     * Appends the rows of a spread table file to spreadItemList. The list is not cleared first, so
     * a second load adds to the first and may merge into its last item. A failure to open or read
     * ends loading silently and keeps the rows read so far.
     */
    public static void setSpreadTable(URL myURL) {
	  	
    	  String data=null;
    	  
          try {
        	 
        	  URL url = myURL;
        	  BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
              
              if (br!=null) {
                  data = br.readLine();
  				
                  while (data != null) {
                      data = data.trim();
                      
                      // ignore empty line and remark line began with "!"
                      if (data.length()>0 && data.charAt(0)!='!') {
                          Vector tokenData = SMNUtil.getTokenizedStringToVector(data,",");
                          
                          // valid record must have 4 comma-separated data  
                          if (tokenData.size()==4) {  
                              String firstItem = tokenData.firstElement().toString();
                              String secondItem = tokenData.elementAt(1).toString();
                              String thirdItem = tokenData.elementAt(2).toString();
                              String forthItem = tokenData.lastElement().toString();
                                                          
                              // ignore invalid record with field length=0
                              if (firstItem.length() >0 && secondItem.length()>0 &&
                                      thirdItem.length()>0 && forthItem.length()>0) {

                                  SpreadItem spreadItem = new SpreadItem();
                                    
                                  // set data to spreadItem
                                  spreadItem.setSpdTableCode(Integer.valueOf(firstItem));
                                  spreadItem.setFromPrice(Double.valueOf(secondItem));
                                  spreadItem.setToPrice(Double.valueOf(thirdItem));
                                  spreadItem.setSpread(Double.valueOf(forthItem));
    
                                  
                                  // for same spdTableCode and spread as the last item,
                                  // extend the last item's range instead of adding a new one
                                  if (spreadItemList.size()>0 &&
                                          spreadItem.getSpdTableCode()== ((SpreadItem) spreadItemList.lastElement()).getSpdTableCode() &&
                                          spreadItem.getSpread()== ((SpreadItem) spreadItemList.lastElement()).getSpread()) {
    
                                      // Only adjacent rows merge. For example, "1,0.01,0.25,0.001"
                                      // followed by "1,0.25,0.50,0.001" leaves one item from 0.01
                                      // to 0.50.
                                      SpreadItem tmpItem = (SpreadItem) spreadItemList.lastElement();
                                      int lastIndex = spreadItemList.indexOf(tmpItem);
                                      
                                      tmpItem.setToPrice(spreadItem.getToPrice());
                                      
                                      spreadItemList.setElementAt(tmpItem, lastIndex);
                                      
                                  } else {
                                      spreadItemList.addElement(spreadItem);
                                  }                              
                              } // valid data field length
                          } // 4 data fields 
                      } // bypass remark line 
                      data = br.readLine();
                  }  // while (data != null)
                  
                  br.close();
              } // br!= null 
          } // try    
           catch (MalformedURLException e) {
          } catch (IOException e) {
          }
    }

    public static void sendOptionListRequest(boolean needReg,String reg,String fid, int appID) {
        if(dataSource != null){
            dataSource.sendOptionListRequest(needReg,reg,fid, appID);
        }

    }

    /**
     * Moves a price down by level bid ticks from spread table spdTableCode and returns it as text,
     * rounded to 4 decimals. For example, "10.0" with level 2 and a bid spread of 0.02 gives
     * "9.96". A level of 0 or less returns only the rounded input, and null returns null.
     * Non-numeric text throws NumberFormatException.
     */
    static public String getBidSpreadValue(String bidAskValue,int level,int spdTableCode){
       	
        if(bidAskValue != null){
            double spdValue = new Double(bidAskValue);
            if (spdValue<0) {
                // Negative values are negated before Math.round so that halves round away from
                // zero on both sides. For example, -1.23455 gives -1.2346, where Math.round on the
                // negative value would give -1.2345.
                spdValue = new Double((Math.round(spdValue*-10000))/-10000.0);
            } else {
            	spdValue = new Double((Math.round(spdValue*10000))/10000.0);
            }
        	
            for(int i=0; i< level ; i++){
            	// Each tick is looked up at the current price, so a walk can cross into a band
            	// with a different spread. Rounding after every step keeps floating error from
            	// building up across steps.
            	spdValue -= spreadItemList.getBidSpread(spdValue,spdTableCode);
            	
            	if (spdValue<0) {
                    spdValue = new Double((Math.round(spdValue*-10000))/-10000.0);
                } else {
                	spdValue = new Double((Math.round(spdValue*10000))/10000.0);
                }
            }            	
        	
            return ""+spdValue;

        }

        return null;

    }

    /**
     * Mirror of getBidSpreadValue that moves up by level ask ticks. For example, "10.0" with level
     * 2 and an ask spread of 0.02 gives "10.04".
     */
    static public String getAskSpreadValue(String bidAskValue,int level,int spdTableCode){
       	
        if(bidAskValue != null){
            double spdValue = new Double(bidAskValue);
            if (spdValue<0) {
                spdValue = new Double((Math.round(spdValue*-10000))/-10000.0);
            } else {
            	spdValue = new Double((Math.round(spdValue*10000))/10000.0);
            }
        	
            for(int i=0; i< level ; i++){
            	spdValue += spreadItemList.getAskSpread(spdValue,spdTableCode);
            	
            	if (spdValue<0) {
                    spdValue = new Double((Math.round(spdValue*-10000))/-10000.0);
                } else {
                	spdValue = new Double((Math.round(spdValue*10000))/10000.0);
                }
            }            	
        	
            return ""+spdValue;
        }
        return null;

    }



    public static String getCurrentPage(int appID){
    	if(dataSource != null){
            return dataSource.getCurrentPage(appID);
    	}        	
        return null;
    }



    public static String getLastPage(int appID){
        if(dataSource != null){
            return dataSource.getLastPage(appID);
        }
        return null;
    }

    public static String getLastPage_4Stock(int workspacepos){
        if(dataSource != null){
            return dataSource.getLastPage_4Stock(workspacepos);
        }
        return null;
    }

    public static String getLastPage_8Stock(int workspacepos){
        if(dataSource != null){
            return dataSource.getLastPage_8Stock(workspacepos);
        }
        return null;
    }

    public static String getLastPage_USStock(int workspacepos){
        if(dataSource != null){
            return dataSource.getLastPage_USStock(workspacepos);
        }
        return null;
    }

    public static String getLastPage_25Stock(int workspacepos){
        if(dataSource != null){
            return dataSource.getLastPage_25Stock(workspacepos);
        }
        return null;
    }

    /**
     * Call the dataSource to clear the warrant filter.
     */
    public static void clearWarrantFilter() {
        // This has no data source check and throws NullPointerException when none is set. The same
        // holds for the other clear, has and set methods below; only the getters return null.
        dataSource.clearWarrantFilter();
    }

    /**
     * @return if the warrant filter has been saved in the dataSource.
     */
    public static boolean hasWarrantFilter() {
        return dataSource.hasWarrantFilter();
    }

    /**
     * Returns the warrant filter saved in the dataSource, or null if there is no dataSource.
     */
    public static boolean[] getWarrantFilter() {
        if(dataSource != null){
            return dataSource.getWarrantFilter();
        }
        return null;
    }

    /**
     * Call the dataSource to save the warrant filter.
     */
    public static void setWarrantFilter(boolean[] wFilter) {
        dataSource.setWarrantFilter(wFilter);
    }
    public static void setFontOffset(int offset){
        fontOffset = offset;
    }

    /**
     * Call the dataSource to clear the tv layout.
     */
    public static void clearTvLayout() {
        dataSource.clearTvLayout();
    }

    /**
     * @return if the tv layout has been saved in the dataSource.
     */
    public static boolean hasTvLayout() {
        return dataSource.hasTvLayout();
    }

    /**
     * Returns the tv layout saved in the dataSource, or null if there is no dataSource.
     */
    public static String getTvLayout() {
        if(dataSource != null){
            return dataSource.getTvLayout();
        }
        return null;
    }

    /**
     * Call the dataSource to save the tv layout. Null or empty input is not saved.
     */
    public static void setTvLayout(String tvLayout) {
        if(tvLayout == null || tvLayout.isEmpty()){
            // A null or empty layout is only logged, so a saved layout cannot be replaced by an
            // empty one here.
            writeLog("Input is null, tvLayout not set");
        } else{
            dataSource.setTvLayout(tvLayout);
        }

    }


    /**
     * Call the dataSource to clear the font ratio.
     */
    public static void clearFontRatio() {
        dataSource.clearFontRatio();
    }

    /**
     * @return if the font ratio has been saved in the dataSource.
     */
    public static boolean hasFontRatio() {
        return dataSource.hasFontRatio();
    }

    /**
     * Returns the font ratio saved in the dataSource, or null if there is no dataSource.
     */
    public static double[] getFontRatio() {
        if(dataSource != null){
            return dataSource.getFontRatio();
        }
        return null;
    }

    /**
     * Call the dataSource to save the font ratio.
     */
    public static void setFontRatio(double[] fontRatio) {
        dataSource.setFontRatio(fontRatio);
    }


    /**
     * Call the dataSource to clear the width height array.
     */
    public static void clearWidthHeight(int appID) {
        dataSource.clearWidthHeight(appID);
    }

    /**
     * @return if the width height array has been saved in the dataSource.
     */
    public static boolean hasWidthHeight() {
        return dataSource.hasWidthHeight();
    }

    /**
     * Returns the width height array saved in the dataSource, or null if there is no dataSource.
     */
    public static int[] getWidthHeight() {
        if(dataSource != null){
            return dataSource.getWidthHeight();
        }
        return null;
    }

    /**
     * Call the dataSource to save the width height array.
     */
    public static void setWidthHeight(int[] widthHeight) {
        dataSource.setWidthHeight(widthHeight);
    }

    /**
     * Layouts with several stocks are split and stored per position: 3 and 27 as double stock, 83
     * and 84 as 4-stock, 86 as 8-stock and 88 as 25-stock. Every other appID is stored as given. A
     * null or empty page, or a missing data source, is ignored.
     */
    public static void setLastPage(int appID, String inPage){
        if(dataSource != null && !StringUtils.isEmpty(inPage)) {
            switch(appID){
                case 3:
                case 27:
                    setLastDoubleStockPage(inPage);
                    return;
                case 83:
                case 84:
                    setLastPage_4Stock(inPage);
                    return;
                case 86:
                    setLastPage_8Stock(inPage);
                    return;
                case 88:
                    setLastPage_25Stock(inPage);
                    return;
            }
            dataSource.setLastPage(appID, inPage);
        }
    }

    public static void setLastPage_4Stock(int workspacepos, String inPage) {
        if(dataSource != null){
            dataSource.setLastPage_4Stock(workspacepos, inPage);
        }
    }

    /**
     * Set the page(s) for the last double stock view(s). Each stock will be separated by comma.
     *
     * @param inPage - the page(s) separated by comma.
     */
    public static void setLastDoubleStockPage(String inPage) {
        // The expected format is "upper,lowerView-lowerPage". For example, "5,12-700" stores "5"
        // as the page of app 28, "12" as the last lower view and "700" as the page of app 12. A
        // lower view of 0 or less is recorded without a page, and a non-numeric view throws
        // NumberFormatException. A null inPage throws before the data source check.
        String[] stkArray = inPage.split(",");
        if(dataSource == null) return;
        if(stkArray.length > 0){
            dataSource.setLastPage(28, stkArray[0]); //upper stock
        }
        if(stkArray.length > 1){
            String[] stkInfo = stkArray[1].split("-"); //lower stock view and stockno
            if (stkInfo.length > 1) {
                setLastLowerView(stkInfo[0]);
                if(Integer.parseInt(stkInfo[0]) > 0) {
                    dataSource.setLastPage(Integer.parseInt(stkInfo[0]), stkInfo[1]); //lower stock data
                }
            }
        }
    }

    /**
     * Set the page(s) for the last stock view(s). Each stock will be separated by comma.
     *
     * @param inPage - the page(s) separated by comma.
     */
    public static void setLastPage_4Stock(String inPage) {
        String[] stkArray = inPage.split(",");
        if(dataSource != null) {
            // Stores up to 5 positions, 0 to 4; further items are ignored.
            for(int i=0; i < 5 && i < stkArray.length; i++) {
                dataSource.setLastPage_4Stock(i, stkArray[i]);
            }
        }
    }

    public static void setLastPage_8Stock(int workspacepos, String inPage) {
        if(dataSource != null){
            dataSource.setLastPage_8Stock(workspacepos, inPage);
        }
    }

    /**
     * Set the page(s) for the last stock view(s). Each stock will be separated by comma.
     *
     * @param inPage - the page(s) separated by comma.
     */
    public static void setLastPage_8Stock(String inPage) {
        String[] stkArray = inPage.split(",");
        if(dataSource != null) {
            // Stores up to 9 positions, 0 to 8; further items are ignored.
            for(int i=0; i < 9 && i < stkArray.length; i++) {
                dataSource.setLastPage_8Stock(i, stkArray[i]);
            }
        }
    }

    public static void setLastPage_25Stock(int workspacepos, String inPage) {
        if(dataSource != null){
            dataSource.setLastPage_25Stock(workspacepos, inPage);
        }
    }

    public static void setLastPage_25Stock(String inPage) {
        writeLog("setLastPage_25Stock = [" + inPage + "]");
        String[] stkArray = inPage.split(",");
        if(dataSource != null) {
            // Stores up to 26 positions, 0 to 25; further items are ignored.
            for(int i=0; i < 26 && i < stkArray.length; i++) {
                dataSource.setLastPage_25Stock(i, stkArray[i]);
            }
        }
    }

    public static void setLastLowerView(String inlastlowerview) {
        if(dataSource != null){
            dataSource.setLastLowerView(inlastlowerview);
        }
    }

    public static String getLastLowerView() {
        if(dataSource != null){
            return dataSource.getLastLowerView();
        }
        return null;
    }

    public static void setLastLowerViewNo(String inlastlowerviewno) {
        if(dataSource != null){
            dataSource.setLastLowerViewNo(inlastlowerviewno);
        }
    }

    public static String getLastLowerViewNo() {
        if(dataSource != null){
            return dataSource.getLastLowerViewNo();
        }
        return null;
    }




    public static String getSingleStockPage(){
        if(singleStockPageInfo != null){
            return singleStockPageInfo.PageNo;
        }
        return null;
    }

    /**
     * Sends the slots of tab tagPage (0-based) as group tagPage+1. It requires a non-blank user
     * and session ID and a loaded profile; otherwise it only logs. All exceptions are logged and
     * not rethrown.
     */
    public static void updateStockListProfile(String profileName, int tagPage) {
        if (getUserID() == null || getUserID().trim().equals("") ||
                getSessionID() == null || getSessionID().trim().equals("") ||
                stockListProfileNotLoad) {
            writeLog("updateStockListProfile Error. userid & sessionid may be null");
            return;
        }

        try {
            //create the page string for SMN stock list profile
            String tmp_stockListStr = "";
            int tmpgrp = tagPage + 1; //tagPage is 0-based
            productGroup = Integer.toString(tmpgrp);
            // Each filled slot becomes "slot^page", joined by "%0A". Empty slots are skipped but
            // keep their index, so pages in slots 0 and 2 give "0^p%0A2^q".
            // watchListItems[tagPage] needs at least watchListTagPageSize entries.
            for (int i = 0; i < watchListTagPageSize; i ++) {
                if (watchListItems[tagPage][i] != null) {
                    if (tmp_stockListStr.compareTo("") !=0) {
                        tmp_stockListStr += "%0A"; //%0A represent new line
                    }
                    try {
                        if (getMarketFromPage(watchListItems[tagPage][i]).equalsIgnoreCase("HK")) {
                            tmp_stockListStr += (i + "^" + removePagePrefix(watchListItems[tagPage][i]));
                        }else{
                            // Non-HK pages are sent with every "/" removed, and a page that is
                            // blank after that is not sent.
                            String tempString = null;
                            tempString = watchListItems[tagPage][i].replace("/", "");
                            if (tempString == null || tempString.trim().isEmpty()) {
                                continue;
                            } else {
                                tmp_stockListStr += (i + "^" + tempString);
                            }
                        }
                    } catch (Exception err) {
                        // If the market lookup throws, the slot is sent unchanged.
                        tmp_stockListStr += (i + "^" + watchListItems[tagPage][i]);
                    }

                }
            }

            // Spaces become '+' before printBytes encodes the name.
            if (profileName.indexOf(" ")!=-1) {
                profileName = profileName.replace(' ', '+');
            }

            profileName = stringEncode.printBytes(profileName);
            if(isDebugMode()) {
                writeLog("updateStockList : " + profileName);
            }
            String tmpProfileName = profileName;

            //request URL
            String tmp_url = DataBridge.updateStockListURL
                    +"?DBUid="+getUserID()
                    +"&DBSid="+getSessionID()
                    +"&grp="+productGroup
                    +"&listname="+profileName;
            // productGroup holds the tab's group only while the URL is built. It returns to "1"
            // here so later readers see the default.
            productGroup = "1";

            // the session id is masked in the log
            if (isDebugMode()) writeLog("updateStockListProfile() URL="+tmp_url.replace(getSessionID(), "****"));
            byte[] bytes = ("stock_lists="+tmp_stockListStr).getBytes();

            URL update_url = new URL(tmp_url);

            InputStream tmp_is = getConnection(update_url,true,bytes);
            // The response is read as Big5 to its end but not used. Only reaching the end leads to
            // the completion log.
            InputStreamReader tmp_isr = new InputStreamReader(tmp_is,"Big5");
            BufferedReader bufferedReader = new BufferedReader(tmp_isr);
            String tmp_str = bufferedReader.readLine();

            // drain the response
            while ( tmp_str != null) {
                tmp_str = bufferedReader.readLine();
            }
            bufferedReader.close();
            tmp_isr.close();
            tmp_is.close();

            writeLog("Saving stock list completed");

        } catch (Exception err) {
            writeLog("updateStockListProfile() Exception:"+err);
            err.printStackTrace();
        }
    }


    /**
     * Uses the same preconditions and group numbering as updateStockListProfile but sends no slot
     * data.
     */
    public static void resetStockListProfile(int tagPage) {
        if (getUserID() == null || getUserID().trim().equals("") ||
                getSessionID() == null || getSessionID().trim().equals("") ||
                stockListProfileNotLoad) {
            writeLog("resetStockListProfile Error. userid & sessionid may be null");
            return;
        }
        try {
            int tmpgrp = tagPage + 1; //tagPage is 0-based
            productGroup = Integer.toString(tmpgrp);

            //request URL
            String tmp_url = DataBridge.resetStockListURL
                    +"?DBUid="+getUserID()
                    +"&DBSid="+getSessionID()
                    +"&grp="+productGroup;
            productGroup = "1";

            // the session id is masked in the log
            if (isDebugMode()) writeLog("resetStockListProfile() URL="+tmp_url.replace(getSessionID(), "****"));

            URL update_url = new URL(tmp_url);

            InputStream tmp_is = getConnection(update_url,true,null);
            InputStreamReader tmp_isr = new InputStreamReader(tmp_is,"Big5");
            BufferedReader bufferedReader = new BufferedReader(tmp_isr);
            String tmp_str = bufferedReader.readLine();

            // drain the response
            while ( tmp_str != null) {
                tmp_str = bufferedReader.readLine();
            }

            bufferedReader.close();
            tmp_isr.close();
            tmp_is.close();

            writeLog("Reset stock list completed");

        } catch (Exception err) {
            writeLog("resetStockListProfile() Exception:"+err);
            err.printStackTrace();
        }
    }

    /**
     * Downloads the issuer logo zip and fills LPManager_2.LPIconHash, trying up to totalRetry
     * times. A totalRetry of 0 or less returns false without a request. Synchronized so two calls
     * of this method cannot clear and fill the table at once.
     */
    public static synchronized boolean loadLPIconMappingFile(int totalRetry){
        boolean lpLogoLoaded=false;

        for(int tryCount=0;tryCount<totalRetry&&!lpLogoLoaded;tryCount++){
            ZipInputStream zis=null;
            InputStream tmp_is = null;
            try {

                writeLog("get Issuer Logo from "+LPManager_2.getLogoURL());
                URL update_url = new URL(LPManager_2.getLogoURL());
                URLConnection httpConn = update_url.openConnection();
                httpConn.setAllowUserInteraction(true);
                httpConn.setUseCaches(false);
                httpConn.setDoOutput(true);
                httpConn.setDoInput(true);
                httpConn.connect();

                tmp_is = httpConn.getInputStream();
                int len = httpConn.getContentLength();
                // The whole body is read into a buffer sized by Content-Length before unzipping. A
                // missing length (-1) throws here and counts as a failed attempt.
                byte bs[] = new byte[len];

                int count = 0;

                while (count < len) {
                    count += tmp_is.read(bs, count, len - count);
                }

                zis = new ZipInputStream(new ByteArrayInputStream(bs));
                ZipEntry entry;

                // The table is emptied at the start of every attempt, so a failed attempt can
                // leave it empty or partly filled.
                if(LPManager_2.LPIconHash ==null){
                    LPManager_2.LPIconHash = new Hashtable<>();
                }else{
                    LPManager_2.LPIconHash.clear();
                }

                while((entry = zis.getNextEntry()) != null) {

                    String fileName = entry.getName().trim();

                    if(fileName.endsWith(issuerFocusLogoSuffix)){

                        Image image = ImageIO.read(zis);
                        // The key is the entry name before the first occurrence of the suffix, so
                        // "abc.jpg" is stored as "abc".
                        LPManager_2.LPIconHash.put(fileName.substring(0,fileName.indexOf(issuerFocusLogoSuffix)), image);

                    }
                }

                zis.close();
                tmp_is.close();

                // An archive with no matching entries counts as a failure and is tried again.
                if(LPManager_2.LPIconHash.size()<=0){
                    throw new Exception("no logo found in the zip file: "+LPManager_2.getLogoURL());
                }

                lpLogoLoaded = true;

            } catch (Exception e) {
                writeLog("loadLPIconMappingFile fail. tryCount="+tryCount);
                e.printStackTrace();
                try{
                    // The back-off grows linearly: 500 ms after the first failure, 1000 ms after
                    // the second, and so on, including after the last attempt.
                    Thread.sleep(500*(tryCount+1));
                }catch(Exception re){
                    writeLog("exception thrown when waiting for reload Issuer Logo");
                    re.printStackTrace();
                }
                lpLogoLoaded = false;
            }

        }

        return lpLogoLoaded;
    }

    /**
     * Loads the A/H mapping once. The flag is cleared only after a full success, so any failure
     * leaves it set and the next call downloads again.
     */
    public static void loadMappingFile() {
        try {
            if (mappingFileNotLoad) {
                URL update_url = new URL(mappingURL);
                URLConnection httpConn = update_url.openConnection();
                httpConn.setAllowUserInteraction(true);
                httpConn.setUseCaches(false);
                httpConn.setDoOutput(true);
                httpConn.setDoInput(true);
                httpConn.connect();

                InputStream tmp_is = httpConn.getInputStream();
                int len = httpConn.getContentLength();
                byte bs[] = new byte[len];
                int count = 0;

                while (count < len) {
                    count += tmp_is.read(bs, count, len - count);
                }

                ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(bs));
                InputStreamReader tmp_isr=null;
                BufferedReader bufferedReader=null;
                ZipEntry entry;

                if (AHStockNoHash == null) {
                    AHStockNoHash = new Hashtable();
                }else{
                    // The table is cleared before parsing, so after a failed load it may be partly
                    // filled.
                    AHStockNoHash.clear();
                }
                while((entry = zis.getNextEntry()) != null) {

                    // Only the entry named ahpage.txt, in any letter case, is read, as UTF-8.
                    if (entry.getName().trim().equalsIgnoreCase("ahpage.txt")) {
                        tmp_isr = new InputStreamReader(zis,"UTF8");
                        bufferedReader = new BufferedReader(tmp_isr);
                        String tmp_str=null;

                        while((tmp_str=bufferedReader.readLine()) != null) {
                            try {
                                // Delimiters are returned as tokens, so "X.HK,Y" yields "X.HK",
                                // "," and "Y", and the second call skips the comma. A line with
                                // fewer tokens throws and is skipped.
                                StringTokenizer token = new StringTokenizer(tmp_str, ",", true);
                                String stockNoH = token.nextToken().trim();
                                token.nextToken().trim();
                                String stockNoA = token.nextToken().trim();

                                if (stockNoH.indexOf(".HK")>=0) {  //We are adding only H index in the Hashtable
                                    AHStockNoHash.put(stockNoH, stockNoA);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                writeLog("Size of AHStockNo HashTable:"+AHStockNoHash.size());
                zis.close();
                tmp_is.close();
                bufferedReader.close();
                mappingFileNotLoad = false;
            }

        } catch (Exception err) {
            err.printStackTrace();
            mappingFileNotLoad = true;
        }
    }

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

    /**
     * Resends the request for the current workspace, or shows the quota used-up dialog if no
     * snapshot clicks are left. clearSocket is only passed on when more than one connection is in
     * use.
     */
    public static void reSendRequest(boolean clearSocket) {
        String reqPage = getCurrentPage(current_AppID);
        // workspaces 8, 16, 6, 5 and 79 do not count against the snapshot quota
        boolean isCountedWorkspace = 
                (current_AppID!=8) && 
                (current_AppID!=16) &&
                (current_AppID!=6) && 
                (current_AppID!=5) && 
                (current_AppID!=79);
        
        // In snapshot mode during trading, with quotes available, no clicks left, a limited quota
        // and a workspace that is counted, nothing is resent. Instead the used-up dialog is shown,
        // and only when there is a current page.
        if (snapshot && isTradingPeriod() && isQuoteAvailable() && 
                getSnapshotClickCountFromMax() <= 0 && snapshotQuotaLimited && isCountedWorkspace) {
            if (reqPage!=null) {
                if (isDebugMode()) writeLog("resend quota used up");
                quotaUsedUp(true);
            }
        }
        else {
            // Workspace 12 still gets the resend but never the alert dialog.
            if (snapshot && isTradingPeriod() && isQuoteAvailable() && isCountedWorkspace && (current_AppID!=12)) {
                if (reqPage!=null) {
                    if (isDebugMode()) writeLog("resend show alert dialog");
                	showAlertDialog(true);
                }
            }
      
	        // indices constituents need to clear data before resend request 
	        IndicesConstituents indexCon = (IndicesConstituents)getInfoClient(17);
	        // Old constituent rows are cleared before the request goes out, so new data does not
	        // mix with old rows.
	        if (indexCon != null) indexCon.clearData();
	        // indices constituents (warrant power) need to clear data before resend request 
	        IndicesConstituentsWarrantPower indexConWarrantPower = (IndicesConstituentsWarrantPower)getInfoClient(30);
	        if (indexConWarrantPower != null) indexConWarrantPower.clearData();
            
            // Cached page content for single and double stock views is cleared so the resent reply
            // fills empty pages.
            if (singleStockPageInfo!=null) { 
                singleStockPageInfo.clearContentData(); 
            }
            if (doubleStockUpperPageInfo!=null) { 
                doubleStockUpperPageInfo.clearContentData(); 
            }
            if (doubleStockLowerPageInfo!=null) { 
                doubleStockLowerPageInfo.clearContentData(); 
            }
            
            // With a single connection the socket is never cleared, whatever the caller asks.
            if (isSingleConnection) {
            	dataSource.reSendRequest(false, false);
            }
            else {
            	dataSource.reSendRequest(false, clearSocket);
            }
        }        
    }
    
    /**
     * Puts the last requested page back into the page input box of the current workspace.
     * Workspace IDs with no case here are left unchanged.
     */
    public static void restoreLastPage() {
        int appID = getCurrentAppID();
        String lastPage = getLastPage(appID);
        if (lastPage!=null) {
            // Only the part before the first dot is shown, for example "5.1" becomes "5". A page
            // with no dot is kept as it is.
            int i = lastPage.indexOf(".");
            if (i > -1) {
                lastPage = lastPage.substring(0, i);
            }
        }
        switch(appID){
        	case 2 :
        	case 24 :
    			// IDs 2 and 24 share this case. The client is either a SingleStock or, failing
    			// that, a SingleStockWarrantPower.
    			if(infoClient[appID].getClient()  instanceof SingleStock)
    			((SingleStock)infoClient[appID].getClient()).pageInputBox.setText(lastPage);
    			else
    			((SingleStockWarrantPower)infoClient[appID].getClient()).pageInputBox.setText(lastPage);
        		break;
        	case 10 :
        	case 11 :
        	case 28 :
        	case 29 :
        		// Both double-stock variants read the last page of app 11, whichever of 10, 11, 28
        		// or 29 is current. Client 11 takes priority over client 29, and if neither is
        		// registered nothing is set.
        		if (infoClient[11] != null) {
        			lastPage = getLastPage(11);
                    int i = lastPage.indexOf(".");
                    if (i > -1) { 
                    	lastPage = lastPage.substring(0, i);
                    }
                    ((DoubleStock)infoClient[11].getClient()).stockPageInputBox.setText(lastPage);
                } else if(infoClient[29] != null){
                	lastPage = getLastPage(11);
                    int i = lastPage.indexOf(".");
                    if (i > -1) { 
                    	lastPage = lastPage.substring(0, i);
                    }
                    ((DoubleStockWarrantPower)infoClient[29].getClient()).stockPageInputBox.setText(lastPage);
                }           
        		break;     
        	case 38 :
        	case 39 :
        	case 40 :
        		((SingleStockII)infoClient[appID].getClient()).pageInputBox.setText(lastPage);
        		break;	
        	case 83 :
        	case 84 :
        	case 85 :
     			// Multi-stock views restore only the first pane, slot 0 of their own client array.
     			if (infoClient_4Stock[0] != null) {
     				lastPage = getLastPage_4Stock(0);
                    int i = lastPage.indexOf(".");
                    if (i > -1) {
                    	lastPage = lastPage.substring(0, i);
                    }
    				((SingleStock_4)infoClient_4Stock[0].getClient()).stockPageInputBox.setText(lastPage);
     			}
     			break;
        	case 86 :
     			if (infoClient_8Stock[0] != null) {
     				lastPage = getLastPage_8Stock(0);
                    int i = lastPage.indexOf(".");
                    if (i > -1) {
                    	lastPage = lastPage.substring(0, i);
                    }
    				((SingleStock_8)infoClient_8Stock[0].getClient()).stockPageInputBox.setText(lastPage);
     			}
     			break;
        	case 88 :
     			if (infoClient_25Stock[0] != null) {
     				lastPage = getLastPage_25Stock(0);
                    int i = lastPage.indexOf(".");
                    if (i > -1) {
                    	lastPage = lastPage.substring(0, i);
                    }
    				((SingleStock_25)infoClient_25Stock[0].getClient()).stockPageInputBox.setText(lastPage);
     			}
     			break;
        	case 5 :
                // A null last page clears the transaction log box instead of setting text.
                if (lastPage==null) {
                	((TransactionLog)infoClient[appID].getClient()).pageInputBox.clearText();
                }
                else {
                	((TransactionLog)infoClient[appID].getClient()).pageInputBox.setText(lastPage);
                }
        		break;
        	case 8 :
        	case 16 :
                ((Teletext)infoClient[appID].getClient()).pageInputBox.setText(lastPage);
        		break;
        	default :
        		break;
        }        
    }
    
    public static void quotaUsedUp(boolean isDSA) {
        int max = snapshotMaxQuota;
        int free= snapshotFreeQuota;
        
        // A max of -1 skips this cap. Otherwise free is never reported above max, so with max 50
        // and free 80 the dialog works with 50 free clicks.
        if (free > max && max != -1 ) {
            free = max;
        }
        // A free quota of -1 means no quota figures are set; no dialog or reminder thread is
        // started and nothing further is logged.
        if (free == -1) return;

        int usedClick = getSnapshotAccumulatedQuota();
        int fQuota = free;
        int cQuota = max-free;
        // When the quota is not limited, the charged quota is passed on as -1 instead of max minus
        // free.
        if (!snapshotQuotaLimited) {
        	cQuota = -1;
        }
        // This splits the clicks used into a free part and a charged part. With max 100, free 30
        // and 45 used: fused is -15, so cused becomes 15 and fused becomes 30, and cQuota is 70.
        // With 20 used: fused is 20 and cused is 0.
        int fused = free-usedClick; //free - usedClick
        if (isDebugMode()) writeLog("[Quota Used] Max Quota:"+max+"  Free Quota:"+free+"   Used Quota:"+usedClick);
        int cused = 0;

        if (fused < 0) {
        	cused = fused*-1;
        	fused = free;
        } else {
            cused = 0;
            fused = usedClick;
        }
        
        if(isDSA){
        	if(myThread != null && myThread.isAlive()){
        		myThread.disposeDialog();
        		// A reminder that is still running has its dialog disposed first, so only one
        		// quota reminder is open at a time.
        		myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), QuoteReminderDialog.QUOTA_USEDUP);
        	}else{
        		myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), QuoteReminderDialog.QUOTA_USEDUP);
        	}
        	// The thread gets the raw max and free values and reads the used count again here, not
        	// the split figures worked out above.
        	myThread.setQuotaValue(max,free,getSnapshotAccumulatedQuota());
            myThread.start();
        } else {
            final int fQuoteFinal = fQuota;
            final int fusedFinal = fused;
            final int cQuoteFinal = cQuota;
            final int cusedFinal = cused;
            
            try{
            	// The dialog is built inside a privileged block so it can open from the applet's
            	// frame. Any exception is only logged, and the method goes on to its final log
            	// line.
            	AccessController.doPrivileged(
	                    new PrivilegedAction() {
	                        public Object run() {
	                        
	                            writeLog("quota used up, dsapplet: "+SMNUtil.getFrame(dsApplet));
	                        	// The dialog receives the inverse of isFromTicket, and the flag is
	                        	// cleared straight after, so a ticket request affects only this
	                        	// one dialog.
	                        	QuoteReminderDialog reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(dsApplet), !isFromTicket, getLocale(), fQuoteFinal, fusedFinal, cQuoteFinal, cusedFinal, QuoteReminderDialog.QUOTA_USEDUP);
	                            if (isFromTicket) {
	                                isFromTicket = false;
	                            }
	                            if (isDebugMode()) writeLog("quote reminder dialog ok");
	                            reminderDialog.setSize(500,350);
	                            if (isDebugMode()) writeLog("quote reminder dialog set size ok");
	                            reminderDialog.setLocation(calculateCenterLocation());
	                            if (isDebugMode()) writeLog("quote reminder dialog set location ok");
	                            reminderDialog.requestFocus();
	                            if (isDebugMode()) writeLog("quote reminder dialog request focus ok");
	                            // An error while showing the dialog is logged and printed but does
	                            // not leave the privileged block.
	                            try{ 
	                            	reminderDialog.show(); 
	                            } catch(Exception e){
	                               writeLog("error : "+e);
	                               e.printStackTrace();
	                            }
	                            return null;
	                        }
	                    }
	                );
            }catch(Exception ex){
            	writeLog("- quotaUsedUp() Exception: "+ex);
            }            
        }
        
        if (isDebugMode()) writeLog("quote reminder dialog shown");

    }
    
    /**
     * Same quota split as quotaUsedUp, but without the early return when free is -1. The non-DSA
     * path sets up the dialog without calling show on it.
     */
    public static void quotaUsedUpFromTicket(boolean isDSA) {
        int max = snapshotMaxQuota;
        int free= snapshotFreeQuota;
        
        if (free > max && max != -1 ) {
            free = max;
        }
        int usedClick = getSnapshotAccumulatedQuota();
        int fQuota = free;
        int cQuota = max-free;
        if (!snapshotQuotaLimited) {
        	cQuota = -1;
        }
        int fused = free-usedClick; //free - usedClick
        if (isDebugMode()) writeLog("[Quota Used] Max Quota:"+max+"  Free Quota:"+free+"   Used Quota:"+usedClick);
        int cused = 0;

        if (fused < 0) {
        	cused = fused*-1;
        	fused = free;
        } else {
            cused = 0;
            fused = usedClick;
        }
        
        if(isDSA){
        	if(myThread != null && myThread.isAlive()){
        		myThread.disposeDialog();
        		myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), QuoteReminderDialog.QUOTA_USEDUP);
        	}else{
        		myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), QuoteReminderDialog.QUOTA_USEDUP);
        	}
    		myThread.setQuotaValue(max,free,getSnapshotAccumulatedQuota());
            myThread.start();
        } else {

            final int fQuoteFinal = fQuota;
            final int fusedFinal = fused;
            final int cQuoteFinal = cQuota;
            final int cusedFinal = cused;
            
            try{
            	AccessController.doPrivileged(
	                    new PrivilegedAction() {
	                        public Object run() {
	                        	 writeLog("quota used up, dsapplet: "+SMNUtil.getFrame(dsApplet));
	                        	QuoteReminderDialog reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(dsApplet), !isFromTicket, getLocale(), fQuoteFinal, fusedFinal, cQuoteFinal, cusedFinal, QuoteReminderDialog.QUOTA_USEDUP);
	                            if (isFromTicket) {
	                                isFromTicket = false;
	                            }
	                            if (isDebugMode()) writeLog("quote reminder dialog ok");
	                            reminderDialog.setSize(500,350);
	                            if (isDebugMode()) writeLog("quote reminder dialog set size ok");
	                            reminderDialog.setLocation(calculateCenterLocation());
	                            if (isDebugMode()) writeLog("quote reminder dialog set location ok");
	                            if (isDebugMode()) writeLog("quote reminder dialog shown");
	                            // After a ticket request, the double stock view in slot 10 has its
	                            // flags area refreshed if that client is present.
	                            if (checkInfoClient(10)) {
	                            	((DoubleStock)infoClient[10].getClient()).setFlagsArea();
	                            } 
	                            return null;
	                        }
	                    }
	                );
            }catch(Exception ex){
            	writeLog("- quotaUsedUpFromTicket() Exception: "+ex);
            }       
        }

        if (isDebugMode()) writeLog("Quota Used Up");
    }
    
    /**
     * Shows the charge dialog for the watch list. It always takes the privileged dialog path,
     * whatever isDSA is.
     */
    public static void showChargeWatchListDialog(boolean isDSA) {
        int max = snapshotMaxQuota;
        int free= snapshotFreeQuota;
        
        if (free > max && max != -1 ) {
            free = max;
        }
        int usedClick = getSnapshotAccumulatedQuota();
        int fQuota = free;
        int cQuota = max-free;
        if (!snapshotQuotaLimited) {
        	cQuota = -1;
        }
        int fused = free-usedClick; //free - usedClick
        if (isDebugMode()) writeLog("ChargeWatchList Max Quota:"+max+"  Free Quota:"+free+"   Used Quota:"+usedClick);
        int cused = 0;

        if (fused < 0) {
        	cused = fused*-1;
        	fused = free;
        } else {
            cused = 0;
            fused = usedClick;
        }
        
        Frame myFrame = null;
        
        // In DSA mode the dialog gets a new empty Frame as its owner; otherwise it uses the
        // applet's frame.
        if(isDSA){
            myFrame = new Frame();
        }
        else{
        	myFrame = SMNUtil.getFrame(dsApplet);
        }
        
            	
        final int fQuotaFinal = fQuota;
        final int fusedFinal = fused;
        final int cQuotaFinal = cQuota;
        final int cusedFinal = cused;
        
        final Frame myFrameFinal = myFrame;
        
        try{
        	AccessController.doPrivileged(
                new PrivilegedAction() {
                    public Object run() {
                        QuoteReminderDialog reminderDialog = new QuoteReminderDialog(myFrameFinal,true, getLocale(), fQuotaFinal, fusedFinal, cQuotaFinal, cusedFinal, QuoteReminderDialog.QUOTA_CHARGE_WATCHLIST);
                        reminderDialog.setSize(500,350);
                        reminderDialog.setLocation(calculateCenterLocation());
                        reminderDialog.requestFocus();
                        reminderDialog.show();
                        return null;
                    }
                }
            );
        }catch(Exception ex){
        	writeLog("- showChargeWatchListDialog() Exception: "+ex);
        }          
        
    }
    
    /**
     * Same as showChargeWatchListDialog but with the top-ranking dialog type.
     */
    public static void showChargeTopRankingDialog(boolean isDSA) {
        int max = snapshotMaxQuota;
        int free= snapshotFreeQuota;
        
        if (free > max && max != -1 ) {
            free = max;
        }
        int usedClick = getSnapshotAccumulatedQuota();
        int fQuota = free;
        int cQuota = max-free;
        if (!snapshotQuotaLimited) {
        	cQuota = -1;
        }
        int fused = free-usedClick; //free - usedClick
        if (isDebugMode()) writeLog("Charge TopRanking Max Quota:"+max+"  Free Quota:"+free+"   Used Quota:"+usedClick);
        int cused = 0;

        if (fused < 0) {
        	cused = fused*-1;
        	fused = free;
        } else {
            cused = 0;
            fused = usedClick;
        }
        
        Frame myFrame = null;
        
        if(isDSA){
            myFrame = new Frame();
        }
        else{
        	myFrame = SMNUtil.getFrame(dsApplet);
        }
        
        final int fQuotaFinal = fQuota;
        final int fusedFinal = fused;
        final int cQuotaFinal = cQuota;
        final int cusedFinal = cused;
        
        final Frame myFrameFinal = myFrame;
        
        try{
        	AccessController.doPrivileged(
                new PrivilegedAction() {
                    public Object run() {
                        QuoteReminderDialog reminderDialog = new QuoteReminderDialog(myFrameFinal,true, getLocale(), fQuotaFinal, fusedFinal, cQuotaFinal, cusedFinal, QuoteReminderDialog.QUOTA_CHARGE_TOPRANKING);
                        reminderDialog.setSize(500,350);
                        reminderDialog.setLocation(calculateCenterLocation());
                        reminderDialog.requestFocus();
                        reminderDialog.show();
                        return null;
                    }
                }
            );
        }catch(Exception ex){
        	writeLog("- showChargeTopRankingDialog() Exception: "+ex);
        }         
        
    }
    
    /**
     * In DSA mode a new reminder thread is always created and started for the not-enough-quota
     * type, whatever state the old one is in.
     */
    public static void showNotEnoughQuotaDialog(boolean isDSA) {
        int max = snapshotMaxQuota;
        int free= snapshotFreeQuota;
        
        if (free > max && max != -1 ) {
            free = max;
        }
        int usedClick = getSnapshotAccumulatedQuota();
        int fQuota = free;
        int cQuota = max-free;
        if (!snapshotQuotaLimited) {
        	cQuota = -1;
        }
        int fused = free-usedClick; //free - usedClick
        if (isDebugMode()) writeLog("Not enough quota Max Quota:"+max+"  Free Quota:"+free+"   Used Quota:"+usedClick);
        int cused = 0;

        if (fused < 0) {
        	cused = fused*-1;
        	fused = free;
        } else {
            cused = 0;
            fused = usedClick;
        }
        
        if(isDSA){
        	if(myThread != null && !myThread.isAlive()){
        		myThread.isAlive();
        		myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), QuoteReminderDialog.QUOTA_NOT_ENOUGH_FOR_WATCHLIST);
        	}else{
        		myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), QuoteReminderDialog.QUOTA_NOT_ENOUGH_FOR_WATCHLIST);
        	}
        	myThread.setQuotaValue(max,free,getSnapshotAccumulatedQuota());
            myThread.start();
        } else {
           
        	final int fQuotaFinal = fQuota;
            final int fusedFinal = fused;
            final int cQuotaFinal = cQuota;
            final int cusedFinal = cused;
            
            try{
            	AccessController.doPrivileged(
                    new PrivilegedAction() {
                        public Object run() {
                            QuoteReminderDialog reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(dsApplet), true, getLocale(), fQuotaFinal, fusedFinal, cQuotaFinal, cusedFinal, QuoteReminderDialog.QUOTA_NOT_ENOUGH_FOR_WATCHLIST);
                            reminderDialog.setSize(500,350);
                            reminderDialog.setLocation(calculateCenterLocation());
                            reminderDialog.requestFocus();
                            reminderDialog.show();
                            return null;
                        }
                    }
                );
            }catch(Exception ex){
            	writeLog("- showNotEnoughQuotaDialog() Exception: "+ex);
            }              
        }
        
    }
    
    /**
     * Same as showNotEnoughQuotaDialog but for top ranking.
     */
    public static void showNotEnoughTopRankingQuotaDialog(boolean isDSA) {
        int max = snapshotMaxQuota;
        int free= snapshotFreeQuota;
        
        if (free > max && max != -1 ) {
            free = max;
        }
        int usedClick = getSnapshotAccumulatedQuota();
        int fQuota = free;
        int cQuota = max-free;
        if (!snapshotQuotaLimited) {
        	cQuota = -1;
        }
        int fused = free-usedClick; //free - usedClick
        if (isDebugMode()) writeLog("Not enough quota Max Quota:"+max+"  Free Quota:"+free+"   Used Quota:"+usedClick);
        int cused = 0;

        if (fused < 0) {
        	cused = fused*-1;
        	fused = free;
        } else {
            cused = 0;
            fused = usedClick;
        }
        
        if(isDSA){
        	if(myThread != null && !myThread.isAlive()){
        		myThread.isAlive();
        		myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), QuoteReminderDialog.QUOTA_NOT_ENOUGH_FOR_TOPRANKING);
        	}else{
        		myThread = new ReminderThread(SMNUtil.getFrame(dsApplet), QuoteReminderDialog.QUOTA_NOT_ENOUGH_FOR_TOPRANKING);
        	}
        	myThread.setQuotaValue(max,free,getSnapshotAccumulatedQuota());
            myThread.start();
        } else {
           
        	final int fQuotaFinal = fQuota;
            final int fusedFinal = fused;
            final int cQuotaFinal = cQuota;
            final int cusedFinal = cused;
            
            try{
            	AccessController.doPrivileged(
                    new PrivilegedAction() {
                        public Object run() {
                            QuoteReminderDialog reminderDialog = new QuoteReminderDialog(SMNUtil.getFrame(dsApplet),true, getLocale(), fQuotaFinal, fusedFinal, cQuotaFinal, cusedFinal, QuoteReminderDialog.QUOTA_NOT_ENOUGH_FOR_TOPRANKING);
                            reminderDialog.setSize(500,350);
                            reminderDialog.setLocation(calculateCenterLocation());
                            reminderDialog.requestFocus();
                            reminderDialog.show();
                            return null;
                        }
                    }
                );
            }catch(Exception ex){
            	writeLog("- showNotEnoughTopRankingQuotaDialog() Exception: "+ex);
            }              
        }
        
    }

    /**
     * Client 14 is the applet itself. The URL is opened only when it returns a client.
     */
    public static void openURL(String url) {
        if ((DSApplet)infoClient[14].getClient() != null) {
            ((DSApplet)infoClient[14].getClient()).openURL(url);
        }
    }

    public static void showNewsStory(String headline, String newsID) {
        DSApplet applet = (DSApplet)infoClient[14].getClient();
        // Does nothing when client slot 14 has no applet.
        if (applet != null){
            applet.showNewsStory(headline, newsID, WorkbenchManager.id_Locale);
        }
    }

    /**
     * True only when the page maps to a non-empty list.
     */
    public static synchronized boolean isStockHaveOSN(String reqPage){
        Vector r = (Vector)stockHasOSNTable.get(reqPage);

		  if (r!=null && r.size()>0){
       	 return true;
      	}
      	return false;
   	}

    /**
     * Until firstClock is cleared, this reports trading time without reading the clock in client
     * 9.
     */
    public static boolean isTradingTime(){
       if (firstClock){
         return true;
       }
   	   AliveLight aliveLight = (AliveLight) getInfoClient(9);
	   int hour = Integer.parseInt(aliveLight.CurrentHour);
	   int min = Integer.parseInt(aliveLight.CurrentMin);
	   int sec = Integer.parseInt(aliveLight.UpdateSecond);
		
		// Packs the time as HHMMSS, so 9:30:05 becomes 93005.
		int time = hour*10000+min*100+sec;
		boolean isTradeDate = true;
		// java.util.Date takes the year minus 1900 and a zero-based month.
		java.util.Date today = new java.util.Date(AliveLight.getCurrentYear()-1900,AliveLight.getCurrentMonth()-1,AliveLight.getCurrentDate());
		if (today.getDay()>5){
			isTradeDate = false;
		}
		
	
	    if (SMNUtil.isTradeTime(time) && isTradeDate){
	    	return true;
	    }else{
	    	return false;
	    }		
    }


    public static boolean isTradingPeriod(){
          return snapshotTradeHour;
    }

    //check whether the current quote in hand are suspect (current quote could be in snapshot or realtime mode)
    public static boolean isSuspectPeriod(){
      return isTradingTime() != snapshotTradeHour;
    }


    public static boolean checkTradingTime(){
      AliveLight aliveLight = (AliveLight) getInfoClient(9);
      int hour = Integer.parseInt(aliveLight.CurrentHour);
      int min = Integer.parseInt(aliveLight.CurrentMin);
			
			// Packs the time as HHMM only, so 9:30 becomes 930.
			int time = hour*100+min;
			
			boolean isTradeDate = true;
			java.util.Date today = new java.util.Date(AliveLight.getCurrentYear()-1900,AliveLight.getCurrentMonth()-1,AliveLight.getCurrentDate());
			if (today.getDay()>5){
				isTradeDate = false;
			}
			
		
	    if (SMNUtil.isTradeTime(time) && isTradeDate){
	    	return true;
	    }else{
	    	return false;
	    }
    }
    
    public static void requestSSChartPreviousData(String reqPage,String fid){
    	// A null or empty page or fid sends no request.
    	if (reqPage!=null && reqPage.length()>0 && fid!=null && fid.length()>0){
   			dataSource.requestSSChartPreviousData(reqPage,fid);
    	}	
    }

    /**
     * Text is added only while needSaveLog is set. Headers are upper-cased and framed by star
     * lines.
     */
    public static void addLogMsg(String slog, boolean isHeader, boolean needTime){
      if (needSaveLog){
  		  Time l_time = new Time(System.currentTimeMillis());
        if (isHeader){
    		  logMsg += "***********************************************************************************************\n";
          if (needTime){
    		    logMsg += "*"+l_time.toString()+"\t"+slog.toUpperCase()+"\n";
          }else{
            logMsg += "*\t\t"+slog.toUpperCase()+"\n";
          }
    		  logMsg += "***********************************************************************************************\n\n";
    		}else{
          if (needTime){
      		  logMsg += l_time.toString()+" : "+slog+"\n";
          }else{
            logMsg += slog+"\n";
          }
    		}
      }
    }
    
    public static String getLogMsg(){
    	return logMsg;
    }

    /**
     * Returns the stored array itself, so writes to it change the current sorting order.
     */
    public static int[] getCurrentSortingOrder(){
        return currentSortingOrder;

    }

    /**
     * Stores a copy, so later changes to the caller's array have no effect here.
     */
    public static void updateCurrentSortingOrder(int[] newSorting){
        currentSortingOrder = (int[])newSorting.clone();
    }

    public static String getConnectionSequenceNo(){
        return String.valueOf(dataSource.getConnectionSequenceNo());
    }

   /**
    * The whole updateFidList string is appended as one element of the template's list.
    */
   public static synchronized void addTemplateItem(String templateID, String updateFidList)
   {
       Vector fieldVec = (Vector)templateHash.get(templateID);
       if (fieldVec== null){
           fieldVec = new Vector();
       }
       fieldVec.addElement(updateFidList);
       templateHash.put(templateID, fieldVec);
   }
	

   /**
    * Returns a copy so callers can edit it without changing the stored template. Returns null for
    * an unknown id.
    */
   public synchronized static Vector getTemplate(String templateID)
   {
       Vector fieldVec = (Vector)templateHash.get(templateID);
			if (fieldVec!=null){
	        return (Vector)fieldVec.clone();
	    }
	    return null;
   }

   public synchronized static Vector getAllTemplateID()
   {
       Vector v = new Vector();
       Enumeration e = templateHash.keys();
       while (e.hasMoreElements()){
           v.addElement((String)e.nextElement());
       }
       return v;
   }

  public synchronized static Vector getPagesInUse()
  {
     Vector v = new Vector();
     Enumeration e = pageInUseHash.keys();
     while (e.hasMoreElements()){
					v.addElement((String)e.nextElement());
     }
     return v;
  }

  /**
   * Returns a copy of [appID, quoteType, refCount], or null when the seqNo is not registered.
   */
  public synchronized static Vector getQuoteList(long seqNo)
  {
     Vector quoteList = (Vector)seqNoHash.get(new Long(seqNo));

     if (snapshot && debugMode){
       writeLog("seq no : "+seqNo+"    quoteList : "+quoteList);
     }
	
     if (quoteList != null){
      return (Vector)quoteList.clone();
     }
	return null;
  }

  /**
   * Returns a copy of the page's field list, or null when the page is not in use.
   */
  public synchronized static Vector getFidsInUse(String page){
      Vector inputFidList = new Vector();
      inputFidList  = (Vector) pageInUseHash.get(page);
	    if (inputFidList!= null){
    		return (Vector)inputFidList.clone();
	    }
    	return null;
  }

   /**
    * Records fields as used on a page, both globally and for the app, appending only fields not
    * already listed. A null page, or an empty or unknown field list, changes nothing.
    */
   public synchronized static void addPageInUse(String page, String inputFids, boolean isTemplateString, int inputAppID){
        if (page == null) {
            return;
        }

        Vector inputFidList;
        if (isTemplateString){
           inputFidList = getTemplate(inputFids);
        }else{
            inputFidList = SMNUtil.getTokenizedString(inputFids,",");
        }

        if (inputFidList == null || inputFidList.size()==0){
            writeLog("Invalid tempate or fid list : "+inputFids);
            return;
        }

        //add the page into the pageInUse list
        if (!pageInUseHash.containsKey(page)){
							// The global entry stores a copy while the per-app entry below stores
							// the list itself. Later removals from one therefore do not alter the
							// other.
							pageInUseHash.put(page,inputFidList.clone());
        }else{
            Vector pageFidList = (Vector) pageInUseHash.get(page);
            int inputFidLen = inputFidList.size();
            int pageFidLen = pageFidList.size();
            for (int i=0; i<inputFidLen; i++){
                String inputFid = (String)inputFidList.elementAt(i);
                for (int j=0; j<pageFidLen; j++){
                    String pageFid = (String)pageFidList.elementAt(j);
                    if (pageFid!=null && inputFid!=null &&
                        pageFid.compareTo(inputFid)==0){
                        break;
                    }
                    if (j==pageFidLen-1){
                        pageFidList.addElement(inputFid);
                    }
                }
            }
            pageInUseHash.put(page,pageFidList);
        }

        // App 69 is recorded only globally. Its fields never reach a per-app list.
        if (inputAppID == 69){
          return;
        }
        
        // App 79 shares the per-app list of app 6.
        if (inputAppID == 79){
        	inputAppID = 6;
        }

          if (!clientPageList[inputAppID].containsKey(page)){
            clientPageList[inputAppID].put(page, inputFidList);
          }else{
            Vector pageFidList = (Vector) clientPageList[inputAppID].get(page);
            int inputFidLen = inputFidList.size();
            int pageFidLen = pageFidList.size();
            for (int i=0; i<inputFidLen; i++){
              String inputFid = (String)inputFidList.elementAt(i);
              for (int j=0; j<pageFidLen; j++){
                String pageFid = (String)pageFidList.elementAt(j);
                if (pageFid!=null && inputFid!=null &&
                    pageFid.compareTo(inputFid)==0){
                  break;
                }
                if (j==pageFidLen-1){
                  pageFidList.addElement(inputFid);
                }
              }
              clientPageList[inputAppID].put(page, pageFidList);
            }
          }
    }

    /**
     * Entry layout is [appID, quoteType, refCount]. Only the first registration's app and quote
     * type are kept, and later calls just raise the count.
     */
    public synchronized static void addSeqNoInUse(long seqNo, int inputAppID, int quoteType){
         Long seqNoLong = new Long(seqNo);
         Vector quoteList = (Vector)seqNoHash.get(seqNoLong);
         if (quoteList == null){
             quoteList = new Vector();
             quoteList.addElement(new Integer(inputAppID));
             quoteList.addElement(new Integer(quoteType));
             quoteList.addElement(new Integer(1));
             seqNoHash.put(seqNoLong, quoteList);
         }else{
             int count = ((Integer)quoteList.get(2)).intValue();
             quoteList.set(2,new Integer(count+1));
         }
    }

  /**
   * Lowers the reference count and removes the entry when it reaches zero. An unknown seqNo is
   * ignored. appID and quoteType are used only for the debug print.
   */
  public synchronized static void removeSeqNoInUse(long seqNo, int appID, int quoteType){
    if (snapshot && debugMode){
      System.out.println("[DataBridge-removeSeqNo] seqNo : "+seqNo+"     Workspace : "+appID+"     quote : "+quoteType);
    }

    Vector quoteList = (Vector)seqNoHash.get(new Long(seqNo));
    if (quoteList != null){
        int count = ((Integer)quoteList.get(2)).intValue();
        if (count-1 == 0){
            seqNoHash.remove(new Long(seqNo));
        }else{
            quoteList.set(2,new Integer(count-1));
        }
    }
  }

    public synchronized static void printTemplateList(){
        Vector v = getAllTemplateID();
        int len = v.size();
        for(int i=0; i<len; i++){
            String templateID = (String) v.elementAt(i);
            String s = "ID["+templateID+"] - ";
            Vector fidList = getTemplate(templateID);
            s += fidList.toString();
            System.out.println(s);
        }
    }

  /**
   * Releases fields a client held on a page and returns the unregister command still to be sent,
   * or "" when nothing needs sending. For example, app 6 holds a,b,c on page X and app 2 holds b,
   * and "a,b,c" is unregistered for app 6. Then b is kept for app 2, a and c leave the in-use
   * list, and the result is "C6=X,a,c" while X still has other fields.
   */
  public synchronized static String getUnRegContent(String p_page, String input, boolean isTemplateString, int inputAppID)
  {
    StringBuffer unregFidList = null;

    int clientLen = infoClient.length;
    boolean needHoldCount = true;

    if (p_page == null){
      return null;
    }

        Vector inputFidList;
            if (isTemplateString){
                inputFidList = getTemplate(input);
            }else{
                inputFidList = SMNUtil.getTokenizedString(input,",");
            }

    // App 69 is tracked only in pageInUseHash, never per app, so it skips the per-app removal. App
    // 79 shares app 6's per-app list.
    if (inputAppID != 69){

       	if (inputAppID == 79){
        	inputAppID = 6;
        }

         Vector pageFidList = (Vector) clientPageList[inputAppID].get(p_page);
         if (pageFidList != null && pageFidList.size()!=0){
           int inputFidLen = inputFidList.size();
           for (int i=0; i<inputFidLen; i++){
             String inputFid = (String)inputFidList.elementAt(i);
             int pageFidLen = pageFidList.size();
             // Scans from the end and removes only one matching entry per input field.
             for (int j = pageFidLen-1; j>=0; j--){
               String pageFid = (String)pageFidList.elementAt(j);
               if (pageFid!=null && inputFid!=null &&
                   pageFid.compareTo(inputFid)==0){
                   pageFidList.removeElementAt(j);
                   break;
               }
             }
           }

           if (pageFidList.size()>0){
              clientPageList[inputAppID].put(p_page, pageFidList);
           }else{
             clientPageList[inputAppID].remove(p_page);
                      }
                }else{
             // The caller had nothing registered here, so the C6 fallback below is suppressed. A
             // command is produced only if the page empties.
             needHoldCount = false;
             if (debugMode){
               writeLog("Invalid Unreg - no registered page for the app : "+inputAppID+" , page : "+p_page+" , fid list: "+inputFidList);
             }
           }
    }

    // Drops any input field that another app, apart from 69 and the caller, still holds on this
    // page, so only orphaned fields get unregistered. Every clientPageList slot must already hold
    // a Hashtable, or this throws.
    for (int appID=0; appID<clientLen; appID++){
      if (appID != inputAppID && appID!=69){
        if (clientPageList[appID].containsKey(p_page)){
          Vector pageFidList = (Vector) clientPageList[appID].get(p_page);
          int inputFidLen = inputFidList.size();
          int pageFidLen = pageFidList.size();
          for (int i=0; i<inputFidLen; i++){
            String inputFid = (String)inputFidList.elementAt(i);
            for (int j=0; j<pageFidLen; j++){
              String pageFid = (String)pageFidList.elementAt(j);
              if (pageFid!=null && inputFid!=null &&
                  pageFid.compareTo(inputFid)==0){
                // Removing shifts later elements left, so the length and index step back to
                // re-examine the element now at i.
                inputFidList.removeElementAt(i);
                inputFidLen --;
                i--;
                break;
              }
            }
          }
        }
      }
    }

    if (inputFidList.size()>0){
      Vector pageFidList = (Vector) pageInUseHash.get(p_page);
      if (pageFidList == null || pageFidList.isEmpty()){
        if (isDebugMode()){
          writeLog("Invalid Unreg - no registered page in use before. app : "+inputAppID+" , page : "+p_page+" , fid list: "+inputFidList);
        }
      }else{
        int inputFidLen = inputFidList.size();
        for (int i=0; i<inputFidLen; i++){
          String inputFid = (String)inputFidList.elementAt(i);
          int pageFidLen = pageFidList.size();
          for (int j=0; j<pageFidLen; j++){
            String pageFid = (String)pageFidList.elementAt(j);
            if (pageFid!=null && inputFid!=null &&
                pageFid.compareTo(inputFid)==0){
              pageFidList.removeElementAt(j);
              break;
            }
          }
        }

        if (pageFidList.isEmpty()){
          pageInUseHash.remove(p_page);

            if (usingDataProxy){
                //the page is now empty, so its remaining fids are unregistered
                unregFidList = new StringBuffer("C6=");
                unregFidList.append(p_page);
                unregFidList.append(",");
                unregFidList.append(SMNUtil.getCommaFormatString(inputFidList));
            }else{
                 // Without the data proxy, the whole page is released by name with no field list.
                 unregFidList = new StringBuffer("C2=");
                 unregFidList.append(p_page);
            }

        }else{
          pageInUseHash.put(p_page,pageFidList);
        }
      }
    }

    if (unregFidList==null){
        // The page is still in use by other fields, so only the orphaned fields are released.
        if (needHoldCount && inputFidList!=null && inputFidList.size()>0){
           unregFidList = new StringBuffer("C6=");
           unregFidList.append(p_page);
           unregFidList.append(",");
           unregFidList.append(SMNUtil.getCommaFormatString(inputFidList));
        }else{
           unregFidList = new StringBuffer("");
        }
    }

    return unregFidList.toString();
  }


   public static String getTemplateID(int appID){
      return dataSource.getTemplateID(appID);
  }

  public synchronized static String printTemplateListStr(){
    StringBuffer sb = new StringBuffer();
    Vector v = getAllTemplateID();
    int len = v.size();

    sb.append("==========TEMPLATE LIST==========\n");

    for(int i=0; i<len; i++){
        String templateID = (String) v.elementAt(i);
        String s = "ID["+templateID+"] - ";
        Vector fidList = getTemplate(templateID);
        s += fidList.toString();
        sb.append(s+"\n");
    }
    return sb.toString();
  }

  public synchronized static String printClientPageListStr(){
    StringBuffer sb = new StringBuffer();

    int clientLen = infoClient.length;
    sb.append("==========CLIENT PAGE LIST==========\n");

    for (int appID=0; appID<DataBridge.APPID_NAME.length; appID++){
      sb.append("Client: "+appID+" -- "+DataBridge.APPID_NAME[appID]+"\n");
      Enumeration e = clientPageList[appID].keys();
            while (e.hasMoreElements()){
                String page = (String)e.nextElement();
                StringBuffer s = new StringBuffer("Page : ");
                s.append(page);
                s.append(" - ");
                Vector v = (Vector) clientPageList[appID].get(page);
                if (v!=null && v.size()>0)
                  s.append(v);

                sb.append(s.toString()+"\n");
            }
            sb.append("\n");
    }

    return sb.toString();
  }

  public synchronized static void setWarrantPower(boolean inputPower){
    warrantPower = inputPower;
  }

  public static void changeTemplateForQSMBasic()
  {
      dataSource.changeTemplateForQSMBasic();
  }

  /**
   * The max-quota test runs first, so mode 2 wins when both quotas are reached. For example, with
   * free 100 and max 500, an accumulated 120 gives mode 1 and 500 gives mode 2. A free quota of -1
   * means mode 1 is never entered.
   */
  public static void checkSnapShotMode(){
  		int accumulated = getSnapshotAccumulatedQuota();
  		if (snapshotMaxQuota<=accumulated && snapshotQuotaLimited && isQuoteAvailable()){
  			snapshotFreeMode = false;
  			snapshotMode = 2;
  		}else if (snapshotFreeQuota<=accumulated && isQuoteAvailable() && snapshotFreeQuota!=-1){
  			snapshotFreeMode = false;
  			snapshotMode = 1;
  		}else{
  			snapshotFreeMode = true;
  			snapshotMode = 0;
  		}
  		
  }
  
  /**
   * Follows the current app id. App 2 and app 38 have fixed pages, and any other id uses
   * SingleStockII only when chinaQuotation is set.
   */
  public static void setMainPage(){
  	mainPage = getCurrentAppID();
  	switch(mainPage){
	  	case 2:
	  		swid = "SingleStock";
	  		break;
	  	case 38:
	  		swid = "SingleStockII";
	  		break;
	  	default:
	  		//for any other app id, use SingleStockII only in the china case.
	  		if (chinaQuotation){
	  			swid = "SingleStockII";
	  		}else{
	  			swid = "SingleStock";
	  		}
  	}
  }
  
  public static int getMainPage(){
 	 return mainPage;
  }

    /**
     * The array is copied but the Hashtables inside it are shared.
     */
    public static Hashtable[] getClientPageList(){
        return (Hashtable[])clientPageList.clone();
    }

  /**
   * Loads at most once. The flag stays set when the URL is null or parsing fails, so a later call
   * tries again.
   */
  public static synchronized void loadFontConfig(){
        if (fontConfigNotLoad){
            try {
                if (fontConfigURL != null){
                        InputStream tmp_is  = getURLConnection(fontConfigURL);
                        XMLConfigParser.parseXML(new InputSource((tmp_is)));
                        fontConfigNotLoad = false;
                }
            } catch (Exception e)
            {
                fontConfigNotLoad = true;
                e.printStackTrace();
            }
        }
    }

  /**
   * A supplied stream takes priority over the URL, but the URL is still recorded.
   */
  public static synchronized void loadColorConfig(String colorConfigURL, InputStream is){
      try {
          if (colorConfigURL != null){
        		  DataBridge.colorConfigURL = colorConfigURL;
                InputStream tmp_is;
                if (is == null){
                    tmp_is  = getURLConnection(colorConfigURL);
                }else{
                    tmp_is = is;
                }
                XMLConfigParser.parseXML(new InputSource((tmp_is)));
          }
      } catch (Exception e)
      {
          e.printStackTrace();
      }
  }

  public static synchronized void loadListConfig(String listConfigURL){
      try {
      	if (debugMode){
	    		writeLog("load list config from "+listConfigURL);
	    	}
          if (listConfigURL != null){
        	   DataBridge.listConfigURL = listConfigURL;
                    InputStream tmp_is  = getURLConnection(listConfigURL);
                    // Falls back to the bundled list config when the connection yields no stream.
                    if (tmp_is == null){
                        tmp_is = DataBridge.class.getClassLoader().getResourceAsStream("com/taltelin/smn/common/config/listConfig.xml");
                    }
                    XMLConfigParser.parseXML(new InputSource((tmp_is)));
            }
      } catch (Exception e)
      {
          e.printStackTrace();
      }
  }
  
         public static synchronized void loadWorldConfig(String inputURL){
			      	try {
			      	if (debugMode){
				    		writeLog("load world config from "+inputURL);
				    	}
			          if (inputURL != null){
			        	   DataBridge.worldConfigURL = inputURL;
			        		InputStream tmp_is  = getURLConnection(inputURL);
			            if (tmp_is == null){
			        			tmp_is = DataBridge.class.getClassLoader().getResourceAsStream("com/taltelin/smn/common/config/worldConfig.txt");
			           	}
						InputStreamReader tmp_isr = new InputStreamReader(tmp_is);
						BufferedReader bufferedReader = new BufferedReader(tmp_isr);
						String tmp_str;	
								
						// Only the first line is read, expected as "name=A,B,C", which gives
						// {"A","B","C"}. A line without '=' throws inside the try, so worldIndices
						// keeps its previous value.
						if ((tmp_str=bufferedReader.readLine()) != null){
							String content = tmp_str.split("=")[1];
							worldIndices = content.split(",");
						}
			            }
			      } catch (Exception e)
			      {
			          e.printStackTrace();
			      }
				
		}    

    
    public static synchronized void loadChartConfig(String url) {
        try {
            String[] properties = new String[2];

            if (debugMode && showChartConfig) {
                writeLog("loadChartConfig - chartConfigURL : " + url);
            }

            if (url != null) {
                InputStream tmp_is = url2InputStream(url);
                //Fall back to the chartConfig.txt bundled in the jar
                if (tmp_is == null) {
                    tmp_is = DataBridge.class.getClassLoader().getResourceAsStream("com/taltelin/smn/common/config/chartConfig.txt");
                }
                // The reader uses the platform default charset, not encoding. A missing bundled
                // resource leaves tmp_is null, so the constructor throws and the catch below
                // handles it.
                InputStreamReader tmp_isr = new InputStreamReader(tmp_is);
                BufferedReader bufferedReader = new BufferedReader(tmp_isr);


                String tmp_str;
                // Only the first line of the file is read, and its entries are separated by '!'.
                if ((tmp_str = bufferedReader.readLine()) != null) {
                    writeLog("chartConfig.txt: " + tmp_str);
                    String[] parts = tmp_str.split("!");
                    for (int i = 0; i < parts.length; i++) {
                        try {
                            String trimmed = parts[i].trim();
                            // indexOf also matches "delayIndices.supported", so that entry writes
                            // properties[0] too. properties[0] keeps whichever of the two comes
                            // last on the line.
                            if (trimmed.indexOf("indices.supported") != -1) {
                                properties[0] = trimmed.substring(trimmed.indexOf("=") + 1);
                            }
                            if (trimmed.indexOf("delayIndices.supported") != -1) {
                                properties[1] = trimmed.substring(trimmed.indexOf("=") + 1);
                            }
                        } catch (Exception e) {
                            writeLog("fail :" + e);
                        }
                    }
                    // chartConfig is replaced only when both values were found; otherwise the
                    // value from an earlier call stays.
                    if (properties[0] != null && properties[1] != null) {
                        writeLog("DataBridge.chartConfig is set");
                        chartConfig = properties;
                    }
                }
            }

            if (chartConfig != null) {
                // A URL ending "chartConfig.txt" becomes its prefix plus "chart_en_US.txt",
                // "chart_zh_TW.txt" and "chart_zh_CN.txt". If url is null but an older chartConfig
                // is set, replace throws, and the catch below skips notifyAllChart.
                String preFix = url.replace("Config.txt", "");
                String[] suffix = {"_en_US.txt", "_zh_TW.txt", "_zh_CN.txt"};
                for (int i = 0; i < 3; i++) {
                    String chartLabelUrl = preFix + suffix[i];
                    InputStream tmp_is = url2InputStream(chartLabelUrl);
                    //Fall back to the chart label file bundled in the jar
                    if (tmp_is == null) {
                        tmp_is = DataBridge.class.getClassLoader().getResourceAsStream("com/taltelin/smn/common/config/chart" + suffix[i]);
                    }
                    InputStreamReader tmp_isr = new InputStreamReader(tmp_is);
                    BufferedReader bufferedReader = new BufferedReader(tmp_isr);

                    String tmp_str;
                    if ((tmp_str = bufferedReader.readLine()) != null) {
                        if (debugMode && showChartConfig) {
                            writeLog("chart" + suffix[i] + ": " + tmp_str);
                        }
                        tmp_str = tmp_str.replace("!", "\r\n");
                        // Slot order follows suffix: 0 en_US, 1 zh_TW, 2 zh_CN. Each '!' becomes
                        // CRLF, so one stored line holds several label lines.
                        chartResourceStrings[i] = tmp_str;
                    }
                }
            }
            notifyAllChart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void loadMainMenu(String url) {
        try {
            if (debugMode) {
                writeLog("load main menu from " + url);
            }

            if(url != null) {
                mainMenuURL = url;
                
                InputStream tmp_is = getURLConnection(url);
                if (tmp_is == null) {
                    tmp_is = DataBridge.class.getClassLoader().getResourceAsStream("com/taltelin/smn/common/config/newsMenuConfig.xml");
                }
                XMLConfigParser.parseXML(new InputSource(tmp_is));
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static synchronized void loadNewsMenu(String url) {
        try {
            if (debugMode) {
                writeLog("load news menu from " + url);
            }

            if(url != null) {
                newsMenuURL = url;
                
                InputStream tmp_is = getURLConnection(url);
                if (tmp_is == null) {
                    tmp_is = DataBridge.class.getClassLoader().getResourceAsStream("com/taltelin/smn/common/config/newsMenuConfig.xml");
                }
                XMLConfigParser.parseXML(new InputSource(tmp_is));
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static synchronized void loadNewsCodeRelationship(String url) {
        try {
            if (debugMode) {
                writeLog("load news code relationship from " + url);
            }

            if(url != null) {
                newsCodeRelationshipURL = url;
                
                InputStream tmp_is = getURLConnection(url);
                // There is no bundled fallback here, so a failed fetch parses nothing.
                if (tmp_is != null) {
                    XMLConfigParser.parseXML(new InputSource(tmp_is));
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static synchronized void loadWSInitParams(String url) {
        try {
            if (debugMode) {
                writeLog("load WS Init parameters from " + url);
            }

            if(url != null) {
                
                wsInitParamsURL = url;
                
                InputStream tmp_is = getURLConnection(url);
                if (tmp_is == null) {
                    tmp_is = DataBridge.class.getClassLoader().getResourceAsStream("com/taltelin/smn/common/config/globalSettings.txt");
                }
                InputStreamReader tmp_isr = new InputStreamReader(tmp_is);
                BufferedReader bufferedReader = new BufferedReader(tmp_isr);
                String tmp_str = bufferedReader.readLine();
                //Each line: appID=key|value^key|value...
                while (tmp_str != null && tmp_str.length() > 0) {
                    // A line without '=' makes substring(0, -1) throw and ends the load.
                    String appID = tmp_str.substring(0, tmp_str.indexOf("="));

                    String paramsTmpStr = tmp_str.substring(tmp_str.indexOf("=") + 1);
                    java.util.StringTokenizer paramsTmpStrTokenizer = new java.util.StringTokenizer(paramsTmpStr, "^");

                    java.util.HashMap paramMap = new java.util.HashMap();

                    while (paramsTmpStrTokenizer.hasMoreTokens()) {
                        String paramTmpStr = paramsTmpStrTokenizer.nextToken();

                        java.util.StringTokenizer paramTmpStrTokenizer = new java.util.StringTokenizer(paramTmpStr, "|");
                        while (paramTmpStrTokenizer.hasMoreTokens()) {
                            String key = paramTmpStrTokenizer.nextToken();
                            // An odd number of tokens in a pair makes nextToken throw, and the
                            // catch below ends the load while keeping the apps already stored.
                            String value = paramTmpStrTokenizer.nextToken();

                            paramMap.put(key.toLowerCase(), value);
                        }
                    }

                    // A repeated appID replaces its earlier map; a repeated key within a line
                    // keeps its last value.
                    Resources.wsInitParamsMap.put(appID, paramMap);

                    tmp_str = bufferedReader.readLine();
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            writeLog("loadWSInitParams with error : " + e);
        }

    }

    public static void reloadAppConfig() {
        if (LPManager_2 != null) {
            loadLPIconMappingFile(3);
            // This local shadows the static infoClient array for the rest of the method.
            IInfoClient infoClient = DataBridge.getInfoClient(53);
            if (infoClient != null) {
                // Each cast and update has its own try, so a failure in one panel does not stop
                // the others or requestTopicCode.
                try {
                    ((LPPanel) infoClient).updateIssuerLogo();
                } catch (Exception e) {
                    writeLog("reload App Config for LPPanel failed");
                    e.printStackTrace();
                }
            }
            infoClient = DataBridge.getInfoClient(54);
            if (infoClient != null) {
                try {
                    ((LPPanel) infoClient).updateIssuerLogo();
                } catch (Exception e) {
                    writeLog("reload App Config for LPPanel_Popup failed");
                    e.printStackTrace();
                }
            }
            infoClient = DataBridge.getInfoClient(57);
            if (infoClient != null) {
                try {
                    ((LPPageLite) infoClient).updateIssuerLogo();
                } catch (Exception e) {
                    writeLog("reload App Config for LPPageLite failed");
                    e.printStackTrace();
                }
            }
            LPManager_2.requestTopicCode();
        }
        if (dropDownManager != null) {
            loadListConfig(listConfigURL);
            dropDownManager.loadListConfig();
            // In snapshot mode the current pages are not rechecked.
            if (!snapshot) {
                int[] appID = {94, 25, 7, 30, 17, 45, 4, 48};
                for (int i = 0; i < appID.length; i++) {
                    IInfoClient infoClient = DataBridge.getInfoClient(appID[i]);
                    if (infoClient != null) {
                        try {
                            boolean found = false;
                            String currentRIC;
                            switch (appID[i]) {
                                case 4:
                                case 45:
                                    if (DropDownListConstants.TOPRANKING_PAGE_LIST != null) {
                                        currentRIC = getCurrentPage(appID[i]);
                                        for (int j = 0; j < DropDownListConstants.TOPRANKING_PAGE_LIST.length; j++) {
                                            // A null current page counts as found; otherwise
                                            // column 4 of some row must equal it. A null or empty
                                            // list leaves found false.
                                            if (currentRIC == null || currentRIC.equals(DropDownListConstants.TOPRANKING_PAGE_LIST[j][4])) {
                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case 7:
                                case 25:
                                case 94:
                                    ((WarrantSummaryWarrantPowerApplet) infoClient).loadListConfig();
                                    if (DropDownListConstants.WARRANT_RIC != null) {
                                        currentRIC = getCurrentPage(appID[i]);
                                        for (int j = 0; j < DropDownListConstants.WARRANT_RIC.length; j++) {
                                            if (currentRIC == null || currentRIC.equals(DropDownListConstants.WARRANT_RIC[j])) {
                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case 17:
                                case 30:
                                    if (DropDownListConstants.INDEX_RIC_TABLE != null) {
                                        currentRIC = getCurrentPage(appID[i]);
                                        for (int j = 0; j < DropDownListConstants.INDEX_RIC_TABLE.length; j++) {
                                            if (currentRIC == null || currentRIC.equals(DropDownListConstants.INDEX_RIC_TABLE[j][4])) {
                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case 48:
                                    String[][] dropdownlist = dropDownManager.getFutureList();
                                    if (dropdownlist != null) {
                                        currentRIC = getCurrentPage(appID[i]);
                                        for (int j = 0; j < dropdownlist.length; j++) {
                                            if (currentRIC == null || currentRIC.equals(dropdownlist[j][4])) {
                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                            }
                            if (found) {
                                infoClient.setLocale(WorkbenchManager.id_Locale);
                            } else {
                                // Called once per app whose page is not in its list, so several
                                // misses make several calls.
                                setWorkSpaceByType("1", "1");
                            }
                        } catch (Exception e) {
                            writeLog("reload App Config failed for appid=" + appID[i]);
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets the anonymous action reach the connection through a field rather than a captured local.
     */
    public static abstract class CPrivilegedAction implements PrivilegedAction {

        URLConnection httpConn;

        public CPrivilegedAction(URLConnection urlc) {
            this.httpConn = urlc;
        }
    }

    public static InputStream getURLConnection(String url) throws Exception {
        // A malformed URL throws to the caller; every later failure returns null instead.
        URL update_url = new URL(url);
        try {
            URLConnection httpConn = null;
            httpConn = update_url.openConnection();
            httpConn.setAllowUserInteraction(true);
            httpConn.setUseCaches(false);
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.connect();
            // getInputStream runs inside doPrivileged. An IOException there is printed and also
            // yields null.
            InputStream tmp_is = (InputStream) AccessController.doPrivileged(new CPrivilegedAction(httpConn) {

                public Object run() {
                    try {
                        return this.httpConn.getInputStream();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return null;
                    }
                }
            });

            return tmp_is;
        } catch (Exception e) {
            return null;
        }
    }

    private static void extractSeqNo(byte[] contentbuffer, int sPacketLen) throws Exception {
        //Step1 : Checking Msg Code 
        //Step2 : Checking seqNo.
        //Step3 : Dispatched Msg to Corresponded process unit
        int pos = 1;

        // content keeps byte 0 and drops the last byte of the packet, unlike sMsgType, which
        // starts at byte 1.
        String content = new String(contentbuffer, pos - 1, sPacketLen - 1, encoding);

        // 44 is the comma. The message code is the decimal digits from byte 1 up to the first
        // comma, so a non-numeric code throws NumberFormatException to the caller.
        while (pos < sPacketLen && contentbuffer[pos] != 44) {
            pos++;
        }
        String sMsgType = new String(contentbuffer, 1, pos - 1, "Big5");
        short iMsgCode = Short.parseShort(sMsgType, 10);

        while (pos < sPacketLen && contentbuffer[pos] != '=') {
            pos++;
        }

        // If no '=' is found, pos equals sPacketLen and the size is -1, so this throws
        // NegativeArraySizeException to the caller.
        byte[] msgBody = new byte[sPacketLen - pos - 1];
        for (int i = pos + 1; i < sPacketLen; i++) {
            msgBody[i - (pos + 1)] = contentbuffer[i];
        }

        // Only codes 14 and 31 are dispatched; every other code is dropped without a log.
        switch (iMsgCode) {
            case 14:
            case 31:
                int commaDelimiterIndex = content.indexOf((int) ',');
                int equalDelimiterIndex = content.indexOf((int) '=');

                String stsSeqNo = null;
                if (commaDelimiterIndex > 0 && equalDelimiterIndex > 0) {
                    // The +2 skips the comma and the one character after it, so for content
                    // "…31,x123=…" the sequence number is "123". Without a comma or '=', stsSeqNo
                    // stays null and parseLong throws, which is caught below.
                    stsSeqNo = content.substring(commaDelimiterIndex + 2, equalDelimiterIndex);
                }
                try {
                    long msgSeqNo = Long.parseLong(stsSeqNo);
                    Vector quoteList = getQuoteList(Long.parseLong(stsSeqNo));
                    // A number no app registered (the LP page's W/C rankings, which code 31 feeds
                    // to slot 51 directly) is passed over.
                    if (quoteList == null) break;
                    int workspaceID = ((Integer) quoteList.elementAt(0)).intValue();
                    int quoteType = ((Integer) quoteList.elementAt(1)).intValue();
                    quoteCounting(quoteType);

                    // 83–85, 86 and 88 send the whole packet to every slot of the matching
                    // multi-stock array. Any other ID indexes infoClient directly and must lie in
                    // 0..100; otherwise the out-of-bounds exception is caught below and the
                    // sequence number is not removed.
                    if (workspaceID == 83 || workspaceID == 84 || workspaceID == 85) {
                        for (int i = 0; i < 5; i++) {
                            if (infoClient_4Stock[i] != null) {
                                try {
                                    // Each client's failure is caught on its own, so the other
                                    // clients still receive the packet and removeSeqNoInUse still
                                    // runs.
                                    infoClient_4Stock[i].extractInfo(contentbuffer, sPacketLen);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (workspaceID == 86) {
                        for (int i = 0; i < 9; i++) {
                            if (infoClient_8Stock[i] != null) {
                                try {
                                    infoClient_8Stock[i].extractInfo(contentbuffer, sPacketLen);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    } else if (workspaceID == 88) {
                        for (int i = 0; i < 26; i++) {
                            if (infoClient_25Stock[i] != null) {
                                try {
                                    infoClient_25Stock[i].extractInfo(contentbuffer, sPacketLen);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (infoClient[workspaceID] != null) {
                            try {
                                infoClient[workspaceID].extractInfo(contentbuffer, sPacketLen);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached only if the lookup and dispatch did not throw; a failure before this
                    // leaves the sequence number in place.
                    removeSeqNoInUse(msgSeqNo, workspaceID, quoteType);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    private synchronized static boolean decodeMsgBodyAndLoadData(byte[] msgBody) {
        int startpos = 0;
        int iParseRicState = 0;
        byte[] SegmentArray;
        String pageNo = "";
        boolean snapshotIsCounting = true;
        try {
            //Segments are separated by byte 27; the first one holds the page number
            while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 27)) != null) {
                // The +1 steps over the separator byte itself.
                startpos += SegmentArray.length + 1;

                switch (iParseRicState) {
                    case 0:
                        pageNo = GetStringFromByteBuffer(SegmentArray);
                        // Checked before every segment, so a pending chart request in snapshot
                        // mode aborts parsing with false.
                        if (snapshot && requestChart) {
                            return false;
                        }
                        if (pageNo == null) {
                            return false;
                        }
                        iParseRicState++;
                        break;
                    default:
                        if (snapshot && requestChart) {
                            return false;
                        }
                        // Only the last parsed segment decides the return value; an earlier false
                        // is overwritten by a later true.
                        snapshotIsCounting = parseFidDataFromByteArray(SegmentArray, pageNo);
                        break;
                }
            }
            // Bytes after the last 27 are parsed only when at least one separator was seen, so a
            // body with no 27 returns true without parsing anything. A trailing 27 leaves an empty
            // tail, which has no 28 and so makes the result false.
            if (iParseRicState > 0) {
                SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
                if (SegmentArray != null) {
                    snapshotIsCounting = parseFidDataFromByteArray(SegmentArray, pageNo);
                }
            }

            if (debugMode) {
                writeLog("snapshotIsCounting : " + snapshotIsCounting);
            }

            if (snapshotIsCounting) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            writeLog("Parse Ric data error");
            e.printStackTrace();
            return false;
        }
    }

    private static boolean parseFidDataFromByteArray(byte[] InFidArray, String pageno) {
        int startpos = 0;
        int iParseRicState = 0;
        byte[] SegmentArray;
        try {
            // The FID is the bytes before the first 28. No 28, a decode failure or one of the
            // listed FIDs gives false. Bytes after the FID are not examined.
            if ((SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte) 28)) == null) {
                return false;
            }
            startpos += SegmentArray.length + 1;
            short sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length)[0];
            if (sfid == 1403 || sfid == 425 || sfid == 1800) {
                return false;
            }

        } catch (Exception e) {
            writeLog("Parse Fid data error");
            return false;
        }
        return true;
    }

    //Decodes a compressed value of up to three bytes; returns the value and the end position
    public static short[] BKQDecoder(byte[] InByteArray, int startPos, int nszBkQSize) throws Exception {
        int i = startPos;
        int iEndPos = startPos + nszBkQSize;
        short nValue = 0;

        // A zero or negative size throws rather than returning 0.
        if (nszBkQSize > 0) {
            DataInputStream ds = new DataInputStream(new ByteArrayInputStream(clonebyteArray(InByteArray, i, nszBkQSize)));
            int InValue = (int) ds.readUnsignedByte();
            if (32 <= InValue && InValue <= 127) {
                // First byte 32..127 maps to 0..95, 170..173 to 96..99 and 177..245 to -1..-69;
                // 176 and any other byte throw. Example: byte 37 gives 5.
                nValue = new Integer(InValue - 32).shortValue();
                i++;
            } else if (170 <= InValue && InValue <= 173) {
                nValue = new Integer(InValue - 74).shortValue();
                i++;
            } else if (176 < InValue && InValue <= 245) {
                nValue = new Integer(-(InValue - 176)).shortValue();
                i++;
            } else if (160 < InValue && InValue <= 169) {
                nValue = new Integer(InValue - 160).shortValue();
                nValue *= 10000;
                i++;
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            } else {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            }
            if (iEndPos < i) {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            } else if (iEndPos == i) {
                return new short[]{nValue, (short) i};
            }


            // A second byte in 32..127 or 170..173 adds its value times 100. Any other byte ends
            // the value without being consumed, so bytes 37,34 give 205 with end position start+2,
            // and bytes 37,10 give 5 with end position start+1.
            InValue = (int) ds.readUnsignedByte();
            if (32 <= InValue && InValue <= 127) {
                nValue += (new Integer(InValue - 32).shortValue() * 100);
                i++;
            } else if (170 <= InValue && InValue <= 173) {
                nValue += (new Integer(InValue - 74).shortValue() * 100);
                i++;
            } else if (160 < InValue && InValue <= 169) {
                nValue += (new Integer(InValue - 160).shortValue() * 10000);
                i++;
                throw new Exception("Compression Scheme: Unknown BCD range ");
            } else {
                return new short[]{nValue, (short) i};
            }
            if (iEndPos < i) {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            } else if (iEndPos == i) {
                return new short[]{nValue, (short) i};
            }

            InValue = (int) ds.readUnsignedByte();
            if (160 < InValue && InValue <= 169) {
                // A third byte in 161..169 adds 10000..90000. The += narrows to short, so totals
                // above 32767 wrap to negative. Any other third byte adds nothing.
                nValue += (new Integer(InValue - 160).shortValue() * 10000);
            }
        } else {
            throw new Exception("Compression Scheme: Unknown BCD range  ");
        }

        return new short[]{nValue, (short) i};
    }

    /**
     * Returns the index of the first srhChar in [startPos, bufferlen), or -1.
     */
    protected static int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar, int bufferlen) {
        int pos = startPos;
        while (pos < bufferlen && InbufferArray[pos] != srhChar) {
            pos++;
        }
        if (pos >= bufferlen) {
            return -1;
        } else {
            return pos;
        }
    }

    protected static byte[] clonebyteArray(byte[] src, int startpos, int len) {
        try {
            // If the range runs past the end of src, the stream stops at the end and the rest of
            // destArray stays zero. A negative len throws and returns null.
            ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
            byte[] destArray = new byte[len];
            bi.read(destArray);
            return destArray;
        } catch (Exception e) {
            return null;
        }
    }

    protected static byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
        try {
            // Returns the bytes from startpos up to, but not including, the separator. A separator
            // at startpos gives an empty array; null means no separator or an error.
            int pos = Srhbyte(src, startpos, Srhchr, src.length);

            if (pos == -1) {
                return null;
            }
            int len = pos - startpos;
            ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
            byte[] destArray = new byte[len];
            bi.read(destArray);
            return destArray;
        } catch (Exception e) {
            return null;
        }
    }

    public static String GetStringFromByteBuffer(byte[] InbufferArray) throws Exception {
        return (GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length, encoding));
    }
  

  /**
   * Only types 2 and 4 are counted. Any other type is ignored.
   */
  private static void quoteCounting(int quoteType) {
    if (quoteType == 2) {
      incrementAccumulatedQuota2();
    } else if (quoteType == 4) {
      incrementAccumulatedQuota4();
    }
  }
  
  /*
   * getQuoteType() returns the quote type counted for the given app source in
   * snapshot mode (2 or 4), or -1 when it is not counted or not in snapshot mode.
   * When no template ID is supplied, -1 is used.
   */
  public static int getQuoteType(int appid) {
    return getQuoteType(appid, -1);
  }

  public static int getQuoteType(int appid, int templateId) {
    int quoteType = -1;
    // Outside snapshot mode the result is always -1.
    if (snapshot) {
      switch (appid) {
      case 2:
        quoteType = 4;
        break;
      case 10:
        quoteType = 4;
        break;
      case 11:
        quoteType = 4;
        break;
      case 37:
        quoteType = 2;
        break;
      case 38:
        quoteType = 4;
        break;
      case 13:
        // For apps 13 and 93, only the configured template ID is counted. A non-numeric configured
        // ID makes parseInt throw out of this method.
        if (templateId == Integer.parseInt(dataSource.getTemplateID(appid))) {
          quoteType = 2;
        }
        break;
      case 12:
        quoteType = 2;
        break;
      case 93:
        if (templateId == Integer.parseInt(dataSource.getTemplateID(appid))) {
          quoteType = 2;
        }
        break;
      default:
        break;
      }
    }
    
    return quoteType;
  }
  

  protected static String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len) throws Exception {
    return GetStringFromByteBuffer(InbufferArray, startpos, len);
  }

  protected static String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len, String encode) throws Exception {
    InputStreamReader inReader = new InputStreamReader(
        new ByteArrayInputStream(InbufferArray, startpos, len),
        encode);
    char[] charArray = new char[len];
    len = inReader.read(charArray, 0, len);
    return new String(charArray, 0, Math.max(len, 0));
  }

  public static String getFirstPageNo() {
    return firstPageNo;
  }
  
  public static void setFirstPageNo(String pageNo) {
    firstPageNo = pageNo;
  }
 
  /**
   * For example, "/600000.SS1" gives "600000" and "000001." gives "000001". Every "/" is removed,
   * not only a leading one.
   */
  public static synchronized String removePagePrefixSuffix(String inPageWithSuffix) {
    if(inPageWithSuffix != null) {
      String resultSTring = inPageWithSuffix.replace(".HK", "");
      resultSTring = resultSTring.replace(".SS1", "");
      resultSTring = resultSTring.replace(".SZ1", "");
      resultSTring = resultSTring.replace(".SS1", "");
      resultSTring = resultSTring.replace(".SZ1", "");
      resultSTring = resultSTring.replace("/", "");
      resultSTring = resultSTring.replace("/", "");
      if(resultSTring.endsWith(".1")) {
        resultSTring = resultSTring.replace(".1", "");
      }
      if(resultSTring.endsWith(".")) {
        resultSTring = resultSTring.replace(".", "");
      }
      return resultSTring;
    }else {
      return inPageWithSuffix;
    }
  }
  
  public static synchronized String trimSuffixFromPageNo(String pageNo){
    if(pageNo != null && !pageNo.trim().equalsIgnoreCase("")) {
      String pageNoWithoutSuffix;
      // delay pages (/xxx.SS1, /xxx.SZ1) get the prefix "/" replaced by "1"
      if(pageNo.indexOf(".HK") >= 0) {
        pageNoWithoutSuffix = pageNo.substring(0, pageNo.indexOf(".HK"));
      }
      else if(pageNo.indexOf(".SS1") >= 0 && pageNo.indexOf("/") >= 0) {
        // "/600000.SS1" becomes "1600000", the delay page number.
        pageNoWithoutSuffix = "1" + pageNo.substring(pageNo.indexOf("/") + 1, pageNo.indexOf(".SS1"));
      }
      else if(pageNo.indexOf(".SZ1") >= 0 && pageNo.indexOf("/") >= 0) {
        pageNoWithoutSuffix = "1" + pageNo.substring(pageNo.indexOf("/") + 1, pageNo.indexOf(".SZ1"));
      }
      else if(pageNo.indexOf(".SZ1") >= 0) {
        pageNoWithoutSuffix = pageNo.substring(0, pageNo.indexOf(".SZ1"));
      }
      else if(pageNo.indexOf(".SS1") >= 0) {
        pageNoWithoutSuffix = pageNo.substring(0, pageNo.indexOf(".SS1"));
      }
      else {
        pageNoWithoutSuffix = pageNo;
      }
      
      return pageNoWithoutSuffix;
    }else {
      return "";
    }
  }

  
  public static boolean isChinaStock(String regPage){
    if(regPage == "" || regPage == null){
      return false;
    }
    
    String val = getMarketFromPage(regPage);
    
    // Only the real-time markets count here. "SS_Delay" and "SZ_Delay" return false.
    if (val.equalsIgnoreCase("SS")){
      return true;
    }
    
    if (val.equalsIgnoreCase("SZ")){
      return true;
    }
    
    return false;
  }
  
  
  public static boolean isDelayChinaStock(String regPage){
    if(regPage == "" || regPage == null){
      return false;
    }
    
    String val = getMarketFromPage(regPage);
    
    if (val.equalsIgnoreCase("SS_Delay")){
      return true;
    }
    
    if (val.equalsIgnoreCase("SZ_Delay")){
      return true;
    }
    
    return false;
  }

  public static boolean isDelayChinaStockValidPackage(String regPage){
    if(regPage == "" || regPage == null){
      return false;
    }
    
    String val = getMarketFromPage(regPage);
    
    // A delay page is valid only when its market's delay flag is enabled.
    if (val.equalsIgnoreCase("SS_Delay") && enableSSEInfoDelay){
      return true;
    }
    
    if (val.equalsIgnoreCase("SZ_Delay") && enableSZSEInfoDelay){
      return true;
    }
    
    return false;
  }
  
  
  public static boolean isDelayMode(){
    boolean isDelay;
  
    // All four conditions must hold. Turning off snapshotQuotaLimited disables delay mode even
    // when the remaining count is zero or below.
    isDelay = snapshot && isQuoteAvailable() && getSnapshotClickCountFromMax() <= 0 && snapshotQuotaLimited;
    
    return isDelay;
  }
  
  public static String parsePageBeforeRequest(String regPage){
    // in delay mode, .HK pages are requested with the delay prefix
    if (regPage != null && regPage.endsWith(".HK") && isDelayMode()){
      try{
        // A page that is not numeric after stripping keeps its original form. For example, "5.HK"
        // parses to 5 before the delay prefix is added.
        int page = Integer.parseInt(removePagePrefixSuffix(regPage));
        String returnRegPage = addPageDelayPrefix(page) + ".HK";
        return returnRegPage;
      }catch(Exception e){
        return regPage;
      }
    }
      
    return regPage;
  }
  
  public static String addPageDelayPrefix(int inPage){
    // pad the page number to 4 digits
    return "/" + Formatter.packSpaceAtFront(Integer.toString(inPage), 4, '0');
  }
  
  public static synchronized String getStockRicnameFromPageNo(String regPage){
    String iRic = regPage;
    
    if(regPage == null){
      return null;
    }
    
    // The grey-market conversion takes precedence: any change it makes is returned as is.
    String temp = convertPhillipMartGreyMarketData(regPage);
    if (!regPage.equals(temp)){
      return temp;
    }
    
    // input is /166013.SS1 or something
    // keep it or convert to /166013.HK
    if(regPage.endsWith(".SS1") && regPage.startsWith("/")){
      if(enableSSEInfoDelay){
        return regPage;
      }

      // The text up to the first dot keeps the leading "/", so "/600000.SS1" becomes "/600000.HK".
      return regPage.substring(0, regPage.indexOf(".")) + ".HK";
    }

    // input is /166013.SZ1 or something
    // keep it or convert to .HK
    if(regPage.endsWith(".SZ1") && regPage.startsWith("/")){
      if(enableSZSEInfoDelay){
        return regPage;
      }
      
      return regPage.substring(0, regPage.indexOf(".")) + ".HK";
    }
    
    // input is 166013.SS1 or something
    // keep it or convert to .HK
    if(regPage.endsWith(".SS1")){
      if(enableSSEInfoRealTime){
        return regPage;
      }
      
      return regPage.substring(0, regPage.indexOf(".")) + ".HK";
    }

    // input is 166013.SZ1 or something
    // keep it or convert to .HK
    if(regPage.endsWith(".SZ1")){
      if(enableSZSEInfoRealTime){
        return regPage;
      }
      
      return regPage.substring(0, regPage.indexOf(".")) + ".HK";
    }

    // input is 166013.HK or 18.HK or something
    if(regPage.endsWith(".HK")){
      iRic = regPage;
      return iRic;
    }
    
    // input ends with .1 (SS stock) or . (SZ stock)
    if(regPage.endsWith(".1")){
      String page = regPage.substring(0, regPage.lastIndexOf(".1"));
      // A 7-digit page with a leading 1 is the delay form. "1600000.1" gives "/600000.SS1", while
      // "600000.1" gives "600000.SS1".
      if(page.length() == 7){
        if(page.startsWith("1")){
          page = page.substring(1);
        }
        
        if(enableSSEInfoDelay){
          return "/" + page + ".SS1";
        }
        return "/" + page + ".HK";
      }else {
        if(enableSSEInfoRealTime){
          return page + ".SS1";
        }else
          return page + ".HK";
      }
    }
    if(regPage.endsWith(".")){
      String page = regPage.substring(0, regPage.lastIndexOf("."));
      if(page.length() == 7){
        if(page.startsWith("1")){
          page = page.substring(1);
        }
        
        if(enableSZSEInfoDelay){
          // SZSE stock pagenum remove lead zero
          page = removeLeadingZeroForPageNo(page);
          return "/" + page + ".SZ1";
        }else
          return "/" + page + ".HK";
      }else{
        if(enableSZSEInfoRealTime){
          return page + ".SZ1";
        }else
          return page + ".HK";
      }
    }
    
    // Going through int drops leading zeros, so "000005" is looked up as 5.
    if(isInteger(regPage)){
      return getStockRicnameFromPageNo(Integer.valueOf(regPage).intValue());
    }
    
    // untouched
    return regPage;
  }
  
  
  public static synchronized String getStockRicnameFromPageNo(int regPage){
    String sRic;
    sRic = String.valueOf(regPage);
    
    // For example, 1600000 becomes "/600000.SS1" with SSE delay on, and 1000001 becomes "/1.SZ1"
    // with SZSE delay on. Pages in no range become ".HK". An unmatched market name leaves the bare
    // number.
    String market = getMarketFromPage(sRic);
    if(market.equalsIgnoreCase("SS_Delay")){
      // mark as SSE stock
      if(enableSSEInfoDelay){ 
        sRic = "/" + sRic.substring(1) + ".SS1";
      }else{
        sRic = "/" + sRic.substring(1) + ".HK"; 
      }
    }else if(market.equalsIgnoreCase("SZ_Delay")){
      if(enableSZSEInfoDelay){
        // SZSE stock pagenum remove lead zero
        sRic = removeLeadingZeroForPageNo(sRic.substring(1));
        sRic = "/" + sRic + ".SZ1";
      }else{
        sRic = "/" + sRic.substring(1) + ".HK";
      }
    }else if(market.equalsIgnoreCase("SS")){
      if(enableSSEInfoRealTime){
        sRic = sRic + ".SS1";
      }else{
        sRic = sRic + ".HK";        
      }
    }else if(market.equalsIgnoreCase("SZ")){
      if(enableSZSEInfoRealTime){
        sRic = sRic + ".SZ1";
      }else{
        sRic = sRic + ".HK";
      }
    }else if(market.equalsIgnoreCase("HK")){
      sRic = sRic + ".HK";
    }
    return sRic;
  }
      
  public static synchronized String getMarketFromPage(String regPage){
    try{
      // 1. Known suffixes decide the market directly.
      // 2. Otherwise the page number ranges or the .1 / . input suffix decide it.
      // 3. Pages that match nothing are HK. Empty input gives "".
      if(regPage == null || regPage.trim().equalsIgnoreCase("")){
        return "";
      }
      
      // The order matters: the "/" delay forms must be checked before the plain ".SS1"/".SZ1"
      // tests, since both end the same way. The ".O", ".N" and ".HK" results keep their dot, so
      // they never equal the "HK" returned further down.
      if(regPage.endsWith(".SS1") && regPage.startsWith("/")){
        return "SS_Delay";
      }else if(regPage.endsWith(".SZ1") && regPage.startsWith("/")){
        return "SZ_Delay";
      }else if(regPage.endsWith(".SZ1")){
        return "SZ";
      }else if(regPage.endsWith(".SS1")){
        return "SS";
      }else if(regPage.endsWith(".O")){
        return ".O";// NASDAQ
      }else if(regPage.endsWith(".N")){// NYSE ".N"
        return ".N";
      }else if(regPage.endsWith(".HK")){
        return ".HK";
      }
      
      regPage = trimSuffixFromPageNo(regPage);        
      boolean notHK = false;
      // A page that does not parse stays 1, which lies in no range below, so non-numeric input
      // ends up as "HK".
      int page = 1;
      
      if(!regPage.endsWith(".1") && !regPage.endsWith(".")){
        try{
          page = Integer.parseInt(regPage);
        }catch(Exception e){
        }
        
        // Each start array pairs with its end array by index, with both bounds inclusive. For
        // example, 300750 gives "SZ" and 1600000 gives "SS_Delay".
        for (int i = 0; i < Unique_SS_SharesRealTimeStartPageNo.length; i ++) {
          int startValue = Unique_SS_SharesRealTimeStartPageNo[i];
          int endValue = Unique_SS_SharesRealTimeEndPageNo[i];
          if ((page >= startValue) && (page <= endValue)) {
            return "SS";
          }
        }
        for (int i = 0; i < Unique_SS_SharesDelayStartPageNo.length; i ++) {
          int startValue = Unique_SS_SharesDelayStartPageNo[i];
          int endValue = Unique_SS_SharesDelayEndPageNo[i];
          if ((page >= startValue) && (page <= endValue)) {
            return "SS_Delay";
          }
        }
        for (int i = 0; i < Unique_SZ_SharesRealTimeStartPageNo.length; i ++) {
          int startValue = Unique_SZ_SharesRealTimeStartPageNo[i];
          int endValue = Unique_SZ_SharesRealTimeEndPageNo[i];
          if ((page >= startValue) && (page <= endValue)) {
            return "SZ";
          }
        }
        for (int i = 0; i < Unique_SZ_SharesDelayStartPageNo.length; i ++) {
          int startValue = Unique_SZ_SharesDelayStartPageNo[i];
          int endValue = Unique_SZ_SharesDelayEndPageNo[i];
          if ((page >= startValue) && (page <= endValue)) {
            return "SZ_Delay";
          }
        }
        
        if(notHK && regPage.substring(0, regPage.indexOf(".")).length() == 7){
          return "SZ_Delay";
        }
        if(notHK){
          return "SZ";
        }
        // is HK or other page
        return "HK";
      }
      
      try{
        Integer.parseInt(regPage.substring(0, regPage.indexOf(".")));
        notHK = true;
      }catch(Exception e){
      }
      
      // user input: xxx. is SZ, xxx.1 is SS; 7 digits means delay
      if(regPage.endsWith(".")){
        if(regPage.substring(0, regPage.indexOf(".")).length() == 7){
          return "SZ_Delay";
        }
        return "SZ";
      }
      if(regPage.endsWith(".1")){
        if(regPage.substring(0, regPage.indexOf(".1")).length() == 7){
          return "SS_Delay";
        }
        return "SS";
      }
      
      return "SZ";
    }catch(Exception e){
      e.printStackTrace();
      return "HK";
    }    
  }
  
  /**
   * Input of 3 characters or fewer is returned unchanged. Suffixes match case-insensitively.
   * "/600000.SS1" gives "1600000", and "600000.SS1" gives "600000".
   */
  public static synchronized String removeRicPreSuffix(String iRic){
    String rPage = iRic;
    if(iRic != null){
      int iLen = iRic.length();
      if(iLen > 3){
        if(iRic.substring(iLen - ".HK".length(), iLen).equalsIgnoreCase(".HK")){
          rPage = iRic.substring(0, iLen - ".HK".length()  );
        }else if(iRic.substring(0, "/".length()).equalsIgnoreCase("/") && iRic.substring(iLen - ".SS1".length(), iLen).equalsIgnoreCase(".SS1")){
          rPage = "1" + iRic.substring(1, iLen - ".SS1".length()  );
        }else if(iRic.substring(0, "/".length()).equalsIgnoreCase("/") && iRic.substring(iLen - ".SZ1".length(), iLen).equalsIgnoreCase(".SZ1")){
          rPage = "1" + iRic.substring(1, iLen - ".SZ1".length()  );
        }else if(iRic.substring(iLen - ".SS1".length(), iLen).equalsIgnoreCase(".SS1")){
          rPage = iRic.substring(0, iLen - ".SS1".length() );
        }else if(iRic.substring(iLen - ".SZ1".length(), iLen).equalsIgnoreCase(".SZ1")){
          rPage = iRic.substring(0, iLen - ".SZ1".length() );
        }
      }
    }
    
    return rPage;
  }
  
  public static synchronized String convertMarketPreSuffixToUserInputPreSuffix(String iRic){
    if(iRic == null || iRic.trim().isEmpty()){
      return iRic;
    }else{
      String resultString = "";
      
      if(iRic.endsWith(".HK")){
        resultString = iRic.replace(".HK", "");
        resultString = resultString.replace("/", "");
        // At least one character is kept, so "/0000.HK" gives "0" and "/0005.HK" gives "5".
        while (resultString.length() > 1 && resultString.charAt(0) == '0')
          resultString = resultString.substring(1);
      }else{
        resultString = iRic.replace(".HK", "");
      }
      
      if(!resultString.trim().isEmpty() && resultString.substring(0, 1).equalsIgnoreCase("/") && (resultString.contains(".SS1") || resultString.contains(".SZ1"))){
          // pad delay page numbers to 6 digits, then replace "/" by "1"
          if(resultString.substring(0, resultString.indexOf(".")).length() < 6){
            resultString = resultString.substring(1);
            String suffix = resultString.substring(resultString.indexOf("."));
            String tempPageNo = resultString.substring(0, resultString.indexOf("."));
            resultString = "/" + Formatter.packSpaceAtFront(tempPageNo, 6, '0') + suffix;
          }
          resultString = resultString.replace("/", "1");
      }
      
      resultString = resultString.replace(".SS1", ".1");
      resultString = resultString.replace(".SS1", ".1");
      resultString = resultString.replace(".SZ1", ".");
      resultString = resultString.replace(".SZ1", ".");
      
      // SZ pages are checked first. Only a page that is not unique SZ is tried as unique SS.
      if(uniqueSZStockPage(resultString)){
        resultString = resultString.replace(".", "");
      }else if(uniqueSSStockPage(resultString)){
        resultString = resultString.replace(".1", "");
      }
      
      return resultString;
    }
  }
  
  public static synchronized String removeLeadingZeroForPageNo(String ric){
    try{
      if(ric == null || ric.trim().isEmpty()){
        return ric;
      }else{
        String stockNo = ric;
        while (stockNo.length() > 1 && stockNo.charAt(0) == '0')
          stockNo = stockNo.substring(1);
        
        return stockNo;
      }
    }catch(Exception e){
      writeLog("error in removeLeadingZeroForDelayChinaStockData()");
      e.printStackTrace();
      return ric;
    }
  }

  public static synchronized String realTimeStockRicToPageNo(String ric){
    try{
      if(ric == null || ric.trim().isEmpty()){
        return ric;
      }else{
        // Only 7-character values starting with "2" are converted, so "2000001" gives "1".
        // Anything else is returned unchanged.
        if(ric.length() == 7 && ric.substring(0, 1).equalsIgnoreCase("2")){
          return removeLeadingZeroForPageNo(ric.substring(1));
        }else{
          return ric;
        }
      }
    }catch(Exception e){
      writeLog("error in realTimeStockRicToPageNo()");
      return ric;
    }
  }
  
  public static synchronized String convertSZStockToTranURLFormat(String ric){
    try{
      if(ric == null || ric.trim().isEmpty()){
        return ric;
      }else{
        // Every dot is removed, not only the suffix one.
        String value = ric.trim().replace(".", "");
        if(value.length() < 6){
          while(value.length() < 6){
            // add zero to match 6 digits
            value = "0" + value;
          }
          // The "2" is added only when padding was needed. For example, "1." gives "2000001", but
          // a 6-digit value such as "300750" gets no prefix.
          value = "2" + value;
        }
        return value;
      }
    }catch(Exception e){
      writeLog("error in convertSZStockToTranURLFormat()");
      return ric;
    }
  }
  
  /**
   * 
   * @param pageNo
   * @return SZ local ric like 000001.SZ1   will return with suffix '.'
   */
  public static synchronized String removeChinaStockPageNoSuffix(String pageNo){
    if(pageNo == null || pageNo.trim().isEmpty()){
      return pageNo;
    }
    
    String modifiedPageNo;
    modifiedPageNo = pageNo;
    
    // SZ pages keep a trailing "." ("000001.SZ1" gives "000001."), while other pages lose
    // everything from the first dot. A dot at position 0 is not treated as a suffix.
    if(getMarketFromPage(pageNo).equalsIgnoreCase("SZ")){
      if(pageNo.indexOf(".") > 0){
        modifiedPageNo = pageNo.substring(0, pageNo.indexOf(".")) + ".";
      }else{
        modifiedPageNo = pageNo + ".";
      }
    }else{
      if(pageNo.indexOf(".") > 0){
        modifiedPageNo = pageNo.substring(0, pageNo.indexOf("."));
      }
    }
    
    return modifiedPageNo;
  }

  public static String removePagePrefix(String inPageWithPrefix) {
    if(inPageWithPrefix != null) {
      String resultString = "";
      
      if(inPageWithPrefix != null && inPageWithPrefix.endsWith(".HK")){
        resultString = inPageWithPrefix;
        resultString = resultString.replace("/", "");
        while (resultString.length() > 1 && resultString.charAt(0) == '0')
          resultString = resultString.substring(1);
      }else{
        resultString = inPageWithPrefix;
      }
      
      return resultString;
    }else {
      return inPageWithPrefix;
    }
  }
  
  /**
   * return page format aaaaa.HK, aaaaaa.SS1 or aaaaaa.SZ1
   * @param regPage
   * @return
   */
  public static String addSuffix(String regPage){
    if(regPage == null || regPage.trim().isEmpty()){
      return regPage;
    }
    
    String sRic = "";
    // The base is the text before the first dot, but the market is read from the whole input. So
    // "/600000.SS1" keeps "/600000" and gets ".SS1" back, and "600000" gets ".SS1" from its range.
    if(regPage.indexOf(".") >= 0){
      sRic = regPage.substring(0, regPage.indexOf("."));
    }else{
      sRic = regPage;
    }
    String market = getMarketFromPage(regPage);
    
    if(sRic == null || sRic.trim().isEmpty() || market == null || market.trim().isEmpty()){
      return sRic + ".HK";
    }else{
      if(market.equalsIgnoreCase("HK")){
        return sRic + ".HK";
      }else if(market.equalsIgnoreCase("SS")){
        return sRic + ".SS1";
      }else if(market.equalsIgnoreCase("SZ")){
        return sRic + ".SZ1";
      }else if(market.equalsIgnoreCase("SS_Delay")){
        return sRic + ".SS1";
      }else if(market.equalsIgnoreCase("SZ_Delay")){
        return sRic + ".SZ1";
      }else{
        return sRic + ".HK";
      }
    }
  }
  
  /**
   * return page format aaaaa.HK, aaaaaa.SS1 or aaaaaa.SZ1
   * @param regPage
   * @return
   */
  public static String addSuffix(int regPage){
    String sRic;
    try{
      sRic = String.valueOf(regPage);
      return addSuffix(sRic);
    }catch(Exception e){
      return regPage + ".HK";
    }
  }
  
  public static boolean isNorthBound(String stock){
    if(stock == null || stock.trim().equalsIgnoreCase("")){
      // return false if null / empty input !!
      return false;
    }
    
    // Any ".SS1" or ".SZ1" suffix counts as northbound whatever the enable flags say. A ".HK" page
    // never does.
    if(stock.endsWith(".SS1") || stock.endsWith(".SZ1") || stock.endsWith(".SS1") || stock.endsWith(".SZ1")){
      return true;
    }
    
    if(stock.endsWith(".HK")){
      return false;
    }
    
    // Input without a suffix is decided by the page ranges and the "." / ".1" rules in
    // getMarketFromPage.
    String market = getMarketFromPage(stock);
    if(market.equalsIgnoreCase("SS") || market.equalsIgnoreCase("SS_Delay") || 
    		market.equalsIgnoreCase("SZ") || market.equalsIgnoreCase("SZ_Delay")){
      return true;
    }else {
      //all market other than SSE / SZSE is considered False here.
      return false;
    }
  }

	/**
	 * Downloads the zipped page list once and builds the lookup tables of
	 * valid numbers for each view.
	 */
	public static void loadStockValidNo() {
		// The flag drops to false only after a full load; on any exception it stays true, so a
		// later call retries.
		if (!stockValidNoNotLoad) {
			return;
		}
		writeLog("Start LoadStockValidNo: " + stockValidNoURL);
		try {

			byte[] bs = null;
			InputStream tmp_is = null;
			URL update_url = new URL(stockValidNoURL);
			URLConnection httpConn = update_url.openConnection();
			httpConn.setAllowUserInteraction(true);
			httpConn.setUseCaches(false);
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.connect();
			tmp_is = httpConn.getInputStream();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int read;
			while ((read = tmp_is.read(buf)) != -1) {
				bos.write(buf, 0, read);
			}
			bs = bos.toByteArray();

			if (bs != null) {
				ZipInputStream zis = new ZipInputStream(
						new ByteArrayInputStream(bs));
				ZipEntry entry;

				BufferedReader bufferedReader = null;

				// Polls for the grey-market list for at most 200 × 50 ms = 10 s and then goes on
				// without it.
				waitGrayMarketList();

				// Shenzhen numbers above this start (300000) also go to the ChiNext list.
				int startChiNext = Unique_SZ_SharesRealTimeStartPageNo[0];

				while ((entry = zis.getNextEntry()) != null) {
					if (entry.getName().trim().equalsIgnoreCase("page.txt")) {
						// page.txt is decoded as Big5; other zip entries are skipped.
						InputStreamReader tmp_isr = new InputStreamReader(zis,
								"Big5");
						bufferedReader = new BufferedReader(tmp_isr);
						String tmp_str;
						while ((tmp_str = bufferedReader.readLine()) != null) {
							// A line with fewer than four fields or a non-numeric code or
							// workspace id throws here and is skipped silently.
							try {

								// Put a space into empty fields so the tokenizer keeps them
								while (tmp_str.indexOf(",,") > -1) {
									// StringTokenizer drops empty tokens, so each ",," gets a
									// space between its commas to keep field positions; "A,,B,7"
									// becomes "A, ,B,7".
									tmp_str = tmp_str.substring(0,
											tmp_str.indexOf(",,") + 1)
											+ " "
											+ tmp_str
													.substring(tmp_str
															.indexOf(",,") + 1);
								}
								StringTokenizer token = new StringTokenizer(
										tmp_str, ",", false);
								// Field 0 holds the code with its market suffix and field 3 the
								// workspace id; fields 1 and 2 are read only to advance.
								String stockNoHK = token.nextToken().trim();
								token.nextToken().trim();
								token.nextToken().trim();
								String workspaceId = token.nextToken().trim();

								
								if(stockNoHK.indexOf(".HK")>=0){
									stockNoHK = stockNoHK.substring(0, stockNoHK.indexOf(".HK"));
									Integer stockNo = new Integer(stockNoHK);
									Integer iWorkspaceId = new Integer(workspaceId);
									// Workspaces 9 and 10 are info pages and 11 is forex; every
									// other .HK code counts as a stock.
									if (iWorkspaceId == 9 || iWorkspaceId == 10) {
										afeInfoPagesNo.add(stockNo);
										
									} else if (iWorkspaceId == 11) {
										allForexPageNo.add(stockNo);
									} else {
										tempHKStockList.addElement(stockNo);
									}
								}else
								if(stockNoHK.indexOf(".SS1")>=0){
									stockNoHK = stockNoHK.substring(0, stockNoHK.indexOf(".SS1"));
									Integer stockNo = new Integer(stockNoHK);
									tempCCOGStockList.addElement(stockNo);
								}else
								if(stockNoHK.indexOf(".SZ1")>=0){
									stockNoHK = stockNoHK.substring(0, stockNoHK.indexOf(".SZ1"));
									Integer stockNo = new Integer(stockNoHK);
									tempSZStockList.addElement(stockNo);
									if (stockNo.intValue() > startChiNext){
										tempSZStockListChiNext.addElement(stockNo);
									}
								}

							} catch (Exception e) {
							}
						}
					}
				}

				if (zis != null) {
					zis.close();
				}

				if (tmp_is != null) {
					tmp_is.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}

				// Each table below is built from its list in list order, so the neighbours are
				// whatever comes before and after in that list.
				tempStockList.addAll(tempHKStockList);
				insertToStockNoHash(stockNoHash, tempHKStockList);
				insertToStockNoHash(tranlogNoHash, tempHKStockList);
				tempHKStockList.clear();
				// These lists are not recreated, so the flag check at the top is what keeps this
				// block from running a second time.
				tempHKStockList = null;

				tempStockList.addAll(afeInfoPagesNo);
				for (Integer x : afeInfoPagesNo) {
					Integer stockNo = (Integer) x;
					tempAfeInfoList.addElement(stockNo);
				}
				insertToStockNoHash(afeInfoNoHash, tempAfeInfoList);
				tempAfeInfoList.clear();
				tempAfeInfoList = null;

				tempStockList.addAll(allForexPageNo);
				for (Integer x : allForexPageNo) {
					Integer stockNo = (Integer) x;
					tempForexList.addElement(stockNo);
				}
				insertToStockNoHash(forexNoHash, tempForexList);
				tempForexList.clear();
				tempForexList = null;

				for (int x : indexConPageNo) {
					Integer stockNo = x;
					tempIndexConList.addElement(stockNo);
				}
				insertToStockNoHash(indexConNoHash, tempIndexConList);
				tempIndexConList.clear();
				tempIndexConList = null;

				for (int x : topRankPageNo) {
					Integer stockNo = x;
					tempTopRankList.addElement(stockNo);
				}
				insertToStockNoHash(topRankingNoHash, tempTopRankList);
				tempTopRankList.clear();
				tempTopRankList = null;

				for (int x : futuresPageNo) {
					Integer stockNo = x;
					tempFutureList.addElement(stockNo);
				}
				insertToStockNoHash(futureNoHash, tempFutureList);
				tempFutureList.clear();
				tempFutureList = null;

				QSortIntObject qSort = new QSortIntObject();

				setSzStockHash(qSort);

				setSsStockHash(qSort);

				// tempStockList is sorted only after every source has been added.
				qSort.sort(tempStockList);

				writeLog("Loading stock valid no completed");

				stockValidNoNotLoad = false;

			}
		} catch (Exception e) {
			writeLog("loadStockValidNo() exception: ");
			e.printStackTrace();
			stockValidNoNotLoad = true;
		}
	}

	/**
	 * Builds the circular Shenzhen neighbour table; keys and values are the number followed by
	 * ".".
	 */
	public static void setSzStockHash(QSortIntObject qSort) {
		
		if (tempSZStockList == null) {
			return;
		}
		// In delay mode each number gets a leading 1 before its six-character form, so 300750
		// becomes 1300750, inside the delay ranges.
		if (enableSZSEInfoDelay) {
			for (int i = 0; i < tempSZStockList.size(); i++) {
				Integer tempSZStock = (Integer) tempSZStockList.elementAt(i);
				tempSZStock = new Integer(Integer.parseInt("1" + 
						InfoFormatter.packSpaceAtFront(tempSZStock.toString(), 6, '0')));
				tempSZStockList.setElementAt(tempSZStock, i);
			}
		}

		// The combined list gets all Shenzhen numbers in delay mode, otherwise only the ChiNext
		// ones.
		tempStockList.addAll( enableSZSEInfoDelay? tempSZStockList : tempSZStockListChiNext);

		qSort.sort(tempSZStockList);

		for (int i = 0; i < tempSZStockList.size(); i++) {
			String[] twoStock = new String[2];
			String hashKey = ((Integer) tempSZStockList.elementAt(i)).toString() + ".";

			int previousPos = i - 1;
			int postPos = i + 1;
			if (previousPos < 0) {
				previousPos = tempSZStockList.size() - 1;
			}
			if (postPos > tempSZStockList.size() - 1) {
				postPos = 0;
			}
			twoStock[0] = ((Integer) tempSZStockList.elementAt(previousPos)).toString() + ".";
			twoStock[1] = ((Integer) tempSZStockList.elementAt(postPos)).toString() + ".";
			SZStockNoHash.put(hashKey, twoStock);
		}
	}

	/**
	 * Same as the Shenzhen builder, but keys and values end in ".1" and the combined list always
	 * gets every entry.
	 */
	public static void setSsStockHash(QSortIntObject qSort) {
		if (tempCCOGStockList == null) {
			return;
		}

		if (enableSSEInfoDelay) {
			for (int i = 0; i < tempCCOGStockList.size(); i++) {
			Integer tempSZStock = (Integer) tempCCOGStockList.elementAt(i);
			tempSZStock = new Integer(Integer.parseInt("1" + 
						InfoFormatter.packSpaceAtFront(tempSZStock.toString(), 6, '0')));
				tempCCOGStockList.setElementAt(tempSZStock, i);
			}
		}

		tempStockList.addAll(tempCCOGStockList);
		qSort.sort(tempCCOGStockList);

		for (int i = 0; i < tempCCOGStockList.size(); i++) {
			String[] twoStock = new String[2];
			String hashKey = ((Integer) tempCCOGStockList.elementAt(i)).toString() + ".1";

			int previousPos = i - 1;
			int postPos = i + 1;
			if (previousPos < 0) {
				previousPos = tempCCOGStockList.size() - 1;
			}
			if (postPos > tempCCOGStockList.size() - 1) {
				postPos = 0;
			}
			twoStock[0] = ((Integer) tempCCOGStockList.elementAt(previousPos)).toString() + ".1";
			twoStock[1] = ((Integer) tempCCOGStockList.elementAt(postPos)).toString()  + ".1";
			SSStockNoHash.put(hashKey, twoStock);

		}


	}

	/**
	 * Blocks the calling thread while the grey-market list is null; a timeout is logged, not
	 * thrown.
	 */
	public static void waitGrayMarketList() throws Exception {

		if (DataBridge.PhillipGreyMarketIndex == null) {
			writeLog("Start Waiting Grey Market List ");
		}

		int iCount;
		for (iCount = 0; DataBridge.PhillipGreyMarketIndex == null && iCount < 200; iCount++)
			Thread.sleep(50);

		if (iCount > 0) {
			if (DataBridge.PhillipGreyMarketIndex == null) {
				writeLog("Wait Grey Market List Timeout!");
			} else {
				// Each index entry selects a code string in PhillipGreyMarketData, which is parsed
				// as an integer.
				writeLog("Wait Grey Market List: " + (((iCount * 50) / 1000.0)) + "s");

				for (Integer i : DataBridge.PhillipGreyMarketIndex) {
					tempStockList.add(new Integer((PhillipGreyMarketData
							.get(((Integer) i).intValue()))));
				}
			}
		}

	}

	public static void setSendRequest_4StockPos(int in) {

		if (dataSource != null) {
			dataSource.set4StockPos(in);
		}
	}

	public static void setSendRequest_8StockPos(int in) {

		if (dataSource != null) {
			dataSource.set8StockPos(in);
		}
	}

	public static void setSendRequest_USStockPos(int in) {

		if (dataSource != null) {
			dataSource.setUSStockPos(in);
		}
	}

	public static void setSendRequest_25StockPos(int in) {

		if (dataSource != null) {
			dataSource.set25StockPos(in);
		}
	}

	/**
	 * Maps each number to {previous, next} with wrap-around: the first entry's previous is the
	 * last and the last's next is the first. A single entry points to itself, an empty list leaves
	 * the table empty, and a repeated number keeps the neighbours of its last position.
	 */
	public static void insertToStockNoHash(Hashtable hashtable, Vector list) {
		hashtable.clear();
		for (int i = 0; i < list.size(); i++) {
			Integer[] twoStock = new Integer[2];

			int previousPos = i - 1;
			int postPos = i + 1;
			if (previousPos < 0) {
				previousPos = list.size() - 1;
			}

			if (postPos > (list.size() - 1)) {
				postPos = 0;
			}

			twoStock[0] = ((Integer) list.elementAt(previousPos));
			twoStock[1] = ((Integer) list.elementAt(postPos));
			hashtable.put(((Integer) list.elementAt(i)), twoStock);
		}
	}

	/**
	 * Column 3 of each row is the page number; repeats are dropped and the rest sorted before the
	 * table is built. A non-numeric value throws NumberFormatException out of this method.
	 */
	public static void updateOptionNoHash(String[][] optionList) {
		optionNoHash.clear();
		Vector morePage = new Vector(2000);
		for (int i = 0; i < optionList.length; i++) {
			if (!morePage.contains(new Integer(optionList[i][3]))) {
				morePage.addElement(new Integer(optionList[i][3]));
			}
		}
		QSortIntObject qSort = new QSortIntObject();
		qSort.sort(morePage);

		insertToStockNoHash(optionNoHash, morePage);
	}

	/**
	 * True only when the number starts with "8888" and appears in the code mapping.
	 */
	public static boolean isPhillipGreyMarket(int no) {
		return ((no + "").startsWith(phillipGreyMarketCodeFirst4Digit))
				&& (DataBridge.m_afeCode2RicCodeHash != null) && (DataBridge.m_afeCode2RicCodeHash
						.containsKey(no));
	}

	public static int getStockValidPreviousNo(int appId, int no) {
		return getStockValidPreviousOrNextNo(appId, no, false);
	}

	public static int getStockValidPostNo(int appId, int no) {
		return getStockValidPreviousOrNextNo(appId, no, true);
	}

	/**
	 * Index 0 of the stored pair is the previous number and index 1 the next. The option and
	 * futures checks come first, so they win over the appId checks. A number missing from any
	 * table gives 0, either through the exception path or the explicit default.
	 */
	public static int getStockValidPreviousOrNextNo(int appId, int no,
			boolean bIsNext) {
		Integer result;
		int iNext = bIsNext ? 1 : 0;
		try {
			// The lower-view focus check applies only when the workspace is a MultipleViewApplet.
			if (((SMP.getInstance().getWorkspace() instanceof MultipleViewApplet)
					&& (getLastLowerView().equalsIgnoreCase("Options")) && (((MultipleViewApplet) SMP
							.getInstance().getWorkspace())
							.isFocusOnLowerWorkSpace())) || appId == 49) {
				result = (Integer) ((Integer[]) optionNoHash
						.get(new Integer(no)))[iNext];
			} else if (((SMP.getInstance().getWorkspace() instanceof MultipleViewApplet)
					&& (getLastLowerView().equalsIgnoreCase("Futures")) && (((MultipleViewApplet) SMP
							.getInstance().getWorkspace())
							.isFocusOnLowerWorkSpace())) || appId == 48) {
				result = (Integer) ((Integer[]) futureNoHash
						.get(new Integer(no)))[iNext];
			} else if (appId == getTopRankingID()) {
				result = (Integer) ((Integer[]) topRankingNoHash
						.get(new Integer(no)))[iNext];
			} else if (appId == 8) {
				result = (Integer) ((Integer[]) afeInfoNoHash.get(new Integer(
						no)))[iNext];
			} else if (appId == 16) {
				result = (Integer) ((Integer[]) forexNoHash.get(new Integer(no)))[iNext];
			} else if (appId == getIndicesConstituentsID()) {
				result = (Integer) ((Integer[]) indexConNoHash.get(new Integer(
						no)))[iNext];
			} else if (appId == 5) {
				result = (Integer) ((Integer[]) tranlogNoHash.get(new Integer(
						no)))[iNext];
			} else if (isPhillipGreyMarket(no)) {
				result = (Integer) ((Integer[]) PHStockNoHash.get(new Integer(
						no)))[iNext];
			} else {
				Object hashedValue = stockNoHash.get(new Integer(no));
				if(hashedValue!=null){
					result = (Integer) ((Integer[]) hashedValue)[iNext];
				}else{
					result= 0;
				}
			}
			if (isDebugMode()) {
				if (bIsNext) {
					writeLog("getStockValidPreviousNo():this no=" + no
							+ " next valid no=" + result);
				} else {
					writeLog("getStockValidPreviousNo():this no=" + no
							+ " previous valid no=" + result);
				}
			}
			return result.intValue();
		} catch (Exception e) {
		}
		return 0;
	}
	
	public static String getSSStockValidPreviousNo(String no) {
		return getSSStockValidPreviousOrNextNo(no, false);
	}

	public static String getSSStockValidPostNo(String no) {
		return getSSStockValidPreviousOrNextNo(no, true);
	}

	/**
	 * The key must carry the ".1" suffix used when the table was built; an unknown key returns
	 * null.
	 */
	public static String getSSStockValidPreviousOrNextNo(String no,
			boolean bIsNext) {
		String result;
		int iNext = bIsNext ? 1 : 0;
		try {
			result = (String) ((String[]) SSStockNoHash.get(no))[iNext];
			return result;
		} catch (Exception e) {
		}
		return null;
	}
	
	public static String getSZStockValidPreviousNo(String no) {
		return getSZStockValidPreviousOrNextNo(no, false);
	}

	public static String getSZStockValidPostNo(String no) {
		return getSZStockValidPreviousOrNextNo(no, true);
	}

	/**
	 * The key must end in "." as built by setSzStockHash; an unknown key returns null.
	 */
	public static String getSZStockValidPreviousOrNextNo(String no,
			boolean bIsNext) {
		String result;
		int iNext = bIsNext ? 1 : 0;
		try {
			result = (String) ((String[]) SZStockNoHash.get(no))[iNext];
			return result;
		} catch (Exception e) {
		}
		return null;
	}

	public static boolean isValidNo(int no) {
		return stockNoHash.containsKey(new Integer(no));
	}

	public static boolean uniqueSZStockPage(String inputPage) {
		try {
			boolean result = false;
			// Every "." is removed, so "300750." parses as 300750 and matches the inclusive range
			// 300000–399999.
			inputPage = inputPage.trim().replace(".", "");
			int inputValue = Integer.parseInt(inputPage);
			for (int i = 0; i < Unique_SZ_SharesRealTimeStartPageNo.length; i++) {
				int startValue = Unique_SZ_SharesRealTimeStartPageNo[i];
				int endValue = Unique_SZ_SharesRealTimeEndPageNo[i];
				if (inputValue >= startValue && inputValue <= endValue) {
					result = true;
				}
			}
			for (int i = 0; i < Unique_SZ_SharesDelayStartPageNo.length; i++) {
				int startValue = Unique_SZ_SharesDelayStartPageNo[i];
				int endValue = Unique_SZ_SharesDelayEndPageNo[i];
				if (inputValue >= startValue && inputValue <= endValue) {
					result = true;
				}
			}
			return result;
		} catch (Exception e) {
			// Null or non-numeric input counts as not unique.
			return false;
		}
	}

	public static boolean uniqueSSStockPage(String inputPage) {
		try {
			boolean result = false;
			// Every ".1" is removed, so "600000.1" parses as 600000.
			inputPage = inputPage.trim().replace(".1", "");
			int inputValue = Integer.parseInt(inputPage);
			for (int i = 0; i < Unique_SS_SharesRealTimeStartPageNo.length; i++) {
				int startValue = Unique_SS_SharesRealTimeStartPageNo[i];
				int endValue = Unique_SS_SharesRealTimeEndPageNo[i];
				if (inputValue >= startValue && inputValue <= endValue) {
					result = true;
				}
			}
			for (int i = 0; i < Unique_SS_SharesDelayStartPageNo.length; i++) {
				int startValue = Unique_SS_SharesDelayStartPageNo[i];
				int endValue = Unique_SS_SharesDelayEndPageNo[i];
				if (inputValue >= startValue && inputValue <= endValue) {
					result = true;
				}
			}
			return result;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean unUniqueSZStockPage(String userInputPageNo) {
		try {
			// Only input ending in "." can be a shared Shenzhen number; "2." gives 2, inside
			// 1–99999.
			if (!userInputPageNo.endsWith(".")) {
				return false;
			}

			int pageNoInt = tryParse(userInputPageNo.replace(".",
					""));

			for (int i = 0; i < Un_Unique_SZ_SharesRealTimeStartPageNo.length; i++) {
				int startValue = Un_Unique_SZ_SharesRealTimeStartPageNo[i];
				int endValue = Un_Unique_SZ_SharesRealTimeEndPageNo[i];
				if (pageNoInt >= startValue && pageNoInt <= endValue) {
					return true;
				}
			}

			return false;
		} catch (NumberFormatException e) {
			return false;
		}
	}

    /**
     * A trailing "." or ".1" marks a China code, so it is rejected before parsing. A non-numeric
     * code returns false rather than throwing. The HK range is 1 to 99999 inclusive.
     */
    public static boolean isHKPageNoRange(String pageNo) {
        try {
            if (pageNo.endsWith(".") || pageNo.endsWith(".1"))
                return false;

            String newPageStr = convertMarketPreSuffixToUserInputPreSuffix(pageNo);

            int pageNoInt = Integer.parseInt(newPageStr);

            for (int i = 0; i < HK_SharesStartPageNo.length; i++) {
                int startValue = HK_SharesStartPageNo[i];
                int endValue = HK_SharesEndPageNo[i];
                if (pageNoInt >= startValue && pageNoInt <= endValue) {
                    return true;
                }
            }
        } catch (NumberFormatException nfex) {
            return false;
        }
        return false;
    }

    public static IInfoClients[] getInfoClient() {
        return infoClient;
    }

    public static void loadColorSchemeToInfoClients() {

        // Null slots are skipped. A failure in one client is logged and does not stop the rest.
        Consumer<IInfoClients[]> function = arr -> {
            for (int i = 0; i < arr.length; i++) {
                try {
                    if (arr[i] != null)
                        arr[i].loadColorScheme();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        function.accept(getInfoClient());
        function.accept(infoClient_4Stock);
        function.accept(infoClient_8Stock);
        function.accept(infoClient_25Stock);
    }

    /**
     * Reads "key=value" lines until end of stream or the first empty line. Entries are added to
     * dropDownHash without clearing it first, so a repeated key overwrites the older value. The
     * finish flag copies the ok flag, so it stays false after a failed or empty load.
     */
    public static boolean loadAllDropDown() {

        try {
            URL update_url;
            InputStream tmp_is;
            InputStreamReader tmp_isr;
            BufferedReader bufferedReader = null;

            update_url = new URL(dropDownListURL);
            writeLog("dropDownListURL:" + dropDownListURL);
            URLConnection httpConn = update_url.openConnection();
            httpConn.setAllowUserInteraction(true);
            httpConn.setUseCaches(false);
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);

            httpConn.connect();

            tmp_is = httpConn.getInputStream();
            tmp_isr = new InputStreamReader(tmp_is);
            bufferedReader = new BufferedReader(tmp_isr);
            String key;
            String value;

            String tmp_str = bufferedReader.readLine();
            while (tmp_str != null && tmp_str.length() > 0) {
                key = tmp_str.substring(0, tmp_str.indexOf("="));
                value = tmp_str.substring(tmp_str.indexOf("=") + 1);
                // The reader decodes with the platform default charset. Re-encoding with that
                // default and decoding as MS950 reinterprets the raw bytes as MS950.
                value = new String(value.getBytes(), "MS950");

                dropDownHash.put(key, value);

                tmp_str = bufferedReader.readLine();
            }

            bufferedReader.close();
            tmp_isr.close();
            tmp_is.close();

            if (dropDownHash.size() > 0)
                loadAllDropDownOk = true;
            else
                loadAllDropDownOk = false;
        } catch (IOException e) {
            loadAllDropDownOk = false;
            e.printStackTrace();
        }
        loadAllDropDownFinish = loadAllDropDownOk;
        return loadAllDropDownOk;
    }

    public static boolean getDropDownFinish() {
        return loadAllDropDownFinish;
    }

    //This function is meant for getting drop down list from HashMap. The result string is still encoded.
    public static String getDropDownString(String appID, String reqType) {

        String tempString = "";

        // Type 4 reads the type 3 entry. A missing or empty entry gives "".
        if (reqType.equalsIgnoreCase(Integer.toString(4)))
            tempString = (String) dropDownHash.get(appID + "," + Integer.toString(3));  //type 4 uses the same drop list as 3.
        else
            tempString = (String) dropDownHash.get(appID + "," + reqType);

        if (tempString != null && tempString.length() > 0)
            return tempString;
        else
            return "";
    }

    //This function is meant for getting drop down list from HashMap
    public static String[] getDropDownValue(String appID, String reqType) {

        String tempString;

        if (reqType.equalsIgnoreCase(Integer.toString(4)))
            tempString = (String) dropDownHash.get(appID + "," + Integer.toString(3));  //type 4 uses the same drop list as 3.
        else
            tempString = (String) dropDownHash.get(appID + "," + reqType);

        // StringTokenizer drops empty tokens. For example, "A, B,,C" yields ["A","B","C"] after
        // trimming.
        ArrayList arrResult = new ArrayList();

        if (tempString != null && tempString.length() > 0) {
            StringTokenizer cToken = new StringTokenizer(tempString, ",", false);
            while (cToken.hasMoreElements())
                arrResult.add(cToken.nextElement());
        }

        String[] returnString = new String[arrResult.size()];

        if (arrResult.size() > 0) {
            for (int i = 0; i < arrResult.size(); i++) {
                if (reqType.equalsIgnoreCase(Integer.toString(3)) || reqType.equalsIgnoreCase(Integer.toString(4))) {
                    try {
                        returnString[i] = ((String) arrResult.get(i)).trim();

                        // Only type 4 entries go through ConvertString. Type 3 entries are only
                        // trimmed.
                        if (reqType.equalsIgnoreCase(Integer.toString(4))) {
                            returnString[i] = ConvertString(returnString[i]);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    returnString[i] = ((String) arrResult.get(i)).trim();
                }
            }
        }
        return returnString;
    }

    /**
     * If the conversion throws, the input is returned unchanged.
     */
    public static String ConvertString(String inStr) {
        String outStr;

        try {
            outStr = CodeConvert.convertString(inStr.getBytes("MS950"));
        } catch (Exception e) {
            return inStr;
        }

        return outStr;
    }

    /**
     * Resolves the market suffix for a page. An explicit suffix wins at once. Otherwise the
     * numeric code is matched against the ranges in this order: SS real-time, SS delayed, SZ
     * real-time, SZ delayed. For example, "600519." gives 600519 and returns ".SS0", and
     * "1600000." returns ".SS1".
     */
    public static synchronized String getRicSuffixFromPage(String regPage) {

        if (regPage == null || regPage.trim().equalsIgnoreCase("")) {
            return "";
        }

        boolean notHK = false;

        if (regPage.endsWith(".SS0")) {
            return ".SS0";
        } else if (regPage.endsWith(".SS1")) {
            return ".SS1";
        } else if (regPage.endsWith(".SZ0")) {
            return ".SZ0";
        } else if (regPage.endsWith(".SZ1")) {
            return ".SZ1";
        } else if (regPage.endsWith(".HK")) {
            return ".HK";
        }

        //Remove Prefix
        regPage = removeRicPreSuffix(regPage);

        int page = 1;
        // A trailing "." or ".1" marks a China code. Without it, a code outside every range falls
        // through to ".HK".
        if (regPage.endsWith(".") || regPage.endsWith(".1")) {
            notHK = true;
            try {
                // If parsing fails, page stays 1. That matches no China range, so the result comes
                // from the 7-digit rule below.
                page = Integer.parseInt(regPage.substring(0, regPage.lastIndexOf(".")));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                page = Integer.parseInt(regPage);
            } catch (Exception e) {
            }
        }

        for (int i = 0; i < Unique_SS_SharesRealTimeStartPageNo.length; i++) {
            int startValue = Unique_SS_SharesRealTimeStartPageNo[i];
            int endValue = Unique_SS_SharesRealTimeEndPageNo[i];

            if (page >= startValue && page <= endValue) {
                return ".SS0";
            }
        }
        for (int i = 0; i < Unique_SS_SharesDelayStartPageNo.length; i++) {
            int startValue = Unique_SS_SharesDelayStartPageNo[i];
            int endValue = Unique_SS_SharesDelayEndPageNo[i];

            if (page >= startValue && page <= endValue) {
                return ".SS1";
            }
        }

        for (int i = 0; i < Unique_SZ_SharesRealTimeStartPageNo.length; i++) {
            int startValue = Unique_SZ_SharesRealTimeStartPageNo[i];
            int endValue = Unique_SZ_SharesRealTimeEndPageNo[i];

            if (page >= startValue && page <= endValue) {
                return ".SZ0";
            }
        }

        for (int i = 0; i < Unique_SZ_SharesDelayStartPageNo.length; i++) {
            int startValue = Unique_SZ_SharesDelayStartPageNo[i];
            int endValue = Unique_SZ_SharesDelayEndPageNo[i];

            if (page >= startValue && page <= endValue) {
                return ".SZ1";
            }
        }

        // 7-digit codes outside the known ranges are treated as delayed
        if (notHK && (regPage.substring(0, regPage.indexOf(".")).length() == 7)) {
            return ".SZ1";
        } else if (notHK) {
            return ".SZ0";
        }

        return ".HK";
    }

    /**
     * Returns the stock name, not the page. A "*" is prefixed when the page starts with "/" and
     * ends with ".HK". A null name gives null.
     */
    public static String displayPageNoWithoutPrefixSuffix(String inPageWithPrefixSuffix, String stockname) {
        String displayPage = stockname;

        if (displayPage == null)
            return null;

        if (inPageWithPrefixSuffix != null && inPageWithPrefixSuffix.startsWith("/") && inPageWithPrefixSuffix.endsWith(".HK")) {
            displayPage = "*" + displayPage;
        }
        return displayPage;
    }

    /**
     * Returns false only when the reminder dialog was cancelled. The check applies only in
     * snapshot mode when isQuoteAvailable() is true.
     */
    public static boolean isQuoteEnoughShowDialog(String page) {

        boolean valid = true;

        if (valid && snapshot == true ) {
            if (isQuoteAvailable()) {

                // Reset before the dialog so that a cancel from an earlier request cannot block
                // this one.
                QuoteReminderDialog.CancelClicked = false;

                boolean bIsReqPageChinaStock = DataBridge.isChinaStock(page);
                boolean bIsReqPageDelayChinaStock = DataBridge.isDelayChinaStock(page);

                // China and delayed China stocks never show the reminder.
                if (bIsReqPageChinaStock == false && bIsReqPageDelayChinaStock == false) {
                    showAlertDialog(false);
                }

                if (QuoteReminderDialog.CancelClicked) {
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * The suffixes are removed wherever they occur, not only at the end. For example, "600000.SS0"
     * becomes "600000" and "600000.1" becomes "600000".
     */
    public static String removePageSuffix(String inPageWithSuffix) {
        if (inPageWithSuffix != null) {
            String resultSTring;
            resultSTring = inPageWithSuffix.replace(".HK", "");
            resultSTring = resultSTring.replace(".SS0", "");
            resultSTring = resultSTring.replace(".SS1", "");
            resultSTring = resultSTring.replace(".SZ0", "");
            resultSTring = resultSTring.replace(".SZ1", "");
            if (resultSTring.endsWith(".1"))
                resultSTring = resultSTring.replace(".1", "");
            if (resultSTring.endsWith("."))
                resultSTring = resultSTring.replace(".", "");
            return resultSTring;
        }
        return inPageWithSuffix;
    }

    /**
     * Returns null instead of throwing for non-numeric input. Integer.parseInt throws
     * NumberFormatException on null, so null input also gives null.
     */
    public static Integer tryParse(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int getColorScheme() {
        return SMP.currentColorScheme;
    }


    /**
     * Returns null on any failure. The caller owns the returned stream and must close it.
     */
    public static synchronized InputStream url2InputStream(String url) {

        InputStream tmp_is = null;

        try {
            URL update_url = new URL(url);

            URLConnection httpConn = update_url.openConnection();
            httpConn.setAllowUserInteraction(true);
            httpConn.setUseCaches(false);
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.connect();

            tmp_is = httpConn.getInputStream();
        } catch (Exception ex) {
            tmp_is = null;
        }
        return tmp_is;
    }


    public static void initDropDownManager() {
        dropDownManager = new DropDownListManager();
    }

    /**
     * chinaQuotation takes precedence over warrantPower.
     */
    public static int getSingleStockAppID() {
        if (DataBridge.chinaQuotation)
            return 38;
        if (DataBridge.warrantPower)
            return 24;
        else
            return 2;
    }

    public static int getTopRankingID() {
        if (DataBridge.warrantPower)
            return 45;
        else
            return 4;
    }

    public static int getIndicesConstituentsID() {
        if (DataBridge.warrantPower)
            return 30;
        else
            return 17;
    }

    public static int getWarrantSummaryID() {
        if (DataBridge.warrantPower)
            return 25;
        else
            return 7;
    }

    /**
     * A non-numeric ID is looked up as -1, which gives the placeholder "APPID_NAME[-1]".
     */
    public static String getAppName(String appID) {
        try {
            return getAppName(Integer.parseInt(appID));
        } catch (NumberFormatException nfe) {}
        return getAppName(-1);
    }

    /**
     * An out-of-range ID returns a placeholder string instead of throwing.
     */
    public static String getAppName(int appID) {
        if (appID > -1 &&
            appID < APPID_NAME.length) {
            return APPID_NAME[appID];
        } else {
            return "APPID_NAME[" + appID + "]";
        }
    }

    /**
     * Only the upper bound of appID is compared here.
     */
    public static String getToolTipName(int lang, int appID) {
        if (appID < TOOLTIP_NAME[lang].length) {
            return TOOLTIP_NAME[lang][appID];
        } else {
            return "TOOLTIP_NAME[" + lang + "][" + appID + "]";
        }
    }

    /**
     * Non-numeric IDs are not extension apps.
     */
    public static boolean isExtApp(String appID) {
        int appId;
        try {
            appId = Integer.parseInt(appID);
        } catch (Exception e) {
            return false;
        }
        for (int id: extAppList) {
            if (appId == id)
                return true;
        }
        return false;
    }

    public static boolean isNonDetachableApp(int appID) {
        if (appID == 13 || appID == 66)
            return true;
        return false;
    }

    /**
     * Always false in snapshot mode, and false until AHStockNoHash is loaded. Keys in the hash
     * carry the ".HK" suffix.
     */
    public static boolean isAShare(String currentPageNo) {
        return !snapshot && showAH && AHStockNoHash != null && AHStockNoHash.get(currentPageNo + ".HK") != null;
    }

    /**
     * Both ends of the range are inclusive.
     */
    public static boolean isMultiQuoteApp(int currentApp) {
        return 83 <= currentApp && currentApp <= 89; // 83~89 are multi-quote apps
    }

    /**
     * Call only when isAShare() is true. Otherwise the hash or the entry may be null.
     */
    public static String A2HStockMapping(String page) {
        return AHStockNoHash.get(page + ".HK").toString();
    }

    /**
     * Both 83 and 84 map to 85. For that reason mapToMultiQuoteAppID picks 84 or 83 from
     * warrantPower when mapping back.
     */
    public static int mapToASharesMultiQuoteAppID(int appID) {
        int result = appID;

        switch (appID) {
            case 83:
            case 84:
                result = 85;
                break;
            case 86:
                result = 87;
                break;
            case 88:
                result = 89;
                break;
            default:
                //use default result
                break;
        }

        return result;
    }

    public static int mapToMultiQuoteAppID(int appID) {
        int result = appID;

        switch (appID) {
            case 85:
                result =
                    DataBridge.warrantPower ? 84 :
                    83;
                break;
            case 87:
                result = 86;
                break;
            case 89:
                result = 88;
                break;
            default:
                //use default result
                break;
        }
        return result;
    }

    /**
     * Judge if a IInfoClients is detachable
     * @param appID AppID which we check whether it can be detachable
     * @return true if a IInfoClients can be detached, false if it is not
     */
    public static boolean isDetachable(int appID) {
        return (appID != 13 &&
                appID != 66);
    }

    /**
     * The message string is built even when debugMode is off. Only the printing is skipped.
     */
    protected static void writeLog(String slog) {
        slog = "[" + getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][DataBridge] " + slog;
        if (debugMode)
            System.out.println(slog);
    }

    public static boolean isIC(int appID) {
        // Covers both values that getIndicesConstituentsID can return.
        return appID == 30 ||
               appID == 17;
    }

    public static boolean isWarrantSeries(int appID) {
        // The summary ID depends on warrantPower, so the same appID can change result when that
        // flag changes.
        return appID == getWarrantSummaryID() ||
            appID == 94;
    }

    //return the reg fid vector
    public static Vector getRegFid(int appID) {

        if (dataSource != null)
            return dataSource.getRegFid(appID);
        return new Vector();
    }

    public static String[] setShortCutMenuItemOrder() {
        // Entries appear in the menu in array order. They are returned as strings.
        int[] order = {24, 27, 84, 86, 88, 95, 96, 97, 5, 93, 13, 48, 49, 25, 94, 30, 6, 66, 42, 16, 80, 81, 45, 46, 41, 82, 60, 61, 12, 22, 68, 65, 15, 67, 8};

        return Arrays.stream(order).mapToObj(String::valueOf).toArray(String[]::new);
    }

    public static void setRiseFallColorLogic(boolean b) {
        layoutChinaStyle = b;
    }

    /**
     * Mode 1 is the general timing log and mode 2 the thread timing log. Any other value falls
     * back to debugMode. Every mode requires debugMode.
     */
    public static boolean logPrintingMode(int value) {
        boolean result = false;
        switch (value) {
            case 1:
                result = checkGeneralPerformanceTimeMode && debugMode;
                break;
            case 2:
                result = checkThreadPerformanceTimeMode && debugMode;
                break;
            default:
                result = debugMode;
                break;
        }

        return result;
    }

    public static boolean isWebViewSeries(int app) {
        return app == 80 ;
    }

    public static boolean isJxBrowserSeries(int app) {
        switch (app) {
            case 22:
            case 81:
            case 82:
                return true;
        }
        return false;
    }

    public static boolean getStockFromBlockList(String inStringStockCode) {
        return false;
    }

    public static boolean isUsMarketEnabled() {
        return false;
    }

    public static boolean isUS(String page) {
        return false;
    }

    public static boolean isDSChinaRic(String iRic) {
        return false;
    }

    public static synchronized boolean isSS(String code) {
        return false;
    }
    public static synchronized boolean isSZ(String code) {
        return false;
    }

    public static void notifyAllChart() {
        // Null entries in the wait list are skipped.
        for (ChartLogic.WaitChartConfigThread thread : ChartLogic.vectorWaitChart) {
            if (thread != null)
                thread.notifyFuturesThread();
        }
    }

    /**
     * Digits only, with no sign, so "-1" is rejected.
     */
    public static boolean isInteger(String s) {
        return s != null ? s.matches("[0-9]+") : false;
    }

    public static boolean isDouble(String s) {
        // Needs digits on both sides of the dot. "1.5" passes, but ".5" and "1." do not.
        return s != null ? s.matches("\\d+\\.\\d+") : false;
    }

    public static boolean isNumber(String s) {
        return isInteger(s) || isDouble(s);
    }

    public static String getFormattedTime() {
        return Constants.QUERY_DATE_TIME_FORMAT.format(new java.util.Date());
    }

    /**
     * An empty string splits to [""], which fails the check. A trailing comma adds no element, so
     * "1,2," passes.
     */
    public static boolean isShortcutItemsValid(String s) {
        for (String ele : s.split(",")) {
            if (!DataBridge.isInteger(ele.trim()))
                return false; 
        }
        return true;
    }

    /**
     * Markets not listed here are allowed by default. Names are compared without regard to case.
     */
    public static boolean hasPermissionForMarket(String market) {
        boolean hasPermission = true; 

        if (market.equalsIgnoreCase("SS") && !enableSSEInfoRealTime) {
            hasPermission = false;
        } else if (market.equalsIgnoreCase("SZ") && !enableSZSEInfoRealTime) {
            hasPermission = false;
        } else if (market.equalsIgnoreCase("SS_Delay") && !enableSSEInfoDelay) {
            hasPermission = false;
        } else if (market.equalsIgnoreCase("SZ_Delay") && !enableSZSEInfoDelay) {
            hasPermission = false;
        } else if (market.equalsIgnoreCase(".O") && !isUSAFEPackage()) {
            hasPermission = false;
        } else if (market.equalsIgnoreCase(".N") && !isUSAFEPackage()) {
            hasPermission = false;
        }
        return hasPermission; 
    }

    /**
     * Input without the GZIP header is returned as the same array. Null returns null. Corrupt GZIP
     * data throws IOException.
     */
    public static byte[] decompressGzip(byte[] InBytes) throws IOException {
        byte[] outBytes = InBytes;
        
        if (InBytes != null) {
            int iOrgSize = outBytes.length ; 
            boolean bCompressed = isCompressed(InBytes);
            writeLog("Detect Compressed " + (bCompressed ? "Y": "N")); 

            if (bCompressed) {
                GZIPInputStream gzin = new GZIPInputStream(new ByteArrayInputStream(InBytes));
                ByteArrayOutputStream byteout = new ByteArrayOutputStream();
                int res = 0;
                byte buf[] = new byte[1024];
                // read returns -1 at end of stream, which ends the loop. A 0 return writes
                // nothing.
                while (res >= 0) {
                    res = gzin.read(buf, 0, buf.length);
                    if (res > 0) {
                        byteout.write(buf, 0, res);
                    }
                }

                outBytes = byteout.toByteArray();
            }

            if (outBytes.length != iOrgSize) 
                writeLog("deflated from " + iOrgSize + " => " + outBytes.length);
        }

        return outBytes;
    }

    // Checks for the GZIP magic header
    protected static boolean isCompressed(byte[] bytes) {
        if ((bytes == null) || (bytes.length < 2)) {
            return false;
        } else {
            // GZIP_MAGIC stores the two header bytes with the first byte in the low-order
            // position.
            return ((bytes[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) && (bytes[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8)));
        }
    }

    /**
     * With a BOM, the BOM is skipped and the reader uses the platform default charset, ignoring
     * encoding.
     */
    public static InputStreamReader getInputStreamReader(byte[] contentBytes, String encoding) throws Exception {
        InputStreamReader tmp_isr = null;

        BOMInputStream bomIn = new BOMInputStream(new ByteArrayInputStream(contentBytes));
        writeLog("bomIn.hasBOM() " + bomIn.hasBOM());

        if (bomIn.hasBOM()) {
            tmp_isr = new InputStreamReader(bomIn);
        } else {
            // A fresh stream is used because checking hasBOM() already consumed bytes from bomIn.
            ByteArrayInputStream bis = new ByteArrayInputStream(contentBytes);
            if (encoding != null)
                tmp_isr = new InputStreamReader(bis, encoding);
            else
                tmp_isr = new InputStreamReader(bis);
        }

        return tmp_isr;
    }

//grey market ShareGroup ******end******


}//end DataBridge.java
