/*
 * Paints a 30-day price chart: one high-low bar with a close tick for each day in the PageInfo
 * given to reloadData, plus one more bar for the current HIGH, LOW and NOMINAL, coloured by the
 * sign of NETCHG, all framed by price labels, date gridlines and a localized title. reloadData
 * fixes the price range in highest and lowest. paintComponent then calls setColumnWidth to lay out
 * the xPos and xWidth columns, which drawXaxis and drawData read next. Fonts and colours come from
 * Theme keys. rescale rebuilds the fonts and margins from the display ratios and the font-size
 * offset, and an optional pull-up menu sits in the bottom-left corner.
 */
package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.PullUpComboBox;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.singleStockWarrantPower.dataObjects.MTC30DaysXLabelData;
import com.taltelin.smn.singleStockWarrantPower.dataObjects.MTCDailyData;
import com.taltelin.smn.singleStockWarrantPower.dataObjects.VolBrkDownDailyData;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The canvas to display the 30 Day Buy/Sell
 */
public class BS_MTC30Days extends JPanel {

    /**
     * Stays null until enablePullDownButton runs; every menu method checks for null first, so
     * without the menu they do nothing.
     */
    private PullUpComboBox fMenu;

    /**
     * A negative value means "use the real component size"; once setPreferredSize sets these,
     * setBounds and every draw method use them instead of getSize().
     */
    private int preferredWidth = -1;
    private int preferredHeight = -1;

    /**
     * Data from the last reloadData; it is null until then, and the draw methods test for that
     * before reading the data vectors.
     */
    PageInfo pageInfo;

    /**
     * Price range of the chart: the label range from MTC_30DAYS_YLABEL, widened in reloadData by
     * today's HIGH, LOW and NOMINAL.
     */
    double highest;
    double lowest;

    /**
     * Right-hand percentage label values from MTC_30DAYS2_YLABEL; only drawYaxis_bak reads them.
     */
    double highestprecent;
    double midprecent;
    double lowestprecent;
    String totalissue;

    /**
     * Index 0 to 2 into the three-entry font arrays and into indicator; any other value makes the
     * lookups in drawYaxis, drawIndicator and rescale throw ArrayIndexOutOfBoundsException.
     */
    int locale = 0;

    /** Width of the menu
     */
    private int fMenuWidth = 65;
    /** Height of the menu
     */
    private int fMenuHeight = 19;

    /**
     * When true, drawXaxis adds tick marks and date labels; the vertical gridlines are drawn
     * either way.
     */
    boolean drawXAxis = false;

    /**
     * Pixel margins around the plot, whose frame top sits at topMarginSize - 16. The constructor's
     * rescale call replaces these with 40, 40, 40 and 5, scaled by the display ratios.
     */
    int leftMarginSize = 38;
    int rightMarginSize = 40;
    int topMarginSize = 40;
    int bottomMarginSize = 5;

    /** The length of the ticks on the axis
     */
    int xTickLen = 5;
    /** The length of the ticks on the axis
     */
    int yTickLen = 2;
    /** The size of the data point
     */
    int dataTickLen = 5;
    /** The amount of the point on the x axis
     */
    int xPointAmount = 32;
    /** The amount of the point on the y axis
     */
    int yPointAmount = 100;

    /**
     * Ratios from the last rescale, kept so that rescale() with no arguments and setBounds can
     * apply them again.
     */
    private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;

    // Color of different objects
    Color XAxisColor;
    Color XAxisLabelColor;
    Color YAxisColor;
    Color YAxisLabelColor;
    Color LineColor;
    Color GridlineColor;
    Color upColor;
    Color downColor;
    Color naturalColor;
    Color indicatorColor;
    Color indicator2Color;
    Color indicator3Color;
    Color omvReissueColor;
    Color backgroundColor;

    /**
     * Added to every Theme font size in rescale; ChangeCurrentFont adds to it or clears it.
     */
    private int m_FontSizeOffset = 0;

    // Font of different objects
    Font[] XaxisFont;
    /**
     * Each font array holds entries 0, 1 and 2 for English, Traditional Chinese and Simplified
     * Chinese, picked by locale; drawXaxis always uses XaxisFont[0].
     */
    Font[] YAxisFont;
    Font[] YAxisFont2;
    Font[] IndicatorFont;
    Font[] menuFont;

    //buy and sell division
    String[] indicator = { "30 days Buy/Sell Chart", "30 天成交分佈圖", "30 天成交分布图" };

    /**
     * The x position of the some column
     */
    int[] xPos;
    /**
     * The Width of the some column
     */
    int[] xWidth;

    /**
     * The column arrays must exist before setColumnWidth runs. loadFont must come before rescale,
     * because rescale writes into the arrays that loadFont creates, and rescale sets the actual
     * margins.
     */
    public BS_MTC30Days() {

        // With a null layout, only setBounds and rescale place the menu.
        setLayout(null);

        xPos = new int[xPointAmount];
        xWidth = new int[xPointAmount];

        loadFont();
        loadColor(true);
        rescale();
    }

    /**
     * A nonzero offset adds to the current one, so two calls with +1 give +2, while zero returns
     * to the theme sizes; rescale then rebuilds every font at the new offset.
     */
    public void ChangeCurrentFont(int iOffset) {

        if (iOffset != 0) {
            m_FontSizeOffset = m_FontSizeOffset + iOffset;
        }
        else {
            m_FontSizeOffset = 0;
        }

        rescale();

        repaint();
    }

    /**
     * Raises the bottom margin to make room for the date labels. rescale resets bottomMarginSize
     * to 5 times the y ratio, so call this after any rescale to keep that room.
     */
    public void enableXAxis() {
        drawXAxis = true;
        bottomMarginSize = 25;
    }

    /**
     * Creating the menu switches on all the label and menu methods; the menu has no bounds until
     * setBounds or rescale places it.
     */
    public void enablePullDownButton() {
        fMenu = new PullUpComboBox();
        add(fMenu);
    }

