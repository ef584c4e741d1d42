/*
 * Turns one item's streamed quote fields, transaction logs and HTTP downloads into OHLC bars, and
 * hands them to chart callbacks. The constructor registers with DataBridge and requests the page.
 * extractInfo(byte[], int) parses raw packets into field-id/value pairs and passes them to
 * extractExtractedInfo, which updates the symbol details, the daily bar and today's intraday bars.
 * requestChartData either serves cached bars or starts one download thread per resolution; for
 * intraday resolutions that thread also builds today's bars from a paged transaction log. Download
 * threads wait until a trading date has arrived, and a streamed change of trading date clears
 * every cache and cancels pending requests.
 */
package com.taltelin.smn.newCharts;

import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.resource.TableCellData;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.SMNUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Registers itself with DataBridge under CHARTDATA_LOGIC_APPID in the constructor and unregisters
 * in handleUnsubscribe once the reference count drops to zero.
 */
public class ChartDataLogic implements IInfoClient {
	
	/**
	 * Place weights for parseBQFidDataFromByteArray: after the first decoded value, up to three
	 * more values are read, multiplied by 1, 10000 and 100000000 in turn, and summed.
	 */
	private static final int iMultiple[] =  new int[]{1, 10000, 100000000};
	
	/**
	 * One OHLC bar. lTime is epoch milliseconds: midnight GMT for D, W and M bars, or an interval
	 * label for intraday bars, counted from midnight GMT+8 of the trading date. For an index, the
	 * daily bar's dbVolume holds turnover instead of volume.
	 */
	public static class ChartDataBar {
		public double dbOpen;
		public double dbHigh;
		public double dbLow;
		public double dbClose;
		public double dbVolume;
		public long lTime;
	}
	
	/**
	 * One parsed transaction-log record. m_iSeqNo orders the records and is checked for continuity
	 * against m_iFinalTodaySequenceNumberForRealtimeData; seconds are parsed but bar timestamps
	 * use only hour and minute.
	 */
	public static class ChartDataTranLog {
		int m_iSeqNo;
		int m_iHour;
		int m_iMin;
		int m_iSec; 
		String m_strFlag;
		double m_dbVolume;
		double m_dbPrice;
	}
	
	
	/**
	 * lstBars is null both when bCancelled is true (after resetChartData) and when bError is true,
	 * because downloadChartData builds a list only on success.
	 */
	public interface IChartDataHistCallback {
		void callback(List<ChartDataBar> lstBars, boolean bError, boolean bCancelled);
	}
	
	/**
	 * bReset true comes with a null bar after resetChartData. Otherwise pBar is the live object
	 * held in today's list or in m_pDailyBar, so later ticks keep changing the same instance.
	 */
	public interface IChartDataRealtimeCallback {
		void callback(boolean bReset, ChartDataBar pBar);
	}
	  
	/**
	 * getType() returning 3 is what enables streamed single-field updates in extractExtractedInfo.
	 * Every subscriber callback in this class is posted through submitSequentialJobOnParent rather
	 * than called directly.
	 */
	public interface IChartDataParent {
		ChartLogic getChartLogic();
		int getType();
		void submitSequentialJobOnParent(Runnable job);
		public void scheduleJobOnParent(Runnable job, long delayMillis);
	}
	
    /**
     * Used in getTodayIntradayBar as a lambda that is run once per entry of
     * CHARTDATA_INTRADAY_INTERVAL for each downloaded row.
     */
    public interface ISingleArgument<T> {
        void callback(T value);
    }
	
	private static final int CHARTDATA_LOGIC_APPID = 93;
	/**
	 * Intraday bar sizes in minutes. m_mapChartDataToday is keyed by these numbers as strings, and
	 * intradayResolutionToArrayIndex maps each one back to its position here.
	 */
	private static final int CHARTDATA_INTRADAY_INTERVAL[] = new int[]{1, 5, 10, 15, 30};
	/**
	 * D, W and M bars are stamped at midnight in this zone; intraday bars and transaction times
	 * are built on midnight of the same date in CHARTDATA_LOGIC_INTRADAY_TIMEZONE.
	 */
	private static final String CHARTDATA_LOGIC_DWM_TIMEZONE = "GMT";
	private static final String CHARTDATA_LOGIC_INTRADAY_TIMEZONE = "GMT+8";
	private static Logger logger; 
	static {
		// A private console handler with a one-line format. setUseParentHandlers(false) keeps the
		// records from also going to the root logger's handlers.
		ConsoleHandler logHandler = new ConsoleHandler();
		logHandler.setFormatter(new Formatter() {
		    public String format(LogRecord record) {
		        return record.getLevel() + " : " + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS").format(new Date(record.getMillis())) + " : " + record.getMessage() + "\r\n";
		    }
		});
    	logger = Logger.getLogger("ChartDataLogic.logging");
    	logger.addHandler(logHandler);
    	logger.setUseParentHandlers(false);
	}
	
	
	/**
	 * Inverse of CHARTDATA_INTRADAY_INTERVAL, for example 15 gives 3; any other value gives -1.
	 * The two must be changed together, or the array lookups in getTodayIntradayBar go out of
	 * step.
	 */
	private int intradayResolutionToArrayIndex(int iResolution) {
		switch (iResolution) {
		case 1:
			return 0;
		case 5:
			return 1;
		case 10:
			return 2;
		case 15:
			return 3;
		case 30:
			return 4;
		default:
			return -1;
		}
	}
	
  private final IChartDataParent m_pParent;
  /**
   * Item used for formatting and index checks, while m_strNetworkPage, derived from
   * m_strPageForRequest, is the ric that incoming packets must match.
   */
  private final String m_strPage;
  private final String m_strPageForRequest;
  private final String m_strNetworkPage;
  /**
   * Jobs waiting for symbol resolution. symbolReady or an E01 reply drains the queue; after that,
   * submitOnSymbolResolvedCallback runs jobs at once.
   */
  private final ConcurrentLinkedQueue<Runnable> m_queOnSymbolResolvedHandling;
  private boolean m_bSymbolReady;
  private boolean m_bSymbolValid;
  private boolean m_bUnsubscribed;
  /**
   * Starts at 1 for the creator; addRef and release adjust it under the lock.
   */
  private int m_iRefCount;
  private String m_strInfoHost;
  /**
   * Start time in HHMM form, compared against hour*100+minute to drop early ticks of index items;
   * -1 turns the filter off.
   */
  private int m_iMTCIndexStartTime;
  
  /**
   * Page name to a Vector of field-id strings, kept by addpage and removepage.
   */
  private Hashtable clientPageList = new Hashtable();

  /**
   * Each m_bHas flag records that its field arrived, so the getters can tell a real value from the
   * default and return "-" or "" instead.
   */
  private boolean m_bHasType;
  private int m_iType;
  private boolean m_bHasMarket;
  private int m_iMarket;
  private boolean m_bHasEnglishName;
  private String m_strEnglishName;
  private boolean m_bHasTCName;
  private String m_strTCName;
  private boolean m_bHasSCName;
  private String m_strSCName;
  private boolean m_bHasCurrencyCode;
  private int m_iCurrencyCode;
  /**
   * Streamed daily values; 0 until received, and updateDailyBarData treats 0 or less as missing.
   */
  private double m_dbDailyOpen;
  private double m_dbDailyHigh;
  private double m_dbDailyLow;
  private double m_dbDailyClose;
  private double m_dbDailyVolume;
  private double m_dbDailyTurnover;
  private boolean m_bHasCurrentTradingDate;
  /**
   * Midnight GMT of the trading date; the next field is midnight GMT+8 of the same date, which is
   * the base for every intraday timestamp.
   */
  private long m_lCurrentTradingDate;
  private long m_lCurrentTradingDateInIntadayTime;
  
  private ChartDataBar m_pDailyBar;
  
  /**
   * Last sequence number read by the paged download in getTodayIntradayBar; the next field is the
   * last one merged into today's bars, where 0 means none yet.
   */
  private int m_iFinalTodaySequenceNumber;
  private int m_iFinalTodaySequenceNumberForRealtimeData;
  
  /**
   * Keys are resolution codes after convertChartResolutionCode. Historical lists hold only
   * downloaded bars, and today's lists, keyed "1", "5", "10", "15", "30", are appended when
   * answering requests.
   */
  private Map<String, List<ChartDataBar>> m_mapChartDataHistorical;
  private Map<String, List<ChartDataBar>> m_mapChartDataToday;
  private Map<String, List<IChartDataHistCallback>> m_mapChartDataPendingCallback;
  /**
   * One download thread per resolution. downloadChartData compares itself with its entry here to
   * learn whether its result is still wanted after a reset.
   */
  private Map<String, Thread> m_mapChartDataPendingCallbackThreads;
  /**
   * Threads created before a trading date was known; setSymbolValue starts them when field 1106
   * arrives.
   */
  private List<Thread> m_lChartDataPendingCallbackThreadsToStart;
  private List<ChartDataTranLog> m_lPendingTranLogToProcess;
  private Thread m_tTodayDataDownloadThread;		//synchronized(this)
  private Thread m_tProcessTranLogThread;			//synchronized(this)
  
  /**
   * Subscription id to a one-entry map from resolution code to callback.
   */
  private Map<String, Map<String, IChartDataRealtimeCallback>> m_mapSubscriptionCallback;
  

  /**
   * All containers and flags are set before DataBridge.setInfoClient and sendRequest, because the
   * packet handlers read and write them.
   */
  public ChartDataLogic(String strPage, String strPageForRequest, IChartDataParent parent) {
	m_mapChartDataHistorical = new TreeMap<String, List<ChartDataBar>>();
	m_mapChartDataToday = new TreeMap<String, List<ChartDataBar>>();
	m_mapChartDataPendingCallback = new TreeMap<String, List<IChartDataHistCallback>>();
	m_mapChartDataPendingCallbackThreads = new TreeMap<String, Thread>();
	m_lChartDataPendingCallbackThreadsToStart = new LinkedList<Thread>();
	m_lPendingTranLogToProcess = new LinkedList<ChartDataTranLog>();
	m_tTodayDataDownloadThread = null;
	m_tProcessTranLogThread = null;
	m_iFinalTodaySequenceNumberForRealtimeData = 0;
	resetDailyBarData();
	m_strInfoHost = ChartLogic.getInformationURL();
	m_bUnsubscribed = false;
	m_mapSubscriptionCallback = new TreeMap<String, Map<String, IChartDataRealtimeCallback>>();
    m_pParent = parent;
    m_strPage = strPage;
    m_strPageForRequest = strPageForRequest;
    m_iRefCount = 1;
    m_bSymbolReady = false;
    m_bSymbolValid = false;
    // The parent's ChartLogic must already exist, since its index start time is read here and held
    // for the object's lifetime.
    m_iMTCIndexStartTime = m_pParent.getChartLogic().getMTCIndexStartTime();
    {
    	m_bHasType = false;
    	m_bHasMarket = false;
    	m_bHasEnglishName = false;
    	m_bHasTCName = false;
    	m_bHasSCName = false;
    	m_bHasCurrencyCode = false;
    }
    m_queOnSymbolResolvedHandling = new ConcurrentLinkedQueue<Runnable>();
    m_strNetworkPage = ChartLogic.getNetworkPage(m_strPageForRequest);
    DataBridge.setInfoClient(this, getAppId());
    // Field ids are recorded in clientPageList only for a non-empty network page;
    // handleUnsubscribe removes them under the same condition.
    if (m_strNetworkPage != null && m_strNetworkPage.length() > 0) {
        addpage(m_strNetworkPage, DataBridge.getRegFid(getAppId()));
    }
    // Subscribes to the page; handleUnsubscribe sends the same pair with the arguments swapped.
    DataBridge.sendRequest("0", m_strNetworkPage, getAppId());
  }
  
