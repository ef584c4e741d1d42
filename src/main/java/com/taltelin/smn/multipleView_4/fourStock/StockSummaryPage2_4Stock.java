/*
 * Shows a 13-row summary grid for one security in a Swing panel, in either a stock layout or a
 * warrant layout, built from CellLabel cells. Each row pairs a caption panel holding one label
 * with a data panel holding four labels. Row heights and column widths come from per-mode tables
 * drawn for 195 by 187 pixels and are scaled to the panel's current size. reloadData takes a
 * PageInfo, picks the mode from the first character of its REC_TYPE, then lays out and fills every
 * cell, while updateData refreshes only the cell tied to one numeric field id. The constructor
 * builds the tables and cells; rescale assigns fonts, and loadColorScheme assigns theme colors and
 * ends by redrawing the stored page.
 */
package com.taltelin.smn.multipleView_4.fourStock;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.FSLayout2;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.InfoFormatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * Position tables such as premium or nominal hold, per mode, a data row and a label index within
 * that row. The pair {-1, -1} marks a field the mode does not show, so code must check the mode
 * before indexing dataPanel with such an entry, or the lookup throws
 * ArrayIndexOutOfBoundsException.
 */
public class StockSummaryPage2_4Stock extends BaseStockSummaryPanel
{
    private boolean isIndexWarrant = false;
    public void setIndexWarrant(boolean f){isIndexWarrant = f;}

    /**
     * These are the two values SWOption takes, and they also serve as the first index into the
     * position tables. stock_option must therefore stay 0 and warrant_option 1, because reloadData
     * and updateData also map the modes to the literals 0 and 1.
     */
    public static final int stock_option = 0;
    public static final int warrant_option = 1;

    /**
     * Both panel arrays are sized by this count. Every per-row table (captions, heights, caption
     * widths, data widths, column widths) has exactly this many entries, so changing it means
     * extending all of them together.
     */
    public static final int num_of_rows = 13;
    
    /**
     * These hold the last ratios passed to rescale(double, double), and rescale() reuses them.
     * Both start at 1.0, so calling rescale() before any explicit ratio call passes 1.0 to Theme
     * for every font.
     */
    private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;

    public static final String discountCaption_EN = "Discount";
    public static final String discountCaption_TW = "折讓";
    public static final String discountCaption_CN = "折讓";
    public static final String premiumCaption_EN = "Premium";
    public static final String premiumCaption_TW = "溢價";
    public static final String premiumCaption_CN = "溢價";

    /**
     * Fonts in this group are assigned by rescale and colors by loadColorScheme. Labels only pick
     * up new values when reloadCaption, reloadData, rescale or loadColorScheme apply them again.
     */
    public Font captionFont_EN;
    public Font captionFont_TW;
    public Font captionFont_CN;
    public Color captionFg;
    public Color captionBg;
    public Font dataFont;
    public Color dataFg;
    public Color dataBg;
    public Color LPBColor;
    public Color LPSColor;
    public Color upColor;
    public Color downColor;

    /**
     * These are the foreground and background that setCallPriceExPriceBackgroundColor gives to
     * data row 6 and its caption when a warrant page meets its type and CALL_FG test.
     */
    public Color CBBC_Fg;
    public Color CBBC_Bg;

    /**
     * colorUp and colorDown tint the nominal and 52-week values, and colorUnchange marks a nominal
     * equal to PRE_CLS. The light variants and ColorScheme1 to 3 are passed into each data label's
     * up and down value color schemes in reloadData.
     */
    private Color colorUp;
    private Color colorDown;
    private Color colorUnchange;
    private Color lightColorUp;
    private Color lightColorDown;
    private Color ColorScheme1;
    private Color ColorScheme2;
    private Color ColorScheme3;

    /**
     * These are the font and colors of the nominal caption and the nominal value cell. The nominal
     * caption fonts are applied only to the row at nominalPos, and nominalDataFont only to the
     * nominal value label.
     */
    public Font nominalCaptionFont_EN;
    public Font nominalCaptionFont_TW;
    public Font nominalCaptionFont_CN;
    public Color nominalCaptionFg;
    public Color nominalCaptionBg;
    public Font nominalDataFont;
    public Color nominalDataFg;
    public Color nominalDataBg;
  
    /**
     * nominalPos is the caption row of the nominal price (3 in stock mode, 4 in warrant mode), and
     * iepievPos is the row of the IEP/V caption (11 or 12). reloadCaption, setBackgroundColor,
     * setNominalCaption and setIEPIEVCaption reset them from SWOption before use, while rescale
     * reads whatever value was last set.
     */
    public int nominalPos;
    public int iepievPos;
    /**
     * captionWidth is the width each caption label is created with in initLabels, before
     * reloadCaption replaces it with scaled bounds.
     */
    public int captionWidth;
    public int dataWidth;
    public int rowHeight;
    public int nominalRowHeight;

    public int BGInterval;
    public Color BGIntervalColor;

    /**
     * These hold the caption text per row, indexed like captionPanel. The CBBC sets differ from
     * the warrant sets only in row 6, and the stock sets end in a blank caption for row 12.
     */
    protected String[] stockCaption_EN;
    protected String[] stockCaption_TW;
    protected String[] stockCaption_CN;
    protected String[] warrantCaption_EN;
    protected String[] warrantCaption_TW;
    protected String[] warrantCaption_CN;
    protected String[] CBBC_Caption_EN;
    protected String[] CBBC_Caption_TW;
    protected String[] CBBC_Caption_CN;

    /**
     * setNominalCaption puts these texts in place of the plain nominal caption. iepievPM holds one
     * entry per locale and replaces the IEP/V caption when CLOSING_AUCTION_PERIOD is "P".
     */
    protected String nominal_EN;
    protected String nominal_TW;
    protected String nominal_CN;
    protected String suspended_EN;
    protected String suspended_TW;
    protected String suspended_CN;
    protected String close_EN;
    protected String close_TW;
    protected String close_CN;
    protected String[] iepievPM;

    /**
     * There is one caption panel and one data panel per row. Each caption panel holds a single
     * CellLabel at index 0 and each data panel holds four CellLabels at indices 0 to 3, and code
     * throughout casts getComponent results by those fixed indices.
     */
    protected javax.swing.JPanel[] captionPanel;
    protected javax.swing.JPanel[] dataPanel;

    /**
     * The locale index is 0 for English, 1 for traditional Chinese and 2 for simplified Chinese.
     * It indexes iepievPM, balanced, buy and sell directly, so any value outside 0..2 throws at
     * those lookups; in the switch statements it simply matches no case.
     */
    protected int locale;
    protected int SWOption; // stock or warrant

    /**
     * This is the page most recently passed to reloadData. Caption updates, updateData,
     * handleImbalQty and setNominalDataFont read its fields, and all page-dependent work is
     * skipped while it is null.
     */
    protected PageInfo pageInfo;

    /**
     * width and height record the size set by the constructor and setPreferredSize. Layout code
     * reads getWidth and getHeight instead.
     */
    protected int totalRow;
    protected int width;
    protected int height;

    /**
     * These are the imbalance texts, indexed by locale, that handleImbalQty writes into the
     * imbalance cell.
     */
    public static final String[] balanced = { "Balance", "平衡", "平衡" };
    public static final String[] buy = { "Buy", "買入", "买入" };
    public static final String[] sell = { "Sell", "賣出", "卖出" };
    protected Font[] font = { nominalCaptionFont_EN, nominalCaptionFont_TW, nominalCaptionFont_CN };
    
    /**
     * These layout tables use the 195 by 187 design size: row heights, caption widths, data
     * widths, and the widths of the four labels in each data row. In every row except the
     * zero-height last stock row, caption width plus data width equals 195, so each row spans the
     * full design width.
     */
    private int[] stock_height;
    private int[] warrant_height;
    private int[] stock_caption_width;
    private int[] stock_data_width;
    private int[] warrant_caption_width;
    private int[] warrant_data_width;
    private int[][] stock_column_width;
    private int[][] warrant_column_width;
    /**
     * In each position table, index 0 is the stock entry and index 1 the warrant entry. Paired
     * values such as MA10 and MA50 use labels 1 and 3 of one row, and reloadData writes "/" into
     * label 2, the label right after the first value.
     */
    private int[][] premium;
    private int[][] effGear;
    private int[][] iv;
    private int[][] delta;
    private int[][] cvRatio;
    private int[][] exPrice;
    private int[][] expDate;
    private int[][] lastTradeDate;
    private int[][] pe;
    private int[][] pBook;
    private int[][] yield;
    private int[][] eps;
    private int[][] dps;
    private int[][] shIssued;
    private int[][] marketCap;
    private int[][] imbalQty;
    private int[][] nominal;
    private int[][] rsi14;
    private int[][] ma10;
    private int[][] ma50;
    private int[][] w52hi;
    private int[][] w52low;
    private int[][] iep;
    private int[][] iev;

    
    /**
     * Row positions of labels that depend on the stock type.
     */
    private int premiumPos;
    /**
     * In stock mode, maLabelPos and rsi14Pos pick the caption rows that keep the English font
     * under Chinese locales. premiumPos is -1 when the mode has no premium row, and that value
     * skips the discount/premium caption logic.
     */
    private int maLabelPos;
    private int rsi14Pos;
    
    /**
     * Design size that the row heights and column widths are scaled from.
     */
    private int    oriWidth;
    /**
     * For example, a row 15 pixels tall at the design size becomes 15 * 182 / 187 = 14 pixels,
     * using integer division, when the panel is 182 pixels high.
     */
    private int    oriHeight;

    /**
     * The panel starts in stock mode at 195 by 182 while the design height is 187, so the first
     * layout shrinks rows slightly. loadSetting must run before init, because init ends in
     * reloadCaption, which reads the caption and size tables that loadSetting fills.
     */
    public StockSummaryPage2_4Stock()
    {
        isIndexWarrant = false;
        width = 195;
        height= 182;
        oriWidth = 195;
        oriHeight= 187;
        loadSetting();
        init();
    }

