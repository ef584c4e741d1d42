/*
 * Lays out a thirteen-row table of caption panels on the left and data panels beside them, each
 * data panel split into four cells. Sizes come from fixed tables written for a 195x187 design and
 * are scaled to the container's current width and height with integer arithmetic. The container's
 * getSWOption chooses between the stock and warrant tables on every pass. paramResize refills the
 * tables at the start of layoutContainer, and both loops step y by the same scaled row heights so
 * captions and data stay aligned.
 */
package com.taltelin.smn.common.layout;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.multipleView_4.fourStock.StockSummaryPage2_4Stock;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class FSLayout2
	implements LayoutManager
{

	private int[] stock_height;
	private int[] warrant_height;
	private int[] stock_caption_width;
	private int[] stock_data_width;
	private int[] warrant_caption_width;
	private int[] warrant_data_width;
	
	private int[][] stock_column_width;
	private int[][] warrant_column_width;

	private int oriWidth = 195;
	private int oriHeight = 187;
	

	public FSLayout2()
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
	    * In both sets caption plus data width is 195 for each row, and a row's four column widths
	    * add up to its data width, as 62+8+62 = 132 for warrant row 10.
	    */
	   public void paramResize() {
		   // The last stock row is all zeros, so in stock mode that row is given no size; the
		   // twelve other stock heights total 184 of 187 units.
		   stock_height = new int[] {15,15,15,16,15,15,15,15,15,16,16,16,0};
		   warrant_height = new int[] {15,14,14,15,15,14,14,14,14,14,14,14,14};
    	
		   stock_caption_width = new int[] {85,85,65,95,85,85,85,85,61,69,85,69,0};
		   stock_data_width = new int[] {110,110,130,100,110,110,110,110,134,126,110,126,0};

		   warrant_caption_width = new int[] {85,85,85,85,95,85,85,85,85,85,63,72,72};
		   warrant_data_width = new int[] {110,110,110,110,100,110,110,110,110,110,132,123,123};

		   stock_column_width= new int[][] {{0,0,0,110},{0,0,0,110},{0,60,10,60},{0,0,0,100},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,62,10,62},{0,57,10,66},{0,0,0,110},{0,57,10,66},{0,0,0,0}};

		   warrant_column_width= new int[][] {{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,0,0,100},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,62,8,62},{0,57,7,66},{0,55,10,60}};
		   
	   }
	    
	    public void layoutContainer(Container parent)
	    {
	        int mainWidth = parent.getWidth();
	        int mainHeight = parent.getHeight();
	        
	        paramResize();
	        
	        int y = 0;
	        // The parent must be a StockSummaryPage2_4Stock or this cast throws
	        // ClassCastException; getSWOption 0 selects the stock tables, any other value the
	        // warrant tables.
	        StockSummaryPage2_4Stock tmain = (StockSummaryPage2_4Stock) parent;
	        	        
	        int cx =0, cy = 0;
			int cw = 0, ch = 0;		        
        	
	        // Children 0 to 12 are caption panels stacked down the left edge, each holding a
	        // CellLabel at index 0 sized to fill it.
	        for (int i = 0; i < 13; i++)
	        {
	        	Component c = parent.getComponent(i);
	        	if (tmain.getSWOption() == 0) {
	        		cw = stock_caption_width[i]*mainWidth/oriWidth; 
	        		// Scaling truncates per row: at height 374 a 14-unit row becomes 14*374/187 =
	        		// 28 pixels and y grows by that same amount.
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
	        for (int i = 0; i < 13; i++)
	        {
	        	// Children 13 to 25 are the data panels; each starts at the scaled caption width
	        	// of its row.
	        	Component c = parent.getComponent(i+13);
	        	if (tmain.getSWOption() == 0) {
	        		cx = stock_caption_width[i]*mainWidth/oriWidth; 
	        		cw = stock_data_width[i]*mainWidth/oriWidth; 
	        		ch = stock_height[i]*mainHeight/oriHeight;
	    			c.setBounds(cx, y, cw, ch);    			

	        	}else {
	        		cx = warrant_caption_width[i]*mainWidth/oriWidth; 
	        		cw = warrant_data_width[i]*mainWidth/oriWidth; 
	        		ch = warrant_height[i]*mainHeight/oriHeight;
	        		ch = warrant_height[i]*mainHeight/oriHeight;
	    			c.setBounds(cx, y, cw, ch);
	        	}
	        	x = 0;
	        	// Each of the four CellLabels starts where the previous one ends, so a {0,0,0,110}
	        	// row gives a single cell spanning the whole data panel.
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
	        	
	        	// Uses the same step as the caption loop so each data panel sits level with its
	        	// caption.
	        	if (tmain.getSWOption() == 0) {
	        		y +=stock_height[i]*mainHeight/oriHeight;
	        	} else {
	        		y +=warrant_height[i]*mainHeight/oriHeight;
	        	}
	        	
	        	
	        }
	    }
}
