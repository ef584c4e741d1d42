/*
 * Shows one stock in a slot of the eight-stock view, or alone in single mode, as an input box with
 * code and name, a summary page, an order queue and a transaction log. init builds these parts and
 * registers with DataBridge and the blinker thread. It must run first, because it creates lockObj,
 * both PageInfo objects and every view. changePage turns the typed number into a RIC, asks
 * DataBridge to swap the old subscription for the new one and resets pageInfo. extractInfo splits
 * incoming packets by message code and stores fields in pageInfo, or in aSharesPageInfo for the
 * linked A-share RIC, and reloadData pushes pageInfo to the views. stop undoes the registrations
 * and subscriptions.
 */
package com.taltelin.smn.multipleView_8.eightStock;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.LimitAlertHandling;
import com.taltelin.smn.common.gui.PageCellBlinkerThread;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.gui.PageInputHistory;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.layout.FSTLayout;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.limitalert.LimitAlertDialogMouseAdapter;
import com.taltelin.smn.singleStock.StockName;
import com.taltelin.smn.singleStock.TransactionLog;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.sitecontentcontrol.SiteContentControl;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.UUID;

import javafx.application.Platform;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

// ----------------------------------------------------------------------------------
// Single stock panel of the eight stock view:
//        left   : summary pages with page swap button
//        middle : order queue
//        bottom : transaction log
// ----------------------------------------------------------------------------------
public class SingleStock_8 extends JApplet implements PageDisplay, IInfoClient, IBlinkPage, MouseListener, FocusListener, LimitAlertHandling {

    /**
     * Record types accepted for the main page. Any other type sends the panel back to its last
     * page.
     */
    private static final String[] REC_TYPE = DataBridge.StockRelatedREC_TYPE;
    /**
     * Record types accepted for the A-share page.
     */
    private static final String[] REC_TYPE_AShares = DataBridge.AStockRelatedREC_TYPE;
    // A15. Font and Color and layout And Position
    // <editor-fold defaultstate="collapsed" desc=" FontAndColor">
    private Font pageInputBoxFont;
    /**
     * Filled in init and again in rescale, then handed to StockName in EN, TW, CN order.
     */
    private Font stockName_Font[] = new Font[3];

    /**
     * Set only in loadColorScheme: the focused pair comes from the header theme colors and the
     * lost-focus pair from the app colors. focusGained and focusLost copy them onto the name and
     * the number label, and before loadColorScheme runs they are still null.
     */
    private Color stockNameFocusedBg;
    private Color stockNameFocusedFg;
    private Color stockNameLostFocusBg;
    private Color stockNameLostFocusFg;

    // </editor-fold>
    // A20.Variable
    // <editor-fold defaultstate="collapsed" desc=" Variable">
    // Special Variable
    private String currentPageNo;
    /**
     * Remembers the last page whose record type was accepted. In single mode getLastPage reads it,
     * so a rejected or wrong-type page falls back to it. In the eight-stock view the copy kept in
     * DataBridge per slot is read instead.
     */
    private PageInputHistory pageInputHistory = new PageInputHistory();
    /**
     * Start page. init replaces a null, empty or "null" value with the stored last page and then
     * with "1", and dsReady loads it once the data source is ready.
     */
    private String firstPageNo;

    //limitalert variables
    private LimitAlertDialogMouseAdapter ladAdapter;
    // Display Component : Common
    public JPanel codeNamePanel;
    /**
     * Holds the summary column, the column with the order queue above the transaction log, and a
     * filler panel.
     */
    public JPanel stockSummaryPanel;
    public PageInputBox stockPageInputBox;

    /**
     * True until extractInfo has handled the first packet after init or after requestInputFocus.
     */
    private boolean firstReceiveData = true;
    // Display
    // Stock Name ( Eng )
    public StockName stockNameEng;
    /**
     * Shows currentPageNo with the China suffix removed. reloadData refreshes its text, and the
     * focus handlers recolor it together with the name.
     */
    public JLabel stockNumber;
    // Display Component : Stock Information
    private BaseStockSummaryPanel stockSummaryPage1;
    //Order Queue
    private OrderQueue_8 orderQueue;
    //transLog
    private TransactionLog transLog;

    // Data Object
    private PageInfo pageInfo;
    // A-share counterpart of the current page
    private PageInfo aSharesPageInfo;

    // For layout config
    private GridBagConstraints gridBagConstraints;
    /**
     * Set to true in init and passed to OrderQueue_8; nothing else assigns it.
     */
    private boolean priceCapture;

    private JPanel leftPanel;
    private JPanel leftInPanel;
    private JPanel middlePanel;

    // For Single Stock Mode
    private boolean isSingleMode = false;

    // Display language
    private int locale;

    // Specify the page is fix or not
    private boolean fixPage;
    /**
     * Tracks whether the input box holds focus, so that loadColorScheme can reapply the matching
     * colors after new theme colors are loaded.
     */
    private boolean isfocused = false;

    //resize
    private Double displayRatioX = 1.0d;
    /**
     * Last ratios given to rescale, doubled in single mode. The no-argument rescale reuses them,
     * and they start at 1.0.
     */
    private Double displayRatioY = 1.0d;

    private static final int pageInputBoxWidth = 35;
    // Display Component : Stock Name
    private static final int codeNamePanelHeight = 20;
    private static final int stockNameWidth = 250;

    /**
     * Passed to TransactionLog as its size argument when init builds it.
     */
    private int tranLogSize = 8;

    // Multiple set PageNo
    public static final int mtcPos = 0;
    public static final int hsi_hsif_Pos = 1;
    public static final int hsiPos = 2;
    public static final int hsifPos = 3;
    public static final int aShares1Pos = 4;
    public static final int aShares2Pos = 5;
    public static final int ahChartPos = 6;

     /**
      * Lays out the code and name row. It is kept in a field so that setLocaleDisplay can switch
      * its description part on and off.
      */
     private FSTLayout layoutManager;

    /**
     * Warrant page list from DropDownListConstants, assigned in init. Only the fid 1381 branch of
     * parseFidDataFromByteArray reads it. The decode methods declare a local String with the same
     * name, which hides this field inside them.
     */
    private String[] pageNo;
    /**
     * Set only by the two-argument constructor. changePage updates the pop-up window title only
     * when this is true.
     */
    private boolean isPopUp = false;
    /**
     * Empty for a normal panel. For a pop-up it is the random id that changePage uses to find this
     * panel's stage inside DataBridge.popUpStage for its app id.
     */
    private String popUpId = "";

    // pending search history state
    private boolean bPendingAddToSearchHistory = false;  // careful about syn
    private boolean bTempDisableAddToSearchHistory = false;  // careful about sync, only use in SingleStock_8::extractInfo()
    /**
     * RIC that changePage queued for the search history. reloadData matches it against
     * pageInfo.PageNo, so the entry is written only after a full body for that exact RIC arrives.
     */
    private String  strPendingSearchHistoryRic = null;  // careful about sync
    private java.lang.Object lockObj = null;

    private static final int highlightsec = 1000;

    /**
     * Stays -1 until a constructor sets it. Every DataBridge call that takes a slot passes this
     * value.
     */
    private int workspacePos = -1;

    /**
     * pos is the workspace slot. It keys this panel's client registration, requests and last-page
     * storage in DataBridge.
     */
    public SingleStock_8(int pos)
    {
         // Only the slot is stored. All components are built later in init.
         this.workspacePos = pos;
    }

    /**
     * A pop-up gets a fresh random id that is also stored as DataBridge.currentPopUpId, so the
     * most recently built pop-up becomes the current one.
     */
    public SingleStock_8(int pos,boolean isPopUp)
    {
         this.workspacePos = pos;
         this.isPopUp = isPopUp;
         // Each pop-up gets its own UUID, so stages of several pop-ups under the same app id are
         // kept apart in DataBridge.popUpStage.
         UUID uuid = UUID.randomUUID();
         String id = uuid.toString();
         popUpId = id;
         DataBridge.currentPopUpId = id;
         System.out.println( id );
    }

    /**
     * Empty unless the panel was built by the pop-up constructor.
     */
    public String getPopUpId()
    {
       return this.popUpId;
    }

    /**
     * Delegates to the order queue, which exists only after init.
     */
    public CellLabel getBidHeader()
    {
        return orderQueue.getBidHeader();
    }

    /**
     * Called from reloadData each time a full body for the current RIC has been loaded and shown.
     */
    private void updateToRecentUserSearchHistory(PageInfo pageInfo) {
        // Adds the page to the recent search history once, after the first full reload of the RIC
        // that changePage queued. The flags are read and cleared under lockObj, and the history
        // call is made outside the lock.
        String strCurrentPageNo = null;

        synchronized(lockObj) {
            // A reload of any other RIC leaves the pending entry in place.
            if (strPendingSearchHistoryRic == null || pageInfo.PageNo.equals(strPendingSearchHistoryRic) == false) {
                return ;
            }

            if (true == bPendingAddToSearchHistory)  {
                // The typed page number, not the RIC, goes into the history. For example, typing 5
                // records "5", although pageInfo.PageNo holds the RIC returned by
                // getStockRicnameFromPageNo.
                strCurrentPageNo = currentPageNo;
                bPendingAddToSearchHistory = false;   // only add to search history once!
                strPendingSearchHistoryRic = null;    // reset
            }
        }

        if (null != strCurrentPageNo) {
            SiteContentControl.AddRecentStockSearchHistory(strCurrentPageNo);
        }
    }

