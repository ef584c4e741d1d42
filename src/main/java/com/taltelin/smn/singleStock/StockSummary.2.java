package com.taltelin.smn.singleStock;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;

/**
 * Builds a two-column summary. captionPanel holds one caption cell per row, and dataPanel holds
 * the matching value cell. Both are filled in the same order, so the Nth caption and the Nth value
 * belong to the same row.
 */
public class StockSummary extends JPanel {
    public Font captionFont_EN;
    public Color captionFg;
    public Color captionBg;
    public Font dataFont;
    public Color dataFg;
    public Color dataBg;

    public Font nominalCaptionFont_EN;
    public Color nominalCaptionFg;
    public Color nominalCaptionBg;
    public Font nominalDataFont;
    public Color nominalDataFg;
    public Color nominalDataBg;

    public int captionWidth;
    public int dataWidth;

    public int rowHeight;
    public int nominalRowHeight;

    public Color BGIntervalColor;

    protected JPanel captionPanel;
    protected JPanel dataPanel;

    protected JPanel yearHLPanel;
    protected JPanel issuedSHAndMktCapPanel;
    protected JPanel stockYrHLPanel;
    protected JPanel spdPanel;
    protected JPanel lotSizeAndCCYPanel;
    protected JPanel iepvPanel;
    protected JPanel vcmUpDownPricePanel;
    protected JPanel maPanel;
    protected JPanel priceChgPanel;
    protected JPanel peAndEpsPanel;
    protected JPanel yieldAndDpsPanel;

    protected CellLabel imBalQtyDataLabel;
    protected CellLabel[] warrantLabels = new CellLabel[5];

    protected CellLabel warrantCurrencyLabel;
    protected CellLabel warrantAvgLabel;
    protected CellLabel warrantLotSizeLabel;
    protected CellLabel warrantRSI14Label;
    protected CellLabel warrantPriceChangeLabel;

    protected Color colorUp;
    protected Color colorDown;
    protected Color lightColorUp;
    protected Color lightColorDown;

