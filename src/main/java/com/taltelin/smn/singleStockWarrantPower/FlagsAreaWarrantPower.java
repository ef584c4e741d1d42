/*
 * Builds the header strip of a warrant view: a description label, a page-swap button, and a symbol
 * panel of one-letter flag cells (VCM, POS, CAS, short sell, intraday short sell, stamp duty,
 * CCASS) with a sub-market cell, plus a warrant-type label in the vertical layout. reloadData maps
 * each PageInfo flag string to a letter or an empty string, and updateData refreshes one cell by
 * field id. Hovering a flag cell writes a localised explanation into the description label, and
 * leaving it restores the timestamp text, with a snapshot message in front when there is one. The
 * static currentLanguage (0, 1 or 2) picks the column of every text table and font array.
 * Construction must run loadFont before initComponents, and addMouseListener works only once
 * initComponents has created the children.
 */
package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.layout.FAWPLayout;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.LineBorder;

/**
 * The class for symbol, description and button cell in single stock market window.
 */
public class FlagsAreaWarrantPower extends JPanel implements ActionListener {

	/**
	 * Last ratios given to rescale(double,double), so the no-argument rescale can repeat them;
	 * they start at 1.0, which means no scaling.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;

	/** Timestamp term for snapshot */
	private String[] timestampLabel = { "Last Upd:", "資料更新:", "资料更新:" };
	/** Timestamp for snapshot */
	private String timeStamp = null;

	/**
	 * In each table the row is the flag state and the column is the language. In the short-sell,
	 * CCASS, intraday and stamp-duty tables row 1 is used when the cell is non-empty. In the VCM,
	 * POS and CAS tables row 0 is used when the cell is non-empty.
	 */
	private static final String[][] shortSellTooltip = { { "Not SS Sec.", "不可賣空證券", "不可卖空证券" }, { "SS Sec.", "可賣空證券", "可卖空证券" } };
	private static final String[][] CCASSTooltip = { { "Not CCASS Stock", "不是中央結算股票", "不是中央结算股票" }, { "CCASS Stock", "中央結算股票", "中央结算股票" } };
	private static final String[][] intraDayShortSellTooltip = { { "Not Intraday SS Sec.", "不可即日賣空證券", "不可即日卖空证券" }, { "Intraday SS Sec.", "可即日賣空證券", "可即日卖空证券" } };
	private static final String[][] stampDutyTooltip = { { "Exp. from Stamp Duty", "豁免印花稅", "豁免印花税" }, { "Sub. to Stamp Duty", "須要繳納印花稅", "须要缴纳印花税" } };
	/**
	 * Row 0 is shown while checkSwapPageButton is false and row 1 after a click has set it to
	 * true.
	 */
	private static final String[][] swapButtonText = { { "<html><center>20 Latest B/S Transactions</center></html>", "最新20口買/沽成交", "最新20口买/沽成交" }, { "Broker Queue + Chart", "經紀排序 + 圖表", "经纪排序 + 图表" } };
	private static final String[][] vcmText = { { "VCM Security", "\u5e02\u8abf\u6a5f\u5236\u8b49\u52b5", "市调机制证券" }, { "Not VCM Security", "\u975e\u5e02\u8abf\u6a5f\u5236\u8b49\u52b5", "非市调机制证券" } };
	private static final String[][] posText = { { "POS Security", "開市前時段證券", "开市前时段证券" }, { "Not POS Security", "非開市前時段證券", "非开市前时段证券" } };
	private static final String[][] casText = { { "CAS Security", "\u6536\u5e02\u7af6\u50f9\u8b49\u52b5", "收市竞价证券" }, { "Not CAS Security", "\u975e\u6536\u5e02\u7af6\u50f9\u8b49\u52b5", "非收市竞价证券" } };
	/**
	 * Row 1 is shown for the "SS" sub-market value and row 0 for "SZ"; getSubMarket is what
	 * produces those two values.
	 */
	private static final String[][] subMarketText = { { "Shenzhen", "深圳", "深圳" }, { "Shanghai", "上海", "上海" } };
	/**
	 * Row chosen by lockFontSelectedIndex: 0 while fonts are unlocked, 1 once the view reports
	 * them locked.
	 */
	private static final String[][] lockFontsText = { { "Lock Fonts", "鎖定字體", "锁定字体" }, { "Unlock Fonts", "解鎖", "解锁" } };


	/**
	 * Codes returned by getWarrantType; -1 is returned when none of them applies.
	 */
	public static final int OPT_TYPE_CALL = 0;
	public static final int OPT_TYPE_PUT = 1;
	public static final int OPT_TYPE_BULL = 2;
	public static final int OPT_TYPE_BEAR = 3;
	public static final int OPT_TYPE_INLINE = 4;

	private JPanel symbolPanel;
	
	private CellLabel descriptionLabel;
	private CellLabel shortSell;
	private CellLabel CCASS;
	private CellLabel intraDayShortSell;
	private CellLabel stampDutyExemption;
	private CellLabel subMarket;
	private CellLabel vcmLabel;
	private CellLabel posLabel;
	private CellLabel casLabel;

	private JButton swapPageButton;
	private JButton lockFontButton;
	private JPanel separator;

	/**
	 * Each font array holds one font per language index (0, 1, 2), filled by loadFont and replaced
	 * by rescale.
	 */
	private Font[] descFont = new Font[3];
	private Font[] symbolFont = new Font[3];
	private Color descForeground;
	private Color descBackground;
	private Color symbolForeground;
	private Color symbolBackground;
	private Font[] buttonFont = new Font[3];

	/**
	 * Smaller button fonts (0.9 of the ratio for index 0, 0.8 for the others). They are filled
	 * only in rescale, so rescale must run before any code reads them.
	 */
	private Font[] buttonFontII = new Font[3];

	private PageInfo pageInfo;
	/**
	 * Static, so every instance shares it: a setLocale or rescale on one panel changes the text
	 * and font lookups of all panels.
	 */
	private static int currentLanguage;
	private boolean vertical = true;
	
	private int descHeight = 14;
	private int symbolRowHeight = 12;
	private int symbolTopButtomMargin = 2;
	private int descTopButtomMargin = 7;
	/**
	 * Static and read only in initComponents. A snapshot-mode constructor or setLocale changes it
	 * for every panel built afterwards.
	 */
	private static int descWidth = 185;
	private int snapshotDescWidth = 590;
	private int symbolLeftRightMargin = 2;
	private int swapButtonWidth = 185;
	private int symbolRowWidth = 56;
	
