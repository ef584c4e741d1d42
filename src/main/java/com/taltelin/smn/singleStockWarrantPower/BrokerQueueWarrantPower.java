/*
 * Shows a stock's broker bid and ask queues, either as two 10-by-4 grids of cells above a name
 * strip, or as two tables of broker id and name. Clicking either caption swaps the two views.
 * reloadData stores a PageInfo, and updateData, setLocale, loadColorScheme and ChangeCurrentFont
 * redraw from it through four update methods that share one colouring scheme: spread entries,
 * entries whose OSN key is listed for the page, and liquidity providers held in lp. Hovering a
 * cell names its broker, and pressing a cell or row can open app 15 for that broker. loadSetting
 * must run before init, and init before anything else.
 */
package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.common.resource.OSNEntry;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.singleStock.LiquidityProvider;
import com.taltelin.smn.singleStock.brokerQueue.BrokerQueueCell;
import com.taltelin.smn.singleStock.dataObjects.BrokerQElement;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Implements MouseListener itself so that the same object can be registered on every grid cell;
 * its mouseEntered, mouseExited and mousePressed handle hover names and clicks on cells.
 */
public class BrokerQueueWarrantPower extends JPanel implements MouseListener {
    //Graphics components
    private    JPanel          bidPanel;
    private    JPanel          askPanel;
    private    JPanel          captionPanel;
    /**
     * Holds bidPanel and askPanel side by side; together with nameLabel it forms lowerPanel, the
     * grid view.
     */
    private    JPanel			queuePanel;
    /**
     * Table view: bidTable and askTable side by side, shown instead of lowerPanel while listMode
     * is true.
     */
    private    JPanel			listPanel;
    private    JPanel			lowerPanel;
    private    InfoTable       bidTable;
    private    InfoTable       askTable;
    private    CellLabel       nameLabel;
    private    CellLabel       bidCaptionLabel;
    private    CellLabel       askCaptionLabel;
    //Support variables
    private    PageInfo        pageInfo;
    /**
     * True while listPanel is shown in place of lowerPanel; flipped only by the two caption press
     * handlers.
     */
    private    boolean         listMode;
    private    boolean         enableBrokerSearch;
    /**
     * Picks texts and fonts in every locale switch and indexes the broker name arrays; init sets
     * it to 0 and only setLocale changes it afterwards.
     */
    private    int             locale;
    private    JScrollPane     bidScrollPane;
    private    JScrollPane     askScrollPane;
    /**
     * Receives focus on presses when broker search is off; it may stay null, and each use checks
     * for that.
     */
    private    PageInputBox    pageInputBox;
    
	//Display ratio
	private Double displayRatioX = 1.0;
	/**
	 * With displayRatioX, holds the last ratios passed to rescale(double, double), so rescale()
	 * and ChangeCurrentFont keep the current scaling.
	 */
	private Double displayRatioY = 1.0;
    
    //Support variables
	public Thread reloadThread;
	//Header
	public String		BidHeader_EN;
	public String		BidHeader_TW;
	public String		BidHeader_CN;
	public Color		BidNormalBg;
	public Color		BidNormalFg;
	public Color		BidSpreadBg;
	public Color		BidSpreadFg;
	public Font			BidHeaderFont_EN;
	public Font			BidHeaderFont_TW;
	public Font			BidHeaderFont_CN;
	public Color		BidHeaderBg;
	public Color		BidHeaderFg;
	//Content
	public Font			BidFont_EN;
	public Font			BidFont_TW;
	public Font			BidFont_CN;

	//Header
	public String		AskHeader_EN;
	public String		AskHeader_TW;
	public String		AskHeader_CN;
	//Content
	public Color		AskNormalBg;
	public Color		AskNormalFg;
	public Color		AskSpreadBg;
	public Color		AskSpreadFg;
	public Color		highlight_Ask_LP_Fg;
	public Color		highlight_Bid_LP_Fg;
	public Color		highlight_LP_Bg;
	public Font			AskHeaderFont_EN;
	public Font			AskHeaderFont_TW;
	public Font			AskHeaderFont_CN;
	public Color		AskHeaderBg;
	public Color		AskHeaderFg;
	public Font			AskFont_EN;
	public Font			AskFont_TW;
	public Font			AskFont_CN;
	//Name
	public String		initName_EN;
	public String		initName_TW;
	public String		initName_CN;
	public Color		nameBg;
	public Color		nameFg;
	public Font			nameFont_EN;
	public Font			nameFont_TW;
	public Font			nameFont_CN;

	/**
	 * Cumulative font-size step passed to every Theme.getFont call in rescale; changed only by
	 * ChangeCurrentFont.
	 */
	private int m_FontSizeOffset = 0;

	/**
	 * Liquidity-provider ids filled by LPDataHandling; any queue entry it reports gets the LP
	 * colours in grids and tables.
	 */
	public LiquidityProvider lp;

	public Color BBQHighlightFGColor;
	public Color BBQHighlightBGColor;
	public Color BBQHighlightBorderColor;
	public Color BBQHighlightColor;

   /**
    * Base widths of the id and name table columns, multiplied by displayRatioX in rescale; at
    * ratio 1.5 they become 52 and 150.
    */
   public int[] tableColumnWidth= {35, 100};

	public int listCellHeight = 15;
	public long time;

	/**
	 * Broker search is on by default, so presses on cells and rows open the broker app.
	 */
	public BrokerQueueWarrantPower() {
		this(true);
	}

	/**
	 * Cells already drawn in LP colours keep them until the next update call repaints the queues.
	 */
	public void removeAllLP() {
		lp.reset();
	}

	/**
	 * A non-zero offset adds to the current step and zero resets it: calls with +1, +1, then 0
	 * give steps 1, 2, then 0. The fonts are rebuilt by rescale before the panels, tables and name
	 * strip are redrawn, so the redraw uses the new sizes.
	 */
	public void ChangeCurrentFont(int iOffset) {
		if (iOffset != 0) {
		    m_FontSizeOffset += iOffset;
		}
		else {
		    m_FontSizeOffset = 0;
		}
		rescale();
	    updateBidPanel();
	    updateAskPanel();
	    updateBidList();
	    updateAskList();
	    setNameLabel();
	}

	/**
	 * Stores liquidity-provider ids from one chunk of data into slots starting at startpos, so a
	 * list can arrive in several calls.
	 */
	public void LPDataHandling(int total, int startpos, String data) {
		// The stored total only grows: with 20 stored, a call with total 15 leaves it at 20, while
		// total 25 raises it.
		if (lp.TotalLP() == 0) {
			lp.setTotalLP(total);
		} else if (lp.TotalLP() < total) {
			lp.setTotalLP(total);
		}

		// Drops the first and last characters of data whatever they are, so data needs at least
		// two characters or substring throws.
		int len = data.length();
		data = data.substring(1, len-1);

		String tmp = null; 
		// Tokens are split on character 31; StringTokenizer skips empty tokens, so two separators
		// in a row give no empty id.
		StringTokenizer tok = new StringTokenizer(data, String.valueOf((char)31));
		// The k-th token goes to slot startpos + k; when tokens run out, the remaining slots up to
		// total are left as they were. With startpos 5, total 8 and two tokens, only slots 5 and 6
		// are set.
		for (int i=startpos; i<total; i++) {
			if (tok.hasMoreTokens()) {
				tmp = tok.nextToken();
				//Any "." is the data of Brokerid will be removed.
				int pos = tmp.indexOf(".");
				// For example "1234.0" becomes "1234"; ids with no dot are kept whole.
				if (pos > -1) {
					tmp = tmp.substring(0, pos);
				}
				lp.addLP(tmp, i);
			}
		}
	}

	/**
	 * lp is created first and loadSetting runs before init, because init builds the labels and
	 * cells from the fonts and colours that loadSetting fills.
	 */
	public BrokerQueueWarrantPower(boolean enableBS) {
	    lp = new LiquidityProvider();

		enableBrokerSearch = enableBS;
		loadSetting();
		init();
	}

