/*
 * Builds a 13-row grid of captions and values for one instrument, laid out either as a stock or as
 * a warrant, in one of three locales. The constructor runs loadSetting to fill the caption, size
 * and cell-position tables, then init to create the row panels and their labels; rescale supplies
 * the fonts and loadColorScheme the colours. reloadData stores a PageInfo, picks the layout from
 * REC_TYPE, places every cell against a 195 by 187 reference size and fills all values, while
 * updateData refreshes one field by id from that stored page. Caption text, the nominal and IEP/V
 * captions and the row banding follow the option, the locale and the page state.
 */
package com.taltelin.smn.multipleView.doubleStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.DSWPLayout2;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.InfoFormatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * Each row pairs a caption panel on the left with a data panel of four labels on the right, and
 * every method reaches a cell by row panel index and component index, never by a stored label
 * reference.
 */
public class UpperStockSummaryPage2WarrantPower extends BaseStockSummaryPanel {

    private boolean isIndexWarrant = false;

    public void setIndexWarrant(boolean indexWarrant) {
        this.isIndexWarrant = indexWarrant;
    }

    /**
     * These are the values SWOption takes and the first index into every {row, column} position
     * table below: 0 selects the stock entry, 1 the warrant entry.
     */
    public static final int stock_option = 0;
    public static final int warrant_option = 1;
    /**
     * Both layouts have this many rows: init creates 13 caption panels and 13 data panels, and
     * each height, width, column and caption table in loadSetting holds 13 entries, so adding a
     * row means extending all of them together.
     */
    public static final int num_of_rows = 13;

    /**
     * These hold the ratios from the last rescale(x, y) call; the no-argument rescale reuses them,
     * so before any such call it loads every font at 1.0 on both axes.
     */
    private Double displayRatioX = 1.0d;
    private Double displayRatioY = 1.0d;

    /* S : DECLARATION OF CAPTIONS*/
    public static final String discountCaption_EN = "Discount";
    public static final String discountCaption_TW = "\u6298\u8b93";
    public static final String discountCaption_CN = "\u6298\u8b93";

    /**
     * The premium captions are the default for warrant row 0; reloadCaption replaces them with the
     * discount captions above when PREMIUM parses to a number below zero, and keeps them for zero,
     * positive or missing values.
     */
    public static final String premiumCaption_EN = "Premium";
    public static final String premiumCaption_TW = "\u6ea2\u50f9";
    public static final String premiumCaption_CN = "\u6ea2\u50f9";

    /**
     * The caption fonts are reloaded by rescale from Theme. captionFont_EN is also used in locales
     * 1 and 2 for the RSI 14 and MA caption rows, whose text is the same plain ASCII in every
     * locale, and handleImbalQty uses the locale 1 and 2 caption fonts for the imbalance cell.
     */
    public Font captionFont_EN;
    public Font captionFont_TW;
    public Font captionFont_CN;
    /**
     * loadColorScheme sets both to the theme's common object foreground and background;
     * setBackgroundColor then swaps the background for BGIntervalColor on banded rows.
     */
    public Color captionFg;
    public Color captionBg;

    /**
     * rescale sets dataFont on all 52 data labels, after which setNominalDataFont puts
     * nominalDataFont on the single nominal cell, so the nominal cell always ends up with its own
     * font.
     */
    public Font dataFont;
    public Color dataFg;
    public Color dataBg;

    public Color LPBColor;
    public Color LPSColor;
    public Color upColor;
    public Color downColor;

    /**
     * setCallPriceExPriceBackgroundColor uses these on row 6, the price row, when a page with
     * WARRANT_TYPE "11" or "12" has a call flag of 0, 1 or 2; otherwise row 6 keeps the band
     * colour.
     */
    public Color CBBC_Fg;
    public Color CBBC_Bg;

    /**
     * loadColorScheme fills these: colorUp and colorDown mark a nominal above or below the
     * previous close and a broken 52-week high or low, colorUnchange is the common foreground, the
     * light variants join them in the nominal-style up/down schemes, and ColorScheme1 to
     * ColorScheme3 form the scheme for every other data label.
     */
    private Color colorUp, colorDown, colorUnchange, lightColorUp, lightColorDown,
            ColorScheme1, ColorScheme2, ColorScheme3;

    /*--------------------SPECIAL LABELS-----------------------*/
    /*NOMINAL*/
    public Font nominalCaptionFont_EN;
    public Font nominalCaptionFont_TW;
    public Font nominalCaptionFont_CN;
    /**
     * setBackgroundColor gives the nominal caption colours to row 3 in the stock layout or row 4
     * in the warrant layout, and reloadCaption and rescale put nominalCaptionFont_* on that same
     * row.
     */
    public Color nominalCaptionFg;
    public Color nominalCaptionBg;
    public Font nominalDataFont;
    public Color nominalDataFg;
    public Color nominalDataBg;

    /**
     * These are the row indexes of the nominal and IEP/V captions: 3 and 11 for stocks, 4 and 12
     * for warrants. setBackgroundColor, reloadCaption, setNominalCaption and setIEPIEVCaption each
     * reset them from SWOption before use, so they always match the current layout when read.
     */
    public int nominalPos;
    public int iepievPos;
    /**
     * captionWidth is only the starting width handed to each caption label in initLabels;
     * reloadCaption sets the real bounds of every caption label from the scaled width tables.
     */
    public int captionWidth;
    public int dataWidth;
    public int rowHeight;
    public int nominalRowHeight;
    public int BGInterval;
    /**
     * This is the band colour taken from the theme key Common_obj_bg2. setBackgroundColor paints
     * rows 4 to 7 (stock) or 5 to 8 (warrant) with it, and row 6 gets it again from
     * setCallPriceExPriceBackgroundColor unless that row is given the CBBC colours.
     */
    public Color BGIntervalColor;

    /**
     * Each caption array holds one entry per row, filled by loadSetting. Entry 12 of the stock
     * arrays is a single space, and the stock layout gives row 12 zero height and zero width, so
     * that row takes up no space.
     */
    protected String[] stockCaption_EN;
    protected String[] stockCaption_TW;
    protected String[] stockCaption_CN;

    protected String[] warrantCaption_EN;
    protected String[] warrantCaption_TW;
    protected String[] warrantCaption_CN;

    /**
     * The CBBC arrays equal the warrant arrays except at row 6, the price row. reloadCaption and
     * setIEPIEVCaption pick them row by row whenever a page is stored and pageInfo.isCBBC()
     * returns true.
     */
    protected String[] CBBC_Caption_EN;
    protected String[] CBBC_Caption_TW;
    protected String[] CBBC_Caption_CN;

    /**
     * setNominalCaption writes these texts into the nominal caption row: nominal_* for NOM_TYPE
     * "N", close_* for "C", and suspended_* for SUSPEN_FG "1" or NOM_TYPE "S".
     */
    protected String nominal_EN;
    protected String nominal_TW;
    protected String nominal_CN;

    /**
     * The suspended text wins over NOM_TYPE: setNominalCaption checks SUSPEN_FG "1" first and only
     * reads NOM_TYPE when that flag has another value.
     */
    protected String suspended_EN;
    protected String suspended_TW;
    protected String suspended_CN;

    protected String close_EN;
    protected String close_TW;
    protected String close_CN;

    /**
     * This array is indexed directly by locale, 0 to 2. setIEPIEVCaption writes the entry into the
     * IEP/V caption row while CLOSING_AUCTION_PERIOD is "P".
     */
    protected String[] iepievPM;
    /* E : DECLARATION OF CAPTIONS*/

    protected Font[] font = {nominalCaptionFont_EN, nominalCaptionFont_TW, nominalCaptionFont_CN};


    /**
     * There is one panel per row, each holding exactly one CellLabel at component 0. Only
     * reloadCaption sets their bounds, from the scaled caption widths and row heights.
     */
    protected JPanel[] captionPanel;

    /**
     * There is one panel per row, each holding four CellLabels at components 0 to 3, the columns
     * of that row. reloadData positions the panels and the labels inside them.
     */
    protected JPanel[] dataPanel;

    /**
     * The locale index, 0 to 2, selects the _EN, _TW or _CN captions and fonts in every locale
     * switch and the matching entry of iepievPM, balanced, buy and sell.
     */
    protected int locale;

    /**
     * setSWOption sets it, and reloadData calls setSWOption with the layout chosen from REC_TYPE;
     * the layout code treats 0 as stock and any other value as warrant.
     */
    protected int SWOption; //STOCK/WARRANT OPTION

    /**
     * This is the last page passed to reloadData. updateData, the caption setters and the row 6
     * colouring all read their values from it, so callers update this object before calling
     * updateData.
     */
    protected PageInfo pageInfo;

    protected int totalRow;

    /**
     * The constructor and setPreferredSize(int, int) record these; the layout code here scales
     * from getWidth() and getHeight() instead.
     */
    protected int width;
    protected int height;

    /**
     * These are the reference row heights in pixels for the stock layout. They add up to 187,
     * which is oriHeight, with row 12 at zero.
     */
    private int[] stock_height;
    private int[] warrant_height;

    /**
     * Every row except the empty stock row 12 has caption width plus data width equal to 195,
     * which is oriWidth, so the caption panel and data panel together span the full reference
     * width.
     */
    private int[] stock_caption_width;
    private int[] stock_data_width;
    private int[] warrant_caption_width;
    private int[] warrant_data_width;

    /**
     * Each row lists the widths of its four data labels, laid out left to right. A single value
     * uses only column 3, while a pair uses columns 1 and 3 with the 10-pixel column 2 holding the
     * "/" separator that reloadData writes.
     */
    private int[][] stock_column_width;
    private int[][] warrant_column_width;


    //{row, column} of each value, indexed by stock/warrant option; -1 means not shown
    private int[][] premium;
    private int[][] effGear;
    private int[][] iv;
    private int[][] delta;
    private int[][] cvRatio;
    private int[][] exPrice;
    private int[][] expDate;
    private int[][] lastTradeDate;

    /**
     * Stock-only fields have -1 in their warrant slot and warrant-only fields -1 in their stock
     * slot. The fill code in reloadData, and every single-layout case of updateData except the
     * imbalance one, checks the option before using them. Nominal, RSI, MA, 52-week and IEP/V have
     * cells in both layouts.
     */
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
     * premiumPos is -1 in the stock layout and 0 in the warrant layout; reloadCaption only swaps
     * in the premium or discount caption when it is 0 or more.
     */
    private int premiumPos;
    /**
     * These rows keep captionFont_EN in locales 1 and 2 of the stock layout. reloadCaption sets
     * both from SWOption every time it runs, overriding the values that loadSetting gives them.
     */
    private int maLabelPos;
    private int rsi14Pos;
    /**
     * This is the reference size every table is drawn against. Each scaled size is the table value
     * times the current width or height, divided by these values in integer division; for example,
     * at a width of 390 an 85-pixel caption becomes 85*390/195 = 170.
     */
    private int oriWidth;
    private int oriHeight;

