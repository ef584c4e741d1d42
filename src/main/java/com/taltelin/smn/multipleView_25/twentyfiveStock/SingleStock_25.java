/*
 * Shows one stock's live quote, either as one cell of a multi-stock grid or as a single or pop-up
 * view. The user types a number into the input box, and changePage converts it, releases the old
 * subscription and requests the new one through DataBridge, which later pushes packets into
 * extractInfo. extractInfo reads the numeric message code and fills two PageInfo objects: one for
 * the typed stock, and one for the A-share counterpart found in DataBridge.AHStockNoHash. Full
 * snapshots end in reloadData, which refreshes the summary panel and name label and completes any
 * pending recent-search entry. init creates the lock, PageInfo objects and widgets that every
 * other method uses, and stop undoes init's registrations. The single-mode flag picks app id 97 or
 * 88, the DataBridge client tables and where the last good page is kept.
 */
package com.taltelin.smn.multipleView_25.twentyfiveStock;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.PageCellBlinkerThread;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.gui.PageInputHistory;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.multipleView_25.MultipleView_25Applet;
import com.taltelin.smn.singleStock.StockName;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.sitecontentcontrol.SiteContentControl;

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
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Registers with DataBridge as a data client, with the blinker thread as a blinking page, and
 * listens to mouse and focus events on its own widgets to show which grid cell is active.
 */
public class SingleStock_25 extends JApplet implements PageDisplay, IInfoClient, IBlinkPage, MouseListener, FocusListener {

    /**
     * Record-type strings accepted for field 1 of the main stock's snapshot; any other value sends
     * the page to another workspace.
     */
    private static final String REC_TYPE[] = DataBridge.StockRelatedREC_TYPE;
    /**
     * Record-type strings accepted for field 1 of the A-share counterpart; a mismatch there only
     * skips storing that field.
     */
    private static final String REC_TYPE_AShares[] = DataBridge.AStockRelatedREC_TYPE;

    /**
     * Last ratios passed to rescale, kept before the single-mode multiplier so the no-argument
     * rescale can replay them without compounding.
     */
    private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;
    /**
     * Must be set through setSingleMode before init, because init reads it (through getAppId as
     * well) to choose the DataBridge client table and the focus listener.
     */
    private boolean isSingleMode = false;

    public static final Color NoChange = Color.white;
    /**
     * Movement levels run from -3 to 3 and are mapped to bar colours in setUpDownBarColor; 0 maps
     * to NoChange.
     */
    public static final int SLIGHT_UP = 1;
    public static final int UP = 2;
    public static final int HEAVY_UP = 3;
    public static final int NOCHANGE = 0;

    /**
     * Set by requestInputFocus and cleared after the first packet that arrives while the input box
     * is enabled, so slot 0 grabs focus once per reset.
     */
    private boolean firstReceiveData = true;
    public static final int SLIGHT_DOWN = -1;
    public static final int DOWN = -2;
    public static final int HEAVY_DOWN = -3;

    public static final Color normalBorderColor = new Color(102, 120, 125);
    public static final Color selectedNorderColor = new Color(255, 242, 0);

    /**
     * The six movement colours stay null until loadColorScheme fills them; whether reds or greens
     * mean "up" depends on DataBridge.layoutChinaStyle.
     */
    public Color SlightDown;
    public Color NormalDown;
    public Color HeavyDown;
    public Color SlightUp;
    public Color NormalUp;
    public Color HeavyUp;

    // Page Display

    private Font pageInputBoxFont;
    /**
     * Index 0 holds the English font, 1 the "TW" font and 2 the "CN" font, the order StockName
     * takes them in.
     */
    private Font[] stockName_Font = new Font[3];
    /**
     * The four name-label colours come from loadColorScheme and are applied by focusGained and
     * focusLost.
     */
    private Color stockNameFocusedBg;
    private Color stockNameFocusedFg;
    private Color stockNameLostFocusBg;
    private Color stockNameLostFocusFg;
    /**
     * The number as the user typed it, used to skip repeat requests and as the key for the A/H
     * lookup; pageInfo.PageNo holds the converted name instead.
     */
    private String currentPageNo;
    /**
     * Page shown by init and dsReady; if empty it falls back to the last good page and then to
     * "1".
     */
    private String firstPageNo;

    // Input History saver
    private PageInputHistory pageInputHistory = new PageInputHistory();

    // Query Panel Components
    public PageInputBox stockPageInputBox;
    /**
     * One label that shows the stock name in the current locale, fed from pageInfo through
     * reloadData and setLocale.
     */
    public StockName stockNameEng;

    // Tabbed Pane
    private JPanel stockSummaryPage;
    /**
     * Coloured strip whose background shows the price movement level set by setUpDownBarColor.
     */
    private JPanel upDownBar;

    // Page Fields
    private PageInfo pageInfo;
    /**
     * Cleared and re-keyed in changePage; its PageNo stays null when the stock has no counterpart,
     * which disables every A-share branch in extractInfo.
     */
    private PageInfo aSharesPageInfo;// A-share counterpart

    /**
     * Index into the locale-specific data, set in init and replaced by setLocale.
     */
    private int locale;
    /**
     * Always false after init; when true, focusGained does nothing and a rejected record type does
     * not move the page to another workspace.
     */
    private boolean fixPage;
    /**
     * Remembered so loadColorScheme can reapply the focused or unfocused colours after a theme
     * change.
     */
    private boolean isfocused = false;

    // Sizing
    private static final int pageInputBoxWidth = 150;
    /**
     * Unscaled pixel sizes given to the input box and name label at creation; later size changes
     * come only from rescale's fonts.
     */
    private static final int codeNamePanelHeight = 20;
    private static final int stockNameWidth = 150;

    private String pageNo[];
    private GridBagConstraints gridBagConstraints;

    /**
     * Grid slot index, used as the key for DataBridge client tables, request routing and the
     * per-slot last page; slot 0 also takes focus on first data.
     */
    private int workspacePos = -1;

    /**
     * Grid container that receives double-click selection and supplies the main workspace in
     * setSelect.
     */
    MultipleView_25Applet parent;
    /**
     * Non-null only while this cell is selected; changePage mirrors every new number into it.
     */
    SingleStock_25Main mainApplet;

    //For storing the recent search history.
    //When sending the request, set the pending flag.
    //If there is response coming, update the recent search history.
    private boolean bPendingAddToSearchHistory = false;
    /**
     * Raised while the R15 handler rewrites the input box, so a page change made during that
     * restore does not arm a new history entry.
     */
    private boolean bTempDisableAddToSearchHistory = false;
    /**
     * Converted name of the page whose first full reload should be added to recent searches;
     * responses for any other name are ignored.
     */
    private String strPendingSearchHistoryRic = null;
    /**
     * Created in init and guards the three search-history fields above, which changePage, the R15
     * handler and updateToRecentUserSearchHistory all read and write.
     */
    private Object lockObj = null;
    /**
     * Pop-up views are found by popUpId inside DataBridge.popUpStage under this instance's app id,
     * both to retitle the window and to remove it in stop.
     */
    private boolean isPopUp = false;
    private String popUpId = "";

    /**
     * Stores only the slot and parent; the widgets and PageInfo objects are built later in init.
     */
    public SingleStock_25(int pos, MultipleView_25Applet in) {
        this.parent = in;
        this.workspacePos = pos;
    }

