/*
 * Hosts one stock or warrant quote view. It builds its panels in init, subscribes to the page
 * through DataBridge, and routes each streamed message from extractInfo into pageInfo and into the
 * components that show it. A page change goes through changePage, which resets pageInfo and
 * aSharesPageInfo in place and sends an (old, new) request. The R14 full image that follows is
 * split by decodeMsgBodyAndLoadData into fid groups, stored, and drawn by reloadData. A paired
 * A-share page, looked up by the typed page number plus ".HK", is kept alongside in
 * aSharesPageInfo with its own decoders. Search-history state is shared by changePage, reloadData
 * and the error path, and is guarded by lockObj.
 */
package com.taltelin.smn.singleStockWarrantPower;

import applethost.AppletHost;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.DropDownPane;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.ImageButton;
import com.taltelin.smn.common.gui.LimitAlertHandling;
import com.taltelin.smn.common.gui.PageCellBlinkerThread;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.gui.lastPageManager.LastPageManager;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.common.interFace.TenQueueDisplay;
import com.taltelin.smn.common.layout.DSWPTLayout;
import com.taltelin.smn.common.layout.LayoutProfile;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.common.layout.SSMLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.control.DetachableTab;
import com.taltelin.smn.dock.listener.FontSizeListener;
import com.taltelin.smn.dock.view.AFEApplet;
import com.taltelin.smn.lp.LPPanel;
import com.taltelin.smn.limitalert.LimitAlertDialogMouseAdapter;
import com.taltelin.smn.limitalert.LimitAlertLight;
import com.taltelin.smn.multipleView.doubleStockWarrantPower.WarrantTypeInfoWarrantPower1;
import com.taltelin.smn.multipleView.doubleStockWarrantPower.WarrantTypeInfoWarrantPower2;
import com.taltelin.smn.singleStock.ASharesStockSummary;
import com.taltelin.smn.singleStock.Intraday30DaysChart;
import com.taltelin.smn.singleStock.OrderQueue;
import com.taltelin.smn.singleStock.SEHKText;
import com.taltelin.smn.singleStock.TickChartPresenter;
import com.taltelin.smn.singleStock.TransactionLog;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.singleStock.dataObjects.WarrantLink;








import com.taltelin.smn.sitecontentcontrol.SiteContentControl;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javafx.application.Platform;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import netscape.javascript.JSObject;

/**
 * Applet for one stock or warrant in the upper or lower half of a double-stock view. The two
 * halves share their PageInfo through DataBridge, so one can copy the other's data when both show
 * the same page.
 */
public class SingleStockWarrantPower extends AFEApplet implements PageDisplay,IInfoClient,IBlinkPage,MouseListener,FocusListener,LimitAlertHandling,PageInputBoxInterface,TenQueueDisplay {
	// Workspace Name
	public static final String workspaceName = "SingleStockWarrantPower_";
	// Constant for Layout
	public static final int allWidth = 202;
	/**
	 * Both heights are 16. init builds the fund flow panel with fundFlowHeight_Stock whatever the
	 * page type.
	 */
	public static final int fundFlowHeight_Stock = 16;
	public static final int fundFlowHeight_Warrant = 16;
	public static final int numOfChart_Stock = 9; // total number of chart (stock)
	public static final int numOfChart_Warrant = 10; // total number of chart (warrant)
	public static int numOfTickChart = 4;
	/**
	 * Boxed ratios kept from the last rescale(x, y) call. rescale() reuses them and getFontRatio
	 * reports them. Both start at 1.0, so a rescale before any sizing uses the base sizes.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;
	/**
	 * Weights for successive numbers after a positive broker-queue value: total = n0 + n1 * 10000
	 * + n2 * 100000000.
	 */
	private static final int iMultiple[] = { 1, 10000, 100000000 }; // OSN
	// request the input focus when the first data arrives
	private boolean firstReceiveData = true;
	/**
	 * Record types this view accepts; fid 1 with any other type moves the page elsewhere.
	 */
	private static final String[] REC_TYPE = DataBridge.StockRelatedREC_TYPE;
	/**
	 * Record types accepted for the paired A-share page. In parseFidDataFromByteArray_AH a
	 * mismatch only leaves fid 1 unstored; there is no page move and no restore, unlike the main
	 * list.
	 */
	private static final String[] REC_TYPE_AShares = DataBridge.AStockRelatedREC_TYPE;

	// --------------------------------------------------------------------------------
	// For dropDownPane1
	public static final int mtcPos = 0;
	public static final int hsi_hsif_Pos = 1;
	public static final int hsiPos = 2;
	public static final int hsifPos = 3;
	public static final int bsPos = 4;
	public static final int ffPos = 5;
	public static final int aShares1Pos = 6;
	public static final int aShares2Pos = 7;
	public static final int ahChartPos = 8;
	/**
	 * Equals the index where reloadData inserts the OMV item. init first adds eleven items at
	 * indexes 0 to 10: the five-minute chart, the 30-day fund flow chart, the five tick chart
	 * rows, B/S, the two A-share summaries and the A/H chart. OMV therefore goes at the end.
	 */
	public static final int omvPos = 11;

	// For UserSearchHistory update on MyStock
	private boolean bPendingAddToSearchHistory = false;
	/**
	 * Raised only inside the error handler's Swing task, while it writes the last good page into
	 * the input box. While it is set, changePage does not queue that page for the search history.
	 */
	private boolean bTempDisableAddToSearchHistory = false;
	/**
	 * The RIC queued by changePage and waiting for its first reloadData.
	 * updateToRecentUserSearchHistory records it only when it equals the page being reloaded, then
	 * clears it.
	 */
	private String strPendingSearchHistoryRic = null;
	/**
	 * Created at the start of init. Every block that touches the three search-history fields
	 * synchronizes on it, and synchronizing on null throws, so none of them may run before init.
	 */
	private Object lockObj = null;
	
	// --------------------------------------------------------------------------------
	// Follow code are store string for localize
	// --------------------------------------------------------------------------------
	private String[] menuItems;	
	/**
	 * Indexed like the rows of tickChart_ShortName. Entry 0 is replaced by the current RIC in
	 * reloadData.
	 */
	private String[] ricType = { "", ".HSI&HSIc1", ".HSI", "HSIc1", "HSIc1-AHFT" };
	/**
	 * Locale-major (one full menu per language) for setMenu. tickChart_ShortName below is
	 * item-major, one row of three languages per item, for addItem and matching.
	 */
	private static final String[][] tickChartShortName = {
			                              { "1 min", "HSI/F",  "HSI", "HSIF(am/pm)",  "HSIF(AHFT)"  }, // English
            		                      { "1\u5206\u9418", "\u6052/\u671f", "\u6052\u6307", "\u671f\u6307(\u65e9/\u5348\u5e02)",  "\u671f\u6307(\u591c\u671f)" }, // Traditional Chinese
            		                      { "1\u5206\u949f", "\u6052/\u671f", "\u6052\u6307", "\u671f\u6307(\u65e9/\u5348\u5e02)",  "\u671f\u6307(\u591c\u671f)" } }; // Simplified Chinese
	// Tick Chart label
	private static final String[][] tickChart_ShortName = {
		                                  { "1 min", "1\u5206\u9418", "1\u5206\u949f" }, // English, Traditional Chinese, Simplified Chinese
		                                  { "HSI/F", "\u6052/\u671f", "\u6052/\u671f" }, // English, Traditional Chinese, Simplified Chinese
		                                  { "HSI", "\u6052\u6307", "\u6052\u6307" }, // English, Traditional Chinese, Simplified Chinese
		                                  { "HSIF(am/pm)", "\u671f\u6307(\u65e9/\u5348\u5e02)",  "\u671f\u6307(\u65e9/\u5348\u5e02)"  }, // English, Traditional Chinese, Simplified Chinese
		                                  { "HSIF(AHFT)", "\u671f\u6307(\u591c\u671f)",  "\u671f\u6307(\u591c\u671f)"  } }; // English, Traditional Chinese, Simplified Chinese
	
	/**
	 * These label arrays are indexed by locale. init hands each whole array to addItem, and
	 * setLocale gives some charts their entry [locale] as a one-item menu.
	 */
	private static final String[] OMVShortName = { "OMV", "\u8857\u8ca8\u91cf", "\u8857\u8d27\u91cf" }; // English, Traditional Chinese, Simplified Chinese
	private static final String[] BS_ShortName = { "B/S", "\u6210\u4ea4\u5716", "\u6210\u4ea4\u56fe" }; // English, Traditional Chinese, Simplified Chinese
	private static final String[] FF_ShortName = { "30D Fund Flow", "30\u5929\u8cc7\u91d1\u6d41\u5411", "30\u5929\u8d44\u91d1\u6d41\u5411" }; //English, Traditional Chinese, Simplified Chinese
	private static final String[] fiveMinsFFChart_ShortName = { "5min Fund Flow", "5\u5206\u9418\u8cc7\u91d1\u6d41\u5411", "5\u5206\u949f\u8d44\u91d1\u6d41\u5411" }; // English, Traditional Chinese, Simplified Chinese
	private static final String[] aShares1_ShortName = { "A Sh1", "A\u80a11", "A\u80a11" }; // English, Traditional Chinese, Simplified Chinese
	private static final String[] aShares2_ShortName = { "A Sh2", "A\u80a12", "A\u80a12" }; // English, Traditional Chinese, Simplified Chinese
	private static final String[] ahChart_ShortName = { "A/H 30D", "A/H30\u5929", "A/H30\u5929" }; // English, Traditional Chinese, Simplified Chinese

	private Font tickChartLabelFont_EN, tickChartLabelFont_TW, tickChartLabelFont_CN;

	// --------------------------------------------------------------------------------
	
	// Constant for Component
	private Font pageInputBoxFont;
	/**
	 * Index 0 is English, 1 traditional Chinese, 2 simplified Chinese, as with locale.
	 */
	private Font stockName_Font[] = new Font[3];
	private Font SEHKTextFont;
	/**
	 * The page number as typed, such as "5". pageInfo.PageNo holds the RIC made from it. This
	 * value drives the tab text, stockNumber, both last-page records and the ".HK" key of the A/H
	 * lookup.
	 */
	private String currentPageNo;
	/**
	 * The page init opens with: set by init(String), otherwise the last page stored for this app
	 * id, otherwise "1".
	 */
	private String firstPageNo;
	/** True while the fonts are locked: the view keeps its size and its tab scrolls instead. */
	public boolean lockFontBoolean = false;
	/** Font size offset set by the enlarge and reduce keys, saved with the layout. */
	public int quotationFontOffset = DataBridge.fontOffset;
	/**
	 * The content pane size captured by lockFont, or null while unlocked. getLockedSize falls back
	 * to the present size.
	 */
	private Dimension lockedSize;
	private PreviousTranLogPanel previousTranLog;			// The 20 latest buy and sell trades, swapped with the broker queue and chart
	private SingleStockNewLayoutFunctionKeys functionKeys;	// Layout 1 / 2, enlarge, reduce and lock fonts, under the summary

	private LimitAlertDialogMouseAdapter ladAdapter;

	// Follow is display on application
	// ------------------------------------------------------------------------------------------------------------------
	public PageInputBox pageInputBox;				// Input Page of Stock
	public StockNameWarrantPower stockNameEng;				// Display stock name (Eng)
	public StockNameWarrantPower stockNameChi;				// Display stock name (Chi)
	public JLabel stockNumber;							// Display stock number like ".HSI", "5", "165"...

	private DetachableTab detachableTab = null;	// The tab holding this view; its text follows the page
	private LPPanel lpPanel;						// Liquidity providers of the page, shown while LP display is on
	private StockSummaryWarrantPower stockSummary;				// Display the stock or warrant summary
	private FlagsAreaWarrantPower flagsAreaEng;					// Display different icon according to market and status
	private FlagsAreaWarrantPower flagsAreaChi;					// Display different icon (same like above)
	private OrderQueue orderQueue;						// Display Bid Ask Queue Information
	private FundFlowWarrantPower fundFlow;								// Display fundflow of stock
	private BuySellStrength buySellStrength;			// Display (Buy - Sell) Strength
	private TransactionLog transLog;					// Display the record of transaction
	private SEHKText sehkText;							// Display the requesting time....
	private WarrantLinksRacingWarrantPower stockLinks;			// Display the related link
	private TickChartPresenter tickChart1;
	private MTC30Days2 mtc30Days2;
	private WarrantTypeInfoWarrantPower1 warrantTypeInfo1;
	private WarrantTypeInfoWarrantPower2 warrantTypeInfo2;
	private BS_MTC30Days bs_mtc30Days;
	private BS_BrkDwnChart bs_BrkDwnChart;
	private FFChart ffChart;
	private FFChart_5Mins fiveMinsFFChart;
	private ASharesStockSummary aShares1;
	private ASharesStockSummary aShares2;
	private Intraday30DaysChart ahChart;
	private ItemListener itemListener;
    /**
     * Only one of these two buttons is in rightButtomPanel at a time. mousePressed removes the
     * pressed one and adds the other in the same grid cell.
     */
    private ImageButton chartButton;
    private ImageButton brokerQButton;

	/**
	 * Static, so every instance sees the same button. It is null until an instance creates it.
	 */
	private static CellLabel ticketSwapButton;
    private boolean ticketIsVisible = false; // indicates if corresponding trading ticket is visible
	@SuppressWarnings("unused")
    private String ticketURL;
	// ------------------------------------------------------------------------------------------------------------------
	public BrokerQueueWarrantPower brokerQueue;
	/**
	 * Created once in init and only reset in place by changePage. Components are handed this same
	 * object on every reload, so it is never replaced.
	 */
	private PageInfo pageInfo;	// PageInfo that store specific stock information
	/**
	 * Its PageNo is the paired A-share RIC set by changePage, which is null when the page has no
	 * pair in AHStockNoHash. The A-share branches of codes 2, 7, 9, 14 and 19 in extractInfo first
	 * check that PageNo is not null.
	 */
	private PageInfo aSharesPageInfo;
	/**
	 * Set only when a ticket button or right menu is wanted; setLocale and mousePressed call eval
	 * on it.
	 */
	private JSObject window;
	/**
	 * Reused for several adds, with its fields changed in between. GridBagLayout copies the
	 * constraints on each add, so earlier components keep the values they were added with.
	 */
	private GridBagConstraints gridBagConstraints;
	private boolean priceCapture;

	// For layout management
	private JPanel codeNamePanel;
	private JPanel stockSummaryPanel;
	private JPanel middlePanel;
	private JPanel leftInPanel;
	private JPanel leftPanel;
	private JPanel rightPanel;
	private JPanel rightChartWarrantInfoPanel;
	private JPanel rightButtomPanel;
	private JPanel rightTopPanel;
	private JPanel bsPanel;
	private JPanel omvPanel;
	
	// For dropDownPane1
	private DropDownPane dropDownPane1;

	/**
	 * 0 is English, 1 traditional Chinese and 2 simplified Chinese. setLocale indexes the label
	 * arrays with it directly, so it must be one of those three.
	 */
	private int locale;
	/**
	 * With fixPage, the page name keeps its unfocused colours and the broker queue gets the input
	 * box instead of broker search. A page of another record type is also not handed to a
	 * workspace.
	 */
	private boolean fixPage;
	/**
	 * When it is "singlestock", an accepted page is also saved as the last page of app id 2.
	 */
	private String sharePageWorkSpace;

	private boolean popupTicket;
	private boolean haveRightMenu = false;
	private boolean chartMenuListenerEnabled = true;
	/**
	 * The value returned by the latest main-page request.
	 */
	private long lastseqno;
	/**
	 * The selection is remembered separately for stock and warrant pages. The menu listener saves
	 * the index for the type shown, and reloadData restores it when the type changes. The defaults
	 * are 1 for stocks and 11, the OMV item, for warrants.
	 */
	private int dropDownPane1StockSelectedIdx;
	private int dropDownPane1WarrantSelectedIdx;

	// --------------------------------------------------------------------------------
	// Follow code are constant for layout
	// --------------------------------------------------------------------------------
	private int origin = 0;
	/**
	 * A one-pixel gap used as the top and left insets between panels.
	 */
	private int singleSpace = 1;
	private int pageInputBoxWidth = 60;	// Width of form through which user could input stock/warrant no.
	private int codeNamePanelHeight = 20;
	private int codeNamePanelWidth = 720;
	private int stockNumberWidth = 60;
	private int stockNameChiWidth = 365;
	private int stockNameEngWidth = 280;

	private int flagAreaDescHeight = 14;
	private int flagAreaSymbolRowHeight = 12;
	private int flagAreaSymbolTopButtomMargin = 2;
	private int flagAreaDescTopButtomMargin = 7;
	/** Rows of the stock summary panel */
	private static final int totalSummaryRow = 24;
	/** Client id of the A-share quotation paired with this page (ASharesQuotation) */
	private static final int aSharesAppId = 55;
	/**
	 * The summary size before scaling. 182 also sizes the left column and, less the 14-pixel link
	 * height, the A-share summaries.
	 */
	private int stockSummaryPageWidth = 195;
	private int stockSummaryPageHeight = 182;
	private int tranLogSize = 4;
	/**
	 * The link grid is 2 rows by 2 columns, passed to WarrantLinksRacingWarrantPower.
	 */
	private int noOfStockLinksRow = 2;
	private int noOfStockLinksColumn = 2;
	private int stockLinksWidth = 20;
	private int stockLinksHeight = 14;
	private int buySellStrengthWidth = 150;
	private int buySellStrengthHeight = 30;

	// --------------------------------------------------------------------------------
	// Follow code are constant that stored color data
	// --------------------------------------------------------------------------------
	private Color appFg;
	private Color appBg;
	private Color objFg;
	private Color objBg;
	private Color common_bg3;
	private Color stockNameFocusedBg;
	private Color stockNameFocusedFg;
	private Color stockNameLostFocusBg;
	private Color stockNameLostFocusFg;
	// --------------------------------------------------------------------------------

	private boolean isITrade = false;
	/**
	 * Set per fid while parsing R14. It decides whether the snapshot quota is counted.
	 */
	private boolean snapshotIsCounting = true;
	private boolean disableListener = false;
	
