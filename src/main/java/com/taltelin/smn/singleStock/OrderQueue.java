/*
 * Draws a two-sided order book panel with these parts: a header row of bid and ask titles, a best
 * bid and ask price row, optional strength meters, and a six-row queue per side whose row 5 sums
 * levels 5 to 9. When a TenQueueDisplay is given it also builds a ten-row queue per side and a
 * button that toggles a shared ten-queue flag. Constructors store flags, loadSetting fills sizes
 * and header texts, and init builds every panel and label; rescale and loadColorScheme then push
 * theme fonts and colours into those labels, so they must run after init. reloadData copies a
 * whole PageInfo into the cells and keeps it, after which updateData refreshes only the cells for
 * one field id. Queue cells map to level codes in spreadLevel, which mouse clicks and presses turn
 * into price captures and tooltips.
 */
package com.taltelin.smn.singleStock;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.interFace.TenQueueDisplay;
import com.taltelin.smn.common.layout.OQLayout;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.common.layout.SSMLayout;
import com.taltelin.smn.common.layout.SSWPMLayout;
import com.taltelin.smn.communication.CommunicationChannel;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.limitalert.LimitAlertDialogMouseAdapter;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.singleStock.orderQueue.BidAskStrength;
import com.taltelin.smn.singleStock.orderQueue.BuySellStrength;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.InfoFormatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Registers itself as the MouseListener of the queue cells and price labels it builds, so the
 * mouse handlers below receive events from those children and identify them through spreadLevel.
 */
public class OrderQueue extends JPanel implements MouseListener {

	public Thread reloadThread;

	protected JPanel bidAskPanel;
	protected JPanel headerPanel;
	protected JPanel valuePanel;
	protected JPanel QPanel;
	protected JPanel tenQQPanel;

	protected JPanel bsStrengthPanel;

	public String BidHeader_EN, BidHeader_TW, BidHeader_CN;
	public String BidAlertHeader_EN, BidAlertHeader_TW, BidAlertHeader_CN;
	public Font BidHeaderFont_EN, BidHeaderFont_TW, BidHeaderFont_CN;
	public Color BidHeaderBg, BidHeaderFg;
	public Color BidBg, BidFg, BidUpBg, BidUpFg, BidUpBorder, BidDownBg,
			BidDownFg, BidDownBorder;
	public Font BidFont, BidQFont;
	public Color BidQBg, BidQIntervalBg, BidQFg, BidQUpdateFg;
	public Color BidToolTipBg, BidToolTipFg, BidToolTipBorderColor;
	public Font BidToolTipFont;
	public Color CBBC_Fg, CBBC_Bg;
	public Color ConsFg, ConsBg;

	public String AskHeader_EN, AskHeader_TW, AskHeader_CN;
	public String AskAlertHeader_EN, AskAlertHeader_TW, AskAlertHeader_CN;
	public Font AskHeaderFont_EN, AskHeaderFont_TW, AskHeaderFont_CN;
	public Color AskHeaderBg, AskHeaderFg;
	public Color AskBg, AskFg, AskUpBg, AskUpFg, AskUpBorder, AskDownBg,
			AskDownFg, AskDownBorder;
	public Font AskFont, AskQFont;
	public Color AskQBg, AskQIntervalBg, AskQFg, AskQUpdateFg;
	public Color AskToolTipBg, AskToolTipFg, AskToolTipBorderColor;
	public Font AskToolTipFont;

	public Font strengthTextFont;
	public Color strengthBgColor;
	public Color strengthBidBgColor, strengthBidFgColor;
	public Color strengthAskBgColor, strengthAskFgColor;
	public Color percentageLineColor;

	public Color buySellStrengthBidColor, buySellStrengthAskColor,
			buySellStrengthNormalColor, buySellStrengthBgColor;

	/**
	 * Pixel heights set by loadSetting before init sizes the cells; bidAskHeight and the two
	 * strength heights take their smaller values when DataBridge.warrantPower is set.
	 */
	public int queueSize, headerHeight, bidAskHeight, bidAskStrengthHeight,
			buySellStrengthHeight, queueRowHeight;

	protected Color colorUp, colorDown, colorUnchange, lightColorUp,
			lightColorDown;

	protected JPanel bidQPanel;
	protected JPanel askQPanel;

	protected JPanel tenQBidQPanel;
	protected JPanel tenQAskQPanel;

	/**
	 * bidHeader and askHeader are the two children of headerPanel, and bidLabel and askLabel the
	 * two children of valuePanel, so the getComponent(0) and getComponent(1) calls in rescale
	 * reach these same objects.
	 */
	protected CellLabel bidHeader, askHeader, bidLabel, askLabel;
	/**
	 * Holds every CellLabel that init creates, in build order, for turnOffHighlight to walk; init
	 * clears it first so a repeated init does not keep labels from an earlier build.
	 */
	protected final Vector<CellLabel> vecCellLabel = new Vector<CellLabel>();

	/**
	 * Set by reloadData and read by updateData, the mouse handlers and loadColorScheme; while it
	 * is null, updateData and both mouse handlers do nothing.
	 */
	protected PageInfo pageInfo;

	/**
	 * 0, 1 or 2 selects the EN, TW or CN header text and font in setHeader; any other value leaves
	 * the headers as they were.
	 */
	protected int locale;

	protected BidAskStrength bidAskStrength;
	protected BuySellStrength buySellStrength15Tick;
	protected BuySellStrength buySellStrength;

	protected JButton layoutBtn;

	/**
	 * When false, the best bid and ask labels get no spreadLevel entry and no listener, and double
	 * clicks on queue cells still update DataBridge's last-clicked fields but skip
	 * activePriceCapture.
	 */
	protected boolean priceCapture;
	protected boolean showBidAskStrength;
	protected boolean showBuySellStrength;
	/**
	 * Maps each clickable CellLabel to a three-character code. The first char, 'A' or 'B', picks
	 * the ask or bid price lookup; the second is passed on as the buy/sell code; the remaining
	 * digits are the queue level. Example: the fourth ask queue cell maps to "A13", read as side
	 * 'A', code '1', level 3.
	 */
	protected Hashtable spreadLevel;
	protected LimitAlertDialogMouseAdapter ladAdapter;

	/**
	 * Every constructor overwrites this default with its in_id argument; mouseClicked passes it to
	 * activePriceCapture.
	 */
	private int channel_ID = 3;
	/**
	 * isUpperView and isITrade are read only by init, where both true sets each queue cell's right
	 * space to -1; changing them later through the setters affects only cells built by a later
	 * init.
	 */
	protected boolean isUpperView;
	protected boolean isITrade;
	/**
	 * When non-null, init also builds the ten-row queues and the layout button, and the ten-row
	 * branches in reloadData, updateData, colouring, rescale and the listener methods are taken.
	 */
	protected TenQueueDisplay tqd;

	/**
	 * Last ratios given to rescale(double, double), starting at 1.0 each; the no-argument rescale
	 * reuses them.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;

	/**
	 * A value above zero makes setHeader show the alert header text followed by the formatted
	 * value, and zero or below shows the plain header. The setters below only store the value, so
	 * setHeader must run afterwards for the change to show.
	 */
	public double bidAlertValue = 0;
	public double askAlertValue = 0;

	/**
	 * Size offset passed to every Theme.getFont call in rescale.
	 */
	private int m_FontSizeOffset = 0;

	/**
	 * A nonzero offset adds to the running total and zero resets it: calls with +1, +1, then 0
	 * leave offsets 1, 2, then 0. Each call rereads all fonts through rescale(), which applies
	 * them to the labels already built.
	 */
	public void ChangeCurrentFont(int iOffset) {
		if (iOffset != 0)
			m_FontSizeOffset += iOffset;
		else
			m_FontSizeOffset = iOffset;
		this.rescale();
	}

	public void setAskAlertValue(double value) {
		this.askAlertValue = value;
	}

	public void setBidAlertValue(double value) {
		this.bidAlertValue = value;
	}

	/**
	 * Delegates with both strength meters off; tqd is passed on, so the ten-row queues are built
	 * when it is non-null.
	 */
	public OrderQueue(boolean capture,
			LimitAlertDialogMouseAdapter ladAdapter, int in_id,
			TenQueueDisplay tqd) {
		this(capture, false, false, ladAdapter, in_id, tqd);
	}

	/**
	 * Delegates with both strength meters off and no TenQueueDisplay, so no ten-row queues or
	 * layout button are built.
	 */
	public OrderQueue(boolean capture,
			LimitAlertDialogMouseAdapter ladAdapter, int in_id) {
		this(capture, false, false, ladAdapter, in_id);
	}

	/**
	 * Creates a new instance of OrderQueue
	 */
	public OrderQueue(boolean capture, boolean bidAskStrength,
			boolean buySellStrength, LimitAlertDialogMouseAdapter ladAdapter,
			int in_id) {
		// All fields are assigned before init, which reads the flags to decide which panels to
		// build; tqd stays null here.
		this.channel_ID = in_id;
		this.ladAdapter = ladAdapter;
		priceCapture = capture;
		showBidAskStrength = bidAskStrength;
		showBuySellStrength = buySellStrength;

		this.isUpperView = false;
		this.isITrade = false;
		// loadSetting must come before init because init sizes its header, price and queue cells
		// from the heights it sets.
		this.loadSetting();
		init();
	}

