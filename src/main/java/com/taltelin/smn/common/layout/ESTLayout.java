/*
 * Splits a container into two full-height columns at one third of its width, using a 180-unit
 * reference width; only the first two children are placed. layoutContainer stores the container
 * before calling drawLayout, which reads it without a check. Calling the public drawLayout before
 * any layout pass therefore throws a NullPointerException. Reported sizes are always 0x0.
 */
package com.taltelin.smn.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public class ESTLayout implements LayoutManager
{
    private final int totalWidth = 180;
    private Container parent;

    public ESTLayout(){}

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
        this.parent = parent;
        drawLayout();
    }

    public void drawLayout()
    {
        int mainWidth = parent.getWidth();
        int mainHeight = parent.getHeight();

        int c1xstart =0, c1ystart =0, c1w=0, c1h=0;
        int c2xstart =0, c2w=0, c2h=0;
        int c3xstart =0, c3ystart =0, c3w=0, c3h=0;
        int c4w=0, c4h=0;
        int c5w=0, c5h=0;

        Component c1 = parent.getComponent(0);
        c1xstart = 0;
        c1ystart = 0;
        // At width 270, the first column covers 0 to 90 and the second starts at 90 with width
        // 180. At width 100, the parts are 33 and 66, so one pixel is left at the right.
        c1w = mainWidth*60/totalWidth;
        c1h = mainHeight;
        c1.setBounds(c1xstart, c1ystart, c1w, c1h);

        c2xstart = mainWidth*60/totalWidth;

        Component c3 = parent.getComponent(1);
        // Takes the remaining 120/180 of the width, up to the right
        // edge.
        c3w = mainWidth*120/totalWidth;
        c3h = mainHeight;
        c3xstart = mainWidth*180/totalWidth;
        // Positioned at c2xstart, so the second column begins exactly where the first one ends.
        c3.setBounds(c2xstart, c3ystart, c3w, c3h);
    }
}
