/*
 * Shows a live A/H shares performance table as a Swing applet, with a page input box, a reminder
 * label and a pull-down menu above a flashing InfoTable. A page typed into the box is turned into
 * a symbol through AHPerformanceConstants.ahList or DataBridge, and changePage asks DataBridge,
 * under app ID 42, to drop the old symbol and request the new one. Server messages reach
 * extractInfo, which parses an "R<code>,<status>=<body>" header; for code 12 it hands the body to
 * TableCellData and then to updateTable, which writes either a full snapshot or single-cell
 * updates into the table. Stock names for all three languages are kept in stockName, so setLocale
 * can switch the name column without a new request. init builds every component the other
 * callbacks use, so it has to run first; loadColorScheme and rescale then apply theme colors and
 * scaled fonts and sizes.
 */
package com.taltelin.smn.AHSharesPerformanceTable;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.gui.TimeStamp;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.common.resource.TableCell;
import com.taltelin.smn.common.resource.TableCellData;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.util.Formatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Acts as its own data client (IInfoClient), page display, pull-down listener and page-box owner,
 * so DataBridge, PageInputBox and Swing all call back into this one object.
 */
public class AHSharesPerformanceTable extends JApplet implements IInfoClient, PageDisplay, MouseListener, ItemListener, PageInputBoxInterface{

	
	/**
	 * Prefix passed to InfoTable.setBlinkingPageID, so flashing in this table is tied to this
	 * workspace.
	 */
	public static final String workspaceName = "AHSharesPerf_";
	public String strBlinkPageID = "";

	/**
	 * Language index used on every language table here: 0 English, 1 traditional Chinese, 2
	 * simplified Chinese.
	 */
	private int locale = 0;
	private int blinkPeriod;

	/**
	 * Shared with SetPageThread and the focus handlers; most user actions end by returning focus
	 * to this box.
	 */
	public PageInputBox pageInputBox;
	private JComboBox pullDownMenu;
	private CellLabel remindLabel;
	private InfoTable mainTable;
	private TableCellData tableCellData; // Table Cells data from server

	private StringBuffer tempBody, status;  // update information from server

	/**
	 * Starts at 255 and is replaced by TableCellData.getTotalLine after each code 12 message;
	 * setLocale loops this many rows when it refreshes the name column.
	 */
	private int totalNoOfRow = 255;    // Total No. of main table data row.
	private int choiceIndex = 0;

	private TimeStamp timeStamp;        // For display time on Status Bar.

	private JPanel upperPanel;
	// Rescale
	private Double displayRatioX = 1d, displayRatioY = 1d;

	/**
	 * Message code from the header of the last server message; clearMsgBody resets it to -1 before
	 * each parse.
	 */
	private int code;        // A message header (from server)
	private int mtHeaderSize;    // Main table heading size
	

	private String defaultPage;

	/**
	 * Names indexed as [row][language], filled by updateTable from server columns 4, 5 and 6, so a
	 * language switch only has to read this array.
	 */
	private String[][] stockName = null;

	/**
	 * Symbol from the first field of the last code 2 message, compared with the current page's
	 * symbol.
	 */
	private String currentMsgRic = null;             // AHPerformanceRicName

	/**
	 * Both flags gate itemStateChanged: nothing happens until dsReady has run, or while setLocale
	 * is rebuilding the menu items.
	 */
	private boolean initFinished = false, changeLangFinished = true;
    
    
 //Font setting
	private static final int totalNoOfColumn = 14; // Total No. of defined table columns.

	private static Font fontNameColEng;
	private static Font fontNameColTW;
	private static Font fontNameColCN;
	
	private static Font pageLabelFont_eng;
	private static Font pageLabelFont_tw;
	private static Font pageLabelFont_cn;
	
	private static Font fontTableEng;
	private static Font fontTableTW;
	private static Font fontTableCN;
	private static Font fontTableDataCol; // Font for data columns (columns  which are not for displaying page name, code).

	private static Font codeFont_eng;

	private static Font[] LabelFont = new Font[3];
	
 // Color configure
	private static Color appFg;
	private static Color appBg;
	private static Color colorTableRowFg; // Table data foreground color
	private static Color colorTableRowBg; // Table data background color
	private static Color colorTableRowBg1; // Table 1st data row background color (Odd number only, set it same as data background color if empty background color is not needed).
	private static Color colorTableRowBg2; // Table 1st data row background color (Even number only, set it same as data background color if empty background color is not needed).

	private static Color colorTableBg; // Table heading background color.
	private static Color colorTableFg; // Table heading foreground color.

	private Color alert_Up; // Text color of date sent from server.
	private Color alert_Down; // Text color of date sent from server.

	private Color color1stTableRowFg; // Text color of 1st record.

	private Color colorTableRowBgOdd; // Background color of odd numbered data row.
	private Color colorTableRowBgEven; // Background color of even numbered data row.

	private Color colorTableHeaderBg; // Background color of column heading row.
	private Color colorTableHeaderFg; // Text color of column heading row.

	private Color colorFlash[]; // Flash colors of change columns
	private Color colorFlash2[]; // Flash colors of data cells
	private Color colorFlashHighlight[]; // Foreground Highlight color.
	private Color colorUpdate[]; // Background Highlight color.
	private Color colorUp, colorNoChange, colorDown, colorChange;
	private Color tableHighlightFg, tableHighlightBg;
	private static final int rankingSize = 255;
    
	private int totalWidth = 0;

	private String currentPage = null;

	private int selectedChoice = 0;                  // Original Pull Down Choice

	/**
	 * Base column widths in pixels at a display ratio of 1, one for each of the nine headings;
	 * getmtColumnWidth and rescale multiply them by the horizontal ratio.
	 */
	private int[] mtColumnWidth = {45, 115, 49, 49, 49, 49, 49, 70, 75};
	// Record type of the A/H shares performance page
	private final int TYPE_AHSP = 53;

	// Language specified
	private final String[][] pullDownMenuName = {
			  {"A/H Shares Performance Table"},
			  {"A/H股表現一覽表"},
			  {"A/H股表现一览表"}
			 
	};