  /**
   * Called only from the constructor. With the trading date flag cleared and the bar null,
   * updateDailyBarData builds nothing until a close and a date both arrive.
   */
  private void resetDailyBarData() {
	  m_dbDailyOpen = 0;
	  m_dbDailyHigh = 0;
	  m_dbDailyLow = 0;
	  m_dbDailyClose = 0;
	  m_dbDailyVolume = 0;
	  m_dbDailyTurnover = 0;
	  m_lCurrentTradingDate = 0;
	  m_bHasCurrentTradingDate = false;
	  m_pDailyBar = null;
  }

  public synchronized void addRef() {
    m_iRefCount++;
  }

  /**
   * Returns the remaining count. When it falls to zero or below, handleUnsubscribe unregisters;
   * the object is not re-registered afterwards, even if addRef is called again.
   */
  public synchronized int release() {
    m_iRefCount--;
    handleUnsubscribe();
    return m_iRefCount;
  }

  /**
   * Forces the count to zero so the page is unregistered whatever the outstanding references are.
   */
  public synchronized void releaseAll() {
    m_iRefCount = 0;
    handleUnsubscribe();
  }

  public IChartDataParent getParent() {
    return m_pParent;
  }

  public String getPage() {
    return m_strPage;
  }

  public String getPageForRequest() {
    return m_strPageForRequest;
  }

  public synchronized boolean isSymbolValid() {
    return m_bSymbolValid;
  }

  public synchronized boolean isSymbolReady() {
    return m_bSymbolReady;
  }

  /**
   * The check and the enqueue share one lock with the flag update in symbolReady, so a job cannot
   * be queued after the queue has been drained. A job for a symbol that is already resolved runs
   * on the caller's thread, outside the lock.
   */
  public void submitOnSymbolResolvedCallback(Runnable onResolved) {
    synchronized (this) {
      if (!isSymbolReady()) {
        m_queOnSymbolResolvedHandling.add(onResolved);
        return;
      }
    }
    onResolved.run();
  }
  
  /**
   * Runs under the lock of release or releaseAll. m_bUnsubscribed makes the removal one-shot, so a
   * second release at zero sends no second request.
   */
  private void handleUnsubscribe() {
    if (m_iRefCount > 0) {
        return;
    }
    if (!m_bUnsubscribed) {
        m_bUnsubscribed = true;
        if (m_strNetworkPage != null && m_strNetworkPage.length() > 0) {
            removepage(m_strNetworkPage, DataBridge.getRegFid(getAppId()));
        }
        DataBridge.sendRequest(m_strNetworkPage, "0", getAppId());
        DataBridge.removeInfoClient(this, getAppId());
    }
  }
  
  public void extractInfo(byte[] contentbuffer, int sPacketLen, int msgCode) {}

  /**
   * Packets for any other ric are ignored. Codes 27, 2, 11 and 3 carry one streamed field and are
   * handled only for parent type 3. Code 14 is a full snapshot, and code 15 with E01 marks the
   * symbol as resolved but invalid.
   */
  public void extractExtractedInfo(boolean retrieval, String ricID, int messageID, int[] fid, Object[] value) {
    if (!ricID.equals(m_strNetworkPage)) {
        return;
    }
    switch (messageID) {
        case 27:
        case 2:
        case 11:
        case 3: {
        	// The daily bar is rebuilt only when the changed field feeds it or is the trading
        	// date; other fields only update the stored symbol details.
        	if (m_pParent.getType() == 3) {
                int iFid = fid[0];
                setSymbolValue(iFid, (String) value[0], true);
                if (iFid == 301 ||		//High
                	iFid == 302 ||		//Low
                	iFid == 304 ||		//Close
                	iFid == 372 ||		//Volume
                	iFid == 373 ||		//Turnover
                	iFid == 1106) {		//Trading date
                	updateDailyBarData();
                }
        	}
       }
       break;
       case 14: {
    	   // Snapshot fields are applied with bByRealtime false, so a trading date in a snapshot
    	   // starts deferred threads but never resets cached data.
    	   if (retrieval) {
        		for (int i = 0; i < fid.length; i++) {
                    setSymbolValue(fid[i], (String) value[i], false);
                  }
        		  // Resolution runs before the daily bar update, so queued jobs fire even if the
        		  // bar update then fails. An IllegalStateException is only logged; other
        		  // exceptions print a stack trace, and the handler then carries on.
        		  try {
                    symbolReady();
        		  } catch (Exception e) {
                    if (e instanceof IllegalStateException) {
		                writeLog("Stream is already closed, may due to App Closed / Change Color Theme / etc : "+e.getMessage());
                    } else {
                    	e.printStackTrace();
                    }
                 }
        		  try {
                     updateDailyBarData();
               	  } catch (Exception e) {
                        if (e instanceof IllegalStateException) {
     		                writeLog("Stream is already closed, may due to App Closed / Change Color Theme / etc : "+e.getMessage());
                        } else {
                        	e.printStackTrace();
                        }
                   }
    	   }
       }
       break;
       case 15: {
    	   // Waiting jobs are still drained here, so callers of submitOnSymbolResolvedCallback
    	   // always get a run and can check isSymbolValid to see the outcome.
    	   if (value != null && value.length > 0 && value[0].toString().equalsIgnoreCase("E01")) { /* E01 means item not available */
    		      Runnable resolvedJob;
    	          synchronized (this) {
    	              m_bSymbolValid = false;
    	              m_bSymbolReady = true;
    	              resolvedJob = null;
    	          }
    	          while ((resolvedJob = m_queOnSymbolResolvedHandling.poll()) != null) {
    	              resolvedJob.run();
    	          }
          }
          break;
       }
       default:
           break;
    }
  }

  /**
   * The index check may call into ChartLogic, so it runs before the lock is taken. For an index,
   * turnover replaces volume, and a bar is built even with zero volume.
   */
  private void updateDailyBarData() {
	  boolean bIsIndex = (m_bHasType ? (SMNUtil.isIndex(m_iType)) : 
		  m_pParent.getChartLogic().isIndex(m_strPage, m_pParent.getType()));
	  synchronized (this) {
		  double dbUsedVolume = m_dbDailyVolume;
		  if (bIsIndex) {
			dbUsedVolume = m_dbDailyTurnover;
		  }
		  
		  // A bar needs a trading date and a close above 0. A missing open, high or low (0 or
		  // less) falls back to the close: close 10.2, open 0, high 10.5, low 0 gives
		  // 10.2/10.5/10.2/10.2.
		  if (m_bHasCurrentTradingDate) {
			  if (m_dbDailyClose > 0) {
				  if (m_dbDailyVolume > 0 || bIsIndex) {
					  if (m_pDailyBar == null) {
						  m_pDailyBar = new ChartDataBar();
					  }
					  if (m_dbDailyOpen <= 0) {
						  m_pDailyBar.dbOpen = m_dbDailyClose;
					  } else {
						  m_pDailyBar.dbOpen = m_dbDailyOpen;
					  }
					  if (m_dbDailyHigh <= 0) {
						  m_pDailyBar.dbHigh = m_dbDailyClose;
					  } else {
						  m_pDailyBar.dbHigh = m_dbDailyHigh;
					  }
					  if (m_dbDailyLow <= 0) {
						  m_pDailyBar.dbLow = m_dbDailyClose;
					  } else {
						  m_pDailyBar.dbLow = m_dbDailyLow;
					  }
					  m_pDailyBar.dbClose = m_dbDailyClose;
					  m_pDailyBar.dbVolume = dbUsedVolume;
					  m_pDailyBar.lTime = getCurrentTradingDateInMillis();
					  // Pushes the updated bar to every subscription registered for "D".
					  refreshDailyBar(null);
				  }
			  }
		  }
	  }
  }
  
  private long getCurrentTradingDateInMillis() {
	  return m_lCurrentTradingDate;
  }
  
  /**
   * Integer fields fall back to -1 on a parse failure but still set their m_bHas flag. Price and
   * volume fields use new Double, so unparsable text throws out of this method to the caller.
   */
  private void setSymbolValue(int iFid, String value, boolean bByRealtime) {
      switch (iFid) {
          case 1:
              synchronized (this) {
            	  m_bHasType = true;
	              try {
	                  m_iType = Integer.parseInt(value);
	              } catch (NumberFormatException e) {
	                  m_iType = -1;
	              }
              }
              break;
          case 8:
              synchronized (this) {
            	  m_bHasMarket = true;
	              try {
	                  m_iMarket = Integer.parseInt(value);
	              } catch (NumberFormatException e) {
	                  m_iMarket = -1;
	              }
              }
              break;
          case 151:
              synchronized (this) {
            	  m_bHasCurrencyCode = true;
            	  try {
                      m_iCurrencyCode = Integer.parseInt(value);
	              } catch (NumberFormatException e) {
	            	  m_iCurrencyCode = -1;
	              }
              }
              break;
          case 304: //Close
        	  synchronized (this) {
	              m_dbDailyClose = new Double(value);
        	  }
              break;
          case 322: //Open
        	  synchronized (this) {
	              m_dbDailyOpen = new Double(value);
        	  }
              break;
          case 301: //High
        	  synchronized (this) {
	              m_dbDailyHigh = new Double(value);
        	  }
              break;
          case 302: //Low
        	  synchronized (this) {
	              m_dbDailyLow = new Double(value);
        	  }
              break;
          case 372: //Volume
        	  synchronized (this) {
	              m_dbDailyVolume = new Double(value);
        	  }
              break;
          case 373: //Turnover
        	  synchronized (this) {
	              m_dbDailyTurnover = new Double(value);
        	  }
              break;
          case 401:
              synchronized (this) {
            	  m_bHasEnglishName = true;
            	  String strTemp = value;
	              // Drops the first six characters: "ABCDEFName" becomes "Name", and a string of
	              // six characters or fewer becomes empty.
	              m_strEnglishName = strTemp.substring(Math.min(strTemp.length(), 6));
              }
              break;
          case 402: {
              synchronized (this) {
            	  int iLength;
            	  m_bHasTCName = true;
            	  String strTemp = value;
	              m_strTCName = strTemp.substring(Math.min(strTemp.length(), 6));
	              // trim trailing full-width spaces
	              for(iLength=m_strTCName.length(); iLength>0 && m_strTCName.charAt(iLength-1)=='\u3000'; iLength--) {
	              }
	              m_strTCName = m_strTCName.substring(0, iLength);
              }
          }
          break;
          case 423: {
              synchronized (this) {
            	  int iLength;
            	  m_bHasSCName = true;
            	  String strTemp = value;
	              m_strSCName = strTemp.substring(Math.min(strTemp.length(), 6));
	              // trim trailing full-width spaces
	              for(iLength=m_strSCName.length(); iLength>0 && m_strSCName.charAt(iLength-1)=='\u3000'; iLength--) {
	              }
	              m_strSCName = m_strSCName.substring(0, iLength);
              }
          }
          break;
          case 1106: {
              // The value must be three comma-separated tokens in year, month, day order; a
              // missing token throws NoSuchElementException and a non-number throws
              // NumberFormatException.
              StringTokenizer st1 = new StringTokenizer(value, ",");
              String year = st1.nextToken().trim();
              String month = st1.nextToken().trim();
              String day = st1.nextToken().trim();

              int iTradeYear = Integer.parseInt(year);
              int iTradeMonth = Integer.parseInt(month);
              int iTradeDate = Integer.parseInt(day);
              // The same calendar date is resolved twice, to midnight GMT for D, W and M bar times
              // and to midnight GMT+8 for intraday bars, eight hours earlier in epoch
              // milliseconds.
              Calendar c = Calendar.getInstance();
              c.setTimeZone(TimeZone.getTimeZone(CHARTDATA_LOGIC_DWM_TIMEZONE));
              c.set(iTradeYear, iTradeMonth - 1, iTradeDate, 0, 0, 0);
              long lTradingDateInMillis = c.getTimeInMillis();
              
              c = Calendar.getInstance();
              c.setTimeZone(TimeZone.getTimeZone(CHARTDATA_LOGIC_INTRADAY_TIMEZONE));
              c.set(iTradeYear, iTradeMonth - 1, iTradeDate, 0, 0, 0);
              long lCurrentTradingDateInIntadayTime = c.getTimeInMillis();
              boolean bChanged = false;
              synchronized (this) {
            	  // bChanged is true for the first date as well as for a different one.
            	  if (!m_bHasCurrentTradingDate || m_lCurrentTradingDate != lTradingDateInMillis) {
            		  bChanged = true;
            	  }
            	  m_bHasCurrentTradingDate = true;
            	  m_lCurrentTradingDate = lTradingDateInMillis;
            	  m_lCurrentTradingDateInIntadayTime = lCurrentTradingDateInIntadayTime;
            	  // Threads deferred in requestChartData and processPendingTranLog start here,
            	  // under the lock, once intraday timestamps have a base date.
            	  for (Thread thread : m_lChartDataPendingCallbackThreadsToStart) {
            		thread.start();  
            	  }
            	  m_lChartDataPendingCallbackThreadsToStart.clear();
              }
              // Only a streamed date change wipes cached bars and cancels requests; a snapshot
              // date never triggers a reset.
              if (bByRealtime && bChanged) {
            	  resetChartData();
              }
          }
          break;
          case 2700: { //Tran Log
        	  processTranLog(value);
          }
          break;
          default:
    	      break;
      }
  }
  
