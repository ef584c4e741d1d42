/*
 * Hosts a TradingView chart page inside an embedded Chromium browser and acts as its data feed.
 * After the page loads, this object is exposed to JavaScript as smn_jsapi.parent, and the page
 * calls its public methods with JavaScript callbacks that are answered asynchronously. Symbol data
 * comes from ChartDataLogic objects shared per symbol, reference-counted, and given back on a
 * single Timer thread after a cache delay. Saved layouts and templates reach the page through a
 * custom https handler for reads and deletes, while saves are captured from POST bodies by a
 * network delegate, both backed by WorkbenchManager. The constructor builds the browser, init()
 * then loads the page, and unload() tears down the browser, timer and data objects exactly once.
 */
package com.taltelin.smn.newCharts;

import com.taltelin.g2smp.common.Constants;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.gui.lastPageManager.LastPageManager;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import com.taltelin.smn.util.SMNUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teamdev.jxbrowser.chromium.BeforeURLRequestParams;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserContext;
import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.BrowserType;
import com.teamdev.jxbrowser.chromium.BytesData;
import com.teamdev.jxbrowser.chromium.FormData;
import com.teamdev.jxbrowser.chromium.JSArray;
import com.teamdev.jxbrowser.chromium.JSFunction;
import com.teamdev.jxbrowser.chromium.JSObject;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.MultipartFormData;
import com.teamdev.jxbrowser.chromium.NetworkService;
import com.teamdev.jxbrowser.chromium.ProtocolService;
import com.teamdev.jxbrowser.chromium.TextData;
import com.teamdev.jxbrowser.chromium.URLResponse;
import com.teamdev.jxbrowser.chromium.UploadData;
import com.teamdev.jxbrowser.chromium.UploadDataType;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.javafx.DefaultNetworkDelegate;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

/**
 * Swing panel whose public methods form the page's data-feed API. It is also the IChartDataParent
 * that ChartDataLogic objects use for resources, chart type and job scheduling.
 */
public class TradingViewCharts extends AbstractAFEApplet implements ActionListener, KeyListener, ChartDataLogic.IChartDataParent {
	private static final long	serialVersionUID	= 8959163877206453369L;	

	/**
	 * URL fragments that separate layout requests (/charts?) from template requests
	 * (/study_templates?). The parameter names mark a request for one item, whose value is the
	 * text after the parameter name.
	 */
	public static final String chartRequestPara = "/charts?";
	public static final String templateRequestPara = "/study_templates?";
	public static final String strLayoutPara = "chart=";
	public static final String strTemplatePara = "template=";
	/**
	 * Resolutions reported to the page in onReady and in every resolved symbol: minute counts as
	 * numbers, then day, week and month.
	 */
	public static final String SUPPORTED_RESOLUTIONS[] = { "1", "5", "10", "15", "30", "D", "W", "M" };

	/**
	 * Search filter codes. ALL matches every item, and OTHERS matches items that ChartLogic counts
	 * as neither stock nor warrant. The codes 1 and 2 are compared directly with a stock list
	 * item's type.
	 */
	public static final int SYMBOL_SEARCH_TYPE_ALL = -1;
	public static final int SYMBOL_SEARCH_TYPE_OTHERS = -2;
	/**
	 * Maps a filter code to one label per language, indexed by iCurrentLanguage (0 English, 1
	 * Traditional, 2 Simplified, as the constructor notes). onReady reads entries by key, so the
	 * TreeMap ordering does not decide the order the page shows.
	 */
	public static final Map<Integer, String[]> SUPPORTED_SYMBOL_TYPES = new TreeMap<Integer, String[]>();
	static {
		SUPPORTED_SYMBOL_TYPES.put(SYMBOL_SEARCH_TYPE_ALL, new String[] { "All", "所有", "所有" });
		SUPPORTED_SYMBOL_TYPES.put(1, new String[] { "Stock", "股票", "股票" });
		SUPPORTED_SYMBOL_TYPES.put(2, new String[] { "Warrant", "窩輪", "窝轮" });
		SUPPORTED_SYMBOL_TYPES.put(SYMBOL_SEARCH_TYPE_OTHERS, new String[] { "Others", "其他", "其他" });
	}

	/**
	 * A minimum move of 1 over a price scale of 1000 gives the page a tick of 1/1000, so prices
	 * show three decimals.
	 */
	private static final int SYMBOL_MINMOV = 1;
	private static final int SYMBOL_PRICESCALE = 1000;
	/**
	 * Delay in milliseconds before a released ChartDataLogic reference is counted down, so a
	 * symbol requested again within 30 seconds reuses its cached object.
	 */
	private static final long SYMBOL_CACHE_TIMEOUT = 30000;
	/**
	 * Session given to the single-space placeholder symbol, which has no ChartDataLogic of its
	 * own.
	 */
	private static final String DEFAULT_SESSION = ChartDataLogic.getDefaultSession();
	
	private String tradingViewURL;
	private boolean m_bUnloadDone; 
	private Object m_pUnloadDoneLock;
	private String defaultPage;
	private ChartLogic chartLogic;
	private int iCurrentLanguage;
	private String[] indexInArray;
	private Object m_pChartDataMapLock;
	/**
	 * Shared data objects keyed by symbol. Every access holds m_pChartDataMapLock, because both
	 * page calls and the timer thread touch this map.
	 */
	private Map<String, ChartDataLogic> m_mapChartDataLogic;
	/**
	 * Single background thread for delayed releases and for jobs submitted by ChartDataLogic. Once
	 * unload() cancels it, new schedules throw IllegalStateException, which the callers swallow.
	 */
	private Timer m_timerDelayExecute;
	/**
	 * FIFO queue drained on the timer thread, so sequential jobs run in the order they were
	 * submitted.
	 */
	private ConcurrentLinkedQueue<Runnable> m_quePendingTasksInSequential;
	/**
	 * Maps a subscriber UID to the data object it holds a reference on, so unsubscribeBars can
	 * give back that exact reference.
	 */
	private Map<String, ChartDataLogic> m_mapSubscribeChartData;	
	private Browser browser;
	private BrowserContext browserContext;
	/**
	 * Chart type passed to ChartLogic for code lookup, descriptions and index lists.
	 */
	private int chartType = 3;
	/**
	 * Guards the saving flag, both layout strings and m_bChartReady, which the page's calls and
	 * the thread saving the layout share.
	 */
	private Object m_pLayoutLock;
	/**
	 * True from the moment a save is requested until saveLayout hands the layout back.
	 */
	private boolean m_bIsSavingLayout;
	private String m_strLayoutToSave;
	/**
	 * Layout waiting for the page to fetch it; an empty string means nothing is pending.
	 */
	private String m_strLayoutToLoad;
	private boolean m_bChartReady;
	private Object m_pGetServerTimeLock; // getServerTime waits on this until the server time is ready
	