    public CellLabel getAskHeader()
    {
        return orderQueue.getAskHeader();
    }

    public CellLabel getTransLogHeader()
    {
        return transLog.getTransLogHeader();
    }

    /**
     * Returns the RIC of the current page.
     */
    public String getPageNo() {
        // Holds the RIC resolved in changePage, not the number typed in the box; getCurrentPage
        // returns the typed number.
        return pageInfo.PageNo;
    }

    /**
     * Set by changePage from AHStockNoHash when A/H display is on. It is null when the new page
     * has no entry there.
     */
    public String getAPageNo() {
        return aSharesPageInfo.PageNo;
    }

    /**
     * Names come back in EN, CH, GB order, matching the font order given to StockName.
     */
    public String[] getPageName() {
        String[] name = {pageInfo.EN_NAME,pageInfo.CH_NAME,pageInfo.GB_NAME};
        return name;
    }

    public String[] getAPageName() {
        String[] name = {aSharesPageInfo.EN_NAME,aSharesPageInfo.CH_NAME,aSharesPageInfo.GB_NAME};
        return name;
    }

    /**
     * Turns off expired highlights of all sub components.
     */
    @Override
    public void blinking() {

        // Every part is checked against one shared timestamp and highlightsec (1000 ms). The null
        // checks allow a call before init has built the parts.
        long now = System.currentTimeMillis();

        // stockSummaryPage1 is declared as the base panel, but init always builds it as
        // StockSummaryPage_8Stock, so the cast holds after init.
        if (null != stockSummaryPage1)  ((StockSummaryPage_8Stock) stockSummaryPage1).turnOffHighlight(now, highlightsec);


        // order queue
        if (null != orderQueue)         orderQueue.turnOffHighlight(now, highlightsec);

        // trans log
        if (null != transLog)           transLog.turnOffHighlight(now, highlightsec);
    }

    /**
     * A fixed id shared by every instance. The blinker registration in init adds the start page to
     * the class name instead.
     */
    @Override
    public String getBlinkingPageID() {
        return "SingleStock_8";
    }

    /**
     * Undoes init and the last changePage: it leaves the blinker thread, drops the subscriptions
     * and unregisters from DataBridge. It reads pageInfo directly, so calling stop before init
     * throws NullPointerException.
     */
    @Override
    public void stop() {
        // Ask server to stop sending the current stock info
        PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
        if (null != cb) {
            cb.DeregCell(this);
            cb.StopThreadIfNoReg();
        }

        // Releases the current RIC by passing null as the new one. Blank, '-'-prefixed and "0"
        // values are skipped.
        if ((pageInfo.PageNo != null) && !pageInfo.PageNo.trim().isEmpty() && pageInfo.PageNo.charAt(0) != '-' && !pageInfo.PageNo.equals("0")) {
            DataBridge.sendRequest(pageInfo.PageNo, null, getAppId(),workspacePos);
        }
        // Unregisters with the same key init used: the app id in single mode, the workspace
        // position otherwise.
        if (isSingleMode) {
            DataBridge.removeInfoClient(this, getAppId());
        } else {
            // Both client registrations made by init for this slot are removed, matching the pair
            // added there.
            DataBridge.removeInfoClient_8Stock(this, workspacePos);
            DataBridge.removeInfoClient_8AShareStock(this, workspacePos);
        }
        // The A/H chart subscription (app id 87) is released the same way.
        if (!DataBridge.snapshot && DataBridge.showAH && DataBridge.AHStockNoHash != null && DataBridge.AHStockNoHash.get(currentPageNo + ".HK") != null) {
              DataBridge.sendRequest(DataBridge.AHStockNoHash.get(currentPageNo + ".HK").toString(), null, 87,workspacePos);  // A/H 30days chart
        }
    }
    // A42. SetPage

    public void setPage(String pageNo) {
        // Only writes the box text. changePage reads that text, so the page switch takes effect
        // when changePage runs.
        stockPageInputBox.setText(pageNo);
    }

    /**
     * Reads the box text and, for a new usable number, resets both PageInfo objects, swaps the
     * DataBridge subscriptions and queues the page for the search history. A NumberFormatException
     * anywhere in the body is printed with the box text, and the rest of the switch is skipped.
     */
    @Override
    public void changePage() {
        try {
            // Record current Page No 
            String newPageNo = stockPageInputBox.getText();
            // The RIC is looked up before any state changes. If this lookup throws, nothing below
            // runs and the old page stays subscribed.
            String newPageStr = DataBridge.getStockRicnameFromPageNo(newPageNo);
            if (isPopUp && DataBridge.popUpStage.get(getAppId()) != null) {
                // The stage title is a JavaFX property, so the change is queued on the JavaFX
                // application thread. The map is read again inside the runnable because the pop-up
                // may be gone by the time it executes.
                Platform.runLater(() -> {
                    if (DataBridge.popUpStage.get(getAppId()).get(popUpId) != null) {
                        // For example, typing 5 gives the title "5 - " followed by entry 1 of the
                        // pop-up tooltip names for the current locale.
                        DataBridge.popUpStage.get(getAppId()).get(popUpId).setTitle(newPageNo + " - " + DataBridge.TOOLTIP_NAME_POPUP[DataBridge.getLocale()][1]);
                    }
                });
            }
            String currentPageStr = null;
            // currentPageStr is the old RIC to release. On the first call currentPageNo is still
            // null, so it stays null and the request below only subscribes.
            if ((currentPageNo != null) && !(currentPageNo.trim().isEmpty()) && currentPageNo.charAt(0) != '-') {  //checking for stop() called before
                currentPageStr = pageInfo.PageNo;
            }
            String aSharesCurrentPageStr = null;
            String aSharesNewPageStr = null;

            // The A/H mapping is keyed by page number plus ".HK". Both the old and the new A-share
            // RIC are looked up before currentPageNo is overwritten.
            if (!DataBridge.snapshot && DataBridge.showAH && currentPageNo != null && DataBridge.AHStockNoHash != null && DataBridge.AHStockNoHash.get(currentPageNo + ".HK") != null) {
                // Example: moving from page 5 to page 7 looks up "5.HK" and "7.HK". Either may be
                // missing, which gives null on that side.
                aSharesCurrentPageStr = DataBridge.AHStockNoHash.get(currentPageNo + ".HK").toString();
            }
            if (!DataBridge.snapshot && DataBridge.showAH && newPageNo != null && DataBridge.AHStockNoHash != null && DataBridge.AHStockNoHash.get(newPageNo + ".HK") != null) {
                aSharesNewPageStr = DataBridge.AHStockNoHash.get(newPageNo + ".HK").toString();
            }
            // Check For Valid and different page

            if ((DataBridge.snapshot && true) || (newPageNo != null && !newPageNo.equals(currentPageNo) && true)) {

                // In snapshot mode the same page is requested again; otherwise only a different
                // page number gets this far. Blank, '-'-prefixed and "0" entries are ignored.
                if (!newPageNo.trim().isEmpty() && newPageNo.charAt(0) != '-' && !newPageNo.equals("0")) {

                    // Save the new page no
                    currentPageNo = newPageNo;
                    // Reset Page Info Object
                    pageInfo.reset();
                    pageInfo.PageNo = newPageStr;
                    // The A-share side is cleared on every switch, so values of the previous
                    // A-share RIC never mix with the new page.
                    aSharesPageInfo.reset();
                    pageInfo.PageNo = DataBridge.getStockRicnameFromPageNo(newPageNo);
                    DataBridge.setSendRequest_8StockPos(workspacePos);
                    if (!DataBridge.snapshot && DataBridge.showAH) {
                        // A page without an A/H entry leaves the A-share RIC null, and cases 2, 14
                        // and 19 of extractInfo then skip all A-share parsing.
                        aSharesPageInfo.PageNo = aSharesNewPageStr;
                        // A/H 30days chart request
                        if (aSharesCurrentPageStr != null || aSharesNewPageStr != null) {
                            // Example: if 5 has an A-share entry and 7 has none, the call passes
                            // the old A-share RIC and null, which releases the chart subscription
                            // as stop does. When neither page has an entry, no chart request is
                            // sent.
                            DataBridge.sendRequest(aSharesCurrentPageStr, aSharesNewPageStr, 87,workspacePos);
                        }
                    }
                    // sendRequest takes the old RIC first and the new one second. stop()
                    // passes null as the new one to release the page.
                    DataBridge.sendRequest(currentPageStr, newPageStr, getAppId(),workspacePos);
                    // for save to user stock search history
                    synchronized(lockObj) {
                        // While a rejected page is being restored, bTempDisableAddToSearchHistory
                        // keeps that page out of the pending history.
                        if (false == bTempDisableAddToSearchHistory) {
                            // pageInfo.PageNo is the RIC here, and updateToRecentUserSearchHistory
                            // compares it with the RIC of each reloaded page.
                            strPendingSearchHistoryRic = pageInfo.PageNo;  // put to pending search history first
                            bPendingAddToSearchHistory = true;             // mark pending action
                        }
                    }
                }
            }
        }
        catch (NumberFormatException ne) {
            // Only NumberFormatException is caught. Any other exception leaves changePage to its
            // caller.
            System.out.println("[SingleStock_8] Invalid Page : " + stockPageInputBox.getText());
        }
    }