    /**
     * Each pop-up gets a fresh random id, which is also published as DataBridge.currentPopUpId and
     * replaces whatever id was there.
     */
    public SingleStock_25(int pos, MultipleView_25Applet in, boolean isPopUp) {
        this.parent = in;
        this.workspacePos = pos;
        this.isPopUp = isPopUp;

        UUID uuid = UUID.randomUUID();
        String id = uuid.toString();
        this.popUpId = id;
        DataBridge.currentPopUpId = id;
    }

    public String getPopUpId() {
        return this.popUpId;
    }

    /**
     * Returns the converted name stored in pageInfo, not the number shown in the input box.
     */
    public String getPageNo() {
        return pageInfo.PageNo;
    }

    /**
     * Names come in the order English, CH_NAME, GB_NAME, matching the font order in
     * stockName_Font.
     */
    public String[] getPageName() {
        String[] name = {pageInfo.EN_NAME, pageInfo.CH_NAME, pageInfo.GB_NAME};
        return name;
    }

    /**
     * Called at the end of each reloadData; it adds the typed number to recent searches only for
     * the first full reload of the page that changePage armed. Example: typing a number sets the
     * pending name; the matching reload copies currentPageNo, clears both pending fields under the
     * lock, then calls SiteContentControl outside the lock, so later reloads of the same page add
     * nothing.
     */
    private void updateToRecentUserSearchHistory(PageInfo pageInfo) {
        String strCurrentPageNo = null;
        synchronized (lockObj) {
            // Nothing pending, or a reload for a different page than the one requested, leaves the
            // pending state untouched.
            if ((strPendingSearchHistoryRic == null) || (pageInfo.PageNo.equals(strPendingSearchHistoryRic) == false)) {
                return;
            }

            if (bPendingAddToSearchHistory) {
                strCurrentPageNo = currentPageNo;

                bPendingAddToSearchHistory = false;
                strPendingSearchHistoryRic = null;
            }
        }

        // Stays null when the flag was already cleared, so no entry is added twice.
        if (strCurrentPageNo != null) {
            SiteContentControl.AddRecentStockSearchHistory(strCurrentPageNo);
        }
    }

    /**
     * Undoes what init and changePage set up: leaves the blinker thread, releases the current
     * page, unregisters as a data client, releases the A-share counterpart and drops the pop-up
     * window entry.
     */
    public void stop() {
        PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();

        if (cb != null) {
            cb.DeregCell(this);
            // Lets the shared blinker thread end once no page is registered any more.
            cb.StopThreadIfNoReg();
        }

        // Sends the (old, new) request form that changePage uses, with the current page as old and
        // null as new, so the page is only released; blank, "-"-prefixed and "0" values are never
        // sent.
        if (pageInfo.PageNo != null && pageInfo.PageNo.trim().isEmpty() == false && pageInfo.PageNo.charAt(0) != '-' && pageInfo.PageNo.equals("0") == false) {
            DataBridge.sendRequest(pageInfo.PageNo, null, getAppId(), workspacePos);
        }

        // Unregisters from the same table that init registered with, so isSingleMode must not
        // change between init and stop.
        if (isSingleMode) {
            DataBridge.removeInfoClient(this, getAppId());
        } else {
            DataBridge.removeInfoClient_25Stock(this, workspacePos);
            DataBridge.removeInfoClient_25AShareStock(this, workspacePos);
        }

        // The counterpart was requested with app id 89 under the key currentPageNo + ".HK", so it
        // is released the same way.
        if (DataBridge.snapshot == false && DataBridge.showAH == true) {
            if (DataBridge.AHStockNoHash != null && DataBridge.AHStockNoHash.get(currentPageNo + ".HK") != null) {
                DataBridge.sendRequest(DataBridge.AHStockNoHash.get(currentPageNo + ".HK").toString(), null, 89, workspacePos);
            }
        }

        // Only pop-ups own an entry in popUpStage, keyed first by app id and then by popUpId.
        if (isPopUp && DataBridge.popUpStage.get(getAppId()) != null) {
            DataBridge.popUpStage.get(getAppId()).remove(popUpId);
        }
    }

    /**
     * Only writes the input box text; the request itself is made by changePage, which reads that
     * text back.
     */
    public void setPage(String pageNo) {
        stockPageInputBox.setText(pageNo);
    }

    /**
     * Main request path: reads the typed number, converts it to the request name, retitles the
     * pop-up, works out the old and new names for both the main stock and its counterpart, then
     * resets state, sends the requests and arms the search-history entry.
     */
    public void changePage() {
        try {
            String newPageNo = stockPageInputBox.getText();
            String newPageStr = DataBridge.getStockRicnameFromPageNo(newPageNo);
            // Window titles are set inside Platform.runLater, and the stage is looked up again
            // there, so a window removed before the task runs is skipped.
            if (isPopUp && DataBridge.popUpStage.get(getAppId()) != null) {
                Platform.runLater(() -> {
                    if (DataBridge.popUpStage.get(getAppId()).get(popUpId) != null) {
                        DataBridge.popUpStage.get(getAppId()).get(popUpId).setTitle(newPageNo + " - " + DataBridge.TOOLTIP_NAME_POPUP[DataBridge.getLocale()][2]);
                    }
                });
            }
            // The old name is only passed on if the previous typed number was a real page.
            // Example: on the first call currentPageNo is null, so sendRequest gets null as the
            // page to release.
            String currentPageStr = null;
            if (currentPageNo != null && currentPageNo.trim().isEmpty() == false && currentPageNo.charAt(0) != '-') {
                currentPageStr = pageInfo.PageNo;
            }

            // Keeps the selected main view showing the same number as this cell.
            if (mainApplet != null) {
                mainApplet.setPage(newPageNo);
            }

            String aSharesCurrentPageStr = null;
            String aSharesNewPageStr = null;

            // Counterpart lookups use the typed number plus ".HK" as the key. Example: typing
            // "939" looks up "939.HK", both for the page being left and for the new one.
            if (DataBridge.snapshot == false && DataBridge.showAH == true) {
                if (currentPageNo != null && DataBridge.AHStockNoHash != null && DataBridge.AHStockNoHash.get(currentPageNo + ".HK") != null) {
                    aSharesCurrentPageStr = DataBridge.AHStockNoHash.get(currentPageNo + ".HK").toString();
                }

                if (newPageNo != null && DataBridge.AHStockNoHash != null && DataBridge.AHStockNoHash.get(newPageNo + ".HK") != null) {
                    aSharesNewPageStr = DataBridge.AHStockNoHash.get(newPageNo + ".HK").toString();
                }
            }

            // In snapshot mode every call re-requests, even for the same number; in live mode
            // retyping the number already shown sends nothing.
            if (DataBridge.snapshot || (newPageNo != null && newPageNo.equals(currentPageNo) == false)) {
                // Blank input, input starting with '-' and "0" are ignored, the same filter stop
                // applies before releasing a page.
                if (newPageNo.trim().isEmpty() == false && newPageNo.charAt(0) != '-' && newPageNo.equals("0") == false) {
                    // Both PageInfo objects are reset before the new name is set, so fields from
                    // the previous stock cannot show through under the new one.
                    currentPageNo = newPageNo;
                    pageInfo.reset();
                    pageInfo.PageNo = newPageStr;

                    aSharesPageInfo.reset();
                    pageInfo.PageNo = DataBridge.getStockRicnameFromPageNo(newPageNo);

                    //Send request to worker
                    DataBridge.setSendRequest_25StockPos(workspacePos);

                    if (DataBridge.snapshot == false && DataBridge.showAH == true) {
                        // Set even when there is no counterpart; a null PageNo then makes
                        // extractInfo skip every A-share branch.
                        aSharesPageInfo.PageNo = aSharesNewPageStr;

                        // A request goes out if either side exists, so switching from an A/H stock
                        // to a plain one still releases the old counterpart.
                        if (aSharesCurrentPageStr != null || aSharesNewPageStr != null) {
                            DataBridge.sendRequest(aSharesCurrentPageStr, aSharesNewPageStr, 89, workspacePos);
                        }
                    }

                    // Main subscription swap under this instance's app id: old name released, new
                    // one requested.
                    DataBridge.sendRequest(currentPageStr, newPageStr, getAppId(), workspacePos);

                    //Set the pending flag; the recent search history is updated when the response arrives.
                    synchronized (lockObj) {
                        // Skipped while the R15 handler is restoring the input box, so that
                        // restore is never recorded as a user search.
                        if (bTempDisableAddToSearchHistory == false) {
                            strPendingSearchHistoryRic = pageInfo.PageNo;
                            bPendingAddToSearchHistory = true;
                        }
                    }
                }
            }
        } catch (NumberFormatException ne) {
            // Only logs the typed text; any steps already done before the exception are left in
            // place.
            writeLog("Invalid Page : " + stockPageInputBox.getText());
        }
    }