	/**
	 * True while the OMV item is in dropDownPane1.
	 */
	private boolean isWarrant = false;
	/**
	 * Whether the current page's R14 carried fid 1813. changePage resets it.
	 */
	private boolean lastR14HasFid1813 = false;
	/**
	 * True while the five-minute chart is selected and subscribed to the page.
	 */
	private boolean isSelect5MinsFFChart = false;
	// Code Layout Manager for code segment
	private DSWPTLayout layoutManager;

	/**
	 * Warrant page list; entries from index 1 are matched against fid 1813 names. It is null until
	 * the end of init.
	 */
	private String[] pageNo;
	public CellLabel getBidHeader(){
		return orderQueue.getBidHeader();
	}
	
	public CellLabel getAskHeader(){
		return orderQueue.getAskHeader();
	}
	
	public CellLabel getTransLogHeader(){
		return transLog.getTransLogHeader();
	}
	
	/**
	 * Returns the RIC, not the typed number. Limit alerts are set against this value in reloadData
	 * and reloadLimitAlertValue.
	 */
	public String getPageNo() {
		return pageInfo.PageNo;
	}
	
	/**
	 * Ordered English, traditional, simplified, so getCurrProductName can index it by locale.
	 */
	public String[] getPageName(){
		String[] name = {pageInfo.EN_NAME,pageInfo.CH_NAME,pageInfo.GB_NAME};
		return name;
	}
	
	/**
	 * Gives the typed page number, which is null until the first page change.
	 */
	public String getAppletInfo() {
		return this.currentPageNo;

	}
	
	/**
	 * <pre>
	 * Update RIC (If valid) to MyStock's user recent stock search history
	 * 
	 * @param pageInfo - for pageInfo RIC name currently on display
	 * 
	 * return void
	 * </pre>
	 */
	private void updateToRecentUserSearchHistory(PageInfo pageInfo)
	{
		String strCurrentPageNo = null;
		
		// Only the RIC queued by changePage is recorded, and only once: the pending state is
		// cleared under the lock. The site call is made after the lock is released.
		synchronized(lockObj)
		{
			// When nothing is pending, or the pending RIC is not the page being reloaded, the
			// entry is left as it is for a later reload to pick up.
			if((strPendingSearchHistoryRic == null) ||
			   (pageInfo.PageNo.equals(strPendingSearchHistoryRic) == false))
			{
				return;
			}
			else
			{
				if(bPendingAddToSearchHistory)
				{
					// Records the page number as typed, not the RIC.
					strCurrentPageNo = currentPageNo;
					bPendingAddToSearchHistory = false;
					strPendingSearchHistoryRic = null;
				}
			}
		}
		
		if(strCurrentPageNo != null)
		{
			SiteContentControl.AddRecentStockSearchHistory(strCurrentPageNo);
		}
	}
	
