/*
 * Renders a 13-row caption and value grid for one instrument and fills it from a PageInfo record,
 * switching between a stock layout and a warrant layout. The constructor runs loadSetting first,
 * which fills the caption, size and cell-position tables, and then init, which builds one caption
 * panel and one four-cell data panel per row and calls initLabels, setBackgroundColor and
 * reloadCaption. reloadData takes a whole record, picks the mode from REC_TYPE, lays out every
 * cell by scaling design sizes to the current size and writes each value. updateData then
 * refreshes single cells by field id through the same position tables. Mode, locale and pageInfo
 * are shared state read by setSWOption, setLocale, rescale and loadColorScheme, and every lookup
 * casts a panel child to CellLabel, so the child order built in init must hold.
 */
package com.taltelin.smn.multipleView_4.fourStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.FSWPLayout2;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.InfoFormatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * Each row i owns captionPanel[i], holding exactly one CellLabel, and dataPanel[i], holding four
 * CellLabels addressed by column index 0 to 3. Paired rows show value, "/" and value in columns 1,
 * 2 and 3. Single-value rows give columns 0 to 2 zero width and show only column 3.
 */
public class StockSummaryPage2_4StockWarrantPower extends BaseStockSummaryPanel {
    

    private boolean isIndexWarrant = false;

    public void setIndexWarrant(boolean indexWarrant)
    {
        this.isIndexWarrant = indexWarrant;
    }

    /**
     * Sets the design size before calling loadSetting and init. init bounds the panel with width
     * and height, and loadSetting must come first because reloadCaption, called at the end of
     * init, reads the size and caption tables that loadSetting builds.
     */
    public StockSummaryPage2_4StockWarrantPower() {
		super();

        isIndexWarrant = false;

		// width and height are the starting size, and oriWidth and oriHeight are the design size
		// that every table value is scaled against. With these numbers a 16-pixel stock row
		// becomes 16*182/187 = 15 pixels after integer division.
		width = 195;
		height = 182;
		oriWidth = 195;
		oriHeight = 187;
		
		loadSetting();
		
		init();

	}
	
	
	/**
	 * Mode codes. Besides selecting the layout, they index the first dimension of the
	 * cell-position tables, so stock reads table[0] and warrant reads table[1].
	 */
	public static final int stock_option = 0;
	public static final int warrant_option = 1;
	
	/**
	 * Matches the 13 entries of every caption array and of the height and width tables; every row
	 * loop relies on all of them having this length.
	 */
	public static final int num_of_rows = 13;

	
	//Font type
	public Font captionFont_EN;
	public Font captionFont_TW;
	public Font captionFont_CN;

	public Font nominalCaptionFont_EN;
	public Font nominalCaptionFont_TW;
	public Font nominalCaptionFont_CN;
	
	public Font dataFont;
	public Font nominalDataFont;

	/**
	 * Last ratios passed to rescale(double,double), reused by the no-argument rescale.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;

	/**
	 * Written into the premium caption row in warrant mode: the Discount text when PREMIUM is
	 * negative, the Premium text otherwise.
	 */
	public static final String discountCaption_EN = "Discount";
	public static final String discountCaption_TW = "折讓";
	public static final String discountCaption_CN = "折讓";
	public static final String premiumCaption_EN = "Premium";
	public static final String premiumCaption_TW = "溢價";
	public static final String premiumCaption_CN = "溢價";
	
	
	

	//Color scheme
	public Color captionFg;
	public Color captionBg;
	public Color nominalCaptionFg;
	public Color nominalCaptionBg;
	
	public Color dataFg;
	public Color dataBg;
	public Color nominalDataFg;
	public Color nominalDataBg;
	public Color LPBColor;
	public Color LPSColor;

	public Color upColor;
	public Color downColor;

	public Color CBBC_Fg;
	public Color CBBC_Bg;
	

	/**
	 * The up, down and unchanged colors set the nominal cell's foreground after NOMINAL is
	 * compared with PRE_CLS. The light variants are passed as the second argument of the up and
	 * down color schemes of price-move cells.
	 */
	private Color colorUp;
	private Color colorDown;
	private Color colorUnchange;
	private Color lightColorUp;
	private Color lightColorDown;

	/**
	 * ColorScheme1 to 3 form the color scheme, for both up and down, of every data cell that is
	 * not a price-move cell.
	 */
	private Color ColorScheme1;
	private Color ColorScheme2;
	private Color ColorScheme3;
	
	
	/**
	 * nominalPos and iepievPos hold the caption rows of the nominal and IEP/V entries. Several
	 * methods reset them from SWOption before use: 3 and 11 for stocks, 4 and 12 for warrants.
	 * captionWidth sizes the caption labels created in initLabels.
	 */
	public int nominalPos;
	public int iepievPos;
	public int captionWidth;
	public int dataWidth;
	public int rowHeight;
	public int nominalRowHeight;
	
	
	public int BGInterval;
	/**
	 * Background of the shaded band of rows chosen in setBackgroundColor, and of row 6 in
	 * setCallPriceExPriceBackgroundColor.
	 */
	public Color BGIntervalColor;
	

	
	//Caption String
	protected String[] stockCaption_EN;
	/**
	 * Caption text per mode and locale, indexed by row. The CBBC arrays replace the warrant arrays
	 * whenever pageInfo.isCBBC() is true.
	 */
	protected String[] stockCaption_TW;
	protected String[] stockCaption_CN;
	
	protected String[] warrantCaption_EN;
	protected String[] warrantCaption_TW;
	protected String[] warrantCaption_CN;
	
	protected String[] CBBC_Caption_EN;
	protected String[] CBBC_Caption_TW;
	protected String[] CBBC_Caption_CN;
	
	/**
	 * Alternative texts for the nominal caption row, chosen by setNominalCaption from SUSPEN_FG
	 * and NOM_TYPE.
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
	 * Caption for the IEP/V row while CLOSING_AUCTION_PERIOD is "P"; indexed directly by locale.
	 */
	protected String[] iepievPM;
	
	
	//Panel
	protected JPanel[] captionPanel;
	/**
	 * Row containers: one caption panel and one data panel per row. Both use a null layout, so
	 * their labels are placed only by explicit setBounds calls.
	 */
	protected JPanel[] dataPanel;
	
	/**
	 * 0 selects the English texts, 1 the TW arrays and 2 the CN arrays. Any other value matches no
	 * case in the locale switches, so captions keep their previous text.
	 */
	protected int locale;
	/**
	 * Current layout, stock_option or warrant_option; assigned in init and setSWOption.
	 */
	protected int SWOption;
	/**
	 * Record on display. reloadData replaces it, and updateData, the caption helpers and
	 * handleImbalQty read it.
	 */
	protected PageInfo pageInfo;
	protected int totalRow;
	protected int width;
	protected int height;

	
	
	/**
	 * Design row heights at oriHeight. The last stock entry is 0, so the thirteenth row collapses
	 * in stock mode.
	 */
	private int[] stock_height;
	private int[] warrant_height;
	
	/**
	 * Design caption and data widths per row. Each caption-plus-data pair adds up to 195, the
	 * design width, so caption and values fill the row together.
	 */
	private int[] stock_caption_width;
	private int[] stock_data_width;
	
	private int[] warrant_caption_width;
	private int[] warrant_data_width;
	
	/**
	 * Design widths of the four cells in each data row, as [row][column]; each cell's x offset is
	 * the running sum of the cells before it. At scale 1, stock row 8 ({0,62,10,62}) puts column 1
	 * at x 0, the "/" column at x 62 and column 3 at x 72.
	 */
	private int[][] stock_column_width;
	private int[][] warrant_column_width;

	//Warrant
	//data row vs column of warrants
	private int[][] premium;
	/**
	 * Each table is {stockEntry, warrantEntry}, and each entry is {row, column} into dataPanel.
	 * {-1,-1} marks a field that mode does not show, so these tables must only be read in the mode
	 * that fills them.
	 */
	private int[][] effGear;
	private int[][] iv;
	private int[][] delta;
	private int[][] cvRatio;
	private int[][] exPrice;
	private int[][] expDate;
	private int[][] lastTradeDate;

	//Stock
	//data row vs column of stock
	private int[][] pe;
	private int[][] pBook;
	private int[][] yield;
	private int[][] eps;
	private int[][] dps;
	private int[][] shIssued;
	private int[][] marketCap;
	private int[][] imbalQty;


	//common
	//data row vs column of stock and warrants
	private int[][] nominal;
	/**
	 * Fields shown in both modes sit at different rows per mode; for example, nominal is row 3
	 * column 3 for stocks and row 4 column 3 for warrants. ma10, w52hi and iep use column 1 with a
	 * "/" in column 2, and their partners ma50, w52low and iev use column 3.
	 */
	private int[][] rsi14;
	private int[][] ma10;
	private int[][] ma50;
	private int[][] w52hi;
	private int[][] w52low;
	private int[][] iep;
	private int[][] iev;
	/**
	 * Caption row that switches between Premium and Discount. reloadCaption sets it to -1 in stock
	 * mode, which disables the switch.
	 */
	private int premiumPos;

	/**
	 * Rows whose TW and CN stock captions take the English font. reloadCaption sets them to 8 and
	 * 7 for stocks, the MA10/50 and RSI 14 captions.
	 */
	private int maLabelPos;
	private int rsi14Pos;

	
	
	/**
	 * Design size, used as the divisor of every scaled width and height.
	 */
	private int oriWidth;
	private int oriHeight;
	
	
	/**
	 * Imbalance texts indexed by locale, written by handleImbalQty.
	 */
	public static final String[] balanced = {"Balance", "平衡", "平衡"};
	public static final String[] buy = {"Buy", "買入", "买入"};
	public static final String[] sell = {"Sell", "賣出", "卖出"};
	
	protected Font[] font = {nominalCaptionFont_EN, nominalCaptionFont_TW, nominalCaptionFont_CN};

	
	