	/**
	 * Reads fonts and colours from Theme keys; the caption texts are fixed strings per language.
	 * ChangeCurrentFont and rescale later replace the fonts with scaled ones.
	 */
	public void loadSetting() {
		//BID
		BidHeaderFont_EN = Theme.getFont("Common_BrokerQueueWarrantPower_BidHeader_EN");
		BidHeaderFont_TW = Theme.getFont("Common_BrokerQueueWarrantPower_BidHeader_TW");
		BidHeaderFont_CN = Theme.getFont("Common_BrokerQueueWarrantPower_BidHeader_CN");
		BidFont_EN = Theme.getFont("Common_BrokerQueueWarrantPower_Bid_EN");
		BidFont_TW = Theme.getFont("Common_BrokerQueueWarrantPower_Bid_TW");
		BidFont_CN = Theme.getFont("Common_BrokerQueueWarrantPower_Bid_CN");
		//ASK
		AskHeaderFont_EN = Theme.getFont("Common_BrokerQueueWarrantPower_AskHeader_EN");
		AskHeaderFont_TW = Theme.getFont("Common_BrokerQueueWarrantPower_AskHeader_TW");
		AskHeaderFont_CN = Theme.getFont("Common_BrokerQueueWarrantPower_AskHeader_CN");
		AskFont_EN = Theme.getFont("Common_BrokerQueueWarrantPower_Ask_EN");
		AskFont_TW = Theme.getFont("Common_BrokerQueueWarrantPower_Ask_TW");
		AskFont_CN = Theme.getFont("Common_BrokerQueueWarrantPower_Ask_CN");
		//Others
		nameFont_EN = Theme.getFont("Common_BrokerQueueWarrantPower_name_EN");
		nameFont_TW = Theme.getFont("Common_BrokerQueueWarrantPower_name_TW");
		nameFont_CN = Theme.getFont("Common_BrokerQueueWarrantPower_name_CN");

		//Header
		BidHeader_EN = "Bid Queue";
		BidHeader_TW = "買入序";
		BidHeader_CN = "买入序";
		//Content
		BidNormalBg = Theme.getColor("Common_obj_bg1");
		BidNormalFg = Theme.getColor("Common_obj_fg1");
		BidSpreadBg = Theme.getColor("Common_objHeader_bg1");
		BidSpreadFg = Theme.getColor("Common_objHeader_fg1");
		//Header
		BidHeaderBg = Theme.getColor("Common_objHeader_bg1");
		BidHeaderFg = Theme.getColor("Common_objHeader_fg1");
		//ASK
		AskHeader_EN = "Ask Queue";
		AskHeader_TW = "賣出序";
		AskHeader_CN = "卖出序";

		AskNormalBg = Theme.getColor("Common_objHeader_fg2");
		AskNormalFg = Theme.getColor("Common_objHeader_bg2");
		AskSpreadBg = Theme.getColor("Common_objHeader_bg2");
		AskSpreadFg = Theme.getColor("Common_objHeader_fg2");
		//Header
		AskHeaderBg = Theme.getColor("Common_objHeader_bg2");
		AskHeaderFg = Theme.getColor("Common_objHeader_fg2");

		// Names start empty, so the name strip stays blank until a cell is hovered.
		initName_EN = "";
		initName_TW = "";
		initName_CN = "";
		nameBg = Theme.getColor("Common_BrokerQueueWarrantPower_nameBg");
		nameFg = Theme.getColor("Common_BrokerQueueWarrantPower_nameFg");

		highlight_Ask_LP_Fg = Theme.getColor("Common_BrokerQueueWarrantPower_highlight_Ask_LP_Fg");
		highlight_Bid_LP_Fg = Theme.getColor("Common_BrokerQueueWarrantPower_highlight_Bid_LP_Fg");
		highlight_LP_Bg     = Theme.getColor("Common_BrokerQueueWarrantPower_highlight_LP_Bg");

		BBQHighlightFGColor = Theme.getColor("Common_BrokerQueueWarrantPower_BBQHighlightFGColor");
		BBQHighlightBGColor = Theme.getColor("Common_BrokerQueueWarrantPower_BBQHighlightBGColor");
		BBQHighlightBorderColor = Theme.getColor("Common_BrokerQueueWarrantPower_BBQHighlightBorderColor");
		BBQHighlightColor = Theme.getColor("Common_BrokerQueueWarrantPower_BBQHighlightColor");
	}


	public void init() {

		listMode = false;

		//Sub-panels
		pageInputBox = null;
		captionPanel = new JPanel();
		captionPanel.setLayout(new GridLayout(1, 2, 0, 0));
		// Starts with the EN header font; setHeader at the end of init sets the locale's font and
		// text.
		bidCaptionLabel = new CellLabel(BidHeaderFont_EN, 128, 20, BidHeaderFg, BidHeaderBg, null);

		// Rebuilds this panel's children on each press: the caption row plus whichever of
		// lowerPanel or listPanel was not shown. validate and repaint are needed so Swing lays out
		// and draws the swapped child.
		bidCaptionLabel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent mouseEvent) {
			    //Switch mode.
			    removeAll();
			    int[][] mainTemp = {{8, 85},
			                        {0, 0}};
			    setLayout(new SSGLayout(mainTemp, true));
			    add(captionPanel);
			    if (listMode) {
			        add(lowerPanel);
			        listMode = false;
			    } else {
			        add(listPanel);
			        listMode = true;
			    }
	   		    validate();
			    repaint();
			}

