/*
 * Builds and refreshes an AWT order-book panel for one stock. It shows a name row with the short
 * code and stock name, bid and ask headers, the best bid and ask prices, optional strength bars,
 * and two columns of queue cells, bid on the left and ask on the right. The constructor stores its
 * flags, then loadSetting fills the sizes, fonts and colours that init reads to build the
 * components, so that order must hold. reloadData redraws everything from a PageInfo and keeps it,
 * and updateData later refreshes a single cell by field id from that same object; updateData does
 * nothing before the first reloadData. setLocale and setPrintMode restyle the name and header
 * labels, and spreadLevel maps price and queue cells to level codes.
 */
package com.taltelin.smn.qsm.orderQueue;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.LayoutProfile;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Hashtable;

/**
 * The panel uses BorderLayout: a GridBagLayout stack of name, headers, prices and optional
 * strength rows goes NORTH, and the side-by-side queue columns fill CENTER.
 */
public class QOrderQueue extends Panel {
  // Component
  public int queueSize;
  /**
   * Pixel heights here are set by loadSetting and passed by value to the CellLabel and strength
   * constructors in init, so changing them after init does not resize components already built.
   */
  public int headerHeight;
  public int bidAskHeight;
  public int bidAskStrengthHeight;
  public int buySellStrengthHeight;
  public int queueRowHeight;
  private double bidAlertValue = 0f;
  private double askAlertValue = 0f;

  // Default setting of BidHeader
  public String BidHeader_EN;
  public String BidHeader_TW;
  public String BidHeader_CN;

  // Bid alert header
  public String BidAlertHeader_EN;
  public String BidAlertHeader_TW;
  public String BidAlertHeader_CN;

  // Default setting of Name label
  private static Font NameFont[] = {
      SMNUtil.getFont("Arial", Font.BOLD, 13),
      SMNUtil.getFont("MingLiU", Font.BOLD, 14),
      SMNUtil.getFont("MS Song", Font.BOLD, 14)};

  // BidHeader
  public Font BidHeaderFont_EN;
  public Font BidHeaderFont_TW;
  public Font BidHeaderFont_CN;
  public Color BidHeaderBg;
  public Color BidHeaderFg;
  public Color BidBg;
  public Color BidFg;

  public Color BidUpBg;
  public Color BidUpFg;
  public Color BidUpBorder;

  public Color BidDownBg;
  public Color BidDownFg;
  public Color BidDownBorder;
  public Font BidFont;

  // Bid Queue
  public Color BidQBg;
  public Color BidQFg;
  public Color BidQUpdateFg; // Updated value
  public Font BidQFont;

  // Bid Describe
  public Color BidToolTipBg;
  public Color BidToolTipFg;
  public Color BidToolTipBorderColor;
  public Font BidToolTipFont;

  // AskHeader
  public String AskHeader_EN;
  public String AskHeader_TW;
  public String AskHeader_CN;
  // Ask alert header
  public String AskAlertHeader_EN;
  public String AskAlertHeader_TW;
  public String AskAlertHeader_CN;

  public Font AskHeaderFont_EN;
  public Font AskHeaderFont_TW;
  public Font AskHeaderFont_CN;
  public Color AskHeaderBg;
  public Color AskHeaderFg;
  public Color AskBg;
  public Color AskFg;

  public Color AskUpBg;
  public Color AskUpFg;
  public Color AskUpBorder;

  public Color AskDownBg;
  public Color AskDownFg;
  public Color AskDownBorder;
  public Font AskFont;

  // Ask Queue
  public Color AskQBg;
  public Color AskQFg;
  public Color AskQUpdateFg; // Updated value
  public Font AskQFont;

  // Ask Describe
  public Color AskToolTipBg;
  public Color AskToolTipFg;

  public Color AskToolTipBorderColor;
  public Font AskToolTipFont;

  // Strength Label
  public Font strengthTextFont;
  public Color strengthBgColor;
  public Color strengthBidBgColor;
  public Color strengthBidFgColor;
  public Color strengthAskBgColor;
  public Color strengthAskFgColor;
  public Color percentageLineColor;

