/*
 * Stacks a container's children vertically at full width, giving each child a share of the height
 * from a weights row plus a fixed pixel gap before it. Heights are rounded with a running
 * fractional carry, so truncation losses are paid back one pixel at a time. In multiple-view mode
 * it instead splits the height between the first two children, a header and a JScrollPane whose
 * view is sized to twice the pane's height. The second-layout flag takes priority over the
 * multiple-view flag, and any InfoTable child in the stacked modes gets a row height scaled from
 * 22 pixels at 610.
 */
package com.taltelin.smn.common.layout;

import com.taltelin.smn.common.gui.InfoTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

import javax.swing.JScrollPane;

public class FuturesLayout implements LayoutManager2 {

    /**
     * Row 0 holds a height weight per child and row 1 the pixel gap placed above that child.
     */
    private final int[][] m_Param;
    private int m_Size;
    private double m_TLength;
    private boolean isMultipleView;
    private boolean isSecondLayout;

    public FuturesLayout(int[][] Ary, boolean isMV, boolean isSL) {
        this(Ary, false, isMV, isSL);
    }

    public FuturesLayout(int[][]input, boolean input3, boolean isMV, boolean isSL) {
        // clone copies only the outer array, so the two rows stay shared with the caller's array.
        m_Param = (int[][])input.clone();
        // Child count the tables are built for; input[1] must be at least this long, and
        // layoutContainer indexes both rows and resultAry by child index, so the parent must not
        // hold more children than this.
        m_Size = input[0].length;
        int t = 0;
        // m_TLength sums weights and gaps together, so each weight's share of the height is
        // measured against both, while the gaps themselves are added unscaled.
        for(int i = 0; i < m_Size; i++) {
            t += input[0][i];
            t += input[1][i];
        }
        m_TLength = t;
        isMultipleView = isMV;
        isSecondLayout = isSL;
    }
    
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Reports the parent's current size as its preferred size.
     */
    public Dimension preferredLayoutSize(Container parent) {
        Dimension dim = new Dimension(parent.getWidth(), parent.getHeight());
        return dim;
    }

    public Dimension minimumLayoutSize(Container parent) {
        Dimension dim = new Dimension(0, 0);
        return dim;
    }

    public void layoutContainer(Container parent) {
        // A parent not yet sized, with width or height 0, is laid out as if it were 1000 by 700.
        int mainWidth = (parent.getWidth() == 0)? 1000:parent.getWidth();
        int mainHeight = (parent.getHeight() == 0)? 700:parent.getHeight();
        int numOfCom = parent.getComponentCount();
        
        int c1w = 0;
        int c1h = 0;
        int c2w = 0;
        int c2h = 0;

        int start = 0;
        int twidth =0;
                
        int[] resultAry = new int[m_Size];
        double temp = 0.0;
        double totalError = 0.0;

        twidth = mainWidth;

        //for normal layout
        if(!isSecondLayout)
        {
            if(!isMultipleView)
            {
                for(int i = 0; i < numOfCom; i++)
                {
                    Component c = parent.getComponent(i);
                    start += (int)(m_Param[1][i]);
                    // Worked example: height 10, weights {1,1,2}, gaps 0, total 4; the raw heights
                    // are 2.5, 2.5 and 5.0, the first is cut to 2 with carry 0.5, the second
                    // brings the carry to 1.0 and becomes 3, and the third stays 5, totalling 10.
                    temp = (mainHeight*m_Param[0][i]/m_TLength);
                    totalError += temp -(int)temp;
                    if(totalError>=1)
                    {
                        resultAry[i] = (int)temp+1;
                        totalError -= 1;
                    }else resultAry[i] = (int)temp;
                    // A leftover carry of half a pixel or more goes to the last child.
                    if(i == numOfCom-1&&totalError >= 0.5) resultAry[i] ++;
                    
                    c.setBounds(0, start, twidth,resultAry[i]);
                    c.setPreferredSize(new Dimension(twidth,resultAry[i]));
                    start += resultAry[i];

                    // The row height is scaled from 22 at a 610-pixel parent, so a 305-pixel
                    // parent gets 11.
                    if (c instanceof InfoTable)
                        ((InfoTable)c).setRowHeight((22)*mainHeight/610);
                }
            }else
            {
                //for multiview layout
                Component c1 = parent.getComponent(0);
                 c1w = mainWidth;
                 // The header takes 30 and the scroll pane 278 of a 308-unit height; at 616 pixels
                 // that is 60 and 556.
                 c1h = (30)*mainHeight/308;
                c1.setBounds(0, 0, c1w, c1h);
                Component c2 = parent.getComponent(1);
                c2w = mainWidth;
                c2h = (278)*mainHeight/308;
                // The pane is placed right under the header's bounds as just set.
                c2.setBounds(0, 0+c1.getBounds().y+c1.getBounds().height, c2w, c2h);
                // Child 1 must be a JScrollPane; its view is sized 17 pixels narrower than the
                // pane and twice the pane's height.
                c2.setPreferredSize(new Dimension(c2w,c2h));
                ((JScrollPane)c2).getViewport().getComponent(0).setSize(c2w-17, (c2h)*2);
                ((JScrollPane)c2).getViewport().getComponent(0).setPreferredSize(new Dimension(c2w-17,(c2h)*2));
            }
        }else
        {
            for(int i = 0; i < numOfCom; i++)
            {
                Component c = parent.getComponent(i);
                start += (int)(m_Param[1][i]);
                temp = (mainHeight*m_Param[0][i]/m_TLength);
                totalError += temp -(int)temp;
                if(totalError>=1)
                {
                    resultAry[i] = (int)temp+1;
                    totalError -= 1;
                }else resultAry[i] = (int)temp;
                if(i == numOfCom-1&&totalError >= 0.5) resultAry[i] ++;

                c.setBounds(0, start, twidth,resultAry[i]);
                c.setPreferredSize(new Dimension(twidth,resultAry[i]));
                start += resultAry[i];

                if (c instanceof InfoTable)
                {
                    // Here the row height is set only when the scaled value is at least 2, which
                    // needs a parent 56 pixels tall or more.
                    if((22)*mainHeight/610> 1)
                    {
                        ((InfoTable)c).setRowHeight((22)*mainHeight/610);
                    }
                }
            }
        }
    }

    public void addLayoutComponent(Component comp, Object constraints) {
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(0, 0);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0;
    }

    public void invalidateLayout(Container target) {
    }
}
