/*
 * Renders a two-sided order queue: an ask grid stacked above a bid grid, each with six rows of
 * three CellLabel cells. Rows 0–4 show single levels, and row 5 shows the sum of array indices 5
 * to 9, captioned "6-10". init builds the cells and records them column by column in bidQLbls and
 * askQLbls, then sets locale and calls rescale for fonts and sizes and loadColorScheme for colors;
 * both of those need the lists to exist. Cell text comes from the shared pageInfo, either all at
 * once through loadData or reloadData or per field ID through updateData, and spread values are
 * looked up in DataBridge using pageInfo.SPREAD_TABLE_CODE. The mouse handlers read the
 * spreadLevel code of the right-hand cell to paint a spread tooltip on press and to record the
 * double-clicked side and position in DataBridge's static fields.
 */
package com.taltelin.smn.singleStockII;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A listener passed to the overridden addMouseListener below, including this object, is attached
 * to both grids and every cell, which is how cell presses and clicks reach mousePressed and
 * mouseClicked.
 */
public class SS_OrderQueuePanel extends SingleStockIIBasePanel implements MouseListener {

    public Thread reloadThread;

    /**
     * Rows per side. loadColorScheme, loadData and reloadData address row 5 directly, so this must
     * stay at least 6.
     */
    protected int queueSize = 6;
    /**
     * Last scale factors given to rescale(double, double). The no-argument rescale reapplies them,
     * for example after loadSetting has reset both to 1.
     */
    private double displayRatioX = 1.0;
    private double displayRatioY = 1.0;
    public int bidAskHeight;
    public int queueRowHeight;
    public int queueRowWidth;
    private int marginSize;

    // color scheme
    public java.awt.Color BidBg;
    public java.awt.Color BidFg;
    public java.awt.Color BidUpBg;
    public java.awt.Color BidUpFg;
    public java.awt.Color BidUpBorder;
    public java.awt.Color BidDownBg;
    public java.awt.Color BidDownFg;
    public java.awt.Color BidDownBorder;
    public java.awt.Color BidHeaderFg;
    public java.awt.Color BidHeaderBg;
    public Font BidFont;

    public java.awt.Color BidQBg;
    public java.awt.Color BidQFg;
    public java.awt.Color BidQUpdateFg;
    public Font BidQFont;
    private Font BidQFont_en;
    private Font BidQFont_tw;
    private Font BidQFont_cn;

    public java.awt.Color BidToolTipBg;
    public java.awt.Color BidToolTipFg;
    public java.awt.Color BidToolTipBorderColor;
    public Font BidToolTipFont;

    public java.awt.Color AskBg;
    public java.awt.Color AskFg;
    public java.awt.Color AskUpBg;
    public java.awt.Color AskUpFg;
    public java.awt.Color AskUpBorder;
    public java.awt.Color AskDownBg;
    public java.awt.Color AskDownFg;
    public java.awt.Color AskDownBorder;
    public java.awt.Color AskHeaderFg;
    public java.awt.Color AskHeaderBg;
    public Font AskFont;

    public java.awt.Color AskQBg;
    public java.awt.Color AskQFg;
    public java.awt.Color AskQUpdateFg;
    public Font AskQFont;
    private Font AskQFont_en;
    private Font AskQFont_tw;
    private Font AskQFont_cn;

    public java.awt.Color AskToolTipBg;
    public java.awt.Color AskToolTipFg;
    public java.awt.Color AskToolTipBorderColor;
    public Font AskToolTipFont;

    // gui
    private JPanel QPanel;
    protected JPanel bidQPanel;
    protected JPanel askQPanel;
    /**
     * Indexed first by column (0 caption, 1 spread, 2 volume and queue size) and then by row, so
     * bidQLbls[2].get(5) is the right-hand cell of the consolidated bid row.
     */
    private ArrayList[] bidQLbls;
    private ArrayList[] askQLbls;
    /**
     * Maps each column-2 cell to a code made of the side letter, a digit ('0' on bid cells, '1' on
     * ask cells) and the row index, e.g. "A12" for ask row 2. The mouse handlers parse this code
     * back, and cells in the other columns have no entry.
     */
    protected Hashtable spreadLevel;

    /**
     * Only passes panelType to the base class. No cells exist until init runs, so the data and
     * mouse methods must not be called before then.
     */
    public SS_OrderQueuePanel(int panelType) {
        super(panelType);
    }

