/*
 * Sizes an 11-row caption/data grid inside a LowerStockSummaryPage1WarrantPower. Children 0 to 10
 * are caption panels at the left, and children 11 to 21 are data panels whose four CellLabel cells
 * follow per-row column tables. All sizes are scaled from a 195 by 187 reference. The parent's
 * getSWOption picks the stock tables (0) or the warrant tables (any other value). For warrants, a
 * final step moves the two sync-index cells of row 7 and, for qualifying records, measures the
 * displayed sync index to size its value cell.
 */
package com.taltelin.smn.common.layout;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.multipleView.doubleStockWarrantPower.LowerStockSummaryPage1WarrantPower;
import com.taltelin.smn.util.Formatter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class DSWPLLayout implements LayoutManager {
    private int hgap = 3;

    private int[] stock_height;
    private int[] warrant_height;
    private int[] stock_caption_width;
    private int[] stock_data_width;
    private int[] warrant_caption_width;
    private int[] warrant_data_width;

    private int[][] stock_column_width;
    private int[][] warrant_column_width;
    /**
     * Only the warrant entry is read, because the sync-index step runs only when stocktype is 1;
     * the stock entry's -1 values never become indexes.
     */
    private int[][] syncIdx;

    private int oriWidth = 195;    // 110 + 85
    private int oriHeight = 187;   // sum of stock_height

    public DSWPLLayout() {
        super();
        //{row, cell} of the sync index value, per stock type (stock, warrant)
        syncIdx = new int[][]{{-1, -1}, {7, 3}};
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);
        return dim;
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);
        return dim;
    }

    /**
     * Both height tables sum to 187, and every caption-plus-data row sums to 195 except the empty
     * 11th stock row, which has zero height and width.
     */
    public void paramResize() {
        stock_height = new int[]{17, 17, 29, 18, 18, 17, 17, 18, 18, 18, 0};
        warrant_height = new int[]{15, 15, 32, 15, 15, 15, 16, 16, 16, 16, 16};
        stock_caption_width = new int[]{65, 65, 95, 62, 76, 76, 76, 76, 76, 85, 0};
        stock_data_width = new int[]{130, 130, 100, 133, 119, 119, 119, 119, 119, 110, 0};
        warrant_caption_width = new int[]{65, 65, 95, 62, 85, 85, 85, 80, 85, 85, 85};
        warrant_data_width = new int[]{130, 130, 100, 133, 110, 110, 110, 115, 110, 110, 110};
        // Row 3, in both tables, is the only row with a nonzero first cell: 50, 9, 65, 9, which
        // sum to its 133 data width; at width 390 its cells start at x 0, 100, 118 and 248.
        stock_column_width = new int[][]{{0, 60, 10, 60}, {0, 60, 10, 60}, {0, 0, 0, 100}, {50, 9, 65, 9},
                {0, 55, 9, 55}, {0, 55, 9, 55}, {0, 55, 9, 55}, {0, 55, 9, 55}, {0, 55, 9, 55},
                {0, 0, 0, 110}, {0, 0, 0, 0}};
        // Warrant row 7, {0, 0, 65, 50}, gives its width to cells 2 and 3, the sync-index label
        // and value cells that syncIdx points to.
        warrant_column_width = new int[][]{{0, 60, 10, 60}, {0, 60, 10, 60}, {0, 0, 0, 100}, {50, 9, 65, 9},
                {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 50, 10, 50}, {0, 0, 65, 50}, {0, 50, 10, 50},
                {0, 50, 10, 50}, {0, 50, 10, 50}};
    }

    @Override
    public void layoutContainer(Container parent) {

        int mainWidth = parent.getWidth();
        int mainHeight = parent.getHeight();
        int c1aw = 0, c1ah = 0, c2aw = 0, c2ah = 0, c3aw = 0, c3ah = 0, c4aw = 0, c4ah = 0;
        parent.getComponentCount();

        paramResize();
        int y = 0;

        // Throws ClassCastException for any other container; its page info also drives the
        // sync-index step below.
        LowerStockSummaryPage1WarrantPower tmain = (LowerStockSummaryPage1WarrantPower) parent;

        //caption
        int cx = 0, cy = 0, cw = 0, ch = 0;
        // Caption pass: eleven panels stacked at x 0, with y summing truncated scaled heights;
        // each panel's child 0 must be a CellLabel.
        for (int i = 0; i < 11; i++) {
            Component c = parent.getComponent(i);
            if (tmain.getSWOption() == 0) {
                cw = stock_caption_width[i] * mainWidth / oriWidth;
                ch = stock_height[i] * mainHeight / oriHeight;
                c.setBounds(0, y, cw, ch);//stock
                ((CellLabel) ((JPanel) c).getComponent(0)).setBounds(0, 0, cw, ch);
                y += (stock_height[i] * mainHeight / oriHeight);
            } else {
                cw = warrant_caption_width[i] * mainWidth / oriWidth;
                ch = warrant_height[i] * mainHeight / oriHeight;
                c.setBounds(0, y, cw, ch);
                ((CellLabel) ((JPanel) c).getComponent(0)).setBounds(0, 0, cw, ch);
                y += (warrant_height[i] * mainHeight / oriHeight);
            }
        }
        y = 0;
        int x = 0;
        //data
        for (int i = 0; i < 11; i++) {
            // Data panel i+11 starts at the scaled width of caption i, and its cells are laid out
            // from x 0 inside it.
            Component c = parent.getComponent(i + 11);
            if (tmain.getSWOption() == 0) {
                cx = stock_caption_width[i] * mainWidth / oriWidth;
                cw = stock_data_width[i] * mainWidth / oriWidth;
                ch = stock_height[i] * mainHeight / oriHeight;
                c.setBounds(cx, y, cw, ch);		//Stock
            } else {
                cx = warrant_caption_width[i] * mainWidth / oriWidth;
                cw = warrant_data_width[i] * mainWidth / oriWidth;
                ch = warrant_height[i] * mainHeight / oriHeight;
                c.setBounds(cx, y, cw, ch);
            }
            x = 0;
            // Cell x is the running sum of truncated widths; a panel with fewer than four
            // CellLabel children throws here.
            for (int k = 0; k < 4; k++) {
                if (tmain.getSWOption() == 0) {
                    cw = stock_column_width[i][k] * mainWidth / oriWidth;
                    ch = stock_height[i] * mainHeight / oriHeight;
                    ((CellLabel) ((JPanel) c).getComponent(k)).setBounds(x, 0, cw, ch);
                } else {
                    cw = warrant_column_width[i][k] * mainWidth / oriWidth;
                    ch = warrant_height[i] * mainHeight / oriHeight;
                    ((CellLabel) ((JPanel) c).getComponent(k)).setBounds(x, 0, cw, ch);
                }
                if (tmain.getSWOption() == 0) {
                    x += (stock_column_width[i][k] * mainWidth / oriWidth);
                } else {
                    x += (warrant_column_width[i][k] * mainWidth / oriWidth);
                }
            }
            if (tmain.getSWOption() == 0) {
                y += (stock_height[i] * mainHeight / oriHeight);
            } else {
                y += (warrant_height[i] * mainHeight / oriHeight);
            }
        }

        // 0 selects the stock tables and 1 the warrant tables; the value indexes syncIdx.
        int stocktype;
        if (tmain.getSWOption() == 0) {
            stocktype = 0;
        } else {
            stocktype = 1;
        }

        if (stocktype == 1) {//warrant
            String display_value = "";
            String display_string = "";
            int width1 = 0;//syncindex label
            int width2 = 0;//value

            // Row 7's data panel is child 18; the label cell (2) is set to x 0 and 65 units wide,
            // and the value cell (3) to x 65 and 50 units wide, both at the row's warrant height.
            Component c = parent.getComponent(syncIdx[stocktype][0] + 11);
            ((CellLabel) ((JPanel) c).getComponent(syncIdx[stocktype][1] - 1)).setBounds(0, 0, 65 * mainWidth / oriWidth,
                    warrant_height[syncIdx[stocktype][0]] * mainHeight / oriHeight);
            ((CellLabel) ((JPanel) c).getComponent(syncIdx[stocktype][1])).setBounds(65 * mainWidth / oriWidth, 0,
                    50 * mainWidth / oriWidth, warrant_height[syncIdx[stocktype][0]] * mainHeight / oriHeight);

            // Any exception here, such as NumberFormatException from a non-numeric SYNC_INDEX, is
            // discarded; the bounds set above stay and the value cell's width is left unchanged.
            try {
                FontMetrics fontMetrics;
                // Only records with a call or put flag (c or p, either case), REC_TYPE 2,
                // WARRANT_TYPE 0 and a SYNC_INDEX present get a measured width.
                if (tmain.getpageInfo().REC_TYPE != null && tmain.getpageInfo().WARRANT_TYPE != null && tmain.getpageInfo()
                        .CALL_PUT_FLAG != null
                        && (tmain.getpageInfo().CALL_PUT_FLAG.equalsIgnoreCase("c") || tmain.getpageInfo()
                        .CALL_PUT_FLAG
                        .equalsIgnoreCase("p")) && tmain.getpageInfo().REC_TYPE.equals("2") && tmain
                        .getpageInfo().WARRANT_TYPE.equals("0") && tmain.getpageInfo().SYNC_INDEX != null) {
                    // Positive values below one billion are formatted; one billion or more, or
                    // exactly zero, give 0; negatives format the text after the first minus sign;
                    // NaN matches no branch and stays empty. A nonempty result gets a percent
                    // sign.
                    double temp_value = Double.
                            valueOf(tmain.getpageInfo().SYNC_INDEX).doubleValue();
                    if (temp_value > 0) {
                        if (temp_value >= 1000000000) {
                            display_value = "0";
                        } else {
                            display_value = Formatter
                                    .formatSign4SignificantDigit(tmain.getpageInfo().SYNC_INDEX);
                        }
                    }
                    if (temp_value < 0) {
                        display_value = Formatter.formatSign4SignificantDigit(tmain.getpageInfo()
                                .SYNC_INDEX.substring(tmain.getpageInfo().SYNC_INDEX.indexOf("-") + 1));
                    }
                    if (temp_value == 0) {
                        display_value = "0";
                    }
                    if (display_value.length() > 0) {
                        display_value += "%";
                    }
                    display_string = tmain.
                            formatSyncIndex(tmain.getpageInfo().SYNC_INDEX, tmain.getpageInfo().CALL_PUT_FLAG);
                    fontMetrics = tmain.getFontMetrics(((CellLabel) ((JPanel) c).
                            getComponent(syncIdx[stocktype][1])).getFont());
                    // The measured pixel width plus 2 is scaled by mainWidth/oriWidth: a 40-pixel
                    // string at width 390 gives (40+2)*390/195 = 84, which is passed to the value
                    // cell's setWidth.
                    width2 = (fontMetrics.stringWidth(display_value) + 2) * mainWidth / oriWidth;
                    width1 = (warrant_data_width[syncIdx[stocktype][0]] - (fontMetrics.stringWidth(display_value) + 2))
                            * mainWidth / oriWidth;
                    ((CellLabel) ((JPanel) c).getComponent(syncIdx[stocktype][1])).setWidth(width2);

                }
            } catch (Exception e) {
            }



        }


    }


}
