/*
 * Shows a table where each row names an issuer or an underlying stock beside two warrant page
 * numbers, each with one chosen figure: exercise price, call price, effective gearing, nominal or
 * change percent. setPage requests an issuer-focus list for a RIC, and extractInfo parses the
 * incoming packets. Type 9 lists go to updateIssuerFocus, which rebuilds lpRec and ric2DataPosMap
 * and sends the RICs to subscribe and unsubscribe; type 2 and 14 field updates go through
 * updateData into the records and any visible cells. A background thread in run paints one page of
 * rows at a time and sleeps rotateInterval between pages, and mode, locale, size and logo changes
 * interrupt it so it repaints at once, or start a new one if it has ended. The feed, the display
 * thread and Swing events all read and write lpRec, displayPos and currentPage.
 */
package com.taltelin.smn.lp;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.gui.PageInputBox;
import com.taltelin.smn.common.gui.PullUpComboBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.lp.dataObjects.LPRecommendation;
import com.taltelin.smn.lp.dataObjects.WarrantPage;
import com.taltelin.smn.singleStockWarrantPower.SingleStockWarrantPower;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.StreamDataParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Acts as a panel, as a receiver of feed packets through IInfoClient, as the body of its own
 * rotation thread, and as the listener of its Next button.
 */
public class LPPanel extends JPanel implements IInfoClient, Runnable, ActionListener{
	
	public static final String workspaceName = "LPPanel_";
	/**
	 * Values of displayColumn: 0 puts issuer names and logos in the first two columns, 1 puts
	 * underlying names in column 0 and collapses column 1 to zero width.
	 */
	public static final int SHOW_COL_ISSUER = 0;
	public static final int SHOW_COL_UNDERLYING = 1;
	
	/**
	 * Index of the figure shown in columns 3 and 5; each value also indexes tableHeaderWithModeTxt
	 * and is one less than its item in selectCombo.
	 */
	private static final int MODE_EXPRICE = 0;
	private static final int MODE_CALLPRICE = 1;
	private static final int MODE_EFFGEAR = 2;
	private static final int MODE_NOMINAL = 3;
	private static final int MODE_CHGPERCENT = 4;
	
	/**
	 * Milliseconds between page turns, static so one value is shared by every panel; the setup
	 * dialog sets it from whole seconds, e.g. typing 15 stores 15000.
	 */
	public static int rotateInterval = 10000;
	/**
	 * Start modes remembered for appID 53, 54 and 56; choosing a mode in selectCombo writes it
	 * back here, so panels built later for the same appID start in that mode.
	 */
	public static int defaultStartMode = MODE_EXPRICE;
	public static int defaultStartMode_popup = MODE_EXPRICE;
	public static int defaultStartMode_popup2 = MODE_EXPRICE;
	
	/**
	 * Minimum display ratios below which run blanks every row; panels for appID 54 and 56 replace
	 * them with the lower popup values.
	 */
	public double defaultVisableRatioX = 1.09;
	public double defaultVisableRatioY = 1.0;
	
	public double defaultVisableRatioX_popup = 0.8;
	public double defaultVisableRatioY_popup = 0.7;
	
	
	/**
	 * Rows are indexed by locale (0, 1, 2) and columns match selectCombo items: 0 is a prompt, 1
	 * to 5 pick modes 0 to 4, and 6 opens the setup dialog.
	 */
	private String selectComboTxt[][] = { { "Select", 		"Ex Price", "Call Pr", "Eff Gear", "Nom", "Chg %", "Setup" },
											{ "選擇", 		"行使價", "收回價", "實際槓桿", "現價", "升跌%", "設定" },
												{ "选择", 		"行使价", "收回价", "实际贡杆", "现价", "升跌%", "设定" } };
	private String nextTxt[] = { "Next", "下頁", "下页" };
	private String disclaimerComboTxt[][] = { { "Disclaimer", "Issuer", "AFE" },
											{ "免責聲明", "輪商", "AFE" },
												{ "免责声明", "轮商", "AFE" } };
	
	/**
	 * Header text for the six table columns per locale; entries 0, 3 and 5 are overwritten by
	 * updateTableHeader to follow displayColumn and currentMode.
	 */
	private String tableHeaderTxt[][] = { { "", "", "C/Bull", "",
											"P/Bear", "" },
											{ "", "", "購/牛", "",
											"沽/熊", "" },
												{ "", "", "购/牛", "",
											"沽/熊", "" } };
	
	private String tableHeader1stColTxt[][] = { { "Issuer", 	
									"Underlying" },
									{ "輪商", 	
									"正股" },
									{ "輪商", 	
									"正股" } };
	
	private String tableHeaderWithModeTxt[][] = { { "Ex Price", "Call Pr", "Eff Gear", "Nom",
										"Chg%" },
										{ "行使價", "收回價", "實際槓桿", "現價",
										"升跌%" },
											{ "行使价", "收回价", "实际贡杆", "现价",
										"升跌%" } };
	
	private String lpPageNoTxt[] = { " Page: ", "專頁: ", "专页: " };
	/**
	 * Placeholders drawn in blank rows and for issuers with no logo, so blank rows clear what an
	 * earlier page drew.
	 */
	private Image emptyLogo = Resources.getImage("com/taltelin/smn/common/img/empty.gif", DataBridge.getDSApplet());
	private WarrantPage emptyPage = new WarrantPage();
	
	private String menuTxt[];
	private JPanel topPanel;
	private JPanel btnPanel;
	private JPanel bottomPanel;
	private JLabel lpPageNoLbl;
	private JButton nextBtn;
	private InfoTable table;
	private WarrantPageNoRenderer pageNoRenderer;
	private PageInputBox pageInputBox;
	private JTextArea disclaimerArea;
	
	private PullUpComboBox selectCombo;
	private PullUpComboBox fMenu;
	private PullUpComboBox disclaimerCombo;
	
	
	protected int appID;
	private int locale;
	private int tableTotalRow;
	private int tableHeaderSize;
	private int totalPage;										//total page of the displayed list
	private int currentPage; 								//current page of the list
	private String currentRic; 									//ric of this underlying stock
	private int rankingSize;
	
	private Thread displayThread;
	private boolean rotate;
	private int randomStartPos;
	
	/**
	 * Scratch map for the shuffle in run, from a random int key to a record index.
	 */
	private HashMap displayPosMap;
	/**
	 * Maps a display slot (page * rows + row) to an index in lpRec; extractInfo and the click
	 * handler use it to find which row shows a record.
	 */
	private ArrayList displayPos;
	
	/**
	 * While true, rescale takes the LP page label height out of the row budget.
	 */
	private boolean showingLPPageLabel;
	private String warrantPageNo;
	private String warrantPageRic;
	private String lpPageNo;
	
	/**
	 * Flash time in milliseconds given to the value cells in columns 3 and 5.
	 */
	private int blinkPeriod = 2000;
	private double displayRatioX = 1.0;
	private double displayRatioY = 1.0;
	private boolean useMainDisplayRatio;
	private boolean showChartMenu;
	private int currentMode;
	private int displayColumn;
	private boolean showSetupOption;
	
	
	/**
	 * Each list entry is "recPos-lineNo"; for example "2-4" means the R2 warrant of record 4. A
	 * RIC shared by several records has one entry per slot, and a RIC leaves the map once its list
	 * is empty.
	 */
	private HashMap ric2DataPosMap;  //String ric, ArrayList <String> node (String of recPos and pos)
	private ArrayList removeRicList; //Arraylist <String> contains the removed ric
	private ArrayList addRicList; //Arraylist <String> contains the added ric
	/**
	 * Set while feed updates are written into records and cells; run spins on it before painting
	 * so a page is not drawn halfway through an update.
	 */
	private volatile boolean updatingData = false;
	/**
	 * Becomes true when a type 9 packet with status R arrives for currentRic; a type 15 error only
	 * falls back to default content while it is false.
	 */
	private boolean R9RetrivalReceived;
	/**
	 * Cleared while combo items are changed in code, so the listeners ignore the selection events
	 * those changes fire.
	 */
	private boolean dropDownListenerEnabled = false;


	/**
	 * Font size offset added to every Theme font; ChangeCurrentFont adds to it or resets it to
	 * zero.
	 */
	private int m_FontSizeOffset = 0;
	
	//-------------------------------------------
	private ArrayList lpRec;
	private Font disclaimerAreaFont[];
	private Font tableFont[];
	private Font lpPageNoFont[];
	private Font menuFont[];
	//-------------------------------------------
	
	public LPPanel(PageInputBox pageInputBox, boolean useMainDisplayRatio, boolean showChartMenu, String[] menuTxt, int appid){
		// Defaults: six rows, no random order, mode taken from the appID presets, issuer column,
		// and both the Next button and the setup item shown.
		this(6, -1, pageInputBox, useMainDisplayRatio, showChartMenu, menuTxt, appid, -1, 0, true, true);
	}
	
