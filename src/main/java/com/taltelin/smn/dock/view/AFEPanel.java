/*
 * Swing panel that tags itself at construction with a random id from 0 to 9999.
 */
package com.taltelin.smn.dock.view;

import java.util.Random;

import javax.swing.JPanel;

public class AFEPanel extends JPanel {

	public int panelid = 0;

	public AFEPanel() {
		Random random = new Random();
		panelid = random.nextInt(10000);
	}
}
