/*
 * Lays out an eleven-row table: a column of caption panels on the left and, beside each, a data
 * panel whose four cells are placed across it. Every position comes from fixed tables written for
 * a 195x187 design size and scaled to the container's current size. The container's getSWOption
 * picks one of two table sets on every layout pass. paramResize rebuilds the tables at the start
 * of each pass, and the caption loop and data loop advance y identically so the rows line up.
 */
package com.taltelin.smn.common.layout;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.multipleView_4.fourStock.StockSummaryPage1_4Stock;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class FSLayout
	implements LayoutManager
{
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
	 * Design size the tables are written against; each entry is scaled by the current width or
	 * height over these.
	 */
	private int oriWidth = 195;
	private int oriHeight = 187;
	

	public FSLayout()
	{
	
	}

	    public void	addLayoutComponent(String name,Component comp)
		{
	    }
	    public void removeLayoutComponent(Component comp)
		{
	
	    }
	    public Dimension preferredLayoutSize(Container parent)
	    {
	        Dimension dim=new Dimension(0,0);

	        return dim;
	    }
	    
	    public Dimension minimumLayoutSize(Container parent)
	    {
	        Dimension dim=new Dimension(0,0);
	        return dim;
	    }


	    
	   /**
	    * In both sets each row's caption and data widths sum to 195, so a row spans the full
	    * width; the all-zero row 10 of the stock set gives that row no size.
	    */
	   public void paramResize() {
		   stock_height = new int[] {18,18,18,18,18,18,18,18,18,18,0};
		   warrant_height = new int[] {15,15,16,15,15,15,16,16,16,16,16};
    	
		   stock_caption_width = new int[] {65,65,95,62,76,76,85,105,78,85,0};
		   stock_data_width = new int[] {130,130,100,133,119,119,110,90,117,110,0};

		   warrant_caption_width = new int[] {65,65,95,62,85,85,90,80,85,85,85};
		   warrant_data_width = new int[] {130,130,100,133,110,110,105,115,110,110,110};

		   stock_column_width= new int[][] {{0,60,10,60},{0,60,10,60},{0,0,0,100},{50,9,65,9},{0,55,9,55},{0,57,9,57},{0,51,9,50},{0,41,9,40},{0,57,9,55},{0,0,0,110},{0,0,0,0}};

		   warrant_column_width= new int[][] {{0,60,10,60},{0,60,10,60},{0,0,0,100},{50,9,65,9},{0,0,0,110},{0,0,0,110},{0,0,0,105},{0,0,0,115},{0,50,10,50},{0,0,0,110},{0,0,0,110}};
		   
	   }
	    
	    public void layoutContainer(Container parent)
	    {
	        int mainWidth = parent.getWidth();
	        int mainHeight = parent.getHeight();
	        int c1aw = 0;
	        int c1ah = 0;
	        int c2aw = 0;
	        int c2ah = 0;
	        int c3aw = 0;
	        int c3ah = 0;
	        int c4aw = 0;
	        int c4ah = 0;

	        int comCount = parent.getComponentCount();
	        paramResize();
	        
	        int y = 0;
	        // The parent must be a StockSummaryPage1_4Stock or this cast throws
	        // ClassCastException; getSWOption 0 selects the stock tables, any other value the
	        // warrant tables.
	        StockSummaryPage1_4Stock tmain = (StockSummaryPage1_4Stock) parent;
	        
	        int cx =0, cy = 0;
			int cw = 0, ch = 0;	        
        	
	        // Children 0 to 10 are caption panels stacked at x 0, each a JPanel whose first child
	        // is a CellLabel stretched over it.
	        for (int i = 0; i < 11; i++)
	        {
	        	Component c = parent.getComponent(i);
	        	if (tmain.getSWOption() == 0) {
    	        	
	        		// Each scaled value truncates separately, so y accumulates rounding: at height
	        		// 600 an 18-unit row is 10800/187 = 57 pixels.
	        		cw = stock_caption_width[i]*mainWidth/oriWidth; 
	        		ch = stock_height[i]*mainHeight/oriHeight;
		        	c.setBounds(0, y, cw, ch);
		        	((CellLabel)((JPanel)c).getComponent(0)).setBounds(0,0,cw, ch);
		        	y+=stock_height[i]*mainHeight/oriHeight;
	        	}else {
	        		cw = warrant_caption_width[i]*mainWidth/oriWidth; 
	        		ch = warrant_height[i]*mainHeight/oriHeight;
		        	c.setBounds(0, y, cw, ch);
		        	((CellLabel)((JPanel)c).getComponent(0)).setBounds(0,0,cw, ch);
		        	y+=warrant_height[i]*mainHeight/oriHeight;
	        	}
	        }

	        y = 0;
	        int x = 0;
	        for (int i = 0; i < 11; i++)
	        {
	        	// Children 11 to 21 are the data panels, each starting where its row's caption
	        	// ends.
	        	Component c = parent.getComponent(i+11);
	        	if (tmain.getSWOption() == 0) {
	        		cx = stock_caption_width[i]*mainWidth/oriWidth; 
	        		cw = stock_data_width[i]*mainWidth/oriWidth; 
	        		ch = stock_height[i]*mainHeight/oriHeight;
	    			c.setBounds(cx, y, cw, ch);    			

	        	}else {
	        		cx = warrant_caption_width[i]*mainWidth/oriWidth; 
	        		cw = warrant_data_width[i]*mainWidth/oriWidth; 
	        		ch = warrant_height[i]*mainHeight/oriHeight;
	    			c.setBounds(cx, y, cw, ch);
	        	}
	        	x = 0;
	        	// Cells go left to right, each starting where the previous scaled width ends; at
	        	// width 390 the row {0,60,10,60} puts cells at x 0, 0, 120 and 140 with widths 0,
	        	// 120, 20 and 120, and a zero entry hides its cell.
	        	for (int k = 0; k < 4; k++) {
	        		if (tmain.getSWOption() == 0) {
		        		cw = stock_column_width[i][k]*mainWidth/oriWidth; 
		        		ch = stock_height[i]*mainHeight/oriHeight;
						((CellLabel)((JPanel)c).getComponent(k)).setBounds(x,0,cw, ch);	    				
	        		} else {
		        		cw = warrant_column_width[i][k]*mainWidth/oriWidth; 
		        		ch = warrant_height[i]*mainHeight/oriHeight;
						((CellLabel)((JPanel)c).getComponent(k)).setBounds(x,0,cw, ch);	    				
	        		}
	        		if (tmain.getSWOption() == 0) {
	        			x += stock_column_width[i][k]*mainWidth/oriWidth;
	        		} else {
	        			x += warrant_column_width[i][k]*mainWidth/oriWidth;
	        		}
				}
	        	
	        	// Advances exactly as the caption loop did, keeping data rows level with their
	        	// captions.
	        	if (tmain.getSWOption() == 0) {
	        		y +=stock_height[i]*mainHeight/oriHeight;
	        	} else {
	        		y +=warrant_height[i]*mainHeight/oriHeight;
	        	}
	        	
	        	
	        }
	    }
}
