package com.taltelin.g2smp.calendar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

//  Read-only text field showing a date, with a button that opens the
//  shared calendar popup.

public class RCalendarField extends JPanel
implements ActionListener, KeyListener {

	protected DateFormat formatter = DateFormat.getDateInstance( DateFormat.LONG );

	protected Calendar date;

	protected JTextField dateField;
	protected BasicArrowButton popupButton;

	protected RCalendar calendar;
	protected RCalendarPopup popup;

	public RCalendarField() {
		this(Calendar.getInstance());
	}

	public RCalendarField(Calendar date) {
		// Kept by reference. Arrow keys and setCalendar change this object, which the caller
		// shares.
		this.date = date;

		setBorder( UIManager.getBorder("TextField.border") );
		setLayout( new BorderLayout() );

		//  Create the textField that displays the selected date and
		//  make it non-editable

		dateField = new JTextField(12);
		dateField.setBorder( null );
		// Not editable, so dates change only through arrow keys or the popup. Enter still fires
		// actionPerformed.
		dateField.setEditable( false );
		dateField.addActionListener( this );  // if user presses "enter"
		dateField.addKeyListener( this ); // arrow keys change the day or open the popup

		add(dateField, BorderLayout.CENTER);
		formatDateField();

		//  Create the button to display the CalendarPanel

		popupButton = new BasicArrowButton( SwingConstants.SOUTH );
		popupButton.addActionListener( this );
		add( BorderLayout.EAST, popupButton);
	}

	//  Allow the DateField to be changed programatically. Mainly called
	//  after the user selects a date in the calendar popup.

	public void setCalendar(Calendar date) {
		this.date = date;
		formatDateField();
	}


	public Calendar getCalendar() {
		return date;
	}


	public String getText() {
		return dateField.getText();
	}


	// Rendering methods

	protected void formatDateField() {
		dateField.setText(formatter.format(date.getTime()));
	}


	//  Interface ActionListener
	//  User clicked button or hit Enter to display calendar
	//

	public void actionPerformed(ActionEvent event) {
		dateField.requestFocus();  //  Here for a mouse selection

		// One popup serves every field. Showing it for this field replaces its previous content.
		popup = RCalendarPopup.getSharedInstance();
		popup.show(this);
	}


	//  Interface KeyListener to capture keyboard navigation for changing
	//  the date in the text field

	public void keyTyped(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}

	public void keyPressed(KeyEvent e) {
		switch ( e.getKeyCode() ) {

			case KeyEvent.VK_LEFT:
				// Calendar.add carries across month and year, e.g. the 1st minus one day becomes
				// the last day of the previous month.
				date.add(Calendar.DAY_OF_MONTH, -1);
				formatDateField();
			break;

			case KeyEvent.VK_RIGHT:
				date.add(Calendar.DAY_OF_MONTH, 1);
				formatDateField();
			break;

			case KeyEvent.VK_DOWN:
				// doClick fires actionPerformed, which opens the popup.
				popupButton.doClick();
			break;
		}
	}
}