	/**
	 * Undoes init and the last changePage. After deregistering, each page still held is sent as
	 * the old RIC with null as the new one, mirroring the (old, new) form changePage uses.
	 */
	public void stop() {
		// Uninstall the Blinking Cells.
		PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
		// The blinker is a shared instance, so only this view's registration is removed here.
		if(cb != null) {
			cb.DeregCell(this);
			cb.StopThreadIfNoReg();
		}
		tickChart1.stop();
		brokerQueue.closeTable();
		DataBridge.removeInfoClient(this, getAppId());
		
		String tempCurrentPageNo = null;
		if (pageInfo != null) {
			tempCurrentPageNo = pageInfo.PageNo;
		}
		// Only a usable page is unsubscribed: it must be non-null, not blank and not start with
		// '-'.
		if(tempCurrentPageNo != null && !tempCurrentPageNo.trim().isEmpty() && !tempCurrentPageNo.equals(0) && tempCurrentPageNo.charAt(0) != '-'){
			lastseqno = DataBridge.sendRequest(tempCurrentPageNo, null, getAppId());
		}
		DataBridge.removeInfoClient(this, aSharesAppId);
		// The A-share pair is dropped with the same lookup changePage used, keyed by the typed
		// page number plus ".HK". This happens only outside snapshot mode and with showAH on.
		if(!DataBridge.snapshot && DataBridge.showAH && currentPageNo != null && !currentPageNo.trim().isEmpty() && !currentPageNo.equals(0) && currentPageNo.charAt(0) != '-' &&
			DataBridge.AHStockNoHash != null && DataBridge.AHStockNoHash.get(currentPageNo+".HK") != null){
			DataBridge.sendRequest(DataBridge.AHStockNoHash.get(currentPageNo+".HK").toString(),null,aSharesAppId);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.taltelin.smn.common.interFace.PageInputBoxInterface#setInputBoxPage(java.lang.String)
	 */
	public void setInputBoxPage(String pageNo) {
		 pageInputBox.setText(pageNo);	
	}
	
	/* (non-Javadoc)
	 * @see com.taltelin.smn.common.interFace.PageInputBoxInterface#changePage()
	 */
	public void changePage() {  
		// Switches this view to the page typed in the input box. Blank input, input starting with
		// '-', and "0" are ignored. In snapshot mode even an unchanged page is re-requested.
		try {
			// To tell snapshot that request chart
			if (DataBridge.snapshot) {
				// Clearing this lets decodeMsgBodyAndLoadData apply the next R14 instead of
				// discarding it.
				DataBridge.requestChart = false;
			}
			// The text of the input box, i.e. the page number as typed. getStockRicnameFromPageNo
			// turns it into the RIC used in the request and stored in pageInfo.PageNo.
			String newPageNo = pageInputBox.getText();
			String currentPageStr = null;

			// With no valid current page, currentPageStr stays null and the request carries only
			// the new RIC.
			if(currentPageNo != null && !currentPageNo.trim().isEmpty() && !currentPageNo.equals(0) && currentPageNo.charAt(0) != '-')
				currentPageStr = DataBridge.getStockRicnameFromPageNo(currentPageNo);
			String newPageStr = "";
			newPageStr = DataBridge.getStockRicnameFromPageNo(newPageNo);
			
			String aSharesCurrentPageStr = null;
			String aSharesNewPageStr = null;
			// A-share pairs are looked up only outside snapshot mode with showAH on. The key is
			// the page number plus ".HK"; for example, page "5" looks up "5.HK".
			if (!DataBridge.snapshot && DataBridge.showAH && currentPageNo != null && DataBridge.AHStockNoHash != null && DataBridge.AHStockNoHash.get(currentPageNo+".HK") != null)
				aSharesCurrentPageStr = DataBridge.AHStockNoHash.get(currentPageNo+".HK").toString();
			// The new pair is found the same way; for example, typing "5" looks up "5.HK". A page
			// without an entry leaves aSharesNewPageStr null.
			if (!DataBridge.snapshot && DataBridge.showAH && newPageNo != null && DataBridge.AHStockNoHash != null && DataBridge.AHStockNoHash.get(newPageNo+".HK") != null)
				aSharesNewPageStr = DataBridge.AHStockNoHash.get(newPageNo+".HK").toString();

			// Reset so that a warrant whose next R14 lacks fid 1813 gets its links cleared in
			// reloadData.
			lastR14HasFid1813 = false;
			String oldPageNo = currentPageNo;
			
			// Outside snapshot mode, re-entering the page already shown sends nothing and leaves
			// the pending search-history entry untouched.
			if (DataBridge.snapshot || (newPageNo != null && !newPageNo.equals(currentPageNo))) {
				if(!newPageNo.trim().isEmpty() && newPageNo.charAt(0) != '-'){
				if(!newPageNo.equals("0")){
					currentPageNo = newPageNo;				
					if (detachableTab != null) {
						// The tab text is set on the JavaFX application thread.
						Platform.runLater(() -> detachableTab.setText("    " + newPageNo + "    "));
					}
					// Reset in place rather than replaced, because the components were handed this
					// same object. PageNo is then set to the new RIC, so messages for the new page
					// pass the page checks in extractInfo.
					pageInfo.reset();
					pageInfo.PageNo = newPageStr;
					aSharesPageInfo.reset();
					// Redraws the A-share components from the cleared page, so the previous pair's
					// data does not stay on screen while the new pair is requested.
					reloadData_AH();
					
					pageInfo.CALL_FG = "-1";
					
					// The A-share request is also skipped for iTrade. It is sent when either the
					// old or the new page has a pair, so an old pair is still dropped when the new
					// page has none.
					if(!DataBridge.isITrade && !DataBridge.snapshot && DataBridge.showAH){
						aSharesPageInfo.PageNo = aSharesNewPageStr;
						
						if(aSharesCurrentPageStr != null || aSharesNewPageStr != null)
							DataBridge.sendRequest(aSharesCurrentPageStr, aSharesNewPageStr, aSharesAppId);
					}
					
					// One request both drops the old RIC and subscribes the new one.
					lastseqno = DataBridge.sendRequest(currentPageStr, newPageStr, getAppId());
					// Liquidity-provider rows of the previous page are cleared. The new page's
					// rows arrive as fid 1382 through code 6 or R14.
					brokerQueue.removeAllLP();

					// Queues the new RIC for the search history unless the error path in
					// extractInfo is suppressing it.
					synchronized(lockObj)
					{
						if(bTempDisableAddToSearchHistory == false)
						{
							// Stores the RIC rather than the typed number, so the pending entry
							// matches pageInfo.PageNo when the R14 for this page reaches
							// reloadData.
							strPendingSearchHistoryRic = pageInfo.PageNo;
							bPendingAddToSearchHistory = true;
						}
					}
				}
				}
			}
		} catch (NumberFormatException ne) {
			// Fields already changed above keep their new values; only the log records the
			// failure.
			writeLog("Invalid Page : " + this.pageInputBox.getText());
		}
	
	}
		
	public void setTranLogAlert(int value) {
		transLog.setAlertValue(value);
	}

	public void setBidAlert(double value) {
		orderQueue.setBidAlertValue(value);
	}

	public void setAskAlert(double value) {
		orderQueue.setAskAlertValue(value);
	}

	public void setOrderQueueHeader() {
		orderQueue.setHeader();
	}

	public void init() 
	{
		// The lock must exist before any page change or incoming data, because both synchronize on
		// it.
		lockObj = new Object();
		// Search-history state starts empty. reloadData records nothing until a changePage queues
		// a RIC.
		bPendingAddToSearchHistory = false;
		bTempDisableAddToSearchHistory = false;
		strPendingSearchHistoryRic = null;
		
		DataBridge.setWarrantPower(true);
		this.ladAdapter = new LimitAlertDialogMouseAdapter(this);
		// Initialization for fixPage
		this.fixPage = false;
		this.sharePageWorkSpace = null;
		
		String stockViewWidth = null;
		
		String param = null;

		if (stockViewWidth == null) {
			isITrade = false;
		} else {
			isITrade = true;
		}

		String pricecaptureparam = null;
		
		if(pricecaptureparam != null && pricecaptureparam.compareTo("false") == 0){
			priceCapture = false;
		}
		else{
			priceCapture = true;
		}	
		
		if(param != null && (param.compareTo("Y") == 0 || param.compareTo("y") == 0)){
			// fix page
			writeLog("fix page is true");
			fixPage = true;
		}
		
		if(param != null && param.equalsIgnoreCase("true"))
			haveRightMenu = true;
				
		// Default constraints for the right-hand bottom row: fill both ways, with a one-pixel top
		// and left inset.
		gridBagConstraints = new GridBagConstraints();
 		gridBagConstraints.fill = GridBagConstraints.BOTH;
 		gridBagConstraints.insets = new Insets(singleSpace,singleSpace,origin,origin);

		pageInfo = new PageInfo();
		aSharesPageInfo = new PageInfo();
		
		

		codeNamePanel = new JPanel();
		// Code Segment
		// DSWPTLayout lets the names run over the left part of the flags area, which here is the swap
		// button (the Chinese name covered all of it), so each layout ends them where that area begins.
		layoutManager = new DSWPTLayout(isITrade) {
			public void layoutContainer(Container parent) {
				super.layoutContainer(parent);
				endNamesAtFlags();
			}
			public void setDescInvisible(boolean b) {
				super.setDescInvisible(b);
				endNamesAtFlags();
			}
			private void endNamesAtFlags() {
				for (Component name : new Component[] { stockNameEng, stockNameChi })
					name.setSize(Math.min(name.getWidth(), flagsAreaEng.getX() - name.getX()), name.getHeight());
			}
		};
		codeNamePanel.setLayout(layoutManager);
		
		stockSummaryPanel = new JPanel();
		
		if (isITrade) {
			int[][] temp = { { stockSummaryPageWidth, 184, 270 }, { 0, 2, 2 } };
			stockSummaryPanel.setLayout(new SSGLayout(temp, false));
		} else {
			int[][] temp = { { stockSummaryPageWidth, 184, 250 }, { 0, 3, 3 } };
			stockSummaryPanel.setLayout(new SSGLayout(temp, false));
		}
				
		leftPanel = new JPanel();
		int [][]leftTemp = {{stockSummaryPageHeight,15},{0,0}};
		leftPanel.setLayout(new SSGLayout(leftTemp,true));
		leftInPanel = new JPanel();
		int [][]leftInPanelTemp = {{1},{0}};
		leftInPanel.setLayout(new SSGLayout(leftInPanelTemp,false));
		leftPanel.add(leftInPanel);
		
		middlePanel = new JPanel();
		// Order queue, fund flow, buy/sell strength and transaction log, stacked; the order
		// queue's button switches the layout to the ten-queue heights.
		middlePanel.setLayout(new SSMLayout());
		
		rightPanel = new JPanel();
		int [][]rightPanelTemp = {{55,10},{0,0}};
		rightPanel.setLayout(new SSGLayout(rightPanelTemp,true));
		int [][]warrantTemp = {{135,135},{0,0}};
		rightChartWarrantInfoPanel = new JPanel(new GridBagLayout());
		rightButtomPanel = new JPanel();
		rightButtomPanel.setLayout(new GridBagLayout());
		
		// ------------------------------------------------------------------------------------------------------------------
		// codeNamePanel
		// ------------------------------------------------------------------------------------------------------------------
		pageInputBox = new PageInputBox(this, !fixPage);
		// Focus changes recolour the page number, the names and the flag descriptions, through
		// focusGained and focusLost.
		pageInputBox.addFocusListener(this);
		
		codeNamePanel.add(pageInputBox);
		
		stockNumber = new JLabel();
		stockNumber.setOpaque(true);
		codeNamePanel.add(stockNumber);
		
		String showTicketButton = null; 
		
		boolean haveButton = false;
		if (showTicketButton != null
				&& showTicketButton.equalsIgnoreCase("true"))
			haveButton = true;
		
		if (haveButton || haveRightMenu) {

			try {
				window = AppletHost.getWindow(this);
			} catch (Exception e1) {
			}

			if (haveButton) {
				String ticketButtonName = null;
				StringBuffer name = new StringBuffer();
				for (int i = 0; i < ticketButtonName.length(); i++) {
					if (ticketButtonName.charAt(i) == '+') {
						name.append(' ');
					} else {
						name.append(ticketButtonName.charAt(i));
					}
				}
				ticketButtonName = name.toString();

				if ((ticketButtonName == null) || (ticketButtonName.equals("")))
					ticketButtonName = "My Broker";

				ticketSwapButton = new CellLabel(ticketButtonName);
				ticketSwapButton.setFont(LayoutProfile.Font_DoubleStoctSwapButtonText_EN);
				ticketSwapButton.setBounds(0, 0, 80, 20);
				ticketSwapButton.addMouseListener(this);
				codeNamePanel.add(ticketSwapButton);
				ticketSwapButton.setVisible(true);
			}

		}
		
		// Unscaled theme fonts for the first layout. rescale replaces them with fonts scaled by
		// the display ratio.
		stockName_Font[0] = Theme.getFont(workspaceName + "StockName_EN");
		stockName_Font[1] = Theme.getFont(workspaceName + "StockName_TW");
		stockName_Font[2] = Theme.getFont(workspaceName + "StockName_CN");
		
		// Both name labels are built at the full code-panel width. The layout's endNamesAtFlags
		// trims them so they end where the flags area begins.
		stockNameEng = new StockNameWarrantPower(stockName_Font[0], stockName_Font[1],
				stockName_Font[2], codeNamePanelWidth, codeNamePanelHeight,
				Color.black, SMNUtil.color_blue, null, (short) 2);
		stockNameEng.setMultipleStockView(true);
		stockNameEng.addMouseListener(this);
		stockNameEng.setVisible(true);
		codeNamePanel.add(stockNameEng);
		
		stockNameChi = new StockNameWarrantPower(stockName_Font[0], stockName_Font[1],
				stockName_Font[2], codeNamePanelWidth, codeNamePanelHeight,
				Color.black, SMNUtil.color_blue, null, (short) 2);
		stockNameChi.setMultipleStockView(true);
		stockNameChi.addMouseListener(this);
		// Hidden at first. setLocale and reloadData show the Chinese name for any locale other
		// than 0.
		stockNameChi.setVisible(false);
		codeNamePanel.add(stockNameChi);
		
		// Both flag areas receive every update and reload, so whichever one is shown has current
		// data.
		flagsAreaEng = new FlagsAreaWarrantPower(true, flagAreaDescHeight,
				flagAreaSymbolRowHeight, 4,
				4, this);
		flagsAreaEng.addMouseListener(this);
		flagsAreaEng.setVisible(true);
		codeNamePanel.add(flagsAreaEng);
		
		flagsAreaChi = new FlagsAreaWarrantPower(true, flagAreaDescHeight,
				flagAreaSymbolRowHeight, 4,
				4, this);
		flagsAreaChi.addMouseListener(this);
		flagsAreaChi.setVisible(false);
		codeNamePanel.add(flagsAreaChi);
		
		// ------------------------------------------------------------------------------------------------------------------
		// stockSummaryPanel
		// ------------------------------------------------------------------------------------------------------------------
		stockSummary = new StockSummaryWarrantPower(totalSummaryRow);
		stockSummary.addMouseListener(this);
		stockSummary.setPreferredSize(stockSummaryPageWidth, stockSummaryPageHeight);
		leftInPanel.add(stockSummary);
		// Placed under the summary in the left column. It is given this view, whose lockFont,
		// enlargeAllFont, reduceAllFont and changeLayoutId match its keys.
		functionKeys = new SingleStockNewLayoutFunctionKeys(this);
		leftPanel.add(functionKeys);
		// --------------------------------------------------------------------------------
		
		// --------------------------------------------------------------------------------
		orderQueue = new OrderQueue(priceCapture, ladAdapter, getAppId(), false, isITrade, this);
				

		orderQueue.addMouseListener(this);
		middlePanel.add(orderQueue);
		
		// Built here but added after the fund flow and strength panels. The middle column
		// therefore runs order queue, fund flow, buy/sell strength, transaction log.
		transLog = new TransactionLog(false, tranLogSize, false,ladAdapter);
		transLog.addMouseListener(this);

		// ---------------------------------------------------------------------------------------------------------------
		fundFlow = new FundFlowWarrantPower(allWidth, fundFlowHeight_Stock);
		fundFlow.setFontDSWP();
		middlePanel.add(fundFlow);

		buySellStrength = new BuySellStrength(buySellStrengthWidth,
				buySellStrengthHeight);
		middlePanel.add(buySellStrength);
		
		middlePanel.add(transLog);
		// Not added to any panel here. swapLatestTransactionPage puts it in the right column's
		// place when asked.
		previousTranLog = new PreviousTranLogPanel(DataBridge.getLocale(), this);
		previousTranLog.addMouseListener(this);
		
		String brokerSearchLink = null;
		// Broker search stays on unless the workspace parameter brokerSearchLink is "false", in
		// any case.
		brokerSearchLink = Resources.getWSInitParam(getAppId(), "brokerSearchLink");

		boolean enableBS = true;
		if (brokerSearchLink != null && brokerSearchLink.equalsIgnoreCase("false")) {
				enableBS = false;
		}
		
		// The upper broker queue allows broker search only without fixPage and unless
			// brokerSearchLink is "false". With fixPage it is given the input box instead.
			brokerQueue = new BrokerQueueWarrantPower(!fixPage && enableBS);
			
			if(fixPage)
				brokerQueue.setPageInputBox(pageInputBox);
		
		// --------------------------------------------------------------------------------
		brokerQueue.addMouseListener(this);

		// Row 0 of this panel holds either the broker queue or the drop-down pane, swapped by the
		// chart and broker-queue buttons. Row 1 takes the LP panel once showLPPanel builds it.
		rightTopPanel = new JPanel();
		rightTopPanel.setLayout(new GridBagLayout());
		GridBagConstraints rightTopGbc = new GridBagConstraints();
		rightTopGbc.fill = GridBagConstraints.BOTH;
		rightTopGbc.weightx = 1;
		rightTopGbc.weighty = 1;
		rightTopGbc.gridx = 0;
		rightTopGbc.gridy = 0;
		rightTopPanel.add(brokerQueue, rightTopGbc);
		rightPanel.add(rightTopPanel);
		
		// --------------------------------------------------------------------------------
		// Following code use for tickChartMenu
		// --------------------------------------------------------------------------------
		this.itemListener = new ItemListener(){

			// Only SELECTED events act; deselection events are ignored.
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Cleared by setLocale while menus are rebuilt, so rebuilding does not count
					// as a user selection.
					if (chartMenuListenerEnabled) {

						DropDownPane p = (DropDownPane) ((Component) e
								.getSource()).getParent();

						// The pane reports which item was chosen. tickChart1 appears under five
						// labels, so the label row that was picked tells those five items apart.
						JPanel selectedPanel = p.getSelectedPanel();
						if (selectedPanel == tickChart1) {
							String[] selectedPanelName = p
									.getSelectedPanelName();
							for (int i = 0; i < tickChart_ShortName.length; i++) {
								// Identity comparison: only the tickChart_ShortName rows
								// themselves match, not equal copies. The matching row's index
								// picks the RIC from ricType.
								if (selectedPanelName == tickChart_ShortName[i]) {
									((TickChartPresenter) selectedPanel)
											.setValue(ricType[i],
													tickChart_ShortName[i][locale]);
									((TickChartPresenter) selectedPanel).selectMenu(i);
									((TickChartPresenter) selectedPanel).showMenu(false);
								}
							}
						}
						// The five-minute chart gets a RIC only while selected, and loses it when
						// another item is chosen.
						if (selectedPanel == fiveMinsFFChart){
							// The flag keeps setRIC from being repeated when the five-minute item
							// is chosen again while it is already active.
							if (!isSelect5MinsFFChart) {
								fiveMinsFFChart.setRIC(pageInfo.PageNo);
								isSelect5MinsFFChart = true;
							}	
						} else if (isSelect5MinsFFChart) {
							fiveMinsFFChart.setRIC(null);
							isSelect5MinsFFChart =false;
						}
						dropDownPane1.validatePanels(); // to fit the width of panel 
						dropDownPane1.rescale();
						// Stock and warrant layouts keep separate selections because the warrant
						// layout has the extra OMV item.
						if (isWarrantType())
						    dropDownPane1WarrantSelectedIdx = dropDownPane1.getSelectedIndex();
						else 
						    dropDownPane1StockSelectedIdx = dropDownPane1.getSelectedIndex();
					}

				}
			}
		};
		
		// ------------------------------------------------------------------------------------------------------------
		// dropDownPane
		// ------------------------------------------------------------------------------------------------------------
		dropDownPane1 = new DropDownPane(itemListener);
		dropDownPane1.setAppManager(this);
		rightTopPanel.add(dropDownPane1);
		
		// -------------------------------------------------------------------------------------------
		// Add each time-sales-chart
		// -------------------------------------------------------------------------------------------
		fiveMinsFFChart = new FFChart_5Mins();
		fiveMinsFFChart.drawAreay2_init = 145;
	    fiveMinsFFChart.setBounds(0,1,270,76);
	    fiveMinsFFChart.setChartSize(44, 18, 224, 125);
	    fiveMinsFFChart.addMouseListener(this);
	    dropDownPane1.addItem(fiveMinsFFChart,fiveMinsFFChart_ShortName,110,19);
	    
	    // Item 1, the default selection for stock pages.
	    ffChart = new FFChart();
	    ffChart.drawAreay2_init = 145;
        ffChart.setBounds(0,1,270,76);
        ffChart.setChartSize(44, 18, 224, 125);
        ffChart.addMouseListener(this);
        dropDownPane1.addItem(ffChart,FF_ShortName,100,19);
        
        Image prvClsOn = Resources.getImage("com/taltelin/smn/singleStock/img/TickChartPlvClsOn.gif", this);
        Image prvClsOff = Resources.getImage("com/taltelin/smn/singleStock/img/TickChartPlvClsOff.gif", this);
        
        tickChart1 = new TickChartPresenter(true,true,prvClsOff,prvClsOn,46);
        
        tickChart1.addMouseListener(this);
        // One presenter is added five times, once per label row; the row picked sets which ricType
        // it shows.
        for(int i=0;i<tickChart_ShortName.length;i++){
	        dropDownPane1.addItem(tickChart1,tickChart_ShortName[i],100,19);
        }
        
        bs_mtc30Days = new BS_MTC30Days();
		bs_BrkDwnChart = new BS_BrkDwnChart();
		// BS_BrkDwnChart places its baseline at drawAreay2_init * height / 200, so 42 puts it at
		// 42 pixels in a 200-pixel panel and at 21 in a 100-pixel one.
		bs_BrkDwnChart.drawAreay2_init = 42;
		bs_BrkDwnChart.addMouseListener(this);
		bsPanel = new JPanel();
		bsPanel.setLayout(new GridBagLayout());
		// The price chart sits over the breakdown chart in one column. Their extra height is
		// shared in the weights 1 and 0.7.
		GridBagConstraints gbc4 = new GridBagConstraints();
		gbc4.fill = GridBagConstraints.BOTH;
		gbc4.weightx = 1;
		gbc4.gridx = 0;
		gbc4.gridy = 0;
		gbc4.weighty = 1;
		bsPanel.add(bs_mtc30Days, gbc4);
		gbc4.gridx = 0;
		gbc4.gridy = 1;
		gbc4.weighty = 0.7;
		bsPanel.add(bs_BrkDwnChart, gbc4);
		// B/S is item 7. The A-share summaries below are items 8 and 9, and the A/H chart is item
		// 10.
		dropDownPane1.addItem(bsPanel, BS_ShortName, 65, 19); // BS
		
		// Height is 182 - 14 = 168.
		aShares1 = new ASharesStockSummary(9, 0, 270, stockSummaryPageHeight - stockLinksHeight, false);
		aShares1.addMouseListener(this);
		dropDownPane1.addItem(aShares1, aShares1_ShortName, 80, 19); // A Shares 1
    	        
 		aShares2 = new ASharesStockSummary(9, 1, 270, stockSummaryPageHeight - stockLinksHeight, false);
 		aShares2.addMouseListener(this);
        dropDownPane1.addItem(aShares2, aShares2_ShortName, 80, 19); // A Shares 2
                
        ahChart = new Intraday30DaysChart();
		ahChart.enableXAxis();
		ahChart.enableGridline(false);
		ahChart.addMouseListener(this);
        dropDownPane1.addItem(ahChart, ahChart_ShortName, 80, 19);
		
		// Goes into the OMV panel with the warrant info panels below it. That panel joins the pane
		// only while a warrant is shown.
		mtc30Days2 = new MTC30Days2();
		mtc30Days2.enableXAxis();
		warrantTypeInfo1 = new WarrantTypeInfoWarrantPower1(pageInputBox,2);
		
		warrantTypeInfo2 = new WarrantTypeInfoWarrantPower2(pageInputBox,2);
		// Only warrantTypeInfo1 forwards its menu events to the chart listener.
		warrantTypeInfo1.addMenuMouseListener(itemListener);
		
		// The constraints are reused. Each add took its own copy, so changing them here does not
		// change the B/S panel.
		gbc4.fill = GridBagConstraints.BOTH;
		gbc4.insets = new Insets(0, singleSpace, 0, 0);
		gbc4.weightx = 1;
		gbc4.gridx = 0;
		gbc4.gridy = 0;
		gbc4.weighty = 1;
		rightChartWarrantInfoPanel.add(warrantTypeInfo1, gbc4);
		gbc4.gridx = 1;
		gbc4.gridy = 0;
		rightChartWarrantInfoPanel.add(warrantTypeInfo2, gbc4);
		
		// -----------------------------------------------
		// OMV panel
		// -----------------------------------------------
		omvPanel = new JPanel();
		omvPanel.setLayout(new GridBagLayout());
		gbc4.fill = GridBagConstraints.BOTH;
		gbc4.insets = new Insets(0, 0, 0, 0); 
		gbc4.weightx = 1;
		gbc4.gridx = 0;
		gbc4.gridy = 0;
		gbc4.weighty = 1;
		omvPanel.add(mtc30Days2, gbc4);
		gbc4.insets = new Insets(1, 0, 0, 0);
		gbc4.gridx = 0;
		gbc4.gridy = 1;
		// The OMV chart sits above the warrant info, with extra height shared 1 to 0.25.
		gbc4.weighty = 0.25;
		omvPanel.add(rightChartWarrantInfoPanel, gbc4);

		// Index 1 is the 30-day fund flow chart; 11 is the OMV item, present only for warrants.
		dropDownPane1StockSelectedIdx = 1;
		dropDownPane1WarrantSelectedIdx = 11; // omv
		
		// chartButton starts in column 0 of the bottom row. brokerQButton is built now but added
		// only when the charts are shown.
		Image chart = Resources.getImage("com/taltelin/smn/multipleView/doubleStock/img/TickChart.gif", this);
		chartButton = new ImageButton(chart);
		chartButton.addMouseListener(this);
		Image brokerQ = Resources.getImage("com/taltelin/smn/multipleView/doubleStock/img/BrokerQueue.gif", this);
		brokerQButton = new ImageButton(brokerQ);
		brokerQButton.addMouseListener(this);
		gridBagConstraints.insets = new Insets(0, singleSpace, 0, 0);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.7;
		gridBagConstraints.weighty = 1;
		rightButtomPanel.add(chartButton, gridBagConstraints);
		chartButton.setVisible(true);
		gridBagConstraints.insets = new Insets(singleSpace,singleSpace,0,0);
		
		Image up = Resources.getImage("com/taltelin/smn/singleStock/img/up.gif",
				this);
		Image down = Resources.getImage("com/taltelin/smn/singleStock/img/down.gif",
				this);
		
		stockLinks = new WarrantLinksRacingWarrantPower(pageInputBox, up, down,
					noOfStockLinksRow, noOfStockLinksColumn, false);
		
		stockLinks.addMouseListener(this);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// Column weights of 0.7, 2.8 and 4.2 share the bottom row's extra width among the button,
		// the links and the SEHK text.
		gridBagConstraints.weightx = 2.8;
		gridBagConstraints.weighty = 1;
		rightButtomPanel.add(stockLinks, gridBagConstraints);

		sehkText = new SEHKText(LayoutProfile.Font_SingleStockSEHKText, Theme.getColor("Common_objHeader_bg1"), Theme
				.getColor("Common_objHeader_fg1"), 2, up, down);
		sehkText.addMouseListener(this);
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 4.2;
		gridBagConstraints.weighty = 1;
		rightButtomPanel.add(sehkText, gridBagConstraints);
		
		
		gridBagConstraints.gridx = 0; 
		gridBagConstraints.gridy = 1; 
 		gridBagConstraints.fill = GridBagConstraints.BOTH; 
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0.1;
		rightPanel.add(rightButtomPanel);
		
		stockSummaryPanel.add(leftPanel);
		stockSummaryPanel.add(middlePanel);
		stockSummaryPanel.add(rightPanel);
		
		int[][] mainTemp = {{21,224},{0,1}};
		// The code-name row sits above the body, which holds the three columns: summary on the
		// left, queues in the middle, broker queue or charts on the right.
		getContentPane().setLayout(new SSGLayout(mainTemp,true,true));
		getContentPane().add(codeNamePanel);
		getContentPane().add(stockSummaryPanel);
		
		validate();
		
		// Registers for the main and A-share streams: 28 and 43 for upper, 29 and 44 for lower.
		// stop removes the same ids.
		DataBridge.setInfoClient(this, getAppId());
			DataBridge.setInfoClient(this, aSharesAppId);
		
		//get the first Page	
		if((firstPageNo == null || firstPageNo.compareTo("") == 0 || firstPageNo.equalsIgnoreCase("null")) ){
			firstPageNo = DataBridge.getLastPage(getAppId());
			
			if(firstPageNo == null || firstPageNo.compareTo("") == 0){
				firstPageNo = "1";
				
			}
		}
		
		    // If the data source is not ready, the input box stays disabled until dsReady enables
		    // it.
		    if(DataBridge.checkDSReady()) {
		    	if (!DataBridge.snapshot) {
		    		// Selects the stock default item and then writes the first page into the input
		    		// box.
		    		dropDownPane1.setSelectedPanel(dropDownPane1StockSelectedIdx);
			    	setInputBoxPage(firstPageNo);
		    	}
		    	else {
		    		// In snapshot mode no page is requested here. The flags take the alive light's
		    		// time, and the names draw from the still-empty page.
		    		flagsAreaEng.setTimeStamp(((AliveLight) DataBridge.getInfoClient(9)).getTime());
		    		flagsAreaChi.setTimeStamp(((AliveLight) DataBridge.getInfoClient(9)).getTime());
					
		    		this.stockNameEng.reloadData(this.pageInfo);
		    		this.stockNameChi.reloadData(this.pageInfo);
					updateToRecentUserSearchHistory(pageInfo);
		    	}
		    }else{
				pageInputBox.setEnabled(false);
		    }
		
		// setting limit alert
		LimitAlertLight limitalertlight = (LimitAlertLight)DataBridge.limitalertlight;
		if(limitalertlight != null)
			limitalertlight.singleStockWarrantPowerReady(this);
		
		// A box that is disabled here gets focus later from extractInfo, on the first message that
		// arrives after dsReady has enabled it.
		if(pageInputBox.isEnabled())
			pageInputBox.requestFocus();

		// Assigned last, so fid 1813 data arriving earlier skips the warrant page list.
		pageNo = DropDownListConstants.WARRANT_PAGE_NO;
		
		// Install our Blinking Cells.
		if (!DataBridge.snapshot) {
			// Registered under the class name and the first page, such as
			// "SingleStockWarrantPower[5]". stop deregisters it.
			PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
			if (cb != null) {
				writeLog("SingleStockWarrantPower regPage " + firstPageNo);
				cb.RegPage(this, SingleStockWarrantPower.this.getClass()
						.getSimpleName()
						+ "[" + firstPageNo + "]");
			}
		}

		// setLocale runs last because it touches every component built above. Its exceptions are
		// only printed.
		try{
			setLocale(DataBridge.getLocale());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void setAlert(){
		LimitAlertLight limitalertlight = (LimitAlertLight)DataBridge.limitalertlight;
		if(limitalertlight != null)
			limitalertlight.setSingleStockWarrantPower(this);
	}
	
	/**
	 * <pre>
	 * Parses an incoming message and updates the page data and components
	 * 
	 * @param contentbuffer - Buffer array
	 * @param sPacketLen - Buffer size
	 * 
	 * @throws Exception
	 * 
	 * return void
	 * </pre>
	 */
	public void extractInfo(byte[] contentbuffer,int sPacketLen)
			throws Exception {
		// A message is ignored entirely until a page has been set. Layout: one leading byte, the
		// decimal message code up to the first ',', then the record type in the byte just before
		// the first '=', then the payload after '='. A record type of 'R' is a refresh; anything
		// else is an update. A non-numeric code makes Short.parseShort throw out of this method.
		if (pageInfo.PageNo != null) {
			// For example, bytes x, '1', '4', ',' stop the scan at index 3 and give the code "14".
			int pos = 1; // the message type starts after the first byte
			while ((pos < sPacketLen) && (contentbuffer[pos] != ','))
				pos++;

			String sMsgType = new String(contentbuffer, 1, pos - 1,
					DataBridge.encoding);
			short iMsgCode = Short.parseShort(sMsgType, 10);

			// The scan resumes at the ','. With no '=' it ends at sPacketLen, and the record type
			// becomes the last byte.
			while ((pos < sPacketLen) && (contentbuffer[pos] != '='))
				pos++;
			String data_rtype = new String(contentbuffer, pos - 1, 1, DataBridge.encoding);
			char rtype = data_rtype.charAt(0);
			// Focus is requested once, on the first message after the box is enabled.
			if(pageInputBox.isEnabled() && firstReceiveData) {
				pageInputBox.requestFocus();
				firstReceiveData = false;
			}
			
			switch (iMsgCode) {
			case 2:
				// Payload for code 2 is "page,fid,fid,...{value<31>value...}". It is applied only
				// when the leading page equals the RIC of this view.
				if (pageInfo.PageNo != null && rtype != 'R') {
					String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
					// 44 is ','. The test "> 0" rejects an empty page field.
					int pageDelimiterIndex = content.indexOf(44);
					if (pageDelimiterIndex > 0) {
						if (content.substring(0, pageDelimiterIndex).compareTo(
								pageInfo.PageNo) == 0) {
							// Example: "5.HK,304,285{1.20<31>+0.05}" pairs 304 with "1.20" and 285
							// with "+0.05". A body lacking '{' or '}' throws here, out of
							// extractInfo.
							String fidList = content.substring(pageDelimiterIndex + 1, content.indexOf('{'));
							String valueList = content.substring(content.indexOf('{') + 1, content.indexOf('}'));
							StringTokenizer fidToken = new StringTokenizer(fidList, ",");
							// Values are split on char 31. Fids and values are paired in order,
							// and pairing stops at whichever list runs out first.
							StringTokenizer valueToken = new StringTokenizer(valueList, String.valueOf((char) 31));
							while (fidToken.hasMoreTokens() && valueToken.hasMoreTokens()) {
								int fid = Integer.parseInt(fidToken.nextToken());
								
									// Stored first, because each component's updateData is given
									// only the fid, so the value must already be in pageInfo.
									pageInfo.setData(fid, valueToken.nextToken());
									
									// upper view
										stockSummary.updateData(fid);										
													
									// These three fids also feed the A/H comparison chart, so the
									// chart is redrawn with both the H-share page and the A-share
									// page.
									if (fid == 1406 || fid == 1407 || fid == 1409) {
										ahChart.reloadPartnerData(pageInfo);
										ahChart.reloadData(aSharesPageInfo);
									} 

									// Every listed component is called for every fid in the
									// message.
									orderQueue.updateData(fid);
									
									flagsAreaEng.updateData(fid);
									flagsAreaChi.updateData(fid);
									
									fundFlow.updateData(fid);
									
									buySellStrength.updateData(fid);
							}
						}
					}
				}
				
				// The same message is also checked against the paired A-share page. A message
				// naming that RIC updates only the A-share components.
				if (aSharesPageInfo.PageNo != null && rtype != 'R') {
					String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
					int pageDelimiterIndex = content.indexOf(44);
					if (pageDelimiterIndex > 0) {
						if (content.substring(0, pageDelimiterIndex).compareTo(aSharesPageInfo.PageNo) == 0) {
							String fidList = content.substring(pageDelimiterIndex + 1, content.indexOf('{'));
							String valueList = content.substring(content.indexOf('{') + 1, content.indexOf('}'));
							StringTokenizer fidToken = new StringTokenizer(fidList, ",");
							StringTokenizer valueToken = new StringTokenizer(valueList, String.valueOf((char) 31));
							while (fidToken.hasMoreTokens() && valueToken.hasMoreTokens()) {
								int fid = Integer.parseInt(fidToken.nextToken());
								aSharesPageInfo.setData(fid, valueToken.nextToken());
								
								// Only the A-share summaries follow these updates, plus the A/H
								// chart for the three fids below.
								aShares1.updateData(fid);
								aShares2.updateData(fid);
								
								if (fid == 1406 || fid == 1407 || fid == 1409) {
									ahChart.reloadPartnerData(pageInfo);
									ahChart.reloadData(aSharesPageInfo);
								} 
							}
						}
					}
				}
				
				break;
			case 3:
			case 27:
				if (pageInfo.PageNo != null && rtype != 'R') {					
					String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
					StringTokenizer cToken = new StringTokenizer(content, ",");
					if (cToken.hasMoreTokens()) {
						// The first token must equal the RIC shown; a message for another page is
						// dropped.
						if (cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
							int fid = Integer.parseInt(cToken.nextToken());
							// Only the transaction-log fid is handled for codes 3 and 27. Other
							// fids in these messages are dropped.
							if (fid == DataBridge.tranLogQuotationX1X2) {
								String value = cToken.nextToken();

								// Strips one leading and two trailing characters. For example,
								// "ABCDE" becomes "BC". A value shorter than 3 characters throws
								// and ends processing of this message.
								value = value.substring(1, value.length() - 2);

								pageInfo.setData(fid, value, true); // we need to init trans log
								// Both logs are reloaded: the main transaction log and the
								// 20-trade panel that may be swapped in.
								transLog.reloadData(pageInfo);
								previousTranLog.reloadData(pageInfo);
							}
						}
					}
				}
				
				break;
			case 4:
				if (pageInfo.PageNo != null && rtype != 'R') {	
					String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);

					StringTokenizer cToken = new StringTokenizer(content, ",");
					if (cToken.hasMoreTokens()) {

						// Code 4 feeds only the order queue, with the same page check and the same
						// one-and-two character strip as code 3.
						if (cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
							int fid = Integer.parseInt(cToken.nextToken());

							String value = cToken.nextToken();
							// Unlike code 6, this strip is unconditional, so a value shorter than
							// 3 characters throws and ends this message.
							value = value.substring(1, value.length() - 2);

							pageInfo.setData(fid, value);
							orderQueue.updateData(fid);
						}
					}
				}
				break;
			case 5: // broker queue
			case 16:
				if (pageInfo.PageNo != null && rtype != 'R') {
					// The body copy starts after '=' and runs to sPacketLen, so it holds
					// "page,fid,queue data".
					byte[] msgBody = new byte[sPacketLen - pos - 1];
					//copy msgBody
					for (int i = pos + 1; i < sPacketLen; i++) 
						msgBody[i - (pos + 1)] = contentbuffer[i];
					
					//update broker queue
					parseAndUpdateBrokerQueue(msgBody);
				}
				break;
			case 6:
				// Code 6 carries either liquidity-provider rows under fid 1382 or related-link
				// data for this page.
				if (pageInfo.PageNo != null && rtype != 'R') {
					String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
					StringTokenizer cToken = new StringTokenizer(content, ",");
					if (cToken.hasMoreTokens()) {
						if (cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
							int fid = Integer.parseInt(cToken.nextToken());

							// The payload is "total,start,data". A number that fails to parse
							// stays 0, and a missing data field is passed as null.
							if (fid == 1382) { // liquidity provider data
								int total=0, start=0;
								
								String p1 = null;
								if (cToken.hasMoreTokens()) {
									p1 = cToken.nextToken();
									try {
										total = Integer.parseInt(p1);
									} catch (NumberFormatException ne) {
									}
								}
								String p2 = null;
								if (cToken.hasMoreTokens()) {
									p2 = cToken.nextToken();
									try {
										start = Integer.parseInt(p2);
									} catch (NumberFormatException ne) {
									}
								}
								String data = null;
								if (cToken.hasMoreTokens()) {
									data = cToken.nextToken();
								}
								
								// LP rows go straight to the broker queue and are not stored in
								// pageInfo.
								brokerQueue.LPDataHandling(total,start,data);
							} else {
								// skip the next token
								Integer.parseInt(cToken.nextToken());

								// The token before this value is parsed only to be skipped, so a
								// non-numeric one throws. The value is stripped only when it is
								// longer than two characters.
								String value = cToken.nextToken();
								if (value.length() > 2)
									value = value.substring(1, value.length() - 2);

								pageInfo.setData(fid, value);
								stockLinks.reloadData(pageInfo);
							}
						}
					}
				}
				break;
			case 7:
				// The refresh path of code 7 handles only fid 1403. Every other fid of this code
				// arrives through the update path below.
				if(pageInfo.PageNo != null && rtype == 'R'){
					String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding); 
					int pageDelimiterIndex = content.indexOf(44);
					if(pageDelimiterIndex > -1) { // pageDelimiterIndex is the location of first ',' which is from the pageNo
						String pageStr = content.substring(0, pageDelimiterIndex);
						if (pageStr.compareTo(pageInfo.PageNo) == 0) {
							String data = content.substring(pageDelimiterIndex + 1);
							int fidDelimiterIndex = data.indexOf(44);
							// The value is everything after the fid, commas included.
							if (fidDelimiterIndex > -1) {
								int fid = Integer.parseInt(data.substring(0,
										fidDelimiterIndex));
								String value = data.substring(
										fidDelimiterIndex + 1);
								switch (fid) {
								case 1403:
									pageInfo.setData(fid, value);
									fiveMinsFFChart.reloadData(pageInfo);
									break;
								}
							}
						}
					}
				}
				// The update path stores the value unstripped, unlike codes 3, 4 and 9.
				if(pageInfo.PageNo != null && rtype != 'R'){
					String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
					
					int pageDelimiterIndex = content.indexOf(44);
					if(pageDelimiterIndex > -1) {
						String pageStr = content.substring(0, pageDelimiterIndex);
						if(pageStr.compareTo(pageInfo.PageNo) == 0){
							String data = content.substring(pageDelimiterIndex + 1);
							int fidDelimiterIndex = data.indexOf(44);
							if(fidDelimiterIndex > -1) {
								int fid = Integer.parseInt(data.substring(0,fidDelimiterIndex));
								String value = data.substring(fidDelimiterIndex + 1);
								switch(fid){
								case 1307:
						    		// A failure in the 30-day chart data is only logged, so later
						    		// fids and messages are still processed.
						    		try {
										pageInfo.setData(fid, value);
										mtc30Days2.reloadData(pageInfo);
									} catch (Exception e) {
										writeLog("fid 1307 update exception:" + e);
										e.printStackTrace();
									}
									break;
									
								// Each listed fid redraws the one chart that reads it. Per
								// FFChart's description, 2164 holds the 30-day fund flow Y labels.
								case 1403:
									pageInfo.setData(fid, value);
									fiveMinsFFChart.reloadData(pageInfo);
									break;
									
								case 1406:
									pageInfo.setData(fid, value);									
									bs_mtc30Days.reloadData(pageInfo);
									break;
									
								case 2164:	
								    pageInfo.setData(fid, value);
									ffChart.reloadData(pageInfo);
									break;
									
								// Unlisted fids are stored without redrawing any component.
								default:
									pageInfo.setData(fid, value);
									break;
								}
							}
						}
					}
				}
				
				// For the A-share page only fid 1406 is taken, for the A/H chart. Other fids are
				// neither stored nor drawn.
				if (aSharesPageInfo.PageNo != null && rtype != 'R') {
					String content = new String(contentbuffer, pos + 1,
							sPacketLen - pos - 1, DataBridge.encoding);

					int pageDelimiterIndex = content.indexOf(44);
					if (pageDelimiterIndex > -1) {
						String pageStr = content
								.substring(0, pageDelimiterIndex);
						if (pageStr.compareTo(aSharesPageInfo.PageNo) == 0) {
							String data = content.substring(pageDelimiterIndex + 1);
							int fidDelimiterIndex = data.indexOf(44);
							if (fidDelimiterIndex > -1) {
								int fid = Integer.parseInt(data.substring(0,
										fidDelimiterIndex));
								String value = data.substring(
										fidDelimiterIndex + 1);
								switch (fid) {
								case 1406:
											aSharesPageInfo.setData(fid, value);
											ahChart.reloadData(aSharesPageInfo);
									break;
								default:
									break;
								}
							}
						}
					}
				}
				
			break;
			case 9:
				// On refresh, fid 425 carries its value between '{' and '}'.
				if (pageInfo.PageNo != null && rtype == 'R') {
					String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
					// The RIC runs to the first ','; a body without one throws out of extractInfo.
					String ric = content.substring(0, content.indexOf(','));
					content = content.substring(content.indexOf(',') + 1);
					if(ric.compareTo(pageInfo.PageNo) == 0){
						int fid = Integer.parseInt(content.substring(0, content.indexOf(',')));
						if (fid == 425) {
							String value = content.substring(content.indexOf('{') + 1, content.indexOf('}'));
							pageInfo.setData(fid, value);
						}
					}
				}
				// Updates in this path feed only the SEHK text panel.
				if (pageInfo.PageNo != null && rtype != 'R') {
					String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
					StringTokenizer cToken = new StringTokenizer(content, ",");
					if (cToken.hasMoreTokens()) {
						if (cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
							int fid = Integer.parseInt(cToken.nextToken());

							String value = cToken.nextToken();
							value = value.substring(1, value.length() - 2);

							pageInfo.setData(fid, value);
							sehkText.updateData(fid);
						}
					}
				}	
				
				if (aSharesPageInfo.PageNo != null && rtype != 'R') {
					String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
					StringTokenizer cToken = new StringTokenizer(content, ",");
					if (cToken.hasMoreTokens()) {
						if (cToken.nextToken().compareTo(aSharesPageInfo.PageNo) == 0) {
							int fid = Integer.parseInt(cToken.nextToken());

							String value = cToken.nextToken();
							// Unlike the main page, an A-share value of 3 characters or fewer is
							// stored unstripped.
							if (value != null && value.length() > 3) {
								value = value.substring(1, value.length() - 2);
							}

							aSharesPageInfo.setData(fid, value);
						}
					}
				}	
				
				break;
			case 14: // related fids
				// An R14 body is decoded for both pages. Each decoder drops the body when its
				// leading RIC is not its own page.
				if (pageInfo.PageNo != null) {					
					// The body after '=' is copied out, without the header, for the decoder.
					byte[] msgBody = new byte[sPacketLen - pos - 1];
					//copy msgBody
					for (int i = pos + 1; i < sPacketLen; i++){
						msgBody[i - (pos + 1)] = contentbuffer[i];
					}
					decodeMsgBodyAndLoadData(msgBody);

						// The A/H chart's H-share side is refreshed after the R14 has been
						// applied.
						ahChart.reloadPartnerData(pageInfo);
				}
 				
				// A separate copy is made for the A-share decoder.
				if (aSharesPageInfo.PageNo != null) {
					byte[] msgBody = new byte[sPacketLen - pos - 1];
					//copy msgBody
					for (int i = pos + 1; i < sPacketLen; i++)
						msgBody[i - (pos + 1)] = contentbuffer[i];
					decodeMsgBodyAndLoadData_AH(msgBody);
				}

				break;
			case 15: // error
			{
				String content = new String(contentbuffer, pos + 1, sPacketLen
						- pos - 1, DataBridge.encoding);
				int index = content.indexOf(',');
				if (index > -1) {
					
					String ric = content.substring(0, index);
					// An error for the displayed RIC sends the input box back to the last good
					// page for this view.
					if (ric.compareTo(pageInfo.PageNo) == 0){
						writeLog("Server return error: " + content);
						
						//Just jump to the last page
						String lastPage = LastPageManager.getInstance().getAppLastPage(getAppId());
						// The stored last page is converted back to the form a user types before
						// it goes into the input box.
						String userInputLastPage = DataBridge.convertMarketPreSuffixToUserInputPreSuffix(lastPage);

						// Clearing the pending entry and setting the suppress flag keeps
						// changePage from queuing the page jump as a user search. The flag is
						// lifted again right after setText. Flags and setText run on the Swing
						// thread: the box's document is not to be locked from this stream thread.
						SwingUtilities.invokeLater(() -> {
							synchronized (lockObj) 
							{
								bPendingAddToSearchHistory = false;
								bTempDisableAddToSearchHistory = true;
								strPendingSearchHistoryRic = null;
							}

							pageInputBox.setText(userInputLastPage);
						
							synchronized (lockObj) 
							{
								bTempDisableAddToSearchHistory = false;
							}
						});
					}
					
					else if (pageInfo.relatedStockLinks != null && 
							 pageInfo.relatedStockLinks.size() > 0) 
					{
						// An error naming the first related link clears the links display for that
						// RIC.
						WarrantLink linkItem = (WarrantLink) pageInfo.relatedStockLinks.elementAt(0);
						// Only element 0 of the related links is compared.
						if (linkItem.getRIC().compareTo(ric) == 0)
						{
							stockLinks.reloadData(pageInfo);	// Remove the observer on this warrant.
						}
					}					
				}				
				break;
			}
			case 18:
			try {
				// Decoded as Big5, not DataBridge.encoding. The layout is "page,fid,<skipped
				// token>,value".
				String content18 = new String(contentbuffer, pos + 1,sPacketLen - pos - 1,"Big5");
				
				StringTokenizer cToken = new StringTokenizer(content18, ",");
				// An empty body throws at this first token, and the catch below logs it.
				String inPage = cToken.nextToken().trim();
				// The page check is made only when a fid token follows, so a body holding just a
				// page is ignored.
				if (cToken.hasMoreTokens() && inPage.compareTo(pageInfo.PageNo) == 0) {
					
					int fid = Integer.parseInt(cToken.nextToken());
					
					if(fid == 1407 || fid==2180 ||fid==2182){
						// The token between the fid and the value is skipped. Only the next token
						// is stored, so the main page keeps no commas from the value.
						cToken.nextToken();
						String value = cToken.nextToken();
						
						pageInfo.setData(fid, value);
						
						if(fid == 1407) {
							bs_mtc30Days.reloadData(pageInfo);
							// Fid 1407 feeds both the B/S price chart and the H-share side of the
							// A/H chart.
							ahChart.reloadPartnerData(pageInfo);
						}else if(fid==2180){
							bs_BrkDwnChart.reloadData(pageInfo);
						}else if(fid==2182){
							ffChart.reloadData(pageInfo);
						}
					}
				}
				
				// For the A-share page, the value is the raw content from the first occurrence of
				// the value token onward, so commas inside it are kept.
				if (cToken.hasMoreTokens() && inPage.compareTo(aSharesPageInfo.PageNo) == 0) {
					int fid = Integer.parseInt(cToken.nextToken());
					
					if(fid == 1407){	
						String value = "";
						cToken.nextToken();
						String tmpRefer = cToken.nextToken();
						// For example, "P,1407,k,v1,v2" stores "v1,v2" for the A-share page P.
						value = content18.substring(content18.indexOf(tmpRefer));
						
						aSharesPageInfo.setData(fid, value);
						
						ahChart.reloadData(aSharesPageInfo);
					}
				}
			} catch(Exception e) { 
				writeLog("30 days/OMV Chart update exception:" + e); 
				e.printStackTrace(); 
			}
				break;
			case 19:
				if (pageInfo.PageNo != null && rtype != 'R') {
					try {
						String content99 = new String(contentbuffer, pos + 1,
								sPacketLen - pos - 1, DataBridge.encoding);
						StringTokenizer cToken = new StringTokenizer(content99,
								",");
						if (cToken.hasMoreTokens()) {
							if (cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
								int fid = Integer.parseInt(cToken.nextToken());

								if (fid == 1409) {
									String value = cToken.nextToken();

									// The main page keeps only the token up to the next ','. The
									// A-share branch below keeps the whole tail, as in code 18.
									pageInfo.setData(fid, value);
									mtc30Days2.reloadData(pageInfo);
									// Fid 1409 redraws the OMV chart, the breakdown chart and the
									// H-share side of the A/H chart.
									bs_BrkDwnChart.reloadData(pageInfo);
									ahChart.reloadPartnerData(pageInfo);
								}
							}
						}
					} catch (Exception e) {
						writeLog("OMV Date update exception");
					}
				}
				
				if (aSharesPageInfo.PageNo != null && rtype != 'R') {
					try {
						String content99 = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
						StringTokenizer cToken = new StringTokenizer(content99, ",");
						if (cToken.hasMoreTokens()) {
							if (cToken.nextToken().compareTo(aSharesPageInfo.PageNo) == 0) {
								int fid = Integer.parseInt(cToken.nextToken());

								if (fid == 1409) {
									String value = "";
									String tmpRefer = cToken.nextToken();
									value = content99.substring(content99.indexOf(tmpRefer));
									
									aSharesPageInfo.setData(fid, value);
									
									ahChart.reloadData(aSharesPageInfo);
								}
							}
						}
					} catch (Exception e) {
						writeLog("A/H 30Days Date update exception");
					}
					
				}
				break;
			case 22: // for related stock
			{
					String content22 = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
					
					// Code 22 is split before any page check: RIC, fid, and the rest as the value,
					// commas included.
					String ric = content22.substring(0, content22.indexOf(","));
					content22 = content22.substring(content22.indexOf(",") + 1);
					// A non-numeric fid throws out of extractInfo here, before any page check.
					int fid = Integer.parseInt(content22.substring(0, content22.indexOf(",")));
					
					content22 = content22.substring(content22.indexOf(",") + 1);
					// For a stock, the RIC must be the page itself. For a warrant, it must match
					// the first related link only.
					if (fid == 1813) {
						if (!isWarrantType()) {
							// equals is used, so a null PageNo simply does not match.
							if (ric.equals(pageInfo.PageNo)) {
								pageInfo.setData(fid, content22);
								this.stockLinks.reloadData(pageInfo);
							}
						} else { // warrant
							if ((pageInfo.relatedStockLinks != null) && 
								pageInfo.relatedStockLinks.size() > 0 && 
								(ric.equals(((WarrantLink) (pageInfo.relatedStockLinks).elementAt(0)).getRIC()))) { // check only element(0)
								pageInfo.setData(fid, content22);
								stockLinks.reloadData(pageInfo);
							}
						}
					}
			break;
			}
				
			case 23:
				if (pageInfo.PageNo != null && rtype != 'R') {
					try {
						String content419 = new String(contentbuffer, pos + 1,
								sPacketLen - pos - 1, DataBridge.encoding);
						StringTokenizer cToken = new StringTokenizer(content419,
								",");
						if (cToken.hasMoreTokens()) {
							if (cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
								int fid = Integer.parseInt(cToken.nextToken());
								
								// Code 23 carries only fid 1502 for the OMV chart; other fids are
								// dropped.
								if (fid == 1502) {
									String value = cToken.nextToken();										
	
									pageInfo.setData(fid, value);
									mtc30Days2.reloadData(pageInfo);
								}
							}
						}
					} catch (Exception e2) {
						writeLog("OMV Data update exception");
					}
					
				}
				break;
				
			case 26:
			{
					String contentloft = new String(contentbuffer, pos + 1,
							sPacketLen - pos - 1, "Big5");
					StringTokenizer cToken = new StringTokenizer(contentloft,
							",");
					// This local pageNo hides the warrant page list field of the same name for the
					// rest of the case.
					String pageNo = cToken.nextToken().trim();
					if (cToken.hasMoreTokens()
							&& (pageNo.compareTo(pageInfo.PageNo) == 0)) {
						int fid = Integer.parseInt(cToken.nextToken());
						if (fid == 1524)
						{	
							// The value is two tokens joined without their comma. For example,
							// "...,a,b" stores "ab".
							String value = cToken.nextToken() + cToken.nextToken();
							
							// Refresh and update differ only in the third argument to setData.
							if (rtype == 'R') { // Refresh
								pageInfo.setData(fid, value, false);
							} else { // unsolicited update
								pageInfo.setData(fid, value, true);
							}
						
								// The five-minute chart is redrawn for refreshes and updates
								// alike.
								fiveMinsFFChart.reloadData(pageInfo);
						}
					}
				break;
			}
			// Unknown message codes are ignored.
			default:
				break;
			}
		}
		
	}