  private void processTranLog(String value) {
	    final StringTokenizer stringtokenizer = new StringTokenizer(value, "\u001E");
	    Map<Integer, ChartDataTranLog> mapTranLog = new TreeMap<Integer, ChartDataTranLog>();
  		while(stringtokenizer.hasMoreTokens()) {
  			try {
  				ChartDataTranLog tranLog = new ChartDataTranLog();
                  String subValue = stringtokenizer.nextToken().trim();
                  StringTokenizer subTokenizer = new StringTokenizer(subValue, "\u001F");
                  tranLog.m_iSeqNo = Integer.parseInt(subTokenizer.nextToken().trim());
                  
                  String time = subTokenizer.nextToken().trim();
                  String hour = time.substring(0, time.indexOf(":")).trim();
                  tranLog.m_iHour = Integer.parseInt(hour);
                  String minsec = time.substring(time.indexOf(":")+1).trim();
                  
                  String min = minsec.substring(0, minsec.indexOf(":")).trim();
                  tranLog.m_iMin = Integer.parseInt(min);
                  String sec = minsec.substring(minsec.indexOf(":")+1).trim();
                  tranLog.m_iSec  = Integer.parseInt(sec);
                  
                  tranLog.m_strFlag = subTokenizer.nextToken().trim();
                  tranLog.m_dbVolume = Double.parseDouble(subTokenizer.nextToken().trim());
                  tranLog.m_dbPrice = Double.parseDouble(subTokenizer.nextToken().trim());
                  mapTranLog.put(tranLog.m_iSeqNo, tranLog);
  			}catch(Exception e) {
  				logger.log(Level.WARNING, "processTranLog() : value=" + value + "e:" + e.getMessage());
  				e.printStackTrace();
  			}
  		}
  		synchronized (this) {
  			for (Map.Entry<Integer, ChartDataTranLog> data : mapTranLog.entrySet())
  			{
  				m_lPendingTranLogToProcess.add(data.getValue());
  			}
  		}
  		
  		processPendingTranLog(true, 1);
  }
  
  /**
   * Merges pending transaction logs into today's bars. It returns false only once the retry count
   * passes 5; every other path returns true. The item is formatted with resolution "1" before the
   * count check.
   */
  private boolean processPendingTranLog(boolean bCallingFromDataCallback, int iRecursionCount) {
	  ChartLogic.FormattedChartItem formatted = m_pParent.getChartLogic().getFormattedChartItem(m_strPage, "1");
	  if (iRecursionCount > 5) {
		  return false;
	  }
	  boolean bRequestAgain = false;
	  synchronized (this) {
			
			if (m_lPendingTranLogToProcess.isEmpty()) {
				return true;		
			}
			
			// Merging needs today's bars to exist and no gap before the first pending record; the
			// first pending number may be at or below the expected one.
			if (m_mapChartDataToday.isEmpty() == false && 
					m_lPendingTranLogToProcess.get(0).m_iSeqNo <= m_iFinalTodaySequenceNumberForRealtimeData + 1) {
				for (ChartDataTranLog tranLog : m_lPendingTranLogToProcess) {
					// Records whose number is not exactly the next one are skipped, unless nothing
					// has been merged yet (0). Example: last 100, pending 99, 101, 102: 99 is
					// skipped, 101 and 102 are applied, last becomes 102. Skipped records are lost
					// when the list is cleared.
					if (tranLog.m_iSeqNo != m_iFinalTodaySequenceNumberForRealtimeData + 1 && m_iFinalTodaySequenceNumberForRealtimeData >= 1) {
						continue;
					}
					// The sequence advances even for records that the price or flag test leaves
					// out of the bars.
					m_iFinalTodaySequenceNumberForRealtimeData = tranLog.m_iSeqNo;
					boolean bOkToIncludePoint = false;
					// Only a positive price with flag A, B, Y or an empty flag moves the bars.
					if (tranLog.m_dbPrice > 0 && (tranLog.m_strFlag.equals("A") || tranLog.m_strFlag.equals("B") || 
							tranLog.m_strFlag.equals("Y") || tranLog.m_strFlag.equals(""))) {
						bOkToIncludePoint = true;
					}
					if (bOkToIncludePoint) {
							
							// Seconds are dropped. Example: 09:31:45 gives base + 571 minutes =
							// base + 34,260,000 ms.
							long lTimeStamp = m_lCurrentTradingDateInIntadayTime + ((tranLog.m_iHour * 60) + tranLog.m_iMin) * 60 * 1000;
							{
								bOkToIncludePoint = true;
								Calendar c = Calendar.getInstance(TimeZone.getTimeZone(CHARTDATA_LOGIC_INTRADAY_TIMEZONE));
	
								c.setTimeInMillis(lTimeStamp);
      							// For items whose half name starts with ".", ticks before the
      							// start time are left out. With a start of 930, a tick at 09:20
      							// gives 920 and is dropped.
      							if (formatted.formattedHalfItem.startsWith(".")) {
    								//Index
    								if (m_iMTCIndexStartTime != -1) {
    									if (c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE) < m_iMTCIndexStartTime) {
    										bOkToIncludePoint = false;
    									}
    								}
      							}
							}
							if (bOkToIncludePoint) {
								
								for (Map.Entry<String, List<ChartDataBar>> barListEntry : m_mapChartDataToday.entrySet()) {
									
									int iInterval = Integer.parseInt(barListEntry.getKey());
									
									// Flooring epoch milliseconds lines up with local interval
									// boundaries because the GMT+8 offset is whole hours and every
									// interval divides 60. Example for 5 minutes: 09:33 gives
									// 09:30.
									long lLabelTime = lTimeStamp / (iInterval * 60 * 1000) * (iInterval * 60 * 1000);
									{ //special handling for HKEx futures morning session
										// For items accepted by isHKExSpecificFutures with 10- or
										// 30-minute bars before 13:00, the label shifts by half an
										// interval. For 10 minutes: 09:17 floors to 09:10,
										// remainder 7 ≥ 5, label 09:15; 09:13 floors to 09:10,
										// remainder 3 < 5, label 09:05.
										if ((iInterval == 10 || iInterval == 30) && ChartLogic.isHKExSpecificFutures(formatted.formattedFullyItem)) {
											
											Calendar c = Calendar.getInstance(TimeZone.getTimeZone(CHARTDATA_LOGIC_INTRADAY_TIMEZONE));

											c.setTimeInMillis(lTimeStamp);
											
											int iHour = c.get(Calendar.HOUR_OF_DAY);
											if (iHour < 13) { //is HKEx futures morning session
												long reminder = lTimeStamp % (iInterval * 60 * 1000);
												if (reminder < (iInterval * 60 * 1000 / 2)) {
													//round down if reminder was below interval/2 mins
													lLabelTime -= iInterval * 60 * 1000 / 2;
												} else {
													//round up (or reminder was middle of the point, 50/50 chance to round up
													lLabelTime += iInterval * 60 * 1000 / 2;
												}
											}
										}
									}
									
									boolean bCreateNewBar = false;
									
									List<ChartDataBar> barList = barListEntry.getValue();
									// A new bar starts when the label differs from the last bar's
									// label. refreshLastBar(null, null) runs first, so subscribers
									// get the finished bar's final state before it stops being the
									// last one.
									if (barList.isEmpty() || barList.get(barList.size() - 1).lTime != lLabelTime) {
										bCreateNewBar = true;
									}
									if (bCreateNewBar) {
										refreshLastBar(null, null);
										{
											
											ChartDataBar pBar = new ChartDataBar();
											pBar.dbOpen = tranLog.m_dbPrice;
											pBar.dbHigh = tranLog.m_dbPrice;
											pBar.dbLow = tranLog.m_dbPrice;
											pBar.dbClose = tranLog.m_dbPrice;
											pBar.lTime = lLabelTime;
											pBar.dbVolume = tranLog.m_dbVolume;
											
											barList.add(pBar);
										}
									} else //not newbar
									{
											ChartDataBar pBar = barList.get(barList.size() - 1);
											if (tranLog.m_dbPrice > pBar.dbHigh) {
												pBar.dbHigh = tranLog.m_dbPrice;
											}
											if (tranLog.m_dbPrice < pBar.dbLow) {
												pBar.dbLow = tranLog.m_dbPrice;
											}
											pBar.dbClose = tranLog.m_dbPrice;
											pBar.dbVolume += tranLog.m_dbVolume;
									}
								}								
							}
						
					}
				}
				// The whole pending list is cleared, including skipped records.
				m_lPendingTranLogToProcess.clear();
			} else if (bCallingFromDataCallback) {
					//Need to get the Tran Log from today open to sequence no. before processPendingTranLog can be progressed
				  if (m_tProcessTranLogThread == null) {
					  // Clearing today's bars first stops getTodayIntradayBar from returning early
					  // with the stale lists. Only one reload thread exists at a time, and it
					  // waits for the trading date like the download threads.
					  m_mapChartDataToday.clear();
					  // The thread downloads today's log, merges the still-pending records without
					  // the callback flag, then clears the thread field under the lock so a later
					  // gap can start another reload.
					  m_tProcessTranLogThread = new Thread(() -> {
						  getTodayIntradayBar(formatted);
						  processPendingTranLog(false, 1);
						  synchronized (this) {
							  m_tProcessTranLogThread = null;
						  }
					  });
					  if (m_bHasCurrentTradingDate) {
						  m_tProcessTranLogThread.start();  
					  } else {
						  m_lChartDataPendingCallbackThreadsToStart.add(m_tProcessTranLogThread);
					  }
				  }
			} else {
				//Finding gaps on data, have not processed Tran Log
  			writeLog("today chart size: " + m_mapChartDataToday.size() + ", Expected Seq: " + (m_iFinalTodaySequenceNumberForRealtimeData + 1) + 
  					", Actual sequence: " + m_lPendingTranLogToProcess.get(0).m_iSeqNo
  					);
  				// Gap found on the download path. Each retry then finds today's map empty and
  				// comes back here, so it repeats until the count passes 5 and returns false, which
  				// downloadChartData reports as an error.
  				m_mapChartDataToday.clear();
  				bRequestAgain = true;
			}
    		
			// Pushes the current last bar of each subscribed resolution after every pass,
			// including passes that merged nothing.
			refreshLastBar(null, null);
	  }
	  if (bRequestAgain) {
		  return processPendingTranLog(bCallingFromDataCallback, iRecursionCount + 1);
	  }

