/*
 * A Swing panel that shows a quote record as a grid of eleven rows, with a caption column on the
 * left and a data column of four cells per row on the right, in either a stock layout or a warrant
 * layout. loadSetting fills the caption, size and field-position tables, and init builds the
 * panels and labels from them, so the tables must exist first. reloadData takes a PageInfo, picks
 * the layout from its record type, scales every row and cell from a 195 by 187 reference size, and
 * fills all cells. updateData later refreshes one field by id from the same held PageInfo.
 * setLocale, rescale and loadColorScheme re-apply captions, fonts and theme colours.
 */
package com.taltelin.smn.multipleView.doubleStock;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.DSLLayout;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * This is the second page of the stock summary object.
 */
public class LowerStockSummaryPage1 extends BaseStockSummaryPanel {
    /**
     * Flag indicaintg normal stock summary object is used
     */
    public static final int stock_option = 0;

    /**
     * Flag indicaintg warrant power summary object is used
     */
    public static final int warrant_option = 1;

    /**
     * Number of row panels built in each column, and the length of every row-height and row-width
     * table in loadSetting; each data row holds exactly four labels.
     */
    public static final int num_of_rows = 11;

    /**
     * Captions for the premiumPos row in the warrant layout, chosen by the sign of
     * PageInfo.PREMIUM in reloadCaption.
     */
    public static final String discountCaption_EN = "Discount";
    public static final String discountCaption_TW = "折讓";
    public static final String discountCaption_CN = "折讓";
    public static final String premiumCaption_EN = "Premium";
    public static final String premiumCaption_TW = "溢價";
    public static final String premiumCaption_CN = "溢價";

    /**
     * Ratios last passed to rescale(double, double). rescale() reuses them, and they start at 1.0,
     * so a first rescale() loads the theme fonts unscaled.
     */
    private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;

    public Font captionFont_EN, captionFont_TW, captionFont_CN;
    public Color captionFg, captionBg;

    public Font dataFont;
    public Color dataFg, dataBg;

    public Color LPBColor, LPSColor, colorUp, colorDown;
    private Color colorUnchange, lightColorUp, lightColorDown;

    public Font nominalCaptionFont_EN, nominalCaptionFont_TW, nominalCaptionFont_CN;
    public Color nominalCaptionFg, nominalCaptionBg;

    public Font nominalDataFont;
    public Color nominalDataFg, nominalDataBg;

    /**
     * nominalPos is the row whose caption uses the nominal fonts and colours and whose text
     * setNominalCaption may replace. premiumPos of -1 turns off the premium caption. captionWidth
     * is only the width given to the caption labels when they are built, before reloadCaption sets
     * their bounds.
     */
    public int nominalPos, premiumPos, captionWidth, dataWidth, rowHeight;
    public int nominalRowHeight;

	public int BGInterval;
	public Color BGIntervalColor;

	/**
	 * Colour triple read from the theme keys ending in Fg, Bg and Border; passed as a group to
	 * setValueUpColorScheme and setValueDownColorScheme for most data cells.
	 */
	public Color ColorScheme1, ColorScheme2, ColorScheme3;

    /**
     * Caption texts indexed by row. The stock arrays have ten entries and the warrant arrays
     * eleven, and the caption loops stop at the array length, so the stock layout's last row,
     * which has zero height, gets no caption text.
     */
    protected String[] stockCaption_EN;
    protected String[] stockCaption_TW;
    protected String[] stockCaption_CN;
    protected String[] warrantCaption_EN;
    protected String[] warrantCaption_TW;
    protected String[] warrantCaption_CN;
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
     * Each caption panel holds one CellLabel at component 0, and each data panel holds four at
     * components 0 to 3. All code fetches labels by getComponent index and casts, so the order in
     * which initLabels adds them is what ties a cell to a field.
     */
    protected JPanel captionPanel[];
    protected JPanel dataPanel[];

    /**
     * locale is 0 for English, 1 for the traditional and 2 for the simplified Chinese captions.
     * SWOption is stock_option or warrant_option, and it also serves directly as the first index
     * into the field-position tables.
     */
    protected int locale;
    protected int SWOption;

    /**
     * Record last given to reloadData. updateData reads the changed field from this same object,
     * so new values must already be stored in it before updateData is called.
     */
    protected PageInfo pageInfo;

    /**
     * width and height are set by the constructor and setPreferredSize(int, int). The layout code
     * in this class reads getWidth() and getHeight() instead.
     */
    protected int totalRow;
    protected int width;
    protected int height;

    /**
     * This hold the PCTCHG number that is currentlt shown on the screen.
     */
    protected String current_PCTCHG;

    // to contain the corresponding column form mapping table
    private int stock_height[];
    /**
     * Row heights in pixels of the 187-pixel reference height, one per row. Both tables add up to
     * exactly 187; the stock table reaches it with a zero-height last row, which collapses that
     * row.
     */
    private int warrant_height[];
    /**
     * Caption width plus data width for each row comes to 195, the reference width, because every
     * data panel starts where its caption ends. For example, stock row 3 has 62 and 133.
     */
    private int stock_caption_width[];
    private int stock_data_width[];
    private int warrant_caption_width[];
    private int warrant_data_width[];
    /**
     * Widths of the four cells in a data row, indexed as [row][cell] and laid left to right.
     * Zero-width cells still exist and can still hold a value. For example, stock row 0 is 0 + 60
     * + 10 + 60 = 130, which matches that row's data width.
     */
    private int stock_column_width[][];
    private int warrant_column_width[][];

    // to contain the column for each feed first indicates which row;
    // second indicate which column in that row.
    private int dayHigh[][];
    private int dayLow[][];
    private int open[][];
    private int prv[][];
    private int nominal[][];
    private int chgM[][];
    private int chgPercent[][];
    private int vol[][];
    private int turnover[][];
    private int fluct[][];
    private int wtAvg[][];
    private int spread1[][];
    private int spread2[][];
    private int lotSize[][];
    private int currency[][];
    /**
     * The warrant entries of vcmUpPrice, vcmDownPrice and refPrice are {-1, -1}. The methods that
     * read them must therefore run with SWOption equal to stock_option, or dataPanel[-1] throws.
     */
    private int vcmUpPrice[][];
    private int vcmDownPrice[][];
    private int refPrice[][];

    /**
     * Prefix of the reference-price caption when VCMCASIndicator is "2".
     */
    protected String VCM = "VCM";
    /**
     * Indexed by locale. The reference caption is one of these prefixes followed by
     * VCMCASReferencePrice[locale]; for example, locale 0 with indicator "1" gives "Est." + "
     * Ref".
     */
    protected String [] CAS_POS;
    protected String [] EST;
    protected String [] VCMCASReferencePrice;

    /**
     * Reference size that the loadSetting tables are drawn for. Every bound is scaled as
     * tableValue * actualSize / referenceSize in int arithmetic, so fractions are dropped.
     */
    private int oriWidth;
    private int oriHeight;

    /** Creates the panel with its default size and layout. */
    public LowerStockSummaryPage1() {
	// The panel is 182 high while the tables assume 187, so rows shrink at first layout. Stock row
	// 2, for example, becomes 29 * 182 / 187 = 28 pixels.
	width = 195;
	height = 182;
	oriWidth = 195;
	oriHeight = 187;
        // loadSetting must run before init: initLabels reads nominalPos, and reloadCaption reads
        // the height, width and caption tables.
        loadSetting();
        init();


    }

    /**
     * The init method...
     */
    public void init() {
        // Every call to init starts again in English and in the stock layout, whatever was set
        // before.
        locale = 0;
        SWOption = 0;

        // The children of this panel are placed by explicit setBounds calls in reloadCaption and
        // reloadData, which run after the layout is set.
        setLayout(new DSLLayout());

		// Gives the panel a size before reloadCaption runs at the end of init, because
		// reloadCaption scales by getWidth() and getHeight(). At zero size every caption would get
		// zero bounds.
		setBounds(0, 0, 195, 182);

        // One caption panel per row with a null layout, so each caption label keeps the bounds
        // reloadCaption gives it.
        captionPanel = new JPanel[num_of_rows];
        for (int i = 0; i < num_of_rows; i++) {
            captionPanel[i] = new JPanel();
	    captionPanel[i].setBackground(dataBg);
	    captionPanel[i].setLayout(null);
            add(captionPanel[i]);
        }

        // One data panel per row, again with a null layout; reloadData places its four cells by
        // explicit bounds.
        dataPanel = new JPanel[num_of_rows];
        for (int i = 0; i < num_of_rows; i++) {
            dataPanel[i] = new JPanel();
	    dataPanel[i].setBackground(dataBg);
	    dataPanel[i].setLayout(null);
            add(dataPanel[i]);
        }

        // The labels must exist before setBackgroundColor and reloadCaption run, because both
        // fetch them with getComponent, which throws ArrayIndexOutOfBoundsException on an empty
        // panel.
        initLabels();
        setBackgroundColor();
        reloadCaption();
    }

