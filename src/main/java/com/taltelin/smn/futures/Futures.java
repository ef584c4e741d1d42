package com.taltelin.smn.futures;

import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.common.resource.TableCellData;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.SavableLayout;
import com.taltelin.smn.futures.dataObjects.PageInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import netscape.javascript.JSObject;

public class Futures extends JApplet implements ItemListener,
		IInfoClient, IBlinkPage, PageDisplay, PageInputBoxInterface, ScalableFontContainer, 
		SavableLayout {
	public static final String workspaceName = "Futures_";
	
	private static int totalNoOfRow      = 30;
	private static int totalNoOfColumn1  = 10;
	private static int totalNoOfColumn2  = 23;
	private static int totalNoOfColumn3  = 23;

	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;
	
	/**
	 * Each width array must hold exactly as many entries as its table's column count: 10 for table
	 * 1 and 23 for tables 2 and 3. The _decimal variants differ only in a few widths. Here column
	 * 3 grows from 100 to 112.
	 */
	private static int[] defaultColumnWidth1={ 50, 250, 93, 100, 90, 124, 75, 76, 75, 79};
	private static int[] defaultColumnWidth1_decimal={ 50, 250, 93, 112, 90, 124, 75, 76, 75, 79};

	private static int[] defaultColumnWidth2={ 36, 74,  9, 46,   9, 74,  9, 46,   9, 21, 68,  9, 46,   9, 58, 70, 53, 101,  75,   1, 75, 75, 75};
	private static int[] defaultColumnWidth2_decimal={ 36, 74,  10, 46,   10, 74,  10, 46,   10, 12, 68,  10, 46,   10, 70, 70, 68, 74,  75,   1, 75, 75, 75};
	private static int[] defaultColumnWidth3={ 36, 17, 69, 14,   46, 15, 17, 69,  12, 46, 12, 17, 69,  12, 46, 12, 74, 83, 74,   82, 72, 82, 64};
	private static int[] defaultColumnWidth3_decimal={ 36, 17, 69,  14,   46, 15,  17, 69,12, 46, 13,  17, 69, 12, 46, 12, 76, 85, 72,  74, 74, 74, 64};
 
	/**
	 * These are column positions within table 2 and must stay inside its 23 columns.
	 */
	private static final int chgMPos_t2 = 14;
	private static final int chgPctPos_t2 = 15;

	/**
	 * This array runs parallel to fieldid. Entry i pairs table id tableid[i] with column
	 * fieldid[i]. Both hold 29 entries: 13 for table 2, then 16 for table 3. They must stay the
	 * same length and in the same order.
	 */
	private static final int[] tableid = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
	/**
	 * Every column index here must stay below 23, the column count of tables 2 and 3. The largest
	 * used is 22.
	 */
	private static final int[] fieldid = {1, 3, 5, 7,16,17,18,20,21,22,  9, 10, 12,1, 2, 4, 6,7, 9,11,12,14,16,17,18,19,20,21,22};
	public  static final int WAIT_PACKET_LEN=0;
	public  static final int WAIT_PACKET_CONTENT=1;

	private String currentPage = null;
	private boolean initFinished = false;
	private boolean changeLangFinished = true;
	/**
	 * These are shared, all-null rows sized to the table 2 and table 3 column counts. Being
	 * static, any change to their elements would reach every instance.
	 */
	private static final Object[] emptyObject2 = new Object[totalNoOfColumn2];
	private static final Object[] emptyObject3 = new Object[totalNoOfColumn3];

	// Connect UI part
	public PageInputBox pageInputBox;
	private JComboBox pageChoice;
	private JPanel upperPanel;
	private JPanel lowerPanel;

	private JPanel scrollPane;
	private JScrollPane lineScrollPane;
	private JLabel blankLabel;
	private JButton wholeDayButton, amPmButton, AHFTButton;
	private int selectedTimeRange = 0;
	private JLabel  userGuide_7, userGuide_8, userGuide_9, userGuide_10,
                      userGuide_11, userGuide_12;
	private PageInfo pageInfo;
	private JComboBox hidenPageChoice;
	private InfoTable table1, table2, table3;
	private int current_no_of_record;
	private String[][] dropdownlist;

	private String[] eng_month_name;
    private int  choiceIndex;
	private int decimalplace = 0;
	private Vector pageInfoList;
	private MouseAdapter ma;
	/**
	 * The locale is read once, when the object is built. A later change in DataBridge is not seen
	 * unless this field is assigned again.
	 */
	private int currentLanguage = DataBridge.getLocale();

  private int code; //status code of the packet to be processed

   private int blinkPeriod = 500;
   private StringBuffer tempBody;
   private StringBuffer status;
   private TableCellData tableCellData;
   private String currentMsgRic = null;
   private String currentUnderlyingRic = null;
   private String currentEasRic = null;
   private String last_input = null;
   private String lastValidPage;
    
   public boolean mayR15 = true;

   private boolean closePopupFlag = false;
   private int lastPageIndex = 0;
   
   //display color
	private static Color appFg;
	private static Color appBg;
	private static Color objFg;

	private static Color alert_Up;
	private static Color alert_Down;

  private static Font codeFont_eng, choiceFont_Eng, choiceFont_TW, choiceFont_CN;
  private static Color colorStockCodeFg, colorStockCodeBg,
	                        colorTableRowFg, color1stTableRowFg, colorTableRowBg, colorTableRowBgOdd, colorTableRowBgEven,
	                        colorUpperBg, colorTableHeaderBg, colorTableHeaderFg,
	                        colorUp, colorNoChange, colorDown;
    private static Color[]  colorFlash, colorFlashHighlight, colorUpdate;
	private static Color pageHeaderBg, pageHeaderFg, pageHeaderSelectedBg, pageHeaderSelectedFg;
	private static Color inputBoxBg, inputBoxFg, inputBoxSelectionColor;
	private static Color colorTableNameColumnFg;
	private static Color userGuideBackground, userGuideForeground, userInfoBackground, userInfoForeground, headingHighlightColorFg, headingHighlightColorBg;
	public static Color tableHighlightFg,tableHighlightBg,buttonPressColor;
	private static Font fontFixWidthColEng, fontFixWidthColEngB, fontFixWidthColTW , fontFixWidthColCN;
    private static Font fontTableEng, fontTableEngB, fontTableTW2, fontTableTW2B, fontTableCN, fontTableCNB;
	private static Font userGuideFont_EN, userGuideFont_TW, userGuideFont_CN, BracketEng, UpDownFont;
	private static Font fontAhftButton_EN, fontAhftButton_TW, fontAhftButton_CN;
	public static Font userGuideFont_FixedWidth;

	private static final String REC_TYPE_FUTURES1 = "34";
	private static final String REC_TYPE_FUTURES2 = "38";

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

  public String cashMsg_EN = "CASH";
  public String cashMsg_TW = "現貨";
  public String cashMsg_CN = "现货";

	/**
	 * Each array has three entries, in the same order as the _EN, _TW and _CN fields. The second
	 * and third texts are identical.
	 */
	public String[] allDayText = {"AHFT + AM/PM", "夜期 + 早/午市", "夜期 + 早/午市"};
	public String[] amPmText = {"AM/PM", "早/午市", "早/午市"};
	public String[] AHFTText = {"AHFT", "夜期", "夜期"};

	private String defaultPage=null;
	private boolean gotFirstValidPage = false;
	private boolean isITrade = false;
	private boolean lastKeyIsNumber = true;
	
	private double ratio = 1.3;
	private int currentLayout = 0;
	
	private int colorSchemeIndex = 0;
	private boolean isMV = false;
	
	private Image[] imgDown;
    private Image[] imgDownHighlight;
    private Image[] imgUp;
    private Image[] imgUpHighlight;
    private Image imgEmpty;
    
	private JSObject window;
	
	private ChangeFontSizePanel changeFontSizePanel;
	private int fontSizeOffset = 0;
	
	private Map savedLayoutFieldMap;
	
	@Override
	public void setLayoutFieldMap(Map fieldMap) {
		// The caller's map is kept by reference, not copied.
		this.savedLayoutFieldMap = fieldMap;
	}

	@Override
	public Map getLayoutFieldMap() {
		// A new map of strings is built on each call, for example "fontSizeOffset" to "0" and
		// "displayRatioX" to "1.0". The ratios are unboxed here, so a null ratio would throw.
		Map<String, String> propertyMap = new HashMap<String, String>();
		
		propertyMap.put("fontSizeOffset", Integer.toString(fontSizeOffset));
		propertyMap.put("displayRatioX", Double.toString(displayRatioX));
		propertyMap.put("displayRatioY", Double.toString(displayRatioY));
		
		return propertyMap;
	}

	private void loadFont(){
		// Fonts scale by the smaller of the two display ratios, so text never outgrows the tighter
		// axis. For example, X = 1.2 and Y = 0.9 gives a font ratio of 0.9.
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
		displayRatioX = displayRatioX;
		displayRatioY = displayRatioY;
		loadFont(fontRatio);
	}
	
	/**
	 * Only the table, bracket and up/down fonts take fontSizeOffset. Page input, product name,
	 * user guide and AHFT button fonts follow the display ratio alone. These fields are static, so
	 * every instance in the same class loader shares the fonts set by the last call.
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
   * New buffers replace the old ones, so any content gathered earlier in tempBody or status is
   * dropped.
   */
  private void initData() {
		choiceIndex = 0;
		tempBody = new StringBuffer();
		status = new StringBuffer();
		tableCellData = new TableCellData();
	}

	/**
	 * The imgDown, imgDownHighlight, imgUp and imgUpHighlight arrays must already be allocated
	 * with at least three slots before this runs, or the stores fail. The China-style branch is an
	 * exact swap of the other: each of its down images is the matching up image of the default
	 * style, and the reverse.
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
}
