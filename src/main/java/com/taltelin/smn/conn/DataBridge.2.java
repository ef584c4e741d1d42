package com.taltelin.smn.conn;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.IInfoClients;
import com.taltelin.smn.common.resource.SpreadItemList;
import com.taltelin.smn.limitalert.LimitAlert;
import com.taltelin.smn.limitalert.LimitAlertLight;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

/**
 * Shared static state, constant tables, URL settings and flags, plus helpers
 * that manage info clients and check whether a value refers to an index warrant.
 */
public class DataBridge {
	/**
	 * Indexes 0 to 100. The other client arrays each have one more slot than the number in their
	 * name, for example 5 slots for 4Stock, so indexes 1 to 4 are valid.
	 */
	private static IInfoClients infoClient[] = new IInfoClients[101];
	public static IInfoClients infoClient_4Stock[] = new IInfoClients[5];
	public static IInfoClients infoClient_8Stock[] = new IInfoClients[9];
	public static IInfoClients infoClient_25Stock[] = new IInfoClients[26];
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
	public static PageInfo singleStockPageInfo = null;
	public static PageInfo doubleStockUpperPageInfo = null;
	public static PageInfo doubleStockLowerPageInfo = null;
	public static PageInfo doubleStockASharesUpperPageInfo = null;
	public static PageInfo doubleStockASharesLowerPageInfo = null;
	public static int futuresSelectedButton = 0;
	public static com.taltelin.smn.transactionLog.dataObjects.PageInfo transactionLogPageInfo = null;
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
	public static Hashtable AHStockNoHash = null;

	public static String mappingURL = null;

	public static boolean closeNotice = false;
	public static long changePageTime = 0;
	public static boolean premium = false;

	public static boolean brokerInfoNotLoad = true;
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

	public static Hashtable SSProperty = new Hashtable();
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

}