    /**
     * Builds both sides in one loop of queueSize rows and adds each cell to its column list, so a
     * cell's list index always equals its row.
     */
    @Override
    public void init() {
        spreadLevel = new Hashtable();
        GridBagConstraints dc = new GridBagConstraints();
        dc.fill = GridBagConstraints.BOTH;

        // bid & ask labels
        bidQPanel = new JPanel();
        askQPanel = new JPanel();
        // One list per grid column on each side; each list ends up holding queueSize cells in row
        // order.
        bidQLbls = new ArrayList[3];
        askQLbls = new ArrayList[3];
        for (int i = 0; i < 3; i++) {
            bidQLbls[i] = new ArrayList();
            askQLbls[i] = new ArrayList();
        }

        bidQPanel.setLayout(new GridBagLayout());
        askQPanel.setLayout(new GridBagLayout());

        CellLabel p;
        // weighty 1 shares extra height evenly across rows. The weightx values 0.25, 0.75 and 1
        // below widen the caption, spread and volume columns in the ratio 1:3:4 when the grid has
        // more width than it prefers.
        dc.weighty = 1;
        for (int i = 0; i < queueSize; i++) {
            dc.gridy = i;
            // The font and size passed here are whatever the fields hold when init runs. The
            // rescale call at the end of init resets the font and preferred size of every cell, so
            // the values that take effect come from there.
            p = new CellLabel(BidQFont, queueRowWidth, queueRowHeight, BidQFg, BidQBg, null, (short) 1);
            dc.gridx = 0;
            dc.weightx = 0.25;
            bidQPanel.add(p, dc);
            bidQLbls[0].add(p);

            p = new CellLabel(BidQFont, queueRowWidth, queueRowHeight, BidQFg, BidQBg, null, (short) 2);
            dc.gridx = 1;
            dc.weightx = 0.75;
            bidQPanel.add(p, dc);
            bidQLbls[1].add(p);

            p = new CellLabel(BidQFont, queueRowWidth, queueRowHeight, BidQFg, BidQBg, null, (short) 0);
            dc.gridx = 2;
            dc.weightx = 1;
            bidQPanel.add(p, dc);
            bidQLbls[2].add(p);
            // Only the right-hand bid cell gets a code, "B0" plus the row, e.g. "B03" for row 3.
            spreadLevel.put(p, "B0" + i);

            // ask rows are laid out bottom-up
            dc.gridy = queueSize - 1 - i;
            p = new CellLabel(AskQFont, queueRowWidth, queueRowHeight, AskQFg, AskQBg, null, (short) 1);
            dc.gridx = 0;
            dc.weightx = 0.25;
            askQPanel.add(p, dc);
            askQLbls[0].add(p);

            p = new CellLabel(AskQFont, queueRowWidth, queueRowHeight, AskQFg, AskQBg, null, (short) 2);
            dc.gridx = 1;
            dc.weightx = 0.75;
            askQPanel.add(p, dc);
            askQLbls[1].add(p);

            p = new CellLabel(AskQFont, queueRowWidth, queueRowHeight, AskQFg, AskQBg, null, (short) 0);
            dc.gridx = 2;
            dc.weightx = 1;
            askQPanel.add(p, dc);
            askQLbls[2].add(p);
            spreadLevel.put(p, "A1" + i);

        }
        // The ask grid goes at gridy 0 above the bid grid at gridy 1. dc is reused, so fill BOTH
        // and the last weights (weightx 1, weighty 1) carry over to both sub-panels.
        this.setLayout(new GridBagLayout());
        dc.gridx = 0;
        dc.gridy = 0;
        this.add(askQPanel, dc);
        dc.gridy = 1;
        // This 1-pixel top inset and the 1-pixel bottom matte border that loadColorScheme puts on
        // the ask grid form the divider between the two sides.
        dc.insets = new java.awt.Insets(1, 0, 0, 0);
        this.add(bidQPanel, dc);
        // locale must be set before rescale, because rescale calls changeCurrentFont, which
        // switches on locale to choose the caption fonts.
        locale = DataBridge.getLocale();
        rescale();
        // Runs after the cells exist because it colors them by index, including row 5.
        loadColorScheme();
    }

    protected void initStockStyle() {
    }

    protected void initWrtStyle() {
    }

    /**
     * Restores the base layout values: 10-by-10 unscaled cells, unit ratios, and a 313-by-203
     * panel size in the inherited width and height fields. bidAskHeight is 20 when
     * DataBridge.warrantPower is set and 25 otherwise.
     */
    public void loadSetting() {
        queueSize = 6;
        displayRatioX = 1;
        displayRatioY = 1;
        if (DataBridge.warrantPower) {
            bidAskHeight = 20;
        } else {
            bidAskHeight = 25;
        }

        queueRowHeight = 10;
        queueRowWidth = 10;
        marginSize = 6;
        width = 313;
        height = 203;
    }

    public void rescale() {
        rescale(displayRatioX, displayRatioY);
    }

    /**
     * The font scale is the smaller ratio, so ratios 1.5 and 1.2 give fontRatio 1.2. Cell size
     * scales each axis on its own and truncates, so the same ratios turn 10-by-10 cells into 15
     * wide by 12 high. Column 0 on each side gets the locale caption font chosen by
     * changeCurrentFont; columns 1 and 2 get the shared data font.
     */
    public void rescale(double displayRatioX, double displayRatioY) {
        double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;

        Font orderQ_data = Theme.getFont("SingleStockII_orderQ_data", fontRatio);

        Font orderQ_EN = Theme.getFont("SingleStockII_orderQ_EN", fontRatio);
        Font orderQ_TW = Theme.getFont("SingleStockII_orderQ_TW", fontRatio);
        Font orderQ_CN = Theme.getFont("SingleStockII_orderQ_CN", fontRatio);

        // Both sides share the same three locale fonts. Caching them lets changeCurrentFont and
        // reloadCaption switch locale later without another Theme lookup.
        BidQFont_en = orderQ_EN;
        BidQFont_tw = orderQ_TW;
        BidQFont_cn = orderQ_CN;
        AskQFont_en = orderQ_EN;
        AskQFont_tw = orderQ_TW;
        AskQFont_cn = orderQ_CN;
        changeCurrentFont();

        //set Size
        int width = new java.lang.Double(queueRowWidth * displayRatioX).intValue();
        int height = new java.lang.Double(queueRowHeight * displayRatioY).intValue();

        ArrayList cells = bidQLbls[0];
        for (int i = 0; i < cells.size(); i++) {
            CellLabel cellLabel = (CellLabel) cells.get(i);
            cellLabel.setPreferredSize(width, height);
            cellLabel.setFont(BidQFont);
        }
        // Starting at 1 skips the caption column, which got the locale font in the loop above.
        for (int i = 1; i < bidQLbls.length; i++) {
            cells = bidQLbls[i];
            for (int j = 0; j < cells.size(); j++) {
                CellLabel cellLabel = (CellLabel) cells.get(j);
                cellLabel.setPreferredSize(width, height);
                cellLabel.setFont(orderQ_data);
            }
        }

        cells = askQLbls[0];
        for (int i = 0; i < cells.size(); i++) {
            CellLabel cellLabel = (CellLabel) cells.get(i);
            cellLabel.setPreferredSize(width, height);
            cellLabel.setFont(AskQFont);
        }
        for (int i = 1; i < askQLbls.length; i++) {
            cells = askQLbls[i];
            for (int j = 0; j < cells.size(); j++) {
                CellLabel cellLabel = (CellLabel) cells.get(j);
                cellLabel.setPreferredSize(width, height);
                cellLabel.setFont(orderQ_data);
            }
        }

    }