	/** Lock Font switch */
	private int lockFontSelectedIndex = 0;
	/**
	 * Swap state toggled by actionPerformed and passed on to the view; setLocale also reads it to
	 * keep the button label in step.
	 */
	private boolean checkSwapPageButton = false;
	/**
	 * Holds the listener only when it is the owning SingleStockWarrantPower view.
	 */
	private MouseListener stockViewML;
	private SingleStockWarrantPower singleStockWP;
	/**
	 * An FAWPLayout when vertical, otherwise an SSGLayout. setLayoutType and resetWarrantType cast
	 * it to FAWPLayout, so they need a vertical panel.
	 */
	private LayoutManager2 layoutManager;
	private boolean m_bNewLayout = false;

	/**
	 * One popup reused by showPopupDesc, which empties it on each call.
	 */
	private JPopupMenu descPopupMenu = new JPopupMenu();

	/**
	 * Creates a new instance of FlagsAreaWarrantPower
	 *
	 * @param isVertical
	 * @param descHt
	 * @param symbolRowHt
	 * @param symbolMargin
	 * @param descMargin
	 * @param stockView
	 */
	public FlagsAreaWarrantPower(boolean isVertical, int descHt, int symbolRowHt, int symbolMargin,
			int descMargin, SingleStockWarrantPower stockView) {
		// Both constructors do the same work except for the layout flag.
		singleStockWP = stockView;
		// Snapshot mode widens the shared description width before initComponents sizes anything
		// with it.
		if (DataBridge.snapshot) {
			descWidth = snapshotDescWidth;
		}
		vertical = isVertical;
		descHeight = descHt;
		symbolRowHeight = symbolRowHt;
		symbolTopButtomMargin = symbolMargin;
		descTopButtomMargin = descMargin;
		// Fonts must be loaded first, because the CellLabels and the warrant label built in
		// initComponents take their fonts at construction.
		loadFont();
		initComponents();
	}

	public FlagsAreaWarrantPower(boolean isVertical, int descHt, int symbolRowHt, int symbolMargin,
			int descMargin, SingleStockWarrantPower stockView, boolean newLayout) {
		// Must be set before initComponents, which passes it to the FAWPLayout.
		m_bNewLayout = newLayout;
		singleStockWP = stockView;
		if (DataBridge.snapshot) {
			descWidth = snapshotDescWidth;
		}
		vertical = isVertical;
		descHeight = descHt;
		symbolRowHeight = symbolRowHt;
		symbolTopButtomMargin = symbolMargin;
		descTopButtomMargin = descMargin;
		loadFont();
		initComponents();
	}

	/**
	 * Overrided method to add the specified mouse listener to receive mouse
	 * events from this component.
	 *
	 * @param ml contains the mouse listerner
	 *
	 * @see java.awt.event.MouseListener
	 */
	@Override
	public void addMouseListener(MouseListener ml) {
		// Mouse events on child components do not reach this panel, so the listener is attached to
		// each child. The panel itself does not get it, and neither do the two buttons.
		if (ml instanceof SingleStockWarrantPower) {
			stockViewML = ml;
		}

		symbolPanel.addMouseListener(ml);
		descriptionLabel.addMouseListener(ml);
		shortSell.addMouseListener(ml);
		CCASS.addMouseListener(ml);
		intraDayShortSell.addMouseListener(ml);
		stampDutyExemption.addMouseListener(ml);
		subMarket.addMouseListener(ml);
		vcmLabel.addMouseListener(ml);
		posLabel.addMouseListener(ml);
		casLabel.addMouseListener(ml);
		// The separator exists only in the horizontal layout.
		if (separator != null) {
			separator.addMouseListener(ml);
		}
	}

	/**
	 * To set the foreground of the description (refresh time)
	 *
	 * @param color of the foreground
	 */
	public void setDescForeground(Color color) {
		// Sets the panel's own foreground as well as the label's.
		descForeground = color;
		descriptionLabel.setForeground(descForeground);
		setForeground(descForeground);
	}

	/**
	 * To set the background of the description (refresh time)
	 *
	 * @param color of the background
	 */
	public void setDescBackground(Color color) {
		descBackground = color;
		descriptionLabel.setBackground(descBackground);
		setBackground(descBackground);
	}

	/**
	 * Shows at most one item. An empty description shows nothing, and the popup opens 5 pixels
	 * above the symbol panel's top-left corner in this panel's coordinates.
	 */
	private void showPopupDesc(String sDesc) {
		descPopupMenu.removeAll();
		if (!"".equals(sDesc)) {
			JMenuItem descMenu = new JMenuItem(sDesc);
			descPopupMenu.add(descMenu);
			System.out.println("void showPopupDesc(): x[" + symbolPanel.getX() + "] Y :[" + symbolPanel.getY() + "]");
			descPopupMenu.show(this, symbolPanel.getX(), symbolPanel.getY() - 5);
		}

	}

	/**
	 * Has an effect only after initComponents has created the layout manager.
	 */
	public void setLayoutType(int layoutType) {
		if (null != layoutManager) {
			((FAWPLayout)layoutManager).setLayoutType(layoutType);
		}
	}
	
	/**
	 * Maps WARRANT_TYPE and CALL_PUT_FLAG to a code. "0" with "C" gives call (0) and "0" with "P"
	 * gives put (1); "12" with "C" gives bull (2) and "12" with "P" gives bear (3); "13" gives
	 * inline (4) whatever the flag. CALL_PUT_FLAG is read only when WARRANT_TYPE is "0" or "12". A
	 * missing page, a non-warrant view, a null type or any other combination gives -1.
	 */
	public int getWarrantType(){
		if(null == pageInfo) {
			return -1;
		}
		
		if(singleStockWP.isWarrantType() == false)
			return -1;
		
		if(pageInfo.WARRANT_TYPE == null)
			return -1;
		if(pageInfo.WARRANT_TYPE.compareTo("0") == 0 && pageInfo.CALL_PUT_FLAG.compareTo("C") == 0)
			return OPT_TYPE_CALL;
		else if(pageInfo.WARRANT_TYPE.compareTo("0") == 0 && pageInfo.CALL_PUT_FLAG.compareTo("P") == 0)
			return OPT_TYPE_PUT;
		else if (pageInfo.WARRANT_TYPE.compareTo("12") == 0 && pageInfo.CALL_PUT_FLAG.compareTo("C") == 0)
			return OPT_TYPE_BULL;
		else if(pageInfo.WARRANT_TYPE.compareTo("12") == 0 && pageInfo.CALL_PUT_FLAG.compareTo("P") == 0)
			return OPT_TYPE_BEAR;
		else if(pageInfo.WARRANT_TYPE.compareTo("13") == 0)
			return OPT_TYPE_INLINE;
		else{
			return -1;
		}
	}

