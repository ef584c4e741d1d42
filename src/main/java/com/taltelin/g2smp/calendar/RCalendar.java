package com.taltelin.g2smp.calendar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * This class represents a component which displays one or more months and allows the user to select a date from the calendars. 
 */

public class RCalendar extends JPanel implements ActionListener, KeyListener {

	private static Insets buttonInsets = new Insets(0, 0, 0, 0);

	private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

	public RCalendarMonth activeMonth;
	
    private RCalendarMonth workMonth;

    private JButton previousButton;
	private JButton nextButton;

	private int row;
	private int column;
	
	private JDialog parent = null;


	/**
	 * Use the current date as the default date for the calendar.
	 * One month will be displayed.
	 */
	public RCalendar() {
		this(Calendar.getInstance());
	}


	/**
	 * Use the current date as the default date for the calendar.
	 *
	 * @param row  multiple months will be displayed using this parameter
	 *              to determine how many wide vertically
	 * @param column multiple months will be displayed using this parameter
	 *              to determine how many wide horizontally
	 */
	public RCalendar(int row, int column) {
		this(Calendar.getInstance(), row, column);
	}


	/**
	 * Creates RCalendar object using the specified date as the default date for the calendar.
	 * Only one month will be displayed.
	 *
	 * @param date  the initial focused date on the calendar
	 */
	public RCalendar(Calendar date) {
		// Cloned because building a month sets the given calendar's day to 1. The caller's
		// calendar keeps its day.
		this((Calendar)date.clone(), 1, 1);
	}


	/**
	 * Creates RCalendar object using the specified date as the default date for the calendar.
	 *
	 * @param date  the initial focused date on the calendar
	 * @param row  multiple months will be displayed using this parameter
	 *              to determine how many wide vertically
	 * @param column multiple months will be displayed using this parameter
	 *              to determine how many wide horizontally
	 */
	public RCalendar(Calendar date, int row, int column) {
		this.row = row;
		this.column = column;
		this.setLayout( new GridLayout(row, column) );

		// One panel per grid cell. Panels are added in row-major order, so index 0 is top left and
		// the last index is bottom right.
		int totalMonths = (row * column);

		// Each panel below gets its own copy of the calendar, moved on one month per panel, so the
		// caller's calendar keeps its day.
		int day = date.get(Calendar.DATE);
		System.out.println("[RCalendar] Current Day: " + day);
		// Add the month layout in row major order
		for (int i = 0; i < totalMonths; i++) {
			Calendar monthDate = (Calendar)date.clone();
			monthDate.add(Calendar.MONTH, i);
			this.add( new RCalendarMonth(monthDate, this) );
		}

		// Set the first month as active and set the day

		workMonth = (RCalendarMonth)this.getComponent(0);
		
		// The requested day is shown only on the first panel, which also becomes the active month.
		workMonth.setSelectedDay(day);

		activeMonth = workMonth;

		// Create the buttons required to change the month

		previousButton = new BasicArrowButton( SwingConstants.WEST );
		previousButton.addActionListener( this );

		nextButton = new BasicArrowButton( SwingConstants.EAST );
		nextButton.addActionListener( this );

		// Register these buttons

		addButtonsToCalendar();

	}


	/**
	 *  Get the Calendar of the active month and day
	 */
	public Calendar getCalendar() {
		return activeMonth.getCalendar();
	}



	/**
	 *  Convenience method to get the calendar properties as a Date object
	 *
	 *  @return Date a Date representing the calendar
	 */
	public Date getDate() {
		return getCalendar().getTime();
	}


	/**
	 *  Convenience method to get the calendar properties as a String
	 *
	 *  @return String a String representing the calendar
	 */
	public String getText() {
		return format.format( getDate() );
	}


	/**
	 *  Allow an alternate format to be used in the getText() method
	 *
	 *  @param format the SimpleDateFormat used by the getText() command
	 */
	public void setFormat(SimpleDateFormat format) {
		this.format = format;
	}


	/**
	 *  Used by the RCalendarMonth to adjust the focus month. Focus defaults
	 *  to the current month.
	 */
	public void setActiveMonth(RCalendarMonth activeMonth) {
		this.activeMonth = activeMonth;
	}



	//
	//  Interface ActionListener
	//




