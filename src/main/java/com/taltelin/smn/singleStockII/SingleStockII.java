/*
 * Shows one instrument's page: a code and name bar, a chart and an index panel on the left, and a
 * right column holding one of two panel sets (order queue, summary, transaction log), set 0 for
 * ordinary records and set 1 for warrant records. init picks the first page number, builds the
 * layout, registers with DataBridge as client for app id 38 and puts that number into the input
 * box. changePage reads the box, resets the shared pageInfo and sends a request that pairs the old
 * RIC with the new one. Packets reach extractInfo, which either applies single-field updates or,
 * for code 14, runs decodeMsgBodyAndLoadData, then parseFidDataFromByteArray, then reloadData. A
 * pending search-history entry, guarded by lockObj, is armed in changePage and committed only once
 * data for that same RIC is shown.
 */
package com.taltelin.smn.singleStockII;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.PageCellBlinkerThread;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.gui.lastPageManager.LastPageManager;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.common.layout.LayoutProfile;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.control.DetachableTab;
import com.taltelin.smn.singleStock.StockName;
import com.taltelin.smn.singleStockII.dataObjects.PageInfo;
import com.taltelin.smn.sitecontentcontrol.SiteContentControl;
import com.taltelin.smn.util.SMNDecode;
import com.taltelin.smn.util.SMNUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;
import java.util.StringTokenizer;

