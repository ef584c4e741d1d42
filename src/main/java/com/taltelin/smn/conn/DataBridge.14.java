package com.taltelin.smn.conn;
import com.taltelin.smn.SMP;
import com.taltelin.smn.common.qsort.QSortIntObject;
import com.taltelin.smn.multipleView.multipleViewApplet.MultipleViewApplet;
import com.taltelin.smn.util.InfoFormatter;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Holds the valid page numbers of each view and looks up the previous and
 * next valid number for a given one.
 */
public class DataBridge {

	/**
	 * Fixed list of index-constituent pages; the load step turns it into a circular previous/next
	 * table in this order.
	 */
	public static int[] indexConPageNo = { 837401, 837418, 837419, 837420,
			837421, 837437, 837438, 837476, 837422, 837441, 837423, 837424,
			837425, 837442, 837426, 837427, 837428, 837429, 837430, 837490,
			837491, 837492, 837408, 837443, 837409, 837494, 837436 };

	public static ArrayList<Integer> allForexPageNo = IntStream.of(DataBridge.basicForexPageNo).boxed()
            .collect(Collectors.toCollection(ArrayList::new));
	
	public static ArrayList<Integer> afeInfoPagesNo = new ArrayList<>();

	public static Hashtable stockNoHash = new Hashtable();
	public static Hashtable PHStockNoHash = new Hashtable();
	public static Hashtable SSStockNoHash = new Hashtable();
	public static Hashtable SZStockNoHash = new Hashtable();

	public static Hashtable optionNoHash = new Hashtable();
	public static Hashtable tranlogNoHash = new Hashtable();
	public static Hashtable forexNoHash = new Hashtable();
	public static Hashtable indexConNoHash = new Hashtable();
	public static Hashtable futureNoHash = new Hashtable();
	public static Hashtable topRankingNoHash = new Hashtable();
	public static Hashtable afeInfoNoHash = new Hashtable();


	/** List of int to store stock no and future no */
	public static Vector tempStockList = new Vector(2000);
	public static Vector tempFutureList = new Vector(200);
	public static Vector tempTopRankList = new Vector(50);
	public static Vector tempIndexConList = new Vector(50);
	public static Vector tempForexList = new Vector(20);
	public static Vector tempAfeInfoList = new Vector(200);
	public static Vector tempHKStockList = new Vector(2000);
	public static Vector tempCCOGStockList = new Vector(2000);
	public static Vector tempSZStockList = new Vector(2000);
	public static Vector tempSZStockListChiNext = new Vector(2000);

	public static List<Integer> PhillipGreyMarketIndex;

	public static List<String> PhillipGreyMarketData;

	public static Hashtable<Integer, Integer> m_afeCode2RicCodeHash;

	private static DataSource dataSource;

	public static String stockValidNoURL = null;
	public static boolean stockValidNoNotLoad = true;

	public static boolean enableSSEInfoDelay = false;
	public static boolean enableSZSEInfoDelay = false;

	/**
	 * Start and end arrays pair up by index, so start[i] and end[i] bound one inclusive range and
	 * both arrays must keep the same length.
	 */
	public static int[] Unique_SS_SharesRealTimeStartPageNo = new int[] {
			600000, 500000 };
	public static int[] Unique_SS_SharesRealTimeEndPageNo = new int[] {
			699999, 599999 };

	public static int[] Un_Unique_SZ_SharesRealTimeStartPageNo = new int[] { 1 };
	public static int[] Un_Unique_SZ_SharesRealTimeEndPageNo = new int[] {
			99999 };

	public static int[] Unique_SZ_SharesRealTimeStartPageNo = new int[] {
			300000, 100000 };
	public static int[] Unique_SZ_SharesRealTimeEndPageNo = new int[] { 399999,
			199999 };

	/**
	 * Delayed numbers are the real-time six-digit number with a leading 1; for example 600000
	 * becomes 1600000.
	 */
	public static int[] Unique_SS_SharesDelayStartPageNo = new int[] { 1600000,
			1500000 };
	public static int[] Unique_SS_SharesDelayEndPageNo = new int[] { 1699999,
			1599999 };

	public static int[] Unique_SZ_SharesDelayStartPageNo = new int[] {
			1000000, 1300000, 1100000 };
	public static int[] Unique_SZ_SharesDelayEndPageNo = new int[] { 1099999,
			1399999, 1199999 };

	public static String phillipGreyMarketCodeFirst4Digit = "8888";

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

}