    public void start() {
        // Puts the caret in the input box each time the applet is started.
        stockPageInputBox.requestFocus();
    }

    /**
     * Builds state, widgets and layout, registers as a data client, picks the first page and joins
     * the blinker thread. The lock and both PageInfo objects are created before registering, since
     * incoming packets and changePage use them.
     */
    public void init() {

        //Search history state
        this.lockObj = new Object();
        // Reset here as well as at declaration, so a second init starts with no pending search
        // entry.
        this.bPendingAddToSearchHistory = false;
        this.bTempDisableAddToSearchHistory = false;
        this.strPendingSearchHistoryRic = null;

        fixPage = false;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        pageInfo = new PageInfo();
        aSharesPageInfo = new PageInfo();

        /**
         * **************************** Page No display **********************************
         */
        stockPageInputBox = new PageInputBox(this, !fixPage);

        //Request focus as soon as the input box is shown
        if (getAppId() == 97) {
            // Only for app id 97: the first time the box is added to or moved within a visible
            // hierarchy, focus is requested later on the Swing event thread and the listener
            // removes itself, so it fires once.
            stockPageInputBox.addAncestorListener(new AncestorListener() {

                public void ancestorAdded(AncestorEvent e) {
                    final AncestorListener al = this;
                    // invokeLater lets the hierarchy change finish before requestFocusInWindow
                    // runs.
                    SwingUtilities.invokeLater(() -> {
                        JComponent component = e.getComponent();
                        component.requestFocusInWindow();
                        component.removeAncestorListener(al);
                    });
                }

                public void ancestorMoved(AncestorEvent e) {
                    final AncestorListener al = this;
                    SwingUtilities.invokeLater(() -> {
                        JComponent component = e.getComponent();
                        component.requestFocusInWindow();
                        component.removeAncestorListener(al);
                    });
                }

                public void ancestorRemoved(AncestorEvent e) {
                }
            });
        }

        stockPageInputBox.setPreferredSize(pageInputBoxWidth, codeNamePanelHeight);
        stockPageInputBox.addFocusListener(this);
        // The locale read here is applied to the widgets by the setLocale call further down.
        locale = DataBridge.getLocale();
        stockName_Font[0] = Theme.getFont("TwentyFiveStock_StockName_EN");
        stockName_Font[1] = Theme.getFont("TwentyFiveStock_StockName_TW");
        stockName_Font[2] = Theme.getFont("TwentyFiveStock_StockName_CN");
        // The name label gets the three fonts in EN, TW, CN order and the same box size as the
        // input box.
        stockNameEng = new StockName(stockName_Font[0],
                stockName_Font[1], stockName_Font[2], pageInputBoxWidth, codeNamePanelHeight,
                Color.blue, Color.blue, null, (short) 2);
        stockNameEng.setMultipleStockView(true);
        stockNameEng.setDisplayEngWhenChi(false);
        stockNameEng.addMouseListener(this);

        // The summary panel is given this instance and both widgets; elsewhere it is cast back to
        // StockSummaryPage_25Stock whenever data, locale, scale or colours change.
        stockSummaryPage = new StockSummaryPage_25Stock(this, stockPageInputBox, stockNameEng);
        stockSummaryPage.addMouseListener(this);

        // Filler panel; it and every other panel forward clicks here, so a click anywhere in the
        // cell focuses or selects it.
        JPanel dummyPanel = new JPanel();
        dummyPanel.setBackground(Color.white);
        dummyPanel.addMouseListener(this);

        upDownBar = new JPanel();
        upDownBar.setBackground(Color.blue);
        upDownBar.addMouseListener(this);
        // The three components are added in the order bar, summary panel, filler, and that is the
        // order the layout receives them in.
        int[][] mainTemp = {{5, 90, 2}, {0, 0, 0}};
        getContentPane().setLayout(new SSGLayout(mainTemp, true, true));
        getContentPane().add(upDownBar);
        getContentPane().add(stockSummaryPage);
        getContentPane().add(dummyPanel);
        // Registration must use the same mode-specific tables that stop unregisters from.
        if (isSingleMode) {
            DataBridge.setInfoClient(this, getAppId());
        } else {
            DataBridge.setInfoClient_25Stock(this, workspacePos);
            DataBridge.setInfoClient_25AShareStock(this, workspacePos);
        }

        /* Page Setup */
        if (firstPageNo == null || firstPageNo.compareTo("") == 0 || firstPageNo.equalsIgnoreCase("null")) {
            // A null, empty or literal "null" first page falls back to the slot's last good page,
            // and then to "1". Example: a new slot with no stored page opens on "1".
            firstPageNo = getLastPage();
            if (firstPageNo == null || firstPageNo.compareTo("") == 0) {
                firstPageNo = "1";
            }
        }

        // If the data source is not ready the box stays disabled until dsReady sets the first page
        // and enables it.
        if (DataBridge.checkDSReady()) {
            setPage(firstPageNo);
        } else {
            stockPageInputBox.setEnabled(false);
        }
        pageNo = DropDownListConstants.WARRANT_PAGE_NO;
        // Exceptions from setLocale are swallowed so that init always goes on to register with the
        // blinker thread.
        try {
            setLocale(DataBridge.getLocale());
        } catch (Exception e1) {
        }

        // Only joins the blinker thread outside snapshot mode, so blinking() is only called while
        // updates stream in.
        if (DataBridge.snapshot == false) {
            PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
            if (cb != null) {
                // Register as ClassName[ticker]
                cb.RegPage(this, this.getClass().getSimpleName() + "[" + firstPageNo + "]");
            }
        }
    }

