package com.taltelin.smn.singleStockII;
import ChartDirector.ChartViewer;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.gui.WideComboBox;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import com.taltelin.smn.newCharts.ListItem;
import com.taltelin.smn.util.SMNUtil;

import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.ResourceBundle;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Single stock chart panel with a left-hand control panel, a chart viewer and a bottom status bar.
 */
public class SS_ChartPanel extends Applet implements IInfoClient,ActionListener, KeyListener {
	
	private JPanel mainPanel;
	
	/**width of the left panel*/
	private int LEFT_PANEL_WIDTH = 195;
	
	private int BOT_PANEL_HEIGHT = 15;
	
	/**height of the each TA indicator panel*/
	private int indicatorHeight = 130;
	
	/**
	 * Y-axis of the TA list on left panel 
	 */
	private int taListY;   // set in initLeftPanel()
	
	/**
	 * height of the blank between the comboBox and the buttons, 
	 * this is needed for drawing a line on the panel
	 */
	private int leftPanelLineY;
	
	private FixedFinanceChart m;
	
	private static final String[] status = {DataBridge.copyRight,
                                            DataBridge.copyRight,
                                            DataBridge.copyRight};
	
	private static final String[] pulldown = new String[3];
	
	/**selects which pull-down prompt text is used*/
	private String pre;
	
	/**label fonts, one per language*/
	private Font[] fontLbl;
	
	public static ResourceBundle m_langRes = null;
	
	/**current language indentifier*/
	private int currentLanguage;
    
    /**
     * 0=default
     * 1=sma
     * 2=smp
     */
    protected int m_mode = 0;
    
    /**the page to show on start-up*/
    private String defaultPage;
    
	/**Express the last chart code retrieved*/
    private String lastNumber = "", 
		/**last stock name, one per language*/
        lastName[] = new String[3];
    
    /**store the drawSnapShot thread instance (for SNAPSHOT only)*/
    private drawSnapShot drawObj = null;
    
    /** whether the display data arrays are ready */
    private boolean isDisplayDataReady = false;
    
    /** 
     * Use this field to specify the starting point of the display data in the resulting XY chart 
     */
    private int displayDataStartDayIndex;   
	
    /**
     * One TA indicator needs N number of days to calculate its initial values, 
     * and also these N days data are needed for showing the indicator curve of the first showing day.
     * 
     * This variable is used to store the current retrieved 
     * displaying data of time stamp include those extra data.
     */
    private Date[] displayTimeStamps;
	
    /**
     * This variable is used to store the current retrieved 
     * displaying data of the volume include those extra data.
     */
    private double[] displayVolData;
	
	
	private double[] displayHighData;
	private double[] displayLowData;
	private double[] displayOpenData;
	private double[] displayCloseData;
	
	/**maximun number can be showed of the indicator*/
	public static int numOfIndicator = 5;
	
	/**numOfChart includes chart time, indicator x indicator num, volume*/
	private int numOfChart;
	
	/**numOfIndicatorVal means each indicator needs x data values to calculate*/
	private int numOfIndicatorVal = 3;
	
	/**to indicat whether the XYChart has been created yet*/
	private boolean isXYChartCreated[];
	
    
	//component
	
	/**the panel contains all buttons, indicators and comboxes on the left*/
	private JPanel leftPanel;
	
	/**scroll pane for the leftPanel*/
	private JScrollPane leftScrollPane;
	
	/**scroll pane for the chart panel*/
	private JScrollPane rightScrollPane;
	
	/**width of scroll bar on the right of the right panel*/
	private int defaultRightScrollWidth = 15;
	
	/**panel holding the status label*/
	private JPanel botPanel;
	
	/**the label which displays "status*/
	private JLabel lblStatus;
	
	/**label beside the timeRange comboBox*/
	private JLabel lblTimeRange;
	
	/**timeRange comboBox*/
	private JComboBox timeRange;
	
	private JLabel lblShowHide;
	private JCheckBox volumeBars;

	
	/**
	 * checkBox: show/hide volume SMA
	 */
	private JCheckBox volumeSMA;
	
	/**checkBox: show/hide grid*/
	private JCheckBox gridLine;
	
	private JLabel lblTAList;
	private JLabel lblChartType;
	private JComboBox chartType;
	
	/**text fields holding the parameter values of each indicator*/
	private ArrayList<ArrayList<JTextField>> indicatorVal;
	
