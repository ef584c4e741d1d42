/*
 * Reuses the whole second-page layout of DSWPLayout2 and changes only where the stock-or-warrant
 * switch is read: here it comes from a LowerStockSummaryPage2WarrantPower parent.
 */
package com.taltelin.smn.common.layout;

import com.taltelin.smn.multipleView.doubleStockWarrantPower.LowerStockSummaryPage2WarrantPower;

import java.awt.Container;

/**
 * Lays out a LowerStockSummaryPage2WarrantPower: the lower page has the same rows and design
 * tables as the upper one (DSWPLayout2).
 */
public class DSWPLLayout2 extends DSWPLayout2 {

	public DSWPLLayout2() {
		super();
	}

	/**
	 * The cast throws ClassCastException if this layout is set on any other kind of container.
	 */
	protected int getSWOption(Container parent) {
		return ((LowerStockSummaryPage2WarrantPower) parent).getSWOption();
	}
}