	/**
	 * Builds the panels and labels, then applies colors and captions, starting in English stock
	 * mode. initLabels must run before setBackgroundColor and reloadCaption, because both cast
	 * getComponent(k) of each row panel to CellLabel.
	 */
	public void init()
	{

		locale = 0;
		SWOption = stock_option;
	    
	    // The outer panel gets FSWPLayout2, while the row panels use a null layout and are placed
	    // by reloadCaption and reloadData.
	    this.setLayout(new FSWPLayout2());
		this.setBounds(0, 0, width, height);
		
		// Caption panels are added before data panels, so this panel's children are the 13 caption
		// panels followed by the 13 data panels.
		captionPanel = new JPanel[num_of_rows];
		for(int i = 0; i < num_of_rows; i++)
		{
			captionPanel[i] = new JPanel();
			captionPanel[i].setBackground(dataBg);
			captionPanel[i].setLayout(null);
			add(captionPanel[i]);
		}

		dataPanel = new JPanel[num_of_rows];
		for(int i = 0; i < num_of_rows; i++)
		{
			dataPanel[i] = new JPanel();
			dataPanel[i].setBackground(dataBg);
			dataPanel[i].setLayout(null);
			add(dataPanel[i]);
		}
		
		initLabels();
		setBackgroundColor();
		reloadCaption();
	}
	
	
	/**
	 * Fills every table this class reads: captions per mode and locale, design sizes, and the
	 * {row, column} cell positions. Caption index i labels row i. Index 3 (stock) and index 4
	 * (warrant) must therefore stay the nominal entries that nominalPos points at, and index 11
	 * (stock) and index 12 (warrant) the IEP/V entries.
	 */
	public void loadSetting()
	{
		stockCaption_EN = new String[]{
			"P/E","P/Book","DPS/Yield","Nominal","EPS","Sh. Issued","Market Cap",
			"RSI 14","MA10/50","52W H/L","Imbal.Qty","IEP/V AM"," "	
		};

		stockCaption_TW = new String[]{
			"市盈率","市/帳值","派息/息率","現時","每股盈利","發行股數","市值",
			"RSI 14","MA10/50","52周高/低","不平衡量","\u958b\u5dffIEP/V"," "
		};
		
		stockCaption_CN = new String[]{
			"市盈率","市/帐值","派息/息率","现时","每股盈利","发行股数","市值",
			"RSI 14","MA10/50","52周高/低","不平衡量","开市IEP/V"," "
		};

		warrantCaption_EN = new String[]{
			"Premium","Eff. Gear","I.V.","Delta","Nominal","Cv Ratio","Ex Price",
			"Exp Date","L. Tr. Date","RSI 14","MA 10/50","52W H/L","IEP/V AM"
		};

		warrantCaption_TW = new String[]{
			"溢價","實際槓桿","引伸波幅","對沖值","現時","兌換比率","行使價",
			"到期日","最後交易日","RSI 14","MA 10/50","52週高/低","\u958b\u5dffIEP/V"
		};
		
		warrantCaption_CN = new String[]{
			"溢价","\u5b9e\u9645\u8d21\u6746","引伸波幅","对冲值","现时","兑换比率","行使价",
			"到期日","最後交易日","RSI 14","MA 10/50","52周高/低","开市IEP/V"			
		};

		// CBBC captions differ from the warrant ones at rows 2, 3 and 6, which reloadData fills
		// with call price, exercise price and outstanding volume for CBBC records.
		CBBC_Caption_EN = new String[]{
			"Premium","Eff. Gear","Call Price","Ex Price","Nominal","Cv Ratio","OMV",
			"Exp Date","L. Tr. Date","RSI 14","MA 10/50","52W H/L","IEP/V AM"
		};

		CBBC_Caption_TW = new String[]{
			"溢價","實際槓桿","收回價","行使價","現時","兌換比率","街貨量",
			"到期日","最後交易日","RSI 14","MA 10/50","52週高/低","\u958b\u5dffIEP/V"
		};
		
		CBBC_Caption_CN = new String[]{
			"溢价","\u5b9e\u9645\u8d21\u6746","收回价","行使价","现时","兑换比率","街货量",
			"到期日","最後交易日","RSI 14","MA 10/50","52周高/低","开市IEP/V"			
		};

		// set the height for different information (include stock, warrants)
		// stock_height[0] is P/E
		stock_height  = new int[] {16,16,16,16,16,16,16,16,16,16,16,16,0};
		warrant_height = new int[] {15,15,15,15,15,15,15,15,15,15,15,15,15};

		// Warrant-only positions, so the stock entries are {-1,-1}. Column 3 means a single
		// right-hand value cell.
		premium = new int[][] { {-1,-1},{0,3}};
		effGear = new int[][] { {-1,-1},{1,3}};
		iv = new int[][] {{-1,-1}, {2,3}};
		delta = new int[][] {{-1,-1}, {3,3}};
		cvRatio = new int[][] {{-1,-1}, {5,3}};
		exPrice = new int[][] {{-1,-1}, {6,3}};		
		expDate = new int[][] {{-1,-1}, {7,3}};
		lastTradeDate = new int[][] {{-1,-1}, {8,3}};
		
		pe = new int[][] { {0,3},{-1,-1}};
		pBook = new int[][] { {1,3},{-1,-1}};
		yield = new int[][] { {2,3},{-1,-1}};
		eps = new int[][] { {4,3},{-1,-1}};
		// DPS shares row 2 with yield: DPS in column 1, "/" in column 2 and yield in column 3.
		dps = new int[][] { {2,1},{-1,-1}};
		shIssued = new int[][] { {5,3},{-1,-1}};
		marketCap = new int[][] { {6,3},{-1,-1}};
		// The imbalance text takes the single value cell of stock row 10; there is no warrant
		// position.
		imbalQty  = new int[][] { {10,3},{-1,-1}};
		
		nominal = new int[][]{ {3,3},{4,3} };
		rsi14 =  new int[][]{ {7,3},{9,3} };
		ma10 =  new int[][]{ {8,1},{10,1} };
		ma50 =  new int[][]{ {8,3},{10,3} };
		w52hi =  new int[][]{ {9,1},{11,1} };
		w52low =  new int[][]{ {9,3},{11,3} };
		iep =  new int[][]{ {11,1},{12,1} };
		iev =  new int[][]{ {11,3},{12,3} };
		
		stock_caption_width = new int[] {85, 85, 65, 95, 85, 85, 85, 85, 61, 69, 85, 69, 0};
		stock_data_width = new int[] {110, 110, 130, 100, 110, 110, 110, 110, 134, 126, 110, 126, 0};					
		warrant_caption_width = new int[] {85, 85, 85, 85, 95, 85, 85, 85, 85, 85, 63, 72, 72};
		warrant_data_width = new int[] {110, 110, 110, 110, 100, 110, 110, 110, 110, 110, 132, 123, 123};

		stock_column_width = new int[][] {{0,0,0,110},{0,0,0,110},{0,60,10,60},{0,0,0,100},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,62,10,62},{0,57,10,66},{0,0,0,110},{0,57,10,66},{0,0,0,0}};
		warrant_column_width = new int[][] {{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,0,0,100},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,0,0,110},{0,62,8,62},{0,57,7,66},{0,55,10,60}};

		nominal_EN = "Nominal";
		nominal_TW = "現時";
		nominal_CN = "现时";
		
		suspended_EN = "Suspended";
		suspended_TW = "停牌";
		suspended_CN = "停牌";

		close_EN = "Day Close";
		close_TW = "收市價";
		close_CN = "收市价";
		
		iepievPM = new String[] {"IEP/V PM", "\u6536\u5dffIEP/V", "收市IEP/V"};
		
		
		// Starting values only; reloadCaption overwrites nominalPos, iepievPos, maLabelPos and
		// rsi14Pos on every call.
		nominalPos = 3; 
		iepievPos = 11;
		captionWidth = 85;
		dataWidth = 110;
		
		BGInterval = 5;




		maLabelPos = 7;
		
		rsi14Pos = 8;
 
	}

	

	/**
	 * Creates one caption CellLabel per row and four bordered data CellLabels per row, all with
	 * zero size; reloadCaption and reloadData give them bounds later.
	 */
	public void initLabels() 
	{
		
		for (int i = 0; i < num_of_rows; i++) 
		{

			CellLabel cellLabel = new CellLabel(captionFont_EN, captionWidth, 0, captionFg, captionBg, null,(short) 2);
			captionPanel[i].setLayout(null);
			captionPanel[i].add(cellLabel);
		}

		for (int i = 0; i < num_of_rows; i++) 
		{
			for (int j = 0; j < 4; j++) 
			{

					CellLabel cellLabel = new CellLabel(dataFont, 0, 0, dataFg, dataBg, null,(short) 0);
					// In rows 9 to 11, columns 1 and 2 get zero right space. Paired entries such
					// as 52W H/L use these two columns for the first value and the "/" separator.
					if((i == 9 || i == 10 || i == 11) && (j == 1 || j == 2))
					{
						cellLabel.setRightSpace(0);
					}
					
					cellLabel.setBorder(true);
					dataPanel[i].add(cellLabel);

			}
		}
		
	}


	/**
	 * Shades a four-row band just after the nominal row with BGIntervalColor: rows 4 to 7 for
	 * stocks and rows 5 to 8 for warrants. Every other row gets dataBg, on the caption labels and
	 * on all four data cells, including their up and down backgrounds and borders. It also resets
	 * nominalPos and iepievPos for the mode.
	 */
	public void setBackgroundColor()
	{
			
		this.setBackground(Theme.getColor("Common_obj_bg1"));
		int i = 0;
		if (SWOption == stock_option)
		{
			nominalPos = 3; 
			iepievPos = 11;
			((CellLabel)captionPanel[3].getComponent(0)).setForeground(nominalCaptionFg);
			((CellLabel)captionPanel[3].getComponent(0)).setBackground(nominalCaptionBg);
			((CellLabel)captionPanel[4].getComponent(0)).setForeground(captionFg);
			((CellLabel)captionPanel[4].getComponent(0)).setBackground(captionBg);
			// This pass rewrites the background of every caption label, including rows 3 and 4
			// just set. Only their foreground colors from above remain.
			for (i = 0; i < num_of_rows; i++)
	        {
	            if (i >= 4 && i <= 7)
	            {
	            	((CellLabel)captionPanel[i].getComponent(0)).setBackground(BGIntervalColor);
	                for (int k = 0; k < 4; k++)
	                {
	                	((CellLabel)dataPanel[i].getComponent(k)).setBackground(BGIntervalColor);
	                	((CellLabel)dataPanel[i].getComponent(k)).setUpBackground(BGIntervalColor);
	                	((CellLabel)dataPanel[i].getComponent(k)).setDownBackground(BGIntervalColor);
	                	((CellLabel)dataPanel[i].getComponent(k)).setBorderColor(BGIntervalColor);            	
	                }
	            }
	            else
	            {
	            	((CellLabel)captionPanel[i].getComponent(0)).setBackground(dataBg);
	                for (int k = 0; k < 4; k++)
	                {
	                	((CellLabel)dataPanel[i].getComponent(k)).setBackground(dataBg);
	                	((CellLabel)dataPanel[i].getComponent(k)).setUpBackground(dataBg);
	                	((CellLabel)dataPanel[i].getComponent(k)).setDownBackground(dataBg);
	                	((CellLabel)dataPanel[i].getComponent(k)).setBorderColor(dataBg);
	                }
	            }               
	        }
		}
		else
		{
			nominalPos = 4; 
			iepievPos = 12;
			((CellLabel)captionPanel[4].getComponent(0)).setForeground(nominalCaptionFg);
			((CellLabel)captionPanel[4].getComponent(0)).setBackground(nominalCaptionBg);
			((CellLabel)captionPanel[3].getComponent(0)).setForeground(captionFg);
			((CellLabel)captionPanel[3].getComponent(0)).setBackground(captionBg);
			for (i = 0; i < num_of_rows; i++)
	        {
	            if (i >= 5 && i <= 8)
	            {
	                ((CellLabel)captionPanel[i].getComponent(0)).setBackground(BGIntervalColor);
	                for (int k = 0; k < 4; k++)
	                {
	                	((CellLabel)dataPanel[i].getComponent(k)).setBackground(BGIntervalColor);
	                	((CellLabel)dataPanel[i].getComponent(k)).setUpBackground(BGIntervalColor);
	                	((CellLabel)dataPanel[i].getComponent(k)).setDownBackground(BGIntervalColor);
	                	((CellLabel)dataPanel[i].getComponent(k)).setBorderColor(BGIntervalColor);
	                }
	            }
	            else
	            {
	            	((CellLabel)captionPanel[i].getComponent(0)).setBackground(dataBg);
	                for (int k = 0; k < 4; k++)
	                {
	                	((CellLabel)dataPanel[i].getComponent(k)).setBackground(dataBg);
	                	((CellLabel)dataPanel[i].getComponent(k)).setUpBackground(dataBg);
	                	((CellLabel)dataPanel[i].getComponent(k)).setDownBackground(dataBg);
	                	((CellLabel)dataPanel[i].getComponent(k)).setBorderColor(dataBg);
	                }
	            }
	        }			
		}
		
	}



	
	
	/**
	 * Rewrites captions for the new locale. The imbalance cell is refreshed only in stock mode,
	 * because imbalQty has no warrant position and its text and font depend on locale.
	 */
	public void setLocale(int inLocale) {
		locale = inLocale;
		reloadCaption();
		if(SWOption == stock_option)
			handleImbalQty();
	  
			
	}

	
	/**
	 * Order matters: reloadCaption re-bounds the captions and resets the position fields, then
	 * setBackgroundColor recolors the band for the new mode. Data cells are not re-bounded or
	 * refilled here; reloadData does that.
	 */
	public void setSWOption(int option) {
		
		SWOption = option;
		reloadCaption();
		setBackgroundColor();
		if(SWOption == stock_option)
			handleImbalQty();

		
	}
	
	

	/**
	 * Re-bounds every caption label from the scaled design sizes, fixes the mode-dependent rows,
	 * and writes caption text and fonts for the locale. Last, it lets the record override the
	 * nominal and IEP/V captions. synchronized only serializes calls on this object.
	 */
	private synchronized void reloadCaption() {
		
		int y = 0;
		int cx = 0;
		int cy = 0;
		int cw = 0;
		int ch = 0;		
		int mainWidth = getWidth();
		int mainHeight = getHeight();
		int stocktype = SWOption;

		for (int i = 0; i < num_of_rows; i++) 
		{
			if (SWOption == stock_option)
			{
				// Sizes scale by current over design size with integer division. At 195x182, a
				// stock row gives cw = 85*195/195 = 85 and ch = 16*182/187 = 15.
				cw = (stock_caption_width[i] * mainWidth) / oriWidth;
				ch = (stock_height[i] * mainHeight) / oriHeight;
				captionPanel[i].setBounds(0, y, cw, ch);
				((CellLabel)captionPanel[i].getComponent(0)).setBounds(0, 0, cw, ch);
				// y advances by the same rounded height, so rows stack without gaps. The rows can
				// total less than the panel height because each one rounds down.
				y += (stock_height[i] * mainHeight) / oriHeight ;				
			}
			else
			{
				cw = (warrant_caption_width[i] * mainWidth) / oriWidth;
				ch = (warrant_height[i] * mainHeight) / oriHeight;
				captionPanel[i].setBounds(0, y, cw, ch);
				((CellLabel)captionPanel[i].getComponent(0)).setBounds(0, 0, cw, ch);
				y += (warrant_height[i] * mainHeight) / oriHeight;				
			}
		}
		// These positions must match the caption arrays: index 3 or 4 is the nominal caption, 11
		// or 12 the IEP/V caption, and 0 the warrant Premium caption.
		if(SWOption == stock_option)
		{
			nominalPos = 3;
			iepievPos = 11;
			premiumPos = -1;
			maLabelPos = 8;
			rsi14Pos = 7;
		}
		else
		{
			nominalPos = 4;
			iepievPos = 12;
			premiumPos = 0;		
			maLabelPos = 11;
			rsi14Pos = 7;
		}
		// Each locale branch writes the same rows and differs only in texts and fonts. Stock mode
		// uses stockCaption_*, and warrant mode uses warrantCaption_* or CBBC_Caption_*.
		switch (locale) {

		case 0: //English
			if (stockCaption_EN != null) 
			{
				if (SWOption == stock_option)			
				{
					if (nominalPos > 0) 
					{
						for (int i = 0; i < nominalPos; i++)
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
						}
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_EN[nominalPos]);
						for (int i = nominalPos + 1; i < stockCaption_EN.length; i++)
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
						}
						
					}
					else
					{
						for (int i = 0; i < stockCaption_EN.length; i++)
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
						}
					}
				}	
				else				
				{
					if (nominalPos > 0) 
					{
						for (int i = 0; i < nominalPos; i++)
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							// CBBC records take CBBC captions for every row except the nominal
							// row, which always comes from warrantCaption_EN; both arrays hold the
							// same text at that index.
							if(pageInfo != null && pageInfo.isCBBC())
								((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_EN[i]);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
						}
						
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_EN[nominalPos]);
						for (int i = nominalPos + 1; i < warrantCaption_EN.length; i++)
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							if(pageInfo != null && pageInfo.isCBBC())
								((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_EN[i]);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
						}
					}
					else
					{
						for (int i = 0; i < stockCaption_EN.length; i++)
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							if(pageInfo != null && pageInfo.isCBBC())
								((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_EN[i]);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
						}
					}					
					
					// In warrant mode, row 0 reads Discount when PREMIUM parses below zero and
					// Premium otherwise, including when there is no record or no PREMIUM. A
					// PREMIUM that is not a number makes the Double constructor throw out of this
					// method.
					if(premiumPos > -1)
					{							
						if(pageInfo != null && pageInfo.PREMIUM != null)
						{
							double premium;
							premium = new Double(pageInfo.PREMIUM).doubleValue();
							if(premium < 0.0)
								((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(discountCaption_EN);
							else
								((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_EN);
						}
						else
							((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_EN);					
						
					}	
				}	
			}
			break;
		case 1:
			if (stockCaption_TW != null) 
			{
					
				if (SWOption == stock_option) 
				{
					if (nominalPos > 0) 
					{
						for (int i = 0; i < nominalPos; i++) 
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
							((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
						}
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_TW[nominalPos]);

						for (int i = nominalPos + 1; i < stockCaption_TW.length; i++)
						{
							// RSI 14 and MA10/50 are written in Latin letters, so in the TW stock
							// layout rows rsi14Pos (7) and maLabelPos (8) use the English caption
							// font.
							if(i == maLabelPos || i == rsi14Pos)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);								
							((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
						}
					}
					else
					{
						for (int i = 0; i < stockCaption_EN.length; i++)
						{
							if(i == maLabelPos || i == rsi14Pos)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
							
    						((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
						}
					}						
				}
				else
				{
					if (nominalPos > 0)
					{
						for (int i = 0; i < nominalPos; i++) 
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);		
							if(pageInfo != null && pageInfo.isCBBC())
								((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_TW[i]);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
						}
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_TW[nominalPos]);
						
						for (int i = nominalPos + 1; i < warrantCaption_TW.length; i++) 
						{
							// The warrant layout fixes its English-font rows at 9 (RSI 14) and 10
							// (MA 10/50) instead of reading maLabelPos and rsi14Pos.
							if(i == 9 || i == 10)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);								
							
							if(pageInfo != null && pageInfo.isCBBC())
								((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_TW[i]);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);							
						}
					}
					else
					{
						for (int i = 0; i < stockCaption_EN.length; i++)
						{
							if(i == 9 || i == 10)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);								
							
							if(pageInfo != null && pageInfo.isCBBC())
								((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_TW[i]);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
						}
					}
					if(premiumPos > -1)
					{					
						if(pageInfo != null && pageInfo.PREMIUM != null)
						{
							double premium;
							premium = new Double(pageInfo.PREMIUM).doubleValue();
							if(premium < 0.0)
								((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(discountCaption_TW);
							else
								((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_TW);
						}
						else
							((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_TW);
					}						
				}			
			}
			break;
		
		case 2:
			if (stockCaption_CN != null) 
			{
					
				if (SWOption == stock_option) 
				{
					if (nominalPos > 0) 
					{
						for (int i = 0; i < nominalPos; i++) 
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
							((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
						}
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_CN[nominalPos]);

						for (int i = nominalPos + 1; i < stockCaption_CN.length; i++)
						{
							// Same font rule as the TW branch, with the CN caption font for the
							// other rows.
							if(i == rsi14Pos || i == maLabelPos)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
							((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
						}
					}
					else
					{
						for (int i = 0; i < stockCaption_EN.length; i++)
						{
							if(i == rsi14Pos || i == maLabelPos)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								
    						((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
						}
					}						
				}
				else
				{
					if (nominalPos > 0) 
					{
						for (int i = 0; i < nominalPos; i++) 
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
							if(pageInfo != null && pageInfo.isCBBC())
								((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_CN[i]);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
						}
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_CN[nominalPos]);
						
						for (int i = nominalPos + 1; i < warrantCaption_CN.length; i++) 
						{
							if(i == 9 || i == 10)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);								
							
							if(pageInfo != null && pageInfo.isCBBC())
								((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_CN[i]);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);							
						}
					}
					else
					{
						for (int i = 0; i < stockCaption_EN.length; i++)
						{
							if(i == 9 || i == 10)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);								
							
							if(pageInfo != null && pageInfo.isCBBC())
								((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_CN[i]);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
						}
					}
					if(premiumPos > -1)
					{					
						if(pageInfo != null && pageInfo.PREMIUM != null)
						{
							double premium;
							premium = new Double(pageInfo.PREMIUM).doubleValue();
							if(premium < 0.0)
								((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(discountCaption_CN);
							else
								((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_CN);
						}
						else
							((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_CN);
					}						
				}			
			}
			break;
		}	
		// These run last, so the suspension, day-close and closing-auction states from the record
		// replace the default captions just written. With no record, the defaults stay.
		if(pageInfo != null && nominalPos > 0)
			setNominalCaption();
		if(pageInfo != null && iepievPos > 0)
			setIEPIEVCaption();
	}



	/**
	 * Recolors rows tied to the instrument type after the band coloring. Stocks and other warrants
	 * shade row 6 with BGIntervalColor. For WARRANT_TYPE "11" or "12", rows 2 and 3 get the CBBC
	 * colors when CALL_FG parses to 0, 1 or 2, and captionBg otherwise. In warrant mode pageInfo
	 * must be non-null because WARRANT_TYPE is read without a check; the callers here only pass a
	 * non-null record.
	 */
	private void setCallPriceExPriceBackgroundColor(PageInfo pageInfo)
	{
		
		switch(SWOption)
		{
			case stock_option:
				for(int  i=0; i<4; i++)
				{
					((CellLabel)dataPanel[6].getComponent(i)).setBackground(BGIntervalColor);
					((CellLabel)dataPanel[6].getComponent(i)).setForeground(dataFg);
					((CellLabel)dataPanel[6].getComponent(i)).setBorderColor(BGIntervalColor);
				}
				((CellLabel)captionPanel[6].getComponent(0)).setBackground(BGIntervalColor);
				((CellLabel)captionPanel[6].getComponent(0)).setForeground(captionFg);
				break;
			case warrant_option:		
				if(pageInfo.WARRANT_TYPE != null && (pageInfo.WARRANT_TYPE.compareTo("11") == 0 || pageInfo.WARRANT_TYPE.compareTo("12") == 0))
				{
				
					int CBBC_callValue = -1;
					try
					{
						// A null or non-numeric CALL_FG leaves CBBC_callValue at -1, which falls
						// through to the plain-color branch.
						CBBC_callValue = Integer.parseInt(pageInfo.CALL_FG);
					}
					catch(Exception ee)
					{
					}
					if(CBBC_callValue == 0 || CBBC_callValue == 1 || CBBC_callValue == 2)
					{
						for(int  i=0; i<4; i++)
						{
							((CellLabel)dataPanel[2].getComponent(i)).setBackground(CBBC_Bg);
							((CellLabel)dataPanel[2].getComponent(i)).setForeground(CBBC_Fg);
							((CellLabel)dataPanel[2].getComponent(i)).setBorderColor(CBBC_Bg);
							((CellLabel)dataPanel[3].getComponent(i)).setBackground(CBBC_Bg);
							((CellLabel)dataPanel[3].getComponent(i)).setForeground(CBBC_Fg);
							((CellLabel)dataPanel[3].getComponent(i)).setBorderColor(CBBC_Bg);
						}
						((CellLabel)captionPanel[2].getComponent(0)).setBackground(CBBC_Bg);
						((CellLabel)captionPanel[2].getComponent(0)).setForeground(CBBC_Fg);
						((CellLabel)captionPanel[3].getComponent(0)).setBackground(CBBC_Bg);
						((CellLabel)captionPanel[3].getComponent(0)).setForeground(CBBC_Fg);				
					}
					else
					{
						for(int  i=0; i<4; i++)
						{
							((CellLabel)dataPanel[2].getComponent(i)).setBackground(captionBg);
							((CellLabel)dataPanel[2].getComponent(i)).setForeground(dataFg);
							((CellLabel)dataPanel[2].getComponent(i)).setBorderColor(captionBg);
							((CellLabel)dataPanel[3].getComponent(i)).setBackground(captionBg);
							((CellLabel)dataPanel[3].getComponent(i)).setForeground(dataFg);
							((CellLabel)dataPanel[3].getComponent(i)).setBorderColor(captionBg);
						}
						((CellLabel)captionPanel[2].getComponent(0)).setBackground(captionBg);
						((CellLabel)captionPanel[2].getComponent(0)).setForeground(captionFg);
						((CellLabel)captionPanel[3].getComponent(0)).setBackground(captionBg);
						((CellLabel)captionPanel[3].getComponent(0)).setForeground(captionFg);
					}
				}
				else
				{
					for(int  i=0; i<4; i++)
					{
						((CellLabel)dataPanel[6].getComponent(i)).setBackground(BGIntervalColor);
						((CellLabel)dataPanel[6].getComponent(i)).setForeground(dataFg);
						((CellLabel)dataPanel[6].getComponent(i)).setBorderColor(BGIntervalColor);
					}
					((CellLabel)captionPanel[6].getComponent(0)).setBackground(BGIntervalColor);
					((CellLabel)captionPanel[6].getComponent(0)).setForeground(captionFg);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Replaces the nominal row caption with a state text: SUSPEN_FG "1" gives Suspended; otherwise
	 * NOM_TYPE "N" gives Nominal, "C" Day Close and "S" Suspended. Any other NOM_TYPE, a null
	 * NOM_TYPE or a null SUSPEN_FG leaves the caption unchanged, and so does a locale outside 0 to
	 * 2.
	 */
	private void setNominalCaption()
	{
		if(SWOption == stock_option)	
			nominalPos = 3;
		else
			nominalPos = 4;
	
		if(pageInfo != null && pageInfo.SUSPEN_FG != null)
		{
			if(pageInfo.SUSPEN_FG.equals("1"))
			{
				switch(locale)
				{
					case 0:
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_EN);						
						break;
					case 1:
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_TW);						
						break;
					case 2:
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_CN);						
						break;
					default:
						break;
				}
			}
			else if((pageInfo.SUSPEN_FG != null) && !(pageInfo.SUSPEN_FG.equals("1")) && (pageInfo.NOM_TYPE != null))
			{
				if(pageInfo.NOM_TYPE.equals("N"))
				{
					switch(locale)
					{
						case 0:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(nominal_EN);						
							break;
						case 1:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(nominal_TW);						
							break;
						case 2:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(nominal_CN);						
							break;				
						default:
							break;
					}
				}
				else if(pageInfo.NOM_TYPE.equals("C"))
				{
					switch(locale)
					{
						case 0:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(close_EN);						
							break;
						case 1:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(close_TW);						
							break;
						case 2:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(close_CN);						
							break;				
						default:
							break;
					}
				}
				else if(pageInfo.NOM_TYPE.equals("S"))
				{
					switch(locale)
					{
						case 0:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_EN);						
							break;
						case 1:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_TW);						
							break;
						case 2:
							((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_CN);						
							break;				
						default:
							break;
					}
				}
			}
		}	

	}
	/**
	 * Shows the PM caption from iepievPM while CLOSING_AUCTION_PERIOD is "P"; otherwise it
	 * restores the row's normal caption for the mode, locale and CBBC flag. A null
	 * CLOSING_AUCTION_PERIOD leaves the caption unchanged. In the "P" case locale indexes iepievPM
	 * directly, so it must be 0 to 2.
	 */
	protected void setIEPIEVCaption()
	{
		if(SWOption == stock_option)	
			iepievPos = 11;
		else
			iepievPos = 12;
	
		if(pageInfo != null && pageInfo.CLOSING_AUCTION_PERIOD != null)
		{
			if(pageInfo.CLOSING_AUCTION_PERIOD.equals("P"))
			{
				((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(iepievPM[locale]);
			}
			else
			{
				switch(locale)
				{
					case 0:
						if(SWOption == warrant_option)
						{	
							if(pageInfo.isCBBC())
								((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(CBBC_Caption_EN[iepievPos]);						
							else
								((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(warrantCaption_EN[iepievPos]);						
						}	
						else
							((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(stockCaption_EN[iepievPos]);						
						
						break;
					case 1:
						if(SWOption == warrant_option)
						{	
							if(pageInfo.isCBBC())
								((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(CBBC_Caption_TW[iepievPos]);						
							else
								((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(warrantCaption_TW[iepievPos]);						
						}	
						else
							((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(stockCaption_TW[iepievPos]);						
						break;
					case 2:
						if(SWOption == warrant_option)
						{	
							if(pageInfo.isCBBC())
								((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(CBBC_Caption_CN[iepievPos]);						
							else
								((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(warrantCaption_CN[iepievPos]);						
						}	
						else
							((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(stockCaption_CN[iepievPos]);						
						break;					
					default:
						break;
				}
			}		
		}	
	}

	/**
	 * Returns the text with one trailing space added unless it already ends in a space: "1.25"
	 * becomes "1.25 ", and "1.25 " is returned as is. The same rule is applied inline to IEV
	 * values. The text needs at least one character for the charAt check.
	 */
	public String reformatter(String text){
		String m_str=text;
		
		int i = m_str.length();
		
		if (!(m_str.charAt(i-1)==' '))
		{
			m_str=m_str+" ";
		
		
		}

		return m_str;
		
	}
	/**
	 * Shows a whole new record: picks the mode from REC_TYPE, lays out and clears every data cell,
	 * assigns color schemes, writes each field through the position tables and finally recolors
	 * the type-dependent rows. A null record is stored but nothing is redrawn, so the previous
	 * values stay on screen.
	 */
	public void reloadData(PageInfo newPage) 
	{
		int stocktype = stock_option;
		
		int y = 0;
		int x = 0;
		char type = '0';
		this.pageInfo = newPage;
		String display_value = "";
		if (pageInfo != null) 
		{
			// The first character of REC_TYPE selects the mode: '1' is stock, '2' or '3' is
			// warrant, and null, empty or any other value falls back to stock. stocktype is the
			// local index into the position tables and follows SWOption.
			if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0)
				type = pageInfo.REC_TYPE.charAt(0);
			switch (type) 
			{
				case '1':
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
			
			setNominalCaption();
			y = 0;
			int cx = 0;
			int cy = 0;
			int cw = 0;
			int ch = 0;		
			int mainWidth = getWidth();
		    int mainHeight = getHeight();
		    
			// Data panels start where the caption ends (cx is the scaled caption width) and share
			// the caption row's y and height. Captions and values stay aligned only while this
			// loop and reloadCaption use the same tables and panel size.
			for (int i = 0; i < num_of_rows; i++)
			{
				if (SWOption == stock_option)
				{
					cx = (stock_caption_width[i] * mainWidth) / oriWidth;
					cw = (stock_data_width[i] * mainWidth) / oriWidth;
					ch = (stock_height[i] * mainHeight) / oriHeight;
					dataPanel[i].setBounds(cx, y, cw, ch);
				}
				else
				{
					cx = (warrant_caption_width[i] * mainWidth) / oriWidth;
					cw = (warrant_data_width[i] * mainWidth) / oriWidth;
					ch = (warrant_height[i] * mainHeight) / oriHeight;
					dataPanel[i].setBounds(cx, y, cw, ch);
				}
				x = 0;
				
				// Every cell is blanked to " " and reset to dataFg before values are written, so a
				// field missing from the new record shows empty rather than the old value. Cell k
				// starts at the sum of the scaled widths of the cells before it.
				for (int k = 0; k < 4; k++)
				{
					((CellLabel)dataPanel[i].getComponent(k)).setValue(" ");
					((CellLabel)dataPanel[i].getComponent(k)).setForeground(dataFg);
					if(SWOption == stock_option)
					{
						cw = (stock_column_width[i][k] * mainWidth) / oriWidth;
						ch = (stock_height[i] * mainHeight) / oriHeight;
						((CellLabel)dataPanel[i].getComponent(k)).setBounds(x, 0, cw, ch);
					}	
					else
					{
						cw = (warrant_column_width[i][k] * mainWidth) / oriWidth;
						ch = (warrant_height[i] * mainHeight) / oriHeight;
						((CellLabel)dataPanel[i].getComponent(k)).setBounds(x, 0, cw, ch);
					}		
					
					if(SWOption == stock_option)
						x += (stock_column_width[i][k] * mainWidth) / oriWidth;
					else
						x += (warrant_column_width[i][k] * mainWidth) / oriWidth;
				}		
				if(SWOption == stock_option)
					y += (stock_height[i] * mainHeight) / oriHeight;
				else
					y += (warrant_height[i] * mainHeight) / oriHeight;
			}
			for (int i = 0; i < num_of_rows; i++) 
			{
				for (int k = 0; k < 4; k++)
				{					
					// Price-move cells get the up and down alert schemes: the nominal row (3) for
					// stocks, and rows 0, 2, 3 and 4 for warrants. All other cells get
					// ColorScheme1 to 3 for both directions.
					if(SWOption == stock_option)
					{	
						if(i == 3)
						{
							((CellLabel)dataPanel[i].getComponent(k)).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
							((CellLabel)dataPanel[i].getComponent(k)).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
						}
						else
						{
							((CellLabel)dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
							((CellLabel)dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);							
						}		
					}
					else
					{
						if (i == 0 || i == 2 || i == 3 || i == 4){	
							((CellLabel)dataPanel[i].getComponent(k)).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
							((CellLabel)dataPanel[i].getComponent(k)).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
						}else{
							((CellLabel)dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
							((CellLabel)dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);							
						}			
					}	
					((CellLabel)dataPanel[i].getComponent(k)).setFont(dataFont);
				}
			}
			
			// The nominal cell shows the trimmed price and is colored against PRE_CLS: colorUp
			// above, colorDown below, colorUnchange when equal. An unparsable PRE_CLS counts as 0,
			// so NOMINAL 10.5 then shows colorUp, and a missing PRE_CLS gives colorUnchange.
			// NOMINAL itself is parsed without a guard.
			if(pageInfo.NOMINAL != null)
			{
				((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue
																		(Formatter.formatPrice(pageInfo.NOMINAL).trim());
				
				double nom = (new Double(pageInfo.NOMINAL)).doubleValue();
				
				double prv_cls;
				if(pageInfo.PRE_CLS != null)
				{
					try
					{
						prv_cls = (new Double(pageInfo.PRE_CLS)).doubleValue();
					}
					catch (Exception e)
					{
						prv_cls = 0;
					}
					if(nom > prv_cls)
						((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUp);
					else if (nom < prv_cls)
						((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorDown);
					else
						((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange);
				}
				else
				{
					((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange);
				}
				
				double yhg;
				double yles;
				double high;
				double low;
				
				// The same high and low coloring rules are applied again below, where the values
				// are written, so both places must change together.
				if (pageInfo.YHG != null)
				{
					yhg = (new Double(pageInfo.YHG)).doubleValue();
					if (pageInfo.HIGH != null)
					{
						high = (new Double(pageInfo.HIGH)).doubleValue();
						if (high > 0)
						{
							if (yhg > 0)
							{
								if (high > yhg)
									((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(colorUp);
								else
									((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
							}
							else
								((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
						}
						else
							((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
					}
					else
						((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
				}
				
				if (pageInfo.YLW != null)
				{
					yles = (new Double(pageInfo.YLW)).doubleValue();
					if (pageInfo.LOW != null)
					{
						low = (new Double(pageInfo.LOW)).doubleValue();
						if (low > 0)
						{
							if (yles > 0)
							{
								if (low < yles)
									((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(colorDown);
								else
									((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
							}
							else
								((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
						}
						else
							((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
					}
					else
						((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
				}
				
			}
			else
			{					
				((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue
																		("");
			}
			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setBorder(true);
			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);
			
			if(pageInfo.RSI14 != null)
			{
				((CellLabel)dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).setValue
																		(Formatter.formatUnsign3Decimal(pageInfo.RSI14));
			}
			else
			{
				((CellLabel)dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).setValue
					("");
			}			
			// MA10 goes in column 1 with a fixed "/" in column 2 of the same row, and ma50 fills
			// column 3. The "/" is written even when both values are missing.
			if(pageInfo.MA10 != null)
			{
				((CellLabel)dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).setValue
																	(Formatter.formatPrice(pageInfo.MA10, false));
			}
			else
			{
				((CellLabel)dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).setValue
					("");
			}
			((CellLabel)dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1] + 1)).setValue
				("/");						

			if(pageInfo.MA50 != null)
			{
				String val = Formatter.formatPrice(pageInfo.MA50, false);
				((CellLabel)dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).setValue(val);
			}
			else
			{
				((CellLabel)dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).setValue
					("");
			}
			// The 52-week high turns colorUp only when HIGH and YHG are both present and positive
			// and HIGH exceeds YHG, for example HIGH 12.3 against YHG 12.0; every other case uses
			// dataFg. A null YHG blanks the cell and leaves the foreground as reset above.
			double high = 0;
		    if (pageInfo.HIGH != null)
				high = (new Double(pageInfo.HIGH)).doubleValue();
		    if (pageInfo.YHG != null)
		    {
		    	((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setValue
																	(Formatter.formatPrice(pageInfo.YHG, false));
				double yhg = new Double(pageInfo.YHG).doubleValue();
	    		if (pageInfo.HIGH != null)
	    		{
		    		if (high > 0)
		    		{
			    		if (yhg > 0)
				    	{
				    		if (high > yhg) 
				    		{
				    			((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(colorUp);
				    		}
				    		else
				    		{
				    			((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
				    		}
				    	}
						else
						{
				    			((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
						}
		    		}
				    else
				    {
				    		((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
				    }
	    		}
	    		else
	    		{
	    			((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
	    		}
				
		    }
		    else
		    {
		    	((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setValue
				("");
		    }
			((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1] + 1)).setValue
				("/");						
			// Mirror of the high rule: colorDown only when LOW and YLW are both positive and LOW
			// is below YLW. The formatted low always gets a trailing space appended.
			double low = 0;
			if (pageInfo.LOW != null)
				low = (new Double(pageInfo.LOW)).doubleValue();
			if (pageInfo.YLW != null)
			{
				String val = Formatter.formatPrice(pageInfo.YLW, false);
				val = val + " ";
				((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setValue(val);
				double yles = (new Double(pageInfo.YLW)).doubleValue();
				if (pageInfo.LOW != null)
				{
					if (low > 0)
		    		{
						if (yles > 0)
						{
				    		if (low < yles) 
				    		{
				    			((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(colorDown);
				    		}
				    		else
				    		{
				    			((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
				    		}
						}
						else
						{
				    		((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
						}		    
		    		}
		    		else
		    		{
			    		((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);		    			
		    		}
				}
				else
		    	{
		    		((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);		    			
		    	}
				
			}
			else
			{
				((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setValue
				("");
			}
			
			String temp = ((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).getValue();
			temp = ((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).getValue();

			// IEP goes in column 1, "/" in column 2 and IEV in column 3 of row 11 (stock) or row
			// 12 (warrant).
			if(pageInfo.IEP != null)
			{
				((CellLabel)dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue
																	(Formatter.formatPrice(pageInfo.IEP, false));
			}
			else
			{
				((CellLabel)dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue
					("");
			}
			((CellLabel)dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1] + 1)).setValue
				("/");						
			if(pageInfo.IEV != null)
			{
				// A trailing space is added unless the formatted IEV already ends with one; the
				// formatted text must not be empty for the charAt check.
				String val = Formatter.format4SignificantDigit(pageInfo.IEV);
				int pos = val.length();
				if (!(val.charAt(pos-1)==' '))
				{
					val=val+" ";
				}
				((CellLabel)dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue
																							(val);

			}
			else
			{
				((CellLabel)dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue
					("");
			}
			// Stock-only fields. Their tables hold {-1,-1} for warrants, so this block must stay
			// inside the stock check.
			if(stocktype == stock_option)
			{
				if(pageInfo.PER != null)
				{
					((CellLabel)dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).setValue
								(Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
				}
				else
				{
					((CellLabel)dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).setValue
						("");
				}
				if(pageInfo.PBR != null)
				{
					((CellLabel)dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).setValue
								(Formatter.formatUnsign3Decimal(pageInfo.PBR));
				}
				else
				{
					((CellLabel)dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).setValue
						("");
				}
				if(pageInfo.YIELD != null)
				{
					((CellLabel)dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).setValue
								(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%");
				}
				else	
				{
					((CellLabel)dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).setValue
						("");
				}
				((CellLabel)dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1] + 1)).setValue
					("/");						
				// DPS comes from SPARE_UF1 and sits in column 1 of the yield row, with the "/"
				// already written in column 2.
				if(pageInfo.SPARE_UF1 != null)
				{
					((CellLabel)dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).setValue
						(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
				}
				else
				{
					((CellLabel)dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).setValue
						("");
				}
				if(pageInfo.EPS != null)
				{
					((CellLabel)dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).setValue
								(Formatter.formatSign2Decimal(pageInfo.EPS));
				}
				else
				{
					((CellLabel)dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).setValue
						("");
				}
				// Shares issued of exactly zero display blank rather than a formatted zero.
				if(pageInfo.SHROUT != null)
				{
					double value = new Double(pageInfo.SHROUT).doubleValue();
					if (value != 0.0)		
						((CellLabel)dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue
							(Formatter.format4SignificantDigit(pageInfo.SHROUT));
					else
						((CellLabel)dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue
						("");
				}
				else
				{
					((CellLabel)dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue
						("");
				}
				if(pageInfo.MKT_CAP != null)
				{
					((CellLabel)dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).setValue
																		(Formatter.formatMarketCap(pageInfo.MKT_CAP));
				}
				else
				{
					((CellLabel)dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).setValue
						("");
				}

				
				// The imbalance text is written last among the stock fields; handleImbalQty reads
				// pageInfo and locale directly.
				handleImbalQty();
			}
			// Warrant-only fields. The generic warrant values are written first, because for CBBC
			// records rows 2, 3 and 6 are overwritten afterwards with call price, exercise price
			// and outstanding volume.
			if(stocktype == warrant_option)
			{
				if(pageInfo.PREMIUM != null)
				{
					double premium_value;
					premium_value = new Double(pageInfo.PREMIUM).doubleValue();
					// For a negative PREMIUM, substring(1) drops the first character of the
					// formatted text, which is the leading minus sign when the formatter writes
					// one. reloadCaption has already switched row 0's caption to Discount.
					if(premium_value < 0.0)
						((CellLabel)dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue
								(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1)+"%");
					else
						((CellLabel)dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue
								(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM)+"%");
				}
				else
				{
					((CellLabel)dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue
						("");
				}
				if(pageInfo.EFF_GEAR != null)
				{
					((CellLabel)dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue
								(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR)+"x");
				}
				else
				{
					((CellLabel)dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue
						("");
				}
				if(pageInfo.IV != null)
				{
					((CellLabel)dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue
								(Formatter.formatUnsign3Decimal(pageInfo.IV) + "%");
				}
				else
				{
					((CellLabel)dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue
						("");
				}
				if(pageInfo.DELTA != null)
				{
					// DELTA is multiplied by 100 and shown with "%": "0.5" becomes 50.0, which
					// Double.toString turns into "50.0" before formatting.
					double newValue = new Double(pageInfo.DELTA).doubleValue();
					newValue *= 100;
					((CellLabel)dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue
								(Formatter.formatUnsign3Decimal(Double.toString(newValue)) + "%");
				}
				else
				{
					((CellLabel)dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue
						("");
				}
				
				// The conversion ratio shows as "1/" followed by SUB_RIGHTS passed through
				// formatSubRights with 6 as its second argument.
				if(pageInfo.SUB_RIGHTS != null)
				{
					((CellLabel)dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue
								("1/" + Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
				}
				else
				{
					((CellLabel)dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue
						("");
				}

				((CellLabel)dataPanel[exPrice[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(pageInfo.getUpdateCallExPrice());
				
				if(pageInfo.MATURITY_DATE != null)
				{
					((CellLabel)dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue
								(Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
				}
				else
				{
					((CellLabel)dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue
						("");
				}

				if(pageInfo.LAST_TRADING_DATE != null)
				{
					((CellLabel)dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue
								(Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
				}
				else
				{
					((CellLabel)dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue
						("");
				}
				
				// CBBC values overwrite the I.V., Delta and Ex Price cells written above, matching
				// the CBBC captions for rows 2, 3 and 6. OUTSTANDING_VOL is shown as received,
				// without formatting.
				if(pageInfo.isCBBC())
				{
					((CellLabel)dataPanel[2].getComponent(3)).setValue(pageInfo.getUpdateCallPrice());
					((CellLabel)dataPanel[3].getComponent(3)).setValue(pageInfo.getUpdateExPrice());
					
					if(pageInfo.OUTSTANDING_VOL != null)
						((CellLabel)dataPanel[6].getComponent(3)).setValue(pageInfo.OUTSTANDING_VOL);
					else
						((CellLabel)dataPanel[6].getComponent(3)).setValue("");
				}
				
			}
			// Runs after setBackgroundColor (called through setSWOption), so the type-specific
			// colors of rows 2, 3 and 6 are not overwritten by the band coloring.
			setCallPriceExPriceBackgroundColor(pageInfo);	
		}		  
	}		
	
	/**
	 * Only records width and height. init, run from the constructor, is what reads them for
	 * setBounds, so a later call moves nothing by itself.
	 */
	public void setPreferredSize(int w, int h)
	{
		width = w;
		height = h;
	}
	
	/**
	 * Refreshes the cell for one changed field id on the current record, using the mode fixed by
	 * the last reloadData. It relies on the "/" separators, bounds and color schemes that
	 * reloadData set, so a new record must go through reloadData first. Fields of the other mode
	 * are skipped by the stocktype checks, and with no record nothing happens.
	 */
	public void updateData(int fid) 
	{
		
		int stocktype = stock_option;
		if(SWOption == stock_option)
			stocktype = stock_option;
		else
			stocktype = warrant_option;

		if (pageInfo != null) 
		{
			switch (fid) {
			case 20://STATUS
				setNominalCaption();
				break;
			case 287: // PREMIUM
				if(stocktype == warrant_option)
				{
					if(pageInfo.PREMIUM != null)
					{
						double premium_value = new Double(pageInfo.PREMIUM).doubleValue();
						if(premium_value < 0.0)
							((CellLabel)dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue
																(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1)+"%");
						else
							((CellLabel)dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue
																(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM)+"%");
					}
					else
						((CellLabel)dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue("");
				}	
				break;
			case 290: // EFF_GEAR
				if(stocktype == warrant_option)
				{
					if(pageInfo.EFF_GEAR != null)
					{
						((CellLabel)dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue
									(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR)
										+ "x");
					}
					else
						((CellLabel)dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue("");
				}
				break;			
			// Ids 301 and 305 both refresh the 52-week high with the same colorUp rule as
			// reloadData. When HIGH is null the foreground is left as it was.
			case 301:
			case 305:
				if(pageInfo.YHG != null)
				{
					((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).updateValue
																(Formatter.formatPrice(pageInfo.YHG, false));
					double yhg = new Double(pageInfo.YHG).doubleValue();
		    		if (pageInfo.HIGH != null)
		    		{
		    			double high = new Double(pageInfo.HIGH).doubleValue();
			    		if (high > 0)
			    		{
				    		if (yhg > 0)
					    	{
					    		if (high > yhg) 
					    		{
					    			((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(colorUp);
					    		}
					    		else
					    		{
					    			((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
					    		}
					    	}
							else
							{
					    			((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
							}
			    		}
					    else
					    {
					    		((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
					    }
		    		}
				}
				else
					((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setValue("");
				break;
			// Ids 302 and 306 both refresh the 52-week low, trailing space included, with the same
			// colorDown rule.
			case 302:
			case 306:
				if(pageInfo.YLW != null)
				{
					String val = Formatter.formatPrice(pageInfo.YLW, false);
					val = val + " ";
					((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).updateValue(val);
					double yles = (new Double(pageInfo.YLW)).doubleValue();
					if (pageInfo.LOW != null)
					{
						double low = new Double(pageInfo.LOW).doubleValue();
		    			if (low > 0)
		    			{
							if (yles > 0)
							{
					    		if (low < yles) 
					    		{
					    			((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(colorDown);
					    		}
					    		else
					    		{
					    			((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
					    		}
							}
							else
							{
					    		((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
							}		    
			    		}
			    		else
			    		{
				    		((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);		    			
			    		}
					}
				}
				else
				{
					((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setValue
					("");
				}
				break;
			// Same comparison with PRE_CLS as in reloadData, including the fallback of an
			// unparsable PRE_CLS to 0.
			case 304: // NOMINAL
				if(pageInfo.NOMINAL != null)
				{
					((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).updateValue
																	(Formatter.formatPrice(pageInfo.NOMINAL).trim());
					double nom = (new Double(pageInfo.NOMINAL)).doubleValue();
					double prv_cls;
					if(pageInfo.PRE_CLS != null)
					{
						try
						{
							prv_cls = (new Double(pageInfo.PRE_CLS)).doubleValue();
						}
						catch (Exception e)
						{
							prv_cls = 0;
						}
						if(nom > prv_cls)
							((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUp);
						else if (nom < prv_cls)
							((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorDown);
						else
							((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange);
					}
					else
					{
						((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange);
					}
				}
				else
				{					
					((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue(""); 
				}				
				break;		
			case 314: // IEP
				if(pageInfo.IEP != null)
				{
					((CellLabel)dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).changeValue
						(Formatter.formatPrice(pageInfo.IEP, false));
				}
				else
				{
					((CellLabel)dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue
						("");
				}
				break;		
			case 318: // DPS
				if(stocktype == stock_option)
				{
					if(pageInfo.SPARE_UF1 != null)
					{
						((CellLabel)dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).changeValue
							(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
					}
					else
					{
						((CellLabel)dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).setValue
							("");
					}
				}				
				break;
			case 319: // RSI 14
				if(pageInfo.RSI14 != null)
				{
					((CellLabel)dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).changeValue
																			(Formatter.formatUnsign3Decimal(pageInfo.RSI14));
				}
				else
				{
					((CellLabel)dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).setValue
						("");
				}
				break;
			case 320: // MA10
				if(pageInfo.MA10 != null)
				{
					((CellLabel)dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).changeValue
							(Formatter.formatPrice(pageInfo.MA10, false));
				}
				else
				{
					((CellLabel)dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).setValue("");
				}
				break;
			
			case 324: // PER
				if(stocktype == stock_option)
				{
					if(pageInfo.PER != null)
					{
						((CellLabel)dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).changeValue
								(Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
					}
					else
					{
						((CellLabel)dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).setValue("");
					}
				}
				break;
			case 325: // YIELD
				if(stocktype == stock_option)
				{
					if(pageInfo.YIELD != null)
					{
						((CellLabel)dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).changeValue
									(Formatter.formatUnsign3Decimal(pageInfo.YIELD) + "%");
					}
					else	
					{
						((CellLabel)dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).setValue("");
					}
				}
				break;
			case 332: // SUB_RIGHTS
				if(stocktype == warrant_option)
				{
					if(pageInfo.SUB_RIGHTS != null)
					{
						((CellLabel)dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue
									("1/" + Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
					}
					else
					{
						((CellLabel)dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue("");
					}
				}
				break;
			case 335: // EPS
				if(stocktype == stock_option)
				{
					if(pageInfo.EPS != null)
					{
						((CellLabel)dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).changeValue
									(Formatter.formatSign2Decimal(pageInfo.EPS));
					}
					else
					{
						((CellLabel)dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).setValue("");
					}
				}
				break;
			case 340: // PBR
				if(stocktype == stock_option)
				{
					if(pageInfo.PBR != null)
					{
						((CellLabel)dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).changeValue
									(Formatter.formatUnsign3Decimal(pageInfo.PBR));
					}
					else
					{
						((CellLabel)dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).setValue("");
					}
				}
				break;
			case 344: // DELTA
				if(stocktype == warrant_option)
				{
					if(pageInfo.DELTA != null)
					{
						double newValue = new Double(pageInfo.DELTA).doubleValue();
						newValue *= 100;
						((CellLabel)dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue
									(Formatter.formatUnsign3Decimal(Double.toString(newValue)) + "%");
					}
					else
					{
						((CellLabel)dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue("");
					}
				}
				break;
			// Ids 346 and 1860 rewrite the price cells: for CBBC records, call price in row 2 and
			// exercise price in row 3; otherwise the combined value in the ex price cell.
			case 346:
			case 1860:
				if(stocktype == warrant_option)
				{

					if(pageInfo.isCBBC())
					{	
						((CellLabel)dataPanel[2].getComponent(3)).setValue(pageInfo.getUpdateCallPrice());
						((CellLabel)dataPanel[3].getComponent(3)).setValue(pageInfo.getUpdateExPrice());
					}
					else
					{
						((CellLabel)dataPanel[exPrice[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(pageInfo.getUpdateCallExPrice());
					}
				}
				break;
				
			case 354: // IV
				if(stocktype == warrant_option)
				{
					if(pageInfo.IV != null)
					{
						((CellLabel)dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue
									(Formatter.formatUnsign3Decimal(pageInfo.IV) + "%");
					}
					else
					{
						((CellLabel)dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue("");
					}
				}
				break;
			case 371: // SHROUT
				if(stocktype == stock_option)
				{				
					if(pageInfo.SHROUT != null)
					{
						double value = new Double(pageInfo.SHROUT).doubleValue();
						if (value != 0.0)		
							((CellLabel)dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).changeValue
								(Formatter.format4SignificantDigit(pageInfo.SHROUT));
						else
							((CellLabel)dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");
					}
					else
					{
						((CellLabel)dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");
					}									
				}			
				break;
			case 374: // IEV
				if(pageInfo.IEV != null)
				{
					String val = Formatter.format4SignificantDigit(pageInfo.IEV);
					int pos = val.length();
					if (!(val.charAt(pos-1)==' '))
					{
						val=val+" ";
					}
					((CellLabel)dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).changeValue(val);
				}
				else
				{
					((CellLabel)dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue("");
				}
				break;
			case 375: // MKT_CAP
				if(stocktype == stock_option)
				{
					if(pageInfo.MKT_CAP != null)
					{
						((CellLabel)dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).changeValue
																	(Formatter.formatMarketCap(pageInfo.MKT_CAP));
					}
					else
					{
						((CellLabel)dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).setValue("");
					}	
				}
				break;
			// Outstanding volume goes to row 6 column 3 only for CBBC records, where that row
			// carries the OMV caption.
			case 380: // OUTSTANDING_VOL
				if(pageInfo.isCBBC())
				{
					if(pageInfo.OUTSTANDING_VOL != null)
						((CellLabel)dataPanel[6].getComponent(3)).setValue(pageInfo.OUTSTANDING_VOL);
					else
						((CellLabel)dataPanel[6].getComponent(3)).setValue("");
				}					
				break;

			case 1109: // MATURITY_DATE
				if(stocktype == warrant_option)
				{
					if(pageInfo.MATURITY_DATE != null)
					{
						((CellLabel)dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue
									(Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
					}
					else
					{
						((CellLabel)dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue("");
					}
				}
				break;
				
			case 1118: // LAST_TRADING_DATE
				if(stocktype == warrant_option)
				{
					if(pageInfo.LAST_TRADING_DATE != null)
					{
						((CellLabel)dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue
									(Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
					}
					else
					{
						((CellLabel)dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue("");
					}
				}
				break;
								
			// Ids 1968 and 2154 both redo the imbalance cell's text and font.
			case 1968:  // Imbal. Qty.
			case 2154:				    
				handleImbalQty();
				break;	

			// Id 2112 recolors rows 2 and 3, or row 6, for the record's type and call flag; id
			// 2129 switches the IEP/V caption between the normal and PM text.
			case 2112 :
				setCallPriceExPriceBackgroundColor(pageInfo);
				break;

			case 2129:
				setIEPIEVCaption();
				break;				
 					
			default:				
				break;
			}
		}

	}
	
	public int getSWOption()
	{
		return SWOption;
	}
	
	
	public PageInfo getpageInfo()
	{
		return pageInfo;
	}
		
	/**
	 * Gives the nominal cell nominalDataFont, which rescale needs after resetting every data cell
	 * to dataFont. The mode comes from the pageInfo field's REC_TYPE with the same mapping as
	 * reloadData, and defaults to stock when there is no record.
	 */
	public void setNominalDataFont(PageInfo newPage) 
	{
		
		int stocktype = stock_option;
		char type = '0';
		
		if (pageInfo != null) 
		{			
			if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0)
				type = pageInfo.REC_TYPE.charAt(0);
			switch (type) 
			{
			case '1':
				stocktype = stock_option;
				break;
			case '2':
			case '3':
				stocktype = warrant_option;
				break;
			default:
				break;
			}		    					    
		}	
		((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);
	}
	
	
	/**
	 * Reapplies fonts with the last stored ratios, which are 1.0 and 1.0 until
	 * rescale(double,double) has run.
	 */
	public void rescale()
	{
		this.rescale(displayRatioX,displayRatioY);
	}
	
	/**
	 * Reloads the eight fonts from Theme at fontRatio, the smaller of the two ratios (1.2 and 0.9
	 * give 0.9), so text fits in both directions. It then reapplies caption fonts with the same
	 * per-row rules as reloadCaption and resets every data cell's font. Bounds and caption texts
	 * are not changed here.
	 */
	public void rescale(double displayRatioX, double displayRatioY) {
		double fontRatio=displayRatioX<displayRatioY?displayRatioX:displayRatioY;
		this.displayRatioX=displayRatioX;
		this.displayRatioY=displayRatioY;
		
		int stocktype = stock_option;
		if(SWOption == stock_option)
			stocktype = stock_option;
		else
			stocktype = warrant_option;

    	captionFont_EN = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_caption_EN",fontRatio);
    	captionFont_TW = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_caption_TW",fontRatio);
    	captionFont_CN = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_caption_CN",fontRatio);
    	dataFont = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_data",fontRatio);
    	nominalCaptionFont_EN = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_nominalCaption_EN",fontRatio);
    	nominalCaptionFont_TW = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_nominalCaption_TW",fontRatio);
    	nominalCaptionFont_CN = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_nominalCaption_CN",fontRatio);    	
    	nominalDataFont = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_nominalData",fontRatio);
		
		
	    // This caption-font choice must stay in step with reloadCaption: the nominal row gets the
	    // nominal font, and the RSI and MA rows get the English font in TW and CN.
	    switch (locale) 
	    {

		case 0: //English
			if (stockCaption_EN != null) 
			{
				if (SWOption == stock_option)			
				{
					if (nominalPos > 0) 
					{
						for (int i = 0; i < nominalPos; i++)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
						for (int i = nominalPos + 1; i < stockCaption_EN.length; i++)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
					}
					else
					{
						for (int i = 0; i < stockCaption_EN.length; i++)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
					}
				}	
				else				
				{
					if (nominalPos > 0) 
					{
						for (int i = 0; i < nominalPos; i++)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
						for (int i = nominalPos + 1; i < warrantCaption_EN.length; i++)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
					}
					else
					{
						for (int i = 0; i < stockCaption_EN.length; i++)
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);						
					}	
				
				}	
			}
			break;
		case 1:
			if (stockCaption_TW != null) 
			{
					
				if (SWOption == stock_option) 
				{
					if (nominalPos > 0) 
					{
						for (int i = 0; i < nominalPos; i++) 
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
						for (int i = nominalPos + 1; i < stockCaption_TW.length; i++)
						{
							if(i == maLabelPos || i == rsi14Pos)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);								
						}	
					}
					else
					{
						for (int i = 0; i < stockCaption_EN.length; i++)
						{
							if(i == maLabelPos || i == rsi14Pos)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
						}	
					}						
				}
				else
				{
					if (nominalPos > 0)
					{
						for (int i = 0; i < nominalPos; i++) 
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
						}
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
						for (int i = nominalPos + 1; i < warrantCaption_TW.length; i++) 
						{
							if(i == 9 || i == 10)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);	
						}
					}
					else
					{
						for (int i = 0; i < stockCaption_EN.length; i++)
						{
							if(i == 9 || i == 10)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
						}	
					}							
				}			
			}
			break;
		
		case 2:
			if (stockCaption_CN != null) 
			{
					
				if (SWOption == stock_option) 
				{
					if (nominalPos > 0) 
					{
						for (int i = 0; i < nominalPos; i++) 
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
						}
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
						for (int i = nominalPos + 1; i < stockCaption_CN.length; i++)
						{
							if(i == rsi14Pos || i == maLabelPos)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
						}	
					}
					else
					{
						for (int i = 0; i < stockCaption_EN.length; i++)
						{
							if(i == rsi14Pos || i == maLabelPos)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
						}	
					}						
				}
				else
				{
					if (nominalPos > 0) 
					{
						for (int i = 0; i < nominalPos; i++) 
						{
							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
						}
						((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
						for (int i = nominalPos + 1; i < warrantCaption_CN.length; i++) 
						{
							if(i == 9 || i == 10)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
						}
					}
					else
					{
						for (int i = 0; i < stockCaption_EN.length; i++)
						{
							if(i == 9 || i == 10)
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							else
								((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
						}	
					}							
				}			
			}
			break;
		}			
				
		// All 52 data cells go back to dataFont, the imbalance cell included; setNominalDataFont
		// then restores the nominal cell's own font.
		for (int i = 0; i < num_of_rows; i++) 
		{
			for(int k = 0; k < 4; k++)
				((CellLabel)dataPanel[i].getComponent(k)).setFont(dataFont);
		}	
		setNominalDataFont(pageInfo);
		
	}	


    /**
     * Reads the current theme colors into the color fields, then reapplies them in order:
     * foregrounds on all labels, the band through setBackgroundColor, values and schemes through
     * reloadData, and the type-dependent rows last. Caption, data and nominal colors all come from
     * Common_obj_fg1 and Common_obj_bg1, and the band color from Common_obj_bg2.
     */
    public void loadColorScheme() 
    {
    	Color objBg = Theme.getColor("Common_obj_bg1");
    	Color objFg = Theme.getColor("Common_obj_fg1");
    	
    	ColorScheme1 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeFg");
    	ColorScheme2 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBg");
    	ColorScheme3 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBorder");
    	colorUp = Theme.getColor("Common_alert_up");
    	colorDown = Theme.getColor("Common_alert_down");
    	colorUnchange = objFg;
    	lightColorUp = Theme.getColor("Common_alert_up_bg");
    	lightColorDown = Theme.getColor("Common_alert_down_bg");
    	captionFg = objFg;
    	captionBg = objBg; 
    	dataFg = objFg;
    	dataBg = objBg;
    	nominalCaptionFg = objFg;
    	nominalCaptionBg = objBg;
    	nominalDataFg = objFg;
    	nominalDataBg = objBg;
    	BGIntervalColor = Theme.getColor("Common_obj_bg2");
    	
    	LPBColor = Theme.getColor("Common_StockSummaryWarrantPower_LPB");
    	LPSColor = Theme.getColor("Common_StockSummaryWarrantPower_LPS");
    	
    	CBBC_Fg = Theme.getColor("Common_DSStockSummaryPageWarrantPower_CBBC_Fg");
    	CBBC_Bg = Theme.getColor("Common_DSStockSummaryPageWarrantPower_CBBC_Bg");
    	
    	

    	// The foreground and the up and down foregrounds of every data cell are reset to dataFg;
    	// reloadData below then rewrites the color schemes and the nominal, high and low colors.
    	for(int i = 0; i < num_of_rows; i++) 
    	{
    		captionPanel[i].setBackground(dataBg);
    		((CellLabel)captionPanel[i].getComponent(0)).setForeground(captionFg);
    	}
    	
    	for (int i = 0; i < num_of_rows; i++)
    	{
    		dataPanel[i].setBackground(dataBg);
    		for(int j = 0; j < 4; j++)
    		{
    			((CellLabel)dataPanel[i].getComponent(j)).setForeground(dataFg);
    			((CellLabel)dataPanel[i].getComponent(j)).setUpForeground(dataFg);
    			((CellLabel)dataPanel[i].getComponent(j)).setDownForeground(dataFg);
    		}
    	}
    	
    	setBackgroundColor();
    	// With no record, reloadData only stores null, so the new colors reach the labels but no
    	// values are redrawn.
    	reloadData(pageInfo);
		if(pageInfo != null)
			setCallPriceExPriceBackgroundColor(pageInfo);
    }
	
  	/**
  	 * Registers the listener on every CellLabel of every row rather than on this panel, so a click
  	 * on any label reaches it. super is not called, so the listener is not added to this panel
  	 * itself.
  	 */
  	@Override
	public void addMouseListener(MouseListener m)
	{		
		for(int  i=0; i<num_of_rows; i++)
		{
			Component[] comp = captionPanel[i].getComponents();
			for(int  j=0; j<comp.length; j++)
			{
				((CellLabel)comp[j]).addMouseListener(m);
			}
			
			comp = dataPanel[i].getComponents();
			
			for(int  j=0; j<comp.length; j++)
			{
				((CellLabel)comp[j]).addMouseListener(m);
			}
		}
	}
	
	/**
	 * Mirror of addMouseListener; the listener is removed from every label it was added to.
	 */
	@Override
	public void removeMouseListener(MouseListener m)
	{		
		for(int  i=0; i<num_of_rows; i++)
		{
			Component[] comp = captionPanel[i].getComponents();
			for(int  j=0; j<comp.length; j++)
			{
				((CellLabel)comp[j]).removeMouseListener(m);
			}
			
			comp = dataPanel[i].getComponents();
			
			for(int  j=0; j<comp.length; j++)
			{
				((CellLabel)comp[j]).removeMouseListener(m);
			}
		}
	}
	
	
	/**
	 * Writes the order-imbalance text into the stock imbalance cell. Direction N shows the
	 * balanced text. B and S show the buy or sell word, ">" and the quantity formatted to four
	 * significant digits. Any other direction, or a missing direction or quantity, blanks the
	 * cell. For locale 0, direction B and quantity q, the text is "Buy>" followed by the formatted
	 * q. Any exception is printed and swallowed, leaving the cell as it was.
	 */
	protected void handleImbalQty()
	{
		try
		{
			if(pageInfo != null)
			{
				int stocktype = SWOption;
				
				// this.imbalQty is the position table; the local imbalQty declared below holds the
				// quantity text from the record.
				CellLabel imbalQtyField = (CellLabel)dataPanel[this.imbalQty[stocktype][0]].getComponent(this.imbalQty[stocktype][1]);
				String imbalDir = pageInfo.OrderImbalanceDirection;
				String imbalQty = pageInfo.OrderImbalanceQuantity;
				if (imbalDir != null && imbalQty != null) 
				{
					if (imbalDir.equalsIgnoreCase("N"))
					{
						imbalQtyField.setValue(balanced[locale]);
					}
					else if (imbalDir.equalsIgnoreCase("B"))
					{
						imbalQtyField.setValue( buy[locale] + ">" + InfoFormatter.format4SignificantDigit(imbalQty));
					}
					else if (imbalDir.equalsIgnoreCase("S"))
					{
						imbalQtyField.setValue( sell[locale] + ">" + InfoFormatter.format4SignificantDigit(imbalQty));						
					}
					else
					{
						imbalQtyField.setValue("");
					}
				}
				else 
				{
					imbalQtyField.setValue("");
				}	
				
				// TW and CN texts use their locale's caption font; English and any other locale
				// use dataFont.
				switch(locale)
				{
					case 1:
					imbalQtyField.setFont(captionFont_TW);
					break;
					case 2:
						imbalQtyField.setFont(captionFont_CN);
					break;
					default:
						imbalQtyField.setFont(dataFont);
					break;
				}
				
				imbalQtyField.repaint();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}		
	}
	
	/**
	 * Passes the labels of every visible caption and data panel to the base class's
	 * turnOffComponentHighlight with the same time and duration; hidden rows are skipped.
	 */
	@Override
	public void turnOffHighlight(long compareTime, int highlightsec) {
		for (JPanel _ItemPanel : captionPanel) {
			if (_ItemPanel.isVisible()) {
				turnOffComponentHighlight(_ItemPanel.getComponents(), compareTime, highlightsec);
			}
		}
		for (JPanel _ItemPanel : dataPanel) {
			if (_ItemPanel.isVisible()) {
				turnOffComponentHighlight(_ItemPanel.getComponents(), compareTime, highlightsec);
			}
		}		

	}
}