	//-------------------------------------------
	public LPPanel(int row, int ranStrPos, PageInputBox pageInputBox, boolean useMainDisplayRatio, boolean showChartMenu, String[] menuTxt, int appid, int startMode, int displayColumn, boolean showNextBtn, boolean showSetupOption){
		super();
		
		this.tableTotalRow = row;
		this.tableHeaderSize = tableHeaderTxt[0].length;
		this.randomStartPos = ranStrPos;
		this.pageInputBox = pageInputBox;
		this.useMainDisplayRatio = useMainDisplayRatio;
		this.showChartMenu = showChartMenu;
		this.menuTxt = menuTxt;
		this.displayColumn = displayColumn;
		this.showSetupOption = showSetupOption;
		this.appID = appid;
		
		this.lpRec = new ArrayList();
		
		displayPosMap = new HashMap();
		displayPos = new ArrayList();
		
		ric2DataPosMap = new HashMap();
		removeRicList = new ArrayList<String>();
		addRicList = new ArrayList<String>();
		
		// A negative startMode means none was given. appID 53, 54 and 56 then take their
		// remembered mode, and 54 and 56 also switch to the lower popup visibility thresholds; any
		// other appID starts on exercise price.
		if(startMode>-1){ //if start mode is set in parament
			currentMode = startMode;
		}else{ //if not set, follow preset for 3 siuation
			if(this.appID == 53){
				currentMode = defaultStartMode;
			}else if(this.appID == 54){
				currentMode = defaultStartMode_popup;
				defaultVisableRatioX = defaultVisableRatioX_popup;
				defaultVisableRatioY = defaultVisableRatioY_popup;
			}else if(this.appID == 56){
				currentMode = defaultStartMode_popup2;
				defaultVisableRatioX = defaultVisableRatioX_popup;
				defaultVisableRatioY = defaultVisableRatioY_popup;
			}else{
				currentMode = MODE_EXPRICE;
			}
		}
		
		this.locale = DataBridge.getLocale();
		
		// initialize the arrays
		disclaimerAreaFont = new Font[3];
		tableFont = new Font[3];
		lpPageNoFont = new Font[3];
		menuFont = new Font[3];
		
		setLayout(new BorderLayout());
		
		topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		
		// Liquidity provider name and warrantNo. 
		lpPageNoLbl = new JLabel();
		lpPageNoLbl.setOpaque(true);
		lpPageNoLbl.setHorizontalAlignment(JLabel.CENTER);
		topPanel.add(lpPageNoLbl, BorderLayout.CENTER);
		
		table = new InfoTable(tableTotalRow, tableHeaderSize);
		table.set3DHeader(false);
		table.setCellFocus(false);	
		table.setShowGridline(false);
		table.setEnableSorting(false);
		table.setEnableMouseHighlightRow(false);
		table.setAutoResizeMode(4);
		table.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		
		// Column 0 stays left aligned; columns 3 and 5 hold the figures that change, so only their
		// cells get flashing.
		for(int i=1; i<table.getTotalColumn(); i++){
			table.setColumnAlignment(i, JLabel.RIGHT);
			
			if(i==3 || i==5){//value columns
				for(int j=0;j<tableTotalRow;j++){
					table.setCellFlashEnable(j, i,true);
					table.setCellFlashTime(j, i, blinkPeriod);
					table.setCellFlashType(j, i, 1);
				}
			}
		}
		
		// One renderer instance draws both page-number columns, 2 and 4, which hold WarrantPage
		// objects instead of text.
		pageNoRenderer = new WarrantPageNoRenderer();
		table.setCellRenderer(2, pageNoRenderer); //warrant page no
		table.setCellRenderer(4, pageNoRenderer); //warrant page no
		
		table.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e){
				// Each press starts its own TableMousePressedThread, so the 150 ms wait for the
				// table selection happens off the event thread.
				new TableMousePressedThread(e);
			}
			public void mouseClicked(MouseEvent e){}
			public void mouseExited(MouseEvent e){
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			public void mouseEntered(MouseEvent e){
				setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		});
		
		add(table, BorderLayout.CENTER);
		
		bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		
		add(bottomPanel, BorderLayout.SOUTH);
		
		disclaimerArea = new JTextArea();
		disclaimerArea.setLineWrap(true);
		disclaimerArea.setWrapStyleWord(true);
		disclaimerArea.setAutoscrolls(true);
		disclaimerArea.setMargin(new Insets(0,2,0,2));
		disclaimerArea.setEditable(false);
		
		bottomPanel.add(disclaimerArea, BorderLayout.NORTH);
		
		btnPanel = new JPanel();
		btnPanel.setLayout(new GridBagLayout());
		
		// With the chart menu the buttons sit on the right and fMenu takes the left; otherwise the
		// buttons sit on the left.
		if(showChartMenu){
			bottomPanel.add(btnPanel, BorderLayout.EAST);
		}else{
			bottomPanel.add(btnPanel, BorderLayout.WEST);
		}
		
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		// gridx starts at -1 and each add increments it first, placing the combos and the Next
		// button in columns 0, 1 and 2 of one row.
		c.gridx = -1;
		c.gridy = 0;
		
		// no margin
		Insets inset = new Insets(0, 0, 0, 0);
		
		if(showChartMenu && menuTxt!=null){
			fMenu = new PullUpComboBox();
			bottomPanel.add(fMenu,BorderLayout.WEST);
		}
		
		selectCombo = new PullUpComboBox();
		selectCombo.addItemListener(new ItemListener() {
			public void itemStateChanged( ItemEvent e ) {
				// Only user selections are handled; the reset to item 0 at the end of this handler
				// runs with the flag cleared, so it does not re-enter.
				if( e.getStateChange() == ItemEvent.SELECTED && dropDownListenerEnabled){
					int selection = selectCombo.getSelectedIndex();
					switch (selection) {
						// The dialog is given the current interval in seconds; input that does not
						// parse as an integer leaves rotateInterval unchanged and is only logged.
						case 6: {
							SetupDialog dialog = new SetupDialog(table.getParent(), locale, rotateInterval / 1000);
							dialog.setVisible(true);
							String s = dialog.getTypedText();
							if (s != null) {
								try {
									rotateInterval = Integer.parseInt(s) * 1000;
								} catch (Exception ex) {
									System.out.println("[LPPanel] wrong input from SetupDialog");
								}
							}
							dialog.dispose();
							break;
						}
						default:
							// Items 1 to 5 map to modes 0 to 4; item 0, the prompt, does nothing.
							if (selection>0) {
								currentMode = selection -1;
								
								if(appID == 53){
									defaultStartMode = currentMode;
								}else if(LPPanel.this.appID == 54){
									defaultStartMode_popup = currentMode;
								}else if(LPPanel.this.appID == 56){
									defaultStartMode_popup2 = currentMode;
								}
								
								// In change percent mode, columns 3 and 5 are marked as change
								// columns, the columns that loadColorScheme gives colorSigned to;
								// every other mode clears that mark.
								if (currentMode == MODE_CHGPERCENT) {
									table.setChangeColumn(3, true);
									table.setChangeColumn(5, true);
								} else {
									table.setChangeColumn(3, false);
									table.setChangeColumn(5, false);
								}
								
								updateTableHeader();

								// Interrupting a live display thread cuts its sleep short so it
								// repaints the current page in the new mode; if the thread has
								// ended because there was only one page, a new one is started.
								if(displayThread != null){
									if(displayThread.isAlive()){
										displayThread.interrupt();
									}else{
										startRotate();
									}
								}
								
								// Removing and re-adding the table makes the layout be recomputed.
								remove(table);
								invalidate();
								add(table, BorderLayout.CENTER);
								validate();
							}
							break;
					}
					
					// Puts the combo back on its prompt item without re-triggering this listener,
					// then returns focus to the page input box when there is one.
					dropDownListenerEnabled = false;
					selectCombo.setSelectedIndex(0);
					dropDownListenerEnabled = true;
					
					if ( pageInputBox != null )
						pageInputBox.requestFocus();
				}
			}
		});
		c.gridx++;
		btnPanel.add(selectCombo,c);
		