	/**
	 * The same RGB value is used for the 2-pixel border and the text, over a white opaque
	 * background; the font comes from loadFont.
	 */
	private void InitWarrantTypeLabel() {
		warrantTypeLabel = new JLabel();
		warrantTypeLabel.setHorizontalAlignment(JLabel.CENTER);
		warrantTypeLabel.setVerticalAlignment(JLabel.CENTER);
		warrantTypeLabel.setFont(warrantTypeFont);
		warrantTypeLabel.setOpaque(true);
		warrantTypeLabel.setBackground(Color.WHITE);
		Color warrantTypeColor = new Color(31, 66, 96);
		warrantTypeLabel.setBorder(new LineBorder(warrantTypeColor, 2));
		warrantTypeLabel.setForeground(warrantTypeColor);
	}
	
	/**
	 * Returns false for a non-warrant view or an unknown type, and true otherwise. The text is set
	 * only once the label has a non-zero size, meaning it has been laid out, so a call made before
	 * layout returns true but leaves the label blank until rescale calls it again.
	 */
	public boolean setWarrantTypeIcon() {
		// check this is Warrent Symbol or not
		if(singleStockWP.isWarrantType() == false) {
			return false;
		}
		int warrType = getWarrantType();
		if(warrType < 0)
		{
			return false;
		}
		
		String defaultText = null;
		
		if(warrType == OPT_TYPE_CALL){
			defaultText = callText;
		}
		else if(warrType == OPT_TYPE_PUT){
			defaultText = putText;
		}	
		else if(warrType == OPT_TYPE_BULL){
			defaultText = bullText;
		}
		else if(warrType == OPT_TYPE_BEAR){
			defaultText = bearText;						
		}else if(warrType == OPT_TYPE_INLINE){
			defaultText = inlineText;	
		}
		
		if(warrantTypeLabel.getWidth() > 0 && warrantTypeLabel.getHeight() > 0 && defaultText != null){
			warrantTypeLabel.setFont(warrantTypeFont);
			warrantTypeLabel.setText(defaultText);
		}
		return true;
		
	}
	
	/**
	 * Tells the layout whether to reserve room for the warrant label, then refreshes the label
	 * text.
	 */
	public void resetWarrantType() {
		((FAWPLayout)layoutManager).setWarrantType(singleStockWP.isWarrantType());
		setWarrantTypeIcon();
	}
	
	/**
	 * Initializes the components, their mouse listeners and the layout
	 * managers.
	 */
	private void initComponents() {
		// The label must exist before the vertical branch below adds it to this panel.
		InitWarrantTypeLabel();
		// Width of the symbol area. With the defaults it is 56 + 2*2 = 60 for one vertical column,
		// or 56*2 + 2*4 = 120 side by side.
		int twidth;
		if (vertical) {
			twidth = symbolRowWidth + symbolLeftRightMargin * 2;
		} else {
			twidth = symbolRowWidth * 2 + symbolLeftRightMargin * 4;
		}
		// Column widths for the horizontal SSGLayout: description, swap button, symbol area, e.g.
		// {185, 185, 120} with the defaults.
		int header1[][] = { { descWidth, swapButtonWidth, twidth }, { 0, 0, 0 } };

		if (vertical) {
			layoutManager = new FAWPLayout(true);
			((FAWPLayout)layoutManager).setNewLayout(m_bNewLayout);
			setLayout(layoutManager);
			add(warrantTypeLabel);
		} else {
			int header2[][] = { { descWidth, symbolRowWidth * 2 + symbolLeftRightMargin * 4 }, { 0, 0 } };
			layoutManager = new SSGLayout(header1, false);
			setLayout(layoutManager);
		}
		setBackground(descBackground);

		// With the default fields the vertical size is 185+185+60 = 430 by 12*2 + 2*2 = 28, and
		// the horizontal size is 490 by 16. The constructor's height arguments replace these
		// defaults.
		if (vertical) {
			setSize(descWidth + swapButtonWidth + (symbolRowWidth + symbolLeftRightMargin * 2),
					symbolRowHeight * 2 + symbolTopButtomMargin * 2);
		} else {
			setSize(descWidth + swapButtonWidth + (symbolRowWidth * 2 + symbolLeftRightMargin * 4),
					symbolRowHeight + symbolTopButtomMargin * 2);
		}

		// Starts empty and sits descTopButtomMargin pixels below the top, so it is vertically
		// centred in the taller strip.
		descriptionLabel = new CellLabel(descFont[0], descWidth, descHeight, descForeground, descBackground, null, "", (short) 0);
		descriptionLabel.setBounds(0, descTopButtomMargin, descWidth, descHeight);
		add(descriptionLabel);


		// Starts with row 0 because checkSwapPageButton is false on creation.
		swapPageButton = new JButton(swapButtonText[0][currentLanguage]);
		swapPageButton.setMargin(new Insets(0, 0, 0, 0));
		swapPageButton.addActionListener(this);
		swapPageButton.setBounds(descWidth, 5, swapButtonWidth, 20);
		
		// A language index outside 0 to 2 leaves the button with its default font.
		if (currentLanguage == 0) {
			swapPageButton.setFont(buttonFont[0]);
		} else if (currentLanguage == 1) {
			swapPageButton.setFont(buttonFont[1]);
		} else if (currentLanguage == 2) {
			swapPageButton.setFont(buttonFont[2]);
		}
		add(swapPageButton);


		symbolPanel = new JPanel();
		symbolPanel.setBackground(symbolBackground);
		// Vertical: GridBagLayout with the seven flag cells in row 0 and the sub-market cell
		// across row 1. Horizontal: SSGLayout with six columns of 56/6 = 9 pixels, except a
		// 1-pixel fifth column.
		if (vertical) {
			symbolPanel.setLayout(new GridBagLayout());
		} else {
			int mainTemp[][] = { { symbolRowWidth / 6, symbolRowWidth / 6, symbolRowWidth / 6, symbolRowWidth / 6, 1, symbolRowWidth / 6 }, { 0, 0, 0, 0, 0, 0 } };
			symbolPanel.setLayout(new SSGLayout(mainTemp, false));
		}

		// The symbol panel starts right after the description and the button.
		if (vertical) {
			symbolPanel.setBounds(descWidth + swapButtonWidth, 0, symbolRowWidth + symbolLeftRightMargin * 2, symbolRowHeight * 2 + symbolTopButtomMargin * 2);
		} else {
			symbolPanel.setBounds(descWidth + swapButtonWidth, 0, symbolRowWidth * 2 + symbolLeftRightMargin * 4, symbolRowHeight + symbolTopButtomMargin * 2);
		}
		
		add(symbolPanel);
		
		// The label follows lockFontSelectedIndex, so it matches the current lock state.
		lockFontButton = new JButton(lockFontsText[lockFontSelectedIndex][currentLanguage]);
		lockFontButton.setMargin(new Insets(0, 0, 0, 0));
		lockFontButton.addActionListener(this);

		vcmLabel = new CellLabel(symbolFont[0], symbolRowWidth / 6, symbolRowHeight, symbolForeground, symbolBackground, null, "", (short) 2);
		// On enter, the owning view is switched into locale display and the description shows the
		// set or unset text. On exit, this cell always clears the description and switches locale
		// display off, then rewrites the timestamp if there is one.
		vcmLabel.addMouseListener(new MouseAdapter()
		{
			public void mouseEntered(MouseEvent e)
			{
				singleStockWP.setLocaleDisplay(true);
				if(!vcmLabel.getValue().equals("")){
					descriptionLabel.setValue(vcmText[0][currentLanguage]);
				}else {
					descriptionLabel.setValue(vcmText[1][currentLanguage]);
				}
			}

			public void mouseExited(MouseEvent e)
			{
				singleStockWP.setLocaleDisplay(false);
				descriptionLabel.setValue("");

				// Snapshot modes 0, 1 and 2 choose the free, chargeable and over-limit messages.
				// Any other mode adds no prefix. The result reads "<message>  /
				// <label><timestamp>", or just "<label><timestamp>".
				if(timeStamp != null){
					String snapTxt = null;
					if (DataBridge.snapshot) {
						switch (DataBridge.snapshotMode) {
						case 0:
							snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
							break;
						case 1:
							snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
							break;
						case 2:
							snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
							break;
						default:
							snapTxt = null;
							break;
						}
					}

					if (snapTxt == null) {
						descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
					} else {
						descriptionLabel.setValue(snapTxt + "  / " + timestampLabel[currentLanguage] + timeStamp);
					}
				}
			}
		});	
		
		// Explicit bounds; in the vertical case GridBagLayout ignores them and places the cell
		// from gbc.
		vcmLabel.setBounds(symbolLeftRightMargin, symbolTopButtomMargin, symbolRowWidth / 6, symbolRowHeight);
		// fill BOTH with equal weights makes the seven flag cells share the row width evenly.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		if (vertical) {
			symbolPanel.add(vcmLabel, gbc);
		} else {
			symbolPanel.add(vcmLabel);
		}
		

