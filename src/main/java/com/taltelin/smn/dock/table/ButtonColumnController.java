/*
 * Callback contract for a button column: set up each cell's button once, then redraw it for a row
 * and its string.
 */
package com.taltelin.smn.dock.table;

import javafx.scene.control.Button;
import javafx.scene.control.TableCell;

public interface ButtonColumnController<R> {
	void initButton(Button button, TableCell<R, ?> cell);
	void redrawButton(Button button, R row,String str);
}
