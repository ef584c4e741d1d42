package com.taltelin.g2smp.calendar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class RCalendarDays extends JPanel
implements KeyListener, MouseListener {
	//  Use a single String array to set the column names used for ALL days.
	//  We will use DateFormatSymbols to get the 2 character days of week
	//  for the US locale.

	private static String columnNames[] = new String[7];

	private JTable table;

	private int firstDayOfMonth;
	private int daysInMonth;

	private RCalendarMonth parent = null;
	

	RCalendarDays(Calendar date, RCalendarMonth month) {
		//  Get the 2 character "Days of Week" for the US locale.
		//  It would seem easy to just do this one time for the entire class,
		//  but if you added buttons to the CalendarPanel that had date
		//  manipulation, you might want to reset the Locale and force a reset.

		Locale locale = Locale.US;
		DateFormatSymbols dfs = new DateFormatSymbols(locale);
		String[] weekdays = dfs.getWeekdays();

		for (int i = 0; i < columnNames.length; i++)
			columnNames[i] = weekdays[i + 1].substring(0,2);

		parent = month;

		setLayout( new BorderLayout() );

		//  Initialize a few calendar fields

		date.set(Calendar.DATE, 1);
		// DAY_OF_WEEK runs 1 (Sunday) to 7, so this gives a 0-based column with Sunday first.
		firstDayOfMonth = date.get(Calendar.DAY_OF_WEEK) - 1;
		daysInMonth = date.getActualMaximum(Calendar.DATE);

		//  Calculate the size of the table. Depending on the "first day of week"
		//  the Month may last from 28 days in february to up 31 days

		int offset = firstDayOfMonth;
		// Six rows always suffice: the largest offset is 6 + 31 - 1 = 36, which is row 5. Unused
		// cells stay null.
		String[][] rowData = new String[6][7];

		//  Create the number of rows required to display the set
		//  consisting of the given number of days


		for (int day = 1; day <= daysInMonth; day++) {
			// Example: with a Wednesday start (offset 3), day 31 lands at offset 33, row 4, column
			// 5.
			int row = offset/7;
			int col = offset%7;
			rowData[row][col] = Integer.toString(day);
			offset++;
		}

		//  Create the table model holding the day numbers of each cell

		DefaultTableModel model = new DefaultTableModel(rowData, columnNames);
		table = new RCalendarTable(model);
		table.setRowSelectionInterval(0, 0);
		table.setColumnSelectionInterval(firstDayOfMonth, firstDayOfMonth);

		table.addMouseListener( this );
		table.addKeyListener( this );

		//  Add table to the panel

		add(table.getTableHeader(), BorderLayout.NORTH);
		add(table, BorderLayout.CENTER);
	}


	//  Selection methods

	public void selectStartOfMonth() {
		setSelectedDay(1);
	}


	public void selectEndOfMonth() {
		setSelectedDay(daysInMonth);
	}


	public void setSelectedDay(int day) {
		// Inverse of getSelectedDay. Day 10 with firstDayOfMonth 3 is offset 12, row 1, column 5.
		setSelectedCell( day + firstDayOfMonth - 1 );
	}


	private void setSelectedCell(int offset) {
		int row = offset / 7;
		int col = offset % 7;

		table.setRowSelectionInterval(row, row);
		table.setColumnSelectionInterval(col, col);
		table.requestFocus();  //  grab focus required for keyPressed
	}


	public int getSelectedDay() {
		int row = table.getSelectedRow();
		int col = table.getSelectedColumn();
		int offset = (row * 7) + col;
		return offset - firstDayOfMonth + 1;
	}

	//  Interface KeyListener
	//    we are only interested in the keys used to navigate the calendar

	public void keyPressed(KeyEvent e) {

		switch (e.getKeyCode()) {
			case KeyEvent.VK_ENTER:
				e.consume();
				break;

			case KeyEvent.VK_ESCAPE:
				e.consume();
				if (parent != null) parent.handleEscape();
				break;

			case KeyEvent.VK_PAGE_DOWN:
				processPageDown(e);
				break;

			case KeyEvent.VK_PAGE_UP:
				processPageUp(e);
				break;

			case KeyEvent.VK_LEFT:
				processLeft(e);
				break;

			case KeyEvent.VK_RIGHT:
				processRight(e);
				break;
		}
	}

	public void keyTyped(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}


	// Keyboard Navigation

	private void processRight(KeyEvent e) {
		int day = getSelectedDay();

		// The event is consumed so the table does not also move the selection.
		if (day < daysInMonth) {
			e.consume();
			setSelectedDay(day + 1);
		}

		if (day == daysInMonth) {
			e.consume();
			// At the last day, focus passes to the next panel, wrapping to the first.
			Component parent = RCalendar.findParent(this, RCalendar.class);

			if (parent != null)
				((RCalendar)parent).focusNextMonth();
		}
	}


	private void processLeft(KeyEvent e) {
		int day = getSelectedDay();

		if (day > 1) {
			e.consume();
			setSelectedDay(day - 1);
		}

		if (day == 1) {
			e.consume();
			Component parent = RCalendar.findParent(this, RCalendar.class);

			if (parent != null)
				((RCalendar)parent).focusPreviousMonth();
		}
	}


	private void processPageDown(KeyEvent e) {
		Component parent = RCalendar.findParent(this, RCalendar.class);

		if (parent != null)
			((RCalendar)parent).addNextMonth();
	}


	private void processPageUp(KeyEvent e) {
		Component parent = RCalendar.findParent(this, RCalendar.class);

		if (parent != null)
			((RCalendar)parent).addPreviousMonth();
	}


	//  Interface MouseListener

	public void mouseClicked(MouseEvent mouseEvent) {
		if (mouseEvent.getClickCount() == 1) {
			// findParent compares exact classes, so only a plain JDialog ancestor is disposed. An
			// RCalendarPopup does not match here.
			Component parent = RCalendar.findParent(this, JDialog.class);

			if (parent != null)
				((JDialog)parent).dispose();
		}
	}
	public void mouseEntered(MouseEvent mouseEvent) {}
	public void mouseExited(MouseEvent mouseEvent) {}
	public void mousePressed(MouseEvent mouseEvent) {}
	public void mouseReleased(MouseEvent mouseEvent) {}
}
