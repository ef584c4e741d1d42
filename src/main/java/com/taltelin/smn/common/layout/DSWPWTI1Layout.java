/*
 * Splits a container into two half-height rows, using fractions of a 135-unit reference width. The
 * top row holds the first two children side by side, and the bottom row gives the third child the
 * full width less one pixel. At least three children must exist, or getComponent throws, and any
 * further children are not positioned. Reported sizes are always 0x0.
 */
package com.taltelin.smn.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public class DSWPWTI1Layout implements LayoutManager
{
    private boolean isVert = false;

    public DSWPWTI1Layout(){}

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

    public void layoutContainer(Container parent)
    {
        int mainWidth = parent.getWidth();
        int mainHeight = parent.getHeight();

        int c1xstart =0, c1ystart =0, c1w=0, c1h=0;
        int c2xstart =0, c2ystart =0, c2w=0, c2h=0;
        int c3xstart =0, c3ystart =0, c3w=0, c3h=0;
        int c4w=0, c4h=0;

        Component c1 = parent.getComponent(0);
        c1xstart = 0;
        c1ystart = 0;
        // At width 270, the first child covers 0 to 104 and the second starts at 100 with width
        // 166. The two overlap by 4 pixels, and the row ends at 266.
        c1w = mainWidth*52/135;
        // mainHeight*1/2 truncates, so an odd height such as 101 gives two rows of 50 and leaves
        // the last pixel row uncovered.
        c1h = mainHeight*1/2;
        c1.setBounds(c1xstart, c1ystart, c1w, c1h);

        Component c2 = parent.getComponent(1);
        c2w = mainWidth*83/135;
        c2h = mainHeight*1/2;
        c2xstart = mainWidth*50/135;
        c2ystart = 0;
        c2.setBounds(c2xstart, c2ystart, c2w, c2h);

        Component c3 = parent.getComponent(2);
        c3w = mainWidth-1;
        c3h = mainHeight*1/2;
        c3xstart = 0;
        c3ystart = mainHeight*1/2;
        c3.setBounds(c3xstart, c3ystart, c3w, c3h);
    }
}
