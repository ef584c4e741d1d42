/*
 * Renders a 13-row quote summary grid in two modes, a stock layout and a warrant layout. Each row
 * is one caption panel holding one CellLabel and one data panel holding four CellLabels, all
 * placed by absolute bounds. loadSetting fills the caption texts, the pixel tables and the {row,
 * column} maps that locate each value; init builds the panels, and reloadCaption and reloadData
 * scale the tables from a 195 by 187 design size to the panel's current size. reloadData takes a
 * whole PageInfo, picks the mode from REC_TYPE and writes every cell, while updateData(fid) later
 * rewrites only the cells fed by one field id. SWOption, locale, pageInfo, nominalPos and
 * iepievPos are shared by these passes; fonts are assigned only in rescale and colors only in
 * loadColorScheme, which ends by re-rendering the stored page.
 */
package com.taltelin.smn.multipleView.doubleStock;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.DSLayout2;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.InfoFormatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * Upper Part of Stock Summary LayOut.
 */
public class UpperStockSummaryPage2 extends BaseStockSummaryPanel {
    private boolean isIndexWarrant = false;

    public void setIndexWarrant(boolean isIndexWarrant) {
        this.isIndexWarrant = isIndexWarrant;
    }

	/**
	 * Values of SWOption: 0 lays out the stock rows and 1 the warrant rows. The same 0 or 1 is the
	 * first index into every {row, column} cell map set up in loadSetting.
	 */
	public static final int stock_option = 0;
	public static final int warrant_option = 1;
	/**
	 * Both modes use all 13 caption panels and 13 data panels, and every per-row table in
	 * loadSetting has exactly this many entries. Stock mode gives row 12 zero height and zero
	 * widths, so that row takes no space.
	 */
	public static final int num_of_rows = 13;
	/**
	 * Last ratios passed to rescale(double, double), kept so rescale() can re-read fonts at the
	 * same scale. Both start at 1.0.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;
	/**
	 * Shown instead of the premium caption on warrant row 0 when PREMIUM parses below zero. The
	 * EN, TW and CN variants are picked by locale 0, 1 and 2.
	 */
	public static final String discountCaption_EN = "Discount";
	public static final String discountCaption_TW = "\u6298\u8B93";
	public static final String discountCaption_CN = "\u6298\u8B93";
	public static final String premiumCaption_EN = "Premium";
	public static final String premiumCaption_TW = "\u6EA2\u50F9";
	public static final String premiumCaption_CN = "\u6EA2\u50F9";
	/**
	 * Caption fonts per locale, assigned only in rescale from Theme. Under TW and CN,
	 * reloadCaption and rescale still use captionFont_EN for the RSI and MA caption rows, whose
	 * text is Latin.
	 */
	public Font captionFont_EN, captionFont_TW, captionFont_CN;
	public Color captionFg, captionBg, dataFg, dataBg, LPBColor, LPSColor,
		upColor, downColor, CBBC_Fg, CBBC_Bg;
	public Font dataFont;
	/**
	 * colorUp and colorDown color the nominal value against the previous close and mark the
	 * 52-week high and low breaks. The light variants and ColorScheme1 to 3 are handed to the
	 * cells' up and down color schemes in reloadData.
	 */
	private Color colorUp, colorDown, colorUnchange, lightColorUp,
		lightColorDown, ColorScheme1, ColorScheme2, ColorScheme3;
	public Font nominalCaptionFont_EN, nominalCaptionFont_TW, nominalCaptionFont_CN, nominalDataFont;
	public Color nominalCaptionFg, nominalCaptionBg,
		nominalDataFg, nominalDataBg;
	/**
	 * nominalPos and iepievPos hold the caption rows of the nominal price and of the IEP/V caption
	 * for the current mode: 3 and 11 for stock, 4 and 12 for warrant. setBackgroundColor,
	 * reloadCaption, setNominalCaption and setIEPIEVCaption each reassign them before they are
	 * read.
	 */
	public int nominalPos,
		iepievPos, captionWidth, dataWidth,
		rowHeight, nominalRowHeight, BGInterval;
	/**
	 * Background of the shaded band of rows: rows 4 to 7 in stock mode, rows 5 to 8 in warrant
	 * mode.
	 */
	public Color BGIntervalColor;
	/**
	 * Caption text per mode and locale, indexed by row, 13 entries each. The CBBC sets match the
	 * warrant sets at every row except row 6.
	 */
	protected String[] stockCaption_EN, stockCaption_TW, stockCaption_CN,
		warrantCaption_EN, warrantCaption_TW, warrantCaption_CN,
		CBBC_Caption_EN, CBBC_Caption_TW, CBBC_Caption_CN;
	/**
	 * Replacement texts that setNominalCaption writes over the nominal caption row, chosen from
	 * SUSPEN_FG and NOM_TYPE.
	 */
	protected String nominal_EN, nominal_TW, nominal_CN,
		suspended_EN, suspended_TW, suspended_CN,
		close_EN, close_TW, close_CN;
	/**
	 * PM variant of the IEP/V caption. setIEPIEVCaption indexes it directly with locale when
	 * CLOSING_AUCTION_PERIOD is "P".
	 */
	protected String[] iepievPM;
	/**
	 * Row containers with null layouts. captionPanel[i] holds exactly one CellLabel at component
	 * index 0 and dataPanel[i] exactly four at indices 0 to 3. Every CellLabel cast in this class
	 * relies on that order from initLabels.
	 */
	protected JPanel[] captionPanel;
	protected JPanel[] dataPanel;
	/**
	 * locale selects the caption language (0, 1 or 2) and also indexes balanced, buy, sell and
	 * iepievPM. SWOption is the mode: 0 for stock, 1 for warrant.
	 */
	protected int locale, SWOption;
	/**
	 * Last page passed to reloadData. It is null until then, and updateData ignores every fid
	 * while it is null.
	 */
	protected PageInfo pageInfo;
	protected int totalRow, width, height;
	/**
	 * Pixel tables for the 195 by 187 design. On every row, caption width plus data width is 195
	 * in both modes, and the stock heights add up to 187.
	 */
	private int[] stock_height, warrant_height,
		stock_caption_width, stock_data_width,
		warrant_caption_width, warrant_data_width;
	/**
	 * Each cell map holds {stockEntry, warrantEntry}, where an entry is {row, column} into
	 * dataPanel and {-1, -1} means the value has no cell in that mode. For example, pe {{0, 3},
	 * {-1, -1}} puts P/E in row 0, column 3 for stocks only. ma10 {{8, 1}, {10, 1}} puts MA10 in
	 * column 1, and reloadData writes its '/' one column to the right.
	 */
	private int[][] stock_column_width, warrant_column_width, premium,
		effGear, iv, delta, cvRatio, exPrice, expDate,
		lastTradeDate, pe, pBook, yield, eps, dps,
		shIssued, marketCap, imbalQty, nominal, rsi14, ma10, ma50, w52hi, w52low,
		iep, iev;
	/**
	 * premiumPos is the caption row that switches between Premium and Discount, or -1 when there
	 * is none. maLabelPos and rsi14Pos are the stock caption rows that keep the English font under
	 * TW and CN.
	 */
	private int premiumPos, maLabelPos, rsi14Pos;
	/**
	 * Design size that every pixel table is scaled from. A table value v becomes v * current /
	 * original, computed in int arithmetic with the multiply first.
	 */
	private int oriWidth = 195, oriHeight = 187;
	/**
	 * Order imbalance words indexed by locale 0, 1 and 2, read by handleImbalQty.
	 */
	public static final String[] balanced = {"Balance", "\u5e73\u8861", "\u5e73\u8861"};
	public static final String[] buy = {"Buy", "\u8cb7\u5165", "\u4e70\u5165"};
	public static final String[] sell = {"Sell", "\u8ce3\u51fa", "\u5356\u51fa"};
	/**
	 * Captures the three nominal caption font fields as they stand when the field initializers
	 * run. rescale later assigns new Font objects to those fields, and this array keeps the
	 * earlier references.
	 */
	protected Font[] font = {nominalCaptionFont_EN, nominalCaptionFont_TW, nominalCaptionFont_CN};

	/**
	 * Upper Part of Stock Summary Layout constructor.
	 */
	public UpperStockSummaryPage2() {
		super();
		// Stored size fields. The layout code reads getWidth and getHeight instead, which init
		// sets to the same 195 by 182 through setBounds.
		width = 195;
		height = 182;
		// loadSetting must run before init, because init reaches reloadCaption, which indexes the
		// height, width and caption arrays filled there.
		loadSetting();
		init();
	}

	/**
	 * initialize Upper Part of Stock Summary Layout.
	 */
	public void init() {
		// A new panel starts in English stock mode; reloadCaption at the end of init reads both
		// values.
		locale = 0;
		SWOption = 0;

		setLayout(new DSLayout2());
		setBounds(0, 0, 195, 182);

		// Panels are created before initLabels, which adds labels to them, and before
		// setBackgroundColor, which casts their components.
		captionPanel = new JPanel[num_of_rows];
		for (int i = 0; i < num_of_rows; i++) {
			captionPanel[i] = new JPanel();
			// dataBg is assigned only in loadColorScheme, which also resets these panel
			// backgrounds with it.
			captionPanel[i].setBackground(dataBg);
			// A null layout means caption and data cells are placed only by the setBounds calls in
			// reloadCaption and reloadData.
			captionPanel[i].setLayout(null);
			add(captionPanel[i]);
		}

		dataPanel = new JPanel[num_of_rows];
		for (int i = 0; i < num_of_rows; i++) {
			dataPanel[i] = new JPanel();
			dataPanel[i].setBackground(dataBg);
			dataPanel[i].setLayout(null);
			add(dataPanel[i]);
		}
		// Order matters here: setBackgroundColor and reloadCaption cast components 0 to 3 to
		// CellLabel, so the labels must exist first.
		initLabels();
		setBackgroundColor();
		reloadCaption();
	}