    @Override
    public void setTranLogAlert(int value) {
        // The alert setters forward to the view that owns the value, so they need init to have
        // built the views.
        transLog.setAlertValue(value);
    }

    @Override
    public void setBidAlert(double value)
    {
        orderQueue.setBidAlertValue(value);
    }

    @Override
    public void setAskAlert(double value)
    {
        orderQueue.setAskAlertValue(value);
    }

    @Override
    public void setOrderQueueHeader()
    {
        orderQueue.setHeader();
    }

    // A43. Getting Started on Loading this Applet
    @Override
    public void start() {
        // Focus goes to the input box each time the applet is started.
        stockPageInputBox.requestFocus();
    }

    /**
     * Builds the code row and the summary row, stacks them in the content pane above a second
     * filler, then registers the panel and chooses the start page. The code row holds the input
     * box, the number label and the name. The summary row holds the summary page, a column with
     * the order queue above the transaction log, and a filler. fixPage and priceCapture get their
     * only values here.
     */
    @Override
    public void init() {

        // lockObj is created only here. changePage, extractInfo and the history update synchronize
        // on it and throw NullPointerException if they run before init.
        lockObj = new java.lang.Object();

        // added for user search history
        this.bPendingAddToSearchHistory = false;
        this.bTempDisableAddToSearchHistory = false;
        this.strPendingSearchHistoryRic = null;

        //limitalert
        this.ladAdapter = new LimitAlertDialogMouseAdapter(this);
        // Define properties
        fixPage = false;
        priceCapture = true;

        this.gridBagConstraints = new GridBagConstraints();
        this.gridBagConstraints.fill = GridBagConstraints.BOTH;
        this.gridBagConstraints.insets = new Insets(1, 1, 0, 0);

        // Both PageInfo objects are created only here, and every parser and getter dereferences
        // them.
        this.pageInfo = new PageInfo();

        this.aSharesPageInfo = new PageInfo();

        // Set panel for Contrain
        this.codeNamePanel = new JPanel();
       this.layoutManager = new FSTLayout();

        codeNamePanel.setLayout(layoutManager);

        // Filler in the blue theme color, added as the third child of stockSummaryPanel.
        JPanel dummyPanel = new JPanel();
        dummyPanel.setBackground(SMNUtil.color_blue);

        // Add Main Panel
        this.stockSummaryPanel = new JPanel();
        int[][] temp = {
            {195, 184, 3},
            {0, 2, 0}
        };
        // The three entries in each row line up with the three children added near the end of
        // init: leftPanel, middlePanel and dummyPanel.
        this.stockSummaryPanel.setLayout(new SSGLayout(temp, false));
        // Construct left panel
        this.leftPanel = new JPanel();
        int[][] leftTemp = {
            {182, 15},
            {0, 0}
        };
        this.leftPanel.setLayout(new SSGLayout(leftTemp, true));
        this.leftInPanel = new JPanel();
        int[][] leftInPanelTemp = {
            {1},
            {0}
        };
        this.leftInPanel.setLayout(new SSGLayout(leftInPanelTemp, false));
        this.leftPanel.add(leftInPanel);

        // Construct Middle Panel
        this.middlePanel = new JPanel();
        int[][] middlePanelTemp = {
            {90, 70},
            {0, 1}
        };
        // Control width for each one.
        this.middlePanel.setLayout(new SSGLayout(middlePanelTemp, true, false));

        // fixPage is false at this point, so the second argument is always true.
        this.stockPageInputBox = new PageInputBox(this, !fixPage);
        // In single mode (app id 96) only, the box takes focus once it is placed in a showing
        // hierarchy. The listener then removes itself, so this happens once. invokeLater lets the
        // add finish before focus is requested.
        if (getAppId() == 96) {
            // Grab the focus once the input box is shown
            stockPageInputBox.addAncestorListener(new AncestorListener() {
                @Override
                public void ancestorAdded(AncestorEvent e) {
                    // Inside the lambda below, this would mean the SingleStock_8 instance, so the
                    // listener is captured here for removeAncestorListener.
                    AncestorListener al = this;

                    SwingUtilities.invokeLater(() -> {
                        JComponent component = e.getComponent();
                        component.requestFocusInWindow();
                        component.removeAncestorListener(al);
                    });
                }

                @Override
                public void ancestorRemoved(AncestorEvent e) {
                }

                // Same body as ancestorAdded, so a move also takes focus once and then drops the
                // listener.
                @Override
                public void ancestorMoved(AncestorEvent e) {
                    AncestorListener al = this;

                    SwingUtilities.invokeLater(() -> {
                        JComponent component = e.getComponent();
                        component.requestFocusInWindow();
                        component.removeAncestorListener(al);
                    });
                }
            });
        }

        // The input box starts at 35 wide and 20 high, the height of the code row.
        this.stockPageInputBox.setPreferredSize(pageInputBoxWidth, codeNamePanelHeight);
        this.stockPageInputBox.addFocusListener(this);
        this.codeNamePanel.add(stockPageInputBox);
        // firstPageNo has not been through the fallback below yet. The label therefore shows
        // whatever value was set before init, possibly none.
        stockNumber = new JLabel(DataBridge.removeChinaStockPageNoSuffix(firstPageNo));
        stockNumber.setOpaque(true);
        this.codeNamePanel.add(stockNumber);
        // locale is read here for the focus handlers. setLocale near the end of init stores it
        // again and pushes it to every view.
        locale = DataBridge.getLocale();

        // Indexes 0, 1 and 2 hold the EN, TW and CN fonts, matching locale values 0, 1 and 2.
        stockName_Font[0] = Theme.getFont("FourStockWarrantPower_StockName_EN");
        stockName_Font[1] = Theme.getFont("FourStockWarrantPower_StockName_TW");
        stockName_Font[2] = Theme.getFont("FourStockWarrantPower_StockName_CN");
        stockNameEng = new StockName(stockName_Font[0], stockName_Font[1], stockName_Font[2], stockNameWidth, codeNamePanelHeight, Color.black, SMNUtil.color_blue, null, (short) 2);
        stockNameEng.setMultipleStockView(true);
        stockNameEng.setDisplayEngWhenChi(false);
        // Presses on the name, the summary page, the order queue and the transaction log all reach
        // mousePressed, which hands focus back to the input box.
        stockNameEng.addMouseListener(this);
        this.codeNamePanel.add(stockNameEng);
        // Summary page
        this.stockSummaryPage1 = new StockSummaryPage_8Stock();
        ((StockSummaryPage_8Stock) stockSummaryPage1).parent = this;

        stockSummaryPage1.addMouseListener(this);
        this.gridBagConstraints.gridx = 0;
        this.gridBagConstraints.gridy = 0;
        this.gridBagConstraints.weightx = 1;

        this.gridBagConstraints.weighty = 1;
        this.leftInPanel.add(stockSummaryPage1);
        // The order queue gets the limit-alert adapter and the app id. The same adapter goes to
        // the transaction log below.
        this.orderQueue = new OrderQueue_8(priceCapture, ladAdapter, getAppId());

        this.orderQueue.addMouseListener(this);
        //transLog
        this.transLog = new TransactionLog(false, tranLogSize, false, ladAdapter,1);
        transLog.addMouseListener(this);

        // Add order queue and  transaction log above
        this.gridBagConstraints.gridx = 0;
        this.gridBagConstraints.gridy = 0;
        this.gridBagConstraints.fill = GridBagConstraints.BOTH;
        this.gridBagConstraints.weightx = 1;
        this.gridBagConstraints.weighty = 1;
        this.middlePanel.add(this.orderQueue);

        this.gridBagConstraints.gridx = 0;
        this.gridBagConstraints.gridy = 1;
        this.gridBagConstraints.weightx = 1;
        this.gridBagConstraints.weighty = 1;
        this.middlePanel.add(this.transLog);

        this.stockSummaryPanel.add(leftPanel);
        this.stockSummaryPanel.add(this.middlePanel);
        this.stockSummaryPanel.add(dummyPanel);
        stockSummaryPanel.setBackground(SMNUtil.color_blue);
        int[][] mainTemp = {
            {21, 224, 2},
            {0, 1, 0}
        };
        JPanel dummyPanel2 = new JPanel();
        dummyPanel2.setBackground(SMNUtil.color_blue);

        // The content pane holds codeNamePanel, stockSummaryPanel and dummyPanel2 in that add
        // order under mainTemp.
        getContentPane().setLayout(new SSGLayout(mainTemp, true, true));

        getContentPane().add(this.codeNamePanel);
        getContentPane().add(this.stockSummaryPanel);
        getContentPane().add(dummyPanel2);
        // Lays out the finished tree before the panel registers for data.
        validate();

        // Register as info client
        if (isSingleMode) {
            // setSingleMode must be called before init, because the registration key and getAppId
            // depend on it.
            DataBridge.setInfoClient(this, getAppId());
        } else {

            // In the eight-stock view the panel is added under its slot to both the 8Stock and the
            // 8AShareStock client lists, and stop removes it from both.
            DataBridge.setInfoClient_8Stock(this, workspacePos);
            DataBridge.setInfoClient_8AShareStock(this, workspacePos);
        }

        // The literal "null" counts as no page. The fallback order is the stored last page, then
        // "1".
        if (firstPageNo == null || firstPageNo.compareTo("") == 0 || firstPageNo.equalsIgnoreCase("null")) {
            // Example: an eight-stock panel in slot 3 with no start page takes slot 3's stored
            // last page from DataBridge.
            firstPageNo = getLastPage();
        }

        if (firstPageNo == null || firstPageNo.compareTo("") == 0) {
            firstPageNo = "1";
        }

        // Until the data source is ready the input box stays disabled. dsReady later loads
        // firstPageNo and enables it.
        if (DataBridge.checkDSReady()) {
            setPage(firstPageNo);
        } else {
            // While the box is disabled, mousePressed and extractInfo leave focus alone, because
            // both check isEnabled first. dsReady enables it again.
            stockPageInputBox.setEnabled(false);
        }

        //For Limitalert
        if (DataBridge.limitalertlight != null) {
            DataBridge.limitalertlight.eightStockReady(this);
        }
        //end Limitalert

        pageNo = DropDownListConstants.WARRANT_PAGE_NO;
        // setLocale also reloads the views when a page is already set and revalidates the panel.
        try {
            // An exception from setLocale is ignored and init continues.
            this.setLocale(DataBridge.getLocale());
        } catch (Exception e) {
        }

        // In snapshot mode the panel is not registered with the blinker thread.
        if (!DataBridge.snapshot) {
            PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
            if (null != cb) {
                // Example registration name: SingleStock_8[1] when the start page is 1.
                cb.RegPage(this, this.getClass().getSimpleName() + '[' + firstPageNo + ']');
            }
        }
    }

