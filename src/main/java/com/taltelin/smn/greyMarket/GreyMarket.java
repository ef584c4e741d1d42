/*
 * Embeds a Chromium page in a workbench tab and feeds it streaming stock data. On init,
 * initComponents builds the browser, adds a network delegate that swaps the page for a "service
 * unavailable" label when a request fails, exposes this object to the page as gmapi, and loads the
 * configured URL with language and colour parameters. After that a timer starts. The page calls
 * ChangeSymbol with a JSON symbol list, which resets pageInfoMap and subscribes through
 * DataBridge. extractInfo parses each incoming packet into the matching GreyMarketPageInfo, and
 * the timer pushes flagged entries to the page as JSON. stop cancels the timer, unsubscribes,
 * deregisters and disposes the browser once.
 */
package com.taltelin.smn.greyMarket;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.control.DetachableTab;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.dock.view.AFEApplet;
import com.taltelin.smn.greyMarket.dataObjects.GreyMarketPageInfo;
import com.alibaba.fastjson.JSON;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserContext;
import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.BrowserType;
import com.teamdev.jxbrowser.chromium.JSObject;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.NetworkService;
import com.teamdev.jxbrowser.chromium.RequestCompletedParams;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.events.LoadEvent;
import com.teamdev.jxbrowser.chromium.javafx.DefaultNetworkDelegate;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;

/**
 * Implements IInfoClient so DataBridge delivers stream packets for app id 100 to extractInfo.
 */
public class GreyMarket extends AFEApplet implements PageDisplay, IInfoClient {
	private Browser browser;
	private DetachableTab detachableTab = null;
	private BrowserContext browserContext;
	/**
	 * Guarded by m_pUnloadDoneLock so that unload runs its disposal once.
	 */
	private boolean m_bUnloadDone;
	private Object m_pUnloadDoneLock;
	
	/**
	 * Slot i of currentSymbols pairs with slot i here, and requestData compares the two to decide
	 * what to unregister.
	 */
	private String[] lastInputSymbols = new String[2];
	private String[] currentSymbols = new String[2];
	
	/**
	 * Keyed by the symbol string exactly as received in ChangeSymbol; extractInfo and the timer
	 * thread both read it.
	 */
	private final HashMap<String, GreyMarketPageInfo> pageInfoMap = new HashMap<>();
	
	/**
	 * Locale index 0, 1 or 2 (en, tw, cn in getRequestURL), which also indexes
	 * TEXT_SERVICE_UNAVAILABLE and labelFonts.
	 */
	private int currentLocale = 0;

	private static final String[] TEXT_SERVICE_UNAVAILABLE = {"Service unavailable", "資料未能提供", "资料未能提供"};
	/**
	 * Static, so setLabelFonts in any instance overwrites the fonts for all instances.
	 */
	private static Font[] labelFonts = new Font[3];
	private JLabel lblServiceUnavailable;

	/**
	 * Remembered so the no-argument rescale can reapply the last ratios.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;

	private String greyMarketURL;
	
	private GreyMarketStockDataMapper stockDataJSObjMapper;

	/**
	 * Timer period in milliseconds, 50 unless the config value overrides it.
	 */
	private int updateStockDateTimerInterval = 50;
	private Timer updateStockDateTimer;

	private String QUERY_PARAM_KEY_UP = "up";
	private String QUERY_PARAM_KEY_DOWN = "down";
	private String QUERY_PARAM_VALUE_RED = "red";
	private String QUERY_PARAM_VALUE_GREEN = "green";

	// use for layout style
	private boolean currentLayoutStyle = DataBridge.layoutChinaStyle;

	/**
	 * Records that the label has replaced the browser view, so that only the first successful
	 * request after a failure restores the view.
	 */
	private boolean isLoadPageError = false;

