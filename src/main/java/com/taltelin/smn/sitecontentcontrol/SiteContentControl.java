package com.taltelin.smn.sitecontentcontrol;

import com.taltelin.smn.SMP;
import com.taltelin.smn.conn.DataBridge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.time.LocalDateTime;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javafx.scene.image.Image;

/**
 * Site Content Control is a class that fetches items such as 
 * site logos, recommended stock code list, banners etc.
 * This class reads the site settings from the configuration
 * and also decides wether to retrieve, and how often to update
 * data from the site. 
 * 
 * Other packages in the application use the Site Content Control
 * class as the container of site content items, including
 * site logo, banners and recommended stocks.
 *
 */
public class SiteContentControl
{
	public static final long SITE_CONTENT_LOGO_INDEX_0 = 0; 
	public static final long SITE_CONTENT_LOGO_INDEX_1 = 1;
	
	/////////////////////////////////////////
	// STATIC STUFFS
	/////////////////////////////////////////
	
	/**
	 * Information about a site image, downloaded as a zip file
	 * the zip stores the images; the zip also contains
	 * a file called index.txt that maps image indexes with
	 * actual file names within the zip file.
	 *
	 */
	public static class SiteImagePack
	{
		/**
		 * Filename of the image pack 
		 * (each file within the zip has an entry; if file can't be
		 * found within the zip file its pImage member will be null;
		 * it is up to users of this class to decide what to do)
		 */
		public String strFilename; 
		
		/**
		 * Hyperlink of the image, if any.
		 */
		public String strLink;
		
		/**
		 * Image object of the image
		 */
		public Image pImage;
		
		/**
		 * Weight of the image, 1 if not given in the index.
		 */
		public int iWeight;
	}
	
	/**
	 * A callback function to be triggered for each line of the index
	 * @param lLineNumber	line number of the index
	 * @param strLine		line contents of the index
	 * @return	true = yes, this line should be processed
	 * 			false = no, this line should not be processed
	 */
	public interface SiteContentIndexContentCallback
	{
		boolean callback(long lLineNumber, String strLine);
	}
	
	/**
	 * This is a mutable holder used to return a value from a lambda or as an out parameter, such
	 * as the interval in GetBannerInfoBarSwitchInterval().
	 */
	public static class ValueWrapper<T>
	{
		public T rValue;
		
		public ValueWrapper(T rInitialValue)
		{
			rValue = rInitialValue;
		}
	}
	
    private static boolean bInit = false;	
	
	/**
	 * Map containing all site logo packs (even if the images are not loaded)
	 * Map is filled once by Init().
	 */
	@SuppressWarnings("serial")
	private static Map<Long, SiteImagePack> mapLogos = new TreeMap<Long, SiteImagePack>();
	
	/**
	 * Site content thread, a thread used to download site content
	 * and report to subscribed clients about site content changes
	 * decision about wether to create or attach a reference to this
	 * thread is done with InitSiteContentControlThread()
	 * 
	 * The thread reports any site content change to subscribed clients
	 * that have registered through SubscribeSiteContentControl()
	 * 
	 * This thread also downloads the banner image packs and assigns banner
	 * display switch interval; it also reports to the server about 
	 * how often each banner image has been displayed.
	 */
	private static SiteContentThread pSiteContentThread = null;
	
	
	/**
	 * Subclass of the site content control thread object
	 * This site content control thread is a self contained thread 
	 * that can only be created or destroyed by SiteContentControl.
	 *
	 */
	private static class SiteContentThread implements Runnable
	{
		/**
		 * This boolean controls wether the site content control thread should run.
		 */
		private boolean bThreadRunning = true;
		
		/**
		 * An internal reference counter 
		 * for outstanding references to the thread object;
		 * if after a release() call the thread object has no more 
		 * reference, running thread will be stopped.
		 * Actual thread object is created when initial reference is made
		 */
		private int iThreadReference = 1;
		
		/**
		 * Reference to the actual thread object
		 * Set at the same time the initial thread reference is created
		 */
		private Thread pThread;
		
		/**
		 * A list of content control listeners that should be notified 
		 * when site content changes
		 */
		private List<SiteContentControlListener> lstListener = new LinkedList<SiteContentControlListener>();
		
		/**
		 * Constructor of a site content thread should only be called
		 * when there are no site content thread running.
		 */
		public SiteContentThread() {
			// The Thread is only created here. It runs only after start(), which
			// InitSiteContentControlThread() calls once for a new object.
			this.pThread = new Thread(this);
		}
		
		/**
		 * Start the site content thread running.
		 * This should only be called once during the creation of the 
		 * thread reference object after thread is created.
		 * subsequent calls can simply add to
		 * the internal iThreadReference.
		 */
		public synchronized void start()
		{
			this.pThread.start();
		}
		
		/**
		 * Add one reference to the site content thread; 
		 * this can be done when another object is created 
		 * to indicate the object needs the content control 
		 * thread to continue executing.
		 * If an object de-constructs itself it should reduce the
		 * outstanding reference counter so that the global site content
		 * thread can terminate if there are no other active objects.
		 * @return	Current reference count
		 */
		public synchronized int addRef()
		{
			return ++ iThreadReference;
		}
		
