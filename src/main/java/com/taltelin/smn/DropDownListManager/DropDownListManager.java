/*
 * Builds the lookup tables behind the page drop-down lists and keeps them current. loadListConfig
 * copies warrant, quota, index, top-ranking, futures, index-workspace, fundamental and teletext
 * lists from Resources into DropDownListConstants and DataBridge. The option list comes either
 * from optionWebDropDownList or, when that is disabled, from server packets. Registered as a
 * DataBridge info client with app id 23, extractInfo reads each packet's "R<code>,<status>=<body>"
 * form. Date and time updates queue delayed re-requests on WaitingThread, code 14 bodies are split
 * on bytes 27 and 28 into fids, and code 12 rows are gathered by setData until getNextFid has
 * walked all option fids. manageOptionData then groups option rows by English name for the menu
 * and the page table.
 */
package com.taltelin.smn.DropDownListManager;

import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.qsort.QSortIntObject;
import com.taltelin.smn.common.resource.Page;
import com.taltelin.smn.common.resource.PageGroup;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.CodeConvert;

import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.stream.Collectors;

public class DropDownListManager implements IInfoClient {
	/**
	 * Prefix for every Resources list key read here, so the warrant list is looked up as
	 * "DropDownList_WarrantList".
	 */
	public static final String workspaceName = "DropDownList_";

	/**
	 * A packet is parsed for grey-market codes only when its text contains this value, and
	 * sendRequest() asks for it with id 8.
	 */
	private static String sNewStockList = "888800.HK";
	/**
	 * Static, so it is shared by all instances; non-null means isOptionReady. Rows have 11 columns
	 * (getNumCol), with column 0 the English name, 3 the page number and 4 the ric.
	 */
	private static String[][] optionList = null;
	/**
	 * One OptionDataType per distinct English name in optionList, rebuilt by manageOptionData; its
	 * order gives the positions stored in optionHashtable.
	 */
	private static Vector<OptionDataType> optionDataList = new Vector<OptionDataType>();
	/**
	 * Stored by rescale(double, double) and fed back in by rescale().
	 */
	private Double displayRatioX = 1.0d;
	private Double displayRatioY = 1.0d;

	// NAME(ENG) NAME(TWN) NAME(CHN) PAGENO RIC
	private boolean dataProcessing = false;
	/**
	 * Maps each ric in dropDownRicList to its index in isDataOk and timestampList;
	 * isDropDownListRic and every packet handler use it to tell whether a ric belongs here.
	 */
	private Hashtable ricLocationTable;
	/**
	 * Option page number (row column 3) to position in optionDataList; several pages map to one
	 * position when their rows share an English name.
	 */
	private Hashtable optionHashtable;
	/**
	 * One page number per OptionDataType, in the order the names first appear; grown one element
	 * at a time by insertString.
	 */
	private String[] optionPageNumber;
	/**
	 * Rows of 13 columns as built in loadListConfig: three names, page number, ric, underlying
	 * ric, then the further futures fields.
	 */
	private String[][] futureList = null;
	private String[][] historicalChartList;
	private String[][] forexPremiumList;
	private String[][] forexBasicList;
	private String[][] teleTextList;
	/**
	 * Set by checkDataOk to a copy of the option list it is about to replace.
	 */
	private String[][] optionOldList;
	/**
	 * Rows of {English, traditional, simplified name, page number, ric}; the lookups below use
	 * column 3 for the page and column 4 for the ric.
	 */
	private String[][] indexList;
	private String[][] tmpList;
	/**
	 * Collects option rows across R12/R14 packets through arrayMerge; it is copied into optionList
	 * and reset to null once the list is complete.
	 */
	private String[][] tmpOptionList;
	/**
	 * Column 7 holds the numeric type id, 3 the English text, 4 the Chinese text and 6 the link,
	 * per findWarrantType and getWarrantTypeInfo.
	 */
	private String[][] warrantTypeTable;
	/**
	 * Taken from fid 121 of the option ric; getNextFid stops once its counter reaches this count.
	 */
	private int numOfValidOptionPages;
	/**
	 * One entry per ric in dropDownRicList, indexed like isDataOk; holds the last date, time and
	 * request time for update checks.
	 */
	private Timestamp[] timestampList;
	/**
	 * Packet body after the first '='; cleared by clearMsgBody at the start of each packet.
	 */
	private StringBuffer tempBody;
	/**
	 * Second comma token of the packet header; extractInfo compares it with "R" to decide whether
	 * to act.
	 */
	private StringBuffer status;
	/**
	 * Numeric code from the first header token after 'R'; 0 when that token is not an integer and
	 * -1 after clearMsgBody.
	 */
	private int code;
	private int totalRows;
	private int actRows = 0;
	private String currentRic = null;
	/**
	 * Rows kept by the latest setData call, packed from index 0; slots past the returned count
	 * stay null.
	 */
	private String[][] received;
	private String currentMsgRic = null;
	private boolean sendDataRequest;
	/**
	 * Index into fidList of the option fid being read: 1 after the R14 packet, then one more per
	 * R12 packet.
	 */
	private int optionFidCounter;
	/**
	 * True from the option ric's R14 packet until getNextFid has read every option fid.
	 */
	private boolean receivingOption;
	private final int PAGENOLOC = 3;
	public String currentPage;

	/**
	 * Fids that carry option rows, read in this order; isValidFid accepts only these, and
	 * getNextFid needs its counter to stay below the array length.
	 */
	private int[] fidList = new int[]{1468, 1469, 1470, 1471, 1472, 1473, 1474, 1475, 1476, 1477}; // for option

	/**
	 * init sets this true, so a code 15 packet returns without any change.
	 */
	private boolean mayR15 = false;

	/**
	 * Its length sizes isDataOk and timestampList and its index is the position stored in
	 * ricLocationTable; it holds one ric, so only position 0 exists.
	 */
	private String[] dropDownRicList = new String[]{"STSOPTIONLIST.DEF"};
	/**
	 * Per ric, true once its data is loaded; WaitingThread clears it just before re-requesting so
	 * sendRequest(int) acts.
	 */
	private boolean[] isDataOk;
	/**
	 * Milliseconds, from the TotalTime system property or 240000.
	 */
	private int totalTime;
	/**
	 * Number of slots in totalTime, from the Interval system property or 180.
	 */
	private int interval;
	/**
	 * Length of one slot: totalTime / interval with integer division.
	 */
	private int intervalTime;
  	/**
  	 * Random whole number of slots in milliseconds; WaitingThread sleeps this long before a
  	 * re-request and the Timestamp update checks receive it.
  	 */
  	private long waitTime;
	private Random randomGenerator;
	/**
	 * Set true when an update is queued and false when checkDataOk handles a page.
	 */
	private boolean waitingForPacket;
	/**
	 * Background thread that delays re-requests; started in the constructor before init sets its
	 * sleep time.
	 */
	private WaitingThread wait;
	
	/**
	 * When enabled, the option list is fetched in LoadOptionListFromWeb and server requests for
	 * the option ric are skipped.
	 */
	private WebDropDownList optionWebDropDownList = new OptionWebDropDownList();

	public WebDropDownList getOptionWebDropDownList() {
		return optionWebDropDownList;
	}
	
	/**
	 * Index 0 of the warrant arrays is the empty placeholder made by loadListConfig, so the search
	 * starts at 1; the page number is matched without case and the ric at the same index is
	 * returned, or null when no page matches.
	 */
	public String getWarrantRic(String pageNo) {
		// Index 0 is empty
		if (DropDownListConstants.WARRANT_PAGE_NO == null
				&& DropDownListConstants.WARRANT_RIC == null
				&& pageNo == null)
			return null;
		for (int i = 1; i < DropDownListConstants.WARRANT_PAGE_NO.length; i++) {
			if (DropDownListConstants.WARRANT_PAGE_NO[i].equalsIgnoreCase(pageNo)) {
				return DropDownListConstants.WARRANT_RIC[i];
			}
		}

		return null;
	}

	/**
	 * First row whose page column 3 equals pageNo without regard to case gives its ric column 4;
	 * null when no row matches.
	 */
	public String getIndexRic(String pageNo) {
		if (indexList == null && pageNo == null)
			return null;

		for (int i = 0; i < indexList.length; i++) {
			if (indexList[i][3].equalsIgnoreCase(pageNo))
				return indexList[i][4];
		}
		return null;
	}

	/**
	 * Reverse of getIndexRic: first row whose ric column 4 matches gives its page column 3.
	 */
	public String getIndexPageNo(String ric) {
		if (indexList == null && ric == null)
			return null;

		for (int i = 0; i < indexList.length; i++) {
			if (indexList[i][4].equalsIgnoreCase(ric))
				return indexList[i][3];
		}
		return null;
	}
	
	/**
	 * pos is not range-checked; an index outside indexList throws ArrayIndexOutOfBoundsException.
	 */
	public String getIndexRicByPosition(int pos) {
		if (indexList != null)
			return indexList[pos][4];
		return null;
	}

	public String getIndexPageNoByPosition(int pos) {
		if (indexList != null)
			return indexList[pos][3];
		return null;
	}