	/**
	 * One row of nine headings per language index; its column count sets mtHeaderSize and so the
	 * table's column count.
	 */
	private static final String[][] mtHeading = {	
		{"H Code", "Name", "H Nom", "H Chg$", "H Chg%", "A Nom", "A Chg%", "A/H Prem%", "5day Prem%"},
	  {"H股代號", "名稱", "H股現價", "H股升跌$", "H股升跌%", "A股現價", "A股升跌%", "A/H溢價%", "5天溢價%"},
	  {"H股代号", "名称", "H股现价", "H股升跌$", "H股升跌%", "A股现价", "A股升跌%", "A/H溢价%", "5天溢价%"}	  
	  	    
	};    
	/**
	 * Reminder text shown in the label, indexed by the language index.
	 */
	private static final String labelHeading[] = {"A Shares delayed at least 15 mins",
			                                      "A股報價最少延遲15分鐘",
			                                      "A股报价最少延迟15分钟"};	
	/**
	 * Builds the whole layout, sets up per-cell flashing, chooses a start page and registers with
	 * DataBridge; the page is only loaded once the data source reports ready.
	 */
	public boolean isMousePressedReady = true;
	
	// Init vars
	@Override
	public void init() {
		// Each of the 255 rows gets three name slots, all null until server data fills them.
		choiceIndex = 0;
 
		locale = DataBridge.getLocale();
 
		stockName = new String[totalNoOfRow][];

		for (int row=0; row<totalNoOfRow; row++) {
			stockName[row] = new String[3];
			for (int l=0; l<3; l++) {
				stockName[row][l] = null;
			}
		}

		// Flash time in milliseconds passed to every flashing cell below.
		blinkPeriod =  2 * 1000;

		mtHeaderSize = mtHeading[0].length;

		// The ancestor listener requests focus for the box once it is shown, then removes itself;
		// invokeLater lets this happen after the component is placed in a window.
		pageInputBox = new PageInputBox(this);
		pageInputBox.addAncestorListener(new AncestorListener(){
			@Override
			public void ancestorAdded(AncestorEvent e){
				final AncestorListener al = this;
				SwingUtilities.invokeLater(() -> {
					final JComponent component = e.getComponent();
					component.requestFocusInWindow();
					component.removeAncestorListener(al);
				});
			}

			@Override
			public void ancestorMoved(AncestorEvent e){
				final AncestorListener al = this;
				SwingUtilities.invokeLater(() -> {
					final JComponent component = e.getComponent();
					component.requestFocusInWindow();
					component.removeAncestorListener(al);
				});
			}

			@Override
			public void ancestorRemoved(AncestorEvent e){
			}
		});

		// The menu reports selections to itemStateChanged below.
		pullDownMenu = new JComboBox();
		pullDownMenu.addItemListener(this);

		remindLabel = new CellLabel();
		remindLabel.setValue(labelHeading[locale]);
		remindLabel.setAlignment((short) 0);

		//** Setting up Label and Page Input Box
		upperPanel = new JPanel();
		upperPanel.setLayout(new BorderLayout(0, 0));
		upperPanel.add(pageInputBox, BorderLayout.WEST);
		upperPanel.add(remindLabel, BorderLayout.EAST);
		upperPanel.add(pullDownMenu, BorderLayout.CENTER);

		//** Setting up Main Info Table
		tableCellData = new TableCellData();
		tempBody = new StringBuffer();
		status = new StringBuffer();
		// The table holds rankingSize rows and one column per heading.
		mainTable = new InfoTable(true, rankingSize, mtHeaderSize);
		
		mainTable.setBlinkingPageID(workspaceName);
		mainTable.setCellFocus(false); // To Prevent accidentally changing position of
		// focused cell when log reconstruction.
		mainTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Code and numeric columns are right-aligned; only the name column, index 1, is
		// left-aligned.
		mainTable.setColumnAlignment(0, SwingConstants.RIGHT);
		mainTable.setColumnAlignment(1, SwingConstants.LEFT);
		mainTable.setColumnAlignment(2, SwingConstants.RIGHT);
		mainTable.setColumnAlignment(3, SwingConstants.RIGHT);
		mainTable.setColumnAlignment(4, SwingConstants.RIGHT);
		mainTable.setColumnAlignment(5, SwingConstants.RIGHT);
		mainTable.setColumnAlignment(6, SwingConstants.RIGHT);
		mainTable.setColumnAlignment(7, SwingConstants.RIGHT);
		mainTable.setColumnAlignment(8, SwingConstants.RIGHT);
		
		mainTable.setMinColumnWidth(0);

		// Columns 3, 4 and 6 are marked as change columns; loadColorScheme gives them the up, down
		// and normal colors in colorFlash.
		mainTable.setChangeColumn(3);
		mainTable.setChangeColumn(4);
		mainTable.setChangeColumn(6);

		// Table mouse handling: pressing the left button opens the single-stock app for the
		// highlighted row, and leaving the table clears the highlight.
		mainTable.addMouseListener(new MouseAdapter() {
			// Open the single stock page of the clicked row
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
		     		// Column 0 holds the stock code, already cut by three trailing characters when
		     		// it was written, so the single-stock app gets that short code.
		     		String stockNo = mainTable.getCellValue(mainTable.currentHighlightRow, 0).toString() ;
					if (stockNo != null) {
						stockNo = stockNo.trim();
						if(!stockNo.equalsIgnoreCase("")) {
							WorkbenchManager.getInstance().openAppFromWorkspace(DataBridge.getSingleStockAppID(), stockNo);
						}
					}
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				if (mainTable != null) {
					mainTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					if (mainTable.currentHighlightRow >= 0) {
						mainTable.doHighlight(mainTable.currentHighlightRow, false, false);
					}

					// -1 marks that no row is highlighted, so the next mouseExited skips
					// doHighlight.
					mainTable.currentHighlightRow = -1;
					mainTable.repaint();
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				if (mainTable != null) {
					mainTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
				}
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				pageInputBox.requestFocus();
			}
		});

		mainTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		mainTable.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		mainTable.setShowGridline(false);
		mainTable.setEnableMouseHighlightRow(true, false);
		mainTable.setZebraBackground(true);

		// Only columns 2, 5, 7 and 8 flash, with flash type 1 and a two-second period; the other
		// data columns are left without cell flashing.
		for (int row = 0; row < rankingSize; row++) {
			for (int column = 2; column < 9; column++) {
				if (column == 2 || column == 5 || column == 7 || column == 8) { // flash price and premium columns only
					mainTable.setCellFlashEnable(row, column, true);
					mainTable.setCellFlashTime(row, column, blinkPeriod);
					mainTable.setCellFlashType(row, column, 1);
				}
			}
		}

		clearTable();
		setCurrentHeading();
		
		// Upper panel on top, table filling the rest.
		getContentPane().setLayout(new BorderLayout(0, 0));
		add(upperPanel, BorderLayout.NORTH);
		add(mainTable, BorderLayout.CENTER);

		defaultPage = null;

		if (defaultPage == null) {


			// Starts from the last page stored for app 42.
			defaultPage = DataBridge.getLastPage(42);
		}




		// A missing page, or one of three characters or fewer after trimming, falls back to the
		// fixed page below; otherwise a trailing ".HK" is stripped so the box shows the bare page
		// number.
		if (defaultPage == null ||
				(defaultPage.trim()).length() <= 3) {
			defaultPage = "837484";

		}
		else {

			if (defaultPage.endsWith(".HK")) {
				defaultPage = defaultPage.substring(0, defaultPage.length() - ".HK".length());
			}
		}

		// Registers for server messages under app ID 42 before any page is requested.
		DataBridge.setInfoClient(this, 42);

		// If the data source is not ready yet, the box stays disabled and dsReady later enables it
		// and loads defaultPage.
		if (DataBridge.checkDSReady()) {

			SetPageThread setPageThread = new SetPageThread(defaultPage);
			setPageThread.start();
		} else {
			pageInputBox.enable(false);
		}

		setCurrentHeading();
	}//End of init

	
	// Set PageInputBox
	@Override
	public void setInputBoxPage(String pageNo) {
		pageInputBox.setText(pageNo);
	}

