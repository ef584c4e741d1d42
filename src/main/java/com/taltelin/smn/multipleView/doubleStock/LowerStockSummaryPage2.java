/*
 * Shows a security's statistics as a 13-row grid of captions and values, in a stock or a warrant
 * layout and in English, Traditional or Simplified Chinese. loadSetting fills parallel per-row
 * tables, and init builds, for each row, one caption panel with one CellLabel and one data panel
 * with four, which all other methods reach by getComponent index. reloadData takes a whole
 * PageInfo, picks the layout from REC_TYPE, scales positions from the 195 by 187 design size and
 * fills the fields of that layout; updateData refreshes one field of the stored page by numeric
 * id. Within this class, fonts are assigned only in rescale and colours only in loadColorScheme.
 */
package com.taltelin.smn.multipleView.doubleStock;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.DSLLayout2;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.InfoFormatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * Mode and language live in SWOption and locale. The row indexes nominalPos, iepievPos,
 * premiumPos, maLabelPos and rsi14Pos are recomputed from SWOption by reloadCaption,
 * setBackgroundColor, setNominalCaption and setIEPIEVCaption, so they match the current mode only
 * after one of those has run.
 */
public class LowerStockSummaryPage2 extends BaseStockSummaryPanel {

	private boolean isIndexWarrant =false;
	public void setIndexWarrant(boolean isIndexWarrant){
		this.isIndexWarrant = isIndexWarrant;
	}
	/**
	 * Values of SWOption. The same value doubles as the first index into the field coordinate
	 * tables, so stock mode reads entry 0 and warrant mode entry 1 of each table.
	 */
	public static final int stock_option					= 0;
	public static final int warrant_option					= 1;
	
	/**
	 * Bounds the mouse-listener loops. The layout loops hard-code 13 instead, so this value, those
	 * loops and every per-row table must stay the same length.
	 */
	public static final int num_of_rows						= 13;
	
	/**
	 * Last ratios given to rescale(double, double), kept so that the no-argument rescale can apply
	 * them again; both start at 1.0.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;
	
	/**
	 * Captions for warrant row 0. reloadCaption shows the Discount text when PREMIUM parses below
	 * zero and the Premium text for zero, positive or absent PREMIUM.
	 */
	public static final String discountCaption_EN			= "Discount";
	public static final String discountCaption_TW			= "折讓";
	public static final String discountCaption_CN			= "折讓";
	public static final String premiumCaption_EN			= "Premium";
	public static final String premiumCaption_TW			= "溢價";
	public static final String premiumCaption_CN			= "溢價";
	
	/**
	 * Within this class, fonts are assigned only in rescale and colours only in loadColorScheme.
	 * Labels created or styled before those calls get whatever these public fields hold at that
	 * moment.
	 */
	public Font captionFont_EN; 
	public Font captionFont_TW;
	public Font captionFont_CN;
	public Color captionFg;
	public Color captionBg;

	public Font dataFont;
	public Color dataFg;
	public Color dataBg;
	
	public Color LPBColor;
	public Color LPSColor;
	
	public Color upColor;
	public Color downColor;
	
	/**
	 * Colours for row 6 in warrant mode, used by setCallPriceExPriceBackgroundColor when the
	 * warrant type and call flag qualify.
	 */
	public Color CBBC_Fg;
	public Color CBBC_Bg;

	/**
	 * colorUp and colorDown mark a nominal above or below the previous close and a new 52-week
	 * high or low. colorUnchange is the plain object foreground, used for a nominal equal to the
	 * previous close.
	 */
	private Color colorUp;
	private Color colorDown;
	private Color colorUnchange;
	private Color lightColorUp;
	private Color lightColorDown;
	
	/**
	 * Passed to setValueUpColorScheme and setValueDownColorScheme for every cell outside the
	 * price-movement rows.
	 */
	private Color ColorScheme1;
	private Color ColorScheme2;
	private Color ColorScheme3;

	public Font nominalCaptionFont_EN;
	public Font nominalCaptionFont_TW;
	public Font nominalCaptionFont_CN;
	public Color nominalCaptionFg;
	public Color nominalCaptionBg;
	public Font nominalDataFont;
	public Color nominalDataFg;
	public Color nominalDataBg;
	/**
	 * Row indexes of the nominal and IEP/V rows: 3 and 11 in stock mode, 4 and 12 in warrant mode.
	 * Several methods reassign them from SWOption before use, so a mode switch cannot leave them
	 * stale.
	 */
	public int nominalPos;
	public int iepievPos;
	
	/**
	 * captionWidth is the starting width of the caption labels built in initLabels. reloadCaption
	 * later replaces each label's bounds with the scaled width of its row.
	 */
	public int captionWidth;
	public int dataWidth;
	public int rowHeight;
	public int nominalRowHeight;
	
	public int BGInterval;
	public Color BGIntervalColor;

	/**
	 * Every caption array holds 13 entries, one per row. Loops index captionPanel by the lengths
	 * of these arrays, so an array longer than 13 would run past the panels.
	 */
	protected String[] stockCaption_EN;
	protected String[] stockCaption_TW;
	protected String[] stockCaption_CN;

	protected String[] warrantCaption_EN;
	protected String[] warrantCaption_TW;
	protected String[] warrantCaption_CN;

	/**
	 * Used in place of the warrant captions when pageInfo.isCBBC() is true. In all three languages
	 * they differ from the warrant captions only at row 6.
	 */
	protected String[] CBBC_Caption_EN;
	protected String[] CBBC_Caption_TW;
	protected String[] CBBC_Caption_CN;
	
	/**
	 * Alternative texts for the nominal caption. setNominalCaption chooses among them from
	 * SUSPEN_FG and NOM_TYPE.
	 */
	protected String nominal_EN;
	protected String nominal_TW;
	protected String nominal_CN;
	protected String suspended_EN;
	protected String suspended_TW;
	protected String suspended_CN;
	protected String close_EN;
	protected String close_TW;
	protected String close_CN;
	
	/**
	 * Indexed by locale. It replaces the IEP/V caption when CLOSING_AUCTION_PERIOD is "P".
	 */
	protected String[] iepievPM;
	
	/**
	 * Each caption panel holds exactly one CellLabel and each data panel exactly four, added in
	 * initLabels. All access goes through getComponent(0) to getComponent(3) with a cast, so
	 * adding any other child would shift or break those lookups.
	 */
	protected JPanel[] captionPanel;
	protected JPanel[] dataPanel;
	
	/**
	 * 0 selects the _EN texts, 1 the _TW texts and 2 the _CN texts. locale also indexes iepievPM,
	 * balanced, buy and sell, so it must stay within 0 to 2.
	 */
	protected int locale;
	protected int SWOption;

	/**
	 * The page most recently passed to reloadData. updateData, the caption methods and
	 * handleImbalQty read from it, and it stays null until the first load.
	 */
	protected PageInfo pageInfo;

	protected int totalRow;
	
	protected int width;
	protected int height;

	/**
	 * Row heights in design pixels, stacked top to bottom and each scaled by current height /
	 * oriHeight. The stock list sums to 187, the design height, and its thirteenth row is 0 so
	 * that the unused row takes no space in stock mode.
	 */
	private int[] stock_height;
	private int[]	warrant_height;
	
	/**
	 * In every row except the empty last stock row, caption width plus data width is 195, the
	 * design width. Each data panel starts where its caption ends.
	 */
	private int[] stock_caption_width;
	private int[] stock_data_width;
	private int[] warrant_caption_width;
	private int[] warrant_data_width;
	
	/**
	 * Widths of the four cells inside each data panel, placed left to right. Column 0 is 0 wide in
	 * every row. Single-value rows use only column 3; split rows put one value in column 1, a
	 * slash in column 2 and the other value in column 3.
	 */
	private int[][] stock_column_width;
	private int[][] warrant_column_width;
	
	/**
	 * Each table is {stock {row, column}, warrant {row, column}}, and {-1, -1} marks a field the
	 * mode does not show. For example, ma10 sits at row 8, column 1 for a stock and at row 10,
	 * column 1 for a warrant, with the slash one column to its right.
	 */
	private int[][] premium;
	private int[][] effGear;
	private int[][] iv;
	private int[][] delta;
	private int[][] cvRatio;
	private int[][] exPrice;
	private int[][] expDate;
	private int[][] lastTradeDate;
	private int[][] pe;
	private int[][] pBook;
	private int[][] yield;
	private int[][] eps;
	private int[][] dps;
	private int[][] shIssued;
	private int[][] marketCap;
	private int[][] imbalQty;
	private int[][] nominal;
	private int[][] rsi14;
	private int[][] ma10;
	private int[][] ma50;
	private int[][] w52hi;
	private int[][] w52low;
	private int[][] iep;
	private int[][] iev;
	
	/**
	 * Set by reloadCaption. premiumPos is -1 in stock mode, so the premium/discount caption swap
	 * is skipped there. maLabelPos and rsi14Pos pick the stock rows whose Chinese captions keep
	 * the English font.
	 */
	private int premiumPos;
	private int maLabelPos;
	private int rsi14Pos;
	
	/**
	 * The design size in which all table values are measured. Layout divides by these values, so
	 * they must not be zero.
	 */
	private int oriWidth;
	private int oriHeight;
	
	/**
	 * Words for the imbalance direction, indexed by locale and used by handleImbalQty.
	 */
	public static final String[] balanced = { "Balance", "平衡", "平衡" };
	public static final String[] buy = { "Buy", "買入", "买入" };
	public static final String[] sell = { "Sell", "賣出", "卖出" };
	protected Font[] font = { nominalCaptionFont_EN, nominalCaptionFont_TW, nominalCaptionFont_CN };

	/**
	 * loadSetting must run before init, because init lays out and labels the rows from the tables
	 * that loadSetting creates.
	 */
	public LowerStockSummaryPage2() {
		isIndexWarrant = false;
		width = 195;
		height = 182;
		oriWidth = 195;
		oriHeight = 187;
		loadSetting();
		init();
	}

	/**
	 * Resets to English stock mode and builds the 26 row panels and their labels, then colours and
	 * captions them. initLabels has to come before setBackgroundColor and reloadCaption, because
	 * both cast getComponent(0) on every panel.
	 */
	public void init() {

		locale = 0;
		SWOption = stock_option;

		this.setLayout(new DSLLayout2());
		
		// reloadCaption reads getWidth and getHeight, so the size has to be set first. At 195 by
		// 182 the widths stay as designed, while heights scale by 182/187 with integer truncation:
		// a 15-pixel row becomes 2730/187 = 14, and the 19-pixel nominal row becomes 18.
		this.setBounds(0, 0, 195, 182);

		captionPanel = new JPanel[13];
		for (int i = 0; i < 13; i++) {
			captionPanel[i] = new JPanel();
			captionPanel[i].setBackground(dataBg);
			// A null layout inside each row panel lets the labels keep the bounds that
			// reloadCaption and reloadData give them.
			captionPanel[i].setLayout(null);
			this.add(captionPanel[i]);
		}

		dataPanel = new JPanel[13];
		for (int i = 0; i < 13; i++) {
			dataPanel[i] = new JPanel();
			dataPanel[i].setBackground(dataBg);
			dataPanel[i].setLayout(null);
			this.add(dataPanel[i]);
		}

		initLabels();
		setBackgroundColor();
		reloadCaption();
	}

