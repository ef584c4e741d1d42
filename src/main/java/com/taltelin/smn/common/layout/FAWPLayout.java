/*
 * Places a container's children at fixed fractions of its current width and height and reports 0x0
 * for every size query. layoutContainer records the container and calls drawLayout. The warrant,
 * description and layout-type setters store their value and call drawLayout at once, which returns
 * early until a container has been recorded. In vertical mode four children are placed, otherwise
 * three side by side.
 */
package com.taltelin.smn.common.layout;

import com.taltelin.smn.conn.DataBridge;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

public class FAWPLayout implements LayoutManager2
{
	/**
	 * Set only by the one-argument constructor; picks the four-child arrangement in drawLayout.
	 */
	private boolean isVert = false;
	private boolean isHSBC = DataBridge.hsbcMode;
    private boolean isDescInvisible = true;
    /**
     * Assigned on each layoutContainer call, so setters called before the first layout only store
     * their value.
     */
    private Container parent;
    private boolean m_bIsNewLayout = false;
    private int layoutType = 0;
    private boolean isWarrantType = false;

    public FAWPLayout()
    {
    }
    public void setWarrantType(boolean warrant)
    {
        isWarrantType = warrant;
        drawLayout();
    }
    
    public FAWPLayout(boolean input)
    {
    	this.isVert = input;
    }
    public void setNewLayout(boolean newLayout)
    {
        m_bIsNewLayout = newLayout;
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
        Dimension dim = new Dimension(0, 0);
        return dim;
    }
    public void layoutContainer(Container parent)
    {
        this.parent = parent;
        drawLayout();
    }
    public void	addLayoutComponent(Component comp,Object constraints)
    {
    }
    public void setDescInvisible(boolean isDescInvisible)
    {
        this.isDescInvisible = isDescInvisible;
        drawLayout();
    }
    public Dimension maximumLayoutSize(Container target)
    {
        return new Dimension(0,0);
    }
    
    public void setLayoutType(int type)
    {
        this.layoutType = type;
        drawLayout();
    }
    
    public float getLayoutAlignmentX(Container target)
    {
        return (float)0.0;
    }
    public float getLayoutAlignmentY(Container target)
    {
        return (float)0.0;
    }
    public void invalidateLayout(Container target)
    {
    }
    public Container getParent()
    {
        return this.parent;
    }
    private void drawLayout()
    {
        // Nothing to lay out until a container has been attached
        if (this.parent == null) {return;}
        int mainWidth = this.parent.getWidth();
        int mainHeight = this.parent.getHeight();
        int c1w = 0;
        int c1h = 0;
        int c2w = 0;
        int c2h = 0;
        int c3w = 0;
        int c3h = 0;
        int c4w = 0;
        int c4h = 0;
        int warrantWidth = 0;
        int offset = 0;
        float dLayoutOffset = (float)2/3;
        if (this.layoutType == 1)
        {
            dLayoutOffset = (float)1;
        }
        // Layout type 1 gives a thinner top margin and a taller band: at height 600, type 0 yields
        // startH 100 and comHeight 400, type 1 yields 30 and 540.
        int startH = mainHeight*1/6;
        if (this.layoutType == 1)
        {
            startH = mainHeight*1/20;
        }
        int comHeight = mainHeight*2/3;
        if (this.layoutType == 1)
        {
            comHeight = mainHeight*18/20;
        }
        // Children 1 and 2 share one origin, and isDescInvisible decides which gets the wide share
        // while the other collapses to zero width.
        if (isVert)
        {
            if (!isDescInvisible)
            {
                c2w = 0;
                // Multiplying before dividing truncates only once; at width 1000 a warrant layout
                // gives 360 and 540, which with the 100-wide strip fill the width, otherwise 400
                // and 600.
                c3w = (isWarrantType)?mainWidth*36/100:mainWidth*40/100;
                c1w = (isWarrantType)?mainWidth*54/100:mainWidth*60/100;
            }
            else
            {
                c1w = 0;
                c3w = (isWarrantType)?mainWidth*36/100:mainWidth*40/100;
                c2w = (isWarrantType)?mainWidth*54/100:mainWidth*60/100;
            }
			// Child 0 is always given bounds, at zero width outside warrant mode, so four children
			// are needed here or getComponent throws ArrayIndexOutOfBoundsException.
			Component cWarrant = this.parent.getComponent(0);
			warrantWidth = (isWarrantType)?mainWidth*10/100:0;
			cWarrant.setBounds(0, startH, warrantWidth, comHeight);

			Component c1 = this.parent.getComponent(1);
            c1h = comHeight;
			c1.setBounds(warrantWidth, startH,c1w, c1h);

			Component c2 = this.parent.getComponent(2);
			c2h = comHeight;
            c2.setBounds(warrantWidth, startH,c2w, c2h);
			
			Component c3 = this.parent.getComponent(3);
			c3h = mainHeight*19/20;
            // Only one of c1w and c2w is nonzero, so this starts right after the visible panel and
            // runs from the top to 19/20 of the height.
            c3.setBounds(warrantWidth+c1w+c2w, 0,c3w, c3h);
        }
        else
        {
            Component c1 = this.parent.getComponent(0);
            if (isDescInvisible)
            {
                c1w = 0;
            }
            else
            {
                // The three widths total 415 of 559 units, leaving about a quarter of the width
                // free; with a zero c1w the other two shift left.
                c1w = mainWidth*175/559;
            }
            // In 25ths of the height, child 0 spans 7 to 20, child 1 spans 5 to 25 and child 2
            // spans 0 to 15.
            c1h = mainHeight*13/25;
            int c1ystart = 7*mainHeight/25;
            c1.setBounds(0,c1ystart,c1w,c1h);

            Component c2 = this.parent.getComponent(1);
            c2w = mainWidth*160/559;
            c2h = mainHeight*20/25;
            int c2ystart = 5*mainHeight/25;
            c2.setBounds(0+c1w,c2ystart,c2w,c2h);
            
            Component c3 = this.parent.getComponent(2);
            c3w = mainWidth*80/559;
            c3h = mainHeight*15/25;
            c3.setBounds(0+c1w+c2w,0,c3w,c3h);
        }
    }
}
