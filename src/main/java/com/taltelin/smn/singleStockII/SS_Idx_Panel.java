package com.taltelin.smn.singleStockII;

import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.TimeStamp;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.resource.TableCellData;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStockII.dataObjects.PageInfo;
import com.taltelin.smn.singleStockII.dataObjects.SSLineInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNDecode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/***
 * This panel displays the constituents of the indices <br>
 * - we use {@link InfoTable} to display the constituents<br>
 * - we use JTabbedPane to navigate between indices<br>
 */
public class SS_Idx_Panel extends JPanel implements IInfoClient {
	public static final String workspaceName = "SingleStockII_";
	/** The ratios of size scaling of x and y */
	private Double displayRatioX = 1.0, displayRatioY = 1.0;
	/** PageInfo - encapsulates data for this page **/
	private PageInfo pageInfo;
	/** the InfoTable display info of every ric **/
	private InfoTable table;
	/** Display data of table. Make sure it has the same number of col as table **/
	private TableCellData tableCellData;

	/** The Factor to decide the Current Language used **/
	protected int locale;
	/** The time, in milliseconds, that the blinking value changes **/
	protected int blinkPeriod = 2000;

	/** the current page number **/
	private int currentPage = 1;
	/** constants **/
	private final int HSI = 0, HSCE = 1, HSCC = 2; // three indices
	/** the subject/page numbers for the indeces **/
	private final String[] pageNo = { "837401", "837408", "837409" };
	/** the RICs for the indeces **/
	public final String[] rics = { ".HSI", ".HSCE", ".HSCC" };

	/** The TimeStamp to display time **/
	private TimeStamp timeStamp;
	/** The default stock **/
	private String defaultRic = rics[HSI];
	/** The SMN Decoder **/
	protected SMNDecode smn_Decoder = SMNDecode.getInstance();

	/** Size of GUI */
	private static final int titleHeight = 18, titleWidth = 468;
	private static final int centerPanelHeight = 118, centerPanelWidth = 468;

	/** Size of GUI **/
	public int codeColumnWidth = 38, priceColumnWidth = 46;
	/** Configure for our hight light of 'blink' feature, should not affect other product **/
	public int tableMaxBlinkRow = 500;

	/** column number declared here for convenient */
	public int tableTotalColumn = 8;

	/** Location Info **/
	private Dimension location;
	/** Total width of table **/
	private int totalWidth = 0;
	private int indiceHeaderSize;

	/** current index RIC - keep this for error handling **/
	public int currentRIC;

	/** default page number **/
	private int firstRIC = 0;
	/** the tab pane **/
	private JTabbedPane tabbedPane;

	/** Headers for the table **/
	private static final String[][] tableHeader = { { "Code", "Name", "BID", "ASK", "Nom", "Chg%", "Vol", "T'over" },
			{ "代碼", "名稱", "買入", "賣出", "最新", "漲跌%", "總成交", "總額" }, { "代码", "名称", "买入", "卖出", "最新", "涨跌%", "总成交", "总额" } };
	/** Data for the table **/
	private String[][] tableContent = null;
	/** data for the titles of the tabs **/
	private static final String[][] IndexContentName = { { "CEI", "CCI", "HSI" }, { "國企", "紅籌", "藍籌" },
			{ "国企", "红筹", "蓝筹" } };

	/** Font instance for collecting Fonts of All - EN/TW/CN **/
	private Font[] titleFont = new Font[3];
	private Font[] tabFont = new Font[3];
	public Font table_HeaderFont_EN, table_HeaderFont_TW, table_HeaderFont_CN;
	public Font table_dataFont_EN;
	public Font table_nameColumnFont_EN, table_nameColumnFont_TW, table_nameColumnFont_CN;

	/** For setting Color **/
	public Color titleBG, titleFG;
	public Color tableBG, tableFG;
	/** for setting Color **/
	public Color colorTableRowFg, colorTableRowBg, colorTableRowBg1, colorTableRowBg2;
	public Color colorUp, colorNoChange, colorDown, colorChange;
	/** flash foreground colors of the cells **/
	public Color[] colorFlash2;

	private Image imgUpHSI_EN = null, imgDownHSI_EN = null;
	private Image imgUpHSCE_EN = null, imgDownHSCE_EN = null;
	private Image imgUpHSCC_EN = null, imgDownHSCC_EN = null;
	private Image imgUpHSI_TW = null, imgDownHSI_TW = null;
	private Image imgUpHSCE_TW = null, imgDownHSCE_TW = null;
	private Image imgUpHSCC_TW = null, imgDownHSCC_TW = null;
	private Image imgUpHSI_CN = null, imgDownHSI_CN = null;
	private Image imgUpHSCE_CN = null, imgDownHSCE_CN = null;
	private Image imgUpHSCC_CN = null, imgDownHSCC_CN = null;

	/** the title **/
	private JLabel title;
	/** the title 3 languages **/
	private String[][] titleStr = { { " HSI Constituents", " 恆生指數成分股", " 恒生指数成分股" },
			{ " CEI Constituents", " 國企指數成分股", " 国企指数成分股" }, { " CCI Constituents", " 紅籌指數成分股", " 红筹指数成分股" } };

