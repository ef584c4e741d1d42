/*
 * Shows a fixed number of transaction rows from PageInfo.TRANLOG, each with time and flag, volume,
 * price and a side label, under a header that totals count and volume per side. init builds the
 * header and row cells, rescale sizes them and reapplies fonts, loadColorScheme sets colors, and
 * loadData fills in text and per-side foreground colors. rescale ends by calling setLocale, which
 * the base class routes through reloadCaption back into loadData, and loadColorScheme also ends in
 * loadData, so each rescale or recolor redraws the rows from the current page. Locale codes 0, 1
 * and 2 select the EN, TW and CN strings and fonts.
 */
package com.taltelin.smn.singleStockII;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.conn.DataBridge;

import java.awt.GridBagConstraints;

import javax.swing.JPanel;

public class SS_TransLogPanel extends SingleStockIIBasePanel {
    /**
     * When true, loadData puts fixed sample text and counts of 99 into the bid and ask headers
     * instead of the computed totals, to check how wide text lays out.
     */
    private static boolean LAYOUT_TEST = false;

    private String header_EN;
    private String header_TW;
    private String header_CN;
    private String header_alert_EN;
    private String header_alert_TW;
    private String header_alert_CN;

    /**
     * Last ratios given to rescale(double, double); the no-argument rescale reuses them.
     */
    private Double displayRatioX = 1.0D, displayRatioY = 1.0D;

    private java.awt.Font headerFont;
    private java.awt.Font headerFont_EN, headerFont_TW, headerFont_CN;
    private java.awt.Color headerBg;
    private java.awt.Color txHeaderFg, bidHeaderFg, askHeaderFg;
    private java.awt.Color bidDataFg, askDataFg, dataBg, dataFg;
    private java.awt.Font dataFont_EN, dataFont_TW, dataFont_CN;
    private java.awt.Font lastRecordFont;
    private java.awt.Color lastRecordBg, lastRecordFg;

    /**
     * Number of row panels init builds and the upper bound of loadData's loops; initStockStyle
     * sets 11 and initWrtStyle sets 7 through super.init(). convertHeader has captions only for 7
     * and 11.
     */
    private int logSize = 7;

    private CellLabel txHeader;
    private CellLabel bidHeader;
    private CellLabel askHeader;
    private javax.swing.JPanel headerPanel;
    private javax.swing.JPanel logPanel;
    private javax.swing.JPanel marginPanel;
    private javax.swing.JPanel leftMarginPanel;
    private javax.swing.JPanel rightMarginPanel;

    private int marginSize;

    // Cell size settings
    private int headerWidth = 10;
    /**
     * Unscaled header and data cell sizes; rescale multiplies widths by displayRatioX and heights
     * by displayRatioY and truncates to int.
     */
    private int headerHeight = 20;
    private int dataWidth = 10;
    private int dataHeight = 9;

    private boolean showHeader;
    /**
     * Chooses row order in loadData: false puts TRANLOG element 0 in the top row, true fills from
     * index min(logSize, size) - 1 down to 0.
     */
    private boolean ascending = false;

    public java.lang.Thread reloadThread;

    /**
     * All building happens in the base constructor, which calls loadSetting, init, rescale and
     * loadColorScheme; pageInfo starts null, so loadData returns early until reloadData supplies a
     * page.
     */
    public SS_TransLogPanel(int panelType) {
        super(panelType);
    }

    protected void initStockStyle() {
        // Called from the base init for ENUM_STK before the rows are built, so 11 rows are
        // created.
        logSize = 11;
    }

    protected void initWrtStyle() {
        // Called from the base init for ENUM_WRT before the rows are built, so 7 rows are created.
        logSize = 7;
    }

    /**
     * Runs first in the base constructor, so marginSize and the ratios are set before init and
     * rescale read them.
     */
    public void loadSetting() {
        marginSize = 5;
        displayRatioX = 1.0D;
        displayRatioY = 1.0D;

        header_EN = "Transaction Log";
        header_TW = "交易記錄";
        header_CN = "交易记录";
        header_alert_EN = "Tr Limit: ";
        header_alert_TW = "交易提示: ";
        header_alert_CN = "交易提示: ";
    }