    /**
     * init builds the 13 caption panels and then the 13 data panels, and adds them to this panel
     * in that order. Each panel uses a null layout, so its labels are placed only by explicit
     * bounds. The colors read here are whatever loadColorScheme has assigned so far.
     */
    public void init()
    {
        locale = 0;
        SWOption = stock_option;
        this.setLayout(new FSLayout2());
        // reloadCaption reads these 195 by 182 bounds through getWidth and getHeight for its first
        // layout.
        this.setBounds(0, 0, 195, 182); // default width
        captionPanel = new javax.swing.JPanel[num_of_rows];
        for (int i = 0; i < num_of_rows; i++)
        {
            captionPanel[i] = new javax.swing.JPanel();
            captionPanel[i].setBackground(dataBg);
            captionPanel[i].setLayout(null);
            this.add(captionPanel[i]);
        }
        dataPanel = new javax.swing.JPanel[num_of_rows];
        for (int i = 0; i < num_of_rows; i++)
        {
            dataPanel[i] = new javax.swing.JPanel();
            dataPanel[i].setBackground(dataBg);
            dataPanel[i].setLayout(null);
            this.add(dataPanel[i]);
        }
        // initLabels must come before setBackgroundColor and reloadCaption, because both cast the
        // labels it adds by fixed component index.
        initLabels();
        setBackgroundColor();
        reloadCaption();
    }

    /**
     * This passes the labels of every visible caption and data panel to the inherited
     * turnOffComponentHighlight, with the same time and seconds arguments for each. Panels that
     * are not visible are skipped.
     */
    @Override
    public void turnOffHighlight(long compareTime, int highlightsec)
    {
        for(JPanel _ItemPanel : captionPanel){
        	if (_ItemPanel.isVisible()){
        		turnOffComponentHighlight(_ItemPanel.getComponents(),compareTime,highlightsec);
        	}
        }
        for(JPanel _ItemPanel : dataPanel){
        	if (_ItemPanel.isVisible()){
        		turnOffComponentHighlight(_ItemPanel.getComponents(),compareTime,highlightsec);
        	}
        }
    }	

    /**
     * loadSetting fills every caption, size and position table and the initial row indices. It
     * only assigns fields and touches no component, so it can run before the panels exist.
     */
    public void loadSetting()
    {
        // Stock row 12 is a blank caption whose height in stock_height is 0, so the stock layout
        // shows 12 visible rows and the warrant layout shows all 13.
        stockCaption_EN = new String[] {"P/E", "P/Book", "DPS/Yield",
                "Nominal",
                "EPS",  "Sh. Issued", "Market Cap", "RSI 14", "MA10/50", "52W H/L", "Imbal.Qty",
        	"IEP/V AM", " ", 
                };
        stockCaption_TW = new String[] { "市盈率", "市/帳值", "派息/息率",
                "現時", 
                 "每股盈利", "發行股數", "市值", "RSI 14",
           "MA10/50", "52周高/低", "不平衡量", "\u958b\u5dffIEP/V", " " 
                 };
        stockCaption_CN = new String[] { "市盈率", "市/帐值", "派息/息率",
                "现时", 
                 "每股盈利", "发行股数", "市值", "RSI 14",
           "MA10/50", "52周高/低", "不平衡量", "开市IEP/V", " " 
                 };

        // In warrant captions the nominal row is row 4, one lower than in stock mode, and IEP/V is
        // the last row (12).
        warrantCaption_EN = new String[] {"Premium", "Eff. Gear", "I.V.", "Delta", "Nominal", "Cv Ratio",
                 "Ex Price", "Exp Date", "L. Tr. Date", "RSI 14", "MA 10/50", "52W H/L", "IEP/V AM"};
        warrantCaption_TW = new String[] {"溢價", "實際槓桿", "引伸波幅", "對沖值", "現時", "兌換比率",
                 "行使價", "到期日", "最後交易日", "RSI 14",  "MA 10/50", "52週高/低", "\u958b\u5dffIEP/V"};
        warrantCaption_CN = new String[] {"溢价", "实际贡杆", "引伸波幅", "对冲值", "现时", "兑换比率",
                 "行使价", "到期日", "最後交易日", "RSI 14",  "MA 10/50", "52周高/低", "开市IEP/V"};

        CBBC_Caption_EN = new String[] {"Premium", "Eff. Gear", "I.V.", "Delta", "Nominal", "Cv Ratio",
                "Call/Ex Price", "Exp Date", "L. Tr. Date", "RSI 14", "MA 10/50", "52W H/L", "IEP/V AM"};
        CBBC_Caption_TW = new String[] {"溢價", "實際槓桿", "引伸波幅", "對沖值", "現時", "兌換比率",
                "收回/行使價", "到期日", "最後交易日", "RSI 14", "MA 10/50", "52週高/低", "\u958b\u5dffIEP/V"};
        CBBC_Caption_CN = new String[] {"溢价", "实际贡杆", "引伸波幅", "对冲值", "现时", "兑换比率",
                "收回/行使价", "到期日", "最後交易日", "RSI 14", "MA 10/50", "52周高/低", "开市IEP/V"};

        // These are the row heights at the design size. The stock heights sum to 184 and the
        // warrant heights to 185, both within the 187-pixel design height.
        stock_height = new int[] {15, 15, 15, 16, 15, 15, 15, 15, 15, 16, 16, 16, 0};
        warrant_height = new int[] {15, 14, 14, 15, 15, 14, 14, 14, 14, 14, 14, 14, 14};
        // per stock type: {data row, label index within the row}
        premium = new int[][] {{-1, -1}, {0, 3}};
        effGear = new int[][] {{-1, -1}, {1, 3}};
        iv = new int[][] {{-1, -1}, {2, 3}};
        delta = new int[][] {{-1, -1}, {3, 3}};
        cvRatio = new int[][] {{-1, -1}, {5, 3}};
        exPrice = new int[][] {{-1, -1}, {6, 3}};
        expDate = new int[][] {{-1, -1}, {7, 3}};
        lastTradeDate = new int[][] {{-1, -1}, {8, 3}};
        pe = new int[][] {{0, 3}, {-1, -1}};
        pBook = new int[][] {{1, 3}, {-1, -1}};
        yield = new int[][] {{2, 3}, {-1, -1}};
        eps = new int[][] {{4, 3}, {-1, -1}};
        // DPS shares row 2 with yield. DPS sits in label 1, "/" goes into label 2, and yield sits
        // in label 3.
        dps = new int[][] {{2, 1}, {-1, -1}};
        shIssued = new int[][] {{5, 3}, {-1, -1}};
        marketCap = new int[][] {{6, 3}, {-1, -1}};
        // The imbalance cell exists only in stock mode, at row 10, label 3. handleImbalQty reads
        // this entry with SWOption as the first index.
        imbalQty = new int[][] {{10, 3}, {-1, -1}};
        nominal = new int[][] {{3, 3}, {4, 3}};
        rsi14 = new int[][] {{7, 3}, {9, 3}};
        ma10 = new int[][] {{8, 1}, {10, 1}};
        ma50 = new int[][] {{8, 3}, {10, 3}};
        w52hi = new int[][] {{9, 1}, {11, 1}};
        w52low = new int[][] {{9, 3}, {11, 3}};
        iep = new int[][] {{11, 1}, {12, 1}};
        iev = new int[][] {{11, 3}, {12, 3}};

        // The narrower stock captions (65, 61, 69) belong to rows 2, 8, 9 and 11, whose data panel
        // carries two values. Their data widths grow by the same amount, so each row still totals
        // 195.
        stock_caption_width = new int[] {85, 85, 65, 95, 85, 85, 85, 85, 61, 69, 85, 69,
                0};
        stock_data_width = new int[] {110, 110, 130, 100, 110, 110, 110, 110, 134, 126, 110, 126,
                0};
        warrant_caption_width = new int[] {85, 85, 85, 85, 95, 85, 85, 85, 85, 85, 63, 72, 72};
        warrant_data_width = new int[] {110, 110, 110, 110, 100, 110, 110, 110, 110, 110, 132, 123, 123};

        // These are the widths of labels 0 to 3 in each stock data row. Label 0 is always 0 wide,
        // and single-value rows give the whole width to label 3. Paired rows split the width as
        // value, separator, value: row 2 uses 60 + 10 + 60 = 130, matching its data width.
        stock_column_width = new int[][] {{0, 0, 0, 110}, {0, 0, 0, 110}, {0, 60, 10, 60}, {0, 0, 0, 100},
                {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 62, 10, 62}, {0, 57, 10, 66},
                {0, 0, 0, 110}, {0, 57, 10, 66}, {0, 0, 0, 0}};
        // The warrant rows follow the same pattern. Only rows 10 to 12 (MA, 52W and IEP/V) are
        // split; for example, row 10 is 62 + 8 + 62 = 132, the same as its data width.
        warrant_column_width = new int[][] {{0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110},
                {0, 0, 0, 100},{0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110},
                {0, 62, 8, 62}, {0, 57, 7, 66}, {0, 55, 10, 60}};

        nominal_EN = "Nominal";
        nominal_TW = "現時";
        nominal_CN =  "现时";
        suspended_EN =  "Suspended";
        suspended_TW =  "停牌";
        suspended_CN =  "停牌";
        close_EN =  "Day Close";
        close_TW =  "收市價";
        close_CN =  "收市价";
        // iepievPM has one entry per locale, in the same order as the locale index.
        // setIEPIEVCaption indexes it directly by locale.
        iepievPM = new String[] {"IEP/V PM", "\u6536\u5dffIEP/V", "收市IEP/V"};

        // These are the start-up row indices for stock mode. reloadCaption later sets maLabelPos
        // to 8 and rsi14Pos to 7; because the two are only ever tested together, the reversed
        // values here do not change which rows get the English font.
        nominalPos = 3;
        iepievPos = 11;
        captionWidth = 85;
        dataWidth = 110;
        BGInterval = 5;
        maLabelPos = 7;
        rsi14Pos = 8;
    }

    /**
     * initLabels adds one caption label per caption panel and four bordered data labels per data
     * panel. All start at zero size and get real bounds from reloadCaption and reloadData. It is
     * meant to run once: a second call would append more labels after the ones that the
     * index-based code addresses.
     */
    public void initLabels()
    {
        for (int i = 0; i < num_of_rows; i++)
        {
            CellLabel cellLabel =
                    new CellLabel(captionFont_EN, captionWidth, 0, captionFg, captionBg, null, (short) 2);
            captionPanel[i].setLayout(null);
            captionPanel[i].add(cellLabel);
        }
        for (int i = 0; i < num_of_rows; i++)
        {
        	for (int j = 0; j < 4; j++){
        		CellLabel cellLabel = new CellLabel(dataFont, 0, 0, dataFg, dataBg, null, (short) 0);
        		// Rows 9 to 11 hold paired values in at least one mode: stock 52W H/L and IEP/V,
        		// and warrant MA and 52W. Their labels 1 and 2 (first value and "/") therefore get
        		// a right space of 0.
        		if( ( i == 9 || i == 10 || i == 11 ) && ( j == 1 || j == 2 ) )
        			cellLabel.setRightSpace(0);
            	cellLabel.setBorder(true);
        		dataPanel[i].add(cellLabel);
        	}
        }
    }

