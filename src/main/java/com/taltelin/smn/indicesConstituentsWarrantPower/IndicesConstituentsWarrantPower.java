/*
 * Runs an applet page that shows the constituents of a selected index: a quote table, an index
 * summary panel stacked over a racing-warrant panel, and a tick chart. All server traffic goes
 * through DataBridge under app ID 30. setPage swaps the subscription from the old RIC to the new
 * one, and extractInfo decodes each incoming packet into the shared pageInfo. A full snapshot
 * (message 14) ends in reloadData, which rebuilds every view, while table updates (message 12)
 * patch single cells. layoutState records which side panels are shown; the toggle buttons change
 * it, and stop saves it in DataBridge so the next init can restore it.
 */
package com.taltelin.smn.indicesConstituentsWarrantPower;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.alivelight.AliveLight;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.BuySellStrengthRenderer;
import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.ImageButton;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageCellBlinkerThread;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.gui.TimeStamp;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.common.layout.SSGLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.WorkbenchManager;
import com.taltelin.smn.indicesConstituents.dataObjects.LineInfo;
import com.taltelin.smn.indicesConstituents.dataObjects.PageInfo;
import com.taltelin.smn.singleStock.TickChartPresenter;
import com.taltelin.smn.singleStock.tickChart.TickChartConstants;
import com.taltelin.smn.util.Formatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class IndicesConstituentsWarrantPower extends JApplet implements IInfoClient, PageDisplay, IBlinkPage,
	PageInputBoxInterface {
    
   
    /**
     * Serves as the blinking-page ID of the table and as the value returned by getBlinkingPageID.
     */
    public static final String workspaceName = "IndicesCons_";
    
    // Resize Ratio for Rescale when increase/decrease Page Font Size
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;

	/**
	 * Table column indices of Chg$ and Chg% in the header arrays; init registers both as change
	 * columns.
	 */
	private final int NET_CHG = 4;
	private final int PRT_CHG = 5;
	
    /**
     * Each header array has eight entries indexed like the table columns. setLocale picks one
     * array by locale and writes it into the header.
     */
    public String[] tableHeader_EN = { "Code", "Name", "Buy/Sell$", "Nom", "Chg$", "Chg%", "High", "Low"};
    public String[] tableHeader_TW = { "代號", "名稱", "全日買/沽$", "現時", "升跌$", "升跌%", "當日最高", "當日最低"};
    public String[] tableHeader_CN = { "代号", "名称", "全日买/沽$", "现时", "升跌$", "升跌%", "当日最高", "当日最低"};
   
    public String blankMessage_EN = "This area is intentionally left blank.";
    public String blankMessage_TW = "此部份為空白";
    public String blankMessage_CN = "此部份为空白";
	
	/**
	 * The four layout states encode two visibility flags. ALL shows summary and chart, NO_SUMMARY
	 * hides the summary, NO_CHART hides the chart, and TABLE_ONLY hides both. The two toggle
	 * buttons move between them in pairs.
	 */
	public static final int ALL				= 0;
	public static final int NO_SUMMARY		= 1;
	public static final int NO_CHART		= 2;
	public static final int TABLE_ONLY		= 3;
	
    private static final int defaultTotalHeight		= 290;
	private static final int defaultViewableWidth	= 492;
	private static final int defaultViewableHeight	= 290;
	/**
	 * When the summary is hidden, the name column takes this extra room. With the B/S column shown
	 * it gives up the B/S width, so 150 + 190 - 90 = 250 before scaling; without it the result is
	 * 150 + 190 = 340.
	 */
	private static final int defaultWidthAdjustment	= 190;
    private static int defaultTotalWidth			= -1;
    private static int totalWidth					= -1;
    private static int totalHeight					= -1;
	private static int viewableWidth				= -1;
	private static int viewableHeight				= -1;
    
	/** table setting **/
	public int tableTotalRow		= 300;
	public int rowSpace				= 5;
	public int bsWidth				= 80;
	public int bsColumnHeight		= 15;
	public int codeColumnWidth		= 40;
	public int defaultNameColumnWidth= 150;
	public int nameColumnWidth		= 154;
	public int defaultBSColumnWidth = 90;
	public int bsColumnWidth		= 85;
	public int priceColumnWidth		= 50;
	private int columnSize			= 8;
	/**
	 * Base column widths that rescale multiplies by displayRatioX. Entry 1 takes nameColumnWidth
	 * (154) and entry 2 takes defaultBSColumnWidth (90) at construction. Later changes to those
	 * fields do not alter this array.
	 */
	private int[] tableColumnWidth 	= {50,nameColumnWidth,defaultBSColumnWidth,55,50,50,65,65};

	public int tableMaxBlinkRow = 500;
	/**
	 * Equals 8, the number of English headers, and matches columnSize.
	 */
	public int tableTotalColumn = tableHeader_EN.length;
	
	/**
	 * Flash duration given to every cell in columns 3 to 7 during init.
	 */
	public int blinkPeriod = 2000;
	
	private Font codeFont_eng;
	public Font pageListFont_EN, pageListFont_TW, pageListFont_CN;
	public Font label_Font_EN, label_Font_TW, label_Font_CN;  // for blank message
	public Font table_HeaderFont_EN, table_HeaderFont_TW, table_HeaderFont_CN;  
    public Font table_dataFont_EN;
	public Font table_nameColumnFont_EN, table_nameColumnFont_TW, table_nameColumnFont_CN;  
	public Font tickChart_LabelFont_EN, tickChart_LabelFont_TW, tickChart_LabelFont_CN;
	
    public Color tableBG, tableFG;
	public Color colorTableRowBg1, colorTableRowBg2;
	public Color appBg, appFg, objBg, alert_Up, alert_Down;
	
    public Color colorTableRowFg;
    public Color color1stTableRowFg;

	public Color colorTableRowBg;
	public Color colorTableRowBgOdd;
	public Color colorTableRowBgEven;
	public Color colorTableHeaderBg;
	public Color colorTableHeaderFg;
	
	/**
	 * colorFlash holds up, down and neutral colours for the change columns. colorFlash2 uses the
	 * single "updated" colour for both up and down flashes.
	 */
	public Color colorFlash[];
	public Color colorFlash2[];
	public Color colorFlashHighlight[];

	public Color colorUpdate[];
    public Color colorUp, colorNoChange, colorDown, colorChange;
    
    public Color tableHighlightFg;
    public Color tableHighlightBg;
	
    // component of application
    private JComboBox pageList;
    /**
     * Passed as the row and column counts when the racing-warrant panel is constructed.
     */
    private WarrantLinksRacingWarrantPower warrantLinksRacing;
    private int noOfWarrantLinksRacingRow = 14;
    private int noOfWarrantLinksRacingColumn = 3;
    private IndicesSummaryWarrantPower indicesSummaryWarrantPower;
    private TickChartPresenter tickChart;
    private InfoTable table;
    private JLabel blankLabel;
    private JPanel upperPanel;
    private JPanel rightPanel;
    private JPanel centerPanel;
    private TimeStamp timeStamp;
    private PageInputBox pageInputBox;
    private ImageButton summaryButton;
    private ImageButton tickChartButton;
    private JPanel indicesSummaryPanel;
    private JPanel indicesSummaryWarrantPanel;
    private JPanel tickChartPanel;
    
    private int locale;
    /**
     * A value of -1 means no page is subscribed; extractInfo ignores packets and setPage treats
     * any index as new. stop resets it to -1.
     */
    private int currentSelectedIndex;
    /**
     * Holds typed input-box text that matched no dropdown entry and was requested by RIC directly.
     * It is cleared when a message-15 reply for that RIC arrives.
     */
    private String lastPageInputBoxRequest;
    
    private PageInfo pageInfo;
    /**
     * Dropdown index chosen in init from the saved last page (0 if none matched). Both init and
     * dsReady subscribe to it.
     */
    private int firstSelectedIndex;
    
	private int layoutState;
    
    /**
     * Set while setLocale refills the combo box, so the item events fired by removeAllItems,
     * addItem and setSelectedIndex do not call setPage.
     */
    private boolean disableListener = false;
    
    public boolean isMousePressedReady= true;
  
    
    // Buy Sell Strength Renderer
    private BuySellStrengthRenderer bsRenderer;
    
	/**
	 * Builds the whole component tree, restores the saved layout, registers with DataBridge and,
	 * if the data source is already ready, applies the locale and subscribes to the first page.
	 * Otherwise input stays disabled until dsReady.
	 */
	public void init() {
 		layoutState = ALL;
 		
        // GridBagConstraints
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // This one constraints object is shared by every tickChartPanel add, including the later
        // one in the chart button handler. That is why gridx, gridy and the weights are reassigned
        // before each add.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        
        // Page Input Box
		pageInputBox = new PageInputBox(this);
		
		// Asks for keyboard focus once the input box is added or moved, deferred with invokeLater
		// so it runs after Swing finishes the hierarchy change. The listener then removes itself,
		// so only the first such event moves focus.
		pageInputBox.addAncestorListener(new AncestorListener()
		{
			@Override
			public void ancestorRemoved(AncestorEvent event) {}

			@Override
			public void ancestorMoved(AncestorEvent event)
			{
				final AncestorListener al = this;
				SwingUtilities.invokeLater(() -> {
					event.getComponent().requestFocusInWindow();
					event.getComponent().removeAncestorListener(al);
				});
			}
			
			@Override
			public void ancestorAdded(AncestorEvent event)
			{
				final AncestorListener al = this;
				SwingUtilities.invokeLater(() -> {
					JComponent component = event.getComponent();
					component.requestFocusInWindow();
					component.removeAncestorListener(al);
				});
			}
		});
        
        // Central Panel
        centerPanel = new JPanel();
        rightPanel = new JPanel();
        indicesSummaryPanel = new JPanel();
        indicesSummaryWarrantPanel = new JPanel();
        tickChartPanel = new JPanel();
        
        centerPanel.setLayout(new BorderLayout());
        indicesSummaryPanel.setLayout(new BorderLayout());
        indicesSummaryWarrantPanel.setLayout(new BorderLayout());
        
        // The summary and the racing panel share indicesSummaryWarrantPanel. The summary button
        // detaches that panel from indicesSummaryPanel as a unit while the button itself stays on
        // the east side.
        indicesSummaryWarrantPower = new IndicesSummaryWarrantPower(14);
        indicesSummaryPanel.add(indicesSummaryWarrantPanel, BorderLayout.CENTER);
        indicesSummaryWarrantPanel.add(indicesSummaryWarrantPower, BorderLayout.CENTER);
        java.awt.Image up = Resources.getImage("com/taltelin/smn/singleStock/img/up.gif", this);
        java.awt.Image down = Resources.getImage("com/taltelin/smn/singleStock/img/down.gif", this);
        warrantLinksRacing = new WarrantLinksRacingWarrantPower(pageInputBox, up, down, noOfWarrantLinksRacingRow, noOfWarrantLinksRacingColumn, true);
        indicesSummaryWarrantPanel.add(warrantLinksRacing, BorderLayout.SOUTH);       
        
		Image leftImg  = Resources.getImage("com/taltelin/smn/indicesConstituents/img/left.gif", this);
		Image rightImg = Resources.getImage("com/taltelin/smn/indicesConstituents/img/right.gif", this);
		Image upImg    = Resources.getImage("com/taltelin/smn/indicesConstituents/img/up.gif", this);
		Image downImg  = Resources.getImage("com/taltelin/smn/indicesConstituents/img/down.gif", this);

		summaryButton = new ImageButton(leftImg);
		summaryButton.setImageAlignment(1);
		summaryButton.setImageVerticalAlignment(1);
		// Toggles the summary/racing panel. Hiding it moves ALL to NO_SUMMARY or NO_CHART to
		// TABLE_ONLY and widens the name column into the freed space; showing it reverses both.
		// indicesSummaryPanel is hidden during the swap and revalidated afterwards.
		summaryButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				indicesSummaryPanel.setVisible(false);
				if(indicesSummaryWarrantPanel.isVisible()) {
					indicesSummaryPanel.remove(indicesSummaryWarrantPanel);
					summaryButton.setInitImage(rightImg);
					indicesSummaryWarrantPanel.setVisible(false);
					switch(layoutState) {
					case ALL:
						layoutState = NO_SUMMARY;
						break;
					case NO_CHART:
						layoutState = TABLE_ONLY;
						break;
					}
					// Example: with B/S shown and displayRatioX 1.2, the width becomes (150 + 190
					// - 90) = 250, then 250 × 1.2 = 300 pixels.
					if(DropDownListConstants.INDEX_SHOW_BUYSELLSTRENGTH[pageList.getSelectedIndex()]) {
						nameColumnWidth = defaultNameColumnWidth + defaultWidthAdjustment - defaultBSColumnWidth;
					}
					else {
						nameColumnWidth = defaultNameColumnWidth + defaultWidthAdjustment;
					}
					nameColumnWidth = new Double(nameColumnWidth * displayRatioX).intValue(); //Rescale
					table.setColumnWidth(1, nameColumnWidth);
				} else {
					indicesSummaryPanel.add(indicesSummaryWarrantPanel, BorderLayout.CENTER);
					summaryButton.setInitImage(leftImg);
					indicesSummaryWarrantPanel.setVisible(true);
					switch(layoutState) {
					case NO_SUMMARY:
						layoutState = ALL;
						break;
					case TABLE_ONLY:
						layoutState = NO_CHART;
						break;
					}
					// Restoring the summary returns the name column to its scaled default, for
					// example 150 × 1.2 = 180.
					nameColumnWidth = new Double(defaultNameColumnWidth * displayRatioX).intValue(); //Rescale
					table.setColumnWidth(1, nameColumnWidth);
				}
				// Must run after the name width changes, because it recomputes the B/S width and
				// auto-resize mode from the new visibility of the summary panel.
				resizeTableHeader();
				indicesSummaryPanel.setVisible(true);
				validate();
			}
		});
		indicesSummaryPanel.add(summaryButton, BorderLayout.EAST);
       
        
        centerPanel.add(indicesSummaryPanel, BorderLayout.WEST);
        
        // Right Panel
        rightPanel.setLayout(new BorderLayout());
        blankLabel = new JLabel();
        blankLabel.setAlignmentY(Component.TOP_ALIGNMENT);
        blankLabel.setVisible(false);

        // renderer for the B/S column
        bsRenderer = new BuySellStrengthRenderer(21);
        
		// Creates the table with tableTotalRow (300) rows and eight columns. Every per-cell setup
		// loop below assumes these sizes.
		table = new InfoTable(true, tableTotalRow, columnSize);
		
        table.setBlinkingPageID(workspaceName);
		table.setCellFocus(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setColumnAlignment(0, JLabel.RIGHT); //Code
		table.setColumnAlignment(1, JLabel.LEFT); // Name
		table.setColumnAlignment(2, JLabel.RIGHT); // B/S/$
		table.setColumnAlignment(3, JLabel.RIGHT); // Nom/last
		table.setColumnAlignment(4, JLabel.RIGHT); // Change$
		table.setColumnAlignment(5, JLabel.RIGHT); // Change%
		table.setColumnAlignment(6, JLabel.RIGHT); //Day high
		table.setColumnAlignment(7, JLabel.RIGHT); // Days low
        
		table.setMinColumnWidth(0);
		table.setChangeColumn(NET_CHG);
		table.setChangeColumn(PRT_CHG);
		table.setResizingAllowed(true);
		
        // open the single stock page of the clicked row
        table.addMouseListener(new MouseAdapter(){
            public void mousePressed(MouseEvent e){
            	if(e.getButton() == MouseEvent.BUTTON1){
		            String stockNo = table.getCellValue(table.currentHighlightRow, 0).toString();
		            if(stockNo != null){
		            	stockNo = stockNo.trim();
		            	if( !stockNo.equalsIgnoreCase("")){
                            WorkbenchManager.getInstance().openAppFromWorkspace(DataBridge.getSingleStockAppID(), stockNo);
		            	}
		            }
            	}
            }
            
            // Leaving the table drops the row highlight and sets currentHighlightRow to -1, so no
            // row stays marked as the click target.
            public void mouseExited(MouseEvent e){
            	if (table != null) {
					table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    if (table.currentHighlightRow >= 0)
						table.doHighlight(table.currentHighlightRow, false, false);
                    table.currentHighlightRow = -1;
					table.repaint();
				}
            }
            
            public void mouseEntered(MouseEvent e){
            	if (table != null) {
					table.setCursor(new Cursor(Cursor.HAND_CURSOR));
				}
			}
            
			// Any click returns focus to the input box, so typed page numbers keep going there.
			public void mouseClicked(MouseEvent e) {
				pageInputBox.requestFocus();
			}
        });
        
		table.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		table.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
		table.setShowGridline(false);
		table.setEnableMouseHighlightRow(true, false);
        
        // B/S column
		table.setCellRenderer(2, bsRenderer);
        
		table.setZebraBackground(true);
        
		for (int i = 0; i < columnSize; ++i)
            table.setHeaderValue(i, tableHeader_EN[i]);
        
		// Flashing is enabled only for columns 3 to 7 (Nom, Chg$, Chg%, High, Low) on each of the
		// 300 rows. Code, name and B/S never flash.
		for (int i = 0; i < tableTotalRow; ++i)
			for (int j = 3; j < columnSize; ++j) {
				table.setCellFlashEnable(i, j, true);
				table.setCellFlashTime(i, j, blinkPeriod);
				table.setCellFlashType(i, j, 1);
			}
        
		rightPanel.add(table, BorderLayout.CENTER);

        // Tick Chart
        tickChartPanel.setLayout(new GridBagLayout());
        
        tickChartButton = new ImageButton(downImg);
        tickChartButton.setImageAlignment(1);
        tickChartButton.setImageVerticalAlignment(1);
        
        // Toggles the tick chart. Hiding it moves ALL to NO_CHART or NO_SUMMARY to TABLE_ONLY;
        // showing it re-adds the chart at grid row 1 with weighty 0.5 under the arrow button at
        // row 0, then revalidates rightPanel.
        tickChartButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (tickChart.isVisible()) {
                    tickChartPanel.remove(tickChart);
                    tickChartButton.setInitImage(upImg);
                    tickChart.setVisible(false);
                    switch(layoutState) {
                    case ALL:
                        layoutState = NO_CHART;
                        break;
                    case NO_SUMMARY:
                        layoutState = TABLE_ONLY;
                        break;
                    }
                } else {
                    gridBagConstraints.weightx = 1.0;
                    gridBagConstraints.weighty = 0.5;
                    gridBagConstraints.gridx = 0;
                    gridBagConstraints.gridy = 1;
                    tickChartPanel.add(tickChart, gridBagConstraints);
                    tickChartButton.setInitImage(downImg);
                    tickChart.setVisible(true);
                    switch(layoutState) {
						case NO_CHART:
							layoutState = ALL;
							break;
						case TABLE_ONLY:
							layoutState = NO_SUMMARY;
							break;
					}
				}
				rightPanel.validate();
			}
        });

		// The arrow button sits at grid row 0 with weighty 1.0, above the chart at row 1.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		tickChartPanel.add(tickChartButton, gridBagConstraints);
        
		Image prvClsOn = Resources.getImage("com/taltelin/smn/singleStock/img/TickChartPlvClsOn.gif", this);
		Image prvClsOff = Resources.getImage("com/taltelin/smn/singleStock/img/TickChartPlvClsOff.gif", this);
        
        // Both tick-chart constants are assigned from app-30 init parameters before the presenter
        // is created.
        TickChartConstants.MTC_DATA_URL = Resources.getWSInitParam(30, "MTCURL");
        TickChartConstants.MTC_DATA_RETRIEVE_TIME = Resources.getWSInitParam(30, "MTCTIME");
        
		tickChart = new TickChartPresenter(false, false, prvClsOff, prvClsOn, false);
        
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.5;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		tickChartPanel.add(tickChart, gridBagConstraints);
        
		rightPanel.add(tickChartPanel, BorderLayout.SOUTH);
		
		centerPanel.add(rightPanel, BorderLayout.CENTER);

		// Only SELECTED events reach setPage, which skips the deselection half of each change;
		// events during setLocale are dropped through disableListener.
		pageList = new JComboBox();
		pageList.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				if (itemEvent.getStateChange() == ItemEvent.SELECTED && !disableListener)
					setPage(pageList.getSelectedIndex());
			}
		});
		
		upperPanel = new JPanel();
		upperPanel.setLayout(new BorderLayout());
        
        // The timestamp label exists only in snapshot mode, so every later use checks it for null.
        if(DataBridge.snapshot) {
            timeStamp = new TimeStamp();
            upperPanel.add(timeStamp, BorderLayout.EAST);
        }
        
		upperPanel.add(pageInputBox, BorderLayout.WEST);
		upperPanel.add(pageList, BorderLayout.CENTER);

		// Main layout
		int mainTemp[][] = {{11,195}, {0,0}};
		getContentPane().setLayout(new SSGLayout(mainTemp, true));
		
		add(upperPanel);
		add(centerPanel);
        
		// Restores the state saved by stop and repeats the button handlers' removals without
		// touching column widths. rescale and reloadData apply the matching widths later because
		// they read layoutState.
		layoutState = DataBridge.IndicesConstituentsLayoutState;
		switch(layoutState) {
		case NO_SUMMARY:
			indicesSummaryPanel.remove(indicesSummaryWarrantPanel);
			summaryButton.setInitImage(rightImg);
			indicesSummaryWarrantPanel.setVisible(false);
			break;
		case NO_CHART:
			tickChartPanel.remove(tickChart);
			tickChartButton.setInitImage(upImg);
			tickChart.setVisible(false);
			break;
		case TABLE_ONLY:
			indicesSummaryPanel.remove(indicesSummaryWarrantPanel);
			summaryButton.setInitImage(rightImg);
			indicesSummaryWarrantPanel.setVisible(false);
			tickChartPanel.remove(tickChart);
			tickChartButton.setInitImage(upImg);
			tickChart.setVisible(false);
			break;
		}
				
		// Registers this applet with DataBridge under ID 30, the same ID used by getAppId and
		// every sendRequest here.
		DataBridge.setInfoClient(this, 30);

		currentSelectedIndex = -1;
        
		String pageNoString = null;

		// The saved last page is read once and then cleared, so it seeds only this init. It is
		// matched against column 3 (page number) of INDEX_RIC_TABLE. A null or unmatched value
		// leaves index 0, and exceptions in the search are swallowed.
		pageNoString = DataBridge.getLastPage(getAppId());
		DataBridge.setLastPage(getAppId(), null);
        
		firstSelectedIndex = 0;
        
		try {         
			for (int i = 0; i < DropDownListConstants.INDEX_RIC_TABLE.length; ++i)
				if (DropDownListConstants.INDEX_RIC_TABLE[i][3].equals(pageNoString)) {
					firstSelectedIndex = i;
					break;
				}
		} catch (Exception e1) {

		}
		
        pageInfo = new PageInfo();
        
		// If the data source is not ready, the input box and dropdown stay disabled until dsReady
		// applies the locale and subscribes.
		if (DataBridge.checkDSReady()) {
			try {
				setLocale(DataBridge.getLocale());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
            
			setPage(firstSelectedIndex);
		} else {
			pageInputBox.enable(false);
			pageList.setEnabled(false);
		}

        // Only live mode registers with the cell blinker, keyed by class name plus the page number
        // read above.
        if (!DataBridge.snapshot) {
            PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
            if (cb != null) {
                cb.RegPage(this, this.getClass().getSimpleName() + "[" + pageNoString + "]");
            }
        }
	}
    

	/**
	 * Opens the single-stock app after a 150 ms pause, appending ".HK" to the given code; for
	 * example "5" becomes "5.HK".
	 */
	class ClickThread implements Runnable
	{
		String val;

		ClickThread(String input)
		{
			val = input;
		}

		public void run()
		{
			try {
				Thread.sleep(150);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}

            WorkbenchManager.getInstance().openAppFromWorkspace(DataBridge.getSingleStockAppID(), val + ".HK");
		}
	}
    
    
    /**
     * Calls validate first so table.getWidth reflects the current layout. The B/S column gets its
     * scaled width when INDEX_SHOW_BUYSELLSTRENGTH is true for the selected index, and 0
     * otherwise. Auto-resize stays off only when the summary is visible and B/S is shown;
     * otherwise all columns stretch to fill.
     */
    public void resizeTableHeader(){// Set Column width when turn On/Off warrant race
        
        validate();
        int[] colWidth = table.getColumnWidths(); //Get each col's width	
        int totalColWidth = 0;
        int tableWidth = 0;
        int lastColWidth = 0;
        
		for (int i = 0; i < colWidth.length; i++) {
			totalColWidth = totalColWidth + colWidth[i];
		}
        
        tableWidth = table.getWidth();//Get "InfoTable" width
        
        lastColWidth = tableWidth - totalColWidth - 21;

        // Resize the B/S column
		if (indicesSummaryWarrantPanel.isVisible()) {
            
            if (DropDownListConstants.INDEX_SHOW_BUYSELLSTRENGTH[pageList.getSelectedIndex()]) {
                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                bsColumnWidth = new Double(defaultBSColumnWidth * displayRatioX).intValue(); //Rescale
            }
            else {
                table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                bsColumnWidth = 0;
            }
		} else { // warrant summary hidden
            
			table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            if (DropDownListConstants.INDEX_SHOW_BUYSELLSTRENGTH[pageList.getSelectedIndex()]) {
                bsColumnWidth = new Double(defaultBSColumnWidth * displayRatioX).intValue(); //Rescale
            }
            else {
                bsColumnWidth = 0;
            }
        }
        
        // set new width of B/S
        table.setColumnMaxWidth(2, bsColumnWidth);
        table.setColumnWidth(2, bsColumnWidth);
        
	}

	public void start() {
		pageInputBox.requestFocus();
	}

	public void rescale() {
		rescale(displayRatioX, displayRatioY);
	}

	/**
	 * Fonts use the smaller of the two ratios so text fits both axes; for example ratios 1.5 and
	 * 1.2 give font ratio 1.2. The applet is hidden while sizes, fonts and column widths are
	 * rebuilt, and then setLocale reapplies header and name fonts from the new font fields.
	 */
	public void rescale(double displayRatioX, double displayRatioY) {
    	double fontRatio = (displayRatioX<displayRatioY)?displayRatioX:displayRatioY;
    	this.displayRatioX = displayRatioX;
    	this.displayRatioY = displayRatioY;
    
    	setVisible(false);
    	int width, height;

		// Setting Fonts
    	codeFont_eng = Theme.getFont("Common_pageInputBox", fontRatio);
        pageListFont_EN = Theme.getFont("Common_productName_EN", fontRatio);
        pageListFont_TW = Theme.getFont("Common_productName_TW", fontRatio);
        pageListFont_CN = Theme.getFont("Common_productName_CN", fontRatio);
        label_Font_EN = Theme.getFont("Common_productName_EN", fontRatio);
        label_Font_TW = Theme.getFont("Common_productName_TW", fontRatio);
        label_Font_CN = Theme.getFont("Common_productName_CN", fontRatio);
        table_HeaderFont_EN = Theme.getFont("Common_table_EN", fontRatio);
        table_HeaderFont_TW = Theme.getFont("Common_table_TW", fontRatio);
        table_HeaderFont_CN = Theme.getFont("Common_table_CN", fontRatio);
        table_dataFont_EN = Theme.getFont("IndicesCons_fixWidthTableCol_EN", fontRatio);
        table_nameColumnFont_EN = Theme.getFont("Common_table_EN", fontRatio);
        table_nameColumnFont_TW = Theme.getFont("Common_table_TW", fontRatio);
        table_nameColumnFont_CN = Theme.getFont("Common_table_CN", fontRatio);

    	// Rescale components
		width = new Double(90*displayRatioX).intValue();
		height = new Double(25*displayRatioY).intValue();
		pageInputBox.setPreferredSize(width, height);
		
		pageInputBox.setFont(codeFont_eng);
		
		width = new Double(300*displayRatioX).intValue();
		height = new Double(120*displayRatioY).intValue();
		tickChart.setPreferredSize(width, height);
		
		width = new Double(200*displayRatioX).intValue();
		height = new Double(210*displayRatioY).intValue();
		indicesSummaryWarrantPower.setPreferredSize(new Dimension(width, height));
		
		width = new Double(200*displayRatioX).intValue();
		height = new Double(250*displayRatioY).intValue();
		warrantLinksRacing.setPreferredSize(new Dimension(width, height));
        
        // rescale the B/S column renderer
        bsRenderer.rescale(displayRatioX, displayRatioY);
		table.setCellRenderer(2, bsRenderer);
        
		// Resets all eight columns to their scaled base widths. The B/S and name columns are then
		// overridden below according to the selected index and layoutState.
		for (int i = 0; i < columnSize; ++i) {
			width = new Double(tableColumnWidth[i]*displayRatioX).intValue();
            
			table.setColumnWidth(i, width);
		}
        
        // set new width of B/S column depending on the layout
        if (pageInfo != null) {
            if(DropDownListConstants.INDEX_SHOW_BUYSELLSTRENGTH[pageList.getSelectedIndex()]) {
                bsColumnWidth = new Double(defaultBSColumnWidth * displayRatioX).intValue();
                table.setColumnMaxWidth(2, bsColumnWidth);
				table.setColumnWidth(2, bsColumnWidth);
                
                if (layoutState == NO_SUMMARY || layoutState == TABLE_ONLY) {
                    nameColumnWidth = defaultNameColumnWidth + defaultWidthAdjustment - defaultBSColumnWidth;
                    nameColumnWidth = new Double(nameColumnWidth * displayRatioX).intValue(); //Rescale
                    table.setColumnWidth(1, nameColumnWidth);
                }
			}
            else{
                bsColumnWidth = 0;
                table.setColumnMaxWidth(2, bsColumnWidth);
				table.setColumnWidth(2, bsColumnWidth);
                
                if (layoutState == NO_SUMMARY || layoutState == TABLE_ONLY) {
                    nameColumnWidth = defaultNameColumnWidth + defaultWidthAdjustment;
                    nameColumnWidth = new Double(nameColumnWidth * displayRatioX).intValue();
                    table.setColumnWidth(1, nameColumnWidth);
				}
            }
		}
        
		table.setFont(table_dataFont_EN);
		table.setCellFont(table_dataFont_EN);

		// Rounds up, so a ratio of 1.3 gives 22 × 1.3 = 28.6, which becomes 29 pixels.
		table.setRowHeight((int)Math.ceil(22.0 * displayRatioY));
        
		table.repaintHeader(displayRatioX);

    	tickChart.rescale(displayRatioX, displayRatioY);
        indicesSummaryWarrantPower.rescale(displayRatioX, displayRatioY);
        warrantLinksRacing.rescale(displayRatioX, displayRatioY);
        
    	try {
    		setLocale(DataBridge.getLocale());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

    	// Removing and re-adding the summary panel makes its BorderLayout lay out the resized
    	// children again. It also puts the panel back even when layoutState had it detached.
    	indicesSummaryPanel.remove(indicesSummaryWarrantPanel);
		indicesSummaryPanel.add(indicesSummaryWarrantPanel, BorderLayout.CENTER);
        
        validate();
    	setVisible(true);
	}

	/**
	 * Reads the theme colours into the public fields, applies them to the panels and to every
	 * possible table row, then lets the three child panels load their own schemes. Flash colours
	 * go only to columns 3 to 7, matching the flash setup in init.
	 */
	public void loadColorScheme() {
		tableBG = Theme.getColor("Common_objHeader_bg1");
		tableFG = Theme.getColor("Common_objHeader_fg1");
        colorTableRowFg = Theme.getColor("Common_obj_fg1");
        colorTableRowBg = Theme.getColor("Common_obj_bg1");
		colorTableRowBg1 = Theme.getColor("Common_obj_bg2");
		colorTableRowBg2 = Theme.getColor("Common_obj_bg1");
		appBg = Theme.getColor("Common_app_bg");
		appFg = Theme.getColor("Common_app_fg");
		objBg = Theme.getColor("Common_obj_bg1");
		alert_Up = Theme.getColor("Common_alert_up");
		alert_Down = Theme.getColor("Common_alert_down");
        
		// The order is up, down, then neutral. The same array serves both colorUpdate and
		// colorFlashHighlight.
		Color[] color_update = { alert_Up, alert_Down, colorTableRowFg };
		
        color1stTableRowFg   = colorTableRowFg;
        colorTableRowBgOdd   = Theme.getColor("Common_obj_bg2");
		colorTableRowBgEven  = Theme.getColor("Common_obj_bg1");
		colorTableHeaderBg   = Theme.getColor("Common_objHeader_bg1");
		colorTableHeaderFg   = Theme.getColor("Common_objHeader_fg1");
        
        colorFlashHighlight  = color_update;
		colorUpdate          = color_update;

        colorUp              = Theme.getColor("Common_alert_up");
        colorNoChange        = colorTableRowFg;
        colorDown            = Theme.getColor("Common_alert_down");
        colorChange          = Theme.getColor("Common_alert_updated");
        
		tableHighlightFg     = colorTableHeaderFg;
		tableHighlightBg     = colorTableHeaderBg;
        
        colorFlash           = new Color[] {colorUp, colorDown, colorTableRowFg};
		colorFlash2          = new Color[] { colorChange, colorChange,colorTableRowFg };
        
        
        
		getContentPane().setBackground(appBg);
		upperPanel.setBackground(appBg);
		centerPanel.setBackground(tableBG);
		rightPanel.setBackground(tableBG);
        blankLabel.setBackground(objBg);
		pageInputBox.setBackground(appBg);
		pageInputBox.setForeground(appFg);
		pageList.setBackground(appBg);
		pageList.setForeground(appFg);
		// Component 0 of the combo box gets the UI "control" colour instead of appBg.
		pageList.getComponent(0).setBackground(UIManager.getColor("control"));
		indicesSummaryPanel.setBackground(objBg);
        indicesSummaryWarrantPanel.setBackground(objBg);
        tickChartButton.setBackground(tableBG);
		summaryButton.setBackground(tableBG);
        table.setBackground(colorTableRowBg);
        table.setForeground(colorTableHeaderFg);
        table.setHeaderBackground(colorTableHeaderBg);
		table.setHeaderForeground(colorTableHeaderFg);
		table.setCellChangeColumnForegroundColor(colorFlash);
		table.setZebraColor(colorTableRowBg1, colorTableRowBg2);
        
		for (int i = 0; i < table.getTotalPossibleRow(); ++i) {
			for (int j = 3; j < columnSize; ++j) {
				table.setCellFlashForegroundColor(i, j, colorFlash2);
				table.setCellFlashHighlightForegroundColor(i, j, colorFlashHighlight);
			}
			for (int j = 0; j < tableTotalColumn; ++j) {
				table.setCellHighlightForegroundColor(i, j, tableHighlightFg);
				table.setCellHighlightBackgroundColor(i, j, tableHighlightBg);
                table.setCellForeground(i, j, colorTableRowFg);
                
                // row colors of the B/S column
                bsRenderer.setRowBackground(colorTableRowBg1, colorTableRowBg2);                
			}
		}		        
        
		warrantLinksRacing.loadColorScheme();
		indicesSummaryWarrantPower.loadColorScheme();
    	tickChart.loadColorScheme();
	}

	// After getting ready signal from server, set the locale and turn on the
	// button.
	public void dsReady(boolean ready) throws Exception {
		setLocale(DataBridge.getLocale());
		
        setPage(firstSelectedIndex);
        
		pageInputBox.enable(true);
		pageList.setEnabled(true);
		validate();
	}

	/**
	 * If the typed text equals a page number in column 3, it switches to that dropdown page.
	 * Otherwise it requests the RIC that DataBridge maps from the text and remembers the text, so
	 * decodeMsgBodyAndLoadData and message 15 can recognise the reply. selectAll lets the next
	 * typing replace the text.
	 */
	public void changePage() {
		String text = pageInputBox.getText();
        
		for (int i = 0; i < DropDownListConstants.INDEX_RIC_TABLE.length; ++i)
			if (DropDownListConstants.INDEX_RIC_TABLE[i][3].equals(text)) {
				setPage(i);
				return;
			}
        
		if (text != null) {
			lastPageInputBoxRequest = text;
			DataBridge.sendRequest(null, DataBridge.getStockRicnameFromPageNo(text), 30);
		}
        
		pageInputBox.selectAll();
	}

	public void requestInputFocus() {
		pageInputBox.requestFocus();
	}

	public int getAppId() {
		return 30;
	}

	public void setInputBoxPage(String pageNo) {
		pageInputBox.setText(pageNo);
	}

	/**
	 * Does nothing if the index is already current. currentSelectedIndex is updated before the
	 * combo box is synced, so the item event that setSelectedIndex triggers re-enters here and
	 * returns at once. One request then unsubscribes the old RIC and subscribes the new one; the
	 * first call has no old RIC and passes null.
	 */
	public void setPage(int selectedIndex) {
		if (currentSelectedIndex != selectedIndex) {
            try {
            	int oldSelectedIndex = currentSelectedIndex;
            	                
                pageInfo.reset();
                pageInfo.RIC = DropDownListConstants.INDEX_RIC_TABLE[selectedIndex][4];
                currentSelectedIndex = selectedIndex;
                
                if (currentSelectedIndex != pageList.getSelectedIndex() && currentSelectedIndex < pageList.getItemCount())
                    pageList.setSelectedIndex(currentSelectedIndex);
                
               
                if(!DropDownListConstants.INDEX_RIC_TABLE[selectedIndex][3].equals(pageInputBox.getText()))
                    pageInputBox.setText(DropDownListConstants.INDEX_RIC_TABLE[selectedIndex][3]);
            
                if (oldSelectedIndex > -1) {
                    DataBridge.sendRequest(DropDownListConstants.INDEX_RIC_TABLE[oldSelectedIndex][4], pageInfo.RIC, 30);
                } else {
                    DataBridge.sendRequest(null, pageInfo.RIC, 30);
                }

                pageInputBox.requestFocus();
                
            } catch (NumberFormatException ne) {
				System.out.println("[IndicesConstituentsWarrantPower] error when setting page ");
				ne.printStackTrace();
			}
		}
	}

	/**
	 * Tears down in order: blinker registration, the server subscription (old RIC with a null new
	 * one), the chart, and the client registration. It then closes the table and sets it to null,
	 * and saves layoutState for the next init.
	 */
	public void stop() {
        // Stop Thread
        PageCellBlinkerThread cb = PageCellBlinkerThread.getInstance();
        if(cb != null) {
            cb.DeregCell(this);
            cb.StopThreadIfNoReg();
        }
        
		if (pageInfo != null && pageInfo.RIC != null) {
			DataBridge.sendRequest(pageInfo.RIC, null, 30);
		}
        
		tickChart.stop();
		currentSelectedIndex = -1;
		DataBridge.removeInfoClient(this, 30);

		if (table != null) {
			table.StopFlashTable();
			table.close();
			table = null;
		}
        
		DataBridge.IndicesConstituentsLayoutState = layoutState;
	}

	/**
	 * Skips byte 0, reads the decimal message code up to the first comma, and treats everything
	 * after the first '=' as content. Example: bytes from index 1 of "12,x=..." give code 12.
	 * Packets are ignored while no page is selected.
	 */
	public void extractInfo(final byte[] contentbuffer, final int sPacketLen) throws Exception {
		if (currentSelectedIndex > -1 && pageInfo != null) {
            int pos = 1;
            
            while (pos < sPacketLen && contentbuffer[pos] != ',') ++pos;
            
			String sMsgType = new String(contentbuffer, 1, pos - 1, "ISO-8859-1");
			short iMsgCode = Short.parseShort(sMsgType, 10);
            
			while (pos < sPacketLen && contentbuffer[pos] != '=') ++pos;
            
			switch (iMsgCode) {
            // Content looks like RIC,fid,fid{value<sep>value}. Fids and values pair up by
            // position, stopping at the shorter list, and each pair is stored in pageInfo before
            // the summary refreshes that fid. Packets for other RICs are dropped.
            case 2:
                if (pageInfo.RIC != null) {
                    String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                    int pageDelimiterIndex = content.indexOf(',');
                    
                    if (pageDelimiterIndex > 0) {
                        if (content.substring(0, pageDelimiterIndex).compareTo(pageInfo.RIC) == 0) {
                            String fidList = content.substring(pageDelimiterIndex + 1, content.indexOf('{'));
                            String valueList = content.substring(content.indexOf('{') + 1, content.indexOf('}'));
                            StringTokenizer fidToken = new StringTokenizer(fidList, ",");
                            StringTokenizer valueToken = new StringTokenizer(valueList, String.valueOf(((char) 31)));
                            
                            while (fidToken.hasMoreTokens() && valueToken.hasMoreTokens()) {
                                int fid = Integer.parseInt(fidToken.nextToken());
                                
                                pageInfo.setData(fid, valueToken.nextToken());
                                indicesSummaryWarrantPower.updateData(fid);
							}
                            
                            
                        }
					}
				}
                break;
            // Records are split by character 30: the RIC, the total row count, then
            // row/column/value triples split by character 31. Cells are patched only when the
            // count matches the table; otherwise QUOTE_LIST is trimmed or padded to the new count
            // and that packet's cell updates are discarded.
            case 12: // table data
                try {
                    if (pageInfo.RIC != null) {
                        String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                        
                        StringTokenizer rsToken = new StringTokenizer(content, String.valueOf(((char) 30)));
                        
                        if (rsToken.nextToken().equals(pageInfo.RIC)) {
                            StringTokenizer usToken;
                            
                            int totalRow = Integer.parseInt(rsToken.nextToken());
                            int curTotal = table.getTotalRow();
                            
                            // setRowCount runs before the comparison, so table.getTotalRow()
                            // already reports the new count when the branches below resize
                            // QUOTE_LIST.
                            table.setRowCount(totalRow);
                            
                            if (totalRow == curTotal) {
                                int row;
                                int col;
                                
                                while (rsToken.hasMoreElements()) {
                                    usToken = new StringTokenizer(rsToken.nextToken(), String.valueOf(((char) 31)));
                                    
                                    if (usToken.countTokens() == 3) {
                                        row = Integer.parseInt(usToken.nextToken());
                                        
                                        if (row < pageInfo.QUOTE_LIST.size()) {
                                            col = Integer.parseInt(usToken.nextToken());
                                            String value = usToken.nextToken();
                                            
                                            // Server columns 1 to 5 map to table columns 3 to 7
                                            // (col + 2), so server column 3 (percent change) lands
                                            // in Chg%. Server column 10 maps to B/S column 2. Each
                                            // raw value is also kept in the row's LineInfo so
                                            // reloadData can redraw it.
                                            switch (col) {
                                            case 1: // last price / nominal
                                                updateTable(row, col + 2, Formatter.formatPrice(value));
                                                ((LineInfo) pageInfo.QUOTE_LIST.elementAt(row)).nominal = value;
                                                break;
                                            case 2: // chg$
                                                updateTable(row, col + 2, Formatter.formatPriceWithSign(value));
                                                ((LineInfo) pageInfo.QUOTE_LIST.elementAt(row)).netChg = value;
                                                break;
                                            case 3: // chg%
                                                if (value != null && !value.equals(" "))
                                                    updateTable(row, col + 2, Formatter.formatSign2Decimal(value) + "%");
                                                else
                                                    updateTable(row, col + 2, "");
                                                ((LineInfo) pageInfo.QUOTE_LIST.elementAt(row)).pctChg = value;
                                                break;
                                            case 4: // high
                                                updateTable(row, col + 2, Formatter.formatPrice(value));
                                                ((LineInfo) pageInfo.QUOTE_LIST.elementAt(row)).high = value;
                                                break;
                                            case 5: // low
                                                updateTable(row, col + 2, Formatter.formatPrice(value));
                                                ((LineInfo) pageInfo.QUOTE_LIST.elementAt(row)).low = value;
                                                break;
                                            case 10: // Buy/Sell$
                                                updateTable(row, 2, value);
                                                ((LineInfo) pageInfo.QUOTE_LIST.elementAt(row)).bs = value;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else if (totalRow < curTotal) {
                                Vector lines = pageInfo.QUOTE_LIST;
                                
                                for (int i = curTotal - 1; i >= totalRow; --i)
                                    lines.remove(i);
                            } else {
                                Vector lines = pageInfo.QUOTE_LIST;
                                
                                for (int i = lines.size(); i < totalRow; ++i)
                                    lines.addElement(new LineInfo());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Copies the bytes after '=' into their own array; decodeMsgBodyAndLoadData then
            // parses them as a full snapshot.
            case 14: // decode IF data
                byte msgBody[] = new byte[sPacketLen - pos - 1];
                
                for (int i = (pos + 1); i < sPacketLen; ++i)
                    msgBody[i - (pos + 1)] = contentbuffer[i];
                
                decodeMsgBodyAndLoadData(msgBody);
                break;
            // Compares the text before the first comma with the current RIC and, on a match,
            // redraws the current data. If instead it is the RIC of the last typed request, it
            // unsubscribes that RIC, forgets the request and puts the current page number back in
            // the input box.
            case 15:
                int index;
                String content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
                
                index = content.indexOf(',');
                
                String receivedPageNo = content.substring(0, index);
                
                if (index > -1 && receivedPageNo.compareTo(DropDownListConstants.INDEX_RIC_TABLE[currentSelectedIndex][4]) == 0) {
                    if (DataBridge.debugMode) System.out.println("[IndicesConstituentsWarrantPower] Server return error: " + content);
                    
                    reloadData();
                } else if (receivedPageNo.equals(DataBridge.getStockRicnameFromPageNo(lastPageInputBoxRequest))) {
                    DataBridge.sendRequest(receivedPageNo, null, 30);
                    lastPageInputBoxRequest = null;
                    
                    pageInputBox.setText(DropDownListConstants.INDEX_RIC_TABLE[currentSelectedIndex][3]);
                }
                break;
            // Content is ric,fid,value, where the value may contain further commas because only
            // the first two are split off. Only fid 1813 for the current RIC is stored, and it
            // triggers a racing-panel reload.
            case 22: // decode racing warrants data
                content = new String(contentbuffer, pos + 1, sPacketLen - pos - 1, DataBridge.encoding);
				String ric = content.substring(0, content.indexOf(","));
				content = content.substring(content.indexOf(",") + 1);
                
                int fid = Integer.parseInt(content.substring(0, content.indexOf(",")));
                
                content = content.substring(content.indexOf(",") + 1);
                
                if (fid == 1813 && ric.equals(pageInfo.RIC)) {
                    pageInfo.setData(fid, content);
                    warrantLinksRacing.reloadData(pageInfo);
                }
                break;
            }
		}
	}

	// decode IF data
	public void decodeMsgBodyAndLoadData(byte[] msgBody) {
		int startpos = 0;
		byte[] SegmentArray;

		int iParseRicState = 0;
		String pageNo = "";

		try {
			while ((SegmentArray = SrhInbyteArray(msgBody, startpos, (byte) 27)) != null) {
				startpos += SegmentArray.length + 1;

				switch (iParseRicState) {
				case 0:
					pageNo = GetStringFromByteBuffer(SegmentArray);
					iParseRicState++;
					break;
				default:
					if ( (pageInfo.RIC !=null && pageNo.compareTo(pageInfo.RIC) == 0) || (lastPageInputBoxRequest!=null && DataBridge.getStockRicnameFromPageNo(lastPageInputBoxRequest).equals(pageNo))) {
						parseFidDataFromByteArray(SegmentArray, pageNo);
					} else {
						iParseRicState=-1;  // stop parsing remaining data
					}
				}
			}
			// The last segment has no terminating byte 27, so the loop never returns it; it is
			// cloned from the remaining bytes and parsed here.
			if (iParseRicState > 0) {
				SegmentArray = clonebyteArray(msgBody, startpos, msgBody.length - startpos);
				if ((pageNo.compareTo(pageInfo.RIC) == 0 && SegmentArray != null) || (lastPageInputBoxRequest!=null && DataBridge.getStockRicnameFromPageNo(lastPageInputBoxRequest).equals(pageNo))) {
					parseFidDataFromByteArray(SegmentArray, pageNo);
				}
			}

			// Only data for the current page stamps the time, taken from the client registered
			// under ID 9, and redraws the views. A typed-request snapshot updates pageInfo without
			// a redraw.
			if (pageInfo.RIC !=null && pageNo.compareTo(pageInfo.RIC) == 0) {
                pageInfo.timeStamp = ((AliveLight) DataBridge.getInfoClient(9)).getTime();
                
                reloadData();
			}
		} catch (Exception e) {
			System.out.println("Parse Ric data error");
			e.printStackTrace();
		}
	}

	// parse incoming data byte array into fid/value pairs and store them in pageInfo
	private void parseFidDataFromByteArray(byte[] InFidArray, String pageno) {
		int startpos = 0;
		byte[] SegmentArray;
		short sfid;
		String fidValue;
		int iParseRicState = 0;
		try {
			while ((SegmentArray = SrhInbyteArray(InFidArray, startpos, (byte) 28)) != null) {
				startpos += SegmentArray.length +1;
				sfid = BKQDecoder(SegmentArray, 0, SegmentArray.length);
                
				fidValue = GetStringFromByteBuffer(InFidArray, startpos, InFidArray.length - startpos);
			
				if (sfid == 1465) {
					if (fidValue.charAt(fidValue.length()-1) == '\n') {
						fidValue = fidValue.substring(0, fidValue.length()-1);
					}
				} else if (sfid == 1 && fidValue != null && fidValue.compareTo("4")!=0) {
				    DataBridge.sendRequest(pageno, null, 30);
					DataBridge.setWorkSpaceByType(fidValue.trim(),pageno);
				}

				if (sfid == 1465 && pageInfo.QUOTE_LIST != null)
                    pageInfo.QUOTE_LIST.removeAllElements();
                
				pageInfo.setData(sfid, fidValue);
			}
		} catch (Exception e) {
			System.out.println("Parse Fid data error");
			e.printStackTrace();
		}
	}
	

	/**
	 * Returns a copy of the bytes from startpos up to, but not including, the next Srhchr. It
	 * returns null if none is found or copying fails. Example: A,B,<27>,C from 0 gives A,B, and
	 * callers then move startpos by length + 1 = 3.
	 */
	protected byte[] SrhInbyteArray(byte[] src, int startpos, byte Srhchr) {
		try {
			int pos = Srhbyte(src, startpos, Srhchr, src.length);
			if (pos == -1)
				return null;
			int len = pos - startpos;
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos,len);
			byte[] destArray = new byte[len];
			bi.read(destArray);
			return destArray;
		} catch (Exception e) {
			return null;
		}
	}

	public String GetStringFromByteBuffer(final byte[] InbufferArray) throws Exception {
		return GetStringFromByteBuffer(InbufferArray, 0, InbufferArray.length);
	}

	/**
	 * ISO-8859-1 maps each byte to one char, so len bytes become len chars.
	 */
	protected String GetStringFromByteBuffer(final byte[] InbufferArray,final int startpos,final int len) throws Exception {
		InputStreamReader inReader = new InputStreamReader(new ByteArrayInputStream(InbufferArray, startpos, len), "ISO-8859-1");
		char[] charArray = new char[len];
		inReader.read(charArray, 0, len);
		return new String(charArray);
	}

	/**
	 * Copies len bytes from startpos into a new array, returning null if the stream cannot be
	 * built or read.
	 */
	protected byte[] clonebyteArray(byte[] src, int startpos, int len) {
		try {
			ByteArrayInputStream bi = new ByteArrayInputStream(src, startpos,len);
			byte[] destArray = new byte[len];
			bi.read(destArray);
			return destArray;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Decodes a one-to-three-byte compressed number. A first byte of 32 to 127 gives value - 32,
	 * 170 to 173 gives value - 74, and 177 to 245 gives -(value - 176). A second byte in the first
	 * two ranges adds that amount × 100. Example: bytes 65, 35 give 33 + 3 × 100 = 333, and a
	 * single byte 200 gives -24. Sizes outside 1 to 3 and unlisted first bytes raise an exception.
	 */
	public short BKQDecoder(final byte[] InByteArray, int startPos, final int nszBkQSize) throws Exception {
		int i = startPos;
		int iEndPos = startPos+nszBkQSize;
		short nValue = 0;
		int InValue;

		// Decompression Tables
		// 32 to 127
		// 170 to 173
		// 160 to 169

		if (nszBkQSize <= 0 || nszBkQSize >= 4) // range 1 to 3
			throw new Exception("Compression Scheme: Unknown BCD range  ");

		// Reads through a copy of only the requested window, so the reads cannot step past
		// nszBkQSize bytes.
		DataInputStream ds = new DataInputStream(new ByteArrayInputStream(clonebyteArray(InByteArray, i, nszBkQSize)));
		InValue = ds.readUnsignedByte();
		if (InValue >= 32 && InValue <= 127) { // first range
			nValue = (new Integer(InValue - 32)).shortValue();
			i++;
		} else if (InValue >= 170 && InValue <= 173) {// second range
			nValue = (new Integer(InValue - 74)).shortValue();
			i++;
		} else if (InValue > 176 && InValue <= 245) {// third range
			nValue = (new Integer(-(InValue - 176))).shortValue();
			i++;
		} else if (InValue > 160 && InValue <= 169) {// fourth range
			nValue = (new Integer(InValue - 160)).shortValue();
			nValue = (short) (nValue * 10000);
			i++;
			throw new Exception("Compression Scheme: Unknown BCD range for ");
		} else { // undefined character range
			throw new Exception("Compression Scheme: Unknown BCD range for ");
		}

		if (iEndPos < i) {
			throw new Exception("Compression Scheme: Unknown BCD range for ");
		} else if (iEndPos == i) {
			return nValue;
		}

		InValue = ds.readUnsignedByte();
		if (InValue >= 32 && InValue <= 127) { // 1st range
			nValue += (new Integer(InValue - 32)).shortValue() * 100;
			i++;
		} else if (InValue >= 170 && InValue <= 173) {// 2nd range
			nValue += (new Integer(InValue - 74)).shortValue() * 100;
			i++;
		} else if (InValue > 160 && InValue <= 169) {// 4th range
			nValue += (new Integer(InValue - 160)).shortValue() * 10000;
			i++;
			throw new Exception("Compression Scheme: Unknown BCD range ");
		} else {
			// A second byte outside the listed ranges ends decoding and returns the first byte's
			// value.
			return nValue;
		}

		if (iEndPos < i) {
			throw new Exception("Compression Scheme: Unknown BCD range for ");
		} else if (iEndPos == i) {
			return nValue;
		}

		InValue = ds.readUnsignedByte();
		if (InValue > 160 && InValue <= 169) { // 4th range
			nValue += (new Integer(InValue - 160)).shortValue() * 10000;
		}

		return nValue;
	}

	/**
	 * A linear scan that returns the first index at or after startPos holding srhChar, or -1 if
	 * none occurs before bufferlen.
	 */
	protected int Srhbyte(byte[] InbufferArray, int startPos, byte srhChar,int bufferlen) {
		int pos;
		for (pos = startPos; pos < bufferlen; ++pos) {
			if (InbufferArray[pos] == srhChar)
				break;
		}
		if (pos >= bufferlen)
			return -1;
		else
			return pos;
	}

	/**
	 * Locale 1 uses dropdown column 1 and the TW headers and names, locale 2 uses column 2 and CN,
	 * and any other value uses column 0 and EN. The combo box is refilled and reselected by
	 * matching the input-box text to column 3; with no match, currentSelectedIndex keeps its
	 * earlier value. A hidden table gets only the blank message.
	 */
	public void setLocale(final int id_Locale) throws Exception {

		setVisible(false);

		locale = id_Locale;
		disableListener = true;

        Vector lines = null;
        
        if (pageInfo != null)
            lines = pageInfo.QUOTE_LIST;
            
		String selectedPageNo = pageInputBox.getText();

		pageList.removeAllItems();
		switch (locale) {
		case 1:
			pageList.setFont(pageListFont_TW);
			
			for (int i = 0; i < DropDownListConstants.INDEX_RIC_TABLE.length; ++i) {
				pageList.addItem((DropDownListConstants.INDEX_RIC_TABLE[i][1]));
                
				// This can change currentSelectedIndex without sending a request, because the page
				// number is unchanged and only its row in the dropdown is looked up.
				if (selectedPageNo.equals(DropDownListConstants.INDEX_RIC_TABLE[i][3]))
					currentSelectedIndex = i;
			}
            
			pageList.setSelectedIndex(currentSelectedIndex);
			
			if (table.isVisible()) {

				table.setHeaderFont(table_HeaderFont_TW);
                
				for (int i = 0; i < tableTotalColumn; ++i)
					table.setHeaderValue(i, tableHeader_TW[i]);
					
				table.setCellFont(1, table_nameColumnFont_TW);
				
                if (lines != null) {
                    for (int i = 0; i < lines.size(); ++i) {
                        LineInfo lineInfo = (LineInfo) lines.elementAt(i);
                        
                        table.setCellValue(i, 1, lineInfo.name_TW);
                    }
                }
			} else {
				blankLabel.setFont(label_Font_TW);
				blankLabel.setText(blankMessage_TW);
			}
			break;

		case 2:
			pageList.setFont(pageListFont_CN);
			for (int i = 0; i < DropDownListConstants.INDEX_RIC_TABLE.length; ++i) {
				pageList.addItem((DropDownListConstants.INDEX_RIC_TABLE[i][2]));
				if (selectedPageNo.equals(DropDownListConstants.INDEX_RIC_TABLE[i][3]))
					currentSelectedIndex = i;
			}
            
			pageList.setSelectedIndex(currentSelectedIndex);
            
			if (table.isVisible()) {
				table.setHeaderFont(table_HeaderFont_CN);
				for (int i = 0; i < tableTotalColumn; ++i)
					table.setHeaderValue(i, tableHeader_CN[i]);
                table.setCellFont(1, table_nameColumnFont_CN);
                
                if (lines != null) {
                    for (int i = 0; i < lines.size(); ++i) {
                        LineInfo lineInfo = (LineInfo) lines.elementAt(i);
                        
                        table.setCellValue(i, 1, lineInfo.name_CN);
                    }
                }
			} else {
				blankLabel.setFont(label_Font_CN);
				blankLabel.setText(blankMessage_CN);
			}
			break;
		default:
			pageList.setFont(pageListFont_EN);
            
			for (int i = 0; i < DropDownListConstants.INDEX_RIC_TABLE.length; ++i) {
				pageList.addItem((DropDownListConstants.INDEX_RIC_TABLE[i][0]));
				if (selectedPageNo.equals(DropDownListConstants.INDEX_RIC_TABLE[i][3]))
					currentSelectedIndex = i;
			}
            
			pageList.setSelectedIndex(currentSelectedIndex);
			
            if (table.isVisible()) {
                table.setHeaderFont(table_HeaderFont_EN);
                
				for (int i = 0; i < tableTotalColumn; ++i)
					table.setHeaderValue(i, tableHeader_EN[i]);
				
				table.setCellFont(1, table_nameColumnFont_EN);
				
                if (lines != null) {
                    for (int i = 0; i < lines.size(); ++i) {
                        LineInfo lineInfo = (LineInfo) lines.elementAt(i);
                        
                        table.setCellValue(i, 1, lineInfo.name_EN);
                    }
                }
			} else {
				blankLabel.setFont(label_Font_EN);
				blankLabel.setText(blankMessage_EN);
			}
		}
        
		// The children and the timestamp receive the same locale ID, so all panels switch language
		// together.
		warrantLinksRacing.setLocale(locale);
		indicesSummaryWarrantPower.setLocale(locale);
		tickChart.setLocale(locale);
        
        if (timeStamp != null) {
            timeStamp.setLocale(id_Locale);
        }
        
		disableListener = false;
		setVisible(true);
        validate();
        repaint();
		rightPanel.validate();
        rightPanel.repaint();
	}

	/**
	 * Clears all fields of pageInfo but keeps its RIC, so the current subscription still matches
	 * incoming packets.
	 */
	public void clearData() {
        String pageNo = pageInfo.RIC;
        
        pageInfo.reset();
        pageInfo.RIC = pageNo;
	}

	/**
	 * Pushes pageInfo to the summary, racing panel and chart, whose second argument is the RIC
	 * without its first character. It then applies the B/S and name widths for the current layout,
	 * stops any flashing and redraws the table from QUOTE_LIST. With no rows, the table is swapped
	 * for the localized blank message.
	 */
	public void reloadData() {
		indicesSummaryWarrantPower.reloadData(pageInfo);
		warrantLinksRacing.reloadData(pageInfo);
		tickChart.setValue(pageInfo.RIC, pageInfo.RIC.substring(1));
        
        if(DropDownListConstants.INDEX_SHOW_BUYSELLSTRENGTH[pageList.getSelectedIndex()]) {
            bsColumnWidth = new Double(defaultBSColumnWidth * displayRatioX.doubleValue()).intValue();
            table.setColumnMaxWidth(2, bsColumnWidth);
            table.setColumnWidth(2, bsColumnWidth);
            
            if (layoutState == NO_SUMMARY || layoutState == TABLE_ONLY) {
				nameColumnWidth = defaultNameColumnWidth + defaultWidthAdjustment - defaultBSColumnWidth;
                nameColumnWidth = new Double(nameColumnWidth * displayRatioX.doubleValue()).intValue(); //Rescale
                table.setColumnWidth(1, nameColumnWidth);
			}
		}
        else {
            bsColumnWidth = 0;
			table.setColumnMaxWidth(2, bsColumnWidth);
			table.setColumnWidth(2, bsColumnWidth);
            
            if (layoutState == NO_SUMMARY || layoutState == TABLE_ONLY) {
				nameColumnWidth = defaultNameColumnWidth + defaultWidthAdjustment;
                nameColumnWidth = new Double(nameColumnWidth * displayRatioX.doubleValue()).intValue(); //Rescale
                table.setColumnWidth(1, nameColumnWidth);
            }
        }    
        table.doStopFlash();
        resizeTableHeader();
        validate();
		Vector lines = pageInfo.QUOTE_LIST;

		if (lines.size() > 0) {
			if (!table.isVisible()) {
				rightPanel.remove(blankLabel);
				rightPanel.add(table, BorderLayout.CENTER);
				table.setVisible(true);
				blankLabel.setVisible(false);
				validate();
			}
			// Every cell is emptied and then rewritten with the flash flag false, so a full reload
			// shows no blinking; only updateTable flashes.
			table.doEmptyAll(false); //KEY: this will remove all cell values!
			table.setRowCount(lines.size());
			// From here tableTotalRow equals the live row count rather than the initial capacity.
			tableTotalRow = table.getTotalRow();

			for (int i = 0; i < lines.size(); ++i) {
				LineInfo lineInfo = (LineInfo) lines.elementAt(i);

				String[] line = new String[8];

				// The trailing space pads the right-aligned code away from the name column; the
				// click handler trims it off again.
				line[0] = lineInfo.code + " ";
                
				switch (locale) {
				case 1:
					line[1] = lineInfo.name_TW;
					break;
				case 2:
					line[1] = lineInfo.name_CN;
					break;
				default:
					line[1] = lineInfo.name_EN;
				}
                
                // The raw B/S string is stored as is for the B/S renderer, without price
                // formatting.
                line[2] = lineInfo.bs; // BS, no need to parse
                
                line[3] = Formatter.formatPrice(lineInfo.nominal); // Nominal
                
                line[4] = Formatter.formatPriceWithSign(lineInfo.netChg); // NetChg
                
                // A null or single-space percent change shows as an empty cell instead of being
                // formatted.
                if (lineInfo.pctChg == null || lineInfo.pctChg.equals(" "))
					// Percent Change
					line[5] = "";
				else
					line[5] = Formatter.formatSign2Decimal(lineInfo.pctChg) + "%"; // Percent Change
				
                line[6] = Formatter.formatPrice(lineInfo.high); // High
                
                line[7] = Formatter.formatPrice(lineInfo.low); // Low

				for (int z = 0; z < line.length; z++) {
					table.setCellValue(i, z, line[z], false);
				}
			}

		} else { // no data into array, display blank wording
			if (!blankLabel.isVisible()) {
				rightPanel.remove(table);
				rightPanel.add(blankLabel, BorderLayout.CENTER);
				table.setVisible(false);
				blankLabel.setVisible(true);
				validate();
			}
			switch (locale) {
			case 1:
				blankLabel.setFont(label_Font_TW);
				blankLabel.setText(blankMessage_TW);
				break;
			case 2:
				blankLabel.setFont(label_Font_CN);
				blankLabel.setText(blankMessage_CN);
				break;
			default:
				blankLabel.setFont(label_Font_EN);
				blankLabel.setText(blankMessage_EN);
			}
		}
        
        if (timeStamp != null) {
            timeStamp.setTime(pageInfo.timeStamp);
        }
	}

	/**
	 * Ignores cells outside the current table size. Chg$ and Chg% are written without the flash
	 * flag and the other columns with it.
	 */
	public void updateTable(int row, int col, String value) {
		if (row < table.getTotalRow() && col < table.getTotalColumn()) {
			if (col == 0)
				table.setCellValue(row, col, value + " ", true);
			if (col == 4 || col == 5) // change$ / change%
				table.setCellValue(row, col, value, false);
			else
				table.setCellValue(row, col, value, true);
		}
	}

	/**
	 * Returns the column-4 RIC of the current row; it needs currentSelectedIndex to be 0 or more.
	 */
	public String getcurrentSelectedIndex() {
		return (DropDownListConstants.INDEX_RIC_TABLE[currentSelectedIndex][4]);
	}

	public String getAppletInfo() {
		return getCurrentPage();
	}
	
	/**
	 * Returns the column-3 page number of the current index, or null when none is selected;
	 * getAppletInfo reports this value.
	 */
	private String getCurrentPage() {
		if(currentSelectedIndex >= 0 && DropDownListConstants.INDEX_RIC_TABLE.length > 0 && DropDownListConstants.INDEX_RIC_TABLE[currentSelectedIndex].length >=3) {
			return DropDownListConstants.INDEX_RIC_TABLE[currentSelectedIndex][3];
		}else {
			return null;
		}
	}

    /**
     * Passes the current time and a 1000 ms span to both child panels so they can end their
     * highlights; the table's cell flashes are handled separately.
     */
    public void blinking() {
        long now = System.currentTimeMillis();
        
        if(warrantLinksRacing != null) {
            warrantLinksRacing.turnOffHighlight(now, 1000);
        }
		if (indicesSummaryWarrantPower != null) {
			indicesSummaryWarrantPower.turnOffHighlight(now, 1000);
		}
    }
    
    public String getBlinkingPageID() {
        return workspaceName;
    }

    public WarrantLinksRacingWarrantPower getWarrantLinksRacing() {
        return warrantLinksRacing;
    }
}