    /**
     * Returns -2 when no menu exists, so callers can tell that case apart from any index the menu
     * reports.
     */
    public int getMenuSelectedIndex() {
        if (fMenu != null) {
            return fMenu.getSelectedIndex();
        }
        else {
            return -2;
        }
    }

    /**
     * Used to resize the menu
     */
    @Override
    public void setBounds(int x, int y, int w, int h) {

        // The superclass call comes first so that getSize() below already returns the new size.
        super.setBounds(x, y, w, h);

        if (fMenu != null) {
            Dimension size;
            if (preferredWidth < 0) {
                size = getSize();
            }
            else {
                size = new Dimension(preferredWidth, preferredHeight);
            }

            // The menu scales from a base of 65 by 19 and is anchored bottom-left; a ratio of 1.5
            // on both axes gives 97 by 28 at y = height - 28.
            int width = new Double(fMenuWidth
                    * displayRatioX.doubleValue()).intValue();
            int height = new Double(fMenuHeight
                    * displayRatioY.doubleValue()).intValue();
            fMenu.setBounds(0, size.height - height, width, height);
        }
    }

    /**
     * Sets the size that all drawing uses without calling the Swing setter; getPreferredSize
     * returns it, and returns -1 by -1 until this is called.
     */
    public void setPreferredSize(int w, int h) {
        preferredWidth = w;
        preferredHeight = h;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(preferredWidth, preferredHeight);
    }

    /** Update menu label
     * @param label array of the menu label
     */
    public void setMenu(String[] label) {
        if (fMenu != null && label != null) {
            // The selection is kept across the rebuild and restored only if it still fits the new
            // list; index 3 is dropped when just two labels arrive.
            int selectedIndex = fMenu.getSelectedIndex();
            fMenu.removeAllItems();
            for (int i = 0; i < label.length; i++) {
                fMenu.addItem(label[i]);
            }
            if (fMenu.getItemCount() > selectedIndex && selectedIndex >= 0) {
                fMenu.setSelectedIndex(selectedIndex);
            }
        }
    }

    /** Add item listener to the menu
     * @param listener The item listener to add
     */
    public void addMenuMouseListener(ItemListener listener) {
        if (fMenu != null) {
            fMenu.addItemListener(listener);
        }
    }

    /** Load the font. This method must be called before the font is used.
     */
    public void loadFont() {

        // Fills the arrays at default sizes; rescale later overwrites each entry with the offset
        // and ratio applied.
        menuFont = new Font[3];
        menuFont[0] = Theme.getFont("Common_TCCfLabel_EN");
        menuFont[1] = Theme.getFont("Common_TCCfLabel_TW");
        menuFont[2] = Theme.getFont("Common_TCCfLabel_CN");

        XaxisFont = new Font[3];
        XaxisFont[0] = Theme.getFont("Common_BS_MTC30Days_XAxis_0");
        XaxisFont[1] = Theme.getFont("Common_BS_MTC30Days_XAxis_1");
        XaxisFont[2] = Theme.getFont("Common_BS_MTC30Days_XAxis_2");

        YAxisFont = new Font[3];
        YAxisFont[0] = Theme.getFont("Common_BS_MTC30Days_YAxis_0");
        YAxisFont[1] = Theme.getFont("Common_BS_MTC30Days_YAxis_1");
        YAxisFont[2] = Theme.getFont("Common_BS_MTC30Days_YAxis_2");

        YAxisFont2 = new Font[3];
        YAxisFont2[0] = Theme.getFont("Common_BS_MTC30Days_YAxis2_0");
        YAxisFont2[1] = Theme.getFont("Common_BS_MTC30Days_YAxis2_1");
        YAxisFont2[2] = Theme.getFont("Common_BS_MTC30Days_YAxis2_2");

        IndicatorFont = new Font[3];
        IndicatorFont[0] = Theme
                .getFont("Common_BS_MTC30Days_Indicator_0");
        IndicatorFont[1] = Theme
                .getFont("Common_BS_MTC30Days_Indicator_1");
        IndicatorFont[2] = Theme
                .getFont("Common_BS_MTC30Days_Indicator_2");
    }

    /** Select particular menu
     * @param index 0 to n The index of the menu to select
     */
    public void selectMenu(int index) {
        // An index at or above the item count is ignored; a negative index is passed on to the
        // menu.
        if (fMenu != null && fMenu.getItemCount() > index) {
            fMenu.setSelectedIndex(index);
        }
    }

    /** Load the color from the color setting.
     * @param applyColor true if the color change take effect now.
     */
    public void loadColor(boolean applyColor) {
        // Load color

        XAxisColor = Theme.getColor("Common_BS_MTC30Days_axis");
        // All four axis colours share one theme key.
        XAxisLabelColor = Theme.getColor("Common_BS_MTC30Days_axis");
        YAxisColor = Theme.getColor("Common_BS_MTC30Days_axis");
        YAxisLabelColor = Theme.getColor("Common_BS_MTC30Days_axis");
        LineColor = Theme.getColor("Common_BS_MTC30Days_line");
        GridlineColor = Theme.getColor("Common_BS_MTC30Days_gridline");
        upColor = Theme.getColor("Common_BS_MTC30Days_up");
        downColor = Theme.getColor("Common_BS_MTC30Days_down");
        naturalColor = Theme.getColor("Common_BS_MTC30Days_natural");
        // header label color
        indicatorColor = Theme.getColor("Common_BS_MTC30Days_indicator");
        indicator2Color = Theme
                .getColor("Common_BS_MTC30Days_indicator2");
        indicator3Color = Theme
                .getColor("Common_BS_MTC30Days_indicator3");
        omvReissueColor = Theme
                .getColor("Common_BS_MTC30Days_omvReissue");

        backgroundColor = Theme
                .getColor("Common_BS_MTC30Days_background");
        // With false, only the fields change; the background and a repaint wait for a later call.
        if (applyColor) {
            setBackground(backgroundColor);
            repaint();
        }
    }