  // 15 tick strength label
  public Color buySellStrengthBidColor;
  public Color buySellStrengthAskColor;
  public Color buySellStrengthNormalColor;
  public Color buySellStrengthBgColor;

  // Component
  // Bid Queue panel
  protected Panel bidQPanel;
  // Ask Queue panel
  protected Panel askQPanel;

  /**
   * Header and best-price cells; bidLabel and askLabel also get up and down colour schemes in
   * init, while the headers are restyled later by setHeader and setPrintMode.
   */
  protected CellLabel bidHeader;
  protected CellLabel askHeader;
  protected CellLabel bidLabel;
  protected CellLabel askLabel;

  protected CellLabel nameHeader;
  protected CellLabel ricHeader;

  /**
   * Page last given to reloadData; updateData and setName read from it, and it stays null until
   * the first reload.
   */
  protected PageInfo pageInfo;
  /**
   * Index 0, 1 or 2, read as English, TW and CN by setHeader; setName indexes the three-entry
   * NameFont array with it, so any other value throws there.
   */
  protected int locale;

  /**
   * This bar and the two buy/sell bars below are created in init only when the matching
   * constructor flag is set, and stay null otherwise.
   */
  protected BidAskStrength bidAskStrength;
  // 1306 (15 tick strength)
  protected BuySellStrength buySellStrength15Tick;
  // 1302
  protected BuySellStrength buySellStrength;
  /**
   * Set only by the constructor; init reads these to decide whether the price cells get level
   * codes and whether the strength rows are built.
   */
  protected boolean priceCapture;
  protected boolean showBidAskStrength;
  protected boolean showBuySellStrength;

  // Spread level of each cell label: B00..B09 bid queue, A10..A19 ask queue, B10 / A00 bid / ask price
  protected Hashtable spreadLevel;
  /**
   * Container panels built in init and not touched by any other method.
   */
  private Panel bidAskPanel;
  private Panel namePanel;
  private Panel headerPanel;
  private Panel QPanel;
  private Panel valuePanel;

  // Constant
  private final static int origin = 0;
  private final static int singleSpace = 1;
  /**
   * Name row geometry for the null layout in init: the RIC cell sits at x 1 with width ricWidth,
   * ending at 44, and the name cell starts at x 46, leaving a two-pixel gap.
   */
  private final static int namePanelWidth = 170;
  private final static int namePanelHeight = 20;
  private final static int ricWidth = 43; // width of the embedded RIC name
  private final static int nameWidth = 160;

  /**
   * Construct for With Price Capture
   */
  public QOrderQueue(boolean capture, int in_id, int locale) {
    // Delegates with both strength rows turned off.
    this(capture, false, false, in_id, locale);
  }

  public void setAskAlertValue(double value) {
    askAlertValue = value;
    setHeader();
  }

  public void setBidAlertValue(double value) {
    bidAlertValue = value;
    setHeader();
  }

  /**
   * Construct for normally 10 Queue Size
   */
  public QOrderQueue(boolean capture, boolean bidAskStrength, boolean buySellStrength,
                     int in_id, int locale) {
    // Flags must be stored before loadSetting and init run, since init reads them to choose which
    // rows and level codes to build.
    this.locale = locale;
    priceCapture = capture;
    showBidAskStrength = bidAskStrength;
    showBuySellStrength = buySellStrength;

    loadSetting();
    init();

  }

