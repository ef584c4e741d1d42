/*
 * Splits a name panel side by side. layoutContainer reads the parent's size and children on every
 * call, so labels can be added later without telling the layout. The add and remove hooks do
 * nothing, and the zero preferred and minimum sizes leave sizing to the parent.
 */
package com.taltelin.smn.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Lays out a stock name panel at full height. Child 0 is the English name label; a second child,
 * the Chinese name label, goes on the left at its preferred width (at most the panel's width) and
 * the English label takes the rest. With a single label (the warrant power name, which holds both
 * names) that label fills the panel.
 */
public class SNLayout implements LayoutManager {
	/**
	 * When true, only child 0 is placed even if more children exist; any others keep whatever
	 * bounds they had.
	 */
	private boolean singleLabel = false;

	public SNLayout() {
	}

	public SNLayout(boolean singleLabel) {
		this.singleLabel = singleLabel;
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
		if (parent.getComponentCount() == 0) {
			return;
		}
		Component enName = parent.getComponent(0);
		if (singleLabel || parent.getComponentCount() == 1) {
			enName.setBounds(0, 0, mainWidth, mainHeight);
			return;
		}
		Component chiName = parent.getComponent(1);
		// The clamp keeps the English label from getting a negative width: a preferred width of
		// 120 in an 80-wide panel gives widths 80 and 0.
		int chiWidth = Math.min(chiName.getPreferredSize().width, mainWidth);
		chiName.setBounds(0, 0, chiWidth, mainHeight);
		enName.setBounds(chiWidth, 0, mainWidth - chiWidth, mainHeight);
	}
}
