/*
 * Builds an applet that keeps up to ten alert rows, each a stock code with bid, ask and
 * transaction-volume thresholds, and lists triggered alerts in a read-only table below them. Every
 * editable cell is a label with a hidden text field at the same bounds. A click swaps in the
 * field, and the field's focus-lost handler validates the entry, updates labels or rowRicList, and
 * forwards the whole row to the shared LimitAlertLight store through setAlert. The store calls
 * back through public methods such as addLine, putName, setSound, setPopUp, emptyRow and
 * reloadBidAskTranValue. The order matters: init builds the components before it attaches the
 * store, rescale lays everything out again from the content pane size, and stop detaches from the
 * store and from the blinker thread.
 */
package com.taltelin.smn.limitalert;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.PageCellBlinkerThread;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.multipleView.multipleViewApplet.MultipleViewApplet;
import com.taltelin.smn.singleStock.SingleStock;
import com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower;
import com.taltelin.smn.util.Formatter;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.FocusEvent;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Registers itself as DataBridge.limitalert in init and clears that field in stop, so other code
 * reaches the open panel through that static reference. The IBlinkPage side only supplies the page
 * ID; the blinking callback does nothing with cells.
 */
public class LimitAlert extends JApplet implements IInfoClient, IBlinkPage {

	// Constant default value.
	public static final String workspaceName = "LimitAlert_";
	// Labels Set.
	private Font[] fontLabel;
	/**
	 * Both font arrays are indexed by language 0 to 2 and filled in rescale from the Theme keys
	 * ending in _EN, _TW and _CN. They must be allocated before initComponents, because the
	 * rescale call at its end writes into them.
	 */
	private Font[] fontHeader;
	// For Display Scaling.
	private Double displayRatioX = 1.00;
	/**
	 * The values start at 1.0. rescale(x, y) overwrites them, and the smaller of the two becomes
	 * the font ratio.
	 */
	private Double displayRatioY = 1.00;
	private static final Border border = BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(2, 5, 2, 5));
	// SCHEME COLORS.
	private static Color clrTableBorder, clrBorder;
	/**
	 * These colours are static, so every LimitAlert instance shares them. Each loadColorScheme
	 * call overwrites the values that all renderers and highlight methods read. Until the first
	 * call they are null.
	 */
	private static Color clrAppletBackground, clrPanelBackground, clrPanelHeadBackground,
	   clrPanelBorderBackground,
	   clrPanelMainBackground, clrPanelBreakerMainBackground,
	   clrPanelMainForeground, clrLabelHeadBackground, clrLabelHeadForeground,
	   clrLabelTitleBackground, clrLabelTitleForeground,
	   clrLabelForeground, clrLabelOddBackground, clrLabelEvenBackground,
	   clrLabelOutputBackground, clrLabelOutputForeground,
	   clrLabelHighlightBackground, clrLabelHighlightForeground,
	   clrTFBackground, clrTFForeground;
	// Multi-lang def values.
	private static final String[] set = { "Set", "\u8a2d\u5b9a", "\u8bbe\u5b9a" };
	/**
	 * Each text array holds one entry per language index from 0 to 2, and setLocale picks the
	 * entry for currentLanguage. A language index outside 0 to 2 would throw
	 * ArrayIndexOutOfBoundsException here and in the font arrays.
	 */
	private static final String[] breakers = { "Breakers", "\u5230\u50f9", "\u5230\u4ef7" };
	private static final String[] remove = { "Remove", "\u79fb\u9664", "\u79fb\u9664" };
	private static final String[] save = { "Save", "\u5132\u5b58", "\u50a8\u5b58" };
	private static final String[] sound = { "Sound", "\u8072\u97f3", "\u58f0\u97f3" };
	private static final String[] popup = { "Pop Up Alert", "\u8df3\u51fa", "\u8df3\u51fa" };
	private static final String[] code = { "Code", "\u4ee3\u865f", "\u4ee3\u53f7" };
	private static final String[] name = { "Name", "\u540d\u7a31", "\u540d\u79f0" };
	/**
	 * The bid, ask and transaction titles carry their comparison sign and a trailing space in the
	 * text itself. They are set as label values and are not built from parts.
	 */
	private static final String[] bid = { "Bid <= ", "\u8cb7\u5165 <= ", "\u4e70\u5165 <= " };
	private static final String[] ask = { "Ask >= ", "\u8ce3\u51fa >= ", "\u5356\u51fa >= " };
	private static final String[] transaction = { "Transaction >= ", "\u6210\u4ea4 >= ", "\u6210\u4ea4 >= " };
	private static final String[] bidaskprice = { "Bid/Ask Price", "\u8cb7/\u8ce3\u50f9", "\u4e70/\u5356\u4ef7" };
	private static final String[] time = { "Time", "\u6642\u9593", "\u65f6\u95f4" };
	private static final String[] tradeprice = { "Trade Price", "\u6210\u4ea4\u50f9", "\u6210\u4ea4\u4ef7" };
	private static final String[] volume = { "Volume", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u91cf" };
	
	/**
	 * There is one heading row with three language variants. Each is split on TAB by
	 * getFieldHeadings into exactly six tokens, in the same order as the six model columns filled
	 * by addLine. The leading space stays part of the first token.
	 */
	private static final String[][] columnHeader = {
		{
		" Code\tName\tTime\tBid/Ask Price\tTrade Price\tVolume", // TAB seperated
		" \u4ee3\u865f\t\u540d\u7a31\t\u6642\u9593\t\u8cb7/\u8ce3\u50f9\t\u6210\u4ea4\u50f9\t\u6210\u4ea4\u91cf", // TAB seperated
		" \u4ee3\u53f7\t\u540d\u79f0\t\u65f6\u95f4\t\u4e70/\u5356\u4ef7\t\u6210\u4ea4\u4ef7\t\u6210\u4ea4\u91cf" // TAB seperated
		}
	};
	
	// Ui objects position and size.
	private static int borderWidth = 1;
	/**
	 * This is only a start value. rescale sets it to 450 * tHeight / 450, which works out to the
	 * content height.
	 */
	private static int totalHeight = 450;
	/**
	 * These widths and heights are static start values. rescale replaces all of them with
	 * proportions of the current size, and the code and name widths (50 and 280 here) become 70
	 * and 260 parts of 690.
	 */
	private static int setHeaderHeight = 23, setTitleHeight = 25, setInputHeight = 21,
	   setSetWidth = 328, setSoundWidth = 70, setPopUpWidth = 120, setRemoveWidth = 85,
	   setSaveWidth = 85, setCodeWidth = 50, setNameWidth = 280, setBidWidth = 120,
	   setAskWidth = 120, setTransactionWidth = 120;
	/**
	 * These are the start layout of the breakers section. rescale recomputes them from the
	 * 688-pixel header base and the 690-pixel column base.
	 */
	private static int breakersHeaderHeight = 23, breakersTitleHeight = 25, breakersOutputHeight = 21,
	   breakersBreakersWidth = 603, breakersRemoveWidth = 85, breakersCodeWidth = 53,
	   breakersNameWidth = 277, breakersTimeWidth = 85, breakersBidAskPriceWidth = 85,
	   breakersTradePriceWidth = 85, breakersTransactionWidth = 86, breakersEmptyWidth = 19;
	
	/**
	 * Sizes all per-row arrays. Several loops, the rowRicList allocation and the "i = 10" loop
	 * exits use the literal 10, so this constant and those literals have to change together.
	 */
	private static final int SetMaxRow = 10;
	/**
	 * Holds the index of the set row painted in highlight colours, or -1 when no row is
	 * highlighted. Handlers restore the old row's stripe colour before they set a new index.
	 */
	private int currentInputHighlighted = -1;
	private int currentOutputHighlighted = -1;
	/**
	 * This is the language index used for every text and font lookup. setLocale overwrites it, and
	 * rescale reloads it from DataBridge before it picks fonts.
	 */
	private int currentLanguage = DataBridge.getLocale();
	/**
	 * The alert store behind the rows. It stays null until init finds DataBridge.limitalertlight
	 * or setLimitAlertLight is called. setAlert, getName, the save button and RowListener call it
	 * directly, so they rely on it having been attached.
	 */
	private LimitAlertLight limitalertlight;
	// Ui objects.
	private JPanel pnlSet, pnlSetHead, pnlSetBorderHead, pnlSetMain;
	private CellLabel lblSet;
	private JCheckBox ckbSetSound, ckbSetPopUp;
	private JButton btnSetSave, btnSetRemove;
	private CellLabel lblSetCode, lblSetName, lblSetBid, lblSetAsk, lblSetTransaction;
	/**
	 * For each row, the code, bid, ask and transaction cells each have a CellLabel and a
	 * JTextField placed at identical bounds. The field stays hidden until its label is clicked.
	 * The name cell is a label only.
	 */
	private CellLabel[] lblSetInputCode;
	private JTextField[] tfSetInputCode;
	private CellLabel[] lblSetInputName, lblSetInputBid;
	private JTextField[] tfSetInputBid;
	private CellLabel[] lblSetInputAsk;
	private JTextField[] tfSetInputAsk;
	private CellLabel[] lblSetInputTransaction;
	private JTextField[] tfSetInputTransaction;
	private JPanel pnlBreakers, pnlBreakersBorderHead, pnlBreakersHead, pnlBreakersMain,
	   pnlBreakersDisplay;
	private JScrollPane scrollPaneBreakersDisplay;
	private CellLabel lblBreakers;
	private JButton btnBreakersRemove;
	/**
	 * Shows triggered alerts. addLine inserts every new row at index 0, so the newest entry is on
	 * top, and the breakers Remove button empties the table.
	 */
	private JTable BreakersTable;
	private DefaultTableModel model;
	/**
	 * Indexed by model column. HeaderRenderer converts the view column before reading it, so each
	 * heading keeps its alignment even if columns were moved.
	 */
	private int[] columnHeadAlignment = {
		SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.RIGHT,
		SwingConstants.RIGHT, SwingConstants.RIGHT
	};
	/**
	 * Created only when DataBridge.checkDSReady() is true at init. It keeps the row inputs
	 * disabled until the profile has loaded.
	 */
	private SetPageThread setPageThread = null;
	/**
	 * Set to true around setSelected calls made by code, so that the item listeners do not pass
	 * those changes on to ckbSetSoundItemStateChange or ckbSetPopUpItemStateChange as if the user
	 * had clicked.
	 */
	private boolean disableListener = false;
	/**
	 * Runs parallel to the rows and holds getRic of each row's code. An empty string marks an
	 * empty or rejected row. The code-field handler uses it to detect duplicates, and the bid, ask
	 * and transaction handlers pass it to setAlert in preference to the display code.
	 */
	private String[] rowRicList;
	
	// Initialize function.
	@Override
	public void init() {
		// The arrays are created first because initComponents ends with rescale, which writes
		// fontLabel and fontHeader, and setLocale then reads them.
		fontLabel = new Font[3];
		fontHeader = new Font[3];
		// Ten slots to match SetMaxRow. clearUiTable, emptyRow and the focus-lost handlers index
		// it by row number.
		rowRicList = new String[10];
		// Published before anything else so that code running during construction, or the store,
		// can find this panel through DataBridge.
		DataBridge.limitalert = this;
		initComponents();
		// The first setLocale runs before any store is attached. It gives the headings, buttons
		// and check boxes their text so the panel is labelled even without a store.
		setLocale(currentLanguage);
		// When the data source is ready, the thread disables the row inputs and shows a wait
		// cursor until DataBridge.limitAlertProfileNotLoad turns false.
		if (DataBridge.checkDSReady()) {
			setPageThread = new SetPageThread();
			setPageThread.start();
		}
		// When a store already exists, the link goes both ways. The store gets this panel and its
		// button state, the rows and the table are filled from the store, and the check boxes are
		// synced with disableListener raised so the sync is not echoed back.
		if (DataBridge.limitalertlight != null) {
			limitalertlight = DataBridge.limitalertlight;
			limitalertlight.setLimitAlert(this);
			limitalertlight.setButton(true);
			initializeValue();
			disableListener = true;
			ckbSetSound.setSelected(limitalertlight.getSound());
			ckbSetPopUp.setSelected(limitalertlight.getPopUp());
			disableListener = false;
		}
		// Runs again now that limitalertlight may be set. setLocale then resolves row names
		// through getName and rewrites the name column of the table rows just added.
		setLocale(currentLanguage);
		// Snapshot mode skips the blinker registration. Otherwise the page registers under its
		// simple class name only if the blinker singleton exists.
		if (!DataBridge.snapshot) {
			PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
			if (cb != null)
				cb.RegPage(this, this.getClass().getSimpleName());
		}
	}
	
	private void initComponents() {
		// Every container uses a null layout except pnlBreakersMain, so each child's position
		// comes from the setBounds calls here and again in rescale.
		getContentPane().setLayout(null);
		
		// Set Panel.
		pnlSet = new JPanel();
		pnlSet.setLayout(null);
		pnlSet.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				pnlSetMousePressed();
			}
		});
		// With the start values the width is 1+328+70+120+85+85+1 = 690 and the height is
		// 1+23+1+25+21*10 = 260. pnlBreakers is placed at this height.
		pnlSet.setSize(borderWidth + setSetWidth + setSoundWidth + setPopUpWidth + setRemoveWidth + setSaveWidth +
		   borderWidth, borderWidth + setHeaderHeight + borderWidth + setTitleHeight + (setInputHeight * 10));
		pnlSet.setBounds(0, 0, Math.round(pnlSet.getSize().width), Math.round(pnlSet.getSize().height));
		getContentPane().add(pnlSet);
		
		// Set Border and Header Panel.
		pnlSetBorderHead = new JPanel();
		pnlSetBorderHead.setLayout(null);
		pnlSetBorderHead.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				pnlSetMousePressed();
			}
		});
		// This strip is 690 by 25. Its background shows as the one-pixel frame around pnlSetHead,
		// which sits inset at (1, 1).
		pnlSetBorderHead.setSize(borderWidth + setSetWidth + setSoundWidth + setPopUpWidth + setRemoveWidth + setSaveWidth
		   + borderWidth, borderWidth + setHeaderHeight + borderWidth);
		pnlSetBorderHead.setBounds(0, 0, Math.round(pnlSetBorderHead.getSize().width),
		   Math.round(pnlSetBorderHead.getSize().height));
		pnlSet.add(pnlSetBorderHead);
		
		// Set Header Panel.
		pnlSetHead = new JPanel();
		pnlSetHead.setLayout(null);
		pnlSetHead.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				pnlSetMousePressed();
			}
		});
		// The header holds the title, both check boxes and both buttons side by side. Each starts
		// where the sum of the widths before it ends, for example Save at 328+70+120+85 = 603.
		pnlSetHead.setSize(setSetWidth + setSoundWidth + setPopUpWidth + setRemoveWidth + setSaveWidth, setHeaderHeight);
		pnlSetHead.setBounds(borderWidth, borderWidth, Math.round(pnlSetHead.getSize().width),
		   Math.round(pnlSetHead.getSize().height));
		pnlSetBorderHead.add(pnlSetHead);
		
		// Set Label.
		lblSet = new CellLabel();
		lblSet.setAlignment((short) 2);
		lblSet.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				lblSetMousePressed();
			}
		});
		lblSet.setSize(setSetWidth, setHeaderHeight);
		lblSet.setBounds(0, 0, Math.round(lblSet.getSize().width), Math.round(lblSet.getSize().height));
		pnlSetHead.add(lblSet);
		
		// Set Sound Checkbox.
		ckbSetSound = new JCheckBox();
		// Reacts to user toggles only. setSound and setPopUp raise disableListener, so their
		// changes are ignored here.
		ckbSetSound.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				if (!disableListener) {
					ckbSetSoundItemStateChange(evt);
				}
			}
		});
		ckbSetSound.setSize(setSoundWidth, setHeaderHeight);
		ckbSetSound.setBounds(setSetWidth, 0, Math.round(ckbSetSound.getSize().width), Math.round(ckbSetSound.getSize().height));
		pnlSetHead.add(ckbSetSound);
		
		// Set Pop Up Checkbox.
		ckbSetPopUp = new JCheckBox();
		ckbSetPopUp.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				if (!disableListener) {
					ckbSetPopUpItemStateChange(evt);
				}
			}
		});
		ckbSetPopUp.setSize(setPopUpWidth, setHeaderHeight);
		ckbSetPopUp.setBounds(setSetWidth + setSoundWidth, 0,
		   Math.round(ckbSetPopUp.getSize().width), Math.round(ckbSetPopUp.getSize().height));
		pnlSetHead.add(ckbSetPopUp);
		
		// Set Remove Button.
		btnSetRemove = new JButton();
		// Zero margins let the localized text use the whole button width.
		btnSetRemove.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnSetRemove.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSetRemoveActionPerformed(evt);
			}
		});
		btnSetRemove.setSize(setRemoveWidth, setHeaderHeight);
		btnSetRemove.setBounds(setSetWidth + setSoundWidth + setPopUpWidth, 0,
		   Math.round(btnSetRemove.getSize().width), Math.round(btnSetRemove.getSize().height));
		pnlSetHead.add(btnSetRemove);
		
		// Set Save Button.
		btnSetSave = new JButton();
		btnSetSave.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSetSaveActionPerformed(evt);
			}
		});
		btnSetSave.setSize(setSaveWidth, setHeaderHeight);
		btnSetSave.setBounds(setSetWidth + setSoundWidth + setPopUpWidth + setRemoveWidth, 0,
		   Math.round(btnSetSave.getSize().width), Math.round(btnSetSave.getSize().height));
		pnlSetHead.add(btnSetSave);
		
		// Set Main Panel.
		pnlSetMain = new JPanel();
		pnlSetMain.setLayout(null);
		pnlSetMain.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				pnlSetMousePressed();
			}
		});
		// The width is 50+280+120+120+120 = 690 and the height is 25 + 10*21 = 235. It starts at y
		// = 23 + 1 = 24, just under the header strip.
		pnlSetMain.setSize(setCodeWidth + setNameWidth + setBidWidth + setAskWidth + setTransactionWidth,
		   setTitleHeight + (10 * setInputHeight));
		pnlSetMain.setBounds(0, setHeaderHeight + borderWidth, Math.round(pnlSetMain.getSize().width),
		   Math.round(pnlSetMain.getSize().height));
		pnlSet.add(pnlSetMain);
		
		// Set Code Label.
		lblSetCode = new CellLabel();
		lblSetCode.setAlignment((short) 0);
		lblSetCode.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				lblSetCodeMousePressed(evt);
			}
		});
		// Each title label is one pixel narrower and shorter than its slot, while the next slot
		// starts at the full width. The one-pixel gaps let pnlSetMain's background show as grid
		// lines, and the row cells below repeat this.
		lblSetCode.setSize(setCodeWidth - borderWidth, setTitleHeight - borderWidth);
		lblSetCode.setBounds(0, 0, Math.round(lblSetCode.getSize().width), Math.round(lblSetCode.getSize().height));
		pnlSetMain.add(lblSetCode);
		
		// Set Name Label.
		lblSetName = new CellLabel();
		lblSetName.setAlignment((short) 2);
		lblSetName.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				lblSetNameMousePressed(evt);
			}
		});
		lblSetName.setSize(setNameWidth - borderWidth, setTitleHeight - borderWidth);
		lblSetName.setBounds(setCodeWidth, 0, Math.round(lblSetName.getSize().width), Math.round(lblSetName.getSize().height));
		pnlSetMain.add(lblSetName);
		
		// Set Bid Label.
		lblSetBid = new CellLabel();
		lblSetBid.setAlignment((short) 0);
		lblSetBid.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				lblSetBidMousePressed(evt);
			}
		});
		lblSetBid.setSize(setBidWidth - borderWidth, setTitleHeight - borderWidth);
		lblSetBid.setBounds(setCodeWidth + setNameWidth, 0, Math.round(lblSetBid.getSize().width), Math.round(lblSetBid.getSize().height));
		pnlSetMain.add(lblSetBid);
		
		// Set Ask Label.
		lblSetAsk = new CellLabel();
		lblSetAsk.setAlignment((short) 0);
		lblSetAsk.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				lblSetAskMousePressed(evt);
			}
		});
		lblSetAsk.setSize(setAskWidth - borderWidth, setTitleHeight - borderWidth);
		lblSetAsk.setBounds(setCodeWidth + setNameWidth + setBidWidth, 0,
		   Math.round(lblSetAsk.getSize().width), Math.round(lblSetAsk.getSize().height));
		pnlSetMain.add(lblSetAsk);
		
		// Set Transaction Label.
		lblSetTransaction = new CellLabel();
		lblSetTransaction.setAlignment((short) 0);
		lblSetTransaction.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				lblSetTransactionMousePressed(evt);
			}
		});
		lblSetTransaction.setSize(setTransactionWidth - borderWidth, setTitleHeight - borderWidth);
		lblSetTransaction.setBounds(setCodeWidth + setNameWidth + setBidWidth + setAskWidth, 0,
		   Math.round(lblSetTransaction.getSize().width), Math.round(lblSetTransaction.getSize().height));
		pnlSetMain.add(lblSetTransaction);
		
		// Set Input Label Code.
		lblSetInputCode = new CellLabel[SetMaxRow];
		lblSetInputName = new CellLabel[SetMaxRow];
		lblSetInputBid = new CellLabel[SetMaxRow];
		lblSetInputAsk = new CellLabel[SetMaxRow];
		lblSetInputTransaction = new CellLabel[SetMaxRow];
		// Set Input Text Field Code.
		tfSetInputCode = new JTextField[SetMaxRow];
		tfSetInputBid = new JTextField[SetMaxRow];
		tfSetInputAsk = new JTextField[SetMaxRow];
		tfSetInputTransaction = new JTextField[SetMaxRow];
		
		// The loop variable is copied into the final i so that each anonymous listener stays bound
		// to its own row index.
		for (int row = 0; row < SetMaxRow; row++) {
			final int i = row;
			Color clrRowBackground = (i % 2 == 0 ? clrLabelEvenBackground : clrLabelOddBackground);
			// Code.
			lblSetInputCode[i] = new CellLabel();
			lblSetInputCode[i].setAlignment((short) 0);
			// A press switches the cell into edit mode. The text cursor shown on hover marks the
			// cell as editable, whereas the name cell shows a hand cursor.
			lblSetInputCode[i].addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(java.awt.event.MouseEvent evt) {
					lblSetInputCodeMousePressed(evt, i);
				}
				
				@Override
				public void mouseExited(java.awt.event.MouseEvent evt) {
					if (lblSetInputCode[i] != null)
						lblSetInputCode[i].setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				
				@Override
				public void mouseEntered(java.awt.event.MouseEvent evt) {
					if (lblSetInputCode[i] != null)
						lblSetInputCode[i].setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
				}
				
			});
			lblSetInputCode[i].setSize(setCodeWidth - borderWidth, setInputHeight - borderWidth);
			// Rows stack under the titles at y = 25 + 21 * i, so row 3 starts at 88 with the start
			// values.
			lblSetInputCode[i].setBounds(0, setTitleHeight + (setInputHeight * i),
			   Math.round(lblSetInputCode[i].getSize().width),
			   Math.round(lblSetInputCode[i].getSize().height));
			pnlSetMain.add(lblSetInputCode[i]);
			
			// The field lies exactly over the label and starts hidden. lblSetInputCodeMousePressed
			// shows it and tfSetInputCodeFocusLost hides it again.
			tfSetInputCode[i] = new JTextField();
			// Enter only hides the field. The commit happens in the focus-lost handler, which runs
			// when the hidden field gives up focus.
			tfSetInputCode[i].addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					if (evt.getSource() instanceof JTextField)
						((JTextField) evt.getSource()).setVisible(false);
				}
			});
			tfSetInputCode[i].addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusLost(java.awt.event.FocusEvent evt) {
					tfSetInputCodeFocusLost(evt, i);
				}
			});
			tfSetInputCode[i].setSize(setCodeWidth - borderWidth, setInputHeight - borderWidth);
			tfSetInputCode[i].setBounds(0, setTitleHeight + (setInputHeight * i),
			   Math.round(tfSetInputCode[i].getSize().width),
			   Math.round(tfSetInputCode[i].getSize().height));
			tfSetInputCode[i].setVisible(false);
			pnlSetMain.add(tfSetInputCode[i]);
			
			// Name.
			lblSetInputName[i] = new CellLabel();
			lblSetInputName[i].setAlignment((short) 2);
			// When focus leaves a name cell while another row has already become the highlighted
			// one, this row goes back to its stripe colours.
			lblSetInputName[i].addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusLost(java.awt.event.FocusEvent evt) {
					lblSetInputNameFocusLost(evt, i);
				}
			});
			// The hand cursor goes with the double-click action in lblSetInputNameMousePressed,
			// which opens the row's code in the single-stock application.
			lblSetInputName[i].addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(java.awt.event.MouseEvent evt) {
					lblSetInputNameMousePressed(evt, i);
				}
				
				@Override
				public void mouseExited(java.awt.event.MouseEvent evt) {
					if (lblSetInputName[i] != null)
						lblSetInputName[i].setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				
				@Override
				public void mouseEntered(java.awt.event.MouseEvent evt) {
					if (lblSetInputName[i] != null)
						lblSetInputName[i].setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}
				
			});
			lblSetInputName[i].setSize(setNameWidth - borderWidth, setInputHeight - borderWidth);
			lblSetInputName[i].setBounds(setCodeWidth, setTitleHeight + (setInputHeight * i),
			   Math.round(lblSetInputName[i].getSize().width),
			   Math.round(lblSetInputName[i].getSize().height));
			pnlSetMain.add(lblSetInputName[i]);
			
			// Bid.
			lblSetInputBid[i] = new CellLabel();
			lblSetInputBid[i].setAlignment((short) 0);
			lblSetInputBid[i].addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(java.awt.event.MouseEvent evt) {
					lblSetInputBidMousePressed(evt, i);
				}
				
				@Override
				public void mouseExited(java.awt.event.MouseEvent evt) {
					if (lblSetInputBid[i] != null)
						lblSetInputBid[i].setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				
				@Override
				public void mouseEntered(java.awt.event.MouseEvent evt) {
					if (lblSetInputBid[i] != null)
						lblSetInputBid[i].setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
				}
				
			});
			lblSetInputBid[i].setSize(setBidWidth - borderWidth, setInputHeight - borderWidth);
			lblSetInputBid[i].setBounds(setCodeWidth + setNameWidth, setTitleHeight + (setInputHeight * i),
			   Math.round(lblSetInputBid[i].getSize().width),
			   Math.round(lblSetInputBid[i].getSize().height));
			pnlSetMain.add(lblSetInputBid[i]);
			
			tfSetInputBid[i] = new JTextField();
			tfSetInputBid[i].addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					if (evt.getSource() instanceof JTextField)
						((JTextField) evt.getSource()).setVisible(false);
				}
			});
			tfSetInputBid[i].addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusLost(java.awt.event.FocusEvent evt) {
					tfSetInputBidFocusLost(evt, i);
				}
			});
			tfSetInputBid[i].setSize(setBidWidth - borderWidth, setInputHeight - borderWidth);
			tfSetInputBid[i].setBounds(setCodeWidth + setNameWidth, setTitleHeight + (setInputHeight * i),
			   Math.round(tfSetInputBid[i].getSize().width),
			   Math.round(tfSetInputBid[i].getSize().height));
			tfSetInputBid[i].setVisible(false);
			pnlSetMain.add(tfSetInputBid[i]);
			
			// Ask.
			lblSetInputAsk[i] = new CellLabel();
			lblSetInputAsk[i].setAlignment((short) 0);
			lblSetInputAsk[i].addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(java.awt.event.MouseEvent evt) {
					lblSetInputAskMousePressed(evt, i);
				}
				
				@Override
				public void mouseExited(java.awt.event.MouseEvent evt) {
					if (lblSetInputAsk[i] != null)
						lblSetInputAsk[i].setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				
				@Override
				public void mouseEntered(java.awt.event.MouseEvent evt) {
					if (lblSetInputAsk[i] != null)
						lblSetInputAsk[i].setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
				}
				
			});
			lblSetInputAsk[i].setSize(setAskWidth - borderWidth, setInputHeight - borderWidth);
			lblSetInputAsk[i].setBounds(setCodeWidth + setNameWidth + setBidWidth, setTitleHeight + (setInputHeight * i),
			   Math.round(lblSetInputAsk[i].getSize().width),
			   Math.round(lblSetInputAsk[i].getSize().height));
			pnlSetMain.add(lblSetInputAsk[i]);
			
			tfSetInputAsk[i] = new JTextField();
			tfSetInputAsk[i].addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					if (evt.getSource() instanceof JTextField)
						((JTextField) evt.getSource()).setVisible(false);
				}
			});
			tfSetInputAsk[i].addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusLost(java.awt.event.FocusEvent evt) {
					tfSetInputAskFocusLost(evt, i);
				}
			});
			tfSetInputAsk[i].setSize(setAskWidth - borderWidth, setInputHeight - borderWidth);
			tfSetInputAsk[i].setBounds(setCodeWidth + setNameWidth + setBidWidth, setTitleHeight + (setInputHeight * i),
			   Math.round(tfSetInputAsk[i].getSize().width),
			   Math.round(tfSetInputAsk[i].getSize().height));
			tfSetInputAsk[i].setVisible(false);
			pnlSetMain.add(tfSetInputAsk[i]);
			
			// Transaction.
			lblSetInputTransaction[i] = new CellLabel();
			lblSetInputTransaction[i].setAlignment((short) 0);
			lblSetInputTransaction[i].addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(java.awt.event.MouseEvent evt) {
					lblSetInputTransactionMousePressed(evt, i);
				}
				
				@Override
				public void mouseExited(java.awt.event.MouseEvent evt) {
					if (lblSetInputTransaction[i] != null)
						lblSetInputTransaction[i].setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				
				@Override
				public void mouseEntered(java.awt.event.MouseEvent evt) {
					if (lblSetInputTransaction[i] != null)
						lblSetInputTransaction[i].setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
				}
				
			});
			lblSetInputTransaction[i].setSize(setTransactionWidth - borderWidth, setInputHeight - borderWidth);
			lblSetInputTransaction[i].setBounds(setCodeWidth + setNameWidth + setBidWidth + setAskWidth,
			   setTitleHeight + (setInputHeight * i), Math.round(lblSetInputTransaction[i].getSize().width),
			   Math.round(lblSetInputTransaction[i].getSize().height));
			pnlSetMain.add(lblSetInputTransaction[i]);
			
			tfSetInputTransaction[i] = new JTextField();
			tfSetInputTransaction[i].addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					if (evt.getSource() instanceof JTextField)
						((JTextField) evt.getSource()).setVisible(false);
				}
			});
			tfSetInputTransaction[i].addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusLost(java.awt.event.FocusEvent evt) {
					tfSetInputTransactionFocusLost(evt, i);
				}
			});
			tfSetInputTransaction[i].setSize(setTransactionWidth - borderWidth, setInputHeight - borderWidth);
			tfSetInputTransaction[i].setBounds(setCodeWidth + setNameWidth + setBidWidth + setAskWidth,
			   setTitleHeight + (setInputHeight * i), Math.round(tfSetInputTransaction[i].getSize().width),
			   Math.round(tfSetInputTransaction[i].getSize().height));
			tfSetInputTransaction[i].setVisible(false);
			pnlSetMain.add(tfSetInputTransaction[i]);
		}
		
		// Breakers Panel.
		pnlBreakers = new JPanel();
		pnlBreakers.setLayout(null);
		pnlBreakers.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				pnlBreakersMousePressed();
			}
		});
		// The width is 1+603+85+1 = 690 and the height is 450-23-25-210 = 192 with the start
		// values. The panel sits directly under pnlSet at y = pnlSet's height.
		pnlBreakers.setSize(borderWidth + breakersBreakersWidth + breakersRemoveWidth +
		   borderWidth, (totalHeight - setHeaderHeight - setTitleHeight - (setInputHeight * 10)));
		pnlBreakers.setBounds(0, Math.round(pnlSet.getSize().height), Math.round(pnlBreakers.getSize().width),
		   Math.round(pnlBreakers.getSize().height));
		getContentPane().add(pnlBreakers);
		
		// Breakers Border and Header Panel.
		pnlBreakersBorderHead = new JPanel();
		pnlBreakersBorderHead.setLayout(null);
		pnlBreakersBorderHead.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				pnlBreakersMousePressed();
			}
		});
		pnlBreakersBorderHead.setSize(borderWidth + breakersBreakersWidth + breakersRemoveWidth + borderWidth,
		   borderWidth + breakersHeaderHeight + borderWidth);
		pnlBreakersBorderHead.setBounds(0, 0, Math.round(pnlBreakersBorderHead.getSize().width),
		   Math.round(pnlBreakersBorderHead.getSize().height));
		pnlBreakers.add(pnlBreakersBorderHead);
		
		// Breakers Header Panel.
		pnlBreakersHead = new JPanel();
		pnlBreakersHead.setLayout(null);
		pnlBreakersHead.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				pnlBreakersMousePressed();
			}
		});
		pnlBreakersHead.setSize(breakersBreakersWidth + breakersRemoveWidth, breakersHeaderHeight);
		pnlBreakersHead.setBounds(borderWidth, borderWidth, Math.round(pnlBreakersHead.getSize().width),
		   Math.round(pnlBreakersHead.getSize().height));
		pnlBreakersBorderHead.add(pnlBreakersHead);
		
		// Breakers Label.
		lblBreakers = new CellLabel();
		lblBreakers.setAlignment((short) 2);
		lblBreakers.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				lblBreakersMousePressed();
			}
		});
		lblBreakers.setSize(breakersBreakersWidth, breakersHeaderHeight);
		lblBreakers.setBounds(0, 0, Math.round(lblBreakers.getSize().width), Math.round(lblBreakers.getSize().height));
		pnlBreakersHead.add(lblBreakers);
		
		// Breakers Remove Button.
		btnBreakersRemove = new JButton();
		btnBreakersRemove.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnBreakersRemove.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnBreakersRemoveActionPerformed(evt, true);
			}
		});
		btnBreakersRemove.setSize(breakersRemoveWidth, breakersHeaderHeight);
		btnBreakersRemove.setBounds(breakersBreakersWidth, 0, Math.round(btnBreakersRemove.getSize().width),
		   Math.round(btnBreakersRemove.getSize().height));
		pnlBreakersHead.add(btnBreakersRemove);
		
		// Breakers Main Panel.
		pnlBreakersMain = new JPanel();
		// A one-row GridLayout with any number of columns stretches its single child, the table's
		// scroll pane, over the whole panel.
		pnlBreakersMain.setLayout(new GridLayout(1, 0));
		pnlBreakersMain.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				pnlBreakersMousePressed();
			}
		});
		// The column widths add up to 53+277+85+85+85+86+19 = 690. The height is what remains of
		// 450 after both headers, the ten rows and four border pixels, which is 165 with the start
		// values.
		pnlBreakersMain.setSize(breakersCodeWidth + breakersNameWidth + breakersTimeWidth + breakersBidAskPriceWidth +
		   breakersTradePriceWidth + breakersTransactionWidth +
		   breakersEmptyWidth, totalHeight - borderWidth - setHeaderHeight - borderWidth - setTitleHeight - (setInputHeight * 10) -
		   borderWidth - breakersHeaderHeight - borderWidth);
		pnlBreakersMain.setBounds(0, borderWidth + breakersHeaderHeight + borderWidth,
		   Math.round(pnlBreakersMain.getSize().width), Math.round(pnlBreakersMain.getSize().height));
		pnlBreakers.add(pnlBreakersMain);
		
		// Starts with zero rows and six columns: code, name, time, bid/ask price, trade price and
		// volume. The model refuses edits, so the table only displays.
		model = new MyTableModel(0, 6);
		BreakersTable = new JTable(model);
		BreakersTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
		BreakersTable.setFillsViewportHeight(true);
		BreakersTable.setDoubleBuffered(true);
		// With single selection, RowListener only needs the first selected index.
		BreakersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// Fixed widths and order keep view and model column indexes equal. MyTableCellRenderer
		// relies on this, because it chooses alignment and font by the view index it receives.
		BreakersTable.getTableHeader().setResizingAllowed(false);
		BreakersTable.getTableHeader().setReorderingAllowed(false);
		BreakersTable.getSelectionModel().addListSelectionListener(new RowListener());
		// rescale, loadColorScheme and setLocale later cast the header's default renderer to
		// HeaderRenderer, so this installation has to stay in place.
		HeaderRenderer headerRenderer = new HeaderRenderer();
		BreakersTable.getTableHeader().setDefaultRenderer(headerRenderer);
		
		// Each column gets its own MyTableCellRenderer instance. rescale and setLocale cast
		// getCellRenderer() back to that type to set fonts, giving column 1 a separate name font.
		for (int i = 0; i < BreakersTable.getColumnCount(); i++) {
			TableColumn tableColumn = BreakersTable.getColumnModel().getColumn(i);
			MyTableCellRenderer renderer = new MyTableCellRenderer();
			tableColumn.setCellRenderer(renderer);
		}
		
		scrollPaneBreakersDisplay = new JScrollPane(BreakersTable);
		scrollPaneBreakersDisplay.setBorder(null);
		scrollPaneBreakersDisplay.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				pnlBreakersMousePressed();
			}
		});
		pnlBreakersMain.add(scrollPaneBreakersDisplay);
		
		// Breakers Display Panel.
		pnlBreakersDisplay = new JPanel();
		pnlBreakersDisplay.setLayout(null);
		pnlBreakersDisplay.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				pnlBreakersMousePressed();
			}
		});
		
		// rescale sizes and fonts everything with ratio 1.0, and loadColorScheme then gives the
		// new components their first colours. Until then the static colours may still be null.
		pnlBreakers.validate();
		rescale();
		loadColorScheme(); // Set color when first created.
	}
	
	/**
	 * When a breakers row is selected, tells the store to stop its alert through setNoAlert and
	 * highlights the set row whose code label equals the table's code cell.
	 */
	private class RowListener implements ListSelectionListener {
		
		@Override
		public void valueChanged(ListSelectionEvent event) {
			// Check if value is adjusting.
			if (event.getValueIsAdjusting())
				return;
			// Check if any row has selected.
			int[] row = BreakersTable.getSelectedRows();
			
			if (row.length > 0) {
				// Column 0 holds the display form of the code, built the same way as the code
				// labels in initializeValue. A plain equals therefore finds the matching row.
				String item = (String) model.getValueAt(row[0], 0);
				limitalertlight.setNoAlert();
				
				// Loop to find the selected code among the set rows.
				int i = 0;
				// The scan stops at the first matching row by setting i to 10. If no row matches,
				// the current highlight stays as it was.
				do {
					if (lblSetInputCode[i].getValue().equals(item)) {
						// Change color if found.
						if (currentInputHighlighted >= 0) {
							setAllInputLabelUnHighlighted(currentInputHighlighted);
							currentInputHighlighted = -1;
						}
						setAllInputLabelHighlighted(i);
						i = 10;
					}
					i++;
				} while (i < 10);
			}
		}
	}
	
	/**
	 * Picks the heading string for the current language and returns a tokenizer over its TAB
	 * separators. For English the tokens are " Code", "Name", "Time", "Bid/Ask Price", "Trade
	 * Price" and "Volume".
	 */
	private StringTokenizer getFieldHeadings() {
		StringTokenizer headerTkn = null; // Initialize header token.
		
		String headerStr = columnHeader[0][currentLanguage];
		headerTkn = new StringTokenizer(headerStr, "\t");
		return headerTkn;
	}
	
	/**
	 * Applies the tokens in order, so token k becomes the heading of model column k. Every
	 * language string has six tokens, one for each column.
	 */
	private void setCurrentHeading() {
		// Initialize variables and get heading's string token.
		StringTokenizer heading = getFieldHeadings();
		
		if (heading != null) {
			// Process the headings for each tokens.
			int headingSize = heading.countTokens();
			for (int i = 0; i < headingSize; i++)
				setHeaderValue(i, heading.nextToken());
		}
	}
	
	/**
	 * Takes a model column index and converts it to the view index before it writes the header
	 * value.
	 */
	public void setHeaderValue(int col, String s) {
		int viewIndex = BreakersTable.convertColumnIndexToView(col);
		BreakersTable.getColumnModel().getColumn(viewIndex).setHeaderValue(s);
	}
	
	/**
	 * Rows cannot be edited in the table. Content changes only through insertRow in addLine,
	 * setValueAt in setLocale and setRowCount(0) in the remove handler.
	 */
	public class MyTableModel extends DefaultTableModel {
		
		private MyTableModel(int row, int col) {
			super(row, col);
		}
		
		@Override
		public boolean isCellEditable(int row, int col) {
			return false;
		}
	}
	
	/**
	 * Stores a font and a border that are applied on every render. setFont is overridden to record
	 * the font only, so the font set on the table header alone would not reach the painted cells.
	 */
	public class HeaderRenderer extends DefaultTableCellRenderer {
		
		Font font;
		Border border;
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		   boolean hasFocus, int row, int col) {
			Component comp = super.getTableCellRendererComponent(table,
			   value, isSelected, hasFocus, row, col);
			// The alignment array is ordered by model column, so the view index from the table is
			// converted first.
			int modelCol = table.convertColumnIndexToModel(col);
			((JLabel) comp).setHorizontalAlignment(columnHeadAlignment[modelCol]);
			if (font != null)
				comp.setFont(font);
			if (border != null)
				((JLabel) comp).setBorder(border);
			return comp;
		}
		
		/**
		 * Overriding setFont means the font given by rescale and setLocale is kept and applied at
		 * render time rather than set on the renderer label once.
		 */
		@Override
		public void setFont(Font f) {
			font = f;
		}
		
		public void setHeaderBorder(Border b) {
			border = b;
		}
	}
	
	/**
	 * Paints the breakers cells with the scheme's output or highlight colours instead of the
	 * look-and-feel selection colours. Column 1 can use its own font for names.
	 */
	public class MyTableCellRenderer extends DefaultTableCellRenderer {
		
		Font font;
		Font nameFont;
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		   boolean hasFocus, int row, int col) {
			Component comp = super.getTableCellRendererComponent(table,
			   value, isSelected, hasFocus, row, col);
			// Code, time, trade price and volume right aligned; bid/ask price aligned by side.
			if ((col == 0) || (col == 2) || (col == 4) || (col == 5))
				((JLabel) comp).setHorizontalAlignment(SwingConstants.RIGHT);
			// In the bid/ask price column, text starting with "/" is right aligned and any other
			// text is left aligned, so the side of the slash decides the alignment.
			if (col == 3) {
				String tstring = ((JLabel) comp).getText();
				if (tstring.startsWith("/"))
					((JLabel) comp).setHorizontalAlignment(SwingConstants.RIGHT);
				else
					((JLabel) comp).setHorizontalAlignment(SwingConstants.LEFT);
			}
			// Set color.
			if (!isSelected) {
				// The colours are set on every call because the renderer component is reused
				// across cells. Without resetting them, one cell's colours would carry over to the
				// next.
				comp.setBackground(clrLabelOutputBackground);
				comp.setForeground(clrLabelOutputForeground);
			}
			else {
				comp.setBackground(clrLabelHighlightBackground);
				comp.setForeground(clrLabelHighlightForeground);
			}
			// Column 1 gets nameFont, the current language's label font, when one is set. Every
			// other column uses font, which rescale and setLocale set to the index-0 label font.
			if (font != null) {
				if (col == 1 && nameFont != null)
					comp.setFont(nameFont);
				else
					comp.setFont(font);
			}
			return comp;
		}
		
		public void setAllFont(Font f) {
			font = f;
		}
		
		public void setNameFont(Font f) {
			nameFont = f;
		}
	}
	
	/**
	 * Stores the ratios and lets the no-argument rescale derive the font ratio from them.
	 */
	@Override
	public void rescale(double displayRatioX, double displayRatioY) {
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		rescale();
	}
	
	/**
	 * The smaller ratio is used so text fits both directions. For example, 1.2 wide and 0.9 high
	 * gives 0.9.
	 */
	@Override
	public void rescale() {
		double fontRatio = this.displayRatioX < this.displayRatioY ? this.displayRatioX
		   : this.displayRatioY;
		rescale(fontRatio);
	}
	
	// Rescaling fuction : to resize objects and fonts.
	public void rescale(double fontRatio) {
		// Sizes come from the content pane once it has a width. Before that they come from the
		// applet's size, and a zero width or height falls back to 1000 or 700.
		this.setVisible(false); // Regenerate hidden.
		int tWidth, tHeight;
		if (this.getContentPane().getWidth() > 0) {
			tWidth = this.getContentPane().getWidth();
			tHeight = this.getContentPane().getHeight();
		}
		else {
			tWidth = this.getWidth() == 0 ? 1000 : this.getWidth();
			tHeight = this.getHeight() == 0 ? 700 : this.getHeight();
		}
		
		// Setup own objects's size.
		borderWidth = 1;
		// Heights scale from a 450-pixel base, header widths from 688 and row-column widths from
		// 690, all with integer division. At 1000 by 700, setHeaderHeight = 23*700/450 = 35,
		// setSetWidth = 328*1000/688 = 476 and setCodeWidth = 70*1000/690 = 101.
		totalHeight = 450 * tHeight / 450;
		setHeaderHeight = 23 * tHeight / 450;
		setTitleHeight = 25 * tHeight / 450;
		setInputHeight = 21 * tHeight / 450;
		setSetWidth = 328 * tWidth / 688;
		setSoundWidth = 70 * tWidth / 688;
		setPopUpWidth = 120 * tWidth / 688;
		setRemoveWidth = 85 * tWidth / 688;
		setSaveWidth = 85 * tWidth / 688;
		// These five widths add up to 70+260+120+120+120 = 690, so at a width of 690 the row cells
		// fill the panel exactly. Rounding down can leave a few pixels unused at other widths.
		setCodeWidth = 70 * tWidth / 690;
		setNameWidth = 260 * tWidth / 690;
		setBidWidth = 120 * tWidth / 690;
		setAskWidth = 120 * tWidth / 690;
		setTransactionWidth = 120 * tWidth / 690;
		
		// Set Panel.
		pnlSet.setSize(borderWidth + setSetWidth + setSoundWidth + setPopUpWidth + setRemoveWidth + setSaveWidth +
		   borderWidth, borderWidth + setHeaderHeight + borderWidth + setTitleHeight + (setInputHeight * 10));
		pnlSet.setBounds(0, 0, Math.round(pnlSet.getSize().width), Math.round(pnlSet.getSize().height));
		
		// Set Border and Header Panel.
		pnlSetBorderHead.setSize(borderWidth + setSetWidth + setSoundWidth + setPopUpWidth + setRemoveWidth +
		   setSaveWidth + borderWidth, borderWidth + setHeaderHeight + borderWidth);
		pnlSetBorderHead.setBounds(0, 0, Math.round(pnlSetBorderHead.getSize().width), Math.round(pnlSetBorderHead.getSize().height));
		
		// Set Header Panel.
		pnlSetHead.setSize(setSetWidth + setSoundWidth + setPopUpWidth + setRemoveWidth + setSaveWidth, setHeaderHeight);
		pnlSetHead.setBounds(borderWidth, borderWidth, Math.round(pnlSetHead.getSize().width),
		   Math.round(pnlSetHead.getSize().height));
		
		// Set Label.
		lblSet.setSize(setSetWidth, setHeaderHeight);
		lblSet.setBounds(0, 0, Math.round(lblSet.getSize().width), Math.round(lblSet.getSize().height));
		
		// Set Sound Checkbox.
		ckbSetSound.setSize(setSoundWidth, setHeaderHeight);
		ckbSetSound.setBounds(setSetWidth, 0, Math.round(ckbSetSound.getSize().width), Math.round(ckbSetSound.getSize().height));
		
		// Set Pop Up Checkbox.
		ckbSetPopUp.setSize(setPopUpWidth, setHeaderHeight);
		ckbSetPopUp.setBounds(setSetWidth + setSoundWidth,
		   0, Math.round(ckbSetPopUp.getSize().width), Math.round(ckbSetPopUp.getSize().height));
		
		// Set Remove Button.
		btnSetRemove.setSize(setRemoveWidth, setHeaderHeight);
		btnSetRemove.setBounds(setSetWidth + setSoundWidth + setPopUpWidth, 0, Math.round(btnSetRemove.getSize().width), Math.round(btnSetRemove.getSize().height));
		
		// Set Save Button.
		btnSetSave.setSize(setSaveWidth, setHeaderHeight);
		btnSetSave.setBounds(setSetWidth + setSoundWidth + setPopUpWidth + setRemoveWidth, 0, Math.round(btnSetSave.getSize().width), Math.round(btnSetSave.getSize().height));
		
		// Set Main Panel.
		pnlSetMain.setSize(setCodeWidth + setNameWidth + setBidWidth + setAskWidth + setTransactionWidth,
		   setTitleHeight + (10 * setInputHeight));
		pnlSetMain.setBounds(0, setHeaderHeight + borderWidth, Math.round(pnlSetMain.getSize().width),
		   Math.round(pnlSetMain.getSize().height));
		
		// Set Code Label.
		lblSetCode.setSize(setCodeWidth - borderWidth, setTitleHeight - borderWidth);
		lblSetCode.setBounds(0, 0, Math.round(lblSetCode.getSize().width), Math.round(lblSetCode.getSize().height));
		
		// Set Name Label.
		lblSetName.setSize(setNameWidth - borderWidth, setTitleHeight - borderWidth);
		lblSetName.setBounds(setCodeWidth, 0, Math.round(lblSetName.getSize().width), Math.round(lblSetName.getSize().height));
		
		// Set Bid Label.
		lblSetBid.setSize(setBidWidth - borderWidth, setTitleHeight - borderWidth);
		lblSetBid.setBounds(setCodeWidth + setNameWidth, 0, Math.round(lblSetBid.getSize().width), Math.round(lblSetBid.getSize().height));
		
		// Set Ask Label.
		lblSetAsk.setSize(setAskWidth - borderWidth, setTitleHeight - borderWidth);
		lblSetAsk.setBounds(setCodeWidth + setNameWidth + setBidWidth, 0, Math.round(lblSetAsk.getSize().width), Math.round(lblSetAsk.getSize().height));
		
		// Set Transaction Label.
		lblSetTransaction.setSize(setTransactionWidth - borderWidth, setTitleHeight - borderWidth);
		lblSetTransaction.setBounds(setCodeWidth + setNameWidth + setBidWidth + setAskWidth, 0, Math.round(lblSetTransaction.getSize().width), Math.round(lblSetTransaction.getSize().height));
		
		// Set input rows.
		for (int i = 0; i < 10; i++) {
			// Code text field.
			tfSetInputCode[i].setSize(setCodeWidth - borderWidth, setInputHeight - borderWidth);
			// The same bounds go to each field and its label, so when the field is shown it covers
			// the label exactly.
			tfSetInputCode[i].setBounds(0, setTitleHeight + (setInputHeight * i), Math.round(tfSetInputCode[i].getSize().width), Math.round(tfSetInputCode[i].getSize().height));
			// Code and Name.
			lblSetInputCode[i].setSize(setCodeWidth - borderWidth, setInputHeight - borderWidth);
			lblSetInputCode[i].setBounds(0, setTitleHeight + (setInputHeight * i), Math.round(lblSetInputCode[i].getSize().width), Math.round(lblSetInputCode[i].getSize().height));
			lblSetInputName[i].setSize(setNameWidth - borderWidth, setInputHeight - borderWidth);
			lblSetInputName[i].setBounds(setCodeWidth, setTitleHeight + (setInputHeight * i), Math.round(lblSetInputName[i].getSize().width), Math.round(lblSetInputName[i].getSize().height));
			
			// Bid text field.
			tfSetInputBid[i].setSize(setBidWidth - borderWidth, setInputHeight - borderWidth);
			tfSetInputBid[i].setBounds(setCodeWidth + setNameWidth, setTitleHeight +
			   (setInputHeight * i), Math.round(tfSetInputBid[i].getSize().width),
			   Math.round(tfSetInputBid[i].getSize().height));
			// Bid.
			lblSetInputBid[i].setSize(setBidWidth - borderWidth, setInputHeight - borderWidth);
			lblSetInputBid[i].setBounds(setCodeWidth + setNameWidth, setTitleHeight + (setInputHeight * i),
			   Math.round(lblSetInputBid[i].getSize().width),
			   Math.round(lblSetInputBid[i].getSize().height));
			
			// Ask text field.
			tfSetInputAsk[i].setSize(setAskWidth - borderWidth, setInputHeight - borderWidth);
			tfSetInputAsk[i].setBounds(setCodeWidth + setNameWidth + setBidWidth,
			   setTitleHeight + (setInputHeight * i),
			   Math.round(tfSetInputAsk[i].getSize().width),
			   Math.round(tfSetInputAsk[i].getSize().height));
			// Ask.
			lblSetInputAsk[i].setSize(setAskWidth - borderWidth, setInputHeight - borderWidth);
			lblSetInputAsk[i].setBounds(setCodeWidth + setNameWidth + setBidWidth, setTitleHeight +
			   (setInputHeight * i), Math.round(lblSetInputAsk[i].getSize().width),
			   Math.round(lblSetInputAsk[i].getSize().height));
			
			// Transaction text field.
			tfSetInputTransaction[i].setSize(setTransactionWidth - borderWidth, setInputHeight - borderWidth);
			tfSetInputTransaction[i].setBounds(setCodeWidth + setNameWidth + setBidWidth + setAskWidth,
			   setTitleHeight + (setInputHeight * i), Math.round(tfSetInputTransaction[i].getSize().width),
			   Math.round(tfSetInputTransaction[i].getSize().height));
			// Transaction.
			lblSetInputTransaction[i].setSize(setTransactionWidth - borderWidth, setInputHeight - borderWidth);
			lblSetInputTransaction[i].setBounds(setCodeWidth + setNameWidth + setBidWidth + setAskWidth,
			   setTitleHeight + (setInputHeight * i), Math.round(lblSetInputTransaction[i].getSize().width),
			   Math.round(lblSetInputTransaction[i].getSize().height));
		}
		
		// Setup own objects's size.
		breakersHeaderHeight = 23 * tHeight / 450;
		// The breakers header splits into 603 + 85 = 688 parts, matching the set header's base.
		breakersTitleHeight = 25 * tHeight / 450;
		breakersOutputHeight = 21 * tHeight / 450;
		breakersBreakersWidth = 603 * tWidth / 688;
		breakersRemoveWidth = 85 * tWidth / 688;
		// The table widths add up to 68+262+85+85+85+86+19 = 690. The 19-part breakersEmptyWidth
		// belongs to the main panel's width but to no table column.
		breakersCodeWidth = 68 * tWidth / 690;
		breakersNameWidth = 262 * tWidth / 690;
		breakersTimeWidth = 85 * tWidth / 690;
		breakersBidAskPriceWidth = 85 * tWidth / 690;
		breakersTradePriceWidth = 85 * tWidth / 690;
		breakersTransactionWidth = 86 * tWidth / 690;
		breakersEmptyWidth = 19 * tWidth / 690;
		
		// Breakers Panel.
		pnlBreakers.setSize(borderWidth + breakersBreakersWidth + breakersRemoveWidth +
		   borderWidth, (totalHeight - setHeaderHeight - setTitleHeight - (setInputHeight * 10)));
		// The panel follows pnlSet's freshly computed height, so it moves down as the rows get
		// taller.
		pnlBreakers.setBounds(0, Math.round(pnlSet.getSize().height),
		   Math.round(pnlBreakers.getSize().width), Math.round(pnlBreakers.getSize().height));
		
		// Breakers Border and Header Panel.
		pnlBreakersBorderHead.setSize(borderWidth + breakersBreakersWidth + breakersRemoveWidth +
		   borderWidth, borderWidth + breakersHeaderHeight + borderWidth);
		pnlBreakersBorderHead.setBounds(0, 0, Math.round(pnlBreakersBorderHead.getSize().width),
		   Math.round(pnlBreakersBorderHead.getSize().height));
		
		// Breakers Header Panel.
		pnlBreakersHead.setSize(breakersBreakersWidth + breakersRemoveWidth, breakersHeaderHeight);
		pnlBreakersHead.setBounds(borderWidth, borderWidth, Math.round(pnlBreakersHead.getSize().width),
		   Math.round(pnlBreakersHead.getSize().height));
		
		// Breakers Label.
		lblBreakers.setSize(breakersBreakersWidth, breakersHeaderHeight);
		lblBreakers.setBounds(0, 0, Math.round(lblBreakers.getSize().width), Math.round(lblBreakers.getSize().height));
		
		// Breakers Remove Button.
		btnBreakersRemove.setSize(breakersRemoveWidth, breakersHeaderHeight);
		btnBreakersRemove.setBounds(breakersBreakersWidth, 0, Math.round(btnBreakersRemove.getSize().width),
		   Math.round(btnBreakersRemove.getSize().height));
		
		pnlBreakersMain.setSize(breakersCodeWidth + breakersNameWidth + breakersTimeWidth + breakersBidAskPriceWidth +
		   breakersTradePriceWidth + breakersTransactionWidth +
		   breakersEmptyWidth, totalHeight - borderWidth - setHeaderHeight - borderWidth - setTitleHeight - (setInputHeight * 10) -
		   borderWidth - breakersHeaderHeight - borderWidth);
		pnlBreakersMain.setBounds(0, borderWidth + breakersHeaderHeight + borderWidth,
		   Math.round(pnlBreakersMain.getSize().width), Math.round(pnlBreakersMain.getSize().height));
		
		// JTable rejects a row height below 1. A very small content pane makes
		// breakersOutputHeight 0 (for example 21*20/450 = 0), so the value is raised to 1.
		int rowHeight = breakersOutputHeight - borderWidth;
		if (rowHeight <= 0)
			rowHeight = 1;
		BreakersTable.setRowHeight(rowHeight);
		// Only the header height is forced, to the title height minus one pixel. The current
		// preferred width is kept.
		BreakersTable.getTableHeader().setPreferredSize(new Dimension(BreakersTable.getTableHeader().getPreferredSize().width, breakersTitleHeight - borderWidth));
		
		// Set the minimum and preferred width of each column.
		TableColumn column = BreakersTable.getColumnModel().getColumn(0);
		// A minimum width of 0 lets each column shrink on narrow panels. The preferred widths
		// computed above set the normal split.
		column.setMinWidth(0);
		column.setPreferredWidth(breakersCodeWidth);
		column = BreakersTable.getColumnModel().getColumn(1);
		column.setMinWidth(0);
		column.setPreferredWidth(breakersNameWidth);
		column = BreakersTable.getColumnModel().getColumn(2);
		column.setMinWidth(0);
		column.setPreferredWidth(breakersTimeWidth);
		column = BreakersTable.getColumnModel().getColumn(3);
		column.setMinWidth(0);
		column.setPreferredWidth(breakersBidAskPriceWidth);
		column = BreakersTable.getColumnModel().getColumn(4);
		column.setMinWidth(0);
		column.setPreferredWidth(breakersTradePriceWidth);
		column = BreakersTable.getColumnModel().getColumn(5);
		column.setMinWidth(0);
		column.setPreferredWidth(breakersTransactionWidth);
		
		// Reads the language again so fonts follow any locale change made through DataBridge since
		// the last setLocale call.
		currentLanguage = DataBridge.getLocale();
		// Theme returns each font already scaled by fontRatio. The three entries of each array
		// correspond to language indexes 0, 1 and 2.
		fontLabel[0] = Theme.getFont("LimitAlert_label_EN", fontRatio);
		fontLabel[1] = Theme.getFont("LimitAlert_label_TW", fontRatio);
		fontLabel[2] = Theme.getFont("LimitAlert_label_CN", fontRatio);
		fontHeader[0] = Theme.getFont("LimitAlert_header_EN", fontRatio);
		fontHeader[1] = Theme.getFont("LimitAlert_header_TW", fontRatio);
		fontHeader[2] = Theme.getFont("LimitAlert_header_CN", fontRatio);
		// Assign fonts.
		lblSet.setFont(fontHeader[currentLanguage]);
		ckbSetSound.setFont(fontHeader[currentLanguage]);
		ckbSetPopUp.setFont(fontHeader[currentLanguage]);
		btnSetRemove.setFont(fontHeader[currentLanguage]);
		btnSetSave.setFont(fontHeader[currentLanguage]);
		lblSetCode.setFont(fontLabel[currentLanguage]);
		lblSetName.setFont(fontLabel[currentLanguage]);
		lblSetBid.setFont(fontLabel[currentLanguage]);
		lblSetAsk.setFont(fontLabel[currentLanguage]);
		lblSetTransaction.setFont(fontLabel[currentLanguage]);
		for (int i = 0; i < SetMaxRow; i++) {
			// Assign fonts.
			lblSetInputCode[i].setFont(fontLabel[0]);
			// Code, bid, ask and transaction cells and their fields always use the index-0 font.
			// Only the name cells follow the current language.
			tfSetInputCode[i].setFont(fontLabel[0]);
			lblSetInputName[i].setFont(fontLabel[currentLanguage]);
			lblSetInputBid[i].setFont(fontLabel[0]);
			tfSetInputBid[i].setFont(fontLabel[0]);
			lblSetInputAsk[i].setFont(fontLabel[0]);
			tfSetInputAsk[i].setFont(fontLabel[0]);
			lblSetInputTransaction[i].setFont(fontLabel[0]);
			tfSetInputTransaction[i].setFont(fontLabel[0]);
		}
		lblBreakers.setFont(fontHeader[currentLanguage]);
		btnBreakersRemove.setFont(fontHeader[currentLanguage]);
		// The font is set on the header, and also on the HeaderRenderer. The renderer ignores the
		// header font, as its setFont override shows.
		BreakersTable.getTableHeader().setFont(fontLabel[currentLanguage]);
		((HeaderRenderer) BreakersTable.getTableHeader().getDefaultRenderer()).
		   setFont(fontLabel[currentLanguage]);
		for (int i = 0; i < BreakersTable.getColumnCount(); i++) {
			if (BreakersTable.getColumnModel().getColumn(i).getHeaderRenderer() != null)
				((HeaderRenderer) BreakersTable.getColumnModel().getColumn(i).getHeaderRenderer()).setFont(fontLabel[currentLanguage]);
			// Every column got a MyTableCellRenderer in initComponents, so these casts hold.
			// Column 1 also receives the language font for names.
			if (BreakersTable.getColumnModel().getColumn(i).getCellRenderer() != null) {
				((MyTableCellRenderer) BreakersTable.getColumnModel().getColumn(i).getCellRenderer()).setAllFont(fontLabel[0]);
				if (i == 1)
					((MyTableCellRenderer) BreakersTable.getColumnModel().getColumn(i).getCellRenderer()).setNameFont(fontLabel[currentLanguage]);
			}
		}
	}
	
	@Override
	public void loadColorScheme() {
		// Reads every colour from Theme into the shared statics first, then applies them. Several
		// keys fall back to the common application background.
		clrTableBorder = Theme.getColor("LimitAlert_clrTableBorder");
		clrBorder = Theme.getColor("LimitAlert_clrBorder");
		clrAppletBackground = Theme.getColor("Common_app_bg");
		clrPanelBackground = Theme.getColor("Common_app_bg");
		clrPanelHeadBackground = Theme.getColor("Common_app_bg");
		clrPanelBorderBackground = Theme.getColor("LimitAlert_clrPanelBorderBackground");
		clrPanelMainBackground = Theme.getColor("LimitAlert_clrPanelMainBackground");
		clrPanelBreakerMainBackground = Theme.getColor("LimitAlert_clrPanelBreakerMainBackground");
		clrPanelMainForeground = Theme.getColor("Common_app_bg");
		clrLabelHeadBackground = Theme.getColor("Common_app_bg");
		clrLabelHeadForeground = Theme.getColor("LimitAlert_clrLabelHeadForeground");
		clrLabelTitleBackground = Theme.getColor("LimitAlert_clrLabelTitleBackground");
		clrLabelTitleForeground = Theme.getColor("LimitAlert_clrLabelTitleForeground");
		clrLabelForeground = Theme.getColor("LimitAlert_clrLabelForeground");
		clrLabelOddBackground = Theme.getColor("Common_obj_bg2");
		clrLabelEvenBackground = Theme.getColor("LimitAlert_clrLabelEvenBackground");
		clrLabelOutputBackground = Theme.getColor("LimitAlert_clrLabelOutputBackground");
		clrLabelOutputForeground = Theme.getColor("LimitAlert_clrLabelOutputForeground");
		clrLabelHighlightBackground = Theme.getColor("LimitAlert_clrLabelHighlightBackground");
		clrLabelHighlightForeground = Theme.getColor("LimitAlert_clrLabelHighlightForeground");
		clrTFBackground = Theme.getColor("LimitAlert_clrTFBackground");
		clrTFForeground = Theme.getColor("LimitAlert_clrTFForeground");
		
		// Run after initComponents: each component referenced below must already exist.
		getContentPane().setBackground(clrAppletBackground);
		
		pnlSet.setBackground(clrPanelBackground);
		pnlSetBorderHead.setBackground(clrPanelBorderBackground);
		pnlSetHead.setBackground(clrPanelHeadBackground);
		lblSet.setBackground(clrLabelHeadBackground);
		lblSet.setForeground(clrLabelHeadForeground);
		ckbSetSound.setBackground(clrLabelHeadBackground);
		ckbSetSound.setForeground(clrLabelHeadForeground);
		ckbSetPopUp.setBackground(clrLabelHeadBackground);
		ckbSetPopUp.setForeground(clrLabelHeadForeground);
		
		pnlSetMain.setBackground(clrPanelMainBackground);
		lblSetCode.setBackground(clrLabelTitleBackground);
		lblSetCode.setForeground(clrLabelTitleForeground);
		lblSetName.setBackground(clrLabelTitleBackground);
		lblSetName.setForeground(clrLabelTitleForeground);
		lblSetBid.setBackground(clrLabelTitleBackground);
		lblSetBid.setForeground(clrLabelTitleForeground);
		lblSetAsk.setBackground(clrLabelTitleBackground);
		lblSetAsk.setForeground(clrLabelTitleForeground);
		lblSetTransaction.setBackground(clrLabelTitleBackground);
		lblSetTransaction.setForeground(clrLabelTitleForeground);
		// Input label set.
		for (int i = 0; i < SetMaxRow; i++) {
			Color backgroundColor = null;
			// Rows alternate stripes: rows 0, 2, 4 and so on take the even colour, and the others
			// take Common_obj_bg2. setAllInputLabelUnHighlighted repeats this rule when it clears
			// a highlight.
			if (i % 2 == 0)
				backgroundColor = clrLabelEvenBackground;
			else
				backgroundColor = clrLabelOddBackground;
			// Code.
			lblSetInputCode[i].setBackground(backgroundColor);
			lblSetInputCode[i].setForeground(clrLabelForeground);
			tfSetInputCode[i].setBackground(clrTFBackground);
			tfSetInputCode[i].setForeground(clrTFForeground);
			// Name.
			lblSetInputName[i].setBackground(backgroundColor);
			lblSetInputName[i].setForeground(clrLabelForeground);
			// Bid
			lblSetInputBid[i].setBackground(backgroundColor);
			lblSetInputBid[i].setForeground(clrLabelForeground);
			tfSetInputBid[i].setBackground(clrTFBackground);
			tfSetInputBid[i].setForeground(clrTFForeground);
			// Ask
			lblSetInputAsk[i].setBackground(backgroundColor);
			lblSetInputAsk[i].setForeground(clrLabelForeground);
			tfSetInputAsk[i].setBackground(clrTFBackground);
			tfSetInputAsk[i].setForeground(clrTFForeground);
			// Transaction
			lblSetInputTransaction[i].setBackground(backgroundColor);
			lblSetInputTransaction[i].setForeground(clrLabelForeground);
			tfSetInputTransaction[i].setBackground(clrTFBackground);
			tfSetInputTransaction[i].setForeground(clrTFForeground);
		}
		
		pnlBreakers.setBackground(clrPanelBackground);
		pnlBreakersBorderHead.setBackground(clrBorder);
		pnlBreakersHead.setBackground(clrPanelHeadBackground);
		lblBreakers.setBackground(clrLabelHeadBackground);
		lblBreakers.setForeground(clrLabelHeadForeground);
		
		pnlBreakersMain.setBackground(clrPanelMainBackground);
		pnlBreakersDisplay.setBackground(clrPanelBreakerMainBackground);
		BreakersTable.getTableHeader().setBackground(clrLabelTitleBackground);
		((HeaderRenderer) BreakersTable.getTableHeader().getDefaultRenderer()).
		   setBackground(clrLabelTitleBackground);
		// Colours go to the renderer as well as the header because the renderer's label paints
		// each heading cell. The matte border set next draws one-pixel bottom and right lines
		// between headings in the table border colour.
		BreakersTable.getTableHeader().setForeground(clrLabelTitleForeground);
		((HeaderRenderer) BreakersTable.getTableHeader().getDefaultRenderer()).
		   setForeground(clrLabelTitleForeground);
		((HeaderRenderer) BreakersTable.getTableHeader().getDefaultRenderer()).
		   setHeaderBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, clrTableBorder));
		BreakersTable.setBackground(clrPanelBackground);
		// The table grid uses the same colour as the header dividers, so cell lines and heading
		// lines match.
		BreakersTable.setGridColor(clrTableBorder);
		
		// The null check protects a scheme reload that might run before the scroll pane exists.
		if (scrollPaneBreakersDisplay != null)
			scrollPaneBreakersDisplay.setBackground(clrLabelTitleBackground);
	}
	
	@Override
	public void start() {
	}
	
	@Override
	public void stop() {
		// Deregisters this page from the blinker and lets the blinker stop itself when no page
		// remains registered.
		PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
		if (cb != null) {
			cb.DeregCell(this);
			cb.StopThreadIfNoReg();
		}
		
		// Takes down the link to the store: stops any alert, calls unRegUseless, detaches this
		// panel, resets the store's button, and clears the DataBridge reference that init set.
		if (limitalertlight != null) {
			limitalertlight.setNoAlert();
			limitalertlight.unRegUseless();
			limitalertlight.killLimitAlert();
			limitalertlight.setButton(false);
			DataBridge.limitalert = null;
		}
		// The thread is stopped only while it is still polling. Once it has finished, the
		// reference is left as it is.
		if (setPageThread != null) {
			if (setPageThread.isAlive()) {
				setPageThread.stop();
				setPageThread = null;
			}
		}
	}
	
	/**
	 * Blanks rowRicList and the five labels of every row, writing only where there is text to
	 * clear. The hidden text fields and the breakers table are left alone.
	 */
	public void clearUiTable() {
		for (int i = 0; i < SetMaxRow; i++) {
			if (rowRicList[i] != null && !rowRicList[i].isEmpty())
				rowRicList[i] = "";
			if (lblSetInputCode[i].getValue() != null && !lblSetInputCode[i].getValue().isEmpty())
				lblSetInputCode[i].setValue("");
			if (lblSetInputName[i].getValue() != null && !lblSetInputName[i].getValue().isEmpty())
				lblSetInputName[i].setValue("");
			if (lblSetInputBid[i].getValue() != null && !lblSetInputBid[i].getValue().isEmpty())
				lblSetInputBid[i].setValue("");
			if (lblSetInputAsk[i].getValue() != null && !lblSetInputAsk[i].getValue().isEmpty())
				lblSetInputAsk[i].setValue("");
			if (lblSetInputTransaction[i].getValue() != null && !lblSetInputTransaction[i].getValue().isEmpty())
				lblSetInputTransaction[i].setValue("");
		}
	}
	
	/**
	 * Fills the rows and the table from the store. Each alert entry is an Object[] of String code,
	 * Double bid, Double ask and Integer transaction. Entries after the tenth are ignored, and
	 * rows beyond the alert count stay blank after clearUiTable.
	 */
	public void initializeValue() {
		Vector allAlert = limitalertlight.getAllAlert();
		String code;
		double bid, ask;
		int transaction;
		clearUiTable();
		// Add alert
		for (int i = 0; i < SetMaxRow; i++) {
			if (i < allAlert.size()) {
				code = (String) ((Object[]) allAlert.elementAt(i))[0];
				bid = (Double) ((Object[]) allAlert.elementAt(i))[1];
				ask = (Double) ((Object[]) allAlert.elementAt(i))[2];
				transaction = (Integer) ((Object[]) allAlert.elementAt(i))[3];
				
				// The row's ric is stored before the label is filled, so duplicate checks and
				// later setAlert calls use the normalized code.
				rowRicList[i] = getRic(code);
				lblSetInputCode[i].setValue("" + DataBridge.removeChinaStockPageNoSuffix(
				   DataBridge.convertMarketPreSuffixToUserInputPreSuffix(code)));
				lblSetInputName[i].setValue(getName(code));
				// A threshold of 0 or less shows as a blank cell. The edit handlers read a blank
				// cell back as 0, so blank and zero mean the same thing.
				if (bid > 0)
					lblSetInputBid[i].setValue("" + Formatter.formatPrice("" + bid));
				else
					lblSetInputBid[i].setValue("");
				if (ask > 0)
					lblSetInputAsk[i].setValue("" + Formatter.formatPrice("" + ask));
				else
					lblSetInputAsk[i].setValue("");
				if (transaction > 0)
					lblSetInputTransaction[i].setValue("" + Formatter.roundToInteger("" + transaction));
				else
					lblSetInputTransaction[i].setValue("");
			}
		}
		// Add breaker
		Vector allBreakers = limitalertlight.getAllBreakers();
		// Each breaker is a String[] read in the order code, bid/ask time, bid/ask price, time,
		// trade price and volume. Since addLine inserts at the top, the last entry in the vector
		// ends up on the first table row.
		for (int i = 0; i < allBreakers.size(); i++) {
			String[] gotArray = (String[]) allBreakers.elementAt(i);
			addLine(gotArray[0], null, gotArray[1], gotArray[2], gotArray[3], gotArray[4], gotArray[5]);
		}
	}
	
	/**
	 * Adds one triggered alert to the top of the table. A non-blank bid/ask time replaces the
	 * trade time. A null name is looked up from the set row whose ric matches the code, ignoring
	 * case.
	 */
	public void addLine(String alertcode, String name, String bidasktime, String bidaskprice, String time,
	   String tradeprice, String volume) {
		if (!bidasktime.trim().equals(""))
			time = bidasktime;
		String code = alertcode;
		if (name == null) {
			for (int i = 0; i < SetMaxRow; i++) {
				if (!lblSetInputCode[i].getValue().equals("")) {
					if (getRic(code).equalsIgnoreCase(getRic(lblSetInputCode[i].getValue()))) {
						name = lblSetInputName[i].getValue();
						i = 10;
					}
				}
			}
		}
		
		// The row goes in as display code, name, time, formatted bid/ask price, formatted trade
		// price and volume rounded to an integer. This order matches the headings and the
		// renderer's column rules.
		model.insertRow(0, new Object[] {
			DataBridge.removeChinaStockPageNoSuffix(DataBridge.convertMarketPreSuffixToUserInputPreSuffix(code)),
			name, time, Formatter.formatPrice(bidaskprice), Formatter.formatPrice(tradeprice),
			Formatter.roundToInteger(volume)
		});
		// setLocale rewrites column 1 of every table row with getName(getRic(code)), so after this
		// call the name shown comes from the store rather than the lookup above.
		setLocale(currentLanguage);
	}
	
	/**
	 * Has an effect only while no store is attached. A later call with another store is ignored,
	 * and the rows are not reloaded.
	 */
	public void setLimitAlertLight(LimitAlertLight limitalertlight) {
		if (this.limitalertlight == null) {
			this.limitalertlight = limitalertlight;
			initializeValue();
		}
	}
	
	private String getName(String code) {
		return limitalertlight.getName(code);
	}
	
	/**
	 * Callback from the store with a resolved name. It replaces the name only in the first row
	 * whose label still shows the store's GettingName placeholder for the current language and
	 * whose code has the same ric.
	 */
	public void putName(String code, String name) {
		for (int i = 0; i < SetMaxRow; i++) {
			if (!lblSetInputCode[i].getValue().equals("")) {
				if (lblSetInputName[i].getValue().equals(LimitAlertLight.GettingName[currentLanguage])) {
					if (getRic(code).equalsIgnoreCase(getRic(lblSetInputCode[i].getValue()))) {
						lblSetInputName[i].setValue(name);
						i = 10;
					}
				}
			}
		}
	}
	
	private void setAlert(String code, double bid, double ask, int transaction) {
		// An empty replacement argument marks a plain update of an existing code's thresholds.
		setAlert(code, bid, ask, transaction, "");
	}
	
	private void setAlert(String code, double bid, double ask, int transaction, String ric2Replace) {
		// Callers pass 0 for any blank threshold and zeros for all three when a row's code is
		// cleared or rejected. The fifth argument is empty, the previous ric for a changed code,
		// or "NEW_FOR_UI_DISPLAY_ONLY" for a new row.
		limitalertlight.setAlert(code, bid, ask, transaction, ric2Replace);
	}
	
	/**
	 * Copies the label text into the field, swaps the field in with its text selected for
	 * overtyping, and moves the highlight to this row.
	 */
	private void lblSetInputCodeMousePressed(java.awt.event.MouseEvent evt, int i) {
		tfSetInputCode[i].setText(lblSetInputCode[i].getValue());
		tfSetInputCode[i].setVisible(true);
		lblSetInputCode[i].setVisible(false);
		tfSetInputCode[i].requestFocus();
		tfSetInputCode[i].selectAll();
		if (currentInputHighlighted >= 0) {
			setAllInputLabelUnHighlighted(currentInputHighlighted);
			currentInputHighlighted = -1;
		}
		setAllInputLabelHighlighted(i);
	}
	
	private void tfSetInputCodeActionPerformed(java.awt.event.ActionEvent evt, int i) {
		// Reuses the focus-lost commit with a null event. That handler never reads the event.
		tfSetInputCodeFocusLost(null, i);
	}
	
	/**
	 * Commits a code edit. An empty entry resends the old code with zero thresholds. A non-numeric
	 * code, a market without permission or a delayed SZ or SS market is rejected. A code whose ric
	 * is already in another row is skipped. Otherwise the row's ric is replaced and the store is
	 * told about a new or changed code. The handler does not write the code label itself.
	 */
	private void tfSetInputCodeFocusLost(AWTEvent evt, int i) {
		try {
			boolean duplicate = false;
			boolean newAdd = false;
			
			// New validation check of input code...
			String inputCode = tfSetInputCode[i].getText();
			// An empty or null entry skips validation and goes to the else branch.
			if (notNullNotEmpty(inputCode)) {
				boolean validPageWithPackage = true;
				// The entry is normalized the same way the labels are displayed, so the numeric
				// check below tests the form the user sees.
				String tfValue = DataBridge.removeChinaStockPageNoSuffix(DataBridge.convertMarketPreSuffixToUserInputPreSuffix(getRic(inputCode)));
				
				// Integer.parseInt is used only as a check. A converted code that is not all
				// digits and does not end in "." or ".1" throws, the empty outer catch skips
				// everything else, and the old label value stays.
				if (!tfValue.endsWith(".") && !tfValue.endsWith(".1")) {
					Integer.parseInt(tfValue);
				}
				String market = DataBridge.getMarketFromPage(inputCode);
				if (!DataBridge.hasPermissionForMarket(market))
					validPageWithPackage = false;
				// SZ_Delay and SS_Delay count as invalid even when permission is granted.
				if (market.equalsIgnoreCase("SZ_Delay") || market.equalsIgnoreCase("SS_Delay"))
					validPageWithPackage = false;
				// For a rejected entry the row's ric is emptied and the code still on the label is
				// sent with zero thresholds.
				if (!validPageWithPackage) {
					rowRicList[i] = "";
					setAlert(lblSetInputCode[i].getValue(), 0, 0, 0);
				}
				else {
					// An empty label with a non-empty entry means a new code typed into an empty
					// row.
					String displayCode = lblSetInputCode[i].getValue();
					// new code entered in an empty row
					newAdd = (displayCode.isEmpty() && notNullNotEmpty(inputCode));
					
					// Compares the entry's ric with every other row's non-empty ric, ignoring
					// case, and stops at the first match by setting j to 10.
					for (int j = 0; j < SetMaxRow; j++) {
						try {
							//check if user put same ric in two rows
							if (i != j && rowRicList[j] != null && !rowRicList[j].equals("")) {
								if (getRic(inputCode).equalsIgnoreCase(rowRicList[j])) {
									duplicate = true;
									j = 10;
								}
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					boolean isChanged = checkIfRicChanged(displayCode, inputCode);
					// A commit needs three things: no duplicate, a non-blank normalized code, and
					// either a new row or a different ric. Re-entering the same code therefore
					// sends nothing.
					if (!duplicate && !tfValue.trim().isEmpty() && (newAdd || isChanged)) {
						rowRicList[i] = getRic(inputCode);
						
						if (isChanged) {
							setAlert(inputCode, 0, 0, 0, getRic(displayCode));
						}
						else if (newAdd) {
							setAlert(inputCode, 0, 0, 0, "NEW_FOR_UI_DISPLAY_ONLY");
						}
					}
				}
			}
			else {
				// An empty entry keeps the row tied to the code still on its label and resends
				// that code with all thresholds at zero.
				rowRicList[i] = getRic(lblSetInputCode[i].getValue());
				setAlert(lblSetInputCode[i].getValue(), 0, 0, 0);
			}
		}
		catch (Exception e) {
		}
		// The label is swapped back in on every path, including after an exception, so no row is
		// left stuck in edit mode.
		lblSetInputCode[i].setVisible(true);
		tfSetInputCode[i].setVisible(false);
		// A click on another row may already have moved currentInputHighlighted there before this
		// focus loss runs. In that case this row loses its highlight, while a row still
		// highlighted as itself keeps it.
		if (currentInputHighlighted >= 0 && currentInputHighlighted != i) {
			setAllInputLabelUnHighlighted(i);
		}
	}
	
	private void lblSetInputNameMousePressed(java.awt.event.MouseEvent evt, int i) {
		// Taking focus makes any open text field lose focus and commit before the highlight moves
		// to this row.
		lblSetInputName[i].requestFocus();
		if (currentInputHighlighted >= 0) {
			setAllInputLabelUnHighlighted(currentInputHighlighted);
			currentInputHighlighted = -1;
		}
		setAllInputLabelHighlighted(i);
		
		// Double click opens the stock in Single Stock.
		if (evt.getClickCount() > 1 && !lblSetInputCode[i].getValue().equals("")) {
			WorkbenchManager.getInstance().openAppFromWorkspace(DataBridge.getSingleStockAppID(), lblSetInputCode[i].getValue());
		}
		
	}
	
	private void lblSetInputNameFocusLost(FocusEvent evt, int i) {
		// Clears this row's highlight only when another row has become current, matching the
		// text-field handlers.
		if (currentInputHighlighted >= 0 && currentInputHighlighted != i) {
			setAllInputLabelUnHighlighted(i);
		}
	}
	
	/**
	 * Bid can be edited only when the row has a code. The field gets the label's number without
	 * commas or trailing zeros, so "1,234.50" becomes "1234.5". An empty row just takes focus.
	 */
	private void lblSetInputBidMousePressed(java.awt.event.MouseEvent evt, int i) {
		if (!lblSetInputCode[i].getValue().equals("")) {
			tfSetInputBid[i].setText(formatToNumber(lblSetInputBid[i].getValue().trim()));
			tfSetInputBid[i].setVisible(true);
			lblSetInputBid[i].setVisible(false);
			tfSetInputBid[i].requestFocus();
			tfSetInputBid[i].selectAll();
		}
		else
			lblSetInputBid[i].requestFocus();
		if (currentInputHighlighted >= 0) {
			setAllInputLabelUnHighlighted(currentInputHighlighted);
			currentInputHighlighted = -1;
		}
		setAllInputLabelHighlighted(i);
	}
	
	/**
	 * Commits a bid edit. A negative value is ignored and non-numeric text throws and is printed.
	 * The store is updated only when the row has a code and the bid changed, for example label
	 * "12.50" with field "12.5" sends nothing while "13" does. The update carries the row's
	 * current ask and transaction and then refreshes the stock views.
	 */
	private void tfSetInputBidFocusLost(AWTEvent evt, int i) {
		try {
			double tfValue = 0, lblAsk = 0;
			int lblTransaction = 0;
			String lblCode = "";
			
			// An empty field counts as 0, which below clears the bid.
			if (!tfSetInputBid[i].getText().equals("")) {
				tfValue = new Double(tfSetInputBid[i].getText()).doubleValue();
			}
			if (tfValue >= 0) {
				boolean needChange = false;
				
				if (notNullNotEmpty(lblSetInputCode[i].getValue())) {
					if (lblSetInputBid[i].getValue().equals("")) {
						needChange = true;
					}
					else if (!lblSetInputBid[i].getValue().equals("")) {
						if (tfValue != (new Double(formatToNumber(lblSetInputBid[i].getValue().trim())).
						   doubleValue()))
							needChange = true;
					}
				}
				if (needChange) {
					// The row's stored ric is preferred. The display code is the fallback when the
					// row has none.
					if (rowRicList[i] != null && !rowRicList[i].trim().equalsIgnoreCase(""))
						lblCode = rowRicList[i];
					else {
						if (lblSetInputCode[i].getValue() != null)
							lblCode = lblSetInputCode[i].getValue();
					}
					// The other two thresholds come from the labels after comma and zero
					// stripping. A blank label counts as 0, so the store receives the whole row.
					if (!formatToNumber(lblSetInputAsk[i].getValue().trim()).equals(""))
						lblAsk = new Double(formatToNumber(lblSetInputAsk[i].getValue().trim())).
						   doubleValue();
					if (!formatToNumber(lblSetInputTransaction[i].getValue().trim()).equals(""))
						lblTransaction = Integer.parseInt(formatToNumber(lblSetInputTransaction[i].
						   getValue().trim()));
					
					// 0 blanks the label. Any other value is shown through Formatter.formatPrice.
					if (tfValue == 0) {
						lblSetInputBid[i].setValue("");
					}
					else
						lblSetInputBid[i].setValue("" + Formatter.formatPrice("" + tfValue));
					setAlert(lblCode, tfValue, lblAsk, lblTransaction);
					// Open single-stock and double-stock views reload their alert values so they
					// show the new bid.
					reloadAlertValueInStock();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		lblSetInputBid[i].setVisible(true);
		tfSetInputBid[i].setVisible(false);
		if (currentInputHighlighted >= 0 && currentInputHighlighted != i) {
			setAllInputLabelUnHighlighted(i);
		}
	}
	
	private void lblSetInputAskMousePressed(java.awt.event.MouseEvent evt, int i) {
		if (!lblSetInputCode[i].getValue().equals("")) {
			tfSetInputAsk[i].setText(formatToNumber(lblSetInputAsk[i].getValue().trim()));
			tfSetInputAsk[i].setVisible(true);
			lblSetInputAsk[i].setVisible(false);
			tfSetInputAsk[i].requestFocus();
			tfSetInputAsk[i].selectAll();
		}
		else
			lblSetInputAsk[i].requestFocus();
		if (currentInputHighlighted >= 0) {
			setAllInputLabelUnHighlighted(currentInputHighlighted);
			currentInputHighlighted = -1;
		}
		setAllInputLabelHighlighted(i);
	}
	
	private void tfSetInputAskFocusLost(AWTEvent evt, int i) {
		// Mirrors the bid handler with the ask field, keeping the row's bid and transaction and
		// refreshing the stock views after a change.
		try {
			double tfValue = 0, lblBid = 0;
			int lblTransaction = 0;
			String lblCode = "";
			
			if (!tfSetInputAsk[i].getText().equals("")) {
				tfValue = new Double(tfSetInputAsk[i].getText()).doubleValue();
			}
			if (tfValue >= 0) {
				boolean needChange = false;
				
				if (notNullNotEmpty(lblSetInputCode[i].getValue())) {
					if (formatToNumber(lblSetInputAsk[i].getValue().trim()).equals("")) {
						needChange = true;
					}
					else if (!formatToNumber(lblSetInputAsk[i].getValue().trim()).equals("")) {
						if (tfValue != (new Double(formatToNumber(lblSetInputAsk[i].getValue().trim())).
						   doubleValue()))
							needChange = true;
					}
				}
				if (needChange) {
					if (rowRicList[i] != null && !rowRicList[i].trim().equalsIgnoreCase(""))
						lblCode = rowRicList[i];
					else {
						if (lblSetInputCode[i].getValue() != null)
							lblCode = lblSetInputCode[i].getValue();
					}
					if (!formatToNumber(lblSetInputBid[i].getValue().trim()).equals(""))
						lblBid = new Double(formatToNumber(lblSetInputBid[i].getValue().trim())).
						   doubleValue();
					if (!formatToNumber(lblSetInputTransaction[i].getValue().trim()).equals(""))
						lblTransaction = Integer.parseInt(formatToNumber(lblSetInputTransaction[i].
						   getValue().trim()));
					
					if (tfValue == 0) {
						lblSetInputAsk[i].setValue("");
					}
					else
						lblSetInputAsk[i].setValue("" + Formatter.formatPrice("" + tfValue));
					setAlert(lblCode, lblBid, tfValue, lblTransaction);
					reloadAlertValueInStock();
				}
			}
		}
		catch (Exception e) {
		}
		lblSetInputAsk[i].setVisible(true);
		tfSetInputAsk[i].setVisible(false);
		if (currentInputHighlighted >= 0 && currentInputHighlighted != i) {
			setAllInputLabelUnHighlighted(i);
		}
	}
	
	private void lblSetInputTransactionMousePressed(java.awt.event.MouseEvent evt, int i) {
		if (!lblSetInputCode[i].getValue().equals("")) {
			tfSetInputTransaction[i].setText(formatToNumber(lblSetInputTransaction[i].getValue().trim()));
			tfSetInputTransaction[i].setVisible(true);
			lblSetInputTransaction[i].setVisible(false);
			tfSetInputTransaction[i].requestFocus();
			tfSetInputTransaction[i].selectAll();
		}
		else
			lblSetInputTransaction[i].requestFocus();
		if (currentInputHighlighted >= 0) {
			setAllInputLabelUnHighlighted(currentInputHighlighted);
			currentInputHighlighted = -1;
		}
		setAllInputLabelHighlighted(i);
	}
	
	private void tfSetInputTransactionFocusLost(AWTEvent evt, int i) {
		// Same flow as bid and ask, but the transaction value is an int. Text such as "1.5" makes
		// Integer.parseInt throw, and the empty catch leaves the label as it was.
		try {
			int tfValue = 0;
			double lblBid = 0, lblAsk = 0;
			String lblCode = "";
			
			if (!tfSetInputTransaction[i].getText().equals("")) {
				tfValue = Integer.parseInt(tfSetInputTransaction[i].getText());
			}
			if (tfValue >= 0) {
				boolean needChange = false;
				
				if (notNullNotEmpty(lblSetInputCode[i].getValue())) {
					if (formatToNumber(lblSetInputTransaction[i].getValue().trim()).equals("")) {
						needChange = true;
					}
					else if (!formatToNumber(lblSetInputTransaction[i].getValue().trim()).equals("")) {
						if (tfValue != (Integer.parseInt(
						   formatToNumber(lblSetInputTransaction[i].getValue().trim()))))
							needChange = true;
					}
				}
				if (needChange) {
					if (rowRicList[i] != null && !rowRicList[i].trim().equalsIgnoreCase(""))
						lblCode = rowRicList[i];
					else {
						if (lblSetInputCode[i].getValue() != null)
							lblCode = lblSetInputCode[i].getValue();
					}
					if (!formatToNumber(lblSetInputAsk[i].getValue().trim()).equals(""))
						lblAsk = new Double(formatToNumber(lblSetInputAsk[i].getValue().trim())).
						   doubleValue();
					if (!formatToNumber(lblSetInputBid[i].getValue().trim()).equals(""))
						lblBid = new Double(formatToNumber(lblSetInputBid[i].getValue().trim())).
						   doubleValue();
					if (tfValue == 0) {
						lblSetInputTransaction[i].setValue("");
					}
					else
						lblSetInputTransaction[i].setValue("" + Formatter.roundToInteger("" + tfValue));
					setAlert(lblCode, lblBid, lblAsk, tfValue);
				}
			}
		}
		catch (Exception e) {
		}
		lblSetInputTransaction[i].setVisible(true);
		tfSetInputTransaction[i].setVisible(false);
		if (currentInputHighlighted >= 0 && currentInputHighlighted != i) {
			setAllInputLabelUnHighlighted(i);
		}
	}
	
	private String formatToNumber(String vs) {
		// Turns a displayed number back into editable text. Commas are removed, and when a dot is
		// present, trailing zeros and then a bare dot are dropped: "1,200.500" becomes "1200.5",
		// "25.00" becomes "25" and ".0" becomes "". Without a dot, "1,200" becomes "1200".
		String out = vs;
		out = out.trim();
		while (out.indexOf(",") >= 0) {
			out = out.substring(0, out.indexOf(",")) + out.substring(out.indexOf(",") + 1);
		}
		if (out.indexOf(".") >= 0) {
			while (out.substring(out.length() - 1, out.length()).equals("0")) {
				out = out.substring(0, out.length() - 1);
			}
			if (out.substring(out.length() - 1, out.length()).equals("."))
				out = out.substring(0, out.length() - 1);
		}
		return out;
	}
	
	/**
	 * Saves through the store only when DataBridge reports the profile as loaded. Afterwards it
	 * takes focus and clears the row highlight.
	 */
	private void btnSetSaveActionPerformed(java.awt.event.ActionEvent evt) {
		if (!DataBridge.limitAlertProfileNotLoad)
			limitalertlight.saveToServer();
		
		btnSetSave.requestFocus();
		if (currentInputHighlighted >= 0) {
			setAllInputLabelUnHighlighted(currentInputHighlighted);
			currentInputHighlighted = -1;
		}
	}
	
	/**
	 * Clears the highlighted row's alert in the store with zero thresholds and empties its four
	 * text fields. The row's labels are not cleared here.
	 */
	private void btnSetRemoveActionPerformed(java.awt.event.ActionEvent evt) {
		if (currentInputHighlighted >= 0) {
			if (!lblSetInputCode[currentInputHighlighted].getValue().equals("")) {
				setAlert(lblSetInputCode[currentInputHighlighted].getValue(), 0, 0, 0);
				tfSetInputCode[currentInputHighlighted].setText("");
				tfSetInputBid[currentInputHighlighted].setText("");
				tfSetInputAsk[currentInputHighlighted].setText("");
				tfSetInputTransaction[currentInputHighlighted].setText("");
			}
		}
		btnSetRemove.requestFocus();
		if (currentInputHighlighted >= 0) {
			setAllInputLabelUnHighlighted(currentInputHighlighted);
			currentInputHighlighted = -1;
		}
	}
	
	/**
	 * Empties the table. The header button passes true so the store's breaker list is emptied too,
	 * while false clears only the view.
	 */
	private void btnBreakersRemoveActionPerformed(java.awt.event.ActionEvent evt, boolean removeTable) {
		try {
			model.setRowCount(0);
		}
		catch (Exception e) {
		}
		scrollPaneBreakersDisplay.repaint();
		// Needs an attached store. Without one, only the table is cleared.
		if (limitalertlight != null && removeTable)
			limitalertlight.setEmptyBreakers();
	}
	
	private void ckbSetSoundItemStateChange(java.awt.event.ItemEvent evt) {
		// Reports a user toggle to the store through setSound. The call takes no argument, so the
		// box's state is not passed along.
		if (limitalertlight != null) {
			limitalertlight.setSound();
		}
	}
	
	private void ckbSetPopUpItemStateChange(java.awt.event.ItemEvent evt) {
		if (limitalertlight != null) {
			limitalertlight.setPopUp();
		}
	}
	
	/**
	 * Lets the store set the check box without the item listener reporting the change back.
	 * setSound below does the same for the sound box.
	 */
	public void setPopUp(boolean tick) {
		disableListener = true;
		ckbSetPopUp.setSelected(tick);
		disableListener = false;
	}
	
	public void setSound(boolean tick) {
		disableListener = true;
		ckbSetSound.setSelected(tick);
		disableListener = false;
	}
	
	/**
	 * A click on a title or panel area takes focus, which commits any open edit field, and drops
	 * the row highlight. The handlers for the other titles, the panels and the section labels
	 * below do the same.
	 */
	private void lblSetCodeMousePressed(java.awt.event.MouseEvent evt) {
		lblSetCode.requestFocus();
		if (currentInputHighlighted >= 0) {
			setAllInputLabelUnHighlighted(currentInputHighlighted);
			currentInputHighlighted = -1;
		}
	}
	
	private void lblSetNameMousePressed(java.awt.event.MouseEvent evt) {
		lblSetName.requestFocus();
		if (currentInputHighlighted >= 0) {
			setAllInputLabelUnHighlighted(currentInputHighlighted);
			currentInputHighlighted = -1;
		}
	}
	
	private void lblSetBidMousePressed(java.awt.event.MouseEvent evt) {
		lblSetBid.requestFocus();
		if (currentInputHighlighted >= 0) {
			setAllInputLabelUnHighlighted(currentInputHighlighted);
			currentInputHighlighted = -1;
		}
	}
	
	private void lblSetAskMousePressed(java.awt.event.MouseEvent evt) {
		lblSetAsk.requestFocus();
		if (currentInputHighlighted >= 0) {
			setAllInputLabelUnHighlighted(currentInputHighlighted);
			currentInputHighlighted = -1;
		}
	}
	
	private void lblSetTransactionMousePressed(java.awt.event.MouseEvent evt) {
		lblSetTransaction.requestFocus();
		if (currentInputHighlighted >= 0) {
			setAllInputLabelUnHighlighted(currentInputHighlighted);
			currentInputHighlighted = -1;
		}
	}
	
	private void pnlSetMousePressed() {
		pnlSet.requestFocus();
		if (currentInputHighlighted >= 0) {
			setAllInputLabelUnHighlighted(currentInputHighlighted);
			currentInputHighlighted = -1;
		}
	}
	
	private void lblSetMousePressed() {
		lblSet.requestFocus();
		if (currentInputHighlighted >= 0) {
			setAllInputLabelUnHighlighted(currentInputHighlighted);
			currentInputHighlighted = -1;
		}
	}
	
	private void pnlBreakersMousePressed() {
		pnlBreakers.requestFocus();
		if (currentInputHighlighted >= 0) {
			setAllInputLabelUnHighlighted(currentInputHighlighted);
			currentInputHighlighted = -1;
		}
	}
	
	private void lblBreakersMousePressed() {
		lblBreakers.requestFocus();
		if (currentInputHighlighted >= 0) {
			setAllInputLabelUnHighlighted(currentInputHighlighted);
			currentInputHighlighted = -1;
		}
	}
	
	/**
	 * Paints every label of row i in the highlight colours and records i as current. Callers
	 * restore the previous row first, because only one index is tracked.
	 */
	private void setAllInputLabelHighlighted(int i) {
		lblSetInputCode[i].setBackground(clrLabelHighlightBackground);
		lblSetInputName[i].setBackground(clrLabelHighlightBackground);
		lblSetInputBid[i].setBackground(clrLabelHighlightBackground);
		lblSetInputAsk[i].setBackground(clrLabelHighlightBackground);
		lblSetInputTransaction[i].setBackground(clrLabelHighlightBackground);
		lblSetInputCode[i].setForeground(clrLabelHighlightForeground);
		lblSetInputName[i].setForeground(clrLabelHighlightForeground);
		lblSetInputBid[i].setForeground(clrLabelHighlightForeground);
		lblSetInputAsk[i].setForeground(clrLabelHighlightForeground);
		lblSetInputTransaction[i].setForeground(clrLabelHighlightForeground);
		currentInputHighlighted = i;
	}
	
	private void setAllOutputLabelHighlighted(Label lbl1, Label lbl2, Label lbl3, Label lbl4,
	   Label lbl5, Label lbl6, Label lbl7) {
		lbl1.setBackground(clrLabelHighlightBackground);
		lbl2.setBackground(clrLabelHighlightBackground);
		lbl3.setBackground(clrLabelHighlightBackground);
		lbl4.setBackground(clrLabelHighlightBackground);
		lbl5.setBackground(clrLabelHighlightBackground);
		lbl6.setBackground(clrLabelHighlightBackground);
		lbl7.setBackground(clrLabelHighlightBackground);
		lbl1.setForeground(clrLabelHighlightForeground);
		lbl2.setForeground(clrLabelHighlightForeground);
		lbl3.setForeground(clrLabelHighlightForeground);
		lbl4.setForeground(clrLabelHighlightForeground);
		lbl5.setForeground(clrLabelHighlightForeground);
		lbl6.setForeground(clrLabelHighlightForeground);
		lbl7.setForeground(clrLabelHighlightForeground);
	}
	
	/**
	 * Restores row i's stripe and text colours. It does not change currentInputHighlighted, so
	 * callers reset it to -1 when the cleared row was the current one.
	 */
	private void setAllInputLabelUnHighlighted(int i) {
		Color backgroundColor = null;
		if (i % 2 == 0)
			backgroundColor = clrLabelEvenBackground;
		else
			backgroundColor = clrLabelOddBackground;
		lblSetInputCode[i].setBackground(backgroundColor);
		lblSetInputName[i].setBackground(backgroundColor);
		lblSetInputBid[i].setBackground(backgroundColor);
		lblSetInputAsk[i].setBackground(backgroundColor);
		lblSetInputTransaction[i].setBackground(backgroundColor);
		lblSetInputCode[i].setForeground(clrLabelForeground);
		lblSetInputName[i].setForeground(clrLabelForeground);
		lblSetInputBid[i].setForeground(clrLabelForeground);
		lblSetInputAsk[i].setForeground(clrLabelForeground);
		lblSetInputTransaction[i].setForeground(clrLabelForeground);
	}
	
	// For dock manager wrapper.
	@Override
	public int getAppId() {
		return 68;
	}
	
	@Override
	public void setLocale(int id_Locale) {
		// Applies the texts and fonts for language id_Locale, reloads row names from the store,
		// updates the table headings and re-resolves the table's name column. Any row with a code,
		// and any table row, needs limitalertlight to be attached.
		currentLanguage = id_Locale;
		lblSet.setValue(set[currentLanguage]);
		btnSetRemove.setText(remove[currentLanguage]);
		btnSetSave.setText(save[currentLanguage]);
		lblSetCode.setValue(code[currentLanguage]);
		lblSetName.setValue(name[currentLanguage]);
		lblSetBid.setValue(bid[currentLanguage]);
		lblSetAsk.setValue(ask[currentLanguage]);
		lblSetTransaction.setValue(transaction[currentLanguage]);
		// Assign fonts.
		lblSet.setFont(fontHeader[currentLanguage]);
		ckbSetSound.setFont(fontHeader[currentLanguage]);
		ckbSetPopUp.setFont(fontHeader[currentLanguage]);
		btnSetRemove.setFont(fontHeader[currentLanguage]);
		btnSetSave.setFont(fontHeader[currentLanguage]);
		lblSetCode.setFont(fontLabel[currentLanguage]);
		lblSetName.setFont(fontLabel[currentLanguage]);
		lblSetBid.setFont(fontLabel[currentLanguage]);
		lblSetAsk.setFont(fontLabel[currentLanguage]);
		lblSetTransaction.setFont(fontLabel[currentLanguage]);
		for (int i = 0; i < SetMaxRow; i++) {
			// Assign fonts.
			lblSetInputName[i].setFont(fontLabel[currentLanguage]);
		}
		// Name labels are replaced from the store for each row that has a code. Rows without a
		// code keep their name text.
		for (int i = 0; i < SetMaxRow; i++) {
			if (!lblSetInputCode[i].getValue().equals("")) {
				lblSetInputName[i].setValue(getName(getRic(lblSetInputCode[i].getValue())));
				lblSetInputName[i].setFont(fontLabel[currentLanguage]);
			}
		}
		lblBreakers.setValue(breakers[currentLanguage]);
		btnBreakersRemove.setText(remove[currentLanguage]);
		ckbSetSound.setText(sound[currentLanguage]);
		ckbSetPopUp.setText(popup[currentLanguage]);
		// Assign fonts.
		lblBreakers.setFont(fontHeader[currentLanguage]);
		btnBreakersRemove.setFont(fontHeader[currentLanguage]);
		
		// Headings are set after the fonts so the rebuilt header picks up the new language string
		// for each column.
		setCurrentHeading();
		BreakersTable.getTableHeader().setFont(fontLabel[currentLanguage]);
		((HeaderRenderer) BreakersTable.getTableHeader().getDefaultRenderer()).
		   setFont(fontLabel[currentLanguage]);
		for (int i = 0; i < BreakersTable.getColumnCount(); i++) {
			int modelIndex = BreakersTable.convertColumnIndexToView(i);
			if (BreakersTable.getColumnModel().getColumn(i).getHeaderRenderer() != null)
				((HeaderRenderer) BreakersTable.getColumnModel().getColumn(i).getHeaderRenderer()).setFont(fontLabel[currentLanguage]);
			if (BreakersTable.getColumnModel().getColumn(i).getCellRenderer() != null) {
				((MyTableCellRenderer) BreakersTable.getColumnModel().getColumn(i).getCellRenderer()).setAllFont(fontLabel[0]);
				if (i == 1)
					((MyTableCellRenderer) BreakersTable.getColumnModel().getColumn(i).getCellRenderer()).setNameFont(fontLabel[currentLanguage]);
			}
		}
		String code, name;
		// Every table row gets its name again from the store using the ric of column 0. This is
		// what makes the names follow a language switch.
		for (int i = 0; i < model.getRowCount(); i++) {
			code = (String) model.getValueAt(i, 0);
			name = getName(getRic(code));
			model.setValueAt(name, i, 1);
		}
		// validate and repaint run on the applet, both sections and the table, so the new texts
		// and fonts take effect at once.
		this.validate();
		this.repaint();
		pnlSet.validate();
		pnlSet.repaint();
		pnlBreakers.validate();
		pnlBreakers.repaint();
		BreakersTable.validate();
		BreakersTable.repaint();
	}
	
	/**
	 * Returns the first row whose code label equals item exactly, case included, or -1 for null or
	 * no match.
	 */
	public int inRow(String item) {
		if (item != null) {
			for (int i = 0; i < SetMaxRow; i++) {
				if (lblSetInputCode[i].getValue().compareTo(item) == 0)
					return i;
			}
		}
		return -1;
	}
	
	/**
	 * Writes the code and thresholds into row "row" and sends them to the store. bid and ask must
	 * parse as doubles and transaction as an int, otherwise the exception reaches the caller after
	 * the labels were already written. The name label and rowRicList are not touched.
	 */
	public void setAlertToRow(String item, String bid, String ask, String transaction, int row) {
		lblSetInputCode[row].setValue(item);
		lblSetInputBid[row].setValue(bid);
		lblSetInputAsk[row].setValue(ask);
		lblSetInputTransaction[row].setValue(transaction);
		setAlert(item, new Double(bid).doubleValue(), new Double(ask).doubleValue(),
		   Integer.parseInt(transaction));
	}
	
	/**
	 * Returns the live array, not a copy, so a caller's changes show up in this panel's duplicate
	 * checks and setAlert calls.
	 */
	public String[] getRowRicList() {
		return rowRicList;
	}
	
	/**
	 * Blanks all five labels of row i and its ric entry. The text fields and the store are left
	 * unchanged.
	 */
	public void emptyRow(int i) {
		lblSetInputCode[i].setValue("");
		lblSetInputName[i].setValue("");
		lblSetInputBid[i].setValue("");
		lblSetInputAsk[i].setValue("");
		lblSetInputTransaction[i].setValue("");
		rowRicList[i] = "";
	}
	
	/**
	 * Overrides the applet's setEnabled. It switches only the cursor, the Save and Remove buttons
	 * and the row labels, and leaves the check boxes, text fields and table usable. With the
	 * labels disabled, a click shows the wait cursor; whether it still opens edit mode depends on
	 * CellLabel.
	 */
	@Override
	public void setEnabled(boolean isEnable) {
		if (isEnable) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			btnSetSave.setEnabled(true);
			btnSetRemove.setEnabled(true);
			for (int j = 0; j < SetMaxRow; j++) {
				lblSetInputCode[j].setEnabled(true);
				lblSetInputName[j].setEnabled(true);
				lblSetInputBid[j].setEnabled(true);
				lblSetInputAsk[j].setEnabled(true);
				lblSetInputTransaction[j].setEnabled(true);
			}
		}
		else {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			btnSetSave.setEnabled(false);
			btnSetRemove.setEnabled(false);
			for (int j = 0; j < SetMaxRow; j++) {
				lblSetInputCode[j].setEnabled(false);
				lblSetInputName[j].setEnabled(false);
				lblSetInputBid[j].setEnabled(false);
				lblSetInputAsk[j].setEnabled(false);
				lblSetInputTransaction[j].setEnabled(false);
			}
		}
	}
	
	/**
	 * Started from init when the data source is ready. It polls every 500 ms and switches the
	 * panel back on once DataBridge.limitAlertProfileNotLoad becomes false. An interrupt or
	 * another exception does not end the loop; other exceptions are logged.
	 */
	public class SetPageThread extends Thread {
		
		@Override
		public void run () {
			setEnabled(false);
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			while (true) {
				try {
					if (!DataBridge.limitAlertProfileNotLoad) {
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						setEnabled(true);
						break;
					}
					sleep(500);
				}
				catch (InterruptedException e) {
				}
				catch (Exception e) {
					writeLog("cannot set page : " + e);
				}
			}
		}
	}
	
	/**
	 * Makes open quotation applets reload their alert values after a bid or ask change. The casts
	 * require each applet listed under ID 2 to be a SingleStock, under 24 a
	 * SingleStockWarrantPower, and under 3 and 27 a MultipleViewApplet.
	 */
	private void reloadAlertValueInStock() {
		Set<JApplet> quotations = WorkbenchManager.getInstance().getNodeByAppID(2);
		
		if (quotations != null) {
			writeLog("Number of SingleStock get: " + quotations.size());
			for (JApplet j : quotations)
				((SingleStock) j).reloadLimitAlertValue();
		}
		
		quotations = WorkbenchManager.getInstance().getNodeByAppID(24);
		
		if (quotations != null) {
			writeLog("Number of SingleStockWarrantPower get: " + quotations.size());
			for (JApplet j : quotations)
				((SingleStockWarrantPower) j).reloadLimitAlertValue();
		}
		
		quotations = WorkbenchManager.getInstance().getNodeByAppID(3);
		
		if (quotations != null) {
			writeLog("Number of DoubleStock get: " + quotations.size());
			for (JApplet j : quotations)
				((MultipleViewApplet) j).reloadDoubleLimitAlertValue();
		}
		
		quotations = WorkbenchManager.getInstance().getNodeByAppID(27);
		
		if (quotations != null) {
			writeLog("Number of DoubleStockWarrantPower get: " + quotations.size());
			for (JApplet j : quotations)
				((MultipleViewApplet) j).reloadDoubleLimitAlertValue();
		}
	}
	
	/**
	 * Called with already formatted strings to show new thresholds for stockCode. It updates every
	 * row whose code label or code field equals stockCode, ignoring case, and does not call
	 * setAlert. forceRepaint makes the labels redraw immediately.
	 */
	public void reloadBidAskTranValue(String stockCode, String bid, String ask, String transaction) {
		writeLog("in reloadBidAskTranValue()");
		for (int row = 0; row < SetMaxRow; row++) {
			writeLog("in reloadBidAskTranValue() Comparing " + tfSetInputCode[row].getText() + " with " + stockCode);
			
			if (lblSetInputCode[row].getValue().equalsIgnoreCase(stockCode) || tfSetInputCode[row].getText().equalsIgnoreCase(stockCode)) {
				writeLog("in reloadBidAskTranValue() Detected same stock Code: " + stockCode);
				tfSetInputBid[row].setText(bid);
				lblSetInputBid[row].setValue(bid);
				lblSetInputBid[row].forceRepaint();
				
				tfSetInputAsk[row].setText(ask);
				lblSetInputAsk[row].setValue(ask);
				lblSetInputAsk[row].forceRepaint();
				
				tfSetInputTransaction[row].setText(transaction);
				lblSetInputTransaction[row].setValue(transaction);
				lblSetInputTransaction[row].forceRepaint();
			}
		}
	}
	
	@Override
	public void extractInfo(byte[] p, int sPacketLen) throws Exception {
	}
	
	@Override
	public void dsReady(boolean ready) throws Exception {
	}
	
	@Override
	public void blinking() {
		long Key = System.currentTimeMillis();
	}
	
	/**
	 * The ID matches workspaceName, the constant every instance shares.
	 */
	@Override
	public String getBlinkingPageID() {
		return workspaceName;
	}
	
	/**
	 * Every code comparison in this class goes through this conversion, so display codes and typed
	 * codes are compared in the same ric form.
	 */
	public static String getRic(String str) {
		return DataBridge.getStockRicnameFromPageNo(str);
	}
	
	/**
	 * Whitespace counts as content, so " " returns true. Callers that need trimmed text check it
	 * themselves.
	 */
	public static boolean notNullNotEmpty(String str) {
		return str != null && !str.isEmpty();
	}
	
	/**
	 * True only when both strings are non-empty and their rics differ. For example, an empty label
	 * gives false, so a code typed into an empty row goes through the newAdd path instead.
	 */
	public boolean checkIfRicChanged(String lblValue, String inputCode) {
		return (!getRic(inputCode).equals(getRic(lblValue)) && notNullNotEmpty(inputCode) && notNullNotEmpty(lblValue));
	}
	
	/**
	 * Each line carries the formatted time, the thread name and a [LimitAlert] tag. The line is
	 * built on every call but printed only when DataBridge.debugMode is on.
	 */
	protected static void writeLog(String slog) {
		slog = "["+DataBridge.getFormattedTime()+"][" + Thread.currentThread().getName() + "\t][LimitAlert] "+slog;
		
		if(DataBridge.debugMode){
			System.out.println(slog);
		}
	}
}