  /**
   * Resets every size, font, string and colour to its default. init reads all of these, so calling
   * this after init only affects later restyling: setHeader re-reads the header strings and fonts,
   * and setPrintMode(false) re-reads the header colours.
   */
  public void loadSetting() {
    // Component
    queueSize = 10;
    headerHeight = 20;
    // warrantPower selects a more compact set of heights for the price row and strength bars: 20,
    // 16 and 8 pixels instead of 25, 20 and 10.
    if (DataBridge.warrantPower) {
      bidAskHeight = 20;
      bidAskStrengthHeight = 16;
      buySellStrengthHeight = 8;
    } else {
      bidAskHeight = 25;
      bidAskStrengthHeight = 20;
      buySellStrengthHeight = 10;
    }
    queueRowHeight = 10;

    // Default setting of BidHeader
    BidHeader_EN = "BID";
    BidHeader_TW = "買入";
    BidHeader_CN = "买入";

    BidAlertHeader_EN = "BID: ";
    BidAlertHeader_TW = "買入: ";
    BidAlertHeader_CN = "买入: ";

    // BidHeader
    BidHeaderFont_EN = SMNUtil.getFont("Arial", Font.BOLD, 15);
    BidHeaderFont_TW = SMNUtil.getFont("MingLiU", Font.PLAIN, 12);
    BidHeaderFont_CN = SMNUtil.getFont("MS Song", Font.PLAIN, 12);
    BidHeaderBg = new Color(0, 51, 153);
    BidHeaderFg = LayoutProfile.QOrderQueueBidHeaderFGColor;
    BidBg = SMNUtil.color_white;
    BidFg = new Color(0, 51, 153);

    BidUpBg = SMNUtil.color_lightgreen;
    BidUpFg = SMNUtil.color_green;
    BidUpBorder = SMNUtil.color_green;

    BidDownBg = SMNUtil.color_lightred;
    BidDownFg = SMNUtil.color_red;
    BidDownBorder = SMNUtil.color_red;

    BidFont = SMNUtil.getFont("Arial", Font.BOLD, 18);
    // Bid Queue
    BidQBg = new Color(224, 243, 255);
    BidQFg = Color.black;
    BidQUpdateFg = SMNUtil.color_red; // Updated value
    BidQFont = SMNUtil.getFont("Arial", Font.PLAIN, 12);

    // Bid Describe
    BidToolTipBg = SMNUtil.color_lightyellow;
    BidToolTipFg = SMNUtil.color_black;
    BidToolTipBorderColor = SMNUtil.color_black;
    BidToolTipFont = LayoutProfile.Font_OrderQueue_ToolTip;

    // AskHeader
    AskHeader_EN = "ASK";
    AskHeader_TW = "賣出";
    AskHeader_CN = "卖出";

    AskAlertHeader_EN = "ASK: ";
    AskAlertHeader_TW = "賣出: ";
    AskAlertHeader_CN = "卖出: ";

    // AskHeader
    AskHeaderFont_EN = SMNUtil.getFont("Arial", Font.BOLD, 15);
    AskHeaderFont_TW = SMNUtil.getFont("MingLiU", Font.PLAIN, 12);
    AskHeaderFont_CN = SMNUtil.getFont("MS Song", Font.PLAIN, 12);
    AskHeaderBg = new Color(255, 0, 0);
    AskHeaderFg = LayoutProfile.QOrderQueueAskHeaderFGColor;
    AskBg = SMNUtil.color_white;
    AskFg = new Color(255, 0, 0);

    AskUpBg = SMNUtil.color_lightgreen;
    AskUpFg = SMNUtil.color_red;
    AskUpBorder = SMNUtil.color_green;

    AskDownBg = SMNUtil.color_lightred;
    AskDownFg = SMNUtil.color_red;
    AskDownBorder = SMNUtil.color_red;

    AskFont = SMNUtil.getFont("Arial", Font.BOLD, 18);

    // Ask Queue
    AskQBg = new Color(247, 245, 219);
    AskQFg = Color.black;
    AskQUpdateFg = SMNUtil.color_red; // Updated value
    AskQFont = SMNUtil.getFont("Arial", Font.PLAIN, 12);

    // Ask Describe
    AskToolTipBg = SMNUtil.color_lightyellow;
    AskToolTipFg = SMNUtil.color_black;
    AskToolTipBorderColor = SMNUtil.color_black;
    AskToolTipFont = LayoutProfile.Font_OrderQueue_ToolTip;

    strengthTextFont = LayoutProfile.Font_OrderQueue_BidAskStrength;

    strengthBgColor = SMNUtil.color_white;
    strengthBidBgColor = new Color(146 + 50, 157 + 50, 186 + 50);
    strengthBidFgColor = SMNUtil.color_darkblue;

    strengthAskBgColor = SMNUtil.color_lightred;
    strengthAskFgColor = SMNUtil.color_darkred;

    percentageLineColor = Color.white;

    // 15 tick strength label
    buySellStrengthBidColor = new Color(146 + 50, 157 + 50, 186 + 50);
    buySellStrengthAskColor = SMNUtil.color_lightred;
    buySellStrengthNormalColor = new Color(215 + 30, 190 + 40, 88 + 79);
    buySellStrengthBgColor = Color.white;

  }

