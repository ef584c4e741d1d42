/*
 * Renders calendar day cells with the default Swing label renderer. It changes only the selection
 * and focus flags it passes on, so highlighting follows the table's selected row and column
 * instead of the flag Swing supplies.
 */
package com.taltelin.g2smp.calendar;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the day numbers of a calendar month centred in their cells. The calendar table allows no
 * row selection, so the selected day is the cell at the selected row and column; it is drawn in
 * the selection colours. Blank cells (before the first and after the last day) are never shown as
 * selected.
 */
class RCalendarCellRenderer extends DefaultTableCellRenderer {

	RCalendarCellRenderer() {
		setHorizontalAlignment(JLabel.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		boolean selectedDay = value != null && row == table.getSelectedRow() && column == table.getSelectedColumn();
		// The focus border is also drawn only on the selected day, so focus on a blank or
		// unselected cell shows no border.
		return super.getTableCellRendererComponent(table, value, selectedDay, hasFocus && selectedDay, row, column);
	}
}
