/*
 * Places a fixed grid of 11 caption panels and 11 data panels on a summary page. It scales pixel
 * tables, drawn for a 195 by 187 reference size, to whatever size the parent has. layoutContainer
 * refills the tables through paramResize. It then stacks the captions at the left edge and sets
 * each data panel beside its caption, split into four labels laid left to right. getSWOption on
 * the parent picks the stock tables when it returns 0 and the warrant tables otherwise.
 */
package com.taltelin.smn.common.layout;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.multipleView.doubleStock.UpperStockSummaryPage1;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class DSLayout implements LayoutManager {

  private int hgap = 3;

   /**
    * Per-row tables with one entry for each of the 11 rows; layoutContainer indexes them 0 to 10
    * without checks, so each needs at least 11 entries.
    */
   private  int[] stock_height;
   private  int[] warrant_height;
   private  int[] stock_caption_width;
   private  int[] stock_data_width;
   private  int[] warrant_caption_width;
   private  int[] warrant_data_width;
   /**
    * For each row, the widths of the four labels inside that row's data panel, in reference
    * pixels.
    */
   private  int[][] stock_column_width;
   private  int[][] warrant_column_width;
   /**
    * Reference size; a table value v becomes v * actual / reference on each axis.
    */
   private  int oriWidth = 195;
   private  int oriHeight = 187;

  public DSLayout() {

  }
  public void addLayoutComponent(String name, Component comp) {
  }
  public void removeLayoutComponent(Component comp) {
  }
  /**
   * Both size queries return zero, so the parent's size is set elsewhere and this layout only
   * divides it.
   */
  public Dimension preferredLayoutSize(Container parent) {
    Dimension dim = new Dimension(0, 0);
    return dim;
  }
  public Dimension minimumLayoutSize(Container parent) {
    Dimension dim = new Dimension(0, 0);
    return dim;
  }


    /**
     * Refills every table from literals on each call, so every layout uses the same numbers. In
     * both modes the 11 row heights add up to 187. Every warrant row, and every stock row except
     * the last, has caption plus data width 195. Stock row 10 is all zeros, so in stock mode that
     * row gets zero size.
     */
    public void paramResize(){
            stock_height = new int[]
            {
                17,17,29,18,18,17,17,18,18,18,0
            }
            ;
            warrant_height = new int[]
            {
                15,15,32,15,15,15,16,16,16,16,16
            }
            ;
            stock_caption_width = new int[]
            {
                65,65,95,62,76,76,85,105,78,85,0
            }
            ;
            stock_data_width = new int[]
            {
                130,130,100,133,119,119,110,90,117,110,0
            }
            ;
            warrant_caption_width = new int[]
            {
                65,65,95,62,85,85,90,80,85,85,85
            }
            ;
            warrant_data_width = new int[]
            {
                130,130,100,133,110,110,105,115,110,110,110
            }
            ;
            stock_column_width = new int[][]
            {
                new int[]
                {
                    0,60,10,60
                }, new int[]
                {
                    0,60,10,60
                }, new int[]
                {
                    0,0,0,100
                }, new int[]
                {
                    50,9,65,9
                }, new int[]
                {
                    0,55,9,55
                }, new int[]
                {
                    0,57,9,57
                }, new int[]
                {
                    0,51,9,50
                }, new int[]
                {
                    0,41,9,40
                }, new int[]
                {
                    0,57,9,55
                }, new int[]
                {
                    0,0,0,110
                }, new int[]
                {
                    0,0,0,0
                }
            }
            ;
            warrant_column_width = new int[][]
            {
                new int[]
                {
                    0,60,10,60
                }, new int[]
                {
                    0,60,10,60
                }, new int[]
                {
                    0,0,0,100
                }, new int[]
                {
                    50,7,67,9
                }, new int[]
                {
                    0,0,0,110
                }, new int[]
                {
                    0,0,0,110
                }, new int[]
                {
                    0,0,0,105
                }, new int[]
                {
                    0,0,0,115
                }, new int[]
                {
                    0,50,10,50
                }, new int[]
                {
                    0,0,0,110
                }, new int[]
                {
                    0,0,0,110
                }
            }
            ;

        }
  /**
   * Expects the parent to be an UpperStockSummaryPage1 with at least 22 children. Children 0 to 10
   * must be JPanels whose first child is a CellLabel, and children 11 to 21 JPanels with at least
   * four CellLabel children. Other shapes throw ClassCastException or
   * ArrayIndexOutOfBoundsException.
   */
  public void layoutContainer(Container parent) {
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
        int compCount = parent.getComponentCount();
        // The tables are filled here, before any loop reads them.
        paramResize();
        Component c;
        CellLabel tl;
	int y = 0;
    UpperStockSummaryPage1 tmain=(UpperStockSummaryPage1)parent;

    int cx = 0;
    int cy = 0;
    int cw = 0;
    int ch = 0;

    // First pass: caption panels at x 0, stacked by y, each filled by its one label. For example,
    // at width 260 and height 374 in warrant mode, row 2 is 32*374/187 = 64 tall and 95*260/195 =
    // 126 wide, truncated from 126.67.
    for (int i = 0; i < 11; i++) {
	 	c = parent.getComponent(i);
		if(tmain.getSWOption() == 0){
            // Multiply, then divide, so integer division truncates only once per value.
            cw = stock_caption_width[i] * mainWidth / oriWidth;
            ch = stock_height[i] * mainHeight / oriHeight;
			c.setBounds(0, y, cw, ch);
			tl = (CellLabel)((JPanel)c).getComponent(0);
            tl.setBounds(0, 0, cw, ch);
			y += stock_height[i] * mainHeight / oriHeight;
		}else{
            cw = warrant_caption_width[i] * mainWidth / oriWidth;
            ch = warrant_height[i] * mainHeight / oriHeight;
			c.setBounds(0, y, cw, ch);
			tl = (CellLabel)((JPanel)c).getComponent(0);
            tl.setBounds(0, 0, cw, ch);
			y += warrant_height[i] * mainHeight / oriHeight;
		}

	}
	// y restarts at 0 so each data panel aligns with its row's caption.
	y = 0;
	int x = 0;
    for (int i = 0; i < 11; i++) {
	 	c = parent.getComponent(i + 11);
		if(tmain.getSWOption() == 0){
            // The data panel begins at the scaled caption width, where the caption ends. At width
            // 260, warrant row 2 starts at x 126 and is 100*260/195 = 133 wide.
            cx = stock_caption_width[i] * mainWidth / oriWidth;
            cw = stock_data_width[i] * mainWidth / oriWidth;
            ch = stock_height[i] * mainHeight / oriHeight;
			c.setBounds(cx, y, cw, ch);
		}else{
            cx = warrant_caption_width[i] * mainWidth / oriWidth;
            cw = warrant_data_width[i] * mainWidth / oriWidth;
            ch = warrant_height[i] * mainHeight / oriHeight;
			c.setBounds(cx, y, cw, ch);
		}
		x = 0;
		// Lays the four labels left to right, with x the running sum of earlier scaled widths;
		// zero entries make zero-width labels. Warrant row 3 (50,7,67,9) at width 260 gives widths
		// 66, 9, 89, 12 at x 0, 66, 75, 164, each width truncated on its own.
		for (int k = 0; k < 4 ; k++) {
			if(tmain.getSWOption() == 0){
                cw = stock_column_width[i][k] * mainWidth / oriWidth;
                ch = stock_height[i] * mainHeight / oriHeight;
				tl = (CellLabel)((JPanel)c).getComponent(k);
                tl.setBounds(x, 0, cw, ch);
			}else{
                cw = warrant_column_width[i][k] * mainWidth / oriWidth;
                ch = warrant_height[i] * mainHeight / oriHeight;
				tl = (CellLabel)((JPanel)c).getComponent(k);
                tl.setBounds(x, 0, cw, ch);
			}
			if(tmain.getSWOption() == 0){
                x += stock_column_width[i][k] * mainWidth / oriWidth;
			}else{
                x += warrant_column_width[i][k] * mainWidth / oriWidth;
			}
	      }// end for k
		// Steps y by the caption pass's scaled height so the two columns stay row-aligned.
		if(tmain.getSWOption() == 0){
            y += stock_height[i] * mainHeight / oriHeight;
		}else{
            y += warrant_height[i] * mainHeight / oriHeight;
		}
	} // end for i
  } // end layoutContainer
}