	/**
	 * Builds the panel in a fixed order: resources and properties first, then the browser and its
	 * handlers, then any saved layout. That layout is only stored, because the chart is not ready
	 * yet; the page itself loads in init().
	 */
	public TradingViewCharts() {
		long l1 = System.currentTimeMillis();
		m_timerDelayExecute = new Timer("TradingView");
		m_quePendingTasksInSequential = new ConcurrentLinkedQueue<Runnable>();
		iCurrentLanguage = WorkbenchManager.id_Locale; // English, Traditional, Simplified
		//Load resource bundle
		{
			chartLogic = new ChartLogic();
			m_pChartDataMapLock = new Object();
			m_mapChartDataLogic = new HashMap<String, ChartDataLogic>();
			m_mapSubscribeChartData = new HashMap<String, ChartDataLogic>();
			chartLogic.loadResources(iCurrentLanguage);
		}
		m_pLayoutLock = new Object();
		m_bIsSavingLayout = false;
		m_bChartReady = false;
		m_strLayoutToLoad = "";
		m_bUnloadDone = false;
		m_pUnloadDoneLock = new Object();
		m_pGetServerTimeLock = new Object();
		loadSetting(chartType);
		initComponents();
		long l2 = System.currentTimeMillis();
		// Elapsed time is logged in whole seconds by integer division, so anything under 1000 ms
		// logs as 0.
		if(DataBridge.debugMode)
			writeLog("Time Spend On Init TradingView: " + ((l2 - l1) / 1000));
		loadLayoutFromSavedProperties();
	}
	
	/**
	 * Initialises the default page of this applet.
	 */
	@Override
	public void init() {
		// The default page must be set before loading, because the page reads it through
		// getDefaultSymbol.
		this.defaultPage = getInitialPageNo(true, 93, DataBridge.defaultPage);
		browser.loadURL(tradingViewURL); // Load HTML file
	}
	
	//Create the field map used to save the layout
	@Override
	public Map getLayoutFieldMap() {
		// Builds the map from the last page recorded for application 93, which resolveSymbol
		// updates for every symbol that resolves.
		String lastPageNo = LastPageManager.getInstance().getAppLastPage(93);
		return createLayoutFieldMap(lastPageNo);
	}	
	
	/*
	 * Load display setting
	 */
	private void loadSetting(int type) {
		//load .properties
		loadPropertiesFiles();
	}
	
	/**
	 * Load .properties
	 */
	private void loadPropertiesFiles(){
		chartLogic.loadPropertiesFiles();
	}

	/*
	 * Handle GUI
	 */	
	private void initComponents() { 
		setLayout(new BorderLayout());
		// Switches are set before the Browser is created so that they apply to it. They turn off
		// same-origin checks and let file URLs read other files.
		BrowserPreferences.setChromiumSwitches("--disable-web-security", "--allow-file-access-from-files");
		browser = new Browser(BrowserType.LIGHTWEIGHT, WorkbenchManager.getJxBrowserContext());
		browser.addDisposeListener((e) -> {
			writeLog("JxBrowser Disposed.");
		});
		// Registered with WorkbenchManager; unload() removes it again before disposing it.
		WorkbenchManager.getBrowsersInstanceVector().add(browser);
		BrowserView browserView = new BrowserView(browser);
		browserView.setDragAndDropEnabled(false);
		add(browserView, BorderLayout.CENTER);
		browserContext = browser.getContext();
		// Add ProtocolHandler to handle protocol request
		ProtocolService protocolService = browserContext.getProtocolService();
		// Serves jar: URLs, which getResource returns for packaged files. It reads the whole
		// resource in 4096-byte chunks until read returns -1, then sets a MIME type chosen from
		// the extension. Any failure returns null.
		protocolService.setProtocolHandler("jar", (urlRequest) -> {
			try {
				writeLog("Request Received (JAR): " + urlRequest.getURL() + ", Method: " + urlRequest.getMethod());
				URLResponse response = new URLResponse();
				URL path = new URL(urlRequest.getURL());
				InputStream is = path.openStream();
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				byte[] data = new byte[4096];
				int iRead = 0;
				while ((iRead = is.read(data)) != -1) {
					os.write(data, 0, iRead);
				}
				response.setData(os.toByteArray());
				response.getHeaders().setHeader("Content-Type", getMimeType(path.toString()));
				response.getHeaders().setHeader("Access-Control-Allow-Origin", "*");
				return response;
			} catch (Exception e) {
			}
			return null;
		});
		// Answers the page's layout and template storage requests locally with JSON. Saves arrive
		// as POSTs and are handled by the network delegate below, so a POST here gets an empty
		// JSON object.
		protocolService.setProtocolHandler("https", (urlRequest) -> { 
			String strURL = urlRequest.getURL();
			String strRequestMethod = urlRequest.getMethod();
			writeLog("Request Received (HTTPS): " + strURL + ", Method: " + strRequestMethod);
			JSONObject jsonObject = new JSONObject();
			String strActionPara;
			if (strURL.contains(chartRequestPara)) { //Layout
				// Layout rows are read by column: 0 name, 1 symbol, 2 resolution, 3 id, 4
				// timestamp, 6 content.
				String[][] layout = WorkbenchManager.getInstance().loadTradeViewLayout();
				strActionPara = strLayoutPara;
				if (strRequestMethod.equals("GET")) {
					jsonObject.put("status", "ok");
					if (strURL.contains(strActionPara)) {
						for (int i = 0; i < layout.length; i++) {
							// The id is the text after chart=, e.g. /charts?client=a&chart=12
							// gives 12. When no row matches, the reply is status ok with no data.
							String id = strURL.split(strActionPara)[1];
							writeLog("LOAD CHART ID: " + id);
							if (id.equalsIgnoreCase(layout[i][3])) { //layout[i][3] == id
								JSONObject temp = new JSONObject();
								temp.put("content", layout[i][6]);
								temp.put("timestamp", layout[i][4]);
								temp.put("id", layout[i][3]);
								temp.put("name", layout[i][0]);
								jsonObject.put("data", temp);
								break;
							}
						}
					} else {
						// Without an id, the reply lists every saved layout's metadata but not its
						// content.
						JSONArray jsonArray = new JSONArray();
						for (int i = 0; i < layout.length; i++) {
							JSONObject temp = new JSONObject();
							temp.put("timestamp", layout[i][4]);
							temp.put("symbol", layout[i][1]);
							temp.put("resolution", layout[i][2]);
							temp.put("id", layout[i][3]);
							temp.put("name", layout[i][0]);
							jsonArray.add(temp);
						}
						jsonObject.put("data", jsonArray);
					}
				} else if (strRequestMethod.equals("DELETE")) {
					if (strURL.contains(strActionPara)) {
						String id = strURL.split(strActionPara)[1];
						writeLog("DELETE CHART ID: " + id);
						WorkbenchManager.getInstance().removeTradeViewLayout(id);
						jsonObject.put("status", "ok");
					} else {
						jsonObject.put("status", "error");
					}
				}
			} else if (strURL.contains(templateRequestPara)) {
				String[] template = WorkbenchManager.getInstance().loadTradeViewTemplate();
				strActionPara = strTemplatePara;
				if (strRequestMethod.equals("GET")) {
					jsonObject.put("status", "ok");
					if (strURL.contains(strActionPara)) {
						for (int i = 0; i < template.length; i++) {
							// Template names arrive URL-encoded, e.g. My%20Template decodes to My
							// Template. If decoding throws, only %20 is turned into a space.
							String name = strURL.split(strActionPara)[1];
							try {
								name = URLDecoder.decode(name, StandardCharsets.UTF_8.name());
							} catch (Exception e) {
								name = name.replace("%20", " ");
							}
							writeLog("LOAD TEMPLATE ID: " + name);
							if (name.equalsIgnoreCase(template[i])) { //template[i] == name
								JSONObject temp = new JSONObject();
								// Content is loaded by name from WorkbenchManager, not taken from
								// the name list.
								temp.put("content", WorkbenchManager.getInstance().loadTradeViewTemplate(name));
								temp.put("name", template[i]);
								jsonObject.put("data", temp);
								break;
							}
						}
					} else {
						JSONArray jsonArray = new JSONArray();
						for (int i = 0; i < template.length; i++) {
							JSONObject temp = new JSONObject();
							temp.put("name", template[i]);
							jsonArray.add(temp);
						}
						jsonObject.put("data", jsonArray);
					}
				} else if (strRequestMethod.equals("DELETE")) {
					if (strURL.contains(strActionPara)) {
						String name = strURL.split(strActionPara)[1];
						try {
							name = URLDecoder.decode(name, StandardCharsets.UTF_8.name());
						} catch (Exception e) {
							name = name.replace("%20", " ");
						}
						writeLog("DELETE TEMPLATE ID: " + name);
						WorkbenchManager.getInstance().removeTradeViewTemplate(name);
						jsonObject.put("status", "ok");
					} else {
						jsonObject.put("status", "error");
					}
				}
			}
			writeLog("JsonObject: " + jsonObject.toJSONString());
			URLResponse response = new URLResponse();
			// Every reply, including the empty object for unhandled methods, is UTF-8 JSON with a
			// wildcard CORS header, so the page can read it.
			response.getHeaders().setHeader("Content-Type", "application/json;charset=utf-8");
			response.getHeaders().setHeader("Access-Control-Allow-Origin", "*");
			response.setData(jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8));
			return response;
		});
		