	/**
	 * load various display fields.
	 */
	public void loadSetting() {
		// Stock captions by row. Index 3 is the nominal row and index 11 the IEP/V row, matching
		// the stock nominalPos and iepievPos. The last entry is blank for the zero-height row 12.
		stockCaption_EN = new String[]{"P/E", "P/Book", "DPS/Yield", "Nominal", "EPS", "Sh. Issued",
			"Market Cap", "RSI 14", "MA10/50", "52W H/L", "Imbal.Qty", "IEP/V AM", " "};
		stockCaption_TW = new String[]{"\u5e02\u76c8\u7387", "\u5e02/\u5e33\u503c",
			"\u6bcf\u80a1\u6d3e\u606f/\u606f\u7387", "\u73fe\u6642", "\u6bcf\u80a1\u76c8\u5229",
			"\u767c\u884c\u80a1\u6578", "\u5e02\u503c", "RSI 14", "MA10/50", "52\u5468\u9ad8/\u4f4e",
			"\u4e0d\u5e73\u8861\u91cf", "\u958b\u5dffIEP/V", " "};
		stockCaption_CN = new String[]{"\u5e02\u76c8\u7387", "\u5e02/\u5e10\u503c",
			"\u6bcf\u80a1\u6d3e\u606f/\u606f\u7387", "\u73b0\u65f6", "\u6bcf\u80a1\u76c8\u5229",
			"\u53d1\u884c\u80a1\u6570", "\u5e02\u503c", "RSI 14", "MA10/50", "52\u5468\u9ad8/\u4f4e",
			"\u4e0d\u5e73\u8861\u91cf", "\u5f00\u5e02IEP/V", " "};

		// Warrant captions by row. Nominal sits on row 4 and IEP/V on row 12, one row lower than
		// in the stock layout.
		warrantCaption_EN = new String[]{"Premium", "Eff. Gear",
			"I.V.", "Delta", "Nominal", "Cv Ratio", "Ex Price",
			"Exp Date", "L. Tr. Date", "RSI 14", "MA 10/50", "52W H/L", "IEP/V AM"};
		warrantCaption_TW = new String[]{"\u6ea2\u50f9", "\u5be6\u969b\u69d3\u687f",
			"\u5f15\u4f38\u6ce2\u5e45", "\u5c0d\u6c96\u503c", "\u73fe\u6642", "\u514c\u63db\u6bd4\u7387", "\u884c\u4f7f\u50f9",
			"\u5230\u671f\u65e5", "\u6700\u5f8c\u4ea4\u6613\u65e5", "RSI 14", "MA 10/50", "52\u9031\u9ad8/\u4f4e", "\u958b\u5dffIEP/V"};
		warrantCaption_CN = new String[]{"\u6ea2\u4ef7", "\u5b9e\u9645\u8d21\u6746",
			"\u5f15\u4f38\u6ce2\u5e45", "\u5bf9\u51b2\u503c", "\u73b0\u65f6", "\u5151\u6362\u6bd4\u7387", "\u884c\u4f7f\u4ef7",
			"\u5230\u671f\u65e5", "\u6700\u5f8c\u4ea4\u6613\u65e5", "RSI 14", "MA 10/50", "52\u5468\u9ad8/\u4f4e", "\u5f00\u5e02IEP/V"};

		// Used instead of the warrant captions when pageInfo.isCBBC() is true; only row 6 reads
		// differently.
		CBBC_Caption_EN = new String[]{"Premium", "Eff. Gear",
			"I.V.", "Delta", "Nominal", "Cv Ratio", "Call/Ex Price",
			"Exp Date", "L. Tr. Date", "RSI 14", "MA 10/50", "52W H/L", "IEP/V AM"};
		CBBC_Caption_TW = new String[]{"\u6ea2\u50f9", "\u5be6\u969b\u69d3\u687f",
			"\u5f15\u4f38\u6ce2\u5e45", "\u5c0d\u6c96\u503c", "\u73fe\u6642", "\u514c\u63db\u6bd4\u7387", "\u6536\u56de/\u884c\u4f7f\u50f9",
			"\u5230\u671f\u65e5", "\u6700\u5f8c\u4ea4\u6613\u65e5", "RSI 14", "MA 10/50", "52\u9031\u9ad8/\u4f4e", "\u958b\u5dffIEP/V"};
		CBBC_Caption_CN = new String[]{"\u6ea2\u4ef7", "\u5b9e\u9645\u8d21\u6746",
			"\u5f15\u4f38\u6ce2\u5e45", "\u5bf9\u51b2\u503c", "\u73b0\u65f6", "\u5151\u6362\u6bd4\u7387", "\u6536\u56de/\u884c\u4f7f\u4ef7",
			"\u5230\u671f\u65e5", "\u6700\u5f8c\u4ea4\u6613\u65e5", "RSI 14", "MA 10/50", "52\u5468\u9ad8/\u4f4e", "\u5f00\u5e02IEP/V"};

		// Row heights in design pixels. Stock sums to 187: eight 15s, one 19, three 16s and 0 for
		// the unused row 12. The taller 19-pixel row is the nominal row in each mode.
		stock_height = new int[]{15, 15, 15, 19, 15, 15, 15, 15, 15, 16, 16, 16, 0};
		warrant_height = new int[]{15, 14, 14, 15, 19, 14, 14, 14, 14, 14, 14, 14, 14};

		// Warrant-only cells: rows 0 to 3 and 5 to 8, all in column 3, the single full-width
		// column of those rows.
		premium = new int[][]{{-1, -1}, {0, 3}};
		effGear = new int[][]{{-1, -1}, {1, 3}};
		iv = new int[][]{{-1, -1}, {2, 3}};
		delta = new int[][]{{-1, -1}, {3, 3}};
		cvRatio = new int[][]{{-1, -1}, {5, 3}};
		exPrice = new int[][]{{-1, -1}, {6, 3}};
		expDate = new int[][]{{-1, -1}, {7, 3}};
		lastTradeDate = new int[][]{{-1, -1}, {8, 3}};
		// Stock-only cells. yield and dps share row 2, with DPS in column 1 and yield in column 3;
		// reloadData writes '/' into column 2 between them.
		pe = new int[][]{{0, 3}, {-1, -1}};
		pBook = new int[][]{{1, 3}, {-1, -1}};
		yield = new int[][]{{2, 3}, {-1, -1}};
		eps = new int[][]{{4, 3}, {-1, -1}};
		dps = new int[][]{{2, 1}, {-1, -1}};
		shIssued = new int[][]{{5, 3}, {-1, -1}};
		marketCap = new int[][]{{6, 3}, {-1, -1}};
		// order imbalance
		imbalQty = new int[][]{{10, 3}, {-1, -1}};
		// Nominal moves from stock row 3 to warrant row 4, column 3 in both, matching nominalPos
		// for each mode.
		nominal = new int[][]{{3, 3}, {4, 3}};

		// Cells present in both modes. The pairs MA10/MA50, 52-week high/low and IEP/IEV use
		// columns 1 and 3, with a '/' label in column 2.
		rsi14 = new int[][]{{7, 3}, {9, 3}};
		ma10 = new int[][]{{8, 1}, {10, 1}};
		ma50 = new int[][]{{8, 3}, {10, 3}};
		w52hi = new int[][]{{9, 1}, {11, 1}};
		w52low = new int[][]{{9, 3}, {11, 3}};
		iep = new int[][]{{11, 1}, {12, 1}};
		iev = new int[][]{{11, 3}, {12, 3}};

		// Caption widths per row. Rows that hold a pair get a narrower caption so the data panel
		// has room for two values and a separator; for example, stock row 2 is 65 + 130 = 195.
		stock_caption_width = new int[]{85, 85, 65, 95, 85, 85, 85, 85, 61, 69, 85, 69, 0};
		stock_data_width = new int[]{110, 110, 130, 100, 110, 110, 110, 110, 134, 126, 110, 126, 0};
		warrant_caption_width = new int[]{85, 85, 85, 85, 95, 85, 85, 85, 85, 85, 63, 72, 72};
		warrant_data_width = new int[]{110, 110, 110, 110, 100, 110, 110, 110, 110, 110, 132, 123, 123};

		// Widths of the four data columns per row. Column 0 is 0 wide in every row, so its label
		// takes no space, and single values fill column 3. Stock row 2 splits as 60 + 10 + 60 =
		// 130, which is its data panel width.
		stock_column_width = new int[][]{{0, 0, 0, 110}, {0, 0, 0, 110}, {0, 60, 10, 60}, {0, 0, 0, 100},
			{0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 62, 10, 62}, {0, 57, 10, 66},
			{0, 0, 0, 110}, {0, 57, 10, 66}, {0, 0, 0, 0}};
		warrant_column_width = new int[][]{{0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110},
			{0, 0, 0, 100}, {0, 0, 0, 110}, {0, 0, 0, 110}, {0, 0, 0, 110},
			{0, 0, 0, 110}, {0, 0, 0, 110}, {0, 62, 8, 62}, {0, 57, 7, 66}, {0, 55, 10, 60}};

		// Texts that setNominalCaption swaps onto the nominal caption row depending on the page's
		// flags.
		nominal_EN = "Nominal";
		nominal_TW = "\u73fe\u6642";
		nominal_CN = "\u73b0\u65f6";
		suspended_EN = "Suspended";
		suspended_TW = "\u505c\u724c";
		suspended_CN = "\u505c\u724c";
		close_EN = "Day Close";
		close_TW = "\u6536\u5e02\u50f9";
		close_CN = "\u6536\u5e02\u4ef7";
		iepievPM = new String[]{"IEP/V PM", "\u6536\u5dffIEP/V", "\u6536\u5e02IEP/V"};

		// Starting positions. reloadCaption reassigns all of them from SWOption before its font
		// passes read them.
		nominalPos = 3;
		iepievPos = 11;
		// Width given to every caption label when it is created. reloadCaption resizes the labels
		// afterwards.
		captionWidth = 85;
		dataWidth = 110;
		BGInterval = 5;
		maLabelPos = 7;
		rsi14Pos = 8;
	}

	/**
	 * initialize inner Label objects.
	 */
    public void initLabels() {
        // One caption label per row; it becomes component 0, which every getComponent(0) cast
        // expects.
        for(int i=0;i<num_of_rows;i++){
            CellLabel label = new CellLabel(captionFont_EN,captionWidth,0,captionFg,captionBg,null,(short) 2);
            captionPanel[i].setLayout(null);
            captionPanel[i].add(label);
        }

        for(int i=0;i<num_of_rows;i++){
            // Four data labels per row, added in column order 0 to 3. The cell maps address them
            // by this index.
            for(int j=0;j<4;j++){
                CellLabel label = new CellLabel(dataFont,0,0,dataFg,dataBg,null,(short) 0);

                // In stock mode, columns 1 and 2 of rows 9 and 11 hold the 52-week high and IEP
                // values and their '/' separators. These cells get no right spacing.
                if ((i == 9 || i == 10 || i == 11) && (j == 1 || j == 2))
                    label.setRightSpace(0);

                // Every data cell draws a border. setBackgroundColor sets the border color equal
                // to the row background.
                label.setBorder(true);
                dataPanel[i].add(label);
            }
        }
    }

