/*
 * Lays out the 26 children of a StockSummaryPage2_4StockWarrantPower as a 13-row table in the same
 * way as FSWPLayout, but with no sync index step. Children 0 to 12 are caption panels stacked at
 * the left, each filled by its first CellLabel. Children 13 to 25 are data panels to their right,
 * each split into four CellLabel cells. All sizes come from tables drawn for a 195 by 187 area and
 * are scaled to the parent's current size, with getSWOption 0 picking the stock tables and any
 * other value the warrant tables.
 */
package com.taltelin.smn.common.layout;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.multipleView_4.fourStockWarrantPower.StockSummaryPage2_4StockWarrantPower;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class FSWPLayout2 implements LayoutManager {


    /**
     * Row heights in design units; stock heights sum to exactly 187 with row 12 at 0, so in stock
     * mode children 12 and 25 collapse.
     */
    private int[] stock_height;
    private int[] warrant_height;

    /**
     * Caption and data widths of each row add to 195, except stock row 12 where both are 0, so a
     * data panel starts at its caption's right edge and runs to the right border.
     */
    private int[] stock_caption_width;
    private int[] stock_data_width;
    private int[] warrant_caption_width;
    private int[] warrant_data_width;

    /**
     * Widths of the four cells inside each data panel, left to right; zeros hide cells, so most
     * rows show one cell 110 wide and a few split into cells such as 62, 10, 62.
     */
    private int[][] stock_column_width;
    private int[][] warrant_column_width;

    private int oriWidth = 195;
    private int oriHeight = 187;

    public FSWPLayout2() {}

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);
        return dim;
    }

    public Dimension minimumLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);
        return dim;
    }

    /**
     * Rebuilds every table on each call; layoutContainer calls it before reading them, and they
     * are null until then.
     */
    public void paramResize() {

        stock_height            = new int[]{15,15,15,19,15,15,15,15,15,16,16,16,0} ;
        warrant_height 			= new int[]{15,14,14,15,19,14,14,14,14,14,14,14,14};

        stock_caption_width     =  new int[]{85,85,65,95,85,85,85,85,61,69,85,69,0} ;
        stock_data_width        =  new int[]{110,110,130,100,110,110,110,110,134,126,110,126,0} ;

        warrant_caption_width   =  new int[]{85,85,85,85,95,85,85,85,85,85,63,72,72};
        warrant_data_width      =  new int[]{110,110,110,110,100,110,110,110,110,110,132,123,123};

        stock_column_width		=  new int[][]{{0,0,0,110},{0,0,0,110},{0,60,10,60},{0,0,0,100},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,62,10,62},{0,57,10,66},{0,0,0,110},{0,57,10,66},{0,0,0,0}};
        warrant_column_width	= new int[][]{{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,0,0,100},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,62,8,62},{0,57,7,66},{0,55,10,60}};

    }


    /**
     * Needs a StockSummaryPage2_4StockWarrantPower parent with at least 26 children; the first
     * pass places captions and the second places data panels, both starting y at 0, so row i of
     * each pass shares a top edge.
     */
    public void layoutContainer(Container parent) {
        int mainWidth = parent.getWidth();
        int mainHeight = parent.getHeight();
        int numOfCom = parent.getComponentCount();
        paramResize();
        int y = 0;
        StockSummaryPage2_4StockWarrantPower tmain;
        tmain = ((StockSummaryPage2_4StockWarrantPower)parent);
        int cx = 0;
        int cy = 0;
        int cw = 0;
        int ch = 0;
        for(int i=0;i<13;i++)
        {
            Component c = parent.getComponent(i);
            if(tmain.getSWOption() == 0){
                // Example: in a 390 by 374 parent, stock row 3 is 95*390/195 = 190 wide and
                // 19*374/187 = 38 tall.
                cw = (stock_caption_width[i]*mainWidth)/oriWidth;
                ch = (stock_height[i]*mainHeight)/oriHeight;
                c.setBounds(0, y, cw, ch);
                ((CellLabel)((JPanel)c).getComponent(0)).setBounds(0, 0, cw, ch);
                y += (stock_height[i]*mainHeight)/oriHeight;
            }else{
                cw = (warrant_caption_width[i]*mainWidth)/oriWidth;
                ch = (warrant_height[i]*mainHeight)/oriHeight;
                c.setBounds(0, y, cw, ch);
                ((CellLabel)((JPanel)c).getComponent(0)).setBounds(0, 0, cw, ch);
                y += (warrant_height[i]*mainHeight)/oriHeight;
            }
        }
        y = 0;
        int x = 0;
        for(int i=0;i<13;i++)
        {
            // Data child i+13 starts at x equal to row i's scaled caption width.
            Component c = parent.getComponent(i+13);
            if(tmain.getSWOption() == 0){
                cx = (stock_caption_width[i]*mainWidth)/oriWidth;
                cw = (stock_data_width[i]*mainWidth)/oriWidth;
                ch = (stock_height[i]*mainHeight)/oriHeight;
                c.setBounds(cx, y, cw, ch);
            }else{
                cx = (warrant_caption_width[i]*mainWidth)/oriWidth;
                cw = (warrant_data_width[i]*mainWidth)/oriWidth;
                ch = (warrant_height[i]*mainHeight)/oriHeight;
                c.setBounds(cx, y, cw, ch);

            }
            // x restarts at 0 for each panel and grows by the width of each cell placed, so
            // zero-width cells take no room.
            x = 0;
            for(int k=0;k<4;k++){
                if(tmain.getSWOption() == 0){
                    cw = (stock_column_width[i][k]*mainWidth)/oriWidth;
                    ch = (stock_height[i]*mainHeight)/oriHeight;
                    ((CellLabel)((JPanel)c).getComponent(k)).setBounds(x, 0, cw, ch);
                }else{
                    cw = (warrant_column_width[i][k]*mainWidth)/oriWidth;
                    ch = (warrant_height[i]*mainHeight)/oriHeight;
                    ((CellLabel)((JPanel)c).getComponent(k)).setBounds(x, 0, cw, ch);
                }
                if(tmain.getSWOption() == 0){
                    x += (stock_column_width[i][k]*mainWidth)/oriWidth;
                }else{
                    x += (warrant_column_width[i][k]*mainWidth)/oriWidth;
                }
            }
            // y advances by the same scaled height as in the caption pass, keeping the two columns
            // aligned row by row.
            if(tmain.getSWOption() == 0){
                y += (stock_height[i]*mainHeight)/oriHeight;
            }else{
                y += (warrant_height[i]*mainHeight)/oriHeight;
            }
        }
    }
}
