/*
 * Table model adapter between a JTable and the real model: it listens to the model, keeps a
 * view-to-model index array and forwards reads and writes through it. Every sort rebuilds that
 * array from the model's full row count, and tableChanged chooses between forwarding single-cell
 * updates and a full resort. The header listener changes sortColumn and ascending, then calls
 * sortByColumn, the same path the public setters use.
 */
package com.taltelin.smn.common.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Shows the rows of another TableModel sorted by one of its columns, without moving them in that
 * model: view row i shows model row indexes[i]. Values that read as numbers (after dropping
 * separators, a leading "+" and a trailing "%") are compared as numbers and, in ascending order,
 * come before the others, which are compared as text; equal values keep the model's order.
 * <p>
 * A click on a header sorts by that column, ascending; a second click on the same column
 * reverses the order. The view is sorted again whenever the model's rows or the sort column's
 * values change (auto sort); setTempAutoSort(false) holds back the sorting on value changes until
 * it is set true again.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {
	private TableModel model;
	/**
	 * Its length is the view's row count, and only sort changes it, so a model that grows is not
	 * seen until a sort runs.
	 */
	private int[] indexes = new int[0];
	private int sortColumn = -1;
	private boolean ascending = true;
	private boolean tempAutoSort = true;
	/**
	 * Header clicks are ignored until setEnableSorting(true).
	 */
	private boolean enableSorting = false;
	/**
	 * Cleared while setValueAt(..., false) stores a value, so that change is not sorted.
	 */
	private boolean sortOnChange = true;
	private JTableHeader header;
	private MouseAdapter headerListener;

	public TableSorter(TableModel model) {
		setModel(model);
	}

	public TableModel getModel() {
		return model;
	}

	/**
	 * The new model must have the same columns: the view keeps its columns, renderers and headers.
	 */
	public void setModel(TableModel model) {
		if (this.model != null) {
			// Detaching first keeps the old model's events from reaching this sorter.
			this.model.removeTableModelListener(this);
		}
		this.model = model;
		model.addTableModelListener(this);
		sort();
		fireTableDataChanged();
	}

	public int getRowCount() {
		return indexes.length;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int col) {
		return model.getColumnName(col);
	}

	public Class<?> getColumnClass(int col) {
		return model.getColumnClass(col);
	}

	public boolean isCellEditable(int row, int col) {
		// row is a view row; an index outside the view throws.
		return model.isCellEditable(indexes[row], col);
	}

	/**
	 * Null for a row the view does not have: callers read row 0 of a table that has no rows yet
	 * (Options.findMaxVolRows) and take null as no value.
	 */
	public Object getValueAt(int row, int col) {
		return row >= 0 && row < indexes.length ? model.getValueAt(indexes[row], col) : null;
	}

	public void setValueAt(Object value, int row, int col) {
		// row is a view row, translated through indexes before it reaches the model.
		model.setValueAt(value, indexes[row], col);
	}

	/**
	 * Stores the value at a row of the model (not of the view). Unless sort is true, the view is
	 * not sorted again for this change. False when there is no such cell.
	 */
	public boolean setValueAt(Object value, int row, int col, boolean sort) {
		// Bounds are checked against the model, since row is a model row here.
		if (row < 0 || row >= model.getRowCount() || col < 0 || col >= model.getColumnCount()) {
			return false;
		}
		// tableChanged reads the flag when the model fires its event during this call; finally
		// resets it even if the model throws.
		sortOnChange = sort;
		try {
			model.setValueAt(value, row, col);
		} finally {
			sortOnChange = true;
		}
		return true;
	}

	public int convertRowIndexToView(int modelRow) {
		// Linear search over the view; -1 when the model row is not in it, e.g. a row added since
		// the last sort.
		for (int i = 0; i < indexes.length; i++) {
			if (indexes[i] == modelRow) {
				return i;
			}
		}
		return -1;
	}

	public int convertRowIndexToModel(int viewRow) {
		return (viewRow >= 0 && viewRow < indexes.length) ? indexes[viewRow] : -1;
	}

	public void tableChanged(TableModelEvent e) {
		// A structure change always resorts and tells the view to rebuild its columns.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			sort();
			fireTableStructureChanged();
			return;
		}
		// An update is a cell update only when the view still covers every model row and the
		// changed rows lie within it; a model that grew or shrank gets a full resort.
		boolean cellUpdate = e.getType() == TableModelEvent.UPDATE && e.getLastRow() < indexes.length
				&& indexes.length == model.getRowCount();
		// A change resorts when auto sort is on, was not stored with sort false, and touches all
		// columns or the sort column. For example, with the view sorted by column 3, a change in
		// column 3 resorts, while one in column 1 is only repainted.
		boolean resort = tempAutoSort && sortOnChange
				&& (e.getColumn() == TableModelEvent.ALL_COLUMNS || e.getColumn() == sortColumn);
		// With no sort column there is nothing to reorder, so even a matching change is repainted
		// in place.
		if (cellUpdate && !(resort && sortColumn >= 0)) {
			// The rows stay where they are: only the changed cells are repainted.
			for (int row = e.getFirstRow(); row <= e.getLastRow(); row++) {
				int viewRow = convertRowIndexToView(row);
				// Each model row is mapped to its view row, where sorting may have moved it; the
				// event keeps the changed column.
				fireTableChanged(new TableModelEvent(this, viewRow, viewRow, e.getColumn()));
			}
			return;
		}
		// Inserts, deletes and sort-relevant updates rebuild the whole index array and repaint
		// every row.
		sort();
		fireTableDataChanged();
	}

	/**
	 * Sorts the view again by the sort column and order.
	 */
	public void sortByColumn() {
		sort();
		fireTableDataChanged();
	}

	/**
	 * A model column, or -1 for the model's own order.
	 */
	public void setSortColumn(int col) {
		sortColumn = col;
		sortByColumn();
	}

	public int getSortColumn() {
		return sortColumn;
	}

	/**
	 * True for ascending.
	 */
	public void setSortOrder(boolean ascending) {
		this.ascending = ascending;
		sortByColumn();
	}

	public boolean getSortOrder() {
		return ascending;
	}

	/**
	 * The view always follows changes of the model's rows and of the sort column (see
	 * setTempAutoSort).
	 */
	public boolean isAutoSort() {
		// Constant; only the temporary flag below can hold sorting back.
		return true;
	}

	public boolean isTempAutoSort() {
		return tempAutoSort;
	}

	/**
	 * Setting it back to true sorts the view at once.
	 */
	public void setTempAutoSort(boolean on) {
		// Only a change from false to true resorts, catching up on changes skipped while off.
		boolean resume = on && !tempAutoSort;
		tempAutoSort = on;
		if (resume) {
			sortByColumn();
		}
	}

	/**
	 * Whether a click on a header sorts; off by default.
	 */
	public void setEnableSorting(boolean on) {
		enableSorting = on;
	}

	public void addMouseListenerToHeaderInTable(final JTable table) {
		header = table.getTableHeader();
		headerListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// getColumnIndexAtX gives -1 beyond the last column; such clicks, double clicks
				// and clicks while sorting is disabled are ignored.
				int viewCol = header.getColumnModel().getColumnIndexAtX(e.getX());
				if (!enableSorting || e.getClickCount() != 1 || viewCol < 0) {
					return;
				}
				// Converted because columns may have been moved in the view; sortColumn always
				// holds a model column.
				int col = table.convertColumnIndexToModel(viewCol);
				// A new column starts ascending; clicking the same column again flips the order.
				ascending = (col == sortColumn) ? !ascending : true;
				sortColumn = col;
				sortByColumn();
				header.repaint();
			}
		};
		header.addMouseListener(headerListener);
	}

	/**
	 * Lets go of the model and the header; the sorter is empty afterwards.
	 */
	public void close() {
		model.removeTableModelListener(this);
		// An empty DefaultTableModel stands in so later calls do not reach the old model; the
		// sorter then reports no rows and no columns.
		model = new DefaultTableModel();
		indexes = new int[0];
		if (header != null) {
			header.removeMouseListener(headerListener);
		}
		header = null;
		headerListener = null;
	}

	private void sort() {
		// Boxed so Arrays.sort can take a Comparator; that sort is stable for objects, so equal
		// values keep the model's order in both directions.
		Integer[] rows = new Integer[model.getRowCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = i;
		}
		// An out-of-range sort column leaves the model's order, as -1 does.
		if (sortColumn >= 0 && sortColumn < model.getColumnCount()) {
			Comparator<Integer> byValue = (a, b) -> compare(model.getValueAt(a, sortColumn), model.getValueAt(b, sortColumn));
			// Descending reverses the whole comparator, so numbers then come after text.
			Arrays.sort(rows, ascending ? byValue : byValue.reversed());
		}
		int[] sorted = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			sorted[i] = rows[i];
		}
		indexes = sorted;
	}

	/**
	 * Numbers come before other values in ascending order.
	 */
	private static int compare(Object a, Object b) {
		Double x = toNumber(a), y = toNumber(b);
		if (x != null && y != null) {
			// Both numeric: compared by value, e.g. "1,200" ranks above "950".
			return x.compareTo(y);
		}
		if (x != null || y != null) {
			// When only one is numeric it sorts first, e.g. "12.5%" before "N/A".
			return x != null ? -1 : 1;
		}
		// Text is compared by UTF-16 code units, so case matters and "Z" comes before "a".
		return text(a).compareTo(text(b));
	}

	private static String text(Object o) {
		// Nulls and Object arrays read as empty text, which does not parse as a number and so
		// sorts among the texts.
		return (o == null || o instanceof Object[]) ? "" : o.toString().trim();
	}

	private static Double toNumber(Object o) {
		// "+1,234.5%" becomes 1234.5; Double.valueOf also accepts forms such as "1e3" and "NaN".
		String s = text(o).replace(",", "");
		if (s.startsWith("+")) {
			s = s.substring(1);
		}
		if (s.endsWith("%")) {
			s = s.substring(0, s.length() - 1);
		}
		try {
			return Double.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
