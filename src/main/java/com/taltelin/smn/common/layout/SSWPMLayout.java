/*
 * Stacks the first five children top to bottom at full width. Both is10Queue settings use the same
 * shares for the middle three children (36, 40 and 130) and total 834 units. The flag only moves
 * 102 units from the last child (324 to 222) to the first (304 to 406). Each child starts one
 * pixel below the bounds just given to the one above, so the placement order matters.
 */
package com.taltelin.smn.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

public class SSWPMLayout implements LayoutManager2 {
	private boolean is10Queue = false;

	public void set10Queue(boolean is10Queue) {
		this.is10Queue = is10Queue;
	}

	public SSWPMLayout() {
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		Dimension dim = new Dimension(0, 0);
		return dim;
	}

	public Dimension minimumLayoutSize(Container parent) {
		Dimension dim = new Dimension(0, 0);
		return dim;
	}

	public void layoutContainer(Container parent) {
		int mainWidth = parent.getWidth();
		int mainHeight = parent.getHeight();

		int c1w = 0, c1h = 0, c2w = 0, c2h = 0,
				c3w = 0, c3h = 0, c4w = 0, c4h = 0,
				c5w = 0, c5h = 0, c6w = 0, c6h = 0,
				c7w = 0, c7h = 0, c8w = 0, c8h = 0;

		// heights are fractions of an 842-unit column
		if (is10Queue) {
			Component c1 = parent.getComponent(0);
			c1w = mainWidth;
			c1h = mainHeight * 406 / 842;
			// The first child alone is offset one pixel to the right as well as down. At least
			// five children are needed.
			c1.setBounds(1, 1, c1w, c1h);

			Component c2 = parent.getComponent(1);
			c2w = mainWidth;
			c2h = mainHeight * 36 / 842;
			// The position comes from the bounds just set on the previous child, so reordering
			// these blocks changes every later y.
			c2.setBounds(0, c1.getBounds().y + c1.getBounds().height + 1, c2w, c2h);

			Component c3 = parent.getComponent(2);
			c3w = mainWidth;
			c3h = mainHeight * 40 / 842;
			c3.setBounds(0, c2.getBounds().y + c2.getBounds().height + 1, c3w, c3h);

			Component c4 = parent.getComponent(3);
			c4w = mainWidth;
			c4h = mainHeight * 130 / 842;
			c4.setBounds(0, c3.getBounds().y + c3.getBounds().height + 1, c4w, c4h);

			Component c5 = parent.getComponent(4);
			c5w = mainWidth;
			c5h = mainHeight * 222 / 842;
			// Example: height 842 puts the five at y 1, 408, 445, 486 and 617, the last ending at
			// 839; the other mode gives y 1, 306, 343, 384 and 515, also ending at 839.
			c5.setBounds(0, c4.getBounds().y + c4.getBounds().height + 1, c5w, c5h);
		} else {
			Component c1 = parent.getComponent(0);
			c1w = mainWidth;
			c1h = mainHeight * 304 / 842;
			c1.setBounds(1, 1, c1w, c1h);

			Component c2 = parent.getComponent(1);
			c2w = mainWidth;
			c2h = mainHeight * 36 / 842;
			c2.setBounds(0, c1.getBounds().y + c1.getBounds().height + 1, c2w, c2h);

			Component c3 = parent.getComponent(2);
			c3w = mainWidth;
			c3h = mainHeight * 40 / 842;
			c3.setBounds(0, c2.getBounds().y + c2.getBounds().height + 1, c3w, c3h);

			Component c4 = parent.getComponent(3);
			c4w = mainWidth;
			c4h = mainHeight * 130 / 842;
			c4.setBounds(0, c3.getBounds().y + c3.getBounds().height + 1, c4w, c4h);

			Component c5 = parent.getComponent(4);
			c5w = mainWidth;
			c5h = mainHeight * 324 / 842;
			c5.setBounds(0, c4.getBounds().y + c4.getBounds().height + 1, c5w, c5h);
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