    /**
     * The tables must exist before the components: loadSetting has to run first because init ends
     * with reloadCaption, which reads the caption, height and width arrays that loadSetting fills.
     */
    public UpperStockSummaryPage2WarrantPower() {
        isIndexWarrant = false;
        this.width = 195;
        this.height = 182;
        oriWidth = 195;
        // The panel starts 182 high against a reference of 187, so the rows shrink slightly: a
        // 15-pixel row becomes 15*182/187 = 14 and the 19-pixel nominal row becomes 18.
        oriHeight = 187;
        loadSetting();
        init();
    }

    /**
     * Creates a caption panel and a data panel for each row, each with a null layout so that its
     * labels keep the bounds reloadCaption and reloadData give them, then adds the labels, the
     * banding and the captions.
     */
    public void init() {
        locale = 0;
        SWOption = stock_option;

        this.setLayout(new DSWPLayout2());
        // reloadCaption reads these bounds through getWidth and getHeight at the end of init, so
        // the first caption layout is scaled to 195 by 182.
        setBounds(0, 0, 195, 182);
        captionPanel = new JPanel[num_of_rows];
        for (int i = 0; i < 13; i++) {
            captionPanel[i] = new JPanel();
            // dataBg holds whatever value it has at this point; loadColorScheme later loads it
            // from the theme and sets every row panel's background again.
            captionPanel[i].setBackground(dataBg);
            captionPanel[i].setLayout(null);
            // The panels are added in row order, caption panels before data panels. Which of them
            // sits where on screen is decided by the setBounds calls in reloadCaption and
            // reloadData.
            add(captionPanel[i]);
        }
        dataPanel = new JPanel[num_of_rows];

        for (int i = 0; i < 13; i++) {
            dataPanel[i] = new JPanel();
            dataPanel[i].setBackground(dataBg);
            dataPanel[i].setLayout(null);
            add(dataPanel[i]);
        }

        // initLabels must run before setBackgroundColor and reloadCaption, because both cast
        // component 0 of each caption panel, and components 0 to 3 of each data panel, to
        // CellLabel.
        initLabels();
        setBackgroundColor();
        reloadCaption();
    }

    /**
     * Fills all the layout tables and caption strings without touching any component, which is why
     * the constructor can call it before init creates the panels.
     */
    public void loadSetting() {

        /*S: STOCK CAPTIONS*/
        this.stockCaption_EN = new String[]{"P/E", "P/Book", "DPS/Yield", "Nominal", "EPS", "Sh. Issued", "Market Cap", "RSI 14", "MA10/50", "52W H/L", "Imbal.Qty", "IEP/V AM", " "};
        // These entries line up by row index with stockCaption_EN. reloadCaption reads index i
        // from whichever locale array is active, so moving a row means editing every locale array
        // and every table together.
        this.stockCaption_TW = new String[]{"\u5e02\u76c8\u7387", "\u5e02/\u5e33\u503c", "\u6bcf\u80a1\u6d3e\u606f/\u606f\u7387"
                , "\u73fe\u6642", "\u6bcf\u80a1\u76c8\u5229", "\u767c\u884c\u80a1\u6578", "\u5e02\u503c", "RSI 14", "MA10/50"
                , "52\u5468\u9ad8/\u4f4e", "\u4e0d\u5e73\u8861\u91cf", "\u958b\u5dffIEP/V", " "};
        this.stockCaption_CN = new String[]{"\u5e02\u76c8\u7387", "\u5e02/\u5e10\u503c", "\u6bcf\u80a1\u6d3e\u606f/\u606f\u7387"
                , "\u73b0\u65f6", "\u6bcf\u80a1\u76c8\u5229", "\u53d1\u884c\u80a1\u6570", "\u5e02\u503c", "RSI 14", "MA10/50"
                , "52\u5468\u9ad8/\u4f4e", "\u4e0d\u5e73\u8861\u91cf", "\u5f00\u5e02IEP/V", " "};
        /*E: STOCK CAPTIONS*/

        /*S: WARRANT CAPTIONS*/
        this.warrantCaption_EN = new String[]{"Premium", "Eff. Gear", "I.V.", "Delta", "Nominal", "Cv Ratio", "Ex Price", "Exp Date", "L. Tr. Date", "RSI 14", "MA 10/50", "52W H/L", "IEP/V AM"};
        this.warrantCaption_TW = new String[]{"\u6ea2\u50f9", "\u5be6\u969b\u69d3\u687f", "\u5f15\u4f38\u6ce2\u5e45", "\u5c0d\u6c96\u503c"
                , "\u73fe\u6642", "\u514c\u63db\u6bd4\u7387"
                , "\u884c\u4f7f\u50f9", "\u5230\u671f\u65e5", "\u6700\u5f8c\u4ea4\u6613\u65e5"
                , "RSI 14", "MA 10/50", "52\u9031\u9ad8/\u4f4e", "\u958b\u5dffIEP/V"
        };
        this.warrantCaption_CN = new String[]{"\u6ea2\u4ef7", "\u5b9e\u9645\u8d21\u6746", "\u5f15\u4f38\u6ce2\u5e45", "\u5bf9\u51b2\u503c"
                , "\u73b0\u65f6", "\u5151\u6362\u6bd4\u7387"
                , "\u884c\u4f7f\u4ef7", "\u5230\u671f\u65e5", "\u6700\u5f8c\u4ea4\u6613\u65e5"
                , "RSI 14", "MA 10/50", "52\u5468\u9ad8/\u4f4e", "\u5f00\u5e02IEP/V"
        };
        /*E: WARRANT CAPTIONS*/

        /* CBBC Caption */
        this.CBBC_Caption_EN = new String[]{"Premium", "Eff. Gear", "I.V.", "Delta", "Nominal", "Cv Ratio", "Call/Ex Price", "Exp Date", "L. Tr. Date", "RSI 14", "MA 10/50", "52W H/L", "IEP/V AM"};
        this.CBBC_Caption_TW = new String[]{"\u6ea2\u50f9", "\u5be6\u969b\u69d3\u687f", "\u5f15\u4f38\u6ce2\u5e45", "\u5c0d\u6c96\u503c"
                , "\u73fe\u6642", "\u514c\u63db\u6bd4\u7387"
                , "\u6536\u56de/\u884c\u4f7f\u50f9", "\u5230\u671f\u65e5", "\u6700\u5f8c\u4ea4\u6613\u65e5"
                , "RSI 14", "MA 10/50", "52\u9031\u9ad8/\u4f4e", "\u958b\u5dffIEP/V"
        };
        this.CBBC_Caption_CN = new String[]{"\u6ea2\u4ef7", "\u5b9e\u9645\u8d21\u6746", "\u5f15\u4f38\u6ce2\u5e45", "\u5bf9\u51b2\u503c"
                , "\u73b0\u65f6", "\u5151\u6362\u6bd4\u7387"
                , "\u6536\u56de/\u884c\u4f7f\u4ef7", "\u5230\u671f\u65e5", "\u6700\u5f8c\u4ea4\u6613\u65e5"
                , "RSI 14", "MA 10/50", "52\u5468\u9ad8/\u4f4e", "\u5f00\u5e02IEP/V"
        };
        /* CBBC Caption */


        this.stock_height = new int[]{15, 15, 15, 19, 15, 15, 15, 15, 15, 16, 16, 16, 0};

        // These are local names for the first six warrant row heights; the other seven warrant
        // rows are 14 pixels each.
        int premiumHeight = 15;
        int effgearHeight = 14;
        int IVHeigth = 14;
        int deltaHeight = 15;
        int nominalHeight = 19;
        int cvratioHeight = 14;

        this.warrant_height = new int[]{premiumHeight, effgearHeight, IVHeigth, deltaHeight, nominalHeight, cvratioHeight, 14, 14, 14, 14, 14, 14, 14};

        // Each table has the form {stock {row, column}, warrant {row, column}}. For example,
        // premium sits at warrant row 0, column 3 and has no stock cell, while nominal is row 3 of
        // the stock layout and row 4 of the warrant layout.
        premium = new int[][]{{-1, -1}, {0, 3}};
        effGear = new int[][]{{-1, -1}, {1, 3}};
        iv = new int[][]{{-1, -1}, {2, 3}};
        delta = new int[][]{{-1, -1}, {3, 3}};
        cvRatio = new int[][]{{-1, -1}, {5, 3}};
        exPrice = new int[][]{{-1, -1}, {6, 3}};
        expDate = new int[][]{{-1, -1}, {7, 3}};
        lastTradeDate = new int[][]{{-1, -1}, {8, 3}};
        pe = new int[][]{{0, 3}, {-1, -1}};
        pBook = new int[][]{{1, 3}, {-1, -1}};
        yield = new int[][]{{2, 3}, {-1, -1}};
        eps = new int[][]{{4, 3}, {-1, -1}};
        // DPS and yield share stock row 2: DPS is in column 1 and yield in column 3, and
        // reloadData writes the "/" into column 2, the column right after the dps entry.
        dps = new int[][]{{2, 1}, {-1, -1}};
        shIssued = new int[][]{{5, 3}, {-1, -1}};
        marketCap = new int[][]{{6, 3}, {-1, -1}};
        imbalQty = new int[][]{{10, 3}, {-1, -1}};
        nominal = new int[][]{{3, 3}, {4, 3}};
        rsi14 = new int[][]{{7, 3}, {9, 3}};
        // Each pair follows the DPS/yield pattern: the first value in column 1, the separator at
        // that column plus one, and the second value in column 3. ma10/ma50, w52hi/w52low and
        // iep/iev all use it.
        ma10 = new int[][]{{8, 1}, {10, 1}};
        ma50 = new int[][]{{8, 3}, {10, 3}};
        w52hi = new int[][]{{9, 1}, {11, 1}};
        w52low = new int[][]{{9, 3}, {11, 3}};
        iep = new int[][]{{11, 1}, {12, 1}};
        iev = new int[][]{{11, 3}, {12, 3}};

        // The pair rows (2, 8, 9 and 11) give the data side more room. For example, row 2 splits
        // into 65 caption pixels and 130 data pixels, still adding up to 195.
        this.stock_caption_width = new int[]{85, 85, 65, 95, 85, 85, 85, 85, 61, 69, 85, 69, 0};
        this.stock_data_width = new int[]{110, 110, 130, 100, 110, 110, 110, 110, 134, 126, 110, 126, 0};

        this.warrant_caption_width = new int[]{
                85, 85, 85, 85, 95, 85, 85, 85, 85, 85, 63, 72, 72
        };

        this.warrant_data_width = new int[]{
                110, 110, 110, 110, 100, 110, 110, 110, 110, 110, 132, 123, 123
        };

        // Traced at width 195, stock row 2 puts its labels at x = 0, 0, 60 and 70 with widths 0,
        // 60, 10 and 60, so the zero-width column 0 collapses and columns 1 to 3 fill exactly the
        // 130-pixel data width.
        this.stock_column_width = new int[][]{
                {0, 0, 0, 110} //PE
                , {0, 0, 0, 110} //PB
                , {0, 60, 10, 60} //DPSYield
                , {0, 0, 0, 100} //Nominal
                , {0, 0, 0, 110} //EPS
                , {0, 0, 0, 110} //ShIssued
                , {0, 0, 0, 110} //Market Cap
                , {0, 0, 0, 110} //RSI 14
                , {0, 62, 10, 62} //MA 10/50
                , {0, 57, 10, 66} //52W H/L
                , {0, 0, 0, 110} //IMBAL.QTY
                , {0, 57, 10, 66} //IEP/V
                , {0, 0, 0, 0} //vacant
        };
        // Warrant rows 10 to 12 hold the MA, 52-week and IEP/V pairs; rows 0 to 9 place their
        // single value in column 3.
        this.warrant_column_width = new int[][]{
                {0, 0, 0, 110}
                , {0, 0, 0, 110}
                , {0, 0, 0, 110}
                , {0, 0, 0, 110}
                , {0, 0, 0, 100}
                , {0, 0, 0, 110}
                , {0, 0, 0, 110}
                , {0, 0, 0, 110}
                , {0, 0, 0, 110} //ExpDate
                , {0, 0, 0, 110}
                , {0, 62, 8, 62}
                , {0, 57, 7, 66}
                , {0, 55, 10, 60}

        };

        nominal_EN = "Nominal";
        nominal_TW = "\u73fe\u6642";
        nominal_CN = "\u73b0\u65f6";

        suspended_EN = "Suspended";
        suspended_TW = "\u505c\u724c";
        suspended_CN = "\u505c\u724c";

        close_EN = "Day Close";
        close_TW = "\u6536\u5e02\u50f9";
        close_CN = "\u6536\u5e02\u4ef7";

        iepievPM = new String[]{
                "IEP/V PM"
                , "\u6536\u5dffIEP/V"
                , "\u6536\u5e02IEP/V"
        };

        nominalPos = 3;
        iepievPos = 11;

        captionWidth = 85;
        dataWidth = 110;

        BGInterval = 5;

        maLabelPos = 7;
        rsi14Pos = 8;
    }