    /**
     * This method is used to load up a swing GUI for the stock summariy object and warrrant
     * power object under the same panel.
     * This method loads up the following items:
     *          the caption strings in 3 different languages
     *          row height and column width arrays
     *          the row/column position of each field for the two types of control
     */
    public void loadSetting() {
        // Stock captions cover rows 0 to 9 in order. They pair with the stock positions below: row
        // 0 holds high and low, row 2 nominal, row 8 the upper and lower prices, and row 9 the
        // reference price.
        stockCaption_EN = new String []
			  {"Day Hi/Lo", "Open/Prv", "Nominal", "Chg.$(%)",
			   "T'over/Vol", "WtAvg/Fluct", "Spread", "Lot Size/CCY",
			   "Upper/Lower",
			   "Ref Pirce"};
	   stockCaption_TW = new String []
		   {"當日高/低", "開市/前收", "現時", "升跌$(%)", "成交額/量", "平均價/波幅", "價位", "單位/貨幣","價格限制","參考價"};
	   stockCaption_CN = new String []
		   {"当日高/低", "开市/前收", "现时", "升跌$(%)", "成交额/量", "平均价/波幅","价位","单位/货币","价格限制","参考价"};
        warrantCaption_EN = new String[]
                            {"Day Hi/Lo", "Open/Prv", "Nominal", "Chg.$(%)", "Volume",
                             "Turnover", "WtAvg", "Fluct%", "Spread", "Lot Size",
                             "Currency"};
        warrantCaption_TW = new String[]
                            {"當日高/低", "開市/前收", "現時", "升跌$(%)", "成交量", "成交額", "平均價", "波幅", "價位", "單位", "貨幣"};
        warrantCaption_CN = new String[]
                            {"当日高/低", "开市/前收", "现时", "升跌$(%)", "成交量", "成交额", "平均价", "波幅", "价位", "单位", "货币"};

        // Row part
		stock_height = new int [] {17, 17, 29, 18, 18,  17,
				   17, 18, 18, 18,0};
		// Warrant row heights: five rows of 15, the 32-pixel nominal row, then five rows of 16,
		// which adds up to 187.
		warrant_height = new int [] { 15, 15, 32, 15, 15, 15, 16, 16, 16, 16,16 };

        // Each field table is {{stockRow, stockCell}, {warrantRow, warrantCell}} and is indexed by
        // SWOption. For example, turnover[1] is {5, 3}, so in the warrant layout the turnover
        // value goes to row 5, cell 3.
        dayHigh = new int[][]{{0,1},{0,1}};
        dayLow = new int[][]{{0,3},{0,3}};
        open = new int[][]{{1,1},{1,1}};
        prv = new int[][]{{1,3},{1,3}};
        nominal = new int[][]{{2,3},{2,3}};
        chgM=  new int[][]{{3,0},{3,0}};
        chgPercent= new int[][]{{3,2},{3,2}};
        vol= new int[][]{{4,3},{4,3}};
        // From here on the two layouts differ. The stock layout pairs two values on one row with
        // "/" in cell 2, while the warrant layout puts one value per row in cell 3.
        turnover= new int[][]{{4,1},{5,3}};
        fluct= new int[][]{{5,3},{7,3}};
        wtAvg= new int[][]{{5,1},{6,3}};
        spread1= new int[][]{{6,1},{8,1}};
        spread2= new int[][]{{6,3},{8,3}};
        lotSize= new int[][]{{7,1},{9,3}};
        currency= new int[][]{{7,3},{10,3}};
        // No warrant position exists for the upper, lower and reference prices, so -1 marks them.
        vcmUpPrice = new int[][]{{8,1},{-1,-1}};
        vcmDownPrice= new int[][]{{8,3},{-1,-1}};
        refPrice= new int[][]{{9,3},{-1,-1}};

        // Scaled into each caption panel's width and each data panel's x offset. The matching data
        // width fills the rest of the 195-pixel reference width.
        stock_caption_width = new int[] {65,65,95,62,76,76,85,105,76,85,0};
        stock_data_width = new int[] {
                          130, 130, 100, 133, 119,
                          119, 110, 90, 119,110,0};
        warrant_caption_width = new int[] {65,65,95,62,85,85,90,80,85,85,85};
        warrant_data_width = new int[] {
                             130, 130, 100, 133, 110,
                             110, 105, 115, 110,110, 110};

        // Column part: each row has 4 width segments
        stock_column_width = new int[][] {
                             {0, 60, 10, 60}, {0, 60, 10, 60},
                             {0, 0, 0, 100}, {50, 9, 65, 9}, {0, 55,
                             9, 55}, {0, 57, 9, 57},
                             {0, 51, 9, 50}, {0, 41, 9, 40},
                             {0, 57, 9, 57},{0,0,0,110},{0,0,0,0}};

        // Warrant rows 4 to 7, 9 and 10 give all their width to cell 3, where the single value of
        // those rows goes. Row 8 splits into two spread values around a 10-pixel separator cell.
        warrant_column_width = new int[][] {
                               {0, 60, 10, 60}, {0, 60, 10, 60},
                               {0, 0, 0, 100}, {50, 9, 65, 9}, {0, 0,
                               0, 110}, {0, 0, 0, 110},
                               {0, 0, 0, 105}, {0, 0, 0, 115},
                               {0, 50, 10, 50},{0, 0,
                               0, 110}, {0, 0, 0, 110}};

        // captions of the nominal row
        nominal_EN = "Nominal";
        nominal_TW = "現時";
        nominal_CN = "现时";
        suspended_EN = "Suspended";
        suspended_TW = "停牌";
        suspended_CN = "停牌";
        close_EN = "Day Close";
        close_TW = "收市價";
        close_CN = "收市价";

        // nominalPos 2 is the same row that both nominal table entries point at ({2, 3}), so the
        // nominal caption and the nominal value sit side by side.
        nominalPos = 2;
        captionWidth = 85;
        dataWidth = 110;
        premiumPos = -1;

		// Cleared here and seeded by reloadData, so the first PCTCHG update after a reload has a
		// previous value to compare against.
		current_PCTCHG = null;

        BGInterval = 5;
		// Locale-indexed caption parts for the reference-price row, used by
		// setVCMCASReferencePriceCaption.
		EST = new String[]{"Est.","預計","预计"};
	    CAS_POS = new String[]{"Session ", "時段","时段"};
	    VCMCASReferencePrice = new String[]{" Ref", "參考價","参考价"};

    }

    /**
     * This method is used to initiate Jlabels which will be used in this object
     *
     */
    public void initLabels() {
        /**
         * for all the caption in the left position
         */
        for (int i = 0; i < num_of_rows; i++) {
            CellLabel caption;

            // The nominal row gets its own caption font and colours. Bounds for every caption
            // label are set later by reloadCaption.
            if (i == nominalPos) { //for nominal
                caption = new CellLabel(nominalCaptionFont_EN,
                                        captionWidth, 0, nominalCaptionFg, nominalCaptionBg,
					null, (short) 2);
            } else {
                caption = new CellLabel(captionFont_EN, captionWidth, 0,
                                        captionFg, captionBg, null, (short) 2);
            }

            captionPanel[i].setLayout(null);
            captionPanel[i].add(caption);
        }
        /**
         * data section
         */
        for (int i = 0; i < num_of_rows; i++) {
            // Each data row gets four cells, added in cell-index order 0 to 3. The field tables
            // and the column-width tables address cells by these indexes.
            for (int j = 0; j < 4; j++) {
                CellLabel data = new CellLabel(dataFont, 0, 0, dataFg, dataBg, null,
                                               (short) 0);
                // Row 8 cells get no border. In the stock layout this is the upper/lower price
                // row; in the warrant layout it is the spread row.
                if(i==8){
                	data.setBorder(false);
				}
				else{
                	data.setBorder(true);
				}
                dataPanel[i].add(data);

            }

        }
    }