    /**
     * Paints the cells in three layers. Column 0 gets the side's header colors; columns 1 and 2
     * get body colors plus the update foreground used by CellLabel's up state; last, all three
     * cells of row 5 get the consolidated-row colors, overriding what the first two layers set
     * there.
     */
    public void loadColorScheme() {

        Theme.getColor("Common_app_bg");
        Theme.getColor("Common_app_fg");

        Color objBg = Theme.getColor("Common_obj_bg1");
        Color objFg = Theme.getColor("Common_obj_fg1");
        Color alertUpdated = Theme.getColor("Common_alert_updated");
        Color alertUp = Theme.getColor("Common_alert_up");
        Color alertDown = Theme.getColor("Common_alert_down");
        Color alertUpBg = Theme.getColor("Common_alert_up_bg");
        Color alertDownBg = Theme.getColor("Common_alert_down_bg");
        Color OQConsBg = Theme.getColor("SingleStockII_OrderQueue_ConsBg");
        Color OQConsFg = Theme.getColor("SingleStockII_OrderQueue_ConsFg");

        BidBg = objBg;
        BidFg = objFg;
        BidQBg = objBg;
        BidQFg = objFg;
        BidQUpdateFg = alertUpdated;
        BidHeaderFg = Theme.getColor("Common_bid_fg");
        BidHeaderBg = Theme.getColor("Common_bid_bg");

        AskBg = objBg;
        AskFg = objFg;
        AskQBg = objBg;

        AskQFg = objFg;
        AskQUpdateFg = alertUpdated;

        BidUpBg = alertUpBg;
        BidUpFg = alertUp;
        BidUpBorder = alertUp;
        BidDownBg = alertDownBg;
        BidDownFg = alertDown;
        BidDownBorder = alertDown;

        AskUpBg = alertUpBg;
        AskUpFg = alertUp;
        AskUpBorder = alertUp;
        AskDownBg = alertDownBg;
        AskDownFg = alertDown;
        AskDownBorder = alertDown;
        AskHeaderFg = Theme.getColor("Common_ask_fg2");
        AskHeaderBg = Theme.getColor("Common_ask_bg");

        this.setBackground(objBg);
        bidQPanel.setBackground(BidQBg);
        askQPanel.setBackground(AskQBg);
        // Only the ask grid gets this 1-pixel bottom line; together with the bid grid's top inset
        // it separates the two sides.
        askQPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Theme.getColor("Common_app_border")));

        ArrayList cells = bidQLbls[0];
        for (int i = 0; i < cells.size(); i++) {
            CellLabel cellLabel = (CellLabel) cells.get(i);

            cellLabel.setBackground(BidHeaderBg);
            cellLabel.setForeground(BidHeaderFg);
        }
        for (int i = 1; i < bidQLbls.length; i++) {
            cells = bidQLbls[i];
            for (int j = 0; j < cells.size(); j++) {
                CellLabel cellLabel = (CellLabel) cells.get(j);

                cellLabel.setBackground(BidQBg);
                cellLabel.setForeground(BidQFg);
                cellLabel.setUpForeground(BidQUpdateFg);
                cellLabel.setUpBackground(BidQBg);
            }
        }

        // Row 5 is the consolidated row. Its caption cell keeps the header foreground set above
        // and only takes the consolidated background.
        CellLabel cellLabel = (CellLabel) bidQLbls[0].get(5);
        cellLabel.setBackground(OQConsBg);
        cellLabel = (CellLabel) bidQLbls[1].get(5);
        cellLabel.setBackground(OQConsBg);
        cellLabel.setForeground(OQConsFg);
        cellLabel.setUpForeground(BidQUpdateFg);
        cellLabel.setUpBackground(OQConsBg);
        cellLabel = (CellLabel) bidQLbls[2].get(5);
        cellLabel.setBackground(OQConsBg);
        cellLabel.setForeground(OQConsFg);
        cellLabel.setUpForeground(BidQUpdateFg);
        cellLabel.setUpBackground(OQConsBg);

        cells = askQLbls[0];
        for (int i = 0; i < cells.size(); i++) {
            cellLabel = (CellLabel) cells.get(i);

            cellLabel.setBackground(AskHeaderBg);
            cellLabel.setForeground(AskHeaderFg);
        }
        for (int i = 1; i < askQLbls.length; i++) {
            cells = askQLbls[i];
            for (int j = 0; j < cells.size(); j++) {
                cellLabel = (CellLabel) cells.get(j);

                cellLabel.setBackground(AskQBg);
                cellLabel.setForeground(AskQFg);
                cellLabel.setUpForeground(AskQUpdateFg);
                cellLabel.setUpBackground(AskQBg);
            }
        }

        // The same override for the ask side's row 5, which is drawn at the top of the ask grid
        // because ask rows are stacked bottom-up.
        cellLabel = (CellLabel) askQLbls[0].get(5);
        cellLabel.setBackground(OQConsBg);
        cellLabel = (CellLabel) askQLbls[1].get(5);
        cellLabel.setBackground(OQConsBg);
        cellLabel.setForeground(OQConsFg);
        cellLabel.setUpForeground(AskQUpdateFg);
        cellLabel.setUpBackground(OQConsBg);
        cellLabel = (CellLabel) askQLbls[2].get(5);
        cellLabel.setBackground(OQConsBg);
        cellLabel.setForeground(OQConsFg);
        cellLabel.setUpForeground(AskQUpdateFg);
        cellLabel.setUpBackground(OQConsBg);
    }

    /**
     * Does nothing until pageInfo is set. IDs 309 and 310 redraw everything through reloadData.
     * 1371–1375 and 1376–1380 redraw one bid or ask row, with the row equal to fid minus the first
     * ID of its range. Any ID in 2610–2614 or 2615–2619 rebuilds the whole bid or ask consolidated
     * row from array indices 5 to 9. Other IDs are ignored.
     */
    public void updateData(int fid) {
        if (this.pageInfo != null) {
            switch (fid) {
                case 309:
                    StringBuffer s = new StringBuffer();

                    reloadData();
                    break;
                case 310:
                    s = new StringBuffer();
                    reloadData();
                    break;

                case 1371:
                case 1372:
                case 1373:
                case 1374:
                case 1375:
                    s = new StringBuffer();
                    // For example, fid 1373 gives index 2, which updates bid row 2, captioned
                    // "BID3" under locale 0.
                    int updateIndex = fid - 1371;
                    if (this.pageInfo.BIDVolume[updateIndex] != null) {
                        s.append(this.pageInfo.BIDVolume[updateIndex]);
                    }
                    // The text is the volume, then the queue size in brackets after
                    // Formatter.formatHundredVolume and packSpaceAtFront with width 4. With no
                    // queue size, three spaces fill the brackets; with no volume, the text starts
                    // at the bracket.
                    s.append("(");
                    if (this.pageInfo.BIDQueueSize[updateIndex] != null) {
                        s.append(Formatter.packSpaceAtFront(Formatter.formatHundredVolume(this.pageInfo.BIDQueueSize[updateIndex]), 4, ' '));
                    } else {
                        s.append("   ");
                    }
                    s.append(")");

                    String spdValue1 = null;
                    if (this.pageInfo.SPREAD_TABLE_CODE != null) {
                        // Integer.parseInt throws NumberFormatException if SPREAD_TABLE_CODE is
                        // not a plain integer. When the code is null, no lookup happens and the
                        // spread cell is cleared.
                        spdValue1 = DataBridge.getBidSpreadValue(this.pageInfo.BID, updateIndex, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
                    }

                    // Turning null into empty text matters because concatenating "" with a null
                    // String would show the word "null".
                    if (spdValue1 == null) {
                        spdValue1 = "";
                    }
                    ((CellLabel) bidQLbls[0].get(updateIndex)).changeValue(convertName("B", updateIndex + 1));
                    ((CellLabel) bidQLbls[1].get(updateIndex)).changeValue((spdValue1 == null) ? "" : "" + spdValue1);
                    ((CellLabel) bidQLbls[2].get(updateIndex)).changeValue(s.toString());

                    break;

                // The ask counterpart: fid 1376 is ask row 0 and 1380 is ask row 4.
                case 1376:
                case 1377:
                case 1378:
                case 1379:
                case 1380:
                    s = new StringBuffer();
                    updateIndex = fid - 1376;
                    if (this.pageInfo.ASKVolume[updateIndex] != null) {
                        s.append(this.pageInfo.ASKVolume[updateIndex]);
                    }
                    s.append("(");
                    if (this.pageInfo.ASKQueueSize[updateIndex] != null) {
                        s.append(Formatter.packSpaceAtFront(Formatter.formatHundredVolume(this.pageInfo.ASKQueueSize[updateIndex]), 4, ' '));
                    } else {
                        s.append("   ");
                    }
                    s.append(")");
                    spdValue1 = null;
                    if (this.pageInfo.SPREAD_TABLE_CODE != null) {
                        spdValue1 = DataBridge.getAskSpreadValue(this.pageInfo.ASK, updateIndex, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
                    }
                    if (spdValue1 == null) {
                        spdValue1 = "";
                    }
                    ((CellLabel) askQLbls[0].get(updateIndex)).changeValue(convertName("A", updateIndex + 1));
                    ((CellLabel) askQLbls[1].get(updateIndex)).changeValue((spdValue1 == null) ? "" : "" + spdValue1);
                    ((CellLabel) askQLbls[2].get(updateIndex)).changeValue(s.toString());
                    break;
                case 2610:
                case 2611:
                case 2612:
                case 2613:
                case 2614:
                    s = new StringBuffer();
                    // Here nulls at indices 5–9 are skipped, so the total covers whatever levels
                    // are present. loadData and reloadData instead blank the totals when any of
                    // those entries is null.
                    double consBidVol = 0;
                    int consBidQS = 0;
                    for (int i = 5; i < 10; i++) {
                        if (this.pageInfo.BIDVolume[i] != null) {
                            consBidVol += Formatter.getKMBStringValueInDouble(this.pageInfo.BIDVolume[i]);
                        }
                        if (this.pageInfo.BIDQueueSize[i] != null) {
                            // Compound += on an int narrows the double sum back to int at each
                            // step, so fractions drop before the next add: values 1.5 then 2.5
                            // give 1 and then 3, not 4.
                            consBidQS += Formatter.getKMBStringValueInDouble(this.pageInfo.BIDQueueSize[i]);
                        }
                    }
                    // The volume total is formatted with Formatter.formatCustomDecimalMarketCap.
                    // The queue-size total goes through the same formatHundredVolume and padding
                    // path as a single row.
                    String strBidVol = Formatter.formatCustomDecimalMarketCap(consBidVol);
                    String strBidQS = "" + consBidQS;

                    s.append(strBidVol);
                    s.append("(");
                    s.append(Formatter.packSpaceAtFront(Formatter.formatHundredVolume(strBidQS), 4, ' '));
                    s.append(")");
                    spdValue1 = null;
                    String spdValue2 = null;
                    if (this.pageInfo.SPREAD_TABLE_CODE != null) {
                        // The spread column shows the lookups for index 5 and index 9 joined by a
                        // hyphen. If both lookups are missing, it shows a bare "-".
                        spdValue1 = DataBridge.getBidSpreadValue(this.pageInfo.BID, 5, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
                        spdValue2 = DataBridge.getBidSpreadValue(this.pageInfo.BID, 9, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
                    }
                    if (spdValue1 == null) {
                        spdValue1 = "";
                    }
                    if (spdValue2 == null) {
                        spdValue2 = "";
                    }
                    ((CellLabel) bidQLbls[0].get(5)).changeValue("6-10");
                    ((CellLabel) bidQLbls[1].get(5)).changeValue(spdValue1 + "-" + spdValue2);
                    ((CellLabel) bidQLbls[2].get(5)).changeValue(s.toString());
                    break;
                // The ask consolidated row, built the same way from ASKVolume and ASKQueueSize
                // indices 5 to 9 and ask spreads at 5 and 9.
                case 2615:
                case 2616:
                case 2617:
                case 2618:
                case 2619:
                    s = new StringBuffer();
                    double consAskVol = 0;
                    int consAskQS = 0;
                    for (int i = 5; i < 10; i++) {
                        if (this.pageInfo.ASKVolume[i] != null) {
                            consAskVol += Formatter.getKMBStringValueInDouble(this.pageInfo.ASKVolume[i]);
                        }
                        if (this.pageInfo.ASKQueueSize[i] != null) {
                            consAskQS += Formatter.getKMBStringValueInDouble(this.pageInfo.ASKQueueSize[i]);
                        }
                    }
                    String strAskVol = Formatter.formatCustomDecimalMarketCap(consAskVol);
                    String strAskQS = "" + consAskQS;

                    s.append(strAskVol);
                    s.append("(");
                    s.append(Formatter.packSpaceAtFront(Formatter.formatHundredVolume(strAskQS), 4, ' '));
                    s.append(")");
                    spdValue1 = null;
                    spdValue2 = null;
                    if (this.pageInfo.SPREAD_TABLE_CODE != null) {
                        spdValue1 = DataBridge.getAskSpreadValue(this.pageInfo.ASK, 5, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
                        spdValue2 = DataBridge.getAskSpreadValue(this.pageInfo.ASK, 9, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
                    }
                    if (spdValue1 == null) {
                        spdValue1 = "";
                    }
                    if (spdValue2 == null) {
                        spdValue2 = "";
                    }
                    ((CellLabel) askQLbls[0].get(5)).changeValue("6-10");
                    ((CellLabel) askQLbls[1].get(5)).changeValue(spdValue1 + "-" + spdValue2);
                    ((CellLabel) askQLbls[2].get(5)).changeValue(s.toString());
                    break;
            }
        }
    }

    /**
     * Re-selects the locale caption fonts and applies them to column 0 of rows 0–4, leaving row 5
     * and all caption text unchanged. Captions in the new language appear only when loadData,
     * reloadData or a single-row update next calls convertName.
     */
    public void reloadCaption() {
        changeCurrentFont();
        for (int i = 0; i < 5; i++) {
            ((CellLabel) bidQLbls[0].get(i)).setFont(getFont("B"));
        }
        for (int i = 0; i < 5; i++) {
            ((CellLabel) askQLbls[0].get(i)).setFont(getFont("A"));
        }
    }

    /**
     * Locales 0, 1 and 2 pick the _en, _tw and _cn fonts cached by rescale. Any other value keeps
     * the current fonts, which are null if none was ever picked.
     */
    private void changeCurrentFont() {
        switch (this.locale) {
            case 0:
                BidQFont = BidQFont_en;
                AskQFont = AskQFont_en;
                break;
            case 1:
                BidQFont = BidQFont_tw;
                AskQFont = AskQFont_tw;
                break;
            case 2:
                BidQFont = BidQFont_cn;
                AskQFont = AskQFont_cn;
                break;
            default:
                break;
        }
    }

    /**
     * Fills every cell from pageInfo with CellLabel.setValue and returns at once if pageInfo is
     * null. Rows 0–4 take array indices 0–4 directly; row 5 on each side sums indices 5–9.
     */
    public void loadData() {
        if (this.pageInfo == null) {
            return;
        }
        for (int i = 0; i < 5; i++) {
            StringBuffer s = new StringBuffer();
            if (this.pageInfo.BIDVolume[i] != null) {
                s.append(this.pageInfo.BIDVolume[i]);
            }
            s.append("(");
            if (this.pageInfo.BIDQueueSize[i] != null) {
                s.append(Formatter.packSpaceAtFront(Formatter.formatHundredVolume(this.pageInfo.BIDQueueSize[i]), 4, ' '));
            } else {
                s.append("   ");
            }
            s.append(")");

            String spdValue = null;
            if (this.pageInfo.SPREAD_TABLE_CODE != null) {
                spdValue = DataBridge.getBidSpreadValue(this.pageInfo.BID, i, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
            }
            if (spdValue == null) {
                spdValue = "";
            }
            ((CellLabel) bidQLbls[0].get(i)).setValue(convertName("B", i + 1));
            ((CellLabel) bidQLbls[1].get(i)).setValue((spdValue == null) ? "" : "" + spdValue);
            ((CellLabel) bidQLbls[2].get(i)).setValue(s.toString());
        }

        // Ask rows 0–4 get the same format from the ASK arrays. Because of the bottom-up layout,
        // row 0 is drawn at the bottom of the ask grid.
        for (int i = 0; i < 5; i++) {
            StringBuffer s = new StringBuffer();
            if (this.pageInfo.ASKVolume[i] != null) {
                s.append(this.pageInfo.ASKVolume[i]);
            }
            s.append("(");
            if (this.pageInfo.ASKQueueSize[i] != null) {
                s.append(Formatter.packSpaceAtFront(Formatter.formatHundredVolume(this.pageInfo.ASKQueueSize[i]), 4, ' '));
            } else {
                s.append("   ");
            }
            s.append(")");
            String spdValue1 = null;
            if (this.pageInfo.SPREAD_TABLE_CODE != null) {
                spdValue1 = DataBridge.getAskSpreadValue(this.pageInfo.ASK, i, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
            }
            if (spdValue1 == null) {
                spdValue1 = "";
            }

            ((CellLabel) askQLbls[0].get(i)).setValue(convertName("A", i + 1));
            ((CellLabel) askQLbls[1].get(i)).setValue((spdValue1 == null) ? "" : "" + spdValue1);
            ((CellLabel) askQLbls[2].get(i)).setValue(s.toString());
        }

        double consBidVol = 0;
        double consAskVol = 0;
        int consBidQS = 0;
        int consAskQS = 0;
        String spdValue1 = null;
        String spdValue2 = null;
        // One flag covers both sides: a null in any of the four arrays at any index from 5 to 9
        // blanks the volume and queue totals of both consolidated rows. The brackets are still
        // written around whatever the formatters return for an empty string.
        boolean showNothing = false;
        for (int i = 5; i < 10; i++) {

            if (this.pageInfo.BIDVolume[i] != null) {
                consBidVol += Formatter.getKMBStringValueInDouble(this.pageInfo.BIDVolume[i]);
            } else {
                showNothing = true;
            }
            if (this.pageInfo.BIDQueueSize[i] != null) {
                consBidQS += Formatter.getKMBStringValueInDouble(this.pageInfo.BIDQueueSize[i]);
            } else {
                showNothing = true;
            }
            if (this.pageInfo.ASKVolume[i] != null) {
                consAskVol += Formatter.getKMBStringValueInDouble(this.pageInfo.ASKVolume[i]);
            } else {
                showNothing = true;
            }
            if (this.pageInfo.ASKQueueSize[i] != null) {
                consAskQS += Formatter.getKMBStringValueInDouble(this.pageInfo.ASKQueueSize[i]);
            } else {
                showNothing = true;
            }


        }
        String strBidVol = Formatter.formatCustomDecimalMarketCap(consBidVol);
        String strBidQS = "" + consBidQS;
        if (showNothing) {
            strBidVol = "";
            strBidQS = "";
        }
        String strAskVol = Formatter.formatCustomDecimalMarketCap(consAskVol);
        String strAskQS = "" + consAskQS;
        if (showNothing) {
            strAskVol = "";
            strAskQS = "";
        }


        StringBuffer s = new StringBuffer();
        s.append(strBidVol);
        s.append("(");
        s.append(Formatter.packSpaceAtFront(Formatter.formatHundredVolume(strBidQS), 4, ' '));
        s.append(")");
        // The spread range uses indices 5 and 9, the first and last of the summed levels.
        if (this.pageInfo.SPREAD_TABLE_CODE != null) {
            spdValue1 = DataBridge.getBidSpreadValue(this.pageInfo.BID, 5, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
            spdValue2 = DataBridge.getBidSpreadValue(this.pageInfo.BID, 9, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
        }
        if (spdValue1 == null) {
            spdValue1 = "";
        }
        if (spdValue2 == null) {
            spdValue2 = "";
        }
        ((CellLabel) bidQLbls[0].get(5)).setValue("6-10");
        ((CellLabel) bidQLbls[1].get(5)).setValue(spdValue1 + "-" + spdValue2);
        ((CellLabel) bidQLbls[2].get(5)).setValue(s.toString());

        s = new StringBuffer();
        s.append(strAskVol);
        s.append("(");
        s.append(Formatter.packSpaceAtFront(Formatter.formatHundredVolume(strAskQS), 4, ' '));
        s.append(")");
        spdValue1 = null;
        spdValue2 = null;
        if (this.pageInfo.SPREAD_TABLE_CODE != null) {
            spdValue1 = DataBridge.getAskSpreadValue(this.pageInfo.ASK, 5, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
            spdValue2 = DataBridge.getAskSpreadValue(this.pageInfo.ASK, 9, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
        }
        if (spdValue1 == null) {
            spdValue1 = "";
        }
        if (spdValue2 == null) {
            spdValue2 = "";
        }
        ((CellLabel) askQLbls[0].get(5)).setValue("6-10");
        ((CellLabel) askQLbls[1].get(5)).setValue(spdValue1 + "-" + spdValue2);
        ((CellLabel) askQLbls[2].get(5)).setValue(s.toString());

    }

    /**
     * Builds the same text as loadData but writes it with CellLabel.changeValue. It has no null
     * check on pageInfo, so callers must make sure pageInfo is set; updateData does this before
     * calling it.
     */
    public void reloadData() {

        for (int i = 0; i < 5; i++) {
            StringBuffer s = new StringBuffer();
            if (this.pageInfo.BIDVolume[i] != null) {
                s.append(this.pageInfo.BIDVolume[i]);
            }
            s.append("(");
            if (this.pageInfo.BIDQueueSize[i] != null) {
                s.append(Formatter.packSpaceAtFront(Formatter.formatHundredVolume(this.pageInfo.BIDQueueSize[i]), 4, ' '));
            } else {
                s.append("   ");
            }
            s.append(")");

            String spdValue = null;
            if (this.pageInfo.SPREAD_TABLE_CODE != null) {
                spdValue = DataBridge.getBidSpreadValue(this.pageInfo.BID, i, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
            }
            if (spdValue == null) {
                spdValue = "";
            }
            ((CellLabel) bidQLbls[0].get(i)).changeValue(convertName("B", i + 1));
            ((CellLabel) bidQLbls[1].get(i)).changeValue((spdValue == null) ? "" : "" + spdValue);
            ((CellLabel) bidQLbls[2].get(i)).changeValue(s.toString());

        }

        for (int i = 0; i < 5; i++) {
            StringBuffer s = new StringBuffer();
            if (this.pageInfo.ASKVolume[i] != null) {
                s.append(this.pageInfo.ASKVolume[i]);
            }
            s.append("(");
            if (this.pageInfo.ASKQueueSize[i] != null) {
                s.append(Formatter.packSpaceAtFront(Formatter.formatHundredVolume(this.pageInfo.ASKQueueSize[i]), 4, ' '));
            } else {
                s.append("   ");
            }
            s.append(")");
            String spdValue1 = null;
            if (this.pageInfo.SPREAD_TABLE_CODE != null) {
                spdValue1 = DataBridge.getAskSpreadValue(this.pageInfo.ASK, i, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
            }
            if (spdValue1 == null) {
                spdValue1 = "";
            }

            ((CellLabel) askQLbls[0].get(i)).changeValue(convertName("A", i + 1));
            ((CellLabel) askQLbls[1].get(i)).changeValue((spdValue1 == null) ? "" : "" + spdValue1);
            ((CellLabel) askQLbls[2].get(i)).changeValue(s.toString());

        }

        double consBidVol = 0;
        double consAskVol = 0;
        int consBidQS = 0;
        int consAskQS = 0;
        String spdValue1 = null;
        String spdValue2 = null;
        boolean showNothing = false;
        // The same blanking rule as loadData: one missing entry on either side clears both
        // consolidated totals.
        for (int i = 5; i < 10; i++) {

            if (this.pageInfo.BIDVolume[i] != null) {
                consBidVol += Formatter.getKMBStringValueInDouble(this.pageInfo.BIDVolume[i]);
            } else {
                showNothing = true;
            }
            if (this.pageInfo.BIDQueueSize[i] != null) {
                consBidQS += Formatter.getKMBStringValueInDouble(this.pageInfo.BIDQueueSize[i]);
            } else {
                showNothing = true;
            }
            if (this.pageInfo.ASKVolume[i] != null) {
                consAskVol += Formatter.getKMBStringValueInDouble(this.pageInfo.ASKVolume[i]);
            } else {
                showNothing = true;
            }
            if (this.pageInfo.ASKQueueSize[i] != null) {
                consAskQS += Formatter.getKMBStringValueInDouble(this.pageInfo.ASKQueueSize[i]);
            } else {
                showNothing = true;
            }


        }
        // The totals are formatted before the showNothing check, and the check then replaces them
        // with empty strings.
        String strBidVol = Formatter.formatCustomDecimalMarketCap(consBidVol);
        String strBidQS = "" + consBidQS;
        if (showNothing) {
            strBidVol = "";
            strBidQS = "";
        }
        String strAskVol = Formatter.formatCustomDecimalMarketCap(consAskVol);
        String strAskQS = "" + consAskQS;
        if (showNothing) {
            strAskVol = "";
            strAskQS = "";
        }

        StringBuffer s = new StringBuffer();
        s.append(strBidVol);
        s.append("(");
        s.append(Formatter.packSpaceAtFront(Formatter.formatHundredVolume(strBidQS), 4, ' '));
        s.append(")");
        if (this.pageInfo.SPREAD_TABLE_CODE != null) {
            spdValue1 = DataBridge.getBidSpreadValue(this.pageInfo.BID, 5, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
            spdValue2 = DataBridge.getBidSpreadValue(this.pageInfo.BID, 9, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
        }
        if (spdValue1 == null) {
            spdValue1 = "";
        }
        if (spdValue2 == null) {
            spdValue2 = "";
        }
        ((CellLabel) bidQLbls[0].get(5)).changeValue("6-10");
        ((CellLabel) bidQLbls[1].get(5)).changeValue(spdValue1 + "-" + spdValue2);
        ((CellLabel) bidQLbls[2].get(5)).changeValue(s.toString());

        s = new StringBuffer();
        s.append(strAskVol);
        s.append("(");
        s.append(Formatter.packSpaceAtFront(Formatter.formatHundredVolume(strAskQS), 4, ' '));
        s.append(")");
        spdValue1 = null;
        spdValue2 = null;
        if (this.pageInfo.SPREAD_TABLE_CODE != null) {
            spdValue1 = DataBridge.getAskSpreadValue(this.pageInfo.ASK, 5, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
            spdValue2 = DataBridge.getAskSpreadValue(this.pageInfo.ASK, 9, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
        }
        if (spdValue1 == null) {
            spdValue1 = "";
        }
        if (spdValue2 == null) {
            spdValue2 = "";
        }
        ((CellLabel) askQLbls[0].get(5)).changeValue("6-10");
        ((CellLabel) askQLbls[1].get(5)).changeValue(spdValue1 + "-" + spdValue2);
        ((CellLabel) askQLbls[2].get(5)).changeValue(s.toString());
    }

    /**
     * Acts only on a double click whose modifiers equal exactly the left-button mask, so a click
     * with Shift or Ctrl held does nothing. It stores the side in DataBridge.lastClickedOrderQueue
     * and a position in lastClickedOrderQueuePos. With the codes built in init, that position is
     * row + 1: "B03" gives 4 and "A12" gives 3.
     */
    public void mouseClicked(MouseEvent m) {
        if (pageInfo != null) {
            if (m.getModifiers() == MouseEvent.BUTTON1_MASK) {
                if (m.getClickCount() == 2) // double clicked
                {
                    // Only right-hand cells were put into spreadLevel, so a double click on any
                    // other cell or on a grid background finds no code and does nothing.
                    String spdTableCode = (String) spreadLevel.get(m.getSource());
                    if (spdTableCode != null) {
                        char bidOrAskPrice = spdTableCode.charAt(0);
                        char buyOrSell = spdTableCode.charAt(1);
                        // substring(2) holds the row, so "A15" gives level 5, the consolidated
                        // row.
                        int level = Integer.parseInt(spdTableCode.substring(2));
                        String spdValue = null;
                        switch (bidOrAskPrice) {
                            case 'B':
                                DataBridge.lastClickedOrderQueue = "Bid";
                                switch (buyOrSell) {
                                    case '0':
                                        DataBridge.lastClickedOrderQueuePos = level + 1;

                                        break;
                                    case '1':
                                        DataBridge.lastClickedOrderQueuePos = 0;
                                        break;
                                }

                                if (this.pageInfo.SPREAD_TABLE_CODE != null) {
                                    spdValue = DataBridge.getBidSpreadValue(this.pageInfo.BID, level, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
                                }

                                if (spdValue == null) {
                                    spdValue = "";
                                }
                                break;

                            case 'A':
                                DataBridge.lastClickedOrderQueue = "Ask";
                                switch (buyOrSell) {
                                    case '0':
                                        DataBridge.lastClickedOrderQueuePos = 0;
                                        break;
                                    case '1':
                                        DataBridge.lastClickedOrderQueuePos = level + 1;
                                        break;
                                }

                                if (this.pageInfo.SPREAD_TABLE_CODE != null) {
                                    spdValue = DataBridge.getAskSpreadValue(this.pageInfo.ASK, level, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
                                }
                                if (spdValue == null) {
                                    spdValue = "";
                                }
                                break;

                        }


                    }

                }
            }


        }
    }

    /**
     * Sets the cursor on this outer panel whichever grid or cell fired the event; mouseExited
     * restores the default cursor.
     */
    public void mouseEntered(MouseEvent m) {

        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

    }

    public void mouseExited(MouseEvent m) {

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }

    /**
     * A press of any button on a coded cell looks up that row's spread for its side and has the
     * cell paint it as a tooltip at the press point. The point is in the cell's own coordinates,
     * as MouseEvent.getX and getY give them. Row 5 looks up index 5 only, not the 5–9 range shown
     * in the cell.
     */
    public void mousePressed(MouseEvent m) {
        if (pageInfo != null) {
            String spdTableCode = (String) spreadLevel.get(m.getSource());
            if (spdTableCode != null) {
                char bidOrAskPrice = spdTableCode.charAt(0);
                char buyOrSell = spdTableCode.charAt(1);
                int level = Integer.parseInt(spdTableCode.substring(2));
                String spdValue = null;
                switch (bidOrAskPrice) {
                    case 'B':
                        if (this.pageInfo.SPREAD_TABLE_CODE != null) {
                            spdValue = DataBridge.getBidSpreadValue(this.pageInfo.BID, level, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
                        }
                        if (spdValue == null) {
                            spdValue = "";
                        }
                        ((CellLabel) m.getSource()).paintToolTips(spdValue, m.getX(), m.getY());
                        break;

                    case 'A':
                        if (this.pageInfo.SPREAD_TABLE_CODE != null) {
                            spdValue = DataBridge.getAskSpreadValue(this.pageInfo.ASK, level, Integer.parseInt(this.pageInfo.SPREAD_TABLE_CODE));
                        }
                        if (spdValue == null) {
                            spdValue = "";
                        }
                        ((CellLabel) m.getSource()).paintToolTips(spdValue, m.getX(), m.getY());
                        break;

                }

            }

        }
    }

    public void mouseReleased(MouseEvent m) {

    }

    /**
     * Attaches the listener to both grids and every cell without calling the superclass, so this
     * outer panel gets no listener itself. It reads bidQPanel, so init must have run first, and it
     * indexes the ask components by the bid count, which relies on both grids holding the same 18
     * cells.
     */
    public void addMouseListener(MouseListener l) {
        bidQPanel.addMouseListener(l);
        askQPanel.addMouseListener(l);

        Component[] bidQLabels = bidQPanel.getComponents();
        Component[] askQLabels = askQPanel.getComponents();
        for (int i = 0; i < bidQLabels.length; i++) {
            ((CellLabel) bidQLabels[i]).addMouseListener(l);
            ((CellLabel) askQLabels[i]).addMouseListener(l);
        }
    }

    /**
     * Mirrors addMouseListener and has the same init requirement and the same need for equal
     * component counts.
     */
    public void removeMouseListener(MouseListener l) {
        bidQPanel.removeMouseListener(l);
        askQPanel.removeMouseListener(l);

        Component[] bidQLabels = bidQPanel.getComponents();
        Component[] askQLabels = askQPanel.getComponents();
        for (int i = 0; i < bidQLabels.length; i++) {
            ((CellLabel) bidQLabels[i]).removeMouseListener(l);
            ((CellLabel) askQLabels[i]).removeMouseListener(l);
        }
    }

    /**
     * Maps a side and a 1-based level to the caption for the current locale, e.g. ("B", 3) under
     * locale 0 gives "BID3". The side is compared with ==, which matches only because every caller
     * passes the literal "B" or "A" and Java interns string literals. A level outside 1–5 throws
     * ArrayIndexOutOfBoundsException; a locale other than 0–2 returns an empty string.
     */
    private String convertName(String bidAsk, int in) {
        String ret = "";
        String[] bid_en = {"BID1", "BID2", "BID3", "BID4", "BID5"};
        String[] ask_en = {"ASK1", "ASK2", "ASK3", "ASK4", "ASK5"};
        String[] bid_tw = {"買一", "買二", "買三", "買四", "買五"};
        String[] ask_tw = {"賣一", "賣二", "賣三", "賣四", "賣五"};
        String[] bid_cn = {"买一", "买二", "买三", "买四", "买五"};
        String[] ask_cn = {"卖一", "卖二", "卖三", "卖四", "卖五"};



        if (locale == 0) {
            if (bidAsk == "B") {
                ret = bid_en[in - 1];
            }
            if (bidAsk == "A") {
                ret = ask_en[in - 1];
            }
        }

        if (locale == 1) {
            if (bidAsk == "B") {
                ret = bid_tw[in - 1];
            }
            if (bidAsk == "A") {
                ret = ask_tw[in - 1];
            }
        }
        if (locale == 2) {
            if (bidAsk == "B") {
                ret = bid_cn[in - 1];
            }
            if (bidAsk == "A") {
                ret = ask_cn[in - 1];
            }
        }
        return ret;
    }

    /**
     * A case-insensitive side lookup used by reloadCaption; any argument other than A or B returns
     * null.
     */
    private Font getFont(String bidAsk) {
        if (bidAsk.equalsIgnoreCase("A")) {
            return AskQFont;
        } else if (bidAsk.equalsIgnoreCase("B")) {
            return BidQFont;
        }
        return null;
    }

    /**
     * Sets rising colors to SMNUtil's red shades and falling colors to its green shades on both
     * sides; initHKStyle below uses the opposite pairing.
     */
    private void initChinaStyle() {
        BidUpBg = SMNUtil.color_lightred;
        BidUpFg = SMNUtil.color_red;
        BidUpBorder = SMNUtil.color_red;
        BidDownBg = SMNUtil.color_lightgreen;
        BidDownFg = SMNUtil.color_green;
        BidDownBorder = SMNUtil.color_green;

        AskUpBg = SMNUtil.color_lightred;
        AskUpFg = SMNUtil.color_red;
        AskUpBorder = SMNUtil.color_red;
        AskDownBg = SMNUtil.color_lightgreen;
        AskDownFg = SMNUtil.color_green;
        AskDownBorder = SMNUtil.color_green;
    }

    /**
     * Sets the same twelve fields as initChinaStyle, with green shades for rising and red shades
     * for falling.
     */
    private void initHKStyle() {
        BidUpBg = SMNUtil.color_lightgreen;
        BidUpFg = SMNUtil.color_green;
        BidUpBorder = SMNUtil.color_green;
        BidDownBg = SMNUtil.color_lightred;
        BidDownFg = SMNUtil.color_red;
        BidDownBorder = SMNUtil.color_red;

        AskUpBg = SMNUtil.color_lightgreen;
        AskUpFg = SMNUtil.color_green;
        AskUpBorder = SMNUtil.color_green;
        AskDownBg = SMNUtil.color_lightred;
        AskDownFg = SMNUtil.color_red;
        AskDownBorder = SMNUtil.color_red;
    }
}