    /**
     * Every block below adds exactly one caption and one data component, so each panel ends with
     * 24 children: 4 + 1 + 3 + 3 + 3 + 8 + 1 + 1. Adding to only one side shifts every later row
     * out of line. All style fields and panels must be set before this runs, because a null panel
     * makes its first add throw NullPointerException. Calling this twice appends a second full set
     * of rows, since add never replaces existing children.
     */
    public void initLabels() {
        CellLabel label;

        // The loop counters across this method number the rows 0 to 21 without gaps. Row 4 is
        // built outside any loop.
        for (int i = 0; i < 4; i++) {
            label = new CellLabel(captionFont_EN,
                    captionWidth, rowHeight,
                    captionFg, captionBg, null, (short) 2);
            captionPanel.add(label);

            label = new CellLabel(dataFont,
                    dataWidth, rowHeight,
                    dataFg, dataBg, null, (short) 0);
            dataPanel.add(label);
        }

        // Row 4 is the only row sized by nominalRowHeight and drawn with the nominal fonts and
        // colors, so its height can differ from every other row.
        label = new CellLabel(nominalCaptionFont_EN,
                captionWidth, nominalRowHeight,
                nominalCaptionFg, nominalCaptionBg, null, (short) 2);
        captionPanel.add(label);

        label = new CellLabel(nominalDataFont,
                dataWidth, nominalRowHeight,
                nominalDataFg, nominalDataBg, nominalDataBg, (short) 0);
        // On this row, and on rows 5 to 7, up and down values switch between the colorUp and
        // colorDown schemes.
        label.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
        label.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
        label.setBorder(true);
        dataPanel.add(label);

        for (int i = 5; i < 8; i++) {
            label = new CellLabel(captionFont_EN,
                    captionWidth, rowHeight,
                    captionFg, captionBg, null, (short) 2);
            captionPanel.add(label);

            // Row 5's value cell is kept in warrantPriceChangeLabel. Rows 6 and 7 are reachable
            // only through dataPanel's children.
            if (i != 5) {
                label = new CellLabel(dataFont,
                        dataWidth, rowHeight,
                        dataFg, dataBg, dataBg, (short) 0);
                label.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
                label.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
                label.setBorder(true);
                dataPanel.add(label);
            } else {
                warrantPriceChangeLabel = new CellLabel(dataFont,
                        dataWidth, rowHeight,
                        dataFg, dataBg, dataBg, (short) 0);

                warrantPriceChangeLabel.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
                warrantPriceChangeLabel.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
                warrantPriceChangeLabel.setBorder(true);
                dataPanel.add(warrantPriceChangeLabel);
            }
        }

        for (int i = 8; i < 11; i++) {
            label = new CellLabel(captionFont_EN,
                    captionWidth, rowHeight,
                    captionFg, captionBg, null, (short) 2);
            captionPanel.add(label);

            if (i != 10) {
                label = new CellLabel(dataFont,
                        dataWidth, rowHeight,
                        dataFg, dataBg, dataBg, (short) 0);
                // From here on, most value cells use black, light yellow and yellow for both
                // directions, so a rise and a fall render the same.
                label.setValueUpColorScheme(SMNUtil.color_black,
                        SMNUtil.color_lightyellow,
                        SMNUtil.color_yellow);
                label.setValueDownColorScheme(SMNUtil.color_black,
                        SMNUtil.color_lightyellow,
                        SMNUtil.color_yellow);
                label.setBorder(true);
                dataPanel.add(label);

            } else {
                // Row 10's value cell is kept in warrantAvgLabel.
                warrantAvgLabel = new CellLabel(dataFont,
                        dataWidth, rowHeight,
                        dataFg, dataBg, dataBg, (short) 0);

                warrantAvgLabel.setValueUpColorScheme(SMNUtil.color_black,
                        SMNUtil.color_lightyellow,
                        SMNUtil.color_yellow);
                warrantAvgLabel.setValueDownColorScheme(SMNUtil.color_black,
                        SMNUtil.color_lightyellow,
                        SMNUtil.color_yellow);
                warrantAvgLabel.setBorder(true);
                dataPanel.add(warrantAvgLabel);
            }
        }

        for (int i = 11; i < 14; i++) {
            label = new CellLabel(captionFont_EN,
                    captionWidth, rowHeight,
                    captionFg, captionBg, null, (short) 2);
            captionPanel.add(label);

            // Rows 12 and 13 are kept in warrantLotSizeLabel and warrantCurrencyLabel. Rows 11 to
            // 13 get no up/down color scheme.
            if (i == 12 || i == 13) {
                if (i == 12) {
                    warrantLotSizeLabel = new CellLabel(dataFont,
                            dataWidth, rowHeight,
                            dataFg, dataBg, null, (short) 0);

                    warrantLotSizeLabel.setBorder(true);
                    dataPanel.add(warrantLotSizeLabel);
                } else {
                    warrantCurrencyLabel = new CellLabel(dataFont,
                            dataWidth, rowHeight,
                            dataFg, dataBg, null, (short) 0);

                    warrantCurrencyLabel.setBorder(true);
                    dataPanel.add(warrantCurrencyLabel);
                }
            } else {
                label = new CellLabel(dataFont,
                        dataWidth, rowHeight,
                        dataFg, dataBg, null, (short) 0);

                label.setBorder(true);
                dataPanel.add(label);
            }
        }

        for (int i = 14; i < 22; i++) {
            label = new CellLabel(captionFont_EN,
                    captionWidth, rowHeight,
                    captionFg, captionBg, null, (short) 2);
            captionPanel.add(label);

            // Rows 14, 20 and 21 take this branch, while rows 15 to 19 go to warrantLabels.
            if (i < 15 || i > 19) {
                if (i == 20) {
                    warrantRSI14Label = new CellLabel(dataFont,
                            dataWidth, rowHeight,
                            dataFg, dataBg, dataBg, (short) 0);

                    warrantRSI14Label.setValueUpColorScheme(SMNUtil.color_black,
                            SMNUtil.color_lightyellow,
                            SMNUtil.color_yellow);
                    warrantRSI14Label.setValueDownColorScheme(SMNUtil.color_black,
                            SMNUtil.color_lightyellow,
                            SMNUtil.color_yellow);
                    warrantRSI14Label.setBorder(true);

                    // imBalQtyDataLabel is the cell placed in dataPanel for row 20.
                    imBalQtyDataLabel = new CellLabel(dataFont,
                            dataWidth, rowHeight,
                            dataFg, dataBg, dataBg, (short) 0);
                    imBalQtyDataLabel.setValueUpColorScheme(SMNUtil.color_black,
                            SMNUtil.color_lightyellow,
                            SMNUtil.color_yellow);
                    imBalQtyDataLabel.setValueDownColorScheme(SMNUtil.color_black,
                            SMNUtil.color_lightyellow,
                            SMNUtil.color_yellow);
                    imBalQtyDataLabel.setBorder(true);
                    dataPanel.add(imBalQtyDataLabel);
                } else {
                    label = new CellLabel(dataFont,
                            dataWidth, rowHeight,
                            dataFg, dataBg, dataBg, (short) 0);
                    label.setValueUpColorScheme(SMNUtil.color_black,
                            SMNUtil.color_lightyellow,
                            SMNUtil.color_yellow);
                    label.setValueDownColorScheme(SMNUtil.color_black,
                            SMNUtil.color_lightyellow,
                            SMNUtil.color_yellow);
                    if (i == 22) {
                        label.setBorder(false);
                    } else {
                        label.setBorder(true);
                    }
                    dataPanel.add(label);
                }
            } else {
                // The slot index is i - 15, so row 15 fills warrantLabels[0] and row 19 fills
                // warrantLabels[4], matching the array length of 5. Moving the bound past 19 would
                // throw ArrayIndexOutOfBoundsException.
                warrantLabels[i - 15] = label;
                warrantLabels[i - 15] = new CellLabel(dataFont,
                        dataWidth, rowHeight,
                        dataFg, dataBg, dataBg, (short) 0);
                warrantLabels[i - 15].setValueUpColorScheme(SMNUtil.color_black,
                        SMNUtil.color_lightyellow,
                        SMNUtil.color_yellow);
                warrantLabels[i - 15].setValueDownColorScheme(SMNUtil.color_black,
                        SMNUtil.color_lightyellow,
                        SMNUtil.color_yellow);
                warrantLabels[i - 15].setBorder(true);
                dataPanel.add(warrantLabels[i - 15]);
            }
        }

        // Row 22 pairs this caption with a composite value panel that shows two values separated
        // by "/".
        label = new CellLabel(captionFont_EN,
                captionWidth, rowHeight,
                captionFg, captionBg, null, (short) 2);
        captionPanel.add(label);

        // yearHLPanel is sized to one data cell, so it fills the same slot a single CellLabel
        // would.
        yearHLPanel.setBounds(0, 0, dataWidth, rowHeight);

        // The child bounds here and in the panels below are absolute pixel positions, and Swing
        // applies setBounds only when the parent has no layout manager. The last piece of this
        // panel ends at x = 66 + 59 = 125.
        label = new CellLabel(dataFont,
                59, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
        label.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
        label.setBorder(true);
        label.setRightSpace(0);
        label.setBounds(2, 0, 59, rowHeight);
        yearHLPanel.add(label);

        label = new CellLabel(dataFont,
                9, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setRightSpace(0);
        label.setBounds(59, 0, 9, rowHeight);
        label.setValue("/");
        yearHLPanel.add(label);

        label = new CellLabel(dataFont,
                59, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
        label.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
        label.setBorder(true);
        label.setRightSpace(0);
        label.setBounds(66, 0, 59, rowHeight);
        yearHLPanel.add(label);
        // Added to dataPanel only after its children are in place, as the value for row 22.
        dataPanel.add(yearHLPanel);

        // Row 23 is the last caption/value pair, and its value cell has no border.
        label = new CellLabel(captionFont_EN,
                captionWidth, rowHeight,
                captionFg, captionBg, null, (short) 2);
        captionPanel.add(label);

        label = new CellLabel(dataFont,
                dataWidth, rowHeight,
                dataFg, dataBg, dataBg, (short) 0);
        label.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
        label.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
        label.setBorder(false);
        dataPanel.add(label);

        // priceChgPanel reads "a (b)". The first value spans x = 0 to 50, "(" spans 50 to 57, the
        // second value spans 57 to 125, and ")" spans 125 to 132. Each piece starts where the
        // previous one ends, and all four use BGIntervalColor as background.
        label = new CellLabel(dataFont,
                50, rowHeight,
                dataFg, BGIntervalColor, null, (short) 0);
        label.setRightSpace(0);
        label.setBounds(0, 0, 50, rowHeight);
        label.setBorder(true);
        priceChgPanel.add(label);

        label = new CellLabel(dataFont,
                7, rowHeight,
                dataFg, BGIntervalColor, null, (short) 0);
        label.setBounds(50, 0, 7, rowHeight);
        label.setRightSpace(0);
        label.setValue("(");
        priceChgPanel.add(label);

        label = new CellLabel(dataFont,
                68, rowHeight,
                dataFg, BGIntervalColor, null, (short) 0);
        label.setBounds(57, 0, 68, rowHeight);
        label.setBorder(true);
        priceChgPanel.add(label);

        label = new CellLabel(dataFont,
                7, rowHeight,
                dataFg, BGIntervalColor, null, (short) 0);
        label.setBounds(125, 0, 7, rowHeight);
        label.setRightSpace(0);
        label.setValue(")");
        priceChgPanel.add(label);

        // The pair panels below share one layout: the first value starts at x = 0, a 10-pixel "/"
        // cell sits at 65, and the second value runs from 75 to 130.
        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(0, 0, 55, rowHeight);
        label.setBorder(true);
        peAndEpsPanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        label.setValue("/");
        peAndEpsPanel.add(label);
        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(true);
        peAndEpsPanel.add(label);

        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(0, 0, 55, rowHeight);
        label.setBorder(true);
        yieldAndDpsPanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        label.setValue("/");
        yieldAndDpsPanel.add(label);
        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(true);
        yieldAndDpsPanel.add(label);


        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(0, 0, 55, rowHeight);
        label.setBorder(true);
        issuedSHAndMktCapPanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        issuedSHAndMktCapPanel.add(label);

        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(true);
        issuedSHAndMktCapPanel.add(label);


        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(0, 0, 65, rowHeight);
        label.setBorder(true);
        maPanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        label.setValue("/");
        maPanel.add(label);

        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(true);
        maPanel.add(label);


        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(0, 0, 65, rowHeight);
        label.setBorder(true);
        stockYrHLPanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        label.setValue("/");
        stockYrHLPanel.add(label);

        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(true);
        stockYrHLPanel.add(label);


        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(0, 0, 65, rowHeight);
        label.setBorder(true);
        spdPanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        label.setValue("/");
        spdPanel.add(label);

        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(true);
        spdPanel.add(label);


        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(0, 0, 65, rowHeight);
        label.setBorder(true);
        lotSizeAndCCYPanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        label.setValue("/");
        lotSizeAndCCYPanel.add(label);

        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(true);
        lotSizeAndCCYPanel.add(label);


        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(0, 0, 65, rowHeight);
        label.setBorder(true);
        iepvPanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        label.setValue("/");
        iepvPanel.add(label);

        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(true);
        iepvPanel.add(label);


        label = new CellLabel(dataFont,
                65, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        // In vcmUpDownPricePanel, all three cells have their borders turned off.
        label.setBounds(0, 0, 65, rowHeight);
        label.setBorder(false);
        vcmUpDownPricePanel.add(label);

        label = new CellLabel(dataFont,
                10, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setBounds(65, 0, 10, rowHeight);
        label.setValue("/");
        label.setBorder(false);
        vcmUpDownPricePanel.add(label);

        label = new CellLabel(dataFont,
                55, rowHeight,
                dataFg, dataBg, null, (short) 0);
        label.setValueUpColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setValueDownColorScheme(SMNUtil.color_black,
                SMNUtil.color_lightyellow,
                SMNUtil.color_yellow);
        label.setBounds(75, 0, 55, rowHeight);
        label.setBorder(false);
        vcmUpDownPricePanel.add(label);
    }
}