    /**
     * This method is used to set the background color of the object. The row
     * backgrounds are changed accordingly.
     */
    public void setBackgroundColor() {
        // Shades a band of rows with BGIntervalColor and gives the rest dataBg. For each cell it
        // sets the plain, up and down backgrounds and the border colour, so every colour state of
        // a cell matches its band.
        this.setBackground(Theme.getColor("Common_obj_bg1"));
        if (SWOption == stock_option) { //stock_option
        for (int j = 0; j < num_of_rows; j++) {
		// In the stock layout the band is rows 3 to 7, from change to lot size and currency.
		if (j >= 3 && j <= 7) {
		    ( (CellLabel) captionPanel[j].getComponent(0)).setBackground(BGIntervalColor);
		    for (int m = 0; m < 4; m++) {
			( (CellLabel) dataPanel[j].getComponent(m)).setBackground(
							       BGIntervalColor);
			( (CellLabel) dataPanel[j].getComponent(m)).setUpBackground(BGIntervalColor);
			( (CellLabel) dataPanel[j].getComponent(m)).setDownBackground(BGIntervalColor);
			( (CellLabel) dataPanel[j].getComponent(m)).setBorderColor(BGIntervalColor);
		    }

		} else {
		    ( (CellLabel) captionPanel[j].getComponent(0)).setBackground(dataBg);
		    for (int m = 0; m < 4; m++) {
			( (CellLabel) dataPanel[j].getComponent(m)).setBackground(dataBg);
			( (CellLabel) dataPanel[j].getComponent(m)).setUpBackground(dataBg);
			( (CellLabel) dataPanel[j].getComponent(m)).setDownBackground(dataBg);
			( (CellLabel) dataPanel[j].getComponent(m)).setBorderColor(dataBg);
		    }
		}
	    }

        } else { //warrant_option
		    for (int j = 0; j < num_of_rows; j++) {
		        // In the warrant layout the band is one row longer, rows 3 to 8, from change to
		        // spread.
		        if (j >= 3 && j <= 8) {
                    ( (CellLabel) captionPanel[j].getComponent(0)).setBackground(BGIntervalColor);
					for (int m = 0; m < 4; m++) {
				    	( (CellLabel) dataPanel[j].getComponent(m)).setBackground(
				    							       BGIntervalColor);
				    	( (CellLabel) dataPanel[j].getComponent(m)).setUpBackground(BGIntervalColor);
				    	( (CellLabel) dataPanel[j].getComponent(m)).setDownBackground(BGIntervalColor);
				    	( (CellLabel) dataPanel[j].getComponent(m)).setBorderColor(BGIntervalColor);
					}

				} else {
				    ( (CellLabel) captionPanel[j].getComponent(0)).setBackground(dataBg);
				    for (int m = 0; m < 4; m++) {
					( (CellLabel) dataPanel[j].getComponent(m)).setBackground(dataBg);
					( (CellLabel) dataPanel[j].getComponent(m)).setUpBackground(dataBg);
					( (CellLabel) dataPanel[j].getComponent(m)).setDownBackground(dataBg);
					( (CellLabel) dataPanel[j].getComponent(m)).setBorderColor(dataBg);
				    }
				}
			}
        }
	}

    /**
     * This method is used to set the language locale of this object.
     *
     */
    public void setLocale(int inLocale) {
        // Integer locale code, 0, 1 or 2; any other value matches no caption branch. reloadCaption
        // also lays the caption panels out again.
        locale = inLocale;

        reloadCaption();
    }

    /**
     * This method is used to change the object into respective warrant or stock
     * option. reloadCaption is a private method which a jlabel will be
     * captioned as the user's choices.
     *
     * @param option - the option of the object used.
     */
    public void setSWOption(int option) {
        // Captions are re-laid out and re-texted before the background bands change. Data cells
        // keep their old bounds until the next reloadData.
        SWOption = option;
        reloadCaption();
        setBackgroundColor();
    }