	/**
	 * Takes the upper-view and iTrade flags, which init uses for the queue cells' right space, and
	 * shows no strength meters.
	 */
	public OrderQueue(boolean capture,
			LimitAlertDialogMouseAdapter ladAdapter, int in_id,
			boolean inIsUpperView, boolean inIsITrade) {
		this.channel_ID = in_id;
		this.ladAdapter = ladAdapter;
		priceCapture = capture;
		showBidAskStrength = false;
		showBuySellStrength = false;

		this.isUpperView = inIsUpperView;
		this.isITrade = inIsITrade;
		this.loadSetting();
		init();
	}

	public OrderQueue(boolean capture, boolean bidAskStrength,
			boolean buySellStrength, LimitAlertDialogMouseAdapter ladAdapter,
			int in_id, TenQueueDisplay tqd) {
		this.channel_ID = in_id;
		this.ladAdapter = ladAdapter;
		priceCapture = capture;
		showBidAskStrength = bidAskStrength;
		showBuySellStrength = buySellStrength;

		this.isUpperView = false;
		this.isITrade = false;
		// tqd is assigned before init so that init builds the ten-row queues and the layout
		// button.
		this.tqd = tqd;
		this.loadSetting();
		init();
	}

	/**
	 * Same as the constructor above with the upper-view and iTrade flags, but with tqd set before
	 * init so the ten-row queues are built.
	 */
	public OrderQueue(boolean capture,
			LimitAlertDialogMouseAdapter ladAdapter, int in_id,
			boolean inIsUpperView, boolean inIsITrade, TenQueueDisplay tqd) {
		this.channel_ID = in_id;
		this.ladAdapter = ladAdapter;
		priceCapture = capture;
		showBidAskStrength = false;
		showBuySellStrength = false;

		this.isUpperView = inIsUpperView;
		this.isITrade = inIsITrade;
		this.tqd = tqd;
		this.loadSetting();
		init();
	}

	/**
	 * Sets only sizes and header strings; fonts and colours are not set here, so init passes the
	 * font and colour fields as they stand when it builds the labels.
	 */
	public void loadSetting() {
		headerHeight = 20;
		// warrantPower selects the smaller set of heights, for example 20 instead of 25 for the
		// best price row.
		if (DataBridge.warrantPower) {

			bidAskHeight = 20;
			bidAskStrengthHeight = 16;
			buySellStrengthHeight = 8;
		} else {
			bidAskHeight = 25;
			bidAskStrengthHeight = 20;
			buySellStrengthHeight = 10;
		}
		queueRowHeight = 10;

		BidHeader_EN = "BID";
		BidHeader_TW = "買入";
		BidHeader_CN = "买入";

		BidAlertHeader_EN = "BID: ";
		BidAlertHeader_TW = "買入:";
		BidAlertHeader_CN = "买入:";

		AskHeader_EN = "ASK";
		AskHeader_TW = "賣出";
		AskHeader_CN = "卖出";

		AskAlertHeader_EN = "ASK: ";
		AskAlertHeader_TW = "賣出:";
		AskAlertHeader_CN = "卖出:";
	}

	public CellLabel getBidHeader() {
		return bidHeader;
	}

	public CellLabel getAskHeader() {
		return askHeader;
	}

	/**
	 * Builds the component tree in a fixed order: bidAskPanel (headers, prices, optional meters),
	 * QPanel with six rows per side, then, with tqd, the ten-row panels and button, and finally
	 * this panel's own layout and children. Calling it again replaces spreadLevel and clears
	 * vecCellLabel.
	 */
	public void init() {

		vecCellLabel.removeAllElements();
		spreadLevel = new Hashtable();

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		bidAskPanel = new JPanel();
		// Each column array has one entry per child later added to bidAskPanel: the header and
		// value panels, plus one each for the bid/ask strength meter and the buy/sell panel. Both
		// meters give four children, one gives three, none gives two.
		if ((showBidAskStrength) && (showBuySellStrength)) {

			int[][] bidAskTemp = { { 50, 60, 50, 50 }, { 0, 0, 0, 0 } };
			bidAskPanel.setLayout(new SSGLayout(bidAskTemp, true));
		} else if ((showBidAskStrength) || (showBuySellStrength)) {

			int[][] bidAskTemp = { { 50, 60, 50 }, { 0, 0, 0 } };
			bidAskPanel.setLayout(new SSGLayout(bidAskTemp, true));
		} else {

			int[][] bidAskTemp = { { 8, 10 }, { 0, 0 } };
			bidAskPanel.setLayout(new SSGLayout(bidAskTemp, true));
		}
		headerPanel = new JPanel();
		headerPanel.setLayout(new GridLayout(1, 2, 0, 0));
		bidHeader = new CellLabel(BidHeaderFont_EN, 20, headerHeight,
				BidHeaderFg, BidHeaderBg, null);

		vecCellLabel.add(bidHeader);
		headerPanel.add(bidHeader);
		// Both headers forward mouse events to ladAdapter, whatever priceCapture is.
		bidHeader.addMouseListener(ladAdapter);
		askHeader = new CellLabel(AskHeaderFont_EN, 20, headerHeight,
				AskHeaderFg, AskHeaderBg, null);
		askHeader.addMouseListener(ladAdapter);
		headerPanel.add(askHeader);
		vecCellLabel.add(askHeader);
		bidAskPanel.add(headerPanel);
		valuePanel = new JPanel();
		valuePanel.setLayout(new GridLayout(1, 2, 0, 0));
		bidLabel = new CellLabel(BidFont, 20, bidAskHeight, BidFg, BidBg, null);
		vecCellLabel.add(bidLabel);
		bidLabel.setValueUpColorScheme(BidUpFg, BidUpBg, BidUpBorder);
		bidLabel.setValueDownColorScheme(BidDownFg, BidDownBg, BidDownBorder);
		valuePanel.add(bidLabel);
		// Only with priceCapture do the price labels become clickable; bidLabel maps to code '1'
		// level 0 and askLabel to code '0' level 0, which mouseClicked turns into last-clicked
		// position 0.
		if (priceCapture) {
			spreadLevel.put(bidLabel, "B10");
			bidLabel.addMouseListener(this);
		}
		askLabel = new CellLabel(AskFont, 20, bidAskHeight, AskFg, AskBg, null);
		vecCellLabel.add(askLabel);
		askLabel.setValueUpColorScheme(AskUpFg, AskUpBg, AskUpBorder);
		askLabel.setValueDownColorScheme(AskDownFg, AskDownBg, AskDownBorder);
		valuePanel.add(askLabel);
		if (priceCapture) {
			spreadLevel.put(askLabel, "A00");
			askLabel.addMouseListener(this);
		}

		bidAskPanel.add(valuePanel);
		// The meters are created only when their flags are set, so other methods check the flag or
		// null before touching them.
		if (showBidAskStrength) {
			bidAskStrength = new BidAskStrength(80, bidAskStrengthHeight,
					strengthTextFont, strengthBgColor, strengthBidBgColor,
					strengthBidFgColor, strengthAskBgColor, strengthAskFgColor,
					percentageLineColor);
			bidAskPanel.add(bidAskStrength);
		}
		if (showBuySellStrength) {
			bsStrengthPanel = new JPanel();
			bsStrengthPanel.setLayout(new GridLayout(2, 1, 1, 1));
			// The two meters are built with the field ids 1306 and 1302, the same ids that
			// updateData uses to repaint each one.
			buySellStrength15Tick = new BuySellStrength(
					1306, 80,
					buySellStrengthHeight, buySellStrengthBgColor,
					buySellStrengthBidColor, buySellStrengthAskColor,
					buySellStrengthNormalColor);
			bsStrengthPanel.add(buySellStrength15Tick);
			buySellStrength = new BuySellStrength(1302,
					80, buySellStrengthHeight, buySellStrengthBgColor,
					buySellStrengthBidColor, buySellStrengthAskColor,
					buySellStrengthNormalColor);
			bsStrengthPanel.add(buySellStrength);
			bidAskPanel.add(bsStrengthPanel);
		}

		QPanel = new JPanel();
		QPanel.setLayout(new GridLayout(1, 2, 0, 0));
		bidQPanel = new JPanel();
		askQPanel = new JPanel();
		// Six rows per side: rows 0 to 4 show single levels and row 5 shows the sum of levels 5 to
		// 9.
		int[][] sixQParam = { { 1, 1, 1, 1, 1, 1 }, { 0, 0, 0, 0, 0, 0 } };

		bidQPanel.setLayout(new SSGLayout(sixQParam, true));
		askQPanel.setLayout(new SSGLayout(sixQParam, true));

		// Each pass builds one bid cell and one ask cell at the same index i, so the children of
		// bidQPanel and askQPanel stay aligned by level.
		for (int i = 0; i < 6; i++) {

			CellLabel cellLabel = new CellLabel(BidQFont, 20, queueRowHeight,
					BidQFg, BidQBg, null, (short) 0);
			cellLabel.setUpForeground(BidQUpdateFg);

			bidQPanel.add(cellLabel);
			vecCellLabel.add(cellLabel);

			// Bid queue cells get code '0' and ask cells code '1', with level i; the six-row cell
			// at i = 5 therefore maps to level 5, the first of the summed levels.
			spreadLevel.put(cellLabel, "B0" + i);
			cellLabel.addMouseListener(this);
			cellLabel.enableToolTip(true);
			if (this.isITrade && this.isUpperView) {
				cellLabel.setRightSpace(-1);
			}
			cellLabel.setToolTipScheme(BidToolTipFg, BidToolTipBg,
					BidToolTipBorderColor, BidToolTipFont);
			cellLabel = new CellLabel(AskQFont, 20, queueRowHeight, AskQFg,
					AskQBg, null, (short) 0);
			cellLabel.setUpForeground(AskQUpdateFg);
			askQPanel.add(cellLabel);
			vecCellLabel.add(cellLabel);

			spreadLevel.put(cellLabel, "A1" + i);

			cellLabel.enableToolTip(true);
			cellLabel.setToolTipScheme(AskToolTipFg, AskToolTipBg,
					AskToolTipBorderColor, AskToolTipFont);
			cellLabel.addMouseListener(this);
			cellLabel.enableToolTip(true);
			if (this.isITrade && this.isUpperView) {
				cellLabel.setRightSpace(-1);
			}
		}

		QPanel.add(bidQPanel);
		QPanel.add(askQPanel);

		// The ten-row panels repeat the six-row cell setup, with rows 5 to 9 using the interval
		// background to set them apart from rows 0 to 4.
		if (tqd != null) {
			tenQQPanel = new JPanel();
			tenQQPanel.setLayout(new GridLayout(1, 2, 0, 0));
			tenQBidQPanel = new JPanel();
			tenQAskQPanel = new JPanel();
			int[][] tenQParam = { { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
					{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };

			tenQBidQPanel.setLayout(new SSGLayout(tenQParam, true));
			tenQAskQPanel.setLayout(new SSGLayout(tenQParam, true));

			CellLabel cellLabel;
			for (int i = 0; i < 10; i++) {

				if (i < 5) {
					cellLabel = new CellLabel(BidQFont, 20, queueRowHeight,
							BidQFg, BidQBg, null, (short) 0);
				} else {
					cellLabel = new CellLabel(BidQFont, 20, queueRowHeight,
							BidQFg, BidQIntervalBg, null, (short) 0);
				}

				cellLabel.setUpForeground(BidQUpdateFg);

				tenQBidQPanel.add(cellLabel);
				vecCellLabel.add(cellLabel);

				// Codes B00 to B05 also belong to six-row cells, while B06 to B09 belong only to
				// ten-row cells; since spreadLevel is keyed by component, both cells with the same
				// code resolve to the same level.
				spreadLevel.put(cellLabel, "B0" + i);
				cellLabel.addMouseListener(this);
				cellLabel.enableToolTip(true);
				if (this.isITrade && this.isUpperView) {
					cellLabel.setRightSpace(-1);
				}
				cellLabel.setToolTipScheme(BidToolTipFg, BidToolTipBg,
						BidToolTipBorderColor, BidToolTipFont);

				if (i < 5) {
					cellLabel = new CellLabel(AskQFont, 20, queueRowHeight,
							AskQFg, AskQBg, null, (short) 0);
				} else {
					cellLabel = new CellLabel(AskQFont, 20, queueRowHeight,
							AskQFg, AskQIntervalBg, null, (short) 0);
				}
				cellLabel.setUpForeground(AskQUpdateFg);
				tenQAskQPanel.add(cellLabel);
				vecCellLabel.add(cellLabel);

				spreadLevel.put(cellLabel, "A1" + i);

				cellLabel.enableToolTip(true);
				cellLabel.setToolTipScheme(AskToolTipFg, AskToolTipBg,
						AskToolTipBorderColor, AskToolTipFont);
				cellLabel.addMouseListener(this);
				cellLabel.enableToolTip(true);
				if (this.isITrade && this.isUpperView) {
					cellLabel.setRightSpace(-1);
				}
			}

			tenQQPanel.add(tenQBidQPanel);
			tenQQPanel.add(tenQAskQPanel);

			// add button for 10Q layout
			layoutBtn = new javax.swing.JButton("▼");
			// The arrow chosen reflects DataBridge.is10QueueEnabled at build time: one arrow when
			// enabled, the other when not.
			layoutBtn.setFont(new Font("Arial", Font.PLAIN, 10));
			if (DataBridge.is10QueueEnabled) {
				layoutBtn.setText("▲");
			} else {
				layoutBtn.setText("▼");
			}
			// Each press flips the static flag, which every reader of DataBridge.is10QueueEnabled
			// sees, relays the layout through setQueuePanelLayout, then updates this button's
			// arrow to match.
			layoutBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					DataBridge.is10QueueEnabled = !DataBridge.is10QueueEnabled;
					setQueuePanelLayout();
					if (DataBridge.is10QueueEnabled) {
						layoutBtn.setText("▲");
					} else {
						layoutBtn.setText("▼");
					}
				}
			});
		}

