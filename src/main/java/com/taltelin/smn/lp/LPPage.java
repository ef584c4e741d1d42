/*
 * Shows a live table of warrants or CBBCs for one issuer, picked from a drop-down or by page
 * number, with that issuer's and the AFE disclaimer text underneath. init builds the controls and,
 * once the data source and issuer list are ready, fills the drop-down and headings. changePage and
 * the drop-down listener lead to setPage, which moves the DataBridge subscription from the old
 * issuer's RIC to the new one, with a ",W" or ",C" suffix. Messages registered for id 51 reach
 * extractInfo, where LPTableDataParser decodes them into tableContent and formatValue renders each
 * column into the InfoTable. currentSelectedIndex (0 means the drop-down title, i means
 * listDataPos entry i-1), isWarrantPage and locale drive headings, widths, formats and the suffix,
 * and stop releases the subscription and nulls the table.
 */
package com.taltelin.smn.lp;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.gui.WideComboBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class LPPage extends JApplet implements IInfoClient, PageDisplay, ActionListener {
	/*workspace*/
	public static final String workspaceName = "LPPage_";
	/**
	 * Record type compared against the type carried in a message 2 reply in extractInfo; when the
	 * looked-up page reports this type, the page stays here instead of switching workspace.
	 */
	public static final String LPPage_REC = "56";

	/**
	 * Horizontal and vertical scale factors kept from the last rescale; column widths use X, and
	 * fonts use the smaller of the two.
	 */
	private Double displayRatioX = 1.0D;
	private Double displayRatioY = 1.0D;

	/**
	 * Button captions indexed by locale: 0 English, 1 traditional and 2 simplified Chinese,
	 * matching the row order of the heading tables.
	 */
	private final String[] LPCommentName = new String[] { "Issuer News", "輪商新聞", "轮商新闻" };
	private final String[] PrefReviewName = new String[] { "Performance Review", "走勢回顧", "走势回顾" };

	/*table*/
	private final String[][] warrantsHeading = {
			{ "Udrly", "Udrly Nom", "Warrants", "C/P", "Nom", "Chg %", "T'Over", "Ex Price", "Exp Date", "Cv Ratio",
					"I.V.", "", "OMV%", "Eff Gear", "Premium" },
			{ "正股", "正股現價", "窩輪", "購/沽", "現價", "升跌%", "成交額", "行使價", "到期日", "兌換比率", "引伸波幅", "", "街貨量%",
					"實際槓桿", "溢價" },
			{ "正股", "正股现价", "窝轮", "购/沽", "现价", "升跌%", "成交额", "行使价", "到期日", "兑换比率", "引伸波幅", "", "街货量%",
					"实际杠杆", "溢价" } };
	/**
	 * Heading rows per locale for the CBBC layout; position 9 holds the derived "% to Call" column
	 * and positions 8 to 10 differ from the warrant layout, so the C_COL_* constants, not W_COL_*,
	 * index it.
	 */
	private final String[][] cbbcHeading = {
			{ "Udrly", "Udrly Nom", "CBBC", "Bu/Be", "Nom", "Chg %", "T'Over", "Ex Price", "Call Price", "% to Call",
					"Exp Date", "Cv Ratio", "OMV%", "Eff Gear", "Premium" },
			{ "正股", "正股現價", "牛熊証", "牛/熊", "現價", "升跌%", "成交額", "行使價", "收回價", "離收回價%", "到期日", "兌換比率", "街貨量%",
					"實際槓桿", "溢價" },
			{ "正股", "正股现价", "牛熊证", "牛/熊", "现价", "升跌%", "成交额", "行使价", "收回价", "离收回价%", "到期日", "兑换比率", "街货量%",
					"实际杠杆", "溢价" } };
	/**
	 * Indexes into documentStyles for disclaimer body text and headers.
	 */
	private final static int STYLE_NORMAL = 0;
	private final static int STYLE_HEADER = 1;
	private InfoTable table;
	private int rankingSize;
	private int headerSize;
	private int blinkPeriod;
	/**
	 * Language index 0, 1 or 2, used directly as an array index into every localized table here,
	 * so other values would fail those lookups.
	 */
	private int locale;

	/*dropdownlist and ddl item listener*/
	public static final String[] dropDownListTitle = { "Please Select Issuer", "請選擇輪商", "请选择轮商" };
	/**
	 * One row per locale; column 0 is the "Please Select Issuer" title and column i+1 the name of
	 * listDataPos entry i, so its indexes line up with pageChoice.
	 */
	private String[][] dropdownlist;
	/**
	 * Positions into the LPManager_2 issuer list, in drop-down order; getRealLPObj maps a
	 * drop-down position through this list.
	 */
	private ArrayList<Integer> listDataPos;
	private boolean isWarrantPage = true;
	/**
	 * Set while the code itself refills or reselects pageChoice, so the item listener ignores
	 * those events instead of treating them as user choices.
	 */
	private boolean disableListener = false;
	private boolean disableDiscliamerListener = false;

	private boolean isMousePressedReady = true;
	/**
	 * Validity of the selected issuer when its subscription was last set up; the else branch of
	 * setPage compares it with the current validity to detect a change either way.
	 */
	private boolean isCurrentPageValid = false;
	/**
	 * Shared decoder that owns the subscribed page RIC and the link list; extractInfo reads its
	 * decoded cell array back into tableContent.
	 */
	private LPTableDataParser tdp;
	/**
	 * Decoded cell strings per row, taken from tdp after message 22 or 31; rows carry headerSize
	 * columns plus one more entry read as a highlight flag.
	 */
	private String[][] tableContent;

	private ImageIcon warrantIcon;
	private ImageIcon cbbcIcon;
	/**
	 * Page number typed last that was not an issuer page; extractInfo uses it to open the matching
	 * workspace when a message 2 reply names another record type.
	 */
	private String lastPageInputBoxRequest;
	/**
	 * Raw text of the last page-box entry; used both to match incoming RICs as text + ".HK" and as
	 * the issuer argument to the performance page.
	 */
	private String last_input = "";
	private String requestURL;
	/**
	 * Drop-down index of the issuer being shown: 0 for none, i for listDataPos entry i-1, and -1
	 * after stop.
	 */
	private int currentSelectedIndex = 0;
	public PageInputBox pageInputBox;
	private WideComboBox pageChoice;
	private WideComboBox disclaimerChoice;
	private JButton warrantBtn;
	private JButton CBBCBtn;
	private JButton LPCommentBtn;
	private JButton PrefReviewBtn;
	private JButton AFEDisclaimBtn;

	private JPanel upperPanel;
	private JPanel mainPanel;
	private JTextPane lowerPanel;
	private StyledDocument doc;
	private JScrollPane scrollPane;
	private JLabel statementLbl;

	private Style documentStyles[];
	/**
	 * Cache of icons loaded by getImage, keyed by the name passed in.
	 */
	private HashMap imgMap = new HashMap();

	private Font[] buttonFont = new Font[3];
	private Font[] statementFont = new Font[3];

	/**
	 * Start offsets and lengths of the four disclaimer sections, stored by updateLPDisclaimer so
	 * rescale can reapply resized styles to the same ranges.
	 */
	private int offset1, offset2, offset3, offset4, strlen1, strlen2, strlen3, strlen4;

	/**
	 * Looks the name up in imgMap first, otherwise loads it relative to the applet code base; a
	 * failed load is printed and returns null, and only non-null icons are cached.
	 */
	public ImageIcon getImage(String name) {
		ImageIcon img = (ImageIcon) imgMap.get(name);
		if (img == null) {
			try {
				img = new ImageIcon(getImage(new URL(getCodeBase(), name)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (img != null)
			imgMap.put(name, img);
		return img;
	}

	/*font*/
	private Font codeFont_eng;

	private Font choiceFont_Eng;
	private Font choiceFont_TW;
	private Font choiceFont_CN;

	private Font fontFixWidthColEng;
	private Font fontFixWidthColTW;
	private Font fontFixWidthColCN;

	private Font fontTableEng;
	private Font fontTableTW;
	private Font fontTableCN;

	private Font fontTableDataCol;

	private Color appBg;
	private Color appFg;

	private Color colorTableRowFg;
	private Color colorTableRowBg;
	private Color colorTableFg;
	private Color alert_Up;
	private Color alert_Down;

	private Color colorTableHeaderBg;
	private Color colorTableHeaderFg;
	private Color[] colorFlash;
	private Color[] colorFlash2;
	private Color[] colorFlashHighlight;
	private Color colorUp;
	private Color colorNoChange;
	private Color colorDown;
	private Color colorChange;
	private Color LPtableHighlightBg;
	private Color tableHighlightFg;
	private Color tableHighlightBg;
	private Color infoValueFg;
	private Color infoValueBg;

	private final int W_COL_Udrly = 0;
	private final int W_COL_UdrlyNom = 1;
	private final int W_COL_Warrants = 2;
	private final int W_COL_CP = 3;
	private final int W_COL_Nom = 4;
	private final int W_COL_ChgPct = 5;
	private final int W_COL_TOver = 6;
	private final int W_COL_ExPrice = 7;
	private final int W_COL_ExpDate = 8;
	private final int W_COL_CvRatio = 9;
	private final int W_COL_IV = 10;
	private final int W_COL_DUMMY = 11;
	private final int W_COL_OMV = 12;
	private final int W_COL_EffGear = 13;
	private final int W_COL_Premium = 14;

	private final int C_COL_Udrly = 0;
	private final int C_COL_UdrlyNom = 1;
	private final int C_COL_CBBC = 2;
	private final int C_COL_CP = 3;
	private final int C_COL_Nom = 4;
	private final int C_COL_ChgPct = 5;
	private final int C_COL_TOver = 6;
	private final int C_COL_ExPrice = 7;
	private final int C_COL_CallPrice = 8;
	private final int C_COL_PctToCall = 9;
	private final int C_COL_ExpDate = 10;
	private final int C_COL_CvRatio = 11;
	private final int C_COL_OMV = 12;
	private final int C_COL_EffGear = 13;
	private final int C_COL_Premium = 14;

	/**
	 * Parser field ids, one per warrant column in table order plus one trailing entry, handed to
	 * LPTableDataParser with template id 55; the CBBC list below swaps in other ids for positions
	 * 8 to 10.
	 */
	private final int[] warrantFidList = new int[] { -1, -1, 0, 24, 304, 286, 373, 346, 1109, 332, 354, -1, 289, 290,
			287, -1 };
	private final int[] cbbcFidList = new int[] { -1, -1, 0, 24, 304, 286, 373, 346, 1860, -1, 1109, 332, 289, 290, 287,
			-1 };
	private final String warrantTemplateId = "55";
	private final String cbbcTemplateId = "56";

	/*thread*/
	private PageRequestThread rqThread;
	/**
	 * Debounce thread for updateListDataUI; kept so a call while it is still alive can extend its
	 * wait instead of starting another.
	 */
	private UpdateUIThread UIThread;

	/**
	 * The table has one row slot and 15 columns before data arrives; blinkPeriod is the flash time
	 * in milliseconds given to each flashing cell.
	 */
	public LPPage() {
		rankingSize = 1;
		headerSize = 15;
		blinkPeriod = 2000;
		// statementStr is final, so it is set here from the manager's disclaimer text and later
		// indexed by locale in setLocale.
		statementStr = DataBridge.LPManager_2.DisclaimerText;

	}

	/**
	 * Entries 0 to 2 are warrant call labels per locale and 3 to 5 CBBC bull labels; formatValue
	 * uses locale for warrants and locale + 3 for CBBCs, so a CBBC "C" in locale 0 shows as
	 * "Bull".
	 */
	private final String[] callName = new String[] { "C", "購", "购", "Bull", "牛", "牛" };
	private final String[] putName = new String[] { "P", "沽", "沽", "Bear", "熊", "熊" };
	private final String[] statementStr;

	/*
	 * 01-en.us; 02-zh_TW; 03-zh_CN;
	 */
	private final String[][] disclaimerDDLContent = {
			new String[] { "Disclaimer", "Issuer", "AFE" },
			new String[] { "免責聲明", "輪商", "AFE" },
			new String[] { "免责声明", "轮商", "AFE" } };

	/**
	 * Initialization method that will be called after the applet is loaded
	 * into the browser.
	 */
	public void init() {
		// Registers this page with the manager first, so manager callbacks such as
		// updateListDataUI can reach it once the controls below exist.
		DataBridge.LPManager_2.setLPPage(this);

		// The parser starts on the warrant layout, matching the initial isWarrantPage value.
		tdp = new LPTableDataParser(warrantFidList, 51, warrantTemplateId);

		// page drop down list
		pageInputBox = new PageInputBox(this);
		pageChoice = new WideComboBox();
		pageChoice.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				if (evt.getStateChange() == ItemEvent.SELECTED) {
					if (!disableListener) {
						// Index 0 is the title item and clears the page; any other index puts the
						// issuer's page number into the input box, using index - 1 into
						// listDataPos.
						int selectedIndex = pageChoice.getSelectedIndex();
						if (selectedIndex > 0) {
							pageInputBox.setText(getRealLPObj(selectedIndex - 1).getPageNo());
						} else {

							setPage(0);

						}
					}
				}
			}
		});

		// discliamer list
		disclaimerChoice = new WideComboBox();
		disclaimerChoice.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				if (evt.getStateChange() == ItemEvent.SELECTED) {
					if (!disableDiscliamerListener) {
						// Entry 0 is the "Disclaimer" label; entries 1 and 2 open dialogs and then
						// reset to 0, because a combo box only fires a SELECTED event when the
						// selection changes, so choosing the same entry again would otherwise do
						// nothing.
						int selectedIndex = disclaimerChoice.getSelectedIndex();

						switch (selectedIndex) {
							case 0 :
								break;
							case 1 :
								DataBridge.LPManager_2.showLPDialog();
								disclaimerChoice.setSelectedIndex(0);
								break;
							case 2 :
								DataBridge.LPManager_2.showAFEDialog();
								disclaimerChoice.setSelectedIndex(0);
								break;
						}

					}
				}
			}
		});

		// When the image resources are missing, the buttons fall back to the letters W and C as
		// text.
		warrantIcon = new javax.swing.ImageIcon(Resources.getImage("com/taltelin/smn/lp/warrant.JPG", null));
		cbbcIcon = new ImageIcon(Resources.getImage("com/taltelin/smn/lp/cbbc.JPG", null));

		warrantBtn = new JButton(warrantIcon);
		if (warrantIcon == null) {
			warrantBtn.setText("W");
		}
		warrantBtn.setActionCommand("warrantBtn");
		warrantBtn.addActionListener(this);

		CBBCBtn = new JButton(cbbcIcon);
		if (cbbcIcon == null) {
			CBBCBtn.setText("C");
		}
		CBBCBtn.setActionCommand("CBBCBtn");
		CBBCBtn.addActionListener(this);


		LPCommentBtn = new JButton();
		LPCommentBtn.setActionCommand("LPCommentBtn");
		LPCommentBtn.addActionListener(this);
		LPCommentBtn.setMargin(new Insets(0, 0, 0, 0));

		PrefReviewBtn = new JButton();
		PrefReviewBtn.setActionCommand("PrefReviewBtn");
		PrefReviewBtn.addActionListener(this);
		PrefReviewBtn.setMargin(new Insets(0, 0, 0, 0));

		int[][] upperPanelParam = { { 210, 960, 90, 90, 220,
				350
				,230 }, { 0, 0, 5, 5, 5, 5, 5 } };

		upperPanel = new JPanel();
		upperPanel.setLayout(new SSGLayout(upperPanelParam, false, true));
		upperPanel.setBackground(Color.BLUE);

		upperPanel.add(pageInputBox);

		upperPanel.add(pageChoice);

		upperPanel.add(warrantBtn);
		upperPanel.add(CBBCBtn);

		upperPanel.add(LPCommentBtn);
		upperPanel.add(PrefReviewBtn);
		upperPanel.add(disclaimerChoice);

		mainPanel = new JPanel();
		mainPanel.setBackground(Color.WHITE);
		// rankingSize row slots and headerSize columns; row count is reset to 0 further down until
		// data arrives.
		table = new InfoTable(rankingSize, headerSize);
		// hide data focus
		table.setCellFocus(false);

		table.setAutoResizeMode(0);
		// Alignments use warrant constants, but CBBC columns share the same count of 15, so the
		// same settings apply after a layout switch.
		table.setColumnAlignment(W_COL_Udrly, SwingConstants.RIGHT);
		table.setColumnAlignment(W_COL_UdrlyNom, SwingConstants.RIGHT);
		table.setColumnAlignment(W_COL_Warrants, SwingConstants.RIGHT);
		table.setColumnAlignment(W_COL_CP, SwingConstants.CENTER);
		table.setColumnAlignment(W_COL_Nom, SwingConstants.RIGHT);
		table.setColumnAlignment(W_COL_ChgPct, SwingConstants.RIGHT);
		table.setColumnAlignment(W_COL_TOver, SwingConstants.RIGHT);
		table.setColumnAlignment(W_COL_ExPrice, SwingConstants.RIGHT);
		table.setColumnAlignment(W_COL_ExpDate, SwingConstants.RIGHT);
		table.setColumnAlignment(W_COL_CvRatio, SwingConstants.RIGHT);
		table.setColumnAlignment(W_COL_IV, SwingConstants.RIGHT);
		table.setColumnAlignment(W_COL_DUMMY, SwingConstants.RIGHT);
		table.setColumnAlignment(W_COL_OMV, SwingConstants.RIGHT);
		table.setColumnAlignment(W_COL_EffGear, SwingConstants.RIGHT);
		table.setColumnAlignment(W_COL_Premium, SwingConstants.RIGHT);

		table.setMinColumnWidth(W_COL_Udrly);
		// Chg % and Premium are marked as change columns, which pick up the up/down colours set in
		// loadColorScheme; the same indexes 5 and 14 serve both layouts.
		table.setChangeColumn(W_COL_ChgPct);
		table.setChangeColumn(W_COL_Premium);

		table.setEnableSorting(false);    //no sorting

		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					// Column 2 holds the warrant or CBBC code with ".HK" already stripped by
					// formatValue; a non-blank code opens the single-stock app for it.
					String stockNo = table.getCellValue(table.currentHighlightRow, W_COL_Warrants).toString();
					if(stockNo != null){
	                   stockNo = stockNo.trim();
	                   if(!stockNo.equalsIgnoreCase("")){
	                	   WorkbenchManager.getInstance().openAppFromWorkspace(DataBridge.getSingleStockAppID(), stockNo);
	                   }
					}
				}
			}



			// Leaving the table clears the mouse highlight and resets currentHighlightRow to -1,
			// so no row stays marked after the pointer is gone.
			public void mouseExited(MouseEvent e) {
				if (table == null) {
					return;
				}

				table.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));

				if (table.currentHighlightRow >= 0) {
					table.doHighlight(table.currentHighlightRow, false, false);
				}

				table.currentHighlightRow = -1;
				table.repaint();
			}

			public void mouseEntered(MouseEvent e) {
				if (table == null) {
					return;
				}
				table.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
			}

			// focus the text in the page input box
			public void mouseClicked(MouseEvent e) {
				pageInputBox.requestFocus();
			}
		});

		table.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		table.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		table.setShowGridline(false);

		// onMouseEnter backgroundcolor
		table.setEnableMouseHighlightRow(true, false);
		// Column 0 and the two change columns never flash; every other cell of each preset row
		// flashes for blinkPeriod ms with flash type 1.
		for (int i = 0; i < rankingSize; i++) {
			for (int j = 1; j < headerSize; j++) {
				if (j == W_COL_ChgPct || j == W_COL_Premium) { // don't flash
					continue;
				}

				table.setCellFlashEnable(i, j, true);
				table.setCellFlashTime(i, j, blinkPeriod);
				table.setCellFlashType(i, j, 1);
			}
		}

		table.setRowCount(0);
		statementLbl = new JLabel();
		statementLbl.setOpaque(true);

