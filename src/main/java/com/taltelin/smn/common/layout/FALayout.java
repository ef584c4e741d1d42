/*
 * Lays out a description cell on the left and a column to its right, splitting the width in the
 * ratio descWidth to 40 in vertical mode or 80 otherwise. The description's height and top offset
 * are counted in twentieths of the container height, while the right column always spans the full
 * height. Only the first two children are placed. Constraints passed through the LayoutManager2
 * methods are ignored, and every size query returns 0x0.
 */
package com.taltelin.smn.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

public class FALayout implements LayoutManager2
{
    private boolean isVert = false;
    /**
     * Set by the six-argument constructor. Layout reads descHeight and descTopButtomMargin, both
     * counted in twentieths of the container height.
     */
    private int descWidth, symbolRowHeight, descHeight, symbolTopButtomMargin, descTopButtomMargin;

    /**
     * Leaves descWidth 0 and isVert false. layoutContainer then gives the first child zero width
     * and the second child the whole width.
     */
    public FALayout(){}

    public FALayout(boolean isVert, int descHeight, int symbolRowHeight, int symbolTopButtomMargin,
                    int descTopButtomMargin, boolean isITE)
    {
        this.isVert = isVert;
        this.descHeight = descHeight;
        this.symbolRowHeight = symbolRowHeight;
        this.symbolTopButtomMargin = symbolTopButtomMargin;
        this.descTopButtomMargin = descTopButtomMargin;
        // Reference width of the description column: 220 when isITE is set, otherwise 250.
        if (isITE)
        {
            descWidth = 220;
        }
        else
        {
            descWidth = 250;
        }
    }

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
        int c3w=0, c3h=0;

        if (isVert == true)
        {
            Component c1 = parent.getComponent(0);
            c1xstart = 0;
            c1ystart = 0;
            // Vertical example: with descWidth 220 and width 260, the description is 220 wide and
            // the right column 40 wide at x 220.
            c1w = mainWidth*descWidth/(descWidth+40);
            // With descHeight 10, descTopButtomMargin 5 and height 200, the description is 100
            // tall and starts at y 50.
            c1h = mainHeight * descHeight / 20;
            c1ystart = descTopButtomMargin * mainHeight / 20;
            c1.setBounds(c1xstart, c1ystart, c1w, c1h);

            Component c2 = parent.getComponent(1);
            c2w = mainWidth*40/(descWidth+40);
            c2h = mainHeight;
            c2xstart = c1w;
            c2ystart = 0;
            c2.setBounds(c2xstart, c2ystart, c2w, c2h);
        }
        else
        {

            Component c1 = parent.getComponent(0);
            c1xstart = 0;
            c1ystart = 0;
            // With descWidth 250 and width 330, the widths are 250 and 80. The right column starts
            // at c1w, so the two cells meet without overlap.
            c1w = mainWidth*descWidth/(descWidth+80);
            c1h = mainHeight * descHeight / 20;
            c1ystart = descTopButtomMargin * mainHeight / 20;
            c1.setBounds(c1xstart, c1ystart, c1w, c1h);

            Component c2 = parent.getComponent(1);
            c2w = mainWidth*80/(descWidth+80);
            c2h = mainHeight;
            c2xstart = c1w;
            c2ystart = 0;
            c2.setBounds(c2xstart, c2ystart, c2w, c2h);

        }
    }

    public void addLayoutComponent(Component comp, Object constraints)
    {
    }

    public Dimension maximumLayoutSize(Container target)
    {
    	return new Dimension(0,0);
    }

    public float getLayoutAlignmentX(Container target)
    {
    	return 0;
    }

    public float getLayoutAlignmentY(Container target)
    {
    	return 0;
    }

    /**
     * Nothing to discard, since the only fields are the settings fixed at construction.
     */
    public void invalidateLayout(Container target)
    {
    }
}