    /* limitalert set the symbol list to table */
    public void setAlert() {
        // Hands this panel to the limit-alert light if one exists. reloadData does the same after
        // each full body.
        if (DataBridge.limitalertlight != null) {
            DataBridge.limitalertlight.setEightStock(this);
        }
    }

    /**
     * Example header: for the bytes #, 4, ',', x, R, '=' the comma search stops at index 2, so the
     * code is "4" from the single byte at index 1. The '=' search stops at index 5, and rtype is
     * 'R' from index 4. Parsing exceptions reach the caller, except in cases 18 and 19 and in the
     * case 14 decoders, which catch their own.
     */
    @Override
    public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
        // Packets are ignored until a page has been set. The layout is one leading byte, the
        // decimal message code, a ',', a field up to '=', and the payload after '='.
        if (pageInfo.PageNo != null) {
            // Request focus once if first received data
            if (stockPageInputBox.isEnabled()) {
                // Only the first packet after init or requestInputFocus moves focus, and only the
                // panel in workspace 0 takes it.
                if (firstReceiveData) {
                    if(workspacePos==0){
                        stockPageInputBox.requestFocus();
                    }
                    // Cleared in every slot, including the slots that did not take focus above.
                    firstReceiveData = false;
                }
            }

            // pos starts at 1 because byte 0 is skipped, and the message code begins at byte 1.
            int pos = 1;
            String content;
            content = new String(contentbuffer, pos - 1, sPacketLen, DataBridge.encoding);
            // Get Message Code , Pageno, RecType Prepare
            for (; pos < sPacketLen; pos++) {
                // Byte 44 is ASCII ','. pos ends on the comma after the message code, or at
                // sPacketLen if there is none.
                if (contentbuffer[pos] == 44) {
                    break;
                }
            }
            // The code is always decoded as Big5, whatever DataBridge.encoding is.
            String sMsgType = new String(contentbuffer, 1, pos - 1, "Big5");
            // The message code spans bytes 1 to pos - 1. A non-numeric code throws
            // NumberFormatException to the caller.
            short iMsgCode = Short.parseShort(sMsgType, 10);
            // Continues from the comma, so pos ends on the first '=' after it, or at sPacketLen
            // when there is none. In that case the payload length sPacketLen - pos - 1 is
            // negative, and the String constructors in the cases throw.
            for (; pos < sPacketLen; pos++) {
                // Byte 61 is ASCII '='. Each case re-reads the payload from pos + 1.
                if (contentbuffer[pos] == 61) {
                    break;
                }
            }
            String data_rtype = new String(contentbuffer, pos - 1, 1, DataBridge.encoding);  //fid=
            // rtype is the character just before '='. Records of type 'R' are skipped by the cases
            // that check it.
            char rtype = data_rtype.charAt(0);

            switch (iMsgCode) {
                // The full table sends many fids in one message. Each fid is applied to the
                // summary page and the order queue as soon as it is stored.
                case 2:  // Ric table
                    // Parse new available data
                    if ((pageInfo.PageNo != null) && (rtype != 'R')) {
                        content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                        // Payload layout: RIC, comma-separated fids, then the values between '{'
                        // and '}' separated by char 31. Fids and values are paired by position and
                        // any surplus on either side is dropped. A missing '{' or '}' makes
                        // substring throw to the caller.
                        int pageDelimiterIndex = content.indexOf(',');

                        // Example payload: ABC.HK,22,25{1.2<31>3.4}, where <31> is char 31. With
                        // the current RIC ABC.HK it stores 1.2 under fid 22 and 3.4 under fid 25.
                        // A payload for any other RIC, or one starting with a comma, is ignored.
                        if ((pageDelimiterIndex > 0) && (content.substring(0, pageDelimiterIndex).compareTo(pageInfo.PageNo) == 0)) {
                            String fidList = content.substring(pageDelimiterIndex + 1, content.indexOf('{'));
                            String valueList = content.substring(content.indexOf('{') + 1, content.indexOf('}'));

                            StringTokenizer fidToken = new StringTokenizer(fidList, ",");
                            StringTokenizer valueToken = new StringTokenizer(valueList, String.valueOf((char) 31));

                            while ((fidToken.hasMoreTokens() == true) && (valueToken.hasMoreTokens() == true)) {
                                // A non-numeric fid throws NumberFormatException out of
                                // extractInfo. Fids stored before it in the same message keep
                                // their new values.
                                int fid = Integer.parseInt(fidToken.nextToken());
                                pageInfo.setData(fid, valueToken.nextToken());
                                ((StockSummaryPage_8Stock) stockSummaryPage1).updateData(fid);
                                // This message does not refresh the transaction log.
                                orderQueue.updateData(fid);
                            }
                        } // end if
                    } // end if
                     // A shares
                    if ((aSharesPageInfo.PageNo != null) && (rtype != 'R')) {
                        // The same payload is also checked against the A-share RIC. A-share values
                        // are only stored and are not pushed to any view.
                        content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                        int pageDelimiterIndex = content.indexOf(',');

                        if ((pageDelimiterIndex > 0) && (content.substring(0, pageDelimiterIndex).compareTo(aSharesPageInfo.PageNo) == 0)) {
                            String fidList = content.substring(pageDelimiterIndex + 1, content.indexOf('{'));
                            String valueList = content.substring(content.indexOf('{') + 1, content.indexOf('}'));

                            StringTokenizer fidToken = new StringTokenizer(fidList, ",");
                            StringTokenizer valueToken = new StringTokenizer(valueList, String.valueOf((char) 31));

                            while ((fidToken.hasMoreTokens() == true) && (valueToken.hasMoreTokens() == true)) {
                                int fid = Integer.parseInt(fidToken.nextToken());
                                aSharesPageInfo.setData(fid, valueToken.nextToken());
                            }
                        } // end if
                    } // end if
                    break;
                // Codes 3 and 27 are handled alike. The payload is the RIC, the fid, then a quoted
                // value, all split on commas, so a value that contains a comma is cut at the
                // comma.
                case 3:  // Gen Table
                case 27:
                    // Parse new available data
                    if ((pageInfo.PageNo != null) && (rtype != 'R')) {
                        content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                        StringTokenizer cToken = new StringTokenizer(content, ",");

                        if (cToken.hasMoreTokens() == true) {
                            // First field is the page no
                            if (cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
                                // Only the transaction-log fid is acted on. Any other fid in these
                                // messages is dropped.
                                int fid = Integer.parseInt(cToken.nextToken());
                                // Example: the seven-character token "12.5"; becomes 12.5, keeping
                                // indexes 1 to 4. A token of one or two characters makes substring
                                // throw.
                                String value = cToken.nextToken();
                                // Omit the quotation mark
                                value = value.substring(1, value.length() - 2);
                                // Update the transaction log
                                if (fid == DataBridge.tranLogQuotationX4X8) {
                                    pageInfo.setData(fid, value, true);
                                    // The log reloads from the whole pageInfo, not only from the
                                    // value just stored.
                                    transLog.reloadData(pageInfo);
                                }
                            } // end if
                        } // end if
                    } // end if
                    break;
                case 4:  // Update a fid
                    // Parse new available data
                    if ((pageInfo.PageNo != null) && (rtype != 'R')) {
                        content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                        StringTokenizer cToken = new StringTokenizer(content, ",");
                        if (cToken.hasMoreTokens() == true) {
                            // First field is the page no
                            if (cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {

                                int fid = Integer.parseInt(cToken.nextToken());
                                // Same stripping as cases 3 and 27: the first character and the
                                // last two are dropped.
                                String value = cToken.nextToken();
                                // Omit the quotation mark
                                value = value.substring(1, value.length() - 2);
                                // Enhanced for updating the order queue

                                pageInfo.setData(fid, value);
                                // A single-fid update refreshes only the order queue. The summary
                                // pages show the value at their next reloadData.
                                orderQueue.updateData(fid);

                            } // end if
                        } // end if
                    } // end if
                    break;
                case 9:  // Alert Message
                    // Parse new available data
                    if ((pageInfo.PageNo != null) && (rtype != 'R')) {
                        content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                        StringTokenizer cToken = new StringTokenizer(content, ",");
                        if (cToken.hasMoreTokens() == true) {
                            // First field is the page no
                            if (cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
                                int fid = Integer.parseInt(cToken.nextToken());
                                // Same stripping of the first character and the last two before
                                // the alert value is stored.
                                String value = cToken.nextToken();
                                // Omit the quotation mark
                                value = value.substring(1, value.length() - 2);

                                // Alert fids are stored in pageInfo without refreshing any view.
                                pageInfo.setData(fid, value);
                            } // end if
                        } // end if
                    } // end if
                    break;
                case 14:

                    if (pageInfo.PageNo != null) {
                        // The body after '=' is copied once for each side. Each decoder returns
                        // early when its RIC is not the body's first segment, so one packet can
                        // feed either page.
                        byte[] msgBody = new byte[sPacketLen - pos - 1];  // -1: remove in Srhbyte
                        // Example: with '=' at index 9 in a 30-byte packet, the body is bytes 10
                        // to 29, which is 20 bytes.
                        for (int i = pos + 1; i < sPacketLen; i++) {
                            msgBody[i - (pos + 1)] = contentbuffer[i];
                        }
                        // This call also reloads every view when the body is for the current RIC.
                        this.decodeMsgBodyAndLoadData(msgBody);
                    }

                    // A/H 30days

                    if (aSharesPageInfo.PageNo != null) {
                        byte[] msgBody = new byte[sPacketLen - pos - 1];  // -1: remove in Srhbyte
                        for (int i = pos + 1; i < sPacketLen; i++) {
                            msgBody[i - (pos + 1)] = contentbuffer[i];
                        }
                        this.decodeMsgBodyAndLoadData_AH(msgBody);
                    }

                    break;

                // Only the RIC before the first comma is read. The rest of the rejection payload
                // is not used.
                case 15:  // Rejected table
                    content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                    int index = content.indexOf(',');
                    if (index > -1) { // Page No
                        // A rejected request for the current RIC sends the input box back to the
                        // last page, or clears it when there is none.
                        if (content.substring(0, index).compareTo(pageInfo.PageNo) == 0) {

                            String lastPage = "";

                            // added for sync search user search history
                            synchronized(lockObj) {
                                // Search-history capture is suspended while the box text is reset.
                                // If the reset leads to changePage, the restored page is not
                                // queued as a new search. The flag is cleared again right after.
                                this.bPendingAddToSearchHistory = false;              // reloading the last page, do not add it to search history
                                this.bTempDisableAddToSearchHistory = true;
                                this.strPendingSearchHistoryRic = null;
                            }

                            // getLastPage gives the page that last had its record type accepted,
                            // so a rejected RIC falls back to the last page that loaded correctly.
                            if ((lastPage = getLastPage()) != null) {
                                // Go to last page
                                lastPage = DataBridge.convertMarketPreSuffixToUserInputPreSuffix(lastPage);
                                // The stored page is in market form and is converted to the form a
                                // user types before it goes into the box.
                                stockPageInputBox.setText(lastPage);
                            } else {
                                stockPageInputBox.setText(null);
                            }

                            // The flag is back to false before case 15 ends, so only the box reset
                            // above runs with capture suspended.
                            synchronized(lockObj) {
                                this.bTempDisableAddToSearchHistory = false;          // to allow adding search history in future
                            }


                        } // end if
                    } // end if
                    break;
                case 18:  // A/H order
                    try {
                        // This payload is decoded as Big5, not with DataBridge.encoding.
                        content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, "Big5");
                        StringTokenizer cToken = new StringTokenizer(content, ",");
                        // An empty payload makes nextToken throw NoSuchElementException, which the
                        // catch below logs.
                        String inPage = cToken.nextToken().trim();
                        // A/H order messages carry the RIC, the fid, one skipped field, then the
                        // value; only fid 1407 is used. A shorter message throws and is logged by
                        // the catch below.
                        if (cToken.hasMoreTokens() == true && inPage.compareTo(pageInfo.PageNo) == 0) {
                            int fid = Integer.parseInt(cToken.nextToken());
                            // Example: ABC.HK,1407,x,v stores v under fid 1407 when ABC.HK is the
                            // current RIC.
                            if (fid == 1407) {
                                // skip the field before the value
                                cToken.nextToken();
                                String value = cToken.nextToken();

                                pageInfo.setData(fid, value);

                            }
                        }

                        // This branch shares the tokenizer with the branch above, so it reads the
                        // fid only when that branch did not consume it.
                        if (cToken.hasMoreTokens() == true && inPage.compareTo(aSharesPageInfo.PageNo) == 0) {
                            int fid = Integer.parseInt(cToken.nextToken());
                            if (fid == 1407) {
                                // skip the field before the value
                                cToken.nextToken();
                                String value = cToken.nextToken();

                                aSharesPageInfo.setData(fid, value);
                            }
                        }

                    } catch (Exception e) {
                        System.out.println("[SingleStock_8] A/H 30 days Chart update exception:" + e);
                        e.printStackTrace();
                    }

                    break;


                case 19:

                    if (pageInfo.PageNo != null) {
                        if ((rtype != 'R')) {
                            try {
                                content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                                StringTokenizer cToken = new StringTokenizer(content, ",");
                                if (cToken.hasMoreTokens() == true) {
                                        // First field is the page no
                                    if (cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
                                        int fid = Integer.parseInt(cToken.nextToken());
                                        // Only fid 1409 is stored. The H-share side keeps just the
                                        // next token, so ABC.HK,1409,a,b stores a.
                                        if (fid == 1409) {
                                            String value = cToken.nextToken();
                                            pageInfo.setData(fid, value);
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                // Only this fixed text is printed. The exception itself is not
                                // shown.
                                System.out.println("[SingleStock_8] A/H 30Days Date update exception");
                            }
                        }
                    }

                    if (aSharesPageInfo.PageNo != null) {
                        if ((rtype != 'R')) {
                            try {
                                content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                                StringTokenizer cToken = new StringTokenizer(content, ",");
                                if (cToken.hasMoreTokens() == true) {
                                        // First field is the page no
                                    if (cToken.nextToken().compareTo(aSharesPageInfo.PageNo) == 0) {
                                        int fid = Integer.parseInt(cToken.nextToken());
                                        if (fid == 1409) {
                                            // Example: for the payload RIC,1409,a,b this side
                                            // stores a,b.
                                            String tmpValue = cToken.nextToken();
                                            // Unlike the H-share branch, the A-share value keeps
                                            // everything from the token to the end of the payload,
                                            // commas included.
                                            String value = content.substring(content.indexOf(tmpValue));
                                            aSharesPageInfo.setData(fid, value);
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                System.out.println("[SingleStock_8] A/H 30Days Date update exception");
                            }
                        }
                    }
                    break;
            } // end switch
        } // end if
    } // end extractInfo

    /**
     * Example: the bytes R, I, C, 0x1B, a, 0x1B, b, c give the segment RIC with startpos then 4,
     * and the record a with startpos then 6. The search then finds no more 0x1B, so bc is cloned
     * from index 6 as the last record. Both records are parsed before a single reloadData.
     */
    public void decodeMsgBodyAndLoadData(byte[] msgBody) {

        // The body is a run of segments separated by 0x1B: the RIC first, then one fid record per
        // segment, the last one without a trailing 0x1B. A body whose RIC is not the current page
        // is dropped without touching any view.
        int startpos = 0;
        int iParseRicState = 0;		//0: expecting ric, >0: reading fids, -1: ric mismatch
        byte[] SegmentArray = null;
        String pageNo = "";
        int num_fid = 0;

        try {

            while ((SegmentArray = this.SrhInbyteArray(msgBody, startpos, (byte) 0x1b)) != null) {
                // The + 1 steps over the 0x1B separator so the next search starts on the next
                // segment.
                startpos += (SegmentArray.length + 1);
                switch (iParseRicState) {
                    case 0://read ric
                        // The RIC segment is decoded with DataBridge.encoding.
                        pageNo = GetStringFromByteBuffer(SegmentArray);
                        if (this.pageInfo != null && this.pageInfo.PageNo != null && pageNo != null && pageNo.compareTo(this.pageInfo.PageNo) == 0) {
                            iParseRicState = iParseRicState + 1;
                            break;
                        } else {
                            return;
                        }
                    default:
                        if (pageNo.compareTo(this.pageInfo.PageNo) == 0) {
                            num_fid++;
                            parseFidDataFromByteArray(SegmentArray, pageNo);
                        } else {
                            iParseRicState = -1;
                        }
                        break;
                }
            }
            // A body with no 0x1B at all never enters the loop. The state stays 0, pageNo stays
            // empty, nothing is parsed and no reload follows.
            if (iParseRicState > 0) {//has ric
                // The bytes after the last 0x1B form the final record, which the loop above never
                // returns.
                SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
                // When the body ends with 0x1B, the clone is empty. The fid parser finds no 0x1C
                // in it, so nothing more is stored.
                if (pageNo.compareTo(this.pageInfo.PageNo) == 0 && SegmentArray != null) {
                    num_fid++;
                    parseFidDataFromByteArray(SegmentArray, pageNo);
                }
            }
            // Views are reloaded once per body, after all its fids are stored, not once per fid.
            if (pageNo.compareTo(this.pageInfo.PageNo) == 0) {
                this.reloadData();
            }
        } catch (Exception e) {
            // Any exception stops the body part way. Fids stored before it stay in pageInfo, and
            // reloadData is skipped for this body if it had not run yet.
            System.out.println("Parse Ric data error");
            if (DataBridge.isDebugMode()) {
                e.printStackTrace();
            }
        }

    }

    // A/H 30days chart

    public void decodeMsgBodyAndLoadData_AH(byte[] msgBody) {

        // Same segment layout as decodeMsgBodyAndLoadData, checked against the A-share RIC.
        // A-share data is stored without reloading any view.
        int startpos = 0;
        int iParseRicState = 0;		//0: expecting ric, >0: reading fids, -1: ric mismatch
        byte[] SegmentArray = null;
        String pageNo = "";
        int num_fid = 0;

        try {

            while ((SegmentArray = this.SrhInbyteArray(msgBody, startpos, (byte) 0x1b)) != null) {
                startpos += (SegmentArray.length + 1);
                switch (iParseRicState) {
                    case 0://read ric
                        pageNo = GetStringFromByteBuffer(SegmentArray);
                        if (this.aSharesPageInfo != null && this.aSharesPageInfo.PageNo != null && pageNo != null && pageNo.compareTo(this.aSharesPageInfo.PageNo) == 0) {
                            iParseRicState = iParseRicState + 1;
                            break;
                        } else {
                            return;
                        }
                    default:
                        if (pageNo.compareTo(this.aSharesPageInfo.PageNo) == 0) {
                            num_fid++;
                            parseFidDataFromByteArray_AH(SegmentArray, pageNo);
                        } else {
                            iParseRicState = -1;
                        }
                        break;
                }
            }
            if (iParseRicState > 0) {//has ric
                SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
                if (pageNo.compareTo(this.aSharesPageInfo.PageNo) == 0 && SegmentArray != null) {
                    num_fid++;
                    parseFidDataFromByteArray_AH(SegmentArray, pageNo);
                }
            }

        } catch (Exception e) {
            // Logged the same way as the H-share decoder. No view is reloaded from this data, so a
            // failure only leaves aSharesPageInfo partly filled.
            System.out.println("Parse Ric data error");
            if (DataBridge.isDebugMode()) {
                e.printStackTrace();
            }
        }

    }

    // A61. Reload All Component's Data
    protected void reloadData() {
        ((StockSummaryPage_8Stock) stockSummaryPage1).reloadData(pageInfo);
        orderQueue.reloadData(pageInfo);
        transLog.reloadData(pageInfo);
        // The label takes currentPageNo, the typed number, not the RIC held in pageInfo.
        stockNumber.setText(DataBridge.removeChinaStockPageNoSuffix(currentPageNo));
        stockNameEng.reloadData(pageInfo);
        // The search history is updated only here, after the views show the new page, so a RIC
        // that never delivers a full body is never added.
        this.updateToRecentUserSearchHistory(pageInfo);

        // After every full body the limit-alert light gets this panel and its current RIC.
        if ( DataBridge.limitalertlight != null ) {
            DataBridge.limitalertlight.setEightStock(this);
            DataBridge.limitalertlight.setEightStockAlert(this.getPageNo());
        }
    }

    protected byte[] clonebyteArray(byte[] src, int startpos, int len) {
        try {
            // Returns null instead of throwing, e.g. for a negative length.
            ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
            // A len of 0 gives an empty array, which the fid parser treats as a record with
            // nothing in it.
            byte[] destArray = new byte[len];
            // ByteArrayInputStream stops at the end of src, so when startpos + len runs past it,
            // the tail of destArray stays zero.
            bi.read(destArray);
            return destArray;
        } catch (Exception e) {
            return null;
        }

    }

    // Search a byte in byte stream and clone the bytes before it
    protected byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
        try {
            // Example: for src a, b, 0x1B, c, a search from startpos 0 returns the two bytes a and
            // b, while a search from startpos 3 returns null.
            int pos = Srhbyte(src, startpos, Srhchr, src.length);
            if (pos == -1) {
                return null;
            }
            // The returned bytes exclude the delimiter. A delimiter at startpos gives an empty
            // array, and no delimiter gives null, which ends the callers' loops.
            int len = pos - startpos;
            ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
            byte[] destArray = new byte[len];
            bi.read(destArray);
            return destArray;
        } catch (Exception e) {
            return null;
        }
    }

    //Search Specific byte in array return position -1 : not found 
    protected int Srhbyte(byte InbufferArray[], int startPos, byte srhChar,
            int bufferlen) {
        // Returns the index of the first srhChar at or after startPos and before bufferlen, or -1.
        // For {0x41, 0x1B, 0x42} searched from 0 for 0x1B the result is 1.
        int pos = startPos;
        // The bound check comes first, so the array is never read at bufferlen or beyond.
        while (!(pos >= bufferlen || InbufferArray[pos] == srhChar)) {
            pos++;
        }
        if (pos >= bufferlen) {
            return -1;
        }
        return pos;
    }

    /**
     * Decodes the whole array with DataBridge.encoding.
     */
    public String GetStringFromByteBuffer(byte[] InbufferArray) throws Exception {
        return GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length);
    }

    // Decode with the data encoding
    protected String GetStringFromByteBuffer(byte[] InbufferArray, int startpos,
            int len) throws Exception {
        return GetStringFromByteBuffer(InbufferArray, startpos, len, DataBridge.encoding);

    }

    protected String GetStringFromByteBuffer(byte[] InbufferArray, int startpos,
            int len, String encode) throws Exception {

        InputStreamReader inReader = new InputStreamReader(new ByteArrayInputStream(InbufferArray, startpos, len), encode);

        // Example: four bytes holding two double-byte characters fill only two of the four chars,
        // and total cuts the string to length 2.
        char[] charArray = new char[len];
        int total = 0, n;
        // read returns -1 at the end of the input, which also ends the loop.
        while (total < len && (n = inReader.read(charArray, total, len - total)) > 0) {
            total += n;
        }
        return new String(charArray, 0, total);

    }

    // Parse Fid Data from byte array
    private void parseFidDataFromByteArray(byte[] InFidArray, String pageno) {
        // Each record is an encoded fid, a 0x1C byte, then the value up to the end of the record.
        // The value is decoded from startpos to the end of the array, so a record normally holds
        // one fid and the loop runs once. A record with no 0x1C is ignored.
        int startpos = 0;
        int iParseRicState = 0;
        byte[] SegmentArray = null;
        try {

            // Example: the record 0x21, 0x1C, '1', '2', '.', '5' decodes fid 1 from the single
            // byte 0x21 and the value 12.5 from the four bytes after 0x1C. That value then goes
            // through the record-type check below.
            while ((SegmentArray = this.SrhInbyteArray(InFidArray, startpos, (byte) 0x1C)) != null) {
                // startpos now points just past 0x1C, where the value starts. A first fid byte
                // that BKQDecoder does not accept throws, and the catch at the end drops the
                // record.
                startpos += (SegmentArray.length + 1);
                //Change ByteArrayFid to Fid
                short sfid = this.BKQDecoder(SegmentArray, 0, SegmentArray.length)[0];
                // Fid 1403 carries chart data that this panel does not show, so the rest of the
                // record is skipped.
                if (sfid==1403){
                    //further parsing is not necessary, speed up
                    if(DataBridge.debugMode){
                        System.out.println("[SingleStock_8] skip chart data");
                    }
                    return;
                }

                String fidValue = "";
                // Fid 423 is decoded as GB2312, except on a single connection, where the common
                // data encoding is used.
                if (sfid == 423) {
                    // GB2312 unless on a single connection
                    if (DataBridge.isSingleConnection) {
                        fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos, DataBridge.encoding);
                    } else {
                        fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos, "GB2312");
                    }
                } else {
                    fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos, DataBridge.encoding);
                }

                if (sfid == 1) {// REC_TYPE
                    boolean rightPage = false, restoreLastPage = true;
                    if (fidValue != null && fidValue.length() > 0) {
                        // A trailing newline is removed before the value is compared with the
                        // accepted record types.
                        if (fidValue.charAt(fidValue.length() - 1) == '\n') {
                            fidValue = fidValue.substring(0, fidValue.length() - 1);
                        }
                    }
                    // The match uses the trimmed value, so surrounding spaces are ignored, and the
                    // loop stops at the first equal entry of REC_TYPE.
                    for (int i = 0; i < this.REC_TYPE.length; i++) {
                        if (fidValue.trim().compareTo(REC_TYPE[i]) == 0) {
                            rightPage = true;
                            break;
                        }
                    }
                    if (rightPage) {
                        pageInfo.setData(sfid, fidValue.trim());
                        // Only a page whose record type is accepted is stored as this workspace's
                        // last page; a pop-up in single mode has no workspace slot.
                        if (!isSingleMode) DataBridge.setLastPage_8Stock(workspacePos, currentPageNo);
                        // The page is also kept in pageInputHistory in both modes, but only single
                        // mode reads it back through getLastPage.
                        pageInputHistory.setLastValidPageNo(currentPageNo);
                    } else {

                        // For a record type this view does not accept, the page is handed to
                        // setWorkSpaceByType unless the page is fixed. The panel then goes back to
                        // its last page, or to "1" when there is none. The return skips the rest
                        // of the record.
                        if (!this.fixPage) {
                            // setWorkSpaceByType receives the trimmed record type and the current
                            // RIC.
                            DataBridge.setWorkSpaceByType(fidValue.trim(), pageInfo.PageNo);
                        }

                        if (restoreLastPage) { // Load Last Page
                            String lastPage = null;
                            if ((lastPage = getLastPage()) != null) {
                                // The stored page loses its suffix before it goes into the box;
                                // case 15 converts it with
                                // convertMarketPreSuffixToUserInputPreSuffix instead.
                                this.setPage(DataBridge.trimSuffixFromPageNo(lastPage));
                            } else {
                                this.setPage("1");
                            }
                        }
                        // The return leaves only this record. decodeMsgBodyAndLoadData still
                        // parses the body's other records and reloads the views.
                        return;
                    }
                }else if(sfid == 1381){
                    // Example: the value x{ABC.y} gives ABC as pageName, and k ends as the last
                    // index of pageNo, counting from 1, whose entry equals ABC ignoring case.
                    int k = -1;
                    // The name is the text after '{' up to the first '.'. If either character is
                    // missing, substring throws and the catch ends parsing of this record.
                    String pageName = fidValue.substring(fidValue.indexOf("{")+1,fidValue.indexOf("."));
                    // Index 0 of pageNo is not compared.
                    for(int i = 1;i<pageNo.length;i++){
                        if(pageName.equalsIgnoreCase(pageNo[i])){
                            k = i;
                        }
                    }
                    // Precedence is (REC_TYPE 2 or 3 and the value contains ".DEF") or a name
                    // match. A match in pageNo therefore marks an index warrant for any record
                    // type.
                    if((pageInfo.REC_TYPE.equalsIgnoreCase("2") || pageInfo.REC_TYPE.equalsIgnoreCase("3")) && fidValue.indexOf(".DEF")>0 || k>=0){
                            pageInfo.setIndexWarrant(true);
                    		
                    }else{
                    	pageInfo.setIndexWarrant(false);
                    }
                    // The whole value is stored, whichever warrant decision was made above.
                    pageInfo.setData(sfid, fidValue);
                }else {

                    pageInfo.setData(sfid, fidValue);
                }
            }
        } catch (Exception e) {
            // The rest of this record is dropped. The body's other records are still parsed by the
            // caller.
            System.out.println("Parse Fid data error");
        }
    }
// A/H 30days chart part 