		disclaimerCombo = new PullUpComboBox();
		disclaimerCombo.addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent e ) {
				// Items 1 and 2 open the issuer and AFE disclaimer dialogs; item 0 is the prompt.
				if ( e.getStateChange() == ItemEvent.SELECTED && dropDownListenerEnabled){
					int selection = disclaimerCombo.getSelectedIndex();
					switch ( selection ) {
						case 1:
							DataBridge.LPManager_2.showLPDialog();
							break;
						case 2:
							DataBridge.LPManager_2.showAFEDialog();
							break;
					}
					
					dropDownListenerEnabled = false;
					disclaimerCombo.setSelectedIndex(0);
					dropDownListenerEnabled = true;
				}
			}
		});
		c.gridx++;
		btnPanel.add(disclaimerCombo,c);
		
		if(showNextBtn){ // check if showing next button
			nextBtn = new JButton();
			nextBtn.setMargin( inset );
			nextBtn.addActionListener( this );
			
			c.gridx++;
			c.insets = new Insets(0, 0, 0, 2);
			btnPanel.add(nextBtn, c);
		}
		
		// Registers this panel for appID, so feed packets arrive through extractInfo.
		DataBridge.setInfoClient(this, appID);
		
		setLocale(DataBridge.getLocale());
		dropDownListenerEnabled = true;
		
	}
	
	
	/**
	 * Nonzero offsets accumulate, so +1 then +1 gives 2, while zero resets to the theme size;
	 * rescale then rebuilds every font.
	 */
	public void ChangeCurrentFont(int iOffset)
	{	
		if( iOffset != 0 )
			m_FontSizeOffset += iOffset;
		else
			m_FontSizeOffset = 0;
		
		rescale();
	}
	
	public int getAppId(){
		return appID;
	}
	
	/**
	 * inLocale must be 0, 1 or 2, since it indexes every text and font array here; the display
	 * thread is then woken so rows redraw their names in the new language.
	 */
	public void setLocale(int inLocale){
		
		locale = inLocale;
		formatLPPageNoLabel();
		
		if (nextBtn != null)
			nextBtn.setText( nextTxt[locale] );
		
		disclaimerArea.setText(LPManager.DisclaimerText[locale]);
		
		updateTableHeader();
		updateComponentFonts();
		
		// Rebuilds both combos with the listeners muted; without the setup option the last item is
		// left off, so selection 6 cannot occur.
		dropDownListenerEnabled = false;
		selectCombo.removeAllItems();
		int len = selectComboTxt[locale].length;
		if(!showSetupOption){
			len--;
		}
		for( int i = 0; i < len; i++ ) {
			selectCombo.addItem( selectComboTxt[locale][i] );
		}
		selectCombo.setSelectedIndex( 0 );
		
		disclaimerCombo.removeAllItems();
		for( int i = 0; i < disclaimerComboTxt[locale].length; i++ ) {
			disclaimerCombo.addItem( disclaimerComboTxt[locale][i] );
		}
		disclaimerCombo.setSelectedIndex( 0 );
		dropDownListenerEnabled = true;
		
		if(fMenu!=null){
			fMenu.removeAllItems();
			fMenu.addItem(menuTxt[locale]);
		}
		
		if(displayThread != null){
			if(displayThread.isAlive()){
				displayThread.interrupt();
			}else{
				startRotate();
			}
		}
		
		remove(table);
		invalidate();
		add(table, BorderLayout.CENTER);
		
	}
	
	/**
	 * The LP page label, all cells and the page-number renderer take the font at index 0, while
	 * headers, menus, the disclaimer and column 0 take the font for the current locale.
	 */
	private void updateComponentFonts() {
		
		lpPageNoLbl.setFont(lpPageNoFont[0]);
		selectCombo.setFont(menuFont[locale]);
		disclaimerCombo.setFont(menuFont[locale]);
		disclaimerArea.setFont(disclaimerAreaFont[locale]);
		if(fMenu!=null){
			fMenu.setFont(menuFont[locale]);
		}
		if(nextBtn!=null){
			nextBtn.setFont(menuFont[locale]);
		}
		table.setHeaderFont(tableFont[locale]);
		
		table.setCellFont(tableFont[0]); //all cells
		table.setCellFont(0, tableFont[locale]); //1st column of cell
		pageNoRenderer.setFont(tableFont[0]);
		
	}
	
	/**
	 * Writes into the shared header array for the current locale: column 0 becomes Issuer or
	 * Underlying by displayColumn, and columns 3 and 5 take the current mode's label.
	 */
	private void updateTableHeader(){
		tableHeaderTxt[locale][0] = tableHeader1stColTxt[locale][displayColumn];
		
		tableHeaderTxt[locale][3] = tableHeaderWithModeTxt[locale][currentMode];
		tableHeaderTxt[locale][5] = tableHeaderWithModeTxt[locale][currentMode];
		
		for(int i=0;i<tableHeaderSize;i++){
			table.setHeaderValue(i, tableHeaderTxt[locale][i]);
		}
	}
	
	
	/**
	 * Recomputes fonts and sizes with the last stored ratios, e.g. after a font offset change.
	 */
	public void rescale(){
		rescale(displayRatioX, displayRatioY);
	}
	
	public void rescale(double xRatio, double yRatio) {
		
		// The smaller ratio scales the fonts so text fits both ways: with x 1.2 and y 0.9 the
		// fonts use 0.9.
		double fontRatio = xRatio<yRatio? xRatio:yRatio;
		
		displayRatioX = xRatio;
		displayRatioY = yRatio;
		
		if(useMainDisplayRatio){
			displayRatioX = xRatio;
			displayRatioY = yRatio;
		}
		
		pageNoRenderer.setDisplayRatio(xRatio, yRatio);
		
		lpPageNoFont[0] = Theme.getFont(m_FontSizeOffset, "LPPanel_LPPageNoLbl_EN", fontRatio);
		lpPageNoFont[1] = Theme.getFont(m_FontSizeOffset, "LPPanel_LPPageNoLbl_TW", fontRatio);
		lpPageNoFont[2] = Theme.getFont(m_FontSizeOffset, "LPPanel_LPPageNoLbl_CN", fontRatio);
		
		disclaimerAreaFont[0] = Theme.getFont(m_FontSizeOffset, "LPPanel_disclaimerArea_EN", fontRatio);
		disclaimerAreaFont[1] = Theme.getFont(m_FontSizeOffset, "LPPanel_disclaimerArea_TW", fontRatio);
		disclaimerAreaFont[2] = Theme.getFont(m_FontSizeOffset, "LPPanel_disclaimerArea_CN", fontRatio);
		
		tableFont[0] = Theme.getFont(m_FontSizeOffset, "LPPanel_table_EN", fontRatio);
		tableFont[1] = Theme.getFont(m_FontSizeOffset, "LPPanel_table_TW", fontRatio);
		tableFont[2] = Theme.getFont(m_FontSizeOffset, "LPPanel_table_CN", fontRatio);

		menuFont[0] = Theme.getFont(m_FontSizeOffset, "Common_TCCfLabel_EN", fontRatio);
		menuFont[1] = Theme.getFont(m_FontSizeOffset, "Common_TCCfLabel_TW", fontRatio);
		menuFont[2] = Theme.getFont(m_FontSizeOffset, "Common_TCCfLabel_CN", fontRatio);

		
		updateComponentFonts();
		
		// Row height budget: the panel height minus the disclaimer, then minus the combo height,
		// and minus the LP page label when it is shown.
		int tableHeight = getHeight() - disclaimerArea.getHeight();
		int height = new Double( 19.0 * yRatio ).intValue();
		int width;
		// The chart-menu layout uses narrower controls (60, 80, 48 and 90 units) than the plain
		// layout (120, 120 and 100), all scaled by xRatio.
		if ( showChartMenu ) {
			width = new Double( 60.0 * xRatio ).intValue();
			selectCombo.setPreferredSize( new Dimension( width, height ) );
			width = new Double( 80.0 * xRatio ).intValue();
			disclaimerCombo.setPreferredSize( new Dimension( width, height ) );
			width = new Double( 48.0 * xRatio ).intValue();
			if(nextBtn!=null){
				nextBtn.setPreferredSize( new Dimension( width, height ) );
			}
			if(fMenu!=null){
				width = new Double( 90.0 * xRatio ).intValue();
				fMenu.setPreferredSize(new Dimension(width, height));
			}
		}
		else {
			width = new Double( 120.0 * xRatio ).intValue();
			selectCombo.setPreferredSize( new Dimension( width, height ) );
			width = new Double( 120.0 * xRatio ).intValue();
			disclaimerCombo.setPreferredSize( new Dimension( width, height ) );
			width = new Double( 100.0 * xRatio ).intValue();
			if(nextBtn!=null){
				nextBtn.setPreferredSize( new Dimension( width, height ) );
			}
		}	
		
		tableHeight -= height;
		
		height = new Double(20.0 * yRatio).intValue();
		width = new Double(55.0 * xRatio).intValue();
		lpPageNoLbl.setPreferredSize( new Dimension( width, height ) );
		
		if(showingLPPageLabel){
			tableHeight -= height;
		}
	
		
		// Adjust the height of the rows...
		if(tableHeight > 0 && useMainDisplayRatio){
			// Following the main ratio with room left, the remaining height is split into rows + 1
			// equal parts: 181 pixels with 6 rows gives 181 / 7 = 25.
			height = (int)(tableHeight / (tableTotalRow+1));
		}else{
			// Fixed heights otherwise: 30 * yRatio when not following the main ratio, 24 * yRatio
			// with the LP page label shown, else 27 * yRatio.
			height = new Double(27.0 * yRatio).intValue();
			
			if(!useMainDisplayRatio){
				height = new Double(30.0 * yRatio).intValue();
			}else if(showingLPPageLabel){
				height = new Double(24.0 * yRatio).intValue();
			}
		}
		table.setRowHeight(height);
		
		
		//issuer or underlying
		if(displayColumn == 1){
			// Underlying layout: column 0 widens to 60 units and the logo column is forced to zero
			// width; the issuer layout keeps a logo column at least 50 pixels wide.
			width = new Double( 60.0 * xRatio ).intValue();
			table.setColumnWidth(0, width);
			table.setColumnMinWidth(0, width);
			table.setColumnWidth(1, 0);
			table.setColumnMaxWidth(1, 0);
		}else{
			width = new Double( 42.0 * xRatio ).intValue();
			table.setColumnWidth(0, width);
			table.setColumnMinWidth(0, width);
			
			//issuer logo column
			width = new Double( 45.0 * xRatio ).intValue();
			table.setColumnWidth(1, width);
			table.setColumnMinWidth(1, 50);
		}
		
		//warrant page no.
		width = new Double( 43.0 * xRatio ).intValue();
		table.setColumnWidth(2, width);
		
		width = new Double( 45.0 * xRatio ).intValue();
		table.setColumnWidth(4, width);
		
		//change
		width = new Double( 55.0 * xRatio ).intValue();
		table.setColumnWidth(3, width);
		table.setColumnWidth(5,width);

		// Same wake-or-restart step as after a mode change, so the page repaints at the new size.
		if(displayThread != null){
			if(displayThread.isAlive()){
				displayThread.interrupt();
			}else{
				startRotate();
			}
		}
		
	}
	
	/**
	 * Column 3 also gets the second object background, setting the R1 figures apart from R2, and
	 * flashing cells use the updated colour for rises and falls alike.
	 */
	public void loadColorScheme() {
		
		Color objBg = Theme.getColor("Common_obj_bg1");
		Color objBg2 = Theme.getColor("Common_obj_bg2");
		Color objFg = Theme.getColor("Common_obj_fg1");
		Color headerBg = Theme.getColor("Common_objHeader_bg1");
		Color headerFg = Theme.getColor("Common_objHeader_fg1");
		Color colorTableBg = Theme.getColor("Common_objHeader_bg1");
		Color colorTableFg = Theme.getColor("Common_objHeader_fg1");
		
		Color alert_Up = Theme.getColor("Common_alert_up");
		Color alert_Down = Theme.getColor("Common_alert_down");
		Color alert_Updated = Theme.getColor("Common_alert_updated");
		// Three colours per array, ordered up, down, then the normal foreground.
		Color colorSigned[] = { alert_Up, alert_Down, objFg }; 
		Color colorUpdated[] = { alert_Updated, alert_Updated, objFg }; 
		
		setBackground( headerBg );
		topPanel.setBackground( headerBg );
		btnPanel.setBackground( objBg );
		bottomPanel.setBackground( objBg );
		
		lpPageNoLbl.setForeground( headerFg );
		lpPageNoLbl.setBackground( headerBg );
		pageNoRenderer.loadColorScheme();
		
		disclaimerArea.setBackground( objBg );
		disclaimerArea.setForeground( objFg );
		
		selectCombo.setBackground( objBg );
		selectCombo.setForeground( objFg );
		selectCombo.getComponent(0).setBackground(UIManager.getColor("control"));
		
		disclaimerCombo.setBackground( objBg );
		disclaimerCombo.setForeground( objFg );
		disclaimerCombo.getComponent(0).setBackground(UIManager.getColor("control")); 
		
		if(fMenu!=null){
			fMenu.setBackground(headerBg);
			fMenu.setForeground( headerFg );
			fMenu.getComponent(0).setBackground(UIManager.getColor("control")); 
		}
		
		table.setBackground(objBg);
		table.setHeaderBackground(colorTableBg);
		table.setHeaderBorder(colorTableBg);
		table.setHeaderForeground(colorTableFg);
		
		table.setCellChangeColumnForegroundColor(colorSigned);

		for(int i=0;i<table.getTotalColumn();i++){
			table.setHeaderIndividualBorder(i, headerFg, 0,0,0, 0);
		}
		
		for(int i=0;i<table.getTotalRow();i++){
			for(int j=0;j<table.getTotalColumn();j++){
				table.setCellForeground(i, j, objFg); 
				
				if(j==3){  //R1 value column
					table.setCellBackground(i,j,objBg2);
					table.setCellFlashForegroundColor(i, j, colorUpdated);
				}else if(j==5){
					table.setCellFlashForegroundColor(i, j, colorUpdated);
				}
			}
		}
	}
	
	/*************************************************
	 *  Networking
	 *************************************************
	 */
	public void reconnect(){
		// Stops rotation, forgets all records and slot mappings and asks again for currentRic, so
		// the next type 9 retrieval rebuilds everything; clearing the R9 flag lets a type 15 error
		// fall back to default content.
		stopRotate();
		R9RetrivalReceived = false;
		
		ric2DataPosMap.clear();
		lpRec.clear();
		
		DataBridge.sendRequest(null, currentRic, appID);
	}
	
	
	/**
	 * Acts only when the RIC really changes, comparing nulls safely. With no RIC, underlying mode
	 * shows an empty list and issuer mode loads the default issuer focus before the request swaps
	 * the old RIC for the new one.
	 */
	public void setPage( String ric ){
		
		if((currentRic == null && ric !=null) || (currentRic != null && ric == null) || (currentRic != null && ric!=null &&!currentRic.equals(ric))){
			String oldRIC = currentRic;
		    currentRic = ric;
		    R9RetrivalReceived = false;
		    
		    // currentRic keeps the value as passed, including an empty string, while the request
		    // turns an empty string into null on both sides.
		    if ( oldRIC != null && oldRIC.equals( "" ) )
		    	oldRIC = null;
		    if ( ric != null && ric.equals( "" ) )
		    	ric = null;
		    
		    if ( ric == null ) {
		    	if(displayColumn==SHOW_COL_UNDERLYING) updateIssuerFocus( "", true );
		    	else updateIssuerFocus( DataBridge.LPManager_2.getDefaultIssuerFocus(), true );
		    }
		    
		    DataBridge.sendRequest(oldRIC, ric, appID);
		}
	}
	
	/**
	 * Works only in issuer mode once logos are loaded: it looks up each record's logo again, using
	 * emptyLogo when none is found, then wakes or restarts the display thread.
	 */
	public void updateIssuerLogo() {
		if(LPManager.LPIconHash!=null && displayColumn != SHOW_COL_UNDERLYING){
			for(int i=0;i<lpRec.size();i++){
				LPRecommendation rec =  (LPRecommendation) lpRec.get(i);
				LPDataObj lp = DataBridge.LPManager_2.getLPObjByPageNo(rec.getLpPageNo());
				Image lpLogo = null;
				if ( lp != null ) {
					if ( lp.getLogoPath()!= null ) {
						lpLogo = (Image) LPManager.LPIconHash.get(lp.getLogoPath());
					}
				}
				if(lpLogo != null){
					rec.setLpLogo(lpLogo);
				} else {
					rec.setLpLogo(emptyLogo);
				}
			}
			
			if(displayThread != null){
				if(displayThread.isAlive()){
					displayThread.interrupt();
					remove(table);
					invalidate();
					add(table, BorderLayout.CENTER);
				}else{
					startRotate();
				}
			}	
		}
	}
	
	private void updateIssuerFocus( String value, boolean retrieval ) {
		
		// Rotation stops first, so run does not read lpRec while records are added or removed.
		stopRotate();
		
		// Issuer mode needs logos, so the icon mapping is loaded when none is held.
		if((LPManager.LPIconHash==null || LPManager.LPIconHash.size()==0) && displayColumn != SHOW_COL_UNDERLYING) { 
			DataBridge.loadLPIconMappingFile(1);
		}
		
		// Stays -1 if no line parses, which on retrieval clears every record.
		int lineNo = -1;
		
		removeRicList.clear();
		addRicList.clear();
		
		if ( value != null ) {
			
			StringTokenizer cToken = new StringTokenizer( value, "\u001F" );
			int rsindex = -1;
			int gsindex = -1;
			String line, lpPageNo, udrlyName, r1PageNo, r2PageNo;
			String r1Ric, r2Ric, tmpRic;
			
			while ( cToken.hasMoreTokens() ) {
				line = cToken.nextToken();
				rsindex = line.indexOf( '\u001E' );
				
				if ( rsindex > 0 ) {
					lineNo = Integer.parseInt( line.substring( 0, rsindex ) );
					
					if ( lineNo > -1 ) {
						gsindex = line.indexOf( '\u001D' );
						
						if ( gsindex > 0 ) {
							line = line.substring( gsindex+1 );
							// Delimiters come back as tokens so that empty fields show: "7,,9"
							// gives "7", ",", ",", "9", hence name "7", r1 "" and r2 "9". A field
							// equal to "," is empty, and only a non-empty field is followed by a
							// separator token that must be skipped.
							StringTokenizer ricToken = new StringTokenizer( line, ",", true );
							
							try {
								lpPageNo = ricToken.nextToken();
							}
							catch ( Exception e ) {
								lpPageNo = "";
							}
							
							try {
								if ( lpPageNo.equals( "," ) )
									lpPageNo = "";
								else
									ricToken.nextToken();
							}
							catch ( Exception e ) {
								System.out.println( "[LPPanel] wrong Issuer Focus format: " + line );
							}
							
							// In underlying mode the first field is the underlying name rather
							// than an LP page number.
							if(displayColumn==SHOW_COL_UNDERLYING){
								udrlyName = lpPageNo;
								lpPageNo = null;
							}else udrlyName = null;
							
							try {
								r1PageNo = ricToken.nextToken();
							}
							catch ( Exception e ) {
								r1PageNo = "";
							}
							
							try {
								if ( r1PageNo.equals( "," ) )
									r1PageNo = "";
								else
									ricToken.nextToken();
							}
							catch ( Exception e ) {
								System.out.println( "[LPPanel] wrong Issuer Focus format: " + line );
							}
							
							try {
								r2PageNo = ricToken.nextToken();
							}
							catch ( Exception e ) {
								r2PageNo = "";
							}
							
							// A page number becomes a RIC only if it parses as an integer, e.g.
							// "9" gives "9.HK"; empty or other text leaves that side with no RIC.
							try {
								Integer.parseInt( r1PageNo );
								r1Ric = r1PageNo + ".HK";
							}
							catch ( Exception e ) {
								r1Ric = null;
							}
							
							try {
								Integer.parseInt( r2PageNo );
								r2Ric = r2PageNo + ".HK";
							}
							catch ( Exception e ) {
								r2Ric = null;
							}
							
							LPRecommendation rec = null;
								
							// A line beyond the list pads it with blank records, each holding two
							// empty WarrantPage objects, up to lineNo: size 2 with lineNo 4 adds
							// records 2, 3 and 4, and rec ends as record 4.
							if ( lineNo < lpRec.size() )
								rec = (LPRecommendation) lpRec.get( lineNo );
							if ( rec == null ) {
								for ( int i = lpRec.size(); i <= lineNo; i++ ) {
									rec = new LPRecommendation();
									
									WarrantPage page = new WarrantPage();
									rec.setR1PageNo( page );
									
									page = new WarrantPage();
									rec.setR2PageNo( page );
									
									lpRec.add( rec );
								}
							}

							if(displayColumn==SHOW_COL_UNDERLYING){
								rec.setUdrlyName(udrlyName);
							} else {
								rec.setLpPageNo(lpPageNo);
								
								// Retrieve logo and short name
								LPDataObj lp = DataBridge.LPManager_2.getLPObjByPageNo(lpPageNo);
								
								// Short names in all three languages are copied, so a locale
								// change needs no lookup; an unknown LP page number gets blank
								// names and emptyLogo.
								if ( lp != null ) {
									rec.setLpShortName_EN(lp.getShortName(0));
									rec.setLpShortName_TW(lp.getShortName(1));
									rec.setLpShortName_CN(lp.getShortName(2));
									
									Image lpLogo = null;
									if ( LPManager.LPIconHash != null && lp.getLogoPath()!= null ) {
										lpLogo = (Image) LPManager.LPIconHash.get(lp.getLogoPath());
									}
									
									if(lpLogo != null){
										rec.setLpLogo(lpLogo);
									} else {
										rec.setLpLogo(emptyLogo);
									}
								}
								else {
									rec.setLpShortName_EN( "" );
									rec.setLpShortName_TW( "" );
									rec.setLpShortName_CN( "" );
									rec.setLpLogo(emptyLogo);
								}	
							}
							
							// If the R1 RIC changed, its old slot is released and its figures
							// cleared; a RIC whose slot list empties goes on removeRicList.
							tmpRic = rec.getR1Ric();
							
							
							if ( tmpRic != null && !tmpRic.equals( r1Ric ) ) {
								ArrayList posList = (ArrayList) ric2DataPosMap.get( tmpRic );
								
								if ( posList != null ) {
									posList.remove( "1-" + lineNo );
								}
								
								if ( posList.size() == 0 ) {
									removeRicList.add( tmpRic );
								}
								
								WarrantPage page = rec.getR1PageNo();
								
								page.setPageNo( "" );
								page.setChange( 0 );
								page.setType( 0 );
								rec.setR1Ric( null );
								rec.setR1ChgPercentage( 0 );
								rec.setR1ExPrice( 0 );
								rec.setR1Nominal( 0 );
							}
							// The new R1 RIC takes this slot, and a RIC with no slots yet goes on
							// addRicList to be subscribed. If the RIC is unchanged, neither block
							// runs and the stored figures stay.
							if ( r1Ric != null && !r1Ric.equals( tmpRic ) ) {
								ArrayList posList = (ArrayList) ric2DataPosMap.get( r1Ric );
								
								if ( posList == null ) {
									posList = new ArrayList();
									ric2DataPosMap.put( r1Ric, posList );
								}
								
								if ( posList.size() == 0 ) {
									addRicList.add( r1Ric );
								}
								
								posList.add( "1-" + lineNo );
								
								WarrantPage page = rec.getR1PageNo();
								
								page.setPageNo( r1PageNo );
								rec.setR1Ric( r1Ric );
							}
							
							
							// R2 goes through the same steps with "2-" slots.
							tmpRic = rec.getR2Ric();
							
							if ( tmpRic != null && !tmpRic.equals( r2Ric ) ) {
								ArrayList posList = (ArrayList) ric2DataPosMap.get( tmpRic );
								
								if ( posList != null ) {
									posList.remove( "2-" + lineNo );
								}
								
								if ( posList.size() == 0 ) {
									removeRicList.add( tmpRic );
								}
								
								WarrantPage page = rec.getR2PageNo();
								
								page.setPageNo( "" );
								page.setChange( 0 );
								page.setType( 0 );
								rec.setR2Ric( null );
								rec.setR2ChgPercentage( 0 );
								rec.setR2ExPrice( 0 );
								rec.setR2Nominal( 0 );
							}
							if ( r2Ric != null && !r2Ric.equals(tmpRic) ) {
								ArrayList posList = (ArrayList) ric2DataPosMap.get( r2Ric );
								
								if ( posList == null ) {
									posList = new ArrayList();
									ric2DataPosMap.put( r2Ric, posList );
								}
								
								if ( posList.size() == 0 ) {
									addRicList.add( r2Ric );
								}
								
								posList.add( "2-" + lineNo );
								
								WarrantPage page = rec.getR2PageNo();
								page.setPageNo( r2PageNo );
								rec.setR2Ric( r2Ric );
							}
						}
					}
				}
			}
			
			// Only contents the remove RIC which is not refer by the add RIC. 
			for ( int x = 0; x < removeRicList.size(); ) {
				tmpRic = (String) removeRicList.get(x);
				boolean found = false;
				
				while(addRicList.contains(tmpRic)){
					addRicList.remove(tmpRic);
					found = true;
				}
				
				if(found){
					while(removeRicList.contains(tmpRic)){
						removeRicList.remove(tmpRic);
					}
				}else{
					x++;
				}
			}
			
			// Only RICs still left to remove lose their map entry; moved ones keep theirs with the
			// new slot.
			for ( int i = 0; i < removeRicList.size(); i++ ) {
				ric2DataPosMap.remove( removeRicList.get( i ) );
			}
		}
		
		if ( retrieval ) {
			
			// reset
			if ( lineNo == -1 ) {
				// With no lines read, everything is dropped and every mapped RIC is queued for
				// removal.
				lpRec.clear();
				Iterator items = ric2DataPosMap.keySet().iterator();
				while ( items.hasNext() ) {
					removeRicList.add( items.next() );
				}
				ric2DataPosMap.clear();
			}
			else {
				// Records after the last line read are removed. i stays at lineNo+1 because each
				// removal shifts the list left, while droppedLine tracks the index the removed
				// record had; lineNo 2 with 5 records releases the slots of records 3 and 4.
				int droppedLine = lineNo+1;
				for ( int i = lineNo+1; i < lpRec.size(); ) {
					LPRecommendation rec = (LPRecommendation) lpRec.get( i );
					releaseSlot( rec.getR1Ric(), "1-" + droppedLine );
					releaseSlot( rec.getR2Ric(), "2-" + droppedLine );
					lpRec.remove( i );
					droppedLine++;
				}
			}
		}
		
		rankingSize = lpRec.size();
		
		// The page count rounds up: 13 records in 6 rows give 13 / 6 = 2 with a remainder, so 3
		// pages.
		totalPage = rankingSize / tableTotalRow;
		if ( rankingSize % tableTotalRow > 0 )
			totalPage++;
		
		// Both lists are sent even when empty.
		DataBridge.sendIssuerFocusRequest( removeRicList, addRicList, appID);
		
		if(isVisible()){
			startRotate();
		}
		
	}
	
	/**
	 * Stores one field for the R1 (recPos 1) or R2 (recPos 2) side of record lineNo. When disPos
	 * is a visible row and the field matches currentMode, it also writes column 3 or 5, and
	 * instrument type redraws page-number column 2 or 4 in any mode. Unknown fids and lines past
	 * the list are ignored. update is passed to the table as true from type 2 packets and false
	 * from type 14.
	 */
	private void updateData( short fid, String value, int recPos, int lineNo, int disPos, boolean update ) {
		if ( lineNo < lpRec.size() ) {
			LPRecommendation rec = (LPRecommendation) lpRec.get( lineNo );
		
			
			// The value may arrive in braces, which are removed. ".DEF" and ".HK" are stripped to look up
			// WARRANT_PAGE_NO, and a match is replaced by the RIC at the same index (index 0 is
			// skipped). Without a match the value is kept with ".HK".
			if(fid==1381){
				if(value.indexOf("}")>-1){
					value = value.substring(value.indexOf("{")+1, value.indexOf("}"));
				}
				value = value.replace(".DEF", "");
				String pageNo = value.replace(".HK","");
				for (int i=1;i<DropDownListConstants.WARRANT_PAGE_NO.length;i++){
					if(pageNo.equalsIgnoreCase(DropDownListConstants.WARRANT_PAGE_NO[i])){
						value = DropDownListConstants.WARRANT_RIC[i];
					}
				}
				rec.setUdrlyRic(value);
			}else{
				
				switch ( recPos ) {
					case 1:
						switch ( fid ) {
							case 346: // exercise price
								double doubleValue = (new Double( value )).doubleValue();
								rec.setR1ExPrice(doubleValue);
								
								if ( disPos > -1 && currentMode==MODE_EXPRICE) {
									// A zero exercise price is shown as a blank cell; call price
									// works the same way.
									if(doubleValue!=0){
										table.setCellValue( disPos, 3, Formatter.formatDynamicDecimal( doubleValue ),update);
									}else{
										table.setCellValue( disPos, 3, "");
									}
								}
								break;
							
							case 1860: // call price
								doubleValue = (new Double( value )).doubleValue();
								rec.setR1CallPrice(doubleValue);
								
								if ( disPos > -1 && currentMode==MODE_CALLPRICE) {
									if(doubleValue!=0){
										table.setCellValue( disPos, 3, Formatter.formatDynamicDecimal( doubleValue ),update);
									}else{
										table.setCellValue( disPos, 3, "");
									}
								}
								break;
							
							case 290: // effective gearing
								doubleValue = (new Double( value )).doubleValue();
								rec.setR1EffGear(doubleValue);
								
								if ( disPos > -1 && currentMode==MODE_EFFGEAR) {
									table.setCellValue( disPos, 3, Formatter.formatUnsign3Decimal( doubleValue ),update);
								}
								break;
							
							case 304: // nominal
								doubleValue = (new Double( value )).doubleValue();
								rec.setR1Nominal(doubleValue);
								
								if ( disPos > -1 && currentMode==MODE_NOMINAL) {
									table.setCellValue( disPos, 3, Formatter.formatUnsign3Decimal( doubleValue ),update);
								}
								break;
								
							case 286: // change percentage
								doubleValue = (new Double( value )).doubleValue();
								// The change is also stored on the WarrantPage that column 2
								// draws.
								rec.getR1PageNo().setChange( doubleValue );
								rec.setR1ChgPercentage(doubleValue);
								
								if ( disPos > -1 && currentMode==MODE_CHGPERCENT) {
									table.setCellValue( disPos, 3, Formatter.formatSign2Decimal( doubleValue ),update);
								}
								break;
							
							case 43: // instrument type
								rec.getR1PageNo().setType( Integer.parseInt( value ) );
								
								if ( disPos > -1 ) {
									table.setCellValue( disPos, 2, rec.getR1PageNo(),false);
								}
								break;
						}
						break;
						
						
					// R2 follows the same rules, in columns 5 and 4.
					case 2:
						switch ( fid ) {
							case 346: // exercise price
								double doubleValue = (new Double( value )).doubleValue();
								rec.setR2ExPrice(doubleValue);
								if ( disPos > -1 && currentMode==MODE_EXPRICE) {
									if(doubleValue!=0){
										table.setCellValue( disPos, 5, Formatter.formatDynamicDecimal( doubleValue ),update);
									}else{
										table.setCellValue( disPos, 5, "");
									}
								}
								break;
							
							case 1860: // call price
								doubleValue = (new Double( value )).doubleValue();
								rec.setR2CallPrice(doubleValue);
								
								if ( disPos > -1 && currentMode==MODE_CALLPRICE) {
									if(doubleValue!=0){
										table.setCellValue( disPos, 5, Formatter.formatDynamicDecimal( doubleValue ),update);
									}else{
										table.setCellValue( disPos, 5, "");
									}
								}
								break;
							
							case 290: // effective gearing
								doubleValue = (new Double( value )).doubleValue();
								rec.setR2EffGear(doubleValue);
								
								if ( disPos > -1 && currentMode==MODE_EFFGEAR) {
									table.setCellValue( disPos, 5, Formatter.formatUnsign3Decimal( doubleValue ),update);
								}
								break;
							
							case 304: // nominal
								doubleValue = (new Double( value )).doubleValue();
								rec.setR2Nominal(doubleValue);
								
								if ( disPos > -1 && currentMode==MODE_NOMINAL) {
									table.setCellValue( disPos, 5, Formatter.formatUnsign3Decimal( doubleValue ),update);
								}
								break;
								
							case 286: // change percentage
								doubleValue = (new Double( value )).doubleValue();
								rec.getR2PageNo().setChange( doubleValue );
								rec.setR2ChgPercentage(doubleValue);
								
								if ( disPos > -1 && currentMode==MODE_CHGPERCENT) {
									table.setCellValue( disPos, 5, Formatter.formatSign2Decimal( doubleValue ),update);
								}
								break;
							
							case 43: // instrument type
								rec.getR2PageNo().setType( Integer.parseInt( value ) );
								
								if ( disPos > -1 ) {
									table.setCellValue( disPos, 4, rec.getR2PageNo(),false);
								}
								break;
						}
						break;
				}
			}
			
		}
	}
	
	
	/*************************************************
	 *  Datafeed
	 *************************************************
	 */
	
	public void extractInfo( byte[] contentbuffer, int sPacketLen ) throws Exception {
		// Byte 0 is skipped. Bytes from 1 up to the first comma hold the message type in decimal,
		// the byte just before the next '=' is the status, and everything after '=' is the
		// content.
		String sMsgType;
		String content;
		String status;
		int pos;
		
		for ( pos = 1; pos < sPacketLen && contentbuffer[pos] != 44; pos++ );
		sMsgType = new String( contentbuffer, 1, pos-1, "ISO-8859-1" );
		short code = Short.parseShort( sMsgType, 10 );

		for ( ; pos < sPacketLen && contentbuffer[pos] != '='; pos++ );
		status = new String( contentbuffer, pos-1, 1, "ISO-8859-1" );
		content = new String( contentbuffer, pos+1, sPacketLen-pos-1, "ISO-8859-1" );
		
		StringTokenizer st1;
		switch ( code ) {
			// Type 2 content is "ric,fid,{value}"; the text between the outer braces is applied to
			// every slot holding that RIC.
			case 2:
				st1 = new StringTokenizer( content, "," );
				if ( st1.countTokens() == 3 ) {
					String ric = st1.nextToken();
					ArrayList posList = (ArrayList) ric2DataPosMap.get( ric );
					if ( posList != null && posList.size() > 0 ) {
						updatingData = true;
						try {
							String fidStr = st1.nextToken();
							short fid = ( new Integer( fidStr ) ).shortValue();
							String value = st1.nextToken();
							value = value.substring( value.indexOf( "{" )+1, value.lastIndexOf( "}" ) );
			    			for ( int i = 0 ; i < posList.size(); i++ ) {
			    				
			    				StringTokenizer dataPos = new StringTokenizer( (String) posList.get(i), "-" );
			    				int recPos = Integer.parseInt( dataPos.nextToken() );
			    				int lineNo = Integer.parseInt( dataPos.nextToken() );
			    				
			    				// A record's index in displayPos is split into page and row: index
			    				// 8 with 6 rows is page 1 row 2, and if page 1 is not current,
			    				// disPos is -1 and only the record is updated. A record missing
			    				// from displayPos gives -1 / 6 = 0 and -1 % 6 = -1, so it is not
			    				// drawn either.
			    				int disPos = displayPos.indexOf( new Integer( lineNo ) );
			    				int disPage = disPos / tableTotalRow;
			    				if ( disPage == currentPage )
			    					disPos = disPos % tableTotalRow;
			    				else
			    					disPos = -1;
			    				
				    			updateData( fid, value, recPos, lineNo, disPos , true);
			    			}
			    		}
			    		catch ( Exception e ) {
			    			if ( DataBridge.isDebugMode() ) {
			    				System.out.println( "[LPPanel] extract R2 error:" );
			    				e.printStackTrace();
			    			}
			    		}
		    			updatingData = false;
					}
				}
				break;
			
			// Type 9 carries the list for currentRic in fid 465; status R passes retrieval true,
			// and any other status leaves lines not named untouched.
			case 9:
				
				if ( currentRic != null )
				{
					st1 = new StringTokenizer( content, "," );
					
					if ( st1.hasMoreTokens() ) {
						if ( st1.nextToken().compareTo(currentRic) == 0 ) {
							int fidNo = Integer.parseInt( st1.nextToken() );
							
							if ( fidNo == 465 ) {
								// The list is the text after the first '{', minus the last two
								// characters of the content.
								String value = content.substring( content.indexOf( '{' ) + 1, content.length() - 2 );
								
								if ( status.equals( "R" ) ) {
									R9RetrivalReceived = true;
								}
								
								updateIssuerFocus( value, status.equals( "R" ) );
							}
						}
					}
				}
				break;
			
			case 14:
				
				// Type 14 is decoded into a fid-to-value map with the RIC under fid 411, and every
				// field is applied to every slot of that RIC.
				HashMap data = StreamDataParser.decodeR14( contentbuffer, sPacketLen );
				
				String ric = (String) data.get( (short) 411 );
				ArrayList posList = (ArrayList) ric2DataPosMap.get( ric );
				
				if ( posList != null && posList.size() > 0 ) {
		    		
		    		// The catch swallows any update error, so the flag is always cleared
		    		// afterwards and run is not left spinning.
		    		updatingData = true;
		    		try {
		    			for ( int i = 0 ; i < posList.size(); i++ ) {
		    				
		    				StringTokenizer dataPos = new StringTokenizer( (String) posList.get(i), "-" );
		    				int recPos = Integer.parseInt( dataPos.nextToken() );
		    				int lineNo = Integer.parseInt( dataPos.nextToken() );
		    				
		    				int disPos = displayPos.indexOf( new Integer( lineNo ) );
		    				int disPage = disPos / tableTotalRow;
		    				if ( disPage == currentPage )
		    					disPos = disPos % tableTotalRow;
		    				else
		    					disPos = -1;
		    				
		    				Iterator fids = data.keySet().iterator();
		    				while ( fids.hasNext() ) {
		    					short fid = ((Short) fids.next()).shortValue();
		    					updateData( fid, (String) data.get( fid ), recPos, lineNo, disPos , false);
		    				}
		    			}
		    		}
		    		catch ( Exception e ) {
		    			if ( DataBridge.isDebugMode() ) {
		    				System.out.println( "[LPPanel] extract R14 error:" );
		    				e.printStackTrace();
		    			}
		    		}
		    		updatingData = false;
				}
				break;
				
			// Type 15 names a RIC in error. If it is currentRic and no retrieval has arrived, the
			// panel falls back to an empty list in underlying mode or to the default issuer focus.
			case 15:
				st1 = new StringTokenizer( content, "," );
				if ( st1.countTokens() == 2 ) {
					String errorRic = st1.nextToken();
					if(errorRic!=null && currentRic != null && errorRic.equals(currentRic) && !R9RetrivalReceived){
						if(displayColumn == SHOW_COL_UNDERLYING) {
							updateIssuerFocus( "", true );
						} else {
							updateIssuerFocus( DataBridge.LPManager_2.getDefaultIssuerFocus(), true );
						}
					}
				}
				break;
		}
	}
	
	/**
	 * Drops one slot from a RIC's list; when the list empties, the RIC leaves the map and is
	 * queued on removeRicList. A null or unmapped RIC does nothing.
	 */
	private void releaseSlot( String ric, String slot ) {
		if ( ric == null )
			return;
		ArrayList posList = (ArrayList) ric2DataPosMap.get( ric );
		if ( posList != null ) {
			posList.remove( slot );
			if ( posList.size() == 0 ) {
				ric2DataPosMap.remove( ric );
				removeRicList.add( ric );
			}
		}
	}
	
	/**
	 * Nothing is done on data source readiness.
	 */
	public void dsReady( boolean ready ) throws Exception {}
	
	
	/*************************************************
	 *  Display Thread
	 *************************************************
	 */
	
	public void run() {
		
		// Loops until rotate is cleared, here when at most one page is shown or by stopRotate;
		// each pass paints one page and then may sleep.
		rotate = true;
		Random ran = new Random( System.currentTimeMillis() );
		
		while ( rotate ) {
			
			// check if it has update data
			try {
				while(updatingData) Thread.yield();
				// All disclaimers must be valid and both display ratios must reach the visibility
				// thresholds, otherwise every row is blanked; a popup at 0.75 by 0.9 is blank
				// because 0.75 is under 0.8.
				boolean isAllDisclaimerValid = DataBridge.LPManager_2.isAllLPValid() && DataBridge.LPManager_2.isAFEDisclaimerValid();
				
				if ( isAllDisclaimerValid && displayRatioY >= defaultVisableRatioY && displayRatioX >= defaultVisableRatioX ) {
					
					// The display order is rebuilt each time page 0 comes round, so new records
					// and a fresh shuffle appear with it.
					if ( currentPage == 0 ) {
						displayPosMap.clear();
						displayPos.clear();
						
						// The first randomStartPos records keep their places and the rest are
						// shuffled: each gets a random int key, keys are inserted in ascending
						// order, then each key is swapped for its record index. With
						// randomStartPos 2 and 5 records the order is 0, 1, then 2, 3 and 4 in
						// random order; a value of 0 or below, or not under rankingSize, keeps the
						// plain order.
						if ( randomStartPos > 0 && randomStartPos < rankingSize ) {
							for ( int i = 0; i < rankingSize-randomStartPos; i++ ) {
								int num = ran.nextInt();
								Integer genNum = new Integer( num );
								
								displayPosMap.put( genNum, new Integer( i+randomStartPos ) );
								boolean added = false;
								
								for ( int j = 0; j < displayPos.size(); j++ ) {
									Integer tmpNum = (Integer) displayPos.get(j);
									
									if ( tmpNum.intValue() > num ) {
										displayPos.add( j, genNum );
										added = true;
										break;
									}
								}
								
								if ( !added )
									displayPos.add( genNum );
							}
							
							for ( int i = 0; i < displayPos.size(); i++ ) {
								Integer tmpNum = (Integer) displayPos.remove(i);
								displayPos.add( i, displayPosMap.get( tmpNum ) );
							}
							
							for ( int i = 0; i < randomStartPos; i++ )
								displayPos.add( i, new Integer(i) );
						}
						else {
							for ( int i = 0; i < rankingSize; i++ )
								displayPos.add( i, new Integer(i) );
						}
						
						if ( DataBridge.debugMode )
							System.out.println( "[LPPanel] rotation seq: " + displayPos );
					}
					
					// Page rows come from displayPos slots starting at currentPage * rows; slots
					// past its end, or an empty lpRec, give blank rows.
					int startPos = currentPage * tableTotalRow;
					int currentRow = 0;
					// Flashing is stopped before the page is rewritten.
					table.doStopFlash();
					for ( int i = startPos; i < startPos+tableTotalRow; i++ ) {
						if ( i < displayPos.size() && !lpRec.isEmpty() ) {
							LPRecommendation rec = (LPRecommendation) lpRec.get( (Integer) displayPos.get(i) );
							
							if(displayColumn == SHOW_COL_UNDERLYING){
								table.setCellValue( currentRow, 0, rec.getUdrlyName() );
							}else{ //default show issuer
								table.setCellValue( currentRow, 0, rec.getLpShortName( locale ) );
								table.setCellImage( currentRow, 1, rec.getLpLogo(), rec.getLpLogo() );
							}
							
							table.setCellValue( currentRow, 2, rec.getR1PageNo(),false );
							table.setCellValue( currentRow, 4, rec.getR2PageNo(),false );
							
							// Same display rules as updateData: nothing is shown for a side
							// without a RIC, and zero exercise or call prices are blank.
							switch (currentMode) {
							
								case MODE_EXPRICE:
							
									if ( rec.getR1Ric() != null && rec.getR1ExPrice() != 0 ) {
										table.setCellValue( currentRow, 3, Formatter.formatDynamicDecimal( rec.getR1ExPrice() ),false );
									}else{
										table.setCellValue( currentRow, 3, "",false);
									}
									
									if (rec.getR2Ric() != null && rec.getR2ExPrice() != 0 ) {
										table.setCellValue( currentRow, 5, Formatter.formatDynamicDecimal( rec.getR2ExPrice() ) ,false);
									} else {
										table.setCellValue( currentRow, 5, "" ,false);
									}
									break;
									
								case MODE_CALLPRICE:
									
									if ( rec.getR1Ric() != null && rec.getR1CallPrice() != 0 ) {
										table.setCellValue( currentRow, 3, Formatter.formatDynamicDecimal( rec.getR1CallPrice() ),false );
									}else{
										table.setCellValue( currentRow, 3, "",false );
									}
									
									if ( rec.getR2Ric() != null && rec.getR2CallPrice() != 0  ) {
										table.setCellValue( currentRow, 5, Formatter.formatDynamicDecimal( rec.getR2CallPrice() ) ,false);
									} else {
										table.setCellValue( currentRow, 5, "" ,false);
									}
									break;
									
								case MODE_EFFGEAR:
									
									if ( rec.getR1Ric() != null ) {
										table.setCellValue( currentRow, 3, Formatter.formatUnsign3Decimal( rec.getR1EffGear() ) ,false);
									}else{
										table.setCellValue( currentRow, 3, "" ,false);
									}
									
									if ( rec.getR2Ric() != null ) {
										table.setCellValue( currentRow, 5, Formatter.formatUnsign3Decimal( rec.getR2EffGear() ) ,false);
									} else {
										table.setCellValue( currentRow, 5, "" ,false);
									}
									break;
								
								case MODE_NOMINAL:
									
									if ( rec.getR1Ric() != null) {
										table.setCellValue( currentRow, 3, Formatter.formatUnsign3Decimal( rec.getR1Nominal() ) ,false );
									}else{
										table.setCellValue( currentRow, 3, "" ,false );
									}
									
									if ( rec.getR2Ric() != null ) {
										table.setCellValue( currentRow, 5, Formatter.formatUnsign3Decimal( rec.getR2Nominal() ) ,false );
									} else {
										table.setCellValue( currentRow, 5, "" ,false);
									}
									break;
									
								case MODE_CHGPERCENT:
									
									if ( rec.getR1Ric() != null) {
										table.setCellValue( currentRow, 3, Formatter.formatSign2Decimal( rec.getR1ChgPercentage() ) ,false);
									}else{
										table.setCellValue( currentRow, 3, "" ,false);
									}
									
									if (rec.getR2Ric() != null) {
										table.setCellValue( currentRow, 5, Formatter.formatSign2Decimal( rec.getR2ChgPercentage() ) ,false);
									} else {
										table.setCellValue( currentRow, 5, "" ,false );
									}
									break;
							}
						} 
						else {
							
							// Blank row: emptyLogo in column 1, emptyPage in the page-number
							// columns and empty text elsewhere.
							for ( int j = 0; j < tableHeaderSize; j++ ) {
								if(j==1){
									table.setCellImage( currentRow, j , emptyLogo, emptyLogo );
								}else if(j==2 || j==4){
									table.setCellValue( currentRow, j, emptyPage ,false);
								}
								else{
									table.setCellValue( currentRow, j, "" );
								}
							}
						}
						
						currentRow++;
					}
				}
				else {
					
					for ( int i = 0; i < tableTotalRow; i++ ) {
						for ( int j = 0; j < tableHeaderSize; j++ ) {
							if(j==1){
								table.setCellImage( i, j , emptyLogo, emptyLogo );
							}else if(j==2 || j==4){
								table.setCellValue( i, j, emptyPage , false);
							}
							else{
								table.setCellValue( i, j, "" );
							}
						}
					}
					
				}
				
				// With one page or none and valid disclaimers, the thread paints once and ends,
				// and Next is disabled; otherwise it waits and advances, so invalid disclaimers
				// keep it looping to check again.
				if ( totalPage <= 1 && isAllDisclaimerValid ) {
					rotate = false;
					if(nextBtn!=null){
						nextBtn.setEnabled(false);
					}
				}
				else {
					if(nextBtn!=null){
						nextBtn.setEnabled(true);
					}
					
					// An interrupt ends this sleep early and skips the page advance below, so a
					// page already set by Next, or the current page after a redraw request, is
					// painted at once.
					Thread.sleep( rotateInterval );
					
					if ( totalPage > 1 )
						currentPage = (currentPage+1) % totalPage;
				}
				
				if ( SMP.getInstance().getWorkspace() instanceof SingleStockWarrantPower ) {
					((SingleStockWarrantPower) SMP.getInstance().getWorkspace()).rescale();
					repaint();
				}
				
			}
			catch ( Exception e ) {
				// Interrupts are the wake-up signal and are logged only in debug mode; other
				// errors are swallowed too, so the loop keeps running.
				if ( DataBridge.isDebugMode() ) {
					if ( e instanceof InterruptedException ) {
						System.out.println( "[LPPanel] display thread is interrupted." );
					}else{
						System.out.println( "[LPPanel] exception catched at the display thread" );
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Always goes back to page 0; a thread is started only when rotate is false, so a call during
	 * rotation just restarts the page count.
	 */
	public void startRotate() {
		currentPage = 0;
		
		if ( !rotate ) {
			displayThread = new Thread( this );
			displayThread.start();
		}
	}
	
	public void stopRotate() {
		rotate = false;
		// Clears the flag, then stops a live thread outright instead of waiting for its sleep to
		// end.
		if ( displayThread != null && displayThread.isAlive() ) {
			displayThread.stop();
		}
	}
	
	
	/*************************************************
	 *  Utilities
	 *************************************************
	 */
	
	public void showLPPageLabel( boolean enable, String warrantPageNo, String lpPageNo ) {
		// The label is filled before it is shown, and rescale afterwards takes its height out of
		// the row budget.
		setLPPageNoLabel( warrantPageNo, lpPageNo );
		showingLPPageLabel = enable;
		
		if(enable){
			add(topPanel, BorderLayout.NORTH);
		}else{
			remove(topPanel);
		}
		
		rescale();
	}
	
	public void setLPPageNoLabel( String warrantPageRic, String lpPageNo ) {
		
		// Keeps the RIC and shows the part before ".HK", e.g. "123.HK" gives "123".
		this.warrantPageRic = warrantPageRic;
		
		int idx = -1;
		
		if ( warrantPageRic != null )
			idx = warrantPageRic.indexOf( ".HK" );
		
		if ( idx > -1 )
			warrantPageNo = warrantPageRic.substring( 0, idx );
		else
			warrantPageNo = warrantPageRic;
		
		this.lpPageNo = lpPageNo;
		
		formatLPPageNoLabel();
	}
	
	protected void formatLPPageNoLabel() {
		
		String lpShortName = null;
		
		// Builds "warrant - short name Page: lp page" with the English short name and text
		// whatever the locale, e.g. "123 - X Page: 7"; the label is empty when either number is
		// missing or the LP page number is "0".
		LPDataObj lp = DataBridge.LPManager_2.getLPObjByPageNo( lpPageNo );
		
		if ( lp != null )
			lpShortName = lp.getShortName( 0 );
		
		if ( lpShortName == null )
			lpShortName = "";
		
		if ( warrantPageNo != null && lpPageNo != null && !lpPageNo.equals("0") )
			lpPageNoLbl.setText( warrantPageNo + " - " + lpShortName + lpPageNoTxt[0] + lpPageNo );
		else
			lpPageNoLbl.setText( "" );
		
	}
	
	/**
	 * Next advances the page and interrupts the sleeping thread so it paints that page now;
	 * nothing happens unless a display thread is alive.
	 */
	public void actionPerformed(ActionEvent e) {
		
		Object src = e.getSource();
		
		if ( src == nextBtn && displayThread != null && displayThread.isAlive() ) {
			currentPage = ( currentPage + 1 ) % totalPage;
			displayThread.interrupt();
		}
		
	}
	
	/**
	 * These are the ratios run compares with the visibility thresholds.
	 */
	public void setDisplayRatio( double displayRatioX, double displayRatioY ) {
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		rescale();
	}
	
	
	/**
	 * Cancels the currentRic request and every warrant RIC still mapped, detaches from the feed,
	 * then stops rotation and the table's flashing.
	 */
	public void dispose() {
		DataBridge.sendRequest(currentRic, null, appID);
		
		Iterator item = ric2DataPosMap.keySet().iterator();
		removeRicList.clear();
		
		while ( item.hasNext() ) {
			removeRicList.add( item.next() );
		}
		
		DataBridge.sendIssuerFocusRequest( removeRicList, null, appID);
		DataBridge.removeInfoClient(this, appID);
		stopRotate();
		
		table.StopFlashTable();
		table.close();
	}
	
	
	public String[] getMenuTxt(){
		return menuTxt;
	}
	
	public void setMenuTxt(String[] menuTxt){
		this.menuTxt = menuTxt;
	}
	
	/**
	 * Handles a press on a table cell: it puts the clicked item's page number into the page input
	 * box or, without one, switches the workspace by record type.
	 */
	private class TableMousePressedThread extends Thread {
		MouseEvent e;
		
		public TableMousePressedThread(MouseEvent e){
			this.e = e;
			// The thread starts itself in the constructor.
			this.start();
		}
		
		public void run(){
			// Only a plain left press counts; any other button or a held modifier key makes the
			// modifiers differ.
			if ( e.getModifiers() == MouseEvent.BUTTON1_MASK ) {
				try {
					if ( pageInputBox != null ) {
						pageInputBox.selectAll();
						pageInputBox.requestFocus();
					}
					
					// Waits so the table has updated its selected row and column before they are
					// read.
					Thread.sleep( 150 );
					
					int selectedRow = table.getSelectedRow();
					int selectedCol = table.getSelectedColumn();
					// Maps the clicked row to a record the same way run placed it: slot
					// currentPage * rows + row, looked up in displayPos.
					int pos = currentPage*tableTotalRow + selectedRow;
					
					String pageNo = null;
					String recType = null;
					
					if ( pos < displayPos.size() ) {
						pos = (Integer) displayPos.get( pos );
						
						if ( pos < lpRec.size() ) {
							LPRecommendation rec = (LPRecommendation) lpRec.get( pos );
							
							// Columns 0 and 1 give the underlying or the issuer page, columns 2
							// and 3 the R1 warrant, and columns 4 and 5 the R2 warrant; a side
							// with no RIC gives nothing.
							if(selectedCol == 0 || selectedCol == 1){ //first 2 column
								if(displayColumn==SHOW_COL_UNDERLYING && rec.getUdrlyRic() != null){
									String ric = rec.getUdrlyRic();
									// An underlying RIC matching column 4 of an INDEX_RIC_TABLE
									// row uses that row's column 3 with type "26"; otherwise a RIC
									// containing ".HK" is used without it, with type "2".
									for(int i=0;i<DropDownListConstants.INDEX_RIC_TABLE.length;i++){
										if(ric.equalsIgnoreCase(DropDownListConstants.INDEX_RIC_TABLE[i][4])){
											pageNo = DropDownListConstants.INDEX_RIC_TABLE[i][3];
											recType ="26";
										}
									}
									
									if(pageNo==null){ //for underlyings, using ric with .hk as PageNo
										if(ric.indexOf(".HK")>-1){
											pageNo = ric.replaceAll(".HK", "");
											recType ="2";
										}
									}
								}else if(rec.getLpPageNo()!=null){
									pageNo = rec.getLpPageNo();
									recType ="56";
								}
							}else if((selectedCol ==2 || selectedCol ==3) && rec.getR1Ric() != null ){ //warrant PageNo
								pageNo = rec.getR1PageNo().getPageNo();
								recType = "2";
							}else if((selectedCol ==4 || selectedCol ==5) && rec.getR2Ric() != null ){ //warrant PageNo
								pageNo = rec.getR2PageNo().getPageNo();
								recType = "2";
							}
						}
					}
					
					// With a page input box the number is only typed into it; without one the
					// workspace is switched by type and page number.
					if ( pageNo != null ) {
						
						if ( pageInputBox != null )
							pageInputBox.setText( pageNo );
						else if(recType != null){
							DataBridge.setWorkSpaceByType(recType, pageNo);
						}
					}
					
				}
				catch ( Exception e1 ) {}
			}
		}
	}
	
}
