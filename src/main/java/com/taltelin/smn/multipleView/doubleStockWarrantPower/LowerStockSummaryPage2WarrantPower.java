/*
 * Shows a 13-row summary of one instrument in one of two modes, stock or warrant, where each row
 * is a caption panel holding one CellLabel and a data panel holding four CellLabels. loadSetting
 * fills fixed tables of per-locale captions, row heights, widths and {row, column} positions for
 * each field; reloadCaption and reloadData scale those tables from the 195x187 reference size to
 * the panel's current size and fill the labels. reloadData takes a PageInfo, picks the mode from
 * the first character of its REC_TYPE and redraws every field, while updateData later refreshes
 * the cells of one numeric FID from that stored page. The locale, the mode in SWOption and
 * pageInfo are shared state read by the caption, font and colour steps. The constructor runs
 * loadSetting then init; loadColorScheme supplies colours and re-runs the banding and data passes,
 * and rescale reapplies fonts.
 */
package com.taltelin.smn.multipleView.doubleStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.DSWPLLayout2;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.InfoFormatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * Mode SWOption decides which height, width, caption and position tables are in force, and every
 * child label is reached by casting a component index of its row panel to CellLabel.
 */
public class LowerStockSummaryPage2WarrantPower extends BaseStockSummaryPanel {	
    private boolean isIndexWarrant  = false;
	public void setIndexWarrant(boolean indexWarrant){
		this.isIndexWarrant = indexWarrant;
	}
	/**
	 * Current and reference sizes are set before loadSetting and init because the reloadCaption
	 * call at the end of init scales every table entry by getWidth()/oriWidth and
	 * getHeight()/oriHeight. Fonts and colour fields are still null when init runs; they are
	 * filled later by rescale and loadColorScheme.
	 */
	public LowerStockSummaryPage2WarrantPower()
    {
    	isIndexWarrant = false;
    	width=195;    	
    	height=182;
    	// oriWidth and oriHeight are the reference size that every table width and height is
    	// written against; each stock row's caption and data widths add to 195 and the stock
    	// heights add to 187.
    	oriWidth=195;
    	oriHeight=187;
	    // Order matters: init reads the caption arrays and size tables that loadSetting creates,
	    // so loadSetting has to run first or init meets null arrays.
	    loadSetting();
	    init();    
    }   
    /**
     * The two mode values also serve as the first index of every {row, column} position table, so
     * stock entries sit at index 0 and warrant entries at index 1.
     */
    public static final int stock_option = 0;
    public static final int warrant_option = 1;
    /**
     * Both modes use 13 rows; the stock tables give row 12 zero height and zero width, which keeps
     * it out of sight in stock mode.
     */
    public static final int num_of_rows = 13;        
    /**
     * Ratios last passed to rescale(double,double); the no-argument rescale reuses them, and they
     * start at 1.0.
     */
    private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;

    /**
     * Shown instead of the warrant caption at premiumPos: reloadCaption picks the discount text
     * when PREMIUM parses below zero and the premium text otherwise.
     */
    public static final String discountCaption_EN   = "Discount";
    public static final String discountCaption_TW   = "折讓";
    public static final String discountCaption_CN   = "折讓";
    public static final String premiumCaption_EN    = "Premium";
    public static final String premiumCaption_TW    = "溢價";
    public static final String premiumCaption_CN    = "溢價";
    
    public Font	captionFont_EN;
    public Font captionFont_TW;
    public Font captionFont_CN;
    public Color captionFg;
    public Color captionBg;
    public Font	dataFont;
    public Color dataFg;
    public Color dataBg;
    public Color LPBColor;
    public Color LPSColor;
    public Color upColor;
    public Color downColor;
    public Color CBBC_Fg;
    public Color CBBC_Bg;
    /**
     * Entry i of each caption array labels captionPanel[i] in that mode, so the order of these
     * arrays has to match the height, width and position tables row for row.
     */
    protected String[] stockCaption_EN;
    protected String[] stockCaption_TW;
    protected String[] stockCaption_CN;
    protected String[] warrantCaption_EN;
    protected String[] warrantCaption_TW;
    protected String[] warrantCaption_CN;
    protected String[] CBBC_Caption_EN;
    protected String[] CBBC_Caption_TW;
    protected String[] CBBC_Caption_CN;
    private Color colorUp; 
    private Color colorDown;
    private Color colorUnchange;
    private Color lightColorUp; 
    private Color lightColorDown;
    /**
     * These three colours are passed as both the up and the down scheme for rows that get no
     * price-direction colouring in reloadData.
     */
    private Color ColorScheme1; // Fg
    private Color ColorScheme2; // Bg
    private Color ColorScheme3; // Border
 
    
    public Font	nominalCaptionFont_EN;
    public Font nominalCaptionFont_TW;
    public Font nominalCaptionFont_CN;
    public Color nominalCaptionFg;
    public Color nominalCaptionBg;
    public Font nominalDataFont;
    public Color nominalDataFg;
    public Color nominalDataBg;
    
    /**
     * Row of the nominal caption and of the IEP/IEV caption: 3 and 11 in stock mode, 4 and 12 in
     * warrant mode. Several methods set them again for the current mode right before they use
     * them.
     */
    public int nominalPos;
    public int iepievPos;
    public int captionWidth;
    public int dataWidth; 
    public int rowHeight;
    public int nominalRowHeight;
    public int BGInterval;
    /**
     * Band colour used for rows 4 to 7 in stock mode and rows 5 to 8 in warrant mode, and by
     * default for row 6 in setCallPriceExPriceBackgroundColor.
     */
    public Color BGIntervalColor;  
    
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
     * Indexed by locale; replaces the IEP/IEV caption while the page's CLOSING_AUCTION_PERIOD is
     * "P".
     */
    protected String[] iepievPM;
    /**
     * captionPanel[i] holds one CellLabel at component 0 and dataPanel[i] holds four at components
     * 0 to 3; every cast in this class depends on initLabels having added them in that order.
     */
    protected JPanel[] captionPanel;
    protected JPanel[] dataPanel;
    /**
     * 0 selects the English arrays, 1 the _TW arrays and 2 the _CN arrays; it is also the index
     * into balanced, buy, sell and iepievPM, so it must stay within 0 to 2.
     */
    protected int locale;
    /**
     * Holds stock_option or warrant_option; init sets it to stock and setSWOption changes it.
     */
    protected int SWOption;
    /**
     * Last page passed to reloadData; updateData, the caption helpers and handleImbalQty read
     * their values from it, and it is null until a page arrives.
     */
    protected PageInfo pageInfo;
    protected int totalRow;
    protected int width;
	protected int height;
	/**
	 * Per-row sizes in reference units; at layout time each value v becomes v*actual/reference
	 * with integer division.
	 */
	private int[] stock_height;
	private int[] warrant_height;
	private int[] stock_caption_width;
	private int[] stock_data_width;
	private int[] warrant_caption_width;
	private int[] warrant_data_width;
	/**
	 * Per row, the widths of the four data labels. Column 0 is 0 wide in every row, single values
	 * use column 3, and paired values use columns 1 and 3 with the "/" separator in column 2.
	 */
	private int[][] stock_column_width;
	private int[][] warrant_column_width;
	
	//Warrant row/column settings
	private int[][] premium;
	private int[][] effGear;
	private int[][] iv;
	private int[][] delta;
	private int[][] cvRatio;
	private int[][] exPrice;
	private int[][] expDate;
	private int[][] lastTradeDate;
	
	// Stock and shared row/column settings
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
	 * -1 in stock mode, which switches off the premium/discount caption swap in reloadCaption.
	 */
	private int premiumPos;
	/**
	 * maLabelPos and rsi14Pos are read only in the stock branches, where their rows keep the
	 * English font in locales 1 and 2; they are always compared as a pair, so which holds 7 and
	 * which 8 makes no difference.
	 */
	private int maLabelPos;
	private int rsi14Pos;
	private double current52WHi;
	private double current52WLo;
	private int oriWidth;
	private int oriHeight;

    /**
     * Indexed by locale in handleImbalQty; the buy and sell words are followed by ">" and the
     * formatted quantity.
     */
    public static final String[] balanced = {"Balance", "平衡", "平衡"};
    public static final String[] buy = {"Buy", "買入", "买入"};
    public static final String[] sell = {"Sell", "賣出", "卖出"};
    protected Font[] font = {nominalCaptionFont_EN, nominalCaptionFont_TW, nominalCaptionFont_CN};
    
    /**
     * Builds 13 caption panels and 13 data panels, fills them with labels, then applies banding
     * and captions. The row panels use null layouts because reloadCaption and reloadData set the
     * bounds of every child label themselves.
     */
    public void init(){
    	// Each init starts over in English and stock mode; setLocale and reloadData change these
    	// afterwards.
    	locale = 0;
    	SWOption = stock_option;
        setLayout(new DSWPLLayout2());
        // These bounds are what getWidth and getHeight return in the reloadCaption call at the end
        // of init, so that first pass scales heights by 182/187: a 15-unit row becomes 15*182/187
        // = 14 pixels after integer division.
        setBounds(0, 0, 195,182);
        // Caption panels are added before data panels, so this panel's children are the 13 caption
        // panels followed by the 13 data panels.
        captionPanel = new JPanel[num_of_rows];
        for (int i=0; i<num_of_rows; i++){
        	captionPanel[i] = new JPanel();
        	captionPanel[i].setBackground(dataBg);
        	captionPanel[i].setLayout(null);
        	add(captionPanel[i]);
        }
        
        dataPanel = new JPanel[num_of_rows];
        for (int i=0; i<num_of_rows; i++){
        	dataPanel[i] = new JPanel();
        	dataPanel[i].setBackground(dataBg);
        	dataPanel[i].setLayout(null);
        	add(dataPanel[i]);
        }
        
        // initLabels has to run before setBackgroundColor and reloadCaption, which cast components
        // 0 to 3 of each row panel to CellLabel.
        initLabels();
        setBackgroundColor();
        reloadCaption();        
    }
    