  public CellLabel getBidHeader() {
    return bidHeader;
  }

  public CellLabel getAskHeader() {
    return askHeader;
  }

  /**
   * Reads every field loadSetting filled, so it must follow loadSetting; it builds the component
   * tree once and adds it to this panel.
   */
  public void init() {
    // Store all column
    spreadLevel = new Hashtable();
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    // The same constraints object is reused for each row, with gridy set to 1 through 4 as the
    // rows are added.
    gridBagConstraints.fill = GridBagConstraints.BOTH;

    // OrderQueue ( Panel )
    bidAskPanel = new Panel();
    bidAskPanel.setLayout(new GridBagLayout());

    // Name Label ( Label )
    namePanel = new Panel();
    // Null layout, so the RIC and name labels keep the absolute bounds set below and do not resize
    // with the panel.
    namePanel.setLayout(null);
    namePanel.setBackground(LayoutProfile.QOrderQueueStockNameBg);
    namePanel.setBounds(origin, origin, namePanelWidth, namePanelHeight);

    // embedded RIC name
    ricHeader = new CellLabel(BidHeaderFont_EN, 20, headerHeight,
                              BidHeaderFg, BidHeaderBg, BidHeaderBg);
    ricHeader.setForeground(BidHeaderFg);
    ricHeader.setFont(BidHeaderFont_EN);
    ricHeader.setBackground(LayoutProfile.QOrderQueueStockNameBg);
    ricHeader.setAlignment((short) 0);
    ricHeader.setBounds(singleSpace, 0, ricWidth, namePanelHeight);

    // stock name beside the RIC name
    nameHeader = new CellLabel(NameFont[locale], 20, headerHeight,
                               BidHeaderFg, BidHeaderBg, BidHeaderBg);
    nameHeader.setFont(NameFont[locale]);
    nameHeader.setForeground(BidHeaderFg);
    nameHeader.setBackground(LayoutProfile.QOrderQueueStockNameBg);
    nameHeader.setAlignment((short) 2);
    nameHeader.setBounds(46, 0,
                         nameWidth, namePanelHeight);
    namePanel.add(nameHeader);
    namePanel.add(ricHeader);

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;
    namePanel.validate();
    bidAskPanel.add(namePanel);

    // BID ASK Header ( Panel )
    headerPanel = new Panel();
    // One row of two equal cells, with the bid header on the left and the ask header on the right,
    // matching the queue columns below.
    headerPanel.setLayout(new GridLayout(1, 2, 0, 0));
    // Bid Header
    bidHeader = new CellLabel(BidHeaderFont_EN, 20, headerHeight,
                              BidHeaderFg, BidHeaderBg, Color.white);
    bidHeader.setBorder(true);
    headerPanel.add(bidHeader);
    // Ask Header
    askHeader = new CellLabel(AskHeaderFont_EN, 20, headerHeight,
                              AskHeaderFg, AskHeaderBg, Color.white);
    askHeader.setBorder(true);
    askHeader.validate();
    headerPanel.add(askHeader);

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;
    headerPanel.validate();
    bidAskPanel.add(headerPanel, gridBagConstraints);

    // Bid Ask Value ( Panel )
    valuePanel = new Panel();
    valuePanel.setLayout(new GridLayout(1, 2, 0, 0));
    // Bid Value
    bidLabel = new CellLabel(BidFont, 20, bidAskHeight,
                             LayoutProfile.QOrderQueueBidHeaderBGColor,
                             Color.white, null);
    bidLabel.setBorder(true);
    bidLabel.setValueUpColorScheme(BidUpFg, BidUpBg, BidUpBorder);
    bidLabel.setValueDownColorScheme(BidDownFg, BidDownBg, BidDownBorder);
    bidLabel.validate();
    valuePanel.add(bidLabel);
    // Without price capture these two cells get no spreadLevel entry, so only the queue cells
    // carry a level code.
    if (priceCapture) {
      spreadLevel.put(bidLabel, "B10");
    }

    // Ask Value
    askLabel = new CellLabel(AskFont, 20, bidAskHeight,
                             LayoutProfile.QOrderQueueAskHeaderBGColor,
                             Color.white, null);
    askLabel.setBorder(true);
    askLabel.setValueUpColorScheme(AskUpFg, AskUpBg, AskUpBorder);
    askLabel.setValueDownColorScheme(AskDownFg, AskDownBg, AskDownBorder);
    askLabel.validate();
    valuePanel.add(askLabel);
    if (priceCapture) {
      spreadLevel.put(askLabel, "A00");
    }

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.weighty = 1;

    valuePanel.validate();

    bidAskPanel.add(valuePanel, gridBagConstraints);

    // Bid Ask Strength
    if (showBidAskStrength) {
      bidAskStrength = new BidAskStrength(80, bidAskStrengthHeight, strengthTextFont,
                                          strengthBgColor, strengthBidBgColor,
                                          strengthBidFgColor,
                                          strengthAskBgColor,
                                          strengthAskFgColor,
                                          percentageLineColor);
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.weightx = 1;
      gridBagConstraints.weighty = 1;
      gridBagConstraints.insets = new Insets(0, 0, 0, 0);

      bidAskPanel.add(bidAskStrength, gridBagConstraints);
    }

    // Buy Sell Strength
    if (showBuySellStrength) {
      Panel bsStrengthPanel = new Panel();
      // Two stacked bars with a one-pixel gap, the 1306 bar added first so it sits above the 1302
      // bar; each is constructed with buySellStrengthHeight.
      bsStrengthPanel.setLayout(new GridLayout(2, 1, 1, 1));
      buySellStrength15Tick = new BuySellStrength(1306, 80, buySellStrengthHeight,
                                                  buySellStrengthBgColor,
                                                  buySellStrengthBidColor,
                                                  buySellStrengthAskColor,
                                                  buySellStrengthNormalColor);
      bsStrengthPanel.add(buySellStrength15Tick);
      buySellStrength = new BuySellStrength(1302, 80, buySellStrengthHeight,
                                            buySellStrengthBgColor,
                                            buySellStrengthBidColor,
                                            buySellStrengthAskColor,
                                            buySellStrengthNormalColor);
      bsStrengthPanel.add(buySellStrength);
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.weightx = 1;
      gridBagConstraints.weighty = 1;
      gridBagConstraints.insets = new Insets(1, 0, 1, 0);

      bidAskPanel.add(bsStrengthPanel, gridBagConstraints);
    }

    // Bid Ask Queue
    QPanel = new Panel();
    QPanel.setLayout(new GridLayout(1, 2, 0, 0));
    // Bid Queue
    bidQPanel = new Panel();
    // Ask Queue
    askQPanel = new Panel();

    // queueSize rows in one column, so component index i in each panel is level i. reloadData and
    // updateData depend on this order when they index getComponents().
    bidQPanel.setLayout(new GridLayout(queueSize, 1, 0, 0));
    askQPanel.setLayout(new GridLayout(queueSize, 1, 0, 0));

    bidQPanel.setBackground(BidQBg);
    askQPanel.setBackground(AskQBg);
    // Each pass adds one bid cell and one ask cell, so the two columns always hold the same number
    // of rows.
    for (int i = 0; i < queueSize; i++) {
      Color askDataBg = new Color(247, 245, 219);
      Color bidDataBg = new Color(224, 243, 255);

      CellLabel cellLabel;

      cellLabel = new CellLabel(BidQFont, 20, queueRowHeight,
                                BidQFg, bidDataBg, Color.white, (short) 0);
      cellLabel.setBorder(true);
      cellLabel.setUpForeground(BidQUpdateFg);
      // Row i gets the code "B0" + i just below, so i = 3 is B03; its ask partner gets "A1" + i,
      // which is A13.
      bidQPanel.add(cellLabel);
      // Record the spread level of the cell
      spreadLevel.put(cellLabel, "B0" + i);
      cellLabel.enableToolTip(true);
      cellLabel.setToolTipScheme(BidToolTipFg, BidToolTipBg, BidToolTipBorderColor,
                                 BidToolTipFont);

      cellLabel = new CellLabel(AskQFont, 20, queueRowHeight,
                                AskQFg, askDataBg, Color.white, (short) 0);
      cellLabel.setBorder(true);
      cellLabel.setUpForeground(AskQUpdateFg);
      askQPanel.add(cellLabel);
      // Record the spread level of the cell
      spreadLevel.put(cellLabel, "A1" + i);
      cellLabel.enableToolTip(true);
      cellLabel.setToolTipScheme(AskToolTipFg, AskToolTipBg, AskToolTipBorderColor,
                                 AskToolTipFont);
      cellLabel.enableToolTip(true);
    }

    bidQPanel.validate();
    askQPanel.validate();
    QPanel.add(bidQPanel);
    QPanel.add(askQPanel);

    // OrderQueue
    this.setLayout(new BorderLayout());

    // Children are validated before being added to this panel so their layouts are computed first.
    bidAskPanel.validate();
    QPanel.validate();

    // NORTH keeps the header stack at its preferred height while CENTER gives the queue columns
    // the remaining space.
    this.add(bidAskPanel, BorderLayout.NORTH);
    this.add(QPanel, BorderLayout.CENTER);
    this.validate();
    // Overwrites the constructor's locale, so the headers and later NameFont lookups start in
    // English until setLocale is called. The name label already got NameFont for the constructor
    // locale earlier in init.
    locale = 0;
    this.setHeader();
  }

