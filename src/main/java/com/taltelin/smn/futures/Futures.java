/*
 * Displays a futures page in three InfoTables: table1 shows one row of underlying and EAS figures
 * kept in PageInfo, and table2 and table3 show up to 30 contract rows. DataBridge hands text
 * messages of the form "R<code>,<status>=<body>" to extractInfo. Code 12 bodies go through
 * TableCellData into updateTable; code 14 bodies are byte-decoded into PageInfo and drawn by
 * reloadData. changePage and changeRIC look up dropdownlist rows and swap the DataBridge requests
 * for the page and the time-range button. init loads colours before it builds components, and
 * dsReady starts SetPageThread, which opens the first page on the Swing thread once the futures
 * list is ready.
 */
package com.taltelin.smn.futures;

import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageCellBlinkerThread;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.common.layout.FuturesLayout;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.common.resource.TableCell;
import com.taltelin.smn.common.resource.TableCellData;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.SavableLayout;
import com.taltelin.smn.futures.dataObjects.PageInfo;
import com.taltelin.smn.util.InfoFormatter;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableModel;

import netscape.javascript.JSObject;

/**
 * The applet is its own listener for the hidden page combo box (itemStateChanged) and receives
 * DataBridge messages as an IInfoClient. It answers font scaling through ScalableFontContainer and
 * saves font settings through SavableLayout. Its state lives in instance fields that the Swing
 * handlers, SetPageThread and the message path all share.
 */
public class Futures extends JApplet implements ItemListener,
		IInfoClient, IBlinkPage, PageDisplay, PageInputBoxInterface, ScalableFontContainer, 
		SavableLayout {
	/**
	 * Same text that getBlinkingPageID returns.
	 */
	public static final String workspaceName = "Futures_";

    /**
     * Row capacity of table2 and table3 and the length of eng_month_name, so a row index taken
     * from incoming data must stay below 30 for the month cache. updateTable also restyles rows
     * from the old record count up to this limit.
     */
    private static int totalNoOfRow = 30;

	/**
	 * Columns of the single-row table1: column 0 carries the cash label written by setCashHeading,
	 * and columns 1 to 9 are filled by reloadData from PageInfo.
	 */
	private static int totalNoOfColumn1 			= 10;

	// Table 2
	/** The total no of column2. */
	private static int totalNoOfColumn2 = 23;

	// Table 3
	/** The total no of column3. */
	private static int totalNoOfColumn3 = 23;

	/** The display ratio x. */
	private Double displayRatioX = 1.0;

	/** The display ratio y. */
	private Double displayRatioY = 1.0;

	/**
	 * Default table1 widths, one per column, so the array length must equal totalNoOfColumn1.
	 * updateRicInfoFromDropdownlist switches between this array and the _decimal one when a page's
	 * decimal count moves between zero and non-zero.
	 */
	private static int[] defaultColumnWidth1={ 50, 250, 93, 100, 90, 124, 75, 76, 75, 79};

	/**
	 * Differs from the integer widths only in column 3, 112 instead of 100; that is where
	 * reloadData writes the net change with decimalplace digits.
	 */
	private static int[] defaultColumnWidth1_decimal={ 50, 250, 93, 112, 90, 124, 75, 76, 75, 79};

	/**
	 * One width per table2 column, 23 in all. The 9-pixel columns 2, 4, 6, 8, 11 and 13 hold the
	 * "(" and ")" written by the blanking code. Column 19, 1 pixel wide, holds the "c" marker set
	 * from incoming field 7.
	 */
	private static int[] defaultColumnWidth2={ 36, 74,  9, 46,   9, 74,  9, 46,   9, 21, 68,  9, 46,   9, 58, 70, 53, 101,  75,   1, 75, 75, 75};

	/**
	 * Decimal variant: the bracket columns widen to 10, column 9 narrows to 12, and columns 14, 16
	 * and 17, where change and price values go, get new widths.
	 */
	private static int[] defaultColumnWidth2_decimal={ 36, 74,  10, 46,   10, 74,  10, 46,   10, 12, 68,  10, 46,   10, 70, 70, 68, 74,  75,   1, 75, 75, 75};

	/**
	 * One width per table3 column, 23 in all. Columns 1, 6 and 11 take arrow images, and columns
	 * 3, 5, 8, 10, 13 and 15 hold the brackets around the price/quantity pairs that
	 * rippleLast1toLast4 shifts along.
	 */
	private static int[] defaultColumnWidth3={ 36, 17, 69, 14,   46, 15, 17, 69,  12, 46, 12, 17, 69,  12, 46, 12, 74, 83, 74,   82, 72, 82, 64};

	/**
	 * Decimal variant of the table3 widths, applied when a page has one or more decimals.
	 */
	private static int[] defaultColumnWidth3_decimal={ 36, 17, 69,  14,   46, 15,  17, 69,12, 46, 13,  17, 69, 12, 46, 12, 76, 85, 72,  74, 74, 74, 64};

	private static final int chgMPos_t2 = 14;

	private static final int chgPctPos_t2 = 15;

	/**
	 * Target table (2 or 3) for each incoming column. updateTable computes k = c for c below 26
	 * and k = c - 3 from 26 up, then reads index k - 1. For example, c = 7 reads index 6, which is
	 * table 2, and c = 14 reads index 13, which is table 3. Incoming columns 23 to 25 and 26 to 28
	 * therefore use the same indexes, 22 to 24.
	 */
	private static final int[] tableid = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};

	/**
	 * Target column inside the table chosen by tableid, at the same index. Worked cases: c = 12
	 * gives index 11, which is table2 column 10. c = 11 gives index 10, table2 column 9, which
	 * later becomes an arrow image. c = 32 gives k = 29 and index 28, table3 column 22, the
	 * "dd/mm" text that setLocale turns into a month label.
	 */
	private static final int[] fieldid = {1, 3, 5, 7,16,17,18,20,21,22,  9, 10, 12,1, 2, 4, 6,7, 9,11,12,14,16,17,18,19,20,21,22};

	public  static final int WAIT_PACKET_LEN=0;

	public  static final int WAIT_PACKET_CONTENT=1;

	/**
	 * Page whose RICs are currently requested; null means nothing is requested yet. In that case
	 * changePage skips releasing an old page and dsReady falls back to its firstPage argument;
	 * stop sets it back to null.
	 */
	private String currentPage = null;

	/** The init finished. */
	private boolean initFinished = false;

	/** The change lang finished. */
	private boolean changeLangFinished = true;

	/**
	 * 23 null column identifiers. Passing them to DefaultTableModel gives the new model 23
	 * columns, and setCurrentHeading fills in the real header text afterwards.
	 */
	private static final Object[] emptyObject2 = new Object[totalNoOfColumn2];

	/**
	 * Same role for table3's 23 columns.
	 */
	private static final Object[] emptyObject3 = new Object[totalNoOfColumn3];

	/** The page input box. */
	public PageInputBox pageInputBox;

	/** The page choice. */
	private JComboBox pageChoice;

	/** The upper panel. */
	private JPanel upperPanel;

	/**
	 * Holds the six legend labels at the bottom of the applet.
	 */
	private JPanel lowerPanel;

	/**
	 * Inner panel used only by the isMV layout, where the three tables and lowerPanel scroll
	 * together inside lineScrollPane.
	 */
	private JPanel scrollPane;

	private JScrollPane lineScrollPane;

	/** The blank label. */
	private JLabel blankLabel ;

	/**
	 * Time-range selectors. Their click handlers pass ids 0, 1 and 2 to changeRIC, which picks
	 * dropdownlist column 4, 10 or 11 as the table RIC.
	 */
	private JButton wholeDayButton, amPmButton, AHFTButton;

	/**
	 * Last button clicked in this applet (0, 1 or 2); showButtons repaints the pressed colour from
	 * it.
	 */
	private int selectedTimeRange = 0;

	/**
	 * Legend labels filled by setLocale. Labels 7, 9 and 11 always show the English symbols, while
	 * 8, 10 and 12 show the explanation in the current language.
	 */
	private JLabel  userGuide_7, userGuide_8, userGuide_9, userGuide_10,
                      userGuide_11, userGuide_12;

	/** The page info. */
	private PageInfo pageInfo;

	/** The hiden page choice. */
	private JComboBox hidenPageChoice;

	/**
	 * table1 has one row and 10 columns; table2 and table3 each have 30 rows and 23 columns. stop
	 * closes all three and sets them to null.
	 */
	private InfoTable table1, table2, table3;

    /**
     * Number of rows set by the last full "R" rebuild. The recolouring, blanking, arrow reset and
     * month relabelling loops run only over these rows. An update with no lines resets it to 0.
     */
    private int current_no_of_record;

	/** The dropdownlist. */
	private String[][] dropdownlist;

	/**
	 * Three-letter month for each row, cut from incoming column 33. It is kept so that switching
	 * back to English can restore column 0 without new data.
	 */
	private String[] eng_month_name;

	/** The choice index. */
	private int choiceIndex;

    /**
     * Digits after the decimal point for the current page, taken from dropdownlist column 7.
     * formatData, reloadData and every change computation branch on it: 0 means integer parsing
     * and formatting, 1 to 4 pick the matching InfoFormatter method, and any other value falls
     * back to two decimals.
     */
    private int decimalplace = 0;

	private Vector pageInfoList;

	/**
	 * Mouse handler that allAddMouseListener attaches to every non-combo component; a press
	 * anywhere returns focus to pageInputBox.
	 */
	private MouseAdapter ma;

	/**
	 * 0 English, 1 traditional Chinese, 2 simplified Chinese. It indexes the text arrays and
	 * selects the branch of the switch in setLocale.
	 */
	private int currentLanguage = DataBridge.getLocale();

  /**
   * Message code that extractInfo parses from the header; clearMsgBody sets it to -1 before each
   * message.
   */
  private int code;

   /**
    * Flash duration in milliseconds, handed to setCellFlashTime for every cell.
    */
   private int blinkPeriod = 500;

   /**
    * Text after the first '=' of the current message. The buffer is reused across messages and
    * emptied by clearMsgBody.
    */
   private StringBuffer tempBody;

   /**
    * Second header token of the current message. "R" makes updateTable rebuild both tables; any
    * other value applies cell updates.
    */
   private StringBuffer status;

   /**
    * Parses code 12 bodies. updateTable reads either its full cell array or its update list.
    */
   private TableCellData tableCellData;

   /**
    * RIC whose code 12 data fills table2 and table3. extractInfo accepts only table bodies that
    * start with it, and changePage and changeRIC send it with false before replacing it.
    */
   private String currentMsgRic = null;

   /**
    * Underlying RIC from dropdownlist column 5. Code 2 and code 14 messages are accepted only for
    * this RIC or for currentEasRic.
    */
   private String currentUnderlyingRic = null;

   /**
    * EAS RIC from dropdownlist column 6. Code 11 date fields are stored only when they name this
    * RIC.
    */
   private String currentEasRic = null;

   /**
    * Text that changePage last read from the input box. A code 15 error whose RIC matches this
    * page's stock RIC puts lastValidPage back into the input box.
    */
   private String last_input = null;

   /**
    * Last page whose code 12 data matched currentMsgRic. getPageNo returns it, and it is restored
    * into the input box after an error.
    */
   private String lastValidPage;

   /**
    * Gates code 15 handling in extractInfo. When it is false, the next code 15 message is dropped
    * and the flag goes back to true. Record types 34 and 38 and stop also set it to true.
    */
   public boolean mayR15 = true;

   private boolean closePopupFlag = false;

   /**
    * Set from choiceIndex at the end of every changePage.
    */
   private int lastPageIndex = 0;

   //display color
	private static Color appFg;

	/** The app bg. */
	private static Color appBg;

	/** The obj fg. */
	private static Color objFg;

	/** The alert_ up. */
	private static Color alert_Up;

	/** The alert_ down. */
	private static Color alert_Down;

  /**
   * The fonts are static, so every Futures instance shares the values last written by loadFont,
   * including that call's fontSizeOffset and ratio.
   */
  private static Font codeFont_eng, choiceFont_Eng, choiceFont_TW, choiceFont_CN;

  /**
   * Static colours written by loadColor from Theme. initComponents reads them, so loadColor must
   * run first.
   */
  private static Color colorStockCodeFg, colorStockCodeBg,
	                        colorTableRowFg, color1stTableRowFg, colorTableRowBg, colorTableRowBgOdd, colorTableRowBgEven,
	                        colorUpperBg, colorTableHeaderBg, colorTableHeaderFg,
	                        colorUp, colorNoChange, colorDown;

    /**
     * Each array holds three colours in the order up, down, neutral. The code uses [0] for values
     * starting with "+", [1] for values starting with "-", and [2] for anything else.
     */
    private static Color[]  colorFlash, colorFlashHighlight, colorUpdate;

	private static Color pageHeaderBg, pageHeaderFg, pageHeaderSelectedBg, pageHeaderSelectedFg;

	private static Color inputBoxBg, inputBoxFg, inputBoxSelectionColor;

	private static Color colorTableNameColumnFg;

	/**
	 * userGuideBackground also paints upperPanel when colours are applied.
	 */
	private static Color userGuideBackground, userGuideForeground, userInfoBackground, userInfoForeground, headingHighlightColorFg, headingHighlightColorBg;

	/**
	 * loadColor copies the table header colours into the highlight pair and sets buttonPressColor
	 * to yellow.
	 */
	public static Color tableHighlightFg,tableHighlightBg,buttonPressColor;

	private static Font fontFixWidthColEng, fontFixWidthColEngB, fontFixWidthColTW , fontFixWidthColCN;

    private static Font fontTableEng, fontTableEngB, fontTableTW2, fontTableTW2B, fontTableCN, fontTableCNB;

	/**
	 * BracketEng styles the bracket columns and UpDownFont the arrow columns; both are applied by
	 * setSpecialFont and updateTable.
	 */
	private static Font userGuideFont_EN, userGuideFont_TW, userGuideFont_CN, BracketEng, UpDownFont;

	private static Font fontAhftButton_EN, fontAhftButton_TW, fontAhftButton_CN;

	public static Font userGuideFont_FixedWidth;

	private static final String REC_TYPE_FUTURES1 = "34";

	private static final String REC_TYPE_FUTURES2 = "38";

	/**
	 * Legend texts. The TW and CN variants below replace only entries 8, 10 and 12; 7, 9 and 11
	 * stay English in every language.
	 */
	public String userGuideMsg_EN_7 = " A.O.  - ";

	public String userGuideMsg_EN_8 = " Auction Order";

	public String userGuideMsg_EN_9 = " c - ";

  public String userGuideMsg_EN_10 = " Calculated Open Price";

  public String userGuideMsg_EN_11 = " * - ";

  public String userGuideMsg_EN_12 = " Settlement Price";

  public String userGuideMsg_TW_8 = " 競盤價";

  public String userGuideMsg_TW_10 = " 擬定開市價";

  public String userGuideMsg_TW_12 = " 結算價";

  public String userGuideMsg_CN_8 = " 竞盘价";

  public String userGuideMsg_CN_10 = " 拟定开市价";

  public String userGuideMsg_CN_12 = " 结算价";

  /**
   * Label that setCashHeading writes into table1 cell (0, 0) for the current language.
   */
  public String cashMsg_EN = "CASH";

  public String cashMsg_TW = "現貨";

  public String cashMsg_CN = "现货";

	/**
	 * Button captions indexed by currentLanguage; entries 1 and 2 are identical.
	 */
	public String[] allDayText = {"AHFT + AM/PM", "夜期 + 早/午市", "夜期 + 早/午市"};

	public String[] amPmText = {"AM/PM", "早/午市", "早/午市"};

	public String[] AHFTText = {"AHFT", "夜期", "夜期"};