    /**
     * Only assigns fields and touches no component, which is why the constructor can run it before
     * init builds the panels.
     */
    public void loadSetting(){    	    	
		stockCaption_EN = new String[]{
				"P/E",		    //0
		        "P/Book",	    //1
		        "DPS/Yield",	//2
		        "Nominal",	    //3 - Will be updated to right label by FID 20
		        "EPS", 		    //4
		        "Sh. Issued",	//5
		        "Market Cap",	//6
		        "RSI 14",		//7
		        "MA10/50",	//8
		        "52W H/L",	//9
		        "Imbal.Qty",	//10
		        "IEP/V AM",	//11 - Will be updated to right label by FID 2129
		        " "	
		        
		};
		
		stockCaption_TW = new String[]{
			    "市盈率",	    //0
		        "市/帳值",	    //1
		        "每股派息/息率", //2
		        "現時",	    	//3 - Will be updated to right label by FID 20
		        "每股盈利", 	    //4
		        "發行股數",	    //5
		        "市值",	        //6
		        "RSI 14",		//7
		        "MA10/50",	//8
		        "52周高/低",	//9
		        "不平衡量",	//10
		        "開巿IEP/V",	//11 - Will be updated to right label by FID 2129
		        " "	
		        
		};
		
		stockCaption_CN = new String[]{
			    "市盈率",	    //0 
		        "市/帐值",	    //1 
		        "每股派息/息率", //2
		        "现时",	    	//3 - Will be updated to right label by FID 20
		        "每股盈利", 	    //4 
		        "发行股数",	    //5 
		        "市值",	        //6
		        "RSI 14",		//7
		        "MA10/50",		//8
		        "52周高/低",	//9
		        "不平衡量",	    //10 
		        "开市IEP/V",		//11 - Will be updated to right label by FID 2129
		        " "	
		        
		};
		warrantCaption_EN = new String[]{
				"Premium",	 	//0
				"Eff. Gear",    //1
				"I.V.", 	    //2
				"Delta",	    //3
				"Nominal",      //4
				"Cv Ratio",	    //5
				"Ex Price",     //6
				"Exp Date", 	//7
				"L. Tr. Date", 	//8
				"RSI 14",	    //9
				"MA 10/50",	    //10
		        "52W H/L",      //11
				"IEP/V AM"	    //12
			};
		
		warrantCaption_TW = new String[]{
				"溢價", 		//0
				"實際槓桿",		//1
				"引伸波幅",    	//2
				"對沖值",	    //3
				"現時", 		//4
				"兌換比率", 	//5
				"行使價", 		//6
				"到期日", 		//7
				"最後交易日", 	//8
				"RSI 14",	    //9
				"MA 10/50",	    //10
				"52週高/低", 	//11
				"開巿IEP/V"   	//12
			};
		
		warrantCaption_CN = new String[]{
				"溢价", 		//0
				"实际贡杆",		//1
				"引伸波幅",    	//2
				"对冲值",	    //3
				"现时", 		//4
				"兑换比率", 	//5
				"行使价", 		//6
				"到期日", 		//7
				"最後交易日", 	//8
				"RSI 14",	    //9
				"MA 10/50",	    //10
				"52周高/低", 	//11
				"开市IEP/V"   	//12
			};
		
		CBBC_Caption_EN = new String[]{
				"Premium", 	 	        			//0
				"Eff. Gear",         	
				"I.V.", 	         	
				"Delta", 			     	        //3
				"Nominal", 		     	            //4
				"Cv Ratio", 		 	            //5
				"Call/Ex Price",   		 	        //6
				"Exp Date", 			 	        //7
				"L. Tr. Date", 		 	            //8
				"RSI 14",			 	        //9
				"MA 10/50",						//10
		        "52W H/L",            	//11
				"IEP/V AM"			 	        //12
			};
		
		CBBC_Caption_TW = new String[]{
				"溢價", 				//0
				"實際槓桿",             	
				"引伸波幅",            	
				"對沖值",             	
				"現時",             	//4
				"兌換比率",                 
				"收回/行使價",             	
				"到期日",            	    
				"最後交易日",             	
				"RSI 14",             
				"MA 10/50",             
		        "52週高/低",		       //11
				"開巿IEP/V"             //12
			};
		
		CBBC_Caption_CN = new String[]{
				"溢价", 				    //0
				"实际贡杆",                 	
				"引伸波幅",                
				"对冲值",             	
				"现时",             //4    	
				"兑换比率",                 
				"收回/行使价",             	
				"到期日",            	    
				"最後交易日",             	
				"RSI 14",             
				"MA 10/50",             
		        "52周高/低",		       //11
				"开市IEP/V"             //12
			};
		
		
		// Stock heights add up to 187, the reference height, so at that height the stock rows fill
		// the panel; the nominal row is the tallest at 19.
		stock_height = new int[] {
				15,					                     //0  PE
				15,					                    //1  PBook
				15,						                //2  Yield
				19,									//3  Nominal
				15,	 		                          	//4  EPS
				15,					        			//5  shIssued
				15,						        		//6  marketCap
				15,						        		//7  rsi14
				15,						        		//8  ma10
				16,						        //9  52W H/L
				16,						       //10 Imbalace Qty
				16,	
				0
		};
		
		warrant_height = new int[] {
				15,						        			//0  premium
				14,						        			//1  effGear
				14,						        			//2  IV
				15,						        			//3  delta
				19,									//4  Nominal
				14,						        			//5  cvRatio
				14, 		                           		//6  exPrice
				14, 				        				//7  expDate
				14,  					            		//8  lastTradeDate
				14,  					            		//9  rsi14
				14,  								//10 ma
				14,						               //11 52W H/L
				14, 						               //12 iepiev AM
		};
		// Each table is {stock entry, warrant entry} and each entry is {row, column} into
		// dataPanel. {-1,-1} marks a field the mode does not show, so code writing such a field
		// must test stocktype first, or dataPanel[-1] throws ArrayIndexOutOfBoundsException.
		premium = new int[][] {{-1,-1}, {0,3}};   //0  premium
		effGear = new int[][] {{-1,-1}, {1,3}};  //1  effgear
		iv = new int[][] {{-1,-1}, {2,3}}; //2 IV
		delta = new int[][] {{-1,-1}, {3,3}}; //3 delta
		cvRatio = new int[][] {{-1,-1}, {5,3}}; //5 cv
		exPrice = new int[][] {{-1,-1}, {6,3}}; //6 exPrice
		expDate = new int[][] {{-1,-1}, {7,3}}; //7 expDate
		lastTradeDate = new int[][] {{-1,-1}, {8,3}}; //8 latTradeDate
		
		pe = new int[][] {{0,3},{-1,-1}}; //0 pe        
		pBook = new int[][] {{1,3},{-1,-1}};
		yield = new int[][] {{2,3},{-1,-1}};
		eps = new int[][] {{4,3},{-1,-1}};
		// DPS shares row 2 with yield: DPS in column 1, "/" in column 2 and yield in column 3,
		// matching the "DPS/Yield" caption.
		dps = new int[][] {{2,1},{-1,-1}};
		shIssued = new int[][] {{5,3},{-1,-1}};
		marketCap = new int[][] {{6,3},{-1,-1}};	    
		imbalQty = new int[][] {{10,3},{-1,-1}};	
		// Fields present in both modes use a different row per mode, for example nominal is row 3
		// for stocks and row 4 for warrants, so every write indexes these tables with stocktype.
		nominal = new int[][] {{3,3},{4,3}};  //3 Nominal
		rsi14 = new int[][] {{7,3},{9,3}};  //7
		// MA10 and MA50 share one row as columns 1 and 3; reloadData writes "/" into column
		// ma10[..][1]+1, which is 2. The 52-week and IEP/IEV pairs follow the same pattern.
		ma10 = new int[][] {{8,1},{10,1}};  //8
		ma50 = new int[][] {{8,3},{10,3}};  //8
		w52hi = new int[][] {{9,1},{11,1}};
		w52low = new int[][] {{9,3},{11,3}};
		iep = new int[][] {{11,1},{12,1}};
	    iev = new int[][] {{11,3},{12,3}};
	    
		// Caption width plus data width is 195 for every stock row except the hidden row 12, so
		// each row spans the reference width; for example row 2 gives 65 + 130.
		stock_caption_width = new int[] {
				85,					       //0
				85,					       //1
				65,					       //2
				95,					       //3
				85,					       //4
				85,					       //5
				85,					       //6
				85,					       //7
				61,					       //8
				69,					       //9
				85,					       //10
				69,
				0
		};
		
		stock_data_width = new int[] {
				110,					       //0
				110,					       //1
			    130,					       //2
				100,					       //3
	        	110,					       //4
				110,					       //5
				110,					       //6
				110,					       //7
				134, 					       //8
			    126, 					       //9
			    110, 					       //10
			    126,
			    0
		};
		
		// Warrant rows also add to 195 in every row, for example row 10 gives 63 + 132.
		warrant_caption_width = new int[] {
				85,					       //0
				85,					       //1
				85,					       //2
				85,					       //3
				95,					       //4
				85,					       //5
				85,					       //6
				85,					       //7
				85, 					       //8
			    85, 					       //9
			    63, 					       //10
			    72,
			    72
		};
		
		warrant_data_width = new int[]{
				110,                          //0
				110,                          //1
				110,                          //2
				110,                          //3
				100,					      //4
			    110,                          //5
			    110,                          //6
			    110,                          //7
			    110, 					      //8
			    110, 					      //9
			    132, 					      //10
			    123,
			    123
		};
	    	
		// Row 2 splits its 130 data units into 60 for DPS, 10 for the "/" and 60 for yield.
		stock_column_width = new int[][]{
				{0,0,0,110},  					//0
                {0,0,0,110},                    //1
                {0,60,10,60},					//2
                {0,0,0,100}, 			        //3
			    {0,0,0,110}, 			  		//4
			    {0,0,0,110},					//5
			    {0,0,0,110},					//6
			    {0,0,0,110},					//7
			    {0,62,10,62},					//8
				{0,57,10,66},					//9
				{0,0,0,110},					//10
				{0,57,10,66},
				{0,0,0,0},
		};
		
		warrant_column_width = new int[][]{
				{0,0,0,110}, 	 					//0
                {0,0,0,110},                        //1
                {0,0,0,110}, 		  				//2
                {0,0,0,110}, 		  				//3
			    {0,0,0,100}, 			 			//4
			    {0,0,0,110},						//5
			    {0,0,0,110},	 					//6
			    {0,0,0,110}, 			  			//7
			    {0,0,0,110}, 						//8
			    {0,0,0,110},  						//9
			    {0,62,8,62},					    //10
			    {0,57,7,66},
			    {0,55,10,60},
		};
		
		nominal_EN = "Nominal";      
		nominal_TW = "現時";      
		nominal_CN = "现时";      
		
		suspended_EN = "Suspended";      
		suspended_TW = "停牌";      
		suspended_CN = "停牌";
		
		close_EN = "Day Close";      
		close_TW = "收市價";      
		close_CN = "收市价";
		
		iepievPM = new String[]{"IEP/V PM", "收巿IEP/V", "收市IEP/V"};
		
		// Starting values; reloadCaption sets all five position fields again for the current mode
		// before it uses them.
		nominalPos = 3;
	    iepievPos =11;
	    captionWidth = 85;
	    dataWidth = 110;
	    BGInterval = 5;
	    maLabelPos = 7;
	    rsi14Pos = 8;
    }
    
