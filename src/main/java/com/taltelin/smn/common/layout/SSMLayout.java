/*
 * Stacks the first four children top to bottom at the container's full width, each height a fixed
 * share of an 842-unit column. The is10Queue flag chooses the set of shares. Each child starts one
 * pixel below the bounds just given to the one above, read back through getBounds, so the four
 * must be placed in order.
 */
package com.taltelin.smn.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

//4Label
public class SSMLayout implements LayoutManager2 {
	/**
	 * When set, the next layout uses shares 401, 165, 179 and 90 instead of 342, 189, 209 and 94.
	 */
	private boolean is10Queue = false;
	
	public void set10Queue(boolean is10Queue) {
		this.is10Queue = is10Queue;
	}

	public SSMLayout() {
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

	public void layoutContainer(Container parent) {
		int mainWidth = parent.getWidth();
		int mainHeight = parent.getHeight();
		
		int c1w = 0, c1h = 0, c2w = 0, c2h = 0,c3w = 0, c3h = 0, c4w = 0, c4h = 0;

		//4Label
		if(is10Queue) {
			// At least four children are needed, since getComponent throws otherwise. Example:
			// height 842 gives heights 401, 165, 179 and 90 at y 1, 403, 569 and 749, so the last
			// ends at 839.
			Component c1 = parent.getComponent(0);
			c1w = mainWidth;
			// Multiplying before dividing keeps integer precision; the result is truncated.
			c1h = mainHeight * 401/842;
			c1.setBounds(0,1,c1w,c1h);
	
			Component c2 = parent.getComponent(1);
			c2w = mainWidth;
			c2h = mainHeight * 165/842;
			c2.setBounds(0,c1.getBounds().y+c1.getBounds().height+1,c2w,c2h);
			
			Component c3 = parent.getComponent(2);
			c3w = mainWidth;
			c3h = mainHeight * 179/842;
			c3.setBounds(0,c2.getBounds().y+c2.getBounds().height+1,c3w,c3h);
			
			Component c4 = parent.getComponent(3);
			c4w = mainWidth;
			c4h = mainHeight * 90/842;
			c4.setBounds(0,c3.getBounds().y+c3.getBounds().height+1,c4w,c4h);
		} else {
			Component c1 = parent.getComponent(0);
			c1w = mainWidth;
			c1h = mainHeight * 342/842;
			c1.setBounds(0,1,c1w,c1h);
	
			Component c2 = parent.getComponent(1);
			c2w = mainWidth;
			c2h = mainHeight * 189/842;
			c2.setBounds(0,c1.getBounds().y+c1.getBounds().height+1,c2w,c2h);
			
			Component c3 = parent.getComponent(2);
			c3w = mainWidth;
			c3h = mainHeight * 209/842;
			c3.setBounds(0,c2.getBounds().y+c2.getBounds().height+1,c3w,c3h);
			
			Component c4 = parent.getComponent(3);
			c4w = mainWidth;
			c4h = mainHeight * 94/842;
			c4.setBounds(0,c3.getBounds().y+c3.getBounds().height+1,c4w,c4h);
		}
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(0,0);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0;
	}

	@Override
	public void invalidateLayout(Container target) {
	}
}