    public void init() {
        // super.init() must come first: it sets logSize, which fixes the row count of the
        // GridLayout below.
        super.init();
        // Setup the layout properties
        showHeader = true;

        // Create cells for the header panel
        if (showHeader) {
            // One constraints object is reused for all three header cells; GridBagLayout stores a
            // copy on each add, so later changes to weightx and gridx affect only later cells.
            java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1D;
            gridBagConstraints.weighty = 0.7D;

            // The header colors are still unassigned when init runs before the first
            // loadColorScheme; that method applies colors afterward and setHeaderFont applies
            // fonts.
            txHeader = new CellLabel(headerFont, headerWidth, headerHeight, txHeaderFg, headerBg, null, (short) 2);
            bidHeader = new CellLabel(headerFont, headerWidth, headerHeight, bidHeaderFg, headerBg, null, (short) 2);
            askHeader = new CellLabel(headerFont, headerWidth, headerHeight, askHeaderFg, headerBg, null, (short) 2);

            headerPanel = new javax.swing.JPanel();
            headerPanel.setLayout(new java.awt.GridBagLayout());

            // The caption column gets a slightly smaller share of spare width (0.92) than the two
            // side columns (1 each); the ask column sits before the bid column.
            gridBagConstraints.weightx = 0.92;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            headerPanel.add(txHeader, gridBagConstraints);
            gridBagConstraints.weightx = 1;
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            headerPanel.add(askHeader, gridBagConstraints);
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 0;
            headerPanel.add(bidHeader, gridBagConstraints);

        }

        // Create the log panel
        logPanel = new javax.swing.JPanel();
        // One row per log entry, stacked vertically with no gaps; loadData, rescale and the
        // listener methods cast each child back to a JPanel holding only CellLabels, so nothing
        // else may be added here.
        logPanel.setLayout(new java.awt.GridLayout(logSize, 1, 0, 0));

        // Both branches build identical rows; the order difference lives only in loadData.
        if (ascending) {
            java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 1D;
            c.weighty = 0.7D;

            // Add tranlog into log panel
            for (int i = 0; i < logSize; i++) {
                javax.swing.JPanel panel = new JPanel();
                panel.setLayout(new java.awt.GridBagLayout());

                // Each row holds four cells at fixed indexes that loadData relies on: 0 time and
                // flag, 1 volume, 2 price, 3 side label.
                CellLabel cellLabel = new CellLabel(dataFont_EN, dataWidth, dataHeight, dataFg, dataBg, null,
                        (short) 1);
                // Weights 0.8, 1, 1 and 0.5 split the spare row width, giving the side label the
                // narrowest share.
                c.weightx = 0.80;
                c.gridx = 0;
                c.gridy = 0;
                panel.add(cellLabel, c);

                cellLabel = new CellLabel(dataFont_EN, dataWidth, dataHeight, dataFg, dataBg, null, (short) 0);
                c.weightx = 1;
                c.gridx = 1;
                c.gridy = 0;
                panel.add(cellLabel, c);

                cellLabel = new CellLabel(dataFont_EN, dataWidth, dataHeight, dataFg, dataBg, null, (short) 0);
                c.weightx = 1;
                c.gridx = 2;
                c.gridy = 0;
                panel.add(cellLabel, c);

                // The side label starts with headerFont; rescale then sets dataFont_EN on it and
                // setHeaderFont swaps in the locale's data font.
                cellLabel = new CellLabel(headerFont, dataWidth, dataHeight, dataFg, dataBg, null, (short) 1);
                c.weightx = 0.5;
                c.gridx = 3;
                c.gridy = 0;
                panel.add(cellLabel, c);

                logPanel.add(panel);

            }
        } else {
            java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 1D;
            c.weighty = 0.7D;
            // Add tranlog into log panel
            for (int i = 0; i < logSize; i++) {
                javax.swing.JPanel panel = new JPanel();
                panel.setLayout(new java.awt.GridBagLayout());

                CellLabel cellLabel = new CellLabel(dataFont_EN, dataWidth, dataHeight, dataFg, dataBg, null,
                        (short) 1);
                c.weightx = 0.80;
                c.gridx = 0;
                c.gridy = 0;
                panel.add(cellLabel, c);

                cellLabel = new CellLabel(dataFont_EN, dataWidth, dataHeight, dataFg, dataBg, null, (short) 0);
                c.weightx = 1;
                c.gridx = 1;
                c.gridy = 0;
                panel.add(cellLabel, c);

                cellLabel = new CellLabel(dataFont_EN, dataWidth, dataHeight, dataFg, dataBg, null, (short) 0);
                c.weightx = 1;
                c.gridx = 2;
                c.gridy = 0;
                panel.add(cellLabel, c);

                cellLabel = new CellLabel(headerFont, dataWidth, dataHeight, dataFg, dataBg, null, (short) 1);
                c.weightx = 0.5;
                c.gridx = 3;
                c.gridy = 0;
                panel.add(cellLabel, c);

                logPanel.add(panel);

            }
        }
        // Left and right margin panels flank the rows; rescale sets their width from marginSize.
        leftMarginPanel = new JPanel();
        rightMarginPanel = new JPanel();
        marginPanel = new javax.swing.JPanel();
        marginPanel.setLayout(new java.awt.BorderLayout());
        marginPanel.add(leftMarginPanel, java.awt.BorderLayout.WEST);
        marginPanel.add(logPanel, java.awt.BorderLayout.CENTER);
        marginPanel.add(rightMarginPanel, java.awt.BorderLayout.EAST);

        // Add applicable panels into this panel
        this.setLayout(new java.awt.BorderLayout());
        // The same showHeader flag guards header access in loadData, addMouseListener and
        // removeMouseListener.
        if (showHeader)
            this.add(headerPanel, java.awt.BorderLayout.NORTH);
        this.add(marginPanel, java.awt.BorderLayout.CENTER);

        // Trigger the re-scaling actions for intial load
        locale = DataBridge.getLocale();
        rescale();
        // Colors come last; this call ends in loadData, which sets row foregrounds. The base
        // constructor then calls rescale and loadColorScheme once more.
        loadColorScheme();
    }

