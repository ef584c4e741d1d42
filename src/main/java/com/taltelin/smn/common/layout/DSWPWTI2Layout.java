/*
 * Arranges four children as a 2x2 grid of half-height cells. In each row, the left cell takes a
 * fixed fraction of a 200-unit reference width (65 on top, 75 below). The right cell starts there
 * and takes whatever width remains, so each row ends exactly at the right edge despite integer
 * rounding. At least four children are required, and extra ones are not positioned. Reported sizes
 * are always 0x0.
 */
package com.taltelin.smn.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public class DSWPWTI2Layout implements LayoutManager
{
    private boolean isVert = false;

    public DSWPWTI2Layout(){}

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
        int c4xstart =0, c4ystart =0, c4w=0, c4h=0;

        Component c1 = parent.getComponent(0);
        c1xstart = 0;
        c1ystart = 0;
        c1w = mainWidth*65/200;
        c1h = mainHeight*1/2;
        c1.setBounds(c1xstart, c1ystart, c1w, c1h);

        Component c2 = parent.getComponent(1);
        // Uses the remainder rather than its own fraction: at width 400, the left cell is 130 and
        // the right cell 270, summing exactly to 400.
        c2w = mainWidth-c1w;
        c2h = mainHeight*1/2;
        // Same expression as c1w, so the right cell begins exactly where the left cell ends.
        c2xstart = mainWidth*65/200;
        c2ystart = 0;
        c2.setBounds(c2xstart, c2ystart, c2w, c2h);

        Component c3 = parent.getComponent(2);
        // The bottom row splits at 75/200; at width 400, that gives 150 and 250.
        c3w = mainWidth*75/200;
        c3h = mainHeight*1/2;
        c3xstart = 0;
        c3ystart = mainHeight*1/2;
        c3.setBounds(c3xstart, c3ystart, c3w, c3h);

        Component c4 = parent.getComponent(3);
        c4w = mainWidth-c3w;
        c4h = mainHeight*1/2;
        c4xstart = mainWidth*75/200;
        c4ystart = mainHeight*1/2;
        c4.setBounds(c4xstart, c4ystart, c4w, c4h);
    }
}