	/**
	 * <pre>
	 * Decodes an incoming R14 message body and loads its fid data into the page
	 * 
	 * @param msgBody - Byte array after Separate processsing
	 * 
	 * return void
	 * </pre>
	 */
    public void decodeMsgBodyAndLoadData(byte[] msgBody) {
    	int startpos = 0;
    	// State 0 expects the RIC segment, 1 means fid groups are being applied, and -1 stops once
    	// the page has changed.
    	int iParseRicState = 0;
    	String pageNo = "";
    	try{
    		byte[] SegmentArray;
    		// The body is split on byte 27. The first segment is the RIC; each later segment is
    		// one fid group for parseFidDataFromByteArray. A body without any byte 27 never leaves
    		// state 0, so nothing is applied.
    		while((SegmentArray = SrhInbyteArray(msgBody,startpos,(byte) 27))!=null){
    			// Skips the segment and its separator: a 4-byte RIC at index 0 moves startpos to
    			// 5.
    			startpos = startpos + SegmentArray.length + 1;
    			switch(iParseRicState) {
    			case 0:
    				pageNo = GetStringFromByteBuffer(SegmentArray);
    				// In snapshot mode, while a chart request is pending, the whole body is
    				// discarded.
    				if (DataBridge.snapshot && DataBridge.requestChart) return;
    				// A body for another page returns without reloading, so the data shown stays
    				// as it was.
    				if(pageInfo!=null && pageInfo.PageNo!=null && pageNo!=null && pageNo.compareTo(pageInfo.PageNo) == 0 ) {
    					iParseRicState++;
    					continue;
    				}
    				else {
    					return;
    				}
    			default:
    				if (DataBridge.snapshot && DataBridge.requestChart) return;
    				// The page is rechecked on every segment. If pageInfo.PageNo changes
    				// mid-message, the state becomes -1, which stops further segments and the
    				// trailing one.
    				if(pageNo.compareTo(pageInfo.PageNo) == 0)
    					parseFidDataFromByteArray(SegmentArray, pageNo);
    				else iParseRicState = -1; 
    				break;
    			}
    		}
    		//the last segment has no trailing separator
    		if(iParseRicState > 0) {
    			// Takes the bytes after the last separator. A body that ends with byte 27 yields
    			// an empty array; its parse finds no group and stores nothing.
    			SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
    			if(pageNo.compareTo(pageInfo.PageNo) == 0){
    				if(SegmentArray!=null){
    					parseFidDataFromByteArray(SegmentArray, pageNo);
    				}
    			}
    		}
    		
    		// Update the Data.
    		if(pageNo.compareTo(pageInfo.PageNo) == 0){
    			// In snapshot mode each applied R14 stamps both flag areas with the alive light's
    			// time.
    			if (DataBridge.snapshot) {
    				flagsAreaEng.setTimeStamp(((AliveLight) DataBridge.getInfoClient(9)).getTime());
    				flagsAreaChi.setTimeStamp(((AliveLight) DataBridge.getInfoClient(9)).getTime());
    			}
    			// Components reload even when fid parsing stopped early.
    			reloadData();
    			// The snapshot quota counts only when the last fid parsed was not 1403, 425 or
    			// 1800 (see snapshotIsCounting).
    			if(DataBridge.snapshot && snapshotIsCounting) { // counting for quota 4
    					DataBridge.incrementAccumulatedQuota4();
    			}
    		}

    	} catch(Exception e) {
    		writeLog("Parse Ric data error");
    		e.printStackTrace();
    		if (DataBridge.isDebugMode())
    			e.printStackTrace();
    		// Exception need not to be thrown since there may be many messages
    		// in this message thread. Here throwing exception means not reading
    		// the following messages.
    	}
    	
    }
	
	
    /**
     * Same segment walk as decodeMsgBodyAndLoadData, but against aSharesPageInfo. Only the A/H
     * components reload, and no quota is counted.
     */
    public synchronized void decodeMsgBodyAndLoadData_AH(byte[] msgBody) {
    	// Same states as the main decoder: 0 for the RIC, 1 for fid groups, -1 after a page
    	// change.
    	int startpos = 0;
    	int iParseRicState = 0;
    	String pageNo = "";
    	try{
    		byte[] SegmentArray;
    		while((SegmentArray = SrhInbyteArray(msgBody,startpos,(byte) 27))!=null){
    			startpos = startpos + SegmentArray.length + 1;
    			switch(iParseRicState) {
    			case 0:
    				pageNo = GetStringFromByteBuffer(SegmentArray);
    				if (DataBridge.snapshot && DataBridge.requestChart) return;
    				if(aSharesPageInfo!=null && aSharesPageInfo.PageNo!=null && pageNo!=null && pageNo.compareTo(aSharesPageInfo.PageNo) == 0 ) {
    					iParseRicState++;
    					continue;
    				}
    				else {
    					return;
    				}
    			default:
    				if (DataBridge.snapshot && DataBridge.requestChart) return;
    				if(pageNo.compareTo(aSharesPageInfo.PageNo) == 0)
    					parseFidDataFromByteArray_AH(SegmentArray, pageNo);
    				else iParseRicState = -1; 
    				break;
    			}
    		}
    		//the last segment has no trailing separator
    		if(iParseRicState > 0) {
    			SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
    			if(pageNo.compareTo(aSharesPageInfo.PageNo) == 0){
    				if(SegmentArray!=null){
    					parseFidDataFromByteArray_AH(SegmentArray, pageNo);
    				}
    			}
    		}
    		
    		// Update the Data.
    		if(pageNo.compareTo(aSharesPageInfo.PageNo) == 0){
    			// The reload happens only when the body's RIC is still the A-share page.
    			reloadData_AH();
    		}

    	} catch(Exception e) {
    		writeLog("Parse Ric data error");
    		e.printStackTrace();
    		if (DataBridge.isDebugMode())
    			e.printStackTrace();
    		// Exception need not to be thrown since there may be many messages
    		// in this message thread. Here throwing exception means not reading
    		// the following messages.
    	}
    	
    }    
    
