/*
 * Draws an eleven-row grid of quote figures for one security: a caption column on the left and
 * four data cells per row on the right, in a stock layout or a warrant layout chosen from the
 * record type. loadSetting fills fixed tables of row heights, widths and {row, cell} positions
 * drawn in a 195 by 187 reference space, and init builds the panels and labels. Each layout pass
 * scales those tables by the panel's current size. reloadData takes a new PageInfo, switches the
 * layout, places every cell and writes every figure; updateData later repaints only the cells tied
 * to one field id. setLocale, loadColorScheme and rescale change captions, colours and fonts,
 * working on the same panels and the stored pageInfo.
 */
package com.taltelin.smn.multipleView.doubleStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BaseStockSummaryPanel;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.DSWPLLayout;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * Lower part of combined StockSummaryPage 1.
 */
public class LowerStockSummaryPage1WarrantPower extends BaseStockSummaryPanel {

	/**
	 * Index 0 of every two-entry position table, and the value SWOption holds while the stock
	 * layout is shown; record type '1' and unknown types map here.
	 */
	public static final int stock_option = 0;
	/**
	 * Index 1 of the position tables, used for record types '2' and '3'.
	 */
	public static final int warrant_option = 1;

	/**
	 * Both layouts place all eleven rows, but the stock layout gives row 10 zero height and zero
	 * widths, so that row takes no room there.
	 */
	public static final int num_of_rows = 11;

	/**
	 * Shown on the premiumPos caption in place of the premium caption when premiumPos is at least
	 * 0 and PREMIUM parses below zero; the _TW and _CN forms serve locales 1 and 2.
	 */
	public static final String discountCaption_EN = "Discount";
	public static final String discountCaption_TW = "折讓";
	public static final String discountCaption_CN = "折讓";

	/**
	 * Caption used at premiumPos when PREMIUM is zero, positive or absent.
	 */
	public static final String premiumCaption_EN = "Premium";
	public static final String premiumCaption_TW = "溢價";
	public static final String premiumCaption_CN = "溢價";

	/**
	 * Last ratios given to rescale(double, double); the no-argument rescale reapplies them, and
	 * both start at 1.0.
	 */
	private Double displayRatioX = 1.0, displayRatioY = 1.0;

	// variables for display
	public Font captionFont_EN;
	public Font captionFont_TW;
	public Font captionFont_CN;
	public Color captionFg;
	public Color captionBg;

	/**
	 * Within this class the font fields are assigned only by rescale and the colour fields only by
	 * loadColorScheme, so until those run they hold null.
	 */
	public Font dataFont;
	public Color dataFg;
	public Color dataBg;
	/**
	 * Foregrounds for the previous LP buy and sell averages on row 8 of the warrant layout.
	 */
	public Color LPBColor;
	public Color LPSColor;

	/**
	 * Alert colours for signed figures: the text of NETCHG and PCTCHG, the nominal cell, and the
	 * up/down schemes given to whole rows in reloadData.
	 */
	public Color colorUp;
	public Color colorDown;

	private Color colorUnchange;
	private Color lightColorUp;
	private Color lightColorDown;

	/**
	 * Three colours handed to CellLabel's up and down colour schemes for every row that does not
	 * use the alert colours.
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
	 * Row whose caption uses the nominal fonts and whose text setNominalCaption replaces; the
	 * value 2 from loadSetting sends the caption passes into their nominalPos > 0 branch.
	 */
	public int nominalPos;
	/**
	 * Row whose caption switches between premium and discount in the warrant layout; the -1 from
	 * loadSetting keeps that step off.
	 */
	public int premiumPos;
	/**
	 * Starting width of each caption label in initLabels; reloadCaption later resizes each label
	 * to its row's scaled caption width.
	 */
	public int captionWidth;
	public int dataWidth;
	public int rowHeight;
	public int nominalRowHeight;
	public int BGInterval;
	/**
	 * Band colour for the middle rows painted by setBackgroundColor, also used in the warrant
	 * layout's row 3 scheme.
	 */
	public Color BGIntervalColor;

	/**
	 * Stock captions have ten entries against eleven rows, so the stock caption loops stop at row
	 * 9 and row 10 keeps whatever text it had, at zero height.
	 */
	protected String[] stockCaption_EN;
	protected String[] stockCaption_TW;
	protected String[] stockCaption_CN;

	/**
	 * Warrant captions fill all eleven rows; each entry's index is the row it labels.
	 */
	protected String[] warrantCaption_EN;
	protected String[] warrantCaption_TW;
	protected String[] warrantCaption_CN;

	/**
	 * Texts that setNominalCaption puts on the nominal row according to SUSPEN_FG and NOM_TYPE.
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
	 * One panel per row on each side; each caption panel holds exactly one CellLabel and each data
	 * panel exactly four, in add order, and every getComponent index in this class depends on
	 * that.
	 */
	protected JPanel captionPanel[];
	protected JPanel dataPanel[];

	/**
	 * Holds 0, 1 or 2, selecting the _EN, _TW or _CN strings; it also indexes EST, CAS_POS and
	 * VCMCASReferencePrice directly, so any other value makes those lookups throw.
	 */
	protected int locale;
	/**
	 * Layout currently shown; reloadData sets it from REC_TYPE, and updateData and the VCM/CAS
	 * methods read it instead of re-reading the record.
	 */
	protected int SWOption;
	/**
	 * Record last given to reloadData; every repaint path reads its figures from here, and with
	 * null most of them do nothing.
	 */
	protected PageInfo pageInfo;

	protected int totalRow;

	protected int width;
	protected int height;
	/**
	 * Last PCTCHG text written, kept so that field 286 can tell whether the percentage rose or
	 * fell.
	 */
	protected String current_PCTCHG;

	// declaration of defined variables
	private int stock_height[];
	/**
	 * Row heights in the 187-pixel reference height; each table sums to exactly 187 (for example
	 * 15 * 5 + 32 + 16 * 5 for warrants), so at reference size the rows fill the panel.
	 */
	private int warrant_height[];

	/**
	 * For every row of a layout the caption width and the data width add up to the 195-pixel
	 * reference width, for example 65 + 130 or 85 + 110, so the data panel starts where the
	 * caption ends.
	 */
	private int stock_caption_width[];
	private int stock_data_width[];
	private int warrant_caption_width[];
	private int warrant_data_width[];

	/**
	 * Widths of the four data cells in each row; each row's four values add up to its data width,
	 * for example 0 + 60 + 10 + 60 = 130 for row 0, and zero-width cells take no room where a row
	 * needs fewer cells.
	 */
	private int stock_column_width[][];
	private int warrant_column_width[][];

	/**
	 * Each position table holds {row, cell} for the stock layout at index 0 and the warrant layout
	 * at index 1; {-1, -1} marks a figure that layout does not show, and such an entry must not
	 * reach dataPanel or getComponent.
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
	private int syncIdx[][];
	private int prvAvgLPB[][];
	private int prvAvgLPS[][];
	private int vcmUpPrice[][];
	private int vcmDownPrice[][];
	private int refPrice[][];

	/**
	 * Prefix joined to VCMCASReferencePrice when VCMCASIndicator is "2"; it is the same in every
	 * locale.
	 */
	protected String VCM = "VCM";

	/**
	 * Per-locale prefixes and suffix, indexed by locale, that setVCMCASReferencePriceCaption joins
	 * into the reference-price caption.
	 */
	protected String[] CAS_POS;
	protected String[] EST;
	protected String[] VCMCASReferencePrice;

	/**
	 * Reference size that every height and width table is written in; layout multiplies a table
	 * value by the current size and then divides by these.
	 */
	private int oriWidth;
	private int oriHeight;

	/**
	 * loadSetting must run before init, because init's label and caption passes read the caption
	 * arrays and size tables it fills.
	 */
	public LowerStockSummaryPage1WarrantPower() {
		width =195;
		height = 182;
		oriWidth = 195;
		oriHeight = 187;
		loadSetting();
		init();
	}