    /**
     * Adds one caption label per caption panel and four data labels per data panel; their real
     * bounds come later from reloadCaption and reloadData, which read the panels' actual size.
     */
    public void initLabels(){
    	for (int i=0; i<num_of_rows; i++){   
    		CellLabel cellLabel = new CellLabel(captionFont_EN, captionWidth,0, 
        			captionFg, captionBg, null, (short) 2);
			captionPanel[i].setLayout(null);
			captionPanel[i].add(cellLabel);
        }
    	
    	for (int i=0; i<num_of_rows; i++){
    		for (int j=0; j<4; j++){
    			CellLabel cellLabel = new CellLabel(dataFont, 0,0,dataFg, dataBg, null, (short) 0);
    			// In rows 9 to 11 the first value column and the "/" column get setRightSpace(0);
    			// every other data cell keeps the CellLabel default.
    			if((i==9 || i==10 || i==11) && (j==1  || j==2)){
    				cellLabel.setRightSpace(0);
    				
    			}
    			cellLabel.setBorder(true);
        		dataPanel[i].add(cellLabel);
        	}
        }
        
    }
    
    /**
     * Applies the per-mode band: band rows get BGIntervalColor as caption, data, up, down and
     * border colour, and all other rows get dataBg. It reads only SWOption, so setSWOption calls
     * it after each mode change.
     */
    public void setBackgroundColor(){    	
    	setBackground(Theme.getColor("Common_obj_bg1"));
    	int i=0;
    	// The nominal caption moves between rows 3 and 4 with the mode, so the row that held it in
    	// the other mode gets ordinary caption colours back. The loop below sets every caption
    	// background again, so only the foregrounds from these lines remain.
    	if (SWOption==stock_option){
    		nominalPos = 3;
    		iepievPos =11;
    		((CellLabel)captionPanel[3].getComponent(0)).setForeground(nominalCaptionFg);
    		((CellLabel)captionPanel[3].getComponent(0)).setBackground(nominalCaptionBg);
    		((CellLabel)captionPanel[4].getComponent(0)).setForeground(captionFg);
        	((CellLabel)captionPanel[4].getComponent(0)).setBackground(captionBg);
			for (i=0; i<num_of_rows; i++){
				// Stock band: rows 4 to 7, which are EPS, Sh. Issued, Market Cap and RSI 14.
				if (i>=4 && i<=7){
					((CellLabel)captionPanel[i].getComponent(0)).setBackground(BGIntervalColor);
					for (int k=0; k<4; k++)
					{
						((CellLabel)dataPanel[i].getComponent(k)).setBackground(BGIntervalColor);
						((CellLabel)dataPanel[i].getComponent(k)).setUpBackground(BGIntervalColor);
						((CellLabel)dataPanel[i].getComponent(k)).setDownBackground(BGIntervalColor);
						((CellLabel)dataPanel[i].getComponent(k)).setBorderColor(BGIntervalColor);
					}
				}
				else{		
					((CellLabel)captionPanel[i].getComponent(0)).setBackground(dataBg);
						for (int k=0; k<4; k++)
						{							
							((CellLabel)dataPanel[i].getComponent(k)).setBackground(dataBg);
							((CellLabel)dataPanel[i].getComponent(k)).setUpBackground(dataBg);
							((CellLabel)dataPanel[i].getComponent(k)).setDownBackground(dataBg);
							((CellLabel)dataPanel[i].getComponent(k)).setBorderColor(dataBg);
						}                	        
				}
			}
    	}else{
    		nominalPos = 4;
    		iepievPos =12;
    		((CellLabel)captionPanel[4].getComponent(0)).setForeground(nominalCaptionFg);
    		((CellLabel)captionPanel[4].getComponent(0)).setBackground(nominalCaptionBg);
    		
    		((CellLabel)captionPanel[3].getComponent(0)).setForeground(captionFg);
        	((CellLabel)captionPanel[3].getComponent(0)).setBackground(captionBg);
			for (i=0; i<num_of_rows; i++){
				// Warrant band: rows 5 to 8, which are Cv Ratio, Ex Price, Exp Date and L. Tr.
				// Date.
				if (i>=5 && i<=8){
					((CellLabel)captionPanel[i].getComponent(0)).setBackground(BGIntervalColor);
	    			for (int k=0; k<4; k++)
					{
	    				((CellLabel)dataPanel[i].getComponent(k)).setBackground(BGIntervalColor);
	    				((CellLabel)dataPanel[i].getComponent(k)).setUpBackground(BGIntervalColor);
						((CellLabel)dataPanel[i].getComponent(k)).setDownBackground(BGIntervalColor);
						((CellLabel)dataPanel[i].getComponent(k)).setBorderColor(BGIntervalColor);
					}
				}else{	    				
					((CellLabel)captionPanel[i].getComponent(0)).setBackground(dataBg);
					for (int k=0; k<4; k++)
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
     * A locale change re-runs the caption pass; in stock mode it also rebuilds the imbalance cell,
     * whose words come from locale-indexed arrays and whose font depends on the locale.
     */
    public void setLocale(int inLocale){
    	locale = inLocale;
    	reloadCaption();    	
    	if(SWOption==stock_option)  handleImbalQty(); // set the label for imbalance qty or imbal. direction  	
    }
    
    /**
     * Re-lays out the captions for the new mode's tables and recolours the bands; data panels are
     * not moved here but in reloadData, which calls this method before its own layout pass.
     */
    public void setSWOption(int option){
    	SWOption = option;
    	reloadCaption();    	
    	setBackgroundColor();    	
    	if(SWOption==stock_option)  handleImbalQty(); // set the label for imbalance qty or imbal. direction 
    }    
  
    /**
     * Positions each caption panel from the mode's height and caption width tables, sets the
     * mode's special row positions, writes fonts and texts for the current locale, and finally
     * lets setNominalCaption and setIEPIEVCaption replace two captions from pageInfo. It is
     * synchronized on this panel.
     */
    private synchronized void reloadCaption() 
    {
    	int y=0;
    	int cx = 0;
    	int cy = 0;
    	int cw = 0;
    	int ch = 0;
    	// Real size of the panel; each table value v is scaled as v*mainWidth/oriWidth and
    	// v*mainHeight/oriHeight, multiplying first so truncation loses less than one pixel per
    	// value. At 390x374 a caption width of 85 gives 170 and a height of 15 gives 30.
    	int mainWidth = this.getWidth(); //real main panel width
    	int mainHeight = this.getHeight();
    	int stocktype = SWOption;
    	//Set the row position in caption panel    	 
    	for (int i=0; i<num_of_rows; i++ )
    	{    		
    		if (SWOption==stock_option){
	    		cw = stock_caption_width[i]*mainWidth/oriWidth;
	    		ch = stock_height[i]*mainHeight/oriHeight;
	    		captionPanel[i].setBounds(0,y,cw,ch);
	    		((CellLabel)captionPanel[i].getComponent(0)).setBounds(0, 0, cw,ch);
	    		// y accumulates each scaled row height, so row i starts below rows 0 to i-1; each
	    		// row is truncated separately, so rounding losses add up further down the column.
	    		y+=stock_height[i]*mainHeight/oriHeight;
    		}else{
    			cw = warrant_caption_width[i]*mainWidth/oriWidth;
	    		ch = warrant_height[i]*mainHeight/oriHeight;
	    		captionPanel[i].setBounds(0,y,cw,ch);
	    		((CellLabel)captionPanel[i].getComponent(0)).setBounds(0, 0, cw,ch);
	    		y+=warrant_height[i]*mainHeight/oriHeight;
    		}            
	    }	         		
    	    
    	// These positions depend only on the mode, and the locale branches below read them to
    	// decide which row gets the nominal font and the premium caption.
    	if(SWOption==stock_option)
    	{
    		nominalPos = 3;
    		iepievPos =11;
    		premiumPos = -1;
    		maLabelPos = 8;
    		rsi14Pos = 7;
    	}    	
    	else{
    		nominalPos = 4;
    		iepievPos =12;
    		premiumPos = 0;
    		maLabelPos = 11;
    		rsi14Pos = 7;
    	}
    		
    	// Each locale case writes the rows before nominalPos with the plain caption font, the
    	// nominal row with the nominal caption font, and the rows after it with the plain font
    	// except rows whose captions are Latin text, which get the English font in locales 1 and
    	// 2.
    	switch(locale){
    	case 1:
    		if (stockCaption_TW != null){
    			if (SWOption==stock_option)
    			{
    				if (nominalPos>0 ){
    					for (int i=0; i<nominalPos; i++){  						
		        			((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
		        			((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
    					}
    					
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_TW[nominalPos]);
	                    for (int i=nominalPos+1; i<stockCaption_TW.length; i++){
	                    	// In the stock layout rows 7 and 8 read "RSI 14" and "MA10/50" in
	                    	// every locale, so they take the English font.
	                    	if(i!=maLabelPos && i!=rsi14Pos)
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
	            			else
	            				((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
	                		((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
	                    }
    				}else{
    					for (int i=0; i<stockCaption_EN.length; i++){
    						if(i!=maLabelPos && i!=rsi14Pos)
    							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
	            			else
	            				((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
    						((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);    					
    					}
    				}	
    				// The DPS/Yield caption row gets a font 5 points smaller than the TW caption
    				// font, for example 12 point becomes 7. This branch is stock-only, so
    				// yield[stocktype] is the stock entry and the row is 2.
    				if(captionFont_TW!=null && captionPanel.length>yield[stocktype][0]){
    					Font smallFont = new Font(captionFont_TW.getFamily(), captionFont_TW.getStyle(),captionFont_TW.getSize()-5);
    					((CellLabel)captionPanel[yield[stocktype][0]].getComponent(0)).setFont(smallFont);
        			}
    			}
    			else{    				
    				if (nominalPos>0 ){
    					for (int i=0; i<nominalPos; i++){  						
		        			((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
		        			// CBBC pages take captions from the CBBC arrays, which differ from the
		        			// warrant arrays only at row 6, the call/exercise price caption.
		        			if(pageInfo!=null && pageInfo.isCBBC()){
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_TW[i]);
		        			}else{
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
		        			}
		        			
    					}
    					
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_TW[nominalPos]);
	                    for (int i=nominalPos+1; i<warrantCaption_TW.length; i++){
	                    	// Warrant rows 9 and 10 are "RSI 14" and "MA 10/50", so they get the
	                    	// English font; these rows are fixed numbers here, not rsi14Pos and
	                    	// maLabelPos.
	                    	if(i==9 || i==10)
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
	                    	else
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
	            			if(pageInfo!=null && pageInfo.isCBBC()){
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_TW[i]);	        				
		        			}else{
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);		        				
		        			}
	                    }
    				}else{
    					for (int i=0; i<stockCaption_EN.length; i++){
    						if(i==9 || i==10)
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
	                    	else
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);    						
	            			if(pageInfo!=null && pageInfo.isCBBC()){
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_TW[i]);
		        			}else{
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
		        			}
    					}
    				}
    				// Row premiumPos, which is 0 for warrants, shows the discount caption when
    				// PREMIUM parses below zero, such as "-3.5"; a zero, positive or null PREMIUM
    				// shows the premium caption.
    				if(premiumPos>-1){
    					if (pageInfo!=null && pageInfo.PREMIUM!=null){
    						// new Double throws NumberFormatException for text that is not a
    						// number, and nothing in this method catches it.
    						double premium = (new Double(pageInfo.PREMIUM)).doubleValue();
        					if (premium<0)
        						((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.discountCaption_TW);
        					else
        						((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.premiumCaption_TW);
        				}else{
        					((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.premiumCaption_TW);
        				}
    				}    				
    			}
    		}
    		break;  		
    	// Mirrors case 1 with the _CN arrays and fonts, including the English font for the Latin
    	// captions and the smaller DPS/Yield font.
    	case 2:
    		if (stockCaption_CN != null){    			    			
    			if (SWOption==stock_option)  			
    			{
    				if (nominalPos>0){
    					for (int i=0; i<nominalPos; i++){  						
		        			((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
		        			((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
    					}
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_CN[nominalPos]);
	                    for (int i=nominalPos+1; i<stockCaption_CN.length; i++){
	                    	if(i==rsi14Pos || i==maLabelPos){
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
	                    	}else{
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
	                    	}
	                		((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
	                    }
    				}else{
    					for (int i=0; i<stockCaption_EN.length; i++){
    						if(i==rsi14Pos || i==maLabelPos){
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
	                    	}else{
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
	                    	}    						
    						((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);    					
    					}
    				}
    				if(captionFont_CN!=null && captionPanel.length>yield[stocktype][0]){
    					Font smallFont = new Font(captionFont_CN.getFamily(), captionFont_CN.getStyle(),captionFont_CN.getSize()-5);
    					((CellLabel)captionPanel[yield[stocktype][0]].getComponent(0)).setFont(smallFont);
    				}
    			}else{
    				if (nominalPos>0){
    					for (int i=0; i<nominalPos; i++){  						
		        			((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
		        			if(pageInfo!=null && pageInfo.isCBBC()){
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_CN[i]);
		        			}else{
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
		        			}
    					}
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_CN[nominalPos]);
	                    for (int i=nominalPos+1; i<warrantCaption_CN.length; i++){
	                    	if(i==9 || i==10)
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
	                    	else
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
	            			if(pageInfo!=null && pageInfo.isCBBC()){
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_CN[i]);
		        			}else{
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
		        			}	                    		
	                    }
    				}else{
    					for (int i=0; i<stockCaption_EN.length; i++){
    						if(i==9 || i==10)
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
	                    	else
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);	        					
	            			if(pageInfo!=null && pageInfo.isCBBC()){
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_CN[i]);		        				
		        			}else{
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);		        				
		        			}
    					}
    				}
    				if(premiumPos>-1)
    				{
    					if (pageInfo!=null && pageInfo.PREMIUM!=null){
    						double premium = (new Double(pageInfo.PREMIUM)).doubleValue();
        					if (premium<0)
        						((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.discountCaption_CN);
        					else
        						((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.premiumCaption_CN);
        				}else{
        					((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.premiumCaption_CN);
        				}    					
    				}    					
    			}
    		}
    		break;
    	// English needs no per-row font exceptions: every caption row except the nominal row uses
    	// captionFont_EN.
    	case 0:
    		if (stockCaption_EN != null){  
    			if (SWOption==stock_option)
    			{
    				if (nominalPos>0){
    					for (int i=0; i<nominalPos; i++){  						
		        			((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
		        			((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
    					}
    					
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_EN[nominalPos]);
	                    for (int i=nominalPos+1; i<stockCaption_EN.length; i++){
	                    	((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
	                		((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
	                    }
    				}else{
    					for (int i=0; i<stockCaption_EN.length; i++){
    						((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
    						((CellLabel)captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);    					
    					}
    				}
    			}else{    				
    				if (nominalPos>0){   									    						
    					for (int i=0; i<nominalPos; i++){  	
    						((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
    						if(pageInfo!=null && pageInfo.isCBBC()){
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_EN[i]);		        							        				
		        			}else{
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);		        				
		        			}
    						
    					}
    					
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_EN[nominalPos]);
	                    for (int i=nominalPos+1; i<warrantCaption_EN.length; i++){
	                    	((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
	                    	if(pageInfo!=null && pageInfo.isCBBC()){
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_EN[i]);		        				
		        			}else{
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);		        				
		        			}	                    		
	                    }
    				}else{
    					for (int i=0; i<stockCaption_EN.length; i++){
    						((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
    						if(pageInfo!=null && pageInfo.isCBBC()){
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(CBBC_Caption_EN[i]);		        				
		        			}else{
		        				((CellLabel)captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);		        				
		        			}	        					
    					}
    				}	
    				if(premiumPos>-1)
    				{
    					if (pageInfo!=null && pageInfo.PREMIUM!=null){
    						double premium = (new Double(pageInfo.PREMIUM)).doubleValue();
        					if (premium<0)
        						((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.discountCaption_EN);
        					else
        						((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.premiumCaption_EN);
        				}else{
        					((CellLabel)captionPanel[premiumPos].getComponent(0)).setValue(this.premiumCaption_EN);
        				}    					
    				}    				
    			}
    		}
    		break;    		
    	}
    	
    	// These two run last so that their pageInfo-dependent texts replace the table captions
    	// just written for the nominal and IEP/IEV rows.
    	if(pageInfo!=null && nominalPos>0){
    		setNominalCaption();
    	}
    	if(pageInfo!=null && iepievPos>0){
    		setIEPIEVCaption();
    	}		
    }
    
    /**
     * Colours row 6, which is Market Cap in stock mode and the exercise or call price row in
     * warrant mode. It sets background, foreground and border of the four data cells and the
     * caption, but not the up and down backgrounds that setBackgroundColor sets.
     */
    private void setCallPriceExPriceBackgroundColor(PageInfo pageInfo) {
    	switch(SWOption){
		// Stock mode paints row 6 with the band colour and the ordinary foregrounds in every case.
		case stock_option:
			for (int i=0; i<4; i++)
			{																							
				((CellLabel)dataPanel[6].getComponent(i)).setBackground(BGIntervalColor);
				((CellLabel)dataPanel[6].getComponent(i)).setForeground(dataFg);
				((CellLabel)dataPanel[6].getComponent(i)).setBorderColor(BGIntervalColor);
			}			
			((CellLabel)captionPanel[6].getComponent(0)).setBackground(BGIntervalColor);
			((CellLabel)captionPanel[6].getComponent(0)).setForeground(captionFg);	
			break;
		case warrant_option:
			// CBBC colours apply only when WARRANT_TYPE is "11" or "12" and CALL_FG parses to 0, 1
			// or 2. Every other case, including a null or non-numeric CALL_FG, falls back to the
			// band colour, which row 6 has in both modes.
			if(pageInfo!=null && pageInfo.WARRANT_TYPE!=null && (pageInfo.WARRANT_TYPE.compareTo("11") == 0 || pageInfo.WARRANT_TYPE.compareTo("12") == 0)){
				
				int CBBC_callValue = -1;
				// Integer.parseInt throws NumberFormatException for null or non-numeric text; the
				// value then stays -1, which matches none of the accepted flags.
				try{
					CBBC_callValue = Integer.parseInt(pageInfo.CALL_FG);
				}catch (Exception _ex){
					CBBC_callValue = -1;
				}
				
				// Flags 0, 1 and 2 switch the whole row, caption included, to the CBBC foreground
				// and background.
				if(CBBC_callValue==0 || CBBC_callValue==1 || CBBC_callValue==2){								
					for (int i=0; i<4; i++)
					{																							
						((CellLabel)dataPanel[6].getComponent(i)).setBackground(CBBC_Bg);
						((CellLabel)dataPanel[6].getComponent(i)).setForeground(CBBC_Fg);
						((CellLabel)dataPanel[6].getComponent(i)).setBorderColor(CBBC_Bg);
					}			
					((CellLabel)captionPanel[6].getComponent(0)).setBackground(CBBC_Bg);
					((CellLabel)captionPanel[6].getComponent(0)).setForeground(CBBC_Fg);	
				}else{
					for (int i=0; i<4; i++)
					{																							
						((CellLabel)dataPanel[6].getComponent(i)).setBackground(BGIntervalColor);
						((CellLabel)dataPanel[6].getComponent(i)).setForeground(dataFg);
						((CellLabel)dataPanel[6].getComponent(i)).setBorderColor(BGIntervalColor);
					}			
					((CellLabel)captionPanel[6].getComponent(0)).setBackground(BGIntervalColor);
					((CellLabel)captionPanel[6].getComponent(0)).setForeground(captionFg);					
				}							
			}else{
				for (int i=0; i<4; i++)
				{																							
					((CellLabel)dataPanel[6].getComponent(i)).setBackground(BGIntervalColor);
					((CellLabel)dataPanel[6].getComponent(i)).setForeground(dataFg);
					((CellLabel)dataPanel[6].getComponent(i)).setBorderColor(BGIntervalColor);
				}			
				((CellLabel)captionPanel[6].getComponent(0)).setBackground(BGIntervalColor);
				((CellLabel)captionPanel[6].getComponent(0)).setForeground(captionFg);					
			}
			break;
    	}
    	
		
	}
    
	/**
	 * Picks the nominal row's caption from the page: SUSPEN_FG "1" gives the suspended text;
	 * otherwise NOM_TYPE "N", "C" or "S" gives the nominal, day close or suspended text. Any other
	 * NOM_TYPE, a null NOM_TYPE or a null SUSPEN_FG leaves the caption as it was.
	 */
	private void setNominalCaption(){
    	// Sets nominalPos itself, so calls from updateData and reloadData do not depend on an
    	// earlier caption pass having set it for the current mode.
    	if (SWOption==stock_option)  
    		nominalPos = 3;
    	else
    		nominalPos = 4;
    	
    	if (pageInfo!=null && pageInfo.SUSPEN_FG != null)
    	{
    		// A suspension flag of "1" takes precedence over any nominal type.
    		if(pageInfo.SUSPEN_FG.equals("1")){
    			switch(locale){
		    	case 1:
		    		((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_TW);
		    		break;
		    	case 2:    		
		    		((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_CN);
		    		break;
		    	case 0:
		    		((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_EN);
		    		break;
    			}
    		}
    		else 
    		if (pageInfo.SUSPEN_FG != null && !pageInfo.SUSPEN_FG.equals("1") && pageInfo.NOM_TYPE!=null)
    		{
    			if (pageInfo.NOM_TYPE.equals("N")){
    				switch(locale){
    		    	case 1:
    		    		((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(nominal_TW);
    		    		break;
    		    	case 2:    		
    		    		((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(nominal_CN);
    		    		break;
    		    	case 0:
    		    		((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(nominal_EN);
    		    		break;
    				}	
    			}else if (pageInfo.NOM_TYPE.equals("C")){
    				switch(locale){
    		    	case 1:
    		    		((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(close_TW);
    		    		break;
    		    	case 2:    		
    		    		((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(close_CN);
    		    		break;
    		    	case 0:
    		    		((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(close_EN);
    		    		break;
    				}	    				
    			} else if (pageInfo.NOM_TYPE.equals("S")){
    				switch(locale){
    		    	case 1:
    		    		((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_TW);
    		    		break;
    		    	case 2:    		
    		    		((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_CN);
    		    		break;
    		    	case 0:
    		    		((CellLabel)captionPanel[nominalPos].getComponent(0)).setValue(suspended_EN);
    		    		break;
    				}
    			}    			  			
    		}
    	}
    }
	
	/**
	 * With CLOSING_AUCTION_PERIOD "P" the IEP/IEV row shows the PM caption for the locale; with
	 * any other non-null value it restores the row's table caption, using the CBBC array for CBBC
	 * warrants. A null period leaves the caption unchanged.
	 */
	protected void setIEPIEVCaption(){
		if (SWOption==stock_option)  
    		iepievPos = 11;
    	else
    		iepievPos = 12;
    	
    	if (pageInfo!=null && pageInfo.CLOSING_AUCTION_PERIOD != null)
    	{
    		// iepievPM is indexed by locale directly, so locale has to be 0, 1 or 2 on this path.
    		if(pageInfo.CLOSING_AUCTION_PERIOD.equals("P")){
            	((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(iepievPM[locale]);
    		}else{
    			//reset the original caption to the label
    			switch(locale){
		    	case 1:
		    		// isCBBC is called without a null test because pageInfo was checked before
		    		// entering this branch.
		    		if (SWOption==warrant_option){	
		    			if(pageInfo.isCBBC()){
		    				((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(CBBC_Caption_TW[iepievPos]);
		    			}else{
		    				((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(warrantCaption_TW[iepievPos]);
		    			}
		    			
		    		}else{
		    			((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(stockCaption_TW[iepievPos]);
		    		}
		    		break;
		    	case 2:    		
		    		if (SWOption==warrant_option){
		    			if(pageInfo.isCBBC()){
		    				((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(CBBC_Caption_CN[iepievPos]);
		    			}else{
		    				((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(warrantCaption_CN[iepievPos]);
		    			}
		    		}
		    		else{
		    			((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(stockCaption_CN[iepievPos]);
		    		}
		    		break;
		    	case 0:
		    		if (SWOption==warrant_option){
		    			if(pageInfo.isCBBC()){
		    				((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(CBBC_Caption_EN[iepievPos]);
		    			}else{
		    				((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(warrantCaption_EN[iepievPos]);
		    			}
		    		}else{
		    			((CellLabel)captionPanel[iepievPos].getComponent(0)).setValue(stockCaption_EN[iepievPos]);
		    		}	    		
		    		break;
    			}
    		}
    	}	    			    		
	}

	/**
	 * Adds one trailing space unless the text already ends with one: "12.30" becomes "12.30 " and
	 * "12.30 " stays as it is. It reads the last character, so an empty string throws
	 * StringIndexOutOfBoundsException and null throws NullPointerException.
	 */
	public String reformatter(String str){
        String m_str = str;        
        int i = m_str.length();
        if (m_str.charAt(i-1)!=' ')
        	m_str += " ";            
        return m_str;
    }
	
	/**
	 * Full redraw for a new page: stores it, chooses the mode from REC_TYPE, lays out all data
	 * cells, resets their values and colour schemes, writes every field the mode shows and finally
	 * colours row 6. A null page is stored but nothing is redrawn, so the previous values stay on
	 * screen.
	 */
	public void reloadData(PageInfo newPage){         
		int stocktype = 0;
        int y=0;
        int x=0;
        char type ='0';
        // pageInfo is assigned before setSWOption so that the caption pass it triggers already
        // sees the new page, for example its CBBC status, premium sign and nominal type.
        pageInfo = newPage;
        String	display_value = "";        
        if (pageInfo != null){
        	// Only the first character counts: '1' is stock, '2' and '3' are warrant; a null or
        	// empty REC_TYPE leaves type '0', which falls to the stock default.
        	if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length()>0){
            	type = pageInfo.REC_TYPE.charAt(0);
            }
            
            //Update the row/column and caption label settings
            switch(type)
            {                        		
            	// setSWOption re-runs captions and banding for the chosen mode before the data
            	// cells are laid out below.
            	case '1':
            		this.setSWOption(stock_option); 
	        		stocktype = 0;
            		break;
            	case '2':
            	case '3':
            		this.setSWOption(warrant_option);    
            		stocktype = 1;
            		break;
            	// stocktype stays 0 here, which matches the stock mode set on the next line.
            	default:
            		this.setSWOption(stock_option); 
            		break;
            }
            
            setNominalCaption();
            
            y=0;
            int cx=0;
        	int cy=0;
        	int cw=0;
        	int ch=0;
        	int mainWidth = this.getWidth();
        	int mainHeight = this.getHeight();
    		// Each data panel starts right of its caption: x is the scaled caption width, the
    		// width is the scaled data width, and y is the same as that row's caption panel. For
    		// stock row 2 at width 390: x = 65*390/195 = 130 and width = 130*390/195 = 260.
    		for (int i=0; i<num_of_rows; i++)
            { 
            	if (SWOption==stock_option){
        			cx = stock_caption_width[i]*mainWidth/oriWidth;
            		cw = stock_data_width[i]*mainWidth/oriWidth;
        			ch = stock_height[i]*mainHeight/oriHeight;
            		dataPanel[i].setBounds(cx, y, cw, ch);
        		}else{
        			cx = warrant_caption_width[i]*mainWidth/oriWidth;
            		cw = warrant_data_width[i]*mainWidth/oriWidth;
            		ch = warrant_height[i]*mainHeight/oriHeight;
            		dataPanel[i].setBounds(cx, y, cw, ch);
        		}
                
                // Cells are placed left to right inside the row; each cell is blanked to " " and
                // given dataFg before any field is written, so fields this mode does not show stay
                // empty.
                x=0;
            	for (int k=0; k<4; k++)  {	          
            		((CellLabel)dataPanel[i].getComponent(k)).setValue(" ");
	                ((CellLabel)dataPanel[i].getComponent(k)).setForeground(dataFg);                        	
	                if (SWOption==stock_option){
	                	cw = stock_column_width[i][k]*mainWidth/oriWidth;
	                	ch = stock_height[i]*mainHeight/oriHeight;
	        			((CellLabel)dataPanel[i].getComponent(k)).setBounds(x, 0, cw, ch);	    		 
	        		}else{
	        			cw = warrant_column_width[i][k]*mainWidth/oriWidth;
	        			ch = warrant_height[i]*mainHeight/oriHeight;
	        			((CellLabel)dataPanel[i].getComponent(k)).setBounds(x, 0, cw, ch);
	        		}  
	                // x advances by the same scaled width just given to the cell, so neighbouring
	                // cells touch; each width is truncated on its own, so a row's cells can end a
	                // few pixels short of the panel's right edge.
	                if (SWOption==stock_option)
	                	x += stock_column_width[i][k]*mainWidth/oriWidth;
	        		else
	        			x += warrant_column_width[i][k]*mainWidth/oriWidth;                
            	}	//k 	      
            	// y follows the same per-row accumulation as reloadCaption, so the caption panel
            	// and the data panel of a row share the same top edge.
            	if (SWOption==stock_option)
	                y += stock_height[i]*mainHeight/oriHeight;
	    		else
	    			y += warrant_height[i]*mainHeight/oriHeight;
            }	 //i
            
            // Second pass over all cells, after their bounds are set, assigning colour schemes and
            // the data font; the nominal cell's font is replaced further down.
            for (int i=0; i<num_of_rows; i++)
            { 
            	for (int k=0; k<4; k++)  {
	        		if (SWOption==stock_option){
	            		// Price-direction schemes apply only to the nominal row in stock mode, and
	            		// to rows 0, 2, 3 and 4 (premium, I.V., delta, nominal) in warrant mode;
	            		// all other cells get the neutral scheme for both directions.
	            		if(i==3){  
	            			((CellLabel)dataPanel[i].getComponent(k)).setValueUpColorScheme(colorUp, lightColorUp, colorUp);                                            
	                        ((CellLabel)dataPanel[i].getComponent(k)).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
	            		}else{
	            			((CellLabel)dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);                            
	                        ((CellLabel)dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
	            		}                    		
	        		}else{
	        			if (i==0 || i==2 || i==3 || i==4){        				
	            			((CellLabel)dataPanel[i].getComponent(k)).setValueUpColorScheme(colorUp, lightColorUp, colorUp);                                            
	                        ((CellLabel)dataPanel[i].getComponent(k)).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
	        			}else{
	        				((CellLabel)dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);                            
		                    ((CellLabel)dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
	        			}
                    		
	        		}
	        		((CellLabel)dataPanel[i].getComponent(k)).setFont(dataFont);
            	}//k 	      
            }	//i   
            
            // The nominal cell is coloured against PRE_CLS: above it colorUp, below it colorDown,
            // equal colorUnchange. For example nominal 10.50 with previous close 10.20 gives
            // colorUp. NOMINAL itself is parsed outside any try, unlike PRE_CLS.
            if (pageInfo.NOMINAL != null){                		                    			
            	((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.NOMINAL).trim());                    			
            	//Nominal UP/Down Color
    			double nom = (new Double(pageInfo.NOMINAL)).doubleValue();   			
    			if (pageInfo.PRE_CLS != null){
    				double prv_cls; 
    				try{
    					prv_cls=(new Double(pageInfo.PRE_CLS)).doubleValue();
    				}catch(Exception e){
    					// An unparseable PRE_CLS counts as 0.0, so any positive nominal is then
    					// shown in the up colour.
    					prv_cls=0.0;
    				}				
                    if (nom > prv_cls)
                    	((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUp);                			    
                    else if (nom < prv_cls)
                    	((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorDown);                		
                    else 
                    	((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange); 
                    
                }else{
                	((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange); 
                }  
    			// While a nominal exists, the 52-week high cell turns colorUp when today's HIGH is
    			// above YHG and both are positive; the 52-week section further down sets the same
    			// colours again whether or not NOMINAL is present.
    			if(pageInfo.YHG !=null){
                	double yhg = (new Double(pageInfo.YHG)).doubleValue();
        			if (pageInfo.HIGH !=null){
        				double high = (new Double(pageInfo.HIGH)).doubleValue();
        				if (high > 0.0 && yhg > 0.0 && (high >yhg))
        					((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(colorUp);
            			else            			
            				((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);	
        			}else            			
        				((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);        				
                    
               }
        		if(pageInfo.YLW !=null){
                	double ylw = (new Double(pageInfo.YLW)).doubleValue();
        			if (pageInfo.LOW !=null){
        				double low = (new Double(pageInfo.LOW)).doubleValue();
        				// Mirror rule for the low: colorDown when LOW is below YLW and both are
        				// positive, for example LOW 9.8 against YLW 10.0; a zero on either side
        				// keeps dataFg.
        				if (low > 0.0 && ylw > 0.0 && (low < ylw))
        					((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(colorDown);
            			else            			
            				((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);	
        			}else            			
        				((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);        				
                    
               }
        		
            }else{
            	((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");
            }                		
			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueUpColorScheme(colorUp, lightColorUp, colorUp);		
			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setBorder(true);
			((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);
			//RSI/MA-10(50)/IEP/V
            if (pageInfo.RSI14!=null)
            	((CellLabel)dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));
            else
            	((CellLabel)dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).setValue("");
            
            if (pageInfo.MA10!=null)
            	((CellLabel)dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.MA10,false));            
            else
            	((CellLabel)dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).setValue("");
            
            ((CellLabel)dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1]+1)).setValue("/");	                
            
            if (pageInfo.MA50!=null){
            	String val = Formatter.formatPrice(pageInfo.MA50,false);
        		((CellLabel)dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).setValue(val);
        	}else
        		((CellLabel)dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).setValue("");
            
            // high and low default to 0.0 when missing, and the > 0.0 tests below treat that as no
            // data.
            double high = 0.0;
            if (pageInfo.HIGH!=null)
            {
            	high = (new Double(pageInfo.HIGH)).doubleValue();
            }
    		
            // The 52-week high is written in both modes and turns colorUp when today's high
            // exceeds it, for example HIGH 12.4 over YHG 12.0; a null YHG blanks the cell but
            // leaves its colour as set earlier.
            if (pageInfo.YHG!=null){
            	((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.YHG,false));
            	double yhg = (new Double(pageInfo.YHG)).doubleValue(); 
            	if (pageInfo.HIGH!=null && high > 0.0 && yhg > 0.0 && (high >yhg))
        		{
            		((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(colorUp);
        		}
                else
                	((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);	                	
            }else
            	((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setValue("");
            
            ((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1]+1)).setValue("/");	                
            double low = 0.0;
            if (pageInfo.LOW!=null)
            {
            	low = (new Double(pageInfo.LOW)).doubleValue();	                	
            }
            if (pageInfo.YLW!=null){
            	String val = Formatter.formatPrice(pageInfo.YLW,false);
        		// The 52-week low always gets one trailing space after formatting, whereas IEV
        		// below gets one only if its text does not already end with a space.
        		val += " ";	                		                		
        		((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setValue(val);
        		double ylw = (new Double(pageInfo.YLW)).doubleValue();	                		
        		if (pageInfo.LOW!=null && low > 0.0 && ylw > 0.0 && (low < ylw))        						
            	{
    				((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(colorDown);
            	}
                else
                	((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);	                    	
            }else
            	((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setValue("");	                
            
            String temp = ((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).getValue();	                
            temp = ((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).getValue();
            
            // IEP and IEV share the auction row: IEP in column 1, "/" in column 2 and IEV in
            // column 3.
            if (pageInfo.IEP!=null)
            {                		
            	((CellLabel)dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.IEP,false));
            }else
            	((CellLabel)dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue("");
            
            ((CellLabel)dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1]+1)).setValue("/");
            
            // IEV uses the same trailing-space rule as reformatter: a space is added only when the
            // formatted text does not already end with one.
            if (pageInfo.IEV!=null){
				String val = Formatter.format4SignificantDigit(pageInfo.IEV);
				int pos = val.length();
				if (val.charAt(pos-1)!=' ')
					val += " ";
				((CellLabel)dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue(val);
			}else
				((CellLabel)dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue("");	                
			
			// Stock-only fields; their warrant position entries are {-1,-1}, so this block has to
			// stay behind the stocktype test.
			if (stocktype==0){
            	                
                if (pageInfo.PER!=null)
                {
                	((CellLabel)dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).setValue(Formatter.roundToXSignificantDigit(100000,pageInfo.PER));
                }
                else
                	((CellLabel)dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).setValue("");
                
                //Warrant does not need this
                if (pageInfo.PBR!=null)
                {
                	((CellLabel)dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
                }
                else
                	((CellLabel)dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).setValue("");
                
                // Yield gets "%" appended after formatting and shares its row with DPS, which is
                // filled next.
                if (pageInfo.YIELD!=null){
                	((CellLabel)dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD)+"%");                  	
                }
                else
                	((CellLabel)dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).setValue("");

                // Dividend per share                		                		
        		((CellLabel)dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1]+1)).setValue("/");
        		// DPS comes from SPARE_UF1 and fills column 1 of row 2, before the "/" written
        		// just above and the yield in column 3.
        		if (pageInfo.SPARE_UF1!=null)
        		{
        			((CellLabel)dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));                         		
        		}
        		else
        			((CellLabel)dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).setValue("");
        		
        		// EPS
        		if (pageInfo.EPS!=null)
        		{
        			((CellLabel)dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).setValue(Formatter.formatSign2Decimal(pageInfo.EPS));                         		
        		}
        		else
        			((CellLabel)dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).setValue("");
        		
        		// sh. issued
        		if (pageInfo.SHROUT!=null){
        			
        			// Shares issued of exactly zero are shown as a blank cell rather than as a
        			// number.
        			double value = (new Double(pageInfo.SHROUT)).doubleValue();	                		
        			if (value!=0.0)
        			{
			           	((CellLabel)dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue(Formatter.format4SignificantDigit(pageInfo.SHROUT)); 
			           	
        			}
        			else
        				((CellLabel)dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");
        		}
        		else
    				((CellLabel)dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");	                		                		
        		// market cap                		
        		if (pageInfo.MKT_CAP!=null){                		                    			          		
        			((CellLabel)dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).setValue(Formatter.formatMarketCap(pageInfo.MKT_CAP));                    			        			                    		                		                   		                                            			               	
        		}
        		else
        			((CellLabel)dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).setValue("");	                		                		
                
                // handleImbalQty reads the stored pageInfo and the current locale and fills row
                // 10, column 3.
                handleImbalQty(); // set the label for imbalance quantity or imbalance direction                      		                		             		                		
            }    //stocktype==0                	            	                
            
            // Warrant-only fields, guarded by stocktype for the same reason as the stock block.
            if (stocktype==1){
            	if (pageInfo.PREMIUM!=null){
            		double premium_value = (new Double(pageInfo.PREMIUM)).doubleValue();
            		// A negative premium drops the first character of its formatted text before
            		// the "%"; the caption row already reads Discount in this case, set by the
            		// caption pass that setSWOption ran.
            		if (premium_value<0)
                	{
                		((CellLabel)dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue((Formatter.formatUnsign3Decimal(pageInfo.PREMIUM)).substring(1)+"%");
                	}
                	else
                	{
                		((CellLabel)dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM)+"%");
                	}	
            	}
            	else
        			((CellLabel)dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue("");	 
            	
            	// Effective gearing is shown with a trailing "x" after the formatted number.
            	if (pageInfo.EFF_GEAR !=null){
                	//Eff Gear
                	((CellLabel)dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR)+"x");
    			}
    			else
    				((CellLabel)dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue("");
            	
            	//IV
            	if (pageInfo.IV!=null)
    			{
    				((CellLabel)dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.IV)+"%");
    				
    			}
    			else
    				((CellLabel)dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue("");
            	
            	//Delta
            	if (pageInfo.DELTA!=null)
            	{
            		// Delta is scaled to a percentage before formatting: 0.45 becomes 45.0 and is
            		// then shown with "%".
            		double newValue = (new Double(pageInfo.DELTA)).doubleValue();
            		newValue*=100;
            		((CellLabel)dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(Double.toString(newValue))+"%");	
            	}
            	else
            		((CellLabel)dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue("");
            	
            	// cv ratio
            	if (pageInfo.SUB_RIGHTS!=null){
                	((CellLabel)dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue("1/"+Formatter.formatSubRights(pageInfo.SUB_RIGHTS,6));
                }else
                	((CellLabel)dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue("");
            	
            	// ex pric
                ((CellLabel)dataPanel[exPrice[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(pageInfo.getUpdateCallExPrice());
                
                // exp date
                if (pageInfo.MATURITY_DATE!=null){
                	((CellLabel)dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));                    			  
                }else
                	((CellLabel)dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue("");
                
                // last trading date
                if (pageInfo.LAST_TRADING_DATE!=null){
                	((CellLabel)dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue(Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));                    			  
                }else
                	((CellLabel)dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue("");
            	
            }                    
            // Runs after all writes so that row 6's CBBC or band colours replace the dataFg
            // foreground given to every cell during the reset above.
            setCallPriceExPriceBackgroundColor(pageInfo);
        }//pageInfo!=null
    }
	
	
	/**
	 * Only records the size in width and height; it is an overload, not Swing's
	 * setPreferredSize(Dimension), and the layout passes in this class read getWidth and getHeight
	 * instead.
	 */
	public void setPreferredSize(int w, int h)
	{
		width = w;
		height = h;
	}
	
	/**
	 * Refreshes the cells tied to one FID from the stored pageInfo without any layout pass, and
	 * does nothing before a page has been loaded. Most stock-only and warrant-only cases test
	 * stocktype, because the other mode has no cell for them; fields shown in both modes are
	 * written without a test.
	 */
	public void updateData(int fid)
    {                            
        int stocktype = 0;
        
        // The mode comes from SWOption as set by the last reloadData, not from the page's current
        // REC_TYPE.
        if (SWOption==stock_option)	    			
			stocktype = 0;        		
		else
			stocktype = 1;        
        if (pageInfo != null)
    	{
    		switch (fid)
            {    
            	// Only the caption is refreshed for FID 20; the nominal value itself is written
            	// under FID 304.
            	case 20: //NOMINAL
            	    setNominalCaption();
            		break;
            		
            	case 287://PREMIUM                            		
            		// Same negative-premium rule as reloadData; the caption is not recomputed
            		// here, so a premium that changes sign keeps its old premium or discount
            		// caption until the next caption pass.
            		if (stocktype==1){
            			if (pageInfo.PREMIUM!=null){
                    		double premium_value = (new Double(pageInfo.PREMIUM)).doubleValue();
                    		if (premium_value<0)
                        	{
                        		((CellLabel)dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue((Formatter.formatUnsign3Decimal(pageInfo.PREMIUM)).substring(1)+"%");
                        	}
                        	else
                        	{
                        		((CellLabel)dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.PREMIUM)+"%");
                        	}	
                    	}
                    	else
                			((CellLabel)dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue("");	    	                    		
                 	}    			    			            		         		
        		break;       	    
        		
        	case 290://Eff Gear
            	if (stocktype==1){
                	if (pageInfo.EFF_GEAR !=null){
                    	//Eff Gear                        	
                    	((CellLabel)dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue(Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR)+"x");
        			}
        			else
        				((CellLabel)dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue("");	    			    
                }
                break;                        				
            		
            // Two FIDs share this branch. Unlike reloadData, a null HIGH leaves the cell's colour
            // as it was, and a null YHG blanks the value but keeps its colour.
            case 305://High Yearly
            case 301:              
        		if(pageInfo.YHG !=null){
        			((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).updateValue(Formatter.formatPrice(pageInfo.YHG,false));                	
                	double yhg = (new Double(pageInfo.YHG)).doubleValue();
                	if (pageInfo.HIGH!=null)
        			{
                		double high = (new Double(pageInfo.HIGH)).doubleValue();
                    	if (high > 0.0 && yhg > 0.0 && (high >yhg))
                    	{
                    		((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(colorUp);
                        	
                    	}
                        else
                        {
                        	((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
                        }	
        			}
                }
                else
                {                	
                	((CellLabel)dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setValue("");	                		
                }                
                break;         
            // Two FIDs share this branch; the low value gets its trailing space and the same
            // colorDown rule as in reloadData.
            case 306://Low Yearly
            case 302:
             
            	if(pageInfo.YLW !=null){
            		String val = Formatter.formatPrice(pageInfo.YLW,false);
            		val += " ";
            		((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).updateValue(val);
            		
            		double ylw = (new Double(pageInfo.YLW)).doubleValue();
            		if (pageInfo.LOW!=null)
    				{
                		double low = (new Double(pageInfo.LOW)).doubleValue();
                		if (low > 0.0 && ylw > 0.0 && (low < ylw))        						
                		{
                			((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(colorDown);
                    		
                		}
                		else    						
                			((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
                	}	
            					
                }
                else
                	((CellLabel)dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setValue("");                	
                break;
                
            // Uses the same PRE_CLS comparison as reloadData; the 52-week colours are not
            // rechecked when only the nominal changes.
            case 304://Nominal           		
        		
                if (pageInfo.NOMINAL != null){                		                    			
                	((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).updateValue(Formatter.formatPrice(pageInfo.NOMINAL).trim());                    			
                	//Nominal UP/Down Color
        			double nom = (new Double(pageInfo.NOMINAL)).doubleValue();   			
        			if (pageInfo.PRE_CLS != null){
        				double prv_cls; 
        				try{
        					prv_cls=(new Double(pageInfo.PRE_CLS)).doubleValue();	
        				}catch(Exception e){
        					prv_cls=0.0;
        				}		
                        if (nom > prv_cls)
                        	((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUp);                			    
                        else if (nom < prv_cls)
                        	((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorDown);                		
                        else 
                        	((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange);                			
                    }else
                    	((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange); 
                    
                }else{
                	((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");
                }                
                break;                
                
            // Writes the IEP value only; the "/" and IEV cells keep whatever reloadData wrote.
            case 314://IEP
            	if (pageInfo.IEP!=null)
                {
            		((CellLabel)dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).changeValue(Formatter.formatPrice(pageInfo.IEP,false));                      		
                }else
                	((CellLabel)dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue("");
                break;	                
            // Both FIDs rewrite the call or exercise price text from getUpdateCallExPrice; the
            // colours of that row are redone under FID 2112.
            case 1860:
            case 346:
                //Warrant Call/Ex Price
        		if (stocktype==1)
        			((CellLabel)dataPanel[exPrice[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(pageInfo.getUpdateCallExPrice());
                break;                   		
                		                  		
            // Both FIDs rebuild the whole imbalance cell, because its text combines the direction
            // word and the quantity.
            case 2154:
            case 1968://Imbalance Qty
            	handleImbalQty();  //update the imbalance quantity 
            	break;
            	                  		            	
            // Re-evaluates the call flag and warrant type for row 6 colouring.
            case 2112://setCallPriceExPriceBackgroundColor
            	setCallPriceExPriceBackgroundColor(pageInfo);
                break;
                
            // The else belongs to the inner SPARE_UF1 test, since neither if uses braces, so in
            // warrant mode this case writes nothing.
            case 318:
            	if (stocktype==0)	
            		if (pageInfo.SPARE_UF1!=null)
	        		{            			
            			((CellLabel)dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).changeValue(Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));                         		                           		
	        		}
            		else
            			((CellLabel)dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).setValue("");
                break;
            // Only the IEP/IEV caption is recomputed, from the page's auction period.
            case 2129: // update Caption                   		
                setIEPIEVCaption();                                
                break;
                
            // Updates in this switch use changeValue, updateValue or setValue on the cell
            // depending on the field, and always setValue("") when the field is missing.
            case 319://RSI
            	if (pageInfo.RSI14!=null)
            		((CellLabel)dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).changeValue(Formatter.formatUnsign3Decimal(pageInfo.RSI14));                    		                  
            	else
            		((CellLabel)dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).setValue("");
            	break;
            	
	    	case 320: // MA10
	    		if (pageInfo.MA10!=null)
	    			((CellLabel)dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).changeValue(Formatter.formatPrice(pageInfo.MA10,false));                    			
	    		else
	            	((CellLabel)dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).setValue("");
	    		break;
	    	
	    	case 321: // MA50                    	
	    		if (pageInfo.MA50!=null){
	    			String val = Formatter.formatPrice(pageInfo.MA50,false);                    				
	    			((CellLabel)dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).changeValue(val);                    			
	    		}else
	            	((CellLabel)dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).setValue("");	                    			
	    		break;
	    	
	        case 324: // P/E
        		// The stock-only cases from here to FID 375 test stocktype 0 because their warrant
        		// positions are {-1,-1}.
        		if (stocktype==0){
        			if (pageInfo.PER!=null)
                    {
                    	((CellLabel)dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).changeValue(Formatter.roundToXSignificantDigit(100000,pageInfo.PER));
                    }else
                    	((CellLabel)dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).setValue("");                        		                        		
        		}
        		break;
        		
        	case 340:
        		if (stocktype==0){
        			if (pageInfo.PBR!=null)
                    {
                    	((CellLabel)dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).changeValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
                    }
                    else
                    	((CellLabel)dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).setValue("");	                		                  		
        		}
        		break;
        		
        	case 325: //Yield
        		if (stocktype==0)		                  	
        			if (pageInfo.YIELD!=null)
		        	{
        				((CellLabel)dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).changeValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD)+"%");
		        	}
		        	else
		        	{
		        		((CellLabel)dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).setValue(""); 
		        	}		
        		break;		                  	
        	
        	case 335:
        		if (stocktype==0)
        			if (pageInfo.EPS!=null)
            		{
	        			((CellLabel)dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).changeValue(Formatter.formatSign2Decimal(pageInfo.EPS));                         		
	            		
            		}
            		else
            			((CellLabel)dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).setValue("");
        		break;
        	
        	// As in reloadData, shares issued of exactly zero show a blank cell.
        	case 371:
        		if (stocktype==0){
        		if (pageInfo.SHROUT!=null){
        			
        			double value = (new Double(pageInfo.SHROUT)).doubleValue();
        			if (value!=0.0)
        			{
	        			((CellLabel)dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).changeValue(Formatter.format4SignificantDigit(pageInfo.SHROUT));                     			
        			}
        			else
        				((CellLabel)dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");		                		   		                		          		       	 
        		}
        		else
        			((CellLabel)dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");   
        		}
        		break;
        	
        	case 375:
        		if (stocktype==0){        			
        			if (pageInfo.MKT_CAP!=null){
        				((CellLabel)dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).changeValue(Formatter.formatMarketCap(pageInfo.MKT_CAP));                    		
                    }else
                    	((CellLabel)dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).setValue(""); 
        		}
        		break;
        		
        	// Warrant specific fids
        	
            case 354: // Iv
            	// The warrant-only cases below test stocktype 1 because their stock positions are
            	// {-1,-1}.
            	if (stocktype==1){
                	if (pageInfo.IV!=null)
                	{
                		((CellLabel)dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.IV)+"%");                           		
                 	}
                	else
                		((CellLabel)dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue("");
                }
            	break;
	        // Same scaling as reloadData: the delta is multiplied by 100 before being formatted
	        // and given "%".
	        case 344://Delta            	
	        	if (stocktype== 1)
	        		if (pageInfo.DELTA!=null){
	        			double newValue = (new Double(pageInfo.DELTA)).doubleValue();
	        			newValue*=100;
	                    ((CellLabel)dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(Double.toString(newValue))+"%");            			
	                }else
	                	((CellLabel)dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue("");
	        	break;
            	
            case 332:  //cv ratio
            	            	
            	if (stocktype==1)
            		if (pageInfo.SUB_RIGHTS!=null){
            			((CellLabel)dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue("1/"+Formatter.formatSubRights(pageInfo.SUB_RIGHTS,6));
                    }else
                    	((CellLabel)dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue("");
            	break;
            	
            // The date is written to row expDate but column exPrice[stocktype][1]; both columns
            // are 3, so it lands in the expiry row's value cell.
            case 1109:  //exp date
            	if (stocktype==1)
            		if (pageInfo.MATURITY_DATE!=null){
                		((CellLabel)dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));                    			  
                    }else
                    	((CellLabel)dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue("");
            	break;
            	
            case 1118:  //last trading date
            	if (stocktype==1)
            		if (pageInfo.LAST_TRADING_DATE!=null){
                    	((CellLabel)dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue(Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));                    			  
                    }else
                    	((CellLabel)dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue("");
            	break;
            	
                                        		                  	                    		
            }// switch
            
    	}//pageInfo!=null       	
    }
    
	public int getSWOption(){
    	return SWOption;
    }
    
    public PageInfo getpageInfo(){
    	return pageInfo;
    }
    
	
	/**
	 * Re-applies nominalDataFont to the nominal value cell. The row is derived from the stored
	 * pageInfo's REC_TYPE, not from the argument; with no page or an unrecognised type it uses the
	 * stock cell at row 3, column 3.
	 */
	public void setNominalDataFont(PageInfo newPage){
    	int stocktype = 0;		
    	char type ='0';    	
    	if (pageInfo != null){
    		if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length()>0){
            	type = pageInfo.REC_TYPE.charAt(0);
            }
    		
            // No default case, so any other first character keeps stocktype 0.
            switch(type)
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
    	
    	
    	((CellLabel)dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);  
    }
	
	/**
	 * Reapplies fonts at the ratios from the last rescale(double,double), which are 1.0 each at
	 * first.
	 */
	public void rescale(){	
		rescale(displayRatioX,displayRatioY);
	}
    
    /**
     * Reloads caption, nominal and data fonts from Theme at the smaller of the two ratios and
     * reapplies them with the same per-locale rules as reloadCaption; no text or bounds change,
     * since reloadCaption and reloadData compute those from the panel's actual size.
     */
    public void rescale(double displayRatioX, double displayRatioY){
    	// The smaller ratio is used for every font, so ratios 1.5 and 1.2 give fonts scaled by
    	// 1.2.
    	double fontRatio = (displayRatioX<displayRatioY)?displayRatioX:displayRatioY;
    	this.displayRatioX = displayRatioX;
    	this.displayRatioY = displayRatioY;
    	int stocktype = SWOption;  	
    	//Font Definition    	    	    
    	captionFont_EN      = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_EN", fontRatio);
    	captionFont_TW      = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_TW", fontRatio);
    	captionFont_CN      = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_CN", fontRatio);
    	dataFont            = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_data", fontRatio);
    	
    	//Nominal caption and data fonts
    	nominalCaptionFont_EN= Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_EN", fontRatio);
    	nominalCaptionFont_TW= Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_TW", fontRatio);
    	nominalCaptionFont_CN= Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_CN", fontRatio);
    	nominalDataFont      = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalData", fontRatio);
    	
    	//reload Caption and Data font
    	switch(locale){
    	// These font rules follow reloadCaption case by case, so a change to row positions or
    	// locale handling there has to be repeated here.
    	case 1:
    		if (stockCaption_TW != null){
    			if (SWOption==stock_option)
    			{
    				if (nominalPos>0 ){
    					for (int i=0; i<nominalPos; i++){  						
		        			((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);		        			
    					}
    					
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);    					
	                    for (int i=nominalPos+1; i<stockCaption_TW.length; i++){
	                    	if(i!=maLabelPos && i!=rsi14Pos)
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
	            			else
	            				((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);	                		
	                    }
    				}else{
    					for (int i=0; i<stockCaption_EN.length; i++){
    						if(i!=maLabelPos && i!=rsi14Pos)
    							((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);
	            			else
	            				((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);    						
    					}
    				}		
    				// Same 5-point reduction for the DPS/Yield caption as in reloadCaption,
    				// recomputed from the newly loaded TW font.
    				if(captionFont_TW!=null && captionPanel.length>yield[stocktype][0]){
    					Font smallFont = new Font(captionFont_TW.getFamily(), captionFont_TW.getStyle(),captionFont_TW.getSize()-5);
    					((CellLabel)captionPanel[yield[stocktype][0]].getComponent(0)).setFont(smallFont);
        			}
    			}
    			else
    			{
    				if (nominalPos>0 ){
    					for (int i=0; i<nominalPos; i++){  						
		        			((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);		        			
    					}
    					
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);    					
	                    for (int i=nominalPos+1; i<warrantCaption_TW.length; i++){
	                    	if(i==9 || i==10)
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
	                    	else
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);	        					    					
	                    }
    				}else{
    					for (int i=0; i<stockCaption_EN.length; i++){
    						if(i==9 || i==10)
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
	                    	else
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_TW);	
    					}
    				}	    				
    			}    			    			
    		}
    		break;  		
    	case 2:
    		if (stockCaption_CN != null){   
    			if (SWOption==stock_option)
    			{
    				if (nominalPos>0 ){
    					for (int i=0; i<nominalPos; i++){  						
		        			((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);		        			
    					}
    					
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);    					
	                    for (int i=nominalPos+1; i<stockCaption_CN.length; i++){
	            			if(i==rsi14Pos || i==maLabelPos){
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
	                    	}else{
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
	                    	}	                		
	                    }
    				}else{
    					for (int i=0; i<stockCaption_EN.length; i++){
    						if(i==rsi14Pos || i==maLabelPos){
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
	                    	}else{
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);
	                    	}    						
    					}
    				}		
    				if(captionFont_CN!=null && captionPanel.length>yield[stocktype][0]){
    					Font smallFont = new Font(captionFont_CN.getFamily(), captionFont_CN.getStyle(),captionFont_CN.getSize()-5);
    					((CellLabel)captionPanel[yield[stocktype][0]].getComponent(0)).setFont(smallFont);
        			}
    			}
    			else
    			{
    				if (nominalPos>0 ){
    					for (int i=0; i<nominalPos; i++){  						
		        			((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);		        			
    					}
    					
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);    					
	                    for (int i=nominalPos+1; i<warrantCaption_CN.length; i++){
	                    	if(i==9 || i==10)
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
	                    	else
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);	        					    					
	                    }
    				}else{
    					for (int i=0; i<stockCaption_EN.length; i++){
    						if(i==9 || i==10)
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
	                    	else
	                    		((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_CN);	
    					}
    				}	    				
    			}
    		}
    		break;
    	case 0:
    		if (stockCaption_EN != null){    			    			
    			if (SWOption==stock_option)
    			{
    				if (nominalPos>0 ){
    					for (int i=0; i<nominalPos; i++){  						
		        			((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);		        			
    					}    					
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);    					
	                    for (int i=nominalPos+1; i<stockCaption_EN.length; i++){
	                    	((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);	                		
	                    }
    				}else{
    					for (int i=0; i<stockCaption_EN.length; i++){
    						((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);    						
    					}
    				}		
    			}
    			else
    			{    				
    				if (nominalPos>0 ){
    					for (int i=0; i<nominalPos; i++){  						
		        			((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);		        			
    					}    					
    					((CellLabel)captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);    					
	                    for (int i=nominalPos+1; i<warrantCaption_EN.length; i++){
	                    	((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);	                		
	                    }
    				}else{
    					for (int i=0; i<stockCaption_EN.length; i++){
    						((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);    						
    					}
    				}	    				 				
    			}
    		}
    		break;    		
    	}
    	
    	// Every data cell gets the new data font first; setNominalDataFont then switches the
    	// nominal cell back to the nominal data font.
    	for (int i=0; i<num_of_rows; i++){
    		for (int k=0; k<4; k++){
    			((CellLabel)dataPanel[i].getComponent(k)).setFont(dataFont);
    		}
    	}     
    	setNominalDataFont(pageInfo);
    }
    
    /**
     * Loads all colours from Theme, resets caption and data foregrounds, then re-runs banding, the
     * full data pass and row 6 colouring so that every cell picks up the new colours. It needs
     * init to have built the panels first.
     */
    public void loadColorScheme(){
    	Color objBg=Theme.getColor("Common_obj_bg1");
        Color objFg=Theme.getColor("Common_obj_fg1");
        ColorScheme1= Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeFg");
        ColorScheme2= Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBg");
        ColorScheme3= Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBorder");
        colorUp = Theme.getColor("Common_alert_up"); 
        colorDown = Theme.getColor("Common_alert_down");
        // Unchanged prices, captions and data share the theme's object foreground, and captions,
        // data and nominal cells share its object background.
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
        LPBColor        = Theme.getColor("Common_StockSummaryWarrantPower_LPB");
        LPSColor           = Theme.getColor("Common_StockSummaryWarrantPower_LPS");
        CBBC_Fg = Theme.getColor("Common_DSStockSummaryPageWarrantPower_CBBC_Fg");
        CBBC_Bg = Theme.getColor("Common_DSStockSummaryPageWarrantPower_CBBC_Bg");
        // Caption panels take dataBg behind their labels, the same object background as the data
        // panels.
        for (int i=0; i<num_of_rows; i++){        	
        	captionPanel[i].setBackground(dataBg);    
        	((CellLabel)captionPanel[i].getComponent(0)).setForeground(captionFg);
        }

        for (int i=0; i<num_of_rows; i++){
        	dataPanel[i].setBackground(dataBg);
        	for (int j=0; j<4; j++){
        		((CellLabel)dataPanel[i].getComponent(j)).setForeground(dataFg);
        		((CellLabel)dataPanel[i].getComponent(j)).setUpForeground(dataFg);
                ((CellLabel)dataPanel[i].getComponent(j)).setDownForeground(dataFg);
            }        	       	
        }             
        
        // Banding comes before reloadData so band backgrounds are in place; reloadData then resets
        // each cell's foreground to the new dataFg and rewrites all values.
        setBackgroundColor();
        reloadData(pageInfo);
        // Repeated here because reloadData does nothing when pageInfo is null; this still gives
        // row 6 its band colour in that case.
        setCallPriceExPriceBackgroundColor(pageInfo);
    }    
        
    /**
     * Registers the listener on every caption and data label instead of on this panel, which gets
     * none because super is not called. Every child must be a CellLabel for the casts to succeed.
     */
    @Override
    public void addMouseListener( MouseListener listener ) {
    	   for (int i=0; i<num_of_rows; i++)		    			
		   {
    		// getComponents returns the labels added by initLabels: one per caption panel and four
    		// per data panel.
    		Component[] grouplabelList = captionPanel[i].getComponents();			
			for (int j=0; j<grouplabelList.length; j++){
				((CellLabel) grouplabelList[j]).addMouseListener(listener);
			}
			
			Component[] labelList = dataPanel[i].getComponents();			
			for (int j=0; j<labelList.length; j++){
				((CellLabel) labelList[j]).addMouseListener(listener);
			}
		   }			
    }
    
    /**
     * Mirror of addMouseListener; the same listener instance has to be passed to remove it from
     * each label.
     */
    @Override
    public void removeMouseListener( MouseListener listener ) {
    	for (int i=0; i<num_of_rows; i++)		    			
		   {
    		Component[] grouplabelList = captionPanel[i].getComponents();			
			for (int j=0; j<grouplabelList.length; j++){
				((CellLabel) grouplabelList[j]).removeMouseListener(listener);
			}
			
			Component[] labelList = dataPanel[i].getComponents();			
			for (int j=0; j<labelList.length; j++){
				((CellLabel) labelList[j]).removeMouseListener(listener);
			}
		   }			
    }
    

    
    /**
     * Fills the imbalance cell, row 10, column 3 in stock mode, from the page's direction and
     * quantity: N gives the balanced word, B or S the buy or sell word followed by ">" and the
     * quantity to four significant digits, and any other or missing value an empty cell.
     */
    protected void handleImbalQty()
    {
        // Any exception in this block, such as an index error from locale or from the position
        // table, is printed and swallowed, leaving the cell unchanged from that point on.
        try{
        if (pageInfo != null){
            // Uses SWOption directly as the table index, which works because stock_option is 0 and
            // warrant_option is 1.
            int stocktype = SWOption;    
            CellLabel imbalQtyField = (CellLabel)dataPanel[imbalQty[stocktype][0]].getComponent(imbalQty[stocktype][1]);
            
            //Update actual value for the label according to the current direction and the locale
            String imbalDir = pageInfo.OrderImbalanceDirection;            
            String imbalQty = pageInfo.OrderImbalanceQuantity;
            
            //Go through all possibilities of imbalance direction and set the value
            if ((imbalDir!=null) && (imbalQty!=null))
            {    			                    			                              
                // Direction letters are matched with equalsIgnoreCase, so "n", "b" and "s" behave
                // like their upper-case forms.
                if (imbalDir.equalsIgnoreCase("N")){  //no imbalance
                    imbalQtyField.setValue(balanced[locale]);                        
                }
                else
                if (imbalDir.equalsIgnoreCase("B")){  //buy imbalance
                    // For example direction "b" in locale 1 gives the _TW buy word, then ">", then
                    // the quantity formatted by InfoFormatter.
                    imbalQtyField.setValue(buy[locale]+ ">"+InfoFormatter.format4SignificantDigit(imbalQty));
                }
                else
                if (imbalDir.equalsIgnoreCase("S")){  //sell imbalance
                    imbalQtyField.setValue(sell[locale]+ ">"+InfoFormatter.format4SignificantDigit(imbalQty));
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
            
            // The font follows the locale because the cell holds a caption-style word; locales 1
            // and 2 use their caption fonts, and English and any other value use the data font.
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
	    catch (Exception e){
	    	e.printStackTrace();
	    }
    }      
    
}
