/*
 * Callback for row presses, registered through Table.addTableListener.
 */
package com.taltelin.smn.common.gui;

import java.util.EventListener;

public interface TableListener extends EventListener {
	/**
	 * Called when the mouse is pressed on a row of the Table.
	 */
	public void tableSelection(TableEvent tableEvent);
}
