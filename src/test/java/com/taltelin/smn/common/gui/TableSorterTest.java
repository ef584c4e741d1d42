package com.taltelin.smn.common.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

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
		int x = header.getHeaderRect(viewColumn).x + 1;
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
		assertArrayEquals(new String[] {"DJI", "HSI", "N225", "FTSE"}, names());
		assertEquals(1, table.getSortIndex());
		assertEquals(true, table.getSortOrder());

		clickHeader(1);
		assertArrayEquals(new String[] {"FTSE", "N225", "HSI", "DJI"}, names());
		assertEquals(false, table.getSortOrder());

		clickHeader(0);
		assertArrayEquals(new String[] {"DJI", "FTSE", "HSI", "N225"}, names());
	}

	@Test
	void modelRowsMapToViewRowsAndUpdatesWaitForTheNextSort() {
		sorter.setSortColumn(1);
		assertEquals(0, sorter.convertRowIndexToView(1));
		assertEquals(1, sorter.convertRowIndexToModel(0));
		assertEquals(2, sorter.convertRowIndexToView(2));

		// an update through the quote table's path stays in its row until the view is sorted
		assertEquals(true, sorter.setValueAt("-5.00%", 2, 1, false));
		assertEquals("-5.00%", table.getValueAt(2, 1));
		assertFalse(sorter.setValueAt("1", 9, 1, false));

		// a new row sorts the view again (auto sort)
		model.addRow(new Object[] {"DAX", "0.10%"});
		assertArrayEquals(new String[] {"N225", "DJI", "DAX", "HSI", "FTSE"}, names());

		// held back while a cell is edited, sorted again when released
		sorter.setTempAutoSort(false);
		model.setValueAt("9.99%", 0, 1);
		assertEquals("HSI", table.getValueAt(3, 0));
		sorter.setTempAutoSort(true);
		assertArrayEquals(new String[] {"N225", "DJI", "DAX", "HSI", "FTSE"}, names());
		assertEquals("9.99%", table.getValueAt(3, 1));
		model.setValueAt("-9.00%", 0, 1);
		assertArrayEquals(new String[] {"HSI", "N225", "DJI", "DAX", "FTSE"}, names());

		sorter.setSortColumn(-1);
		assertArrayEquals(new String[] {"HSI", "DJI", "N225", "FTSE", "DAX"}, names());
	}
}
