/*
 * Places the labelled cells of a stock summary panel by scaling a fixed design of 195 by 187
 * reference units to the container's size. paramResize reloads the design heights and widths on
 * every layout pass. Children 0 to 8 then get bounds, and the first inner child of each, a
 * CellLabel, is stretched to fill it. Children 9 to 14, two bars split into label sections and
 * four thin strips between them, are placed only when the container is a StockSummaryPage_8Stock.
 * The container must hold at least nine children in this order, each a JPanel wrapping a
 * CellLabel, or the casts and getComponent calls throw.
 */
package com.taltelin.smn.common.layout;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.multipleView_8.eightStock.StockSummaryPage_8Stock;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ESLayout implements LayoutManager
{
    private int hgap = 3;

    /**
     * Every coordinate is value*mainWidth/oriWidth or value*mainHeight/oriHeight, so a container
     * of exactly 195 by 187 pixels uses the design values unchanged.
     */
    private int oriWidth = 195;
    private int oriHeight = 187;

    private int[] stock_height;//heights of the label rows
    private int[] stock_caption_width;//widths of the caption labels
    private int[] stock_data_width;//widths of the data labels
    private int[][]stock_column_width;
    /**
     * Scaled width of each bar and strip, set to 196 units by paramResize, one unit more than
     * oriWidth.
     */
    private int highLowWidth;

    public ESLayout(){}

    public void addLayoutComponent(String name, Component comp) {}

    public void removeLayoutComponent(Component comp) {}

    public Dimension preferredLayoutSize(Container parent){
        Dimension dim = new Dimension(0,0);
        return dim;
    }
    public Dimension minimumLayoutSize(Container parent){
        Dimension dim = new Dimension(0,0);
        return dim;
    }

    /**
     * Runs at the start of every layoutContainer. Indexes read later are heights 0 to 4, caption
     * widths 0 to 3 and data widths 0 to 4.
     */
    public void paramResize()
    {
        highLowWidth = 196;
        stock_height = new int[]{30,30,42,48,36};
        stock_caption_width = new int[]{52,52,45,50};
        stock_data_width = new int[]{80,60,60,50,50};
    }

    public void layoutContainer(Container parent)
    {
        int mainWidth = parent.getWidth();
        int mainHeight = parent.getHeight();

        int c1aw=0, c1ah=0;
        int c2aw=0, c2ah=0;
        int c3aw=0, c3ah=0;
        int c4aw=0, c4ah=0;

        int num = parent.getComponentCount();
        StockSummaryPage_8Stock tmain_8 = null;
        paramResize();
        try
        {
            // Any other container class makes this cast throw. The catch lowers the reference
            // height to 102, so the nine upper cells scale against a shorter design and come out
            // taller, and the bar section below is skipped.
            tmain_8 = (StockSummaryPage_8Stock)parent;
        }
        catch (Exception e)
        {
            oriHeight = 187-85;
        }

        int cx =0, cy =0, cw =0 , ch =0;

        int x = 0, y = 0;


        Component c = parent.getComponent(0);

        // The first caption sits right of the first data column. At double scale (390 by 374), it
        // is at x 160, 104 wide and 60 tall.
        cw = stock_caption_width[0] * mainWidth / oriWidth;
        ch = stock_height[0] * mainHeight / oriHeight;

        x += stock_data_width[0] * mainWidth / oriWidth;
        y = 0;
        // After each cell's bounds are set, its inner CellLabel is sized to fill the cell from its
        // own origin.
        c.setBounds(x, y, cw, ch);
        ((CellLabel)((JPanel)c).getComponent(0)).setBounds(0, 0, cw, ch);


        // The second caption keeps the same x and sits directly below the first, with y advanced
        // by the first row's height before that height is replaced.
        c = parent.getComponent(1);

        cw = stock_caption_width[1] * mainWidth / oriWidth;

        y += ch;
        ch = stock_height[1] * mainHeight / oriHeight;
        c.setBounds(x, y, cw, ch);
        ((CellLabel)((JPanel)c).getComponent(0)).setBounds(0, 0, cw, ch);

        // The third row restarts at the left edge, below rows 0 and 1, and is 42 units tall.
        c = parent.getComponent(2);
        cw = stock_caption_width[2] * mainWidth / oriWidth;
        x = 0;
        y += ch;
        ch = stock_height[2] * mainHeight / oriHeight;
        c.setBounds(x, y, cw, ch);
        ((CellLabel)((JPanel)c).getComponent(0)).setBounds(0, 0, cw, ch);

        c = parent.getComponent(3);
        cw = stock_caption_width[3] * mainWidth / oriWidth;

        // The fourth caption shares the third row at x 95 units: after the third caption (45) and
        // the 50-unit data cell between them.
        x = (stock_caption_width[2]+stock_data_width[3]) * mainWidth / oriWidth;

        ch = stock_height[2] * mainHeight / oriHeight;

        c.setBounds(x, y, cw, ch);
        ((CellLabel)((JPanel)c).getComponent(0)).setBounds(0, 0, cw, ch);

        // The first data cell occupies the left of rows 0 and 1 together: 80 units wide and 60
        // tall.
        c = parent.getComponent(4);

        cw = stock_data_width[0] * mainWidth / oriWidth;

        x = 0;
        y = 0;
        ch = (stock_height[1]+stock_height[0]) * mainHeight / oriHeight;
        c.setBounds(x, y, cw, ch);
        ((CellLabel)((JPanel)c).getComponent(0)).setBounds(0, 0, cw, ch);

        c = parent.getComponent(5);

        cw = stock_data_width[1] * mainWidth / oriWidth;

        // Data cells 5 and 6 start at 80 + 52 = 132 units. The two terms are scaled separately, so
        // x can differ by a pixel from scaling 132 in one step.
        x = stock_data_width[0] * mainWidth / oriWidth + stock_caption_width[0] * mainWidth / oriWidth;
        y = 0;
        ch = stock_height[0] * mainHeight / oriHeight;
        c.setBounds(x, y, cw, ch);
        ((CellLabel)((JPanel)c).getComponent(0)).setBounds(0, 0, cw, ch);

        c = parent.getComponent(6);
        cw = stock_data_width[2] * mainWidth / oriWidth;

        x = stock_data_width[0] * mainWidth / oriWidth + stock_caption_width[0] * mainWidth / oriWidth;
        y = stock_height[0] * mainHeight / oriHeight;
        ch = stock_height[1] * mainHeight / oriHeight;

        c.setBounds(x, y, cw, ch);
        ((CellLabel)((JPanel)c).getComponent(0)).setBounds(0, 0, cw, ch);

        // Third-row data cells: cell 7 at x 45, right after caption 2, and cell 8 at 45 + 50 + 50
        // = 145, right after caption 3, each 50 units wide.
        c = parent.getComponent(7);
        cw = stock_data_width[3] * mainWidth / oriWidth;

        x = stock_caption_width[2] * mainWidth / oriWidth;
        y = (stock_height[0]+stock_height[1]) * mainHeight / oriHeight;
        ch = stock_height[2] * mainHeight / oriHeight;

        c.setBounds(x,y,cw,ch);
        ((CellLabel)((JPanel)c).getComponent(0)).setBounds(0, 0, cw, ch);

        c = parent.getComponent(8);
        cw = stock_data_width[4] * mainWidth / oriWidth;

        x = (stock_caption_width[2]+stock_caption_width[3]+stock_data_width[3]) * mainWidth / oriWidth;
        y = (stock_height[0]+stock_height[1]) * mainHeight / oriHeight;
        ch = stock_height[2] * mainHeight / oriHeight;

        c.setBounds(x,y,cw,ch);
        ((CellLabel)((JPanel)c).getComponent(0)).setBounds(0, 0, cw, ch);

        if (tmain_8 != null)
        {
            // Strip heights in reference units. thirdLayerHeight ends up 0 and adds nothing to the
            // offset of child 10.
            int highlowlineheight = 15;
            int firstLayerHeight = 5;
            int secondLayerHeight = 10;
            int thirdLayerHeight = highlowlineheight - firstLayerHeight - secondLayerHeight;
            thirdLayerHeight = 0;

            // Vertical order in reference units: bar 9 from 94 to 127 (the 102-unit start pulled
            // up 8), strip 11 from 127 to 132, strip 12 from 132 to 142, strip 13 from 142 to 147,
            // strip 14 from 147 to 157, then bar 10 from 157 to 178.
            c = parent.getComponent(9);
            cw = highLowWidth * mainWidth / oriWidth;
            x = 0;
            y = (stock_height[0]+stock_height[1]+stock_height[2]-8) * mainHeight / oriHeight;
            ch = (stock_height[3]-highlowlineheight) * mainHeight / oriHeight;
            // Each bar is cut into quarters: a CellLabel in the left quarter, a CellLabel starting
            // at three quarters, and a JLabel across the middle half.
            c.setBounds(x, y, cw, ch);
            ((CellLabel)((JPanel)c).getComponent(0)).setBounds(0, 0, cw/4, ch);
            ((CellLabel)((JPanel)c).getComponent(1)).setBounds(cw*3/4, 0, cw/4, ch);
            ((JLabel)((JPanel)c).getComponent(2)).setBounds(cw/4, 0, cw/2, ch);

            c = parent.getComponent(10);
            cw = highLowWidth * mainWidth / oriWidth;
            x = 0;
            y = (stock_height[0]+stock_height[1]+stock_height[2]+stock_height[3]-8+firstLayerHeight+secondLayerHeight+thirdLayerHeight) * mainHeight / oriHeight;
            ch = (stock_height[4]-highlowlineheight) * mainHeight / oriHeight;
            c.setBounds(x, y, cw, ch);
            ((CellLabel)((JPanel)c).getComponent(0)).setBounds(0, 0, cw/4, ch);
            ((CellLabel)((JPanel)c).getComponent(1)).setBounds(cw*3/4, 0, cw/4, ch);
            ((JLabel)((JPanel)c).getComponent(2)).setBounds(cw/4, 0, cw/2, ch);

            c = parent.getComponent(11);
            cw = highLowWidth * mainWidth / oriWidth;
            x = 0;
            y = (stock_height[0]+stock_height[1]+stock_height[2]-8+stock_height[3]-highlowlineheight) * mainHeight / oriHeight;
            ch = firstLayerHeight * mainHeight / oriHeight;
            c.setBounds(x, y, cw, ch);

            c = parent.getComponent(12);
            cw = highLowWidth * mainWidth / oriWidth;
            x = 0;
            y = (stock_height[0]+stock_height[1]+stock_height[2]-8+stock_height[3]-highlowlineheight+firstLayerHeight) * mainHeight / oriHeight;
            ch = secondLayerHeight * mainHeight / oriHeight;
            c.setBounds(x, y, cw, ch);

            c = parent.getComponent(13);
            cw = highLowWidth * mainWidth / oriWidth;
            x = 0;
            y = (stock_height[0]+stock_height[1]+stock_height[2]+stock_height[3]-8) * mainHeight / oriHeight;
            ch = firstLayerHeight * mainHeight / oriHeight;
            c.setBounds(x, y, cw, ch);

            c = parent.getComponent(14);
            cw = highLowWidth * mainWidth / oriWidth;
            x = 0;
            y = (stock_height[0]+stock_height[1]+stock_height[2]+stock_height[3]-8+firstLayerHeight) * mainHeight / oriHeight;
            ch = secondLayerHeight * mainHeight / oriHeight;
            c.setBounds(x, y, cw, ch);

        }



    }

}