	/**
	 * Builds every static table. The caption, height, width and coordinate tables are parallel by
	 * row index, so inserting or moving a row means editing all of them in step.
	 */
	public void loadSetting() {

		stockCaption_EN = new String[] { 
									"P/E", 
									"P/Book",
									"DPS/Yield", 
									"Nominal", 
									"EPS", 
									"Sh. Issued",
									"Market Cap",
									"RSI 14",
									"MA10/50",
									"52W H/L",
									"Imbal.Qty", 
									"IEP/V AM", 
									" " };

		stockCaption_TW = new String[] { 
									"市盈率", 
									"市/帳值",
									"每股派息/息率",
									"現時",
									"每股盈利",
									"發行股數",
									"市值",
									"RSI 14",
									"MA10/50",
									"52周高/低",
									"不平衡量", 
									"\u958b\u5dffIEP/V",
									" " };
		
		stockCaption_CN = new String[] { 
									"市盈率",
									"市/帐值",
									"每股派息/息率",
									"现时",
									"每股盈利",
									"发行股数",
									"市值",
									"RSI 14", 
									"MA10/50",
									"52周高/低",
									"不平衡量", 
									"开市IEP/V",
									" " };
		
		warrantCaption_EN = new String[] { 
									"Premium", 
									"Eff. Gear",
									"I.V.",
									"Delta",
									"Nominal",
									"Cv Ratio", 
									"Ex Price",
									"Exp Date",
									"L. Tr. Date", 
									"RSI 14",
									"MA 10/50",
									"52W H/L",
									"IEP/V AM"};

		warrantCaption_TW = new String[] { 
									"溢價",
									"實際槓桿",
									"引伸波幅",
									"對沖值",
									"現時", 
									"兌換比率",
									"行使價",
									"到期日",
									"最後交易日",
									"RSI 14", 
									"MA 10/50",
									"52週高/低",
									"\u958b\u5dffIEP/V"};
		
		warrantCaption_CN = new String[] { 
									"\u6ea2\u4ef7",
									"\u5b9e\u9645\u8d21\u6746",
									"引伸波幅", 
									"对冲值",
									"现时",
									"兑换比率",
									"行使价",
									"到期日",
									"最後交易日",
									"RSI 14",
									"MA 10/50",
									"52周高/低",
									"开市IEP/V" };
		
		CBBC_Caption_EN = new String[] { 
									"Premium", 
									"Eff. Gear",
									"I.V.",
									"Delta", 
									"Nominal", 
									"Cv Ratio",
									"Call/Ex Price", 
									"Exp Date", 
									"L. Tr. Date", 
									"RSI 14",
									"MA 10/50",
									"52W H/L",
									"IEP/V AM" };
		
		CBBC_Caption_TW = new String[] { 
									"溢價", 
									"實際槓桿",
									"引伸波幅", 
									"對沖值", 
									"現時", 
									"兌換比率", 
									"收回/行使價",
									"到期日", 
									"最後交易日",
									"RSI 14",
									"MA 10/50",
									"52週高/低",
									"\u958b\u5dffIEP/V"  };
		
		CBBC_Caption_CN = new String[] { 
									"\u6ea2\u4ef7",
									"\u5b9e\u9645\u8d21\u6746", 
									"引伸波幅", 
									"对冲值",
									"现时",
									"兑换比率",
									"收回/行使价",
									"到期日", 
									"最後交易日", 
									"RSI 14",
									"MA 10/50",
									"52周高/低", 
									"开市IEP/V"  };

		stock_height = new int[] {
									15,
									15,
									15,
									19,
									15,
									15,
									15,
									15,
									15,
									16,
									16,
									16,
									0};
		
		warrant_height = new int[] {
									15,
									14,
									14,
									15,
									19,
									14,
									14,
									14,
									14,
									14,
									14,
									14,
									14};
		
		// Warrant-only fields have {-1, -1} as their stock entry. Code reaches them only after
		// checking stocktype == 1.
		premium 					= new int[][] { { -1, -1 }, { 0, 3 } };
		effGear 					= new int[][] { { -1, -1 }, { 1, 3 } };
		iv								= new int[][] { { -1, -1 }, { 2, 3 } };
		delta							= new int[][] { { -1, -1 }, { 3, 3 } };
		cvRatio						= new int[][] { { -1, -1 }, { 5, 3 } };
		exPrice						= new int[][] { { -1, -1 }, { 6, 3 } };
		expDate						= new int[][] { { -1, -1 }, { 7, 3 } };
		lastTradeDate			= new int[][] { { -1, -1 }, { 8, 3 } };
		
		// Stock-only fields. updateData and reloadData read them only when stocktype == 0.
		pe								= new int[][] { { 0, 3 }, { -1, -1 } };
		pBook							= new int[][] { { 1, 3 }, { -1, -1 } };
		yield							= new int[][] { { 2, 3 }, { -1, -1 } };
		eps								= new int[][] { { 4, 3 }, { -1, -1 } };
		// DPS and yield share row 2: DPS goes in column 1, the slash in column 2 and the yield in
		// column 3.
		dps								= new int[][] { { 2, 1 }, { -1, -1 } };
		shIssued					= new int[][] { { 5, 3 }, { -1, -1 } };
		marketCap					= new int[][] { { 6, 3 }, { -1, -1 } };
		imbalQty					= new int[][] { { 10, 3 }, { -1, -1 } };
		
		// The nominal row moves down one place in warrant mode, because the warrant layout has
		// four rows above it where the stock layout has three.
		nominal						= new int[][] { { 3, 3 }, { 4, 3 } };

		rsi14							= new int[][] { { 7, 3 }, { 9, 3 } };
		ma10							= new int[][] { { 8, 1 }, { 10, 1 } };
		ma50							= new int[][] { { 8, 3 }, { 10, 3 } };
		w52hi							= new int[][] { { 9, 1 }, { 11, 1 } };
		w52low						= new int[][] { { 9, 3 }, { 11, 3 } };
		// In stock mode row 12 is empty and has no height, so IEP/V sits at row 11. In warrant
		// mode it takes row 12.
		iep								= new int[][] { { 11, 1 }, { 12, 1 } };
		iev								= new int[][] { { 11, 3 }, { 12, 3 } };
		
		stock_caption_width 	= new int[] {
											85,
											85,
											65,
											95,
											85,
											85,
											85,
											85,
											61,
											69,
											85,
											69,
											0};
		
		stock_data_width 			= new int[] {
											110,
											110,
											130,
											100,
											110,
											110,
											110,
											110,
											134,
											126,
											110,
											126,
											0};
		
		warrant_caption_width = new int[] {
											85,
											85,
											85,
											85,
											95,
											85,
											85,
											85,
											85,
											85,
											63,
											72,
											72};
		
		warrant_data_width 		= new int[] {
											110,
											110,
											110,
											110,
											100,
											110,
											110,
											110,
											110,
											110,
											132,
											123,
											123};
		
		stock_column_width = new int[][]{
											{ 0, 0, 0, 110 },
											{ 0, 0, 0, 110 },
											{ 0, 60, 10, 60 },
											{ 0, 0, 0, 100 },
											{ 0, 0, 0, 110 },
											{ 0, 0, 0, 110 },
											{ 0, 0, 0, 110 },
											{ 0, 0, 0, 110 },
											{ 0, 62, 10, 62 },
											{ 0, 57, 10, 66 },
											{ 0, 0, 0, 110 },
											{ 0, 57, 10, 66 },
											{ 0, 0, 0, 0   }};

		warrant_column_width = new int[][] {
											{ 0, 0, 0, 110 },
											{ 0, 0, 0, 110 },
											{ 0, 0, 0, 110 },
											{ 0, 0, 0, 110 },
											{ 0, 0, 0, 100 },
											{ 0, 0, 0, 110 },
											{ 0, 0, 0, 110 },
											{ 0, 0, 0, 110 },
											{ 0, 0, 0, 110 },
											{ 0, 0, 0, 110 },
											{ 0, 62, 8, 62 },
											{ 0, 57, 7, 66 },
											{ 0, 55, 10, 60 } };
		
		

		nominal_EN = "Nominal";
		nominal_TW = "現時";
		nominal_CN = "现时";
		suspended_EN = "Suspended";
		suspended_TW = "停牌";
		suspended_CN = "停牌";
		close_EN = "Day Close";
		close_TW = "收市價";
		close_CN = "收市价";
		iepievPM = new String[] { "IEP/V PM", "\u6536\u5dffIEP/V", "收市IEP/V" };

		// Starting positions only. setBackgroundColor and reloadCaption recompute them from
		// SWOption.
		nominalPos = 3;
		iepievPos = 11;

		captionWidth = 85;
		dataWidth = 110;

		BGInterval = 5;
		
		// reloadCaption overwrites these with 8 and 7 for stocks. Because the two are always
		// tested together, the pair {7, 8} selects the same rows either way.
		maLabelPos = 7;
		rsi14Pos = 8;

	}

	/**
	 * Adds the caption label of each row, then the four data labels of each row. The order in
	 * which they are added fixes the getComponent indexes 0 to 3 that every other method depends
	 * on. Sizes start at 0 (captionWidth for captions) and get their real bounds from
	 * reloadCaption and reloadData.
	 */
	public void initLabels() {

		for (int i = 0; i < 13; i++) {
			CellLabel cellLabel = new CellLabel(captionFont_EN, captionWidth, 0, captionFg, captionBg, null, (short) 2);
			captionPanel[i].setLayout(null);
			captionPanel[i].add(cellLabel);
		}

		for (int i = 0; i < 13; i++) {
			for (int j = 0; j < 4; j++) {
				CellLabel cellLabel = new CellLabel(dataFont, 0, 0, dataFg, dataBg, null, (short) 0);
				
				// Rows 9 to 11 include the split rows 9 and 11 in stock mode and 10 and 11 in
				// warrant mode. Columns 1 and 2 there hold the first value and the slash, and
				// their right space is set to 0.
				if ((i == 9 || i == 10 || i == 11) && (j==1||j==2)){
					cellLabel.setRightSpace(0);
				}
				cellLabel.setBorder(true);
				dataPanel[i].add(cellLabel);
			}
		}

	}