	/**
	 * set Background Color for the Layout.
	 */
	public void setBackgroundColor() {

		int i = 0;

		// set background colour
		setBackground(Theme.getColor("Common_obj_bg1"));

		// Stock mode: row 3 is the nominal caption and rows 4 to 7 form the shaded band. Row 4's
		// caption is reset to plain caption colors, so a switch from warrant mode does not leave
		// it in nominal colors.
		if (SWOption == 0) // for stock
        {
			// Kept in step with the values reloadCaption sets for the same mode.
			nominalPos = 3;
			iepievPos = 11;

			((CellLabel) captionPanel[3].getComponent(0)).setForeground(nominalCaptionFg);
			((CellLabel) captionPanel[3].getComponent(0)).setBackground(nominalCaptionBg);

			((CellLabel) captionPanel[4].getComponent(0)).setForeground(captionFg);
			((CellLabel) captionPanel[4].getComponent(0)).setBackground(captionBg);

			// This loop rewrites every caption background, so on rows 3 and 4 only the foregrounds
			// set above survive.
			for (i = 0; i < num_of_rows; i++) {
				// Band rows get BGIntervalColor on the caption, the four cells, the cells' up and
				// down backgrounds and their borders. Other rows get dataBg on the same
				// properties.
				if ((i >= 4) && (i <= 7)) {
					((CellLabel) captionPanel[i].getComponent(0)).setBackground(BGIntervalColor);

					for (int k = 0; k < 4; k++) {
						((CellLabel) dataPanel[i].getComponent(k)).setBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(BGIntervalColor);
					}
				} else {
					((CellLabel) captionPanel[i].getComponent(0)).setBackground(dataBg);

					for (int k = 0; k < 4; k++) {
						((CellLabel) dataPanel[i].getComponent(k)).setBackground(dataBg);
						((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(dataBg);
						((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(dataBg);
						((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(dataBg);
					}
				}
			}
		}
		else
		// for warrant
		{
			// Warrant mode mirrors the stock branch one row lower: nominal on row 4, the band on
			// rows 5 to 8, and row 3's caption reset to plain caption colors.
			nominalPos = 4;
			iepievPos = 12;
			((CellLabel) captionPanel[4].getComponent(0)).setForeground(nominalCaptionFg);
			((CellLabel) captionPanel[4].getComponent(0)).setBackground(nominalCaptionBg);

			((CellLabel) captionPanel[3].getComponent(0)).setForeground(captionFg);
			((CellLabel) captionPanel[3].getComponent(0)).setBackground(captionBg);


			for (i = 0; i < num_of_rows; i++) {
				if ((i >= 5) && (i <= 8)) {
					((CellLabel) captionPanel[i].getComponent(0)).setBackground(BGIntervalColor);

					for (int k = 0; k < 4; k++) {
						((CellLabel) dataPanel[i].getComponent(k)).setBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(BGIntervalColor);
					}
				} else {
					((CellLabel) captionPanel[i].getComponent(0)).setBackground(dataBg);

					for (int k = 0; k < 4; k++) {
						((CellLabel) dataPanel[i].getComponent(k)).setBackground(dataBg);
						((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(dataBg);
						((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(dataBg);
						((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(dataBg);
					}
				}
			}
		}
	}

	/**
	 * set the Locale in the Layout.
	 */
	public void setLocale(int inLocale) {
		// Only 0, 1 and 2 match a caption set in reloadCaption; any other value leaves the
		// captions as they were.
		locale = inLocale;
		reloadCaption();
		 // The imbalance text and font depend on locale, and only stock mode maps that cell.
		 if (SWOption == 0)
             handleImbalQty();
	}

	/**
	 * Switching between different Options represent different products (stock or
	 * warrant ) simultaneously.
	 */
	public void setSWOption(int option) {
		// Captions and band colors both depend on the mode, so both passes rerun here. Data panel
		// bounds for the new mode are set only by reloadData.
		SWOption = option;

		reloadCaption();
		setBackgroundColor();
		 if (SWOption == 0)
             handleImbalQty();
	}

	/**
	 * re-layout of caption to conform various languages.
	 */
	private synchronized void reloadCaption() {
		int y = 0, cx = 0, cy = 0, cw = 0, ch = 0;
		// Caption bounds are derived from the current size on every call, so calling this after a
		// resize repositions the captions. After init's setBounds the size is 195 by 182.
		int mainWidth = getWidth(), mainHeight = getHeight();

		int serie;
		// Used only to index yield for the smaller TW and CN caption font on stock row 2.
		int stocktype = SWOption;

		// caption
		for (int i = 0; i < num_of_rows; i++) {
			// Sizes scale with the multiply done before the int divide. At a height of 182, a
			// 15-pixel stock row becomes 15 * 182 / 187 = 14 and the 19-pixel nominal row becomes
			// 18.
			if (SWOption == 0) {
				cw = stock_caption_width[i] *
					mainWidth / oriWidth;
				ch = stock_height[i] *
					mainHeight / oriHeight;
				captionPanel[i].setBounds(0, y, cw, ch);
				((CellLabel) captionPanel[i].getComponent(0)).setBounds(0, 0, cw, ch);

				// y adds each truncated row height, so rows stack without gaps and the rounding
				// loss collects at the bottom.
				y += stock_height[i] *
					mainHeight / oriHeight;
			} else {
				cw = warrant_caption_width[i] *
					mainWidth / oriWidth;
				ch = warrant_height[i] *
					mainHeight / oriHeight;
				captionPanel[i].setBounds(0, y, cw, ch);
				((CellLabel) captionPanel[i].getComponent(0)).setBounds(0, 0, cw, ch);

				y += warrant_height[i] *
					mainHeight / oriHeight;
			}
		}

		// Positions are set after the bounds loop and before the text passes below, which read
		// them.
		if (SWOption == 0) {
			nominalPos = 3;
			iepievPos = 11;
			premiumPos = -1;
			// maLabelPos and rsi14Pos are also set for warrants, but the warrant font passes test
			// rows 9 and 10 directly.
			maLabelPos = 8;
			rsi14Pos = 7;
		} else {
			nominalPos = 4;
			iepievPos = 12;
			// premiumPos 0 is warrant row 0, whose caption switches between Premium and Discount
			// below.
			premiumPos = 0;
			maLabelPos = 11;
			rsi14Pos = 7;
		}

		// Each locale branch sets font and text on every row, giving the nominal row its own
		// nominal caption font. For warrants it then picks the premium caption from the sign of
		// PREMIUM.
		switch (locale) {
			case 0:
				if (stockCaption_EN != null) {
					if (SWOption == 0) // STOCK
                    {
						// ajust all caption font
						if (nominalPos > 0) {
							// Rows above the nominal row get the plain caption font and text.
							for (serie = 0; serie < nominalPos; serie++) {
								((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_EN);
								((CellLabel) captionPanel[serie].getComponent(0)).setValue(stockCaption_EN[serie]);
							}

							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_EN[nominalPos]);

							// Rows after the nominal row, up to the end of the caption array.
							for (serie = nominalPos + 1; serie < stockCaption_EN.length; serie++) {
								((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_EN);
								((CellLabel) captionPanel[serie].getComponent(0)).setValue(stockCaption_EN[serie]);
							}
						} else {
							for (serie = 0; serie < stockCaption_EN.length; serie++) {
								((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_EN);
								((CellLabel) captionPanel[serie].getComponent(0)).setValue(stockCaption_EN[serie]);
							}
						}
					} else // WARRANT
                    {
						// ajust all caption font
						if (nominalPos > 0) {
							for (serie = 0; serie < nominalPos; serie++) {
								((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_EN);
								// CBBC pages use the CBBC caption set, which changes only row 6.
								// pageInfo is null before the first reloadData, which selects the
								// plain warrant set.
								if (pageInfo != null && pageInfo.isCBBC())
									//The warrant is a CBBC product
                                {
									((CellLabel) captionPanel[serie].getComponent(0)).setValue(CBBC_Caption_EN[serie]);
								} else {
									((CellLabel) captionPanel[serie].getComponent(0)).setValue(warrantCaption_EN[serie]);
								}
							}

							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_EN[nominalPos]);

							for (serie = nominalPos + 1; serie < warrantCaption_EN.length; serie++) {
								((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_EN);
								if (pageInfo != null && pageInfo.isCBBC())
									//The warrant is a CBBC product
                                {
									((CellLabel) captionPanel[serie].getComponent(0)).setValue(CBBC_Caption_EN[serie]);
								} else {
									((CellLabel) captionPanel[serie].getComponent(0)).setValue(warrantCaption_EN[serie]);
								}
							}
						} else {
							for (serie = 0; serie < stockCaption_EN.length; serie++) {
								((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_EN);
								if (pageInfo != null && pageInfo.isCBBC())
									//The warrant is a CBBC product
                                {
									((CellLabel) captionPanel[serie].getComponent(0)).setValue(CBBC_Caption_EN[serie]);
								} else {
									((CellLabel) captionPanel[serie].getComponent(0)).setValue(warrantCaption_EN[serie]);
								}
							}
						}
						// set caption for premium
						if (premiumPos > -1) {
							// PREMIUM is parsed as a double. A negative value shows Discount;
							// zero, a positive value, no page or no PREMIUM shows Premium. Text
							// that does not parse throws NumberFormatException out of this method.
							if (pageInfo != null && pageInfo.PREMIUM != null) {
								double premium = new Double(pageInfo.PREMIUM).doubleValue();

								if (premium < 0) {
									((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(discountCaption_EN);
								} else {
									((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_EN);
								}
							} else {
								((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_EN);
							}
						}
					}
				}
				break;
			case 1:
				if (stockCaption_TW != null) {
					if (SWOption == 0) // STOCK
                    {
						// set caption font
						if (nominalPos > 0) {
							for (serie = 0; serie < nominalPos; serie++) {
								((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_TW);
								((CellLabel) captionPanel[serie].getComponent(0)).setValue(stockCaption_TW[serie]);
							}

							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_TW[nominalPos]);

							for (serie = nominalPos + 1; serie < stockCaption_TW.length; serie++) {
								// RSI 14 and MA10/50 are Latin text, so these two stock rows keep
								// the English caption font under TW.
								if ((serie == maLabelPos) || (serie == rsi14Pos)) {
									((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_TW);
								}
								((CellLabel) captionPanel[serie].getComponent(0)).setValue(stockCaption_TW[serie]);
							}
						}
						else {
                            for (serie = 0; serie < stockCaption_EN.length; serie++) {
                                if ((serie == maLabelPos) || (serie == rsi14Pos)) {
                                    ((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_TW);
                                }
                                ((CellLabel) captionPanel[serie].getComponent(0)).setValue(stockCaption_TW[serie]);
                            }
                        }

                        // Stock row 2 (DPS/Yield) gets the TW caption font five points smaller,
                        // e.g. 14 points becomes 9. stocktype is 0 here, so yield[0][0] is row 2
                        // and the length check holds for the 13 panels.
                        if(captionFont_TW!=null && captionPanel.length>yield[stocktype][0]){
                            ((CellLabel) captionPanel[yield[stocktype][0]].getComponent(0)).setFont(
							    new Font(captionFont_TW.getFamily(),captionFont_TW.getStyle(),captionFont_TW.getSize()-5));
						}
					} else // WARRANT
                    {
						if (nominalPos > 0) {
							for (serie = 0; serie < nominalPos; serie++) {
								((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_TW);
								if (pageInfo != null && pageInfo.isCBBC())
									//The warrant is a CBBC product
                                {
									((CellLabel) captionPanel[serie].getComponent(0)).setValue(CBBC_Caption_TW[serie]);
								} else {
									((CellLabel) captionPanel[serie].getComponent(0)).setValue(warrantCaption_TW[serie]);
								}
							}

							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_TW[nominalPos]);

							for (serie = nominalPos + 1; serie < warrantCaption_TW.length; serie++) {
								// In warrant mode, RSI 14 and MA 10/50 sit on rows 9 and 10, which
								// keep the English font.
								if ((serie == 9) || (serie == 10)) {
									((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_TW);
								}
								if (pageInfo != null && pageInfo.isCBBC())
									//The warrant is a CBBC product
                                {
									((CellLabel) captionPanel[serie].getComponent(0)).setValue(CBBC_Caption_TW[serie]);
								} else {
									((CellLabel) captionPanel[serie].getComponent(0)).setValue(warrantCaption_TW[serie]);
								}
							}
						}
						else {
                            for (serie = 0; serie < stockCaption_EN.length; serie++) {
                                if ((serie == 9) || (serie == 10)) {
                                    ((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_TW);
                                }
                                if (pageInfo != null && pageInfo.isCBBC()) {
                                    //The warrant is a CBBC product
                                    ((CellLabel) captionPanel[serie].getComponent(0)).setValue(CBBC_Caption_TW[serie]);
                                } else {
                                    ((CellLabel) captionPanel[serie].getComponent(0)).setValue(warrantCaption_TW[serie]);
                                }
                            }
                        }
						// set caption for premium
						if (premiumPos > -1) {
							if (pageInfo != null && pageInfo.PREMIUM != null) {
								double premium = new Double(pageInfo.PREMIUM).doubleValue();

								if (premium < 0) {
									((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(discountCaption_TW);
								} else {
									((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_TW);
								}
							} else {
								((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_TW);
							}
						}
					}
				}
				break;
			case 2:
				if (stockCaption_CN != null) {
					if (SWOption == 0) // STOCK
                    {
						// set caption font
						if (nominalPos > 0) {
							for (serie = 0; serie < nominalPos; serie++) {
								((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_CN);
								((CellLabel) captionPanel[serie].getComponent(0)).setValue(stockCaption_CN[serie]);
							}

							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_CN[nominalPos]);

							for (serie = nominalPos + 1; serie < stockCaption_CN.length; serie++) {
								// Same Latin-text rule as the TW branch: the RSI and MA stock rows
								// keep the English font under CN.
								if ((serie == maLabelPos) || (serie == rsi14Pos)) {
									((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_CN);
								}
								((CellLabel) captionPanel[serie].getComponent(0)).setValue(stockCaption_CN[serie]);
							}
						}
						else {
                            for (serie = 0; serie < stockCaption_EN.length; serie++) {
                                if ((serie == rsi14Pos) || (serie == maLabelPos)) {
                                    ((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_CN);
                                }
                                ((CellLabel) captionPanel[serie].getComponent(0)).setValue(stockCaption_CN[serie]);
                            }
                        }

                        // CN counterpart of the smaller caption font on stock row 2.
                        if(captionFont_CN!=null && captionPanel.length>yield[stocktype][0]){
                            ((CellLabel) captionPanel[yield[stocktype][0]].getComponent(0)).setFont(
                                            new Font(captionFont_CN.getFamily(),captionFont_CN.getStyle(),captionFont_CN.getSize()-5));
						}
					} else // WARRANT
                    {
						if (nominalPos > 0) {
							for (serie = 0; serie < nominalPos; serie++) {
								((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_CN);
								if (pageInfo != null && pageInfo.isCBBC())
									//The warrant is a CBBC product
                                {
									((CellLabel) captionPanel[serie].getComponent(0)).setValue(CBBC_Caption_CN[serie]);
								} else {
									((CellLabel) captionPanel[serie].getComponent(0)).setValue(warrantCaption_CN[serie]);
								}
							}

							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_CN[nominalPos]);

							for (serie = nominalPos + 1; serie < warrantCaption_CN.length; serie++) {
								// Warrant rows 9 and 10 keep the English font under CN, as under
								// TW.
								if ((serie == 9) || (serie == 10)) {
									((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_CN);
								}
								if (pageInfo != null && pageInfo.isCBBC())
									//The warrant is a CBBC product
                                {
									((CellLabel) captionPanel[serie].getComponent(0)).setValue(CBBC_Caption_CN[serie]);
								} else {
									((CellLabel) captionPanel[serie].getComponent(0)).setValue(warrantCaption_CN[serie]);
								}
							}
						}
						else {
                            for (serie = 0; serie < stockCaption_EN.length; serie++) {
                                if ((serie == 9) || (serie == 10)) {
                                    ((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_EN);
                                } else {
                                    ((CellLabel) captionPanel[serie].getComponent(0)).setFont(captionFont_CN);
                                }
                                if (pageInfo != null && pageInfo.isCBBC()) {
                                    //The warrant is a CBBC product
                                    ((CellLabel) captionPanel[serie].getComponent(0)).setValue(CBBC_Caption_CN[serie]);
                                } else {
                                    ((CellLabel) captionPanel[serie].getComponent(0)).setValue(warrantCaption_CN[serie]);
                                }
                            }
                        }
						// set caption for premium
						if (premiumPos > -1) {
							if (pageInfo != null && pageInfo.PREMIUM != null) {
								double premium = new Double(pageInfo.PREMIUM).doubleValue();

								if (premium < 0) {
									((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(discountCaption_CN);
								} else {
									((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_CN);
								}
							} else {
								((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_CN);
							}
						}
					}
				}
				break;
		}

		// These run last because they overwrite the nominal and IEP/V captions just written, using
		// the page's suspension, nominal type and auction period fields.
		if (pageInfo != null && nominalPos > 0)
			//replace 'Nominal' with 'Suspended' or 'Day Close' depending on the suspension flag and nominal type in pageInfo
			setNominalCaption();

		if (pageInfo != null && iepievPos > 0)
			//replace 'IEP/V AM' with 'IEP/V PM' depending on the closing auction period in pageInfo
			setIEPIEVCaption();
	}

/**
	 * set the colours of the call/exercise price row.
	 */
private void setCallPriceExPriceBackgroundColor(PageInfo pageInfo) {
	// Row 6 lies inside both color bands, so its non-CBBC colors are the band colors.
	switch (SWOption) {
		// Stock mode paints row 6 in band colors, restoring the default after a CBBC highlight.
		case stock_option:
			for (int i = 0; i < 4; i++) {
				((CellLabel) dataPanel[6].getComponent(i)).setBackground(BGIntervalColor);
				((CellLabel) dataPanel[6].getComponent(i)).setForeground(dataFg);
				((CellLabel) dataPanel[6].getComponent(i)).setBorderColor(BGIntervalColor);
			}
			((CellLabel) captionPanel[6].getComponent(0)).setBackground(BGIntervalColor);
			((CellLabel) captionPanel[6].getComponent(0)).setForeground(captionFg);
			break;
		case warrant_option:
			// WARRANT_TYPE "11" or "12" marks a CBBC product, as the branch comment says; only
			// then is CALL_FG read.
			if (pageInfo != null && pageInfo.WARRANT_TYPE != null &&
				(pageInfo.WARRANT_TYPE.compareTo("11") == 0 ||
					pageInfo.WARRANT_TYPE.compareTo("12") == 0)) {
				//CBBC product
				int CBBC_callValue = -1;
				// A null or non-numeric CALL_FG fails to parse and leaves -1, which falls through
				// to the band colors.
				try {
					CBBC_callValue = Integer.parseInt(pageInfo.CALL_FG);
				}
				catch (Exception e) {
				}

				// CALL_FG 0, 1 or 2 paints row 6's caption and four cells in CBBC colors. Any
				// other value restores the band colors, so a later update can clear the highlight.
				if (CBBC_callValue == 0 || CBBC_callValue == 1 || CBBC_callValue == 2) {
					for (int i = 0; i < 4; i++) {
						((CellLabel) dataPanel[6].getComponent(i)).setBackground(CBBC_Bg);
						((CellLabel) dataPanel[6].getComponent(i)).setForeground(CBBC_Fg);
						((CellLabel) dataPanel[6].getComponent(i)).setBorderColor(CBBC_Bg);

					}
					((CellLabel) captionPanel[6].getComponent(0)).setBackground(CBBC_Bg);
					((CellLabel) captionPanel[6].getComponent(0)).setForeground(CBBC_Fg);
				} else {
					for (int i = 0; i < 4; i++) {
						((CellLabel) dataPanel[6].getComponent(i)).setBackground(BGIntervalColor);
						((CellLabel) dataPanel[6].getComponent(i)).setForeground(dataFg);
						((CellLabel) dataPanel[6].getComponent(i)).setBorderColor(BGIntervalColor);
					}
					((CellLabel) captionPanel[6].getComponent(0)).setBackground(BGIntervalColor);
					((CellLabel) captionPanel[6].getComponent(0)).setForeground(captionFg);
				}
			} else {
				for (int i = 0; i < 4; i++) {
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
	 * reset the Nominal Price caption.
	 */
	private void setNominalCaption() {
		// reset the Nominal Price caption
		if (SWOption == 0)
        //for stock
        {
			// Repositioned here because updateData reaches this method without passing through
			// reloadCaption.
			nominalPos = 3;
		} else
		//for warrant
        {
			nominalPos = 4;
		}
		// A null SUSPEN_FG leaves whatever caption is on the row. SUSPEN_FG "1" takes priority
		// over NOM_TYPE. Otherwise NOM_TYPE "N", "C" and "S" select the nominal, day close and
		// suspended texts, and any other NOM_TYPE leaves the caption unchanged. Locales other than
		// 0 to 2 change nothing.
		if (pageInfo != null && pageInfo.SUSPEN_FG != null) {
			if (pageInfo.SUSPEN_FG.equals("1")) {
				switch (locale) {
					case 0:
						((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_EN);
						break;
					case 1:
						((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_TW);
						break;
					case 2:
						((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_CN);
						break;
				}
			} else if (!pageInfo.SUSPEN_FG.equals("1") && pageInfo.NOM_TYPE != null) {
				if (pageInfo.NOM_TYPE.equals("N")) {
					switch (locale) {
						case 0:
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(nominal_EN);
							break;
						case 1:
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(nominal_TW);
							break;
						case 2:
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(nominal_CN);
							break;
					}
				} else if (pageInfo.NOM_TYPE.equals("C")) {
					// for CLOSE
					switch (locale) {
						case 0:
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(close_EN);
							break;
						case 1:
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(close_TW);
							break;
						case 2:
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(close_CN);
							break;
					}
				}
                else if (pageInfo.NOM_TYPE.equals("S")) {
                    switch (locale) {
                        case 0:
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_EN);
                            break;
                        case 1:
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_TW);
                            break;
                        case 2:
                            ((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(suspended_CN);
                            break;
                    }
                }
			}
		}
	}

	/**
	 * reset the IEPIEV caption.
	 */
	protected void setIEPIEVCaption() {
		// reset the IEPIEV caption
		if (SWOption == 0)
        // stock
        {
			// Repositioned here for the same reason as in setNominalCaption: updateData calls this
			// directly.
			iepievPos = 11;
		} else
		// warrant
        {
			iepievPos = 12;
		}

		// A null CLOSING_AUCTION_PERIOD leaves the caption alone. "P" shows the PM text by
		// indexing iepievPM with locale, so locale must be 0 to 2 here. Any other value restores
		// the AM caption for the current mode and locale, using the CBBC set for CBBC pages.
		if (pageInfo != null && pageInfo.CLOSING_AUCTION_PERIOD != null) {
			if (pageInfo.CLOSING_AUCTION_PERIOD.equals("P")) {
				((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(iepievPM[locale]);
			} else {
				switch (locale) {
					case 0:
						if (SWOption == 1) // Warrant
                        {
							if (pageInfo.isCBBC())
								// CBBC Warrant
								((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(CBBC_Caption_EN[iepievPos]);
							else
								((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(warrantCaption_EN[iepievPos]);
						} else // Stock
                        {
							((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(stockCaption_EN[iepievPos]);
						}
						break;
					case 1:
						if (SWOption == 1) ///Warrant
                        {
							if (pageInfo.isCBBC())
								// CBBC warrant
								((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(CBBC_Caption_TW[iepievPos]);
							else
								((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(warrantCaption_TW[iepievPos]);
						} else //Stock
                        {
							((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(stockCaption_TW[iepievPos]);
						}
						break;
					case 2:
						if (SWOption == 1) ///Warrant
                        {
							if (pageInfo.isCBBC())
								// CBBC warrant
								((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(CBBC_Caption_CN[iepievPos]);
							else
								((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(warrantCaption_CN[iepievPos]);
						} else // Stock
                        {
							((CellLabel) captionPanel[iepievPos].getComponent(0)).setValue(stockCaption_CN[iepievPos]);
						}
						break;
				}
			}
		}
	}

	/**
	 * Method reformatter.
	 * @param  str
	 * @return str with a trailing space appended unless it already ends with one
	 */
	public String reformatter(String str) {
		// Requires a non-null, non-empty string; an empty one fails at charAt(-1) with
		// StringIndexOutOfBoundsException. "1.23" becomes "1.23 ", and "1.23 " is returned
		// unchanged.
		String m_str = str;
		int i = m_str.length();

		if (m_str.charAt(i - 1) != ' ') {
			m_str = m_str + " ";
		}

		return m_str;
	}

	/**
	 * Method reloadData.
	 * @param newPage
	 */
	public void reloadData(PageInfo newPage) {
		int stocktype = 0;
		int y = 0;                   /// data y position
		int x = 0;                   /// data x position
		char type = '0';
		// The page is stored before the null check, so reloadData(null) clears pageInfo, which
		// makes updateData ignore later fids, and changes no cell.
		pageInfo = newPage;
		String display_value = "";

		if (pageInfo != null) {
			// Only REC_TYPE's first character counts: '1' is stock, '2' or '3' is warrant, and
			// anything else falls back to stock, including a missing or empty REC_TYPE.
			if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0)
				type = pageInfo.REC_TYPE.charAt(0);
			switch (type) {
				case '1': // stock option
					// setSWOption reruns the caption and band color passes for the new page before
					// any cell is written.
					setSWOption(0);
					// stocktype mirrors SWOption for the cell map lookups below; the default
					// branch keeps it at 0.
					stocktype = 0;
					break;
				case '2':
				case '3': // warrant option
					setSWOption(1);
					stocktype = 1;
					break;
				default:
					setSWOption(0);
			}

			// reset the Nominal Price caption
			setNominalCaption();

			// Each data panel starts at its row's scaled caption width and takes the scaled data
			// width, so caption and data fill the row side by side.
			y = 0;
			int cx = 0, cy = 0, cw = 0, ch = 0;
			int mainWidth = getWidth(), mainHeight = getHeight();
			for (int i = 0; i < num_of_rows; i++) {
				if (SWOption == 0) {
					cx = stock_caption_width[i] *
						mainWidth / oriWidth;
					cw = stock_data_width[i] *
						mainWidth / oriWidth;
					ch = stock_height[i] *
						mainHeight / oriHeight;
					dataPanel[i].setBounds(cx, y, cw, ch);
				} else {
					cx = warrant_caption_width[i] *
						mainWidth / oriWidth;
					cw = warrant_data_width[i] *
						mainWidth / oriWidth;
					ch = warrant_height[i] *
						mainHeight / oriHeight;
					dataPanel[i].setBounds(cx, y, cw, ch);
				}

				// Within a row, each label starts where the previous one ended, and zero-width
				// columns collapse. For stock row 2 at width 195, columns 0 to 3 start at x = 0,
				// 0, 60 and 70.
				x = 0;
				// Every cell is blanked to a space and reset to dataFg first, so cells the current
				// mode does not map stay blank.
				for (int k = 0; k < 4; k++) {
					((CellLabel) dataPanel[i].getComponent(k)).setValue(" ");
					((CellLabel) dataPanel[i].getComponent(k)).setForeground(dataFg);
					if (SWOption == 0) {
						cw = stock_column_width[i][k] *
							mainWidth / oriWidth;
						ch = stock_height[i] *
							mainHeight / oriHeight;
						((CellLabel) dataPanel[i].getComponent(k)).setBounds(x, 0, cw, ch);
					} else {
						cw = warrant_column_width[i][k] *
							mainWidth / oriWidth;
						ch = warrant_height[i] *
							mainHeight / oriHeight;
						((CellLabel) dataPanel[i].getComponent(k)).setBounds(x, 0, cw, ch);
					}

					if (SWOption == 0) {
						x += stock_column_width[i][k] *
							mainWidth / oriWidth;
					} else {
						x += warrant_column_width[i][k] *
							mainWidth / oriWidth;
					}
				}
				if (SWOption == 0) {
					y += stock_height[i] *
						mainHeight / oriHeight;
				} else {
					y += warrant_height[i] *
						mainHeight / oriHeight;
				}
			}

			// Stock row 3 and warrant rows 0, 2, 3 and 4 (premium, I.V., delta and nominal) get
			// the alert up and down colors. All other cells use the neutral ColorScheme1 to 3 for
			// both directions.
			for (int i = 0; i < num_of_rows; i++) {
				for (int k = 0; k < 4; k++) {
					if (SWOption == 0) {
						if (i == 3) {
							((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
							((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(colorDown, lightColorDown, colorDown);

						} else {
							((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
							((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
						}
					} else {
						if (i == 0 || i == 2 || i == 3 || i == 4) {
							((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
							((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
						} else {
							((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
							((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1, ColorScheme2, ColorScheme3);
						}
					}
					((CellLabel) dataPanel[i].getComponent(k)).setFont(dataFont);
				}
			}

			//nominal
			if (pageInfo.NOMINAL != null) {
				((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue(
					Formatter.formatPrice(pageInfo.NOMINAL).trim());
				// NOMINAL must parse as a double, or NumberFormatException leaves this method with
				// the rest of the page unwritten. PRE_CLS is handled more leniently and counts as
				// 0 when it fails to parse.
				double nom = new Double(pageInfo.NOMINAL).doubleValue();
				double yhg, ylw, high, low, prv_cls;

				if (pageInfo.PRE_CLS != null) {
                    try {
                        prv_cls = new Double(pageInfo.PRE_CLS).doubleValue();
                    } catch (Exception ex) {
                        prv_cls = 0;
                    }
                    // Nominal above the previous close is colorUp, below is colorDown and equal is
                    // colorUnchange; e.g. 10.50 against 10.20 shows colorUp. Without PRE_CLS the
                    // nominal is colorUnchange.
                    if (nom > prv_cls)
                        ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUp);
                    else if (nom < prv_cls)
                        ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorDown);
                    else
                        ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange);
                }else
                    ((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange);
                
				// The 52-week high cell turns colorUp when a positive HIGH exceeds a positive YHG,
				// e.g. HIGH 31.2 over YHG 30.8. A zero on either side counts as no break.
				if (pageInfo.YHG != null) {
					yhg = new Double(pageInfo.YHG).doubleValue();
					if (pageInfo.HIGH != null) {
						high = new Double(pageInfo.HIGH).doubleValue();
						if (high > 0 && yhg > 0 && high > yhg)
							((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(colorUp);
						else
							((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
					} else {
						((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
					}
				}

				// Mirror of the high test: a positive LOW below a positive YLW shows the 52-week
				// low cell in colorDown.
				if (pageInfo.YLW != null) {
					ylw = new Double(pageInfo.YLW).doubleValue();
					if (pageInfo.LOW != null) {
						low = new Double(pageInfo.LOW).doubleValue();
						if (low > 0 && ylw > 0 && low < ylw)
							((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(colorDown);
						else
							((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
					} else {
						((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
					}

				}
			} else {
				((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");
			}
			((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueUpColorScheme(colorUp, lightColorUp, colorUp);
			((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValueDownColorScheme(colorDown, lightColorDown, colorDown);
			((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setBorder(true);
			((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);

			// RSI 14
			if (pageInfo.RSI14 != null)
				((CellLabel) dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).setValue(
					Formatter.formatUnsign3Decimal(pageInfo.RSI14));
			else
				((CellLabel) dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).setValue("");

			// MA 10
			if (pageInfo.MA10 != null)
				((CellLabel) dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.MA10, false));
			else
				((CellLabel) dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).setValue("");
			((CellLabel) dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1] + 1)).setValue("/");

			// MA 50
			if (pageInfo.MA50 != null) {
				String val = Formatter.formatPrice(pageInfo.MA50, false);
				((CellLabel) dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).setValue(val);
			} else
				((CellLabel) dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).setValue("");

			// HIGH and LOW stay 0 when absent, which the positive-value checks below treat as no
			// break.
			double high = 0, low = 0;
			// 52W H
			if (pageInfo.HIGH != null)
				high = new Double(pageInfo.HIGH).doubleValue();
			if (pageInfo.YHG != null) {
				((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.YHG, false));
				// Recomputes the high-break color together with the text just written, so the
				// color also applies when NOMINAL is null and the block above was skipped.
				double yhg = new Double(pageInfo.YHG).doubleValue();
				if (pageInfo.HIGH != null && high > 0 && yhg > 0 && high > yhg) {
					((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(colorUp);
				} else {
					((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
				}
			} else
				((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setValue("");

			((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1] + 1)).setValue("/");

			// 52W L
			if (pageInfo.LOW != null)
				low = new Double(pageInfo.LOW).doubleValue();
			if (pageInfo.YLW != null) {
				String val = Formatter.formatPrice(pageInfo.YLW, false);
				// The low value gets a trailing space; updateData's low case does the same.
				val = val + " ";
				((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setValue(val);

				double ylw = new Double(pageInfo.YLW).doubleValue();
				if (pageInfo.LOW != null && low > 0 && ylw > 0 && low < ylw) {
					((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(colorDown);
				} else {
					((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
				}
			} else
				((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setValue("");
			String temp;
			temp = ((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).getValue();
			temp = ((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).getValue();

			// IEP
			if (pageInfo.IEP != null) {
				((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.IEP, false));
			} else
				((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue("");

			// separator
			((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1] + 1)).setValue("/");

			// IEV
			if (pageInfo.IEV != null) {
				// Same trailing-space rule as reformatter. An empty formatted value would fail at
				// charAt.
				String val = Formatter.format4SignificantDigit(pageInfo.IEV);
				int pos = val.length();
				if (val.charAt(pos - 1) != ' ')
					val = val + " ";
				((CellLabel) dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue(val);
			} else
				((CellLabel) dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue("");

			// Stock-only fields. Each null source writes an empty string into its cell.
			if (stocktype == 0) // for stock option
            {
				// P/E ratio
				if (pageInfo.PER != null)
					((CellLabel) dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).setValue(
						Formatter.roundToXSignificantDigit(100000, pageInfo.PER));
				else
					((CellLabel) dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).setValue("");

				// P/book ratio
				if (pageInfo.PBR != null)
					((CellLabel) dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).setValue(
						Formatter.formatUnsign3Decimal(pageInfo.PBR));
				else
					((CellLabel) dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).setValue("");

				// Yield
				if (pageInfo.YIELD != null)
					((CellLabel) dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) +
						"%");
				else
					((CellLabel) dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).setValue("");

				// separator
				((CellLabel) dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1] + 1)).setValue("/");

				// DPS
				if (pageInfo.SPARE_UF1 != null)
					((CellLabel) dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).setValue(
						Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
				else
					((CellLabel) dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).setValue("");

				// EPS
				if (pageInfo.EPS != null)
					((CellLabel) dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).setValue(Formatter.formatSign2Decimal(pageInfo.EPS));
				else
					((CellLabel) dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).setValue("");

				// Sh. Issued
				double value;
				// Zero shares outstanding shows a blank cell rather than a zero. A SHROUT that
				// does not parse throws NumberFormatException.
				if (pageInfo.SHROUT != null) {
					value = new Double(pageInfo.SHROUT).doubleValue();
					if (value != 0.0) {
						((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue(
							Formatter.format4SignificantDigit(pageInfo.SHROUT));
					} else {
						((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");
					}
				} else {
					((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");
				}

				// MKT cap
				if (pageInfo.MKT_CAP != null) {
					((CellLabel) dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).setValue(Formatter.formatMarketCap(
						pageInfo.MKT_CAP));
				} else {
					((CellLabel) dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).setValue("");
				}

                // order imbalance
                handleImbalQty();
			}

			// Warrant-only fields, written into rows 0 to 3 and 5 to 8 of column 3.
			if (stocktype == 1) // for warrant option
            {
				if (pageInfo.PREMIUM != null) {
					// For a negative PREMIUM the first character of the formatted text is dropped,
					// and the caption row reads Discount instead of Premium.
					double premium_value = new Double(pageInfo.PREMIUM).doubleValue();
					if (premium_value < 0) {
						((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue(
							Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + "%");
					} else {
						((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue(
							Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) + "%");
					}
				} else {
					((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue("");
				}

				//Effective Gearing
				if (pageInfo.EFF_GEAR != null) {
					((CellLabel) dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue(
						Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR) +
							"x");
				} else {
					((CellLabel) dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue("");
				}

				//IV
				if (pageInfo.IV != null) {
					((CellLabel) dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.IV) + "%");

				} else {
					((CellLabel) dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue("");
				}
				//Delta
				if (pageInfo.DELTA != null) {
					// Delta is scaled to a percentage before formatting: 0.5 becomes 50.0, which
					// is then formatted and given a % suffix.
					double newValue = new Double(pageInfo.DELTA).doubleValue();
					newValue *= 100;
					((CellLabel) dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(Double.toString(
						newValue)) + "%");
				} else {
					((CellLabel) dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue("");
				}

				//CVRatio
				if (pageInfo.SUB_RIGHTS != null) {
					((CellLabel) dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue("1/" + Formatter.formatSubRights(
						pageInfo.SUB_RIGHTS, 6));
				} else {
					((CellLabel) dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue("");
				}

				//Ex Price
				((CellLabel) dataPanel[exPrice[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(
					pageInfo.getUpdateCallExPrice());

				//Exp Date
				if (pageInfo.MATURITY_DATE != null) {
					((CellLabel) dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(
						Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
				} else {
					((CellLabel) dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue("");
				}

				if (pageInfo.LAST_TRADING_DATE != null) {
					((CellLabel) dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue(
						Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
				} else {
					((CellLabel) dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue("");
				}
			}
			// highlight the call/exercise price row
			setCallPriceExPriceBackgroundColor(pageInfo);
		}
	}

	/**
	 * Method setPreferredSize.
	 * @param w
	 * @param h
	 */
	public void setPreferredSize(int w, int h) {
		width = w;
		height = h;
	}

	/**
	 * Method updateData.
	 * @param fid
	 */
	public void updateData(int fid) {
		// Incremental path after reloadData: each fid rewrites only the cells fed by one field of
		// the stored pageInfo. It uses the mode already set, not REC_TYPE.
		int stocktype = 0;

		// Any non-zero SWOption counts as warrant for the cell map lookups.
		if (SWOption == 0) // STOCK OPT
        {
			stocktype = 0;
		} else // WARRANT OPT
        {
			stocktype = 1;
		}

		// With no page stored, every fid is ignored; unlisted fids do nothing.
		if (pageInfo != null) {
			switch (fid) {
				case 20:
					setNominalCaption();
					break;
				case 287:
					// Stock-only and warrant-only fields check stocktype because their map entry
					// for the other mode is {-1, -1}. The 52-week, nominal, IEP, IEV, RSI and MA
					// cases need no check, since those maps have cells in both modes.
					if (stocktype == 1) {
						if (pageInfo.PREMIUM != null) {
							// Same value rule as reloadData. Only the value cell changes; the
							// Premium or Discount caption waits for the next reloadCaption.
							double premium_value = new Double(pageInfo.PREMIUM).doubleValue();
							if (premium_value < 0) {
								((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue(
									Formatter.formatUnsign3Decimal(pageInfo.PREMIUM).substring(1) + "%");
							} else {
								((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue(
									Formatter.formatUnsign3Decimal(pageInfo.PREMIUM) +
										"%");
							}
						} else {
							((CellLabel) dataPanel[premium[stocktype][0]].getComponent(premium[stocktype][1])).setValue("");
						}
					}
					break;
				case 290:
					if (stocktype == 1) {
						if (pageInfo.EFF_GEAR != null) {
							((CellLabel) dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue(
								Formatter.formatUnsign3DWithSeperator(pageInfo.EFF_GEAR) + "x");
						} else {
							((CellLabel) dataPanel[effGear[stocktype][0]].getComponent(effGear[stocktype][1])).setValue("");
						}
					}
					break;
				case 301:
				case 305:
					// Two fids refresh the 52-week high. Unlike reloadData, a missing HIGH leaves
					// the cell's current color, and a non-null value goes through updateValue
					// instead of setValue.
					if (pageInfo.YHG != null) {
						((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).updateValue(Formatter.formatPrice(pageInfo.YHG, false));

						double yhg = new Double(pageInfo.YHG).doubleValue();
						if (pageInfo.HIGH != null) {
							double high = new Double(pageInfo.HIGH).doubleValue();
							if (high > 0 && yhg > 0 && high > yhg)
								((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(colorUp);
							else
								((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setForeground(dataFg);
						}
					} else {
						((CellLabel) dataPanel[w52hi[stocktype][0]].getComponent(w52hi[stocktype][1])).setValue("");
					}
					break;
				case 302:
				case 306:
					// Two fids refresh the 52-week low, with the trailing space and the same color
					// rule. A missing LOW also leaves the color as it is.
					if (pageInfo.YLW != null) {
						String val = Formatter.formatPrice(pageInfo.YLW, false);
						val = val + " ";
						((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).updateValue(val);
						double ylw = new Double(pageInfo.YLW).doubleValue();

						if (pageInfo.LOW != null) {
							double low = new Double(pageInfo.LOW).doubleValue();
							if (low > 0 && ylw > 0 && low < ylw) {
								((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(colorDown);
							} else {
								((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setForeground(dataFg);
							}
						}
					} else {
						((CellLabel) dataPanel[w52low[stocktype][0]].getComponent(w52low[stocktype][1])).setValue("");
					}
					break;

				case 304:
					// Same coloring rule as reloadData: NOMINAL is compared with PRE_CLS, and a
					// PRE_CLS that fails to parse counts as 0.
					if (pageInfo.NOMINAL != null)
					{
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).updateValue(
							Formatter.formatPrice(pageInfo.NOMINAL).trim());

						double nom = new Double(pageInfo.NOMINAL).doubleValue();
						double prv_cls;

						if (pageInfo.PRE_CLS != null) {
						    try{
						        prv_cls = new Double(pageInfo.PRE_CLS).doubleValue();
						    }
                            catch(Exception e){
                                prv_cls = 0;
                            }

							if (nom > prv_cls) {
								((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUp);
							} else if (nom < prv_cls) {
								((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorDown);
							} else {
								((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange);
							}
						}else
							((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUnchange);
					} else {
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");
					}
					break;
				case 314:
					// IEP and several ratio fields below pass non-null values through changeValue,
					// while blank values use setValue.
					if (pageInfo.IEP != null) {
						((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).changeValue(Formatter.formatPrice(pageInfo.IEP, false));
					} else {
						((CellLabel) dataPanel[iep[stocktype][0]].getComponent(iep[stocktype][1])).setValue("");
					}
					break;
				case 318:
					if (stocktype == 0) {
						if (pageInfo.SPARE_UF1 != null) {
							((CellLabel) dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).changeValue(
								Formatter.formatUnsign3Decimal(pageInfo.SPARE_UF1));
						} else {
							((CellLabel) dataPanel[dps[stocktype][0]].getComponent(dps[stocktype][1])).setValue("");
						}
					}
					break;
				case 319:
					if (pageInfo.RSI14 != null) {
						((CellLabel) dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).changeValue(Formatter.formatUnsign3Decimal(
							pageInfo.RSI14));
					} else {
						((CellLabel) dataPanel[rsi14[stocktype][0]].getComponent(rsi14[stocktype][1])).setValue("");
					}
					break;
				case 320:
					if (pageInfo.MA10 != null) {
						((CellLabel) dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).changeValue(Formatter.formatPrice(pageInfo.MA10, false));
					} else {
						((CellLabel) dataPanel[ma10[stocktype][0]].getComponent(ma10[stocktype][1])).setValue("");
					}
					break;
				case 321:
					if (pageInfo.MA50 != null) {
						String val = Formatter.formatPrice(pageInfo.MA50, false);
						((CellLabel) dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).changeValue(val);
					} else {
						((CellLabel) dataPanel[ma50[stocktype][0]].getComponent(ma50[stocktype][1])).setValue("");
					}
					break;

				case 324:
					if (stocktype == 0) {
						if (pageInfo.PER != null) {
							((CellLabel) dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).changeValue(Formatter.roundToXSignificantDigit(
								100000, pageInfo.PER));
						} else {
							((CellLabel) dataPanel[pe[stocktype][0]].getComponent(pe[stocktype][1])).setValue("");
						}
					}
					break;

				case 325:
					if (stocktype == 0) {
						if (pageInfo.YIELD != null) {
							((CellLabel) dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).changeValue(Formatter.formatUnsign3Decimal(pageInfo.YIELD) +
								"%");
						} else {
							((CellLabel) dataPanel[yield[stocktype][0]].getComponent(yield[stocktype][1])).setValue("");
						}
					}
					break;

				case 332:
					if (stocktype == 1)
                    // warrant
                    {
						if (pageInfo.SUB_RIGHTS != null) {
							((CellLabel) dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue("1/" +
								Formatter.formatSubRights(pageInfo.SUB_RIGHTS, 6));
						} else {
							((CellLabel) dataPanel[cvRatio[stocktype][0]].getComponent(cvRatio[stocktype][1])).setValue("");
						}
					}
					break;

				case 335:
					if (stocktype == 0) {
						if (pageInfo.EPS != null) {
							((CellLabel) dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).changeValue(Formatter.formatSign2Decimal(pageInfo.EPS));
						} else {
							((CellLabel) dataPanel[eps[stocktype][0]].getComponent(eps[stocktype][1])).setValue("");
						}
					}
					break;
				case 340:
					if (stocktype == 0) {
						if (pageInfo.PBR != null) {
							((CellLabel) dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).changeValue(Formatter.formatUnsign3Decimal(pageInfo.PBR));
						} else {
							((CellLabel) dataPanel[pBook[stocktype][0]].getComponent(pBook[stocktype][1])).setValue("");
						}
					}
					break;
				case 344:
					if (stocktype == 1)
                    //warrant
                    {
						if (pageInfo.DELTA != null) {
							// Same percentage scaling as in reloadData, e.g. 0.5 becomes 50.0.
							double newValue = new Double(pageInfo.DELTA).doubleValue();
							newValue *= 100;
							((CellLabel) dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(Double.toString(
								newValue)) + "%");
						} else {
							((CellLabel) dataPanel[delta[stocktype][0]].getComponent(delta[stocktype][1])).setValue("");
						}
					}
					break;

				// Two fids refresh the exercise or call price from getUpdateCallExPrice.
				case 346:
				case 1860:
					if (stocktype == 1)
                    //warrant
					{
						((CellLabel) dataPanel[exPrice[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(
							pageInfo.getUpdateCallExPrice());
					}
					break;

				case 354:
					if (stocktype == 1)
                    //warrant
                    {
						if (pageInfo.IV != null) {
							((CellLabel) dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue(Formatter.formatUnsign3Decimal(pageInfo.
								IV) +
								"%");
						} else {
							((CellLabel) dataPanel[iv[stocktype][0]].getComponent(iv[stocktype][1])).setValue("");
						}
					}
					break;
				case 371:
					if (stocktype == 0) {
						if (pageInfo.SHROUT != null) {
							double value = new Double(pageInfo.SHROUT).doubleValue();
							// A zero share count blanks the cell here too, matching reloadData.
							if (value != 0.0) {
								((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue(Formatter.format4SignificantDigit(
									pageInfo.SHROUT));
							} else {
								((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");
							}
						} else {
							((CellLabel) dataPanel[shIssued[stocktype][0]].getComponent(shIssued[stocktype][1])).setValue("");
						}
					}
					break;

				case 374:
					if (pageInfo.IEV != null) {
						String val = Formatter.format4SignificantDigit(pageInfo.IEV);
						int pos = val.length();
						// Same trailing-space rule for IEV as in reloadData.
						if (val.charAt(pos - 1) != ' ')
							val = val + " ";
						((CellLabel) dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).changeValue(val);
					} else
						((CellLabel) dataPanel[iev[stocktype][0]].getComponent(iev[stocktype][1])).setValue("");
					break;

				case 375:
					if (stocktype == 0) {
						if (pageInfo.MKT_CAP != null) {
							((CellLabel) dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).changeValue(Formatter.formatMarketCap
								(pageInfo.MKT_CAP));
						} else {
							((CellLabel) dataPanel[marketCap[stocktype][0]].getComponent(marketCap[stocktype][1])).setValue("");
						}
					}
					break;

				case 1109:
					if (stocktype == 1) {
						if (pageInfo.MATURITY_DATE != null) {
							((CellLabel) dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue(
								Formatter.formatDateMMDDYYYY(pageInfo.MATURITY_DATE));
						} else {
							((CellLabel) dataPanel[expDate[stocktype][0]].getComponent(exPrice[stocktype][1])).setValue("");
						}
					}
					break;

				case 1118:
					if (stocktype == 1) {
						if (pageInfo.LAST_TRADING_DATE != null) {
							((CellLabel) dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue(
								Formatter.formatDateMMDDYYYY(pageInfo.LAST_TRADING_DATE));
						} else {
							((CellLabel) dataPanel[lastTradeDate[stocktype][0]].getComponent(lastTradeDate[stocktype][1])).setValue("");
						}
					}
					break;

				// Recolors row 6, since the CBBC call state read there may have changed.
				case 2112:
					setCallPriceExPriceBackgroundColor(pageInfo);
					break;

				case 2129:
					//replace 'IEP/V AM' with 'IEP/V PM' depending on the closing auction period in pageInfo
					setIEPIEVCaption();
					break;

                // order imbalance
                case 1968:
                // Both fids rerun the imbalance rendering, which reads direction and quantity
                // together.
                case 2154:
                    handleImbalQty();
                    break;

			}
		}
	}

	/**
	 * Method getSWOption.
	 * @return 
	 */
	public int getSWOption() {
		return SWOption;
	}

	/**
	 * Method getpageInfo.
	 * @return 
	 */
	public PageInfo getpageInfo() {
		return pageInfo;
	}

	/**
	 * Method setNominalDataFont.
	 * @param newPage
	 */
	public void setNominalDataFont(PageInfo newPage) {
		// Picks the nominal cell from the stored pageInfo's REC_TYPE: '2' or '3' selects warrant
		// row 4, anything else stock row 3, column 3 in both cases.
		int stocktype = 0;
		char type = '0';

		if (pageInfo != null) {
			if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0)
				type = pageInfo.REC_TYPE.charAt(0);
			switch (type) {
				case '1': // stock option
					stocktype = 0;
					break;
				case '2':
				case '3': // warrant option
					stocktype = 1;
					break;
			}
		}
		((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);
	}

	/**
	 * Method rescale.
	 */
	public void rescale() {
		// Reuses the ratios stored by the last rescale(double, double), 1.0 each until then.
		rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}

	/**
	 * Method rescale.
	 * @param displayRatioX
	 * @param displayRatioY
	 */
	public void rescale(double displayRatioX, double displayRatioY) {
		// Fonts scale by the smaller of the two ratios; for example, ratios 1.5 and 1.2 give 1.2.
		double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;

		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		int stocktype = SWOption;
		// Every font field is re-read from Theme at the new ratio. Captions and cells keep their
		// old fonts until the passes below apply the new ones.
		captionFont_EN = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_EN", fontRatio);
		captionFont_TW = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_TW", fontRatio);
		captionFont_CN = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_CN", fontRatio);

		dataFont = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_data", fontRatio);

		nominalCaptionFont_EN = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_EN", fontRatio);
		nominalCaptionFont_TW = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_TW", fontRatio);
		nominalCaptionFont_CN = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_CN", fontRatio);

		nominalDataFont = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalData", fontRatio);

		// Applies fonts only, not texts or bounds, with the same row rules as reloadCaption: the
		// nominal caption font, the English font on the RSI and MA rows under TW and CN, and the
		// smaller stock yield caption. Rows come from the nominalPos value set last.
		switch (locale) {
			case 0:
				if (stockCaption_EN != null) {
					if (SWOption == 0) // STOCK
                    {
						// ajust all caption font
						if (nominalPos > 0) {
							for (int serial = 0; serial < nominalPos; serial++) {
								((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_EN);
							}

							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);

							for (int serial = nominalPos + 1; serial < stockCaption_EN.length; serial++) {
								((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_EN);
							}
						} else {
							for (int serial = 0; serial < stockCaption_EN.length; serial++) {
								((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_EN);
							}
						}
					} else // WARRANT
                    {
						// ajust all caption font
						if (nominalPos > 0) {
							for (int serial = 0; serial < nominalPos; serial++) {
								((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_EN);

							}

							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);

							for (int serial = nominalPos + 1; serial < warrantCaption_EN.length; serial++) {
								((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_EN);
							}
						} else {
							for (int serial = 0; serial < stockCaption_EN.length; serial++) {
								((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_EN);
							}
						}
					}
				}
				break;
			case 1:
				if (stockCaption_TW != null) {
					if (SWOption == 0) // STOCK
                    {
						// set caption font
						if (nominalPos > 0) {
							for (int serial = 0; serial < nominalPos; serial++) {
								((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_TW);
							}

							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);

							for (int serial = nominalPos + 1; serial < stockCaption_TW.length; serial++) {
								if ((serial == maLabelPos) || (serial == rsi14Pos)) {
									((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_TW);
								}
							}
						} else {
							for (int serial = 0; serial < stockCaption_EN.length; serial++) {
								if ((serial == maLabelPos) || (serial == rsi14Pos)) {
									((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_TW);
								}
							}
						}

                        // Restores the five-point smaller TW caption font on stock row 2, which
                        // the loop above overwrote.
                        if (captionFont_TW != null && captionPanel.length > yield[stocktype][0]) {
                            ((CellLabel) captionPanel[yield[stocktype][0]].getComponent(0)).setFont(
								new Font(captionFont_TW.getFamily(), captionFont_TW.getStyle(), captionFont_TW.getSize() - 5));
						}
					} else // WARRANT
                    {
						if (nominalPos > 0) {
							for (int serial = 0; serial < nominalPos; serial++) {
								((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_TW);
							}

							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);

							for (int serial = nominalPos + 1; serial < warrantCaption_TW.length; serial++) {
								if ((serial == 9) || (serial == 10)) {
									((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_TW);
								}
							}
						} else {
							for (int serial = 0; serial < stockCaption_EN.length; serial++) {
								if ((serial == 9) || (serial == 10)) {
									((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_TW);
								}
							}
						}
					}
				}
				break;
			case 2:
				if (stockCaption_CN != null) {
					if (SWOption == 0) // STOCK
                    {
						// set caption font
						if (nominalPos > 0) {
							for (int serial = 0; serial < nominalPos; serial++) {
								((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_CN);
							}

							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);

							for (int serial = nominalPos + 1; serial < stockCaption_CN.length; serial++) {
								if ((serial == maLabelPos) || (serial == rsi14Pos)) {
									((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_CN);
								}
							}
						} else {
							for (int serial = 0; serial < stockCaption_EN.length; serial++) {
								if ((serial == maLabelPos) || (serial == rsi14Pos)) {
									((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_CN);
								}
							}
						}
                        if (captionFont_CN != null && captionPanel.length > yield[stocktype][0]) {
                            ((CellLabel) captionPanel[yield[stocktype][0]].getComponent(0)).setFont(
											   new Font(captionFont_CN.getFamily(), captionFont_CN.getStyle(), captionFont_CN.getSize() - 5));
						}
					} else // WARRANT
                    {
						if (nominalPos > 0) {
							for (int serial = 0; serial < nominalPos; serial++) {
								((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_CN);
							}

							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);

							for (int serial = nominalPos + 1; serial < warrantCaption_CN.length; serial++) {
								if ((serial == 9) || (serial == 10)) {
									((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_CN);
								}
							}
						} else {
							for (int serial = 0; serial < stockCaption_EN.length; serial++) {
								if ((serial == 9) || (serial == 10)) {
									((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[serial].getComponent(0)).setFont(captionFont_CN);
								}
							}
						}
					}
				}
				break;
		}

		// All 52 data cells get dataFont, and then the nominal cell is switched back to
		// nominalDataFont.
		for (int i = 0; i < num_of_rows; i++) {
			for (int k = 0; k < 4; k++) {
				((CellLabel) dataPanel[i].getComponent(k)).setFont(dataFont);
			}
		}

		setNominalDataFont(pageInfo);
	}

	/**
	 * Method loadColorScheme.
	 */
	public void loadColorScheme() {
		// set background colour
		Color objBg = Theme.getColor("Common_obj_bg1"),
			objFg = Theme.getColor("Common_obj_fg1");
		// This is the only place that assigns the color fields; every caption, data and nominal
		// color is taken from Theme here.
		ColorScheme1 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeFg");
		ColorScheme2 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBg");
		ColorScheme3 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBorder");
		colorUp = Theme.getColor("Common_alert_up");
		colorDown = Theme.getColor("Common_alert_down");
		// An unchanged nominal uses the same foreground as ordinary text.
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

		// Panel backgrounds and label foregrounds are reset to plain colors first. Band colors,
		// the row 6 highlight and value colors are reapplied by the calls at the end.
		for (int i = 0; i < num_of_rows; i++) {
			captionPanel[i].setBackground(dataBg);
			((CellLabel) captionPanel[i].getComponent(0)).setForeground(captionFg);
		}

		for (int i = 0; i < num_of_rows; i++) {
			dataPanel[i].setBackground(dataBg);

			for (int j = 0; j < 4; j++) {
				((CellLabel) dataPanel[i].getComponent(j)).setForeground(dataFg);
				((CellLabel) dataPanel[i].getComponent(j)).setUpForeground(dataFg);
				((CellLabel) dataPanel[i].getComponent(j)).setDownForeground(dataFg);
			}
		}

		// setBackgroundColor repaints the bands, then reloadData re-renders the stored page with
		// the new colors.
		setBackgroundColor();
		reloadData(pageInfo);
		// reloadData returns early when pageInfo is null, so this call still gives row 6 its
		// colors before any page arrives.
		setCallPriceExPriceBackgroundColor(pageInfo);
	}

	/**
	 * Method addMouseListener.
	 * @param listener
	 */
	@Override
	public void addMouseListener(MouseListener listener) {
		// Registers the listener on every caption and data label. It is not registered on this
		// panel itself, because super.addMouseListener is not called.
		Component compArray[];

		for (int i = 0; i < num_of_rows; i++) {
			compArray = captionPanel[i].getComponents();
			for (int j = 0; j < compArray.length; j++) {
				((CellLabel) compArray[j]).addMouseListener(listener);
			}

			compArray = dataPanel[i].getComponents();
			for (int j = 0; j < compArray.length; j++) {
				((CellLabel) compArray[j]).addMouseListener(listener);
			}
		}
	}

	/**
	 * Method removeMouseListener.
	 * @param listener
	 */
	@Override
	public void removeMouseListener(MouseListener listener) {
		// Mirror of addMouseListener: removes the listener from every caption and data label.
		Component compArray[];

		for (int i = 0; i < num_of_rows; i++) {
			compArray = captionPanel[i].getComponents();
			for (int j = 0; j < compArray.length; j++)
				((CellLabel) compArray[j]).removeMouseListener(listener);

			compArray = dataPanel[i].getComponents();
			for (int j = 0; j < compArray.length; j++)
				((CellLabel) compArray[j]).removeMouseListener(listener);
		}
	}

     /**
     * Shows the order imbalance direction and quantity.
     */
    protected void handleImbalQty() {
        // Any exception here is printed and swallowed, including an out-of-range locale or the
        // {-1, -1} warrant map entry, so the cell can keep its previous text.
        try {
            if (pageInfo != null) {
                // The mode comes from SWOption; only stock mode maps the imbalance cell, at row
                // 10, column 3.
                int stocktype = SWOption;

                // The cell is looked up before the String local named imbalQty is declared. From
                // that declaration onward, the name refers to the local, not to the int[][] field.
                CellLabel imbalQtyField = ((CellLabel)
                       dataPanel[ imbalQty[stocktype][0] ].getComponent( imbalQty[stocktype][1] )
                );

                String imbalDir = pageInfo.OrderImbalanceDirection,
                       imbalQty = pageInfo.OrderImbalanceQuantity;

                // Direction N shows the balanced word. B and S show the buy or sell word, then
                // '>', then the formatted quantity, e.g. "Buy>" plus the quantity under locale 0;
                // letters match in either case. A missing direction or quantity, or any other
                // letter, blanks the cell.
                if (imbalDir != null && imbalQty != null) {
                    if (imbalDir.equalsIgnoreCase("N"))
                        imbalQtyField.setValue( balanced[ locale ] );
                    else if (imbalDir.equalsIgnoreCase("B"))
                        imbalQtyField.setValue( buy[ locale ] + ">" +
                                                InfoFormatter.format4SignificantDigit(imbalQty));
                    else if (imbalDir.equalsIgnoreCase("S"))
                        imbalQtyField.setValue( sell[ locale ] + ">" +
                                                InfoFormatter.format4SignificantDigit(imbalQty));
                    else
                        imbalQtyField.setValue("");
                }else
                    imbalQtyField.setValue("");

                // Locales 1 and 2 use their caption fonts for this cell; locale 0 and any other
                // value use dataFont.
                switch (locale) {
                    case 1: imbalQtyField.setFont( captionFont_TW ); break;
                    case 2: imbalQtyField.setFont( captionFont_CN ); break;
                    default: imbalQtyField.setFont( dataFont );
                }

                imbalQtyField.repaint();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