	/**
	 * Waits 150 ms, then opens the single-stock app for the given code with ".HK" added.
	 */
	class ClickThread implements Runnable {
		String val = null;

		ClickThread(String input) {
			this.val = input;

		}

		@Override
		public void run() {
			try {

			Thread.sleep(150);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}

			WorkbenchManager.getInstance().openAppFromWorkspace(DataBridge.getSingleStockAppID(), val+ ".HK");

		}
	}

	// Rescale
	@Override
	public void rescale() {
		// Re-applies the last stored ratios, which start at 1.
		rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}

	// Rescale
	@Override
	public void rescale(double displayRatioX, double displayRatioY) {
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;

		// Fonts use the smaller of the two ratios so text fits both ways, e.g. ratios 1.2 and 0.8
		// give a font ratio of 0.8.
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;

		//Rescale Font
		this.setVisible(false);
        
        // The applet is hidden while fonts and sizes are replaced, and shown again at the end.
        pageLabelFont_eng = Theme.getFont("Common_productName_EN", fontRatio);
        pageLabelFont_tw = Theme.getFont("Common_productName_TW", fontRatio);
        pageLabelFont_cn = Theme.getFont("Common_productName_CN", fontRatio);
        
        codeFont_eng = Theme.getFont("Common_pageInputBox", fontRatio);
        
        LabelFont[0]=Theme.getFont("AHSharesPerf_label_EN", fontRatio);
        LabelFont[1]=Theme.getFont("AHSharesPerf_label_TW", fontRatio);
        LabelFont[2]=Theme.getFont("AHSharesPerf_label_CN", fontRatio);
        
        fontNameColEng = Theme.getFont("Common_fixWidthTableCol_EN", fontRatio);
        fontNameColTW = Theme.getFont("Common_fixWidthTableCol_TW", fontRatio);
        fontNameColCN = Theme.getFont("Common_fixWidthTableCol_CN", fontRatio);
        
        fontTableEng = Theme.getFont("Common_table_EN", fontRatio);
        fontTableTW = Theme.getFont("Common_table_TW", fontRatio);
        fontTableCN = Theme.getFont("Common_table_CN", fontRatio);
        
        // These replace the three table fonts loaded just above, so the header fonts come from the
        // AHSharesPerf_table keys.
        fontTableEng = Theme.getFont("AHSharesPerf_table_EN", fontRatio);
        fontTableTW = Theme.getFont("AHSharesPerf_table_TW", fontRatio);
        fontTableCN = Theme.getFont("AHSharesPerf_table_CN", fontRatio);
        
        fontTableDataCol = Theme.getFont("Common_tableDataCol", fontRatio);
        
        //Rescale PageInputBox
        int width = new Double(90 * displayRatioX).intValue();
		// Sizes are truncated by intValue, e.g. a vertical ratio of 1.5 gives 25 * 1.5 = 37.5, so
		// the height is 37.
		int height = new Double(25 * displayRatioY).intValue();
		pageInputBox.setPreferredSize(width, height);

		//Rescale CellLabel
		width = new Double(260 * displayRatioX).intValue();
		// The label gets the same height as the input box and a width scaled from 260.
		remindLabel.setPreferredSize(width, height);
		
		pageInputBox.setFont(codeFont_eng);
		remindLabel.setFont(LabelFont[locale]);
        
		//Rescale Table
		 for (int columncount=0; columncount<mtHeaderSize; columncount++) {
	            // Each of the nine base widths is scaled and truncated, e.g. 115 at ratio 1.2
	            // becomes 138.
	            width = new Double(mtColumnWidth[columncount] * displayRatioX).intValue();
	            mainTable.setColumnWidth(columncount, width);
	     }
		
		mainTable.setFont(fontTableDataCol);
	    mainTable.setCellFont(fontTableDataCol);
        // Row height rounds up, e.g. 20 * 1.1 = 22.0 gives 22, and 20 * 1.13 = 22.6 gives 23.
        mainTable.setRowHeight((int) Math.ceil(20 * displayRatioY));
        
        // setLocale re-applies the language fonts just loaded to the header, the name column, the
        // menu and the label.
        try {
			setLocale(DataBridge.getLocale());
		} catch (Exception e) {
			e.printStackTrace();
		}

		revalidate();
		repaint();
        upperPanel.revalidate();
        upperPanel.repaint();

		this.setVisible(true);
	}    // End of rescale()

