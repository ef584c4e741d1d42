/*
 * Places the children of one container in a single full-height row. Each x and width is a fraction
 * of a 720-unit reference width, scaled to the container's current width. layoutContainer
 * remembers the container so that setDescInvisible can run the same placement again later.
 * drawLayout places children only when there are exactly six or seven of them. The trade flag
 * picks the span of the last two children, and the description flag narrows the fourth or fifth
 * child; preferred and minimum sizes are always 0x0, so the container's size must be set from
 * outside.
 */
package com.taltelin.smn.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Lays out a row of 6 or 7 components side by side, scaled from a
 * reference width of 720. The width of the price panel depends on
 * whether the description is shown.
 */
public class DSWPTLayout implements LayoutManager
{
    /**
     * Fixed at construction. When true, the last two children span 370 to 720 reference units;
     * when false, 380 to 720. Both spans end at the right edge.
     */
    private boolean isTrade = false;
    /**
     * Every fraction is computed as n*mainWidth/720, multiplying before dividing so integer
     * division keeps precision; for example, at width 360, 90 units becomes 45 pixels.
     */
    private final int totalWidth = 720;
    /**
     * Starts true, which gives the full middle width. When false, the wide middle child is
     * narrowed: halved with seven children, cut to two thirds with six.
     */
    private boolean isDescInvisible = true;
    /**
     * Set by each layoutContainer call and null until the first one, which is why drawLayout
     * checks it before reading sizes.
     */
    private Container parent;

    public DSWPTLayout()
    {
    }