		/**
		 * Release a reference to the global site content thread,
		 * this is done by the SiteContentControl object when
		 * an object requests it to release a site content control 
		 * that is already initialized.
		 * When the last reference is released, this method will call
		 * interrupt() on the site content thread object 
		 * so that it can stop quickly.
		 * @return	Current reference count
		 */
		public synchronized int release()
		{
			// The count starts at 1 in the field initializer, so the creator's reference is
			// already counted. The call that takes it to 0 stops the loop.
			int iRet = -- iThreadReference;
			if(iRet == 0) {
				this.bThreadRunning = false;
				// The interrupt cuts short the up-to-one-second sleep at the end of each pass, so
				// isRunning() is checked again almost at once.
				this.pThread.interrupt();
			}
			return iRet;
		}
		
		/**
		 * Add a listener to the content control.
		 * @param listener
		 */
		public synchronized void addListener(SiteContentControlListener listener)
		{
			this.lstListener.add(listener);
		}
		
		/**
		 * Remove a subscriber from the site content control;
		 * listener will no longer be notified once they are removed.
		 * @param listener
		 */
		public synchronized void removeListener(SiteContentControlListener listener)
		{
			this.lstListener.remove(listener);
		}
		
		/**
		 * Report to content control listener about the 
		 * update to the recommended stock.
		 * This method runs on the site content thread!!!
		 */
		public synchronized void OnRecommendedStockUpdate() 
		{
			// This object's monitor is held for the whole loop, so addListener() and
			// removeListener() from other threads wait until every listener has been called.
			for(SiteContentControlListener listener: this.lstListener) {
				listener.OnRecommendedStockUpdate();
			}
		}
		
		/**
		 * Report to content control listener about 
		 * the update to stock search history.
		 * This method runs on the calling thread!!!
		 */
		public synchronized void OnUserSearchHistoryUpdate() 
		{
			for(SiteContentControlListener listener: this.lstListener) {
				listener.OnUserSearchHistoryUpdate();
			}
		}
		
		/**
		 * Wether this site content thread should run
		 * @return 	true 	= should keep running
		 * 		  	false 	= should halt
		 */
		public synchronized boolean isRunning()
		{
			return this.bThreadRunning;
		}

		@Override
		public void run() 
		{
			SiteContentControlThreadFn(this);
		}
		
		/**
		 * Join the site content thread.
		 */
		public void join()
		{
			try {
				this.pThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} // Wait till thread terminates
		}
	}
	
	/**
	 * Site content control global lock should be used
	 * by this SiteContentControl class any code that 
	 * accesses variables that can be modified by other threads. 
	 * 
	 * This lock prevents site content information from being
	 * modified by other threads while some threads are using them.
	 */
	private static Object pSiteContentGlobalLock = new Object();
	
	/**
	 * Map containing all current recommended stocks.
	 * (Map<content index, stock code>)
	 * This variable is locked through pSiteContentGlobalLock
	 * because it can be reset by the site content control thread.
	 * 
	 * This map can also be null which indicates the recommended stocks
	 * list is currently unavailable.
	 */
	private static Map<Long, String> mapRecommendedStocks = null;
	
	/**
	 * Time interval in seconds to switch to next banner image 
	 * and next infobar string, this value is obtained as part of 
	 * the banner ZIP list header; it is saved to later be used
	 * by the banner and infobar display timer; this indicates 
	 * if the banner display is working or not, this variable
	 * is locked through pSiteContentGlobalLock during modifications. 
	 * 
	 * -1 means banner display unavailable.
	 */
	private static long lBannerAndInfoBarSwitchInterval = -1L;
	
	/**
	 * Current site banner, locked through pSiteContentGlobalLock
	 * during modifications. 
	 * 
	 * This map can be accessed by both GUI and content thread
	 */
	private static Map<Long, SiteImagePack> mapSiteBanners = new TreeMap<Long, SiteImagePack>();
	
	/**
	 * Current banner display count, this map stores the display count
	 * for individual banners (indexed by their filename).
	 * This map is locked through pSiteContentGlobalLock during modifications. 
	 * (Map<Filename, DisplayCount>)
	 */
	private static Map<String, Long> mapSiteBannerCount = new TreeMap<String, Long>();
	
	/**
	 * List of recently searched stock symbols, most recent first;
	 * user stock search history is CACHED in memory.
	 * 
	 * This variable is protected under site content lock
	 */
	private static List<String> lstRecentSearchHistory = null;
	
	/**
	 * Interface for a class that can switch to the single stock
	 * last opened by the user.
	 *
	 */
	public interface LastOpenedSingleStockListener
	{
		public void changeToStockCode(String strStockCode);
	}
	
	/**
	 * Interface for clients that want to be notified
	 * about site content changes.
	 */
	public interface SiteContentControlListener
	{
		public void OnRecommendedStockUpdate();
		
		public void OnUserSearchHistoryUpdate();
	}
	
	/**
	 * Last opened / active single stock listener
	 * (most recent first)
	 */
	private static List<LastOpenedSingleStockListener> lastSingleStockListener = new LinkedList<LastOpenedSingleStockListener>();
	
