/*
 * Builds the title bar for one month panel: a label showing the given calendar's month and year as
 * "MM yyyy", centered inside a raised bevel border.
 */
package com.taltelin.g2smp.calendar;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

//  Title bar showing month/year centered about the horizontal axis

class RCalendarTitle extends JPanel {
    
    private static SimpleDateFormat titleFormat = new SimpleDateFormat("MM yyyy");
    private static Border border = BorderFactory.createRaisedBevelBorder();
    
    RCalendarTitle(Calendar date) {
        this.setLayout( new BorderLayout() );
        
        JLabel title = new JLabel();
        title.setText( titleFormat.format( date.getTime() ) );
        title.setBorder( border );
        title.setHorizontalAlignment( SwingConstants.CENTER );
        
        // With no constraint, BorderLayout puts the label in CENTER, which leaves WEST and EAST
        // free for the arrow buttons that RCalendarMonth.addButton inserts.
        this.add( title );
    }
}
