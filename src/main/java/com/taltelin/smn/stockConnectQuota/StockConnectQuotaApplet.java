/*
 * Shows Stock Connect quota rows in a Swing table inside an applet that is fed by the DataBridge
 * connection. init builds the title panel and the table, registers with DataBridge under app id 79
 * and, if the data source is already ready, requests the default page through dsReady and
 * changePage. Incoming packets reach extractInfo, which parses the header and passes code 12
 * messages for the page's RIC to TableCellData and then updateTable. updateTable either refills
 * every row on a refresh or applies queued cell updates one at a time. Names for all three locales
 * are cached in stockName, so setLocale can switch the name column and headings without new data.
 * rescale reloads fonts and reapplies the locale, loadColorScheme reapplies colours, and both work
 * on components that init creates.
 */
package com.taltelin.smn.stockConnectQuota;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.resource.TableCell;
import com.taltelin.smn.common.resource.TableCellData;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.Formatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

/**
 * <p>
 * StockConnectQuotaApplet is the applet that shows the Stock Connect quota data.
 * </p>
 */
public class StockConnectQuotaApplet extends JApplet implements IInfoClient{

	// String
	public static final String workspaceName = "StockConnectQuota_";

	/**
	 * Page number last requested, null until the first changePage. It decides whether a request
	 * also has to release an old subscription.
	 */
	private String currentPage = null; 

	//	UI Components
	private InfoTable table;
	private CellLabel titleLabel;
	// Default Size
	private int titleWidth = 210;
	/**
	 * Unscaled title size in pixels. rescale multiplies the width by displayRatioX and the height
	 * by displayRatioY, so 210 at a ratio of 1.5 gives 315.
	 */
	private int titleHeight = 30;

	// Container
	private JPanel upperPanel;

	//	For scaling 	
	private Double displayRatioX = 1d;
	/**
	 * Last ratios given to rescale. The no-argument rescale reuses them, and getColumnWidth scales
	 * widths by displayRatioX, which is still 1 when init runs.
	 */
	private Double displayRatioY = 1d;

	//	Stock information data
	private int code;
	/**
	 * Flash duration given to data cells, set to 2000 in init and reapplied by updateTableUI.
	 */
	private int blinkPeriod;
	/**
	 * Starting row count only; updateTable grows the table when TableCellData reports more lines.
	 */
	private int rowSize;

	//	Private data buffer
	private StringBuffer tempBody;
	/**
	 * Status token from the message header. A value of "R" makes updateTable do a full refresh;
	 * any other value applies incremental updates.
	 */
	private StringBuffer status;
	/**
	 * Reused parser, reset by clearMsgBody before each message is read.
	 */
	private TableCellData tableCellData;

	private String currentMsgRic=null;

	private boolean setwidth = false;

	// Name
	private String[][] stockName;

	/**
	 * Equals the number of heading columns and serves both as the table's column count and as the
	 * length of each display row.
	 */
	private int headerSize; // 8
	//*************Start of Stock connect quota data number*****************
	private static final int DataEngNamePos	= 6;
	/**
	 * The TW and CN name fields are stored in stockName after being decoded again from their
	 * ISO-8859-1 chars; they are not shown as raw text.
	 */
	private static final int DataTWNamePos	= 7; //6 + 1
	private static final int DataCNNamePos 	= 9; //6 + 3

	/**
	 * Positions of the numeric quota fields in a parsed row. Each one has an entry in
	 * dataAndDisplayColMap that moves it to its display column.
	 */
	private static final int DataDailyUsedQuotaPercentPos	= 11;
	private static final int DataDailyUsedQuotaBalancePercentPos = 12;
	private static final int DataBuyTradeTurnoverPos = 13;
	private static final int DataDailyQuotaBalancePos 	= 14;
	private static final int DataDailyUsedQuotaPos 	= 15;
	private static final int DataSellTradeTurnoverPos = 16;
	private static final int DataTotalTurnoverPos = 17;	
	//*************End of Stock connect quota data number*********************


	//*************Start of display data column*********************
	private static final int DisplayEngNamePos	= 0;
	private static final int DisplayTWNamePos	= 0;
	private static final int DisplayCNNamePos 	= 0;

	// Eng, TW, CN Names shares the same column

	private static final int DisplayDailyUsedQuotaPercentPos	= 2;
	/**
	 * Display indexes follow the headings order: 1 used DQ, 2 used DQ%, 3 DQB, 4 DQB%, 5 buy, 6
	 * sell, 7 total turnover.
	 */
	private static final int DisplayDailyUsedQuotaBalancePercentPos = 4;

