/*
 * Places two children side by side at full height, sizing them as fractions of the container
 * width, with one arrangement in snapshot mode and another otherwise. layoutContainer remembers
 * the container so setDescInvisible can redraw at once. Until the first layout, drawLayout does
 * nothing.
 */
package com.taltelin.smn.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

public class SSTLayout2 implements LayoutManager2 {
	private boolean isSnapshot = false, isEng = false;
	private boolean isDescInvisible = true;

	/**
	 * Set by layoutContainer and reused by drawLayout on later redraws.
	 */
	private Container parent;

	public SSTLayout2() {
	}

	public SSTLayout2(boolean snapshot, boolean EngOrChi) {
		isSnapshot = snapshot;
		isEng = EngOrChi;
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
		this.parent = parent;
		drawLayout();
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(0, 0);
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

	public void setDescInvisible(boolean inDescInvisible) {
		isDescInvisible = inDescInvisible;
		// Applies the change straight away to the last laid-out container, without waiting for
		// another layout pass.
		drawLayout();
	}

	public void drawLayout() {
		if (parent != null) {
			int mainWidth = parent.getWidth();
			int mainHeight = parent.getHeight();

			int c1w = 0, c1h = 0, c2w = 0, c2h = 0;

			//snapshot
			if (isSnapshot) {
				Component c1 = parent.getComponent(0);
				c1w = mainWidth * 340 / 560;
				// When the description is shown, the first child shrinks to two thirds. Example:
				// width 560 gives 340, then 226, and the second child, 220 wide, starts at x 226.
				if (!isDescInvisible) {
					c1w = 2 * c1w / 3;
				}
				c1h = mainHeight;
				c1.setBounds(0, 0, c1w, c1h);

				Component c2 = parent.getComponent(1);
				c2w = mainWidth * 220 / 560;
				c2h = mainHeight;
				c2.setBounds(0 + c1w, 0, c2w, c2h);
			} else {
				Component c2 = parent.getComponent(1);
				c2w = mainWidth * 165 / 420;
				// The second child's left edge sits a fixed 275 pixels from the right edge, not at
				// a share of the width.
				int c2xstart = mainWidth - 275;
				c2h = mainHeight;
				c2.setBounds(c2xstart, 0, c2w, c2h);

				Component c1 = parent.getComponent(0);
				c1w = mainWidth * 370 / 420;
				if (!isDescInvisible) {
					c1w = 2 * c1w / 3;
				}
				c1h = mainHeight;
				c1.setBounds(0, 0, c1w, c1h);
			}
		}
	}
}