    /**
     * Entry point for DataBridge packets. The byte at index 0 is skipped; the bytes from index 1
     * up to the first ',' are read as a decimal message code, and the byte just before the first
     * '=' is the record type. Example: for bytes "R14,…x=body", the code is 14, rtype is 'x' and
     * the payload is "body". Nothing is parsed until a page has been requested.
     */
    public void extractInfo(byte contentbuffer[], int sPacketLen) throws Exception {

        if (pageInfo.PageNo != null) {
            //Give the first workspace focus when data first arrives
            if (stockPageInputBox.isEnabled() && firstReceiveData == true) {
                // Only slot 0 pulls focus when data first arrives, so in a full grid the first
                // cell ends up active.
                if (workspacePos == 0) {
                    stockPageInputBox.requestFocus();
                }
                firstReceiveData = false;
            }

            String sMsgType;
            short iMsgCode;
            char rtype;
            int pos;

            // Stops on the first ',' or at the packet end; pos is then the index of the comma.
            for (pos = 1; pos < sPacketLen; pos++) {
                if (contentbuffer[pos] == ',') {
                    break;
                }
            }
            sMsgType = new String(contentbuffer, 1, pos - 1, "Big5");
            // A code that is not a valid decimal short throws NumberFormatException out of this
            // method.
            iMsgCode = Short.parseShort(sMsgType, 10);

            for (; pos < sPacketLen; pos++) {
                if (contentbuffer[pos] == '=') {
                    break;
                }
            }
            // If no '=' is found, pos is sPacketLen and rtype becomes the last byte of the packet.
            String data_rtype = new String(contentbuffer, pos - 1, 1,
                    DataBridge.encoding);
            rtype = data_rtype.charAt(0);
            String fidList;
            String valueList;
            int fid;
            String value;
            StringTokenizer fidToken;
            StringTokenizer valueToken;
            StringTokenizer cToken;
            int pageDelimiterIndex;
            switch (iMsgCode) {
                // Payload form "name,fid1,fid2{v1<31>v2}": field ids separated by commas before
                // '{', values separated by char 31 inside the braces, paired in order until either
                // list runs out. Example: "N,6,21{1.5<31>300}" sets fid 6 to "1.5" and fid 21 to
                // "300". Record type 'R' is ignored.
                case 2: // R2
                    if (pageInfo.PageNo != null && rtype != 'R') {
                        String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);

                        pageDelimiterIndex = content.indexOf(',');
                        // The name must be non-empty (index > 0) and equal the current page
                        // exactly; updates for any other stock are dropped.
                        if (pageDelimiterIndex > 0 && content.substring(0, pageDelimiterIndex).compareTo(pageInfo.PageNo) == 0) {
                            fidList = content.substring(pageDelimiterIndex + 1, content.indexOf('{'));
                            valueList = content.substring(content.indexOf('{') + 1, content.indexOf('}'));
                            fidToken = new StringTokenizer(fidList, ",");
                            valueToken = new StringTokenizer(valueList, String.valueOf((char) 31));
                            while (fidToken.hasMoreTokens() && valueToken.hasMoreTokens()) {
                                fid = Integer.parseInt(fidToken.nextToken());
                                // The main page also refreshes each changed field on the summary
                                // panel one by one; counterpart fields below are only stored.
                                pageInfo.setData(fid, valueToken.nextToken());

                                ((StockSummaryPage_25Stock) stockSummaryPage).updateData(fid);

                            }
                        }

                    }

                    if (aSharesPageInfo.PageNo != null && rtype != 'R') {
                        String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);

                        pageDelimiterIndex = content.indexOf(',');
                        if (pageDelimiterIndex > 0 && content.substring(0, pageDelimiterIndex).compareTo(aSharesPageInfo.PageNo) == 0) {
                            fidList = content.substring(pageDelimiterIndex + 1, content.indexOf('{'));
                            valueList = content.substring(content.indexOf('{') + 1, content.indexOf('}'));
                            fidToken = new StringTokenizer(fidList, ",");
                            valueToken = new StringTokenizer(valueList, String.valueOf((char) 31));

                            while (fidToken.hasMoreTokens() && valueToken.hasMoreTokens()) {
                                fid = Integer.parseInt(fidToken.nextToken());
                                aSharesPageInfo.setData(fid, valueToken.nextToken());
                            }
                        }

                    }

                    break;
                // Payload form "name,fid,value"; the value token loses its first character and its
                // last two. Example: "axy12z9" becomes "xy12". A token shorter than three
                // characters throws out of the method. Codes 3 and 27 store with the extra true
                // flag; 4 and 9 do not.
                case 3: // R3
                case 27: // R27
                    if (pageInfo.PageNo != null && rtype != 'R') {
                        String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);

                        cToken = new StringTokenizer(content, ",");
                        if (cToken.hasMoreTokens() && cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
                            fid = Integer.parseInt(cToken.nextToken());
                            value = cToken.nextToken();
                            // The same trimming applies here as in cases 4 and 9.
                            value = value.substring(1, value.length() - 2);
                            pageInfo.setData(fid, value, true);
                        }
                    }
                    break;

                case 4: // R4
                    if (pageInfo.PageNo != null && rtype != 'R') {
                        String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);