  /**
   * Replaces the stored page and redraws both prices, the name row and all queueSize rows.
   * Synchronized on this panel, so two reloads cannot interleave. newPage must be non-null and its
   * four level arrays must hold at least queueSize entries, or it throws.
   */
  public synchronized void reloadData(PageInfo newPage) {
    pageInfo = newPage;
    Component[] bidQLabels = bidQPanel.getComponents();
    Component[] askQLabels = askQPanel.getComponents();

    // setValue is used for this full redraw; updateData uses updateValue and changeValue for
    // single-field ticks.
    bidLabel.setValue(Formatter.formatPrice(pageInfo.BID));
    askLabel.setValue(Formatter.formatPrice(pageInfo.ASK));

    // setName must run after pageInfo is assigned above, since it reads PageNo and the names from
    // it.
    this.setName();

    // Each row reads as the volume followed by the queue count in brackets. The count goes through
    // Formatter.packSpaceAtFront with width 3 and a space filler. A missing count becomes three
    // spaces and a missing volume becomes one space.
    for (int i = 0; i < queueSize; i++) {
      StringBuffer s = new StringBuffer();
      if (pageInfo.BIDVolume[i] != null) {
        s.append(pageInfo.BIDVolume[i]);
      } else {
        s.append(" ");
      }
      s.append("(");
      if (pageInfo.BIDQueueSize[i] != null) {
        s.append(Formatter.packSpaceAtFront(pageInfo.BIDQueueSize[i], 3, ' '));
      } else {
        s.append("   ");
      }
      s.append(")");
      ( (CellLabel) bidQLabels[i]).setValue(s.toString());

      s = new StringBuffer();
      if (pageInfo.ASKVolume[i] != null) {
        s.append(pageInfo.ASKVolume[i]);
      } else {
        s.append(" ");
      }
      s.append("(");
      if (pageInfo.ASKQueueSize[i] != null) {
        s.append(Formatter.packSpaceAtFront(pageInfo.ASKQueueSize[i], 3, ' '));
      } else {
        s.append("   ");
      }
      s.append(")");
      ( (CellLabel) askQLabels[i]).setValue(s.toString());
    }
  }