	// Load required resource only.
	@Override
	public void loadColorScheme() {
		 // Loads theme colors, then pushes them into the input box, menu, label, panel and every
		 // cell of the table.
		 appFg = Theme.getColor("Common_app_fg");
		 appBg = Theme.getColor("Common_app_bg");
		 colorTableRowFg = Theme.getColor("Common_obj_fg1");
		 colorTableRowBg = Theme.getColor("Common_obj_bg1");
		 colorTableRowBg1 = Theme.getColor("Common_obj_bg2");
		 colorTableRowBg2 = Theme.getColor("Common_obj_bg1");

		 colorTableBg = Theme.getColor("Common_objHeader_bg1");
		 colorTableFg = Theme.getColor("Common_objHeader_fg1");

		 alert_Up = Theme.getColor("Common_alert_up");
		 alert_Down = Theme.getColor("Common_alert_down");
		 // Three colors in the order up, down, normal; the same array is used for flash highlight
		 // and update colors.
		 Color color_update[] = {alert_Up, alert_Down, colorTableRowFg};

		 color1stTableRowFg = colorTableRowFg;

		 colorTableRowBgOdd = Theme.getColor("Common_obj_bg2");
		 colorTableRowBgEven = Theme.getColor("Common_obj_bg1");

		 colorTableHeaderBg = Theme.getColor("Common_objHeader_bg1");
		 colorTableHeaderFg = Theme.getColor("Common_objHeader_fg1");

		 colorFlashHighlight = color_update;
		 colorUpdate = color_update;
		 colorUp = Theme.getColor("Common_alert_up");
		 colorNoChange = colorTableRowFg;
		 colorDown = Theme.getColor("Common_alert_down");
		 colorChange = Theme.getColor("Common_alert_updated");

		 tableHighlightFg = colorTableHeaderFg;
		 tableHighlightBg = colorTableHeaderBg;

		 // Change columns show up, down or normal colors; other flashing cells use the updated
		 // color for both up and down.
		 colorFlash = new Color[]{colorUp, colorDown, colorTableRowFg};
		 colorFlash2 = new Color[]{colorChange, colorChange, colorTableRowFg};

		pageInputBox.setBackground(appBg);
		pageInputBox.setForeground(appFg);
		pullDownMenu.setForeground(appFg);
		pullDownMenu.setBackground(appBg);
		// Gives the combo box's first child component the look-and-feel control color instead of
		// appBg.
		pullDownMenu.getComponent(0).setBackground(UIManager.getColor("control"));

		remindLabel.setBackground(appBg);
		remindLabel.setForeground(appFg);
		upperPanel.setBackground(appBg);
		mainTable.setBackground(colorTableRowBg);
		mainTable.setForeground(colorTableFg);
		mainTable.setHeaderBackground(colorTableHeaderBg);
		mainTable.setHeaderForeground(colorTableHeaderFg);
		mainTable.setCellChangeColumnForegroundColor(colorFlash);
		mainTable.setZebraColor(colorTableRowBg1, colorTableRowBg2);
			 
		// Every possible row is colored, not just the rows now shown, so rows added later by
		// updateTable already have their colors.
		for (int row = 0; row < mainTable.getTotalPossibleRow(); row++) {
			// Flash colors start at column 2 and skip the code and name columns.
			for (int col = 2; col < mtHeaderSize; col++) {
				mainTable.setCellFlashForegroundColor(row, col, colorFlash2);
				mainTable.setCellFlashHighlightForegroundColor(row, col, colorFlashHighlight);
			}

			// Highlight and normal text colors cover all columns.
			for (int col = 0; col < mtHeaderSize; col++) {
				mainTable.setCellHighlightForegroundColor(row, col, tableHighlightFg);
				mainTable.setCellHighlightBackgroundColor(row, col, tableHighlightBg);
				mainTable.setCellForeground(row, col, colorTableRowFg);
			}
		}
	}

	// To clear table. (Clear all table cell data remaining)
	private void clearTable() {
		// Empties all cells, then drops the row count to zero.
		mainTable.doEmptyAll(false);
		mainTable.setRowCount(0);
	}

	
	@Override
	public void stop() {
		// Stops flashing and closes the table before releasing it; any callback that runs after
		// this sees a null mainTable.
		if (mainTable!=null) {
			 mainTable.StopFlashTable();
			mainTable.close();
			mainTable = null;
		}

		// Drops the current subscription: the first sendRequest argument is the symbol to drop and
		// the second the one to add, as changePage passes old and then new. The symbol from ahList
		// is used if there is one, otherwise page + ".HK".
		if (currentPage != null) {
			String unreg = currentPage + ".HK";
			String unreg2 = pageToRic(currentPage);
			if (unreg2 != null)
				DataBridge.sendRequest(unreg2, null, 42);
			else
				DataBridge.sendRequest(unreg, null, 42);
		}

		// Unregisters from app 42 last, after the subscription is dropped.
		DataBridge.removeInfoClient(this, 42);
	}

	
	/**
	 * Replaces the menu items with the one title for the given language and selects
	 * selectedChoice, which stays 0.
	 */
	public void setPullDownMenuContent(int lang) {
		pullDownMenu.removeAllItems();
		for (int i = 0; i < pullDownMenuName[lang].length; i++) {
			pullDownMenu.addItem(pullDownMenuName[lang][i]);
		}
		pullDownMenu.setSelectedIndex(selectedChoice);
	}

	/**
	 * Writes the current language's headings and the scaled width of each column.
	 */
	private void setCurrentHeading() {
		for (int i = 0; i < mtHeaderSize; i++) {
			mainTable.setHeaderValue(i, mtHeading[locale][i]);
			mainTable.setColumnWidth(i, getmtColumnWidth(i));
		}
	}

	/**
	 * Returns the base width scaled by the horizontal ratio, or -1 for an index outside the nine
	 * columns.
	 */
	public int getmtColumnWidth(int row) {
		if (row >= 0 && row < mtColumnWidth.length) {
			return new Double(mtColumnWidth[row] * displayRatioX.doubleValue()).intValue();
		}
		return -1;
	}


