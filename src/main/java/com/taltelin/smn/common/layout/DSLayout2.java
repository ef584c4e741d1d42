/*
 * Sizes a 13-row grid of caption and data panels inside an UpperStockSummaryPage2. Children 0 to
 * 12 are caption panels stacked at the left, and children 13 to 25 are data panels beside them.
 * Each data panel holds four CellLabel cells placed from per-row column tables. All sizes come
 * from a 195 by 187 reference scaled to the parent's size. getSWOption on the parent picks the
 * stock tables (0) or the warrant tables (any other value), and paramResize refills those tables
 * at the start of every layout pass.
 */
package com.taltelin.smn.common.layout;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.multipleView.doubleStock.UpperStockSummaryPage2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class DSLayout2 implements LayoutManager {

    private int[] stock_height;
    private int[] warrant_height;
    /**
     * Caption and data widths pair up by row: their sum is 195 (oriWidth) in every row except the
     * empty last stock row, so each data panel starts where its caption ends.
     */
    private int[] stock_caption_width;
    private int[] stock_data_width;
    private int[] warrant_caption_width;
    private int[] warrant_data_width;

    //widths of the four cells in each data row
    private int[][] stock_column_width;
    //widths of the four cells in each data row
    private int[][] warrant_column_width;

    private int oriWidth = 195;    // 110 + 85
    private int oriHeight = 187;   // sum of stock_height

    public DSLayout2() {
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
     * Rebuilds all six tables as new arrays with 13 rows each, one per caption/data pair;
     * layoutContainer calls this first, so the tables are filled before they are read.
     */
    public void paramResize() {

        // The 13 stock heights sum to 187; the last is 0, so the stock view's final row collapses.
        stock_height = new int[]{15, 15, 15, 19, 15, 15, 15, 15, 15, 16, 16, 16, 0};
        warrant_height = new int[]{15, 14, 14, 15, 19, 14, 14, 14, 14, 14, 14, 14, 14};
        stock_caption_width = new int[]{85, 85, 65, 95, 85, 85, 85, 85, 61, 69, 85, 69, 0};
        stock_data_width = new int[]{110, 110, 130, 100, 110, 110, 110, 110, 134, 126, 110, 126, 0};
        warrant_caption_width = new int[]{85, 85, 85, 85, 95, 85, 85, 85, 85, 85, 63, 72, 72};
        warrant_data_width = new int[]{110, 110, 110, 110, 100, 110, 110, 110, 110, 110, 132, 123, 123};
        // In both column tables the first cell of every row is 0 wide, so cell 0 of each data
        // panel collapses at x 0.
        stock_column_width = new int[][]{{0, 0, 0, 110}, {0, 0, 0, 110}, {0, 60, 10, 60}, {0, 0, 0, 100},
                {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 62, 10, 62},
                {0, 57, 10, 66}, {0, 0, 0, 110}, {0, 57, 10, 66}, {0, 0, 0, 0}};
        warrant_column_width = new int[][]{{0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110},
                {0, 0, 0, 100}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110},
                {0, 0, 0, 110}, {0, 62, 8, 62}, {0, 57, 7, 66}, {0, 55, 10, 60}};

    }

    @Override
    public void layoutContainer(Container parent) {

        int mainWidth = parent.getWidth();
        int mainHeight = parent.getHeight();
        parent.getComponentCount();
        paramResize();
        int y = 0;

        // Throws ClassCastException for any other container; getSWOption() is read again at every
        // branch.
        UpperStockSummaryPage2 tmain = (UpperStockSummaryPage2) parent;

        //caption
        int cx = 0, cy = 0, cw = 0, ch = 0;
        // Caption pass: each panel's child 0 must be a CellLabel, which is sized to fill the
        // panel.
        for (int i = 0; i < 13; i++) {
            Component c = parent.getComponent(i);
            if (tmain.getSWOption() == 0) {
                // Integer division truncates: at width 300 the caption is 85*300/195 = 130 and the
                // data panel 110*300/195 = 169, so the row ends at 299.
                cw = stock_caption_width[i] * mainWidth / oriWidth;
                ch = stock_height[i] * mainHeight / oriHeight;
                c.setBounds(0, y, cw, ch);//Stock
                ((CellLabel) ((JPanel) c).getComponent(0)).setBounds(0, 0, cw, ch);
                // y advances by exactly the truncated height, so rows stay contiguous and rounding
                // loss collects at the bottom.
                y += (stock_height[i] * mainHeight / oriHeight);
            } else {
                cw = warrant_caption_width[i] * mainWidth / oriWidth;
                ch = warrant_height[i] * mainHeight / oriHeight;
                c.setBounds(0, y, cw, ch);
                ((CellLabel) ((JPanel) c).getComponent(0)).setBounds(0, 0, cw, ch);
                y += (warrant_height[i] * mainHeight / oriHeight);
            }
        }
        // Data pass restarts at the top so panel i+13 lines up with caption i.
        y = 0;
        int x = 0;
        //data
        for (int i = 0; i < 13; i++) {
            Component c = parent.getComponent(i + 13);
            if (tmain.getSWOption() == 0) {
                cx = stock_caption_width[i] * mainWidth / oriWidth;
                cw = stock_data_width[i] * mainWidth / oriWidth;
                ch = stock_height[i] * mainHeight / oriHeight;
                c.setBounds(cx, y, cw, ch);			//Stock
            } else {
                cx = warrant_caption_width[i] * mainWidth / oriWidth;
                cw = warrant_data_width[i] * mainWidth / oriWidth;
                ch = warrant_height[i] * mainHeight / oriHeight;
                c.setBounds(cx, y, cw, ch);
            }
            x = 0;
            // Each data panel needs at least four CellLabel children, or the cast or index throws;
            // x is the running sum of scaled widths, so stock row 2 at width 390 gives cells at x
            // 0, 0, 120, 140 with widths 0, 120, 20, 120.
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
    }
}