	private static final int DisplayBuyTradeTurnoverPos = 5;
	private static final int DisplayDailyQuotaBalancePos 	= 3;

	private static final int DisplayDailyUsedQuotaPos 	= 1;
	private static final int DisplaySellTradeTurnoverPos = 6;
	private static final int DisplayTotalTurnoverPos = 7;	



	/**
	 * Mapping between Data Column and Display Column 
	 */
	private static HashMap<Integer,Integer> dataAndDisplayColMap = new HashMap<Integer, Integer>(){
		{
			// Only data columns listed here reach the table. getDisplayCol returns -1 for any
			// other column, for example 6 (English name) or 10.
			put(DataDailyUsedQuotaPercentPos, DisplayDailyUsedQuotaPercentPos);
			put(DataDailyUsedQuotaBalancePercentPos, DisplayDailyUsedQuotaBalancePercentPos);			
			put(DataBuyTradeTurnoverPos, DisplayBuyTradeTurnoverPos);
			put(DataDailyQuotaBalancePos, DisplayDailyQuotaBalancePos);				
			put(DataDailyUsedQuotaPos, DisplayDailyUsedQuotaPos);
			put(DataSellTradeTurnoverPos, DisplaySellTradeTurnoverPos);			
			put(DataTotalTurnoverPos, DisplayTotalTurnoverPos);						
		}		
	};

	/**
	 * Display Name Col to be placed at 1st Column in the table
	 */
	private static final int DisplayNamePos = 0;
	
	
	//********************Start of String Constants********************************//
	private static final String remarks_EN = "*  represent delay data";
	private static final String remarks_TW = "*  代表延遲報價";
	private static final String remarks_CN = "*  代表延迟报价";
	
	/**
	 * Bound names replaced by their abbreviations in English names
	 */
	private static final String Northbound = "Northbound";	
	private static final String Southbound = "Southbound";	
	
	/**
	 * updateTable applies these short forms only when a refresh fills the English names, so
	 * "Northbound Quota" becomes "NB Quota". Incremental name updates are stored as received.
	 */
	private static final String NorthboundShortForm = "NB";
	private static final String SouthboundShortForm= "SB";
	//********************End of String Constants********************************//


	private static String ric = ".SH-HK.DEF";
	/**
	 * The only page with a mapped RIC. extractInfo accepts messages whose RIC starts with ric,
	 * while updateTable keeps only cells whose page equals ric exactly.
	 */
	private static String defaultPage = "837500";	

	/**
	 * Indexed by the DataBridge locale: 0 English, 1 TW, 2 CN. headings uses the same index.
	 */
	private static String[] pageName = {"Stock Connect Quota", "滬港通/深港通 額度資料", "沪港通/深港通 额度资料"};

	//	Table header words
	private static String[][] headings = {
			{
				"Name"," Used DQ", "Used DQ%", "DQB", "DQB%", "Buy T’over", "Sell T’over", "Total T'over"
			},{
				"名稱","每日已用額度", "每日已用額度%", "每日額度餘額", "每日額度餘額%", "買入成交額", "賣出成交額", "總成交額"
			},{
				"名称","每日已用额度", "每日已用额度%", "每日额度余额", "每日额度余额%", "买入成交额", "卖出成交额", "总成交额"
			}
	};

	// Font
	private static Font remarkFont_eng;
	/**
	 * Fonts and colours are static and are filled by rescale and loadColorScheme. init reads
	 * titleFont_eng, appFg and appBg as they stand at the moment it runs.
	 */
	private static Font remarkFont_tw;
	private static Font remarkFont_cn;

	private static Font titleFont_eng;	
	private static Font titleFont_tw;
	private static Font titleFont_cn;


	private static Font fontFixWidthColEng;
	private static Font fontFixWidthColTW;
	private static Font fontFixWidthColCN;
	private static Font fontTableEng;
	private static Font fontTableTW;
	private static Font fontTableCN;

	private static Font fontTableDataCol;

	// Color
	private static Color appFg;
	private static Color appBg;	
	private static Color alert_Up;
	private static Color alert_Down;