	@Override
	public void dsReady(boolean ready) throws Exception {
		
		// Only a ready signal does anything: it opens the gate for menu events, enables the box
		// and loads defaultPage.
		if (ready) {
			initFinished = true;
			pageInputBox.enable(true);
			SetPageThread setPageThread = new SetPageThread(defaultPage);
			setPageThread.start();
		}
	}


	// Clear message body before extracting.
	private void clearMsgBody() {
		// Resets both buffers, the code and the cell parser, so nothing from the last message
		// leaks into this one.
		tempBody.setLength(0);
		status.setLength(0);
		code = -1;
		tableCellData.init();
	}

	@Override
	public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
		try {
			// ISO-8859-1 maps each byte to one char, so the original bytes can be recovered later
			// with getBytes("ISO-8859-1") and decoded with DataBridge.encoding, as updateTable
			// does for the Chinese names.
			InputStreamReader inReader = new InputStreamReader(new ByteArrayInputStream(contentbuffer), "ISO-8859-1");

			new BufferedReader(inReader);

			char[] charArray = new char[contentbuffer.length];
			inReader.read(charArray, 0, contentbuffer.length);

			String str = new String(charArray);
			clearMsgBody();

			// Only messages starting with "R" are handled. The text before the first "=" is the
			// header and the rest is the body.
			if (!str.startsWith("R")) {
				return;
			}

			String tempHead = str.substring(0, str.indexOf("="));
			tempBody.append(str.substring(str.indexOf("=") + 1, str.length()));
			StringTokenizer st = new StringTokenizer(tempHead, ",");

			// The header must split into exactly two comma tokens, e.g. "R12,R" gives code 12 and
			// status "R"; the leading "R" is dropped before parsing the code.
			if (st.countTokens() != 2) {
				return;
			}

			code = Integer.parseInt(st.nextToken().substring(1).trim());
			status.append(st.nextToken().trim());
		
			// Symbol of the shown page from ahList, or null when the page is not listed there.
			String currentRic = pageToRic(currentPage);
	
			switch (code) {
			
			// Code 12 carries table data. It is only applied when the body starts with the current
			// symbol, ignoring case, so data for a page that was left is dropped.
			case 12:
				if (currentRic != null && tempBody != null) {
					if (tempBody.toString().toLowerCase().startsWith(currentRic.toLowerCase())) {  															
						tableCellData.parseTableCellData(tempBody.toString(), status.toString());
						totalNoOfRow = tableCellData.getTotalLine();					
						updateTable(status.toString());
					} 
				} 
				break;
			////////////////////////////////////////////////////////////////
			case 15:
				// Code 15 needs at least two comma fields, and the first is the symbol that is not
				// ready.
				StringTokenizer strTkn1 = new StringTokenizer(tempBody.toString(), ",");
				if (strTkn1 != null && strTkn1.countTokens() >= 2) {
					String tmpStr = strTkn1.nextToken();
					if (tmpStr == null || tmpStr.trim().length() <= 0) {																						
						return;
					}
					// The table is cleared only when that symbol is the current page's DataBridge
					// symbol; in any case the box is reset to the last stored page and focused.
					String errorRic = tmpStr;
					if (errorRic != null && (currentPage != null) && errorRic.equals(DataBridge.getStockRicnameFromPageNo(currentPage))) {
						clearTable();
						writeLog("[AHSP] ric not ready: " + errorRic);
					}

					String lastPage = "";
										
					if (DataBridge.snapshot) {
						lastPage = DataBridge.getLastPage(42);
					}
					else {
						lastPage = DataBridge.getLastPage(42);
					}
					pageInputBox.requestFocus();
					pageInputBox.setText(lastPage);
				}
				break;
			
			//////////////////////////////////////////////
			case 2:
				// Code 2 body is "symbol,fid,value"; it is only used when the symbol matches the
				// current page, either through ahList or through DataBridge.
				StringTokenizer st1 = new StringTokenizer(new String(tempBody), ",");
				currentMsgRic = st1.nextToken();
				if (currentMsgRic == null || currentPage == null) {
					break;
				}

				if (currentMsgRic.equals(currentRic) || currentMsgRic.equals(DataBridge.getStockRicnameFromPageNo(currentPage))) {///Redirect the ric code
					String fid = st1.nextToken();
					String value = st1.nextToken();
					// Field "1" carries the record type between braces in the value, e.g. "{53}"
					// gives 53, this page's own type.
					if (fid.equals("1")) {
						if (value != null && value.length() > 2) {
							int startIdx = value.indexOf('{');
							int endIdx = value.indexOf('}');
							String rectype = value.substring(startIdx + 1, endIdx);
						
							// For another record type, a type equal to DataBridge.rtype resets the
							// box and currentPage; any other type is passed to
							// DataBridge.setWorkSpaceByType with the current page's symbol.
							if ((Integer.parseInt(rectype.trim())) != TYPE_AHSP) {

								if (DataBridge.rtype != null && rectype.compareTo(DataBridge.rtype) == 0) {


									String lastPage = "";   																	

									if (lastPage != null && lastPage.endsWith(".HK")) {
										pageInputBox.setText(lastPage.substring(0, lastPage.length() - 3));
									} else {
										pageInputBox.setText(lastPage);
									}
									currentPage = lastPage;
									pageInputBox.requestFocus();
									break;
								} else {

									DataBridge.setWorkSpaceByType(rectype.trim(), DataBridge.getStockRicnameFromPageNo(currentPage));

									break;
								}
							} else {
								// A record of this page's own type is stored as the last page for
								// app 42, so init can reopen it next time.
								if (DataBridge.snapshot) {
									DataBridge.setLastPage(42, currentPage);

								} else {
									DataBridge.setLastPage(42, currentPage);
								}

								pageInputBox.requestFocus();
							}
						}
					}
				} else {
					break;
				}
				break;
			}
		} catch (Exception e) {
			// Parse errors of any kind end here and are only logged in debug mode, so a malformed
			// message leaves the table as it was.
			if (DataBridge.isDebugMode())
				writeLog("[AHPerformance] extractinfo error:" + e);
		}
	}

	/*
	 * Fetch chinese name, heading of fields according 
	 * to Appication's RecordType
	 */ 
	private StringTokenizer getFieldHeadings(String inPage) {
		// Finds the ahHeader row whose first entry equals the page and splits its entry for the
		// current language on char 31. Returns null for a null, blank or unknown page.
		String headerStr;
		StringTokenizer headerTkn = null;
		int infoSize = AHPerformanceConstants.ahHeader.length;

		
		if (inPage != null && inPage.trim().length() > 0) {
			for (int i = 0; i < infoSize; i++) {
				if (inPage.equals(AHPerformanceConstants.ahHeader[i][0])) {
					headerStr = AHPerformanceConstants.ahHeader[i][locale + 1];																					
					headerTkn = new StringTokenizer(headerStr, String.valueOf((char)31));
					return headerTkn;
				}
			}			
		}
		return headerTkn;	
	}

	

	// To update table cells' content.
	// Insert page name where needed for detecting page no later.
	private synchronized void updateTable(String inStatus) {
		// for ahsp
		if (inStatus.equalsIgnoreCase("R")) {
			// Status "R" means a full snapshot: the row count is set to the snapshot size and
			// every row is rewritten. Any other status applies the parser's queued single-cell
			// updates.
			String[][] tableContent = tableCellData.getCellArray();
			String[][] tableContent2 = tableContent.clone();

			int tableLength = tableContent.length;
			
			mainTable.setRowCount(tableLength);
			
			for (int iRow = 0; iRow < tableLength; iRow++) {				
				// Snapshot columns 4, 5 and 6 hold the English, traditional and simplified names;
				// the Chinese ones are re-decoded from their raw bytes, and a blank or undecodable
				// name becomes null.
				stockName[iRow][0] = " " + tableContent[iRow][4].trim(); 
				try {
					if (tableContent[iRow][5] != null && tableContent[iRow][5].length() > 0) {
						stockName[iRow][1] = " " + (new String(tableContent[iRow][5].getBytes("ISO-8859-1"), DataBridge.encoding)).trim();
					} else {
						stockName[iRow][1] = null;
					}
				} catch (UnsupportedEncodingException ue) {
					stockName[iRow][1] = null;
				}

				try {
					if (tableContent[iRow][6] != null && tableContent[iRow][6].length() > 0) {
						stockName[iRow][2] = " " + (new String(tableContent[iRow][6].getBytes("ISO-8859-1"), DataBridge.encoding)).trim();
					} else {
						stockName[iRow][2] = null;
					}
				} catch (UnsupportedEncodingException ue) {
					stockName[iRow][2] = null;
				}
				// The row is rebuilt into table order with the current language's name in column
				// 1; rows are numbered from 1.
				tableContent[iRow] = insertPageNameInTableData(tableContent[iRow], 1, stockName[iRow][locale], iRow+1);

				mainTable.doStopFlash(); // added to fix flash missing issue

				for (int iCol = 0; iCol < tableContent[iRow].length; iCol++) {
					mainTable.setCellValue(iRow, iCol, tableContent[iRow][iCol], false);
				}
			}

			repaint();

		} else {
			// Updates are taken from the front of the list one at a time and removed, whether or
			// not they are applied.
			Vector result = tableCellData.getUpdateList();

			boolean needFlash = false;
			int orderChangedRow = -1;

			while (result.size() > 0) {

				TableCell trc = (TableCell) result.elementAt(0);
				int c = trc.getColId();
				int r = trc.getRowId();

				String strData = trc.getValue();
				String uPageNo = trc.getPageNo();

				// Updates for any symbol other than the current page's are skipped.
				String currentRic = pageToRic(currentPage);

				if (!uPageNo.equals(currentRic)) {

					result.removeElementAt(0);
					continue;
				}

				// A column 0 update marks that row, so later updates to the same row get needFlash
				// set to false.
				if (c == 0) {
					orderChangedRow = r;
				}

				if (r == orderChangedRow) {

					needFlash = false;
				} else {
		
					needFlash = true;
				}

				switch (c) {

				case 0: //Code
		
					// The code loses its last three characters when its trimmed text is longer
					// than three, as in insertPageNameInTableData.
					if (strData != null && strData.trim().length() > 3) {
						strData = strData.substring(0, strData.trim().length() - 3);
					}
		
					mainTable.setCellValue(r, c, strData);
					break;


				// Name updates refresh the stored name; the name column is only rewritten when the
				// name belongs to the shown language.
				case 4: //English name
					stockName[r][0] = " " + strData;
					if (DataBridge.getLocale() == 0) {
		
						mainTable.setCellValue(r, 1, stockName[r][locale]);
					}
					break;

				case 5: //Traditional Chinese name
					try {
						stockName[r][1] = " " + (new String(strData.getBytes("ISO-8859-1"), DataBridge.encoding));
					} catch (UnsupportedEncodingException ue) {
						stockName[r][1] = null;
					}
					if (locale == 1) {
		
						mainTable.setCellValue(r, 1, stockName[r][locale]);
					}
					break;
				case 6: //Simplified Chinese name
					try {
						stockName[r][2] = " " + (new String(strData.getBytes("ISO-8859-1"), DataBridge.encoding));
					} catch (UnsupportedEncodingException ue) {
						stockName[r][2] = null;
					}
					if (locale == 2) {		
						mainTable.setCellValue(r, 1, stockName[r][locale]);
					}
					break;

				default:
					// Other server columns below 14 are mapped to a table column by getColID,
					// formatted for that column, and written at the 0-based index colID - 1.
					if (c < totalNoOfColumn) {
						String formattedValue = null;
						int colID = -1;
						colID = getColID(c);

						formattedValue = formatValue(colID, strData);

						mainTable.setCellValue(r, colID - 1, formattedValue);
					}
				}

				result.removeElementAt(0);
			}
		}
	}
	/**
	 * Formats a value for a 1-based table column. Null or blank input is returned as it is, column
	 * 2 gives null, and columns with no case keep the raw text.
	 */
	private String formatValue(int rowID, String inValue) {
		String returnValue = null;
		if (inValue == null || inValue.trim().length() == 0)
			return inValue;
		switch (rowID) {
			case 2:
			break;

			case 3:
			returnValue = Formatter.formatPrice(inValue);
			break;
			
			case 4:
			returnValue =  Formatter.formatPriceWithSign(inValue);
			break;

			case 5:
			case 7:
		    returnValue = Formatter.formatSign2Decimal(inValue).trim();
            break;
           
            // Column 6 is parsed as a number and multiplied by DataBridge.exRate_RMB_HKD before
            // being formatted to two decimals; text that is not a number throws here.
            case 6:
		    double value = (new Double(inValue)).doubleValue();
		    value *= DataBridge.exRate_RMB_HKD;
		    returnValue = Formatter.formatUnsign2Decimal(value);
            break;
            
            case 8:
            case 9:
		    returnValue = Formatter.formatUnsign2Decimal(inValue).trim();
            break;
		default:
		
			returnValue = inValue;

		}
		return returnValue;
	}


	// Map a data column from the server to a 1-based table column
	private int getColID(int inColID) {
		// Maps a server column to a 1-based table column. Columns 0 to 3 move up by 2, e.g. 1
		// becomes 3; columns from 7 to the data column count move down by 1, e.g. 7 becomes 6;
		// names 4 to 6 become the column plus the data column count minus 4; anything else moves
		// up by 2.
		int colID = -1;
		if (inColID < 4) {
			colID = inColID + 2 + 1 - 1;
			} 
		else if (inColID > 6 && inColID <= tableCellData.getDataColumnCount()) {
			colID = inColID + 3 - 3 - 1;
			} 
		else if (inColID>=4 && inColID<=6) {
			colID = inColID + tableCellData.getDataColumnCount() - 3 - 1;
		} 
		else {
			colID = inColID + 2;
		}
		return colID;
	}

	// insert pagename to table data at position pageNamePos. (which is from 1 to tabData.length including start point)
	private String[] insertPageNameInTableData(String[] tabData, int pageNamePos, String pageNameToInsert, int rowNo) {

		// Builds a table row two longer than the server row: the code goes to index 0 and the name
		// to pageNamePos, and each other field goes to getColID(i) - 1, formatted for that column.
		if (tabData != null) {
			String[] tabData1 = new String[tabData.length + 2];

			// Codes longer than three characters lose their last three, so the table shows a
			// shorter code.
			if (tabData[pageNamePos - 1] != null && tabData[pageNamePos - 1].length() > 3) {
				tabData1[pageNamePos - 1] = tabData[pageNamePos - 1].substring(0, tabData[pageNamePos - 1].length() - 3);
			} else {
				tabData1[pageNamePos - 1] = tabData[pageNamePos - 1];
			}

			tabData1[pageNamePos] = pageNameToInsert;
			// With pageNamePos 1, the loop covers server columns 1 to tabData.length - 1. For
			// example, column 1 maps to table column 3, goes to index 2 and is formatted by
			// Formatter.formatPrice.
			int tabSize = tabData.length - pageNamePos;

			int colID = -1;
			for (int i = pageNamePos; i <= tabSize; i++) {
				colID = getColID(i);     
				tabData1[colID - 1] = formatValue(colID, tabData[i]);
			}
			return tabData1;
		} else {
			// A null row gives ten empty cells.
			return new String[10];
		}
	}

	/**
	 * On a menu selection, once init is done and no language change is running, the matching
	 * ahList page with ".HK" stripped is written to the box if it differs, and the index is
	 * remembered.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {

		if (e.getStateChange() == ItemEvent.SELECTED && initFinished && changeLangFinished) {
			int selectedIndex = pullDownMenu.getSelectedIndex();

			if (AHPerformanceConstants.ahList != null && selectedIndex > -1 && selectedIndex < AHPerformanceConstants.ahList.length) {
				String rankPage = getRankPageByIndex(selectedIndex);
				if (rankPage != null && rankPage.endsWith(".HK")) {
					rankPage = rankPage.substring(0, rankPage.length() - 3);
				}
				if (pageInputBox.getText().compareTo(rankPage) != 0) {

					pageInputBox.setText(rankPage);
				}

				choiceIndex = selectedIndex;
			}
		}
	}


	/**
	 * Returns the ahList page for an index, or null past the end.
	 */
	private String getRankPageByIndex(int rankIndex) {
		String rankPage = null;
		int listSize = AHPerformanceConstants.ahList.length;
		if (listSize > rankIndex) {
			rankPage = AHPerformanceConstants.ahList[rankIndex][0];
		}

		return rankPage;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Any press on the applet returns focus to the box, but only while the box is enabled.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		if (pageInputBox.isEnabled()) {
			pageInputBox.requestFocus();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}


	@Override
	public void requestInputFocus() {
		pageInputBox.requestFocus();
	}
	///////////////

	@Override
	public int getAppId() {
		// App ID used in every DataBridge call from this class.
		return 42;
	}

	/**
	 * Loads the page typed in the box. It reloads when snapshot mode is on, when no page is shown
	 * yet, or when the text differs from the current page ignoring case.
	 */
	@Override
	public void changePage() {
		try {
			String newPage = pageInputBox.getText();
			
			// The ahList symbol is preferred for both the new and the old page, with DataBridge's
			// symbol as the fallback. The first request has nothing to drop, so it passes null as
			// the old symbol.
			if (DataBridge.snapshot || currentPage == null || !(currentPage.equalsIgnoreCase(newPage))) {
				String stockPage = DataBridge.getStockRicnameFromPageNo(newPage);

				getFieldHeadings(stockPage);
				clearBlinkTime();
				if (currentPage == null) {
					currentPage = newPage;		
					String currentRic = pageToRic(newPage);					
					if (currentRic != null)
						DataBridge.sendRequest(null, currentRic, 42);
					else
						DataBridge.sendRequest(null, stockPage, 42);
				} else {
					String oldPage = currentPage;
					currentPage = newPage;					
					String currentRic = pageToRic(newPage);
					String oldRic = pageToRic(oldPage);					
					if (currentRic != null) {
						if (oldRic != null) {
							DataBridge.sendRequest(oldRic, currentRic, 42);
                            
						} else {
							DataBridge.sendRequest(DataBridge.getStockRicnameFromPageNo(oldPage), currentRic, 42);
                            
						}
					} else {						
						if (oldRic != null)
							DataBridge.sendRequest(oldRic, DataBridge.getStockRicnameFromPageNo(newPage), 42);
						else
							DataBridge.sendRequest(DataBridge.getStockRicnameFromPageNo(oldPage), DataBridge.getStockRicnameFromPageNo(newPage), 42);
					}										
				}
				// The menu index is looked up with DataBridge's symbol for the new page; it is
				// only changed when that symbol is found in ahList and differs from the current
				// index.
				int newIndex = getRankPageIndex(stockPage);
				if (newIndex != choiceIndex && newIndex >= 0) {
					if (DataBridge.isDebugMode())
						writeLog("[AHPerformance] set index : " + newIndex + ", previous index : " + choiceIndex + " , stock : " + stockPage);
					pullDownMenu.setSelectedIndex(newIndex);
					choiceIndex = newIndex;
				}
				pageInputBox.requestFocus();
			}
			// Selecting all text lets the next typed page replace the old one.
			pageInputBox.selectAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearBlinkTime() {

	}
	
	/**
	 * Fills the menu with the ahList names for the current language, each with a leading space,
	 * and restores the remembered index when it is still in range.
	 */
	private void setChoiceContent () {
		pullDownMenu.removeAllItems();
		int infoSize = AHPerformanceConstants.ahList.length;
		for (int i = 0; i < infoSize; i++) {
			String pageNo = AHPerformanceConstants.ahList[i][0];
			pageNo = pageNo.substring(0, pageNo.indexOf(".HK"));
			pullDownMenu.addItem(" " + AHPerformanceConstants.ahList[i][locale + 1]);
		}
		if (choiceIndex < infoSize) {
			pullDownMenu.setSelectedIndex(choiceIndex);
		}
	}

	//  Get Ranking Index
	private int getRankPageIndex (String inPage) {
		// Returns the first ahList index whose page equals inPage exactly, or -1.
		int listSize = AHPerformanceConstants.ahList.length;

		for (int j = 0; j < listSize; j++) {
			String pageno =  AHPerformanceConstants.ahList[j][0];
			if (pageno != null && inPage.equals(pageno)) {
				return j;
			}
		}
		return -1;
	}


	/**
	 * Switches every language-dependent part: menu, label, header, the name column font and the
	 * name cells.
	 */
	@Override
	public void setLocale(int id_Locale) throws Exception {
		this.setVisible(false);
		// Holding changeLangFinished false keeps itemStateChanged from reacting while the menu
		// items are removed and added.
		changeLangFinished = false;
		int nameID = 0;

		locale = id_Locale;
		setChoiceContent();
		// Name cells are refreshed for the row count of the last snapshot; rows with no name for
		// the new language are blanked.
		int rowSize = totalNoOfRow;

		if (labelHeading.length > 0) {
			remindLabel.setFont(LabelFont[locale]);
			remindLabel.setValue(labelHeading[locale]);
		}

		switch (locale) {
			case 1:
				nameID = 1;
	      pullDownMenu.setFont(pageLabelFont_tw); 	
				mainTable.setHeaderFont(fontTableTW);
				mainTable.setCellFont(1, fontNameColTW);
				break;
			case 2:
				nameID = 2;
        pullDownMenu.setFont(pageLabelFont_cn); 	
				mainTable.setHeaderFont(fontTableCN);
				mainTable.setCellFont(1, fontNameColCN);
		  	break;

				default:
					nameID = 0;
			    pullDownMenu.setFont(pageLabelFont_eng); 	
					mainTable.setHeaderFont(fontTableEng);
					mainTable.setCellFont(1, fontNameColEng);
					break;
	}

		setCurrentHeading();
		for (int j = 0; j < rowSize; j++) {
						
			if (stockName[j][id_Locale] == null) {
				mainTable.setCellValue(j, 1, "", false);
			}
			else {
				mainTable.setCellValue(j, 1, stockName[j][id_Locale], false);
			}
		}

		// This runs after setChoiceContent, so the menu ends up holding the single title from
		// pullDownMenuName.
		setPullDownMenuContent(id_Locale);
		changeLangFinished = true;
		this.setVisible(true);
	}
	
	/**
	 * Matches inPage + ".HK" against ahList entries ignoring case, e.g. a page "X" is compared
	 * with "X.HK", and returns that entry's symbol from column 4, or null when none match.
	 */
	public String pageToRic(String inPage ) {
		  
		  
	  for(int i=0; i<AHPerformanceConstants.ahList.length; i++) {
	  	 if (AHPerformanceConstants.ahList[i][0].equalsIgnoreCase(inPage + (".HK")))   {	
		
	  		 return AHPerformanceConstants.ahList[i][4];		  		   
		   
	   }
	  }
	  return null;
	}

	/**
	 * Thread that writes the given page into the box and focuses it, only when the box is enabled;
	 * errors are logged.
	 */
	public class SetPageThread extends Thread {
		private String pageno;

		public SetPageThread(String inStr) {
			pageno = inStr;
		}

		@Override
		public void run() {
			try {

				if (pageInputBox.isEnabled()) {
					pageInputBox.setText(pageno);
					pageInputBox.requestFocus();
				}
			} catch (Exception e) {
				writeLog("cannot set page : " + e + " page : " + pageno);

			}
		}
	}

	/**
	 * Reports the current page as the applet info; it is null before the first page is loaded.
	 */
	@Override
	public String getAppletInfo() {
		return currentPage;
	}

	public void setPageID(String ID) {
		strBlinkPageID = ID;
	}

	public String getPageID() {
		return strBlinkPageID;
	}

	/**
	 * Prefixes the message with time, thread name and class name, and prints it only in debug
	 * mode.
	 */
	protected static void writeLog(String slog) {
		slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][" + "AHSharesPerformanceTable" + "] " + slog;
		if (DataBridge.debugMode)
			System.out.println(slog);
	}
	
}
