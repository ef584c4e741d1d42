/*
 * Shows a stock's bid and ask broker queues as two side-by-side grids of 40 cells each (8 rows by
 * 5 columns), with a caption strip above them, all placed at absolute positions. The constructor
 * loads colors, fonts and caption texts, then builds the panels. reloadData takes a PageInfo and
 * redraws both grids, while updateData redraws only the side that a field id refers to. Each
 * redraw walks the queue down each column and styles three kinds of cells: spread entries, cells
 * whose osn-and-id key appears in DataBridge's OSN list for the page, and ids that
 * LiquidityProvider reports. Hovering a cell sends the broker id and its locale name to the shared
 * QBrokerName, and leaving the cell restores the default text.
 */
package com.taltelin.smn.qsm.brokerQueue;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.gui.Table;
import com.taltelin.smn.common.gui.TableEvent;
import com.taltelin.smn.common.gui.TableListener;
import com.taltelin.smn.common.layout.LayoutProfile;
import com.taltelin.smn.common.resource.OSNEntry;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.BrokerQElement;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * Listens to its own cells for hover and press events and to its two list tables for row
 * selection. pageInfo is shared state read by every redraw, so reloadData must set it before
 * updateData or randomHighlightBroker have anything to draw.
 */
public class QBrokerQueue extends Panel implements MouseListener, TableListener {
	/**
	 * Receives every name text. The hover handlers and locale changes write to it, not to
	 * nameLabel.
	 */
	private QBrokerName qBrokerName;
	
	private Panel bidPanel, askPanel, captionPanel, queuePanel, listPanel;
	private Table bidTable, askTable;
	
	private CellLabel nameLabel, bidCaptionLabel, askCaptionLabel;
	/**
	 * Latest page passed to reloadData. It is null until then, and the update methods return
	 * without drawing while it is null.
	 */
	private PageInfo pageInfo;
	
	private boolean listMode;
	/**
	 * Chosen by the constructor; the two-argument form passes true. When false, presses and table
	 * selections move focus to pageInputBox instead.
	 */
	private boolean enableBrokerSearch;
	/**
	 * Language index read by setHeader, setNameLabel and mouseEntered: 0 selects the _EN values, 1
	 * the _TW values and 2 the _CN values. Any other value leaves the captions and the name text
	 * unchanged.
	 */
	private int locale;
	/**
	 * Set only through setPageInputBox and may stay null, which the focus code checks before use.
	 */
	private PageInputBox pageInputBox;
	public Thread reloadThread;

	public String BidHeader_EN;
	public String BidHeader_TW;
	public String BidHeader_CN;
	public Color BidNormalBg;
	public Color BidNormalFg;
	public Color BidSpreadBg;    	
	public Color BidSpreadFg;
	public Font BidHeaderFont_EN;
	public Font BidHeaderFont_TW;
	public Font BidHeaderFont_CN;
	public Color BidHeaderBg;    	
	public Color BidHeaderFg;
	public Font BidFont_EN;
	public Font BidFont_TW;
	public Font BidFont_CN;
    
	public String AskHeader_EN;
	public String AskHeader_TW;
	public String AskHeader_CN;
	public Color AskNormalBg;
	public Color AskNormalFg;
	public Color AskSpreadBg;    	
	public Color AskSpreadFg;
    
	/**
	 * Colors for ids that lp reports as liquidity providers: a green background with black text on
	 * either side.
	 */
	public Color highlight_Ask_LP_Fg = new Color(0, 0, 0);
	public Color highlight_Bid_LP_Fg = new Color(0, 0, 0); 
	public Color highlight_LP_Bg = new Color(0, 255, 0); 
	public Font AskHeaderFont_EN;
	public Font AskHeaderFont_TW;
	public Font AskHeaderFont_CN;
	public Color AskHeaderBg;    	
	public Color AskHeaderFg;
	public Font AskFont_EN;
	public Font AskFont_TW;
	public Font AskFont_CN;
    
	public String initName_EN;
	public String initName_TW;
	public String initName_CN;    	
	public Color nameBg;
	public Color nameFg;
	public Font nameFont_EN;
	public Font nameFont_TW;
	public Font nameFont_CN;
    