import javafx.application.Platform;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SingleStockII
    extends JApplet
    implements
        PageDisplay,
        IInfoClient,
        IBlinkPage,
        ISSCommon,
        MouseListener,
        PageInputBoxInterface,
        SiteContentControl.LastOpenedSingleStockListener {

  /**
   * Returned by getBlinkingPageID as this page's blinker id.
   */
  public static final String workspaceName = "SingleStockII_";

  /**
   * Last ratios passed to rescale(double, double), kept so the no-argument rescale can apply them
   * again; 1.0 means base size.
   */
  private Double displayRatioX = 1.0;
  private Double displayRatioY = 1.0;

  // Object data
  private boolean sendFirstRequest = false;
  /**
   * Page number as the user typed it, set by changePage only after the request is sent;
   * pageInfo.PageNo holds the RIC form of the same page.
   */
  protected String currentPageNo;
  /**
   * Page requested at start-up: either one handed over by DataBridge, a last-visited page, or "1";
   * always "" in snapshot mode by the end of init.
   */
  protected String firstPageNo;
  /**
   * RIC of the page being left, worked out in changePage and reused by stop to drop the
   * subscription.
   */
  protected String currentStockRic;
  /**
   * Single record filled by every parse path and read by all panels; init also publishes it as
   * DataBridge.singleStockPageInfo.
   */
  protected PageInfo pageInfo;
  /**
   * Static, so every instance shares it; 0 selects the English name label, any other value the
   * Chinese one.
   */
  private static int locale;
  public JPanel codeNamePanel;
  public JPanel codePanel;
  public PageInputBox pageInputBox;
  private DetachableTab detachableTab = null;
  /**
   * Set again by requestInputFocus; the first packet after that moves focus back to the input box.
   */
  private boolean firstReceiveData = true;
  public JLabel stockNumber;
  public StockName stockNameEng;
  public StockName stockNameChi;
  private long dataProcessTime;
  protected SMNDecode smn_Decoder = SMNDecode.getInstance();

  // objects in UI
  private SS_Idx_Panel IndexPanel;
  private JPanel chartPanel;
  private SS_ChartPanel chartWS;

  // Broker Queue Panel, Stk summary panel, Trans Log panel
  private SS_OrderQueuePanel[] BrokerQueuePanelArray = new SS_OrderQueuePanel[2];
  /**
   * The three panel arrays are indexed alike: slot 0 is the stock layout, slot 1 the warrant
   * layout, and isWarrantType picks the slot.
   */
  private SS_StkSummaryPanel[] StockSummaryPanelArray = new SS_StkSummaryPanel[2];
  private SS_TransLogPanel[] TransLogPanelArray = new SS_TransLogPanel[2];

  // Right panels    
  private JPanel rightPanel = new JPanel();

  /**
   * Holds the code/name bar (north), chart (center) and index panel (south).
   */
  private JPanel leftPanel = new JPanel();
  // index 0 for stk panel, 1 for warrant panel
  private JPanel[] RightPanelArray = new JPanel[2];
  
  /**
   * Record types this page accepts; a field 1 value outside this list sends the page elsewhere in
   * parseFidDataFromByteArray.
   */
  private static final String[] REC_TYPE = DataBridge.StockRelatedREC_TYPE;
  
  private static final int origin = 0;
  private static final int singleSpace = 1;
  
  //used to count width of panel and height
  private static final int pageInputBoxWidth = 90;
  /**
   * Base pixel sizes at ratio 1.0; rescale multiplies widths by the X ratio and heights by the Y
   * ratio, then truncates, e.g. 246 × 1.25 = 307.5 gives 307.
   */
  private static final int stockNumberWidth = 69;
  private static final int codeNamePanelHeight = 25;
  private static final int codeNamePanelWidth = 602;

  private static final int stockNameChiWidth = 365;
  private static final int stockNameEngWidth = 270;
  private static final int stockNameSSEngWidth = 300;
  private static final int stockNameSSChiWidth = 350;
  
  private static final int panelHeight = 603; 
  private static final int rightPanelWidth = 246;
  private static final int chartPanelHeight = 398;
  private static final int indexPanelHeight = 177;  
  private static final int brokerQueuePanelHeight = 203;
  private static final int stockSummaryStockPanelHeight = 149;
  private static final int stockSummaryWarrantPanelHeight = 220;
  private static final int transLogStockPanelHeight = 249;
  private static final int transLogWarrantPanelHeight = 178;
  
  
  /**
   * Search-history state, all read and written under lockObj: the pending flag and RIC are set by
   * changePage and cleared on commit or on a server error.
   */
  private boolean bPendingAddToSearchHistory = false;
  private boolean bTempDisableAddToSearchHistory = false;
  private String strPendingSearchHistoryRic = null;
  private Object lockObj = null;

  /**
   * Commits the pending entry only when its RIC equals pageInfo.PageNo, so data arriving for an
   * older page cannot record the newer one.
   */
  private void updateToRecentUserSearchHistory(PageInfo pageInfo) {
    String strCurrentPageNo = null;

    synchronized(lockObj) {
      if(strPendingSearchHistoryRic == null || !pageInfo.PageNo.equals(strPendingSearchHistoryRic))
        return;

      // Flag and RIC are cleared together inside the lock, so each armed entry is recorded at most
      // once.
      if(bPendingAddToSearchHistory) {
        strCurrentPageNo = currentPageNo;

        bPendingAddToSearchHistory = false;
        strPendingSearchHistoryRic = null;
      }
    }

    // The external call runs outside the lock and records the user-typed number, not the RIC.
    if(strCurrentPageNo != null)
      SiteContentControl.AddRecentStockSearchHistory(strCurrentPageNo);
  }

  @Override
  public void init() {

    // Must come first: the history methods and changePage synchronize on this object, which is
    // null until init runs.
    lockObj = new Object();


    bPendingAddToSearchHistory = false;
    bTempDisableAddToSearchHistory = false;

    strPendingSearchHistoryRic = null;

    pageInfo = new PageInfo();
    DataBridge.singleStockPageInfo = pageInfo;
    String warrantPower = null;
    // Only ever switches the warrant flag on; a missing or other value leaves it as it was.
    warrantPower = SMP.getConfig("jnlp.warrantPower");
    if (warrantPower != null && warrantPower.equals("1")) {
      DataBridge.warrantPower = true;
    }
    sendFirstRequest = false;

    // The handed-over page is read once and cleared, so a later init falls back to last-visited
    // pages.
    firstPageNo = DataBridge.getFirstPageNo();

    DataBridge.setFirstPageNo(null);
    // An explicit first page must be non-null, non-empty and not the text "null"; only then is
    // sendFirstRequest set.
    if (firstPageNo != null && firstPageNo.compareTo("") != 0 && !firstPageNo.equalsIgnoreCase("null")) {
      sendFirstRequest = true;
    } else {

      int appid = DataBridge.getCurrentAppID();
      // Falls back on the app that is currently open: apps 2, 5 and 24 reuse their own last page;
      // 7 and 25 do too, unless it is null or a key in indexWarrantSummary, in which case app 38's
      // last page is used. Any other app id leaves the value null.
      switch (appid) {
        case 2:
          firstPageNo = DataBridge.getLastPage(2);
          break;
        case 5:
          firstPageNo = DataBridge.getLastPage(5);
          break;
        case 7:
        case 25:
          firstPageNo = DataBridge.getLastPage(appid);
          if (firstPageNo == null || (DataBridge.indexWarrantSummary != null && DataBridge.indexWarrantSummary.get(firstPageNo) != null)) {
            firstPageNo = DataBridge.getLastPage(38);
          }
          break;
        case 24:
          firstPageNo = DataBridge.getLastPage(24);
          break;
      }
      // Second fallback is app 38's own last page; in snapshot mode the value is forced to ""
      // instead.
      if (firstPageNo == null || firstPageNo.compareTo("") == 0) {
        firstPageNo = DataBridge.getLastPage(38);
        if (DataBridge.snapshot) {
          firstPageNo = "";
        }
      }
      // Last fallback is page "1", e.g. app 2 with no last page and app 38 with none gives "1"
      // outside snapshot mode.
      if (firstPageNo == null || firstPageNo.compareTo("") == 0) {
        firstPageNo = "1";
        if (DataBridge.snapshot) {
          firstPageNo = "";
        }
      }
    }

    JPanel stockSummaryPanel =
        new JPanel();
    stockSummaryPanel.setLayout(new BorderLayout(2, 3));


    JPanel rightCenterPanel =
        new JPanel();
    rightCenterPanel.setLayout(new GridBagLayout());

    // codePanel sits west and splits evenly between the input box and the number label;
    // setEngStockNameVisible later fills the center with one name label.
    codeNamePanel = new JPanel();
    codeNamePanel.setLayout(new BorderLayout());
    codePanel = new JPanel();
    codePanel.setLayout(new GridLayout(1, 2));
    codeNamePanel.add(codePanel, BorderLayout.WEST);

    pageInputBox = new PageInputBox(this);

    codePanel.add(pageInputBox);
    // The label shows the number without the China page suffix.
    stockNumber = new JLabel(DataBridge.removeChinaStockPageNoSuffix(firstPageNo));
    codePanel.add(stockNumber);

    // Both name labels forward mouse events to this class, so releasing the mouse on a name puts
    // focus back in the input box.
    stockNameChi =
        new StockName(LayoutProfile.Font_SingleStockStockName_EN, LayoutProfile.Font_SingleStockStockName_TW, LayoutProfile.Font_SingleStockStockName_CN,
            stockNameChiWidth, codeNamePanelHeight, Color.black, SMNUtil.color_blue, null,
            (short) 2);
    stockNameChi.addMouseListener(this);
    stockNameEng =
        new StockName(LayoutProfile.Font_SingleStockStockName_EN, LayoutProfile.Font_SingleStockStockName_TW, LayoutProfile.Font_SingleStockStockName_CN,
            stockNameEngWidth, codeNamePanelHeight, Color.black, SMNUtil.color_blue, null,
            (short) 2);
    stockNameEng.addMouseListener(this);

    // Right panels
    
    locale = DataBridge.getLocale();
    
    // The chart area is fixed at 512×384 through equal minimum and maximum sizes.
    if (chartPanel == null) {
      chartPanel = new JPanel();
      chartPanel.setMinimumSize(new Dimension(512, 384));
      chartPanel.setMaximumSize(new Dimension(512, 384));
    }

    // The chart component is built and started only once, but asked for data on every init.
    if (chartWS == null) {
      chartWS = new SS_ChartPanel(this);
      chartWS.setPanel(chartPanel);
      chartWS.init();
      chartWS.start();
    } 
    chartWS.getData();

    IndexPanel = new SS_Idx_Panel(this);

    leftPanel.setLayout(new BorderLayout());
    leftPanel.add(codeNamePanel, BorderLayout.NORTH);
    leftPanel.add(chartPanel, BorderLayout.CENTER);
    leftPanel.add(IndexPanel, BorderLayout.SOUTH);
    
    IndexPanel.init();

    // One constraints object is reused for every add; GridBagLayout keeps its own copy on add, so
    // later changes do not affect panels already placed.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.weightx = 1;

    rightPanel.setLayout(new BorderLayout());
    rightPanel.setOpaque(true);
    
    for (int i = 0; i < PanelType.length; i++) {
      RightPanelArray[i] = new JPanel();
      RightPanelArray[i].setLayout(new GridBagLayout());
      RightPanelArray[i].setOpaque(true);

      BrokerQueuePanelArray[i] = new SS_OrderQueuePanel(i);
      StockSummaryPanelArray[i] = new SS_StkSummaryPanel(i);
      TransLogPanelArray[i] = new SS_TransLogPanel(i);
      
      TransLogPanelArray[i].init();
      switch (i) {
        case 0:
          gridBagConstraints.gridy = 0;
          // Weights share spare height: the stock set gives 0.82/2.42 ≈ 34% to the queue, ≈ 25% to
          // the summary and ≈ 41% to the log.
          gridBagConstraints.weighty = 0.82;
          // A 1-pixel bottom gap separates the queue and the summary; it is reset to 0 for the
          // log.
          gridBagConstraints.insets = new Insets(0, 0, 1, 0);
          RightPanelArray[i].add(BrokerQueuePanelArray[i], gridBagConstraints);
          
          gridBagConstraints.gridy = 1;
          gridBagConstraints.weighty = 0.6;
          RightPanelArray[i].add(StockSummaryPanelArray[i], gridBagConstraints);

          gridBagConstraints.gridy = 2;
          gridBagConstraints.weighty = 1;
          gridBagConstraints.insets = new Insets(0, 0, 0, 0);
          RightPanelArray[i].add(TransLogPanelArray[i], gridBagConstraints);
          
          RightPanelArray[i].setVisible(true);
          break;
          
        case 1:
          gridBagConstraints.gridy = 0;
          // The warrant set shares spare height as 0.923/2.723 ≈ 34%, ≈ 37% and ≈ 29%.
          gridBagConstraints.weighty = 0.923;
          gridBagConstraints.insets = new Insets(0, 0, 1, 0);
          RightPanelArray[i].add(BrokerQueuePanelArray[i], gridBagConstraints);
          
          gridBagConstraints.gridy = 1;
          gridBagConstraints.weighty = 1.0;
          RightPanelArray[i].add(StockSummaryPanelArray[i], gridBagConstraints);
          
          
          gridBagConstraints.gridy = 2;
          gridBagConstraints.weighty = 0.8;
          gridBagConstraints.insets = new Insets(0, 0, 0, 0);
          RightPanelArray[i].add(TransLogPanelArray[i], gridBagConstraints);
          
          RightPanelArray[i].setVisible(false);
          break;
      }
    }
    // Only the stock set goes into the column at first; setRightStkPanelVisible swaps in the
    // warrant set when needed.
    rightPanel.add(RightPanelArray[0], BorderLayout.CENTER);
    getContentPane().setLayout(new BorderLayout(2, 2));
    getContentPane().add(BorderLayout.CENTER, leftPanel);
    getContentPane().add(BorderLayout.EAST, rightPanel);

    pageInputBox.requestFocus();
    // validateTree is called while holding the AWT tree lock, as the Container API requires.
    synchronized (getTreeLock()) {
      validateTree();
    }

    // Normalized again because the explicit-page branch skipped the fallbacks; snapshot mode ends
    // with "" whatever was chosen.
    if (firstPageNo == null || firstPageNo.compareTo("") == 0) {
      firstPageNo = "1";
    }
    if (DataBridge.snapshot) {
      firstPageNo = "";
    }
    // Registering under app id 38 is what routes packets to extractInfo; stop removes the
    // registration.
    DataBridge.setInfoClient(this, 38);
    DataBridge.setMainPage();

    // When the data source is not ready yet, the box stays disabled until dsReady requests the
    // page and enables it again.
    if (DataBridge.checkDSReady()) {
      // In snapshot mode nothing is requested here unless an explicit first page was handed over.
      if (!DataBridge.snapshot || sendFirstRequest) {
        setPage(firstPageNo);
      }

      if (locale == 0) {
        stockNameEng.reloadData(pageInfo);
      } else {
        stockNameChi.reloadData(pageInfo);
      }

      updateToRecentUserSearchHistory(pageInfo);

      validate();
    } else {
      pageInputBox.setEnabled(false);
    }
    // The blinker key joins the class's simple name with the first page, e.g. SingleStockII[1].
    if (!DataBridge.snapshot) {
      PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
      if (cb != null) {
        cb.RegPage(
            this,
            ((Object) this).getClass().getSimpleName() + "["
                + firstPageNo + "]");
      }
    }

    SiteContentControl.setLastSingleStock(this);
  }

  @Override
  public void blinking() {
    long currentTime = System.currentTimeMillis();
  }

  @Override
  public String getBlinkingPageID() {
    return workspaceName;
  }

  public void rescale() {
    rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
  }

  public void setDetachableTab(DetachableTab detachableTab) {
    this.detachableTab = detachableTab;
  }


  /**
   * The font ratio is the smaller of the two, so text fits both axes: ratios 1.2 and 0.9 give
   * fonts at 0.9.
   */
  @Override
  public void rescale(double displayRatioX, double displayRatioY) {

    int width, height;
    
    double fontRatio;
    if (displayRatioX < displayRatioY)
      fontRatio = displayRatioX;
    else
      fontRatio = displayRatioY;
    this.displayRatioX = displayRatioX;
    this.displayRatioY = displayRatioY;

    // The applet is hidden while sizes change and shown again after validate.
    setVisible(false);

    Font pageInputBoxFont = Theme.getFont("Common_pageInputBox", fontRatio);
    Font productName_eng = Theme.getFont("Common_productName_EN", fontRatio);
    Font productName_tw = Theme.getFont("Common_productName_TW", fontRatio);
    Font productName_cn = Theme.getFont("Common_productName_CN", fontRatio);

    // The code/name bar takes the input box's base width, e.g. 90 × 1.5 = 135 pixels.
    width = new Double(pageInputBoxWidth * displayRatioX).intValue();
    height = new Double(codeNamePanelHeight * displayRatioY).intValue();
    codeNamePanel.setPreferredSize(new Dimension(width, height));
    pageInputBox.setFont(pageInputBoxFont);
    pageInputBox.setPreferredSize(width, height);
    stockNumber.setFont(pageInputBoxFont);
    stockNumber.setPreferredSize(new Dimension(width, height));

    stockNameChi.setFont(productName_eng, productName_tw, productName_cn);
    stockNameEng.setFont(productName_eng, productName_tw, productName_cn);
  
    width = new Double(rightPanelWidth * displayRatioX).intValue();
    height = new Double(panelHeight * displayRatioY).intValue();
    rightPanel.setPreferredSize(new Dimension(width, height));
    
    // Both panel sets are rescaled, including the hidden one, so a later swap shows correct sizes.
    for (int i = 0; i < PanelType.length; i++) {
      BrokerQueuePanelArray[i].rescale(displayRatioX, displayRatioY);
      StockSummaryPanelArray[i].rescale(displayRatioX, displayRatioY);
      TransLogPanelArray[i].rescale(displayRatioX, displayRatioY);
    }

    try {
      // Reapplies the language, which also reloads data; a failure is printed and the layout is
      // still validated.
      setLocale(DataBridge.getLocale());
    } catch (Exception e) {
      e.printStackTrace();
    } // rescale change language
    validate();
    setVisible(true);
  }

  public void loadColorScheme() {
    Color appBg = Theme.getColor("Common_app_bg");
    Color appFg = Theme.getColor("Common_app_fg");
    Color objBg = Theme.getColor("Common_obj_bg1");
    Color objFg = Theme.getColor("Common_obj_fg1");

    getContentPane().setBackground(appBg);

    // A 1-pixel right border divides the left side from the right column.
    leftPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1,
        Theme.getColor("Common_app_border")));

    codeNamePanel.setBackground(appBg);
    codePanel.setBackground(appBg);

    pageInputBox.setBackground(appBg);
    pageInputBox.setForeground(appFg);
    
    stockNumber.setBackground(appBg);
    stockNumber.setForeground(appFg);

    stockNameChi.setBackground(appBg);
    stockNameChi.setForeground(appFg);
    stockNameEng.setBackground(appBg);
    stockNameEng.setForeground(appFg);


    rightPanel.setBackground(objBg);
    
    // Colours go to both panel sets, so the hidden one matches when swapped in.
    for (int i = 0; i < PanelType.length; i++) {
      RightPanelArray[i].setBackground(appBg);
      BrokerQueuePanelArray[i].loadColorScheme();
      BrokerQueuePanelArray[i].setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
          Theme.getColor("Common_app_border")));
      
      StockSummaryPanelArray[i].loadColorScheme();
      StockSummaryPanelArray[i].setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
          Theme.getColor("Common_app_border")));
      
      TransLogPanelArray[i].loadColorScheme();
    }
  }

  /**
   * Swaps only when the other set is visible; adding at CENTER makes BorderLayout lay out the
   * newly added set in place of the old one.
   */
  protected void setRightStkPanelVisible(boolean bIsStkVisible) {
    if (bIsStkVisible == true) {
      if (RightPanelArray[1].isVisible() == true) {
        rightPanel.add(RightPanelArray[0], BorderLayout.CENTER);
        RightPanelArray[0].setVisible(true);
        RightPanelArray[1].setVisible(false);
      }
    } else {
      if (RightPanelArray[0].isVisible() == true) {
        rightPanel.add(RightPanelArray[1], BorderLayout.CENTER);
        RightPanelArray[1].setVisible(true);
        RightPanelArray[0].setVisible(false);
      }
    }
  }

  /**
   * The set is chosen from the current record type; the locale goes to all six panels, but only
   * the active set reloads.
   */
  protected void reloadData() {
    if (pageInfo != null) {
      int iPageType = 0;

      if (isWarrantType() == false) {
        setRightStkPanelVisible(true);
        iPageType = 0;
      } else {
        setRightStkPanelVisible(false);
        iPageType = 1;
      }

      for (int i = 0; i < 2; i++) {
        StockSummaryPanelArray[i].locale = DataBridge.getLocale();
        BrokerQueuePanelArray[i].locale = DataBridge.getLocale();
        TransLogPanelArray[i].locale = DataBridge.getLocale();
      }

      StockSummaryPanelArray[iPageType].reloadData(pageInfo);
      BrokerQueuePanelArray[iPageType].reloadData(pageInfo);
      TransLogPanelArray[iPageType].reloadData(pageInfo);

      // The label is refreshed from currentPageNo, the typed form, not from the RIC.
      if (pageInfo.PageNo != null) {
        stockNumber.setText(DataBridge.removeChinaStockPageNoSuffix(currentPageNo));
      }
      if (locale == 0) {
        stockNameEng.reloadData(pageInfo);
      } else {
        stockNameChi.reloadData(pageInfo);
      }

      // Showing data for the pending RIC is what commits the history entry.
      updateToRecentUserSearchHistory(pageInfo);
    }
  }

  /**
   * Description: Clone part of a byte array into a new byte array; returns null on failure
   */
  protected byte[] clonebyteArray(byte[] src, int startpos, int len) {
    // If the range passes the array's end the stream yields fewer bytes and the tail stays zero; a
    // negative len makes the array allocation throw, which gives null.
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
   * Description : stop page
   */
  public void stop() {

    // Page teardown: deregisters from the blinker and stops its thread when nothing else is
    // registered.
    SiteContentControl.resetLastSingleStock(this);

    PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
    if (cb != null) {
      cb.DeregCell(this);
      cb.StopThreadIfNoReg();
    }

    // For a non-blank RIC that does not start with '-', requests with a null new page are sent for
    // apps 38, 39 (the index panel's current RIC) and 40, following changePage's old/new pairing.
    if (currentStockRic != null && !currentStockRic.trim().isEmpty() && !currentStockRic.equals(0)
        && currentStockRic.charAt(0) != '-') {
      DataBridge.sendRequest(currentStockRic, null, 38);
      DataBridge.sendRequest(IndexPanel.rics[(IndexPanel.currentRIC)], null, 39);
      DataBridge.sendRequest(currentStockRic, null, 40);
    }

    // After this, DataBridge no longer routes packets to extractInfo.
    DataBridge.removeInfoClient(this, 38);
    if (chartWS != null) {
      chartWS.stopNow();
    }
  }

  /**
   * Description : change page
   */
  public void changePage() {

    try
    {
      if (DataBridge.snapshot)
        DataBridge.requestChart = false;

      // Outside snapshot mode only a changed number is requested; in snapshot mode the same number
      // is fetched again. Blank input or a leading '-' is ignored.
      String newPageNo = pageInputBox.getText();
      if ((DataBridge.snapshot || (newPageNo != null && !newPageNo.equals(currentPageNo)))
          && !newPageNo.equals(0) && !newPageNo.trim().isEmpty() && newPageNo.charAt(0) != '-') {

        // Reset before the new RIC is stored, so fields of the old page cannot mix with the new
        // one.
        pageInfo.reset();

        // The RIC form goes into pageInfo.PageNo, and every incoming packet is matched against it.
        pageInfo.PageNo = DataBridge.getStockRicnameFromPageNo(newPageNo);

        // The entry is armed unless the box is being reset after a server error, so that reset is
        // not recorded.
        synchronized (lockObj) {
          if (!bTempDisableAddToSearchHistory) {
            bPendingAddToSearchHistory = true;
            strPendingSearchHistoryRic = pageInfo.PageNo;
          }
        }
        // The old RIC must be taken from currentPageNo before that field is overwritten; the
        // request pairs old and new so one subscription replaces the other.
        currentStockRic = DataBridge.getStockRicnameFromPageNo(currentPageNo);

        if (currentStockRic != null && !currentStockRic.trim().isEmpty() && !currentStockRic.equals(0)
            && currentStockRic.charAt(0) != '-') {
          DataBridge.sendRequest(currentStockRic, pageInfo.PageNo,
                38);
        } else { // first load;or from other pages.
          // With no valid previous page, only the new page is requested.
          DataBridge.sendRequest(null, pageInfo.PageNo, 38);
        }

        currentPageNo = newPageNo;

        if (detachableTab !=null) {
          // The tab title is set on the JavaFX thread, padded with four spaces each side.
          Platform.runLater(() -> {
            writeLog("setText= "+newPageNo);
            detachableTab.setText("    " + newPageNo + "    ");
          });
        }        
        
        if (chartPanel != null) {
          writeLog("newPageNo>>>" + newPageNo);
          chartWS.changeCode(newPageNo + "");
        }
      }
    } catch (NumberFormatException ne) {
      // error input page number
      writeLog("Invalid Page : " + pageInputBox.getText());
    }
    if (DataBridge.debugMode) {
      writeLog("request processing time: " + (System.currentTimeMillis() - DataBridge.changePageTime));
    }
    pageInputBox.requestFocus();
  }

  /**
   * Returns the RIC form, which may be null after a redirect in parseFidDataFromByteArray.
   */
  public String getPageNo() {
    return pageInfo.PageNo;
  }

  public String[] getPageName() {
    // Names are ordered English, traditional Chinese, simplified Chinese.
    String[] name = { pageInfo.EN_NAME, pageInfo.CH_NAME, pageInfo.GB_NAME };
    return name;
  }

  /**
   * Only writes the box; the request itself is sent by changePage, which reads the box text.
   */
  public void setPage(String pageNo) {
    pageInputBox.setText(pageNo);
  }

  public void setInputBoxPage(String pageNo) {
    setPage(pageNo);
  }

  /**
   * Call back function, called by DataBridge when the data connection becomes ready.
   */
  public void dsReady(boolean ready) throws Exception {
    // If it is snapshot mode, just try to load data for the first time
    if (DataBridge.snapshot && !sendFirstRequest) {
      // Snapshot mode without an explicit first page requests nothing and only refreshes the name
      // and history from what pageInfo holds.
      if (locale == 0) {
        stockNameEng.reloadData(pageInfo);
      } else {
        stockNameChi.reloadData(pageInfo);
      }

      updateToRecentUserSearchHistory(pageInfo);

      validate();
    } else {
      setPage(firstPageNo);
    }
    // Undoes the disable done in init when the source was not ready.
    pageInputBox.setEnabled(true);
  }

  /**
   * Description : not used
   */
  public void mouseClicked(MouseEvent event) {
  };

  public void mousePressed(MouseEvent event) {
  };

  /**
   * Both name labels share this listener, so a click on a name gives the input box focus back.
   */
  public void mouseReleased(MouseEvent event) {
    if (pageInputBox.isEnabled())
      pageInputBox.requestFocus();
  }

  public void mouseEntered(MouseEvent event) {
  };

  public void mouseExited(MouseEvent event) {
  };

  public void requestInputFocus() {
    pageInputBox.requestFocus();
    // Lets the next packet refocus the box once more.
    firstReceiveData = true;
  }

  @Override
  public int getAppId() {
    // The same id is used to register, send requests and store the last page.
    return 38;
  }

  public boolean isWarrantType() {
    // Decided by the first character of REC_TYPE: '2' or '3' picks the warrant set; '1', any other
    // character, null or empty picks the stock set.
    char type = '0';
    if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
      type = pageInfo.REC_TYPE.charAt(0);
    }

    switch (type) {
      case '1':
        return false;
      case '2':
      case '3':
        return true;
      default:
        return false;
    }
  }

  /**
   * Description : Set English or Chinese Stock name visible
   */
  public void setEngStockNameVisible(boolean engStockName) {
    // The chosen label takes the bar's CENTER slot and the other is removed, so just one name
    // shows.
    if (engStockName) {
      codeNamePanel.add(stockNameEng, BorderLayout.CENTER);
      codeNamePanel.remove(stockNameChi);
    } else {
      codeNamePanel.add(stockNameChi, BorderLayout.CENTER);
      codeNamePanel.remove(stockNameEng);
    }
    validate();
  }

  @Override
  public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
    if (pageInputBox.isEnabled()) {
      if (firstReceiveData) {
        firstReceiveData = false;
        pageInputBox.requestFocus();
      }
    }

    dataProcessTime = System.currentTimeMillis();
    // Byte 0 is skipped; the message code is the text from byte 1 to the first ',', and the
    // payload starts after the next '='. E.g. bytes 1–2 "14" then ',' gives pos1 = 3 and code 14.
    int pos1 = 1;
    String sMsgType;
    String content = new String(contentbuffer, pos1 - 1, sPacketLen,
        DataBridge.encoding);
    for (; pos1 < sPacketLen; pos1++) {
      if (contentbuffer[pos1] == ',') {
        break;
      }
    }

    sMsgType = new String(contentbuffer, 1, pos1 - 1, "Big5");
    // Non-digit code text throws NumberFormatException, which leaves this method through its
    // throws clause.
    short iMsgCode = Short.parseShort(sMsgType, 10);
    for (; pos1 < sPacketLen; pos1++) {
      if (contentbuffer[pos1] == '=') {
        break;
      }
    }

    // The target panel set is chosen per packet from the record type pageInfo holds at that
    // moment.
    SS_OrderQueuePanel orderQueuePanel = isWarrantType() ? BrokerQueuePanelArray[1] : BrokerQueuePanelArray[0];
    SS_StkSummaryPanel stkSummaryPanel = isWarrantType() ? StockSummaryPanelArray[1] : StockSummaryPanelArray[0];
    SS_TransLogPanel transLogPanel = isWarrantType() ? TransLogPanelArray[1] : TransLogPanelArray[0];
 
    switch (iMsgCode) {
      case 2:
        // Payload is page, ',', a comma list of fids, then '{' values separated by char 31 '}';
        // the page must be non-empty and equal pageInfo.PageNo. Pairs are taken in order until
        // either list runs out, e.g. "P,10,11{a␟b}" sets fid 10 to a and fid 11 to b.
        if (pageInfo.PageNo != null) {

          content = new String(contentbuffer, pos1 + 1, sPacketLen - pos1
              - 1, DataBridge.encoding);

          int pageDelimiterIndex = content.indexOf(',');
          if (pageDelimiterIndex > 0
              && content.substring(0, pageDelimiterIndex).compareTo(
                  pageInfo.PageNo) == 0) {

            String fidList = content.substring(pageDelimiterIndex + 1,
                content.indexOf('{'));
            String valueList = content.substring(content.indexOf('{') + 1,
                content.indexOf('}'));
            StringTokenizer fidToken = new StringTokenizer(fidList, ",");

            StringTokenizer valueToken = new StringTokenizer(valueList,
                String.valueOf((char) 31));

            while (fidToken.hasMoreTokens() && valueToken.hasMoreTokens()) {
              int fid = Integer.parseInt(fidToken.nextToken());
              String value = valueToken.nextToken();

              // Every field goes to all three panels of the active set.
              pageInfo.setData(fid, value);
              stkSummaryPanel.updateData(fid);
              orderQueuePanel.updateData(fid);
              transLogPanel.updateData(fid);

            }
          }
        }
        break;
      case 3:
      case 27:
        // Payload is page, fid, value; the fid equal to DataBridge.tranLog10FID is skipped and
        // only the log panel reloads.
        if (pageInfo.PageNo != null) {
          content = new String(contentbuffer, pos1 + 1, sPacketLen - pos1
              - 1, DataBridge.encoding);

          StringTokenizer cToken = new StringTokenizer(content, ",");
          if (cToken.hasMoreTokens()) {
            if (cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
              int fid = Integer.parseInt(cToken.nextToken());
              
              if (fid != DataBridge.tranLog10FID) {
                String value = cToken.nextToken();
                
                // Values longer than 3 characters lose the first character and the last two, e.g.
                // "Qabcde" becomes "abc"; shorter ones are kept whole.
                if (value != null && value.length() > 3) {
                  value = value.substring(1, value.length() - 2);
                }
                pageInfo.setData(fid, value, true);
                transLogPanel.reloadData(pageInfo);
              }
            }
          }
        }
        break;

      case 4:
        // Same page/fid/value form as codes 3 and 27 with the same trimming, but only the queue
        // and summary panels are updated.
        if (pageInfo.PageNo != null) {
          content = new String(contentbuffer, pos1 + 1, sPacketLen - pos1
              - 1, DataBridge.encoding);
          StringTokenizer cToken = new StringTokenizer(content, ",");
          if (cToken.hasMoreTokens()) {
            if (cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {

              int fid = Integer.parseInt(cToken.nextToken());

              String value = cToken.nextToken();
              if (value != null && value.length() > 3) {
                value = value.substring(1, value.length() - 2);
              }
              pageInfo.setData(fid, value);
              orderQueuePanel.updateData(fid);
              stkSummaryPanel.updateData(fid);

            }
          }
        }
        break;
      case 9:
        if (pageInfo.PageNo != null) {
          content = new String(contentbuffer, pos1 + 1, sPacketLen - pos1
              - 1, DataBridge.encoding);
          StringTokenizer cToken = new StringTokenizer(content, ",");
          if (cToken.hasMoreTokens()) {
            if (cToken.nextToken().compareTo(pageInfo.PageNo) == 0) {
            }
          }
        }
        break;
      case 10:
        // Refreshes the name label and commits any pending history entry without a page check.
        if (locale == 0) {
          stockNameEng.reloadData(pageInfo);
        } else {
          stockNameChi.reloadData(pageInfo);
        }

        updateToRecentUserSearchHistory(pageInfo);

        validate();
        break;
      case 14:
        // Copies the bytes after '=' to the packet's end, e.g. sPacketLen 20 and pos1 5 give the
        // 14 bytes at indexes 6 to 19.
        byte[] msgBody = new byte[sPacketLen - pos1 - 1];
        for (int i = pos1 + 1; i < sPacketLen; i++) {
          msgBody[i - (pos1 + 1)] = contentbuffer[i];
        }
        decodeMsgBodyAndLoadData(msgBody);
        break;

      case 15:
        // Server error for the current page; unlike code 2, an empty page part before ',' is
        // accepted.
        if (pageInfo.PageNo != null) {
          content = new String(contentbuffer, pos1 + 1, sPacketLen - pos1
              - 1, DataBridge.encoding);

          int pageDelimiterIndex = content.indexOf(',');
          if (pageDelimiterIndex > -1) {
            if (content.substring(0, pageDelimiterIndex).compareTo(
                pageInfo.PageNo) == 0) {
              writeLog("Server return error: " + content);

              String lastPage = LastPageManager.getInstance().getAppLastPage(38);
              writeLog("extractInfo - lastPage : " + lastPage);

              // The stored last page is converted to the form a user types, so writing it into the
              // box requests it the normal way.
              String userInputLastPage = DataBridge.convertMarketPreSuffixToUserInputPreSuffix(lastPage);

              // On a server error for the current page, the pending history entry is dropped. The
              // temporary-disable flag is raised around the reset of the input box, and the box
              // goes back to the last page of app 38, all on the Swing thread: the box's document
              // is not to be locked from this stream thread.
              SwingUtilities.invokeLater(() -> {
                synchronized (lockObj) {
                  bPendingAddToSearchHistory = false;
                  bTempDisableAddToSearchHistory = true;

                  strPendingSearchHistoryRic = null;
                }// synchronized

                pageInputBox.setText(userInputLastPage);

                synchronized (lockObj) {
                  bTempDisableAddToSearchHistory = false;
                }// synchronized
              });

            }
          }

        }
        break;
    }
  }

  /**
   * <BR>
   * Description : Decode the message body of RIC data <BR>
   * Input 1 : msgBody : byte array (the message body of RIC data) <BR>
   */
  public synchronized void decodeMsgBodyAndLoadData(
      byte[] msgBody) {
    // Segments end at 0x1B bytes: the first must equal pageInfo.PageNo, otherwise the method
    // returns without reloading; each later segment is field data. If PageNo changes during
    // parsing, e.g. a redirect sets it null, the state turns -1 and later segments are not parsed.
    int startpos = 0;
    int iParseRicState = 0;
    String pageNo = "";

    try {
      byte[] SegmentArray;

      // Get Ric data, Decode to FID data
      while ((SegmentArray = smn_Decoder.SrhInbyteArray(msgBody,
          startpos, ((byte) 0x1B))) != null) {
        startpos += SegmentArray.length + 1;
        switch (iParseRicState) {
          case 0:
            pageNo = smn_Decoder.GetStringFromByteBuffer(SegmentArray);
            if (DataBridge.debugMode) {
              writeLog("page no : " + pageNo + "," + pageInfo.PageNo);
            }
            if ((pageInfo != null) && (pageInfo.PageNo != null)
                && (pageNo != null) && (pageNo.compareTo(pageInfo.PageNo)) == 0) {
              iParseRicState++;
            } else {
              return;
            }
            break;
          default:
            if ((pageInfo.PageNo != null)
                && (pageNo.compareTo(pageInfo.PageNo)) == 0) {
              parseFidDataFromByteArray(SegmentArray, pageNo);
            } else {
              iParseRicState = -1;
            }
        }
      }
     
      // Bytes after the last 0x1B form the final segment, parsed only if the page still matched.
      if (iParseRicState > 0) {
        SegmentArray = clonebyteArray(msgBody, startpos,
            msgBody.length - startpos);
        if ((pageInfo.PageNo != null)
            && (pageNo.compareTo(pageInfo.PageNo)) == 0
            && SegmentArray != null) {
          parseFidDataFromByteArray(SegmentArray, pageNo);
        }
      }

      // reload GUI data
      if ((pageInfo.PageNo != null)
          && (pageNo.compareTo(pageInfo.PageNo)) == 0) {
        if (DataBridge.debugMode) {
          dataProcessTime = System.currentTimeMillis() - dataProcessTime;
          dataProcessTime = System.currentTimeMillis();
          reloadData();
          dataProcessTime = System.currentTimeMillis() - dataProcessTime;
        } else {
          reloadData();
        }
        
        if(DataBridge.debugMode) {
          writeLog("Total page changing time = "
            + (System.currentTimeMillis() - DataBridge.changePageTime));
          writeLog("----------------------------------------------------");
        }
      }
      // Selects the box text and re-arms focus so the next code can be typed over it.
      if (pageInputBox.isEnabled()) {
        pageInputBox.selectAll();
        requestInputFocus();
      }
    } catch (Exception e) {
      // A failure is logged and pageInfo keeps the fields parsed so far.
      writeLog("Parse Ric data error");
      e.printStackTrace();
    }
  }

  private void parseFidDataFromByteArray(byte[] InFidArray,
      String pageno) {
    int startpos = 0;
    int iParseRicState = 0;
    try {
      byte[] SegmentArray;

      while ((SegmentArray = smn_Decoder.SrhInbyteArray(InFidArray, startpos, ((byte) 0x1C))) != null) {
        
        // Each segment before a 0x1C byte gives the fid, and the value is decoded from the rest of
        // the array after that separator.
        startpos += SegmentArray.length + 1;

        short sfid = smn_Decoder.BKQDecoder(SegmentArray, 0, SegmentArray.length);

        // Fid 1403 ends parsing; fids 1361, 1362, 1545 and 1546 are skipped.
        if (sfid == 1403) {
          break;
        }
        if (sfid == 1361 || sfid == 1362 || sfid == 1545 || sfid == 1546) {
          continue;
        }

        String fidValue;
        // Fid 423 is decoded as GB2312 unless DataBridge runs a single connection.
        if (sfid == 423) {
          if (DataBridge.isSingleConnection) {
            fidValue = new String(InFidArray, startpos,
                InFidArray.length - startpos, DataBridge.encoding);
          } else {
            fidValue = new String(InFidArray, startpos,
                InFidArray.length - startpos, "GB2312");
          }
        } else {
          fidValue = new String(InFidArray, startpos, InFidArray.length
              - startpos, DataBridge.encoding);
        }

        // These fids call setLocale, which also reloads the panels in the middle of parsing.
        if (sfid == 401 || sfid == 402 || sfid == 423) {
          setLocale(DataBridge.getLocale());
        }

        // Fid 1 holds the record type: a trailing newline is dropped, then the value is compared
        // with the accepted REC_TYPE list.
        if (sfid == 1) {
          // check redirect
          if (fidValue != null) {
            if (fidValue.length() > 0) {
              if (fidValue.charAt(fidValue.length() - 1) == '\n') {
                fidValue = fidValue.substring(0, fidValue.length() - 1);
              }
            }
          }
          boolean rightPage = false;
          for (int i = 0; i < REC_TYPE.length; i++) {
            if (fidValue.trim().compareTo(REC_TYPE[i]) == 0) {
              rightPage = true;
              break;
            }

          }

          // An accepted type is stored, and currentPageNo is recorded as app 38's last page in
          // both DataBridge and LastPageManager.
          if (rightPage) {
            pageInfo.setData(sfid, fidValue);
            DataBridge.setLastPage(38, currentPageNo);
            LastPageManager.getInstance().setAppLastPage(getAppId(),
                currentPageNo);
            continue;
          } else if (DataBridge.rtype != null
              && fidValue.trim().compareTo(DataBridge.rtype) == 0) {
            // A type equal to DataBridge.rtype sends the page back to app 38's last page through
            // the input box and stops parsing.
            String lastPage = DataBridge.getLastPage(38);
            setPage(DataBridge.trimSuffixFromPageNo(lastPage));
            return;
          } else {
            // Any other type is handed to DataBridge with the RIC, and PageNo is cleared so later
            // packets and the pending reload are ignored.
            DataBridge.setWorkSpaceByType(fidValue.trim(), pageInfo.PageNo);
            pageInfo.PageNo = null;
            return;
          }
        } else if (sfid == 1381) {
          pageInfo.setData(sfid, fidValue);
          continue;
        }
        pageInfo.setData(sfid, fidValue);
      }
    } catch (Exception e) {
      writeLog("Parse Fid data error");
      e.printStackTrace();
    }
  }

  @Override
  public void setLocale(int inLocale) throws Exception {

    // Updates the static locale, so every instance sees it.
    locale = inLocale;
    
    // Only the active set receives the locale here; reloadData below pushes it to both sets.
    SS_OrderQueuePanel orderQueuePanel = isWarrantType() ? BrokerQueuePanelArray[1] : BrokerQueuePanelArray[0];
    SS_StkSummaryPanel stkSummaryPanel = isWarrantType() ? StockSummaryPanelArray[1] : StockSummaryPanelArray[0];
    SS_TransLogPanel transLogPanel = isWarrantType() ? TransLogPanelArray[1] : TransLogPanelArray[0];

    stkSummaryPanel.setLocale(locale);
    transLogPanel.setLocale(locale);
    orderQueuePanel.setLocale(locale);
    
    IndexPanel.setLocale(locale);

    // Shows and reloads the matching name label, then reloads all panels.
    if (inLocale == 0) {
      setEngStockNameVisible(true);
      stockNameEng.setLocale(locale);
      stockNameEng.reloadData(pageInfo);
    } else {
      setEngStockNameVisible(false);
      stockNameChi.setLocale(locale);
      stockNameChi.reloadData(pageInfo);
    }

    reloadData();
    validate();
  }

  public String getAppletInfo() {
    // Returns the typed page number, null before the first change.
    return currentPageNo;
  }

  public String getCurrentPageNo() {
    return currentPageNo;
  }

  @Override
  public void changeToStockCode(String strStockCode) {
    // Writes the box without requesting; the repaint shows the new text.
    pageInputBox.setText(strStockCode);
    this.repaint();

  }

  protected static void writeLog(String slog) {
    // Adds time and thread name to the message, which is printed only in debug mode.
    slog = "[" + DataBridge.getFormattedTime() + "]" + "[" + Thread.currentThread().getName() + "\t]" +
                 "[SingleStockII] " + slog;
   if(DataBridge.debugMode) {
    System.out.println(slog);
   }
  }

}
