package com.taltelin.smn.dock.table;

import javafx.scene.control.TableColumn;

/**
 * A table column of rows R showing values C, the column type whose edits an
 * {@link EditCommitListener} hears (forked from the table columns of com.panemu tiwulfx, LGPL).
 */
public class BaseColumn<R, C> extends TableColumn<R, C> {
}