    /**
     * Places the caption panels top to bottom using the current layout's tables. It then writes
     * the caption texts and fonts for the locale, and last lets the record's state override the
     * nominal and reference-price captions.
     */
    private synchronized void reloadCaption() {
		int y = 0;
		int cx = 0;
		int cy = 0;

		int cw = 0;
		int ch = 0;
		int mainWidth = getWidth();
		int mainHeight = getHeight();

		for (int j = 0; j < num_of_rows; j++) {
		    if (SWOption == stock_option) {
				// Example at the initial 195 by 182 size: stock row 2 gets width 95 * 195 / 195 =
				// 95 and height 29 * 182 / 187 = 28.
				cw = stock_caption_width[j]*mainWidth/oriWidth;
				ch = stock_height[j]*mainHeight/oriHeight;
				captionPanel[j].setBounds(0, y, cw, ch);
				( (CellLabel) captionPanel[j].getComponent(0)).setBounds(0,0, cw,ch);
				// y advances by the same scaled height that reloadData uses, so each caption panel
				// lines up with its data panel.
				y += stock_height[j]*mainHeight/oriHeight;
			} else {
		        cw=warrant_caption_width[j]*mainWidth/oriWidth;
		        ch = warrant_height[j]*mainHeight/oriHeight;
				captionPanel[j].setBounds(0, y, cw, ch);
				( (CellLabel) captionPanel[j].getComponent(0)).setBounds(0,0, cw,ch);
			    y += warrant_height[j]*mainHeight/oriHeight;
		    }
		}

	// Each locale branch writes the rows before nominalPos with the caption font, the nominal row
	// with the nominal font, and the rows after with the caption font again. If nominalPos is not
	// above 0, every row gets the caption font.
	switch (locale) {
	case 0: //EN
	    if (stockCaption_EN != null) {
		if (SWOption == stock_option) { //stock_option
		    if (nominalPos > 0) {
			// The caption section before nominal
			for (int i = 0; i < nominalPos; i++) {
			    ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
				captionFont_EN);
			    ( (CellLabel) captionPanel[i].getComponent(0)).setValue( (String)
				stockCaption_EN[i]);
			}
			// nominal
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(
			    nominalCaptionFont_EN);
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue( (String)
			    stockCaption_EN[nominalPos]);
			// the caption section after nominal
			for (int i = nominalPos + 1; i < stockCaption_EN.length; i++) {
				( (CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
				( (CellLabel) captionPanel[i].getComponent(0)).setValue((String)
				   stockCaption_EN[i]);
			}
		    } else {
			// all the caption
			for (int i = 0; i < stockCaption_EN.length; i++) {
			    ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
				captionFont_EN);
			    ( (CellLabel) captionPanel[i].getComponent(0)).setValue( (String)
				stockCaption_EN[i]);
			}

		    }

			// VCM upper/lower caption in a bold font
			if(captionFont_EN!=null && captionPanel!=null){
				( (CellLabel) captionPanel[vcmUpPrice[0][0]].getComponent(0)).setFont(captionFont_EN.deriveFont(Font.BOLD,17f));
			}
		} else { //warrant_option
		    // The warrant branch repeats the stock pattern with the warrant caption arrays.
		    if (nominalPos > 0) {
			// the caption section before nominal
			for (int i = 0; i < nominalPos; i++) {
			    ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
				captionFont_EN);
			    ( (CellLabel) captionPanel[i].getComponent(0)).setValue( (String)
				warrantCaption_EN[i]);
			}
			// nominal
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(
			    nominalCaptionFont_EN);
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue( (String)
			    warrantCaption_EN[nominalPos]);
			// the caption section after nominal
			for (int i = nominalPos + 1; i < warrantCaption_EN.length; i++) {
			    ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
				captionFont_EN);
			    ( (CellLabel) captionPanel[i].getComponent(0)).setValue( (String)
				warrantCaption_EN[i]);
			}

		    } else {
			// all the caption
			for (int i = 0; i < stockCaption_EN.length; i++) {
			    ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
				captionFont_EN);
			    ( (CellLabel) captionPanel[i].getComponent(0)).setValue( (String)
				warrantCaption_EN[i]);
			}
		    }


			// Only runs when premiumPos is 0 or more, and loadSetting sets -1. PREMIUM is parsed
			// as a double: "-3.5" gives the discount caption, zero or above gives premium, and no
			// PREMIUM gives premium. Text that is not a number throws NumberFormatException out of
			// this method.
			if (premiumPos > -1) {
		    if (pageInfo != null && pageInfo.PREMIUM != null) {
			double premium = new Double(pageInfo.PREMIUM).doubleValue();
			if (premium < 0) {
			    ( (CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(
				discountCaption_EN);
			} else {
			    ( (CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(
				premiumCaption_EN);
			}
		    } else {
			( (CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(
			    premiumCaption_EN);
		    }
			}
		}
	    }
	    break;
	case 1: //TW
	    // Same three-part pattern as English with the traditional Chinese fonts and arrays. No
	    // bold override is applied to the upper/lower caption in this branch.
	    if (stockCaption_TW != null) {
		if (SWOption == stock_option) { //stock_option
		    if (nominalPos > 0) {
			// the caption section before nominal
			for (int i = 0; i < nominalPos; i++) {
			    ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
				captionFont_TW);
			    ( (CellLabel) captionPanel[i].getComponent(0)).setValue( (String)
				stockCaption_TW[i]);
			}
			// nominal
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(
			    nominalCaptionFont_TW);
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue( (String)
			    stockCaption_TW[nominalPos]);
			// the caption section after nominal
			for (int i = nominalPos + 1; i < stockCaption_TW.length; i++) {

			    if(i==20||i==21||i==23){
				( (CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
				}
				else{
                ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
				captionFont_TW);
			}
			    ( (CellLabel) captionPanel[i].getComponent(0)).setValue((String)
				stockCaption_TW[i]);
			}

		    } else {
			// all the caption
			for (int i = 0; i < stockCaption_EN.length; i++) {

				if(i==20||i==21||i==23){
					( (CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
					}
					else{
                ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
				captionFont_TW);
			}
			    ( (CellLabel) captionPanel[i].getComponent(0)).setValue((String)
				stockCaption_TW[i]);
			    }
		    }
		} else { //warrant_option
		    if (nominalPos > 0) {
			// the caption section before nominal
			for (int i = 0; i < nominalPos; i++) {
				 ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
				    captionFont_TW);
				( (CellLabel) captionPanel[i].getComponent(0)).setValue( (String)
				    warrantCaption_TW[i]);
			}
			// nominal
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(
			    nominalCaptionFont_TW);
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue( (String)
			    warrantCaption_TW[nominalPos]);
			// the caption section after nominal
			for (int i = nominalPos + 1; i < warrantCaption_TW.length; i++) {
				if(i==20||i==21||i==23){
					( (CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
					}
					else{
					( (CellLabel) captionPanel[i].getComponent(0)).setFont(
				captionFont_TW);
			}
			    ( (CellLabel) captionPanel[i].getComponent(0)).setValue((String)
				warrantCaption_TW[i]);

			}
		    } else {
			// all the caption
			for (int i = 0; i < stockCaption_EN.length; i++) {
				if(i==20||i==21||i==23){
					( (CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
					}
					else{
			    ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
				captionFont_TW);
			 		}
			    ( (CellLabel) captionPanel[i].getComponent(0)).setValue((String)
				warrantCaption_TW[i]);
			}
		    }

			if (premiumPos > -1) {
			    if (pageInfo != null && pageInfo.PREMIUM != null) {
				double premium = new Double(pageInfo.PREMIUM).doubleValue();
				if (premium < 0) {
				    ( (CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(
					discountCaption_TW);
				} else {
				    ( (CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(
					premiumCaption_TW);
				}
			    } else {
				( (CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(
				    premiumCaption_TW);
			    }
			}
		}
	    }
	    break;
	case 2: //CN
	    // Same three-part pattern with the simplified Chinese fonts and arrays.
	    if (stockCaption_CN != null) {
		if (SWOption == stock_option) { //stock_option
		    if (nominalPos > 0) {
			// the caption section before nominal
			for (int i = 0; i < nominalPos; i++) {
					( (CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
			    ( (CellLabel) captionPanel[i].getComponent(0)).setValue( (String)
				stockCaption_CN[i]);
			}
			// nominal
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(
			    nominalCaptionFont_CN);
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue( (String)
			    stockCaption_CN[nominalPos]);
			// the caption section after nominal
			for (int i = nominalPos + 1; i < stockCaption_CN.length; i++) {
			    if(i==20||i==21||i==23){
				( (CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
				}
				else{
                	( (CellLabel) captionPanel[i].getComponent(0)).setFont(
				captionFont_CN);
				}
			    ( (CellLabel) captionPanel[i].getComponent(0)).setValue( (String)
				stockCaption_CN[i]);
			}

		    } else {
			// all the caption
			for (int i = 0; i < stockCaption_EN.length; i++) {
				if(i==20||i==21||i==23){
					( (CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
					}
					else{
                     ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
				captionFont_CN);
					}
			    ( (CellLabel) captionPanel[i].getComponent(0)).setValue( (String)
				stockCaption_CN[i]);
			}
		    }
		} else { //warrant_option
		    if (nominalPos > 0) {
			// the caption section before nominal
			for (int i = 0; i < nominalPos; i++) {
				( (CellLabel) captionPanel[i].getComponent(0)).setFont(
				    captionFont_CN);
				( (CellLabel) captionPanel[i].getComponent(0)).setValue( (String)
				    warrantCaption_CN[i]);
			}
			// nominal
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(
			    nominalCaptionFont_CN);
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue( (String)
			    warrantCaption_CN[nominalPos]);
			// the caption section after nominal
			for (int i = nominalPos + 1; i < warrantCaption_CN.length; i++) {
				if(i==20||i==21||i==23){
					( (CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
					}
					else{
                ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
				captionFont_CN);
			}
			    ( (CellLabel) captionPanel[i].getComponent(0)).setValue( (String)
				warrantCaption_CN[i]);
			}
		    } else {
			// all the caption
			for (int i = 0; i < stockCaption_EN.length; i++) {
				if(i==20||i==21||i==23){
					( (CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
					}
					else{
					( (CellLabel) captionPanel[i].getComponent(0)).setFont(
				captionFont_CN);
			}
			    ( (CellLabel) captionPanel[i].getComponent(0)).setValue( (String)
				warrantCaption_CN[i]);
			}
		    }

		    if (premiumPos > -1) {
			if (pageInfo != null && pageInfo.PREMIUM != null) {
			    double premium = new Double(pageInfo.PREMIUM).doubleValue();
			    if (premium < 0) {
				( (CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(
				    discountCaption_CN);
			    } else {
				( (CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(
				    premiumCaption_CN);
			    }
			} else {
			    ( (CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(
				premiumCaption_CN);
			}
		    }
		}
	    }
	    break;
	}

	// Runs last so that text driven by the record, such as a suspended or day-close label,
	// replaces the static caption just written.
	if(pageInfo!=null){
	    if(nominalPos>0){
		setNominalCaption();
	    }

		if(refPrice!=null){
		setVCMCASReferencePriceCaption();
		}
	}

    }

    /**
     * Chooses the nominal row caption in the current locale. A suspension flag of "1" gives the
     * suspended text and wins over NOM_TYPE.
     */
    private void setNominalCaption() {
	if (pageInfo!=null && pageInfo.SUSPEN_FG!=null) {
	    if (pageInfo.SUSPEN_FG.equals("1")) { //Suspended
		switch (locale) {
		case 0: //EN
		    ( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(
			suspended_EN);
		    break;
		case 1: //TW
		    ( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(
			suspended_TW);
		    break;
		case 2: //CN
		    ( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(
			suspended_CN);
		    break;
		}
	    } else if(pageInfo.SUSPEN_FG!=null && !pageInfo.SUSPEN_FG.equals("1")&& pageInfo.NOM_TYPE!=null){
		if (pageInfo.NOM_TYPE.equals("N")) { //Nominal Price
		    switch (locale) {
		    case 0: //EN
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(
			    nominal_EN);
			break;
		    case 1: //TW
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(
			    nominal_TW);
			break;
		    case 2: //CN
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(
			    nominal_CN);
			break;
		    }
		} else if (pageInfo.NOM_TYPE.equals("C")) { //Day Close
		    switch (locale) {
		    case 0: //EN
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(
			    close_EN);
			break;
		    case 1: //TW
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(
			    close_TW);
			break;
		    case 2: //CN
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(
			    close_CN);
			break;
		    }
		} else if (pageInfo.NOM_TYPE.equals("S")) {
		    switch (locale) {
		    case 0: //EN
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(
			    suspended_EN);
			break;
		    case 1: //TW
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(
			    suspended_TW);
			break;
		    case 2: //CN
			( (CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(
			    suspended_CN);
			break;
		    }
		}
	    }
	}
    }

    /**
     * Full refresh from a record. It picks the layout, places every data cell, assigns colour
     * schemes, then writes each field into the cell its table names.
     */
    public void reloadData(PageInfo newPage) {

	int stocktype = stock_option;
	int y =0;
	int x =0;

	char type = '0';

	// Stored even when null. A null record makes the rest of the method skip, so the labels keep
	// their previous values.
	pageInfo = newPage;
	String display_value="";

	if(pageInfo!=null){

		// A missing or empty REC_TYPE keeps type at '0', which falls to the default branch.
		if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
			type = pageInfo.REC_TYPE.charAt(0);
		}

		// to determine which table type[s]/w] will be used based on the type
		switch (type) {
			case '1':
			    setSWOption(stock_option);
			    stocktype = stock_option;
			    break;
			case '2':case '3':
			    setSWOption(warrant_option);
			    stocktype = warrant_option;
			    break;
			default:
			    setSWOption(stock_option);
				}

		// nominal caption depends on the suspension flag and nominal type
		setNominalCaption();
		setVCMCASReferencePriceCaption();

		// set data location
		int cx=0;
		int cy=0;
		int cw=0;
		int ch=0;
		// Data panels are placed by the same scaling as the captions, at x equal to the scaled
		// caption width of that row.
		int mainWidth = getWidth();
		int mainHeight = getHeight();

		for(int j=0;j<num_of_rows;j++){
		    if (SWOption == stock_option) { //stock_option
				// Example for stock row 3 at 195 by 182: cx = 62, cw = 133, and ch = 18 * 182 /
				// 187 = 17.
				cx=stock_caption_width[j]*mainWidth/oriWidth;
				cw = stock_data_width[j]*mainWidth/oriWidth;
				ch = stock_height[j]*mainHeight/oriHeight;
				dataPanel[j].setBounds(cx, y, cw, ch);
			 }
			else {
			cx=warrant_caption_width[j]*mainWidth/oriWidth;
			cw=warrant_data_width[j]*mainWidth/oriWidth;
			ch = warrant_height[j]*mainHeight/oriHeight;
			dataPanel[j].setBounds(cx, y, cw, ch);
			}

			//reset values and coordinates
			x=0;
			for (int k=0;k<4;k++){
			( (CellLabel) dataPanel[j].getComponent(k)).setValue(" ");
			( (CellLabel) dataPanel[j].getComponent(k)).setForeground(dataFg);

			if(SWOption==stock_option){
				// Example for stock row 3 with widths 50, 9, 65 and 9 at full width: the cells
				// start at x = 0, 50, 59 and 124.
				cw= stock_column_width[j][k]*mainWidth/oriWidth;
				ch = stock_height[j]*mainHeight/oriHeight;
				( (CellLabel) dataPanel[j].getComponent(k)).setBounds(x, 0, cw, ch);
			}else{
				cw = warrant_column_width[j][k]*mainWidth/oriWidth;
				ch = warrant_height[j]*mainHeight/oriHeight;
				( (CellLabel) dataPanel[j].getComponent(k)).setBounds(x, 0, cw, ch);
			}
		    if(SWOption==stock_option){
				x +=stock_column_width[j][k]*mainWidth/oriWidth;
			}else{

				x +=warrant_column_width[j][k]*mainWidth/oriWidth;

			}

			}

			// The row's y advances only after all four of its cells are placed, and by the same
			// amount as in reloadCaption.
			if(SWOption==stock_option){
				y += stock_height[j]*mainHeight/oriHeight;
			}else{
				y += warrant_height[j]*mainHeight/oriHeight;
		    }

		}

	// value colour schemes per row
	for (int j=0; j<num_of_rows;j++){
		// In the stock layout only row 3, the change row, gets the up/down alert colours. In the
		// warrant layout rows 0, 1, 2 and 4 get them, and row 3 gets ColorScheme1 over
		// BGIntervalColor. The nominal cell is given its own scheme, border and font just after.
		for(int k=0;k<4;k++){
			if(SWOption == stock_option){
			    if(j!=0&&j!=1&&j!=2&&j!=4&&j!=6){
					if(j==3){
		    	( (CellLabel) dataPanel[j].getComponent(k)).setValueUpColorScheme(colorUp, lightColorUp,colorUp);
		  		( (CellLabel) dataPanel[j].getComponent(k)).setValueDownColorScheme(colorDown, lightColorDown,colorDown);
					}else{
		    	( (CellLabel) dataPanel[j].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2,ColorScheme3);
		  		( (CellLabel) dataPanel[j].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2,ColorScheme3);
					}
			    }else{
		    	( (CellLabel) dataPanel[j].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2,ColorScheme3);
		  		( (CellLabel) dataPanel[j].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2,ColorScheme3);
				}
			}else{
			    if(j!=0&&j!=1&&j!=2&&j!=4){
					if(j==3){
		    	( (CellLabel) dataPanel[j].getComponent(k)).setValueUpColorScheme(ColorScheme1, BGIntervalColor,BGIntervalColor);
		  		( (CellLabel) dataPanel[j].getComponent(k)).setValueDownColorScheme(ColorScheme1, BGIntervalColor,BGIntervalColor);
					}else{
		    	( (CellLabel) dataPanel[j].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2,ColorScheme3);
		  		( (CellLabel) dataPanel[j].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2,ColorScheme3);
					}
			    }else{
		    	( (CellLabel) dataPanel[j].getComponent(k)).setValueUpColorScheme(colorUp, lightColorUp,colorUp);
		  		( (CellLabel) dataPanel[j].getComponent(k)).setValueDownColorScheme(colorDown, lightColorDown,colorDown);
				}

			}

		    }
	}

	//then set value

	//High= 301
		((CellLabel) dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1])).
	    setValue(Formatter.formatPrice(pageInfo.HIGH).trim());
	( (CellLabel) dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1] +
			1)).
		    setValue("/");
		//Low = 302
	     ( (CellLabel) dataPanel[dayLow[stocktype][0]].getComponent(dayLow[stocktype][1])).setValue(
	    		Formatter.formatPrice(pageInfo.LOW).trim());

	    //Open = 322
	    ( (CellLabel) dataPanel[open[stocktype][0]].getComponent(open[stocktype][1])).setValue(
	    		Formatter.formatPrice(pageInfo.OPEN).trim());
	    ( (CellLabel) dataPanel[open[stocktype][0]].getComponent(open[stocktype][1] +1)).
		    setValue("/");
	    //prv= 303
	    ( (CellLabel) dataPanel[prv[stocktype][0]].getComponent(prv[stocktype][1])).setValue(
	    		Formatter.formatPrice(pageInfo.PRE_CLS).trim());

		//nominal fid value=304
	    if (pageInfo.NOMINAL!=null)
    	( (CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue(
	    		Formatter.formatPrice(pageInfo.NOMINAL).trim());
	    else
	    	( (CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");


	    ( (CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueUpColorScheme(colorUp, lightColorUp,colorUp);
	  	( (CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueDownColorScheme(colorDown, lightColorDown,colorDown);
	    ( (CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setBorder(true);
	    ( (CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);


	    //chgM (285)
	    if(Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+") != -1) { //up
				( (CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(colorUp);
				((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUp);
		} else if(Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-") != -1) { //down.
				( (CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(colorDown);
				((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorDown);
		} else { //Unchanged
				( (CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(dataFg);
				( (CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(dataFg);
		}
	    ( (CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).
		    setValue(Formatter.formatPriceWithSign(pageInfo.NETCHG).trim());
	    ( (CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1] +1)).
				    setValue("(");
			( (CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1]+1)).
				    setValue(")");
		// A null PCTCHG blanks the cell and clears current_PCTCHG. Otherwise the colour follows
		// the sign in the formatted text, and "%" is appended; for example, a formatted "+1.25"
		// shows as "+1.25%".
		if (pageInfo.PCTCHG != null) {
			if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) { //up
			    ( (CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(
				chgPercent[stocktype][1])).setForeground(colorUp);
			}
			else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1) { //down.
			    ( (CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(
				chgPercent[stocktype][1])).setForeground(colorDown);
			}
			else {//unchanged
			    ( (CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(
				chgPercent[stocktype][1])).setForeground(dataFg);
			}
			( (CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(
			    chgPercent[stocktype][1])).
			setValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%");
			// Keeps the raw string so that a later field-286 update can compare the old and new
			// values as numbers.
			current_PCTCHG = pageInfo.PCTCHG;
		}
		else {
			((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(
			    chgPercent[stocktype][1])).setValue(" ");
			// With no previous value, the next PCTCHG update cannot rank itself and uses the
			// neutral status.
			current_PCTCHG = null;
		}

	    //vol (372)
	    ( (CellLabel) dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1])).setBorder(true);
	    ( (CellLabel) dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1])).
		    setValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));

	    //turnover (373)
	   	if(stocktype ==0){
	       	( (CellLabel) dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1] +1)).
			    setValue("/");
		}
	    ( (CellLabel) dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1])).
		    setValue(Formatter.format4SignificantDigit(pageInfo.TURN));

		//fluct (317)
	    if (pageInfo.FLUCT != null)
			( (CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).
			    setValue(Formatter.formatUnsign2Decimal(
			pageInfo.FLUCT) + "%");
		else
			( (CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue("");

		//wtAvg //376(TURN1) //377(VOL1)
	   if(stocktype ==0){
	       ( (CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1] +1)).
		    setValue("/");
		}
	    // The weighted average is ACC_TURN1 / ACC_VOL1; for example, 1500000 / 10000 gives 150.0,
	    // passed to formatPrice as "150.0". A zero volume shows a formatted "0" instead, since
	    // double division by zero would give Infinity.
	    if (pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
				try {
					double turn1 = new Double(pageInfo.ACC_TURN1).doubleValue();
					double vol1 = new Double(pageInfo.ACC_VOL1).doubleValue();

					if (vol1 == 0) {
						( (CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).
						 setValue(Formatter.formatPrice("0"));
					}
					else {
						( (CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).
						  setValue(Formatter.formatPrice(turn1 / vol1 + ""));
					}
				} catch (Exception ex) {
			    // Text that does not parse as a number lands here and blanks the cell.
			    ex.printStackTrace();
			    ( (CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue(
							    ""); //normally if acc_vol1/acc_turn1 is wrong it will throw an exception. will reset the wtAvg to blank.
			}
		} else {
			( (CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue(
			    "");
		}

		//spread (307)
	    ( (CellLabel) dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.BID_SPD,false));
	    ( (CellLabel) dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1] +1)).
		    setValue("/");

	    //spread2 (308)
	    ((CellLabel)dataPanel[spread2[stocktype][0]].getComponent(spread2[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.ASK_SPD,false));

		//lotSize (271) currency (155)/(151)
		((CellLabel) dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1])).setValue(pageInfo.REV_UL11); //271
		// The separator is written only in the stock layout. The warrant lot size sits in cell 3,
		// and getComponent(4) does not exist. The turnover and weighted-average separators above
		// have the same guard.
		if(SWOption==stock_option)
		    ((CellLabel) dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1] +1)).setValue("/");

	    // Currency text is the code looked up from the integer CURR_CODE, followed by CURR_UNIT. A
	    // code that fails to parse or look up is swallowed and leaves the code part empty, and a
	    // null unit adds six spaces instead.
	    StringBuffer s = new StringBuffer();

	    try {
				if (pageInfo.CURR_CODE != null) {
				    s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
				}
			} catch (Exception ex) {
			}

	    if (pageInfo.CURR_UNIT != null) {
			s.append(pageInfo.CURR_UNIT);
		}
		else {
			s.append("      ");
		}

		//VCM Lower stock summary page 1
		if(SWOption == stock_option){
		    // The upper, lower and reference prices exist only in the stock layout; their warrant
		    // positions are -1.
		    setVCMCASReferencePrice();
			setVCMCASUpperLowerPrice();
		}

	    ( (CellLabel) dataPanel[currency[stocktype][0]].getComponent(currency[stocktype][1])).setValue(s.
		toString());
    }

    }

    /**
     * Only records the requested size. It does not touch the Swing preferred size or the layout,
     * which read getWidth() and getHeight().
     */
    public void setPreferredSize(int w, int h) {
        width = w;
	height = h;
    }

	/**
     * This method is used to update the field which the data has an unreal time changed.
     *
     * @param fid - the fid of the field which is changed by unreal time.
     */
    public void updateData(int fid) {
	// The layout comes from SWOption as left by the last reloadData. Nothing happens while no
	// record is held, and field ids not listed below are ignored.
	int stocktype = stock_option;
	if (SWOption == stock_option) { //stock_option
	    stocktype = stock_option;
	}
	else {
	    stocktype = warrant_option;
	}
	int cw = getWidth();
	int ch = getHeight();

	if(pageInfo!=null){
		switch (fid) {
		// Fields 20 and 5 only re-evaluate the nominal caption, which depends on SUSPEN_FG and
		// NOM_TYPE.
		case 20:
		    setNominalCaption();
						break;
		case 5:
		    setNominalCaption();
					   	 break;
		// The nominal value goes through updateValue, unlike the setValue used in reloadData, with
		// a space appended to the formatted price. A null value blanks the cell.
		case 304: // Nominal
		if (pageInfo.NOMINAL != null)
		( (CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).updateValue(
			Formatter.formatPrice(pageInfo.NOMINAL) + " ");
		else
		    ( (CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1]) ).setValue("");
		    break;

		// Same sign rule as reloadData. "+" in the formatted change colours both the change and
		// nominal cells up, "-" colours them down, and anything else uses dataFg.
		case 285: // NETCHG
		    if(Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+") != -1) { //up
				( (CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(colorUp);
				((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUp);
		    } else if(Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-") != -1) { //down.
				( (CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(colorDown);
				((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorDown);
		    } else { //Unchanged
				( (CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(dataFg);
				( (CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(dataFg);
		    }
		    ( (CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).updateValue(Formatter.
			formatPriceWithSign(pageInfo.NETCHG).trim());
		    break;
		// updateStatus starts at 3 and becomes 1 when the new value is higher or 2 when it is
		// lower; for example, old "1.20" and new "1.35" give 1. The status goes to updateValue
		// with the text.
		case 286: // PCTCHG
		if (pageInfo.PCTCHG != null) {
		    try {
			short updateStatus = 3;
			// current_PCTCHG moves forward only when it already holds a value. After a reload
			// without PCTCHG it stays null and each update keeps status 3.
			if (current_PCTCHG != null) {
			    String oldString = current_PCTCHG;
			    double oldValue = new Double(oldString).doubleValue();
			    double newValue = new Double(pageInfo.PCTCHG).doubleValue();

			    if (newValue > oldValue) {
				updateStatus = 1;
			    }
			    else if (oldValue > newValue) {
				updateStatus = 2;
			    }
			    current_PCTCHG = pageInfo.PCTCHG;
			}

			if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) { //up
			    ( (CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(
				chgPercent[stocktype][1])).setForeground(colorUp);
			}
			else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1) { //down.
			    ( (CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(
				chgPercent[stocktype][1])).setForeground(colorDown);
			}
			else {//unchanged
			    ( (CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(
				chgPercent[stocktype][1])).setForeground(dataFg);
			}

			( (CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(
			    chgPercent[stocktype][1])).
			updateValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%", updateStatus);
		    }
		    catch (Exception ex) {
			// Reached when either value fails to parse. It applies the same sign colouring and
			// updates the text without a status.
			if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) { //up
			    ( (CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(
				chgPercent[stocktype][1])).setForeground(colorUp);
			}
			else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1) { //down.
			    ( (CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(
				chgPercent[stocktype][1])).setForeground(colorDown);
			}
			else {//unchanged
			    ( (CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(
				chgPercent[stocktype][1])).setForeground(dataFg);
			}
			( (CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(
			    chgPercent[stocktype][1])).
			    updateValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%");
		    }
		}
		else {
		    ( (CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(
			chgPercent[stocktype][1])).setValue("");
		}

		break;

		// Fluctuation has no stored previous value, so the old number is read back from the cell
		// text.
		case 317: // Fluct
		if (pageInfo.FLUCT != null) {
		    try {
			short updateStatus = 3;

			String oldString = ( (CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).getValue();

			// For example, "3.25%" gives "3.25". A blank cell has no '%', so substring(0, -1)
			// throws StringIndexOutOfBoundsException and the catch writes the new value without a
			// status.
			oldString = oldString.substring(0,oldString.indexOf('%'));
			double oldValue = new Double(oldString).doubleValue();
			double newValue = new Double(pageInfo.FLUCT).doubleValue();


			if (newValue > oldValue) {
			    updateStatus = 1;
			}
			else if (oldValue > newValue) {
			    updateStatus = 2;
			}

			( (CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).
			    updateValue( Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%",
			updateStatus);
		    }
		    catch (Exception ex) {
			( (CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue(
							    Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%");
		    }
		}
		else {
		    ( (CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue(
			"");
		}

		break;

		// Writes the lot size only. The "/" after it is written by reloadData.
		case 271: // Round Lot
		    ( (CellLabel) dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1])).setValue(pageInfo.
			REV_UL11);
		    break;

		// Either currency field rebuilds the whole code-plus-unit text, built the same way as in
		// reloadData.
		case 155: // Currency Unit
					case 151: // Currency Code
				    StringBuffer s = new StringBuffer();

				    try {
						if (pageInfo.CURR_CODE != null) {
						    s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
						}
					} catch (Exception ex) {
					}

				    if (pageInfo.CURR_UNIT != null) {
					s.append(pageInfo.CURR_UNIT);
				    }
				    else {
					s.append("      ");
				    }

				    ( (CellLabel) dataPanel[currency[stocktype][0]].getComponent(currency[stocktype][1]) ).
					setValue(s.toString());

					    break;

		// Rewrites the "/" with the high, since the same row also holds the low.
		case 301: // Day High
		( (CellLabel) dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1])).
		    setValue(Formatter.formatPrice(pageInfo.HIGH).trim());
		( (CellLabel) dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1] +
			1)).
		    setValue("/");
		break;

		case 302: // Day Low
		( (CellLabel) dataPanel[dayLow[stocktype][0]].getComponent(dayLow[stocktype][1])).setValue(
		    Formatter.formatPrice(pageInfo.LOW).trim());
		break;
		case 322: // Open
		( (CellLabel) dataPanel[open[stocktype][0]].getComponent(open[stocktype][1])).setValue(
		    Formatter.formatPrice(pageInfo.OPEN).trim());
			((CellLabel) dataPanel[open[stocktype][0]].getComponent(open[stocktype][1] +1)).
		    setValue("/");
		break;

		case 303: // Pre. Close
		((CellLabel) dataPanel[prv[stocktype][0]].getComponent(prv[stocktype][1])).setValue(Formatter.
			formatPrice(pageInfo.PRE_CLS).trim());
		break;

		case 307: // Bid Spread
		((CellLabel) dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1])).
		    setValue(Formatter.formatPrice(pageInfo.BID_SPD,false));
		break;

		case 308: // Ask Spread
		( (CellLabel) dataPanel[spread2[stocktype][0]].getComponent(spread2[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.ASK_SPD,false));
		break;

		// Fields 376 and 377 fall through to one handler, because the weighted average needs both
		// accumulated values.
		case 376:
		// whenever TURN1 or VOL1 changes, update WtAvg
		case 377:
		    if (pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1!=null) {
				try {
					double turn1 = new Double(pageInfo.ACC_TURN1).doubleValue();
					double vol1 = new Double(pageInfo.ACC_VOL1).doubleValue();

					// A zero volume writes "0" directly; any other result goes through
					// updateValue.
					if (vol1 == 0) {
						( (CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).
						 setValue(Formatter.formatPrice("0"));
					}
					else {
						( (CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).
						  updateValue(Formatter.formatPrice(turn1 / vol1 + ""));
					}
				} catch (Exception ex) {
			    ( (CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue(
							    ""); //normally if acc_vol1/acc_turn1 is wrong it will throw an exception. will reset the wtAvg to blank.
			}
		    }
		    else {
			( (CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue(
			    "");
		    }
		    break;
		// Volume and turnover use changeValue rather than setValue or updateValue.
		case 372: //volume
		    ( (CellLabel) dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1])).changeValue(Formatter.
			format4SignificantDigit(pageInfo.SHRTRD));
		    break;

		case 373: //turnover
		    ( (CellLabel) dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1])).
			changeValue(Formatter.format4SignificantDigit(pageInfo.TURN));
		    break;

		// VCM/CAS upper and lower prices exist only in the stock layout
		case 2555:
		// These ids refresh the upper and lower prices. The guard keeps the warrant layout from
		// reaching the -1 table entries.
		case 2554:
			if(stocktype == stock_option) { //stock_option
					setVCMCASUpperLowerPrice();
			}
			break;
		case 2558:
		case 2557:
			if(stocktype == stock_option) { //stock_option
						setVCMCASUpperLowerPrice();
			}
			break;

		// These ids refresh only the reference price cell.
		case 2564:
		case 2565:
			if (stocktype == stock_option) { //stock_option
					setVCMCASUpperLowerPrice();
			}
			break;

		case 2556:
		case 2562:
		case 2563:
			if (stocktype == stock_option) { //stock_option
					setVCMCASReferencePrice();
				}
			break;

			//VCM
		case 2155:
			// Refreshes the caption and both price cells, because the flags and indicator decide
			// which set of prices and which caption apply.
			if(stocktype == stock_option) { //stock_option
					setVCMCASReferencePriceCaption();
					setVCMCASUpperLowerPrice();
					setVCMCASReferencePrice();
			}
			break;

		default:
		    break;
		}
	}
    }


	/**
	 * This method is used to get the object's current window option.
	 *
	 * @return SWOption
	 */
     public int getSWOption(){
         // Returns stock_option or warrant_option as last set by setSWOption.
         return SWOption;
     }

	/**
	 * This method is used to get the pageInfo object which the object currently hold.
	 *
	 * @return pageInfo
	 */
     public PageInfo getpageInfo(){
         // Returns the record last given to reloadData, which may be null.
         return pageInfo;
     }

     /**
      * This method applies the nominal data font to the nominal cell of the
      * layout that matches the record type of the current pageInfo.
      */

     public void setNominalDataFont(PageInfo newPage){
     	// Picks the layout from the held record's REC_TYPE by the same first-character rule as
     	// reloadData, with unknown or missing types giving the stock layout. It then gives the
     	// nominal cell of that layout the nominal data font.
     	int stocktype=stock_option;

     	char type = '0';

     	if(pageInfo!=null){

			if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
				type = pageInfo.REC_TYPE.charAt(0);
			}

			switch (type) {
			case '1':
			    stocktype = stock_option;
			    break;
			case '2':
			    stocktype = warrant_option;
			    break;
			case '3':
				stocktype = warrant_option;
				break;
			}

		}

    	( (CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);
     }

/**
 * This method reloads the fonts for the current display ratio.
 */
public void rescale() {
    // Re-applies the ratios last given to rescale(double, double), or 1.0 and 1.0 if none were
    // given.
    rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
}

public void rescale(double displayRatioX, double displayRatioY) {
    // Fonts scale by the smaller ratio; for example, 1.2 and 0.9 give 0.9.
    double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
    this.displayRatioX = displayRatioX;
    this.displayRatioY = displayRatioY;

    // Each font is fetched again from the theme at the new ratio. Panel and cell bounds are not
    // recalculated here.
    captionFont_EN = Theme.getFont(
        "Common_UpperStockSummaryPage1WarrantPower_caption_EN", fontRatio);
    captionFont_TW = Theme.getFont(
        "Common_UpperStockSummaryPage1WarrantPower_caption_TW", fontRatio);
    captionFont_CN = Theme.getFont(
        "Common_UpperStockSummaryPage1WarrantPower_caption_CN", fontRatio);

    dataFont = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_data",
                             fontRatio);

    nominalCaptionFont_EN = Theme.getFont(
        "Common_UpperStockSummaryPage1WarrantPower_nominalCaption_EN",
        fontRatio);
    nominalCaptionFont_TW = Theme.getFont(
        "Common_UpperStockSummaryPage1WarrantPower_nominalCaption_TW",
        fontRatio);
    nominalCaptionFont_CN = Theme.getFont(
        "Common_UpperStockSummaryPage1WarrantPower_nominalCaption_CN",
        fontRatio);

    nominalDataFont = Theme.getFont(
        "Common_UpperStockSummaryPage1WarrantPower_nominalData", fontRatio);

    // Re-applies the new fonts with the same before-nominal, nominal and after-nominal split as
    // reloadCaption, without changing any caption text.
    switch (locale) {
	 case 0:
		     if (stockCaption_EN != null) {
			 if (SWOption == stock_option) { //stock_option
			     if (nominalPos > 0) {
				 // the caption section before nominal
				 for (int i=0;i<nominalPos;i++)
				     ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
					 captionFont_EN);
				 // nominal
				 ( (CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(
				     nominalCaptionFont_EN);
				 // the caption section after nominal
				 for (int i = nominalPos + 1; i < stockCaption_EN.length; i++) {
				     ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
					 captionFont_EN);
				 }

			     } else {
				 // all the caption
				 for (int i = 0; i < stockCaption_EN.length; i++) {
				     ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
					 captionFont_EN);
				 }
			     }

				 // VCM upper/lower caption in a bold font
 			  if(captionFont_EN!=null && captionPanel!=null){
 				( (CellLabel) captionPanel[vcmUpPrice[0][0]].getComponent(0)).setFont(captionFont_EN.deriveFont(Font.BOLD,17f));
			}
			 } else { //warrant_option
			     if (nominalPos > 0) {
				 // the caption section before nominal
				 for (int i=0;i<nominalPos;i++)
				     ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
					 captionFont_EN);
				 // nominal
				 ( (CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(
				     nominalCaptionFont_EN);
				 // the caption section after nominal
				 for (int i = nominalPos + 1; i < warrantCaption_EN.length; i++){
				     ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
					 captionFont_EN);
				 }

			     } else {
				 // all the caption
				 for (int i = 0; i < stockCaption_EN.length; i++) {
				     ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
					 captionFont_EN);
				 }
			     }
			 }
		     }
		     break;
		 case 1:
		     if (stockCaption_TW != null) {
			 if (SWOption == stock_option) { //stock_option
			     if (nominalPos > 0) {
				 // the caption section before nominal
				 for (int i=0;i<nominalPos;i++)
				     ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
					 captionFont_TW);
				 // nominal
				 ( (CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(
				     nominalCaptionFont_TW);
				 // the caption section after nominal
				  for (int i = nominalPos + 1; i < stockCaption_TW.length; i++)
				  {
				  	if(i==20||i==21||i==23){
						((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
						}
					else{
				  	((CellLabel)captionPanel[i].getComponent(0)).setFont(
				  	captionFont_TW);
					}
				  }

			     } else {
				 // all the caption
				 for (int i = 0; i < stockCaption_EN.length; i++) {
				     if(i==20||i==21||i==23){
				     ( (CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
				     }
				     else{
					 ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
					 captionFont_TW);
				 }
					 }
			     }
			 } else { //warrant_option
			     if (nominalPos > 0) {
				 // the caption section before nominal
				 for (int i=0;i<nominalPos;i++)
				     ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
					 captionFont_TW);
				 // nominal
				 ( (CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(
				     nominalCaptionFont_TW);
				 // the caption section after nominal
				  for (int i = nominalPos + 1; i < warrantCaption_TW.length; i++)
				  {
				  	if(i==20||i==21||i==23){
						((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
						}
					else{
				  	((CellLabel)captionPanel[i].getComponent(0)).setFont(
				  	captionFont_TW);
					}
				  }

			     } else {
				 // all the caption
				 for (int i = 0; i < stockCaption_EN.length; i++) {
				     if(i==20||i==21||i==23){
				     ( (CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
				     }
				     else{
					 ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
					 captionFont_TW);
				 	}
				 }
			     }
			 }
		     }
		     break;
		 case 2:
		     if (stockCaption_CN != null) {
			 if (SWOption == stock_option) { //stock_option
			     if (nominalPos > 0) {
				 // the caption section before nominal
				 for (int i=0;i<nominalPos;i++)
				     ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
					 captionFont_CN);
				 // nominal
				 ( (CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(
				     nominalCaptionFont_CN);
				 // the caption section after nominal
				 for (int i = nominalPos + 1; i < stockCaption_CN.length; i++)	{
				   if(i==20||i==21||i==23){
				   	((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
				   }
				   else{
					( (CellLabel) captionPanel[i].getComponent(0)).setFont(
					captionFont_CN);
				  }
				  }

			     } else {
				 // all the caption
				 for (int i = 0; i < stockCaption_EN.length; i++) {
				     if(i==20||i==21||i==23){
				     	((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
				     }
				     else{
					 ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
					 captionFont_CN);
				 }
				     }
			     }
			 } else { //warrant_option
			     if (nominalPos > 0) {
				 // the caption section before nominal
				 for (int i=0;i<nominalPos;i++)
				     ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
					 captionFont_CN);
				 // nominal
				 ( (CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(
				     nominalCaptionFont_CN);
				 // the caption section after nominal
				 for (int i = nominalPos + 1; i < warrantCaption_CN.length; i++) {
					if(i==20||i==21||i==23){
						((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
						}
						else{
					( (CellLabel) captionPanel[i].getComponent(0)).setFont(
					captionFont_CN);
				}
				 }
			     } else {
				 // all the caption
				 for (int i = 0; i < stockCaption_EN.length; i++) {
					if(i==20||i==21||i==23){
						((CellLabel)captionPanel[i].getComponent(0)).setFont(captionFont_EN);
						}
						else{
					 ( (CellLabel) captionPanel[i].getComponent(0)).setFont(
					 captionFont_CN);
				 		}
				 }
			     }
			 }
		     }
		     break;
		 }


    // Every data cell gets dataFont first, and the nominal cell then gets nominalDataFont back;
    // reversing these steps would leave the nominal value in the plain data font.
    for (int j=0;j<num_of_rows;j++) {
	for (int k=0;k<4;k++) {
		( (CellLabel) dataPanel[j].getComponent(k)).setFont(dataFont);
	}
    }

    setNominalDataFont(pageInfo);


}
    /**
     * Reads every theme colour, applies the foregrounds and backgrounds, then re-runs the band
     * shading and a full reload so that cells pick up the new colours.
     */
    public void loadColorScheme() {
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
    nominalDataBg=objBg;

    // Colour of the shaded band of rows painted by setBackgroundColor.
    BGIntervalColor=Theme.getColor("Common_obj_bg2");

	LPBColor=Theme.getColor("Common_DSStockSummaryPageWarrantPower_LPB");
	LPSColor=Theme.getColor("Common_DSStockSummaryPageWarrantPower_LPS");


      // The nominal row caption gets its own foreground; all other captions get captionFg.
      for (int i = 0; i < captionPanel.length; i++) {
        captionPanel[i].setBackground(dataBg);

        if (i == nominalPos) {
          ( (CellLabel) captionPanel[i].getComponent(0)).setForeground(nominalCaptionFg);
        }
        else {
          ( (CellLabel) captionPanel[i].getComponent(0)).setForeground(captionFg);
        }
      }
      for (int row = 0; row < dataPanel.length; row++) {

        dataPanel[row].setBackground(dataBg);
        for (int col = 0; col < dataPanel[row].getComponentCount(); col++) {
          ( (CellLabel) dataPanel[row].getComponent(0)).setForeground(dataFg);
          ( (CellLabel) dataPanel[row].getComponent(0)).setUpForeground(dataFg);
          ( (CellLabel) dataPanel[row].getComponent(0)).setDownForeground(dataFg);
          ( (CellLabel) dataPanel[row].getComponent(1)).setForeground(dataFg);
          ( (CellLabel) dataPanel[row].getComponent(1)).setUpForeground(dataFg);
          ( (CellLabel) dataPanel[row].getComponent(1)).setDownForeground(dataFg);
        }
      }

      // The per-row colour schemes were given the previous Color values in reloadData, so they
      // change only when reloadData runs again. With no record held, that reload does nothing.
      setBackgroundColor();
      reloadData(pageInfo);


     }


	/**
	 * Registers the listener on every caption and data label rather than on the panel itself,
	 * because super is not called. Listeners therefore receive events from the labels.
	 */
	@Override
	public void addMouseListener(MouseListener listener) {
		for(int i=0; i<num_of_rows; i++) {
			Component[] captionLabels = captionPanel[i].getComponents();
			for(int j=0; j<captionLabels.length; j++)
				((CellLabel) captionLabels[j]).addMouseListener(listener);

			Component[] dataLabels = dataPanel[i].getComponents();
			for(int j=0; j<dataLabels.length; j++)
				((CellLabel) dataLabels[j]).addMouseListener(listener);
		}
	}

	/**
	 * Removes from the same labels, so it must be given the instance that was added.
	 */
	@Override
	public void removeMouseListener(MouseListener listener) {
		for(int i=0; i<num_of_rows; i++) {
			Component[] captionLabels = captionPanel[i].getComponents();
			for(int j=0; j<captionLabels.length; j++)
				((CellLabel) captionLabels[j]).removeMouseListener(listener);

			Component[] dataLabels = dataPanel[i].getComponents();
			for(int j=0; j<dataLabels.length; j++)
				((CellLabel) dataLabels[j]).removeMouseListener(listener);
		}
	}


	/********************************/
	/******VCM and CAS Part********/
	/********************************/

	  public void setVCMCASReferencePriceCaption() {
		    // Stock layout only. When the VCM, CAS or POS flag is "1" and an indicator is present,
		    // indicator "1" gives the estimated caption, "2" the VCM caption and "3" the session
		    // caption. locale must be 0 to 2, or the array lookups throw.
		    int stocktype = SWOption;
		    if(pageInfo != null && stocktype == stock_option){
					CellLabel RefPriceCaption= (CellLabel)captionPanel[refPrice[stocktype][0]].getComponent(0);

					//set VCM or CAS or Est Reference Price Caption
					if(((pageInfo.VCMFlag !=null && pageInfo.VCMFlag.equals("1"))||
					(pageInfo.CASFlag != null &&pageInfo.CASFlag.equals("1"))||
					(pageInfo.POSFlag != null &&pageInfo.POSFlag.equals("1"))) && pageInfo.VCMCASIndicator != null){
						// An indicator other than "1", "2" or "3" leaves the caption as it was.
						if(pageInfo.VCMCASIndicator.equals("1"))
							RefPriceCaption.setValue(EST[locale]+VCMCASReferencePrice[locale]);
						else if (pageInfo.VCMCASIndicator.equals("2"))
									RefPriceCaption.setValue(VCM+VCMCASReferencePrice[locale]);
						else if (pageInfo.VCMCASIndicator.equals("3"))
									RefPriceCaption.setValue(CAS_POS[locale]+VCMCASReferencePrice[locale]);
							}
						else{//no such indicator
							// With no active flag, or no indicator, the caption falls back to the
							// estimated form, for example "Est. Ref" in English.
							RefPriceCaption.setValue(EST[locale]+VCMCASReferencePrice[locale]);
					  }



		}
	}

	//VCM and CAS reference price
	public void setVCMCASReferencePrice() {
		// Uses SWOption as the table index, so callers must be in the stock layout; its callers
		// guard this.
		int stocktype = SWOption;
		if(pageInfo != null){
			CellLabel RefPrice= (CellLabel)dataPanel[refPrice[stocktype][0]].getComponent(refPrice[stocktype][1]);

			//set VCM or CAS or Est Reference Price
			if(((pageInfo.VCMFlag !=null && pageInfo.VCMFlag.equals("1"))||
					(pageInfo.CASFlag != null &&pageInfo.CASFlag.equals("1"))||
					(pageInfo.POSFlag != null &&pageInfo.POSFlag.equals("1"))) && pageInfo.VCMCASIndicator != null){
				if(pageInfo.VCMCASIndicator.equals("1"))
							RefPrice.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMReferencePrice));
					else if (pageInfo.VCMCASIndicator.equals("2"))
							RefPrice.setValue(Formatter.formatPrice(pageInfo.VCMReferencePrice));
					else if (pageInfo.VCMCASIndicator.equals("3"))
							RefPrice.setValue(Formatter.formatPrice(pageInfo.CASReferencePrice));
			}
			else{ //no VCM/CAS/POS reference price to show
				// Blanked when no flag is active or the indicator is missing. An unknown indicator
				// leaves the previous price.
				RefPrice.setValue(" ");
			}
		}
	}


   //VCM and CAS stuff
   public void setVCMCASUpperLowerPrice(){
	// Writes the "/" separator every time, then the upper and lower prices chosen by the
	// indicator. The warrant table entries are -1, so this too runs only in the stock layout.
	int stocktype = SWOption;
	if(pageInfo !=null){
		CellLabel UpPrice = (CellLabel)dataPanel[vcmUpPrice[stocktype][0]].getComponent(vcmUpPrice[stocktype][1]);
		CellLabel LowPrice = (CellLabel)dataPanel[vcmDownPrice[stocktype][0]].getComponent(vcmDownPrice[stocktype][1]);

			// separator between upper and lower price
		 ( (CellLabel) dataPanel[vcmUpPrice[stocktype][0]].getComponent(vcmUpPrice[stocktype][1] +1)).setValue("/");

			//set VCM or CAS or Est Upper/Lowerpirce
			if(((pageInfo.VCMFlag !=null && pageInfo.VCMFlag.equals("1"))||
					(pageInfo.CASFlag != null &&pageInfo.CASFlag.equals("1"))||
					(pageInfo.POSFlag != null &&pageInfo.POSFlag.equals("1"))) && pageInfo.VCMCASIndicator != null){
			// Indicator "1" shows the estimated upper and lower prices, "2" the VCM prices and "3"
			// the CAS prices, each passed to formatPrice with false. Any other indicator leaves
			// both cells as they were.
			if(pageInfo.VCMCASIndicator.equals("1")){ // estimated VCM prices
				UpPrice.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMUpperPrice,false));
				LowPrice.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMLowerPrice,false));
			}
			else if (pageInfo.VCMCASIndicator.equals("2")){ // VCM prices
				UpPrice.setValue(Formatter.formatPrice(pageInfo.VCMUpperPrice,false));
				LowPrice.setValue(Formatter.formatPrice(pageInfo.VCMLowerPrice,false));
			}
			else if (pageInfo.VCMCASIndicator.equals("3")){ // CAS prices
				UpPrice.setValue(Formatter.formatPrice(pageInfo.CASUpperPrice,false));
				LowPrice.setValue(Formatter.formatPrice(pageInfo.CASLowerPrice,false));
			}
			}
			else{ //no VCM/CAS/POS price to show
				// Both cells are emptied when no flag is active or the indicator is missing; the
				// "/" separator stays.
				UpPrice.setValue("");
				LowPrice.setValue("");
			}
	}
   	}

}
