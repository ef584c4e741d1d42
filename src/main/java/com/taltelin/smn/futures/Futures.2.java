package com.taltelin.smn.futures;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.common.layout.FuturesLayout;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.SavableLayout;
import com.taltelin.smn.futures.dataObjects.PageInfo;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class Futures extends JApplet implements ItemListener, IInfoClient, IBlinkPage, PageDisplay, PageInputBoxInterface, ScalableFontContainer, SavableLayout {
    /**
     * Row count shared by table2, table3 and eng_month_name.
     */
    private static int totalNoOfRow = 30;

	private static int totalNoOfColumn1 = 10;

	private static int totalNoOfColumn2 = 23;

	private static int totalNoOfColumn3 = 23;

	/**
	 * Each width array must hold at least as many entries as its table's column count, since the
	 * width loops index them by column: 10 for table1 and 23 for each of the others.
	 */
	private static int[] defaultColumnWidth1 = { 50, 250, 93, 100, 90, 124, 75, 76, 75, 79};

	private static int[] defaultColumnWidth2 = { 36, 74, 9, 46, 9, 74, 9, 46, 9, 21, 68, 9, 46, 9, 58, 70, 53, 101, 75, 1, 75, 75, 75};

	private static int[] defaultColumnWidth3 = { 36, 17, 69, 14, 46, 15, 17, 69, 12, 46, 12, 17, 69, 12, 46, 12, 74, 83, 74, 82, 72, 82, 64};

	public PageInputBox pageInputBox;

	private JComboBox pageChoice;

	private JPanel upperPanel;

	private JPanel lowerPanel;

	private JPanel scrollPane;

	private JScrollPane lineScrollPane;

	private JLabel blankLabel;

	private JButton wholeDayButton;

	private JButton amPmButton;

	private JButton AHFTButton;

	private int selectedTimeRange = 0;

	private JLabel userGuide_7;

	private JLabel userGuide_8;

	private JLabel userGuide_9;

	private JLabel userGuide_10;

	private JLabel userGuide_11;

	private JLabel userGuide_12;

	private PageInfo pageInfo;

	private JComboBox hidenPageChoice;

	private InfoTable table1;

	private InfoTable table2;

	private InfoTable table3;

	private String[][] dropdownlist;

	private String[] eng_month_name;

	private MouseAdapter ma;

	private int blinkPeriod = 500;

	private static Color colorTableRowFg;

	private static Color color1stTableRowFg;

	private static Color colorTableRowBgOdd;

	private static Color colorTableRowBgEven;

	private static Color colorTableHeaderBg;

	private static Color colorTableHeaderFg;

	private static Color[] colorUpdate;

	private static Color pageHeaderBg;

	private static Color pageHeaderFg;

	private static Color userGuideBackground;

	private static Color userGuideForeground;

	public static Color tableHighlightFg;

	public static Color tableHighlightBg;

	public static Color buttonPressColor;

	private static Font fontFixWidthColEng;

	private boolean isMV = false;

	private Image[] imgDown;

	private Image[] imgDownHighlight;

	private Image[] imgUp;

	private Image[] imgUpHighlight;

	private Image imgEmpty;

	private ChangeFontSizePanel changeFontSizePanel;

	private void initComponents() {
		this.pageInfo = new PageInfo();
		this.pageInfo.reset();
		this.pageInputBox = new PageInputBox(this);
		// Takes focus for the page input box the first time it is shown or moved, then unregisters
		// itself so later moves leave focus alone; the request is deferred to the event queue.
		this.pageInputBox.addAncestorListener(new AncestorListener() {
			@Override
			public void ancestorAdded(final AncestorEvent e) {
				final AncestorListener al = this;
				SwingUtilities.invokeLater(() -> {
					final JComponent component = e.getComponent();
					component.requestFocusInWindow();
					component.removeAncestorListener(al);
				});
			}

			@Override
			public void ancestorMoved(final AncestorEvent e) {
				final AncestorListener al = this;
				SwingUtilities.invokeLater(() -> {
					final JComponent component = e.getComponent();
					component.requestFocusInWindow();
					component.removeAncestorListener(al);
				});
			}

			@Override
			public void ancestorRemoved(final AncestorEvent e) {
			}
		});

		//Page combo box
		this.pageChoice = new JComboBox();
		this.pageChoice.setEditable(false);
		this.pageChoice.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {
				// Swing fires this for both the deselected and the selected item, so it runs twice
				// per change; reading the selected index makes both runs act the same.
				final int index = Futures.this.pageChoice.getSelectedIndex();
				// Guards against index -1 when nothing is selected and against the visible list
				// being longer than the hidden one; dropdownlist[index] must hold at least ten
				// non-null entries.
				if (index >= 0 && index < Futures.this.hidenPageChoice.getItemCount()) {
					Futures.this.hidenPageChoice.setSelectedIndex(index);
					// "Y" shows the time range buttons and "N" hides them; any other value leaves
					// them as they are.
					if (Futures.this.dropdownlist[index][9].equalsIgnoreCase("Y")) {
						Futures.this.showButtons();
					} else if (Futures.this.dropdownlist[index][9].equalsIgnoreCase("N")) {
						Futures.this.hideButtons();
					}
				}
			}
		});
		this.pageChoice.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuCanceled(final PopupMenuEvent e) {
			}

			@Override
			public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
				// When the page list closes, whether by a choice or a cancel, keyboard focus goes
				// back to the page input box.
				Futures.this.pageInputBox.requestFocus();
			}

			@Override
			public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
			}
		});
		// The static colour and font fields are read while components are built, so they must be
		// assigned before initComponents runs.
		this.pageChoice.setBackground(pageHeaderBg);
		this.pageChoice.setForeground(pageHeaderFg);
		this.pageChoice.setMaximumRowCount(15);

		//Hidden page combo box
		this.hidenPageChoice = new JComboBox();
		this.hidenPageChoice.setEditable(false);
		// Selecting an index in the hidden combo from the visible combo's listener raises this
		// class's own item event.
		this.hidenPageChoice.addItemListener(this);
		this.hidenPageChoice.setBackground(pageHeaderBg);
		this.hidenPageChoice.setForeground(pageHeaderFg);
		this.hidenPageChoice.setMaximumRowCount(15);

		this.wholeDayButton = new JButton();
		this.amPmButton = new JButton();
		this.AHFTButton = new JButton();

		this.changeFontSizePanel = new ChangeFontSizePanel();
		this.changeFontSizePanel.setScalableFontContainer(this);

		// A value of 1 marks the AM/PM button, 2 the AHFT button, and any other value the whole
		// day button.
		if (DataBridge.futuresSelectedButton == 1) {
			this.amPmButton.setBackground(buttonPressColor);
		} else if (DataBridge.futuresSelectedButton == 2) {
			this.AHFTButton.setBackground(buttonPressColor);
		} else {
			this.wholeDayButton.setBackground(buttonPressColor);
		}

		// On macOS the buttons are made opaque so their background colour is painted.
		if (DataBridge.isMacOS) {
			this.amPmButton.setOpaque(true);
			this.AHFTButton.setOpaque(true);
			this.wholeDayButton.setOpaque(true);
		}

		this.wholeDayButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				// IDs 0, 1 and 2 follow the numbering of DataBridge.futuresSelectedButton. The
				// table is cleared only when the range changes, but changeRIC runs on every click,
				// including a repeat of the current button.
				final int buttonID = 0;
				if (DataBridge.futuresSelectedButton != buttonID) {
					clearTable();
				}
				changeRIC(buttonID);
				Futures.this.wholeDayButton.setBackground(buttonPressColor);
				Futures.this.amPmButton.setBackground(UIManager.getColor("Button.background"));
				Futures.this.AHFTButton.setBackground(UIManager.getColor("Button.background"));
				Futures.this.selectedTimeRange = 0;
			}
		});

		this.amPmButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				final int buttonID = 1;
				if (DataBridge.futuresSelectedButton != buttonID) {
					clearTable();
				}
				changeRIC(buttonID);
				Futures.this.wholeDayButton.setBackground(UIManager.getColor("Button.background"));
				Futures.this.amPmButton.setBackground(buttonPressColor);
				Futures.this.AHFTButton.setBackground(UIManager.getColor("Button.background"));
				Futures.this.selectedTimeRange = 1;
			}
		});

		this.AHFTButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				final int buttonID = 2;
				if (DataBridge.futuresSelectedButton != buttonID) {
					clearTable();
				}
				changeRIC(buttonID);
				Futures.this.wholeDayButton.setBackground(UIManager.getColor("Button.background"));
				Futures.this.amPmButton.setBackground(UIManager.getColor("Button.background"));
				Futures.this.AHFTButton.setBackground(buttonPressColor);
				Futures.this.selectedTimeRange = 2;
			}
		});

		//User guide
		this.blankLabel = new JLabel();
		this.blankLabel.setBackground(userGuideBackground);
		this.blankLabel.setForeground(userGuideForeground);
		this.blankLabel.setOpaque(true);

		this.userGuide_7 = new JLabel();
		this.userGuide_7.setBackground(userGuideBackground);
		this.userGuide_7.setForeground(userGuideForeground);
		this.userGuide_7.setOpaque(true);
		this.userGuide_7.setHorizontalAlignment(SwingConstants.LEFT);

		this.userGuide_8 = new JLabel();
		this.userGuide_8.setBackground(userGuideBackground);
		this.userGuide_8.setForeground(userGuideForeground);
		this.userGuide_8.setOpaque(true);
		this.userGuide_8.setHorizontalAlignment(SwingConstants.LEFT);

		this.userGuide_9 = new JLabel();
		this.userGuide_9.setBackground(userGuideBackground);
		this.userGuide_9.setForeground(userGuideForeground);
		this.userGuide_9.setOpaque(true);
		this.userGuide_9.setHorizontalAlignment(SwingConstants.LEFT);

		this.userGuide_10 = new JLabel();
		this.userGuide_10.setBackground(userGuideBackground);
		this.userGuide_10.setForeground(userGuideForeground);
		this.userGuide_10.setOpaque(true);
		this.userGuide_10.setHorizontalAlignment(SwingConstants.LEFT);

		this.userGuide_11 = new JLabel();
		this.userGuide_11.setBackground(userGuideBackground);
		this.userGuide_11.setForeground(userGuideForeground);
		this.userGuide_11.setOpaque(true);
		this.userGuide_11.setHorizontalAlignment(SwingConstants.LEFT);

		this.userGuide_12 = new JLabel();
		this.userGuide_12.setBackground(userGuideBackground);
		this.userGuide_12.setForeground(userGuideForeground);
		this.userGuide_12.setOpaque(true);
		this.userGuide_12.setHorizontalAlignment(SwingConstants.LEFT);

		//Layout
		this.upperPanel = new JPanel();
		// Six entries, matching the six components added below in the same order; adding, removing
		// or reordering a component means changing this array too.
		final int[][] temp = { { 118, 541, 170, 105, 90, 60 }, { 0, 0, 0, 0, 0, 0 } };
		this.upperPanel.setLayout(new SSGLayout(temp, false));

		this.upperPanel.add(this.pageInputBox);
		this.upperPanel.add(this.pageChoice);
		this.upperPanel.add(this.wholeDayButton);
		this.upperPanel.add(this.amPmButton);
		this.upperPanel.add(this.AHFTButton);
		this.upperPanel.add(this.changeFontSizePanel);

		this.lowerPanel = new JPanel();
		// Six entries for the six guide labels, added in the same order.
		final int[][] temp2 = { { 70, 210, 45, 230, 50, 450 }, { 0, 0, 0, 0, 0, 0 } };
		this.lowerPanel.setLayout(new SSGLayout(temp2, false));
		this.lowerPanel.add(this.userGuide_7);
		this.lowerPanel.add(this.userGuide_8);
		this.lowerPanel.add(this.userGuide_9);
		this.lowerPanel.add(this.userGuide_10);
		this.lowerPanel.add(this.userGuide_11);
		this.lowerPanel.add(this.userGuide_12);

		//Table
		this.imgDown = new Image[3];
		this.imgDownHighlight = new Image[3];
		this.imgUp = new Image[3];
		this.imgUpHighlight = new Image[3];

		this.imgEmpty = Resources.getImage("com/taltelin/smn/futures/img/empty.gif", this);

		this.table1 = new InfoTable(1, totalNoOfColumn1);
		this.table1.setBlinkingPageID("Futures_table1");
		this.table2 = new InfoTable(totalNoOfRow, totalNoOfColumn2);
		this.table2.setBlinkingPageID("Futures_table2");
		this.table3 = new InfoTable(totalNoOfRow, totalNoOfColumn3);
		this.table3.setBlinkingPageID("Futures_table3");

		// One month name per row of table2 and table3.
		this.eng_month_name = new String[totalNoOfRow];
		this.table1.set3DHeader(false);
		this.table2.set3DHeader(false);
		this.table3.set3DHeader(false);

		this.table1.setColumnAlignment(0, SwingConstants.LEFT);
		for (int i = 1; i < totalNoOfColumn1; i++) {
			this.table1.setColumnAlignment(i, SwingConstants.RIGHT);
		}

		this.table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		this.table1.setCellFont(fontFixWidthColEng);
		this.table2.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		this.table2.setColumnAlignment(0, SwingConstants.RIGHT);
		for (int i = 1; i < totalNoOfColumn2; i++) {
			// Column 8 is the only left-aligned column in table2.
			if (i == 8) {
				this.table2.setColumnAlignment(i, SwingConstants.LEFT);
			} else {
				this.table2.setColumnAlignment(i, SwingConstants.RIGHT);
			}
		}
		this.table2.setCellFont(fontFixWidthColEng);
		this.table3.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		this.table3.setColumnAlignment(0, SwingConstants.RIGHT);
		for (int i = 1; i < totalNoOfColumn3; i++) {
			// In table3, columns 3, 5, 8, 10, 13 and 15 are left-aligned; all the rest are
			// right-aligned.
			if (i == 3 || i == 5 || i == 8 || i == 10 || i == 13 || i == 15) {
				this.table3.setColumnAlignment(i, SwingConstants.LEFT);
			} else {
				this.table3.setColumnAlignment(i, SwingConstants.RIGHT);
			}
		}
		this.table3.setCellFont(fontFixWidthColEng);
		// The default widths include columns as narrow as 1 and 9, and the minimum is lowered
		// before those widths are applied.
		this.table2.setMinColumnWidth(0);
		this.table3.setMinColumnWidth(0);

		// table1 has a single row. Its highlight swaps the normal colours, with the even row
		// background as foreground and the row foreground as background.
		for (int i = 0; i < 1; i++) {
			for (int j = 0; j < totalNoOfColumn1; j++) {
				this.table1.setCellHighlightForegroundColor(i, j, colorTableRowBgEven);
				this.table1.setCellHighlightBackgroundColor(i, j, colorTableRowFg);
				this.table1.setCellForeground(i, j, colorTableRowFg);
				this.table1.setCellFlashForegroundColor(i, j, colorUpdate);
				this.table1.setCellFlashTime(i, j, this.blinkPeriod);
				this.table1.setCellFlashType(i, j, 1);

				// Columns 3 and 4 of table1 never flash on update.
				if (j != 3 && j != 4) {
					this.table1.setCellFlashEnable(i, j, true);
				} else {
					this.table1.setCellFlashEnable(i, j, false);
				}
			}
		}

		for (int i = 0; i < totalNoOfRow; i++) {
			for (int j = 0; j < totalNoOfColumn2; j++) {
				this.table2.setCellHighlightForegroundColor(i, j, tableHighlightFg);
				this.table2.setCellHighlightBackgroundColor(i, j, tableHighlightBg);
				this.table2.setCellFlashForegroundColor(i, j, colorUpdate);
				this.table2.setCellFlashTime(i, j, this.blinkPeriod);
				this.table2.setCellFlashType(i, j, 1);
				// In table2, columns 2, 4, 6, 8, 9, 11, 13, 14, 15, 16 and 19 never flash; every
				// other column does.
				if (j == 9 ||
						j == 14 ||
						j == 15 ||
						j == 16 ||
						j == 19 ||
						j == 2 ||
						j == 4 ||
						j == 6 ||
						j == 8 ||
						j == 11 ||
						j == 13) {
					this.table2.setCellFlashEnable(i, j, false);
				} else {
					this.table2.setCellFlashEnable(i, j, true);
				}
				this.table2.setCellForeground(i, j, colorTableRowFg);
				// Row 0 counts as even, so the first row shares the table's own background colour.
				if (i % 2 == 1) {
					this.table2.setCellBackground(i, j, colorTableRowBgOdd);
				} else {
					this.table2.setCellBackground(i, j, colorTableRowBgEven);
				}
			}
			// Set after the column loop, because the loop gives column 0 the common foreground
			// first.
			this.table2.setCellForeground(i, 0, color1stTableRowFg);
		}

		for (int i = 0; i < totalNoOfRow; i++) {
			for (int j = 0; j < totalNoOfColumn3; j++) {
				this.table3.setCellHighlightForegroundColor(i, j, tableHighlightFg);
				this.table3.setCellHighlightBackgroundColor(i, j, tableHighlightBg);
				this.table3.setCellFlashForegroundColor(i, j, colorUpdate);
				this.table3.setCellFlashTime(i, j, this.blinkPeriod);
				this.table3.setCellFlashType(i, j, 1);
				// In table3, columns 1, 3, 5, 6, 8, 10, 11, 13, 15, 19 and 21 never flash.
				if (j == 1 ||
						j == 6 ||
						j == 11 ||
						j == 19 ||
						j == 21 ||
						j == 3 ||
						j == 5 ||
						j == 8 ||
						j == 10 ||
						j == 13 ||
						j == 15) {
					this.table3.setCellFlashEnable(i, j, false);
				} else {
					this.table3.setCellFlashEnable(i, j, true);
				}
				this.table3.setCellForeground(i, j, colorTableRowFg);
				if (i % 2 == 1) {
					this.table3.setCellBackground(i, j, colorTableRowBgOdd);
				} else {
					this.table3.setCellBackground(i, j, colorTableRowBgEven);
				}
			}
			this.table3.setCellForeground(i, 0, color1stTableRowFg);
		}

		this.table1.setShowGridline(false);
		this.table1.setEnableSorting(false);
		this.table1.setHeaderBackground(colorTableHeaderBg);
		this.table1.setHeaderForeground(colorTableHeaderFg);
		this.table1.setBackground(colorTableRowBgEven);
		this.table1.setEnableMouseHighlightRow(false);
		this.table1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.table2.setShowGridline(false);
		this.table2.setEnableSorting(false);
		this.table2.setHeaderBackground(colorTableHeaderBg);
		this.table2.setHeaderForeground(colorTableHeaderFg);
		this.table2.setBackground(colorTableRowBgEven);
		this.table2.setEnableMouseHighlightRow(false);
		this.table2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.table3.setShowGridline(false);
		this.table3.setEnableSorting(false);
		this.table3.setHeaderBackground(colorTableHeaderBg);
		this.table3.setHeaderForeground(colorTableHeaderFg);
		this.table3.setBackground(colorTableRowBgEven);
		this.table3.setEnableMouseHighlightRow(false);
		this.table3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.table2.setTableBorder(colorTableHeaderFg, 1, 0, 0, 0);
		this.table3.setTableBorder(colorTableHeaderFg, 1, 0, 0, 0);

		for (int i = 0; i < totalNoOfColumn1; i++) {
			this.table1.setColumnWidth(i, defaultColumnWidth1[i]);
		}
		for (int i = 0; i < totalNoOfColumn2; i++) {
			this.table2.setColumnWidth(i, defaultColumnWidth2[i]);
		}
		for (int i = 0; i < totalNoOfColumn3; i++) {
			this.table3.setColumnWidth(i, defaultColumnWidth3[i]);
		}

		for (int i = 0; i < totalNoOfColumn1; i++) {
			this.table1.setHeaderIndividualBorder(i, colorTableHeaderFg, 1, 0, 1, 0);
		}
		for (int i = 0; i < totalNoOfColumn2; i++) {
			this.table2.setHeaderIndividualBorder(i, colorTableHeaderFg, 0, 0, 1, 0);
		}
		for (int i = 0; i < totalNoOfColumn3; i++) {
			this.table3.setHeaderIndividualBorder(i, colorTableHeaderFg, 0, 0, 1, 0);
		}

		//Special layout for MV
		final String typeParam = null;
		if (typeParam != null && typeParam.equalsIgnoreCase("true")) {
			this.isMV = true;
		}

		if (this.isMV) {
			this.scrollPane = new JPanel();
			final int[][] scrollTemp = { { 44, 243, 243, 25 }, { 0, 0, 0, 0 } };
			this.scrollPane.setLayout(new FuturesLayout(scrollTemp, this.isMV, true));

			this.scrollPane.add(this.table1);
			this.scrollPane.add(this.table2);
			this.scrollPane.add(this.table3);
			this.scrollPane.add(this.lowerPanel);
			this.lineScrollPane = new JScrollPane(this.scrollPane);
			this.lineScrollPane.setBorder(null);
			final int[][] mainTemp = { { 30, 555 }, { 0, 0 } };
			getContentPane().setLayout(new FuturesLayout(mainTemp, this.isMV, false));
			getContentPane().add(this.upperPanel);
			getContentPane().add(this.lineScrollPane);
		} else {
			// Five entries for five components, added below in the same order. They total 585,
			// which the MV layout splits into 30 for the upper panel and 555 for the scroll pane,
			// itself 44 + 243 + 243 + 25.
			final int[][] mainTemp = { { 30, 44, 243, 243, 25 }, { 0, 0, 0, 0, 0 } };
			getContentPane().setLayout(new FuturesLayout(mainTemp, this.isMV, false));
			getContentPane().add(this.upperPanel);
			getContentPane().add(this.table1);
			getContentPane().add(this.table2);
			getContentPane().add(this.table3);
			getContentPane().add(this.lowerPanel);
		}

		this.ma = new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent mouseEvent) {
			}

			@Override
			public void mousePressed(final MouseEvent e) {
				if (Futures.this.pageInputBox != null) {
					Futures.this.pageInputBox.requestFocus();
				}
			}
		};

		// The walk sees only components present at call time, so it must follow every add above;
		// it must also follow the creation of ma, because AWT ignores a null listener without
		// error.
		allAddMouseListener(this);

		initImage();
	}

	/**
	 * Walks the component tree depth first and gives every container except combo boxes the shared
	 * press listener, so a press anywhere returns focus to the page input box.
	 */
	protected void allAddMouseListener(final Container container) {
		for (int i = 0; i < container.getComponentCount(); i++) {
			if (container instanceof JComboBox) {
				//if container is combo-box, then do not add MouseListener !!!
				//If not, MenuList of combo-box will not be popped up !!!
			} else {
				// Every child is cast to Container, so the tree may hold only Swing components or
				// AWT containers; a plain AWT leaf would throw ClassCastException here.
				allAddMouseListener((Container) container.getComponent(i));
			}
		}

		// The root passed in is the applet, which is not a JComponent, so this cast throws there
		// and the exception is ignored; every Swing descendant is switched to double buffering.
		try {
			((JComponent) container).setDoubleBuffered(true);
		} catch (final Exception e) {
		}

		if (!(container instanceof JComboBox)) {
			container.addMouseListener(this.ma);
		}
	}

}