	private static Color colorTableRowFg;
	private static Color colorTableRowBg;
	private static Color colorTableRowBg1;
	private static Color colorTableRowBg2;
	private static Color colorTableBg;
	private static Color colorTableFg;
	/**
	 * Holds the up, down and normal colours, in that order, passed to
	 * setCellChangeColumnForegroundColor.
	 */
	protected static Color[] colorSigned;
	/**
	 * Flash colours for updated cells: the updated alert colour twice, then the normal row
	 * foreground.
	 */
	protected static Color[] colorUpdated;

	// Page RIC Map
	private HashMap<String, String> pageRicMapping = new HashMap<String,String>();

	/**
	 * Maps the default page to its RIC so pageToRic can resolve it. Every other page falls back to
	 * DataBridge's page lookup.
	 */
	public StockConnectQuotaApplet() {
		pageRicMapping.put(defaultPage,ric);
	}
	
	/**
	 * @see java.applet.Applet#init()
	 */
	@Override
	public void init() {
		
		rowSize = 4;
		blinkPeriod = 2000;
		
		// Taken from the English row; all three heading rows have 8 entries.
		headerSize = headings[0].length;
		
		// Indexed as [locale][row], so setLocale can redisplay names without another request.
		stockName = new String[3][rowSize];

		// Create the title panel

		upperPanel = new JPanel();
		upperPanel.setLayout(new BorderLayout(0, 0));

		titleLabel = new CellLabel(titleFont_eng, titleWidth, titleHeight, appFg, appBg, null, null, (short) 2);
		upperPanel.add(titleLabel, BorderLayout.CENTER);

		// Create Table
		table = new InfoTable(rowSize, headerSize);

		// Starts at 1, so the name column gets no flash settings here and keeps the alignment set
		// just below; data columns all get alignment 4.
		for (int i = 1; i < headerSize; i++) {
			for(int j = 0; j < table.getTotalRow(); j++) {
				table.setCellFlashEnable(j, i, true);
				table.setCellFlashTime(j,i, blinkPeriod);
				table.setCellFlashType(j, i, 1);
			}
			table.setColumnAlignment(i, 4);
		}
		table.setColumnAlignment(0, 2);
		table.setCellFocus(false);
		table.setShowGridline(false);
		table.setEnableSorting(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		table.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		table.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		table.setZebraBackground(true);

		// Widths are computed with the current displayRatioX, and rescale does not call this
		// again.
		setColumnWidth();

		getContentPane().setLayout(new BorderLayout(0, 0));
		add(upperPanel, BorderLayout.NORTH);
		add(table, BorderLayout.CENTER);


		// Initialize message bodies
		tempBody = new StringBuffer();
		status = new StringBuffer();
		tableCellData = new TableCellData();

		// Add this applet to the connection class.
		DataBridge.setInfoClient(this, getAppId());

		try {
			// A ready source triggers the first page request right away; if it is not ready, no
			// request is made here.
			dsReady(DataBridge.checkDSReady());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Change the page
	 * @param inPage
	 */
	public void changePage(String inPage) {		
		try {
			// A request is sent in snapshot mode, on the first call, or when the page differs
			// ignoring case. Repeating the same page otherwise does nothing.
			if(DataBridge.snapshot || currentPage == null || !currentPage.equalsIgnoreCase(inPage)) {				
				String stockPage = DataBridge.getStockRicnameFromPageNo(inPage);				

				if(currentPage == null) { // first enter a page			
					currentPage = inPage;					

					// Use the mapped RIC if the page has one
					String currentRic = pageToRic(inPage);
					if(currentRic!= null) {
						// The first argument names what is being left and the second what is
						// requested; null here means nothing was subscribed yet. stop passes null
						// as the second argument to de-register.
						DataBridge.sendRequest(null, currentRic, this.getAppId());
					}else {
						DataBridge.sendRequest(null, stockPage, this.getAppId());
					}
				}
				else { // already brought up at least 1st page
					// For both the old page and the new page, a mapped RIC takes priority over
					// DataBridge's page lookup, which gives the four request combinations below.
					String oldPage = currentPage;
					currentPage = inPage;	

					// Use the mapped RICs if the pages have them
					String currentRic = pageToRic(inPage);
					String oldRic = pageToRic(oldPage);
					if(currentRic != null) {
						if(oldRic != null) {
							DataBridge.sendRequest(oldRic, currentRic, this.getAppId());	
						}else {
							DataBridge.sendRequest(DataBridge.getStockRicnameFromPageNo(oldPage), currentRic, this.getAppId());	
						}
					}else {
						if(oldRic != null) {
							DataBridge.sendRequest(oldRic, DataBridge.getStockRicnameFromPageNo(inPage), this.getAppId());
						}else {
							DataBridge.sendRequest(DataBridge.getStockRicnameFromPageNo(oldPage), 
									DataBridge.getStockRicnameFromPageNo(inPage), this.getAppId());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method allows the DataBridge class to send the incoming information.
	 * @param contentbuffer
	 * @param sPacketLen
	 * @throws Exception
	 */
	@Override
	public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
		// ISO-8859-1 maps each byte to exactly one char, so name fields can later be turned back
		// into their original bytes and decoded in the real charset.
		InputStreamReader inReader = new InputStreamReader(
				new ByteArrayInputStream(contentbuffer), "ISO-8859-1");
		BufferedReader bufferedReader = new BufferedReader(inReader);

		char[] charArray = new char[contentbuffer.length];
		inReader.read(charArray, 0, contentbuffer.length);

		String str = new String(charArray);

		// Resets the buffers, code and parser before any early return, so nothing from the
		// previous message remains.
		clearMsgBody();

		str = str.trim();	
		if (!str.startsWith("R")) return;

		// The header is the text before the first '='. For example "R12,R=..." gives the header
		// "R12,R", code 12 and status "R".
		String tempHead = str.substring(0,str.indexOf("="));
		tempBody.append(str.substring(str.indexOf("=")+1,str.length ()));

		StringTokenizer st = new StringTokenizer(tempHead, ",");

		// The header must have exactly two comma-separated tokens, code and status; otherwise the
		// message is dropped.
		if(st.countTokens() != 2) return;

		code = Integer.parseInt(st.nextToken().substring(1).trim());

		status.append(st.nextToken().trim());	

		// Only code 12 is acted on. Other codes are parsed and then ignored.
		if(code == 12) { // Update
			StringTokenizer st1 = new StringTokenizer(new String(tempBody),",");
			currentMsgRic = st1.nextToken();
			if(currentMsgRic.startsWith(ric)) {
				// Exceptions from parsing propagate to the caller, while those from updateTable
				// are caught and printed here.
				tableCellData.parseTableCellData(tempBody.toString(), status.toString());
				try {
					updateTable(status.toString());
				} catch(Exception e) {
					System.out.println("[SCQ] exception on update : " + e);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 *
	 */
	@Override
	public int getAppId() {
		// The same id is used for registration, every request and removal.
		return 79;
	}

	/**
	 * @param id_Locale
	 */
	@Override
	public void setLocale(int id_Locale) throws Exception{
		// Uses DataBridge.getLocale() to switch the title, header font, name-column font, headings
		// and names. The applet is hidden during the switch and shown again at the end.
		setVisible(false);
		// This local hides the field and uses the table's current row count, which can exceed the
		// starting four after growth.
		int rowSize = table.getTotalRow();
		int nameID =0;

		// change the header description
		switch(DataBridge.getLocale()) {
		case 1:
			nameID = 1;
			titleLabel.setFont(titleFont_tw);
			titleLabel.setValue(pageName[DataBridge.getLocale()]);
			table.setHeaderFont(fontTableTW);
			table.setCellFont(DisplayNamePos, fontFixWidthColTW);
			break;
		case 2:
			nameID = 2;
			titleLabel.setFont(titleFont_cn);
			titleLabel.setValue(pageName[DataBridge.getLocale()]);
			table.setHeaderFont(fontTableCN);
			table.setCellFont(DisplayNamePos, fontFixWidthColCN);
			break;
		default : // English
			nameID = 0;
			titleLabel.setFont(titleFont_eng);
			titleLabel.setValue(pageName[DataBridge.getLocale()]);
			table.setHeaderFont(fontTableEng);
			table.setCellFont(DisplayNamePos, fontFixWidthColEng);
		}

		setCurrentHeading();

		// Names come from the stockName cache, and a null name shows as empty text.
		for(int j=0; j<rowSize; j++) {
			if(stockName[nameID][j]==null) table.setCellValue(j, DisplayNamePos, "");
			else table.setCellValue(j, DisplayNamePos, stockName[nameID][j]);
		}

		setVisible(true);
	}

	/**
	 * @param ready
	 */
	@Override
	public void dsReady(boolean ready) throws Exception {
			// Only true triggers the default page request; false does nothing.
			if (ready == true) {
				changePage(defaultPage);
			}
	}

	/**
	 * @see com.taltelin.smn.common.interFace.IInfoClient#rescale()
	 */
	@Override
	public void rescale() {
		// Scale the font size
		rescale(displayRatioX, displayRatioY);
	}

	/**
	 * 
	 */
	@Override
	public void rescale(double displayRatioX, double displayRatioY) {
		// Ensure that scale value is consistent
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;

		this.displayRatioX	= displayRatioX;
		this.displayRatioY	= displayRatioY;

		setVisible(false);

		// Pick up various fonts
		titleFont_eng = Theme.getFont("Common_productName_EN",fontRatio);
		// Every font is scaled by fontRatio, the smaller of the two ratios. With X 1.5 and Y 1.2
		// it is 1.2, so text grows only as far as the tighter axis allows.
		titleFont_tw = Theme.getFont("Common_productName_TW",fontRatio);
		titleFont_cn = Theme.getFont("Common_productName_CN",fontRatio);

		remarkFont_eng = Theme.getFont("StockConnectQuota_label_EN",fontRatio);
		remarkFont_tw = Theme.getFont("StockConnectQuota_label_TW",fontRatio);
		remarkFont_cn = Theme.getFont("StockConnectQuota_label_CN",fontRatio);

		fontFixWidthColEng = Theme.getFont("StockConnectQuota_fixWidthTableCol_EN",fontRatio);
		fontFixWidthColTW = Theme.getFont("StockConnectQuota_fixWidthTableCol_TW",fontRatio);
		fontFixWidthColCN = Theme.getFont("StockConnectQuota_fixWidthTableCol_CN",fontRatio);
		fontTableEng = Theme.getFont("Common_table_EN",fontRatio);
		fontTableTW = Theme.getFont("Common_table_TW",fontRatio);
		fontTableCN = Theme.getFont("Common_table_CN",fontRatio);
		fontTableDataCol = Theme.getFont("Common_tableDataCol2",fontRatio);

		// Scale some of the components
		int width = new Double(titleWidth*displayRatioX).intValue();
		// Truncated toward zero, for example 30 × 1.2 = 36 and 30 × 1.25 = 37.
		int height = new Double(titleHeight*displayRatioY).intValue();

		// Scale header
		titleLabel.setPreferredSize(width, height);
		upperPanel.setPreferredSize(new Dimension(width, height));

		// Base row height of 18 pixels: 18 × 1.2 = 21.6 becomes 21.
		height = new Double(18*displayRatioY).intValue();		
		table.setRowHeight(height);

		table.setCellFont(fontTableDataCol);

		// Rescale header
		table.repaintHeader(displayRatioX);

		// Snapshot mode replaces the panel size with 150×30, scaled.
		if (DataBridge.snapshot) {
			width = new Double(150*displayRatioX).intValue();
			height = new Double(30*displayRatioY).intValue();
			upperPanel.setPreferredSize(new Dimension(width, height));
		}
		try {
			// Reapplies the fonts just loaded to the title, header and name column, and redisplays
			// headings and names.
			setLocale(DataBridge.getLocale());
		} catch (Exception e) {
			e.printStackTrace();
		}

		validate();

		setVisible(true);
	}

	/**
	 * @see com.taltelin.smn.common.interFace.IInfoClient#loadColorScheme()
	 */
	@Override
	public void loadColorScheme() {

		// Touches upperPanel, titleLabel and table, so init must already have run.
		appFg = Theme.getColor("Common_app_fg");
		appBg = Theme.getColor("Common_app_bg");

		alert_Up = Theme.getColor("Common_alert_up");
		alert_Down = Theme.getColor("Common_alert_down");
		Color alert_Updated = Theme.getColor("Common_alert_updated");

		colorTableRowFg		= Theme.getColor("Common_obj_fg1");
		colorTableRowBg		= Theme.getColor("Common_obj_bg1");

		// Stripe Colour For Even Odd Rows
		colorTableRowBg1	= Theme.getColor("Common_obj_bg2");
		colorTableRowBg2	= Theme.getColor("Common_obj_bg1");

		colorTableBg		= Theme.getColor("Common_objHeader_bg1");
		colorTableFg		= Theme.getColor("Common_objHeader_fg1");
		colorUpdated 		= new Color[] {alert_Updated, alert_Updated, colorTableRowFg};
		colorSigned 		= new Color[] {alert_Up, alert_Down, colorTableRowFg};

		upperPanel.setBackground(appBg);
		titleLabel.setForeground(appFg);
		titleLabel.setBackground(appBg);

		table.setBackground(colorTableRowBg);

		table.setHeaderBackground(colorTableBg);
		table.setHeaderForeground(colorTableFg);
		table.setCellChangeColumnForegroundColor(colorSigned);

		// Restyles every existing row with the new colours.
		updateTableUI(0);
	}

	/**
	 * Sets flash time, flash type, foreground and flash colours for every column of rows from
	 * startRowNo to the end. updateTable uses this to style only the rows added when the table
	 * grows.
	 */
	protected void updateTableUI(int startRowNo) {
		for(int i = startRowNo; i < table.getTotalRow(); i++) {
			for (int j = 0; j < headerSize; j++) {
				table.setCellFlashTime(i, j, blinkPeriod);
				table.setCellFlashType(i, j, 1);
				table.setCellForeground(i, j, colorTableRowFg);

				// set the flashing Side Color
				table.setCellFlashForegroundColor(i, j, colorUpdated);
				table.setCellForeground(i, j, colorTableRowFg);

				// set the background striping
				table.setZebraColor(colorTableRowBg1, colorTableRowBg2);
			}
		}
	}

	@Override
	public void stop(){
		// De-registers only when the source is ready and a page was requested. page + ".HK" is
		// used for pages without a mapped RIC.
		if (DataBridge.checkDSReady()) {
			if (currentPage != null) {
				// Attempt to de-register the RICs
				String unreg = currentPage + ".HK";
				
				// Use the mapped RIC if the page has one
				String unreg2 = pageToRic(currentPage);
				if(unreg2 != null) {
					DataBridge.sendRequest(unreg2, null, getAppId());
				}else {
					DataBridge.sendRequest(unreg, null, getAppId());
				}
			}
		}
		
		// Then unregisters and releases the table; the field is null afterwards.
		DataBridge.removeInfoClient(this, getAppId());
		table.StopFlashTable();
		table.close();
		table = null;
	}

	// My functions
	/**
	 * Clear the buffer record
	 *
	 */
	private void clearMsgBody(){
		tempBody.setLength(0);
		status.setLength(0);
		// Setting -1 ensures that a message without a parsed code cannot reuse an earlier code 12.
		code = -1;

		tableCellData.init();
		currentMsgRic = null;
	}	

	/**
	 *  Update Table
	 * @param inStatus
	 */
	private void updateTable(String inStatus){
		// Takes rowCount before setRowCount so that the later comparison shows whether the table
		// grew.
		int col, row;

		String strData, uPageNo, pageName = null;
		int rowCount = table.getTotalRow();

		// Status "R" in any case means a full refresh from the parsed cell array.
		if(inStatus.equalsIgnoreCase("R")) {// Refresh
			String[][] tableContent = tableCellData.getCellArray();
			int tl = tableCellData.getTotalLine();

			table.setRowCount(tl);
			
			// When the table grows, new rows are styled and the name arrays are replaced with
			// empty ones of the new size, since the refresh rewrites the names.
			if (rowCount < tl) {
				updateTableUI(rowCount);
				
				for (int i = 0; i < 3; i++) {					
					stockName[i] = new String[tl];
				}
			}

			// For each row, the English name gets the NB/SB short forms and the TW/CN names are
			// decoded; a failed decode leaves null.
			for (int i = 0; i < tableContent.length; i++) {
				String[] rowData = tableContent[i]; 
				
				stockName[0][i] = rowData[DataEngNamePos];	
				
				if (stockName[0][i] != null) {					
					if (stockName[0][i].contains(Northbound)) {
						stockName[0][i] = stockName[0][i].replace(Northbound, NorthboundShortForm);
					}
					else if (stockName[0][i].contains(Southbound)) {
						stockName[0][i] = stockName[0][i].replace(Southbound, SouthboundShortForm);
					}	
				}
				
				try {
					if (rowData[DataTWNamePos] != null && rowData[DataTWNamePos].length() > 0){
						// Turns the ISO-8859-1 chars back into their original bytes, then decodes
						// them with DataBridge.encoding.
						stockName[1][i] = new String(rowData[DataTWNamePos].getBytes("ISO-8859-1"), DataBridge.encoding);
					}
					else {
						stockName[1][i] = null;
					}

				} catch(UnsupportedEncodingException ue) {
					stockName[1][i] = null;
				}
				try {
					if (rowData[DataCNNamePos] != null && rowData[DataCNNamePos].length() > 0){
						// In single-connection mode CN names use DataBridge.encoding; otherwise
						// they are decoded as GB2312.
						if (DataBridge.isSingleConnection){
							stockName[2][i] = new String(rowData[DataCNNamePos].getBytes("ISO-8859-1"), DataBridge.encoding);
						}
						else{
							stockName[2][i] = new String(rowData[DataCNNamePos].getBytes("ISO-8859-1"), "GB2312");
						}
					}
					else {
						stockName[2][i] = null;
					}
				} catch(UnsupportedEncodingException ue) {
					stockName[2][i] = null;
				}
								
				// This local pageName hides the static title array and holds the row's name for
				// the current locale.
				switch(DataBridge.getLocale()) {
				case 1:
					pageName = stockName[1][i];
					break;
				case 2:
					pageName = stockName[2][i];
					break;
				default : // English
					pageName = stockName[0][i];
				}
				
				// Builds the display row: the name at column 0, mapped data columns formatted, and
				// everything else left null.
				rowData = insertPageNameInTableData(rowData, DisplayNamePos, pageName);
				table.doStopFlash();
				
				// Display Col
				for (int j = 0; j < rowData.length; j++) {
					table.setCellValue(i, j, rowData[j],false);					
				}
			}
		}

		else { // update message table
			Vector result = tableCellData.getUpdateList();
			int tl = tableCellData.getTotalLine();
			table.setRowCount(tl);

			// On growth, names are copied into larger arrays. Going from 4 to 6 rows keeps names
			// 0–3 and leaves 4–5 null.
			if (rowCount < tl) {
				updateTableUI(rowCount);

				for (int i = 0; i < 3; i++) {
					String[] tempNameList = stockName[i];
					stockName[i] = new String[tl];
					for (int j = 0; j < Math.min(tempNameList.length, tl); j++) {
						stockName[i][j] = tempNameList[j];
					}
				}
			}

			if (result.size() > 0) {
				// The update list is drained from the front, and each element is removed after
				// handling, including discarded ones.
				while(result.size() > 0) {
					TableCell trc = (TableCell)result.elementAt(0);

					col = trc.getColId(); 
					row = trc.getRowId();
					strData = trc.getValue();
					// Cells whose page is not exactly ric are discarded below, a stricter test
					// than the prefix check in extractInfo.
					uPageNo = trc.getPageNo();

					// should only update for the current RIC
					if (!uPageNo.equals(ric)) {
						System.out.println("Discard Update PagePos = "+ uPageNo+"col "+col+"row"+row+"data "+strData);
						result.removeElementAt(0);
						continue;
					}

					// Non-name data columns go through the map, so data column 14 is formatted
					// into display column 3 and unmapped columns are ignored. Column 0 falls to
					// the switch and matches no case.
					if((col > 0 && col != DataEngNamePos && col != DataTWNamePos && col != DataCNNamePos)) {	
						int displayCol = getDisplayCol(col);
						if (displayCol > 0)
							table.setCellValue(row, displayCol, formatValue(col, strData));

					}
					else
						switch(col) {
							case DataEngNamePos : // English
								// English name updates are stored without NB/SB substitution and
								// appear only when the locale is English.
								stockName[0][row] = strData;
								if (DataBridge.getLocale() == 0)
									table.setCellValue(row, DisplayNamePos, strData);
							break;
							case DataTWNamePos : // TW
								try {
									// Uses the same byte-level decode as the refresh path; on
									// failure the cached name becomes null.
									stockName[1][row] = new String(strData.getBytes("ISO-8859-1"), DataBridge.encoding);
								} catch(UnsupportedEncodingException ue) {
									stockName[1][row] = null;
								}
								if (DataBridge.getLocale() == 1)
									table.setCellValue(row, DisplayNamePos, stockName[1][row]);
							break;
							case DataCNNamePos : // CN
								try {
									if (DataBridge.isSingleConnection)
										stockName[2][row] = new String(strData.getBytes("ISO-8859-1"), DataBridge.encoding);
									else
										stockName[2][row] = new String(strData.getBytes("ISO-8859-1"), "GB2312");
								} catch(UnsupportedEncodingException ue) {
									stockName[2][row] = null;
								}
								if (DataBridge.getLocale() == 2){
									table.setCellValue(row, DisplayNamePos, stockName[2][row]);
								}
							break;
						}
					result.removeElementAt(0);
				}
			}
		}
	}
	
	
	/**
	 * @param tabData
	 * @return
	 */
	private String[] insertPageNameInTableData(String[] tabData, int pageNamePos, String pageNameToInsert) {
		// Makes a fresh row of headerSize entries. Data index i lands at getDisplayCol(i), so data
		// 15 goes to display 1, and unmapped indexes are dropped. A null input gives an empty row
		// with no name.
		if (tabData != null) {
			String[] tabData1 = new String[headerSize];
			tabData1[pageNamePos] = pageNameToInsert;
			int i;

			for (i = 0; i< tabData.length; i++) {
				int displayCol = getDisplayCol(i);
				if (displayCol >0)
					tabData1[displayCol] = formatValue(i, tabData[i]);
			}
			return tabData1;
		} 
		else
			return new String[headerSize];
	}

	/**
	 * @param colID
	 * @param inValue
	 * @return
	 */
	private String formatValue(int colID, String inValue) {
		// Null or blank values are returned unchanged.
		if ((inValue != null) && (inValue.trim().length() != 0)) {
			String returnValue = null;
			switch (colID) {
			case DataBuyTradeTurnoverPos :
			case DataDailyQuotaBalancePos :
			case DataDailyUsedQuotaPos :
			case DataSellTradeTurnoverPos :
			case DataTotalTurnoverPos :
				// The sign is removed before Formatter.format4SignificantDigit and added back, so
				// "-1234" becomes "-" plus the formatted "1234".
				if (inValue.charAt(0) == '-')
					returnValue = "-"+Formatter.format4SignificantDigit(inValue.substring(1));
				else
					returnValue = Formatter.format4SignificantDigit(inValue);
				break;
			case DataDailyUsedQuotaPercentPos : 
				// Used DQ% always shows a sign: "3.5" becomes "+3.5", while "-3.5" and "+3.5" stay
				// as they are. DQB% and other columns pass through unchanged.
				if ((inValue.charAt(0) == '-') || (inValue.charAt(0) == '+'))
					returnValue = inValue;
				else{
					returnValue = "+"+inValue;
					}
				break;
			default :
				returnValue = 	inValue;
				break;
			}
			return returnValue;
		} 
		else
			return inValue;
	}
	
	
	/**
	 * Returns null for a null page or any page other than the mapped default page.
	 */
	public String pageToRic(String inPage) {
		if (inPage != null)
		return pageRicMapping.get(inPage);
		else
			return null;
	}
	
	
	/**
	 * @param dataCol
	 * @return
	 */
	public int getDisplayCol(int dataCol) {
		// Returns the mapped display column, for example 11 → 2, or -1 when the data column has no
		// mapping.
		if ((dataAndDisplayColMap != null) && (dataAndDisplayColMap.get(new Integer(dataCol)) != null))
			return ((Integer)dataAndDisplayColMap.get(new Integer(dataCol))).intValue();
		else
			return -1;
	}


	/**
	 * Set the table headers
	 *
	 */
	private void setCurrentHeading(){
		// The locale indexes headings directly, so it must be 0, 1 or 2.
		int locale = DataBridge.getLocale();
		for (int i = 0; i < headerSize; i++) 			
			table.setHeaderValue(i, headings[locale][i]); // set to current heading

	}

	/**
	 * Get the scaled column width for the given column
	 *
	 */
	private int getColumnWidth(int row) {
		// The argument is a display column index. Columns 2 and 4 get 92, columns 5 and 6 get 80,
		// and all others get 86; the result is then scaled, so 92 at 1.5 becomes 138.
		int cw = -1;
		switch (row) {
		case DisplayDailyUsedQuotaPercentPos :
		case DisplayDailyUsedQuotaBalancePercentPos :
			cw = 92;
			break;
		case DisplayBuyTradeTurnoverPos :
		case DisplaySellTradeTurnoverPos :
			cw = 80;
			break;
		default :
			cw = 86;
			break;
		}

		// Set column width by the scale
		cw = new Double(cw*displayRatioX).intValue();
		return cw;
	}

	/**
	 * Called only from init, so widths reflect displayRatioX as it stands at that moment.
	 */
	private void setColumnWidth(){
		for (int i = 0; i<headerSize; i++) {
			int cw = getColumnWidth(i);
			table.setColumnWidth(i, cw);			
		}
		setwidth = true;
	}
}