	/**
	 * Download an image zip specified in the path specific in strPath, extract any found image into a Map<file_index, file_object> 
	 * and return it through mapTmpMapRet
	 * @param strPath			path to download from
	 * @param mapTmpMapRet		pointer of map used to store image objects
	 * @param indexLineCallback	line callback where each index line is given and you can decide
	 * 							wether to skip it
	 * @throws MalformedURLException 
	 * @throws Exception			Download/zip extract error
	 */
	private static void DownloadAndExtractImageZip(final String strPath,
												   final Map<Long,SiteImagePack> mapTmpMapRet,
												   final SiteContentIndexContentCallback indexLineCallback)
		throws MalformedURLException, IOException, Exception
	{
		InputStream is = null;
		ZipInputStream zis = null;
		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;
	
		try {
			is = SMP.getHTTPReturnInputStream(strPath);
			zis = new ZipInputStream(is);

			ZipEntry zEntry = null;
			
			// Filename index of all files that's not index.txt.
			@SuppressWarnings("serial")
			Map<String, Image> mapLogoFiles = new TreeMap<String, Image>(); 
			
			while((zEntry = zis.getNextEntry()) != null) {

				if(zEntry.isDirectory()) {
					continue; // Directories are ignored!!!
				}
				boolean bIsIndex = false;
				if(zEntry.getName().equals("index.txt")) {
					bIsIndex = true;
				}

				if(bIsIndex) {
					
					// These readers wrap the zip stream itself. They are closed only in finally,
					// because closing them here would also close zis and end the loop over
					// entries.
					reader = new InputStreamReader(zis);
					bufferedReader = new BufferedReader(reader);

					String strLine = null;
					long lLineNumber = 1;
					while((strLine = bufferedReader.readLine()) != null) {
						
						// A line the callback rejects still advances the line counter, so the
						// banner header stays line 1 and the first data line is numbered 2.
						if(!indexLineCallback.callback(lLineNumber, strLine)) {
							
							lLineNumber ++;
							continue;
						}
						
						String strItems[] = strLine.split(","); // example line: 0,Facebook-Twitter,www.facebook.com,
						if(strItems.length < 2) {
							continue; // Needs at least index and file name
						}

						// Remove additional whitespaces
						long lIndex = Long.parseLong(strItems[0].trim());
						String strFilename = strItems[1].trim();
						String strLink = null;
						if(strItems.length >= 3) {
							strLink = strItems[2].trim();
						}

						SiteImagePack pSiteLogoPack = new SiteImagePack();
						pSiteLogoPack.strFilename = strFilename;
						pSiteLogoPack.strLink = strLink;
						pSiteLogoPack.pImage = null;

						String strWeight = "1";   // Default weight
						// The weight is taken only from the fifth field. The fourth field is not
						// read here; on the banner header line it holds the switch interval.
						if(strItems.length >= 5) {  
							strWeight = strItems[4].trim(); // FORMAT: Index, Filename, Link, ...., Weight
						}
						try {
							// When the weight is not a number, iWeight keeps the int default of 0,
							// not 1.
							pSiteLogoPack.iWeight = Integer.parseInt(strWeight);
						} catch(NumberFormatException e) {
							e.printStackTrace();
						}

						// A repeated index replaces the pack from the earlier line.
						mapTmpMapRet.put(lIndex, pSiteLogoPack);

						lLineNumber ++;
					}


				} else {

					// File is not an index, which means it has an image
					Image pImage = new Image(zis); 

					String strFilename = zEntry.getName();
					// Only the last extension is removed, and folder parts stay. "img/logo.png" is
					// stored as "img/logo", so index file names must be written the same way
					// without the extension.
					int iDotIndex = strFilename.lastIndexOf(".");
					if(iDotIndex != -1) {
						// Ignore the extension
						strFilename = strFilename.substring(0, iDotIndex);
					}

					mapLogoFiles.put(strFilename, pImage);

				}
			}

			// Now put images into the image pack if the file is in the index
			for(Map.Entry<Long, SiteImagePack> rEntry: mapTmpMapRet.entrySet()) {
				SiteImagePack pPack = rEntry.getValue();
				Image pImage = mapLogoFiles.get(pPack.strFilename);

				if(pImage != null) {
					pPack.pImage = pImage;
				}

			}
				
		} catch(Exception e) {
			throw e;
		} finally {
			try {
				if(bufferedReader != null) bufferedReader.close();
			} catch(IOException e) {
				// Ignore the I/O exception
			}
			try {
				if(reader != null) reader.close();
			} catch(IOException e) {
				// Ignore the I/O exception
			}
			
			try {
				if(is != null) is.close();
			} catch(IOException e) {
				// Ignore the I/O exception
			}
			
			try {
				if(zis != null) {
					zis.close();
				}
			} catch(IOException e) {
				// Ignore the I/O exception
			}
		}
	}

	/**
	 * Initializes the site content control by loading data
	 * from web and assigning them to static members in this class
	 */
	private static void Init()
	{
		if(bInit) {
			return;
		}
		// The flag is set before the download, so a failed or missing logo pack is never fetched
		// again. GetSiteLogo() then returns null for every index.
		bInit = true; // You can only run init() once.
		
		String strLogoPath = (String)SMP.getConfig("jnlp.propertiesSiteLogoUrl");
		if(strLogoPath != null) {
			try {
				
				DownloadAndExtractImageZip(strLogoPath, mapLogos, 
						(long lLineNumber, String strLine) -> {
							return true;
						}
				);
				
				
			} catch(Exception e) {
				e.printStackTrace();
				// A partly read index may have put entries in before the failure. They are cleared
				// so no half-loaded logos remain.
				mapLogos.clear();
			}
		} else {
			mapLogos.clear();
		}
	}
	
	/**
	 * Return information about a site logo at specified index
	 * @param lIndex	Index of the site logo
	 * @return	Pointer to site logo pack object, null if fails
	 */
	public static SiteImagePack GetSiteLogo(Long lIndex)
	{
		Init();
		return mapLogos.get(lIndex);
	}

	/////////////////////////////////////////
	// SITE CONTENT THREAD STATIC MEMBERS
	/////////////////////////////////////////
	