		posLabel = new CellLabel(symbolFont[0], symbolRowWidth / 6, symbolRowHeight, symbolForeground, symbolBackground, null, "", (short) 2);
		posLabel.addMouseListener(new MouseAdapter()
		{
			public void mouseEntered(MouseEvent e)
			{
				singleStockWP.setLocaleDisplay(true);
				// Unlike the VCM cell, the flag cells from here on turn locale display off on exit
				// only when there is no timestamp.
				if(!posLabel.getValue().equals("")){
					descriptionLabel
						.setValue(posText[0][currentLanguage]);
				}
				else {
					descriptionLabel
					.setValue(posText[1][currentLanguage]);
				}
			}

			public void mouseExited(MouseEvent e)
			{
				if(timeStamp == null){
					descriptionLabel.setValue("");
					singleStockWP.setLocaleDisplay(false);
				}else{
					String snapTxt = null;
					if (DataBridge.snapshot) {
						switch (DataBridge.snapshotMode) {
						case 0:
							snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
							break;
						case 1:
							snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
							break;
						case 2:
							snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
							break;
						default:
							snapTxt = null;
							break;
						}
					}

					if (snapTxt == null) {
						descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
					} else {
						descriptionLabel.setValue(snapTxt + "  / " + timestampLabel[currentLanguage] + timeStamp);
					}
				}
			}
		});
		
		// x = 2 + 56/6 = 11 with the default sizes.
		posLabel.setBounds(symbolLeftRightMargin + symbolRowWidth / 6, symbolTopButtomMargin, symbolRowWidth / 6, symbolRowHeight);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx = 1;
		gbc.gridy = 0;
		if (vertical) {
			symbolPanel.add(posLabel, gbc);
		} else {
			symbolPanel.add(posLabel);
		}


		casLabel = new CellLabel(symbolFont[0], symbolRowWidth / 6, symbolRowHeight, symbolForeground, symbolBackground, null, "", (short) 2);
		casLabel.addMouseListener(new MouseAdapter()
		{
			public void mouseEntered(MouseEvent e)
			{
				singleStockWP.setLocaleDisplay(true);
				if(!casLabel.getValue().equals("")){
					descriptionLabel
						.setValue(casText[0][currentLanguage]);
				}
				else {
					descriptionLabel
					.setValue(casText[1][currentLanguage]);
				}
			}

			public void mouseExited(MouseEvent e)
			{
				if(timeStamp == null){
					descriptionLabel.setValue("");
					singleStockWP.setLocaleDisplay(false);
				}else{
					String snapTxt = null;
					if (DataBridge.snapshot) {
						switch (DataBridge.snapshotMode) {
						case 0:
							snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
							break;
						case 1:
							snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
							break;
						case 2:
							snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
							break;
						default:
							snapTxt = null;
							break;
						}
					}

					if (snapTxt == null) {
						descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
					} else {
						descriptionLabel.setValue(snapTxt + "  / " + timestampLabel[currentLanguage] + timeStamp);
					}
				}
			}
		});
		
		casLabel.setBounds(symbolLeftRightMargin + symbolRowWidth / 6, symbolTopButtomMargin, symbolRowWidth / 6, symbolRowHeight);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// Third grid column of the flag row.
		gbc.gridx = 2;
		gbc.gridy = 0;
		if (vertical) {
			symbolPanel.add(casLabel, gbc);
		} else {
			symbolPanel.add(casLabel);
		}		
		