	public GreyMarket() {
		m_bUnloadDone = false;
		m_pUnloadDoneLock = new Object();
		
		stockDataJSObjMapper = new GreyMarketStockDataMapper();
		

		greyMarketURL = SMP.getConfig("jnlp.greyMarketURL");

		String updateGreyMarketIntervalConfigValue = SMP.getConfig("jnlp.updateGreyMarketInterval");

		// A missing or blank config value keeps 50, and a non-numeric value throws
		// NumberFormatException from the constructor.
		if (updateGreyMarketIntervalConfigValue != null && updateGreyMarketIntervalConfigValue.trim().length() != 0) {
			this.updateStockDateTimerInterval = Integer.parseInt(updateGreyMarketIntervalConfigValue);
		}
	}

	public void setDetachableTab(DetachableTab detachableTab) {
		this.detachableTab = detachableTab;
	}

	@Override
	public void init() {
		// Components are built before the timer starts, so the timer's scripts have a browser to
		// run in.
		this.initComponents();
		this.initUpdateStockDataTimer();
	}

	@SuppressWarnings("unchecked")
	public void initComponents() {
		setLabelFonts(1.0);

		DataBridge.setInfoClient(this, this.getAppId());

		this.setLayout(new BorderLayout());

		browserContext = WorkbenchManager.createWorkspaceJxBrowserContext(this.getAppId());
		BrowserPreferences.setChromiumSwitches();
		browser = new Browser(BrowserType.LIGHTWEIGHT, browserContext);
		// Registered globally here; unload removes it again.
		WorkbenchManager.getBrowsersInstanceVector().add(browser);

		// disable the native drag-drop feature.
		BrowserView browserView = new BrowserView(browser);
		browserView.setDragAndDropEnabled(false);
		add(browserView, BorderLayout.CENTER);

        // Reassigned to the context the browser actually uses, because the network service below
        // is taken from it.
        browserContext = browser.getContext();

		browser.reloadIgnoringCache();

		// catch webpage loading error
		NetworkService networkService = browserContext.getNetworkService();
		// onCompleted fires for every finished request, so one failed resource is enough to hide
		// the whole page.
		networkService.setNetworkDelegate(new DefaultNetworkDelegate() {
			@Override
			public void onCompleted(RequestCompletedParams params) {
				if (params.getErrorCode() != null) {
					isLoadPageError = true;
					browserView.setVisible(false);
					remove(browserView);
					// A BorderLayout add with no constraint goes to CENTER, so the label takes the
					// slot the browser view left.
					add(lblServiceUnavailable);
					lblServiceUnavailable.setVisible(true);
					invalidate();
					repaint();
					writeLog("Connect to web server error: , errorCode=" + params.getErrorCode() + ", responseCode=" + params.getResponseCode() + ",url=" + params.getURL());
				} else if(isLoadPageError) {
					isLoadPageError = false;
					lblServiceUnavailable.setVisible(false);
					remove(lblServiceUnavailable);
					add(browserView);
					browserView.setVisible(true);
					invalidate();
					repaint();
					writeLog("Connect to web server success: , errorCode=" + params.getErrorCode() + ", responseCode=" + params.getResponseCode() + ",url=" + params.getURL());
				}
			}
		});

		GreyMarket greyMarket = this;

        browser.addLoadListener(new LoadAdapter() {
			// inject this object into the page as "gmapi"
            @Override
            public void onDocumentLoadedInMainFrame(LoadEvent event) {
                // The script evaluates to its last assignment, the empty hostObjects object, so
                // this object ends up as window.chrome.webview.hostObjects.gmapi, and page script
                // can call public methods such as ChangeSymbol through it.
                JSValue greyMarketJSApi = executeSynchronousJavaScript("window.chrome.webview={};window.chrome.webview.hostObjects={};");
                if (greyMarketJSApi != null && greyMarketJSApi instanceof JSObject) {
					greyMarketJSApi.asObject().setProperty("gmapi", greyMarket);
                }
				
				writeLog("GreyMarket page loaded.");
            }
        });

		browser.addConsoleListener(e -> writeLog("File: " + e.getSource()  + ", Line: " + e.getLineNumber() + ", console log: " + e.getMessage()));

		// 0 is SwingConstants.CENTER, which centres the text horizontally.
		lblServiceUnavailable = new JLabel(getUnavailableServiceText(), 0);
		lblServiceUnavailable.setFont(getUnavailableServiceLabelFont());
		lblServiceUnavailable.setVisible(false);

		this.loadPage();
		
		currentLocale = DataBridge.getLocale();
	}
	
