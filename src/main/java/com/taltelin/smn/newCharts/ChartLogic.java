/*
 * Provides chart helper logic: which symbols count as supported indices, whether a symbol needs a
 * data request, how item codes are formatted for requests, locale resources, and a downloaded,
 * cached stock list. The index list starts as a built-in comma-separated string.
 * loadChartPropertiesFiles replaces it from DataBridge.chartConfig and also fills
 * tranLogCodeTable, which getFormattedChartItem later reads. If the config is not there yet, a
 * WaitChartConfigThread waits until notifyFuturesThread is called, then loads it. getStockList and
 * downloadStockList share one lock, so a caller either gets the cached list at once or waits in a
 * queue for a single background download.
 */
package com.taltelin.smn.newCharts;

import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.DataBridge;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class ChartLogic
{

	/**
	 * True for packages 0, 1, 3 and 4; Package_Snapshot (2) and any other value get no indices.
	 */
	private boolean IsIndexSupported(int iStreamingPackage)
	{
		if( iStreamingPackage == Package_Streaming_Standard || iStreamingPackage == Package_Streaming_Premium || 
            iStreamingPackage == Package_Streaming_RealTime || iStreamingPackage == Package_Snapshot_Premium )
			return true;
		else
			return false;
	}

	public String[] getIndicesInArray(int iStreamingPackage)
	{
		if( IsIndexSupported(iStreamingPackage) )
			return indexSupported.split(",");
		else
			return new String [0];
	}

	public String getIndexSupported(int iStreamingPackage)
	{
		if( IsIndexSupported(iStreamingPackage) )
			return indexSupported;
		else
			return emptyIndexSupported;
	}
	
	/**
	 * A null or empty page is never an index; otherwise the page must equal one of the
	 * comma-separated entries exactly, case included.
	 */
	public boolean isIndex(String strPage, int iStreamingPackage)
	{
		boolean bIsIndex = false;
		if(strPage != null && !strPage.equals(""))
			bIsIndex = Arrays.asList( getIndicesInArray(iStreamingPackage) ).contains(strPage);
		return bIsIndex;
	}

	/**
	 * Returns -1 when the setting is missing or is not an integer, because parseInt throws and the
	 * catch swallows it.
	 */
	public int getMTCIndexStartTime()
	{
		try
		{
			return Integer.parseInt(SMP.getConfig("MTCIndexStartTime"));
		}
		catch(Exception e)
		{
			return -1;
		}
	}

	
	/**
	 * The order of checks matters: index, China and US codes are matched before parseInt, so those
	 * non-numeric codes are requested. Any other non-numeric code throws at parseInt and stays
	 * false through the empty catch. Numeric codes are requested unless they are zero or less or
	 * on the block list; for example "5" is requested unless blocked, and "0" is not.
	 */
	public boolean needRequest(String strPage, int iStreamingPackage)
	{
		boolean bNeedRequest = false;
		try
		{
			if(strPage == null || strPage.equals(""))
				bNeedRequest = false;
			else if( isIndex(strPage, iStreamingPackage) ) // send index
				bNeedRequest = true;
			else if( DataBridge.isDSChinaRic(strPage) || DataBridge.isSS(strPage) || DataBridge.isSZ(strPage) ) // send ds china
				bNeedRequest = true;
			else if( DataBridge.isUS(strPage) && DataBridge.isUsMarketEnabled() ) // send US
				bNeedRequest = true;
			else if( Integer.parseInt(strPage)<=0 || DataBridge.getStockFromBlockList(strPage) )
				bNeedRequest = false;
			else
				bNeedRequest = true;
		}
		catch(Exception e)
		{}
		return bNeedRequest;
	}
	
	/**
	 * Null tells the caller not to request this page.
	 */
	public String getStockCodeForRequest(String strPage, int iStreamingPackage)
	{
		if( needRequest(strPage,iStreamingPackage) )
			return strPage;
		else
			return null;
	}
	
	/**
	 * Returns DataBridge.chartConfig as it is, so the result is null until that config has
	 * arrived.
	 */
	public static String[] loadFiles() {
		String[] propertiesFromPM = DataBridge.chartConfig;
		return propertiesFromPM;
	}

	public Hashtable<String,String> getTranLogCodeTable() {
		return tranLogCodeTable;
	}
	
	public void loadPropertiesFiles()
	{
		writeLog("loadPropertiesFiles ");
		startWaitChartConfigThreadIfChartConfigNotReady();
	}

	/**
	 * Requires chartConfig to be non-null with at least one element, and reads only element 0. A
	 * token "A|B" stores A→B in tranLogCodeTable and adds only A to the index list. A token that
	 * starts with "|" (pos 0) is kept whole. Mappings from earlier loads are never removed.
	 */
	public void loadChartPropertiesFiles()
	{
		String[] properties = loadFiles();
		
		StringBuffer indices = new StringBuffer();
		int isSnapshot = 0;
		StringTokenizer st = new StringTokenizer(properties[isSnapshot], ",");
		while( st.hasMoreTokens() )
		{
			String index = st.nextToken();
			int pos = index.indexOf("|");
			if( pos > 0 ) {
				tranLogCodeTable.put(index.substring(0, pos), (String) index.substring(pos+1));
				index = index.substring(0, pos);
			}
			
			if( indices.length() > 0 )
				indices.append(",");
			indices.append(index);
		}
		
		indexSupported = indices.toString();
    // Publishes the new list through DataBridge so other code can read the same value.
    DataBridge.chartIndexList = indexSupported;
	}
	
	public ChartLogic() {
		this.m_pStockListLock = new Object();
		this.m_tThreadRequestingStockList = null;
	}
	
	public ResourceBundle getResourceBundle()
	{
		return m_langRes;
	}

	/**
	 * id_Locale indexes DataBridge.chartResourceStrings, and the chosen string is parsed as
	 * properties from its UTF-8 bytes. A null entry leaves m_langRes unchanged, and so does a
	 * parse failure, which is only printed.
	 */
	public void loadResources(int id_Locale)
	{
		String[] preloadStr = DataBridge.chartResourceStrings;
		
		if(preloadStr[id_Locale] !=null){
			try {
				m_langRes = new PropertyResourceBundle(new ByteArrayInputStream(preloadStr[id_Locale].getBytes(Charset.forName("UTF-8"))));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Result of getFormattedChartItem. mtcInterval is the resolution parsed as an integer, or -1,
	 * and isFT is true when the item is not numeric.
	 */
	public static class FormattedChartItem
	{
		public String formattedTItem = "";
		public String formattedFullyItem = "";
		public String formattedHalfItem = "";
		public int mtcInterval;
		public boolean isFT;
	}
	
	/**
	 * A positive integer gets ".HK" appended ("5" → "5.HK"). A non-numeric or null page comes back
	 * unchanged. A numeric value of zero or less gives "".
	 */
	public static String getNetworkPage(String strPage)
	{
		String strRet = "";
		try
		{
			if( Integer.parseInt(strPage) > 0 )
				strRet = strPage + ".HK";
		}
		catch(Exception e)
		{
			strRet = strPage;
		}
		return strRet;
	}
	
	/**
	 * For an index the name comes from m_langRes, keyed by the code itself, so loadResources must
	 * have set that bundle first.
	 */
	public String getName(String strPage, String strNameFromStreaming, int iStreamingPackage)
	{
		if( isIndex(strPage,iStreamingPackage) )
			return m_langRes.getString(strPage);
		else
			return strNameFromStreaming;
	}

	public String getDescription(String strPage, String strNameFromStreaming, int iStreamingPackage)
	{
		return strPage + " - " + getName(strPage,strNameFromStreaming,iStreamingPackage);
	}

	public static boolean isUS(String strPage)
	{
		return DataBridge.isUS(strPage);
	}
	
	/**
	 * Prefix match, so "HSIc1" and "HSIc2" both return true.
	 */
	public static boolean isHKExSpecificFutures(String item)
	{
		for( int i = 0; i < HKExSpecificFutures.length; i++ )
		{
			if( item.startsWith(HKExSpecificFutures[i]) )
				return true;
		}
		
		return false;
	}
	
	// 4 Character
	private static String toFullyFormatted(String in)
	{
		// Left-pads with zeros to four characters, then appends ".HK": "5" → "0005.HK". Longer
		// codes are not trimmed: "12345" → "12345.HK".
		String out = in;
		for( int i = out.length(); i < 4; i++ )
		{
			out = "0"+out;
		}
		out = out + ".HK";
		return out;
	}

	// Non 4 Character
	private static String toHalfFormatted(String in)
	{
		String out = in;
		out = out + ".HK";
		return out;
	}
	
	/**
	 * A numeric item keeps its raw form as the T item, gets the padded form ("0005.HK") as the
	 * fully formatted item and the unpadded form ("5.HK") as the half item. A non-numeric item at
	 * resolution "T" takes its mapping from tranLogCodeTable for all three forms. When the code
	 * has no mapping, get returns null, toString throws, and the catch falls back to the item
	 * itself. At any other resolution all three forms stay as the item. Only when the resolution
	 * parsed as an integer is the T form replaced by the mapping, if there is one.
	 */
	public FormattedChartItem getFormattedChartItem(String item, String strResolution)
	{
		FormattedChartItem pRet = new FormattedChartItem ();
		pRet.mtcInterval = -1;
		try { pRet.mtcInterval = Integer.parseInt(strResolution); } catch (Exception e) {}
		try 
		{
			Integer.parseInt(item);
			pRet.formattedTItem = item;
			pRet.formattedFullyItem = toFullyFormatted(item);
			pRet.formattedHalfItem = toHalfFormatted(item);
			pRet.isFT = false;
		}
		catch(Exception e)
		{	
			pRet.isFT = true;
			if (strResolution.equals("T")) {
				try {
					writeLog("Converted item: " + item);
					CharSequence s = ((String) getTranLogCodeTable().get(item+""));
					pRet.formattedHalfItem = s.toString();
					pRet.formattedFullyItem = s.toString();
					pRet.formattedTItem = s.toString();
				}
				catch (Exception ex) {
					pRet.formattedHalfItem = item;
					pRet.formattedFullyItem = item;
					pRet.formattedTItem = item;
				} 
			} else {
				pRet.formattedHalfItem = item;
				pRet.formattedFullyItem = item;
				pRet.formattedTItem = item;
				try {
					if (pRet.mtcInterval != -1) {
					  CharSequence s = ((String) getTranLogCodeTable().get(item+""));
					  pRet.formattedTItem = s.toString();
					}
				} catch (Exception ex) {}
			}
		}
		return pRet;
	}

	/**
	 * Uses the built-in default when the setting is null or empty.
	 */
	public static String getInformationURL()
	{
		String informationURL = SMP.getConfig("jnlp.chartInformationURL");
		if(informationURL == null || informationURL.equals(""))
			informationURL = "http://www.brokerage.example";

		return informationURL;
	}
	
	/**
	 * One parsed row of the downloaded list. arrName holds columns 3 to 5 of that row.
	 */
	public static class StockListItem
	{
		public String strStockCode;
		public String strMarket;
		public int iStockType; // 1:stock , 2:warrant
		public String[] arrName = new String[3];
	}

	/**
	 * Queued callers are called on the download thread; callers served from the cache are called
	 * on their own thread.
	 */
	public static interface StockListCallback
	{
		public void callback(boolean bSuccess, List<StockListItem> lStockList);
	}

	/**
	 * The default URL is built from mTradeDomain, which downloadStockList relies on when it swaps
	 * in the fallback IP.
	 */
	private static String getStockListURL()
	{
		String strStockListURL = SMP.getConfig("jnlp.chartStockListURL");
		if(strStockListURL == null || strStockListURL.equals(""))
			strStockListURL = "http://"+mTradeDomain+"/Mobile/StockLookupHandler.dll?mkt=HK%7CNASDAQ%7CNYSE%7CAMEX&format=1&lastupdate=";
		return strStockListURL;
	}
	
	/**
	 * Last list that downloaded successfully; null until the first success.
	 */
	private List<StockListItem> m_lStockList = null;
	/**
	 * Callers waiting for the download that is running; guarded by m_pStockListLock.
	 */
	private List<StockListCallback> m_lPendingStockListCallback = new LinkedList<StockListCallback>();

	private Object m_pStockListLock;
	private Thread m_tThreadRequestingStockList = null;
	
	/**
	 * nanoTime taken when the cached download began.
	 */
	private long m_lLastListProvidedTime;
	/**
	 * Compared with nanoTime differences, so the unit is nanoseconds: 86,400,000,000,000 ns, which
	 * is 86,400,000 s.
	 */
	private static final long STOCKLIST_CACHE_TIME = 86400L * 1000 * 1000000;
	
	public void getStockList(final StockListCallback callback)
	{

		writeLog("In getStockList, fork and store a thread that request stock data immediately either 1 or 2: \n" + 
						"\t1.) Not (Already requested StockList & received) \n" + 
						"\t2.) Last request timeout: STOCKLIST_CACHE_TIME(52 min) \n" + 
						"else there should be stored StockList, query from the stored StockList.\n" +
						"\t**The stored thread will be removed when the response is back.");

		List<StockListItem> lStockCallbackImmediate = null;

		synchronized (m_pStockListLock)
		{
			// The cache is used only when a list exists and its age, measured with nanoTime, is
			// under STOCKLIST_CACHE_TIME.
			if( m_lStockList!=null && System.nanoTime() - m_lLastListProvidedTime < STOCKLIST_CACHE_TIME)
			{
				lStockCallbackImmediate = m_lStockList;
			}
			else
			{
				// At most one download thread runs at a time; later callers only join the queue.
				if( m_tThreadRequestingStockList==null )
				{
					m_tThreadRequestingStockList = new Thread(() -> downloadStockList());
					m_tThreadRequestingStockList.start();
				}
				m_lPendingStockListCallback.add(callback);
			}
		}

		// The callback runs outside the lock, so it can call back into this object without
		// deadlocking.
		if( lStockCallbackImmediate != null )
		{
			callback.callback(true, lStockCallbackImmediate);
		}
	}

	/**
	 * Strips a trailing ".", ".1", ".N", ".O" or ".HK": "AAPL.O" → "AAPL", "0005.HK" → "0005".
	 * Other symbols are returned as they are.
	 */
	public static String convertFromServerStockCodeToUser(String strSymbol)
	{
		if( strSymbol.endsWith(".") )
			return strSymbol.substring(0,strSymbol.length()-1);
		else if( strSymbol.endsWith(".1") || strSymbol.endsWith(".N") || strSymbol.endsWith(".O") )
			return strSymbol.substring(0,strSymbol.length()-2);
		else if( strSymbol.endsWith(".HK") )
			return strSymbol.substring(0,strSymbol.length()-3);
		else
			return strSymbol;
	}
	
	private void downloadStockList()
	{
		LinkedList<StockListCallback> lCallback = null;
		List<StockListItem> lStockList = null;
		long lStockListTime = 0;
		boolean bSuccess = false;

		java.io.BufferedWriter out = null;
		java.io.BufferedReader in = null;
		try
		{

			lStockList = new LinkedList<StockListItem>();

			String strURL = getStockListURL(); 
			if (DataBridge.isDebugMode()) {
				writeLog("Stock List Download URL:" + strURL);
			}

			java.net.URL url = new java.net.URL(strURL);

			// Taken before connecting, so the cache age counts from the start of the request.
			lStockListTime = System.nanoTime(); 
			
			Object buffers[] = makeConnection(url);

			// A null reader means the first connection failed, so it retries once with the domain
			// replaced by the fallback IP. If that also fails, readLine throws and the download
			// counts as failed.
			if (buffers[1] == null) {
				buffers =  makeConnection(new java.net.URL(strURL.replace(mTradeDomain, mTradeDefaultIP)));
			}

			out = (java.io.BufferedWriter) buffers[0];
			in = (java.io.BufferedReader) buffers[1];
			// The first line is a header and is discarded.
			String receivedData = in.readLine(); // skip the first line
			while ((receivedData = in.readLine()) != null) {
				String[] records = receivedData.split(",");

				// Rows with fewer than six columns are skipped. A stock type that is not an
				// integer becomes 0.
				if( records.length < 6 )
					continue;
				StockListItem pStockItem = new StockListItem();
				pStockItem.strStockCode = convertFromServerStockCodeToUser(records[0]);
				pStockItem.strMarket=records[1];
				try { pStockItem.iStockType=Integer.parseInt(records[2]); } catch(Exception e) { pStockItem.iStockType=0; }
				pStockItem.arrName[0]=records[3];
				pStockItem.arrName[1]=records[4];
				pStockItem.arrName[2]=records[5];
				
				lStockList.add( pStockItem );
			}
			
			bSuccess = true;
		}
		catch (Exception e)
		{
			// A failure discards any rows already parsed, so callbacks receive null.
			bSuccess = false;
			lStockList = null;
			e.printStackTrace();
		}
		finally
		{
			if (out != null)
			{
				try { out.close(); } catch (java.io.IOException e) {}	
			}
			if (in != null)
			{
				try { in.close(); } catch (java.io.IOException e) {}
			}
		}

		// On failure the old cached list and its time stay in place. Clearing the thread field
		// lets the next getStockList start a new download. The pending callbacks are copied and
		// cleared under the lock, then run outside it.
		synchronized(m_pStockListLock)
		{
			if( bSuccess && lStockList!=null )
			{
				m_lStockList = lStockList;
				m_lLastListProvidedTime = lStockListTime;
			}
			m_tThreadRequestingStockList = null;
			lCallback = new LinkedList<StockListCallback>( m_lPendingStockListCallback );
			m_lPendingStockListCallback.clear();
		}
		
		for( StockListCallback callback : lCallback )
		{
			callback.callback(bSuccess, lStockList);
		}

	}


	public static Object[] makeConnection(java.net.URL url)
	{
		return makeConnection(url, StandardCharsets.UTF_8);
	}

	/**
	 * Returns {writer, reader}. On an exception the reader slot stays null, and callers test
	 * element 1. For HTTP URLs, getOutputStream turns the request into a POST.
	 */
	public static Object[] makeConnection(java.net.URL url, Charset charset)
	{
		Object result[] = new Object[2];
		try
		{
		
			java.net.URLConnection urlConnection = url.openConnection();
		
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setAllowUserInteraction(true);		
			
			java.io.BufferedWriter out = new java.io.BufferedWriter(new java.io.OutputStreamWriter(urlConnection.getOutputStream(), charset));
			out.write("0x0a");
			out.write("0x0d");
			out.flush();
			
			urlConnection.connect();
			
			result[0] = out;
			result[1] = new java.io.BufferedReader(new java.io.InputStreamReader(urlConnection.getInputStream(), charset));
		}
		catch (Exception e) {
			// A 502 error on a domain URL is only logged, because the caller retries with the
			// fallback IP. Other errors are printed.
			if(e.getMessage().contains("502 for URL") && url.toString().contains(mTradeDomain)) {
				writeLog("DNS cannot resolve mTradeDomain, retry with IP.");
			}
			else {
				writeLog("DWM Unknown Error");
				e.printStackTrace();
			}
      }
		return result;
	}
  /**
   * Same type codes as StockListItem.iStockType: 1 is stock, 2 is warrant.
   */
  public static boolean isStock(int iType)
  {
	  return iType==SYMBOL_TYPE_STOCK;
  }

  public static boolean isWarrant(int iType)
  {
	  return iType==SYMBOL_TYPE_WARRANT;
  }
  
  
	private static final String defaultIndexSupported = ".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,.HSEWI,.HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,.SPHKL,.SPHKGEM,.HFXC,.HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,.HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,.HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,.HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,.HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,.HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,.N225,.N225E,.KS11,.KLSE,/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,/.BSESN,/.MCX,.IRTS,/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,/.DJI,/.IXIC,/.INX,/.NZ50,.AORD,.RXYH,.RXYY,.RXYRH,.RXYRY,MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";

	/**
	 * Static, so one list is shared by every ChartLogic; loadChartPropertiesFiles overwrites it.
	 */
	private static String indexSupported=	".HSI,HSIc1,HSIc2,HMHc1,HMHc2,HCEIc1,HCEIc2,HMCEc1,HMCEc2,CHHc1,CHHc2,GTIc1,GTIc2,MOIc1,MOIc2,MBIc1,MBIc2,MPIc1,MPIc2,MCIc1,MCIc2,ITIc1,ITIc2,SSIc1,SSIc2,CUSc1,CUSc2,CEUc1,CEUc2,CJPc1,CJPc2,CAUc1,CAUc2,UCNc1,UCNc2,HTFc1,HTFc2,VHSIc1,VHSIc2,DHSc1,DHSc2,DHHc1,DHHc2,HGLDc1,HGLDc2,H1Sc1,H1Sc2,H3Sc1,H3Sc2,EF3c1,EF3c2,LRAc1,LRAc2,LRZc1,LRZc2,LRCc1,LRCc2,LRNc1,LRNc2,LRSc1,LRSc2,LRPc1,LRPc2,BVSPc1,BVSPc2,MCXc1,MCXc2,BSESNc1,BSESNc2,FTJ200c1,FTJ200c2,GDRc1,GDRc2,GDUc1,GDUc2,.HSEWI,.HSIDPI,.HSNF,.HSNU,.HSNP,.HSNC,.HSTECH,.SPHKL,.SPHKGEM,.HFXC,.HSREIT,.VHSI,.HSLVI,.HSHBI,.HKCES120,.CSICESA80,.CSICESHKM,.HKCES280,.CESG10,.HSCI,.HSCIE,.HSCIM,.HSCIIG,.HSCICG,.HSCIS,.HSCIT,.HSCIU,.HSCIF,.HSCIPC,.HSCIIT,.HSCIC,.HSNRI,.HSII,.HSBCI,.HSLI,.HSHLCI,.HSMI,.HSHMCI,.HSSI,.HSHSCI,.HSCE,.HSCEEWI,.HSCEIDPI,.HSC50,.HSCAIT,.HSCAT100,.HSCAT500,.HSCAHPI,.HSCAHI,.HSCAHAI,.HSCAHHI,.HSCAHSI,.HSHFI,.HSCC,.HSM100,.HSMFCI,.HSH35,.HSFH25,.HSFM25,.HSMCGI,.HSITHI,.HSMBI,.HSMHI,.HSMOGI,.HSMPI,.HSSSI,.N225,.N225E,.KS11,.KLSE,/.PSI,/.CSI300,/.SSEA,/.SSEB,/.SSEC,/.SZSA,/.SZSB,/.STI,/.TWII,.JKSE,.SETI,/.BSESN,/.MCX,.IRTS,/.FCHI,/.GDAXI,/.FTJ200,/.FTSE,.BVSP,/.DJI,/.IXIC,/.INX,/.NZ50,.AORD,.RXYH,.RXYY,.RXYRH,.RXYRY,MXJc1,MXJc2,UINc1,UINc2,CINc1,CINc2,SIUc1,SIUc2,SIRc1,SIRc2";

	private static final String emptyIndexSupported = "";
	
	private static final String[] HKExSpecificFutures = 
	{
		"HSIc", "HMHc", "HCEIc", "HMCEc"
	};
	
	/**
	 * Maps an item code to its alternate code, from "code|mapped" config tokens.
	 */
	private Hashtable<String, String> tranLogCodeTable = new Hashtable<String, String>();
	private ResourceBundle m_langRes;
	
	public static final String mTradeDomain = "mtrade.brokerage.example";
	public static final String mTradeDefaultIP = "203.0.113.10";

	public static final String directoryMTC = "/smn/SSProxy.asp?";
	public static final String directoryT = "/stsProxy/ssAllTLProxy.asp?cmd=TRAN&format=1&";
	public static final String directoryDWM = "/stsProxy/ssTS1Proxy.asp?";

	public static final int SYMBOL_TYPE_STOCK = 1;
    public static final int SYMBOL_TYPE_WARRANT = 2;

	/**
	 * Package ids tested by IsIndexSupported; Package_Snapshot is the only one listed here without
	 * index support.
	 */
	public static final int Package_Streaming_Standard			= 0;
	public static final int Package_Streaming_Premium			= 1;
	public static final int Package_Snapshot                   = 2;

    public static final int Package_Streaming_RealTime         = 3;
	public static final int Package_Snapshot_Premium           = 4;



	private WaitChartConfigThread waitChartConfig;
	
  /**
   * Public and static, so it holds waiter threads from all instances; each is added when started
   * and removed by unload.
   */
  public static Vector <WaitChartConfigThread> vectorWaitChart = new Vector<WaitChartConfigThread>();
  
	/**
	 * Waits on lock in one-second slices and rechecks bQuit, so a notify that arrives before wait
	 * is called delays exit by at most a second. Once released it loads the config. An interrupt
	 * ends the thread without loading.
	 */
	public class WaitChartConfigThread extends Thread
	{
		protected Object lock = new Object();
		protected boolean bQuit = false;
		
		public void run()
		{
			try
			{
				while (!bQuit)
				{
					synchronized (lock)
					{
						if (DataBridge.debugMode) {
							writeLog("lock.wait(1000)");
						}
						lock.wait(1000);
					}
				}

				loadChartPropertiesFiles();
			}
			catch (InterruptedException e)
			{
				return;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Sets bQuit before notify so the woken loop exits instead of waiting again.
		 */
		public void notifyFuturesThread()
		{
			bQuit = true;
			synchronized (lock)
			{	
				lock.notify();
				writeLog("notifyFuturesThread");
			}
		}
		
	};
	
	/**
	 * Loads at once when the config is present; otherwise each instance starts at most one waiter.
	 */
	private void startWaitChartConfigThreadIfChartConfigNotReady()
	{
		if(DataBridge.chartConfig == null) {
			writeLog("startWaitChartConfigThread");
			if (waitChartConfig == null) {
				waitChartConfig = new WaitChartConfigThread();
				vectorWaitChart.add(waitChartConfig);
				waitChartConfig.start();
			}
		} else {
			loadChartPropertiesFiles();
		}
	}
	
  /**
   * Only removes the waiter from the shared vector; the thread keeps running until it is notified
   * or interrupted.
   */
  public void unload()
  {
	  if(vectorWaitChart != null && waitChartConfig != null)
		  vectorWaitChart.remove(waitChartConfig);
  }
	
  /**
   * The prefix is always built, but the line is printed only in debug mode.
   */
  protected static void writeLog(String slog) {
		slog = "[" + DataBridge.getFormattedTime() + "]" + "[" + Thread.currentThread().getName() + "\t]" + "[ChartLogic] " + slog;
		if (DataBridge.debugMode) {
			System.out.println(slog);
		}
	}
}
