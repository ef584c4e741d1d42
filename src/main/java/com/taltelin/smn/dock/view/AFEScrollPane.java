/*
 * Swing scroll pane whose three constructors each tag it with a random id from 0 to 9999,
 * optionally wrapping an AFEPanel and taking vertical and horizontal scrollbar policies.
 */
package com.taltelin.smn.dock.view;

import java.util.Random;

import javax.swing.JScrollPane;

public class AFEScrollPane extends JScrollPane {

	/**
	 * Ids come from independent random draws, so two panes can share the same value.
	 */
	public int panelid = 0;

	public AFEScrollPane() {
		Random random = new Random();
		panelid = random.nextInt(10000);
	}

	public AFEScrollPane(AFEPanel panel) {
		super(panel);
		Random random = new Random();
		panelid = random.nextInt(10000);
	}

	public AFEScrollPane(AFEPanel panel, int v, int h) {
		super(panel, v, h);
		Random random = new Random();
		panelid = random.nextInt(10000);
	}
}