    /** Reload the data. Chart will redraw immediately.
     * @param info PageInfo containing all the necessary data
     */
    public void reloadData(PageInfo info) {
        // info must not be null, and both YLABEL arrays must hold at least three entries: 0 for
        // the bottom, 1 for the middle and 2 for the top.
        pageInfo = info;

        highest = pageInfo.MTC_30DAYS_YLABEL[2];
        lowest = pageInfo.MTC_30DAYS_YLABEL[0];

        highestprecent = pageInfo.MTC_30DAYS2_YLABEL[2];
        midprecent = pageInfo.MTC_30DAYS2_YLABEL[1];
        lowestprecent = pageInfo.MTC_30DAYS2_YLABEL[0];

        // Widens the range so today's bar fits, with zero meaning "absent". For labels 10 to 20
        // and a HIGH of 21.5, highest becomes 21.5. The strings go through new Double, so a
        // non-numeric value throws NumberFormatException.
        if (pageInfo.HIGH != null && pageInfo.NOMINAL != null) {
            double high = new Double(pageInfo.HIGH).doubleValue();
            double nominal = new Double(pageInfo.NOMINAL).doubleValue();

            if (high != 0 && high > highest) {
                highest = high;
            }
            if (nominal != 0 && nominal > highest) {
                highest = nominal;
            }
        }

        if (pageInfo.LOW != null && pageInfo.NOMINAL != null) {
            double low = new Double(pageInfo.LOW).doubleValue();
            double nominal = new Double(pageInfo.NOMINAL).doubleValue();

            if (low != 0 && low < lowest) {
                lowest = low;
            }
            if (nominal != 0 && nominal < lowest) {
                lowest = nominal;
            }
        }
        // Falls back to an empty string when SHROUT is missing.
        if (pageInfo.SHROUT != null) {
            totalissue = pageInfo.SHROUT;
        }
        else {
            totalissue = "";
        }
        repaint();
    }

    @Override
    public void setVisible(boolean b) {
        // Asks for a repaint when the panel is shown, so it draws any data loaded while it was
        // hidden.
        if (b) {
            repaint();
        }
        super.setVisible(b);
    }

    /** Update the locale on the 30days option.
     * Currently accept English (0), Traditional Chinese (1), Simplified Chinese (2)
     * @param inLocale English (0), Traditional Chinese (1), Simplified Chinese (2)
     */
    public void setLocale(int inLocale) {
        // Takes effect on the next paint; the value must be 0 to 2, as noted at the field.
        locale = inLocale;
        repaint();
    }

    /**
     * Splits the plot width into whole-pixel columns, one per day, and carries the fractional
     * remainder forward so the widths add up close to the full plot width. Does nothing until
     * reloadData has supplied data.
     */
    public void setColumnWidth() {
        if (pageInfo == null) {
            return; //incase no data received
        }
        double temp = 0.0, totalError = 0.0;
        double txPointAmount = xPointAmount;
        int i, xposition = leftMarginSize;

        // The data must not have more than xPointAmount (32) entries, the length of xPos and
        // xWidth; if it is empty, the arrays keep their old values.
        Vector data = pageInfo.MTC_30DAYS_DATA;
        int lineWidth = 0;
        Dimension size;
        if (preferredWidth < 0) {
            size = getSize();
        }
        else {
            size = new Dimension(preferredWidth, preferredHeight);
        }

        if (data.size() != 0) {
            for (i = 0; i < data.size(); i++) {
                // For a plot width of 330, temp is 10.3125; the running error goes .3125, .625,
                // .9375, giving widths of 10, and on the fourth column reaches 1.25, giving width
                // 11 with .25 carried.
                temp = (size.width - rightMarginSize - leftMarginSize)
                        / txPointAmount;
                // Carry the fractional part over so the columns fill the plot width
                totalError += temp - (int) temp;
                if (totalError >= 1) {
                    lineWidth = (int) temp + 1;
                    totalError = totalError - 1;
                }
                else {
                    lineWidth = (int) temp;
                }

                // The last column takes a leftover of half a pixel or more as one extra pixel.
                if (i == data.size() - 1) {
                    if (totalError >= 0.5) {
                        lineWidth = lineWidth + 1;
                    }
                }
                // The first column starts one column width right of the left margin, leaving the
                // first slot empty; with width 10 and margin 40, xPos runs 50, 60, 70 and so on.
                if (i == 0) {
                    xposition = xposition + lineWidth;
                }
                xPos[i] = xposition;
                xWidth[i] = lineWidth;
                xposition = xposition + lineWidth;
            }
        }
    }

    /**
     * Paint the chart
     */
    @Override
    public void paintComponent(Graphics g) {
        // Has to run before the drawers, because drawXaxis and drawData read xPos and xWidth.
        setColumnWidth();
        Dimension size;
        if (preferredWidth < 0) {
            size = getSize();
        }
        else {
            size = new Dimension(preferredWidth, preferredHeight);
        }
        // Fills the whole area with the background because the superclass paint is not called.
        g.setColor(getBackground());
        g.fillRect(0, 0, size.width, size.height);

        // The order sets the layering: axes and gridlines first, bars over them, and the title
        // last.
        drawXaxis(g);
        drawYaxis(g);
        drawData(g);
        drawIndicator(g);
    }

