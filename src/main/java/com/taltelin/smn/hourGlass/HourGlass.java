/*
 * Hosts a JxBrowser page in a Swing applet and connects it to the DataBridge quote feed for one
 * symbol at a time. initComponents builds the browser and rewrites the key query parameter on the
 * page's data requests. It swaps in a service-unavailable label when a request fails, then loads
 * the page URL with a language parameter. When the main frame finishes loading, initPage exposes
 * this object to the page's scripts and starts the chart with the last, saved or default chart
 * request. The page then calls onSymbolChanged, which requests data and starts a thread that
 * answers its callback once extractInfo has counted enough symbol responses; later trade records
 * reach the chart through updateChart, and unload disposes the browser once and wakes any waiting
 * callback thread.
 */
package com.taltelin.smn.hourGlass;

import com.taltelin.smn.SMP;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.resource.TLogRecord;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.control.DetachableTab;
import com.taltelin.smn.dock.control.DetachableTabSelectedListener;
import com.taltelin.smn.dock.manager.SavableLayout;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.util.Formatter;
import com.alibaba.fastjson.JSON;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserContext;
import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.BrowserType;
import com.teamdev.jxbrowser.chromium.JSFunction;
import com.teamdev.jxbrowser.chromium.JSObject;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.NetworkService;
import com.teamdev.jxbrowser.chromium.RequestCompletedParams;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.javafx.DefaultNetworkDelegate;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class HourGlass extends JApplet implements IInfoClient, DetachableTabSelectedListener , SavableLayout{

	/**
	 * The browser instance.
	 */
	private Browser browser;
	private DetachableTab detachableTab = null;
	private BrowserContext browserContext;
	/**
	 * Set once by unload under m_pUnloadDoneLock; the callback thread also reads it to stop
	 * waiting.
	 */
	private boolean            m_bUnloadDone;
	private Object             m_pUnloadDoneLock;
	/**
	 * RIC of the symbol now shown; extractInfo ignores packets keyed to any other RIC, and ignores
	 * all packets while this is null.
	 */
	private String         currentRic;
	private int                currentLocale = 0;
	private final String QUERY_SECKEY_NAME = "seckey";
	private String                  bidSpread;
	private String                  askSpread;
	private String                  symbolType;
	/**
	 * One text per locale index 0, 1 and 2, picked with DataBridge.getLocale().
	 */
	private static final String[]   TEXT_SERVICE_UNAVAILABLE = {"Service unavailable", "\u8cc7\u6599\u672a\u80fd\u63d0\u4f9b", "\u8d44\u6599\u672a\u80fd\u63d0\u4f9b"};
	/**
	 * Static, so all instances share these fonts; setLabelFonts refills them on each rescale.
	 */
	private static Font[]           labelFonts = new Font[3];
	private JLabel lblServiceUnavailable;
	/**
	 * Last ratios passed to rescale, reused by the no-argument rescale.
	 */
	private Double                  displayRatioX  = 1.0;
	private Double                  displayRatioY  = 1.0;
	private Object                  m_pGetServerTimeLock;
	private String hourGlassWebUrl;
	/**
	 * Requests whose URL contains this path, as well as the page URL itself, get the key parameter
	 * rewritten.
	 */
	private static String hourGlassWebStockDataUrlPath = "StockData";
	private final Object syncChangeSymbolCallbackObj = new Object();
	/**
	 * True once the current symbol callback has been answered; notifyChangeSymbolCallback stops
	 * counting after that.
	 */
	private boolean isChangeSymbolCallbackCompleted = false;
	/**
	 * Weighted count of symbol responses since the last onSymbolChanged; reaching
	 * symbolInfoResponseThreshold releases the callback thread.
	 */
	private int symbolInfoResponseCount = 0;
	private final int symbolInfoResponseThreshold = 3;
	/**
	 * Set when a request completes with an error, so the next successful request knows to swap the
	 * browser view back in.
	 */
	private boolean isLoadPageError = false;
	/**
	 * currentChartRequest is the latest request from the page; lastChartRequest is copied from it
	 * when the symbol type field arrives, and is what layouts save and a reloaded page restarts
	 * with.
	 */
	private ChartRequest                 currentChartRequest;
	private ChartRequest                 lastChartRequest;
	// when savedLayout exists, to init page with it.
	private String LAYOUT_KEY_CHART_REQUEST = "Hourglass_chart_request";//layout property key of the chart request
	/**
	 * Layout handed in by setLayoutFieldMap; initPage reads it once and then drops it.
	 */
	private Map savedLayoutFieldMap;

	public HourGlass()
	{
		m_bUnloadDone = false;
		m_pUnloadDoneLock = new Object();
		m_pGetServerTimeLock = new Object();
		// Base page URL; getRequestURL adds the language to it and onBeforeURLRequest matches
		// request URLs against it.
		hourGlassWebUrl = SMP.getConfig("jnlp.hourglassURL");
	}

	public void setDetachableTab(DetachableTab detachableTab) {
		this.detachableTab = detachableTab;
	}

	public void init()
	{
		initComponents();
	}

	/**
	 * Registers with DataBridge before building the browser; the network delegate and load
	 * listener are attached before loadPage so the first page load is already covered.
	 */
	public void initComponents() {
		setLabelFonts(1.0);
		DataBridge.setInfoClient(this, getAppId());
		setLayout(new BorderLayout());
		browserContext = WorkbenchManager.createWorkspaceJxBrowserContext(getAppId());
		BrowserPreferences.setChromiumSwitches();
		browser = new Browser(BrowserType.LIGHTWEIGHT, browserContext);
		WorkbenchManager.getBrowsersInstanceVector().add(browser);
		final BrowserView browserView = new BrowserView(browser);
		browserView.setDragAndDropEnabled(false);
		add(browserView, BorderLayout.CENTER);
		browserContext = browser.getContext();
		browser.reloadIgnoringCache();
		final NetworkService ns = browserContext.getNetworkService();
		// The delegate sees every network request made in this browser context.
		ns.setNetworkDelegate(new DefaultNetworkDelegate() {
			@Override
			public void onBeforeURLRequest(BeforeURLRequestParams params) {
				try {
					String url = params.getURL();
					String logUrl = url;
					// Replaces or appends the seckey parameter with DataBridge.SecKey, and logs a
					// copy with the value masked as *** so the key does not reach the log.
					if(url.contains(hourGlassWebUrl) || url.contains(hourGlassWebStockDataUrlPath)) {
						UrlQuery seckeyUrlQuery = new UrlQuery(url);
						url = seckeyUrlQuery.replace(QUERY_SECKEY_NAME, DataBridge.SecKey);
						logUrl = seckeyUrlQuery.replace(QUERY_SECKEY_NAME, "***");
						params.setURL(url);
					}
					writeLog("HourGlass data URL:" + logUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCompleted(final RequestCompletedParams params) {
				// A non-null error code replaces the browser view with the unavailable label;
				// isLoadPageError makes the next successful request restore the view once instead
				// of on every success.
				if(params.getErrorCode() != null) {
					isLoadPageError = true;
					browserView.setVisible(false);
					remove(browserView);
					add(lblServiceUnavailable);
					lblServiceUnavailable.setVisible(true);
					invalidate();
					repaint();
					writeLog("Connect to web server error: , errorCode=" + params.getErrorCode() + ", responseCode=" + params.getResponseCode() + ",url=" + params.getURL());
				} else if (isLoadPageError) {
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

		final HourGlass hourGlass = this;
		browser.addLoadListener(new LoadAdapter() {

			@Override
			public void onFinishLoadingFrame(FinishLoadingEvent event) {
				// Subframe loads are ignored, so initPage runs once per page load, including
				// reloads after a locale change.
				if(event.isMainFrame()) {
					browserView.requestFocus();
					initPage();
				}
			}
		});

		browser.addConsoleListener(e -> {
			writeLog("File: " + e.getSource() + ", Line: " + e.getLineNumber() + ", console log: " + e.getMessage());
		});
		// Created before loadPage so onCompleted can add it as soon as a request fails.
		lblServiceUnavailable = new JLabel(getUnavailableServiceText(), SwingConstants.CENTER);
		lblServiceUnavailable.setFont(getUnavailableServiceLabelFont());
		lblServiceUnavailable.setVisible(false);

		loadPage();
		// Stored after loading so setLocale only reloads when the locale differs from this value.
		currentLocale = DataBridge.getLocale();
	}

	/**
	 * Expects a locale of 0, 1 or 2; other values fall outside the array.
	 */
	private String getUnavailableServiceText() {
		return TEXT_SERVICE_UNAVAILABLE[DataBridge.getLocale()];
	}

	/**
	 * Index order matches the locale index used by getUnavailableServiceLabelFont and the text
	 * array.
	 */
	private void setLabelFonts(double fontRatio) {
		labelFonts[0] = Theme.getFont("Common_productName_EN", fontRatio);
		labelFonts[1] = Theme.getFont("Common_productName_TW", fontRatio);
		labelFonts[2] = Theme.getFont("Common_productName_CN", fontRatio);
	}


	private Font getUnavailableServiceLabelFont() {
		return labelFonts[DataBridge.getLocale()];
	}

	/**
	 * Asks the page to focus its symbol field when the tab is selected, without waiting for a
	 * result.
	 */
	@Override
	public void onSelected() {
		executeAsynchronousJavaScript("focusSymbol();");
	}

	/**
	 * Saves only a request the feed has answered for, as JSON under LAYOUT_KEY_CHART_REQUEST; with
	 * none yet the map is empty.
	 */
	@Override
	public Map getLayoutFieldMap(){
		Map<String, String> propertyMap = new HashMap<String, String>();
		if(lastChartRequest != null) {
			propertyMap.put(LAYOUT_KEY_CHART_REQUEST, JSON.toJSONString(lastChartRequest));
		}
		return  propertyMap;
	}

	@Override
	public void setLayoutFieldMap(Map fieldMap){
		savedLayoutFieldMap = fieldMap;
	}
	/**
	 * A simple helper for operating on a url query.
	 * This class cannot determine whether the value of query is with square
	 * brackets, therefore, if the URL contain more than one same name query
	 * parameter and one of them have square brackets, this class cannot deal.
	 *
	 */
	public class UrlQuery
	{
		private String url;

		public UrlQuery(String url)
		{
			this.url = url;
		}

		/**
		 * Create query parameter. If the url contains a same name query
		 * parameter, create it from the url. Otherwise, create a query
		 * parameter without value. So, this method never returns null.
		 *
		 * @param paraName
		 *            the parameter name
		 * @return query parameter
		 */
		public UrlQueryPara createPara(String paraName)
		{
			UrlQueryPara urlQueryPara = null;
			// Everything after the first '?' is taken as the query; with no '?' the default empty
			// parameter is returned.
			String[] hostQuerySection = url.split("\\?");
			if (hostQuerySection.length > 1)
			{
				String[] paraNameValues = hostQuerySection[1].split("&");
				for (int i = 0; i < paraNameValues.length; i++)
				{
					// A pair without '=' or with an empty value gives length 1 and is skipped; if
					// the name repeats, the last matching pair wins. Example: for
					// ...?a=1&seckey=abc, paraName seckey gives queryStr seckey=abc and value abc.
					String[] nameValuePair = paraNameValues[i].split("=");
					if ((nameValuePair[0] != null)
							&& (nameValuePair.length > 1)
							&& (nameValuePair[0].trim().equals(paraName)))
					{
						urlQueryPara = new UrlQueryPara(paraNameValues[i],
								nameValuePair[0], nameValuePair[1]);
					}
				}
			}
			if (urlQueryPara == null)
			{
				// The default queryStr paraName= lets replace fill an existing empty parameter: in
				// ...?seckey=&x=1 the pair seckey= is skipped above, but url still contains
				// seckey=, so it becomes seckey=NEW.
				urlQueryPara = new UrlQueryPara(paraName + "=", paraName, "");
			}
			return urlQueryPara;
		}

		/**
		 * Replace the value of the query parameter if url contains it.
		 * If the url does not contain the query parameter, the parameter
		 * is appended to the url.
		 *
		 * @param paraName the parameter name. Not NULL
		 * @param newValue the parameter value
		 * @return the original URL if the URL is null or empty. Otherwise,
		 *         the URL with the parameter replaced or appended.
		 */
		public String replace(String paraName, String newValue)
		{
			if (url != null && !url.isEmpty())
			{
				UrlQueryPara queryPara = createPara(paraName);
				if (queryPara != null)
				{
					String newQuery = paraName + "=" + newValue;
					// String.replace swaps every occurrence of the matched pair text. Example:
					// ...?seckey=abc with newValue K gives ...?seckey=K, while ...?x=1 has no
					// seckey= and becomes ...?x=1&seckey=K.
					if (url.contains(queryPara.queryStr))
					{
						return url.replace(queryPara.queryStr, newQuery);
					}
					else
					{
						if (url.contains("?"))
							return url + "&" + paraName + "=" + newValue;
						else
							return url + "?" + paraName + "=" + newValue;
					}
				}
				else
				{
					return url;
				}
			}
			else
			{
				return url;
			}
		}
	}

	/**
	 * Keeps the raw name=value text as queryStr so replace can substitute it verbatim.
	 */
	public class UrlQueryPara
	{
		public String queryStr;
		public String name;
		public String value;

		public UrlQueryPara(String queryStr, String name, String value)
		{
			this.queryStr = queryStr;
			this.name = name;
			this.value = value;
		}
	}

	/**
	 * Runs on each main-frame load. If the page defines HourglassJSApi as an object, this applet
	 * becomes its parent property so the page's scripts can call public methods such as
	 * onSymbolChanged and getServerTime; then initOnParentReady and initChart run.
	 */
	private void initPage(){
		JSValue hourglassJSApi = executeSynchronousJavaScript("HourglassJSApi");
		if(hourglassJSApi != null && hourglassJSApi instanceof JSObject){
			hourglassJSApi.asObject().setProperty("parent", this);
			executeSynchronousJavaScript("initOnParentReady();");
			ChartRequest chartRequest = new ChartRequest();
			chartRequest.symbol = DataBridge.defaultPage;
			chartRequest.spread = "0.05";
			String initialChartRequest = JSON.toJSONString(chartRequest);
			// Priority: a request already confirmed in this session, then a saved layout entry,
			// then the default symbol with spread 0.05; the saved layout is cleared after its one
			// use.
			if(lastChartRequest != null) {
				initialChartRequest = JSON.toJSONString(lastChartRequest);
			} else if(savedLayoutFieldMap != null) {
				String savedChartRequestStr = (String) savedLayoutFieldMap.get(LAYOUT_KEY_CHART_REQUEST);
				if(savedChartRequestStr != null) {
					initialChartRequest = savedChartRequestStr;
				}
				savedLayoutFieldMap = null;
			}
			// initialChartRequest is already JSON text, so encoding it again makes it a quoted,
			// escaped JavaScript string; initChart receives the text, not an object.
			executeSynchronousJavaScript(String.format("initChart(%s);", JSON.toJSONString(initialChartRequest)));
		}
	}

	private void loadPage() {
		browser.loadURL(getRequestURL());
	}

	/**
	 * Called from the page. Null input or a missing or disposed browser returns without calling
	 * callback.
	 */
	public void onSymbolChanged(final String chartRequestJsonStr, final JSFunction callback) {
		if(browser == null || browser.isDisposed() || chartRequestJsonStr == null){
			return ;
		}
		ChartRequest chartRequest = JSON.parseObject(chartRequestJsonStr, ChartRequest.class);
		if(chartRequest != null) {
			currentChartRequest = chartRequest;
			String symbol = currentChartRequest.symbol;
			currentRic = DataBridge.getStockRicnameFromPageNo(symbol);
			String unregSymbol = null;
			// The old symbol is unregistered only when a previous request was confirmed and its
			// symbol differs ignoring case; resending the same symbol unregisters nothing.
			if(lastChartRequest != null && !symbol.equalsIgnoreCase(lastChartRequest.symbol)) {
				unregSymbol = lastChartRequest.symbol;
			}
			// Reset under the lock before requesting, so responses to the new request count from
			// zero.
			synchronized(syncChangeSymbolCallbackObj) {
				isChangeSymbolCallbackCompleted = false;
				symbolInfoResponseCount = 0;
			}
			requestData(unregSymbol, symbol);
			// A new thread answers the callback, so this method returns to the page without
			// blocking.
			new changeSymbolCallbackThread(callback).start();
			if(DataBridge.isDebugMode()) {
				writeLog("onSymbolChanged invoked.");
			}
		}
	}

	/**
	 * Waits for enough symbol responses, then sends getSymbolResponse to the page callback once.
	 */
	public class changeSymbolCallbackThread extends Thread{
		private JSFunction jsCallback;

		public changeSymbolCallbackThread(JSFunction callback){
			this.jsCallback = callback;
		}

		public void run(){
			while (!interrupted() && !isChangeSymbolCallbackCompleted) {
				try {
					synchronized(syncChangeSymbolCallbackObj) {
						// Looping on the condition guards against wakeups before the count is
						// reached; unload sets m_bUnloadDone and notifies, which ends the thread
						// without invoking the callback.
						while (symbolInfoResponseCount < symbolInfoResponseThreshold && !m_bUnloadDone) {
							syncChangeSymbolCallbackObj.wait();
						}
						if (m_bUnloadDone) {
							return;
						}
					}
					String symbolInfo = getSymbolResponse();
					// Invoked outside the lock and asynchronously, with the JSON of the RIC,
					// symbol type and spreads.
					jsCallback.invokeAsync(null, symbolInfo);
					isChangeSymbolCallbackCompleted = true;
				} catch (InterruptedException e) {
					writeLog("changeSymbolCallbackThread error:" + e);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Weights come from extractInfo: 1 for each of the symbol type, bid spread and ask spread
	 * fields, and 3 for a not-found result, so three normal fields or one not-found result reach
	 * the threshold of 3. Once the callback is answered, further responses are not counted.
	 */
	private void notifyChangeSymbolCallback(int symbolInfoIncrement){
		if(!isChangeSymbolCallbackCompleted){
			synchronized(syncChangeSymbolCallbackObj) {
				symbolInfoResponseCount += symbolInfoIncrement;
				if(symbolInfoResponseCount >= symbolInfoResponseThreshold){
					syncChangeSymbolCallbackObj.notifyAll();
				}
			}
		}
	}
	/**
	 * Null fields become empty strings so the page always gets all four keys.
	 */
	public String getSymbolResponse(){
		SymbolResponse symbolResponse = new SymbolResponse();
		symbolResponse.ric = emptyIfNull(currentRic);
		symbolResponse.symbolType = emptyIfNull(symbolType);
		symbolResponse.askSpread = emptyIfNull(askSpread);
		symbolResponse.bidSpread = emptyIfNull(bidSpread);
		return JSON.toJSONString(symbolResponse);
	}

	/**
	 * Called from the page; blocks the calling thread, polling every 100 ms, until AliveLight has
	 * a positive timestamp or the application closes, then passes the update timestamp to callback
	 * once. If the application closes first, callback is not invoked.
	 */
	public void getServerTime(JSFunction callback){
		if(browser == null || browser.isDisposed()){
			return ;
		}
		synchronized (m_pGetServerTimeLock) {
			while (WorkbenchManager.bAppClose == false) {
				if(AliveLight.getCurrentTimestamp() <= 0){
					try {
						writeLog("getServerTime Loop");
						m_pGetServerTimeLock.wait(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				writeLog("getServerTime, timestamp: " + AliveLight.getCurrentTimestamp()
						+ ", year: " + AliveLight.getCurrentYear()
						+ ", month: " + AliveLight.getCurrentMonth()
						+ ", date: " + AliveLight.getCurrentDate()
						+ ", time: " + AliveLight.getCurrentHour() + ":" + AliveLight.getCurrentMin() + ":" + AliveLight.getUpdateSecond()
						);
				callback.invokeAsync(null, AliveLight.getUpdateTimestamp());
				break;
			}
		}
	}

	private String emptyIfNull(String value){
		return value==null?"":value;
	}

	/**
	 * Returns null instead of running when the browser is gone or disposed, which initPage treats
	 * as no page API.
	 */
	private JSValue executeSynchronousJavaScript(String javaScript){
		if(browser == null || browser.isDisposed()){
			return null;
		}
		return browser.executeJavaScriptAndReturnValue(javaScript);
	}

	private void executeAsynchronousJavaScript(String javaScript){
		if(browser != null && !browser.isDisposed()){
			browser.executeJavaScript(javaScript);
		}
	}

	private JSObject newJSObject(){
		JSValue jsvalue = executeSynchronousJavaScript("HourglassJSApi.templateObj = {}; HourglassJSApi.templateObj; HourglassJSApi.templateObj = {};");
		return jsvalue!=null?jsvalue.asObject():null;
	}

	private JSFunction newJSFunction(String functionName){
		JSValue jsvalue = executeSynchronousJavaScript(functionName);
		return jsvalue!=null?jsvalue.asFunction():null;
	}

	/**
	 * Maps locale 0, 1 and 2 to en, tc and sc, and any other value to en. Example: locale 1 and a
	 * base URL without '?' give base?language=tc.
	 */
	private String getRequestURL(){
		String url = this.hourGlassWebUrl;
		int locale = DataBridge.getLocale();
		String languageParam = "language=";
		if(locale == 0 ){
			languageParam += "en";
		} else if(locale == 1 ){
			languageParam += "tc";
		} else if(locale == 2 ){
			languageParam += "sc";
		} else {
			languageParam += "en";
		}
		String urlQuestion = "?";
		if(url.contains(urlQuestion)){
			url += languageParam;
		} else {
			url += (urlQuestion + languageParam);
		}
		writeLog("HourGlass URL:" + url);
		return url;
	}

	/**
	 * Each symbol is converted to a RIC; if conversion throws, the raw symbol is sent instead.
	 * Nothing is sent unless DataBridge reports the data source ready.
	 */
	private void requestData(String unreg, String reg) {
		String UnReg = null;
		String Reg = null;
		try {
			UnReg = DataBridge.getStockRicnameFromPageNo(unreg);
		} catch (Exception e) {
			UnReg = unreg;
		}
		try {
			Reg = DataBridge.getStockRicnameFromPageNo(reg);
		} catch (Exception e) {
			Reg = reg;
		}

		if (DataBridge.checkDSReady()) {
			DataBridge.sendRequest(UnReg, Reg, getAppId());
		}
	}

	@Override
	public int getAppId() {
		// Identifies this client when registering with DataBridge and when sending requests.
		return 99;
	}

	@Override
	public void dsReady(boolean ready) throws Exception {
	}

	@Override
	public void setLocale(int id_Locale) throws Exception {
		// The reload picks up the new language through getRequestURL, which reads
		// DataBridge.getLocale().
		if (currentLocale != id_Locale){
			loadPage();
			currentLocale = id_Locale;
			lblServiceUnavailable.setText(getUnavailableServiceText());
			lblServiceUnavailable.setFont(getUnavailableServiceLabelFont());
		}
	}

	@Override
	public void loadColorScheme() {
	}

	@Override
	public void rescale() {
		rescale(displayRatioX, displayRatioY);
	}

	@Override
	public void rescale(double displayRatioX, double displayRatioY) {
		// Fonts follow the smaller ratio so text fits both ways; for 1.25 and 1.5 the fonts are
		// scaled by 1.25.
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		setLabelFonts(fontRatio);
		// Null before initComponents creates the label.
		if(lblServiceUnavailable != null) {
			lblServiceUnavailable.setFont(getUnavailableServiceLabelFont());
		}
	}

	/**
	 * Prefixes the time and thread name; output goes to standard out only in debug mode.
	 */
	protected static void writeLog(String slog)
	{
		slog = "[" + DataBridge.getFormattedTime() + "]"
				+"["+ Thread.currentThread().getName() + "\t]" + "[HourGlass] " + slog;
		if (DataBridge.debugMode) {
			System.out.println(slog);
		}
	}

	@Override
	public void stop() {
		// When a RIC is set and is neither blank nor starting with '-', it is unregistered by a
		// request with no new symbol, and this client leaves DataBridge.
		if (currentRic != null && !currentRic.trim().isEmpty()
				&& !currentRic.equals(0) && currentRic.charAt(0) != '-')
		{
			DataBridge.sendRequest(DataBridge.getStockRicnameFromPageNo(currentRic), null, getAppId());
			DataBridge.removeInfoClient(HourGlass.this, getAppId());
		}
		// The browser is disposed whether or not a RIC was unregistered.
		unload();
	}

	public void unload() {
		// The flag, checked under the lock, makes every call after the first do nothing.
		synchronized (m_pUnloadDoneLock)
		{
			if (m_bUnloadDone == true)
			{
				return;
			}
			writeLog("unload");

			WorkbenchManager.removeBrowsersInstance(this.browser);
			Browser pBrowser = browser;
			// The field is cleared before dispose, so the null checks in other methods keep them
			// off a browser being disposed.
			browser = null;
			browserContext = null;
			if(pBrowser != null) {
				pBrowser.dispose();
			}
			m_bUnloadDone = true;
			// Wakes a waiting callback thread so it sees m_bUnloadDone and exits.
			synchronized(syncChangeSymbolCallbackObj) {
				syncChangeSymbolCallbackObj.notifyAll();
			}
		}
	}

	/**
	 * Every parsed trade record is appended here as well as sent to the chart.
	 */
	private ArrayList<TLogRecord> tranLogs = new ArrayList<TLogRecord>();
	@Override
	public void extractInfo(byte[] contentbuffer, int sPacketLen)
			throws Exception {
		// Packets are ignored until a symbol has been chosen.
		if (currentRic == null) {
			return;
		}
		// Byte 0 is skipped; the message code is the decimal text from index 1 up to the first
		// byte 44, and the content starts after the next byte 61. Example: if bytes 1 and 2 are
		// the digits 2 and 7 and byte 3 is 44, sMsgType is 27.
		int pos = 1;
		while (pos < sPacketLen) {
			if (contentbuffer[pos] == 44) {
				break;
			}
			pos++;
		}

		String sMsgType = new String(contentbuffer, 1, pos - 1, "ISO-8859-1");
		short iMsgCode = Short.parseShort(sMsgType, 10);
		while (pos < sPacketLen) {
			if (contentbuffer[pos] == 61) {
				break;
			}
			pos++;
		}

		switch (iMsgCode)
		{
		case 2: // update
		{
			String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
			StringTokenizer cToken = new StringTokenizer(content, ",");
			// Content is the RIC, the field id, then a value read between the first '{' and the
			// first '}'; packets for other RICs are ignored.
			if (cToken.hasMoreTokens() && cToken.nextToken().compareTo(currentRic) == 0)
			{
				int fid = Integer.parseInt(cToken.nextToken());
				String value = content.substring(content.indexOf('{') + 1, content.indexOf('}'));
				switch (fid) {
				// Symbol types 1, 2 and 3 count as found and add 1; any other type means no data
				// and adds 3, reaching the threshold at once.
				case 1:
					symbolType = value;
					if(symbolType.equals("1") || symbolType.equals("2") || symbolType.equals("3")) {
						notifyChangeSymbolCallback(1);
					} else {
						// Stock information not found.
						notifyChangeSymbolCallback(3);
					}
					// The request is remembered for layouts and page reloads as soon as the type
					// arrives, found or not.
					lastChartRequest = currentChartRequest;
					break;
				case 307:
					bidSpread = value;
					notifyChangeSymbolCallback(1);
					break;
				case 308:
					askSpread = value;
					notifyChangeSymbolCallback(1);
					break;
				}
			}
			break;
		}
		case 15: {
			// <RIC,Description>\r\n
			String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
			int index = content.indexOf(',');
			// A content whose text before the first comma is the current RIC counts as not found.
			if(index > -1 && content.substring(0, index).compareTo(currentRic) == 0) {
				// Stock information not found.
				notifyChangeSymbolCallback(3);
			}
			break;
		}
		case 27: {
			String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
			StringTokenizer cToken = new StringTokenizer(content, ",");
			if (cToken.hasMoreTokens()) {
				// key
				String ric = cToken.nextToken();
				if (ric.compareTo(currentRic) == 0) {
					int fid = Integer.parseInt(cToken.nextToken());
					// Only the field DataBridge.tranLogMain carries trade records; a value longer
					// than 3 characters loses its first character and its last two before
					// splitting.
					if (fid == DataBridge.tranLogMain) {
						String value = cToken.nextToken();
						if (value != null && value.length() > 3) {
							value = value.substring(1, value.length() - 2);
						}
						if (value != null) {
							StringTokenizer stringtokenizer = new StringTokenizer(value, "\u001e");
							while (stringtokenizer.hasMoreTokens()) {
								try {
									StringTokenizer subTokenizer = new StringTokenizer(stringtokenizer.nextToken(), "\u001f");
									TLogRecord record = new TLogRecord();
									record.seqNo = Integer.parseInt( subTokenizer.nextToken() );
									// time format is hour:min or hour:min:sec
									String time = subTokenizer.nextToken();
									String flag = subTokenizer.nextToken();
									String volume = subTokenizer.nextToken();
									String price = subTokenizer.nextToken();
									// this is snapshot mode
									StringTokenizer timeTK = new StringTokenizer(time, ":");
									// In snapshot mode, the first record whose hour and minute
									// fall within 16 minutes of AliveLight's time stops the loop,
									// so it and all later records are skipped.
									if (DataBridge.snapshot) {
										if (diffTime(timeTK.nextToken(), timeTK.nextToken())) {
											break;
										}
									}
									record.time = time;
									if(timeTK.countTokens() > 1) {
										String hour = timeTK.nextToken();
										String min = timeTK.nextToken();
										// Example: 09:35 gives 935.
										record.intTime = Integer.parseInt(hour) * 100 + Integer.parseInt(min);
										if(timeTK.hasMoreTokens()) {
											String sec = timeTK.nextToken();
											// A seconds part of 255 is cut off, so 09:35:255 is
											// kept as 09:35.
											if(sec.equals("255")) {
												record.time = record.time.substring(0, 5);
											}
										}
									}
									record.flag = flag;
									// Without warrant permission, flags A and B are shown as a
									// blank.
									if (!DataBridge.warrantPower) {
										if (record.flag.equalsIgnoreCase("A")
												|| record.flag.equalsIgnoreCase("B")) {
											record.flag = " ";
										}
									}
									record.volume = volume;
									record.dvolume = new Double(Formatter.getKMBStringValue(volume)).doubleValue();
									record.price = price;
									record.dprice = new Double(price).doubleValue();

									String[] tableString = new String[3];
									tableString[0] = record.time + ' ' + record.flag;
									tableString[1] = Formatter.format4SignificantDigit(record.volume);
									tableString[2] = Formatter.formatPrice(record.price);

									tranLogs.add(record);
									updateChart(record);
								} catch (Exception e) {
									writeLog("Parse R27 error:" + e.getMessage());
									break;
								}
							}
						}
					}
				}
			}
			break;
		}
		}
	}


	/**
	 * Builds today's date from AliveLight's fields, with the month made 0-based for Calendar, and
	 * calls updateChartByArg asynchronously. Strings go through JSON.toJSONString so they arrive
	 * quoted and escaped, while price and seqNo are inserted as raw numbers.
	 */
	private void updateChart(TLogRecord record){
		Calendar c = Calendar.getInstance();
		c.set(AliveLight.getCurrentYear(), AliveLight.getCurrentMonth() - 1, AliveLight.getCurrentDate());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String today = formatter.format(c.getTime());
		String jsAddTransactionLog = String.format("updateChartByArg(%s, %s, %s, %s, %s, %s);",
				JSON.toJSONString(String.valueOf(currentRic)), record.price, JSON.toJSONString(today),
				JSON.toJSONString(String.valueOf(record.time)), record.seqNo, JSON.toJSONString(String.valueOf(record.flag)));
		executeAsynchronousJavaScript(jsAddTransactionLog);
	}

	/**
	 * Both calendars get the same placeholder date, so the difference comes from hour and minute.
	 * Returns true when AliveLight's time minus the record's is under 16 minutes (960000 ms),
	 * which includes any record later than AliveLight. Example: record 10:00 and AliveLight 10:10
	 * give 600000 ms, so true; record 09:40 gives 1800000 ms, so false.
	 */
	private boolean diffTime(String hour, String min) {
		int hh = Integer.parseInt(hour);
		int mm = Integer.parseInt(min);
		Calendar inputCal = Calendar.getInstance();
		inputCal.set(0, 0, 0, hh, mm);
		Calendar aliveCal = Calendar.getInstance();
		aliveCal.set(0, 0, 0, Integer.parseInt(AliveLight.CurrentHour), Integer.parseInt(AliveLight.CurrentMin));
		final long timeLimit = 16 * 60000;
		long diff = aliveCal.getTime().getTime() - inputCal.getTime().getTime();
		if (diff < timeLimit) {
			if (DataBridge.debugMode)
				writeLog("data: " + hh + " : " + mm + "    aliveLight: " + Integer.parseInt(AliveLight.CurrentHour)
						+ " : " + Integer.parseInt(AliveLight.CurrentMin) + "        diff: " + diff + "   ,  breaking");
			return true;
		} else {
			return false;
		}
	}
}
