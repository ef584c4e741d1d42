/*
 * Builds a four-row quote model wrapped in a TableSorter and a G2Table, then drives the sorting
 * with synthetic header clicks and with InfoTable's cell setters. JUnit creates a new instance for
 * each test method, so the fields and the header listener that the constructor wires start
 * unsorted every time. The checks show that Chg% sorts by number, that a second click reverses the
 * whole order, that writes go by data row rather than view row, and that row colours stay with
 * their data rows.
 */
package com.taltelin.smn.common.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

/** The sorting of a quote table, built as InfoTable builds it: a G2Table over a TableSorter. */
class TableSorterTest {
	private final DefaultTableModel model = new DefaultTableModel(
			new Object[][] {{"HSI", "+1.50%"}, {"DJI", "-0.20%"}, {"N225", "12.00%"}, {"FTSE", ""}},
			new Object[] {"Name", "Chg%"});
	private final TableSorter sorter = new TableSorter(model);
	private final G2Table table = new G2Table(sorter);

	TableSorterTest() {
		sorter.addMouseListenerToHeaderInTable(table);
	}

	private void clickHeader(int viewColumn) {
		JTableHeader header = table.getTableHeader();
		// One pixel inside the column's header rectangle, so the click lands on that column.
		int x = header.getHeaderRect(viewColumn).x + 1;
		// A single MOUSE_CLICKED sent straight to the header; the sorter's listener works out the
		// column from x.
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 1, 1, false));
	}

	private String[] names() {
		String[] names = new String[table.getRowCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = (String) table.getValueAt(i, 0);
		}
		return names;
	}

	@Test
	void headerClicksSortByTheColumnAndReverseOnTheSecondClick() {
		clickHeader(1);
		assertEquals(-1, table.getSortIndex(), "sorting is off until the table enables it");
		sorter.setEnableSorting(true);

		clickHeader(1);
		// Ascending by number: -0.20 < 1.50 < 12.00, with the empty FTSE value last; a string
		// comparison would put "+1.50%" before "-0.20%".
		assertArrayEquals(new String[] {"DJI", "HSI", "N225", "FTSE"}, names());
		assertEquals(1, table.getSortIndex());
		assertEquals(true, table.getSortOrder());

		clickHeader(1);
		// The second click reverses every position, so the empty value now comes first.
		assertArrayEquals(new String[] {"FTSE", "N225", "HSI", "DJI"}, names());
		assertEquals(false, table.getSortOrder());

		clickHeader(0);
		// A new column sorts ascending by text, whatever order the previous column had.
		assertArrayEquals(new String[] {"DJI", "FTSE", "HSI", "N225"}, names());
	}

	@Test
	void quoteTableUpdatesStayWithTheirRowWhileSorted() {
		InfoTable quotes = new InfoTable(4, 2);
		for (int r = 0; r < 4; r++) {
			quotes.setCellValue(r, 0, model.getValueAt(r, 0), false);
			quotes.setCellValue(r, 1, model.getValueAt(r, 1), false);
		}
		quotes.setSortColumn(1);
		TableSorter sorter = quotes.getModel();
		// Sorted on column 1, data row 1 (DJI at -0.20%) is at view row 0, and view row 0 maps
		// back to data row 1.
		assertEquals(0, sorter.convertRowIndexToView(1));
		assertEquals(1, sorter.convertRowIndexToModel(0));
		assertEquals("DJI", quotes.getCellValue(0, 0));

		// the apps write by data row: HSI (row 0) takes the value that DJI shows in view row 0
		quotes.setCellValue(0, 1, "-0.20%");
		assertEquals("-0.20%", sorter.getModel().getValueAt(0, 1));
		assertEquals("HSI", quotes.getCellValue(1, 0), "updates wait for the next sort");

		// an edit in the table sorts again, unless sorting is held back
		sorter.setTempAutoSort(false);
		// Row 1 here is a view row (HSI), and with auto sort held back HSI stays in view row 1.
		quotes.getTable().setValueAt("-9.00%", 1, 1);
		assertEquals("HSI", quotes.getCellValue(1, 0));
		// Turning auto sort back on sorts at once: HSI -9.00 < DJI -0.20 < N225 12.00, then FTSE.
		sorter.setTempAutoSort(true);
		assertArrayEquals(new Object[] {"HSI", "DJI", "N225", "FTSE"},
				new Object[] {quotes.getCellValue(0, 0), quotes.getCellValue(1, 0), quotes.getCellValue(2, 0), quotes.getCellValue(3, 0)});
		quotes.getTable().setValueAt("20.00%", 1, 1);
		// DJI at 20.00 now follows N225 at 12.00, so it moves to view row 2.
		assertEquals("DJI", quotes.getCellValue(2, 0));
	}

	@Test
	void rowColoursStayWithTheirRowWhenTheTableGrows() {
		InfoTable quotes = new InfoTable(2, 2);
		quotes.setCellBackground(0, Color.black);
		quotes.setCellBackground(1, Color.red);
		quotes.setRowCount(3);
		// After growing from 2 to 3 rows, row 1 still reads red and row 2 reads the black that row
		// 0 had.
		assertEquals(Color.red, quotes.getCellBackgroundColor(1, 0));
		assertEquals(Color.black, quotes.getCellBackgroundColor(2, 0));
	}
}