		// Add NetworkDelegate to listen for network requests
		NetworkService networkService = browserContext.getNetworkService();
		// Sees every request before it is sent. For form-encoded POSTs to the layout or template
		// URL, it saves the first value of each field through WorkbenchManager while the request
		// passes.
		networkService.setNetworkDelegate(new DefaultNetworkDelegate() {
		    @Override
		    public void onBeforeURLRequest(BeforeURLRequestParams params) {
				if (browser == null || browser.isDisposed()) {
					// Avoid error during shutting down app
					return;
				}
		    	try {
					// Requests for the charting library files themselves are not logged.
					if (!params.getURL().contains("charting_library")) {
						writeLog("Request Sent : " + params.getURL() + ", Method: " + params.getMethod());
					}
					// Detect save protocol and perform required task
			        if ("POST".equals(params.getMethod())) {
			        	UploadData uploadData = params.getUploadData();
			        	UploadDataType dataType = uploadData.getType();
			        	if (dataType == UploadDataType.FORM_URL_ENCODED) {
			        		FormData data = (FormData) uploadData;
			        		// A form with no keys cannot be read as a save, so it is only logged.
			        		if (data.getPairKeys().size() != 0) {
			        			if (params.getURL().contains(chartRequestPara)) { //Layout
									String name = data.getPairValues("name").get(0);
									String content = data.getPairValues("content").get(0);
									String symbol = data.getPairValues("symbol").get(0);
									String resolution = data.getPairValues("resolution").get(0);
									writeLog("SAVE CHART: name: " + name + ", content: " + content + ", symbol: " + symbol + ", resolution: " + resolution);
									WorkbenchManager.getInstance().saveTradeViewLayout(name, content, symbol, resolution);
								}
				        		if (params.getURL().contains(templateRequestPara)) { //Template
									String name = data.getPairValues("name").get(0);
									String content = data.getPairValues("content").get(0);
									writeLog("SAVE TEMPLATE: name: " + name + ", content: " + content);
									WorkbenchManager.getInstance().saveTradeViewTemplate(name, content);
								}
			        		} else {
			        			writeLog("Error! Cannot save layout! Please check save protocol");
			        		}
			        	} else if (dataType == UploadDataType.MULTIPART_FORM_DATA) { // Not support
			        		MultipartFormData data = (MultipartFormData) uploadData;
			        		writeLog("data.getFileKeys(): " + data.getFileKeys());
			        	}  else if (dataType == UploadDataType.PLAIN_TEXT) { // Not support
			        		TextData data = (TextData) uploadData;
			        		writeLog("data.getText(): " + data.getText());
			        	}  else if (dataType == UploadDataType.BYTES) { // Not support
			        		BytesData data = (BytesData) uploadData;
			        		writeLog("data.toString(): " + data.toString());
			        	}
			            // The same upload data is set back, so the request body is sent unchanged.
			            params.setUploadData(uploadData);
			        }
				} catch (Exception e) {
					writeLog("Error during template/layout saving. Please check save protocol");
					e.printStackTrace();
				}
		    }
		});

		// Add LoadListener to onLoad event
		URL url = getClass().getResource("tradingview/resource/index.html");
		writeLog("HTML5 path: " + url.toString());
		TradingViewCharts chartObj = this;
		// When the main frame finishes loading, the page gets this object as smn_jsapi.parent
		// before startChart() runs, which every page call into Java depends on. The listener fires
		// again each time setLang reloads the page.
		browser.addLoadListener(new LoadAdapter() {
			  @Override
			  public void onFinishLoadingFrame(FinishLoadingEvent event) {
			    if (event.isMainFrame()) {
			      JSValue smn_jsapi = executeSynchronousJavaScript("smn_jsapi");
			      if (smn_jsapi != null) {
			    	  smn_jsapi.asObject().setProperty("parent", chartObj);
			    	  executeSynchronousJavaScript("startChart();");
			      }
			    }
			  }
		});
		