  /**
   * Refreshes only the cell for one field id, reading its value from the stored pageInfo, so the
   * caller must write the new value into that PageInfo first. Nothing happens before reloadData or
   * while EN_NAME is null, and ids not listed fall to the empty default.
   */
  public void updateData(int fid) {
    if (pageInfo != null) {
      if (pageInfo.EN_NAME != null) {
        Component[] bidQLabels = bidQPanel.getComponents();
        Component[] askQLabels = askQPanel.getComponents();

        switch (fid) {
          case 309: // bidLabel
            bidLabel.updateValue(Formatter.formatPrice(pageInfo.BID));
            break;

          case 310: // askLabel
            askLabel.updateValue(Formatter.formatPrice(pageInfo.ASK));
            break;

          //***************Bid Queue ************

          // bid queue levels 1 - 5
          case 1371:
          // Ids 1371 to 1375 map to bid rows 0 to 4; for example, 1373 - 1371 = 2 updates the
          // third bid cell.
          case 1372:
          case 1373:
          case 1374:
          case 1375:
          {
            StringBuffer s = new StringBuffer();
            int updateIndex = fid - 1371;
            // Unlike reloadData, a null volume appends nothing here, so the text starts at the
            // bracket.
            if (pageInfo.BIDVolume[updateIndex] != null) {
              s.append(pageInfo.BIDVolume[updateIndex]);
            }
            s.append("(");
            if (pageInfo.BIDQueueSize[updateIndex] != null) {
              s.append(Formatter.packSpaceAtFront(pageInfo.BIDQueueSize[updateIndex], 3, ' '));
            } else {
              s.append("   ");
            }
            s.append(")");
            ( (CellLabel) bidQLabels[updateIndex]).changeValue(s.toString());
            break;
          }

          //***************Ask Queue ************
          // ask queue levels 1 - 5
          case 1376:
          // Ids 1376 to 1380 map to ask rows 0 to 4; for example, 1380 - 1376 = 4 updates the
          // fifth ask cell.
          case 1377:
          case 1378:
          case 1379:
          case 1380:
          {

            StringBuffer s = new StringBuffer();
            int updateIndex = fid - 1376;
            if (pageInfo.ASKVolume[updateIndex] != null) {
              s.append(pageInfo.ASKVolume[updateIndex]);
            }
            s.append("(");
            if (pageInfo.ASKQueueSize[updateIndex] != null) {
              s.append(Formatter.packSpaceAtFront(pageInfo.ASKQueueSize[updateIndex], 3, ' '));
            } else {
              s.append("   ");
            }
            s.append(")");
            ( (CellLabel) askQLabels[updateIndex]).changeValue(s.toString());
            break;
          }

          // bid queue levels 6 - 10
          case 2610:
          // Ids 2610 to 2614 cover bid rows 5 to 9; for example, 2614 - 2605 = 9 updates the last
          // bid cell.
          case 2611:
          case 2612:
          case 2613:
          case 2614:
          {

            StringBuffer s2 = new StringBuffer();
            int updateIndex2 = fid - 2605; // 2610-2605=5
            if (pageInfo.BIDVolume[updateIndex2] != null) {
              s2.append(pageInfo.BIDVolume[updateIndex2]);
            }
            s2.append("(");
            if (pageInfo.BIDQueueSize[updateIndex2] != null) {
              s2.append(Formatter.packSpaceAtFront(pageInfo.BIDQueueSize[updateIndex2], 3, ' '));
            } else {
              s2.append("   ");
            }
            s2.append(")");
            ( (CellLabel) bidQLabels[updateIndex2]).changeValue(s2.toString());

            break;
          }

          // ask queue levels 6 - 10
          case 2615:
          // Ids 2615 to 2619 cover ask rows 5 to 9; for example, 2619 - 2610 = 9 updates the last
          // ask cell.
          case 2616:
          case 2617:
          case 2618:
          case 2619: {
            StringBuffer s = new StringBuffer();
            int updateIndex = fid - 2610; // 2615-2610=5
            if (pageInfo.ASKVolume[updateIndex] != null) {
              s.append(pageInfo.ASKVolume[updateIndex]);
            }
            s.append("(");
            if (pageInfo.ASKQueueSize[updateIndex] != null) {
              s.append(Formatter.packSpaceAtFront(pageInfo.ASKQueueSize[updateIndex], 3, ' '));
            } else {
              s.append("   ");
            }
            s.append(")");
            ( (CellLabel) askQLabels[updateIndex]).changeValue(s.toString());
            break;
          }
          default:
        }
      }
    }
  }

