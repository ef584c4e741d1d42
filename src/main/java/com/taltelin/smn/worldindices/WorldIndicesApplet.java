/*
 * A Swing applet that shows a live table for one page picked from a combo box, either world index
 * quotes or stock-connect quota figures, depending on the page type looked up in getTypeFromPage.
 * init builds a header strip (combo, remark label, optional time stamp) and an InfoTable,
 * registers the applet with DataBridge as info client 6, and calls dsReady, which selects page 0
 * and calls changePage. changePage reconfigures the table when the page type changes, then
 * releases the old page and requests the new one with request id 6 for index pages or 79 for quota
 * pages. extractInfo parses each incoming message; an "R" status rewrites every row, while other
 * statuses apply queued cell updates. Names for all three locales are cached in stockName, so
 * setLocale can relabel the name column without new data.
 */
package com.taltelin.smn.worldindices;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.TimeStamp;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.resource.TableCell;
import com.taltelin.smn.common.resource.TableCellData;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.control.DetachableTab;
import com.taltelin.smn.util.Formatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javafx.application.Platform;

import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class WorldIndicesApplet extends JApplet implements IInfoClient {

	/**
	 * Passed to the table as its blinking page id.
	 */
	public static final String workspaceName = "WorldIndices_";

	public static final int WAIT_PACKET_LEN = 0;
	public static final int WAIT_PACKET_CONTENT = 1;
	/**
	 * Display column indexes of the two change columns; in index layout they get signed up/down
	 * colouring instead of per-cell flashing.
	 */
	public static final int NET_CHG = 2;
	public static final int PRT_CHG = 3;
	
	/**
	 * Type codes stored in types, parallel to rics. getTypeFromPage also returns 0 for a null or
	 * unknown page, so a null currentPage counts as INDEX_TYPE.
	 */
	public static final int INDEX_TYPE = 0;
	public static final int STOCK_CONNECT_QUOTA_TYPE = 1;
	
	/**
	 * Ric of the page this applet is subscribed to, null until the first changePage. extractInfo
	 * drops messages whose ric does not start with it.
	 */
	private String currentPage = null;
	private DetachableTab detachableTab = null;
	
	private InfoTable table;

	private CellLabel remarks;
	private TimeStamp timeStamp;

	private JComboBox indexChoice;

	private JPanel upperPanel;

	/**
	 * Last ratios passed to rescale; the no-argument rescale and both column-width methods reuse
	 * them.
	 */
	private Double displayRatioX = 1d;
	private Double displayRatioY = 1d;
	/**
	 * True only while setLocale rebuilds the combo items, so the item listener does not call
	 * changePage for those programmatic selections.
	 */
	private boolean disableListener = false;

	/**
	 * code is the message code parsed from the header (-1 after clearMsgBody), blinkPeriod is the
	 * flash time handed to the table, and rankingSize is the starting row count.
	 */
	private int code, blinkPeriod,rankingSize;
	/**
	 * Reused for every message and emptied by clearMsgBody before each parse.
	 */
	private StringBuffer tempBody, status;
	private TableCellData tableCellData;

	private String currentMsgRic = null;
	/**
	 * Set once headings and widths have been applied, so changePage calls setColumnWidth() only on
	 * its first run.
	 */
	private boolean setwidth = false;

	/**
	 * Name cache indexed [locale][row]: 0 English, 1 TW, 2 CN, matching the values of
	 * DataBridge.getLocale used in the switches. It starts with rankingSize rows and grows when
	 * the table grows.
	 */
	private String[][] stockName;

	/**
	 * Column count for every page, taken from the English heading of the first page.
	 */
	private int headerSize;

	/**
	 * Positions of the name and turnover fields in an index data row.
	 */
	private static final int DataEngNamePos = 8;
	private static final int DataTWNamePos = 9;
	private static final int DataCNNamePos = 11;
	private static final int DataTurnoverPos =12;

	/**
	 * Both layouts show the localised name in display column 0.
	 */
	private static final int DisplayNamePos = 0;
	private static final int DisplayNamePos_StockConnectQuota = 0;

	// Data column with display column
	private static final int DataEngNamePos_StockConnectQuota = 6;
	private static final int DataTWNamePos_StockConnectQuota = 7;
	private static final int DataCNNamePos_StockConnectQuota = 9;
	
	/**
	 * Positions of the quota value fields in a quota data row.
	 */
	private static final int DataDailyUsedQuotaPercentPos_StockConnectQuota = 11;
	private static final int DataDailyUsedQuotaBalancePercentPos_StockConnectQuota = 12;
	private static final int DataBuyTradeTurnoverPos_StockConnectQuota = 13;
	private static final int DataDailyQuotaBalancePos_StockConnectQuota = 14;
	private static final int DataDailyUsedQuotaPos_StockConnectQuota = 15;
	private static final int DataSellTradeTurnoverPos_StockConnectQuota = 16;
	private static final int DataTotalTurnoverPos_StockConnectQuota = 17;
	
	/**
	 * All three name fields map to the same display column, so only the current locale's name is
	 * written there.
	 */
	private static final int DisplayEngNamePos_StockConnectQuota = 0;
	private static final int DisplayTWNamePos_StockConnectQuota = 0;
	private static final int DisplayCNNamePos_StockConnectQuota = 0;
	
	/**
	 * Display columns for the quota values; they fill columns 1 to 7 between them.
	 */
	private static final int DisplayDailyUsedQuotaPercentPos_StockConnectQuota = 2;
	private static final int DisplayDailyUsedQuotaBalancePercentPos_StockConnectQuota = 4;
	private static final int DisplayBuyTradeTurnoverPos_StockConnectQuota = 5;
	private static final int DisplayDailyQuotaBalancePos_StockConnectQuota = 3;
	private static final int DisplayDailyUsedQuotaPos_StockConnectQuota = 1;
	private static final int DisplaySellTradeTurnoverPos_StockConnectQuota = 6;
	private static final int DisplayTotalTurnoverPos_StockConnectQuota = 7;
	/**
	 * Maps quota data column to display column; for example data column 11 goes to display column
	 * 2. Data columns with no entry make getDisplayCol_StockConnectQuota return -1 and are not
	 * shown.
	 */
	private static HashMap<Integer, Integer> dataAndDisplayColMap = new HashMap<Integer, Integer>()
	{
		{
			put(DataDailyUsedQuotaPercentPos_StockConnectQuota, DisplayDailyUsedQuotaPercentPos_StockConnectQuota);
			put(DataDailyUsedQuotaBalancePercentPos_StockConnectQuota, DisplayDailyUsedQuotaBalancePercentPos_StockConnectQuota);
			put(DataBuyTradeTurnoverPos_StockConnectQuota, DisplayBuyTradeTurnoverPos_StockConnectQuota);
			put(DataDailyQuotaBalancePos_StockConnectQuota, DisplayDailyQuotaBalancePos_StockConnectQuota);
			put(DataDailyUsedQuotaPos_StockConnectQuota, DisplayDailyUsedQuotaPos_StockConnectQuota);
			put(DataSellTradeTurnoverPos_StockConnectQuota, DisplaySellTradeTurnoverPos_StockConnectQuota);
			put(DataTotalTurnoverPos_StockConnectQuota, DisplayTotalTurnoverPos_StockConnectQuota);
		}
	};
	
	/**
	 * Polls every 500 ms until DataBridge has a drop-down manager that reports isFutureReady. It
	 * gives up after 201 sleeps, about 100 seconds. An interrupt is printed and the loop goes on
	 * without counting that round.
	 */
	public void waitForDropdownListInit() {
		int waitCount = 0;
		while (DataBridge.dropDownManager == null 
				|| !DataBridge.dropDownManager.isFutureReady()) {
			try {
				if (waitCount > 200) {
					System.out.println("waitForDropdownListInit timeout");
					break;
				}
				Thread.sleep(500);
				waitCount++;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void init() {
				
		// rics, delayRics and types are static, so each init overwrites the values shared by every
		// instance. In delay snapshot mode the delayed ric list replaces the live one, and combo
		// index i selects rics[i].
		rics = DropDownListConstants.INDEXWS_RIC;
		delayRics =DropDownListConstants.INDEXWS_DELAYRIC;
		
		types = DropDownListConstants.INDEXWS_TYPE;
		
		if (DataBridge.isDelaySnapShot) {
			rics = delayRics;
		}
		
		
		// Rows 0, 1 and 2 are the English, TW and CN combo labels, in the same order as rics.
		if (DropDownListConstants.INDEXWS_NAME != null) {
			pageName_EN = DropDownListConstants.INDEXWS_NAME[0];
			pageName_TW = DropDownListConstants.INDEXWS_NAME[1];
			pageName_CN = DropDownListConstants.INDEXWS_NAME[2];
		}
		
		// Must run before headerSize is read, since headerSize comes from heading.
		setFieldHeadings();
		rankingSize = 1;
		blinkPeriod = 2000;
		headerSize = heading[0][0].length;
		// Holds one row per locale for now; updateIndexTable and updateStockConnectQuotaTable
		// enlarge it.
		stockName = new String[3][rankingSize];
		
		upperPanel = new JPanel();
		upperPanel.setLayout(new BorderLayout(0, 0));
		indexChoice = new JComboBox();

		for (int i = 0; i < pageName_EN.length; i++)
			indexChoice.addItem(pageName_EN[i]);
			
		// The selection is set before the listener is added, so this does not call changePage or
		// touch remarks, which is created further down.
		indexChoice.setSelectedIndex(0);
		// A selection change fires DESELECTED for the old item and SELECTED for the new one; only
		// SELECTED is handled, so changePage runs once per change. The delay remark is shown for
		// page 0, or for every page in delay snapshot mode.
		indexChoice.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if(event.getStateChange() ==ItemEvent.SELECTED ) {
					if(!disableListener){

						changePage(rics[indexChoice.getSelectedIndex()]);
						
						if(indexChoice.getSelectedIndex() ==0  || DataBridge.isDelaySnapShot) {
							remarks.setVisible(true);
						}else {
							remarks.setVisible(false);
						}
					}
				}
			}
		});

		upperPanel.add(indexChoice, BorderLayout.WEST);

		remarks = new CellLabel();
		remarks.setAlignment((short) 0);

		upperPanel.add(remarks, BorderLayout.CENTER);

		// In snapshot mode a time stamp takes its time from info client 9, which is cast to
		// AliveLight.
		if (DataBridge.snapshot) {
			timeStamp = new TimeStamp();
			upperPanel.add(timeStamp, BorderLayout.EAST);
			timeStamp.setTime(((AliveLight) DataBridge
					.getInfoClient(9)).getTime());
			timeStamp.loadColorScheme();
		}
		
		// Starts with one row. currentPage is still null here, so clearHeader applies the index
		// widths.
		table = new InfoTable(rankingSize, headerSize);		
		table.setBlinkingPageID(workspaceName);
		clearHeader(headerSize);
		// Column 0, the name, is skipped. Change columns get signed colouring; other columns flash
		// for blinkPeriod ms, but only on rows that exist now. Later rows are set up by
		// updateTableUI.
		for (int i = 1; i < headerSize; i++) {			
			if((i == NET_CHG) || (i == PRT_CHG)){
				table.setChangeColumn(i);
			}
			else {
				for (int j = 0; j < table.getTotalRow(); j++) {
					table.setCellFlashEnable(j, i, true);
	                table.setCellFlashTime(j, i, blinkPeriod);
					table.setCellFlashType(j, i, 1);
				}
			}
			table.setColumnAlignment(i, SwingConstants.RIGHT);
		}
		table.setColumnAlignment(0, SwingConstants.LEFT);
		table.setCellFocus(false);
		table.setShowGridline(false);
		table.setEnableSorting(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		table.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		table.setZebraBackground(true);

		getContentPane().setLayout(new BorderLayout(0, 0));
		add(upperPanel, BorderLayout.NORTH);
		add(table, BorderLayout.CENTER);

		tempBody = new StringBuffer();
		status = new StringBuffer();
		tableCellData = new TableCellData();

		// Registered under id 6 before dsReady requests any page, so replies reach extractInfo;
		// stop removes it under the same id.
		DataBridge.setInfoClient(this, 6);

		try {
			// When the data source is not ready, dsReady does nothing and no page is requested
			// here.
			dsReady(DataBridge.checkDSReady());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds heading[page][locale][column] by splitting each "|" separated string; for example
	 * "A|B|C" gives three columns. The count comes from the English string, so the TW and CN
	 * strings need at least as many tokens, or nextToken throws.
	 */
	private void setFieldHeadings() {
		StringTokenizer enHeaderTkn = null ;
		StringTokenizer twHeaderTkn = null ;
		StringTokenizer cnHeaderTkn = null;
		
		int infoSize = DropDownListConstants.INDEXWS_HEADING.length;
		heading = new String[infoSize][3][];
		for(int i = 0; i<infoSize; i++){
			String enheaderStr = DropDownListConstants.INDEXWS_HEADING[i][0];
			String twheaderStr = DropDownListConstants.INDEXWS_HEADING[i][1];
			String cnheaderStr = DropDownListConstants.INDEXWS_HEADING[i][2];

			enHeaderTkn = new StringTokenizer(enheaderStr, "|");
			twHeaderTkn = new StringTokenizer(twheaderStr, "|");
			cnHeaderTkn = new StringTokenizer(cnheaderStr, "|");
			
			int tokenCount = enHeaderTkn.countTokens();
			heading[i][0] = new String[tokenCount];
			heading[i][1] = new String[tokenCount];
			heading[i][2] = new String[tokenCount];
			
			for (int j = 0; j < tokenCount; j++) {
				heading[i][0][j] = enHeaderTkn.nextToken();
				heading[i][1][j] = twHeaderTkn.nextToken();
				heading[i][2][j] = cnHeaderTkn.nextToken();
			}
		}
		
	}

	@Override
	public void dsReady(boolean ready) throws Exception {

		// If the selection was on another page, setSelectedIndex fires the listener, which already
		// calls changePage for page 0. Outside snapshot mode the direct call below then returns
		// early; in snapshot mode it requests the page again.
		if (ready) {

			indexChoice.setSelectedIndex(0);
			changePage(rics[indexChoice.getSelectedIndex()]);

		}
	}

	@Override
	public void rescale() {
		rescale(displayRatioX, displayRatioY);
	}

	@Override
	public void rescale(double displayRatioX, double displayRatioY) {
		// The smaller ratio sets font size so text fits on both axes; ratios 1.5 and 1.2 give 1.2.
		@SuppressWarnings("deprecation")
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX
				: displayRatioY;
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		// Hidden while fonts and sizes change, then validated and shown again at the end.
		setVisible(false);

		titleFont_eng = Theme.getFont("Common_productName_EN", fontRatio);
		titleFont_tw = Theme.getFont("Common_productName_TW", fontRatio);
		titleFont_cn = Theme.getFont("Common_productName_CN", fontRatio);

		remarkFont_eng = Theme.getFont("WorldIndices_label_EN", fontRatio);
		remarkFont_tw = Theme.getFont("WorldIndices_label_TW", fontRatio);
		remarkFont_cn = Theme.getFont("WorldIndices_label_CN", fontRatio);
		
		fontFixWidthColEng = Theme
				.getFont("WorldIndices_fixWidthTableCol_EN", fontRatio);
		fontFixWidthColTW = Theme.getFont("WorldIndices_fixWidthTableCol_TW",
				fontRatio);
		fontFixWidthColCN = Theme.getFont("WorldIndices_fixWidthTableCol_CN",
				fontRatio);

		fontTableEng = Theme.getFont("Common_table_EN", fontRatio);
		fontTableTW = Theme.getFont("Common_table_TW", fontRatio);
		fontTableCN = Theme.getFont("Common_table_CN", fontRatio);
		fontTableDataCol = Theme.getFont("Common_tableDataCol2", fontRatio);

		// Base sizes are scaled and truncated: the combo is 260 by 30 at ratio 1, and at ratio 1.5
		// it is 390 by 45. Rows are 18 high at ratio 1.
		int width = new Double(260 * displayRatioX).intValue();
		int height = new Double(30 * displayRatioY).intValue();
		indexChoice.setPreferredSize(new Dimension(width, height));
		height = new Double(18 * displayRatioY).intValue();
		table.setRowHeight(height);
		table.setCellFont(fontTableDataCol);
		table.repaintHeader(displayRatioX);

		// In snapshot mode the strip's preferred height is 30 scaled; in the NORTH slot of a
		// BorderLayout only the height is kept, and the width stretches to fit.
		if (DataBridge.snapshot) {
			timeStamp.rescale();
			width = new Double(150 * displayRatioX).intValue();
			height = new Double(30 * displayRatioY).intValue();
			upperPanel.setPreferredSize(new Dimension(width, height));
		}

		try {
			// setLocale applies the fonts just loaded to the combo, remark and headers.
			setLocale(DataBridge.getLocale());
		} catch (Exception e) {
			e.printStackTrace();
		}

		validate();
		setVisible(true);
	}

	@Override
	public void loadColorScheme() {
		// Colours are static fields shared by every instance and read again by updateTableUI.
		appFg = Theme.getColor("Common_app_fg");
		appBg = Theme.getColor("Common_app_bg");
		alert_Up = Theme.getColor("Common_alert_up");
		alert_Down = Theme.getColor("Common_alert_down");

		Color alert_Updated = Theme.getColor("Common_alert_updated");

		colorTableRowFg = Theme.getColor("Common_obj_fg1");
		colorTableRowBg = Theme.getColor("Common_obj_bg1");
		colorTableRowBg1 = Theme.getColor("Common_obj_bg2");
		colorTableRowBg2 = Theme.getColor("Common_obj_bg1");
		colorTableBg = Theme.getColor("Common_objHeader_bg1");
		colorTableFg = Theme.getColor("Common_objHeader_fg1");

		// colorUpdated is the flash foreground for changed cells; colorSigned goes to the change
		// columns in up, down, neutral order.
		colorUpdated = new Color[] { alert_Updated, alert_Updated,colorTableRowFg };
		colorSigned = new Color[] { alert_Up, alert_Down,colorTableRowFg };

		upperPanel.setBackground(appBg);
		indexChoice.setForeground(appFg);
		indexChoice.setBackground(appBg);
		indexChoice.getComponent(0).setBackground(
				UIManager.getColor("control"));
		remarks.setForeground(appFg);
		remarks.setBackground(appBg);

		if (DataBridge.snapshot) {
			timeStamp.loadColorScheme();
		}
		table.setBackground(colorTableRowBg);
		table.setHeaderBackground(colorTableBg);
		table.setHeaderForeground(colorTableFg);
		table.setCellChangeColumnForegroundColor(colorSigned);
		// Restyles every row from row 0 with the new colours.
		updateTableUI(0);
	}

	/**
	 * Blanks each header and sets widths for the type of currentPage. In changePage this runs
	 * before currentPage changes, so the old type's widths apply until setColumnWidth(inPage)
	 * replaces them.
	 */
	private void clearHeader(int tSize) {
		for (int i = 0; i < tSize; i++) {
			table.setHeaderValue(i, "");
			if (getTypeFromPage(currentPage)==INDEX_TYPE)
				table.setColumnWidth(i, getIndexColumnWidth(i));
			else if (getTypeFromPage(currentPage)==STOCK_CONNECT_QUOTA_TYPE)
				table.setColumnWidth(i, getStockConnectQuotaColumnWidth(i));
		}
	}

	/**
	 * Stops flashing and closes the table, then releases the subscription. Pages whose ric holds
	 * ".DEF" are released with the id for their type; any other page is released as currentPage
	 * plus ".HK" with id 6.
	 */
	@Override
	public void stop() {
		if (table != null) {
			table.StopFlashTable();
			table.close();
			table = null;
		}
		if (DataBridge.checkDSReady()) {
			if(currentPage != null) {
				if(currentPage.indexOf(".DEF") > -1) {
					if(getTypeFromPage(currentPage)==INDEX_TYPE)
						DataBridge.sendRequest(currentPage, null,6);
					else if(getTypeFromPage(currentPage)==STOCK_CONNECT_QUOTA_TYPE)
						DataBridge.sendRequest(currentPage, null,79);
				} else {
					DataBridge.sendRequest(currentPage + ".HK", null, 6);
				}
			}
		}
		DataBridge.removeInfoClient(this, 6);
	}
	

	/**
	 * The argument is a column index. Widths are 148 for the name, 85 for column 7 and 76
	 * otherwise, scaled by displayRatioX and truncated; at ratio 1.25 column 0 is 185.
	 */
	private int getIndexColumnWidth(int row) {
		int cw = -1;
		switch (row) {
		case 0:
			cw = 148;
			break;
		case 7:
			cw = 85;
			break;
		default:
			cw = 76;
		}
		cw=(new Double(cw * displayRatioX)).intValue();

		return cw;
	}

	/**
	 * Quota widths are 100 for the name, 81 for columns 5 and 6, 85 for column 7 and 76 otherwise;
	 * at ratio 1.5 column 5 gets 121 (121.5 truncated).
	 */
	private int getStockConnectQuotaColumnWidth(int row) {
		int cw = -1;
		switch (row) {
		case 0:
			cw = 100;
			break;
		case 5:
		case 6:
			cw = 81;
			break;
		case 7:
			cw = 85;
			break;
		default:
			cw = 76;
		}
		cw = (new Double(cw * displayRatioX)).intValue();

		return cw;
	}

	/**
	 * Headings come from the combo index and the locale, and widths from the type of currentPage;
	 * if the type is neither, each width is 1. Heading order must therefore match rics order.
	 */
	private void setColumnWidth() {
		int locale = DataBridge.getLocale();
		for (int i = 0; i < headerSize; i++) {
			table.setHeaderValue(i, heading[indexChoice.getSelectedIndex()][locale][
					i]);
			int cw = 1;
			if (getTypeFromPage(currentPage)==INDEX_TYPE)
				cw = getIndexColumnWidth(i);
			else if (getTypeFromPage(currentPage)==STOCK_CONNECT_QUOTA_TYPE)
				cw = getStockConnectQuotaColumnWidth(i);
			table.setColumnWidth(i, cw);
		}

		System.out.println("");
		setwidth = true;
	}

	/**
	 * Same as setColumnWidth(), but widths follow inPage, because changePage calls it before
	 * currentPage is updated.
	 */
	private void setColumnWidth(String inPage) {
		int locale = DataBridge.getLocale();
		for (int i = 0; i < headerSize; i++) {
			table.setHeaderValue(i, heading[indexChoice.getSelectedIndex()][locale][
					i]);
			int cw = 1;
			if (getTypeFromPage(inPage)==INDEX_TYPE)
				cw = getIndexColumnWidth(i);
			else if (getTypeFromPage(inPage)==STOCK_CONNECT_QUOTA_TYPE)
				cw = getStockConnectQuotaColumnWidth(i);
			table.setColumnWidth(i, cw);
		}

		System.out.println("");
		setwidth = true;
	}

	@Override
	public int getAppId() {
		return 0;
	}

	@Override
	public void setLocale(int id_Locale) {
		try {
			setVisible(false);

			// Set before the combo is emptied and refilled, so the selection changes made by
			// removing and adding items do not reach changePage. The selected index is saved first
			// because removeAllItems clears it.
			disableListener = true;
			int rowSize = table.getTotalRow();
			int nameID =0;
			int selectedIndex = indexChoice.getSelectedIndex();
			indexChoice.removeAllItems();
			
			remarks.setVisible(false);

			// 1 picks TW and 2 picks CN; any other value falls to English. nameID picks the
			// matching stockName row.
			switch (DataBridge.getLocale()) {
			default:
				nameID =0;
				indexChoice.setFont(titleFont_eng);
				remarks.setFont(remarkFont_eng);
				remarks.setValue(remarks_EN);
				table.setHeaderFont(fontTableEng);
				table.setCellFont(0, fontFixWidthColEng);
				for (int i = 0; i < pageName_EN.length; i++) {
					indexChoice.addItem(pageName_EN[i]);
				}
				break;
			case 1:
				nameID =1;
				indexChoice.setFont(titleFont_tw);
				remarks.setFont(remarkFont_tw);
				remarks.setValue(remarks_TW);
				table.setHeaderFont(fontTableTW);
				table.setCellFont(0, fontFixWidthColTW);
				for (int i = 0; i < pageName_TW.length; i++) {
					indexChoice.addItem(pageName_TW[i]);
				}
				break;
			case 2:
				nameID =2;
				indexChoice.setFont(titleFont_cn);
				remarks.setFont(remarkFont_cn);
				remarks.setValue(remarks_CN);
				table.setHeaderFont(fontTableCN);
				table.setCellFont(0, fontFixWidthColCN);
				for (int i = 0; i < pageName_CN.length; i++) {
					indexChoice.addItem(pageName_CN[i]);
				}
				break;
			}
			
			// Same remark rule as the item listener.
			if(selectedIndex ==0 || DataBridge.isDelaySnapShot  ) {
				remarks.setVisible(true);
			}
			// Restores the saved page; each name list needs at least as many entries as that
			// index.
			indexChoice.setSelectedIndex(selectedIndex);
			setCurrentHeading();
			disableListener = false;

			// Rewrites the name column from the cache, with "" for a missing name, so a locale
			// switch needs no new data.
			for (int j = 0; j < rowSize; j++) {
				if(stockName[nameID][j] == null)
					table.setCellValue(j, DisplayNamePos, "");
				else
					table.setCellValue(j, DisplayNamePos, stockName[nameID][j]);
			}

			if (timeStamp != null) {
				timeStamp.setLocale(id_Locale);
			}

			// Shown and revalidated again; the table and strip are repainted so new fonts and
			// texts appear.
			setVisible(true);
			validate();
			repaint();
			upperPanel.validate();
			upperPanel.repaint();
			table.validate();
			table.repaint();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rewrites the header texts for the selected page and current locale without touching widths.
	 */
	private void setCurrentHeading() {
		int locale = DataBridge.getLocale();
		for (int i = 0; i < headerSize; i++) {
			table.setHeaderValue(i, heading[indexChoice.getSelectedIndex()][locale][
					i]);
		}
	}

	/**
	 * Resets per-message state; code -1 stays when parsing stops before the header is read.
	 */
	private void clearMsgBody() {
		tempBody.setLength(0);
		status.setLength(0);
		code = -1;
		tableCellData.init();
		currentMsgRic = null;
	}

	/**
	 * Bytes are decoded as ISO-8859-1 so each byte becomes one char of the same value; the name
	 * fields are later turned back into bytes with getBytes("ISO-8859-1") and decoded with their
	 * real charset.
	 */
	@Override
	public void extractInfo(byte[] contentbuffer, int sPacketLen)
			throws Exception {
		InputStreamReader inReader = new InputStreamReader(
				new ByteArrayInputStream(contentbuffer), "ISO-8859-1");
		new BufferedReader(inReader);
		char[] charArray = new char[contentbuffer.length];
		inReader.read(charArray, 0, contentbuffer.length);
		String str = new String(charArray);
		clearMsgBody();
		// trim also removes trailing '\0' chars left in charArray when fewer chars were read than
		// its length.
		str = str.trim();
		if (!str.startsWith("R")) {
			return;
		}
		// Expected form is "R<code>,<status>=<body>"; for example the head "R12,U" gives code 12
		// and status "U". A message that starts with R but holds no "=" makes substring throw,
		// which leaves extractInfo through its throws clause.
		String tempHead = str.substring(0, str.indexOf("="));
		tempBody.append(str.substring(str.indexOf("=") + 1, str.length()));
		StringTokenizer st = new StringTokenizer(tempHead, ",");
		if (st.countTokens() != 2) {
			return;
		}
		code = Integer.parseInt(st.nextToken().substring(1).trim());
		status.append(st.nextToken().trim());

		// Only code 12 is handled. The body's first token is the ric, and it must start with
		// currentPage, so replies for a page released earlier are dropped.
		if (code == 12) {
			StringTokenizer st1 = new StringTokenizer(new String(tempBody), ",");
			currentMsgRic = st1.nextToken();
			if (currentMsgRic == null || !currentMsgRic.startsWith(currentPage)) {
				return;
			}

			// parseTableCellData fills the cell array or update list, and the page type picks the
			// layout that reads it.
			tableCellData.parseTableCellData(tempBody.toString(), status.toString());
			try {
				if(getTypeFromPage(currentPage)==INDEX_TYPE)
					updateIndexTable(status.toString());
				else if(getTypeFromPage(currentPage)==STOCK_CONNECT_QUOTA_TYPE)
					updateStockConnectQuotaTable(status.toString());
				
				// The time stamp refreshes after each applied update, using the time from info
				// client 9.
				if (timeStamp != null) {
					timeStamp.setTime(((AliveLight) DataBridge
							.getInfoClient(9)).getTime());
				}

			} catch (Exception e) {
				System.out.println("[WIA] exception on update : " + e);
				e.printStackTrace();
			}

		}
	}

	/**
	 * Status "R" rewrites every row; any other status applies the queued cell updates. In the "R"
	 * branch stockName is reallocated without copying when rows grow, since every row's names are
	 * rewritten below, and updateTableUI styles only the rows from rowCount up.
	 */
	private void updateIndexTable(String inStatus) {
		int rowCount = table.getTotalRow();
		if(inStatus.equalsIgnoreCase("R")){
			
			String[][] tableContent = tableCellData.getCellArray();
			int tl = tableCellData.getTotalLine();
			table.setRowCount(tl);
			if (rowCount < tl) {
				updateTableUI(rowCount);

				for(int i=0; i<3;i++){
					stockName[i] = new String[tl];
				}
				
			}
			for (int i = 0; i < tableContent.length; i++) {
				String[] rowData = tableContent[i];
				stockName[0][i] = rowData[DataEngNamePos];
				try {
					// TW names are decoded with DataBridge.encoding; CN names use it on a single
					// connection and GB2312 otherwise. Empty, null or undecodable names become
					// null and show as "" after a locale switch.
					if(rowData[DataTWNamePos] != null && rowData[DataTWNamePos].length() >0){
						stockName[1][i] = new String(
								rowData[DataTWNamePos].getBytes("ISO-8859-1"), DataBridge.encoding);
					}else{
						stockName[1][i] = null;
					}
				} catch (UnsupportedEncodingException ue) {
					stockName[1][i] = null;
				}

				try {
					if(rowData[DataCNNamePos] != null && rowData[DataCNNamePos].length() >0){
						if(DataBridge.isSingleConnection){
							stockName[2][i] = new String(
									rowData[DataCNNamePos].getBytes("ISO-8859-1"),DataBridge.encoding);
						}else{
							stockName[2][i] = new String(
									rowData[DataCNNamePos].getBytes("ISO-8859-1"),"GB2312");
						}
						
					}else{
						stockName[2][i] = null;
					}
				} catch (UnsupportedEncodingException ue) {
					stockName[2][i] = null;
				}

				String pageName = null;

				switch (DataBridge.getLocale()) {
				default:
					pageName = stockName[0][i];
					break;
				case 1:
					pageName = stockName[1][i];
					break;
				case 2:
					pageName = stockName[2][i];
					break;
				}
				// Name goes in column 0, and columns 1 to headerSize-1 come from the same data
				// columns through formatIndexValue.
				rowData = insertPageNameInIndexTableData(rowData,
						DisplayNamePos, pageName);
				// On page 1, column 7 shows turnover from data column 12 at four significant
				// digits instead of data column 7.
				if(indexChoice.getSelectedIndex() == 1) {
					rowData[7] = Formatter.format4SignificantDigit(tableContent[i][DataTurnoverPos]);
				}
				table.doStopFlash();
				for (int j = 0; j < rowData.length; j++)
					table.setCellValue(i, j, rowData[j], false);
			}
		}else{
			// Queued updates. When rows grow, each name list is copied into a larger array,
			// min(old, tl) entries; for example 1 old row and tl 5 copies one entry.
			Vector result = tableCellData.getUpdateList();
			
			int tl = tableCellData.getTotalLine();
			table.setRowCount(tl);
			if (rowCount < tl) {
				updateTableUI(rowCount);
				
				for(int i=0; i<3;i++){
					String[] tempNameList = stockName[i];
					stockName[i] = new String[tl];
					for(int j=0; j< Math.min(tempNameList.length, tl); j++)
						stockName[i][j] = tempNameList[j];
				}
				
			}
			if (result.size() > 0) {
				// Drained from the front; each update is removed after handling, including ones
				// discarded for another page.
				while (result.size() > 0) {
					TableCell trc = (TableCell) result.elementAt(0);
					int c = trc.getColId();
					int r = trc.getRowId();
					String strData = trc.getValue();
					String uPageNo = trc.getPageNo();

					String pageName = null;

					if (uPageNo.equals(rics[indexChoice.getSelectedIndex()])) {
						
						// Index data columns 1 to 7 are shown in the same display columns, except
						// column 7 on page 1, which shows turnover. Name
						// columns update the cache, and change the display only when they match
						// the current locale.
						if (c > 0 && c < 8 && !(c == 7 && indexChoice.getSelectedIndex() == 1)) { // [1,7]
							table.setCellValue(r, c, formatIndexValue(c, strData));
						} else {
							// Data column 0, column 10, columns above 12, and column 7 on page 1
							// reach the default and change nothing.
							switch(c){
							case DataEngNamePos:
								stockName[0][r] = strData;
								if (DataBridge.getLocale() == 0) {
									pageName = strData;
									table.setCellValue(r, DisplayNamePos, pageName);
								}
								break;
							case DataTWNamePos:
								try {
									stockName[1][r] = new String(strData.getBytes("ISO-8859-1"),DataBridge.encoding);
								} catch (UnsupportedEncodingException ue) {
									stockName[1][r] = null;
								}
								if (DataBridge.getLocale() == 1) {
									pageName = stockName[1][r];
									table.setCellValue(r, DisplayNamePos, pageName);
								}
								break;
							case DataCNNamePos:
								try {
									if(DataBridge.isSingleConnection){
										stockName[2][r] = new String(strData.getBytes("ISO-8859-1"),DataBridge.encoding);
									}else{
										stockName[2][r] = new String(strData.getBytes("ISO-8859-1"),"GB2312");
									}
									
								} catch (UnsupportedEncodingException ue) {
									stockName[2][r] = null;
								}
								if (DataBridge.getLocale() == 2) {
									pageName = stockName[2][r];
									table.setCellValue(r, DisplayNamePos, pageName);
								}
								break;
							case DataTurnoverPos :
								if(indexChoice.getSelectedIndex() == 1 ) {
									
									table.setCellValue(r, 7, Formatter.format4SignificantDigit(strData));
								}
								
								break;
							default:
								break;
							}
						}
					} else {
						System.out.println("Discard Update PagePos = " + uPageNo
								+ "col " + c + "row" + r + "data " + strData);
					}

					result.removeElementAt(0);
				}
			}
		}
	}
	
	/**
	 * Same flow as updateIndexTable, but names are at data columns 6, 7 and 9, and values reach
	 * the display through dataAndDisplayColMap.
	 */
	private void updateStockConnectQuotaTable(String inStatus) {
		int rowCount = table.getTotalRow();
		if(inStatus.equalsIgnoreCase("R")){
			
			String[][] tableContent = tableCellData.getCellArray();
			int tl = tableCellData.getTotalLine();
			table.setRowCount(tl);
			if (rowCount < tl) {
				updateTableUI(rowCount);

				for(int i=0; i<3;i++){
					stockName[i] = new String[tl];
				}
				
			}
			for (int i = 0; i < tableContent.length; i++) {
				String[] rowData = tableContent[i];
				stockName[0][i] = rowData[DataEngNamePos_StockConnectQuota];
				try {
					if(rowData[DataTWNamePos_StockConnectQuota] != null && rowData[DataTWNamePos_StockConnectQuota].length() >0){
						stockName[1][i] = new String(
								rowData[DataTWNamePos_StockConnectQuota].getBytes("ISO-8859-1"), DataBridge.encoding);
					}else{
						stockName[1][i] = null;
					}
				} catch (UnsupportedEncodingException ue) {
					stockName[1][i] = null;
				}

				try {
					if(rowData[DataCNNamePos_StockConnectQuota] != null && rowData[DataCNNamePos_StockConnectQuota].length() >0){
						if(DataBridge.isSingleConnection){
							stockName[2][i] = new String(
									rowData[DataCNNamePos_StockConnectQuota].getBytes("ISO-8859-1"),DataBridge.encoding);
						}else{
							stockName[2][i] = new String(
									rowData[DataCNNamePos_StockConnectQuota].getBytes("ISO-8859-1"),"GB2312");
						}
						
					}else{
						stockName[2][i] = null;
					}
				} catch (UnsupportedEncodingException ue) {
					stockName[2][i] = null;
				}

				String pageName = null;

				switch (DataBridge.getLocale()) {
				default:
					pageName = stockName[0][i];
					break;
				case 1:
					pageName = stockName[1][i];
					break;
				case 2:
					pageName = stockName[2][i];
					break;
				}
				rowData = insertPageNameInStockConnectQuotaTableData(rowData,
						DisplayNamePos_StockConnectQuota, pageName);
				
				table.doStopFlash();
				for (int j = 0; j < rowData.length; j++)
					table.setCellValue(i, j, rowData[j], false);
			}
		}else{
			Vector result = tableCellData.getUpdateList();
			
			int tl = tableCellData.getTotalLine();
			table.setRowCount(tl);
			if (rowCount < tl) {
				updateTableUI(rowCount);
				
				for(int i=0; i<3;i++){
					String[] tempNameList = stockName[i];
					stockName[i] = new String[tl];
					for(int j=0; j< Math.min(tempNameList.length, tl); j++)
						stockName[i][j] = tempNameList[j];
				}
				
			}
			if (result.size() > 0) {
				while (result.size() > 0) {
					TableCell trc = (TableCell) result.elementAt(0);
					int c = trc.getColId();
					int r = trc.getRowId();
					String strData = trc.getValue();
					String uPageNo = trc.getPageNo();

					String pageName = null;

					if (uPageNo.equals(rics[indexChoice.getSelectedIndex()])) {
						
						// Value columns go through the map; data columns with no entry (1 to 5, 8
						// and 10) return -1 and are ignored. Data column 0 falls through to the
						// switch default.
						if (c > 0 && c != DataEngNamePos_StockConnectQuota && c != DataTWNamePos_StockConnectQuota && c != DataCNNamePos_StockConnectQuota) {
							int displayCol = getDisplayCol_StockConnectQuota(c);
							if (displayCol > 0) {
								table.setCellValue(r, displayCol, formatStockConnectQuotaValue(c, strData));
							}
						} else {
							
							switch(c) {
									case DataEngNamePos_StockConnectQuota:
										stockName[0][r] = strData;
										if (DataBridge.getLocale() == 0) {
											pageName = strData;
											table.setCellValue(r, DisplayEngNamePos_StockConnectQuota, pageName);
										}
										break;
									case DataTWNamePos_StockConnectQuota:
										try {
											stockName[1][r] = new String(strData.getBytes("ISO-8859-1"),DataBridge.encoding);
										} catch (UnsupportedEncodingException ue) {
											stockName[1][r] = null;
										}
										if (DataBridge.getLocale() == 1) {
											pageName = stockName[1][r];
											table.setCellValue(r, DisplayTWNamePos_StockConnectQuota, pageName);
										}
										break;
									case DataCNNamePos_StockConnectQuota:
										try {
											if(DataBridge.isSingleConnection){
												stockName[2][r] = new String(strData.getBytes("ISO-8859-1"),DataBridge.encoding);
											}else{
												stockName[2][r] = new String(strData.getBytes("ISO-8859-1"),"GB2312");
											}
											
										} catch (UnsupportedEncodingException ue) {
											stockName[2][r] = null;
										}
										if (DataBridge.getLocale() == 2) {
											pageName = stockName[2][r];
											table.setCellValue(r, DisplayCNNamePos_StockConnectQuota, pageName);
										}
										break;
									default:
										break;
								}
						}
					} else {
						System.out.println("Discard Update PagePos = " + uPageNo
								+ "col " + c + "row" + r + "data " + strData);
					}

					result.removeElementAt(0);
				}
			}
		}
	}

	/**
	 * Builds a display row of headerSize entries: name at pageNamePos, then each later column
	 * formatted from the same data column, so tabData needs at least headerSize entries. A null
	 * row gives headerSize nulls.
	 */
	private String[] insertPageNameInIndexTableData(String[] tabData,
			int pageNamePos, String pageNameToInsert) {
		if (tabData != null) {
			String[] tabData1 = new String[headerSize];
			tabData1[pageNamePos] = pageNameToInsert;
			for (int i = pageNamePos + 1; i < headerSize; i++) {
				tabData1[i] = formatIndexValue(i, tabData[i]);
			}
			return tabData1;
		} else {
			return new String[headerSize];
		}
	}

	/**
	 * Walks every data column and places the mapped ones; display columns that no data column maps
	 * to, apart from the name, stay null.
	 */
	private String[] insertPageNameInStockConnectQuotaTableData(String[] tabData,
			int pageNamePos, String pageNameToInsert) {
		if (tabData != null) {
			String[] tabData1 = new String[headerSize];
			tabData1[pageNamePos] = pageNameToInsert;
			for (int i = 0; i < tabData.length; i++) {
				int displayCol = getDisplayCol_StockConnectQuota(i);
				if (displayCol > 0) {
					tabData1[displayCol] = formatStockConnectQuotaValue(i, tabData[i]);
				}
			}
			return tabData1;
		} else {
			return new String[headerSize];
		}
	}
	
	public int getDisplayCol_StockConnectQuota(int dataCol) {
		// Returns -1 for unmapped columns, which callers check with displayCol > 0.
		if (dataAndDisplayColMap != null && dataAndDisplayColMap.get(dataCol) != null) {
			return dataAndDisplayColMap.get(dataCol); 
		} else {
			return -1;
		}
	}
	
	/**
	 * The argument is a column index. Columns 1, 4, 5 and 6 get unsigned two-decimal format, 2 and
	 * 3 get signed format with separators, and the rest pass unchanged. Null or blank input is
	 * returned as is.
	 */
	private String formatIndexValue(int rowID, String inValue) {
		String returnValue = null;
		if (inValue == null || (inValue != null && inValue.trim().length() == 0)) {
			return inValue;
		}

		switch (rowID) {
		case 1:
		case 4:
		case 5:
		case 6:
			returnValue = Formatter.formatUnsign2Decimal(inValue);
			break;
		case 2:
		case 3:
			returnValue = Formatter.formatSign3DWithSeperator(inValue);
			break;
		default:
			returnValue = inValue;
		}
		return returnValue;
	}
	
	private String formatStockConnectQuotaValue(int colID, String inValue) {
		String returnValue = null;
		if (inValue == null || (inValue != null && inValue.trim().length() == 0)) {
			return inValue;
		}

		switch (colID) {
		case DataDailyUsedQuotaPercentPos_StockConnectQuota :
			// A used-quota percent with no sign gets "+", so "12.5" becomes "+12.5"; "-3" stays
			// "-3".
			if (inValue.charAt(0) != '-' && inValue.charAt(0) != '+') {
				returnValue = "+" + inValue;
			} else {
				returnValue = inValue;
			}
			break;
		case DataBuyTradeTurnoverPos_StockConnectQuota:
		case DataDailyQuotaBalancePos_StockConnectQuota:
		case DataDailyUsedQuotaPos_StockConnectQuota:
		case DataSellTradeTurnoverPos_StockConnectQuota:
		case DataTotalTurnoverPos_StockConnectQuota:
			// The minus sign is removed before formatting and put back after, so "-1234567"
			// becomes "-" plus the format of "1234567".
			if (inValue.charAt(0) == '-') {
				returnValue = "-" + Formatter.format4SignificantDigit(inValue.substring(1));
			} else {
				returnValue = Formatter.format4SignificantDigit(inValue);
			}
			break;
		// The balance percent (data column 12) and any other column pass through unchanged.
		default:
			returnValue = inValue;
		}
		return returnValue;
	}

	/**
	 * Outside snapshot mode, a request for the current page (ignoring case) returns at once; in
	 * snapshot mode the page is requested again. When the type changes, the table is reconfigured
	 * for the new layout before the requests go out.
	 */
	public void changePage(String inPage) {
		try {
			if (!DataBridge.snapshot) {
				if (currentPage != null
						&& currentPage.equalsIgnoreCase(inPage)) {
					return;
				}
			}
			
			String stockPage = inPage;

			if (heading != null && !setwidth)
				setColumnWidth();

			// A null currentPage counts as index type, so the first index page skips this block
			// while the first quota page runs it.
			if (getTypeFromPage(currentPage) != getTypeFromPage(inPage)) {

				if (getTypeFromPage(inPage)==INDEX_TYPE )
				{
					clearHeader(headerSize);
					for (int i = 1; i < headerSize; i++) {
						
						if((i == NET_CHG) || (i == PRT_CHG)){
							table.setChangeColumn(i);
						}
						else {
							for (int j = 0; j < table.getTotalRow(); j++) {
								table.setCellFlashEnable(j, i, true);
				                table.setCellFlashTime(j, i, blinkPeriod);
								table.setCellFlashType(j, i, 1);
							}
						}
						
						
						table.setColumnAlignment(i, SwingConstants.RIGHT);
					}
				}
				else if (getTypeFromPage(inPage)==STOCK_CONNECT_QUOTA_TYPE) 
				{
					clearHeader(headerSize);
					for (int i = 1; i < headerSize; i++) {
						// setChangeColumn sits inside the row loop, so it runs once per row and
						// not at all when the table has no rows. In quota layout every column from
						// 1 flashes, change columns included.
						for (int j = 0; j < table.getTotalRow(); j++) {
							if(i == NET_CHG || i == PRT_CHG) { //no blink
								table.setChangeColumn(i, false);
							}
							table.setCellFlashEnable(j, i, true);
			                table.setCellFlashTime(j, i, blinkPeriod);
							table.setCellFlashType(j, i, 1);
						}
						table.setColumnAlignment(i, SwingConstants.RIGHT);
					}
				}
				// Applies the new type's widths in place of those set by clearHeader for the old
				// type.
				setColumnWidth(inPage);
			}
			
			setCurrentHeading();
			
			table.repaint();
			
			if (detachableTab != null) {
				// The tab is updated on the JavaFX thread; the combo label is read when the task
				// runs and padded with four spaces on each side.
				Platform.runLater(() -> {
					System.out.println("setText= " + indexChoice.getItemAt(indexChoice.getSelectedIndex()).toString());
					detachableTab.setText("    " + indexChoice.getItemAt(indexChoice.getSelectedIndex()).toString()+ "    ");
				});
			}
				
			// The old page is released (first argument) before the new page is requested (second
			// argument). Each uses the request id for its own type, 6 for index pages and 79 for
			// quota pages. currentPage is set before the requests, so extractInfo takes the reply
			// to the new page even when it comes before this method ends.
			String oldPage = currentPage;
			currentPage = stockPage;
			// If the data source is not ready, currentPage still changes but nothing is released
			// or requested.
			if (DataBridge.checkDSReady()) {
				if (oldPage == null) {
					if(getTypeFromPage(stockPage)==INDEX_TYPE ) {
						DataBridge.sendRequest(null, stockPage, 6);
					} else if (getTypeFromPage(stockPage)==STOCK_CONNECT_QUOTA_TYPE) {
						DataBridge.sendRequest(null, stockPage,	79);
					}
				} else {
					if(getTypeFromPage(oldPage)==INDEX_TYPE ) {
						DataBridge.sendRequest(oldPage, null,
								6);
					} else if (getTypeFromPage(oldPage)==STOCK_CONNECT_QUOTA_TYPE) {
						DataBridge.sendRequest(oldPage, null,
								79);
					}
						
					if(getTypeFromPage(stockPage)==INDEX_TYPE ) {
						DataBridge.sendRequest(null, stockPage,
								6);
					} else if (getTypeFromPage(stockPage)==STOCK_CONNECT_QUOTA_TYPE) {
						DataBridge.sendRequest(null, stockPage,
								79);
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Styles rows from startRowNo to the end, so callers pass the old row count to style only new
	 * rows, or 0 to restyle all. Index layout turns on flashing here only for columns above 6; the
	 * quota layout sets flash time and colours but does not turn flashing on.
	 */
	protected void updateTableUI(int startRowNo) {
		if(getTypeFromPage(currentPage)==INDEX_TYPE) {
			for (int i = startRowNo; i < table.getTotalRow(); i++) {
				for (int j = 0; j < headerSize; j++) {
					if (j > 6)
						table.setCellFlashEnable(i, j, true);
					
	                table.setCellFlashTime(i, j, blinkPeriod);
					table.setCellFlashType(i, j, 1);
					table.setCellForeground(i, j, colorTableRowFg);
					table.setCellFlashForegroundColor(i, j, colorUpdated);
					table.setCellForeground(i, j, colorTableRowFg);
					table.setZebraColor(colorTableRowBg1, colorTableRowBg2);
				}		
			}
		} else if (getTypeFromPage(currentPage)==STOCK_CONNECT_QUOTA_TYPE)  {
			for (int i = startRowNo; i < table.getTotalRow(); i++) {
				for (int j = 0; j < headerSize; j++) {
	                table.setCellFlashTime(i, j, blinkPeriod);
					table.setCellFlashType(i, j, 1);
					table.setCellForeground(i, j, colorTableRowFg);
					table.setCellFlashForegroundColor(i, j, colorUpdated);
					table.setCellForeground(i, j, colorTableRowFg);
					table.setZebraColor(colorTableRowBg1, colorTableRowBg2);
				}		
			}	
		}
	}
	
	/**
	 * Once set, changePage writes the selected page name into the tab's title.
	 */
	public void setDetachableTab(DetachableTab detachableTab) {
		this.detachableTab = detachableTab;
	}

	/**
	 * Delay remark for each locale; setLocale shows the one for the current locale.
	 */
	private static final String remarks_EN = "*  represent delay data";
	private static final String remarks_TW = "*  \u4ee3\u8868\u5ef6\u9072\u5831\u50f9";
	private static final String remarks_CN = "*  \u4ee3\u8868\u5ef6\u8fdf\u62a5\u4ef7";
	
	/**
	 * Static and shared by every instance; rics, types, heading and the combo labels are all
	 * indexed by the same page number.
	 */
	private static String[] rics;
	private static String[] delayRics;
	private static String[] pageName_EN;
	private static String[] pageName_TW;
	private static String[] pageName_CN;
	private static int[] types;
	
	/**
	 * Indexed [page][locale][column], filled by setFieldHeadings.
	 */
	private static String[][][] heading;
	
	private static Font remarkFont_eng, remarkFont_tw, remarkFont_cn;
	private static Font titleFont_eng, titleFont_tw, titleFont_cn;

	private static Font fontFixWidthColEng, fontFixWidthColTW,
			fontFixWidthColCN, fontTableEng, fontTableTW, fontTableCN,
			fontTableDataCol;

	private static Color appFg, appBg,alert_Up , alert_Down , colorTableRowFg , colorTableRowBg , colorTableRowBg1 , colorTableRowBg2 , colorTableBg , colorTableFg ;
	protected static Color colorSigned[];
	protected static Color colorUpdated[];
	
    /**
     * Case-insensitive lookup of a page in rics, returning its type. A null or unlisted page
     * returns 0, the same as INDEX_TYPE.
     */
    public static int getTypeFromPage(String page){
    	int returnValue = 0;
    	for(int i = 0; i < rics.length; i++) {
    		if(rics[i].equalsIgnoreCase(page))
    			return types[i];
    	}
    	return returnValue;
    }
    
	public void blinking()
	{
		System.currentTimeMillis();
	}
}