    /** Draw the x axis on the chart using the given color
     * @param g where to draw
     */
    public void drawXaxis(Graphics g) {
        Color oldColor = g.getColor();
        Font oldFont = g.getFont();

        Dimension size;
        if (preferredWidth < 0) {
            size = getSize();
        }
        else {
            size = new Dimension(preferredWidth, preferredHeight);
        }

        // y is the x-axis line; the date text baseline sits one font height plus the tick length
        // below it.
        int i, y = size.height - bottomMarginSize, rightMargin = rightMarginSize, xTickSize = xTickLen, leftMargin = leftMarginSize, topMargin = topMarginSize, textY;
        int x;

        g.setColor(XAxisColor);
        g.drawLine(leftMargin, y, size.width - rightMargin, y);
        g.setFont(XaxisFont[0]);

        FontMetrics fm = g.getFontMetrics();

        textY = y + fm.getHeight() + xTickSize;

        double scale = (double) (size.width - leftMargin - rightMargin)
                / xPointAmount;
        @SuppressWarnings("unused")
        int scaleInt = (new Double(scale)).intValue();
        if (pageInfo != null) {
            Vector xLabels = pageInfo.MTC_30DAYS_XLABEL;

            // Each label names a column by pos, which must index a filled xPos entry from 0 to 31.
            for (i = 0; i < xLabels.size(); i++) {
                MTC30DaysXLabelData xlabel = (MTC30DaysXLabelData) (xLabels
                        .elementAt(i));
                // The label goes at the column centre; xPos 50 with width 10 gives x = 55.
                x = xPos[xlabel.pos]
                        + Formatter.doubleToInt((xWidth[xlabel.pos]) / 2.0d);

                g.setColor(XAxisColor);
                if (drawXAxis) {
                    g.drawLine(x, y, x, y + xTickSize);

                    String label = "";
                    label = xlabel.date + "/" + xlabel.month;
                    g.setColor(XAxisLabelColor);

                    // The label for the first column starts at the centre; every other label is
                    // centred on it.
                    if (xlabel.pos == 0) {
                        g.drawString(label, x, textY);
                    }
                    else {
                        g.drawString(label, x - fm.stringWidth(label) / 2, textY);
                    }
                }
                g.setColor(GridlineColor);
                // The gridline runs from the frame top (topMargin - 16) down to one pixel above
                // the axis.
                g.drawLine(x, topMargin - 16, x, y - 1);
            }
        }
        g.setColor(XAxisColor);		//top horizontal line
        g.drawLine(leftMargin, topMargin - 16, size.width - rightMargin,
                topMargin - 16);

        g.setColor(oldColor);
        g.setFont(oldFont);
    }

    /** Draw the y axis on the chart using the given color
     * @param g where to draw
     */
    public void drawYaxis(Graphics g) {
        Color oldColor = g.getColor();
        Font oldFont = g.getFont();

        Dimension size;
        if (preferredWidth < 0) {
            size = getSize();
        }
        else {
            size = new Dimension(preferredWidth, preferredHeight);
        }

        //Left y axis
        g.setColor(YAxisColor);
        int leftMargin = leftMarginSize, bottomMargin = bottomMarginSize, topMargin = topMarginSize, yTickSize = yTickLen, rightMargin = rightMarginSize;
        // data only decides whether labels are drawn; the two vertical frame lines are always
        // drawn.
        Vector data = pageInfo != null ? pageInfo.MTC_30DAYS_DATA : null;

        g.drawLine(leftMargin, topMargin - 16, leftMargin, size.height
                - bottomMargin);

        g.setFont(YAxisFont[locale]);
        FontMetrics fm = g.getFontMetrics();
        // Pixels per one of the yPointAmount (100) vertical units.
        double scale = (double) (size.height - bottomMargin - topMargin)
                / yPointAmount;
        double yLabels[] = new double[3];

        yLabels[0] = lowest;
        // The midpoint label; a range of 10 to 20 gives 15.
        yLabels[1] = (lowest + highest) / 2;
        yLabels[2] = highest;

        String label = "";

        //Data Y Label
        if (data != null && data.size() > 0) {
            for (int i = 0; i < yLabels.length; i++) {
                // A zero value is not formatted, so label keeps whatever it held before.
                if (yLabels[i] != 0) {
                    label = Formatter.formatUnsign3Decimal("" + yLabels[i]);
                }

                // Trims a single trailing zero, so "12.350" becomes "12.35"; only one zero is
                // removed per label.
                if (label.length() > 1 && label.endsWith("0")) {
                    label = label.substring(0, label.length() - 1);
                }

                // The three labels sit 0, 50 and 100 units above bottom - 5. With height 200 and
                // margins 5 and 40, scale is 1.55 and y comes out as 190, 112 and 35.
                int y = size.height - bottomMargin - 5
                        - (int) Math.rint(scale * i * (yPointAmount / 2));
                //Tick which points to the Y label
                g.setColor(YAxisColor);
                g.drawLine(leftMargin - yTickSize, y, leftMargin, y);

                g.setColor(YAxisLabelColor);
                // Right-aligned against the tick; the baseline at y + 5 drops the text so it
                // roughly centres on the tick.
                g.drawString(label, leftMargin - fm.stringWidth(label)
                        - yTickSize, y + 5);

                // Only the middle label (i = 1) gets a horizontal gridline.
                if (i > 0 && i < yLabels.length - 1) {
                    //Gridline
                    g.setColor(GridlineColor);
                    g.drawLine(leftMargin + 1, y, size.width - rightMargin, y);
                }
            }
        }

        g.setColor(YAxisColor);
        g.drawLine(size.width - rightMargin, topMargin - 16, size.width
                - rightMargin, size.height - bottomMargin);

        g.setColor(oldColor);
        g.setFont(oldFont);
    }