	/**
	 * Created per instance in the constructor. For each non-spread cell it is asked whether the
	 * padded broker id belongs to a liquidity provider.
	 */
	public LiquidityProvider lp ;
	/**
	 * Border and text colors that randomHighlightBroker applies to the single cell it picks.
	 */
	public Color BBQHighlightFGColor = SMNUtil.color_red;
	public Color BBQHighlightBGColor = SMNUtil.color_white;
	public Color BBQHighlightBorderColor = SMNUtil.color_red;
	public Color BBQHighlightColor = SMNUtil.color_red;
	public int listCellHeight = 15;
	public long time;
	
	/**
	 * Delegates to the three-argument constructor with broker search enabled.
	 */
	public QBrokerQueue(QBrokerName qBrkName, int locale) {		
		this(true, qBrkName, locale);
	}
	
	public QBrokerQueue(boolean enableBS, QBrokerName qBrkName, int locale){
		super();
		this.locale = locale;
		lp = new LiquidityProvider();
		this.qBrokerName = qBrkName;
		this.enableBrokerSearch = enableBS;
		// loadSetting must run before init, because init reads the fonts and colors it assigns. In
		// the other order init would read unset fields.
		loadSetting();
		init();
	}
	
    /**
     * Fills the public style fields with fixed defaults, mostly from LayoutProfile and SMNUtil.
     * init reads them once to build the captions and cells, and the redraw methods read several of
     * them again on each draw.
     */
    public void loadSetting() {
        BidHeader_EN = "Bid Broker Queue";
        BidHeader_TW = "買入序";
        BidHeader_CN = "买入序";
        BidNormalBg = SMNUtil.color_white;
        BidNormalFg = SMNUtil.color_darkblue;
        BidSpreadBg = SMNUtil.color_softgray;    	
        BidSpreadFg = SMNUtil.color_white;
        BidHeaderFont_EN = LayoutProfile.Font_BrokerQueue_Caption_EN;		    	
        BidHeaderFont_TW = LayoutProfile.Font_BrokerQueue_Caption_TW;
        BidHeaderFont_CN = LayoutProfile.Font_BrokerQueue_Caption_CN;
        BidHeaderBg = LayoutProfile.QBrokerQueueBidHeaderBGColor;    	
        BidHeaderFg = Color.white;
        BidFont_EN = LayoutProfile.Font_BrokerQueue_Data_EN;		    	
        BidFont_TW = LayoutProfile.Font_BrokerQueue_Data_TW;
        BidFont_CN = LayoutProfile.Font_BrokerQueue_Data_CN;
        
        AskHeader_EN = "Ask Broker Queue";
        AskHeader_TW = "賣出序";
        AskHeader_CN = "卖出序";
        AskNormalBg = SMNUtil.color_white;
        AskNormalFg = SMNUtil.color_darkred;
        AskSpreadBg = SMNUtil.color_softgray;    	
        AskSpreadFg = SMNUtil.color_white;
        AskHeaderFont_EN = LayoutProfile.Font_BrokerQueue_Caption_EN;		    	
        AskHeaderFont_TW = LayoutProfile.Font_BrokerQueue_Caption_TW;
        AskHeaderFont_CN = LayoutProfile.Font_BrokerQueue_Caption_CN;
        AskHeaderBg = LayoutProfile.QBrokerQueueAskHeaderBGColor;    	
        AskHeaderFg = SMNUtil.color_white;
        AskFont_EN = LayoutProfile.Font_BrokerQueue_Data_EN;		    	
        AskFont_TW = LayoutProfile.Font_BrokerQueue_Data_TW;
        AskFont_CN = LayoutProfile.Font_BrokerQueue_Data_CN;
        
        // The default name texts are empty, so the name area is blank whenever no cell is hovered.
        initName_EN = "";
        initName_TW = "";
        initName_CN = "";       	
        nameBg = LayoutProfile.QBrokerQueueHeaderBGColor;
        nameFg = Color.yellow;
        nameFont_EN = LayoutProfile.Font_BrokerQueue_NameLabel_EN;
        nameFont_TW = LayoutProfile.Font_BrokerQueue_NameLabel_TW;
        nameFont_CN = LayoutProfile.Font_BrokerQueue_NameLabel_CN;
    }
	
	
	/**
	 * Builds the fixed layout: a 360x20 caption strip at the top and a 360x110 queue strip below
	 * it. Each side is 177 pixels wide, with a 6-pixel gap between x=177 and x=183.
	 */
	public void init() {
		setLayout(null);
		listMode = false;
		pageInputBox = null;
		
		// ==== for caption panel
		captionPanel = new Panel();
		captionPanel.setLayout(null);
		captionPanel.setBounds(0, 0, 360, 20);
		bidCaptionLabel = new CellLabel(BidHeaderFont_EN, 100, 20, BidHeaderFg, BidHeaderBg, null);
		bidCaptionLabel.setBounds(0,0,177,20);
		captionPanel.add(bidCaptionLabel);
		askCaptionLabel = new CellLabel(AskHeaderFont_EN, 100, 20, AskHeaderFg, AskHeaderBg, null);
		askCaptionLabel.setBounds(183,0,177,20);
		captionPanel.add(askCaptionLabel);
		
		Color borderColor = new Color(102,102,102);
		// ==== for queue panel
		queuePanel = new Panel();
		queuePanel.setLayout(null);
		queuePanel.setBounds(0, 20, 360, 110);
		
		// Each side nests three panels: a gray 177x110 border panel, a white 175x109 panel inset
		// by one pixel, and the 172x109 grid panel inset by two. This leaves a one-pixel gray edge
		// on the left and right.
		Panel bidBorderPanel = new Panel();
		bidBorderPanel.setLayout(null);
		bidBorderPanel.setLocation(0, 0);
		bidBorderPanel.setSize(177, 110);
		bidBorderPanel.setBackground(borderColor);
		
		Panel bidBgPanel = new Panel();
		bidBgPanel.setLayout(null);
		bidBgPanel.setLocation(1, 0);
		bidBgPanel.setSize(175, 109);
		bidBgPanel.setBackground(Color.white);
		
		bidPanel = new Panel();
		bidPanel.setBackground(BidNormalBg);    		
		bidPanel.setLocation(2,1);
		bidPanel.setSize(172,109);
		// GridLayout fills row by row, so a component's index is row*5 + column. The update
		// methods rely on this when they fill the grid column by column.
		bidPanel.setLayout(new GridLayout(8, 5, 2, 2));
		int j = 0;
		BrokerQueueCell label;
		
		// Each side gets exactly 40 cells. updateBidPanel, updateAskPanel and
		// randomHighlightBroker index up to 39 and assume this count.
		for(int i = 0; i < 40; i++){
			label = new BrokerQueueCell(BidFont_EN, 32, 10, BidNormalFg, BidNormalBg, BidNormalBg);
			// Registers this panel through the cell's own addMouseListener, so hover and press
			// events on each cell reach the handlers below.
			label.addMouseListener(this);
			label.setBorder(true);
			bidPanel.add(label);
		}
		j = 0;
		Panel askBorderPanel = new Panel();
		askBorderPanel.setLayout(null);
		askBorderPanel.setLocation(183, 0);
		askBorderPanel.setSize(177, 110);
		askBorderPanel.setBackground(borderColor);
		
		Panel askBgPanel = new Panel();
		askBgPanel.setLayout(null);
		askBgPanel.setLocation(1, 0);
		askBgPanel.setSize(175, 109);
		askBgPanel.setBackground(Color.white);
		
		askPanel = new Panel();
		askPanel.setBackground(AskNormalBg);
		askPanel.setLocation(2,1);
		askPanel.setSize(172,109);
		askPanel.setLayout(new GridLayout(8, 5, 2, 2));
		for(int i = 0; i < 40; i++){
			label = new BrokerQueueCell(AskFont_EN, 32, 10, AskNormalFg, AskNormalBg, AskNormalBg);
			label.addMouseListener(this);
			label.setBorder(true);
			askPanel.add(label);
		}
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0,0,0,1);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;

