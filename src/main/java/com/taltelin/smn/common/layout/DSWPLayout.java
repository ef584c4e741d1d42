/*
 * Places the fixed grid of a stock summary page. The constructor calls paramResize to fill the
 * design tables. layoutContainer then picks one set of tables by the page's switch and walks the
 * rows from top to bottom. Each caption panel goes at the left edge, its data panel starts right
 * after it, and the four labels inside each data panel sit side by side. Subclasses change only
 * paramResize and getSWOption: the tables, and the page type the switch is read from.
 */
package com.taltelin.smn.common.layout;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.multipleView.doubleStockWarrantPower.UpperStockSummaryPage1WarrantPower;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Lays out an UpperStockSummaryPage1WarrantPower as 11 rows. Components 0 to 10 are caption panels
 * on the left, each holding one CellLabel, and components 11 to 21 are data panels on their right,
 * each holding four CellLabels placed left to right. Sizes come from the page's 195 x 187 design
 * tables scaled to the parent's size: the stock tables when getSWOption() is 0, the warrant tables
 * otherwise. A zero height or width hides that row or label.
 */
public class DSWPLayout implements LayoutManager {
	/**
	 * Row count: the caption panels are children 0 to rows-1 and the data panels are children rows
	 * to 2*rows-1.
	 */
	protected int rows;
	protected int[] stock_height;
	protected int[] warrant_height;
	protected int[] stock_caption_width;
	protected int[] stock_data_width;
	protected int[] warrant_caption_width;
	protected int[] warrant_data_width;
	protected int[][] stock_column_width;
	protected int[][] warrant_column_width;
	/**
	 * Design size the tables are drawn for; every table value is scaled by the parent's width or
	 * height over these.
	 */
	private int oriWidth = 195;
	private int oriHeight = 187;

	/**
	 * paramResize is a virtual call made during construction, so an override runs before its own
	 * class's field initialisers and must not depend on them.
	 */
	public DSWPLayout() {
		paramResize();
	}

	/**
	 * The design tables of the page, one entry per row. In every row caption width plus data
	 * width is 195, and the data cells add up to the data width.
	 */
	protected void paramResize() {
		rows = 11;
		stock_height = new int[] {17, 17, 29, 18, 18, 17, 17, 18, 18, 18, 0};
		warrant_height = new int[] {15, 15, 32, 15, 15, 15, 16, 16, 16, 16, 16};
		stock_caption_width = new int[] {65, 65, 95, 62, 76, 76, 76, 76, 76, 85, 0};
		stock_data_width = new int[] {130, 130, 100, 133, 119, 119, 119, 119, 119, 110, 0};
		warrant_caption_width = new int[] {65, 65, 95, 62, 85, 85, 85, 80, 85, 85, 85};
		warrant_data_width = new int[] {130, 130, 100, 133, 110, 110, 110, 115, 110, 110, 110};
		stock_column_width = new int[][] {{0, 60, 10, 60}, {0, 60, 10, 60}, {0, 0, 0, 100}, {50, 9, 65, 9},
				{0, 55, 9, 55}, {0, 55, 9, 55}, {0, 55, 9, 55}, {0, 55, 9, 55}, {0, 55, 9, 55},
				{0, 0, 0, 110}, {0, 0, 0, 0}};
		warrant_column_width = new int[][] {{0, 60, 10, 60}, {0, 60, 10, 60}, {0, 0, 0, 100}, {50, 7, 67, 9},
				{0, 0, 0, 110}, {0, 0, 0, 110}, {0, 50, 10, 50}, {0, 0, 65, 50}, {0, 50, 10, 50},
				{0, 50, 10, 50}, {0, 50, 10, 50}};
	}

	/**
	 * 0 for the stock layout, anything else for the warrant layout.
	 */
	protected int getSWOption(Container parent) {
		return ((UpperStockSummaryPage1WarrantPower) parent).getSWOption();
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
		// Any nonzero switch value, not only 1, selects the warrant tables.
		boolean stock = getSWOption(parent) == 0;
		int[] height = stock ? stock_height : warrant_height;
		int[] captionWidth = stock ? stock_caption_width : warrant_caption_width;
		int[] dataWidth = stock ? stock_data_width : warrant_data_width;
		int[][] columnWidth = stock ? stock_column_width : warrant_column_width;

		// Each size is scaled on its own and truncated, e.g. 95 * 390 / 195 = 190, so the rows
		// may end short of the bottom edge.
		int y = 0;
		for (int i = 0; i < rows; i++) {
			int ch = height[i] * mainHeight / oriHeight;
			int cw = captionWidth[i] * mainWidth / oriWidth;
			// Assumes the parent already holds all 2*rows children, each a JPanel whose leading
			// children are CellLabels; otherwise the index or the cast throws.
			Component caption = parent.getComponent(i);
			caption.setBounds(0, y, cw, ch);
			((CellLabel) ((JPanel) caption).getComponent(0)).setBounds(0, 0, cw, ch);

			Component data = parent.getComponent(i + rows);
			// The data panel starts where the caption ends: with caption 65 and data 130 at width
			// 390, it spans x 130 to 390.
			data.setBounds(cw, y, dataWidth[i] * mainWidth / oriWidth, ch);
			int x = 0;
			// Columns are placed one after another from x 0, so a zero width gives an empty label
			// at the running x. Stock row 0 {0, 60, 10, 60} at width 195 puts the labels at x 0,
			// 0, 60 and 70.
			for (int k = 0; k < 4; k++) {
				int w = columnWidth[i][k] * mainWidth / oriWidth;
				((CellLabel) ((JPanel) data).getComponent(k)).setBounds(x, 0, w, ch);
				x += w;
			}
			// y grows by the scaled height, so a zero-height row, such as stock row 10, takes no
			// space and its panels get height 0.
			y += ch;
		}
	}
}