		shortSell = new CellLabel(symbolFont[0], symbolRowWidth / 6, symbolRowHeight, symbolForeground, symbolBackground, null, "", (short) 2);
		shortSell.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				singleStockWP.setLocaleDisplay(true);
				if (!shortSell.getValue().equals("")) {
					descriptionLabel.setValue(shortSellTooltip[1][currentLanguage]);
				} else {
					descriptionLabel.setValue(shortSellTooltip[0][currentLanguage]);
				}
			}

			public void mouseExited(MouseEvent e) {
				if (timeStamp == null) {
					descriptionLabel.setValue("");
					singleStockWP.setLocaleDisplay(false);
				} else {
					String snapTxt = null;
					if (DataBridge.snapshot) {
						switch (DataBridge.snapshotMode) {
						case 0:
							snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
							break;
						case 1:
							snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
							break;
						case 2:
							snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
							break;
						default:
							snapTxt = null;
							break;
						}
					}

					if (snapTxt == null) {
						descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
					} else {
						descriptionLabel.setValue(snapTxt + "  / " + timestampLabel[currentLanguage] + timeStamp);
					}
				}
			}
		});

		// x = 2 + 56*1/3 = 2 + 18 = 20 in integer arithmetic.
		shortSell.setBounds(symbolLeftRightMargin + symbolRowWidth * 1 / 3, symbolTopButtomMargin, symbolRowWidth / 6, symbolRowHeight);
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx = 3;
		gbc.gridy = 0;
		if (vertical) {
			symbolPanel.add(shortSell, gbc);
		} else {
			symbolPanel.add(shortSell);
		}
		

		intraDayShortSell = new CellLabel(symbolFont[0], symbolRowWidth / 6, symbolRowHeight, symbolForeground,
				symbolBackground, null, "", (short) 2);
		intraDayShortSell.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				singleStockWP.setLocaleDisplay(true);
				if (!intraDayShortSell.getValue().equals("")) {
					descriptionLabel.setValue(intraDayShortSellTooltip[1][currentLanguage]);
				} else {
					descriptionLabel.setValue(intraDayShortSellTooltip[0][currentLanguage]);
				}
			}

			public void mouseExited(MouseEvent e) {
				if (timeStamp == null) {
					descriptionLabel.setValue("");
					singleStockWP.setLocaleDisplay(false);
				} else {
					String snapTxt = null;
					if (DataBridge.snapshot) {
						switch (DataBridge.snapshotMode) {
						case 0:
							snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
							break;
						case 1:
							snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
							break;
						case 2:
							snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
							break;
						default:
							snapTxt = null;
							break;
						}
					}

					if (snapTxt == null) {
						descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
					} else {
						descriptionLabel.setValue(snapTxt + "  / " + timestampLabel[currentLanguage] + timeStamp);
					}
				}
			}
		});

		// x = 2 + 56/2 = 30. The width is 56/4 = 14, wider than the 9 pixels of the other cells.
		intraDayShortSell.setBounds(symbolLeftRightMargin + symbolRowWidth / 2, symbolTopButtomMargin,
				symbolRowWidth / 4, symbolRowHeight);
		// gbc is reused from the short-sell cell, so fill BOTH carries over and only the weights
		// and grid position are set again.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx = 4;
		gbc.gridy = 0;
		if (vertical) {
			symbolPanel.add(intraDayShortSell, gbc);
		} else {
			symbolPanel.add(intraDayShortSell);
		}

		
		stampDutyExemption = new CellLabel(symbolFont[0], symbolRowWidth / 6, symbolRowHeight, symbolForeground,
				symbolBackground, null, "", (short) 2);
		stampDutyExemption.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				singleStockWP.setLocaleDisplay(true);
				if (!stampDutyExemption.getValue().equals("")) {
					descriptionLabel.setValue(stampDutyTooltip[1][currentLanguage]);
				} else {
					descriptionLabel.setValue(stampDutyTooltip[0][currentLanguage]);
				}
			}

			public void mouseExited(MouseEvent e) {
				if (timeStamp == null) {
					descriptionLabel.setValue("");
					singleStockWP.setLocaleDisplay(false);
				} else {
					String snapTxt = null;
					if (DataBridge.snapshot) {
						switch (DataBridge.snapshotMode) {
						case 0:
							snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
							break;
						case 1:
							snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
							break;
						case 2:
							snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
							break;
						default:
							snapTxt = null;
							break;
						}
					}

					if (snapTxt == null) {
						descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
					} else {
						descriptionLabel.setValue(snapTxt + "  / " + timestampLabel[currentLanguage] + timeStamp);
					}
				}
			}
		});

		// x = 2 + 56*4/6 = 2 + 37 = 39.
		stampDutyExemption.setBounds(symbolLeftRightMargin + symbolRowWidth * 4 / 6, symbolTopButtomMargin,
				symbolRowWidth / 6, symbolRowHeight);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx = 5;
		gbc.gridy = 0;
		if (vertical) {
			symbolPanel.add(stampDutyExemption, gbc);
		} else {
			symbolPanel.add(stampDutyExemption);
		}
		

		CCASS = new CellLabel(symbolFont[0], symbolRowWidth / 6, symbolRowHeight, symbolForeground, symbolBackground,
				null, "", (short) 2);
		CCASS.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				singleStockWP.setLocaleDisplay(true);
				if (!CCASS.getValue().equals("")) {
					descriptionLabel.setValue(CCASSTooltip[1][currentLanguage]);
				} else {
					descriptionLabel.setValue(CCASSTooltip[0][currentLanguage]);
				}
			}

			public void mouseExited(MouseEvent e) {
				if (timeStamp == null) {
					descriptionLabel.setValue("");
					singleStockWP.setLocaleDisplay(false);
				} else {
					String snapTxt = null;
					if (DataBridge.snapshot) {
						switch (DataBridge.snapshotMode) {
						case 0:
							snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
							break;
						case 1:
							snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
							break;
						case 2:
							snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
							break;
						default:
							snapTxt = null;
							break;
						}
					}

					if (snapTxt == null) {
						descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
					} else {
						descriptionLabel.setValue(snapTxt + "  / " + timestampLabel[currentLanguage] + timeStamp);
					}
				}
			}
		});
		
		// x = 2 + 56*5/6 = 2 + 46 = 48.
		CCASS.setBounds(symbolLeftRightMargin + symbolRowWidth * 5 / 6, symbolTopButtomMargin, symbolRowWidth / 6,
				symbolRowHeight);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx = 6;
		gbc.gridy = 0;
		if (vertical) {
			symbolPanel.add(CCASS, gbc);
		} else {
			symbolPanel.add(CCASS);
		}

		
		// Spans the whole symbol row (56 + 2*2 = 60 by default).
		subMarket = new CellLabel(symbolFont[0], symbolRowWidth + symbolLeftRightMargin * 2, symbolRowHeight,
				symbolForeground, symbolBackground, null, "", (short) 1);
		subMarket.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				// Only the "SS" and "SZ" fallback values get a hover text. MAIN, GEM, NASD and ETS
				// leave the description and locale display unchanged on enter, though exit still
				// restores the timestamp.
				if (subMarket.getValue().equalsIgnoreCase("SS") || subMarket.getValue().equalsIgnoreCase("SZ")) {
					singleStockWP.setLocaleDisplay(true);
					if (subMarket.getValue().equalsIgnoreCase("SS")) {
						descriptionLabel.setValue(subMarketText[1][currentLanguage]);
					} else if (subMarket.getValue().equalsIgnoreCase("SZ")) {
						descriptionLabel.setValue(subMarketText[0][currentLanguage]);
					}
				}
			}

			public void mouseExited(MouseEvent e) {
				if (timeStamp == null) {
					descriptionLabel.setValue("");
					singleStockWP.setLocaleDisplay(false);
				} else {
					String snapTxt = null;
					if (DataBridge.snapshot) {
						switch (DataBridge.snapshotMode) {
						case 0:
							snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
							break;
						case 1:
							snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
							break;
						case 2:
							snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
							break;
						default:
							snapTxt = null;
							break;
						}
					}

					if (snapTxt == null) {
						descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
					} else {
						descriptionLabel.setValue(snapTxt + "  / " + timestampLabel[currentLanguage] + timeStamp);
					}
				}
			}
		});
		
		// Second grid row spanning all seven flag columns, with no horizontal weight.
		if (vertical) {
			gbc.weightx = 0.0;
			gbc.weighty = 1.0;
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 7;
			gbc.insets = new Insets(0, 0, 0, 0);
			subMarket.setBounds(0, symbolTopButtomMargin + symbolRowHeight, symbolLeftRightMargin + symbolRowWidth
					+ symbolLeftRightMargin, symbolRowHeight);
		} else {
			// Horizontal: a 1-pixel separator at x = 60, then the sub-market cell from x = 61 with
			// width 59.
			separator = new JPanel();
			separator.setBounds(symbolLeftRightMargin + symbolRowWidth + symbolLeftRightMargin, 0, 1, symbolRowHeight + symbolTopButtomMargin * 2);
			symbolPanel.add(separator);
			subMarket.setBounds(symbolLeftRightMargin + symbolRowWidth + symbolLeftRightMargin + 1, symbolTopButtomMargin, symbolLeftRightMargin + symbolRowWidth
					+ symbolLeftRightMargin - 1, symbolRowHeight);
		}
		
		if (vertical) {
			symbolPanel.add(subMarket, gbc);
		} else {
			symbolPanel.add(subMarket);
		}
		
		// timeStamp is normally still null during construction, so the description starts empty.
		if (timeStamp == null) {
			descriptionLabel.setValue("");
		} else {
			String snapTxt = null;
			if (DataBridge.snapshot) {
				switch (DataBridge.snapshotMode) {
				case 0:
					snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
					break;
				case 1:
					snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
					break;
				case 2:
					snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
					break;
				default:
					snapTxt = null;
					break;
				}
			}

			if (snapTxt == null) {
				descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
			} else {
				descriptionLabel.setValue(snapTxt + "  / " + timestampLabel[currentLanguage] + timeStamp);
			}
		}
	}

	/**
	 * Needs a locale of 0, 1 or 2, because it indexes the text tables and descFont directly.
	 */
	public void setLocale(int locale) {
		currentLanguage = locale;
		// Snapshot mode uses 280 for index 0 and 200 otherwise; otherwise 186. This only changes
		// the width of panels built afterwards.
		if (DataBridge.snapshot) {
			if (currentLanguage == 0) {
				descWidth = 280;
			} else {
				descWidth = 200;
			}
		} else {
			if (currentLanguage == 0) {
				descWidth = 186;
			} else {
				descWidth = 186;
			}
		}

		// Keeps the label in step with the current swap state.
		if (checkSwapPageButton) {
			swapPageButton.setLabel(swapButtonText[1][currentLanguage]);
		} else {
			swapPageButton.setLabel(swapButtonText[0][currentLanguage]);
		}

		lockFontButton.setLabel(lockFontsText[lockFontSelectedIndex][currentLanguage]);
		if (currentLanguage == 0) {
			swapPageButton.setFont(buttonFont[0]);
		} else if (currentLanguage == 1) {
			swapPageButton.setFont(buttonFont[1]);
		} else if (currentLanguage == 2) {
			swapPageButton.setFont(buttonFont[2]);
		}

		descriptionLabel.setFont(descFont[currentLanguage]);
		// The sub-market text depends on the language (e.g. "MAIN" against the Chinese forms), so
		// it is recomputed.
		if(pageInfo != null) subMarket.setValue(getSubMarket(pageInfo));

		if (timeStamp == null) {
			descriptionLabel.setValue("");
			singleStockWP.setLocaleDisplay(false);
		} else {
			String snapTxt = null;
			if (DataBridge.snapshot) {
				switch (DataBridge.snapshotMode) {
				case 0:
					snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
					break;
				case 1:
					snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
					break;
				case 2:
					snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
					break;
				default:
					snapTxt = null;
					break;
				}
			}

			if (snapTxt == null) {
				descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
			} else {
				descriptionLabel.setValue(snapTxt + "  / " + timestampLabel[currentLanguage] + timeStamp);
			}
		}
	}

	/**
	 * Sets the sub-market cell's font as a side effect. Numeric SUB_MKT codes 1 to 4 give main
	 * board, GEM, NASD and ETS; for example "2" in language 0 gives "GEM". Codes 3 and 4 always
	 * use the index-0 font because their text is Latin. Other numbers, or text that does not
	 * parse, give "".
	 */
	public String getSubMarket(PageInfo newPage) {
		String subMarketCode = newPage.SUB_MKT;
		if (subMarketCode != null) {
			try {
				int code = Integer.parseInt(subMarketCode);
				switch (code) {
				case 1:
					subMarket.setFont(symbolFont[currentLanguage]);
					if (currentLanguage == 1) {
						return "主板";
					} else if (currentLanguage == 2) {
						return "主板";
					} else {
						return "MAIN";
					}
				case 2:
					subMarket.setFont(symbolFont[currentLanguage]);
					if (currentLanguage == 1) {
						return "創業板";
					} else if (currentLanguage == 2) {
						return "创业板";
					} else {
						return "GEM";
					}
				case 3:
					subMarket.setFont(symbolFont[0]);
					return "NASD";
				case 4:
					subMarket.setFont(symbolFont[0]);
					return "ETS";
				default:
					return "";
				}
			} catch (Exception e) {
				return "";
			}
		} else {
			// With no SUB_MKT, the market is found from the page number, and plain or _Delay SS
			// and SZ markets give "SS" or "SZ". These are the only values the hover handler
			// recognises.
			if (newPage.PageNo != null) {
				String market = DataBridge.getMarketFromPage(newPage.PageNo);
				if (market.equalsIgnoreCase("SS") || market.equalsIgnoreCase("SS_Delay")) {
					subMarket.setFont(symbolFont[currentLanguage]);
					return "SS";
				} else if (market.equalsIgnoreCase("SZ") || market.equalsIgnoreCase("SZ_Delay")) {
					subMarket.setFont(symbolFont[currentLanguage]);
					return "SZ";
				}
			}
		}
		return "";
	}

	/**
	 * "1" gives "H". Null, any other number, or text that does not parse (e.g. " 1" with a space)
	 * gives "". The hover handlers pick their text from whether this result is empty.
	 */
	public String getShortSell(String shortSellFg) {
		if (shortSellFg != null) {
			try {
				int code = Integer.parseInt(shortSellFg);
				switch (code) {
				case 1:
					return "H";
				default:
					return "";
				}
			} catch (Exception e) {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Same rule as getShortSell, with "#" for "1".
	 */
	public String getCCASS(String CCASSFg) {
		if (CCASSFg != null) {
			try {
				int code = Integer.parseInt(CCASSFg);
				switch (code) {
				case 1:
					return "#";
				default:
					return "";
				}
			} catch (Exception e) {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Same rule, with "V" for "1".
	 */
	public String getVCMFlag(String VCMFg) {
		if (VCMFg != null) {
			try {
				int code = Integer.parseInt(VCMFg);
				switch (code) {
				case 1:
					return "V";
				default:
					return "";
				}
			} catch (Exception e) {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Same rule, with "P" for "1".
	 */
	public String getPOSFlag(String POSFg) {
		if (POSFg != null) {
			try {
				int code = Integer.parseInt(POSFg);
				switch (code) {
				case 1:
					return "P";
				default:
					return "";
				}
			} catch (Exception e) {
				return "";
			}
		} else {
			return "";
		}
	}
	
	/**
	 * Same rule, with "C" for "1".
	 */
	public String getCASFlag(String CASFg) {
		if (CASFg != null) {
			try {
				int code = Integer.parseInt(CASFg);
				switch (code) {
				case 1:
					return "C";
				default:
					return "";
				}
			} catch (Exception e) {
				return "";
			}
		} else {
			return "";
		}
	}	

	/**
	 * Same rule, with "I" for "1".
	 */
	public String getIntraDayShortSell(String intraDayShortSellFg) {
		if (intraDayShortSellFg != null) {
			try {
				int code = Integer.parseInt(intraDayShortSellFg);
				switch (code) {
				case 1:
					return "I";
				default:
					return "";
				}
			} catch (Exception e) {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * Same rule, with "S" for "1".
	 */
	public String getStampDutyExemption(String stampDutyExemptionFg) {
		if (stampDutyExemptionFg != null) {
			try {
				int code = Integer.parseInt(stampDutyExemptionFg);
				switch (code) {
				case 1:
					return "S";
				default:
					return "";
				}
			} catch (Exception e) {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * To set data to the labels
	 *
	 * @param newPage contains the reference the newPageInfo object
	 */
	public void reloadData(PageInfo newPage) {
		// Keeps the reference for updateData, getWarrantType and setLocale. A null page is stored
		// but leaves the cells showing their old values.
		pageInfo = newPage;
		if (pageInfo != null) {
			shortSell.setValue(getShortSell(pageInfo.SHSELL_FG));
			CCASS.setValue(getCCASS(pageInfo.CCASS_FG));
			intraDayShortSell.setValue(getIntraDayShortSell(pageInfo.IDSS_FG));
			stampDutyExemption.setValue(getStampDutyExemption(pageInfo.SDE_FG));
			subMarket.setValue(getSubMarket(pageInfo));
			vcmLabel.setValue(getVCMFlag(pageInfo.VCMFlag));
			posLabel.setValue(getPOSFlag(pageInfo.POSFlag));
			casLabel.setValue(getCASFlag(pageInfo.CASFlag));
		}
	}

	/**
	 * To update the data of the flag area
	 *
	 * @param fid field ID
	 */
	public void updateData(int fid) {
		// Reads the stored PageInfo, so the caller must already have changed that same object.
		// Field ids 9 and 13 to 16 refresh one cell each; VCM, POS and CAS change only through
		// reloadData.
		if (pageInfo != null) {
			switch (fid) {
			case 9:
				subMarket.setValue(getSubMarket(pageInfo));
				break;
			case 13:
				shortSell.setValue(getShortSell(pageInfo.SHSELL_FG));
				break;
			case 14:
				CCASS.setValue(getCCASS(pageInfo.CCASS_FG));
				break;
			case 15:
				intraDayShortSell.setValue(getIntraDayShortSell(pageInfo.IDSS_FG));
				break;
			case 16:
				stampDutyExemption.setValue(getStampDutyExemption(pageInfo.SDE_FG));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * To load the fonts
	 */
	private void loadFont() {
		// One font per language index for each role, unscaled; rescale reloads them with a ratio.
		descFont[0] = Theme.getFont("Common_FlagsAreaWarrantPower_desc_EN");
		descFont[1] = Theme.getFont("Common_FlagsAreaWarrantPower_desc_TW");
		descFont[2] = Theme.getFont("Common_FlagsAreaWarrantPower_desc_CN");

		symbolFont[0] = Theme.getFont("Common_FlagsAreaWarrantPower_symbol_EN");
		symbolFont[1] = Theme.getFont("Common_FlagsAreaWarrantPower_symbol_TW");
		symbolFont[2] = Theme.getFont("Common_FlagsAreaWarrantPower_symbol_CN");

		buttonFont[0] = Theme.getFont("Common_FlagsAreaWarrantPower_button_EN");
		buttonFont[1] = Theme.getFont("Common_FlagsAreaWarrantPower_button_TW");
		buttonFont[2] = Theme.getFont("Common_FlagsAreaWarrantPower_button_CN");
		// The warrant-type font uses one index-1 key for all languages.
		warrantTypeFont = Theme.getFont("Common_productName_TW");
	}

	/**
	 * To modify the timestamp field
	 *
	 * @param tstamp Timstamp
	 */
	public void setTimeStamp(String tstamp) {
		// Stores and shows the timestamp only in snapshot mode. Otherwise timeStamp stays null, so
		// hover exits and setLocale clear the description. For example, mode 1 with language 0
		// shows the chargeable message, then "  / Last Upd:", then the timestamp.
		if (DataBridge.snapshot) {
			timeStamp = tstamp;
			String snapTxt = null;
			switch (DataBridge.snapshotMode) {
			case 0:
				snapTxt = DataBridge.snapshotFreeMsg[currentLanguage];
				break;
			case 1:
				snapTxt = DataBridge.snapshotChargeableMsg[currentLanguage];
				break;
			case 2:
				snapTxt = DataBridge.snapshotExceedLimitMsg[currentLanguage];
				break;
			default:
				snapTxt = null;
				break;
			}

			if (snapTxt == null) {
				descriptionLabel.setValue(timestampLabel[currentLanguage] + timeStamp);
			} else {
				descriptionLabel.setValue(snapTxt + "  / " + timestampLabel[currentLanguage] + timeStamp);
			}
		}
	}

	/**
	 * Overrided method to fire action to SingleStockWarrantPower.java
	 *
	 * @param actionEvent contains the action event object
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		// Each click flips the state, shows the other label row, and passes the new state to the
		// view.
		if (actionEvent.getSource() == swapPageButton) {
			if (checkSwapPageButton) {
				swapPageButton.setLabel(swapButtonText[0][currentLanguage]);
				checkSwapPageButton = false;
				singleStockWP.swapLatestTransactionPage(checkSwapPageButton);
			} else {
				swapPageButton.setLabel(swapButtonText[1][currentLanguage]);
				checkSwapPageButton = true;
				singleStockWP.swapLatestTransactionPage(checkSwapPageButton);
			}
		}

		// A separate check, not an else, because the source is compared against each button in
		// turn.
		if (actionEvent.getSource() == lockFontButton) {
			lockFontEvent();
		}
	}
	
	/**
	 * The view toggles the lock first, so lockFontBoolean already holds the new state when the
	 * label row is chosen. The view's screen, scroll size, listener and scroll bar calls then
	 * follow in that order.
	 */
	public void lockFontEvent() {
		singleStockWP.lockFont();
		lockFontSelectedIndex = (singleStockWP.lockFontBoolean) ? 1 : 0;
		lockFontButton.setLabel(lockFontsText[lockFontSelectedIndex][currentLanguage]);
		singleStockWP.lockScreen();
		singleStockWP.setScrollSize();
		singleStockWP.getFsListener();
		singleStockWP.repaintScrollBar();
	}

	/* Methods for multiple screen sizes */

	/**
	 * To rescale the size of the components.
	 */
	public void rescale() {
		rescale(displayRatioX, displayRatioY);
	}
	
	/**
	 * To rescale the size of the components.
	 *
	 * @param displayRatioX
	 * @param displayRatioY
	 */
	public void rescale(double displayRatioX, double displayRatioY) {
		// The smaller ratio scales the fonts so text fits both ways, e.g. x 1.5 and y 1.2 give
		// 1.2.
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
		
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;

		descFont[0] = Theme.getFont("Common_FlagsAreaWarrantPower_desc_EN", fontRatio);
		descFont[1] = Theme.getFont("Common_FlagsAreaWarrantPower_desc_TW", fontRatio);
		descFont[2] = Theme.getFont("Common_FlagsAreaWarrantPower_desc_CN", fontRatio);

		symbolFont[0] = Theme.getFont("Common_FlagsAreaWarrantPower_symbol_EN", fontRatio);
		symbolFont[1] = Theme.getFont("Common_FlagsAreaWarrantPower_symbol_TW", fontRatio);
		symbolFont[2] = Theme.getFont("Common_FlagsAreaWarrantPower_symbol_CN", fontRatio);

		buttonFont[0] = Theme.getFont("Common_FlagsAreaWarrantPower_button_EN", fontRatio);
		buttonFont[1] = Theme.getFont("Common_FlagsAreaWarrantPower_button_TW", fontRatio);
		buttonFont[2] = Theme.getFont("Common_FlagsAreaWarrantPower_button_CN", fontRatio);

		buttonFontII[0] = Theme.getFont("Common_FlagsAreaWarrantPower_button_EN", fontRatio * 0.9);
		buttonFontII[1] = Theme.getFont("Common_FlagsAreaWarrantPower_button_TW", fontRatio * 0.8);
		buttonFontII[2] = Theme.getFont("Common_FlagsAreaWarrantPower_button_CN", fontRatio * 0.8);
		warrantTypeFont = Theme.getFont("Common_productName_TW", fontRatio * 0.8);
		// The language is read again from DataBridge, replacing the shared static value for every
		// panel.
		currentLanguage = DataBridge.getLocale();

		descriptionLabel.setFont(descFont[currentLanguage]);
		// In the DataBridge mode tested here the swap button takes the reduced fonts; the lock
		// button always does.
		swapPageButton.setFont((DataBridge.hsbcMode?buttonFontII:buttonFont)[currentLanguage]);
		lockFontButton.setFont(buttonFontII[currentLanguage]);

		// Flag cells keep the index-0 font because they show Latin letters. The sub-market cell
		// takes the language font because it can show Chinese text.
		shortSell.setFont(symbolFont[0]);
		intraDayShortSell.setFont(symbolFont[0]);
		stampDutyExemption.setFont(symbolFont[0]);
		CCASS.setFont(symbolFont[0]);
		subMarket.setFont(symbolFont[currentLanguage]);
		vcmLabel.setFont(symbolFont[0]);
		posLabel.setFont(symbolFont[0]);
		casLabel.setFont(symbolFont[0]);
		
		// The warrant font has just changed, so the label text is applied again now that the label
		// may have a size.
		setWarrantTypeIcon();
	}

	/**
	 * To update the colour settings
	 */
	public void loadColorScheme() {
		// The cells were built before any colour was loaded, so this call gives the panel and
		// every cell their theme colours.
		setDescForeground(Theme.getColor("Common_app_fg"));
		setDescBackground(Theme.getColor("Common_app_bg"));

		setBackground(descBackground);
		if (separator != null) {
			separator.setBackground(descBackground);
		}

		symbolForeground = Theme.getColor("Common_objHeader_fg1");
		symbolBackground = Theme.getColor("Common_objHeader_bg1");

		// The symbol panel takes the description background, so the gaps between cells match the
		// strip.
		symbolPanel.setBackground(descBackground);
		shortSell.setForeground(symbolForeground);
		shortSell.setBackground(symbolBackground);
		intraDayShortSell.setForeground(symbolForeground);
		intraDayShortSell.setBackground(symbolBackground);
		stampDutyExemption.setForeground(symbolForeground);
		stampDutyExemption.setBackground(symbolBackground);
		CCASS.setForeground(symbolForeground);
		CCASS.setBackground(symbolBackground);
		subMarket.setForeground(symbolForeground);
		subMarket.setBackground(symbolBackground);
		vcmLabel.setForeground(symbolForeground);
		vcmLabel.setBackground(symbolBackground);
		posLabel.setForeground(symbolForeground);
		posLabel.setBackground(symbolBackground);
		casLabel.setForeground(symbolForeground);
		casLabel.setBackground(symbolBackground);
	}

	/**
	 * true shows the swap button and hides the description label, and false does the reverse. Only
	 * an FAWPLayout is told about the change.
	 */
	public void setDescInvisible(boolean bInvisible)
	{
		getBounds();
		if(layoutManager instanceof FAWPLayout)
		((FAWPLayout)layoutManager).setDescInvisible(bInvisible);
		swapPageButton.setVisible(bInvisible);
		descriptionLabel.setVisible(!bInvisible);
	}
	protected static  void writeLog(String slog)
	{
		// Prefixes the time, thread name and class tag, and prints only in debug mode.
		slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() +  "\t][FlagsAreaWarrantPower] " + slog;
		if(DataBridge.debugMode)
			System.out.println(slog);
	}
	/**
	 * Single-character texts for the warrant-type label. Field initialisers run before the
	 * constructor body, so they are set before setWarrantTypeIcon can read them.
	 */
	private String callText = "購";
	private String putText = "沽";
	private String bullText = "牛";
	private String bearText = "熊";
	private String inlineText = "界";
	/**
	 * Added to this panel only in the vertical layout. In the horizontal layout it keeps a zero
	 * size, so setWarrantTypeIcon never sets its text.
	 */
	private JLabel warrantTypeLabel;
	private Font warrantTypeFont;
}