		// Add ConsoleListener to debug console
		browser.addConsoleListener(event -> {
			writeLog("File: " + event.getSource() + ", Line: " + event.getLineNumber() + ", Error: " + event.getMessage());
		});
		tradingViewURL = url.toString(); // loaded by init(), once defaultPage, which the page asks for, is set
	}

	/**
	 * Chooses a Content-Type from the file extension, e.g. app.js gives text/javascript. Anything
	 * unrecognised is served as text/html.
	 */
	private static String getMimeType(String path) {
		if (path.endsWith(".html") || path.endsWith(".htm")) return "text/html";
		else if (path.endsWith(".css")) return "text/css";
		else if (path.endsWith(".js")) return "text/javascript";
		// there're more mime types available
		else
			return "text/html";
	}

	
	public void changePage(final String strPage) {
		//not used in tradingview charts
	}

	/**
	 * A numeric market code such as "1" is converted through SMNUtil.getMarketCode. A non-numeric
	 * one is kept, and null or empty (both fail to parse) falls back to HKG. The page then gets a
	 * call like setPage("HKG:700").
	 */
	public void setPage(String strMktCode, String pageNo){
		try {
			int mktCode = Integer.parseInt(strMktCode);
			strMktCode = SMNUtil.getMarketCode(mktCode);
		} catch (NumberFormatException nfe) {
			// value is string already
			if ( strMktCode==null || strMktCode.length() == 0)
				strMktCode = "HKG";
		}
		writeLog("set Page: " + strMktCode + ":" + pageNo);
		executeAsynchronousJavaScript("setPage(\"" + strMktCode + ":" + pageNo + "\");");
	}
	
	public String getTestString() {
		return "Special Testing Content";
	}
	
	public void printTestString(final String strTestString) {
		writeLog("" + strTestString);
	}	
	@Override
	public void keyTyped(KeyEvent keyevent) {
	}

	public void lostFocus() {
	}	
	
	/**
	 * Maps the language index to the page's locale code: 1 gives zh_TW, 2 gives zh, and any other
	 * value gives en.
	 */
	public String getTradingViewLocale() {
		String strRet = "en";
		switch(iCurrentLanguage) {
		case 1:
			strRet = "zh_TW";
			break;
		case 2:
			strRet = "zh";
			break;
		}
		return strRet;
	}
	//Create a new object in the JavaScript context
	private JSObject newJSObject() {
		JSValue jsvalue = executeSynchronousJavaScript("smn_jsapi.templateObj = {}; smn_jsapi.templateObj; smn_jsapi.templateObj = {};");
		return jsvalue != null ? (JSObject)jsvalue.asObject() : null;
	}
	//Create a new array in the JavaScript context
	private JSArray newJSArray() {
		JSValue jsvalue = executeSynchronousJavaScript("smn_jsapi.templateArray = []; smn_jsapi.templateArray; smn_jsapi.templateArray = [];");
		return jsvalue != null ? jsvalue.asArray() : null;
	}
	//Get an undefined value from the JavaScript context
	private JSValue newJSUndefined() {
		// Used where the page expects undefined rather than null.
		return executeSynchronousJavaScript("smn_jsapi.templateUndefined = undefined; smn_jsapi.templateUndefined; smn_jsapi.templateUndefined = undefined;");
	}
	//Copy a Java array into a new JavaScript array
	private <T> JSArray toJSArray(T[] arr) {
		JSArray arrRet = newJSArray();
		for(int i = 0; i < arr.length; i++) {
			arrRet.set(i, arr[i]);
		}
		return arrRet;
	}
	
	/**
	 * Strips one leading space only: " 700" gives "700", but "  700" keeps one space. Empty input
	 * is returned as is.
	 */
	private String removeFirstSpace(String strInput) {
		if (strInput.length() > 0 && strInput.charAt(0) == ' ') {
			return strInput.substring(1);
		}
		return strInput;
	}
	
	/**
	 * Drops an exchange prefix up to the first colon: HKG:700 gives 700, and HKG: gives an empty
	 * string. Input without a colon is returned unchanged.
	 */
	private String removeExchangeInformation(String strSymbol) {
		int iIndexOfColumn = strSymbol.indexOf(':');
		if (iIndexOfColumn != -1) {
			if (iIndexOfColumn == (strSymbol.length() - 1)) {
				return "";
			}
			return strSymbol.substring(iIndexOfColumn + 1);
		}
		return strSymbol;
	}
	
	/*
	 * Handle Javascript API Begin
	 */
	public String getDefaultSymbol() {
		// An empty default page becomes a single space, which resolveSymbol, getBars and
		// subscribeBars treat as a placeholder with no data.
		if(defaultPage.equals("")) return " ";
		else return defaultPage;
	}
	
	/**
	 * Returns the shared data object for a symbol, or null if ChartLogic has no request code for
	 * it. A first request creates the object; later requests call addRef on the cached one. Every
	 * caller must later give its reference back through handleDeleteChartDataLogic.
	 */
	private ChartDataLogic handleCreateChartDataLogic(String strSymbol) {
		// Check for invalid symbol and get the code used for the request
		String strPageForRequest = chartLogic.getStockCodeForRequest(strSymbol, chartType);
		if (strPageForRequest == null) {
			writeLog("Invalid item [" + strSymbol + "]");
			return null;
		}
		ChartDataLogic pDataLogic = null;
		// Lookup and creation happen under the map lock, so two requests for the same symbol
		// cannot create two objects.
		synchronized(m_pChartDataMapLock) {
			pDataLogic = m_mapChartDataLogic.get(strSymbol);
			if (pDataLogic == null) {
				//Create new ChartDataLogic
				pDataLogic = new ChartDataLogic(strSymbol, strPageForRequest, this);
				m_mapChartDataLogic.put(strSymbol, pDataLogic);
			} else {
				// Increase reference count
				pDataLogic.addRef();
			}
		}
		return pDataLogic;
	}
	
	/**
	 * Gives back one reference after SYMBOL_CACHE_TIMEOUT rather than at once. E.g. a getBars that
	 * finishes at t=0 releases at t=30 s, and a request for the same symbol in between still finds
	 * the object in the map. After unload() cancels the timer, scheduling throws and the release
	 * is skipped, since unload() has already released everything.
	 */
	private void handleDeleteChartDataLogic(ChartDataLogic pDataLogic) {
		try {
			m_timerDelayExecute.schedule(new TimerTask() {
				@Override
				public void run() {
					synchronized(m_pChartDataMapLock) {
						// Decrease reference count
						int iRef = pDataLogic.release();
						if (iRef <= 0) {
							// No more reference after countdown SYMBOL_CACHE_TIMEOUT
							String strPage = pDataLogic.getPage();
							// The entry is removed only if it is still this exact object, so a
							// newer object stored under the same key is left alone.
							ChartDataLogic pInMap = m_mapChartDataLogic.get(strPage);
							if (pInMap == pDataLogic) {
								m_mapChartDataLogic.remove(strPage);
							}
						}
					}
				}
			}, SYMBOL_CACHE_TIMEOUT);
		} catch (java.lang.IllegalStateException e) {}
	}
	
	/**
	 * Sends the page its configuration: no exchanges, four type filters in the fixed order All,
	 * Stock, Warrant, Others with labels in the current language, the supported resolutions, and
	 * server-time support.
	 */
	public void onReady(JSFunction callback){
		if (browser == null || browser.isDisposed()) {
			return;
		}
		JSObject objRet = newJSObject();		
		objRet.setProperty("exchanges", newJSArray());

		JSArray arrSymbolTypes = newJSArray();
		JSObject objAllTypes = newJSObject();
		objAllTypes.setProperty("name", SUPPORTED_SYMBOL_TYPES.get(SYMBOL_SEARCH_TYPE_ALL)[iCurrentLanguage]);
		objAllTypes.setProperty("value", String.valueOf(SYMBOL_SEARCH_TYPE_ALL));
		arrSymbolTypes.set(0, objAllTypes);
		JSObject objStockType = newJSObject();
		objStockType.setProperty("name", SUPPORTED_SYMBOL_TYPES.get(1)[iCurrentLanguage]);
		objStockType.setProperty("value", String.valueOf(1));
		arrSymbolTypes.set(1, objStockType);
		JSObject objWarrantType = newJSObject();
		objWarrantType.setProperty("name", SUPPORTED_SYMBOL_TYPES.get(2)[iCurrentLanguage]);
		objWarrantType.setProperty("value", String.valueOf(2));
		arrSymbolTypes.set(2, objWarrantType);
		JSObject objOtherType = newJSObject();
		objOtherType.setProperty("name", SUPPORTED_SYMBOL_TYPES.get(SYMBOL_SEARCH_TYPE_OTHERS)[iCurrentLanguage]);
		objOtherType.setProperty("value", String.valueOf(SYMBOL_SEARCH_TYPE_OTHERS));
		arrSymbolTypes.set(3, objOtherType);

		objRet.setProperty("symbols_types", arrSymbolTypes);

		objRet.setProperty("supported_resolutions", toJSArray(SUPPORTED_RESOLUTIONS));
		objRet.setProperty("supports_time", Boolean.valueOf(true));

		callback.invokeAsync(null, objRet);
	}
	
	/**
	 * Fetches the stock list asynchronously, then builds at most 100 results, stock codes first
	 * and then index names. Matching is a case-sensitive substring test after one leading space is
	 * removed from the input.
	 */
	public void searchSymbols(String userInput, String exchange, String symbolType, JSFunction onResultReadyCallback){
		if (browser == null || browser.isDisposed()) {
			return;
		}
		writeLog(String.format("TradingView JSAPI: searchSymbols(userInput:%s, exchange, symbolType:%s, onResultReadyCallback)", userInput, symbolType));
		chartLogic.getStockList((bSuccess, listStockCode) -> {
			JSArray arrRet;
			int iSymbolType = SYMBOL_SEARCH_TYPE_ALL;
			int i = 0;
			try {
				// A type that does not parse as an integer, e.g. "abc", searches all types.
				iSymbolType = Integer.parseInt(symbolType);
			} catch (Exception ex) {} //ignore the ex, using default value
			
			String strModifiedUserInput = removeFirstSpace(userInput);
			arrRet = newJSArray();
			// Limit result to maximum of 100
			
			if (bSuccess && listStockCode != null) {
				// Get input from stock code
				for (ChartLogic.StockListItem item : listStockCode) {
					if (i >= 100) break;
					// A stock item passes when the filter is All, when it equals the item's type,
					// or when it is Others and ChartLogic counts the item as neither stock nor
					// warrant.
					if (iSymbolType == SYMBOL_SEARCH_TYPE_ALL || iSymbolType == item.iStockType 
					|| (iSymbolType == SYMBOL_SEARCH_TYPE_OTHERS && !(ChartLogic.isStock(item.iStockType) || ChartLogic.isWarrant(item.iStockType)))) {
						if (item.strStockCode.contains(strModifiedUserInput)) {
							JSObject singleResult = newJSObject();
							singleResult.setProperty("symbol", item.strStockCode);
							singleResult.setProperty("full_name", item.strStockCode);
							singleResult.setProperty("description", item.arrName[iCurrentLanguage]);
							singleResult.setProperty("exchange", "");
							singleResult.setProperty("ticker", item.strStockCode);
							singleResult.setProperty("type", "");
							arrRet.set(i++, singleResult); // max 100
						}
					}
				}
			}
			// Get input from index
			indexInArray = chartLogic.getIndicesInArray(chartType);			
			for (String strItem : indexInArray) {
				if (i >= 100) break;
				if (iSymbolType == SYMBOL_SEARCH_TYPE_ALL || iSymbolType == SYMBOL_SEARCH_TYPE_OTHERS)
					if (strItem.contains(strModifiedUserInput)) {
						JSObject singleResult = newJSObject();
						singleResult.setProperty("symbol", strItem);
						singleResult.setProperty("full_name", strItem);
						singleResult.setProperty("description", chartLogic.getResourceBundle().getString(strItem));
						singleResult.setProperty("exchange", "");
						singleResult.setProperty("ticker", strItem);
						singleResult.setProperty("type", "");
						arrRet.set(i++, singleResult);
					}
			}
			// The callback is always invoked; if the list fetch failed, it gets only the matching
			// indices.
			onResultReadyCallback.invokeAsync(null, arrRet);
		});
	}
	
	/**
	 * Turns the page's symbol name into symbol info. The prefix up to a colon is dropped first. A
	 * single-space name gets fixed placeholder info in Hong Kong time; any other name waits for
	 * its ChartDataLogic to report whether the symbol is valid.
	 */
	public void resolveSymbol(String symbolName, JSFunction onSymbolResolvedCallback, JSFunction onResolveErrorCallback){
		if (browser == null || browser.isDisposed()) {
			return;
		}
		writeLog(String.format("TradingView JSAPI: resolveSymbol(symbolName:%s, onSymbolResolvedCallback, onResolveErrorCallback)", symbolName));
		String strModifiedSymbolName = removeExchangeInformation(symbolName);
		if (strModifiedSymbolName.equals(" ")) {
			JSObject symbolInfo = newJSObject();
			symbolInfo.setProperty("name", " ");
			symbolInfo.setProperty("ticker", " ");
			symbolInfo.setProperty("description", "-");
			symbolInfo.setProperty("type", "-");
			symbolInfo.setProperty("exchange", "-");
			symbolInfo.setProperty("timezone", "Asia/Hong_Kong");
			
			symbolInfo.setProperty("format", "price");
			symbolInfo.setProperty("minmov", Integer.valueOf(SYMBOL_MINMOV));
			symbolInfo.setProperty("pricescale", Integer.valueOf(SYMBOL_PRICESCALE));			
			symbolInfo.setProperty("currency_code", "-");
	
			symbolInfo.setProperty("fractional", Boolean.valueOf(false));
			symbolInfo.setProperty("has_intraday", Boolean.valueOf(true));
			symbolInfo.setProperty("has_daily", Boolean.valueOf(true));
			symbolInfo.setProperty("has_weekly_and_monthly", Boolean.valueOf(true));
			symbolInfo.setProperty("supported_resolutions", toJSArray(SUPPORTED_RESOLUTIONS));
			symbolInfo.setProperty("session", DEFAULT_SESSION);
			
			onSymbolResolvedCallback.invokeAsync(null, symbolInfo);
			return;
		}
		// The leading space is removed only after the placeholder check, so " " reaches that
		// branch intact.
		strModifiedSymbolName = removeFirstSpace(strModifiedSymbolName);
		// This reference is given back inside the callback, after either outcome.
		ChartDataLogic pDataLogic = handleCreateChartDataLogic(strModifiedSymbolName);
		if (pDataLogic == null) {
			writeLog("Invalid item [" + strModifiedSymbolName + "] on input");
			onResolveErrorCallback.invokeAsync(null, "Invalid item [" + strModifiedSymbolName + "] on input");
			return;
		}
		String strModifiedSymbolNameFinal = strModifiedSymbolName;
		pDataLogic.submitOnSymbolResolvedCallback(() -> {
			if (!pDataLogic.isSymbolValid()) {
				writeLog("Invalid symbol [" + strModifiedSymbolNameFinal + "] on return");
				onResolveErrorCallback.invokeAsync(null, "Invalid symbol [" + strModifiedSymbolNameFinal + "] on return");
			} else {
				writeLog("Symbol resolved, strModifiedSymbolNameFinal: " + strModifiedSymbolNameFinal);
				// Only a valid symbol is stored as the last page for application 93, which
				// getLayoutFieldMap later reads.
				LastPageManager.getInstance().setAppLastPage(93, strModifiedSymbolNameFinal);
				JSObject symbolInfo = newJSObject();
				symbolInfo.setProperty("name", strModifiedSymbolNameFinal);
				symbolInfo.setProperty("ticker", strModifiedSymbolNameFinal);
				symbolInfo.setProperty("description", chartLogic.getDescription(pDataLogic.getPage(),pDataLogic.getNameFromStreaming(iCurrentLanguage),chartType));
				symbolInfo.setProperty("type", pDataLogic.getType(iCurrentLanguage));
				symbolInfo.setProperty("exchange", pDataLogic.getMarket(iCurrentLanguage));
				symbolInfo.setProperty("timezone", pDataLogic.getTimezone());
				
				symbolInfo.setProperty("format", "price");
				symbolInfo.setProperty("minmov", Integer.valueOf(SYMBOL_MINMOV));
				symbolInfo.setProperty("pricescale", Integer.valueOf(SYMBOL_PRICESCALE));			
				symbolInfo.setProperty("currency_code", pDataLogic.getCurrencyCode());

				symbolInfo.setProperty("fractional", Boolean.valueOf(false));
				symbolInfo.setProperty("has_intraday", Boolean.valueOf(true));
				symbolInfo.setProperty("has_daily", Boolean.valueOf(true));
				symbolInfo.setProperty("has_weekly_and_monthly", Boolean.valueOf(true));
				symbolInfo.setProperty("supported_resolutions", toJSArray(SUPPORTED_RESOLUTIONS));
				symbolInfo.setProperty("session", pDataLogic.getSession());
				
				onSymbolResolvedCallback.invokeAsync(null, symbolInfo);
			}

			handleDeleteChartDataLogic(pDataLogic);
		});
	}
	
	/**
	 * Requests bars at this resolution from the shared data object and returns those with from <=
	 * time <= to. On the first request, bars later than to are kept as well.
	 */
	public void getBars(JSObject symbolInfo, String resolution, long from, long to, JSFunction onHistoryCallback, JSFunction onErrorCallback, boolean firstDataRequest){
		if (browser == null || browser.isDisposed()) {
			return;
		}
		writeLog(String.format("TradingView JSAPI: getBars(symbolInfo, resolution:%s, from:%s, to:%s, onHistoryCallback, onErrorCallback, firstDataRequest:%s)", resolution, long2FormattedDate(from), long2FormattedDate(to), firstDataRequest));
		if (symbolInfo.getProperty("ticker").getStringValue().equals(" ")) {
			JSArray emptyBarData = newJSArray();
			JSObject metaInfo = newJSObject();
			metaInfo.setProperty("noData", Boolean.valueOf(true));
			onHistoryCallback.invokeAsync(null, emptyBarData, metaInfo);
			return;
		}
		String strSymbol = symbolInfo.getProperty("ticker").getStringValue();
		ChartDataLogic pDataLogic = handleCreateChartDataLogic(strSymbol);
		if (pDataLogic == null) {
			writeLog("Invalid item [" + strSymbol + "] on getBars");
			onErrorCallback.invokeAsync(null, "Invalid item [" + strSymbol + "] on getBars");
			return;
		}

		pDataLogic.requestChartData((lstBars, bError, bCancel) -> {
			// A cancelled request answers neither callback; only an error calls onErrorCallback.
			if (bError || bCancel) {
				if (bError)
					onErrorCallback.invokeAsync(null, "Error for item [" + strSymbol + "] on getBars");
			} else {
				JSArray arrResult = newJSArray();
				int iNextIdx = 0;
				boolean bNextTimeSet = false;
				long lNextTime = 0;
				for (ChartDataLogic.ChartDataBar pBar : lstBars) {
					// An out-of-range bar sets lNextTime only if no in-range bar came after the
					// last one that set it, so lNextTime holds the first out-of-range time after
					// the last returned bar. E.g. from=100, to=200, not a first request, bars at
					// 250 and 300: nothing is returned, lNextTime is 250, and since 250 > to the
					// page gets noData with nextTime 250.
					if (pBar.lTime < from || (pBar.lTime > to && !firstDataRequest)) {
						if (!bNextTimeSet) {
							bNextTimeSet = true;
							lNextTime = pBar.lTime;
						}
					} else {
						bNextTimeSet = false;
						JSObject objBar = newJSObject();
						objBar.setProperty("time", Long.valueOf(pBar.lTime));
						objBar.setProperty("open", Double.valueOf(pBar.dbOpen));
						objBar.setProperty("high", Double.valueOf(pBar.dbHigh));
						objBar.setProperty("low", Double.valueOf(pBar.dbLow));
						objBar.setProperty("close", Double.valueOf(pBar.dbClose));
						objBar.setProperty("volume", Double.valueOf(pBar.dbVolume));
						arrResult.set(iNextIdx++, objBar);
					}
				}
				if (iNextIdx <= 0) {
					arrResult = newJSArray(); // Upper layer requires empty array if not data is returned 
					JSObject metaInfo = newJSObject();
					metaInfo.setProperty("noData", Boolean.valueOf(true));
					if (bNextTimeSet && !firstDataRequest && lNextTime > to){
			        	metaInfo.setProperty("nextTime",Long.valueOf(lNextTime));
			        }
					onHistoryCallback.invokeAsync(null, arrResult, metaInfo);
				} else {
					JSObject metaInfo = newJSObject();
					metaInfo.setProperty("noData", Boolean.valueOf(false));
					onHistoryCallback.invokeAsync(null, arrResult, metaInfo);
				}
			}
			// The reference taken above is given back on every outcome, including cancel.
			handleDeleteChartDataLogic(pDataLogic);
		}, resolution);
	}
	
	/**
	 * Registers a realtime listener under subscriberUID. Each update becomes a bar object, or a
	 * reset-cache call when the data object asks for one. The reference taken here is held until
	 * unsubscribeBars runs for the same UID.
	 */
	public void subscribeBars(JSObject symbolInfo, String resolution, JSFunction onRealtimeCallback, String subscriberUID, JSFunction onResetCacheNeededCallback){
		if (browser == null || browser.isDisposed()) {
			return;
		}
		writeLog(String.format("TradingView JSAPI: subscribeBars(symbolInfo, resolution:%s, onRealtimeCallback, subscriberUID:%s, onResetCacheNeededCallback)", resolution, subscriberUID));
		String strSymbol = symbolInfo.getProperty("ticker").getStringValue();
		if (strSymbol.equals(" ")) {
			//do nothing for empty symbol
			return;
		}
		ChartDataLogic pDataLogic = handleCreateChartDataLogic(strSymbol);
		if (pDataLogic == null) {
			writeLog("Invalid item [" + strSymbol + "] on subscribeBars");
			return;
		}
		pDataLogic.subscribeChartData(subscriberUID, resolution, (bResetCache, pBar) -> {
			if (bResetCache) {
				onResetCacheNeededCallback.invokeAsync(null);
			} else {
				JSObject objBar = newJSObject();
				objBar.setProperty("time", Long.valueOf(pBar.lTime));
				objBar.setProperty("open", Double.valueOf(pBar.dbOpen));
				objBar.setProperty("high", Double.valueOf(pBar.dbHigh));
				objBar.setProperty("low", Double.valueOf(pBar.dbLow));
				objBar.setProperty("close", Double.valueOf(pBar.dbClose));
				objBar.setProperty("volume", Double.valueOf(pBar.dbVolume));
				onRealtimeCallback.invokeAsync(null, objBar);
			}
		});
		m_mapSubscribeChartData.put(subscriberUID, pDataLogic);
	}
	
	/**
	 * Stops the listener and gives back the reference taken in subscribeBars; an unknown UID is
	 * ignored.
	 */
	public void unsubscribeBars(String subscriberUID){
		if (browser == null || browser.isDisposed()) {
			return;
		}
		writeLog(String.format("TradingView JSAPI: unsubscribeBars(subscriberUID:%s)", subscriberUID));		
		ChartDataLogic pDataLogic = m_mapSubscribeChartData.get(subscriberUID);
		if (pDataLogic != null) {
			m_mapSubscribeChartData.remove(subscriberUID);
			pDataLogic.unsubscribeChartData(subscriberUID);
			handleDeleteChartDataLogic(pDataLogic);
			writeLog(String.format("In unsubscribeBars(): UnReg subscriberUID:%s if no request until countdown:%sms", subscriberUID, SYMBOL_CACHE_TIMEOUT));
		}
	}
	
	public void getServerTime(JSFunction callback){
		if (browser == null || browser.isDisposed()) {
			return;
		}
		writeLog("TradingView JSAPI: getServerTime(callback)");
		// Wait until the server time is ready
		synchronized (m_pGetServerTimeLock) {
			while(true) {
				if (WorkbenchManager.bAppClose) {
					// Stop waiting once the application is closing
					return;
				}
				if (AliveLight.getCurrentTimestamp() <= 0) {
					try {
						writeLog("getServerTime Loop");
						m_pGetServerTimeLock.wait(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
			}
			writeLog("getServerTime, timestamp: " + AliveLight.getCurrentTimestamp() + ", time: " + AliveLight.getCurrentHour() + ":" + AliveLight.getCurrentMin() + ":" + AliveLight.getUpdateSecond());
			callback.invokeAsync(null, (AliveLight.getCurrentTimestamp() / 1000));
		}
	}
	
	//Receive the saved chart layout
	public void saveLayout(String strLayout){
		// Clearing the flag here is what ends the polling loop in getTradingViewLayoutForSaving. A
		// call when no save is pending just leaves the layout in m_strLayoutToSave.
		writeLog("Saving Layout!");
		synchronized(m_pLayoutLock) {
			m_bIsSavingLayout = false;
			m_strLayoutToSave = strLayout;
		}
	}
	
	//Load existing chart layout
	public void loadTradingViewLayout(String strLayout){
		// Stores the layout for the page to fetch. If the chart is already ready, the page is told
		// at once to load it; otherwise it stays pending until the page calls
		// getTradingViewLayout. A newer call before the fetch replaces the older layout. The
		// script runs outside the lock.
		boolean bLoadLayoutNow = false;
		synchronized(m_pLayoutLock) {
			m_strLayoutToLoad = strLayout;
			bLoadLayoutNow = m_bChartReady;
		}
		if (bLoadLayoutNow) {
			executeAsynchronousJavaScript("loadWidgetLayout();");
		}
	}
	
	//JavaScript context call this first to obtain layout content to load, this is a sync call
	public String getTradingViewLayout() {
		// Hands over the pending layout once: the field is reset to empty, so a second call
		// returns an empty string.
		String strLayout = null;
		synchronized(m_pLayoutLock) {
			strLayout = m_strLayoutToLoad;
			m_strLayoutToLoad = "";
		}
		return strLayout;
	}
	
	//Notify chartLoaded state to TradingViewCharts object
	public void setChartReady() {
		synchronized(m_pLayoutLock) {
			m_bChartReady = true;
		}
	}
	
	// Always returns undefined
	public JSValue calculateHistoryDepth(String res, String resBack, String intervalBack) {
		return newJSUndefined();
	}
	
	//Mark the chart as not ready
	public void resetChartReady() {
		synchronized(m_pLayoutLock) {
			m_bChartReady = false;
		}
	}
	
	//Set language back to java context
	public void setLang(int id) {
		// Switching language reloads the page. Readiness is reset first so the restored layout is
		// only stored, not run against the old page. The current layout is then saved from the
		// still-loaded page, which can block for up to a second, restored as pending, and the page
		// reloaded. Passing the current id does nothing.
		if (iCurrentLanguage != id) {
			iCurrentLanguage = id;
			chartLogic.loadResources(iCurrentLanguage);
			resetChartReady();
			DataBridge.setTvLayout(getTradingViewLayoutForSaving()); // Save Layout before close
			loadLayoutFromSavedProperties();
			browser.loadURL(tradingViewURL);
		}
	}
	
	//Get current setting language
	public int getLang() {
		return iCurrentLanguage;
	}
	
	//Unload js object and container
	public void unload() {
		// Runs once; later calls return at once. The timer is cancelled before the data objects
		// are released, so no further delayed release touches the cleared map. The browser field
		// is set to null before dispose, so the page-facing methods and script helpers return
		// early from then on.
		synchronized(m_pUnloadDoneLock) {
			if (m_bUnloadDone) {
				return;
			}
			writeLog("unload");
			m_timerDelayExecute.cancel();
			synchronized(m_pChartDataMapLock) {
				for (HashMap.Entry<String, ChartDataLogic> rEntry : m_mapChartDataLogic.entrySet()) {
					rEntry.getValue().releaseAll();
				}
				m_mapChartDataLogic.clear();
			}
			WorkbenchManager.removeBrowsersInstance(browser);
			Browser pBrowser = browser;
			browser = null;
			browserContext = null; //Force browser and browserContext to unload
			if (pBrowser != null) {
				pBrowser.dispose();
			}
			chartLogic.unload();
			m_bUnloadDone = true;
		}
	}
	
	//Get chart layout save to java context
	public String getTradingViewLayoutForSaving() {
		// Asks the page to save, then busy-waits for up to one second (10^9 ns) for saveLayout to
		// clear the flag. It returns the layout, or an empty string on timeout. With no live
		// browser, no script runs and the full second passes before the empty result.
		long lTime;
		long lTime2;
		boolean bLayoutSaved = false;
		String strFinalLayout = null;
		synchronized(m_pLayoutLock) {
			m_bIsSavingLayout = true;
		}
		executeAsynchronousJavaScript("saveLayout();");
		lTime = System.nanoTime();
		do { // Poll for up to one second
			synchronized(m_pLayoutLock) {
				if (!m_bIsSavingLayout) {
					//Layout save is done
					strFinalLayout = m_strLayoutToSave;
					m_strLayoutToSave = null;
					bLayoutSaved = true; 
					break;
				}
			}
			lTime2 = System.nanoTime(); // Get time spent
		} while((lTime2 - lTime) < 1000000000);
		
		if (bLayoutSaved) { // we get the successfully save signal
			return strFinalLayout;
		}
		return "";
	}
	/*
	 * Handle Javascript API End
	 */

	// Useless methods
	@Override
	public void actionPerformed(ActionEvent actionevent) {
	}
	public void setRatio(final double dRatio) {
	}
	
	@Override
	public void keyPressed(KeyEvent keyevent) {
	}

	@Override
	public void keyReleased(KeyEvent keyevent) {
	}


	@Override
	public ChartLogic getChartLogic() {
		return chartLogic;
	}

	@Override
	public int getType() {
		return chartType;
	}

	@Override
	public void scheduleJobOnParent(Runnable e, long lDelay) {
		// Runs e on the timer thread after lDelay ms. Exceptions are caught inside the task
		// because an uncaught one would end the Timer's thread and stop every later job.
		// Scheduling after unload() has cancelled the timer is ignored.
		try {
			m_timerDelayExecute.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						e.run();
					} catch (Exception e2) {
						if (!(e2 instanceof IllegalStateException)) {
							e2.printStackTrace();
						} else {
							writeLog("Stream is already closed, may due to App Closed / Change Color Theme / etc : " + e2.getMessage());
						}
					}
				}
			}, lDelay);
		} catch (java.lang.IllegalStateException ex) {}
	}
	
	private void runAllPendingSequentialJobOnThis() {
		Runnable e = null;
		// Drains the queue in FIFO order on the timer thread, and stops once the application is
		// closing, leaving the rest queued.
		while((e = m_quePendingTasksInSequential.poll()) != null && !WorkbenchManager.bAppClose) {
			e.run();
		}
	}

	@Override
	public void submitSequentialJobOnParent(Runnable e) {
		// Queues e and schedules a drain with no delay. The Timer runs tasks one at a time, so
		// jobs never overlap and run in submission order. A drain may find the queue already
		// emptied by an earlier drain and do nothing.
		m_quePendingTasksInSequential.add(e);
		scheduleJobOnParent(() -> {
			runAllPendingSequentialJobOnThis();
		}, 0);
	}
	
	@Override
	public void stop() {
		// The layout is saved before unload() disposes the browser, because saving needs the page.
		DataBridge.setTvLayout(getTradingViewLayoutForSaving());
		unload();
	}
	
	public void loadLayoutFromSavedProperties() {
		// Does nothing when DataBridge holds no layout.
		if(DataBridge.hasTvLayout())
			loadTradingViewLayout(DataBridge.getTvLayout());
	}
	
	public String getVersion() {
		return DataBridge.ver;
	}
	
	/**
	 * Prints the log line to standard output in debug mode.
	 */
	protected static void writeLog(String slog) {
		// The message is always formatted with time and thread name but printed only in debug
		// mode.
		slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][TradingViewCharts] " + slog;
		if(DataBridge.debugMode) {
			System.out.println(slog);
		}
	}	
	
	private JSValue executeSynchronousJavaScript(String javaScript) {
		if(browser == null || browser.isDisposed()){
			return null;
		}
		// Waits for the script's value; returns null when the browser is null or disposed.
		return browser.executeJavaScriptAndReturnValue(javaScript);
	}
	
	private void executeAsynchronousJavaScript(String javaScript) {
		if(browser == null || browser.isDisposed()){
			return;
		}
		// Queues the script without waiting for it, and skips it silently without a live browser.
		browser.executeJavaScript(javaScript);
	}
	
	public static String long2FormattedDate(long t) {
		// Treats t as milliseconds since the epoch and formats it with the shared query format;
		// used to log the getBars range.
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT"));
		c.setTimeInMillis(t);
		return Constants.QUERY_DATE_TIME_FORMAT.format(c.getTime());
	}
	
	public void showStatus(){
		// Logs every cached data object with its status. Each $ in a status becomes a new,
		// deeper-indented line.
		writeLog("Variables: \n" 
			+ "\tm_mapChartDataLogic:\n\t\t" + m_mapChartDataLogic.entrySet().stream()
			.map(entry -> entry.getKey() + "," + ((entry.getValue() != null) ? entry.getValue().showStatus().replace("$", "\n\t\t\t") : "Null"))
			.collect(Collectors.joining("\n\t\t"))
		);
	}
}
