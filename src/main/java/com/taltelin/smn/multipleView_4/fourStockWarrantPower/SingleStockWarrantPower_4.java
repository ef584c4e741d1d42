/*
 * Shows one warrant-power stock panel in a multi-stock workspace slot, or alone in single mode or
 * a pop-up, with a page input box, a code and name header, two swappable summary pages, an order
 * queue and a transaction log. changePage sends the old and new RIC, plus any linked A-share RIC,
 * to DataBridge, and the packets that follow arrive at extractInfo, which parses the message code
 * and routes field values into the pageInfo and aSharesPageInfo records. Full records (code 14) go
 * through decodeMsgBodyAndLoadData, which splits segments, decodes field ids with BKQDecoder and
 * ends in reloadData. init must run before any other call because it creates lockObj, both
 * PageInfo records and every widget, and stop undoes its DataBridge and blinker registrations.
 * changePage sets a pending-history flag and reloadData clears it, so a page joins the recent
 * search history only after its data has loaded.
 */
package com.taltelin.smn.multipleView_4.fourStockWarrantPower;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.LimitAlertHandling;
import com.taltelin.smn.common.gui.PageCellBlinkerThread;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.gui.PageInputHistory;
import com.taltelin.smn.common.gui.SwapButton;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.layout.FSTLayout;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.limitalert.LimitAlertDialogMouseAdapter;
import com.taltelin.smn.limitalert.LimitAlertLight;
import com.taltelin.smn.multipleView_4.fourStock.OrderQueue_4;
import com.taltelin.smn.singleStock.OrderQueue;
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

/**
 * The class is both the view and the data client: DataBridge reaches it through extractInfo and
 * dsReady, the blinker thread calls blinking, and the class listens to its own widgets for mouse
 * presses and for input-box focus.
 */
public class SingleStockWarrantPower_4 extends JApplet implements PageDisplay, IInfoClient, IBlinkPage, MouseListener, FocusListener, LimitAlertHandling {
    /**
     * Record types accepted for the main RIC in parseFidDataFromByteArray; a type outside this
     * list makes the panel pass the page to DataBridge and restore its last page.
     */
    private final static String[] REC_TYPE = DataBridge.StockRelatedREC_TYPE;
    /**
     * Record types accepted for the linked A-share RIC in parseFidDataFromByteArray_AH; a type
     * outside this list is simply not stored, and the page does not change.
     */
    private final static String[] REC_TYPE_AShares = DataBridge.AStockRelatedREC_TYPE;
    /**
     * Holds the last ratios given to rescale, stored before any single-mode doubling, so the
     * no-argument rescale can reapply them without compounding.
     */
    private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;
    private Font pageInputBoxFont;
    /**
     * Fonts are indexed 0, 1, 2, the locale values that setLocale and rescale switch on; the
     * swap-button fonts stay null until rescale fills them.
     */
    private Font[] stockName_Font = new Font[3];
    private Font[] swapButton_Font = new Font[3];

    /**
     * Selects app id 95 over 84, per-app over per-slot DataBridge registration, and the panel's
     * own history over the slot's last page; set it before init so that init and stop register and
     * deregister the same way.
     */
    private boolean isSingleMode = false;

    /**
     * Header colours for the focused and unfocused states; loadColorScheme fills them, and
     * focusGained and focusLost apply them.
     */
    private Color stockNameFocusedBg;
    private Color stockNameFocusedFg;
    private Color stockNameLostFocusBg;
    private Color stockNameLostFocusFg;

    /**
     * The user-facing page number last accepted by changePage; pageInfo.PageNo holds the RIC that
     * DataBridge maps it to.
     */
    private String currentPageNo;

    /**
     * The page to show first; init falls back to the last page and then to "1" when this is null,
     * empty or the text "null".
     */
    private String firstPageNo;
    /**
     * The panel's own history; getLastPage reads it only in single mode, but extractInfo records
     * each full record's RIC here in every mode.
     */
    private PageInputHistory pageInputHistory = new PageInputHistory();
    private LimitAlertDialogMouseAdapter ladAdapter;

    public JPanel codeNamePanel;
    public JPanel stockSummaryPanel;
    public PageInputBox stockPageInputBox;
    public StockName stockNameEng;
    public JLabel stockNumber;
    /**
     * Only one summary page sits in leftInPanel at a time; page1IsVisible says which, and
     * mousePressed swaps them.
     */
    private BaseStockSummaryPanel stockSummaryPage1, stockSummaryPage2;
    private SwapButton pageSwapButton;
    private boolean page1IsVisible;
    private OrderQueue orderQueue;
    private TransactionLog transLog;
    /**
     * pageInfo holds the main RIC's fields and aSharesPageInfo those of the linked A-share RIC;
     * changePage resets both on each page change, and extractInfo fills them.
     */
    private PageInfo pageInfo, aSharesPageInfo;
    private GridBagConstraints gridBagConstraints;
    private boolean priceCapture;
    private JPanel leftPanel;
    private JPanel leftInPanel;
    private JPanel middlePanel;
    private int locale;

    /**
     * When true, focusGained does nothing and an unrecognized record type is not passed to
     * DataBridge.setWorkSpaceByType; init sets it to false.
     */
    private boolean fixPage;
    /**
     * Remembers the header focus state so that loadColorScheme can repaint the header in the
     * matching colours.
     */
    private boolean isfocused = false;
    private static final int pageInputBoxWidth = 35;
    private static final int codeNamePanelHeight = 20;
    private static final int stockNameWidth = 250;
    /**
     * Makes the first packet after init or requestInputFocus pull focus to the input box once, and
     * only for workspace slot 0.
     */
    private boolean firstReceiveData = true;
    private int tranLogSize = 4;

    public static final int mtcPos = 0;
    public static final int hsi_hsif_Pos = 1;
    public static final int hsiPos = 2;
    public static final int hsifPos = 3;
    public static final int aShares1Pos = 4;
    public static final int aShares2Pos = 5;
    public static final int ahChartPos = 6;
    private FSTLayout layoutManager;

    private String[] pageNo;//only for WARRANT_PAGE_NO
    /**
     * The search-history handshake is guarded by lockObj: changePage stores the pending RIC and
     * flag, updateToRecentUserSearchHistory consumes them when that RIC's full record loads, and
     * the temp-disable flag stops changePage from setting them.
     */
    private boolean bPendingAddToSearchHistory = false;
    private boolean bTempDisableAddToSearchHistory = false;
    private String strPendingSearchHistoryRic = null;
    /**
     * Created in init; each synchronized block uses it, so those methods throw a
     * NullPointerException if called before init.
     */
    private Object lockObj = null;
    /**
     * The workspace slot this panel occupies; it goes with every DataBridge request and is used to
     * read and write the slot's last page.
     */
    private int workspacePos = -1;
    private boolean isPopUp = false;
    /**
     * Stays empty unless the pop-up constructor assigns a random id, which keys this panel's entry
     * in DataBridge.popUpStage.
     */
    private String popUpId = "";
    /**
     * Places the panel in workspace slot pos with no pop-up id.
     */
    public SingleStockWarrantPower_4(int pos) {
        workspacePos = pos;
    }
    /**
     * Builds a pop-up panel: a fresh random UUID becomes popUpId and is also published as
     * DataBridge.currentPopUpId, so that field holds the most recently built pop-up's id.
     */
    public SingleStockWarrantPower_4(int pos, boolean isPopUp) {
        workspacePos = pos;
        this.isPopUp = isPopUp;
        UUID uuid = UUID.randomUUID();
        String id = uuid.toString();

        popUpId = id;
        DataBridge.currentPopUpId = id;
        System.out.println("[SingleStockWarrantPower_4] Uid: "+id);
    }
    public String getPopUpId(){
        return popUpId;
    }
    /**
     * The header getters and alert setters below hand off to the order queue and the log built in
     * init, so they fail if called before init.
     */
    public CellLabel getBidHeader() {
        return orderQueue.getBidHeader();
    }

