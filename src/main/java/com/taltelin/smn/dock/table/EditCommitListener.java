/*
 * Callback invoked when a column edit commits, receiving the row plus the new and old values.
 */
package com.taltelin.smn.dock.table;

public interface EditCommitListener<R, C> {

	void editCommited(BaseColumn<R, C> column, R row, C newValue, C oldValue);

}
