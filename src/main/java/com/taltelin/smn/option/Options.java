package com.taltelin.smn.option;

import applethost.AppletHost;
import com.taltelin.smn.DropDownListManager.OptionDataType;
import com.taltelin.smn.DropDownListManager.OptionWebDropDownList;
import com.taltelin.smn.DropDownListManager.WebDropDownList;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageCellBlinkerThread;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.common.resource.TableCell;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.InfoFormatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javafx.application.Platform;

import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import netscape.javascript.JSObject;

public class Options extends JApplet 
implements IInfoClient,IBlinkPage,PageDisplay,
ItemListener, PageInputBoxInterface{
	/**
	 * Used both as the table's blinking page id and as the value getBlinkingPageID returns, so the
	 * table and this page report the same id.
	 */
	public static final String workspaceName = "Options_";

	/**
	 * Last display ratios passed to rescale; the no-argument rescale reuses them, e.g. when
	 * changePage sets a new numOfDecimal and the fonts must be rebuilt at the same scale.
	 */
	private Double displayRatioX = 1d;
	private Double displayRatioY = 1d;
	/**
	 * Update date of the drop-down list that the product combo was last filled from; null until
	 * the first fill, and a date that differs from getDropDownListUpdateDate makes
	 * setChoiceContents rebuild the items.
	 */
	private String dropDownTime = null;
	/**
	 * Set while combos are refilled or table data is applied; both combo listeners ignore events
	 * while it is true, so programmatic selections do not write page numbers into the input box.
	 */
	private boolean loading = false;
	/**
	 * Passed to the private updateStatusBar when an error blanks a value; nothing in this class
	 * reassigns it, so those blanks always go through setValue.
	 */
	private boolean firstTime = true;
	//number of decimal places at which the displayed content should be rounded.
	//this is defaulted to 0 when loading, but is reset according to the dropdown list upon page change.
	private static int numOfDecimal = 0;
	
	private final String MAX5DIGIT="99999";
	private final String MAX4DIGIT="9999";
	private final String MAX3DIGIT="999";
	private final String MAX3DIGITWITHDECIMAL1 = "9.99";
	private final String MAX3DIGITWITHDECIMAL2 = "99.9";
	private final String MAX5DIGITWITHDECIMAL="999.99";

	/**
	 * Display rows currently highlighted: index 0 is the row with the largest call volume (table
	 * column 1), index 1 the largest put volume (column 28), and -1 means none. Static, so every
	 * instance shares it.
	 */
	private static int[] highlightRows = {-1,-1};
	private static final int SORT_COL=18;
	private static final int PAGE_COL = 0;
	private final int MONTH_COL = 1;
    private static final int MAX_ROWS_PAGE_COMBOBOX = 15;
    private static final int MAX_ROWS_MONTH_COMBOBOX = 8;

	/**
	 * False while setLocale refills the product combo, which blocks the product combo listener for
	 * the duration.
	 */
	private boolean changeLangFinished = true;
	private Hashtable completeSet;
	/**
	 * RICs of the loaded page (RIC, CASHRIC, FUTURERIC, EASRIC) plus the last underlying values
	 * received; created by the first changePage and updated in place by later ones.
	 */
	private UnderlyingList pageInfo;
	/**
	 * Option list loaded by SetPageThread; column 3 of each row holds a page number and column 4
	 * its RIC, as used by get_choice_index, ric_to_pageno and pageno_to_ric. Stays null until that
	 * thread has run.
	 */
	private String[][] dropdownlist;
	private boolean isRender = false;
	private int currentHighlightRow;
	/**
	 * One OptionKey per source row, holding the row's ROW_DATA position (getPos) and its strike as
	 * sort index; after repaintTable it is in display order, so a key's index here is the table
	 * row showing that source row.
	 */
	private Vector sortingKeys;
	/**
	 * Raw 19-field rows in the order the server numbers them; update messages address rows by this
	 * order, not by display order.
	 */
	private Vector ROW_DATA;
	/**
	 * Rows decoded from the last full refresh by parseTableCellData, consumed by updateTable.
	 */
	private String[][] receivedData;
	/**
	 * TableCell updates decoded from the last U message; updateTable applies and then empties it.
	 */
	private Vector tableUpdateList;
	private JPanel topPanel;
	private JPanel top1Panel;
	private JPanel top2Panel;
	private int monthIndexSelected; //store the last combobox item index selected.
	private boolean isMonthPopup = false;

	/**
	 * Visible row count passed to setTableModel; a full refresh with more rows than this passes
	 * true as the last setTableModel argument.
	 */
	private static int totalNoOfRow = 24;
	/**
	 * Rows allocated when the table is built; flash settings and colours are always applied to
	 * this many rows, however many hold data.
	 */
	private static int preferTableRows = 300;
	private static int totalNoOfColumn = 30;
	private static int totalNoOfColumn2 = 30;
	private String currentRic = null;
	
	/**
	 * Base widths of the 30 columns at display ratio 1; rescale multiplies each by the X ratio and
	 * rounds up. The entries of 5 are the bracket columns around each quantity.
	 */
	private static final int[] tableColumnWidth = {50,45,43,5,30,5,
                                                 43,5,30,5,43,5,
                                                 30,5,60,10,43,5,30,5,
                                                 43,5,30,5,43,5,30,5,
                                                 45,50};

	/**
	 * Captions for infoValue 0 to 3: EAS on the first grid row left, CASH on its right, a blank
	 * slot on the second grid row left and FUTURE on its right; the TW and CN arrays keep the same
	 * order.
	 */
	private static final String[] infoLabelNameEN = {"EAS:","CASH:","","FUTURE:"};
	private static final String[] infoLabelNameTW = {"估計結算價:","現貨:"," ","期貨:"};
	private static final String[] infoLabelNameCN = {"估计结算价:","现货:"," ","期货:"};

	/**
	 * Header for each of the 30 columns: call data in 0 to 13, strike in 14, a blank spacer in 15
	 * and put data in 16 to 29, with the bracket columns framing each quantity.
	 */
	private static final String[] tableNameEN = {
	"O.I.","Vol","Last","(",
		" Qty",")","Bid","(",
	"Qty",")","Ask","(",
	"Qty",")","Strike","",
		"Bid","(","Qty",")",
		"Ask","(","Qty",")","Last",
	"(","Qty",")","Vol","O.I."
	};
	private static final String[] tableNameTW = {
	"未平倉","成交量","最新","(",
		"張數",")","買入","(",
	"張數",")","賣出","(",
	"張數",")","行使價","",
		"買入","(","張數",")",
		"賣出","(","張數",")","最新",
	"(","張數",")","成交量","未平倉"
	};
	private static final String[] tableNameCN = {
	"未平仓","成交量","最新","(",
		"张数",")","买入","(",
	"张数",")","卖出","(",
	"张数",")","行使价","",
		"买入","(","张数",")",
		"卖出","(","张数",")","最新",
	"(","张数",")","成交量","未平仓"
	};

	/**
	 * CALLS/PUTS captions indexed [language][0 calls, 1 puts], where language 0 is English, 1 TW
	 * and 2 CN as in setLocale.
	 */
	private static String[][] statusBarLabelName={{"CALLS","PUTS"},
                                                {"認購期權", "認沽期權"},
                                                {"认购期权", "认沽期权"}};

	/**
	 * Record type of an option record; a stock RIC whose FID 1 reply carries any other type makes
	 * extractInfo hand it to the workspace for that type.
	 */
	private static final String Type_Option = "36";
  private static Color colorTableRowBgOdd ;
  private static Color colorTableRowBgEven; 

  //User Guide Msg
	private String userGuideMsg_EN_1 = " 00";
  private String userGuideMsg_EN_2 = "Sub-menu";
	private String userGuideMsg_EN_3 = "</>";
  private String userGuideMsg_EN_4 = " Up";
	private String userGuideMsg_EN_5 = "<*>";
	private String userGuideMsg_EN_6 = " Down";

	private String userGuideMsg_TW_1 = " 00";
	private String userGuideMsg_TW_2 = "副目錄";
	private String userGuideMsg_TW_3 = "</>";
	private String userGuideMsg_TW_4 = " 上移";
	private String userGuideMsg_TW_5 = "<*>";
	private String userGuideMsg_TW_6 = " 下移 ";

	private String userGuideMsg_CN_1 = " 00";
	private String userGuideMsg_CN_2 = "副菜单";
	private String userGuideMsg_CN_3 = "</>";
	private String userGuideMsg_CN_4 = " 上移";
	private String userGuideMsg_CN_5 = "<*>";
	private String userGuideMsg_CN_6 = " 下移 ";

	/**
	 * Slots 0 (EAS), 1 (CASH) and 3 (FUTURE) are written by updateStatusBar and
	 * eraseAllPreviousData; slot 2 is laid out but not written by the update code.
	 */
	private JLabel[] infoLabel = new JLabel[4];
	private CellLabel[] infoValue = new CellLabel[4];
	private JLabel[] statusBarLabel = new JLabel[2];

	public static final int WAIT_PACKET_LEN=0;
	public static final int WAIT_PACKET_CONTENT = 1;
	/**
	 * Page number whose RICs are subscribed; null before the first load and after stop, which
	 * makes the next changePage take its first-load branch.
	 */
	private String currentPage = null;
	/**
	 * False until dsReady(true) and again during setChoiceContents; both combo listeners ignore
	 * selections while it is false.
	 */
	private boolean initFinished = false;
	private boolean localeChanged = false;
	private boolean forceToChanged = false;
	/**
	 * Column identifiers for the DefaultTableModel built on a full refresh; its length fixes the
	 * model at 30 columns and every identifier is null.
	 */
	private final Object[] emptyObject = new Object[totalNoOfColumn];

	private JLabel header;

	public PageInputBox pageInputBox;

	private JComboBox pageChoice;
	private JComboBox monthChoice;

	private InfoTable table;
	/**
	 * Product index of the loaded page in the drop-down option data; the month listener only acts
	 * when the selected product equals it.
	 */
	private int choiceIndex;
	private int currentLanguage = DataBridge.getLocale();
	private int code;
	/**
	 * Flash time in milliseconds given to every cell in initComponents and LoadTableColor.
	 */
	private int blinkPeriod = 2000;
	private StringBuffer tempBody;
	private StringBuffer status;
	private String currentMsgRic = null;
	
	private int lastHighlightFIDPos;
	private boolean setwidth = false;
	/**
	 * Last page whose table data passed the RIC check in extractInfo; getPageNo returns it and
	 * returnLastPage restores it.
	 */
	private String lastValidPage;
	/**
	 * Underlying RICs dropped by the latest changePage that changed them; extractInfo does not
	 * treat late errors for these as a bad page entry.
	 */
	private String lastunRegFutureRic = null;
	private String lastunRegEasRic = null;
	private String lastunRegCashRic = null;
  public boolean mayR15 = true;//avoid handling error updates while receiving an Option page
  /**
   * Working lists of RICs to unsubscribe, filled by changePage; a null entry means that RIC did
   * not change.
   */
  public String unRegFutureRic = null;
  public String unRegPageRic = null;
  public String unRegUnderRic = null;
  public String unRegEasRic = null;
	private boolean closePopupFlag = false;
    private int lastPageIndex = 0;
	//Declare Color
	private static int oldIndex;
	private static Color statusBarBackground;
	private static Color statusBarForeground;
	private static Color tableFontFg;
	private static Color clrLabelForeground;
	private static Color colorTableRowFg;
	private static Color colorTableRowBg;
	private static Color colorTableHeaderBg;
	private static Color colorTableHeaderFg;
	private static Color[] colorFlash;
	private static Color[] colorUpdate;
	private static Color tableCellHighlightColorFg;
	private static Color tableCellHighlightColorBg;
	private static Color colorUp;
	private static Color colorNoChange;
	private static Color colorDown;
	private static Color pageHeaderBg;
	private static Color pageHeaderFg;
	private static Color pageHeaderSelectedBg;
	private static Color pageHeaderSelectedFg;
	private static Color inputBoxBg;
	private static Color inputBoxFg;
	private static Color inputBoxSelectionColor;
	private static Color colorTableNameColumnFg;
	private static Color userGuideBackground;
	private static Color userGuideForeground;
	private static Color headingHighlightColorFg;
	private static Color headingHighlightColorBg;
	private static Color infoValueFg;
	private static Color infoValueBg;
	private static Color colorHighlightBackground;
	private static Color colorHighlightForeground;
	private static Color[] colorFlashHighlight;
	private static Color[] colorUpdateHighlight;
	//Declare font
	private static Font statusBarFontCN;
	private static Font statusBarFontTW;
	private static Font statusBarFontEN;
	private static Font fontValue;
    private static Font choiceFont_Eng;
    private static Font choiceFont_TW;
    private static Font choiceFont_CN;
	private static Font fontInfoValue;
	private static Font fontInfoValue2;
	private static Font fontInfoValueHD;
	private static Font fontStrikeValue;
	private static Font fontHighlightStrikeValue;
	private static Font fontTableLabelBacket;
	private static Font fontInfoLabelEN;
	private static Font fontInfoLabelTW;
	private static Font fontInfoLabelCN;
	private static Font fontTableLabelEN;
	private static Font fontTableLabelTW;
	private static Font fontTableLabelCN;
	private static Font fontTableDataValue;
	private static Font userGuideFont_EN;
	private static Font userGuideFont_TW;
	private static Font userGuideFont_CN;
    
    private static Font userGuideFont_FixedWidth;
	//Declare smaller font which is used to display contents when decimal places >=4
	private static Font fontStrikeValue_smaller;
	private static Font fontTableDataValue_smaller;
	private static Font fontHighlightStrikeValue_smaller;
	private static Font fontInfoValueHD_smaller;
    
    //Fonts for values too long for their cells.
	private static Font fontTableDataValue_longer_length;
	private static Font fontInfoValueHD_longer_length;
    private static Font fontHighlightStrikeValue_longer_length; 

	//Threshold value that if the number of decimal places of the current record is
	//not less than this, small font should be used to display the content. 
	private static int decPlaceToUseSmallFont = 4;
	private String[][] dropDownMenuList = (String[][]) null;
	/**
	 * Page loaded when DataBridge kept no last page for id 49; setInputBoxPage overwrites it while
	 * the data source is not ready, and dsReady(boolean) loads it.
	 */
	private String defaultPage = "873101";
	private boolean gotFirstValidPage = false;
	private boolean haveRightMenu = false;
	private boolean isITrade = false;

	private boolean lastKeyIsNumber = true;
	
	private JLabel[] headers;
	private JPanel headerPanel ;
	private JSObject window;
	
	public void selectAll(){}

	/**
	 * Moves focus to the page input box, choosing the window-level request while a menu is
	 * showing; does nothing before initComponents has created the box.
	 */
	public void checkFocus(boolean isMenuVisible) {
		if(pageInputBox != null) {
			if(!isMenuVisible) {
				pageInputBox.requestFocus();
			}
			else {
				pageInputBox.requestFocusInWindow();//if menu item visible, should request focus in window.
			}
		}
	} 
	
	/**
	 * Resets the row stores and combo indices; init calls it after initComponents.
	 */
	private void initData(){
		ROW_DATA = new Vector();
		sortingKeys = new Vector();
		tableUpdateList = new Vector();
		choiceIndex = 0;
		oldIndex = 0;
		monthIndexSelected = 0;
		tempBody = new StringBuffer();
		status = new StringBuffer();
	}
	    
	/**
	 * Builds the widgets: the top row holds the page input box and product combo, both disabled
	 * until the option menu list has items (SetPageThread enables them later); the grid below
	 * carries EAS and CASH on its first row and slot 2, the CALLS caption, the month combo, the
	 * PUTS caption and FUTURE on the next. Colours come from static fields that stay null until
	 * loadColorScheme has run.
	 */
	private void initComponents(){
	     boolean bIsDropDownListReady = checkDropDownListReady();
	
		choiceIndex = 0;
		setLayout(new BorderLayout());
        setBackground(colorTableRowBg);
		topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		add(topPanel,BorderLayout.NORTH);
		top1Panel = new JPanel();
		top1Panel.setLayout(new BorderLayout());
		topPanel.add(top1Panel,BorderLayout.NORTH);
		
		top2Panel = new JPanel();
		top2Panel.setLayout(new GridBagLayout());
		top2Panel.setBackground(statusBarBackground);
		topPanel.add(top2Panel,BorderLayout.CENTER);

		pageInputBox = new PageInputBox(this, true, false);
		pageInputBox.setEnabled(bIsDropDownListReady);
		top1Panel.add(pageInputBox,BorderLayout.WEST);

		pageChoice = new JComboBox();
		pageChoice.setEditable(false);
		pageChoice.setEnabled(bIsDropDownListReady);
		pageChoice.addItemListener(this);
		pageChoice.setMaximumRowCount(MAX_ROWS_PAGE_COMBOBOX);
		top1Panel.add(pageChoice,BorderLayout.CENTER);

		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1.0;
		for(int i = 0; i < infoValue.length; i ++) {
			infoLabel[i] = new JLabel();
			infoLabel[i].setOpaque(true);
			infoValue[i] = new CellLabel();
			infoValue[i].setPreferredSize(infoLabel[i].getPreferredSize());
			if(i == 1 || i == 3)
				infoLabel[i].setHorizontalAlignment(SwingConstants.RIGHT);
			else
			if(i == 0 || i == 2)
				infoLabel[i].setHorizontalAlignment(SwingConstants.LEFT);
			infoValue[i].setAlignment((short) SwingConstants.LEFT);
		}

		c.gridy = 0;
		c.gridwidth = 1;
		c.weightx = 0.2;
		c.gridx = 0;
		top2Panel.add(infoLabel[0],c);

		c.weightx = 0.2;
		c.gridx = 1;
		top2Panel.add(infoValue[0],c);

		c.weightx = 0.2;
		c.gridx = 5;
		top2Panel.add(infoLabel[1],c);

		c.weightx = 0.2;
		c.gridx = 6;
		top2Panel.add(infoValue[1],c);


		c.gridy = 2;
		c.weightx = 0.2;
		c.gridx = 0;
		top2Panel.add(infoLabel[2],c);

		c.weightx = 0.2;
		c.gridx = 1;
		top2Panel.add(infoValue[2],c);

		statusBarLabel[0] = new JLabel();
		statusBarLabel[0].setOpaque(true);
		statusBarLabel[0].setHorizontalAlignment(SwingConstants.CENTER);

		c.weightx = 1.0;
		c.gridx = 2;
		top2Panel.add(statusBarLabel[0],c);

		monthChoice = new JComboBox();
		monthChoice.setEditable(false);
		monthChoice.setEnabled(true);
		monthChoice.setMaximumRowCount(MAX_ROWS_MONTH_COMBOBOX);
		// When the user picks a month of the product already loaded (the selected product equals
		// choiceIndex), that month's page number goes into the input box; the index is clamped to
		// the product's month count, so picking index 5 on a product with 3 months selects index
		// 2. Selections while loading or before initFinished are ignored.
		monthChoice.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if((!loading) && (e.getStateChange() == ItemEvent.SELECTED && initFinished)){
					int pageIndex = pageChoice.getSelectedIndex();
					int selectedIndex = monthChoice.getSelectedIndex();
					OptionDataType data = null;
					Vector list = DataBridge.dropDownManager.getOptionDataList();
					if(list != null && list.size() > pageIndex){
						data = (OptionDataType)list.elementAt(pageIndex);
					}
					if(data != null && choiceIndex == pageIndex) {
						monthIndexSelected = selectedIndex;
						
						if (data.getSize() > monthIndexSelected){
							monthChoice.setSelectedIndex(monthIndexSelected);
							pageChoice.setSelectedIndex(pageIndex);
						}
						//if the selected page has fewer months available, select its last month.
						else {
							monthIndexSelected = data.getSize() - 1;
							monthChoice.setSelectedIndex(monthIndexSelected);
							pageChoice.setSelectedIndex(pageIndex);
						}
						String pageNoText = data.getPageNo(monthIndexSelected);
						if(pageNoText != null && !loading){
							pageInputBox.setText(pageNoText);
						}
					}
					if (pageInputBox != null) {
						pageInputBox.requestFocus();
					}
				}
			}
		});

		c.weightx = 0.2;
		c.gridx = 3;
		top2Panel.add(monthChoice,c);

		statusBarLabel[1] = new JLabel();
		statusBarLabel[1].setOpaque(true);
		statusBarLabel[1].setHorizontalAlignment(SwingConstants.CENTER);

		c.weightx = 1.0;
		c.gridx = 4;
		top2Panel.add(statusBarLabel[1],c);

		c.weightx = 0.2;
		c.gridx = 5;
		top2Panel.add(infoLabel[3],c);

		c.weightx = 0.2;
		c.gridx = 6;
		top2Panel.add(infoValue[3],c);

		// The table is allocated at preferTableRows rows with right-aligned columns; header
		// sorting is off because row order comes from the strike keys instead.
		table = new InfoTable(true,preferTableRows,totalNoOfColumn);
		table.setBlinkingPageID(workspaceName);
		table.set3DHeader(false);
		for (int i=0;i<table.getTotalColumn();i++){
			table.setColumnAlignment(i,SwingConstants.RIGHT);
		}
		table.setShowGridline(false);
		table.setEnableSorting(false);
		table.setOpaque(false);
		table.setEnableMouseHighlightRow(false);
		table.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		table.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Leaving the table clears the hover highlight of table.currentHighlightRow; a click sends
		// focus back to the input box.
		table.addMouseListener(new MouseAdapter(){
			public void mouseExited(MouseEvent e){
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if(table.currentHighlightRow >= 0)
					table.doHighlight(table.currentHighlightRow,
									  false,true,false);
			}
			public void mouseClicked(MouseEvent e){
				//Focus on input box when the table is clicked.
				pageInputBox.requestFocus();
			}
		});

		// Every allocated cell flashes for blinkPeriod ms with flash type 1 when its value
		// changes.
		for(int i = 0; i < preferTableRows; i++){
			for (int j=0; j < table.getTotalColumn(); j++){
					table.setCellFlashTime(i, j,blinkPeriod);
					table.setCellFlashType(i, j,1);
					table.setCellFlashEnable(i, j, true);
			}
		}
		add(table,BorderLayout.CENTER);
	}

	/**
	 * Reads the theme colours into the static fields and applies them to every widget, hiding the
	 * page while it is restyled. Needs the panels, combos and table from initComponents to exist.
	 */
	public void loadColorScheme() {
    setVisible(false);
	Color appBg = Theme.getColor("Common_app_bg");
	Color appFg = Theme.getColor("Common_app_fg");
	Color objBg1 = Theme.getColor("Common_obj_bg1");
	Color objBg2 = Theme.getColor("Common_obj_bg2");
	Color objFg1 = Theme.getColor("Common_obj_fg1");
	Color objHeaderBg1 = Theme.getColor("Common_objHeader_bg1");
	Color objHeaderFg1 = Theme.getColor("Common_objHeader_fg1");
	Color alertChange = Theme.getColor("Common_alert_updated");
	colorUp = Theme.getColor("Common_alert_up");
	colorNoChange = objFg1;
	colorDown = Theme.getColor("Common_alert_down");
	inputBoxBg = appBg;
	inputBoxFg = appFg;
	pageHeaderBg = appBg;
	pageHeaderFg = appFg;
	
	infoValueBg = Theme.getColor("Options_infoPanel_bg");
	infoValueFg = Theme.getColor("Options_infoPanel_fg");
	statusBarBackground = appBg;
	statusBarForeground = appFg;
	colorTableHeaderBg = objHeaderBg1;
	colorTableHeaderFg = objHeaderFg1;
	colorTableRowBg = objBg1;
	colorTableRowFg = objFg1;
	colorTableRowBgOdd = objBg1;
	colorTableRowBgEven = objBg2;
	tableCellHighlightColorFg = Theme.getColor("Options_highlightRow_fg");
	tableCellHighlightColorBg = Theme.getColor("Options_highlightRow_bg");
	colorHighlightBackground = tableCellHighlightColorBg;
	colorHighlightForeground = tableCellHighlightColorFg;

	// Flash colour arrays are ordered up, down, unchanged; the update arrays use the same alert
	// colour for up and down, so cells using them flash one colour whatever the direction.
	colorFlash = new Color[] {colorUp,colorDown,colorNoChange};
	colorFlashHighlight = new Color[] {colorUp,colorDown,tableCellHighlightColorFg};
	
  colorUpdate = new Color[] {alertChange,alertChange,colorNoChange};
  colorUpdateHighlight = new Color[] {alertChange,alertChange,tableCellHighlightColorFg};
	
	this.setBackground(appBg);
	topPanel.setBackground(appBg);
	top1Panel.setBackground(appBg);
	top2Panel.setBackground(infoValueBg);
	pageInputBox.setBackground(appBg);
	pageInputBox.setForeground(appFg);
	pageChoice.setBackground(appBg);
	pageChoice.setForeground(appFg);
	pageChoice.getComponent(0).setBackground(UIManager.getColor("control"));
	monthChoice.setBackground(infoValueBg);
	monthChoice.setForeground(infoValueFg);
	monthChoice.getComponent(0).setBackground(UIManager.getColor("control"));
	for(int i=0; i < infoValue.length; i++) {
		infoLabel[i].setBackground(infoValueBg);
		infoLabel[i].setForeground(infoValueFg);
		infoValue[i].setBackground(infoValueBg);
		infoValue[i].setForeground(infoValueFg);
		infoValue[i].setDownBackground(infoValueBg);
		infoValue[i].setDownForeground(colorDown);
		infoValue[i].setUpBackground(infoValueBg);
		infoValue[i].setUpForeground(colorUp);
	}
	for(int i=0; i < statusBarLabel.length; i++) {
		statusBarLabel[i].setBackground(infoValueBg);
		statusBarLabel[i].setForeground(infoValueFg);
	}
		table.setBackground(colorTableRowBg);
		table.setForeground(colorTableRowBg);
		
		table.setHeaderBackground(colorTableHeaderBg);
		table.setHeaderBorder(colorTableHeaderBg);
		table.setHeaderForeground(colorTableHeaderFg);
		
		LoadTableColor(0, preferTableRows);
	    
	    // Column 0 and column 29 each get one border side more than the inner columns, so the
	    // header is framed only at its outer ends.
	    for(int i = 0;i<table.getTotalColumn();i++){
			if (i==0){
				table.setHeaderIndividualBorder(i,colorTableHeaderFg, 1, 1, 1, 0);
			} else if (i == 29){
				table.setHeaderIndividualBorder(i,colorTableHeaderFg, 1, 0, 1, 1);
			} else{
				table.setHeaderIndividualBorder(i,colorTableHeaderFg, 1, 0, 1, 0);
			}
		}
	  // Reapplies the volume highlight so the highlighted rows take the new colours.
	  displayLargestVol();
    setVisible(true);
	}

	/**
	 * Restyles display rows from (inclusive) to to (exclusive): highlight colours, flash colours
	 * and timing, and alternating backgrounds with odd rows on colorTableRowBgOdd. Columns 1, 4,
	 * 8, 12, 18, 22, 26 and 28 (volumes and quantities) flash with the single update colour, all
	 * others with the up/down colours.
	 */
	private void LoadTableColor(int from, int to){
		for(int i = from; i < to; i++){
			for (int j=0; j < totalNoOfColumn; j++){
				table.setCellHighlightForegroundColor(i, j, colorHighlightForeground);
				table.setCellHighlightBackgroundColor(i, j, colorHighlightBackground);
				if((j == 1) || (j == 4) || (j == 8) || (j == 12) || (j == 18) || (j == 22) ||
				   (j == 26) || (j == 28) ){
					table.setCellFlashForegroundColor(i, j, colorUpdate);
					table.setCellFlashHighlightForegroundColor(i, j, colorUpdateHighlight);
				} else{
					table.setCellFlashForegroundColor(i, j, colorFlash);
					table.setCellFlashHighlightForegroundColor(i, j, colorFlashHighlight);
				}
				table.setCellFlashTime(i, j,blinkPeriod);
				table.setCellFlashType(i, j,1);
				table.setCellFlashEnable(i, j, true);

				table.setCellForeground(i, j, colorTableRowFg);
				if (i%2==1){ //odd row
					table.setCellBackground(i, j, colorTableRowBgOdd);
				}else{
					table.setCellBackground(i, j, colorTableRowBgEven);
				}
			}

		}
	}

	//returns the sorting keys ordered by ascending index value
	public Vector sortingData(){
		// Insertion sort into a new vector: each key goes before the first key with a strictly
		// larger index, so keys with equal strikes keep their relative order. Example: indices
		// 300, 100, 200 come out as 100, 200, 300. sortingKeys itself is left unchanged.
		Vector sortedData = new Vector();
		for(int i=0; i< sortingKeys.size();i++){
			OptionKey tmp = (OptionKey)sortingKeys.elementAt(i);
			boolean inserted = false;
			for (int j=0;j<sortedData.size();j++){
				OptionKey tmp2 = (OptionKey)sortedData.elementAt(j);
				if (tmp.getIndex() < tmp2.getIndex()){
					sortedData.insertElementAt(tmp,j);
					inserted = true;
					break;
				}
			}
			if (!inserted){ //key value larger than or equal to all existing sorting keys
				sortedData.addElement(tmp);
			}
		}
		return sortedData;
	}

	/**
	 * Takes the last page DataBridge kept for id 49 and clears it so it is used only once, falling
	 * back to defaultPage, builds the widgets, registers as info client 49 and, if the data source
	 * is already ready, loads the page through dsReady. Outside snapshot mode the page also
	 * registers with the shared cell blinker.
	 */
	public void init() {
		numOfDecimal = 0;
		String firstPage = null;
		firstPage = DataBridge.getLastPage(49);
		DataBridge.setLastPage(49,null);
		if (firstPage == null || firstPage.equals("")){
			firstPage = defaultPage;
		}

		initComponents();
		initData();		
		
		DataBridge.setInfoClient(this,49);
		writeLog("DataBridge.checkDSReady(): " + DataBridge.checkDSReady());
		
 		if(DataBridge.checkDSReady()){
			dsReady(true,firstPage);

		}

		String param = null;
		if (param != null && param.equalsIgnoreCase("true")){
			haveRightMenu = true;
			 try{
				window = AppletHost.getWindow(this);
			 }catch(Exception e){
				e.printStackTrace();
			}
         }

		 if(param != null && param.equalsIgnoreCase("true")) {isITrade = true;}

		if (!DataBridge.snapshot){
			PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
			if(cb != null)
				cb.RegPage(this,this.getClass().getSimpleName()+"[InfoBar]");
		}
	}
	private void clearTable(){
		table.doEmptyAll(false);
	}

	/**
	 * Tears the page down in order: deregisters from the blinker (stopping it if no page remains),
	 * and when a page is loaded unsubscribes its four RICs while pageInfo still holds them, clears
	 * highlight, rows and strip values, then closes the table. The table is set to null, so
	 * nothing that touches it may run after stop; mayR15 is reset for the next load.
	 */
	public void stop(){

		PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();

		if (cb != null){
			cb.DeregCell(this);
			cb.StopThreadIfNoReg();
		}
		
		if (DataBridge.isDebugMode())writeLog(AliveLight.getCurrentTime()+" unload()");

		if (currentPage != null){
			if (pageInfo != null)
			DataBridge.
                    sendFutureOptionRequest(false,pageInfo.RIC,
			                                pageInfo.CASHRIC,
			                                pageInfo.FUTURERIC,
			                                pageInfo.EASRIC,49);
			resetHighlightRows();
			clearAllData();
			if (pageInfo != null)
				pageInfo.reset();
			eraseAllPreviousData();
			if (table != null) {
				table.StopFlashTable();
				table.close();
				table = null;
			}
		}
		
		DataBridge.removeInfoClient(this,49);
		pageInputBox.clearText();
		currentPage = null;
		mayR15 = true;//reset the variable for next page loading.
	}

	/**
	 * Product combo listener: puts the page number of the product's first month into the input
	 * box. Acts on a user selection after init and outside a language change, or when
	 * forceToChanged is set; loading blocks both cases.
	 */
	public void itemStateChanged(ItemEvent evt){
		writeLog("Parm loading: " + loading);
		if((!loading) && (((evt.getStateChange()== ItemEvent.SELECTED &&
			initFinished && changeLangFinished)) || forceToChanged)){
				int selectedIndex = pageChoice.getSelectedIndex();
				OptionDataType data = null;
				Vector list = DataBridge.dropDownManager.getOptionDataList();
				if(list != null && list.size() > selectedIndex){
					data = (OptionDataType)list.elementAt(selectedIndex);
				}
				if(data != null){
					String pageNoText = data.getPageNo(0);
					writeLog("Page Changed: " + pageNoText);
					if(pageNoText != null && !loading){
						pageInputBox.setText(pageNoText);
					}
				}
				if (pageInputBox != null) {
					pageInputBox.requestFocus();
				}
				forceToChanged = false;
		}
	}
	/**
	 * Reloads the current page, or defaultPage when none is loaded yet.
	 */
	public void dsReady(boolean ready){
		dsReady(ready,defaultPage);
	}
	/**
	 * Marks init finished and reloads on a SetPageThread, because that thread may have to poll
	 * until the drop-down list exists; a false ready does nothing.
	 */
	public void dsReady(boolean ready,String firstPage){
		if (ready) {
			initFinished = true;

			String reloadpage;
			if (currentPage != null) {
				reloadpage = currentPage;
			} 
			else {
				reloadpage = firstPage;
			}
			SetPageThread setPageThread = new SetPageThread(reloadpage);
			setPageThread.start();
			setCurrentHeading();
		}
	}

	/**
	 * Switches captions and fonts to locale 1 (TW), 2 (CN) or any other value (English).
	 * setChoiceContents runs before currentLanguage is updated, so the locale difference forces
	 * the product combo to be refilled in the new language; changeLangFinished and loading are
	 * held so the refill and month reload do not fire the combo listeners.
	 */
	public void setLocale(int id_Locale) throws Exception{
		localeChanged = true;

		changeLangFinished = false;
		setChoiceContents(id_Locale,null);
		currentLanguage = id_Locale;
		// Headings
		switch(currentLanguage){
			case 1:
					pageChoice.setFont(choiceFont_TW);
					monthChoice.setFont(fontInfoLabelTW);
					for(int i=0; i < statusBarLabel.length; i++) {
						statusBarLabel[i].setFont(fontInfoLabelTW);
						statusBarLabel[i].setText(statusBarLabelName[1][i]);
					}
					
					for(int i=0; i < infoLabel.length; i++) {
						infoLabel[i].setFont(fontInfoLabelTW);
						infoLabel[i].setText(infoLabelNameTW[i]);
					}
					break;
			case 2:
					pageChoice.setFont(choiceFont_CN);
					monthChoice.setFont(fontInfoLabelCN);
					for(int i=0; i < infoLabel.length; i++) {
						infoLabel[i].setFont(fontInfoLabelCN);
						infoLabel[i].setText(infoLabelNameCN[i]);
					}
					
					for(int i=0; i < statusBarLabel.length; i++) {
						statusBarLabel[i].setFont(fontInfoLabelCN);
						statusBarLabel[i].setText(statusBarLabelName[2][i]);
					}
					

					break;
			default:
					pageChoice.setFont(choiceFont_Eng);
					monthChoice.setFont(fontInfoLabelEN);
					for(int i=0; i < infoLabel.length; i++) {
						infoLabel[i].setFont(fontInfoLabelEN);
						infoLabel[i].setText(infoLabelNameEN[i]);
					}
					for(int i=0; i < statusBarLabel.length; i++) {
						statusBarLabel[i].setFont(fontInfoLabelEN);
						statusBarLabel[i].setText(statusBarLabelName[0][i]);
					}
					
			break;
		}

		setCurrentHeading();
		loading=true;
		// Reloads the months of the current product and selects the one whose page number matches
		// currentPage.
		OptionDataType optionData = (OptionDataType)DataBridge.
			dropDownManager.getOptionDataList().elementAt(choiceIndex);
			
		if (optionData != null) {
			int loc = optionData.getPositionByPageNo(currentPage);					
			loadMonths(optionData,choiceIndex,loc); 
		}
		
		loading = false;   
		
		changeLangFinished = true;
		
		validate();
		repaint();
		topPanel.validate();
		topPanel.repaint();
	}

	/**
	 * Writes the 30 column headers and their font for the current language; the table must already
	 * exist.
	 */
	private void setCurrentHeading(){
		if (currentLanguage == 1){
				table.setHeaderFont(fontTableLabelTW);
				for (int i=0;i<tableNameTW.length;i++){
					table.setHeaderValue(i, tableNameTW[i]);
				}
		}
		else if (currentLanguage == 2){
				table.setHeaderFont(fontTableLabelCN);
				for (int i=0;i<tableNameTW.length;i++){
					table.setHeaderValue(i, tableNameCN[i]);
				}
		}
		else {
				table.setHeaderFont(fontTableLabelEN);
				for (int i=0;i<tableNameEN.length;i++){
					table.setHeaderValue(i, tableNameEN[i]);
				}
		}

	}
	/**
	 * Resets the per-message state before each message is parsed; code -1 matches no case in
	 * extractInfo.
	 */
	private void clearMsgBody(){
		tempBody.setLength(0);
		status.setLength(0);
		code = -1;
		currentMsgRic = null;
	}

	/**
	 * Puts the last page that delivered valid data back into the input box, stripping a
	 * 4-character .DEF or _OPT suffix or a 3-character .HK suffix (12345.HK becomes 12345), then
	 * resyncs the product combo. A null lastValidPage is written as it is.
	 */
	protected void returnLastPage(){
		String lastPage = lastValidPage;
       if (lastPage != null && (lastPage.endsWith(".DEF") || lastPage.endsWith("_OPT"))){
           pageInputBox.setText(lastPage.substring(0,lastPage.length()-4));
       }
       else if (lastPage != null && lastPage.endsWith(".HK")){
               pageInputBox.setText(lastPage.substring(0,lastPage.length()-3));
       } else{
           pageInputBox.setText(lastPage);
       }
		setChoiceContents(currentLanguage,null);
	}

	/**
	 * Decodes one message as ISO-8859-1 text of the form R<code>,<status>=<body>; for R12,U=...
	 * the header splits into code 12 and status U and the rest is the body. Anything not starting
	 * with R, or whose header is not exactly two comma fields, is dropped; a message without =
	 * fails inside the try and is dropped by the catch; an unparsable code becomes 0, which
	 * matches no case. Synchronized, so messages are handled one at a time.
	 */
	public synchronized void extractInfo
		(byte[] contentbuffer,int sPacketLen) throws Exception{

			InputStreamReader inReader = null;
			BufferedReader bufReader = null;

			char[] charArray = null;
              
        try{
            inReader = new InputStreamReader(new ByteArrayInputStream(
                                      contentbuffer), "ISO-8859-1");
            bufReader = new BufferedReader(inReader);

            charArray = new char[contentbuffer.length];
            inReader.read(charArray,0,contentbuffer.length);
            String str = new String(charArray);
            clearMsgBody();
            str = str.trim();

			//only messages starting with R are handled here
			if (!str.startsWith("R")){
				return;
			}

            //get status and header
            String tempHead=str.substring(0, str.indexOf("="));
            tempBody.append(str.substring(str.indexOf("=")+1, str.length()));

            //parse & get message code
            StringTokenizer st = new StringTokenizer(tempHead,",");
            if (st.countTokens() != 2){
                return;
            }
            try{
            	code=Integer.parseInt((st.nextToken().substring(1)).trim());
            }catch(Exception e){
                code=0;
			}

            status.append(st.nextToken().trim());

			switch(code){
			// Error message whose body starts with the failing RIC. Right after setInputBoxPage
			// clears mayR15, the first error only sets it again. A failing CASH or FUTURE RIC
			// blanks its strip value, a failing EAS RIC is ignored and a failing page RIC empties
			// the table.
			case 15:
				//error update
				if(mayR15) {
					StringTokenizer strTkn1 = new StringTokenizer(tempBody.toString(),",");
					if (strTkn1 != null && strTkn1.countTokens()>=2){
						String tmpStr = strTkn1.nextToken();
						if (tmpStr != null && tmpStr.trim().length() >0){
							String errorRic = tmpStr;
							
							String errorNo = pageInputBox.getText();
							// The page number is the RIC text before the first dot (12345.HK gives
							// 12345); a RIC without a dot is looked up in the drop-down list,
							// which gives null if absent.
							int dotIndex = errorRic.indexOf(".");

							if(dotIndex > -1) 
								errorNo = errorRic.substring(0, dotIndex);
							else 
								errorNo = ric_to_pageno(errorRic);

							
							if (errorRic.equals(pageInfo.CASHRIC)){
								updateStatusBar(errorRic,304," ",firstTime);
							}
							else if (errorRic.equals(pageInfo.FUTURERIC)){
								updateStatusBar(errorRic,304," ",firstTime);
							}
							else if (errorRic.equals(pageInfo.EASRIC)){
								return;
							}
							else if(errorRic.equals(pageInfo.RIC)){
								table.setRowCount(0);//make the table empty when the page ric is in error
								clearAllData();
							}
							else if ((lastunRegFutureRic == null &&
							lastunRegEasRic == null &&
								lastunRegCashRic == null) ||(
									(lastunRegFutureRic != null &&
										!errorRic.equals(lastunRegFutureRic)) &&
								(lastunRegEasRic != null &&
								 !errorRic.equals(lastunRegEasRic)) &&
									(lastunRegCashRic != null &&
										!errorRic.equals(lastunRegCashRic)))){

								// Reached when no underlying RIC has been dropped yet, or when all
								// three remembered dropped RICs are set and the error RIC equals
								// none of them; a RIC whose page is not an option page then sends
								// the input box back to the last valid page.
								if ( !DataBridge.dropDownManager.isOptionPage(errorNo)) {
									returnLastPage();
								}
							}
						}
						else {
							writeLog(AliveLight.getCurrentTime() + " skip content- : " + tempBody.toString());
						}
					}
					else{
						writeLog(AliveLight.getCurrentTime() + " skip content : " + tempBody.toString() + " size : " + strTkn1.countTokens());
					}
                }
				else if (!mayR15){
					mayR15 = true;
				}
				break;

				// Table data is accepted only when the body starts with the RIC of currentPage
				// from the drop-down list, which discards data still arriving for a previous page.
				// Bodies that parse into a refresh or cell updates return true and are drawn;
				// row-count-only messages return false.
				case 12:
					int index2 = get_choice_index(currentPage);
					if(currentPage != null && tempBody != null && index2 != -1) {
					
						if (tempBody.toString().startsWith(dropdownlist[index2][4])){ //Page is correct
							lastValidPage = currentPage;
							boolean result = parseTableCellData(tempBody.toString(),status.toString());
							if (result){
								updateTable(status.toString());
							}
						}
					}
					break;

				// Field update with body RIC,FID,{value}: the value is cut between the first {
				// (char 123) and the first } (char 125). For the underlying RICs it goes to the
				// strip; FID 1 of CASHRIC also sets the record type and FID 303 sets extra data on
				// pageInfo.
				case 2:
					StringTokenizer strTkn = new StringTokenizer(new String(tempBody),",");
					currentMsgRic = strTkn.nextToken();//receive the first ric
					if (currentMsgRic != null && pageInfo != null){
						if (currentMsgRic.equalsIgnoreCase(pageInfo.FUTURERIC) ||
						   currentMsgRic.equalsIgnoreCase(pageInfo.EASRIC) ||
						   currentMsgRic.equalsIgnoreCase(pageInfo.CASHRIC)){ //ric matches one of the underlying rics
							String fid = strTkn.nextToken();
							String value = strTkn.nextToken();
							int _startIdx = value.indexOf(123);
							int _endIdx = value.indexOf(125);
							String val = value.substring(_startIdx +1, _endIdx);
							if (currentMsgRic.equals(pageInfo.CASHRIC) && fid.equals("1")){
								pageInfo.setRecType(val);
							}
							else if (currentMsgRic.equals(pageInfo.CASHRIC) && fid.equals("303"))
							{
								pageInfo.setData(val);
							}
							updateStatusBar(currentMsgRic,fid,val,firstTime,numOfDecimal);
						}
						else if (currentPage != null &&
							currentMsgRic.equals(DataBridge.getStockRicnameFromPageNo(pageInputBox.getText()))){
							// For the stock RIC of the page in the input box, FID 1 gives its
							// record type: anything but 36 unsubscribes the option RICs, blanks
							// the strip and lets DataBridge switch workspace, while an option
							// record sets mayR15 again.
							String fid = strTkn.nextToken();
							String value = strTkn.nextToken();
							if (fid.equals("1") && value != null && value.length() > 2){
								int _startIdx = value.indexOf(123);
								int _endIdx = value.indexOf(125);
								String rectype = value.substring(_startIdx +1, _endIdx);
								//not an option record: switch to the workspace of its type
								if (!rectype.equals(Type_Option)){
									DataBridge.sendFutureOptionRequest(false,pageInfo.RIC,
											pageInfo.CASHRIC,
											pageInfo.FUTURERIC,
											pageInfo.EASRIC,49);
									pageInfo.reset();
									eraseAllPreviousData();
									DataBridge.setWorkSpaceByType(rectype,
											DataBridge.getStockRicnameFromPageNo(pageInputBox.getText()));
								}
								else {
									mayR15 = true;
								}
							}
						}
					}
					break;
			default:
				break;
		}
		}catch(Exception e){
			if (DataBridge.isDebugMode()){
			 	writeLog(AliveLight.getCurrentTime() + " code "+ code + "  tempbody "+ tempBody);
			 	writeLog(AliveLight.getCurrentTime() + " extractinfo error:");
		     	e.printStackTrace();
		    }
		}
	}

	/**
	 * Sets a new strike on the key of source row row; an unparsable strike becomes 9999999 so the
	 * row sorts after all real strikes. The key keeps its place, and repaintTable reorders later.
	 * Returns false for a row outside 0 to size-1.
	 */
	private boolean updateIndexValue(int row,String newIndex){
		if (row>=0 && row<sortingKeys.size()){
			Float flTmp = null;
			try{
				flTmp = new Float(newIndex);
			}catch(Exception e){
				writeLog(AliveLight.getCurrentTime()+" catch exception at <updateIndexValue> method :"+newIndex);
				flTmp = new Float(9999999f);
			}

			//get the real position in the vector
			int sortedPos = findSortedPosition(row);
			OptionKey tmp = (OptionKey)sortingKeys.elementAt(sortedPos);
			tmp.setIndex(flTmp);
			//refresh the vector
			sortingKeys.removeElementAt(sortedPos);
			sortingKeys.insertElementAt(tmp,sortedPos);
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Returns true at each index where the two key lists hold different source rows, meaning that
	 * display row will show another record after sorting; second must have at least as many keys
	 * as first.
	 */
	private boolean[] checkPosition(Vector first,Vector second){
		int size = first.size();
		boolean[] rtn = new boolean[size];
		for(int i=0; i< size;i++){
			OptionKey firstTmp = (OptionKey) first.elementAt(i);
			OptionKey secondTmp = (OptionKey) second.elementAt(i);
			if (firstTmp.getPos() != secondTmp.getPos()){
				rtn[i] = true;
			}else{
				rtn[i] = false;
			}
		}
		return rtn;
	}

	/**
	 * Quantity columns, shown with ( in the column before and ) in the column after.
	 */
	private boolean isColumnBoundByBlacket(int col){
		if (col == 4 || col== 8 || col == 12 || col == 18 ||col == 22 || col == 26 ){
			return true;
		}
		return false;
	}

	/**
	 * Price and strike columns (Last, Bid and Ask on each side, and column 14); only these keep
	 * numOfDecimal places, every other column is rounded to an integer.
	 */
	private boolean isDecimalNumber(int loc){
		if (loc == 2 || loc == 6 || loc == 10 || loc == 14 || loc == 16 || loc ==20 || loc == 24){
			return true;
		}
		return false;
	}

	/**
	 * Sorts the keys by strike, keeps the sorted order and rewrites each display row whose source
	 * row changed, or every row when repaintWholeTable is true, from ROW_DATA. Example: source
	 * rows 0, 1, 2 with strikes 300, 100, 200 end up on display rows 2, 0, 1, and all three are
	 * rewritten since each position changed. Zero or non-numeric data fields show blank together
	 * with their brackets.
	 */
	private void repaintTable(boolean repaintWholeTable){
		Vector sorted = sortingData();
		boolean[] same = checkPosition(sorted,sortingKeys);
		sortingKeys = sorted;
		for (int i=0;i<sortingKeys.size();i++){
			if (same[i] || repaintWholeTable){ // position changed or page reload
				OptionKey tmp = (OptionKey)sorted.elementAt(i);
				int r = tmp.getPos();
				String[] data = (String[]) ROW_DATA.elementAt(r);
				for (int c = 0; c < data.length; c++){
	 	 	 		String strData = data[c];
					int loc = mapping2(c);
					if (loc > -1){
						String check = checkStringValue(data,strData,c);
						String formattedValue = strData;
						if (check.trim().length() > 0 && !check.equals("")){
							if (numOfDecimal == 0){
								formattedValue = InfoFormatter.roundToInteger(strData, false);
							}
							else if (numOfDecimal == 1){
								if (isDecimalNumber(loc)){
									formattedValue = InfoFormatter.formatUnsign1Decimal(strData);
								}
								else{
									formattedValue = InfoFormatter.roundToInteger(strData, false);
								}
							}
							else if (numOfDecimal == 2){
								if(isDecimalNumber(loc)) {
									formattedValue = InfoFormatter.formatUnsign2Decimal(
											strData);
								}
								else {
									formattedValue = InfoFormatter.roundToInteger(strData, false);
								}
							}
							else if (numOfDecimal == 3) {
								if(isDecimalNumber(loc)) {
									formattedValue = InfoFormatter.formatUnsign3Decimal(
											strData);
								}
								else {
									formattedValue = InfoFormatter.roundToInteger(strData, false);
								}
							}
							else if (numOfDecimal == 4) {
								if(isDecimalNumber(loc)) {
									formattedValue = InfoFormatter.formatUnsign4Decimal(
											strData);
								}
								else {
									formattedValue = InfoFormatter.roundToInteger(strData, false);
								}
							}
							if (isColumnBoundByBlacket(loc) && check.trim().length()>0){
								table.setCellValue(i, loc-1,"(", false);
								table.setCellValue(i, loc+1,")", false);
							}
							String rr = valueToDisplay(formattedValue, i, loc, numOfDecimal);
							table.setCellValue(i, loc, rr,false);
						}else{

							if (isColumnBoundByBlacket(loc) && check.trim().length()==0){
								table.setCellValue(i, loc-1," ", false);
								table.setCellValue(i, loc+1," ", false);
							}
							table.setCellValue(i, loc," ", false);
						}
					} // if loc = -1, means it is not associated with the column of the table, discard.
				}
			}
		}
	}

	/**
	 * Maps a source row (ROW_DATA index) to the display row showing it, or -1 when no key has that
	 * position; one linear scan per call.
	 */
	private int findSortedPosition(int loc){
		for (int i=0; i < sortingKeys.size(); i++){
			OptionKey tmp = (OptionKey) sortingKeys.elementAt(i);
			if (tmp.getPos() == loc){
				return i;
			}
		}
		return -1;
	}

	private OptionKey getOptionKey(int loc){
		for (int i=0; i < sortingKeys.size(); i++){
			OptionKey tmp = (OptionKey) sortingKeys.elementAt(i);
			if (tmp.getPos() == loc){
				return tmp;
			}
		}
		return null;
	}

	private void storeDataFromRowToVector(String[] sTemp){
		ROW_DATA.addElement(sTemp);
	}

	/**
	 * Same as the five-argument form with the highlight fonts applied.
	 */
	public String valueToDisplay(String val,int row,int col ,int decimal){
		return valueToDisplay(val,row,col,decimal,true);
	}
	/*
	Set the font of element in table based on the length of current value
	*/

	public String valueToDisplay(String val,int row,int col,int decimal,boolean handleHD) {
		boolean lengthTooLong = false;
		if (val!= null && val.trim().length()!=0){
			if (decimal == 0){
				switch(col){
					case 0: case 1: case 2: case 6: case 10: case 14:
					case 16: case 20: case 24: case 28: case 29:{
						if (val.trim().length() > 5) lengthTooLong =true;
						break;
					}
					case 4: case 8: case 12: case 18: case 22: case 26:{
							if (val.trim().length() > 4) lengthTooLong =true;
							break;
						}
				default:
					break;
				}

				if (row == highlightRows[0] && (col >= 0 && col < 16) && handleHD){
						if (lengthTooLong && row >=0){
							//bracket and strike cells don't take the highlight font
							if(!(col == 3 || col == 5 || col == 7 || col == 9 || col == 11 ||col == 13 || col == 14)) {
								table.setCellFont(highlightRows[0],col, fontInfoValueHD_longer_length);
							}
							if (col == 14)
								table.setCellFont(highlightRows[0],col, fontHighlightStrikeValue_longer_length);
						}
						else {
                            if(!(col == 3 || col == 5 || col == 7 || col == 9 || col == 11 ||col == 13 || col == 14)) {
								table.setCellFont(highlightRows[0],col, fontInfoValueHD);
							}
							if (col == 14)
								table.setCellFont(highlightRows[0],col, fontHighlightStrikeValue);
						}
				}
				else if(row == highlightRows[1] && col >= 14 && handleHD){
					//bracket and strike cells don't take the highlight font
					if (lengthTooLong && row >=0){
						if(!(col == 14 || col == 17|| col == 19|| col == 21 || col == 23 || col == 25 || col == 27)) {
							table.setCellFont(highlightRows[1],col, fontInfoValueHD_longer_length);
						}

		                if (col == 14)
		                    table.setCellFont(highlightRows[1],col, fontHighlightStrikeValue_longer_length);
					}
                    else {
                        if(!(col == 14 || col == 17|| col == 19|| col == 21 || col == 23 || col == 25 || col == 27)) {
							table.setCellFont(highlightRows[1],col, fontInfoValueHD);    
                        }
						if (col == 14)
							table.setCellFont(highlightRows[1],col, fontHighlightStrikeValue);  
                    }
				}
				//Setting default font for cell size
				else{
					if (lengthTooLong && row >=0){
							table.setCellFont(row,col, fontTableDataValue_longer_length);
					}
					else
							table.setCellFont(row,col, fontTableDataValue);
				}
				return val;
			}
			else if (decimal == 2 || decimal == 3) {
				switch(col){
					case 0: case 1: case 2: case 6: case 10: case 16:
					case 20: case 24: case 28: case 29:
						if (val.trim().length() > 5) lengthTooLong =true;
						break;
					case 4: case 8: case 12: case 18: case 22: case 26:
						if (val.trim().length() > 4) lengthTooLong =true;
						break;
					case 14:
						Float number = null;
						try{
							number = new Float(val);
						}catch(Exception e){
						}
						if (number !=  null && (number.doubleValue()>999.99)) lengthTooLong =true;
						break;
				default:
					break;
				}
				if (row == highlightRows[0] && (col >= 0 && col < 16) && handleHD){
						if (lengthTooLong && row >=0){
							//bracket and strike cells don't take the highlight font
							if(!(col == 3 || col == 5 || col == 7 || col == 9 || col == 11 ||col == 13 || col == 14)) {
								table.setCellFont(highlightRows[0],col, fontInfoValueHD_longer_length);
							}
							if (col == 14)
								table.setCellFont(highlightRows[0],col, fontHighlightStrikeValue_longer_length);
						}
						else {
							if(!(col == 3 || col == 5 || col == 7 || col == 9 || col == 11 ||col == 13 || col == 14)) {
								table.setCellFont(highlightRows[0],col, fontInfoValueHD);
							}
							if (col == 14)
								table.setCellFont(highlightRows[0],col, fontHighlightStrikeValue);
						}
				}
				else if(row == highlightRows[1] && col >= 14 && handleHD){

						if (lengthTooLong && row >=0){
							//bracket and strike cells don't take the highlight font
							if(!(col == 14 || col == 17|| col == 19|| col == 21 || col == 23 || col == 25 || col == 27)) {
								table.setCellFont(highlightRows[1],col, fontInfoValueHD_longer_length);
							}
							if (col == 14)
								table.setCellFont(highlightRows[1],col, fontHighlightStrikeValue_longer_length);
						}
						else{
							if(!(col == 14 || col == 17|| col == 19|| col == 21 || col == 23 || col == 25 || col == 27)) {
								table.setCellFont(highlightRows[1],col, fontInfoValueHD);
							}
							if (col == 14)
								table.setCellFont(highlightRows[1],col, fontHighlightStrikeValue);
						}
				}
				else{
					if (lengthTooLong && row >=0 ){
						table.setCellFont(row,col, fontTableDataValue_longer_length);
					}
					else
						table.setCellFont(row,col, fontTableDataValue);
				}
				
			}
		}
		else{
			return " ";
		}
		return val;
	}

	/**
	 * Restores normal styling on any highlighted rows without rewriting their values and forgets
	 * them, so stale indices are not restyled once rows are replaced.
	 */
	private void resetHighlightRows() {

		if (highlightRows[0] > -1 || highlightRows[1] > -1){
			undoHighlight(false);
		}
		highlightRows[0] = -1;highlightRows[1] = -1;

	}
	/**
	 * Formats one raw value for table column c: prices and strike keep numOfDecimal places (0 to
	 * 4), other columns round to integers, then the first comma is removed. Quantity columns also
	 * get their brackets, or blanks in their place when the value is blank; only the value cell
	 * flashes, never the brackets.
	 */
	private void printCell(int r,int c,String val,boolean flash){
		String formattedValue = val;
 		if (numOfDecimal == 0){
			formattedValue = InfoFormatter.roundToInteger(val, false);
		}
		else if (numOfDecimal == 1){
			if (isDecimalNumber(c)){
				formattedValue = InfoFormatter.formatUnsign1Decimal(val);
			}else{
				formattedValue = InfoFormatter.roundToInteger(val, false);
			}
		}
		else if (numOfDecimal == 2){

			if(isDecimalNumber(c)) {
				formattedValue = InfoFormatter.formatUnsign2Decimal(
						val);
			}
			else {
				formattedValue = InfoFormatter.roundToInteger(val, false);
			}
		}
		else if (numOfDecimal == 3) {
			if(isDecimalNumber(c)) {
				formattedValue = InfoFormatter.formatUnsign3Decimal(
						val);
			}
			else {
				formattedValue = InfoFormatter.roundToInteger(val, false);
			}
		}
		else if (numOfDecimal == 4) {
			if(isDecimalNumber(c)) {
				formattedValue = InfoFormatter.formatUnsign4Decimal(
						val);
			}
			else {
				formattedValue = InfoFormatter.roundToInteger(val, false);
			}
		}
		formattedValue = delComma(formattedValue);
		String rr = valueToDisplay(formattedValue, r, c, numOfDecimal);
		if (isColumnBoundByBlacket(c) && val.trim().length() > 0){
			table.setCellValue(r, c-1,"(", false);
			table.setCellValue(r, c,rr, flash);
			table.setCellValue(r, c+1,")", false);
		}else if(isColumnBoundByBlacket(c) && val.trim().length()==0){
			table.setCellValue(r, c-1," ", false);
			table.setCellValue(r, c,rr, flash);
			table.setCellValue(r, c+1," ", false);
		}else{
			table.setCellValue(r, c,rr, flash);
		}

	}

	/**
	 * Selects the product holding page p without touching the month combo.
	 */
	private void setComboListItem(String p){

		if (p != null){
			int pos = DataBridge.dropDownManager.getOptionPositionFromHashtable(p);

 		    pageChoice.setSelectedIndex(pos);

		}
	}

	/**
	 * For status R, rebuilds everything from receivedData: rows go unsorted into ROW_DATA with one
	 * key each, are formatted into a 30-column matrix loaded as the table model at the auto-scroll
	 * row, and then rows moved by sorting are rewritten by repaintTable. The month combo is
	 * disabled and loading is set while this runs. For any other status, tableUpdateList is
	 * applied cell by cell.
	 */
	private synchronized void updateTable(String inStatus){
			boolean volChange = false;
			if (inStatus.equalsIgnoreCase("R")){
        loading = true;
        monthChoice.setEnabled(false);
			String pageNo = currentPage;
				resetHighlightRows();

				sortingKeys = new Vector();
				completeSet = new Hashtable();
				ROW_DATA = new Vector();
				String[][] tableContent = (String[][])receivedData.clone();
				String[][] tableContent2 = (String[][])receivedData.clone();
				int tableLength = tableContent.length;
				table.setRowCount(tableLength);
				LoadTableColor(0,
									preferTableRows);
				for (int i=0;i<tableLength;i++){

					// ROW_DATA keeps the same array that insertPageNameInTableData then
					// normalises, so zero fields in source columns 2 to 17 are stored as empty
					// strings.
					storeDataFromRowToVector(tableContent[i]);
					OptionKey tmp = new OptionKey(tableContent[i][0],tableContent[i][18],i);
					completeSet.put(new Integer(i),new Integer(tmp.isCompleted()));
					sortingKeys.addElement(tmp);
					tableContent[i] = insertPageNameInTableData(i,tableContent[i]);
				}
				// The matrix has table.getTotalRow() rows; any beyond the received ones stay null.
				String[][] fullMatrix = new String[table.getTotalRow()][totalNoOfColumn];

				for (int i=0;i<tableLength;i++){
					fullMatrix[i] = tableContent[i];
				}
				Vector sorted = sortingData();
				int scrollValue = autoScroll(fullMatrix,sorted);
				if (tableLength > totalNoOfRow) {
					table.setTableModel(new DefaultTableModel(fullMatrix,emptyObject),
										scrollValue,totalNoOfRow,true);
				}else{
					table.setTableModel(new DefaultTableModel(fullMatrix,emptyObject),
										scrollValue,totalNoOfRow,false);
				}
				repaintTable(false);
        				
        displayLargestVol();
                
				// After a full refresh the product combo is refilled when the drop-down update
				// date changed or its items differ from the menu in the current language, and
				// always when no date has been recorded yet; otherwise only the product is
				// selected.
				if(DataBridge.dropDownManager != null && DataBridge.dropDownManager.isOptionReady()) {
					//compare dropdown list update date; a change means the dropdown list has been updated
					String currentTime = getDropDownListUpdateDate();
					if (DataBridge.isDebugMode()) writeLog(AliveLight.getCurrentTime()+
							  " DropDownList Content has been updated old time is "+ dropDownTime
					                               + " and new time is " + currentTime);
					String[][] menu = (String[][])DataBridge.dropDownManager.getOptionMenuList();

					if(dropDownTime == null) {
						setChoiceContents(currentLanguage,pageNo);
					}
					else {
						if(!dropDownTime.equals(currentTime) || updateComboBox(menu, currentLanguage)) {
							if (DataBridge.isDebugMode()) writeLog(AliveLight.getCurrentTime()+" DropDownList Content has been updated old time is "+ dropDownTime
								                             + " and new time is " + currentTime);
							setChoiceContents(currentLanguage, pageNo);
						}
						else {
							setComboListItem(pageNo);
						}
					}
				}
				else {
					setComboListItem(pageNo);
				}
        monthChoice.setEnabled(true);
		monthChoice.getComponent(0).setBackground(UIManager.getColor("control"));
				if (DataBridge.isDebugMode()) writeLog(AliveLight.getCurrentTime()+" Finished UpdateTable");
				repaint();
			}else{
				// Each TableCell carries a source row and column, and cells for another page's RIC
				// are dropped. The source row is mapped to its display row, the raw value is
				// stored into ROW_DATA and related cells on the same side are reprinted so the
				// bracket and blank rules stay consistent.
				String strData;
				boolean needFlash = false;
				int orderChangedRow = -1;
				boolean indexValueChanged = false;//when updating index values happened
				for (int i=0; i<tableUpdateList.size(); i++) {
					TableCell cell = (TableCell) tableUpdateList.elementAt(i);
					int c = cell.getColId();
					int r = cell.getRowId();
					strData = cell.getValue();
					if (strData == null) strData=" ";
					String uPageNo = cell.getPageNo();
					if (!uPageNo.equals(pageno_to_ric(currentPage))){
						writeLog(AliveLight.getCurrentTime()+ " Discard Update PagePos = "+uPageNo+"col "+c+"row"+r+"data "+strData);
						continue;
					}
					int actRow = findSortedPosition(r);//row location since repositioning will change tableUpdateList row id.
					// Source column 18 is the strike: it changes the sort key and forces a reorder
					// after the loop. Source columns 4 and 5 (call and put volume) trigger a new
					// volume highlight.
					if (c == 18){
						updateIndexValue(r,strData);
						indexValueChanged = true;
					}else if(c==4 || c==5){
						volChange= true;
					}
                    int col = mapping2(c);
					
					String[] tmp = (String[])ROW_DATA.elementAt(r);
					tmp[c] =strData;
					ROW_DATA.removeElementAt(r);
					ROW_DATA.insertElementAt(tmp,r);	
					String backup;
					String emptyString = " ";
					if (col!= -1 && col < totalNoOfColumn){
						// Open interest (0, 29) and strike (14) have no dependent cells and are
						// handled after this block.
						if (col!=0 && col!=29 && col!=14){
							if (col!=1 && col!=28){
								// Last price (2 or 24) is shown together with its side's Vol and
								// last Qty from source columns c-2 and c+2, or all three are
								// blanked when the price is zero or blank; for source 6, c-2 = 4
								// maps to table column 1 and c+2 = 8 to column 4.
								if (col==2||col==24){
									backup = strData;
									String[] copy = (String[])tmp.clone();
									String v = checkStringValue(copy,backup,c);
									if (!v.equals(
											" ") &&
										v.trim().length() !=0){
										printCell(actRow, mapping2(c-2),tmp[c-2],true);
										printCell(actRow, col,v,true);
										printCell(actRow, mapping2(c+2),tmp[c+2],true);
									}else{
										printCell(actRow, mapping2(c-2),emptyString,false);
										table.setCellValue(actRow, col,emptyString, false);
										printCell(actRow, mapping2(c+2),emptyString,false);
									}
	                            } else if (col==6 || col== 10 || col==16 || col == 20){
									String[] copy = (String[])tmp.clone();
									String v = checkStringValue(copy,strData,c);
	                                if (!v.equals(" ") && v.trim().length()!=0){
										printCell(actRow, col,v,true);
	                                	printCell(actRow, mapping2(c+2), tmp[c+2],true);
	                                }else{
										table.setCellValue(actRow, col, emptyString, false);
	                                    printCell(actRow, mapping2(c+2), emptyString,false);
	                                }
	                            }else if (isDependentColumn(col)){
									backup = strData;
									String[] copy = (String[])tmp.clone();
									String v = checkStringValue(copy,backup,c);
									if (v.trim().length() > 0 && !v.equals("") ){
										printCell(actRow, col,v,true);
										printCell(actRow, mapping2(c-2), tmp[c-2],true);
									}else if (v.trim().length() == 0 || v.equals(emptyString)){
										printCell(actRow, col, emptyString,false);
										printCell(actRow, mapping2(c-2), emptyString,false);
									}
								}else if (col==4 || col==26){
									backup = strData;
									String[] copy = (String[])tmp.clone();
									String v = checkStringValue(copy,backup,c);
									if (!v.equals(" ") && v.trim().length() != 0){
										printCell(actRow, col,v,true);
										printCell(actRow, mapping2(c-2), tmp[c-2],true);
										printCell(actRow, mapping2(c-4), tmp[c-4],true);
									}else{
										table.setCellValue(actRow, col,emptyString, false);
										printCell(actRow, mapping2(c-2), emptyString,false);
										printCell(actRow, mapping2(c-4), emptyString,false);
									}

								}
							}else{// col 1 or 28
								// Volume is reprinted with Last (c+2) and last Qty (c+4) of the
								// same side, or all three are blanked when the volume is zero.
								backup = strData;
								String[] copy = (String[])tmp.clone();
								String v = checkStringValue(copy,backup,c);
								if (!v.equals(" ") && v.trim().length() != 0){
									printCell(actRow, col,v,true);
									printCell(actRow, mapping2(c+2), tmp[c+2],true);
									printCell(actRow, mapping2(c+4), tmp[c+4],true);
								}else{
									table.setCellValue(actRow, col,emptyString, false);
									printCell(actRow, mapping2(c+2), emptyString,false);
									printCell(actRow, mapping2(c+4), emptyString,false);
								}
							}
						}
						// Open interest and strike are reprinted, flashing, only when the new
						// value is non-blank; a blank update leaves the old text.
						if (strData.trim().length()>0 && (
								col==0||col==29||col==14
							 ) ){

							String formattedValue = strData;
							if (numOfDecimal == 0){
								formattedValue = InfoFormatter.roundToInteger(strData, false);
							}
							else if (numOfDecimal == 1){
								if (isDecimalNumber(col)){
									formattedValue = InfoFormatter.formatUnsign1Decimal(strData);
								}
								else{
									formattedValue = InfoFormatter.roundToInteger(strData, false);
								}
							}
							else if (numOfDecimal == 2){
								if(isDecimalNumber(col)) {
									formattedValue =  InfoFormatter.formatUnsign2Decimal(
									strData);
								}
								else {
									formattedValue =  InfoFormatter.roundToInteger(
									strData, false);
								}
							}
							else if (numOfDecimal == 3) {
								if(isDecimalNumber(col)) {
									formattedValue =  InfoFormatter.formatUnsign3Decimal(
									strData);
								}
								else {
									formattedValue =  InfoFormatter.roundToInteger(
									strData, false);
								}
							}
							else if (numOfDecimal == 4) {
								if(isDecimalNumber(col)) {
									formattedValue =  InfoFormatter.formatUnsign4Decimal(
									strData);
								}
								else {
									formattedValue =  InfoFormatter.roundToInteger(
									strData, false);
								}
							}
							formattedValue = delComma(formattedValue);
							String rr = valueToDisplay(formattedValue, actRow, col, numOfDecimal);
							table.setCellValue(actRow, col, rr,true);
						}
					}
				}

				// Applied updates are cleared so the next U message starts empty; a strike change
				// then reorders the rows.
				tableUpdateList.removeAllElements();
				if (indexValueChanged){
					repaintTable(false);
				}
			}

			// A full refresh always clears volChange, since its own displayLargestVol call already
			// moved the highlight; only a volume update sets it.
			if (volChange){
				displayLargestVol();
			}
                loading = false;	
		}

	private boolean isDependentColumn(int col){
            if (col==8 || col== 12 || col==18 || col == 22
                  ){
              return true;
            }
            return false;
	}
        /**
         * Empty strings for each field of a new row, which checkStringValue turns into blank
         * cells.
         */
        private String[] initDataArray(int noCol){
		String[] rtn = new String[noCol];
		for (int i=0;i<noCol;i++){
               rtn[i] = "";
		}
        return rtn;
        }

	/**
	 * Syncs the product combo with the drop-down list and pageNo, or the input box text when
	 * pageNo is null. Items are rebuilt only when the list is ready and the locale differs from
	 * currentLanguage, the update date changed or none is recorded; each item gets a leading
	 * space. The product holding the page is then selected if that index exists and its months
	 * loaded; initFinished stays false throughout so neither combo listener reacts.
	 */
	private void setChoiceContents(int locale,String pageNo){
		initFinished = false;
		String curPage = null;
		if (DataBridge.dropDownManager!=null){
		if(pageNo == null)
			curPage = pageInputBox.getText();
		else
			curPage = pageNo;

		int pos = DataBridge.dropDownManager.getOptionPositionFromHashtable(curPage);
		String[][] menu = (String[][])DataBridge.dropDownManager.getOptionMenuList();
		String[] pageNumbers = (String[])DataBridge.dropDownManager.getOptionPageNumber();
		String currentDropDownTime = getDropDownListUpdateDate();
		long loopTime0 = System.currentTimeMillis();
		if(DataBridge.dropDownManager.isOptionReady() && (locale!=currentLanguage ||
			(dropDownTime == null || !dropDownTime.equals(currentDropDownTime)))){
			dropDownTime = currentDropDownTime;
			pageChoice.setVisible(false);
			pageChoice.removeAllItems();

			int size = menu.length;
			String data;
			writeLog("Init OptionNoHash ComboBox");
			for (int i=0;i<size;i++){
				data = menu[i][locale];
					pageChoice.addItem(" "+data);
			}

			pageChoice.setVisible(true);
		}
		long loopTime1 = System.currentTimeMillis();
		if(pos < pageChoice.getItemCount())
		pageChoice.setSelectedIndex(pos);
		loadMonths(pos);
		}
		initFinished = true;
     }

	/**
	 * True when the combo no longer matches the menu for the locale: a different item count or any
	 * item differing after trimming, which ignores the leading space setChoiceContents adds.
	 */
	private boolean updateComboBox(String[][] menu, int locale) {
		if(menu.length != pageChoice.getItemCount()) return true;

		int size = menu.length;
		for (int i=0;i<size;i++){
			String tmp = (String)pageChoice.getItemAt(i);
			if (!menu[i][locale].trim().equals(tmp.trim()))
				return true;
		}
		return false;
	}

	/**
	 * Refills the month combo with the months of product loc in the current language (English
	 * names indented by two spaces) and selects the month of the page in the input box, or the
	 * first month when that page is not among them. Nothing changes when loc is beyond the option
	 * data list.
	 */
	private void loadMonths(int loc){
		OptionDataType tmp = null;
		if(DataBridge.dropDownManager != null &&
		DataBridge.dropDownManager.getOptionDataList()!=null){
			Vector list = DataBridge.dropDownManager.getOptionDataList();
			if(list != null && list.size() > loc){
				tmp =(OptionDataType)list.elementAt(loc);
			}
		}
		if (tmp != null){
			monthChoice.removeAllItems();
			String[] names = tmp.getMonthList(this.currentLanguage);
			for (int j=0;j<names.length;j++){
				if(currentLanguage == 0)names[j] = "  " + names[j];
				monthChoice.addItem(names[j]);
			}
			String p = pageInputBox.getText();
			monthIndexSelected = tmp.getPositionByPageNo(p);

			if(monthIndexSelected < 0 && monthChoice.getItemCount() > 0) monthIndexSelected = 0;

			monthChoice.setSelectedIndex(monthIndexSelected);

		}

	}

	/**
	 * Same refill for a given product, selecting monIndex directly; -1 leaves no month selected.
	 */
	private void loadMonths(OptionDataType data, int loc, int monIndex){
		if(data != null){
			monthChoice.removeAllItems();
			String[] names = data.getMonthList(this.currentLanguage);
			for (int j=0;j<names.length;j++){
				if(currentLanguage == 0)names[j] = "  " + names[j];
				monthChoice.addItem(names[j]);
			}
            
             monthChoice.setSelectedIndex(monIndex);
		}
	}

	/**
	 * Filters a raw value by source column: in columns 2 to 17 (every data field but the strike) a
	 * value is kept only if it parses as a number above 0, so 0, blank or text become an empty
	 * string; other columns pass through unchanged, so a strike of 0 stays 0. The list argument is
	 * not read.
	 */
	private String checkStringValue(String[] list,String val,int col) {
		Float value = null;
		try{
			value = new Float(val);
		}catch(Exception e){
			value = new Float(0.0f);
		}

		if ((col >1 && col <18) ){
			if (value.doubleValue()>0.0 && val != null && val.trim().length()>0) return val;
			else return "";
		}

		return val;
	}

	/**
	 * Turns one 19-field source row into a 30-cell display row: each field is checked and
	 * formatted as in printCell and placed at its mapping2 column, quantities get brackets and
	 * unused cells hold a single space. The checked value is written back into tabData, so the
	 * caller's row array changes too.
	 */
	private String[] insertPageNameInTableData(int row,String[] tabData){

		int size = table.getTotalColumn();
		String[] rtn = new String[size];
		for(int i=0;i<rtn.length;i++)rtn[i] = " ";
		String aVal = null;
		int pos = -1;
		for (int i=0; i< tabData.length;i++){
			pos = mapping2(i);
			if (pos > -1){
				String formattedValue = null;
				if (tabData[i] == null)tabData[i] = " ";
				aVal = checkStringValue(tabData,tabData[i],i);
				tabData[i] = aVal;
				if(aVal.trim().length() > 0 ||
				!(aVal.equals(""))) {
					if (numOfDecimal == 0){
						formattedValue = InfoFormatter.roundToInteger(aVal,false);
					}
					else if (numOfDecimal == 1){
						if (isDecimalNumber(pos)){
							formattedValue = InfoFormatter.formatUnsign1Decimal(aVal);
						}
						else{
							formattedValue = InfoFormatter.roundToInteger(aVal,false);
						}
					}
					else if (numOfDecimal == 2){
						if(isDecimalNumber(pos)) {
							formattedValue = InfoFormatter.formatUnsign2Decimal(aVal);
						}
						 else {
							formattedValue =  InfoFormatter.roundToInteger(aVal,false);
						}
					}
					else if (numOfDecimal == 3) {
						if(isDecimalNumber(pos)) {
							formattedValue = InfoFormatter.formatUnsign3Decimal(aVal);
						}
						 else {
							formattedValue = InfoFormatter.roundToInteger(aVal,false);
						}
					}
					else if (numOfDecimal == 4) {
						if(isDecimalNumber(pos)) {
							formattedValue = InfoFormatter.formatUnsign4Decimal(aVal);
						}
						 else {
							formattedValue = InfoFormatter.roundToInteger(aVal,false);
						}
					}
					if (isColumnBoundByBlacket(pos) && aVal.trim().length()>0  &&
					!aVal.equals("")){
						rtn[pos-1] = "(";
						rtn[pos+1] = ")";
					}
					String display = valueToDisplay(formattedValue,row,pos,numOfDecimal);
					rtn[pos] = display;
                }
			}
		}
		return rtn;
	}

	private void printTable(String[] rtn){
		for(int i=0; i< rtn.length;i++){
			System.out.print( "[Option "+AliveLight.CurrentHour+":"+AliveLight.CurrentMin +":"
				+AliveLight.CurrentSecond +"]<"+rtn[i]+">");
		}
		System.out.println();
	}

	public String getPageNo(){
		return lastValidPage;
	}
	/**
	 * Re-registers as client 49, clears the table's hover highlight and loads stock through
	 * setInputBoxPage.
	 */
	public void reload(String stock){
		DataBridge.setInfoClient(this,49);

		if(table.currentHighlightRow>=0)
			table.doHighlight(table.currentHighlightRow,false,false);
		table.currentHighlightRow = -1;
        setInputBoxPage(stock);
	}
	
	/**
	 * When the data source is not ready yet, the page is only kept as defaultPage for dsReady to
	 * load.
	 */
	public void setInputBoxPage(String stock){
        mayR15 = false;//avoid handling error updates while receiving an Option page
		if (DataBridge.checkDSReady()){
			pageInputBox.setText(stock);
		} else{
			defaultPage = stock;
		}
	}
	/**
	 * After a page change, moves the month selection when the product stayed the same and a page
	 * was already loaded, clamping monthLoc to the product's month count (month 4 on a 3-month
	 * product selects 2); otherwise reloads the month list for choiceIndex.
	 */
	private void updateComboBoxSelectedaItem(OptionDataType data,String page,int monthLoc, boolean isNewPage) {
		if(data != null) {
			monthChoice.getSelectedIndex();
        
        //If the page type stays the same, only the month selection changes;
        //otherwise the month list is reloaded.
			if(oldIndex == choiceIndex && !isNewPage){
				if (monthLoc < data.getSize()){
					monthChoice.setSelectedIndex(monthLoc);
				}
				else{
					monthChoice.setSelectedIndex(data.getSize()-1);
				}
				pageChoice.setSelectedIndex(choiceIndex);
            
			}
			else{
				loadMonths(data,choiceIndex,monthLoc);
			}
		}
	}
	/**
	 * Acts only when the input box page differs from currentPage, ignoring case. The first load
	 * subscribes the page, CASH, FUTURE and EAS RICs and sets numOfDecimal and fonts; if the page
	 * is not found nothing is subscribed and pageInfo stays null. Later option pages swap only the
	 * RICs that changed; a non-option page is requested as a stock RIC. When the page changed,
	 * both combos are then resynced. Exceptions are printed and swallowed.
	 */
	public void changePage(){
        try{
            String newPage = pageInputBox.getText();
            boolean isNewPage = false;
            if (currentPage == null || !currentPage.equalsIgnoreCase(newPage)){

               if (currentPage == null){ //initialise the page the first time
                 currentPage = newPage;
				 isNewPage = true;
                 int position = DataBridge.dropDownManager.getOptionPositionFromHashtable(currentPage);
                      OptionDataType tmp = null;
                      Vector list = DataBridge.dropDownManager.getOptionDataList();
                      if(list != null && list.size() > position){
                            tmp =(OptionDataType)list.elementAt(position);
                      }       
                      if (tmp != null){
                            int loc = tmp.getPositionByPageNo(currentPage);

                            if(loc > -1){
                                numOfDecimal = tmp.getDecimal();
                                rescale();
                                pageInfo = new UnderlyingList(tmp.getPageRic(loc),
                                                            tmp.getEASRic(loc),
                                                            tmp.getFutureRic(loc),
                                                            tmp.getCashRic(loc));

                                DataBridge.
                                    sendFutureOptionRequest
                                    (true,pageInfo.RIC,
                                     pageInfo.CASHRIC,
                                     pageInfo.FUTURERIC,
                                     pageInfo.EASRIC,49);
                            } else {
                                if (DataBridge.isDebugMode()) writeLog(AliveLight.getCurrentTime()
	                                          +" The given page "+newPage+" cannot be found.");
                            }
                      }
                      
               }
               else {
                    oldIndex = choiceIndex; //keep a copy of current choiceIndex for use later on.
                    choiceIndex = pageChoice.getSelectedIndex();
                    currentPage = newPage;
            
                if (DataBridge.dropDownManager.isOptionPage(newPage)){

                    int position = DataBridge.dropDownManager.getOptionPositionFromHashtable(currentPage);
                    OptionDataType tmp = (OptionDataType)DataBridge.dropDownManager.getOptionDataList().elementAt(position);
                
                    if (tmp != null){
                            int loc = tmp.getPositionByPageNo(currentPage);
                        if(loc > -1){
                            resetHighlightRows();
                            String oldFutureRic = pageInfo.FUTURERIC;
                            String oldEasRic = pageInfo.EASRIC;
                            String oldPageRic = pageInfo.RIC;
                            String oldUnderRic = pageInfo.CASHRIC;
                            // The old RICs were captured above because setRic overwrites them in
                            // place.
                            pageInfo.setRic(tmp.getPageRic(loc),
                                        tmp.getEASRic(loc),
                                        tmp.getFutureRic(loc),
                                        tmp.getCashRic(loc));
                            numOfDecimal = tmp.getDecimal();
                            rescale();
                            // An unchanged RIC is removed from both the unsubscribe and subscribe
                            // lists; a changed underlying is remembered in lastunReg* for the
                            // error filter, and its strip value and cached value are cleared so
                            // its next value goes through setValue.
                            unRegFutureRic = oldFutureRic;
                            unRegPageRic  = oldPageRic;
                            unRegUnderRic = oldUnderRic;
                            unRegEasRic = oldEasRic;
                            String regFutureRic = pageInfo.FUTURERIC;
                            String regPageRic  = pageInfo.RIC;
                            String regUnderRic = pageInfo.CASHRIC;
                            String regEasRic = pageInfo.EASRIC;
                            //FUTURERIC
                            if(pageInfo.FUTURERIC.equals(oldFutureRic)){
                               unRegFutureRic = null;
                               regFutureRic = null;
                            } else {
                               lastunRegFutureRic = unRegFutureRic;
                               infoValue[3].setValue("");
                               pageInfo.FUTURE = null;
                            }
                            //EASRIC
                            if(pageInfo.EASRIC.equals(oldEasRic)){
                               unRegEasRic = null;
                               regEasRic = null;
                            } else {
                               lastunRegEasRic = unRegEasRic;
                               infoValue[0].setValue("");
                               pageInfo.EAS = null;
                            }
                             //RIC
                            if (pageInfo.RIC.equals(oldPageRic)){
                               unRegPageRic = null;
                               regPageRic = null;
                            }
                            //CASHRIC
                            if(pageInfo.CASHRIC.equals(oldUnderRic)){
                              unRegUnderRic = null;
                              regUnderRic = null;
                            } else {
                              lastunRegCashRic = unRegUnderRic;
                              infoValue[1].setValue("");
                              pageInfo.CASH = null;
                            }

                            //unregister the rics no longer used and register the new ones
                            DataBridge.sendFutureOptionRequest(
                                       false,
                                       unRegPageRic,
                                       unRegUnderRic,
                                       unRegFutureRic,
                                       unRegEasRic,49);
                            DataBridge.sendFutureOptionRequest
                                          (true,
                                          regPageRic,
                                          regUnderRic,
                                          regFutureRic,
                                          regEasRic,49);
                        }
                    }
                }else{
                        // currentPage already names this page, and get_choice_index finds no
                        // drop-down row for it, so code 12 table data is ignored until an option
                        // page is loaded again.
                        DataBridge.sendRequest(null,
                                                 DataBridge.getStockRicnameFromPageNo(newPage),49);
                }
            }
               // choiceIndex becomes the product of the new page and the month combo is updated
               // before the product combo is resynced.
               String pageNo = currentPage;
               int position = DataBridge.dropDownManager.getOptionPositionFromHashtable(currentPage);
               choiceIndex = position;
           OptionDataType optionData = (OptionDataType)DataBridge.dropDownManager.getOptionDataList().elementAt(position);
               if (optionData != null) {
                       int loc = optionData.getPositionByPageNo(pageNo);
                       updateComboBoxSelectedaItem(optionData,pageNo,loc, isNewPage);
               }
    						setChoiceContents(currentLanguage, pageNo);
           }
		}
        catch(Exception e){
            e.printStackTrace();
        }
  }
  
  public boolean isNeedR14(){
  	return false;
  }
	/**
	 * Started by dsReady: polls every 100 ms until the option menu list has items, loads the
	 * option list once if dropdownlist is still null, fills the product combo, then loads pageno.
	 * If the input box already shows pageno, currentPage is cleared and changePage is called
	 * directly, so its first-load branch subscribes all four RICs; otherwise the number is only
	 * written into the box. Finally the box and product combo are enabled in case initComponents
	 * left them disabled.
	 */
	public class SetPageThread extends Thread {
		private String pageno;
		public SetPageThread(String inStr) {
			pageno = inStr;
		}
		public void run() {
			try{
				writeLog("Start Waiting Option DropDownList");
				while(!checkDropDownListReady()) {
					synchronized(this) {
						wait(100);
					}
				}
				writeLog("Option WorkSpace Ready ");

				if(dropdownlist == null) {
					DataBridge.dropDownManager.LoadOptionListFromWeb();
					dropdownlist = DataBridge.dropDownManager.getOptionList();
				}

				setChoiceContents(currentLanguage, null);
				if(pageno != null){
					if (pageInputBox.getText().equals(pageno)) {
						currentPage = null;
						writeLog(" CALL CHANGE PAGE BY SET PAGE THREAD!");
					changePage();
					} else {
						pageInputBox.setText(pageno);
					}
				}
				
				//enable the input box and page list to avoid an unexpected disabled state
				pageInputBox.requestFocus();
				if(!pageChoice.isEnabled()) {
					pageChoice.setEnabled(true);
				}
				
				if(!pageInputBox.isEnabled()) {
					pageInputBox.setEnabled(true);
				}
			}catch(Exception e){
				e.printStackTrace();
				writeLog(AliveLight.getCurrentTime()+" cannot set page : "+e+" page : "+pageno);
			}
		}
	}
	public void setFocus(){
		if (pageInputBox.isRequestFocusEnabled())
		pageInputBox.requestFocus();
	}

	public void setLayout(int i){
	}
	
	/**
	 * Returns the page RIC and the CASH, FUTURE and EAS RICs joined by ^; pageInfo must already be
	 * set.
	 */
	public String reBuild(){
        writeLog("[Option] reBuild : "+pageno_to_ric(this.currentPage)+"^"+pageInfo.CASHRIC+"^"
                           +pageInfo.FUTURERIC+"^"+pageInfo.EASRIC);
        return (pageno_to_ric(this.currentPage)+"^"+pageInfo.CASHRIC+"^"+pageInfo.FUTURERIC+"^"+pageInfo.EASRIC);
    }
    
	public void clear(){
			clearTable();
	}
	public void setInputBoxText(String text) {
		pageInputBox.setText(text);
	}
	
	public String getInputBoxText() {
		return pageInputBox.getText();
	}

	/**
	 * Blanks the EAS, CASH and FUTURE values in the strip; slot 2 is left alone.
	 */
	private void eraseAllPreviousData() {
		infoValue[3].setValue(" ");
		infoValue[1].setValue(" ");
		infoValue[0].setValue(" ");
	}

	/**
	 * Formats an underlying value and shows it; a value of 0 shows blank. For non-stock types dp 0
	 * rounds to an integer and dp 2 keeps two decimals; for stock types the price is padded with
	 * trailing spaces up to the width of three decimals, so 12.5 becomes the formatted price plus
	 * two spaces. Only FID 304 of CASH or FUTURE and FID 274 or 370 of EAS reach the strip, via
	 * setValue while the cached value is null and updateValue afterwards.
	 */
	public void updateStatusBar(String name, String fid, String value, boolean isFirst,int dp){
		String val = null;
		boolean isStockType = pageInfo.isStockType();
		Float number = new Float(0.0f);
		try{
		number =
			new Float(value);
		}catch (Exception e){
			number =
				new Float(value);
		}
		if( number.doubleValue() != 0){
				if (dp == 0 && !isStockType){
						val = InfoFormatter.roundToInteger(number.intValue(), false);
                }
				else if (dp == 2 && !isStockType){
						val = InfoFormatter.formatUnsign2Decimal(value);
                }
				else if(isStockType){
					int decimalPt = value.indexOf(".");
					int decimalLen = value.substring(decimalPt + 1).length();
					if(decimalLen == 0) {
						val = InfoFormatter.roundToInteger(number.intValue(), false);
						val = val + "   ";
					}
					else if(decimalLen == 1) {
						val = InfoFormatter.formatPrice(value, false);
						val = val + "  ";
					}
					else if(decimalLen == 2) {
						val = InfoFormatter.formatPrice(value, false);
						val = val + " ";
					}
					else if(decimalLen == 3) {
						val = InfoFormatter.formatPrice(value, false);
					}
				}
		}
		else val = " ";
		Integer fidValue = new Integer(fid);
		if ( name.equals(pageInfo.CASHRIC) && fid.equals("304")){

 				if (pageInfo.CASH == null)
 					infoValue[1].setValue(val);
 				else
 					infoValue[1].updateValue(val);

			pageInfo.setData(fidValue.intValue(), val,name);
		}
		else if ( name.equals(pageInfo.FUTURERIC) && fid.equals("304")){

				if (pageInfo.FUTURE == null)
					infoValue[3].setValue(val);
				else
					infoValue[3].updateValue(val);

			pageInfo.setData(fidValue.intValue(), val,name);
		}
		else if ( name.equals(pageInfo.EASRIC) &&
				( fid.equals("274") || fid.equals("370"))){

				if (pageInfo.EAS == null)
					infoValue[0].setValue(val);
				else
					infoValue[0].updateValue(val);

			pageInfo.setData(fidValue.intValue(), val,name);
		}
	}
	/**
	 * Writes a preformatted value to the strip slot of ric without touching pageInfo; extractInfo
	 * uses it to blank a failing CASH or FUTURE value.
	 */
	private void updateStatusBar(String ric,int fid,String val,boolean first){
		if (ric.equals(pageInfo.EASRIC)){

			if (first)
				infoValue[0].setValue(val);
			else
				infoValue[0].updateValue(val);

		}
		else if (ric.equals(pageInfo.CASHRIC)){

			 	if (first)
					infoValue[1].setValue(val);
				else
					infoValue[1].updateValue(val);

		}
		else if (ric.equals(pageInfo.FUTURERIC)){

				if (first)
					infoValue[3].setValue(val);
				else
					infoValue[3].updateValue(val);

		}
	}

	private boolean removeSortingKey(String page){
		for (int i=0;i<sortingKeys.size();i++){
			OptionKey tmp = (OptionKey) sortingKeys.elementAt(i);
			if (tmp.getPageNo().equalsIgnoreCase(page)){
				sortingKeys.removeElementAt(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Drops the key of source row pos; used when a row-count message shrinks the table.
	 */
	private boolean removeSortingKey(int pos){
		for (int i=0;i<sortingKeys.size();i++){
			OptionKey tmp = (OptionKey) sortingKeys.elementAt(i);
			if (tmp.getPos()== pos){
				sortingKeys.removeElementAt(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears highlight, rows, keys and pending updates, then the table; ROW_DATA and the keys are
	 * cleared together because the keys index into ROW_DATA.
	 */
	private void clearAllData(){
		resetHighlightRows();
		ROW_DATA.removeAllElements();
		sortingKeys.removeAllElements();
		tableUpdateList.removeAllElements();
		table.doEmptyAll(true);
	}

	/**
	 * Decodes code 12 bodies: records are separated by U+001E and fields by U+001F, and the first
	 * two records are the table's RIC and its row count. For status R the remaining records fill
	 * receivedData with 19 fields each and true is returned unless fewer than two records arrived.
	 * For status U each record becomes a queued TableCell, while a message with only RIC and count
	 * changes the row count and returns false so nothing is drawn.
	 */
	public boolean parseTableCellData(String str,String inStatus){
		int rowId=0;
		int colId=0;
		int numToken=0;
		int totalLine=0;

		StringTokenizer tableElements = null;
		StringTokenizer eachRowElements = null;
		String status = inStatus;
		int columnCount = 19;

		if (status.equals("U")){
			if (str!= null){
				tableElements =
					new StringTokenizer(str,
										String.valueOf('\u001E'));
				numToken=tableElements.countTokens();

				if (numToken >= 2){
					String name = tableElements.nextToken();
					String lineStr = tableElements.nextToken();
					try{
						totalLine = Integer.parseInt(lineStr);
					}catch(Exception e){
						totalLine = 0;
					}
					int curTotal =  table.getTotalRow();
					if (curTotal == 0){ //on initial phase
						// With an empty table the stores are reset and the table sized to the
						// announced count before any update is applied.
						resetHighlightRows();
						sortingKeys=new Vector();
						completeSet = new Hashtable();
						ROW_DATA = new Vector();
						table.setRowCount(totalLine);
						LoadTableColor(0,
									preferTableRows);
				   }
                    int index = -1;
                    index = get_choice_index(currentPage);
                    //the table name must be the ric of the current page
					if (index >-1 && name.equals(dropdownlist[index][4])){

						// A message with only a name and a count is a row-count change. A count of
						// 0 clears everything. A smaller count drops the last data row and its
						// key. A larger count appends empty rows up to the new count.
						if (!tableElements.hasMoreElements()) {
                            try{
								table.setRowCount(totalLine);
								if (totalLine == 0){
									clearAllData();
									return false;
								}
								if (totalLine < curTotal) {
									int i = (int)totalLine;
									if (i < curTotal) { //delete row
										String[] tmp = (String[])ROW_DATA.lastElement();
						    			ROW_DATA.removeElement(tmp);
										removeSortingKey(i);
										return false;
									}
                					return true;
								}else if(totalLine > curTotal){

						    		for (int i = curTotal; i < totalLine; i++){
									//add new row
									String[] newRow = initDataArray(columnCount);
									newRow = (String[])newRow.clone();
					    			ROW_DATA.addElement(newRow);
					    			OptionKey tmp = new OptionKey(i);
									completeSet.put(new Integer(i),new Integer(tmp.isCompleted()));
						    		sortingKeys.addElement(tmp);
						    		}
									return false;
								}else{
									return true;
								}
                			}catch(NumberFormatException ne){
									writeLog(AliveLight.getCurrentTime()+" nf exception, line : "+lineStr);
									return false;
							}
						}
						else{
	                        // A grown count first appends empty rows and keys so updates for new
	                        // rows have a place in ROW_DATA; 10 rows followed by a count of 12
	                        // adds source rows 10 and 11.
	                        if (totalLine >= curTotal){
			         				if (totalLine > curTotal){ //add new row

	                                	String[] newRow;
	                            		OptionKey tmp ;
								   	for (int i=curTotal;i<totalLine;i++){
											newRow = initDataArray(columnCount);
											newRow = (String[])newRow.clone();
								    		ROW_DATA.addElement(newRow);
								    		tmp = new OptionKey(i);
											completeSet.put(new Integer(i),new Integer(tmp.isCompleted()));
				        					sortingKeys.addElement(tmp);

											table.setRowCount(totalLine);
                                            LoadTableColor(0,
                                    							preferTableRows);

							    	}
							    }
                                tableUpdateList = new Vector();
                                while(tableElements.hasMoreTokens()){
                                   //find and update cell info...
                                   String tmpRow = tableElements.nextToken();
							 				 // Each record is row id, column id and an optional
							 				 // value; a record whose ids are not integers is
							 				 // skipped, and one with only two fields sets the cell
							 				 // to a single space.
							 				 eachRowElements = new StringTokenizer(tmpRow,
					 												  String.valueOf('\u001F'));
						   				int nRowTokenCount = eachRowElements.countTokens();
				 						   String idStr = "";
						 				   try {
										       idStr = eachRowElements.nextToken();
											 rowId = Integer.parseInt(idStr);
								 			} catch(NumberFormatException ne){
												continue;
								 			}
			 								try {
											   idStr = eachRowElements.nextToken();
											 colId = Integer.parseInt(idStr);
							 			} catch(NumberFormatException ne){
												continue;
										}
					 						String item = " ";
					 						if (nRowTokenCount >2 ) {
       		                                item = eachRowElements.nextToken();
                                               if (item == null) item =" ";
											}
                                            TableCell tableCell = new TableCell(rowId,colId,item,name);
									   		tableUpdateList.addElement(tableCell);
                                            eachRowElements= null;

                				}
								tableElements = null;
							}
                        }
					}
				}
			}
		}else if(status.equals("R")){
			if (str!= null){
					tableElements =
						new StringTokenizer(str, "\u001E");
					numToken=tableElements.countTokens();
					if (numToken < 2){
						writeLog(AliveLight.getCurrentTime()+" Invalid Data : "+str);
						return false;
					}
					// The name record is skipped and the count sizes receivedData; an unparsable
					// count gives an empty table.
					rowId = 0;//keep track of row of table fields
					numToken=tableElements.countTokens();
					tableElements.nextToken();

					String tempStr = tableElements.nextToken();
					try{
						totalLine = Integer.parseInt(tempStr);
					}catch(Exception e){
						totalLine = 0;
					}
					receivedData = new String[totalLine][];
					for(int i=0; i<totalLine;i++) {
						receivedData[i] = new String[columnCount];
					}
					int j = 0;

					while(tableElements.hasMoreTokens() && rowId < totalLine ){
						try{

								String tmpRow = tableElements.nextToken();
								j=0;
								int pos = tmpRow.indexOf(String.valueOf('\u001F'));
								String cellValue = "";
								// Splits the record at each U+001F, with the text after the last
								// separator as the final field; three values a, b and c separated
								// this way fill fields 0 to 2, and fields not sent stay null.
								while(pos > -1 && j < columnCount) {
									cellValue = tmpRow.substring(0, pos);
									if(cellValue.length() > 0)
										receivedData[rowId][j] = cellValue.trim();
									else
										receivedData[rowId][j] = "";
									j ++;
									tmpRow = tmpRow.substring(pos + 1);
									pos = tmpRow.indexOf(String.valueOf('\u001F'));
								}
								if(tmpRow.length() > 0)
									receivedData[rowId][j] = tmpRow.trim();
								else
									receivedData[rowId][j] = "";
							} catch (StringIndexOutOfBoundsException e) {
								writeLog(AliveLight.getCurrentTime()+" parseTableCellData error");
								e.printStackTrace();
							}
						rowId++;
			      }

			      // Rows announced but not sent are filled with single spaces.
			      if(rowId < totalLine){
			        for(int k=rowId; k<totalLine; k++) {
			          for(int r = 0; r<columnCount; r++) {
			            receivedData[k][r] = " ";
			          }
			        }
			      }

					tableElements = null;

			}
    }

		return true;
	}

	/**
	 * Maps a source field index to its table column, or -1 for fields 0 and 1, which are not
	 * shown. Even fields go to the call side left of the strike and odd fields to the put side,
	 * e.g. 4 goes to column 1 (Vol) and 5 to column 28 (Vol); field 18, the strike, goes to column
	 * 14.
	 */
	private int mapping2(int givenRow){
		switch (givenRow){
			case 2: return 0;
			case 3: return 29;
			case 4: return 1;
			case 5: return 28;
			case 6: return 2;
			case 7: return 24;
			case 8: return 4;
			case 9: return 26;
			case 10: return 6;
			case 11: return 16;
			case 12: return 8;
			case 13: return 18;
			case 14: return 10;
			case 15: return 20;
			case 16: return 12;
			case 17: return 22;
			case 18: return 14;
			default: return -1;
		}
	}

	/**
	 * Removes only the first comma, and only when it is not the first character: 12,345 becomes
	 * 12345.
	 */
	private String delComma(String str){
	    int loc = str.indexOf(",");
	    String rtn = str;
	    if(loc > 0){
	      rtn =  str.substring(0,loc);
	      rtn += str.substring(loc+1);
	    }
	    return rtn;
  	}

  /**
   * Scans the displayed table for the largest volume in column 1 (calls) and column 28 (puts) and
   * returns {callRow, putRow} as display rows, with -1 where no positive volume exists. The
   * comparison is strict, so on a tie the first row wins, and blank or unparsable cells are
   * skipped; call volumes 0, 50, 50, 20 give row 1.
   */
  private int[] findMaxVolRows(){
    int[] rtn = new int[2];

    Float curPut = null;
    int curPutRow = -1;
    Float curCall = null;
    int curCallRow = -1;

    int PUT_LOC =28;
    int CALL_LOC = 1;
    String putData = (String)table.getCellValue(0,PUT_LOC);
    String callData = (String)table.getCellValue(0,CALL_LOC);
    String tmpStr = null;
    try{
    	if (putData.length()>0){
	      curPut = Float.valueOf(putData);
	      if (curPut.doubleValue() == 0.0) curPutRow = -1;
	      else curPutRow = 0;
      }else{
	      curPut = new Float(-1f);
	      curPutRow = -1;
      }
    }catch(Exception e){
      curPut = new Float(-1f);
      curPutRow = -1;
    }
    try{
    	if (callData.length()>0){
	      curCall = Float.valueOf(callData);
	      if (curCall.doubleValue() == 0.0) curCallRow = -1;
	      else curCallRow = 0;
      }else{
       	curCall = new Float(-1f);
      	curCallRow = -1;
      }
    }catch(Exception e){
      curCall = new Float(-1f);
      curCallRow = -1;
    }
    for(int i=1; i< table.getTotalRow(); i++){
      putData = (String)table.getCellValue(i,PUT_LOC);
      callData = (String)table.getCellValue(i,CALL_LOC);
      //Check PUT
      try{
		  if (putData.length()>0){
  		      Float tmp = Float.valueOf(putData);
	          if(tmp.doubleValue() > curPut.doubleValue()){
	            curPutRow = i;
	            curPut = tmp;
	          }
	      }
		}catch(Exception e){}
      //Check CALL
      try{
         if (callData.length()>0){
            Float tmp = Float.valueOf(callData);
            if(tmp.doubleValue() > curCall.doubleValue()){
	          curCallRow = i;
              curCall = tmp;
            }
         }
      }catch(Exception e){}
    }

    if (curCallRow == -1  || curCall.doubleValue() ==0.0) rtn[0] = -1;
    else rtn[0] = curCallRow;
    if (curPutRow == -1 || curPut.doubleValue() ==0.0) rtn[1] = -1;
    else rtn[1] = curPutRow;
    return rtn;
  }

  /**
   * Moves the volume highlight: restores the old rows and rewrites their values, then highlights
   * the rows findMaxVolRows picks now.
   */
  private void displayLargestVol(){
      undoHighlight(true);
      doHighlight();
  }

  /**
   * Restores normal colours and alternating backgrounds on the call half (columns 0 to 15) of the
   * old call row and the put half (14 to 29) of the old put row. Below 4 decimals the fonts of
   * non-bracket cells come from valueToDisplay without the highlight rule; from 4 up the smaller
   * fonts are set directly. With updateValue each cell is written again with its current value.
   */
  private void undoHighlight(boolean updateValue){
      Font tmpfontTableDataValue = fontTableDataValue;
      Font tmpfontTableDataValue_longerValue = fontTableDataValue_longer_length;
      Font tmpfontStrikeValue = fontStrikeValue;
      //Use smaller font if the current records have decimal places not fewer than decPlaceToUseSmallFont
      if(numOfDecimal >= decPlaceToUseSmallFont) {
            tmpfontTableDataValue = fontTableDataValue_smaller;
            tmpfontStrikeValue = fontStrikeValue_smaller;
      }
      if (highlightRows[0]>-1 && highlightRows[0]<table.getTotalRow()){
        for(int i=0; i<16;i++){
           if(!(i == 3 || i == 5 || i == 7 || i == 9 || i == 11 ||i == 13 || i == 14)) {
            	if (numOfDecimal<4) {
					valueToDisplay((String)table.getCellValue(highlightRows[0],i),
									highlightRows[0],i,numOfDecimal,false);
           		}else {
           			table.setCellFont(highlightRows[0],i, tmpfontTableDataValue);
             	}
           }
		   if (numOfDecimal<4) {
		       valueToDisplay((String)table.getCellValue(highlightRows[0],14),
		                                    highlightRows[0],14,numOfDecimal);
		   }else {
		      table.setCellFont(highlightRows[0],14, tmpfontStrikeValue);
		   }

               table.setCellForeground(highlightRows[0],i, colorTableRowFg);
               if (highlightRows[0]%2==1){ //odd row
						   table.setCellBackground(highlightRows[0],i, colorTableRowBgOdd);
               }else{
					table.setCellBackground(highlightRows[0],i, colorTableRowBgEven);
               }

			   if(updateValue){
				   	String data = (String)table.getCellValue(highlightRows[0],i);
				   	table.setCellValue(highlightRows[0],i,data);
               }
        }
      }
      if (highlightRows[1]>-1 && highlightRows[1]<table.getTotalRow()){
        for (int i=14; i<totalNoOfColumn;i++){
           if(!(i == 14 || i == 17|| i == 19|| i == 21 || i == 23 || i == 25 || i == 27)) {
            	if (numOfDecimal<4) {
					valueToDisplay((String)table.getCellValue(highlightRows[1],i),
									highlightRows[1],i,numOfDecimal,false);
           		}else {
           			table.setCellFont(highlightRows[1],i, tmpfontTableDataValue);
             	}
           }
		   if (numOfDecimal<4) {
		       valueToDisplay((String)table.getCellValue(highlightRows[1],14),
		                                    highlightRows[1],14,numOfDecimal);
		   }else {
		      table.setCellFont(highlightRows[1],14, tmpfontStrikeValue);
		   }


           table.setCellForeground(highlightRows[1],i, colorTableRowFg);
           if (highlightRows[1]%2==1){ //odd row
						   table.setCellBackground(highlightRows[1],i, colorTableRowBgOdd);
           }else{
					table.setCellBackground(highlightRows[1],i, colorTableRowBgEven);
           }

           if(updateValue){
				   		String data = (String)table.getCellValue(highlightRows[1],i);
				   		table.setCellValue(highlightRows[1],i,data);
           }
        }
      }
  }

  /**
   * Recomputes highlightRows from the current volumes and paints the call row's columns 0 to 15
   * and the put row's columns 14 to 29 with highlight colours and fonts, using the smaller
   * highlight fonts from 4 decimals up. A row that holds both maxima is highlighted across the
   * whole width.
   */
  private void doHighlight(){
      Font tmpfontHighlightStrikeValue = fontHighlightStrikeValue;
      Font tmpfontInfoValueHD = fontInfoValueHD;
      if(numOfDecimal >= decPlaceToUseSmallFont) {
          tmpfontHighlightStrikeValue = fontHighlightStrikeValue_smaller;
          tmpfontInfoValueHD = fontInfoValueHD_smaller;
      }

      highlightRows = (int[])findMaxVolRows().clone();

      //Highlight call row
      if (highlightRows[0]>-1 && highlightRows[0]<table.getTotalRow()){
          for (int i=0; i<16; i++){
                if(!(i == 3 || i == 5 || i == 7 || i == 9 || i == 11 ||i == 13 || i == 14)) {
                	if (numOfDecimal < 4){
						valueToDisplay((String)table.getCellValue(highlightRows[0],i),
                		     						highlightRows[0],i,numOfDecimal);
                	}else{
                		table.setCellFont(highlightRows[0],i, tmpfontInfoValueHD);
                	}
				}
               table.setCellForeground(highlightRows[0],i, tableCellHighlightColorFg);
               table.setCellBackground(highlightRows[0],i, tableCellHighlightColorBg);
          }
          if (numOfDecimal < 4){
           	valueToDisplay((String)table.getCellValue(highlightRows[0],14),
                   								highlightRows[0],14,numOfDecimal);
           }else{
           		table.setCellFont(highlightRows[0],14,tmpfontHighlightStrikeValue);
           }
       }
       //Highlight put row
       if (highlightRows[1]>-1 && highlightRows[1]<table.getTotalRow()){
       for (int i=14; i<totalNoOfColumn; i++){
               if(!(i == 14 || i == 17|| i == 19|| i == 21 || i == 23 || i == 25 || i == 27)) {
               		if (numOfDecimal < 4){
               			valueToDisplay((String)table.getCellValue(highlightRows[1],i),
                   								highlightRows[1],i,numOfDecimal);
           			} else {
           				table.setCellFont(highlightRows[1],i, tmpfontInfoValueHD);
           			}

           		}
           		table.setCellForeground(highlightRows[1],i, tableCellHighlightColorFg);
                table.setCellBackground(highlightRows[1],i, tableCellHighlightColorBg);
     	 	}
	     	if (numOfDecimal < 4){
               valueToDisplay((String)table.getCellValue(highlightRows[1],14),
                                                       highlightRows[1],14,numOfDecimal);
           }else{
           		 table.setCellFont(highlightRows[1],14,tmpfontHighlightStrikeValue);
           }
       }
      }

    /**
     * Picks the display row to scroll to on a full refresh, after clearing every row's highlight.
     * With a nonzero CASH value, or else the previous close, it is the first sorted strike above
     * that price, so strikes 20000, 20200, 20400 and cash 20150 give row 1. Otherwise it is the
     * midpoint of the two largest-volume rows of the unsorted matrix, translated to sorted
     * positions; with no result the middle of the table is used. The choice is stored as the
     * table's current highlight row.
     */
    private int autoScroll(String[][] list,Vector sorted){
      int scrollPos = -1;
      int totalRows = table.getTotalRow();
			for (int i=0;i<totalRows;i++){
				 	table.doHighlight(i,false,false);
			}

      Float target = new Float(0.0f);
      try{
	      if (pageInfo.CASH != null){
	         target = new Float(pageInfo.CASH);
	      }
	      else if (pageInfo.getPrvCls() != null){
	         target = new Float(pageInfo.getPrvCls());
	      }
      }
      catch (Exception e){
       target = new Float(0.0f);
      }
      if (target.doubleValue() != 0.0){
           //scroll to the first strike above the underlying price
           scrollPos = getScrollRow(target.doubleValue(),sorted);
      }else{
           //otherwise scroll to the middle of the highest volume rows
           int[] twoPos = (int[])findHighlightRows(list).clone();
           int firstRow = twoPos[0];
           int secondRow = twoPos[1];
           for (int i=0; i< sorted.size();i++){
                       OptionKey key = (OptionKey) sorted.elementAt(i);
                       if (key.getPos() == firstRow){
                          twoPos[0] = i;
                       }
                       if (key.getPos() == secondRow){
                          twoPos[1] = i;
                       }
           }
           scrollPos =  getMiddleOfHighlightRow(twoPos);
      }
      if(scrollPos == -1) scrollPos = (int)(totalRows/2);
      table.currentHighlightRow = scrollPos;
      return scrollPos;
    }

    /**
     * Returns -1 when every strike is at or below val.
     */
    private int getScrollRow(double val,Vector sorted){
      for (int i=0;i<sorted.size();i++){
           OptionKey tmp = (OptionKey) sorted.elementAt(i);
           if (tmp.getIndex() >val){
                return i;
           }
      }
        return -1;
    }

    /**
     * Same maximum search as findMaxVolRows, run over the formatted matrix rows in source order.
     * Here PUT_LOC reads column 1 and CALL_LOC column 28, so rtn[0] holds the column 28 row;
     * autoScroll only takes the midpoint of both, so their order does not change its result.
     */
    private int[] findHighlightRows(String[][] rowData){
        int[] rtn = new int[2];

        Float curPut = null;
        int curPutRow = -1;
        Float curCall = null;
        int curCallRow = -1;

        int PUT_LOC =1;
        int CALL_LOC = 28;

        String putData = rowData[0][PUT_LOC];
        String callData = rowData[0][CALL_LOC];
        try{
	      if (putData.length()>0){
            curPut = Float.valueOf(putData);
            if (curPut.doubleValue() == 0.0) curPutRow = -1;
            else curPutRow = 0;
          }else{
	          curPut = new Float(-1f);
	          curPutRow = -1;
          }
        }catch(Exception e){
            curPut = new Float(-1f);
            curPutRow = -1;
        }
	    try{
          if (callData.length()>0){
            curCall = Float.valueOf(callData);
            if (curCall.doubleValue() == 0.0)  curCallRow = -1;
            else curCallRow = 0;
           }else{
          	   curCall = new Float(-1f);
      		   curCallRow = -1;
		   }
	    }catch(Exception e){
	   	    curCall = new Float(-1f);
	        curCallRow = -1;
	    }
        for(int i=1; i< rowData.length; i++){
          putData = rowData[i][PUT_LOC];
          callData = rowData[i][CALL_LOC];
          //Check PUT
          try{
		  if (putData.length()>0){
            Float tmp = Float.valueOf(putData);
            if(tmp.doubleValue() > curPut.doubleValue()){
              curPutRow = i;
              curPut = tmp;
            }
	     }
	    }catch(Exception e){}
          //Check CALL
          try{
		if (callData.length()>0){
            Float tmp = Float.valueOf(callData);
            if(tmp.doubleValue() > curCall.doubleValue()){
              curCallRow = i;
              curCall = tmp;
            }
          }
	    }catch(Exception e){}
        }

        if (curCallRow == -1  || curCall.doubleValue() ==0.0) rtn[0] = -1;
        else rtn[0] = curCallRow;
        if (curPutRow == -1 || curPut.doubleValue() ==0.0) rtn[1] = -1;
        else rtn[1] = curPutRow;
        return rtn;
	}

    /**
     * Midpoint of the two rows rounded down, so 4 and 9 give 6; when one is -1 the other is
     * returned, so both -1 gives -1.
     */
    private int getMiddleOfHighlightRow(int[] rows){
        if (rows[0] > -1 && rows[1] >-1 ){
             return ((int)((rows[0]+rows[1])/2));
        }else if (rows[0] == -1) {
             return rows[1];
        }else if (rows[1] == -1) {
             return rows[0];
        }
        return -1;
    }
    /**
     * Index of the drop-down row whose page number equals _pageno exactly; the scan does not stop
     * early, so with duplicates the last match wins. -1 when not found or before the list is
     * loaded.
     */
    private int get_choice_index(String _pageno) {
       int index= -1;

       if (dropdownlist == null || _pageno == null) return -1;
          for(int i = 0; i < dropdownlist.length; i++)
              if (_pageno.compareTo(dropdownlist[i][3]) == 0) {   // [3] is PageNo
              index = i;
          }

          return index;
    }
    /**
     * Reverse lookup from RIC (column 4) to page number (column 3); null when absent or before the
     * list is loaded.
     */
    private String ric_to_pageno(String _ric) {
       int index= -1;

       if (dropdownlist == null) return null;
          for(int i = 0; i < dropdownlist.length; i++)
              if (_ric.compareTo(dropdownlist[i][4]) == 0) {   // [4] is RIC
              index = i;
          }

          if (index >= 0) return dropdownlist[index][3];
          else return null;
    }
    /**
     * Page number to RIC through columns 3 and 4; null for a null or unknown page. dropdownlist
     * must already be loaded.
     */
    private String pageno_to_ric(String _pageno) {
       int index= -1;

       if (_pageno != null){
          for(int i = 0; i < dropdownlist.length; i++)
              if (_pageno.compareTo(dropdownlist[i][3]) == 0) {   // [3] is PageNo
              index = i;
          }
       }
       if (index >= 0) return dropdownlist[index][4];
       else return null;
    }

	public void rescale(){
		rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}

	/**
	 * Fonts scale by the smaller of the two ratios, widths and heights by their own ratio: an X
	 * ratio of 1.5 gives the 43-pixel columns ceil(64.5) = 65 and the input box 135 pixels. The
	 * smaller and long-value fonts are 2 points below their bases. The strike column takes the
	 * strike font and the rest the data font, switching to the smaller variants from
	 * decPlaceToUseSmallFont decimals. Ends by reapplying the locale, which reloads the months,
	 * and the volume highlight.
	 */
	public void rescale(double displayRatioX, double displayRatioY) {
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		double fontRatio;
		if(displayRatioX < displayRatioY)
			fontRatio = displayRatioX;
		else
			fontRatio = displayRatioY;

		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		this.setVisible(false);
		choiceFont_Eng = Theme.getFont("Common_productName_EN", fontRatio);
		choiceFont_TW = Theme.getFont("Common_productName_TW", fontRatio);
		choiceFont_CN = Theme.getFont("Common_productName_CN", fontRatio);
        
		fontTableLabelEN = Theme.getFont("Options_table2_EN", fontRatio);
		fontTableLabelTW = Theme.getFont("Options_table2_TW", fontRatio);
		fontTableLabelCN = Theme.getFont("Options_table2_CN", fontRatio);
		fontTableDataValue = Theme.getFont("Options_tableData", fontRatio);
        
		//use option table table2 fonts
		fontInfoLabelEN = fontTableLabelEN;
		fontInfoLabelTW = fontTableLabelTW;
		fontInfoLabelCN = fontTableLabelCN;
       
		fontInfoValue = Theme.getFont("Options_infoValue", fontRatio);
		fontStrikeValue = Theme.getFont("Options_strikeValue", fontRatio);
		fontHighlightStrikeValue = Theme.getFont("Options_highlightStrikeValue", fontRatio);
		fontInfoValueHD = Theme.getFont("Options_highlight", fontRatio);
		fontStrikeValue_smaller = SMNUtil.getFont(fontStrikeValue.getFamily(), fontStrikeValue.getStyle(), fontStrikeValue.getSize()-2);
		fontTableDataValue_smaller = SMNUtil.getFont(fontTableDataValue.getFamily(), fontTableDataValue.getStyle(), fontTableDataValue.getSize()-2);
		
		fontHighlightStrikeValue_smaller = SMNUtil.getFont(fontHighlightStrikeValue.getFamily(), fontHighlightStrikeValue.getStyle(), fontHighlightStrikeValue.getSize()-2);
		
		fontInfoValueHD_smaller = SMNUtil.getFont(fontInfoValueHD.getFamily(), fontInfoValueHD.getStyle(), fontInfoValueHD.getSize()-2);
		
		fontTableDataValue_longer_length = SMNUtil.getFont(fontTableDataValue.getFamily(), fontTableDataValue.getStyle(), fontTableDataValue.getSize()-2);

		fontInfoValueHD_longer_length = SMNUtil.getFont(fontInfoValueHD.getFamily(), fontInfoValueHD.getStyle(), fontInfoValueHD.getSize()-2);
		
		fontHighlightStrikeValue_longer_length = SMNUtil.getFont(fontHighlightStrikeValue.getFamily(), fontHighlightStrikeValue.getStyle(), fontHighlightStrikeValue.getSize()-2);
		
		pageInputBox.setFont(Theme.getFont("Common_pageInputBox",fontRatio));
		int width = new Double(90 * displayRatioX).intValue();
		int height = new Double(25 * displayRatioY).intValue();
		pageInputBox.setPreferredSize(width,height);

		for (int i=0; i < totalNoOfColumn; i++) {
			table.setColumnWidth(i,(int) Math.ceil(displayRatioX * tableColumnWidth[i]));
			if (i==14){
				if(numOfDecimal>=decPlaceToUseSmallFont)	table.setCellFont(i,fontStrikeValue_smaller);
				else table.setCellFont(i,fontStrikeValue);
			}else{
				if(numOfDecimal>=decPlaceToUseSmallFont) table.setCellFont(i,fontTableDataValue_smaller);
				else table.setCellFont(i,fontTableDataValue);
			}

		}
		table.setRowHeight((int) Math.ceil(displayRatioY * 15));
		table.setMinColumnWidth((int) Math.ceil(displayRatioX * 9));
		 for(int i = 0; i < infoValue.length; i ++) {
				infoValue[i].setFont(fontInfoValue);
		 }
		try{
			setLocale(DataBridge.getLocale());
		} catch (Exception e) {}
		displayLargestVol();
		validate();
		this.setVisible(true);
	}
	public void requestInputFocus() {
		forceFocusOnInputBox();
	}


	//Request focus on the input box after a short delay
	public void forceFocusOnInputBox() {
		// A one-shot timer fires after 200 ms and hands the focus request to the JavaFX
		// application thread through Platform.runLater; the timer is cancelled there, which ends
		// its thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask(){
			public void run(){
				Platform.runLater(new Runnable(){
					public void run(){
						if(pageInputBox.isEnabled()) {
							pageInputBox.requestFocus();
						}
						timer.cancel();
						timer.purge();
					}
				});
			}
		}, 200);

	}
	/**
	 * Id 49 is the one used for every DataBridge registration and request in this class.
	 */
	public int getAppId() {
		return 49;
	}

	public String getAppletInfo() {
		return currentPage;
	}
	/**
	 * Blink callback: turns off the change highlight of strip values updated more than 1000 ms
	 * ago.
	 */
	public void blinking(){
		long current = System.currentTimeMillis();
		turnOffHighlight(current, 1000);
	}

	public String getBlinkingPageID(){
		return workspaceName;
	}

	/**
	 * Compares compareTime with each label's timeStamp; labels that are not visible are skipped.
	 */
	public void turnOffHighlight(long compareTime,int highlightsec){
		for (CellLabel label: infoValue){
			if (label.isVisible() &&
				compareTime -label.timeStamp >
				highlightsec){

				label.turnOffHighlight();
			}
		}
	}

	/**
	 * Prefixes the time, thread name and [Options]; prints only when DataBridge.debugMode is on.
	 */
	protected static void writeLog(String slog){
			slog = "["+DataBridge.getFormattedTime()+"][" + Thread.currentThread().getName() + "\t][Options] "+slog;
			if(DataBridge.debugMode){System.out.println(slog);}
	}

	/**
	 * True once the drop-down manager exists and its option menu list has at least one entry;
	 * SetPageThread polls on this and initComponents uses it to enable the input widgets.
	 */
	private boolean checkDropDownListReady(){
		String[][] strList = null;
		if(DataBridge.dropDownManager != null) {
			strList = (String[][]) DataBridge.dropDownManager.getOptionMenuList();
			if(strList!=null && strList.length > 0){
				return true;
			}
		}
		return false;
	}

	/**
	 * Update date of the option list, from the web list when that is enabled and otherwise the
	 * manager's update date at index 0; compared with dropDownTime to decide whether the product
	 * combo needs rebuilding.
	 */
	private String getDropDownListUpdateDate() {
		String lastUpdateTime = null;
		WebDropDownList webDropDownList = DataBridge.dropDownManager.getOptionWebDropDownList();
		if(webDropDownList.isEnabled()) {
			lastUpdateTime = OptionWebDropDownList.getLastUpdateDate();
		}
		else {
			lastUpdateTime = DataBridge.dropDownManager.getUpdateDate(0);
		}

		return lastUpdateTime;
	}
}