	private void initUpdateStockDataTimer() {
		updateStockDateTimer = new Timer();
		// Runs on the Timer's own thread after a delay of 0, with a fixed delay of
		// updateStockDateTimerInterval between runs.
		updateStockDateTimer.schedule(new TimerTask() {
			public void run() {
				pageInfoMap.values().forEach(pageInfo -> {
					// The flag is cleared only after the script is queued, so each change is sent
					// once, and an exception leaves it set so the next tick retries.
					if (pageInfo.stockData != null && pageInfo.shouldUpdateWebPageData) {
						try {
							// convert bean object to json
							String stockDataJson = JSON.toJSONString(pageInfo.stockData);
							// pass the json text as a properly quoted JS string literal
							String jsAddTransactionLog = "updateStockDataByJsonStr(" + JSON.toJSONString(stockDataJson) + ");";
							executeAsynchronousJavaScript(jsAddTransactionLog);
							pageInfo.shouldUpdateWebPageData = false;
						} catch (Exception e) {
							writeLog("UpdateStockDataTimer task error:"+e);
						}
					}
				});
			}
		}, 0, updateStockDateTimerInterval);
	}

	private String getUnavailableServiceText() {
		// DataBridge.getLocale() must return 0 to 2, or the array index fails.
		return TEXT_SERVICE_UNAVAILABLE[DataBridge.getLocale()];
	}

	private void setLabelFonts(double fontRatio) {
		labelFonts[0] = Theme.getFont("Common_productName_EN", fontRatio);
		labelFonts[1] = Theme.getFont("Common_productName_TW", fontRatio);
		labelFonts[2] = Theme.getFont("Common_productName_CN", fontRatio);
	}

	private Font getUnavailableServiceLabelFont() {
		return labelFonts[DataBridge.getLocale()];
	}

	private void loadPage() {
		String greyMarketRequestURL = this.getRequestURL();
		// With no configured URL nothing is loaded.
		if (greyMarketRequestURL != null && browser != null) {
			browser.loadURL(greyMarketRequestURL);
		}
	}

	/**
	 * Expects JSON such as {"symbolList":["A","B"]}; a parse failure is logged and leaves all
	 * state unchanged.
	 */
	public void ChangeSymbol(String symbolListStr) {
		if (this.browser == null || this.browser.isDisposed()) {
			return;
		}

		GreyMarketSymbolRequestObj symbolRequestObj = null;
		try {
			symbolRequestObj = JSON.parseObject(symbolListStr, GreyMarketSymbolRequestObj.class);
		} catch (Exception e) {
			writeLog("Parse ChangeSymbol js parameter error:" + e);
			e.printStackTrace();
		}
		
		// parsed successfully
		if (symbolRequestObj != null && symbolRequestObj.symbolList != null) {
			// Cleared only after a successful parse, so a bad call keeps the old entries.
			pageInfoMap.clear();
			String[] symbolList = symbolRequestObj.symbolList;
			for (int i = 0; i < symbolList.length; i++) {
				String ric = symbolList[i];
				this.currentSymbols[i] = ric;
				GreyMarketPageInfo pageInfo = new GreyMarketPageInfo();
				pageInfo.PageNo = ric;
				pageInfoMap.put(ric, pageInfo);
			}
			// Must run before lastInputSymbols is updated below, because it compares the new
			// symbols with the old ones.
			this.requestData();
			
			for (int i = 0; i < this.currentSymbols.length; i++) {
				String ric = this.currentSymbols[i];
          		this.lastInputSymbols[i] = ric;
			}
		}
	}