                        cToken = new StringTokenizer(content, ",");
                        if (cToken.hasMoreTokens() && cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
                            fid = Integer.parseInt(cToken.nextToken());
                            value = cToken.nextToken();
                            value = value.substring(1, value.length() - 2);
                            pageInfo.setData(fid, value);

                        }
                    }
                    break;

                case 9: // R9
                    if (pageInfo.PageNo != null && rtype != 'R') {
                        String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);

                        cToken = new StringTokenizer(content, ",");
                        if (cToken.hasMoreTokens() && cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
                            fid = Integer.parseInt(cToken.nextToken());
                            value = cToken.nextToken();
                            value = value.substring(1, value.length() - 2);
                            pageInfo.setData(fid, value);
                        }
                    }
                    break;

                // Full snapshot: every byte after '=' is copied into a fresh body and decoded
                // separately for the main page and for the counterpart.
                case 14: // R14

                    if (pageInfo.PageNo != null) {
                        String msg = "[SingleStock_25] ReceiveResponse(R14=" + pageInfo.PageNo + ")";
                        byte msgBody[] = new byte[sPacketLen - pos - 1];
                        for (int i = pos + 1; i < sPacketLen; i++) {
                            msgBody[i - (pos + 1)] = contentbuffer[i];
                        }

                        decodeMsgBodyAndLoadData(msgBody);

                        // The stored name becomes the single-mode last good page returned by
                        // getLastPage.
                        pageInputHistory.setLastValidPageNo(pageInfo.PageNo);
                    }

                    if (aSharesPageInfo.PageNo != null) {
                        String msg = "[SingleStock_25] ReceiveResponse(R14=" + aSharesPageInfo.PageNo + ")";
                        byte msgBody[] = new byte[sPacketLen - pos - 1];
                        for (int i = pos + 1; i < sPacketLen; i++) {
                            msgBody[i - (pos + 1)] = contentbuffer[i];
                        }

                        decodeMsgBodyAndLoadData_AH(msgBody);
                    }

                    break;
                // Acts only when the first comma-separated field equals the current page: drops
                // any pending history entry, then puts the last good page back into the input box
                // in user form, or clears the box when there is none, with history recording
                // suspended while doing so.
                case 15: // R15
                    String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                    int index = content.indexOf(',');
                    if (index > -1 && content.substring(0, index).compareTo(pageInfo.PageNo) == 0) {
                        String lastPage = "";
                        
                        synchronized (lockObj) {
                            bPendingAddToSearchHistory = false;
                            bTempDisableAddToSearchHistory = true;
                            strPendingSearchHistoryRic = null;
                        }
                        
                        lastPage = getLastPage();
                        if(lastPage != null){
                            // The stored page is in market form, so it is converted back to what a
                            // user would type before being shown.
                            lastPage = DataBridge.convertMarketPreSuffixToUserInputPreSuffix(lastPage);
                            stockPageInputBox.setText(lastPage);
                        }
                        else
                            stockPageInputBox.setText(null);
                        
                        synchronized (lockObj) {
                            bTempDisableAddToSearchHistory = false;
                        }
                    }
                    break;
                // Decoded as Big5. Only fid 1407 is handled: the token after the fid is skipped
                // and the next one stored. Example: "N,1407,a,b" stores "b". Any parse error is
                // logged and the packet is dropped.
                case 18: // R18
                    try {
                        content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, "Big5");
                        cToken = new StringTokenizer(content, ",");
                        String inPage = cToken.nextToken().trim();
                        if (cToken.hasMoreTokens() && inPage.compareTo(pageInfo.PageNo) == 0) {
                            fid = Integer.parseInt(cToken.nextToken());
                            if (fid == 1407) {
                                cToken.nextToken();
                                value = cToken.nextToken();
                                pageInfo.setData(fid, value);

                            }
                        }

                        // Uses the same tokenizer as the main-page check above, so it reads
                        // whatever tokens that check left.
                        if (cToken.hasMoreTokens() && inPage.compareTo(aSharesPageInfo.PageNo) == 0) {
                            fid = Integer.parseInt(cToken.nextToken());
                            if (fid == 1407) {
                                cToken.nextToken();
                                value = cToken.nextToken();
                                aSharesPageInfo.setData(fid, value);
                            }
                        }

                    } catch (Exception e) {
                        writeLog("A/H 30 days Chart update exception:" + e);
                        e.printStackTrace();
                    }
                    break;
                // Only fid 1409 is handled. The main page stores the next comma token; the
                // counterpart stores everything from the first occurrence of that token to the
                // end. Example: "N,1409,d1,d2" gives the main page "d1" and the counterpart
                // "d1,d2".
                case 19: // R19
                    if (pageInfo.PageNo != null && rtype != 'R') {
                        try {
                            content = new String(contentbuffer, pos + 1, sPacketLen
                                    - pos - 1, DataBridge.encoding);
                       
                            cToken = new StringTokenizer(content, ",");
                            if (cToken.hasMoreTokens()
                                    && cToken.nextToken().compareTo(
                                            pageInfo.PageNo) == 0) {
                                fid = Integer.parseInt(cToken.nextToken());
                                if (fid == 1409) {
                                    value = cToken.nextToken();
                                    pageInfo.setData(fid, value);
                                }
                            }
                        } catch (Exception e) {
                            writeLog("A/H 30Days Date update exception");
                        }
                    }
                    if (aSharesPageInfo.PageNo != null && rtype != 'R') {
                        try {
                            String tmpValue;
                            content = new String(contentbuffer, pos + 1, sPacketLen
                                    - pos - 1, DataBridge.encoding);
                           
                            cToken = new StringTokenizer(content, ",");
                            if (cToken.hasMoreTokens()
                                    && cToken.nextToken().compareTo(aSharesPageInfo.PageNo) == 0) {
                                fid = Integer.parseInt(cToken.nextToken());
                                if (fid == 1409) {
                                    tmpValue = cToken.nextToken();
                                    // Keeps the commas that follow, unlike the single-token value
                                    // stored for the main page.
                                    value = content.substring(content.indexOf(tmpValue));
                                    aSharesPageInfo.setData(fid, value);
                                }
                            }
                        } catch (Exception e) {
                            writeLog("A/H 30Days Date update exception");
                        }
                    }

                    break;

            }
        }
    }

    /**
     * Snapshot body is split on byte 27. The first segment is the stock name and must equal
     * pageInfo.PageNo, otherwise the whole body is dropped; every later segment, including the
     * tail after the last 27, is one field record. Example: "N<27>f1<27>f2" checks "N", parses
     * "f1" in the loop and "f2" as the tail, then reloads.
     */
    public void decodeMsgBodyAndLoadData(byte[] msgBody) {
        int startpos = 0;
        byte SegmentArray[];
        // Parse all RIC
        int iParseRicState = 0;
        String pageNo = "";

        try {
            while ((SegmentArray = this.SrhInbyteArray(msgBody, startpos,
                    (byte) 27)) != null) {
                // Skips the segment and its delimiter byte so the next search starts after it.
                startpos += (SegmentArray.length + 1);
                switch (iParseRicState) {
                    case 0:
                        pageNo = this.GetStringFromByteBuffer(SegmentArray);

                        if (pageInfo != null && pageInfo.PageNo != null && pageNo != null && pageNo.compareTo(pageInfo.PageNo) == 0) {
                            iParseRicState++;
                        } else {
                            return;
                        }
                        break;
                    default:
                        // If pageInfo.PageNo no longer equals the parsed name, the state drops to
                        // -1: later segments fail the same check and the tail is not parsed.
                        if (pageNo.compareTo(pageInfo.PageNo) == 0) {
                            this.parseFidDataFromByteArray(SegmentArray, pageNo);
                        } else {
                            iParseRicState = -1;
                        }
                        break;
                } // Switch(iParseRicState)

            } // while Get Ric Segment

            // Parse Ric Data Last Segment
            if (iParseRicState > 0) {
                // The bytes after the last 27 are never returned by the search, so they are parsed
                // here.
                SegmentArray = this.clonebyteArray(msgBody, startpos,
                        msgBody.length - startpos);
                if (pageNo.compareTo(pageInfo.PageNo) == 0 && SegmentArray != null) {
                    this.parseFidDataFromByteArray(SegmentArray, pageNo);
                }
            }

            // The reload, which also completes pending history, only runs when the body was for
            // the current page.
            if(pageNo.compareTo(pageInfo.PageNo)==0)
                reloadData();
        } catch (Exception e) {
            writeLog("Parse Ric data error");
            if (DataBridge.isDebugMode()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes the whole pageInfo to the summary panel and name label, then gives
     * updateToRecentUserSearchHistory a chance to complete a pending entry.
     */
    protected void reloadData() {
        ((StockSummaryPage_25Stock) stockSummaryPage).reloadData(pageInfo);
        stockNameEng.reloadData(pageInfo);

        updateToRecentUserSearchHistory(pageInfo);
    }

    /* Support function */
    protected byte[] clonebyteArray(byte[] src, int startpos, int len) {
        // Copies len bytes starting at startpos; if fewer than len remain, the rest of the result
        // stays zero, and a negative length or other error returns null.
        try {
            ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
            byte[] destArray = new byte[len];
            bi.read(destArray);
            return destArray;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the bytes from startpos up to but not including the first Srhchr, or null when none
     * is left. Example: "ab#cd" searched for '#' from 0 gives "ab"; the caller moves to index 3,
     * the next search gives null, and "cd" is left for the caller's tail handling.
     */
    protected byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {

        try {
            int pos = Srhbyte(src, startpos, Srhchr, src.length);

            if (pos == -1) {
                return null;
            } else {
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
     * Linear scan from startPos to bufferlen; a start at or past bufferlen also yields -1.
     */
    protected int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar,
            int bufferlen) {

        int pos;
        for (pos = startPos; pos < bufferlen; pos++) {
            if (InbufferArray[pos] == srhChar) {
                break;
            }

        }
        if (pos >= bufferlen) {
            return -1;
        } else {
            return pos;
        }
    }

    /**
     * Decodes the whole array with DataBridge.encoding.
     */
    public String GetStringFromByteBuffer(byte[] InbufferArray)
            throws Exception {
        return GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length);
    }

    protected String GetStringFromByteBuffer(byte[] InbufferArray, int startpos,
            int len) throws Exception {
        return this.GetStringFromByteBuffer(InbufferArray, startpos, len,
                DataBridge.encoding);
    }

    protected String GetStringFromByteBuffer(byte[] InbufferArray, int startpos,
            int len, String encode) throws Exception {
        // The char buffer is sized to the byte count; reads stop once it is full or the stream
        // ends, and only the chars read are returned.
        InputStreamReader inReader = new InputStreamReader(
                new ByteArrayInputStream(InbufferArray, startpos, len),
                encode);
        char[] charArray = new char[len];
        int count = 0;
        int n;
        while (count < len && (n = inReader.read(charArray, count, len - count)) > 0) {
            count += n;
        }
        return new String(charArray, 0, count);
    }

    /**
     * For a record of field-id bytes, byte 28 and value bytes, the bytes before the 28 go through
     * BKQDecoder to give the field id, and every byte after it is decoded as the value. Field 1 is
     * the record type and decides whether the page belongs in this view at all; a parse error is
     * only logged.
     */
    private void parseFidDataFromByteArray(byte[] InFidArray, String pageno) {
        int startpos = 0;
        byte SegmentArray[];
        String fidValue;
        short sfid;

        try {
            while ((SegmentArray = this.SrhInbyteArray(InFidArray, startpos,
                    (byte) 28)) != null) {
                startpos += (SegmentArray.length + 1);
                sfid = BKQDecoder(SegmentArray, 0,
                        SegmentArray.length)[0];
                // Returns before the value is decoded, so field 1403 is never stored.
                if (sfid == 1403) {
                    // no Chart Graph Needed
                    if (DataBridge.debugMode) {
                        writeLog("skip chart data");
                    }
                    return;
                }
                fidValue = "";
                if (sfid == 423) { // GB2312 unless on a single connection
                    if (DataBridge.isSingleConnection)
                    {
                        fidValue = this.GetStringFromByteBuffer(InFidArray,
                                startpos, InFidArray.length - startpos,
                                DataBridge.encoding);
                    } else {
                        fidValue = this.GetStringFromByteBuffer(InFidArray,
                                startpos, InFidArray.length - startpos,
                                "GB2312");
                    }
                } else {
                    fidValue = this.GetStringFromByteBuffer(InFidArray,
                            startpos, InFidArray.length - startpos,
                            DataBridge.encoding);
                }

                // A trailing newline is removed and the value trimmed before it is compared with
                // each accepted record type.
                if (sfid == 1) {
                    if (fidValue != null && fidValue.length() > 0 && fidValue.charAt(fidValue.length() - 1) == '\n') {
                        fidValue = fidValue.substring(0, fidValue.length() - 1);
                    }
                    boolean rightPage = false;
                    for (int i = 0; i < REC_TYPE.length; i++) {
                        if (fidValue.trim().compareTo(REC_TYPE[i]) == 0) {
                            rightPage = true;
                            break;
                        }
                    }

                    // Only an accepted type records the typed number as this slot's last good
                    // page, so a page meant for another view never becomes the fallback.
                    if (rightPage == true) {
                        pageInfo.setData(sfid, fidValue.trim());
                        // The last good page of this workspace is updated only once the record
                        // type is accepted; a pop-up in single mode has no workspace slot.
                        if (!isSingleMode) DataBridge.setLastPage_25Stock(workspacePos, currentPageNo);
                    } else {
                        // A rejected type hands the page to the workspace for that type (unless
                        // fixPage), puts the last good page back in the box with its suffix
                        // trimmed (or "1"), and stops parsing this record.
                        boolean restoreLastPage = true;
                        if (!fixPage){
                            //Move the page to the workspace matching its record type
                            DataBridge.setWorkSpaceByType(fidValue.trim(), pageInfo.PageNo);
                        }
                                
                        if (restoreLastPage) {
                            String lastPage = getLastPage();
                            if (lastPage != null) {
                                this.setPage(DataBridge.trimSuffixFromPageNo(lastPage));
                            } else {
                                this.setPage("1");
                            }
                        }
                        return;
                    }
                } else {
                    pageInfo.setData(sfid, fidValue);
                }

            }
        } catch (Exception e) {
            writeLog("Parse Fid data error");
        }
    }

    /**
     * Same record layout as parseFidDataFromByteArray but for the counterpart: no field is
     * skipped, and a rejected record type is simply not stored while parsing goes on with no page
     * change.
     */
    private void parseFidDataFromByteArray_AH(byte[] InFidArray, String pageno) {
        int startpos = 0;
        byte SegmentArray[];
        String fidValue;
        short sfid;

        try {
            while ((SegmentArray = this.SrhInbyteArray(InFidArray, startpos,
                    (byte) 28)) != null) {
                startpos += (SegmentArray.length + 1);
                sfid = BKQDecoder(SegmentArray, 0,
                        SegmentArray.length)[0];
                fidValue = "";
                if (sfid == 423) { // GB2312 unless on a single connection
                    if (DataBridge.isSingleConnection)
                    {
                        fidValue = this.GetStringFromByteBuffer(InFidArray,
                                startpos, InFidArray.length - startpos,
                                DataBridge.encoding);
                    } else {
                        fidValue = this.GetStringFromByteBuffer(InFidArray,
                                startpos, InFidArray.length - startpos,
                                "GB2312");
                    }
                } else {
                    fidValue = this.GetStringFromByteBuffer(InFidArray,
                            startpos, InFidArray.length - startpos,
                            DataBridge.encoding);
                }

                if (sfid == 1) {
                    if (fidValue != null && fidValue.length() > 0 && fidValue.charAt(fidValue.length() - 1) == '\n') {
                        fidValue = fidValue.substring(0, fidValue.length() - 1);
                    }
                    boolean rightPage = false;
                    for (int i = 0; i < REC_TYPE_AShares.length; i++) {
                        if (fidValue.trim().compareTo(REC_TYPE_AShares[i]) == 0) {
                            rightPage = true;
                            break;
                        }
                    }

                    if (rightPage == true) {
                        aSharesPageInfo.setData(sfid, fidValue.trim());
                    }
                } else {
                    aSharesPageInfo.setData(sfid, fidValue);
                }

            }
        } catch (Exception e) {
            writeLog("Parse Fid data error");
        }
    }

    /**
     * Decodes a field id from one to three bytes and returns {value, position}; callers use only
     * the value. First byte: 32–127 gives b−32, 170–173 gives b−74, 177–245 gives −(b−176). A
     * second byte in the same two positive ranges adds that digit times 100; a third byte in
     * 161–169 adds (b−160) × 10000. Example: 0x21 alone gives 1; 0x25 then 0x2E gives 5 + 14 × 100
     * = 1405.
     */
    public short[] BKQDecoder(byte[] InByteArray, int startPos, int nszBkQSize)
            throws Exception {
        int i = startPos;
        int iEndPos = startPos + nszBkQSize;
        short nValue = 0;
        int InValue;
        // An empty slice always throws, so a record with no id bytes ends the parse for that
        // record.
        if (nszBkQSize > 0) {
            DataInputStream ds = new DataInputStream(new ByteArrayInputStream(
                    this.clonebyteArray(InByteArray, i, nszBkQSize)));
            InValue = ds.readUnsignedByte();

            if (InValue >= 32 && InValue <= 127) // 0x20-0x7F
            {
                nValue = new Integer(InValue - 32).shortValue();
                i++;
            } else if (InValue >= 170 && InValue <= 173) // 0xAA- 0xAD
            {
                nValue = new Integer(InValue - 74).shortValue();
                i++;
            } else if (InValue > 176 && InValue <= 245) // 0xB1-0xF5
            {
                nValue = new Integer(-(InValue - 176)).shortValue();
                i++;
            } else if (InValue > 160 && InValue <= 169) // 0xA1-0xA9
            {
                // A first byte in 161–169, or any byte outside the listed ranges, throws before a
                // value is returned.
                nValue = new Integer(InValue - 160).shortValue();
                nValue = (short) (nValue * 10000);
                i++;

                throw new Exception("Compression Scheme: Unknown BCD range for ");
            } else {

                throw new Exception("Compression Scheme: Unknown BCD range for ");
            }
            if (iEndPos < i) {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            }
            // A single-byte id returns here, which is the case for small ids such as field 1.
            if (iEndPos == i) {
                return new short[]{nValue, (short) i};
            }

            InValue = ds.readUnsignedByte();
            // Second-byte digits count in hundreds.
            if (InValue >= 32 && InValue <= 127) {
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
                // A second byte outside the handled ranges ends the value after the first byte.
                return new short[]{nValue, (short) i};

            }
            if (iEndPos < i) {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            } else if (iEndPos == i)
            {
                return new short[]{nValue, (short) i};
            }

            InValue = ds.readUnsignedByte();
            // Only a third byte in 161–169 changes the value; anything else returns the two-byte
            // value.
            if (InValue > 160 && InValue <= 169) // 0xA1-0xA9
            {
                nValue += new Integer(InValue - 160).shortValue() * 10000;
            }
            return new short[]{nValue, (short) i};
        }
        throw new Exception("Compression Scheme: Unknown BCD range  ");
    }

    /**
     * Same segment walk as decodeMsgBodyAndLoadData, matched against aSharesPageInfo and parsed
     * with the counterpart parser; no reload follows, so these fields show up only through later
     * reloads of the main page.
     */
    public void decodeMsgBodyAndLoadData_AH(byte[] msgBody) {
        int startpos = 0;
        byte SegmentArray[];
        // Parse all RIC
        int iParseRicState = 0;
        String pageNo = "";

        try {
            while ((SegmentArray = this.SrhInbyteArray(msgBody, startpos,
                    (byte) 27)) != null) {
                startpos += (SegmentArray.length + 1);
                switch (iParseRicState) {
                    case 0:
                        pageNo = this.GetStringFromByteBuffer(SegmentArray);

                        if (aSharesPageInfo != null && aSharesPageInfo.PageNo != null && pageNo != null && pageNo.compareTo(aSharesPageInfo.PageNo) == 0) {
                            iParseRicState++;
                        } else {
                            return;
                        }
                        break;
                    default:
                        if (pageNo.compareTo(aSharesPageInfo.PageNo) == 0) {
                            this.parseFidDataFromByteArray_AH(SegmentArray, pageNo);
                        } else {
                            iParseRicState = -1;
                        }
                        break;
                } // Switch(iParseRicState)

            } // while Get Ric Segment

            // Parse Ric Data Last Segment
            if (iParseRicState > 0) {
                SegmentArray = this.clonebyteArray(msgBody, startpos,
                        msgBody.length - startpos);
                if (pageNo.compareTo(aSharesPageInfo.PageNo) == 0 && SegmentArray != null) {
                    this.parseFidDataFromByteArray_AH(SegmentArray, pageNo);
                }
            }

        } catch (Exception e) {
            writeLog("Parse Ric data error");
            if (DataBridge.isDebugMode()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reverses the array in place and returns the same array. Example: {1,2,3} becomes {3,2,1}.
     */
    public static byte[] reversebytes(byte bm[]) {
        int right = bm.length - 1;
        for (int left = 0; left < right; left++, right--) {
            byte b = bm[left];
            bm[left] = bm[right];
            bm[right] = b;
        }
        return bm;
    }

    /**
     * Cuts the string at its last '.'. Example: "939.HK" gives "939"; a string without a dot gives
     * null.
     */
    public static String ricFormatChange(String ric) {
        StringBuffer sb = new StringBuffer(ric);
        int i = ric.lastIndexOf(".");
        if (i != -1) {
            sb.setLength(i);
            return sb.toString();
        } else {
            return null;
        }
    }

    /* Overrides */
    public void dsReady(boolean ready) throws Exception {
        // Its argument is not read; it shows the first page and enables the box that init disabled
        // while the source was not ready.
        this.setPage(firstPageNo);
        stockPageInputBox.setEnabled(true);
    }

    /**
     * Stores the locale, passes it to the summary panel and name label, then redraws the label
     * from current data, and does a full reloadData when a page is loaded; that reload can also
     * complete a pending history entry.
     */
    public void setLocale(int inLocale) throws Exception {
        locale = inLocale;

        ((StockSummaryPage_25Stock) stockSummaryPage).setLocale(locale);

        if (locale == 0) {
            stockNameEng.setLocale(locale);
            stockNameEng.reloadData(pageInfo);
        } else {
            stockNameEng.setLocale(locale);
            stockNameEng.reloadData(pageInfo);
        }
        if (pageInfo != null && pageInfo.PageNo != null) {
            this.reloadData();
        }
        // Lays the container out again after the locale-specific text and fonts change.
        validate();
    }

    /**
     * Also called with a null event from loadColorScheme, so the event is never read; it does
     * nothing when fixPage is set.
     */
    public void focusGained(FocusEvent focusEvent) {
        // adjust the color of Active panel
        if (!fixPage) {
            if (locale == 0) {
                stockNameEng.setBackground(stockNameFocusedBg);
                stockNameEng.setForeground(stockNameFocusedFg);
            } else {
                stockNameEng.setBackground(stockNameFocusedBg);
                stockNameEng.setForeground(stockNameFocusedFg);
            }
            stockPageInputBox.repaint();
            isfocused = true;
        }
    }

    /**
     * Also re-arms firstReceiveData, so for slot 0 the next packet takes focus again.
     */
    public void requestInputFocus() {
        stockPageInputBox.requestFocus();
        firstReceiveData = true;
    }

    /**
     * The id keys the single client table, requests and popUpStage; the A-share counterpart always
     * uses 89 instead.
     */
    public int getAppId() {
        return isSingleMode ? 97 : 88;
    }

    public Object getObj() throws CloneNotSupportedException {
        return clone();
    }

    /**
     * Replays the last ratios, for example after the fonts have been reset elsewhere.
     */
    public void rescale() {
        rescale(displayRatioX, displayRatioY);
    }

    /**
     * The fields keep the ratios as passed, while single mode scales its local copies by 6 and 5.
     * Fonts use the smaller ratio. Example: 1.2 by 0.8 gives font ratio 0.8; in single mode 0.2 by
     * 0.2 becomes 1.2 by 1.0, giving 1.0.
     */
    public void rescale(double displayRatioX, double displayRatioY) {
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;

        if (isSingleMode) {
            //single view is scaled up relative to a workspace cell
            displayRatioX *= 6;
            displayRatioY *= 5;
        }

        double fontRatio;
        //In order to display text in fixed size, we should change Font size by the same ratio.
        //Using smaller ratio can ensure all font size is smaller than the workspace.
        fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;

        // Hides the applet while fonts are swapped; the summary panel gets the full ratios, not
        // the font ratio.
        setVisible(false);
        pageInputBoxFont = Theme.getFont("TwentyFiveStock_pageInputBox", fontRatio);
        stockName_Font[0] = Theme.getFont("TwentyFiveStock_StockName_EN", fontRatio);
        stockName_Font[1] = Theme.getFont("TwentyFiveStock_StockName_TW", fontRatio);
        stockName_Font[2] = Theme.getFont("TwentyFiveStock_StockName_CN", fontRatio);
        stockPageInputBox.setFont(pageInputBoxFont);

        stockNameEng.setFont(stockName_Font[0], stockName_Font[1], stockName_Font[2]);

        ((StockSummaryPage_25Stock) stockSummaryPage).rescale(displayRatioX, displayRatioY);
    }

    /**
     * Reads theme colours, fills the six movement colours with reds or greens for "down" depending
     * on layoutChinaStyle, sets the input box colours for scheme 0 or others, then reapplies the
     * focus colours and passes the call on to the summary panel.
     */
    public void loadColorScheme() {

        Color appFg = Theme.getColor("Common_app_fg");
        Color appBg = Theme.getColor("Common_app_bg");

        Theme.getColor("Common_objHeader_fg1");
        Theme.getColor("Common_objHeader_bg1");

        stockNameFocusedFg = Theme.getColor("Common_objHeader_fg2");
        stockNameFocusedBg = Theme.getColor("Common_objHeader_bg2");

        stockNameLostFocusFg = appFg;

        // Default layout: down is red and up is green, deepening with the level; China style swaps
        // the two sets.
        if (!DataBridge.layoutChinaStyle) {
            SlightDown = new Color(255, 209, 209);
            NormalDown = new Color(255, 171, 171);
            HeavyDown = new Color(255, 87, 87);
            SlightUp = new Color(202, 255, 202);
            NormalUp = new Color(171, 255, 117);
            HeavyUp = new Color(0, 204, 0);

        } else {
            SlightUp = new Color(255, 209, 209);
            NormalUp = new Color(255, 171, 171);
            HeavyUp = new Color(255, 87, 87);
            SlightDown = new Color(202, 255, 202);
            NormalDown = new Color(171, 255, 117);
            HeavyDown = new Color(0, 204, 0);
        }

        //Background color set
        getContentPane().setBackground(Color.white);

        // Scheme 0 uses white for both the input box and the unfocused name; other schemes use the
        // app background.
        if (SMP.currentColorScheme == 0)
        {
            stockPageInputBox.setBackground(Color.white);
            stockNameLostFocusBg = Color.white;
        } else {
            stockPageInputBox.setBackground(appBg);
            stockNameLostFocusBg = appBg;
        }
        //Foreground color set
        stockPageInputBox.setForeground(appFg);

        // adjust the color of Active panel
        if (isfocused) {
            // Reapplies the colours for the current focus state, since the colour fields have just
            // been replaced.
            this.focusGained(null);
        } else {
            this.focusLost(null);
        }
        ((StockSummaryPage_25Stock) stockSummaryPage).loadColorScheme();
    }

    public void setLocaleDisplay() {
    }

    /**
     * Restores the unfocused colours; unlike focusGained, it runs even when fixPage is set. Also
     * called with a null event.
     */
    public void focusLost(FocusEvent e) {
        // adjust the color of Active panel
        if (locale == 0) {
            stockNameEng.setBackground(stockNameLostFocusBg);
            stockNameEng.setForeground(stockNameLostFocusFg);
        } else {
            stockNameEng.setBackground(stockNameLostFocusBg);
            stockNameEng.setForeground(stockNameLostFocusFg);
            stockNameEng.repaint();
        }
        stockPageInputBox.repaint();
        isfocused = false;
    }

    public void mouseClicked(MouseEvent e) {
        // A double click makes this slot the grid's selected workspace; single presses are handled
        // in mousePressed.
        if (e.getClickCount() == 2 && parent != null) {
            writeLog("check");
            parent.setSelectedWorkPos(workspacePos);
        }
    }

    public void mousePressed(MouseEvent mouseEvent) {
        // Any press on the cell's panels moves focus to the input box, unless the box is disabled
        // while the data source is not ready.
        if (stockPageInputBox.isEnabled()) {
            stockPageInputBox.requestFocus();
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Returns the number as typed, not the converted name.
     */
    public String getAppletInfo() {
        return currentPageNo;
    }

    /**
     * Maps a level from -3 to 3 to the bar colour; any other value leaves the bar as it is.
     * Example: 2 gives NormalUp, the mid green in the default layout.
     */
    public void setUpDownBarColor(int i) {
        if (i == 0) {
            upDownBar.setBackground(NoChange);
        } else if (i == SLIGHT_UP) {
            upDownBar.setBackground(SlightUp);
        } else if (i == UP) {
            upDownBar.setBackground(NormalUp);
        } else if (i == HEAVY_UP) {
            upDownBar.setBackground(HeavyUp);
        } else if (i == SLIGHT_DOWN) {
            upDownBar.setBackground(SlightDown);
        } else if (i == DOWN) {
            upDownBar.setBackground(NormalDown);
        } else if (i == HEAVY_DOWN) {
            upDownBar.setBackground(HeavyDown);
        }
    }

    //every workspace will change to only one mainApplet.
    //when disselect, mainApplet will set null, and when select, mainApplet will set last selected mainApplet.
    public void disSelect() {
        // Stops changePage from pushing numbers to the main view.
        mainApplet = null;
    }

    public void setSelect() {
        // Takes the grid's main view and shows it the number currently in this cell's input box.
        mainApplet = parent.getMainStockWorkspace();
        if (mainApplet != null) {
            mainApplet.setPage(stockPageInputBox.getText());
        }
    }

    /**
     * Call before init; init and stop read this flag to pick tables and ids.
     */
    public void setSingleMode(boolean singleMode) {
        isSingleMode = singleMode;
    }

    public void blinking() {
        // Called by the blinker thread; it passes the current time and 1000 to the summary panel,
        // which turns off highlights accordingly.
        long now = System.currentTimeMillis();
        if (stockSummaryPage != null) {
            ((StockSummaryPage_25Stock) stockSummaryPage).turnOffHighlight(now, 1000);
        }
    }

    /**
     * A fixed id, unlike the name used when registering, which includes the first page.
     */
    public String getBlinkingPageID() {
        return "SingleStock_25";
    }

    public String getLastPage() {
        // Single mode reads the history filled by R14 responses; grid slots read DataBridge's
        // per-slot store, filled when a record type is accepted.
        return isSingleMode ? pageInputHistory.getLastValidPageNo() : DataBridge.getLastPage_25Stock(workspacePos);
    }

    public void setLastValidPageNo(String pageNo) {
        pageInputHistory.setLastValidPageNo(pageNo);
    }

    protected static void writeLog(String slog) {
        // The message is built with time, thread name and class tag even when debug mode is off
        // and nothing is printed.
        slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][SingleStock_25] " + slog;
        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }
}
