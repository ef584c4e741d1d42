/*
 * Builds an eleven-row quote summary panel that shows price, change, volume, spread, lot, currency
 * and reference-price figures for one instrument, in either a stock or a warrant layout, with
 * captions in one of three locales. Each row pairs a caption panel holding one CellLabel with a
 * data panel holding four CellLabels, and the {row, column} position tables map each figure to a
 * cell for the active layout. reloadData takes a full PageInfo, picks the layout from its record
 * type, scales every cell against a 195 by 187 design size and fills all figures. updateData then
 * refreshes single figures by field id from that stored PageInfo. In this class fonts are assigned
 * only in rescale and colors only in loadColorScheme, so both must run before the labels show
 * theme styling.
 */
package com.taltelin.smn.multipleView_4.fourStock;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.FSLayout;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

public class StockSummaryPage1_4Stock extends BaseStockSummaryPanel {

	/**
	 * Layout selectors. Besides being compared with SWOption, they index the first dimension of
	 * every {row, column} position table, so stock_option must stay 0 and warrant_option 1.
	 */
	public static final int stock_option = 0;
	public static final int warrant_option = 1;
	/**
	 * Row count for both layouts; the caption and data panel arrays and every per-row geometry
	 * array are sized and walked by it.
	 */
	public static final int num_of_rows = 11;

	/**
	 * Captions that reloadCaption puts on the premiumPos row in the warrant layout: a negative
	 * PREMIUM picks the discount text, while zero, a positive value or no PageInfo picks the
	 * premium text.
	 */
	public static final String discountCaption_EN = "Discount";
	public static final String discountCaption_TW = "折讓";
	public static final String discountCaption_CN = "折讓";
	public static final String premiumCaption_EN = "Premium";
	public static final String premiumCaption_TW = "溢價";
	public static final String premiumCaption_CN = "溢價";

	/**
	 * Last ratios passed to rescale(double, double); the no-argument rescale reuses them, and they
	 * start at 1.0 on both axes.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;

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

	public Color colorUp;
	public Color colorDown;
	private Color lightColorUp;
	private Color lightColorDown;

	public Font nominalCaptionFont_EN;
	public Font nominalCaptionFont_TW;
	public Font nominalCaptionFont_CN;
	public Color nominalCaptionFg;
	public Color nominalCaptionBg;
	public Font nominalDataFont;
	public Color nominalDataFg;
	public Color nominalDataBg;

	/**
	 * Caption row that gets the nominal caption font and the nominal, day-close or suspended
	 * wording; reloadCaption treats it specially only when it is above 0. A premiumPos of -1 turns
	 * the premium caption off.
	 */
	public int nominalPos;
	public int premiumPos;

	/**
	 * captionWidth is only the initial width given to each caption label in initLabels;
	 * reloadCaption replaces it with scaled per-row bounds.
	 */
	public int captionWidth;
	public int dataWidth;

	public int rowHeight;
	public int nominalRowHeight;
	public int BGInterval;
	public Color BGIntervalColor;
	public Color ColorScheme1;
	public Color ColorScheme2;
	public Color ColorScheme3;

	/**
	 * Caption text per row, indexed like captionPanel. The stock arrays hold 10 entries, so stock
	 * row 10 gets no caption, while the warrant arrays fill all 11 rows.
	 */
	protected String stockCaption_EN[];
	protected String stockCaption_TW[];
	protected String stockCaption_CN[];

	protected String warrantCaption_EN[];
	protected String warrantCaption_TW[];
	protected String warrantCaption_CN[];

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
	 * One caption panel with one label and one data panel with four labels per row. The code reads
	 * labels back by component index, so initLabels must add them in exactly this count and order.
	 */
	protected JPanel captionPanel[];
	protected JPanel dataPanel[];

	/**
	 * locale 0, 1 and 2 select the EN, TW and CN texts and also index EST, CAS_POS and
	 * VCMCASReferencePrice. SWOption holds stock_option or warrant_option.
	 */
	protected int locale;
	protected int SWOption;

	/**
	 * Last PageInfo given to reloadData; updateData, the caption helpers and loadColorScheme all
	 * read from it instead of taking data as an argument.
	 */
	protected PageInfo pageInfo;

	protected int totalRow;

	protected int width;
	protected int height;
	/**
	 * Raw PCTCHG text last shown, kept as the baseline that updateData compares a new percentage
	 * change against.
	 */
	protected String current_PCTCHG;

	/**
	 * Design row heights in pixels at the 187-pixel reference height. The stock layout's last
	 * entry is 0, so row 10 collapses in stock view; stock rows sum to 180 and warrant rows to
	 * 171.
	 */
	private int stock_height[];

	private int warrant_height[];

	/**
	 * Caption width doubles as the data panel's x offset. Caption width plus data width is 195 on
	 * rows 0 to 9 of both layouts and on warrant row 10, matching oriWidth, so the two panels fill
	 * the row.
	 */
	private int stock_caption_width[];

	private int stock_data_width[];

	private int warrant_caption_width[];

	private int warrant_data_width[];

	/**
	 * Design widths of the four labels in each row's data panel, laid side by side. A 0 hides a
	 * label; row 0 {0, 60, 10, 60} shows value, a 10-pixel separator and value, summing to the
	 * 130-pixel data width, and row 2 {0, 0, 0, 100} leaves only column 3 for the nominal price.
	 */
	private int stock_column_width[][];

	private int warrant_column_width[][];

	/**
	 * Where each figure sits, as {row, column}: index [0] for stock, [1] for warrant. Separators
	 * go into column + 1, so dayHigh {0, 1} puts the high in column 1, "/" in column 2 and, with
	 * dayLow {0, 3}, the low in column 3.
	 */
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
	 * VCM/CAS cells exist only in the stock layout. The warrant entries are -1, and every method
	 * that reads these tables first checks that SWOption is stock_option.
	 */
	private int vcmUpPrice[][];
	private int vcmDownPrice[][];
	private int refPrice[][];
	/**
	 * Caption pieces joined as prefix + VCMCASReferencePrice[locale]; for locale 0 this gives
	 * "Est. Ref", "VCM Ref" or "Session  Ref" with two spaces.
	 */
	protected String VCM = "VCM";
	protected String CAS_POS[];
	protected String EST[];
	protected String VCMCASReferencePrice[];

	/**
	 * Design size that all stored geometry is drawn for, 195 by 187 (height plus 5). Every bound
	 * is computed as design value * actual size / design size in integer arithmetic.
	 */
	private int oriWidth;
	private int oriHeight;

	/**
	 * The design size is fixed first because every later bound scales against oriWidth and
	 * oriHeight. loadSetting must run before init, which reads the caption and geometry arrays it
	 * fills.
	 */
	public StockSummaryPage1_4Stock() {
		width = 195;
		height = 182;
		oriWidth = width;
		oriHeight = height + 5;
		loadSetting();
		init();
	}