	/**indicator combo boxes*/
	private ArrayList<WideComboBox> indicator;
	
	/**array list of color button*/
	private ArrayList<JButton> colorPaletteButton;
	
	private ArrayList<JCheckBox> extraLineIndicator;

	/**current Indicator in the combo box*/
	private String currentIndicator[];
	private JButton applyButton;
    private JButton saveButton; 
    private JButton defaultButton;
    private JButton loadButton;
	
	/**XY chart viewer*/
    private ChartViewer chartViewer;

	/**hide/show left panel button*/
	private JButton hideLeftPanelButton;
	
	/**logo label in the top right*/
	private JLabel logoLable;  // created lazily in addLogo()

    private void initBotPanel(){
        int LEFT_PADDING = 8;
    	
///BOT PANEL
        botPanel = new JPanel(null);
        // Width is taken once from mainPanel, so mainPanel must be sized first; later resizes do
        // not change it here.
        botPanel.setPreferredSize(new Dimension(mainPanel.getWidth(), BOT_PANEL_HEIGHT));
        
        // Relies on currentLanguage, so initData must run before this.
        lblStatus = new JLabel(status[currentLanguage]);
        
        lblStatus.setBounds(LEFT_PADDING, 0, mainPanel.getWidth(), BOT_PANEL_HEIGHT);
        botPanel.add(lblStatus);
    }
	
	/**
	 * Adds a logo to the top right corner of the chart viewer.
	 */
	private void addLogo() {
		double panelWidth=0;
		if(leftScrollPane.isVisible())
			panelWidth = mainPanel.getWidth() - leftScrollPane.getPreferredSize().getWidth() - hideLeftPanelButton.getWidth();	
		else		
			panelWidth = mainPanel.getWidth() - hideLeftPanelButton.getWidth();	
		
		int logoWidth = 0;
		int logoHeight = 0;
		// The icon is loaded once; later calls reuse the label's current size, which setBounds set
		// from the icon.
		if (logoLable == null) {
			Toolkit tk = Toolkit.getDefaultToolkit();
			final ImageIcon logoIcon = new ImageIcon(tk.createImage(SMP.class
				.getResource("newCharts/img/Logo" + m_mode + ".gif")));
					
			logoWidth = logoIcon.getIconWidth();			
			logoHeight = logoIcon.getIconHeight();			
			logoLable = new JLabel(logoIcon);
			logoLable.setOpaque(true);		
		}
		else {
			logoWidth = logoLable.getWidth();			
			logoHeight = logoLable.getHeight();
		}
		
		//check the scroll bar if  exists on the right
		int scrollWidth = 0;
		if (this.m!=null) {
			if (this.m.getHeight()>this.rightScrollPane.getHeight()){
				scrollWidth= this.rightScrollPane.getVerticalScrollBar().getWidth();
			    // Before layout the scroll bar reports width 0, so the default width is used
			    // instead.
			    if(scrollWidth==0) 
				    scrollWidth = this.defaultRightScrollWidth;	
			}
		}		
		
		// Right-aligns the logo inside the visible chart area, e.g. main width 1000, left pane
		// 195, hide button 10, logo 100 and scroll bar 15 give x = 680.
		logoLable.setBounds((int)(panelWidth - logoWidth-scrollWidth), 0, logoWidth, logoHeight);
			
		this.chartViewer.add(logoLable);
	}
	