	/**
	 * Colours the banded rows. Both branches first give the nominal caption its colours and reset
	 * the row that is nominal in the other mode (row 4 for stocks, row 3 for warrants) to plain
	 * caption colours. The loop that follows sets every caption background again, so only the
	 * foregrounds set before the loop persist.
	 */
	public void setBackgroundColor() {

		this.setBackground(Theme.getColor("Common_obj_bg1"));

		int i = 0;

		if ( SWOption == stock_option )
		{
			nominalPos = 3;
			iepievPos = 11;
			
			( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setForeground( nominalCaptionFg );
			( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setBackground( nominalCaptionBg );

			( (CellLabel) captionPanel[ 4 ].getComponent( 0 ) ).setForeground( captionFg );
			( (CellLabel) captionPanel[ 4 ].getComponent( 0 ) ).setBackground( captionBg );	
			
			for ( i = 0; i < 13; i++ )
			{
				// Rows 4 to 7, the four rows after the stock nominal, take the band colour for
				// background, up and down backgrounds and border alike. All other rows take
				// dataBg.
				if ( i >= 4 && i <= 7 )
				{
					( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setBackground( BGIntervalColor );
					
					for ( int k = 0; k < 4; k++ )
					{
						( (CellLabel) dataPanel[ i ].getComponent( k ) ).setBackground( BGIntervalColor );
						( (CellLabel) dataPanel[ i ].getComponent( k ) ).setUpBackground( BGIntervalColor );
						( (CellLabel) dataPanel[ i ].getComponent( k ) ).setDownBackground( BGIntervalColor );
						( (CellLabel) dataPanel[ i ].getComponent( k ) ).setBorderColor( BGIntervalColor );
					}
				}
				else
				{
					( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setBackground( dataBg );

					for ( int k = 0; k < 4; k++ )
					{
						( (CellLabel) dataPanel[ i ].getComponent( k ) ).setBackground( dataBg );
						( (CellLabel) dataPanel[ i ].getComponent( k ) ).setUpBackground( dataBg );
						( (CellLabel) dataPanel[ i ].getComponent( k ) ).setDownBackground( dataBg );
						( (CellLabel) dataPanel[ i ].getComponent( k ) ).setBorderColor( dataBg );
					}
				}
			}
		}
		else
		{
			nominalPos = 4;
			iepievPos = 12;
			
			((CellLabel) captionPanel[nominalPos]
					.getComponent(0)).setForeground(nominalCaptionFg);
			((CellLabel) captionPanel[nominalPos]
					.getComponent(0)).setBackground(nominalCaptionBg);

			( (CellLabel) captionPanel[ 3 ].getComponent( 0 ) ).setForeground( captionFg );
			( (CellLabel) captionPanel[ 3 ].getComponent( 0 ) ).setBackground( captionBg );
			
			for ( i = 0; i < 13; i++ )
			{
				// Warrant banding sits one row lower, at rows 5 to 8, following the nominal row's
				// move from 3 to 4.
				if ( i >= 5 && i <= 8 )
				{
					( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setBackground( BGIntervalColor );
					
					for ( int k = 0; k < 4; k++ )
					{
						( (CellLabel) dataPanel[ i ].getComponent( k ) ).setBackground( BGIntervalColor );
						( (CellLabel) dataPanel[ i ].getComponent( k ) ).setUpBackground( BGIntervalColor );
						( (CellLabel) dataPanel[ i ].getComponent( k ) ).setDownBackground( BGIntervalColor );
						( (CellLabel) dataPanel[ i ].getComponent( k ) ).setBorderColor( BGIntervalColor );
					}
				}
				else
				{
					( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setBackground( dataBg );

					for ( int k = 0; k < 4; k++ )
					{
						( (CellLabel) dataPanel[ i ].getComponent( k ) ).setBackground( dataBg );
						( (CellLabel) dataPanel[ i ].getComponent( k ) ).setUpBackground( dataBg );
						( (CellLabel) dataPanel[ i ].getComponent( k ) ).setDownBackground( dataBg );
						( (CellLabel) dataPanel[ i ].getComponent( k ) ).setBorderColor( dataBg );
					}
				}
			}
		}
	}

	/**
	 * Captions are rebuilt for the new language. In stock mode the imbalance cell is refreshed
	 * too, because its text is built from the locale-indexed buy, sell and balanced words and not
	 * from a caption. Other data cells keep their fonts until rescale or reloadData runs.
	 */
	public void setLocale(int inLocale) {

		locale = inLocale;
		reloadCaption();

		if (SWOption == stock_option )
			handleImbalQty();

	}

	/**
	 * Captions are redone before colours. handleImbalQty is called only in stock mode, because the
	 * imbalance coordinates are {-1, -1} for warrants.
	 */
	public void setSWOption(int option) {
		SWOption = option;
		this.reloadCaption();
		this.setBackgroundColor();
		if (SWOption == stock_option )
			handleImbalQty();
	}

	/**
	 * Lays out the 13 caption labels at the current size, then picks each caption's text and font
	 * for the mode and locale. Finally, if a page is loaded, setNominalCaption and
	 * setIEPIEVCaption override the nominal and IEP/V rows. Example: at 390 by 374, the stock P/E
	 * caption is 85*390/195 = 170 wide and 15*374/187 = 30 high.
	 */
	private synchronized void reloadCaption()
	{
		int y 		= 0;
		int cx 		= 0;
		int cy 		= 0;
		int cw 		= 0;
		int ch 		= 0;

		int mainWidth 	= this.getWidth();
		int mainHeight 	= this.getHeight();

		int stocktype = this.SWOption;

		for (int i = 0; i < 13; i++)
		{
			if (SWOption == stock_option )
			{
				cw 	= stock_caption_width[i] * mainWidth / oriWidth;
				ch 	= stock_height[i] * mainHeight / oriHeight;
				
				captionPanel[i].setBounds(0, y, cw, ch);
				( (CellLabel) captionPanel[i].getComponent( 0 ) ).setBounds( 0, 0, cw, ch );
				
				// y accumulates the scaled heights. reloadData repeats the same integer
				// arithmetic, so each data panel lines up with its caption.
				y += stock_height[i] * mainHeight / oriHeight;
			}
			else
			{
				cw 	= warrant_caption_width[i] * mainWidth / oriWidth;
				ch 	= warrant_height[i] * mainHeight / oriHeight;
				
				captionPanel[i].setBounds(0, y, cw, ch);
				( (CellLabel) captionPanel[i].getComponent( 0 ) ).setBounds( 0, 0, cw, ch );

				y += warrant_height[i] * mainHeight / oriHeight;
			}
		}

		// Positions follow the mode. premiumPos is -1 for stocks so the premium caption swap below
		// is skipped.
		if ( this.SWOption == stock_option )
		{
			nominalPos 	= 3;
			iepievPos 	= 11;
			premiumPos 	= -1;
			maLabelPos 	= 8;
			rsi14Pos   	= 7;
		}
		else
		{
			nominalPos 	= 4;
			iepievPos 	= 12;
			premiumPos 	= 0;
			maLabelPos 	= 11;
			rsi14Pos 		= 7;
		}

		if (0 == locale)
		{
			if (stockCaption_EN != null)
			{
				if ( this.SWOption == stock_option )
				{
					// Stock - Start

					if ( nominalPos > 0 )
					{
						for ( int i = 0; i < nominalPos; i++ )
						{
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( stockCaption_EN[ i ] );
						}

						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setFont(nominalCaptionFont_EN);
						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( stockCaption_EN[ nominalPos ] );

						for ( int i = nominalPos + 1; i < stockCaption_EN.length; i++ )
						{
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( stockCaption_EN[ i ] );
						}
					}
					else
					{
						for ( int i = 0; i < stockCaption_EN.length; i++ )
						{
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( stockCaption_EN[ i ] );
						}
					}

					// Stock - End

				}
				else
				{
					// Warrant - Start
					
					if ( nominalPos > 0 )
					{
						for ( int i = 0; i < nominalPos; i++ )
						{
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);
							// CBBC captions are used only when a page is loaded and isCBBC()
							// holds. With no page, the warrant captions show.
							if (this.pageInfo != null && pageInfo.isCBBC() )
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( CBBC_Caption_EN[ i ] );
							}
							else
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( warrantCaption_EN[ i ] );
							}
						}

						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setFont(nominalCaptionFont_EN);
						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( warrantCaption_EN[ nominalPos ] );

						for ( int i = nominalPos + 1; i < warrantCaption_EN.length; i++ )						
						{
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);
							if (this.pageInfo != null && pageInfo.isCBBC() )
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( CBBC_Caption_EN[ i ] );
							}
							else
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( warrantCaption_EN[ i ] );
							}
						}
					}
					else
					{
						for ( int i = 0; i < stockCaption_EN.length; i++ )
						{
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);
							if (this.pageInfo != null && pageInfo.isCBBC() )
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( CBBC_Caption_EN[ i ] );
							}
							else
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( warrantCaption_EN[ i ] );
							}
						}
					}

					// Runs only in warrant mode, where premiumPos is 0. A negative PREMIUM such as
					// "-3.5" switches row 0 to the Discount caption, and zero or positive keeps
					// Premium. new Double throws NumberFormatException for non-numeric text, and
					// that exception leaves reloadCaption.
					if ( premiumPos > -1 )
					{
						if ( this.pageInfo != null && this.pageInfo.PREMIUM != null )
						{
							double premium = new Double( this.pageInfo.PREMIUM ).doubleValue();
							if ( premium < 0 )
							{
								( (CellLabel) captionPanel[ premiumPos ].getComponent( 0 ) ).setValue( 
										LowerStockSummaryPage2.discountCaption_EN );
							}
							else
							{
								( (CellLabel) captionPanel[ premiumPos ].getComponent( 0 ) ).setValue( 
										LowerStockSummaryPage2.premiumCaption_EN );
							}
						} else {
							( (CellLabel) captionPanel[ premiumPos ].getComponent( 0 ) ).setValue( 
									LowerStockSummaryPage2.premiumCaption_EN );							
						}
					}

					// Warrant - End

				}
			}
		}
		else if (1 == locale)
		{
			if (stockCaption_TW != null)
			{
				if ( SWOption == stock_option )
				{
					
					if ( nominalPos > 0 )
					{
						for ( int i = 0; i < nominalPos; i++ )
						{
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_TW);
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( stockCaption_TW[ i ] );
						}

						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setFont( nominalCaptionFont_TW );
						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( stockCaption_TW[ nominalPos ] );

						for ( int i = nominalPos + 1; i < stockCaption_TW.length; i++ )
						{
							// The captions at these rows are the Latin texts "RSI 14" and
							// "MA10/50", so they keep the English caption font while the other
							// rows use the Traditional Chinese one.
							if ( i == maLabelPos || i == rsi14Pos)
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);	
							}
							else 
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_TW);
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( stockCaption_TW[ i ] );
						}
					}
					else
					{
						for ( int i = 0; i < stockCaption_EN.length; i++ )
						{
							if ( i == maLabelPos  || i == rsi14Pos )
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);	
							}
							else 
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_TW);	
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( stockCaption_TW[ i ] );
						}
					}

					// The DPS/Yield caption row gets the Traditional Chinese font 5 points
					// smaller, for example 14 down to 9. stocktype equals SWOption, which is 0
					// here, so yield[0][0] selects row 2.
					if ( captionFont_TW != null && captionPanel.length > yield[stocktype][0])
						((CellLabel) captionPanel[yield[stocktype][0]].getComponent(0)).setFont( new Font( captionFont_TW
								.getFamily(), captionFont_TW.getStyle(), captionFont_TW.getSize() - 5));

					// Stock - End

				}
				else
				{
					// Warrant - Start

					if ( nominalPos > 0 )
					{
						for ( int i = 0; i < nominalPos; i++ )
						{
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_TW);
							if (this.pageInfo == null || pageInfo.isCBBC() == false )
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( warrantCaption_TW[ i ] );
							}
							else
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( CBBC_Caption_TW[ i ] );
							}
						}

						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setFont(nominalCaptionFont_TW);
						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( warrantCaption_TW[ nominalPos ] );

						for ( int i = nominalPos + 1; i < warrantCaption_TW.length; i++ )
						{
							// In the warrant layout, rows 9 and 10 hold the Latin RSI and MA
							// captions, so they take the English font.
							if ( i == 9 || i == 10)
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);	
							}
							else 
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_TW);
							if (this.pageInfo == null ||  pageInfo.isCBBC() == false )
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( warrantCaption_TW[ i ] );
							}
							else
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( CBBC_Caption_TW[ i ] );
							}
						}
					}
					else
					{
						for ( int i = 0; i < stockCaption_EN.length; i++ )
						{
							if ( i == 9 || i == 10)
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);	
							}
							else 
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_TW);	
							if (this.pageInfo == null || pageInfo.isCBBC() == false )
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( warrantCaption_TW[ i ] );
							}
							else
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( CBBC_Caption_TW[ i ] );
							}
						}
					}

					// Same premium/discount choice as the English branch, using the Traditional
					// Chinese texts.
					if ( premiumPos > -1 )
					{
						if ( this.pageInfo != null && this.pageInfo.PREMIUM != null )
						{
							double premium = new Double( this.pageInfo.PREMIUM ).doubleValue();
							if ( premium < 0 )
							{
								( (CellLabel) captionPanel[ premiumPos ].getComponent( 0 ) ).setValue( 
										LowerStockSummaryPage2.discountCaption_TW );
							}
							else
							{
								( (CellLabel) captionPanel[ premiumPos ].getComponent( 0 ) ).setValue( 
										LowerStockSummaryPage2.premiumCaption_TW );
							}
						} else {
							( (CellLabel) captionPanel[ premiumPos ].getComponent( 0 ) ).setValue( 
									LowerStockSummaryPage2.premiumCaption_TW );							
						}
					}

					// Warrant - End
				}
			}
		}
		else if (2 == locale)
		{
			if (stockCaption_CN != null)
			{
				if ( SWOption == stock_option )
				{
					if ( nominalPos > 0 )
					{
						for ( int i = 0; i < nominalPos; i++ )
						{
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_CN);
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( stockCaption_CN[ i ] );
						}

						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setFont(nominalCaptionFont_CN);
						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( stockCaption_CN[ nominalPos ] );

						for ( int i = nominalPos + 1; i < stockCaption_CN.length; i++ )
						{
							// Same English-font exception for the RSI and MA rows, here beside the
							// Simplified Chinese font.
							if ( i == rsi14Pos || i == maLabelPos)
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);	
							}
							else 
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_CN);
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( stockCaption_CN[ i ] );
						}
					}
					else
					{
						for ( int i = 0; i < stockCaption_EN.length; i++ )
						{
							if ( i == rsi14Pos || i == maLabelPos)
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);	
							}
							else 
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_CN);	
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( stockCaption_CN[ i ] );
						}
					}

					// As in the Traditional Chinese branch, the DPS/Yield caption row is set 5
					// points smaller than the Simplified Chinese caption font.
					if ( captionFont_CN != null && captionPanel.length > yield[stocktype][0])
						((CellLabel) captionPanel[yield[stocktype][0]].getComponent(0)).setFont( new Font( captionFont_CN
								.getFamily(), captionFont_CN.getStyle(), captionFont_CN.getSize() - 5));

					// Stock - End

				}
				else
				{
					// Warrant - Start

					if ( nominalPos > 0 )
					{
						for ( int i = 0; i < nominalPos; i++ )
						{
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_CN);
							
							if (this.pageInfo == null || pageInfo.isCBBC() == false )
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( warrantCaption_CN[ i ] );
							}
							else
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( CBBC_Caption_CN[ i ] );
							}
						}

						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setFont(nominalCaptionFont_CN);
						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( warrantCaption_CN[ nominalPos ] );

						for ( int i = nominalPos + 1; i < warrantCaption_CN.length; i++ )
						{
							if ( i == 9 || i == 10)
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);	
							}
							else 
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_CN);
							
							if (this.pageInfo == null || pageInfo.isCBBC() == false )
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( warrantCaption_CN[ i ] );
							}
							else
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( CBBC_Caption_CN[ i ] );
							}
						}
					}
					else
					{
						for ( int i = 0; i < stockCaption_EN.length; i++ )
						{
							if ( i == 9 || i == 10)
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);	
							}	
							else 
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_CN);
							if (this.pageInfo == null || pageInfo.isCBBC() == false )
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( warrantCaption_CN[ i ] );
							}
							else
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setValue( CBBC_Caption_CN[ i ] );
							}
						}
					}

					// Same premium/discount choice, with the Simplified Chinese texts.
					if ( premiumPos > -1 )
					{
						if ( this.pageInfo != null && this.pageInfo.PREMIUM != null )
						{
							double premium = new Double( this.pageInfo.PREMIUM ).doubleValue();
							if ( premium < 0 )
							{
								( (CellLabel) captionPanel[ premiumPos ].getComponent( 0 ) ).setValue( 
										LowerStockSummaryPage2.discountCaption_CN );
							}
							else
							{
								( (CellLabel) captionPanel[ premiumPos ].getComponent( 0 ) ).setValue( 
										LowerStockSummaryPage2.premiumCaption_CN );
							}
						} else {
							( (CellLabel) captionPanel[ premiumPos ].getComponent( 0 ) ).setValue( 
									LowerStockSummaryPage2.premiumCaption_CN );							
						}
					}

					// Warrant - End
				}
			}
		}

		// Runs only with a page, and after the table captions, so that the status-dependent
		// nominal caption and the AM/PM IEP/V caption take precedence over the table text.
		if ( this.pageInfo != null )
		{
			if ( nominalPos > 0 )
				this.setNominalCaption();

			if ( this.iepievPos > 0 )
				this.setIEPIEVCaption();
		}

	}

	/**
	 * Colours row 6 and its caption. In stock mode that row is market capitalisation inside the
	 * band, so it takes the band colour. In warrant mode it is the call/exercise price row, which
	 * switches to the CBBC colours when the page qualifies.
	 */
	private void setCallPriceExPriceBackgroundColor(PageInfo pageInfo)
	{
		// The branch follows SWOption, the current layout, and not the record type of the page
		// passed in.
		int stocktype = this.SWOption;
		switch (stocktype)
		{
		case 0:
			for (int i = 0; i < 4; i++)
			{
				((CellLabel) dataPanel[6].getComponent(i)).setBackground(BGIntervalColor);
				((CellLabel) dataPanel[6].getComponent(i)).setForeground(dataFg);
				((CellLabel) dataPanel[6].getComponent(i)).setBorderColor(BGIntervalColor);
			}
			((CellLabel) captionPanel[6].getComponent(0)).setBackground(BGIntervalColor);
			((CellLabel) captionPanel[6].getComponent(0)).setForeground(captionFg);
			break;
		case 1:
			// Both a WARRANT_TYPE of "11" or "12" and a usable call flag are required. A null page
			// or a null WARRANT_TYPE falls to the band colours below.
			if (pageInfo != null && pageInfo.WARRANT_TYPE != null &&
					(pageInfo.WARRANT_TYPE.compareTo("11") == 0 || pageInfo.WARRANT_TYPE.compareTo("12") == 0))
			{
				int CBBC_callValue = -1;
				try {
					// A missing or non-numeric CALL_FG leaves -1, which selects the band colours.
					CBBC_callValue = Integer.parseInt(pageInfo.CALL_FG);
				}
				catch(Exception e){
				}

				// Only flag values 0, 1 and 2 take the CBBC colours.
				if (CBBC_callValue == 0 || CBBC_callValue == 1 || CBBC_callValue == 2)
				{
					for (int i = 0; i < 4; i++)
					{
						((CellLabel) dataPanel[6].getComponent(i)).setBackground(CBBC_Bg);
						((CellLabel) dataPanel[6].getComponent(i)).setForeground(CBBC_Fg);
						((CellLabel) dataPanel[6].getComponent(i)).setBorderColor(CBBC_Bg);
					}
					((CellLabel) captionPanel[6].getComponent(0)).setBackground(CBBC_Bg);
					((CellLabel) captionPanel[6].getComponent(0)).setForeground(CBBC_Fg);
				}
				else
				{
					for (int i = 0; i < 4; i++)
					{
						((CellLabel) dataPanel[6].getComponent(i)).setBackground(BGIntervalColor);
						((CellLabel) dataPanel[6].getComponent(i)).setForeground(dataFg);
						((CellLabel) dataPanel[6].getComponent(i)).setBorderColor(BGIntervalColor);
					}
					((CellLabel) captionPanel[6].getComponent(0)).setBackground(BGIntervalColor);
					((CellLabel) captionPanel[6].getComponent(0)).setForeground(captionFg);
				}
			}
			else
			{
				for (int i = 0; i < 4; i++)
				{
					((CellLabel) dataPanel[6].getComponent(i)).setBackground(BGIntervalColor);
					((CellLabel) dataPanel[6].getComponent(i)).setForeground(dataFg);
					((CellLabel) dataPanel[6].getComponent(i)).setBorderColor(BGIntervalColor);
				}
				((CellLabel) captionPanel[6].getComponent(0)).setBackground(BGIntervalColor);
				((CellLabel) captionPanel[6].getComponent(0)).setForeground(captionFg);
			}
			break;
		}
	}

	/**
	 * Rewrites the nominal caption from the page status. It resets nominalPos from SWOption first,
	 * so it can be called on its own from updateData.
	 */
	private void setNominalCaption()
	{
		 if ( this.SWOption == this.stock_option )
			 nominalPos = 3;
		 else
			 nominalPos = 4;

		// A null page or a null SUSPEN_FG leaves the caption unchanged.
		if ( pageInfo != null && pageInfo.SUSPEN_FG != null )
		{
			// A SUSPEN_FG of "1" takes priority over NOM_TYPE.
			if ( pageInfo.SUSPEN_FG.equals( "1" ) )
			{
				switch ( locale )
				{
					case 0:
					{
						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( suspended_EN );
						break;
					}
					case 1:
					{
						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( suspended_TW );
						break;
					}
					case 2:
					{
						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( suspended_CN );
						break;
					}
				}
			}
			else if ( pageInfo.SUSPEN_FG != null 
							&& !pageInfo.SUSPEN_FG.equals( "1" ) 
							&& pageInfo.NOM_TYPE != null )
			{
				// N, C and S map to the nominal, day-close and suspended captions. Any other
				// NOM_TYPE, or a locale outside 0 to 2, leaves the caption unchanged.
				if ( pageInfo.NOM_TYPE.equals( "N" ) )
				{
					switch ( locale )
					{
						case 0:
						{
							( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( nominal_EN );
							break;
						}
						case 1:
						{
							( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( nominal_TW );
							break;
						}
						case 2:
						{
							( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( nominal_CN );
							break;
						}
					}
				}
				else if ( pageInfo.NOM_TYPE.equals( "C" ) )
				{
					switch ( locale )
					{
						case 0:
						{
							( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( close_EN );
							break;
						}
						case 1:
						{
							( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( close_TW );
							break;
						}
						case 2:
						{
							( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( close_CN );
							break;
						}
					}
				}
				else if ( pageInfo.NOM_TYPE.equals( "S" ) )
				{
					switch ( locale )
					{
						case 0:
						{
							( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( suspended_EN );
							break;
						}
						case 1:
						{
							( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( suspended_TW );
							break;
						}
						case 2:
						{
							( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setValue( suspended_CN );
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Chooses the AM or PM wording of the IEP/V caption. It resets iepievPos from SWOption first,
	 * so updateData can call it on its own.
	 */
	protected void setIEPIEVCaption() {

		if ( this.SWOption == stock_option )
			iepievPos = 11;
		else
			iepievPos = 12;
		
		if ( this.pageInfo != null && pageInfo.CLOSING_AUCTION_PERIOD != null)
		{

			// "P" selects the PM caption for the locale. Any other value restores the row's table
			// caption, the CBBC text when the page is a CBBC in warrant mode.
			if ( pageInfo.CLOSING_AUCTION_PERIOD.equals( "P" ) )
			{
				( (CellLabel) captionPanel[ iepievPos ].getComponent( 0 ) ).setValue( iepievPM[ locale ] );
			} 
			else 
			{
				switch ( locale )
				{
				case 0:				
					if ( this.SWOption == warrant_option ) 
					{
						if (pageInfo.isCBBC())
							( (CellLabel) captionPanel[ iepievPos ].getComponent( 0 ) ).setValue( CBBC_Caption_EN[ iepievPos ] );
						else
							( (CellLabel) captionPanel[ iepievPos ].getComponent( 0 ) ).setValue( warrantCaption_EN[ iepievPos ] );
					} 
					else
						( (CellLabel) captionPanel[ iepievPos ].getComponent( 0 ) ).setValue( stockCaption_EN[ iepievPos ] );
					break;
				case 1:	
					
					if ( this.SWOption == warrant_option ) 
					{
						if (pageInfo.isCBBC())
							( (CellLabel) captionPanel[ iepievPos ].getComponent( 0 ) ).setValue( CBBC_Caption_TW[ iepievPos ] );
						else
							( (CellLabel) captionPanel[ iepievPos ].getComponent( 0 ) ).setValue( warrantCaption_TW[ iepievPos ] );
					}
					else
						( (CellLabel) captionPanel[ iepievPos ].getComponent( 0 ) ).setValue( stockCaption_TW[ iepievPos ] );
					break;	
 				case 2:
					if ( this.SWOption == warrant_option ) 
					{
						if (pageInfo.isCBBC())
							( (CellLabel) captionPanel[ iepievPos ].getComponent( 0 ) ).setValue( CBBC_Caption_CN[ iepievPos ] );
						else
							( (CellLabel) captionPanel[ iepievPos ].getComponent( 0 ) ).setValue( warrantCaption_CN[ iepievPos ] );
					
					} else
						( (CellLabel) captionPanel[ iepievPos ].getComponent( 0 ) ).setValue( stockCaption_CN[ iepievPos ] );
					break;
				}
			}
		}
	}

	// Appends a trailing space unless the text already ends with one
	public String reformatter(String text)
	{
		// text must be non-null and non-empty, since charAt(length - 1) throws
		// StringIndexOutOfBoundsException on an empty string.
		String m_str = text;
		int i = m_str.length();
		if (m_str.charAt(i - 1) != ' ')
			m_str += " ";
		return m_str;
	}

	/**
	 * Loads a whole page: sets the mode from REC_TYPE, lays out and blanks every data cell,
	 * assigns colour schemes and fonts, then fills the fields of that mode. A null page only
	 * records the last view and leaves the cells as they were.
	 */
	public void reloadData(PageInfo newPage) {

		int stocktype = 0, y = 0, x = 0;
		char type = '0';
		// Stored before the null check and before setSWOption, so the reloadCaption run inside
		// setSWOption already sees the new page's CBBC flag, premium and status.
		pageInfo = newPage;

		String display_value = "";

		// Called on every load, including loads of a null page.
		DataBridge.setLastLowerView("SingleStock");
		
		if( pageInfo != null ) {

			// With a missing or empty REC_TYPE, type stays '0'.
			if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0)
				type = pageInfo.REC_TYPE.charAt(0);

			// A REC_TYPE starting with 1 gets the stock layout and one starting with 2 or 3 the
			// warrant layout. Anything else, including the '0' default, falls back to the stock
			// layout with stocktype 0.
			switch (type) {
			case '1': // stock
				setSWOption(stock_option);
				stocktype = 0;
				break;
			case '2':
			case '3':
				setSWOption(warrant_option);
				stocktype = 1;
				break;
			default:
				setSWOption(stock_option);
				break;
			}

			this.setNominalCaption();

			y = 0;
			
			int cx = 0;
			int cy = 0;
			int cw = 0;
			int ch = 0;
			
			int mainWidth = this.getWidth();
			int mainHeight = this.getHeight();
			
			// Places each data panel right of its caption at the same scaled y, then lays out its
			// four cells. Each cell is blanked to a space and given the data foreground, so no
			// value or colour from the previous page remains.
			for (int i = 0; i < 13; i++) {
				
				if (SWOption == stock_option)
				{
					cx = stock_caption_width[i] * mainWidth / oriWidth;
					cw = stock_data_width[i] * mainWidth / oriWidth;
					ch = stock_height[i] * mainHeight / oriHeight;
					
					dataPanel[i].setBounds(cx, y, cw, ch);
				}
				else
				{
					cx = warrant_caption_width[i] * mainWidth / oriWidth;
					cw = warrant_data_width[i] * mainWidth / oriWidth;
					ch = warrant_height[i] * mainHeight / oriHeight;
					dataPanel[i].setBounds(cx, y, cw, ch);
				}

				// x restarts at 0 for each row, because cell bounds are relative to their data
				// panel.
				x = 0;
				for (int k = 0; k < 4; k++) {
					
					( (CellLabel) dataPanel[ i ].getComponent( k ) ).setValue( " " );
					( (CellLabel) dataPanel[ i ].getComponent( k ) ).setForeground( dataFg );
					
					if (SWOption == stock_option)
					{
						cw = stock_column_width[i][k] * mainWidth / oriWidth;
						ch = stock_height[i] * mainHeight / oriHeight;
						((CellLabel) dataPanel[i].getComponent(k)).setBounds(x, 0, cw, ch);
					}
					else
					{
						cw = warrant_column_width[i][k] * mainWidth / oriWidth;
						ch = warrant_height[i] * mainHeight / oriHeight;
						((CellLabel) dataPanel[i].getComponent(k)).setBounds(x, 0, cw, ch);
					}
					if (SWOption == stock_option)
					{
						x += stock_column_width[i][k] * mainWidth / oriWidth;
					}
					else
					{
						x += warrant_column_width[i][k] * mainWidth / oriWidth;
					}
				}
				
				if (SWOption == stock_option)
				{
					y += stock_height[i] * mainHeight / oriHeight;
				}
				else
				{
					y += warrant_height[i] * mainHeight / oriHeight;
				}
			}

			// Rows that move with price take the up/down alert scheme: nominal row 3 for stocks,
			// and the premium, I.V., delta and nominal rows 0, 2, 3 and 4 for warrants. All other
			// cells take ColorScheme1 to ColorScheme3.
			for (int i = 0; i < 13; i++) {
				for (int k = 0; k < 4; k++) {
					if (SWOption == stock_option) {
						if (i == 3) {
							( (CellLabel) dataPanel[ i ].getComponent( k ) ).setValueUpColorScheme( 
																							colorUp, lightColorUp, colorUp );
							((CellLabel) dataPanel[i].getComponent(k))
									.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
						} else {
							( (CellLabel) dataPanel[ i ].getComponent( k ) ).setValueUpColorScheme( 
									ColorScheme1, ColorScheme2, ColorScheme3);
							((CellLabel) dataPanel[i].getComponent(k))
							.setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
						}
					} else {
						
						if (i == 0 || i == 2 || i == 3 || i==4) {
							( (CellLabel) dataPanel[ i ].getComponent( k ) ).setValueUpColorScheme( 
									colorUp, lightColorUp, colorUp );
							((CellLabel) dataPanel[i].getComponent(k))
									.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
						} else {
							( (CellLabel) dataPanel[ i ].getComponent( k ) ).setValueUpColorScheme( 
									ColorScheme1, ColorScheme2, ColorScheme3);
							((CellLabel) dataPanel[i].getComponent(k))
							.setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
						}
					}
					( (CellLabel) dataPanel[ i ].getComponent( k ) ).setFont( dataFont );
				}
			}

			// The nominal foreground compares with the previous close: NOMINAL 10.5 against
			// PRE_CLS 10.2 gives colorUp, against 11.0 gives colorDown, and an equal value gives
			// colorUnchange. A non-numeric PRE_CLS counts as 0, while a non-numeric NOMINAL throws
			// NumberFormatException out of reloadData.
			if (pageInfo.NOMINAL != null) {
				( (CellLabel) dataPanel[ nominal[ stocktype ][ 0 ] ].getComponent( 
													nominal[ stocktype ][ 1 ] ) ).setValue( Formatter.formatPrice
														(pageInfo.NOMINAL).trim() );
				double nom = new Double(pageInfo.NOMINAL).doubleValue();

				if (pageInfo.PRE_CLS != null) {
					double prv_cls;
					try {
						prv_cls = new Double(pageInfo.PRE_CLS).doubleValue();
					} catch (Exception e) {
						prv_cls = 0;
					}

					if (nom > prv_cls)
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1]))
								.setForeground(colorUp);
					else if (nom < prv_cls)
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1]))
								.setForeground(colorDown);
					else
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1]))
								.setForeground(colorUnchange);
				} else
					((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1]))
							.setForeground(colorUnchange);

				// This 52-week colouring runs only when a nominal exists. The YHG and YLW blocks
				// further down apply the same tests either way.
				if (pageInfo.YHG != null) {
					double yhg = new Double(pageInfo.YHG).doubleValue();

					if (pageInfo.HIGH != null) {
						double high = new Double(pageInfo.HIGH).doubleValue();
						
						// A new 52-week high shows in colorUp only when today's HIGH and YHG are
						// both positive and HIGH is larger, for example HIGH 12.0 over YHG 11.5.
						// Zero or equal values keep dataFg.
						if (high > 0 && yhg > 0 && high > yhg)
							((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1]))
									.setForeground(colorUp);
						else
							((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1]))
									.setForeground(dataFg);
					} else
						((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1]))
								.setForeground(dataFg);
				}

				if (pageInfo.YLW != null) {
					double ylw = new Double(pageInfo.YLW).doubleValue();

					if (pageInfo.LOW != null) {
						double low = new Double(pageInfo.LOW).doubleValue();
						// The low mirrors the high: colorDown needs LOW and YLW both positive and
						// LOW below YLW, for example 8.2 under 8.5.
						if (low > 0 && ylw > 0 && low < ylw) {
							((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1]))
									.setForeground(colorDown);
						} else {
							((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1]))
									.setForeground(dataFg);
						}
					} else
						((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1]))
								.setForeground(dataFg);
				}

			} else {

				( (CellLabel) dataPanel[ nominal[ stocktype ][ 0 ] ].getComponent( 
						nominal[ stocktype ][ 1 ] ) ).setValue( "" );
			}

			
			( (CellLabel) dataPanel[ nominal[ stocktype ][ 0 ] ].getComponent( 
									nominal[ stocktype ][ 1 ] ) ).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
			((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1]))
							.setValueDownColorScheme(colorDown, lightColorDown, colorDown);

			(( CellLabel ) dataPanel[ nominal[ stocktype ][ 0 ] ].getComponent( 
								nominal[ stocktype ][ 1 ] ) ).setBorder ( true );
			
			(( CellLabel ) dataPanel[ nominal[ stocktype ][ 0 ] ].getComponent( 
								nominal[ stocktype ][ 1 ] ) ).setFont( nominalDataFont );

			// RSI 14 takes the single column 3 in both layouts (row 7 for stocks, row 9 for
			// warrants).
			if (pageInfo.RSI14 != null)
			{
				( (CellLabel) dataPanel[ rsi14[ stocktype ][ 0 ] ].getComponent( 
						rsi14[ stocktype ][ 1 ] ) ).setValue( Formatter.formatUnsign3Decimal(pageInfo.RSI14));
			}
			else
			{
				( (CellLabel) dataPanel[ rsi14[ stocktype ][ 0 ] ].getComponent( 
						rsi14[ stocktype ][ 1 ] ) ).setValue("");
			}
			
			// MA10 goes in column 1 and a fixed slash in column 2, with MA50 in column 3 of the
			// same row.
			if ( pageInfo.MA10 != null )
			{
				( (CellLabel) dataPanel[ ma10[ stocktype ][ 0 ] ].getComponent( 
						ma10[ stocktype ][ 1 ] ) ).setValue( Formatter.formatPrice(pageInfo.MA10,false));
			}
			else
			{
				( (CellLabel) dataPanel[ ma10[ stocktype ][ 0 ] ].getComponent( 
						ma10[ stocktype ][ 1 ] ) ).setValue("");
			}
			
			( (CellLabel) dataPanel[ ma10[ stocktype ][ 0 ] ].getComponent( 
					ma10[ stocktype ][ 1 ]+1 ) ).setValue("/");
			
			if (pageInfo.MA50 != null)
			{
				String val = Formatter.formatPrice(pageInfo.MA50, false);
				( (CellLabel) dataPanel[ ma50[ stocktype ][ 0 ] ].getComponent( 
						ma50[ stocktype ][ 1 ] ) ).setValue( val);
			}
			else
			{
				( (CellLabel) dataPanel[ ma50[ stocktype ][ 0 ] ].getComponent( 
						ma50[ stocktype ][ 1 ] ) ).setValue("");
			}
			
			 // When HIGH or LOW is absent the value stays 0, which fails the positive-value test
			 // and leaves the plain foreground.
			 double high = 0;
			 if ( pageInfo.HIGH != null )
				 high = new Double(pageInfo.HIGH).doubleValue();
			
			 if ( pageInfo.YHG != null )
				{
					( (CellLabel) dataPanel[ w52hi[ stocktype ][ 0 ] ].getComponent( 
							w52hi[ stocktype ][ 1 ] ) ).setValue( Formatter.formatPrice(pageInfo.YHG,false));
					
					double yhg = new Double(pageInfo.YHG).doubleValue();
					
					if ( pageInfo.HIGH != null ){
						if ( high > 0 && yhg > 0 && high > yhg)
							((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1]))
									.setForeground(colorUp);
						else
							((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1]))
									.setForeground(dataFg);
					} else
						((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1]))
								.setForeground(dataFg);
					
				}
				else
				{
					( (CellLabel) dataPanel[ w52hi[ stocktype ][ 0 ] ].getComponent( 
							w52hi[ stocktype ][ 1 ] ) ).setValue("");
				}
			
			
			( (CellLabel) dataPanel[ w52hi[ stocktype ][ 0 ] ].getComponent( 
					w52hi[ stocktype ][ 1 ]+1 ) ).setValue("/");
			
			double low = 0;
			 if ( pageInfo.LOW != null )
				 low = new Double(pageInfo.LOW).doubleValue();
			 
			if ( pageInfo.YLW != null )
			{
				String val = Formatter.formatPrice(pageInfo.YLW, false);
				// The low value ends with a space in the cell, and updateData appends the same
				// space, so a full load and a single-field refresh give identical text.
				val = val + " ";
				( (CellLabel) dataPanel[ w52low[ stocktype ][ 0 ] ].getComponent( 
						w52low[ stocktype ][ 1 ] ) ).setValue( val);
				
				double ylw = new Double(pageInfo.YLW).doubleValue();
				
				if ( pageInfo.LOW != null ){
					if ( low > 0 && ylw > 0 && low < ylw)
						((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1]))
						.setForeground(colorDown);
					else
						((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1]))
								.setForeground(dataFg);
				} else
					((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1]))
							.setForeground(dataFg);
				
				
			}
			else
			{
				( (CellLabel) dataPanel[ w52low[ stocktype ][ 0 ] ].getComponent( 
						w52low[ stocktype ][ 1 ] ) ).setValue("");
			}
			
			String temp =( (CellLabel) dataPanel[ w52hi[ stocktype ][ 0 ] ].getComponent( 
					w52hi[ stocktype ][ 1 ] ) ).getValue();
			
			temp =( (CellLabel) dataPanel[ w52low[ stocktype ][ 0 ] ].getComponent( 
					w52low[ stocktype ][ 1 ] ) ).getValue();

			if(pageInfo.IEP != null) {

				( (CellLabel) dataPanel[ iep[ stocktype ][ 0 ] ].getComponent( 
						iep[ stocktype ][ 1 ] ) ).setValue( Formatter.formatPrice(pageInfo.IEP,false));

			} else {

				( (CellLabel) dataPanel[ iep[ stocktype ][ 0 ] ].getComponent( 
						iep[ stocktype ][ 1 ] ) ).setValue( "");

			}

			( (CellLabel) dataPanel[ iep[ stocktype ][ 0 ] ].getComponent( 
					iep[ stocktype ][ 1 ]+1 ) ).setValue( "/");
			
			if(pageInfo.IEV != null) {
				
				// The IEV text gets a trailing space unless the formatter already ended it with
				// one, mirroring the handling in updateData.
				String val = Formatter.format4SignificantDigit(pageInfo.IEV);
				int pos = val.length();
				if ( val.charAt(pos-1) != ' ')
					val += " ";
				( (CellLabel) dataPanel[ iev[ stocktype ][ 0 ] ].getComponent( 
						iev[ stocktype ][ 1 ] ) ).setValue( val );
			} else {

				( (CellLabel) dataPanel[ iev[ stocktype ][ 0 ] ].getComponent( 
						iev[ stocktype ][ 1 ] ) ).setValue( "");

			}

			// Stock-only fields. Their coordinate entries for warrants are {-1, -1}, so this block
			// must stay behind the stocktype test.
			if (stocktype == 0) {
				if (pageInfo.PER != null) {
					( (CellLabel) dataPanel[ pe[ stocktype ][ 0 ] ].getComponent( 
							pe[ stocktype ][ 1 ] ) ).setValue( Formatter.roundToXSignificantDigit( 
									100000, pageInfo.PER ) );
				} else {
					( (CellLabel) dataPanel[ pe[ stocktype ][ 0 ] ].getComponent( 
							pe[ stocktype ][ 1 ] ) ).setValue( "" );
				}

				if (pageInfo.PBR != null) {
					( (CellLabel) dataPanel[ pBook[ stocktype ][ 0 ] ].getComponent( 
							pBook[ stocktype ][ 1 ] ) ).setValue( Formatter.formatUnsign3Decimal( pageInfo.PBR ) );
				} else {
					( (CellLabel) dataPanel[ pBook[ stocktype ][ 0 ] ].getComponent( 
							pBook[ stocktype ][ 1 ] ) ).setValue( "" );
				}

				if (pageInfo.YIELD != null) {
					( (CellLabel) dataPanel[ yield[ stocktype ][ 0 ] ].getComponent( 
							yield[ stocktype ][ 1 ] ) ).setValue( Formatter.formatUnsign3Decimal( pageInfo.YIELD ) + "%" );
				} else {
					( (CellLabel) dataPanel[ yield[ stocktype ][ 0 ] ].getComponent( 
							yield[ stocktype ][ 1 ] ) ).setValue( "" );
				}

				( (CellLabel) dataPanel[ dps[ stocktype ][ 0 ] ].getComponent( 
						dps[ stocktype ][ 1 ] + 1 ) ).setValue( "/" );

				// DPS comes from SPARE_UF1 and is shown in column 1 of the yield row, left of the
				// slash.
				if (pageInfo.SPARE_UF1 != null) {
					( (CellLabel) dataPanel[ dps[ stocktype ][ 0 ] ].getComponent( 
							dps[ stocktype ][ 1 ] ) ).setValue( Formatter.formatUnsign3Decimal( pageInfo.SPARE_UF1 ) );
				} else {
					( (CellLabel) dataPanel[ dps[ stocktype ][ 0 ] ].getComponent( 
							dps[ stocktype ][ 1 ] ) ).setValue( "" );
				}

				if (pageInfo.EPS != null) {
					( (CellLabel) dataPanel[ eps[ stocktype ][ 0 ] ].getComponent( 
							eps[ stocktype ][ 1 ] ) ).setValue( Formatter.formatSign2Decimal( pageInfo.EPS ) );
				} else {
					( (CellLabel) dataPanel[ eps[ stocktype ][ 0 ] ].getComponent( 
							eps[ stocktype ][ 1 ] ) ).setValue( "" );
				}

				// A share count of 0 is shown blank rather than as a number. Non-numeric text
				// throws NumberFormatException.
				if (pageInfo.SHROUT != null) {
					double value = new Double(pageInfo.SHROUT).doubleValue();
					if (value != 0) {
						( (CellLabel) dataPanel[ shIssued[ stocktype ][ 0 ] ].getComponent( 
								shIssued[ stocktype ][ 1 ] ) ).setValue( Formatter.format4SignificantDigit( pageInfo.SHROUT ) );
					} else {
						( (CellLabel) dataPanel[ shIssued[ stocktype ][ 0 ] ].getComponent( 
								shIssued[ stocktype ][ 1 ] ) ).setValue( "" );
					}
				} else {
					( (CellLabel) dataPanel[ shIssued[ stocktype ][ 0 ] ].getComponent( 
							shIssued[ stocktype ][ 1 ] ) ).setValue( "" );
				}

				if (pageInfo.MKT_CAP != null) {
					( (CellLabel) dataPanel[ marketCap[ stocktype ][ 0 ] ].getComponent( 
							marketCap[ stocktype ][ 1 ] ) ).setValue( Formatter.formatMarketCap( pageInfo.MKT_CAP ) );
				} else {
					( (CellLabel) dataPanel[ marketCap[ stocktype ][ 0 ] ].getComponent( 
							marketCap[ stocktype ][ 1 ] ) ).setValue( "" );
				}

				// Repeated here even though setSWOption already called it, because the layout loop
				// above has since blanked the imbalance cell to a space.
				handleImbalQty();
			}

			// Warrant-only fields, guarded because their stock coordinates are {-1, -1}.
			if (stocktype == 1) { // warrant
				if (pageInfo.PREMIUM != null) {
					double premium_value = new Double(pageInfo.PREMIUM).doubleValue();
					// For a negative premium, the first character of the formatted value is
					// dropped before the percent sign is added. The sign is shown instead by the
					// Discount caption that reloadCaption picks for a negative PREMIUM.
					if (premium_value < 0) {
						( (CellLabel) dataPanel[ premium[ stocktype ][ 0 ] ].getComponent( 
								premium[ stocktype ][ 1 ] ) ).setValue( Formatter.formatUnsign3Decimal( pageInfo.PREMIUM ).substring( 1 ) + "%" );
					}
					else
						( (CellLabel) dataPanel[ premium[ stocktype ][ 0 ] ].getComponent( 
								premium[ stocktype ][ 1 ] ) ).setValue( Formatter.formatUnsign3Decimal( 
										pageInfo.PREMIUM ) + "%" );

				} else {
					( (CellLabel) dataPanel[ premium[ stocktype ][ 0 ] ].getComponent( 
							premium[ stocktype ][ 1 ] ) ).setValue( "" );
				}

				if (pageInfo.EFF_GEAR != null) {
					( (CellLabel) dataPanel[ effGear[ stocktype ][ 0 ] ].getComponent( 
							effGear[ stocktype ][ 1 ] ) ).setValue( Formatter.formatUnsign3DWithSeperator( pageInfo.EFF_GEAR ) + "x" );
				} else {
					( (CellLabel) dataPanel[ effGear[ stocktype ][ 0 ] ].getComponent( 
							effGear[ stocktype ][ 1 ] ) ).setValue( "" );
				}

				if (pageInfo.IV != null) {
					( (CellLabel) dataPanel[ iv[ stocktype ][ 0 ] ].getComponent( 
							iv[ stocktype ][ 1 ] ) ).setValue( Formatter.formatUnsign3Decimal( pageInfo.IV ) + "%" );
				} else {
					( (CellLabel) dataPanel[ iv[ stocktype ][ 0 ] ].getComponent( 
							iv[ stocktype ][ 1 ] ) ).setValue( "" );
				}

				// Delta arrives as a fraction and is multiplied by 100 before formatting, so
				// "0.45" is formatted from "45.0" and shown with a percent sign.
				if (pageInfo.DELTA != null) {
					double newValue = new Double(pageInfo.DELTA).doubleValue();
					newValue *= 100;
					( (CellLabel) dataPanel[ delta[ stocktype ][ 0 ] ].getComponent( delta[ stocktype ][ 1 ] ) ).setValue( Formatter
							.formatUnsign3Decimal( Double.toString( newValue ) )
							+ "%");
				} else {
					( (CellLabel) dataPanel[ delta[ stocktype ][ 0 ] ].getComponent( 
							delta[ stocktype ][ 1 ] ) ).setValue( "" );
				}

				// The conversion ratio is shown as "1/" followed by SUB_RIGHTS formatted with the
				// argument 6.
				if (pageInfo.SUB_RIGHTS != null) {
					( (CellLabel) dataPanel[ cvRatio[ stocktype ][ 0 ] ].getComponent( 
							 cvRatio[ stocktype ][ 1 ] ) ).setValue( ( "1/" ) 
							 + Formatter.formatSubRights( pageInfo.SUB_RIGHTS, 6 ) );
				} else {
					( (CellLabel) dataPanel[ cvRatio[ stocktype ][0] ].getComponent( 
							cvRatio[ stocktype ][1] ) ).setValue( "" );
				}

				(( CellLabel ) dataPanel[ exPrice[ stocktype ][0] ].getComponent( 
						exPrice[ stocktype ][1] ) ).setValue( pageInfo.getUpdateCallExPrice() );

				// The expiry date uses exPrice's column index together with expDate's row; both
				// columns are 3, so the cell is row 7, column 3.
				if (pageInfo.MATURITY_DATE != null) {
					((CellLabel) dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1]))
							.setValue(Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
				} else {
					(( CellLabel ) dataPanel[ expDate[stocktype][0] ].getComponent( 
																				exPrice[ stocktype ][ 1 ] ) ).setValue( "" );
				}

				if (pageInfo.LAST_TRADING_DATE != null) {
					((CellLabel) dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1]))
							.setValue(Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));

				} else {
					(( CellLabel ) dataPanel[ lastTradeDate[stocktype][0] ].getComponent( 
							lastTradeDate[ stocktype ][1] ) ).setValue( "" );
				}
			}

			// Row 6 is coloured last, once the page and mode are settled.
			this.setCallPriceExPriceBackgroundColor(pageInfo);
		}
	}

	/**
	 * An overload beside Component.setPreferredSize(Dimension). It only records width and height;
	 * it does not resize the panel or trigger layout.
	 */
	public void setPreferredSize(int newWidth, int newHeight)
	{
		width 	= newWidth;
		height 	= newHeight;
	}

	/**
	 * Refreshes one field of the stored page in place, without re-layout. The mode comes from
	 * SWOption, so reloadData must have set it for the current page. Nothing happens before the
	 * first page loads or for an id not listed.
	 */
	public void updateData(int fid) {

		int stocktype = 0;

		if (SWOption == stock_option)
			stocktype = 0;
		else
			stocktype = 1;

		if (pageInfo != null) {

			switch (fid) {

			// Id 20 refreshes only the nominal caption. The nominal value itself arrives under
			// 304.
			case 20: // nominal
				this.setNominalCaption();
				break;

			// Present values here go through changeValue, while missing ones are cleared with
			// setValue("").
			case 335: // eps
				if (stocktype == 0) {
					if (pageInfo.EPS != null)
						( (CellLabel) dataPanel[ eps[ stocktype ][ 0 ] ].getComponent( eps[ stocktype ][ 1 ] ) ).changeValue(
								Formatter.formatSign2Decimal(pageInfo.EPS));
					else
						((CellLabel) dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).setValue("");
				}
				break;

			case 332: // conv ratio
				if (stocktype == 1) {
					if (pageInfo.SUB_RIGHTS != null)
						((CellLabel) dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1]))
								.setValue(("1/") + Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
					else
						((CellLabel) dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1]))
								.setValue("");
				}
				break;

			case 304:
				// Same previous-close comparison as in reloadData, but the value is written with
				// updateValue. A non-numeric PRE_CLS counts as 0.
				if (pageInfo.NOMINAL != null) {
					( (CellLabel) dataPanel[ nominal[ stocktype ][ 0 ] ].getComponent( nominal[ stocktype ][ 1 ] ) ).updateValue(
							Formatter.formatPrice(pageInfo.NOMINAL).trim());
					double nom = new Double(pageInfo.NOMINAL).doubleValue();

					if (pageInfo.PRE_CLS != null) {
						double prv_cls;
						try {
							prv_cls = new Double(pageInfo.PRE_CLS).doubleValue();
						} catch (Exception e) {
							prv_cls = 0;
						}

						if (nom > prv_cls)
							((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1]))
									.setForeground(colorUp);
						else if (nom < prv_cls)
							((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1]))
									.setForeground(colorDown);
						else
							((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1]))
									.setForeground(colorUnchange);
					} else
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1]))
								.setForeground(colorUnchange);
				} else {
					((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");
				}

				break;

			// A share count of 0 is blanked, as in reloadData.
			case 371: // shrout
				if (stocktype == 0) {
					if (pageInfo.SHROUT != null) {
						double value = new Double(pageInfo.SHROUT).doubleValue();
						if (value != 0) {
							( (CellLabel) dataPanel[ shIssued[ stocktype ][ 0 ] ].getComponent( 
									shIssued[ stocktype ][ 1 ] ) ).setValue(
												Formatter.format4SignificantDigit(pageInfo.SHROUT));
						} else {
							((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1]))
									.setValue("");
						}
					} else {
						((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1]))
								.setValue("");
					}
				}
				break;

			case 324: // per
				if (stocktype == 0) {
					if (pageInfo.PER != null) {
						( (CellLabel) dataPanel[ pe[ stocktype ][ 0 ] ].getComponent( pe[ stocktype ][ 1 ] ) ).changeValue(
								Formatter
										.roundToXSignificantDigit(100000,
												pageInfo.PER));
					} else {
						( (CellLabel) dataPanel[ pe[ stocktype ][ 0 ] ].getComponent( pe[ stocktype ][ 1 ] ) ).setValue( "" );
					}
				}
				break;

			case 340: // pbr
				if (stocktype == 0) {
					if (pageInfo.PBR != null) {
						( (CellLabel) dataPanel[ pBook[ stocktype ][ 0 ] ].getComponent( pBook[ stocktype ][ 1 ] ) ).changeValue(
								Formatter.formatUnsign3Decimal(pageInfo.PBR));
					} else {
						( (CellLabel) dataPanel[ pBook[ stocktype ][ 0 ] ].getComponent( pBook[ stocktype ][ 1 ] ) ).setValue( "" );
					}
				}
				break;

			case 325: // yield
				if (stocktype == 0) {
					if (pageInfo.YIELD != null) {
						( (CellLabel) dataPanel[ yield[ stocktype ][ 0 ] ].getComponent( yield[ stocktype ][ 1 ] ) ).changeValue(
								Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%");
					} else {
						( (CellLabel) dataPanel[ yield[ stocktype ][ 0 ] ].getComponent( yield[ stocktype ][ 1 ] ) ).setValue( "" );
					}
				}
				break;

			case 318: // dps
				if (stocktype == 0) {
					if (pageInfo.SPARE_UF1 != null) {
						( (CellLabel) dataPanel[ dps[ stocktype ][ 0 ] ].getComponent( dps[ stocktype ][ 1 ] ) ).changeValue(
								Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
					} else {
						( (CellLabel) dataPanel[ dps[ stocktype ][ 0 ] ].getComponent( dps[ stocktype ][ 1 ] ) ).setValue( "" );
					}

				}
				break;

			case 344: // delta
				if (stocktype == 1) {
					if (pageInfo.DELTA != null) {
						double newValue = new Double(pageInfo.DELTA).doubleValue();
						newValue *= 100;
						( (CellLabel) dataPanel[ delta[ stocktype ][ 0 ] ].getComponent( delta[ stocktype ][ 1 ] ) ).setValue( Formatter
								.formatUnsign3Decimal(Double.toString(newValue))
								+ "%");
					} else {
						( (CellLabel) dataPanel[ delta[ stocktype ][ 0 ] ].getComponent( delta[ stocktype ][ 1 ] ) ).setValue( "" );
					}

				}
				break;

			// Shows the premium's magnitude for negative values, as in reloadData. The premium
			// caption itself is not swapped here.
			case 287: // premium
				if (stocktype == 1) {
					if (pageInfo.PREMIUM != null) {
						double premium_value = new Double(pageInfo.PREMIUM).doubleValue();
						if (premium_value < 0) {
							( (CellLabel) dataPanel[ premium[ stocktype ][ 0 ] ].getComponent( premium[ stocktype ][ 1 ] ) )
									.setValue( Formatter.formatUnsign3Decimal( pageInfo.PREMIUM ).substring( 1 ) + "%");
						}
						else
							( (CellLabel) dataPanel[ premium[ stocktype ][ 0 ] ].getComponent( premium[ stocktype ][ 1 ] ) )
									.setValue(
											Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + "%");
					} else {
						((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1]))
								.setValue("");
					}

				}
				break;

			// Keeps the trailing-space rule used by reloadData for IEV.
			case 374: // iev
				if (pageInfo.IEV != null) {
					String val = Formatter.format4SignificantDigit(pageInfo.IEV);
					int pos = val.length();
					if ( val.charAt(pos-1) != ' ')
						val += " ";
					( (CellLabel) dataPanel[ iev[ stocktype ][ 0 ] ].getComponent( iev[ stocktype ][ 1 ] ) ).changeValue(
							val);
				} else {
					( (CellLabel) dataPanel[ iev[ stocktype ][ 0 ] ].getComponent( iev[ stocktype ][ 1 ] ) ).setValue( "" );
				}

				break;

			case 314: // iep

				if (pageInfo.IEP != null) {
					( (CellLabel) dataPanel[ iep[ stocktype ][ 0 ] ].getComponent( iep[ stocktype ][ 1 ] ) ).changeValue(
							Formatter.formatPrice(pageInfo.IEP,false));
				} else {
					((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue("");
				}

				break;

			case 320: // ma10

				if (pageInfo.MA10 != null) {
					( (CellLabel) dataPanel[ ma10[ stocktype ][ 0 ] ].getComponent( ma10[ stocktype ][ 1 ] ) ).changeValue(
							Formatter.formatPrice(pageInfo.MA10,false));
				} else {
					((CellLabel) dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).setValue("");
				}

				break;
			case 321: // ma50

				if (pageInfo.MA50 != null) {
					
					String val = Formatter.formatPrice(pageInfo.MA50, false);
					( (CellLabel) dataPanel[ ma50[ stocktype ][ 0 ] ].getComponent( ma50[ stocktype ][ 1 ] ) ).changeValue(
							val);
				} else {
					((CellLabel) dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).setValue("");
				}

				break;
			case 319: // rsi14

				if (pageInfo.RSI14 != null) {
					( (CellLabel) dataPanel[ rsi14[ stocktype ][ 0 ] ].getComponent( rsi14[ stocktype ][ 1 ] ) ).changeValue(
							Formatter.formatUnsign3Decimal(pageInfo.RSI14));
				} else {
					((CellLabel) dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).setValue("");
				}

				break;
			case 375: // marketcap
				if (stocktype == 0) {
					if (pageInfo.MKT_CAP != null) {
						( (CellLabel) dataPanel[ marketCap[ stocktype ][ 0 ] ].getComponent( marketCap[ stocktype ][ 1 ] ) )
								.changeValue(
										Formatter.formatMarketCap(pageInfo.MKT_CAP));
					} else {
						((CellLabel) dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1]))
								.setValue("");
					}
				}
				break;

			// Unlike reloadData, a missing HIGH leaves the 52-week-high foreground as it was.
			case 301: // yhg
			case 305: // yhg
				if (pageInfo.YHG != null) {
					( (CellLabel) dataPanel[ w52hi[ stocktype ][ 0 ] ].getComponent( w52hi[ stocktype ][ 1 ] ) ).updateValue(
							Formatter.formatPrice(pageInfo.YHG, false));
					
					double yhg = new Double(pageInfo.YHG).doubleValue();
					
					if ( pageInfo.HIGH != null){
						
						double high = new Double(pageInfo.HIGH).doubleValue();
						 
						if ( high > 0 && yhg > 0 && high > yhg )
							((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1]))
									.setForeground(colorUp);
						else
							((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1]))
									.setForeground(dataFg);
						
					}
				} else {
					( (CellLabel) dataPanel[ w52hi[ stocktype ][ 0 ] ].getComponent( w52hi[ stocktype ][ 1 ] ) ).setValue("");
				}

				break;
			// Appends the same trailing space as reloadData. A missing LOW leaves the foreground
			// unchanged.
			case 302: // ylw
			case 306: // ylw
				if (pageInfo.YLW != null) {
					String val = Formatter.formatPrice(pageInfo.YLW, false);
					val = val + " ";
					( (CellLabel) dataPanel[ w52low[ stocktype ][ 0 ] ].getComponent( w52low[ stocktype ][ 1 ] ) )
							.updateValue(val);
					
					double ylw = new Double(pageInfo.YLW).doubleValue();
					
					
					if ( pageInfo.LOW != null){
						
						double low = new Double(pageInfo.LOW).doubleValue();
						
						if ( low > 0 && ylw > 0 && low < ylw )
							((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1]))
									.setForeground(colorDown);
						else
							((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1]))
									.setForeground(dataFg);
						
					}
				} else {
					( (CellLabel) dataPanel[ w52low[ stocktype ][ 0 ] ].getComponent( w52low[ stocktype ][ 1 ] ) ).setValue("");
				}

				break;
			// These ids refresh the imbalance cell. Its coordinates exist only for stocks, and
			// handleImbalQty catches and prints any exception raised while filling it.
			case 2154:
			case 1968:
				handleImbalQty();
				break;

			case 1118: /* Last Trading date */
				if (stocktype == 1) {
					if (pageInfo.LAST_TRADING_DATE != null) {
						( (CellLabel) dataPanel[ lastTradeDate[ stocktype ][ 0 ] ].getComponent( 
								lastTradeDate[ stocktype ][ 1 ] ) ).setValue(
									Formatter.formatDateMMDDYYYY( pageInfo.LAST_TRADING_DATE ));
					}else {
						( (CellLabel) dataPanel[ lastTradeDate[ stocktype ][ 0 ] ].getComponent( 
								lastTradeDate[ stocktype ][ 1 ] ) ).setValue("");
					}

				}
				break;

			// The maturity date is written into expDate's row at exPrice's column, the same cell
			// reloadData uses.
			case 1109:
				if (stocktype == 1) {
					if (pageInfo.MATURITY_DATE != null) {
						( (CellLabel) dataPanel[ expDate[ stocktype ][ 0 ] ].getComponent( exPrice[ stocktype ][ 1 ] ) ).setValue(
								Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
					} else {
						( (CellLabel) dataPanel[ expDate[ stocktype ][ 0 ] ].getComponent( 
								exPrice[ stocktype ][ 1 ] ) ).setValue( "" );
					}
				}

				break;

			case 354: // iv
				if (stocktype == 1) {
					if (pageInfo.IV != null) {

						( (CellLabel) dataPanel[ iv[ stocktype ][ 0 ] ].getComponent( iv[ stocktype ][ 1 ] ) ).setValue(
								Formatter.formatUnsign3Decimal(pageInfo.IV) + "%");
					} else {
						( (CellLabel) dataPanel[ iv[ stocktype ][ 0 ] ].getComponent( iv[ stocktype ][ 1 ] ) ).setValue( "" );
					}

				}
				break;

			// Both ids rewrite the call/exercise price from getUpdateCallExPrice in warrant mode.
			case 346: // CallExPrice
			case 1860: // UpdatedCallExPrice
				if (stocktype == 1) {
					(( CellLabel ) dataPanel[ exPrice[ stocktype ][ 0 ] ].getComponent( 
							exPrice[ stocktype ][ 1 ] ) ).setValue( pageInfo.getUpdateCallExPrice() );
				}
				break;

			// Recolours row 6, whose CBBC colouring depends on the warrant type and call flag.
			case 2112: // Warrant Type
				this.setCallPriceExPriceBackgroundColor(pageInfo);
				break;

			// Recomputes the AM/PM wording of the IEP/V caption.
			case 2129:
				this.setIEPIEVCaption();
				break;
			}
		}
	}

	public int getSWOption() {
		return SWOption;
	}

	public PageInfo getpageInfo() {
		return pageInfo;
	}
	
	/**
	 * Gives the nominal cell its own font. The cell is chosen from the REC_TYPE of the stored
	 * pageInfo: 1 gives the stock entry, 2 or 3 the warrant entry, and no page or any other type
	 * the stock entry.
	 */
	public void setNominalDataFont(PageInfo newPage)
	{
		int stocktype = 0;
		char type = '0';
		
		if ( pageInfo != null )
		{
			if ( pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0 )
				type = pageInfo.REC_TYPE.charAt( 0 );

			switch ( type )
			{
				case '1':
					stocktype = 0;
					break;
				case '2':
				case '3':
					stocktype = 1;
					break;
			}
		}

		( (CellLabel) dataPanel[ nominal[ stocktype ][ 0 ] ].getComponent( nominal[ stocktype ][ 1 ] ) ).setFont(nominalDataFont);
	}

	/**
	 * Reapplies the fonts at the ratios last passed to rescale(double, double), or 1.0 before any
	 * call.
	 */
	public void rescale() {

		rescale(displayRatioX, displayRatioY);
	}

	/**
	 * Reloads every font from Theme at the given scale and reapplies it to the existing labels.
	 * Caption text and label bounds are left as they are.
	 */
	public void rescale(double displayRatioX, double displayRatioY) {

		// Fonts use the smaller ratio so text fits both directions: rescale(1.5, 1.2) gives a
		// fontRatio of 1.2.
		double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
		this.displayRatioX 	= displayRatioX;
		this.displayRatioY 	= displayRatioY;
		
		int stocktype 			= this.SWOption;

		captionFont_EN = 		Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_EN", fontRatio);
		captionFont_TW = 		Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_TW", fontRatio);
		captionFont_CN = 		Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_CN", fontRatio);
		dataFont = 					Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_data", fontRatio);
		nominalCaptionFont_EN = 		Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_EN", fontRatio);
		nominalCaptionFont_TW = 		Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_TW", fontRatio);
		nominalCaptionFont_CN = 		Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_CN", fontRatio);
		nominalDataFont = 					Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalData", fontRatio);

		// The row tests here use nominalPos, maLabelPos and rsi14Pos as last set by reloadCaption,
		// so they follow the mode current at that time.
		switch (locale) {
		case 0: // en
			if (stockCaption_EN != null) {
				if (SWOption == stock_option) {
					if (nominalPos > 0) {
						for (int i = 0; i < nominalPos; i++) {
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);
						}
						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setFont(nominalCaptionFont_EN);
						for (int i = nominalPos + 1; i < stockCaption_EN.length; i++) {
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);
						}
					} else {
						for (int i = 0; i < stockCaption_EN.length; i++) {
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);
						}
					}
				} else {
					if (nominalPos > 0) {
						for (int i = 0; i < nominalPos; i++) {
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);
						}

						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setFont(nominalCaptionFont_EN);

						for (int i = nominalPos + 1; i < warrantCaption_EN.length; i++) {
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);
						}
					} else {

						for (int i = 0; i < stockCaption_EN.length; i++) {
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);
						}
					}

				}
			}
			break;
		case 1: // tchn
			if (stockCaption_TW != null) {
				if (SWOption == stock_option) {

					if (nominalPos > 0) {
						for (int i = 0; i < nominalPos; i++) {
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_TW);
						}

						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setFont(nominalCaptionFont_TW);

						for (int i = nominalPos + 1; i < stockCaption_TW.length; i++) {
							
							if ( i == maLabelPos || i == rsi14Pos  ) 
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);	
							else
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_TW);
						}
					} else {
						for (int i = 0; i < stockCaption_EN.length; i++) {
							if ( i == maLabelPos || i == rsi14Pos )
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);	
							else
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_TW);
						}
					}

					// The DPS/Yield caption row is again set 5 points smaller, as reloadCaption
					// does.
					if ( captionFont_TW != null && captionPanel.length > yield[stocktype][0])
						((CellLabel) captionPanel[yield[stocktype][0]].getComponent(0)).setFont( new Font( captionFont_TW
								.getFamily(), captionFont_TW.getStyle(), captionFont_TW.getSize() - 5));
				} else {

					if (nominalPos > 0) {
						for (int i = 0; i < nominalPos; i++) {
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_TW);
						}

						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setFont(nominalCaptionFont_TW);

						for (int i = nominalPos + 1; i < warrantCaption_TW.length; i++) {
							if ( i == 9 || i == 10)
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);	
							}
							else
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_TW);
						}

					} else {

						for (int i = 0; i < stockCaption_EN.length; i++) {
							if ( i == 9 || i == 10)
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);	
							}
							else
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_TW);
						}

					}
				}
			}
			break;
		case 2: // schn
			if (stockCaption_CN != null) {
				if (SWOption == stock_option) {

					if (nominalPos > 0) {
						for (int i = 0; i < nominalPos; i++) {
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_CN);
						}

						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setFont(nominalCaptionFont_CN);

						for (int i = nominalPos + 1; i < stockCaption_CN.length; i++) {
							
							if ( i == maLabelPos || i == rsi14Pos)
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);	
							else
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_CN);
						}
					} else {

						for (int i = 0; i < stockCaption_EN.length; i++) {
							if ( i == maLabelPos || i == rsi14Pos )
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);	
							else
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_CN);
						}

					}

					if ( captionFont_CN != null && captionPanel.length > yield[stocktype][0])
						((CellLabel) captionPanel[yield[stocktype][0]].getComponent(0)).setFont( new Font( captionFont_CN
								.getFamily(), captionFont_CN.getStyle(), captionFont_CN.getSize() - 5));
				} else {

					if (nominalPos > 0) {
						for (int i = 0; i < nominalPos; i++) {
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_CN);
						}

						( (CellLabel) captionPanel[ nominalPos ].getComponent( 0 ) ).setFont(nominalCaptionFont_CN);

						for (int i = nominalPos + 1; i < warrantCaption_CN.length; i++) {
							if ( i == 9 || i == 10)
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);	
							}
							else
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_CN);
						}
					} else {

						for (int i = 0; i < stockCaption_EN.length; i++) {
							if ( i == 9 || i == 10)
							{
								( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_EN);	
							}
							else
							( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setFont(captionFont_CN);
						}

					}
				}
			}
			break;

		}

		// Every data cell goes back to dataFont, including the imbalance cell that handleImbalQty
		// may have given a caption font, until handleImbalQty runs again.
		for (int i = 0; i < 13; i++) {
			for (int k = 0; k < 4; k++) {
				( (CellLabel) dataPanel[ i ].getComponent( k ) ).setFont( dataFont );
			}
		}

		// Runs after the blanket dataFont pass so the nominal cell keeps its own font.
		this.setNominalDataFont(pageInfo);
	}

	/**
	 * Loads every colour from Theme, resets the label foregrounds, then redraws bands, data and
	 * row 6 with the new colours.
	 */
	public void loadColorScheme() {

		Color objBg = Theme.getColor("Common_obj_bg1");
		Color objFg = Theme.getColor("Common_obj_fg1");

		ColorScheme1 		= Theme.getColor( "Common_StockSummaryWarrantPower_ColorSchemeFg" );
		ColorScheme2 		= Theme.getColor( "Common_StockSummaryWarrantPower_ColorSchemeBg" );
		ColorScheme3 		= Theme.getColor( "Common_StockSummaryWarrantPower_ColorSchemeBorder" );
		colorUp 				= Theme.getColor("Common_alert_up");
		colorDown				= Theme.getColor("Common_alert_down");
		// The unchanged nominal colour is the plain object foreground, so a flat nominal looks
		// like ordinary text.
		colorUnchange		= objFg;
		lightColorUp 		= Theme.getColor("Common_alert_up_bg");
		lightColorDown 	=  Theme.getColor("Common_alert_down_bg");
		

		captionFg = objFg;
		captionBg = objBg;
		dataFg = objFg;
		dataBg = objBg;
		
		nominalCaptionFg = objFg;
		nominalCaptionBg = objBg;
		nominalDataFg = objFg;
		nominalDataBg = objBg;

		// Band colour for the shaded rows and for row 6 outside the CBBC case.
		BGIntervalColor = Theme.getColor( "Common_obj_bg2" );

		LPBColor = Theme.getColor("Common_StockSummaryWarrantPower_LPB");
		LPSColor = Theme.getColor("Common_StockSummaryWarrantPower_LPS");

		CBBC_Fg = Theme.getColor("Common_DSStockSummaryPageWarrantPower_CBBC_Fg");
		CBBC_Bg = Theme.getColor("Common_DSStockSummaryPageWarrantPower_CBBC_Bg");

		// Resets caption and data foregrounds, including the up and down foregrounds of the data
		// cells, before reloadData assigns value-specific colours again.
		for (int i = 0; i < 13; i++) {
			captionPanel[i].setBackground( dataBg );
			( (CellLabel) captionPanel[ i ].getComponent( 0 ) ).setForeground( captionFg );
		}

		for (int i = 0; i < 13; i++) {
			dataPanel[i].setBackground(dataBg);

			for (int j = 0; j < 4; j++) {
				( (CellLabel) dataPanel[ i ].getComponent( j ) ).setForeground( dataFg );
				( (CellLabel) dataPanel[ i ].getComponent( j ) ).setUpForeground( dataFg );
				( (CellLabel) dataPanel[ i ].getComponent( j ) ).setDownForeground( dataFg );
			}
		}

		// Bands first, then reloadData with the current page so that values and their colours pick
		// up the new scheme.
		setBackgroundColor();
		reloadData(pageInfo);
		// Needed when pageInfo is null: reloadData then returns before its own call to this
		// method, and row 6 would otherwise keep the old colours.
		this.setCallPriceExPriceBackgroundColor(pageInfo);
	}

	/**
	 * Attaches the listener to every label rather than to the panel itself. Mouse events go to the
	 * deepest component that has a listener, so clicks on the labels would not reach a listener on
	 * this panel. init must already have built the panels.
	 */
	@Override
	public void addMouseListener(MouseListener l) {
		for (int i = 0; i < num_of_rows; i++) {
			// getComponents returns the one caption label and the four data labels of the row. The
			// cast assumes nothing else was added.
			Component[] captionLabels = captionPanel[i].getComponents();
			for (int j = 0; j < captionLabels.length; j++) {
				((CellLabel) captionLabels[j]).addMouseListener(l);
			}
			Component[] dataLabels = dataPanel[i].getComponents();
			for (int j = 0; j < dataLabels.length; j++) {
				((CellLabel) dataLabels[j]).addMouseListener(l);
			}
		}
	}

	/**
	 * Removes the listener from the same labels that addMouseListener attached it to.
	 */
	@Override
	public void removeMouseListener(MouseListener l) {
		for (int i = 0; i < num_of_rows; i++) {
			Component[] captionLabels = captionPanel[i].getComponents();
			for (int j = 0; j < captionLabels.length; j++) {
				((CellLabel) captionLabels[j]).removeMouseListener(l);
			}
			Component[] dataLabels = dataPanel[i].getComponents();
			for (int j = 0; j < dataLabels.length; j++) {
				((CellLabel) dataLabels[j]).removeMouseListener(l);
			}
		}
	}

	/**
	 * Writes the order-imbalance cell: "Balance" for direction N, and the Buy or Sell word, ">"
	 * and the formatted quantity for B or S, in the current locale. Anything else, or a missing
	 * direction or quantity, blanks the cell. Meant for stock mode only.
	 */
	protected void handleImbalQty() {

		try {
			if ( this.pageInfo != null ){

				// SWOption serves as the table index, 0 for stock.
				int stocktype = SWOption;

				// The local String imbalQty declared below does not yet exist at this line, so
				// this lookup still reads the int[][] coordinate field.
				CellLabel imbalQtyField = (CellLabel) dataPanel[imbalQty[stocktype][0]].getComponent(
						imbalQty[stocktype][1]);

				String imbalDir = pageInfo.OrderImbalanceDirection;
				String imbalQty = pageInfo.OrderImbalanceQuantity;

				if(imbalDir != null && imbalQty != null){

					// Directions compare case-insensitively, so "b" behaves like "B".
					if (imbalDir.equalsIgnoreCase("N"))
						imbalQtyField.setValue(balanced[locale]);

					else
						if (imbalDir.equalsIgnoreCase("B"))
							imbalQtyField.setValue( buy[ locale ] + ">" + InfoFormatter
												.format4SignificantDigit( imbalQty ) );

						else if (imbalDir.equalsIgnoreCase("S"))
							imbalQtyField.setValue( sell[ locale ] + ">" + InfoFormatter
												.format4SignificantDigit(imbalQty ) );
						else
							imbalQtyField.setValue("");
				} else
					imbalQtyField.setValue("");

				// In Chinese locales the cell takes the matching caption font, since the direction
				// word is then Chinese text. English uses the data font.
				switch (locale) {
				case 1:
					imbalQtyField.setFont( captionFont_TW );
					break;
				case 2:
					imbalQtyField.setFont( captionFont_CN );
					break;
				default:
					imbalQtyField.setFont( dataFont );
					break;
				}

				imbalQtyField.repaint();
			}
		}catch(Exception e){
			// Any exception from the lookup or formatting is printed and swallowed, so the cell
			// keeps whatever it last showed.
			e.printStackTrace();
		}
	}
}
