/*
 * Focus traversal policy that keeps a reference to the caller's Vector rather than a copy. Every
 * lookup goes through find, which scans the list once, circularly, from a start index in one
 * direction.
 */
package com.taltelin.smn.common.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Vector;

/**
 * Moves the focus through the given components in the order of the list, wrapping from the last
 * back to the first. Components that are hidden, disabled or not focusable are skipped.
 */
public class G2FocusTraversalPolicy extends FocusTraversalPolicy {
	private Vector<Component> order;
	private int defaultComponentIdx = 0;

	public G2FocusTraversalPolicy(Vector<Component> order) {
		this.order = order;
	}

	public void setDefaultComponentIdx(int idx) {
		defaultComponentIdx = idx;
	}

	/**
	 * The first component that can take the focus, starting at start and stepping by step (1 or
	 * -1). Null when none can.
	 */
	private Component find(int start, int step) {
		int size = order.size();
		for (int i = 0; i < size; i++) {
			// The double modulo keeps negative starts in range, e.g. start -1 with size 5 gives
			// ((-1 % 5) + 5) % 5 = 4; an empty list never reaches it and yields null.
			Component c = order.get(((start + i * step) % size + size) % size);
			if (c.isShowing() && c.isEnabled() && c.isFocusable()) {
				return c;
			}
		}
		return null;
	}

	public Component getComponentAfter(Container root, Component current) {
		// A component not in the list gives indexOf -1, so the forward scan starts at index 0.
		return find(order.indexOf(current) + 1, 1);
	}

	public Component getComponentBefore(Container root, Component current) {
		int idx = order.indexOf(current);
		// A component not in the list starts the backward scan at the last entry.
		return find(idx < 0 ? order.size() - 1 : idx - 1, -1);
	}

	public Component getFirstComponent(Container root) {
		return find(0, 1);
	}

	public Component getLastComponent(Container root) {
		return find(order.size() - 1, -1);
	}

	public Component getDefaultComponent(Container root) {
		// A default index beyond the list still wraps into it through find's modulo.
		return find(defaultComponentIdx, 1);
	}
}