	/** Set the width of column **/
	private int[] tableColumnWidth = new int[] { codeColumnWidth, 102, priceColumnWidth, priceColumnWidth,
			priceColumnWidth, priceColumnWidth, priceColumnWidth - 3, priceColumnWidth - 3 };

	private String[] pageName;

	/** rankingSize - it should be same size of InfoTable size **/
	private static final int rankingSize = 255;

	private SingleStockII myParent;

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            the owning SingleStockII
	 */
	public SS_Idx_Panel(SingleStockII parent) {
		myParent = parent;
	}// end of cons

	/**
	 * Construct the GUI.
	 */
	public void init() {
		/**
		 * LAYOUT ======================= TITLE (Indices title) CENTER_PANEL TABBED_PANE (Indeces tab)
		 * TABBED_PANE (Indeces constituent table)
		 */
		this.setLayout(new BorderLayout());

		this.setOpaque(true);

		title = new JLabel("");
		title.setOpaque(true);
		this.add(title, BorderLayout.NORTH);

		/**
		 * Create table which will display the index constituents
		 **/
		// (1)create the table
		table = new InfoTable(rankingSize, tableTotalColumn);
		table.set3DHeader(false);
		table.setCellFocus(false);// to cancel the cell-to-cell event
		// (2) some adjustments to the look and feel of the table
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setColumnAlignment(0, SwingConstants.RIGHT);
		table.setColumnAlignment(1, SwingConstants.LEFT);
		table.setColumnAlignment(2, SwingConstants.RIGHT);
		table.setColumnAlignment(3, SwingConstants.RIGHT);
		table.setColumnAlignment(4, SwingConstants.RIGHT);
		table.setColumnAlignment(5, SwingConstants.RIGHT);
		table.setColumnAlignment(6, SwingConstants.RIGHT);
		table.setColumnAlignment(7, SwingConstants.RIGHT);
		table.setMinColumnWidth(0);
		// (3) listen for mouse over , click & exit
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// An exact comparison, so a left press with Shift or Ctrl held does not open the
				// stock.
				if (e.getModifiers() == InputEvent.BUTTON1_MASK) {
					// Column 0 holds the code with ".HK" removed; that text is passed to the
					// parent's setPage.
					String stockNo = table.getCellValue(table.currentHighlightRow, 0).toString();
					if (stockNo != null && !stockNo.equalsIgnoreCase("")) {
						ClickThread cth = new ClickThread(stockNo);
						new Thread(cth).start();
					}
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				// Change cursor back to default
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

				// Clear highlight indicator when mouse exit the table
				if (table != null) {
					// -1 means no row is highlighted.
					if (table.currentHighlightRow >= 0)
						table.doHighlight(table.currentHighlightRow, false, false);
					table.currentHighlightRow = -1;
					table.repaint();
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				// Change cursor to hand pointer when mouse over a cell in the
				// realtime info table. Back to default when mouse exit
				setCursor(new Cursor(Cursor.HAND_CURSOR));

			}// end of mouseEntered
			
			@Override
			public void mouseClicked(MouseEvent e) {
				table.requestFocus();				
			}
		});

		// (4) Set table scroll info
		table.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		table.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// (5) set table grind info
		table.setShowGridline(false);
		// (6) set mouse listerner when move to a row
		table.setEnableMouseHighlightRow(true, false);
		// (7) zebra color background
		table.setZebraBackground(true);

		// Flashing is on for columns 2 to 7 on all 255 rows; code and name never blink.
		for (int i = 0; i < rankingSize; i++) {
			for (int j = 2; j < tableTotalColumn; j++) {
				table.setCellFlashEnable(i, j, true);
				// Each flash lasts blinkPeriod, 2000 ms.
				table.setCellFlashTime(i, j, blinkPeriod);
				table.setCellFlashType(i, j, 1);
			}
		}

		// (8) empty the table until it is loaded with data
		clearTable();

		/**
		 * Create tabbed constituents panel
		 **/
		tabbedPane = new JTabbedPane();
		// The single table sits on the first tab only; switching tabs reloads it with another
		// index through setPage.
		tabbedPane.addTab(IndexContentName[0][0], null, table);
		tabbedPane.addTab(IndexContentName[0][1], null, null);
		tabbedPane.addTab(IndexContentName[0][2], null, null);
		tabbedPane.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
				
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseReleased(MouseEvent e) {

			}

