/*
 * Hand-drawn AWT table that holds rows as String arrays in a Vector and paints them directly. An
 * optional AWT Scrollbar on the east side holds the index of the first visible row. Column
 * settings, colours and borders are stored by the setters and read at paint time; most setters do
 * not repaint, so a repaint is needed to show their effect. Mouse presses are turned into row
 * positions using the same row height and header offset that paint uses, then sent to the
 * listeners as TableEvents.
 */
package com.taltelin.smn.common.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * AWT table of text rows. Columns have fixed widths; with stretching on, the name column (the last
 * one when none is set) takes what is left of the width. A mouse press on a row selects it and is
 * reported to the TableListeners. Row colours are kept by row position; they apply only in
 * independent row colour mode, otherwise every row has the default colours.
 */
public class Table extends Panel implements AdjustmentListener {
	/**
	 * Column alignments, as in CellLabel.
	 */
	public static final int ALIGN_RIGHT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_LEFT = 2;

	/**
	 * Rows may differ in length: paint draws missing or null cells as empty and ignores cells
	 * beyond the column count.
	 */
	private Vector<String[]> rows = new Vector<String[]>();
	/**
	 * These two arrays define the column count; setColumnCount must run before the per-column
	 * setters, which otherwise index an empty array and throw.
	 */
	private int[] columnWidth = new int[0];
	private int[] columnAlignment = new int[0];
	private boolean columnStretch = false;
	private boolean headerOn = true;
	/**
	 * Only picks which cell gets the single-row border box.
	 */
	private int codeColumn = 0;
	/**
	 * -1 makes the last column the stretched one.
	 */
	private int nameColumn = -1;

	private Color rowBackground = Color.white;
	private Color rowForeground = Color.black;
	private boolean independentRowColor = false;
	/**
	 * Keyed by row position, not by row content, so inserting a row moves rows under these
	 * colours, and clearAll keeps them.
	 */
	private Hashtable<Integer, Color> rowBackgrounds = new Hashtable<Integer, Color>();
	private Hashtable<Integer, Color> rowForegrounds = new Hashtable<Integer, Color>();
	/**
	 * Only the two default-colour setters read this flag.
	 */
	private boolean automaticRepaint = false;

	private boolean singleRowBorder = false;
	private int singleRowBorderWidth;
	private Color rowBorderColor = Color.gray;

	private Dimension preferredSize = new Dimension(100, 100);
	private Scrollbar vscrollBar = null;
	/**
	 * Index of the row painted first; the scrollbar and the mouse mapping both depend on it.
	 */
	private int topRow = 0;
	private int lastSelectedRow = -1;
	private Vector<TableListener> listeners = new Vector<TableListener>();