    private void parseFidDataFromByteArray_AH(byte[] InFidArray, String pageno) {
        int startpos = 0;
        int iParseRicState = 0;
        byte[] SegmentArray = null;
        try {

            while ((SegmentArray = this.SrhInbyteArray(InFidArray, startpos, (byte) 0x1C)) != null) {
                startpos += (SegmentArray.length + 1);
                // Decoded the same way as in the H-share parser, including the encoding choice for
                // fid 423. Unlike that parser, fid 1403 is stored here rather than skipped.
                short sfid = this.BKQDecoder(SegmentArray, 0, SegmentArray.length)[0];
                String fidValue = "";
                if (sfid == 423) {
                    // GB2312 unless on a single connection
                    if (DataBridge.isSingleConnection) {
                        fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos, DataBridge.encoding);
                    } else {
                        fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos, "GB2312");
                    }
                } else {
                    fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos, DataBridge.encoding);
                }

                if (sfid == 1) {// REC_TYPE
                    boolean rightPage = false;
                    if (fidValue != null && fidValue.length() > 0) {
                        if (fidValue.charAt(fidValue.length() - 1) == '\n') {
                            fidValue = fidValue.substring(0, fidValue.length() - 1);
                        }
                    }
                    // For the A-share page an unaccepted record type is only dropped. The page is
                    // not changed and no last page is stored.
                    for (int i = 0; i < this.REC_TYPE_AShares.length; i++) {
                        if (fidValue.trim().compareTo(REC_TYPE_AShares[i]) == 0) {
                            rightPage = true;
                            break;
                        }
                    }
                    if (rightPage) {
                        aSharesPageInfo.setData(sfid, fidValue.trim());
                    }
                } else {
                    aSharesPageInfo.setData(sfid, fidValue);

                }
            } //end while
        } catch (Exception e) {
            System.out.println("Parse Fid data error");
        }

    }

    // A63-3. Decodes a compressed fid number
    public short[] BKQDecoder(byte[] InByteArray, int startPos, int nszBkQSize)
            throws Exception {
        // Decodes the fid number at the head of a record from one to three bytes and returns {fid,
        // index just past the bytes used}. The first byte gives the units: 0x20–0x7F map to 0–95,
        // 0xAA–0xAD to 96–99, and 0xB1–0xF5 to -1 to -69. Any other first byte throws. A second
        // byte in the first two ranges adds hundreds, so the bytes 0x2A 0x2E give 10 + 14 × 100 =
        // 1410. A third byte in 0xA1–0xA9 adds tens of thousands.
        int InValue;
        short nValue;

        int i = startPos;
        // iEndPos is one past the last byte the caller lets the decoder use.
        int iEndPos = startPos + nszBkQSize;
        nValue = 0;
        // nszBkQSize counts from 1, not 0, hence "> 0" is sufficient
        if (nszBkQSize > 0) {
            DataInputStream ds = new DataInputStream(
                    new ByteArrayInputStream(clonebyteArray(InByteArray, i, nszBkQSize)));
            InValue = ds.readUnsignedByte();
            if (InValue >= 0x20 && InValue <= 0x7f) {
                nValue = new Integer(InValue - 0x20).shortValue();
                i++;
            } else if (InValue >= 0xaa && InValue <= 0xad) {
                // Example: 0xAB gives 0xAB - 0x4A = 97.
                nValue = new Integer(InValue - 0x4a).shortValue();
                i++;
            } else if (InValue > 0xb0 && InValue <= 0xf5) {
                // Example: 0xB3 gives -(0xB3 - 0xB0) = -3.
                nValue = new Integer(-(InValue - 0xb0)).shortValue();
                i++;
            } else if (InValue > 0xa0 && InValue <= 0xa9) {
                nValue = new Integer(InValue - 0xa0).shortValue();
                nValue *= 10000;
                i++;
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            } else {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            }
            // Decoding stops as soon as the given size is used up, so a size of 1 returns after
            // the first byte with index startPos + 1.
            if (iEndPos < i) {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            }
            if (iEndPos == i) {
                // Example: the single byte 0x2A with size 1 returns {10, startPos + 1}.
                return new short[]{nValue, (short) i};
            }
            InValue = ds.readUnsignedByte();
            if (InValue >= 0x20 && InValue <= 0x7f) {
                nValue += new Integer(InValue - 0x20).shortValue() * 100;
                i++;
            } else if (InValue >= 0xaa && InValue <= 0xad) {
                // Example: a first byte 0x25 followed by 0xAB gives 5 + 97 × 100 = 9705.
                nValue += new Integer(InValue - 0x4a).shortValue() * 100;
                i++;
            } else if (InValue > 0xa0 && InValue <= 0xa9) {
                nValue += new Integer(InValue - 0xa0).shortValue() * 10000;
                i++;
                throw new Exception("Compression Scheme: Unknown BCD range ");
            } else {
                // A second byte outside the accepted ranges ends the number and is not counted in
                // the returned index.
                return new short[]{nValue, (short) i};
            }

            if (iEndPos < i) {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            }
            if (iEndPos == i) {
                return new short[]{nValue, (short) i};
            }
            InValue = ds.readUnsignedByte();
            if (InValue > 0xa0 && InValue <= 0xa9) {
                // Example: the bytes 0x21, 0x21, 0xA2 give 1 + 1 × 100 + 2 × 10000 = 20101.
                nValue += new Integer(InValue - 0xa0).shortValue() * 10000;
            } else {
                return new short[]{nValue, (short) i};
            }
        } else {
            // A size of zero or less throws.
            throw new Exception("Compression Scheme: Unknown BCD range  ");
        }
        return new short[]{nValue, (short) i};
    }

    /**
     * An empty or one-byte array comes back unchanged.
     */
    public static byte[] reversebytes(byte[] buffer) {

        // Reverses in place and returns the same array, so the caller's buffer is changed.
        for (int left = 0, right = buffer.length - 1; left < right; left++, right--) {
            // exchange the first and last
            byte tmp = buffer[left];
            buffer[left] = buffer[right];
            buffer[right] = tmp;
        }

        return buffer;
    }

    public static String ricFormatChange(String ric) {
        // A null ric throws NullPointerException from the StringBuffer constructor. Only the last
        // '.' counts, so "ABC.HK.X" gives "ABC.HK".
        StringBuffer sb = new StringBuffer(ric);
        // Cuts at the last '.', so "0005.HK" gives "0005". A RIC without '.' gives null.
        int i = ric.lastIndexOf(".");
        if (i != -1) {
            sb.setLength(i);
            return sb.toString();
        }
        return null;
    }

    /**
     * The ready argument is not checked. Any call loads firstPageNo and enables the box.
     */
    @Override
    public void dsReady(boolean ready) throws Exception {
        // Loads the start page and enables the input box that init disabled while the data source
        // was not ready.
        setPage(firstPageNo);
        stockPageInputBox.setEnabled(true);
    }

    /**
     * Every part gets the new locale. The name is reloaded from pageInfo even before a page is
     * set, while the full reload waits for a page.
     */
    @Override
    public void setLocale(int inLocale) throws Exception {
        locale = inLocale;
        // Summary Page 1
        ((StockSummaryPage_8Stock) stockSummaryPage1).setLocale(locale);
        // Summary Page 2

        if (locale == 0) {
            stockNameEng.setLocale(locale);
            stockNameEng.reloadData(pageInfo);
        } else {
            stockNameEng.setLocale(locale);
            stockNameEng.reloadData(pageInfo);
        }
        // Views are reloaded only once a page has been set.
        if (pageInfo != null && pageInfo.PageNo != null) {
            reloadData();
        }
        transLog.setLocale(locale);
        orderQueue.setLocale(locale);
        this.validate();
    }

    // Highlight the stock name while the input box has focus
    @Override
    public void focusGained(FocusEvent focusEvent) {
        // A fixed page is never highlighted, while focusLost restores the normal colors in every
        // case.
        if (!this.fixPage) {
            // sets the background color of StockName panel
            if (locale == 0) {
                stockNameEng.setBackground(stockNameFocusedBg);
                stockNameEng.setForeground(stockNameFocusedFg);
            } else {
                stockNameEng.setBackground(stockNameFocusedBg);
                stockNameEng.setForeground(stockNameFocusedFg);
            }
            // The number label takes the same highlight colors as the name.
            stockNumber.setBackground(stockNameFocusedBg);
            stockNumber.setForeground(stockNameFocusedFg);
            codeNamePanel.repaint();
            // isfocused stays false for a fixed page, so loadColorScheme replays focusLost for it.
            isfocused = true;
        }
    }

    public void setPrintMode(String printModeStr) {
        // The argument is ignored.
        boolean printMode;
        // Print mode never enabled. All blinkers are allowed.
        printMode = false;
        orderQueue.setPrintMode(printMode);
        transLog.setPrintMode(printMode);
    }

    @Override
    public void requestInputFocus() {
        this.stockPageInputBox.requestFocus();
        // Resetting the flag lets the next packet move focus again.
        firstReceiveData = true;
    }

    @Override
    public int getAppId() {
        // 96 in single mode, 86 in the eight-stock view. Registration, requests and the order queue
        // all use this id.
        return isSingleMode ? 96 : 86;
    }

    public Object getObj() throws CloneNotSupportedException {
        return this.clone();
    }

    // A11. Size changing
    @Override
    public void rescale() {
        // Reuses the ratios stored by the last rescale call, which are 1.0 each until then.
        rescale(displayRatioX, displayRatioY);
    }

    @Override
    public void rescale(double displayRatioX, double displayRatioY) {
        // The parts below get the ratios as passed in, and the font ratio is taken from the
        // arguments too. Only the stored fields are doubled in single mode.
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;
        // Single mode doubles the stored ratios.
        if (isSingleMode) {
            this.displayRatioX = displayRatioX * 2;
            this.displayRatioY = displayRatioY * 2;
        }
       // Fonts follow the smaller ratio so text fits in both directions; 1.2 and 0.9 give 0.9.
       double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
        // The panel is hidden while fonts and sizes change and shown again at the end.
        setVisible(false);

        // The input box and the number label share this one font.
        pageInputBoxFont = Theme.getFont( "Common_pageInputBox" , fontRatio);

        // Stock name
        stockName_Font[0] = Theme.getFont( "FourStockWarrantPower_StockName_EN" , fontRatio);
        stockName_Font[1] = Theme.getFont( "FourStockWarrantPower_StockName_TW" , fontRatio);
        stockName_Font[2] = Theme.getFont( "FourStockWarrantPower_StockName_CN" , fontRatio);

        stockPageInputBox.setFont(pageInputBoxFont);
        stockNumber.setFont(pageInputBoxFont);
        stockNameEng.setFont(stockName_Font[0], stockName_Font[1], stockName_Font[2]);

        ((StockSummaryPage_8Stock) stockSummaryPage1).rescale(displayRatioX, displayRatioY);

        // The order queue is rescaled without being given any ratio.
        orderQueue.rescale();

        int width = new Double(25d * displayRatioX).intValue();
        int height = new Double(25d * displayRatioY).intValue();

        width = new Double(90d * displayRatioX).intValue();
        height = new Double(25d * displayRatioY).intValue();

        width = new Double(90d * displayRatioX).intValue();
        height = new Double(25d * displayRatioY).intValue();

        transLog.rescale(displayRatioX, displayRatioY);

        setVisible(true);
    }

    @Override
    public void loadColorScheme() {
        // set Color
        Color appFg = Theme.getColor("Common_app_fg");
        // Theme colors are read afresh on each call, so a later call recolors every part from the
        // current theme.
        Color appBg = Theme.getColor("Common_app_bg");
        Color objFgNormal = Theme.getColor("Common_obj_fg1");
        Color objBgNormal = Theme.getColor("Common_obj_bg1");
        Color objBgLinks = Theme.getColor("SingleStockWarrantPower_stockLinksPanel_Bg");

        // The focus colors must be loaded before the focus state is replayed below.
        stockNameFocusedFg = Theme.getColor("Common_objHeader_fg2");
        stockNameFocusedBg = Theme.getColor("Common_objHeader_bg2");
        stockNameLostFocusBg = appBg;
        stockNameLostFocusFg = appFg;

        getContentPane().setBackground(appBg);
        codeNamePanel.setBackground(appBg);
        stockSummaryPanel.setBackground(appBg);
        leftPanel.setBackground(appBg);
        leftInPanel.setBackground(appBg);
        middlePanel.setBackground(appBg);
        stockPageInputBox.setBackground(appBg);
        stockPageInputBox.setForeground(appFg);
        stockNumber.setBackground(appBg);
        stockNumber.setForeground(appFg);
        stockNameEng.setColor(appFg, appBg, null);

        // Replaying the focus state reapplies the highlight colors that the base colors above have
        // just overwritten. Both handlers accept a null event.
        if (isfocused) {
            focusGained(null);
        } else {
            focusLost(null);
        }

        ((StockSummaryPage_8Stock) stockSummaryPage1).loadColorScheme();

        // The sub-views load their own colors after this panel's own parts.
        orderQueue.loadColorScheme();
        transLog.loadColorScheme();

    }

    // Toggle the localized name display on mouse over
    public void setLocaleDisplay(boolean isMouseOver) {
        // The flag goes to the name as given and, inverted, to the layout: a mouse-over shows the
        // description part, and leaving hides it.
        if (isMouseOver) {
            stockNameEng.setLocaleDisplay(isMouseOver);
            layoutManager.setDescInvisible(false);
        } else {
            stockNameEng.setLocaleDisplay(isMouseOver);
            layoutManager.setDescInvisible(true);
        }
    }

    @Override
    public void focusLost(FocusEvent e) {

        if (locale == 0) {
            stockNameEng.setBackground(stockNameLostFocusBg);
            stockNameEng.setForeground(stockNameLostFocusFg);
            stockNameEng.repaint();
        } else {
            stockNameEng.setBackground(stockNameLostFocusBg);
            stockNameEng.setForeground(stockNameLostFocusFg);
            stockNameEng.repaint();
        }
        stockNumber.setBackground(stockNameLostFocusBg);
        stockNumber.setForeground(stockNameLostFocusFg);
        codeNamePanel.repaint();
        isfocused = false;
    }

    // A66. Mouse event
    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(java.awt.event.MouseEvent mouseEvent) {
        Object obj = mouseEvent.getSource();
        // Any press on a registered component returns focus to the input box while the box is
        // enabled.
        if (stockPageInputBox.isEnabled()) {
            stockPageInputBox.requestFocus();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    //-----------------get current page-------------------
    public String getCurrentPage() {
        // Returns the number as typed, which can differ from getPageNo, the RIC.
        return currentPageNo;
    }

    /**
     * stop, getLastPage and rescale also read this flag. Changing it after init makes stop
     * unregister under a different key than the one init used.
     */
    public void setSingleMode(boolean singleMode) {
        isSingleMode = singleMode;
    }

    public String getLastPage() {
        // Single mode keeps its own history; the eight-stock view stores the last page per
        // workspace slot.
        return this.isSingleMode ? pageInputHistory.getLastValidPageNo() : DataBridge.getLastPage_8Stock(workspacePos);
    }

    /**
     * Writes the single-mode history directly. Eight-stock panels keep reading DataBridge in
     * getLastPage.
     */
    public void setLastValidPageNo(String pageNo) {
        pageInputHistory.setLastValidPageNo(pageNo);
    }

    /**
     * The typed page number; DataSource reads it to keep the A/H subscription of another slot.
     */
    @Override
    public String getAppletInfo() {
        return currentPageNo;
    }
}
