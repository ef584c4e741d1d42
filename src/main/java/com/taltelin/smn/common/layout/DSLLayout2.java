/*
 * Places a fixed grid of 13 caption panels and 13 data panels on a summary page. It scales
 * hard-coded pixel tables, drawn for a 195 by 187 reference size, to the parent's current size.
 * layoutContainer rebuilds the tables through paramResize. It then stacks the caption panels at
 * the left edge and sets each data panel to the right of its caption, split into four labels laid
 * left to right. The parent's getSWOption selects the stock tables when it returns 0 and the
 * warrant tables for any other value.
 */
package com.taltelin.smn.common.layout;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.multipleView.doubleStock.LowerStockSummaryPage2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class DSLLayout2 implements LayoutManager {
   /**
    * Per-row tables with one entry for each of the 13 rows; layoutContainer indexes them 0 to 12
    * directly, so each needs at least 13 entries.
    */
   private  int[] stock_height;
   private  int[] warrant_height;
   private  int[] stock_caption_width;
   private  int[] stock_data_width;
   private  int[] warrant_caption_width;
   private  int[] warrant_data_width;
   /**
    * For each row, the widths of the four labels inside that row's data panel, in reference
    * pixels; a row written 0,0,0,110 gives the whole width to the fourth label.
    */
   private  int[][] stock_column_width;
   private  int[][] warrant_column_width;
   /**
    * Reference size; each table value v is scaled as v * actual / reference.
    */
   private  int oriWidth = 195;
   private  int oriHeight = 187;

  public DSLLayout2() {

  }
  public void addLayoutComponent(String name, Component comp) {
  }
  public void removeLayoutComponent(Component comp) {
  }
  /**
   * Both size queries report zero, so the parent's size must be set by whatever holds it; this
   * layout only divides the size it is given.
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
     * Rebuilds all tables from literals on every call, so each layout sees the same values. The 13
     * stock row heights add up to 187. Every warrant row, and every stock row but the last, has
     * caption plus data width 195. Stock row 12 is all zeros, so in stock mode that row gets zero
     * size.
     */
    public void paramResize(){
            stock_height = new int[]
            {
                15,15,15,19,15,15,15,15,15,16,16,16,0
            }
            ;
            warrant_height = new int[]
            {
                15,14,14,15,19,14,14,14,14,14,14,14,14
            }
            ;
            stock_caption_width = new int[]
            {
                85,85,65,95,85,85,85,85,61,69,85,69,0
            }
            ;
            stock_data_width = new int[]
            {
                110,110,130,100,110,110,110,110,134,126,110,126,0
            }
            ;
            warrant_caption_width = new int[]
            {
                85,85,85,85,95,85,85,85,85,85,63,72,72
            }
            ;
            warrant_data_width = new int[]
            {
                110,110,110,110,100,110,110,110,110,110,132,123,123
            }
            ;
            stock_column_width = new int[][]
            {
                new int[]
                {
                    0,0,0,110
                }
                , new int[]
                {
                    0,0,0,110
                }
                , new int[]
                {
                    0,60,10,60
                }
                , new int[]
                {
                    0,0,0,100
                }
                , new int[]
                {
                    0,0,0,110
                }
                , new int[]
                {
                    0,0,0,110
                }
                , new int[]
                {
                    0,0,0,110
                }
                , new int[]
                {
                    0,0,0,110
                }
                , new int[]
                {
                    0,62,10,62
                }
                , new int[]
                {
                    0,57,10,66
                }
                , new int[]
                {
                    0,0,0,110
                }
                , new int[]
                {
                    0,57,10,66
                }
                , new int[]
                {
                    0,0,0,0
                }
            }
            ;
            warrant_column_width = new int[][]
            {
                new int[]
                {
                    0,0,0,110
                }
                , new int[]
                {
                    0,0,0,110
                }
                , new int[]
                {
                    0,0,0,110
                }
                , new int[]
                {
                    0,0,0,110
                }
                , new int[]
                {
                    0,0,0,100
                }
                , new int[]
                {
                    0,0,0,110
                }
                , new int[]
                {
                    0,0,0,110
                }
                , new int[]
                {
                    0,0,0,110
                }
                , new int[]
                {
                    0,0,0,110
                }
                , new int[]
                {
                    0,0,0,110
                }
                , new int[]
                {
                    0,62,8,62
                }
                , new int[]
                {
                    0,57,7,66
                }
                , new int[]
                {
                    0,55,10,60
                }
            }
            ;

        }

  /**
   * Expects the parent to be a LowerStockSummaryPage2 with at least 26 children. Children 0 to 12
   * must be JPanels whose first child is a CellLabel, and children 13 to 25 JPanels holding at
   * least four CellLabels. Anything else throws ClassCastException or
   * ArrayIndexOutOfBoundsException.
   */
  public void layoutContainer(Container parent) {
    int mainWidth = parent.getWidth();
    int mainHeight = parent.getHeight();
    int compCount = parent.getComponentCount();
	// The tables must exist before the loops below index them.
	paramResize();
    Component c;
	CellLabel tl;

	int y = 0;
    LowerStockSummaryPage2 tmain = (LowerStockSummaryPage2)parent;

    int cx = 0;
    int cy = 0;
    int cw = 0;
    int ch = 0;

    // First pass: caption panels go at x 0 and stack downward, each filled by its single label.
    // For example, at width 390 and height 374 in stock mode, row 3 is 95*390/195 = 190 wide and
    // 19*374/187 = 38 tall.
    for (int i = 0; i < 13; i++) {
	 	c = parent.getComponent(i);
		if(tmain.getSWOption() == 0){
            // Multiplying first keeps precision; integer division then truncates once per value.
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
	// y restarts at 0 so each data panel shares its row's top edge with the matching caption.
	y = 0;
	int x = 0;
    for (int i = 0; i < 13; i++) {
	 	c = parent.getComponent(i + 13);
		if(tmain.getSWOption() == 0){
            // The data panel's x is the scaled caption width, so it begins where its caption ends.
            // At width 250, stock row 9 starts at 69*250/195 = 88 and is 126*250/195 = 161 wide.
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
		// Places the four labels side by side, each x the running sum of earlier scaled widths;
		// zero entries give zero-width labels stacked at x 0. Stock row 9 (0,57,10,66) at width
		// 250 gives widths 0, 73, 12, 84 at x 0, 0, 73, 85. Each width truncates separately, so
		// gaps of a pixel or two can build up at the right.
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
		// Steps y by the same scaled height used in the caption pass, keeping both columns aligned
		// row by row.
		if(tmain.getSWOption() == 0){
            y += stock_height[i] * mainHeight / oriHeight;
		}else{
            y += warrant_height[i] * mainHeight / oriHeight;
		}
	} // end for i
  } // end layoutContainer
}