    /**
     * setBackgroundColor paints the whole panel with the common object background. It gives the
     * nominal caption row of the current mode the nominal caption colors and returns the other
     * mode's nominal row to the normal caption colors. It then sets every caption and data label,
     * including data up, down and border backgrounds, to dataBg.
     */
    public void setBackgroundColor()
    {
    	setBackground(Theme.getColor("Common_obj_bg1"));
        int i = 0;
        if (SWOption == stock_option)
        {
        	// In stock mode, row 4 may still carry nominal colors from warrant mode, so it is
        	// reset through nominalPos + 1.
        	nominalPos = 3;
        	iepievPos = 11;
            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setForeground(nominalCaptionFg);
            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setBackground(nominalCaptionBg);
            ((CellLabel) captionPanel[nominalPos + 1].getComponent(0)).setForeground(captionFg);
            ((CellLabel) captionPanel[nominalPos + 1].getComponent(0)).setBackground(captionBg);

            // This loop runs after the nominal colors above, so every caption background ends as
            // dataBg and only the nominal foreground stays distinct.
            for ( i = 0; i < num_of_rows; i++)
            {
                ((CellLabel) captionPanel[i].getComponent(0)).setBackground(dataBg);
                for ( int k = 0; k < 4; k++)
                {
                    ((CellLabel) dataPanel[i].getComponent(k)).setBackground(dataBg);
                    ((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(dataBg);
                    ((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(dataBg);
                    ((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(dataBg);
                }
            }
        }
        else
        {
        	// In warrant mode, row 3 was the stock nominal row, so its caption colors are reset
        	// through nominalPos - 1.
        	nominalPos = 4;
            iepievPos = 12;
            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setForeground(nominalCaptionFg);
            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setBackground(nominalCaptionBg);
            ((CellLabel) captionPanel[nominalPos - 1].getComponent(0)).setForeground(captionFg);
            ((CellLabel) captionPanel[nominalPos - 1].getComponent(0)).setBackground(captionBg);

            for ( i = 0; i < num_of_rows; i++)
            {
                ((CellLabel) captionPanel[i].getComponent(0)).setBackground(dataBg);
                for ( int k = 0; k < 4; k++)
                {
                    ((CellLabel) dataPanel[i].getComponent(k)).setBackground(dataBg);
                    ((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(dataBg);
                    ((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(dataBg);
                    ((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(dataBg);
                }
            }
        }
    }

    /**
     * setLocale rebuilds only the captions and leaves data text as is. The exception is the stock
     * imbalance cell, whose buy, sell and balanced text and whose font both depend on the locale.
     */
    public void setLocale(int inLocale)
    {
        locale = inLocale;
        reloadCaption();
        if (SWOption == stock_option)
        {
        	handleImbalQty();
        }
    }

    /**
     * reloadCaption lays out and retitles the caption panels for the new mode before the
     * recoloring. Data panels are repositioned only by reloadData, so calling this alone leaves
     * the data cells where the previous mode's layout put them.
     */
    public void setSWOption(int option)
    {
        SWOption = option;
        reloadCaption();
        setBackgroundColor();
        if (SWOption == stock_option){
        	handleImbalQty();
        }
    }

    /**
     * reloadCaption stacks every caption panel and its label top to bottom at scaled sizes, then
     * sets the mode-dependent row indices. Next it writes every caption for the current locale and
     * mode, and finally lets setNominalCaption and setIEPIEVCaption override two captions from
     * page state. Because it is synchronized, two threads cannot run it at once on the same panel.
     */
    private synchronized void reloadCaption()
    {
        int i;
        int y = 0, cx = 0, cy = 0, cw = 0, ch = 0;
        int mainWidth = this.getWidth();
        int mainHeight= this.getHeight();
        int stocktype = SWOption;

        // For example, in stock mode at 195 by 182, row 0 gets width 85 * 195 / 195 = 85 and
        // height 15 * 182 / 187 = 14, so row 1 starts at y = 14; a 16-pixel row scales to 15.
        for ( i = 0; i < num_of_rows; i++)
        {
            if ( SWOption == stock_option )
            {
            	cw = stock_caption_width[i] * mainWidth / oriWidth;
            	ch = stock_height[i] * mainHeight/ oriHeight;
            	captionPanel[i].setBounds(0, y, cw, ch);
                ((CellLabel) captionPanel[i].getComponent(0)).setBounds(0, 0, cw, ch);
                // y grows by the same truncated height given to the panel, so rows stay flush.
                // Truncating each row separately means the stock rows at 182 pixels total 172,
                // leaving the bottom 10 pixels uncovered.
                y += stock_height[i] * mainHeight/ oriHeight;
            }
            else
            {
            	cw = warrant_caption_width[i] * mainWidth / oriWidth;
            	ch = warrant_height[i] * mainHeight/ oriHeight;
                captionPanel[i].setBounds(0, y, cw, ch);
                ((CellLabel) captionPanel[i].getComponent(0)).setBounds(0, 0, cw, ch);
                y += warrant_height[i] * mainHeight/ oriHeight;
            }
        }

        // rsi14Pos is 7 in both modes, but only the stock branches below test maLabelPos and
        // rsi14Pos. The warrant branches test rows 9 and 10 directly.
        if (SWOption == stock_option)
        {
            nominalPos = 3;
            iepievPos = 11;
            premiumPos = -1;
            maLabelPos = 8;
            rsi14Pos = 7;
        }
        else
        {
            nominalPos = 4;
            iepievPos = 12;
            premiumPos = 0;
            maLabelPos = 11;
            rsi14Pos = 7;
        }

        // A locale outside 0..2 matches no case, so the caption texts keep whatever was there
        // before.
        switch(locale)
        {
            case 0: // english
            {
                if (stockCaption_EN != null)
                {
                    if (SWOption == stock_option) // stock
                    {
                    	
                        // The nominal row is the only one given nominalCaptionFont_EN. Rows before
                        // and after it get captionFont_EN.
                        if (nominalPos > 0)
                        {
                            for (i = 0; i < nominalPos; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
                            }
                        
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_EN[nominalPos]);

                            for (i = nominalPos + 1; i < stockCaption_EN.length; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                            	((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
                            }
                        }
                        else
                        {
                            for ( i = 0; i < stockCaption_EN.length; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                            	((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
                            }
                        }
                    }
                    else // warrant
                    {
                        if (nominalPos > 0)
                        {
                            for (i = 0; i < nominalPos; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                            	// CBBC pages take their captions from the CBBC set, which changes
                            	// only row 6. The nominal row itself always reads from the warrant
                            	// set, since both sets agree there.
                            	if ((pageInfo != null) && (pageInfo.isCBBC()))
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_EN[i]);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_EN[nominalPos]);

                            for (i = nominalPos + 1; i < warrantCaption_EN.length; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                if ((pageInfo != null) && (pageInfo.isCBBC()))
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_EN[i]);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
                            }
                        }
                        else
                        {
                            for ( i = 0; i < stockCaption_EN.length; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                if ((pageInfo != null) && (pageInfo.isCBBC()))
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_EN[i]);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
                            }
                        }
                        // Row premiumPos (row 0 in warrant mode) reads "Discount" when PREMIUM
                        // parses negative, and "Premium" otherwise or when there is no value. For
                        // example, PREMIUM "-2.5" gives "Discount". A PREMIUM that is not a number
                        // makes the Double constructor throw NumberFormatException, which nothing
                        // here catches.
                        if (premiumPos > -1)
                        {
                            if ((pageInfo != null) && (pageInfo.PREMIUM != null))
                            {
                                double premium = (new Double(pageInfo.PREMIUM)).doubleValue();
                                if (premium < 0.0)
                                    ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue("Discount");
                                else
                                    ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue("Premium");
                            }
                            else
                                ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue("Premium");
                        }
                    }
                }
                break;
            }
            case 1: // traditional chinese
            {
                if (stockCaption_TW != null)
                {
                    if (SWOption == stock_option) // stock
                    {
                        if (nominalPos > 0)
                        {
                            for (i = 0; i < nominalPos; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                                ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_TW[nominalPos]);

                            for (i = nominalPos + 1; i < stockCaption_TW.length; i++)
                            {
                                // Under Chinese locales, the RSI 14 and MA10/50 captions keep the
                                // English font. They are found through the row indices set above,
                                // 7 and 8 in stock mode.
                                if (i == maLabelPos || i == rsi14Pos) // MA10/50, RSI 14
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                                ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
                            }
                        }
                        else
                        {
                            for ( i = 0; i < stockCaption_EN.length; i++)
                            {
                                if (i == maLabelPos || i == rsi14Pos) // MA10/50, RSI 14
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                                ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
                            }
                        }
                    }
                    else // warrant
                    {
                        if (nominalPos > 0)
                        {
                            for (i = 0; i < nominalPos; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                                if ((pageInfo != null) && (pageInfo.isCBBC()))
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_TW[i]);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_TW[nominalPos]);

                            for (i = nominalPos + 1; i < warrantCaption_TW.length; i++)
                            {
                                // Warrant rows 9 and 10 are RSI 14 and MA 10/50, so they keep the
                                // English font. Here the indices are fixed numbers rather than
                                // rsi14Pos and maLabelPos.
                                if (i == 9 || i == 10) // RSI 14, MA 10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                                if ((pageInfo != null) && (pageInfo.isCBBC()))
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_TW[i]);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
                            }
                        }
                        else
                        {
                            for ( i = 0; i < stockCaption_EN.length; i++)
                            {
                                if (i == 9 || i == 10) // RSI 14, MA 10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                                if ((pageInfo != null) && (pageInfo.isCBBC()))
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_TW[i]);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
                            }
                        }
                        // This uses the same sign test as the English branch, choosing between the
                        // discount and premium texts written in this branch.
                        if (premiumPos > -1)
                        {
                            if ((pageInfo != null) && (pageInfo.PREMIUM != null))
                            {
                                double premium = (new Double(pageInfo.PREMIUM)).doubleValue();
                                if (premium < 0.0)
                                    ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue("折讓");
                                else
                                    ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue("溢價");
                            }
                            else
                                ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue("溢價");
                        }
                    }
                }
                break;
            }
            case 2: // simplified chinese
            {
                if (stockCaption_CN != null)
                {
                    if (SWOption == stock_option) // stock
                    {
                        if (nominalPos > 0)
                        {
                            for (i = 0; i < nominalPos; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                                ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_CN[nominalPos]);

                            for (i = nominalPos + 1; i < stockCaption_CN.length; i++)
                            {
                                if (i ==  rsi14Pos || i ==  maLabelPos) // RSI 14, MA10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                                ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
                            }
                        }
                        else
                        {
                            for ( i = 0; i < stockCaption_EN.length; i++)
                            {
                                if (i ==  rsi14Pos || i ==  maLabelPos) // RSI 14, MA10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                                ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
                            }
                        }
                    }
                    else // warrant
                    {
                        if (nominalPos > 0)
                        {
                            for (i = 0; i < nominalPos; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                                if ((pageInfo != null) && (pageInfo.isCBBC()))
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_CN[i]);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_CN[nominalPos]);

                            for (i = nominalPos + 1; i < warrantCaption_CN.length; i++)
                            {
                                // As in the traditional Chinese branch, warrant rows 9 and 10 keep
                                // captionFont_EN while all other rows get captionFont_CN.
                                if (i == 9 || i == 10) // RSI 14, MA 10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                                if ((pageInfo != null) && (pageInfo.isCBBC()))
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_CN[i]);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
                            }
                        }
                        else
                        {
                            for (i = 0; i < stockCaption_EN.length; i++)
                            {
                                if (i == 9 || i == 10) // RSI 14, MA 10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                                if ((pageInfo != null) && (pageInfo.isCBBC()))
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_CN[i]);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
                            }
                        }
                        if (premiumPos > -1)
                        {
                            if ((pageInfo != null) && (pageInfo.PREMIUM != null))
                            {
                                double premium = (new Double(pageInfo.PREMIUM)).doubleValue();
                                if (premium < 0.0)
                                    ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue("折讓");
                                else
                                    ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue("溢價");
                            }
                            else
                                ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue("溢價");
                        }
                    }
                }
                break;
            }
        }
        // These two calls run last, so the page-dependent nominal and IEP/V captions replace the
        // plain ones written above. Without a page, the plain captions stay.
        if ((pageInfo != null) && (nominalPos > 0))
        {
            setNominalCaption();
        }
        if ((pageInfo != null) && (iepievPos > 0))
        {
            setIEPIEVCaption();
        }
    }

    /**
     * This method colors data row 6 and its caption. In stock mode the row always gets the normal
     * data and caption colors. In warrant mode it gets the CBBC colors only when WARRANT_TYPE is
     * "11" or "12" and CALL_FG parses to 0, 1 or 2; otherwise it gets normal colors. A SWOption
     * value matching neither case changes nothing.
     */
    private void setCallPriceExPriceBackgroundColor(PageInfo pageInfo)
    {
        switch(SWOption)
        {
            case stock_option:
            {
                for (int i = 0; i < 4; i++)
                {
                    ((CellLabel) dataPanel[6].getComponent(i)).setBackground(dataBg);
                    ((CellLabel) dataPanel[6].getComponent(i)).setForeground(dataFg);
                    ((CellLabel) dataPanel[6].getComponent(i)).setBorderColor(dataBg);
                }
                ((CellLabel) captionPanel[6].getComponent(0)).setBackground(dataBg);
                ((CellLabel) captionPanel[6].getComponent(0)).setForeground(captionFg);
                break;
            }
            case warrant_option:
            {
                if ((pageInfo != null) && (pageInfo.WARRANT_TYPE != null) &&
                        ((pageInfo.WARRANT_TYPE.compareTo("11") == 0) ||
                        (pageInfo.WARRANT_TYPE.compareTo("12") == 0)))
                {
                    // The value stays -1 when CALL_FG is null or not an integer, because
                    // Integer.parseInt throws NumberFormatException and the empty catch ignores
                    // it. That leads to the normal colors: CALL_FG "1" highlights the row, while
                    // "x" or null does not.
                    int CBBC_callValue = -1;
                    try
                    {
                        CBBC_callValue = Integer.parseInt(pageInfo.CALL_FG);
                    }
                    catch (Exception e)
                    {
                    }
                    if (((CBBC_callValue == 0) || (CBBC_callValue == 1) || (CBBC_callValue == 2)))
                    {
                        for (int i = 0; i < 4; i++)
                        {
                            ((CellLabel) dataPanel[6].getComponent(i)).setBackground(CBBC_Bg);
                            ((CellLabel) dataPanel[6].getComponent(i)).setForeground(CBBC_Fg);
                            ((CellLabel) dataPanel[6].getComponent(i)).setBorderColor(CBBC_Bg);
                        }
                        ((CellLabel) captionPanel[6].getComponent(0)).setBackground(CBBC_Bg);
                        ((CellLabel) captionPanel[6].getComponent(0)).setForeground(CBBC_Fg);
                    }
                    else
                    {
                        for (int i = 0; i < 4; i++)
                        {
                            ((CellLabel) dataPanel[6].getComponent(i)).setBackground(dataBg);
                            ((CellLabel) dataPanel[6].getComponent(i)).setForeground(dataFg);
                            ((CellLabel) dataPanel[6].getComponent(i)).setBorderColor(dataBg);
                        }
                        ((CellLabel) captionPanel[6].getComponent(0)).setBackground(dataBg);
                        ((CellLabel) captionPanel[6].getComponent(0)).setForeground(captionFg);
                    }
                }
                else
                {
                    for (int i = 0; i < 4; i++)
                    {
                        ((CellLabel) dataPanel[6].getComponent(i)).setBackground(dataBg);
                        ((CellLabel) dataPanel[6].getComponent(i)).setForeground(dataFg);
                        ((CellLabel) dataPanel[6].getComponent(i)).setBorderColor(dataBg);
                    }
                    ((CellLabel) captionPanel[6].getComponent(0)).setBackground(dataBg);
                    ((CellLabel) captionPanel[6].getComponent(0)).setForeground(captionFg);
                }
                break;
            }
        }
    }

    /**
     * setNominalCaption replaces the nominal caption from page state. SUSPEN_FG "1" gives the
     * suspended text. Otherwise, NOM_TYPE "N" gives the nominal text, "C" the day-close text and
     * "S" the suspended text. A null SUSPEN_FG, a null or unlisted NOM_TYPE, or a locale outside
     * 0..2 leaves the caption written by reloadCaption unchanged.
     */
    private void setNominalCaption()
    {
        if (SWOption == stock_option)
            nominalPos = 3;
        else
            nominalPos = 4;
        if (pageInfo != null)
        {
            if (pageInfo.SUSPEN_FG != null)
            {
                if (pageInfo.SUSPEN_FG.equals("1"))
                {
                    // suspended
                    switch(locale)
                    {
                        case 0: // English
                        {
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_EN);
                            break;
                        }
                        case 1: // traditional chinese
                        {
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_TW);
                            break;
                        }
                        case 2: // simplified chinese
                        {
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_CN);
                            break;
                        }
                    }
                }
                else if ((pageInfo.SUSPEN_FG != null) && (!pageInfo.SUSPEN_FG.equals("1")) && (pageInfo.NOM_TYPE != null))
                {
                    if (pageInfo.NOM_TYPE.equals("N"))
                    {
                        switch(locale)
                        {
                            case 0: // English
                            {
                                ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(nominal_EN);
                                break;
                            }
                            case 1: // traditional Chinese
                            {
                                ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(nominal_TW);
                                break;
                            }
                            case 2: // simplified Chinese
                            {
                                ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(nominal_CN);
                                break;
                            }
                        }
                    }
                    else if (pageInfo.NOM_TYPE.equals("C"))
                    {
                        switch(locale)
                        {
                            case 0: // English
                            {
                                ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(close_EN);
                                break;
                            }
                            case 1: // traditional Chinese
                            {
                                ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(close_TW);
                                break;
                            }
                            case 2: // simplified Chinese
                            {
                                ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(close_CN);
                                break;
                            }
                        }
                    }
                    else if (pageInfo.NOM_TYPE.equals("S"))
                    {
                        switch(locale)
                        {
                            case 0: // English
                            {
                                ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_EN);
                                break;
                            }
                            case 1: // traditional chinese
                            {
                                ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_TW);
                                break;
                            }
                            case 2: // simplified chinese
                            {
                                ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_CN);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * setIEPIEVCaption handles three cases. A CLOSING_AUCTION_PERIOD of "P" sets the caption to
     * the locale's entry in iepievPM. Any other non-null value restores the normal IEP/V caption
     * for the current mode and CBBC flag, and null leaves the caption untouched. The "P" path
     * indexes iepievPM by locale with no switch, so a locale outside 0..2 throws
     * ArrayIndexOutOfBoundsException there.
     */
    protected void setIEPIEVCaption()
    {
        if (SWOption == stock_option)
        {
            iepievPos = 11;
        }
        else
        {
            iepievPos = 12;
        }
        if (pageInfo != null)
        {
            if (pageInfo.CLOSING_AUCTION_PERIOD != null)
            {
                if (pageInfo.CLOSING_AUCTION_PERIOD.equals("P"))
                    ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(iepievPM[locale]);
                else
                {
                    switch(locale)
                    {
                        case 0: // English
                        {
                            if (SWOption == warrant_option)
                            {
                                if (pageInfo.isCBBC())
                                    ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(CBBC_Caption_EN[iepievPos]);
                                else
                                    ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(warrantCaption_EN[iepievPos]);
                            }
                            else
                            {
                                ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(stockCaption_EN[iepievPos]);
                            }
                            break;
                        }
                        case 1: // traditional chinese
                        {
                            if (SWOption == warrant_option)
                            {
                                if (pageInfo.isCBBC())
                                    ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(CBBC_Caption_TW[iepievPos]);
                                else
                                    ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(warrantCaption_TW[iepievPos]);
                            }
                            else
                                ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(stockCaption_TW[iepievPos]);
                            break;
                        }
                        case 2: // simplified chinese
                        {
                            if (SWOption == warrant_option)
                            {
                                if (pageInfo.isCBBC())
                                    ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(CBBC_Caption_CN[iepievPos]);
                                else
                                    ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(warrantCaption_CN[iepievPos]);
                            }
                            else
                                ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(stockCaption_CN[iepievPos]);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * reformatter appends one space unless the text already ends with one: "1.23" becomes "1.23 ",
     * and "1.23 " is returned unchanged. Empty text makes charAt(-1) throw
     * StringIndexOutOfBoundsException, and null throws NullPointerException. The IEV cells in
     * reloadData and updateData are padded with the same rule inline.
     */
    public String reformatter(String text)
    {
        String m_str = text;
        int len = m_str.length();
        if (m_str.charAt(len - 1) != ' ')
            m_str += " ";

        return m_str;
    }

    /**
     * reloadData stores the page, switches mode from its record type, and re-lays every data panel
     * and label at the current size. It then blanks and recolors all cells and fills each field
     * the page carries; fields that are null show empty text. A null page is stored but nothing
     * else happens, so the cells keep their previous contents.
     */
    public void reloadData(PageInfo newPage)
    {
        int stocktype = 0;
        int i;
        int y = 0, x = 0, cx = 0, cy = 0, cw = 0, ch = 0;
        char type = '0';

        // The page is stored before setSWOption so that reloadCaption, which setSWOption triggers,
        // sees this page's CBBC flag, suspension and auction state.
        pageInfo = newPage;
        String display_value = "";
        if (pageInfo  != null)
        {
            // A REC_TYPE starting with '2' or '3' selects warrant mode with stocktype 1. '1', an
            // empty or null REC_TYPE, or any other first character selects stock mode with
            // stocktype 0.
            if (pageInfo.REC_TYPE != null)
            {
                if (pageInfo.REC_TYPE.length() > 0)
                    type = pageInfo.REC_TYPE.charAt(0);
            }
            switch(type)
            {
                case '1': // Stock Info
                {
                    setSWOption(stock_option);
                    stocktype = 0;
                    break;
                }
                case '2': // Warrant Info
                case '3': // Index Warrant Info
                {
                    setSWOption(warrant_option);
                    stocktype = 1;
                    break;
                }
                default:
                    setSWOption(stock_option);
            }
            setNominalCaption();
            // lay out the data panels and their labels for the current stock type
            {
                y = 0; cx = 0; cy = 0; cw = 0; ch = 0;
                int mainWidth = this.getWidth();
                int mainHeight= this.getHeight();

                // Each data panel starts right after its caption, at x equal to the scaled caption
                // width, and shares that caption's y and height. For example, stock row 3 at 195
                // wide sits at x = 95 with width 100.
                for ( i = 0; i < num_of_rows; i++)
                {
                           
                	if (SWOption == stock_option )
                    {
                		cx = stock_caption_width[i] * mainWidth / oriWidth;
	            		cw = stock_data_width[i] * mainWidth / oriWidth;
	            		ch = stock_height[i] * mainHeight/ oriHeight;
	            		dataPanel[i].setBounds(cx, y, cw, ch);
                		
	            	}else{
                		cx = warrant_caption_width[i] * mainWidth / oriWidth;
	            		cw = warrant_data_width[i] * mainWidth / oriWidth;
	            		ch = warrant_height[i] * mainHeight/ oriHeight;
	            		dataPanel[i].setBounds(cx, y, cw, ch);
                		
	            	}

                	// Labels are placed left to right, with x growing by each scaled column width;
                	// stock row 2 at 195 wide puts labels 1, 2 and 3 at x = 0, 60 and 70. Every
                	// label is blanked to a space and reset to dataFg first, so a field absent
                	// from the new page does not keep the previous page's text.
                	x = 0;
                	for (int k = 0; k < 4; k++){
                		((CellLabel) dataPanel[i].getComponent(k)).setValue(" ");
                        ((CellLabel) dataPanel[i].getComponent(k)).setForeground(dataFg);
                        if (SWOption == stock_option ){
                                cw = (stock_column_width[i][k] * mainWidth / oriWidth);
                            	ch = stock_height[i] * mainHeight/ oriHeight;
                                ((CellLabel) dataPanel[i].getComponent(k)).setBounds(x, 0, cw, ch);
                    	}else{
                    		cw = (warrant_column_width[i][k] * mainWidth / oriWidth);
                        	ch = warrant_height[i] * mainHeight/ oriHeight;
                            ((CellLabel) dataPanel[i].getComponent(k)).setBounds(x, 0, cw, ch);
                    	}
                        
                        if (SWOption == stock_option ){
                            x += stock_column_width[i][k] * mainWidth / oriWidth;
                        }
                        else
                        {
                            x += warrant_column_width[i][k] * mainWidth / oriWidth;
                        }
                	}
                	
                	if (SWOption == stock_option ){
                        y += stock_height[i] * mainHeight / oriHeight;
                    }
                    else
                    {
                        y += warrant_height[i] * mainHeight / oriHeight;
                    }
                }
            }
            // Cells that move with the market get the up and down alert schemes: stock row 3
            // (nominal) and warrant rows 0, 2, 3 and 4 (premium, I.V., delta, nominal). All other
            // cells get ColorScheme1 to 3 for both directions. Every label gets dataFont here.
            for ( i = 0; i < num_of_rows; i++)
            {
                for ( int k = 0; k < 4; k++)
                {
                    // set color scheme for caption, value, and background
                	
                	if (SWOption == stock_option){
                        if ( i == 3 ){
                        	((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
	                        ((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
                        }else{
                        	((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
	                        ((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);	
                        }
                	}else{
                		if ( i == 0 || i == 2 || i == 3 || i == 4) {
                    		((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
    	                    ((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
                    	}else{
                    		((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
	                        ((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);	
                    	}
                	}
                    ((CellLabel) dataPanel[i].getComponent(k)).setFont(dataFont);
                }
            }
           
            // After this if/else, the nominal cell always gets the alert schemes, a border and
            // nominalDataFont, replacing the dataFont given in the loop above. With no NOMINAL,
            // its text is empty.
            if (pageInfo.NOMINAL != null)
            {
                ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.NOMINAL).trim());
            	// The nominal value is colored against PRE_CLS: above is colorUp, below colorDown,
            	// equal colorUnchange. For example, NOMINAL "10.5" with PRE_CLS "10.2" gives
            	// colorUp. An unparseable PRE_CLS counts as 0.0, so any positive nominal then
            	// shows colorUp. NOMINAL itself is parsed outside any try, so a non-numeric value
            	// throws.
            	double nom = (new Double(pageInfo.NOMINAL)).doubleValue();
                if (pageInfo.PRE_CLS != null)
                {
                    double prv_cls;
                    try
                    {
                        prv_cls = (new Double(pageInfo.PRE_CLS)).doubleValue();
                    }
                    catch (Exception e)
                    {
                        prv_cls = 0.0;
                    }
                    if (nom > prv_cls)
                        ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUp);
                    else if (nom < prv_cls)
                        ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorDown);
                    else
                        ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange);
                }
                else
                	((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange);
                
                // This 52-week high coloring runs only when NOMINAL is present; the block further
                // down writes the value and applies the same test again. HIGH 12.0 above YHG 11.5,
                // with both positive, gives colorUp.
                if (pageInfo.YHG != null)
                {
                    double yhg = (new Double(pageInfo.YHG)).doubleValue();
                    if (pageInfo.HIGH != null)
                    {
                        double high = (new Double(pageInfo.HIGH)).doubleValue();
                        if ((high > 0.0) && (yhg > 0.0) && (high > yhg))
                            ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(colorUp);
                        else
                            ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
                    }
                    else
                        ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
                }
                // The low uses the mirror test: LOW 9.8 below YLW 10.0 gives colorDown. A zero on
                // either side counts as no data and keeps dataFg.
                if (pageInfo.YLW != null)
                {
                    double ylw = (new Double(pageInfo.YLW)).doubleValue();
                    if (pageInfo.LOW != null)
                    {
                        double low = (new Double(pageInfo.LOW)).doubleValue();
                        if ((low > 0.0) && (ylw > 0.0) && (low < ylw))
                            ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(colorDown);
                        else
                            ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
                    }
                    else
                        ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
                }
            }
            else
            {
                ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");
            }
            ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
            ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
            ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setBorder(true);
            ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);

            // RSI 14 sits in label 3 of row 7 for stocks and of row 9 for warrants.
            if (pageInfo.RSI14 != null)
            {
                ((CellLabel) dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));
            }
            else
            {
                ((CellLabel) dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).setValue("");
            }
            // MA10 goes in label 1 and MA50 in label 3 of the same row. "/" is always written to
            // label 2, even when both values are absent.
            if (pageInfo.MA10 != null)
            {
                ((CellLabel) dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.MA10, false));
            }
            else
            {
                ((CellLabel) dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).setValue("");
            }
            ((CellLabel) dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1] + 1)).setValue("/");

            if (pageInfo.MA50 != null)
            {
                String val = Formatter.formatPrice(pageInfo.MA50, false);
                ((CellLabel) dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).setValue(val);
            }
            else
            {
                ((CellLabel) dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).setValue("");
            }
            // HIGH and LOW are parsed into locals that default to 0.0, so an absent HIGH or LOW
            // never turns the 52-week cells up or down.
            double high = 0.0;
            if (pageInfo.HIGH != null)
            {
                high = (new Double(pageInfo.HIGH)).doubleValue();
            }
            // This block writes the 52-week high with formatPrice and settles its final color. The
            // cell is blanked when YHG is absent, and label 2 gets the "/" either way.
            if (pageInfo.YHG != null)
            {
                ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.YHG,false));
                double yhg = (new Double(pageInfo.YHG)).doubleValue();
                if ((pageInfo.HIGH != null) && (high > 0.0) && (yhg > 0.0) && (high > yhg))
                    ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(colorUp);
                else
                    ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
            }
            else
            {
                ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setValue("");
            }
            ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1] + 1)).setValue("/");
            double low = 0.0;
            if (pageInfo.LOW != null)
            {
                low = (new Double(pageInfo.LOW)).doubleValue();
            }
            // The 52-week low always gets a trailing space appended. IEV differs: it is padded
            // only when it does not already end in a space.
            if (pageInfo.YLW != null)
            {
                String val = Formatter.formatPrice(pageInfo.YLW, false);
                val += " ";
                ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setValue(val);
                double ylw = (new Double(pageInfo.YLW)).doubleValue();
                if ((pageInfo.LOW != null) && (low > 0.0) && (ylw > 0.0) && (low < ylw))
                    ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(colorDown);
                else
                    ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
            }
            else
            {
                ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setValue("");
            }
            String temp = ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).getValue();
            temp = ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).getValue();
            if (pageInfo.IEP != null)
            {
                ((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.IEP, false));
            }
            else
            {
                ((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue("");
            }
            ((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1] + 1)).setValue("/");

            // IEV keeps a trailing space if format4SignificantDigit returns one and gets one
            // otherwise. An empty formatted result would make charAt(pos - 1) throw.
            if (pageInfo.IEV != null)
            {
                String val = Formatter.format4SignificantDigit(pageInfo.IEV);
                int pos = val.length();
                if (val.charAt(pos - 1) != ' ')
                {
                    val += " ";
                }
                ((CellLabel) dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue(val);
            }
            else
            {
                ((CellLabel) dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue("");
            }

            // stocktype is compared with stock_option here, which works only because both are 0
            // for stock. Everything in this block writes stock-only positions.
            if (stocktype == stock_option)
            {
                // P/E passes PER through roundToXSignificantDigit with 100000 as its first
                // argument, and updateData repeats the same call.
                if (pageInfo.PER != null)
                {
                    ((CellLabel) dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).setValue(Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
                }
                else
                {
                    ((CellLabel) dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).setValue("");
                }
                if (pageInfo.PBR != null)
                {
                    ((CellLabel) dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
                }
                else
                {
                    ((CellLabel) dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).setValue("");
                }
                // Yield gets a "%" suffix. The "/" in label 2 of row 2 separates it from DPS in
                // label 1.
                if (pageInfo.YIELD != null)
                {
                    ((CellLabel) dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%");
                }
                else
                {
                    ((CellLabel) dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).setValue("");
                }
                ((CellLabel) dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1] + 1)).setValue("/");
                
                // DPS is read from SPARE_UF1 and written to label 1 of row 2, left of the "/" and
                // the yield.
                if ( pageInfo.SPARE_UF1 != null )
                {
                    ((CellLabel) dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
                }
                else
                {
                    ((CellLabel) dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).setValue("");
                }
                
                // EPS uses the signed two-decimal formatter, unlike the unsigned three-decimal one
                // used for P/Book, yield and DPS.
                if (pageInfo.EPS != null)
                {
                    ((CellLabel) dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).setValue(Formatter.formatSign2Decimal(pageInfo.EPS));
                }
                else
                {
                    ((CellLabel) dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).setValue("");
                }
                // A SHROUT that parses to 0 shows blank rather than a formatted zero. A
                // non-numeric SHROUT throws NumberFormatException, since the parse is outside any
                // try.
                if (pageInfo.SHROUT != null)
                {
                    double value = (new Double(pageInfo.SHROUT)).doubleValue();
                    if (value != 0.0)
                        ((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue(
                                Formatter.format4SignificantDigit(pageInfo.SHROUT));
                    else
                        ((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");
                }
                else
                {
                    ((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");
                }
                if (pageInfo.MKT_CAP != null)
                {
                    ((CellLabel) dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).setValue(
                            Formatter.formatMarketCap(pageInfo.MKT_CAP));
                }
                else
                {
                    ((CellLabel) dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).setValue("");
                }
                // This fills the stock imbalance cell (row 10, label 3) from the page's order
                // imbalance fields.
                handleImbalQty();
            }
            
            if (stocktype == warrant_option)
            {
                // A negative premium drops the first character of the formatted text before "%" is
                // added. reloadCaption has already switched the row 0 caption to the discount text
                // for such a value, so -2.5 shows under "Discount".
                if (pageInfo.PREMIUM != null)
                {
                    double premium_value = (new Double(pageInfo.PREMIUM)).doubleValue();
                    if (premium_value < 0.0)
                    {
                        ((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue(
                                Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + "%");
                    }
                    else
                    {
                        ((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue(
                                Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + "%");
                    }
                }
                else
                {
                    ((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue("");
                }
                // EFF_GEAR gets an "x" suffix after formatUnsign3DWithSeperator, and I.V. gets a
                // "%" suffix.
                if (pageInfo.EFF_GEAR != null){
                    ((CellLabel) dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue(
                            Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR) + "x");
                }else{
                    ((CellLabel) dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue("");
                }
                if (pageInfo.IV != null){
                    ((CellLabel) dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.IV) + "%");
                }else{
                    ((CellLabel) dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue("");
                }
                // Delta is scaled to a percentage before formatting: DELTA "0.5" becomes 50.0, is
                // passed on as "50.0", and is shown with "%".
                if (pageInfo.DELTA != null){
                    double newValue = (new Double(pageInfo.DELTA)).doubleValue();
                    newValue *= 100.0;
                    ((CellLabel) dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue(
                            Formatter.formatUnsign3Decimal(Double.toString(newValue)) + "%");
                }else{
                    ((CellLabel) dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue("");
                }
                // Cv Ratio is shown as "1/" followed by SUB_RIGHTS as formatted by formatSubRights
                // with 6.
                if (pageInfo.SUB_RIGHTS != null){
                    // update value according to sub_rights
                    ((CellLabel) dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue("1/" +
                            Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
                }else{
                    ((CellLabel) dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue("");
                }

                ((CellLabel) dataPanel[exPrice[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(pageInfo.getUpdateCallExPrice());
                if (pageInfo.MATURITY_DATE != null)
                {
                    ((CellLabel) dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(
                            Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
                }
                else
                {
                    ((CellLabel) dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue("");
                }
                // The last trading date goes to row 8, label 3, through formatDateMMDDYYYY; it is
                // blank when absent.
                if (pageInfo.LAST_TRADING_DATE != null)
                {
                    ((CellLabel) dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue(
                            Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
                }
                else
                {
                    ((CellLabel) dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue("");
                }
            }
            // Row 6 is recolored last, after its value is written, using the page just stored.
            setCallPriceExPriceBackgroundColor(pageInfo);
        }
    }

    /**
     * setPreferredSize only records the requested size in width and height. It neither resizes the
     * component nor calls Swing's setPreferredSize(Dimension), and layout keeps reading getWidth
     * and getHeight.
     */
    public void setPreferredSize(int newWidth, int newHeight)
    {
        width = newWidth;
        height = newHeight;
    }

    /**
     * updateData refreshes the single cell tied to one changed field id of the stored page. Fields
     * shown in only one mode are guarded by stocktype, because their position entry for the other
     * mode is -1 and indexing dataPanel with it would throw. Nothing happens while no page is
     * stored or for an unlisted id.
     */
    public void updateData(int fid)
    {
        int stocktype = 0;
        // SWOption 0 maps to stocktype 0 and any other value to 1, so the position tables are read
        // with the mode last set by setSWOption.
        if (SWOption == 0)
            stocktype = 0;
        else
            stocktype = 1;

        if (pageInfo != null)
        {
            switch (fid)
            {
            	// Field 2129 only re-evaluates the IEP/V caption from the stored page's
            	// CLOSING_AUCTION_PERIOD.
            	case 2129:
            		setIEPIEVCaption();
            		break;
                // This case changes only the nominal caption; the nominal value itself is handled
                // by case 304.
                case 20: // NOM_TYPE
                    setNominalCaption();
                    break;
                // The premium value follows the same sign rule as reloadData. The caption's
                // discount or premium text is not re-evaluated here; it changes only on the next
                // reloadCaption.
                case 287: // PREMIUM
                    if (stocktype == 1)
                    {
                        if (pageInfo.PREMIUM != null)
                        {
                            double premium_value = (new Double(pageInfo.PREMIUM)).doubleValue();
                            if (premium_value < 0.0)
                            {
                                ((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue(
                                        Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + "%");
                            }
                            else
                            {
                                ((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue(
                                        Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + "%");
                            }
                        }
                        else
                        {
                            ((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue("");
                        }
                    }
                    break;
                // EFF_GEAR exists only in warrant mode, so stock pages skip this update.
                case 290: // EFF_GEAR
                    if (stocktype == 1)
                    {
                        if (pageInfo.EFF_GEAR != null)
                        {
                            ((CellLabel) dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue(
                                    Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR) + "x");
                        }
                        else
                        {
                            ((CellLabel) dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue("");
                        }
                    }
                    break;
                // Ids 301 and 305 share this branch. A present YHG is written with updateValue
                // instead of setValue, and unlike reloadData, an absent HIGH leaves the current
                // foreground unchanged.
                case 301: // 52 WEEK HI
                case 305:
                {
                    if (pageInfo.YHG != null)
                    {
                        ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).updateValue(Formatter.formatPrice(pageInfo.YHG,false));
                        double yhg = (new Double(pageInfo.YHG)).doubleValue();
                        if (pageInfo.HIGH != null)
                        {
                            double high = (new Double(pageInfo.HIGH)).doubleValue();
                            if ((high > 0.0) && (yhg > 0.0) && (high > yhg))
                                ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(colorUp);
                            else
                                ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
                        }
                    }
                    else
                        ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setValue("");
                    break;
                }
                // Ids 302 and 306 share this branch. The low keeps the trailing space added in
                // reloadData, and an absent LOW leaves its color unchanged.
                case 302: // LOW 52 WEEK
                case 306:
                {
                    if (pageInfo.YLW != null)
                    {
                        String val = Formatter.formatPrice(pageInfo.YLW, false);
                        val += " ";
                        ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).updateValue(val);
                        double ylw = (new Double(pageInfo.YLW)).doubleValue();
                        if (pageInfo.LOW != null)
                        {
                            double low = (new Double(pageInfo.LOW)).doubleValue();
                            if ((low > 0.0) && (ylw > 0.0) && (low < ylw))
                                ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(colorDown);
                            else
                                ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
                        }
                    }
                    else
                        ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setValue("");
                    break;
                }
                // The nominal value uses the same up, down and unchanged coloring as reloadData
                // but is written with updateValue. An unparseable PRE_CLS counts as 0.0 here too.
                case 304: // NOMINAL
                {
                    if (pageInfo.NOMINAL != null)
                    {
                        ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).updateValue(
                                Formatter.formatPrice(pageInfo.NOMINAL).trim());
                        double nom = (new Double(pageInfo.NOMINAL)).doubleValue();
                        if (pageInfo.PRE_CLS != null)
                        {
                            double prv_cls;
                            try
                            {
                                prv_cls = (new Double(pageInfo.PRE_CLS)).doubleValue();
                            }
                            catch (Exception e)
                            {
                                prv_cls = 0.0;
                            }
                            if (nom > prv_cls)
                                ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUp);
                            else if (nom < prv_cls)
                                ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorDown);
                            else
                            {
                                ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(
                                		colorUnchange);
                            }
                        }
                        else
                        {
                            ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(
                            		colorUnchange);
                        }
                    }
                    else
                    {
                        ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");
                    }
                    break;
                }
                // In this case and the single-value cases below, a present value is written with
                // changeValue and an absent one with setValue(""). Only the label's own text
                // changes, never the "/" separators.
                case 314: // IEP
                {
                    if (pageInfo.IEP != null)
                    {
                        ((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).changeValue(Formatter.formatPrice(pageInfo.IEP, false));
                    }
                    else
                    {
                        ((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue("");
                    }
                    break;
                }
                // DPS exists only in stock mode, so warrant pages skip this update.
                case 318: // SPARE_UF1 (DPS)
                {
                    if (stocktype == 0)
                    {
                        if (pageInfo.SPARE_UF1 != null)
                        {
                            ((CellLabel) dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).changeValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
                        }
                        else
                        {
                            ((CellLabel) dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).setValue("");
                        }
                    }
                    break;
                }
                case 319: // RSI14
                {
                    if (pageInfo.RSI14 != null)
                    {
                        ((CellLabel) dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).changeValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));
                    }
                    else
                    {
                        ((CellLabel) dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).setValue("");
                    }
                    break;
                }
                case 320: // MA10
                {
                    if (pageInfo.MA10 != null)
                    {
                        ((CellLabel) dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).changeValue(Formatter.formatPrice(pageInfo.MA10, false));
                    }
                    else
                    {
                        ((CellLabel) dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).setValue("");
                    }
                    break;
                }
                // The "/" written between MA10 and MA50 by reloadData is left untouched here.
                case 321: // MA50
                {
                    if (pageInfo.MA50 != null)
                    {
                        String val = Formatter.formatPrice(pageInfo.MA50, false);
                        ((CellLabel) dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).changeValue(val);
                    }
                    else
                    {
                        ((CellLabel) dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).setValue("");
                    }
                    break;
                }
                // P/E is stock-only and uses the same rounding call as reloadData.
                case 324: // PER - PE Ratio
                {
                    if (stocktype == 0)
                    {
                        if (pageInfo.PER != null)
                        {
                            ((CellLabel) dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).changeValue(Formatter.roundToXSignificantDigit(100000,
                                    pageInfo.PER));
                        }
                        else
                        {
                            ((CellLabel) dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).setValue("");
                        }
                    }
                    break;
                }
                case 325: // YIELD
                {
                    if (stocktype == 0)
                    {
                        if (pageInfo.YIELD != null)
                        {
                            ((CellLabel) dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).changeValue(Formatter.formatUnsign3Decimal(
                                    pageInfo.YIELD) + "%");
                        }
                        else
                        {
                            ((CellLabel) dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).setValue("");
                        }
                    }
                    break;
                }
                // Cv Ratio is warrant-only and is rewritten with setValue in the same "1/" form as
                // reloadData.
                case 332: // SUB_RIGHTS
                {
                    if (stocktype == 1)
                    {
                        if (pageInfo.SUB_RIGHTS != null)
                        {
                            // update value according to sub_rights
                            ((CellLabel) dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue(
                                    "1/" + Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
                        }
                        else
                        {
                            ((CellLabel) dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue("");
                        }
                    }
                    break;
                }
                case 335: // EPS
                {
                    if (stocktype == 0)
                    {
                        if (pageInfo.EPS != null)
                        {
                            ((CellLabel) dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).changeValue(Formatter.formatSign2Decimal(pageInfo.EPS));
                        }
                        else
                        {
                            ((CellLabel) dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).setValue("");
                        }
                    }
                    break;
                }
                case 340: // PBR
                {
                    if (stocktype == 0)
                    {
                        if (pageInfo.PBR != null)
                        {
                            ((CellLabel) dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).changeValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
                        }
                        else
                        {
                            ((CellLabel) dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).setValue("");
                        }
                    }
                    break;
                }
                // Delta follows the same times-100 scaling as reloadData, so "0.5" shows as 50.0
                // with "%".
                case 344: // WI Delta
                {
                    if (stocktype == 1)
                    {
                        if (pageInfo.DELTA != null)
                        {
                            double newValue = (new Double(pageInfo.DELTA)).doubleValue();
                            newValue *= 100.0;
                            ((CellLabel) dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue(
                                    Formatter.formatUnsign3Decimal(Double.toString(newValue)) + "%");
                        }
                        else
                        {
                            ((CellLabel) dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue("");
                        }
                    }
                    break;
                }
                // Both call-price ids rewrite the row 6 price cell, for warrants only. The row's
                // highlight colors change separately, through field 2112.
                case 346: // WI CALL PRICE
                case 1860: // CALL_PRICE
                {
                    if (stocktype == 1)
                    {
                        ((CellLabel) dataPanel[exPrice[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(pageInfo.getUpdateCallExPrice());
                    }
                    break;
                }
                case 354: // WI IV
                {
                    if (stocktype == 1)
                    {
                        if (pageInfo.IV != null)
                        {
                            ((CellLabel) dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.IV) + "%");
                        }
                        else
                        {
                            ((CellLabel) dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue("");
                        }
                    }
                    break;
                }
                // As in reloadData, a SHROUT of 0 shows blank.
                case 371: // SH. OUTSTANDING
                {
                    if (stocktype == 0)
                    {
                        if (pageInfo.SHROUT != null)
                        {
                            double value = (new Double(pageInfo.SHROUT)).doubleValue();
                            if (value != 0.0)
                                ((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue(Formatter.format4SignificantDigit(
                                        pageInfo.SHROUT));
                            else
                                ((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");
                        }
                        else
                        {
                            ((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");
                        }
                    }
                    break;
                }
                case 374: // IEV
                {
                    if (pageInfo.IEV != null)
                    {
                        String val = Formatter.format4SignificantDigit(pageInfo.IEV);
                        int pos = val.length();
                        if (val.charAt(pos - 1) != ' ')
                        {
                            val += " ";
                        }
                        ((CellLabel) dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).changeValue(val);
                    }
                    else
                    {
                        ((CellLabel) dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue("");
                    }
                    break;
                }
                case 375: // MARKET CAP
                {
                    if (stocktype == 0)
                    {
                        if (pageInfo.MKT_CAP != null)
                        {
                            ((CellLabel) dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).changeValue(
                                    Formatter.formatMarketCap(pageInfo.MKT_CAP));
                        }
                        else
                        {
                            ((CellLabel) dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).setValue("");
                        }
                    }
                    break;
                }
                // This rewrites the expiry date cell of row 7 for warrants only.
                case 1109: // EXPIRY
                {
                    if (stocktype == 1)
                    {
                        if (pageInfo.MATURITY_DATE != null)
                        {
                            ((CellLabel) dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(
                                    Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
                        }
                        else
                            ((CellLabel) dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue("");
                    }
                    break;
                }
                case 1118: // WI LAST TRADING DATE
                {
                    if (stocktype == 1)
                    {
                        if (pageInfo.LAST_TRADING_DATE != null)
                        {
                            ((CellLabel) dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue(
                                    Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
                        }
                        else
                            ((CellLabel) dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue("");
                    }
                    break;
                }
                // Both ids rebuild the imbalance cell. handleImbalQty makes its own null checks
                // and catches any exception it meets, so no mode check is made here.
                case 1968: // order imbalance
                case 2154:
                {
                	handleImbalQty();
                	break;
                }
                // This recolors row 6 from the stored page's WARRANT_TYPE and CALL_FG.
                case 2112: // CBBC (CallPrice, ExPrice)
                {
                    setCallPriceExPriceBackgroundColor(pageInfo);
                    break;
                }
                default:
                    break;
            }
        }
    }

    public int getSWOption()
    {
        return SWOption;
    }

    public PageInfo getpageInfo()
    {
        return pageInfo;
    }

    /**
     * setNominalDataFont applies nominalDataFont to the nominal cell of the mode derived from the
     * stored pageInfo's REC_TYPE, using the same mapping as reloadData. With no stored page it
     * uses the stock position, row 3, label 3.
     */
    public void setNominalDataFont( PageInfo newPage)
    {
        int stocktype = 0;
        char type = '0';
        if (pageInfo  != null)
        {
            if (pageInfo.REC_TYPE != null)
            {
                if (pageInfo.REC_TYPE.length() > 0)
                    type = pageInfo.REC_TYPE.charAt(0);
            }
            switch(type)
            {
                case '1': // Stock Info
                {
                    stocktype = 0;
                    break;
                }
                case '2': // Warrant Info
                case '3': // Index Warrant Info
                {
                    stocktype = 1;
                    break;
                }
                default:
            }
            
        }
        ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);
    }
    
    /**
     * This re-applies the fonts with the ratios from the last rescale(double, double) call, or
     * with 1.0 for both before any such call.
     */
    public void rescale(){
    	rescale (displayRatioX.doubleValue(), displayRatioY.doubleValue());
    }
    
    /**
     * rescale fetches every caption and data font from Theme scaled by the smaller of the two
     * ratios, so ratios 1.2 and 0.9 give 0.9. nominalDataFont is fetched without a ratio argument.
     * The fonts are then reapplied with the same per-row rules as reloadCaption, without touching
     * texts or bounds.
     */
    public void rescale(double displayRatioX, double displayRatioY)
    {
    	double fontRatio = (displayRatioX<displayRatioY)?displayRatioX:displayRatioY;
    	this.displayRatioX = displayRatioX;
    	this.displayRatioY = displayRatioY;
    	int i;
    	
    	int stocktype = SWOption;
    	
    	captionFont_EN = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_caption_EN", fontRatio);
        captionFont_TW = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_caption_TW", fontRatio);
        captionFont_CN = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_caption_CN", fontRatio);
        dataFont = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_data", fontRatio);
        nominalCaptionFont_EN = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_nominalCaption_EN", fontRatio);
        nominalCaptionFont_TW = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_nominalCaption_TW", fontRatio);
        nominalCaptionFont_CN = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_nominalCaption_CN", fontRatio);
        nominalDataFont = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_nominalData");
        
    	// The locale switch uses nominalPos, maLabelPos and rsi14Pos as last set by reloadCaption
    	// or loadSetting and does not recompute them. It therefore gives correct fonts only after
    	// the mode has been applied to the captions.
    	switch(locale)
        {
            case 0: // english
            {
                if (stockCaption_EN != null)
                {
                    if (SWOption == stock_option) // stock
                    {
                        if (nominalPos > 0)
                        {
                            for (i = 0; i < nominalPos; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);

                            }
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
                            for (i = nominalPos + 1; i < stockCaption_EN.length; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                            }
                        }
                        else
                        {
                            for ( i = 0; i < stockCaption_EN.length; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                            }
                        }
                    }
                    else // warrant
                    {
                        if (nominalPos > 0)
                        {
                            for (i = 0; i < nominalPos; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
                            
                            for (i = nominalPos + 1; i < warrantCaption_EN.length; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                            }
                        }
                        else
                        {
                            for ( i = 0; i < stockCaption_EN.length; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                            }
                        }
                    }
                }
                break;
            }
            case 1: // traditional chinese
            {
                if (stockCaption_TW != null)
                {
                    if (SWOption == stock_option) // stock
                    {
                        if (nominalPos > 0)
                        {
                            for (i = 0; i < nominalPos; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);

                            }
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
                            for (i = nominalPos + 1; i < stockCaption_TW.length; i++)
                            {
                                if (i == maLabelPos || i == rsi14Pos) // MA10/50, RSI 14
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                            }
                        }
                        else
                        {
                            for ( i = 0; i < stockCaption_EN.length; i++)
                            {
                                if (i == maLabelPos || i == rsi14Pos) // MA10/50, RSI 14
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                            }
                        }
                    }
                    else // warrant
                    {
                        if (nominalPos > 0)
                        {
                            for (i = 0; i < nominalPos; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);

                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
                            for (i = nominalPos + 1; i < warrantCaption_TW.length; i++)
                            {
                                // Warrant rows 9 and 10 keep the English font under traditional
                                // Chinese, matching reloadCaption.
                                if (i == 9 || i == 10) // RSI 14, MA 10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                            }
                        }
                        else
                        {
                            for ( i = 0; i < stockCaption_EN.length; i++)
                            {
                                if (i == 9 || i == 10) // RSI 14, MA 10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                            }
                        }
                    }
                }
                break;
            }
            case 2: // simplified chinese
            {
                if (stockCaption_CN != null)
                {
                    if (SWOption == stock_option) // stock
                    {
                        if (nominalPos > 0)
                        {
                            for (i = 0; i < nominalPos; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);

                            }
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
                            for (i = nominalPos + 1; i < stockCaption_CN.length; i++)
                            {
                                if (i == maLabelPos || i == rsi14Pos) // MA10/50, RSI 14
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                            }
                        }
                        else
                        {
                            for ( i = 0; i < stockCaption_EN.length; i++)
                            {
                                if (i == maLabelPos || i == rsi14Pos) // MA10/50, RSI 14
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                            }
                        }
                    }
                    else // warrant
                    {
                        if (nominalPos > 0)
                        {
                            for (i = 0; i < nominalPos; i++)
                            {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);

                            }
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
                            for (i = nominalPos + 1; i < warrantCaption_CN.length; i++)
                            {
                                if (i == 9 || i == 10) // RSI 14, MA 10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                            }
                        }
                        else
                        {
                            for ( i = 0; i < stockCaption_EN.length; i++)
                            {
                                if (i == 9 || i == 10) // RSI 14, MA 10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                else
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                            }
                        }
                    }
                }
                break;
            }
        }
    	
    	// Every data label gets dataFont here, the nominal one included. setNominalDataFont then
    	// restores nominalDataFont on the nominal cell.
    	for ( i = 0; i < num_of_rows; i++)
        {
            for ( int k = 0; k < 4; k++)
            {
        		((CellLabel) dataPanel[i].getComponent(k)).setFont(dataFont);
            }
        }
        
        setNominalDataFont(pageInfo);
    }
    
    /**
     * loadColorScheme reads the theme colors and gives captions and data cells the common object
     * foreground and background. It then reruns setBackgroundColor and reloadData so the stored
     * page is redrawn in the new colors. It touches every panel, so it must run after init.
     */
    public void loadColorScheme(){
        Color objBg = Theme.getColor("Common_obj_bg1");
        Color objFg = Theme.getColor("Common_obj_fg1");
            
        ColorScheme1 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeFg");
        ColorScheme2 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBg");
        ColorScheme3 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBorder");
        
        colorUp = Theme.getColor("Common_alert_up");
        colorDown = Theme.getColor("Common_alert_down");
        // Unchanged nominal values, captions and data text all use the common object foreground.
        colorUnchange = objFg;
        
        lightColorUp = Theme.getColor("Common_alert_up_bg");
        lightColorDown = Theme.getColor("Common_alert_down_bg");
        
        captionFg = objFg;
        captionBg = objBg;
        dataFg = objFg;
        dataBg = objBg;
        nominalCaptionFg = objFg;
        nominalCaptionBg = objBg;
        nominalDataFg = objFg;
        nominalDataBg = objBg;
        BGIntervalColor = Theme.getColor("Common_obj_bg2");
        LPBColor = Theme.getColor("Common_StockSummaryWarrantPower_LPB");
        LPSColor = Theme.getColor("Common_StockSummaryWarrantPower_LPS");
        
        CBBC_Fg = Theme.getColor("Common_DSStockSummaryPageWarrantPower_CBBC_Fg");
        CBBC_Bg = Theme.getColor("Common_DSStockSummaryPageWarrantPower_CBBC_Bg");
        
        // Captions and data labels are reset to the plain foreground before reloadData, so only
        // the page values it recolors end up tinted.
        for (int i = 0; i < num_of_rows; i++){
            captionPanel[i].setBackground(dataBg);
            ((CellLabel) captionPanel[i].getComponent(0)).setForeground(captionFg);
        }
        for (int i = 0; i < num_of_rows; i++){
            dataPanel[i].setBackground(dataBg);
        	for (int j = 0; j < 4; j++){
        		((CellLabel) dataPanel[i].getComponent(j)).setForeground(dataFg);
        		((CellLabel) dataPanel[i].getComponent(j)).setUpForeground(dataFg);
        		((CellLabel) dataPanel[i].getComponent(j)).setDownForeground(dataFg);
        	}
        }
        setBackgroundColor();
        reloadData( pageInfo);
        // reloadData does nothing for a null page, so this last call still resets row 6 to the
        // normal colors when no page is stored.
        setCallPriceExPriceBackgroundColor(pageInfo);
    }
    
    /**
     * addMouseListener registers the listener on every caption and data label, not on this panel,
     * and does not call the superclass. Clicks on any label therefore reach it. The labels must
     * already exist, so call it after init.
     */
    @Override
    public void addMouseListener(MouseListener listener){
    	for (int i=0; i<num_of_rows; i++){
            Component[] captionLabels = captionPanel[i].getComponents();
            for (int j=0; j<captionLabels.length; j++){
                ((CellLabel)captionLabels[j]).addMouseListener(listener);
            }
            Component[] dataLabels = dataPanel[i].getComponents();
            for (int j=0; j<dataLabels.length; j++){
                ((CellLabel)dataLabels[j]).addMouseListener(listener);
            }
        }
    }

    /**
     * This mirrors addMouseListener: a listener added there is removed from every label here.
     */
    @Override
    public void removeMouseListener(MouseListener listener){
    	for (int i=0; i<num_of_rows; i++){
            Component[] captionLabels = captionPanel[i].getComponents();
            for (int j=0; j<captionLabels.length; j++){
                ((CellLabel)captionLabels[j]).removeMouseListener(listener);
            }
            Component[] dataLabels = dataPanel[i].getComponents();
            for (int j=0; j<dataLabels.length; j++){
                ((CellLabel)dataLabels[j]).removeMouseListener(listener);
            }
        }
    }
    
    /**
     * handleImbalQty writes the order imbalance into the stock imbalance cell. Direction "N" shows
     * the balanced text, while "B" and "S" show the buy or sell text, then ">", then the quantity
     * formatted by InfoFormatter; for example, locale 0 with "B" gives "Buy>" plus the formatted
     * quantity. Both fields must be non-null, and any other direction blanks the cell.
     */
    protected void handleImbalQty(){
    	try{
			if (pageInfo!=null){
				// SWOption indexes the position table directly. Only the stock entry names a real
				// cell; the warrant entry is -1, and the catch below handles the resulting lookup
				// failure.
				int stocktype = SWOption;
				CellLabel imbalQtyField = (CellLabel)dataPanel[this.imbalQty[stocktype][0]].getComponent(this.imbalQty[stocktype][1]);
        	
				String imbalDir = pageInfo.OrderImbalanceDirection;
				String imbalQty = pageInfo.OrderImbalanceQuantity;
				if (imbalDir!=null && imbalQty!=null){
					if (imbalDir.equalsIgnoreCase("N")){
						imbalQtyField.setValue(balanced[locale]);
					}else if (imbalDir.equalsIgnoreCase("B")){
						imbalQtyField.setValue(buy[locale]+">"+InfoFormatter.format4SignificantDigit(imbalQty));
					}else if (imbalDir.equalsIgnoreCase("S")){
						imbalQtyField.setValue(sell[locale]+">"+InfoFormatter.format4SignificantDigit(imbalQty));
					}else{
						imbalQtyField.setValue("");
					}
				}else{
					imbalQtyField.setValue("");
				}
				// Under locales 1 and 2 the buy, sell and balanced texts are in Chinese, so the
				// cell switches to that locale's caption font, while English keeps dataFont.
				switch(locale){
					case 1: //TW
						imbalQtyField.setFont(captionFont_TW);
						break;
					case 2: //CN
						imbalQtyField.setFont(captionFont_CN);
						break;
					default: //EN
						imbalQtyField.setFont(dataFont);
						break;
				}
				// The label is repainted so the new text and font show without waiting for another
				// repaint of the panel.
				imbalQtyField.repaint();
			}
    	}catch(Exception e){
    		// Any exception here is printed and swallowed, so a failure in the imbalance cell
    		// never stops the setLocale, setSWOption, reloadData or updateData call that triggered
    		// it.
    		e.printStackTrace();
    	}
    }
}