    public CellLabel getAskHeader() {
        return orderQueue.getAskHeader();
    }

    public CellLabel getTransLogHeader() {
        return transLog.getTransLogHeader();
    }

    /**
     * Returns the RIC, not the number the user typed; getCurrentPage returns that number.
     */
    public String getPageNo() {
        return pageInfo.PageNo;
    }

    public String getAPageNo(){
        return aSharesPageInfo.PageNo;
    }

    /**
     * The names come in the same order as the stockName_Font array: EN_NAME, then CH_NAME, then
     * GB_NAME.
     */
    public String[] getPageName() {
        String[] name = {pageInfo.EN_NAME, pageInfo.CH_NAME, pageInfo.GB_NAME};
        return name;
    }

    public String[] getAPageName(){
        String[] name = {aSharesPageInfo.EN_NAME, aSharesPageInfo.CH_NAME, aSharesPageInfo.GB_NAME};
        return name;
    }

    public String getCurrProductName() {
        return stockNameEng.getCurrProductName();
    }
    /**
     * Adds currentPageNo to the recent search history only when the loaded RIC equals the pending
     * one recorded by changePage. The flags are cleared inside the lock and the history call is
     * made outside it, so each page change yields at most one entry, even though reloadData runs
     * on every full record and every locale change.
     */
    private void updateToRecentUserSearchHistory(PageInfo pageInfo)
   {//parameter only for checking the RIC is matched currently requesting RIC
		// if matched, add it to the recent stock search history
       String strCurrentPageNo = null;
       synchronized(lockObj)
       {
           // Returns when nothing is pending, or when the loaded RIC belongs to an earlier
           // request, such as an old page's record that arrives after the user typed a new page.
           if((strPendingSearchHistoryRic == null) || (!pageInfo.PageNo.equals(strPendingSearchHistoryRic)))
               return;

           if( this.bPendingAddToSearchHistory == true )
           {
                strCurrentPageNo = currentPageNo;
                this.bPendingAddToSearchHistory = false;
                strPendingSearchHistoryRic = null;
            }
        }

        // strCurrentPageNo stays null unless this call consumed the pending flag, so later reloads
        // of the same page add nothing.
        if(strCurrentPageNo != null)
            SiteContentControl.AddRecentStockSearchHistory(strCurrentPageNo);
    }
    /**
     * Undoes init: deregisters from the blink thread, which stops when no page remains registered,
     * releases the RIC by sending it with no replacement, removes the DataBridge client
     * registration that matches the mode, releases the linked A-share RIC, and drops this pop-up's
     * stage entry.
     */
    public void stop() {
        PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
        if(cb != null){
            cb.DeregCell(this);
            cb.StopThreadIfNoReg();
        }
        // Skips the release when the RIC is blank, starts with '-' or equals "0", the same values
        // that changePage refuses to request.
        if (pageInfo.PageNo != null && !pageInfo.PageNo.trim().isEmpty() && pageInfo.PageNo.charAt(0)!= '-' && !pageInfo.PageNo.equals("0")) {
            DataBridge.sendRequest(pageInfo.PageNo, null, this.getAppId(),workspacePos);
        }

        // Must mirror the registration branch in init; if isSingleMode changed between init and
        // stop, the wrong registration would be removed.
        if (isSingleMode) {
            DataBridge.removeInfoClient(this, this.getAppId());
        } else {
            DataBridge.removeInfoClient_4Stock(this,workspacePos);
            DataBridge.removeInfoClient_4AShareStock(this,workspacePos);
        }

        // The A-share RIC is looked up from currentPageNo plus ".HK" and released under app id 85,
        // the id that changePage used to request it.
        if (!DataBridge.snapshot && DataBridge.showAH && DataBridge.AHStockNoHash != null && DataBridge.AHStockNoHash.get(this.currentPageNo + ".HK") != null) {
            DataBridge.sendRequest(DataBridge.AHStockNoHash.get(this.currentPageNo + ".HK").toString(), null, 85,workspacePos);
        }

        // Only pop-ups have an entry to remove, keyed by the id the pop-up constructor created.
        if(isPopUp&&DataBridge.popUpStage.get(getAppId())!=null){
            DataBridge.popUpStage.get(getAppId()).remove(popUpId);
        }
    }

    /**
     * Only writes the text into the input box; the request itself is made by changePage, which
     * reads the box.
     */
    public void setPage(String pageNo) {
        stockPageInputBox.setText(pageNo);
    }

