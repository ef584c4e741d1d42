/*
 * Places a container's first three children across its full height at x positions and widths given
 * in units of a 360-wide design, and reports 0x0 as its preferred and minimum size.
 * layoutContainer records the container and calls drawLayout; setDescInvisible stores its flag and
 * calls drawLayout again, which returns early until a container has been recorded.
 */
package com.taltelin.smn.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public class FSTLayout
	implements LayoutManager
{
    private final int totalWidth = 360;
    private boolean isDescInvisible = true;
    private Container parent;

    public FSTLayout()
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

    public void layoutContainer(Container parent)
    {
        this.parent = parent;
        drawLayout();
    }
    public void setDescInvisible(boolean inDescInvisible)
    {
        isDescInvisible = inDescInvisible;
        drawLayout();
    }
    public void drawLayout()
    {
        // Nothing to lay out until a container has been attached
        if (this.parent == null) {return;}
        int mainWidth = parent.getWidth();
        int mainHeight = parent.getHeight();
        int c1w = 0;
        int c1h = 0;
        int c2w = 0;
        int c2h = 0;
        int c3w = 0;
        int c3h = 0;
        int c4w = 0;
        int c4h = 0;
        int c5w = 0;
        int c5h = 0;

        // At least three children are needed, or getComponent throws
        // ArrayIndexOutOfBoundsException.
        Component c1 = this.parent.getComponent(0);
        c1w = mainWidth*90/totalWidth;
        c1h = mainHeight;
        c1.setBounds(0, 0, c1w, c1h);

        Component c2 = this.parent.getComponent(1);
        c2w = mainWidth*90/totalWidth;
        c2h = mainHeight;
        int c2xstart = mainWidth*90/totalWidth;
        c2.setBounds(c2xstart, 0, c2w, c2h);
        
        Component c3 = this.parent.getComponent(2);
        // At width 360, child 2 starts at 179, overlapping child 1 by one pixel, and is 330 wide.
        c3w = mainWidth*330/totalWidth;
        c3h = mainHeight;
        int c3xstart = mainWidth*180/totalWidth;
        c3.setBounds(c3xstart-1, 0, c3w, c3h);
    }
}