		revalidate();

		// Set Layout
		if (tqd != null || showBidAskStrength || showBuySellStrength) {
			// OQLayout is used whenever there is a ten-row queue or a meter; otherwise a two-entry
			// SSGLayout matches the two children bidAskPanel and QPanel.
			setLayout(new OQLayout());
		} else {
			int mainTemp[][] = { { 10, 17 }, { 0, 0 }, };
			setLayout(new SSGLayout(mainTemp, true));
		}
		// Children are added in a fixed order: bidAskPanel, QPanel, then tenQQPanel and layoutBtn,
		// and the layout managers receive them in this order.
		add(bidAskPanel);
		add(QPanel);
		if (tqd != null) {
			add(tenQQPanel);
			add(layoutBtn);
		}

		// Locale resets to 0 on each init, so the headers show the EN text until setLocale is
		// called.
		locale = 0;
		setHeader();

	}

	/**
	 * Clears the highlight on each visible label whose timeStamp lies more than highlightsec
	 * before compareTime; both use whatever unit the caller uses for CellLabel.timeStamp. Example:
	 * compareTime 100, timeStamp 96 and highlightsec 3 give 4 > 3, so it turns off, while a
	 * timeStamp of 97 gives 3 and stays on.
	 */
	public void turnOffHighlight(long compareTime, int highlightsec) {
		for (CellLabel cl : this.vecCellLabel) {
			if (cl == null)
				continue;
			if (compareTime - cl.timeStamp > highlightsec && cl.isVisible()) {
				cl.turnOffHighlight();
			}

		}
	}

	/**
	 * layoutBtn exists only when tqd was non-null at init, and its parent is this panel, so
	 * getParent().getParent() is the container holding this panel; that container must exist or
	 * the first check throws. Each check that finds a known layout pushes the shared flag to it
	 * and revalidates the container that owns it.
	 */
	public void setQueuePanelLayout() {
		if (layoutBtn.getParent().getParent().getLayout() instanceof SSWPMLayout) {
			((SSWPMLayout) layoutBtn.getParent().getParent().getLayout())
					.set10Queue(DataBridge.is10QueueEnabled);
			((JComponent) layoutBtn.getParent().getParent()).revalidate();
		}
		if (layoutBtn.getParent().getParent().getLayout() instanceof SSMLayout) {
			((SSMLayout) layoutBtn.getParent().getParent().getLayout())
					.set10Queue(DataBridge.is10QueueEnabled);
			((JComponent) layoutBtn.getParent().getParent()).revalidate();
		}
		if (layoutBtn.getParent().getLayout() instanceof OQLayout) {
			((OQLayout) layoutBtn.getParent().getLayout())
					.set10Queue(DataBridge.is10QueueEnabled);
			((JComponent) layoutBtn.getParent()).revalidate();
		}
		// The TenQueueDisplay is told the same flag value after the layouts.
		if (this.tqd != null) {
			this.tqd.set10Queue(DataBridge.is10QueueEnabled);
		}
	}

	/**
	 * Stores newPage as the current page and rewrites every cell from it. The bid and ask volume
	 * and queue size arrays must have at least ten entries. Each queue cell shows the volume, then
	 * the queue size through packSpaceAtFront with width 4 in parentheses; a null volume leaves
	 * nothing before the parenthesis and a null size gives four spaces, so both null gives "(
	 * )".
	 */
	public void reloadData(PageInfo newPage) {

		StringBuffer s;
		pageInfo = newPage;
		Component[] bidQLabels = bidQPanel.getComponents();
		Component[] askQLabels = askQPanel.getComponents();

		// setBidAskOrderColor runs first and ends by setting row 5 on each side to the Cons
		// colours.
		setBidAskOrderColor(pageInfo);
		bidLabel.setValue(Formatter.formatPrice(pageInfo.BID));
		askLabel.setValue(Formatter.formatPrice(pageInfo.ASK));

		double consBidVol = 0.0;
		double consAskVol = 0.0;

		int consBidQS = 0;
		int consAskQS = 0;
		boolean showNothing = false;
		// Levels 0 to 4 fill the six-row cells directly, while levels 5 to 9 are only summed here;
		// their own cells are filled in the ten-row loop below.
		for (int i = 0; i < 10; i++) {
			if (i < 5) {
				s = new StringBuffer();
				if (pageInfo.BIDVolume[i] != null) {
					s.append(pageInfo.BIDVolume[i]);
				}
				s.append("(");
				if (pageInfo.BIDQueueSize[i] != null) {
					s.append(Formatter.packSpaceAtFront(
							Formatter.formatHundredVolume(pageInfo.BIDQueueSize[i]), 4,
							' '));
				} else {
					s.append("    ");
				}
				s.append(")");
				((CellLabel) bidQLabels[i]).setValue(s.toString());

				s = new StringBuffer();
				if (pageInfo.ASKVolume[i] != null) {
					s.append(pageInfo.ASKVolume[i]);
				}
				s.append("(");
				if (pageInfo.ASKQueueSize[i] != null) {
					s.append(Formatter.packSpaceAtFront(
							Formatter.formatHundredVolume(pageInfo.ASKQueueSize[i]), 4,
							' '));
				} else {
					s.append("    ");
				}
				s.append(")");
				((CellLabel) askQLabels[i]).setValue(s.toString());
			} else {

				if (pageInfo.BIDVolume[i] != null) {
					consBidVol += Formatter
							.getKMBStringValueInDouble(pageInfo.BIDVolume[i]);
				} else {
					showNothing = true;
				}
				if (pageInfo.ASKVolume[i] != null) {
					consAskVol += Formatter
							.getKMBStringValueInDouble(pageInfo.ASKVolume[i]);
				} else {
					showNothing = true;
				}
				if (pageInfo.BIDQueueSize[i] != null) {
					// The compound += narrows each sum back to int, so fractions are dropped at
					// each step: adding 1.5 to 0 stores 1.
					consBidQS += Formatter
							.getKMBStringValueInDouble(pageInfo.BIDQueueSize[i]);
				} else {
					showNothing = true;
				}
				if (pageInfo.ASKQueueSize[i] != null) {
					consAskQS += Formatter
							.getKMBStringValueInDouble(pageInfo.ASKQueueSize[i]);
				} else {
					showNothing = true;
				}

			}
		}
		String strBidVol = Formatter
				.formatCustomDecimalMarketCap((consBidVol));
		String strAskVol = Formatter
				.formatCustomDecimalMarketCap((consAskVol));
		// Queue size totals reach formatHundredVolume as the decimal text of the int sum, so a sum
		// of 1200 is passed as "1200".
		String strBidQS = Formatter.formatHundredVolume("" + consBidQS);
		String strAskQS = Formatter.formatHundredVolume("" + consAskQS);
		// If any of the twenty values for levels 5 to 9 is null, on either side, both summary
		// cells are blanked, not only the side with the gap.
		if (showNothing){
			
			strBidVol = " ";
			strAskVol = " ";
			strBidQS = " ";
			strAskQS = " ";
		}
		s = new StringBuffer();
		s.append(strBidVol);
		s.append("(");
		s.append(Formatter.packSpaceAtFront(strBidQS, 4, ' '));
		s.append(")");
		((CellLabel) bidQLabels[5]).setValue(s.toString());

		s = new StringBuffer();
		s.append(strAskVol);
		s.append("(");
		s.append(Formatter.packSpaceAtFront(strAskQS, 4, ' '));
		s.append(")");
		((CellLabel) askQLabels[5]).setValue(s.toString());

		// The ten-row cells use the same per-level text for all ten levels, with no summing.
		if (tqd != null) {
			Component[] tenQBidQLabels = tenQBidQPanel.getComponents();
			Component[] tenQAskQLabels = tenQAskQPanel.getComponents();
			for (int i = 0; i < 10; i++) {
				// bid side
				s = new StringBuffer();
				if (pageInfo.BIDVolume[i] != null) {
					s.append(pageInfo.BIDVolume[i]);
				}
				s.append("(");
				if (pageInfo.BIDQueueSize[i] != null) {
					s.append(Formatter.packSpaceAtFront(
							Formatter.formatHundredVolume(pageInfo.BIDQueueSize[i]), 4,
							' '));
				} else {
					s.append("    ");
				}
				s.append(")");
				((CellLabel) tenQBidQLabels[i]).setValue(s.toString());
				// ask side
				s = new StringBuffer();
				if (pageInfo.ASKVolume[i] != null) {
					s.append(pageInfo.ASKVolume[i]);
				}
				s.append("(");
				if (pageInfo.ASKQueueSize[i] != null) {
					s.append(Formatter.packSpaceAtFront(
							Formatter.formatHundredVolume(pageInfo.ASKQueueSize[i]), 4,
							' '));
				} else {
					s.append("    ");
				}
				s.append(")");
				((CellLabel) tenQAskQLabels[i]).setValue(s.toString());

			}
		}
		// Meters get the same page only when shown, since their objects exist only then.
		if (showBidAskStrength) {
			bidAskStrength.reloadData(pageInfo);
		}
		if (showBuySellStrength) {
			buySellStrength15Tick.reloadData(pageInfo);
			buySellStrength.reloadData(pageInfo);
		}
	}

	/**
	 * Refreshes only the cells tied to one field id, reading values from the PageInfo last given
	 * to reloadData, so it does nothing before the first reloadData. Ids not listed in the switch
	 * are ignored.
	 */
	public void updateData(int fid) {
		if (pageInfo != null) {
			Component[] bidQLabels = bidQPanel.getComponents();
			Component[] askQLabels = askQPanel.getComponents();
			Component[] tenQBidQLabels = null;
			Component[] tenQAskQLabels = null;
			if (tqd != null) {
				tenQBidQLabels = tenQBidQPanel.getComponents();
				tenQAskQLabels = tenQAskQPanel.getComponents();
			}
			switch (fid) {
			case 309:
				bidLabel.updateValue(Formatter.formatPrice(pageInfo.BID));
				break;
			case 310:
				askLabel.updateValue(Formatter.formatPrice(pageInfo.ASK));
				break;
			case 2112:
				setBidAskOrderColor(pageInfo);
				break;
			case 1302:
				if (showBuySellStrength) {
					buySellStrength.repaint();
				}
				break;
			case 1306:
				if (showBuySellStrength) {
					buySellStrength15Tick.repaint();
				}
				break;
			case 1371:
			case 1372:
			case 1373:
			case 1374:
			case 1375:
				if (showBidAskStrength) {
					bidAskStrength.repaint();
				}
				StringBuffer s = new StringBuffer();
				// Bid ids 1371 to 1375 map to levels 0 to 4, so 1373 gives index 2; the same text
				// goes to the six-row cell and, when present, the ten-row cell at that index.
				int updateIndex = fid - 1371;
				if (pageInfo.BIDVolume[updateIndex] != null) {
					s.append(pageInfo.BIDVolume[updateIndex]);
				}
				s.append("(");
				if (pageInfo.BIDQueueSize[updateIndex] != null) {
					s
							.append(Formatter.packSpaceAtFront(
									Formatter.formatHundredVolume(pageInfo.BIDQueueSize[updateIndex]),
									4, ' '));
				} else {
					s.append("    ");
				}
				s.append(")");
				((CellLabel) bidQLabels[updateIndex]).changeValue(s
						.toString());
				if (tqd != null) {
					((CellLabel) tenQBidQLabels[updateIndex]).changeValue(s
							.toString());
				}
				break;
			case 1376:
			case 1377:
			case 1378:
			case 1379:
			case 1380:
				if (showBidAskStrength) {
					bidAskStrength.repaint();
				}
				s = new StringBuffer();
				// Ask ids 1376 to 1380 map to levels 0 to 4 in the same way, so 1380 gives index
				// 4.
				updateIndex = fid - 1376;
				if (pageInfo.ASKVolume[updateIndex] != null) {
					s.append(pageInfo.ASKVolume[updateIndex]);
				}
				s.append("(");
				if (pageInfo.ASKQueueSize[updateIndex] != null) {
					s
							.append(Formatter.packSpaceAtFront(
									Formatter.formatHundredVolume(pageInfo.ASKQueueSize[updateIndex]),
									4, ' '));
				} else {
					s.append("    ");
				}
				s.append(")");
				((CellLabel) askQLabels[updateIndex]).changeValue(s
						.toString());
				if (tqd != null) {
					((CellLabel) tenQAskQLabels[updateIndex]).changeValue(s
							.toString());
				}
				break;
			case 2610:
			case 2611:
			case 2612:
			case 2613:
			case 2614:
				if (showBidAskStrength) {
					bidAskStrength.repaint();
				}
				// The ten-row cell for the level is updated only when the ten-row panels exist,
				// while the bid summary row below is recomputed in either case.
				if (tqd != null) {
					s = new StringBuffer();
					// maps fields 2610..2614 to queue levels 5..9
					updateIndex = fid - 2605;
					if (pageInfo.BIDVolume[updateIndex] != null) {
						s.append(pageInfo.BIDVolume[updateIndex]);
					}
					s.append("(");
					if (pageInfo.BIDQueueSize[updateIndex] != null) {
						s
								.append(Formatter.packSpaceAtFront(
										Formatter.formatHundredVolume(pageInfo.BIDQueueSize[updateIndex]),
										4, ' '));
					} else {
						s.append("    ");
					}
					s.append(")");
					if (tqd != null) {
						((CellLabel) tenQBidQLabels[updateIndex])
								.changeValue(s.toString());
					}
				}
				// Row 5 is rebuilt from the current bid levels 5 to 9; null entries are skipped,
				// so the cell shows the sum of the levels present.
				s = new StringBuffer();
				double consBidVol = 0.0;
				int consBidQS = 0;
				for (int i = 5; i < 10; i++) {

					if (pageInfo.BIDVolume[i] != null) {
						consBidVol += Formatter
								.getKMBStringValueInDouble(pageInfo.BIDVolume[i]);
					}
					if (pageInfo.BIDQueueSize[i] != null) {
						consBidQS += Formatter
								.getKMBStringValueInDouble(pageInfo.BIDQueueSize[i]);
					}

				}
				String strBidVol = Formatter
						.formatCustomDecimalMarketCap((consBidVol));
				String strBidQS = Formatter.formatHundredVolume("" + consBidQS);
				s.append(strBidVol);
				s.append("(");
				s.append(InfoFormatter.packSpaceAtFront(strBidQS, 4, ' '));
				s.append(")");
				((CellLabel) bidQLabels[5]).changeValue(s.toString());
				break;
			case 2615:
			case 2616:
			case 2617:
			case 2618:
			case 2619:
				if (showBidAskStrength) {
					bidAskStrength.repaint();
				}
				if (tqd != null) {
					s = new StringBuffer();
					// maps fields 2615..2619 to queue levels 5..9
					updateIndex = fid - 2610;
					if (pageInfo.ASKVolume[updateIndex] != null) {
						s.append(pageInfo.ASKVolume[updateIndex]);
					}
					s.append("(");
					if (pageInfo.ASKQueueSize[updateIndex] != null) {
						s
								.append(Formatter.packSpaceAtFront(
										Formatter.formatHundredVolume(pageInfo.ASKQueueSize[updateIndex]),
										4, ' '));
					} else {
						s.append("    ");
					}
					s.append(")");
					((CellLabel) tenQAskQLabels[updateIndex]).changeValue(s
							.toString());
				}
				// The ask summary is recomputed the same way: an update to 2617 rewrites ten-row
				// ask level 7, then askQLabels[5].
				s = new StringBuffer();
				double consAskVol = 0.0;
				int consAskQS = 0;
				for (int i = 5; i < 10; i++) {

					if (pageInfo.ASKVolume[i] != null) {
						consAskVol += Formatter
								.getKMBStringValueInDouble(pageInfo.ASKVolume[i]);
					}
					if (pageInfo.ASKQueueSize[i] != null) {
						consAskQS += Formatter
								.getKMBStringValueInDouble(pageInfo.ASKQueueSize[i]);
					}

				}
				String strAskVol = Formatter
						.formatCustomDecimalMarketCap((consAskVol));
				String strAskQS = Formatter.formatHundredVolume("" + consAskQS);
				s.append(strAskVol);
				s.append("(");
				s.append(InfoFormatter.packSpaceAtFront(strAskQS, 4, ' '));
				s.append(")");
				((CellLabel) askQLabels[5]).changeValue(s.toString());
				break;
			}
		}
	}

	/**
	 * Chooses each header's text and font from locale and its own alert value. With bidAlertValue
	 * 0 and locale 1 the bid header shows BidHeader_TW; with bidAlertValue 12.5 and locale 0 it
	 * shows BidAlertHeader_EN followed by Formatter.formatPrice("12.5"). A locale other than 0, 1
	 * or 2 leaves the header unchanged.
	 */
	public void setHeader() {
		if (bidAlertValue <= 0) {
			switch (locale) {
			case 0:
				bidHeader.setFont(BidHeaderFont_EN);
				bidHeader.setValue(BidHeader_EN);
				bidHeader.forceRepaint();
				break;
			case 1:
				bidHeader.setFont(BidHeaderFont_TW);
				bidHeader.setValue(BidHeader_TW);
				bidHeader.forceRepaint();
				break;
			case 2:
				bidHeader.setFont(BidHeaderFont_CN);
				bidHeader.setValue(BidHeader_CN);
				bidHeader.forceRepaint();
				break;
			}
		} else {

			switch (locale) {
			case 0:
				bidHeader.setFont(BidHeaderFont_EN);
				bidHeader.setValue(BidAlertHeader_EN
						+ Formatter.formatPrice(bidAlertValue + ""));
				bidHeader.forceRepaint();
				break;
			case 1:
				bidHeader.setFont(BidHeaderFont_TW);
				bidHeader.setValue(BidAlertHeader_TW
						+ Formatter.formatPrice(bidAlertValue + ""));
				bidHeader.forceRepaint();
				break;
			case 2:
				bidHeader.setFont(BidHeaderFont_CN);
				bidHeader.setValue(BidAlertHeader_CN
						+ Formatter.formatPrice(bidAlertValue + ""));
				bidHeader.forceRepaint();
				break;
			}

		}
		if (askAlertValue <= 0) {
			switch (locale) {
			case 0:
				askHeader.setFont(this.AskHeaderFont_EN);
				askHeader.setValue(AskHeader_EN);
				askHeader.forceRepaint();
				break;
			case 1:
				askHeader.setFont(this.AskHeaderFont_TW);
				askHeader.setValue(AskHeader_TW);
				askHeader.forceRepaint();
				break;
			case 2:
				askHeader.setFont(this.AskHeaderFont_CN);
				askHeader.setValue(AskHeader_CN);
				askHeader.forceRepaint();
				break;
			}
		} else {
			switch (locale) {
			case 0:
				askHeader.setFont(this.AskHeaderFont_EN);
				askHeader.setValue(AskAlertHeader_EN
						+ Formatter.formatPrice(askAlertValue + ""));
				askHeader.forceRepaint();
				break;
			case 1:
				askHeader.setFont(this.AskHeaderFont_TW);
				askHeader.setValue(AskAlertHeader_TW
						+ Formatter.formatPrice(askAlertValue + ""));
				askHeader.forceRepaint();
				break;
			case 2:
				askHeader.setFont(this.AskHeaderFont_CN);
				askHeader.setValue(AskAlertHeader_CN
						+ Formatter.formatPrice(askAlertValue + ""));
				askHeader.forceRepaint();
				break;
			}

		}

	}

	/**
	 * Stores the locale and redraws both headers at once; rescale reads DataBridge.getLocale()
	 * rather than this field.
	 */
	public void setLocale(int inLocale) {
		locale = inLocale;
		setHeader();
	}

	/**
	 * Acts only on a double click with the left button and no other modifier, because getModifiers
	 * must equal BUTTON1_MASK exactly, and only for components in spreadLevel. Levels 5 and above
	 * pass only in ten-queue mode, so the six-row summary cell ignores double clicks otherwise.
	 */
	public void mouseClicked(java.awt.event.MouseEvent mouseEvent) {
		if (this.pageInfo != null) {
			if (mouseEvent.getModifiers() == InputEvent.BUTTON1_MASK
					&& mouseEvent.getClickCount() == 2) {
				String cmdString = (String) spreadLevel.get(mouseEvent
						.getSource());
				if (cmdString != null) {
					char bidOrAskPrice = cmdString.charAt(0);
					char buyOrSell = cmdString.charAt(1);
					// Example: "A13" yields side 'A', code '1' and level 3, so the last-clicked
					// queue becomes "Ask" at position 4 and the ask price for level 3 from
					// getAskSpreadValue is captured.
					int level = Integer.parseInt(cmdString.substring(2));
					if (level < 5 || (tqd != null && DataBridge.is10QueueEnabled)) {
						switch (bidOrAskPrice) {
						case 'A':
							DataBridge.lastClickedOrderQueue = "Ask";
							switch (buyOrSell) {
							case '0':
								DataBridge.lastClickedOrderQueuePos = 0;
								break;
							case '1':
								DataBridge.lastClickedOrderQueuePos = level + 1;
								break;
							}

							// Integer.parseInt throws NumberFormatException when SPREAD_TABLE_CODE
							// is not a decimal integer, leaving the handler before the capture
							// call but after the last-clicked fields are set.
							String spdValue = DataBridge.getAskSpreadValue(
									pageInfo.ASK, level, Integer
											.parseInt(pageInfo.SPREAD_TABLE_CODE));
							// DataBridge's last-clicked fields are set even when priceCapture is
							// false; only the capture call depends on it.
							if (priceCapture) {
								CommunicationChannel.activePriceCapture(spdValue,
										buyOrSell, channel_ID);
							}
							break;
						case 'B':
							// On the bid side the codes are reversed: queue cells carry '0' and
							// record level + 1, while bidLabel carries '1' and records position 0.
							DataBridge.lastClickedOrderQueue = "Bid";
							switch (buyOrSell) {
							case '0':
								DataBridge.lastClickedOrderQueuePos = level + 1;
								break;
							case '1':
								DataBridge.lastClickedOrderQueuePos = 0;
								break;
							}
							spdValue = DataBridge.getBidSpreadValue(pageInfo.BID,
									level, Integer
											.parseInt(pageInfo.SPREAD_TABLE_CODE));
							if (priceCapture) {
								CommunicationChannel.activePriceCapture(spdValue,
										buyOrSell, channel_ID);
							}
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Cells register this panel as their listener, so entering any of them sets the hand cursor on
	 * this whole panel, and leaving one restores the default cursor.
	 */
	public void mouseEntered(java.awt.event.MouseEvent mouseEvent) {
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	public void mouseExited(java.awt.event.MouseEvent mouseEvent) {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * On any press over a mapped component, whatever the button or click count, shows a tooltip
	 * with the spread price for that cell's level; unlike mouseClicked, it does not depend on
	 * priceCapture.
	 */
	public void mousePressed(java.awt.event.MouseEvent mouseEvent) {
		if (pageInfo != null) {
			String cmdString = (String) spreadLevel.get(mouseEvent.getSource());
			if (cmdString != null) {
				char bidOrAskPrice = cmdString.charAt(0);
				char buyOrSell = cmdString.charAt(1);
				int level = Integer.parseInt(cmdString.substring(2));
				String spdValue = "";
				switch (bidOrAskPrice) {
				case 'A':
					spdValue = DataBridge.getAskSpreadValue(pageInfo.ASK, level,
							Integer.parseInt(pageInfo.SPREAD_TABLE_CODE));
					// Outside ten-queue mode the ask summary cell, level 5, shows a range: the
					// level 5 price, " - ", then the level 9 price.
					if ((tqd == null || !DataBridge.is10QueueEnabled)
							&& level == 5) {
						spdValue += " - "
								+ DataBridge.getAskSpreadValue(pageInfo.ASK,
										level + 4, Integer
												.parseInt(pageInfo.SPREAD_TABLE_CODE));
					}
					((CellLabel) mouseEvent.getSource()).paintToolTips(spdValue,
							mouseEvent.getX(), mouseEvent.getY());

					break;
				case 'B':

					// For the bid summary the level 9 price comes first, giving "level 9 price -
					// level 5 price"; in every other case spdValue starts empty and ends up
					// holding only the level's price.
					if ((tqd == null || !DataBridge.is10QueueEnabled)
							&& level == 5) {
						spdValue = DataBridge.getBidSpreadValue(pageInfo.BID,
								level + 4, Integer.parseInt(pageInfo.SPREAD_TABLE_CODE))
								+ " - ";
					}
					spdValue += DataBridge.getBidSpreadValue(pageInfo.BID,
							level, Integer.parseInt(pageInfo.SPREAD_TABLE_CODE));
					((CellLabel) mouseEvent.getSource()).paintToolTips(spdValue,
							mouseEvent.getX(), mouseEvent.getY());
					break;
				}
			}
		}
	}

	public void mouseReleased(java.awt.event.MouseEvent mouseEvent) {
	}

	/**
	 * Overrides Component.addMouseListener to register the listener on child components instead of
	 * this panel: headers, price labels, any meters, both queue panels and each of their cells.
	 * The loops expect exactly six and ten cells, as init builds them.
	 */
	public void addMouseListener(MouseListener listener) {
		bidHeader.addMouseListener(listener);
		askHeader.addMouseListener(listener);
		bidLabel.addMouseListener(listener);
		askLabel.addMouseListener(listener);

		if (bidAskStrength != null) {
			bidAskStrength.addMouseListener(listener);
		}
		if (buySellStrength15Tick != null) {
			buySellStrength15Tick.addMouseListener(listener);
		}
		if (buySellStrength != null) {
			buySellStrength.addMouseListener(listener);
		}

		bidQPanel.addMouseListener(listener);
		askQPanel.addMouseListener(listener);
		Component[] bidQLabels = bidQPanel.getComponents();
		Component[] askQLabels = askQPanel.getComponents();
		for (int i = 0; i < 6; i++) {
			((CellLabel) bidQLabels[i]).addMouseListener(listener);
			((CellLabel) askQLabels[i]).addMouseListener(listener);
		}
		if (tqd != null) {
			tenQBidQPanel.addMouseListener(listener);
			tenQAskQPanel.addMouseListener(listener);
			Component[] tenQbidQLabels = tenQBidQPanel.getComponents();
			Component[] tenQaskQLabels = tenQAskQPanel.getComponents();
			for (int i = 0; i < 10; i++) {
				((CellLabel) tenQbidQLabels[i]).addMouseListener(listener);
				((CellLabel) tenQaskQLabels[i]).addMouseListener(listener);
			}
		}
	}

	/**
	 * Mirrors addMouseListener child for child, so a listener added through it is removed from the
	 * same components.
	 */
	public void removeMouseListener(MouseListener listener) {
		bidHeader.removeMouseListener(listener);
		askHeader.removeMouseListener(listener);
		bidLabel.removeMouseListener(listener);
		askLabel.removeMouseListener(listener);

		if (bidAskStrength != null) {
			bidAskStrength.removeMouseListener(listener);
		}
		if (buySellStrength15Tick != null) {
			buySellStrength15Tick.removeMouseListener(listener);
		}
		if (buySellStrength != null) {
			buySellStrength.removeMouseListener(listener);
		}

		bidQPanel.removeMouseListener(listener);
		askQPanel.removeMouseListener(listener);
		Component[] bidQLabels = bidQPanel.getComponents();
		Component[] askQLabels = askQPanel.getComponents();
		for (int i = 0; i < 6; i++) {
			((CellLabel) bidQLabels[i]).removeMouseListener(listener);
			((CellLabel) askQLabels[i]).removeMouseListener(listener);
		}
		if (tqd != null) {
			tenQBidQPanel.removeMouseListener(listener);
			tenQAskQPanel.removeMouseListener(listener);
			Component[] tenQbidQLabels = tenQBidQPanel.getComponents();
			Component[] tenQaskQLabels = tenQAskQPanel.getComponents();
			for (int i = 0; i < 10; i++) {
				((CellLabel) tenQbidQLabels[i]).removeMouseListener(listener);
				((CellLabel) tenQaskQLabels[i]).removeMouseListener(listener);
			}
		}
	}

	/**
	 * Chooses header and queue colours from the first character of REC_TYPE, using '0' when it is
	 * null or empty. Types '2' and '3' with warrantPower, WARRANT_TYPE "11" or "12" and a CALL_FG
	 * of 0, 1 or 2 use CBBC_Fg and CBBC_Bg for the headers and queue cells; every other case uses
	 * the plain theme colours.
	 */
	protected void setBidAskOrderColor(PageInfo pageInfo) {
		char type = '0';
		if (pageInfo.REC_TYPE != null && pageInfo.REC_TYPE.length() > 0) {
			type = pageInfo.REC_TYPE.charAt(0);
		}
		Component[] bidLabels = bidQPanel.getComponents();
		Component[] askLabels = askQPanel.getComponents();
		Color bidHeaderFg, askHeaderFg, bidHeaderBg, askHeaderBg;
		Color labelFg, labelBg, labelIntervalBg;
		int CBBC_callValue = -1;
		switch (type) {
		case '2':
		case '3':
			if (DataBridge.warrantPower && pageInfo.WARRANT_TYPE != null
					&& (pageInfo.WARRANT_TYPE.compareTo("11") == 0 || pageInfo.WARRANT_TYPE.compareTo("12") == 0)) {
				try {
					// A null or non-numeric CALL_FG makes parseInt throw; the exception is caught
					// and CBBC_callValue stays -1, which selects the plain colours.
					CBBC_callValue = Integer.parseInt(pageInfo.CALL_FG);
				} catch (Exception e) {

				}
				if (CBBC_callValue == 0
						|| CBBC_callValue == 1
						|| CBBC_callValue == 2) {
					bidHeaderFg = askHeaderFg = labelFg = CBBC_Fg;
					bidHeaderBg = askHeaderBg = labelBg = labelIntervalBg = CBBC_Bg;
				} else {
					bidHeaderBg = BidHeaderBg;
					askHeaderBg = AskHeaderBg;
					labelBg = BidQBg;
					labelIntervalBg = BidQIntervalBg;
					bidHeaderFg = BidHeaderFg;
					askHeaderFg = AskHeaderFg;
					labelFg = BidQFg;
				}
			} else {
				bidHeaderBg = BidHeaderBg;
				askHeaderBg = AskHeaderBg;
				labelBg = BidQBg;
				labelIntervalBg = BidQIntervalBg;
				bidHeaderFg = BidHeaderFg;
				askHeaderFg = AskHeaderFg;
				labelFg = BidQFg;
			}

			break;
		default:
			bidHeaderBg = BidHeaderBg;
			askHeaderBg = AskHeaderBg;
			labelBg = BidQBg;
			labelIntervalBg = BidQIntervalBg;
			bidHeaderFg = BidHeaderFg;
			askHeaderFg = AskHeaderFg;
			labelFg = BidQFg;
			break;
		}
		bidHeader.setForeground(bidHeaderFg);
		bidHeader.setBackground(bidHeaderBg);
		askHeader.setForeground(askHeaderFg);
		askHeader.setBackground(askHeaderBg);
		// The six-row bid and ask cells both take the labelBg and labelFg chosen above, and row 5
		// on each side is then set again to the Cons colours, so the summary row never keeps the
		// CBBC scheme.
		for (int i = 0; i < 6; i++) {
			((CellLabel) bidLabels[i]).setBackground(labelBg);
			((CellLabel) askLabels[i]).setBackground(labelBg);

			((CellLabel) bidLabels[i]).setForeground(labelFg);
			((CellLabel) askLabels[i]).setForeground(labelFg);

		}
		// Ten-row cells follow the same split as init: rows 0 to 4 take labelBg and rows 5 to 9
		// take labelIntervalBg.
		if (tqd != null) {
			Component[] tenQbidQLabels = tenQBidQPanel.getComponents();
			Component[] tenQaskQLabels = tenQAskQPanel.getComponents();
			for (int i = 0; i < 10; i++) {
				if (i < 5) {
					((CellLabel) tenQbidQLabels[i]).setBackground(labelBg);
					((CellLabel) tenQaskQLabels[i]).setBackground(labelBg);
				} else {
					((CellLabel) tenQbidQLabels[i]).setBackground(labelIntervalBg);
					((CellLabel) tenQaskQLabels[i]).setBackground(labelIntervalBg);
				}
				((CellLabel) tenQbidQLabels[i]).setForeground(labelFg);
				((CellLabel) tenQaskQLabels[i]).setForeground(labelFg);
			}
		}
		((CellLabel) bidQPanel.getComponent(5)).setForeground(ConsFg);
		((CellLabel) bidQPanel.getComponent(5)).setBackground(ConsBg);
		((CellLabel) bidQPanel.getComponent(5)).setUpBackground(ConsBg);
		((CellLabel) bidQPanel.getComponent(5)).setDownBackground(ConsBg);
		((CellLabel) askQPanel.getComponent(5)).setForeground(ConsFg);
		((CellLabel) askQPanel.getComponent(5)).setBackground(ConsBg);
		((CellLabel) askQPanel.getComponent(5)).setUpBackground(ConsBg);
		((CellLabel) askQPanel.getComponent(5)).setDownBackground(ConsBg);

	}

	/**
	 * Only the two headers change: true gives black text on white, and false restores the
	 * BidHeader and AskHeader theme colours.
	 */
	public void setPrintMode(boolean printMode) {
		if (printMode) {
			bidHeader.setForeground(java.awt.Color.black);
			bidHeader.setBackground(java.awt.Color.white);
			askHeader.setForeground(java.awt.Color.black);
			askHeader.setBackground(java.awt.Color.white);
		} else {
			bidHeader.setForeground(BidHeaderFg);
			bidHeader.setBackground(BidHeaderBg);
			askHeader.setForeground(AskHeaderFg);
			askHeader.setBackground(AskHeaderBg);
		}
	}

	public void setIsUpperView(boolean inIsUpperView) {
		this.isUpperView = inIsUpperView;
	}

	public void setIsITrade(boolean inIsITrade) {
		this.isITrade = inIsITrade;
	}

	/**
	 * Reapplies fonts with the ratios from the last rescale(double, double) call, picking up any
	 * change to m_FontSizeOffset.
	 */
	public void rescale() {
		this.rescale(displayRatioX, displayRatioY);
	}

	/**
	 * Uses the smaller ratio for fonts so text fits the tighter direction: ratios 1.2 and 0.9 give
	 * a font ratio of 0.9. It must run after init, since it sets fonts on labels that init built
	 * and reaches them by fixed child index.
	 */
	public void rescale(double displayRatioX, double displayRatioY) {
		double fontRatio = (displayRatioX < displayRatioY) ? displayRatioX : displayRatioY;
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		
		BidHeaderFont_EN = Theme.getFont(this.m_FontSizeOffset, "Common_OrderQueue_BidHeader_EN", fontRatio);
		BidHeaderFont_TW = Theme.getFont(this.m_FontSizeOffset, "Common_OrderQueue_BidHeader_TW", fontRatio);
		BidHeaderFont_CN = Theme.getFont(this.m_FontSizeOffset, "Common_OrderQueue_BidHeader_CN", fontRatio);
		BidFont = Theme.getFont(this.m_FontSizeOffset, "Common_OrderQueue_Bid", fontRatio);
		BidQFont = Theme.getFont(this.m_FontSizeOffset, "Common_OrderQueue_BidQ", fontRatio);
		BidToolTipFont = Theme.getFont(this.m_FontSizeOffset, "Common_OrderQueue_BidToolTip", fontRatio);
		AskHeaderFont_EN = Theme.getFont(this.m_FontSizeOffset, "Common_OrderQueue_AskHeader_EN", fontRatio);
		AskHeaderFont_TW = Theme.getFont(this.m_FontSizeOffset, "Common_OrderQueue_AskHeader_TW", fontRatio);
		AskHeaderFont_CN = Theme.getFont(this.m_FontSizeOffset, "Common_OrderQueue_AskHeader_CN", fontRatio);
		AskFont = Theme.getFont(this.m_FontSizeOffset, "Common_OrderQueue_Ask", fontRatio);
		AskQFont = Theme.getFont(this.m_FontSizeOffset, "Common_OrderQueue_AskQ", fontRatio);
		AskToolTipFont = Theme.getFont(this.m_FontSizeOffset, "Common_OrderQueue_AskToolTip", fontRatio);
		strengthTextFont = Theme.getFont(this.m_FontSizeOffset, "Common_OrderQueue_strengthText", fontRatio);

		((CellLabel) valuePanel.getComponent(0)).setFont(BidFont);
		((CellLabel) valuePanel.getComponent(1)).setFont(AskFont);

		// Header fonts follow DataBridge.getLocale(): 0 gives EN, 1 gives TW and any other value
		// gives CN. Because headerPanel's children are bidHeader and askHeader, each font is set
		// on the same label twice.
		int currentLanguage = DataBridge.getLocale();
		if (currentLanguage == 0) {
			((CellLabel) headerPanel.getComponent(0))
					.setFont(BidHeaderFont_EN);
			((CellLabel) headerPanel.getComponent(1))
					.setFont(AskHeaderFont_EN);
			bidHeader.setFont(BidHeaderFont_EN);
			askHeader.setFont(AskHeaderFont_EN);
		} else if (currentLanguage == 1) {
			((CellLabel) headerPanel.getComponent(0))
					.setFont(BidHeaderFont_TW);
			((CellLabel) headerPanel.getComponent(1))
					.setFont(AskHeaderFont_TW);
			bidHeader.setFont(BidHeaderFont_TW);
			askHeader.setFont(AskHeaderFont_TW);
		} else {
			((CellLabel) headerPanel.getComponent(0))
					.setFont(BidHeaderFont_CN);
			((CellLabel) headerPanel.getComponent(1))
					.setFont(AskHeaderFont_CN);
			bidHeader.setFont(BidHeaderFont_CN);
			askHeader.setFont(AskHeaderFont_CN);
		}
		// Only bidAskStrength takes the text font; the buy/sell meters get no font here.
		if (bidAskStrength != null) {
			bidAskStrength.setTextFont(strengthTextFont);
		}
		for (int i = 0; i < 6; i++) {
			((CellLabel) bidQPanel.getComponent(i)).setFont(BidQFont);
			((CellLabel) askQPanel.getComponent(i)).setFont(AskQFont);
			((CellLabel) bidQPanel.getComponent(i))
					.setToolTipFont(BidToolTipFont);
			((CellLabel) askQPanel.getComponent(i))
					.setToolTipFont(AskToolTipFont);
		}
		// Ten-row cells exist only with tqd, so they get the new fonts only then.
		if (tqd != null) {
			for (int i = 0; i < 10; i++) {
				((CellLabel) tenQBidQPanel.getComponent(i)).setFont(BidQFont);
				((CellLabel) tenQAskQPanel.getComponent(i)).setFont(AskQFont);
				((CellLabel) tenQBidQPanel.getComponent(i))
						.setToolTipFont(BidToolTipFont);
				((CellLabel) tenQAskQPanel.getComponent(i))
						.setToolTipFont(AskToolTipFont);
			}
		}

	}

	/**
	 * Reads every colour from Theme, stores it in the fields, then applies it to panels, headers,
	 * price labels, meters and queue cells. It needs init to have run, because it reaches the
	 * cells by index and uses the panels that init created.
	 */
	public void loadColorScheme() {

		Color objBg = Theme.getColor("Common_obj_bg1");
		Color objFg = Theme.getColor("Common_obj_fg1");
		Color objActBg = Theme.getColor("Common_obj_bg1");
		Color objActFg = Theme.getColor("Common_obj_fg1");

		Color alertUpdated = Theme.getColor("Common_alert_updated");

		colorUp = Theme.getColor("Common_alert_up");
		colorDown = Theme.getColor("Common_alert_down");
		colorUnchange = objFg;
		lightColorUp = Theme.getColor("Common_alert_up_bg");
		lightColorDown = Theme.getColor("Common_alert_down_bg");

		// Header backgrounds reuse the theme's bid and ask foreground keys, while the header text
		// uses the separate header keys.
		BidHeaderBg = Theme.getColor("Common_bid_fg");
		BidHeaderFg = Theme.getColor("Common_bidHeader_fg");
		BidBg = Theme.getColor("Common_bid_bg");
		BidFg = Theme.getColor("Common_bid_fg");
		// Both sides share the rising and falling colours: up uses the Common_alert_up pair and
		// down uses the Common_alert_down pair.
		BidUpBg = lightColorUp;
		BidUpFg = colorUp;
		BidUpBorder = colorUp;
		BidDownBg = lightColorDown;
		BidDownFg = colorDown;
		BidDownBorder = colorDown;
		BidQBg = objBg;
		BidQIntervalBg = Theme.getColor("Common_obj_bg2");
		BidQFg = objFg;
		BidQUpdateFg = alertUpdated;
		BidToolTipBg = Theme.getColor("Common_OrderQueue_BidToolTipBg");
		BidToolTipFg = Theme.getColor("Common_OrderQueue_BidToolTipFg");
		// Tooltip borders reuse the tooltip text colour.
		BidToolTipBorderColor = BidToolTipFg;

		CBBC_Fg = Theme.getColor("Common_OrderQueue_CBBC_Fg");
		CBBC_Bg = Theme.getColor("Common_OrderQueue_CBBC_Bg");
		ConsFg = Theme.getColor("Common_OrderQueue_ConsFg");
		ConsBg = Theme.getColor("Common_OrderQueue_ConsBg");

		AskHeaderBg = Theme.getColor("Common_ask_fg");
		AskHeaderFg = Theme.getColor("Common_askHeader_fg");
		AskBg = Theme.getColor("Common_ask_bg");
		AskFg = Theme.getColor("Common_ask_fg");
		AskUpBg = lightColorUp;
		AskUpFg = colorUp;
		AskUpBorder = colorUp;
		AskDownBg = lightColorDown;
		AskDownFg = colorDown;
		AskDownBorder = colorDown;
		AskQBg = objBg;
		AskQIntervalBg = Theme.getColor("Common_obj_bg2");
		AskQFg = objFg;
		AskQUpdateFg = alertUpdated;
		AskToolTipBg = Theme.getColor("Common_OrderQueue_AskToolTipBg");
		AskToolTipFg = Theme.getColor("Common_OrderQueue_AskToolTipFg");
		AskToolTipBorderColor = AskToolTipFg;

		strengthBgColor = objBg;
		strengthBidBgColor = Theme.getColor("Common_OrderQueue_strengthBidBg");
		strengthBidFgColor = BidFg;
		strengthAskBgColor = Theme.getColor("Common_OrderQueue_strengthAskBg");
		strengthAskFgColor = AskFg;
		percentageLineColor = Theme.getColor("Common_OrderQueue_percentageLine");

		buySellStrengthBidColor = Theme.getColor("Common_OrderQueue_strengthBidBg");
		buySellStrengthAskColor = Theme.getColor("Common_light_Up");
		buySellStrengthNormalColor = Theme.getColor("Common_OrderQueue_buySellStrengthNormal");
		buySellStrengthBgColor = Theme.getColor("Common_OrderQueue_buySellStrengthBg");

		this.setBackground(objBg);
		headerPanel.setBackground(objBg);
		bidAskPanel.setBackground(objBg);
		valuePanel.setBackground(objBg);
		// bsStrengthPanel exists only when showBuySellStrength is set, so its background is
		// guarded by the same flag.
		if (showBuySellStrength) {
			bsStrengthPanel.setBackground(objBg);
		}
		QPanel.setBackground(objBg);
		bidQPanel.setBackground(objBg);
		askQPanel.setBackground(objBg);
		if (tqd != null) {
			tenQBidQPanel.setBackground(objBg);
			tenQAskQPanel.setBackground(objBg);
		}

		bidHeader.setForeground(BidHeaderFg);
		bidHeader.setBackground(BidHeaderBg);
		askHeader.setForeground(AskHeaderFg);
		askHeader.setBackground(AskHeaderBg);

		// The price labels get one colour for their normal, up and down states; the separate value
		// up and down schemes are set next from the BidUp, BidDown, AskUp and AskDown fields.
		bidLabel.setForeground(BidFg);
		bidLabel.setUpForeground(BidFg);
		bidLabel.setDownForeground(BidFg);
		bidLabel.setBackground(BidBg);
		bidLabel.setUpBackground(BidBg);
		bidLabel.setDownBackground(BidBg);
		bidLabel.setValueUpColorScheme(BidUpFg, BidUpBg, BidUpBorder);
		bidLabel.setValueDownColorScheme(BidDownFg, BidDownBg, BidDownBorder);
		askLabel.setForeground(AskFg);
		askLabel.setUpForeground(AskFg);
		askLabel.setDownForeground(AskFg);
		askLabel.setBackground(AskBg);
		askLabel.setUpBackground(AskBg);
		askLabel.setDownBackground(AskBg);
		askLabel.setValueUpColorScheme(AskUpFg, AskUpBg, AskUpBorder);
		askLabel.setValueDownColorScheme(AskDownFg, AskDownBg, AskDownBorder);

		if (showBidAskStrength) {
			bidAskStrength.setColor(strengthBgColor, strengthBidBgColor,
					strengthBidFgColor, strengthAskBgColor, strengthAskFgColor,
					percentageLineColor);
			bidAskStrength.loadColorScheme();
		}

		if (showBuySellStrength) {
			buySellStrength15Tick.setColor(buySellStrengthBgColor,
					buySellStrengthBidColor, buySellStrengthAskColor,
					buySellStrengthNormalColor);
			buySellStrength.setColor(buySellStrengthBgColor,
					buySellStrengthBidColor, buySellStrengthAskColor,
					buySellStrengthNormalColor);
		}

		// Six-row cells use the update colour as their up foreground and the plain queue colours
		// for everything else.
		for (int i = 0; i < 6; i++) {

			((CellLabel) bidQPanel.getComponent(i)).setForeground(BidQFg);
			((CellLabel) bidQPanel.getComponent(i)).setUpForeground(BidQUpdateFg);
			((CellLabel) bidQPanel.getComponent(i)).setDownForeground(BidQFg);
			((CellLabel) bidQPanel.getComponent(i)).setBackground(BidQBg);
			((CellLabel) bidQPanel.getComponent(i)).setUpBackground(BidQBg);
			((CellLabel) bidQPanel.getComponent(i)).setDownBackground(BidQBg);
			((CellLabel) bidQPanel.getComponent(i)).setToolTipScheme(
					BidToolTipFg, BidToolTipBg, BidToolTipBorderColor,
					BidToolTipFont);

			((CellLabel) askQPanel.getComponent(i)).setForeground(AskQFg);
			((CellLabel) askQPanel.getComponent(i)).setUpForeground(AskQUpdateFg);
			((CellLabel) askQPanel.getComponent(i)).setDownForeground(AskQFg);
			((CellLabel) askQPanel.getComponent(i)).setBackground(AskQBg);
			((CellLabel) askQPanel.getComponent(i)).setUpBackground(AskQBg);
			((CellLabel) askQPanel.getComponent(i)).setDownBackground(AskQBg);
			((CellLabel) askQPanel.getComponent(i)).setToolTipScheme(
					AskToolTipFg, AskToolTipBg, AskToolTipBorderColor,
					AskToolTipFont);
		}
		// Ten-row cells repeat this, with rows 5 to 9 on the interval background as in init.
		if (tqd != null) {
			for (int i = 0; i < 10; i++) {

				((CellLabel) tenQBidQPanel.getComponent(i)).setForeground(BidQFg);
				((CellLabel) tenQBidQPanel.getComponent(i)).setUpForeground(BidQUpdateFg);
				((CellLabel) tenQBidQPanel.getComponent(i)).setDownForeground(BidQFg);
				if (i < 5) {
					((CellLabel) tenQBidQPanel.getComponent(i)).setBackground(BidQBg);
					((CellLabel) tenQBidQPanel.getComponent(i)).setUpBackground(BidQBg);
					((CellLabel) tenQBidQPanel.getComponent(i)).setDownBackground(BidQBg);
				} else {
					((CellLabel) tenQBidQPanel.getComponent(i)).setBackground(
							BidQIntervalBg);
					((CellLabel) tenQBidQPanel.getComponent(i)).setUpBackground(
							BidQIntervalBg);
					((CellLabel) tenQBidQPanel.getComponent(i)).setDownBackground(
							BidQIntervalBg);
				}
				((CellLabel) tenQBidQPanel.getComponent(i)).setToolTipScheme(
						BidToolTipFg, BidToolTipBg, BidToolTipBorderColor,
						BidToolTipFont);

				((CellLabel) tenQAskQPanel.getComponent(i)).setForeground(AskQFg);
				((CellLabel) tenQAskQPanel.getComponent(i)).setUpForeground(AskQUpdateFg);
				((CellLabel) tenQAskQPanel.getComponent(i)).setDownForeground(AskQFg);
				if (i < 5) {
					((CellLabel) tenQAskQPanel.getComponent(i)).setBackground(AskQBg);
					((CellLabel) tenQAskQPanel.getComponent(i)).setUpBackground(AskQBg);
					((CellLabel) tenQAskQPanel.getComponent(i)).setDownBackground(AskQBg);
				} else {
					((CellLabel) tenQAskQPanel.getComponent(i)).setBackground(
							AskQIntervalBg);
					((CellLabel) tenQAskQPanel.getComponent(i)).setUpBackground(
							AskQIntervalBg);
					((CellLabel) tenQAskQPanel.getComponent(i)).setDownBackground(
							AskQIntervalBg);
				}

				((CellLabel) tenQAskQPanel.getComponent(i)).setToolTipScheme(
						AskToolTipFg, AskToolTipBg, AskToolTipBorderColor,
						AskToolTipFont);
			}
		}
		((CellLabel) bidQPanel.getComponent(5)).setForeground(ConsFg);
		((CellLabel) bidQPanel.getComponent(5)).setBackground(ConsBg);
		((CellLabel) bidQPanel.getComponent(5)).setUpBackground(ConsBg);
		((CellLabel) bidQPanel.getComponent(5)).setDownBackground(ConsBg);
		((CellLabel) askQPanel.getComponent(5)).setForeground(ConsFg);
		((CellLabel) askQPanel.getComponent(5)).setBackground(ConsBg);
		((CellLabel) askQPanel.getComponent(5)).setUpBackground(ConsBg);
		((CellLabel) askQPanel.getComponent(5)).setDownBackground(ConsBg);

		// The loops above reset the queue cells to plain colours, so the current page's CBBC or
		// plain scheme, and the Cons colours for row 5, are reapplied once a page has been loaded.
		if (pageInfo != null) {
			this.setBidAskOrderColor(pageInfo);
		}
	}
}
