/*
 * Shows a two-column grid of captions and values, one row per fid, filled from the base panel's
 * pageInfo. The base constructor runs init, and its super.init call has to leave fids and captions
 * set to the stock or warrant tables before the labels are built. Both tables have twelve rows, so
 * the grid is always 12 by 2. rescale sizes the cells and reapplies the captions for the locale
 * read at init, and loadColorScheme stores the colours and ends in loadData. updateData redraws
 * every value row through loadData, whatever its fid.
 */
package com.taltelin.smn.singleStockII;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

/**
 * Quote summary of the China A-share view: one caption and one value per row for the page's
 * nominal, change, range, volume and valuation (stock style) or its warrant terms (warrant style).
 * Nominal and change are drawn in the up or down colour by the sign of the net change.
 */
public class SS_StkSummaryPanel extends SingleStockIIBasePanel {

    /** Stock rows: nominal, change, % change, open, high, low, previous close, volume, turnover, P/E, yield, market cap. */
    private static final int[] STOCK_FIDS = { 304, 285, 286, 322, 301, 302, 303, 372, 373, 324, 325, 375 };
    /**
     * Indexed [locale][row]. Row i captions STOCK_FIDS[i], and the three arrays are English,
     * traditional Chinese and simplified Chinese, in the order reloadCaption picks them by locale.
     */
    private static final String[][] STOCK_CAPTIONS = {
        { "Nominal", "Change", "% Change", "Open", "High", "Low", "Prev Close", "Volume", "Turnover", "P/E", "Yield", "Mkt Cap" },
        { "按盤價", "升跌", "升跌%", "開市", "最高", "最低", "前收市", "成交量", "成交額", "市盈率", "周息率", "市值" },
        { "按盘价", "升跌", "升跌%", "开市", "最高", "最低", "前收市", "成交量", "成交额", "市盈率", "周息率", "市值" } };
    /** Warrant rows: nominal, change, % change, high, low, previous close, volume, turnover, strike, maturity, premium, effective gearing. */
    private static final int[] WARRANT_FIDS = { 304, 285, 286, 301, 302, 303, 372, 373, 346, 1109, 287, 290 };
    /**
     * Same shape as STOCK_CAPTIONS, matched entry by entry to WARRANT_FIDS. The warrant table
     * drops open, P/E, yield and market cap, and adds strike, maturity, premium and effective
     * gearing.
     */
    private static final String[][] WARRANT_CAPTIONS = {
        { "Nominal", "Change", "% Change", "High", "Low", "Prev Close", "Volume", "Turnover", "Strike", "Maturity", "Premium", "Eff Gear" },
        { "按盤價", "升跌", "升跌%", "最高", "最低", "前收市", "成交量", "成交額", "行使價", "到期日", "溢價", "實際槓桿" },
        { "按盘价", "升跌", "升跌%", "最高", "最低", "前收市", "成交量", "成交额", "行使价", "到期日", "溢价", "实际杠杆" } };

    /**
     * The fid table in use. Its length sets the grid rows, the label arrays and every loop, so
     * each captions array must have at least as many entries.
     */
    private int[] fids;
    private String[][] captions;
    private CellLabel[] captionLabels;
    private CellLabel[] valueLabels;

    /**
     * The fonts are assigned only in rescale and the colours only in loadColorScheme. Labels built
     * in init before those calls therefore start with null fonts or colours.
     */
    private Font captionFont_EN, captionFont_TW, captionFont_CN, dataFont;
    private Color bg, fg, upFg, downFg;

    // Constants, because the base constructor builds the rows before field initializers run.
    private static final int cellWidth = 10;
    private static final int cellHeight = 9;

    public SS_StkSummaryPanel(int panelType) {
        super(panelType);
    }

    /**
     * Points back at the stock tables without rebuilding the labels. Both tables have twelve rows,
     * so the grid already built still fits.
     */
    public void loadSetting() {
        fids = STOCK_FIDS;
        captions = STOCK_CAPTIONS;
    }

    protected void initStockStyle() {
        fids = STOCK_FIDS;
        captions = STOCK_CAPTIONS;
    }

    protected void initWrtStyle() {
        fids = WARRANT_FIDS;
        captions = WARRANT_CAPTIONS;
    }

    void init() {
        // Picks the rows for the panel type before they are built.
        super.init();
        // GridLayout fills row by row, so adding the caption and then the value for each fid puts
        // the caption on the left and its value on the right.
        setLayout(new GridLayout(fids.length, 2, 0, 0));
        captionLabels = new CellLabel[fids.length];
        valueLabels = new CellLabel[fids.length];
        for (int i = 0; i < fids.length; i++) {
            captionLabels[i] = new CellLabel(captionFont_EN, cellWidth, cellHeight, fg, bg, null, (short) 1);
            valueLabels[i] = new CellLabel(dataFont, cellWidth, cellHeight, fg, bg, null, (short) 0);
            add(captionLabels[i]);
            add(valueLabels[i]);
        }
        locale = DataBridge.getLocale();
    }

