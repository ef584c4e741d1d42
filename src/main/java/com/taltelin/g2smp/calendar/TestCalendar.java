/*
 * Opens a test window with a one-month RCalendar on top, a button in the middle and an
 * RCalendarField below, then logs the calendar's date text each time the button is pressed.
 */
package com.taltelin.g2smp.calendar;

import com.taltelin.smn.conn.DataBridge;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.UIManager;

//  Sample test code to show how to use the calendar components
class TestCalendar {
	
	public static void main(String args[]) {
		try {
			// If the system look and feel cannot be set, the exception is swallowed and the
			// default look and feel stays.
			UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
		}
		catch (Exception e) {}
        
        JFrame frame = new JFrame("CalendarField Test");
        
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout());

        //  Calendar Component

        final RCalendar calendar = new RCalendar(1, 1);
        frame.getContentPane().add(calendar, BorderLayout.NORTH);

        //  Test the CalendarField

        JButton button = new JButton("Display Date");
        // Added without a constraint, so the button takes the frame's CENTER region.
        frame.getContentPane().add(button);

        RCalendarField date = new RCalendarField();
        frame.getContentPane().add(date, BorderLayout.SOUTH);

        frame.pack();
        frame.show();

        button.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
            	calendar.activeMonth.requestFocus();
            	// getText formats the active month's selected day, by default as yyyy/MM/dd.
            	writeLog(calendar.getText());
            }
        });
    }
	

    /**
     * Prefixes the message with the DataBridge time, the thread name and a class tag, and prints
     * it only when DataBridge.debugMode is set.
     */
    protected static void writeLog(String slog){
	 	slog ="["+DataBridge.getFormattedTime()+"]" +
        "[" + Thread.currentThread().getName()+ "\t]" +
        "[TestCalendar] "+ slog;
        if(DataBridge.debugMode) System.out.println(slog);
        }
    
}