			@Override
			public void mouseEntered(MouseEvent e) {
				setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		});

		tabbedPane.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				JTabbedPane pl = (JTabbedPane) e.getSource();
				int selectedIndex = pl.getSelectedIndex();

				// Tabs are titled CEI, CCI, HSI in that order. So tab 0 selects rics[1] (.HSCE),
				// tab 1 selects rics[2] (.HSCC) and tab 2 selects rics[0] (.HSI). Any other index
				// re-requests the current page.
				switch (selectedIndex) {
				case 0:
					currentPage = HSI + 1;
					break;
				case 1:
					currentPage = HSCE + 1;
					break;
				case 2:
					currentPage = HSCC - 2;// HSCC-2 = 2-2 = 0
					break;
				default:
					break;
				}

				setPage(currentPage);

				// Focus returns to the parent's page input box after each switch.
				myParent.pageInputBox.requestFocus();
			}
		});
		
		tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);

		this.add(tabbedPane, BorderLayout.CENTER);

		// rescale and loadColorScheme dereference title and table, so they must run after both are
		// built.
		rescale();
		loadColorScheme();

		/**
		 * HOOKUP WITH SERVER
		 **/
		// add ourselves as the server client for this applet
		DataBridge.setInfoClient(this, 39);

		// initialization
		pageInfo = new PageInfo();
		// -1 means nothing is subscribed yet: setPage then requests without releasing, and
		// extractInfo drops packets until then.
		currentRIC = -1;

		// find out the one ric to default
		if (defaultRic != null && defaultRic.length() > 0) {
			for (int i = 0; i < rics.length; i++) {
				if (defaultRic.equalsIgnoreCase(rics[i]))
					firstRIC = i + 1;
			}

			if (firstRIC <= 0 || firstRIC >= 3) {
				firstRIC = 1;
			} // if
		} else
			firstRIC = 1;

		// The start index comes from DataBridge.ssIdxPage, which setPage keeps up to date.
		firstRIC = DataBridge.ssIdxPage;

		// If the data source is not ready yet, dsReady opens the page later.
		if (DataBridge.checkDSReady()) {
			setPage(firstRIC);
			try {
				setLocale(DataBridge.getLocale());
			} catch (Exception e1) {
			} // try
		}
	}

	/**
	 * Opens the clicked stock in the parent from its own thread after a 150 ms pause, so the mouse
	 * handler returns at once.
	 */
	class ClickThread implements Runnable {
		String val;

		ClickThread(String input) {
			val = input;
		}

		@Override
		public void run() {
			try {
				Thread.sleep(150);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			myParent.setPage(val);

		}

	}

	/**
	 * Use the ratios stored in displayRatioX, displayRatioY.
	 * 
	 * @see #rescale(double, double)
	 */
	@Override
	public void rescale() {
		rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	} // rescale

	/**
	 * Rescale the dialog and its subcomponents according to current scaling ratios.
	 * 
	 * @param displayRatioX
	 *            the ratio of scaling in the x direction
	 * @param displayRatioY
	 *            the ratio of scaling in the y direction
	 */
	@Override
	public void rescale(double displayRatioX, double displayRatioY) {
		/** Ratio for fonts **/
		double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;

		// Fonts use the smaller ratio so text fits both ways: X 1.5 and Y 1.2 give 1.2. At those
		// ratios the 468×18 title becomes 702×21.
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		// rescale fonts
		table_HeaderFont_EN = Theme.getFont(workspaceName + "table_EN", fontRatio);
		table_HeaderFont_TW = Theme.getFont(workspaceName + "table_TW", fontRatio);
		table_HeaderFont_CN = Theme.getFont(workspaceName + "table_CN", fontRatio);

		table_dataFont_EN = Theme.getFont(workspaceName + "fixWidthTableCol_EN", fontRatio);
		table_nameColumnFont_EN = Theme.getFont(workspaceName + "table_EN", fontRatio);
		table_nameColumnFont_TW = Theme.getFont(workspaceName + "table_TW", fontRatio);
		table_nameColumnFont_CN = Theme.getFont(workspaceName + "table_CN", fontRatio);

		titleFont[0] = Theme.getFont(workspaceName + "title_EN", fontRatio);
		titleFont[1] = Theme.getFont(workspaceName + "title_TW", fontRatio);
		titleFont[2] = Theme.getFont(workspaceName + "title_CN", fontRatio);

		tabFont[0] = Theme.getFont(workspaceName + "tab_EN", fontRatio);
		tabFont[1] = Theme.getFont(workspaceName + "tab_TW", fontRatio);
		tabFont[2] = Theme.getFont(workspaceName + "tab_CN", fontRatio);

		// rescale the title appearance
		int width = new Double(titleWidth * this.displayRatioX).intValue();
		int height = new Double(titleHeight * this.displayRatioY).intValue();
		int y = 0;

		title.setPreferredSize(new Dimension(width, height));

		// rescale the table
		for (int i = 0; i < tableTotalColumn; i++) {
			// Base widths are 38, 102, four of 46 and two of 43, 410 pixels in all before scaling.
			width = new Double(tableColumnWidth[i] * this.displayRatioX).intValue();
			table.setColumnWidth(i, width);
		}
		table.setFont(table_dataFont_EN);
		table.setCellFont(table_dataFont_EN);
		// Row height rounds up, so 18 × 1.2 = 21.6 gives 22 pixels.
		table.setRowHeight((int) Math.ceil(18.0 * this.displayRatioY));

		// set the locale
		setLocale(DataBridge.getLocale(), fontRatio);

		validate();
	}

	/**
	 * Load color scheme
	 */
	@Override
	public void loadColorScheme() {
		Color appFg = Theme.getColor("Common_app_fg");
		Color appBg = Theme.getColor("Common_app_bg");

		colorTableRowFg = Theme.getColor("Common_obj_fg1");
		colorTableRowBg = Theme.getColor("Common_obj_bg1");
		colorTableRowBg1 = Theme.getColor("Common_obj_bg2");
		colorTableRowBg2 = Theme.getColor("Common_obj_bg1");

		titleBG = appBg;
		titleFG = appFg;

		tableBG = Theme.getColor("Common_obj_bg1");
		tableFG = Theme.getColor("Common_obj_fg1");

		colorUp = Theme.getColor("Common_alert_up");
		colorNoChange = colorTableRowFg;
		colorDown = Theme.getColor("Common_alert_down");
		colorChange = Theme.getColor("Common_alert_updated");

		// Flashing cells use the update colour twice, then the normal row foreground.
		colorFlash2 = new Color[] { colorChange, colorChange, colorTableRowFg };

		setBackground(appBg);
		setForeground(appFg);

		title.setBackground(titleBG);
		title.setForeground(titleFG);

		table.setBackground(tableBG);
		table.setForeground(tableFG);

		table.setHeaderBackground(colorTableRowBg1);
		table.setHeaderForeground(tableFG);
		table.setHeaderBorder(colorTableRowBg1);

		table.setZebraColor(colorTableRowBg1, colorTableRowBg2);

		// Colours go to every possible row, not just filled ones, so rows added later already
		// carry them.
		for (int i = 0; i < table.getTotalPossibleRow(); i++) {
			for (int j = 2; j < tableTotalColumn; j++) {
				table.setCellFlashForegroundColor(i, j, colorFlash2);
			}

			for (int j = 0; j < tableTotalColumn; j++) {
				table.setCellForeground(i, j, colorTableRowFg);
			}
		}
	}

	/**
	 * This will clear the data of table and display nothing sepecially for the value of name column
	 **/
	private void clearTable() {
		table.doEmptyAll(false);
		table.setRowCount(0);
	}

	/**
	 * Set the ric page number
	 */
	public void setPage(int newRIC) {
		try {
			int oldRIC = currentRIC;

			// Cached lines of the old RIC are discarded before the switch, so late packets for it
			// fail the RIC checks in extractInfo.
			pageInfo.reset();
			// newRIC must be an index into rics (0 to 2), not a page number.
			pageInfo.RIC = rics[newRIC];
			currentRIC = newRIC;
			
			// Remembered in DataBridge so init and dsReady reopen the last index.
			DataBridge.ssIdxPage = currentRIC;
			
			// The old RIC is released and the new one requested in one call. With no previous RIC
			// (-1), only the new one is requested. In snapshot mode nothing is sent, but pageInfo
			// still switches.
			if (!DataBridge.snapshot) {// not under snapshot mode
				if (oldRIC > -1)
					DataBridge.sendRequest(rics[oldRIC], rics[newRIC], 39);
				else
					DataBridge.sendRequest(null, rics[newRIC], 39);
			}
		} catch (NumberFormatException ne) {
			System.out.println("[AppID_SS_Indices] error when setting page ");
			ne.printStackTrace();
		} // try

		// set the title
		title.setText(titleStr[currentRIC][locale]);
		title.setFont(titleFont[DataBridge.getLocale()]);
	}// end of setPage

	/**
	 * Stop this page
	 */
	public void stop() {
		// The last RIC is released by sending a null new RIC.
		if (currentRIC > -1) {// store the previous ric
			if (!DataBridge.snapshot)
				DataBridge.sendRequest(rics[currentRIC], null, 39);
		}
		// currentRIC is reset before the client is removed so packets still arriving are ignored.
		// table is nulled, so init must run again before any other call.
		currentRIC = -1;

		DataBridge.removeInfoClient(this, 39);

		table.close();
		table = null;
	}// end of stop

	public void clearData() {
		String pageNo = pageInfo.RIC;
		// Keeps only the RIC; everything else in pageInfo is reset.
		pageInfo.reset();
		pageInfo.RIC = pageNo;
	}

	/**
	 * this method extracts info from buffer and processes it
	 */
	@Override
	public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
		// Packets are ignored until setPage has chosen a RIC, and again after stop sets currentRIC
		// back to -1.
		if (currentRIC > -1 && pageInfo != null) {
			int pos;

			/*** peel out the msg type -- from index [1] to the first comma **/
			for (pos = 1; pos < sPacketLen; pos++) {
				if (contentbuffer[pos] == ',')
					break;
			}// for pos

			// Byte 0 is skipped. The digits from index 1 up to the first comma are read as a
			// decimal code, so "14" before the comma gives 14, which is 0x0E. With no comma the
			// code runs to the end of the packet.
			String sMsgType = new String(contentbuffer, 1, pos - 1, "ISO-8859-1");
			// A non-numeric code throws NumberFormatException out to the caller.
			short iMsgCode = Short.parseShort(sMsgType, 10);

			/*** get to the next "=" since it is the content delimiter **/
			while (pos < sPacketLen) {
				// The content starts after the first '=' that follows the code; every branch below
				// reads from pos + 1.
				if (contentbuffer[pos] == '=')
					break;
				pos++;
			}// while

			String content;
			switch (iMsgCode) {
			case 0x0F: // DC error response
				content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);

				// we match the RIC found at the start of content with the
				// current page
				int index = content.indexOf(',');
				// Only the text before the first comma is compared, so an error for another index
				// is ignored. A match redraws the table from the cached lines.
				if (index > -1)
					// on error message we reload the current data
					if (content.substring(0, index).compareTo(rics[currentRIC]) == 0) {
						System.out.println("[IndicesConstituents] Server return error: " + content);
						reloadData();
					}// fi

				break;

			case 0x02: // DC Data extraction and parsing routines
				if (pageInfo.RIC != null) {
					content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);

					/***
					 * ASSUMPTION: format is RIC,FID list{value list} with the values separated by the unit
					 * separator (\x1f)
					 ***/

					/*** check if this packet is meant for us **/
					int pageDelimiterIndex = content.indexOf(',');
					if (pageDelimiterIndex > 0) {

						if (content.substring(0, pageDelimiterIndex).compareTo(pageInfo.RIC) == 0) {
							/*** PARSE THE RECORD - get the FID values once a page is confirmed **/
							String fidList = content.substring(pageDelimiterIndex + 1, content.indexOf('{'));
							String valueList = content.substring(content.indexOf('{') + 1, content.indexOf('}'));

							StringTokenizer fidToken = new StringTokenizer(fidList, ",");
							StringTokenizer valueToken = new StringTokenizer(valueList, String.valueOf((char) 0x1F));

							int fid;
							String sValue;

							// FIDs and values pair up by position until either list runs out, so
							// surplus entries are ignored. For example, "1,2{a\x1Fb\x1Fc}" stores
							// 1=a and 2=b.
							while (fidToken.hasMoreTokens() && valueToken.hasMoreTokens()) {
								fid = Integer.parseInt(fidToken.nextToken());
								sValue = valueToken.nextToken();
								pageInfo.setData(fid, sValue);
							}// while
						}// if
					}

				}// if pageinfo is ok

				break;

			case 0x0E: // DC binary data
				// The binary body is everything after the '='; decodeMsgBodyAndLoadData checks the
				// RIC itself.
				byte[] msgBody = new byte[sPacketLen - pos - 1];
				for (int i = pos + 1; i < sPacketLen; i++)
					msgBody[i - (pos + 1)] = contentbuffer[i];

				decodeMsgBodyAndLoadData(msgBody);

				break;

			case 0x0C: // RIC STATIC DATA RETRIEVAL
				try {
					if (pageInfo.RIC != null) {
						content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
						// statlist:
						// page no.[1E]total row[1E][row][1F]col[1F]value[1E]
						// [row][1F]col[1F]value...[1E]page no.[1E]

						StringTokenizer rsToken = new StringTokenizer(content, String.valueOf((char) 0x1E));

						// page number should be the first element
						if (rsToken.nextToken().equals(pageInfo.RIC)) {
							// The token after the RIC is the row count; each later token is row,
							// column and value split by 0x1F.
							int totalRow = Integer.parseInt(rsToken.nextToken());

							// check data size with vector size
							int curTotal = table.getTotalRow();

							// The row count is set before the size check, but cell values in this
							// packet are only applied when the count is unchanged. A packet that
							// grows or shrinks the list only resizes QUOTE_LIST, and the next
							// packet fills the cells.
							table.setRowCount(totalRow);

							if (totalRow == curTotal) {
								// go through vector to update data to vector
								// get next row
								while (rsToken.hasMoreElements()) {
									StringTokenizer usToken = new StringTokenizer(rsToken.nextToken(),
											String.valueOf((char) 0x1F));

									// check if the row content is of correct
									// format
									if (usToken.countTokens() == 3) {
										int row = Integer.parseInt(usToken.nextToken());
										// Rows beyond QUOTE_LIST are skipped; updateTable checks
										// the table bound again.
										if (row < pageInfo.QUOTE_LIST.size()) {
											int col = Integer.parseInt(usToken.nextToken());
											String value = usToken.nextToken();

											switch (col) {
											case 0: // code
												// The suffix is cut before the code is cached, as
												// PageInfo caches it: "0005.HK" is cached and shown
												// as "0005".
												if (value.endsWith(".HK"))
													value = value.substring(0, value.length() - 3);

												((SSLineInfo) pageInfo.QUOTE_LIST.elementAt(row)).code = value;
												updateTable(row, 0, value);
												break;
											case 1: // name
												((SSLineInfo) pageInfo.QUOTE_LIST.elementAt(row)).name_EN = value;

												// All three names are cached so setLocale and
												// reloadData can switch language without a new
												// request. Only the name for the current locale (0
												// EN, 1 TW, 2 CN) reaches column 1.
												switch (locale) {
												case 1:
												case 2:
													break;
												default:
													updateTable(row, 1, value);
												}
												break;
											case 2:
												((SSLineInfo) pageInfo.QUOTE_LIST.elementAt(row)).name_TW = value;

												switch (locale) {
												case 1:
													updateTable(row, 1, value);
												}
												break;
											case 3:
												((SSLineInfo) pageInfo.QUOTE_LIST.elementAt(row)).name_CN = value;

												switch (locale) {
												case 2:
													updateTable(row, 1, value);
												}
												break;
											case 4: // BID
												updateTable(row, 2, Formatter.formatUnsign3Decimal(value));
												((SSLineInfo) pageInfo.QUOTE_LIST.elementAt(row)).bid = value;
												break;
											case 5: // ASK
												updateTable(row, 3, Formatter.formatUnsign3Decimal(value));
												((SSLineInfo) pageInfo.QUOTE_LIST.elementAt(row)).ask = value;
												break;
											case 6: // Nominal
												updateTable(row, 4, Formatter.formatUnsign3Decimal(value));
												((SSLineInfo) pageInfo.QUOTE_LIST.elementAt(row)).nominal = value;
												break;
											case 7: // PctChg
												// A single space means no change figure, and the
												// cell is left blank rather than showing "%".
												if (value != null && !value.equals(" "))
													updateTable(row, 5, Formatter.formatSign2Decimal(value) + "%");
												else
													updateTable(row, 5, "");
												((SSLineInfo) pageInfo.QUOTE_LIST.elementAt(row)).pctChg = value;
												break;
											case 8: // Volume
												// Field 8 is cached in vol and shown in column 6;
												// field 9 goes to turnover and column 7. updateTable
												// reformats both columns again.
												updateTable(row, 6, Formatter.formatPrice(value));
												((SSLineInfo) pageInfo.QUOTE_LIST.elementAt(row)).vol = Formatter
														.format4SignificantDigit(value);
												break;
											case 9: // Turnover
												updateTable(row, 7, Formatter.formatPrice(value));
												((SSLineInfo) pageInfo.QUOTE_LIST.elementAt(row)).turnover = Formatter
														.format4SignificantDigit(value);
												break;
											}
										}// if size check
									}// if token size
								}// while
							} else if (totalRow < curTotal) { // data
								// shrink
								// remove row
								Vector lines = pageInfo.QUOTE_LIST;

								// Shrinking removes from the tail, so 30 rows down to 28 removes
								// indices 29 and 28.
								for (int i = curTotal - 1; i >= totalRow; i--)
									lines.remove(i);
							} else { // data enlarge
								Vector lines = pageInfo.QUOTE_LIST;

								for (int i = lines.size(); i < totalRow; i++)
									lines.addElement(new SSLineInfo());
							}
						}// if page == cpage no.
					}
				} catch (Exception e) {
					// Any parse failure in this packet is logged and swallowed; rows already
					// updated keep their new values.
					e.printStackTrace();
				}// try
				break;
			}// end of switch
		}// if current page is already exit
	}// end of extractInfo

	@Override
	public int getAppId() {
		return 0;
	}

	@Override
	public void setLocale(int locale) {
		// Same font ratio rule as rescale: the smaller of the two.
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
		setLocale(locale, fontRatio);
	}

	public void setLocale(int id_Locale, double fontRatio) {
		// locale is stored even before pageInfo exists, so later redraws use it. Titles, tab names
		// and headers change only once QUOTE_LIST has lines.
		locale = id_Locale;
		if (pageInfo == null)
			return;

		Vector lines = pageInfo.QUOTE_LIST;

		// set title name & font

		if (currentRIC != -1)
			title.setText(titleStr[currentRIC][locale]);
		title.setFont(titleFont[locale]);

		// set table content name & font EN/TW/CN
		if (lines != null && lines.size() > 0) {
			if (tabbedPane != null) {
				for (int i = 0; i < IndexContentName.length; i++)
					tabbedPane.setTitleAt(i, IndexContentName[locale][i]);
				tabbedPane.setFont(tabFont[locale]);
			}

			SSLineInfo lineInfo;
			switch (locale) {
			case 1: // TW
				if (table.isVisible()) {
					table.setHeaderFont(table_HeaderFont_TW);
					for (int i = 0; i < tableTotalColumn; i++) {
						table.setHeaderValue(i, tableHeader[1][i]);
					}

					table.setCellFont(1, table_nameColumnFont_TW);

					// Assumes QUOTE_LIST holds at least table.getTotalRow() lines.
					for (int i = 0; i < table.getTotalRow(); i++) {
						lineInfo = (SSLineInfo) lines.elementAt(i);
						table.setCellValue(i, 1, lineInfo.name_TW);
					}
				}
				break;

			case 2: // CN
				if (table.isVisible()) {
					table.setHeaderFont(table_HeaderFont_CN);
					for (int i = 0; i < tableTotalColumn; i++) {
						table.setHeaderValue(i, tableHeader[2][i]);
					}

					table.setCellFont(1, table_nameColumnFont_CN);

					for (int i = 0; i < table.getTotalRow(); i++) {
						lineInfo = (SSLineInfo) lines.elementAt(i);
						table.setCellValue(i, 1, lineInfo.name_CN);
					}
				}
				break;

			default: // EN
				if (table.isVisible()) {
					table.setHeaderFont(table_HeaderFont_EN);
					for (int i = 0; i < tableTotalColumn; i++) {
						table.setHeaderValue(i, tableHeader[0][i]);
					}

					table.setCellFont(1, table_nameColumnFont_EN);

					for (int i = 0; i < table.getTotalRow(); i++) {
						lineInfo = (SSLineInfo) lines.elementAt(i);
						table.setCellValue(i, 1, lineInfo.name_EN);
					}
				}
				break;
			}// end of switch

			if (timeStamp != null)
				timeStamp.setLocale(id_Locale, fontRatio);
		}
	}

	/** dsReady */
	@Override
	public void dsReady(boolean ready) throws Exception {
		// Runs whatever the ready flag says: it re-requests the last index, kept in
		// DataBridge.ssIdxPage, and re-applies the locale.
		setPage(DataBridge.ssIdxPage);
		setLocale(DataBridge.getLocale());

		validate();
	}

	public void decodeMsgBodyAndLoadData(byte[] msgBody) {
		/** positions to skip */
		int startpos = 0;
		/** state to parse the RIC */
		int iParseRicState = 0;
		String pageNo = "";
		try {
			byte[] SegmentArray;
			// '\33' is octal for ESC (0x1B). The first segment names the RIC. Later segments are
			// parsed only while it equals pageInfo.RIC; otherwise the state drops to -1 and the
			// rest is skipped.
			while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) '\33')) != null) {
				startpos += SegmentArray.length + 1;
				switch (iParseRicState) {
				case 0:
					pageNo = SMNDecode.getInstance().GetStringFromByteBuffer(SegmentArray);
					iParseRicState++;
					break;
				default:
					if (pageInfo.RIC != null && pageNo.compareTo(pageInfo.RIC) == 0)
						parseFidDataFromByteArray(SegmentArray, pageNo);
					else
						iParseRicState = -1;
					break;
				}
			}

			// The bytes after the last ESC form the final FID segment. They are parsed only when
			// the RIC segment was read and matches.
			if (iParseRicState > 0) {
				SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
				if (pageNo.compareTo(pageInfo.RIC) == 0 && SegmentArray != null)
					parseFidDataFromByteArray(SegmentArray, pageNo);
			}

			if (pageInfo.RIC != null && pageNo.compareTo(pageInfo.RIC) == 0) {
				// The time comes from the info client registered under 9. It must be an
				// AliveLight, or the cast throws and is caught below.
				pageInfo.timeStamp = ((AliveLight) DataBridge.getInfoClient(9)).getTime();
				reloadData();
			}
		} catch (Exception e) {
			System.out.println("Parse Ric data error");
			e.printStackTrace();
		}
	}// end of decode msg body

	public void reloadData() {
		Vector lines = pageInfo.QUOTE_LIST;
		SSLineInfo lineInfo;
		// An empty QUOTE_LIST leaves the table as it is. Otherwise every row is rebuilt from the
		// cache in the current locale.
		if (lines.size() > 0) {
			table.doEmptyAll(false);
			table.setRowCount(lines.size());

			for (int i = 0; i < lines.size(); i++) {
				lineInfo = (SSLineInfo) lines.elementAt(i);
				String[] line = new String[8];// we know the total column number is 8
				line[0] = lineInfo.code;// Code
				switch (locale) {
				case 1:// TW
					line[1] = lineInfo.name_TW;
					break;

				case 2:// CN
					line[1] = lineInfo.name_CN;
					break;

				default:
					line[1] = lineInfo.name_EN;
					break;
				}

				line[2] = Formatter.formatUnsign3Decimal(lineInfo.bid);// BID
				line[3] = Formatter.formatUnsign3Decimal(lineInfo.ask);// ASK
				line[4] = Formatter.formatUnsign3Decimal(lineInfo.nominal);// NominalVal
				if (lineInfo.pctChg != null && !lineInfo.pctChg.equals(" "))
					line[5] = Formatter.formatSign2Decimal(lineInfo.pctChg) + "%";// PctChange
				else
					line[5] = "";
				line[6] = Formatter.format4SignificantDigit(lineInfo.vol);// Volume
				line[7] = Formatter.format4SignificantDigit(lineInfo.turnover);// Turnover

				for (int z = 0; z < line.length; z++)
					table.setCellValue(i, z, line[z], false);
			}
		}

		if (timeStamp != null)
			timeStamp.setTime(pageInfo.timeStamp);
	}

	/**
	 * Update cell in table
	 * 
	 * @param row
	 *            - row number
	 * @param col
	 *            - column number
	 * @param value
	 *            - Value to be updated
	 */
	public void updateTable(int row, int col, String value) {
		// Rows at or beyond the current table row count and columns past 7 are ignored.
		if (row < table.getTotalRow() && col < tableTotalColumn) {
			// Commas are stripped so format4SignificantDigit gets a plain number: "12,345" becomes
			// "12345" first.
			if (col == 6 || col == 7) // Volume & Turnover
				value = Formatter.format4SignificantDigit(removeAllComa(value));

			table.setCellValue(row, col, value);
		}
	}// end of updateTable

	private void parseFidDataFromByteArray(byte[] InFidArray, String pageno) {
		int startpos = 0;
		int iParseRicState = 0;

		try {
			byte[] SegmentArray;
			// Byte 28 (0x1C) ends the encoded FID. The value is decoded from everything after it
			// to the end of the array, and the next search starts just past that separator.
			while ((SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte) 28)) != null) {
				startpos += SegmentArray.length + 1;

				short sfid = SMNDecode.getInstance().BKQDecoder(SegmentArray, 0, SegmentArray.length);
				String fidValue = SMNDecode.getInstance().GetStringFromByteBuffer(InFidArray, startpos,
						InFidArray.length - startpos);

				// FID 1478 starts a new constituent list. The cached lines are cleared first, and
				// one trailing newline (char 10) is removed from its value.
				if (sfid == 1478) {// the constituent list restarts, drop the old lines
					if (pageInfo.QUOTE_LIST != null)
						pageInfo.QUOTE_LIST.removeAllElements();
					if (fidValue.charAt(fidValue.length() - 1) == 10)
						fidValue = fidValue.substring(0, fidValue.length() - 1);
				}
				pageInfo.setData(sfid, fidValue);
			}
		} catch (Exception e) {
			// Any failure ends this segment; FIDs stored before it stay in pageInfo.
			System.out.println("[SS_Idx_Panel] Parse Fid data error");
		}

	}// end of parseFidDataFromByteArray

	/**
	 * Clone Byte Array from a source Byte Array to an array with given length starting from the specified position
	 * 
	 * @param src
	 *            - Source Byte array
	 * @param startpos
	 *            - The start position to retrieve the array
	 * @param len
	 *            - length of byte to be returned
	 */
	protected byte[] clonebyteArray(byte[] src, int startpos, int len) {
		// A zero length gives an empty array, not null; a negative length throws and returns null.
		try {
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
			byte[] destArray = new byte[len];
			bi.read(destArray);
			return destArray;

		} catch (Exception e) {
		}
		return null;
	}// end of cloneByteArray

	/**
	 * Separate content from <code>startpos</code> up to the next <code>Srhchr</code> and store it into byte array
	 * 
	 * @param src
	 *            - Source Byte array
	 * @param startpos
	 *            - The start position to retrieve the array
	 * @param Srhchr
	 *            - The special char to let the function know the last position of string
	 */
	protected byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
		int pos, len;
		try {
			// Returns the bytes from startpos up to, not including, the next Srhchr, or null if
			// none follows. From 0 in "AB" ESC "C" it gives "AB", and callers add its length + 1 =
			// 3 to reach "C".
			pos = Srhbyte(src, startpos, Srhchr, src.length);
			if (pos == -1)
				return null;
			len = pos - startpos;
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
			byte[] destArray = new byte[len];
			bi.read(destArray);
			return destArray;
		} catch (Exception e) {
			return null;
		}
	}// end of SrhInByteArray

	/**
	 * Search for the <code>srhChar</code> in the <code>InbufferArray</code>
	 * 
	 * @param InbufferArray
	 *            - Source Byte array
	 * @param startPos
	 *            - The position to start the search
	 * @param srhChar
	 *            - The char to be searched to return the position
	 * @param bufferlen
	 *            - The length of the buffer
	 */
	protected int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar, int bufferlen) {
		int pos;
		// Returns the first index in [startPos, bufferlen) holding srhChar, or -1.
		for (pos = startPos; pos < bufferlen; pos++) {
			if (InbufferArray[pos] == srhChar)
				break;
		}

		if (pos >= bufferlen)
			return -1;

		return pos;
	}// end of Srhbyte

	/** {@link #currentRIC} */
	public String getCurrentRIC() {
		// Valid only while a page is set; with currentRIC at -1 the array access throws.
		return rics[currentRIC];
	}

	/**
	 * Remove coma in the string
	 * 
	 * @param inStr
	 *            - the String to be modified
	 * @return The String after modification
	 */
	private String removeAllComa(String inStr) {
		// For example, "1,234,567" becomes "1234567".
		while (inStr.indexOf(',') >= 0)
			inStr = inStr.substring(0, inStr.indexOf(',')) + inStr.substring(inStr.indexOf(',') + 1, inStr.length());
		return inStr;
	}

	@Override
	public Dimension getPreferredSize() {
		// determine the new width and height, ATTENTION: these positions are
		// scaled according to the current screen resolution
		int width = new Double(centerPanelWidth * displayRatioX.doubleValue()).intValue();

		// The base height of 138 is scaled by the y ratio, and the width of 468 by the x ratio.
		int height = 138;
		height = new Double(height * displayRatioY.doubleValue()).intValue();

		return new Dimension(width, height);
	}

}
