/*
 * Panel pairing a text field that holds an HH:mm time with a scroll bar whose arrows step the
 * selected hour or minute. setTime accepts "H:m" or four digits, checks the range, stores
 * zero-padded text and an integer, and restores the last valid text on bad input. Pressing Enter
 * or leaving the field re-parses what was typed. Pointing at or pressing on the field selects the
 * hour or minute half, and the scroll bar uses that selection to decide which part to change.
 */
package com.taltelin.smn.transactionLog;

import com.taltelin.smn.util.Formatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

/**
 Text field with a scroll bar to step the hour or minute of an HH:mm time.
*/
public class TimeInputBox extends JPanel implements ActionListener, FocusListener, MouseListener {
	/**
	 * Stored as hour * 100 + minute, so 09:05 gives 905.
	 */
	private int time;
	/**
	 * Last valid formatted text, written back when input is rejected.
	 */
	private String timeStr;
	/**
	 * Both preferred and minimum size report these, which stay 0 until setPreferedSize is called.
	 */
	private int pWidth;
	private int pHeight;
	private JTextField textField;

	public TimeInputBox() {
		this("00:00");
	}


	public TimeInputBox(String time) {
		setLayout(new BorderLayout());
		setBackground(Color.lightGray);

		textField = new JTextField(5);
		textField.addActionListener(this);
		textField.addFocusListener(this);
		textField.addMouseListener(this);
		setTime(time);
		add(textField, BorderLayout.CENTER);

		// With maximum 3 and visible amount 1, the value can only be 0, 1 or 2; it rests at 1, so
		// the up arrow gives 0 (increment) and the down arrow gives 2 (decrement).
		JScrollBar scrollbar = new JScrollBar();
		scrollbar.setMaximum(3);
		scrollbar.setVisibleAmount(1);
		scrollbar.setBlockIncrement(1);
		scrollbar.setValue(1);
		scrollbar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				int startPos = textField.getSelectionStart();
				int endPos = textField.getSelectionEnd();
				StringBuffer newTime = new StringBuffer();
				String currentTime = textField.getText();
				int value;

				switch(e.getValue()) {
					case 0:
						// Minutes change only when exactly characters 3 to 5 are selected; any
						// other selection, such as select-all, changes the hour.
						if (startPos == 3 && endPos == 5) {
							newTime.append(currentTime.substring(0, 3));

							value = (Integer.parseInt(currentTime.substring(3)) + 1)% 60;
							newTime.append(""+value);
							setTime(newTime.toString());
							textField.select(3, 5);
						}
						else {
							// Wraps 23 to 0. The unpadded "0" plus ":59" gives "0:59", which
							// setTime pads to "00:59".
							value = (Integer.parseInt(currentTime.substring(0,2)) + 1)% 24;
							newTime.append(""+value);
							newTime.append(currentTime.substring(2));
							setTime(newTime.toString());
							textField.select(0, 2);
						}
						break;
					case 2:
						if (startPos == 3 && endPos == 5) {
							newTime.append(currentTime.substring(0, 3));

							value = Integer.parseInt(currentTime.substring(3)) - 1;
							// Stepping down from 00 wraps to 59, and from hour 00 (below) to 23.
							if (value < 0)  value = 59;

							newTime.append(""+value);
							setTime(newTime.toString());
							textField.select(3, 5);
						}
						else {
							value = Integer.parseInt(currentTime.substring(0,2)) - 1;
							if (value < 0)  value = 23;

							newTime.append(""+value);
							newTime.append(currentTime.substring(2));
							setTime(newTime.toString());
							textField.select(0, 2);
						}
						break;
					default:
						break;
				}

				// Resetting to 1 lets the next arrow click register; the event this fires has
				// value 1 and falls to default, so it does not loop.
				scrollbar.setValue(1);
			}
		});

		add(scrollbar, BorderLayout.EAST);
	}

	public Dimension getPreferredSize()	{
		return(new Dimension(pWidth, pHeight));
	}


	public Dimension getMinimumSize()	{
		return(new Dimension(pWidth, pHeight));
	}


	public void setPreferedSize(int inW, int inH) {
		pWidth = inW;
		pHeight = inH;
	}


	public void setTime(String newTime) {
		try {
			int index = newTime.indexOf(':');
			int hour, min;
			// Without a colon exactly four digits are required: "0930" gives 09:30 and "930" is
			// rejected. With a colon, "9:5" gives 09:05.
			if (index < 0) {
				if (newTime.length() != 4)
					throw new Exception("invalid input time");

				hour = Integer.parseInt(newTime.substring(0,2));
				min = Integer.parseInt(newTime.substring(2));
			}
			else {
				hour = Integer.parseInt(newTime.substring(0, index));
				min = Integer.parseInt(newTime.substring(index+1));
			}

			if (hour < 0 || hour >= 24 || min < 0 || min >= 60)
				throw new Exception("invalid input time");

			timeStr = Formatter.packSpaceAtFront(""+hour,2,'0') + ":" +
				Formatter.packSpaceAtFront(""+min,2,'0');
			time = hour * 100 + min;
			textField.setText(timeStr);
		}
		catch (Exception e) {
			// time is left unchanged here, so getTime keeps the last valid value.
			textField.setText(""+timeStr);
			System.out.println("[TimeInputBox] invalid input time");
		}
	}


	public int getTime() {
		return time;
	}


	public void actionPerformed(ActionEvent actionEvent) {
		setTime(textField.getText());
	}


	public void focusGained(FocusEvent focusEvent) {
	}


	public void focusLost(FocusEvent focusEvent) {
		setTime(textField.getText());
	}


	public void mouseClicked(MouseEvent mouseEvent) {
		// A double click selects the whole text, so a following scroll step changes the hour.
		if (mouseEvent.getClickCount() > 1)
			textField.selectAll();
	}


	public void mouseEntered(MouseEvent mevent) {
		// Just pointing at the field takes focus and preselects a half, so the scroll bar can act
		// without a click.
		textField.requestFocus();
		if (mevent.getX() > textField.getSize().width / 2)
			textField.select(3, 5);
		else
			textField.select(0, 2);
	}


	public void mouseExited(MouseEvent mouseEvent) {
	}


	public void mousePressed(MouseEvent mouseEvent) {
		if (mouseEvent.getX() > textField.getSize().width / 2)
			textField.select(3, 5);
		else
			textField.select(0, 2);
	}


	public void mouseReleased(MouseEvent mouseEvent) {
	}


	/**
	 * Outside listeners receive the same Enter events that make this box re-parse its text.
	 */
	public void addActionListener(ActionListener listener) {
		textField.addActionListener(listener);
	}
}
