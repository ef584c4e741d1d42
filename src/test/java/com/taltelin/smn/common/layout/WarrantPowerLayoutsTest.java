/*
 * Lays out several warrant-power panels by hand, with setSize then doLayout and no window, and
 * checks the bounds of their children at the 195 by 187 design size and at twice that. at walks a
 * path of component indices, so at(page1, 14, 2) is child 2 of child 14. The numbers show that
 * each layout scales positions and sizes with the panel instead of keeping fixed pixels.
 */
package com.taltelin.smn.common.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.taltelin.smn.multipleView.doubleStockWarrantPower.LowerStockSummaryPage2WarrantPower;
import com.taltelin.smn.multipleView.doubleStockWarrantPower.UpperStockSummaryPage1WarrantPower;
import com.taltelin.smn.multipleView.doubleStockWarrantPower.UpperStockSummaryPage2WarrantPower;
import com.taltelin.smn.singleStock.StockName;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.singleStockWarrantPower.WarrantTypeInfoWarrantPower;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Where the warrant-power quote panels place their labels, at the design size and at twice it. */
class WarrantPowerLayoutsTest {

	/**
	 * Throws ClassCastException if the path passes through a component that is not a container
	 * before it ends.
	 */
	private static Rectangle at(Container parent, int... path) {
		Component c = parent;
		for (int i : path) {
			c = ((Container) c).getComponent(i);
		}
		return c.getBounds();
	}

	private static void resize(Container page, int width, int height) {
		page.setSize(width, height);
		// Only setSize and doLayout, without validate, so the panel's own layout code places its
		// children.
		page.doLayout();
	}

	@Test
	void doubleStockSummaryPagesScaleTheirRowsAndCells() {
		UpperStockSummaryPage1WarrantPower page1 = new UpperStockSummaryPage1WarrantPower();
		resize(page1, 195, 187);
		// stock rows: the nominal row (2) under two rows of 17, its data cell filling the panel
		assertEquals(new Rectangle(0, 34, 95, 29), at(page1, 2));
		assertEquals(new Rectangle(95, 34, 100, 29), at(page1, 13));
		assertEquals(new Rectangle(0, 0, 100, 29), at(page1, 13, 3));
		// change row (3): $ and % cells after their brackets
		assertEquals(new Rectangle(59, 0, 65, 18), at(page1, 14, 2));
		resize(page1, 390, 374);
		// At double size, row 2's bounds double exactly: y goes from 34 to 68, width from 95 to
		// 190, height from 29 to 58.
		assertEquals(new Rectangle(0, 68, 190, 58), at(page1, 2));
		// The $ cell doubles as well: (59, 0, 65, 18) becomes (118, 0, 130, 36).
		assertEquals(new Rectangle(118, 0, 130, 36), at(page1, 14, 2));
		// The warrant option changes which rows are laid out, so doLayout runs again at the
		// doubled size.
		page1.setSWOption(1);
		page1.doLayout();
		// warrant rows: the sync index row (7)
		assertEquals(new Rectangle(0, 246, 160, 32), at(page1, 7));
		assertEquals(new Rectangle(130, 0, 100, 32), at(page1, 18, 3));

		UpperStockSummaryPage2WarrantPower page2 = new UpperStockSummaryPage2WarrantPower();
		LowerStockSummaryPage2WarrantPower lowerPage2 = new LowerStockSummaryPage2WarrantPower();
		for (JPanel page : new JPanel[] {page2, lowerPage2}) {
			resize(page, 195, 187);
			// the vacant last stock row (12) has no height
			assertEquals(new Rectangle(95, 45, 100, 19), at(page, 16));
			// Zero width and height at y 187, the panel's bottom edge.
			assertEquals(new Rectangle(0, 187, 0, 0), at(page, 12));
			resize(page, 390, 374);
			assertEquals(new Rectangle(0, 90, 190, 38), at(page, 3));
			assertEquals(new Rectangle(144, 0, 124, 30), at(page, 21, 3));
		}
	}

	@Test
	void stockNameSetsTheChineseNameBesideTheEnglishOne() {
		Font font = new Font("Dialog", Font.PLAIN, 12);
		StockName name = new StockName(font, font, font, 300, 20, Color.black, Color.white, null, (short) 2);
		PageInfo page = new PageInfo();
		page.EN_NAME = "HSBC HOLDINGS";
		page.CH_NAME = "\u532f\u8c50\u63a7\u80a1";
		name.reloadData(page);
		resize(name, 300, 20);
		// In locale 0 only the English label (child 0) is laid out, across the full 300 pixels.
		assertEquals(new Rectangle(0, 0, 300, 20), at(name, 0));
		name.setLocale(1);
		resize(name, 300, 20);
		// In locale 1, child 1 takes the left half and the English label the right half.
		assertEquals(new Rectangle(0, 0, 150, 20), at(name, 1));
		assertEquals(new Rectangle(150, 0, 150, 20), at(name, 0));
		resize(name, 120, 20);
		// At 120 wide, child 1 keeps the whole width, and the English label sits at x 120 with no
		// width.
		assertEquals(new Rectangle(0, 0, 120, 20), at(name, 1));
		assertEquals(new Rectangle(120, 0, 0, 20), at(name, 0));
	}

	@Test
	void warrantTypeInfoStacksItsRows() {
		WarrantTypeInfoWarrantPower info = new WarrantTypeInfoWarrantPower(null, 3);
		for (int height : new int[] {48, 100}) {
			resize(info, 182, height);
			Container data = (Container) info.getComponent(1);
			// The data panel is nested, so its rows are laid out only after its own doLayout.
			data.doLayout();
			int w = data.getWidth();
			// Row boundaries fall at height/3 and 2*height/3 in integer arithmetic, so the last
			// row takes the remainder: at 100 the rows are 33, 33 and 34 high, and at 48 they are
			// 16 each.
			assertEquals(new Rectangle(0, 0, w, height / 3), at(data, 0));
			assertEquals(new Rectangle(0, height / 3, w, 2 * height / 3 - height / 3), at(data, 1));
			assertEquals(new Rectangle(0, 2 * height / 3, w, height - 2 * height / 3), at(data, 2));
		}
	}
}