    public DSWPTLayout(boolean trade)
    {
        this.isTrade = trade;
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    /**
     * Returns 0x0 for any parent, so containers sized from their preferred size collapse unless
     * the size is set explicitly.
     */
    public Dimension preferredLayoutSize(Container parent)
    {
        Dimension dim = new Dimension(0,0);
        return dim;
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        Dimension dim = new Dimension(0,0);
        return dim;
    }

    /**
     * control whether the description should be displayed or not
     * also layout the component again
     * @param b boolean invisible
     */
    public void setDescInvisible(boolean b)
    {
        this.isDescInvisible = b;
        // Lays out again at once, using the last remembered container. Before any layout pass, the
        // null check in drawLayout means only the flag is stored.
        drawLayout();
    }

    public void layoutContainer(Container parent)
    {
        // Kept so later setDescInvisible calls can place the same children without a container
        // argument.
        this.parent = parent;
        drawLayout();
    }

    private void drawLayout()
    {
        if (parent != null)
        {
            int mainWidth = parent.getWidth();
            int mainHeight = parent.getHeight();

            // Only counts of 7 or 6 are handled; any other count leaves every child where it was.
            int numOfComp = parent.getComponentCount();

            int c1xstart =0, c1ystart =0, c1w=0, c1h=0;
            int c2xstart =0, c2ystart =0, c2w=0, c2h=0;
            int c3xstart =0, c3ystart =0, c3w=0, c3h=0;
            int c4xstart =0, c4ystart =0, c4w=0, c4h=0;
            int c5xstart =0, c5ystart =0, c5w=0, c5h=0;
            int c6xstart =0, c6ystart =0, c6w=0, c6h=0;
            int c7xstart =0, c7ystart =0, c7w=0, c7h=0;
            int c8w=0, c8h=0;

            if (numOfComp == 7)
            {
                Component c1 = parent.getComponent(0);
                c1xstart = 0;
                c1ystart = 0;
                // At a container width of 360, the first child is 90*360/720 = 45 wide, so the
                // second child starts at 45 and is 40 wide.
                c1w = mainWidth*90/totalWidth;
                c1h = mainHeight;
                c1.setBounds(c1xstart, c1ystart, c1w, c1h);

                Component c2 = parent.getComponent(1);
                c2xstart = mainWidth*90/totalWidth;
                c2ystart = 0;
                c2w = mainWidth*80/totalWidth;
                c2h = mainHeight;
                c2.setBounds(c2xstart, c2ystart, c2w, c2h);

                // The third child goes to x 0 with width 80 units, the same left span as the start
                // of the first child.
                Component c3 = parent.getComponent(2);
                c3xstart = 0;
                c3ystart = 0;
                c3w = mainWidth*80/totalWidth;
                c3h = mainHeight;
                c3.setBounds(c3xstart, c3ystart, c3w, c3h);

                Component c4 = parent.getComponent(3);
                c4xstart = 0;
                c4ystart = 0;
                c4w = mainWidth*300/totalWidth;
                c4h = mainHeight;
                // The fourth and fifth children both start at 120 units, moved one pixel left by
                // the -1 in setBounds; at width 360 that is x 59.
                c4xstart = mainWidth*120/totalWidth;
                c4.setBounds(c4xstart-1, c4ystart, c4w, c4h);

                Component c5 = parent.getComponent(4);
                c5xstart = 0;
                c5ystart = 0;
                c5w = mainWidth*400/totalWidth;
                // With the description shown, the 400-unit width is halved; at width 360, 200
                // pixels becomes 100.
                if (!isDescInvisible)
                {
                    c5w = c5w/2;
                }
                c5h = mainHeight;
                c5xstart = mainWidth*120/totalWidth;
                c5.setBounds(c5xstart-1, c5ystart, c5w, c5h);

                // The sixth and seventh children get identical bounds in either branch, and only
                // the start and width differ between trade and non-trade.
                if (isTrade == true)
                {
                    Component c6 = parent.getComponent(5);
                    c6xstart = 0;
                    c6ystart = 0;
                    c6w = mainWidth*350/totalWidth;
                    c6h = mainHeight;
                    c6xstart = mainWidth*370/totalWidth;
                    c6.setBounds(c6xstart, c6ystart, c6w, c6h);

                    Component c7 = parent.getComponent(6);
                    c7xstart = 0;
                    c7ystart = 0;
                    c7w = mainWidth*350/totalWidth;
                    c7h = mainHeight;
                    c7xstart = mainWidth*370/totalWidth;
                    c7.setBounds(c7xstart, c7ystart, c7w, c7h);
                }
                else//isTrade = false
                {
                    Component c6 = parent.getComponent(5);
                    c6xstart = 0;
                    c6ystart = 0;
                    c6w = mainWidth*340/totalWidth;
                    c6h = mainHeight;
                    c6xstart = mainWidth*380/totalWidth;
                    c6.setBounds(c6xstart, c6ystart, c6w, c6h);

                    Component c7 = parent.getComponent(6);
                    c7xstart = 0;
                    c7ystart = 0;
                    c7w = mainWidth*340/totalWidth;
                    c7h = mainHeight;
                    c7xstart = mainWidth*380/totalWidth;
                    c7.setBounds(c7xstart, c7ystart, c7w, c7h);
                }
            }

            else if (numOfComp == 6)
            {
                // The six-child case reuses the first two cells. The third and fourth children
                // then both start at 170 units, one pixel to the left.
                Component c1 = parent.getComponent(0);
                c1xstart = 0;
                c1ystart = 0;
                c1w = mainWidth*90/totalWidth;
                c1h = mainHeight;
                c1.setBounds(c1xstart, c1ystart, c1w, c1h);

                Component c2 = parent.getComponent(1);
                c2xstart = mainWidth*90/totalWidth;
                c2ystart = 0;
                c2w = mainWidth*80/totalWidth;
                c2h = mainHeight;
                c2.setBounds(c2xstart, c2ystart, c2w, c2h);

                Component c3 = parent.getComponent(2);
                c3xstart = 0;
                c3ystart = 0;
                c3w = mainWidth*270/totalWidth;
                c3h = mainHeight;
                c3xstart = mainWidth*170/totalWidth;
                c3.setBounds(c3xstart-1, c3ystart, c3w, c3h);

                Component c4 = parent.getComponent(3);
                c4xstart = 0;
                c4ystart = 0;
                // Full width is 420 units, cut to two thirds when the description is shown; at
                // width 360, 210 becomes 210*2/3 = 140.
                c4w = mainWidth*420/totalWidth;
                if (!isDescInvisible)
                {
                    c4w = c4w*2/3;
                }
                c4h = mainHeight;
                c4xstart = mainWidth*170/totalWidth;
                c4.setBounds(c4xstart-1, c4ystart, c4w, c4h);

                // Same trade and non-trade spans as the seven-child case, applied to the fifth and
                // sixth children.
                if (isTrade == true)
                {
                    Component c5 = parent.getComponent(4);
                    c5xstart = 0;
                    c5ystart = 0;
                    c5w = mainWidth*350/totalWidth;
                    c5h = mainHeight;
                    c5xstart = mainWidth*370/totalWidth;
                    c5.setBounds(c5xstart, c5ystart, c5w, c5h);

                    Component c6 = parent.getComponent(5);
                    c6xstart = 0;
                    c6ystart = 0;
                    c6w = mainWidth*350/totalWidth;
                    c6h = mainHeight;
                    c6xstart = mainWidth*370/totalWidth;
                    c6.setBounds(c6xstart, c6ystart, c6w, c6h);
                }
                else//isTrade = false
                {
                    Component c5 = parent.getComponent(4);
                    c5xstart = 0;
                    c5ystart = 0;
                    c5w = mainWidth*340/totalWidth;
                    c5h = mainHeight;
                    c5xstart = mainWidth*380/totalWidth;
                    c5.setBounds(c5xstart, c5ystart, c5w, c5h);

                    Component c6 = parent.getComponent(5);
                    c6xstart = 0;
                    c6ystart = 0;
                    c6w = mainWidth*340/totalWidth;
                    c6h = mainHeight;
                    c6xstart = mainWidth*380/totalWidth;
                    c6.setBounds(c6xstart, c6ystart, c6w, c6h);
                }

            }
        }
    }
}
