/*
 * Divides the parent's height into as many slices as it has children, so a column gains or loses
 * rows just by adding or removing components. Nothing is stored between calls, and the add and
 * remove hooks do nothing.
 */
package com.taltelin.smn.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Stacks the children of a warrant type info column (captions or data) as rows of equal height at
 * full width, top to bottom in the order they were added. Row i starts at i / rows of the height,
 * so the rows meet and end at the bottom edge.
 */
public class WTIWPLayout implements LayoutManager {

	public WTIWPLayout() {
	}

	/**
	 * The rows are the same with five or ten queue levels: the panel's own height follows the
	 * order queue.
	 */
	public void set10Queue(boolean is10Queue) {
	}

	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp) {}

	public Dimension preferredLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	public void layoutContainer(Container parent) {
		int mainWidth = parent.getWidth();
		int mainHeight = parent.getHeight();
		// With no children the loop never runs, so a row count of 0 is never used as a divisor.
		int rows = parent.getComponentCount();
		// At height 48 with three rows each row is 16 high.
		for (int i = 0; i < rows; i++) {
			// Each edge is computed from the total rather than by adding a rounded row height, so
			// rounding spreads across the rows: height 50 with three rows gives edges 0, 16, 33
			// and 50, and heights 16, 17 and 17.
			int y = mainHeight * i / rows;
			int nextY = mainHeight * (i + 1) / rows;
			parent.getComponent(i).setBounds(0, y, mainWidth, nextY - y);
		}
	}
}
