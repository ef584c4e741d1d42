/*
 * A second-page variant of DSWPLayout. Only the design tables and the parent type the switch is
 * read from differ; the placement loop is inherited unchanged.
 */
package com.taltelin.smn.common.layout;

import com.taltelin.smn.multipleView.doubleStockWarrantPower.UpperStockSummaryPage2WarrantPower;

import java.awt.Container;

/**
 * Lays out an UpperStockSummaryPage2WarrantPower as 13 rows (captions 0 to 12, data panels 13 to
 * 25) in the way of DSWPLayout, with the second page's design tables.
 */
public class DSWPLayout2 extends DSWPLayout {

	public DSWPLayout2() {
		super();
	}

	/**
	 * Runs from the base constructor before any layout. In every row the caption width plus the
	 * data width is still 195. The stock tables end with an all-zero row, so row 12 is hidden and
	 * takes no height in the stock layout, and the stock heights add up to the 187 design height.
	 */
	protected void paramResize() {
		rows = 13;
		stock_height = new int[] {15, 15, 15, 19, 15, 15, 15, 15, 15, 16, 16, 16, 0};
		warrant_height = new int[] {15, 14, 14, 15, 19, 14, 14, 14, 14, 14, 14, 14, 14};
		stock_caption_width = new int[] {85, 85, 65, 95, 85, 85, 85, 85, 61, 69, 85, 69, 0};
		stock_data_width = new int[] {110, 110, 130, 100, 110, 110, 110, 110, 134, 126, 110, 126, 0};
		warrant_caption_width = new int[] {85, 85, 85, 85, 95, 85, 85, 85, 85, 85, 63, 72, 72};
		warrant_data_width = new int[] {110, 110, 110, 110, 100, 110, 110, 110, 110, 110, 132, 123, 123};
		stock_column_width = new int[][] {{0, 0, 0, 110}, {0, 0, 0, 110}, {0, 60, 10, 60}, {0, 0, 0, 100},
				{0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 62, 10, 62},
				{0, 57, 10, 66}, {0, 0, 0, 110}, {0, 57, 10, 66}, {0, 0, 0, 0}};
		warrant_column_width = new int[][] {{0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110},
				{0, 0, 0, 100}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110},
				{0, 0, 0, 110}, {0, 62, 8, 62}, {0, 57, 7, 66}, {0, 55, 10, 60}};
	}

	/**
	 * Reads the switch from the upper second page; DSWPLLayout2 overrides this again for the lower
	 * page.
	 */
	protected int getSWOption(Container parent) {
		return ((UpperStockSummaryPage2WarrantPower) parent).getSWOption();
	}
}