	// If page is not index page, return -1
	// If it is index page, return the location in the indexList
	public int isIndexPage(int page) {
		// Rows whose page text DataBridge.isInteger rejects, such as the empty placeholder row,
		// are skipped; leading zeros do not matter, as "0005" parses to 5 and matches page 5.
		for (int i = 0; i < indexList.length; i++) {
			if (DataBridge.isInteger(indexList[i][3])) {
				int tmp = Integer.parseInt(indexList[i][3]);
				if (page == tmp)
					return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the internal array itself, so callers share its rows with this object.
	 */
	public String[][] getIndexList() {
		if (indexList != null)
			return indexList;

		return null;
	}

	/**
	 * p indexes timestampList, which has one entry per ric in dropDownRicList.
	 */
	public String getUpdateDate(int p) {
		return timestampList[p].getCurrentDate();
	}

	/**
	 * The clone copies only the outer array, so each row is the same object as in data and data's
	 * column 2 is filled too. Column 2 is made from column 1 encoded as Big5 and passed to
	 * CodeConvert.convertString; a failed conversion leaves a single space.
	 */
	private String[][] convetToCN(String[][] data) {
		// CHECK NAME TO DISPLAY IN CHINESE CHARACTER
		String[][] rtn = (String[][]) data.clone();
		for (int i = 0; i < data.length; i++) {
			if (rtn[i][1] != null) {
				try {
					rtn[i][2] = CodeConvert.convertString(data[i][1].getBytes("Big5"));
				}
				catch (Exception e) {
					// EMPTY NAME
					rtn[i][2] = " ";
				}
			}
		}
		return rtn;
	}

	public String[] getOptionPageNumber() {
		return optionPageNumber;
	}

	/**
	 * Appends y's rows after x's, each row cloned: x of 3 rows and y of 2 give 5 rows, y[0] at
	 * index 3. A null x returns y itself, uncopied; col only sizes the placeholder rows that the
	 * loops replace.
	 */
	public String[][] arrayMerge(String[][] x, String[][] y, int col) {
		if (x == null)
			return y;

		int size = x.length + y.length;
		String[][] rtn = new String[size][col];
		for (int i = 0; i < x.length; i++)
			rtn[i] = (String[]) x[i].clone();

		int from = x.length;
		for (int j = 0; j < y.length; j++)
			rtn[j + from] = (String[]) y[j].clone();

		return rtn;
	}

	public boolean isFutureReady() {
		if (futureList != null)
			return true;
		return false;
	}

	public boolean isOptionReady() {
		if (optionList != null)
			return true;
		return false;
	}

	public boolean isWarrantTableReady() {
		return isDataOk[1];
	}

	/**
	 * Runs only while no table is held; the table copies the outer array of
	 * WARRANT_TYPE_LIST_TABLE, so its rows are shared with that constant.
	 */
	public void loadDefaultWarrantTypeTable() {
		if (warrantTypeTable == null) {
			getOldStockList("STSWRTTYPE.DEF");
			warrantTypeTable = (String[][]) DropDownListConstants.WARRANT_TYPE_LIST_TABLE.clone();
		}
	}

	public void loadDefaultFuturePages() {
		// Skipped while an option load is in progress (dataProcessing) or when futures are already
		// held; otherwise uses the default list with Chinese names filled in.
		if (futureList == null && !dataProcessing) {
			getOldStockList("STSFUTURELIST.DEF");
			futureList = (String[][]) DropDownListConstants.FUTURE_DEFAULT_LIST.clone();
			// CHECK NAME TO DISPLAY IN CHINESE CHARACTER
			futureList = (String[][]) convetToCN(futureList).clone();
		}
	}

	/**
	 * Gives an outer-array copy of the futures list or of the option list for those two names; any
	 * other name, or a list not yet loaded, gives null.
	 */
	public String[][] getOldStockList(String pageno) {
		if (pageno.equals("STSFUTURELIST.DEF")) {
			if (futureList != null)
				return (String[][]) futureList.clone();
		}
		else if (pageno.equals(dropDownRicList[0]) && optionList != null) {
			return (String[][]) optionList.clone();
		}
		return null;
	}

	/**
	 * Returns the static shared Vector itself, not a copy.
	 */
	public synchronized Vector getOptionDataList() {
		return optionDataList;
	}

	/**
	 * Exact, case-sensitive match on page column 3; page must be non-null once the list holds
	 * rows.
	 */
	public boolean isFuturePage(String page) {
		if (futureList == null)
			return false;

		for (int i = 0; i < futureList.length; i++) {
			if (page.equals(futureList[i][3])) {
				return true;
			}
		}
		return false;
	}

	public synchronized Hashtable getOptionHashtable() {
		return optionHashtable;
	}

	/**
	 * A null page, or an empty table before any option list is built, gives false.
	 */
	public synchronized boolean isOptionPage(String page) {
		if (optionHashtable.isEmpty() || page == null) {
			return false;
		}
		return optionHashtable.containsKey(page);
	}

	public boolean isHistoricalChartPage(String page) {
		// Case-insensitive match on the page-number column 3 of each row.
		for (int i = 0; i < historicalChartList.length; i++) {
			if (page.equalsIgnoreCase(historicalChartList[i][3]))
				return true;
		}
		return false;
	}

	public boolean isForexPremiumPage(String page) {
		for (int i = 0; i < forexPremiumList.length; i++) {
			if (page.equalsIgnoreCase(forexPremiumList[i][3]))
				return true;
		}
		return false;
	}

	public boolean isForexBasicPage(String page) {
		for (int i = 0; i < forexBasicList.length; i++) {
			if (page.equalsIgnoreCase(forexBasicList[i][3]))
				return true;
		}
		return false;
	}

	public boolean isTeleTextPage(String page) {
		for (int i = 0; i < teleTextList.length; i++) {
			if (page.equalsIgnoreCase(teleTextList[i][3]))
				return true;
		}
		return false;
	}

	public String[][] getFutureList() {
		// Runs init again before using the defaults, which also resets the option table, page
		// numbers and warrant type table and reloads every list from Resources.
		if (futureList == null) {
			init();
			futureList = (String[][]) DropDownListConstants.FUTURE_DEFAULT_LIST.clone();
			// CHECK NAME TO DISPLAY IN CHINESE CHARACTER
			futureList = (String[][]) convetToCN(futureList).clone();
		}
		return futureList;
	}

	public String[][] getWarrantTypeTable() {
		if (!isDataOk[2])
			loadDefaultWarrantTypeTable();
		return warrantTypeTable;
	}

	public String[][] getHistoricalChartList() {
		return historicalChartList;
	}

	public String[][] getForexPremiumList() {
		return forexPremiumList;
	}

	public String[][] getForexBasicList() {
		if (isDataOk[3]) {
			return forexBasicList;
		}
		return null;
	}

	public String[][] getTeleTextList() {
		if (isDataOk[4]) {
			return teleTextList;
		}
		return null;
	}

	/**
	 * The thread must exist before init because init calls wait.setWaitTime; init must run before
	 * the web load, which reads ricLocationTable and isDataOk; registering with DataBridge last
	 * means packets only arrive once those tables are built.
	 */
	public DropDownListManager() {
		waitingForPacket = false;
		wait = new WaitingThread();
		wait.start();

		dataProcessing = false;
		init();

		LoadOptionListFromWeb();
		DataBridge.setInfoClient(this, getAppId());
	}

	/**
	 * A missing or non-numeric property falls back to its default; with both defaults intervalTime
	 * is 240000 / 180 = 1333 ms. An Interval of 0 would make the division throw
	 * ArithmeticException out of init.
	 */
	private void loadSleepTime() {
		try {
			Integer total = new Integer(System.getProperty("TotalTime"));
			totalTime = total.intValue();
		}
		catch (Exception e) {
			totalTime = 240000;
		}

		try {
			Integer inter = new Integer(System.getProperty("Interval"));
			interval = inter.intValue();
		}
		catch (Exception e) {
			interval = 180;
		}
		intervalTime = totalTime / interval;
	}

	/**
	 * With the bounded call tm is 0 to interval - 1, so waitTime is 1 to interval slots: tm = 9
	 * gives 10 * 1333 = 13330 ms, and the default range is 1333 to 239940 ms. When
	 * DataBridge.isMSVM the unbounded nextInt() is used instead. On NoSuchMethodError waitTime
	 * keeps its previous value.
	 */
	private void createRandomSleepTime() {
		// In case class java.lang.NoSuchMethodError: java/util/Random : method nextInt()I not found
		try {
			randomGenerator = new Random(System.currentTimeMillis());
			int tm = 0;
			if (!DataBridge.isMSVM)
				tm = randomGenerator.nextInt(interval);
			else
				tm = randomGenerator.nextInt();
			waitTime = ((tm + 1) * intervalTime);
		}
		catch (NoSuchMethodError nsm) {
			nsm.printStackTrace();
		}
	}

	/**
	 * Resets the option and request state, rebuilds the per-ric tables and reloads all lists; the
	 * static optionList and optionDataList are left as they are.
	 */
	private void init() {
		loadSleepTime();
		createRandomSleepTime();
		wait.setWaitTime(waitTime);

		numOfValidOptionPages = 0;
		tmpList = null;
		tmpOptionList = null;
		optionPageNumber = null;
		warrantTypeTable = null;

		ricLocationTable = new Hashtable();
		receivingOption = false;
		optionHashtable = new Hashtable();
		historicalChartList = null;
		forexPremiumList = null;
		forexBasicList = null;
		teleTextList = null;

		sendDataRequest = false;

		tempBody = new StringBuffer();
		status = new StringBuffer();

		int size = dropDownRicList.length;
		timestampList = new Timestamp[size];
		isDataOk = new boolean[size];
		// Position 0, the option list, starts unloaded with its timestamp and table entry; any
		// later positions would be marked loaded at once without a timestamp.
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				isDataOk[i] = false;
				timestampList[i] = new Timestamp(dropDownRicList[i]);
				ricLocationTable.put(dropDownRicList[i], new Integer(i));
			}
			else
				isDataOk[i] = true;
		}

		mayR15 = true;
		
		loadListConfig();

	}
	
	/**
	 * Each list read from Resources rebuilds its DropDownListConstants arrays; a missing list
	 * leaves one empty placeholder row instead. Ends with refreshArrays so DataBridge.morePageNo
	 * points at the new page-number arrays.
	 */
	public void loadListConfig() {
		writeLog("loadListConfig>>>>>>>>>>");
		ArrayList pageList;
		int len;
		Page p;
		
		pageList = Resources.getList(workspaceName + "WarrantList");
		if(pageList != null) {
			// One extra slot for the empty entry at index 0, so page i - 1 of the list lands at
			// index i: two pages give arrays of 3.
			len = pageList.size() + 1;
			DropDownListConstants.WARRANT_PAGE_NO = new String[len];
			DropDownListConstants.WARRANT_RIC = new String[len];
			// Names are stored language first, [language][index] with 0 English, 1 traditional and
			// 2 simplified, unlike QUOTA_NAME which is [index][language].
			DropDownListConstants.WARRANT_NAME = new String[3][len];
			DropDownListConstants.WARRANT_SHOW_UDRLY = new boolean[len];
			
			DropDownListConstants.WARRANT_PAGE_NO[0] = "";
			DropDownListConstants.WARRANT_RIC[0] = "";
			DropDownListConstants.WARRANT_NAME[0][0] = "";
			DropDownListConstants.WARRANT_NAME[0][1] = "";
			DropDownListConstants.WARRANT_NAME[0][2] = "";
			DropDownListConstants.WARRANT_SHOW_UDRLY[0] = true;
			
			for(int i = 1; i < len; i++) {
				p = (Page)pageList.get(i - 1);
				DropDownListConstants.WARRANT_PAGE_NO[i] = p.getPageNo();
				DropDownListConstants.WARRANT_RIC[i] = p.getRic();
				DropDownListConstants.WARRANT_NAME[0][i] = p.getName_en();
				DropDownListConstants.WARRANT_NAME[1][i] = p.getName_tw();
				DropDownListConstants.WARRANT_NAME[2][i] = p.getName_cn();
				DropDownListConstants.WARRANT_SHOW_UDRLY[i] = p.isShowUdrly();
			}
			// The array passed on still holds the empty ric at index 0.
			DataBridge.loadIndexWarrantPage(DropDownListConstants.WARRANT_RIC);
		} else {
			DropDownListConstants.WARRANT_PAGE_NO = new String[]{""};
			DropDownListConstants.WARRANT_RIC = new String[]{""};
			DropDownListConstants.WARRANT_NAME = new String[][]{
					{""},
					{""},
					{""}
			};
			DropDownListConstants.WARRANT_SHOW_UDRLY = new boolean[]{
					true
			};
		}
		
		// The warrant-search arrays are built separately from the same page list with the same
		// layout and placeholder.
		if(pageList != null) {
			len = pageList.size() + 1;
			DropDownListConstants.WARRANTSEARCH_PAGE_NO = new String[len];
			DropDownListConstants.WARRANTSEARCH_RIC = new String[len];
			DropDownListConstants.WARRANTSEARCH_NAME = new String[3][len];
			DropDownListConstants.WARRANTSEARCH_SHOW_UDRLY = new boolean[len];
			
			DropDownListConstants.WARRANTSEARCH_PAGE_NO[0] = "";
			DropDownListConstants.WARRANTSEARCH_RIC[0] = "";
			DropDownListConstants.WARRANTSEARCH_NAME[0][0] = "";
			DropDownListConstants.WARRANTSEARCH_NAME[0][1] = "";
			DropDownListConstants.WARRANTSEARCH_NAME[0][2] = "";
			DropDownListConstants.WARRANTSEARCH_SHOW_UDRLY[0] = true;
			
			for(int i = 1; i < len; i++) {
				p = (Page)pageList.get(i - 1);
				DropDownListConstants.WARRANTSEARCH_PAGE_NO[i] = p.getPageNo();
				DropDownListConstants.WARRANTSEARCH_RIC[i] = p.getRic();
				DropDownListConstants.WARRANTSEARCH_NAME[0][i] = p.getName_en();
				DropDownListConstants.WARRANTSEARCH_NAME[1][i] = p.getName_tw();
				DropDownListConstants.WARRANTSEARCH_NAME[2][i] = p.getName_cn();
				DropDownListConstants.WARRANTSEARCH_SHOW_UDRLY[i] = p.isShowUdrly();
			}
		} else {
			DropDownListConstants.WARRANT_PAGE_NO = new String[]{""};
			DropDownListConstants.WARRANT_RIC = new String[]{""};
			DropDownListConstants.WARRANT_NAME = new String[][]{
					{""},
					{""},
					{""}
			};
			DropDownListConstants.WARRANT_SHOW_UDRLY = new boolean[]{
					true
			};
		}
		
		pageList = Resources.getList(workspaceName + "QuotaList");
		if(pageList != null) {
			// No placeholder slot here: page i goes to index i.
			len = pageList.size();
			DropDownListConstants.QUOTA_RIC = new String[len];
			DropDownListConstants.QUOTA_NAME = new String[len][3];
			
			for(int i = 0; i < len; i++) {
				p = (Page)pageList.get(i);
				DropDownListConstants.QUOTA_RIC[i] = p.getRic();
				DropDownListConstants.QUOTA_NAME[i][0] = p.getName_en();
				DropDownListConstants.QUOTA_NAME[i][1] = p.getName_tw();
				DropDownListConstants.QUOTA_NAME[i][2] = p.getName_cn();
			}
			DataBridge.loadQuotaDailyPage(DropDownListConstants.QUOTA_RIC);
		} else {
			DropDownListConstants.QUOTA_RIC = new String[]{""};
			DropDownListConstants.QUOTA_NAME = new String[][]{
					{""},
					{""},
					{""}
			};
		}
		
		ArrayList list = Resources.getList(workspaceName + "IndexList");
		if(list != null) {
			// Every page number in the list must parse as an int; a non-numeric one throws
			// NumberFormatException out of loadListConfig, so the lists after this one are not
			// built.
			len = list.size();
			DropDownListConstants.INDEX_RIC_TABLE = new String[len][5];
			DropDownListConstants.INDEX_SHOW_BUYSELLSTRENGTH = new boolean[len];
			int[] temp = new int[len];
			for(int i = 0; i < len; i++) {
				p = (Page)list.get(i);
				DropDownListConstants.INDEX_RIC_TABLE[i] = new String[]{
						p.getName_en(), p.getName_tw(), p.getName_cn(), p.getPageNo(), p.getRic()
				};
				DropDownListConstants.INDEX_SHOW_BUYSELLSTRENGTH[i] = p.isShowBuySellStrength();
				temp[i] = Integer.parseInt(p.getPageNo());
			}
			DataBridge.indexConPageNo = (int[])temp.clone();
		} else {
			DropDownListConstants.INDEX_RIC_TABLE = new String[][]{
					{"", "", "", "", ""}
			};
			indexList = new String[][]{
					{"", "", "", "", ""}
			};
			DropDownListConstants.INDEX_SHOW_BUYSELLSTRENGTH = new boolean[]{false};
		}
		
		// indexList copies only the outer array, so its rows are shared with INDEX_RIC_TABLE.
		if(DropDownListConstants.INDEX_RIC_TABLE != null) {
			indexList = (String[][])DropDownListConstants.INDEX_RIC_TABLE.clone();
		}
					
		// The highlight map is emptied before refilling so pages dropped from the filtered list
		// lose their entries; each page's ric is added to DataBridge.topRankPageRic and its int
		// page number to topRankPageNo.
		list = loadTopRankingList();
		if(list != null) {
			if(DropDownListConstants.TOPRANKING_headingHighlightMap == null) {
				DropDownListConstants.TOPRANKING_headingHighlightMap = new Hashtable<>();
			} else {
				DropDownListConstants.TOPRANKING_headingHighlightMap.clear();
			}
			
			len = list.size();
			DropDownListConstants.TOPRANKING_PAGE_LIST = new String[len][5];
			DropDownListConstants.TOPRANKING_HEADING_LIST = new String[len][4];
			int[] temp = new int[len];
			String pageNo;
			for(int i = 0; i < len; i++) {
				p = (Page)list.get(i);
				DropDownListConstants.TOPRANKING_PAGE_LIST[i] = new String[]{
						p.getPageNo(), p.getName_en(), p.getName_tw(), p.getName_cn(), p.getRic()
				};
				DropDownListConstants.TOPRANKING_HEADING_LIST[i] = new String[]{
						p.getPageNo(), p.getHeading_en(), p.getHeading_tw(), p.getHeading_cn()
				};
				DropDownListConstants.TOPRANKING_headingHighlightMap.put(p.getPageNo(), p.getHighlightCol());
				pageNo = p.getPageNo();
				temp[i] = Integer.parseInt(pageNo);
				DataBridge.topRankPageRic.add(p.getRic());
			}
			DataBridge.topRankPageNo = (int[])temp.clone();
		} else {
			DropDownListConstants.TOPRANKING_PAGE_LIST = new String[][]{
					{"", "", "", "", ""}
			};
			DropDownListConstants.TOPRANKING_HEADING_LIST = new String[][]{
					{"", "", "", "", ""}
			};
		}
		
		list = Resources.getList(workspaceName + "FuturesList");
		if(list != null) {
			len = list.size();
			// Thirteen columns per row; getDecimalPlace and getSpecialFontSize must be non-null
			// because toString is called on them.
			DropDownListConstants.FUTURE_LIST = new String[len][13];
			int[] temp = new int[len];
			for(int i = 0; i < len; i++) {
				p = (Page)list.get(i);
				DropDownListConstants.FUTURE_LIST[i] = new String[]{
						p.getName_en(), p.getName_tw(), p.getName_cn(), p.getPageNo(), p.getRic(), p.getUnderlyingRic(),
						p.getEasRic(), p.getDecimalPlace().toString(), p.getSpecialFontSize().toString(), p.hasAHFT(), 
						p.getDayRIC(), p.getNightRIC(), p.getChartRIC()
				};
				temp[i] = Integer.parseInt(p.getPageNo());
			}
			DataBridge.futuresPageNo = (int[])temp.clone();
		} else {
			DropDownListConstants.FUTURE_LIST = new String[][]{
					{"", "", "", "", "", "", "", "", "", "", "", "", ""}
			};
			futureList = new String[][]{
					{"", "", "", "", "", "", "", "", "", "", "", "", ""}
			};
		}
		if(DropDownListConstants.FUTURE_LIST != null) {
			futureList =  (String[][])DropDownListConstants.FUTURE_LIST.clone();
		}
		
		// In snapshot mode pages with getShowInSnapShot false are removed in place; i-- makes the
		// loop look again at the slot a removal shifted the next page into, so a removal at index
		// 2 is followed by a check of the new index 2.
		list = Resources.getList(workspaceName + "IndexWSList");
		if(list != null) {
			
			//remove non-snapshot page from list if in snapshot mode
			for(int i = 0; i < list.size(); i++){
				p = (Page)list.get(i);
				if( DataBridge.snapshot ){
					
					if( !p.getShowInSnapShot() ){
						list.remove(i);
						i--;
					}
				}
			}
			
			//end remove page
			
			len = list.size();
			DropDownListConstants.INDEXWS_RIC = new String[len];
			DropDownListConstants.INDEXWS_DELAYRIC = new String[len];
			DropDownListConstants.INDEXWS_NAME = new String[3][len];
			DropDownListConstants.INDEXWS_HEADING = new String[len][3];
			DropDownListConstants.INDEXWS_TYPE = new int[len];
			for(int i = 0; i < len; i++) {
				p = (Page)list.get(i);
				DropDownListConstants.INDEXWS_RIC[i] = p.getRic();
				DropDownListConstants.INDEXWS_DELAYRIC[i] = p.getDelayRic();
				DropDownListConstants.INDEXWS_NAME[0][i] = p.getName_en();
				DropDownListConstants.INDEXWS_NAME[1][i] = p.getName_tw();
				DropDownListConstants.INDEXWS_NAME[2][i] = p.getName_cn();
				DropDownListConstants.INDEXWS_HEADING[i][0] = p.getHeading_en();
				DropDownListConstants.INDEXWS_HEADING[i][1] = p.getHeading_tw();
				DropDownListConstants.INDEXWS_HEADING[i][2] = p.getHeading_cn();
				// Type 1 marks pages whose type equals StockConnectQuota without regard to case; a
				// null or any other type gives 0.
				if(p.getPageType() != null && p.getPageType().equalsIgnoreCase("StockConnectQuota"))
					DropDownListConstants.INDEXWS_TYPE[i] = 1;
				else
					DropDownListConstants.INDEXWS_TYPE[i] = 0;
			}
		}
		list = Resources.getList(workspaceName + "FundamentalList");
		if(list != null) {
			len = list.size();
			// Rows are {page number, English, traditional, simplified name}.
			DropDownListConstants.FUNDAMENTAL_OPTION_LIST = new String[len][4];
			for(int i = 0; i < len; i++) {
				p = (Page)list.get(i);
				DropDownListConstants.FUNDAMENTAL_OPTION_LIST[i] = new String[]{
						p.getPageNo(), p.getName_en(), p.getName_tw(), p.getName_cn()
				};
			}
		} else {
			DropDownListConstants.FUNDAMENTAL_OPTION_LIST = new String[][]{
					{"", "", "", "", ""}
			};
		}
		
		list = Resources.getList(workspaceName + "TeletextList");
		// Teletext entries are PageGroup objects, stored as {page range, three names, group name}.
		if(list != null) {
			len = list.size();
			DropDownListConstants.TELETEXT_LIST = new String[len][5];
			PageGroup pg;
			for(int i = 0; i < len; i++) {
				pg = (PageGroup)list.get(i);
				DropDownListConstants.TELETEXT_LIST[i] = new String[]{
						pg.getPageRange(), pg.getName_en(), pg.getName_tw(), pg.getName_cn(), pg.getName()
				};
			}
		} else {
			DropDownListConstants.TELETEXT_LIST = new String[][]{
					{"", "", "", "", ""}
			};
		}
		
		// Must come after the index, top-ranking and futures arrays are built so morePageNo refers
		// to the new arrays.
		refreshArrays();
	}

	public void LoadOptionListFromWeb() {
		// Does nothing unless the web source is enabled. The rows asked for have 11 columns; on
		// success they become optionList, are grouped with encode false, passed to
		// DataBridge.updateOptionNoHash, and the option ric is marked loaded. dataProcessing is
		// true meanwhile, which holds off loadDefaultFuturePages.
		try {
			if (optionWebDropDownList.isEnabled() == false) {
				return;
			}
			dataProcessing = true;
			// Getting Option list
			String optionsPageNo = dropDownRicList[0];
			
			int optionColumnCount = getNumCol(optionsPageNo);
			String[][] responseList = optionWebDropDownList.getList(optionColumnCount);
			if (responseList != null) {
				writeLog("Load web options count: " + responseList.length);
				tmpOptionList = responseList;
				optionList = (String[][]) tmpOptionList.clone();
				tmpOptionList = null;
				manageOptionData(false);
				DataBridge.updateOptionNoHash(optionList);
				
				// Needs init to have run, since the location comes from ricLocationTable.
				Integer loc = (Integer) ricLocationTable.get(optionsPageNo);
				isDataOk[loc.intValue()] = true;
			} else {
				writeLog("Cannot load web options.");
			}
			dataProcessing = false;
		
		} catch (Exception e) {
			writeLog("Load web options list error: " + e);
			e.printStackTrace();
		}

	}

	private void refreshArrays() {
		// Slot 0 holds the index page numbers, 1 the top-ranking ones and 2 the futures ones.
		DataBridge.morePageNo[0] = DataBridge.indexConPageNo;
		DataBridge.morePageNo[1] = DataBridge.topRankPageNo;
		DataBridge.morePageNo[2] = DataBridge.futuresPageNo;
	}


	/**
	 * Clears state from the previous packet so a short or malformed packet cannot reuse its body,
	 * status, code or ric.
	 */
	private void clearMsgBody() {
		tempBody.setLength(0);
		status.setLength(0);
		code = -1;
		currentMsgRic = null;
	}

	public synchronized void sendRequest() {
		// Grey market
		DataBridge.isPhillipGreyMarketInit = true;
		DataBridge.sendRequest(null, sNewStockList, 8);
		if (optionWebDropDownList.isEnabled() == false) {
			DataBridge.sendRequest(null, dropDownRicList[0], getAppId());
		}
		
	}

	public synchronized void sendRequest(int p) {
		// if data of this page is not OK, or it needs updating
		if (p < isDataOk.length) {
			if (isDataOk[p] == false) {
				// the option list (page 0) is only requested here when it is not loaded from the web
				if (p != 0 
						|| (p == 0 && optionWebDropDownList.isEnabled() == false)) {
					DataBridge.sendRequest(null, dropDownRicList[p], getAppId());
				}
				if (p == 1)
					receivingOption = false;
				timestampList[p].resetRequestTime();
			}
		}
	}

	/**
	 * Acts only for rics in ricLocationTable. When gathered option rows are waiting, the current
	 * list is kept in optionOldList, the new rows become optionList, grouped with encode true and
	 * marked loaded. DataBridge.sendRequest is then called with the ric as its first argument and
	 * null second, the reverse of the form used in sendRequest.
	 */
	private void checkDataOk(String page) {
		if (ricLocationTable.containsKey(page)) {
			dataProcessing = true;
			waitingForPacket = false;

			Integer loc = (Integer) ricLocationTable.get(page);
			if (tmpList != null) {
				tmpList = null;
				isDataOk[loc.intValue()] = true;
			} else if (tmpOptionList != null && page.equals(dropDownRicList[0])) {
				optionOldList = getOldStockList(dropDownRicList[0]);
				optionList = (String[][]) tmpOptionList.clone();

				tmpOptionList = null;
				manageOptionData(true);
				DataBridge.updateOptionNoHash(optionList);
				isDataOk[loc.intValue()] = true;
			}
			DataBridge.sendRequest(page, null, getAppId());
			dataProcessing = false;
		}
	}

	/**
	 * Appends each row to name.txt in the working directory, every cell wrapped in angle brackets,
	 * with column 2 replaced by the conversion of column 1; any exception is ignored.
	 */
	private void display(String[][] a) {
		try {
			FileWriter fw = new FileWriter("name.txt", true);
			for (int i = 0; i < a.length; i++) {
				fw.write("{");
				for (int j = 0; j < a[i].length; j++) {
					String tmp = new String(a[i][j].getBytes("Big5"));
					if (j == 2)
						tmp = CodeConvert.convertString(a[i][j - 1].getBytes("Big5"));
					tmp = "<" + tmp + ">";
					fw.write(tmp);
				}
				fw.write("}\n");
			}
			fw.close();
		}
		catch (Exception e) {
		}
	}

	/**
	 * fid is the position in fidList just reached. Example with numOfValidOptionPages 3: R14 calls
	 * it with 1, dropping 1468 and asking for 1469; the next R12 gives 2, dropping 1469 and asking
	 * for 1470; the following R12 gives 3 and finishes through checkDataOk. With a count of 1 the
	 * R14 call finishes at once.
	 */
	private void getNextFid(int fid) {

		if (fid == numOfValidOptionPages) {
			receivingOption = false;
			numOfValidOptionPages = 0;
			checkDataOk(dropDownRicList[0]);
		}
		else {
			Integer regfid = new Integer(fidList[fid ]);
			Integer unregfid = new Integer(fidList[fid - 1]);
			DataBridge.sendOptionListRequest(false, dropDownRicList[0], unregfid.toString(), getAppId());
			DataBridge.sendOptionListRequest(true, dropDownRicList[0], regfid.toString(), getAppId());
		}
	}

	public void PhillipGreyMarketData(byte[] contentbuffer, int sPacketLen) throws UnsupportedEncodingException {
	
		
		Hashtable<Integer, Integer> afeCode2RicCodeHash = new Hashtable<Integer, Integer>();
		
		// The last byte of the packet is left out of the decoded text.
		String temp = new String(contentbuffer, 0, sPacketLen - 1, DataBridge.encoding);
        
        // example of packet 
        //R,888800.HK=089	R,880000.HK=text	R,880004.HK=text	R,000001.SZ=00010691	R,000001.SS=00010700	R,000001.HK===00010700
        
        if (contentbuffer[0] != 'R') {
            return;
        }
        
        if(!temp.contains(sNewStockList)) {
        	return;
        }
        
        // Whitespace runs become commas before the split, so spaces, tabs and commas all separate
        // tokens while '=' stays inside them: "R,888800.HK=089" gives "R" and "888800.HK=089".
        List<String> templist = new ArrayList<>(Arrays.asList(temp.replaceAll("\\s+", ",").split(",")));
        List<String> templist1 = new ArrayList<>();
        int key = -1;
        boolean bStoreNextElement = false;
        for (String element : templist){
        	// Runs before the code test, so the value for a key is the first numeric token after
        	// it: a code K followed by "text" and then "42" maps K to 42.
        	if (bStoreNextElement == true && DataBridge.isInteger(element) == true && key != -1) {
        		afeCode2RicCodeHash.put(key, Integer.valueOf(element));
        		bStoreNextElement = false;
        	}
        	// Codes are six-character tokens starting with
        	// DataBridge.phillipGreyMarketCodeFirst4Digit other than its page-menu code; every
        	// such token is collected, and numeric ones also become a key awaiting a value.
        	if(element.startsWith(DataBridge.phillipGreyMarketCodeFirst4Digit)
        	&& !element.equals(DataBridge.phillipGreyMarketPageMenuCode)
        	&& element.length() == 6 ) {
            	
	        		if (DataBridge.isInteger(element) == true) {
	        			// the next integer element is this code's mapped value
	        			key = Integer.valueOf(element);
	        			bStoreNextElement = true;
	        		}
	        		templist1.add(element);
        	}
		}
        
        
        // distinct codes, each with the position of its first occurrence in the packet
        List<String> templist2 = templist1.stream().distinct().collect(Collectors.toList());
        List<Integer> templist3 = new ArrayList<>();
        for (String element : templist2){
            templist3.add(templist.indexOf(element));
        }
        DataBridge.PhillipGreyMarketData = templist;
        DataBridge.PhillipGreyMarketIndex = templist3;
        
        // for PHStockNoHash
        DataBridge.m_afeCode2RicCodeHash = afeCode2RicCodeHash;
        
        copyAndEditAndReturnStockNoHash();
	}
	
    /**
     * A new thread polls every 100 ms until DataBridge.m_afeCode2RicCodeHash is set, then sorts
     * its keys ascending with QSortIntObject and inserts them into DataBridge.PHStockNoHash; here
     * it is set just before the call, so the loop normally ends at once.
     */
    public void copyAndEditAndReturnStockNoHash() {
		(new Thread() {
			public void run(){
				
				// wait for the code hash to be set
				while( DataBridge.m_afeCode2RicCodeHash == null ){
					try {
						Thread.currentThread().sleep(100);
						
					} catch (Exception e) {
						//catch ok
						e.printStackTrace();
					}
				}
				
				if( DataBridge.m_afeCode2RicCodeHash != null ){
					
					Hashtable copy = DataBridge.m_afeCode2RicCodeHash;
					
					// 2000 is only the initial capacity; the Vector grows as needed.
					Vector<Integer> tempPHStockList = new Vector<Integer>(2000);
					for (Object i : copy.keySet()) 
						tempPHStockList.addElement( (Integer) i);
					
					new QSortIntObject().sort(tempPHStockList);
				
					DataBridge.insertToStockNoHash(DataBridge.PHStockNoHash, tempPHStockList);
					
				}
			}
		}).start();
		
		
	}
    
	// receive infor from server
	@Override
	public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
		// Every packet goes to the grey-market parser first. It is then read as ISO-8859-1, so
		// each byte becomes one char, and split into header "R<code>,<status>" before the first
		// '=' and body after it. Any exception ends handling of the packet silently.
		try {
			PhillipGreyMarketData(contentbuffer, sPacketLen);
			int pos;
			InputStreamReader inReader = new InputStreamReader(new ByteArrayInputStream(contentbuffer), "ISO-8859-1");
			BufferedReader in = new BufferedReader(inReader); //wrapped BufferedReader around InputStreamReader
			// Sized to the whole buffer rather than sPacketLen; the trim below strips leading and
			// trailing chars up to space, including NUL padding.
			char[] charArray = new char[contentbuffer.length];
			inReader.read(charArray, 0, contentbuffer.length);
			String str = new String(charArray);

			// separate response code from the bps buffer
			clearMsgBody();
			str = str.trim();
			if (str.startsWith("R") == false)
				return;
			// A packet with no '=' makes substring throw, which ends its handling in the outer
			// catch.
			String tempHead = new String(str.substring(0, str.indexOf("=")));
			// gather rest of the word as string pass it to the body buffer
			tempBody.append(str.substring(str.indexOf("=") + 1, str.length()));

			// scan pattern from the head buffer and scan for response code
			StringTokenizer st = new StringTokenizer(tempHead, ",");
			// For the header "R14,X" this gives code 14 and status "X"; a non-numeric token gives
			// 0, which falls to the default case.
			String s = st.nextToken().substring(1).trim(); // substring(1) for eliminating the leading 'R'
			if (DataBridge.isInteger(s))

				code = Integer.parseInt(s);
			else
				code = 0;
			// scan pattern from head buffer and scan for remaining string
			status.append(st.nextToken().trim());

			String fid;
			switch (code) {
				// Date (11) and time (21) updates: a status of "R" is ignored, and the body is
				// "ric,fid," followed by year, month and day, or by hour and minute. Fid 1113 is
				// checked by date and 1215 by time; when the Timestamp reports an update is due,
				// the position is queued on WaitingThread for a delayed re-request.
				case 11:
				case 21:
					if (status.toString().equalsIgnoreCase("R")) {
						return;
					}

					StringTokenizer st1 = new StringTokenizer(new String(tempBody), ",");
					currentRic = st1.nextToken();

					if (isDropDownListRic(currentRic)) {
						fid = st1.nextToken();

						String val = null;
						if (code == 11) {
							String y = st1.nextToken();
							String m = st1.nextToken();
							String d = st1.nextToken();
							val = y + "," + m + "," + d;
						}
						else if (code == 21) {
							String hh = st1.nextToken();
							String mm = st1.nextToken();
							val = hh + "," + mm;
						}
						Integer loc = (Integer) ricLocationTable.get(currentRic);
						int pos1 = loc.intValue();

						boolean needUpdate = false;
						if (fid.trim().equals("1113")) {
							needUpdate = timestampList[pos1].needUpdateByDate(waitTime, val);
						}
						else if (fid.trim().equals("1215")) {
							needUpdate = timestampList[pos1].needUpdateByTime(waitTime, val);
						}
						if (needUpdate) {
							waitingForPacket = true;
							// Starts a fresh thread with the current waitTime if none is held.
							if (wait == null) {
								wait = new WaitingThread();
								wait.setWaitTime(waitTime);
								wait.start();
							}
							wait.addRequest(pos1);
							return;
						}
					}
					return;
				case 12:
					// Option rows arrive here only when the web source is disabled; a body
					// starting with the option ric (any case) and status "R" is parsed by setData,
					// then the next option fid is requested.
					if (optionWebDropDownList.isEnabled() == false) {
						new StringTokenizer(new String(tempBody), ",");
						boolean rs = tempBody.toString().toLowerCase().startsWith(dropDownRicList[0].toLowerCase());
						if (tempBody != null && rs) {
							if (status.toString().equalsIgnoreCase("R")) {
								int col = getNumCol(dropDownRicList[0]);
								setData(null, tempBody.toString(), col, "R12");
								optionFidCounter++;
								getNextFid(optionFidCounter);
							}
						}
					}
					return;
				case 14:
					// get msg body, find '=' position in the array
					pos = 1;
					for (; pos < sPacketLen; pos++) {
						if (contentbuffer[pos] == '=') {
							break;
						}
					}
					byte[] msgBody = new byte[sPacketLen - pos - 1];
					for (int i = pos + 1; i < sPacketLen; i++)
						msgBody[i - (pos + 1)] = contentbuffer[i];
					// The findRow pass only sets currentRic from the body's first segment, since
					// parseFidDataFromByteArray stores nothing when findRow is true.
					decodeMsgBodyAndLoadData(msgBody, true);

					if (isDropDownListRic(currentRic)) {
						if (currentRic.equals(dropDownRicList[0])) {
							// The second pass, with findRow false, stores rows, date, time and
							// page count; the fid walk then starts at position 1 when at least one
							// option page was reported and the web source is disabled.
							decodeMsgBodyAndLoadData(msgBody, false);
							optionFidCounter = 1;
							receivingOption = true;
							if (numOfValidOptionPages >= 1 && optionWebDropDownList.isEnabled() == false)
								getNextFid(optionFidCounter);
						}
					}
					currentRic = null;
					return;

				case 15:
					if (mayR15) {
						return;
					}
					mayR15 = true;
					return;

				default:
					return;
			}
		}
		catch (Exception e) {
			return;
		}
	}

