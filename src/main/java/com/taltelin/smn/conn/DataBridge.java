package com.taltelin.smn.conn;

import com.taltelin.smn.DropDownListManager.DropDownListManager;
import com.taltelin.smn.IInfoClients;
import com.taltelin.smn.client.MainScreen;
import com.taltelin.smn.lp.LPManager;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class DataBridge {

	public static boolean mayUseDataProxy = false;
	public static boolean usingDataProxy = false;
	public static com.taltelin.smn.conn.DataProxy dataProxy = null;
	public static int dataProxyPort;
	public static boolean loadUserAndPassFromASP = false;
    public static String UserID_ASP = null;
    public static String SessionID_ASP = null;

	public static boolean isQSMWorkspace = false;

	/**
	 * With the defaults this allows 50 requests in each timePeriod of 5000, which averages one
	 * request per 100.
	 */
	public static int maxNumOfRequestPerPeriod = 50;
	public static long timePeriod = 5000;
	public static long senderSleepTime = 50;
    
    private static ReminderThread myThread = null;
    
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
    public static boolean chartReloadWorkspace;
    public static int currentTagPage = 0;
	public static boolean loadedPortfolio = false;
	public static int numTag = 3; //num of tag of portfolio
	public static String portfolioType = "BASIC";
	public static String portfolioURL = null;
	public static String updatePortfolioURL = null;
	public static boolean loadAllWatchList = false;
	public static int currentWatchListTagPage = 0;
	
	public static String[][] watchListItems;
	/**
	 * There are three entries, one per tag page counted by numTag. watchListDefaultTagName also
	 * holds three names per locale.
	 */
	public static String[] watchListTagName = new String[]{"", "", ""};
	public static int watchListTotalTagPage = 1;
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

public static String productGroup = "1";

public static final String saveChartDelimiter="^";

/**
 * 38 is the value of AppID_SS_Stock.
 */
public static int mainPage = 38;
		
//Chinese Quotation Server settings
public static boolean chinaQuotation = false, layoutChinaStyle = false, showAH = true;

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
public static Hashtable<Integer,Integer> m_afeCode2RicCodeHash;
/**
 * This is a boxed Boolean, so using it in a condition throws NullPointerException if it is ever
 * set to null.
 */
public static Boolean isPhillipGreyMarketInit = false;

//grey market ShareGroup ******end******


}//end DataBridge.java
