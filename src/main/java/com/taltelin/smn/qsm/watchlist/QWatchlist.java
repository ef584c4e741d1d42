/*
 * Builds and drives a grid watchlist panel: a header row plus numOfRows rows of eleven columns,
 * where column 0 is an editable code text field and the other columns are cell labels filled with
 * quote data. Codes confirmed with Enter are checked as integers and against codes already shown,
 * then passed to the owning QSMWin through regPage. QSMWin later pushes full snapshots through
 * reloadData and single-field ticks through updateData. One row at a time is current, tracked in
 * currentPageRow and moved by mouse clicks or arrow keys, and each move calls back
 * qsmWin.changePage. A background thread started in loadSetting turns off cell highlights about
 * 1.5 seconds after updateData stamps them in cellBlinkTime.
 */
package com.taltelin.smn.qsm.watchlist;

import com.taltelin.smn.common.layout.LayoutProfile;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.qsm.QSMWin;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class QWatchlist extends JPanel implements KeyListener, Runnable {

	/**
	 * Set once reloadData has handled its first row. Until then reloadData makes that row current
	 * and announces it to qsmWin. Once it is true, swapHighlight only selects text on a repeat
	 * click.
	 */
	private boolean firstTimeSelected = false;
	/**
	 * True after a click or arrow-key move. reloadData refreshes the selection only when this and
	 * firstSelection are both set, and setRetrieveAllData clears it.
	 */
	private boolean isMouseClicked = false;

	// Define Color
	private final Color bgColor = Color.white;
	/**
	 * Background for every cell of the current row, shown instead of the alternating row colours
	 * until undoHighlight restores them.
	 */
	private final Color highlightBGColor = new Color(180, 180, 255);
	private final Color UPColor = Color.blue;
	private final Color DOWNColor = Color.red;
	private final Color BORDERColor = Color.blue;

	private final Color upFgColor = SMNUtil.color_green;
	private final Color downFgColor = SMNUtil.color_red;
	private final Color normalFgColor = LayoutProfile.QWatchlistDataFGColor;

	private final Color headerBGColor = LayoutProfile.QWatchlistHeaderBGColor;
	private final Color headerFGColor = LayoutProfile.QWatchlistHeaderFGColor;
	private final Color dataBGColor1 = LayoutProfile.QWatchlistDataBGColor1;
	private final Color dataBGColor2 = LayoutProfile.QWatchlistDataBGColor2;
	private final Color dataFGColor = LayoutProfile.QWatchlistDataFGColor;

	private static final Font textFieldFont = SMNUtil.getFont(
			"Arial",
			Font.PLAIN,
			11
	);

	/**
	 * Indexed by the same locale value as the header_name rows; loadHeader picks one entry per
	 * locale.
	 */
	private static final Font[] HeaderFont = {
			SMNUtil.getFont(
					"Arial",
					Font.BOLD,
					11
			), SMNUtil.getFont(
					"MingLiU",
					Font.PLAIN,
					13
			),
			SMNUtil.getFont(
					"MS Song",
					Font.PLAIN,
					13)
	};

	private static final Font DataFont = SMNUtil.getFont(
			"Arial", Font.PLAIN, 11);
	/**
	 * Also indexed by locale, and applied only to the name column, since that column shows
	 * stockName text for the chosen locale.
	 */
	private static final Font[] NameFont = {
			SMNUtil.getFont(
					"Arial",
					Font.PLAIN,
					11
			), SMNUtil.getFont(
					"MingLiU",
					Font.PLAIN,
					13
			),
			SMNUtil.getFont(
					"MS Song",
					Font.PLAIN,
					13)
	};

	/**
	 * init resets this to the length of header_name[0], which is 11, and every header and cell
	 * loop uses that count.
	 */
	private int numOfCols = 11;
	private JLabel header[];
	private int numOfRows = 20;
	private QSMWatchlistCellLabel[][] dataLabel;
	private TextField dataTextField[];

	/**
	 * Committed code per row, "" for an empty row. reloadData sets it and unRegPage clears it;
	 * typed text reverts to this value.
	 */
	private String[] pageNo;
	private final int START_POX = 0;
	private final int START_POY = 0;

	// Locale
	private int locale = DataBridge.getLocale();

	/**
	 * Index of the current row, or -1 before any row is chosen. keyPressed, keyReleased,
	 * undoHighlight and getStockName check for -1 before using it.
	 */
	private int currentPageRow = -1;

	/**
	 * One row of eleven header captions per locale index; the column order matches the index
	 * constants below and the formatter switch.
	 */
	private final String[][] header_name = {
			{	"Code",
				"Name",
				"Nominal",
				"Bid",
				"Ask",
				"Chg$",
				"Chg%",
				"High",
				"Low",
				"Volume",
				"T'Over"
			},
			{	"\u4ee3\u865f",
				"\u540d\u7a31", 
				"\u73fe\u50f9",
				"\u8cb7\u50f9", 
				"\u8ce3\u50f9", 
				"\u5347\u8dcc$",
				"\u5347\u8dcc%", 
				"\u6700\u9ad8",
				"\u6700\u4f4e", 
				"\u6210\u4ea4\u91cf", 
				"\u6210\u4ea4\u984d"},
			{	"\u4ee3\u53f7",
				"\u540d\u79f0", 
				"\u73b0\u4ef7",
				"\u4e70\u4ef7", 
				"\u5356\u4ef7",
				"\u5347\u8dcc$",
				"\u5347\u8dcc%",
				"\u6700\u9ad8",
				"\u6700\u4f4e",
				"\u6210\u4ea4\u91cf",
				"\u6210\u4ea4\u989d"}
	};
	/**
	 * Per row, names by locale index 0 to 2. reloadData fills them from the EN, CH and GB name
	 * fields, and setLocale and getStockName read them.
	 */
	private String[][] stockName;
	private final int HEADER_HEIGHT = 18;
	private final int CELL_SPACE = 1;
	private final int CELL_HEIGHT = 16;

	// Column index
	private final int CODE = 0;
	private final int NAME = 1;
	private final int NOMINAL = 2;
	private final int BID = 3;
	private final int ASK = 4;
	private final int CHANGE = 5;
	private final int CHANGE_PST = 6;
	/**
	 * LOW and HIGH are declared out of order but map to columns 8 and 7, matching header_name.
	 */
	private final int LOW = 8;
	private final int HIGH = 7;
	private final int VOLUME = 9;
	private final int TURNOVER = 10;

	// First Time Security List is done
	private boolean firstSelection = false;
	private QSMWin qsmWin = null;

	/**
	 * numOfRows must be stored before init, because init and loadSetting size every per-row array
	 * from it.
	 */
	public QWatchlist(QSMWin qsmWin, int numOfRows) {
		super();
		firstSelection = false;
		this.numOfRows = numOfRows;
		this.qsmWin = qsmWin;
		init();
	}

	public void stop() {
	}

	private Thread blinkThread = null;

	/**
	 * stockName starts with nulls, so setLocale and reloadData skip rows that have never had a
	 * name for the chosen locale.
	 */
	private void init() {
		firstTimeSelected = false;
		numOfCols = header_name[0].length;

		stockName = new String[numOfRows][];
		for (int i = 0; i < numOfRows; i++) {
			stockName[i] = new String[3];
			for (int j = 0; j < 3; j++) {
				stockName[i][j] = null;
			}
		}

		loadSetting();

		addKeyListener(this);
	}

	/**
	 * The locale index selects both the caption row and the header font; a value outside 0 to 2
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private void loadHeader(int locale) {
		for (int i = 0; i < numOfCols; i++) {
			header[i].setText(header_name[locale][i]);
			header[i].setFont(HeaderFont[locale]);
		}
	}

	/**
	 * Uses absolute bounds under a null layout. Headers are 18 high at y 0, and row r starts at y
	 * 18 + 17r, so row 2 starts at 52. Each column advances by its width plus 1, so the eleven
	 * columns span 556 pixels plus 10 gaps, 566 in total.
	 */
	public void loadSetting() {
		setLayout(null);
		setBackground(Color.white);

		header = new JLabel[numOfCols];

		int x = START_POX;
		int y = START_POY;
		int height = HEADER_HEIGHT;

		// init header
		for (int col = 0; col < numOfCols; col++) {
			int width = getColumnWidth(col);

			header[col] = new JLabel();
			header[col].setOpaque(true);
			header[col].setBackground(headerBGColor);

			header[col].setBounds(x, y, width, height);
			header[col].setForeground(headerFGColor);
			header[col].setHorizontalAlignment(getHeaderAlignment(col));
			x += width + CELL_SPACE;
			add(header[col]);
		}

		// init Body - dataCell
		x = START_POX;
		y = START_POY + HEADER_HEIGHT;
		height = CELL_HEIGHT;

		dataLabel = new QSMWatchlistCellLabel[numOfRows][numOfCols];

		dataTextField = new TextField[numOfRows];

		pageNo = new String[numOfRows];
		for (int i = 0; i < pageNo.length; i++)
			pageNo[i] = "";

		for (int row = 0; row < numOfRows; row++) {
			// Copied into a final local so the anonymous listeners below can capture the row
			// index.
			final int p = row;

			for (int col = 0; col < numOfCols; col++) {
				int width = getColumnWidth(col);

				// Add Text Field Input

				if (col == 0) {
					// Column 0 is the editable code box. Enter goes to tfSetInputActionPerformed,
					// and clicks go to qsmWin.changePage plus setRowHighlight.
					dataTextField[row] = new TextField();
					dataTextField[row].setFont(textFieldFont);
					dataTextField[row].setBounds(x, y, width, height);
					dataTextField[row].setVisible(true);
					dataTextField[row].addKeyListener(this);
					dataTextField[p]
							.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent evt) {
									tfSetInputActionPerformed(evt, p);
								}
							});
					dataTextField[p].addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent evt) {
							
							isMouseClicked = true;

							qsmWin.changePage(p);
							setRowHighlight(p);

						}
					});
					dataTextField[row].validate();
					add(dataTextField[row]);
				}

				// Column 0 also gets a label, which tfSetInputFocusLost sets to the typed code.
				// Only labels from column 1 on are added to the panel, so the text field is what
				// shows in that column.
				dataLabel[row][col] = new QSMWatchlistCellLabel();

				if (col == 1)
					dataLabel[row][col].setFont(NameFont[locale]);
				else
					dataLabel[row][col].setFont(DataFont);
				dataLabel[row][col].setBounds(x, y, width, height);
				dataLabel[row][col].setPreferredSize(width, height);
				// Even rows take dataBGColor1 and odd rows dataBGColor2 through getDataRowBGColor,
				// the same colours undoHighlight restores.
				dataLabel[row][col].setBackground(getDataRowBGColor(row));
				dataLabel[row][col].setForeground(dataFGColor);
				dataLabel[row][col].setBorder(true);
				dataLabel[row][col].setAlignment(getDataAlignment(col));
				setColorScheme(row, col);
				dataLabel[row][col].setUpForeground(Color.green);
				dataLabel[row][col].setDownForeground(Color.red);
				dataLabel[row][col].addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent evt) {
						
						isMouseClicked = true;

						qsmWin.changePage(p);
						setRowHighlight(p);
					}

					public void mousePressed(MouseEvent evt) {
					}

					// The cursor changes on hover only while inputs are enabled;
					// disableAllInputBox sets inputDisable, which stops the hand cursor.
					public void mouseExited(MouseEvent evt) {
						if (inputDisable == false)
							setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}

					public void mouseEntered(MouseEvent evt) {
						if (inputDisable == false)
							setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					}
				});
				dataLabel[row][col].validate();
				dataLabel[row][col].addKeyListener(this);
				if (col != 0)
					add(dataLabel[row][col]);

				x += width + CELL_SPACE;
			}
			x = START_POX;
			y += height + CELL_SPACE;
		}
		// Starts the run loop that clears cell highlights. run sizes cellBlinkTime from dataLabel,
		// so the grid must exist before this start.
		blinkThread = new Thread(this);
		blinkThread.start();
		validate();

		// Headers get their text only here, after all labels exist, using the locale at load time.
		loadHeader(DataBridge.getLocale());
	}

	/**
	 * Marks the first selection done and tells qsmWin which row is current. reloadData calls this
	 * once, after the first row is highlighted.
	 */
	public void setFirstSelectedRow() {
		firstSelection = true;
		qsmWin.changePage(currentPageRow);
	}

	/**
	 * The price-like columns (nominal, bid, ask, change, change percent, high, low) get distinct
	 * up and down colours. Code, name, volume and turnover use the one border colour for both.
	 */
	private void setColorScheme(int row, int col) {
		Color upColor, downColor, borderColor;

		switch (col) {
		case NOMINAL:
		case BID:
		case ASK:
		case CHANGE:
		case CHANGE_PST:
		case HIGH:
		case LOW:
			upColor = UPColor;
			downColor = DOWNColor;
			borderColor = DOWNColor;
			break;
		default:
			upColor = BORDERColor;
			downColor = BORDERColor;
			borderColor = BORDERColor;
			break;
		}

		dataLabel[row][col].setUpForeground(upColor);
		dataLabel[row][col].setDownForeground(downColor);
		dataLabel[row][col].setUpBorderColor(upColor);
		dataLabel[row][col].setDownBorderColor(downColor);
	}

	/**
	 * Enter in a code box reaches the validation with a null event, which selects the
	 * validate-and-register path instead of the revert path.
	 */
	private void tfSetInputActionPerformed(ActionEvent e,
			
			int row) {
		tfSetInputFocusLost(null, row);
	}

	/**
	 * With a non-null event the box is only put back to the committed code. With null, empty text
	 * clears the row, and text already committed in any row is reverted. Otherwise the trimmed
	 * text must parse as an int: "12a" throws, is caught and reverts, while "700" on a row holding
	 * "5" goes into the label and is registered when DataBridge.checkDSReady() is true.
	 */
	private void tfSetInputFocusLost(FocusEvent e, 
			int row) {
		// Validate whether data is correct

		String ric = dataTextField[row].getText();
		if (e != null) {
			if (!ric.equals(pageNo[row])) {
				dataTextField[row].setText(pageNo[row]);
			}

			return;
		}

		if (ric.length() == 0) {
			rowClear(row);
			return;
		}

		if (isDuplicatePageNo(ric)) {
			dataTextField[row].setText(pageNo[row]);
		} else {
			try {
				String code = dataTextField[row].getText().trim();
				// Re-entering the code the row already holds does nothing. pageNo does not change
				// here; reloadData sets it later.
				if (code.compareTo(pageNo[row]) != 0) {
					// rejects non-numeric codes via the catch below
					Integer.parseInt(code);
					dataLabel[row][0].setValue(code);
					if (DataBridge.checkDSReady()) {
						regPage(row, code);
					}
				}

			} catch (Exception ex) {
				dataTextField[row].setText(pageNo[row]);
			}
		}
	}

	/**
	 * Empty codes are ignored. Otherwise the box shows the code and qsmWin registers it for this
	 * row.
	 */
	public void regPage(int row, String code) {

		if (code.length() > 0) {
			dataTextField[row].setText(code);
			qsmWin.regPage(row, code);

		}
	}

	/**
	 * Clears the box, the committed code, every cell value and all three names for the row, then
	 * tells qsmWin through clearPageNoRow.
	 */
	public void unRegPage(int row) {

		String ric = pageNo[row];
		dataTextField[row].setText("");
		pageNo[row] = "";

		for (int col = 0; col < numOfCols; col++) {
			dataLabel[row][col].setValue("");
			stockName[row][0] = "";
			stockName[row][1] = "";
			stockName[row][2] = "";

		}
		
		qsmWin.clearPageNoRow(row);

	}

	/**
	 * Scans every row's committed code in turn. Empty rows hold "", so they never match the
	 * non-empty text passed in.
	 */
	private boolean isDuplicatePageNo(String ric) {

		boolean duplicatePage = false;
		for (int i = 0; i < numOfRows; i++) {
			if (pageNo[i].equals(ric)) {
				duplicatePage = true;
				break;
			}
		}

		return duplicatePage;
	}

	private Color getDataRowBGColor(int row) {
		if (row % 2 == 0)
			return dataBGColor1;
		else
			return dataBGColor2;
	}

	/**
	 * Restores the row held in currentPageRow. The overload below takes a row explicitly and is
	 * used when every row is repainted.
	 */
	private void undoHighlight() {
		if (currentPageRow != -1) {
			for (int col = 0; col < numOfCols; col++) {
				dataLabel[currentPageRow][col]
						.setBackground(getDataRowBGColor(currentPageRow));
			}
		}
	}

	private void undoHighlight(int row) {
		if (row != -1) {
			for (int col = 0; col < numOfCols; col++) {
				dataLabel[row][col].setBackground(getDataRowBGColor(row));
			}
		}
	}

	/**
	 * Also updates currentPageRow, so calling this is what moves the selection.
	 */
	private void doHighlight(int row) {
		currentPageRow = row;
		for (int col = 0; col < numOfCols; col++) {
			dataLabel[currentPageRow][col].setBackground(highlightBGColor);
		}
	}

	/**
	 * After the first selection, clicking the current row again only selects its text, and this is
	 * skipped when DataBridge.isMSVM is set. Otherwise the old row loses the highlight and the new
	 * row gains it.
	 */
	private void swapHighlight(int row) {
		if ((row == currentPageRow) && firstTimeSelected) {
			if (!DataBridge.isMSVM)
				dataTextField[row].selectAll();
		} else {
			undoHighlight();
			doHighlight(row);
		}
	}

	private void focusCheck() {
		doActionOnSelectedRow();
	}

	/**
	 * Entry point for clicks. After the highlight moves, doActionOnSelectedRow repaints every row
	 * and focuses the current one.
	 */
	public void setRowHighlight(int row) {
		swapHighlight(row);
		focusCheck();
	}

	private void rowClear(int row) {
		unRegPage(row);
	}

	/**
	 * Nominal has no case and takes the default of 48. Code, bid, ask, high and low are 40, change
	 * and change percent 42, volume and turnover 50, and name 124.
	 */
	public int getColumnWidth(int col) {
		int cw = 0;

		switch (col) {
		case CODE:
			cw = 40;
			break;
		case NAME:
			cw = 124;
			break;
		case BID:
		case ASK:
			cw = 40;
			break;
		case CHANGE:
			cw = 42;
			break;
		case CHANGE_PST:
			cw = 42;
			break;
		case HIGH:
		case LOW:
			cw = 40;
			break;
		case VOLUME:
			cw = 50;
			break;
		case TURNOVER:
			cw = 50;
			break;
		default:
			cw = 48;
			break;
		}

		return cw;
	}

	public int getHeaderAlignment(int col) {
		int alignment = SwingConstants.CENTER;
		switch (col) {
		case CODE:
		case NAME:
			alignment = SwingConstants.LEFT;
			break;
		default:
			alignment = SwingConstants.RIGHT;
			break;
		}

		return alignment;
	}

	/**
	 * Code and name get 2 and every other column 0; what these values mean is decided by
	 * QSMWatchlistCellLabel.setAlignment.
	 */
	public short getDataAlignment(int col) {

		short alignment = 0;

		switch (col) {
		case CODE:
		case NAME:
			alignment = 2;
			break;
		default:
			alignment = 0;
			break;
		}
		return alignment;
	}

	/**
	 * Rows with no name stored for the new locale keep their previous text and font.
	 */
	public void setLocale(int inLocale) {
		loadHeader(inLocale);
		for (int row = 0; row < numOfRows; row++) {
			if (stockName[row][inLocale] != null) {
				dataLabel[row][1].setFont(NameFont[inLocale]);
				dataLabel[row][1].setValue(stockName[row][inLocale]);
			}
		}
	}

	/**
	 * A null page clears the row. Otherwise any ".HK" suffix is cut before registering: "0005.HK"
	 * registers as "0005", and regPage then replaces the full text in the box.
	 */
	public void restoreLastValidPage(int row, String lastValidPage) {

		if (lastValidPage != null) {

			dataTextField[row].setText(lastValidPage);

			int suffixIndex = lastValidPage.indexOf(".HK");
			if (suffixIndex != -1) {
				lastValidPage = lastValidPage.substring(0, suffixIndex);
			}

			regPage(row, lastValidPage);
		} else {
			rowClear(row);
		}
	}

	/**
	 * Returns a new three-element array in locale order. All entries stay null when no row is
	 * current.
	 */
	public String[] getStockName() {
		String[] rtn = new String[3];
		if (currentPageRow > -1) {
			rtn[0] = stockName[currentPageRow][0];
			rtn[1] = stockName[currentPageRow][1];
			rtn[2] = stockName[currentPageRow][2];

		}

		return rtn;
	}

	/**
	 * Null fields of pageInfo leave their cells unchanged, so a partial snapshot refreshes only
	 * what it carries. Any exception is printed and swallowed, and the cells updated before it
	 * keep their new values.
	 */
	public void reloadData(int pageIndex, PageInfo pageInfo) {
		try {
			boolean newRequest = false;

			if (pageInfo != null) {

				if (pageIndex == -1 || pageInfo == null) {

				} else {

					if (pageInfo != null) {
						if (pageInfo.EN_NAME != null)
							this.stockName[pageIndex][0] = pageInfo.EN_NAME;
						if (pageInfo.CH_NAME != null)
							this.stockName[pageIndex][1] = pageInfo.CH_NAME;
						if (pageInfo.GB_NAME != null)
							this.stockName[pageIndex][2] = pageInfo.GB_NAME;
					}

					int locale = DataBridge.getLocale();

					// The code is the text before ".HK", so "5.HK" gives "5". A page number
					// without the suffix, or starting with it, gives "" for both pageNo and the
					// box.
					int indexSuffix = pageInfo.PageNo.indexOf(".HK");
					String code = "";
					if (indexSuffix > 0) {
						code = pageInfo.PageNo.substring(0, indexSuffix);
					}
					pageNo[pageIndex] = code;
					dataTextField[pageIndex].setText(code);

					if (stockName[pageIndex][locale] != null) {
						dataLabel[pageIndex][1].setFont(NameFont[locale]);
						dataLabel[pageIndex][1]
								.setValue(stockName[pageIndex][locale]);
					}

					// Update NominalInfo
					if (pageInfo.NOMINAL != null) {
						dataLabel[pageIndex][NOMINAL].setValue
							(formatter(NOMINAL, pageInfo.NOMINAL));
					}

					// Update BidInfo

					if (pageInfo.BID != null) {
						dataLabel[pageIndex][BID].setValue( formatter(BID,
								pageInfo.BID));
					}

					// Update AskInfo

					if (pageInfo.ASK != null) {
						dataLabel[pageIndex][ASK].setValue( formatter(ASK, pageInfo.ASK));
					}

					// Update Chg Info

					if (pageInfo.NETCHG != null) {
						
						
						String fidValue = formatter(CHANGE, pageInfo.NETCHG);
						// An unparsable value leaves chg at 0, so the cell falls back to
						// normalFgColor. A non-zero value is coloured by the sign of the formatted
						// text: "+0.50" gets the up colour and "-0.50" the down colour.
						double chg = 0;
						try {
							chg = Double.valueOf(pageInfo.NETCHG);
						} catch (NumberFormatException nfe) {
							// Ignore
						}
						
						if (chg != 0.0) {
							if (fidValue.startsWith("+")) {
								dataLabel[pageIndex][CHANGE]
										.setForeground(upFgColor);
							} else if (fidValue.startsWith("-")) {
								dataLabel[pageIndex][CHANGE]
										.setForeground(downFgColor);
							}
						}else{
							dataLabel[pageIndex][CHANGE]
									.setForeground(normalFgColor);
						}

						dataLabel[pageIndex][CHANGE].setValue(fidValue);
					}

					// Update Chg Pst Info

					if (pageInfo.PCTCHG != null) {

						// Uses the same sign colouring as the change column, applied to the
						// percent text.
						String fidValue = formatter(CHANGE_PST, pageInfo.PCTCHG);
						double chg = 0;
						try {
							chg = Double.valueOf(pageInfo.PCTCHG);
						} catch (NumberFormatException nfe) {
							// Ignore
						}
						if (chg != 0.0) {
							if (fidValue.startsWith("+")) {
								dataLabel[pageIndex][CHANGE_PST]
										.setForeground(upFgColor);
							} else if (fidValue.startsWith("-")) {
								dataLabel[pageIndex][CHANGE_PST]
										.setForeground(downFgColor);
							}

						}else{
							dataLabel[pageIndex][CHANGE_PST]
									.setForeground(normalFgColor);
						}

						dataLabel[pageIndex][CHANGE_PST].setValue(fidValue);
					}

					// Update Low Info

					if (pageInfo.LOW != null) {
						dataLabel[pageIndex][LOW].setValue(formatter(
								LOW, pageInfo.LOW));

					}

					// Update HIGH Info

					if (pageInfo.HIGH != null) {
						dataLabel[pageIndex][HIGH].setValue(formatter(
								HIGH, pageInfo.HIGH));
					}

					// Update VOLUME Info

					if (pageInfo.SHRTRD != null) {
						dataLabel[pageIndex][VOLUME].setValue(formatter(VOLUME,
								pageInfo.SHRTRD));
					}

					// Update TURNOVER Info

					if (pageInfo.TURN != null) {
						dataLabel[pageIndex][TURNOVER]
								.setValue(formatter(TURNOVER,
										pageInfo.TURN));
					}
				}

				// The first snapshot makes its row current and announces it. Later snapshots
				// refresh the selection only after a user move, because setRetrieveAllData resets
				// isMouseClicked.
				if (!firstTimeSelected) {
					currentPageRow = pageIndex;
					setRowHighlight(currentPageRow);
					firstTimeSelected = true;
					setFirstSelectedRow();
				} else {
					if (firstSelection && isMouseClicked) {
						focusCheck();
					}
				}

				// Focus and select-all on the current row run for every non-null snapshot.
				dataTextField[currentPageRow].requestFocus();
				dataTextField[currentPageRow].selectAll();

			}
		} catch (Exception e) {
	
			System.out.println("[QWatchList] Exception "+e);
			e.printStackTrace();
		}
	}

	/**
	 * Repaints every row: the current row gets the highlight and selected text, and the others
	 * lose both. currentPageRow must be a valid row here.
	 */
	private void doActionOnSelectedRow() {
		for (int i = 0; i < this.numOfRows; i++) {
			if (i == currentPageRow) {
				dataTextField[i].selectAll();
				doHighlight(i);
			} else {
				dataTextField[i].select(0, 0);
				undoHighlight(i);
			}
		}
		
		
		dataTextField[currentPageRow].requestFocus();
	}

	/**
	 * Clears the user-move flag, so later reloadData calls leave the selection alone until the
	 * next click or arrow key.
	 */
	public void setRetrieveAllData() {
		this.isMouseClicked = false;
	}

	
	/**
	 * Applies one field tick to one cell and stamps the time in cellBlinkTime so run can turn the
	 * highlight off later. Fid values with no case are ignored. Volume and turnover use
	 * updateValueWithColorEffect, while the price fields use updateValue.
	 */
	public void updateData(int pageIndex , int fid , String fidValue){
		String formatted = "";
		double chg = 0;
		
		switch (fid) {
		case 304: // nominal
			dataLabel[pageIndex][NOMINAL].updateValue(formatter(NOMINAL, fidValue));
			cellBlinkTime[pageIndex][NOMINAL]=System.currentTimeMillis();
			break;
		case 309: // bid
			dataLabel[pageIndex][BID].updateValue (formatter(BID,
					fidValue));
			cellBlinkTime[pageIndex][BID]=System.currentTimeMillis();
			break;

		case 310: // ask

			dataLabel[pageIndex][ASK].updateValue( formatter(ASK, fidValue));
			cellBlinkTime[pageIndex][ASK]=System.currentTimeMillis();
			break;

		case 285: // net change
			formatted = formatter(CHANGE, fidValue);
			try {
				chg = Double.valueOf(fidValue);
			} catch (NumberFormatException nfe) {
				// Ignore
			}
			if (chg != 0.0) {
				if (formatted.startsWith("+")) {
					dataLabel[pageIndex][CHANGE].setForeground(upFgColor);
				} else if (formatted.startsWith("-")) {
					dataLabel[pageIndex][CHANGE].setForeground(downFgColor);
				}
			} else {
				dataLabel[pageIndex][CHANGE].setForeground(normalFgColor);
			}
			dataLabel[pageIndex][CHANGE].updateValue(formatted);
			cellBlinkTime[pageIndex][CHANGE] = System.currentTimeMillis();
			break;

		case 286: // percentage change

			formatted = formatter(CHANGE_PST, fidValue);
			try {
				chg = Double.valueOf(fidValue);
			} catch (NumberFormatException nfe) {
				// Ignore
			}
			if (chg != 0.0) {
				if (formatted.startsWith("+")) {
					dataLabel[pageIndex][CHANGE_PST]
							.setForeground(upFgColor);
				} else if (formatted.startsWith("-")) {
					dataLabel[pageIndex][CHANGE_PST]
							.setForeground(downFgColor);
				}
			} else {
				dataLabel[pageIndex][CHANGE_PST]
						.setForeground(normalFgColor);
			}

			dataLabel[pageIndex][CHANGE_PST]
					.updateValue(formatted);
			cellBlinkTime[pageIndex][CHANGE_PST] = System.currentTimeMillis();

			break;

		case 301: // high

			dataLabel[pageIndex][HIGH]
					.updateValue( formatter(HIGH, fidValue));

			cellBlinkTime[pageIndex][HIGH]=System.currentTimeMillis();
			break;

		case 302: // low
			dataLabel[pageIndex][LOW]
					.updateValue( formatter(LOW,
							fidValue));
			cellBlinkTime[pageIndex][LOW]=System.currentTimeMillis();


			break;
		case 372: // volume
			dataLabel[pageIndex][VOLUME]
					.updateValueWithColorEffect(formatter(VOLUME,
							fidValue));
			cellBlinkTime[pageIndex][VOLUME]=System.currentTimeMillis();

			break;

		case 373: // turnover

			dataLabel[pageIndex][TURNOVER]
					.updateValueWithColorEffect(formatter(TURNOVER,
							fidValue));
			cellBlinkTime[pageIndex][TURNOVER]=System.currentTimeMillis();

			break;

		default:
			break;
		}

		
		
	}
	
	
	// 0 = Product Code , 1 = Product Name , 2 = Nominal , 3 = Bid , 4 = Ask , 5 =
		// CHG , 6 = CHG%,
		// 7 = High , 8 = Low , 9 = Volume , 10 = T'Over
		private String formatter(int col, String data) {

			// Null data returns "", so callers always get a string to set. Code, name and unknown
			// columns pass through unchanged.
			String returnData = "";

			if (data != null) {

				switch (col) {
				case CODE:
					returnData = data;
					break;
				case NAME:
					returnData = data;
					break;
				case NOMINAL:
					returnData = Formatter.formatPrice(data);
					break;
				case BID:
					returnData = Formatter.formatPrice(data);
					break;
				case ASK:
					returnData =  Formatter.formatPrice(data);
					break;
				case CHANGE:
					returnData = Formatter.formatPriceWithSign(data);
					break;
				case CHANGE_PST:
					// Trimming means leading spaces cannot hide the sign from the startsWith
					// checks in reloadData and updateData.
					returnData =  Formatter.formatSign2Decimal(data).trim();
					break;
				case HIGH:
					returnData = Formatter.formatPrice(data);
					break;
				case LOW:
					returnData = Formatter.formatPrice(data);
					break;
				case VOLUME:
					returnData = Formatter.format4SignificantDigit(data);
					break;
				case TURNOVER:
					returnData = Formatter.format4SignificantDigit(data);
					break;
				default:
					returnData = data;
					break;
				}
			}
			return returnData;
		}
		

	/**
	 * Time of each cell's last tick in milliseconds, or -1 when no highlight is pending; run
	 * creates this array.
	 */
	private long[][] cellBlinkTime = null;
	/**
	 * A tick stays highlighted for more than 1500 ms. With the 100 ms sleep, the highlight ends
	 * between about 1.5 and 1.6 seconds after the tick.
	 */
	private final long blinkPeriod = 1500;

	/**
	 * Polls every 100 ms without end. Column 0 is skipped because updateData never stamps it. For
	 * example, a tick stamped at 10000 is cleared on the first pass where the time exceeds 11500.
	 */
	public void run() {
		int rowCount=dataLabel.length;
		int colCount=dataLabel[0].length;
		cellBlinkTime = new long[rowCount][colCount];
		for(int i=0;i<rowCount;i++){
			for(int j=0;j<colCount;j++){
				cellBlinkTime[i][j]  = -1;
			}
		}
		while (true) {

			try {
				Thread.sleep(100);
				long timeNow = 0;
				boolean timeUpdate = false;

				timeNow = System.currentTimeMillis();

				for (int i = 0; i < rowCount; i++) {
					for (int j = 1; j <colCount; j++) {
						long blinkTime = cellBlinkTime[i][j];

						if (blinkTime > 0) {
							long timeDiff = timeNow - blinkTime;
							if (blinkTime > 0 && timeDiff > blinkPeriod) {
								cellBlinkTime[i][j] = -1;
									timeUpdate = true;
									dataLabel[i][j].turnOfHighlight();

							}
						}
					}
				}

			} catch (InterruptedException ie) {
			}

		}
	}

	/**
	 * Also resets inputDisable, which brings back the hand cursor over cells.
	 */
	public void enableAllInputBox() {
		for (int i = 0; i < this.numOfRows; i++) {
			if (dataTextField[i] != null) {
				dataTextField[i].setEnabled(true);
			}
		}

		inputDisable = false;
	}

	private boolean inputDisable = false;

	public void disableAllInputBox() {
		for (int i = 0; i < this.numOfRows; i++) {
			if (dataTextField[i] != null) {
				dataTextField[i].setEnabled(false);
			}
		}
		inputDisable = true;
	}

	public void keyTyped(KeyEvent e) {

	}

	/**
	 * Set by arrow presses so that keyReleased calls qsmWin.changePage once per key, after the
	 * highlight has moved.
	 */
	private boolean upDownBtnPressed = false;

	/**
	 * Arrow keys move currentPageRow through doHighlight; with 20 rows, Down on row 19 goes to row
	 * 0. Nothing happens while no row is current.
	 */
	public void keyPressed(KeyEvent e) {
		if (KeyEvent.VK_TAB == e.getKeyCode()) {

			return;
		}

		int thisPage = currentPageRow;
		if (thisPage == -1) {
			return;
		}
		if (KeyEvent.VK_DOWN == e.getKeyCode()
				|| (KeyEvent.VK_TAB == e.getKeyCode() && !e.isShiftDown())) {
			this.isMouseClicked = true;
			focusCheck();
			// Moving down from the last row wraps to row 0, and moving up from row 0 wraps to the
			// last row.
			if (thisPage >= numOfRows - 1) {
				thisPage = 0;
			} else {
				thisPage++;
			}
			undoHighlight();
			doHighlight(thisPage);

			focusCheck();
			upDownBtnPressed = true;
		} else if (KeyEvent.VK_UP == e.getKeyCode()
				|| (KeyEvent.VK_TAB == e.getKeyCode() && e.isShiftDown())) {
			this.isMouseClicked = true;
			focusCheck();

			if (thisPage <= 0) {
				thisPage = numOfRows - 1;
			} else {
				thisPage--;
			}

			undoHighlight();
			doHighlight(thisPage);
			focusCheck();

			upDownBtnPressed = true;
		}

	}

	/**
	 * Enter, arrows and Tab all return focus and selection to the current row's code box on
	 * release.
	 */
	public void keyReleased(KeyEvent e) {
		if (upDownBtnPressed) {
			qsmWin.changePage(currentPageRow);
			upDownBtnPressed = false;
		}

		if (currentPageRow != -1 && (KeyEvent.VK_ENTER == e.getKeyCode()
				|| KeyEvent.VK_DOWN == e.getKeyCode()
				|| KeyEvent.VK_UP == e.getKeyCode()
				|| e.getKeyCode() == KeyEvent.VK_TAB)) {

			dataTextField[currentPageRow].requestFocus();
			dataTextField[currentPageRow].selectAll();
		}
	}

	public void requestCurrentRow() {
	}
}