	private JSValue executeSynchronousJavaScript(String javaScript) {
		if (this.browser == null || this.browser.isDisposed()) {
			return null;
		}
		return this.browser.executeJavaScriptAndReturnValue(javaScript);
	}

	private String getRequestURL() {
		String url = greyMarketURL;
		if(url != null) {
			int locale = DataBridge.getLocale();
			String languageParam = "Language=";
			// For example, locale 1 without China style gives "Language=tw&up=green&down=red".
			// This is appended after "?" when the URL has none, and directly when it already has
			// one.
			if (locale == 0) {
				languageParam += "en";
			} else if (locale == 1) {
				languageParam += "tw";
			} else if (locale == 2) {
				languageParam += "cn";
			} else {
				languageParam += "en";
			}

			// default is green-up and red-down
			String upDownColorParam = this.QUERY_PARAM_KEY_UP + "=" + this.QUERY_PARAM_VALUE_GREEN + "&" + this.QUERY_PARAM_KEY_DOWN + "=" + this.QUERY_PARAM_VALUE_RED;
			// China style swaps the colours, so up is red and down is green.
			if (DataBridge.layoutChinaStyle) {
				upDownColorParam = this.QUERY_PARAM_KEY_UP + "=" + this.QUERY_PARAM_VALUE_RED + "&" + this.QUERY_PARAM_KEY_DOWN + "=" + this.QUERY_PARAM_VALUE_GREEN;
			}
			String params = languageParam + "&" + upDownColorParam;
			String urlQuestion = "?";
			if (url.contains(urlQuestion)) {
				url += params;
			} else {
				url = url + urlQuestion + params;
			}
			writeLog("Request GreyMarket URL:"+url);
		} else {
			writeLog("No Config GreyMarket URL.");
		}
		return url;
	}

	private void requestData() {
		for (int i = 0; i < this.currentSymbols.length; i++) {
			String currentSymbol = this.currentSymbols[i];
			String lastSymbol = this.lastInputSymbols[i];
			// The comparison ignores case. For a repeated symbol unReg is null, so only the
			// register request is sent; otherwise the previous symbol in that slot is
			// unregistered. On the first call lastSymbol is null.
			boolean isCurrentSameAsLast = currentSymbol != null && currentSymbol.equalsIgnoreCase(lastSymbol);
			String unReg = isCurrentSameAsLast ? null : lastSymbol;
			this.requestData(unReg, currentSymbol);
		}
	}

	private void requestData(String unreg, String reg) {
		String UnReg = null;
		String Reg = null;
		
		try {
			// The page number is mapped to a RIC, and if the lookup throws, the raw value is used
			// instead.
			UnReg = DataBridge.getStockRicnameFromPageNo(unreg);
		} catch(Exception e) {
			UnReg = unreg;
		}
		
		try {
			Reg = DataBridge.getStockRicnameFromPageNo(reg);
		} catch(Exception e) {
			Reg = reg;
		}
	
		// If the data source is not ready, the request is not sent.
		if (DataBridge.checkDSReady()) {
			DataBridge.sendRequest(UnReg, Reg, this.getAppId());
		}
	}

	@Override
	public void changePage() {
		// do nothing
	}

	@Override
	public void requestInputFocus() {
		// do nothing
	}
	
	@Override
	public int getAppId() {
		// Fixed id used both to register with DataBridge and to tag requests.
		return 100;
	}
	
	@Override
	public void setLocale(int id_Locale) throws Exception {
		// The reloaded URL and the label read DataBridge.getLocale(), not id_Locale, so they rely
		// on DataBridge already holding the new locale.
		if (this.currentLocale != id_Locale) {
			loadPage(); // reload page
			currentLocale = id_Locale;
			lblServiceUnavailable.setText(getUnavailableServiceText());
			lblServiceUnavailable.setFont(getUnavailableServiceLabelFont());
		}
	}
	
