/*
 * Builds an AWT panel of key reference data for one security: a header label sits above two
 * parallel columns of CellLabels, with captions on the left and formatted values on the right. The
 * display mode is fixed at construction and gives twelve rows in mode 0, five in mode 1 and six in
 * mode 2. The constructor runs loadSetting, which picks the caption arrays, fonts and colours, and
 * then init, which builds the panels and labels and writes the captions for the locale read from
 * DataBridge. reloadData takes a PageInfo, decides from its record type whether the stock or the
 * warrant layout applies, and fills every row by position; updateData(fid) later refreshes single
 * rows from that same stored PageInfo. setLocale and setSWOption rewrite the header and captions,
 * and the row indexes used throughout must stay in step with the caption arrays and with the label
 * counts made in initLabels.
 */
package com.taltelin.smn.qsm.singleStock;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.MouseListener;

/**
 * Rows are addressed only by position. Row i is child i of captionPanel paired with child i of
 * dataPanel, so inserting or moving a caption means shifting every hard-coded label index in
 * reloadData and updateData for that mode and layout.
 */
public class QStockSummary extends Panel {

    /**
     * Code shown in parentheses in the header. It is empty until reloadData sets it from PageNo
     * cut at the first dot, and it becomes a single space when PageNo is null.
     */
    private String stockCode = "";
    /**
     * When true, the exercise price is shown with everything from its first dot onward removed.
     * Only the constructor and setIndexWarrant write it, so it must be set before the page data
     * arrives to affect the first display.
     */
    private boolean isIndexWarrant = false;

    public Thread reloadThread;
    /**
     * These are the two values reloadData gives SWOption. As compile-time constants they can serve
     * as case labels in the switches on SWOption. reloadCaption treats any value other than
     * stock_option as the warrant layout.
     */
    public static final int stock_option = 0;
    public static final int warrant_option = 1;

    /**
     * Caption texts that updateData writes into caption row 0 for field 287. The discount set is
     * used when the premium is negative, and the premium set is used when it is zero, positive or
     * null.
     */
    public static final String premiumCaption_EN = "Premium";
    public static final String premiumCaption_TW = "溢價";
    public static final String premiumCaption_CN = "溢價";

    public static final String discountCaption_EN = "Discount";
    public static final String discountCaption_TW = "折讓";
    public static final String discountCaption_CN = "折讓";

    public int premiumPos = -1;
    /**
     * Three entries indexed by locale, in the same order as header (English, TW, CN), so locale
     * has to stay within 0..2 wherever this array is read.
     */
    public Font[] headerFont = null;
    public Color headerFg;
    public Color headerBg;

    public Font captionFont_EN;
    public Font captionFont_TW;
    public Font captionFont_CN;
    public Color captionFg;
    public Color captionBg;

    public Font dataFont;
    public Color dataFg;
    public Color dataBg;

    public Font nominalCaptionFont_EN;
    public Font nominalCaptionFont_TW;
    public Font nominalCaptionFont_CN;
    public Color nominalCaptionFg;
    public Color nominalCaptionBg;

    public Font nominalDataFont;
    public Color nominalDataFg;
    public Color nominalDataBg;

    public int nominalPos;

    public int captionWidth;
    public int dataWidth;
    public int rowHeight;
    public int nominalRowHeight;

    /**
     * Run length for setBackgroundColor: labels from index BGInterval onward are painted in runs
     * of this many. loadSetting sets it to 5.
     */
    public int BGInterval;
    public Color BGIntervalColor;

    //define captions according to locale
    protected String[] stockCaption_EN;
    /**
     * Each caption array has one entry per row of the current display mode, and its index is the
     * row it labels. The EN, TW and CN arrays of one kind must therefore keep the same length,
     * because reloadCaption loops to the English length for all three locales.
     */
    protected String[] stockCaption_TW;
    protected String[] stockCaption_CN;

    /**
     * In mode 0 the warrant arrays leave row 7 blank and put the spread on rows 8 and 9, one row
     * lower than the stock arrays. The second spread row has a blank caption.
     */
    protected String[] warrantCaption_EN;
    protected String[] warrantCaption_TW;
    protected String[] warrantCaption_CN;

    /**
     * Header titles by locale. reloadData and setLocale append the code in parentheses, while init
     * shows the bare title.
     */
    protected String[] header = null;

    //define components
    protected Panel mainPanel;    //for caption labels and value labels
    /**
     * Single-cell grid that holds headerLabel over headerBg, so the header colour fills the full
     * width of its grid cell.
     */
    protected Panel headerPanel;
    /**
     * captionPanel and dataPanel are parallel columns whose child i forms row i. Every routine
     * here fetches their children with getComponents and casts by position, so both must hold only
     * CellLabels and the same number of them.
     */
    protected Panel captionPanel;
    protected Panel dataPanel;
    protected CellLabel headerLabel;
    /**
     * Index 0..2 into header, headerFont and the choice of caption arrays. It is taken from
     * DataBridge in init and changed afterwards only through setLocale.
     */
    protected int locale;
    /**
     * Set by reloadData through setSWOption from the first character of REC_TYPE. It decides which
     * caption set reloadCaption writes and which row positions reloadData and updateData use.
     */
    protected int SWOption;  //the option whether means stock or warrant
    /**
     * Last page passed to reloadData. updateData rereads field values from this same object, so
     * new values must already be stored in it when updateData(fid) is called.
     */
    protected PageInfo pageInfo;
    protected int totalRow;

    //side size
    protected int width = 175;
    protected int height = 220;

    private Color colorUp;
    private Color colorDown;
    private Color colorUnchange;

    long startTime;
    /**
     * Chosen once in the constructor and never changed. It selects the caption arrays in
     * loadSetting, the row count in initLabels and the row positions in reloadData and updateData.
     */
    private int displayMode;

    /**
     * displayMode must be set before loadSetting, which picks the caption arrays from it, and
     * loadSetting must run before init, which reads the fonts, colours and header texts that
     * loadSetting fills. A mode other than 0, 1 or 2 leaves the caption arrays null and makes
     * initLabels add no rows, so only the header appears.
     */
    public QStockSummary(int totalRow, int mode) {
        isIndexWarrant = false;
        this.totalRow = totalRow;
        displayMode = mode;
        loadSetting();
        init();
    }

    /**
     * Affects only values written afterwards. An exercise price already on screen keeps its form
     * until the next reloadData or field-346 update.
     */
    public void setIndexWarrant(boolean indexWarrant) {
        isIndexWarrant = indexWarrant;
    }

    public boolean getIndexWarrant() {
        return isIndexWarrant;
    }