    /** Draw the y axis on the chart using the given color
     * @param g where to draw
     */
    public void drawYaxis_bak(Graphics g) {
        // Draws the same left price labels as drawYaxis, plus mirrored right ticks with percentage
        // labels. Unlike drawYaxis, it draws the labels even when there is no data.
        Color oldColor = g.getColor();
        Font oldFont = g.getFont();

        Dimension size;
        if (preferredWidth < 0) {
            size = getSize();
        }
        else {
            size = new Dimension(preferredWidth, preferredHeight);
        }

        //Left y axis
        g.setColor(YAxisColor);
        int leftMargin = leftMarginSize, bottomMargin = bottomMarginSize, topMargin = topMarginSize, yTickSize = yTickLen, rightMargin = rightMarginSize;

        g.drawLine(leftMargin, topMargin - 16, leftMargin, size.height
                - bottomMargin);
        g.setFont(YAxisFont[locale]);
        FontMetrics fm = g.getFontMetrics();
        double scale = (double) (size.height - bottomMargin - topMargin)
                / yPointAmount;
        double yLabels[] = new double[3];
        double yLabels2[] = new double[3];

        yLabels[0] = lowest;
        yLabels[1] = (lowest + highest) / 2;
        yLabels[2] = highest;

        yLabels2[0] = lowestprecent;
        yLabels2[1] = midprecent;
        yLabels2[2] = highestprecent;

        String label = "";
        String label2 = "";
        String label2_vol = "";
        Double act_vol = new Double(0.0);
        // SHROUT is parsed as a number; when it is missing or cannot be parsed, act_vol is 0.
        if (pageInfo != null) {
            if (pageInfo.SHROUT != null) {
                try {
                    act_vol = Double.valueOf(pageInfo.SHROUT);
                }
                catch (NumberFormatException nfe) {
                    act_vol = new Double(0.0);
                }
            }
        }

        for (int i = 0; i < yLabels.length; i++) {

            if (yLabels[i] != 0) {
                label = Formatter.formatUnsign3Decimal("" + yLabels[i]);
            }
            // Percent labels: 0 gives "0%", 100 gives "100%", and anything else is shown to three
            // significant digits. The matching share of SHROUT is also computed; 50 with a SHROUT
            // of 2000000 gives 1000000.
            if (yLabels2[i] != 0) {
                if (yLabels2[i] != 100) {
                    label2 = Formatter.format3SignificantDigit("" + yLabels2[i]);

                    double val2 = act_vol.doubleValue()
                            * (yLabels2[i] / 100);
                    label2_vol = Formatter.formatMarketCap(String.valueOf(val2));
                }
                else {
                    label2 = "100";
                    label2_vol = Formatter.formatMarketCap(String
                            .valueOf(act_vol));
                }
            }
            else {
                label2 = "0";
            }

            label2 = label2 + "%";

            int y = size.height - bottomMargin - 5
                    - (int) Math.rint(scale * i * (yPointAmount / 2));
            g.setColor(YAxisColor);
            g.drawLine(leftMargin - yTickSize, y, leftMargin, y);
            g.drawLine((size.width - rightMargin), y, (size.width - rightMargin
                    + yTickSize), y);

            g.setColor(indicator2Color);
            g.setFont(YAxisFont[locale]);
            fm = g.getFontMetrics();
            g.drawString(label, leftMargin - fm.stringWidth(label) - yTickSize,
                    y + 5);

            // Percentage text uses the second Y font set and a separate colour, starting 2 pixels
            // past the right tick.
            g.setFont(YAxisFont2[locale]);
            fm = g.getFontMetrics();
            g.setColor(indicator3Color);
            g.drawString(label2, size.width - rightMargin + yTickSize + 2,
                    y + 5);

            if (i > 0 && i < yLabels.length - 1) {
                g.setColor(GridlineColor);
                g.drawLine(leftMargin + 1, y, size.width - rightMargin, y);
            }
        }

        g.setColor(YAxisColor);
        g.drawLine(size.width - rightMargin, topMargin - 16, size.width
                - rightMargin, size.height - bottomMargin);

        g.setColor(oldColor);
        g.setFont(oldFont);
    }