    /**
     * Adds exactly one label to every caption panel and four to every data panel. The rest of the
     * class addresses labels by these component indexes, and the mouse-listener methods cast every
     * child to CellLabel, so these panels must not receive other components.
     */
    public void initLabels() {
        /* S: INITIALIZE CAPTIONS*/
        for (int i = 0; i < num_of_rows; i++) {
            CellLabel c = new CellLabel(this.captionFont_EN, this.captionWidth, 0, captionFg, captionBg, null, (short) 2);
            captionPanel[i].setLayout(null);
            captionPanel[i].add(c);
        }/* E: INITIALIZE CAPTIONS*/

        /* S: INITIALIZE DATA */
        for (int i = 0; i < num_of_rows; i++) {
            // These are columns 0 to 3 of a row; their x offsets and widths come from
            // stock_column_width or warrant_column_width when reloadData lays out the row.
            for (int j = 0; j < 4; j++) {
                CellLabel l = new CellLabel(this.dataFont, 0, 0, dataFg, dataBg, null, (short) 0);

                // no right space around the "/" separator of rows 9 to 11
                if ((i == 9 || i == 10 || i == 11) && (j == 1 || j == 2)) {
                    l.setRightSpace(0);
                }

                l.setBorder(true);
                dataPanel[i].add(l);
            }
        }/* E: INITIALIZE DATA*/

    } // end of initLabels