  /**
   * Applies the header strings and fonts for the current locale: 0 English, 1 TW, 2 CN. Any other
   * locale leaves both headers as they were.
   */
  public void setHeader() {
    switch (locale) {
      case 0:
        bidHeader.setFont(BidHeaderFont_EN);
        bidHeader.setValue(BidHeader_EN);
        askHeader.setFont(AskHeaderFont_EN);
        askHeader.setValue(AskHeader_EN);
        break;
      case 1:
        bidHeader.setFont(BidHeaderFont_TW);
        bidHeader.setValue(BidHeader_TW);
        askHeader.setFont(AskHeaderFont_TW);
        askHeader.setValue(AskHeader_TW);
        break;
      case 2:
        bidHeader.setFont(BidHeaderFont_CN);
        bidHeader.setValue(BidHeader_CN);
        askHeader.setFont(AskHeaderFont_CN);
        askHeader.setValue(AskHeader_CN);
        break;
    }

  }

  /**
   * Embedded RIC Name <BR>
   * e.g. <BR>
   * ric = 2100.hk, set as "2100" <BR>
   * ric = 600060.ss, set as "600060" <BR>
   * ric = 601010.sz, set as "601010" <BR>
   */

  public void setName() {

    String ric = "    ";
    if (pageInfo != null) {
      if (pageInfo.PageNo != null) {
        ric = pageInfo.PageNo;
        // Keeps the part before the first dot and then left-pads it to four characters, so PageNo
        // 5.hk gives 5 and then three spaces plus 5. Codes of four or more characters are left as
        // they are.
        int dot = ric.indexOf(".");
        if (dot > -1) {
          ric = ric.substring(0, dot);
        }
        if (ric.length() < 4) {
          int miss = 4 - ric.length();
          for (int i = 0; i < miss; i++) {
            ric = " " + ric;
          }
        }
        ricHeader.setValue(ric);
      }
      else {
        ricHeader.setValue(" ");
      }
      // NameFont[locale] throws for a locale outside 0 to 2, before the switch is reached.
      nameHeader.setFont(NameFont[locale]);
      // Locale 1 shows GB_NAME and locale 2 shows CH_NAME; a missing name is shown as a single
      // space.
      switch (locale) {
        case 0:
          if (pageInfo.EN_NAME != null) {
            nameHeader.setValue(pageInfo.EN_NAME);
          }
          else {
            nameHeader.setValue(" ");
          }
          break;
        case 1:
          if (pageInfo.GB_NAME != null) {
            nameHeader.setValue(pageInfo.GB_NAME);
          }
          else {
            nameHeader.setValue(" ");
          }
          break;
        case 2:
          if (pageInfo.CH_NAME != null) {
            nameHeader.setValue(pageInfo.CH_NAME);
          }
          else {
            nameHeader.setValue(" ");
          }
          break;
      }

    }
    else {
      // Without a page, both name cells are set to a single space.
      ricHeader.setValue(" ");
      nameHeader.setValue(" ");
    }
  }

  /**
   * Both refreshes read the new locale; setName blanks the name row if no page has been loaded
   * yet.
   */
  public void setLocale(int inLocale) {

    locale = inLocale;
    setName();
    setHeader();
  }

  /**
   * Print mode changes only the two headers, to black on white; false restores the header colours
   * from loadSetting. The price, name and queue cells keep their colours either way.
   */
  public void setPrintMode(boolean printMode) {
    if (printMode == true) {
      bidHeader.setForeground(Color.black);
      bidHeader.setBackground(Color.white);

      askHeader.setForeground(Color.black);
      askHeader.setBackground(Color.white);

    }
    else {
      bidHeader.setForeground(BidHeaderFg);
      bidHeader.setBackground(BidHeaderBg);

      askHeader.setForeground(AskHeaderFg);
      askHeader.setBackground(AskHeaderBg);

    }
  }

}