	/**
	 * First entry whose English name matches without regard to case; null when none does.
	 */
	private synchronized OptionDataType getOptionData(String en) {
		for (int i = 0; i < optionDataList.size(); i++) {
			OptionDataType tmp = (OptionDataType) optionDataList.elementAt(i);
			if (en.equalsIgnoreCase(tmp.getENname())) {
				return tmp;
			}
		}
		return null;
	}

	/**
	 * Returns a new array one longer with b appended: {"1","2"} and "3" give {"1","2","3"}; a null
	 * a gives {b}.
	 */
	private String[] insertString(String[] a, String b) {
		String[] rtn = null;
		if (a == null) {
			rtn = new String[1];
			rtn[0] = b;
			return rtn;
		}
		else if (a != null) {
			int size = a.length;
			rtn = new String[size + 1];
			System.arraycopy(a, 0, rtn, 0, a.length);
			rtn[size] = b;
		}
		return rtn;
	}

	/**
	 * Rows with a blank name in column 0 are skipped. The first row of a name creates an entry at
	 * the next position; later rows with that name add their columns 3-7, 9 and 10 to it. Rows
	 * A/p1, B/p2, A/p3 give A at 0 and B at 1, map p1 and p3 to 0 and p2 to 1, and
	 * optionPageNumber {p1, p2}. encode is passed through to OptionDataType: true for server data,
	 * false for web data.
	 */
	private synchronized void manageOptionData(boolean encode) {
		optionHashtable.clear();
		optionDataList.removeAllElements();
		Hashtable name = new Hashtable();
		optionPageNumber = null;
		String tmp;

		int curPos = 0;
		int size = optionList.length;
		for (int i = 0; i < size; i++) {
			tmp = optionList[i][0];
			if (tmp != null && tmp.trim().length() > 0) {
				if (!name.containsKey(tmp)) {
					name.put(tmp, new Integer(curPos));
					OptionDataType optionData = new OptionDataType(optionList[i], curPos, encode);
					optionDataList.addElement(optionData);
					optionHashtable.put(optionList[i][3], new Integer(optionData.location));
					optionPageNumber = insertString(optionPageNumber, optionList[i][3]);
					curPos++;
				}
				else {
					OptionDataType dataType = getOptionData(tmp);
					dataType.addMoreData(optionList[i][3], optionList[i][4], optionList[i][5], optionList[i][6],
							optionList[i][7], optionList[i][9], optionList[i][10], encode);
					optionHashtable.put(optionList[i][3], new Integer(dataType.location));
				}
			}
		}
	}