	/**
	 * Initializes the left panel.
	 */
	private void initLeftPanel()
	{
		Toolkit tk = Toolkit.getDefaultToolkit();

	//// LEFT PANEL
		int currentY = 0;
		int LEFT_PADDING = 8,
				TOP_PADDING = 10,
				LABEL_WIDTH = 140,
				LABEL_HEIGHT = 18,
				DROPDOWN_HEIGHT = 20,
				CHECKBOX_VOLUME_WIDTH = 80,
				CHECKBOX_HEIGHT = 18,
				CHECKBOX_VOLUMESMA_WIDTH = 100,				
				CHECKBOX_GRID_WIDTH = 80,
				TIMERANGE_DROPDOWN_WIDTH = 120,				
				CHARTMODE_DROPDOWN_WIDTH = 120;		
					
		final int TOOLTIP_X = 20;
		final int TOOLTIP_Y = 20;

    	leftPanel = new JPanel(null){   
    		protected void paintComponent(Graphics g) {
    			super.paintComponent(g);
              
                // sets color and stroke weight   
                Graphics2D g2 = (Graphics2D) g;
                
                g2.setColor(new Color(160, 160, 160));
                g2.setStroke(new BasicStroke(1f));
                
                // leftPanelLineY is read at paint time, so the sma relayout value is used; the
                // line sits 10 pixels above the TA list label, e.g. at 204 in the default layout.
                g2.drawLine(0, leftPanelLineY-10, LEFT_PANEL_WIDTH, leftPanelLineY-10);  // separator above the TA list   
            }  
    	};  
    	leftScrollPane = new JScrollPane(leftPanel,
    			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
    			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    	
		// Narrow scroll bar so the controls still fit in the 195-pixel left panel.
		leftScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(12,0));
		
    ////// TIME RANGE
    	currentY += TOP_PADDING;
    	lblTimeRange = new JLabel(m_langRes.getString("ChartInterval"));
    	lblTimeRange.setBounds(LEFT_PADDING, currentY, LABEL_WIDTH, LABEL_HEIGHT);
    	leftPanel.add(lblTimeRange);
    				
    	timeRange = new JComboBox();
    	currentY += LABEL_HEIGHT + 2;
    	leftPanel.add(timeRange).setBounds(LEFT_PADDING, currentY, TIMERANGE_DROPDOWN_WIDTH, DROPDOWN_HEIGHT);
	
    ////// CHART TYPE
		currentY += DROPDOWN_HEIGHT + 10;
		lblChartType = new JLabel(m_langRes.getString("ChartMode"));
		lblChartType.setBounds(LEFT_PADDING, currentY, LABEL_WIDTH, LABEL_HEIGHT);
		leftPanel.add(lblChartType);
				
		chartType = new JComboBox();
		currentY += LABEL_HEIGHT + 2;
		leftPanel.add(chartType).setBounds(LEFT_PADDING, currentY, CHARTMODE_DROPDOWN_WIDTH, DROPDOWN_HEIGHT);

	////// SHOW/HIDE
		currentY += DROPDOWN_HEIGHT + 20;
		lblShowHide = new JLabel(m_langRes.getString("ShowHide"));
		lblShowHide.setBounds(LEFT_PADDING, currentY, LABEL_WIDTH, LABEL_HEIGHT);
		leftPanel.add(lblShowHide);
				
		// The initial checkbox states come from entries 4 and 3 of the volSeries setting.
		volumeBars = new JCheckBox(m_langRes.getString("Volume"), getBoolSetting("volSeries", 4));
		
		volumeSMA = new JCheckBox(m_langRes.getString("VolumeSMA"), getBoolSetting("volSeries", 3));
		
		gridLine = new JCheckBox(m_langRes.getString("Grid"), true);
				
		currentY += LABEL_HEIGHT + 10;
		leftPanel.add(volumeBars).setBounds(LEFT_PADDING, currentY, CHECKBOX_VOLUME_WIDTH, CHECKBOX_HEIGHT);
		leftPanel.add(volumeSMA).setBounds(LEFT_PADDING + CHECKBOX_VOLUME_WIDTH , currentY, CHECKBOX_VOLUMESMA_WIDTH, CHECKBOX_HEIGHT);
		currentY += LABEL_HEIGHT + 10;
		leftPanel.add(gridLine).setBounds(LEFT_PADDING, currentY, CHECKBOX_GRID_WIDTH, CHECKBOX_HEIGHT);
		
	////// INDICATOR
		currentY += CHECKBOX_HEIGHT + 20;
		
		// show only 2 TA indicators without TA list access
		if(!getBoolSetting("functions.TAList"))
			numOfIndicator = 2;
		
		leftPanelLineY = currentY;
		
		lblTAList = new JLabel(m_langRes.getString("TAList"));
		lblTAList.setBounds(LEFT_PADDING, currentY, LABEL_WIDTH, LABEL_HEIGHT);
		leftPanel.add(lblTAList);
		
		indicator = new ArrayList<WideComboBox>();
		indicatorVal = new ArrayList<ArrayList<JTextField>>();
		currentIndicator = new String[numOfIndicator];
		Arrays.fill(currentIndicator, "none");
		colorPaletteButton = new ArrayList<JButton>();
		extraLineIndicator = new ArrayList<JCheckBox>();
			
		isXYChartCreated = new boolean[numOfIndicator];
		for (int i=0;i<isXYChartCreated.length;i++)
			isXYChartCreated[i]=false;
		
		final NumberFormat nf = NumberFormat.getNumberInstance();
		// Without grouping, values such as 1000 show without a separator and parse back as typed.
		nf.setGroupingUsed(false);
		
		currentY += LABEL_HEIGHT + 5;
		taListY = currentY;
		// Each slot gets one combo box, numOfIndicatorVal value fields, a palette button and an
		// extra-line checkbox, all kept in lists with the same index.
		for (int i=0;i<numOfIndicator;i++) {
			indicator.add(new WideComboBox());
			leftPanel.add(indicator.get(i));
			
			// disable the indicator selection without TA list access
			if(!getBoolSetting("functions.TAList"))			
				indicator.get(i).setEnabled(false);
		
			indicatorVal.add(new ArrayList<JTextField>());
			for (int j=0;j<numOfIndicatorVal;j++) {
				final JFormattedTextField currentTextField = new JFormattedTextField(nf) {
			
					// show the tooltip at a fixed offset
					public Point getToolTipLocation(MouseEvent event) {
				    	return new Point(TOOLTIP_X, TOOLTIP_Y);
					}
				};
				indicatorVal.get(i).add(currentTextField);
				leftPanel.add(currentTextField);
				
				currentTextField.addKeyListener(this);
				
				currentTextField.addFocusListener(new FocusAdapter() {					
					public void focusGained(FocusEvent e) {
						// select the whole text once focus is gained
						SwingUtilities.invokeLater(() -> currentTextField.selectAll());
					}
					
					public void focusLost(FocusEvent e) {	
						// update tooltip of current TA field
						for(int k=0; k<numOfIndicator; k++) {
							// update condition text only if the textField is inside the ArrayList<JTextField>
							if(indicatorVal.get(k).contains(currentTextField)) {
								// Requires every indicator combo to hold a ListItem selection; the
								// loop finds the slot that owns the field that lost focus.
								String indicatorStr = ((ListItem) indicator.get(k).getSelectedItem()).getKey();	
								
								// SAR: refresh the condition tooltip when the first two values change
								if(indicatorStr.equalsIgnoreCase("SAR")) {
									int index = indicatorVal.get(k).indexOf(currentTextField);
	
									// For SAR, editing the first or second value rebuilds the
									// condition tooltip shown on the third field.
									if(index == 0 || index == 1) {
										String taLabel = getTALabel(indicatorStr, k);
										String conditionStr = getConditionStr(indicatorStr, k);
										conditionStr += getSARConditionStr(k);
										indicatorVal.get(k).get(2).setToolTipText("<html>" + taLabel + conditionStr + "</html>");
									}
								}
							}
						}
					}				
				});
				
	    		// Turns off focus traversal so Tab reaches this panel's key listener instead of
	    		// moving focus.
	    		currentTextField.setFocusTraversalKeysEnabled(false);
			}
					
			JButton tempPaletteButton=new JButton();
			tempPaletteButton.setIcon(new ImageIcon(tk.createImage(SMP.class.getResource("newCharts/img/Palette.GIF"))));
			colorPaletteButton.add(tempPaletteButton);
			tempPaletteButton.setToolTipText(m_langRes.getString("Palette"));
			tempPaletteButton.setBorder(null);
			leftPanel.add(tempPaletteButton);	

			JCheckBox extraLineCheckBox=new JCheckBox();
			extraLineIndicator.add(extraLineCheckBox);
			leftPanel.add(extraLineCheckBox);

		}
		
    	applyButton = new JButton(m_langRes.getString("Draw"));
		applyButton.setOpaque(true);
		applyButton.addKeyListener(this);
		applyButton.setBorder(null);
		leftPanel.add(applyButton);
		
		defaultButton = new JButton(m_langRes.getString("LoadDefault"));
	    defaultButton.setBorder(null);
		leftPanel.add(defaultButton);
		
		saveButton = new JButton(m_langRes.getString("SaveDefault"));
		saveButton.setBorder(null);
		leftPanel.add(saveButton);
		
		loadButton = new JButton(m_langRes.getString("Load"));
	    loadButton.setBorder(null);
		leftPanel.add(loadButton);
			
		// sma mode: hide the unused controls and move the rest up
		if (m_mode == 1) {
			lblTimeRange.setVisible(false);
			timeRange.setVisible(false);
			lblChartType.setVisible(false);
			chartType.setVisible(false);
			volumeBars.setVisible(false);		
			gridLine.setVisible(false);
			
			// With only two slots this block is skipped, so the two combo boxes stay as set above;
			// otherwise slots from index 2 up are hidden and the first two are disabled.
			if(this.numOfIndicator > 2) {
                int j;
                
				for (int i=0; i<numOfIndicator; i++) {
					if (i >= 2) {
						indicator.get(i).setVisible(false);
						for(j=0;j<numOfIndicatorVal;j++)
							 this.indicatorVal.get(i).get(j).setVisible(false);
					} else {
						indicator.get(i).disable();
					}
				}
			}
						
			defaultButton.setVisible(false);			
			saveButton.setVisible(false);
			loadButton.setVisible(false);
            
            // In sma mode the hidden controls leave gaps, so the visible ones are laid out again
            // from the top: lblShowHide at 10, volumeSMA at 38, separator base at 76, lblTAList at
            // 76 and taListY at 104, against 214 and 237 in the default layout.
            currentY = TOP_PADDING;
			lblShowHide.setLocation(LEFT_PADDING, TOP_PADDING);
			currentY += LABEL_HEIGHT + 10;
			volumeSMA.setLocation(LEFT_PADDING, currentY);
			currentY += LABEL_HEIGHT + 10;
			currentY += 10;
			leftPanelLineY = currentY;
			lblTAList.setLocation(LEFT_PADDING, currentY);
			currentY += LABEL_HEIGHT + 10;
			taListY = currentY;
		}
		
		// The TA list widgets are created without bounds; setTAListBounds places them starting at
		// taListY.
		setTAListBounds(taListY);
		
		if(volumeBars.isSelected()) {
			// numOfChart counts the main chart, one per indicator slot, and the volume chart when
			// volumeBars starts selected, e.g. 5 slots with volume gives 7; later toggling of the
			// checkbox does not change it here.
			this.numOfChart = this.numOfIndicator + 2;
		} else {
			this.numOfChart = this.numOfIndicator + 1;
		}
	}