    /**
     * Mode 0 gets the full twelve-row lists, mode 1 the five valuation rows, and mode 2 the six
     * share and trading rows. Each array's length must equal the row count initLabels creates for
     * the same mode, or reloadCaption would index past the labels. Everything after the mode
     * branches is shared by all modes.
     */
    public void loadSetting() {
        if (displayMode == 0) {
            //set captions for stock and warrant
            stockCaption_EN = new String[]{"P/E", "P/Book", "Yield", "EPS", "DPS",
                    "Sh Issued", "Market Cap",
                    "Spread", " ", "Lot Size", "Currency", " "};

            stockCaption_TW = new String[]{"市盈率", "市/賬值", "息率",
                    "每股盈利", "每股派息", "發行股數",
                    "市值", "價位", " ", "單位", "貨幣", " "};

            stockCaption_CN = new String[]{"市盈率", "市/账值", "息率",
                    "每股盈利", "每股派息", "发行股数",
                    "市值", "价位", " ", "单位", "货币", " "};

            // In mode 0, row 7 of the warrant layout is blank; reloadData and field 1118 in
            // updateData clear the matching data label. The spread occupies rows 8 and 9.
            warrantCaption_EN = new String[]{"Premium", "Eff. Gear", "I.V.", "Delta",
                    "Cv Ratio", "Ex Price", "Expiry Date", " ",
                    "Spread", " ", "Lot Size", "Currency"};

            warrantCaption_TW = new String[]{"溢價", "實際槓桿", "引伸波幅", "對沖值",
                    "兌換比率", "行使價", "到期日", " ", "價位", " ", "單位", "貨幣"};

            warrantCaption_CN = new String[]{"溢价", "实际贡杆", "引伸波幅", "对冲值",
                    "兑换比率", "行使价", "到期日", " ", "价位", " ", "单位", "货币"};
        } else if (displayMode == 1) {
            //set captions for stock and warrant
            stockCaption_EN = new String[]{"P/E", "P/Book", "Yield", "EPS", "DPS"};

            stockCaption_TW = new String[]{"市盈率", "市/賬值", "息率", "每股盈利",
                    "每股派息"};

            stockCaption_CN = new String[]{"市盈率", "市/账值", "息率", "每股盈利",
                    "每股派息"};

            warrantCaption_EN = new String[]{"Premium", "Eff. Gear", "I.V.", "Ex Price",
                    "Expiry Date"};

            warrantCaption_TW = new String[]{"溢價", "實際槓桿", "引伸波幅", "行使價",
                    "到期日"};

            warrantCaption_CN = new String[]{"溢价", "实际贡杆", "引伸波幅", "行使价",
                    "到期日"};
        }
        // This is a separate if rather than else-if. Because displayMode holds one value, at most
        // one of the three branches runs either way.
        if (displayMode == 2) {
            //set captions for stock and warrant
            stockCaption_EN = new String[]{"Sh Issued", "Market Cap",
                    "Spread", " ", "Lot Size", "Currency"};

            stockCaption_TW = new String[]{"發行股數", "市值",
                    "價位", " ", "單位", "貨幣"};

            stockCaption_CN = new String[]{"发行股数", "市值",
                    "价位", " ", "单位", "货币"};

            warrantCaption_EN = new String[]{"Delta", "Cv Ratio",
                    "Spread", " ", "Lot Size", "Currency"};

            warrantCaption_TW = new String[]{"對沖值", "兌換比率",
                    "價位", " ", "單位", "貨幣"};

            warrantCaption_CN = new String[]{"对冲值", "兑换比率",
                    "价位", " ", "单位", "货币"};
        }
        setBackground(SMNUtil.color_white);
        // The order of this array, English then TW then CN, is what gives locale values 0, 1 and 2
        // their meaning in headerFont, the caption switch and the premium caption switches.
        header = new String[]{"Key Reference Data", "重要參考數據", "重要参考数据"};
        headerFont = new Font[]{SMNUtil.getFont("Arial",
                Font.BOLD, 13), SMNUtil.getFont("MingLiU", Font.PLAIN, 14),
                SMNUtil.getFont("MS Song", Font.PLAIN, 14)};
        headerFg = SMNUtil.color_white;
        headerBg = new Color(0, 0x33, 0x99);

        captionFont_EN = SMNUtil.getFont("Arial", Font.PLAIN, 13);
        captionFont_TW = SMNUtil.getFont("MingLiU", Font.PLAIN, 13);
        captionFont_CN = SMNUtil.getFont("MS Song", Font.PLAIN, 13);
        captionFg = SMNUtil.color_darkerblue;
        captionBg = SMNUtil.color_white;

        // A monospaced face for the data column, so that figures of equal length line up across
        // rows.
        dataFont = SMNUtil.getFont("Courier New", Font.PLAIN, 13);
        dataFg = SMNUtil.color_darkerblue;
        dataBg = SMNUtil.color_white;

        nominalCaptionFont_EN = SMNUtil.getFont("Arial", Font.PLAIN, 13);
        nominalCaptionFont_TW = SMNUtil.getFont("MingLiU", Font.PLAIN, 13);
        nominalCaptionFont_CN = SMNUtil.getFont("MS Song", Font.PLAIN, 13);
        nominalCaptionFg = SMNUtil.color_darkerblue;
        nominalCaptionBg = SMNUtil.color_white;

        nominalDataFont = SMNUtil.getFont("Arial", Font.PLAIN, 13);
        nominalDataFg = SMNUtil.color_darkerblue;
        nominalDataBg = SMNUtil.color_white;

        nominalPos = 0;

        // These sizes apply to every CellLabel built in initLabels. The header label uses its own
        // fixed 100 by 15.
        captionWidth = 105;
        dataWidth = 100;
        rowHeight = 15;
        nominalRowHeight = 15;

        // With a run of 5 and white, setBackgroundColor would paint rows 5 to 9 of a twelve-row
        // panel white, the same colour the labels already use.
        BGInterval = 5;
        BGIntervalColor = SMNUtil.color_white;

        premiumPos = 0;

        //to handle color changes
        colorUp = SMNUtil.color_green;
        colorDown = SMNUtil.color_red;
        colorUnchange = SMNUtil.color_darkerblue;
    }