	/**
	 * Creates the caption and data panels with null layouts so the bounds set later are used as
	 * given, adds them to this panel, then fills them with labels, colors them and places the
	 * captions.
	 */
	public void init() {
		locale = 0;
		SWOption = 0;
		setLayout(new FSLayout());
		setBounds(0, 0, width, height);

		captionPanel = new JPanel[num_of_rows];
		for (int i = 0; i < num_of_rows; i++) {
			captionPanel[i] = new JPanel();
			// dataBg gets its value only in loadColorScheme, which resets every panel background
			// when it runs.
			captionPanel[i].setBackground(dataBg);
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

		// initLabels must come before setBackgroundColor and reloadCaption, because both cast
		// components 0 to 3 of these panels to CellLabel.
		initLabels();
		setBackgroundColor();
		reloadCaption();
	}

	/**
	 * Loads every caption, the design geometry and the {row, column} position tables. Nothing here
	 * reads the theme or touches a component, so it can run before init.
	 */
	public void loadSetting() {
		stockCaption_EN = new String[] { "Day Hi/Lo", "Open/Prv", "Nominal", "Chg.$(%)", "T'over/Vol", "WtAvg/Fluct", "Spread",
				"Lot Size/CCY", "Upper/Lower", "Ref Pirce" };

		stockCaption_TW = new String[] { "當日高/低", "開市/前收", "現時", "升跌$(%)", "成交額/量", "平均價/波幅", "價位", "單位/貨幣", "價格限制",
				"參考價" };

		stockCaption_CN = new String[] { "当日高/低", "开市/前收", "现时", "升跌$(%)", "成交额/量", "平均价/波幅", "价位", "单位/货币", "价格限制",
				"参考价" };

		warrantCaption_EN = new String[] { "Day Hi/Lo", "Open/Prv", "Nominal", "Chg.$(%)", "Volume", "Turnover", "WtAvg", "Fluct%",
				"Spread", "Lot Size", "Currency" };

		warrantCaption_TW = new String[] { "當日高/低", "開市/前收", "現時", "升跌$(%)", "成交量", "成交額", "平均價", "波幅", "價位", "單位", "貨幣" };

		warrantCaption_CN = new String[] { "当日高/低", "开市/前收", "现时", "升跌$(%)", "成交量", "成交额", "平均价", "波幅", "价位", "单位", "货币" };

		stock_height = new int[] { 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 0 };

		warrant_height = new int[] { 15, 15, 16, 15, 15, 15, 16, 16, 16, 16, 16 };

		dayHigh = new int[][] { { 0, 1 }, { 0, 1 } };
		dayLow = new int[][] { { 0, 3 }, { 0, 3 } };
		open = new int[][] { { 1, 1 }, { 1, 1 } };
		prv = new int[][] { { 1, 3 }, { 1, 3 } };
		nominal = new int[][] { { 2, 3 }, { 2, 3 } };
		chgM = new int[][] { { 3, 0 }, { 3, 0 } };
		chgPercent = new int[][] { { 3, 2 }, { 3, 2 } };
		vol = new int[][] { { 4, 3 }, { 4, 3 } };
		// Turnover and weighted average move between layouts: stock shows turnover/volume in row 4
		// and wtAvg/fluct in row 5, while warrant gives volume, turnover, wtAvg and fluct rows 4
		// to 7, each in column 3.
		turnover = new int[][] { { 4, 1 }, { 5, 3 } };
		fluct = new int[][] { { 5, 3 }, { 7, 3 } };
		wtAvg = new int[][] { { 5, 1 }, { 6, 3 } };
		spread1 = new int[][] { { 6, 1 }, { 8, 1 } };
		spread2 = new int[][] { { 6, 3 }, { 8, 3 } };
		lotSize = new int[][] { { 7, 1 }, { 9, 3 } };
		currency = new int[][] { { 7, 3 }, { 10, 3 } };

		vcmUpPrice = new int[][] { { 8, 1 }, { -1, -1 } };
		vcmDownPrice = new int[][] { { 8, 3 }, { -1, -1 } };
		refPrice = new int[][] { { 9, 3 }, { -1, -1 } };

		stock_caption_width = new int[] { 65, 65, 95, 62, 76, 76, 85, 105, 78, 85, 0 };

		stock_data_width = new int[] { 130, 130, 100, 133, 119, 119, 110, 90, 117, 110, 0 };

		warrant_caption_width = new int[] { 65, 65, 95, 62, 85, 85, 90, 80, 85, 85, 85 };

		warrant_data_width = new int[] { 130, 130, 100, 133, 110, 110, 105, 115, 110, 110, 110 };

		stock_column_width = new int[][] { { 0, 60, 10, 60 }, { 0, 60, 10, 60 }, { 0, 0, 0, 100 }, { 50, 9, 65, 9, },
				{ 0, 55, 9, 55, }, { 0, 57, 9, 57, }, { 0, 51, 9, 50 }, { 0, 41, 9, 40 }, { 0, 57, 9, 55, },
				{ 0, 0, 0, 110 }, { 0, 0, 0, 0 } };

		warrant_column_width = new int[][] { { 0, 60, 10, 60 }, { 0, 60, 10, 60 }, { 0, 0, 0, 100 }, { 50, 9, 65, 9, },
				{ 0, 0, 0, 110 }, { 0, 0, 0, 110 }, { 0, 0, 0, 105 }, { 0, 0, 0, 115 }, { 0, 50, 10, 50, }, { 0, 0, 0, 110 },
				{ 0, 0, 0, 110 } };

		nominal_EN = "Nominal";
		nominal_TW = "現時";
		nominal_CN = "现时";

		suspended_EN = "Suspended";
		suspended_TW = "停牌";
		suspended_CN = "停牌";

		close_EN = "Day Close";
		close_TW = "收市價";
		close_CN = "收市价";

		// Row 2 is the nominal row in both layouts, matching nominal {2, 3}. A premiumPos of -1
		// switches off the premium caption logic in reloadCaption.
		nominalPos = 2;
		captionWidth = 85;
		dataWidth = 110;
		premiumPos = -1;
		// No percentage change has been shown yet, so the first update for field 286 has no
		// baseline to compare with.
		current_PCTCHG = null;
		BGInterval = 5;
		// These arrays are indexed by locale (0 EN, 1 TW, 2 CN), so each needs exactly three
		// entries.
		EST = new String[] { "Est.", "預計", "预计" };
		CAS_POS = new String[] { "Session ", "時段", "时段" };
		VCMCASReferencePrice = new String[] { " Ref", "參考價", "参考价" };
	}

	/**
	 * Gives each caption panel its single label and each data panel four bordered labels. Sizes
	 * and positions come later from reloadCaption and reloadData.
	 */
	public void initLabels() {
		CellLabel label;
		for (int i = 0; i < num_of_rows; i++) {
			// Row 2 is fixed here rather than read from nominalPos, so changing nominalPos alone
			// leaves the nominal font and colors on row 2.
			if (i == 2)
				label = new CellLabel(nominalCaptionFont_EN, captionWidth, 0, nominalCaptionFg, nominalCaptionBg, null,
						(short) 2);
			else
				label = new CellLabel(captionFont_EN, captionWidth, 0, captionFg, captionBg, null, (short) 2);

			captionPanel[i].setLayout(null);
			captionPanel[i].add(label);
		}

		for (int i = 0; i < num_of_rows; i++) {
			// Four labels per row is the cell count that every position table and column-width row
			// assumes.
			for (int j = 0; j < 4; j++) {
				label = new CellLabel(dataFont, 0, 0, dataFg, dataBg, null, (short) 0);
				label.setBorder(true);
				dataPanel[i].add(label);
			}
		}
	}

	/**
	 * Hands only the labels of visible rows to the inherited turnOffComponentHighlight, passing
	 * the same compare time and duration for each panel.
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

	/**
	 * Sets this panel to the theme's Common_obj_bg1 and every caption and data label to dataBg for
	 * its plain, up, down and border colors. The stock and warrant branches apply the same colors.
	 */
	public void setBackgroundColor() {
		Color objBg = Theme.getColor("Common_obj_bg1");
		setBackground(objBg);

		int i = 0;
		if (SWOption == stock_option) {
			for (i = 0; i < num_of_rows; i++) {
				((CellLabel) captionPanel[i].getComponent(0)).setBackground(dataBg);
				for (int k = 0; k < 4; k++) {
					((CellLabel) dataPanel[i].getComponent(k)).setBackground(dataBg);
					((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(dataBg);
					((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(dataBg);
					((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(dataBg);
				}
			}
		} else {
			for (i = 0; i < num_of_rows; i++) {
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

	/**
	 * Rebuilds the captions at once for the new locale. Data cells are not touched.
	 */
	public void setLocale(int inLocale) {

		locale = inLocale;
		reloadCaption();
	}

	/**
	 * Re-places the captions at the new layout's heights and widths and recolors the labels. Data
	 * panels are re-laid out only by reloadData, which calls this first.
	 */
	public void setSWOption(int option) {

		SWOption = option;
		reloadCaption();
		setBackgroundColor();
	}

	/**
	 * Places each caption panel and its label at scaled design bounds, stacking rows from the top.
	 * It then writes the caption text and fonts for the current locale and layout, and finally
	 * overrides the nominal and reference-price captions from pageInfo.
	 */
	private synchronized void reloadCaption() {
		int y = 0;
		int cx = 0;
		int cy = 0;
		int cw = 0;
		int ch = 0;

		// Scaling follows the component's current size, so the result depends on how this panel
		// has been sized when the call runs.
		int mainWidth = getWidth();
		int mainHeight = getHeight();

		for (int i = 0; i < num_of_rows; i++) {
			if (SWOption == stock_option) {
				cx = 0;
				// Integer scaling: a 390-pixel-wide panel gives 65 * 390 / 195 = 130, and a height
				// of 182 gives 18 * 182 / 187 = 17, not 18.
				cw = stock_caption_width[i] * mainWidth / oriWidth;
				ch = stock_height[i] * mainHeight / oriHeight;
				captionPanel[i].setBounds(cx, y, cw, ch);
				((CellLabel) captionPanel[i].getComponent(0)).setBounds(cx, cy, cw, ch);
				// y advances by the same rounded height, so rows abut with no gaps; each row is
				// rounded down separately.
				y += stock_height[i] * mainHeight / oriHeight;
			} else {
				cx = 0;
				cw = warrant_caption_width[i] * mainWidth / oriWidth;
				ch = warrant_height[i] * mainHeight / oriHeight;
				captionPanel[i].setBounds(cx, y, cw, ch);
				((CellLabel) captionPanel[i].getComponent(0)).setBounds(cx, cy, cw, ch);
				y += warrant_height[i] * mainHeight / oriHeight;
			}
		}

		// A locale outside 0 to 2 leaves all caption text and fonts unchanged.
		switch (locale) {
			case 0:
				if (stockCaption_EN != null) {
					if (SWOption == stock_option) {
						// Row nominalPos gets the nominal caption font, while the rows above and
						// below it get the normal one.
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
							}
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_EN[nominalPos]);
							// Loops to the caption array length, 10 for stock, so stock row 10
							// keeps whatever text it had.
							for (int i = nominalPos + 1; i < stockCaption_EN.length; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_EN[i]);
							}
						}
					} else {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
							}
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_EN[nominalPos]);
							for (int i = nominalPos + 1; i < warrantCaption_EN.length; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_EN[i]);
							}
						}

						// Runs only when premiumPos names a row; loadSetting sets it to -1.
						if (premiumPos > -1) {
							if (pageInfo != null && pageInfo.PREMIUM != null) {
								// PREMIUM arrives as text, and only its sign matters: below 0
								// gives the discount caption, 0 or above the premium caption.
								double premium = new Double(pageInfo.PREMIUM).doubleValue();
								if (premium < 0)
									((CellLabel) captionPanel[premiumPos].getComponent(0))
											.setValue(StockSummaryPage1_4Stock.discountCaption_EN);
								else
									((CellLabel) captionPanel[premiumPos].getComponent(0))
											.setValue(StockSummaryPage1_4Stock.premiumCaption_EN);
							} else
								((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_EN);
						}
					}
				}
				break;

			case 1:
				if (stockCaption_TW != null) {
					if (SWOption == stock_option) {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
							}
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_TW[nominalPos]);
							for (int i = nominalPos + 1; i < stockCaption_TW.length; i++) {
								// The caption arrays hold at most 11 entries, so indices 20, 21
								// and 23 are never reached and each row here takes captionFont_TW.
								if (i == 20 || i == 21 || i == 23) {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								}
								((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								if (i == 20 || i == 21 || i == 23) {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								}
								((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_TW[i]);
							}
						}
					} else {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
							}
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_TW[nominalPos]);
							for (int i = nominalPos + 1; i < warrantCaption_TW.length; i++) {
								if (i == 20 || i == 21 || i == 23) {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								}
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								if (i == 20 || i == 21 || i == 23) {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								}
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_TW[i]);
							}

						}

						if (premiumPos > -1) {
							if (pageInfo != null && pageInfo.PREMIUM != null) {
								double premium = new Double(pageInfo.PREMIUM).doubleValue();
								if (premium < 0)
									((CellLabel) captionPanel[premiumPos].getComponent(0))
											.setValue(StockSummaryPage1_4Stock.discountCaption_TW);
								else
									((CellLabel) captionPanel[premiumPos].getComponent(0))
											.setValue(StockSummaryPage1_4Stock.premiumCaption_TW);
							} else
								((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_TW);
						}
					}

				}
				break;

			case 2:
				if (stockCaption_CN != null) {
					if (SWOption == stock_option) {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
							}
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(stockCaption_CN[nominalPos]);
							for (int i = nominalPos + 1; i < stockCaption_CN.length; i++) {
								if (i == 20 || i == 21 || i == 23) {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								}
								((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								if (i == 20 || i == 21 || i == 23) {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								}
								((CellLabel) captionPanel[i].getComponent(0)).setValue(stockCaption_CN[i]);
							}
						}
					} else {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
							}
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setValue(warrantCaption_CN[nominalPos]);
							for (int i = nominalPos + 1; i < warrantCaption_CN.length; i++) {
								if (i == 20 || i == 21 || i == 23) {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								}
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								if (i == 20 || i == 21 || i == 23) {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								}
								((CellLabel) captionPanel[i].getComponent(0)).setValue(warrantCaption_CN[i]);
							}

						}

						if (premiumPos > -1) {
							if (pageInfo != null && pageInfo.PREMIUM != null) {
								double premium = new Double(pageInfo.PREMIUM).doubleValue();
								if (premium < 0)
									((CellLabel) captionPanel[premiumPos].getComponent(0))
											.setValue(StockSummaryPage1_4Stock.discountCaption_CN);
								else
									((CellLabel) captionPanel[premiumPos].getComponent(0))
											.setValue(StockSummaryPage1_4Stock.premiumCaption_CN);
							} else
								((CellLabel) captionPanel[premiumPos].getComponent(0)).setValue(premiumCaption_CN);
						}
					}

				}
				break;

		}
		// Runs after the plain captions are written so that the suspended, day-close or nominal
		// wording replaces row 2's default text.
		if (pageInfo != null && nominalPos > 0) {
			setNominalCaption();
		}
		// The reference-price caption likewise replaces stock row 9's default text whenever a page
		// is present.
		if (pageInfo != null && refPrice != null)
			setVCMCASReferencePriceCaption();
	}

	/**
	 * Chooses the nominal row's caption from pageInfo. SUSPEN_FG "1" means suspended; otherwise
	 * NOM_TYPE "N", "C" or "S" gives the nominal, day-close or suspended wording. A null SUSPEN_FG
	 * or NOM_TYPE, any other NOM_TYPE, or a locale outside 0 to 2 leaves the caption as it was.
	 */
	private void setNominalCaption() {
		if (pageInfo != null && pageInfo.SUSPEN_FG != null)
			if (pageInfo.SUSPEN_FG.equals("1")) {
				// The same locale index picks among the three language variants here as in
				// reloadCaption.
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

			} else if (pageInfo.SUSPEN_FG != null && !pageInfo.SUSPEN_FG.equals("1")) {
				if (pageInfo.NOM_TYPE != null) {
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
					} else if (pageInfo.NOM_TYPE.equals("S")) {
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
	 * Full refresh. It stores the page, picks the layout, lays out every data panel and label at
	 * scaled bounds, resets each cell to a blank in dataFg, sets per-row up/down color schemes,
	 * then writes every figure into its {row, column} cell. A null page leaves layout and values
	 * as they were, because the VCM helpers called at the end do nothing without a page.
	 */
	public void reloadData(PageInfo newPage) {

		int row;
		int col;
		int x;
		int y;
		int cx;
		int cy;
		int cw;
		int ch;
		char type = '0';
		int stocktype = 0;

		// The page is stored before setSWOption so that the caption refresh it triggers already
		// sees the new page.
		pageInfo = newPage;
		if (pageInfo != null) {

			// Check which view should be displayed
			if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
				type = pageInfo.REC_TYPE.charAt(0);
			}

			// '1' selects stock and '2' or '3' selects warrant. An empty, missing or other type
			// falls back to the stock layout with stocktype 0.
			switch (type) {
				case '1':
					setSWOption(StockSummaryPage1_4Stock.stock_option);
					stocktype = StockSummaryPage1_4Stock.stock_option;
					break;

				case '2':
				case '3':
					setSWOption(StockSummaryPage1_4Stock.warrant_option);
					stocktype = StockSummaryPage1_4Stock.warrant_option;
					break;
				default:
					setSWOption(StockSummaryPage1_4Stock.stock_option);
					break;
			}

			setNominalCaption();
			setVCMCASReferencePriceCaption();

			y = 0;
			cx = 0;
			cy = 0;
			cw = 0;
			ch = 0;

			int mainWidth = getWidth();
			int mainHeight = getHeight();

			// Each row's data panel starts where its caption ends, e.g. stock row 0 at x 65 and
			// 130 wide at design size. The inner loop sets the same bounds on each of its four
			// passes.
			for (row = 0; row < num_of_rows; row++) {
				if (SWOption == stock_option) {
					for (col = 0; col < 4; col++) {
						cx = stock_caption_width[row] * mainWidth / oriWidth;
						cw = stock_data_width[row] * mainWidth / oriWidth;
						ch = stock_height[row] * mainHeight / oriHeight;
						dataPanel[row].setBounds(cx, y, cw, ch);
					}
				} else {
					for (col = 0; col < 4; col++) {
						cx = warrant_caption_width[row] * mainWidth / oriWidth;
						cw = warrant_data_width[row] * mainWidth / oriWidth;
						ch = warrant_height[row] * mainHeight / oriHeight;
						dataPanel[row].setBounds(cx, y, cw, ch);
					}
				}

				// Labels are placed left to right at a running x, and zero-width columns take no
				// space. Stock row 3 {50, 9, 65, 9} puts the change at 0, "(" at 50, the
				// percentage at 59 and ")" at 124.
				x = 0;
				for (col = 0; col < 4; col++) {
					((CellLabel) dataPanel[row].getComponent(col)).setValue(" ");
					((CellLabel) dataPanel[row].getComponent(col)).setForeground(dataFg);

					if (SWOption == stock_option) {
						cw = stock_column_width[row][col] * mainWidth / oriWidth;
						ch = stock_height[row] * mainHeight / oriHeight;
						((CellLabel) dataPanel[row].getComponent(col)).setBounds(x, 0, cw, ch);
					} else {
						cw = warrant_column_width[row][col] * mainWidth / oriWidth;
						ch = warrant_height[row] * mainHeight / oriHeight;
						((CellLabel) dataPanel[row].getComponent(col)).setBounds(x, 0, cw, ch);
					}

					if (SWOption == stock_option) {
						x += stock_column_width[row][col] * mainWidth / oriWidth;
					} else {
						x += warrant_column_width[row][col] * mainWidth / oriWidth;
					}
				}
				if (SWOption == stock_option) {
					y += stock_height[row] * mainHeight / oriHeight;
				} else {
					y += warrant_height[row] * mainHeight / oriHeight;
				}
			}

			// Stock rows use the ColorScheme triple except row 3, the change row, which gets the
			// alert up/down colors. Warrant rows 0 to 2 and 4 get the alert colors, and row 3 gets
			// ColorScheme1 with BGIntervalColor.
			for (row = 0; row < num_of_rows; row++) {
				for (col = 0; col < 4; col++) {
					if (SWOption == stock_option) {
						if (row == 0 || row == 1 || row == 2 || row == 4 || row == 6) {
							((CellLabel) dataPanel[row].getComponent(col)).setValueUpColorScheme(ColorScheme1, ColorScheme2,
									ColorScheme3);
							((CellLabel) dataPanel[row].getComponent(col)).setValueDownColorScheme(ColorScheme1, ColorScheme2,
									ColorScheme3);
						}

						else if (row == 3) {
							((CellLabel) dataPanel[row].getComponent(col)).setValueUpColorScheme(colorUp, lightColorUp,
									colorUp);
							((CellLabel) dataPanel[row].getComponent(col)).setValueDownColorScheme(colorDown, lightColorDown,
									colorDown);
						} else {
							((CellLabel) dataPanel[row].getComponent(col)).setValueUpColorScheme(ColorScheme1, ColorScheme2,
									ColorScheme3);
							((CellLabel) dataPanel[row].getComponent(col)).setValueDownColorScheme(ColorScheme1, ColorScheme2,
									ColorScheme3);
						}
					} else {
						if (row == 0 || row == 1 || row == 2 || row == 4) {
							((CellLabel) dataPanel[row].getComponent(col)).setValueUpColorScheme(colorUp, lightColorUp,
									colorUp);
							((CellLabel) dataPanel[row].getComponent(col)).setValueDownColorScheme(colorDown, lightColorDown,
									colorDown);
						} else if (row == 3) {
							((CellLabel) dataPanel[row].getComponent(col)).setValueUpColorScheme(ColorScheme1, BGIntervalColor,
									BGIntervalColor);
							((CellLabel) dataPanel[row].getComponent(col)).setValueDownColorScheme(ColorScheme1, BGIntervalColor,
									BGIntervalColor);
						} else {
							((CellLabel) dataPanel[row].getComponent(col)).setValueUpColorScheme(ColorScheme1, ColorScheme2,
									ColorScheme3);
							((CellLabel) dataPanel[row].getComponent(col)).setValueDownColorScheme(ColorScheme1, ColorScheme2,
									ColorScheme3);
						}

					}
				}
			}
			((CellLabel) dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1]))
					.setValue(Formatter.formatPrice(pageInfo.HIGH).trim());
			((CellLabel) dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1] + 1)).setValue("/");
			((CellLabel) dataPanel[dayLow[stocktype][0]].getComponent(dayLow[stocktype][1]))
					.setValue(Formatter.formatPrice(pageInfo.LOW).trim());

			((CellLabel) dataPanel[open[stocktype][0]].getComponent(open[stocktype][1]))
					.setValue(Formatter.formatPrice(pageInfo.OPEN).trim());
			((CellLabel) dataPanel[open[stocktype][0]].getComponent(open[stocktype][1] + 1)).setValue("/");
			((CellLabel) dataPanel[prv[stocktype][0]].getComponent(prv[stocktype][1]))
					.setValue(Formatter.formatPrice(pageInfo.PRE_CLS).trim());

			// A missing nominal blanks the cell. The nominal cell then gets the alert up/down
			// schemes, a border and nominalDataFont, overriding its row scheme. The sign in the
			// formatted NETCHG next colors both the change and nominal cells: "+" gives colorUp,
			// "-" colorDown and neither dataFg.
			if (pageInfo.NOMINAL != null)
				((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1]))
						.setValue(Formatter.formatPrice(pageInfo.NOMINAL).trim());
			else
				((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");
			((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1]))
					.setValueUpColorScheme(colorUp, lightColorUp, colorUp);
			((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1]))
					.setValueDownColorScheme(colorDown, lightColorDown, colorDown);
			((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setBorder(true);
			((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);

			// set foreground color for CHGM
			if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+") != -1) {
				((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(colorUp);
				((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorUp);
			} else if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-") != -1) {
				((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(colorDown);
				((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(colorDown);
			} else {
				((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(dataFg);
				((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(dataFg);
			}

			((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1]))
					.setValue(Formatter.formatPriceWithSign(pageInfo.NETCHG).trim());
			((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1] + 1)).setValue("(");
			((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1] + 1)).setValue(")");

			// The percentage is shown signed with two decimals and "%" and colored by that sign.
			// The raw text becomes the baseline for field 286, and a missing value clears the
			// baseline.
			if (pageInfo.PCTCHG != null) {
				if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) // set foreground color for CHGP
					((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1]))
							.setForeground(colorUp);
				else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1)
					((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1]))
							.setForeground(colorDown);
				else
					((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1]))
							.setForeground(dataFg);

				((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1]))
						.setValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%");
				current_PCTCHG = pageInfo.PCTCHG;
			} else {
				((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setValue(" ");
				current_PCTCHG = null;
			}

			((CellLabel) dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1])).setBorder(true);
			((CellLabel) dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1]))
					.setValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));

			// In the stock layout turnover and volume share row 4, so "/" goes between them; the
			// warrant layout puts each on its own row with no separator.
			if (stocktype == stock_option)
				((CellLabel) dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1] + 1)).setValue("/");
			((CellLabel) dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1]))
					.setValue(Formatter.format4SignificantDigit(pageInfo.TURN));

			// Fluctuation is shown unsigned with two decimals and "%"; updateData's field 317
			// later reads this text back as its baseline.
			if (pageInfo.FLUCT != null)
				((CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1]))
						.setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%");
			else
				((CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue("");
			// The same separator rule applies to the stock row 5 pair, weighted average /
			// fluctuation.
			if (stocktype == stock_option)
				((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1] + 1)).setValue("/");
			{
				// Weighted average is accumulated turnover divided by accumulated volume, e.g.
				// 1,500,000 / 300,000 = 5.0, passed to formatPrice as "5.0". Zero volume shows a
				// formatted 0, and text that does not parse leaves the cell empty.
				if (pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
					try {
						double turn1 = new Double(pageInfo.ACC_TURN1).doubleValue();
						double vol1 = new Double(pageInfo.ACC_VOL1).doubleValue();

						if (vol1 == 0)
							((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1]))
									.setValue(Formatter.formatPrice("0"));
						else
							((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1]))
									.setValue(Formatter.formatPrice("" + (turn1 / (double) vol1)));
					} catch (Exception e) {
						e.printStackTrace();
						((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue("");
					}

				} else
					((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue("");
			}

			((CellLabel) dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1]))
					.setValue(Formatter.formatPrice(pageInfo.BID_SPD, false));
			((CellLabel) dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1] + 1)).setValue("/");
			((CellLabel) dataPanel[spread2[stocktype][0]].getComponent(spread2[stocktype][1]))
					.setValue(Formatter.formatPrice(pageInfo.ASK_SPD, false));

			((CellLabel) dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1]))
					.setValue(pageInfo.REV_UL11);
			// Lot size and currency share stock row 7 with a "/"; the warrant layout holds them in
			// rows 9 and 10.
			if (SWOption == stock_option)
				((CellLabel) dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1] + 1)).setValue("/");

			// The currency text is the code looked up from the numeric CURR_CODE followed by
			// CURR_UNIT. A code that fails to parse or look up is skipped without a message, and a
			// missing unit becomes six spaces.
			StringBuffer s = new StringBuffer();

			try {
				if (pageInfo.CURR_CODE != null)
					s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
			} catch (Exception e) {
			}

			if (pageInfo.CURR_UNIT != null)
				s.append(pageInfo.CURR_UNIT);
			else
				s.append("      ");

			((CellLabel) dataPanel[currency[stocktype][0]].getComponent(currency[stocktype][1])).setValue(s.toString());
		}

		// The VCM/CAS reference and limit cells exist only in the stock layout, and both helpers
		// return at once without a page.
		if (SWOption == stock_option) {
			setVCMCASReferencePrice();
			setVCMCASUpperLowerPrice();
		}
	}

	/**
	 * Only stores the size. Within this class width and height are read by init's setBounds, so a
	 * later call changes no bounds unless init runs again.
	 */
	public void setPreferredSize(int w, int h) {
		width = w;
		height = h;
	}

	/**
	 * Refreshes the figure tied to one field id from the stored pageInfo, using the cell map of
	 * the current layout. Unlisted ids, and any call before a page is stored, do nothing. Layout
	 * and color schemes are left as reloadData set them.
	 */
	public void updateData(int fid) {
		int stocktype = 0;
		if (SWOption == stock_option)
			stocktype = stock_option;
		else
			stocktype = warrant_option;

		int mainWidth = getWidth();
		int mainHeight = getHeight();

		if (pageInfo != null) {
			switch (fid) {
				// Ids 5 and 20 both re-derive the nominal caption from SUSPEN_FG and NOM_TYPE.
				case 5:
					setNominalCaption();
					break;
				case 20:
					setNominalCaption();
					break;

				// Ids 151 and 155 rebuild the whole currency text, because code and unit are shown
				// together in one cell.
				case 151:
				case 155:
					StringBuffer s = new StringBuffer();

					try {
						if (pageInfo.CURR_CODE != null)
							s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
					} catch (Exception e) {
					}
					if (pageInfo.CURR_UNIT != null)
						s.append(pageInfo.CURR_UNIT);
					else
						s.append("      ");
					((CellLabel) dataPanel[currency[stocktype][0]].getComponent(currency[stocktype][1]))
							.setValue(s.toString());
					break;
				// Lot size is written as received, with no formatting.
				case 271:
					((CellLabel) dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1]))
							.setValue(pageInfo.REV_UL11);
					break;
				// Net change is colored by sign as in reloadData, on both the change and nominal
				// cells; the change cell then gets updateValue.
				case 285:
					if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+") != -1) {
						((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(colorUp);
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1]))
								.setForeground(colorUp);
					} else if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-") != -1) {
						((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(colorDown);
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1]))
								.setForeground(colorDown);
					} else {
						((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).setForeground(dataFg);
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(dataFg);
					}

					((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1]))
							.updateValue(Formatter.formatPriceWithSign(pageInfo.NETCHG).trim());
					break;

				// updateStatus is 1 when the new percentage is above the stored one, 2 when below,
				// and 3 when equal or no baseline is stored; a stored "1.20" and a new "1.50" give
				// 1. If either value fails to parse, the catch colors the cell the same way and
				// calls updateValue without a status.
				case 286:
					if (pageInfo.PCTCHG != null) {
						try {
							// 1 = up, 2 = down
							short updateStatus = 3;
							if (current_PCTCHG != null) {
								String oldString = current_PCTCHG;
								double oldValue = new Double(oldString).doubleValue();
								double newValue = new Double(pageInfo.PCTCHG).doubleValue();

								if (newValue > oldValue)
									updateStatus = 1;
								else if (oldValue > newValue)
									updateStatus = 2;
								// The new value becomes the baseline for the next comparison.
								current_PCTCHG = pageInfo.PCTCHG;
							}

							// set foreground color for CHGP
							if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1)
								((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1]))
										.setForeground(colorUp);
							else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1)
								((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1]))
										.setForeground(colorDown);
							else
								((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1]))
										.setForeground(dataFg);

							((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1]))
									.updateValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%", updateStatus);
						} catch (Exception e) {
							// set foreground color for CHGP
							if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1)
								((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1]))
										.setForeground(colorUp);
							else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1)
								((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1]))
										.setForeground(colorDown);
							else
								((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1]))
										.setForeground(dataFg);

							((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1]))
									.updateValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%");
						}
					} else
						((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setValue("");
					break;
				// Refreshes only the high and its separator; the low arrives separately as id 302.
				case 301: // "DAY HIGH/LOW"
					((CellLabel) dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1]))
							.setValue(Formatter.formatPrice(pageInfo.HIGH).trim());
					((CellLabel) dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1] + 1)).setValue("/");
					break;

				case 302: // "DAY HIGH/LOW"
					((CellLabel) dataPanel[dayLow[stocktype][0]].getComponent(dayLow[stocktype][1]))
							.setValue(Formatter.formatPrice(pageInfo.LOW).trim());
					break;

				case 303: // "PREVIOUS CLOSE"
					((CellLabel) dataPanel[prv[stocktype][0]].getComponent(prv[stocktype][1]))
							.setValue(Formatter.formatPrice(pageInfo.PRE_CLS).trim());
					break;

				// The nominal goes through updateValue, untrimmed and with a trailing space,
				// unlike the trimmed text reloadData writes.
				case 304: // "NOMINAL "
					if (pageInfo.NOMINAL != null) {
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1]))
								.updateValue(Formatter.formatPrice(pageInfo.NOMINAL) + " ");
					} else
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setValue("");
					break;

				case 307: // "SPREAD1"
					((CellLabel) dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1]))
							.setValue(Formatter.formatPrice(pageInfo.BID_SPD, false));
					break;

				case 308: // "SPREAD2"
					((CellLabel) dataPanel[spread2[stocktype][0]].getComponent(spread2[stocktype][1]))
							.setValue(Formatter.formatPrice(pageInfo.ASK_SPD, false));
					break;

				// The previous fluctuation is read back from the cell text up to '%', so "2.35%"
				// gives 2.35, and compared with the new FLUCT to pick status 1, 2 or 3. Cell text
				// without '%' or with a non-numeric value throws inside the try, and the new value
				// is then set with no status.
				case 317: // "FLUCT"
					if (pageInfo.FLUCT != null) {
						try {
							// 1 = up, 2 = down
							short updateStatus = 3;
							String oldString = ((CellLabel) dataPanel[fluct[stocktype][0]]
									.getComponent(fluct[stocktype][1])).getValue();
							oldString = oldString.substring(0, oldString.indexOf('%'));

							double oldValue = new Double(oldString).doubleValue();
							double newValue = new Double(pageInfo.FLUCT).doubleValue();

							if (newValue > oldValue)
								updateStatus = 1;
							else if (oldValue > newValue)
								updateStatus = 2;

							((CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1]))
									.updateValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%", updateStatus);
						} catch (Exception e) {
							((CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1]))
									.setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%");
						}
					} else
						((CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue("");
					break;

				// Refreshes only the opening price; the previous close comes through id 303.
				case 322: // "OPEN/PREV"
					((CellLabel) dataPanel[open[stocktype][0]].getComponent(open[stocktype][1]))
							.setValue(Formatter.formatPrice(pageInfo.OPEN).trim());
					((CellLabel) dataPanel[open[stocktype][0]].getComponent(open[stocktype][1] + 1)).setValue("/");
					break;

				// Volume and turnover go through changeValue rather than setValue or updateValue.
				case 372: // "ACCUMULATED VOLUME"
					((CellLabel) dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1]))
							.changeValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));
					break;

				case 373:
					((CellLabel) dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1]))
							.changeValue(Formatter.format4SignificantDigit(pageInfo.TURN));
					break;

				// Ids 376 and 377 recompute the weighted average from both accumulated fields as
				// reloadData does, but show a non-zero result through updateValue.
				case 376: // weighted average
				case 377:
					if (pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
						try {
							double turn1 = new Double(pageInfo.ACC_TURN1).doubleValue();
							double vol1 = new Double(pageInfo.ACC_VOL1).doubleValue();
							if (vol1 == 0)
								((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1]))
										.setValue(Formatter.formatPrice("0"));
							else
								((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1]))
										.updateValue(Formatter.formatPrice("" + (turn1 / (double) vol1)));
						} catch (Exception e) {
							((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue("");
						}
					} else
						((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).setValue("");
					break;

				// Id 2155 refreshes the reference caption and both VCM/CAS value cells; the ids
				// below refresh only the reference price or only the upper/lower limits.
				case 2155:
					setVCMCASReferencePriceCaption();
					setVCMCASUpperLowerPrice();
					setVCMCASReferencePrice();
					break;

				case 2556:
				case 2562:
				case 2563:
					setVCMCASReferencePrice();
					break;

				case 2554:
				case 2555:
				case 2557:
				case 2558:
				case 2564:
				case 2565:
					setVCMCASUpperLowerPrice();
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
	 * Applies nominalDataFont to the nominal cell of the layout given by the stored pageInfo's
	 * REC_TYPE, defaulting to stock. Since nominal is {2, 3} in both layouts, the same label is
	 * styled either way.
	 */
	public void setNominalDataFont(PageInfo newPage) {
		char type = '0';
		int stocktype = 0;

		if (pageInfo != null) {
			// Check which view should be displayed
			if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
				type = pageInfo.REC_TYPE.charAt(0);
			}

			// With no matching case stocktype stays 0, so an unknown or missing type uses the
			// stock cell map, as reloadData's default does.
			switch (type) {
				case '1':
					stocktype = StockSummaryPage1_4Stock.stock_option;
					break;

				case '2':
				case '3':
					stocktype = StockSummaryPage1_4Stock.warrant_option;
					break;
			}
		}

		((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setFont(nominalDataFont);
	}

	/**
	 * Reapplies fonts at the ratios last passed to rescale(double, double), or 1.0 on both axes if
	 * none were passed.
	 */
	public void rescale() {
		rescale(displayRatioX, displayRatioY);
	}

	/**
	 * Loads every font from the theme at the smaller axis ratio so text fits both ways; ratios 1.5
	 * and 1.2 give 1.2. It then reapplies caption fonts with the same locale and nominal-row rules
	 * as reloadCaption, the data font to all 44 data labels, and the nominal data font last.
	 */
	public void rescale(double displayRatioX, double displayRatioY) {

		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;

		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;

		// These font fields are assigned nowhere else in this class, so labels carry theme fonts
		// only after a rescale.
		captionFont_EN = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_caption_EN", fontRatio);
		captionFont_TW = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_caption_TW", fontRatio);
		captionFont_CN = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_caption_CN", fontRatio);
		dataFont = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_data", fontRatio);

		nominalCaptionFont_EN = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_nominalCaption_EN", fontRatio);
		nominalCaptionFont_TW = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_nominalCaption_TW", fontRatio);
		nominalCaptionFont_CN = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_nominalCaption_CN", fontRatio);

		nominalDataFont = Theme.getFont("Common_FourStockSummaryPage1WarrantPower_nominalData", fontRatio);

		// Only fonts change here; caption text stays as reloadCaption wrote it.
		switch (locale) {
			case 0:
				if (stockCaption_EN != null) {
					if (SWOption == stock_option) {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							}
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
							for (int i = nominalPos + 1; i < stockCaption_EN.length; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							}
						}
					} else {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							}
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_EN);
							for (int i = nominalPos + 1; i < warrantCaption_EN.length; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
							}
						}
					}
				}
				break;

			case 1:
				if (stockCaption_TW != null) {
					if (SWOption == stock_option) {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
							}
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
							for (int i = nominalPos + 1; i < stockCaption_TW.length; i++) {
								if (i == 20 || i == 21 || i == 23) {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								}
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								if (i == 20 || i == 21 || i == 23) {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								}
							}
						}
					} else {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
							}
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_TW);
							for (int i = nominalPos + 1; i < warrantCaption_TW.length; i++) {
								if (i == 20 || i == 21 || i == 23) {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								}
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								if (i == 20 || i == 21 || i == 23) {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_TW);
								}
							}
						}

					}
				}
				break;

			case 2:
				if (stockCaption_CN != null) {
					if (SWOption == stock_option) {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
							}
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
							for (int i = nominalPos + 1; i < stockCaption_CN.length; i++) {

								if (i == 20 || i == 21 || i == 23) {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								}
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								if (i == 20 || i == 21 || i == 23) {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								}
							}
						}
					} else {
						if (nominalPos > 0) {
							for (int i = 0; i < nominalPos; i++) {
								((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
							}
							((CellLabel) captionPanel[nominalPos].getComponent(0)).setFont(nominalCaptionFont_CN);
							for (int i = nominalPos + 1; i < warrantCaption_CN.length; i++) {
								if (i == 20 || i == 21 || i == 23) {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								}
							}
						} else {
							for (int i = 0; i < stockCaption_EN.length; i++) {
								if (i == 20 || i == 21 || i == 23) {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_EN);
								} else {
									((CellLabel) captionPanel[i].getComponent(0)).setFont(captionFont_CN);
								}
							}
						}

					}

				}
				break;

		}
		// set data font for each data cell
		for (int i = 0; i < num_of_rows; i++) {
			for (int k = 0; k < 4; k++) {
				((CellLabel) dataPanel[i].getComponent(k)).setFont(dataFont);
			}
		}
		setNominalDataFont(pageInfo);
	}

	/**
	 * Reads all colors from the theme and recolors the caption foregrounds, with row 2 in
	 * nominalCaptionFg, and the data panel backgrounds. It then reapplies label backgrounds
	 * through setBackgroundColor and rebuilds all cells through reloadData so the new scheme and
	 * alert colors reach every label. It needs the panels that init creates.
	 */
	public void loadColorScheme() {

		Color objBg = Theme.getColor("Common_obj_bg1");
		Color objFg = Theme.getColor("Common_obj_fg1");

		// These three colors are passed to the CellLabel up/down schemes for most rows in
		// reloadData.
		ColorScheme1 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeFg");
		ColorScheme2 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBg");
		ColorScheme3 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBorder");

		colorUp = Theme.getColor("Common_alert_up");
		colorDown = Theme.getColor("Common_alert_down");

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

		// BGIntervalColor is used in the scheme for the warrant change row in reloadData.
		BGIntervalColor = Theme.getColor("Common_obj_bg2");

		LPBColor = Theme.getColor("Common_DSStockSummaryPageWarrantPower_LPB");
		LPSColor = Theme.getColor("Common_DSStockSummaryPageWarrantPower_LPS");

		for (int i = 0; i < num_of_rows; i++) {
			captionPanel[i].setBackground(dataBg);
			if (i == 2) {
				((CellLabel) captionPanel[i].getComponent(0)).setForeground(nominalCaptionFg);
			} else {
				((CellLabel) captionPanel[i].getComponent(0)).setForeground(captionFg);
			}
		}

		for (int i = 0; i < num_of_rows; i++) {
			dataPanel[i].setBackground(dataBg);
			// Each pass sets the plain, up and down foregrounds of labels 0 and 1 in the row.
			// reloadData afterwards sets every label's foreground to dataFg.
			for (int j = 0; j < 4; j++) {
				((CellLabel) dataPanel[i].getComponent(0)).setForeground(dataFg);
				((CellLabel) dataPanel[i].getComponent(0)).setUpForeground(dataFg);
				((CellLabel) dataPanel[i].getComponent(0)).setDownForeground(dataFg);
				((CellLabel) dataPanel[i].getComponent(1)).setForeground(dataFg);
				((CellLabel) dataPanel[i].getComponent(1)).setUpForeground(dataFg);
				((CellLabel) dataPanel[i].getComponent(1)).setDownForeground(dataFg);
			}
		}

		// setBackgroundColor reads dataBg, so the fields above must be assigned before this call.
		setBackgroundColor();
		// With no page stored, reloadData changes no cells.
		reloadData(pageInfo);
	}

	/**
	 * Registers the listener on every caption and data label instead of on this panel, so a click
	 * on any cell reaches it. The inherited registration on the panel itself is not called.
	 */
	@Override
	public void addMouseListener(MouseListener listener) {
		Component[] components;
		for (int i = 0; i < num_of_rows; i++) {
			components = captionPanel[i].getComponents();
			for (int j = 0; j < components.length; j++) {
				((CellLabel) components[j]).addMouseListener(listener);
			}
			components = dataPanel[i].getComponents();
			for (int j = 0; j < components.length; j++) {
				((CellLabel) components[j]).addMouseListener(listener);
			}
		}
	}

	/**
	 * Mirrors addMouseListener by removing the listener from each caption and data label.
	 */
	@Override
	public void removeMouseListener(MouseListener listener) {
		Component[] components;
		for (int i = 0; i < num_of_rows; i++) {
			components = captionPanel[i].getComponents();
			for (int j = 0; j < components.length; j++) {
				((CellLabel) components[j]).removeMouseListener(listener);
			}
			components = dataPanel[i].getComponents();
			for (int j = 0; j < components.length; j++) {
				((CellLabel) components[j]).removeMouseListener(listener);
			}
		}
	}

	/**
	 * Sets the stock row 9 caption from the VCM/CAS state. If VCMFlag, CASFlag or POSFlag is "1"
	 * and an indicator is present, indicator "1" gives the estimated caption, "2" the VCM caption
	 * and "3" the session caption, and any other indicator leaves the caption unchanged. With no
	 * flag set or no indicator, it shows the estimated caption. Without a page or in the warrant
	 * layout, nothing changes.
	 */
	public void setVCMCASReferencePriceCaption() {
		CellLabel label = null;
		int stocktype = SWOption;

		if (pageInfo != null && SWOption == stock_option) {
			label = (CellLabel) captionPanel[refPrice[stocktype][0]].getComponent(0);
			if (((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1"))
					|| (pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1"))
					|| (pageInfo.POSFlag != null && pageInfo.POSFlag.equals("1")))
					&& pageInfo.VCMCASIndicator != null) {
				// locale indexes the prefix and suffix arrays directly, so it must be 0, 1 or 2
				// here.
				if (pageInfo.VCMCASIndicator.equals("1")) {
					label.setValue(EST[locale] + VCMCASReferencePrice[locale]);
				} else if (pageInfo.VCMCASIndicator.equals("2")) {
					label.setValue(VCM + VCMCASReferencePrice[locale]);
				} else if (pageInfo.VCMCASIndicator.equals("3")) {
					label.setValue(CAS_POS[locale] + VCMCASReferencePrice[locale]);
				}
			} else {
				label.setValue(EST[locale] + VCMCASReferencePrice[locale]);
			}
		}
	}

	/**
	 * Fills stock cell {9, 3}. When VCMFlag or CASFlag is "1" and VCMCASIndicator is present,
	 * indicator "1", "2" or "3" shows the estimated VCM, VCM or CAS reference price; POSFlag is
	 * not tested here. Other indicators keep the cell, and otherwise it is blanked to a space.
	 */
	public void setVCMCASReferencePrice() {
		CellLabel label = null;
		int stocktype = SWOption;

		// the warrant layout has no reference price cell
		if (pageInfo != null && SWOption == stock_option) {
			label = (CellLabel) dataPanel[refPrice[stocktype][0]].getComponent(refPrice[stocktype][1]);

			// Because && binds tighter than ||, this reduces to (VCMFlag is "1" or CASFlag is "1")
			// and VCMCASIndicator is not null.
			if (((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1"))
					|| (pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1")) && pageInfo.VCMCASIndicator != null)
					&& pageInfo.VCMCASIndicator != null) {

				if (pageInfo.VCMCASIndicator.equals("1")) {
					label.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMReferencePrice));
				} else if (pageInfo.VCMCASIndicator.equals("2")) {
					label.setValue(Formatter.formatPrice(pageInfo.VCMReferencePrice));
				} else if (pageInfo.VCMCASIndicator.equals("3")) {
					label.setValue(Formatter.formatPrice(pageInfo.CASReferencePrice));
				}
			} else {
				label.setValue(" ");
			}
		}
	}

	/**
	 * Fills stock cells {8, 1} and {8, 3} with the upper and lower limits and puts "/" in {8, 2}
	 * between them. The limits are chosen by indicator as for the reference price, and with
	 * neither flag set or no indicator both cells are emptied.
	 */
	public void setVCMCASUpperLowerPrice() {
		CellLabel upLabel = null;
		CellLabel downLabel = null;
		int stocktype = SWOption;

		// the warrant layout has no upper/lower price cells
		if (pageInfo != null && SWOption == stock_option) {
			// Both labels are fetched once so each indicator branch writes the pair together.
			upLabel = (CellLabel) dataPanel[vcmUpPrice[stocktype][0]].getComponent(vcmUpPrice[stocktype][1]);
			downLabel = (CellLabel) dataPanel[vcmDownPrice[stocktype][0]].getComponent(vcmDownPrice[stocktype][1]);

			((CellLabel) dataPanel[vcmUpPrice[stocktype][0]].getComponent(vcmUpPrice[stocktype][1] + 1)).setValue("/");

			// This is the same test as in setVCMCASReferencePrice, so the limits and the reference
			// price show or clear together.
			if (((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1"))
					|| ((pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1"))) && pageInfo.VCMCASIndicator != null)
					&& pageInfo.VCMCASIndicator != null) {
				if (pageInfo.VCMCASIndicator.equals("1")) {
					upLabel.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMUpperPrice, false));
					downLabel.setValue(Formatter.formatPrice(pageInfo.EstimatedVCMLowerPrice, false));
				} else if (pageInfo.VCMCASIndicator.equals("2")) {
					upLabel.setValue(Formatter.formatPrice(pageInfo.VCMUpperPrice, false));
					downLabel.setValue(Formatter.formatPrice(pageInfo.VCMLowerPrice, false));
				} else if (pageInfo.VCMCASIndicator.equals("3")) {
					upLabel.setValue(Formatter.formatPrice(pageInfo.CASUpperPrice, false));
					downLabel.setValue(Formatter.formatPrice(pageInfo.CASLowerPrice, false));
				}
			} else {
				upLabel.setValue("");
				downLabel.setValue("");
			}
		}
	}
}
