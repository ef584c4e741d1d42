/*
 * Modal dialog asking for the auto-rotation interval in seconds, built on a JOptionPane whose
 * labels, message, unit, title and width come from per-locale arrays. The caller constructs it,
 * shows it, and after it hides reads getTypedText: the entered text when Apply is used with a
 * whole number from 1 to 15, or null after Cancel or closing the window. Invalid input keeps the
 * dialog open and reselects the field for retyping.
 */
package com.taltelin.smn.lp;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.SMNUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SetupDialog extends JDialog implements ActionListener,
PropertyChangeListener {

	/**
	 * Each array is indexed by locale 0, 1 or 2; any other locale throws
	 * ArrayIndexOutOfBoundsException in the constructor.
	 */
	private static final String[][] options = {{"Apply", "Cancel"},{"套用","取消"},{"套用","取消"}};
	private static final String[] message = {"Auto rotation time interval (1-15 seconds): ",
		"自動轉頁間距 (1-15秒): ",
		"自动转页间距 (1-15秒): "};
	private static final String[] unit = {"sec","秒","秒"};
	private static final String[] title = {"Setup","設定","设定"};
	private static final int[] width = {320,200,200};
	private JTextField textField;
	private JOptionPane optionPane;
	/**
	 * Stays null unless a valid Apply happens, so null tells the caller the dialog was cancelled
	 * or closed.
	 */
	private String typedText = null;
	private int locale = 0;

	public SetupDialog(Component parent, int locale , int second) {
		// Modal, so showing the dialog blocks the caller until clearAndHide hides it.
		super(SMNUtil.getFrame(parent), true);

		this.locale = locale;

		textField = new JTextField(2);
		textField.setText(""+second);
		// Preselecting the current value lets typing replace it at once.
		textField.selectAll();



		JPanel p1 = new JPanel();
		p1.setLayout(new BorderLayout());
		p1.add(new JLabel(message[locale]),BorderLayout.WEST);
		p1.add(textField,BorderLayout.EAST);
		JPanel p2 = new JPanel();
		p2.setLayout(new BorderLayout());
		p2.add(p1,BorderLayout.WEST);
		p2.add(new JLabel(unit[locale]),BorderLayout.CENTER);

		optionPane = new JOptionPane(p2,
				JOptionPane.PLAIN_MESSAGE,
				JOptionPane.YES_NO_OPTION,
				null,
				options[locale],
				options[locale][0]);


		setTitle(title[locale]);
		setSize(width[locale], 110);
		setLocationRelativeTo(parent);
		
		setResizable(false);



		setContentPane(optionPane);


		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent we) {

				// Closing the window sets the value to CLOSED_OPTION; since that is not the Apply
				// label, propertyChange treats it like Cancel.
				optionPane.setValue(new Integer(
						JOptionPane.CLOSED_OPTION));
			}
		});


		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent ce) {

				// Focus is requested once the dialog is shown, when the field can receive it.
				textField.requestFocusInWindow();
			}
		});


		textField.addActionListener(this);


		optionPane.addPropertyChangeListener(this);




	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Pressing Enter in the field acts like clicking Apply.
		optionPane.setValue(options[locale][0]);
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
		if (isVisible()&& (e.getSource() == optionPane)&& (JOptionPane.VALUE_PROPERTY.equals(prop) || JOptionPane.INPUT_VALUE_PROPERTY.equals(prop))) {

			Object value = optionPane.getValue();

			if (value == JOptionPane.UNINITIALIZED_VALUE) {

				// Ignores the property change caused by the reset just below.
				return;
			}

			// Resetting the value lets a second press of the same button fire a new property
			// change, since JOptionPane reports only changes.
			optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

			if (options[locale][0].equals(value)) {

				try {
					int sec = Integer.parseInt(textField.getText());
					// Example: "15" is accepted and "0" or "16" are rejected; "abc" throws
					// NumberFormatException and is handled in the catch below.
					if(sec > 0 && sec < 16){
						typedText = textField.getText();
						clearAndHide();
					}else{
						if (DataBridge.debugMode){
							System.out.println("[SetupDialog] input second should between 1 to 15");
						}
						textField.selectAll();
						textField.requestFocus();
					}
				} catch (Exception ex) {
					if (DataBridge.debugMode){
						System.out.println("[SetupDialog] wrong input");
					}
					textField.selectAll();
					textField.requestFocus();
				}
			} else {

				typedText = null;
				clearAndHide();
			}
		}
	}

	public void clearAndHide() {
		// Only the field is emptied; typedText keeps the accepted value for getTypedText.
		textField.setText(null);
		setVisible(false);
	}

	public String getTypedText(){
		return typedText;
	}
}