	/**
	 * Site content thread function. This thread queries the recommended
	 * stock list from server and updates the global recommended stock map.
	 *  
	 * This thread also downloads the banner image packs and assigns banner
	 * display switch interval; it also reports to the server about 
	 * how often each banner image has been displayed.
	 * 
	 * @param pThread	site content thread object; it will be queried
	 * 					for its running status so that this
	 * 					updating thread can stop running.
	 */
	private static void SiteContentControlThreadFn(SiteContentThread pThread)
	{
		// Recommended stock
		boolean bFirstRecommendedStockUpdate = true;
		long lLastRecommendedStockUpdate = System.nanoTime();
		long lUpdateRecommendedStockInterval = 10000000000L; // 10,000,000,000ns so 10 seconds UPDATE INTERVAL
		
		String strRecommendedStockRefreshInterval = (String)SMP.getConfig("jnlp.propertiesSiteRecommendedStockRefreshInterval");
		if(strRecommendedStockRefreshInterval != null) {
			try {
				// The config value is in seconds, so "30" gives 30 * 1,000,000,000 =
				// 30,000,000,000 ns.
				lUpdateRecommendedStockInterval = 1000000000L * Long.parseLong(strRecommendedStockRefreshInterval.trim());
			} catch(NumberFormatException e) {
				lUpdateRecommendedStockInterval = 10000000000L;
			}
		}

		// Banners
		
		boolean bFirstBannersUpdate = true;
		long lLastBannersUpdate = System.nanoTime();
		// The default is 3600 s, which is 60 minutes.
		long lUpdateBannersInterval = 3600000000000L; // 3600,000,000,000ns so 60min UPDATE INTERVAL	
		String strBannersRefreshInterval = (String)SMP.getConfig("jnlp.propertiesSiteBannersRefreshInterval");
		if(strBannersRefreshInterval != null) {
			try {
				lUpdateBannersInterval = 1000000000L * Long.parseLong(strBannersRefreshInterval.trim());  
				// trim() is just incase whitespaces came with the input
			} catch(NumberFormatException e) {
				lUpdateBannersInterval = 3600000000000L;
			}
		}

		// Report to the server about how often each banner has been displayed
		long lLastBannerReportingTime = System.nanoTime();	
		// The default is 300 s, which is 5 minutes, in nanoseconds.
		long lBannerReportingInterval = 300000000000L; // 5 minutes default update interval
		String strBannersReportingInterval = (String)SMP.getConfig("jnlp.propertiesSiteBannersReportingInterval");
		if(strBannersReportingInterval != null) {
			try {
				lBannerReportingInterval = 1000000000L * Long.parseLong(strBannersReportingInterval.trim());
				// trim() is just incase whitespaces came with the input
			} catch(NumberFormatException e) {
				lBannerReportingInterval = 300000000000L;
			}
		}
		
		while(true) {
			long lStartTime = System.nanoTime();
			
			if(! pThread.isRunning()) {
				// Report the last time before we exit the thread
				reportBannerDisplay();
				return; // Stop running and thread should exit
			}
			
			if (
					(bFirstRecommendedStockUpdate) 
					||  
					((lStartTime - lLastRecommendedStockUpdate) >= lUpdateRecommendedStockInterval)
				) // First time update immediately happen
			{
				bFirstRecommendedStockUpdate = false;
				// The timestamp moves before the download is tried, so a failed fetch is retried
				// only after a full interval.
				lLastRecommendedStockUpdate = lStartTime;				
				if(IsSupportRecommendedStock()) {
					String strRecommendedStockPath = GetRecommendedStockPath();

					InputStream is = null;
					InputStreamReader reader = null;
					BufferedReader bufferedReader = null;
					try {
						is = SMP.getHTTPReturnInputStream(strRecommendedStockPath);
						reader = new InputStreamReader(is);
						bufferedReader = new BufferedReader(reader);

						String strLine = null;
						
						// Temp map of recommended stocks, it will be made REAL later if all succeeded
						@SuppressWarnings("serial")
						Map<Long, String> mapRecommendedStocksTmp = new TreeMap<Long, String>(); // Map<content index, stock code>
						
						while((strLine = bufferedReader.readLine()) != null) {
							String strItems[] = strLine.split(","); // example line: 0,00001
							if(strItems.length < 2) {
								continue; // This item does not contain data we want
							}
	
							// Remove additional whitespaces
							Long iIndex = Long.parseLong(strItems[0].trim()); // This will be the key
							String strStockCode = strItems[1].trim();
	
							mapRecommendedStocksTmp.put(iIndex, strStockCode);
						}
						
						// Remote recommended stock list is a success!!!
						// ASSIGN THE TEMP RESULT TO THE REAL ONE
						synchronized(pSiteContentGlobalLock) {
							// The whole map reference is swapped rather than its contents changed.
							// A map already returned by GetRecommendedStockList() never changes
							// under its holder, and readers never see a half-parsed list.
							mapRecommendedStocks = mapRecommendedStocksTmp;
							
							// Notify all clients about the recommended stock update
							pThread.OnRecommendedStockUpdate();
						}
						
					} catch(Exception e) {
						// Error retrieving 
						if(DataBridge.developMode) {
							e.printStackTrace();
						} else {
							writeLog(e.getMessage());
						}
						synchronized(pSiteContentGlobalLock) {
							// Any failure, including one bad index field that Long.parseLong
							// rejects, drops the previous list too, and readers then get null.
							mapRecommendedStocks = null;
						}
						
					} finally {

						if(bufferedReader != null) {
							try {
								bufferedReader.close();
							} catch(IOException e) {
								// Ignore the I/O exception
							}
						}
						
						if(reader != null) {
							try {
								reader.close();
							} catch(IOException e) {
								// Ignore the I/O exception
							}
						}

						if(is != null) {
							try {
								is.close();
							} catch(IOException e) {
								// Ignore the I/O exception
							}
						}
					}
				}
			}
			
			if (
					(bFirstBannersUpdate) 
					|| 
					((lStartTime - lLastBannersUpdate) >= lUpdateBannersInterval)
				) // First time
			{
				bFirstBannersUpdate = false;
				
				// The first line of the banner index file contains the switch
				// interval in seconds, for switching between one banner and next
				// If the switch interval can't be read, we will assign it a -1
				boolean bIsBannerWorking = false;
				
				// I am using ValueWrapper to mutate lInterval inside the callback()
				// see implementation of DownloadAndExtractImageZip()
				ValueWrapper<Long> lInterval = new ValueWrapper<Long>(-1L); 
				
				Map<Long, SiteImagePack> mapSiteBannersTmp = new TreeMap<Long, SiteImagePack>(); //Temp map
				if(IsSupportBanners()) {
					String strBannersPath = GetBannersPath();
					try {
						writeLog("Refreshing banners list " + LocalDateTime.now());
						DownloadAndExtractImageZip(strBannersPath, mapSiteBannersTmp, 
							(long lLineNumber, String strLine) -> {

								// Line 1 of the banner index is a header, not an image entry. Its
								// fourth field is the switch interval in seconds, so a header of
								// "a,b,c, 5 " gives 5.
								if(lLineNumber == 1) {

									// Extract parameters from the line
									String[] strArguments = strLine.split(",");

									if(strArguments.length >= 4) {
										String strInterval = strArguments[3];
										strInterval = strInterval.trim();	// Remove excessive whitespaces
										writeLog("Site banner switch interval as string[" + strInterval + "]");
										try {
											lInterval.rValue = Long.parseLong(strInterval);
										} catch(NumberFormatException e) {
											lInterval.rValue = -1L;
										}
									} else {
										lInterval.rValue = -1L;
									}

									// Tell the caller not to read this line
									// as an image entry
									return false; 
								}

								return true;
							}
						);

						bIsBannerWorking = true;
						// The banner timestamp moves only on success. A failed download is tried
						// again on the next pass, about a second later, not after the full
						// interval.
						lLastBannersUpdate = lStartTime;
					} catch(Exception e) {
						e.printStackTrace();

						bIsBannerWorking = false;
					}
				} else {
					bIsBannerWorking = false;
				}
				
				if(bIsBannerWorking) {
					writeLog("Banners and InfoBar switch interval " + lInterval.rValue + ".");
					synchronized(pSiteContentGlobalLock) {
						lBannerAndInfoBarSwitchInterval = lInterval.rValue;
						mapSiteBanners = mapSiteBannersTmp;
					}
				} else {
					if(IsSupportBanners()) {
						writeLog("Banners not unavailable.");
					}
					synchronized(pSiteContentGlobalLock) {
						lBannerAndInfoBarSwitchInterval = -1L;
						// The banner map becomes null, not empty. GetBannerInfoBarSwitchInterval()
						// callers must handle null, while the AsList variant returns an empty
						// list.
						mapSiteBanners = null;
					}
				}
			} 
			
			// If reporting interval has elapsed, we will 
			// report details about how often each banner has been displayed
			// to the server
			if((lStartTime - lLastBannerReportingTime) >= lBannerReportingInterval) {
				
				lLastBannerReportingTime = lStartTime;
				
				reportBannerDisplay();
			}
			
			long lEndTime = System.nanoTime();
			long lTimeElapsed = lEndTime - lStartTime;
			// Each pass is padded to at least one second. If a pass took 250 ms, the thread sleeps
			// 750 ms; a pass of 1 s or more does not sleep at all.
			if(lTimeElapsed > 0) {	
				
				long lTimeElapsedInMilliSeconds = lTimeElapsed / 1000000L; // convert to MiliSeconds
				
				if(lTimeElapsedInMilliSeconds < 1000L) {
					try {
						Thread.sleep(1000L - lTimeElapsedInMilliSeconds);
					} catch (InterruptedException e) {
						// Interrupted on release, loop checks isRunning()
					}
				}
			
			}
		}
	}
	
	
	/////////////////////////////////////////
	// GLOBAL SITE CONTENT CONTROL STATIC METHODS
	/////////////////////////////////////////
	