    /**
     * Builds the component tree. The header panel goes in row 0 of this panel, and below it sits
     * mainPanel, with the caption column at grid x 0 and the data column at x 1. It then reads the
     * locale, starts in the stock layout and lets reloadCaption fill the captions. The data column
     * stays blank until reloadData.
     */
    public void init() {
        mainPanel = new Panel();
        mainPanel.setLayout(new GridBagLayout());

        startTime = System.currentTimeMillis();

        // The returned value must be 0, 1 or 2, since it indexes headerFont and header a few lines
        // below; anything else throws ArrayIndexOutOfBoundsException here.
        locale = DataBridge.getLocale();
        // Starting in the stock layout makes the first reloadCaption show stock captions until
        // reloadData reads the record type.
        SWOption = 0;
        //add header label
        headerPanel = new Panel();
        headerPanel.setLayout(new GridLayout(1, 1, 0, 0));
        headerPanel.setBackground(headerBg);

        headerLabel = new CellLabel(headerFont[locale], 100, 15,
                headerFg, headerBg, null, (short) 2);
        // The header shows the bare title until reloadData or setLocale appends the code.
        headerLabel.setValue(header[locale]);
        headerPanel.add(headerLabel);

        //set background color to white
        captionPanel = new Panel();
        captionPanel.setBackground(captionBg);

        dataPanel = new Panel();
        dataPanel.setBackground(dataBg);

        //build cell labels
        captionPanel.setLayout(new GridBagLayout());
        dataPanel.setLayout(new GridBagLayout());
        // The labels have to exist before reloadCaption at the end of init, which writes into them
        // by index.
        initLabels();

        //arrange mainPanel
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // One constraints object is reused for every add. GridBagLayout keeps its own copy at each
        // add, so changing gridx and gridy afterwards does not move components already added.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.weighty = 1.0d;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        captionPanel.validate();
        mainPanel.add(captionPanel, gridBagConstraints);

        // The data column sits to the right of the captions in the same mainPanel row; with equal
        // weights, the two columns share any extra width.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        dataPanel.validate();
        mainPanel.add(dataPanel, gridBagConstraints);

        // This panel also uses GridBagLayout, with the header at (0,0) and mainPanel at (0,1),
        // both filling their cells with equal weight.
        setLayout(new GridBagLayout());

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        headerPanel.validate();

        mainPanel.validate();

        add(headerPanel, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        add(mainPanel, gridBagConstraints);

        validate();
        // Captions are written last, once the labels are in place and laid out.
        reloadCaption();
    }

    /**
     * Paints runs of BGInterval rows in BGIntervalColor on both columns, starting at row
     * BGInterval, including the data labels' borders. It then skips ahead and makes at most two
     * passes. With BGInterval 5 and twelve rows, the first pass paints rows 5 to 9 and leaves i at
     * 10; i then becomes 10 + 5 - 1 = 14, so the second pass paints nothing. With five rows
     * nothing is painted, and with six rows only row 5. dataLabels is indexed by the caption
     * count, so both columns need equal length.
     */
    public void setBackgroundColor() {
        Component[] captionLabels = captionPanel.getComponents();
        Component[] dataLabels = dataPanel.getComponents();
        int i = BGInterval;
        for (int k = 0; k < 2; k++) {
            int j = 0;
            while (j < BGInterval && i < captionLabels.length) {
                ((CellLabel) captionLabels[i]).setBackground(BGIntervalColor);
                ((CellLabel) dataLabels[i]).setBackground(BGIntervalColor);
                ((CellLabel) dataLabels[i]).setBorderColor(BGIntervalColor);
                i++;
                j++;
            }
            // Moves past BGInterval - 1 further rows before the next run. With 5 after a full run
            // ending at row 9, the next run would start at row 14.
            i = i + BGInterval - 1;
        }
    }

    /**
     * Creates the row pairs for the current mode: 12, 5 or 6 rows, matching the caption arrays
     * from loadSetting. Each caption label starts in the English caption font, black on white, and
     * reloadCaption later sets the locale's font. Both labels of row i go at gridy i of their own
     * column panel, and both use rowHeight, so the two columns stay level row by row.
     */
    public void initLabels() {
        //add cell labels
        CellLabel cellLabel;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.weighty = 1.0d;
        // The three branches differ only in their row count. A mode outside 0..2 adds no labels,
        // and later calls that index the columns then find them empty.
        if (displayMode == 0) {
            for (int i = 0; i < 12; i++) {
                cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, Color.black, Color.white,
                        null, (short) 2);
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = i;
                captionPanel.add(cellLabel, gridBagConstraints);

                cellLabel = new CellLabel(dataFont, dataWidth, rowHeight,
                        dataFg, dataBg,
                        null, (short) 0);
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = i;
                dataPanel.add(cellLabel, gridBagConstraints);
            }
        } else if (displayMode == 1) {
            for (int i = 0; i < 5; i++) {
                cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, Color.black, Color.white,
                        null, (short) 2);
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = i;
                captionPanel.add(cellLabel, gridBagConstraints);

                cellLabel = new CellLabel(dataFont, dataWidth, rowHeight,
                        dataFg, dataBg,
                        null, (short) 0);
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = i;
                dataPanel.add(cellLabel, gridBagConstraints);
            }
        } else if (displayMode == 2) {
            for (int i = 0; i < 6; i++) {
                cellLabel = new CellLabel(captionFont_EN, captionWidth, rowHeight, Color.black, Color.white,
                        null, (short) 2);
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = i;
                captionPanel.add(cellLabel, gridBagConstraints);

                cellLabel = new CellLabel(dataFont, dataWidth, rowHeight,
                        dataFg, dataBg,
                        null, (short) 0);
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = i;
                dataPanel.add(cellLabel, gridBagConstraints);
            }
        }
    }

    /**
     * Writes the caption texts and font of the current locale into caption labels from row 0
     * onward, choosing the stock or warrant array by SWOption. A locale outside 0..2 matches no
     * case and leaves the captions untouched. A null caption array, as with a display mode outside
     * 0..2, is skipped. For warrants this also puts the Premium caption back on row 0, replacing
     * any Discount caption that updateData set.
     */
    private void reloadCaption() {
        Component[] labels = captionPanel.getComponents();

        switch (locale) {
            case 0:
                if (stockCaption_EN != null) {

                    if (SWOption == stock_option) {
                        for (int i = 0; i < stockCaption_EN.length; i++) {
                            CellLabel label = (CellLabel) labels[i];
                            label.setFont(captionFont_EN);
                            label.setValue(stockCaption_EN[i]);
                        }
                    } else {
                        for (int i = 0; i < warrantCaption_EN.length; i++) {
                            CellLabel label = (CellLabel) labels[i];
                            label.setFont(captionFont_EN);
                            label.setValue(warrantCaption_EN[i]);
                        }
                    }
                }
                break;

            case 1:
                if (stockCaption_TW != null) {

                    // The loop bound comes from the English array for the TW locale too. This
                    // holds because each mode gives the three locales arrays of equal length.
                    if (SWOption == stock_option) {
                        for (int i = 0; i < stockCaption_EN.length; i++) {
                            CellLabel label = (CellLabel) labels[i];
                            label.setFont(captionFont_TW);
                            label.setValue(stockCaption_TW[i]);
                        }
                    } else {
                        for (int i = 0; i < warrantCaption_EN.length; i++) {
                            CellLabel label = (CellLabel) labels[i];
                            label.setFont(captionFont_TW);
                            label.setValue(warrantCaption_TW[i]);
                        }
                    }
                }
                break;

            case 2:
                if (stockCaption_CN != null) {

                    if (SWOption == stock_option) {
                        // As in the TW case, the CN texts are written up to the English array's
                        // length.
                        for (int i = 0; i < stockCaption_EN.length; i++) {
                            CellLabel label = (CellLabel) labels[i];
                            label.setFont(captionFont_CN);
                            label.setValue(stockCaption_CN[i]);
                        }
                    } else {
                        for (int i = 0; i < warrantCaption_EN.length; i++) {
                            CellLabel label = (CellLabel) labels[i];
                            label.setFont(captionFont_CN);
                            label.setValue(warrantCaption_CN[i]);
                        }
                    }
                }
                break;
        }

    }

    /**
     * inLocale must be 0, 1 or 2, since it indexes headerFont and header. Unlike init, the header
     * text here includes the code in parentheses, so before any reloadData it reads, for example,
     * Key Reference Data () with empty parentheses.
     */
    public void setLocale(int inLocale) {
        locale = inLocale;
        headerLabel.setFont(headerFont[locale]);
        headerLabel.setValue(header[locale] + " (" + stockCode + ")");
        reloadCaption();
    }

    /**
     * Only the captions change; the data labels are left as they are. reloadData calls this before
     * writing the values that belong to the new layout.
     */
    public void setSWOption(int option) {
        SWOption = option;
        reloadCaption();
    }

    /**
     * Stores newPage as pageInfo, picks the layout from the first character of REC_TYPE, rebuilds
     * the header with the code, then overwrites the data labels by row index for the current mode
     * and layout. newPage must be non-null, since its fields are read at once. The method is
     * synchronized on the panel, so two reloads cannot interleave their label writes. For a
     * display mode outside 0..2 nothing changes, not even pageInfo.
     */
    public synchronized void reloadData(PageInfo newPage) {
        if (displayMode == 0) {
            pageInfo = newPage;

            // type keeps '0' when REC_TYPE is null or empty, which falls to the default branch and
            // selects the stock layout. '1' also selects stock, while '2' and '3' select the
            // warrant layout.
            char type = '0';

            if (pageInfo.REC_TYPE != null) {
                if (pageInfo.REC_TYPE.length() > 0) {
                    type = pageInfo.REC_TYPE.charAt(0);
                }
            }
            switch (type) {
                case '1':
                    setSWOption(stock_option);
                    break;
                case '2':
                case '3':
                    setSWOption(warrant_option);
                    break;
                default:
                    setSWOption(stock_option);
            }

            // PageNo is cut at its first dot, so 700.HK becomes 700. A null PageNo gives a single
            // space, and the header then reads Title ( ).
            if (pageInfo.PageNo != null) {
                stockCode = pageInfo.PageNo;
                int dot = stockCode.indexOf(".");
                if (dot > -1) {
                    stockCode = stockCode.substring(0, dot);
                }
            } else {
                stockCode = " ";
            }
            headerLabel.setValue(header[locale] + " (" + stockCode + ")");

            // Only the warrant layout uses row 11, for its currency. It is cleared first so that a
            // warrant's currency does not remain on screen when a stock page replaces it.
            Component[] cellLabels = dataPanel.getComponents();

            //clear the last row
            ((CellLabel) cellLabels[11]).setValue("");

            switch (SWOption) {

                case stock_option:
                    // Stock rows in mode 0: P/E, P/Book, yield, EPS and DPS on rows 0 to 4, shares
                    // issued and market cap on 5 and 6, bid and ask spread on 7 and 8, lot size on
                    // 9 and currency on 10. Each missing field blanks its row, so nothing from the
                    // previous security remains.
                    if (pageInfo.PER != null) {
                        ((CellLabel) cellLabels[0]).setValue(Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
                    } else {
                        ((CellLabel) cellLabels[0]).setValue("");
                    }

                    if (pageInfo.PBR != null) {
                        ((CellLabel) cellLabels[1]).setValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
                    } else {
                        ((CellLabel) cellLabels[1]).setValue("");
                    }

                    if (pageInfo.YIELD != null) {
                        ((CellLabel) cellLabels[2]).setValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%");
                    } else {
                        ((CellLabel) cellLabels[2]).setValue("");
                    }

                    if (pageInfo.EPS != null) {
                        ((CellLabel) cellLabels[3]).setValue(Formatter.formatSign2Decimal(pageInfo.EPS));
                    } else {
                        ((CellLabel) cellLabels[3]).setValue("");
                    }

                    if (pageInfo.SPARE_UF1 != null) {
                        ((CellLabel) cellLabels[4]).setValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
                    } else {
                        ((CellLabel) cellLabels[4]).setValue("");
                    }

                    if (pageInfo.SHROUT != null) {
                        ((CellLabel) cellLabels[5]).setValue(Formatter.formatMarketCap(pageInfo.SHROUT));
                    } else {
                        ((CellLabel) cellLabels[5]).setValue("");
                    }

                    if (pageInfo.MKT_CAP != null) {
                        ((CellLabel) cellLabels[6]).setValue(Formatter.formatMarketCap(pageInfo.MKT_CAP));
                    } else {
                        ((CellLabel) cellLabels[6]).setValue("");
                    }

                    // The Spread caption covers two rows. Row 7 shows the bid spread and row 8,
                    // which has a blank caption, shows the ask spread.
                    if (pageInfo.BID_SPD != null) {
                        ((CellLabel) cellLabels[7]).setValue(Formatter.formatPrice(pageInfo.BID_SPD));
                    } else {
                        ((CellLabel) cellLabels[7]).setValue("");
                    }

                    if (pageInfo.ASK_SPD != null) {
                        ((CellLabel) cellLabels[8]).setValue(Formatter.formatPrice(pageInfo.ASK_SPD));
                    } else {
                        ((CellLabel) cellLabels[8]).setValue("");
                    }

                    // REV_UL11 is written unformatted into the Lot Size row.
                    if (pageInfo.REV_UL11 != null) {
                        ((CellLabel) cellLabels[9]).setValue(pageInfo.REV_UL11);
                    } else {
                        ((CellLabel) cellLabels[9]).setValue("");
                    }


                    // The currency cell combines the text from SMNUtil.getCurrencyCode for the
                    // numeric CURR_CODE with the unit in parentheses. A CURR_CODE that
                    // Integer.parseInt rejects, such as abc, throws NumberFormatException, which
                    // is caught here, so only the unit part appears. A null CURR_UNIT gives six
                    // spaces instead.
                    StringBuffer s = new StringBuffer();
                    try {
                        if (pageInfo.CURR_CODE != null) {
                            s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
                        }
                    } catch (Exception e) {
                    }

                    if (pageInfo.CURR_UNIT != null) {
                        // Width argument 0 here, while updateData passes 6 when it rebuilds the
                        // same text for fields 151 and 155.
                        s.append(Formatter.packSpaceAtBack("(" + pageInfo.CURR_UNIT + ")", 0, ' '));
                    } else {
                        s.append("      ");
                    }
                    ((CellLabel) cellLabels[10]).setValue(s.toString());
                    break;

                case warrant_option:
                    // Warrant rows in mode 0: premium, effective gearing, implied volatility,
                    // delta, conversion ratio, exercise price and expiry on rows 0 to 6; row 7
                    // blank; bid and ask spread on 8 and 9; lot size on 10; currency on 11. The
                    // premium's sign is not examined here. setSWOption above has just put the
                    // Premium caption back on row 0, and only updateData for field 287 switches it
                    // to Discount.
                    if (pageInfo.PREMIUM != null) {
                        ((CellLabel) cellLabels[0]).setValue(Formatter.formatUnsign3DWithSeperator(pageInfo.PREMIUM) + "%");
                    } else {
                        ((CellLabel) cellLabels[0]).setValue("");
                    }


                    if (pageInfo.EFF_GEAR != null) {
                        ((CellLabel) cellLabels[1]).setValue(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR) + "x");
                    } else {
                        ((CellLabel) cellLabels[1]).setValue("");
                    }

                    if (pageInfo.IV != null) {
                        ((CellLabel) cellLabels[2]).setValue(Formatter.formatUnsign3Decimal(pageInfo.IV) + "%");
                    } else {
                        ((CellLabel) cellLabels[2]).setValue("");
                    }

                    if (pageInfo.DELTA != null) {
                        // The value is multiplied by 100 before formatting, so 0.45 becomes 45.0,
                        // is passed on as the string 45.0, and gets a % appended. A non-numeric
                        // DELTA throws NumberFormatException out of reloadData.
                        double newValue = new Double(pageInfo.DELTA).doubleValue();
                        newValue *= 100.0d;
                        ((CellLabel) cellLabels[3]).setValue(Formatter.formatUnsign3Decimal(Double.toString(newValue)) + "%");
                    } else {
                        ((CellLabel) cellLabels[3]).setValue("");
                    }

                    // The conversion row here is built from SUB_RIGHTS and written as 1/ plus the
                    // formatted value. updateData for field 345 writes CONV_RT with an x suffix
                    // into this same row instead.
                    if (pageInfo.SUB_RIGHTS != null) {
                        ((CellLabel) cellLabels[4]).setValue("1/" + Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
                    } else {
                        ((CellLabel) cellLabels[4]).setValue("");
                    }

                    //5, ex price
                    if (pageInfo.STR_PRICE != null) {
                        // For an index warrant the formatted price is cut at its first dot, so a
                        // formatted 23,000.500 is shown as 23,000. Other warrants show the
                        // formatted text unchanged.
                        String ex_price = Formatter.formatUnsign3DWithSeperator(pageInfo.STR_PRICE);
                        if (!isIndexWarrant) {
                            ((CellLabel) cellLabels[5]).setValue(ex_price);
                        } else {
                            int pos = ex_price.indexOf(".");
                            if (pos > -1) {
                                ex_price = ex_price.substring(0, pos);
                            }
                            ((CellLabel) cellLabels[5]).setValue(ex_price);
                        }
                    } else {
                        ((CellLabel) cellLabels[5]).setValue("");
                    }

                    //6, expiry date
                    if (pageInfo.MATURITY_DATE != null) {
                        ((CellLabel) cellLabels[6]).setValue(Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
                    } else {
                        ((CellLabel) cellLabels[6]).setValue("");
                    }
                    //7, empty

                    ((CellLabel) cellLabels[7]).setValue("");
                    if (pageInfo.BID_SPD != null) {
                        ((CellLabel) cellLabels[8]).setValue(Formatter.formatPrice(pageInfo.BID_SPD));
                    } else {
                        ((CellLabel) cellLabels[8]).setValue("");
                    }

                    if (pageInfo.ASK_SPD != null) {
                        ((CellLabel) cellLabels[9]).setValue(Formatter.formatPrice(pageInfo.ASK_SPD));
                    } else {
                        ((CellLabel) cellLabels[9]).setValue("");
                    }

                    if (pageInfo.REV_UL11 != null) {
                        ((CellLabel) cellLabels[10]).setValue(pageInfo.REV_UL11);
                    } else {
                        ((CellLabel) cellLabels[10]).setValue("");
                    }

                    // Same currency text as in the stock layout, but placed in row 11 because the
                    // warrant rows sit one lower from row 7 on.
                    s = new StringBuffer();
                    try {
                        if (pageInfo.CURR_CODE != null) {
                            s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
                        }
                    } catch (Exception e) {
                    }

                    if (pageInfo.CURR_UNIT != null) {
                        s.append(Formatter.packSpaceAtBack("(" + pageInfo.CURR_UNIT + ")", 0, ' '));
                    } else {
                        s.append("      ");
                    }
                    ((CellLabel) cellLabels[11]).setValue(s.toString());
                    break;

                // Not reached: setSWOption above always leaves SWOption at one of the two
                // constants.
                default:

            }
        } else if (displayMode == 1 || displayMode == 2) {
            // Modes 1 and 2 share the record-type and header steps with mode 0 but write their own
            // shorter row sets. Nothing is cleared up front because each layout writes every row
            // of its mode, apart from the expiry row noted below.
            pageInfo = newPage;

            char type = '0';

            if (pageInfo.REC_TYPE != null) {
                if (pageInfo.REC_TYPE.length() > 0) {
                    type = pageInfo.REC_TYPE.charAt(0);
                }
            }
            // Same rule as in mode 0: '1' or an empty or null REC_TYPE selects stock, while '2'
            // and '3' select warrant.
            switch (type) {
                case '1':
                    setSWOption(stock_option);
                    break;
                case '2':
                case '3':
                    setSWOption(warrant_option);
                    break;
                default:
                    setSWOption(stock_option);
            }

            if (pageInfo.PageNo != null) {
                stockCode = pageInfo.PageNo;
                int dot = stockCode.indexOf(".");
                if (dot > -1) {
                    stockCode = stockCode.substring(0, dot);
                }
            } else {
                stockCode = " ";
            }
            headerLabel.setValue(header[locale] + " (" + stockCode + ")");

            Component[] cellLabels = dataPanel.getComponents();

            switch (SWOption) {

                case stock_option:
                    if (displayMode == 1) {
                        // Mode 1 stock rows: P/E, P/Book, yield, EPS and DPS on rows 0 to 4,
                        // formatted as in mode 0.
                        if (pageInfo.PER != null) {
                            ((CellLabel) cellLabels[0]).setValue(Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
                        } else {
                            ((CellLabel) cellLabels[0]).setValue("");
                        }

                        if (pageInfo.PBR != null) {
                            ((CellLabel) cellLabels[1]).setValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
                        } else {
                            ((CellLabel) cellLabels[1]).setValue("");
                        }

                        if (pageInfo.YIELD != null) {
                            ((CellLabel) cellLabels[2]).setValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%");
                        } else {
                            ((CellLabel) cellLabels[2]).setValue("");
                        }

                        if (pageInfo.EPS != null) {
                            ((CellLabel) cellLabels[3]).setValue(Formatter.formatSign2Decimal(pageInfo.EPS));
                        } else {
                            ((CellLabel) cellLabels[3]).setValue("");
                        }

                        if (pageInfo.SPARE_UF1 != null) {
                            ((CellLabel) cellLabels[4]).setValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
                        } else {
                            ((CellLabel) cellLabels[4]).setValue("");
                        }

                        StringBuffer s = new StringBuffer();
                        try {
                            if (pageInfo.SPARE_UF1 != null) {
                                s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.SPARE_UF1)));
                            }
                        } catch (Exception e) {
                        }

                        if (pageInfo.SPARE_UF1 != null) {
                            s.append(Formatter.packSpaceAtBack("(" + pageInfo.SPARE_UF1 + ")", 0, ' '));
                        } else {
                            s.append("      ");
                        }

                    } else if (displayMode == 2) {
                        // Mode 2 stock rows: shares issued on 0, market cap on 1, bid and ask
                        // spread on 2 and 3, lot size on 4 and currency on 5.
                        if (pageInfo.SHROUT != null) {
                            ((CellLabel) cellLabels[0]).setValue(Formatter.formatMarketCap(pageInfo.SHROUT));
                        } else {
                            ((CellLabel) cellLabels[0]).setValue("");
                        }

                        if (pageInfo.MKT_CAP != null) {
                            ((CellLabel) cellLabels[1]).setValue(Formatter.formatMarketCap(pageInfo.MKT_CAP));
                        } else {
                            ((CellLabel) cellLabels[1]).setValue("");
                        }

                        if (pageInfo.BID_SPD != null) {
                            ((CellLabel) cellLabels[2]).setValue(Formatter.formatPrice(pageInfo.BID_SPD));
                        } else {
                            ((CellLabel) cellLabels[2]).setValue("");
                        }

                        if (pageInfo.ASK_SPD != null) {
                            ((CellLabel) cellLabels[3]).setValue(Formatter.formatPrice(pageInfo.ASK_SPD));
                        } else {
                            ((CellLabel) cellLabels[3]).setValue("");
                        }

                        if (pageInfo.REV_UL11 != null) {
                            ((CellLabel) cellLabels[4]).setValue(pageInfo.REV_UL11);
                        } else {
                            ((CellLabel) cellLabels[4]).setValue("");
                        }

                        StringBuffer s = new StringBuffer();
                        try {
                            if (pageInfo.CURR_CODE != null) {
                                s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
                            }
                        } catch (Exception e) {
                        }

                        if (pageInfo.CURR_UNIT != null) {
                            s.append(Formatter.packSpaceAtBack("(" + pageInfo.CURR_UNIT + ")", 0, ' '));
                        } else {
                            s.append("      ");
                        }
                        ((CellLabel) cellLabels[5]).setValue(s.toString());
                    }
                    break;

                case warrant_option:
                    if (displayMode == 1) {
                        // Mode 1 warrant rows: premium on 0, effective gearing on 1, implied
                        // volatility on 2, exercise price on 3 and expiry date on 4.
                        if (pageInfo.PREMIUM != null) {
                            ((CellLabel) cellLabels[0]).setValue(Formatter.formatUnsign3DWithSeperator(pageInfo.PREMIUM) + "%");
                        } else {
                            ((CellLabel) cellLabels[0]).setValue("");
                        }


                        if (pageInfo.EFF_GEAR != null) {
                            ((CellLabel) cellLabels[1]).setValue(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR) + "x");
                        } else {
                            ((CellLabel) cellLabels[1]).setValue("");
                        }

                        if (pageInfo.IV != null) {
                            ((CellLabel) cellLabels[2]).setValue(Formatter.formatUnsign3Decimal(pageInfo.IV) + "%");
                        } else {
                            ((CellLabel) cellLabels[2]).setValue("");
                        }
                        //3, ex price
                        if (pageInfo.STR_PRICE != null) {
                            // Same index-warrant rule as in mode 0, applied here to row 3.
                            String ex_price = Formatter.formatUnsign3DWithSeperator(pageInfo.STR_PRICE);
                            if (!isIndexWarrant) {
                                ((CellLabel) cellLabels[3]).setValue(ex_price);
                            } else {
                                int pos = ex_price.indexOf(".");
                                if (pos > -1) {
                                    ex_price = ex_price.substring(0, pos);
                                }
                                ((CellLabel) cellLabels[3]).setValue(ex_price);
                            }
                        } else {
                            ((CellLabel) cellLabels[3]).setValue("");
                        }

                        //4, expiry date
                        StringBuffer s = new StringBuffer();
                        // If formatDateMMDDYYYY throws, the exception is caught and row 4 keeps
                        // whatever it showed before. A null MATURITY_DATE writes six spaces
                        // instead.
                        try {
                            if (pageInfo.MATURITY_DATE != null) {
                                ((CellLabel) cellLabels[4]).setValue(Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
                            }
                        } catch (Exception e) {
                        }

                        if (pageInfo.MATURITY_DATE == null) {
                            s.append("      ");
                            ((CellLabel) cellLabels[4]).setValue(s.toString());
                        }

                    }

                    if (displayMode == 2) {
                        // Mode 2 warrant rows: delta as a percentage on 0 and the SUB_RIGHTS
                        // conversion ratio on 1. Rows 2 to 5 hold the same spread, lot size and
                        // currency fields as the stock layout.
                        if (pageInfo.DELTA != null) {
                            double newValue = new Double(pageInfo.DELTA).doubleValue();
                            newValue *= 100.0d;
                            ((CellLabel) cellLabels[0]).setValue(Formatter.formatUnsign3Decimal(Double.toString(newValue)) + "%");
                        } else {
                            ((CellLabel) cellLabels[0]).setValue("");
                        }

                        if (pageInfo.SUB_RIGHTS != null) {
                            ((CellLabel) cellLabels[1]).setValue("1/" + Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
                        } else {
                            ((CellLabel) cellLabels[1]).setValue("");
                        }

                        if (pageInfo.BID_SPD != null) {
                            ((CellLabel) cellLabels[2]).setValue(Formatter.formatPrice(pageInfo.BID_SPD));
                        } else {
                            ((CellLabel) cellLabels[2]).setValue("");
                        }

                        if (pageInfo.ASK_SPD != null) {
                            ((CellLabel) cellLabels[3]).setValue(Formatter.formatPrice(pageInfo.ASK_SPD));
                        } else {
                            ((CellLabel) cellLabels[3]).setValue("");
                        }

                        if (pageInfo.REV_UL11 != null) {
                            ((CellLabel) cellLabels[4]).setValue(pageInfo.REV_UL11);
                        } else {
                            ((CellLabel) cellLabels[4]).setValue("");
                        }


                        StringBuffer s = new StringBuffer();
                        try {
                            if (pageInfo.CURR_CODE != null) {
                                s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
                            }
                        } catch (Exception e) {
                        }

                        if (pageInfo.CURR_UNIT != null) {
                            s.append(Formatter.packSpaceAtBack("(" + pageInfo.CURR_UNIT + ")", 0, ' '));
                        } else {
                            s.append("      ");
                        }
                        ((CellLabel) cellLabels[5]).setValue(s.toString());

                    }
                    break;

                default:

            }
        }


    }

    /**
     * Refreshes the single row tied to field id fid, using the value already in the stored
     * pageInfo. reloadData must therefore have run first; before then pageInfo is null and nothing
     * happens. Each case writes only when the current layout shows that field, and it picks the
     * row for the mode and layout. For example, field 307 (bid spread) goes to row 7 for a stock
     * and row 8 for a warrant in mode 0, but to row 2 for both in mode 2. Ids without a case do
     * nothing.
     */
    public void updateData(int fid) {
        if (displayMode == 0) {
            if (pageInfo != null) {
                Component[] cellLabels = dataPanel.getComponents();

                switch (fid) {
                    case 151:
                    case 155:
                        // The currency text is rebuilt as in reloadData, except that
                        // packSpaceAtBack is given 6 instead of 0. It goes to row 10 for stocks
                        // and row 11 for warrants.
                        StringBuffer s = new StringBuffer();
                        try {
                            if (pageInfo.CURR_CODE != null) {
                                s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
                            }
                        } catch (Exception e) {
                        }

                        if (pageInfo.CURR_UNIT != null) {
                            s.append(Formatter.packSpaceAtBack("(" + pageInfo.CURR_UNIT + ")", 6, ' '));
                        } else {
                            s.append("      ");
                        }

                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[10]).setValue(s.toString());
                        } else {
                            ((CellLabel) cellLabels[11]).setValue(s.toString());
                        }
                        break;

                    // Field 271 carries the lot size, which is on row 9 for stocks and row 10 for
                    // warrants.
                    case 271:
                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[9]).setValue(pageInfo.REV_UL11);
                        } else {
                            ((CellLabel) cellLabels[10]).setValue(pageInfo.REV_UL11);
                        }
                        break;

                    case 287: //PREMIUM
                        if (SWOption == warrant_option) {
                            if (pageInfo.PREMIUM != null) {
                                // A negative premium drops the first character of the formatted
                                // text and switches caption row 0 to the current locale's Discount
                                // text. For a premium of -3.25 whose formatted text begins with a
                                // minus, the row shows the value without that first character
                                // under Discount. A zero, positive or null premium puts back the
                                // Premium caption. A non-numeric PREMIUM throws
                                // NumberFormatException.
                                double premium = new Double(pageInfo.PREMIUM).doubleValue();

                                if (premium < 0) {
                                    ((CellLabel) cellLabels[0]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + "%");
                                    switch (locale) {
                                        case 0:
                                            ((CellLabel) this.captionPanel.getComponent(0)).setValue(discountCaption_EN);
                                            break;
                                        case 1:
                                            ((CellLabel) this.captionPanel.getComponent(0)).setValue(discountCaption_TW);
                                            break;
                                        case 2:
                                            ((CellLabel) this.captionPanel.getComponent(0)).setValue(discountCaption_CN);
                                            break;
                                    }
                                } else {
                                    ((CellLabel) cellLabels[0]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + "%");
                                    switch (locale) {
                                        case 0:
                                            ((CellLabel) this.captionPanel.getComponent(0)).setValue(premiumCaption_EN);
                                            break;
                                        case 1:
                                            ((CellLabel) this.captionPanel.getComponent(0)).setValue(premiumCaption_TW);
                                            break;
                                        case 2:
                                            ((CellLabel) this.captionPanel.getComponent(0)).setValue(premiumCaption_CN);
                                            break;
                                    }
                                }
                            } else {
                                ((CellLabel) cellLabels[0]).setValue("");
                                switch (locale) {
                                    case 0:
                                        ((CellLabel) this.captionPanel.getComponent(0)).setValue(premiumCaption_EN);
                                        break;
                                    case 1:
                                        ((CellLabel) this.captionPanel.getComponent(0)).setValue(premiumCaption_TW);
                                        break;
                                    case 2:
                                        ((CellLabel) this.captionPanel.getComponent(0)).setValue(premiumCaption_CN);
                                        break;
                                }
                            }
                        }
                        break;

                    case 290: //EFF_GEAR
                        if (SWOption == warrant_option) {
                            if (pageInfo.EFF_GEAR != null) {
                                ((CellLabel) cellLabels[1]).changeValue(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR) + "x");
                            } else {
                                ((CellLabel) cellLabels[1]).setValue("");
                            }
                        }
                        break;

                    // The spread rows sit one lower for warrants, because warrant row 7 is blank.
                    case 307: //BID_SPD
                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[7]).setValue(Formatter.formatPrice(pageInfo.BID_SPD));
                        } else {
                            ((CellLabel) cellLabels[8]).setValue(Formatter.formatPrice(pageInfo.BID_SPD));
                        }
                        break;

                    case 308://ASK_SPD
                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[8]).setValue(Formatter.formatPrice(pageInfo.ASK_SPD));
                        } else {
                            ((CellLabel) cellLabels[9]).setValue(Formatter.formatPrice(pageInfo.ASK_SPD));
                        }
                        break;

                    case 318://SPARE_UF1
                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[4]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
                        }
                        break;

                    case 324://PER
                        // A null PER blanks row 0 rather than passing null to the formatter.
                        if (SWOption == stock_option) {
                            if (pageInfo.PER != null) {
                                ((CellLabel) cellLabels[0]).changeValue(Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
                            } else {
                                ((CellLabel) cellLabels[0]).setValue("");
                            }
                        }
                        break;

                    case 325://YIELD
                        if (SWOption == stock_option) {
                            if (pageInfo.YIELD != null) {
                                ((CellLabel) cellLabels[2]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%");
                            } else {
                                ((CellLabel) cellLabels[2]).setValue("");
                            }
                        }
                        break;

                    case 335://EPS
                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[3]).changeValue(Formatter.formatSign2Decimal(pageInfo.EPS));
                        }
                        break;

                    case 340://PBR
                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[1]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
                        }
                        break;

                    case 344: //DELTA
                        if (SWOption == warrant_option) {
                            if (pageInfo.DELTA != null) {
                                // Same scaling by 100 as in reloadData, so 0.5 becomes 50.0 before
                                // formatting.
                                double newValue = new Double(pageInfo.DELTA).doubleValue();
                                newValue *= 100.0d;
                                ((CellLabel) cellLabels[3]).setValue(Formatter.formatUnsign3Decimal(Double.toString(newValue)) + "%");
                            } else {
                                ((CellLabel) cellLabels[3]).setValue("");
                            }
                        }
                        break;

                    // Field 345 writes CONV_RT through formatUnsign6Decimal with an x suffix into
                    // row 4. This is a different source and form from the SUB_RIGHTS value that
                    // reloadData puts there, so the row's text depends on which call ran last.
                    case 345: //CONV_RT
                        if (SWOption == warrant_option) {
                            if (pageInfo.CONV_RT != null) {
                                ((CellLabel) cellLabels[4]).changeValue(Formatter.formatUnsign6Decimal(pageInfo.CONV_RT) + "x");
                            } else {
                                ((CellLabel) cellLabels[4]).setValue("");
                            }
                        }
                        break;

                    case 346://STR_PRICE
                        if (SWOption == warrant_option) {
                            // Exercise price follows the same index-warrant rule as in reloadData.
                            String ex_price = Formatter.formatUnsign3DWithSeperator(pageInfo.STR_PRICE);
                            if (!isIndexWarrant) {
                                ((CellLabel) cellLabels[5]).setValue(ex_price);
                            } else {
                                int pos = ex_price.indexOf(".");
                                if (pos > -1) {
                                    ex_price = ex_price.substring(0, pos);
                                }
                                ((CellLabel) cellLabels[5]).setValue(ex_price);
                            }
                        }
                        break;

                    case 354://IV
                        if (SWOption == warrant_option) {
                            if (pageInfo.IV != null) {
                                ((CellLabel) cellLabels[2]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.IV) + "%");
                            } else {
                                ((CellLabel) cellLabels[2]).setValue("");
                            }
                        }
                        break;

                    // Field 371 updates shares issued on row 5 and field 375 updates market cap on
                    // row 6, both only in the stock layout.
                    case 371:
                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[5]).changeValue(Formatter.formatMarketCap(pageInfo.SHROUT));
                        }
                        break;

                    case 375:
                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[6]).changeValue(Formatter.formatMarketCap(pageInfo.MKT_CAP));
                        }
                        break;

                    // The expiry date is row 6 in the mode 0 warrant layout.
                    case 1109://MATURITY_DATE
                        if (SWOption == warrant_option) {
                            ((CellLabel) cellLabels[6]).changeValue(Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
                        }
                        break;

                    // Field 1118 clears warrant row 7, the row reloadData also leaves blank. With
                    // no break, it then runs into the empty default.
                    case 1118:
                        if (SWOption == warrant_option) {
                            ((CellLabel) cellLabels[7]).changeValue("");

                        }

                    default:
                }
            }
        } else if (displayMode == 1) {
            // Mode 1 has no currency, lot size, spread, delta or conversion rows, so those ids are
            // ignored here. The remaining cases use the five-row positions.
            if (pageInfo != null) {
                Component[] cellLabels = dataPanel.getComponents();
                switch (fid) {
                    // Premium and Discount captions switch exactly as in mode 0, since the premium
                    // is row 0 in both modes.
                    case 287: //PREMIUM
                        if (SWOption == warrant_option) {
                            if (pageInfo.PREMIUM != null) {
                                double premium = new Double(pageInfo.PREMIUM).doubleValue();
                                if (premium < 0) {
                                    ((CellLabel) cellLabels[0]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + "%");
                                    switch (locale) {
                                        case 0:
                                            ((CellLabel) this.captionPanel.getComponent(0)).setValue(discountCaption_EN);
                                            break;
                                        case 1:
                                            ((CellLabel) this.captionPanel.getComponent(0)).setValue(discountCaption_TW);
                                            break;
                                        case 2:
                                            ((CellLabel) this.captionPanel.getComponent(0)).setValue(discountCaption_CN);
                                            break;
                                    }
                                } else {
                                    ((CellLabel) cellLabels[0]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + "%");
                                    switch (locale) {
                                        case 0:
                                            ((CellLabel) this.captionPanel.getComponent(0)).setValue(premiumCaption_EN);
                                            break;
                                        case 1:
                                            ((CellLabel) this.captionPanel.getComponent(0)).setValue(premiumCaption_TW);
                                            break;
                                        case 2:
                                            ((CellLabel) this.captionPanel.getComponent(0)).setValue(premiumCaption_CN);
                                            break;
                                    }
                                }
                            } else {
                                ((CellLabel) cellLabels[0]).setValue("");
                                switch (locale) {
                                    case 0:
                                        ((CellLabel) this.captionPanel.getComponent(0)).setValue(premiumCaption_EN);
                                        break;
                                    case 1:
                                        ((CellLabel) this.captionPanel.getComponent(0)).setValue(premiumCaption_TW);
                                        break;
                                    case 2:
                                        ((CellLabel) this.captionPanel.getComponent(0)).setValue(premiumCaption_CN);
                                        break;
                                }
                            }
                        }
                        break;

                    case 290: //EFF_GEAR
                        if (SWOption == warrant_option) {
                            if (pageInfo.EFF_GEAR != null) {
                                ((CellLabel) cellLabels[1]).changeValue(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR) + "x");
                            } else {
                                ((CellLabel) cellLabels[1]).setValue("");
                            }
                        }
                        break;

                    case 318://SPARE_UF1
                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[4]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
                        }
                        break;

                    case 324://PER
                        if (SWOption == stock_option) {
                            if (pageInfo.PER != null) {
                                ((CellLabel) cellLabels[0]).changeValue(Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
                            } else {
                                ((CellLabel) cellLabels[0]).setValue("");
                            }
                        }
                        break;

                    case 325://YIELD
                        if (SWOption == stock_option) {
                            if (pageInfo.YIELD != null) {
                                ((CellLabel) cellLabels[2]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%");
                            } else {
                                ((CellLabel) cellLabels[2]).setValue("");
                            }
                        }
                        break;

                    case 335://EPS
                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[3]).changeValue(Formatter.formatSign2Decimal(pageInfo.EPS));
                        }
                        break;

                    case 340://PBR
                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[1]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
                        }
                        break;

                    // The exercise price is row 3 in mode 1 because the delta and conversion rows
                    // are absent.
                    case 346://STR_PRICE
                        if (SWOption == warrant_option) {
                            String ex_price = Formatter.formatUnsign3DWithSeperator(pageInfo.STR_PRICE);
                            if (!isIndexWarrant) {
                                ((CellLabel) cellLabels[3]).setValue(ex_price);
                            } else {
                                int pos = ex_price.indexOf(".");
                                if (pos > -1) {
                                    ex_price = ex_price.substring(0, pos);
                                }
                                ((CellLabel) cellLabels[3]).setValue(ex_price);
                            }
                        }
                        break;

                    case 354://IV
                        if (SWOption == warrant_option) {
                            if (pageInfo.IV != null) {
                                ((CellLabel) cellLabels[2]).changeValue(Formatter.formatUnsign3Decimal(pageInfo.IV) + "%");
                            } else {
                                ((CellLabel) cellLabels[2]).setValue("");
                            }
                        }
                        break;

                    // The expiry date is row 4, the last row of the mode 1 warrant layout.
                    case 1109://MATURITY_DATE
                        if (SWOption == warrant_option) {
                            ((CellLabel) cellLabels[4]).changeValue(Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
                        }
                        break;

                    default:
                }
            }
        } else if (displayMode == 2) {
            // In mode 2, rows 2 to 5 hold the same fields for stocks and warrants, so both
            // branches of those cases write the same row.
            if (pageInfo != null) {
                Component[] cellLabels = dataPanel.getComponents();

                switch (fid) {
                    case 151:
                    case 155:
                        StringBuffer s = new StringBuffer();
                        try {
                            if (pageInfo.CURR_CODE != null) {
                                s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
                            }
                        } catch (Exception e) {
                        }

                        if (pageInfo.CURR_UNIT != null) {
                            s.append(Formatter.packSpaceAtBack("(" + pageInfo.CURR_UNIT + ")", 6, ' '));
                        } else {
                            s.append("      ");
                        }

                        // Both layouts put the currency in row 5 in mode 2.
                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[5]).setValue(s.toString());
                        } else {
                            ((CellLabel) cellLabels[5]).setValue(s.toString());
                        }
                        break;

                    case 271:
                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[4]).setValue(pageInfo.REV_UL11);
                        } else {
                            ((CellLabel) cellLabels[4]).setValue(pageInfo.REV_UL11);
                        }
                        break;

                    case 307: //BID_SPD
                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[2]).setValue(Formatter.formatPrice(pageInfo.BID_SPD));
                        } else {
                            ((CellLabel) cellLabels[2]).setValue(Formatter.formatPrice(pageInfo.BID_SPD));
                        }
                        break;

                    case 308://ASK_SPD
                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[3]).setValue(Formatter.formatPrice(pageInfo.ASK_SPD));
                        } else {
                            ((CellLabel) cellLabels[3]).setValue(Formatter.formatPrice(pageInfo.ASK_SPD));
                        }
                        break;

                    // Delta is row 0 in mode 2 and uses the same scaling by 100 as elsewhere.
                    case 344: //DELTA
                        if (SWOption == warrant_option) {
                            if (pageInfo.DELTA != null) {
                                double newValue = new Double(pageInfo.DELTA).doubleValue();
                                newValue *= 100.0d;
                                ((CellLabel) cellLabels[0]).setValue(Formatter.formatUnsign3Decimal(Double.toString(newValue)) + "%");
                            } else {
                                ((CellLabel) cellLabels[0]).setValue("");
                            }
                        }
                        break;

                    case 345: //CONV_RT
                        if (SWOption == warrant_option) {
                            if (pageInfo.CONV_RT != null) {
                                ((CellLabel) cellLabels[1]).changeValue(Formatter.formatUnsign6Decimal(pageInfo.CONV_RT) + "x");
                            } else {
                                ((CellLabel) cellLabels[1]).setValue("");
                            }
                        }
                        break;

                    // Shares issued is row 0 and market cap (field 375) is row 1 in the mode 2
                    // stock layout.
                    case 371:
                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[0]).changeValue(Formatter.formatMarketCap(pageInfo.SHROUT));
                        }
                        break;

                    case 375:
                        if (SWOption == stock_option) {
                            ((CellLabel) cellLabels[1]).changeValue(Formatter.formatMarketCap(pageInfo.MKT_CAP));
                        }
                        break;

                    default:
                }
            }
        }


    }

    /**
     * Registers l on both column panels and on every label in them, so clicks anywhere in the grid
     * reach it. The header panel and this panel itself are not registered, since
     * super.addMouseListener is not called. dataLabels is indexed with the caption count, so both
     * columns must hold the same number of labels.
     */
    @Override
    public void addMouseListener(MouseListener l) {
        captionPanel.addMouseListener(l);
        dataPanel.addMouseListener(l);
        Component[] captionLabels = captionPanel.getComponents();
        Component[] dataLabels = dataPanel.getComponents();
        for (int i = 0; i < captionLabels.length; i++) {
            ((CellLabel) captionLabels[i]).addMouseListener(l);
            ((CellLabel) dataLabels[i]).addMouseListener(l);
        }
    }

    /**
     * Removes l from the same panels and labels that addMouseListener registers it on.
     */
    @Override
    public void removeMouseListener(MouseListener l) {
        captionPanel.removeMouseListener(l);
        dataPanel.removeMouseListener(l);
        Component[] captionLabels = captionPanel.getComponents();
        Component[] dataLabels = dataPanel.getComponents();
        for (int i = 0; i < captionLabels.length; i++) {
            ((CellLabel) captionLabels[i]).removeMouseListener(l);
            ((CellLabel) dataLabels[i]).removeMouseListener(l);
        }
    }

    /**
     * Only stores the two values in width and height. This method neither triggers a layout nor
     * repaints.
     */
    public void setPreferredSize(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * Prints each non-null field of the given page to standard output, one line per field, mostly
     * through the same formatters as the display. It reads only its argument, not the stored
     * pageInfo or any label. Shares issued go through formatUnsign2Decimal here rather than
     * formatMarketCap, so the printed form can differ from what the panel shows.
     */
    public void traceValue(PageInfo pageInfo) {
        if (pageInfo.PER != null) {
            System.out.println("PER : " + Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
        }

        if (pageInfo.PBR != null) {
            System.out.println("PBR : " + Formatter.formatUnsign3Decimal(pageInfo.PBR));
        }

        if (pageInfo.YIELD != null) {
            System.out.println("YIELD : " + Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%");
        }

        if (pageInfo.EPS != null) {
            System.out.println("EPS : " + Formatter.formatSign2Decimal(pageInfo.EPS));
        }

        if (pageInfo.SPARE_UF1 != null) {
            System.out.println("DPS : " + Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
        }

        if (pageInfo.SHROUT != null) {
            System.out.println("Sh Issued : " + Formatter.formatUnsign2Decimal(pageInfo.SHROUT));
        }

        if (pageInfo.MKT_CAP != null) {
            System.out.println("MKT_CAP : " + Formatter.formatMarketCap(pageInfo.MKT_CAP));
        }

        if (pageInfo.BID_SPD != null) {
            System.out.println("BID_SPD : " + Formatter.formatPrice(pageInfo.BID_SPD));
        }

        if (pageInfo.ASK_SPD != null) {
            System.out.println("ASK_SPD : " + Formatter.formatPrice(pageInfo.ASK_SPD));
        }

        if (pageInfo.REV_UL11 != null) {
            System.out.println("REV_UL11 Lot : " + pageInfo.REV_UL11);
        }

        // CURR_CODE and the warrant fields below are printed as stored, without formatting.
        if (pageInfo.CURR_CODE != null) {
            System.out.println("CURR_CODE : " + pageInfo.CURR_CODE);
        }

        if (pageInfo.CURR_UNIT != null) {
            System.out.println("CURR_UNIT : " + Formatter.packSpaceAtBack("(" + pageInfo.CURR_UNIT + ")", 6, ' '));
        }

        if (pageInfo.PREMIUM != null) {
            System.out.println("PREMIUM : " + pageInfo.PREMIUM);
        }

        if (pageInfo.EFF_GEAR != null) {
            System.out.println("EFF_GEAR : " + pageInfo.EFF_GEAR);
        }

        if (pageInfo.IV != null) {
            System.out.println("IV : " + pageInfo.IV);
        }

        if (pageInfo.DELTA != null) {
            System.out.println("DELTA : " + pageInfo.DELTA);
        }

        if (pageInfo.CONV_RT != null) {
            System.out.println("CONV_RT : " + pageInfo.CONV_RT);
        }

        if (pageInfo.STR_PRICE != null) {
            System.out.println("STR_PRICE : " + pageInfo.STR_PRICE);
        }

        if (pageInfo.MATURITY_DATE != null) {
            System.out.println("MATURITY_DATE : " + pageInfo.MATURITY_DATE);
        }

        if (pageInfo.LAST_TRADING_DATE != null) {
            System.out.println("LAST_TRADING_DATE : " + pageInfo.LAST_TRADING_DATE);
        }
    }
}