	@Override
	public void loadColorScheme() {
		// Reloads so that getRequestURL builds the up/down colour parameters for the new style.
		if(this.currentLayoutStyle != DataBridge.layoutChinaStyle) {
			loadPage();
			currentLayoutStyle = DataBridge.layoutChinaStyle;
		}
	}

	@Override
	public void rescale() {
		this.rescale(displayRatioX, displayRatioY);
	}

	@Override
	public void rescale(double displayRatioX, double displayRatioY) {
		// The smaller ratio keeps text fitting both axes; for example, 1.5 and 1.2 give 1.2.
		double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;

		setLabelFonts(fontRatio);
		if(lblServiceUnavailable != null) {
			lblServiceUnavailable.setFont(getUnavailableServiceLabelFont());
		}
	}

	@Override
	public void stop() {
		if(updateStockDateTimer != null) {
			// The timer is cancelled first, so no data is pushed while the symbols are being
			// unsubscribed.
			this.updateStockDateTimer.cancel();
			this.updateStockDateTimer.purge();
		}
		for (int i = 0; i < this.currentSymbols.length; i++) {
			String currentSymbol = this.currentSymbols[i];
			if(currentSymbol != null) {
				// A null register argument makes this a pure unregister of each symbol still held.
				DataBridge.sendRequest(DataBridge.getStockRicnameFromPageNo(currentSymbol), null, this.getAppId());
			}
		}

		DataBridge.removeInfoClient(this, this.getAppId());
		this.unload();
	}

	public void unload() {
		// Holding the lock makes a second or concurrent call return without disposing twice.
		synchronized (m_pUnloadDoneLock) {
			if (m_bUnloadDone)
				return;
            
			writeLog("unload");
			
			WorkbenchManager.removeBrowsersInstance(browser);			
			
			Browser pBrowser = browser;
			// The field is nulled before dispose, so the null checks in the script helpers treat
			// the browser as gone.
			browser = null;
			browserContext = null;
			if(pBrowser!=null) {
				pBrowser.dispose();
			}
			m_bUnloadDone = true;
		}
	}

	@Override
	public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
		// Each packet is tried against every slot. The parser pulls out the packet's RIC, and only
		// a case-insensitive match with the slot's PageNo is parsed and handed to the mapper.
		for (int i = 0; i < this.currentSymbols.length; i++) {
			try {
				String currentRic = this.currentSymbols[i];
				if (currentRic != null) {
					GreyMarketPageInfo pageInfo = pageInfoMap.get(currentRic);
					GreyMarketStreamDataParser dataParser = new GreyMarketStreamDataParser(pageInfo);
					String extractedRic = dataParser.extractRic(contentbuffer, sPacketLen);
					if (extractedRic != null && extractedRic.equalsIgnoreCase(pageInfo.PageNo)) {
						dataParser.extractInfo(contentbuffer, sPacketLen);
						
						stockDataJSObjMapper.setStockData(pageInfo, dataParser.isRetrieve());
					}
				}
			} catch (Exception e) {
				writeLog("extractInfo GreyMarket " + this.currentSymbols[i] + " data error: " + e);
				e.printStackTrace();
			}
		}
	}

	private void executeAsynchronousJavaScript(String javaScript) {
		if (browser == null || browser.isDisposed()) {
			return;
		}
		browser.executeJavaScript(javaScript);
	}

	@Override
	public void dsReady(boolean ready) throws Exception {

	}
	
	protected static void writeLog(String slog) {
		// The line is printed only when DataBridge.debugMode is on, and is dropped otherwise.
		slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][GreyMarket] " + slog;
		
		if(DataBridge.debugMode) {
			System.out.println(slog);
		}
	}
}