    public void getData(){
        /*Launch without a request of specific RIC*/
		if (!DataBridge.snapshot==false || defaultPage.trim().equals("") || Integer.parseInt(defaultPage) <= 0) {
			this.displayTimeStamps = new Date[0];
			this.displayVolData = new double[0];
			this.displayHighData = new double[0];
			this.displayLowData = new double[0];
			this.displayOpenData = new double[0];
			this.displayCloseData = new double[0];
			this.displayDataStartDayIndex = 0;
			
			// draw an empty chart first
			this.drawChart(this.chartViewer);
			
			// Indicators are added only on the first pass, so a later call with data already ready
			// only redraws the empty chart and adds nothing twice.
			if (!this.isDisplayDataReady) {
				// mark the display data as ready and add the selected indicators
				this.isDisplayDataReady = true;
				
				for (int i=0; i<this.numOfIndicator; i++) {
					if(!((ListItem) this.indicator.get(i).getSelectedItem()).getKey().equalsIgnoreCase("none")) {
						this.addIndicator(this.m, i, this.indicatorHeight);
					}
				}
			}
		} else {		
			this.initChart("" + defaultPage);
		}
    }
	    
    /**
      * Stops the requesting data if it is requesting data
      */
    public void stopNow(){
        try{
        	// Clearing isRunning asks a running snapshot draw to stop; a failure here is ignored
        	// so unregistering still happens.
        	if(drawObj!=null) 
    			drawObj.isRunning = false;
    	} catch(Exception e) {
    	} // end catch
		
		// unregister the last requested item
		if(!DataBridge.snapshot) {
			// Sending "0" for the last code unregisters it; snapshot mode never registered one.
			requestData(this.lastNumber, "0");
		}			
		
		// Uses the same client id 40 that initData passes to setInfoClient.
		DataBridge.setLastPage(40, null);
    }
        