    /**
     * Reads the box and maps the typed number to a RIC through DataBridge. If the number is new,
     * or even unchanged in snapshot mode, and is valid, the method resets both records, requests
     * the new RIC along with the old one, requests the A-share pair under app id 85 when A/H
     * display is on, and marks the RIC as pending for the search history.
     */
    public void changePage() {
          try {
            String newPageNo = stockPageInputBox.getText();
            String newPageStr = DataBridge.getStockRicnameFromPageNo(newPageNo);
              // The pop-up title lives on a JavaFX stage, so it is set on the FX thread through
              // Platform.runLater; the entry is checked again there because the stage can be
              // removed before the task runs.
              if(isPopUp&&DataBridge.popUpStage.get(getAppId())!=null) {
                  Platform.runLater(() -> {
                      if (DataBridge.popUpStage.get(getAppId()).get(popUpId) != null) {
                          DataBridge.popUpStage.get(getAppId()).get(popUpId).setTitle(newPageNo+" - "+DataBridge.TOOLTIP_NAME_POPUP[DataBridge.getLocale()][0]);
                      }
                  });
              }
            String currentPageStr = null;
            // The old RIC is sent only if a usable page was showing; on the first change
            // currentPageNo is null, so null goes as the previous RIC.
            if (currentPageNo != null && !currentPageNo.trim().isEmpty() && currentPageNo.charAt(0)!= '-')
                currentPageStr = pageInfo.PageNo;
            String aSharesCurrentPageStr = null;
            String aSharesNewPageStr = null;

            // The A/H map is keyed by the page number plus ".HK"; with snapshot on or showAH off,
            // both A-share RICs stay null and no A-share request is sent.
            if (!DataBridge.snapshot && DataBridge.showAH && this.currentPageNo != null && DataBridge.AHStockNoHash != null && DataBridge.AHStockNoHash.get(this.currentPageNo + ".HK") != null) {
                aSharesCurrentPageStr = DataBridge.AHStockNoHash.get(this.currentPageNo + ".HK").toString();
            }

            if (!DataBridge.snapshot && DataBridge.showAH && newPageNo != null && DataBridge.AHStockNoHash != null && DataBridge.AHStockNoHash.get(newPageNo + ".HK") != null) {
                aSharesNewPageStr = DataBridge.AHStockNoHash.get(newPageNo + ".HK").toString();
            }

            // The new text must differ from currentPageNo unless in snapshot mode, and must not be
            // blank, start with '-' or equal "0"; for example, typing "0" keeps the old page and
            // sends nothing.
            if ((DataBridge.snapshot || (newPageNo != null && !newPageNo.equals(currentPageNo))) && !newPageNo.trim().isEmpty() && newPageNo.charAt(0) != '-'  && !newPageNo.equals("0")) {
                currentPageNo = newPageNo;
                pageInfo.reset();
                // pageInfo gets the new RIC before any request goes out, so packets that still
                // arrive for the old RIC fail the RIC check in extractInfo.
                pageInfo.PageNo = newPageStr;
                aSharesPageInfo.reset();
                pageInfo.PageNo = DataBridge.getStockRicnameFromPageNo(newPageNo);
                if (!DataBridge.snapshot && DataBridge.showAH) {
                    aSharesPageInfo.PageNo = aSharesNewPageStr;
                    DataBridge.setSendRequest_4StockPos(workspacePos);
                    if (aSharesCurrentPageStr != null || aSharesNewPageStr != null) {
                        DataBridge.sendRequest(aSharesCurrentPageStr, aSharesNewPageStr, 85,workspacePos);
                    }
                }
                DataBridge.sendRequest(currentPageStr, newPageStr, getAppId(),workspacePos);
                // Queues the history entry unless a restore triggered by message 15 is in
                // progress; updateToRecentUserSearchHistory compares the RIC stored here with the
                // one it loads.
                synchronized(lockObj)
                {
                    if( this.bTempDisableAddToSearchHistory == false)
                    {
                        this.strPendingSearchHistoryRic = pageInfo.PageNo;
                        this.bPendingAddToSearchHistory = true;

                   }
                }
            }
        } catch (NumberFormatException ne) {
            // The exception is only logged; nothing is passed back to the input box.
            System.out.println("[SingleStockWarrantPower_4] Invalid Page : " + stockPageInputBox.getText());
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
    public void setOrderQueueHeader(){
    }
    /**
     * Applet start only focuses the input box; the panel is built and registered in init.
     */
    public void start() {
        stockPageInputBox.requestFocus();
    }

    /**
     * Builds the whole panel and must come before every other call: it creates the lock and the
     * two PageInfo records, lays out the header, summary, order queue and log, registers with
     * DataBridge, picks the first page and registers with the blink thread.
     */
    public void init() {
        // The lock is created first because changePage and the history code synchronize on it.
        lockObj  = new Object();
        this.bPendingAddToSearchHistory = false;
        this.bTempDisableAddToSearchHistory = false;
        this.strPendingSearchHistoryRic = null;
        ladAdapter = new LimitAlertDialogMouseAdapter(this);
        fixPage = false;
        priceCapture = true;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        pageInfo = new PageInfo();
        aSharesPageInfo = new PageInfo();

        // codeNamePanel
        codeNamePanel = new JPanel();
        // Kept in a field so that setLocaleDisplay can later show or hide the name description.
        layoutManager = new FSTLayout();
        codeNamePanel.setLayout(layoutManager);

        JPanel dummyPanel = new JPanel();
        dummyPanel.setBackground(SMNUtil.color_blue);

        stockSummaryPanel = new JPanel();
        int temp[][] = {
                {195, 184, 3},
                {0,
                        2,
                        0}};
        stockSummaryPanel.setLayout(new SSGLayout(temp, false));

        leftPanel = new JPanel();
        int leftTemp[][] = {
                {182, 15},
                {0, 0}};
        leftPanel.setLayout(new SSGLayout(leftTemp, true));

        leftInPanel = new JPanel();
        int leftInPanelTemp[][] = {{1},
                {0}};
        leftInPanel.setLayout(new SSGLayout(leftInPanelTemp, false));
        leftPanel.add(leftInPanel);

        middlePanel = new JPanel();
        int middlePanelTemp[][] = {{140, 70},
                {0, 1}};
        middlePanel.setLayout(new SSGLayout(middlePanelTemp, true, false));

        // fixPage was set to false just above, so the box is created editable.
        stockPageInputBox = new PageInputBox(this, !fixPage);
        //get focus automatically once the input box is shown
        if(this.getAppId() == 95)
        {
            // Only in single mode (app id 95): when the box is added to or moved within a visible
            // hierarchy, focus is requested on the next event-loop turn, once the component is
            // displayable, and the listener then removes itself so focus is taken only once.
            stockPageInputBox.addAncestorListener(new AncestorListener()
            {
                @Override public void ancestorAdded(final AncestorEvent e)
                {
                    AncestorListener al = this;
                    SwingUtilities.invokeLater(() -> {
                        JComponent component = e.getComponent();
                        component.requestFocusInWindow();
                        component.removeAncestorListener(al);
                    });
                }

                @Override public void ancestorRemoved(AncestorEvent event){}

                @Override public void ancestorMoved(final AncestorEvent e)
                {
                    AncestorListener al = this;
                    SwingUtilities.invokeLater(() -> {
                        JComponent component = e.getComponent();
                        component.requestFocusInWindow();
                        component.removeAncestorListener(al);
                    });
                }
            });
        }
        stockPageInputBox.setPreferredSize(pageInputBoxWidth, codeNamePanelHeight);

        // The panel listens to its own input box so that the header colours follow input focus.
        stockPageInputBox.addFocusListener(this);
        codeNamePanel.add(stockPageInputBox);

        // Shows firstPageNo as given, before the fallback below; reloadData later replaces the
        // label with currentPageNo.
        stockNumber = new JLabel(DataBridge.removeChinaStockPageNoSuffix(firstPageNo));
        stockNumber.setOpaque(true);
        codeNamePanel.add(stockNumber);

        locale = DataBridge.getLocale();
        stockName_Font[0] = Theme.getFont("FourStockWarrantPower_StockName_EN");
        stockName_Font[1] = Theme.getFont("FourStockWarrantPower_StockName_TW");
        stockName_Font[2] = Theme.getFont("FourStockWarrantPower_StockName_CN");

        stockNameEng = new StockName(stockName_Font[0], stockName_Font[1], stockName_Font[2], 250, codeNamePanelHeight, Color.black, SMNUtil.color_blue, null, (short) 2);
        stockNameEng.setMultipleStockView(true);
        stockNameEng.setDisplayEngWhenChi(false);
        // Presses on the name, swap button, order queue and log all reach mousePressed, which then
        // returns focus to the input box.
        stockNameEng.addMouseListener(this);
        codeNamePanel.add(stockNameEng);
        // stock summary
        stockSummaryPage1 = new StockSummaryPage1_4StockWarrantPower();
        stockSummaryPage2 = new StockSummaryPage2_4StockWarrantPower();

        page1IsVisible = true;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        leftInPanel.add(stockSummaryPage1);
        // The button starts with the forward text for page 1 of 2; setSwapText supplies the back
        // text shown while page 2 is up.
        pageSwapButton = new SwapButton("More >> (1/2)", "\u4e0b\u4e00\u9801 (1/2)", "\u4e0b\u4e00\u9875 (1/2)");
        pageSwapButton.setSwapText("<< More (2/2)", "\u4e0a\u4e00\u9801 (2/2)", "\u4e0a\u4e00\u9875 (2/2)");
        pageSwapButton.setPreferredSize(120, 10);
        pageSwapButton.addMouseListener(this);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        leftPanel.add(pageSwapButton);
        pageSwapButton.setVisible(true);
        // The order queue and the log share the ladAdapter that was built with this panel.
        orderQueue = new OrderQueue_4(priceCapture, ladAdapter, this.getAppId());
        orderQueue.addMouseListener(this);
        // transaction log
        transLog = new TransactionLog(false, tranLogSize, false, ladAdapter, 1);
        transLog.addMouseListener(this);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = gridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        middlePanel.add(orderQueue);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        middlePanel.add(transLog);

        stockSummaryPanel.add(leftPanel);
        stockSummaryPanel.add(middlePanel);
        stockSummaryPanel.add(dummyPanel);
        stockSummaryPanel.setBackground(SMNUtil.color_blue);

        int mainTemp[][] = {
                {21, 224, 2},
                {0,
                        1,
                        0}};
        JPanel dummyPanel2 = new JPanel();
        dummyPanel2.setBackground(SMNUtil.color_blue);
        this.getContentPane().setLayout(new SSGLayout(mainTemp, true, true));
        this.getContentPane().add(codeNamePanel);
        this.getContentPane().add(stockSummaryPanel);
        this.getContentPane().add(dummyPanel2);
        this.validate();

        // The registration must match the one that stop removes: per app id in single mode,
        // otherwise per workspace slot for both the stock feed and the A-share feed.
        if (isSingleMode) {
            DataBridge.setInfoClient(this, this.getAppId());
        } else {
            DataBridge.setInfoClient_4Stock(this,workspacePos);
            DataBridge.setInfoClient_4AShareStock(this,workspacePos);
        }

        // Fallback order is the given page, then getLastPage, then "1"; for example, a fresh
        // workspace with no history opens page 1.
        if (firstPageNo == null || firstPageNo.compareTo("") == 0 || firstPageNo.equalsIgnoreCase("null")) {
            firstPageNo = getLastPage();
            if (firstPageNo == null || firstPageNo.compareTo("") == 0) {
                firstPageNo = "1";
            }
        }
        // If the data source is not ready the box is disabled; dsReady later sets the page and
        // enables it.
        if (DataBridge.checkDSReady()) {
            setPage(firstPageNo);
        } else {
            stockPageInputBox.setEnabled(false);
        }
        LimitAlertLight limitalertlight = DataBridge.limitalertlight;
        if (limitalertlight != null) {
            limitalertlight.fourStockWarrantPowerReady(this);
        }
        // parseFidDataFromByteArray uses this list to recognize index warrants by the name of the
        // underlying.
        pageNo = DropDownListConstants.WARRANT_PAGE_NO;
        // Applies the locale now that every widget exists; any error is ignored so that init still
        // finishes.
        try {
            this.setLocale(DataBridge.getLocale());
        } catch (Exception e) {
        }
        // Registers for highlight fading only when not in snapshot mode.
        if(!DataBridge.snapshot) {
            // blinking
            PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
            if (cb != null) {
                cb.RegPage(this, this.getClass().getSimpleName() + "[" + firstPageNo + "]");
            }
        }
    }

    /**
     * Called by the blink thread; it passes one shared timestamp and a 1000 ms window to every
     * widget, so all of them judge highlight age against the same instant, and the null checks let
     * it run before init has built them.
     */
    public void blinking() {
        long now = System.currentTimeMillis();
        if (stockSummaryPage1 != null) {
            ((StockSummaryPage1_4StockWarrantPower) stockSummaryPage1).turnOffHighlight(now, 1000);
        }
        if (stockSummaryPage2 != null) {
            ((StockSummaryPage2_4StockWarrantPower) stockSummaryPage2).turnOffHighlight(now, 1000);
        }
        if (orderQueue != null) {
            orderQueue.turnOffHighlight(now, 1000);
        }
        if (transLog != null) {
            transLog.turnOffHighlight(now, 1000);
        }
    }

    public String getBlinkingPageID() {
        return "SingleStockWarrentPower_4";
    }

    /**
     * Hands this panel to the limit-alert light, if one exists, so it can apply its alerts.
     */
    public void setAlert() {
        LimitAlertLight limitalertlight = DataBridge.limitalertlight;
        if (limitalertlight != null) {
            limitalertlight.setFourStockWarrantPower(this);
        }
    }

    /**
     * Parses one packet: the digits from byte 1 up to the first comma are the message code, the
     * byte just before the first '=' is the record type (most cases skip type 'R'), and the text
     * after '=' begins with a RIC that must equal pageInfo.PageNo or aSharesPageInfo.PageNo before
     * anything is stored. Packets that arrive with no RIC set are dropped.
     */
    public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {

        if (pageInfo.PageNo != null) {
            if (stockPageInputBox.isEnabled() && firstReceiveData) {
                if(workspacePos==0){
                    stockPageInputBox.requestFocus();
                }
                firstReceiveData = false;
            }
            int pos = 1;
            String smsgcode = new String(contentbuffer, pos - 1, sPacketLen, DataBridge.encoding);
            // Bytes 44 and 61 are ',' and '=' in ASCII; for example, the packet "X14,ABC=..."
            // gives message code 14 from bytes 1 to 2 and record type 'C' from the byte before
            // '='.
            while (pos < sPacketLen && contentbuffer[pos] != 44) {
                pos++;
            }
            String sMsgType = new String(contentbuffer, 1, pos - 1, "Big5");
            // A non-numeric code throws NumberFormatException out of extractInfo to its caller.
            short iMsgCode = Short.parseShort(sMsgType, 10);

            while (pos < sPacketLen && contentbuffer[pos] != 61) {
                pos++;

            }
            String data_rtype = new String(contentbuffer, pos - 1, 1, DataBridge.encoding);
            char rtype = data_rtype.charAt(0);
            String content;
            StringTokenizer fidToken, valueToken, cToken;
            int fid;
            String value;
            byte[] msgBody;
            switch (iMsgCode) {
                // Batch update of the form "RIC,fid1,fid2,...{v1<31>v2...}": the field ids run
                // from after the first comma to '{', and the values lie between '{' and '}', split
                // on char 31. Pairs are taken until either list runs out, so fields "10,11" with
                // one value store only field 10. Each main field refreshes both summary pages and
                // the order queue at once.
                case 2: {
                    if (pageInfo.PageNo != null && rtype != 'R') {
                        content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                        int pageDelimiterIndex = content.indexOf(',');
                        // pageDelimiterIndex > 0 rejects both a missing comma and an empty RIC.
                        if (pageDelimiterIndex > 0 && content.substring(0, pageDelimiterIndex).compareTo(pageInfo.PageNo) == 0) {
                            String fidList = content.substring((pageDelimiterIndex + 1), content.indexOf('{'));
                            String valueList = content.substring(content.indexOf('{') + 1, content.indexOf('}'));
                            fidToken = new StringTokenizer(fidList, ",");
                            valueToken = new StringTokenizer(valueList, String.valueOf((char) 31));
                            while (fidToken.hasMoreTokens() && valueToken.hasMoreTokens()) {
                                fid = Integer.parseInt(fidToken.nextToken());
                                pageInfo.setData(fid, valueToken.nextToken());
                                ((StockSummaryPage1_4StockWarrantPower) stockSummaryPage1).updateData(fid);
                                ((StockSummaryPage2_4StockWarrantPower) stockSummaryPage2).updateData(fid);
                                orderQueue.updateData(fid);
                            }

                        }
                    }
                    // The same packet is tested against the A-share RIC; its fields are stored
                    // without refreshing any widget.
                    if (aSharesPageInfo.PageNo != null && rtype != 'R') {
                        content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                        int pageDelimiterIndex = content.indexOf(',');
                        if (pageDelimiterIndex > 0 && content.substring(0, pageDelimiterIndex).compareTo(aSharesPageInfo.PageNo) == 0) {
                            String fidList = content.substring((pageDelimiterIndex + 1), content.indexOf('{'));
                            String valueList = content.substring(content.indexOf('{') + 1, content.indexOf('}'));
                            fidToken = new StringTokenizer(fidList, ",");
                            valueToken = new StringTokenizer(valueList, String.valueOf((char) 31));
                            while (fidToken.hasMoreTokens() && valueToken.hasMoreTokens()) {
                                fid = Integer.parseInt(fidToken.nextToken());
                                aSharesPageInfo.setData(fid, valueToken.nextToken());

                            }

                        }
                    }
                }
                break;
                // Single-field update "RIC,fid,value" for the order queue; the value token loses
                // its first character and its last two, so a six-character token keeps characters
                // 1 to 3, and a value with a comma in it is cut at the first comma.
                case 4: {
                    if (pageInfo.PageNo != null && rtype != 'R') {
                        content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                        cToken = new StringTokenizer(content, ",");
                        if (cToken.hasMoreTokens() && cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
                            fid = Integer.parseInt(cToken.nextToken());
                            value = cToken.nextToken();
                            value = value.substring(1, value.length() - 2);
                            pageInfo.setData(fid, value);
                            orderQueue.updateData(fid);

                        }
                    }
                }
                break;
                // Only the transaction-log field DataBridge.tranLogQuotationX4X8 is taken from
                // these codes; it is stored with the extra true flag, and the whole log is
                // reloaded from pageInfo.
                case 3:
                case 27: {
                    if (pageInfo.PageNo != null && rtype != 'R') {
                        content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                        cToken = new StringTokenizer(content, ",");
                        if (cToken.hasMoreTokens() && cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
                            fid = Integer.parseInt(cToken.nextToken());
                            value = cToken.nextToken();
                            value = value.substring(1, value.length() - 2);
                            if (fid == DataBridge.tranLogQuotationX4X8) {
                                pageInfo.setData(fid, value, true);
                                transLog.reloadData(pageInfo);
                            }
                        }
                    }
                }
                break;
                // Stores the field without repainting; the new value appears at the next
                // reloadData.
                case 9: {
                    if (pageInfo.PageNo != null && rtype != 'R') {
                        content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                        cToken = new StringTokenizer(content, ",");
                        if (cToken.hasMoreTokens() && cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
                            fid = Integer.parseInt(cToken.nextToken());
                            value = cToken.nextToken();
                            value = value.substring(1, value.length() - 2);
                            pageInfo.setData(fid, value);
                        }
                    }
                }
                break;
                // Full record: the bytes after '=' are copied out and decoded for the main RIC,
                // and then the main RIC is saved as the last valid page in pageInputHistory,
                // whether or not the record matched. The same bytes are then decoded for the
                // A-share RIC.
                case 14: {
                    if (pageInfo.PageNo != null) {
                        // The copy holds sPacketLen - pos - 1 bytes; for example, '=' at index 7
                        // in a 20-byte packet gives 12 bytes, indices 8 to 19.
                        msgBody = new byte[sPacketLen - pos - 1];
                        for (int i = pos + 1; i < sPacketLen; i++)
                            msgBody[i - (pos + 1)] = contentbuffer[i];
                        decodeMsgBodyAndLoadData(msgBody);
                        pageInputHistory.setLastValidPageNo(pageInfo.PageNo);
                    }

                    if (aSharesPageInfo.PageNo != null) {
                        msgBody = new byte[sPacketLen - pos - 1];
                        for (int i = pos + 1; i < sPacketLen; i++)
                            msgBody[i - (pos + 1)] = contentbuffer[i];
                        decodeMsgBodyAndLoadData_AH(msgBody);
                    }
                }
                break;
                // Reply naming the current RIC, with no record-type check: the input box is reset
                // to the last page. History is disabled around the reset and any pending entry is
                // dropped, so the page being replaced is never added; a null last page clears the
                // box.
                case 15: {
                    content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                    int index = content.indexOf(',');
                    if (index > -1 && content.substring(0, index).compareTo(pageInfo.PageNo) == 0) {
                        String lastPage = "";
                        synchronized (lockObj) {
                            this.bPendingAddToSearchHistory = false;
                            this.bTempDisableAddToSearchHistory = true;
                            this.strPendingSearchHistoryRic = null;
                        }
                        lastPage = getLastPage();
                        if (lastPage != null) {
                            // The stored last page is turned back into the form a user types
                            // before it goes into the box.
                            lastPage = DataBridge.convertMarketPreSuffixToUserInputPreSuffix(lastPage);
                            stockPageInputBox.setText(lastPage);
                        } else {
                            stockPageInputBox.setText(null);
                        }
                        synchronized (lockObj) {
                            this.bTempDisableAddToSearchHistory = false;
                        }
                    }
                }
                break;
                case 19: {

                    if (pageInfo.PageNo != null && rtype != 'R') {
                        try {
                            content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                            cToken = new StringTokenizer(content, ",");
                            if (cToken.hasMoreTokens() && cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
                                fid = Integer.parseInt(cToken.nextToken());
                                // Only field 1409 is handled; the main record keeps just the token
                                // after the field id.
                                if (fid == 1409) {
                                    value = cToken.nextToken();
                                    pageInfo.setData(fid, value);
                                }
                            }
                        } catch (Exception e) {
                            System.out.println("[SingleStockWarrantPower_4] A/H 30Days Date update exception");
                        }
                    }

                    if (aSharesPageInfo.PageNo != null && rtype != 'R') {
                        try {
                            content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                            cToken = new StringTokenizer(content, ",");
                            if (cToken.hasMoreTokens() && cToken.nextToken().compareTo(aSharesPageInfo.PageNo) == 0) {
                                fid = Integer.parseInt(cToken.nextToken());
                                if (fid == 1409) {
                                    // For the A-share record the value runs from the first
                                    // occurrence of the third token to the end of the content, so
                                    // commas are kept: content "R,1409,a,b" gives "a,b", where the
                                    // main branch would store "a".
                                    String tmpValue = cToken.nextToken();
                                    value = content.substring(content.indexOf(tmpValue));
                                    aSharesPageInfo.setData(fid, value);
                                }
                            }
                        } catch (Exception e) {
                            System.out.println("[SingleStockWarrantPower_4] A/H 30Days Date update exception");
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Splits the body on byte 27. The first segment is the RIC and must match pageInfo.PageNo, or
     * the method returns with nothing stored; each later segment is one field, handed to
     * parseFidDataFromByteArray. SrhInbyteArray returns only delimited segments, so the piece
     * after the last separator is handled after the loop: "RIC<27>f1<27>f2" yields RIC and f1 in
     * the loop and f2 as the tail. reloadData runs only if the RIC still matches at the end.
     */
    public void decodeMsgBodyAndLoadData(byte[] msgBody) {
        int startpos = 0;
        int iParseRicState = 0;
        byte[] SegmentArray;
        String pageNo = "";
        int num_fid = 0;
        try {
            while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 27)) != null) {
                startpos += SegmentArray.length + 1;
                switch (iParseRicState) {
                    case 0:
                        pageNo = GetStringFromByteBuffer(SegmentArray);
                        if (pageInfo != null && pageInfo.PageNo != null && pageNo != null && pageNo.compareTo(pageInfo.PageNo) == 0) {
                            iParseRicState++;
                        } else {
                            return;
                        }
                        break;
                    default:
                        // The RIC is checked again for each segment; if pageInfo.PageNo changes
                        // during the parse, the state drops to -1, the later segments are skipped
                        // and the tail is not parsed.
                        if (pageNo.compareTo(pageInfo.PageNo) == 0) {
                            num_fid++;
                            parseFidDataFromByteArray(SegmentArray, pageNo);
                        } else {
                            iParseRicState = -1;
                        }
                        break;
                }
            }
            if (iParseRicState > 0) {
                SegmentArray = this.clonebyteArray(msgBody, startpos, (msgBody.length - startpos));
                if (pageNo.compareTo(pageInfo.PageNo) == 0 && SegmentArray != null) {
                    num_fid++;
                    parseFidDataFromByteArray(SegmentArray, pageNo);
                }
            }
            if (pageNo.compareTo(pageInfo.PageNo) == 0) {
                this.reloadData();
            }
        } catch (Exception e) {
            // Any parse error is logged with its stack trace, and the record is dropped without a
            // reload.
            System.out.println("Parse Ric data error");
            e.printStackTrace();
        }
    }

    /**
     * Walks the segments the same way as decodeMsgBodyAndLoadData, but fills aSharesPageInfo
     * through parseFidDataFromByteArray_AH, never reloads widgets, and prints the stack trace only
     * in debug mode.
     */
    public void decodeMsgBodyAndLoadData_AH(byte[] msgBody) {
        int startpos = 0;
        int iParseRicState = 0;
        byte[] SegmentArray;
        String pageNo = "";
        int num_fid;
        num_fid = 0;
        try {
            while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 27)) != null) {
                startpos += SegmentArray.length + 1;
                switch (iParseRicState) {
                    case 0:
                        pageNo = GetStringFromByteBuffer(SegmentArray);
                        if ((aSharesPageInfo != null && aSharesPageInfo.PageNo != null && pageNo != null && pageNo.compareTo(aSharesPageInfo.PageNo) == 0) || !DataBridge.debugMode) {
                            iParseRicState++;
                        } else {
                            return;
                        }
                        break;
                    default:
                        if (pageNo.compareTo(aSharesPageInfo.PageNo) == 0) {
                            num_fid++;
                            parseFidDataFromByteArray_AH(SegmentArray, pageNo);
                        } else {
                            iParseRicState = -1;
                        }
                        break;
                }
            }
            if (iParseRicState > 0) {
                SegmentArray = this.clonebyteArray(msgBody, startpos, (msgBody.length - startpos));
                if (pageNo.compareTo(aSharesPageInfo.PageNo) == 0 && SegmentArray != null) {
                    num_fid++;
                    parseFidDataFromByteArray_AH(SegmentArray, pageNo);
                }
            }
        } catch (Exception e) {
            System.out.println("Parse Ric data error");
            if (DataBridge.isDebugMode()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes the whole pageInfo into every widget, sets the number label from currentPageNo,
     * settles any pending history entry, and gives this panel and its RIC to the limit-alert
     * light. Runs after each matching full record and from setLocale.
     */
    protected void reloadData() {
        ((StockSummaryPage1_4StockWarrantPower) stockSummaryPage1).reloadData(pageInfo);
        ((StockSummaryPage2_4StockWarrantPower) stockSummaryPage2).reloadData(pageInfo);
        orderQueue.reloadData(pageInfo);
        transLog.reloadData(pageInfo);
        stockNumber.setText(DataBridge.removeChinaStockPageNoSuffix(currentPageNo));
        stockNameEng.reloadData(pageInfo);
        this.updateToRecentUserSearchHistory(pageInfo);
        LimitAlertLight limitalertlight = DataBridge.limitalertlight;
        if (limitalertlight != null) {
            limitalertlight.setFourStockWarrantPower(this);
            limitalertlight.setFourStockAlert(this.getPageNo());
        }
    }

    /**
     * Copies len bytes starting at startpos; a negative len makes the allocation throw, and null
     * is returned, while len 0 gives an empty array that is not null, which callers accept.
     */
    protected byte[] clonebyteArray(byte[] src, int startpos, int len) {
        try {
            ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
            byte destArray[] = new byte[len];
            bi.read(destArray);
            return destArray;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the bytes from startpos up to, but not including, the next Srhchr, or null if none
     * follows, so the piece after the last delimiter is never returned here. Callers advance
     * startpos by the segment length plus one to step over the delimiter; with src "ab|c" and '|',
     * a start of 0 gives "ab" and a start of 3 gives null.
     */
    protected byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
        try {
            int pos = Srhbyte(src, startpos, Srhchr, src.length);
            if (pos == -1) {
                return null;
            } else {
                int len = pos - startpos;
                ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
                byte destArray[] = new byte[len];
                bi.read(destArray);
                return destArray;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scans forward from startPos; returns -1 when the byte is absent before bufferlen, including
     * when startPos is already at or past it.
     */
    protected int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar, int bufferlen) {
        int pos = startPos;
        while (pos < bufferlen && InbufferArray[pos] != srhChar) {
            pos++;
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
    public String GetStringFromByteBuffer(byte[] InbufferArray) throws Exception {
        return GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length);
    }

    protected String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len) throws Exception {
        return GetStringFromByteBuffer(InbufferArray, startpos, len, DataBridge.encoding);
    }

    /**
     * Reads at most len characters; a multi-byte encoding yields fewer characters than bytes, so
     * the string is cut to the count actually read, and four bytes holding two 2-byte characters
     * give a 2-character string.
     */
    protected String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len, String encode) throws Exception {
        InputStreamReader inReader = new InputStreamReader(new ByteArrayInputStream(InbufferArray, startpos, len), encode);
        char[] charArray = new char[len];
        int total = 0, n;
        while (total < len && (n = inReader.read(charArray, total, len - total)) > 0) {
            total += n;
        }
        return new String(charArray, 0, total);
    }

    /**
     * Each field segment has the form "<encoded fid><28><value>": the bytes before the first byte
     * 28 are decoded by BKQDecoder into the field id, and the value is every byte after it to the
     * end of the segment. The loop then looks for another byte 28 after that point, so a value
     * that contains one is read again as a new field. Any exception ends the segment with only a
     * log line.
     */
    private void parseFidDataFromByteArray(byte[] InFidArray, String pageno) {
        int startpos = 0;
        byte[] SegmentArray;
        int iParseRicState = 0;
        try {
            while ((SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte) 28)) != null) {
                startpos += SegmentArray.length + 1;
                short sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length)[0];
                // Field 1403 ends parsing of this segment without storing anything.
                if (sfid == 1403) {
                    if (DataBridge.debugMode) {
                        System.out.println("[SingleStockWarrantPower_4] skip chart data");
                    }
                    return;
                }
                String fidValue = "";
                //when Encoding Data
                if (sfid == 423) {//gb2312 encode
                    // Outside single-connection mode, field 423 is decoded as GB2312 instead of
                    // DataBridge.encoding.
                    if (DataBridge.isSingleConnection) {
                        fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos, DataBridge.encoding);
                    } else {
                        fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos, "GB2312");
                    }
                } else {
                    fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos, DataBridge.encoding);
                }
                // The record type loses one trailing newline (char 10) and is trimmed before
                // matching, so "X\n" compares as "X".
                if (sfid == 1) {
                    if (fidValue != null && fidValue.length() > 0 && ((int) fidValue.charAt(fidValue.length() - 1) == 10)) {
                        fidValue = fidValue.substring(0, fidValue.length() - 1);
                    }
                    boolean rightPage = false;
                    for (int i = 0; i < REC_TYPE.length; i++) {
                        if (fidValue.trim().compareTo(REC_TYPE[i]) == 0) {
                            rightPage = true;
                            break;
                        }
                    }
                    // Only record types listed in REC_TYPE belong on this page. The accepted page
                    // becomes this workspace's last page, which getLastPage later restores (a
                    // pop-up in single mode has no workspace slot and keeps its own history).
                    if (rightPage) {
                        pageInfo.setData(sfid, fidValue.trim());
                        if (!isSingleMode) DataBridge.setLastPage_4Stock(workspacePos,currentPageNo);
                    } else {
                        boolean restoreLastPage = true;
                        // With fixPage off, the unrecognized type and the RIC go to
                        // DataBridge.setWorkSpaceByType; the box is then reset to the last page
                        // with its suffix trimmed, or to "1", and parsing of this segment stops.
                        if (!fixPage) {
                            DataBridge.setWorkSpaceByType(fidValue.trim(), pageInfo.PageNo);
                        }
                        if (restoreLastPage) {
                            String lastPage = getLastPage();
                            if (lastPage != null) {
                                setPage(DataBridge.trimSuffixFromPageNo(lastPage));
                            } else {
                                setPage("1");
                            }
                        }
                        return;
                    }
                } else if (sfid == 1381) {//handle index warrant event in this case
                    int k = -1;
                    // The underlying name is the text between '{' and the first '.', so "{ABC.XY}"
                    // gives "ABC"; with no '{' the name starts at index 0, and a '.' before the
                    // '{' or no '.' at all throws and ends the segment.
                    String pageName = fidValue.substring(fidValue.indexOf("{") + 1, fidValue.indexOf("."));
                    // Entry 0 of the warrant list is skipped, and k ends as the last matching
                    // index.
                    for (int i = 1; i < pageNo.length; i++) {
                        if (pageName.equalsIgnoreCase(pageNo[i])) {
                            k = i;
                        }
                    }
                    // The field marks an index warrant when the record type is "2" or "3" and the
                    // value contains ".DEF" after its first character, or when the name is in the
                    // list; the flag is set on page 2 and on pageInfo before the raw value is
                    // stored.
                    if (((pageInfo.REC_TYPE.equalsIgnoreCase("2") || pageInfo.REC_TYPE.equalsIgnoreCase("3")) && fidValue.indexOf(".DEF") > 0) || k >= 0) {
                        ((StockSummaryPage2_4StockWarrantPower) stockSummaryPage2).setIndexWarrant(true);
                        pageInfo.setIndexWarrant(true);

                    } else {
                        ((StockSummaryPage2_4StockWarrantPower) stockSummaryPage2).setIndexWarrant(false);
                        pageInfo.setIndexWarrant(false);
                    }
                    pageInfo.setData(sfid, fidValue);
                } else {
                    pageInfo.setData(sfid, fidValue);
                }
            }
        } catch (Exception e) {
            System.out.println("Parse Fid data error");
        }
    }

    /**
     * Walks the fields the same way for aSharesPageInfo, but with no field 1403 cut-off and no
     * page handoff: an unlisted record type is simply not stored.
     */
    private void parseFidDataFromByteArray_AH(byte[] InFidArray, String pageno) {
        int startpos = 0;
        byte[] SegmentArray;
        int iParseRicState = 0;
        try {
            while ((SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte) 28)) != null) {
                startpos += SegmentArray.length + 1;
                short sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length)[0];
                String fidValue = "";
                //when Encoding Data
                if (sfid == 423) {//gb2312 encode
                    if (DataBridge.isSingleConnection) {
                        fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos, DataBridge.encoding);
                    } else {
                        fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos, "GB2312");
                    }
                } else {
                    fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos, DataBridge.encoding);
                }

                if (sfid == 1) {
                    if (fidValue != null && fidValue.length() > 0 && ((int) fidValue.charAt(fidValue.length() - 1) == 10)) {
                        fidValue = fidValue.substring(0, fidValue.length() - 1);
                    }
                    boolean rightPage = false;

                    for (int i = 0; i < REC_TYPE_AShares.length; i++) {
                        if (fidValue.trim().compareTo(REC_TYPE_AShares[i]) == 0) {
                            rightPage = true;
                            break;
                        }
                    }

                    if (rightPage)
                        aSharesPageInfo.setData(sfid, fidValue.trim());
                } else {
                    aSharesPageInfo.setData(sfid, fidValue);
                }
            }
        } catch (Exception e) {
            System.out.println("Parse Fid data error");
        }
    }


    /**
     * Decodes a variable-length field id and returns {value, index}. A first byte of 32-127 gives
     * 0-95, 170-173 gives 96-99, 177-245 gives -1 to -69, and any other first byte throws. A
     * second byte in 32-127 or 170-173 adds hundreds; a second byte in 161-169 throws, and any
     * other second byte ends decoding without being consumed. For example, {33} gives {1,1},
     * {33,34} gives 1 + 2*100 = 201 with index 2, and {200} gives -24.
     */
    public short[] BKQDecoder(byte[] InByteArray, int startPos, int nszBkQSize) throws Exception {
        int i = startPos;
        int iEndPos = startPos + nszBkQSize;
        int InValue;
        short nValue = 0;
        // An empty input skips this block and reaches the final throw.
        if (nszBkQSize > 0) {

            DataInputStream ds = new DataInputStream(new ByteArrayInputStream(this.clonebyteArray(InByteArray, i, nszBkQSize)));
            InValue = ds.readUnsignedByte();
            //First Byte***************
            //LUBKQandLUExtendBDWBKQtoInt
            if ((32 <= InValue) && (InValue <= 127)) {
                nValue = new Integer(InValue - 32).shortValue();
                i += 1;
            } else if ((170 <= InValue) && (InValue <= 173)) {
                nValue = new Integer(InValue - 74).shortValue(); // 170 to 173
                i += 1;
            } else if ((176 < InValue) && (InValue <= 245)) {//LPBKQ, LEBKQandExtendBDWBKQtoInt
                nValue = new Integer(-(InValue - 176)).shortValue();
                i += 1;
            } else if ((160 < InValue) && (InValue <= 169)) {  //upper byte only single byte
                nValue = new Integer(InValue - 160).shortValue();
                nValue = (short) (nValue * 10000);
                i += 1;
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            } else {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            }
            //
            if (iEndPos < i)//should not happen
            {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            } else if (iEndPos == i) //no more byte
            {
                return new short[]{nValue, (short) i};
            }
            //Second Byte**********************************************
            InValue = ds.readUnsignedByte();


            //LUBKQandLUExtendBDWBKQtoInt
            if ((32 <= InValue) && (InValue <= 127)) {
                nValue = (short) (nValue + (new Integer(InValue - 32).shortValue() * 100));
                i += 1;
            } else if ((170 <= InValue) && (InValue <= 173)) {
                nValue = (short) (nValue + (new Integer(InValue - 74).shortValue() * 100)); // 170 to 173
                i += 1;
            } else if ((160 < InValue) && (InValue <= 169)) {  //upper byte only single byte
                nValue = (short) (nValue + (new Integer(InValue - 160).shortValue() * 10000));
                i += 1;
                throw new Exception("Compression Scheme: Unknown BCD range ");
            } else {
                return new short[]{nValue, (short) i};
            }
            //
            if (iEndPos < i)//should not happen
            {
                throw new Exception("Compression Scheme: Unknown BCD range for ");
            } else if (iEndPos == i) //no more byte
            {
                return new short[]{nValue, (short) i};
            }
            //Third Byte**********************************************
            InValue = ds.readUnsignedByte();

            //LUBKQandLUExtendBDWBKQtoInt
            if ((160 < InValue) && (InValue <= 169)) {  //upper byte only single byte
                nValue = (short) (nValue + (new Integer(InValue - 160).shortValue() * 10000));
            }

            return new short[]{nValue, (short) i};
        }
        throw new Exception("Compression Scheme: Unknown BCD range  ");
    }

    /**
     * Reverses the array in place and returns the same array, so {1,2,3} becomes {3,2,1}; empty
     * and one-element arrays come back unchanged.
     */
    public static byte[] reversebytes(byte[] bm) {
        int left = 0;
        int right = bm.length - 1;
        while (left < right) {
            byte b = bm[left];
            bm[left] = bm[right];
            bm[right] = b;
            left++;
            right--;
        }
        return bm;
    }

    /**
     * Drops everything from the last '.', so "ABC.XY" gives "ABC" and "A.B.C" gives "A.B"; returns
     * null when there is no dot.
     */
    public static String ricFormatChange(String ric) {
        StringBuffer sb = new StringBuffer(ric);
        int i = ric.lastIndexOf(".");
        if (i != -1) {
            sb.setLength(i);
            return sb.toString();
        } else
            return null;
    }

    /**
     * Pushes the locale to the summary pages, name, swap button, log and order queue, and reloads
     * everything from pageInfo when a RIC is set, so labels switch language. Locales 0 to 2 choose
     * the swap-button font; any other value keeps the current font.
     */
    public void setLocale(int inLocale) throws Exception {
        this.locale = inLocale;
        ((StockSummaryPage1_4StockWarrantPower) stockSummaryPage1).setLocale(this.locale);
        ((StockSummaryPage2_4StockWarrantPower) stockSummaryPage2).setLocale(this.locale);

        if (locale == 0) {
            stockNameEng.setLocale(this.locale);
            // reload...
            stockNameEng.reloadData(pageInfo);
        } else {
            stockNameEng.setLocale(this.locale);
            stockNameEng.reloadData(pageInfo);
        }
        // This reload also runs updateToRecentUserSearchHistory, which adds nothing unless an
        // entry is pending.
        if (pageInfo != null && pageInfo.PageNo != null)
            reloadData();

        switch (locale) {
            case 0:
                pageSwapButton.setFont(this.swapButton_Font[0]);
                break;
            case 1:
                pageSwapButton.setFont(this.swapButton_Font[1]);
                break;
            case 2:
                pageSwapButton.setFont(this.swapButton_Font[2]);
                break;
        }

        pageSwapButton.setLocale(this.locale);
        transLog.setLocale(this.locale);
        orderQueue.setLocale(this.locale);
        validate();
    }

    /**
     * Colours the name and number with the focused header colours unless fixPage is set;
     * loadColorScheme also calls it with null, which works because the event is never read.
     */
    public void focusGained(FocusEvent focusEvent) {
        if (!fixPage) {
            if (locale == 0) {
                stockNameEng.setBackground(stockNameFocusedBg);
                stockNameEng.setForeground(stockNameFocusedFg);
            } else {
                stockNameEng.setBackground(stockNameFocusedBg);
                stockNameEng.setForeground(stockNameFocusedFg);
            }
            stockNumber.setBackground(stockNameFocusedBg);
            stockNumber.setForeground(stockNameFocusedFg);
            codeNamePanel.repaint();
            isfocused = true;
        }
    }

    public void setPrintMode(String printModeStr) {
        boolean printMode = false;
        orderQueue.setPrintMode(printMode);
        transLog.setPrintMode(printMode);
    }

    /**
     * Re-arms firstReceiveData so that the next packet focuses the box again, in slot 0.
     */
    public void requestInputFocus() {
        this.stockPageInputBox.requestFocus();
        this.firstReceiveData = true;
    }

    /**
     * Single mode uses 95 and workspace mode 84; the same id is used for requests, registration
     * and stop, so the mode must not change in between.
     */
    public int getAppId() {
        return isSingleMode ? 95 : 84;
    }

    public Object getObj() throws CloneNotSupportedException {
        return this.clone();
    }

    /**
     * Reapplies the last stored ratios.
     */
    public void rescale() {
        this.rescale(this.displayRatioX.doubleValue(), this.displayRatioY.doubleValue());
    }

    /**
     * Stores the ratios as given, then doubles them locally in single mode. Fonts use the smaller
     * ratio, so 1.5 by 1.2 gives 1.2, or 2.4 in single mode. The panel is hidden while fonts and
     * child sizes change, then shown again.
     */
    public void rescale(double displayRatioX, double displayRatioY) {
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;

        if (this.isSingleMode) {
            displayRatioX = displayRatioX * 2;
            displayRatioY = displayRatioY * 2;
        }

        double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
        this.setVisible(false);
        int currentLanguage = DataBridge.getLocale();
        // Font
        pageInputBoxFont = Theme.getFont("Common_pageInputBox", fontRatio);
        stockName_Font[0] = Theme.getFont("FourStockWarrantPower_StockName_EN", fontRatio);
        stockName_Font[1] = Theme.getFont("FourStockWarrantPower_StockName_TW", fontRatio);
        stockName_Font[2] = Theme.getFont("FourStockWarrantPower_StockName_CN", fontRatio);
        swapButton_Font[0] = Theme.getFont("FourStockWarrantPower_pageSwapButton_EN", fontRatio);
        swapButton_Font[1] = Theme.getFont("FourStockWarrantPower_pageSwapButton_TW", fontRatio);
        swapButton_Font[2] = Theme.getFont("FourStockWarrantPower_pageSwapButton_CN", fontRatio);


        stockPageInputBox.setFont(pageInputBoxFont);
        stockNumber.setFont(pageInputBoxFont);
        stockNameEng.setFont(stockName_Font[0], stockName_Font[1], stockName_Font[2]);


        ((StockSummaryPage1_4StockWarrantPower) stockSummaryPage1).rescale(displayRatioX, displayRatioY);
        ((StockSummaryPage2_4StockWarrantPower) stockSummaryPage2).rescale(displayRatioX, displayRatioY);

        if (currentLanguage == 0)
            pageSwapButton.setFont(swapButton_Font[0]);
        else if (currentLanguage == 1)
            pageSwapButton.setFont(swapButton_Font[1]);
        else
            pageSwapButton.setFont(swapButton_Font[2]);

        orderQueue.rescale(displayRatioX, displayRatioY);

        int width = new Double(25 * displayRatioX).intValue();
        int height = new Double(25 * displayRatioY).intValue();

        width = new Double(90 * displayRatioX).intValue();
        height = new Double(25 * displayRatioY).intValue();

        width = new Double(90 * displayRatioX).intValue();
        height = new Double(25 * displayRatioY).intValue();

        transLog.rescale(displayRatioX, displayRatioY);

        this.setVisible(true);
    }

    /**
     * Reads the theme colours, paints the containers and header in the app colours, keeps the
     * focused and unfocused header colours for the focus handlers and reapplies the current focus
     * state, then has each child load its own scheme. It touches every widget, so it must run
     * after init.
     */
    public void loadColorScheme() {
        Color appFg = Theme.getColor("Common_app_fg");
        Color appBg = Theme.getColor("Common_app_bg");
        Color objHeaderFg = Theme.getColor("Common_objHeader_fg1");
        Color objHeaderBg = Theme.getColor("Common_objHeader_bg1");
        stockNameFocusedFg = Theme.getColor("Common_objHeader_fg2");
        stockNameFocusedBg = Theme.getColor("Common_objHeader_bg2");
        stockNameLostFocusBg = appBg;
        stockNameLostFocusFg = appFg;

        this.getContentPane().setBackground(appBg);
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
        if (isfocused) {
            focusGained(null);
        } else {
            focusLost(null);
        }
        ((StockSummaryPage1_4StockWarrantPower) stockSummaryPage1).loadColorScheme();
        ((StockSummaryPage2_4StockWarrantPower) stockSummaryPage2).loadColorScheme();
        pageSwapButton.setBackground(objHeaderBg);
        pageSwapButton.setForeground(objHeaderFg);
        orderQueue.loadColorScheme();
        transLog.loadColorScheme();
    }

    /**
     * On mouse-over the name widget switches to its locale display and the layout shows the
     * description; otherwise both revert.
     */
    public void setLocaleDisplay(boolean isMouseOver) {
        if (isMouseOver) {
            stockNameEng.setLocaleDisplay(isMouseOver);
            layoutManager.setDescInvisible(false);
        } else {
            stockNameEng.setLocaleDisplay(isMouseOver);
            layoutManager.setDescInvisible(true);
        }
    }

    /**
     * Unlike focusGained, this runs whatever fixPage is; loadColorScheme also calls it with null.
     */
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

    public void mouseClicked(MouseEvent e) {
    }

    /**
     * The swap button toggles which summary page sits in leftInPanel: the hidden page is added and
     * shown, the visible one is removed and hidden, and page1IsVisible flips. Any press on a
     * listened widget then returns focus to the input box if it is enabled.
     */
    public void mousePressed(MouseEvent mouseEvent) {
        Object obj = mouseEvent.getSource();
        if (obj == pageSwapButton) {
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            if (page1IsVisible) {
                leftInPanel.add(stockSummaryPage2);
                stockSummaryPage2.setVisible(true);
                leftInPanel.remove(stockSummaryPage1);
                stockSummaryPage1.setVisible(false);
                leftInPanel.validate();
            } else {
                leftInPanel.add(stockSummaryPage1);
                stockSummaryPage1.setVisible(true);
                leftInPanel.remove(stockSummaryPage2);
                stockSummaryPage2.setVisible(false);
                leftInPanel.validate();
            }
            page1IsVisible = !page1IsVisible;
        }
        if (stockPageInputBox.isEnabled()) {
            this.stockPageInputBox.requestFocus();
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Returns the number the user typed, whereas getPageNo returns the RIC.
     */
    public String getCurrentPage() {
        return currentPageNo;
    }

    public String getAppletInfo() {
        return currentPageNo;
    }

    /**
     * Counterpart of the disabled branch in init: once the data source is ready, it shows
     * firstPageNo and enables the box.
     */
    public void dsReady(boolean ready) throws Exception {
        setPage(firstPageNo);
        stockPageInputBox.setEnabled(true);

    }

    public void setSingleMode(boolean singleMode) {
        this.isSingleMode = singleMode;
    }

    /**
     * Single mode reads the panel's own history, which extractInfo fills for each full record;
     * workspace mode reads the slot's last page from DataBridge, which is set when a record type
     * is accepted.
     */
    public String getLastPage() {
        return isSingleMode ? pageInputHistory.getLastValidPageNo() : DataBridge.getLastPage_4Stock(workspacePos);
    }

    public void setLastValidPageNo(String pageNo){
        pageInputHistory.setLastValidPageNo(pageNo);
    }
}
