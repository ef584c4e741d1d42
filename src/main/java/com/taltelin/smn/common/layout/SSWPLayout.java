/*
 * Splits the container width among children placed left to right at full height, with a 3-pixel
 * gap after each. When bLayout2 is set there are two children at 55 and 44 percent. Otherwise
 * there are four, and the last two share the remaining strip. The container needs at least two or
 * four children for the chosen mode.
 */
package com.taltelin.smn.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

//4label
public class SSWPLayout implements LayoutManager2 {
	private int wgap = 3;
	private boolean bLayout2 = false;

	public SSWPLayout(boolean layout2) {
		bLayout2 = layout2;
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
		if(bLayout2) {
			Component c1 = parent.getComponent(0);
			c1w = mainWidth*55/100;
			c1h = mainHeight;
			c1.setBounds(0,0,c1w,c1h);

			Component c2 = parent.getComponent(1);
			c2w = mainWidth*44/100;
			c2h = mainHeight;
			c2.setBounds(0+c1w+wgap,0,c2w,c2h);
		} else {
			Component c1 = parent.getComponent(0);
			// Example: width 690 gives 230 and 184, with the second at x 233; the third and fourth
			// then get x 420 and width 270, reaching the right edge.
			c1w = mainWidth*230/690;
			c1h = mainHeight;
			c1.setBounds(0,0,c1w,c1h);

			Component c2 = parent.getComponent(1);
			c2w = mainWidth*184/690;
			c2h = mainHeight;
			c2.setBounds(0+c1w+wgap,0,c2w,c2h);
			
			Component c3 = parent.getComponent(2);
			// This is the width left after both fixed children and two gaps; the third and fourth
			// receive identical bounds.
			c3w = mainWidth -c1w-c2w-wgap-wgap;
			c3h = mainHeight;
			c3.setBounds(0+c1w+wgap+c2w+wgap+1,0,c3w,c3h);
			
			Component c4 = parent.getComponent(3);
			c4w = mainWidth -c1w-c2w-wgap-wgap;
			c4h = mainHeight;
			c4.setBounds(0+c1w+wgap+c2w+wgap+1,0,c4w,c4h);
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
