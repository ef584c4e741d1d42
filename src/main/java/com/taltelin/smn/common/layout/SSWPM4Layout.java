/*
 * Stacks three or four children top to bottom at full width, with heights as shares of a unit
 * column that depends on the child count and the is10Queue flag. The last child takes whatever
 * height the others leave, so the heights always sum to the container height. Each child begins
 * hgap pixels below the bounds just given to the one above. With any other child count nothing is
 * moved.
 */
package com.taltelin.smn.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

//4label
public class SSWPM4Layout implements LayoutManager2 {
	/**
	 * Only read by toString.
	 */
	private int vgap;
	private int minWidth = 0, minHeight = 0;
	private int preferredWidth = 0, preferredHeight = 0;
	/**
	 * Vertical space left between stacked children.
	 */
	private int hgap = 1;
	private boolean sizeUnknown = true;
	
	private boolean is10Queue = false;
	public void set10Queue(boolean is10Queue) {
		this.is10Queue = is10Queue;
	}

	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp) {}

	public Dimension preferredLayoutSize(Container parent) {
		Dimension dim = new Dimension(0,0);
		return dim;
	}

	public Dimension minimumLayoutSize(Container parent) {
		Dimension dim = new Dimension(0,0);
		return dim;
	}

	/** Stacks the components vertically at full width; the split
	  * depends on the component count (3 or 4) and the queue mode.
	  */
	public void layoutContainer(Container parent) {
		int mainWidth = parent.getWidth();
		int mainHeight = parent.getHeight();
		
		int c1w = 0, c1h = 0, c2w = 0, c2h = 0;
		int c3w = 0, c3h = 0, c4w = 0, c4h = 0;
		
		// Reading the count first lets one layout serve both three- and four-child panels; for
		// other counts getComponent is never called.
		int nComps = parent.getComponentCount();
		
		if(nComps==4) {
			//4Label
			if(is10Queue) {
				Component c1 = parent.getComponent(0);
				c1w = mainWidth ;
				c1h = mainHeight * 136/262;
				c1.setBounds(0,0,c1w,c1h);
		
				Component c2 = parent.getComponent(1);
				c2w = mainWidth;
				c2h = mainHeight * 32/262;
				c2.setBounds(0,0+c1.getBounds().y+c1.getBounds().height+hgap,c2w,c2h);
				
				Component c3 = parent.getComponent(2);
				c3w = mainWidth;
				c3h = mainHeight * 64/262;
				c3.setBounds(0,0+c2.getBounds().y+c2.getBounds().height+hgap,c3w,c3h);
				
				Component c4 = parent.getComponent(3);
				c4w = mainWidth;
				c4h = mainHeight - c1h - c2h - c3h;
				c4.setBounds(0,0+c3.getBounds().y+c3.getBounds().height+hgap,c4w,c4h);
			} else {
				Component c1 = parent.getComponent(0);
				c1w = mainWidth ;
				// Example: height 324 gives 136, 32 and 96, leaving 60 for the fourth, at y 0,
				// 137, 170 and 267.
				c1h = mainHeight * 136/324;
				c1.setBounds(0,0,c1w,c1h);
		
				Component c2 = parent.getComponent(1);
				c2w = mainWidth;
				c2h = mainHeight * 32/324;
				c2.setBounds(0,0+c1.getBounds().y+c1.getBounds().height+hgap,c2w,c2h);
				
				Component c3 = parent.getComponent(2);
				c3w = mainWidth;
				c3h = mainHeight * 96/324;
				c3.setBounds(0,0+c2.getBounds().y+c2.getBounds().height+hgap,c3w,c3h);
				
				Component c4 = parent.getComponent(3);
				c4w = mainWidth;
				// Taking the last height as the remainder absorbs the truncation of the three
				// divisions.
				c4h = mainHeight - c1h - c2h - c3h;
				c4.setBounds(0,0+c3.getBounds().y+c3.getBounds().height+hgap,c4w,c4h);
			}
		}
		else if(nComps==3) {
			//4Label
			if(is10Queue) {
				Component c1 = parent.getComponent(0);
				c1w = mainWidth ;
				c1h = mainHeight * 127/222;
				c1.setBounds(0,0,c1w,c1h);
		
				Component c2 = parent.getComponent(1);
				c2w = mainWidth;
				// The second child gets zero height. The third starts hgap below the first, where
				// the second would have been, and takes all the height the first leaves.
				c2h = mainHeight * 0/222;
				c2.setBounds(0,0+c1.getBounds().y+c1.getBounds().height+hgap,c2w,c2h);
				
				Component c3 = parent.getComponent(2);
				c3w = mainWidth;
				c3h = mainHeight - c1h;
				c3.setBounds(0,0+c1.getBounds().y+c1.getBounds().height+hgap,c3w,c3h);
			} else {
				Component c1 = parent.getComponent(0);
				c1w = mainWidth ;
				c1h = mainHeight * 168/324;
				c1.setBounds(0,0,c1w,c1h);
		
				Component c2 = parent.getComponent(1);
				c2w = mainWidth;
				c2h = mainHeight * 60/324;
				c2.setBounds(0,0+c1.getBounds().y+c1.getBounds().height+hgap,c2w,c2h);
				
				Component c3 = parent.getComponent(2);
				c3w = mainWidth;
				// This is the remainder after the first two children, as in the four-child case.
				c3h = mainHeight - c1h - c2h;
				c3.setBounds(0,0+c2.getBounds().y+c2.getBounds().height+hgap,c3w,c3h);
			}
		}
	}

	public String toString() {
		String str = "";
		
		// Reports only vgap; str is empty, so nothing else is appended.
		return getClass().getName() + "[vgap=" + vgap + str + "]";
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
