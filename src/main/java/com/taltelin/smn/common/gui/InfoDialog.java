/*
 * Both the OK button and the close box call setDialogVisible(false, 0, 0), which only hides the
 * dialog. One instance can therefore be filled with setText and shown again, and it resizes to the
 * current text each time it is shown.
 */
package com.taltelin.smn.common.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * AWT dialog that shows a read-only text, such as the connection and system information, with an
 * OK button that closes it.
 */
public class InfoDialog extends Dialog {
	private TextArea textArea;

	public InfoDialog(Frame parent, boolean modal, String title) {
		// A null title becomes empty text.
		super(parent, title == null ? "" : title, modal);
		setLayout(new BorderLayout());
		// The initial 10 rows by 40 columns only size the first pack; showing the dialog replaces
		// them with the text's own size.
		textArea = new TextArea("", 10, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);
		textArea.setEditable(false);
		add(textArea, BorderLayout.CENTER);

		Button okBtn = new Button("OK");
		okBtn.addActionListener(e -> setDialogVisible(false, 0, 0));
		Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(okBtn);
		add(buttonPanel, BorderLayout.SOUTH);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setDialogVisible(false, 0, 0);
			}
		});
		pack();
	}

	public void setText(String text) {
		textArea.setText(text);
	}

	/**
	 * Shown, the dialog fits its text: one column for each character of the longest line and one
	 * row for each line, then widened by extraWidth and heightened by extraHeight pixels.
	 */
	public void setDialogVisible(boolean visible, int extraWidth, int extraHeight) {
		if (visible) {
			// Sizes come from characters and lines, e.g. "ab\nlonger line" gives 11 columns and 2
			// rows; split drops trailing empty lines, so they are not counted.
			String[] lines = textArea.getText().split("\n");
			int columns = 0;
			for (String line : lines) {
				columns = Math.max(columns, line.length());
			}
			textArea.setColumns(columns);
			textArea.setRows(lines.length);
			pack();
			// The extra pixels are added on top of the packed size, so a later pack drops them
			// again.
			setSize(getWidth() + extraWidth, getHeight() + extraHeight);
		}
		setVisible(visible);
	}
}