	/**
	 * Process this button clicked event
	 *
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();

		if (o == previousButton)
			addPreviousMonth();

		if (o == nextButton)
			addNextMonth();
	}


	//
	//  Add/Remove month panels and navigation buttons to allow the user to
	//  move to the previous/next month
	//




	/**
	 * Add the previous month to the top left month
	 */
	public void addPreviousMonth() {
		// The arrow buttons live in the titles of panels 0 and column-1. They must come off before
		// panels shift and go back on after.
		removeButtonsFromCalendar();

		workMonth = (RCalendarMonth)this.getComponent(0);
		// getCalendar returns a copy, so moving it back a month leaves the displayed panel
		// unchanged. A selected day past the new month's end is clamped by Calendar, e.g. 31
		// becomes the last day of a shorter month.
		Calendar date = workMonth.getCalendar();
		date.add(Calendar.MONTH, -1);

		RCalendarMonth newMonth = new RCalendarMonth(date, this);
		this.add(newMonth, 0);

		int last = this.getComponentCount();
		// Dropping the bottom-right panel keeps the count at row*column.
		this.remove(last - 1);

		addButtonsToCalendar();

		// Needed after adding and removing children so the grid lays out the new panel.
		this.validate();

		newMonth.setSelectedDay(1);
		activeMonth = newMonth;
	}


	/**
	 * Add the next month to the bottom right month
	 */
	public void addNextMonth() {
		removeButtonsFromCalendar();

		int last = this.getComponentCount();
		workMonth = (RCalendarMonth)this.getComponent(last - 1);

		Calendar date = workMonth.getCalendar();
		date.add(Calendar.MONTH, 1);

		RCalendarMonth newMonth = new RCalendarMonth(date, this);
		this.add(newMonth);
		this.remove(0);

		addButtonsToCalendar();

		this.validate();

		newMonth.setSelectedDay(1);
		activeMonth = newMonth;
	}


	/**
	 * Add the buttons required to move to the next/previous months
	 */
	private void addButtonsToCalendar() {
		workMonth = (RCalendarMonth)this.getComponent(0);
		workMonth.addButton(previousButton, BorderLayout.WEST);

		// Index column-1 is the last panel of the top row. In a 1x1 calendar both buttons go on
		// the same panel.
		workMonth = (RCalendarMonth)this.getComponent(this.column - 1);
		workMonth.addButton(nextButton, BorderLayout.EAST);
	}


	/**
	 * Removed the buttons required to move to the next/previous months
	 */
	private void removeButtonsFromCalendar() {
		workMonth = (RCalendarMonth)this.getComponent(0);
		workMonth.removeButton(previousButton);

		workMonth = (RCalendarMonth)this.getComponent(this.column - 1);
		workMonth.removeButton(nextButton);
	}


	//
	//  Change Month
	//



	/**
	 * Advance to the next month based on keyboard navigation
	 */
	public void focusNextMonth() {
		changeFocusMonth(1);
		activeMonth.selectStartOfMonth();
	}

	/**
	 * Go back to the previous month based on keyboard navigation
	 */
	public void focusPreviousMonth() {
		changeFocusMonth(-1);
		activeMonth.selectEndOfMonth();
	}

	private void changeFocusMonth(int direction) {
		Component[] components = this.getComponents();

		int i = 0;

		// activeMonth must be one of the panels. Otherwise the loop runs past the array end.
		for ( ; components[i] != activeMonth; i++);

		// Wraps around. With 4 panels, stepping back from index 0 gives (0 - 1 + 4) % 4 = 3.
		i = (i + direction + components.length) % components.length;

		activeMonth = (RCalendarMonth)components[i];
	}



	/**
	 *  Convenience method to allow components to find their parent.
	 *
	 *  @param child the child component used to find the parent.
	 *  @param parentClass the java.lang.Class parent to find
	 */
	public static Component findParent(Component child, Class parentClass) {
		// Matches the exact class only, so subclasses are skipped. Returns null when no ancestor
		// matches.
		Component parent = child;

		while ((parent = parent.getParent()) != null && parent.getClass() != parentClass);

		return parent;
	}


	public void addKeyListener() {
		activeMonth.addKeyListener( this );

		// workMonth may be the same panel as activeMonth.
		workMonth.addKeyListener( this );
		previousButton.addKeyListener( this );
		nextButton.addKeyListener( this );
	}


	public void keyPressed(KeyEvent e) {
		// Escape does nothing until setParent has supplied a dialog.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE && parent != null) {
			parent.dispose();
		}
	}
	public void keyTyped(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}

	public void setParent(JDialog parent) {
		this.parent = parent;
	}

	public void handleEscape() {
        if (parent != null) parent.dispose();
	}


}
