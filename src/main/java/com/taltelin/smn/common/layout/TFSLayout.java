/*
 * Stacks a fixed set of rows down a StockSummaryPage_25Stock by scaling sizes from a 150 by 90
 * design grid to the container's current pixels. layoutContainer first calls paramResize to reset
 * the design sizes, then walks children 0 to 6 top to bottom, advancing y by each row's scaled
 * height. It also sizes the labels inside rows 2, 3 and 6 relative to their row.
 */
package com.taltelin.smn.common.layout;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.multipleView_25.twentyfiveStock.StockSummaryPage_25Stock;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class TFSLayout implements LayoutManager {
	private int oriWidth = 150;
	private int oriHeight = 90;
	private int full_width;
	private int[] stock_height;
	private int[][] stock_column_width;
	private int page_width;
	int dataItem = 2;
	int dataRowItemPerRow = 4;
	
	
	public TFSLayout() {
	}

	/**
	 * Not used for this class. Required
	 * for interface conformance.
	 *
	 * @param name String
	 * @param comp Component
	 */
	public void addLayoutComponent(String name, Component comp) {}

    /**
	 * Removes the specified component from the layout. Not used by this class.
	 * @param comp the component to remove.
	 */

    public void removeLayoutComponent(Component comp) {}


	public Dimension preferredLayoutSize(Container parent) {
		Dimension dim = new Dimension(0, 0);
		return dim;
	}

	public Dimension minimumLayoutSize(Container parent) {
		Dimension dim = new Dimension(0, 0);
		return dim;
	}

    /**
     * Reassigned on every layoutContainer call before any size is read, so the arrays are never
     * null there.
     */
    public void paramResize() {
        stock_column_width = new int[][] { {60, 12, 65, 17} };
		stock_height = new int[] {15};

        full_width = 150;
        page_width = 280;

    }

    public void layoutContainer(Container parent) {
        int mainWidth = parent.getWidth();
        int mainHeight = parent.getHeight();
        paramResize();
        // Throws ClassCastException unless the container is a StockSummaryPage_25Stock.
        StockSummaryPage_25Stock tmain = (StockSummaryPage_25Stock)parent;

        // sizes are given in a oriWidth x oriHeight grid and scaled to the container
        int cx=0, cy=0, cw=0, ch=0;
        int x=0, y=0;
        Component c = parent.getComponent(0);
        // 280 units over a 150-unit grid, so at container width 150 this row is 280 pixels wide.
        cw = (page_width * mainWidth) / oriWidth;
        ch = (stock_height[0] * mainHeight) / oriHeight;
        c.setBounds(0, y, cw, ch);

        // At a 300 by 180 container every unit becomes 2 pixels, so the four 15-unit rows start at
        // y 0, 30, 60 and 90.
        y += (stock_height[0] * mainHeight)/oriHeight;

        c = parent.getComponent(1);
        cw = (page_width * mainWidth) / oriWidth;
        ch = (stock_height[0] * mainHeight) / oriHeight;
        c.setBounds(0, y, cw, ch);

        y += (stock_height[0] * mainHeight)/oriHeight;
         c = parent.getComponent(2);
        cw = (full_width * mainWidth) / oriWidth;
        ch = (stock_height[0] * mainHeight) / oriHeight;
        c.setBounds(x, y, cw, ch);
        // Row 2 must be a JPanel whose first four children are CellLabels; x accumulates, so at
        // scale 2 they get widths 120, 24, 130 and 34 at x 0, 120, 144 and 274.
        for(int k=0; k < 4; k++){
        		cw = (stock_column_width[0][k] * mainWidth) / oriWidth;
        		ch = (stock_height[0] * mainHeight) / oriHeight;
            ((CellLabel)((JPanel)c).getComponent(k)).setBounds(x, 0, cw, ch);
            x += (stock_column_width[0][k] * mainWidth) / oriWidth;
         }

        y += (stock_height[0] * mainHeight)/oriHeight;

        c = parent.getComponent(3);
        cw = (full_width * mainWidth) / oriWidth;
        ch = (stock_height[0] * mainHeight) / oriHeight;
        x=0;
        // Row 3 is split into two CellLabels of cw/2 each; when cw is odd, the last pixel stays
        // uncovered.
        c.setBounds(x, y, cw, ch);
        ((CellLabel)((JPanel)c).getComponent(0)).setBounds(0, 0, cw/2, ch);
        ((CellLabel)((JPanel)c).getComponent(1)).setBounds(cw/2, 0, cw/2, ch);

        y += (stock_height[0] * mainHeight)/oriHeight;

		int highlowlineheight = 30;
		int firstLayerHeight = 5;
		int secondLayerHeight = 6;
		// 30 - 5 - 6 = 19, so the three layers total 30 units and, with the four 15-unit rows,
		// fill the 90-unit height.
		int thirdLayerHeight = highlowlineheight-firstLayerHeight-secondLayerHeight;

				c = parent.getComponent(4);
				x = 0;
        		cw = (full_width * mainWidth) / oriWidth;
        		ch = (firstLayerHeight * mainHeight) / oriHeight;
           	c.setBounds(x, y, cw, ch);
           	y += ch;

				c = parent.getComponent(5);
				x = 0;
        		cw = (full_width * mainWidth) / oriWidth;
        		ch = (secondLayerHeight * mainHeight) / oriHeight;
           	c.setBounds(x, y, cw, ch);
           		y += ch;

				x = 0;
				c = parent.getComponent(6);
        		cw = (full_width * mainWidth) / oriWidth;
        		ch = (thirdLayerHeight * mainHeight) / oriHeight;
        		// Child 6 holds the third layer; its first inner component is then placed four
        		// tenths of the way across and keeps the full row width.
        		c.setBounds(x, y, cw, ch);

				// The cast requires child 5 to be a HighLowLinePanel and throws ClassCastException
				// otherwise.
				StockSummaryPage_25Stock.HighLowLinePanel highLowPanel = (StockSummaryPage_25Stock.HighLowLinePanel)(StockSummaryPage_25Stock.HighLowLinePanel)parent.getComponent(5);
				((JPanel)c).getComponent(0).setBounds(cw*4/10, 0, cw, ch);
    }

}