	/**
	 * Reset the map for site banner display counter
	 */
	private static void resetMapSiteBannerCount()
	{
		synchronized(pSiteContentGlobalLock) {
			//Counter data resetted
			mapSiteBannerCount = new TreeMap<String, Long>();
		}
	}
	
	/**
	 * Add to banner display count of a specific banner image by name;
	 * a banner without a count yet starts from 0.
	 * @param strBannerFilename	name of banner to add
	 * @param lCounter			count to be added/subtracted
	 */
	public static void addBannerDisplayCount(String strBannerFilename, long lCounter)
	{
		synchronized(pSiteContentGlobalLock) {
			
			if(mapSiteBannerCount == null) {
				resetMapSiteBannerCount();
			}
			
			Long lExistingCount = mapSiteBannerCount.get(strBannerFilename);
			if(lExistingCount == null) {
				lExistingCount = 0L;
			}
			mapSiteBannerCount.put(strBannerFilename, lExistingCount + lCounter);
		}
	}
	
	/**
	 * Retrieve and poll the data from the banner display counter table,
	 * count will be reset
	 * @return polled copy of the mapSiteBannerCount
	 */
	public static Map<String, Long> pollBannerDisplayCount()
	{
		synchronized(pSiteContentGlobalLock) {
			// The map object is handed out and a new one installed under the same lock. Counts
			// added after this point go to the new map, and the returned map is not written again.
			Map<String, Long> mapCounterRet = mapSiteBannerCount;
			resetMapSiteBannerCount();
			return mapCounterRet;
		}
	}
	
