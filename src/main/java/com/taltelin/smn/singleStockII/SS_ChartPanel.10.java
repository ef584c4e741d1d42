package com.taltelin.smn.singleStockII;

import ChartDirector.CandleStickLayer;
import ChartDirector.Chart;
import ChartDirector.ChartViewer;
import ChartDirector.DrawArea;
import ChartDirector.ViewPortChangedEvent;
import ChartDirector.XYChart;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import com.taltelin.smn.newCharts.ListItem;

import java.applet.Applet;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public class SS_ChartPanel extends Applet implements IInfoClient, ActionListener, KeyListener {
	private JPanel mainPanel;
	private int TOP_PANEL_HEIGHT=30;
	private double defaultPlotAreaWidth = 0;
	private int indicatorHeight = 130;
	private int xLabelSpacing = 36;
	private int labelSpan;
	
	private FixedFinanceChart m;
	public String timeSeriesOHLCType="";
	private String DWM = "D";
	String tickerKey = "";

	// The full data set
	private int displayDataStartDayIndex;
	private Date[] displayTimeStamps; 

	private double[] displayVolData;
	private double[] displayHighData;
	private double[] displayLowData;
	private double[] displayOpenData;
	private double[] displayCloseData;
	
	//The data up to the end of the current visible data range
	private Date[] displayZoomTimeStamps;
	private double[] displayZoomHighData;
	private double[] displayZoomLowData;	
	private double[] displayZoomOpenData;	
	private double[] displayZoomCloseData;
	private double[] displayZoomVolData;
	
	private int noOfPoints; //# of points being visible
	private int startIndex=0;
	private int endIndex=0;
	
	// The position of the view port on the x-axis (ranges from 0 to 1)
	private double viewPortLeft;
	private double viewPortWidth;

	private boolean updateViewPortDate=true;
	
	private Date viewPortStartDate; //view port start
	private Date viewPortEndDate; //view port end
	private int mtcInterval = -1; //time interval

	//The number of indicator slots
	static public int numOfIndicator=5;

	//The number of charts to be displayed, including main price history chart, volume and indicator charts
	private int numOfChart;
	/**
	 * Chart indices used when styling axes. Volume is expected to be the second chart added.
	 */
	private int mainChartNum = 0;
	private int volChartNum = 1;
	// The drawarea for drawing inter-chart trackline and other lines
	private DrawArea trackLineDrawArea;
	private boolean isTrackCursorEnabled = false;
	private boolean isTrackCursorPaused = false;
	private int pausedPointX = 0;
	private int pausedPointY = 0;
	
	private boolean changeLogoPos = false;

	//To configure the GUI
	private JPanel leftPanel;
	private JScrollPane leftScrollPane;
	private JPanel botPanel;
	private JPanel topPanel;
	private JCheckBox volumeBars;
	private JCheckBox volumeSMA;
	private JCheckBox gridLine;
	private JComboBox chartType;
	private String[] currentIndicator ;
	
	private ChartViewer chartViewer;
	
	private JButton hideLeftPanelButton;

	private void chartViewer1_ViewPortChanged(ViewPortChangedEvent e) {
		// Update chart if necessary
		if (e.needUpdateChart()) {
			drawChart(chartViewer);
		}
		// Update image map if necessary
		if (e.needUpdateImageMap()) {
			updateImageMap(chartViewer);
		}
	}

	private void updateImageMap(ChartViewer viewer) {
		if (viewer.getImageMap() == null) {
		}
	}

	/**
	 * Always recomputes indices and zoom slices before drawing.
	 */
	public void redraw(){
		System.err.println("...........redraw");
		
		drawChart(chartViewer);
	}
	
	/**
	 * Synchronized so that a redraw and a view port event can't interleave while they update the
	 * shared index and zoom fields.
	 */
	private synchronized void drawChart(ChartViewer viewer) {
		drawChart(viewer, true);
	}
	
	/**
	 * Passing false skips the index and slice recompute and reuses the previous zoom arrays. Only
	 * layout and styling are rebuilt.
	 */
	private synchronized void drawChart(ChartViewer viewer,
			boolean updateDisplayDataIndex) {
		if (updateDisplayDataIndex) {
			if (DataBridge.isDebugMode())
			System.out.println("[SS_ChartPanel] total added point: " + displayTimeStamps.length);
			
			// With no data points, the indices and view port fields keep their previous values.
			if (displayTimeStamps.length > 0) {
				if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M"))
					chartViewer.setFullRange("x", displayTimeStamps[displayDataStartDayIndex], displayTimeStamps[displayTimeStamps.length - 1]);
				else
					chartViewer.setFullRange("x", displayTimeStamps[0], displayTimeStamps[displayTimeStamps.length - 1]);
				// Width fraction for two points. Example: 200 points give a minimum width of 0.01.
				chartViewer.setZoomInWidthLimit(2.0 / displayTimeStamps.length);// Minimum 2 points
				// Indices are recomputed from the viewer when the flag is set or when fully zoomed
				// out. After that the flag is cleared, so later passes only follow a view port
				// that touches the right end.
				if (updateViewPortDate || viewer.getViewPortWidth() == 1.0) {
					if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
						// In D, W and M mode the view port spans only the points from
						// displayDataStartDayIndex to the end. Example: 100 points, start day
						// index 20, left 0.5, width 0.25 give startIndex 60 and endIndex 79.
						startIndex = (int) Math.floor(viewer.getViewPortLeft() * (displayTimeStamps.length - displayDataStartDayIndex)) + displayDataStartDayIndex;
						endIndex = (int) Math.ceil((viewer.getViewPortLeft() + viewer.getViewPortWidth()) * (displayTimeStamps.length - displayDataStartDayIndex)) + displayDataStartDayIndex - 1;
					} else {
						// Otherwise the view port spans the whole array. Example: 100 points, left
						// 0.5, width 0.25 give startIndex 50 and endIndex 74.
						startIndex = (int) Math.floor(viewer.getViewPortLeft() * displayTimeStamps.length);
						endIndex = (int) Math.ceil((viewer.getViewPortLeft() + viewer.getViewPortWidth()) * displayTimeStamps.length) - 1;
					}
						viewPortStartDate = displayTimeStamps[startIndex];
						viewPortEndDate = displayTimeStamps[endIndex];
						updateViewPortDate = false;
						noOfPoints = endIndex - startIndex + 1;					
				} else if (viewer.getViewPortWidth() + viewer.getViewPortLeft() == 1.0) {
						// View port touches the right end: keep the same number of points, anchored at the latest data
						endIndex = displayTimeStamps.length - 1;
						// Keeps the point count from the last full recompute, so this branch
						// relies on noOfPoints having been set by an earlier pass. New points at
						// the end then push the window right without widening it.
						startIndex = endIndex - noOfPoints + 1;
						viewPortEndDate = displayTimeStamps[endIndex];
						updateViewPortDate = false;
						// The new left edge is measured against the full array length, with no
						// start day offset.
						double updatedVPLeft = startIndex * 1.0 / displayTimeStamps.length;
						double updatedVPWidth = 1.0 - updatedVPLeft;	
						viewer.setViewPortLeft(updatedVPLeft);
						viewer.setViewPortWidth(updatedVPWidth);
				}
			}
			
			if (mtcInterval != -1) {
				// Points skipped between x labels. Example: viewer width 720 and 60 points give 12
				// px per point, so 36/12 means every 3rd point.
				labelSpan = (int) Math.ceil((double) xLabelSpacing/ (viewer.getWidth() * 1.0 / this.noOfPoints));
			}

			// Extract the part of the data arrays up to the end of the visible range.
			displayZoomTimeStamps = (Date[]) Chart.arraySlice(displayTimeStamps,
					0, endIndex + 1);
			displayZoomHighData = (double[]) Chart.arraySlice(displayHighData,
					0, endIndex + 1);
			displayZoomLowData = (double[]) Chart.arraySlice(displayLowData, 0,
					endIndex + 1);
			displayZoomOpenData = (double[]) Chart.arraySlice(displayOpenData,
					0, endIndex + 1);
			displayZoomCloseData = (double[]) Chart.arraySlice(displayCloseData,
					0, endIndex + 1);
			displayZoomVolData = (double[]) Chart.arraySlice(displayVolData, 0,
					endIndex + 1);
			// Update the viewPort left and width - in case there is a jump in
			// the data series
			if (DWM.equals("D") || DWM.equals("W") || DWM.equals("M")) {
				// Recomputes the view port from the indices. With the D, W, M example above: left
				// (60-20)/80 = 0.5, width 20/80 = 0.25.
				viewPortLeft = 1.0 * (startIndex-displayDataStartDayIndex) / (displayTimeStamps.length- displayDataStartDayIndex);
				viewPortWidth = noOfPoints * 1.0/ (displayTimeStamps.length- displayDataStartDayIndex);
			} else {
				viewPortLeft = startIndex * 1.0 / displayTimeStamps.length;
				viewPortWidth = noOfPoints * 1.0 / displayTimeStamps.length;
			}
		}
		
		double mainChartHeightFactor = 0.55;
		double indicatorHeightFactor = 0.22;
		int widthBuffer = 40;
		int heightBuffer = 115;
		
		// The left panel's width is taken out only while its scroll pane is visible.
		int width = mainPanel.getWidth()-widthBuffer;
		if(leftScrollPane.isVisible())
			width = width - leftPanel.getWidth();
		
		// Height left after the top and bottom panels and a fixed buffer. 55% of it goes to the
		// main chart and 22% to each indicator or volume chart. Example: 800-30-40-115 = 615 gives
		// main 338 and indicator 135.
		int mainHeight = mainPanel.getHeight()- topPanel.getHeight()
				- botPanel.getHeight()-heightBuffer;
		indicatorHeight = (int) (mainHeight * indicatorHeightFactor);
		mainHeight = (int) (mainHeight * mainChartHeightFactor);

		// **************** Create a FinanceChart Object ****************
		m = new FixedFinanceChart(width, mainChartNum);
		m.setTimeSeriesOHLCType(timeSeriesOHLCType);

		if (mtcInterval == -1) {
			m.setDateLabelFormat("{value|mm<*br*>yyyy}",
					"<*font=bold*>{value|mm<*br*>yyyy}",
					"{value|mm}",
					"<*font=bold*>{value|d/mm}",
					"{value|d}",
					"<*font=bold*>{value|hh:nn<*br*>d/mm}",
					"{value|hh:nn}");
		} else {
			m.setDateLabelFormat("{value|yyyy}", 
					"<*font=bold*>{value|mm<*br*>yyyy}",
					"{value|mm}", 
					"<*font=bold*>{value|hh:nn<*br*>d/mm}",
					"{value|hh:nn<*br*>d/mm}",
					"<*font=bold*>{value|hh:nn<*br*>d/mm}",
					"{value|hh:nn}");
			m.setDateLabelSpacing(xLabelSpacing);
		}
		 

		m.setBackground(getColorSetting("general", 4)); // background color
		 chartViewer.setBackground(new Color(getColorSetting("general",4))); // set the background color of the chartviewer too (in case no chart is specified)

		m.setData(displayZoomTimeStamps, displayZoomHighData,
				displayZoomLowData, displayZoomOpenData, displayZoomCloseData,
				displayZoomVolData, startIndex);
		m.addPlotAreaTitle(7, tickerKey);
		m.setPlotAreaStyle(getColorSetting("general", 0),
		 0xdddddd, 0xdddddd, 0xdddddd, 0xdddddd);

		 m.setLegendStyle("normal", 8, 0xff000000, 0xff000000);
		 m.setXAxisStyle("arial.ttf", 8, getColorSetting("general", 5),0);
		 m.setYAxisStyle("arial.ttf", 8, getColorSetting("general",5), 7);
		
		 
		m.addMainChart(mainHeight);

		// The selected combo item must be a ListItem; any other type throws ClassCastException
		// here.
		String selectedType = ((ListItem) chartType.getSelectedItem()).getKey();
		// Add a close line to the main chart for the line chart type
		if(selectedType.equals("Line")) {
			m.addCloseLine(getColorSetting("general", 1));
		}
		// Price bands and moving averages are overlays on the main chart. Each is tried for every
		// slot, and slots whose key matches none of them add nothing.
		for(int i = 0; i<numOfIndicator; i++){
			addPriceBand(m, i);
			addMovingAvg(m, i); 					
		}

		if(selectedType.equals("Candle")) {
			CandleStickLayer candleStickLayer = m.addCandleStick(getColorSetting("baseSeries", 0), getColorSetting("baseSeries", 1));
			candleStickLayer.setLineWidth(0);
			candleStickLayer.setColors(0xff000000, getColorSetting("baseSeries", 0), getColorSetting("baseSeries", 1), getColorSetting("baseSeries", 1));
	
		} else if (selectedType.equals("Bar")){
			m.addHLOC(getColorSetting("general", 1),
					getColorSetting("general", 1));
		}
		
		//Add volume bars, optionally with their SMA
		if (volumeBars.isSelected()) {
			
			// Counts the main chart, every indicator slot and the volume chart.
			numOfChart = numOfIndicator+2;
			
			int colorSMA = getColorSetting("volSeries", 2);
			boolean showVolSMA = false;
			if(volumeSMA.isSelected()) {
				showVolSMA = true;
			}
            
            // The volume SMA period is stored as text. A non-numeric setting throws
            // NumberFormatException.
            m.addVolSMA(indicatorHeight,getColorSetting("volSeries", 1), colorSMA, Integer.parseInt(getSetting("volSeries", 0)), showVolSMA );
			
		} else {numOfChart = numOfIndicator+1;}
		
        	
			// Add the selected indicator charts
        	for(int i=0; i<numOfIndicator; i++){
        		// Null and "none" slots get no indicator chart.
        		if(currentIndicator[i]!=null && !currentIndicator[i].equalsIgnoreCase("none")){
        			addIndicator(m, i, indicatorHeight);
        		}
        	}
			
        
        for (int i = 0; i < m.getChartCount(); ++i) {        	
			XYChart c = (XYChart)m.getChart(i);
        	
        	// abbreviate large y-axis labels with B, M and K
			c.yAxis().setFormatCondition(">=", 1000000000);
			c.yAxis().setLabelFormat("{={value}/1000000000}B");
			c.yAxis().setFormatCondition("Else");
			c.yAxis().setFormatCondition(">=", 1000000);
			c.yAxis().setLabelFormat("{={value}/1000000}M");
			c.yAxis().setFormatCondition("Else");
			c.yAxis().setFormatCondition(">=", 1000);
			c.yAxis().setLabelFormat("{={value}/1000}K");
			c.yAxis().setFormatCondition("Else");
			c.yAxis().setLabelFormat("{value}");
			c.yAxis().setMargin(12, 1);
			// 1.7E308 leaves that end of the axis to auto-scaling. The volume chart is pinned at
			// zero at the bottom, while the other charts float at both ends.
			if (volumeBars.isSelected() && i==volChartNum)
				c.yAxis().setLinearScale(0, 1.7E308);
			else
				c.yAxis().setLinearScale(1.7E308, 1.7E308);
			// No extra headroom at either end, and no rounding of the axis range to tick values.
			c.yAxis().setAutoScale(0.0, 0.0, 0.0);
			c.yAxis().setRounding(false, false);
			
			if (mtcInterval != -1) {
				c.xAxis().setMultiFormat(Chart.StartOfHourFilter(1),
						"{value|hh:nn}", labelSpan);
			}			 
		}
       
        if(gridLine.isSelected()) {
			m.showGridLine(getColorSetting("general", 3));
		}else {
			m.hideGridLine();
		}

		// Draw the track line at the paused point, at the mouse, or at the right edge of the plot area
		if (isTrackCursorPaused) {
			trackFinance(m, pausedPointX, pausedPointY);
		} else if (isTrackCursorEnabled) {
				trackFinance(m, chartViewer.getPlotAreaMouseX(), chartViewer.getPlotAreaMouseY());
		} else {
			trackFinance(m, ((XYChart)m.getChart(0)).getPlotArea().getRightX(), -1);
		}

		// set the chart in viewer
		viewer.setChart(m);
		// Redraw the track line and other lines
		drawAllLines(trackLineDrawArea);
			
		// Records the plot area width of the first draw only.
		if (defaultPlotAreaWidth == 0)
			defaultPlotAreaWidth = ((XYChart)m.getChart(0)).getPlotArea().getWidth();
		
		// The button is as tall as the chart plus 4, or the panel minus the top panel height,
		// whichever is larger.
		hideLeftPanelButton.setBounds(0,0,14,Math.max(m.getHeight()+4, mainPanel.getHeight()-TOP_PANEL_HEIGHT));
		
		if(changeLogoPos) {
			changeLogoPos =false;			
		}
	}
	
	/**
	 * Settings for slot n are read under "indicator"+n. What each setting index holds depends on
	 * the indicator type. A name that matches no branch draws nothing.
	 */
	private void addIndicator(FixedFinanceChart financeChart, int indicatorNum, int height){

		String indicatorStr = currentIndicator[indicatorNum];
		String settingKey = "indicator"+indicatorNum;
		if (indicatorStr.equals( "RSISMA_MEMA")) {
			int colorRSIMEMA = getColorSetting(settingKey, 3);
			boolean showMEMASMA = false;
			if(getBoolSetting(settingKey, 4)) {
				showMEMASMA = true;
			}
			financeChart.addRSIMEMA(height, getIntSetting(settingKey, 0),
					getColorSetting(settingKey, 2), colorRSIMEMA, getIntSetting(settingKey, 1), showMEMASMA);

		} else if (indicatorStr.equals("MACD")) {

			int colorMACD = getColorSetting(settingKey, 3); 
			boolean showHist = false;
			if(getBoolSetting(settingKey, 7)) {
				showHist= true;
			}

			financeChart.addMACD(height, getIntSetting(settingKey, 0), getIntSetting(settingKey, 1),
					getIntSetting(settingKey, 2), getColorSetting(settingKey, 4),
					getColorSetting(settingKey, 5), colorMACD, showHist);

		} else if (indicatorStr.equals("SKD")) {

			financeChart.addSlowStochastic(height, getIntSetting(settingKey, 0),
					getIntSetting(settingKey, 1), getColorSetting(settingKey, 2),
					getColorSetting(settingKey, 3));

		} else if (indicatorStr.equals("ATR")) {

			financeChart.addATR(height, getIntSetting(settingKey, 0),getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("DPO")) {

			financeChart.addDPO(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("MOM")) {

			financeChart.addMomentum(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("PROC")) {

			financeChart.addROC(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("OBV")) {

			financeChart.addOBV(height, getColorSetting(settingKey, 0));

		} else if (indicatorStr.equals("ACD")) {

			financeChart.addAccDist(height, getColorSetting(settingKey, 0));

		} else if (indicatorStr.equals("WR")) {

			financeChart.addWilliamR(height, getIntSetting(settingKey, 0),getColorSetting(settingKey, 1),40, 0xff000000, 0xff000000);

		} else if (indicatorStr.equals("CCI")) {

			financeChart.addCCI(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1), 0.15, 0xff000000, 0xff000000);

		} else if (indicatorStr.equals("EOM")) {

			financeChart.addEaseOfMovement(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("MI")) {

			financeChart.addMassIndex(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("VC")) {

			// The second parameter is always one less than the period. Example: 10 gives 9.
			financeChart.addChaikinVolatility(height, getIntSetting(settingKey, 0),
					getIntSetting(settingKey, 0)-1, getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("CHO")) {

			financeChart.addChaikinOscillator(height, getIntSetting(settingKey, 0),
					getIntSetting(settingKey, 1), getColorSetting(settingKey, 2));

		} else if (indicatorStr.equals("VROC")) {

			financeChart.addVolIndicator(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("VOSC")) {

			financeChart.addPVO(height, getIntSetting(settingKey, 0), getIntSetting(settingKey, 1),
					getColorSetting(settingKey, 2));

		} else if (indicatorStr.equals("POSC")) {

			financeChart.addPPO(height, getIntSetting(settingKey, 0), getIntSetting(settingKey, 1),
					getColorSetting(settingKey, 2));

		} else if (indicatorStr.equals("DMI")) {

			financeChart.addADX(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1),
					getColorSetting(settingKey, 2), getColorSetting(settingKey, 3));

		} else if (indicatorStr.equals("FKD")) {

			financeChart.addFastStochastic(height, getIntSetting(settingKey, 0),
					getIntSetting(settingKey, 1), getColorSetting(settingKey, 2),
					getColorSetting(settingKey, 3));

		} else if (indicatorStr.equals("SD")) {

			financeChart.addStdDev(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));

		} else if (indicatorStr.equals("RMI")) {

			financeChart.addRMI(financeChart, height, getIntSetting(settingKey, 0),
					getIntSetting(settingKey, 1), getColorSetting(settingKey, 2), 20, 0xff000000, 0xff000000);
		} else if (indicatorStr.equals("ALF")) {
		
			financeChart.addALF(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));
			
		} else if (indicatorStr.equals("KRI")) {
			
			financeChart.addKRI(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));	
		
		} else if (indicatorStr.equals("RSISMA")) {
			int colorRSI = getColorSetting(settingKey, 3);
			boolean showSMA = false;
			if(getBoolSetting(settingKey, 4)) {
				showSMA = true;
			}

			financeChart.addRSI(height , getIntSetting(settingKey, 0),
					getIntSetting(settingKey, 1),
					getColorSetting(settingKey, 2), colorRSI, showSMA);
		} else if (indicatorStr.equals("BIAS")) {

			financeChart.addBIAS(height, getIntSetting(settingKey, 0),getColorSetting(settingKey, 1));				

		} else if (indicatorStr.equals("WAD")) {

			financeChart.addWAD(height, getColorSetting(settingKey, 0));				

		} else if (indicatorStr.equals("MFL")) {

			financeChart.addMFL(height, getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));			
			
		}
	}
	
	private void addPriceBand(FixedFinanceChart financeChart, int indicatorNum){
		String indicatorStr = currentIndicator[indicatorNum];
		String settingKey = "indicator"+indicatorNum;
		
		if(indicatorStr.equals("BB")) {
			// The band width is fixed at 2. The period and three colours come from the settings.
			financeChart.addBollingerBand(getIntSetting(settingKey, 0), 2, getColorSetting(settingKey, 1), 
					getColorSetting(settingKey, 2), getColorSetting(settingKey, 3));
			
		} else if (indicatorStr.equals("ENV")) {
			// The envelope range is stored as a whole percent. Example: 5 gives 0.05.
			double range = getIntSetting(settingKey, 1)/100.0;
			financeChart.addEnvelop( getIntSetting(settingKey, 0), range, getColorSetting(settingKey, 2),  0xff000000);
		}
	}
	
	private void addMovingAvg(FixedFinanceChart financeChart, int indicatorNum) {
		String indicatorStr = currentIndicator[indicatorNum];
		String settingKey = "indicator"+indicatorNum;
	
		if(indicatorStr.equals("SMA")) {
			financeChart.addSimpleMovingAvg( getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));
		
		} else if (indicatorStr.equals("EMA")){
			financeChart.addExpMovingAvg(  getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));
	
		} else if (indicatorStr.equals("MEMA")){
			financeChart.addMEMA(  getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));
			
		} else if (indicatorStr.equals("WMA")){
				
			financeChart.addWeightedMovingAvg( getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));
			
		} else if (indicatorStr.equals("SAR")) {
			
			// Setting 3 supplies both colours.
			financeChart.addParabolicSAR(getDoubleSetting(settingKey, 0),
					getDoubleSetting(settingKey, 1), getDoubleSetting(settingKey, 2),
					2, 5, getColorSetting(settingKey, 3), getColorSetting(settingKey, 3));
		
		} else if (indicatorStr.equals("3SMA")) {
		
			// Periods come from settings 0 to 2 and their colours from settings 3 to 5.
			financeChart.addSimpleMovingAvg( getIntSetting(settingKey, 0), getColorSetting(settingKey, 3));
			financeChart.addSimpleMovingAvg( getIntSetting(settingKey, 1), getColorSetting(settingKey, 4));
			financeChart.addSimpleMovingAvg( getIntSetting(settingKey, 2), getColorSetting(settingKey, 5));
		} else if (indicatorStr.equals("WC")) {
				financeChart.addWeightedClose( getIntSetting(settingKey, 0), getColorSetting(settingKey, 1));
		}
			
	}

}
