/*
 * AWT button that never takes part in focus traversal. After an action or a mouse drag it passes
 * focus on to the next component.
 */
package com.taltelin.smn.singleStock.tickChart;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

public class FocuslessButton extends Button {

	public FocuslessButton(String label) {
		super(label);
		// Enabling these masks makes the two process methods below run even when no listeners are
		// registered.
		enableEvents(AWTEvent.ACTION_EVENT_MASK);
		enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	public boolean isFocusTraversable() {
		return false;
	}

	protected void processActionEvent(ActionEvent e) {
		super.processActionEvent(e);
		// Focus moves on only after the superclass has delivered the event to listeners.
		transferFocus();
	}

	protected void processMouseMotionEvent(MouseEvent e) {
		super.processMouseMotionEvent(e);
		if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
			transferFocus();
		}
	}
}
