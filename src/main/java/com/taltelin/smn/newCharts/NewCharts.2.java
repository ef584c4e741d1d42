package com.taltelin.smn.newCharts;
import ChartDirector.ChartViewer;
import ChartDirector.PlotArea;
import ChartDirector.XYChart;

import com.taltelin.smn.SMP;
import com.taltelin.smn.common.config.Resources;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.NodeProp;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;

import org.apache.commons.lang.StringUtils;

public class NewCharts extends AbstractAFEApplet implements
						 IInfoClient, ActionListener,
						 KeyListener, PageInputBoxInterface,
						 NonDetachableApp {

	
	private JFrame mainFrame;
	
	private int TOP_PANEL_HEIGHT = 30;
	
	private int defaultFrameWidth = 1024;
	private int defaultFrameHeight = 768;

	// finance chart object
	private FixedFinanceChart m;
	
	/** Store pull-down list details */
	private final static String[] pulldown = new String[3];
	
	/** Store future code list */
	private final static String[] futureList = {"HSIc1", "HSIc2", "HMHc1", "HMHc2", "HCEIc1", "HCEIc2", "HMCEc1", "HMCEc2"};
	/** Store index code list */
	private static String[] indexInArray = null;

	private String host;
	
	private String pre;
	
	private int currentLanguage;
	
	protected int m_mode = 0;
	
	private String defaultPage;
	
	// drawing 		
	private int MTCIndexStartTime = -1;
	public static int numOfIndicator = 5;
	private int lineNumCount = 1;
	private ArrayList<Drawing> drawings;
	/**
	 * Half the side length, in pixels, of a drawing's selection handle.
	 */
	private static int sizeOfSelectedLineRect = 5;
	private boolean isMovingDrawing = false;
	
	private JPanel leftPanel;
	
	private JScrollPane rightScrollPane;
							   
	// Time Range Box
	private JComboBox timeRange;
	
	// Chart Type Box
	private JComboBox chartType;
			  
	// Chart View
	private ChartViewer chartViewer;
	
	// hide left panel button
	private JButton hideLeftPanelButton;
	private ImageIcon leftArrowIcon;
	private ImageIcon rightArrowIcon;
	
	private static Hashtable userDefaultSetting = null;
	
	public NewCharts() {
		this(null);
	}
							
	public NewCharts(Object prop) {
		setDefaultPage(prop);
		popUp(prop);
	}

	public void popUp(Object prop) {
		// An open frame is reused. The code changes only when prop carries a page number.
		if(mainFrame != null) {
			mainFrame.toFront();
			if(tryGetPropPageNo(prop))
				clearDrawingAndChangeCode(getPropPageNo(prop));
		}
		else {
			initChartDirector(prop);
		}
	}
	
	public void initChartDirector(Object prop) {
		// Frame creation and init, start and getData all run on the Swing event thread.
		SwingUtilities.invokeLater(() -> {
			try {
				// Checked again here because another queued task may have created the frame
				// already.
				if(mainFrame == null) {
					mainFrame = new JFrame();
					mainFrame.setIconImage(Resources.getImage("com/taltelin/smn/common/img/logo_afe.png", null));
					mainFrame.setTitle(SMP.getConfig("jnlp.title"));
					mainFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					if(prop instanceof NodeProp && ((NodeProp) prop).hasBounds()) {
						mainFrame.setBounds(((NodeProp) prop).getBounds());
					} else {
						mainFrame.setSize(defaultFrameWidth, defaultFrameHeight);
						SMP.setPopUpInCenter(mainFrame);
					}
				}
				init();
				start();
				getData();
				mainFrame.setVisible(true);
				mainFrame.toFront();
				// With DISPOSE_ON_CLOSE, windowClosed fires after disposal. stopNow is deferred
				// until the pending events have run.
				mainFrame.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e) {
						SwingUtilities.invokeLater(() -> {
							stopNow();
						});
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}
	
	public void setDefaultPage(Object prop) {
		String pageNo = tryGetPropPageNo(prop) ? getPropPageNo(prop) : null;
		// A missing or empty page number falls back to the initial page for this app.
		if(pageNo == null || StringUtils.isEmpty(pageNo)) {
			defaultPage = getInitialPageNo(true, getAppId(), DataBridge.defaultPage); 
			writeLog("defaultPage1: "+defaultPage);
		}
		else defaultPage = pageNo;
	}
	
	/**
	 * Get whether the code is in the future code list
	 * 
	 * @param code
	 * @return boolean result
	 */
	private boolean isFuture(String code) {
		boolean result = false;
		for(int i=0; i<futureList.length; i++) {
			// Matching ignores case. A null code throws NullPointerException.
			if(code.equalsIgnoreCase(futureList[i])) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Get whether the code is an index
	 * 
	 * @param code
	 * @return boolean result
	 */
	private boolean isIndex(String code) {
		boolean result = false;
		if (code == null || code.equals("")) result = false;
		else result = Arrays.asList(indexInArray).contains(code);
		return result;
	}

				
	/**
	 * This method will be called after Applet Instance is created.
	 * It reads the init parameters, prepares the data needed for drawing,
	 * loads the settings and resources and finally calls initComponents().
	 * 
	 */
	@Override
	public void init() {
		host = Resources.getWSInitParam(getAppId(), "host");
		pre = Resources.getWSInitParam(getAppId(), "pre");
		try {
			// A missing or non-numeric parameter leaves -1.
			MTCIndexStartTime = Integer.parseInt(Resources.getWSInitParam(getAppId(), "MTCIndexStartTime"));
		} catch (Exception e) {
			MTCIndexStartTime = -1;
		}
		if (DataBridge.snapshot) {
			DataBridge.chartReloadWorkspace = true;
		}

		long temp1 = 0;
		long temp2 = 0;
		try {
		    temp1 = System.currentTimeMillis();
			if (defaultPage == null) {
				defaultPage = initDefaultPage();
			}
			initFont();
			temp2 = System.currentTimeMillis();
			initData();
		} catch (Exception e) {
			writeLog("init->initData Error");
			e.printStackTrace();
		}
		
		long temp3 = 0;
		long temp4 = 0;
		try { 
			temp3 = System.currentTimeMillis();
			loadSetting(pre);
			temp4 = System.currentTimeMillis();
		} catch (Exception e) {
			temp3 = System.currentTimeMillis();
			// Retries with "0" when loading with pre fails. A second failure is not caught here
			// and leaves init.
			loadSetting("0");
			temp4 = System.currentTimeMillis();
			writeLog("init->load Properties Error");
			e.printStackTrace();
		}
		
		long temp5 = 0;
		long temp6 = 0;
		long temp7 = 0;
		try{
			temp5 = System.currentTimeMillis();
			loadResources(currentLanguage);
			temp6 = System.currentTimeMillis();
			initComponents();
			setCode("", pulldown[0], pulldown[1], pulldown[2]);
			temp7 = System.currentTimeMillis();
		}catch(Exception e){
			writeLog("init->initComponents Error");
			e.printStackTrace();
		}
		
		if (DataBridge.isDebugMode()) { 
			writeLog("Finish init()");
			// If a step threw, its later timestamps stay 0, so these differences are meaningless.
			// This line also includes initFont time.
			writeLog("init Default Page           : " +(temp2 - temp1));
			writeLog("init Data                   : " +(temp3 - temp2));
			writeLog("load properties             : " +(temp4 - temp3));
			writeLog("set Locale                  : " +(temp6 - temp5));
			writeLog("init Component              : " +(temp7 - temp6));
			writeLog("Total Time******************: " +(temp7 - temp1));
		}
		// Runs even when the earlier steps failed.
		initDisplayData(0);
	}
	
	/**
	 * set ChartDirector license key
	 */
	public void activateLicense() {
		String setLicenseRes = ChartDirector.Chart.setLicenseCode("XXXX-XXXX-XXXX-XXXX-XXXX-XXXX");
		if (DataBridge.isDebugMode())
			System.err.println(" "+setLicenseRes);
	}
	
	/**
	 * initialize the main frame and its components
	 */
	public void initFrame() {
		// activate license for chartdirector
		activateLicense();
		
		// set resizable, set tooltip initial delay and dismiss delay
		mainFrame.setResizable(true);
		// Tooltips appear at once and close after 3 seconds.
		ToolTipManager.sharedInstance().setInitialDelay(0);
		ToolTipManager.sharedInstance().setDismissDelay(3000);

		// create top panel, left panel, bot panel
		initTopPanel();
		initLeftPanel();
		initBotPanel();
		
		// create chart viewer
		chartViewer = new ChartViewer();
		// Each wheel step zooms by a factor of 1.2.
		chartViewer.setMouseWheelZoomRatio(1.2);
		chartViewer.setBackground(new Color(255, 255, 255));
		chartViewer.setHorizontalAlignment(0);
		chartViewer.setOpaque(true);
		chartViewer.setSelectionBorderColor(new Color(getColorSetting("general" ,1)));
		chartViewer.setScrollCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		
		// create button for hide and show left panel
		hideLeftPanelButton = new JButton();
		// 14 px wide and as tall as the frame below the top panel, pinned at the chart's left
		// corner.
		hideLeftPanelButton.setBounds(0, 0, 14, mainFrame.getHeight() - TOP_PANEL_HEIGHT);
		// get image for hide and show left panel
		Toolkit tk = Toolkit.getDefaultToolkit();
		leftArrowIcon = new ImageIcon(tk.createImage(com.taltelin.smn.SMP.class.getResource("newCharts/img/leftArrow.gif")));
		Image img = leftArrowIcon.getImage();
		// Scaled to 10x12 so the icon fits inside the 14 px button.
		Image resizedImg = img.getScaledInstance(10, 12, java.awt.Image.SCALE_SMOOTH);
		leftArrowIcon = new ImageIcon(resizedImg);
		rightArrowIcon = new ImageIcon(tk.createImage(com.taltelin.smn.SMP.class.getResource("newCharts/img/arrow.gif")));
		img = rightArrowIcon.getImage();
		resizedImg = img.getScaledInstance(10, 12, java.awt.Image.SCALE_SMOOTH);
		rightArrowIcon = new ImageIcon(resizedImg);
		
		hideLeftPanelButton.setIcon(leftArrowIcon);
		hideLeftPanelButton.setFocusPainted(false);
		chartViewer.add(hideLeftPanelButton);
		
		// create drawings lines list
		drawings = new ArrayList<Drawing>();

		// create scroll pane and add chartViewer as main content of scroll pane
		rightScrollPane = new JScrollPane(chartViewer);
		rightScrollPane.setPreferredSize(new Dimension(800, 490));
		
		// set scroll pane as center object of main frame
		mainFrame.getContentPane().add(rightScrollPane, BorderLayout.CENTER);
		
		// Set Font.
        // Normal Font
		java.awt.Font controlFont = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11);
        // Boldface Font for Label
		java.awt.Font labelFont = new java.awt.Font("Dialog", java.awt.Font.BOLD, 11);
		
		initIndicesList(false);
		initTimeRange();
		timeRange.setSelectedIndex(0);
		initIndicator();
		for (int i = 0; i < numOfIndicator; i++) {
			changeTextFieldEditable(i);
		}
		initChartType();
		chartType.setSelectedIndex(2);
				
		// Only direct children of leftPanel: labels get bold, other controls plain.
		for (int i = 0; i < leftPanel.getComponentCount(); i++) {
			Component c = leftPanel.getComponent(i);
			if (c instanceof JLabel == false)
				c.setFont(controlFont);
			else
				c.setFont(labelFont);
		}

		// initialize listeners
		initListener();
		
		createDrawAdapter();
		
		// Saved indicators are used only when the TA list function is on and m_mode is not 1.
		// userDefaultSetting must be non-null here.
		if (getBoolSetting("functions.TAList") && m_mode != 1) {
			if (userDefaultSetting.get("save.taList") == null) {
				loadDefaultIndicator();
			}
			else {
				loadSavedIndicator();
			}
		}
		else {
			loadDefaultIndicator();
		}
	}
	
	/**
	 * A user drawing on one sub-chart of m. x is kept in pixels and rescaled to the current data
	 * length; the value is kept in data units. chartNum must name an XYChart in m.
	 */
	public class Drawing {
		protected double startX;
		
		protected double startValue;
		
		protected int chartNum;
		
		protected String type;
		
		protected boolean isSelected;
		
		protected String lineNum;
		
		protected int totalDisplayData;

		protected boolean isHiddenVolChartDrawing;

		private Drawing(double startX, double startValue, int chartNum, String type, String lineNum) {
			this.setStartX(startX);
			this.setStartValue(startValue);
			this.setChartNum(chartNum);
			this.setSelected(false);
			this.setType(type);
			this.setLineNum(lineNum);
			// Snapshot of the display length at creation. getStartX and getEndX scale against it.
			this.totalDisplayData = getDisplayDateLength();
			this.setHiddenVolDrawing(false);
		}
		
		public double getStartX() {
			XYChart chart = (XYChart) m.getChart(this.getChartNum());
			PlotArea plotArea = chart.getPlotArea();
			int leftX = plotArea.getLeftX() + chart.getAbsOffsetX();
			
			// Stored startX is a pixel position recorded when totalDisplayData items were shown.
			// Its offset from the plot's left edge is rescaled by the ratio of that count to the
			// current count. Example: leftX 100, startX 300, created at 100 items and now showing
			// 200 gives (300-100)*0.5+100 = 200. A current length of 0 gives an infinite or NaN
			// result.
			return (startX - leftX) * (this.totalDisplayData * 1.0 / getDisplayDateLength()) + leftX;
		}

		public void setStartX(double startX) {
			this.startX = startX;
		}

		public double getStartValue() {
			return startValue;
		}

		public void setStartValue(double startValue) {
			this.startValue = startValue;
		}

		public int getChartNum() {
			return chartNum;
		}

		public void setChartNum(int chartNum) {
			this.chartNum = chartNum;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}
		
		public String getLineNum() {
			return lineNum;
		}

		public void setLineNum(String lineNum) {
			this.lineNum = lineNum;
		}
		
		public boolean isPointInsideLineRect(int pointX, int pointY, double centerOfRectX, double centerOfRectValue) {
			XYChart chart = (XYChart) m.getChart(this.getChartNum());
			int rectXAfterZooming = convertXCoordAfterZooming(centerOfRectX, chart);
			int rectYAfterZooming = convertValueToCoorAfterZooming(centerOfRectValue, chart);
			// The handle is a square 2*sizeOfSelectedLineRect (10 px) wide around the centre. The
			// mouse position is passed as ints, so it is compared in pixels without conversion.
			return isPointInsideRect(chart, pointX, pointY, 
											rectXAfterZooming - sizeOfSelectedLineRect, 
											rectYAfterZooming - sizeOfSelectedLineRect, 
											rectXAfterZooming + sizeOfSelectedLineRect, 
											rectYAfterZooming + sizeOfSelectedLineRect);
		}
		
		/**
		 * This overload takes a chart x and a data value and converts both to zoomed pixels. The
		 * int overload below expects pixels already.
		 */
		public boolean isPointInsideRect(XYChart chart, double pointX, double value, int rectStartX, 
				int rectStartY, int rectEndX, int rectEndY) {
			int pointXAfterZooming = convertXCoordAfterZooming(pointX, chart);
			int pointYAfterZooming = convertValueToCoorAfterZooming(value, chart);
			return isPointInsideRect(chart, pointXAfterZooming, pointYAfterZooming, rectStartX, 
											rectStartY, rectEndX, rectEndY);
		}
		
		public boolean isPointInsideRect(XYChart chart, int pointXAfterZooming, int pointYAfterZooming, 
				int rectStartX, int rectStartY, int rectEndX, int rectEndY) {
	
			// Uses min and max so the corners may be given in either order, as a drag in any
			// direction produces.
			return pointXAfterZooming >= Math.min(rectStartX, rectEndX)
				&& pointXAfterZooming <= Math.max(rectStartX, rectEndX)
				&& pointYAfterZooming >= Math.min(rectStartY, rectEndY)
				&& pointYAfterZooming <= Math.max(rectStartY, rectEndY);
		}

		public boolean isStartPointInsideSelectArea(XYChart chart, int areaStartX, int areaStartY, 
				int areaEndX, int areaEndY) {
			return isPointInsideRect(chart, this.getStartX(), this.startValue, areaStartX, areaStartY, 
					areaEndX, areaEndY);
		}
		
		public boolean isHiddenVolDrawing() {
			return isHiddenVolChartDrawing;
		}

		public void setHiddenVolDrawing(boolean isHiddenVolChartDrawing) {
			this.isHiddenVolChartDrawing = isHiddenVolChartDrawing;
		}
	}
	
	public class PointDrawing extends Drawing {
		public PointDrawing(double startX, double startValue, int chartNum, String type, String lineNum) {
			super(startX, startValue, chartNum, type, lineNum);
		}
		
		public PointDrawing(double startX, double startValue, int chartNum, String type) {
			// Same numbering rule as LineDrawing: use the current counter, then increment.
			this(startX, startValue, chartNum, type, Integer.toString(lineNumCount));
			lineNumCount++;
		}
		
		public boolean isMovingDrawing() {
			int mouseX = chartViewer.getPlotAreaMouseX();
            int mouseY = chartViewer.getPlotAreaMouseY();
			return this.isSelected() 
					&& this.isPointInsideLineRect(mouseX, mouseY, this.getStartX(), 
							startValue);
		}
	}
	
	public class LineDrawing extends Drawing {
		private double endX;
		
		private double endValue;
		
		private double slope;
				
		public LineDrawing(double startX, double startValue, double endX, double endValue, int chartNum, String type, String lineNum) {
			super(startX, startValue, chartNum, type, lineNum);			
			this.endX = endX;
			this.endValue = endValue;
			this.slope = setSlope(startX, startValue, endX, endValue);
		}
		
		public LineDrawing(double startX, double startValue, double endX, double endValue, int chartNum, String type) {
			// Takes the shared counter for the number, then advances it. Points and lines draw
			// from the same sequence, starting at 1.
			this(startX, startValue, endX, endValue, chartNum, type, Integer.toString(lineNumCount));
			lineNumCount ++;
		}
		
		public LineDrawing(double startX, double startValue, double endX, double endValue, int chartNum) {
			this(startX, startValue, endX, endValue, chartNum, "line");
		}
		
		public double getEndX() {
			XYChart chart = (XYChart) m.getChart(this.getChartNum());
			PlotArea plotArea = chart.getPlotArea();
			int leftX = plotArea.getLeftX() + chart.getAbsOffsetX();
			
			// Same rescaling as getStartX, applied to the stored end pixel.
			return (endX - leftX) * (this.totalDisplayData * 1.0 / getDisplayDateLength()) + leftX;
		}

		public void setEndX(double endX) {
			this.endX = endX;
		}

		public double getEndValue() {
			return endValue;
		}

		public void setEndValue(double endValue) {
			this.endValue = endValue;
		}
		
		public double getSlope() {
			return slope;
		}

		public void setSlope(double slope) {
			this.slope = slope;
		}
		
		public double setSlope(double startX, double startValue, double endX, double endValue) {
			// This is computed once from the raw constructor pixels, not the rescaled ones. Equal
			// start and end x give an infinite slope, or NaN when the values are also equal.
			return (endValue * 1.0 - startValue)/(endX - startX);
		}
		
		public boolean isInsideSelectArea(int areaStartX, int areaStartY, 
				int areaEndX, int areaEndY) {
			XYChart chart = (XYChart) m.getChart(this.getChartNum());
			return this.isStartPointInsideSelectArea(chart, areaStartX, areaStartY, areaEndX, areaEndY) 
					&& this.isEndPointInsideSelectArea(chart, areaStartX, areaStartY, areaEndX, areaEndY);
		}
		
		public int findPairLine(ArrayList<LineDrawing> lines) {
			LineDrawing targetLine;
			String targetLineNum;
			int targetLineNumInt;
			int currentLineNumInt;
			for (int i = 0; i < lines.size(); i++) {
				targetLine = lines.get(i);
				targetLineNum = targetLine.getLineNum();
				currentLineNumInt = this.getLineNumInt(this.getLineNum());
				targetLineNumInt = this.getLineNumInt(targetLineNum);
				
				// A pair is another entry with the same number and an "a" or "b" suffix. Returns
				// the first such index, or -1.
				if (currentLineNumInt == targetLineNumInt 
						&& (targetLineNum.contains("a") || targetLineNum.contains("b")) 
						&& this.getLineNum() != targetLineNum) {
					return i;
				}
			}
			return -1;
		}
		
		public int getLineNumInt(String lineNum) {
			// Drops every non-digit, so "12a" and "12b" both give 12. A lineNum with no digits
			// throws NumberFormatException.
			return Integer.parseInt(lineNum.replaceAll("[\\D]", ""));
		}
		
		public boolean isEndPointInsideSelectArea(XYChart chart, int areaStartX, int areaStartY, 
				int areaEndX, int areaEndY) {
			return isPointInsideRect(chart, this.getEndX(), this.endValue, areaStartX, areaStartY, 
					areaEndX, areaEndY);
		}
		
		public boolean isModifyingStartPoint() {
			int mouseX = chartViewer.getPlotAreaMouseX();
            int mouseY = chartViewer.getPlotAreaMouseY();
			return this.isSelected() 
					&& this.isPointInsideLineRect(mouseX, mouseY, this.getStartX(), startValue);
		}
		
		public boolean isMovingDrawing() {
			int mouseX = chartViewer.getPlotAreaMouseX();
	        int mouseY = chartViewer.getPlotAreaMouseY();
			// The whole line moves only when grabbed by its midpoint handle. The ends are grabbed
			// through isModifyingStartPoint and isModifyingEndPoint.
			double midX = (this.getStartX() + this.getEndX())/2.0;
			double midValue = (startValue + endValue)/2.0;
			return this.isSelected() 
					&& this.isPointInsideLineRect(mouseX, mouseY, midX, midValue);
		}
		
		public boolean isModifyingEndPoint() {
			int mouseX = chartViewer.getPlotAreaMouseX();
            int mouseY = chartViewer.getPlotAreaMouseY();
			return this.isSelected() 
					&& this.isPointInsideLineRect(mouseX, mouseY, this.getEndX(), endValue);
		}
	}
}