    /**
     * <pre>
     * Update all content of GUI when R14 MessageCode come in
     * 
     * return void
     * </pre>
     */
	protected void reloadData() {
		// Entry 0 follows the current RIC, so the "1 min" tick chart always shows this page.
		ricType[0] = pageInfo.PageNo;

		// Shows the typed page number without its China suffix.
		stockNumber.setText(DataBridge.removeChinaStockPageNoSuffix(currentPageNo));

		// Both names reload even though only one is visible, so a locale switch shows current text
		// at once.
		this.stockNameEng.reloadData(this.pageInfo);
		this.stockNameChi.reloadData(this.pageInfo);
		
		// Records the search history here, on the first full data after a page change.
		updateToRecentUserSearchHistory(pageInfo);
		
		 // The summary reloads before the function keys, because resetLayout reads the layoutType
		 // this reload leaves in stockSummary.
		 stockSummary.reloadData(this.pageInfo);
		 // the layout key follows the summary, which keeps layout 1 for warrants
		 functionKeys.setWarrantType(isWarrantType());
		 functionKeys.resetLayout(stockSummary.layoutType);
		 functionKeys.reloadData(this.pageInfo);
		
		 this.orderQueue.reloadData(this.pageInfo);
		
		 this.fundFlow.reloadData(this.pageInfo);
		
		 this.buySellStrength.reloadData(this.pageInfo);
		
		 this.transLog.reloadData(this.pageInfo);
		 this.previousTranLog.reloadData(this.pageInfo);
		
		 this.sehkText.reloadData(this.pageInfo);
		
		 // The broker queue reloads from the whole page here. Code 5 and 16 messages update it one
		 // fid at a time.
		 this.brokerQueue.reloadData(this.pageInfo);
		
		//update related stock items; remove LP when R14 has no fid 1813
		 if (!isWarrantType()) {
			 stockLinks.reloadData(this.pageInfo);
		 } else {
			 if (!lastR14HasFid1813) stockLinks.reloadData(this.pageInfo);
		 }

		 this.flagsAreaEng.reloadData(this.pageInfo);
		 this.flagsAreaChi.reloadData(this.pageInfo);
		 this.flagsAreaEng.resetWarrantType();
		 this.flagsAreaChi.resetWarrantType();
		
		// The limit alert is pointed at this view and at the RIC of the page just loaded.
		LimitAlertLight limitalertlight = (LimitAlertLight)DataBridge.limitalertlight;
		if(limitalertlight != null) {
			limitalertlight.setSingleStockWarrantPower(this);
			limitalertlight.setSingleStockAlert(getPageNo());
		}

		//TickChart Selecting section
		if (dropDownPane1.getSelectedPanel() == tickChart1) {
			String[] selectedPanelName = dropDownPane1.getSelectedPanelName();
			// Same matching as the menu listener, run again because ricType[0] now holds the new
			// RIC.
			for (int i = 0; i < tickChart_ShortName.length; i++) {
				if (selectedPanelName == tickChart_ShortName[i]) {
					((TickChartPresenter) dropDownPane1.getSelectedPanel())
							.setValue(ricType[i],
									tickChart_ShortName[i][locale]);
					((TickChartPresenter) dropDownPane1.getSelectedPanel()).selectMenu(i);
					((TickChartPresenter) dropDownPane1.getSelectedPanel()).showMenu(false); // do not show menu
				}
			}
		}
		if (dropDownPane1.getSelectedPanel() == fiveMinsFFChart){
			// Set whenever the five-minute chart is the selection, so it follows a page change
			// without a new selection.
			fiveMinsFFChart.setRIC(pageInfo.PageNo);
		}	
		// related stock links data handling for A/H pair
		aShares1.reloadData(aSharesPageInfo);
		aShares2.reloadData(aSharesPageInfo);
		
		ahChart.reloadData(aSharesPageInfo);
		ahChart.reloadPartnerData(pageInfo);

		// The 30-day charts are redrawn from the full page as well as from their own streamed
		// fids.
		bs_mtc30Days.reloadData(pageInfo);
		bs_BrkDwnChart.reloadData(pageInfo);
		ffChart.reloadData(pageInfo);

		mtc30Days2.reloadData(pageInfo);
		warrantTypeInfo1.reloadData(this.pageInfo);
		warrantTypeInfo2.reloadData(this.pageInfo);

		// -------------------------------------------------
		// Show the OMV item for warrants only
		// -------------------------------------------------
		if (isWarrantType()) {
			// isWarrant says whether the OMV item is in the list, so it is inserted or removed
			// only when switching between a stock and a warrant.
			if(!isWarrant) {
				// Index 11 is one past the last item built in init, so the OMV item is appended.
				this.dropDownPane1.insertItemAt(11, omvPanel, OMVShortName, 68, 19); // omv
				// Restores the warrant selection. That is the OMV item itself unless another item
				// was chosen while a warrant was shown.
				this.dropDownPane1.setSelectedPanel(dropDownPane1WarrantSelectedIdx);
				
				this.dropDownPane1.validatePanels(); // to fit the width of panel 
				this.dropDownPane1.rescale();
				
				isWarrant = true;
			}
		} else {
			if(isWarrant) {
				// The stock index is selected before item 11 is removed, so the selection never
				// points at the removed item.
				this.dropDownPane1.setSelectedPanel(dropDownPane1StockSelectedIdx);
				this.dropDownPane1.removeItem(11);
				this.dropDownPane1.validatePanels(); // to fit the width of panel 
				this.dropDownPane1.rescale();
				isWarrant = false;
			}
		}		

		// Locale 0 shows the English name and flags; any other locale shows the Chinese ones.
		if (locale == 0) {
			stockNameEng.setVisible(true);
			stockNameChi.setVisible(false);
		} else {
			stockNameEng.setVisible(false);
			stockNameChi.setVisible(true);
		}
	}