    /** Draw all the data on the chart, using the default color
     * @param g where to draw
     */
    public void drawData(Graphics g) {
        // Daily values are drawn on the 0-to-100 unit scale, while today's prices are mapped onto
        // the highest-to-lowest price range.
        if (pageInfo == null) {
            return;
        }
        Vector data = pageInfo.MTC_30DAYS_DATA;

        if (data.size() == 0) {
            return;
        }

        Color oldColor = g.getColor();

        Dimension size;
        if (preferredWidth < 0) {
            size = getSize();
        }
        else {
            size = new Dimension(preferredWidth, preferredHeight);
        }

        int i, bottomMargin = bottomMarginSize, leftMargin = leftMarginSize, topMargin = topMarginSize, rightMargin = rightMarginSize;
        // Pixels per price unit over the widened range. With 155 plot pixels and labels 10 to 20
        // widened to 9 to 20, scale is about 14.09, and buttomOffset is int(14.09 × 1) = 14.
        double scale = (size.height - bottomMargin - topMargin)
                / (highest - lowest);
        int buttomOffset = 0;
        if (lowest < pageInfo.MTC_30DAYS_YLABEL[0]) {
            buttomOffset = (int) (scale * (pageInfo.MTC_30DAYS_YLABEL[0] - lowest));
        }

        int topOffset = 0;
        if (highest > pageInfo.MTC_30DAYS_YLABEL[2]) {
            topOffset = (int) (scale * (highest - pageInfo.MTC_30DAYS_YLABEL[2]));
        }

        // Daily bars use the height left after both offsets are set aside, so their 100 units span
        // the original label range; here that is 141/100 = 1.41 pixels per unit.
        double yScale = (double) (size.height - bottomMargin - topMargin
                - buttomOffset - topOffset)
                / yPointAmount;
        double xScale = (double) (size.width - leftMargin - rightMargin)
                / xPointAmount;

        g.setColor(LineColor);
        int fromX = 0, fromY = 0, toX = 0, toY = 0;
        i = 0;

        int xposition = leftMargin;
        for (i = 0; i < data.size(); i++) {

            int lineWidth = xWidth[i];
            MTCDailyData pointData = (MTCDailyData) data.elementAt(i);

            // xposition is set before the skip check, so after the loop it holds the last column's
            // x even if that day was skipped.
            xposition = xPos[i];
            // A zero high, low or close leaves that day's column blank.
            if (pointData.high == 0 || pointData.low == 0 || pointData.close == 0) {
                continue;
            }

            //High-low
            fromX = xposition;
            // The vertical high-low line sits at the column's left edge; subtracting buttomOffset
            // lifts it above the space set aside for a lower low today.
            fromY = size.height - bottomMargin - 5
                    - (int) Math.rint(yScale * pointData.high) - buttomOffset;
            toX = xposition;
            toY = size.height - bottomMargin - 5
                    - (int) Math.rint(yScale * pointData.low) - buttomOffset;
            // A segment is drawn only when both ends are at a non-negative y.
            if (fromY >= 0 && toY >= 0) {
                g.drawLine(fromX, fromY, toX, toY);
            }
            // The close tick runs right from the bar and stops 4 pixels short of the column width.
            fromY = size.height - bottomMargin - 5
                    - (int) Math.rint(yScale * pointData.close) - buttomOffset;
            toX = xposition + lineWidth - 4;
            toY = fromY;
            if (fromY >= 0 && toY >= 0) {
                g.drawLine(fromX, fromY, toX, toY);
            }
        }

        // Today's bar needs all four strings, and each is parsed with new Double, which throws
        // NumberFormatException on non-numeric text.
        if (pageInfo.HIGH != null && pageInfo.LOW != null
                && pageInfo.NOMINAL != null && pageInfo.NETCHG != null) {
            // Today's bar goes one truncated column width past the last daily column.
            int lineWidth = (new Double(xScale)).intValue();

            double netChange = new Double(pageInfo.NETCHG).doubleValue();
            double nominal = new Double(pageInfo.NOMINAL).doubleValue();
            double high = new Double(pageInfo.HIGH).doubleValue();
            double low = new Double(pageInfo.LOW).doubleValue();

            if (nominal != 0) {
                if (netChange < 0) {
                    g.setColor(downColor);
                }
                else if (netChange > 0) {
                    g.setColor(upColor);
                }
                else {
                    g.setColor(naturalColor);
                }

                // This uses the full plot height, because today's prices are mapped straight onto
                // the lowest-to-highest range rather than onto the reduced daily scale.
                yScale = (double) (size.height - bottomMargin - topMargin)
                        / yPointAmount;

                xposition = xposition + lineWidth;
                //High-low
                fromX = xposition;
                // A price becomes units as (price - lowest) / ((highest - lowest) / 100); with
                // lowest 10 and highest 20, a high of 18 gives 80 units, 80% of the way up the
                // plot.
                fromY = size.height
                        - bottomMargin
                        - 5
                        - (int) Math
                                .rint(yScale
                                        * ((high - lowest) / ((highest - lowest) / yPointAmount)));
                toX = xposition;
                toY = size.height
                        - bottomMargin
                        - 5
                        - (int) Math
                                .rint(yScale
                                        * ((low - lowest) / ((highest - lowest) / yPointAmount)));
                g.drawLine(fromX, fromY, toX, toY);
                fromY = size.height
                        - bottomMargin
                        - 5
                        - (int) Math
                                .rint(yScale
                                        * ((nominal - lowest) / ((highest - lowest) / yPointAmount)));
                toX = xposition + lineWidth - 4;
                toY = fromY;

                g.drawLine(fromX, fromY, toX, toY);
            }
        }
        g.setColor(oldColor);
    }

