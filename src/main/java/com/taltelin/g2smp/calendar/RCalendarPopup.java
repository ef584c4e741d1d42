package com.taltelin.g2smp.calendar;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

class RCalendarPopup extends JDialog implements WindowListener, KeyListener {

    /**
     * Created lazily by getSharedInstance and reused for every RCalendarField.
     */
    private static RCalendarPopup popup;
    private RCalendar calendar;
    private RCalendarField field;

    private RCalendarPopup() {

        setTitle("Select date");
        setResizable(false);
        addWindowListener( this );
        addKeyListener( this );

        //  A double click on any calendar table takes over the selected date
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            public void eventDispatched(AWTEvent e) {
                if (e.getID() == MouseEvent.MOUSE_CLICKED && e.getSource() instanceof RCalendarTable) {
                    MouseEvent me = (MouseEvent)e;

                    if (me.getClickCount() == 2)
                        updateCalendarField();
                }
            }
        }, AWTEvent.MOUSE_EVENT_MASK);

    }


    //  The RCalendarPopup created will be shared by all "date fields"

    public static RCalendarPopup getSharedInstance() {
        if (popup == null)
            popup = new RCalendarPopup();

        return popup;
    }


    //  Position the popup to make it look like a popup menu but care
    //  must be taken if the calendar doesn't fit on the screen.

    public void show(RCalendarField field) {

        this.field = field;
        // A fresh calendar per show. RCalendar(Calendar) clones the field's date, so browsing
        // leaves the field unchanged until a date is taken.
        calendar = new RCalendar( field.getCalendar() );

        Container c = getContentPane();
        // Drops the calendar from the previous show.
        if (c.getComponentCount() > 0)
            c.remove(0);

        c.add( calendar );
        // pack must run first so the preferred size below reflects the new calendar.
        pack();

        //  Try to position the date just below the "field" but try
        //  to keep the date from being displayed on offscreen.

        Point topLeft = field.getLocationOnScreen();
        Rectangle fieldBounds = field.getBounds();

        int x = topLeft.x;
        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        int popupWidth = getPreferredSize().width;

        // Shift left to fit. With screen width 1280, x 1200 and popup width 200, x becomes 1080.
        if (x + popupWidth > screenWidth) {
            x = screenWidth - popupWidth;

            if (x < 0) x = 0;
        }

        int y = topLeft.y + fieldBounds.height;
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        int popupHeight = getPreferredSize().height;

        if (y + popupHeight > screenHeight) {
            // If there is no room below the field, open above it, clamped to the top edge.
            y = topLeft.y - popupHeight;

            if (y < 0) y = 0;
        }

        setLocation(x, y);
        setVisible( true );
    }


    private void updateCalendarField() {
        field.setCalendar( calendar.getCalendar());
        setVisible( false );
    }


    //  Interface WindowListener to make the popup look like a popup.
    //  Lose Window focus means that we should remove the popup.

    public void windowClosing(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}

    public void windowOpened(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}

    public void windowDeactivated(WindowEvent e) {
        // Hiding on deactivation makes a click elsewhere close the dialog, as a popup menu would.
        setVisible(false);
    }


    //  Interface KeyListener to spy on the ESCAPE and ENTER key.

    public void keyTyped(KeyEvent e) {
        // getKeyChar gives a character here. VK_ENTER and VK_ESCAPE share their values with '\n'
        // and the escape character.
        if (e.getKeyChar() == KeyEvent.VK_ENTER)
            updateCalendarField();

        if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
            setVisible( false );
    }
    public void keyPressed(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {}


}