//-----------------------------------------------------------------------------
	
	private String defaultPage = null;

	private boolean gotFirstValidPage = false;

	/**
	 * Checked together with isMV and a non-null window before setLocale calls window.eval.
	 */
	private boolean isITrade = false;

	private boolean lastKeyIsNumber = true;

	private double ratio = 1.3;

	private int currentLayout = 0;

    /**
     * Index into the three-entry arrow image arrays. loadColor sets it to 1 when colorConfigURL
     * contains "white" or neither colour word, to 0 when it contains "black", and leaves it
     * unchanged when the URL is null.
     */
    private int colorSchemeIndex = 0;

	/**
	 * When true, initComponents puts the tables in a scrolling inner panel. setIsMV sets it, and
	 * setLocale's window.eval calls require it.
	 */
	private boolean isMV = false;

	/**
	 * Arrow images per colour scheme, three entries each. initComponents allocates the arrays and
	 * initImage fills them.
	 */
	private Image[] imgDown;

    private Image[] imgDownHighlight;

    private Image[] imgUp;

    private Image[] imgUpHighlight;

    /**
     * Blank image used to clear an arrow cell.
     */
    private Image imgEmpty;

	/**
	 * JavaScript window object, used only by setLocale's eval calls, which run only when it is
	 * non-null.
	 */
	private JSObject window;

	/**
	 * Font size control. initComponents registers this applet as its ScalableFontContainer, so
	 * scaleFont is the path back into this class.
	 */
	private ChangeFontSizePanel changeFontSizePanel;

	/**
	 * Added to the table fonts through Theme.getFont; saved and restored with the layout map.
	 */
	private int fontSizeOffset = 0;

	/**
	 * Map handed in by setLayoutFieldMap and read once, at the end of init.
	 */
	private Map savedLayoutFieldMap;

	/**
	 * Only stores the map. It takes effect when initFontBySavedLayout runs at the end of init, so
	 * it must be set before init for the saved fonts to apply.
	 */
	@Override
	public void setLayoutFieldMap(Map fieldMap) {
		this.savedLayoutFieldMap = fieldMap;
	}

	/**
	 * Builds a new map holding the three values as strings; for example, fontSizeOffset 2 and
	 * ratios 1.0 become "2", "1.0" and "1.0". initFontBySavedLayout parses the same three keys
	 * back.
	 */
	@Override
	public Map getLayoutFieldMap() {
		Map<String, String> propertyMap = new HashMap<String, String>();
		
		propertyMap.put("fontSizeOffset", Integer.toString(fontSizeOffset));
		propertyMap.put("displayRatioX", Double.toString(displayRatioX));
		propertyMap.put("displayRatioY", Double.toString(displayRatioY));
		
		return propertyMap;
	}

	/**
	 * The font ratio is the smaller display ratio, so text fits in both directions; with X = 1.2
	 * and Y = 0.9, fonts are loaded at 0.9.
	 */
	private void loadFont(){
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
		displayRatioX = displayRatioX;
		displayRatioY = displayRatioY;
		loadFont(fontRatio);
	}

	/**
	 * Fills the static fonts. Only the table fonts (fixed-width columns, arrows, table headers,
	 * brackets) take fontSizeOffset, so the size control changes the tables but not the input box,
	 * combo boxes, legend or buttons.
	 */
	private void loadFont(double fontRatio){
	    codeFont_eng = Theme.getFont("Common_pageInputBox", fontRatio);
		choiceFont_Eng = Theme.getFont("Common_productName_EN", fontRatio);
		choiceFont_TW = Theme.getFont("Common_productName_TW", fontRatio);
		choiceFont_CN = Theme.getFont("Common_productName_CN", fontRatio);

		fontFixWidthColEng = Theme.getFont(fontSizeOffset, "Futures_fontFixWidthColEng", fontRatio);
		fontFixWidthColEngB = Theme.getFont(fontSizeOffset, "Futures_fontFixWidthColEngB", fontRatio);
		UpDownFont = Theme.getFont(fontSizeOffset, "Futures_UpDownFont", fontRatio);

		fontTableEng = Theme.getFont(fontSizeOffset, "Common_table2_EN", fontRatio);
		fontTableTW2 = Theme.getFont(fontSizeOffset, "Common_table2_TW", fontRatio);
		fontTableTW2B = Theme.getFont(fontSizeOffset, "Futures_fontTableTW2B", fontRatio);
		fontTableCN = Theme.getFont(fontSizeOffset, "Common_table2_CN", fontRatio);
		
		userGuideFont_EN = Theme.getFont("Futures_userGuideFont_EN", fontRatio);
		userGuideFont_TW = Theme.getFont("Futures_userGuideFont_TW", fontRatio);
		userGuideFont_CN = Theme.getFont("Futures_userGuideFont_CN", fontRatio);
		
		BracketEng = Theme.getFont(fontSizeOffset, "Futures_BracketEng", fontRatio);
		
		fontAhftButton_EN = Theme.getFont("Futures_ahftButton_EN", fontRatio);
		fontAhftButton_TW = Theme.getFont("Futures_ahftButton_TW", fontRatio);
		fontAhftButton_CN = Theme.getFont("Futures_ahftButton_CN", fontRatio);
	}

  /**
   * Creates the buffers that clearMsgBody empties for each message; this must run before
   * extractInfo sees any data.
   */
  private void initData() {
		choiceIndex = 0;
		tempBody = new StringBuffer();
		status = new StringBuffer();
		tableCellData = new TableCellData();
	}

	/**
	 * Fills three slots per array, indexed by colorSchemeIndex. The two branches load different
	 * image files for the same up and down roles, depending on DataBridge.layoutChinaStyle. The
	 * arrays must already exist; initComponents allocates them before calling this.
	 */
	private void initImage() {
		if (!DataBridge.layoutChinaStyle) {
			imgDown[0] = Resources.getImage("com/taltelin/smn/futures/img/down0018ff.gif", this);// changePrice is negative
			imgDown[1] = Resources.getImage("com/taltelin/smn/futures/img/down0018ff.gif", this);// changePrice is negative
			imgDown[2] = Resources.getImage("com/taltelin/smn/futures/img/down0000c8.gif", this);// changePrice is negative
			imgDownHighlight[0] = Resources.getImage("com/taltelin/smn/futures/img/down0018ff.gif", this);// changePrice is negative
			imgDownHighlight[1] = Resources.getImage("com/taltelin/smn/futures/img/down0018ff.gif", this);// changePrice is negative
			imgDownHighlight[2] = Resources.getImage("com/taltelin/smn/futures/img/down0018ff.gif", this);// changePrice is negative
			imgUp[0] = Resources.getImage("com/taltelin/smn/futures/img/up00ff00.gif", this);// changePrice is positive
			imgUp[1] = Resources.getImage("com/taltelin/smn/futures/img/up008000.gif", this);// changePrice is positive
			imgUp[2] = Resources.getImage("com/taltelin/smn/futures/img/up008000.gif", this);// changePrice is positive
			imgUpHighlight[0] = Resources.getImage("com/taltelin/smn/futures/img/up00c800.gif", this);// changePrice is positive
			imgUpHighlight[1] = Resources.getImage("com/taltelin/smn/futures/img/up00ff00.gif", this);// changePrice is positive
			imgUpHighlight[2] = Resources.getImage("com/taltelin/smn/futures/img/up00ff00.gif", this);// changePrice is positive
		}  else {
			imgDown[0] = Resources.getImage("com/taltelin/smn/futures/img/down00ff00.gif", this);// changePrice is negative
			imgDown[1] = Resources.getImage("com/taltelin/smn/futures/img/down008000.gif", this);// changePrice is negative
			imgDown[2] = Resources.getImage("com/taltelin/smn/futures/img/down008000.gif", this);// changePrice is negative
			imgDownHighlight[0] = Resources.getImage("com/taltelin/smn/futures/img/down00c800.gif", this);// changePrice is negative
			imgDownHighlight[1] = Resources.getImage("com/taltelin/smn/futures/img/down00ff00.gif", this);// changePrice is negative
			imgDownHighlight[2] = Resources.getImage("com/taltelin/smn/futures/img/down00ff00.gif", this);// changePrice is negative
			imgUp[0] = Resources.getImage("com/taltelin/smn/futures/img/up0018ff.gif", this);// changePrice is positive
			imgUp[1] = Resources.getImage("com/taltelin/smn/futures/img/up0018ff.gif", this);// changePrice is positive
			imgUp[2] = Resources.getImage("com/taltelin/smn/futures/img/up0000c8.gif", this);// changePrice is positive
			imgUpHighlight[0] = Resources.getImage("com/taltelin/smn/futures/img/up0018ff.gif", this);// changePrice is positive
			imgUpHighlight[1] = Resources.getImage("com/taltelin/smn/futures/img/up0018ff.gif", this);// changePrice is positive
			imgUpHighlight[2] = Resources.getImage("com/taltelin/smn/futures/img/up0018ff.gif", this);// changePrice is positive
		}
	}

	/**
	 * Builds all components, wires their listeners and lays them out. It reads the static colours,
	 * so loadColor(false) must have run before. It allocates the arrow arrays before calling
	 * initImage at the end.
	 */
	private void initComponents() {
		this.pageInfo = new PageInfo();
		this.pageInfo.reset();
		this.pageInputBox = new PageInputBox(this);
		// Focus is requested later, on the Swing queue, once the box is in the window. The
		// listener then removes itself, so focus is taken only on the first add or move.
		this.pageInputBox.addAncestorListener(new AncestorListener() {
			@Override
			public void ancestorAdded(final AncestorEvent e) {
				final AncestorListener al = this;
				SwingUtilities.invokeLater(() -> {
					final JComponent component = e.getComponent();
					component.requestFocusInWindow();
					component.removeAncestorListener(al);
				});
			}

			@Override
			public void ancestorMoved(final AncestorEvent e) {
				final AncestorListener al = this;
				SwingUtilities.invokeLater(() -> {
					final JComponent component = e.getComponent();
					component.requestFocusInWindow();
					component.removeAncestorListener(al);
				});
			}

			@Override
			public void ancestorRemoved(final AncestorEvent e) {
			}
		});

		//Page combo box
		this.pageChoice = new JComboBox();
		this.pageChoice.setEditable(false);
		// Keeps the hidden combo on the same index, which fires this applet's itemStateChanged. It
		// also shows or hides the time-range buttons from the row's column 9 flag: "Y" shows them,
		// "N" hides them, and any other value leaves them as they are.
		this.pageChoice.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {
				final int index = Futures.this.pageChoice.getSelectedIndex();
				if (index >= 0 && index < Futures.this.hidenPageChoice.getItemCount()) {
					Futures.this.hidenPageChoice.setSelectedIndex(index);
					if (Futures.this.dropdownlist[index][9].equalsIgnoreCase("Y")) {
						Futures.this.showButtons();
					} else if (Futures.this.dropdownlist[index][9].equalsIgnoreCase("N")) {
						Futures.this.hideButtons();
					}
				}
			}
		});
		// After the list closes, focus returns to the input box so that typing goes to the page
		// number.
		this.pageChoice.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuCanceled(final PopupMenuEvent e) {
			}

			@Override
			public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
				Futures.this.pageInputBox.requestFocus();
			}

			@Override
			public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
			}
		});
		this.pageChoice.setBackground(pageHeaderBg);
		this.pageChoice.setForeground(pageHeaderFg);
		this.pageChoice.setMaximumRowCount(15);

		//Hidden page combo box
		this.hidenPageChoice = new JComboBox();
		this.hidenPageChoice.setEditable(false);
		// Selections in the hidden combo reach itemStateChanged, which writes the chosen page
		// number into the input box.
		this.hidenPageChoice.addItemListener(this);
		this.hidenPageChoice.setBackground(pageHeaderBg);
		this.hidenPageChoice.setForeground(pageHeaderFg);
		this.hidenPageChoice.setMaximumRowCount(15);

		this.wholeDayButton = new JButton();
		this.amPmButton = new JButton();
		this.AHFTButton = new JButton();

		this.changeFontSizePanel = new ChangeFontSizePanel();
		this.changeFontSizePanel.setScalableFontContainer(this);

		// The initially pressed button follows the static DataBridge.futuresSelectedButton, which
		// all instances share: 1 is AM/PM, 2 is AHFT, and anything else is the whole-day button.
		if (DataBridge.futuresSelectedButton == 1) {
			this.amPmButton.setBackground(buttonPressColor);
		} else if (DataBridge.futuresSelectedButton == 2) {
			this.AHFTButton.setBackground(buttonPressColor);
		} else {
			this.wholeDayButton.setBackground(buttonPressColor);
		}

		// On macOS the buttons are made opaque so that their background colour is painted.
		if (DataBridge.isMacOS) {
			this.amPmButton.setOpaque(true);
			this.AHFTButton.setOpaque(true);
			this.wholeDayButton.setOpaque(true);
		}

		// The tables are cleared only when switching to another button; changeRIC also returns
		// early for the current button. clearTable must run first, because changeRIC updates
		// futuresSelectedButton, which this comparison reads.
		this.wholeDayButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				final int buttonID = 0;
				if (DataBridge.futuresSelectedButton != buttonID) {
					clearTable();
				}
				changeRIC(buttonID);
				Futures.this.wholeDayButton.setBackground(buttonPressColor);
				Futures.this.amPmButton.setBackground(UIManager.getColor("Button.background"));
				Futures.this.AHFTButton.setBackground(UIManager.getColor("Button.background"));
				Futures.this.selectedTimeRange = 0;
			}
		});

		// Same flow as the whole-day button, with id 1.
		this.amPmButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				final int buttonID = 1;
				if (DataBridge.futuresSelectedButton != buttonID) {
					clearTable();
				}
				changeRIC(buttonID);
				Futures.this.wholeDayButton.setBackground(UIManager.getColor("Button.background"));
				Futures.this.amPmButton.setBackground(buttonPressColor);
				Futures.this.AHFTButton.setBackground(UIManager.getColor("Button.background"));
				Futures.this.selectedTimeRange = 1;
			}
		});

		// Same flow as the whole-day button, with id 2.
		this.AHFTButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				final int buttonID = 2;
				if (DataBridge.futuresSelectedButton != buttonID) {
					clearTable();
				}
				changeRIC(buttonID);
				Futures.this.wholeDayButton.setBackground(UIManager.getColor("Button.background"));
				Futures.this.amPmButton.setBackground(UIManager.getColor("Button.background"));
				Futures.this.AHFTButton.setBackground(buttonPressColor);
				Futures.this.selectedTimeRange = 2;
			}
		});

		//User guide
		this.blankLabel = new JLabel();
		this.blankLabel.setBackground(userGuideBackground);
		this.blankLabel.setForeground(userGuideForeground);
		this.blankLabel.setOpaque(true);

		this.userGuide_7 = new JLabel();
		this.userGuide_7.setBackground(userGuideBackground);
		this.userGuide_7.setForeground(userGuideForeground);
		this.userGuide_7.setOpaque(true);
		this.userGuide_7.setHorizontalAlignment(SwingConstants.LEFT);

		this.userGuide_8 = new JLabel();
		this.userGuide_8.setBackground(userGuideBackground);
		this.userGuide_8.setForeground(userGuideForeground);
		this.userGuide_8.setOpaque(true);
		this.userGuide_8.setHorizontalAlignment(SwingConstants.LEFT);

		this.userGuide_9 = new JLabel();
		this.userGuide_9.setBackground(userGuideBackground);
		this.userGuide_9.setForeground(userGuideForeground);
		this.userGuide_9.setOpaque(true);
		this.userGuide_9.setHorizontalAlignment(SwingConstants.LEFT);

		this.userGuide_10 = new JLabel();
		this.userGuide_10.setBackground(userGuideBackground);
		this.userGuide_10.setForeground(userGuideForeground);
		this.userGuide_10.setOpaque(true);
		this.userGuide_10.setHorizontalAlignment(SwingConstants.LEFT);

		this.userGuide_11 = new JLabel();
		this.userGuide_11.setBackground(userGuideBackground);
		this.userGuide_11.setForeground(userGuideForeground);
		this.userGuide_11.setOpaque(true);
		this.userGuide_11.setHorizontalAlignment(SwingConstants.LEFT);

		this.userGuide_12 = new JLabel();
		this.userGuide_12.setBackground(userGuideBackground);
		this.userGuide_12.setForeground(userGuideForeground);
		this.userGuide_12.setOpaque(true);
		this.userGuide_12.setHorizontalAlignment(SwingConstants.LEFT);

		//Layout
		this.upperPanel = new JPanel();
		// Six sizes for the six components added below, in add order; the second row is all zeros.
		final int[][] temp = { { 118, 541, 170, 105, 90, 60 }, { 0, 0, 0, 0, 0, 0 } };
		this.upperPanel.setLayout(new SSGLayout(temp, false));

		this.upperPanel.add(this.pageInputBox);
		this.upperPanel.add(this.pageChoice);
		this.upperPanel.add(this.wholeDayButton);
		this.upperPanel.add(this.amPmButton);
		this.upperPanel.add(this.AHFTButton);
		this.upperPanel.add(this.changeFontSizePanel);

		this.lowerPanel = new JPanel();
		// Six sizes for the six legend labels, in add order.
		final int[][] temp2 = { { 70, 210, 45, 230, 50, 450 }, { 0, 0, 0, 0, 0, 0 } };
		this.lowerPanel.setLayout(new SSGLayout(temp2, false));
		this.lowerPanel.add(this.userGuide_7);
		this.lowerPanel.add(this.userGuide_8);
		this.lowerPanel.add(this.userGuide_9);
		this.lowerPanel.add(this.userGuide_10);
		this.lowerPanel.add(this.userGuide_11);
		this.lowerPanel.add(this.userGuide_12);

		//Table
		this.imgDown = new Image[3];
		this.imgDownHighlight = new Image[3];
		this.imgUp = new Image[3];
		this.imgUpHighlight = new Image[3];

		this.imgEmpty = Resources.getImage("com/taltelin/smn/futures/img/empty.gif", this);

		// Each table gets its own blinking page ID.
		this.table1 = new InfoTable(1, totalNoOfColumn1);
		this.table1.setBlinkingPageID("Futures_table1");
		this.table2 = new InfoTable(totalNoOfRow, totalNoOfColumn2);
		this.table2.setBlinkingPageID("Futures_table2");
		this.table3 = new InfoTable(totalNoOfRow, totalNoOfColumn3);
		this.table3.setBlinkingPageID("Futures_table3");

		// One cached month per possible row.
		this.eng_month_name = new String[totalNoOfRow];
		this.table1.set3DHeader(false);
		this.table2.set3DHeader(false);
		this.table3.set3DHeader(false);

		this.table1.setColumnAlignment(0, SwingConstants.LEFT);
		for (int i = 1; i < totalNoOfColumn1; i++) {
			this.table1.setColumnAlignment(i, SwingConstants.RIGHT);
		}

		this.table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		this.table1.setCellFont(fontFixWidthColEng);
		this.table2.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		this.table2.setColumnAlignment(0, SwingConstants.RIGHT);
		// In table2, column 0 and every column except 8 align right; column 8 aligns left.
		for (int i = 1; i < totalNoOfColumn2; i++) {
			if (i == 8) {
				this.table2.setColumnAlignment(i, SwingConstants.LEFT);
			} else {
				this.table2.setColumnAlignment(i, SwingConstants.RIGHT);
			}
		}
		this.table2.setCellFont(fontFixWidthColEng);
		this.table3.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		this.table3.setColumnAlignment(0, SwingConstants.RIGHT);
		for (int i = 1; i < totalNoOfColumn3; i++) {
			// In table3 the left-aligned columns are the bracket columns 3, 5, 8, 10, 13 and 15.
			if (i == 3 || i == 5 || i == 8 || i == 10 || i == 13 || i == 15) {
				this.table3.setColumnAlignment(i, SwingConstants.LEFT);
			} else {
				this.table3.setColumnAlignment(i, SwingConstants.RIGHT);
			}
		}
		this.table3.setCellFont(fontFixWidthColEng);
		this.table2.setMinColumnWidth(0);
		this.table3.setMinColumnWidth(0);

		// In table1 row 0, flashing is off for columns 3 and 4, whose colours reloadData sets from
		// the sign of the change.
		for (int i = 0; i < 1; i++) {
			for (int j = 0; j < totalNoOfColumn1; j++) {
				this.table1.setCellHighlightForegroundColor(i, j, colorTableRowBgEven);
				this.table1.setCellHighlightBackgroundColor(i, j, colorTableRowFg);
				this.table1.setCellForeground(i, j, colorTableRowFg);
				this.table1.setCellFlashForegroundColor(i, j, colorUpdate);
				this.table1.setCellFlashTime(i, j, this.blinkPeriod);
				this.table1.setCellFlashType(i, j, 1);

				if (j != 3 && j != 4) {
					this.table1.setCellFlashEnable(i, j, true);
				} else {
					this.table1.setCellFlashEnable(i, j, false);
				}
			}
		}

		for (int i = 0; i < totalNoOfRow; i++) {
			for (int j = 0; j < totalNoOfColumn2; j++) {
				this.table2.setCellHighlightForegroundColor(i, j, tableHighlightFg);
				this.table2.setCellHighlightBackgroundColor(i, j, tableHighlightBg);
				this.table2.setCellFlashForegroundColor(i, j, colorUpdate);
				this.table2.setCellFlashTime(i, j, this.blinkPeriod);
				this.table2.setCellFlashType(i, j, 1);
				// No flashing on the bracket columns (2, 4, 6, 8, 11, 13), the arrow column 9, the
				// derived change columns 14 and 15, column 16, or the marker column 19.
				if (j == 9 ||
						j == 14 ||
						j == 15 ||
						j == 16 ||
						j == 19 ||
						j == 2 ||
						j == 4 ||
						j == 6 ||
						j == 8 ||
						j == 11 ||
						j == 13) {
					this.table2.setCellFlashEnable(i, j, false);
				} else {
					this.table2.setCellFlashEnable(i, j, true);
				}
				this.table2.setCellForeground(i, j, colorTableRowFg);
				// Odd rows get colorTableRowBgOdd and even rows colorTableRowBgEven. The blanking
				// code relies on this to hide text by painting it in the row's own background
				// colour.
				if (i % 2 == 1) {
					this.table2.setCellBackground(i, j, colorTableRowBgOdd);
				} else {
					this.table2.setCellBackground(i, j, colorTableRowBgEven);
				}
			}
			this.table2.setCellForeground(i, 0, color1stTableRowFg);
		}

		for (int i = 0; i < totalNoOfRow; i++) {
			for (int j = 0; j < totalNoOfColumn3; j++) {
				this.table3.setCellHighlightForegroundColor(i, j, tableHighlightFg);
				this.table3.setCellHighlightBackgroundColor(i, j, tableHighlightBg);
				this.table3.setCellFlashForegroundColor(i, j, colorUpdate);
				this.table3.setCellFlashTime(i, j, this.blinkPeriod);
				this.table3.setCellFlashType(i, j, 1);
				// table3 does not flash its arrow columns 1, 6 and 11, its bracket columns, or
				// columns 19 and 21.
				if (j == 1 ||
						j == 6 ||
						j == 11 ||
						j == 19 ||
						j == 21 ||
						j == 3 ||
						j == 5 ||
						j == 8 ||
						j == 10 ||
						j == 13 ||
						j == 15) {
					this.table3.setCellFlashEnable(i, j, false);
				} else {
					this.table3.setCellFlashEnable(i, j, true);
				}
				this.table3.setCellForeground(i, j, colorTableRowFg);
				if (i % 2 == 1) {
					this.table3.setCellBackground(i, j, colorTableRowBgOdd);
				} else {
					this.table3.setCellBackground(i, j, colorTableRowBgEven);
				}
			}
			this.table3.setCellForeground(i, 0, color1stTableRowFg);
		}

		this.table1.setShowGridline(false);
		this.table1.setEnableSorting(false);
		this.table1.setHeaderBackground(colorTableHeaderBg);
		this.table1.setHeaderForeground(colorTableHeaderFg);
		this.table1.setBackground(colorTableRowBgEven);
		this.table1.setEnableMouseHighlightRow(false);
		this.table1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.table2.setShowGridline(false);
		this.table2.setEnableSorting(false);
		this.table2.setHeaderBackground(colorTableHeaderBg);
		this.table2.setHeaderForeground(colorTableHeaderFg);
		this.table2.setBackground(colorTableRowBgEven);
		this.table2.setEnableMouseHighlightRow(false);
		this.table2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.table3.setShowGridline(false);
		this.table3.setEnableSorting(false);
		this.table3.setHeaderBackground(colorTableHeaderBg);
		this.table3.setHeaderForeground(colorTableHeaderFg);
		this.table3.setBackground(colorTableRowBgEven);
		this.table3.setEnableMouseHighlightRow(false);
		this.table3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.table2.setTableBorder(colorTableHeaderFg, 1, 0, 0, 0);
		this.table3.setTableBorder(colorTableHeaderFg, 1, 0, 0, 0);

		// Starts with the integer widths; updateRicInfoFromDropdownlist swaps them when a page
		// with decimals is opened.
		for (int i = 0; i < totalNoOfColumn1; i++) {
			this.table1.setColumnWidth(i, defaultColumnWidth1[i]);
		}
		for (int i = 0; i < totalNoOfColumn2; i++) {
			this.table2.setColumnWidth(i, defaultColumnWidth2[i]);
		}
		for (int i = 0; i < totalNoOfColumn3; i++) {
			this.table3.setColumnWidth(i, defaultColumnWidth3[i]);
		}

		for (int i = 0; i < totalNoOfColumn1; i++) {
			this.table1.setHeaderIndividualBorder(i, colorTableHeaderFg, 1, 0, 1, 0);
		}
		for (int i = 0; i < totalNoOfColumn2; i++) {
			this.table2.setHeaderIndividualBorder(i, colorTableHeaderFg, 0, 0, 1, 0);
		}
		for (int i = 0; i < totalNoOfColumn3; i++) {
			this.table3.setHeaderIndividualBorder(i, colorTableHeaderFg, 0, 0, 1, 0);
		}

		//Special layout for MV
		final String typeParam = null;
		if (typeParam != null && typeParam.equalsIgnoreCase("true")) {
			this.isMV = true;
		}

		// With isMV, the tables and legend sit in a scroll pane under the upper panel, giving two
		// layout rows. Otherwise five rows go straight into the content pane.
		if (this.isMV) {
			this.scrollPane = new JPanel();
			final int[][] scrollTemp = { { 44, 243, 243, 25 }, { 0, 0, 0, 0 } };
			this.scrollPane.setLayout(new FuturesLayout(scrollTemp, this.isMV, true));

			this.scrollPane.add(this.table1);
			this.scrollPane.add(this.table2);
			this.scrollPane.add(this.table3);
			this.scrollPane.add(this.lowerPanel);
			this.lineScrollPane = new JScrollPane(this.scrollPane);
			this.lineScrollPane.setBorder(null);
			final int[][] mainTemp = { { 30, 555 }, { 0, 0 } };
			getContentPane().setLayout(new FuturesLayout(mainTemp, this.isMV, false));
			getContentPane().add(this.upperPanel);
			getContentPane().add(this.lineScrollPane);
		} else {
			final int[][] mainTemp = { { 30, 44, 243, 243, 25 }, { 0, 0, 0, 0, 0 } };
			getContentPane().setLayout(new FuturesLayout(mainTemp, this.isMV, false));
			getContentPane().add(this.upperPanel);
			getContentPane().add(this.table1);
			getContentPane().add(this.table2);
			getContentPane().add(this.table3);
			getContentPane().add(this.lowerPanel);
		}

		// Any press inside the applet returns focus to the page input box.
		this.ma = new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent mouseEvent) {
			}

			@Override
			public void mousePressed(final MouseEvent e) {
				if (Futures.this.pageInputBox != null) {
					Futures.this.pageInputBox.requestFocus();
				}
			}
		};

		// Attaches ma to the whole component tree except combo boxes.
		allAddMouseListener(this);

		// Needs the image arrays allocated above.
		initImage();
	}

	/**
	 * Walks the container tree depth-first. Children are handled first; then the container itself
	 * gets double buffering and ma. Combo boxes neither get the listener nor have their children
	 * visited.
	 */
	protected void allAddMouseListener(final Container container) {
		for (int i = 0; i < container.getComponentCount(); i++) {
			if (container instanceof JComboBox) {
				//if container is combo-box, then do not add MouseListener !!!
				//If not, MenuList of combo-box will not be popped up !!!
			} else {
				allAddMouseListener((Container) container.getComponent(i));
			}
		}

		// The cast fails for containers that are not Swing components, and that failure is
		// ignored.
		try {
			((JComponent) container).setDoubleBuffered(true);
		} catch (final Exception e) {
		}

		if (!(container instanceof JComboBox)) {
			container.addMouseListener(this.ma);
		}
	}

	/**
	 * Load colors from the theme.
	 *
	 * @param applyColor whether to apply the colors to the components
	 */
	public void loadColor(boolean applyColor)
	{

		// Reads Theme colours into the static fields. With applyColor false (the call from init),
		// only the fields change, since the components do not exist yet. With true, the
		// components, every cell style and the arrow images are repainted. In both cases
		// reloadData refreshes table1 once pageInfo exists.
		appFg = Theme.getColor("Common_app_fg");
		appBg = Theme.getColor("Common_app_bg");
		objFg = Theme.getColor("Common_obj_fg1");
		alert_Up = Theme.getColor("Common_alert_up");
		alert_Down = Theme.getColor("Common_alert_down");
		// This order fixes the colour indexes used throughout the class: [0] up, [1] down, [2]
		// neutral.
		Color color_update[] = {alert_Up, alert_Down, objFg};
		// A URL containing "white" gives scheme 1, "black" gives 0, and anything else also gives
		// 1. A null URL keeps the previous index.
		if(DataBridge.colorConfigURL != null)
		{
			if(DataBridge.colorConfigURL.toLowerCase().indexOf("white") != -1)
			{
				colorSchemeIndex = 1;

			}
			else if(DataBridge.colorConfigURL.toLowerCase().indexOf("black") != -1)
			{
				colorSchemeIndex = 0;
			}
			else
			{
				colorSchemeIndex = 1;

			}
		}
		colorTableRowFg = objFg;
		color1stTableRowFg = objFg;
		colorTableRowBgOdd = Theme.getColor("Common_obj_bg2");
		colorTableRowBgEven = Theme.getColor("Common_obj_bg1");
		colorTableHeaderBg = Theme.getColor("Common_objHeader_bg1");
		colorTableHeaderFg = Theme.getColor("Common_objHeader_fg1");
		colorFlashHighlight = color_update;
		colorUpdate = color_update;
		colorUp = Theme.getColor("Common_alert_up");
		colorNoChange = objFg;
		colorDown = Theme.getColor("Common_alert_down");
		pageHeaderBg = appBg;
		pageHeaderFg = appFg;
		userGuideForeground = appFg;

		if (colorSchemeIndex == 1) // white background
		{
			userGuideBackground = Theme.getColor("Futures_userGuide_bg");
		}
		else
		// black background
		{
			userGuideBackground = Theme.getColor("Futures_userGuide_bg");
		}

		// Highlighted cells use the header colours.
		tableHighlightFg = colorTableHeaderFg;
		tableHighlightBg = colorTableHeaderBg;
		buttonPressColor = Color.YELLOW;
		if (applyColor)
		{
			// PageInputBox and ComboPage
			getContentPane().setBackground(pageHeaderBg);
			pageInputBox.setForeground(pageHeaderFg);
			pageInputBox.setBackground(pageHeaderBg);
			pageChoice.setBackground(pageHeaderBg);
			// The combo's first child component gets the system control colour instead of the page
			// colour.
			pageChoice.getComponent(0).setBackground(UIManager.getColor("control"));
			pageChoice.setForeground(pageHeaderFg);
			hidenPageChoice.setBackground(pageHeaderBg);
			hidenPageChoice.setForeground(pageHeaderFg);
			// page content
			blankLabel.setBackground(userGuideBackground);
			blankLabel.setForeground(userGuideForeground);
			upperPanel.setBackground(userGuideBackground);
			userGuide_7.setBackground(userGuideBackground);
			userGuide_7.setForeground(userGuideForeground);
			userGuide_8.setBackground(userGuideBackground);
			userGuide_8.setForeground(userGuideForeground);
			userGuide_9.setBackground(userGuideBackground);
			userGuide_9.setForeground(userGuideForeground);
			userGuide_10.setBackground(userGuideBackground);
			userGuide_10.setForeground(userGuideForeground);
			userGuide_11.setBackground(userGuideBackground);
			userGuide_11.setForeground(userGuideForeground);
			userGuide_12.setBackground(userGuideBackground);
			userGuide_12.setForeground(userGuideForeground);

			// table1
			for (int i = 0; i < 1; i++)
			{
				for (int j = 0; j < totalNoOfColumn1; j++)
				{
					table1.setCellHighlightForegroundColor(i, j, tableHighlightFg);
					table1.setCellHighlightBackgroundColor(i, j, tableHighlightBg);
					table1.setCellForeground(i, j, colorTableRowFg);
					table1.setCellBackground(i, j, colorTableRowBgOdd);
					table1.setCellFlashForegroundColor(i, j, colorUpdate);
					// Non-empty cells are coloured by their first character: "-" down, "+" up,
					// anything else neutral. The highlight uses the matching colorFlashHighlight
					// slot.
					if(table1.getCellValue(i, j)!=null&&table1.getCellValue(i, j).toString().length()>0)
					{
						if (table1.getCellValue(i, j).toString().startsWith("-"))
						{
							table1.setCellForeground(i, j, colorDown);
							table1.setCellHighlightForegroundColor(i, j, colorFlashHighlight[1]);
						}
						else if (table1.getCellValue(i, j).toString().startsWith("+"))
						{
							table1.setCellForeground(i, j, colorUp);
							table1.setCellHighlightForegroundColor(i, j, colorFlashHighlight[0]);
						}
						else
						{
							table1.setCellForeground(i, j, colorNoChange);
							table1.setCellHighlightForegroundColor(i, j, colorFlashHighlight[2]);
						}
					}
				}
			}
			// table2 & 3
			for (int i = 0; i < current_no_of_record; i++)
			{
				for (int j = 0; j < totalNoOfColumn2; j++)
				{
					// A highlight foreground equal to its background marks a cell hidden by the
					// blanking code; such a cell stays hidden under the new background.
					if(table2.getCellHighlightForegroundColor(i, j).equals(table2.getCellHighlightBackgroundColor(i, j)))
					{
						table2.setCellHighlightForegroundColor(i, j, tableHighlightBg);
					}
					else
					table2.setCellHighlightForegroundColor(i, j, tableHighlightFg);
					table2.setCellHighlightBackgroundColor(i, j, tableHighlightBg);
					table2.setCellFlashForegroundColor(i, j, colorUpdate);
					// Same test for the normal foreground: a hidden cell keeps its text in its
					// row's new background colour, and any other cell gets the normal text colour.
					if(table2.getCellForegroundColor(i,j)!=null&&table2.getCellForegroundColor(i,j).equals(table2.getCellBackgroundColor(i,j)))
					{
						if (i % 2 == 1)
						{
							table2.setCellForeground(i, j,colorTableRowBgOdd );
						}
						else
						{
							table2.setCellForeground(i, j,colorTableRowBgEven );
						}
					}
					else
					table2.setCellForeground(i, j, colorTableRowFg);
					if (i % 2 == 1)
					{
						table2.setCellBackground(i, j, colorTableRowBgOdd);
					}
					else
					{
						table2.setCellBackground(i, j, colorTableRowBgEven);
					}
					if(table2.getCellValue(i, j)!=null&&table2.getCellValue(i, j).toString().length()>0)
					{
						if (table2.getCellValue(i, j).toString().startsWith("-"))
						{
							table2.setCellForeground(i, j, colorDown);
							table2.setCellHighlightForegroundColor(i, j, colorFlashHighlight[1]);
						}
						else if (table2.getCellValue(i, j).toString().startsWith("+"))
						{
							table2.setCellForeground(i, j, colorUp);
							table2.setCellHighlightForegroundColor(i, j, colorFlashHighlight[0]);
						}
						else
						{
							// Unsigned values get the neutral colour only when the cell is not
							// hidden.
							if(table2.getCellForegroundColor(i,j)!=null&&!table2.getCellForegroundColor(i,j).equals(table2.getCellBackgroundColor(i,j)))
								table2.setCellForeground(i, j, colorNoChange);
							table2.setCellHighlightForegroundColor(i, j, colorFlashHighlight[2]);
						}
					}
				}
				for (int j = 0; j < totalNoOfColumn3; j++)
				{
					if(table3.getCellHighlightForegroundColor(i, j).equals(table3.getCellHighlightBackgroundColor(i, j)))
					{
						table3.setCellHighlightForegroundColor(i, j, tableHighlightBg);
					}
					else
					table3.setCellHighlightForegroundColor(i, j, tableHighlightFg);
					table3.setCellHighlightBackgroundColor(i, j, tableHighlightBg);
					table3.setCellFlashForegroundColor(i, j, colorUpdate);
					if(table3.getCellForegroundColor(i,j)!=null&&table3.getCellForegroundColor(i,j).equals(table3.getCellBackgroundColor(i,j)))
					{
						if (i % 2 == 1)
						{
							table3.setCellForeground(i, j,colorTableRowBgOdd );
						}
						else
						{
							table3.setCellForeground(i, j,colorTableRowBgEven );
						}
					}
					else
					table3.setCellForeground(i, j, colorTableRowFg);
					if (i % 2 == 1)
					{
						table3.setCellBackground(i, j, colorTableRowBgOdd);
					}
					else
					{
						table3.setCellBackground(i, j, colorTableRowBgEven);
					}
					if( table3.getCellValue(i, j)!=null&& table3.getCellValue(i, j).toString().length()>0)
					{
						if (table3.getCellValue(i, j).toString().startsWith("-"))
						{
							table3.setCellForeground(i, j, colorDown);
							table3.setCellHighlightForegroundColor(i, j, colorFlashHighlight[1]);
						}
						else if (table3.getCellValue(i, j).toString().startsWith("+"))
						{
							table3.setCellForeground(i, j, colorUp);
							table3.setCellHighlightForegroundColor(i, j, colorFlashHighlight[0]);
						}
						else
						{
							if(table3.getCellForegroundColor(i,j)!=null&&!table3.getCellForegroundColor(i,j).equals(table3.getCellBackgroundColor(i,j)))
								table3.setCellForeground(i, j, colorNoChange);
							table3.setCellHighlightForegroundColor(i, j, colorFlashHighlight[2]);
						}
					}
				}
				// Column 0, the month label, always uses the first-column colour.
				table2.setCellForeground(i, 0, color1stTableRowFg);
				table3.setCellForeground(i, 0, color1stTableRowFg);
			}

			table1.setHeaderBackground(colorTableHeaderBg);
			table1.setHeaderForeground(colorTableHeaderFg);
			table1.setBackground(colorTableRowBgEven);

			table2.setHeaderBackground(colorTableHeaderBg);
			table2.setHeaderForeground(colorTableHeaderFg);
			table2.setBackground(colorTableRowBgEven);
			table3.setHeaderBackground(colorTableHeaderBg);
			table3.setHeaderForeground(colorTableHeaderFg);
			table3.setBackground(colorTableRowBgEven);

			table2.setTableBorder(colorTableHeaderFg, 1, 0, 0, 0);
			table3.setTableBorder(colorTableHeaderFg, 1, 0, 0, 0);
			
			for (int i = 0; i < totalNoOfColumn1; i++) {
				table1.setHeaderIndividualBorder(i, colorTableHeaderFg, 1, 0, 1, 0);
			}
			
			for (int i = 0; i < totalNoOfColumn2; i++) {
				table2.setHeaderIndividualBorder(i, colorTableHeaderFg, 0, 0, 1, 0);
			}
			for (int i = 0; i < totalNoOfColumn3; i++) {
				table3.setHeaderIndividualBorder(i, colorTableHeaderFg, 0, 0, 1, 0);
			}
			
			// Arrow images are reselected for the possibly changed colorSchemeIndex.
			setAllCellImage();
		}
		// pageInfo is still null during init's first call, so table1 is refreshed only on later
		// calls.
		if (pageInfo != null)
        {
            reloadData();
        }
	}

	/**
	 * Looks up the page in the dropdown list and shows or hides the night market buttons.
	 *
	 * @param page the page
	 * @return true if the page is in the dropdown list
	 */
    public boolean checkFutureHaveNightMarketAndShowButton(String page)
    {
    	boolean result = false;
    	// Column 3 holds the page ID and column 9 the "Y"/"N" flag. Only the first match counts,
    	// and any other flag leaves the buttons as they are. The page must be non-null.
    	for(int j = 0; j < dropdownlist.length; j++)
    	{
    		if(page.equals(dropdownlist[j][3]))
    		{
    			result = true;
    			if(dropdownlist[j][9].equalsIgnoreCase("Y"))
    			{
    			
    					showButtons();
    			}
    			else if(dropdownlist[j][9].equalsIgnoreCase("N"))
    			{
    			
    					hideButtons();
    			}
    			break;
    		}
    	}
    	return result;
    }

	/**
	 * Init the applet.
	 *
	 * @see
	 * javax.swing.JApplet#init()
	 */
	@Override
	public void init()
	{
		// The order matters: colours come first because initComponents reads them, the buffers are
		// created before any message arrives, and the futures list is loaded before the default
		// page is picked from it.
		loadColor(false);
		initComponents();
		initData();
		loadFutureList();
		defaultPage = DataBridge.defaultFuturesPage;
		// The first list row's page becomes the default when it is non-blank, and the lookup also
		// shows or hides the buttons for that row. A non-blank last page saved for id 48 then
		// overrides it. DataBridge.defaultFuturesPage remains only if neither applies.
		if(dropdownlist[0][3] != null && checkFutureHaveNightMarketAndShowButton(dropdownlist[0][3]) && !dropdownlist[0][3].trim().equals(""))
		{
			defaultPage=dropdownlist[0][3];
		}
		if(DataBridge.getLastPage(48)!=null&&!DataBridge.getLastPage(48).trim().equals(""))
		{
			defaultPage=DataBridge.getLastPage(48);
		}
		// Registered as the client for id 48, the value getAppId returns, so that DataBridge
		// messages reach extractInfo.
		DataBridge.setInfoClient(this, 48);
		// If the data source is ready, the first page is requested now. Otherwise the input box
		// stays disabled until dsReady(true) arrives.
		if(DataBridge.checkDSReady())
		{
			this.dsReady(true, defaultPage);
		}
		else
		{
			pageInputBox.enable(false);
		}
		if(DataBridge.checkDSReady())
		{
			writeLog("Futures is ready");
		}
		else
		{
			writeLog("Futures is not ready");
		}
		
		// The components exist now, so colours and arrow images are applied.
		loadColorScheme();
		
		// Snapshot mode skips blinker registration; the registered name includes the default page.
		if(DataBridge.snapshot == false)
		{
			PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
			if (cb != null)
			{
				cb.RegPage(this, this.getClass().getSimpleName()+"["+defaultPage+"]");
			}
		}
		writeLog("Default Page After init: "+defaultPage);
		// The saved last page is cleared, so it is used only for this start.
		DataBridge.setLastPage(48, null);
		// Runs last, so the saved font values override the defaults.
		initFontBySavedLayout();
	}

	private void initFontBySavedLayout() {
		// Restores only when all three keys exist. The values must be strings in Integer and
		// Double syntax, otherwise parsing throws out of init. The stored ratios are what
		// rescale() uses next.
		if (savedLayoutFieldMap != null) {
			Object savedFontSizeOffset = savedLayoutFieldMap.get("fontSizeOffset");
			Object savedDisplayRatioX = savedLayoutFieldMap.get("displayRatioX");
			Object savedDisplayRatioY = savedLayoutFieldMap.get("displayRatioY");
			if (savedFontSizeOffset != null && savedDisplayRatioX != null && savedDisplayRatioY != null && changeFontSizePanel != null) {
				fontSizeOffset = Integer.parseInt((String)savedFontSizeOffset);
				displayRatioX = Double.parseDouble((String)savedDisplayRatioX);
				displayRatioY = Double.parseDouble((String)savedDisplayRatioY);
				changeFontSizePanel.setFontSizeOffset(fontSizeOffset);
			}
		}
	}

	/**
	 * Blinking.
	 *
	 * @see com.taltelin.smn.common.gui.IBlinkPage#blinking()
	 */
	@Override
	public void blinking()
	{
		System.currentTimeMillis();
	}

	/**
	 * Gets the blinking page id.
	 *
	 * @return the blinking page id
	 * @see com.taltelin.smn.common.gui.IBlinkPage#getBlinkingPageID()
	 */
	@Override
	public String getBlinkingPageID()
	{
		return "Futures_";
	}

	/**
	 * Empties all three tables.
	 */
	private void clearTable()
	{
		table1.doEmptyAll(false);
		table2.doEmptyAll(false);
		table3.doEmptyAll(false);
	}

	/**
	 * Item state changed.
	 *
	 * @param evt
	 *            the evt
	 * @see
	 * java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	@Override
	public void itemStateChanged(ItemEvent evt)
	{
		// Acts only on selections made after dsReady has set initFinished and outside setLocale,
		// whose combo refill would otherwise fire here. The input box gets the selected page only
		// when it already holds different, non-empty text. choiceIndex records the selection.
		if(evt.getStateChange() == ItemEvent.SELECTED  && initFinished && changeLangFinished) {
			int selectedIndex = hidenPageChoice.getSelectedIndex();
			if(dropdownlist != null && selectedIndex > -1 && selectedIndex < dropdownlist.length)
			{
				String rankPage = getFuturesPageByIndex(selectedIndex);
				String inputPageNo = pageInputBox.getText();
				if(!inputPageNo.isEmpty()&&inputPageNo.compareTo(rankPage)!=0)
				{
					pageInputBox.setText(rankPage);
				}
				choiceIndex = selectedIndex;
			}
		}
	}

	/**
	 * Ds ready.
	 *
	 * @param ready
	 *            the ready
	 * @see
	 * com.taltelin.smn.common.interFace.IInfoClient#dsReady(boolean)
	 */
	@Override
	public void dsReady(boolean ready)
	{
		// Uses the defaultPage chosen in init.
		dsReady(ready, defaultPage);
	}

	/**
	 * Ds ready.
	 *
	 * @param ready
	 *            the ready
	 * @param firstPage
	 *            the first page
	 */
	public void dsReady(boolean ready, String firstPage)
	{
		if (ready)
		{
			initFinished = true;
			String reloadpage;
			// On reconnection the page already shown is reopened; firstPage is used only when no
			// page is open.
			if(currentPage != null)
			{
				reloadpage = currentPage;
			}
			else
			{
				reloadpage = firstPage;
			}
			// Opening the page runs on a separate thread because it waits for the futures list;
			// the headings are set right away.
			SetPageThread setPageThread = new SetPageThread(reloadpage );
            setPageThread.start();
			setCurrentHeading(reloadpage);
			pageInputBox.enable(true);
		}
	}

	@Override
	public void setLocale(int id_Locale) throws Exception
	{
		// Delegates with the smaller display ratio, as loadFont() does.
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
		displayRatioX = displayRatioX;
		displayRatioY = displayRatioY;
		setLocale(id_Locale, fontRatio);
	}

    public void setLocale(int id_Locale, double fontRatio) throws Exception {
        String temp_month = "";

        // While this is false, itemStateChanged ignores the events fired by refilling the combos.
        changeLangFinished = false;

        currentLanguage = id_Locale;

        loadFont(fontRatio);   // reload fonts to fit the changed ratio

        // Refills both combos in the new language and reselects the current page.
        setChoiceContent();
        pageInputBox.setFont(codeFont_eng);

        wholeDayButton.setText(allDayText[currentLanguage]);
        amPmButton.setText(amPmText[currentLanguage]);
        AHFTButton.setText(AHFTText[currentLanguage]);

        // For a listed page, the table font argument comes from dropdownlist column 8 parsed as an
        // int. Non-numeric text throws out of setLocale, and rescale swallows the exception.
        int index = get_choice_index(currentPage);
        if (index != -1) {
            table1.setCellFont(Theme.getFont("Futures_fontFixWidthColEng", fontRatio, Integer.parseInt(dropdownlist[index][8]), fontSizeOffset));
            table2.setCellFont(Theme.getFont("Futures_fontFixWidthColEng", fontRatio, Integer.parseInt(dropdownlist[index][8]), fontSizeOffset));
            table3.setCellFont(Theme.getFont("Futures_fontFixWidthColEng", fontRatio, Integer.parseInt(dropdownlist[index][8]), fontSizeOffset));
        } else {
            table1.setCellFont(fontFixWidthColEng);
            table2.setCellFont(fontFixWidthColEng);
            table3.setCellFont(fontFixWidthColEng);
        }
        switch (currentLanguage) {
            case 1: // TW
                pageChoice.setFont(choiceFont_TW);
                hidenPageChoice.setFont(choiceFont_TW);
                wholeDayButton.setFont(fontAhftButton_TW);
                amPmButton.setFont(fontAhftButton_TW);
                AHFTButton.setFont(fontAhftButton_TW);
                table1.setHeaderFont(fontTableTW2);

                table2.setHeaderFont(fontTableTW2);
                table2.setCellFont(0, fontTableTW2B);
                table3.setHeaderFont(fontTableTW2);
                table3.setCellFont(0, fontTableTW2B);

                // Column 0 becomes the month part of table3 column 22 followed by 月; for "07/09",
                // the text after the slash gives "09月".
                for (int i = 0; i < current_no_of_record; i++) {
                    temp_month = "";
                    temp_month = table3.getCellValue(i, 22).toString();
                    temp_month = temp_month.substring(temp_month.indexOf("/") + 1, temp_month.length()) + "月";

                    table2.setCellValue(i, 0, temp_month);
                    table3.setCellValue(i, 0, temp_month);
                }

                userGuide_7.setFont(userGuideFont_EN);
                userGuide_7.setText(userGuideMsg_EN_7);
                userGuide_8.setFont(userGuideFont_TW);
                userGuide_8.setText(userGuideMsg_TW_8);
                userGuide_9.setFont(userGuideFont_EN);
                userGuide_9.setText(userGuideMsg_EN_9);
                userGuide_10.setFont(userGuideFont_TW);
                userGuide_10.setText(userGuideMsg_TW_10);
                userGuide_11.setFont(userGuideFont_EN);
                userGuide_11.setText(userGuideMsg_EN_11);
                userGuide_12.setFont(userGuideFont_TW);
                userGuide_12.setText(userGuideMsg_TW_12);
                //set interface language to chinese
                if (isITrade && isMV && window != null) {
                    window.eval("setLocale('tw','Futures')");
                }
                break;

            case 2: // CN
                pageChoice.setFont(choiceFont_CN);
                hidenPageChoice.setFont(choiceFont_CN);
                wholeDayButton.setFont(fontAhftButton_CN);
                amPmButton.setFont(fontAhftButton_CN);
                AHFTButton.setFont(fontAhftButton_CN);

                table1.setHeaderFont(fontTableCN);

                table2.setHeaderFont(fontTableCN);
                table2.setCellFont(0, fontTableTW2B);
                table3.setHeaderFont(fontTableCN);
                table3.setCellFont(0, fontTableTW2B);

                for (int i = 0; i < current_no_of_record; i++) {
                    temp_month = "";
                    temp_month = table3.getCellValue(i, 22).toString();
                    temp_month = temp_month.substring(temp_month.indexOf("/") + 1, temp_month.length()) + "月";

                    table2.setCellValue(i, 0, temp_month);
                    table3.setCellValue(i, 0, temp_month);
                }
                userGuide_7.setFont(userGuideFont_EN);
                userGuide_7.setText(userGuideMsg_EN_7);
                userGuide_8.setFont(userGuideFont_CN);
                userGuide_8.setText(userGuideMsg_CN_8);
                userGuide_9.setFont(userGuideFont_EN);
                userGuide_9.setText(userGuideMsg_EN_9);
                userGuide_10.setFont(userGuideFont_CN);
                userGuide_10.setText(userGuideMsg_CN_10);
                userGuide_11.setFont(userGuideFont_EN);
                userGuide_11.setText(userGuideMsg_EN_11);
                userGuide_12.setFont(userGuideFont_CN);
                userGuide_12.setText(userGuideMsg_CN_12);
                //set interface language to chinese
                if (isITrade && isMV && window != null) {
                    window.eval("setLocale('cn','Futures')");
                }
                break;

            default:
                pageChoice.setFont(choiceFont_Eng);
                hidenPageChoice.setFont(choiceFont_Eng);
                wholeDayButton.setFont(fontAhftButton_EN);
                amPmButton.setFont(fontAhftButton_EN);
                AHFTButton.setFont(fontAhftButton_EN);
                table1.setHeaderFont(fontTableEng);

                table2.setHeaderFont(fontTableEng);
                table2.setCellFont(0, fontFixWidthColEng);
                table3.setHeaderFont(fontTableEng);
                table3.setCellFont(0, fontFixWidthColEng);

                // English restores the cached three-letter months.
                for (int i = 0; i < current_no_of_record; i++) {
                    table2.setCellValue(i, 0, eng_month_name[i]);
                    table3.setCellValue(i, 0, eng_month_name[i]);
                }
                userGuide_7.setFont(userGuideFont_EN);
                userGuide_7.setText(userGuideMsg_EN_7);
                userGuide_8.setFont(userGuideFont_EN);
                userGuide_8.setText(userGuideMsg_EN_8);
                userGuide_9.setFont(userGuideFont_EN);
                userGuide_9.setText(userGuideMsg_EN_9);
                userGuide_10.setFont(userGuideFont_EN);
                userGuide_10.setText(userGuideMsg_EN_10);
                userGuide_11.setFont(userGuideFont_EN);
                userGuide_11.setText(userGuideMsg_EN_11);
                userGuide_12.setFont(userGuideFont_EN);
                userGuide_12.setText(userGuideMsg_EN_12);

                //set interface language to english
                if (isITrade && isMV && window != null) {
                    window.eval("setLocale('en','Futures')");
                }
                break;
        }
        // Runs after the per-language fonts, which set column 0 and whole-table fonts, so the
        // arrow and bracket columns keep their own fonts.
        setSpecialFont();
        // The headings are read again in the new language.
        setCurrentHeading(currentPage);

        changeLangFinished = true;
    }

    // Fonts for the up/down and bracketed columns
    private void setSpecialFont() {
        // Arrow columns: table2 column 9 and table3 columns 1, 6 and 11.
        table2.setCellFont(9, UpDownFont);
        table3.setCellFont(1, UpDownFont);
        table3.setCellFont(6, UpDownFont);
        table3.setCellFont(11, UpDownFont);

        table2.setCellFont(2, BracketEng);
        table2.setCellFont(4, BracketEng);
        table2.setCellFont(6, BracketEng);
        table2.setCellFont(8, BracketEng);
        table2.setCellFont(11, BracketEng);
        table2.setCellFont(13, BracketEng);

        table3.setCellFont(3, BracketEng);
        table3.setCellFont(5, BracketEng);
        table3.setCellFont(8, BracketEng);
        table3.setCellFont(10, BracketEng);
        table3.setCellFont(13, BracketEng);
        table3.setCellFont(15, BracketEng);

        table2.setHeaderFont(2, BracketEng);
        table2.setHeaderFont(4, BracketEng);
        table2.setHeaderFont(6, BracketEng);
        table2.setHeaderFont(8, BracketEng);
        table2.setHeaderFont(11, BracketEng);
        table2.setHeaderFont(13, BracketEng);

        table3.setHeaderFont(3, BracketEng);
        table3.setHeaderFont(5, BracketEng);
        table3.setHeaderFont(8, BracketEng);
        table3.setHeaderFont(10, BracketEng);
        table3.setHeaderFont(13, BracketEng);
        table3.setHeaderFont(15, BracketEng);
    }

    /**
     * Reads the first header row for the current language and splits it on tabs; returns null when
     * the guarded array is empty.
     */
    private StringTokenizer getFieldHeadings1() {
        StringTokenizer headerTkn = null;
        if (FuturesConstants.topHeader2.length != 0) {
            //only one heading for each page now
            String headerStr = FuturesConstants.topHeader1[0][currentLanguage];
            headerTkn = new StringTokenizer(headerStr, "\t");
        }
        return headerTkn;
    }

    /**
     * Same for table2's headers.
     */
    private StringTokenizer getFieldHeadings2() {
        StringTokenizer headerTkn = null;
        if (FuturesConstants.topHeader2.length != 0) {
            //only one heading for each page now
            String headerStr = FuturesConstants.topHeader2[0][currentLanguage];
            headerTkn = new StringTokenizer(headerStr, "\t");
        }
        return headerTkn;
    }

    /**
     * Same for table3's headers.
     */
    private StringTokenizer getFieldHeadings3() {
        StringTokenizer headerTkn = null;
        if (FuturesConstants.topHeader3.length != 0) {
            //only one heading for each page now
            String headerStr = FuturesConstants.topHeader3[0][currentLanguage];
            headerTkn = new StringTokenizer(headerStr, "\t");
        }
        return headerTkn;
    }

    private void setCashHeading() {
        if (currentLanguage == 1) {
            table1.setCellFont(0, fontTableTW2);
            table1.setCellValue(0, 0, cashMsg_TW);
        } else if (currentLanguage == 2) {
            table1.setCellFont(0, fontTableCN);
            table1.setCellValue(0, 0, cashMsg_CN);
        } else {
            table1.setCellFont(0, fontFixWidthColEng);
            table1.setCellValue(0, 0, cashMsg_EN);
        }
    }

    /**
     * stockPage is not read. Every call sets all three header rows from FuturesConstants, one
     * header cell per tab-separated token, and then rewrites the cash label.
     */
    private void setCurrentHeading(String stockPage) {
        StringTokenizer heading1 = getFieldHeadings1();
        if (heading1 != null) {
            int headingSize = heading1.countTokens();
            for (int i = 0; i < headingSize; i++) {
                table1.setHeaderValue(i, heading1.nextToken());
            }
        }
        setCashHeading();


        StringTokenizer heading2 = getFieldHeadings2();
        if (heading2 != null) {
            int headingSize = heading2.countTokens();
            for (int i = 0; i < headingSize; i++) {

                table2.setHeaderValue(i, heading2.nextToken());
            }
        }
        StringTokenizer heading3 = getFieldHeadings3();
        if (heading3 != null) {
            int headingSize = heading3.countTokens();
            for (int i = 0; i < headingSize; i++) {

                table3.setHeaderValue(i, heading3.nextToken());
            }
        }
    }

    /**
     * Empties the shared buffers and TableCellData before each message, because extractInfo
     * appends into them.
     */
    private void clearMsgBody() {
        tempBody.setLength(0);
        status.setLength(0);
        code = -1;
        tableCellData.init();
    }

    /**
     * Splits the body at byte 27. The first piece is the page number. Every later piece, and the
     * bytes after the last separator, is a fid/value pair for parseFidDataFromByteArray. For P 27
     * A 27 B, P is the page, A is parsed in the loop and B after it. With no separator nothing is
     * parsed, but reloadData still runs.
     */
    public void decodeMsgBodyAndLoadData(byte[] msgBody) {
        byte[] SegmentArray;
        int startpos = 0;
        int iParseRicState = 0;
        String pageNo = "";
        try {
            while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 27)) != null) {
                // Skips the piece and its separator.
                startpos += SegmentArray.length + 1;
                switch (iParseRicState) {
                    case 0: //get the page number
                        pageNo = GetStringFromByteBuffer(SegmentArray);
                        iParseRicState++;
                        break;
                    default: //get the FidArray
                        if (pageNo != null) {
                            parseFidDataFromByteArray(SegmentArray, pageNo);
                        } else
                            iParseRicState = -1;
                }
            }

            // The tail is parsed only when at least the page piece was found.
            if (iParseRicState > 0) {
                SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
                if (SegmentArray != null) {
                    parseFidDataFromByteArray(SegmentArray, pageNo);
                }
            }
            // table1 is refreshed once, after all fields are stored.
            reloadData();
        } catch (Exception e) {
            writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "] : Parse Ric data error");
            e.printStackTrace();
        }
    }

    /**
     * Copies PageInfo into table1 row 0: column 1 EAS, 2 last, 3 net change, 4 percent change, 5
     * previous close, 6 open, 7 high, 8 low, 9 volume. Returns at once after stop has set table1
     * to null.
     */
    public void reloadData() {
        if (table1 == null) {
            return;
        }
        // A zero or unparsable EAS shows as blank; a null EAS leaves the cell as it was.
        if (pageInfo.EAS != null) {
            try {
                if (Double.parseDouble(pageInfo.EAS) == 0) {
                    table1.setCellValue(0, 1, "");
                } else
                    table1.setCellValue(0, 1, pageInfo.EAS);
            } catch (NumberFormatException ne) {
                table1.setCellValue(0, 1, "");
            }
        }

        table1.setCellValue(0, 2, pageInfo.LAST);

        // Colours by sign first, then writes the value formatted with decimalplace digits; values
        // above 4 use two digits.
        if (pageInfo.NETCHG != null) {
            // colour and flash price changes
            if (pageInfo.NETCHG.startsWith("-")) {
                table1.setCellForeground(0, 3, colorDown);
                table1.setCellHighlightForegroundColor(0, 3, colorFlashHighlight[1]);
            } else if (pageInfo.NETCHG.startsWith("+")) {
                table1.setCellForeground(0, 3, colorUp);
                table1.setCellHighlightForegroundColor(0, 3, colorFlashHighlight[0]);
            } else {
                table1.setCellForeground(0, 3, colorNoChange);
                table1.setCellHighlightForegroundColor(0, 3, colorFlashHighlight[2]);
            }
            switch (decimalplace) {
                case 0:
                    table1.setCellValue(0, 3, InfoFormatter.formatSign0Decimal(pageInfo.NETCHG));
                    break;
                case 1:
                    table1.setCellValue(0, 3, InfoFormatter.formatSign1Decimal(pageInfo.NETCHG));
                    break;
                case 2:
                    table1.setCellValue(0, 3, InfoFormatter.formatSign2Decimal(pageInfo.NETCHG));
                    break;
                case 3:
                    table1.setCellValue(0, 3, InfoFormatter.formatSign3Decimal(pageInfo.NETCHG));
                    break;
                case 4:
                    table1.setCellValue(0, 3, InfoFormatter.formatSign4Decimal(pageInfo.NETCHG));
                    break;
                default:
                    table1.setCellValue(0, 3, InfoFormatter.formatSign2Decimal(pageInfo.NETCHG));
            }
        }


        // The percent change is shown as received, coloured by its sign.
        if (pageInfo.PCTCHG != null) {
            // price movement colouring and flashing
            if (pageInfo.PCTCHG.startsWith("-")) {
                table1.setCellForeground(0, 4, colorDown);
                table1.setCellHighlightForegroundColor(0, 4, colorFlashHighlight[1]);
            } else if (pageInfo.PCTCHG.startsWith("+")) {
                table1.setCellForeground(0, 4, colorUp);
                table1.setCellHighlightForegroundColor(0, 4, colorFlashHighlight[0]);
            } else {
                table1.setCellForeground(0, 4, colorNoChange);
                table1.setCellHighlightForegroundColor(0, 4, colorFlashHighlight[2]);
            }

            table1.setCellValue(0, 4, pageInfo.PCTCHG);
        }
        table1.setCellValue(0, 5, pageInfo.PRE_CLS);
        table1.setCellValue(0, 6, pageInfo.OPEN);
        table1.setCellValue(0, 7, pageInfo.HIGH);
        table1.setCellValue(0, 8, pageInfo.LOW);

        // A zero or unparsable volume shows as blank; other values get four significant digits
        // from InfoFormatter.
        if (pageInfo.VOLUME != null && pageInfo.VOLUME.length() > 0) {
            try {
                if (Double.parseDouble(pageInfo.VOLUME) == 0) {
                    table1.setCellValue(0, 9, "");
                } else
                    table1.setCellValue(0, 9, InfoFormatter.format4SignificantDigit(pageInfo.VOLUME));
            } catch (NumberFormatException ne) {
                table1.setCellValue(0, 9, "");
            }
        }

        repaint();
    }

    /**
     * Within one piece, the bytes before the first byte 28 are the compressed fid and everything
     * after it is the value; for fid bytes, then 28, then 123, sfid is decoded and the value is
     * "123". If the value itself contains byte 28, the next pass decodes the text before it as
     * another fid. Any exception is logged and ends parsing of that piece.
     */
    private void parseFidDataFromByteArray(byte[] InFidArray, String pageno) {
        byte[] SegmentArray;
        int startpos = 0;
        int iParseRicState = 0;

        try {
            while ((SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte) 28)) != null) {
                startpos += SegmentArray.length + 1;

                short sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length);
                String fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos);

                // strip a trailing newline from fid 1466
                if (sfid == 1466 && fidValue.charAt(fidValue.length() - 1) == '\n') {
                    fidValue = fidValue.substring(0, fidValue.length() - 1);
                }

                // PageInfo interprets the fid using the current decimalplace.
                pageInfo.setData(sfid, fidValue, decimalplace);

            }
        } catch (Exception e) {
            writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "] : Parse Fid data error");
        }
    }

	/**
	 * Decodes a code of 1 to 3 bytes; any other length throws. A first byte of 32–127 gives 0–95,
	 * 170–173 gives 96–99, and 177–245 gives -1 to -69; any other first byte throws. A second byte
	 * adds hundreds from the same two positive ranges, and a third byte of 161–169 adds (b - 160)
	 * × 10000. Example: bytes 65, 33 give 33 + 1 × 100 = 133. The += on a short narrows each sum
	 * back to 16 bits.
	 */
	public short BKQDecoder(byte[] InByteArray, int startPos, int nszBkQSize) throws Exception {
		int i = startPos;
		int iEndPos = startPos + nszBkQSize;
		DataInputStream ds;
		short nValue = 0;
		if (nszBkQSize > 0 && nszBkQSize < 4) {
			ds = new DataInputStream(new ByteArrayInputStream(clonebyteArray(InByteArray, i, nszBkQSize)));
			// Get first byte
			int InValue = ds.readUnsignedByte();
			if (InValue >= 32 && InValue <= 127) {
				nValue = new Integer(InValue - 32).shortValue();
				i += 1;
			} else if (InValue >= 170 && InValue <= 173) {
				nValue = new Integer(InValue - 74).shortValue();
				i += 1;
			} else if (InValue > 176 && InValue <= 245) {
				nValue = new Integer(-(InValue - 176)).shortValue();
				i += 1;
			} else {
				if (InValue > 160 && InValue <= 169) {
					nValue = new Integer(InValue - 160).shortValue();
					nValue *= 10000;
					i += 1;
					throw new Exception("Compression Scheme: Unknown BCD range for ");
				}
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			}
			if (iEndPos < i) {
				// No more string
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			}
			if (iEndPos == i) {
				return nValue;
			}
			// Get second byte
			InValue = ds.readUnsignedByte();
			if (InValue >= 32 && InValue <= 127) {
				nValue += new Integer(InValue - 32).shortValue() * 100;
				i += 1;
			} else if (InValue >= 170 && InValue <= 173) {
				nValue += new Integer(InValue - 74).shortValue() * 100;
				i += 1;
			} else {
				// A second byte outside both ranges ends decoding with the first-byte value,
				// except for 161–169, which throws.
				if (InValue > 160 && InValue <= 169) {
					nValue += new Integer(InValue - 160).shortValue() * 10000;
					i += 1;
					throw new Exception("Compression Scheme: Unknown BCD range ");
				}
				return nValue;
			}

			if (iEndPos < i) {
				// No more string
				throw new Exception("Compression Scheme: Unknown BCD range for ");
			}
			if (iEndPos == i) {
				return nValue;
			}
			// Get third byte
			InValue = ds.readUnsignedByte();
			if (InValue > 160 && InValue <= 169) {
				nValue += new Integer(InValue - 160).shortValue() * 10000;
			}
		} else {
			throw new Exception("Compression Scheme: Unknown BCD range  ");
		}

		return nValue;
	}

	/**
	 * Copies len bytes from startpos into a new array; any exception yields null, which callers
	 * test for.
	 */
	protected byte[] clonebyteArray(byte[] src, int startpos, int len) {
		byte[] destArray = null;
		try {
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
			destArray = new byte[len];
			bi.read(destArray);
		} catch (Exception e) {
			destArray = null;
		}
		return destArray;
	}

	// ------ public Methods --------//
	public String GetStringFromByteBuffer(byte[] InbufferArray) throws Exception {
		return GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length);
	}

	// ------ protected Methods --------//

	protected String GetStringFromByteBuffer(byte[] InbufferArray, int startpos, int len) throws Exception {
		InputStreamReader inReader = new InputStreamReader(new ByteArrayInputStream(InbufferArray, startpos, len),
				"ISO-8859-1");
		char[] charArray = new char[len]; // new char array
		inReader.read(charArray, 0, len);
		return new String(charArray);
	}

	/**
	 * Returns the bytes from startpos up to, but not including, the next Srhchr, or null when none
	 * follows. For A B 27 C from 0 it returns A B, and the caller then advances by its length plus
	 * one, to 3.
	 */
	protected byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
		byte[] destArray = null;
		int pos;
		try {
			pos = Srhbyte(src, startpos, Srhchr, src.length);
			if (pos == -1) {
				return null;
			}

			// Calculating the reqd length of byteArray from startpos to end of
			// Srhchr. Exclusive of the Srhchr character.
			int len = pos - startpos;
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos, len);
			destArray = new byte[len];
			bi.read(destArray);
		} catch (Exception e) {
			destArray = null;
		}
		return destArray;
	}

	/**
	 * Linear scan; returns -1 when srhChar does not occur before bufferlen.
	 */
	protected int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar, int bufferlen) {
		int pos = startPos;
		while ((pos < bufferlen) && (InbufferArray[pos] != srhChar)) {
			pos++;
		}
		if (pos >= bufferlen) {
			return -1;
		}
		return pos;
	}

	/**
	 * Treats a cell as empty: true for null, "" and numeric zero such as "0", "00" or "0.00";
	 * false for "A.O.", non-zero numbers and non-numeric text such as "(". Text containing a dot
	 * is parsed as a double and other text as an int, so "2147483648" fails to parse and counts as
	 * non-zero.
	 */
	private boolean checkzero(String in_string) {
		boolean return_value = false;
		if ((in_string != null) && in_string.length() != 0) {

			if (in_string.equalsIgnoreCase("A.O.")) {
				return false;
			}
			if (in_string.indexOf(".") == -1) {
				// this will go if string has no "." char
				try {
					if (Integer.parseInt(in_string) == 0) {
						return_value = true;
					} else {
						return_value = false;
					}
				} catch (NumberFormatException ne) {
					return false;
				}
			} else {
				try {
					if (Double.parseDouble(in_string) == 0.00) {
						return_value = true;
					} else {
						return_value = false;
					}
				} catch (NumberFormatException ne) {
					return false;
				}
			}
			return return_value;
		} else {
			return true;
		}
	}

	/**
	 * Strips one trailing "*" before the zero test, so "0*" and "" count as zero and "105*" does
	 * not.
	 */
	private boolean checkZeroSettlementPrice(String in_string) {
		if ((in_string != null) && in_string.length() != 0) {

			if (in_string.endsWith("*")) {

				return checkzero(in_string.substring(0, in_string.length() - 1));
			}
			return checkzero(in_string);
		} else {
			return true;
		}
	}

	/*
	 * This method returns the RIC for a particular page.
	 */
	public String pageToRic(String inPage) {

		String rvalue;
		if (dropdownlist != null) {

			// The first case-insensitive match on the page in column 3 wins; the result is column
			// 5, the same column used as the underlying RIC.
			for (int i = 0; i < dropdownlist.length; i++) {

				if (dropdownlist[i][3].equalsIgnoreCase(inPage)) {
					rvalue = dropdownlist[i][5];
					return rvalue;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Releases everything: deregisters from the blinker, sends the release requests for the
	 * current page, clears and closes the tables, then deregisters from DataBridge. The clearing
	 * calls must run before the tables are set to null, because they use them.
	 */
	@Override
	public void stop() {
		PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
		if (cb != null) {
			cb.DeregCell(this);
			cb.StopThreadIfNoReg();
		}
		if (currentPage != null) {
			// Fallback RIC built from the page when the page is not in dropdownlist.
			String unreg = currentPage + ".HK";
			String unreg2 = pageToRic(currentPage);

			// Sent with false and the current table, underlying and EAS RICs, matching the true
			// request that changePage sent.
			DataBridge.sendFutureOptionRequest(false, currentMsgRic, currentUnderlyingRic, null, currentEasRic,
					48);

			if (unreg2 != null) {
				DataBridge.sendRequest(unreg2, null, 48);
			} else {
				DataBridge.sendRequest(unreg, null, 48);
			}

		}

		resetunderlyingdata();
		resetEAS();
		clearTable();
		if (table1 != null) {
			table1.StopFlashTable();
			table1.close();
			table1 = null;
		}
		if (table2 != null) {
			table2.StopFlashTable();
			table2.close();
			table2 = null;
		}
		if (table3 != null) {
			table3.StopFlashTable();
			table3.close();
			table3 = null;
		}
		DataBridge.removeInfoClient(this, 48);
		// A null page makes a later dsReady fall back to defaultPage, and mayR15 returns to its
		// initial true.
		currentPage = null;
		mayR15 = true;
		return;
	}

	/*
	 * This method is used to reset the arrows.
	 */
	private void resetArrow() {

		// Blanks table2 column 9 and table3 columns 1, 6, 11 and 16 for each filled row.
		for (int i = 0; i < current_no_of_record; i++) {
			setCellImage(i, 9, 0, 2);
			setCellImage(i, 1, 0, 3);
			setCellImage(i, 6, 0, 3);
			setCellImage(i, 11, 0, 3);
			setCellImage(i, 16, 0, 3);
		}
	}

	/*
	 * This method is used to reset the EAS RIC values.
	 */
	private void resetEAS() {
		// Blanks only the EAS cell of table1; PageInfo keeps its value until the next reset.
		table1.setCellValue(0, 1, "");
	}

	/*
	 * This method is used to reset the UNDERLYING values.
	 */
	private void resetunderlyingdata() {
		// Blanks table1 columns 1 to 9, keeping the cash label in column 0, and resets PageInfo so
		// that reloadData cannot redraw stale values.
		for (int i = 1; i < totalNoOfColumn1; i++) {
			table1.setCellValue(0, i, "");
		}
		pageInfo.reset();
	}

    /*
     * Blanks or restores dependent cells when a column receives zero data
     */
    private void formatUTablesBlankdata(int row_id, int col_id, int table_id,
            String in_data) {
        // Applies display rules after one incoming column of row row_id was written. Instead of
        // clearing, many rules hide dependent cells by painting their text and highlight in the
        // row's background colour, so the values reappear when restyled; other rules clear cells
        // or recompute the change. col_id is the incoming column: col_id 1 wrote table2 column 1.
        // For it, zero hides group 2–4, and a non-zero value with a non-zero column 3 restores the
        // brackets and colours of 1–4.
        if (col_id == 1) {
            if (checkzero(in_data)) {
                if ((row_id % 2) == 1) {
                    table2.setCellForeground(row_id, 2, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 3, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 4, this.colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(row_id, 2,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 3,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 4,
                            this.colorTableRowBgEven);
                }
                table2.setCellHighlightForegroundColor(row_id, 2, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 3, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 4, this.tableHighlightBg);
                
                
                
            } else {
                if (!checkzero((String) table2.getCellValue(row_id, 3))) {
                    table2.setCellValue(row_id, 2, "(");
                    table2.setCellValue(row_id, 4, ")");
                    table2.setCellForeground(row_id, 1, this.colorTableRowFg);
                    table2.setCellForeground(row_id, 2, this.colorTableRowFg);
                    table2.setCellForeground(row_id, 3, this.colorTableRowFg);
                    table2.setCellForeground(row_id, 4, this.colorTableRowFg);
                    table2.setCellHighlightForegroundColor(row_id, 1, this.tableHighlightFg);
                    table2.setCellHighlightForegroundColor(row_id, 2, this.tableHighlightFg);
                    table2.setCellHighlightForegroundColor(row_id, 3, this.tableHighlightFg);
                    table2.setCellHighlightForegroundColor(row_id, 4, this.tableHighlightFg);
                    
                }
            }
        }
        // Same rule for incoming column 3 (table2 column 5) and the group 6–8 around column 7.
        if (col_id == 3) {
            if (checkzero(in_data)) {
                if ((row_id % 2) == 1) {
                    table2.setCellForeground(row_id, 6, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 7, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 8, this.colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(row_id, 6,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 7,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 8,
                            this.colorTableRowBgEven);
                }
                table2.setCellHighlightForegroundColor(row_id, 6, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 7, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 8, this.tableHighlightBg);
                
            } else {
                if (!checkzero((String) table2.getCellValue(row_id, 7))) {
                    table2.setCellValue(row_id, 6, "(");
                    table2.setCellValue(row_id, 8, ")");
                    table2.setCellForeground(row_id, 5, this.colorTableRowFg);
                    table2.setCellForeground(row_id, 6, this.colorTableRowFg);
                    table2.setCellForeground(row_id, 7, this.colorTableRowFg);
                    table2.setCellForeground(row_id, 8, this.colorTableRowFg);
                    table2.setCellHighlightForegroundColor(row_id, 5, this.tableHighlightFg);
                    table2.setCellHighlightForegroundColor(row_id, 6, this.tableHighlightFg);
                    table2.setCellHighlightForegroundColor(row_id, 7, this.tableHighlightFg);
                    table2.setCellHighlightForegroundColor(row_id, 8, this.tableHighlightFg);
                    
                }
            }
        }
        // Incoming column 12 (table2 column 10): a zero or empty value, with or without "*",
        // clears the arrow and columns 11–15. Otherwise brackets 11 and 13 are set and the change
        // against column 17 is recomputed.
        if (col_id == 12) {
            if (checkZeroSettlementPrice(in_data)) {
            	this.setCellImage(row_id, 9, 0, 2);
                table2.setCellValue(row_id, 11, "");
                table2.setCellValue(row_id, 12, "");
                table2.setCellValue(row_id, 13, "");
                table2.setCellValue(row_id, 14, "");
                table2.setCellValue(row_id, 15, "");
            } else {
                table2.setCellValue(row_id, 11, "(");
                table2.setCellValue(row_id, 13, ")");

                // Integer case, ignoring a trailing "*": with column 10 "105*" and column 17
                // "100", column 14 gets "+5" and column 15 the percentage from InfoFormatter. A
                // zero column 10 leaves 14 and 15 untouched, and unparsable text blanks them.
                if (this.decimalplace == 0) {
                    String last;
                    String prvCls;
                    int result;

                    try {
                        last = getSettlementPriceValue((String) table2
                                .getCellValue(row_id, 10));
                        if (Integer.parseInt(last) != 0) {
                            prvCls = getSettlementPriceValue((String) table2
                                    .getCellValue(row_id, 17));
                            result = Integer.parseInt(last)
                                    - Integer.parseInt(prvCls);
                            if (result > 0) {
                                table2.setCellValue(row_id, 14, "+"
                                        + Integer.toString(result));
                            } else {
                                table2.setCellValue(row_id, 14, Integer
                                        .toString(result));
                            }
                            double dresult = InfoFormatter
                                    .getPercentageChange(Double
                                            .parseDouble(last), Double
                                            .parseDouble(prvCls));
                            table2.setCellValue(row_id, 15,
                                    InfoFormatter.formatSign2Decimal(dresult));
                        }
                    } catch (java.lang.NumberFormatException ne) {
                        table2.setCellValue(row_id, 14, "");
                        table2.setCellValue(row_id, 15, "");
                    }
                } else {
                    // Decimal case: the difference is formatted with decimalplace digits, or two
                    // when decimalplace is above 4.
                    double last;
                    double prvCls;
                    double dresult;

                    try {
                        last = Double
                                .parseDouble(getSettlementPriceValue((String) table2
                                        .getCellValue(row_id, 10)));
                        if (last != 0) {
                            prvCls = Double
                                    .parseDouble(getSettlementPriceValue((String) table2
                                            .getCellValue(row_id, 17)));
                            dresult = last - prvCls;
                            switch (this.decimalplace) {
                            case 1:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign1Decimal(Double
                                                        .toString(dresult)));
                                break;
                            case 2:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign2Decimal(Double
                                                        .toString(dresult)));
                                break;

                            case 3:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign3Decimal(Double
                                                        .toString(dresult)));
                                break;

                            case 4:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign4Decimal(Double
                                                        .toString(dresult)));
                                break;

                            default:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign2Decimal(Double
                                                        .toString(dresult)));
                            }
                            dresult = InfoFormatter.getPercentageChange(last,
                                    prvCls);
                            table2.setCellValue(row_id, 15,
                                    InfoFormatter.formatSign2Decimal(dresult));
                        }
                    } catch (java.lang.NumberFormatException ne) {
                        table2.setCellValue(row_id, 14, "");
                        table2.setCellValue(row_id, 15, "");
                    }

                }
                // Colours columns 14 and 15 by sign.
                formatchgfieldcolor(row_id);

            }
        }
        // Incoming column 10 (table2 column 22) is zero: if column 10 still held a positive price,
        // the last prices shift along first, then the arrow and columns 10–15 are cleared. The
        // same incoming column is handled again further down.
        if (col_id == 10) {
            if (checkzero(in_data)) {
                int old_value = 0;
                double d_old_value = 0;
                if ((table2.getCellValue(row_id, 10).toString() != null)
                        && (table2.getCellValue(row_id, 10).toString().length() > 0)) {
                    if (this.decimalplace == 0) {
                        try {
                            old_value = Integer
                                    .parseInt(getSettlementPriceValue((String) table2
                                            .getCellValue(row_id, 10)
                                            .toString()));
                        } catch (java.lang.NumberFormatException ne) {
                            old_value = 0;
                        }
                    } else {
                        try {
                            d_old_value = Double
                                    .valueOf(
                                            getSettlementPriceValue((String) table2
                                                    .getCellValue(row_id, 10)
                                                    .toString()))
                                    .doubleValue();
                        } catch (java.lang.NumberFormatException ne) {
                            d_old_value = 0;
                        }
                    }

                    if ((old_value > 0) || (d_old_value > 0)) {

                        rippleLast1toLast4(row_id);
                    }
                }
                this.setCellImage(row_id, 9, 0, 2);
                table2.setCellValue(row_id, 10, "");
                table2.setCellValue(row_id, 11, "");
                table2.setCellValue(row_id, 12, "");
                table2.setCellValue(row_id, 13, "");
                table2.setCellValue(row_id, 14, "");
                table2.setCellValue(row_id, 15, "");
            } else {
                // Non-zero case: when the change is empty but column 10 holds a price, the change
                // shows "0" or "0.00".
                if (checkzero((String) table2.getCellValue(row_id, 14))
                        && !(checkZeroSettlementPrice((String) table2
                                .getCellValue(row_id, 10)))) {
                    if (this.decimalplace == 0) {
                        table2.setCellValue(row_id, 14, "0");
                    } else {
                        table2.setCellValue(row_id, 14, "0.00");
                    }

                }
            }

        }
        // Incoming column 2 (table2 column 3): hides group 1–4 if it or column 1 is zero;
        // otherwise the brackets and normal colours return.
        if (col_id == 2) {

            if (checkzero(in_data)
                    || checkzero((String) table2.getCellValue(row_id, 1))) {
                if ((row_id % 2) == 1) {
                    table2.setCellForeground(row_id, 1, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 2, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 3, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 4, this.colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(row_id, 1,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 2,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 3,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 4,
                            this.colorTableRowBgEven);
                }
                table2.setCellHighlightForegroundColor(row_id, 1, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 2, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 3, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 4, this.tableHighlightBg);
                
            } else {
                table2.setCellValue(row_id, 2, "(");
                table2.setCellValue(row_id, 4, ")");
                table2.setCellForeground(row_id, 1, this.colorTableRowFg);
                table2.setCellForeground(row_id, 2, this.colorTableRowFg);
                table2.setCellForeground(row_id, 3, this.colorTableRowFg);
                table2.setCellForeground(row_id, 4, this.colorTableRowFg);
                table2.setCellHighlightForegroundColor(row_id, 1, this.tableHighlightFg);
                table2.setCellHighlightForegroundColor(row_id, 2, this.tableHighlightFg);
                table2.setCellHighlightForegroundColor(row_id, 3, this.tableHighlightFg);
                table2.setCellHighlightForegroundColor(row_id, 4, this.tableHighlightFg);
                
            }

        }
        // Incoming column 4 (table2 column 7) together with column 5: same rule for group 5–8.
        if (col_id == 4) {

            if (checkzero(in_data)
                    || checkzero((String) table2.getCellValue(row_id, 5))) {
                if ((row_id % 2) == 1) {
                    table2.setCellForeground(row_id, 5, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 6, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 7, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 8, this.colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(row_id, 5,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 6,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 7,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 8,
                            this.colorTableRowBgEven);
                }
                
                table2.setCellHighlightForegroundColor(row_id, 5, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 6, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 7, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 8, this.tableHighlightBg);

                
            } else {
                table2.setCellValue(row_id, 6, "(");
                table2.setCellValue(row_id, 8, ")");
                table2.setCellForeground(row_id, 5, this.colorTableRowFg);
                table2.setCellForeground(row_id, 6, this.colorTableRowFg);
                table2.setCellForeground(row_id, 7, this.colorTableRowFg);
                table2.setCellForeground(row_id, 8, this.colorTableRowFg);
                table2.setCellHighlightForegroundColor(row_id, 5, this.tableHighlightFg);
                table2.setCellHighlightForegroundColor(row_id, 6, this.tableHighlightFg);
                table2.setCellHighlightForegroundColor(row_id, 7, this.tableHighlightFg);
                table2.setCellHighlightForegroundColor(row_id, 8, this.tableHighlightFg);
                
            }

        }
        // Incoming column 13 (table2 column 12): a non-zero value adds brackets 11 and 13.
        if (col_id == 13) {
            if (!checkzero(in_data)) {
                table2.setCellValue(row_id, 11, "(");
                table2.setCellValue(row_id, 13, ")");

            }

        }

        // Incoming column 6 (table2 column 17): zero clears it. Otherwise, when column 10 holds a
        // price, the change and percentage are recomputed as for column 12.
        if (col_id == 6) {
            if (checkZeroSettlementPrice(in_data)) {
                table2.setCellValue(row_id, 17, "");
            } else {

                if (this.decimalplace == 0) {

                    try {

                        if (!checkZeroSettlementPrice((String) table2
                                .getCellValue(row_id, 10))) {

                            String prvCls = getSettlementPriceValue((String) table2
                                    .getCellValue(row_id, 17));
                            String last = getSettlementPriceValue((String) table2
                                    .getCellValue(row_id, 10));
                            int result = Integer.parseInt(last)
                                    - Integer.parseInt(prvCls);
                            if (result > 0) {
                                table2.setCellValue(row_id, 14, "+"
                                        + Integer.toString(result));
                            } else {
                                table2.setCellValue(row_id, 14, Integer
                                        .toString(result));
                            }
                            double dresult = InfoFormatter
                                    .getPercentageChange(Double
                                            .parseDouble(last), Double
                                            .parseDouble(prvCls));
                            table2.setCellValue(row_id, 15,
                                    InfoFormatter.formatSign2Decimal(dresult));
                        }
                    } catch (java.lang.NumberFormatException ne) {
                        table2.setCellValue(row_id, 14, "");
                        table2.setCellValue(row_id, 15, "");
                    }
                } else {
                    double prvCls;
                    double last;
                    double dresult;

                    if (!checkZeroSettlementPrice((String) table2.getCellValue(
                            row_id, 10))) {
                        try {
                            prvCls = Double
                                    .parseDouble(getSettlementPriceValue((String) table2
                                            .getCellValue(row_id, 17)));
                            last = Double
                                    .parseDouble(getSettlementPriceValue((String) table2
                                            .getCellValue(row_id, 10)));
                            dresult = last - prvCls;
                            switch (this.decimalplace) {
                            case 1:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign1Decimal(Double
                                                        .toString(dresult)));
                                break;
                            case 2:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign2Decimal(Double
                                                        .toString(dresult)));
                                break;
                            case 3:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign3Decimal(Double
                                                        .toString(dresult)));
                                break;
                            case 4:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign4Decimal(Double
                                                        .toString(dresult)));
                                break;

                            default:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign2Decimal(Double
                                                        .toString(dresult)));
                            }
                            dresult = InfoFormatter.getPercentageChange(last,
                                    prvCls);
                            table2.setCellValue(row_id, 15,
                                    InfoFormatter.formatSign2Decimal(dresult));
                        } catch (java.lang.NumberFormatException ne) {
                            table2.setCellValue(row_id, 14, "");
                            table2.setCellValue(row_id, 15, "");
                        }
                    }
                }
                formatchgfieldcolor(row_id);
            }
        }
        // Incoming column 7 (table2 column 18): zero stops flashing and hides 18 and the "c"
        // marker in 19; non-zero restores both.
        if (col_id == 7) {
            if (checkzero(in_data)) {

                table2.setCellFlashEnable(row_id, 18, false);
                table2.setCellFlashEnable(row_id, 19, false);

                if ((row_id % 2) == 1) {
                    table2.setCellForeground(row_id, 18, colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 19, colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(row_id, 18, colorTableRowBgEven);
                    table2.setCellForeground(row_id, 19, colorTableRowBgEven);
                }
                table2.setCellHighlightForegroundColor(row_id, 18, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 19, this.tableHighlightBg);

            } else {

                table2.setCellFlashEnable(row_id, 18, true);
                table2.setCellFlashEnable(row_id, 19, true);

                table2.setCellForeground(row_id, 18, this.colorTableRowFg);
                table2.setCellForeground(row_id, 19, this.colorTableRowFg);
                table2.setCellHighlightForegroundColor(row_id, 18, this.tableHighlightFg);
                table2.setCellHighlightForegroundColor(row_id, 19, this.tableHighlightFg);
                
            }
        }
        // Incoming columns 8 and 9 map to table2 columns 20 and 21, which are cleared when zero.
        if (col_id == 8) {
            if (checkzero(in_data)) {
                table2.setCellValue(row_id, 20, "");
            }
        }
        if (col_id == 9) {
            if (checkzero(in_data)) {
                table2.setCellValue(row_id, 21, "");
            }
        }
        // Incoming columns 26 and 27 map to table3 columns 16 and 17, since k = c - 3; each is
        // cleared when zero.
        if (col_id == 26) {
            if (checkzero(in_data)) {
                table3.setCellValue(row_id, 16, "");
            }
        }
        if (col_id == 27) {
            if (checkzero(in_data)) {
                table3.setCellValue(row_id, 17, "");
            }
        }
        // Incoming column 28 (table3 column 18): column 19 is cleared when table3 column 18 and
        // table2 column 22 are both zero.
        if (col_id == 28) {
            if (checkzero((String) table3.getCellValue(row_id, 18))
                    && checkzero((String) table2.getCellValue(row_id, 22))) {
                table3.setCellValue(row_id, 19, "");
            }
        }

        // Incoming column 31 (table3 column 21) and, below, 30 (column 20): column 21 is cleared
        // when columns 20 and 21 are both zero.
        if (col_id == 31) {
            if (checkzero((String) table3.getCellValue(row_id, 20))
                    && checkzero((String) table3.getCellValue(row_id, 21))) {
                table3.setCellValue(row_id, 21, "");
            }
        }
        if (col_id == 30) {
            if (checkzero(in_data)) {
                table3.setCellValue(row_id, 20, "");
            }
            if (checkzero((String) table3.getCellValue(row_id, 20))
                    && checkzero((String) table3.getCellValue(row_id, 21))) {
                table3.setCellValue(row_id, 21, "");
            }
        }

        // Second rule for incoming column 10: a zero table2 column 22 clears every price group in
        // both tables, with their arrows, plus columns 14, 15 and 20.
        if (col_id == 10) {
            if (checkzero(in_data)) {
                table2.setCellValue(row_id, 22, "");
                this.setCellImage(row_id, 9, 0, 2);
                table2.setCellValue(row_id, 10, "");
                table2.setCellValue(row_id, 11, "");
                table2.setCellValue(row_id, 12, "");
                table2.setCellValue(row_id, 13, "");
                this.setCellImage(row_id, 1, 0, 3);
                table3.setCellValue(row_id, 2, "");
                table3.setCellValue(row_id, 3, "");
                table3.setCellValue(row_id, 4, "");
                table3.setCellValue(row_id, 5, "");
                this.setCellImage(row_id, 6, 0, 3);
                table3.setCellValue(row_id, 7, "");
                table3.setCellValue(row_id, 8, "");
                table3.setCellValue(row_id, 9, "");
                table3.setCellValue(row_id, 10, "");
                this.setCellImage(row_id, 11, 0, 3);
                table3.setCellValue(row_id, 12, "");
                table3.setCellValue(row_id, 13, "");
                table3.setCellValue(row_id, 14, "");
                table3.setCellValue(row_id, 15, "");
                table2.setCellValue(row_id, 20, "");
                table2.setCellValue(row_id, 14, "");
                table2.setCellValue(row_id, 15, "");
            }
            if (checkzero((String) table3.getCellValue(row_id, 18))
                    && checkzero((String) table2.getCellValue(row_id, 22))) {
                table3.setCellValue(row_id, 19, "");
            }
        }
    }

    /**
     * direction 1 means up, 2 down, and anything else blank. tableid 2 or 3 picks the table; other
     * values change nothing. The images come from the colorSchemeIndex slot of each array.
     */
    private void setCellImage(int row_id, int col_id, int direction,
            int tableid) {

        Image img;
        Image imgHighlight;
        if (direction == 2) {
            img = this.imgDown[this.colorSchemeIndex];
            imgHighlight = this.imgDownHighlight[this.colorSchemeIndex];
        } else if (direction == 1) {
            img = this.imgUp[this.colorSchemeIndex];
            imgHighlight = this.imgUpHighlight[this.colorSchemeIndex];
        } else {
            img = this.imgEmpty;
            imgHighlight = this.imgEmpty;
        }

        if (tableid == 2) {
            this.table2.setCellImage(row_id, col_id, img, imgHighlight);
        }
        if (tableid == 3) {
            this.table3.setCellImage(row_id, col_id, img, imgHighlight);
        }

    }

    /**
     * Re-apply the arrow images of all tables using the current colour scheme.
     */
    private void setAllCellImage() {
        // Re-applies each arrow with the current scheme. For every row of table2 column 9 and
        // table3 columns 1, 6 and 11, the cell's first image is compared with all down images,
        // then with all up images. A match in any scheme decides the direction; no match gives the
        // blank image.
        InfoTable[] infoTable = new InfoTable[2];

        infoTable[0] = this.table2;
        infoTable[1] = this.table3;

        int[][] ArrowCol = new int[][]{{9}, {1, 6, 11}};
        for (int i = 0; i < infoTable.length; i++) {
            for (int j = 0; j < infoTable[i].getTotalRow(); j++) {
                for (int arrowIdx = 0; arrowIdx < ArrowCol[i].length; arrowIdx++) {
                    //check which image arrow currently is
                    int emptyUpDown = 0;
                    //check current img array
                    if (emptyUpDown == 0) {
                        for (int k = 0; k < imgDown.length; k++) {
                            if (infoTable[i].getCellValue(j, ArrowCol[i][arrowIdx]) instanceof Image[]
                                    && ((Image[]) infoTable[i].getCellValue(j, ArrowCol[i][arrowIdx]))[0] != null &&
                                    imgDown[k].equals(((Image[]) infoTable[i].getCellValue(j, ArrowCol[i][arrowIdx]))[0])) {
                                emptyUpDown = 2;
                                break;
                            }
                        }
                    }
                    if (emptyUpDown == 0) {
                        for (int k = 0; k < imgUp.length; k++) {
                            if (infoTable[i].getCellValue(j, ArrowCol[i][arrowIdx]) instanceof Image[]
                                    && ((Image[]) infoTable[i].getCellValue(j, ArrowCol[i][arrowIdx]))[0] != null &&
                                    imgUp[k].equals(((Image[]) infoTable[i].getCellValue(j, ArrowCol[i][arrowIdx]))[0])) {
                                emptyUpDown = 1;
                                break;
                            }
                        }
                    }

                    Image img;
                    Image imgHighlight;
                    //determine what colour to change to based on what the image arrow currently is
                    if (emptyUpDown == 1) {
                        img = imgUp[colorSchemeIndex];
                        imgHighlight = imgUpHighlight[colorSchemeIndex];
                    } else if (emptyUpDown == 2) {
                        img = imgDown[colorSchemeIndex];
                        imgHighlight = imgDownHighlight[colorSchemeIndex];
                    } else {
                        img = imgEmpty;
                        imgHighlight = img;
                    }
                    infoTable[i].setCellImage(j, ArrowCol[i][arrowIdx], img, imgHighlight);
                }
            }
        }
    }

    /**
     * Do format on R tables to make those display empty if there is no data passing to the tables.
     */
    private void formatRTablesBlankdata() {
        // Runs after a full rebuild and applies the blanking rules row by row from the cells'
        // current contents rather than from one incoming column. Group 1–4 is hidden if column 1
        // or column 3 is zero, and group 5–8 if column 5 or 7 is zero; where both tests apply, the
        // later one wins.
        for (int i = 0; i < current_no_of_record; i++) {
            if (checkzero((String) table2.getCellValue(i, 1))) {
                if (i % 2 == 1) {
                    table2.setCellForeground(i, 1, colorTableRowBgOdd);
                    table2.setCellForeground(i, 2, colorTableRowBgOdd);
                    table2.setCellForeground(i, 3, colorTableRowBgOdd);
                    table2.setCellForeground(i, 4, colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(i, 1, colorTableRowBgEven);
                    table2.setCellForeground(i, 2, colorTableRowBgEven);
                    table2.setCellForeground(i, 3, colorTableRowBgEven);
                    table2.setCellForeground(i, 4, colorTableRowBgEven);
                }
                table2.setCellHighlightForegroundColor(i, 1, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 2, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 3, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 4, tableHighlightBg);
            } else {
                if (!checkzero((String) table2.getCellValue(i, 3))) {
                    table2.setCellValue(i, 2, "(");
                    table2.setCellValue(i, 4, ")");

                    table2.setCellForeground(i, 1, colorTableRowFg);
                    table2.setCellForeground(i, 2, colorTableRowFg);
                    table2.setCellForeground(i, 3, colorTableRowFg);
                    table2.setCellForeground(i, 4, colorTableRowFg);
                    table2.setCellHighlightForegroundColor(i, 1, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 2, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 3, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 4, tableHighlightFg);

                }
            }
            if (checkzero((String) table2.getCellValue(i, 3))) {
                if (i % 2 == 1) {
                    table2.setCellForeground(i, 1, colorTableRowBgOdd);
                    table2.setCellForeground(i, 2, colorTableRowBgOdd);
                    table2.setCellForeground(i, 3, colorTableRowBgOdd);
                    table2.setCellForeground(i, 4, colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(i, 1, colorTableRowBgEven);
                    table2.setCellForeground(i, 2, colorTableRowBgEven);
                    table2.setCellForeground(i, 3, colorTableRowBgEven);
                    table2.setCellForeground(i, 4, colorTableRowBgEven);
                }
                table2.setCellHighlightForegroundColor(i, 1, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 2, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 3, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 4, tableHighlightBg);
            } else {
                if (!checkzero((String) table2.getCellValue(i, 1))) {
                    table2.setCellValue(i, 2, "(");
                    table2.setCellValue(i, 4, ")");

                    table2.setCellForeground(i, 1, colorTableRowFg);
                    table2.setCellForeground(i, 2, colorTableRowFg);
                    table2.setCellForeground(i, 3, colorTableRowFg);
                    table2.setCellForeground(i, 4, colorTableRowFg);
                    table2.setCellHighlightForegroundColor(i, 1, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 2, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 3, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 4, tableHighlightFg);
                }
            }
            if (checkzero((String) table2.getCellValue(i, 5))) {
                if (i % 2 == 1) {
                    table2.setCellForeground(i, 5, colorTableRowBgOdd);
                    table2.setCellForeground(i, 6, colorTableRowBgOdd);
                    table2.setCellForeground(i, 7, colorTableRowBgOdd);
                    table2.setCellForeground(i, 8, colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(i, 5, colorTableRowBgEven);
                    table2.setCellForeground(i, 6, colorTableRowBgEven);
                    table2.setCellForeground(i, 7, colorTableRowBgEven);
                    table2.setCellForeground(i, 8, colorTableRowBgEven);
                }
                table2.setCellHighlightForegroundColor(i, 5, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 6, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 7, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 8, tableHighlightBg);
            } else {
                if (!checkzero((String) table2.getCellValue(i, 7))) {
                    table2.setCellValue(i, 6, "(");
                    table2.setCellValue(i, 8, ")");

                    table2.setCellForeground(i, 5, colorTableRowFg);
                    table2.setCellForeground(i, 6, colorTableRowFg);
                    table2.setCellForeground(i, 7, colorTableRowFg);
                    table2.setCellForeground(i, 8, colorTableRowFg);
                    table2.setCellHighlightForegroundColor(i, 5, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 6, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 7, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 8, tableHighlightFg);
                }
            }
            if (checkzero((String) table2.getCellValue(i, 7))) {
                if (i % 2 == 1) {
                    table2.setCellForeground(i, 5, colorTableRowBgOdd);
                    table2.setCellForeground(i, 6, colorTableRowBgOdd);
                    table2.setCellForeground(i, 7, colorTableRowBgOdd);
                    table2.setCellForeground(i, 8, colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(i, 5, colorTableRowBgEven);
                    table2.setCellForeground(i, 6, colorTableRowBgEven);
                    table2.setCellForeground(i, 7, colorTableRowBgEven);
                    table2.setCellForeground(i, 8, colorTableRowBgEven);
                }
                table2.setCellHighlightForegroundColor(i, 5, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 6, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 7, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 8, tableHighlightBg);
            } else {
                if (!checkzero((String) table2.getCellValue(i, 5))) {
                    table2.setCellValue(i, 6, "(");
                    table2.setCellValue(i, 8, ")");

                    table2.setCellForeground(i, 5, colorTableRowFg);
                    table2.setCellForeground(i, 6, colorTableRowFg);
                    table2.setCellForeground(i, 7, colorTableRowFg);
                    table2.setCellForeground(i, 8, colorTableRowFg);
                    table2.setCellHighlightForegroundColor(i, 5, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 6, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 7, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 8, tableHighlightFg);
                }
            }

            // An empty change shows blank when column 22 is zero, otherwise "0" or "0.00".
            if (checkzero((String) table2.getCellValue(i, 14))) {
                if (checkzero((String) table2.getCellValue(i, 22))) {
                    table2.setCellValue(i, 14, "");
                } else {
                    if (decimalplace == 0) {
                        table2.setCellValue(i, 14, "0");
                    } else {
                        table2.setCellValue(i, 14, "0.00");
                    }
                }
            }

            if (checkZeroSettlementPrice((String) table2.getCellValue(i, 10))) {
                // No settlement price: clear the settlement and change cells.
                setCellImage(i, 9, 0, 2);
                table2.setCellValue(i, 10, "");
                table2.setCellValue(i, 11, "");
                table2.setCellValue(i, 12, "");
                table2.setCellValue(i, 13, "");
                table2.setCellValue(i, 14, "");
                table2.setCellValue(i, 15, "");
            } else {
                table2.setCellValue(i, 11, "(");
                table2.setCellValue(i, 13, ")");
                // Same change computation as formatUTablesBlankdata: integers when decimalplace is
                // 0, otherwise formatted decimals.
                if (decimalplace == 0) {
                    try {
                        String last = getSettlementPriceValue((String) table2.getCellValue(i, 10));
                        if (Integer.parseInt(last) != 0) {
                            String prvCls = getSettlementPriceValue((String) table2.getCellValue(i, 17));
                            int result = (Integer.parseInt(last)) - (Integer.parseInt(prvCls));
                            if (result > 0) {
                                table2.setCellValue(i, 14, "+" + Integer.toString(result));
                            } else {
                                table2.setCellValue(i, 14, Integer.toString(result));
                            }

                            double dresult = InfoFormatter.getPercentageChange(Double.parseDouble(last), Double.parseDouble(prvCls));
                            table2.setCellValue(i, 15, InfoFormatter.formatSign2Decimal(dresult));
                        }
                    } catch (NumberFormatException ne) {
                        table2.setCellValue(i, 14, "");
                        table2.setCellValue(i, 15, "");
                    }
                } else {
                    try {
                        double last = Double.parseDouble(getSettlementPriceValue((String) table2.getCellValue(i, 10)));
                        if (last != 0.0d) {
                            double prvCls = Double.parseDouble(getSettlementPriceValue((String) table2.getCellValue(i, 17)));
                            double dresult = (last) - (prvCls);
                            switch (decimalplace) {
                                case 1:
                                    table2.setCellValue(i, 14, InfoFormatter.formatSign1Decimal(Double.toString(dresult)));
                                    break;
                                case 2:
                                    table2.setCellValue(i, 14, InfoFormatter.formatSign2Decimal(Double.toString(dresult)));
                                    break;
                                case 3:
                                    table2.setCellValue(i, 14, InfoFormatter.formatSign3Decimal(Double.toString(dresult)));
                                    break;
                                case 4:
                                    table2.setCellValue(i, 14, InfoFormatter.formatSign4Decimal(Double.toString(dresult)));
                                    break;
                                default:
                                    table2.setCellValue(i, 14, InfoFormatter.formatSign2Decimal(Double.toString(dresult)));
                                    break;
                            }

                            dresult = InfoFormatter.getPercentageChange(last, prvCls);
                            table2.setCellValue(i, 15, InfoFormatter.formatSign2Decimal(dresult));
                        }
                    } catch (NumberFormatException ne) {
                        table2.setCellValue(i, 14, "");
                        table2.setCellValue(i, 15, "");
                    }
                }
                formatchgfieldcolor(i);
            }
            // With no previous value in column 17, it is blanked along with the change columns.
            if (checkZeroSettlementPrice((String) table2.getCellValue(i, 17))) {
                table2.setCellValue(i, 17, "");
                table2.setCellValue(i, 14, "");
                table2.setCellValue(i, 15, "");
            }
            // An empty column 18 hides it and the marker in 19 and stops their flashing.
            if (checkZeroSettlementPrice((String) table2.getCellValue(i, 18))) {
                table2.setCellFlashEnable(i, 18, false);
                table2.setCellFlashEnable(i, 19, false);
                if (i % 2 == 1) {
                    table2.setCellForeground(i, 18, colorTableRowBgOdd);
                    table2.setCellForeground(i, 19, colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(i, 18, colorTableRowBgEven);
                    table2.setCellForeground(i, 19, colorTableRowBgEven);
                }
                table2.setCellHighlightForegroundColor(i, 18, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 19, tableHighlightBg);
            } else {
                table2.setCellFlashEnable(i, 18, true);
                table2.setCellFlashEnable(i, 19, true);

                table2.setCellForeground(i, 18, colorTableRowFg);
                table2.setCellForeground(i, 19, colorTableRowFg);
                table2.setCellHighlightForegroundColor(i, 18, tableHighlightFg);
                table2.setCellHighlightForegroundColor(i, 19, tableHighlightFg);
            }

            if (checkzero((String) table2.getCellValue(i, 20))) {
                table2.setCellValue(i, 20, "");
            }

            if (checkzero((String) table2.getCellValue(i, 21))) {
                table2.setCellValue(i, 21, "");
            }

            // Each table3 price group (arrow 1 with 2–5, arrow 6 with 7–10, arrow 11 with 12–15)
            // is cleared when its price is zero and otherwise gets its brackets.
            if (checkzero((String) table3.getCellValue(i, 2))) {
                setCellImage(i, 1, 0, 3);
                table3.setCellValue(i, 2, "");
                table3.setCellValue(i, 3, "");
                table3.setCellValue(i, 4, "");
                table3.setCellValue(i, 5, "");
            } else {
                table3.setCellValue(i, 3, "(");
                table3.setCellValue(i, 5, ")");
            }
            if (checkzero((String) table3.getCellValue(i, 7))) {
                setCellImage(i, 6, 0, 3);
                table3.setCellValue(i, 7, "");
                table3.setCellValue(i, 8, "");
                table3.setCellValue(i, 9, "");
                table3.setCellValue(i, 10, "");
            } else {
                table3.setCellValue(i, 8, "(");
                table3.setCellValue(i, 10, ")");
            }
            if (checkzero((String) table3.getCellValue(i, 12))) {
                setCellImage(i, 11, 0, 3);
                table3.setCellValue(i, 12, "");
                table3.setCellValue(i, 13, "");
                table3.setCellValue(i, 14, "");
                table3.setCellValue(i, 15, "");
            } else {
                table3.setCellValue(i, 13, "(");
                table3.setCellValue(i, 15, ")");
            }

            // A zero table2 column 22 clears every price group in both tables.
            if (checkzero((String) table2.getCellValue(i, 22))) {
                table2.setCellValue(i, 22, "");

                setCellImage(i, 9, 0, 2);
                table2.setCellValue(i, 10, "");
                table2.setCellValue(i, 11, "");
                table2.setCellValue(i, 12, "");
                table2.setCellValue(i, 13, "");

                setCellImage(i, 1, 0, 3);
                table3.setCellValue(i, 2, "");
                table3.setCellValue(i, 3, "");
                table3.setCellValue(i, 4, "");
                table3.setCellValue(i, 5, "");
                setCellImage(i, 6, 0, 3);
                table3.setCellValue(i, 7, "");
                table3.setCellValue(i, 8, "");
                table3.setCellValue(i, 9, "");
                table3.setCellValue(i, 10, "");
                setCellImage(i, 11, 0, 3);
                table3.setCellValue(i, 12, "");
                table3.setCellValue(i, 13, "");
                table3.setCellValue(i, 14, "");
                table3.setCellValue(i, 15, "");

                table2.setCellValue(i, 20, "");

                table2.setCellValue(i, 14, "");
                table2.setCellValue(i, 15, "");
            }

            if (checkzero((String) table3.getCellValue(i, 16))) {
                table3.setCellValue(i, 16, "");
            }

            if (checkzero((String) table3.getCellValue(i, 17))) {
                table3.setCellValue(i, 17, "");
            }

            if (checkzero((String) table3.getCellValue(i, 20))) {
                table3.setCellValue(i, 20, "");
            }

            if (checkzero((String) table2.getCellValue(i, 22))) {
                if (checkzero((String) table3.getCellValue(i, 18))) {
                    table3.setCellValue(i, 19, "");
                }
            }

            if (checkzero((String) table3.getCellValue(i, 20))) {
                if (checkzero((String) table3.getCellValue(i, 21))) {
                    table3.setCellValue(i, 21, "");
                }
            }
        }
    }

    /**
     * Verify whether month's value is correct
     *
     * @return true if in_month is a three-letter month abbreviation, ignoring case
     */
    private boolean checkmonth(String in_month) {
        boolean check_status = false;
        String[] correctmonth = new String[]{"JAN", "FEB", "MAR",
                "APR", "MAY", "JUN", "JUL",
                "AUG", "SEP", "OCT", "NOV",
                "DEC"};
        for (int i = 0; i < 12; i++) {
            if (in_month.equalsIgnoreCase(correctmonth[i])) {
                check_status = true;
            }
        }
        return check_status;
    }

    /**
     * Colour the change and change(%) cells of a row by their sign.
     */
    private void formatchgfieldcolor(int row_id) {
        // Colours columns 14 and 15 by their numeric sign. parseDouble accepts a leading "+", so
        // "+5" counts as up. Text that does not parse is cleared.
        try {
            if (table2.getCellValue(row_id, 14) != null && ((String) table2.getCellValue(row_id, 14)).length() > 0) {
                if (Double.parseDouble((String) table2.getCellValue(row_id, 14)) > 0) {
                    table2.setCellForeground(row_id, 14, colorUp);
                    table2.setCellHighlightForegroundColor(row_id, 14, colorFlashHighlight[0]);
                } else if (Double.parseDouble((String) table2.getCellValue(row_id, 14)) < 0) {
                    table2.setCellForeground(row_id, 14, colorDown);
                    table2.setCellHighlightForegroundColor(row_id, 14, colorFlashHighlight[1]);
                } else {
                    table2.setCellForeground(row_id, 14, colorNoChange);
                    table2.setCellHighlightForegroundColor(row_id, 14, colorFlashHighlight[2]);
                }
            }
        } catch (NumberFormatException ne) {
            table2.setCellValue(row_id, 14, "");
        }

        try {
            if (table2.getCellValue(row_id, 15) != null && ((String) table2.getCellValue(row_id, 15)).length() > 0) {
                if (Double.parseDouble((String) table2.getCellValue(row_id, 15)) > 0) {
                    table2.setCellForeground(row_id, 15, colorUp);
                    table2.setCellHighlightForegroundColor(row_id, 15, colorFlashHighlight[0]);
                } else if (Double.parseDouble((String) table2.getCellValue(row_id, 15)) < 0) {
                    table2.setCellForeground(row_id, 15, colorDown);
                    table2.setCellHighlightForegroundColor(row_id, 15, colorFlashHighlight[1]);
                } else {
                    table2.setCellForeground(row_id, 15, colorNoChange);
                    table2.setCellHighlightForegroundColor(row_id, 15, colorFlashHighlight[2]);
                }
            }
        } catch (NumberFormatException ne) {
            table2.setCellValue(row_id, 15, "");
        }
    }

    /**
     * Status "R" rebuilds both tables from TableCellData's full cell array; any other status
     * applies its list of single-cell updates.
     */
    private void updateTable(String inStatus) {
        if (inStatus.equalsIgnoreCase("R")) {
            /*--------------------------------------------------
             *	Reset table model
             *--------------------------------------------------*/
            table2.setRowCount(0);
            table3.setRowCount(0);

            /*--------------------------------------------------
             *	Get table cell data from the cell table
             *--------------------------------------------------*/
            String[][] msgParsedTable = tableCellData.getCellArray();
            // Rows are padded to 34 columns with "", so the fixed indexes up to 33 are safe.
            int tableLength = msgParsedTable.length;
            String[][] tableContent = new String[tableLength][34];

            for (int i = 0; i < msgParsedTable.length; i++) {
                for (int j = 0; j < 34; j++) {
                    if (j < msgParsedTable[i].length) {
                        tableContent[i][j] = msgParsedTable[i][j];
                    } else {
                        tableContent[i][j] = "";
                    }
                }
            }

            /*---------------------------------------------------
             *	Init rows to table model
             *---------------------------------------------------*/
            table2.setRowCount(tableLength);
            table3.setRowCount(tableLength);

            /*   Color Update   */
            for (int i = current_no_of_record; i < totalNoOfRow; i++) {
                for (int j = 0; j < totalNoOfColumn2; j++) {
                    table2.setCellHighlightForegroundColor(i, j, tableHighlightFg);
                    table2.setCellHighlightBackgroundColor(i, j, tableHighlightBg);
                    table2.setCellFlashForegroundColor(i, j, colorUpdate);
                    table2.setCellFlashTime(i, j, blinkPeriod);
                    table2.setCellFlashType(i, j, 1);
                    if (j == 9 || j == 14 || j == 15 || j == 16 || j == 19 || j == 2 || j == 4 || j == 6 || j == 8
                            || j == 11 || j == 13) {
                        table2.setCellFlashEnable(i, j, false);
                    } else {
                        table2.setCellFlashEnable(i, j, true);
                    }
                    table2.setCellForeground(i, j, colorTableRowFg);
                    if (i % 2 == 1) {
                        table2.setCellBackground(i, j, colorTableRowBgOdd);
                    } else {
                        table2.setCellBackground(i, j, colorTableRowBgEven);
                    }
                }
                table2.setCellForeground(i, 0, color1stTableRowFg);
            }
            for (int i = current_no_of_record; i < totalNoOfRow; i++) {
                for (int j = 0; j < totalNoOfColumn3; j++) {
                    table3.setCellHighlightForegroundColor(i, j, tableHighlightFg);
                    table3.setCellHighlightBackgroundColor(i, j, tableHighlightBg);
                    table3.setCellFlashForegroundColor(i, j, colorUpdate);
                    table3.setCellFlashTime(i, j, blinkPeriod);
                    table3.setCellFlashType(i, j, 1);
                    if (j == 1 || j == 6 || j == 11 || j == 19 || j == 21 || j == 3 || j == 5 || j == 8 || j == 10
                            || j == 13 || j == 15) {
                        table3.setCellFlashEnable(i, j, false);
                    } else {
                        table3.setCellFlashEnable(i, j, true);
                    }
                    table3.setCellForeground(i, j, colorTableRowFg);
                    if (i % 2 == 1) {
                        table3.setCellBackground(i, j, colorTableRowBgOdd);
                    } else {
                        table3.setCellBackground(i, j, colorTableRowBgEven);
                    }
                }
                table3.setCellForeground(i, 0, color1stTableRowFg);
            }

            current_no_of_record = tableLength;

            /*---------------------------------------------------
             *	Init table data with empty cells
             *---------------------------------------------------*/
            String[][] fullMatrix2 = new String[tableLength][totalNoOfColumn2];
            String[][] fullMatrix3 = new String[tableLength][totalNoOfColumn3];
            String[][] arrow = new String[tableLength][5];
            for (int i = 0; i < tableLength; i++) {
                for (int j = 0; j < totalNoOfColumn2; j++) {
                    fullMatrix2[i][j] = "";
                }
                for (int j = 0; j < totalNoOfColumn3; j++) {
                    fullMatrix3[i][j] = "";
                }
                for (int j = 0; j < 5; j++) {
                    arrow[i][j] = "";
                }
            }

            /*---------------------------------------------------
             *	Set the bracket font on the bracket columns
             *---------------------------------------------------*/
            table2.setCellFont(2, BracketEng);
            table2.setCellFont(4, BracketEng);
            table2.setCellFont(6, BracketEng);
            table2.setCellFont(8, BracketEng);
            table2.setCellFont(11, BracketEng);
            table2.setCellFont(13, BracketEng);
            table3.setCellFont(3, BracketEng);
            table3.setCellFont(5, BracketEng);
            table3.setCellFont(8, BracketEng);
            table3.setCellFont(10, BracketEng);
            table3.setCellFont(13, BracketEng);
            table3.setCellFont(15, BracketEng);
            table2.setHeaderFont(2, BracketEng);
            table2.setHeaderFont(4, BracketEng);
            table2.setHeaderFont(6, BracketEng);
            table2.setHeaderFont(8, BracketEng);
            table2.setHeaderFont(11, BracketEng);
            table2.setHeaderFont(13, BracketEng);
            table3.setHeaderFont(3, BracketEng);
            table3.setHeaderFont(5, BracketEng);
            table3.setHeaderFont(8, BracketEng);
            table3.setHeaderFont(10, BracketEng);
            table3.setHeaderFont(13, BracketEng);
            table3.setHeaderFont(15, BracketEng);


            // mark column 19 with "c" when field 7 ends with c/C
            for (int i = 0; i < tableLength; i++) {
                if (tableContent[i][7] != null) {
                    if (tableContent[i][7].endsWith("c") || tableContent[i][7].endsWith("C")) {
                        fullMatrix2[i][19] = "c";
                    } else {
                        fullMatrix2[i][19] = "";
                    }
                } else {
                    fullMatrix2[i][19] = "";
                }
            }

            // formatData runs on columns 0–32 only; column 33 stays raw for the English month.
            for (int i = 0; i < tableLength; i++) {
                for (int j = 0; j < 33; j++) {
                    tableContent[i][j] = formatData(i, j, tableContent[i][j], decimalplace);
                }
            }

            int k;
            // Places each formatted value through tableid and fieldid and colours it by sign.
            // Examples: j = 12 gives k = 12, index 11, table2 column 10; j = 28 gives k = 25,
            // index 24, table3 column 18.
            for (int i = 0; i < tableLength; i++) {
                for (int j = 1; j < 33; j++) {
                    k = j;
                    if (j >= 26) {
                        k = j - 3;
                    }
                    if (tableid[k - 1] == 2 && tableContent[i][j] != null) {
                        fullMatrix2[i][fieldid[k - 1]] = tableContent[i][j];

                        if (fullMatrix2[i][fieldid[k - 1]].startsWith("-")) {
                            table2.setCellForeground(i, fieldid[k - 1], colorDown);
                            table2.setCellHighlightForegroundColor(i, fieldid[k - 1], colorFlashHighlight[1]);
                        } else if (fullMatrix2[i][fieldid[k - 1]].startsWith("+")) {
                            table2.setCellForeground(i, fieldid[k - 1], colorUp);
                            table2.setCellHighlightForegroundColor(i, fieldid[k - 1], colorFlashHighlight[0]);
                        } else {
                            table2.setCellForeground(i, fieldid[k - 1], colorNoChange);
                            table2.setCellHighlightForegroundColor(i, fieldid[k - 1], colorFlashHighlight[2]);
                        }
                    }
                    if (tableid[k - 1] == 3 && tableContent[i][j] != null) {
                        fullMatrix3[i][fieldid[k - 1]] = tableContent[i][j];

                        if (fullMatrix3[i][fieldid[k - 1]].startsWith("-")) {
                            table3.setCellForeground(i, fieldid[k - 1], colorDown);
                            table3.setCellHighlightForegroundColor(i, fieldid[k - 1], colorFlashHighlight[1]);
                        } else if (fullMatrix3[i][fieldid[k - 1]].startsWith("+")) {
                            table3.setCellForeground(i, fieldid[k - 1], colorUp);
                            table3.setCellHighlightForegroundColor(i, fieldid[k - 1], colorFlashHighlight[0]);
                        } else {
                            table3.setCellForeground(i, fieldid[k - 1], colorNoChange);
                            table3.setCellHighlightForegroundColor(i, fieldid[k - 1], colorFlashHighlight[2]);
                        }
                    }
                }

                // Chinese: column 0 is the month part of column 32 ("dd/mm") followed by 月.
                // English: the first three letters of column 33, when it has at least four
                // characters.
                if (currentLanguage == 1 || currentLanguage == 2) {
                    if (tableContent[i][32] != null) {
                        fullMatrix2[i][0] = tableContent[i][32].substring(tableContent[i][32].indexOf("/") + 1, tableContent[i][32].length()) + "\u6708";
                        fullMatrix3[i][0] = tableContent[i][32].substring(tableContent[i][32].indexOf("/") + 1, tableContent[i][32].length()) + "\u6708";
                    }
                } else {
                    if (tableContent[i][33] != null && tableContent[i][33].length() >= 4) {
                        fullMatrix2[i][0] = tableContent[i][33].substring(0, 3);
                        fullMatrix3[i][0] = tableContent[i][33].substring(0, 3);
                    }

                }

                if (tableContent[i][33] != null && tableContent[i][33].length() >= 4) {
                    eng_month_name[i] = tableContent[i][33].substring(0, 3);
                }
            }

            for (int i = 0; i < tableLength; i++) {
                // clear dependent fields when their source fields are empty

                if (fullMatrix2[i][10] == null || fullMatrix2[i][10].length() == 0) {
                    fullMatrix2[i][12] = "";
                }
                // Without column 22, every price group, the change and columns 20–21 are blanked.
                if (fullMatrix2[i][22] == null || fullMatrix2[i][22].length() == 0) {
                    fullMatrix2[i][20] = "";
                    fullMatrix2[i][21] = "";
                    fullMatrix2[i][14] = "";
                    fullMatrix2[i][15] = "";
                    fullMatrix2[i][10] = "";
                    fullMatrix2[i][11] = "";
                    fullMatrix2[i][12] = "";
                    fullMatrix2[i][13] = "";

                    fullMatrix3[i][2] = "";
                    fullMatrix3[i][3] = "";
                    fullMatrix3[i][4] = "";
                    fullMatrix3[i][5] = "";
                    fullMatrix3[i][7] = "";
                    fullMatrix3[i][8] = "";
                    fullMatrix3[i][9] = "";
                    fullMatrix3[i][10] = "";
                    fullMatrix3[i][12] = "";
                    fullMatrix3[i][13] = "";
                    fullMatrix3[i][14] = "";
                    fullMatrix3[i][15] = "";
                }

                // The change is always recomputed here. With column 10 "105" and column 17 "100"
                // at 0 decimals, column 14 becomes "+ 5" (with a space) and column 15 the
                // InfoFormatter percentage; zero or missing inputs leave both blank.
                fullMatrix2[i][14] = "";
                fullMatrix2[i][15] = "";
                if (fullMatrix2[i][10] != null && fullMatrix2[i][10].length() != 0 && fullMatrix2[i][17] != null
                        && fullMatrix2[i][17].length() != 0 && !checkzero(fullMatrix2[i][10])) {
                    if (decimalplace == 0) {
                        //format to integer
                        try {
                            if (Integer.parseInt(fullMatrix2[i][10]) != 0) {
                                int result = Integer.parseInt(fullMatrix2[i][10]) - Integer.parseInt(fullMatrix2[i][17]);
                                fullMatrix2[i][14] = Integer.toString(result);
                                if (result > 0) {
                                    fullMatrix2[i][14] = "+ " + fullMatrix2[i][14];
                                }
                                //translate percentage change
                                double dresult = InfoFormatter.getPercentageChange(Double.parseDouble(fullMatrix2[i][10]), Double.parseDouble(fullMatrix2[i][17]));
                                fullMatrix2[i][15] = InfoFormatter.formatSign2Decimal(dresult);
                            }

                        } catch (NumberFormatException ne) {
                            fullMatrix2[i][14] = "";
                            fullMatrix2[i][15] = "";
                        }
                    } else {
                        try {
                            if (Double.parseDouble(fullMatrix2[i][10]) != 0) {
                                double dresult = Double.parseDouble(fullMatrix2[i][10]) - Double.parseDouble(fullMatrix2[i][17]);
                                switch (decimalplace) {
                                    case 1:
                                        fullMatrix2[i][14] = InfoFormatter.formatSign1Decimal(Double.toString(dresult));
                                        break;
                                    case 2:
                                        fullMatrix2[i][14] = InfoFormatter.formatSign2Decimal(Double.toString(dresult));
                                        break;
                                    case 3:
                                        fullMatrix2[i][14] = InfoFormatter.formatSign3Decimal(Double.toString(dresult));
                                        break;
                                    case 4:
                                        fullMatrix2[i][14] = InfoFormatter.formatSign4Decimal(Double.toString(dresult));
                                        break;
                                    default:
                                        fullMatrix2[i][14] = InfoFormatter.formatSign2Decimal(Double.toString(dresult));
                                        break;
                                }

                                //translate percentage change
                                dresult = InfoFormatter.getPercentageChange(Double.parseDouble(fullMatrix2[i][10]), Double.parseDouble(fullMatrix2[i][17]));
                                fullMatrix2[i][15] = InfoFormatter.formatSign2Decimal(dresult);
                            }
                        } catch (NumberFormatException ne) {
                            fullMatrix2[i][14] = "";
                            fullMatrix2[i][15] = "";
                        }
                    }
                }

                if (fullMatrix3[i][20] == null || fullMatrix3[i][20].length() == 0) {
                    fullMatrix3[i][20] = "";
                }
                if (fullMatrix3[i][18] == null || fullMatrix3[i][18].length() == 0) {
                    fullMatrix3[i][18] = "";
                }
                if (fullMatrix3[i][16] == null || fullMatrix3[i][16].length() == 0) {
                    fullMatrix3[i][16] = "";
                }
                if (fullMatrix3[i][17] == null || fullMatrix3[i][17].length() == 0) {
                    fullMatrix3[i][17] = "";
                }

                // The direction letters are moved out of the grid and the cells blanked, so the
                // model holds no letters; the loop below turns them into images.
                arrow[i][0] = fullMatrix2[i][9];
                fullMatrix2[i][9] = "";
                arrow[i][1] = fullMatrix3[i][1];
                fullMatrix3[i][1] = "";
                arrow[i][2] = fullMatrix3[i][6];
                fullMatrix3[i][6] = "";
                arrow[i][3] = fullMatrix3[i][11];
                fullMatrix3[i][11] = "";
            }

            // The new models replace the data. Their column identifiers are null, so the headings
            // are set again below.
            table2.setTableModel(new DefaultTableModel(fullMatrix2, emptyObject2));
            table3.setTableModel(new DefaultTableModel(fullMatrix3, emptyObject3));

            // "U" means up, "D" down, and anything else blank; the comparison ignores case.
            for (int i = 0; i < tableLength; i++) {
                if (arrow[i][0].equalsIgnoreCase("U")) {
                    setCellImage(i, 9, 1, 2);
                } else {
                    if (arrow[i][0].equalsIgnoreCase("D")) {
                        setCellImage(i, 9, 2, 2);
                    } else {
                        setCellImage(i, 9, 0, 2);
                    }
                }

                if (arrow[i][1].equalsIgnoreCase("U")) {
                    setCellImage(i, 1, 1, 3);
                } else {
                    if (arrow[i][1].equalsIgnoreCase("D")) {
                        setCellImage(i, 1, 2, 3);
                    } else {
                        setCellImage(i, 1, 0, 3);
                    }
                }

                if (arrow[i][2].equalsIgnoreCase("U")) {
                    setCellImage(i, 6, 1, 3);
                } else {
                    if (arrow[i][2].equalsIgnoreCase("D")) {
                        setCellImage(i, 6, 2, 3);
                    } else {
                        setCellImage(i, 6, 0, 3);
                    }
                }

                if (arrow[i][3].equalsIgnoreCase("U")) {
                    setCellImage(i, 11, 1, 3);
                } else {
                    if (arrow[i][3].equalsIgnoreCase("D")) {
                        setCellImage(i, 11, 2, 3);
                    } else {
                        setCellImage(i, 11, 0, 3);
                    }
                }
            }
            setCurrentHeading(currentPage);
            // The blanking rules run on the new content before repainting.
            formatRTablesBlankdata();
            this.repaint();
        } else {
            /*--------------------------------------------------
             *	Get a vector of update cell from the cell table
             *--------------------------------------------------*/
            Vector result = tableCellData.getUpdateList();

            /*------------------------------------------------------------
             *	Update the cell content inside the vector one by one
             *------------------------------------------------------------*/
            boolean needFlash = false;
            int orderChangedRow = -1;

            // An update with no lines empties every filled row and its arrows and sets the record
            // count to 0.
            if (tableCellData.getTotalLine() == 0) {
                //reset data
                for (int i = 0; i < current_no_of_record; i++) {
                    for (int j = 0; j < totalNoOfColumn2; j++) {
                        table2.setCellValue(i, j, "");
                    }
                    for (int j = 0; j < totalNoOfColumn3; j++) {
                        table3.setCellValue(i, j, "");
                    }
                    setCellImage(i, 9, 0, 2);
                    setCellImage(i, 1, 0, 3);
                    setCellImage(i, 6, 0, 3);
                    setCellImage(i, 11, 0, 3);
                }
                current_no_of_record = 0;

                return;
            }
            // Processes and removes updates from the front of the vector until it is empty.
            while (result.size() > 0) {
                TableCell trc = (TableCell) result.elementAt(0);
                int c = trc.getColId();
                int r = trc.getRowId();
                String strData = trc.getValue();
                String strPageNo = trc.getPageNo();
                needFlash = true;

                // The "c" marker is taken from the raw value, before formatData removes the "c";
                // only the write of "c" requests flashing.
                if (c == 7 && strData != null) {
                    if (strData.endsWith("c") || strData.endsWith("C")) {
                        table2.setCellValue(r, 19, "c", needFlash);
                    } else {
                        table2.setCellValue(r, 19, "", false);
                    }
                }
                // Column 34 carries "price|quantity" and goes straight to rippleLastValue,
                // skipping formatData and the column mapping.
                if (c == 34) {
                    rippleLastValue(r, c, strData);
                } else {
                    strData = formatData(r, c, strData, decimalplace);
                    if ((c == 32) && (currentLanguage == 1 || currentLanguage == 2)) {
                        if (strData != null) {
                            String monthname = strData.substring(strData.indexOf("/") + 1, strData.length()) + "\u6708";
                            table2.setCellValue(r, 0, monthname);
                            table3.setCellValue(r, 0, monthname);
                        }
                    }

                    if (c == 33) {
                        if (currentLanguage == 0) {
                            if (strData != null && strData.length() >= 4) {
                                table2.setCellValue(r, 0, strData.substring(0, 3));
                                table3.setCellValue(r, 0, strData.substring(0, 3));
                            }
                        }
                        if (strData != null && strData.length() >= 4) {
                            eng_month_name[r] = strData.substring(0, 3);
                        }
                    }

                    int k = 0;
                    // Columns 1–32 are mapped as in the rebuild and coloured by sign, then the
                    // blanking rules run for this incoming column. Column 0 is skipped, and column
                    // 33 only updates the month labels.
                    if (c != 0 && c <= 32) {
                        k = c;
                        if (c >= 26) {
                            k = c - 3;
                        }
                        if (tableid[k - 1] == 2) {
                            table2.setCellValue(r, fieldid[k - 1], strData);
                            if (strData.startsWith("-")) {
                                table2.setCellForeground(r, fieldid[k - 1], colorDown);
                                table2.setCellHighlightForegroundColor(r, fieldid[k - 1], colorFlashHighlight[1]);
                            } else if (strData.startsWith("+")) {
                                table2.setCellForeground(r, fieldid[k - 1], colorUp);
                                table2.setCellHighlightForegroundColor(r, fieldid[k - 1], colorFlashHighlight[0]);
                            } else {
                                table2.setCellForeground(r, fieldid[k - 1], colorNoChange);
                                table2.setCellHighlightForegroundColor(r, fieldid[k - 1], colorFlashHighlight[2]);
                            }
                        }
                        if (tableid[k - 1] == 3) {
                            table3.setCellValue(r, fieldid[k - 1], strData);
                            if (strData.startsWith("-")) {
                                table3.setCellForeground(r, fieldid[k - 1], colorDown);
                                table3.setCellHighlightForegroundColor(r, fieldid[k - 1], colorFlashHighlight[1]);
                            } else if (strData.startsWith("+")) {
                                table3.setCellForeground(r, fieldid[k - 1], colorUp);
                                table3.setCellHighlightForegroundColor(r, fieldid[k - 1], colorFlashHighlight[0]);
                            } else {
                                table3.setCellForeground(r, fieldid[k - 1], colorNoChange);
                                table3.setCellHighlightForegroundColor(r, fieldid[k - 1], colorFlashHighlight[2]);
                            }
                        }

                        formatUTablesBlankdata(r, c, tableid[k - 1], strData);
                    }
                }
                result.removeElementAt(0);
            }
        }

    }

    /**
     * Same sign colouring as elsewhere, for one cell of table 2 or table 3.
     */
    private void setUpDownColor(int tableid, int row, int col, String data_value) {
        if (tableid == 2) {
            if (data_value.startsWith("-")) {
                table2.setCellForeground(row, col, colorDown);
                table2.setCellHighlightForegroundColor(row, col, colorFlashHighlight[1]);
            } else if (data_value.startsWith("+")) {
                table2.setCellForeground(row, col, colorUp);
                table2.setCellHighlightForegroundColor(row, col, colorFlashHighlight[0]);
            } else {
                table2.setCellForeground(row, col, colorNoChange);
                table2.setCellHighlightForegroundColor(row, col, colorFlashHighlight[2]);
            }

        }

        if (tableid == 3) {
            if (data_value.startsWith("-")) {
                table3.setCellForeground(row, col, colorDown);
                table3.setCellHighlightForegroundColor(row, col, colorFlashHighlight[1]);
            } else if (data_value.startsWith("+")) {
                table3.setCellForeground(row, col, colorUp);
                table3.setCellHighlightForegroundColor(row, col, colorFlashHighlight[0]);
            } else {
                table3.setCellForeground(row, col, colorNoChange);
                table3.setCellHighlightForegroundColor(row, col, colorFlashHighlight[2]);
            }
        }
    }

	// Shifts the previous last prices one slot along (last -> last1 -> last2 -> last3)
	private void rippleLast1toLast4(int row_no) {
		String temp_value = "";
		temp_value = "";
		temp_value = "";

		try {
			// Shifts the arrow images starting with the oldest slot (table3 column 6 to 11, then 1
			// to 6, then table2 column 9 to table3 column 1), so each source is read before it is
			// overwritten. A cell that does not hold an Image[] is skipped through the
			// ClassCastException.
			table3.setCellImage(row_no, 11, ((Image[])(Image[])table3.getCellValue(row_no, 6))[0] , ((Image[])(Image[])table3.getCellValue(row_no, 6))[1]);
		} catch (ClassCastException e) {

		}
		try {
			table3.setCellImage(row_no, 6, ((Image[])(Image[])table3.getCellValue(row_no, 1))[0] , ((Image[])(Image[])table3.getCellValue(row_no, 1))[1]);
		} catch (ClassCastException e) {

		}
		try {
			table3.setCellImage(row_no, 1, ((Image[])(Image[])table2.getCellValue(row_no, 9))[0] , ((Image[])(Image[])table2.getCellValue(row_no, 9))[1]);
		} catch (ClassCastException e) {
		}

		// Prices move from table3 column 7 to 12, 2 to 7, and table2 column 10 to table3 column 2;
		// quantities move 9 to 14, 4 to 9, and table2 column 12 to table3 column 4. Each moved
		// value is coloured by sign.
		temp_value = "";
		if (table3.getCellValue(row_no, 7) != null)
			temp_value = table3.getCellValue(row_no, 7).toString();
		table3.setCellValue(row_no, 12, temp_value);
		setUpDownColor(3, row_no, 12, temp_value);

		temp_value = "";
		if (table3.getCellValue(row_no, 2) != null)
			temp_value = table3.getCellValue(row_no, 2).toString();
		table3.setCellValue(row_no, 7, temp_value);
		setUpDownColor(3, row_no, 7, temp_value);

		temp_value = "";
		if (table2.getCellValue(row_no, 10) != null)
			temp_value = table2.getCellValue(row_no, 10).toString();
		table3.setCellValue(row_no, 2, temp_value);
		setUpDownColor(3, row_no, 2, temp_value);

		temp_value = "";
		if (table3.getCellValue(row_no, 9) != null)
			temp_value = table3.getCellValue(row_no, 9).toString();
		table3.setCellValue(row_no, 14, temp_value);
		setUpDownColor(3, row_no, 14, temp_value);

		temp_value = "";
		if (table3.getCellValue(row_no, 4) != null)
			temp_value = table3.getCellValue(row_no, 4).toString();
		table3.setCellValue(row_no, 9, temp_value);
		setUpDownColor(3, row_no, 9, temp_value);

		temp_value = "";
		if (table2.getCellValue(row_no, 12) != null)
			temp_value = table2.getCellValue(row_no, 12).toString();
		table3.setCellValue(row_no, 4, temp_value);
		setUpDownColor(3, row_no, 4, temp_value);
		
		// Brackets return only for pairs where both price and quantity are non-zero.
		if (!checkzero((String) table3.getCellValue(row_no, 2)) && !checkzero((String) table3.getCellValue(row_no, 4))) {
			table3.setCellValue(row_no, 3, "(");
			table3.setCellValue(row_no, 5, ")");
		}
		
		if (!checkzero((String) table3.getCellValue(row_no, 7)) && !checkzero((String) table3.getCellValue(row_no, 9))) {
			table3.setCellValue(row_no, 8, "(");
			table3.setCellValue(row_no, 10, ")");
		}
		
		if (!checkzero((String) table3.getCellValue(row_no, 12)) && !checkzero((String) table3.getCellValue(row_no, 14))) {
			table3.setCellValue(row_no, 13, "(");
			table3.setCellValue(row_no, 15, ")");
		}
	}

	// data_value has the form "price|quantity"
	private void rippleLastValue(int row_no, int col_no, String data_value) {

		int old_value = 0, new_value = 0;
		double d_new_value = 0, d_old_value = 0;

		String last_value, last_qty;
		// data_value must contain "|", otherwise substring throws. "105|3.0" gives price "105" and
		// quantity "3" once the decimal part is dropped.
		last_value = data_value.substring(0, data_value.indexOf("|"));
		last_qty = data_value.substring(data_value.indexOf("|") + 1);

		if (last_qty.indexOf(".") != -1) {
			last_qty = last_qty.substring(0, last_qty.indexOf("."));
		}

		// Only a price that parses as a whole number above zero shifts the history: "105" does,
		// while "105.5" and "0" do not.
		if (last_value != null && last_qty != null) {
			int intValue = 0;
			try {
				intValue = Integer.parseInt(last_value);
			} catch (NumberFormatException ne) {
				intValue = 0;
			}
			if (last_value.length() > 0 && intValue > 0) {
				rippleLast1toLast4(row_no);
			}
		}

		// New price: at 0 decimals the fraction is dropped; otherwise it is cut to decimalplace
		// digits, so "105.678" with 2 becomes "105.67".
		if (last_value != null) {
			if (last_value.indexOf(".") != -1) {
				if (decimalplace == 0) {
					last_value = last_value.substring(0, last_value.indexOf("."));
					try {
						new_value = Integer.parseInt(last_value);
					} catch (NumberFormatException ne) {
						new_value = 0;
					}
				} else {
					if(last_value.length() > (last_value.indexOf(".") + decimalplace + 1)) {
						last_value = last_value.substring(0, (last_value.indexOf(".") + decimalplace + 1));
					}
					try {
						d_new_value = Double.parseDouble(last_value);
					} catch (NumberFormatException e) {
					}
				}
			} else {
				try {
					new_value = Integer.parseInt(last_value);
				} catch (NumberFormatException ne) {
					new_value = 0;
				}
			}
		}

		// The arrow direction compares the new price with the old column 10 value, stripped of
		// "*": 105 against 100 gives up, and equal values give blank. When column 10 is null, no
		// arrow is set.
		String tmpCellStr = null;
		tmpCellStr = (String) table2.getCellValue(row_no, 10);
		
		if (null != tmpCellStr) {
			if (tmpCellStr.length() > 0) {
				if (decimalplace == 0) {
					try {
						old_value = Integer.parseInt(getSettlementPriceValue(table2.getCellValue(row_no, 10).toString()));
					} catch (NumberFormatException ne) {
						old_value = 0;
					}
				} else {
					try {
						d_old_value = Double.parseDouble(getSettlementPriceValue(table2.getCellValue(row_no, 10).toString()));
					} catch (NumberFormatException ne) {
						d_old_value = 0;
					}
				}
			}

			if ( (new_value > old_value) || (d_new_value > d_old_value)) {
				setCellImage(row_no, 9, 1, 2);
			} else if ( (new_value < old_value) || (d_new_value < d_old_value)) {
				setCellImage(row_no, 9, 2, 2);
			} else {
				setCellImage(row_no, 9, 0, 2);
			}
		}

		// A zero new price clears the arrow and columns 10–15. Otherwise price, quantity and
		// brackets are written and the change against column 17 is recomputed.
		if (last_value != null) {
			if ((decimalplace == 0 && new_value == 0) ||
				(decimalplace != 0 && d_new_value == 0)) {

				setCellImage(row_no, 9, 0, 2);

				table2.setCellValue(row_no, 10, "");
				table2.setCellValue(row_no, 11, "");
				table2.setCellValue(row_no, 12, "");
				table2.setCellValue(row_no, 13, "");
				table2.setCellValue(row_no, 14, "");
				table2.setCellValue(row_no, 15, "");
			} else {
				table2.setCellValue(row_no, 10, last_value);

				if (last_qty != null) {
					table2.setCellValue(row_no, 12, last_qty);
				}

				table2.setCellValue(row_no, 11, "(");
				table2.setCellValue(row_no, 13, ")");

				if (decimalplace == 0) {
					try {
						String last = getSettlementPriceValue((String) table2.getCellValue(row_no,10));
						if (Integer.parseInt(last) != 0) {
							String prvCls = getSettlementPriceValue((String) table2.getCellValue(row_no, 17));

							int result = Integer.parseInt(last)	- Integer.parseInt(prvCls);
							if (result > 0) {
								table2.setCellValue(row_no, 14, "+" + Integer.toString(result));
							} else {
								table2.setCellValue(row_no, 14,	Integer.toString(result));
							}
							double dresult = InfoFormatter.getPercentageChange(Double.parseDouble(last), Double.parseDouble(prvCls));
							table2.setCellValue(row_no, 15, InfoFormatter.formatSign2Decimal(dresult));			
						}
					} catch (NumberFormatException ne) {
						table2.setCellValue(row_no, 14, "");
						table2.setCellValue(row_no, 15, "");
					}
				} else {
					try {
						double last = Double.parseDouble(getSettlementPriceValue((String) table2.getCellValue(row_no, 10)));
						if (last != 0 ) {
							double prvCls = Double.parseDouble(getSettlementPriceValue((String) table2.getCellValue(row_no, 17)));
							double dresult = last - prvCls;
							
							switch (decimalplace) {
								case 1:
									table2.setCellValue(row_no, 14, InfoFormatter.formatSign1Decimal(Double.toString(dresult)));
									break;
								case 2:
									table2.setCellValue(row_no, 14, InfoFormatter.formatSign2Decimal(Double.toString(dresult)));
									break;
								case 3:
									table2.setCellValue(row_no, 14, InfoFormatter.formatSign3Decimal(Double.toString(dresult)));								
									break;
								case 4:
									table2.setCellValue(row_no, 14, InfoFormatter.formatSign4Decimal(Double.toString(dresult)));
									break;
								default:
									table2.setCellValue(row_no, 14, InfoFormatter.formatSign2Decimal(Double.toString(dresult)));												
									break;
							}
							dresult = InfoFormatter.getPercentageChange(last, prvCls);
							table2.setCellValue(row_no, 15, InfoFormatter.formatSign2Decimal(dresult));															
						}
					} catch (NumberFormatException ne) {
						table2.setCellValue(row_no, 14, "");
						table2.setCellValue(row_no, 15, "");
					}
				}
				formatchgfieldcolor(row_no);
			}
		}
	}

	/**
	 * Normalises one incoming value by column before it is placed. Null input comes back null;
	 * other text is trimmed, then each column rule below applies in turn.
	 */
	private String formatData(int row_id, int column_id, String in_data,
			int decimal_place) {
		String out_data = in_data;

		if (out_data != null && out_data.length() >= 0) {

			out_data = out_data.trim();

			// Column 7 is cut at the first "c" or "C", so "12c" becomes "12".
			if (column_id == 7) {
				if (in_data.indexOf("c") != -1) {
					out_data = out_data
							.substring(0, in_data.indexOf("c"));
				}
				if (in_data.indexOf("C") != -1) {
					out_data = out_data
							.substring(0, in_data.indexOf("C"));
				}
			}
			// Columns 11, 14, 17, 20 and 23 keep the raw, untrimmed value; the first four feed the
			// arrow columns.
			if (column_id == 11 || column_id == 14 || column_id == 17
					|| column_id == 20 || column_id == 23) {
				out_data = in_data;
			}

			// Price-like columns: "A.O." passes unchanged, and a trailing "*" on columns 6 or 12
			// is removed for the tests and put back afterwards. At 0 decimals, "105.7" becomes
			// "105", and zero or non-numeric text becomes "". With decimals, "12.3456" at 2
			// becomes "12.34", and a zero that contains a dot becomes "".
			if (column_id == 1 || column_id == 3 || column_id == 12 ||
				column_id == 6 || column_id == 7 || column_id == 8 ||
				column_id == 9 || column_id == 15 || column_id == 18 ||
				column_id == 21 || column_id == 24 || column_id == 26 ||
				column_id == 27) {
				if (in_data.equalsIgnoreCase("A.O.")) {
					out_data = in_data;
				} else {
					boolean hasIndication = false;
					if ((column_id == 6 || column_id == 12)
							&& out_data.endsWith("*")) {
						out_data = out_data.substring(0,
								out_data.length() - 1);
						hasIndication = true;
					}

					if (decimal_place == 0) {
						if (out_data.indexOf(".") != -1) {
							out_data = out_data.substring(0, out_data.indexOf("."));
						}
						
						try {
							if ((out_data.length() >= 1) && (Integer.parseInt(out_data) == 0)) {
								out_data = "";
							}
						} catch (NumberFormatException ne) {
							out_data = "";
						}
					} else {
						if (out_data.indexOf(".") != -1 && out_data.length() > (out_data.indexOf(".") + decimal_place + 1)) {
							out_data = out_data.substring(0, (out_data.indexOf(".") + decimal_place + 1));
						}
						if (out_data.indexOf(".") != -1) {
							try {
								if (Double.parseDouble(out_data) == 0)
									out_data = "";
							} catch (NumberFormatException ne) {
								out_data = "";
							}
						}
					}
					
					if (hasIndication) {
						out_data = out_data + "*";
					}
				}
			}

			// Column 10 is an integer: "3.0" becomes "3", while "0" and non-numeric text become
			// "".
			if (column_id == 10) {
				if (out_data.indexOf(".") != -1) {
					out_data = out_data.substring(0, out_data.indexOf("."));
				}
				out_data = out_data.trim();
				
				try {
					if ((out_data.length() >= 1) && (Integer.parseInt(out_data) == 0)) {
						out_data = "";
					}
				} catch (NumberFormatException ne) {
					out_data = "";
				}
			}
			
			// Columns 28, 2, 4, 13, 16, 19, 22, 25 and 30 only drop any fraction.
			if (column_id == 28 && out_data.indexOf(".") != -1) {
				out_data = out_data.substring(0, out_data.indexOf("."));
			}
			if (column_id == 2 || column_id == 4) {
				if (out_data.indexOf(".") != -1) {
					out_data = out_data.substring(0, out_data.indexOf("."));
				}
			}
			if (column_id == 13 || column_id == 16 || column_id == 19
					|| column_id == 22 || column_id == 25) {
				if (out_data.indexOf(".") != -1) {
					out_data = out_data.substring(0, out_data.indexOf("."));
				}
			}

			// Column 5: a value containing a dot is formatted to 1 or 2 decimals by InfoFormatter
			// or truncated; an unsigned positive integer gains "+", so "5" becomes "+5".
			if (column_id == 5) {
				if (out_data.indexOf(".") != -1) {
					if (decimalplace == 2) {
						out_data = InfoFormatter.formatSign2Decimal(out_data);
					} else if (decimalplace == 1) {
						out_data = InfoFormatter.formatSign1Decimal(out_data);
					} else {
						out_data = out_data.substring(0, out_data.indexOf("."));
					}
				}
				
				if (out_data.indexOf("-") == -1 && out_data.indexOf("+") == -1 && out_data.length() >=1) {
					try {
						if (Integer.parseInt(out_data) > 0) {
							out_data = "+" + out_data;
						}
					} catch (NumberFormatException e) {
					}
				}
			}
			// Columns 29 and 31: the fraction is dropped, then "+" is added unless the text
			// contains "-", is empty or is "0"; "7.0" becomes "+7".
			if (column_id == 29 || column_id == 31) {
				if (out_data.indexOf(".") != -1) {
					out_data = out_data.substring(0, out_data .indexOf("."));
				}
				
				if ((out_data.indexOf("-") == -1) && (out_data.length() >= 1) && (!out_data.equals("0"))) {
					out_data = "+" + out_data;
				}								
			}
			if (column_id == 30) {
				if (out_data.indexOf(".") != -1) {
					out_data = out_data.substring(0, out_data.indexOf("."));
				}				
			}

			// Converts "d-m-..." into "dd/mm"
			if (column_id == 32) {
				// Column 32: the parts before the first "-" and between the first and last "-"
				// become "dd/mm", each padded to two digits, so parts 7 and 4 give "07/04".
				if (in_data.indexOf("-") != -1 && in_data.lastIndexOf("-") != -1) {
					String date = in_data.substring(0, in_data.indexOf("-"));
					String month = in_data.substring(in_data.indexOf("-") + 1,
							in_data.lastIndexOf("-"));
					
					if (date.length() == 1) {
						date = "0" + date;
					}
					if (month.length() == 1) {
						month = "0" + month;
					}
					
					out_data = date + "/" + month;
				}
			}
		}

		return out_data;
	}

	/**
	 * Last page for which table data arrived under the current RIC, not merely the page that was
	 * typed.
	 */
	public String getPageNo() {
		return lastValidPage;
	}

	/**
	 * Copies the page's underlying and EAS RICs and its decimal count from column 7; non-numeric
	 * text counts as 0. Widths change only when the count differs, and then by whether the new
	 * count is above 0: going from 0 to 2 picks the _decimal widths, and from 2 to 1 reapplies
	 * them.
	 */
	private void updateRicInfoFromDropdownlist(int index) {
		currentUnderlyingRic = dropdownlist[index][5];
		currentEasRic = dropdownlist[index][6];
		int tmpDecimalplace;
		
		try {
			tmpDecimalplace = Integer.parseInt(dropdownlist[index][7]);			
		} catch (NumberFormatException ne) {
			tmpDecimalplace = 0;
		}
		
		if (decimalplace != tmpDecimalplace) {
			if (tmpDecimalplace > 0) {
				for(int i = 0; i< totalNoOfColumn1; i++ ){
					table1.setColumnWidth(i, defaultColumnWidth1_decimal[i]);
				}
				for(int i = 0; i< totalNoOfColumn2; i++ ){
					table2.setColumnWidth(i, defaultColumnWidth2_decimal[i]);
				}
				for(int i = 0; i< totalNoOfColumn3; i++ ){
					table3.setColumnWidth(i, defaultColumnWidth3_decimal[i]);
				}			
			} else {
				for(int i = 0; i< totalNoOfColumn1; i++ ){
					table1.setColumnWidth(i, defaultColumnWidth1[i]);
				}
				for(int i = 0; i< totalNoOfColumn2; i++ ){
					table2.setColumnWidth(i, defaultColumnWidth2[i]);
				}
				for(int i = 0; i< totalNoOfColumn3; i++ ){
					table3.setColumnWidth(i, defaultColumnWidth3[i]);
				}
			}
		}
		decimalplace = tmpDecimalplace;
	}

	/**
	 * Opens the page typed in the input box. For a listed page, the old page's RICs are sent with
	 * false before the new ones are sent with true, using the RIC for the selected button. For an
	 * unlisted page, DataBridge's stock RIC is requested instead. A missing underlying or EAS RIC
	 * clears the matching table1 values.
	 */
	@Override
	public void changePage() {

		if(DataBridge.isDebugMode()) {
			writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond
			            + "] : changePage()");
		}
		
		try {
			String newPage = pageInputBox.getText();
			last_input = newPage;
			
			// First page: there is nothing to release.
			if (currentPage == null) {
				currentPage = newPage;
				int index = get_choice_index(currentPage);
				if (index != -1) {
					
					if (dropdownlist[index][5] == null || dropdownlist[index][5].trim().equals(""))
						resetunderlyingdata();	
					if (dropdownlist[index][6] == null || dropdownlist[index][6].trim().equals(""))    
						resetEAS();    
					
					// A column 9 value of "N" always uses column 4; otherwise the selected
					// time-range button picks column 4, 10 or 11.
					if (dropdownlist[index][9].equalsIgnoreCase("N")){
						currentMsgRic = dropdownlist[index][4];
					}
					else {
						currentMsgRic = getRICByButtonType(dropdownlist[index]);
					}
					DataBridge.sendFutureOptionRequest(true, currentMsgRic,dropdownlist[index][5],null, dropdownlist[index][6], 48);
					updateRicInfoFromDropdownlist(index);
				
					pageChoice.setSelectedIndex(index);
					hidenPageChoice.setSelectedIndex(index);
					
				} else {
					DataBridge.sendRequest(null, DataBridge.getStockRicnameFromPageNo(newPage), 48);
				}
			} else {
				String oldPage = currentPage;
				currentPage = newPage;
				int index = get_choice_index(currentPage);
				int oldindex = get_choice_index(oldPage);
				
				if (index != -1) {
					if (oldindex != -1) {
						
						if (dropdownlist[index][5] == null || dropdownlist[index][5].trim().equals("")) 
							resetunderlyingdata();    
						if (dropdownlist[index][6] == null || dropdownlist[index][6].trim().equals("")) 
							resetEAS();    
						
						// The old page is released with currentMsgRic before that field is
						// overwritten.
						DataBridge.sendFutureOptionRequest(false, currentMsgRic, dropdownlist[oldindex][5], null, dropdownlist[oldindex][6], 48);					
						
						if (dropdownlist[index][9].equalsIgnoreCase("N")){
							currentMsgRic = dropdownlist[index][4];
						}
						else {
							currentMsgRic = getRICByButtonType(dropdownlist[index]);
						}
						DataBridge.sendFutureOptionRequest(true, currentMsgRic, dropdownlist[index][5], null, dropdownlist[index][6], 48);
						updateRicInfoFromDropdownlist(index);
					} else {
						if (dropdownlist[index][5] == null || dropdownlist[index][5].trim().equals(""))
							resetunderlyingdata();
						if (dropdownlist[index][6] == null || dropdownlist[index][6].trim().equals(""))
							resetEAS();

						if (dropdownlist[index][9].equalsIgnoreCase("N")){
							currentMsgRic = dropdownlist[index][4];
						}
						else {
							currentMsgRic = getRICByButtonType(dropdownlist[index]);
						}
						DataBridge.sendFutureOptionRequest(true, currentMsgRic, dropdownlist[index][5], null, dropdownlist[index][6], 48);
						updateRicInfoFromDropdownlist(index);
					}
					
					pageChoice.setSelectedIndex(index);
					hidenPageChoice.setSelectedIndex(index);
				} else {
					// Leaving a listed page for an unlisted one releases the old RICs and empties
					// the three cached RICs.
					if (oldindex != -1) {
						DataBridge.sendFutureOptionRequest(false, currentMsgRic, dropdownlist[oldindex][5], null, dropdownlist[oldindex][6], 48);
						currentMsgRic = "";
						currentUnderlyingRic = "";
						currentEasRic = "";
					}
					DataBridge.sendRequest(null,DataBridge.getStockRicnameFromPageNo(newPage), 48);
				}
			}
			lastPageIndex = choiceIndex;
			
			repaint();
			pageInputBox.requestFocus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Switches the current page's table RIC to the one for buttonID (0 is column 4, 1 is column
     * 10, 2 is column 11). The old button's RIC is sent with false and the new one with true, and
     * only then is the shared selection updated. The page is read from the input box text.
     */
    public void changeRIC(int buttonID ) {
        if(DataBridge.isDebugMode()) {
            writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "] : changeRIC()");
        }

        if (DataBridge.futuresSelectedButton == buttonID  ) {    // same button already selected, do nothing
            return;
        }

        String unreqRIC = "";
        String reqRIC = "";

        try{
            String currentPage = pageInputBox.getText();
            if (currentPage != null) {

                int index = get_choice_index(currentPage);
                switch (DataBridge.futuresSelectedButton) {
                    case 0:
                        unreqRIC = dropdownlist[index][4];
                        break;
                    case 1:
                        unreqRIC = dropdownlist[index][10];
                        break;
                    case 2:
                        unreqRIC = dropdownlist[index][11];
                        break;
                    default:
                        break;
                }

                switch (buttonID) {
                    case 0:
                        reqRIC = dropdownlist[index][4];
                        break;
                    case 1:
                        reqRIC = dropdownlist[index][10];
                        break;
                    case 2:
                        reqRIC = dropdownlist[index][11];
                        break;
                    default:
                        break;
                }

                if (dropdownlist[index][5] == null || dropdownlist[index][5].trim().equals("")) {
                    resetunderlyingdata();
                }

                if (dropdownlist[index][6] == null || dropdownlist[index][6].trim().equals("")) {
                    resetEAS();
                }

                DataBridge.sendFutureOptionRequest(false, unreqRIC, dropdownlist[index][5], null, dropdownlist[index][6], 48);
                DataBridge.sendFutureOptionRequest(true, reqRIC, dropdownlist[index][5], null, dropdownlist[index][6], 48);
                DataBridge.futuresSelectedButton = buttonID;

                currentMsgRic = reqRIC;
                currentUnderlyingRic = dropdownlist[index][5];
                currentEasRic = dropdownlist[index][6];

                repaint();
                pageInputBox.requestFocus();    // set focus back to the page input box
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact match on column 3; with duplicates, the last match wins. A null or absent page gives
     * -1.
     */
    private int get_choice_index(String _pageno) {
        int index = -1;

        if (dropdownlist != null) {
            for (int i = 0; i < dropdownlist.length; i++) {
                if (_pageno != null && _pageno.compareTo(dropdownlist[i][3]) == 0) {
                    index = i;
                }
            }
        }

        return index;
    }

    /**
     * Refills both combos from dropdownlist, which fires item events; setLocale holds
     * changeLangFinished false during this. choiceIndex follows the page in the input box, and
     * both combos select it when it is a valid index.
     */
    private void setChoiceContent() {
        pageChoice.removeAllItems();
        hidenPageChoice.removeAllItems();

        String chinesename = "";
        String pageInputBoxNo = pageInputBox.getText();
        if (dropdownlist != null) {
            for (int i = 0; i < dropdownlist.length; i++) {
                String pageNo = dropdownlist[i][3];
                if (pageInputBoxNo.equals(pageNo))
                    choiceIndex = i;

                if (currentLanguage == 1) {
                    chinesename = dropdownlist[i][currentLanguage];
                } else if (currentLanguage == 2) {
                    chinesename = dropdownlist[i][2];
                }

                if(currentLanguage ==0 ){
                    // The visible combo shows only the name (column 0 English, 1 TW, 2 CN); the
                    // hidden combo prefixes the page number.
                    pageChoice.addItem(" " +dropdownlist[i][currentLanguage] );
                }else
                    pageChoice.addItem(" " + chinesename );

                if ((currentLanguage == 1) || (currentLanguage == 2))   {
                    hidenPageChoice.addItem(pageNo + "   " +  chinesename);
                } else {
                    hidenPageChoice.addItem(pageNo + "     " +dropdownlist[i][currentLanguage]);
                }
            }
            if (choiceIndex < dropdownlist.length) {
                pageChoice.setSelectedIndex(choiceIndex);
                hidenPageChoice.setSelectedIndex(choiceIndex);
            }
        }
    }

    /**
     * Returns null when the index is past the end of the list.
     */
    private String getFuturesPageByIndex(int rankIndex) {
        if (dropdownlist.length > rankIndex) {
            return dropdownlist[rankIndex][3];
        }
        return null;
    }

    public boolean isNeedR14() {
        return true;
    }

    /**
     * Parses one message of the form "R<code>,<status>=<body>"; for example, "R12,R=..." gives
     * code 12 and status "R". Messages that do not start with "R", or whose head does not split
     * into exactly two comma tokens, are ignored. A non-numeric code becomes 0 and matches no
     * case. Exceptions are logged, not thrown.
     */
    @Override
    public void extractInfo(byte[] contentbuffer, int sPacketLen) throws Exception {
        try {
            int pos;
            String str = null;
            InputStreamReader inReader = new InputStreamReader(new ByteArrayInputStream(contentbuffer), "ISO-8859-1");
            new BufferedReader(inReader);
            // ISO-8859-1 keeps one char per byte.
            char[] charArray = new char[contentbuffer.length];
            inReader.read(charArray, 0, contentbuffer.length);
            str = new String(charArray);

            this.clearMsgBody();

            str = str.trim();

            if (!str.startsWith("R")) {
                return;
            }
 
            StringTokenizer st;
            String MsgId = null;
            String Item = null;

            String tempHead = str.substring(0, (str.indexOf('=')));

            tempBody.append(str.substring((str.indexOf('=') + 1), str.length()));

            st = new StringTokenizer(tempHead, ",");
            if (st.countTokens() != 2) {
                return;    // message head must contain 2 field
            }
 
            try {
                code = Integer.parseInt(st.nextToken().substring(1).trim());
            } catch (NumberFormatException ne) {
                code = 0;
            }

            String MSStatus = st.nextToken().trim();
            status.append(MSStatus);

            // position of the '=' separating head and body
            pos = 1;
            // Finds the '=' in the raw bytes, because code 14 needs the original bytes after it;
            // if there is none, pos ends at sPacketLen.
            while (pos < sPacketLen) {
                if (contentbuffer[pos] == '=')
                    break;
                pos += 1;
            }

            switch (code) {
                // date (fid 1106) of the EAS ric
                case 11:
                    // Code 11 is re-split on commas across the whole message: id, item (after its
                    // "="), fid, year, month, day. Only fid 1106 for the current EAS RIC is
                    // stored, as "year/month/day"; table1 is not redrawn here.
                    String receivedMessage = new String(contentbuffer);
                    StringTokenizer strTkn = null;
                    MsgId = null;
                    Item = null;

                    String fid = null;
                    String year = null;
                    String month = null;
                    String day = null;
                    boolean dataOK = false;
                    try {
                        strTkn = new StringTokenizer(receivedMessage, ",");
                        MsgId = strTkn.nextToken().trim();
                        Item = strTkn.nextToken().trim();
                        Item = Item.substring(Item.indexOf("=") + 1).trim();
                        fid = strTkn.nextToken().trim();
                        year = strTkn.nextToken().trim();
                        month = strTkn.nextToken().trim();
                        day = strTkn.nextToken().trim();
                        dataOK = true;
                    } catch (Exception e) {
                        dataOK = false;
                        writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "]extractDate exception:" + e);
                        e.printStackTrace();
                    }

                    if (dataOK) {

                        if (MsgId.startsWith("R11")) {
                            if (Item.equals(currentEasRic)) {
                                if (fid.equals("1106")) {
                                    try {
                                        pageInfo.setData(Integer.parseInt(fid), year + "/" + month + "/" + day, decimalplace);
                                    } catch (NumberFormatException ne) {

                                    }
                                }
                            }
                        }
                    }
                    break;

                case 2:
                    // A code 2 body has the form "ric,fid,value".
                    StringTokenizer st1 = new StringTokenizer(new String(tempBody), ",");
                    String ReceivedMsgRic = st1.nextToken();
                    String fid1 = st1.nextToken();
                    String value = st1.nextToken();
                    String rectype;
                    // fid 1 with a value longer than two characters carries a record type between
                    // braces: "{34}" gives "34".
                    if (fid1.equals("1") && value != null && value.length() > 2) {
                        int startIdx = value.indexOf('{');
                        int endIdx = value.indexOf('}');
                        rectype = value.substring(startIdx + 1, endIdx);

                        if (ReceivedMsgRic.indexOf("837811") != -1 || ReceivedMsgRic.indexOf("837819") != -1){     // messages for these rics are ignored
                            return;
                        }

                        // For RICs without .HK, .SS1 or .SZ1, types 34 and 38 only set mayR15, a
                        // type equal to DataBridge.rtype returns focus to the input box, and other
                        // types are logged.
                        if (ReceivedMsgRic.indexOf(".HK") == -1 && ReceivedMsgRic.indexOf(".SS1") == -1 && ReceivedMsgRic.indexOf(".SZ1") == -1) {

                            if (rectype.equals("34") || rectype.equals("38")) {
                                mayR15 = true;
                                return;
                            }
                            if (DataBridge.rtype != null && rectype.compareTo(DataBridge.rtype) == 0 ) {  // same record type

                                pageInputBox.requestFocus();

                                return;
                            } else {
                                writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "] 2 rectype : " + rectype + " msg ric : " + ReceivedMsgRic);

                                if (ReceivedMsgRic.indexOf(".HK") != -1 || ReceivedMsgRic.indexOf(".SS1") != -1 || ReceivedMsgRic.indexOf(".SZ1") != -1) {
                                    DataBridge.setWorkSpaceByType(rectype.trim(), DataBridge.getStockRicnameFromPageNo (currentPage ));
                                    return;
                                } else {
                                    return;
                                }
                            }

                        } else {    // HK/China Stock
                            // Stock RICs switch the workspace to the one for this record type.
                            DataBridge.setWorkSpaceByType(rectype.trim(), DataBridge.getStockRicnameFromPageNo (currentPage));
                            return;
                        }
                    } else {    //no type data

                        // Without a type, the field updates PageInfo when it belongs to the
                        // underlying or EAS RIC, and then table1 is redrawn.
                        if (ReceivedMsgRic.equals(currentUnderlyingRic) || ReceivedMsgRic.equals(currentEasRic)) {

                            try {
                                pageInfo.setData(Integer.parseInt(fid1), value, decimalplace);
                            } catch (NumberFormatException ne) {

                            }
                            reloadData();
                        }
                        return;
                    }

                // Table data is used only when the current page is listed and the body starts with
                // currentMsgRic, so data for a released RIC is ignored.
                case 12:
                    int index = get_choice_index(currentPage);

                    if (currentPage != null && tempBody != null && index != -1) {
                        if (tempBody.toString().startsWith(currentMsgRic)) {
                            lastValidPage = currentPage;
                            tableCellData.parseTableCellData(tempBody.toString(), status.toString());
                            updateTable(status.toString());
                        }
                    }
                    return;

                case 14:    // Retrival of underlying data
                    if (DataBridge.isDebugMode()) {
                        writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "] : Retrival of underlying data ");
                        writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "] : R14 is " + tempBody.toString());
                    }
                    if ( currentUnderlyingRic != null && currentEasRic != null && (tempBody.toString().startsWith(currentUnderlyingRic) || tempBody.toString().startsWith(currentEasRic))) {

                        // The code 14 bytes after the '=' are copied from the raw buffer,
                        // sPacketLen - pos - 1 of them. PageInfo and table1 are reset first so
                        // that only the new fields show.
                        byte[] msgBody = new byte[sPacketLen - pos - 1];

                        pageInfo.reset();
                        resetunderlyingdata();

                        // copy the bytes following the '=' separator
                        for (int i = pos + 1; i < sPacketLen; i++)
                            msgBody[i - (pos + 1)] = contentbuffer[i];

                        decodeMsgBodyAndLoadData(msgBody);
                    }
                    return;

            case 15:
                // A code 15 body starts with "ric,status". When the status starts with "E": the
                // RIC of the page just typed puts lastValidPage back into the input box, the table
                // RIC empties table2 and table3 and their arrows, and the underlying RIC resets
                // table1.
                if (mayR15) {
                    StringTokenizer strTkn1 = new StringTokenizer(tempBody.toString(), ",");
                    String tmpStr ;
                    String errorRic;
                    if (strTkn1 != null && strTkn1.countTokens() >= 2) {
                        String string1 = strTkn1.nextToken();
                        String string2 = strTkn1.nextToken();
                        if (string2.startsWith("E")) { //error
                            if (string1.equalsIgnoreCase( DataBridge.getStockRicnameFromPageNo( last_input))) {
                                pageInputBox.setText(lastValidPage);
                                return;
                            }

                            if (string1.equals(currentMsgRic) && string2.startsWith("E")) {
                                table2.doEmptyAll(false);
                                table3.doEmptyAll(false);
                                resetArrow();
                            }

                            if (string1.equals(currentUnderlyingRic) && string2.startsWith("E")) {
                                resetunderlyingdata();
                                return;
                            }
                        }
                     

                    } else if (strTkn1 != null && strTkn1.countTokens() >= 2) {
                        tmpStr = strTkn1.nextToken();
                        if (tmpStr != null && tmpStr.trim().length() > 0) {
                            errorRic = tmpStr;
                            if ((errorRic != null) &&  (currentPage != null) && errorRic.equals(DataBridge.getStockRicnameFromPageNo(currentPage))) {
                                writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "]ric not ready: errorRic=" + errorRic + " currentPage=" + currentPage);
                            }
                        } else {
                            writeLog("[Futures2] skip content- : " + tempBody.toString());
                        }
                    } else {
                        writeLog("[Futures1] skip content; : " + tempBody.toString() + " size : " + strTkn1.countTokens());
                        return;
                    }
                } else {
                    // When mayR15 is false, this code 15 message is dropped and the flag is set
                    // back to true.
                    mayR15 = true;
                    return;
                }

            default:
            }
        } catch (Exception e) {
            writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "] extractinfo error:" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void rescale(){
        // Re-applies the stored ratios, for example after fontSizeOffset has changed.
        rescale(displayRatioX, displayRatioY);
    }

    @Override
    public void rescale( double displayRatioX, double displayRatioY) {
        // Stores the new ratios and reloads the fonts through setLocale at the smaller one; any
        // exception, such as a non-numeric font entry, is swallowed.
        double fontRatio = (displayRatioX <  displayRatioY) ? displayRatioX : displayRatioY;

        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;

        try {
            this.setLocale(this.currentLanguage, fontRatio);
            refreshEnlargeReduceButton();
        } catch (Exception e){

        }
    }

    @Override
    public void loadColorScheme(){
        // Images first, then colours; loadColor(true) then reselects the arrows through
        // setAllCellImage.
        this.initImage();
        loadColor(true);
        refreshEnlargeReduceButton();
    }

    private void refreshEnlargeReduceButton(){
        changeFontSizePanel.refreshButtonIcon();
    }

    @Override
    public void requestInputFocus() {
        pageInputBox.requestFocus();
    }

    @Override
    public int getAppId() {
        // The same id 48 is used for every DataBridge call and registration in this class.
        return 48;
    }

    @Override
    public String getAppletInfo() {
        return currentPage;
    }

    public void loadFutureList() {

        // As read elsewhere here, each row holds: 0 English name, 1 TW name, 2 CN name, 3 page, 4
        // button-0 RIC, 5 underlying RIC, 6 EAS RIC, 7 decimals, 8 font argument, 9 "Y"/"N" button
        // flag, 10 button-1 RIC, 11 button-2 RIC.
        dropdownlist = DataBridge.dropDownManager.getFutureList();
    }

    public void hideButtons(){
    //      hide 3 buttons
        wholeDayButton.setVisible( false );
        amPmButton.setVisible( false );
        AHFTButton.setVisible( false );
    }

    /**
     * Makes the buttons visible and restores the pressed colour from selectedTimeRange.
     */
    public void showButtons(){
//      show 3 buttons
        wholeDayButton.setVisible( true );
        amPmButton.setVisible( true );
        AHFTButton.setVisible( true );

        if( selectedTimeRange == 1 ){
            wholeDayButton.setBackground( UIManager.getColor("Button.background") );
            amPmButton.setBackground(  buttonPressColor);
            AHFTButton.setBackground( UIManager.getColor("Button.background") );

        }
        else if( selectedTimeRange == 2 ){
            wholeDayButton.setBackground( UIManager.getColor("Button.background") );
            amPmButton.setBackground( UIManager.getColor("Button.background") );
            AHFTButton.setBackground( buttonPressColor );
        }else{
            wholeDayButton.setBackground(  buttonPressColor);
            amPmButton.setBackground( UIManager.getColor("Button.background") );
            AHFTButton.setBackground( UIManager.getColor("Button.background") );
        }
    }

    /**
     * Removes one trailing "*": "105*" gives "105", and null gives "".
     */
    private String getSettlementPriceValue( String in_value){
        try{
            String price = in_value;
            if( price != null && price.length() > 0 && price.endsWith("*")){
                price = price.substring( 0 , price.length() - 1 );
            }

            if( price == null ){
                price = "";
            }

            return price;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void setInputBoxPage(String pageNo) {
        pageInputBox.setText(pageNo);
    }

    /**
     * Waits off the Swing thread, polling once a second until the futures list is ready, then
     * refills the combos and opens the page on the Swing thread.
     */
    public class SetPageThread extends Thread {
        private String pageno;

        public SetPageThread(String inStr) {
            pageno = inStr;
        }

        @Override
        public void run (){
            try {
                while (DataBridge.dropDownManager == null || !DataBridge.dropDownManager.isFutureReady()) {
                    Thread.sleep(1000);     // wait 1 second
                }

                // On the Swing thread, after the one that opened the view: its rescale refills the
                // page lists, which changePage selects from.
                SwingUtilities.invokeAndWait(() -> {
                loadFutureList();
                setChoiceContent();

                if (pageno != null) {
                    // If the box already shows the page, currentPage is cleared so that changePage
                    // takes its first-page branch and releases nothing; otherwise only the text is
                    // written.
                    if (pageInputBox.getText().equals(pageno)) {
                        currentPage = null;
                        changePage();
                    } else {
                        pageInputBox.setText(pageno);
                    }
                }

                if (pageInputBox.isEnabled()) {
                    pageInputBox.requestFocus();
                }
                });
            } catch (Exception e) {
                writeLog("[" + AliveLight.CurrentHour + ":" + AliveLight.CurrentMin + ":" + AliveLight.CurrentSecond + "] cannot set page : " + e + " page : " + pageno);
            }
        }
    }

    /**
     * Button 1 picks column 10, button 2 picks column 11, and anything else picks column 4,
     * following the shared DataBridge selection.
     */
    private String getRICByButtonType( String [] list ){

        switch( DataBridge.futuresSelectedButton ){
            case 1:
                return list[10];
            case 2:
                return list[11];
            default:
                return list[4];
        }
    }

    public void setIsMV(boolean isMV) {

        this.isMV = isMV;
    }

    public boolean getIsMV(){
        return isMV;
    }

    @Override
    public double getFontRatio(){
        // The smaller of the two ratios, the same value used for fonts.
        return  (displayRatioX <  displayRatioY) ? displayRatioX : displayRatioY;
    }

    /**
     * Stores the offset and rebuilds all fonts through rescale.
     */
    @Override
    public void scaleFont(int offset) {
        fontSizeOffset = offset;
        rescale();
    }

    /**
     * Prefixes the time and thread name, and prints only in debug mode.
     */
    protected static void writeLog(String slog) {
        slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][Futures] "  + slog;
        if (DataBridge.debugMode) {
            System.out.println(slog);
        }
    }
}