    /** Draw the close and outstanding market volume lines on the chart
     * @param g where to draw
     */
    public void drawData_bak(Graphics g) {
        // Draws two line series on evenly spaced columns: closes from MTC_30DAYS_DATA on the
        // reduced daily scale, and outstanding market volume from MTC_30DAYS2_DATA on the
        // full-height 0-to-100 scale. Blank values are bridged by level lines.
        if (pageInfo == null) {
            return;
        }
        Vector data = pageInfo.MTC_30DAYS_DATA;

        if (data.size() == 0) {
            return;
        }

        Color oldColor = g.getColor();
        Dimension size;
        if (preferredWidth < 0) {
            size = getSize();
        }
        else {
            size = new Dimension(preferredWidth, preferredHeight);
        }

        int i, bottomMargin = bottomMarginSize, leftMargin = leftMarginSize, topMargin = topMarginSize, rightMargin = rightMarginSize;
        double scale = (size.height - bottomMargin - topMargin)
                / (highest - lowest);
        int buttomOffset = 0;
        if (lowest < pageInfo.MTC_30DAYS_YLABEL[0]) {
            buttomOffset = (int) (scale * (pageInfo.MTC_30DAYS_YLABEL[0] - lowest));
        }

        int topOffset = 0;
        if (highest > pageInfo.MTC_30DAYS_YLABEL[2]) {
            topOffset = (int) (scale * (highest - pageInfo.MTC_30DAYS_YLABEL[2]));
        }
        double yScale = (double) (size.height - bottomMargin - topMargin
                - buttomOffset - topOffset)
                / yPointAmount;
        double xScale = (double) (size.width - leftMargin - rightMargin)
                / xPointAmount;

        // Reads these two colours from Theme again on every call, replacing whatever loadColor or
        // loadColorScheme set.
        indicator2Color = Theme
                .getColor("Common_BS_MTC30Days_indicator2");
        indicator3Color = Theme
                .getColor("Common_BS_MTC30Days_indicator3");

        //Draw the 30 days data
        g.setColor(indicator2Color);
        int fromX = 0, fromY = 0, toX = 0, toY = 0;
        i = 0;
        if (data.size() != 0) {
            MTCDailyData pointData = (MTCDailyData) data.elementAt(0);
            // Columns are spaced by xScale rather than by xPos: point i sits at leftMargin +
            // rint(xScale × (i + 1)).
            fromX = leftMargin + (int) Math.rint(xScale * (i + 1));
            fromY = size.height - bottomMargin - 5
                    - (int) Math.rint(yScale * pointData.close) - buttomOffset;

            // A close of 0 or 255 counts as blank.
            boolean blankFromPoint = pointData.close == 0
                    || pointData.close == 255;
            boolean firstDataPoint;

            if (!blankFromPoint) {
                g.drawLine(fromX, fromY, fromX, fromY);
                firstDataPoint = false;
            }
            else {
                firstDataPoint = true;
            }

            for (i = 1; i < data.size(); i++) {
                pointData = (MTCDailyData) data.elementAt(i);

                boolean blankToPoint = pointData.close == 0
                        || pointData.close == 255;

                toX = leftMargin + (int) Math.rint(xScale * (i + 1));
                toY = size.height - bottomMargin - 5
                        - (int) Math.rint(yScale * pointData.close)
                        - buttomOffset;

                // When the target is blank and a real point has already been seen, the line
                // continues flat at the last y out to toX; x moves on but y stays, so a gap shows
                // as a level line.
                if (!blankFromPoint && blankToPoint
                        || blankFromPoint && blankToPoint) {
                    if (!firstDataPoint) {
                        g.drawLine(fromX, fromY, toX, fromY);
                    }
                    fromX = toX;
                }
                else if (blankFromPoint && !blankToPoint) {
                    // A point above the frame top (topMargin - 16) is not drawn to, but it still
                    // becomes the next start point.
                    if (!firstDataPoint && toY >= topMargin - 16) {
                        g.drawLine(fromX, fromY, toX, toY);
                    }

                    fromX = toX;
                    fromY = toY;
                }
                else {
                    if (!blankFromPoint && !blankToPoint) {
                        if (toY >= topMargin - 16) {
                            g.drawLine(fromX, fromY, toX, toY);
                        }
                        fromX = toX;
                        fromY = toY;
                    }
                }

                // firstDataPoint stays true until the first real value, so leading blanks draw
                // nothing.
                if (firstDataPoint && !blankToPoint) {
                    firstDataPoint = false;
                }

                blankFromPoint = blankToPoint;
            }
        }

        //Draw the outstanding market volume data
        Vector data2 = pageInfo.MTC_30DAYS2_DATA;
        // The volume series is skipped when it has no entries.
        if (data2.size() == 0) {
            return;
        }

        g.setColor(indicator3Color);

        fromX = 0;
        fromY = 0;
        toX = 0;
        toY = 0;
        i = 0;

        // Volume percentages use the full plot height, so 100 reaches the top label row.
        yScale = (double) (size.height - bottomMargin - topMargin)
                / yPointAmount;
        if (data2.size() != 0) {
            VolBrkDownDailyData volBrkData = (VolBrkDownDailyData) (data2
                    .elementAt(0));
            fromX = leftMargin + (int) Math.rint(xScale * (i + 1));
            fromY = size.height - bottomMargin - 5
                    - (int) Math.rint(yScale * volBrkData.outstanding_market_volume);

            // Zero or negative volume counts as blank.
            boolean blankFromPoint = volBrkData.outstanding_market_volume <= 0;
            boolean firstDataPoint = false;

            if (!blankFromPoint) {
                g.drawLine(fromX, fromY, fromX, fromY);
                firstDataPoint = false;
            }
            else {
                firstDataPoint = true;
            }

            for (i = 1; i < data2.size(); i++) {
                volBrkData = (VolBrkDownDailyData) (data2.elementAt(i));

                boolean blankToPoint = volBrkData.outstanding_market_volume <= 0;

                toX = leftMargin + (int) Math.rint(xScale * (i + 1));
                toY = size.height - bottomMargin - 5
                        - (int) Math.rint(yScale * volBrkData.outstanding_market_volume);

                if (!blankFromPoint && blankToPoint
                        || blankFromPoint && blankToPoint) {
                    if (!firstDataPoint) {
                        g.drawLine(fromX, fromY, toX, fromY);
                    }
                    fromX = toX;
                }
                else if (blankFromPoint && !blankToPoint) {
                    if (!firstDataPoint) {
                        g.drawLine(fromX, fromY, toX, toY);
                    }
                    fromX = toX;
                    fromY = toY;
                }
                else {
                    if (!blankFromPoint && !blankToPoint) {
                        g.drawLine(fromX, fromY, toX, toY);
                        fromX = toX;
                        fromY = toY;
                    }
                }

                if (firstDataPoint && !blankToPoint) {
                    firstDataPoint = false;
                }

                blankFromPoint = blankToPoint;
            }
        }

        g.setColor(oldColor);
    }

    private void drawIndicator(Graphics g) {
        // Draws the title at the top-left; placing the baseline at one font height keeps the text
        // inside the top edge.
        g.setFont(IndicatorFont[locale]);
        FontMetrics fm = g.getFontMetrics();

        int x = 5;
        int y = fm.getHeight();

        g.setColor(indicatorColor);
        g.drawString(indicator[locale], x, y);
    }

    /**
     * Like the other colour setters, this takes effect on the next paint and does not repaint by
     * itself.
     */
    public void setXAxisColor(Color color) {
        XAxisColor = color;
    }

    public void setYAxisColor(Color color) {
        YAxisColor = color;
    }

    public void setLineColor(Color color) {
        LineColor = color;
    }

    public void setGridlineColor(Color color) {
        GridlineColor = color;
    }

    public void setUpColor(Color color) {
        upColor = color;
    }

    public void setDownColor(Color color) {
        downColor = color;
    }

    public void setNaturalColor(Color color) {
        naturalColor = color;
    }

    public void setIndicatorColor(Color color) {
        indicatorColor = color;
    }

    public void setLabelFgColor(Color color) {
        // Menu styling only: it does nothing without a menu, and the matching getters then return
        // null.
        if (fMenu != null) {
            fMenu.setForeground(color);
        }
    }

    public Color getLabelFgColor() {
        if (fMenu != null) {
            return fMenu.getForeground();
        }
        else {
            return null;
        }
    }

