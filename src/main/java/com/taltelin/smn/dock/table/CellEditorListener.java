/*
 * Callback that receives a changed cell's row index, column name and two edit values.
 */
package com.taltelin.smn.dock.table;

public interface CellEditorListener<R, C> {
	void valueChanged(int editRow, String colName,
			R editValue, C editValue2);
}