    public void rescale() {
        // Reapplies the last stored ratios, as when the base constructor calls it.
        rescale(this.displayRatioX, this.displayRatioY);
    }

    public void rescale(double displayRatioX, double displayRatioY) {
        // Fonts scale by the smaller ratio so text fits the tighter axis: for ratios 1.5 and 1.2,
        // fontRatio is 1.2.
        double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX: displayRatioY;
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;

        headerFont_EN = Theme.getFont("SingleStockII_tLog_header_EN", fontRatio);
        headerFont_TW = Theme.getFont("SingleStockII_tLog_header_TW", fontRatio);
        headerFont_CN = Theme.getFont("SingleStockII_tLog_header_CN", fontRatio);
        dataFont_EN = Theme.getFont("SingleStockII_tLog_data_EN", fontRatio);
        dataFont_TW = Theme.getFont("SingleStockII_tLog_data_TW", fontRatio);
        dataFont_CN = Theme.getFont("SingleStockII_tLog_data_CN", fontRatio);

        // Sizes truncate through intValue: with headerWidth 10, headerHeight 20 and ratios 1.5 and
        // 1.2, each header cell gets 15 by 24.
        int width = new Double((double)headerWidth * displayRatioX).intValue();
        int height = new Double((double)headerHeight * displayRatioY).intValue();
        txHeader.setPreferredSize(width, height); 
        bidHeader.setPreferredSize(width, height);
        askHeader.setPreferredSize(width, height);

        java.awt.Component[] panels = logPanel.getComponents();
        // Data cells at 10 by 9 with ratios 1.5 and 1.2 become 15 by 10, since 10.8 truncates.
        width = new Double((double)dataWidth * displayRatioX).intValue();
        height = new Double((double)dataHeight * displayRatioY).intValue();
        for (int i = 0; i < panels.length; i++) {
            java.awt.Component[] cells = ((javax.swing.JPanel)panels[i]).getComponents();
            for (int j = 0; j < cells.length; j++) {
                CellLabel cellLabel = (CellLabel)cells[j];
                // Every cell gets the English data font here; setHeaderFont later replaces cell
                // 3's font for the active locale.
                cellLabel.setFont(dataFont_EN);
                cellLabel.setPreferredSize(width, height);
            }
        }

        // A margin width of 5 at ratio 1.5 becomes 7; the height comes from the inherited height
        // field.
        width = new Double((double)marginSize * displayRatioX).intValue();
        height = this.height;
        leftMarginPanel.setSize(width, height);
        rightMarginPanel.setSize(width, height);

        // To activate the language event
        try {
            // setLocale stores the locale and calls reloadCaption, which reruns loadData so text
            // and fonts follow the new sizes; exceptions from that path are printed and not
            // rethrown.
            setLocale(DataBridge.getLocale());
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }

    public void loadColorScheme() {
        // Colors are read from the theme on each call, so calling this again picks up a changed
        // scheme.
        java.awt.Color objBg = Theme.getColor("Common_obj_bg1");
        java.awt.Color objFg = Theme.getColor("Common_obj_fg1");
        java.awt.Color sellFg = Theme.getColor("Common_sell_fg");
        java.awt.Color buyFg = Theme.getColor("Common_buy_fg");
        java.awt.Color headerFg = Theme.getColor("SingleStockII_tLogHheader_fg");

        headerBg = objBg;
        txHeaderFg = headerFg;
        // Bid headers and rows use the theme's sell foreground and ask ones its buy foreground,
        // matching convertName's mapping of B to Sell and A to Buy.
        bidHeaderFg = sellFg;
        askHeaderFg = buyFg;
        bidDataFg = sellFg;
        askDataFg = buyFg;
        dataBg = objBg;
        dataFg = Theme.getColor("SingleStockII_tLogData_fg");
        lastRecordBg = objBg;
        lastRecordFg = objFg;

        // Load Header
        setBackground(objBg);
        headerPanel.setBackground(headerBg);
        txHeader.setBackground(headerBg);
        txHeader.setForeground(txHeaderFg);
        bidHeader.setBackground(headerBg);
        bidHeader.setForeground(bidHeaderFg);
        askHeader.setBackground(headerBg);
        askHeader.setForeground(askHeaderFg);

        // Load Data
        logPanel.setBackground(dataBg);
        // Row panels and each cell get the data background; foregrounds are left to loadData,
        // which picks them per record flag.
        java.awt.Component[] panel = logPanel.getComponents();
        for (int i = 0; i < panel.length; i++)
            panel[i].setBackground(dataBg);
        leftMarginPanel.setBackground(dataBg);
        rightMarginPanel.setBackground(dataBg);
        marginPanel.setBackground(dataBg);

        java.awt.Component[] panels = logPanel.getComponents();
        for (int i = 0; i < panels.length; i++) {
            java.awt.Component[] cells = ((javax.swing.JPanel)panels[i]).getComponents();
            for (int j = 0; j < cells.length; j++) {
                CellLabel cellLabel = (CellLabel)cells[j];
                cellLabel.setBackground(dataBg);
            }
        }

        // Reruns loadData so row foregrounds take the new bidDataFg, askDataFg and dataFg.
        loadData();
    }

    public void loadData() {
        // With no page, as during construction, nothing is drawn and setHeaderFont is not reached.
        if (pageInfo == null) {
            return;
        }

        // Load trans log data
        java.util.Vector log = pageInfo.TRANLOG;
        java.awt.Component[] tLogPanels = logPanel.getComponents();
        // Counts and volumes cover only the displayed records, at most logSize of them, not the
        // whole log.
        int bidCount = 0, askCount = 0;
        double bidVolume = 0D, askVolume = 0D;
        int i = 0;
        int j, k;
        if (ascending) {
            // Put back those data from last record

            // The number of trans can be -1 or less
            j = logSize - 1;
            // j starts at the last index that fits: logSize 7 with 3 records gives j = 2, so rows
            // 0, 1 and 2 show records 2, 1 and 0, and i ends at 3.
            if (log.size() < logSize)
                j = log.size() - 1;

            // Stops when rows run out or j passes 0; an empty log leaves i at 0, so every row is
            // blanked below.
            for (i = 0; i < logSize && j > -1; i++, j--) {
                com.taltelin.smn.common.resource.TLogRecord record = (com.taltelin.smn.common.resource.TLogRecord)log.elementAt(j);
                java.awt.Component[] tLogPanel = ((javax.swing.JPanel)tLogPanels[i]).getComponents();
                ((CellLabel)tLogPanel[0]).setValue(record.time + " " + record.flag);
                ((CellLabel)tLogPanel[1]).setValue(com.taltelin.smn.util.Formatter.format4SignificantDigit(record.volume));
                ((CellLabel)tLogPanel[2]).setValue(com.taltelin.smn.util.Formatter.formatPrice(record.price));

                // Flags compare case-insensitively: B adds to the bid count and volume and colors
                // the row with bidDataFg, and A does the same for ask; any other flag gets dataFg,
                // an empty side label and no count.
                if (record.flag.equalsIgnoreCase("B")) {
                    bidCount++;
                    bidVolume += new Double(record.volume).doubleValue();
                    for (k = 0; k < tLogPanel.length; k++)
                        ((CellLabel)tLogPanel[k]).setForeground(bidDataFg);
                    ((CellLabel)tLogPanel[3]).setValue(convertName("B"));
                } else if (record.flag.equalsIgnoreCase("A")) {
                    askCount++;
                    askVolume += new Double(record.volume).doubleValue();
                    for (k = 0; k < tLogPanel.length; k++)
                        ((CellLabel)tLogPanel[k]).setForeground(askDataFg);
                    ((CellLabel)tLogPanel[3]).setValue(convertName("A"));
                } else {
                    for (k = 0; k < tLogPanel.length; k++)
                        ((CellLabel)tLogPanel[k]).setForeground(dataFg);
                    ((CellLabel)tLogPanel[3]).setValue("");
                }
            }

            // Update the header information for buy and sell info
            // Update transaction header information
            txHeader.setValue(convertHeader() + ": ");

            // Convert to string and format
            String bidValue, askValue;
            if (LAYOUT_TEST) {
                bidValue = "9.99M";
                askValue = "9.99M";
                bidCount = 99;
                askCount = 99;
            } else {
                // Volume totals pass through Double.toString, so 3000 becomes "3000.0" before
                // formatting.
                bidValue = com.taltelin.smn.util.Formatter.format3SignificantDigit(new Double(bidVolume).toString());
                askValue = com.taltelin.smn.util.Formatter.format3SignificantDigit(new Double(askVolume).toString());
            }
            // Header text is count, side name, then formatted volume in parentheses; two B records
            // totalling 3000 in locale 0 give "2Sell(" plus format3SignificantDigit("3000.0") plus
            // ")".
            bidHeader.setValue(bidCount + convertName("B") + "(" + bidValue + ")");
            askHeader.setValue(askCount + convertName("A") + "(" + askValue + ")");
        } else {
            // Row i shows record i: with logSize 7 and 10 records, rows 0 to 6 show records 0 to
            // 6, none are blanked, and records past logSize are not counted.
            for (i = 0; i < logSize && i < log.size(); i++) {
                com.taltelin.smn.common.resource.TLogRecord record = (com.taltelin.smn.common.resource.TLogRecord)log.elementAt(i);
                java.awt.Component[] tLogPanel = ((javax.swing.JPanel)tLogPanels[i]).getComponents();
                ((CellLabel)tLogPanel[0]).setValue(record.time + " " + record.flag);
                ((CellLabel)tLogPanel[1]).setValue(com.taltelin.smn.util.Formatter.format4SignificantDigit(record.volume));
                ((CellLabel)tLogPanel[2]).setValue(com.taltelin.smn.util.Formatter.formatPrice(record.price));

                if (record.flag.equalsIgnoreCase("B")) {
                    bidCount++;
                    bidVolume += new Double(record.volume).doubleValue();
                    for (k = 0; k < tLogPanel.length; k++)
                        ((CellLabel)tLogPanel[k]).setForeground(bidDataFg);
                    ((CellLabel)tLogPanel[3]).setValue(convertName("B"));
                } else if (record.flag.equalsIgnoreCase("A")) {
                    askCount++;
                    askVolume += new Double(record.volume).doubleValue();
                    for (k = 0; k < tLogPanel.length; k++)
                        ((CellLabel)tLogPanel[k]).setForeground(askDataFg);
                    ((CellLabel)tLogPanel[3]).setValue(convertName("A"));
                } else {
                    for (k = 0; k < tLogPanel.length; k++)
                        ((CellLabel)tLogPanel[k]).setForeground(dataFg);
                    ((CellLabel)tLogPanel[3]).setValue("");
                }
            }

            // Update the header information for buy and sell info
            // Update transaction header information
            txHeader.setValue(convertHeader() + ": ");

            // Convert to string and format
            String bidValue, askValue;
            if (LAYOUT_TEST) {
                bidValue = "9.99M";
                askValue = "9.99M";
                bidCount = 99;
                askCount = 99;
            } else {
                bidValue = com.taltelin.smn.util.Formatter.format3SignificantDigit(new Double(bidVolume).toString());
                askValue = com.taltelin.smn.util.Formatter.format3SignificantDigit(new Double(askVolume).toString());
            }
            bidHeader.setValue(bidCount + convertName("B") + "(" + bidValue + ")");
            askHeader.setValue(askCount + convertName("A") + "(" + askValue + ")");
        }

        // Blank the rest of the not available record
        for (; i < logSize; i++) {
            // Rows after the last filled one lose their text; their foreground colors stay as last
            // set.
            java.awt.Component[] tLogPanel = ((javax.swing.JPanel)tLogPanels[i]).getComponents();
            ((CellLabel)tLogPanel[0]).setValue("");
            ((CellLabel)tLogPanel[1]).setValue("");
            ((CellLabel)tLogPanel[2]).setValue("");
            ((CellLabel)tLogPanel[3]).setValue("");
        }

        // Fonts are applied after the text so the side labels and headers match the current
        // locale.
        if (showHeader)
            setHeaderFont();
    }

    /**
     * Maps flag B to the sell name and A to the buy name for locale 0, 1 or 2; any other flag or
     * locale yields an empty string.
     */
    private String convertName(String bidAsk) {
        String ret = "";
        String bid_en = "Sell";
        String ask_en = "Buy";
        String bid_tw = "賣盤";
        String ask_tw = "買盤";
        String bid_cn = "卖盘";
        String ask_cn = "买盘";
        if (locale == 0) {
            if (bidAsk.equalsIgnoreCase("B")) {
                ret = bid_en;
            } else if (bidAsk.equalsIgnoreCase("A")) {
                ret = ask_en;
            }
        }
        if (locale == 1) {
            if (bidAsk.equalsIgnoreCase("B")) {
                ret = bid_tw;
            } else if (bidAsk.equalsIgnoreCase("A")) {
                ret = ask_tw;
            }
        }
        if (locale == 2) {
            if (bidAsk.equalsIgnoreCase("B")) {
                ret = bid_cn;
            } else if (bidAsk.equalsIgnoreCase("A")) {
                ret = ask_cn;
            }
        }
        return ret;
    }

    /**
     * The caption depends on both locale and logSize; any row count other than 7 or 11, or any
     * other locale, gives an empty string, so the header reads just ": ".
     */
    private String convertHeader() {
        String ret = "";
        String txw_en = "Latest 7 Tx";
        String txs_en = "Latest 11 Tx";
        String txw_tw = "最新7手成交";
        String txs_tw = "最新11手成交";
        String txw_cn = "最新7手成交";
        String txs_cn = "最新11手成交";
        if (locale == 0) {
            if (logSize == 7) {
                ret = txw_en;
            } else if (logSize == 11) {
                ret = txs_en;
            }
        }
        if (locale == 1) {
            if (logSize == 7) {
                ret = txw_tw;
            } else if (logSize == 11) {
                ret = txs_tw;
            }
        }
        if (locale == 2) {
            if (logSize == 7) {
                ret = txw_cn;
            } else if (logSize == 11) {
                ret = txs_cn;
            }
        }
        return ret;
    }

    /**
     * Only the header cells and cell 3 of each row change font here; cells 0 to 2 keep the English
     * data font from rescale. An unknown locale leaves every font unchanged.
     */
    private void setHeaderFont() {
        java.awt.Component[] panels = logPanel.getComponents();
        java.awt.Component[] cells;
        CellLabel cellLabel;
        switch (locale) {
            case 0:
                txHeader.setFont(headerFont_EN);
                bidHeader.setFont(headerFont_EN);
                askHeader.setFont(headerFont_EN);
                for (int i = 0; i < panels.length; i++) {
                    cells = ((javax.swing.JPanel)panels[i]).getComponents();
                    cellLabel = (CellLabel)cells[3];
                    cellLabel.setFont(dataFont_EN);
                }
                break;
            case 1:
                txHeader.setFont(headerFont_TW);
                bidHeader.setFont(headerFont_TW);
                askHeader.setFont(headerFont_TW);
                for (int i = 0; i < panels.length; i++) {
                    cells = ((javax.swing.JPanel)panels[i]).getComponents();
                    cellLabel = (CellLabel)cells[3];
                    cellLabel.setFont(dataFont_TW);
                }
                break;
            case 2:
                txHeader.setFont(headerFont_CN);
                bidHeader.setFont(headerFont_CN);
                askHeader.setFont(headerFont_CN);
                for (int i = 0; i < panels.length; i++) {
                    cells = ((javax.swing.JPanel)panels[i]).getComponents();
                    cellLabel = (CellLabel)cells[3];
                    cellLabel.setFont(dataFont_CN);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the base setLocale; rerunning loadData rewrites every locale-dependent caption and
     * font.
     */
    public void reloadCaption() {
        loadData();
    }

    public CellLabel getTransLogHeader() {
        return null;
    }

    /**
     * Only fid 1301 and 2700 are handled, and only by printing each TRANLOG record to standard
     * output; the display is not changed, so a redraw needs a separate loadData or reloadData
     * call.
     */
    public void updateData(int fid) {
        if (pageInfo != null) {
            switch (fid) {
                case 1301:
                case 2700:
                    int iTranLogLength = pageInfo.TRANLOG.size();

                    com.taltelin.smn.common.resource.TLogRecord tlogRecord;

                    for (int i = 0; i < iTranLogLength; i++) {
                        tlogRecord = (com.taltelin.smn.common.resource.TLogRecord)pageInfo.TRANLOG.elementAt(i);

                        System.out.println("[Update] SS_TransLogPanel fid " + fid + " : value :"
                                + tlogRecord.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Registers the listener on the header cells, logPanel and every row cell, so clicks on any
     * cell reach it; row panels, margin panels and this panel itself are not registered, since
     * super is not called.
     */
    public void addMouseListener(java.awt.event.MouseListener listener) {
        java.awt.Component[] tLogPanels;
        java.awt.Component[] tLogPanel;

        if (showHeader) {
            txHeader.addMouseListener(listener);
            bidHeader.addMouseListener(listener);
            askHeader.addMouseListener(listener);
        }

        logPanel.addMouseListener(listener);

        tLogPanels = logPanel.getComponents();

        for (int i = 0; i < tLogPanels.length; i++) {
            tLogPanel = ((javax.swing.JPanel)tLogPanels[i]).getComponents();

            for (int j = 0; j < tLogPanel.length; j++) {
                ((CellLabel)tLogPanel[j]).addMouseListener(listener);
            }
        }
    }

    /**
     * Mirrors addMouseListener over the same components, so a listener added there is removed from
     * all of them here.
     */
    public void removeMouseListener(java.awt.event.MouseListener listener) {
        java.awt.Component[] tLogPanels;
        java.awt.Component[] tLogPanel;

        if (showHeader) {
            txHeader.removeMouseListener(listener);
            bidHeader.removeMouseListener(listener);
            askHeader.removeMouseListener(listener);
        }

        logPanel.removeMouseListener(listener);

        tLogPanels = logPanel.getComponents();

        for (int i = 0; i < tLogPanels.length; i++) {
            tLogPanel = ((javax.swing.JPanel)tLogPanels[i]).getComponents();

            for (int j = 0; j < tLogPanel.length; j++) {
                ((CellLabel)tLogPanel[j]).removeMouseListener(listener);
            }
        }
    }
}