    public void setLabelBgColor(Color color) {
        if (fMenu != null) {
            fMenu.setBackground(color);
            // The menu's first child component gets the look-and-feel "control" colour instead of
            // the given colour.
            fMenu.getComponent(0).setBackground(
                    UIManager.getColor("control"));
        }
    }

    public Color getLabelBgColor() {
        if (fMenu != null) {
            return fMenu.getBackground();
        }
        else {
            return null;
        }
    }

    public void setLabelFont(Font font) {
        if (fMenu != null) {
            fMenu.setFont(font);
        }
    }

    public Font getLabelFont() {
        if (fMenu != null) {
            return fMenu.getFont();
        }
        else {
            return null;
        }
    }

    public void rescale() {
        // Applies the stored ratios again, so font-offset changes rebuild fonts at the current
        // scale.
        rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
    }

    public void rescale(double displayRatioX, double displayRatioY) {
        double fontRatio;

        // The font ratio is the smaller of the two ratios, so text fits in both directions; x 1.5
        // and y 1.2 give 1.2.
        if (displayRatioX < displayRatioY) {
            fontRatio = displayRatioX;
        }
        else {
            fontRatio = displayRatioY;
        }

        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;

        XaxisFont[0] = Theme.getFont(m_FontSizeOffset,
                "Common_BS_MTC30Days_XAxis_0", fontRatio);
        XaxisFont[1] = Theme.getFont(m_FontSizeOffset,
                "Common_BS_MTC30Days_XAxis_1", fontRatio);
        XaxisFont[2] = Theme.getFont(m_FontSizeOffset,
                "Common_BS_MTC30Days_XAxis_2", fontRatio);

        YAxisFont[0] = Theme.getFont(m_FontSizeOffset,
                "Common_BS_MTC30Days_YAxis_0", fontRatio);
        YAxisFont[1] = Theme.getFont(m_FontSizeOffset,
                "Common_BS_MTC30Days_YAxis_1", fontRatio);
        YAxisFont[2] = Theme.getFont(m_FontSizeOffset,
                "Common_BS_MTC30Days_YAxis_2", fontRatio);

        YAxisFont2[0] = Theme.getFont(m_FontSizeOffset,
                "Common_BS_MTC30Days_YAxis2_0", fontRatio);
        YAxisFont2[1] = Theme.getFont(m_FontSizeOffset,
                "Common_BS_MTC30Days_YAxis2_1", fontRatio);
        YAxisFont2[2] = Theme.getFont(m_FontSizeOffset,
                "Common_BS_MTC30Days_YAxis2_2", fontRatio);

        IndicatorFont[0] = Theme.getFont(m_FontSizeOffset,
                "Common_BS_MTC30Days_Indicator_0", fontRatio);
        IndicatorFont[1] = Theme.getFont(m_FontSizeOffset,
                "Common_BS_MTC30Days_Indicator_1", fontRatio);
        IndicatorFont[2] = Theme.getFont(m_FontSizeOffset,
                "Common_BS_MTC30Days_Indicator_2", fontRatio);

        menuFont[0] = Theme.getFont(m_FontSizeOffset,
                "Common_TCCfLabel_EN", fontRatio);
        menuFont[1] = Theme.getFont(m_FontSizeOffset,
                "Common_TCCfLabel_TW", fontRatio);
        menuFont[2] = Theme.getFont(m_FontSizeOffset,
                "Common_TCCfLabel_CN", fontRatio);

        if (fMenu != null) {
            // Places the menu using getSize(), whereas setBounds uses the preferred size when one
            // is set.
            Dimension size = getSize();
            int width = new Double(fMenuWidth * displayRatioX).intValue();
            int height = new Double(fMenuHeight * displayRatioY).intValue();
            fMenu.setBounds(0, size.height - height, width, height);
        }
        // The menu font follows the locale at the time of rescale; setLocale alone does not change
        // it.
        setLabelFont(menuFont[locale]);

        // Margins are rebuilt from fixed base values, so repeated calls do not compound; a ratio
        // of 1.5 gives 60 left, right and top and 7 bottom.
        leftMarginSize = new Double(40 * displayRatioX).intValue();
        rightMarginSize = new Double(40 * displayRatioX).intValue();
        topMarginSize = new Double(40 * displayRatioY).intValue();
        bottomMarginSize = new Double(5 * displayRatioY).intValue();
        xTickLen = new Double(5 * displayRatioY).intValue();
        yTickLen = new Double(2 * displayRatioX).intValue();

        repaint();
    }

    /**
     * Works like loadColor(true), except that the up and down colours come from the alert keys; it
     * always applies the background and repaints.
     */
    public void loadColorScheme() {
        // Load color

        XAxisColor = Theme.getColor("Common_BS_MTC30Days_axis");
        XAxisLabelColor = Theme.getColor("Common_BS_MTC30Days_axis");
        YAxisColor = Theme.getColor("Common_BS_MTC30Days_axis");
        YAxisLabelColor = Theme.getColor("Common_BS_MTC30Days_axis");
        LineColor = Theme.getColor("Common_BS_MTC30Days_line");
        GridlineColor = Theme.getColor("Common_BS_MTC30Days_gridline");
        upColor = Theme.getColor("Common_alert_up");
        downColor = Theme.getColor("Common_alert_down");
        naturalColor = Theme.getColor("Common_BS_MTC30Days_natural");
        // header label color
        indicatorColor = Theme
                .getColor("Common_BS_MTC30Days_indicator");
        indicator2Color = Theme
                .getColor("Common_BS_MTC30Days_indicator2");
        indicator3Color = Theme
                .getColor("Common_BS_MTC30Days_indicator3");
        omvReissueColor = Theme
                .getColor("Common_BS_MTC30Days_omvReissue");

        backgroundColor = Theme
                .getColor("Common_BS_MTC30Days_background");
        setBackground(backgroundColor);
        repaint();
    }
}