	/**
	 * Report the current banner display information 
	 * for each banner to the server;
	 * (Banner count will be reset after this, counts that
	 * failed to be reported are added back)
	 * 
	 **/ 
	private static void reportBannerDisplay()
	{
		writeLog("Attempting to report banner display.");
		
		String strPath = GetBannersReportingLink();
		
		if(strPath == null) { // NOT ACTIVATED ON THIS SITE?
			// ABORT SENDING THIS REPORT
			writeLog("Banner display reporting has failed, no path.");
			return;
		}
		
		String strUsername = DataBridge.getUserID();
		String strSessionID = DataBridge.getSessionID();
		if(
				(strUsername==null || strUsername.trim().equals(""))
				|| 
				(strSessionID==null || strSessionID.trim().equals(""))
			) 
		{
			// Can't find the register user, 
			// abort sending the report
			writeLog("Banner display reporting has failed, no user session details.");
			return; 
		}
		
		Map<String, Long> mapBannerDisplayCount = pollBannerDisplayCount();
		
		for ( Map.Entry<String, Long> bannerCountEntry : mapBannerDisplayCount.entrySet() ) {
			
			// A banner with a zero net count produces no request at all.
			if(bannerCountEntry.getValue() == null || bannerCountEntry.getValue() == 0L) {
				// IGNORE THIS ENTRY
				continue;
			}
			
			// Reporting parameters: userid, sessionid, bannerid, countadd
			
			String strRequestURL = strPath + "?userid=" + strUsername + "&sessionid=" + strSessionID 
					+ "&bannerid=" + bannerCountEntry.getKey() + "&countadd=" + bannerCountEntry.getValue();
			
			boolean bSuccessful = false;
			
			// Data IO streams and error handling
			InputStream is = null;
			InputStreamReader ireader = null;
			BufferedReader reader = null;
			
			try {
				
				is = SMP.getHTTPReturnInputStream(strRequestURL);
				
				ireader = new InputStreamReader(is);
				reader = new BufferedReader(ireader);
				
				String strLine = null;
				boolean bFirstRead = true; 
				
				while((strLine = reader.readLine()) != null) {
					
					if(bFirstRead) {
						
						bFirstRead = false;
						
						// Server replies "1" on success
						bSuccessful = strLine.equals("1");
						
						if(DataBridge.debugMode && !DataBridge.developMode) {
							// In debug mode, stop reading once the report failed
							if(!strLine.equals("1")) {
								break;
							}
						}
					}
				}
				
			} catch(Exception e) {
				e.printStackTrace();
				writeLog("Error encountered when reporting banner display count for banner ID[" + bannerCountEntry.getKey() + "]");
			} finally {
				
				if (reader!=null) {
					try { reader.close(); } catch (Exception e) { /*ignore errors*/ };
				}
				
				if (ireader!=null) {
					try { ireader.close(); } catch (Exception e) { /*ignore errors*/ };
				}
				
				if (is!=null) {
					try { is.close(); } catch (Exception e) { /*ignore errors*/ };
				}

			}
			
			if(!bSuccessful) {
				// Report failed, add it back to the counter map
				addBannerDisplayCount(bannerCountEntry.getKey(), bannerCountEntry.getValue());
			}
		}

		writeLog("Report banner display ended.");
	}
	
	/**
	 * Start the SiteContentControl control thread
	 * after calling this method, you should 
	 * subscribe to the SiteContentControl class
	 * by invoke SubscribeSiteContentControl() 
	 * @see SubscribeSiteContentControl
	 * Calling this method will create one reference for
	 * the global thread object...
	 */
	public static void InitSiteContentControlThread()
	{
		synchronized(pSiteContentGlobalLock) {
			SiteContentThread pThread = null;
			
			if(pSiteContentThread == null) {
				// No addRef() is needed here because a new object already holds the one reference
				// for this caller.
				pSiteContentThread = new SiteContentThread();
				pSiteContentThread.start();
			} else {
				pThread = pSiteContentThread;
				pThread.addRef();
			}
		}
	}
	
	/**
	 * Stops the SiteContentControl control thread
	 * before calling this method you should 
	 * unsubscribe from the SiteContentControl class
	 * by invoke UnSubscribeSiteContentControl() 
	 * with the same listener used 
	 * during the corresponding SubscribeSiteContentControl() call
	 * call to this method will cause one reference to 
	 * the global thread object to be removed...
	 * 
	 * SiteContentControl thread will stop once ALL references
	 * are released.
	 * @see UnSubscribeSiteContentControl
	 */
	public static void UninitSiteContentControlThread()
	{
		SiteContentThread pThreadToWait = null;
		synchronized(pSiteContentGlobalLock) {
			if(pSiteContentThread != null) {
				int iRet = pSiteContentThread.release();
				// Clearing the global here means the next InitSiteContentControlThread() creates
				// and starts a new thread. A stopped Thread object cannot be started again.
				if(iRet <= 0) {
					pThreadToWait = pSiteContentThread;
					pSiteContentThread = null;
				}
			}
		}
		
		if(pThreadToWait != null) {
			// Joining happens after the lock is released because the thread's final
			// reportBannerDisplay() takes pSiteContentGlobalLock through pollBannerDisplayCount().
			// Joining while holding the lock would leave both sides waiting on each other.
			pThreadToWait.join(); // Now that we released the global var, we call join() to wait outside of locked content
		}
	}
	