		bidPanel.validate();
		bidBgPanel.validate();
		bidBorderPanel.validate();
		bidBgPanel.add(bidPanel);
		bidBorderPanel.add(bidBgPanel);
		queuePanel.add(bidBorderPanel);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		askPanel.validate();
		askBgPanel.validate();
		askBorderPanel.validate();
		askBgPanel.add(askPanel);
		askBorderPanel.add(askBgPanel);
		queuePanel.add(askBorderPanel);
		
		nameLabel = new CellLabel(nameFont_EN, 80, 20, nameFg, nameBg, nameBg, null, (short) 2);
		
		
		// ==== for list mode
		listPanel = new Panel();
		// Two-column tables with the code in column 0 (40 pixels wide) and the name in column 1,
		// stretched to fill. reloadData clears both on each new page.
		listPanel.setLayout(new GridLayout(1, 2, 0, 0));

		bidTable = new Table();
		bidTable.setSingleRowBorderOn(true, 40);
		bidTable.setDefaultRowBorderColor(DataBridge.bidBBQColor);
		bidTable.setPreferredSize(110, 170);
        bidTable.setColumnCount(2);
        bidTable.setColumnWidth(0, 40);
        bidTable.setColumnStretchOn(true);
        bidTable.setHeaderOn(false);
        bidTable.setIndependentRowColorMode(true);        
        bidTable.addTableListener(this);
        bidTable.setCodeColumn(0);
        bidTable.setNameColumn(1);
        bidTable.setFont(BidFont_EN);