	  return true;
  } 

  /**
   * Flags are set under the lock, and the queue is drained outside it so jobs can call back into
   * this object without holding the monitor.
   */
  private void symbolReady() {
      Runnable job;
      synchronized (this) {
          m_bSymbolValid = true;
          m_bSymbolReady = true;
          job = null;
      }
      while ((job = m_queOnSymbolResolvedHandling.poll()) != null) {
          job.run();
      }
  }
  
  /**
   * Maps "1M", "1W" and "1D" to "M", "W" and "D". Every other code passes through unchanged, so
   * intraday codes such as "5" must match the "1", "5", "10", "15", "30" keys of today's map.
   */
  private String convertChartResolutionCode(String strResolution) {
	  if (strResolution.equals("1M")) {
		  strResolution = "M";
	  } else if (strResolution.equals("1W")) {
		  strResolution = "W";
	  } else if (strResolution.equals("1D")) {
		  strResolution = "D";
	  }
	  return strResolution;
  }

  /**
   * A cache hit needs historical bars for the resolution; the caller then gets a fresh copy with
   * today's bars appended, delivered on the caller's thread outside the lock. Otherwise the
   * callback waits in a per-resolution list, and at most one download thread exists per
   * resolution.
   */
  public void requestChartData(IChartDataHistCallback callback, String strResolution) {
	  strResolution = this.convertChartResolutionCode(strResolution);
	  List<ChartDataBar> lstChartDataRet = null;
	  synchronized (this) {
		List<ChartDataBar> lstChartData = m_mapChartDataHistorical.get(strResolution);
		if (lstChartData != null) {
			lstChartDataRet = new LinkedList<ChartDataBar>(lstChartData);
			List<ChartDataBar> lstChartDataToday = m_mapChartDataToday.get(strResolution);
			if (lstChartDataToday != null) {
				lstChartDataRet.addAll(lstChartDataToday);
			}
		}
		if (lstChartDataRet == null) {
			List<IChartDataHistCallback> pendingCallback = m_mapChartDataPendingCallback.get(strResolution);
			if (pendingCallback == null) {
				pendingCallback = new LinkedList<IChartDataHistCallback>();
				m_mapChartDataPendingCallback.put(strResolution, pendingCallback);
			}
			pendingCallback.add(callback);
			
			Thread processThread = m_mapChartDataPendingCallbackThreads.get(strResolution);
			if (processThread == null) {
				String strResolutionFinal = strResolution;

				processThread = new Thread(() -> {
					downloadChartData(strResolutionFinal);
				});
				m_mapChartDataPendingCallbackThreads.put(strResolution, processThread); //Start this once the trading date is known
				// Without a trading date the thread is parked; setSymbolValue starts it when field
				// 1106 arrives, and resetChartData discards it.
				if (m_bHasCurrentTradingDate) {
					processThread.start();  
				} else {
					m_lChartDataPendingCallbackThreadsToStart.add(processThread);
				}
			}
		}
	  }
	  if (lstChartDataRet != null) {
		  callback.callback(lstChartDataRet, false, false);
		  return;
	  }
  }

  /**
   * D, W and M bars come from one CSV endpoint; other resolutions use a second endpoint only when
   * the formatted item has an MTC interval. When neither applies, the list stays empty with no
   * error, so an empty history is cached and returned.
   */
  private void downloadChartData(String strResolution) {
	  String item = m_strPage;
	  ChartLogic.FormattedChartItem formatted = m_pParent.getChartLogic().getFormattedChartItem(item, strResolution);
	  List<ChartDataBar> lstBarsHistorical = new LinkedList<ChartDataBar>();
	  boolean bError = false;
		if (strResolution.equals("D") || strResolution.equals("W")
				|| strResolution.equals("M")) {
			String parameters;
			// A leading "/" is stripped from the item before it goes into the query.
			if (formatted.formattedFullyItem.startsWith("/")) {
				parameters = "item=" + formatted.formattedFullyItem.substring(1) // itemcode without the "/"
						+ "&"
						+ "noitemcodeincsv=1&period=" + strResolution + "&format=1"
						+ "&SecKey=" + DataBridge.SecKey;
			} else {
				parameters = "item=" + formatted.formattedFullyItem
						+ "&"
						+ "noitemcodeincsv=1&period=" + strResolution + "&format=1"
						+ "&SecKey=" + DataBridge.SecKey;
			}
			try {
				String strURL = m_strInfoHost + "/stsProxy/ssTS1Proxy.asp?" + parameters;
				URL url = new URL(strURL); 
				if (DataBridge.isDebugMode()) {
					writeLog("Download DWM URL: " + strURL);
				}
				Object[] buffers = ChartLogic.makeConnection(url);
				BufferedWriter out = (BufferedWriter) buffers[0];
				BufferedReader in =(BufferedReader) buffers[1];
				String receivedData = in.readLine();
			
				// The first line read before this loop is discarded as a header. Each row is date,
				// open, high, low, close, volume, with the date read as month at 0-1, day at 3-4
				// and year at 6-9.
				while ((receivedData = in.readLine()) != null) {
					String[] value = new String[6];
					final StringTokenizer cToken = new StringTokenizer(
							receivedData, ",");
					
					try {
						value[0] = cToken.nextToken();
						value[1] = cToken.nextToken(); // open
						value[2] = cToken.nextToken(); // high
						value[3] = cToken.nextToken(); // low
						value[4] = cToken.nextToken(); // close
						value[5] = cToken.nextToken(); // volume
						int iYear = Integer.parseInt(value[0].substring(6, 10));
						int iMonth = Integer.parseInt(value[0].substring(0, 2));
						int iDay = Integer.parseInt(value[0].substring(3, 5));
						
						ChartDataBar pBar = new ChartDataBar();
						pBar.dbOpen = new Double(value[1]);
						pBar.dbHigh = new Double(value[2]);
						pBar.dbLow = new Double(value[3]);
						pBar.dbClose = new Double(value[4]);
						pBar.dbVolume = new Double(value[5]);
						// A row is kept only when all four prices are positive and either volume
						// is positive or the item is an index; an index's non-positive volume is
						// stored as 0. A bad row sets bError but the remaining rows are still
						// read.
						if (pBar.dbOpen > 0 && pBar.dbHigh > 0 && pBar.dbLow > 0 && pBar.dbClose > 0 && 
								(pBar.dbVolume > 0 || m_pParent.getChartLogic().isIndex(formatted.formattedFullyItem, m_pParent.getType()))) {
							if (pBar.dbVolume <= 0) {
								pBar.dbVolume = 0;
							}
							
							Calendar c = Calendar.getInstance(TimeZone.getTimeZone(CHARTDATA_LOGIC_DWM_TIMEZONE));
							c.set(iYear, iMonth - 1, iDay, 0, 0, 0);
							pBar.lTime = c.getTimeInMillis();
							
							lstBarsHistorical.add(pBar);
						}
					} catch (Exception e) {
						e.printStackTrace();
						logger.log(Level.WARNING, "downloadChartData() : DWM Data Exception:" + e.getMessage());
						bError = true;
					}
				}
				try {
					out.close();
					in.close();
				} catch (Exception e) {
					
				}
				
				// The last read value is null at this point, since the loop ends on end of stream.
				if (lstBarsHistorical.size() == 0) {
					if (DataBridge.isDebugMode()) {
						logger.log(Level.INFO, "downloadChartData() : DWM No Data Error. " + receivedData);
					}
				}
			} catch (Exception e) {
				bError = true;
				logger.log(Level.WARNING, "downloadChartData() : DWM Unknown Error:" + e.getMessage());
				e.printStackTrace();
			}
		} else if (formatted.mtcInterval != -1) {
			// Each row is date as DDMMYYYY, time as HHMM, open, high, low, close, volume, split by
			// hand on commas. Bar times are built in GMT+8 to match today's transaction bars.
			try {
				
				String parameters;
				if (formatted.formattedHalfItem.startsWith("/")) {
					  parameters =
						  "item=" + formatted.formattedHalfItem.substring(1) // itemcode without the "/"
							  + "&" + "interval=" + strResolution + "&SecKey=" + DataBridge.SecKey;
				} else {
					  parameters =
				  			"item=" + formatted.formattedHalfItem
			  			+ "&" + "interval=" + strResolution + "&SecKey=" + DataBridge.SecKey;
				}

				final String strURL =
					  m_strInfoHost + "/smn/SSProxy.asp?" + parameters;
				if (DataBridge.isDebugMode()) {
					writeLog("Download MTC URL: " + strURL);
				}
				final URL url = new URL(strURL);
				Object[] buffers = ChartLogic.makeConnection(url);
				BufferedWriter out = (BufferedWriter) buffers[0];
				BufferedReader in =(BufferedReader) buffers[1];
				String receivedData = in.readLine(); //ignore header
				
				while ((receivedData = in.readLine()) != null) {
					String[] value = new String[7];

					try {
						value[0] = receivedData.substring(0, receivedData.indexOf(",")).trim();
						receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
						value[1] = receivedData.substring(0, receivedData.indexOf(",")).trim();
						receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
						value[2] = receivedData.substring(0, receivedData.indexOf(",")).trim();
						receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
						value[3] = receivedData.substring(0, receivedData.indexOf(",")).trim();
						receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
						value[4] = receivedData.substring(0, receivedData.indexOf(",")).trim();
						receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
						value[5] = receivedData.substring(0, receivedData.indexOf(",")).trim();
						receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
						value[6] = receivedData.trim();

						int iDay = Integer.parseInt(value[0].substring(0, 2));
						int iMonth = Integer.parseInt(value[0].substring(2, 4));
						int iYear = Integer.parseInt(value[0].substring(4, 8));
						
						int iHour = Integer.parseInt(value[1].substring(0, 2));
						int iMin = Integer.parseInt(value[1].substring(2, 4));
						
						ChartDataBar pBar = new ChartDataBar();
						pBar.dbLow = new Double(value[4]);
						pBar.dbHigh = new Double(value[3]);
						pBar.dbOpen = new Double(value[2]);
						pBar.dbVolume = new Double(value[6]);
						pBar.dbClose = new Double(value[5]);
						
						// A row is accepted either with all prices positive or as a close-only row
						// where open, high and low are all -3; in both cases, volume must be
						// positive unless the item is an index. Any non-positive price is then
						// replaced by the close.
						if ((pBar.dbClose > 0 && pBar.dbOpen > 0 && pBar.dbHigh > 0 && pBar.dbLow > 0 && 
								(pBar.dbVolume > 0 || m_pParent.getChartLogic().isIndex(formatted.formattedFullyItem, m_pParent.getType()))) || 
								(pBar.dbClose > 0 && pBar.dbOpen == -3 && pBar.dbHigh == -3 && pBar.dbLow == -3 
								&& (pBar.dbVolume > 0 || m_pParent.getChartLogic().isIndex(formatted.formattedFullyItem, m_pParent.getType())))) {
							if (pBar.dbOpen <= 0) {
								pBar.dbOpen = pBar.dbClose;
							}
							if (pBar.dbHigh <= 0) {
								pBar.dbHigh = pBar.dbClose;
							}
							if (pBar.dbLow <= 0) {
								pBar.dbLow = pBar.dbClose;
							}
							if (pBar.dbVolume <= 0) {
								pBar.dbVolume = 0;
							}
							
							Calendar c = Calendar.getInstance(TimeZone.getTimeZone(CHARTDATA_LOGIC_INTRADAY_TIMEZONE));
							c.set(iYear, iMonth - 1, iDay, iHour, iMin, 0);
							pBar.lTime = c.getTimeInMillis();
							
							lstBarsHistorical.add(pBar);
						}
					} catch (Exception e) 
					{
						bError = true;
						writeLog("MTC Data Exception:" + e);
					}
				}
				
				try {
					out.close();
					in.close();
				} catch (Exception e) {
					
				}

				// Today's bars must load and pending transaction logs must merge for the intraday
				// download to count as a success.
				if (!getTodayIntradayBar(formatted)) {
					bError = true;
				}
				if (!bError) {
					if (!processPendingTranLog(false, 1)) {
						bError = true;
					}
				}
			} catch (Exception e) {
				bError = true;
				logger.log(Level.WARNING, "downloadChartData() : MTC Unknown Error: " + e.getMessage());
				e.printStackTrace();
			}
		}
	  { //Make callback
		  List<IChartDataHistCallback> pendingCallback = null;
		  List<ChartDataBar> lstCallbackBarList = null;
		  boolean bDataStillValid = false;
		  // Results are used only if this thread is still registered for the resolution.
		  // resetChartData clears that registry, so a download that finishes after a reset drops
		  // its bars, and the callbacks it would have served were already cancelled.
		  synchronized (this) {
			  Thread processThread = m_mapChartDataPendingCallbackThreads.get(strResolution);
			  if (processThread == Thread.currentThread()) {
				  m_mapChartDataPendingCallbackThreads.remove(strResolution);
				  bDataStillValid = true;
			  }
			  // On error nothing is cached, so the next request downloads again, and the waiting
			  // callbacks receive a null list with bError true.
			  if (!bError && bDataStillValid) {
				  m_mapChartDataHistorical.put(strResolution, lstBarsHistorical);
				  lstCallbackBarList = new LinkedList<ChartDataBar>(lstBarsHistorical);
				List<ChartDataBar> lstCallbackBarListToday = m_mapChartDataToday.get(strResolution);
				if (lstCallbackBarListToday != null) {
					lstCallbackBarList.addAll(lstCallbackBarListToday);
				}
			  }
			  if (bDataStillValid) {
				  pendingCallback = m_mapChartDataPendingCallback.get(strResolution);
				  m_mapChartDataPendingCallback.remove(strResolution);
			  }
		  }
		  // Callbacks run on the download thread, outside the lock.
		  if (pendingCallback != null) {
			  for (IChartDataHistCallback callback : pendingCallback) {
				  callback.callback(lstCallbackBarList, bError, false);
			  }
		  }
	  }
  }
  
	/**
	 * Returns true at once when today's bars for the item's interval are cached. Otherwise one
	 * thread downloads the whole day for all five intervals, and any concurrent caller joins that
	 * thread and then checks again.
	 */
	private boolean getTodayIntradayBar(ChartLogic.FormattedChartItem formatted) {
		  boolean bError = false;
		  { //Check if today's data got from previous download
			  synchronized (this) {
				  List<ChartDataBar> lstChartData = m_mapChartDataToday.get(String.valueOf(formatted.mtcInterval));
				  if (lstChartData != null) {
						return (!bError);
				  }
			  }
		  }

		  Thread tThreadToJoin = null;
		  //Only one thread downloads today's trade data; others wait for it
		  synchronized (this) {
		  	if (m_tTodayDataDownloadThread != null) {
		  		tThreadToJoin = m_tTodayDataDownloadThread;
		  	} else {
		  		m_tTodayDataDownloadThread = Thread.currentThread();
		  	}
		  }
		  // After the owner finishes, the recursive call usually hits the cache. If the owner
		  // failed, the caller becomes the new owner and downloads again.
		  if (tThreadToJoin != null) {
			  try {
				tThreadToJoin.join();
			} catch (InterruptedException e) {
				
			}
			return getTodayIntradayBar(formatted);
		  }
		  try{
			  List<List<ChartDataBar>> lstBarsToday = new ArrayList<List<ChartDataBar>>();
			  ChartDataBar arrCurrentIntradayBar[] = new ChartDataBar[CHARTDATA_INTRADAY_INTERVAL.length];
			  
				for (int i = 0; i < CHARTDATA_INTRADAY_INTERVAL.length; i++) {
					lstBarsToday.add(new LinkedList<ChartDataBar>());
				}
				int startSeqNo = 0;
				final int pageSize = 10000;
				m_iFinalTodaySequenceNumber = 0;
				int iLastFinalSequenceNumber = 0;
					
				// Pages of up to 10000 records are requested from the last sequence number + 1.
				// Example: the first page ends at 10000, and 10000 − 0 ≥ 10000, so the next
				// request starts at 10001; if that page ends at 14321, 4321 < 10000 and the loop
				// stops.
				do {
					iLastFinalSequenceNumber = m_iFinalTodaySequenceNumber;
					startSeqNo = m_iFinalTodaySequenceNumber + 1;
					String parameters;
					if (formatted.formattedFullyItem.startsWith("/")) {
						parameters =
							  "item=" + formatted.formattedTItem.substring(1) // itemcode without the "/"
								  + "&" + "seqno=" + startSeqNo
								  + "&" + "SecKey=" + DataBridge.SecKey
								  + "&" + "pagesize=" + pageSize
								  + "&" + "date=" + "0";
					} else {
						  parameters =
						  		  "item=" + formatted.formattedTItem
								  + "&" + "seqno=" + startSeqNo
								  + "&" + "SecKey=" + DataBridge.SecKey
								  + "&" + "pagesize=" + pageSize
								  + "&" + "date=" + "0";
					}						
					final String strURL =
						  m_strInfoHost + "/stsProxy/ssAllTLProxy.asp?" + "cmd=TRAN"
							  + "&" + "format=" + "1"
							  + "&" + parameters;
					if (DataBridge.isDebugMode()) {
						writeLog("Download TRANLOG URL:" + strURL);
					}
					final URL url = new URL(strURL);
					Object[] buffers = ChartLogic.makeConnection(url);
					BufferedWriter out = (BufferedWriter) buffers[0];
					BufferedReader in =(BufferedReader) buffers[1];
					String receivedData = in.readLine();
					
					// The header line is skipped first. Each row drops its first field, then reads
					// sequence number, flag, hour, minute, price and volume; a bad row sets bError
					// and the loop moves on.
					while ((receivedData = in.readLine()) != null) {
						try {
							// skip the first field
							receivedData = receivedData
									.substring(receivedData.indexOf(",") + 1);
							String seqNo = receivedData.substring(0, receivedData.indexOf(",")).trim();
							receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
							final String thisFlag = receivedData.substring(0, receivedData.indexOf(",")).trim();
							receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
							final String thisHour = receivedData.substring(0, receivedData.indexOf(",")).trim();
							receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
							final String thisMin = receivedData.substring(0, receivedData.indexOf(",")).trim();
							receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
							final String thisPrice = receivedData.substring(0, receivedData.indexOf(",")).trim();
							receivedData = receivedData.substring(receivedData.indexOf(",") + 1);
							final String thisVolume = receivedData.trim();

							long longTime = m_lCurrentTradingDateInIntadayTime + 
									((Integer.parseInt(thisHour) * 60) + Integer
											.parseInt(thisMin)) * 60 * 1000;
							Calendar c = Calendar.getInstance();
							c.setTimeZone(TimeZone
									.getTimeZone(CHARTDATA_LOGIC_INTRADAY_TIMEZONE));
							c.setTimeInMillis(longTime);
							final double price = new Double(thisPrice);
							final double volume = new Double(thisVolume);
							// Builds bars for one interval using the row's values captured in
							// final locals. Filtering and labelling follow the same rules as
							// processPendingTranLog, so downloaded and streamed bars line up.
							ISingleArgument<Integer> resolutionHandler = (iArg) -> {
								int iResolution = iArg.intValue();
								int iResolutionIndex = intradayResolutionToArrayIndex(iResolution);
								int tmpSeqNo = Integer.parseInt(seqNo);
								// Records every row's sequence number, including filtered rows, so
								// paging and the realtime continuity check count all records.
								m_iFinalTodaySequenceNumber = tmpSeqNo;
								boolean bOkToIncludePoint = false;
								if (price > 0 && (thisFlag.equals("A") || thisFlag.equals("B") || 
										thisFlag.equals("Y") || (
            											iResolution == -1 && thisFlag.equals("U")))) {
									bOkToIncludePoint = true;
								}
								if (bOkToIncludePoint) {
									
                						//Index
									bOkToIncludePoint = true;
                						if (formatted.formattedHalfItem.startsWith(".")) {
                							if (m_iMTCIndexStartTime != -1) {
                								if (c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE) < m_iMTCIndexStartTime) {
                									bOkToIncludePoint = false;
                								}
                							}
                						}
									
									if (bOkToIncludePoint) {
										
										long labelTime = longTime / (iResolution * 60 * 1000)
												* (iResolution * 60 * 1000);
		
										{ //special handling for HKEx futures morning session
											if ((iResolution == 10 || iResolution == 30) && ChartLogic.isHKExSpecificFutures(formatted.formattedFullyItem)) {
												int iHour = c.get(Calendar.HOUR_OF_DAY);
												if (iHour < 13) { //is HKEx futures morning session
													long reminder = longTime % (iResolution * 60 * 1000);
													if (reminder < (iResolution * 60 * 1000 / 2)) {
														//round down if reminder was below interval/2 mins
														labelTime -= iResolution * 60 * 1000 / 2;
													} else {
														//round up (or reminder was middle of the point, 50/50 chance to round up
														labelTime += iResolution * 60 * 1000 / 2;
													}
												}
											}
										}
										
										// A row with the same label extends the bar in progress; a
										// new label moves the finished bar into that interval's
										// list and starts a new bar.
										if (arrCurrentIntradayBar[iResolutionIndex] != null
												&& labelTime == arrCurrentIntradayBar[iResolutionIndex].lTime) {
											if (price > arrCurrentIntradayBar[iResolutionIndex].dbHigh) {
												arrCurrentIntradayBar[iResolutionIndex].dbHigh = price;
											}
											if (price < arrCurrentIntradayBar[iResolutionIndex].dbLow) {
												arrCurrentIntradayBar[iResolutionIndex].dbLow = price;
											}
											arrCurrentIntradayBar[iResolutionIndex].dbClose = price;
											arrCurrentIntradayBar[iResolutionIndex].dbVolume += volume;
										} else {
											if (arrCurrentIntradayBar[iResolutionIndex] != null) {
												lstBarsToday.get(iResolutionIndex).add(
														arrCurrentIntradayBar[iResolutionIndex]);
		
											}
		
											// let's start a new bar
											arrCurrentIntradayBar[iResolutionIndex] = new ChartDataBar();
											arrCurrentIntradayBar[iResolutionIndex].dbOpen = price;
											arrCurrentIntradayBar[iResolutionIndex].dbHigh = price;
											arrCurrentIntradayBar[iResolutionIndex].dbLow = price;
											arrCurrentIntradayBar[iResolutionIndex].dbClose = price;
											arrCurrentIntradayBar[iResolutionIndex].dbVolume = volume;
											arrCurrentIntradayBar[iResolutionIndex].lTime = labelTime;
		
										} 
									}
								}
	
							};
							
							for (int i = 0; i < CHARTDATA_INTRADAY_INTERVAL.length; i++) {
								resolutionHandler.callback(CHARTDATA_INTRADAY_INTERVAL[i]);
							}
						} catch (Exception e) {
							bError = true;
							logger.log(Level.WARNING, "downloadChartData() : Intraday Data Exception:" + e.getMessage());
							e.printStackTrace();
						}
					}
					
					try {
						out.close();
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while ((m_iFinalTodaySequenceNumber - iLastFinalSequenceNumber) >= pageSize);
				// The bar in progress for each interval is not in its list yet, so it is appended
				// after the last page.
				for (int i = 0; i < CHARTDATA_INTRADAY_INTERVAL.length; i++) {
					int iResolutionIndex = intradayResolutionToArrayIndex(CHARTDATA_INTRADAY_INTERVAL[i]);
					//add last point
					if (arrCurrentIntradayBar[iResolutionIndex] != null) {
						lstBarsToday.get(iResolutionIndex).add(arrCurrentIntradayBar[iResolutionIndex]);
					}
				}
				// If a reset cleared ownership during the download, the result is thrown away and
				// true is returned. Otherwise the lists are stored even when some rows failed, and
				// realtime merging continues from the last downloaded sequence number.
				synchronized (this) {
					if (Thread.currentThread() != m_tTodayDataDownloadThread) {
						return true;
					}
					m_tTodayDataDownloadThread = null;
					for (int i = 0; i < CHARTDATA_INTRADAY_INTERVAL.length; i++) {
						int iResolutionIndex = intradayResolutionToArrayIndex(CHARTDATA_INTRADAY_INTERVAL[i]);
						m_mapChartDataToday.put(String.valueOf(CHARTDATA_INTRADAY_INTERVAL[i]), 
								lstBarsToday.get(iResolutionIndex));
					}
					m_iFinalTodaySequenceNumberForRealtimeData = m_iFinalTodaySequenceNumber;
				}
		  } catch (Exception e) {
			  // A connection or stream failure releases ownership so a later caller can retry.
			  bError = true;
			  synchronized (this) {
				  if (m_tTodayDataDownloadThread == Thread.currentThread()) {
					  m_tTodayDataDownloadThread = null;
				  }
			  }
		  }
		  return (!bError);
	}

  /**
   * A repeated subscription id replaces the earlier callback. The current daily bar or last
   * intraday bar, if any, is pushed at once.
   */
  public void subscribeChartData(String strSubscriptionID, String strResolution, IChartDataRealtimeCallback callbackObj) {
	  strResolution = convertChartResolutionCode(strResolution);
	  synchronized (this) {
		  Map<String, IChartDataRealtimeCallback> mapCallback = new TreeMap<String, IChartDataRealtimeCallback>();
		  mapCallback.put(strResolution, callbackObj);
		  m_mapSubscriptionCallback.put(strSubscriptionID, mapCallback);
	  }
	  if(strResolution.equals("D")) {
		  refreshDailyBar(callbackObj);
	  } else {
          refreshLastBar(strResolution, callbackObj);
	  }
  }
  
  public void unsubscribeChartData(String strSubscriptionID) {
	  synchronized (this) {
		  m_mapSubscriptionCallback.remove(strSubscriptionID);
	  }
  }

  /**
   * A null callback means push to every subscription registered for "D". The job captures the bar
   * reference, so it sends whatever state the bar holds when the parent runs it.
   */
  private void refreshDailyBar(IChartDataRealtimeCallback callbackObj) {
	   synchronized (this) {
		   ChartDataBar pDailyBar =  m_pDailyBar;
		   if (pDailyBar == null) {
			   return;
		   }
           if (callbackObj == null) {
        	   for (Map.Entry<String, Map<String, IChartDataRealtimeCallback>> mapSubscriptions : m_mapSubscriptionCallback.entrySet()) {
        		   for (Map.Entry<String, IChartDataRealtimeCallback> subscriptionEntry : mapSubscriptions.getValue().entrySet()) {
        			   if (subscriptionEntry.getKey().equals("D")) {
        				   m_pParent.submitSequentialJobOnParent(() -> {
        					   subscriptionEntry.getValue().callback(/*bReset*/false, pDailyBar); 
        				   });
        			   }
        		   }
        	   }
           } else {
        	   m_pParent.submitSequentialJobOnParent(() -> { callbackObj.callback(/*bReset*/false, pDailyBar); });
           }
	   }
  }
  
  /**
   * With a null resolution, every subscription gets the last bar of its own resolution; entries
   * with no today list or an empty one are skipped.
   */
  private void refreshLastBar(String strResolution, IChartDataRealtimeCallback callbackObj) {
	   synchronized (this) {
           if (strResolution == null) {
			   for (Map.Entry<String, Map<String, IChartDataRealtimeCallback>> entry : m_mapSubscriptionCallback.entrySet()) {
				   Map<String, IChartDataRealtimeCallback> callbackMap = entry.getValue();
  				   for (Map.Entry<String, IChartDataRealtimeCallback> mapCallbacks : callbackMap.entrySet()) {
  					   List<ChartDataBar> lTodayBar = m_mapChartDataToday.get(mapCallbacks.getKey());
		  			   if (lTodayBar == null) {
				  			continue;
		  			   }
		  			   if (lTodayBar.isEmpty()) {
				  			continue;
		  			   }
  					   ChartDataBar pLastBar = lTodayBar.get(lTodayBar.size() - 1);
		  			   m_pParent.submitSequentialJobOnParent(() -> { mapCallbacks.getValue().callback(/*bReset*/false, pLastBar); });
		  		   }
               }
		   } else {
			   List<ChartDataBar> lTodayBar = m_mapChartDataToday.get(strResolution);
			   if (lTodayBar == null) {
				  return;
			   }
			   if (lTodayBar.isEmpty()) {
				  return;
			   }
			   ChartDataBar pLastBar = lTodayBar.get(lTodayBar.size() - 1);
			   m_pParent.submitSequentialJobOnParent(() -> { callbackObj.callback(/*bReset*/false, pLastBar); });
		   }
	  }
  }
  
  /**
   * Called when a streamed trading date differs from the current one. Clearing the thread owners
   * makes running downloads discard their results. Subscribers are told to reset, and pending
   * history callbacks are cancelled outside the lock with a null list and bCancelled true.
   */
  private void resetChartData() {
	  Map<String, List<IChartDataHistCallback>> callbacksToCancel = null;
	  synchronized (this) {
		  m_mapChartDataHistorical.clear();
		  m_mapChartDataToday.clear();
		  m_iFinalTodaySequenceNumberForRealtimeData = 0;
		  callbacksToCancel = new TreeMap<String, List<IChartDataHistCallback>>(m_mapChartDataPendingCallback);
		  m_mapChartDataPendingCallback.clear();
		  m_mapChartDataPendingCallbackThreads.clear();
		  m_tTodayDataDownloadThread = null;
		  m_tProcessTranLogThread = null;
		  m_lChartDataPendingCallbackThreadsToStart.clear();
		  m_lPendingTranLogToProcess.clear();
		  for (Map.Entry<String, Map<String, IChartDataRealtimeCallback>> mapSubscriptions : m_mapSubscriptionCallback.entrySet()) {
	          for (Map.Entry<String, IChartDataRealtimeCallback> subscriptionEntry : mapSubscriptions.getValue().entrySet()) {
	         	 m_pParent.submitSequentialJobOnParent(() -> {
	         		 subscriptionEntry.getValue().callback(/*bReset*/true, null);  
	        	  });
	          }
		  }
	  }
	  for (Map.Entry<String, List<IChartDataHistCallback>> callbacks : callbacksToCancel.entrySet()) {
          for (IChartDataHistCallback callback : callbacks.getValue()) {
    		  callback.callback(null, /*bError*/false, /*bCancelled*/true);
          }
	  }
  }

  

  @Override
  public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
      // The first byte must be ASCII R or U. The message code is the decimal text from byte 1 up
      // to the first comma (44); a non-numeric code throws out of this method.
      int messageID = -1;

      // decide message is a Retrieval OR Update
      if (contentbuffer[0] == 82 || contentbuffer[0] == 85) // R:ASCII82 U:ASCII85
      {
          // decide the position of message name
          int pos = 1;
          while (pos < sPacketLen && contentbuffer[pos] != 44) {
                pos++;
            }
           // extract message name
          String sMsgType = new String(contentbuffer, 1, pos - 1);
          short iMsgCode = Short.parseShort(sMsgType, 10);
          messageID = iMsgCode;
      }

      // Discard all corrupted packet
      if (messageID == -1) {
          return;
      }

      try {
          boolean retrieval = false;
          String ricID = null;
          int[] fid = null;
          Object[] value = null;
          try {

              // Only packets starting with R are parsed further; a U packet passes the code check
              // but goes no further than this test.
              if (contentbuffer[0] == 82) {
                  int retrievalIndex = 3;
                  int nSeqNo = 0;
                  // The byte after the first comma marks a retrieval (R) or an update (U).
                  for (int i = 0; i < contentbuffer.length; i++) {
                      if (contentbuffer[i] == 44) {
                          retrievalIndex = i + 1;
                          break;
                      }
                  }
                  if (contentbuffer[retrievalIndex] == 82) {
                      retrieval = true;
                  } else if (contentbuffer[retrievalIndex] == 85) {
                      retrieval = false;
                  }

                  int pos = 1;
                  // Content starts after the first "=" (61).
                  while (pos < sPacketLen && contentbuffer[pos] != 61) {
                        pos++;
                    }
                  if (retrieval) {
                      if (messageID == 14) {
                          int nPosStart = retrievalIndex + 1;
                          int nPosEnd = pos;
                          if (nPosStart > 0 && nPosEnd > 0 && nPosEnd > nPosStart) {
                              String tmp = new String(contentbuffer, nPosStart, nPosEnd - nPosStart, "ISO-8859-1");
                              try {
                                  nSeqNo = Integer.parseInt(tmp);
                              } catch (NumberFormatException e) {
                                  e.printStackTrace();
                              }
                          }
                      }
                  }
                  String content = new String(contentbuffer, pos + 1, sPacketLen
                          - pos - 1, "ISO-8859-1");
                  int thisDataTemplateID = 0;
                  switch (messageID) {
                      case 1: {
                          ricID = "NewsBuffer";
                          value = new String[1];
                          value[0] = new String(contentbuffer, "ISO-8859-1");
                          break;
                      }
                      case 6:
                      case 9:
                      case 2:
                      case 3:
                      case 21:
                      case 4:
                      case 27:
                      case 7:
                      case 8:
                      case 17:
                      case 10:
                      case 11: {
                          // Content is "ric,fid,..." and the value follows the fid; message 6
                          // carries an extra token first. Fields 452, 402 and 423 take the text
                          // between "{" and the last "}" and re-read its ISO-8859-1 bytes as
                          // UTF-8.
                          StringTokenizer token = new StringTokenizer(content, ",");
                          fid = new int[1];
                          value = new String[1];
                          ricID = token.nextToken();
                          fid[0] = Integer.parseInt(token.nextToken());
                          int contentOpenBracketIndex = -1;
                          if (messageID == 6)
                          {
                              token.nextToken(); //skip sub-message code
                          }
                          if (fid[0] == 452 || fid[0] == 402) { // Convert to UTF-8
                              value[0] = new String(content.substring(content.indexOf((char) 123) + 1, content.lastIndexOf((char) 125)).getBytes("ISO-8859-1"), "UTF-8");
                          } else if (fid[0] == 423) { //SC Data
                              value[0] = new String(content.substring(content.indexOf((char) 123) + 1, content.lastIndexOf((char) 125)).getBytes("ISO-8859-1"), "UTF-8");
                          } else if (fid[0] == 1525) { //this fid contains comma
                              // The value is every remaining token joined back with commas.
                              value[0] = token.nextToken();
                              while (token.hasMoreTokens()) {
                                  value[0] = value[0] + "," + token.nextToken();
                              }
                          } else if (((contentOpenBracketIndex = content.indexOf((char) 123)) >= 0 && messageID != 8)) {
                              // Otherwise the text between "{" and the last "}" is used when
                              // braces are present, except for message 8; if not, the remaining
                              // tokens are joined with commas.
                              value[0] = content.substring(contentOpenBracketIndex + 1, content.lastIndexOf((char) 125));
                          } else {
                              while (token.hasMoreTokens()) {
                                  if (value[0] == null) {
                                      value[0] = token.nextToken();
                                  } else {
                                      value[0] = value[0] + "," + token.nextToken();
                                  }
                              }
                          }
                          if (messageID == 2 && value[0].equals("11")) //RDAMsg 11 (PULSEUpdate Message) is mistaken as RDAMsg 2 (LightspeedUpdate Message) by DSE
                          {
                              value[0] = "10"; // correct the mistake
                          }


                          break;
                      }

                      case 5:
                      case 14: {
                          // The body is split on 0x1B. The first piece is the ric, and each later
                          // piece is field-id bytes decoded by BKQDecoder, then 0x1C, then the
                          // value read to the end of the piece.
                          Vector fidValueVector = new Vector();
                          byte[] msgBody = new byte[sPacketLen - pos - 1];
                          for (int i = pos + 1; i < sPacketLen; i++) {
                              msgBody[i - (pos + 1)] = contentbuffer[i];
                          }
                          int startpos = 0, iParseRicState = 0;
                          byte[] SegmentArray;

                          while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 0x1B)) != null) {
                                startpos += SegmentArray.length + 1;
                              switch (iParseRicState) {
                                  case 0: {
                                      ricID = new String(SegmentArray, 0, SegmentArray.length, "ISO-8859-1");
                                      iParseRicState++;
                                      break;
                                  }
                                  default: {
                                      int startpos2 = 0, iParseRicState2 = 0;
                                      byte[] SegmentArray2;
                                      while ((SegmentArray2 = SrhInbyteArray(SegmentArray, startpos2, (byte) 0x1C)) != null) {
                                            startpos2 += SegmentArray2.length + 1;
                                          int thisFid = BKQDecoder(SegmentArray2, 0, SegmentArray2.length)[0];
                                          {
                                              Object[] fidValue = new Object[2];
                                              fidValue[0] = new Integer(thisFid);
                                              // Fields 1361, 1362, 1545 and 1546 go through
                                              // parseBQFidDataFromByteArray; 1362 and 1546 are
                                              // passed as the ask side.
                                              if (thisFid == 1361 || thisFid == 1362 ||
                                                      thisFid == 1545 || thisFid == 1546) //needs to do special conversion for BQ and BA message
                                              {
                                                  clonebyteArray(SegmentArray, startpos2, SegmentArray.length - startpos2);
                                                  fidValue[1] = parseBQFidDataFromByteArray(clonebyteArray(SegmentArray, startpos2, SegmentArray.length - startpos2), thisFid == 1362 || thisFid == 1546);
                                              } else { //otherwise, just use normal conversion
                                                  fidValue[1] = new String(SegmentArray, startpos2, SegmentArray.length - startpos2, "UTF-8");
                                              }
                                              fidValueVector.add(fidValue);
                                          }

                                      }
                                      break;
                                  }

                              }
                          }
                          // SrhInbyteArray does not return a final piece that has no trailing
                          // 0x1B, so the bytes after the last separator are parsed here the same
                          // way.
                          if (iParseRicState > 0) { //At Least one RIC process
                              SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
                              if (SegmentArray != null) {
                                  int startpos2 = 0, iParseRicState2 = 0;
                                  byte[] SegmentArray2;
                                  while ((SegmentArray2 = SrhInbyteArray(SegmentArray, startpos2, (byte) 0x1C)) != null) {
                                        startpos2 += SegmentArray2.length + 1;
                                      int thisFid = BKQDecoder(SegmentArray2, 0, SegmentArray2.length)[0];
                                      {
                                          Object[] fidValue = new Object[2];
                                          fidValue[0] = new Integer(thisFid);
                                          if (thisFid == 1361 || thisFid == 1362 ||
                                                  thisFid == 1545 || thisFid == 1546) //needs to do special conversion for BQ and BA message
                                          {
                                              clonebyteArray(SegmentArray, startpos2, SegmentArray.length - startpos2);
                                              fidValue[1] = parseBQFidDataFromByteArray(clonebyteArray(SegmentArray, startpos2, SegmentArray.length - startpos2), thisFid == 1362 || thisFid == 1546);
                                          } else { //otherwise, just use normal conversion
                                              fidValue[1] = new String(SegmentArray, startpos2, SegmentArray.length - startpos2, "UTF-8");
                                          }
                                          fidValueVector.add(fidValue);
                                      }

                                  }
                              }
                          }
                          // Converts the collected pairs into parallel fid and value arrays; a
                          // value that parseBQFidDataFromByteArray returned as null stays null.
                          int fidValueVectorSize = fidValueVector.size();
                          Object[] fidValueArray = fidValueVector.toArray();
                          fid = new int[fidValueVectorSize];
                          value = new Object[fidValueVectorSize];
                          for (int i = 0; i < fidValueVectorSize; i++) {
                              fid[i] = (Integer)((Object[]) fidValueArray[i])[0];
                              value[i] = (String)((Object[]) fidValueArray[i])[1];
                          }
                          break;
                      }
                      case 12:
                      {
                          StringTokenizer st1 = new StringTokenizer(content, "\u001E");
                          ricID = (st1.nextToken());
                          value = new Object[2];
                          TableCellData tableCellData = new TableCellData();
                          String retrievalString = null;
                          if (retrieval) {
                      	    retrievalString = "R";
                          } else {
                      	    retrievalString = "U";
                          }
                          tableCellData.parseTableCellData(content, retrievalString);
                          value[0] = tableCellData;
                          value[1] = content;
                          break;
                      }
                      case 15: {
                          value = new String[1];
                          // The ric comes before the first comma; the value runs from after that
                          // comma to one character before the end, so the last character is
                          // dropped.
                          value[0] = content.substring(content.indexOf((char) 44) + 1, content.length() - 1);
                          ricID = content.substring(0, content.indexOf((char) 44));//RIC at the begining of the message
                          break;
                      }
                      case 22: {
                          // Content is "ric,fid,value", and the value keeps any further commas.
                          ricID = content.substring(0, content.indexOf(","));
                          content = content.substring(content.indexOf(",") + 1);
                          fid = new int[1];
                          fid[0] = Integer.parseInt(content.substring(0, content.indexOf(",")));
                          value = new String[1];
                          value[0] = content.substring(content.indexOf(",") + 1);
                          break;
                      }
                      default:
                          break;
                  }

                  extractExtractedInfo(retrieval, ricID, messageID, fid, value);
	          }
          } catch (Exception e) {
              // A parse failure prints a stack trace and drops the packet without calling
              // extractExtractedInfo.
              e.printStackTrace();
              return;
          }
      } catch (Exception e1) {
      }
  }

  /**
   * Copies len bytes starting at startpos. ByteArrayInputStream stops at the end of src, so a
   * short source leaves trailing zero bytes; a negative len throws NegativeArraySizeException,
   * caught here, and returns null.
   */
  private static byte[] clonebyteArray(byte[] src, int startpos, int len) {
		try {
			final ByteArrayInputStream bi = new ByteArrayInputStream(src,
				startpos, len);
			final byte[] destArray = new byte[len];
			bi.read(destArray);
			return destArray;
		} catch (final Exception e) {
			return null;
		}
	}

  /**
   * Returns {value, index after the last byte used}. In the first byte, 0x20–0x7F gives byte −
   * 0x20, 0xAA–0xAD gives byte − 74, and 0xB1–0xF5 gives the negated byte − 0xB0. A second byte in
   * the first two ranges adds 100 times its value, and a byte in 0xA1–0xA9 adds 10000 times.
   * Example: 0x25, 0x23 gives 5 + 300 = 305.
   */
  private static short[] BKQDecoder(byte[] InByteArray, int startPos, int nszBkQSize) throws Exception {
      int i = startPos;
      int iEndPos = startPos + nszBkQSize;
      final String ECODE_INVALIDARG = "Compression Scheme: Unknown BCD range for ";

      short nValue = 0; //init BkQ value
      if (nszBkQSize > 0) { //Not Empty
          DataInputStream ds = new DataInputStream(new ByteArrayInputStream(clonebyteArray(InByteArray, i, nszBkQSize)));
          int InValue = ds.readUnsignedByte();
          // A first byte in 0xA1–0xA9, or any byte outside the listed ranges, throws; an empty
          // input throws too.
          if (InValue >= 0x20 && InValue <= 0x7F) { //Bid Range: 0~99
              nValue = (new Integer(InValue - 0x20)).shortValue();
              i++;
          } else if (InValue >= (0xAA) && InValue <= 0xAD)
          {
              nValue = (new Integer(InValue - 74)).shortValue();
              i++;
          } else if (InValue > (0xB0) && InValue <= 0xF5) { //Ask Side Range 0~99
              nValue = (new Integer(-(InValue - 0xB0))).shortValue();
              i++;
          } else if (InValue > (0xA0) && InValue <= 0xA9) {
              nValue = (new Integer(InValue - 0xA0)).shortValue();
              nValue *= 10000;
              i++;
              throw new Exception(ECODE_INVALIDARG);
          } else {
              throw new Exception(ECODE_INVALIDARG);
          }

          // Reaching the given length ends decoding early with the value so far.
          if (iEndPos < i) {
              throw new Exception(ECODE_INVALIDARG);
          } else if (iEndPos == i) {
              return new short[]{nValue, (short) i};
          }
          // A second byte in 0xA1–0xA9 throws. Any other byte outside the ranges ends decoding
          // without consuming that byte, so the returned index points at it.
          InValue = ds.readUnsignedByte();
          if (InValue >= 0x20 && InValue <= 0x7F) { //Bid Range: 00~99
              nValue += (new Integer(InValue - 0x20)).shortValue() * 100;
              i++;
          } else if (InValue >= (0xAA) && InValue <= 0xAD)
          {
              nValue += (new Integer(InValue - 74)).shortValue() * 100;
              i++;
          } else if (InValue > (0xA0) && InValue <= 0xA9) {
              nValue += (new Integer(InValue - 0xA0)).shortValue() * 10000;
              i++;
              throw new Exception("Compression Scheme: Unknown BCD range ");
          } else {
              return new short[]{nValue, (short) i};
          }
          if (iEndPos < i) {
              throw new Exception(ECODE_INVALIDARG);
          } else if (iEndPos == i) {
              return new short[]{nValue, (short) i};
          }

          // Only a third byte in 0xA1–0xA9 adds to the value; any other third byte is ignored but
          // still read from the stream.
          InValue = ds.readUnsignedByte();
          if (InValue > (0xA0) && InValue <= 0xA9) {
              nValue += (new Integer(InValue - 0xA0)).shortValue() * 10000;
              i++;
          }
          return new short[]{nValue, (short) i};

      }//(nszBkQSize = 0)
      else {
          throw new Exception("Compression Scheme: Unknown BCD range  ");
      }
  }

  /**
   * Separator byte 31 between compressed segments of the fields handled by
   * parseBQFidDataFromByteArray.
   */
  private static final byte MTChange = (byte) 31;
  /**
   * Returns null for null input, for input that does not start with the separator, on a decode
   * error, or when nothing was written. Each segment becomes one output record, and records are
   * joined by 0x1E.
   */
  private static String parseBQFidDataFromByteArray(byte[] InBQArray, boolean bIsAsk) {
      if (InBQArray == null) {
          return null;
      }

      int pos = 0;
      int lastpos = pos;
      final ByteArrayOutputStream bstream = new ByteArrayOutputStream();
      DataOutputStream bAOutStream = new DataOutputStream(bstream);
      if ((pos = Srhbyte(InBQArray, pos, MTChange, InBQArray.length)) == 0) { //data is MT compressed only when it starts with the separator
          pos++;
          lastpos = pos;
          boolean bfirst = true;
          boolean lastSegment = false;
		  try {
  		     
              do {
                  int Seglen;
                  pos = Srhbyte(InBQArray, pos, MTChange, InBQArray.length);
                  if (pos != -1) {
                      Seglen = pos - lastpos;
                  } else {
                      Seglen = InBQArray.length - lastpos;
                      // A trailing newline (0x0A) is not part of the last segment.
                      if (InBQArray[InBQArray.length - 1] == 0x0A) {
                          Seglen--;
                      }
                      lastSegment = true;
                  }
                  if (Seglen > 0) {
                      short[] decodeResult = BKQDecoder(InBQArray, lastpos, Seglen);
                      if (!bfirst) {
                          bAOutStream.writeByte(0x1E);
                      }
                      // A non-negative first value writes "0", 0x1F and the value; further values
                      // in the segment are weighted by iMultiple into one number after 0x1D. For
                      // example, 2 then 1 gives 2·1 + 1·10000 = 10002. A zero first value writes a
                      // space and an extra 0x1E instead.
                      if (decodeResult[0] >= 0) {
                          bAOutStream.writeBytes("0");
                          bAOutStream.writeByte(0x1F);
                          if (decodeResult[0] > 0) {
                              bAOutStream.writeBytes(Short.toString(decodeResult[0]));

                              long osn = 0;
                              int loopTime = 0;
                              while ((decodeResult[1] < (lastpos + Seglen)) && (loopTime < iMultiple.length)) {
                                  decodeResult = BKQDecoder(InBQArray, decodeResult[1], Seglen);
                                  osn += (long) decodeResult[0] * iMultiple[loopTime];
                                  loopTime++;
                              }

                              if (osn > 0) {
                                  bAOutStream.writeByte(0x1D);
                                  bAOutStream.writeBytes(Long.toString(osn));
                              }
                          } else //Zero Qty for Bid Side
                          {
                              bAOutStream.writeBytes(" ");
                              bAOutStream.writeByte(0x1E);
                          }
                      } else //Ask side
                      {
                          // A negative first value writes "1", 0x1F, "+" for the ask fields or "-"
                          // otherwise, the magnitude, and "S".
                          bAOutStream.writeBytes("1");
                          bAOutStream.writeByte(0x1F);
                          bAOutStream.writeBytes(bIsAsk ? "+" : "-");
                          bAOutStream.writeBytes(Short.toString((short) -decodeResult[0])); //+ve value for ask side
                          bAOutStream.writeBytes("S");
                      }
                  }

                  bfirst = false;
                  if (!lastSegment) {
                      pos++;
                      lastpos = pos;
                  }
              } while ((pos != -1) && (!lastSegment));
              bAOutStream.flush();
              if (bAOutStream.size() > 0) {
                  final byte[] data = bstream.toByteArray();
                  return new String(data, 0, data.length, "UTF-8");
              } else {
                  return null;
              }
          } catch (Exception e) {
              e.printStackTrace();
              return null;
          }
      } else {
          return null;
      }
  }
  
  /**
   * Returns the bytes from startpos up to but not including the next Srhchr, or null when no
   * separator follows; the final unterminated piece is never returned.
   */
  private static byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
      try {
          final int pos = Srhbyte(src, startpos, Srhchr, src.length);
          if (pos == -1) {
              return null;
          } else {
              final int len = pos - startpos;
              final ByteArrayInputStream bi = new ByteArrayInputStream(src,
                      startpos, len);
              final byte[] destArray = new byte[len];
              bi.read(destArray);
              return destArray;
          }
      } catch (final Exception e) {
          return null;
      }

  }

  /**
   * Index of the first srhChar at or after startPos and below bufferlen, or -1.
   */
  private static int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar, int bufferlen) {
      int pos = startPos;
      while ((pos < bufferlen) && (InbufferArray[pos] != srhChar)) {
            pos++;
        }
      if (pos >= bufferlen) {
          return -1;
      } else {
          return pos;
      }
  }

  @Override
  public int getAppId() {
      return CHARTDATA_LOGIC_APPID;
  }

  @Override
  public void setLocale(int id_Locale) throws Exception {
	  Object obj = this.getParent();
	  if (obj instanceof TradingViewCharts) {
		  ((TradingViewCharts)obj).setLang(id_Locale);
	  }
  }


  @Override
  public void dsReady(boolean ready) {
  }

  @Override
  public void rescale() {
  }
  
  @Override
  public void rescale(double displayRatioX, double displayRatioY) {
  }
  
  @Override
  public void loadColorScheme() {
  }
  
  public Hashtable getHashTable(){
		return clientPageList;
  }
  
  /**
   * Each input fid removes at most one matching entry, searched from the end, and the page key is
   * dropped once its list is empty. Returns false only when the page is missing or empty; a
   * present page returns true even if nothing matched.
   */
  public boolean removepage(String page, Vector inputFidList) {
	    boolean needUnreg = true;
		Vector pageFidList = (Vector) clientPageList.get(page);

		// No such page or 0 size page
		if (pageFidList == null || pageFidList.size() == 0) {
			needUnreg = false;
		} else {
			int inputFidLen = inputFidList.size();
			for (int i = 0; i < inputFidLen; i++) {
				String inputFid = (String) inputFidList.elementAt(i);

				// Compare with all fid in the page
				int pageFidLen = pageFidList.size();
				for (int j = pageFidLen - 1; j >= 0; j--) {
					String pageFid = (String) pageFidList.elementAt(j);

					if (pageFid == null || inputFid == null) {
						continue; // cannot remove
					}
					if (pageFid.compareTo(inputFid) == 0) // Remove the fid
					{
						pageFidList.removeElementAt(j);
						break;
					}
				}
			}

			// No more fid inside the page, just remove the key of the
			// hashtable
			if (pageFidList.size() > 0) {
				clientPageList.put(page, pageFidList);
			} else {
				clientPageList.remove(page);
			}
		}
		return needUnreg;
	}

  /**
   * A new page stores a clone of the input list. For an existing page, an input fid is appended
   * when no match is found among the entries present before the call. If the existing list is
   * empty, the inner loop never runs and nothing is added.
   */
  public void addpage(String page, Vector inputFidList){
      if (!clientPageList.containsKey(page)) {
    	  clientPageList.put(page, inputFidList.clone());
    	  } else {
          Vector pageFidList = (Vector) clientPageList.get(page);
    	  int inputFidLen = inputFidList.size();
          int pageFidLen = pageFidList.size();
          // Looping inputFidList
          for (int i = 0; i < inputFidLen; i++) {
                String inputFid = (String) inputFidList.elementAt(i);
                // Compare with all fid in the page
                for (int j = 0; j < pageFidLen; j++) {
                      String pageFid = (String) pageFidList.elementAt(j);
                      
                      if (pageFid != null && inputFid != null && pageFid.compareTo(inputFid) == 0) {
	                      break;
                      }
                      if (j == pageFidLen - 1) {
                      pageFidList.addElement(inputFid);
                      }
                }
              clientPageList.put(page, pageFidList);
          }
	  }
 }
  
  /**
   * Locale 1 prefers the TC name and locale 2 the SC name; both fall back to the English name, and
   * then to an empty string.
   */
  public String getNameFromStreaming(int iLocale) {
	  String strNameFromStreaming;
	  switch (iLocale) {
	  case 1:
		  if (m_bHasTCName) {
			  strNameFromStreaming = m_strTCName;
		  } else if (m_bHasEnglishName) {
			  strNameFromStreaming = m_strEnglishName;
		  } else {
			  strNameFromStreaming = "";
		  }
		  break;
	  case 2:
		  if (m_bHasSCName) {
			  strNameFromStreaming = m_strSCName;
		  } else if (m_bHasEnglishName) {
			  strNameFromStreaming = m_strEnglishName;
		  } else {
			  strNameFromStreaming = "";
		  }
		  break;
	  default:
		  if (m_bHasEnglishName) {
			  strNameFromStreaming = m_strEnglishName;
		  } else {
			  strNameFromStreaming = "";
		  }
		  break;
	  }
	  return strNameFromStreaming;
  }

  /**
   * Returns "-" until field 1 has arrived; iLocale does not affect the result.
   */
  public String getType(int iLocale) {
	  if (m_bHasType) {
		  return String.valueOf(SMNUtil.getPageType(m_iType));
	  } else {
		  return "-";
	  }
  }

  public String getMarket(int iLocale) {
	  if (m_bHasMarket) {
		  return String.valueOf(SMNUtil.getMarketCode(m_iMarket));
	  } else {
		  return "-";
	  }
  }
  
  public String getTimezone() {
  	  return "Asia/Hong_Kong";
  }
  
  public String getCurrencyCode() {
	  if (m_bHasCurrencyCode) {
		  return String.valueOf(SMNUtil.getCurrencyCode(m_iCurrencyCode));
	  } else {
		  return "-";
	  }
  }
  
  
  
  /**
   * Each session is comma-separated HHMM-HHMM ranges, followed after the colon by a string of
   * digits.
   */
  private static final String SESSION_HK_FUTURES = "0915-1200,1300-1630:23456";
  private static final String SESSION_HK_STOCK = "0930-1200,1300-1600:23456";
  private static final String SESSION_SS = "0930-1130,1300-1457:23456"; //ss
  private static final String SESSION_SZ = "0930-1130,1300-1500:23456";	//sz
  private static final String SESSION_US = ""; //no session

  private static String[] sessions = { SESSION_HK_FUTURES, SESSION_HK_STOCK, SESSION_SS, SESSION_SZ, SESSION_US }; 
  
  /**
   * The market code from SMNUtil picks a session; any other code, or no market yet, falls through
   * to sessions[0]. The log line runs before the m_bHasMarket check, so it may print a code for
   * the default market value.
   */
  public String getSession() {
	  writeLog("SESSION CODE FOR EXCHANGE: " + SMNUtil.getMarketCode(m_iMarket));
	  if (m_bHasMarket) {
		  String mkt = SMNUtil.getMarketCode(m_iMarket);
		  
		  if (mkt.equalsIgnoreCase("HKG")){
			  return sessions[1];
		  } else if (mkt.equalsIgnoreCase("M141")){
			  return sessions[2];
		  } else if (mkt.equalsIgnoreCase("M47")){
			  return sessions[3];
		  } else if (mkt.equalsIgnoreCase("NAS")){
			  return sessions[4];
		  }else if (mkt.equalsIgnoreCase("NYS")){
			  return sessions[4];
		  } else if (mkt.equalsIgnoreCase("ASE")){
			  return sessions[4];
		  }
	  } 
		return sessions[0]; //defaults to futures
  }
  
  /**
   * Used when no item-specific session is available; it needs no instance.
   */
  public static String getDefaultSession() {
	  return sessions[1];	//defaults to HKEX stocks
  }
  
  /**
   * Builds the prefixed line every time but prints only when DataBridge.debugMode is set.
   */
  protected static void writeLog(String slog) {
      slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t]"
              + "[ChartDataLogic] " + slog;
      if (DataBridge.debugMode) {
          System.out.println(slog);
      }
  }

  
  /**
   * Builds a "$"-separated diagnostic string: queue size, page fid lists, pending callback counts
   * per resolution, and each download thread's state.
   */
  public String showStatus() {
	  String result = "";
	  result += "$";
	  result += "m_queOnSymbolResolvedHandling: " + this.m_queOnSymbolResolvedHandling.size();
	  result += "$";
	  result += "clientPageList: " + this.clientPageList.entrySet().stream().map((Object entry) -> {
          @SuppressWarnings("unchecked")
	  	  Map.Entry<String, Vector> entry0 = (Map.Entry<String, Vector>) entry;
          return "{" + entry0.getKey() + "," + entry0.getValue() + "}";
      }).collect(Collectors.joining(","));
	  
	  result += "$";
	  result += String.format("m_mapChartDataPendingCallback(%s): ", m_mapChartDataPendingCallback.size())
	  	+ this.m_mapChartDataPendingCallback.entrySet().stream()
	  	.map((entry) -> ("{" + entry.getKey() + ", SizeOfLinkedList: " + entry.getValue().size() + "}"))
	  	.collect(Collectors.joining(","));
	  result += "$";
	  result += String.format("m_mapChartDataPendingCallbackThreads(%s): ", m_mapChartDataPendingCallbackThreads.size())
	  	+ this.m_mapChartDataPendingCallbackThreads.entrySet().stream()
	  	.map((entry) -> ("{" + entry.getKey() + ", ThreadState: " + entry.getValue().getState() + "}"))
	  	.collect(Collectors.joining(","));
	  
	  return result;		
  }
 
}
