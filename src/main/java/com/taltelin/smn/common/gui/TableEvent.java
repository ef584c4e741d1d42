/*
 * Immutable event carrying the pressed row position; it is -1 for a press on the header or below
 * the last row.
 */
package com.taltelin.smn.common.gui;

import java.util.EventObject;

/**
 * A row of a Table was selected. The source is the Table, the row position counts from its first
 * row.
 */
public class TableEvent extends EventObject {
	private final int rowPos;

	public TableEvent(Table source, int rowPos) {
		super(source);
		this.rowPos = rowPos;
	}

	public int getRowPos() {
		return rowPos;
	}
}
