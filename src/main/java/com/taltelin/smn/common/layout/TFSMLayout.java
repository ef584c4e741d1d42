/*
 * Lays out a StockSummaryPage_25StockMain as two header rows, a left column of 20 caption panels
 * and 21 data row panels, scaling sizes from a 150 by 300 design grid to the container's pixels.
 * layoutContainer calls paramResize first, then places children 0 and 1, children 2 to 21 as
 * captions and children 22 to 42 as data rows, so it needs at least 43 children. Captions and data
 * rows run down two separate y counters that meet 59 units down.
 */
package com.taltelin.smn.common.layout;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.multipleView_25.twentyfiveStock.StockSummaryPage_25StockMain;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class TFSMLayout implements LayoutManager {
	private int oriWidth = 150;
	private int oriHeight = 300;
	private int full_width;
	private int page_width;
	private int captionWidth;
	private int dataWidth;

	private int[] stock_height;
	private int[][] stock_column_width;

	int dataItem = 21;
	int captionItem = 20;

	public TFSMLayout() {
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

    public void paramResize() {
        full_width = 150;
        page_width = 250;
		// Index 0 is the height of the first data row only; index 1 is the height of every other
		// row.
		stock_height = new int[] {20,13};

			// One row of four label widths per data row; rows other than 1 give zero width to the
			// first three labels, so only the fourth shows: 150 units in row 0 and 80, equal to
			// dataWidth, below.
			stock_column_width = new int[][] { {0, 0, 0, 150}, {60, 10, 65, 20},
        									{0, 0, 0, 80}, {0, 0, 0, 80}, {0, 0, 0, 80},
        									{0, 0, 0, 80}, {0, 0, 0, 80}, {0, 0, 0, 80},
        									{0, 0, 0, 80}, {0, 0, 0, 80}, {0, 0, 0, 80},
        									{0, 0, 0, 80}, {0, 0, 0, 80}, {0, 0, 0, 80},
        									{0, 0, 0, 80}, {0, 0, 0, 80}, {0, 0, 0, 80},
        									{0, 0, 0, 80}, {0, 0, 0, 80}, {0, 0, 0, 80},
        									{0, 0, 0, 80}
            };

			captionWidth = 70;
			// 150 - 70 = 80, the data width to the right of the caption column.
			dataWidth = full_width - captionWidth;
    }

    public void layoutContainer(Container parent) {
        int mainWidth = parent.getWidth();
        int mainHeight = parent.getHeight();
        paramResize();
        // Throws ClassCastException unless the container is a StockSummaryPage_25StockMain.
        StockSummaryPage_25StockMain tmain = (StockSummaryPage_25StockMain)parent;

        int cx=0, cy=0, cw=0, ch=0;
        int x=0, y=0;
        Component c = parent.getComponent(0);

        cw = (page_width * mainWidth) / oriWidth;
        ch = (stock_height[1] * mainHeight) / oriHeight;
        c.setBounds(0, y, cw, ch);

        ((CellLabel)((JPanel)c).getComponent(0)).setBounds(0, 0, cw, ch);

        y += (stock_height[1] * mainHeight)/oriHeight;

        c = parent.getComponent(1);
         cw = (page_width * mainWidth) / oriWidth;
        ch = (stock_height[1] * mainHeight) / oriHeight;
        c.setBounds(0, y, cw, ch);

		y += (stock_height[1] * mainHeight)/oriHeight;

		// caption labels start below the two header rows and the first data row
		y = (stock_height[1]*3 * mainHeight)/oriHeight + (stock_height[0] * mainHeight) / oriHeight;

        for(int i=0; i < captionItem; i++) {
	        cw = (captionWidth * mainWidth) / oriWidth;
    	    ch = (stock_height[1] * mainHeight) / oriHeight;
        	c = parent.getComponent(2+i);
	        c.setBounds(0, y, cw, ch);
    	    ((CellLabel)((JPanel)c).getComponent(0)).setBounds(0, 0, cw, ch);
	        y += (stock_height[1] * mainHeight)/oriHeight;
        }

		// Data rows restart just under the two 13-unit header rows, at 26 units.
		y = (stock_height[1]*2 * mainHeight)/oriHeight;

        for(int i=0; i < dataItem; i++) {

        	// Rows 0 and 1 span the full width from x 0; later rows start after the 70-unit
        	// caption column and take the 80-unit data width, e.g. x 140 and width 160 at scale 2.
        	if(i == 0 || i==1){
            	cx = 0;
            	cw = (full_width * mainWidth) / oriWidth;
            } else {
            	cx = (captionWidth * mainWidth) / oriWidth;
            	cw = (dataWidth * mainWidth) / oriWidth;
            }

            if (i == 0) {
               	ch = (stock_height[i] * mainHeight) / oriHeight;
            } else {
               	ch = (stock_height[1] * mainHeight) / oriHeight;
            }

            c = parent.getComponent(2+captionItem+i);
            c.setBounds(cx, y, cw, ch);
            // Advancing by the row's own height puts row 1 at 46 units and row 2 at 59, level with
            // the first caption.
            y += ch;
    		x = 0;
            // Each data row must be a JPanel with at least four CellLabel children; zero-width
            // labels are still placed, at the row's left edge.
            for(int k=0; k < 4; k++) {
            	cw = (stock_column_width[i][k] * mainWidth) / oriWidth;
                if (i == 0) {
                	ch = (stock_height[i] * mainHeight) / oriHeight;
                } else {
                	ch = (stock_height[1] * mainHeight) / oriHeight;
                }
               ((CellLabel)((JPanel)c).getComponent(k)).setBounds(x, 0, cw, ch);
               x += (stock_column_width[i][k] * mainWidth) / oriWidth;
           	}
        }
    }
	
	
}
