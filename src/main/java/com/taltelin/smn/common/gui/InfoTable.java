/*
 * Shows a fixed set of columns of text or image cells in a Swing table and styles each cell from
 * parallel arrays indexed by model row and column, not from the table model. The arrays hold
 * background, foreground, font, highlight colours, and flash colours per direction. Values go into
 * a DefaultTableModel wrapped by a TableSorter. setCellValue parses the old and new text as
 * numbers to pick an up, down or no-change flash and records its start time. InfoTableCellRenderer
 * reads the arrays on every paint, and blinking() ends flashes whose time has run out. close()
 * leaves the table and arrays null, so it has to be the last call.
 */
package com.taltelin.smn.common.gui;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.InfoFormatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.TableUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * InfoTable for display table with custom format
 * no relationship between the formatting of cells (colour, boarder, font)
 * method is using cell coordinate
 * a cell is either <br>
 * (1) inserted (2) flashed bases on data comparison
 */
public class InfoTable extends JPanel implements IBlinkPage
{
	/**
	 * Returned by getBlinkingPageID; blinking() does nothing while this equals either of the two
	 * page IDs it checks.
	 */
	public String strBlinkPageID = "";

	/**
	 * Flash direction codes; up, down and no-change index the third dimension of the flash colour
	 * arrays, so they must stay in 0..2, and flashNoFlash marks a cell with no active flash and is
	 * never used as an index.
	 */
	public final static int flashUp = 0;
	public final static int flashDown = 1;
	public final static int flashNoChange = 2;
	public final static int flashNoFlash = 3;

	/**
	 * Which cell attribute a flash changes; the renderer treats any value other than
	 * flashBackground or flashForeground as a border flash, so the zero default of a new int array
	 * means border.
	 */
	public final static int flashBorder = 0;
	public final static int flashForeground = 1;
	public final static int flashBackground = 2;

	/**
	 * Extra rows enLargeVariable allocates beyond the model's current row count; setTableBuffer
	 * changes it for later growth only.
	 */
	private int tableBuffer = 50; //Buffer for size of enlargement point
	/**
	 * Only assigned by setTableModel when needScroll is true; it is a separate viewport used to
	 * place the table, not the scroll pane's own.
	 */
	private JViewport viewer = null;

	/**
	 * Stored by setTotalSize and applied as the table's bounds and preferred size.
	 */
	private int tableWidth = 0;
	private int tableHeight = 0;
	/**
	 * Fixed at construction; it is the second dimension of every per-cell array and the bound of
	 * every per-column loop, so the model's column count has to stay equal to it.
	 */
	private int totalNoOfColumn = 0;

	/**
	 * Row capacity of the per-cell arrays, not the model's row count (see getTotalRow);
	 * enLargeVariable only ever raises it.
	 */
	private int preferNoOfRow = 0;

	/**
	 * When true, HeaderRenderer paints every header cell with a bevel that replaces any border
	 * given to it, and setHeaderBackground(Color) rebuilds the table border.
	 */
	private boolean is3DHeader = true;
	//Enable or Disable table border
	private boolean isEnableTableBorder = false;

	/**
	 * Swapped together by setArrowColor; HeaderRenderer picks one by sort order and resets its
	 * height from the row height on each header paint.
	 */
	private G2ArrowIcon ascendingIcon = new G2ArrowIcon(2, Color.yellow); //Default color
	private G2ArrowIcon decendingIcon = new G2ArrowIcon(1, Color.yellow); //Default color

	/**
	 * Base colours per cell, indexed [model row][model column]; rows added later copy row 0
	 * through enLargeVariable.
	 */
	private Color cellBackgroundColor[][] = null;
	private Color cellForegroundColor[][] = null;

	//foreground of change columns: 0 for +, 1 for -, 2 otherwise
	private Color cellChangeColumnForegroundColor[] = null;
	/**
	 * Flash colours indexed [row][column][flashUp, flashDown or flashNoChange]; the setters fill
	 * slots not supplied from the cell's base colour at call time.
	 */
	private Color[][][] cellFlashBorderColor = null;
	private Color[][][] cellFlashForegroundColor = null;
	private Color[][][] cellFlashBackgroundColor = null;

	/**
	 * Colours used for a flash while the cell is highlighted; a null slot makes the renderer fall
	 * back to the matching plain flash colour.
	 */
	private Color[][][] cellFlashHighlightBorderColor = null;
	private Color[][][] cellFlashHighlightForegroundColor = null;
	private Color[][][] cellFlashHighlightBackgroundColor = null;

	/**
	 * Colours that replace the base ones while a cell is highlighted; a null entry keeps the base
	 * colour.
	 */
	private Color cellHighlightBorderColor[][] = null, cellHighlightForegroundColor[][] = null, cellHighlightBackgroundColor[][] = null;
	/**
	 * The zebra colours replace cellBackgroundColor when isZebra is set; columnGridColor paints
	 * the left edge of columns marked by setColumnGrid.
	 */
	private Color zebraColor1, zebraColor2, columnGridColor;

	/**
	 * Set by doHighlight and by mouse hover; the renderer reads this array by view row, unlike the
	 * colour arrays.
	 */
	private boolean highlighting[][] = null;
	/**
	 * Per model column: text starting with "+" or "-" takes a colour from
	 * cellChangeColumnForegroundColor.
	 */
	private boolean isChangeColumn[] = null;
	private boolean hasColumnGrid[] = null;

	/**
	 * flashing holds the active direction or flashNoFlash, needFlash enables flashing per cell,
	 * flashTime is the duration in milliseconds, lastCellFlashTime is the start time with 0
	 * meaning idle, and flashType picks the attribute to change.
	 */
	private int[][] flashing = null;
	private boolean[][] needFlash = null;
	private long flashTime[][] = null;
	private long lastCellFlashTime[][] = null;
	private int[][] flashType = null;

	/**
	 * A null cellFont entry keeps the table font; columnHeadAlignment is indexed by model column;
	 * clickablelist has one entry per row under the mouse, empty for the default cursor and
	 * anything else for the hand cursor.
	 */
	private Font cellFont[][] = null;
	private int[] columnHeadAlignment = null;
	private String clickablelist[] = null;

	//Cell padding
	private int EBTop = 0;
	private int EBLeft = 0;
	private int EBBottom = 0;
	private int EBRight = 0;

	/**
	 * The table's model is always tableSorterModel; scrollPane is the only child of this panel.
	 */
	private G2Table table;
	private JScrollPane scrollPane;

	private MouseMotionAdapter mouseMotionAdapter = null;
	/**
	 * Guards swapping the mouse motion adapter in setEnableMouseHighlightRow.
	 */
	private Object mouseAdapterLock = new Object();
	/**
	 * View row under the mouse as computed by the motion adapter, or -1 when none is highlighted.
	 */
	public int currentHighlightRow = -1;
	/**
	 * When false, the motion adapter still tracks the row and cursor but does not change
	 * highlighting.
	 */
	public boolean highLightOn = true;
	/**
	 * Same object as table.getModel(); it wraps the DefaultTableModel that insertCellValue,
	 * setRowCount, removeRow and doEmptyAll cast to.
	 */
	private TableSorter tableSorterModel;

	/**
	 * When false, the cell renderer is always called with hasFocus false, so no focus border is
	 * drawn.
	 */
	private boolean canFocus = true;
	private boolean isZebra = false;

	/**
	 * Uses preferRowSize false, so the model starts with row blank rows that match the array
	 * capacity.
	 */
	public InfoTable(int row, int col)
	{
		this(false, row, col);
	}