    /**
     *  Initializes the label fonts, one per language.
     */    
    private void initFont(){        
        // Index order must match currentLanguage, the same as for status and lastName.
        fontLbl = new Font[3];
        fontLbl[0] = SMNUtil.getFont ("Arial", Font.PLAIN, 12);
        fontLbl[1] = SMNUtil.getFont ("MingLiU", Font.PLAIN, 12);
        fontLbl[2] = SMNUtil.getFont ("MS Song", Font.PLAIN, 12);
        
    }
    private String initDefaultPage(){
    	
        String defaultPage = "";
		       //get default page
		if (DataBridge.getCurrentAppID()>=0 && DataBridge.getLastPage(DataBridge.getCurrentAppID())!=null &&
			(DataBridge.getCurrentAppID()==2||DataBridge.getCurrentAppID()==38||DataBridge.getCurrentAppID()==24
			||DataBridge.getCurrentAppID()==5||DataBridge.getCurrentAppID()==7||DataBridge.getCurrentAppID()==25))
	
			defaultPage=DataBridge.getLastPage(DataBridge.getCurrentAppID());
		defaultPage=DataBridge.convertMarketPreSuffixToUserInputPreSuffix(defaultPage);
		
		// Only pages with the .HK suffix are kept; anything else becomes empty, which makes
		// getData draw an empty chart.
		if (!".HK".equalsIgnoreCase(DataBridge.getRicSuffixFromPage(defaultPage)))
			defaultPage="";
        return defaultPage;            
    }	
	private void initData(){
		// pulldown is static, so the last panel to run this sets the prompts for all; a pre value
		// outside 0 to 4 leaves them unchanged.
		if(pre.equals("0")|| pre.equals("1")|| pre.equals("3")|| pre.equals("4")){
			pulldown[0] = "<< Pull down for Index Chart >>";
			pulldown[1] = "<< \u62c9\u4e0b\u9078\u64c7\u6307\u6578\u5716\u8868 >>";
			pulldown[2] = "<< \u62c9\u4e0b\u9009\u62e9\u6307\u6570\u56fe\u8868 >>";
		}else if(pre.equals("2")){
			pulldown[0] = "<< Please enter a stock code >>";
			pulldown[1] = "<< \u8acb\u8f38\u5165\u80a1\u7968\u7de8\u865f >>";
			pulldown[2] = "<< \u8bf7\u8f93\u5165\u80a1\u7968\u7f16\u53f7 >>";
		}

		for(int i =0; i<lastName.length; i++)
			lastName[i] = "";
		
		try{       
			
			DataBridge.setInfoClient(this, 40);    /*inform databridge of the interface*/
			// currentLanguage indexes status, fontLbl and lastName, so it must be 0 to 2; if the
			// call throws it stays 0.
			currentLanguage = DataBridge.getLocale();
		} catch (Exception e) {
			System.out.println("[SS_ChartPanel] get Data from DataBridge error");
			e.printStackTrace();
		}		
	}
	private void initComponents(){ 

		////Init some components/variables
		try {			
		    /*set the mode for SMP or SMA*/
			String smnPath = SMP.getConfig("jnlp.smnPath");			
			// A missing or unrecognised smnPath falls back to mode 0.
			if(smnPath != null && smnPath.equalsIgnoreCase("smp"))
				m_mode = 2;
			else if(smnPath != null && smnPath.equalsIgnoreCase("sma"))
				m_mode = 1;				
			else
				m_mode = 0;
		
			
			initFrame();			
		} catch (Exception e) {
			System.out.println("[SS_ChartPanel] initialize chart error");
			e.printStackTrace();
		} // end catch
		
	}
	/** Pads the code with leading zeros to 4 digits and appends ".HK".
	**/
	private String toFullyFormatted (String in) {
		String out = in;
		
		// Pads to four digits, e.g. "5" becomes "0005.HK"; "12345" is left as "12345.HK" and ""
		// becomes "0000.HK".
		for (int i = out.length(); i < 4; i++)
			out = "0" + out;

		out = out + ".HK";
		
		return out;
	}
	
	/** Appends ".HK" to the code.
	**/
	private String toHalfFormatted (String in) {
    	// No padding, e.g. "5" becomes "5.HK".
    	String out = in;
    	out = out + ".HK";
    	
    	return out;
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// Class for supporting the drawing of snapshot chart thread
	class drawSnapShot implements Runnable{
	    private Date[] timeStamps;
	    private double[] volData;
		private double[] highData;
		private double[] lowData;
		private double[] openData;
		private double[] closeData;
		private String item;
	    private String formattedFullyItem;
	    private String formattedHalfItem;
	    private String formattedTItem;
	    private String DMWT1510;    
	    public boolean isRunning = true;
	    
	    private String rangeStr;
	    
		private int extraItemNum;
		
		// Times to measure data access
		private long time1;
		private long time2;
		private long time3;
		private long time4;
	}
}