    /**
     * Applies the banding for the current option and gives the nominal caption colours to that
     * layout's nominal row, resetting the foreground and background of the row that holds them in
     * the other layout.
     */
    public void setBackgroundColor() {

        // The outer panel takes its colour directly from Theme rather than from dataBg.
        this.setBackground(Theme.getColor("Common_obj_bg1"));

        int i = 0;

        if (SWOption == stock_option) {
            nominalPos = 3;
            iepievPos = 11;
            ((CellLabel) captionPanel[3].getComponent(0)).setForeground(nominalCaptionFg);
            ((CellLabel) captionPanel[3].getComponent(0)).setBackground(nominalCaptionBg);


            ((CellLabel) captionPanel[4].getComponent(0)).setForeground(captionFg);
            ((CellLabel) captionPanel[4].getComponent(0)).setBackground(captionBg);

            // In the stock layout rows 4 to 7 (EPS, Sh. Issued, Market Cap and RSI 14 in the
            // English captions) take BGIntervalColor on the caption and on all four data labels,
            // including their up, down and border colours; every other row takes dataBg.
            for (i = 0; i < num_of_rows; i++) {
                if (i >= 4 && i <= 7) {
                    ((CellLabel) captionPanel[i].getComponent(0)).setBackground(BGIntervalColor);

                    for (int k = 0; k < 4; k++) {
                        ((CellLabel) dataPanel[i].getComponent(k)).setBackground(BGIntervalColor);
                        ((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(BGIntervalColor);
                        ((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(BGIntervalColor);
                        ((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(BGIntervalColor);
                    }
                } else {
                    ((CellLabel) captionPanel[i].getComponent(0)).setBackground(dataBg);

                    for (int k = 0; k < 4; k++) {
                        ((CellLabel) dataPanel[i].getComponent(k)).setBackground(dataBg);
                        ((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(dataBg);
                        ((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(dataBg);
                        ((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(dataBg);
                    }

                }

            }
        } else {

            nominalPos = 4;
            iepievPos = 12;
            ((CellLabel) captionPanel[4].getComponent(0)).setForeground(nominalCaptionFg);
            ((CellLabel) captionPanel[4].getComponent(0)).setBackground(nominalCaptionBg);
            ((CellLabel) captionPanel[3].getComponent(0)).setForeground(captionFg);
            ((CellLabel) captionPanel[3].getComponent(0)).setBackground(captionBg);


            // In the warrant layout the band moves down one row to rows 5 to 8, which in the
            // English captions are Cv Ratio, Ex Price, Exp Date and L. Tr. Date.
            for (i = 0; i < 13; i++) {
                if (i >= 5 && i <= 8) {

                    ((CellLabel) captionPanel[i].getComponent(0)).setBackground(BGIntervalColor);

                    for (int k = 0; k < 4; k++) {
                        ((CellLabel) dataPanel[i].getComponent(k)).setBackground(BGIntervalColor);
                        ((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(BGIntervalColor);
                        ((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(BGIntervalColor);
                        ((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(BGIntervalColor);
                    }

                } else {
                    ((CellLabel) captionPanel[i].getComponent(0)).setBackground(dataBg);
                    for (int k = 0; k < 4; k++) {
                        ((CellLabel) dataPanel[i].getComponent(k)).setBackground(dataBg);
                        ((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(dataBg);
                        ((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(dataBg);
                        ((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(dataBg);
                    }

                }

            }
        } // end of else
    } // end of setBackgroundColor

    /**
     * Expects 0, 1 or 2. reloadCaption's switch ignores any other value and leaves the old
     * captions, and the per-locale arrays used by setIEPIEVCaption and handleImbalQty have only
     * those three entries.
     */
    public void setLocale(int inLocale) {
        locale = inLocale;
        reloadCaption();

        if (SWOption == stock_option) {
            // Only the stock layout has an imbalance cell, since imbalQty is {-1, -1} for
            // warrants. Its text contains a word from the locale, so it is rebuilt here whenever
            // the locale changes.
            handleImbalQty();
        }
    }




    /**
     * Expects stock_option or warrant_option, since every position table has exactly two entries.
     * The captions and their layout are rebuilt before the banding. Data cells are neither moved
     * nor refilled here; reloadData does that after calling this method.
     */
    public void setSWOption(int option) {
        SWOption = option;
        reloadCaption();
        setBackgroundColor();

        if (SWOption == stock_option) {
            handleImbalQty();
        }
    }

    /* update captions for labels */
    private synchronized void reloadCaption() {
        // Lays out the caption column for the current option, writes every caption for the current
        // locale, and then lets a stored page override the nominal and IEP/V rows. This is the
        // only method that sets caption panel bounds.
        int y = 0;
        int cx = 0;
        int cy = 0;
        int cw = 0;
        int ch = 0;
        // Scaling uses the panel's current size, so the captions only follow a resize when this
        // method runs again, through setLocale, setSWOption or reloadData.
        int mainWidth = this.getWidth();
        int mainHeight = this.getHeight();

        int stocktype = SWOption;

        // Each row starts where the previous scaled row ended. At 182 pixels high, stock rows 0 to
        // 2 are each 15*182/187 = 14 and row 3 is 19*182/187 = 18, so row 4 starts at y = 60. The
        // caption label fills its panel from (0, 0).
        for (int i = 0; i < num_of_rows; i++) {

            if (SWOption == stock_option) {
                cw = stock_caption_width[i] * mainWidth / oriWidth;
                ch = stock_height[i] * mainHeight / oriHeight;
                captionPanel[i].setBounds(0, y, cw, ch);
                ((CellLabel) captionPanel[i].getComponent(0)).setBounds(0, 0, cw, ch);
                y = y + stock_height[i] * mainHeight / oriHeight;
            } else {
                cw = warrant_caption_width[i] * mainWidth / oriWidth;
                ch = warrant_height[i] * mainHeight / oriHeight;
                captionPanel[i].setBounds(0, y, cw, ch);
                ((CellLabel) captionPanel[i].getComponent(0)).setBounds(0, 0, cw, ch);
                y = y + warrant_height[i] * mainHeight / oriHeight;
            }
        }//for
        //notes: -1 implies this position should not have any content/caption

        if (SWOption == stock_option) {
            //stock
            nominalPos = 3;
            // These rows must match the position tables (nominal at row 3 or 4, iep at row 11 or
            // 12). premiumPos = -1 tells the locale branches below that the stock layout has no
            // premium caption to adjust.
            iepievPos = 11;
            premiumPos = -1;
            maLabelPos = 8;
            rsi14Pos = 7;
        } else {
            //warrant
            nominalPos = 4;
            iepievPos = 12;
            premiumPos = 0;
            maLabelPos = 11;
            rsi14Pos = 7;
        }



        // For each locale, the rows before and after nominalPos get the locale's caption font and
        // text, and the nominal row gets nominalCaptionFont_*. The null check on the stock caption
        // array guards the whole locale branch.
        switch (this.locale) {
            case 0: //English
                if (this.stockCaption_EN != null) {
                    if (SWOption == stock_option) {

                        if (nominalPos > 0) {
                            for (int i = 0; i < nominalPos; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_EN[nominalPos]);

                            // This loop runs to the end of the caption array, whose 13 entries
                            // match the 13 caption panels.
                            for (int i = nominalPos + 1; i < stockCaption_EN.length; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
                            }
                        } else {
                            for (int i = 0; i < stockCaption_EN.length; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
                            }
                        }
                    } else {

                        if (nominalPos > 0) {
                            for (int i = 0; i < nominalPos; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                // In the warrant layout the CBBC captions are chosen row by row
                                // when a page is stored and isCBBC() is true; without a page the
                                // plain warrant captions are used.
                                if (this.pageInfo != null && this.pageInfo.isCBBC()) {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_EN[i]);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
                                }
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_EN[nominalPos]);

                            for (int i = nominalPos + 1; i < warrantCaption_EN.length; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                if (this.pageInfo != null && this.pageInfo.isCBBC()) {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_EN[i]);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
                                }
                            }
                        } else {
                            for (int i = 0; i < stockCaption_EN.length; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                if (this.pageInfo != null && this.pageInfo.isCBBC()) {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_EN[i]);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
                                }
                            }
                        }

                        // Warrant row 0 then gets the premium or discount caption. PREMIUM must
                        // parse as a number, because new Double throws NumberFormatException for
                        // any other text and that exception leaves this method.
                        if (premiumPos > -1) {
                            //premium or discount caption, depending on the sign of the premium
                            if (pageInfo != null && pageInfo.PREMIUM != null) {
                                // For example, "-1.25" selects the discount caption, while "0" or
                                // "3.4" select the premium caption.
                                double premium = new Double(pageInfo.PREMIUM).doubleValue();
                                if (premium < 0d) {
                                    ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(discountCaption_EN);
                                } else {
                                    ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_EN);
                                }
                            } else {
                                ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_EN);
                            }



                        }// premiumPos > -1
                    }// option type = warrant
                }
                break;
            case 1: //Traditional Chinese
                if (this.stockCaption_TW != null) {
                    // After the caption loops, the row given by yield[stocktype][0], row 2, gets
                    // captionFont_TW at 5 points smaller; for example, a 14-point caption font
                    // becomes 9 points on that row. Because it runs last, it overrides the font
                    // the loop set there.
                    if (SWOption == stock_option) {
                        if (nominalPos > 0) {
                            for (int i = 0; i < nominalPos; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                                ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_TW[nominalPos]);

                            // Rows equal to maLabelPos or rsi14Pos (8 and 7 in this layout) get
                            // captionFont_EN, since their text is plain ASCII in every locale.
                            for (int i = nominalPos + 1; i < stockCaption_TW.length; i++) {
                                if (i == maLabelPos || i == rsi14Pos) {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                                }
                                ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
                            }
                        } else {
                            for (int i = 0; i < stockCaption_EN.length; i++) {
                                if (i == maLabelPos || i == rsi14Pos) {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                                }
                                ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
                            }
                        }

                        // smaller font for the yield caption
                        if (captionFont_TW != null && captionPanel.length > yield[stocktype][0]) {
                            ((CellLabel) captionPanel[yield[stocktype][0]].getComponent(0)).setFont(new Font(captionFont_TW.getFamily(), captionFont_TW.getStyle(), captionFont_TW.getSize() - 5));
                        }
                    } else {


                        if (nominalPos > 0) {
                            for (int i = 0; i < nominalPos; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                                if (this.pageInfo != null && this.pageInfo.isCBBC()) {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_TW[i]);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
                                }
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_TW[nominalPos]);

                            for (int i = nominalPos + 1; i < warrantCaption_TW.length; i++) {
                                // In the warrant layout RSI 14 and MA 10/50 sit at rows 9 and 10,
                                // so this branch names those rows directly instead of going
                                // through rsi14Pos and maLabelPos.
                                if (i == 9 || i == 10) { //RSI 14 and MA 10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                                }
                                if (this.pageInfo != null && this.pageInfo.isCBBC()) {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_TW[i]);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
                                }
                            }
                        } else {
                            for (int i = 0; i < stockCaption_EN.length; i++) {

                                if (i == 9 || i == 10) { //RSI 14 and MA 10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                                }
                                if (this.pageInfo != null && this.pageInfo.isCBBC()) {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_TW[i]);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
                                }
                            }
                        }

                        if (premiumPos > -1) {
                            //premium or discount caption, depending on the sign of the premium
                            if (pageInfo != null && pageInfo.PREMIUM != null) {
                                double premium = new Double(pageInfo.PREMIUM).doubleValue();
                                if (premium < 0d) {
                                    ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(discountCaption_TW);
                                } else {
                                    ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_TW);
                                }
                            } else {
                                ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_TW);
                            }



                        }

                    }
                }
                break;
            case 2: //Simplified Chinese
                // Locale 2 repeats the locale 1 logic with the _CN caption arrays and fonts,
                // including the smaller yield font and the captionFont_EN rows.
                if (this.stockCaption_CN != null) {

                    if (SWOption == stock_option) {
                        if (nominalPos > 0) {
                            for (int i = 0; i < nominalPos; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                                ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_CN[nominalPos]);

                            for (int i = nominalPos + 1; i < stockCaption_CN.length; i++) {
                                if (i == rsi14Pos || i == maLabelPos) {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                                }
                                ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
                            }
                        } else {
                            for (int i = 0; i < stockCaption_EN.length; i++) {
                                if (i == rsi14Pos || i == maLabelPos) {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                                }
                                ((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
                            }
                        }
                        // smaller font for the yield caption
                        if (captionFont_CN != null && captionPanel.length >
                                yield[stocktype][0]) {
                            ((CellLabel) captionPanel[
                                    yield[stocktype][
                                            0]]
                                            .getComponent(0)).
                                    setFont(new Font(
                                            captionFont_CN.
                                                    getFamily(),
                                            captionFont_CN.
                                                    getStyle(),
                                            captionFont_CN.
                                                    getSize()
                                                    - 5));
                        }

                    } else {


                        if (nominalPos > 0) {
                            for (int i = 0; i < nominalPos; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                                if (this.pageInfo != null && this.pageInfo.isCBBC()) {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_CN[i]);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
                                }
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_CN[nominalPos]);

                            for (int i = nominalPos + 1; i < warrantCaption_CN.length; i++) {

                                if (i == 9 || i == 10) { //RSI 14 and MA 10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                                }

                                if (this.pageInfo != null && this.pageInfo.isCBBC()) {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_CN[i]);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
                                }
                            }
                        } else {
                            for (int i = 0; i < stockCaption_EN.length; i++) {

                                if (i == 9 || i == 10) { //RSI 14 and MA 10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                                }

                                if (this.pageInfo != null && this.pageInfo.isCBBC()) {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(CBBC_Caption_CN[i]);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
                                }
                            }
                        }


                        if (premiumPos > -1) {
                            //premium or discount caption, depending on the sign of the premium
                            if (pageInfo != null && pageInfo.PREMIUM != null) {
                                double premium = new Double(pageInfo.PREMIUM).doubleValue();
                                if (premium < 0d) {
                                    ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(discountCaption_CN);
                                } else {
                                    ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_CN);
                                }
                            } else {
                                ((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_CN);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

        // These calls come last because they overwrite the default text just written into the
        // nominal and IEP/V rows with captions that depend on the page; without a page the default
        // captions stay.
        if (pageInfo != null && nominalPos > 0) {
            setNominalCaption();
        }
        if (pageInfo != null && iepievPos > 0) {
            setIEPIEVCaption();
        }

    }

    // highlight the call/ex price row of a CBBC whose call flag is 0, 1 or 2
    private void setCallPriceExPriceBackgroundColor(PageInfo pageInfo) {
        // Row 6 lies inside the band in both layouts, so every path except a highlighted CBBC
        // paints it with BGIntervalColor and resets its foregrounds to dataFg and captionFg. In
        // the stock layout the page is not read at all.
        switch (SWOption) {
            case stock_option:
                for (int i = 0; i < 4; i++) {
                    ((CellLabel) dataPanel[6].getComponent(i)).setBackground(BGIntervalColor);
                    ((CellLabel) dataPanel[6].getComponent(i)).setForeground(dataFg);
                    ((CellLabel) dataPanel[6].getComponent(i)).setBorderColor(BGIntervalColor);
                }

                ((CellLabel) captionPanel[6].getComponent(0)).setBackground(BGIntervalColor);
                ((CellLabel) captionPanel[6].getComponent(0)).setForeground(captionFg);
                break;
            // On the warrant layout a null pageInfo gets the band colour.
            case warrant_option:
                // Here a page counts as a CBBC only through WARRANT_TYPE "11" or "12", not through
                // isCBBC(); compareTo(...) == 0 is plain string equality.
                if (pageInfo != null && pageInfo.WARRANT_TYPE != null
                        && (pageInfo.WARRANT_TYPE.compareTo("11") == 0 || pageInfo.WARRANT_TYPE.compareTo("12") == 0)) {
                    int CBBC_callValue = -1;
                    // A missing or non-numeric CALL_FG, such as null or "x", fails parseInt and
                    // leaves the value at -1, so the row keeps the band colour. "0", "1" or "2"
                    // switch the row to CBBC_Fg on CBBC_Bg, and "3" does not.
                    try {
                        CBBC_callValue = Integer.parseInt(pageInfo.CALL_FG);
                    } catch (Exception e) {
                    }
                    if (CBBC_callValue == 0 || CBBC_callValue == 1 || CBBC_callValue == 2) {
                        for (int i = 0; i < 4; i++) {
                            ((CellLabel) dataPanel[6].getComponent(i)).setBackground(CBBC_Bg);
                            ((CellLabel) dataPanel[6].getComponent(i)).setForeground(CBBC_Fg);
                            ((CellLabel) dataPanel[6].getComponent(i)).setBorderColor(CBBC_Bg);
                        }

                        ((CellLabel) captionPanel[6].getComponent(0)).setBackground(CBBC_Bg);
                        ((CellLabel) captionPanel[6].getComponent(0)).setForeground(CBBC_Fg);
                    } else {
                        for (int i = 0; i < 4; i++) {
                            ((CellLabel) dataPanel[6].getComponent(i)).setBackground(BGIntervalColor);
                            ((CellLabel) dataPanel[6].getComponent(i)).setForeground(dataFg);
                            ((CellLabel) dataPanel[6].getComponent(i)).setBorderColor(BGIntervalColor);
                        }

                        ((CellLabel) captionPanel[6].getComponent(0)).setBackground(BGIntervalColor);
                        ((CellLabel) captionPanel[6].getComponent(0)).setForeground(captionFg);
                    }
                } else {
                    for (int i = 0; i < 4; i++) {
                        ((CellLabel) dataPanel[6].getComponent(i)).setBackground(BGIntervalColor);
                        ((CellLabel) dataPanel[6].getComponent(i)).setForeground(dataFg);
                        ((CellLabel) dataPanel[6].getComponent(i)).setBorderColor(BGIntervalColor);
                    }

                    ((CellLabel) captionPanel[6].getComponent(0)).setBackground(BGIntervalColor);
                    ((CellLabel) captionPanel[6].getComponent(0)).setForeground(captionFg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Overwrites the nominal caption row with a status text taken from the page. If SUSPEN_FG is
     * null, or if NOM_TYPE is null or any value other than "N", "C" or "S", the row keeps the
     * caption reloadCaption wrote.
     */
    private void setNominalCaption() {

        /*nominal option*/
        if (SWOption == stock_option) {
            nominalPos = 3;
        } else {
            nominalPos = 4;
        }


        // SUSPEN_FG "1" takes precedence: the suspended text is written and NOM_TYPE is never
        // read. A locale outside 0 to 2 falls to the empty default case in every switch here.
        if (pageInfo != null && pageInfo.SUSPEN_FG != null) {
            if (pageInfo.SUSPEN_FG.equals("1")) {
                switch (this.locale) {
                    case 0:
                        ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_EN);
                        break;
                    case 1:
                        ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_TW);
                        break;
                    case 2:
                        ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_CN);
                        break;
                    default:
                        break;
                }
            } else if ((pageInfo.SUSPEN_FG != null && !pageInfo.SUSPEN_FG.equals("1")) && pageInfo.NOM_TYPE != null) {
                if (pageInfo.NOM_TYPE.equals("N")) {
                    switch (this.locale) {
                        case 0:
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(nominal_EN);
                            break;
                        case 1:
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(nominal_TW);
                            break;
                        case 2:
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(nominal_CN);
                            break;
                        default:
                            break;
                    }
                } else if ((pageInfo.NOM_TYPE.equals("C"))) {
                    switch (this.locale) {
                        case 0:
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(close_EN);
                            break;
                        case 1:
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(close_TW);
                            break;
                        case 2:
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(close_CN);
                            break;
                        default:
                            break;
                    }
                } else if ((pageInfo.NOM_TYPE.equals("S"))) {
                    switch (this.locale) {
                        case 0:
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_EN);
                            break;
                        case 1:
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_TW);
                            break;
                        case 2:
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_CN);
                            break;
                        default:
                            break;
                    }
                }
            }


        }

    }

    // shows "IEP/V PM" during the closing auction period and the normal IEP/V caption otherwise
    protected void setIEPIEVCaption() {
        // With CLOSING_AUCTION_PERIOD null, nothing changes. Any value other than "P" restores the
        // regular IEP/V caption for the locale on row 11 (stock) or row 12 (warrant), using the
        // CBBC array for CBBC pages.
        if (SWOption == stock_option) {
            iepievPos = 11;
        } else {
            iepievPos = 12;
        }

        if (pageInfo != null && pageInfo.CLOSING_AUCTION_PERIOD != null) {
            // iepievPM is indexed by locale directly, so this line needs a locale of 0, 1 or 2.
            if (pageInfo.CLOSING_AUCTION_PERIOD.equals("P")) { // during the closing auction
                ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(iepievPM[this.locale]);
            } else { // other timings
                switch (this.locale) {
                    case 0:
                        if (SWOption == warrant_option) {
                            if (this.pageInfo.isCBBC()) {
                                ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(CBBC_Caption_EN[iepievPos]);
                            } else {
                                ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(warrantCaption_EN[iepievPos]);
                            }
                        } else {
                            ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(stockCaption_EN[iepievPos]);
                        }
                        break;
                    case 1:
                        if (SWOption == warrant_option) {
                            if (this.pageInfo.isCBBC()) {
                                ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(CBBC_Caption_TW[iepievPos]);
                            } else {
                                ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(warrantCaption_TW[iepievPos]);
                            }
                        } else {
                            ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(stockCaption_TW[iepievPos]);
                        }
                        break;
                    case 2:
                        if (SWOption == warrant_option) {
                            if (this.pageInfo.isCBBC()) {
                                ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(CBBC_Caption_CN[iepievPos]);
                            } else {
                                ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(warrantCaption_CN[iepievPos]);
                            }
                        } else {
                            ((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(stockCaption_CN[iepievPos]);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Appends one space unless the string already ends with one: "12.5" becomes "12.5 " and "12.5
     * " stays as it is. The last-character check needs a non-null, non-empty string; an empty one
     * makes charAt(-1) throw StringIndexOutOfBoundsException.
     */
    public String reformatter(String str) {
        String m_str = str;
        int i = m_str.length();
        if (m_str.charAt(i - 1) != ' ') {
            m_str = m_str + " ";
        }
        return m_str;
    }

    /**
     * realoadData method is to set a new PageInfo 
     * instance for the StockSummaryPanel
     * and reload the initial data directly on the UI.
     *  
     */
    public void reloadData(PageInfo newPage) {
        // stocktype stays 0 for an unknown record type, which matches the stock layout that the
        // default case selects.
        int stocktype = 0;
        int y = 0;
        int x = 0;
        char type = '0';


        this.pageInfo = newPage;
        String display_value = "";
        if (pageInfo != null) {
            // Only the first character of REC_TYPE counts: "1..." is a stock, while "2..." or
            // "3..." is a warrant; null, empty or any other first character falls back to the
            // stock layout.
            if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
                type = pageInfo.REC_TYPE.charAt(0);
            }
            switch (type) {
                case '1': //stock
                    // setSWOption rebuilds the captions, the banding and, for stocks, the
                    // imbalance text before any data cell is positioned or filled, so those steps
                    // already see the new page.
                    setSWOption(stock_option);
                    stocktype = stock_option;
                    break;
                case '2': //warrant
                case '3':
                    setSWOption(warrant_option);
                    stocktype = warrant_option;
                    break;
                default:
                    setSWOption(stock_option);
                    break;
            }

            setNominalCaption();

            y = 0;
            int cx = 0;
            int cy = 0;
            int cw = 0;
            int ch = 0;
            int mainWidth = this.getWidth();
            int mainHeight = this.getHeight();

            // Each data panel starts at x equal to its row's scaled caption width and uses the
            // same y arithmetic as reloadCaption, so it lines up beside its caption panel.
            for (int i = 0; i < num_of_rows; i++) {
                if (SWOption == stock_option) {
                    cx = stock_caption_width[i] * mainWidth / oriWidth;
                    cw = stock_data_width[i] * mainWidth / oriWidth;
                    ch = stock_height[i] * mainHeight / oriHeight;
                    dataPanel[i].setBounds(cx, y, cw, ch);
                } else {
                    cx = warrant_caption_width[i] * mainWidth / oriWidth;
                    cw = warrant_data_width[i] * mainWidth / oriWidth;
                    ch = warrant_height[i] * mainHeight / oriHeight;

                    dataPanel[i].setBounds(cx, y, cw, ch);
                }
                x = 0;

                // Every label is first reset to " " in dataFg, so a cell that the new page or
                // layout does not fill below does not keep a value left over from the previous
                // page.
                for (int k = 0; k < 4; k++) {
                    ((CellLabel) dataPanel[i].getComponent(k)).setValue(" ");
                    ((CellLabel) dataPanel[i].getComponent(k)).setForeground(dataFg);


                    // Inside the row, labels are placed left to right, each x being the sum of the
                    // scaled widths of the columns before it, and the label heights equal the row
                    // height. Zero-width columns take no space.
                    if (SWOption == stock_option) {
                        cw = stock_column_width[i][k] * mainWidth / oriWidth;
                        ch = stock_height[i] * mainHeight / oriHeight;
                        ((CellLabel) dataPanel[i].getComponent(k)).setBounds(x, 0, cw, ch);
                    } else {
                        cw = warrant_column_width[i][k] * mainWidth / oriWidth;
                        ch = warrant_height[i] * mainHeight / oriHeight;

                        ((CellLabel) dataPanel[i].getComponent(k)).setBounds(x, 0, cw, ch);
                    }
                    //update x
                    if (SWOption == stock_option) {
                        x = x + stock_column_width[i][k] * mainWidth / oriWidth;
                    } else {
                        x = x + warrant_column_width[i][k] * mainWidth / oriWidth;
                    }



                }
                //update y
                if (SWOption == stock_option) {
                    y = y + stock_height[i] * mainHeight / oriHeight;
                } else {
                    y = y + warrant_height[i] * mainHeight / oriHeight;
                }
            }//end for loop row

            //set color scheme and font
            for (int i = 0; i < num_of_rows; i++) {

                // Stock row 3, and warrant rows 0, 2, 3 and 4, get the up/down schemes built from
                // colorUp and colorDown; every other label gets ColorScheme1 to ColorScheme3 for
                // both directions. Every data label also gets dataFont here, and the nominal cell
                // is switched to nominalDataFont further down.
                for (int k = 0; k < 4; k++) {
					if (SWOption == stock_option) {
							if (i == 3) {
									((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
									((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
							} else {
									((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
									((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
							}
					} else if (i == 0 || i == 2 || i == 3 || i == 4) {
							((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
							((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
					} else {
							((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
							((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
					}
					((CellLabel) dataPanel[i].getComponent(k)).setFont(dataFont);
                }

            }


            /* fill data */

            // Nominal
            if (pageInfo.NOMINAL != null) {
                ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.NOMINAL).trim());

                // The nominal colour compares against PRE_CLS: 10.2 against 10.0 gives colorUp,
                // 9.8 gives colorDown, and equal values give colorUnchange. A PRE_CLS that fails
                // to parse counts as 0, so any positive nominal becomes up-coloured, and a missing
                // PRE_CLS gives colorUnchange.
                double nom = new Double(pageInfo.NOMINAL).doubleValue();
                double prv_cls;
                if (pageInfo.PRE_CLS != null) {
                    try {
                        prv_cls = new Double(pageInfo.PRE_CLS).doubleValue();
                    } catch (Exception e) {
                        prv_cls = 0.0d;
                    }
                    if (nom > prv_cls) {
                        ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUp);


                    } else if (nom < prv_cls) {
                        ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorDown);


                    } else {
                        ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange);

                    }
                } else {
                    ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange);
                }

                // 52 week high shown in the up colour when today's high is above it
                double low, high, yhg, ylw;
                // The 52-week high counts as broken only when HIGH and YHG are both above zero and
                // HIGH is larger, for example 52.0 against 50.0; a zero on either side is treated
                // as no data. This pass runs only when NOMINAL is set, and the value pass further
                // down applies the same colours again.
                if (pageInfo.YHG != null) {
                    yhg = new Double(pageInfo.YHG).doubleValue();
                    if (pageInfo.HIGH != null) {
                        high = new Double(pageInfo.HIGH).doubleValue();
                        if (high > 0d && yhg > 0 && high > yhg) {
                            ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(colorUp);


                        } else {
                            ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
                        }
                    } else {
                        ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
                    }
                }
                // 52 week low shown in the down colour when today's low is below it
                if (pageInfo.YLW != null) {
                    // The low check mirrors the high check: for example, LOW 4.8 under YLW 5.0,
                    // both positive, gives colorDown, while a LOW of 0 leaves the cell in dataFg.
                    ylw = new Double(pageInfo.YLW).doubleValue();
                    if (pageInfo.LOW != null) {
                        low = new Double(pageInfo.LOW).doubleValue();
                        if (low > 0d && ylw > 0d && low < ylw) {
                            ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(colorDown);


                        } else {
                            ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
                        }
                    } else {
                        ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
                    }
                }
            } else {
                ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");
            }
            ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
            ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
            ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setBorder(true);

            ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);

            // RSI 14
            if (pageInfo.RSI14 != null) {
                ((CellLabel) dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));
            } else {
                ((CellLabel) dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).setValue("");
            }

            // MA10/50
            if (pageInfo.MA10 != null) {
                ((CellLabel) dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.MA10, false));

            } else {
                ((CellLabel) dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).setValue("");
            }
            ((CellLabel) dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1] + 1)).setValue("/");
            // MA50 goes into column 3 of the MA row. The "/" in column 2 is written on the line
            // above whether or not either average exists.
            if (pageInfo.MA50 != null) {
                String val = Formatter.formatPrice(pageInfo.MA50, false);
                ((CellLabel) dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).setValue(val);
            } else {
                ((CellLabel) dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).setValue("");
            }



            // 52W HIGH/LOW
            // Current high value
            double high = 0d;
            // This pass writes the 52-week values and recolours them even when NOMINAL was null.
            // When HIGH is null, high stays 0 and the cell gets dataFg.
            double yhg, ylw;

            if (pageInfo.HIGH != null) {
                high = new Double(pageInfo.HIGH).doubleValue();
            }

            if (pageInfo.YHG != null) {
                ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.YHG, false));
                yhg = new Double(pageInfo.YHG).doubleValue();
                if (pageInfo.HIGH != null && high > 0 && yhg > 0 && high > yhg) {
                    ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(colorUp);
                } else {
                    ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
                }
            } else {
                ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setValue("");
            }

            ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1] + 1)).setValue("/");

            // Current low value
            double low = 0d;
            if (pageInfo.LOW != null) {
                low = new Double(pageInfo.LOW).doubleValue();
            }

            // A space is appended to the 52-week low text every time, and updateData's 52-week low
            // case does the same, so both paths produce the same string.
            if (pageInfo.YLW != null) {
                String val = Formatter.formatPrice(pageInfo.YLW, false);
                val = val + " ";
                ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setValue(val);
                ylw = new Double(pageInfo.YLW).doubleValue();
                if (pageInfo.LOW != null && low > 0 && ylw > 0 && low < ylw) {
                    ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(colorDown);
                } else {
                    ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
                }
            } else {
                ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setValue("");
            }

            String temp = ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).getValue();
            temp = ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).getValue();

            // IEP/V
            if (pageInfo.IEP != null) {
                ((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.IEP, false));
            } else {
                ((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue("");
            }

            ((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1] + 1)).setValue("/");


            // The IEV text gets a trailing space only if it does not already end with one, the
            // same rule as reformatter; an empty formatted string would make charAt throw.
            if (pageInfo.IEV != null) {
                String val = Formatter.format4SignificantDigit(pageInfo.IEV);
                int pos = val.length();

                if (val.charAt(pos - 1) != ' ') {
                    val = val + " ";
                }
                ((CellLabel) dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue(val);

            } else {
                ((CellLabel) dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue("");
            }


            /*STOCK OPTION ONLY*/
            if (stocktype == stock_option) {

                // P/E
                if (pageInfo.PER != null) {
                    ((CellLabel) dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).setValue(Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
                } else {
                    ((CellLabel) dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).setValue("");
                }

                // P/BOOK
                if (pageInfo.PBR != null) {
                    ((CellLabel) dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
                } else {
                    ((CellLabel) dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).setValue("");
                }

                // YIELD
                if (pageInfo.YIELD != null) {
                    ((CellLabel) dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%");
                } else {
                    ((CellLabel) dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).setValue("");
                }

                ((CellLabel) dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1] + 1)).setValue("/");



                // DPS
                if (pageInfo.SPARE_UF1 != null) {
                    ((CellLabel) dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
                } else {
                    ((CellLabel) dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).setValue("");
                }


                // EPS
                if (pageInfo.EPS != null) {
                    ((CellLabel) dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).setValue(Formatter.formatSign2Decimal(pageInfo.EPS));
                } else {
                    ((CellLabel) dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).setValue("");
                }

                // SHROUT
                if (pageInfo.SHROUT != null) {
                    // A shares-issued value of zero shows as an empty cell rather than a formatted
                    // 0; for example, SHROUT "0" or "0.0" gives "".
                    double value = new Double(pageInfo.SHROUT).doubleValue();
                    if (value != 0d) {
                        ((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue(Formatter.format4SignificantDigit(pageInfo.SHROUT));
                    } else {
                        ((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");
                    }
                } else {
                    ((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");
                }

                // MARKET CAP
                if (pageInfo.MKT_CAP != null) {
                    ((CellLabel) dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).setValue(Formatter.formatMarketCap(pageInfo.MKT_CAP));
                } else {
                    ((CellLabel) dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).setValue("");
                }

                // IMBALANCE / BALANCE QUANTITY
                handleImbalQty();
            }//if [STOCK|WARRANT] option = STOCK



            // warrant only
            if (stocktype == warrant_option) {

                /*PREMIUM */
                if (pageInfo.PREMIUM != null) {
                    // For a value below zero the first character of the formatted string is
                    // dropped before "%" is added, and reloadCaption changes the row caption to
                    // the discount caption. Zero and positive values are shown as formatted.
                    double premium_value = new Double(pageInfo.PREMIUM).doubleValue();
                    if (premium_value < 0d) {
                        ((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + "%");
                    } else {
                        ((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + "%");
                    }
                } else {
                    ((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue("");
                }
                /*EFF. GEAR*/
                if (pageInfo.EFF_GEAR != null) {
                    ((CellLabel) dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR) + "x");
                } else {
                    ((CellLabel) dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue("");
                }
                /*IV*/
                if (pageInfo.IV != null) {
                    ((CellLabel) dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.IV) + "%");
                } else {
                    ((CellLabel) dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue("");
                }
                /*DELTA*/

                if (pageInfo.DELTA != null) {
                    // Delta is multiplied by 100 before formatting: "0.5" becomes 50.0, is passed
                    // on as "50.0" through Double.toString, and gets "%" appended.
                    double newValue = new Double(pageInfo.DELTA).doubleValue();
                    newValue = newValue * 100.00d;
                    ((CellLabel) dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(Double.toString(newValue)) + "%");
                } else {
                    ((CellLabel) dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue("");
                }

                /*CVRATIO*/
                if (pageInfo.SUB_RIGHTS != null) {
                    ((CellLabel) dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue("1/" + Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
                } else {
                    ((CellLabel) dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue("");
                }

                /*Ex/Call Price*/
                ((CellLabel) dataPanel[exPrice[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(pageInfo.getUpdateCallExPrice());

                /*EXP DATE*/
                if (pageInfo.MATURITY_DATE != null) {
                    ((CellLabel) dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
                } else {
                    ((CellLabel) dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue("");
                }

                // Last Trading Date
                if (pageInfo.LAST_TRADING_DATE != null) {
                    ((CellLabel) dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue(Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
                } else {
                    ((CellLabel) dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue("");
                }
            }// if [STOCK|WARRANT] option = WARRANT

            // set the background color of these fields depending if it is normal warrant or CBBC
            setCallPriceExPriceBackgroundColor(pageInfo);
        } // end of if pageInfo != null
    }// reload data function end


    /**
     * Stores the preferred width and height.
     * @param w
     * @param h
     *  
     */
    public void setPreferredSize(int w, int h) {
        // Only records the size in width and height. It does not call the Swing setPreferredSize
        // and does not move any cell; layout always comes from getWidth() and getHeight().
        this.width = w;
        this.height = h;
    }

    /**
     * updateData(fid) function is to receive a new value
     *  for the given field ID and show the new value directly on the UI.
     * @param fid
     *  
     */
    public void updateData(int fid) {
        // Any SWOption other than 0 is treated as the warrant layout here.
        int stocktype = 0;
        if (SWOption == 0) //stock option
        {
            stocktype = stock_option;
        } else {
            stocktype = warrant_option;
        }

        double low, high, yhg, ylw;

        // Each case refreshes one cell or one caption from fields already stored in pageInfo, so
        // callers update the page object first and then pass the field id. Ids without a case, and
        // any call before reloadData has stored a page, do nothing.
        if (pageInfo != null) {
            switch (fid) {
                // Id 20 only reruns the nominal caption choice from SUSPEN_FG and NOM_TYPE; the
                // nominal value itself is handled by id 304.
                case 20:
                    setNominalCaption();
                    break;
                case 287: // premium
                    // Warrant-only fields check the option first, because on the stock layout
                    // their position entry is -1. The same holds for the stock-only cases below,
                    // with the checks reversed.
                    if (stocktype == warrant_option) {

                        if (pageInfo.PREMIUM != null) {
                            double premium_value = new Double(pageInfo.PREMIUM).doubleValue();
                            if (premium_value < 0d) {
                                ((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + "%");
                            } else {
                                ((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + "%");
                            }
                        } else {
                            ((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue("");
                        }
                    }
                    break;
                case 290: // effective gearing
                    if (stocktype == warrant_option) {
                        if (pageInfo.EFF_GEAR != null) {
                            ((CellLabel) dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR) + "x");
                        } else {
                            ((CellLabel) dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue("");
                        }
                    }
                    break;
                // Ids 301 and 305 both refresh the 52-week high. Unlike reloadData, a null HIGH
                // leaves the current colour as it was instead of resetting it to dataFg.
                case 301:
                case 305: // 52 week high
                    if (pageInfo.YHG != null) {
                        ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).updateValue(Formatter.formatPrice(pageInfo.YHG, false));
                        yhg = new Double(pageInfo.YHG).doubleValue();
                        if (pageInfo.HIGH != null) {
                            high = new Double(pageInfo.HIGH).doubleValue();
                            if (high > 0 && yhg > 0 && high > yhg) {
                                ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(colorUp);
                            } else {
                                ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
                            }
                        }
                    } else {
                        ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setValue("");
                    }
                    break;
                case 302:
                // The 52-week low follows the same rule and appends the same trailing space as
                // reloadData.
                case 306: // 52 week low
                    if (pageInfo.YLW != null) {
                        String val = Formatter.formatPrice(pageInfo.YLW, false);
                        val = val + " ";
                        ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).updateValue(val);
                        ylw = new Double(pageInfo.YLW).doubleValue();
                        if (pageInfo.LOW != null) {
                            low = new Double(pageInfo.LOW).doubleValue();
                            if (low > 0 && ylw > 0 && low < ylw) {
                                ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(colorDown);

                            } else {
                                ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
                            }
                        }
                    } else {
                        ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setValue("");
                    }
                    break;
                // The nominal value and its up, down or unchanged colour are recomputed exactly as
                // in reloadData, including treating an unparsable PRE_CLS as 0; the nominal
                // caption is left to id 20.
                case 304: // nominal
                    if (pageInfo.NOMINAL != null) {
                        ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).updateValue(Formatter.formatPrice(pageInfo.NOMINAL).trim());
                        double nom = new Double(pageInfo.NOMINAL).doubleValue();
                        double prv_cls;
                        if (pageInfo.PRE_CLS != null) {
                            try {
                                prv_cls = new Double(pageInfo.PRE_CLS).doubleValue();
                            } catch (Exception e) {
                                prv_cls = 0.0d;
                            }
                            if (nom > prv_cls) {
                                ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUp);
                            } else if (nom < prv_cls) {
                                ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorDown);
                            } else {
                                ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange);
                            }
                        } else {
                            ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange);
                        }
                    } else {
                        ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");
                    }
                    break;
                case 314: // IEP
                    // IEP, RSI, MA10, MA50 and IEV have cells in both layouts, so their cases have
                    // no option check; they write through changeValue, while the nominal and
                    // 52-week cases use updateValue and the warrant cases use setValue.
                    if (pageInfo.IEP != null) {
                        ((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).changeValue(Formatter.formatPrice(pageInfo.IEP, false));
                    } else {
                        ((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue("");
                    }
                    break;
                case 318: // DPS
                    if (stocktype == stock_option) {
                        if (pageInfo.SPARE_UF1 != null) {
                            ((CellLabel) dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).changeValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
                        } else {
                            ((CellLabel) dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).setValue("");
                        }

                    }
                    break;
                case 319: // RSI 14
                    if (pageInfo.RSI14 != null) {
                        ((CellLabel) dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).changeValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));
                    } else {
                        ((CellLabel) dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).setValue("");
                    }
                    break;
                case 320: // MA10
                    if (pageInfo.MA10 != null) {
                        ((CellLabel) dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).changeValue(Formatter.formatPrice(pageInfo.MA10, false));
                    } else {
                        ((CellLabel) dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).setValue("");
                    }
                    break;
                case 321: // MA50
                    if (pageInfo.MA50 != null) {
                        String val = Formatter.formatPrice(pageInfo.MA50, false);
                        ((CellLabel) dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).changeValue(val);
                    } else {
                        ((CellLabel) dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).setValue("");
                    }
                    break;
                case 324: // P/E
                    if (stocktype == stock_option) {
                        if (pageInfo.PER != null) {
                            ((CellLabel) dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).changeValue(Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
                        } else {
                            ((CellLabel) dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).setValue("");
                        }
                    }
                    break;
                case 325: // yield
                    if (stocktype == stock_option) {
                        if (pageInfo.YIELD != null) {
                            ((CellLabel) dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).changeValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%");
                        } else {
                            ((CellLabel) dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).setValue("");
                        }
                    }
                    break;
                case 332: // conversion ratio
                    if (stocktype == warrant_option) {
                        if (pageInfo.SUB_RIGHTS != null) {
                            ((CellLabel) dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue("1/" + Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
                        } else {
                            ((CellLabel) dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue("");
                        }
                    }
                    break;
                case 335: // EPS
                    if (stocktype == stock_option) {
                        if (pageInfo.EPS != null) {
                            ((CellLabel) dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).changeValue(Formatter.formatSign2Decimal(pageInfo.EPS));
                        } else {
                            ((CellLabel) dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).setValue("");
                        }
                    }
                    break;
                case 340: // P/Book
                    if (stocktype == stock_option) {
                        if (pageInfo.PBR != null) {
                            ((CellLabel) dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).changeValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
                        } else {
                            ((CellLabel) dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).setValue("");
                        }
                    }
                    break;
                // Delta is converted and shown the same way as in reloadData, multiplied by 100
                // with "%" appended.
                case 344: // delta
                    if (stocktype == warrant_option) {
                        if (pageInfo.DELTA != null) {
                            double newValue = new Double(pageInfo.DELTA).doubleValue();
                            newValue = newValue * 100.00d;
                            ((CellLabel) dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(Double.toString(newValue)) + "%");
                        } else {
                            ((CellLabel) dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue("");
                        }
                    }
                    break;
                // Both ids rewrite the price cell from getUpdateCallExPrice(); the colour of row 6
                // is refreshed separately, through id 2112.
                case 346:
                case 1860: // call/ex price
                    if (stocktype == warrant_option) {
                        ((CellLabel) dataPanel[exPrice[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(pageInfo.getUpdateCallExPrice());
                    }
                    break;
                case 354: // implied volatility

                    if (stocktype == warrant_option) {
                        if (pageInfo.IV != null) {
                            ((CellLabel) dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.IV) + "%");
                        } else {
                            ((CellLabel) dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue("");
                        }

                    }

                    break;
                case 371:  // SHARE ISSUED
                    if (stocktype == stock_option) {
                        if (pageInfo.SHROUT != null) {
                            double value = new Double(pageInfo.SHROUT).doubleValue();
                            if (value != 0d) {
                                ((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).changeValue(Formatter.format4SignificantDigit(pageInfo.SHROUT));
                            } else {
                                ((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");
                            }

                        } else {
                            ((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");
                        }
                    }
                    break;
                case 374: // IEV
                    if (pageInfo.IEV != null) {
                        String val = Formatter.format4SignificantDigit(pageInfo.IEV);
                        int pos = val.length();
                        if (val.charAt(pos - 1) != ' ') {
                            val = val + " ";
                        }
                        ((CellLabel) dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).changeValue(val);
                    } else {
                        ((CellLabel) dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue("");
                    }
                    break;
                case 375:  // market cap
                    if (stocktype == stock_option) {
                        if (pageInfo.MKT_CAP != null) {
                            ((CellLabel) dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).changeValue(Formatter.formatMarketCap(pageInfo.MKT_CAP));
                        } else {
                            ((CellLabel) dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).setValue("");
                        }
                    }
                    break;
                case 1109: // EXP DATE
                    if (stocktype == warrant_option) {
                        if (pageInfo.MATURITY_DATE != null) {
                            ((CellLabel) dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
                        } else {
                            ((CellLabel) dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue("");
                        }
                    }
                    break;

                case 1118: // last trading date
                    if (stocktype == warrant_option) {
                        if (pageInfo.LAST_TRADING_DATE != null) {
                            ((CellLabel) dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue(Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
                        } else {
                            ((CellLabel) dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue("");
                        }
                    }
                    break;
                // handleImbalQty reads OrderImbalanceDirection and OrderImbalanceQuantity from the
                // page and rebuilds the imbalance cell together with its locale font.
                case 1968:
                case 2154:
                    // IMBALANCE/BALANCE
                    handleImbalQty();
                    break;
                // Id 2112 recolours row 6 from WARRANT_TYPE and CALL_FG, and id 2129 rechecks
                // CLOSING_AUCTION_PERIOD for the IEP/V caption.
                case 2112:
                    setCallPriceExPriceBackgroundColor(pageInfo);
                    break;
                case 2129:
                    setIEPIEVCaption();
                    break;

                default:
                    break;

            }

        } //if pageInfo != null
    }// end of updateData

    public int getSWOption() {
        return SWOption;
    }

    public PageInfo getpageInfo() {
        return pageInfo;
    }

    /**
     * Finds the nominal cell from the stored page's REC_TYPE the same way reloadData does and
     * gives it nominalDataFont. With no page, or with an unrecognised type, it uses the stock cell
     * at row 3, column 3.
     */
    public void setNominalDataFont(PageInfo newPage) {
        int stocktype = 0;
        char type = '0';
        if (pageInfo != null) {
            if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
                type = pageInfo.REC_TYPE.charAt(0);
            }
            switch (type) {
                case '1': //stock
                    stocktype = stock_option;
                    break;
                case '2': //warrant
                case '3':
                    stocktype = warrant_option;
                    break;
                default:
                    break;
            }
        }
        ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);
    }

    /**
     * rescale() rescales with the last x and y ratios.
     *  
     */
    public void rescale() {
        rescale(this.displayRatioX.doubleValue(), this.displayRatioY.doubleValue());
    }

    /**
     * rescale(x,y) reloads the fonts for the smaller of the two ratios
     * and applies them to the captions and data labels.
     * @param displayRatioX
     * @param displayRatioY
     *  
     */
    public void rescale(double displayRatioX, double displayRatioY) {
        // The smaller ratio wins: x 1.5 and y 1.2 load every font at 1.2.
        double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;

        // The ratios are stored so that the no-argument rescale can apply them again later.
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;

        int stocktype = SWOption;


        // Fonts come from Theme by key and ratio. Cell bounds are not changed here; they only
        // follow the panel size when reloadCaption and reloadData run again.
        captionFont_EN = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_EN", fontRatio);
        captionFont_TW = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_TW", fontRatio);
        captionFont_CN = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_CN", fontRatio);

        dataFont = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_data", fontRatio);

        nominalCaptionFont_EN = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_EN", fontRatio);
        nominalCaptionFont_TW = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_TW", fontRatio);
        nominalCaptionFont_CN = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_CN", fontRatio);

        nominalDataFont = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalData", fontRatio);



        // Font assignment mirrors reloadCaption's loops without changing any text, so after a
        // rescale the nominal row keeps nominalCaptionFont_*, the ASCII rows in locales 1 and 2
        // keep captionFont_EN, and the stock yield caption is 5 points smaller again.
        switch (this.locale) {
            case 0:
                if (this.stockCaption_EN != null) {

                    if (SWOption == stock_option) {
                        if (nominalPos > 0) {
                            for (int i = 0; i < nominalPos; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);

                            for (int i = nominalPos + 1; i < stockCaption_EN.length; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                            }
                        } else {
                            for (int i = 0; i < stockCaption_EN.length; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                            }
                        }
                    } else {

                        if (nominalPos > 0) {
                            for (int i = 0; i < nominalPos; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);

                            for (int i = nominalPos + 1; i < warrantCaption_EN.length; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                            }
                        } else {
                            for (int i = 0; i < stockCaption_EN.length; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                            }
                        }
                    }
                }
                break;
            case 1:
                if (this.stockCaption_TW != null) {

                    if (SWOption == 0) {
                        if (nominalPos > 0) {
                            for (int i = 0; i < nominalPos; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);

                            for (int i = nominalPos + 1; i < stockCaption_TW.length; i++) {
                                if (i == maLabelPos || i == rsi14Pos) {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                                }
                            }
                        } else {
                            for (int i = 0; i < stockCaption_EN.length; i++) {
                                if (i == maLabelPos || i == rsi14Pos) {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                                }
                            }
                        }

                        // smaller font for the yield caption
                        if (captionFont_TW != null && captionPanel.length > yield[stocktype][0]) {
                            ((CellLabel) captionPanel[yield[stocktype][0]].getComponent(0)).setFont(new Font(captionFont_TW.getFamily(), captionFont_TW.getStyle(), captionFont_TW.getSize() - 5));
                        }
                    } else {

                        if (nominalPos > 0) {
                            for (int i = 0; i < nominalPos; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);

                            for (int i = nominalPos + 1; i < warrantCaption_TW.length; i++) {
                                if (i == 9 || i == 10) { //RSI 14 and MA 10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                                }
                            }
                        } else {
                            for (int i = 0; i < stockCaption_EN.length; i++) {

                                if (i == 9 || i == 10) { //RSI 14 and MA 10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
                                }
                            }
                        }
                    }

                }
                break;
            case 2:
                if (this.stockCaption_CN != null) {
                    if (SWOption == stock_option) {
                        if (nominalPos > 0) {
                            for (int i = 0; i < nominalPos; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);

                            for (int i = nominalPos + 1; i < stockCaption_CN.length; i++) {
                                if (i == maLabelPos || i == rsi14Pos) {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                                }
                            }
                        } else {
                            for (int i = 0; i < stockCaption_EN.length; i++) {
                                if (i == maLabelPos || i == rsi14Pos) {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                                }
                            }
                        }


                        // smaller font for the yield caption
                        if (captionFont_CN != null && captionPanel.length > yield[stocktype][0]) {
                            ((CellLabel) captionPanel[yield[stocktype][0]].getComponent(0)).setFont(new Font(captionFont_CN.getFamily(), captionFont_CN.getStyle(), captionFont_CN.getSize() - 5));
                        }
                    } else {

                        if (nominalPos > 0) {
                            for (int i = 0; i < nominalPos; i++) {
                                ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                            }

                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);

                            for (int i = nominalPos + 1; i < warrantCaption_CN.length; i++) {

                                if (i == 9 || i == 10) { //RSI 14 and MA 10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                                }
                            }
                        } else {
                            for (int i = 0; i < stockCaption_EN.length; i++) {

                                if (i == 9 || i == 10) { //RSI 14 and MA 10/50
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
                                }
                            }
                        }
                    }

                }
                break;
            default:
                break;
        } // end of switch

        // All 52 data labels get the new dataFont, and then setNominalDataFont puts
        // nominalDataFont back on the one nominal cell.
        for (int i = 0; i < num_of_rows; i++) {

            for (int k = 0; k < 4; k++) {
                ((CellLabel) dataPanel[i].getComponent(k)).setFont(dataFont);
            }

        }
        setNominalDataFont(pageInfo);

    } // end of method, rescale(ratio)



    /**
     * loadColorScheme() loads the colours from the Theme and
     * reapplies them to the captions and data labels.
     *  
     */
    public void loadColorScheme() {


        // Every colour field is loaded from the theme here; objFg and objBg are the default
        // foreground and background for captions, data and the nominal row, and colorUnchange
        // equals objFg.
        Color objBg = Theme.getColor("Common_obj_bg1");
        Color objFg = Theme.getColor("Common_obj_fg1");

        this.ColorScheme1 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeFg");
        this.ColorScheme2 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBg");
        this.ColorScheme3 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBorder");
        this.colorUp = Theme.getColor("Common_alert_up");
        this.colorDown = Theme.getColor("Common_alert_down");
        this.colorUnchange = objFg;
        this.lightColorUp = Theme.getColor("Common_alert_up_bg");
        this.lightColorDown = Theme.getColor("Common_alert_down_bg");

        // general
        this.captionFg = objFg;
        this.captionBg = objBg;
        this.dataFg = objFg;
        this.dataBg = objBg;

        this.nominalCaptionFg = objFg;
        this.nominalCaptionBg = objBg;

        this.nominalDataFg = objFg;
        this.nominalDataBg = objBg;

        // background of the interleaved row groups
        this.BGIntervalColor = Theme.getColor("Common_obj_bg2");

        // LPB and LPS colors
        this.LPBColor = Theme.getColor("Common_StockSummaryWarrantPower_LPB");
        this.LPSColor = Theme.getColor("Common_StockSummaryWarrantPower_LPS");

        // CBBC call/ex price colors
        this.CBBC_Fg = Theme.getColor("Common_DSStockSummaryPageWarrantPower_CBBC_Fg");
        this.CBBC_Bg = Theme.getColor("Common_DSStockSummaryPageWarrantPower_CBBC_Bg");


        // Caption panels and labels get the new base colours first; setBackgroundColor, called
        // further down, then overrides the banded rows and the nominal caption.
        for (int i = 0; i < num_of_rows; i++) {
            captionPanel[i].setBackground(dataBg);
            ((CellLabel) captionPanel[i].getComponent(0)).setForeground(captionFg);

        }



        // The normal, up and down foregrounds of each data label are reset to dataFg; reloadData
        // then recolours the cells whose colour depends on the data, such as the nominal and the
        // 52-week values.
        for (int i = 0; i < num_of_rows; i++) {
            dataPanel[i].setBackground(dataBg);

            for (int j = 0; j < 4; j++) {

                ((CellLabel) dataPanel[i].getComponent(j)).setForeground(dataFg);
                ((CellLabel) dataPanel[i].getComponent(j)).setUpForeground(dataFg);
                ((CellLabel) dataPanel[i].getComponent(j)).setDownForeground(dataFg);
            }


        }

        // Order: banding first, then reloadData, which reapplies data colours and values for the
        // current page, then the row 6 colouring, which reloadData skips when there is no page.
        setBackgroundColor();
        this.reloadData(this.pageInfo);
        setCallPriceExPriceBackgroundColor(this.pageInfo);

    }

    /**
     * Registers the listener on every caption and data label.
     * 
     * @param listener
     *  
     */
    @Override
    public void addMouseListener(MouseListener listener) {

        // super.addMouseListener is not called, so the listener is registered on each caption and
        // data label only, not on this panel or on the row panels.
        for (int i = 0; i < num_of_rows; i++) {
            Component captionLabels[] = captionPanel[i].getComponents();
            for (int j = 0; j < captionLabels.length; j++) {
                ((CellLabel) captionLabels[j]).addMouseListener(listener);
            }
            Component dataLabels[] = dataPanel[i].getComponents();
            for (int j = 0; j < dataLabels.length; j++) {
                ((CellLabel) dataLabels[j]).addMouseListener(listener);
            }
        }


    }

    /**
     * Removes the listener from every caption and data label.
     * 
     * @param listener
     *  
     */
    @Override
    public void removeMouseListener(MouseListener listener) {

        // Removal walks the same labels, so it has to receive the same listener instance that
        // addMouseListener registered.
        for (int i = 0; i < num_of_rows; i++) {
            Component captionLabels[] = captionPanel[i].getComponents();
            for (int j = 0; j < captionLabels.length; j++) {
                ((CellLabel) captionLabels[j]).removeMouseListener(listener);
            }
            Component dataLabels[] = dataPanel[i].getComponents();
            for (int j = 0; j < dataLabels.length; j++) {
                ((CellLabel) dataLabels[j]).removeMouseListener(listener);
            }
        }


    }

    /***********************
     * IMBALANCE/BALANCE QUANTITY
     ***********************/
    public static final String[] balanced = {"Balance", "\u5e73\u8861", "\u5e73\u8861"};
    /**
     * Like iepievPM, these arrays are indexed by locale from 0 to 2; handleImbalQty joins the buy
     * or sell text to the formatted quantity with ">".
     */
    public static final String[] buy = {"Buy", "\u8cb7\u5165", "\u4e70\u5165"};
    public static final String[] sell = {"Sell", "\u8ce3\u51fa", "\u5356\u51fa"};

    /**
     * Writes the imbalance cell of the stock layout. setLocale, setSWOption and reloadData call it
     * only when the stock layout is active, and updateData calls it for ids 1968 and 2154. Any
     * exception from the cell lookup or the formatting is printed and swallowed, leaving the cell
     * as it was.
     */
    protected void handleImbalQty() {
        try {

            if (pageInfo != null) {
                int stocktype = SWOption;

                // imbalQty has a cell only in its stock slot, {10, 3}; its warrant slot is {-1,
                // -1}.
                CellLabel imbalQtyField = (CellLabel) dataPanel[this.imbalQty[stocktype][0]].getComponent(this.imbalQty[stocktype][1]);

                String imbalDir = pageInfo.OrderImbalanceDirection;
                String imbalQty = pageInfo.OrderImbalanceQuantity;

                // Both direction and quantity must be present, even for "N", whose text shows no
                // quantity. A direction other than "N", "B" or "S", in any letter case, empties
                // the cell.
                if (imbalDir != null && imbalQty != null) {

                    if (imbalDir.equalsIgnoreCase("N")) {
                        imbalQtyField.setValue(balanced[locale]);
                    } else if (imbalDir.equalsIgnoreCase("B")) {
                        // For locale 0 a buy direction gives "Buy>" followed by the quantity
                        // formatted through InfoFormatter.format4SignificantDigit.
                        imbalQtyField.setValue(buy[locale] + ">" +
                                InfoFormatter.format4SignificantDigit(imbalQty));
                    } else if (imbalDir.equalsIgnoreCase("S")) {
                        imbalQtyField.setValue(sell[locale] + ">" +
                                InfoFormatter.format4SignificantDigit(imbalQty));
                    } else {
                        //Empty Imbalance/Balance Qty and Direction
                        imbalQtyField.setValue("");
                    }
                } else { //Empty Imbalance/Balance Qty and Direction
                    imbalQtyField.setValue("");
                }


                // Locales 1 and 2 use their caption font, since the cell text begins with a word
                // from that locale; locale 0 uses dataFont.
                switch (locale) {
                    case 1:
                        imbalQtyField.setFont(captionFont_TW);
                        break;
                    case 2:
                        imbalQtyField.setFont(captionFont_CN);
                        break;
                    default:
                        imbalQtyField.setFont(dataFont);
                        break;
                }


                // repaint schedules a redraw of the cell so that the new text and font are shown.
                imbalQtyField.repaint();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