	/**
	 * Starts in locale 0 and the stock layout and fixes the panel at 195 by 182; reloadCaption at
	 * the end sizes the caption column against that 182-pixel height, so row 2 gets 29 * 182 / 187
	 * = 28 pixels.
	 */
	public void init() {
		locale = 0;
		SWOption = stock_option;

		setLayout(new DSWPLLayout());
		setBounds(0, 0, 195, 182);

		// Caption panels are added before data panels, so this panel's first eleven children are
		// the caption rows.
		captionPanel = new JPanel[num_of_rows];
		for (int i = 0; i < num_of_rows; i++) {
			captionPanel[i] = new JPanel();
			captionPanel[i].setBackground(dataBg);
			// Row panels use no layout manager; reloadCaption and reloadData position their labels
			// with explicit setBounds calls.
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

		// The labels must exist before setBackgroundColor and reloadCaption cast getComponent
		// results to CellLabel.
		initLabels();
		setBackgroundColor();
		reloadCaption();
	}

	/**
	 * Rewrites the sync index pair after a locale change: the label cell takes the locale's
	 * caption font and text from formatSyncIndex, and the value cell is resized to its text. The
	 * layout is worked out again from REC_TYPE, so with no record or a stock record nothing
	 * changes.
	 */
	protected void reloadSyncIndex() {
		int mainWidth = this.getWidth();
		int mainHeight = this.getHeight();
		int stocktype = 0;
		char type = '0';
		// REC_TYPE's first character picks the layout: '1' and any unknown character give the
		// stock layout, '2' and '3' the warrant layout.
		if (pageInfo != null && pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
			type = pageInfo.REC_TYPE.charAt(0);
		}
		switch (type) {
		case '1':
			stocktype = stock_option;
			break;
		case '2':
		case '3':
			stocktype = warrant_option;
			break;
		default:
			stocktype = stock_option;
			break;
		}

		// Only the warrant layout has sync index cells; syncIdx for the stock layout is {-1, -1}.
		if (stocktype == warrant_option) {
			String display_value = "";
			String display_string = "";
			int width1 = 0;
			int width2 = 0;
			
			try {
				// Only a record whose REC_TYPE is exactly "2", with a WARRANT_TYPE and a
				// CALL_PUT_FLAG of c or p in either case, shows the sync index; type "3" keeps
				// whatever the cells last held.
				if (pageInfo.REC_TYPE != null && pageInfo.WARRANT_TYPE != null 
						&& pageInfo.CALL_PUT_FLAG != null 
						&& (pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("c") 
								|| pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p"))
						&& pageInfo.REC_TYPE.equals("2")) {
					if (pageInfo.SYNC_INDEX != null) {
						// SYNC_INDEX > 0: same direction (>= 1E9: underlying), == 0: warrant, < 0: opposite

						double temp_value = new Double(pageInfo.SYNC_INDEX).doubleValue();
						// Text that is not a number throws in the parse above, and the catch below
						// then blanks both cells; NaN passes none of the three tests and leaves
						// display_value empty.
						if (temp_value > 0) {
							// Values of 1,000,000,000 and above are shown as 0%, while
							// formatSyncIndex gives them the underlying label.
							if (temp_value >= 1000000000) {
								display_value = "0";
							} else {
								display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX);
							}
						}
						if (temp_value < 0) {
							// For a negative index the text after the first '-' is formatted, so
							// "-12.5" is shown without its sign and the label carries the
							// opposite-direction word instead.
							display_value = Formatter.formatSign4SignificantDigit(pageInfo.SYNC_INDEX.substring(pageInfo
									.SYNC_INDEX.indexOf("-") + 1));
						}
						if (temp_value == 0) {
							display_value = "0";
						}
						// The percent sign is added only when a value was produced.
						if (display_value.length() > 0) {
							display_value = display_value + "%";
						}
						
						// formatSyncIndex runs the same sign and size tests to pick the label
						// text, and throws on the same bad input as the parse above.
						display_string = formatSyncIndex(pageInfo.SYNC_INDEX, pageInfo.CALL_PUT_FLAG);
						// With syncIdx {7, 3} for warrants, cell 2 of row 7 is the label and cell
						// 3 the value; the label takes the caption font of the current locale.
						if (locale == 0) {
							((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).setFont(captionFont_EN);
						} else if (locale == 1) {
							((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).setFont(captionFont_TW);
						} else if (locale == 2) {
							((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).setFont(captionFont_CN);
						}
						// The value cell is set to its text width in its own font plus 2 pixels,
						// scaled to the panel width: a 30-pixel text at width 390 gives (30 + 2) *
						// 390 / 195 = 64.
						FontMetrics fontMetrics = getFontMetrics(((CellLabel) dataPanel[syncIdx[stocktype][0]]
								.getComponent(syncIdx[stocktype][1])).getFont());
						width2 = (fontMetrics.stringWidth(display_value) + 2) * mainWidth / oriWidth;
						width1 = (warrant_data_width[syncIdx[stocktype][0]] - 
								(fontMetrics.stringWidth(display_value) + 2)) * mainWidth / oriWidth;
						((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setWidth(width2);
						((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).setValue(display_string);
						((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);
						
						

					} else {
						((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).setValue(display_string);
						((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);
					}
				}
			} catch (Exception e) {
				((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).setValue("");
				((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue("");
			}
		}
	}

	/**
	 * Fills every caption array and layout table; nothing here reads fonts, colours or the panel
	 * size, so it can run before any component exists.
	 */
	public void loadSetting() {
		stockCaption_EN = new String[] {
			"Day Hi/Lo", "Open/Prv", "Nominal", "Chg.$(%)", "T\'over/Vol",
			"WtAvg/Fluct", "Spread", "Lot Size/CCY", "Upper/Lower", "Ref Pirce" 
		};
		
		stockCaption_TW = new String[] {
			"當日高/低", "開市/前收", "現時", "升跌$(%)", "成交額/量", 
			"平均價/波幅", "價位", "單位/貨幣", "價格限制", "參考價"};

		stockCaption_CN = new String[] {
			"当日高/低", "开市/前收", "现时", "升跌$(%)", "成交额/量", 
			"平均价/波幅", "价位", "单位/货币", "价格限制", "参考价"
		};

		warrantCaption_EN = new String[] {
			"Day Hi/Lo", "Open/Prv", "Nominal", "Chg.$(%)", "Volume", 
			"Turnover", "WtAvg/Fluct", "NexaSync.Idx", "Prv LP Avg$", 
			"Spread","Lot Size/CCY" 
		};
		
		warrantCaption_TW = new String[]{
			"當日高/低", "開市/前收", "現時", "升跌$(%)", "成交量", "成交額", "平均價/波幅",
			"Nexa同步指數", "上日LP平均$","價位", "單位/貨幣"
		};

		warrantCaption_CN =  new String[] {
			"当日高/低", "开市/前收", "现时", "升跌$(%)", "成交量", "成交额", "平均价/波幅",
			"Nexa同步指数", "上日LP平均$", "价位", "单位/货币"
		};

		// Row 10 has zero height in the stock layout, which takes the eleventh row out of view
		// there.
		stock_height = new int[] {17, 17, 29, 18, 18, 17, 17, 18, 18, 18, 0};

		warrant_height = new int[] {15, 15, 32, 15, 15, 15, 16, 16, 16, 16, 16};

		// Cells 1 and 3 of a row hold paired figures, and cell 2 gets the "/" written between
		// them; row 3 instead uses cell 0 for the change, cell 1 for "(", cell 2 for the
		// percentage and cell 3 for ")".
		dayHigh = new int[][] {{0, 1}, {0, 1}};
		dayLow = new int[][] {{0, 3}, {0, 3}};
		open = new int[][] {{1, 1}, {1, 1}};
		prv = new int[][] {{1, 3}, {1, 3}};
		nominal = new int[][] {{2, 3}, {2, 3}};
		chgM = new int[][] {{3, 0}, {3, 0}};
		chgPercent = new int[][] {{3, 2}, {3, 2}};
		vol = new int[][] {{4, 3}, {4, 3}};
		// Turnover, fluctuation, weighted average, spread, lot size and currency move down in the
		// warrant layout, because volume and turnover get rows 4 and 5 of their own and the sync
		// index and LP rows take rows 7 and 8.
		turnover = new int[][] {{4, 1}, {5, 3}};
		fluct = new int[][] {{5, 3}, {6, 3}};
		wtAvg = new int[][] {{5, 1}, {6, 1}};
		syncIdx = new int[][] {{-1, -1}, {7, 3}};
		prvAvgLPB = new int[][] {{-1, -1}, {8, 1}};
		prvAvgLPS = new int[][] {{-1, -1}, {8, 3}};
		spread1 = new int[][] {{6, 1}, {9, 1}};
		spread2 = new int[][] {{6, 3}, {9, 3}};
		lotSize = new int[][] {{7, 1}, {10, 1}};
		currency = new int[][] {{7, 3}, {10, 3}};
		// VCM/CAS upper and lower prices and the reference price exist only in the stock layout,
		// on rows 8 and 9 under the "Upper/Lower" and reference captions.
		vcmUpPrice = new int[][] {{8, 1}, {-1, -1}};
		vcmDownPrice = new int[][] {{8, 3}, {-1, -1}};
		refPrice = new int[][] {{9, 3}, {-1, -1}};
		
		stock_caption_width = new int[] {65, 65, 95, 62, 76, 76, 76, 76, 76, 85, 0};
		stock_data_width = new int[] {130, 130, 100, 133, 119, 119, 119, 119, 119, 110, 0};

		warrant_caption_width = new int[] {65, 65, 95, 62, 85, 85, 85, 80, 85, 85, 85,};
		warrant_data_width = new int[] {130, 130, 100, 133, 110, 110, 110, 115, 110, 110, 110};

		stock_column_width = new int[][] {
				{0, 60, 10, 60}, {0, 60, 10, 60}, {0, 0, 0, 100}, {50, 9, 65, 9},
				{0, 55, 9, 55}, {0, 55, 9, 55},
				{0, 55, 9, 55}, {0, 55, 9, 55},
				{0, 55, 9, 55}, {0, 0, 0, 110},
				{0, 0, 0, 0}};

		// Row 7 of the warrant table gives cells 2 and 3 widths of 65 and 50 for the sync index
		// label and value, the same sizes reloadData sets on them directly.
		warrant_column_width = new int[][] {
				{0, 60, 10, 60}, {0, 60, 10, 60}, {0, 0, 0, 100},
				{50, 7, 67, 9}, {0, 0, 0, 110}, {0, 0, 0, 110},
				{0, 50, 10, 50}, {0, 0, 65, 50}, {0, 50, 10, 50},
				{0, 50, 10, 50}, {0, 50, 10, 50}};

		nominal_EN = "Nominal";
		nominal_TW = "現時";
		nominal_CN = "现时";
		suspended_EN = "Suspended";
		suspended_TW = "停牌";
		suspended_CN = "停牌";
		close_EN = "Day Close";
		close_TW = "收市價";
		close_CN = "收市价";

		// Row 2 is the nominal row in both layouts, matching the nominal position {2, 3}.
		nominalPos = 2;
		captionWidth = 85;
		dataWidth = 110;
		premiumPos = -1;
		// Starts empty, so a field 286 update before reloadData seeds it compares against nothing
		// and uses status 3.
		current_PCTCHG = null;
		BGInterval = 5;
		
		// One entry per locale; for locale 0 and indicator 1 the caption becomes "Est." + " Ref" =
		// "Est. Ref".
		EST = new String[] {"Est.", "預計", "预计"};
		CAS_POS = new String[] {"Session ", "時段", "时段"};
		VCMCASReferencePrice = new String[]{" Ref", "參考價", "参考价"};
	}

	/**
	 * Creates the labels every other method casts and indexes: one caption label per row, row 2
	 * built with the nominal caption font and colours, and four bordered data cells per row
	 * created with zero width, so nothing shows until reloadData sets their bounds.
	 */
	public void initLabels() {
		for (int i = 0; i < num_of_rows; i++) {
			CellLabel cellLabel;
			if (i == 2) {
				cellLabel = new CellLabel(nominalCaptionFont_EN, captionWidth, 0,
						nominalCaptionFg, nominalCaptionBg, null, (short) 2);
			} else {
				cellLabel = new CellLabel(captionFont_EN, captionWidth, 0,
						captionFg, captionBg, null, (short) 2);
			}

			captionPanel[i].setLayout(null);
			captionPanel[i].add(cellLabel);

		}

		for (int i = 0; i < num_of_rows; i++) {
			for (int j = 0; j < 4; j++) {
				CellLabel cellLabel = new CellLabel(dataFont, 0, 0, dataFg, dataBg, null, (short) 0);
				cellLabel.setBorder(true);
				dataPanel[i].add(cellLabel);
			}
		}
	}

	/**
	 * Paints a band across the middle rows and dataBg elsewhere; each data cell also gets the band
	 * colour as its up, down and border colour, so every colour state of the cell carries its
	 * row's colour.
	 */
	public void setBackgroundColor() {
		setBackground(Theme.getColor("Common_obj_bg1"));
		int i = 0;
		if (SWOption == stock_option) {
			for (i = 0; i < num_of_rows; i++) {
				// In the stock layout the band covers rows 3 to 7: change, turnover/volume,
				// weighted average/fluctuation, spread and lot size/currency.
				if (i >= 3 && i <= 7) {
					((CellLabel) captionPanel[i].getComponent(i - i)).setBackground(BGIntervalColor);
					for (int k = 0; k < 4; k++) {
						((CellLabel) dataPanel[i].getComponent(k)).setBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(BGIntervalColor);
					}
				} else {
					((CellLabel) captionPanel[i].getComponent(i - i)).setBackground(dataBg);
					for (int k = 0; k < 4; k++) {
						((CellLabel) dataPanel[i].getComponent(k)).setBackground(dataBg);
						((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(dataBg);
						((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(dataBg);
						((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(dataBg);
					}
				}
			}
		} else {
			for (i = 0; i < num_of_rows; i++) {
				// The warrant band runs one row further, from the change row to the previous LP
				// average row 8.
				if (i >= 3 && i <= 8) {
					((CellLabel) captionPanel[i].getComponent(i - i)).setBackground(BGIntervalColor);
					for (int k = 0; k < 4; k++) {
						((CellLabel) dataPanel[i].getComponent(k)).setBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setUpBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setDownBackground(BGIntervalColor);
						((CellLabel) dataPanel[i].getComponent(k)).setBorderColor(BGIntervalColor);
					}
				} else {
					((CellLabel) captionPanel[i].getComponent(i - i)).setBackground(dataBg);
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
	 * Reloads captions for the new locale, then reloadSyncIndex redoes the sync index label, whose
	 * text and font also depend on locale; other data figures are not rewritten.
	 */
	public void setLocale(int inLocale) {
		locale = inLocale;
		reloadCaption();
		reloadSyncIndex();
	}

	/**
	 * reloadCaption resizes and retitles the caption column for the new layout before
	 * setBackgroundColor repaints the bands; the data cells keep their old bounds until reloadData
	 * lays them out.
	 */
	public void setSWOption(int option) {
		SWOption = option;
		reloadCaption();
		setBackgroundColor();
	}

	/**
	 * Turns the sign and size of a sync index into the locale's label text, always ending in one
	 * space: positive below 1,000,000,000 gives the same-direction word, 1,000,000,000 and above
	 * the underlying word, negative the opposite word, zero the warrant word. NaN or a locale
	 * outside 0 to 2 yields just " ", and text that is not a number makes the Double constructor
	 * throw.
	 */
	public String formatSyncIndex(String value, String call_put_flag) {
		String return_string = "";
		double temp_value = new Double(value).doubleValue();
		if (temp_value > 0) {
			if (temp_value >= 1000000000) {
				if (locale == 0) {
					return_string = "Udrly";
				}
				if (locale == 1) {
					return_string = "正股";
				}
				if (locale == 2) {
					return_string = "正股";
				}
			} else {
				if (locale == 0) {
					return_string = "Same";
				}
				if (locale == 1) {
					return_string = "同步";
				}
				if (locale == 2) {
					return_string = "同步";
				}
			}
		}
		if (temp_value < 0) {
			if (locale == 0) {
				return_string = "Opposite";
			}
			if (locale == 1) {
				return_string = "反向";
			}
			if (locale == 2) {
				return_string = "反向";
			}
		}
		if (temp_value == 0) {
			if (locale == 0) {
				return_string = "Warrant";
			}
			if (locale == 1) {
				return_string = "窩輪";
			}
			if (locale == 2) {
				return_string = "窝轮";
			}
		}
		return return_string + " ";
	}

	/**
	 * Lays out the caption column, sets every caption's font and text for the current locale and
	 * layout, then lets the record override the nominal and reference-price captions;
	 * synchronized, so two calls on this panel do not interleave.
	 */
	private synchronized void reloadCaption() {
		int i;
		
		int y = 0;
		int cx = 0;
		int cy = 0;
		int cw = 0;
		int ch = 0;
		int mainWidth = this.getWidth();
		int mainHeight = this.getHeight();
		
		// Captions are stacked from the top by adding each row's scaled height to y, so rounding
		// builds up row by row; at height 182 the stock rows start at 0, 16, 32, 60 and 77.
		for (i = 0; i < num_of_rows; i++) {
			if (SWOption == stock_option) {
				cw = stock_caption_width[i] * mainWidth / oriWidth;
				ch = stock_height[i] * mainHeight / oriHeight;
				captionPanel[i].setBounds(0, y, cw, ch);
				((CellLabel) captionPanel[i].getComponent(i - i)).setBounds(0, 0, cw, ch);
				y += stock_height[i] * mainHeight / oriHeight;
			} else {
				cw = warrant_caption_width[i] * mainWidth / oriWidth;
				ch = warrant_height[i] * mainHeight / oriHeight;
				captionPanel[i].setBounds(0, y, cw, ch);
				((CellLabel) captionPanel[i].getComponent(i - i)).setBounds(0, 0, cw, ch);
				y += warrant_height[i] * mainHeight / oriHeight;
			}
		}

		// Each locale case writes caption text and font row by row, with the nominal row in the
		// nominal font; the warrant branch may also swap in the premium or discount caption.
		switch (locale) {
		case 0:
			if (stockCaption_EN != null) {
				if (SWOption == stock_option) {

					if (nominalPos > 0) {
						for (i = 0; i < nominalPos; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
							((CellLabel) captionPanel[i].getComponent(i - i)).setValue(stockCaption_EN[i]);
						}
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setFont(nominalCaptionFont_EN);
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setValue(stockCaption_EN[nominalPos]);
						for (i = nominalPos + 1; i < stockCaption_EN.length; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
							((CellLabel) captionPanel[i].getComponent(i - i)).setValue(stockCaption_EN[i]);
						}
					} else {
						for (i = 0; i < stockCaption_EN.length; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
							((CellLabel) captionPanel[i].getComponent(i - i)).setValue(stockCaption_EN[i]);
						}
					}
				} else {

					if (nominalPos > 0) {
						for (i = 0; i < nominalPos; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
							((CellLabel) captionPanel[i].getComponent(i - i)).setValue(warrantCaption_EN[i]);
						}
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setFont(nominalCaptionFont_EN);
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setValue(warrantCaption_EN[nominalPos]);
						for (i = nominalPos + 1; i < warrantCaption_EN.length; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
							((CellLabel) captionPanel[i].getComponent(i - i)).setValue(warrantCaption_EN[i]);
						}
					} else {
						for (i = 0; i < stockCaption_EN.length; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
							((CellLabel) captionPanel[i].getComponent(i - i)).setValue(warrantCaption_EN[i]);
						}
					}

					// PREMIUM below zero shows the discount caption, while zero, positive or a
					// missing value keeps the premium caption; text that is not a number throws
					// out of this method.
					if (premiumPos > -1) {
						if (pageInfo != null && pageInfo.PREMIUM != null) {
							double premium = new Double(pageInfo.PREMIUM).doubleValue();
							if (premium < 0) {
								((CellLabel) captionPanel[premiumPos].getComponent(premiumPos - premiumPos)).
								setValue(discountCaption_EN);
							} else {
								((CellLabel) captionPanel[premiumPos].getComponent(premiumPos - premiumPos)).
								setValue(premiumCaption_EN);
							}
						} else {
							((CellLabel) captionPanel[premiumPos].getComponent(premiumPos - premiumPos)).
							setValue(premiumCaption_EN);
						}
					}
				}
			}
			break;

		case 1:
			if (stockCaption_TW != null) {
				if (SWOption == stock_option) {
					// stock

					if (nominalPos > 0) {
						for (i = 0; i < nominalPos; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_TW);
							((CellLabel) captionPanel[i].getComponent(i - i)).setValue(stockCaption_TW[i]);
						}
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setFont(nominalCaptionFont_TW);
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setValue(stockCaption_TW[nominalPos]);
						for (i = nominalPos + 1; i < stockCaption_TW.length; i++) {
							if (i == 20 || i == 21 || i == 23) {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
							} else {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_TW);
							}
							((CellLabel) captionPanel[i].getComponent(i - i)).setValue(stockCaption_TW[i]);
						}
					} else {
						for (i = 0; i < stockCaption_EN.length; i++) {
							if (i == 20 || i == 21 || i == 23) {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
							} else {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_TW);
							}
							((CellLabel) captionPanel[i].getComponent(i - i)).setValue(stockCaption_TW[i]);
						}
					}
				} else {

					if (nominalPos > 0) {
						for (i = 0; i < nominalPos; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_TW);
							((CellLabel) captionPanel[i].getComponent(i - i)).setValue(warrantCaption_TW[i]);
						}
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setFont(nominalCaptionFont_TW);
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setValue(warrantCaption_TW[nominalPos]);
						for (i = nominalPos + 1; i < warrantCaption_TW.length; i++) {
							if (i == 20 || i == 21 || i == 23) {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
							} else {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_TW);
							}
							((CellLabel) captionPanel[i].getComponent(i - i)).setValue(warrantCaption_TW[i]);
						}
					} else {
						for (i = 0; i < stockCaption_EN.length; i++) {
							if (i == 20 || i == 21 || i == 23) {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);

							} else {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_TW);
							}
							((CellLabel) captionPanel[i].getComponent(i - i)).setValue(warrantCaption_TW[i]);
						}
					}

					if (premiumPos > -1) {
						if (pageInfo != null && pageInfo.PREMIUM != null) {
							double premium = new Double(pageInfo.PREMIUM).doubleValue();
							if (premium < 0) {
								((CellLabel) captionPanel[premiumPos].getComponent(premiumPos - premiumPos)).
								setValue(discountCaption_TW);
							} else {
								((CellLabel) captionPanel[premiumPos].getComponent(premiumPos - premiumPos)).
								setValue(premiumCaption_TW);
							}
						} else {
							((CellLabel) captionPanel[premiumPos].getComponent(premiumPos -
									premiumPos)).setValue(premiumCaption_TW);
						}
					}
				}
			}
			break;

		case 2:
			if (stockCaption_CN != null) {
				if (SWOption == stock_option) {

					if (nominalPos > 0) {
						for (i = 0; i < nominalPos; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_CN);
							((CellLabel) captionPanel[i].getComponent(i - i)).setValue(stockCaption_CN[i]);
						}
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos -
								nominalPos)).setFont(nominalCaptionFont_CN);
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos -
								nominalPos)).setValue(stockCaption_CN[nominalPos]);
						for (i = nominalPos + 1; i < stockCaption_CN.length; i++) {
							if (i == 20 || i == 21 || i == 23) {
								((CellLabel) captionPanel[i].getComponent(i -
										i)).setFont(captionFont_EN);
							} else {
								((CellLabel) captionPanel[i].getComponent(i -
										i)).setFont(captionFont_CN);
							}
							((CellLabel) captionPanel[i].getComponent(i -
									i)).setValue(stockCaption_CN[i]);
						}
					} else {
						for (i = 0; i < stockCaption_EN.length; i++) {
							if (i == 20 || i == 21 || i == 23) {
								((CellLabel) captionPanel[i].getComponent(i -
										i)).setFont(captionFont_EN);
							} else {
								((CellLabel) captionPanel[i].getComponent(i -
										i)).setFont(captionFont_CN);
							}
							((CellLabel) captionPanel[i].getComponent(i -
									i)).setValue(stockCaption_CN[i]);
						}
					}
				} else {
					// Warrant Caption

					if (nominalPos > 0) {
						for (i = 0; i < nominalPos; i++) {
							((CellLabel) captionPanel[i].getComponent(i -
									i)).setFont(captionFont_CN);
							((CellLabel) captionPanel[i].getComponent(i -
									i)).setValue(warrantCaption_CN[i]);
						}
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos -
								nominalPos)).setFont(nominalCaptionFont_CN);
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos -
								nominalPos)).setValue(warrantCaption_CN[nominalPos]);
						for (i = nominalPos + 1; i < warrantCaption_CN.length; i++) {
							if (i == 20 || i == 21 || i == 23) {
								((CellLabel) captionPanel[i].getComponent(i -
										i)).setFont(captionFont_EN);
							} else {
								((CellLabel) captionPanel[i].getComponent(i -
										i)).setFont(captionFont_CN);
							}
							((CellLabel) captionPanel[i].getComponent(i -
									i)).setValue(warrantCaption_CN[i]);
						}
					} else {
						for (i = 0; i < stockCaption_EN.length; i++) {
							if (i == 20 || i == 21 || i == 23) {
								((CellLabel) captionPanel[i].getComponent(i -
										i)).setFont(captionFont_EN);
							} else {
								((CellLabel) captionPanel[i].getComponent(i -
										i)).setFont(captionFont_CN);
							}
							((CellLabel) captionPanel[i].getComponent(i -
									i)).setValue(warrantCaption_CN[i]);
						}
					}

					if (premiumPos > -1) {
						if (pageInfo != null && pageInfo.PREMIUM != null) {
							double premium = new Double(pageInfo.PREMIUM).doubleValue();
							if (premium < 0) {
								((CellLabel) captionPanel[premiumPos].getComponent(premiumPos -
										premiumPos)).setValue(discountCaption_CN);
							} else {
								((CellLabel) captionPanel[premiumPos].getComponent(premiumPos -
										premiumPos)).setValue(premiumCaption_CN);
							}
						} else {
							((CellLabel) captionPanel[premiumPos].getComponent(premiumPos -
									premiumPos)).setValue(premiumCaption_CN);
						}
					}
				}
			}
			break;
		
		}

		// Both overrides need a record: setNominalCaption reflects suspension and nominal type,
		// and the other sets the reference-price caption in the stock layout.
		if (pageInfo != null && nominalPos > 0) {
			setNominalCaption();
		}

		if (pageInfo != null && refPrice != null) {
			setVCMCASReferencePriceCaption();
		}
	}

	/**
	 * Replaces the nominal row caption from the record: SUSPEN_FG "1" shows suspended; otherwise
	 * NOM_TYPE "N" shows nominal, "C" day close and "S" suspended. A null SUSPEN_FG or NOM_TYPE,
	 * or any other NOM_TYPE, leaves the caption reloadCaption set.
	 */
	private void setNominalCaption() {
		if (pageInfo != null && pageInfo.SUSPEN_FG != null) {
			if (pageInfo.SUSPEN_FG.equals("1")) {
				switch (locale) {
				case 0:
					((CellLabel) captionPanel[nominalPos].getComponent(nominalPos -nominalPos)).setValue(suspended_EN);
					break;
				case 1:
					((CellLabel) captionPanel[nominalPos].getComponent(nominalPos -nominalPos)).setValue(suspended_TW);
					break;
				case 2:
					((CellLabel) captionPanel[nominalPos].getComponent(nominalPos -nominalPos)).setValue(suspended_CN);
					break;
				}

			} else if (pageInfo.SUSPEN_FG != null && !pageInfo.SUSPEN_FG.equals("1") && pageInfo.NOM_TYPE != null) {

				if (pageInfo.NOM_TYPE.equals("N")) {

					switch (locale) {
					case 0:
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setValue(nominal_EN);
						break;
					case 1:
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setValue(nominal_TW);
						break;
					case 2:
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setValue(nominal_CN);
						break;
					}

				} else if (pageInfo.NOM_TYPE.equals("C")) {

					switch (locale) {
					case 0:
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setValue(close_EN);
						break;
					case 1:
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setValue(close_TW);
						break;
					case 2:
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setValue(close_CN);
						break;
					}

				} else if (pageInfo.NOM_TYPE.equals("S")) {
					switch (locale) {
					case 0:
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setValue(suspended_EN);
						break;
					case 1:
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setValue(suspended_TW);
						break;
					case 2:
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setValue(suspended_CN);
						break;
					}
				}
			}
		}
	}

	/**
	 * Replaces the record and redraws everything in order: choose the layout from REC_TYPE, which
	 * also rebuilds captions and bands, set the record-dependent captions, size every data panel
	 * and cell, give each row its colour scheme, then write each figure into the cell its position
	 * table names. With a null record only pageInfo changes.
	 */
	public void reloadData(PageInfo newPage) {
		int stocktype = 0;
		int y = 0;
		int x = 0;
		char type = '0';
		pageInfo = newPage;
		String display_value = "";
		if (pageInfo != null) {

			if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
				type = pageInfo.REC_TYPE.charAt(0);
			}
			// setSWOption runs on every reload even when the layout is unchanged, so captions and
			// bands are always rebuilt; stocktype equals SWOption for the rest of the method.
			switch (type) {
			case '1':
				setSWOption(stock_option);
				stocktype = stock_option;
				break;
			case '2':
			case '3':
				setSWOption(warrant_option);
				stocktype = warrant_option;
				break;
			default:
				setSWOption(stock_option);
				stocktype = stock_option;
				break;
			}
			setNominalCaption();
			setVCMCASReferencePriceCaption();

			int i;
			int k;

			y = 0;
			int cx = 0;
			int cy = 0;
			int cw = 0;
			int ch = 0;
			int mainWidth = this.getWidth();
			int mainHeight = this.getHeight();

			// Each data panel starts at its row's scaled caption width and spans the scaled data
			// width; at width 390, stock row 3 starts at 62 * 390 / 195 = 124 and is 133 * 2 = 266
			// wide.
			for (i = 0; i < num_of_rows; i++) {
				if (SWOption == stock_option) {
					cx = stock_caption_width[i] * mainWidth / oriWidth;
					cw = stock_data_width[i] * mainWidth / oriWidth;
					ch = stock_height[i] * mainHeight / oriHeight;
					dataPanel[i].setBounds(cx, y, cw, ch);

				} else {
					cx = warrant_caption_width[i] * mainWidth / oriWidth;
					cw = warrant_data_width[i] * mainWidth / oriWidth;
					ch = warrant_height[i] * mainHeight / oriHeight;
					dataPanel[i].setBounds(cx, y, cw, ch);

				}

				// Cells are cleared to " " and placed side by side from x = 0, each as tall as its
				// row; zero-width cells take no room, so row 2's nominal value in cell 3 starts at
				// the panel's left edge.
				x = 0;
				for (k = 0; k < 4; k++) {
					((CellLabel) dataPanel[i].getComponent(k)).setValue(" ");
					((CellLabel) dataPanel[i].getComponent(k)).setForeground(dataFg);

					if (SWOption == stock_option) {
						cw = stock_column_width[i][k] * mainWidth / oriWidth;
						ch = stock_height[i] * mainHeight / oriHeight;
						((CellLabel) dataPanel[i].getComponent(k)).setBounds(x, 0, cw, ch);
					} else {
						cw = warrant_column_width[i][k] * mainWidth / oriWidth;
						ch = warrant_height[i] * mainHeight / oriHeight;
						((CellLabel) dataPanel[i].getComponent(k)).setBounds(x, 0, cw, ch);
					}

					if (SWOption == stock_option) {
						x += stock_column_width[i][k] * mainWidth / oriWidth;
					} else {
						x += warrant_column_width[i][k] * mainWidth / oriWidth;
					}
				}
				if (SWOption == stock_option) {
					y += stock_height[i] * mainHeight / oriHeight;
				} else {
					y += warrant_height[i] * mainHeight / oriHeight;
				}
			}

			// In the stock layout only change row 3 uses the up/down alert colours; in the warrant
			// layout rows 0, 1, 2 and 4 do, and row 3 uses ColorScheme1 with the band colour. The
			// nominal cell gets the alert scheme again below in both layouts.
			for (i = 0; i < num_of_rows; i++) {
				for (k = 0; k < 4; k++) {
					if (SWOption == stock_option) {
						if (i == 0 || i == 1 || i == 2 || i == 4 || i == 6) {
							((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1,
									ColorScheme2, ColorScheme3);
							((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1,
									ColorScheme2, ColorScheme3);
						} else if (i == 3) {
							((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(colorUp,
									lightColorUp, colorUp);
							((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(colorDown,
									lightColorDown, colorDown);
						} else {
							((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1,
									ColorScheme2, ColorScheme3);
							((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1,
									ColorScheme2, ColorScheme3);
						}
					} else {
						if (i == 0 || i == 1 || i == 2 || i == 4) {
							((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(colorUp,
									lightColorUp, colorUp);
							((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(colorDown,
									lightColorDown, colorDown);
						} else if (i == 3) {
							((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1,
									BGIntervalColor, BGIntervalColor);
							((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1,
									BGIntervalColor, BGIntervalColor);
						} else {
							((CellLabel) dataPanel[i].getComponent(k)).setValueUpColorScheme(ColorScheme1,
									ColorScheme2, ColorScheme3);
							((CellLabel) dataPanel[i].getComponent(k)).setValueDownColorScheme(ColorScheme1,
									ColorScheme2, ColorScheme3);
						}
					}
				}

			}

			((CellLabel) dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1])).
			setValue(Formatter.formatPrice(pageInfo.HIGH).trim());
			((CellLabel) dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1] +
					1)).setValue("/");
			((CellLabel) dataPanel[dayLow[stocktype][0]].getComponent(dayLow[stocktype][1])).
			setValue(Formatter.formatPrice(pageInfo.LOW).trim());

			((CellLabel) dataPanel[open[stocktype][0]].getComponent(open[stocktype][1])).
			setValue(Formatter.formatPrice(pageInfo.OPEN).trim());
			((CellLabel) dataPanel[open[stocktype][0]].getComponent(open[stocktype][1] +
					1)).setValue("/");
			((CellLabel) dataPanel[prv[stocktype][0]].getComponent(prv[stocktype][1])).
			setValue(Formatter.formatPrice(pageInfo.PRE_CLS).trim());
			// A missing NOMINAL blanks the cell; after that the cell gets the alert colour scheme,
			// a border and the nominal data font in both layouts.
			if (pageInfo.NOMINAL != null) {
				((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).
				setValue(Formatter.formatPrice(pageInfo.NOMINAL).trim());
			} else {
				((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).
				setValue("");
			}

			((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).
			setValueUpColorScheme(colorUp, lightColorUp, colorUp);

			((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).
			setValueDownColorScheme(colorDown, lightColorDown, colorDown);
			((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).
			setBorder(true);
			((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).
			setFont(nominalDataFont);

			// The sign in formatted NETCHG colours both the change cell and the nominal cell: "+"
			// gives colorUp, "-" colorDown, and neither gives dataFg.
			if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+") != -1) {
				((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).
				setForeground(colorUp);
				((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).
				setForeground(colorUp);
			} else if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-") != -1) {
				((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).
				setForeground(colorDown);
				((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).
				setForeground(colorDown);
			} else {
				((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).
				setForeground(dataFg);
				((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).
				setForeground(dataFg);
			}
			((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).
			setValue(Formatter.formatPriceWithSign(pageInfo.NETCHG).trim());
			((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1] + 1)).
			setValue("(");
			((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1] + 1)).
			setValue(")");

			// PCTCHG is also stored in current_PCTCHG so a later field 286 update can compare
			// against it; without a value the cell shows " " and the stored value is cleared.
			if (pageInfo.PCTCHG != null) {
				if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) {
					((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).
					setForeground(colorUp);
				} else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1) {
					((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).
					setForeground(colorDown);
				} else {
					((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).
					setForeground(dataFg);
				}

				((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).
				setValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%");

				current_PCTCHG = pageInfo.PCTCHG;
			} else {
				((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).
				setValue(" ");
				current_PCTCHG = null;
			}

			((CellLabel) dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1])).
			setBorder(true);
			((CellLabel) dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1])).
			setValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));

			// The "/" after turnover exists only in the stock layout, where turnover and volume
			// share row 4; in the warrant layout turnover sits in cell 3 and there is no cell 4.
			if (stocktype == stock_option) {
				((CellLabel) dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1] +
						1)).setValue("/");
			}
			((CellLabel) dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1])).
			setValue(Formatter.format4SignificantDigit(pageInfo.TURN));
			// A missing FLUCT blanks the cell; otherwise the cell holds unsigned two-decimal text
			// ending in "%", the form that field 317 later reads back.
			if (pageInfo.FLUCT != null) {
				((CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).
				setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%");
			} else {
				((CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).
				setValue("");
			}

			// stocktype is always 0 or 1 here, so the "/" between weighted average and fluctuation
			// is written in both layouts.
			if (stocktype == warrant_option || stocktype == stock_option) {
				((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1] +
						1)).setValue("/");
			}
			// Weighted average is ACC_TURN1 / ACC_VOL1, for example 1250000 / 50000 = 25.0, passed
			// to formatPrice as text; zero volume shows a formatted "0" instead of dividing, and
			// unparseable input prints the stack trace and blanks the cell.
			if (pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
				try {
					double turn1 = new Double(pageInfo.ACC_TURN1).doubleValue();
					double vol1 = new Double(pageInfo.ACC_VOL1).doubleValue();
					if (vol1 == 0) {
						((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).
						setValue(Formatter.formatPrice("0"));
					} else {
						((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).
						setValue(Formatter.formatPrice("" + (turn1 / vol1)));
					}

				} catch (Exception e) {
					e.printStackTrace();

					((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).
					setValue("");

				}
			} else {
				((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).
				setValue("");
			}

			((CellLabel) dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1])).
			setValue(Formatter.formatPrice(pageInfo.BID_SPD, false));
			((CellLabel) dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1] +
					1)).setValue("/");

			((CellLabel) dataPanel[spread2[stocktype][0]].getComponent(spread2[stocktype][1])).
			setValue(Formatter.formatPrice(pageInfo.ASK_SPD, false));

			((CellLabel) dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1])).
			setValue(pageInfo.REV_UL11);
			((CellLabel) dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1] +
					1)).setValue("/");
			
			// Currency text is the code looked up from CURR_CODE followed by CURR_UNIT, or by six
			// spaces when CURR_UNIT is null; a null CURR_CODE, one that is not an integer, or a
			// lookup that throws adds nothing for the code.
			StringBuffer s = new StringBuffer();
			try {
				if (pageInfo.CURR_CODE != null) {
					s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
				}
			} catch (Exception e) {
				// ignore
			}
			if (pageInfo.CURR_UNIT != null) {
				s.append(pageInfo.CURR_UNIT);
			} else {
				s.append("      ");
			}
			((CellLabel) dataPanel[currency[stocktype][0]].getComponent(currency[stocktype][1])).
			setValue(s.toString());
			
			// Warrant-only figures: the sync index pair on row 7 and the previous LP averages on
			// row 8.
			if (stocktype == warrant_option) {
				String display_string = "";
				int width1 = 0;
				int width2 = 0;
				display_value = "";
				
				((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).
				setBounds(0, 0, 65 * mainWidth / oriWidth, warrant_height[syncIdx[stocktype][0]] * mainHeight / oriHeight);
				((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).
				setBounds(65 * mainWidth / oriWidth, 0, 50 * mainWidth / oriWidth, 
				warrant_height[syncIdx[stocktype][0]] * mainHeight / oriHeight);
				
				// The label and value cells were just placed at 65 and 50 scaled pixels, matching
				// warrant_column_width row 7; below, setWidth then sets only the value cell to its
				// text width plus 2.
				try {
					if (pageInfo.REC_TYPE != null && pageInfo.WARRANT_TYPE != null 
							&& pageInfo.CALL_PUT_FLAG != null 
							&& (pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("c") 
									|| pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p"))
							&& pageInfo.REC_TYPE.equals("2")) {
						// Same sign and size handling as reloadSyncIndex: 1,000,000,000 and above
						// and zero show 0%, negative values lose their sign, and NaN shows
						// nothing.
						if (pageInfo.SYNC_INDEX != null) {
							// SYNC_INDEX > 0: same direction (>= 1E9: underlying), == 0: warrant, < 0: opposite
							double temp_value = new Double(pageInfo.SYNC_INDEX).doubleValue();
							if (temp_value > 0) {
								if (temp_value >= 1000000000) {
									display_value = "0";
								} else {
									display_value = Formatter.
									formatSign4SignificantDigit(pageInfo.SYNC_INDEX);
								}
							}
							if (temp_value < 0) {
								display_value = Formatter.
								formatSign4SignificantDigit(pageInfo.SYNC_INDEX.
										substring(pageInfo.SYNC_INDEX.indexOf("-") + 1));
							}
							if (temp_value == 0) {
								display_value = "0";
							}
							if (display_value.length() > 0) {
								display_value = display_value + "%";
							}
							display_string = formatSyncIndex(pageInfo.SYNC_INDEX, pageInfo.CALL_PUT_FLAG);
							if (locale == 0) {
								((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).
								setFont(captionFont_EN);
							} else if (locale == 1) {
								((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).
								setFont(captionFont_TW);
							} else if (locale == 2) {
								((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).
								setFont(captionFont_CN);
							}

							FontMetrics fontMetrics = getFontMetrics(((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).getFont());
							width2 = (fontMetrics.stringWidth(display_value) + 2) * mainWidth / oriWidth;
							width1 = (warrant_data_width[syncIdx[stocktype][0]] - (fontMetrics.stringWidth(display_value) + 2)) * mainWidth / oriWidth;
							((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setWidth(width2);
							((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).setValue(display_string);
							((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);
							
						} else {
							((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).setValue(display_string);
							((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);
						}
					}
				} catch (Exception e) {
					((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).setValue("");
					((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue("");
				}

				// LP_BUY: null shows " ", zero or unparseable text shows N.A., and any other value
				// is price-formatted in LPBColor; LP_SELL below follows the same rules in
				// LPSColor.
				if (pageInfo.LP_BUY != null) {
					((CellLabel) dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).
					setForeground(LPBColor);
					try {
						if (new Double(pageInfo.LP_BUY).doubleValue() != 0) {
							((CellLabel) dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).
							setValue(Formatter.formatPrice(pageInfo.LP_BUY));
						} else {
							((CellLabel) dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).
							setValue("N.A.");
						}
					} catch (Exception e) {
						((CellLabel) dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).
						setValue("N.A.");
					}
				} else {
					((CellLabel) dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).
					setValue(" ");
				}
				((CellLabel) dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1] +
						1)).setValue("/");

				if (pageInfo.LP_SELL != null) {
					((CellLabel) dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).
					setForeground(LPSColor);
					try {
						if (new Double(pageInfo.LP_SELL).doubleValue() != 0) {
							((CellLabel) dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).
							setValue(Formatter.formatPrice(pageInfo.LP_SELL));
						} else {
							((CellLabel) dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).
							setValue("N.A.");
						}
					} catch (Exception e) {
						((CellLabel) dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).
						setValue("N.A.");
					}
				} else {
					((CellLabel) dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).
					setValue(" ");
				}
			}
		}
		// VCM/CAS figures exist only in the stock layout; both methods also return at once when
		// pageInfo is null.
		if (SWOption == stock_option) {
			setVCMCASReferencePrice();
			setVCMCASUpperLowerPrice();
		}

	}

	/**
	 * Only records the size in width and height; the layout code in this class scales from
	 * getWidth and getHeight, and this overload does not call Swing's setPreferredSize.
	 */
	public void setPreferredSize(int w, int h) {
		width = w;
		height = h;
	}

	/**
	 * Repaints the cells tied to one field id from the current record, in the layout reloadData
	 * last chose; ids not listed and a null record do nothing. Cells whose direction of change
	 * matters go through CellLabel's updateValue or changeValue rather than setValue.
	 */
	public void updateData(int fid) {
		int stocktype = 0;
		if (SWOption == stock_option) {
			stocktype = stock_option;
		} else {
			stocktype = warrant_option;
		}

		int mainWidth = this.getWidth();
		int mainHeight = this.getHeight();

		if (pageInfo != null) {
			// Ids 5 and 20 only refresh the nominal caption, 151 and 155 rebuild the currency
			// text, and 271 rewrites the lot size.
			switch (fid) {
				case 5:
					setNominalCaption();
					break;

				case 20:
					setNominalCaption();
					break;

				case 151:
				case 155:
					StringBuffer s = new StringBuffer();
					try {
						if (pageInfo.CURR_CODE != null) {
							s.append(SMNUtil.getCurrencyCode(Integer.parseInt(pageInfo.CURR_CODE)));
						}
					} catch (Exception e) {
						// ignore
					}
					if (pageInfo.CURR_UNIT != null) {
						s.append(pageInfo.CURR_UNIT);
					} else {
						s.append("      ");
					}
					((CellLabel) dataPanel[currency[stocktype][0]].getComponent(currency[stocktype][1])).
					setValue(s.toString());
					break;

				case 271:
					((CellLabel) dataPanel[lotSize[stocktype][0]].getComponent(lotSize[stocktype][1])).setValue(pageInfo.REV_UL11);
					break;

				// Recolours the change and nominal cells from NETCHG's sign before writing the
				// change through updateValue.
				case 285:
					if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("+") != -1) {
						((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).
						setForeground(colorUp);
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).
						setForeground(colorUp);
					} else if (Formatter.formatPriceWithSign(pageInfo.NETCHG).indexOf("-") != -1) {
						((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).
						setForeground(colorDown);
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).
						setForeground(colorDown);
					} else {
						((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).
						setForeground(dataFg);
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).setForeground(dataFg);
					}
					((CellLabel) dataPanel[chgM[stocktype][0]].getComponent(chgM[stocktype][1])).updateValue(Formatter.formatPriceWithSign(pageInfo.NETCHG).trim());
					break;

				// updateStatus is 1 when PCTCHG rose against current_PCTCHG, 2 when it fell and 3
				// when equal or with nothing stored, so 1.20 then 1.35 gives 1; current_PCTCHG is
				// replaced only when it already held a value.
				case 286:
					if (pageInfo.PCTCHG != null) {
						try {
							short updateStatus = 3;
							if (current_PCTCHG != null) {
								String oldString = current_PCTCHG;
								double oldValue = new Double(oldString).doubleValue();
								double newValue = new Double(pageInfo.PCTCHG).doubleValue();
								if (newValue > oldValue) {
									updateStatus = 1;
								} else if (oldValue > newValue) {
									updateStatus = 2;
								}
								current_PCTCHG = pageInfo.PCTCHG;
							}
							if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) {
								((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(colorUp);
							} else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1) {
								((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(colorDown);
							} else {
								((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(dataFg);
							}

							((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).updateValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%", updateStatus);

							// This break leaves the switch; the catch path handles text that fails
							// to parse and writes the value without a status.
							break;

						} catch (Exception e) {
							if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("+") != -1) {
								((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(colorUp);
							} else if (Formatter.formatSign2Decimal(pageInfo.PCTCHG).indexOf("-") != -1) {
								((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(colorDown);
							} else {
								((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setForeground(dataFg);
							}
							((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).updateValue(Formatter.formatSign2Decimal(pageInfo.PCTCHG) + "%");
							break;
						}
					} else {
						((CellLabel) dataPanel[chgPercent[stocktype][0]].getComponent(chgPercent[stocktype][1])).setValue("");
					}
					break;

				// Same sync index handling as reloadData, but without setting the two cells'
				// bounds first.
				case 293: {
					String display_value = "";
					String display_string = "";
					int width1 = 0;
					int width2 = 0;
					
					try {
						if (pageInfo.REC_TYPE != null && pageInfo.WARRANT_TYPE != null 
								&& pageInfo.CALL_PUT_FLAG != null 
								&& (pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("c") 
										|| pageInfo.CALL_PUT_FLAG.equalsIgnoreCase("p"))
								&& pageInfo.REC_TYPE.equals("2")) {
							if (pageInfo.SYNC_INDEX != null) {
								// SYNC_INDEX > 0: same direction (>= 1E9: underlying), == 0: warrant, < 0: opposite
								double temp_value = new Double(pageInfo.SYNC_INDEX).doubleValue();
								if (temp_value > 0) {
									if (temp_value >= 1000000000) {
										display_value = "0";
									} else {
										display_value = Formatter.
										formatSign4SignificantDigit(pageInfo.SYNC_INDEX);
									}
								}
								if (temp_value < 0) {
									display_value = Formatter.
									formatSign4SignificantDigit(pageInfo.SYNC_INDEX.
											substring(pageInfo.SYNC_INDEX.indexOf("-") + 1));
								}
								if (temp_value == 0) {
									display_value = "0";
								}
								if (display_value.length() > 0) {
									display_value = display_value + "%";
								}
								display_string = formatSyncIndex(pageInfo.SYNC_INDEX, pageInfo.CALL_PUT_FLAG);
								if (locale == 0) {
									((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).
									setFont(captionFont_EN);
								} else if (locale == 1) {
									((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).
									setFont(captionFont_TW);
								} else if (locale == 2) {
									((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).
									setFont(captionFont_CN);
								}
								// fit the value cell to the width of its text
								FontMetrics fontMetrics = getFontMetrics(((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).getFont());
								width2 = (fontMetrics.stringWidth(display_value) + 2) * mainWidth / oriWidth;
								width1 = (warrant_data_width[syncIdx[stocktype][0]] - (fontMetrics.stringWidth(display_value) + 2)) * mainWidth / oriWidth;
								((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setWidth(width2);
								((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).setValue(display_string);
								((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);
							} else {
								((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).setValue(display_string);
								((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue(display_value);
							}
						}
					} catch (Exception e) {
						((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1] -1)).setValue("");
						((CellLabel) dataPanel[syncIdx[stocktype][0]].getComponent(syncIdx[stocktype][1])).setValue("");
					}
					break;
				}
			
				case 301:
					((CellLabel) dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1])).
					setValue(Formatter.formatPrice(pageInfo.HIGH).trim());
					((CellLabel) dataPanel[dayHigh[stocktype][0]].getComponent(dayHigh[stocktype][1] +
							1)).setValue("/");
					break;

				case 302:
					((CellLabel) dataPanel[dayLow[stocktype][0]].getComponent(dayLow[stocktype][1])).
					setValue(Formatter.formatPrice(pageInfo.LOW).trim());
					break;

				case 303:
					((CellLabel) dataPanel[prv[stocktype][0]].getComponent(prv[stocktype][1])).
					setValue(Formatter.formatPrice(pageInfo.PRE_CLS).trim());
					break;

				// Unlike reloadData, the nominal text is not trimmed and gets a trailing space
				// before updateValue.
				case 304:
					if (pageInfo.NOMINAL != null) {
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).
						updateValue(Formatter.formatPrice(pageInfo.NOMINAL) + " ");
					} else {
						((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).
						setValue("");
					}

					break;

				case 307:
					((CellLabel) dataPanel[spread1[stocktype][0]].getComponent(spread1[stocktype][1])).
					setValue(Formatter.formatPrice(pageInfo.BID_SPD, false));
					break;

				case 308:
					((CellLabel) dataPanel[spread2[stocktype][0]].getComponent(spread2[stocktype][1])).
					setValue(Formatter.formatPrice(pageInfo.ASK_SPD, false));
					break;

				// The old fluctuation is read back from the cell's own text up to '%', so "2.50%"
				// then FLUCT 3.1 gives status 1; if the cell holds no '%', for example after an
				// empty FLUCT, substring throws and the catch just writes the new value.
				case 317:
					if (pageInfo.FLUCT != null) {
						try {
							short updateStatus = 3;
							String oldString = ((CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).getValue();
							oldString = oldString.substring(0, oldString.indexOf('%'));
							double oldValue = new Double(oldString).doubleValue();
							double newValue = new Double(pageInfo.FLUCT).doubleValue();
							if (newValue > oldValue) {
								updateStatus = 1;
							} else if (oldValue > newValue) {
								updateStatus = 2;
							}
							((CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).updateValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%", updateStatus);

						} catch (Exception e) {
							((CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue(Formatter.formatUnsign2Decimal(pageInfo.FLUCT) + "%");
						}
					} else {
						((CellLabel) dataPanel[fluct[stocktype][0]].getComponent(fluct[stocktype][1])).setValue("");
					}
					break;

				case 322:
					((CellLabel) dataPanel[open[stocktype][0]].getComponent(open[stocktype][1])).setValue(Formatter.formatPrice(pageInfo.OPEN).trim());
					((CellLabel) dataPanel[open[stocktype][0]].getComponent(open[stocktype][1] +
							1)).setValue("/");
					break;

				// LP averages exist only in the warrant layout; the SWOption test keeps the stock
				// layout's {-1, -1} entries for prvAvgLPB and prvAvgLPS from being used as
				// indexes.
				case 329:
					if (SWOption == warrant_option) {
						if (pageInfo.LP_BUY != null) {
							((CellLabel) dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).
							setForeground(LPBColor);
							try {
								if (new Double(pageInfo.LP_BUY).doubleValue() != 0) {
									((CellLabel) dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).
									setValue(Formatter.formatPrice(pageInfo.LP_BUY));
								} else {
									((CellLabel) dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).
									setValue("N.A.");
								}
							} catch (Exception e) {
								((CellLabel) dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).
								setValue("N.A.");
							}
						} else {
							((CellLabel) dataPanel[prvAvgLPB[stocktype][0]].getComponent(prvAvgLPB[stocktype][1])).
							setValue(" ");
						}
					}
					break;

				case 330:
					if (SWOption == warrant_option) {
						if (pageInfo.LP_SELL != null) {
							((CellLabel) dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).
							setForeground(LPSColor);
							try {
								if (new Double(pageInfo.LP_SELL).doubleValue() != 0) {
									((CellLabel) dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).
									setValue(Formatter.formatPrice(pageInfo.LP_SELL));
								} else {
									((CellLabel) dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).
									setValue("N.A.");
								}
							} catch (Exception e) {
								((CellLabel) dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).
								setValue("N.A.");
							}
						} else {
							((CellLabel) dataPanel[prvAvgLPS[stocktype][0]].getComponent(prvAvgLPS[stocktype][1])).
							setValue(" ");
						}
					}
					break;

				// Volume and turnover go through changeValue, while the weighted average below
				// uses updateValue when volume is not zero.
				case 372:
					((CellLabel) dataPanel[vol[stocktype][0]].getComponent(vol[stocktype][1])).
					changeValue(Formatter.format4SignificantDigit(pageInfo.SHRTRD));
					break;

				case 373:
					((CellLabel) dataPanel[turnover[stocktype][0]].getComponent(turnover[stocktype][1])).
					changeValue(Formatter.format4SignificantDigit(pageInfo.TURN));
					break;

				case 376:
				case 377:
					if (pageInfo.ACC_TURN1 != null && pageInfo.ACC_VOL1 != null) {
						try {
							double turn1 = new Double(pageInfo.ACC_TURN1).doubleValue();
							double vol1 = new Double(pageInfo.ACC_VOL1).doubleValue();
							if (vol1 == 0) {
								((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).
								setValue(Formatter.formatPrice("0"));
							} else {
								((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).
								updateValue(Formatter.formatPrice("" + (turn1 / vol1)));
							}

						} catch (Exception e) {
							((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).
							setValue("");
						}
					} else {
						((CellLabel) dataPanel[wtAvg[stocktype][0]].getComponent(wtAvg[stocktype][1])).
						setValue("");
					}
					break;
				// 2155 refreshes the reference-price caption and all VCM/CAS prices; the other
				// VCM/CAS ids refresh only the upper/lower pair or only the reference price.
				case 2155:
					setVCMCASReferencePriceCaption();
					setVCMCASUpperLowerPrice();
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
				case 2556:
				case 2562:
				case 2563:
					setVCMCASReferencePrice();	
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
	 * Reapplies nominalDataFont to the nominal cell, taking the layout from the stored pageInfo;
	 * with no record or an unknown type it uses the stock position, which is {2, 3} in both
	 * layouts.
	 */
	public void setNominalDataFont(PageInfo newPage) {
		int stocktype = 0;
		char type = '0';
		if (pageInfo != null) {
			if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
				type = pageInfo.REC_TYPE.charAt(0);
			}
			switch (type) {
			case '1':
				stocktype = stock_option;
				break;
			case '2':
			case '3':
				stocktype = warrant_option;
				break;
			}
		}

		((CellLabel) dataPanel[nominal[stocktype][0]].getComponent(nominal[stocktype][1])).
		setFont(nominalDataFont);
	}

	/**
	 * Reapplies the last stored ratios, which start at 1.0 on both axes.
	 */
	public void rescale() {
		rescale(displayRatioX, displayRatioY);
	}

	/**
	 * Reloads every font from Theme at the smaller of the two ratios, so 1.5 wide by 1.2 high
	 * gives 1.2 and text grows no faster than the tighter axis; the new fonts then go to caption
	 * labels, all data cells, the sync index label and the nominal cell. Bounds are not recomputed
	 * here.
	 */
	public void rescale(double displayRatioX, double displayRatioY) {
		double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;

		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		captionFont_EN = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_EN", fontRatio);
		captionFont_TW = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_TW", fontRatio);
		captionFont_CN = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_caption_CN", fontRatio);
		dataFont = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_data", fontRatio);
		nominalCaptionFont_EN = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_EN", fontRatio);
		nominalCaptionFont_TW = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_TW", fontRatio);
		nominalCaptionFont_CN = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalCaption_CN", fontRatio);
		nominalDataFont = Theme.getFont("Common_UpperStockSummaryPage1WarrantPower_nominalData", fontRatio);

		int i, k;

		// Caption fonts follow the same locale, layout and nominal-row rules as reloadCaption, but
		// the caption text is left alone.
		switch (locale) {
		case 0:
			if (stockCaption_EN != null) {
				if (SWOption == stock_option) {

					if (nominalPos > 0) {
						for (i = 0; i < nominalPos; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
						}
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setFont(nominalCaptionFont_EN);

						for (i = nominalPos + 1; i < stockCaption_EN.length; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
						}
					} else {
						for (i = 0; i < stockCaption_EN.length; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
						}
					}
				} else {

					if (nominalPos > 0) {
						for (i = 0; i < nominalPos; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
						}
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setFont(nominalCaptionFont_EN);

						for (i = nominalPos + 1; i < warrantCaption_EN.length; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
						}
					} else {
						for (i = 0; i < stockCaption_EN.length; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
						}
					}
				}
			}

			break;

		case 1:
			if (stockCaption_TW != null) {
				if (SWOption == stock_option) {
					// stock

					if (nominalPos > 0) {
						for (i = 0; i < nominalPos; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_TW);
						}
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setFont(nominalCaptionFont_TW);
						for (i = nominalPos + 1; i < stockCaption_TW.length; i++) {
							if (i == 20 || i == 21 || i == 23) {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
							} else {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_TW);
							}
						}
					} else {
						for (i = 0; i < stockCaption_EN.length; i++) {
							if (i == 20 || i == 21 || i == 23) {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
							} else {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_TW);
							}
						}
					}
				} else {
					// warrant

					if (nominalPos > 0) {
						for (i = 0; i < nominalPos; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_TW);
						}
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setFont(nominalCaptionFont_TW);
						for (i = nominalPos + 1; i < warrantCaption_TW.length; i++) {
							if (i == 20 || i == 21 || i == 23) {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
							} else {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_TW);
							}
						}
					} else {
						for (i = 0; i < stockCaption_EN.length; i++) {
							if (i == 20 || i == 21 || i == 23) {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
							} else {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_TW);
							}
						}
					}

				}
			}
			break;

		case 2:
			if (stockCaption_CN != null) {
				if (SWOption == stock_option) {
					// stock

					if (nominalPos > 0) {
						for (i = 0; i < nominalPos; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_CN);
						}
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setFont(nominalCaptionFont_CN);

						for (i = nominalPos + 1; i < stockCaption_CN.length; i++) {
							if (i == 20 || i == 21 || i == 23) {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
							} else {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_CN);
							}
						}
					} else {
						for (i = 0; i < stockCaption_EN.length; i++) {
							if (i == 20 || i == 21 || i == 23) {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
							} else {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_CN);
							}
						}
					}
				} else {

					if (nominalPos > 0) {
						for (i = 0; i < nominalPos; i++) {
							((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_CN);
						}
						((CellLabel) captionPanel[nominalPos].getComponent(nominalPos - nominalPos)).setFont(nominalCaptionFont_CN);
						for (i = nominalPos + 1; i < warrantCaption_CN.length; i++) {
							if (i == 20 || i == 21 || i == 23) {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
							} else {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_CN);
							}
						}
					} else {
						for (i = 0; i < stockCaption_EN.length; i++) {
							if (i == 20 || i == 21 || i == 23) {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_EN);
							} else {
								((CellLabel) captionPanel[i].getComponent(i - i)).setFont(captionFont_CN);
							}
						}
					}

				}
			}
			break;
		}

		// Every data cell gets dataFont first, and the sync label and nominal cell are then given
		// their own fonts, so this order must stay.
		for (i = 0; i < num_of_rows; i++) {
			for (k = 0; k < 4; k++) {
				((CellLabel) dataPanel[i].getComponent(k)).setFont(dataFont);
			}
		}

		// syncIdx is indexed by SWOption directly, which is 1 in this branch, giving cell 2 of row
		// 7.
		if (SWOption == warrant_option) {
			if (locale == 0) {
				((CellLabel) dataPanel[syncIdx[SWOption][0]].getComponent(syncIdx[SWOption][1] -1)).setFont(captionFont_EN);
			} else if (locale == 1) {
				((CellLabel) dataPanel[syncIdx[SWOption][0]].getComponent(syncIdx[SWOption][1] -1)).setFont(captionFont_TW);
			} else if (locale == 2) {
				((CellLabel) dataPanel[syncIdx[SWOption][0]].getComponent(syncIdx[SWOption][1] -1)).setFont(captionFont_CN);
			}
		}

		setNominalDataFont(pageInfo);
	}

	/**
	 * Reads every colour from Theme, applies foregrounds and panel backgrounds, then calls
	 * setBackgroundColor and reloadData with the current record so bands and per-row schemes are
	 * rebuilt from the new colours. Nothing in this class calls it, so until it runs the colour
	 * fields stay null.
	 */
	public void loadColorScheme() {
		Color objBg = Theme.getColor("Common_obj_bg1");
		Color objFg = Theme.getColor("Common_obj_fg1");

		ColorScheme1 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeFg");
		ColorScheme2 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBg");
		ColorScheme3 = Theme.getColor("Common_StockSummaryWarrantPower_ColorSchemeBorder");

		// The up/down colours feed the alert schemes built in reloadData and the sign colouring of
		// the change and nominal cells.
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

		LPBColor = Theme.getColor("Common_DSStockSummaryPageWarrantPower_LPB");
		LPSColor = Theme.getColor("Common_DSStockSummaryPageWarrantPower_LPS");

		// Row 2's caption takes the nominal caption colour and the rest the general caption
		// colour; both are objFg here.
		for (int i = 0; i < num_of_rows; i++) {
			captionPanel[i].setBackground(dataBg);
			if (i == 2) {
				((CellLabel) captionPanel[i].getComponent(i - i)).setForeground(nominalCaptionFg);
			} else {
				((CellLabel) captionPanel[i].getComponent(i - i)).setForeground(captionFg);
			}
		}

		for (int i = 0; i < num_of_rows; i++) {
			dataPanel[i].setBackground(dataBg);
			for (int j = 0; j < 4; j++) {
				((CellLabel) dataPanel[i].getComponent(i - i)).setForeground(dataFg);
				((CellLabel) dataPanel[i].getComponent(i - i)).setUpForeground(dataFg);
				((CellLabel) dataPanel[i].getComponent(i - i)).setDownForeground(dataFg);

				((CellLabel) dataPanel[i].getComponent(i - i + 1)).setForeground(dataFg);
				((CellLabel) dataPanel[i].getComponent(i - i + 1)).setUpForeground(dataFg);
				((CellLabel) dataPanel[i].getComponent(i - i + 1)).setDownForeground(dataFg);
			}
		}

		setBackgroundColor();
		// Rebuilds row colour schemes and figures from pageInfo; with no record it only stores
		// null again.
		reloadData(pageInfo);
	}

	/**
	 * Attaches the listener to every CellLabel in the caption and data panels instead of to this
	 * panel, so mouse events on any label reach it; the panel itself gets no listener.
	 */
	@Override
	public void addMouseListener(MouseListener listener) {
		Component[] children;

		for (int i = 0; i < num_of_rows; i++) {
			children = captionPanel[i].getComponents();
			for (int j = 0; j < children.length; j++) {
				((CellLabel) children[j]).addMouseListener(listener);
			}
			children = dataPanel[i].getComponents();
			for (int j = 0; j < children.length; j++) {
				((CellLabel) children[j]).addMouseListener(listener);
			}
		}
	}

	/**
	 * Mirrors addMouseListener by removing the listener from each label.
	 */
	@Override
	public void removeMouseListener(MouseListener listener) {
		Component[] children;

		for (int i = 0; i < num_of_rows; i++) {
			children = captionPanel[i].getComponents();
			for (int j = 0; j < children.length; j++) {
				((CellLabel) children[j]).removeMouseListener(listener);
			}

			children = dataPanel[i].getComponents();
			for (int j = 0; j < children.length; j++) {
				((CellLabel) children[j]).removeMouseListener(listener);
			}
		}
	}

	/**
	 * Stock layout only: when any of VCMFlag, CASFlag or POSFlag is "1" and VCMCASIndicator is
	 * set, indicators 1, 2 and 3 choose the estimated, VCM or session prefix, and any other
	 * indicator leaves the caption unchanged. With no active flag the estimated caption is shown.
	 */
	public void setVCMCASReferencePriceCaption() {
		// The test below limits this to the stock layout, so refPrice resolves to {9, 3} and the
		// caption is row 9's.
		int stocktype = SWOption;
		if (pageInfo != null && SWOption == stock_option) {
			CellLabel label = (CellLabel) captionPanel[refPrice[stocktype][0]].getComponent(0);
			if (((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")) || 
				(pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1")) || 
				(pageInfo.POSFlag!= null && pageInfo.POSFlag.equals("1"))) && pageInfo.VCMCASIndicator != null) {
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
	 * Shows the estimated, VCM or CAS reference price for indicator 1, 2 or 3 under the same flag
	 * test as the caption; no active flag or no indicator shows " ", and any other indicator
	 * leaves the old value.
	 */
	public void setVCMCASReferencePrice() {
		int stocktype = SWOption;
		// the reference price cell exists in the stock layout only
		if (pageInfo != null && SWOption == stock_option) {
			CellLabel label = (CellLabel) dataPanel[refPrice[stocktype][0]].getComponent(refPrice[stocktype][1]);
			if (((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")) ||
				(pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1")) ||
				(pageInfo.POSFlag != null && pageInfo.POSFlag.equals("1"))) && pageInfo.VCMCASIndicator != null)
				{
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
	 * Writes "/" in cell 2 of row 8 and the upper and lower prices in cells 1 and 3, chosen by
	 * indicator as for the reference price; with no active flag both price cells are emptied.
	 */
	public void setVCMCASUpperLowerPrice() {
		int stocktype = SWOption;
		// the upper/lower price cells exist in the stock layout only
		if (pageInfo != null && SWOption == stock_option) {
			CellLabel upLabel =	(CellLabel) dataPanel[vcmUpPrice[stocktype][0]].getComponent(vcmUpPrice[stocktype][1]);
			CellLabel downLabel = (CellLabel) dataPanel[vcmDownPrice[stocktype][0]].getComponent(vcmDownPrice[stocktype][1]);
			((CellLabel) dataPanel[vcmUpPrice[stocktype][0]].getComponent(vcmUpPrice[stocktype][1] + 1)).setValue("/");
			if (((pageInfo.VCMFlag != null && pageInfo.VCMFlag.equals("1")) ||
				(pageInfo.CASFlag != null && pageInfo.CASFlag.equals("1")) || 
				(pageInfo.POSFlag!= null && pageInfo.POSFlag.equals("1"))) && pageInfo.VCMCASIndicator != null) {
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