			public void mouseEntered(MouseEvent mouseEvent) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent mouseEvent) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
		captionPanel.add(bidCaptionLabel);

		askCaptionLabel = new CellLabel(AskHeaderFont_EN, 128, 20, AskHeaderFg, AskHeaderBg, null);
		// Same toggle as the bid caption and sharing listMode, so either caption switches the
		// view.
		askCaptionLabel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent mouseEvent) {
			    //Switch mode.
			    removeAll();
			    int[][] mainTemp = {{8, 85},
			                        {0, 0}};
			    setLayout(new SSGLayout(mainTemp, true));
			    add(captionPanel);
			    if (listMode) {
			        add(lowerPanel);
			        listMode = false;
			    } else {
			        add(listPanel);
			        listMode = true;
			    }
	   		    validate();
			    repaint();
			}

			public void mouseEntered(MouseEvent mouseEvent) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent mouseEvent) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
		captionPanel.add(askCaptionLabel);

		queuePanel = new JPanel();
		queuePanel.setLayout(new GridBagLayout());

		bidPanel = new JPanel();
		bidPanel.setBackground(BidNormalBg);
		// Forty cells in a 10-row, 4-column grid; GridLayout places them row by row, while the
		// update methods fill them column by column.
		bidPanel.setLayout(new GridLayout(10, 4, 2, 2));
		for (int i = 0; i<40; i++) {
			BrokerQueueCell label = new BrokerQueueCell(BidFont_EN, 32, 10, BidNormalFg, BidNormalBg, BidNormalBg);
			label.setBorder(true);
			// Registers this object's MouseListener methods on each cell for hover names and
			// clicks; the call is on the cell, so the overridden addMouseListener of this class is
			// not involved.
			label.addMouseListener(this);
			bidPanel.add(label);
		}

		askPanel = new JPanel();
		askPanel.setBackground(AskNormalBg);
		askPanel.setLayout(new GridLayout(10, 4, 2, 2));
		for (int i = 0; i<40; i++) {
			BrokerQueueCell label = new BrokerQueueCell(AskFont_EN, 32, 10, AskNormalFg, AskNormalBg, AskNormalBg);
			label.setBorder(true);
			label.addMouseListener(this);
			askPanel.add(label);
		}

		// Both panels get equal weight, so they split the width evenly and stretch with the panel;
		// the 1-pixel right inset separates them.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 0, 0, 1);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0d;
		gridBagConstraints.weighty = 1.0d;
		queuePanel.add(bidPanel, gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0d;
		gridBagConstraints.weighty = 1.0d;
		queuePanel.add(askPanel, gridBagConstraints);

		nameLabel = new CellLabel(nameFont_EN, 80, 20, nameFg, nameBg, nameBg, null, (short) 2);

		listPanel = new JPanel();
		listPanel.setLayout(new GridLayout(1, 2, 0, 0));

		// Two-column table: column 0 holds the broker id, column 1 the broker name or spread text.
		bidTable = new InfoTable(true, 100, 2);
		bidTable.setBlinkingPageID("BrokerQueueWarrentPower_bidTable");
		bidTable.setCellFocus(false);
		bidTable.setAutoResizeMode(4);
		bidTable.setColumnAlignment(0, 2);
		bidTable.setColumnAlignment(1, 2);
		bidTable.setMinColumnWidth(0);
		// With broker search on, a left press opens app 15 for the id in column 0 of the row under
		// the mouse; with it off, the press only moves focus to the page input box.
		bidTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					if (enableBrokerSearch) {
						if ((bidTable.getCellValue(bidTable.currentHighlightRow, 0) != null) && (bidTable.currentHighlightRow != -1)) {
							String brokerID = bidTable.getCellValue(bidTable.currentHighlightRow, 0).toString();

							WorkbenchManager.getInstance().openAppFromWorkspace(15, brokerID);
						}
					} else {
						if (pageInputBox != null) {
							pageInputBox.requestFocus();
						}
					}
				}
			}

			// Clears the hover highlight and resets currentHighlightRow to -1, so a later press
			// that is not on a row opens nothing.
			public void mouseExited(MouseEvent e) {
				if (bidTable != null) {
				    bidTable.setCursor(new java.awt.Cursor(Cursor.DEFAULT_CURSOR)) ;
					if (bidTable.currentHighlightRow >= 0) {
						bidTable.doHighlight(bidTable.currentHighlightRow, false, false);
					}
					bidTable.currentHighlightRow = -1;
					bidTable.repaint();
				}
			}

			public void mouseEntered(MouseEvent e) {
				if (bidTable != null) {
				    bidTable.setCursor(new java.awt.Cursor(Cursor.HAND_CURSOR)) ;
				}
			}

			public void mouseClicked(MouseEvent e) {
			    bidTable.requestFocus();
			}
		});
		bidTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		bidTable.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		bidTable.setShowGridline(false);
		bidTable.setEnableMouseHighlightRow(true, false);
		bidTable.setCellPadding(0, 3, 0, 0);

		askTable = new InfoTable(true, 100, 2);
		askTable.setBlinkingPageID("BrokerQueueWarrentPower_askTable");
		askTable.setCellFocus(false);
		askTable.setAutoResizeMode(4);
		askTable.setColumnAlignment(0, 2);
		askTable.setColumnAlignment(1, 2);
		askTable.setMinColumnWidth(0);
		// Same behaviour as the bid table handler, but the press test compares getModifiers with
		// BUTTON1_MASK, so a left press made while a modifier key is held does not match.
		askTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
					if (enableBrokerSearch) {
						if ((askTable.getCellValue(askTable.currentHighlightRow, 0) != null) && (askTable.currentHighlightRow != -1)) {
							String brokerID = askTable.getCellValue(askTable.currentHighlightRow, 0).toString();

							WorkbenchManager.getInstance().openAppFromWorkspace(15, brokerID);
						}
					} else {
						if (pageInputBox != null) {
							pageInputBox.requestFocus();
						}
					}
				}
			}

			public void mouseExited(MouseEvent e) {
				if (askTable != null) {
				    askTable.setCursor(new java.awt.Cursor(Cursor.DEFAULT_CURSOR)) ;
					if (askTable.currentHighlightRow >= 0) {
						askTable.doHighlight(askTable.currentHighlightRow, false, false);
					}
					askTable.currentHighlightRow = -1;
					askTable.repaint();
				}
			}

			public void mouseEntered(MouseEvent e) {
				if (askTable != null) {
				    askTable.setCursor(new java.awt.Cursor(Cursor.HAND_CURSOR)) ;
				}
			}

			public void mouseClicked(MouseEvent e) {
			    askTable.requestFocus();
			}
		});
		askTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		askTable.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		askTable.setShowGridline(false);
		askTable.setEnableMouseHighlightRow(true, false);
		askTable.setCellPadding(0, 3, 0, 0);

		listPanel.add(bidTable);
		listPanel.add(askTable);


		// Grid view: queue grids above the name strip, arranged by SSGLayout with the given
		// template.
		lowerPanel = new JPanel();
		int[][] lowerTemp = {{48, 5},
		                     {0, 0}};
		lowerPanel.setLayout(new SSGLayout(lowerTemp, true));
		lowerPanel.add(queuePanel);
		lowerPanel.add(nameLabel);

		// Starts in grid view, matching listMode false.
		int[][] mainTemp = {{8, 85},
		                    {0, 0}};
		setLayout(new SSGLayout(mainTemp, true));
		add(captionPanel);
		add(lowerPanel);

		// Preferred heights scale with displayRatioY; rescale sets them again with each new ratio.
		// At ratio 1.0 they are 21 and 223 pixels.
		captionPanel.setPreferredSize(new Dimension(10, (int)(21*displayRatioY)));
		lowerPanel.setPreferredSize(new Dimension(10, (int)(223*displayRatioY)));
		listPanel.setPreferredSize(new Dimension(10, (int)(223*displayRatioY)));

		locale = 0;

		// Fills the captions and name strip for locale 0.
		setHeader();
		setNameLabel();
	}

	/**
	 * Opens app 15 for the broker id given, from the thread started by mousePressed.
	 */
	class ClickThread implements Runnable {
		String val;
		ClickThread(String input) { val=input; }
		public void run() {
			try {
				// Waits 150 ms before opening the app; an interrupt only prints the stack trace,
				// and the app is still opened.
				Thread.sleep(150);
			} catch(InterruptedException ex) {
				ex.printStackTrace();
			}
			WorkbenchManager.getInstance().openAppFromWorkspace(15, val);
		}
	}

	/**
	 * Afterwards updateBidList returns at once, updateAskList skips its work when a page is set,
	 * and rescale stops after resetting fonts, since each checks the tables for null.
	 */
	public void closeTable() {
		if (bidTable != null) {
			bidTable.StopFlashTable();
			bidTable.close();
			bidTable = null;
		}
		if (askTable != null) {
			askTable.StopFlashTable();
			askTable.close();
			askTable = null;
		}
	}

	/**
	 * Replaces the page and redraws everything. Both tables are emptied first, so no rows from the
	 * previous page stay visible while they refill; the tables must still be open, since this
	 * calls them directly.
	 */
	public void reloadData(PageInfo inPage) {

		pageInfo = inPage;
		//update graphics
		bidTable.doEmptyAll(false);
		bidTable.setRowCount(0);
		askTable.doEmptyAll(false);
		askTable.setRowCount(0);

		updateBidPanel();
		updateAskPanel();
		updateBidList();
		updateAskList();
		setNameLabel();
	}

	public void reloadBidQueue() {
		updateBidPanel();
		updateBidList();
	}

	public void reloadAskQueue() {
		updateAskPanel();
		updateAskList();
	}

	/**
	 * Field ids 1361 and 1545 redraw the bid side, 1362 and 1546 the ask side; any other id only
	 * resets the name strip. Nothing happens until reloadData has set a page.
	 */
	public void updateData(int fid) {

		if (pageInfo != null) {
		
		    switch (fid) {
				case 1361:
		    	case 1545:
		    		reloadBidQueue();
		    		break;
				case 1362:
		    	case 1546:
		    		reloadAskQueue();
		    		break;
		    }

			// Resetting the name strip also clears a broker name shown by hovering.
			setNameLabel();
		}
	}

	/**
	 * Fills the 40 bid cells from the page's bid queue; entries beyond 40 are not shown.
	 */
	public void updateBidPanel() {
		if (pageInfo != null) {
			Vector queue = pageInfo.BrokerBidQ;
			int x = 0;

			Component[] bidPanelLabels = bidPanel.getComponents();
			if (queue != null && queue.size() > 0) {

				boolean hasBBQ = false;
				int foundCount = 0;
				String osnIdKey = "";
				String bkid = "";
				String formatedBkid = "";
				// The page's list of OSN keys; a missing or empty list turns OSN colouring off for
				// this pass.
				Vector osnList = (Vector)DataBridge.stockHasOSNTable.get(pageInfo.PageNo);
				if (osnList != null){
					if (osnList.size()>0) {
						hasBBQ = true;
					}
				}

				// Cells are filled column by column
				for (int i=0; i<4; i++) {
					// Queue index x = i*10 + j/4 lands in component i + j, so the first 10 entries
					// fill the left column top to bottom. For example x = 12 is column 1, row 2,
					// component 9.
					for (int j=0; j<40; j=j+4) {
						BrokerQueueCell pLabel = (BrokerQueueCell)bidPanelLabels[i+j];

						if (x < queue.size()) {

							BrokerQElement e = (BrokerQElement)queue.elementAt(x);
							// Spread entries show the raw id text in spread colours and keep the
							// cell's previous osn.
							if (e.spread) {
								pLabel.setBorderColor(null);
								pLabel.setBackground(BidSpreadBg);
								pLabel.setForeground(BidSpreadFg);

								pLabel.setValue(e.brokerid);
							} else {
								bkid = e.brokerid;
								// Ids that are empty or start with a space become "", others take
								// the 4-width '0' form from Formatter.packSpaceAtFront; this form
								// is used for the LP check and the display.
								if ((bkid.length() > 0) && (bkid.charAt(0) != ' ')) {
									bkid = Formatter.packSpaceAtFront(bkid, 4, '0');
								} else {
									bkid = "";
								}

								formatedBkid = Formatter.packSpaceAtFront(e.brokerid, 4, '0');

								pLabel.setBorderColor(null);
								pLabel.setBackground(BidNormalBg);
								pLabel.setForeground(BidNormalFg);

								// The key is the entry's osn, "&", then the padded id. The search
								// stops at the first listed key that has an OSNTable entry, and
								// once foundCount equals the list size, later entries skip the
								// search.
								if (hasBBQ && (e.osn != null)&&(foundCount<osnList.size())){
									osnIdKey = e.osn + "&" + formatedBkid;
									for (int a=0; a<osnList.size(); a++) {
										if (osnIdKey.compareTo((String)osnList.elementAt(a)) == 0) {
											OSNEntry osnEntry = (OSNEntry)DataBridge.OSNTable.get(osnIdKey);
											if (osnEntry != null) {
												Color color = osnEntry.highLightColor;
												if (color == null) {
													// An entry without its own colour uses the shared
													// bid colour from DataBridge.
													color = DataBridge.bidBBQColor;
												}
												pLabel.setBorderColor(color);
												pLabel.setForeground(color);
												foundCount++;
												break;
											}
										}
									}
								}

								// Liquidity provider highlight
								if (lp.isLP(bkid)) {
								    // Applied after the OSN colours, so an LP cell takes the LP
								    // background and foreground while keeping any OSN border.
								    pLabel.setBackground(highlight_LP_Bg);
									pLabel.setForeground(highlight_Bid_LP_Fg);
								}

								// Show broker id padded to 4 digits
								if ((bkid.length() > 0) && (bkid.compareTo(" ") != 0 ) && (bkid.length() < 4)) {
									// Non-empty ids shorter than 4 characters show the padded
									// form; others show bkid as it stands.
									pLabel.setValue(formatedBkid);
								} else {
									pLabel.setValue(bkid);
								}
								//For click name
								pLabel.osn = e.osn;
							}
						} else {
							// Cells past the end of the queue are blanked, borders included.
							pLabel.setBackground(BidNormalBg);
							pLabel.setForeground(BidNormalFg);
							pLabel.setBorderColor(null);
							pLabel.setValue("");
						}
						x++;
					}
				}
			} else {
				// With a missing or empty queue all cells are blanked, but their borders are left
				// as they were.
				for (int i=0; i<bidPanelLabels.length; i++) {
					BrokerQueueCell pLabel = (BrokerQueueCell)bidPanelLabels[i];
					pLabel.setBackground(BidNormalBg);
					pLabel.setForeground(BidNormalFg);
					pLabel.setValue("");
				}
			}
		}
	}

	/**
	 * Fills the bid table with one row per queue entry, ids in column 0 and names in column 1.
	 */
	public void updateBidList() {
		if (bidTable == null || askTable == null) {
			return;
		}
		if (pageInfo != null) {
			Vector queue = pageInfo.BrokerBidQ;
			int i = 0;
			String brokerID = null;
			String brokerNameStr = null;

			if (queue != null && queue.size() > 0 && bidTable != null) {

				boolean hasBBQ = false;
				int foundCount = 0;
				String osnIdKey = "";
				String bkid = "";
				String formatedBkid = "";

				Vector osnList = (Vector)DataBridge.stockHasOSNTable.get(pageInfo.PageNo);
				if (osnList != null){
					if (osnList.size()>0) {
						hasBBQ = true;
					}
				}

				// Empties then sizes the table to the queue, so every row index set below exists.
				bidTable.doEmptyAll(false);
				bidTable.setRowCount(queue.size());
				for (i=0; i<queue.size(); i++) {
					BrokerQElement e = (BrokerQElement)queue.elementAt(i);
					bkid = e.brokerid;
					formatedBkid = Formatter.packSpaceAtFront(bkid, 4, '0');

					if (e.spread) {
						//Spread row
						for (int k=0; k<2; k++) {
							bidTable.setCellBackground(i, k, BidSpreadBg);
							bidTable.setCellForeground(i, k, BidSpreadFg);
						}
						// Spread text goes into column 1 only, padded with spaces to 10 characters
						// in English and 6 in the other two locales; column 0 stays empty.
						switch (locale) {
							case DataBridge.Locale_EN:
								bidTable.setCellValue(i, 1, Formatter.packSpaceAtFront(bkid, 10, ' '));
								break;
							case DataBridge.Locale_TW:
								bidTable.setCellValue(i, 1, Formatter.packSpaceAtFront(bkid, 6, ' '));
								break;
							case DataBridge.Locale_CN:
								bidTable.setCellValue(i, 1, Formatter.packSpaceAtFront(bkid, 6, ' '));
								break;
						}
					} else {
						//Normal rows
						for (int k=0; k<2; k++) {
							bidTable.setCellBackground(i, k, BidNormalBg);
							bidTable.setCellForeground(i, k, BidNormalFg);
						}

						// Same OSN search as updateBidPanel, but the colour goes to the foreground
						// of both columns.
						if (hasBBQ && (e.osn != null)&&(foundCount<osnList.size())){
							osnIdKey = e.osn + "&" + formatedBkid;
							for (int a=0; a<osnList.size(); a++) {
								if (osnIdKey.compareTo((String)osnList.elementAt(a)) == 0) {
									OSNEntry osnEntry = (OSNEntry)DataBridge.OSNTable.get(osnIdKey);
									if (osnEntry != null) {
										Color color = osnEntry.highLightColor;
										if (color == null) {
											color = DataBridge.bidBBQColor;
										}
										for (int k=0; k<2; k++) {
											bidTable.setCellForeground(i, k, color);
										}

										foundCount++;
										break;
									}
								}
							}
						}

						brokerID = bkid;
						// Ids that are empty or start with a space are shown as they are, without
						// padding.
						if ((brokerID.length() > 0) && (brokerID.charAt(0) != ' ')) {
							// Pad broker id to 4 digits
							brokerID = Formatter.packSpaceAtFront(brokerID, 4, '0');
						}

						// Liquidity provider highlight
						if (lp.isLP(bkid.trim())) {
							// LP colours replace any OSN colour set above; the check uses the raw
							// id with its spaces trimmed.
							for (int k=0; k<2; k++) {
								bidTable.setCellBackground(i, k, highlight_LP_Bg);
								bidTable.setCellForeground(i, k, highlight_Bid_LP_Fg);
							}
						}

						//Broker name
						String brokerName[] = null;
						// Names are looked up by the raw queue id, not the padded one; a missing
						// table, entry or name for the current locale leaves column 1 empty.
						if (DataBridge.brokerNameHash != null ) {
							brokerName = (String[])DataBridge.brokerNameHash.get(bkid);
						}
						if (brokerName != null) {
							switch (locale) {
								case DataBridge.Locale_EN:
									if (brokerName[DataBridge.Locale_EN] != null) {
										brokerNameStr = brokerName[DataBridge.Locale_EN];
									} else {
										brokerNameStr = null;
									}
									break;
								case DataBridge.Locale_TW:
									if (brokerName[DataBridge.Locale_TW] != null) {
										brokerNameStr = brokerName[DataBridge.Locale_TW];
									} else {
										brokerNameStr = null;
									}
									break;
								case DataBridge.Locale_CN:
									if (brokerName[DataBridge.Locale_CN] != null) {
										brokerNameStr = brokerName[DataBridge.Locale_CN];
									} else {
										brokerNameStr = null;
									}
									break;
							}
						} else {
							brokerNameStr = null;
						}

						//update values
						bidTable.setCellValue(i, 0, brokerID);
						bidTable.setCellValue(i, 1, brokerNameStr);
					}
				}
				// i equals queue.size() here, so this repeats the size set before the loop.
				bidTable.setRowCount(i);
			} else {
				bidTable.doEmptyAll(false);
				bidTable.setRowCount(0);
			}
		}
		// Runs even without a page, so a locale change still sets the font of the name column.
		switch (locale) {
			case DataBridge.Locale_EN:
				bidTable.setCellFont(1, BidFont_EN);
				break;
			case DataBridge.Locale_TW:
				bidTable.setCellFont(1, BidFont_TW);
				break;
			case DataBridge.Locale_CN:
				bidTable.setCellFont(1, BidFont_CN);
				break;
		}
	}

	/**
	 * Same as updateBidPanel for the ask queue and ask colours, with askBBQColor as OSN fallback
	 * and the trimmed id used for the LP check.
	 */
	public void updateAskPanel(){
		if (pageInfo != null) {
			Vector queue = pageInfo.BrokerAskQ;
			int x = 0;
			Component[] askPanelLabels = askPanel.getComponents();

			if (queue != null && queue.size() > 0) {

				boolean hasBBQ = false;
				int foundCount = 0;
				String osnIdKey = "";
				String bkid = "";
				String formatedBkid = "";
				Vector osnList = (Vector)DataBridge.stockHasOSNTable.get(pageInfo.PageNo);
				if (osnList != null){
					if (osnList.size()>0) {
						hasBBQ = true;
					}
				}

				// Cells are filled column by column
				for (int i=0; i<4; i++) {
					for (int j=0; j<40; j=j+4) {
						BrokerQueueCell pLabel = (BrokerQueueCell)askPanelLabels[i+j];

						if (x < queue.size()) {

							BrokerQElement e = (BrokerQElement)queue.elementAt(x);
							if (e.spread) {
								pLabel.setBorderColor(null);
								pLabel.setBackground(AskSpreadBg);
								pLabel.setForeground(AskSpreadFg);

								pLabel.setValue(e.brokerid);
							} else {
								bkid = e.brokerid;
								if ((bkid.length() > 0) && (bkid.charAt(0) != ' ')) {
									bkid = Formatter.packSpaceAtFront(bkid, 4, '0');
								} else {
									bkid = "";
								}

								formatedBkid = Formatter.packSpaceAtFront(e.brokerid, 4, '0');

								// Clear border color
								pLabel.setBorderColor(null);
								pLabel.setBackground(AskNormalBg);
								pLabel.setForeground(AskNormalFg);

								if (hasBBQ && (e.osn != null)&&(foundCount<osnList.size())){
									osnIdKey = e.osn + "&" + formatedBkid;
									for (int a=0; a<osnList.size(); a++) {
										if (osnIdKey.compareTo((String)osnList.elementAt(a)) == 0) {
											OSNEntry osnEntry = (OSNEntry)DataBridge.OSNTable.get(osnIdKey);
											if (osnEntry != null) {
												Color color = osnEntry.highLightColor;
												if (color == null) {
													color = DataBridge.askBBQColor;
												}
												pLabel.setBorderColor(color);
												pLabel.setForeground(color);
												foundCount++;
												break;
											}
										}
									}
								}

								// Liquidity provider highlight
								if (lp.isLP(bkid.trim())) {
								    pLabel.setBackground(highlight_LP_Bg);
									pLabel.setForeground(highlight_Ask_LP_Fg);
								}

								// Show broker id padded to 4 digits
								if ((bkid.length() > 0) && (bkid.compareTo(" ") != 0) && (bkid.length() < 4)) {
									pLabel.setValue(formatedBkid);
								} else {
									pLabel.setValue(bkid);
								}
								//For click name
								pLabel.osn = e.osn;
							}
						} else {
							pLabel.setBackground(AskNormalBg);
							pLabel.setForeground(AskNormalFg);
							pLabel.setBorderColor(null);
							pLabel.setValue("");
						}
						x++;
					}
				}
			} else {

				for (int i=0; i<askPanelLabels.length; i++) {
					BrokerQueueCell pLabel = (BrokerQueueCell)askPanelLabels[i];
					pLabel.setBackground(AskNormalBg);
					pLabel.setForeground(AskNormalFg);
					pLabel.setValue("");
				}
			}
		}
	}

	/**
	 * Same as updateBidList for the ask side; it returns early only when a page is set and
	 * askTable is null.
	 */
	public void updateAskList() {
		if (pageInfo != null) {
			Vector queue = pageInfo.BrokerAskQ;
			int i = 0;
			String brokerID = null;
			String brokerNameStr = null;
			if (askTable == null) {
				return;
			}
			if (queue != null && queue.size() > 0) {

				boolean hasBBQ = false;
				int foundCount = 0;
				String osnIdKey = "";
				String bkid = "";
				String formatedBkid = "";

				Vector osnList = (Vector)DataBridge.stockHasOSNTable.get(pageInfo.PageNo);
				if (osnList != null){
					if (osnList.size()>0) {
						hasBBQ = true;
					}
				}

				askTable.doEmptyAll(false);
				askTable.setRowCount(queue.size());
				for (i=0; i<queue.size(); i++) {
					BrokerQElement e = (BrokerQElement)queue.elementAt(i);
					bkid = e.brokerid;
					formatedBkid = Formatter.packSpaceAtFront(bkid, 4, '0');

					if (e.spread) {
						//Spread row
						for (int k=0; k<2; k++) {
						    askTable.setCellBackground(i, k, AskSpreadBg);
						    askTable.setCellForeground(i, k, AskSpreadFg);
						}
						switch (locale) {
							case DataBridge.Locale_EN:
								askTable.setCellValue(i, 1, Formatter.packSpaceAtFront(bkid, 10, ' '));
								break;
							case DataBridge.Locale_TW:
								askTable.setCellValue(i, 1, Formatter.packSpaceAtFront(bkid, 6, ' '));
								break;
							case DataBridge.Locale_CN:
								askTable.setCellValue(i, 1, Formatter.packSpaceAtFront(bkid, 6, ' '));
								break;
						}
					} else {
						//Normal rows
						for (int k=0; k<2; k++) {
							askTable.setCellBackground(i, k, AskNormalBg);
							askTable.setCellForeground(i, k, AskNormalFg);
						}
						if (hasBBQ && (e.osn != null)&&(foundCount<osnList.size())){
							osnIdKey = e.osn + "&" + formatedBkid;
							for (int a=0; a<osnList.size(); a++) {
								if (osnIdKey.compareTo((String)osnList.elementAt(a)) == 0) {
									OSNEntry osnEntry = (OSNEntry)DataBridge.OSNTable.get(osnIdKey);
									if (osnEntry != null) {
										Color color = osnEntry.highLightColor;
										if (color == null) {
											color = DataBridge.askBBQColor;
										}
										for (int k=0; k<2; k++) {
											askTable.setCellForeground(i, k, color);
										}
										foundCount++;
										break;
									}
								}
							}
						}

						brokerID = bkid;
						if ((brokerID.length() > 0) && (brokerID.charAt(0) != ' ')) {
							// Pad broker id to 4 digits
							brokerID = Formatter.packSpaceAtFront(brokerID, 4, '0');
						}

						// Liquidity provider highlight
						if (lp.isLP(bkid.trim())) {
							for (int k=0; k<2; k++) {
								askTable.setCellBackground(i, k, highlight_LP_Bg);
								askTable.setCellForeground(i, k, highlight_Ask_LP_Fg);
							}
						}
						
						//Broker name
						String brokerName[] = null;
						if (DataBridge.brokerNameHash != null) {
							brokerName = (String[])DataBridge.brokerNameHash.get(bkid);
						}
						if (brokerName != null) {
							switch (locale) {
								case DataBridge.Locale_EN:
									if (brokerName[DataBridge.Locale_EN] != null) {
										brokerNameStr = brokerName[DataBridge.Locale_EN];
									} else {
										brokerNameStr = null;
									}
									break;
								case DataBridge.Locale_TW:
									if (brokerName[DataBridge.Locale_TW] != null) {
										brokerNameStr = brokerName[DataBridge.Locale_TW];
									} else {
										brokerNameStr = null;
									}
									break;
								case DataBridge.Locale_CN:
									if (brokerName[DataBridge.Locale_CN] != null) {
										brokerNameStr = brokerName[DataBridge.Locale_CN];
									} else {
										brokerNameStr = null;
									}
									break;
							}
						} else {
							brokerNameStr = null;
						}

						//update values
						askTable.setCellValue(i, 0, brokerID);
						askTable.setCellValue(i, 1, brokerNameStr);
					}
				}
				askTable.setRowCount(i);
			} else {
			    askTable.doEmptyAll(false);
			    askTable.setRowCount(0);
			}
		}
		switch (locale) {
			case DataBridge.Locale_EN:
			    askTable.setCellFont(1, AskFont_EN);
				break;
			case DataBridge.Locale_TW:
			    askTable.setCellFont(1, AskFont_TW);
				break;
			case DataBridge.Locale_CN:
			    askTable.setCellFont(1, AskFont_CN);
				break;
		}
	}

	/**
	 * A locale other than the three handled leaves the captions unchanged.
	 */
	private void setHeader() {
		switch (locale) {
			case DataBridge.Locale_EN:
			bidCaptionLabel.setFont(BidHeaderFont_EN);
				bidCaptionLabel.setValue(BidHeader_EN);
				askCaptionLabel.setFont(AskHeaderFont_EN);
				askCaptionLabel.setValue(AskHeader_EN);
				break;
			case DataBridge.Locale_TW:
				bidCaptionLabel.setFont(BidHeaderFont_TW);
				bidCaptionLabel.setValue(BidHeader_TW);
				askCaptionLabel.setFont(AskHeaderFont_TW);
				askCaptionLabel.setValue(AskHeader_TW);
				break;
			case DataBridge.Locale_CN:
				bidCaptionLabel.setFont(BidHeaderFont_CN);
				bidCaptionLabel.setValue(BidHeader_CN);
				askCaptionLabel.setFont(AskHeaderFont_CN);
				askCaptionLabel.setValue(AskHeader_CN);
				break;
		}
	}

	/**
	 * Shows the locale's initial name, blank by default, in that locale's font; used to clear a
	 * hovered broker name.
	 */
	private void setNameLabel() {
		switch (locale) {
			case DataBridge.Locale_EN:
				nameLabel.setFont(nameFont_EN);
				nameLabel.setValue(initName_EN);
				break;
			case DataBridge.Locale_TW:
				nameLabel.setFont(nameFont_TW);
				nameLabel.setValue(initName_TW);
				break;
			case DataBridge.Locale_CN:
				nameLabel.setFont(nameFont_CN);
				nameLabel.setValue(initName_CN);
				break;
		}
	}

	/**
	 * Shows the text as given; only the font depends on the locale.
	 */
	private void setNameLabel(String nText) {
		switch (locale) {
			case DataBridge.Locale_EN:
				nameLabel.setFont(nameFont_EN);
				break;
			case DataBridge.Locale_TW:
				nameLabel.setFont(nameFont_TW);
				break;
			case DataBridge.Locale_CN:
				nameLabel.setFont(nameFont_CN);
				break;
		}
		nameLabel.setValue(nText);
	}

	/**
	 * The grids show ids only, so only the captions, tables and name strip are redrawn. Cell fonts
	 * come from rescale, which reads DataBridge.getLocale rather than this field.
	 */
	public void setLocale(int inLocale) {
		locale = inLocale;
		setHeader();
	    updateBidList();
	    updateAskList();
		setNameLabel();
	}

	/**
	 * Overrides the panel's own registration: the listener goes to every cell, the three labels
	 * and the three inner panels, not to this panel. init must have run first.
	 */
	public void addMouseListener(MouseListener listener) {
		Component[] bidPanelLabels = bidPanel.getComponents();
		Component[] askPanelLabels = askPanel.getComponents();
		// Both panels are walked with the bid panel's count, so both must hold the same number of
		// cells.
		for (int i=0; i<bidPanelLabels.length; i++) {
			((CellLabel)bidPanelLabels[i]).addMouseListener(listener);
			((CellLabel)askPanelLabels[i]).addMouseListener(listener);
		}
		nameLabel.addMouseListener(listener);
		bidCaptionLabel.addMouseListener(listener);
		askCaptionLabel.addMouseListener(listener);
		bidPanel.addMouseListener(listener);
		askPanel.addMouseListener(listener);
		queuePanel.addMouseListener(listener);
	}

	/**
	 * Removes the listener only from the name strip and both captions; cells and inner panels keep
	 * it.
	 */
	public void removeMouseListener(MouseListener listener) {
		nameLabel.removeMouseListener(listener);
		bidCaptionLabel.removeMouseListener(listener);
		askCaptionLabel.removeMouseListener(listener);
	}

	public void mouseClicked(MouseEvent mouseEvent) {}

	/**
	 * Shows the hovered cell's broker id and name in the name strip.
	 */
	public void mouseEntered(MouseEvent mouseEvent) {
		try {
		    BrokerQueueCell cell = (BrokerQueueCell)mouseEvent.getSource();
			String brokerid = cell.getValue();

			// Empty cells and non-numeric spread text throw here and land in the catch, which
			// restores the default name. Parsing also drops leading zeros, so "0012" is looked up
			// as "12".
			int id = Integer.parseInt(brokerid);
			String osn = cell.osn;

		    String brokerName[] = null;
			if (DataBridge.brokerNameHash != null ) {
				brokerName = (String[])DataBridge.brokerNameHash.get(""+id);
			}

			String name="";
			if (brokerName != null) {
				switch (locale) {
					case DataBridge.Locale_EN:
						name = brokerName[DataBridge.Locale_EN];
						break;
					case DataBridge.Locale_TW:
						name = brokerName[DataBridge.Locale_TW];
						break;
					case DataBridge.Locale_CN:
						name = brokerName[DataBridge.Locale_CN];
						break;
				}
			}
			// Debug mode adds the cell's osn; otherwise a null name shows the id alone.
			if (DataBridge.isDebugMode() && osn != null){
				setNameLabel(brokerid + " " + name + " (num = " + osn  + ")");
			} else if (name == null) {
				setNameLabel(brokerid);
			} else {
				setNameLabel(brokerid + " " + name);
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} catch (Exception e) {
			setNameLabel();
		}
	}

	public void mouseExited(MouseEvent mouseEvent) {
	    setNameLabel();
	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * While false, presses on cells do nothing.
	 */
	public boolean isMousePressedReady = true;

	/**
	 * Opens the broker app for the pressed cell, or focuses the page input box when broker search
	 * is off.
	 */
	public void mousePressed(MouseEvent mouseEvent) {
		if ( isMousePressedReady ) {
	    if (enableBrokerSearch) {

			// Open the broker analysis after a short delay
			try {
				CellLabel cell = (CellLabel)mouseEvent.getSource();
				// Empty or non-numeric values throw and the press is ignored; a valid value loses
				// leading zeros, so "0123" opens with "123".
				int brokerid = Integer.parseInt(cell.getValue());

				// The app is opened from a new thread after the ClickThread delay, so this handler
				// returns at once.
				ClickThread cth = new ClickThread(""+brokerid);
				(new Thread(cth)).start();
			} catch (Exception e) {
			}
	    } else {
	        if (pageInputBox != null) {
	            pageInputBox.requestFocus();
	        }
	    }
		}
	}

	public void mouseReleased(MouseEvent mouseEvent) {}


	/**
	 * Print mode uses black on white for captions and spread cells; the grids are redrawn so the
	 * spread colours take effect, but the tables are not.
	 */
	public void setPrintMode(boolean printMode) {
		if (printMode) {
			bidCaptionLabel.setForeground(Color.black);
			bidCaptionLabel.setBackground(Color.white);
			askCaptionLabel.setForeground(Color.black);
			askCaptionLabel.setBackground(Color.white);

			BidSpreadFg = Color.black;
			BidSpreadBg = Color.white;
			AskSpreadFg = Color.black;
			AskSpreadBg = Color.white;

			updateBidPanel();
			updateAskPanel();
		} else {

			bidCaptionLabel.setForeground(BidHeaderFg);
			bidCaptionLabel.setBackground(BidHeaderBg);
			askCaptionLabel.setForeground(AskHeaderFg);
			askCaptionLabel.setBackground(AskHeaderBg);

			// Leaving print mode sets the spread colours to white on SMNUtil's dark blue and dark
			// red, not to the theme values from loadSetting.
			BidSpreadFg = Color.white;
			BidSpreadBg = SMNUtil.color_darkblue;
			AskSpreadFg = Color.white;
			AskSpreadBg = SMNUtil.color_darkred;

			updateBidPanel();
			updateAskPanel();
		}
	}

	/**
	 * Adds the listener to the two captions only, next to their own toggle handlers.
	 */
	public void addHeaderMouseListener(MouseListener listener) {
		bidCaptionLabel.addMouseListener(listener);
		askCaptionLabel.addMouseListener(listener);
	}

	/**
	 * Marks one random bid or ask broker cell with the BBQ border and foreground colours; a page
	 * must be set.
	 */
	public void randomHighlightBroker(boolean highlightBidQ) {
		Vector queue = null;
		if (highlightBidQ) {
			queue = pageInfo.BrokerBidQ;
			// Redrawing first removes any earlier highlight before a new cell is marked.
			updateBidPanel(); // clear the old BB&S
		} else {
			queue = pageInfo.BrokerAskQ;
			updateAskPanel(); // clear the old BB&S
		}

		// Only the first 40 entries have cells, so the pick is limited to them.
		int queueSize = Math.min(queue.size(), 40);
		if (queueSize > 1) {
			// Looks for at least one non-spread entry whose id is not a single space; without one
			// the retry loop below would never end.
			boolean hasValid = false;
			for (int k = 0; k < queueSize; k++) {
				BrokerQElement c = (BrokerQElement)queue.elementAt(k);
				if (!c.spread && c.brokerid.compareTo(" ") != 0) {
					hasValid = true;
				}
			}
			if (!hasValid) {
				return;
			}
			// Picks evenly in [0, queueSize) and retries until it lands on a usable entry.
			int i = new Double(Math.random()*queueSize).intValue();
			BrokerQElement e = (BrokerQElement)queue.elementAt(i);
			while (e.spread || e.brokerid.compareTo(" ") == 0) {
				i = new Double(Math.random()*queueSize).intValue();
				e = (BrokerQElement)queue.elementAt(i);
			}

			CellLabel label = null;
			if (highlightBidQ) {
				// Maps the queue index to a component the way updateBidPanel fills them: index 12
				// gives (2)*4 + 1 = 9.
				label = (CellLabel)bidPanel.getComponent((i%10)*4+i/10);
			} else {
				label = (CellLabel)askPanel.getComponent((i%10)*4+i/10);
			}
			label.setBorderColor(BBQHighlightBorderColor);
			label.setForeground(BBQHighlightFGColor);
			label.repaint();
		} else if (queueSize == 1) {
			// A single entry is highlighted without the spread check, as long as its id is not a
			// single space.
			BrokerQElement e = (BrokerQElement)queue.elementAt(0);
			if (!e.brokerid.equalsIgnoreCase(" ")) {
				CellLabel label = null;
				if (highlightBidQ) {
					label = (CellLabel)bidPanel.getComponent(0);
				} else {
					label = (CellLabel)askPanel.getComponent(0);
				}
				label.setBorderColor(BBQHighlightBorderColor);
				label.setForeground(BBQHighlightFGColor);
				label.repaint();
			}
		}
	}

	public void setPageInputBox(PageInputBox inBox) {
	    pageInputBox = inBox;
	}

	/**
	 * Rebuilds the fonts with the stored ratios, picking up a changed m_FontSizeOffset.
	 */
	public void rescale() {
		rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}

	public void rescale(double displayRatioX, double displayRatioY) {

		// Fonts scale by the smaller ratio so text fits both ways; ratios 1.5 and 1.2 give 1.2.
		double fontRatio = (displayRatioX < displayRatioY)? displayRatioX : displayRatioY;

		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;

		// Scale Font first
		this.BidHeaderFont_EN = Theme.getFont(m_FontSizeOffset, "Common_BrokerQueueWarrantPower_BidHeader_EN", fontRatio);
		this.BidHeaderFont_TW = Theme.getFont(m_FontSizeOffset, "Common_BrokerQueueWarrantPower_BidHeader_TW", fontRatio);
		this.BidHeaderFont_CN = Theme.getFont(m_FontSizeOffset, "Common_BrokerQueueWarrantPower_BidHeader_CN", fontRatio);
		this.BidFont_EN = Theme.getFont(m_FontSizeOffset, "Common_BrokerQueueWarrantPower_Bid_EN", fontRatio);
		this.BidFont_TW = Theme.getFont(m_FontSizeOffset, "Common_BrokerQueueWarrantPower_Bid_TW", fontRatio);
		this.BidFont_CN = Theme.getFont(m_FontSizeOffset, "Common_BrokerQueueWarrantPower_Bid_CN", fontRatio);

		this.AskHeaderFont_EN = Theme.getFont(m_FontSizeOffset, "Common_BrokerQueueWarrantPower_AskHeader_EN", fontRatio);
		this.AskHeaderFont_TW = Theme.getFont(m_FontSizeOffset, "Common_BrokerQueueWarrantPower_AskHeader_TW", fontRatio);
		this.AskHeaderFont_CN = Theme.getFont(m_FontSizeOffset, "Common_BrokerQueueWarrantPower_AskHeader_CN", fontRatio);
		this.AskFont_EN = Theme.getFont(m_FontSizeOffset, "Common_BrokerQueueWarrantPower_Ask_EN", fontRatio);
		this.AskFont_TW = Theme.getFont(m_FontSizeOffset, "Common_BrokerQueueWarrantPower_Ask_TW", fontRatio);
		this.AskFont_CN = Theme.getFont(m_FontSizeOffset, "Common_BrokerQueueWarrantPower_Ask_CN", fontRatio);


		this.nameFont_EN = Theme.getFont(m_FontSizeOffset, "Common_BrokerQueueWarrantPower_name_EN", fontRatio);
		this.nameFont_TW = Theme.getFont(m_FontSizeOffset, "Common_BrokerQueueWarrantPower_name_TW", fontRatio);
		this.nameFont_CN = Theme.getFont(m_FontSizeOffset, "Common_BrokerQueueWarrantPower_name_CN", fontRatio);

		// Reassign fonts
		int currentLanguage = DataBridge.getLocale();
		// Caption and name fonts follow DataBridge's global locale; the last branch serves CN and
		// any locale other than EN and TW.
		if(currentLanguage == DataBridge.Locale_EN){
			this.bidCaptionLabel.setFont(this.BidHeaderFont_EN);
			this.askCaptionLabel.setFont(this.AskHeaderFont_EN);
			// Queue cells always use the EN fonts
			for (int i = 0; i < 40; i++) {
				((BrokerQueueCell)bidPanel.getComponent(i)).setFont(this.BidFont_EN);
				((BrokerQueueCell)askPanel.getComponent(i)).setFont(this.AskFont_EN);
			}
			this.nameLabel.setFont(this.nameFont_EN);
		}else if(currentLanguage == DataBridge.Locale_TW){
			this.bidCaptionLabel.setFont(this.BidHeaderFont_TW);
			this.askCaptionLabel.setFont(this.AskHeaderFont_TW);
			for (int i = 0; i < 40; i++) {
				((BrokerQueueCell)bidPanel.getComponent(i)).setFont(this.BidFont_EN);
				((BrokerQueueCell)askPanel.getComponent(i)).setFont(this.AskFont_EN);
			}
			this.nameLabel.setFont(this.nameFont_TW);
		}else{
			this.bidCaptionLabel.setFont(this.BidHeaderFont_CN);
			this.askCaptionLabel.setFont(this.AskHeaderFont_CN);
			for (int i = 0; i < 40; i++) {
				((BrokerQueueCell)bidPanel.getComponent(i)).setFont(this.BidFont_EN);
				((BrokerQueueCell)askPanel.getComponent(i)).setFont(this.AskFont_EN);
			}
			this.nameLabel.setFont(this.nameFont_CN);
		}
		// With the tables closed, only the fonts of cells, captions and name strip change;
		// preferred sizes are not reset.
		if (bidTable == null)
			return;

		int width = 0;
   		for(int i = 0; i < 2; i++) {
			// Widths are truncated: 35 * 1.5 = 52.5 gives 52.
			width = (new Double(this.tableColumnWidth[i] * displayRatioX)).intValue();
			bidTable.setColumnWidth(i, width);
			askTable.setColumnWidth(i, width);
		}

		bidTable.setFont(BidFont_EN);
		bidTable.setCellFont(BidFont_EN);
		// Row height rounds up: ratio 1.2 gives ceil(21.6) = 22 pixels.
		bidTable.setRowHeight((int)Math.ceil(displayRatioY * 18.0));
		bidTable.setHeaderHeight(0);

		askTable.setFont(AskFont_EN);
		askTable.setCellFont(AskFont_EN);
		askTable.setRowHeight((int)Math.ceil(displayRatioY * 18.0));
		askTable.setHeaderHeight(0);

		// Column 1 holds names, so it gets the locale's font over the EN font set for all cells
		// above.
		switch (currentLanguage) {
		case DataBridge.Locale_EN:
			bidTable.setCellFont(1, BidFont_EN);
			askTable.setCellFont(1, AskFont_EN);
			break;
		case DataBridge.Locale_TW:
			bidTable.setCellFont(1, BidFont_TW);
			askTable.setCellFont(1, AskFont_TW);
			break;
		case DataBridge.Locale_CN:
			bidTable.setCellFont(1, BidFont_CN);
			askTable.setCellFont(1, AskFont_CN);
			break;
		}

		// At ratio 1.2 these become 25, 267 and 267 pixels.
		captionPanel.setPreferredSize(new Dimension(10, (int)(21*displayRatioY)));
		lowerPanel.setPreferredSize(new Dimension(10, (int)(223*displayRatioY)));
		listPanel.setPreferredSize(new Dimension(10, (int)(223*displayRatioY)));
	}

	/**
	 * Takes the bid and ask colours from the theme's bid and ask keys and the other colours from
	 * this class's own keys, then recolours all components and redraws from the current page.
	 */
	public void loadColorScheme() {
		Color objBg = (Color)Theme.getColor("Common_obj_bg1");
		Theme.getColor("Common_obj_fg1");
		
		Theme.getColor("Common_bidHeader_bg"); 
		Color bidHeaderFg = (Color)Theme.getColor("Common_bidHeader_fg");
		
		Theme.getColor("Common_askHeader_bg");
		Color askHeaderFg = (Color)Theme.getColor("Common_askHeader_fg");
		
		Color bid_fg = (Color)Theme.getColor("Common_bid_fg");
		Color ask_fg = (Color)Theme.getColor("Common_ask_fg");
		
		// Spread cells and captions use the side's normal foreground as background, the reverse of
		// normal cells.
		BidNormalBg = objBg;
		BidNormalFg = bid_fg;
		BidSpreadBg = bid_fg;
		BidSpreadFg = bidHeaderFg;
		//Header
		BidHeaderBg = bid_fg;
		BidHeaderFg = bidHeaderFg;
		//ASK
		AskNormalBg = objBg;
		AskNormalFg = ask_fg;
		
		AskSpreadBg = ask_fg;
		AskSpreadFg = askHeaderFg;
		//Header
		AskHeaderBg = ask_fg;
		AskHeaderFg = askHeaderFg;

		nameBg = (Color)Theme.getColor("Common_BrokerQueueWarrantPower_nameBg");
		nameFg = (Color)Theme.getColor("Common_BrokerQueueWarrantPower_nameFg");
		highlight_Ask_LP_Fg = (Color)Theme.getColor("Common_BrokerQueueWarrantPower_highlight_Ask_LP_Fg");
		highlight_Bid_LP_Fg = (Color)Theme.getColor("Common_BrokerQueueWarrantPower_highlight_Bid_LP_Fg");
		highlight_LP_Bg = (Color)Theme.getColor("Common_BrokerQueueWarrantPower_highlight_LP_Bg");
		BBQHighlightFGColor = (Color)Theme.getColor("Common_BrokerQueueWarrantPower_BBQHighlightFGColor");
		BBQHighlightBGColor = (Color)Theme.getColor("Common_BrokerQueueWarrantPower_BBQHighlightBGColor");
		BBQHighlightBorderColor = (Color)Theme.getColor("Common_BrokerQueueWarrantPower_BBQHighlightBorderColor");
		BBQHighlightColor = (Color)Theme.getColor("Common_BrokerQueueWarrantPower_BBQHighlightColor");

		bidPanel.setBackground(BidNormalBg);
		askPanel.setBackground(AskNormalBg);

		// Borders take the normal background so they do not show; the update calls at the end then
		// redraw the cells from the page.
		for(int i=0;i<bidPanel.getComponentCount();i++) {
			((BrokerQueueCell)bidPanel.getComponent(i)).setForeground(BidNormalFg);
			((BrokerQueueCell)bidPanel.getComponent(i)).setBackground(BidNormalBg);
			((BrokerQueueCell)bidPanel.getComponent(i)).setBorderColor(BidNormalBg);
			((BrokerQueueCell)askPanel.getComponent(i)).setForeground(AskNormalFg);
			((BrokerQueueCell)askPanel.getComponent(i)).setBackground(AskNormalBg);
			((BrokerQueueCell)askPanel.getComponent(i)).setBorderColor(AskNormalBg);
		}
		bidCaptionLabel.setForeground(BidHeaderFg);
		bidCaptionLabel.setBackground(BidHeaderBg);
		askCaptionLabel.setForeground(AskHeaderFg);
		askCaptionLabel.setBackground(AskHeaderBg);
		nameLabel.setForeground(nameFg);
		nameLabel.setBackground(nameBg);	
		nameLabel.setBorderColor(nameBg);

		// The tables are null after closeTable, so they are checked before use.
		if(bidTable != null) {
			bidTable.setBackground(BidNormalBg);
		}
		if(askTable != null) {
			askTable.setBackground(AskNormalBg);
		}		
		updateBidPanel();
		updateBidList();
		updateAskPanel();
		updateAskList();
	}

	/**
	 * Prefixes the message with time, thread name and class tag, and prints it only in debug mode.
	 */
	protected static void writeLog(String slog) {
		slog = "[" + DataBridge.getFormattedTime() + "][" + Thread.currentThread().getName() + "\t][BrokerQueueWarrantPower] " + slog;
		if (DataBridge.debugMode)
			System.out.println(slog);
	}
}