        askTable = new Table();
        askTable.setSingleRowBorderOn(true, 40);
        askTable.setDefaultRowBorderColor(DataBridge.bidBBQColor);
        askTable.setPreferredSize(110, 170);
        askTable.setColumnCount(2);
        askTable.setColumnWidth(0, 40);
        askTable.setColumnStretchOn(true);
        askTable.setHeaderOn(false);
        askTable.setIndependentRowColorMode(true);
        askTable.addTableListener(this);
        askTable.setCodeColumn(0);
        askTable.setNameColumn(1);
        askTable.setFont(AskFont_EN);
        

        listPanel.add(bidTable);
        listPanel.add(askTable);

        // Only the caption and queue strips are added. With a null layout they keep the bounds set
        // above.
        add(captionPanel);
        add(queuePanel);
        captionPanel.validate();
        queuePanel.validate();
		validate();
		
		// Resets locale to 0 before drawing text, so the captions start in English whatever the
		// constructor received. setLocale switches the language afterwards.
		locale = 0;
		setHeader();
		setNameLabel();
	}
	
	
	/**
	 * Synchronized so two page loads cannot interleave. It replaces pageInfo, clears both list
	 * tables, redraws both grids and resets the name text. Passing null clears the tables but
	 * leaves the grids as they are, since the update methods return early.
	 */
	public synchronized void reloadData(PageInfo inPage) {		
		this.pageInfo = inPage;
		bidTable.clearAll();
		askTable.clearAll();
		updateBidPanel();
		updateAskPanel();
		setNameLabel();
	}
	
	public void reloadBidQueue() {
		updateBidPanel();
		
	}
	
	public void reloadAskQueue() {
		updateAskPanel();
	}

	/**
	 * Redraws only the side that the field id names: 1361 or 1545 redraws the bid grid, and 1362
	 * or 1546 the ask grid. Any other id redraws neither but still resets the name text. Nothing
	 * happens before the first reloadData.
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
			setNameLabel();
		}
	}
	
	/**
	 * Fills the 40 bid cells from pageInfo.BrokerBidQ in queue order, down each column and then
	 * across, so entries past index 39 are not shown. A null or empty queue blanks every cell.
	 */
	public void updateBidPanel () {
		if (pageInfo != null) {
			Vector queue = pageInfo.BrokerBidQ;
			int x = 0;
            Component[] bidPanelLabels = bidPanel.getComponents();
            if (queue != null && queue.size() > 0) {
                boolean hasBBQ = false;
                int foundCount = 0;
                String osnIdKey = "";
                String bkid = "";
                String formatedBkid ="";
                BrokerQueueCell pLabel;
                // Key strings listed for this page number. A non-empty list turns on the per-cell
                // match below.
                Vector osnList = (Vector) DataBridge.stockHasOSNTable.get(pageInfo.PageNo);
                BrokerQElement e;
                if (osnList != null && osnList.size() > 0) {
                    hasBBQ = true;
                }
                // cells are filled column by column
                for (int i = 0; i < 5; i++) {
                    // Queue index x lands in row x%8, column x/8. For x = 9, i = 1 and j = 5, so
                    // the cell is index 6, which is row 1, column 1.
                    for (int j = 0; j < 40; j += 5) {
                        pLabel = ((BrokerQueueCell)(bidPanelLabels[i+j]));
                        // Clears any border left from the last draw, including a highlight set by
                        // randomHighlightBroker.
                        pLabel.setBorder(false);
                        if (x < queue.size()) {
                            e = (BrokerQElement) queue.elementAt(x);
                            // Spread entries take the header colors and show their brokerid text
                            // without padding.
                            if (e.spread) {
                                pLabel.setBackground(BidHeaderBg);
                                pLabel.setForeground(BidHeaderFg);
                                pLabel.setBorderColor(Color.white);
                                pLabel.setValue(e.brokerid);
                            } else {
                                bkid = e.brokerid;
                                // Ids that are empty or start with a space become the empty
                                // string, so their cells display blank.
                                if (bkid.length() > 0 && bkid.charAt(0) != ' '){
                                    bkid = Formatter.packSpaceAtFront(bkid, 4, '0');
                                } else {
                                    bkid = "";
                                }
                                // formatedBkid is padded even for blank ids, because the key below
                                // is built from it.
                                formatedBkid = Formatter.packSpaceAtFront(e.brokerid,4,'0');
                                pLabel.setBackground(Color.white);
                                pLabel.setForeground(Color.black);
                                
                                // foundCount stops the search once as many cells have matched as
                                // the list has entries.
                                if (hasBBQ && e.osn != null && (foundCount < osnList.size())) {
                                    // The key is osn + "&" + padded id and must equal a list
                                    // string exactly to count as a match.
                                    osnIdKey = e.osn +"&"+formatedBkid;

                                    for (int osnIndex = 0; osnIndex < osnList.size(); osnIndex++) {
                                        if (osnIdKey.compareTo((String) osnList.elementAt(osnIndex)) == 0) {  //a match is found to mark the bid queue
                                            OSNEntry osnEntry = (OSNEntry) DataBridge.OSNTable.get(osnIdKey);

                                            // If a key is in the list but has no OSNTable entry,
                                            // the cell stays unmarked and the search continues.
                                            if (osnEntry != null) {
                                                Color color = osnEntry.highLightColor;
                                                if (color == null) {
                                                    color = DataBridge.bidBBQColor;
                                                }

                                                // A bid match is marked with a green border and
                                                // green text.
                                                pLabel.setBorderColor(Color.green);
                                                pLabel.setForeground(Color.green);
                                                foundCount++;
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Runs after the OSN marking, so for a liquidity provider its text
                                // color replaces the match color while the match border stays.
                                if (lp.isLP(bkid)) {
                                    pLabel.setBackground(highlight_LP_Bg);
                                    pLabel.setForeground(highlight_Bid_LP_Fg);
                                }
                                // Ids shorter than four characters show the padded form; all
                                // others show bkid as it is.
                                if(bkid.length() > 0 && bkid.compareTo(" ") != 0 && bkid.length() < 4 ) {
                                    pLabel.setValue(formatedBkid);
                                } else {
                                    pLabel.setValue(bkid);
                                }
                                // Kept on the cell so mouseEntered can show it in debug mode.
                                pLabel.osn = e.osn;
                            } 
                        } else {
                            // Cells past the end of the queue are blanked with the normal colors.
                            pLabel.setBackground(BidNormalBg);
                            pLabel.setForeground(BidNormalFg);
                            pLabel.setValue("");
                        }
                        x++;
                    }	
                }   
            } else {
                for (int i = 0; i < bidPanelLabels.length; i++) {
                    BrokerQueueCell pLabel = ((BrokerQueueCell)(bidPanelLabels[i]));
                    pLabel.setBorder(false);
                    pLabel.setBackground(BidNormalBg);
                    pLabel.setForeground(BidNormalFg);
                    pLabel.setValue("");
                }
            }
		}
	}

	/**
	 * Follows the same steps as updateBidPanel, but for pageInfo.BrokerAskQ. One difference: a
	 * matched cell takes the OSNTable entry's highlight color, or DataBridge.askBBQColor when that
	 * color is null.
	 */
	public void updateAskPanel () {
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
                BrokerQueueCell pLabel;
                Vector osnList = (Vector) DataBridge.stockHasOSNTable.get(pageInfo.PageNo);
                BrokerQElement e;
                if (osnList != null && osnList.size() > 0) {
                    hasBBQ = true;
                }
                // cells are filled column by column
                for (int i = 0; i < 5; i++) {
                    for (int j = 0; j < 40; j += 5) {
                        pLabel = ((BrokerQueueCell) (askPanelLabels[i+j]));
                       pLabel.setBorder(false);
                        if (x < queue.size()) {
                            e = (BrokerQElement) queue.elementAt(x);

                            if (e.spread) {
                                pLabel.setBackground(AskHeaderBg);
                                pLabel.setForeground(Color.white);
                                pLabel.setBorderColor(Color.white);
                                pLabel.setValue(e.brokerid);
                            } else {
                                bkid = e.brokerid;
                                if (bkid.length() > 0 && bkid.charAt(0) != ' '){
                                    bkid = Formatter.packSpaceAtFront(bkid, 4, '0');
                                } else {
                                    bkid = "";
                                }
                                formatedBkid =Formatter.packSpaceAtFront(e.brokerid,4,'0');
                                pLabel.setBackground(Color.white);
                                pLabel.setForeground(Color.black);
                                if (hasBBQ && e.osn != null && (foundCount < osnList.size())) {
                                    osnIdKey = e.osn +"&"+formatedBkid;
                                    for (int osnIndex = 0; osnIndex < osnList.size(); osnIndex++) {
                                        if (osnIdKey.compareTo((String) osnList.elementAt(osnIndex)) == 0) { //a match is found to mark the ask queue
                                            OSNEntry osnEntry = (OSNEntry) DataBridge.OSNTable.get(osnIdKey);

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

                                if (lp.isLP(bkid)) {
                                    pLabel.setBackground(highlight_LP_Bg);
                                    pLabel.setForeground(highlight_Ask_LP_Fg);
                                }

                                if(bkid.length() > 0 && bkid.compareTo(" ") != 0 && bkid.length() < 4 ) {
                                    pLabel.setValue(formatedBkid);
                                } else {
                                    pLabel.setValue(bkid);
                                }

                                pLabel.osn = e.osn;
                            }
                        } else {
                            pLabel.setBackground(AskNormalBg);
                            pLabel.setForeground(AskNormalFg);
                            pLabel.setValue("");
                        }
                        x++;
                    }
                }
            } else {
                for (int i = 0; i < askPanelLabels.length; i++) {
                    BrokerQueueCell pLabel = (BrokerQueueCell) (askPanelLabels[i]);
                    pLabel.setBorder(false);
                    pLabel.setBackground(AskNormalBg);
                    pLabel.setForeground(AskNormalFg);
                    pLabel.setValue("");
                }
            }
		}
	}


    /**
     * Sets the caption fonts and texts for the current locale.
     */
    private void setHeader() {
        switch (locale) {
            case 0:
                bidCaptionLabel.setFont(BidHeaderFont_EN);
                bidCaptionLabel.setValue(BidHeader_EN);
                askCaptionLabel.setFont(AskHeaderFont_EN);
                askCaptionLabel.setValue(AskHeader_EN);
                break;
            case 1:
                bidCaptionLabel.setFont(BidHeaderFont_TW);
                bidCaptionLabel.setValue(BidHeader_TW);
                askCaptionLabel.setFont(AskHeaderFont_TW);
                askCaptionLabel.setValue(AskHeader_TW);
                break;
            case 2:
                bidCaptionLabel.setFont(BidHeaderFont_CN);
                bidCaptionLabel.setValue(BidHeader_CN);
                askCaptionLabel.setFont(AskHeaderFont_CN);
                askCaptionLabel.setValue(AskHeader_CN);
                break;
            default:
                break;
        }
    }
    
    /**
     * Restores the default name text for the current locale. It is called on reload, on locale
     * change and when the mouse leaves.
     */
    private void setNameLabel(){
    	switch (locale) {
        case 0:
        	qBrokerName.setNameLabel(initName_EN, locale);
            break;
        case 1:
        	qBrokerName.setNameLabel(initName_TW, locale);
            break;
        case 2:
        	qBrokerName.setNameLabel(initName_CN, locale);
            break;
        default:
            break;
		}
    }
    
    /**
     * Shows any given text; the hover handler uses it for the broker under the mouse.
     */
    private void setNameLabel(String text){
    	qBrokerName.setNameLabel(text, locale);
    }
	
	/**
	 * Redraws only the captions and the default name. Grid cells keep the font they were built
	 * with.
	 */
	public void setLocale(int inLocale) {
		locale = inLocale;
		setHeader();
		setNameLabel();
	}
	
	/**
	 * Overrides Component.addMouseListener without calling it. The listener goes on each grid
	 * cell, the captions, the name label, both tables and the inner panels, but not on this panel.
	 * Both cell arrays are indexed with the bid count, which holds while both sides have 40 cells.
	 */
	public void addMouseListener(MouseListener listener) {
        Component[] bidPanelLabels = bidPanel.getComponents();
        Component[] askPanelLabels = askPanel.getComponents();
        for (int i = 0; i < bidPanelLabels.length; i++) {
        	((CellLabel)bidPanelLabels[i]).addMouseListener(listener);
        	((CellLabel)askPanelLabels[i]).addMouseListener(listener);
        }
        nameLabel.addMouseListener(listener);
        bidCaptionLabel.addMouseListener(listener);
        askCaptionLabel.addMouseListener(listener);
        bidTable.addMouseListener(listener);
        askTable.addMouseListener(listener);
        bidPanel.addMouseListener(listener);
        askPanel.addMouseListener(listener);
        queuePanel.addMouseListener(listener);
    }
	
    /**
     * Removes the listener from the name label and both captions.
     */
    public void removeMouseListener(MouseListener listener) {
        nameLabel.removeMouseListener(listener);
        bidCaptionLabel.removeMouseListener(listener);
        askCaptionLabel.removeMouseListener(listener);
    }
    
    
	public void mouseClicked(MouseEvent mouseEvent) {}
	/**
	 * Shows the hovered cell's broker id and name. The id is parsed as an int and the name is
	 * looked up by that number as text, so a cell showing 0123 is looked up as "123".
	 */
	public void mouseEntered(MouseEvent mouseEvent) {	
	          try {
	          BrokerQueueCell cell = ((BrokerQueueCell)mouseEvent.getSource());
	          String brokerid = cell.getValue();
	          // non-numeric cells fall through to the catch block
	          int id = Integer.parseInt(brokerid);
	          
	          String osn = cell.osn;

	          String[] brokerName=null;
    		  			   		    			    			  			 
    		  // brokerNameHash values are arrays indexed by locale: 0, 1 and 2.
    		  if (DataBridge.brokerNameHash!= null) {
    		   	brokerName = (String[]) DataBridge.brokerNameHash.get(id + "");
    		   }
    		  			 
	          String name = "";
	          if (brokerName != null) {
	        	  switch (locale) {
			      case 0:
			    	  name = brokerName[0];
			          break;
			      case 1:
			    	  name = brokerName[1];
			          break;
			      case 2:
			    	  name = brokerName[2];
			          break;
			      default:
			          break;
			      }
			}
			
			// In debug mode the cell's osn is appended. If the hash has no entry for the id, name
			// stays empty and the text is the id followed by a space.
			if (DataBridge.isDebugMode() && osn != null) {
				setNameLabel(brokerid + " " + name+ " (num = " + osn + ")");
			} else if (name == null) {
				// name is null only when the array itself holds null for this locale.
				setNameLabel(brokerid);
			} else {
				setNameLabel(brokerid + " " + name);
			}
			// The hand cursor appears only for cells with a numeric id. For any other cell, or a
			// source that is not a cell, the catch resets the text instead.
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} catch (Exception e) {
			setNameLabel();
		}
	}
	
	/**
	 * Restores the default text and cursor when the mouse leaves any component this panel listens
	 * to.
	 */
	public void mouseExited(MouseEvent mouseEvent) {
		setNameLabel();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * When broker search is off, a press moves focus to the page input box, if one was set.
	 */
	public void mousePressed(MouseEvent mouseEvent) {
		if (enableBrokerSearch) {
			String brokerid;
			try {
				CellLabel cell = ((CellLabel)mouseEvent.getSource());
				brokerid = cell.getValue();
				Integer.parseInt(brokerid);
			} catch(Exception e) {}
		} else {
			if (pageInputBox != null) {
				pageInputBox.requestFocus();
			}
		}
	}
	
	public void mouseReleased(MouseEvent mouseEvent) {}

	/**
	 * Handles row selections from either list table. When broker search is off, focus moves to the
	 * page input box; a negative row means no row and is ignored.
	 */
	public void tableSelection(TableEvent tableEvent) {
		if (enableBrokerSearch) {
			int row = tableEvent.getRowPos();
			if(row >= 0) {
				String brokerid = ((Table)tableEvent.getSource()).getCellLabel(row,0);
				if(brokerid != null && brokerid.compareTo("") != 0 && brokerid.compareTo(" ") != 0) {
				}
			}
		} else {
			if( pageInputBox != null) {
				pageInputBox.requestFocus();
			}
		}

	}


	/**
	 * Print mode switches the captions to black on white and the spread color fields to black and
	 * white, then redraws both grids. Turning it off restores the header colors on the captions
	 * and sets the spread fields to white on dark blue or dark red.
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
			BidSpreadFg = Color.white;
	    	BidSpreadBg = SMNUtil.color_darkblue;
	    	AskSpreadFg = Color.white;
	    	AskSpreadBg = SMNUtil.color_darkred;
			updateBidPanel();
			updateAskPanel();
		}
	}

	/**
	 * Adds a listener to the two captions only.
	 */
	public void addHeaderMouseListener(MouseListener listener) {
		bidCaptionLabel.addMouseListener(listener);
		askCaptionLabel.addMouseListener(listener);
	}

	/**
	 * Highlights one randomly chosen broker cell among the first 40 entries of the bid or ask
	 * queue. pageInfo must be set, since it is read without a null check. The chosen side is
	 * redrawn first, which removes any earlier highlight.
	 */
	public void randomHighlightBroker(boolean highlightBidQ){
		int i;
		CellLabel label;
		Vector queue;
		if(highlightBidQ){
			queue = pageInfo.BrokerBidQ;
			updateBidPanel();
		}else{
			queue = pageInfo.BrokerAskQ;
			updateAskPanel();
		}
		int queueSize = queue.size();
		BrokerQElement e;
		// Only the first 40 entries have a cell.
		int shownSize = Math.min(queueSize, 40);
		// Checks that a non-spread, non-blank entry exists among the shown ones, so the retry loop
		// below is sure to end.
		boolean hasValid = false;
		for (int k = 0; k < shownSize && !hasValid; k++) {
			e = (BrokerQElement)queue.elementAt(k);
			hasValid = !e.spread && e.brokerid.compareTo(" ") != 0;
		}
		// An empty queue, or a longer queue with no valid entry among the shown ones, changes
		// nothing.
		if(queueSize > 1 && hasValid){
			// Math.random() is in [0,1), so i is in 0..shownSize-1.
			i = (new Double(Math.random() * shownSize)).intValue();
			e = (BrokerQElement)queue.elementAt(i);

			// Picks again until the entry is neither a spread nor a blank id.
			while(e.spread || e.brokerid.compareTo(" ") == 0) {
				i = (new Double(Math.random() * shownSize)).intValue();
				e = (BrokerQElement)queue.elementAt(i);
			} 
			// queue index i maps to row i%8, column i/8 of the 8x5 grid
			if(highlightBidQ){
				// For i = 11 this is (11%8)*5 + 11/8 = 15 + 1 = 16, the same cell updateBidPanel
				// filled with entry 11.
				label = (CellLabel)bidPanel.getComponent((i%8)*5+i/8);
			}else{
				label = (CellLabel)askPanel.getComponent((i%8)*5+i/8);
			}
			label.setBorderColor(BBQHighlightBorderColor);
			label.setForeground(BBQHighlightFGColor);
			label.repaint();
		} else if(queueSize == 1){
			e = (BrokerQElement)queue.elementAt(0);
			if(!e.brokerid.equalsIgnoreCase(" ")) {
				if(highlightBidQ){
					label = (CellLabel)bidPanel.getComponent(0);
				}else{
					label = (CellLabel)askPanel.getComponent(0);
				}
				label.setBorderColor(BBQHighlightBorderColor);
				label.setForeground(BBQHighlightFGColor);
				label.repaint();
			}
		}
	}
	
	/**
	 * Sets the component that receives focus when broker search is off.
	 */
	public void setPageInputBox(PageInputBox inBox) {
		this.pageInputBox = inBox;
	}
	
}
