/*
 * Positions the 22 child panels of a StockSummaryPage1_4StockWarrantPower as an 11-row table.
 * Children 0 to 10 are caption panels stacked down the left edge, each filled by its first
 * CellLabel, and children 11 to 21 are data panels to their right, each split into four CellLabel
 * cells. Every size comes from design tables drawn for a 195 by 187 area and is scaled by the
 * parent's current width and height, so the table stretches with the container. The parent's
 * getSWOption picks the stock tables when it returns 0 and the warrant tables otherwise. In
 * warrant mode one cell of the sync index row is then re-placed and its width fitted to the
 * measured text of the page's sync index.
 */
package com.taltelin.smn.common.layout;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.multipleView_4.fourStockWarrantPower.StockSummaryPage1_4StockWarrantPower;
import com.taltelin.smn.util.Formatter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class FSWPLayout implements LayoutManager {

    private int hgap = 3;
    /**
     * Row heights in design units on the 187-unit base; index i is the row shared by caption child
     * i and data child i+11.
     */
    private int[] stock_height;
    private int[] warrant_height;

    /**
     * Caption and data widths pair up per row: each pair adds to 195, the full design width, so a
     * data panel starts where its caption ends and reaches the right edge.
     */
    private int[] stock_caption_width;
    private int[] stock_data_width;
    private int[] warrant_caption_width;
    private int[] warrant_data_width;

    /**
     * Per row, the widths of the four cells inside a data panel, placed left to right; a 0 hides
     * that cell, as in {0,0,0,100} where only the last cell shows.
     */
    private int[][] stock_column_width;
    private int[][] warrant_column_width;

    //row/column of the sync index cell per type (stock, warrant), resized together with its neighbouring cell
    private int[][] syncIdx;

    /**
     * Design size that all tables are drawn against; a scaled value is table value times actual
     * size divided by these.
     */
    private int oriWidth = 195;
    private int oriHeight = 187;

    public FSWPLayout() {

        // Only the warrant entry {7, 3} is read, meaning data row 7, cells 2 and 3; the stock
        // entry is never used because the sync branch runs only in warrant mode.
        syncIdx = new int[][]{{-1, -1}, {7, 3}};

    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Both size queries return 0 by 0; placement depends only on the parent's actual width and
     * height at layout time.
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
     * Re-creates every table on each call; layoutContainer calls it first, and until it runs all
     * table fields are null.
     */
    public void paramResize() {

        // In stock mode the last row has height 0 and all widths 0, so children 10 and 21
        // collapse; stock heights add up to 184 of the 187 design units, warrant heights to 187.
        stock_height           =  new int[]{17,17,29,18,18,18,17,18,18,18,0} ;
        warrant_height 			= new int[]{15,15,32,15,15,15,16,16,16,16,16};

        stock_caption_width    =  new int[]{65,65,95,62,76,76,76,76,76,85,0} ;
        stock_data_width       =  new int[]{130,130,100,133,119,119,119,119,119,110,0} ;
        warrant_caption_width   =  new int[]{65,65,95,62,85,85,85,80,85,85,85};
        warrant_data_width      =  new int[]{130,130,100,133,110,110,110,115,110,110,110};

        stock_column_width		=  new int[][]{{0,60,10,60},{0,60,10,60},{0,0,0,100},{50,9,65,9},{0,55,9,55},{0,55,9,55},{0,55,9,55},{0,55,9,55},{0,55,9,55},{0,0,0,110},{0,0,0,0}};
        warrant_column_width	= new int[][]{{0,60,10,60},{0,60,10,60},{0,0,0,100},{50,9,65,9},{0,0,0,110},{0,0,0,110},{0,50,10,50},{0,0,65,50},{0,50,10,50},{0,50,10,50},{0,50,10,50}};

    }


    /**
     * Two passes lay out the captions and then the data rows, each restarting y at 0 and adding
     * the same scaled heights, so caption i and data panel i+11 share a top edge; a parent of
     * another type, or with fewer than 22 children, makes the cast or getComponent throw.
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
        int numOfCom = parent.getComponentCount();
        paramResize();
        int y = 0;
        StockSummaryPage1_4StockWarrantPower tmain;
        tmain = ((StockSummaryPage1_4StockWarrantPower)parent);
        int cx = 0;
        int cy = 0;
        int cw = 0;
        int ch = 0;
        // Scaling example: with a 390 by 374 parent, stock row 0 gets caption width 65*390/195 =
        // 130 and height 17*374/187 = 34; integer division truncates each row on its own, so at
        // other sizes the rows can end a few pixels short of the bottom.
        for(int i=0;i<11;i++)
        {
            Component c = parent.getComponent(i);
            if(tmain.getSWOption() == 0){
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
        for(int i=0;i<11;i++)
        {
            // The data child for row i sits at x equal to that row's scaled caption width,
            // directly right of caption child i.
            Component c = parent.getComponent(i+11);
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
            // Cells are packed from x 0 inside the panel, and each advance uses the same scaled
            // width as the cell just placed, so a zero-width cell takes no space; all four
            // children of the data panel must be CellLabels.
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
            if(tmain.getSWOption() == 0){
                y += (stock_height[i]*mainHeight)/oriHeight;
            }else{
                y += (warrant_height[i]*mainHeight)/oriHeight;
            }
        }

        int stocktype;
        if(tmain.getSWOption() == 0){
            stocktype = 0;
        }else{
            stocktype = 1;
        }

        // In warrant mode cells 2 and 3 of data row 7 are set to 65 and 50 design units at x 0 and
        // 65; then, for suitable page info, cell 3 gets a width fitted to the sync index text.
        if (stocktype == 1) {
            String display_value = "";
            String display_string = "";
            int width1 = 0;
            int width2 = 0 ;
            // Child 18, the data panel of row 7 (7 plus the 11 captions).
            Component c = parent.getComponent(syncIdx[stocktype][0]+11);
            ((CellLabel)((JPanel)c).getComponent(syncIdx[stocktype][1]-1)).setBounds(0 ,0, (65*mainWidth)/oriWidth,     (warrant_height[syncIdx[stocktype][0]]*mainHeight)/oriHeight);
            ((CellLabel)((JPanel)c).getComponent(syncIdx[stocktype][1])).setBounds(  (65*mainWidth)/oriWidth ,0, (50*mainWidth)/oriWidth,     (warrant_height[syncIdx[stocktype][0]]*mainHeight)/oriHeight);

            // Any exception below, such as from a SYNC_INDEX that is not a number, is dropped,
            // leaving the cell bounds set above.
            try {
                // The width is fitted only when REC_TYPE is "2", WARRANT_TYPE is "0",
                // CALL_PUT_FLAG is c or p in either case, and SYNC_INDEX is present.
                if ( tmain.getpageInfo().REC_TYPE != null && tmain.getpageInfo().WARRANT_TYPE != null && tmain.getpageInfo().CALL_PUT_FLAG != null && (tmain.getpageInfo().CALL_PUT_FLAG.equalsIgnoreCase("c") || tmain.getpageInfo().CALL_PUT_FLAG.equalsIgnoreCase("p")) ) {
                    if ( tmain.getpageInfo().REC_TYPE.equals( "2" ) && tmain.getpageInfo().WARRANT_TYPE.equals("0") && tmain.getpageInfo().SYNC_INDEX != null ) {
                        double temp_value = new Double(tmain.getpageInfo().SYNC_INDEX).doubleValue();
                        // Positive values from 1000000000 upward show "0"; smaller positive values
                        // go through formatSign4SignificantDigit.
                        if (temp_value > 0){
                            if (temp_value >= 1000000000)
                                display_value = "0";
                            else
                                display_value = Formatter.formatSign4SignificantDigit(tmain.getpageInfo().SYNC_INDEX);
                        }
                        // A negative value is formatted from the text after its first minus sign,
                        // so only the magnitude reaches the formatter.
                        if (temp_value < 0){
                            display_value = Formatter.formatSign4SignificantDigit(tmain.getpageInfo().SYNC_INDEX.substring(tmain.getpageInfo().SYNC_INDEX.indexOf("-")+1));
                        }

                        if (temp_value == 0)
                            display_value = "0";

                        // Only a non-empty value gets the % suffix; a NaN SYNC_INDEX matches none
                        // of the three tests above and stays empty.
                        if ( display_value.length() > 0 )
                            display_value += "%";

                        display_string = tmain.formatSyncIndex( tmain.getpageInfo().SYNC_INDEX, tmain.getpageInfo().CALL_PUT_FLAG);
                        // The text is measured in the font of cell 3 itself, so the fitted width
                        // follows that cell's font.
                        FontMetrics fontMetrics = tmain.getFontMetrics(((CellLabel)((JPanel)c).getComponent(syncIdx[stocktype][1])).getFont());
                        // width2 is the measured text width plus 2, scaled by mainWidth/195; for
                        // example 40 pixels of text in a 390-wide parent gives (40+2)*390/195 =
                        // 84, which is then passed to the cell's setWidth after the setBounds
                        // above.
                        width2 = ((fontMetrics.stringWidth(display_value)+2)*mainWidth/oriWidth) ;
                        width1 = (((warrant_data_width[syncIdx[stocktype][0]])-(fontMetrics.stringWidth(display_value)+2))*mainWidth)/oriWidth;
                         ((CellLabel)((JPanel)c).getComponent(syncIdx[stocktype][1])).setWidth(width2);
                    }
                }
            }
            catch (Exception ignore) {}
        }
    }
}