	/**
	 * With preferRowSize true the model starts empty while the arrays still hold row rows, so rows
	 * can be added up to that count before any growth.
	 */
	public InfoTable(boolean preferRowSize, int row, int col)
	{
		setDoubleBuffered(true);
		setLayout(new BorderLayout());

		// The arrays are sized before the model exists; their row count is the capacity that
		// enLargeVariable later compares with the model's row count.
		totalNoOfColumn = col;
		preferNoOfRow = row;
		cellBackgroundColor = new Color[preferNoOfRow][totalNoOfColumn];
		cellForegroundColor = new Color[preferNoOfRow][totalNoOfColumn];

		cellChangeColumnForegroundColor = new Color[3];

		cellFlashBorderColor = new Color[preferNoOfRow][totalNoOfColumn][3];
		cellFlashForegroundColor = new Color[preferNoOfRow][totalNoOfColumn][3];
		cellFlashBackgroundColor = new Color[preferNoOfRow][totalNoOfColumn][3];

		cellFlashHighlightBorderColor = new Color[preferNoOfRow][totalNoOfColumn][3];
		cellFlashHighlightForegroundColor = new Color[preferNoOfRow][totalNoOfColumn][3];
		cellFlashHighlightBackgroundColor = new Color[preferNoOfRow][totalNoOfColumn][3];

		cellHighlightBorderColor = new Color[preferNoOfRow][totalNoOfColumn];
		cellHighlightForegroundColor = new Color[preferNoOfRow][totalNoOfColumn];
		cellHighlightBackgroundColor = new Color[preferNoOfRow][totalNoOfColumn];

		needFlash = new boolean[preferNoOfRow][totalNoOfColumn];

		highlighting = new boolean[preferNoOfRow][totalNoOfColumn];
		isChangeColumn = new boolean[totalNoOfColumn];
		hasColumnGrid = new boolean[totalNoOfColumn];

		flashing = new int[preferNoOfRow][totalNoOfColumn];
		flashTime = new long[preferNoOfRow][totalNoOfColumn];
		flashType = new int[preferNoOfRow][totalNoOfColumn];
		lastCellFlashTime = new long[preferNoOfRow][totalNoOfColumn];

		cellFont = new Font[preferNoOfRow][totalNoOfColumn];

		clickablelist = new String[0];

		// A new int array holds 0, which equals flashUp, so without this loop every cell would
		// render as flashing up as soon as its needFlash is enabled.
		for (int i = 0; i < preferNoOfRow; i++)
		{
			for (int j = 0; j < totalNoOfColumn; j++)
			{
				flashing[i][j] = flashNoFlash;
			}
		}
		// Blank header names only define the model's column count; setHeaderValue sets the shown
		// text.
		String[] head = new String[totalNoOfColumn];

		columnHeadAlignment = new int[totalNoOfColumn];

		for (int i = 0; i < totalNoOfColumn; i++)
		{
			head[i] = "";
			columnHeadAlignment[i] = SwingConstants.LEFT;
			isChangeColumn[i] = false;
			hasColumnGrid[i] = false;
		}

		DefaultTableModel model;
		// True gives an empty model filled later by insertCellValue or setRowCount; false gives
		// row blank rows.
		if (preferRowSize)
		{
			model = new DefaultTableModel(head, 0);
		}
		else
		{
			model = new DefaultTableModel(head, preferNoOfRow);
		}

		TableSorter sorter = new TableSorter(model);

		// The sorter sits between the table and the DefaultTableModel, so the header arrow and row
		// order come from it.
		table = new G2Table(sorter);
		tableSorterModel = (TableSorter)table.getModel();

		// Header clicks are handled by the sorter's own listener.
		sorter.addMouseListenerToHeaderInTable(table);
		table.setAutoResizeMode(table.AUTO_RESIZE_OFF); //Cancel Auto Resizing

		table.setColumnSelectionAllowed(false); //Disable Column selection
		table.setRowSelectionAllowed(false);
		table.setShowGrid(false);
		table.setDoubleBuffered(true);
		// Editing starts disabled; setEditable or setColumnEditable turn it on both here and in
		// each column's editor.
		table.setCellEditable(false);

		table.getTableHeader().setResizingAllowed(false);
		table.getTableHeader().setReorderingAllowed(false); //Disable Column Moving

		// One shared default header renderer; the setHeader* methods for a single column create a
		// separate HeaderRenderer for that column on first use.
		HeaderRenderer headerRenderer = new HeaderRenderer();
		table.getTableHeader().setDefaultRenderer(headerRenderer);

		for (int i = 0; i < totalNoOfColumn; i++)
		{

			TableColumn tableColumn = table.getColumnModel().getColumn(i);

			// Each column gets its own renderer instance, so setColumnAlignment can replace one
			// column's renderer without affecting the others.
			InfoTableCellRenderer renderer = new InfoTableCellRenderer();
			tableColumn.setCellRenderer(renderer);

			JTextField textEditor = new JTextField();

			// When the editor gains focus, the sorter's temporary auto-sort is switched off, which
			// also hides the sort arrow in HeaderRenderer, and the whole text is selected.
			textEditor.addFocusListener(
				new FocusAdapter()
				{
					public void focusGained(FocusEvent e)
					{
						tableSorterModel.setTempAutoSort(false);
						textEditor.selectAll();
						textEditor.requestFocus();
					}
				});

			DefaultCellEditor defaultCellEditor = new InfoTableCellEditor(textEditor);

			tableColumn.setCellEditor(defaultCellEditor);

		}

		Border empty = new EmptyBorder(0, 0, 0, 0);

		scrollPane = new JScrollPane(table);

		// Both scroll bars start hidden; setHorizontalScrollBarPolicy and
		// setVerticalScrollBarPolicy change that.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

		scrollPane.setBorder(empty);
		scrollPane.setOpaque(true);
		add(scrollPane, BorderLayout.CENTER);

		// Registers with the blinker singleton only if one exists; StopFlashTable undoes the
		// registration.
		PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
		if (null != cb)
		{
			cb.RegPage(this, "InfoTable");
		}
	}

	/**
	 * Deregisters this page from the blinker and then lets the blinker stop its thread if it has
	 * no registrations left; close() calls this first.
	 */
	public void StopFlashTable()
	{
		PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
		if (null != cb)
		{
			cb.DeregCell(this);
			cb.StopThreadIfNoReg();
		}
	}

	/**
	 * col is a model index converted to a view index. If the column already has its own renderer,
	 * only the background changes and the border widths are ignored. Otherwise a renderer is
	 * created with a matte border in the header foreground colour, and left, right, top, bottom
	 * are passed on as top, left, bottom, right.
	 */
	public void setHeaderBackground(int col, Color c, int left, int right, int top, int bottom)
	{
		int viewIndex = table.convertColumnIndexToView(col);
		HeaderRenderer headerRenderer;

		if (table.getColumnModel().getColumn(viewIndex).getHeaderRenderer() != null)
		{
			headerRenderer =
				(HeaderRenderer) table.getColumnModel().getColumn(viewIndex).getHeaderRenderer();
		}
		else
		{
			headerRenderer = new HeaderRenderer();
			headerRenderer.setForeground(table.getTableHeader().getForeground());
			headerRenderer.setFont(table.getTableHeader().getFont());

			headerRenderer.setHeaderBorder(
				BorderFactory.createMatteBorder(
					top,
					left,
					bottom,
					right,
					table.getTableHeader().getForeground()));
		}

		headerRenderer.setBackground(c);

		table.getColumnModel().getColumn(viewIndex).setHeaderRenderer(headerRenderer);
	}

	/**
	 * Same lookup and creation as the background variant above, but it sets the foreground and
	 * takes the initial background from the header.
	 */
	public void setHeaderForeground(int col, Color c, int left, int right, int top, int bottom)
	{
		int viewIndex = table.convertColumnIndexToView(col);
		HeaderRenderer headerRenderer;

		if (table.getColumnModel().getColumn(viewIndex).getHeaderRenderer() != null)
		{
			headerRenderer =
				(HeaderRenderer) table.getColumnModel().getColumn(viewIndex).getHeaderRenderer();
		}
		else
		{
			headerRenderer = new HeaderRenderer();
			headerRenderer.setBackground(table.getTableHeader().getBackground());
			headerRenderer.setFont(table.getTableHeader().getFont());

			headerRenderer.setHeaderBorder(
				BorderFactory.createMatteBorder(
					top,
					left,
					bottom,
					right,
					table.getTableHeader().getForeground()));
		}
		headerRenderer.setForeground(c);
		table.getColumnModel().getColumn(viewIndex).setHeaderRenderer(headerRenderer);
	}

	/**
	 * Stored by model column and read by HeaderRenderer at paint time; nothing is repainted here,
	 * so the change shows on the next header repaint.
	 */
	public void setHeaderAlignment(int col, int align)
	{
		columnHeadAlignment[col] = align;
	}

	/**
	 * Replaces both icons; the header shows the new colour the next time it is painted.
	 */
	public void setArrowColor(Color r)
	{
		ascendingIcon = new G2ArrowIcon(2, r);
		decendingIcon = new G2ArrowIcon(1, r);
	}

	/**
	 * The header's preferred size is set to zero whether b is true or false, so after showing it
	 * again a height has to be given through setHeaderHeight or setRowHeight.
	 */
	public void setHeaderOn(boolean b)
	{
		table.getTableHeader().setPreferredSize(new Dimension(0, 0));
		table.getTableHeader().setVisible(b);
	}

	/**
	 * HeaderRenderer.setFont only stores the font in a field that is applied at paint time, so the
	 * shared renderer and every per-column renderer that already exists must each be updated here.
	 */
	public void setHeaderFont(Font font)
	{
		table.getTableHeader().setFont(font);
		((HeaderRenderer) table.getTableHeader().getDefaultRenderer()).setFont(font);

		for (int i = 0; i < totalNoOfColumn; i++)
		{
			if (table.getColumnModel().getColumn(i).getHeaderRenderer() != null)
			{
				((HeaderRenderer) ((HeaderRenderer) table.getColumnModel().getColumn(i).getHeaderRenderer())).setFont(font);
			}
		}
	}

	/**
	 * Unlike the other per-column header setters, col is used directly as a view index with no
	 * conversion.
	 */
	public void setHeaderFont(int col, Font font)
	{
		int viewIndex = col;
		HeaderRenderer headerRenderer;

		if (table.getColumnModel().getColumn(viewIndex).getHeaderRenderer() != null)
		{
			headerRenderer =
				(HeaderRenderer) table.getColumnModel().getColumn(viewIndex).getHeaderRenderer();
		}
		else
		{
			headerRenderer = new HeaderRenderer();
			headerRenderer.setBackground(table.getTableHeader().getBackground());
			headerRenderer.setForeground(table.getTableHeader().getForeground());
			headerRenderer.setBorder(table.getTableHeader().getBorder());
		}

		headerRenderer.setFont(font);
		table.getColumnModel().getColumn(viewIndex).setHeaderRenderer(headerRenderer);

	}

	/**
	 * Converts the model index to a view index and repaints the header so the new text shows at
	 * once.
	 */
	public void setHeaderValue(int col, String s)
	{
		int viewIndex = table.convertColumnIndexToView(col);
		table.getColumnModel().getColumn(viewIndex).setHeaderValue(s);
		table.getTableHeader().repaint();
	}