    public void rescale() {
        rescale(1.0, 1.0);
    }

    public void rescale(double displayRatioX, double displayRatioY) {
        double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
        captionFont_EN = Theme.getFont("SingleStockII_tLog_header_EN", fontRatio);
        captionFont_TW = Theme.getFont("SingleStockII_tLog_header_TW", fontRatio);
        captionFont_CN = Theme.getFont("SingleStockII_tLog_header_CN", fontRatio);
        dataFont = Theme.getFont("SingleStockII_tLog_data_EN", fontRatio);
        // The cell size is the base size times each ratio, truncated: a ratio of 1.25 gives 10 *
        // 1.25 = 12.5, so the cell is 12 pixels wide.
        int width = new Double(cellWidth * displayRatioX).intValue();
        int height = new Double(cellHeight * displayRatioY).intValue();
        for (int i = 0; i < fids.length; i++) {
            captionLabels[i].setPreferredSize(width, height);
            valueLabels[i].setPreferredSize(width, height);
            // Only the value labels get the data font here. The caption fonts depend on the locale
            // and are set by reloadCaption at the end.
            valueLabels[i].setFont(dataFont);
        }
        reloadCaption();
    }

    public void loadColorScheme() {
        bg = Theme.getColor("Common_obj_bg1");
        fg = Theme.getColor("Common_obj_fg1");
        upFg = Theme.getColor("Common_alert_up");
        downFg = Theme.getColor("Common_alert_down");
        setBackground(bg);
        for (int i = 0; i < fids.length; i++) {
            captionLabels[i].setBackground(bg);
            captionLabels[i].setForeground(fg);
            valueLabels[i].setBackground(bg);
        }
        loadData();
    }

    public void reloadCaption() {
        Font font = (locale == 1) ? captionFont_TW : (locale == 2) ? captionFont_CN : captionFont_EN;
        // A locale outside 0..2 falls back to the English captions, matching the English font
        // picked above for any locale other than 1 or 2.
        String[] text = captions[(locale >= 0 && locale < 3) ? locale : 0];
        for (int i = 0; i < fids.length; i++) {
            captionLabels[i].setFont(font);
            captionLabels[i].setValue(text[i]);
        }
    }

    /**
     * Refreshes the row of the fid, or every row when the fid is not shown here; the up/down
     * colour follows the net change.
     */
    public void updateData(int fid) {
        loadData();
    }

    public void loadData() {
        if (pageInfo == null) {
            return;
        }
        // The colour is worked out once per load from NETCHG. It is applied to the first three
        // rows, which are nominal, change and % change in both tables.
        Color changeFg = getChangeColor(pageInfo.NETCHG, fg, upFg, downFg);
        for (int i = 0; i < fids.length; i++) {
            valueLabels[i].setValue(getValue(fids[i]));
            valueLabels[i].setForeground(i < 3 ? changeFg : fg);
        }
    }

    private String getValue(int fid) {
        String value;
        switch (fid) {
            case 304: value = Formatter.formatPrice(pageInfo.NOMINAL); break;
            case 285: value = Formatter.formatPriceWithSign(pageInfo.NETCHG); break;
            // The percentage is shown as stored plus a percent sign: "1.25" becomes "1.25%". A
            // null value gives an empty cell.
            case 286: value = pageInfo.PCTCHG == null ? "" : pageInfo.PCTCHG + "%"; break;
            case 322: value = Formatter.formatPrice(pageInfo.OPEN); break;
            case 301: value = Formatter.formatPrice(pageInfo.HIGH); break;
            case 302: value = Formatter.formatPrice(pageInfo.LOW); break;
            case 303: value = Formatter.formatPrice(pageInfo.PRE_CLS); break;
            case 372: value = Formatter.format4SignificantDigit(pageInfo.SHRTRD); break;
            case 373: value = Formatter.format4SignificantDigit(pageInfo.TURN); break;
            case 324: value = pageInfo.PER; break;
            case 325: value = pageInfo.YIELD; break;
            case 375: value = Formatter.formatMarketCap(pageInfo.MKT_CAP); break;
            case 346: value = Formatter.formatPrice(pageInfo.STR_PRICE); break;
            case 1109: value = pageInfo.MATURITY_DATE; break;
            case 287: value = pageInfo.PREMIUM; break;
            case 290: value = pageInfo.EFF_GEAR; break;
            // A fid without a case shows an empty cell, as does any null field.
            default: value = null;
        }
        return value == null ? "" : value;
    }

    /**
     * Up colour for a positive net change, down colour for a negative one, the plain colour for
     * zero, a blank or a value that is not a number.
     */
    static Color getChangeColor(String netChange, Color plain, Color up, Color down) {
        try {
            // Trimming lets " -0.05 " count as negative. A null change throws inside the try and
            // gives the plain colour.
            double change = Double.parseDouble(netChange.trim());
            // A parsed NaN is neither above nor below zero, so it also gets the plain colour.
            return change > 0 ? up : change < 0 ? down : plain;
        } catch (Exception e) {
            return plain;
        }
    }
}