    /**
     * <pre>
     * from src array copy data from startpos with length as len to obj byte[]
     * 
     * @param src - data array that to be copying
     * @param startpos - index for starting copy
     * @param len - length that to copy the array
     * 
     * @return byte[] || NULL
     * </pre>
     */
	protected byte[] clonebyteArray(byte[] src, int startpos, int len) {
		// A negative len gives null. A len running past the end of src leaves the unread tail as
		// zeros, and a len of 0 gives an empty array.
		try {
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos,
					len);
			byte[] destArray = new byte[len];
			bi.read(destArray);
			return destArray;
		} catch (Exception e) {
			return null;
		}
	}

    /**
     * <pre>
     * Copies the bytes from startpos up to the next Srhchr
     * 
     * @param src - data array that to be copying
     * @param startpos - index for starting copy
     * @param Srhchr - byte to search for
     * 
     * @return byte[] || NULL if Srhchr is not found
     * </pre>
     */
	protected byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
		// Returns the bytes from startpos up to, but excluding, Srhchr. A separator at startpos
		// gives an empty array, not null, so callers advance by length + 1.
		try {
			int pos = Srhbyte(src, startpos, Srhchr, src.length);
			if (pos == -1) {
				return null;
			} else {
				// For example, {65, 66, 27, 67} searched from 0 for 27 gives {65, 66}, and the
				// caller resumes at 3.
				int len = pos - startpos;
				ByteArrayInputStream bi = new ByteArrayInputStream(src,
						startpos, len);
				byte[] destArray = new byte[len];
				bi.read(destArray);
				return destArray;
			}

		} catch (Exception e) {
			return null;
		}
	}

    /**
     * <pre>
     * Search the srhChar byte in the array
     * 
     * @param startPos - index for starting search
     * @param srhChar - data character to be validate
     * @param bufferlen - length of ByteBuffer
     * 
     * @return index of the srhChar in src array || -1
     * </pre>
     */
	protected int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar,
			int bufferlen) {
		// Only indexes below bufferlen are searched. For example, searching 31 in {31,5,31} from 1
		// gives 2.
		int pos = startPos;
		while ((pos < bufferlen) && (InbufferArray[pos] != srhChar)) {
			pos++;

		}

		if (pos >= bufferlen) {
			return -1;		// Return -1 as array index out of bound to denote error.
		} else {
			return pos;
		}

	}

    /**
     * <pre>
     * get String by ByteBuffer with DataBridge.encoding
     * 
     * @param InbufferArray - byte to get string 
     * 
     * @throws Exception
     * 
     * @return charset string by ByteBuffer
     * </pre>
     */
	public String GetStringFromByteBuffer(byte[] InbufferArray)
			throws Exception {
		// Decodes the whole array with DataBridge.encoding.
		return GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length);
	}

    /**
     * <pre>
     * get String by ByteBuffer with DataBridge.encoding
     * 
     * @param InbufferArray - byte to get string 
     * @param startpos - index for starting search
     * @param len - length of ByteBuffer
     * 
     * @throws Exception
     * 
     * @return charset string by ByteBuffer
     * </pre>
     */
	protected String GetStringFromByteBuffer(byte[] InbufferArray,
			int startpos, int len) throws Exception {
		return GetStringFromByteBuffer(InbufferArray, startpos, len,
				DataBridge.encoding);
	}

    /**
     * <pre>
     * 
     * Get String by ByteBuffer with the given encoding
     * 
     * @param InbufferArray - byte to get string 
     * @param startpos - index for starting search
     * @param len - length of ByteBuffer 
     * 
     * @throws Exception
     * 
     * @return charset string by ByteBuffer
     * </pre>
     */
	protected String GetStringFromByteBuffer(byte[] InbufferArray,
			int startpos, int len, String encode) throws Exception {
		InputStreamReader inReader = new InputStreamReader(
				new ByteArrayInputStream(InbufferArray, startpos, len), encode);
		// The char buffer is sized to the byte count, which a decoder using several bytes per char
		// never fills. The reads stop at len chars or at the end of input, and only the chars read
		// are kept: four bytes forming two 2-byte characters give a string of length 2.
		char[] charArray = new char[len];
		int total = 0;
		int n;
		while (total < len && (n = inReader.read(charArray, total, len - total)) > 0) {
			total += n;
		}
		return new String(charArray, 0, total);
	}

	/**
	 * Each segment separated by byte 28 starts with a BKQ-encoded fid. The value is everything
	 * from just after that separator to the end of InFidArray.
	 */
	private void parseFidDataFromByteArray(byte[] InFidArray,String pageno) {

		int startpos = 0;
		int iParseRicState = 0;
		try {
			byte[] SegmentArray;
			while ((SegmentArray = SrhInbyteArray(InFidArray, startpos,
					(byte) 28)) != null) {
				startpos = startpos + SegmentArray.length + 1;
				// For a group laid out as fid bytes, byte 28, value bytes, the first pass decodes
				// the fid and reads the value to the end of the array. The next search finds no
				// byte 28 in the value, and the loop ends.
				short sfid = BKQDecoder(SegmentArray, 0,SegmentArray.length)[0];
				// snapshotIsCounting reflects only the most recent fid, so the last group in an
				// R14 decides whether the quota counts.
				if(sfid == 1403 || sfid == 425 || sfid == 1800) {
					snapshotIsCounting = false;
				} else {
					snapshotIsCounting = true;
				}
				// Broker-queue fids do not skip storage: they go through the broker-queue decoder
				// in the else branch.
				if(sfid !=1361 && sfid !=1362 && sfid !=1545 && sfid !=1546 ){//skip broker queue message
					String fidValue = "";
					// Fid 423 is read as GB2312 unless DataBridge runs a single connection.
					if (sfid == 423) {
						if(DataBridge.isSingleConnection)
							fidValue = GetStringFromByteBuffer(InFidArray,
									startpos, InFidArray.length - startpos, DataBridge.encoding);
						else 
							fidValue = GetStringFromByteBuffer(InFidArray,
								startpos, InFidArray.length - startpos, "GB2312");
					} else {
						fidValue = GetStringFromByteBuffer(InFidArray,
								startpos, InFidArray.length - startpos,
								DataBridge.encoding);
					}
					// Same "total,start,data" split as code 6 in extractInfo.
					if(sfid == 1382) { // liquidity provider data
						StringTokenizer cToken = new StringTokenizer(fidValue, ",");
						int total=0, start=0;
						
						String p1 = null;
						if (cToken.hasMoreTokens()) {
							p1 = cToken.nextToken();
							try {
								total = Integer.parseInt(p1);
							} catch (NumberFormatException ne) {
							}
						}
						String p2 = null;
						if (cToken.hasMoreTokens()) {
							p2 = cToken.nextToken();
							try {
								start = Integer.parseInt(p2);
							} catch (NumberFormatException ne) {
							}
						}
						
						String data = null;
						if (cToken.hasMoreTokens()) {
							data = cToken.nextToken();
						}
						
						brokerQueue.LPDataHandling(total,start,data);
						// LP data is handed to the broker queue and never stored in pageInfo.
						continue;
					} else if(sfid == 1813) {
						// This records that the R14 carried related-stock data. Without it,
						// reloadData clears a warrant's links.
						lastR14HasFid1813 = true;
						// A stock keeps the raw value under 1813 and is never an index warrant.
						if(!isWarrantType()){//stock
							pageInfo.setData(sfid, fidValue);
							pageInfo.setIndexWarrant(false);
						} else { // warrant here
							int k = -1;
							// The page name is the text between '{' and the first '.'. A value
							// lacking either character throws, which ends this group.
							String pageName = fidValue.substring(fidValue.indexOf("{") + 1,
									fidValue.indexOf("."));
							if(pageNo != null){
								// pageNo is the warrant page list set at the end of init; its
								// entry 0 is not compared. Before init finishes, the list is null
								// and the loop is skipped.
								for (int i = 1; i < pageNo.length; i++){
									if (pageName.equalsIgnoreCase(pageNo[i])) {
										k = i;
									}
								}
							}
							
							// A warrant is an index warrant when the value contains ".DEF" or its
							// name is in the list. ".DEF" is then removed before storing.
							if (fidValue.indexOf(".DEF") < 0 && k < 0) {
								pageInfo.setIndexWarrant(false);
							} else {
								pageInfo.setIndexWarrant(true);
								fidValue = Formatter.replaceAll(fidValue, ".DEF", "");
							}
							// Warrant link data is stored under the negated fid, keeping it apart
							// from the stock form of 1813.
							pageInfo.setData(-sfid, fidValue);
							stockLinks.reloadData(pageInfo);
						}
					} else if(sfid == 1){
						// Only one trailing '\n' is removed before matching against REC_TYPE.
						if(fidValue!=null && fidValue.length()>0 && fidValue.charAt(fidValue.length() -1) == '\n'){
							fidValue = fidValue.substring(0,fidValue.length() -1 );
						}
						
						boolean rightPage = false;
						for(int i=0;i<REC_TYPE.length;i++){
							// Compared after trim, so a value with surrounding spaces still
							// matches.
							if(fidValue.trim().compareTo(REC_TYPE[i]) == 0){
								rightPage = true;
								break;
							}
						}
						// An accepted record type makes this page the remembered last page for
						// this view.
						if (rightPage) {
							pageInfo.setData(sfid, fidValue.trim());
							// Both last-page stores get the typed number. The restore below and
							// the error handler in extractInfo read it back.
							DataBridge.setLastPage(getAppId(), currentPageNo);
							LastPageManager.getInstance().setAppLastPage(getAppId(), currentPageNo);
							
							
							if(sharePageWorkSpace != null && sharePageWorkSpace.compareTo("singlestock") == 0){
								DataBridge.setLastPage(2, currentPageNo); 
							}
						}else{
							// Without fixPage, the page is handed to the workspace for its type.
							// The lower view then stays as it is, while the upper view restores
							// its last page, or "1" when none is stored.
							boolean restoreLastPage = true;
							if(!fixPage){
								DataBridge.setWorkSpaceByType(fidValue.trim(), pageInfo.PageNo);
							}
							
							if (restoreLastPage) {
								String lastPage;
								lastPage = DataBridge.getLastPage(getAppId());
								
								if(lastPage != null){
									// The stored page goes back into the input box with its suffix
									// removed.
									setInputBoxPage(DataBridge.trimSuffixFromPageNo(lastPage));
								}else{
									setInputBoxPage("1");
								}
							}
							// The remaining fids of this group are not stored for a page of the
							// wrong type.
							return;
						}
					} else if (sfid == 1811) { // index warrant only for rec_type 2,3 with .DEF
						// Index warrant needs REC_TYPE "2" or "3" and ".DEF" at an index above 0.
						// For example, "X.DEF" qualifies but a value starting with ".DEF" does
						// not.
						if ((!pageInfo.REC_TYPE.equalsIgnoreCase("2")
								&& !pageInfo.REC_TYPE.equalsIgnoreCase("3"))
								|| fidValue.indexOf(".DEF") <= 0) {
							pageInfo.setIndexWarrant(false);
													
						} else {
								pageInfo.setIndexWarrant(true);
								
								
						}
						// The value is stored whichever way the index-warrant test went.
						pageInfo.setData(sfid, fidValue);
					} else {
						// The transaction-log fid is never stored from R14.
						if(sfid != DataBridge.tranLog10FID)
							pageInfo.setData(sfid, fidValue);
					}
				} else {
					clonebyteArray(InFidArray, startpos,InFidArray.length - startpos);
					// Fids 1362 and 1546 are decoded as the ask side, and 1361 and 1545 as the bid
					// side. The side changes only the sign written for negative numbers.
					String fidValue = parseBQFidDataFromByteArray( 
							clonebyteArray(InFidArray, startpos,InFidArray.length - startpos), (sfid == 1362 || sfid == 1546)?true : false);
					// A value that fails to decode leaves the previous queue data in place.
					if (fidValue != null)
						pageInfo.setData(sfid, fidValue);
				}
			}
		} catch (Exception e) {
			// An exception ends this fid group only; decodeMsgBodyAndLoadData goes on with its
			// next segment.
			writeLog("Parse Fid data error");
			e.printStackTrace();
		}

	}

	/**
	 * Simpler than parseFidDataFromByteArray: only the record type is checked, against the A-share
	 * list. Other fids are stored without special handling.
	 */
	private void parseFidDataFromByteArray_AH(byte[] InFidArray,String pageno) {

		int startpos = 0;
		int iParseRicState = 0;
		try {
			byte[] SegmentArray;
			while ((SegmentArray = SrhInbyteArray(InFidArray, startpos,
					(byte) 28)) != null) {
				startpos = startpos + SegmentArray.length + 1;
				// Same group layout as the main parser: fid, byte 28, then the value to the end.
				short sfid = BKQDecoder(SegmentArray, 0,SegmentArray.length)[0];
				String fidValue = "";
				if (sfid == 423) {
					if(DataBridge.isSingleConnection)
						fidValue = GetStringFromByteBuffer(InFidArray,
								startpos, InFidArray.length - startpos, DataBridge.encoding);
					else 
						fidValue = GetStringFromByteBuffer(InFidArray,
							startpos, InFidArray.length - startpos, "GB2312");
				} else {
					fidValue = GetStringFromByteBuffer(InFidArray,
							startpos, InFidArray.length - startpos,
							DataBridge.encoding);
				}
				
				if(sfid == 1) {
					if(fidValue!=null && fidValue.length()>0 && fidValue.charAt(fidValue.length() -1) == '\n'){
						fidValue = fidValue.substring(0,fidValue.length() -1 );
					}
					
					boolean rightPage = false;
					for(int i=0;i<REC_TYPE_AShares.length;i++){
						if(fidValue.trim().compareTo(REC_TYPE_AShares[i]) == 0){
							rightPage = true;
							break;
						}
					}
					// A mismatch here leaves REC_TYPE unstored and does not return, so the
					// remaining groups are still stored.
					if (rightPage) {
						aSharesPageInfo.setData(sfid, fidValue.trim());
					}
				} else {
					if(sfid != DataBridge.tranLog10FID) // Do not set data for FID 10
						aSharesPageInfo.setData(sfid, fidValue);
				}
			}
		} catch (Exception e) {
			writeLog("Parse Fid data error");
			e.printStackTrace();
		}
	}
	
    /**
     * <pre>
     * 
     * Decodes a compressed number from the byte array
     * 
     * @param InByteArray - byte points to decode 
     * 
     * @throws Exception
     * 
     * return Short array with the decoded value first and the index to continue decoding second
     * </pre>
     */
	public short[] BKQDecoder(byte[] InByteArray, int startPos,int nszBkQSize) throws Exception {

		// Decodes one compact number starting at startPos, reading at most nszBkQSize bytes. It
		// returns {value, index just past the bytes used}, so a caller can resume decoding from
		// the second element. An empty range throws.
		int i = startPos;
		int iEndPos = startPos + nszBkQSize;
		short nValue = 0;
		int InValue = 0;
		if (nszBkQSize > 0) {

			// Bytes are read from a copy of the given range, so every read stays within that
			// range.
			DataInputStream ds = new DataInputStream(new ByteArrayInputStream(clonebyteArray(InByteArray, i,nszBkQSize)));
			InValue = ds.readUnsignedByte();
			// First byte 32..127 gives 0..95. For example, byte 33 gives 1 and byte 127 gives 95.
			if (InValue >= 32 && InValue <= 127)
			{
				nValue = new Integer(InValue - 32).shortValue();
				i++;
			} else if (InValue >= 170 && InValue <= 173)
			{
				// First byte 170..173 extends the range to 96..99 (170 - 74 = 96).
				nValue = new Integer(InValue - 74).shortValue();
				i++;
			} else if (InValue > 176 && InValue <= 245) {
				// First byte 177..245 gives a negative value. For example, 177 gives -1 and 245
				// gives -69. Byte 176 itself falls to the throwing branch below.
				nValue = new Integer(-(InValue - 176)).shortValue();
				i++;

			} else if (InValue > 160 && InValue <= 169) {
				nValue = new Integer(InValue - 160).shortValue();
				nValue *= 10000;
				i++;
				throw new Exception( "Compression Scheme: Unknown BCD range for ");
			} else {
				throw new Exception( "Compression Scheme: Unknown BCD range for ");
			}
			// The range ending right after the first byte returns the one-byte value. Fewer bytes
			// than one byte cannot reach here.
			if (iEndPos < i) {
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			} else if (iEndPos == i) {
				return new short[] { nValue, (short) i };
			} else {
				InValue = ds.readUnsignedByte();
				if (InValue >= 32 && InValue <= 127) {
					// A second byte in the same ranges adds hundreds. For example, bytes 37 then
					// 34 give 5 + 2 * 100 = 205, with index startPos + 2.
					nValue += new Integer(InValue - 32).shortValue() * 100;
					i++;

				} else if (InValue >= 170 && InValue <= 173) {
					nValue += new Integer(InValue - 74).shortValue() * 100;
					i++;
				} else if (InValue > 160 && InValue <= 169) {
					nValue += new Integer(InValue - 160).shortValue() * 10000;
					i++;
					throw new Exception("Compression Scheme: Unknown BCD range ");
				} else {
					// A second byte outside the ranges is not consumed. The first byte's value is
					// returned with the index pointing at that byte.
					return new short[] { nValue, (short) i };
				}
				if (iEndPos < i) {
					throw new Exception("Compression Scheme: Unknown BCD range for ");
				} else if (iEndPos == i) {
					return new short[] { nValue, (short) i };
				} else {
					InValue = ds.readUnsignedByte();
					// A third byte of 161..169 adds ten-thousands: bytes 37, 34, 162 give 5 + 200
					// + 20000 = 20205, with the index at startPos + 3. Any other third byte is
					// left unconsumed.
					if (InValue > 160 && InValue <= 169) {
						nValue += new Integer(InValue - 160).shortValue() * 10000;
						i++;
					}

				}
			}
		} else {
			throw new Exception("Compression Scheme: Unknown BCD range  ");
		}
		return new short[] { nValue, (short) i };
	}

	/**
	 * Turns a broker-queue segment list into text. Each decoded segment is written as a record,
	 * with byte 30 between records. A number that is zero or positive becomes "0", byte 31, then
	 * the number, optionally followed by byte 29 and an extra total. A negative number becomes
	 * "1", byte 31, a sign, the magnitude and "S". Returns null when nothing is written or
	 * decoding fails.
	 */
	private String parseBQFidDataFromByteArray(byte[] InBQArray, boolean bIsAsk) {
		if (InBQArray == null) {
			return null;
		}
		
		//split the array by 0x1F and write each decoded segment
		int pos = 0;
		int lastpos = pos;
		
		ByteArrayOutputStream bstream = new ByteArrayOutputStream(); 
		DataOutputStream bAOutStream = new DataOutputStream(bstream);
		
		// Index 0 must hold byte 31. No separator (-1) or a later one gives null.
		if ((pos = Srhbyte(InBQArray, pos, (byte)31, InBQArray.length)) != 0) {
			// the data must start with the separator
			return null;
		} else {
			pos++;
			lastpos = pos;
			boolean bfirst = true;
			boolean lastSegment = false;
			
			try {
				do {
					// Segments are delimited by byte 31. When no further separator is found, the
					// rest of the array is the last segment.
					pos = Srhbyte(InBQArray, pos, (byte)31, InBQArray.length);
					int Seglen;
					if (pos != -1) {
						Seglen = pos - lastpos;
					} else {
						Seglen = InBQArray.length - lastpos ;
						// A trailing newline is not counted in the last segment.
						if (InBQArray[InBQArray.length - 1] == 10)	// if last char is \n
							Seglen -= 1;
						lastSegment = true;
					}
					if (Seglen > 0) {
						short [] decodeResult = BKQDecoder(InBQArray, lastpos, Seglen);
						// Byte 30 separates records, so it is written before every record except
						// the first.
						if (!bfirst)
							bAOutStream.writeByte(30);
						if (decodeResult[0]>=0){
							bAOutStream.writeBytes("0");
							bAOutStream.writeByte(31);
							 
							// A zero first value is written as " " followed by byte 30 instead of
							// a number.
							if (decodeResult[0] > 0) {
								bAOutStream.writeBytes(Short.toString(decodeResult[0]));
								long osn = 0;
								// Numbers that follow in the same segment are weighted by
								// iMultiple. For example, follow-ups 12 and 3 give 12 * 1 + 3 *
								// 10000 = 30012, which is appended after byte 29 only when the
								// total is above zero.
								for (int loopTime = 0; (decodeResult[1] < (lastpos +Seglen)) && ((loopTime) < iMultiple.length); loopTime++) {
									decodeResult = BKQDecoder(InBQArray, decodeResult[1], Seglen);
									osn += (long) decodeResult[0] * iMultiple[loopTime];
								}
								if (osn>0){
									bAOutStream.writeByte(29);
									bAOutStream.writeBytes(Long.toString(osn));
								}
							} else {
								bAOutStream.writeBytes(" ");
								bAOutStream.writeByte(30);
							}
						}else{
							// Bid and ask use different signs. For example, a decoded -7 on the
							// ask side is written as "1", byte 31, "+7S", and on the bid side as
							// "1", byte 31, "-7S".
							bAOutStream.writeBytes("1");
							bAOutStream.writeByte(31);
							bAOutStream.writeBytes(bIsAsk?"+":"-");
							bAOutStream.writeBytes(Short.toString((short) (-decodeResult[0])));
							bAOutStream.writeBytes("S");
						}
					}
					bfirst = false;
					if (!lastSegment){
						pos++;
						lastpos = pos;
					}
				} while ((pos != -1) && (!lastSegment));
				
				bAOutStream.flush();
				
				if (bAOutStream.size() > 0) {
					// The collected bytes are decoded with DataBridge.encoding.
					return new String(this.GetStringFromByteBuffer(bstream.toByteArray()));
				} else
					return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			
		}
		
	}

    /**
     * <pre>
     * Reverses the byte array in place
     * 
     * @param bytes - array to be reversed
     * 
     * return reversed bytes
     * </pre>
     */
	public static byte[] reversebytes(byte[] bytes) {
		// Reverses in place and returns the same array. For example, {1,2,3} becomes {3,2,1}.
		// Empty and one-element arrays are left as they are.
		for (int left = 0, right = bytes.length - 1; left < right; left++, right--) {
			// swap the values at the left and right indices
			byte temp = bytes[left];
			bytes[left] = bytes[right];
			bytes[right] = temp;
		}
		return bytes;
	}

    /**
     * <pre>
     * 
     * Parses a broker queue message (RIC, fid, queue data) and updates the broker queue
     * 
     * @param InRicArray - Byte array to parse
     * 
     * @return int -1 for failure
     * </pre>
     */
	private int parseAndUpdateBrokerQueue(byte[] InRicArray) {

		int startpos = 0;
		int iParseRicState = 0;
		String pageno = "";
		short sfid = 0;
		
		try {
			// first test on the data integrity, since incomplete data may happen at any time
			if (InRicArray[InRicArray.length - 1] != 10) {
				writeLog("Parse R5 data error without [\\n] at back");
				return -1;
			}
			
			//Step1 get the RIC and fid
			byte[] SegmentArray;
			
			// The first two ','-terminated fields are the RIC and the fid. The remainder is
			// broker-queue encoded.
			while ((iParseRicState < 2) &&
				   (SegmentArray = SrhInbyteArray(InRicArray, startpos, (byte) 44)) != null) 
			{
				startpos = startpos + SegmentArray.length + 1;
				// Post-increment: field 0 is the RIC, field 1 is the fid, and the loop stops after
				// two fields.
				switch(iParseRicState++) { 
				case 0:
					pageno = GetStringFromByteBuffer(SegmentArray);
					break;
				case 1:
					String fid = GetStringFromByteBuffer(SegmentArray);
					sfid = Short.parseShort(fid);				
			} // end switch
		  } // end while
		  // Fewer than two ','-terminated fields fails with -1.
		  if (iParseRicState <= 1) {
			 return -1;
		  }
		  //Step2: for BKQ message content
		  int len = InRicArray.length - 1; // exclude /n at the end of byte array
		  String fidValue = parseBQFidDataFromByteArray(
				clonebyteArray(InRicArray, startpos, len - startpos),
				(sfid == 1362 || sfid == 1546)?true : false);
		  if (fidValue == null) {
		    writeLog("Parse R5 data error with content parse error");
		    return -1;
		  }
		  //Step3: store and update object		 
		  if(pageno.compareTo(pageInfo.PageNo) == 0){
		    int intFid = new Short(sfid).intValue();
			pageInfo.setData(intFid, fidValue);

			// Only the broker queue is told about the fid.
			brokerQueue.updateData(intFid);
		  }
		} catch (Exception e) {
			writeLog("Parse Ric data error");
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * <pre>
	 * Removes the suffix after the last dot
	 * 
	 * @param ric - RIC with suffix, like "1.HK"
	 * 
	 * return ric without suffix, or null if there is no dot
	 * </pre>
	 */
	public static String ricFormatChange(String ric){
		// A null ric throws from the StringBuffer constructor. Examples: "1.HK" gives "1", "a.b.c"
		// gives "a.b", and "5" gives null.
		StringBuffer sb = new StringBuffer(ric);
		int i = ric.lastIndexOf(".");
		if(i != -1){
			sb.setLength(i);
			return sb.toString();
		}else{
			return null;
		}
	}
	
	public void dsReady(boolean ready) throws Exception {
		
		// Same steps as the ready branch in init, and also enables the input box.
		if (!DataBridge.snapshot) {
			dropDownPane1.setSelectedPanel(dropDownPane1StockSelectedIdx);
			setInputBoxPage(firstPageNo);
		} else {
			flagsAreaEng.setTimeStamp(((AliveLight) DataBridge.getInfoClient(9)).getTime());
			flagsAreaChi.setTimeStamp(((AliveLight) DataBridge.getInfoClient(9)).getTime());
			
			stockNameEng.reloadData(pageInfo);
			stockNameChi.reloadData(pageInfo);
			
			updateToRecentUserSearchHistory(pageInfo);
		}
		
		// The box is enabled in both branches.
		pageInputBox.setEnabled(true);
	}
	
	public void setLocale(int inLocale) throws Exception {
		// The menu listener is off until the end. An exception escaping before then leaves it off.
		chartMenuListenerEnabled = false;
		locale = inLocale;
		stockNameEng.setLocale(inLocale);
		stockNameChi.setLocale(inLocale);
		
		stockSummary.setLocale(inLocale);
		
		
		flagsAreaEng.setLocale(this.locale);
		flagsAreaChi.setLocale(this.locale);
		
		// switch the locale of the right menu in the hosting page
		switch (inLocale) {
		// swapButton_Font is filled only by rescale, so before the first rescale setFont receives
		// null.
		case 0:
			// The hosting page's menu follows only for locales 0 to 2; any other value sends
			// nothing.
			if(haveRightMenu)
				window.eval("setLocale('en','SingleStockWarrantPower')");
			break;
		case 1:
			if(haveRightMenu)
				window.eval("setLocale('tw','SingleStockWarrantPower')");
			break;
		case 2:
			if(haveRightMenu)
				window.eval("setLocale('cn','SingleStockWarrantPower')");
			break;
		}
		
		
		transLog.setLocale(inLocale);	
		previousTranLog.setLocale(inLocale);
		
		orderQueue.setLocale(inLocale);
		
		this.fundFlow.setLocale(inLocale);
		
		this.buySellStrength.setLocale(inLocale);
		
		stockLinks.setLocale(inLocale);
		
		brokerQueue.setLocale(inLocale);
		
		// ---------------------------------------------------------------
		
		ffChart.setLocale(locale);
		
		// Each single chart gets a one-item menu holding its own label in the new language.
		ffChart.setMenu(new String[] {
	               FF_ShortName[locale]});
		
		fiveMinsFFChart.setLocale(locale);
		
		fiveMinsFFChart.setMenu(new String[] {
	               fiveMinsFFChart_ShortName[locale]});
		
		//For A shares
		aShares1.setLocale(locale);
		aShares2.setLocale(locale);
		
		//A/H Chart
		ahChart.setLocale(locale);
		ahChart.setMenu(new String[] {ahChart_ShortName[locale]});
		
		tickChart1.setLocale(inLocale);
		// Rows of tickChartShortName are per locale, giving the whole menu for that language.
		tickChart1.setMenu(tickChartShortName[locale]);
		
		bs_mtc30Days.setLocale(inLocale);

		bs_BrkDwnChart.setLocale(inLocale);
		
		bs_BrkDwnChart.setMenu(new String[] {
	               BS_ShortName[locale]});
		
		mtc30Days2.setLocale(inLocale);
		
		this.warrantTypeInfo1.setLocale(inLocale);
		
		this.warrantTypeInfo2.setLocale(inLocale);
		
		//Set locale for StockName
		this.stockNameEng.setLocale(locale);
		this.stockNameChi.setLocale(locale);
		// reload drop down list locale 
		dropDownPane1.setLocale(inLocale);
		// Any locale other than 1 or 2 uses the English label font. These fonts are also set only
		// by rescale.
		Font tickChartLabelFont;
		switch (locale) {
		case 1:
			tickChartLabelFont = tickChartLabelFont_TW;
			break;
		case 2:
			tickChartLabelFont = tickChartLabelFont_CN;
			break;
		default:
			tickChartLabelFont =  tickChartLabelFont_EN;					
		}
		
		// Every chart with a label gets the same font for the language.
		tickChart1.setLabelFont(tickChartLabelFont);
		this.warrantTypeInfo1.setLabelFont(tickChartLabelFont);
		bs_mtc30Days.setLabelFont(tickChartLabelFont);
		bs_BrkDwnChart.setLabelFont(tickChartLabelFont);
		this.ffChart.setLabelFont(tickChartLabelFont);
		this.fiveMinsFFChart.setLabelFont(tickChartLabelFont);
		this.aShares1.setLabelFont(tickChartLabelFont);
		this.aShares2.setLabelFont(tickChartLabelFont);
		this.ahChart.setLabelFont(tickChartLabelFont);
		
		if (locale == 0) {
			stockNameEng.setVisible(true);
			stockNameChi.setVisible(false);
		} else {
			stockNameEng.setVisible(false);
			stockNameChi.setVisible(true);
		}
		
		chartMenuListenerEnabled = true;
	}
	
	/**
	 * Refreshes both flags areas from the current page, as after a snapshot taken from a ticket.
	 */
	public void setFlagsArea() {
		flagsAreaEng.reloadData(pageInfo);
		flagsAreaChi.reloadData(pageInfo);
	}

	/**
	 * Only the visible name is told about the mouse; the flag description is hidden when the mouse
	 * leaves.
	 */
	public void setLocaleDisplay(boolean isMouseOver){
		if (isMouseOver){
			if (stockNameChi.isVisible()){
				stockNameChi.setLocaleDisplay(isMouseOver);
			}else if (stockNameEng.isVisible()){
				stockNameEng.setLocaleDisplay(isMouseOver);
			}
			// The layout's override trims the names again after this call, so they keep ending
			// where the flags area begins.
			layoutManager.setDescInvisible(false);
			flagsAreaEng.setDescInvisible(false);
			flagsAreaChi.setDescInvisible(false);
		}else{
			if (stockNameChi.isVisible()){
				stockNameChi.setLocaleDisplay(isMouseOver);
			}else if (stockNameEng.isVisible()){
				stockNameEng.setLocaleDisplay(isMouseOver);
			}
			layoutManager.setDescInvisible(true);
			flagsAreaEng.setDescInvisible(true);
			flagsAreaChi.setDescInvisible(true);
		}
	}
	
	// --------------------------------------------------------------------------------------------
	// MouseListener
	// --------------------------------------------------------------------------------------------
	public void mouseClicked(MouseEvent mouseEvent) {
	}

	public void mouseEntered(MouseEvent mouseEvent) {
		Object obj = mouseEvent.getSource();
		
		// ticketSwapButton is static and null when no ticket button was built; no event source
		// equals it then.
		if ( obj == ticketSwapButton) { 
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	public void mouseExited(MouseEvent mouseEvent) {
		Object obj = mouseEvent.getSource();
		
		if ( obj == ticketSwapButton) { 
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	public void mousePressed(MouseEvent mouseEvent){
		Object obj = mouseEvent.getSource();
		// to check if the ticket button is pressed
		if ( obj == ticketSwapButton) {
			try {
				
				// The ticket opens in the hosting page with the language code for the locale. Any
				// locale other than 1 or 2 uses "en".
				switch (locale) {
				case 1:
					window.eval("showTicket('tw')");
					break;
				case 2:
					window.eval("showTicket('cn')");
					break;
				default:
					window.eval("showTicket('en')");
				}
				
			}catch (Exception ex) {
				ex.printStackTrace();
			}
			
		}
		
		else if (obj == chartButton) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.weighty = 10;
			gridBagConstraints.insets = new Insets(singleSpace,singleSpace,0,0);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.gridx = 0;
			gbc.gridy = 0;
			// Shows charts: the broker queue is swapped out for the drop-down pane, and the chart
			// button for the broker-queue button.
			this.brokerQueue.setVisible(false);
			this.rightTopPanel.remove(this.brokerQueue);
			this.rightTopPanel.invalidate();
			this.rightTopPanel.add(dropDownPane1,gbc);
			rightTopPanel.validate();
			 // to fit the width of panel 
			this.dropDownPane1.validatePanels();
			this.dropDownPane1.rescale();
			gridBagConstraints.weightx = 0.7;
			gridBagConstraints.weighty = 1;
			gridBagConstraints.insets = new Insets(0, singleSpace, 0, 0);
			// The broker-queue button takes the chart button's cell in column 0.
			rightButtomPanel.add(brokerQButton, gridBagConstraints);
			brokerQButton.setVisible(true);
			chartButton.setVisible(false);
			rightButtomPanel.remove(chartButton);
			rightTopPanel.revalidate();
			rightTopPanel.repaint();
			rightButtomPanel.revalidate();
			rightButtomPanel.repaint();
		} else if (obj == brokerQButton) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weightx = 1;
			gridBagConstraints.weighty = 10;
			gridBagConstraints.insets = new Insets(singleSpace,singleSpace,0,0);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.gridx = 0;
			gbc.gridy = 0;
			rightTopPanel.add(this.brokerQueue,gbc);
			this.brokerQueue.setVisible(true);
			this.rightTopPanel.remove(dropDownPane1);
			// Returns to the broker queue and also hides the tick chart.
			this.tickChart1.setVisible(false);
			gridBagConstraints.weightx = 0.7;
			gridBagConstraints.weighty = 1;
			gridBagConstraints.insets = new Insets(0, singleSpace, 0, 0);
			rightButtomPanel.add(chartButton, gridBagConstraints);
			chartButton.setVisible(true);
			rightButtomPanel.remove(brokerQButton);
			brokerQButton.setVisible(false);
			rightTopPanel.revalidate();
			rightTopPanel.repaint();
			rightButtomPanel.revalidate();
			rightButtomPanel.repaint();
		}
		
		// Any press returns focus to the input box so typing keeps going to it.
		if (pageInputBox.isEnabled()) pageInputBox.requestFocus();
	}
	
	public void mouseReleased(MouseEvent mouseEvent){
		// Releases also return focus to the box.
		if (pageInputBox.isEnabled()) pageInputBox.requestFocus();
	}

	//  --------------------------------------------------------------------------------------------
	// FocusListener
	//  --------------------------------------------------------------------------------------------
	public void focusLost(FocusEvent focusEvent) {

			flagsAreaEng.setDescBackground(this.stockNameLostFocusBg);
			flagsAreaEng.setDescForeground(this.stockNameLostFocusFg);
			
			flagsAreaChi.setDescBackground(this.stockNameLostFocusBg);
			flagsAreaChi.setDescForeground(this.stockNameLostFocusFg);
			
			stockNumber.setBackground(this.stockNameLostFocusBg);
			stockNumber.setForeground(this.stockNameLostFocusFg);
			
			stockNameEng.setBackground(this.stockNameLostFocusBg);
			stockNameEng.setForeground(this.stockNameLostFocusFg);
			
			stockNameChi.setBackground(this.stockNameLostFocusBg);
			stockNameChi.setForeground(this.stockNameLostFocusFg);
			
			this.codeNamePanel.repaint();
		
	}

	public void focusGained(FocusEvent focusEvent) {
// With fixPage, the name keeps its unfocused colours.
if(!fixPage)	{
		this.flagsAreaEng.setDescBackground(this.stockNameFocusedBg);
		this.flagsAreaEng.setDescForeground(this.stockNameFocusedFg);
		
		this.flagsAreaChi.setDescBackground(this.stockNameFocusedBg);
		this.flagsAreaChi.setDescForeground(this.stockNameFocusedFg);
		
		stockNumber.setBackground(this.stockNameFocusedBg);
		stockNumber.setForeground(this.stockNameFocusedFg);
		
		this.stockNameEng.setBackground(this.stockNameFocusedBg);
		this.stockNameEng.setForeground(this.stockNameFocusedFg);
		
		this.stockNameChi.setBackground(this.stockNameFocusedBg);
		this.stockNameChi.setForeground(this.stockNameFocusedFg);
		
		this.codeNamePanel.repaint();
}
	}
	
	/**
	 * <pre>
	 * Switches the tick chart label colors and the print mode of the tables
	 * 
	 * @param printModeStr - "true" to switch to print mode
	 * 
	 * return void
	 * </pre>
	 */
	public void setPrintMode(String printModeStr) {
		boolean printMode = false;
		// The match is case-insensitive. Any other text gives normal colours; null throws.
		if(printModeStr.equalsIgnoreCase("true")){
			printMode = true;
			tickChart1.setLabelBgColor(Color.white);
			tickChart1.setLabelFgColor(Color.black);
		}else{
			tickChart1.setLabelBgColor(SMNUtil.color_darkblue);
			tickChart1.setLabelFgColor(SMNUtil.color_white);
		}

		orderQueue.setPrintMode(printMode);
		transLog.setPrintMode(printMode);
		brokerQueue.setPrintMode(printMode);
	}
	
	public void requestInputFocus() {
		pageInputBox.requestFocus();
	}
	
	/**
	 * The client id for DataBridge registration, requests and last-page records. aSharesAppId
	 * plays the same role for the A-share page.
	 */
	public int getAppId() {
		return 24;
	}

	/**
	 * Opens with the page of the saved layout, or the last page when it has none.
	 */
	public void init(String pageNo) {
		// The page is stored before init, so init's first-page check finds it.
		firstPageNo = pageNo;
		init();
	}

	public String getCurrentPageNo() {
		return currentPageNo;
	}

	/** The name of the page shown, in the current language. */
	public String getCurrProductName() {
		String[] name = getPageName();
		int i = DataBridge.getLocale();
		// For example, locale 1 gives the traditional Chinese name. A null name or an out-of-range
		// locale gives an empty string.
		return (name == null || i < 0 || i >= name.length || name[i] == null) ? "" : name[i];
	}

	public WarrantLinksRacingWarrantPower getWarrantLinksRacing() {
		return stockLinks;
	}

	/** The English names of the tick chart menu, which DropDownPane matches selections against. */
	public static String[] getTickChartShortNameEng() {
		return tickChartShortName[0];
	}

	public boolean getLockFontBoolean() {
		return lockFontBoolean;
	}

	/** Locks or unlocks the fonts; a lock keeps the present size of the view. */
	public void lockFont() {
		// Each call flips the lock. Locking captures the present content size, and unlocking
		// clears it.
		lockFontBoolean = !lockFontBoolean;
		lockedSize = lockFontBoolean ? getContentPane().getSize() : null;
	}

	/** The size the view keeps while locked, else its present size. */
	public Dimension getLockedSize() {
		return lockedSize != null ? lockedSize : getContentPane().getSize();
	}

	/** While locked the panel keeps the locked size inside its scroll pane; unlocked it follows it. */
	public void lockScreen() {
		if (myPanel != null) {
			// A null preferred size returns the panel to its computed preferred size.
			myPanel.setPreferredSize(lockFontBoolean ? lockedSize : null);
			myPanel.revalidate();
		}
	}

	public void setScrollSize() {
		if (myScroll != null)
			myScroll.getViewport().revalidate();
	}

	public void repaintScrollBar() {
		if (myScroll != null) {
			myScroll.revalidate();
			myScroll.repaint();
		}
	}

	/**
	 * The listener that rescales the view with its panel; after an unlock it rescales the view
	 * to the panel's present size at once.
	 */
	public FontSizeListener getFsListener() {
		if (myPanel == null)
			return null;
		for (java.awt.event.ComponentListener l : myPanel.getComponentListeners()) {
			if (l instanceof FontSizeListener) {
				// The resize runs only when unlocked, so a locked view keeps its fonts.
				if (!lockFontBoolean)
					((FontSizeListener) l).resize();
				return (FontSizeListener) l;
			}
		}
		return null;
	}

	/** The display ratios of the fonts, saved with the layout. */
	public double[] getFontRatio() {
		return new double[] { displayRatioX, displayRatioY };
	}

	public void enlargeAllFont() {
		changeAllFont(1);
	}

	public void reduceAllFont() {
		changeAllFont(-1);
	}

	private void changeAllFont(int offset) {
		// The offset accumulates from DataBridge.fontOffset: two enlarges and one reduce leave it
		// one above. Only these five components change font.
		quotationFontOffset += offset;
		stockSummary.ChangeCurrentFont(offset);
		orderQueue.ChangeCurrentFont(offset);
		brokerQueue.ChangeCurrentFont(offset);
		transLog.ChangeCurrentFont(offset);
		previousTranLog.ChangeCurrentFont(offset);
		validate();
	}

	/** Applies layout 1 or 2 of the layout key to the summary and the flags. */
	public void changeLayoutId(int layoutId, boolean changed) {
		stockSummary.changeLayout(layoutId);
		flagsAreaEng.setLayoutType(layoutId);
		flagsAreaChi.setLayoutType(layoutId);
		// Validation runs only when the layout actually changed.
		if (changed)
			validate();
	}

	/**
	 * Shows the 20 latest buy and sell transactions in place of the broker queue and chart, or the
	 * broker queue and chart again (the labels of the flags area's swap button).
	 */
	public void swapLatestTransactionPage(boolean showPrevious) {
		// With showPrevious true, the right column (index 2 of the body) is swapped for the
		// 20-trade panel at the same index. If the expected component is not there, nothing
		// changes.
		Component shown = showPrevious ? rightPanel : previousTranLog;
		Component next = showPrevious ? previousTranLog : rightPanel;
		for (int i = 0; i < stockSummaryPanel.getComponentCount(); i++) {
			if (stockSummaryPanel.getComponent(i) == shown) {
				stockSummaryPanel.remove(i);
				stockSummaryPanel.add(next, i);
				if (showPrevious)
					previousTranLog.reloadData(pageInfo);
				stockSummaryPanel.revalidate();
				stockSummaryPanel.repaint();
				break;
			}
		}
	}

	public void setDetachableTab(DetachableTab detachableTab) {
		this.detachableTab = detachableTab;
	}

	/**
	 * Applies the ten-queue choice to the middle column, whose layout gives the order queue more
	 * height while the ten queues are shown.
	 */
	public void set10Queue(boolean tenQueueShowed) {
		((SSMLayout) middlePanel.getLayout()).set10Queue(tenQueueShowed);
		middlePanel.revalidate();
	}

	/**
	 * Shows or hides the liquidity-provider panel under the broker queue. It is built on first
	 * use and follows the page in the input box.
	 */
	public void showLPPanel(boolean enable) {
		// Built once, under the broker queue in row 1, and pointed at the current RIC when one is
		// set.
		if (enable && lpPanel == null) {
			lpPanel = new LPPanel(pageInputBox, true, false, null, 53);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.gridx = 0;
			gbc.gridy = 1;
			rightTopPanel.add(lpPanel, gbc);
			if (pageInfo != null && pageInfo.PageNo != null)
				lpPanel.setPage(pageInfo.PageNo);
		}
		if (lpPanel != null) {
			lpPanel.setVisible(enable);
			rightTopPanel.revalidate();
		}
	}
	
	public boolean isWarrantType() {
		 // Only the first REC_TYPE character counts: "2" and "3x" are warrants, while "1", "", and
		 // null are not.
		 char type = '0';
		 if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
		     type = pageInfo.REC_TYPE.charAt(0);
	     } 
		 switch (type) {
		 case '1' : return false;
		 case '2' : // no break;
		 case '3' : return true;
		 default : return false;
		 }
	}
	
	/**
	 * <pre>
	 * reload all A/H data into the A shares components
	 * 
	 * return void
	 * </pre>
	 */
    protected void reloadData_AH() { 		
		// The chart pairs both pages, so the H-share data is redrawn too.
		aShares1.reloadData(aSharesPageInfo);
		aShares2.reloadData(aSharesPageInfo);
		ahChart.reloadData(aSharesPageInfo);
		ahChart.reloadPartnerData(pageInfo);
    }	
	
	// ------------------------------------------------------------------------------------------------------
	// Scale and Load style
	// ------------------------------------------------------------------------------------------------------
	public void rescale() {
		rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}
	
	public void rescale(double displayRatioX, double displayRatioY) {
		// Locked fonts keep the size they had when locked.
		if (lockFontBoolean)
			return;
		// The smaller ratio sizes fonts so text fits both axes. For example, 1.5 by 1.2 uses 1.2.
		double fontRatio = (displayRatioX < displayRatioY)? displayRatioX: displayRatioY;

		// Kept for rescale() and getFontRatio.
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		
		// Hidden while fonts and sizes change, and shown again at the end.
		setVisible(false);
		
		int currentLanguage = DataBridge.getLocale();

		pageInputBoxFont = Theme.getFont(workspaceName + "pageInputBox", fontRatio);
		
		SEHKTextFont = Theme.getFont("Common_SingleStockSEHKText", fontRatio);
		// The SEHK text is 2 points below its theme size; for example, 12 becomes 10.
		SEHKTextFont = new Font(SEHKTextFont.getName(), SEHKTextFont.getStyle(), SEHKTextFont.getSize()-2);
		
		stockName_Font[0] = Theme.getFont(workspaceName + "StockName_EN", fontRatio);
		stockName_Font[1] = Theme.getFont(workspaceName + "StockName_TW", fontRatio);
		stockName_Font[2] = Theme.getFont(workspaceName + "StockName_CN", fontRatio);
		
				
		tickChartLabelFont_EN = Theme.getFont("Common_TCCfLabel_EN", fontRatio);
		tickChartLabelFont_TW = Theme.getFont("Common_TCCfLabel_TW", fontRatio);
		tickChartLabelFont_CN = Theme.getFont("Common_TCCfLabel_CN", fontRatio);
						
		pageInputBox.setFont(pageInputBoxFont);
		stockNumber.setFont(pageInputBoxFont);
		stockNameEng.setFont(stockName_Font[0], stockName_Font[1], stockName_Font[2]);
		stockNameChi.setFont(stockName_Font[0], stockName_Font[1], stockName_Font[2]);
		
		// The ticket button exists only when one was built.
		if (ticketSwapButton!=null) ticketSwapButton.setFont(Theme.getFont(workspaceName + "ticketSwapButton", fontRatio));
		
		flagsAreaEng.rescale(displayRatioX, displayRatioY);
		flagsAreaChi.rescale(displayRatioX, displayRatioY);
		
		 stockSummary.rescale(displayRatioX, displayRatioY);
		 functionKeys.rescale(displayRatioX, displayRatioY);
		 
		
		
		orderQueue.rescale(displayRatioX, displayRatioY);
		
		// Sizes are truncated; for example, 25 * 1.3 = 32.5 gives 32.
		int width = new Double(25 * displayRatioX).intValue();
		int height = new Double(25 * displayRatioY).intValue();
		
		chartButton.setPreferredSize(new Dimension(width, height));
		brokerQButton.setPreferredSize(new Dimension(width, height));
		
		// The links and the SEHK text share a base size of 90 by 25.
		width = new Double(90 * displayRatioX).intValue();
		height = new Double(25 * displayRatioY).intValue();
		
		stockLinks.setPreferredSize(new Dimension(width, height));
		
		width = new Double(90 * displayRatioX).intValue();
		height = new Double(25 * displayRatioY).intValue();
		
		sehkText.setPreferredSize(new Dimension(width, height));
		
		this.fundFlow.rescale(displayRatioX, displayRatioY);
		this.fundFlow.setFontDSWP();
		
		this.transLog.rescale(displayRatioX, displayRatioY);
		
		this.buySellStrength.rescale(displayRatioX, displayRatioY);
		
		this.brokerQueue.rescale(displayRatioX, displayRatioY);
		
		this.warrantTypeInfo1.rescale(displayRatioX, displayRatioY);
		
		this.warrantTypeInfo2.rescale(displayRatioX, displayRatioY);
		
		this.stockLinks.rescale(displayRatioX, displayRatioY);
		
		this.sehkText.setTextFont(SEHKTextFont); // apply font then rescale it
		this.sehkText.rescale(displayRatioX, displayRatioY);
		
		this.mtc30Days2.rescale(displayRatioX, displayRatioY);
		this.bs_mtc30Days.rescale(displayRatioX, displayRatioY);
		this.bs_BrkDwnChart.rescale(displayRatioX, displayRatioY);
		
		this.ffChart.rescale(displayRatioX, displayRatioY);
		
		this.fiveMinsFFChart.rescale(displayRatioX, displayRatioY);
		
		this.aShares1.rescale(displayRatioX, displayRatioY);
		
		this.aShares2.rescale(displayRatioX, displayRatioY);
		
		this.ahChart.rescale(displayRatioX, displayRatioY);
		
	    // The pane rescales last, after every chart inside it has its new size.
	    this.dropDownPane1.rescale(displayRatioX, displayRatioY);
		setVisible(true);
	}
	
	public void loadColorScheme() {
		// Hidden while every component is recoloured, and shown again at the end.
		setVisible(false);
		// GUI appFg color
		appFg = Theme.getColor("Common_app_fg");
		// GUI appBg color
		appBg = Theme.getColor("Common_app_bg");
		// GUI objFg color
		objFg = Theme.getColor("Common_obj_fg1");
		// GUI objBg color
		objBg = Theme.getColor("Common_obj_bg1");
		// GUI objHeaderFg color
		Color objHeaderFg = Theme.getColor("Common_objHeader_fg1");
		// GUI objHeaderBg color
		Color objHeaderBg = Theme
				.getColor("Common_objHeader_bg1");
		
		// Background of the right-hand chart area: the drop-down pane, the OMV panel and the
		// bottom row.
		common_bg3 = Theme.getColor("SingleStockWarrantPower_stockLinksPanel_Bg");
		//  --------------------------------------------------------------------------------------------
		// FocusEvent
		//  --------------------------------------------------------------------------------------------
		stockNameFocusedFg = Theme.getColor("Common_objHeader_fg2");
		stockNameFocusedBg = Theme.getColor("Common_objHeader_bg2");
		
		// Unfocused name colours equal the application colours, so the name blends in when the
		// input box loses focus.
		stockNameLostFocusBg = appBg;
		stockNameLostFocusFg = appFg;
		
		// ------------------------------------------------------------------------------------------------------------------------
		// Start Load
		// ------------------------------------------------------------------------------------------------------------------------
		getContentPane().setBackground(appBg);
		this.stockSummaryPanel.setBackground(appBg);
		
		this.codeNamePanel.setBackground(appBg);
		this.middlePanel.setBackground(appBg);
		this.leftInPanel.setBackground(appBg);
		this.leftPanel.setBackground(appBg);
		this.rightPanel.setBackground(appBg);
		this.dropDownPane1.setBackground(common_bg3);
		this.rightChartWarrantInfoPanel.setBackground(common_bg3);
		this.rightButtomPanel.setBackground(common_bg3);
		this.rightTopPanel.setBackground(appBg);
		bsPanel.setBackground(appBg);
		omvPanel.setBackground(common_bg3);

		pageInputBox.setBackground(appBg);
		pageInputBox.setForeground(appFg);
		
		stockNumber.setBackground(appBg);
		stockNumber.setForeground(appFg);
			
		// the ticket button only exists when it is shown
		if(ticketSwapButton!=null){
			// The ticket button uses the object colours swapped: the object foreground becomes its
			// background.
			ticketSwapButton.setBackground(objFg);
			ticketSwapButton.setForeground(objBg);
		}
		stockNameEng.setColor(appFg, appBg, null);
		stockNameChi.setColor(appFg, appBg, null);
		
		flagsAreaEng.loadColorScheme();
		flagsAreaChi.loadColorScheme();		

		 stockSummary.loadColorScheme();
		 functionKeys.loadColorScheme();
		 
		
		
		orderQueue.loadColorScheme();
		transLog.loadColorScheme();
		
		fundFlow.loadColorScheme();
		buySellStrength.loadColorScheme();
		brokerQueue.loadColorScheme();
		
        tickChart1.loadColorScheme();
        // The tick chart's background is set to the object background after its own scheme has
        // been loaded.
        tickChart1.setBackgroundColor(objBg);
		
		mtc30Days2.loadColorScheme();
		warrantTypeInfo1.loadColorScheme();
		warrantTypeInfo2.loadColorScheme();
		bs_mtc30Days.loadColorScheme();
		bs_BrkDwnChart.loadColorScheme();
		ffChart.loadColorScheme();
		
		fiveMinsFFChart.loadColorScheme();
		
		aShares1.loadColorScheme(); 
		aShares2.loadColorScheme();
		ahChart.loadColorScheme();
		dropDownPane1.loadColorScheme();
		
		chartButton.setBackground(Theme.getColor("Common_objHeader_bg1"));
		brokerQButton.setBackground(Theme.getColor("Common_objHeader_bg1"));
		
		this.stockLinks.loadColorScheme();
		this.sehkText.setColor(objFg, objBg);
		
		setVisible(true);
	}
	

	/**
	 * Points the limit alert at the page again and then rescales with the stored ratios.
	 */
	public void reloadLimitAlertValue() {
		LimitAlertLight limitalertlight = (LimitAlertLight)DataBridge.limitalertlight;
		if(limitalertlight != null) {
			limitalertlight.setSingleStockWarrantPower(this);
			limitalertlight.setSingleStockAlert(getPageNo());
		}		
		validate();
		rescale();
	}
	
	/**
	 * <pre>
	 * Turns off the cell highlights that have expired
	 * 
	 * return void
	 * </pre>
	 */
	public void blinking() {
		// Need to loop through all the panels
		long now = System.currentTimeMillis();
		// Each panel is skipped while it is still null.
		if(this.stockSummary != null)
			this.stockSummary.turnOffHighlight(now, 1000);
		// All panels get the same now and limit, so highlights set at the same moment end
		// together.
		if(this.warrantTypeInfo1 != null)
			this.warrantTypeInfo1.turnOffHighlight(now, 1000);
		if(this.warrantTypeInfo2 != null)
			this.warrantTypeInfo2.turnOffHighlight(now, 1000);
		if(this.orderQueue != null)
			this.orderQueue.turnOffHighlight(now, 1000);
		if(this.transLog != null)
			this.transLog.turnOffHighlight(now, 1000);
		if(this.aShares1 != null)
			this.aShares1.turnOffHighlight(now, 1000);
		if(this.aShares2 != null)
			this.aShares2.turnOffHighlight(now, 1000);
	}
	
	public String getBlinkingPageID() {
		return "SingleStockWarrantPower";
	}
	
	protected static void writeLog(String slog) {
		// The line is built on every call but printed only in debug mode.
		slog = "[" + DataBridge.getFormattedTime() + "]["
				+ Thread.currentThread().getName() + "\t][SingleStockWarrantPower] "
				+ slog;
		if (DataBridge.debugMode)
			System.out.println(slog);
	}

}
