/*
 * Swing applet that holds a panel and a scroll pane through plain getters and setters; both fields
 * start null until a setter is called.
 */
package com.taltelin.smn.dock.view;

import javax.swing.JApplet;
import javax.swing.JPanel;

public class AFEApplet extends JApplet {
	protected JPanel myPanel = null;

	public JPanel getMyPanel() {
		return myPanel;
	}

	public void setMyPanel(JPanel myPanel) {
		this.myPanel = myPanel;
	}

	protected AFEScrollPane myScroll = null;

	public AFEScrollPane getMyScroll() {
		return myScroll;
	}

	public void setMyScroll(AFEScrollPane myScroll) {
		this.myScroll = myScroll;
	}
}
