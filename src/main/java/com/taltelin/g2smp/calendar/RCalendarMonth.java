package com.taltelin.g2smp.calendar;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;

//  Class to show a single Month panel with the month and year in the title bar
//  and a table containing the days

public class RCalendarMonth extends JPanel implements KeyListener {
    
    private static Border border = BorderFactory.createLoweredBevelBorder();
    
    private Calendar date;
    private RCalendar parent;
    private RCalendarTitle title;
    private RCalendarDays days;
    
    public RCalendarMonth(Calendar date, RCalendar parent) {
        
        // Own copy, made before RCalendarDays sets the passed calendar to day 1, so this.date
        // keeps the original day.
        this.date = (Calendar)date.clone();
        
        this.parent = parent;
        
        this.setBorder(border);
        
        this.setLayout( new BorderLayout() );
        
        title = new RCalendarTitle( date );
        title.addKeyListener( this );
        this.add( title );
        
        // Receives the caller's calendar, not this.date, and moves it to the first of the month.
        days = new RCalendarDays(date, this);
        days.addKeyListener( this );
        this.add(days, BorderLayout.SOUTH);
    }
    
    
    //  Return a calendar with the correct day selected
    
    public Calendar getCalendar() {
        int day = days.getSelectedDay();
        // The stored date tracks the table selection. A clone is returned so callers cannot move
        // this panel's month.
        date.set(Calendar.DAY_OF_MONTH, day);
        
        return (Calendar)date.clone();
    }
    
    
    //  Convenience methods to move the focus to the correct day
    
    public void setSelectedDay(int day) {
        days.setSelectedDay(day);
    }
    
    public void selectStartOfMonth() {
        days.selectStartOfMonth();
    }
    
    public void selectEndOfMonth() {
        days.selectEndOfMonth();
    }
    
    
    //  Add the buttons to the title bar of the month to allow the user
    //  to change the month.
    
    public void addButton(JButton button, String location) {
        // The title uses BorderLayout, so location should be WEST or EAST to sit beside the
        // centred label.
        title.add(button, location);
    }
    
    public void removeButton(JButton button) {
        title.remove(button);
    }
    
    
    //  Convenience method to make this panel the month that would be
    //  used with the setSelectedDay() method
    
    public void setActiveMonth() {
        parent.setActiveMonth( this );
    }
    
    
    //  Interface KeyListener used for ESCAPE
    public void keyPressed(KeyEvent e) {
	if (e.getKeyCode() == KeyEvent.VK_ESCAPE && parent != null) {
	    parent.handleEscape();
	}
    }
    public void keyTyped(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {}
	
    public void handleEscape() {
	if (parent != null)
	    parent.handleEscape();
    }

}