	public Table() {
		setLayout(new BorderLayout());
		// a font of its own, so rows can be measured before the table is shown
		setFont(new Font("Dialog", Font.PLAIN, 12));
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void setColumnCount(int count) {
		int[] width = new int[count];
		int[] alignment = new int[count];
		for (int i = 0; i < count; i++) {
			// Surviving columns keep their width and alignment, and new columns get 50 pixels,
			// left-aligned; e.g. growing from 2 to 4 columns leaves columns 0 and 1 unchanged.
			width[i] = i < columnWidth.length ? columnWidth[i] : 50;
			alignment[i] = i < columnAlignment.length ? columnAlignment[i] : ALIGN_LEFT;
		}
		columnWidth = width;
		columnAlignment = alignment;
	}

	public void setColumnWidth(int col, int width) {
		columnWidth[col] = width;
	}

	public void setColumnAlignment(int col, int alignment) {
		columnAlignment[col] = alignment;
	}

	public void setColumnStretchOn(boolean on) {
		columnStretch = on;
	}

	/**
	 * The header is a blank band of one row height above the rows.
	 */
	public void setHeaderOn(boolean on) {
		headerOn = on;
	}

	public void setCodeColumn(int col) {
		codeColumn = col;
	}

	public void setNameColumn(int col) {
		nameColumn = col;
	}

	public void setRowBackground(Color c) {
		rowBackground = c;
		if (automaticRepaint) repaint();
	}

	public void setRowForeground(Color c) {
		rowForeground = c;
		if (automaticRepaint) repaint();
	}

	public void setIndependentRowColorMode(boolean on) {
		independentRowColor = on;
	}

	public void setAutomaticRepaintOn(boolean on) {
		automaticRepaint = on;
	}

	public void setRowBackgroundNoRepaint(int row, Color c) {
		// Stored without a repaint and shown only in independent row colour mode.
		rowBackgrounds.put(row, c);
	}

	public void setRowForegroundNoRepaint(int row, Color c) {
		rowForegrounds.put(row, c);
	}

	/**
	 * With the border on, the code cell of each row is boxed, width pixels wide, in the default
	 * row border colour.
	 */
	public void setSingleRowBorderOn(boolean on, int width) {
		singleRowBorder = on;
		singleRowBorderWidth = width;
	}

	public void setDefaultRowBorderColor(Color c) {
		rowBorderColor = c;
	}

	public void setPreferredSize(int width, int height) {
		preferredSize = new Dimension(width, height);
	}

	public Dimension getPreferredSize() {
		return preferredSize;
	}

	public void setVscrollBar(boolean on) {
		// The bar is created or removed only when its state changes, so repeated calls with the
		// same flag just revalidate.
		if (on && vscrollBar == null) {
			vscrollBar = new Scrollbar(Scrollbar.VERTICAL);
			vscrollBar.addAdjustmentListener(this);
			add(vscrollBar, BorderLayout.EAST);
		} else if (!on && vscrollBar != null) {
			remove(vscrollBar);
			vscrollBar = null;
			// Without a scrollbar nothing can move topRow again, so the table returns to the first
			// row.
			topRow = 0;
		}
		validate();
	}

	public void addTableListener(TableListener listener) {
		listeners.add(listener);
	}

	/**
	 * Inserts the row at the given position; later rows move down by one.
	 */
	public synchronized void insertRowAtNoRepaint(String[] row, int pos) {
		// pos must be between 0 and the row count, or insertElementAt throws; no repaint is
		// requested.
		rows.insertElementAt(row, pos);
		updateScrollBar();
	}

	public synchronized void clearAll() {
		rows.removeAllElements();
		lastSelectedRow = -1;
		topRow = 0;
		updateScrollBar();
		repaint();
	}

	/**
	 * The text of the cell, or null when there is no such cell.
	 */
	public synchronized String getCellLabel(int row, int col) {
		if (row < 0 || row >= rows.size()) return null;
		String[] r = rows.elementAt(row);
		return col >= 0 && col < r.length ? r[col] : null;
	}

	/**
	 * The row of the last mouse press, -1 when it fell outside the rows.
	 */
	public int getLastSelectedRow() {
		return lastSelectedRow;
	}

	private int getRowHeight() {
		// Line height plus two pixels of padding, e.g. 17 for a 15-pixel line; paint, scrolling
		// and mouse mapping all use it.
		return getFontMetrics(getFont()).getHeight() + 2;
	}

	private int getTableWidth() {
		// The scrollbar's width is taken off so rows and stretching stop at its left edge.
		return getWidth() - (vscrollBar != null ? vscrollBar.getWidth() : 0);
	}

	/**
	 * Column widths after stretching: the name column gets the width the others leave.
	 */
	private int[] getColumnWidths() {
		int[] width = columnWidth.clone();
		// With widths {60, 40, 50} in a 300-pixel table and no name column, the last column
		// becomes 300 - 100 = 200; the max keeps it at 0 when the other columns already fill the
		// width.
		int stretched = nameColumn >= 0 ? nameColumn : width.length - 1;
		if (columnStretch && stretched >= 0 && stretched < width.length) {
			int others = 0;
			for (int i = 0; i < width.length; i++) {
				if (i != stretched) others += width[i];
			}
			width[stretched] = Math.max(0, getTableWidth() - others);
		}
		return width;
	}

	private void updateScrollBar() {
		if (vscrollBar != null) {
			// Visible rows are the height below the header divided by the row height, at least 1;
			// e.g. 200 pixels with 17-pixel rows and a header gives (200 - 17) / 17 = 10.
			int visible = Math.max(1, (getHeight() - (headerOn ? getRowHeight() : 0)) / getRowHeight());
			// topRow is clamped so the last page stays full, e.g. at most 15 for 25 rows with 10
			// visible, and 0 when all rows fit.
			topRow = Math.max(0, Math.min(topRow, rows.size() - visible));
			// The maximum is at least the visible count, so the bar keeps a valid range when there
			// are fewer rows than fit.
			vscrollBar.setValues(topRow, visible, 0, Math.max(rows.size(), visible));
		}
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		// The scrollbar value is taken directly as the first row; its range comes from
		// updateScrollBar.
		topRow = e.getValue();
		repaint();
	}

	public void doLayout() {
		super.doLayout();
		// The visible row count depends on the size, so it is recomputed after each layout.
		updateScrollBar();
	}

	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			int y = e.getY() - (headerOn ? getRowHeight() : 0);
			// A press on the header gives -1. With 17-pixel rows, a header and topRow 5, a press
			// at y 60 gives (60 - 17) / 17 = 2, which is row 7.
			int row = y < 0 ? -1 : topRow + y / getRowHeight();
			// A press below the last row also gives -1, and listeners are told either way; the
			// field is set first so they can read it.
			lastSelectedRow = row < rows.size() ? row : -1;
			TableEvent event = new TableEvent(this, lastSelectedRow);
			for (TableListener listener : listeners) {
				listener.tableSelection(event);
			}
		}
		// Calling the superclass afterwards still delivers the press to ordinary MouseListeners.
		super.processMouseEvent(e);
	}

	/**
	 * Synchronized like the row methods, so rows cannot be inserted or cleared while they are
	 * painted.
	 */
	public synchronized void paint(Graphics g) {
		int rowHeight = getRowHeight();
		int tableWidth = getTableWidth();
		int[] width = getColumnWidths();
		FontMetrics fm = g.getFontMetrics(getFont());
		g.setFont(getFont());
		g.setColor(rowBackground);
		// The whole area is filled first, so the header band and the space below the last row show
		// the default background.
		g.fillRect(0, 0, tableWidth, getHeight());

		int y = headerOn ? rowHeight : 0;
		// Painting starts at topRow and stops at the last row or the bottom edge, whichever comes
		// first.
		for (int r = topRow; r < rows.size() && y < getHeight(); r++, y += rowHeight) {
			// Per-row colours are looked up by absolute row index, so they stay with their rows
			// when scrolled.
			Color bg = independentRowColor && rowBackgrounds.get(r) != null ? rowBackgrounds.get(r) : rowBackground;
			Color fg = independentRowColor && rowForegrounds.get(r) != null ? rowForegrounds.get(r) : rowForeground;
			g.setColor(bg);
			g.fillRect(0, y, tableWidth, rowHeight);
			String[] row = rows.elementAt(r);
			int x = 0;
			for (int c = 0; c < width.length; c++) {
				String text = c < row.length && row[c] != null ? row[c] : "";
				int textWidth = fm.stringWidth(text);
				int tx;
				// Unknown alignment values fall to the left-aligned default; right and left
				// alignment keep a 2-pixel margin.
				switch (columnAlignment[c]) {
				case ALIGN_RIGHT:
					tx = x + width[c] - textWidth - 2;
					break;
				case ALIGN_CENTER:
					tx = x + (width[c] - textWidth) / 2;
					break;
				default:
					tx = x + 2;
					break;
				}
				g.setColor(fg);
				// This baseline centres the text vertically in the row: half of the row height
				// plus ascent minus descent, below the row top.
				g.drawString(text, tx, y + (rowHeight + fm.getAscent() - fm.getDescent()) / 2);
				if (singleRowBorder && c == codeColumn) {
					g.setColor(rowBorderColor);
					// The box starts at the code column's left edge and spans the given width and
					// the row height, less one pixel each way.
					g.drawRect(x, y, singleRowBorderWidth - 1, rowHeight - 1);
				}
				x += width[c];
			}
		}
	}
}