	/**
	 * Subscribe to the site content control
	 * @param listener	Listener object, cannot be null
	 * @return	true 	= success
	 * 			false	= fails
	 */
	public static boolean SubscribeSiteContentControl(SiteContentControlListener listener)
	{
		SiteContentThread pThread = null;
		synchronized(pSiteContentGlobalLock) {
			pThread = pSiteContentThread;
		}
		
		// Listeners are stored on the current thread object. After the thread stops and a new one
		// starts, clients have to subscribe again, and without a running thread subscribing fails.
		if(pThread != null && listener != null) {
			pThread.addListener(listener);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Remove a listener from the site content control
	 * @param listener	Listener object to be removed
	 * @return	true 	= success
	 * 			false	= fails
	 */
	public static boolean UnSubscribeSiteContentControl(SiteContentControlListener listener)
	{
		SiteContentThread pThread = null;
		synchronized(pSiteContentGlobalLock) {
			pThread = pSiteContentThread;
		}
		
		if(pThread != null) {
			pThread.removeListener(listener);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Get the recommended stock list, directly
	 * returns the reference map.
	 * The caller must handle the case where 
	 * this method returns null.
	 * @return	pointer to a valid map of recommended stock instance
	 * 			 null if recommended stock data is unavailable
	 * DO NOT MODIFY THE STUFF INSIDE!!!
	 * (Map<content index, stock code>)
	 */
	public static Map<Long, String> GetRecommendedStockList()
	{
		synchronized(pSiteContentGlobalLock) {
			// The live shared map is returned, not a copy. It is replaced, never edited, by the
			// content thread.
			return SiteContentControl.mapRecommendedStocks;
		}
	}
	
	/**
	 * Get a copy of the recent user stock search history table.
	 * @return	null   	= if no history has been recorded yet
	 * 		   	a list 	= of recently searched stocks, most recent first
	 */
	public static List<String> GetUserStockSearchHistory()
	{
		synchronized(pSiteContentGlobalLock) {
			if(lstRecentSearchHistory == null) {
				return null;
			}
			// A copy is returned so callers can iterate it without holding the lock while the
			// history changes.
			List<String> lstReturn = new LinkedList<String>();
			lstReturn.addAll(lstRecentSearchHistory);
			return lstReturn;
		}
	}
	
	/**
	 * Get the default recommended stock content path (path to the CSV)
	 * @return	recommended stock source path or null (no variable found)
	 */
	public static String GetRecommendedStockPath()
	{
		return (String)SMP.getConfig("jnlp.propertiesSiteRecommendedStock");
	}
	
	/**
	 * Get the banners path (path to the ZIP)
	 * @return	banner source path or null(variable not found)
	 */
	public static String GetBannersPath()
	{
		return (String)SMP.getConfig("jnlp.propertiesSiteBanners");
	}
	
	/**
	 * Get the site reporting path where banner display reports should be sent.
	 * @return Reporting path or null(none found)
	 */
	public static String GetBannersReportingLink()
	{
		return (String)SMP.getConfig("jnlp.propertiesSiteBannersReportingLink");
	}
	
	/**
	 * Wether this site uses recommended stock
	 * @return	true 	=	site decided to use this feature
	 * 			false	=	no, recommended stock-related methods should be skipped
	 */
	public static boolean IsSupportRecommendedStock()
	{
		String strRecommendedStockPath = GetRecommendedStockPath();
		// An empty configured path counts as no support, the same as a missing one.
		return (
				(strRecommendedStockPath != null && !strRecommendedStockPath.equals(""))
				);
	}
	
	/**
	 * Wether this site uses banners
	 * @return	true 	=	site decided to use this feature
	 * 			false	=	no, banner related methods should be skipped
	 */
	public static boolean IsSupportBanners()
	{
		String strBannersPath = GetBannersPath();
		return (
				(strBannersPath != null && !strBannersPath.equals(""))
				);
	}
	
	/**
	 * A safe get method for site name in specified language
	 * @param iLocale	Target language code
	 * 					0	English
	 * 					1	Traditional Chinese
	 * 					2	Simplified Chinese
	 * The remaining case (including iLocale < 0 or iLocale > 2) 
	 * will pick English
	 * @return String	Site name in the selected language
	 * 					"" 	(empty string) = not set in properties file
	 */
	public static String SafeGetSiteName(int iLocale)
	{
		switch(iLocale) {
		case 0:
			return SafeGetSiteNameEN();
		case 1:
			return SafeGetSiteNameTC();
		case 2:
			return SafeGetSiteNameSC();
		default:
			return SafeGetSiteNameEN();
		}
	}
	
	/**
	 * Safe name picker for english site name
	 * @return English site name or "" (empty string)
	 */
	public static String SafeGetSiteNameEN()
	{
		String strSiteName = (String)SMP.getConfig("jnlp.propertiesSiteNameEN");
		return (strSiteName != null)?(strSiteName):("");
	}
	
	/**
	 * Safe name picker for chinese (Traditional variant) site name
	 * @return Chinese (Traditional) site name or "" (empty string)
	 */
	public static String SafeGetSiteNameTC()
	{
		String strSiteName = (String)SMP.getConfig("jnlp.propertiesSiteNameTC");
		return (strSiteName != null)?(strSiteName):("");
	}
	
	/**
	 * Safe name pickers for chinese (Simplified variant) site name
	 * @return Chinese (Simplified) site name or "" (empty string)
	 */
	public static String SafeGetSiteNameSC()
	{
		String strSiteName = (String)SMP.getConfig("jnlp.propertiesSiteNameSC");
		return (strSiteName != null)?(strSiteName):("");
	}
	
	/**
	 * Gets the latest opened single stock listener,
	 * null will be returned if no LIST at the moment (0 entries)
	 * @return	LastOpenedSingleStockListener object
	 * 			null = None
	 */
	public static LastOpenedSingleStockListener GetLastSingleStock()
	{
		LastOpenedSingleStockListener ss = null;
		synchronized(pSiteContentGlobalLock) {
		if(lastSingleStockListener.size() > 0) {
			ss = lastSingleStockListener.get(0);
		}
		}
		return ss;
	}
	
	/**
	 * Set another single stock listener to be the last single stock
	 * opened by the user.
	 * If the supplied single stock listener is null, 
	 * it will still be added.
	 * @param ss	single stock listener
	 */
	public static void setLastSingleStock(LastOpenedSingleStockListener ss)
	{
		synchronized(pSiteContentGlobalLock) {
		// Nothing is removed before the insert, so the same listener can appear several times.
		// Index 0 is always the most recent.
		lastSingleStockListener.add(0, ss);
		}
	}
	
	/**
	 * Unregister a single stock listener from the last-opened
	 * list, if the listener exists inside the list.
	 * @param ss	single stock listener
	 */
	public static void resetLastSingleStock(LastOpenedSingleStockListener ss)
	{
		synchronized(pSiteContentGlobalLock) {
		// List.remove(Object) removes only the first matching entry. A listener added twice stays
		// in the list once.
		lastSingleStockListener.remove(ss);
		}
	}
	
	/**
	 * Return the INFOBAR / BANNER switch interval through lIntervalReturn
	 * Then returns map of banners SiteImagePack
	 * @param lIntervalReturn	ValueWrapper<Long> to hold the interval value
	 * @return	SiteImagePack	= banner package or NULL(content unavailable)
	 */
	public static Map<Long, SiteImagePack> GetBannerInfoBarSwitchInterval(ValueWrapper<Long> lIntervalReturn)
	{
		Map<Long, SiteImagePack> rRet = null;
		synchronized(pSiteContentGlobalLock) {
			rRet = mapSiteBanners;
			// The map and the interval are read under one lock, so a caller never gets the map
			// from one download and the interval from another.
			lIntervalReturn.rValue = lBannerAndInfoBarSwitchInterval;
		}
		return rRet;
	}
	
	/**
	 * Same as GetBannerInfoBarSwitchInterval(), except
	 * this method returns a converted list of SiteImagePack object
	 * @param lIntervalReturn	Interval value will be returned here
	 * @return list of SiteImagePack object 
	 */
	public static List<SiteImagePack> GetBannerInfoBarSwitchIntervalAsList(ValueWrapper<Long> lIntervalReturn)
	{		
		Map<Long, SiteImagePack> mapRet = GetBannerInfoBarSwitchInterval(lIntervalReturn);
		List<SiteImagePack> lstRet = new LinkedList<SiteImagePack>();
		if(mapRet != null) {
			
			
			// A TreeMap iterates in ascending index order, so the list keeps the banner order from
			// the index.
			for(Map.Entry<Long, SiteImagePack> entry: mapRet.entrySet()) {
				lstRet.add(entry.getValue());
			}
		}
		
		return lstRet;
	}
	
	/**
	 * Add the specific stock code to the recent stock search history (cache)
	 * It will be added to the top of the list (and removed from 
	 * the list if it existed before)
	 * @param strStockCode	Stock code of the stock to be added into history
	 */
	public static void AddRecentStockSearchHistory(String strStockCode)
	{
		SiteContentThread pThread = null;
		
		synchronized(pSiteContentGlobalLock) {
			
			if(lstRecentSearchHistory == null) {
				lstRecentSearchHistory = new LinkedList<String>();
			}
			
			// Remove the existing occurance to this string
			int iExistingIndex = lstRecentSearchHistory.indexOf(strStockCode); // Check if this item already exists
			if(iExistingIndex != -1) {
				// Removing an earlier occurrence keeps every code at most once, so re-searching a
				// code moves it to the top.
				lstRecentSearchHistory.remove(iExistingIndex); // List should only contain ONE such entry
			}
			
			// Now add this to the top of the list
			lstRecentSearchHistory.add(0, strStockCode);
			
			// Finally, make sure the search history is within the allowed size
			while(lstRecentSearchHistory.size() > 8) { // Keep at most 8 entries
				lstRecentSearchHistory.remove(lstRecentSearchHistory.size() - 1);
			}
			
			pThread = pSiteContentThread;
		}
		
		// The notification is made outside the global lock on the caller's thread. With no thread
		// running, the history is still updated, but nobody is told.
		if(pThread != null) {
			pThread.OnUserSearchHistoryUpdate();
		}
	}
	
    /**
     * Site control log writer, prints only in debug mode
     * @param slog
     */
    protected static void writeLog(String slog) {
        // The prefix adds the thread name so messages from the content thread can be told apart
        // from those on the calling thread.
        slog = "["+DataBridge.getFormattedTime()+"][" + Thread.currentThread().getName() + "\t][SiteContentControl]"+" " + slog;        
        if(DataBridge.debugMode) {
        		System.out.println(slog);
        }
    }
}