//TEXT AREA
		lowerPanel = new JTextPane();
		lowerPanel.setEditable(false);
		doc = lowerPanel.getStyledDocument();
		initStyle();

		scrollPane = new JScrollPane(lowerPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		scrollPane.setBorder(null);

		int[][] mainPanelParam = { { 25, 318, 16,
				83 },
				{ 0, 1, 1, 1 } };

		getContentPane().setBackground(Color.BLUE);

		getContentPane().setLayout(new SSGLayout(mainPanelParam, true));
		getContentPane().add(upperPanel);
		getContentPane().add(table);
		getContentPane().add(statementLbl);

		getContentPane().add(scrollPane);

		// Registers for application id 51 so matching messages are delivered to extractInfo.
		DataBridge.setInfoClient(this, 51);
		/*remember last page*/
		String defaultPage = null;
		// Reads the stored last page and clears it at once; it is restored into the input box only
		// on the enabled path below.
		defaultPage = DataBridge.getLastPage(51);
		DataBridge.setLastPage(51, "");
		if (defaultPage != null) {
			defaultPage = DataBridge.trimSuffixFromPageNo(defaultPage);
		}

		// The page works only when the data source is ready, the manager is enabled and has an
		// issuer list; otherwise every input control is disabled and the page stays empty.
		if (DataBridge.checkDSReady() && DataBridge.LPManager_2.isEnable() && DataBridge.LPManager_2.getLPObjList() != null) {
			if (DataBridge.isDebugMode()) {
				System.out.println("[LPPage] LPPage enable");
			}
			listDataPos = DataBridge.LPManager_2.getSortedValidLPList();

			// Order matters: the drop-down table must exist before setLocale, which fills
			// pageChoice from dropdownlist[locale] on the event thread.
			updateDropDownList();
			changeTablePage();
			updateLPDisclaimer();

			try {
				setLocale(DataBridge.getLocale());
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			pageInputBox.setText(defaultPage);
		} else {
			if (DataBridge.isDebugMode()) {
				System.out.println("[LPPage] LPPage disable dsready = " + DataBridge.checkDSReady() + "  isEnable = " + DataBridge.LPManager_2.isEnable() + "   isLPObjList null = "
						+ DataBridge.LPManager_2.getLPObjList());
			}

			pageInputBox.setEnabled(false);
			pageChoice.setEnabled(false);

			warrantBtn.setEnabled(false);
			CBBCBtn.setEnabled(false);
			LPCommentBtn.setEnabled(false);
			PrefReviewBtn.setEnabled(false);
			disclaimerChoice.setEnabled(false);
		}

	}

	/**
	 * Setting the input box to "1" moves the view away from any issuer page number.
	 */
	public void disableLPPage() {
		pageInputBox.setText("1");
	}

	/**
	 * Debounces list refreshes: while a refresh thread is alive its counter is reset to 2, so it
	 * waits again; otherwise a new thread starts and runs runUpdateListDataUI after about one
	 * second.
	 */
	public void updateListDataUI() {
		/*trigger wc if wc is changed*/
		if (UIThread != null && UIThread.isAlive()) {
			UIThread.counter = 2;
		} else {
			UIThread = new UpdateUIThread();
			UIThread.start();
		}
	}

	/**
	 * Rebuilds the drop-down from the manager's current list, resets the selection to the title,
	 * then reselects the last issuer if it is still listed, and redraws the disclaimer.
	 */
	private void runUpdateListDataUI() {
		//need to refresh current lp in ddl
		updateDropDownList();
		currentSelectedIndex = 0;
		setChoiceContent();
		setLastSelectedLPRic();
		updateLPDisclaimer();
	}

	/**
	 * Finds the issuer whose RIC is last_input + ".HK"; if it is still in listDataPos the
	 * drop-down is reselected on the event thread, otherwise the page is cleared and the old
	 * subscription dropped.
	 */
	private synchronized void setLastSelectedLPRic() {
		String lastPageRic = last_input + ".HK";

		if (lastPageRic == null || lastPageRic.length() <= 0) {
			return;
		}

		int listPos = DataBridge.LPManager_2.getLPListPosByRic(lastPageRic);

		int targetPos = -1;

		// getLPListPosByRic returns a position in the manager's full list; indexOf turns it into a
		// drop-down position, for example list position 7 stored at listDataPos index 2 gives
		// drop-down index 3.
		if (listDataPos != null && listDataPos.contains(listPos)) {
			targetPos = listDataPos.indexOf(listPos);
		}

		if (targetPos > -1) {
			final int ttPos = targetPos;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					pageChoice.setSelectedIndex(ttPos + 1);
				}
			});
			currentSelectedIndex = targetPos + 1;
		} else { // not found

			last_input = "";
			clearTable();
			pageInputBox.setText("");

			table.setRowCount(0);

			updateLPDisclaimer();

			// The current subscription is released, in the same (drop, add) argument order used by
			// stop, before the parser's page RIC is blanked.
			if (tdp.getPageRic() != null && tdp.getPageRic().length() > 0) {
				DataBridge.sendRequest(tdp.getPageRic() + WCSuffix(), null, 51);
			}

			tdp.setPageRic("");
			DataBridge.setLastPage(51, "");
			pageInputBox.setLastValidPage(-1);
			tdp.unreqLinkList();
		}

	}

	/**
	 * pos is zero-based in listDataPos, so callers holding a drop-down index pass index - 1.
	 */
	private LPDataObj getRealLPObj(int pos) {
		return DataBridge.LPManager_2.getLPObjAt(listDataPos.get(pos).intValue());
	}

	/*ddl*/
	private synchronized void updateDropDownList() {
		// Column 0 of each locale row holds the title, so the arrays are one longer than the
		// issuer list; for 4 issuers each row has 5 entries.
		listDataPos = DataBridge.LPManager_2.getSortedValidLPList();

		int listSize = listDataPos.size();
		dropdownlist = new String[3][listSize + 1];
		dropdownlist[0][0] = dropDownListTitle[0];
		dropdownlist[1][0] = dropDownListTitle[1];
		dropdownlist[2][0] = dropDownListTitle[2];
		for (int i = 0; i < listSize; i++) {
			dropdownlist[0][i + 1] = getRealLPObj(i).getEnName();
			dropdownlist[1][i + 1] = getRealLPObj(i).getTwName();
			dropdownlist[2][i + 1] = getRealLPObj(i).getCnName();
		}
	}

	/*updateDisclaimer*/

	private void removeNewlineOnPattern(String pattern) {
		// Removes the space after every newline. Positions come from a snapshot of the text, so
		// each earlier removal shifts later document positions left by one; counter shifts the
		// offset down to match. For "a\n b\n c" the matches are at 1 and 4, removing document
		// index 2 and then index 4.
		String text;
		try {
			text = doc.getText(0, doc.getLength());

			int pos = 0;
			int counter = 2;
			// each removal shifts the following document positions by one
			while ((pos = text.indexOf(pattern, pos)) >= 0) {
				counter--;
				doc.remove(pos + counter, 1);
				pos += pattern.length();
			}

		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rewrites the whole lower pane: nothing is shown when no issuer is chosen, otherwise the
	 * issuer name, its disclaimer, the AFE title and the AFE disclaimer, each body followed by
	 * four blank lines.
	 */
	public synchronized void updateLPDisclaimer() {
		try {
			doc.remove(0, doc.getLength()); // clear old text

			// if ID in DB not choose
			if (currentSelectedIndex > 0) {
				String LPheader = "";
				String LPinfo = "";
				String AFEheader = "";
				String AFEinfo = "";

				// Locale 1 and 2 both take the traditional Chinese issuer name and texts; only the
				// AFE title lookup receives the locale itself.
				switch (locale) {
					case 1 : {
						LPheader = getRealLPObj(currentSelectedIndex - 1).getTwName();
						LPinfo = getRealLPObj(currentSelectedIndex - 1).getTwDisclaimer();
						AFEheader = DataBridge.LPManager_2.getAFEDisclaimerTitle(locale);
						AFEinfo = DataBridge.LPManager_2.getAFEDisclaimerTW();
						break;
					}
					case 2 : {
						LPheader = getRealLPObj(currentSelectedIndex - 1).getTwName();
						LPinfo = getRealLPObj(currentSelectedIndex - 1).getTwDisclaimer();
						AFEheader = DataBridge.LPManager_2.getAFEDisclaimerTitle(locale);
						AFEinfo = DataBridge.LPManager_2.getAFEDisclaimerTW();
						break;
					}
					default : {
						LPheader = getRealLPObj(currentSelectedIndex - 1).getEnName();
						LPinfo = getRealLPObj(currentSelectedIndex - 1).getEnDisclaimer();
						AFEheader = DataBridge.LPManager_2.getAFEDisclaimerTitle(locale);
						AFEinfo = DataBridge.LPManager_2.getAFEDisclaimerEN();
						break;
					}
				}

				//insert Header
				doc.insertString(doc.getLength(), LPheader + "\n", documentStyles[STYLE_HEADER]);
				strlen1 = LPheader.length();
				// The header was inserted with a trailing newline, so this offset starts one
				// character into the header; rescale subtracts 1 to cover the full header plus
				// newline.
				offset1 = doc.getLength() - strlen1;
				doc.setCharacterAttributes(offset1, strlen1, documentStyles[STYLE_HEADER], true);

				doc.insertString(doc.getLength(), "\n" + LPinfo + "\n\n\n\n", documentStyles[STYLE_NORMAL]);
				strlen2 = LPinfo.length();
				// The body was inserted with one leading and four trailing newlines, so this
				// offset is the body start plus 4 and rescale subtracts 5 to cover the whole
				// inserted block.
				offset2 = doc.getLength() - strlen2;
				doc.setCharacterAttributes(offset2, strlen2, documentStyles[STYLE_NORMAL], true);

				doc.insertString(doc.getLength(), AFEheader + "\n", documentStyles[STYLE_HEADER]);
				strlen3 = AFEheader.length();
				offset3 = doc.getLength() - strlen3;
				doc.setCharacterAttributes(offset3, strlen3, documentStyles[STYLE_HEADER], true);

				doc.insertString(doc.getLength(), "\n" + AFEinfo + "\n\n\n\n", documentStyles[STYLE_NORMAL]);
				strlen4 = AFEinfo.length();
				offset4 = doc.getLength() - strlen4;
				doc.setCharacterAttributes(offset4, strlen4, documentStyles[STYLE_NORMAL], true);

				removeNewlineOnPattern("\n ");
			}
			// Moves the caret to the start so the pane shows the top of the new text.
			lowerPanel.setCaretPosition(0);
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Both styles share the theme foreground; body text is 12 points and headers 16, scaled later
	 * by rescale.
	 */
	private void initStyle() {
		documentStyles = new Style[2];

		documentStyles[STYLE_NORMAL] = doc.addStyle("STYLE_BLUE_NORMAL", null);
		documentStyles[STYLE_HEADER] = doc.addStyle("STYLE_BLUE_HEADER", null);


		StyleConstants.setForeground(documentStyles[STYLE_NORMAL], Theme.getColor("LPPage_disclaimer_fg"));
		StyleConstants.setFontSize(documentStyles[STYLE_NORMAL], 12);
		StyleConstants.setForeground(documentStyles[STYLE_HEADER], Theme.getColor("LPPage_disclaimer_fg"));
		StyleConstants.setFontSize(documentStyles[STYLE_HEADER], 16);
	}

	/**
	 * Reapplies the theme colour to both styles, then rebuilds the text so existing content picks
	 * up the colour.
	 */
	private void changeDisclaimerForeground() {
		StyleConstants.setForeground(documentStyles[STYLE_NORMAL], Theme.getColor("LPPage_disclaimer_fg"));
		StyleConstants.setForeground(documentStyles[STYLE_HEADER], Theme.getColor("LPPage_disclaimer_fg"));
		updateLPDisclaimer();
	}

	/* Temporarily delays the opening of the quote panel. */
	class ClickThread implements Runnable {
		/**
		 * Code to open, passed in without the ".HK" suffix that run appends.
		 */
		String val;

		ClickThread(String input) {
			val = input;
		}

		/**
		 * Waits 150 ms before opening the single-stock app for val + ".HK".
		 */
		public void run() {
			try {
				Thread.sleep(150);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			WorkbenchManager.getInstance().openAppFromWorkspace(DataBridge.getSingleStockAppID(), val + ".HK");

		}
	}

	/**
	 * Sets widths and headings for all 15 columns from the current layout and locale; called after
	 * a layout or locale change.
	 */
	private void changeTablePage() {

		for (int i = 0; i < headerSize; i++) {
			table.setColumnWidth(i, getColumnWidth(i));
			if (isWarrantPage) {
				table.setHeaderValue(i, warrantsHeading[locale][i]);
			} else {
				table.setHeaderValue(i, cbbcHeading[locale][i]);
			}
		}

	}

	/**
	 * The argument is a column index; widths are base pixels for the current layout, with the
	 * warrant dummy column at 0, scaled by displayRatioX, so 66 at ratio 1.2 becomes 79.
	 */
	private int getColumnWidth(int row) {
		int cw = -1;
		if (isWarrantPage) {
			switch (row) {
				case W_COL_Udrly :
					cw = 66;
					break;
				case W_COL_UdrlyNom :
					cw = 75;
					break;
				case W_COL_Warrants :
					cw = 67;
					break;
				case W_COL_CP :
					cw = 44;
					break;
				case W_COL_Nom :
					cw = 55;
					break;
				case W_COL_ChgPct :
					cw = 64;
					break;
				case W_COL_TOver :
					cw = 60;
					break;
				case W_COL_ExPrice :
					cw = 60;
					break;
				case W_COL_ExpDate :
					cw = 70;
					break;
				case W_COL_CvRatio :
					cw = 60;
					break;
				case W_COL_IV :
					cw = 60;
					break;
				case W_COL_DUMMY :
					cw = 0;
					break;
				case W_COL_OMV :
					cw = 57;
					break;
				case W_COL_EffGear :
					cw = 68;
					break;
				case W_COL_Premium :
					cw = 66;
					break;
					
				default :
					cw = 0;
			}
		} else {
			switch (row) {
				case C_COL_Udrly :
					cw = 66;
					break;
				case C_COL_UdrlyNom :
					cw = 75;
					break;
				case C_COL_CBBC :
					cw = 49;
					break;
				case C_COL_CP :
					cw = 48;
					break;
				case C_COL_Nom :
					cw = 55;
					break;
				case C_COL_ChgPct :
					cw = 64;
					break;
				case C_COL_TOver :
					cw = 60;
					break;
				case C_COL_ExPrice :
					cw = 60;
					break;
				case C_COL_CallPrice :
					cw = 67;
					break;
				case C_COL_PctToCall :
					cw = 70;
					break;
				case C_COL_ExpDate :
					cw = 70;
					break;
				case C_COL_CvRatio :
					cw = 60;
					break;
				case C_COL_OMV :
					cw = 57;
					break;
				case C_COL_EffGear :
					cw = 68;
					break;
				case C_COL_Premium :
					cw = 66;
					break;
					
				default :
					cw = 0;
			}
		}
		cw = new Double(cw * displayRatioX).intValue();
		return cw;
	}

	/**
	 * Order matters: the subscription is released using currentSelectedIndex before it is set to
	 * -1, and the table is closed and nulled last, which the mouse handlers' null checks allow
	 * for.
	 */
	public void stop() {
		tdp.unreqLinkList();
		/*remove reference to this*/
		DataBridge.LPManager_2.setLPPage(null);

		//      remove current table request
		if (currentSelectedIndex > 0) {
			DataBridge.sendRequest(getRealLPObj(currentSelectedIndex - 1).getRic() + WCSuffix(), null, 51);
		}
		currentSelectedIndex = -1;

		DataBridge.removeInfoClient(this, 51);
		table.StopFlashTable();
		table.close();
		table = null;

	}

	/**
	 * Routes one incoming message by its type code to the parser and then to the table or page
	 * state; the buffer is read up to len only.
	 */
	public void extractInfo(byte[] contentbuffer, final int len) throws Exception {

		// The type code is the decimal text from byte 1 up to the first comma, so bytes "22,"
		// after the first byte give code 22.
		int pos = 1;
		// get MsgType
		while (pos < len && (contentbuffer[pos] != ',')) {
			pos++;
		}

		String sMsgType = new String(contentbuffer, 1, pos - 1, "ISO-8859-1");
		short code = Short.parseShort(sMsgType, 10);
		switch (code) {
			// A reply naming a RIC: only a RIC equal to last_input + ".HK" is acted on; a listed
			// issuer has its page stored and a delayed re-request scheduled, otherwise the box
			// falls back to the last stored page.
			case 15 : {
				while (pos < len && (contentbuffer[pos] != '=')) {
					pos++;
				}

				String content = new String(contentbuffer, pos + 1, len - pos - 1, DataBridge.encoding);
				int index = content.indexOf(',');
				if (index > -1) {
					String ric = content.substring(0, index);
					if (ric.equals(last_input + ".HK")) {
						if (DataBridge.LPManager_2.getSortedValidLPListPosALPosByRic(ric) != -1) { //valid ric
							DataBridge.setLastPage(51, DataBridge.trimSuffixFromPageNo(ric));
							pageInputBox.setText(DataBridge.trimSuffixFromPageNo(ric));

							// The table is emptied before the request thread starts so rows of the
							// previous issuer are not shown while waiting.
							table.setRowCount(0); //clear table before send request

							rqThread = new PageRequestThread(ric);
							rqThread.start();

						} else {
							pageInputBox.setLastValidPage(-1);
							pageInputBox.setText(DataBridge.getLastPage(51));
						}

					}
				}
				break;
			}
			case 2 :
				// Field updates: the parser returns a list of {row, column} pairs whose new values
				// are already in tableContent.
				ArrayList rtnList = tdp.decodeR2_A(contentbuffer, len);

				//In case, r2 is not linking quote
				if (rtnList == null || rtnList.isEmpty()) {
					// An empty result is read as a reply to the ",X" page lookup from changePage:
					// after '=', the second comma field is the field id and the third its value,
					// whose record type sits between braces.
					String tempStr = new String(contentbuffer, "UTF8");
					tempStr = tempStr.substring(tempStr.indexOf("=") + 1, tempStr.length());

					StringTokenizer st1 = new StringTokenizer(new String(tempStr), ",");
					// skip the first token
					st1.nextToken();
					// FID
					String fid = st1.nextToken();
					// value
					String value = st1.nextToken();

					if (!(fid.equals("1"))) {
						break;
					}
					if (value == null || value.length() <= 2) {
						break;
					}

					int startIdx = value.indexOf('{');
					int endIdx = value.indexOf('}');
					String rectype = value.substring(startIdx + 1, endIdx);
					// A record type other than this page's opens the matching workspace for the
					// typed page; this page's own type resets the drop-down to the title without
					// firing its listener and clears the page.
					if (!(rectype.trim().equals(LPPage_REC))) {
						DataBridge.setWorkSpaceByType(rectype.trim(), lastPageInputBoxRequest + ".HK");
					}

					else {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								disableListener = true;
								pageChoice.setSelectedIndex(0);
								disableListener = false;
							}
						});

						setPage(0);

					}

					break;
				}

				for (int i = 0; i < rtnList.size(); i++) {
					int[] updateList = (int[]) rtnList.get(i);
					int c = updateList[1];
					int r = updateList[0];
					String strData = tableContent[r][c];
					// The C_COL constants used here share their values (0, 5, 14) with the warrant
					// ones, so Udrly, Chg % and Premium are set without flashing on both layouts.
					switch (c) {
						case C_COL_Udrly :
						case C_COL_ChgPct :
						case C_COL_Premium :
							table.setCellValue(r, c, formatValue(c, strData), false);
							break;
						default :
							table.setCellValue(r, c, formatValue(c, strData), true);
							break;
					}

					// On the CBBC layout a change in the underlying price or call price also
					// recomputes % to Call for that row.
					if (!isWarrantPage) {
						if (c == C_COL_UdrlyNom || c == C_COL_CallPrice) {
							table.setCellValue(r, C_COL_PctToCall, formatValue(C_COL_PctToCall, calcPctToCall(r)), true);
						}
					}
				}

				break;

			// Same handling as message 2, except no cell flashes.
			case 9 : {

				ArrayList rtnList2 = tdp.decodeR9_A(contentbuffer, len);

				for (int i = 0; i < rtnList2.size(); i++) {
					int[] updateList = (int[]) rtnList2.get(i);
					int c = updateList[1];
					int r = updateList[0];
					String strData = tableContent[r][c];

					table.setCellValue(r, c, formatValue(c, strData), false);

					if (!isWarrantPage) {

						if (c == C_COL_UdrlyNom || c == C_COL_CallPrice) {
							table.setCellValue(r, C_COL_PctToCall, formatValue(C_COL_PctToCall, calcPctToCall(r)), false);
						}
					}

				}

				break;
			}
			case 22 :
				// Row updates: a null result means nothing to apply; otherwise the row count and
				// cell array are refreshed from the parser and each listed row is redrawn with
				// flashing.
				int[] updateList = tdp.decodeR22(contentbuffer, len);
				if (updateList == null) {
					break;
				}

				tableContent = tdp.getTableCellDataAry();
				int tableRowCount = tdp.getLinkListSize();
				table.setRowCount(tableRowCount);

				for (int row : updateList) {
					updateTableRow(row, true);
				}
				table.repaint();
				break;

			case 31 :

				// Full snapshot: every row is redrawn without flashing.
				tdp.decodeR31(contentbuffer, len);

				tableContent = tdp.getTableCellDataAry();
				int tableRowCount2 = tdp.getLinkListSize();
				table.setRowCount(tableRowCount2);

				for (int i = 0; i < tableRowCount2; i++) {
					updateTableRow(i, false);
				}

				table.repaint();
				// A running PageRequestThread is stopped and cleared, so its delayed re-request
				// does not fire after this snapshot.
				if (rqThread != null && rqThread.isAlive()) {
					rqThread.stop();
					rqThread = null;
				}
				break;
			case 14 : {
				// Single-row update; -1 from the parser means no row to redraw.
				int k = tdp.decodeR14(contentbuffer, len);
				if (k != -1) {
					updateTableRow(k, true);
				}
				table.repaint();
			}

				break;
			default :
		}

	}

	/**
	 * Writes all 15 formatted cells of row i; when not flashing, any running flash is stopped
	 * first so stale highlights do not remain after a full refresh.
	 */
	private void updateTableRow(int i, boolean isFlash) {
		String[] rowData = tableContent[i]; // row content

		if (!isFlash) {
			table.doStopFlash();
		}
		for (int k = 0; k < headerSize; k++) {
			table.setCellValue(i, k, formatValue(k, rowData[k]), isFlash);
		}

		// % to Call is not in the parser's data and is computed from the row's own price fields.
		if (!isWarrantPage) {
			table.setCellValue(i, C_COL_PctToCall, formatValue(C_COL_PctToCall, calcPctToCall(i)), isFlash);
		}
		updateTableRowBg(i);
	}

	/**
	 * The entry after the last column is a marker; "H" gives the row the page's highlight
	 * background, anything else the normal row background.
	 */
	private void updateTableRowBg(int row) {
		if (tableContent[row][headerSize].equals("H")) {
			table.setCellBackground(row, LPtableHighlightBg);
		} else {
			table.setCellBackground(row, colorTableRowBg);

		}

	}

	//format table value
	private String formatValue(int col, String inValue) {
		String returnValue = null;
		int aryPos;
		// Null or blank input is returned unchanged, so empty cells stay empty instead of reaching
		// the number parsers.
		if (inValue == null || inValue.trim().length() == 0) {
			return inValue;
		}

		if (isWarrantPage) {
			switch (col) {

				case W_COL_UdrlyNom :
					returnValue = Formatter.formatUnsign3Decimal(inValue);
					break;

				case W_COL_Warrants :
					// Expects the code to carry ".HK" and keeps only the text before it, so
					// "12345.HK" becomes "12345".
					returnValue = inValue.substring(0, inValue.indexOf(".HK"));
					break;
				case W_COL_CP :
					// Warrant labels come from entries 0 to 2 of callName and putName; values
					// other than "C" or "P" are shown as received.
					aryPos = locale;
					if (inValue.equals("C")) {
						returnValue = callName[aryPos];
					} else if (inValue.equals("P")) {
						returnValue = putName[aryPos];
					} else {
						returnValue = inValue;
					}
					break;
				case W_COL_Nom :
					returnValue = Formatter.formatUnsign3Decimal(inValue);
					break;
				case W_COL_ChgPct :
				case W_COL_Premium :  //prem
					returnValue = Formatter.formatSign2Decimal(inValue) + "%";
					break;
				case W_COL_TOver :
					returnValue = Formatter.format4SignificantDigit(inValue);
					break;
				case W_COL_ExPrice :
					returnValue = Formatter.formatDynamicDecimal(Double.parseDouble(inValue));
					break;
				case W_COL_ExpDate :
					returnValue = Formatter.formatDateMMDDYY(inValue);
					break;
				case W_COL_CvRatio :
					returnValue = Formatter.roundToInteger(inValue, false);

					break;
				case W_COL_IV :   // implied volatility
					returnValue = Formatter.formatUnsign2Decimal(inValue);
					break;
				case W_COL_OMV :
					returnValue = Formatter.formatUnsign2Decimal(inValue) + "%";
					break;
				case W_COL_EffGear:
					returnValue = Formatter.formatUnsign3Decimal(inValue) + "x";
					break;
				default :
					returnValue = inValue;
			}
		} else {
			switch (col) {

				case C_COL_UdrlyNom :
					returnValue = Formatter.formatUnsign3Decimal(inValue);
					break;

				case C_COL_CBBC :
					returnValue = inValue.substring(0, inValue.indexOf(".HK"));
					break;
				case C_COL_CP :
					// CBBC labels come from entries 3 to 5, so "P" in locale 1 shows the bear
					// label.
					aryPos = locale + 3;
					if (inValue.equals("C")) {
						returnValue = callName[aryPos];
					} else if (inValue.equals("P")) {
						returnValue = putName[aryPos];
					} else {
						returnValue = inValue;
					}
					break;
				case C_COL_Nom :
					returnValue = Formatter.formatUnsign3Decimal(inValue);
					break;
				case C_COL_ChgPct :
				case C_COL_Premium :  //prem
					returnValue = Formatter.formatSign2Decimal(inValue) + "%";
					break;
				case C_COL_TOver :
					returnValue = Formatter.format4SignificantDigit(inValue);
					break;
				case C_COL_ExPrice :
					returnValue = Formatter.formatDynamicDecimal(Double.parseDouble(inValue));
					break;
				case C_COL_CallPrice :
					returnValue = Formatter.formatDynamicDecimal(Double.parseDouble(inValue));
					break;
				case C_COL_ExpDate :
					returnValue = Formatter.formatDateMMDDYY(inValue);
					break;
				case C_COL_CvRatio :
					returnValue = Formatter.roundToInteger(inValue, false);
					break;
				case C_COL_OMV :
					returnValue = Formatter.formatUnsign2Decimal(inValue) + "%";
					break;
				case C_COL_EffGear:
					returnValue = Formatter.formatUnsign3Decimal(inValue) + "x";
					break;
				default :
					returnValue = inValue;
			}
		}
		return returnValue;

	}

	/**
	 * Returns an empty string when any input field is empty or the underlying price is 0, avoiding
	 * a division by zero. For a call with underlying 100 and call price 95, (100 - 95) / 100 * 100
	 * gives 5, which is formatted with "%" appended.
	 */
	private String calcPctToCall(int row) {
		//Call: (Udrly Price - Call Price) / Udrly Price
		//Put: (Call Price - Udrly Price) / Udrly Price

		String result = "";
		String CP = tableContent[row][C_COL_CP]; // call/put
		String udrlyNomStr = tableContent[row][C_COL_UdrlyNom]; // udrly price
		String callPriceStr = tableContent[row][C_COL_CallPrice]; // call price

		if (CP != null && CP.length() > 0 && udrlyNomStr != null && udrlyNomStr.length() > 0 && callPriceStr != null && callPriceStr.length() > 0) {

			double UdNom = Double.parseDouble(udrlyNomStr);

			if (UdNom == 0) {
				return "";
			}

			double cPrice = Double.parseDouble(callPriceStr);

			if (CP.equals("C")) { //Call

				double value = ((UdNom - cPrice) / UdNom) * 100;

				result = Formatter.formatUnsign2Decimal(value);
				result += "%";
			} else {  //put
				double value = ((cPrice - UdNom) / UdNom) * 100;

				result = Formatter.formatUnsign2Decimal(value);

				result += "%";
			}
		}
		return result;
	}

	/**
	 * Re-renders only the Call/Put column, so its labels switch language without redrawing other
	 * cells.
	 */
	private void updateCPColText() {
		int tableRowCount = tdp.getLinkListSize();
		for (int i = 0; i < tableRowCount; i++) {
			table.setCellValue(i, C_COL_CP, formatValue(C_COL_CP, tableContent[i][C_COL_CP]), false);
		}
	}

	/**
	 * Stores the locale at once, then updates every localized control on the event thread; the
	 * font switch must come before changeTablePage so headings are drawn in the new font.
	 */
	public void setLocale(int id_Locale) throws Exception {
		locale = id_Locale;

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {

				setChoiceContent();
				setDisChoiceContent();
				LPCommentBtn.setFont(buttonFont[locale]);
				PrefReviewBtn.setFont(buttonFont[locale]);
				disclaimerChoice.setFont(buttonFont[locale]);
				statementLbl.setFont(statementFont[locale]);
				LPCommentBtn.setText(LPCommentName[locale]);
				PrefReviewBtn.setText(PrefReviewName[locale]);
				statementLbl.setText(statementStr[locale]);

				switch (locale) {
					case (1) :
						pageChoice.setFont(choiceFont_TW);
						table.setHeaderFont(fontTableTW);
						table.setCellFont(C_COL_CP, fontFixWidthColTW);
						break;
					case (2) :
						pageChoice.setFont(choiceFont_CN);
						table.setHeaderFont(fontTableCN);
						table.setCellFont(C_COL_CP, fontFixWidthColCN);
						break;
					case (0) :
					default :
						pageChoice.setFont(choiceFont_Eng);
						table.setHeaderFont(fontTableEng);
						table.setCellFont(C_COL_CP, fontFixWidthColEng);
				}

				changeTablePage();
				updateCPColText();
				updateLPDisclaimer();

			}
		});

	}

	/**
	 * Once the data source is ready, re-requests the current issuer's subscription, provided an
	 * issuer is chosen and valid.
	 */
	public void dsReady(boolean ready) throws Exception {
		if (currentSelectedIndex > 0 && validateLP()) {
			String ric = getRealLPObj(currentSelectedIndex - 1).getRic();
			DataBridge.sendRequest(null, ric + WCSuffix(), 51);
		}
	}

	/**
	 * The listener is disabled while the items are rebuilt, since adding the first item selects it
	 * and would otherwise fire.
	 */
	private void setDisChoiceContent() {
		disableDiscliamerListener = true;
		disclaimerChoice.removeAllItems();

		for (int i = 0; i < 3; i++) {
			disclaimerChoice.addItem(disclaimerDDLContent[locale][i]);
		}
		disableDiscliamerListener = false;
	}

	/**
	 * Refills pageChoice from the current locale's row and restores currentSelectedIndex, with the
	 * listener disabled so the refill does not call setPage.
	 */
	private synchronized void setChoiceContent() {
		disableListener = true;
		pageChoice.removeAllItems();

		for (int i = 0; i < listDataPos.size() + 1; i++) {
			pageChoice.addItem(dropdownlist[locale][i]);
		}

		//reset current selecting page;
		pageChoice.setSelectedIndex(currentSelectedIndex);
		disableListener = false;
	}

	public void rescale() {
		rescale(displayRatioX, displayRatioY);
	}

	public void rescale(double displayRatioX, double displayRatioY) {
		// Fonts use the smaller ratio so text fits both ways: X 1.2 and Y 0.9 give 0.9, body text
		// 10 points, headers 14 and rows ceil(18.9) = 19 pixels high.
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;

		// The applet is hidden while fonts and sizes change and shown again at the end.
		setVisible(false);

		codeFont_eng = Theme.getFont("Common_pageInputBox", fontRatio);
		choiceFont_Eng = Theme.getFont("Common_productName_EN", fontRatio);
		choiceFont_TW = Theme.getFont("Common_productName_TW", fontRatio);
		choiceFont_CN = Theme.getFont("Common_productName_CN", fontRatio);

		fontFixWidthColEng = Theme.getFont("Common_fixWidthTableCol_EN", fontRatio);
		fontFixWidthColTW = Theme.getFont("Common_fixWidthTableCol_TW", fontRatio);
		fontFixWidthColCN = Theme.getFont("Common_fixWidthTableCol_CN", fontRatio);

		fontTableEng = Theme.getFont("LPPage_table_EN", fontRatio);
		fontTableTW = Theme.getFont("Common_table_TW", fontRatio);
		fontTableCN = Theme.getFont("Common_table_CN", fontRatio);

		fontTableDataCol = Theme.getFont("LPPage_tableDataCol", fontRatio);

		buttonFont[0] = Theme.getFont("LPPage_button_EN", fontRatio);
		buttonFont[1] = Theme.getFont("LPPage_button_TW", fontRatio);
		buttonFont[2] = Theme.getFont("LPPage_button_CN", fontRatio);

		statementFont[0] = Theme.getFont("LPPage_statement_EN", fontRatio);
		statementFont[1] = Theme.getFont("LPPage_statement_TW", fontRatio);
		statementFont[2] = Theme.getFont("LPPage_statement_CN", fontRatio);

		pageInputBox.setFont(codeFont_eng);

		statementLbl.setFont(statementFont[locale]);
		LPCommentBtn.setFont(buttonFont[locale]);
		PrefReviewBtn.setFont(buttonFont[locale]);
		disclaimerChoice.setFont(buttonFont[locale]);
		StyleConstants.setFontSize(documentStyles[STYLE_NORMAL], (int) (12 * fontRatio));
		StyleConstants.setFontSize(documentStyles[STYLE_HEADER], (int) (16 * fontRatio));
		// Uses the offsets saved by updateLPDisclaimer, reaching back 1 or 5 characters to cover
		// the newlines inserted before each offset.
		doc.setCharacterAttributes(offset1 - 1, strlen1 + 1, documentStyles[STYLE_HEADER], false);
		doc.setCharacterAttributes(offset2 - 5, strlen2 + 5, documentStyles[STYLE_NORMAL], false);
		doc.setCharacterAttributes(offset3 - 1, strlen3 + 1, documentStyles[STYLE_HEADER], false);
		doc.setCharacterAttributes(offset4 - 5, strlen4 + 5, documentStyles[STYLE_NORMAL], false);

		for (int i = 0; i < headerSize; i++) {
			table.setColumnWidth(i, getColumnWidth(i));
		}
		table.setFont(fontTableDataCol);
		table.setCellFont(fontTableDataCol);
		table.setRowHeight((int) Math.ceil(displayRatioY * 21));
		table.repaintHeader(displayRatioX);

		switch (locale) {
			case (1) :
				pageChoice.setFont(choiceFont_TW);
				table.setHeaderFont(fontTableTW);
				table.setCellFont(C_COL_CP, fontFixWidthColTW);
				break;
			case (2) :
				pageChoice.setFont(choiceFont_CN);
				table.setHeaderFont(fontTableCN);
				table.setCellFont(C_COL_CP, fontFixWidthColCN);
				break;
			case (0) :
			default :
				pageChoice.setFont(choiceFont_Eng);
				table.setHeaderFont(fontTableEng);
				table.setCellFont(C_COL_CP, fontFixWidthColEng);
		}

		setVisible(true);
	}

	/**
	 * Reads all colours from the theme and applies them to controls, disclaimer text and every
	 * possible table row; flash arrays are ordered up, down, then default.
	 */
	public void loadColorScheme() {
		appBg = Theme.getColor("Common_app_bg");
		appFg = Theme.getColor("Common_app_fg");
		colorTableRowFg = Theme.getColor("Common_obj_fg1"); /* color for default forgeground */
		colorTableRowBg = Theme.getColor("Common_obj_bg1");
		colorTableFg = Theme.getColor("Common_objHeader_fg1");
		alert_Up = Theme.getColor("Common_alert_up");

		alert_Down = Theme.getColor("Common_alert_down");
		Color[] color_update = { alert_Up, alert_Down, colorTableRowFg };

		colorTableHeaderBg = Theme.getColor("Common_objHeader_bg1");
		colorTableHeaderFg = Theme.getColor("Common_objHeader_fg1");
		colorFlashHighlight = color_update;
		colorUp = Theme.getColor("Common_alert_up");
		colorNoChange = colorTableRowFg;
		colorDown = Theme.getColor("Common_alert_down");
		colorChange = Theme.getColor("Common_alert_updated");

		tableHighlightFg = colorTableHeaderFg;
		tableHighlightBg = colorTableHeaderBg;
		LPtableHighlightBg = Theme.getColor("LPPage_tableHighLight_bg");

		colorFlash = new Color[] { colorUp, colorDown, colorTableRowFg };
		colorFlash2 = new Color[] { colorChange, colorChange, colorTableRowFg };

		infoValueBg = Theme.getColor("Options_infoPanel_bg");
		infoValueFg = Theme.getColor("Options_infoPanel_fg");

		getContentPane().setBackground(appBg);
		pageInputBox.setBackground(appBg);
		pageInputBox.setForeground(appFg);
		upperPanel.setBackground(appBg);

		pageChoice.setBackground(appBg);
		pageChoice.setForeground(appFg);
		pageChoice.getComponent(0).setBackground(UIManager.getColor("control"));

		disclaimerChoice.setBackground(Color.white);
		disclaimerChoice.getComponent(0).setBackground(UIManager.getColor("control"));

		lowerPanel.setBackground(Theme.getColor("LPPage_disclaimer_bg"));
		changeDisclaimerForeground();

		statementLbl.setBackground(colorTableHeaderBg);
		statementLbl.setForeground(colorTableHeaderFg);
		table.setBackground(colorTableRowBg); // table default bg clr
		table.setForeground(colorTableFg); // table default fg clr
		table.setHeaderBackground(colorTableHeaderBg); // header default bg
		// clr
		table.setHeaderForeground(colorTableHeaderFg); // header default fg
		// clr

		table.setCellChangeColumnForegroundColor(colorFlash);
		for (int i = 0; i < table.getTotalPossibleRow(); i++) {
			for (int j = 1; j < headerSize; j++) {
				table.setCellFlashForegroundColor(i, j, colorFlash2);

				table.setCellFlashHighlightForegroundColor(i, j, colorFlashHighlight);
			}

			for (int j = 0; j < headerSize; j++) {
				table.setCellHighlightForegroundColor(i, j, tableHighlightFg);
				table.setCellHighlightBackgroundColor(i, j, tableHighlightBg);
				table.setCellForeground(i, j, colorTableRowFg);
			}
		}

		// Row backgrounds are reapplied only when data exists, since updateTableRowBg reads
		// tableContent.
		for (int i = 0; i < table.getTotalRow(); i++) {
			if (tableContent != null)

				updateTableRowBg(i);
		}

	}

	private void clearTable() {
	}

	// cancel the previous link request and request the selected type
	private void switchWC(boolean isWarrantPage) {
		// For the chosen issuer, drops the other layout's subscription and requests this one;
		// switching to warrants releases RIC + ",C" and requests RIC + ",W".
		if (currentSelectedIndex > 0) {
			tdp.unreqLinkList();
			tdp.setWarrantPage(isWarrantPage);

			if (isWarrantPage) {

				DataBridge.sendRequest(getRealLPObj(currentSelectedIndex - 1).getRic() + ",C", getRealLPObj(currentSelectedIndex - 1).getRic() + ",W", 51);

			} else {
				DataBridge.sendRequest(getRealLPObj(currentSelectedIndex - 1).getRic() + ",W", getRealLPObj(currentSelectedIndex - 1).getRic() + ",C", 51);
			}
		}

	}

	/**
	 * Enables or disables the table to match the selected issuer's validity; requires
	 * currentSelectedIndex of at least 1.
	 */
	private boolean validateLP() {
		boolean checkResult = getRealLPObj(currentSelectedIndex - 1).isValid();
		if (!checkResult) {
			table.setEnabled(false);
		} else {
			table.setEnabled(true);
		}
		return checkResult;
	}

	/**
	 * Moves to drop-down index selectedIndex, swapping the subscription in one request when both
	 * old and new issuers are valid; repeating the current index only reacts to a change in the
	 * issuer's validity.
	 */
	private void setPage(final int selectedIndex) {
		if (currentSelectedIndex != selectedIndex) {
			try {
				final int oldSelectedIndex = currentSelectedIndex;
				if (selectedIndex != 0) {
					final String ric = getRealLPObj(selectedIndex - 1).getRic();
					getRealLPObj(selectedIndex - 1).getPageNo();
					currentSelectedIndex = selectedIndex;

					// Keeps the drop-down in step when the page was chosen by typing, without
					// triggering its listener.
					if (currentSelectedIndex != pageChoice.getSelectedIndex() && currentSelectedIndex < pageChoice.getItemCount()) {

						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								disableListener = true;
								pageChoice.setSelectedIndex(currentSelectedIndex);
								disableListener = false;
							}
						});

					}

					if (validateLP()) {

						isCurrentPageValid = true;
						// With a valid old issuer one sendRequest both releases the old RIC and
						// requests the new; with none, only the new one is requested.
						if (oldSelectedIndex > 0 && getRealLPObj(oldSelectedIndex - 1).isValid()) {
							table.setEnabled(true);

							tdp.setPageRic(ric);
							tdp.unreqLinkList();
							DataBridge.sendRequest(getRealLPObj(oldSelectedIndex - 1).getRic() + WCSuffix(), ric + WCSuffix(), 51);
						} else {
							table.setEnabled(true);
							tdp.setPageRic(ric);

							DataBridge.sendRequest(null, ric + WCSuffix(), 51);
						}

					} else {
						isCurrentPageValid = false;

						// The new issuer is invalid, so any valid old issuer's rows and
						// subscription are dropped and the table stays disabled.
						if (oldSelectedIndex > 0 && getRealLPObj(oldSelectedIndex - 1).isValid()) {

							table.setRowCount(0);
							table.setEnabled(false);
							tdp.setPageRic("");
							tdp.unreqLinkList();
							DataBridge.sendRequest(getRealLPObj(oldSelectedIndex - 1).getRic() + WCSuffix(), null, 51);
						}

					}
					updateLPDisclaimer();
					pageInputBox.requestFocus();
				} else { // didn't choose any lp - not refresh
					// Index 0: the page is emptied; this branch runs only when
					// currentSelectedIndex differs from 0, which is what makes oldSelectedIndex -
					// 1 a list position.
					clearTable();
					pageInputBox.setText("");

					currentSelectedIndex = selectedIndex;

					table.setEnabled(true);
					table.setRowCount(0);
					tdp.setPageRic("");
					tdp.unreqLinkList();

					if (getRealLPObj(oldSelectedIndex - 1).isValid()) {
						DataBridge.sendRequest(getRealLPObj(oldSelectedIndex - 1).getRic() + WCSuffix(), null, 51);
					}

					DataBridge.setLastPage(51, "");
					pageInputBox.setLastValidPage(-1);
					updateLPDisclaimer();
				}
			} catch (NumberFormatException ne) {
				ne.printStackTrace();
			}
		} else { // maybe not valid and then valid
			// The issuer is unchanged; when its validity flips, the subscription is released or
			// requested to follow it.
			if (currentSelectedIndex > 0) {
				if (isCurrentPageValid && !validateLP()) {
					final String ric = getRealLPObj(currentSelectedIndex - 1).getRic();
					table.setEnabled(false);
					tdp.setPageRic(ric);

					DataBridge.sendRequest(ric + WCSuffix(), null, 51);

					isCurrentPageValid = false;
				} else if (!isCurrentPageValid && validateLP()) {
					final String ric = getRealLPObj(currentSelectedIndex - 1).getRic();
					table.setEnabled(true);
					tdp.setPageRic(ric);
					DataBridge.sendRequest(null, ric + WCSuffix(), 51);

					isCurrentPageValid = true;
				}
			}

		}
	}

	/**
	 * Text that matches an issuer page number opens that issuer; any other text is looked up as a
	 * stock page with a ",X" request, answered through message 2 in extractInfo.
	 */
	public void changePage() {
		String text = pageInputBox.getText();
		last_input = text;

		int row = isLPPage(text);
		if (row > -1) { // is lp page
			updateLPDisclaimer();
			setPage(row + 1);
		} else { // not turn to lp page request stockdata
			lastPageInputBoxRequest = text;
			DataBridge.sendRequest(null, DataBridge.getStockRicnameFromPageNo(text) + ",X", 51);
		}

		pageInputBox.selectAll();
	}

	/**
	 * Subscription suffix for the current layout: ",W" for warrants, ",C" for CBBCs.
	 */
	private String WCSuffix() {
		if (isWarrantPage) {
			return ",W";
		} else {
			return ",C";
		}

	}

	/**
	 * Returns the listDataPos position of the first issuer whose page number equals the text, or
	 * -1; callers add 1 to get a drop-down index.
	 */
	private int isLPPage(String text) {
		for (int i = 0; i < listDataPos.size(); i++) {
			if (getRealLPObj(i) != null && getRealLPObj(i).getPageNo().equals(text)) {
				return i;
			}
		}
		return -1;
	}

	// Shows the lp performance page according to the user's language preference.
	private WebView webView;

	/**
	 * The web view, engine, panel and frame are created on first use and then reused for later
	 * performance pages.
	 */
	private WebEngine webEngine;

	private JFXPanel popupPanel;
	private JFrame lpPerfFrame;

	/**
	 * Runs on the JavaFX thread; the base URL comes once from the workspace parameter LPPerf_URL,
	 * and nothing is shown if that parameter is missing.
	 */
	private void openLPPerf(String Purl, String PIssuer, int Plang) {
		if (requestURL == null) {
			requestURL = Resources.getWSInitParam(51, "LPPerf_URL");
		}

		if (requestURL != null) {

			// The query carries the page URL, the issuer text and the locale number, for example
			// "...?Purl=x&Issuer=123&Language=1".
			final String url = String.format("%s?Purl=%s&Issuer=%s&Language=%d", requestURL, Purl, PIssuer, Plang);

			if (webView == null) {
				webView = new WebView();
				webView.setContextMenuEnabled(false);
				webEngine = webView.getEngine();
			}
			webEngine.load(url);

			if (popupPanel == null) {
				popupPanel = new JFXPanel();
				popupPanel.setPreferredSize(new Dimension(620, 700));
				popupPanel.setScene(new Scene(webView));
			}

			if (lpPerfFrame == null) {
				lpPerfFrame = new JFrame();
				lpPerfFrame.setSize(620, 700);
				lpPerfFrame.setIconImage(Resources.getImage("com/taltelin/smn/common/img/logo_afe.png", null));
				lpPerfFrame.setTitle(SMP.getConfig("jnlp.title"));
				lpPerfFrame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
				lpPerfFrame.setAlwaysOnTop(true);
				SMP.getInstance().setPopUpInCenter(lpPerfFrame);
			}
			lpPerfFrame.setContentPane(popupPanel);

			lpPerfFrame.setVisible(true);
		}

	}

	// focus the text in the pageInputBox
	public void requestInputFocus() {
		pageInputBox.requestFocus();
	}

	/**
	 * Application id 51, the same id passed to DataBridge for registration, last-page storage and
	 * requests.
	 */
	public int getAppId() {
		return 51;
	}

	public void actionPerformed(ActionEvent e) {
		String source = e.getActionCommand();
		if (source.equals("warrantBtn")) { // warrant
			// Data is cleared and resubscribed only when the layout actually changes, while the
			// headings are refreshed on every press.
			if (!isWarrantPage) {
				isWarrantPage = true;
				table.setRowCount(0);
				tdp.setFidLocArray(warrantFidList, warrantTemplateId);
				switchWC(isWarrantPage);
			}

			changeTablePage();

		} else if (source.equals("CBBCBtn")) { // cbbc
			if (isWarrantPage) {
				isWarrantPage = false;
				table.setRowCount(0);
				tdp.setFidLocArray(cbbcFidList, cbbcTemplateId);
				switchWC(isWarrantPage);
			}

			changeTablePage();

		}

		if (source.equals("LPCommentBtn")) { // lp comment
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(150);
					} catch (InterruptedException e) {
					}
				}
			}).start();
		} else if (source.equals("PrefReviewBtn")) {

			// The performance page opens only when the manager has a URL; it uses last_input as
			// the issuer and the current locale.
			String url = DataBridge.LPManager_2.getPrefURL();

			try {

				// prevent null pointer
				if (url.length() > 0 && last_input != null)
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							openLPPerf(DataBridge.LPManager_2.getPrefURL(), last_input, locale);
						}
					});
			} catch (Exception exp) {
				if (DataBridge.isDebugMode()) {
					exp.printStackTrace();
				}
			}
		}

	}

	/**
	 * Waits sleep milliseconds, 300000 or five minutes by default, then sets the parser's page RIC
	 * and requests the issuer's subscription; message 31 stops it if a snapshot arrives first.
	 */
	public class PageRequestThread extends Thread {
		public long sleep = 300000;
		String reqRic;

		PageRequestThread(String input) {
			reqRic = input;
		}

		public void run() {
			try {
				Thread.sleep(sleep);
				tdp.setPageRic(reqRic);
				DataBridge.sendRequest(null, reqRic + WCSuffix(), 51);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sleeps in 500 ms steps while counter is positive; resetting counter to 2 from another thread
	 * extends the wait, so a call at 0.7 s delays a refresh started at 0 s to about 2 s.
	 */
	public class UpdateUIThread extends Thread {
		private long sleep = 500;
		/**
		 * volatile so a reset from updateListDataUI is seen by the running loop.
		 */
		public volatile int counter = 2;

		public void run() {
			try {
				while (counter > 0) {
					counter--;
					Thread.sleep(sleep);
				}
				runUpdateListDataUI();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getAppletInfo() {
		return null;
	}

}