	private boolean isDropDownListRic(String ric) {
		return ricLocationTable.containsKey(ric);
	}

	/**
	 * Segments end at byte 27: the first is the page name, stored in currentRic, and each later
	 * one is parsed for fids if that name is a drop-down ric. For any other name the state becomes
	 * -1, so the rest is skipped. Bytes after the last separator form one more fid segment:
	 * "RIC<27>F1<27>F2" parses F1 in the loop and F2 afterwards.
	 */
	public void decodeMsgBodyAndLoadData(byte[] msgBody, boolean findRow) {
		int startpos = 0;
		int iParseRicState = 0;
		String pageNo = "";
		try {
			byte[] SegmentArray;
			while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 27)) != null) {
				startpos += (SegmentArray.length + 1);
				switch (iParseRicState) {
					case 0:
						pageNo = GetStringFromByteBuffer(SegmentArray);
						currentRic = pageNo;
						iParseRicState++;
						break;
					default:
						if (isDropDownListRic(pageNo)) {
							parseFidDataFromByteArray(SegmentArray, pageNo, findRow);
						}
						else
							iParseRicState = -1;
						break;
				}
			}
			if (iParseRicState > 0) // still go on parse SegmentArray becauase last part can be fid or next
			{
				SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);

				// Parse SegmentaryArray here
				if (isDropDownListRic(pageNo) && SegmentArray != null) {
					parseFidDataFromByteArray(SegmentArray, pageNo, findRow);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the index of the first srhChar at or after startPos and before bufferlen, or -1 when
	 * there is none.
	 */
	protected int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar, int bufferlen) {
		int pos = startPos;
		// find srhChar
		while (pos < bufferlen && InbufferArray[pos] != srhChar)
			pos++;
		if (pos >= bufferlen)
			return -1;
		return pos;
	}

	/**
	 * Gives the bytes from startpos up to but not including the next separator, or null when none
	 * follows or on error; for "ab|c" from 0 it gives "ab", and callers move past it by length +
	 * 1.
	 */
	protected byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
		try {
			int pos = Srhbyte(src, startpos, Srhchr, src.length);
			if (pos == -1)
				return null;
			int len = pos - startpos;

			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
			byte[] destArray = new byte[len];
			int readoff = bi.read(destArray);
			return destArray;
		}
		catch (Exception e) {
			return null;
		}
	}

	public String GetStringFromByteBuffer(byte[] InbufferArray) throws Exception {
		return GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length);
	}

	protected String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len) throws Exception {
		InputStreamReader inReader = new InputStreamReader(new ByteArrayInputStream(InbufferArray, startpos, len), "ISO-8859-1");
		char[] charArray = new char[len];
		int i = inReader.read(charArray, 0, len);
		return new String(charArray);
	}

	/**
	 * Copies len bytes from startpos; if fewer are available the rest stay zero, and a negative
	 * len makes the catch return null.
	 */
	protected byte[] clonebyteArray(byte[] src, int startpos, int len) {
		try {
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
			byte[] destArray = new byte[len];
			int readoff = bi.read(destArray);
			return destArray;
		}
		catch (Exception e) {
			return null;
		}
	}

	private boolean isValidFid(int fid) {
		for (int i = 0; i < fidList.length; i++) {
			if (fidList[i] == fid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Both list names yield 11 columns; any other name gives -1, which setData cannot use as a row
	 * width.
	 */
	private int getNumCol(String pageno) {
		if (pageno.equalsIgnoreCase("STSFUTURELIST.DEF"))
			return 11;
		if (pageno.equalsIgnoreCase(dropDownRicList[0]))
			return 11;
		return -1;
	}

	private void parseFidDataFromByteArray(byte[] InFidArray, String pageno, boolean findRow) {
		int startpos = 0;
		int iParseRicState = 0;
		String fidValue = null;
		try {
			byte[] SegmentArray;
			// Within one segment, each fid number ends at byte 28 and is decoded by BKQDecoder; a
			// number of 0 or 4+ bytes throws and stops parsing of the rest of this segment.
			while ((SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte) 28)) != null) {
				startpos += (SegmentArray.length + 1);

				short sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length);
				// The value runs from just after the separator to the end of InFidArray, not to
				// the next separator.
				fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos);

				if (isValidFid(sfid)) {
					// Clear last character, the end of the fid value
					fidValue = fidValue.substring(0, fidValue.length() - 1);
					// ProcessFidValue
					int col = getNumCol(pageno);
					if (!findRow) {
						if (!optionWebDropDownList.isEnabled()) {
							// if load option list for R14, setData
							setData(pageno, fidValue, col, "R14");
						}
					}
				}
				else if (!findRow && sfid == 1113) { // FID_DATE
					Integer i = (Integer) ricLocationTable.get(pageno);
					timestampList[i.intValue()].setDate(fidValue);
				}
				else if (!findRow && sfid == 1215) { // FID_TIME
					Integer i = (Integer) ricLocationTable.get(pageno);
					timestampList[i.intValue()].setTime(fidValue);
				}
				else if (!findRow && pageno.equals(dropDownRicList[0]) && sfid == 121) { // FID_NUM_PAGES
					try {
						numOfValidOptionPages = Integer.parseInt(fidValue);
					}
					catch (Exception e) {
						numOfValidOptionPages = 1;
					}
				}
				else if (!findRow && sfid == 40) {
	            	writeLog("FID_REC_TYPE = 40, Option List ");
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*!@brief
	 Decodes a fid number written in the BKQ (Binary Keyed Queries of Data Fid)
	 compression scheme.

	 @note
	 - Bytes 32..127 and 170..173 hold positive digit groups, bytes above 176
	 hold negative values (counted from 176), bytes 161..169 hold the 10^4 part.

	 @param InByteArray     Input byte array to use in BKQ Decoder
	 @param startPos        Position of the input byte array to start read data
	 @param nszBkQSize      Size of the byte array to read data from byte array

	 @return Integer value decoded from compression scheme.
	 @throws Exception Exception is thrown if a byte is outside the known ranges.
	 */
	public short BKQDecoder(byte[] InByteArray, int startPos, int nszBkQSize) throws Exception {
		// Traced examples: bytes {33, 34} give 1 + 2 * 100 = 201; {170} gives 96; {180} gives -4;
		// a single first byte in 161..169 or in no listed range throws.
		int i = startPos;
		int iEndPos = startPos + nszBkQSize;
		short nValue = 0;

		// Only 1 to 3 bytes are accepted.
		if (nszBkQSize <= 0 || nszBkQSize >= 4)
			throw new Exception("[DropDownListManager] Compression Scheme: Unknown BCD range  ");

		// Read first BKQ byte
		DataInputStream ds = new DataInputStream(new ByteArrayInputStream(clonebyteArray(InByteArray, i, nszBkQSize)));

		int InValue = ds.readUnsignedByte();

		if (InValue >= 32 && InValue <= 127) {
			nValue = (new Integer(InValue - 32)).shortValue();
			i++;
		}
		else if (InValue >= 170 && InValue <= 173) {
			nValue = (new Integer(InValue - 74)).shortValue();
			i++;
		}
		else if (InValue > 176 && InValue <= 245) {
			nValue = (new Integer(-(InValue - 176))).shortValue();
			i++;
		}
		else if (InValue > 160 && InValue <= 169) {
			nValue = (new Integer(InValue - 160)).shortValue();
			nValue *= 10000;
			i++;
			throw new Exception("[DropDownListManager] Compression Scheme: Unknown BCD range for ");
		}
		else {
			throw new Exception("[DropDownListManager] Compression Scheme: Unknown BCD range for ");
		}

		if (iEndPos < i) // can not read next
		{
			throw new Exception("[DropDownListManager] Compression Scheme: Unknown BCD range for ");
		}
		else if (iEndPos == i) // no next value
			return nValue;

		// if can read next value
		// read exponent
		InValue = ds.readUnsignedByte();

		// The second byte adds a digit group times 100, so {170, 170} gives 96 + 9600 = 9696; a
		// second byte in no listed range returns the value so far without using it.
		if (InValue >= 32 && InValue <= 127) {
			nValue = (short) (nValue + (new Integer(InValue - 32)).shortValue() * 100);
			i++;
		}
		else if (InValue >= 170 && InValue <= 173) {
			nValue = (short) (nValue + (new Integer(InValue - 74)).shortValue() * 100);
			i++;
		}
		else if (InValue > 160 && InValue <= 169) {
			nValue = (short) (nValue + (new Integer(InValue - 160)).shortValue() * 10000);
			i++;
			throw new Exception("[DropDownListManager] Compression Scheme: Unknown BCD range ");
		}
		else
			return nValue;

		if (iEndPos < i) // can not read next
		{
			throw new Exception("[DropDownListManager] Compression Scheme: Unknown BCD range for ");
		}
		else if (iEndPos == i) // no next value
			return nValue;

		// if can read next value
		// read exponent
		InValue = ds.readUnsignedByte();

		// A third byte only counts when it is in 161..169, adding its digit times 10000; any other
		// third byte is ignored.
		if (InValue > 160 && InValue <= 169) {
			nValue = (short) (nValue + (new Integer(InValue - 160)).shortValue() * 10000);
		}

		return nValue;

	}

	public int findRowNumber(String str) {
		int numToken = 0;
		int totalLine = 0;
		try {
			if (str == null)
				return 0;
			StringTokenizer tableElements = new StringTokenizer(str, "\u001e");
			if (tableElements.countTokens() < 2)
				return 0;
			numToken = tableElements.countTokens();
			String tempStr = null;
			tempStr = (String) tableElements.nextToken();
			try {
				totalLine = Integer.parseInt(tempStr);
			}
			catch (Exception e) {
				totalLine = 0;
			}
			return totalLine;
		}
		catch (Exception e) {
			return 0;
		}
	}

	public int setData(String pageName, String str, int col, String type) {
		int rtn = 0;

		String name = null;
		int rowId = 0;
		int colId = 0;

		int numToken = 0;
		int totalLine = 0;
		if (str != null) {
			StringTokenizer tableElements = new StringTokenizer(str, "\u001e");
			if (tableElements.countTokens() < 1)
				return 0;
			numToken = tableElements.countTokens();
			if (type.equals("R12")) // name comes first in the message body
			{
				name = (String) tableElements.nextToken();
			}
			else if (type.equals("R14")) // name is the given page
			{
				name = pageName;
			}

			String tempStr = null;
			tempStr = (String) tableElements.nextToken();
			try {

				totalLine = Integer.parseInt(tempStr.trim());
			}
			catch (Exception e) {
				totalLine = 0;
			}
			if (totalLine < 0)
				totalLine = 0;
			else if (totalLine > tableElements.countTokens())
				totalLine = tableElements.countTokens();
			received = new String[totalLine][col];
			for (int h = 0; tableElements.hasMoreElements() && h < totalLine; h++) {
				try {
					String[] tmpData = new String[col];
					String tmpRow = (String) tableElements.nextToken();
					int j = 0;
					int pos = tmpRow.indexOf(String.valueOf('\u001f'));
					boolean wholeEmpty = true;
					for (; pos > -1 && j < col; pos = tmpRow.indexOf(String.valueOf('\u001f'))) {
						String s = tmpRow.substring(0, pos);
						if (s.trim().length() > 0) {
							tmpData[j] = s.trim();
							wholeEmpty = false;
						}
						else {
							tmpData[j] = " ";
						}
						j++;
						tmpRow = tmpRow.substring(pos + 1);
					}
					if (tmpRow.length() > 0)
						tmpData[j] = tmpRow.trim();
					else {
						tmpData[j] = " ";
					}
					// Rows that are all blank, or lack a page number (3) or ric (4), are dropped;
					// kept rows are packed from index 0 of received.
					if (!wholeEmpty) {
						int pageLoc = 3;
						int ricLoc = 4;
						if (tmpData[pageLoc] != null && tmpData[ricLoc] != null) {
							if (tmpData[pageLoc].length() > 0 && tmpData[ricLoc].length() > 0) {
								try {
									// Column 1 is turned back into its raw bytes and decoded with
									// DataBridge.encoding, with a space in front; column 2 is then
									// made from column 1 as MS950 bytes through
									// CodeConvert.convertString.
									tmpData[1] = " " + new String(tmpData[1].getBytes("ISO-8859-1"), DataBridge.encoding);
								}
								catch (Exception e) {
									tmpData[1] = " ";
								}
								try {
									tmpData[2] = CodeConvert.convertString(tmpData[1].getBytes("MS950"));
								}
								catch (Exception e) {
									tmpData[2] = " ";
								}
								received[rtn] = (String[]) tmpData.clone();
								rtn++;
							}
						}
					}
				}
				catch (StringIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}

			tableElements = null;
		}

		if (name != null) {
			String line;
			for (int i = 0; i < received.length; i++) {
				line = "";
				for (int j = 0; j < received[i].length; j++) {
					line += (received[i][j] + "|");
				}
			}

			// Only rows of the option list are gathered, merged after any rows from earlier
			// packets.
			if (name.equals(dropDownRicList[0]))
				tmpOptionList = (String[][]) arrayMerge(tmpOptionList, received, col).clone();

		}

		return rtn;
	}

	/**
	 * One row of English, traditional and simplified names per entry in optionDataList order, so
	 * row i matches position i in optionHashtable.
	 */
	public synchronized String[][] getOptionMenuList() {
		int size = optionDataList.size();
		String[][] rtn = new String[size][3];
		OptionDataType tmp;

		for (int i = 0; i < size; i++) {
			tmp = (OptionDataType) optionDataList.elementAt(i);
			rtn[i][0] = tmp.getENname();
			rtn[i][1] = tmp.getTWname();
			rtn[i][2] = tmp.getCNname();
		}
		return rtn;
	}

	/**
	 * An unknown page also returns 0, the same as the first entry's position.
	 */
	public synchronized int getOptionPositionFromHashtable(String page) {
		if (optionHashtable.containsKey(page)) {
			Integer rtn = (Integer) optionHashtable.get(page);
			return rtn.intValue();
		}
		return 0;
	}

	public boolean isNeedR14() {
		return true;
	}

	/**
	 * Passed to DataBridge.setInfoClient and to every request this class sends.
	 */
	@Override
	public int getAppId() {
		return 23;
	}

	@Override
	public void setLocale(int id_Locale) {
			}

	/**
	 * Sends the initial requests on every call, whatever the ready flag says.
	 */
	@Override
	public void dsReady(boolean ready) {
		sendRequest();
	}

	/**
	 * Lists the three list rics, each with fids 1113 and 1215.
	 */
	public String reBuild() {
		return "C1=STSOPTIONLIST.DEF,1113,1215|STSFUTURELIST.DEF,1113,1215|STSWRTTYPE.DEF,1113,1215";
	}

	public void parseKeyEvent(KeyEvent keyEvent) {
	}

	public void unload() {
			}

	public void loadColor(boolean applyColor) {
			}

	//  Threading
	public class WaitingThread extends Thread {
		/**
		 * Delay before each queued re-request, set from waitTime through setWaitTime; it is 0
		 * until init runs.
		 */
		private long sleep;
		private int position;
		private Vector list;

		public WaitingThread(int pos, long sleepTime) {
			position = pos;
			sleep = sleepTime;
			list = new Vector();
		}

		public WaitingThread() {
			list = new Vector();
		}

		public void setWaitTime(long sleepTime) {
			sleep = sleepTime;
		}

		/**
		 * Positions are queued in arrival order; the same position can be queued more than once.
		 */
		public void addRequest(int p) {
			list.addElement(new Integer(p));
		}

		/**
		 * Restamps the request time of each queued position from 0 to 5 so their update checks
		 * count from now.
		 */
		public void updateRequestTime() {
			for (int i = 0; i < list.size(); i++) {
				Integer po = (Integer) list.elementAt(i);
				if (po.intValue() >= 0 && po.intValue() <= 5) {
					timestampList[po.intValue()].setRequestTime(System.currentTimeMillis());
				}
			}
		}

		/**
		 * Polls once a second. With a non-empty queue it sleeps the wait time, clears the first
		 * position's loaded flag so sendRequest(int) re-requests it, dequeues it and restamps the
		 * rest. Errors in a round are ignored; an interrupt during the one-second sleep ends the
		 * thread.
		 */
		@Override
		public void run() {
			try {
				while (true) {
					if (!list.isEmpty()) {
						try {
							Thread.sleep(sleep);
							Integer pos = (Integer) list.firstElement();
							isDataOk[pos.intValue()] = false;
							sendRequest(pos.intValue());
							list.removeElementAt(0);
							if (!list.isEmpty()) {
								updateRequestTime();
							}
						}
						catch (Exception e) {

						}
					}
					Thread.sleep(1000);
				}
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * Loads the default table when none is held, then returns the first row whose column 7 parses
	 * to type, or -1.
	 */
	public int findWarrantType(int type) {
		if (warrantTypeTable == null)
			loadDefaultWarrantTypeTable();
		int et = 7;
		int id = -1;
		for (int i = 0; i < warrantTypeTable.length; i++) {
			try {
				id = Integer.parseInt(warrantTypeTable[i][7]);
			}
			catch (java.lang.NumberFormatException nfe) {
			}
			if (type == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns {name, link}: lang 0 takes English column 3, lang 1 or 2 Chinese column 4, and any
	 * other lang leaves the name null; null when the type has no row.
	 */
	public synchronized Object getWarrantTypeInfo(int lang, int type) {
		int EN = 3;
		int CH = 4;
		int LINK = 6;
		int row = findWarrantType(type);
		String[] rtn = null;
		if (row > -1) {
			rtn = new String[2];
			if (lang == 0)
				rtn[0] = warrantTypeTable[row][3];
			else if (lang == 1 || lang == 2)
				rtn[0] = warrantTypeTable[row][4];
			rtn[1] = warrantTypeTable[row][6];
			return rtn;
		}
		else
			return null;
	}


	/**
	 * Reapplies the ratios stored by the last rescale(double, double).
	 */
	@Override
	public void rescale() {
		rescale(displayRatioX, displayRatioY);
	}

	/**
	 * Only stores the new ratios for later calls.
	 */
	@Override
	public void rescale(double displayRatioX, double displayRatioY) {
		double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
	}

	@Override
	public void loadColorScheme() {
	}
	
	/**
	 * Returns the static shared array itself, not a copy.
	 */
	public String[][] getOptionList() {
		return optionList;
	}
	
	/**
	 * The full list is chosen by DataBridge.snapshot (delay or real-time), falling back to
	 * TopRankList. Pages tagged SS, SS_Delay, SZ or SZ_Delay are kept only when the matching
	 * DataBridge flag is on; others are always kept. Always returns a list, empty when nothing is
	 * configured.
	 */
	public ArrayList loadTopRankingList() {
		ArrayList list = new ArrayList();
		Page p;
		ArrayList filteredList = new ArrayList();
		
		// Rebuilt on each call so no entries carry over from an earlier load.
		DropDownListConstants.TOPRANKING_RIC_MARKET_MAPPING = new Hashtable<>();
 
		if (DataBridge.snapshot)
			list = Resources.getList(workspaceName + "TopRankListHKDelayFullList");
		else
			list = Resources.getList(workspaceName + "TopRankListHKRealTimeFullList");

		if (list == null) {
			list = Resources.getList(workspaceName + "TopRankList");
		}

		if(list != null) {
			int len = list.size();
			for(int i = 0; i < len; i++) {
				p = (Page)list.get(i);
				boolean addPage = true;
				
				String packageData = p.getPackageData();
				String ric = p.getRic();
				if(packageData != null && (packageData.trim().equalsIgnoreCase("") != true) ) {
					if(packageData.equalsIgnoreCase("SS") ) {
						if(DataBridge.enableSSEInfoRealTime != true) {
							addPage = false;
						}
					} else if (packageData.equalsIgnoreCase("SS_Delay")) {
						if(DataBridge.enableSSEInfoDelay != true) {
							addPage = false;
						}
					} else if (packageData.equalsIgnoreCase("SZ") ) {
						if(DataBridge.enableSZSEInfoRealTime != true) {
							addPage = false;
						}
					} else if(packageData.equalsIgnoreCase("SZ_Delay") ) {
						if(DataBridge.enableSZSEInfoDelay != true) {
							addPage = false;
						}
					}
				}
				
				if (addPage == true) {
					filteredList.add(p);
					if (ric != null) {
						// Only a null package becomes "HK"; a blank one is stored as it is. Each
						// page number must parse as an Integer for the two-way page/ric maps.
						if(packageData == null) {
							packageData = "HK";
						}
						DropDownListConstants.TOPRANKING_RIC_MARKET_MAPPING.put(ric, packageData);
						DataBridge.topRankPageNoToRic.put(new Integer(p.getPageNo()), p.getRic());
						DataBridge.topRankRicToPageNo.put(p.getRic(), new Integer(p.getPageNo()));
					}
				}
			}
		}
		return filteredList;
	}


	
	/**
	 * Prefixes the time, thread name and class tag, and prints only when DataBridge.debugMode is
	 * set.
	 */
	static protected void writeLog(String slog) {
		slog = "[" + DataBridge.getFormattedTime() + "]" + "[" + Thread.currentThread().getName() + "\t" + "]" + "[DropDownListManager] " + slog;
    if(DataBridge.debugMode) {
		  System.out.println (slog);
    }
  }	
	
}