	/**
	 * When is3DHeader is set, the table border is rebuilt: a lowered bevel in c with a black
	 * shadow if setEnableTableBorder(true) was called earlier, otherwise an empty border. So the
	 * border flag has to be set before this call.
	 */
	public void setHeaderBackground(Color c)
	{
		table.getTableHeader().setBackground(c);
		((HeaderRenderer) table.getTableHeader().getDefaultRenderer()).setBackground(c);

		if (is3DHeader)
		{
			if (isEnableTableBorder)
			{
				setTableBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, c, c, Color.BLACK, c));
			}
			else
			{
				setTableBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			}
		}

		if (scrollPane != null)
		{
			scrollPane.setBackground(c);
		}

	}

	/**
	 * A renderer created here gets a line border in the header foreground colour; the whole panel
	 * is repainted.
	 */
	public void setHeaderBackground(int col, Color c)
	{
		int viewIndex = table.convertColumnIndexToView(col);
		HeaderRenderer headerRenderer;

		if (table.getColumnModel().getColumn(viewIndex).getHeaderRenderer() != null)
		{
			headerRenderer =
				(HeaderRenderer) table.getColumnModel().getColumn(viewIndex).getHeaderRenderer();
		}
		else
		{
			headerRenderer = new HeaderRenderer();
			headerRenderer.setForeground(table.getTableHeader().getForeground());
			headerRenderer.setFont(table.getTableHeader().getFont());

			headerRenderer.setHeaderBorder(BorderFactory.createLineBorder(table.getTableHeader().getForeground()));
		}

		headerRenderer.setBackground(c);

		table.getColumnModel().getColumn(viewIndex).setHeaderRenderer(headerRenderer);
		repaint();
	}

	/**
	 * Sets only the shared default renderer's border; with is3DHeader true the renderer's bevel
	 * replaces it on each paint.
	 */
	public void setHeaderBorder(Border c)
	{
		((HeaderRenderer) table.getTableHeader().getDefaultRenderer()).setHeaderBorder(c);
	}

	/**
	 * Border widths are taken as top, left, bottom, right here, unlike setHeaderBackground. The
	 * border colour is the header foreground, while c is the text colour. The background is reset
	 * to the header's on every call.
	 */
	public void setHeaderIndividualBorder(int col, Color c, int top, int left, int bottom, int right)
	{
		int viewIndex = table.convertColumnIndexToView(col);

		HeaderRenderer headerRenderer;

		if (table.getColumnModel().getColumn(viewIndex).getHeaderRenderer() != null)
		{
			headerRenderer =
				(HeaderRenderer) table.getColumnModel().getColumn(viewIndex).getHeaderRenderer();
		}
		else
		{
			headerRenderer = new HeaderRenderer();
			headerRenderer.setForeground(c);
			headerRenderer.setFont(table.getTableHeader().getFont());
			headerRenderer.setHeaderBorder(
				BorderFactory.createMatteBorder(
					top,
					left,
					bottom,
					right,
					table.getTableHeader().getForeground()));
		}

		headerRenderer.setForeground(c);
		headerRenderer.setBackground(table.getTableHeader().getBackground());
		table.getColumnModel().getColumn(viewIndex).setHeaderRenderer(headerRenderer);
	}

	/**
	 * Drops the column's own renderer so the shared default renderer paints it again.
	 */
	public void setHeaderToDefault(int col)
	{
		int viewIndex = table.convertColumnIndexToView(col);
		table.getColumnModel().getColumn(viewIndex).setHeaderRenderer(null);
	}

	/**
	 * Also replaces the shared renderer's border with a line border in c, so call setHeaderBorder
	 * afterwards if another border is wanted.
	 */
	public void setHeaderForeground(Color c)
	{

		table.getTableHeader().setForeground(c);
		((HeaderRenderer) table.getTableHeader().getDefaultRenderer()).setForeground(c);
		((HeaderRenderer) table.getTableHeader().getDefaultRenderer()).setHeaderBorder(
			BorderFactory.createLineBorder(c));
	}

	public void setHeaderForeground(int col, Color c)
	{
		int viewIndex = table.convertColumnIndexToView(col);
		HeaderRenderer headerRenderer;

		if (table.getColumnModel().getColumn(viewIndex).getHeaderRenderer() != null)
		{
			headerRenderer =
				(HeaderRenderer) table.getColumnModel().getColumn(viewIndex).getHeaderRenderer();
		}
		else
		{
			headerRenderer = new HeaderRenderer();
			headerRenderer.setBackground(table.getTableHeader().getBackground());
			headerRenderer.setFont(table.getTableHeader().getFont());
			headerRenderer.setHeaderBorder(BorderFactory.createLineBorder(table.getTableHeader().getForeground()));
		}

		headerRenderer.setForeground(c);
		table.getColumnModel().getColumn(viewIndex).setHeaderRenderer(headerRenderer);
		repaint();
	}

	/**
	 * Shared renderer only; columns with their own renderer keep their border.
	 */
	public void setHeaderBorder(Color c)
	{
		((HeaderRenderer) table.getTableHeader().getDefaultRenderer()).setHeaderBorder(
			BorderFactory.createLineBorder(c));
	}

	/**
	 * Table font, used for every cell whose cellFont entry is null.
	 */
	public void setCellFont(Font font)
	{
		table.setFont(font);
	}

	public void setCellFont(int row, int col, Font font)
	{
		cellFont[row][col] = font;
	}

	/**
	 * Covers only rows within capacity at call time; rows added later copy row 0's font through
	 * enLargeVariable.
	 */
	public void setCellFont(int col, Font font)
	{
		for (int i = 0; i < preferNoOfRow; i++)
		{
			cellFont[i][col] = font;
		}
	}

	/**
	 * Grows every per-cell array once the model's row count reaches the allocated size. The new
	 * size is the row count plus tableBuffer: 20 rows with the default buffer of 50 gives 70.
	 * Existing rows keep their own values. Each new row takes the styles of old row 0 and starts
	 * with no flash.
	 */
	private void enLargeVariable()
	{
		// Growth happens when the row count reaches the capacity, not only past it: 20 rows with
		// capacity 20 grows to 70.
		if (table.getRowCount() >= preferNoOfRow)
		{
			preferNoOfRow = table.getRowCount() + tableBuffer;

			Color cellBackgroundColor_Temp[][] = cellBackgroundColor;
			cellBackgroundColor = new Color[preferNoOfRow][totalNoOfColumn];

			Color cellForegroundColor_Temp[][] = cellForegroundColor;
			cellForegroundColor = new Color[preferNoOfRow][totalNoOfColumn];

			Color cellFlashBorderColor_Temp[][][] = cellFlashBorderColor;
			cellFlashBorderColor = new Color[preferNoOfRow][totalNoOfColumn][3];

			Color cellFlashForegroundColor_Temp[][][] = cellFlashForegroundColor;
			cellFlashForegroundColor = new Color[preferNoOfRow][totalNoOfColumn][3];

			Color cellFlashBackgroundColor_Temp[][][] = cellFlashBackgroundColor;
			cellFlashBackgroundColor = new Color[preferNoOfRow][totalNoOfColumn][3];

			Color cellFlashHighlightBorderColor_Temp[][][] = cellFlashHighlightBorderColor;
			cellFlashHighlightBorderColor = new Color[preferNoOfRow][totalNoOfColumn][3];

			Color cellFlashHighlightForegroundColor_Temp[][][] = cellFlashHighlightForegroundColor;
			cellFlashHighlightForegroundColor = new Color[preferNoOfRow][totalNoOfColumn][3];

			Color cellFlashHighlightBackgroundColor_Temp[][][] = cellFlashHighlightBackgroundColor;
			cellFlashHighlightBackgroundColor = new Color[preferNoOfRow][totalNoOfColumn][3];

			Color cellHighlightBorderColor_Temp[][] = cellHighlightBorderColor;
			cellHighlightBorderColor = new Color[preferNoOfRow][totalNoOfColumn];

			Color cellHighlightForegroundColor_Temp[][] = cellHighlightForegroundColor;
			cellHighlightForegroundColor = new Color[preferNoOfRow][totalNoOfColumn];

			Color cellHighlightBackgroundColor_Temp[][] = cellHighlightBackgroundColor;
			cellHighlightBackgroundColor = new Color[preferNoOfRow][totalNoOfColumn];

			boolean needFlash_Temp[][] = needFlash;
			needFlash = new boolean[preferNoOfRow][totalNoOfColumn];

			boolean highlighting_Temp[][] = highlighting;
			highlighting = new boolean[preferNoOfRow][totalNoOfColumn];

			int flashing_Temp[][] = flashing;
			flashing = new int[preferNoOfRow][totalNoOfColumn];
			
			long flashTime_Temp[][] = flashTime;
			flashTime = new long[preferNoOfRow][totalNoOfColumn];
			
			int flashType_Temp[][] = flashType;
			flashType = new int[preferNoOfRow][totalNoOfColumn];
			
			long lastCellFlashTime_Temp[][] = lastCellFlashTime;
			lastCellFlashTime = new long[preferNoOfRow][totalNoOfColumn];
			
			Font cellFont_Temp[][] = cellFont;
			cellFont = new Font[preferNoOfRow][totalNoOfColumn];

			for (int i = 0; i < preferNoOfRow; i++)
			{
				// Existing rows copy their own state. Row 0 is the style template for new rows,
				// which start with no flash.
				int src = i < cellFont_Temp.length ? i : 0;
				for (int j = 0; j < totalNoOfColumn; j++)
				{
					// True only when the old arrays had no rows (capacity 0), since src then falls
					// back to row 0, which does not exist; new cells get only the no-flash marker.
					if (src >= cellFont_Temp.length)
					{
						flashing[i][j] = flashNoFlash;
						continue;
					}
					cellBackgroundColor[i][j] = cellBackgroundColor_Temp[src][j];
					cellForegroundColor[i][j] = cellForegroundColor_Temp[src][j];

					for (int k = 0; k < 3; k++)
					{
						cellFlashBorderColor[i][j][k] = cellFlashBorderColor_Temp[src][j][k];
						cellFlashForegroundColor[i][j][k] = cellFlashForegroundColor_Temp[src][j][k];
						cellFlashBackgroundColor[i][j][k] = cellFlashBackgroundColor_Temp[src][j][k];

						cellFlashHighlightBorderColor[i][j][k] = cellFlashHighlightBorderColor_Temp[src][j][k];
						cellFlashHighlightForegroundColor[i][j][k] = cellFlashHighlightForegroundColor_Temp[src][j][k];
						cellFlashHighlightBackgroundColor[i][j][k] = cellFlashHighlightBackgroundColor_Temp[src][j][k];

					}

					cellHighlightBorderColor[i][j] = cellHighlightBorderColor_Temp[src][j];
					cellHighlightForegroundColor[i][j] = cellHighlightForegroundColor_Temp[src][j];
					cellHighlightBackgroundColor[i][j] = cellHighlightBackgroundColor_Temp[src][j];

					needFlash[i][j] = needFlash_Temp[src][j];
					highlighting[i][j] = highlighting_Temp[src][j];

					// Copied rows keep their running flash; template rows get lastCellFlashTime 0,
					// so blinking() ignores them until doFlash starts a flash.
					flashing[i][j] = src == i ? flashing_Temp[i][j] : flashNoFlash;
					flashTime[i][j] = flashTime_Temp[src][j];
					flashType[i][j] = flashType_Temp[src][j];
					
					lastCellFlashTime[i][j] = src == i ? lastCellFlashTime_Temp[i][j] : 0;

					cellFont[i][j] = cellFont_Temp[src][j];
				}
			}
		}

	}

	/**
	 * Inserts at a model index and pushes later data down, but the per-cell arrays are not
	 * shifted, so styles and flash state stay with the row index rather than with the moved data.
	 */
	public void insertCellValue(int row, String[] s)
	{
		TableSorter ts = (TableSorter)table.getModel();
		DefaultTableModel dtm = (DefaultTableModel)ts.getModel();
		//add data by pushing the last row down
		dtm.insertRow(row, s);
		enLargeVariable();
	}

	/**
	 * Stores both images as one cell value; the renderer shows the second while the cell is
	 * highlighted and the first otherwise, and no flash is computed.
	 */
	public void setCellImage(int row, int col, java.awt.Image img, java.awt.Image highlightImage)
	{
		tableSorterModel.setValueAt(new Image[] { img, highlightImage }, row, col, false);
	}

	/**
	 * Always asks for a flash comparison.
	 */
	public void setCellValue(int row, int col, String s)
	{
		setCellValue(row, col, s, true);
	}

	/**
	 * Returns early without changes when the new value equals the stored one. Otherwise it picks a
	 * flash direction and then stores s exactly as given. Only the direction choice uses the
	 * parsed numbers.
	 */
	public void setCellValue(int row, int col, Object s, boolean thisTimeNeedFlash)
	{
		try
		{
			int flashWhat = flashNoFlash;
			Object oldValue = null;

			// Reads the wrapped model directly, at a model row, while getCellValue reads through
			// the sorter; with flashing off oldValue stays null, so equal values are stored again.
			if (thisTimeNeedFlash)
			{
				oldValue = tableSorterModel.getModel().getValueAt(row, col);
			}

			Object newValue = s;

			if (newValue != null && newValue.equals(oldValue))
			{
				return;
			}

			// Each value loses separators and a leading "+", then the first matching suffix is
			// applied: "%" divides by 100, "m" multiplies by 1,000,000, "k" by 1,000, "b" by
			// 1,000,000,000, and a trailing "*" is dropped. Example: "+2.5m" gives 2,500,000,
			// "2600k" gives 2,600,000, so the direction is flashUp.
			if (thisTimeNeedFlash)
			{
				if (oldValue != null)
				{
					try
					{
						oldValue = InfoFormatter.removeSeparator(oldValue.toString());
						if (oldValue.toString().startsWith("+"))
						{
							oldValue = oldValue.toString().substring(1);
						}

						// The checks need at least one character before the suffix (index greater
						// than 0), and the letter tests are case-insensitive, so "3K" and "3k"
						// both give 3,000.
						if (oldValue.toString().lastIndexOf("%") > 0)
						{
							oldValue =
								new Double(
									Double.parseDouble(
										oldValue.toString().substring(
											0,
											oldValue.toString().lastIndexOf("%")))
										/ 100);
						}
						else if (oldValue.toString().toLowerCase().lastIndexOf("m") > 0)
						{
							oldValue =
								new Double(
									Double.parseDouble(
										oldValue.toString().toLowerCase().substring(
											0,
											oldValue.toString().toLowerCase().lastIndexOf("m")))
										* 1000000);
						}
						else if (oldValue.toString().toLowerCase().lastIndexOf("k") > 0)
						{
							oldValue =
								new Double(
									Double.parseDouble(
										oldValue.toString().toLowerCase().substring(
											0,
											oldValue.toString().toLowerCase().lastIndexOf("k")))
										* 1000);
						}
						else if (oldValue.toString().toLowerCase().lastIndexOf("b") > 0)
						{
							oldValue =
								new Double(
									Double.parseDouble(
										oldValue.toString().toLowerCase().substring(
											0,
											oldValue.toString().toLowerCase().lastIndexOf("b")))
										* 1000000000);
						}
						else if (oldValue.toString().endsWith("*"))
						{
							oldValue =
								oldValue.toString().substring(0, oldValue.toString().length() - 1);
						}
						// Whatever text is left goes through Double parsing; non-numeric text
						// throws NumberFormatException, which is caught below and leaves
						// flashNoFlash, so text cells never flash.
						if (!(oldValue instanceof Double))
						{
							oldValue = new Double(oldValue.toString());
						}

						newValue = InfoFormatter.removeSeparator(newValue.toString());
						if (newValue.toString().startsWith("+"))
						{
							newValue = newValue.toString().substring(1);
						}

						if (newValue.toString().lastIndexOf("%") > 0)
						{
							newValue =
								new Double(
									Double.parseDouble(
										newValue.toString().substring(
											0,
											newValue.toString().lastIndexOf("%")))
										/ 100);
						}
						else if (newValue.toString().toLowerCase().lastIndexOf("m") > 0)
						{
							newValue =
								new Double(
									Double.parseDouble(
										newValue.toString().toLowerCase().substring(
											0,
											newValue.toString().toLowerCase().lastIndexOf("m")))
										* 1000000);
						}
						else if (newValue.toString().toLowerCase().lastIndexOf("k") > 0)
						{
							newValue =
								new Double(
									Double.parseDouble(
										newValue.toString().toLowerCase().substring(
											0,
											newValue.toString().toLowerCase().lastIndexOf("k")))
										* 1000);
						}
						else if (newValue.toString().toLowerCase().lastIndexOf("b") > 0)
						{
							newValue =
								new Double(
									Double.parseDouble(
										newValue.toString().toLowerCase().substring(
											0,
											newValue.toString().toLowerCase().lastIndexOf("b")))
										* 1000000000);
						}
						else if (newValue.toString().endsWith("*"))
						{
							newValue =
								newValue.toString().substring(0, newValue.toString().length() - 1);
						}

						if (!(newValue instanceof Double))
						{
							newValue = new Double(newValue.toString());
						}

						// Both values are Double by this point, so the casts hold.
						Number oldValueNumber = (Number)oldValue;
						double oldValueDouble = oldValueNumber.doubleValue();

						Number newValueNumber = (Number)newValue;
						double newValueDouble = newValueNumber.doubleValue();

						if (thisTimeNeedFlash)
						{
							// Direction is only computed for cells with flashing enabled; equal
							// numbers such as "1.0" and "1" give flashNoChange even though the
							// strings differ.
							if (needFlash[row][col])
							{
								if (newValueDouble > oldValueDouble)
								{
									flashWhat = flashUp;
								}
								else if (newValueDouble < oldValueDouble)
								{
									flashWhat = flashDown;
								}
								else
								{
									flashWhat = flashNoChange;
								}
							}
						}
					}
					catch (NumberFormatException e)
					{
					}
					catch (Exception e)
					{
						if (thisTimeNeedFlash)
						{
							if (needFlash[row][col])
							{
								flashWhat = flashNoChange;
							}
						}
					}
				}
				else
				{
					// An empty model cell (null) has nothing to compare, so an enabled cell
					// flashes no-change.
					if (needFlash[row][col])
					{
						flashWhat = flashNoChange;
					}
				}

				// The flash starts before the value is stored; flashNoFlash leaves any running
				// flash untouched.
				doFlash(row, col, flashWhat);
			}

			// The original object s is stored, not the parsed number; the result of the call is
			// ignored.
			if (!tableSorterModel.setValueAt(s, row, col, false))
			{
			}

		}
		catch (Exception e)
		{
			// Any failure, such as a row or column outside the arrays or the model, is only
			// logged, and writeLog prints only in debug mode.
			writeLog("setCellValue():Exception =>" + e.getMessage());
		}

	}

	/**
	 * Reads through the sorter rather than the wrapped model.
	 */
	public Object getCellValue(int row, int col)
	{
		return tableSorterModel.getValueAt(row, col);
	}

	/**
	 * Sets every allocated row; rows added later take row 0's colour.
	 */
	public void setCellBackground(Color c)
	{
		for (int i = 0; i < preferNoOfRow; i++)
		{
			for (int j = 0; j < totalNoOfColumn; j++)
			{
				cellBackgroundColor[i][j] = c;
			}
		}
	}

	public void setCellForeground(Color c)
	{
		for (int i = 0; i < preferNoOfRow; i++)
		{
			for (int j = 0; j < totalNoOfColumn; j++)
			{
				cellForegroundColor[i][j] = c;
			}
		}
	}

	public void setCellBackground(int row, int col, Color c)
	{
		cellBackgroundColor[row][col] = c;
	}

	public void setCellForeground(int row, int col, Color c)
	{
		cellForegroundColor[row][col] = c;
	}

	public Color getCellForegroundColor(int row, int col)
	{
		return cellForegroundColor[row][col];
	}

	public Color getCellBackgroundColor(int row, int col)
	{
		return cellBackgroundColor[row][col];
	}

	/**
	 * A row at or past the capacity is silently ignored, while the single-cell setters would
	 * throw.
	 */
	public void setCellBackground(int row, Color c)
	{
		if (row < preferNoOfRow)
		{
			for (int i = 0; i < totalNoOfColumn; i++)
			{
				cellBackgroundColor[row][i] = c;
			}
		}
	}

	public void setCellForeground(int row, Color c)
	{
		if (row < preferNoOfRow)
		{
			for (int i = 0; i < totalNoOfColumn; i++)
			{
				cellForegroundColor[row][i] = c;
			}
		}
	}

	//to set the color for column to indicate + or -
	public void setCellChangeColumnForegroundColor(Color c[])
	{
		// Slot 0 is for "+" text, 1 for "-", 2 for the rest; more than three entries run past the
		// fixed array.
		for (int i = 0; i < c.length; i++)
		{
			cellChangeColumnForegroundColor[i] = c[i];
		}
	}

	//c[UP,DOWN,NOCHANGE]
	public void setCellFlashBorderColor(int row, int col, Color[] c)
	{
		// Slots not supplied are filled with the cell's background at call time: a two-colour
		// array sets up and down, and no-change gets the background. A later setCellBackground
		// does not update these.
		for (int i = 0; i < c.length; i++)
		{
			cellFlashBorderColor[row][col][i] = c[i];
		}

		for (int i = c.length; i < 3; i++)
		{
			cellFlashBorderColor[row][col][i] = cellBackgroundColor[row][col];
		}
	}

	public void setCellFlashForegroundColor(int row, int col, Color[] c)
	{
		for (int i = 0; i < c.length; i++)
		{
			cellFlashForegroundColor[row][col][i] = c[i];
		}

		// Missing slots get the current foreground, so that direction's flash shows no change.
		for (int i = c.length; i < 3; i++)
		{
			cellFlashForegroundColor[row][col][i] = cellForegroundColor[row][col];
		}
	}

	public void setCellFlashBackgroundColor(int row, int col, Color[] c)
	{
		for (int i = 0; i < c.length; i++)
		{
			cellFlashBackgroundColor[row][col][i] = c[i];
		}

		for (int i = c.length; i < 3; i++)
		{
			cellFlashBackgroundColor[row][col][i] = cellBackgroundColor[row][col];
		}
	}

	public void setCellFlashHighlightBorderColor(int row, int col, Color[] c)
	{
		for (int i = 0; i < c.length; i++)
		{
			cellFlashHighlightBorderColor[row][col][i] = c[i];
		}

		// Missing slots copy the plain flash border colour, so set the plain colours first.
		for (int i = c.length; i < 3; i++)
		{
			cellFlashHighlightBorderColor[row][col][i] = cellFlashBorderColor[row][col][i];
		}
	}

	public void setCellFlashHighlightForegroundColor(int row, int col, Color[] c)
	{
		for (int i = 0; i < c.length; i++)
		{
			cellFlashHighlightForegroundColor[row][col][i] = c[i];
		}

		for (int i = c.length; i < 3; i++)
		{
			cellFlashHighlightForegroundColor[row][col][i] = cellFlashForegroundColor[row][col][i];
		}
	}

	public void setCellFlashHighlightBackgroundColor(int row, int col, Color[] c)
	{
		for (int i = 0; i < c.length; i++)
		{
			cellFlashHighlightBackgroundColor[row][col][i] = c[i];
		}

		for (int i = c.length; i < 3; i++)
		{
			cellFlashHighlightBackgroundColor[row][col][i] = cellFlashBackgroundColor[row][col][i];
		}
	}

	public void setCellHighlightBorderColor(int row, int col, Color c)
	{
		cellHighlightBorderColor[row][col] = c;
	}

	public void setCellHighlightForegroundColor(int row, int col, Color c)
	{
		cellHighlightForegroundColor[row][col] = c;
	}

	public Color getCellHighlightForegroundColor(int row, int col)
	{
		return cellHighlightForegroundColor[row][col];
	}

	public void setCellHighlightBackgroundColor(int row, int col, Color c)
	{
		cellHighlightBackgroundColor[row][col] = c;
	}

	public Color getCellHighlightBackgroundColor(int row, int col)
	{
		return cellHighlightBackgroundColor[row][col];
	}

	/**
	 * Milliseconds from flash start until blinking() clears it; the default 0 clears it on the
	 * first blinking() call after it starts.
	 */
	public void setCellFlashTime(int row, int col, long time)
	{
		flashTime[row][col] = time;
	}

	/**
	 * Default 0 is flashBorder.
	 */
	public void setCellFlashType(int row, int col, int t)
	{
		flashType[row][col] = t;
	}

	/**
	 * setCellValue only picks a direction when this is true, and the renderer only draws a flash
	 * when it is true.
	 */
	public void setCellFlashEnable(int row, int col, boolean en)
	{
		needFlash[row][col] = en;
	}

	/**
	 * Repaints only when the state actually changes.
	 */
	public void doHighlight(int row, int col, boolean highlight)
	{
		if (highlight != highlighting[row][col])
		{
			highlighting[row][col] = highlight;
			repaint();
		}
	}

	public void doHighlight(final int row, boolean highlight, final boolean repaint)
	{
		doHighlight(row, highlight, repaint, true);
	}

	/**
	 * Highlights or clears every column of the row. With autoScroll, the row is centred: row 10
	 * with 20-pixel rows and a visible amount of 100 sets the scroll value to 200 - 50 = 150. The
	 * scroll bar's range model keeps the value within its bounds.
	 */
	public void doHighlight(final int row, boolean highlight, final boolean repaint, boolean autoScroll)
	{
		for (int i = 0; i < totalNoOfColumn; i++)
		{
			if (highlight != highlighting[row][i])
			{
				highlighting[row][i] = highlight;
			}
		}

		if (repaint)
		{
			repaint();
		}

		if (highlight && autoScroll)
		{
			scrollPane.getVerticalScrollBar().getModel().setValue(
				row * table.getRowHeight()
					- (int) (scrollPane.getVerticalScrollBar().getVisibleAmount() / 2));
		}
	}

	/**
	 * Records the start time and direction that blinking() and the renderer read; flashNoFlash
	 * changes nothing.
	 */
	private void doFlash(int row, int col, int upDownNoChange)
	{
		if (upDownNoChange != flashNoFlash)
		{
			lastCellFlashTime[row][col] = System.currentTimeMillis();
			flashing[row][col] = upDownNoChange;
		}
	}

	/**
	 * Borders go on the scroll pane, which is the visible edge of the table.
	 */
	public void setTableBorder(Color c, int top, int left, int bottom, int right)
	{
		scrollPane.setBorder(BorderFactory.createMatteBorder(top, left, bottom, right, c));

	}

	public void setTableBorder(Border b)
	{
		scrollPane.setBorder(b);
	}

	/**
	 * Replaces the sorter's wrapped model. insertCellValue, setRowCount, removeRow and doEmptyAll
	 * cast it to DefaultTableModel, and the per-cell arrays are not resized here.
	 */
	public void setTableModel(TableModel tm)
	{
		tableSorterModel.setModel(tm);
	}

	/**
	 * With needScroll, places row val near the middle of totalDisplayRows: val 30, 10 display rows
	 * and 18-pixel rows give 540 - 90 = 450. The row count used is from before the model is
	 * swapped. Integer division means 9 display rows count as 4.
	 */
	public void setTableModel(TableModel tm, int val, int totalDisplayRows, boolean needScroll)
	{
		int WORKSPACE_WIDTH = 1024;

		if (needScroll)
		{
			viewer = new JViewport();
			viewer.setSize(WORKSPACE_WIDTH, table.getRowCount() * table.getRowHeight());
			viewer.setView(table);

			int pos = val * table.getRowHeight() - (totalDisplayRows / 2) * table.getRowHeight();
			if (pos > 0)
			{
				viewer.setViewPosition(new Point(0, pos));
			}
			else
			{
				viewer.setViewPosition(new Point(0, 0));
			}

			// setView moved the table into the separate viewport, so it is put back into the
			// scroll pane here.
			scrollPane.setViewportView(table);

			scrollPane.getVerticalScrollBar().setValue(
				val * table.getRowHeight() - (totalDisplayRows / 2) * table.getRowHeight());
		}

		tableSorterModel.setModel(tm);
	}

	public TableUI getTableUI()
	{
		return table.getUI();
	}

	public void setTableUI(TableUI ui)
	{
		table.setUI(ui);
	}

	public int[] getColumnWidths()
	{
		return table.getColumnWidths();
	}

	public Dimension getTablePreferredSize()
	{
		return table.getPreferredSize();
	}

	public Rectangle getTableBounds()
	{
		return table.getBounds();
	}

	/**
	 * ps is a y offset in pixels within the table.
	 */
	public void setViewPoint(int ps)
	{
		JViewport view = scrollPane.getViewport();
		view.setViewPosition(new Point(0, ps));
	}

	public void setVerticalScrollBarValue(int value)
	{
		if (scrollPane != null)
		{
			scrollPane.getVerticalScrollBar().getModel().setValue(value);
		}
	}

	public int getVerticalScrollBarValue()
	{
		return scrollPane.getVerticalScrollBar().getModel().getValue();
	}

	public Dimension getScrollPanePreferredSize()
	{
		return scrollPane.getPreferredSize();
	}

	public Rectangle getScrollPaneBounds()
	{
		return scrollPane.getBounds();
	}

	/**
	 * Preferred sizes are set too so layout keeps these sizes; the viewport gets the same x and y
	 * values.
	 */
	public void setScrollPaneBounds(int x, int y, int w, int h)
	{
		scrollPane.setBounds(x, y, w, h);

		scrollPane.setPreferredSize(new Dimension(w, h));
		scrollPane.getViewport().setBounds(x, y, w, h);
		scrollPane.getViewport().setPreferredSize(new Dimension(w, h));
	}

	public void setColumnIndices(int[] i)
	{
		table.setColumnIndices(i);
	}

	public int[] getColumnIndices()
	{
		return table.getColumnIndices();
	}

	public void setResizingAllowed(boolean b)
	{
		table.getTableHeader().setResizingAllowed(b);
	}

	public void setAutoResizeMode(int mode)
	{
		table.setAutoResizeMode(mode);
	}

	public void setSortColumn(int col)
	{
		if (tableSorterModel != null)
		{
			tableSorterModel.setSortColumn(col);
		}
	}

	public void setEnableSorting(boolean b)
	{
		tableSorterModel.setEnableSorting(b);
	}

	public void resetClickablelist()
	{
		clickablelist = new String[0];
	}

	/**
	 * One entry per row the mouse can reach; the motion handler indexes this array by the hovered
	 * row, so it must cover every row. The array is kept as given.
	 */
	public void setClickablelist(String[] a)
	{
		clickablelist = a;
	}

	public void setEnableMouseHighlightRow(boolean b)
	{
		setEnableMouseHighlightRow(b, true);
	}

	/**
	 * Each call with true builds and adds a new adapter and keeps only the newest in the field,
	 * which is the one a later call with false removes. The same adapter listens on the panel, the
	 * table and the header.
	 */
	public void setEnableMouseHighlightRow(boolean b, boolean HighLightOn)
	{
		synchronized (mouseAdapterLock)
		{
			highLightOn = HighLightOn;
			if (b)
			{
				mouseMotionAdapter = new MouseMotionAdapter()
				{
					public void mouseMoved(MouseEvent e)
					{
						if (table != null)
						{
							// Row from pixel height: y 45 with 20-pixel rows gives row 2. Events
							// from the panel and header use their own coordinates with the same
							// formula.
							int newRow = e.getY() / table.getRowHeight();

							if (newRow != currentHighlightRow)
							{
								// The old row is cleared without a repaint, so the repaint for the
								// new row redraws both at once.
								if (currentHighlightRow >= 0 && highLightOn)
								{
									doHighlight(currentHighlightRow, false, false, false);
								}

								currentHighlightRow = newRow;

								if (highLightOn)
								{
									doHighlight(currentHighlightRow, true, true, false);
								}

								// An empty clickable list leaves the cursor alone.
								if (InfoTable.this.clickablelist.length != 0)
								{
									if (InfoTable.this
										.clickablelist[InfoTable.this.currentHighlightRow]
										.equals(""))
									{
										InfoTable.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
									}
									else
									{
										InfoTable.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
									}
								}

							}
						}
					}
				};

				super.addMouseMotionListener(mouseMotionAdapter);
				table.addMouseMotionListener(mouseMotionAdapter);
				if (table.getTableHeader() != null)
				{
					table.getTableHeader().addMouseMotionListener(mouseMotionAdapter);
				}
			}
			else
			{
				// Clears any hover highlight with a repaint before the adapter is removed.
				if (currentHighlightRow >= 0 && highLightOn)
				{
					doHighlight(currentHighlightRow, false, true, false);
				}
				currentHighlightRow = -1;

				super.removeMouseMotionListener(mouseMotionAdapter);
				table.removeMouseMotionListener(mouseMotionAdapter);
				if (table.getTableHeader() != null)
				{
					table.getTableHeader().removeMouseMotionListener(mouseMotionAdapter);
				}
			}
		}
	}

	/**
	 * A listener added here gets events from both the panel and the table.
	 */
	public void addMouseListener(MouseListener ml)
	{
		super.addMouseListener(ml);
		table.addMouseListener(ml);
	}

	/**
	 * The listener goes on the sorter, the table's model, not on the wrapped DefaultTableModel.
	 */
	public void addTableModelListener(TableModelListener tml)
	{
		table.getModel().addTableModelListener(tml);
	}

	public int getSelectedColumn()
	{
		return table.getSelectedColumn();
	}

	public int getSelectedRow()
	{
		return table.getSelectedRow();
	}

	public int[] getSelectedRows()
	{
		return table.getSelectedRows();
	}

	public void setRowSelectionAllowed(boolean b)
	{
		table.setRowSelectionAllowed(b);
	}

	public void setSelectionBackground(Color c)
	{
		table.setSelectionBackground(c);
	}

	public void setShowGridline(boolean b)
	{
		setShowGridline(b, b);
	}

	/**
	 * Grid lines stay hidden, so turning an axis on only leaves a 1-pixel gap between cells; the
	 * row margin matches the horizontal gap.
	 */
	public void setShowGridline(boolean h, boolean v)
	{
		int hBorder, vBorder;
		if (h)
		{
			hBorder = 1;
		}
		else
		{
			hBorder = 0;
		}
		if (v)
		{
			vBorder = 1;
		}
		else
		{
			vBorder = 0;
		}

		table.setIntercellSpacing(new Dimension(vBorder, hBorder));
		table.setRowMargin(hBorder);
	}

	public void setSelectionForeground(Color c)
	{
		table.setSelectionForeground(c);
	}

	private void sortByColumn()
	{
		TableSorter ts = (TableSorter)table.getModel();
		ts.sortByColumn();

	}

	/**
	 * Array capacity, which can exceed getTotalRow after growth or with preferRowSize.
	 */
	public int getTotalPossibleRow()
	{
		return preferNoOfRow;
	}

	public int getTotalRow()
	{
		return table.getRowCount();
	}

	public int getTotalColumn()
	{
		return table.getColumnModel().getColumnCount();
	}

	public void setHorizontalScrollBarPolicy(int p)
	{
		scrollPane.setHorizontalScrollBarPolicy(p);
	}

	public void setVerticalScrollBarPolicy(int p)
	{
		scrollPane.setVerticalScrollBarPolicy(p);
	}

	/**
	 * Ends every flash at once; nothing is repainted here, so the change shows on the next paint.
	 */
	public void doStopFlash()
	{
		for (int i = 0; i < preferNoOfRow; i++)
		{
			for (int j = 0; j < totalNoOfColumn; j++)
			{
				lastCellFlashTime[i][j] = 0;
				flashing[i][j] = flashNoFlash;
			}
		}
	}

	/**
	 * -1 matches no column, so every column is cleared.
	 */
	public void doEmptyAll(boolean deleteTable)
	{
		if (table != null)

		{
			doEmptyAll(deleteTable, -1);
		}
	}

	public void doEmptyHeader(int exceptCol)
	{
		for (int j = 0; j < totalNoOfColumn; j++)
		{
			if (j != exceptCol)
			{
				setHeaderValue(j, "");
			}
		}
	}

	/**
	 * With deleteTable, every row is removed, the sort column is reset and the arrow icon is
	 * cleared, but the per-cell arrays keep their size and styles. Otherwise every cell except
	 * exceptCol is set to "" without a flash.
	 */
	public void doEmptyAll(boolean deleteTable, int exceptCol)
	{
		if (deleteTable)
		{
			TableSorter ts = (TableSorter)table.getModel();
			DefaultTableModel dtm = (DefaultTableModel)ts.getModel();
			// suspend sorting while the rows are cleared
			ts.setTempAutoSort(false);
			ts.setSortColumn(-1);
			dtm.setRowCount(0);
			HeaderRenderer ren =
				(HeaderRenderer) table.getTableHeader().getDefaultRenderer();
			// Auto-sort is turned back on only after the rows are gone.
			ts.setTempAutoSort(true);
			if (ren != null)
			{
				ren.clearIcon();
			}

			table.getTableHeader().repaint();  
		}
		else
		{
			for (int i = 0; i < table.getRowCount(); i++)
			{
				for (int j = 0; j < totalNoOfColumn; j++)
				{
					if (j != exceptCol)
					{
						setCellValue(i, j, "", false);
					}
				}
			}
		}
	}

	/**
	 * Rows are added blank or removed from the end of the wrapped model, then the arrays grow if
	 * the new count reaches the capacity; they never shrink.
	 */
	public void setRowCount(int count)
	{
		TableSorter ts = (TableSorter)table.getModel();
		DefaultTableModel dtm = (DefaultTableModel)ts.getModel();
		if (dtm != null)
		{
			dtm.setRowCount(count);
		}
		enLargeVariable();
	}

	/**
	 * The null checks matter because Swing can call this during the JPanel constructor, before
	 * scrollPane and table exist.
	 */
	public void setBackground(Color c)
	{
		super.setBackground(c);
		if (scrollPane != null)
		{
			scrollPane.getViewport().setBackground(c);

		}

		if (table != null)
		{
			table.setBackground(c);
		}
	}

	public void setTotalSize(int width, int height)
	{
		tableWidth = width;
		tableHeight = height;

		table.setBounds(0, 0, tableWidth, tableHeight);
		table.setPreferredSize(new Dimension(tableWidth, tableHeight));

		setPreferredSize(new Dimension(tableWidth, tableHeight));
	}

	public void setRowHeight(int height)
	{
		setRowHeight(height, true);
	}

	/**
	 * Heights of 0 or less become 1; with withHeader and a visible header, the header height is
	 * set to the row height too.
	 */
	public void setRowHeight(int height, boolean withHeader)
	{
		if (height <= 0)
		{
			height = 1;
		}

		table.setRowHeight(height);

		if (table.getTableHeader().isVisible() && withHeader)
		{
			table.getTableHeader().setPreferredSize(
				new Dimension(table.getTableHeader().getPreferredSize().width, height));
		}

	}

	public void setHeaderHeight(int height)
	{
		if (table.getTableHeader().isVisible())
		{
			table.getTableHeader().setPreferredSize(
				new Dimension(table.getTableHeader().getPreferredSize().width, height));
		}
	}

	/**
	 * The minimum width is dropped to 0 first so widths below the previous minimum are allowed.
	 */
	public void setColumnWidth(int col, int width)
	{
		int viewIndex = table.convertColumnIndexToView(col);
		TableColumn column = table.getColumnModel().getColumn(viewIndex);
		column.setMinWidth(0);
		column.setPreferredWidth(width);
	}

	public void setColumnMaxWidth(int col, int width)
	{
		int viewIndex = table.convertColumnIndexToView(col);
		TableColumn column = table.getColumnModel().getColumn(viewIndex);
		column.setMaxWidth(width);
	}

	public void setColumnMinWidth(int col, int width)
	{
		int viewIndex = table.convertColumnIndexToView(col);
		TableColumn column = table.getColumnModel().getColumn(viewIndex);
		column.setMinWidth(width);
	}

	/**
	 * Width is (preferred width + 100) times input, cut to an int: 400 and 1.5 give 750. Results
	 * of 0 or less become 1. Only the preferred size changes.
	 */
	public void repaintHeader(double input)
	{
		Dimension x = table.getTableHeader().getPreferredSize();
		int width = new Double((x.width + 100) * input).intValue();

		if (width <= 0)
		{
			width = 1;
		}

		int height = new Double(x.height).intValue();

		table.getTableHeader().setPreferredSize(new Dimension(width, height));
	}

	/**
	 * Also sets the header alignment, and replaces the column's renderer with a new one, dropping
	 * any renderer set through setCellRenderer.
	 */
	public void setColumnAlignment(int col, int align)
	{
		columnHeadAlignment[col] = align;
		int viewIndex = table.convertColumnIndexToView(col);

		TableColumn tableColumn = table.getColumnModel().getColumn(viewIndex);

		InfoTableCellRenderer renderer = new InfoTableCellRenderer();

		renderer.setHorizontalAlignment(align);

		tableColumn.setCellRenderer(renderer);
	}

	public void setEditable(boolean b)
	{
		for (int i = 0; i < totalNoOfColumn; i++)
		{
			setColumnEditable(i, b);
		}
		table.setCellEditable(b);
	}

	/**
	 * col is used directly as a view index. Editing needs both the editor's flag and the table's
	 * flag; false here leaves the table flag as it is.
	 */
	public void setColumnEditable(int col, boolean b)
	{
		TableColumn tableColumn = table.getColumnModel().getColumn(col);
		InfoTableCellEditor defaultCellEditor =
			(InfoTableCellEditor) tableColumn.getCellEditor();
		defaultCellEditor.setEditAble(b);
		if (b)
		{
			table.setCellEditable(true);
		}
	}

	public void setCellEditorFont(Font f)
	{
		for (int i = 0; i < totalNoOfColumn; i++)
		{
			TableColumn tableColumn = table.getColumnModel().getColumn(i);
			DefaultCellEditor defaultCellEditor =
				(DefaultCellEditor) tableColumn.getCellEditor();
			defaultCellEditor.getComponent().setFont(f);
		}

	}
	
	/**
	 * Clears each allocated cell whose flash has run its time and repaints once. A flash started
	 * at 1000 with flashTime 500 ends on the first call at or after 1500. On the two skipped page
	 * IDs, flashes stay until doStopFlash.
	 */
	public void blinking()
	{
		if (getBlinkingPageID().equals("WarrantSearch_")
			|| getBlinkingPageID().equals("WarrantSummary_"))
		{
			return;
		}
		long now = System.currentTimeMillis();
		boolean needRepaint = false;

		for (int i = 0; i < preferNoOfRow; i++)
		{
			for (int j = 0; j < totalNoOfColumn; j++)
			{
				if (lastCellFlashTime[i][j] > 0 && lastCellFlashTime[i][j] + flashTime[i][j] <= now)
				{
					lastCellFlashTime[i][j] = 0;
					flashing[i][j] = flashNoFlash;
					if (!needRepaint)
					{
						needRepaint = true;
					}
				}
			}
		}

		if (needRepaint)
		{
			repaint();
		}
	}
	
	/**
	 * Editability depends only on the flag, for every event.
	 */
	public class InfoTableCellEditor extends DefaultCellEditor
	{
		public InfoTableCellEditor(JTextField textField)
		{
			super(textField);
		}

		boolean editable = false;

		@Override
		public boolean isCellEditable(EventObject anEvent)
		{
			return editable;
		}

		public void setEditAble(boolean b)
		{
			editable = b;
		}
	}

	/**
	 * The font and border fields are applied to the label on every paint. Both the shared default
	 * renderer and each per-column renderer are instances of this class.
	 */
	public class HeaderRenderer extends DefaultTableCellRenderer
	{
		Font font;
		Border border;

		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int col)
		{
			Component comp =
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

			// Alignment is stored by model column, so it stays with its column.
			int modelCol = table.convertColumnIndexToModel(col);
			((JLabel) comp).setHorizontalAlignment(columnHeadAlignment[modelCol]);
			if (font != null)
			{
				comp.setFont(font);
			}

			if (border != null)
			{
				((JComponent) comp).setBorder(border);
			}

			// The arrow shows only on the sorted column while both auto-sort flags are on. Its
			// height is 40% of the row height rounded up: 20 gives 8, 17 gives 7.
			int index = table.convertColumnIndexToView(tableSorterModel.getSortColumn());
			if ((col == index) && tableSorterModel.isAutoSort() && tableSorterModel.isTempAutoSort())
			{
				boolean ascending = tableSorterModel.getSortOrder();
				int rowHeight = table.getRowHeight();

				G2ArrowIcon icon;

				if (ascending)
				{
					icon = ascendingIcon;
				}
				else
				{
					icon = decendingIcon;
				}

				icon.setIconHeight((int) Math.ceil(rowHeight * 0.4));
				// The icon is set on this renderer, which is the component that super returned.
				setIcon(icon);
				setHorizontalTextPosition(SwingConstants.LEFT);
				setIconTextGap(1); // gap between text and sorting arrow
			}
			else
			{
				setIcon(null);
			}

			// The bevel uses the background lightened and darkened by 30 per channel, kept within
			// 0 to 255: (250,100,10) gives (255,130,40) and (220,70,0). This replaces any border
			// set through setHeaderBorder.
			if (is3DHeader)
			{
				Color bgColor = getBackground();
				int cR = bgColor.getRed();
				int cG = bgColor.getGreen();
				int cB = bgColor.getBlue();
				int lcR = cR + 30 > 255 ? 255 : cR + 30;
				int lcG = cG + 30 > 255 ? 255 : cG + 30;
				int lcB = cB + 30 > 255 ? 255 : cB + 30;
				int dcR = cR - 30 < 0 ? 0 : cR - 30;
				int dcG = cG - 30 < 0 ? 0 : cG - 30;
				int dcB = cB - 30 < 0 ? 0 : cB - 30;

				((JComponent) comp).setBorder(
					BorderFactory.createBevelBorder(
						BevelBorder.RAISED,
						new Color(lcR, lcG, lcB),
						bgColor,
						new Color(dcR, dcG, dcB),
						bgColor));
			}

			return comp;
		}

		public void setFont(Font f)
		{
			font = f;
		}

		public void setHeaderBorder(Border b)
		{
			border = b;
		}
		
		public void clearIcon()
		{
			setIcon(null); 
		}
	}

	//G2Table renderer
	public class InfoTableCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int col)
		{
			int modelRow = InfoTable.this.tableSorterModel.convertRowIndexToModel(row);
			int modelCol = table.convertColumnIndexToModel(col);

			if (!canFocus)
			{
				hasFocus = false;
			}

			Component comp =
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

			// An image cell shows no text; with the highlight image null the label keeps whatever
			// icon it already had.
			if (value instanceof Image[])
			{
				((JLabel) comp).setText("");
				if (highlighting[row][modelCol])
				{
					if (((Image[]) value)[1] != null)
					{
						((JLabel) comp).setIcon(new ImageIcon(((Image[]) value)[1]));
					}
				}
				else if (((Image[]) value)[0] != null)
				{
					((JLabel) comp).setIcon(new ImageIcon(((Image[]) value)[0]));
				}

			}

			// Rows at or beyond the array capacity get only default rendering, plus the column
			// grid and change-column colour below.
			if (cellFont.length > modelRow)
			{
				//Background color setting	
				if (!isZebra)
				{
					comp.setBackground(cellBackgroundColor[modelRow][modelCol]);
				}
				else //Set background color for Zebra
				{
					// Odd view rows get zebraColor1 and even rows zebraColor2, so the first row
					// uses zebraColor2.
					if (row % 2 == 1)
					{
						comp.setBackground(zebraColor1);
					}
					else
					{
						comp.setBackground(zebraColor2);
					}
				}

				comp.setForeground(cellForegroundColor[modelRow][modelCol]);

				if (cellFont[row][modelCol] != null)
				{
					comp.setFont(cellFont[modelRow][modelCol]);
				}
				//Set border for a cell (insets)
				((JComponent) comp).setBorder(
					BorderFactory.createEmptyBorder(
						EBTop,
						EBLeft,
						EBBottom,
						EBRight));

				// Highlight colours override the base ones, then an active flash overrides those,
				// using the highlight flash colour when set and the plain one otherwise.
				if (highlighting[row][modelCol])
				{

					if (cellHighlightBackgroundColor[modelRow][modelCol] != null)
					{
						((JComponent) comp).setBackground(
							cellHighlightBackgroundColor[modelRow][modelCol]);
					}

					if (cellHighlightForegroundColor[modelRow][modelCol] != null)
					{
						((JComponent) comp).setForeground(
							cellHighlightForegroundColor[modelRow][modelCol]);
					}

					if (cellHighlightBorderColor[modelRow][modelCol] != null)
					{
						((JComponent) comp).setBorder(
							BorderFactory.createCompoundBorder(
								BorderFactory.createLineBorder(
									cellHighlightBorderColor[modelRow][modelCol]),
								BorderFactory.createEmptyBorder(
									EBTop,
									EBLeft,
									EBBottom,
									EBRight)));
					}

					if (needFlash[modelRow][modelCol]
						&& flashing[modelRow][modelCol] != flashNoFlash)
					{
						if (flashType[modelRow][modelCol] == flashBackground)
						{
							if (cellFlashHighlightBackgroundColor[modelRow][modelCol][flashing[modelRow][modelCol]]
								!= null)
							{
								((JComponent) comp).setBackground(
									cellFlashHighlightBackgroundColor[modelRow][modelCol][flashing[modelRow][modelCol]]);
							}
							else
							{
								((JComponent) comp).setBackground(
									cellFlashBackgroundColor[modelRow][modelCol][flashing[modelRow][modelCol]]);
							}
						}
						else if (flashType[modelRow][modelCol] == flashForeground)
						{
							if (cellFlashHighlightForegroundColor[modelRow][modelCol][flashing[modelRow][modelCol]]
								!= null)
							{
								((JComponent) comp).setForeground(
									cellFlashHighlightForegroundColor[modelRow][modelCol][flashing[modelRow][modelCol]]);
							}
							else
							{
								((JComponent) comp).setForeground(
									cellFlashForegroundColor[modelRow][modelCol][flashing[modelRow][modelCol]]);
							}

						}
						else
						{
							if (cellFlashHighlightBorderColor[modelRow][modelCol][flashing[modelRow][modelCol]]
								!= null)
							{
								((JComponent) comp).setBorder(
									BorderFactory.createCompoundBorder(
										BorderFactory.createLineBorder(
											cellFlashHighlightBorderColor[modelRow][modelCol][flashing[modelRow][modelCol]]),
										BorderFactory.createEmptyBorder(
											EBTop,
											EBLeft,
											EBBottom,
											EBRight)));
							}
							else
							{
								((JComponent) comp).setBorder(
									BorderFactory.createCompoundBorder(
										BorderFactory.createLineBorder(
											cellFlashBorderColor[modelRow][modelCol][flashing[modelRow][modelCol]]),
										BorderFactory.createEmptyBorder(
											EBTop,
											EBLeft,
											EBBottom,
											EBRight)));
							}

						}
					}
				}
				else // Not highLighing
				{
					// Plain flash colours only; a null colour slot is passed on as is.
					if (!highlighting[row][modelCol] && needFlash[modelRow][modelCol]
						&& flashing[modelRow][modelCol] != flashNoFlash)
					{
						if (flashType[modelRow][modelCol] == flashBackground)
						{
							((JComponent) comp).setBackground(
								cellFlashBackgroundColor[modelRow][modelCol][flashing[modelRow][modelCol]]);
						}
						else if (flashType[modelRow][modelCol] == flashForeground)
						{
							((JComponent) comp).setForeground(
								cellFlashForegroundColor[modelRow][modelCol][flashing[modelRow][modelCol]]);
						}
						else
						{
							((JComponent) comp).setBorder(
								BorderFactory.createCompoundBorder(
									BorderFactory.createLineBorder(
										cellFlashBorderColor[modelRow][modelCol][flashing[modelRow][modelCol]]),
									BorderFactory.createEmptyBorder(
										EBTop,
										EBLeft,
										EBBottom,
										EBRight)));
						}
					}
				}
			}

			//To draw grid between columns
			if (hasColumnGrid[modelCol])
			{
				((JComponent) comp).setBorder(BorderFactory.createMatteBorder(0, 2, 0, 0, columnGridColor));
			}
			// Decided by the rendered text's first character and applied after flashing, so it
			// overrides a flash foreground; text with no sign is recoloured only when the cell is
			// not highlighted.
			if (isChangeColumn[modelCol])
			{
				String temp = ((JLabel) comp).getText();

				if (temp.startsWith("-"))
				{
					((JComponent) comp).setForeground(cellChangeColumnForegroundColor[1]);
				}
				else if (temp.startsWith("+"))
				{
					((JComponent) comp).setForeground(cellChangeColumnForegroundColor[0]);
				}
				else
				{
					if (highlighting != null
						&& highlighting.length > row
						&& highlighting[row][modelCol] == false)
					{
						((JComponent) comp).setForeground(cellChangeColumnForegroundColor[2]);
					}
				}
			}

			return comp;
		}
	}

	public void setMinColumnWidth(int size)
	{
		for (int i = 0; i < totalNoOfColumn; i++)
		{
			TableColumn tableColumn = table.getColumnModel().getColumn(i);
			tableColumn.setMinWidth(size);
		}
	}

	/**
	 * col is a view index; the new renderer does not read the per-cell arrays unless it does so
	 * itself.
	 */
	public void setCellRenderer(int col, TableCellRenderer tableCellRenderer)
	{
		table.getColumnModel().getColumn(col).setCellRenderer(tableCellRenderer);
	}

	public TableCellRenderer getCellRenderer(int row, int col)
	{
		return table.getCellRenderer(row, col);
	}

	public int getRowHeight()
	{
		return table.getRowHeight();
	}

	public void set3DHeader(boolean input)
	{
		is3DHeader = input;
	}

	//Enable or disable table border
	public void setEnableTableBorder(boolean bEnableBorder)
	{
		isEnableTableBorder = bEnableBorder;
	}

	public void setCellFocus(boolean input)
	{
		canFocus = input;
	}

	/**
	 * Model column index, read by the renderer on the next paint.
	 */
	public void setChangeColumn(int input)
	{
		isChangeColumn[input] = true;
	}

	public void setChangeColumn(int col, boolean isChangeCol)
	{
		isChangeColumn[col] = isChangeCol;
	}

	public void setColumnGrid(int input)
	{
		hasColumnGrid[input] = true;
	}

	/**
	 * Like insertCellValue, the arrays are not shifted, so the styles of later rows stay at their
	 * indices.
	 */
	public void removeRow(int input)
	{
		TableSorter ts = (TableSorter)table.getModel();
		DefaultTableModel dtm = (DefaultTableModel)ts.getModel();
		dtm.removeRow(input);
	}

	public void setCellPadding(int top, int left, int bottom, int right)
	{
		EBTop = top;
		EBLeft = left;
		EBBottom = bottom;
		EBRight = right;
	}

	public void setZebraBackground(boolean input)
	{
		isZebra = input;
	}

	public void setZebraColor(Color color1, Color color2)
	{
		zebraColor1 = color1;
		zebraColor2 = color2;
	}

	public void setColumnGridColor(Color color)
	{
		columnGridColor = color;
	}

	/**
	 * Used only at the next growth in enLargeVariable.
	 */
	public void setTableBuffer(int input)
	{
		tableBuffer = input;
	}
	
	/**
	 * Deregisters from the blinker before anything is nulled; once the arrays are null, later
	 * blinking() calls would have nothing to read.
	 */
	public void close()
	{
		StopFlashTable();
		if (getParent() != null)
		{
			getParent().remove(this);
		}

		ascendingIcon = null;
		decendingIcon = null;

		scrollPane.removeAll();
		scrollPane = null;

		table.close();
		if (mouseMotionAdapter != null)
		{
			table.removeMouseMotionListener(mouseMotionAdapter);
			if (table.getTableHeader() != null)
			{
				table.getTableHeader().removeMouseMotionListener(mouseMotionAdapter);
			}
		}

		// The header and table are given plain replacements so they no longer hold this panel's
		// renderers or sorter.
		table.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer());
		table.setModel(new DefaultTableModel());

		table = null;

		removeAll();

		cellBackgroundColor = null;
		cellForegroundColor = null;
		cellChangeColumnForegroundColor = null;
		cellFlashBorderColor = null;
		cellFlashForegroundColor = null;
		cellFlashBackgroundColor = null;
		cellFlashHighlightBorderColor = null;
		cellFlashHighlightForegroundColor = null;
		cellFlashHighlightBackgroundColor = null;
		cellHighlightBorderColor = null;
		cellHighlightForegroundColor = null;
		cellHighlightBackgroundColor = null;
		highlighting = null;
		isChangeColumn = null;
		hasColumnGrid = null;
		flashing = null;
		needFlash = null;
		flashTime = null;
		lastCellFlashTime = null;
		flashType = null;
		cellFont = null;
		columnHeadAlignment = null;
		clickablelist = null;
		mouseMotionAdapter = null;
		mouseAdapterLock = null;
		tableSorterModel = null;
		viewer = null;
	}

	/**
	 * Returns the sorter, not the wrapped DefaultTableModel.
	 */
	public TableSorter getModel()
	{
		return (TableSorter)table.getModel();
	}

	public G2Table getTable()
	{
		return table;
	}

	public void setBlinkingPageID(String ID)
	{
		strBlinkPageID = ID;
	}

	public String getBlinkingPageID()
	{
		return strBlinkPageID;
	}

	public void hideColumn(int i)
	{
		table.hideColumn(i);
	}

	/**
	 * Prefixes the formatted time, the thread name and a class tag, and prints only when
	 * DataBridge.debugMode is on.
	 */
	protected void writeLog(final String slog_)
	{
		String slog = slog_;
		String host = "[" + DataBridge.getFormattedTime() + "]" + "[" + Thread.currentThread().getName() + "\t]" + "[InfoTable] ";
		slog = host + slog;
		if (DataBridge.debugMode)
		{
			System.out.println(slog);
		}
	}
}
