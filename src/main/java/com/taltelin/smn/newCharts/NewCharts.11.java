package com.taltelin.smn.newCharts;

import ChartDirector.CandleStickLayer;
import ChartDirector.Chart;
import ChartDirector.ChartViewer;
import ChartDirector.DrawArea;
import ChartDirector.XYChart;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.NonDetachableApp;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.dock.view.AbstractAFEApplet;
import com.taltelin.smn.newCharts.FinanceChart.FixedFinanceChart;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NewCharts extends AbstractAFEApplet implements IInfoClient, ActionListener, KeyListener, PageInputBoxInterface, NonDetachableApp{
    
    private JFrame mainFrame;
    private int TOP_PANEL_HEIGHT = 30;
    private double defaultPlotAreaWidth = 0;
        
    private int indicatorHeight = 130;                            //height of indicator chart
    private int xLabelSpacing = 36;
    private int labelSpan;
    private FixedFinanceChart m;
    public String timeSeriesOHLCType = "";
    /**
     * "D", "W" or "M" makes drawChart skip the points before displayDataStartDayIndex. Any other
     * value uses all points.
     */
    private String DWM = "D";
    String tickerKey = "";
    
    /* to eliminate unused data is using time slots */
    private int displayDataStartDayIndex;
    /**
     * The display arrays are parallel and indexed alike, with the oldest point first.
     */
    private Date []displayTimeStamps;
    private double[]displayVolData;
    private double[]displayHighData;
    private double[]displayLowData;
    private double[]displayOpenData;
    private double[]displayCloseData;
    
    private Date []displayZoomTimeStamps;
    private double[]displayZoomHighData;
    private double[]displayZoomLowData;
    private double[]displayZoomOpenData;
    private double[]displayZoomCloseData;
    private double[]displayZoomVolData;
    
    private int noOfPoints;
    private int startIndex=0, endIndex=0;
    
    private double viewPortLeft;
    private double viewPortWidth;
    /**
     * While true, the next redraw recomputes startIndex and endIndex from the viewport.
     */
    private boolean updateViewPortDate = true;
    private Date viewPortStartDate;
    private Date viewPortEndDate;
    
    /**
     * -1 selects daily-style date labels. Any other value switches drawChart to hour-based labels.
     */
    private int mtcInterval =-1; 
    
    /**
     * This is also the length expected of currentIndicator, since every slot up to it is read on
     * each draw.
     */
    public static int numOfIndicator = 5;                      //maximum number of allowed running indicators
    private int numOfChart;                                    //number of charts present
    private int mainChartNum = 0;                              //main chart
    private int volChartNum = 1;                               //volume chart
    
    private DrawArea trackLineDrawArea;
    private boolean isTrackCursorEnabled = false;
    private boolean isTrackCursorPaused = false;
    private int pausedPointX = 0;
    private int pausedPointY = 0;
    private boolean changeLogoPos = false;
    
    
    //chart setting panel
    private JPanel leftPanel;
    private JScrollPane leftScrollPane;
    
    //top panel
    private JPanel botPanel, topPanel;
    private JCheckBox volumeBars, volumeSMA, gridLine;
    private JComboBox chartType;
    
    private String[] currentIndicator;
    
    private ChartViewer chartViewer; 
    
    //other components
    private JButton hideLeftPanelButton;

    
//====================================================================================================
    //Update charts
//====================================================================================================
    
    private synchronized void drawChart(ChartViewer viewer, boolean updateDisplayDataIndex){
        if(updateDisplayDataIndex){
            if(displayTimeStamps.length>0){
                // D, W and M start the scrollable range at displayDataStartDayIndex. Any other
                // value starts it at the first stamp.
                if(DWM.equals("D")||DWM.equals("W")||DWM.equals("M"))
                    chartViewer.setFullRange("x", displayTimeStamps[displayDataStartDayIndex], displayTimeStamps[displayTimeStamps.length - 1]);
                else
                    chartViewer.setFullRange("x", displayTimeStamps[0], displayTimeStamps[displayTimeStamps.length - 1]);

                // The viewer cannot zoom in to fewer than about two points of the whole series.
                chartViewer.setZoomInWidthLimit(2.0/displayTimeStamps.length);
                
                //get the start and end index
                //===================================================================
                if (updateViewPortDate || viewer.getViewPortWidth() == 1.0){
                    if (DWM.equals("D")||DWM.equals("W")||DWM.equals("M")){
                        // For D, W and M the viewport fractions cover only the points from
                        // displayDataStartDayIndex onward, so the offset is removed before scaling
                        // and added back after. Example: 100 stamps, start index 20, left 0.5,
                        // width 0.25 give startIndex floor(0.5*80)+20 = 60 and endIndex
                        // ceil(0.75*80)+20-1 = 79, so 20 points.
                        startIndex = (int)Math.floor(viewer.getViewPortLeft() * (displayTimeStamps.length-displayDataStartDayIndex))+displayDataStartDayIndex;
                        endIndex = (int)Math.ceil((viewer.getViewPortLeft()+viewer.getViewPortWidth())*(displayTimeStamps.length-displayDataStartDayIndex))+displayDataStartDayIndex-1;
                    }
                    else{ 
                        startIndex = (int)Math.floor(viewer.getViewPortLeft() * (displayTimeStamps.length));
                       endIndex = (int)Math.ceil((viewer.getViewPortLeft()+viewer.getViewPortWidth())* (displayTimeStamps.length))-1; 
                    }

                    viewPortStartDate = displayTimeStamps[startIndex];
                    viewPortEndDate = displayTimeStamps[endIndex];

                    // Clearing this flag means later redraws take the branch below unless the
                    // viewport shows everything (width 1.0).
                    updateViewPortDate = false;
                    noOfPoints = endIndex - startIndex + 1;
                }
                else {
                    // A viewport that still reaches the right edge stays pinned to the newest
                    // point and keeps the same number of points. The viewer's left and width are
                    // then rewritten to match.
                    if(viewer.getViewPortWidth()+viewer.getViewPortLeft()==1){
                        endIndex = displayTimeStamps.length-1;
                        startIndex = endIndex-noOfPoints+1;
                        viewPortEndDate = displayTimeStamps[endIndex];
                        updateViewPortDate = false;
                        double updatedVPLeft=startIndex*1.0/ displayTimeStamps.length;
                        double updatedVPWidth=1.0-updatedVPLeft;
                        
                         viewer.setViewPortLeft(updatedVPLeft);
                         viewer.setViewPortWidth(updatedVPWidth);
                    }
                }
                //==================================================================
            }
        
            
            if(mtcInterval!=-1){
                // Sets how many points lie between x labels so labels stay about xLabelSpacing
                // pixels apart. Example: a 720 px viewer showing 120 points gives 6 px per point,
                // so ceil(36/6) = 6.
                labelSpan = (int)Math.ceil(xLabelSpacing /((viewer.getWidth()*1.0)/noOfPoints));
            }

            // Each slice runs from index 0 through endIndex, not from startIndex. The earlier
            // points stay in the arrays, and startIndex is passed separately to setData as the
            // first visible point.
            displayZoomTimeStamps = (Date[])Chart.arraySlice(displayTimeStamps, 0, endIndex+1);
            displayZoomHighData = (double[])Chart.arraySlice(displayHighData,0,endIndex+1);
            displayZoomLowData = (double[])Chart.arraySlice(displayLowData,0,endIndex+1);
            displayZoomOpenData = (double[])Chart.arraySlice(displayOpenData,0,endIndex+1);
            displayZoomCloseData = (double[])Chart.arraySlice(displayCloseData,0,endIndex+1);
            displayZoomVolData = (double[])Chart.arraySlice(displayVolData,0,endIndex+1);



            if(DWM.equals("D")||DWM.equals("W")||DWM.equals("M")){
                // These fractions use the same base as the index calculation above: the points
                // after displayDataStartDayIndex for D, W and M, and all points otherwise.
                viewPortLeft = (startIndex-displayDataStartDayIndex) * 1.0/(displayTimeStamps.length-displayDataStartDayIndex);
                viewPortWidth = noOfPoints*1.0/(displayTimeStamps.length-displayDataStartDayIndex);
            }
            else{ 
                viewPortLeft = startIndex*1.0/displayTimeStamps.length; 
                viewPortWidth = noOfPoints*1.0/displayTimeStamps.length;
            } 

        }
        
        //Financial chart
        //===============================================================================
        double mainChartHeightFactor = 0.55;
        double indicatorHeightFactor = 0.22;
        
        int widthBuffer = 40;
        int heightBuffer =115;
        
        int width = mainFrame.getWidth()-widthBuffer;
        
        // A visible settings panel takes its width away from the chart.
        if(leftScrollPane.isVisible())
             width-=leftPanel.getWidth();
        
        // What is left after the top panel, bottom panel and a fixed 115 px is split into 55% for
        // the main chart and 22% for each indicator pane. Example: an 800 px frame with 30 px and
        // 40 px panels leaves 615, so the main chart gets 338 and each indicator 135.
        int mainHeight = mainFrame.getHeight()-topPanel.getHeight()-botPanel.getHeight()-heightBuffer;
        indicatorHeight=(int)(mainHeight*indicatorHeightFactor);
        mainHeight = (int)(mainHeight*mainChartHeightFactor);

        //Create a FinanceChart object of the width
        m = new FixedFinanceChart(width, mainChartNum);

        m.setTimeSeriesOHLCType(timeSeriesOHLCType);

        // turns the X axis date/time display option.
        if (mtcInterval == -1)
            m.setDateLabelFormat("{value|mm<*br*>yyyy}" ,
                "<*font=bold*>{value|mm<*br*>yyyy}" ,
                "{value|mm}" , 
                "<*font=bold*>{value|d/mm}" , 
                "{value|d}" , 
                "<*font=bold*>{value|hh:nn<*br*>d/mm}" ,
                "{value|hh:nn}");
        else
        {
            m.setDateLabelFormat("{value|yyyy}" ,
            "<*font=bold*>{value|mm<*br*>yyyy}" ,
            "{value|mm}" , 
            "<*font=bold*>{value|hh:nn<*br*>d/mm}" , 
            "{value|hh:nn<*br*>d/mm}" , 
            "<*font=bold*>{value|hh:nn<*br*>d/mm}" , 
            "{value|hh:nn}");
            m.setDateLabelSpacing(xLabelSpacing);  
        }
        
        // The chart and the viewer use the same colour so the area around the chart matches.
        m.setBackground(getColorSetting("general", 4));
        chartViewer.setBackground(new Color(getColorSetting("general", 4)));

        // Set the data into the finance chart object
        m.setData(displayZoomTimeStamps, displayZoomHighData, displayZoomLowData,
            displayZoomOpenData, displayZoomCloseData, displayZoomVolData, startIndex);

        //Add a title to the plot area
        m.addPlotAreaTitle(Chart.TopLeft, tickerKey);

        //set plot area background
        m.setPlotAreaStyle(getColorSetting("general", 0), 0xDDDDDD, 0xDDDDDD, 0xDDDDDD, 0xDDDDDD);

        //Add a legend box at the top of the plot area
        m.setLegendStyle("normal", 8, 0xFF000000, 0xFF000000);   
        
    
		// Set the x and y axis label font to 8 points Arial
		m.setXAxisStyle("arial.ttf", 8, getColorSetting("general", 5),0);
		m.setYAxisStyle("arial.ttf", 8, getColorSetting("general", 5),7);
    
        // Add the main chart
        m.addMainChart(mainHeight);

        //adding the different types of main chart
        
	String selectedType = ((ListItem)chartType.getSelectedItem()).getKey();
        // The close line is added before the overlays, and the candle or bar layer after them.
        // Keep this order when adding types, since the order layers are added sets how they stack.
        if (selectedType.equals("Line"))
            m.addCloseLine(getColorSetting("general", 1));

        
        //Adding extra indicators for main chart
        for (int i=0; i<numOfIndicator; i++)
        {
            addPriceBand(m,i);
	        addMovingAvg(m,i);
        }

        //adding the different types of main chart
        if (selectedType.equals("Candle"))
        {
            CandleStickLayer candleStickLayer = m.addCandleStick(getColorSetting("baseSeries", 0),getColorSetting("baseSeries", 1));
            candleStickLayer.setLineWidth(0);
            candleStickLayer.setColors(0xFF000000, getColorSetting("baseSeries", 0), getColorSetting("baseSeries", 1),getColorSetting("baseSeries", 1));
        }
        else if (selectedType.equals("Bar"))
	        m.addHLOC(getColorSetting("general", 1) , getColorSetting("general", 1));
                
        //add other charts
        if(volumeBars.isSelected()){
                    // Chart count is the main chart plus one pane per indicator slot, plus one
                    // more when the volume chart is shown.
                    numOfChart = numOfIndicator+2;
            int colorSMA = getColorSetting("volSeries", 2);
            boolean showVolSMA = volumeSMA.isSelected();
            //add default vol chart
            m.addVolSMA(indicatorHeight, getColorSetting("volSeries", 1), colorSMA, 
                            Integer.parseInt(getSetting("volSeries", 0)), showVolSMA);  
        }
        else 
            numOfChart = numOfIndicator+1;

        for (int i=0; i<numOfIndicator; i++)
        {
            // Empty slots and "none" add no pane. Names that no branch of addIndicator matches
            // also add nothing, which lets overlay names share the same slot list.
            if ((currentIndicator[i]!=null) && (!(currentIndicator[i].equalsIgnoreCase("none"))))
            {	//add the proper indicator
                addIndicator(m,i,indicatorHeight);
            }
        }

        //set common charts style        
        for(int i=0; i<m.getChartCount(); i++){
            XYChart c = (XYChart) m.getChart(i);
            
            // The label chain picks the first matching condition. Values of 1e9 and up become B,
            // 1e6 and up M, 1000 and up K, and anything lower, including negatives, is shown as
            // is. Example: 2,500,000 shows as 2.5M.
            c.yAxis().setFormatCondition(">=", 1e9);
            c.yAxis().setLabelFormat("{={value}/1000000000}B");

            c.yAxis().setFormatCondition("Else");
            c.yAxis().setFormatCondition(">=", 1e6);
            c.yAxis().setLabelFormat("{={value}/1000000}M");

            c.yAxis().setFormatCondition("Else");
            c.yAxis().setFormatCondition(">=", 1000);
            c.yAxis().setLabelFormat("{={value}/1000}K");

            c.yAxis().setFormatCondition("Else");
            c.yAxis().setLabelFormat("{value}");

            c.yAxis().setMargin(12,1);

            // volChartNum is 1 because the volume chart is added right after the main chart. The
            // volume axis starts at 0. 1.7E308 is ChartDirector's NoValue, so the other ends are
            // auto-scaled.
            if(volumeBars.isSelected()&& i==volChartNum)
                c.yAxis().setLinearScale(0, 1.7E308);
            else
                c.yAxis().setLinearScale(1.7E308, 1.7E308);
            // No extension and no pull toward zero, and no rounding to ticks, so each axis hugs
            // the visible data range.
            c.yAxis().setAutoScale(0,0,0);
            c.yAxis().setRounding(false,false);
            
            if(mtcInterval!=-1){
                c.xAxis().setMultiFormat(Chart.StartOfHourFilter(1), "{value|hh:nn}", labelSpan);
            }
        }
        
        //show gridline?
        if(gridLine.isSelected())
            m.showGridLine(getColorSetting("general", 3));
        else
            m.hideGridLine();
                
        // A paused cursor redraws at the stored point and a live cursor at the mouse. With
        // tracking off, the cursor is placed at the right edge of the main plot area.
        if(isTrackCursorPaused)
            trackFinance(m, pausedPointX, pausedPointY);                
        else if(isTrackCursorEnabled)
            trackFinance(m, chartViewer.getPlotAreaMouseX(), chartViewer.getPlotAreaMouseY());
        else
            trackFinance(m, ((XYChart)m.getChart(0)).getPlotArea().getRightX(), -1);
        
        // The line overlay is redrawn only after the new chart is set on the viewer.
        viewer.setChart(m);
        drawAllLines(trackLineDrawArea);
        // Zero means not yet measured, so only the first drawn plot width is recorded.
        if(defaultPlotAreaWidth==0) 
            defaultPlotAreaWidth = ((XYChart)m.getChart(0)).getPlotArea().getWidth();
        
        //hide button adjustable to height
        hideLeftPanelButton.setBounds(0, 0, 14, Math.max(m.getHeight()+4,mainFrame.getHeight()-TOP_PANEL_HEIGHT));

        // The logo is placed once per request and the flag is then cleared.
        if(changeLogoPos){
            addLogo();
            changeLogoPos = false;
        }
    }
        
    /**
     * Adds the pane for one indicator slot. Its settings are read under "indicator" plus the slot
     * number, so slot 2 reads "indicator2". Indexes within a key differ per indicator type.
     */
    private void addIndicator(FixedFinanceChart m, int indicatorNum, int height){
        int colorMACD;
        boolean showHist;
        boolean showMEMASMA;
        boolean showSMA;
        
        String indicatorStr = currentIndicator[indicatorNum];
        String settingKey="indicator"+indicatorNum;
        
        if (indicatorStr.equals("RSISMA_MEMA"))
        {
            int colorRSIMEMA = getColorSetting(settingKey, 3);

            showMEMASMA = false;
            if(getBoolSetting(settingKey, 4))
                showMEMASMA = true; 

            m.addRSIMEMA(height,getIntSetting(settingKey, 0),
                        getColorSetting(settingKey, 2),colorRSIMEMA,
                        getIntSetting(settingKey, 1),
                         showMEMASMA);
        }
        else if (indicatorStr.equals("MACD"))
        {
            colorMACD = getColorSetting(settingKey, 3);
            
            showHist = false;
            if(getBoolSetting(settingKey, 7))
                showHist = true; 
                
            m.addMACD(height,getIntSetting(settingKey, 0),
                         getIntSetting(settingKey, 1),
                          getIntSetting(settingKey, 2),
                           getColorSetting(settingKey, 4),
                            getColorSetting(settingKey, 5),
                             colorMACD,
                              showHist);
        }
        else if (indicatorStr.equals("SKD"))
        {
            m.addSlowStochastic(height,getIntSetting(settingKey, 0),
                                   getIntSetting(settingKey, 1),
                                    getColorSetting(settingKey, 2),
                                     getColorSetting(settingKey, 3));
        }
        else if (indicatorStr.equals("ATR"))
        {
            m.addATR(height,getIntSetting(settingKey, 0),
                        getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("DPO"))
        {
            m.addDPO(height,getIntSetting(settingKey, 0),
                        getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("MOM"))
        {
            m.addMomentum(height,getIntSetting(settingKey, 0),
                        getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("PROC"))
        {
            m.addROC(height,getIntSetting(settingKey, 0),
                        getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("OBV"))
        {
            m.addOBV(height,getColorSetting(settingKey, 0));
        }
        else if (indicatorStr.equals("ACD"))
        {
            m.addAccDist(height,getColorSetting(settingKey, 0));
        }
        else if (indicatorStr.equals("WR"))
        {
            m.addWilliamR(height,getIntSetting(settingKey, 0),
                                getColorSetting(settingKey, 1),
                                    40, 0xFF000000, 0xFF000000);
        }
        else if (indicatorStr.equals("CCI"))
        {
            m.addCCI(height,getIntSetting(settingKey, 0),
                            getColorSetting(settingKey, 1),
                                0.15, 0xFF000000, 0xFF000000);
        }
        else if (indicatorStr.equals("EOM"))
        {
            m.addEaseOfMovement(height,getIntSetting(settingKey, 0),
                                    getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("MI"))
        {
            m.addMassIndex(height,getIntSetting(settingKey, 0),
                                getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("VC"))
        {
            // Both periods come from setting 0, the second one less by one.
            m.addChaikinVolatility(height,getIntSetting(settingKey, 0),
                                          getIntSetting(settingKey, 0)-1,
                                              getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("CHO"))
        {
            m.addChaikinOscillator(height,getIntSetting(settingKey, 0),
                                            getIntSetting(settingKey, 1),
                                                getColorSetting(settingKey, 2));
        }
        else if (indicatorStr.equals("VROC"))
        {
            m.addVolIndicator(height,getIntSetting(settingKey, 0),
                            getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("VOSC"))
        {
            m.addPVO(height,getIntSetting(settingKey, 0),
                     getIntSetting(settingKey, 1),
                        getColorSetting(settingKey, 2));
        }
        else if (indicatorStr.equals("POSC"))
        {
            m.addPPO(height,getIntSetting(settingKey, 0),
                     getIntSetting(settingKey, 1),
                        getColorSetting(settingKey, 2));
        }
        else if (indicatorStr.equals("DMI"))
        {
            m.addADX(height,getIntSetting(settingKey, 0),
                    getColorSetting(settingKey, 1),
                        getColorSetting(settingKey, 2),
                         getColorSetting(settingKey, 3));
        }
        else if (indicatorStr.equals("FKD"))
        {
            m.addFastStochastic(height,getIntSetting(settingKey, 0),
                                    getIntSetting(settingKey, 1),
                                    getColorSetting(settingKey, 2),
                                       getColorSetting(settingKey, 3));
        }
        else if (indicatorStr.equals("SD"))
        {
            m.addStdDev(height,getIntSetting(settingKey, 0),
                                getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("RMI"))
        {
            m.addRMI(m, height,getIntSetting(settingKey, 0),
                                getIntSetting(settingKey, 1),
                                    getColorSetting(settingKey, 2), 
                                       20, 0xFF000000, 0xFF000000);
        }
        else if (indicatorStr.equals("ALF"))
        {
            m.addALF(height,getIntSetting(settingKey, 0),
                                getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("KRI"))
        {
            m.addKRI(height, getIntSetting(settingKey, 0),
                                getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("RSISMA"))
        {
            int colorRSI = getColorSetting(settingKey, 3);

            showSMA = false;
            if(getBoolSetting(settingKey, 4))
                showSMA = true; 
            
            m.addRSI(height,getIntSetting(settingKey, 0),
                        getIntSetting(settingKey, 1),
                            getColorSetting(settingKey, 2),
                             colorRSI, showSMA);
        }
        else if (indicatorStr.equals("BIAS")){
            m.addBIAS(height,getIntSetting(settingKey, 0),
                                getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("WAD")){
            m.addWAD(height, getColorSetting(settingKey, 0));
        }
        else if (indicatorStr.equals("MFL")){
            m.addMFL(height, getIntSetting(settingKey, 0),
                                getColorSetting(settingKey, 1));
        }
    }
    
    private void addPriceBand(FixedFinanceChart m, int indicatorNum){
        String indicatorStr = currentIndicator[indicatorNum];
        String settingKey="indicator"+indicatorNum;
        
        //Main Chart
        if (indicatorStr.equals("BB"))
        {
            // The band width multiplier is fixed at 2. Only the period and colours come from
            // settings.
            m.addBollingerBand(getIntSetting(settingKey, 0),
                                    2, getColorSetting(settingKey, 1),
                                      getColorSetting(settingKey, 2),
                                        getColorSetting(settingKey, 3));
        }
        else if (indicatorStr.equals("ENV"))
        {
            // The setting is a whole percentage. Example: 5 gives a range of 0.05.
            double range = getIntSetting(settingKey, 1)/100.0;

            m.addEnvelop(getIntSetting(settingKey, 0),
                        range, getColorSetting(settingKey, 2), 0xFF000000);
        }
    }
    
    private void addMovingAvg(FixedFinanceChart m, int indicatorNum){
        String indicatorStr = currentIndicator[indicatorNum];
        String settingKey="indicator"+indicatorNum;

        if (indicatorStr.equals("SMA"))
        {
            m.addSimpleMovingAvg(getIntSetting(settingKey, 0),
                                     getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("EMA"))
        {
            m.addExpMovingAvg(getIntSetting(settingKey, 0),
                                     getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("MEMA"))
        {
            m.addMEMA(getIntSetting(settingKey, 0),
                            getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("WMA"))
        {
            m.addWeightedMovingAvg(getIntSetting(settingKey, 0),
                                             getColorSetting(settingKey, 1));
        }
        else if (indicatorStr.equals("SAR"))
        {
            // Colour setting 3 is used for both colour arguments.
            m.addParabolicSAR(getDoubleSetting(settingKey, 0),
                              getDoubleSetting(settingKey, 1),
                              getDoubleSetting(settingKey, 2),
                              2, 5,
                              getColorSetting(settingKey, 3), 
                              getColorSetting(settingKey, 3));
        }
        else if (indicatorStr.equals("3SMA"))
        {
            m.addSimpleMovingAvg(getIntSetting(settingKey, 0), 
                                    getColorSetting(settingKey, 3));
            m.addSimpleMovingAvg(getIntSetting(settingKey, 1), 
                                    getColorSetting(settingKey, 4));
            m.addSimpleMovingAvg(getIntSetting(settingKey, 2), 
                                    getColorSetting(settingKey, 5));
        }
        else if (indicatorStr.equals("WC")){
            m.addWeightedClose(getIntSetting(settingKey, 0),
                                    getColorSetting(settingKey, 1));
        }
}
}
