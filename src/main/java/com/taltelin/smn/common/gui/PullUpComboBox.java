/*
 * Combo box that moves its popup once Swing has shown it, placing the popup's bottom edge at the
 * box's top edge on screen.
 */
package com.taltelin.smn.common.gui;

import java.awt.Point;

import javax.accessibility.Accessible;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A combo box whose list opens above it, for menus at the bottom of a chart panel.
 */
public class PullUpComboBox<E> extends JComboBox<E> {

	public PullUpComboBox() {
		super();
		addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				// The look and feel places the list after this event, so it is moved afterwards.
				SwingUtilities.invokeLater(PullUpComboBox.this::pullUp);
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
	}

	private void pullUp() {
		// Accessible child 0 of the UI is taken to be the popup. Any other kind of child, or a
		// popup or box that is no longer showing when this runs, is left where the look and feel
		// put it.
		Accessible popup = getUI().getAccessibleChild(this, 0);
		if (popup instanceof JPopupMenu && ((JPopupMenu) popup).isShowing() && isShowing()) {
			// getLocationOnScreen throws when the box is not showing, hence the check above;
			// subtracting the popup height from p.y places the popup just above the box.
			Point p = getLocationOnScreen();
			((JPopupMenu) popup).setLocation(p.x, p.y - ((JPopupMenu) popup).getHeight());
		}
	}
}
