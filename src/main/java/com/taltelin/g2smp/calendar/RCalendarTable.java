package com.taltelin.g2smp.calendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

class RCalendarTable extends JTable implements FocusListener {

	//  Use a single TableCellRenderer used for ALL calendars

	private static TableCellRenderer cellRenderer = new RCalendarCellRenderer();

	public RCalendarTable(TableModel model) {
		super(model);

		setBackground( Color.cyan );
		setRowSelectionAllowed(false);
		setDefaultRenderer(Object.class, cellRenderer);
		addFocusListener( this );

		JTableHeader header = getTableHeader();
		header.setReorderingAllowed( false );
		header.setResizingAllowed( false );

		//  Now set the column widths so the calendar will look nice. The
		//  width is three times the width of the character 'w'.

		int width = getFontMetrics( getFont() ).charWidth( 'w' ) * 3;
		int columns = model.getColumnCount();

		for (int i = 0; i < columns; i++) {
			TableColumn column = getColumnModel().getColumn(i);
			column.setPreferredWidth( width );
		}
	}


	//  Only treat a cell as being selected if it contains a value.

	public void changeSelection(int row, int column, boolean toggle, boolean extend) {
		// Blank cells hold null, so clicks and arrows on them are ignored. The selection therefore
		// stays on a real day, which getSelectedDay depends on.
		Object o = getValueAt(row, column);

		if (o != null)
			super.changeSelection(row, column, toggle, extend);
	}


	//  Ignore any edit requests

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	//  Prevent the Table from doing action on the table.
	//  Keyboard presses are handled by RCalendarDays.

	public boolean isManagingFocus() {
		// Keys are handled by the RCalendarDays listener rather than by the table.
		return false;
	}


	//  Interface FocusListener to set active month for calendar.

	public void focusGained(FocusEvent e) {
		// Focusing a table makes its month the one RCalendar.getCalendar reads.
		Component parent = RCalendar.findParent(this, RCalendarMonth.class);

		if (parent != null)
			((RCalendarMonth)parent).setActiveMonth();
	}

	public void focusLost(FocusEvent e) {}
}
