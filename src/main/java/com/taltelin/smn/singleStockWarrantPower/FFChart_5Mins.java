/*
 * Draws a five-minute fund-flow chart for one instrument: a header, a legend row, a fund-flow axis
 * on the left and a price axis on the right, then a turnover area, an inflow/outflow area split at
 * a zero line, and a price line. reloadData takes a PageInfo and caches the fund-flow extremes and
 * price range, and each repaint then redraws everything from that cached state. paintComponent
 * first rescales the plot rectangle from the current size, then fixes the zero line, then draws
 * the axes and the series. Most geometry lives in shared fields that the draw methods read and
 * write during one paint. drawXaxis must run before drawData, because it sets the x step count
 * that drawData also divides by.
 */
package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.PullUpComboBox;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Uses absolute layout, so the only child it positions, the optional combo box, is placed by hand
 * in setBounds and rescale.
 */
public class FFChart_5Mins extends JPanel {

	/**
	 * May be null; every menu accessor checks for null and does nothing, or returns a fallback
	 * value, when there is no menu.
	 */
	private PullUpComboBox fMenu;
	
	/**
	 * Cached by reloadData and read on every paint; all drawing that needs data returns early or
	 * skips its labels while this is null.
	 */
	private PageInfo pageInfo;
	private FundFlow5minsData chart_data;
	String currentRic;

	/**
	 * Fund-flow maximum and minimum on the left axis. setZeroLineRatio can overwrite lowest during
	 * a paint, and loadTradeVolData restores it from the data.
	 */
	double highest;
	double lowest;
	double highestPrice;
	double lowestPrice;
	/**
	 * Scale factors from the last rescale call. They size the menu and scale topMarginSize, and
	 * their smaller value scales the fonts.
	 */
	private Double displayRatioX = 1.0;
	private Double displayRatioY = 1.0;
	
	/**
	 * Index into every three-element font and label array, so values outside 0..2 would throw when
	 * painting.
	 */
	int locale = 0; //Eng:0,Big5:1,GB:2
	int leftMarginSizeForLabelCN = 10;
	int leftMarginSizeForLabelEN = 10;
	int leftMarginSize = 40;
	int rightMarginSize = 40;
	int topMarginSize = 14;
	int label2BarSpaceSize = 16;
	/**
	 * yHeader is the header font height. It is added to nearly every y coordinate, which pushes
	 * the plot below the header text.
	 */
	int xHeader , yHeader;	
	int barWidth = 10; 
	int xTickLen = 5; 
	int yTickLen = 5;
	int dataTickLen = 5; 
	/**
	 * Number of x steps across the plot, copied from the x-axis data in drawXaxis and reused by
	 * drawData.
	 */
	int xPointAmount = 0;
	/**
	 * A data point value equal to this maps to the top of the positive region (drawAreay1), and 0
	 * maps to the zero line.
	 */
	int yPointAmount = 100;
	int maxLabelWidth = 55;
	/**
	 * Plot rectangle in pixels for a 270 by 200 base layout. paramResize recomputes all four
	 * values from the real size on every paint.
	 */
	int drawAreax1 = 44;
	int drawAreay1 = 23;
	int drawAreax2 = 224;
	int drawAreay2 = 150;
	
    /**
     * Base bottom edge in the 270 by 200 layout. paramResize scales it by height/200 to get
     * drawAreay2.
     */
    public int drawAreay2_init = 150;
	
	private int fMenuWidth = 110;
	private int fMenuHeight = 19;
	
	/**
	 * Header baseline plus one, recorded by drawHeader and read by paramResize on the next paint.
	 */
	private int iIndicatorTopOffset = 0;
	
	/**
	 * Panel y coordinate of the zero fund-flow line, before yHeader is added. Positive values plot
	 * above it and negative values below.
	 */
	private int zeroLineHeight = 0;
	/**
	 * The zero line may not sit lower than one quarter of the plot height above the bottom edge
	 * (see setZeroLineRatio).
	 */
	private int numOfDivisions = 4;	
	private int markerSize = 2;	
		
	
	/**
	 * Result of the last ffLineType call, read right after it by the switch in drawData.
	 */
	private int axisChange = 0;
	private static final int OTHERS = 0;
	private static final int POS_TO_NEG = 1;
	private static final int NEG_TO_POS = 2;
	private static final int POS_TO_POS = 3;
	private static final int NEG_TO_NEG = 4;
	
	/**
	 * Cumulative font-size step applied by rescale. ChangeCurrentFont adds to it or resets it.
	 */
	private int m_FontSizeOffset = 0;	

    FontMetrics fontMetrics;
	
	Color bgColor;
	Color headerBG;
	Color headerFG;
	Color headerLineColor;
	Color outlineColor;	
	Color indicator2Color ;	
	Color fundFlowInColor;
    Color fundFlowOutColor;
	Color priceLineColor;
    Color turnOverColor;
	Color tradeVolumeLineColor;
	Color gridlineColor;
	Color YAxisLabelColor;
	
	Font[] font;
	Font[] menuFont;
    Font[] xLabelFont;
	
	/**
	 * Each label array is indexed by locale: English, Traditional Chinese, Simplified Chinese.
	 */
	String header[] = {"5 Min Buy/Sell Fund Flow Chart", "5分鐘買/沽資金流向圖", "5分钟买/沽资金流向图"};
	String indicator1[] = {"Buy/Sell F/F (In/Out)", "買/沽資金流向(入/出)", "买/沽资金流向(入/出)"};
	String indicator2[] = {"Turnover", "成交額", "成交额"};
	String indicator3[] = {"Price", "價格", "价格"};
	String indicator4[] = {"Vol", "成交量", "成交量"};

	/**
	 * Loads the fonts before using font[locale], and derives barWidth from that font's point size.
	 */
	public FFChart_5Mins() {
		
		setLayout(null);
		
		loadFont();

		super.setFont(font[locale]);
		
		
		loadColor(true);

			
		barWidth = font[locale].getSize();
		
	}		
	
    /**
     * Keeps the menu at the bottom-left corner. For example, with both display ratios at 1.5 it
     * becomes 165 by 28 pixels (19 * 1.5 = 28.5, cut to 28) at y = height - 28.
     */
    @Override
	public void setBounds(int x, int y, int w, int h) {
    	super.setBounds(x, y, w, h);
    	
    	Dimension size = getSize();
    	int width =  new Double(fMenuWidth*displayRatioX).intValue();
    	int height = new Double(fMenuHeight*displayRatioY).intValue();
    	if(fMenu!=null)
    		fMenu.setBounds(0,size.height-height,width,height);
    }
	
	/**
	 * A nonzero offset adds to the running size step, so +1 twice gives +2. An offset of 0 resets
	 * it to 0. The fonts are then rebuilt at the current display ratios.
	 */
	public void ChangeCurrentFont (int iOffset)
	{
		if (iOffset != 0)
			m_FontSizeOffset += iOffset;
		else
			m_FontSizeOffset = 0;
		rescale();
		repaint();
	}

	
	/**
	 * Passes both the previous RIC, when there is one, and the new RIC to DataBridge.sendRequest.
	 * A null or empty RIC calls stop instead. currentRic is updated in every case.
	 */
	public void setRIC(String ric){
		if (ric != null && ric.length() > 0) {
			if(currentRic != null && ! currentRic.equalsIgnoreCase("")){
				DataBridge.sendRequest(currentRic, ric, 59);
			}else{
				DataBridge.sendRequest(null, ric, 59);
			}
		}
		else {
			stop();
		}
		
		currentRic = ric;
	}
	/**
	 * Sends the current RIC with null as the new one. With no current RIC it sends nothing.
	 */
	public void stop(){
		if(currentRic != null)
			DataBridge.sendRequest(currentRic, null, 59);
	}	
	
	/**
	 * Returns -2 when there is no menu, so callers can tell that case apart from a real index.
	 */
	public int getMenuSelectedIndex() {
		if(fMenu != null){
			return fMenu.getSelectedIndex();
		}
		return -2;
	}
	
	/**
	 * Refills the menu from label and keeps the old selected index if it is still within the new
	 * item count. Otherwise the combo box's own default after addItem stands.
	 */
	public void setMenu(String[] label){
	 	if (fMenu != null && label != null) 
	 	{	 		
	 		int selectedIndex = fMenu.getSelectedIndex();	 		
			fMenu.removeAllItems();
			
			for(int i=0; i < label.length; i++){
				fMenu.addItem(label[i]);
			}
			
			if(fMenu.getItemCount() > selectedIndex && selectedIndex >= 0){
				fMenu.setSelectedIndex(selectedIndex);
			}
			
	 	}
	}

	public void selectMenu(int index) {
		// Indexes at or past the item count are ignored. A negative index is still passed to
		// setSelectedIndex.
		if (fMenu != null && fMenu.getItemCount() > index) 
			fMenu.setSelectedIndex(index);		
	}	
	

	public void selectMenu(String name) {
		if (fMenu != null) fMenu.setSelectedItem(name);														
	}	

	
	public String[] getMenu(){
		if(fMenu != null){
			String[] item = new String[fMenu.getItemCount()];
			for(int i=0; i < item.length; i++){			
				item[i] = (String)fMenu.getItemAt(i);
			}
			return item;
		}
		return null;
	}

	public void setLabelFgColor(Color color){
		if(fMenu != null){
			fMenu.setForeground(color);
		} 
	}
	public Color getLabelFgColor(){
		if(fMenu != null){
			return fMenu.getForeground();
		}
		return null;
	}

	/**
	 * The combo gets the given colour, but its first child component is set back to the
	 * look-and-feel "control" colour.
	 */
	public void setLabelBgColor(Color color){
		if(fMenu != null){		
			fMenu.setBackground(color);			
			fMenu.getComponent(0).setBackground(UIManager.getColor("control") );  
		}
	}
	public Color getLabelBgColor(){
		if(fMenu != null)
			return fMenu.getBackground();
		return null;
	}



	public void setLabelFont(Font font){
		if(fMenu != null) fMenu.setFont(font);
	}

	public Font getLabelFont(){
		if(fMenu != null) return fMenu.getFont();
		return null;
	}


	public void addMenuMouseListener(ItemListener listener){
				
		if(fMenu != null){
			fMenu.addItemListener(listener);
			
		}

	}
	

	
	/**
	 * Fonts at the theme's default size. rescale later replaces all three arrays with scaled
	 * versions.
	 */
	public void loadFont(){				
		
		font = new Font[3];
		menuFont =  new Font[3];
		
		xLabelFont = new Font[3];
		
		font[0] = Theme.getFont("Common_FFChartFont_EN");
		font[1] = Theme.getFont("Common_FFChartFont_TW");
		font[2] = Theme.getFont("Common_FFChartFont_CN");
		menuFont[0] = Theme.getFont("Common_TCCfLabel_EN");
		menuFont[1] = Theme.getFont("Common_TCCfLabel_TW");
		menuFont[2] = Theme.getFont("Common_TCCfLabel_CN");
		
		xLabelFont[0] = Theme.getFont("Common_TCCfXaxis_EN");
		xLabelFont[1] = Theme.getFont("Common_TCCfXaxis_TW");
		xLabelFont[2] = Theme.getFont("Common_TCCfXaxis_CN");
	}
	
	
	
	
	/**
	 * Reads every chart colour from the theme. Background and repaint are applied only when
	 * applyColor is true. loadColorScheme also sets the menu colours.
	 */
	public void loadColor(boolean applyColor){
		
	
		bgColor = Theme.getColor("Common_FFChart_bg");
		headerBG = Theme.getColor("Common_FFChart_headerBG");
		headerFG = Theme.getColor("Common_FFChart_headerFG");
		headerLineColor = Theme.getColor("Common_FFChart_headerLine");
		outlineColor = Theme.getColor("Common_FFChart_outline");
		
		tradeVolumeLineColor = Theme.getColor("Common_FFChart_tradeVolumeLine");
		
		
		fundFlowInColor = Theme.getColor("Common_FFChart_fundFlowIn");
		fundFlowOutColor = Theme.getColor("Common_FFChart_fundFlowOut");
		priceLineColor = Theme.getColor("Common_FFChart_priceLine");		
		turnOverColor = Theme.getColor("Common_FFChart_turnOver");
		YAxisLabelColor = Theme.getColor("Common_FFChart_YAxisLabel");
		gridlineColor = Theme.getColor("Common_FFChart_gridline");
		if(applyColor){
			setBackground(bgColor);		
			repaint();
		}	
		
	}
	
	
	
	/**
	 * Requires pageInfo to be set. The price range comes from FF_5min_YLabel, with index 0 as the
	 * bottom and index 2 as the top.
	 */
	public void loadTradeVolData(){
				
		highest = pageInfo.FF_5min_FundFlowData.getFundflowMax();
		lowest = pageInfo.FF_5min_FundFlowData.getFundflowMin();
		highestPrice = pageInfo.FF_5min_YLabel[2];
		lowestPrice = pageInfo.FF_5min_YLabel[0];
		
	}
	
	/**
	 * Replaces the data source, refreshes the cached extremes and repaints. A null info makes
	 * loadTradeVolData throw.
	 */
	public void reloadData(PageInfo info){
	
		pageInfo = info;				
		loadTradeVolData();
		repaint();	

	}

	@Override
	public void setVisible(boolean b){
		if(b){
			repaint();
		}
		super.setVisible(b);
	}

	/**
	 * Only changes the drawing locale. The menu font stays as it was until the next rescale.
	 */
	public void setLocale(int inLocale){			
		locale = inLocale;
		repaint();
		
	}
	
	/**
	 * Places the zero line in proportion to where 0 falls between lowest and highest. For example,
	 * highest 100 and lowest -100 give a ratio of 0.5, so with y1 = 50 and y2 = 300 the zero line
	 * is 175. If the ratio is not above 1/4, the zero line is pinned one quarter of the height
	 * above the bottom and lowest is reset to round(highest / -3). With highest 300, that gives
	 * lowest = -100 and a zero line at 300 - 250/4 = 238 (integer division).
	 */
	private void setZeroLineRatio(){
		double zeroLowRatio = 0;
		
		// Divides by zero when highest equals lowest, which gives NaN or infinity, so the else
		// branch is taken.
		zeroLowRatio =  ( 0 - lowest)/(highest - lowest);
		double tempRatio = 1.0/numOfDivisions;
		double tempHeight = 0;
		
		if( zeroLowRatio > tempRatio){			
			tempHeight =  drawAreay2 - ( drawAreay2 - drawAreay1)* zeroLowRatio;			
		}else{			
			lowest = new Double(Math.round(highest/(1-numOfDivisions))).intValue();
			tempHeight = drawAreay2 - (drawAreay2 - drawAreay1)/numOfDivisions;		
		}
			
		zeroLineHeight = new Double(Math.round(tempHeight)).intValue();
	}	

	public void rescale(){			
		rescale(displayRatioX, displayRatioY);
	}
	
	/**
	 * Fonts are scaled by the smaller of the two ratios so text fits both directions. For example,
	 * ratios 1.5 and 1.2 use 1.2.
	 */
	public void rescale(double displayRatioX, double displayRatioY){
		double fontRatio = displayRatioX < displayRatioY? displayRatioX : displayRatioY;
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		
		font[0] = Theme.getFont(m_FontSizeOffset, "Common_FFChartFont_EN", fontRatio);
		font[1] = Theme.getFont(m_FontSizeOffset, "Common_FFChartFont_TW", fontRatio);
		font[2] = Theme.getFont(m_FontSizeOffset, "Common_FFChartFont_CN", fontRatio);
		menuFont[0] = Theme.getFont(m_FontSizeOffset, "Common_TCCfLabel_EN", fontRatio);
		menuFont[1] = Theme.getFont(m_FontSizeOffset, "Common_TCCfLabel_TW", fontRatio);
		menuFont[2] = Theme.getFont(m_FontSizeOffset, "Common_TCCfLabel_CN", fontRatio);
		xLabelFont[0] = Theme.getFont(m_FontSizeOffset, "Common_TCCfXaxis_EN", fontRatio);
		xLabelFont[0] = Theme.getFont(m_FontSizeOffset, "Common_TCCfXaxis_EN", fontRatio);
		xLabelFont[1] = Theme.getFont(m_FontSizeOffset, "Common_TCCfXaxis_TW", fontRatio);
		xLabelFont[2] = Theme.getFont(m_FontSizeOffset, "Common_TCCfXaxis_CN", fontRatio);
		Dimension size = getSize();
    	int width =  new Double(fMenuWidth*displayRatioX).intValue();
    	int height = new Double(fMenuHeight*displayRatioY).intValue();
    	if(fMenu!=null)
    		fMenu.setBounds(0,size.height-height,width,height);
		setLabelFont(menuFont[locale]);
	}
	/**
	 * Like loadColor(true), but it also applies the menu colours and always sets the background
	 * and repaints.
	 */
	public void loadColorScheme(){

		bgColor = Theme.getColor("Common_FFChart_bg");
		headerBG = Theme.getColor("Common_FFChart_headerBG");
		headerFG = Theme.getColor("Common_FFChart_headerFG");
		headerLineColor = Theme.getColor("Common_FFChart_headerLine");
		outlineColor = Theme.getColor("Common_FFChart_outline");
		tradeVolumeLineColor = Theme.getColor("Common_FFChart_tradeVolumeLine");
		fundFlowInColor = Theme.getColor("Common_FFChart_fundFlowIn");
		fundFlowOutColor = Theme.getColor("Common_FFChart_fundFlowOut");
		priceLineColor = Theme.getColor("Common_FFChart_priceLine");
		turnOverColor = Theme.getColor("Common_FFChart_turnOver");
		YAxisLabelColor = Theme.getColor("Common_FFChart_YAxisLabel");
		gridlineColor = Theme.getColor("Common_FFChart_gridline");
		setBackground(bgColor);		
		setLabelBgColor(Theme.getColor("Common_ChartsMenu_Bg"));
		setLabelFgColor(Theme.getColor("Common_ChartsMenu_Fg"));
		repaint();		

	}	
	
	/**
	 * Scales the base layout to the current size. For a 540 by 400 panel with an offset of 15: x1
	 * = 44*540/270 = 88, y1 = 25*400/200 = 50, x2 = 448, y2 = 300. Integer division truncates each
	 * result. The argument is not read, only the field.
	 */
	public void paramResize(int iTopOffset){
		
    	topMarginSize = this.iIndicatorTopOffset +1;
    	topMarginSize = new Double(topMarginSize*displayRatioY).intValue();

        drawAreax1 = 44;
        drawAreax1 = drawAreax1 * getWidth() / 270;
        drawAreay1 = this.iIndicatorTopOffset + 10;
        drawAreay1 = drawAreay1 * getHeight() / 200;
        drawAreax2 = 224;
        drawAreax2 = drawAreax2 * getWidth() / 270;
        drawAreay2 = this.drawAreay2_init;
        drawAreay2 = drawAreay2 * getHeight() / 200;	

			
	}	
	 
	/**
	 * paramResize runs before drawHeader, so it uses the header offset from the previous paint,
	 * which is 0 on the first paint.
	 */
	@Override
	public void paintComponent(Graphics g) {

        paramResize(this.iIndicatorTopOffset);
		
		Dimension size = getSize();
		g.setColor(getBackground());		
		g.fillRect(0,0,size.width,size.height);
		drawHeader(g);

		drawIndicator(g);

		// Must run after paramResize and before the axes and data, since all of them measure from
		// zeroLineHeight and may see the adjusted lowest.
		setZeroLineRatio();	
		// Runs before drawData because it sets xPointAmount, which drawData divides by.
		drawXaxis(g);
		drawYaxis(g);
		drawData(g);
		validate();		

	}		
		
    /**
     * Sets yHeader to the font height so later drawing sits below the title, and records the
     * offset that the next paramResize uses.
     */
    public void drawHeader(Graphics g){
    	g.setFont(font[locale]);    	            
	    FontMetrics fm = g.getFontMetrics();

        xHeader = 5;
		yHeader = fm.getHeight();	
		
		g.setColor(headerFG);
		g.drawString(header[locale], xHeader, yHeader);		
        this.iIndicatorTopOffset = yHeader + 1;
	}
	
	/**
	 * Lays the legend out left to right with a running x. Each entry is a swatch one font-ascent
	 * wide, then its label, then a gap of 10 pixels (4 after the price label). Any exception is
	 * printed and the rest of the legend is skipped.
	 */
	private void drawIndicator(Graphics g){

		try{			
			Color SavedColor = g.getColor();
			Font SavedFont = g.getFont();
			Dimension size = getSize();
			int topMargin = topMarginSize + 4;
			int rightMargin = rightMarginSize;			
			int leftMargin = 5;
			if(locale == 0){
				leftMargin = leftMarginSizeForLabelEN;
			}else{
				leftMargin = leftMarginSizeForLabelCN;
				
			}
							
			int label2BarSpace = label2BarSpaceSize;
			
			int xTickSize = xTickLen;
			
			
			int vSeperateLine = barWidth/2;
			int cx = maxLabelWidth + leftMargin + label2BarSpace;
			
			
			int space = 10;
			int space2 = 4;
			int totalx = 0;
			
			
			//============================
			// Set Font & FontMetric
			//============================
		    g.setFont(font[locale]);
		    fontMetrics = g.getFontMetrics();
			

			// The inflow and outflow swatches sit side by side to make one two-colour box for the
			// fund-flow entry.
			totalx = 5;
			// Draw Box Size 
			int fontAscent = g.getFontMetrics().getAscent(); 						
			
			g.setColor(fundFlowInColor);
			g.fillRect(totalx, topMargin, fontAscent, fontAscent);
			totalx = totalx + fontAscent;
			g.setColor(fundFlowOutColor);
			g.fillRect(totalx, topMargin, fontAscent, fontAscent);
			totalx = totalx + fontAscent + space2;
		
			
			// Indicator 1			
			g.setColor(headerFG);
			g.drawString(indicator1[locale], totalx, topMargin+fontAscent);
			totalx = totalx + fontMetrics.stringWidth(indicator1[locale]) + space;


			// Indicator 2
			g.setColor(turnOverColor);
			g.fillRect(totalx, topMargin, fontAscent, fontAscent);
			totalx = totalx + fontAscent + space2;		
			g.setColor(headerFG);
			g.drawString(indicator2[locale], totalx, topMargin+fontAscent);
			totalx = totalx + fontMetrics.stringWidth(indicator2[locale]) + space;


			
			// Indicator 3
			
			g.setColor(priceLineColor);
			// The price swatch is a 2-pixel bar at mid-ascent, matching a line series rather than
			// a filled area.
			g.fillRect(totalx, topMargin + fontAscent/2, fontAscent, 2);
			totalx = totalx + fontAscent;	
			g.setColor(headerFG);
			g.drawString(indicator3[locale], totalx + 2, topMargin+fontAscent);
			totalx = totalx + 2 + fontMetrics.stringWidth(indicator3[locale]) + space2;

			// The vertical plot borders are shifted down by yHeader, like the rest of the plot.
			g.setColor(outlineColor);
			// Create Right and Left Box Outline.
			g.drawLine(drawAreax2 - 4, drawAreay2 + yHeader, drawAreax2 - 4, drawAreay1 + yHeader);
			g.drawLine(drawAreax1 - 1, drawAreay1 + yHeader, drawAreax1 - 1, drawAreay2 + yHeader);
			
			
					
		}catch(Exception e){e.printStackTrace();}				
		
	}		
	
	/**
	 * Draws six fund-flow labels with dotted grid lines on the left, and up to four price labels
	 * on the right. Prices share the upper region, so the lowest price sits on the zero line and
	 * the highest on drawAreay1.
	 */
	public void drawYaxis(Graphics g){
		Color oldColor = g.getColor();
		Font oldFont = g.getFont();
		Dimension size = getSize();
		
		double[] yLabelsFundFlow = new double[6];
		double[] yLabelsPrice = new double[4];
		
		int totalNumOfFundFlow  = 6;
		int numOfPosFFValue = 4;
		int numOfPriceValue = 4;
		//========================
	    // Set Font & FontMetric
		//========================
		g.setFont(font[0]);  
	    fontMetrics = g.getFontMetrics();
	    
	    // For j = 0..3 the values are 0, highest/3, 2*highest/3 and highest, placed from the zero
	    // line up to drawAreay1. For j = 4 and 5 the values are lowest/2 and lowest, placed
	    // halfway down the negative region and at its bottom edge.
	    for(int j=0;j<yLabelsFundFlow.length; j++){

	    	double tempValue = 0;
		
			if(j < numOfPosFFValue){
				tempValue = new Double(Math.round(highest - (highest * (numOfPosFFValue - j - 1 )/(numOfPosFFValue - 1)))); 		
				yLabelsFundFlow[yLabelsFundFlow.length - j -1] =tempValue ;				
			}else{					
				 // Scales the minimum in halves for the negative side. For example, lowest -100
				 // gives -50 at j = 4 and -100 at j = 5.
				 tempValue = new Double(Math.round(lowest * (j - numOfPosFFValue + 1)/(totalNumOfFundFlow - numOfPosFFValue))).intValue();
				 yLabelsFundFlow[j] = tempValue;				
			}
			int temp = yLabelsFundFlow.length - j -1 ;

			String labelFundFlow;
			
			// Negative values get an explicit "-" added in front of the formatted text.
			if(tempValue >= 0){
				labelFundFlow = Formatter.formatSign3SignificantDigit(Double.toString(yLabelsFundFlow[yLabelsFundFlow.length - j - 1]));					
			}else{
				labelFundFlow = "-" + Formatter.formatSign3SignificantDigit(Double.toString(yLabelsFundFlow[j])); 
			}
	
			int ypos; 
			if(j < numOfPosFFValue){
				ypos = zeroLineHeight - ((zeroLineHeight - drawAreay1)*j /(numOfPosFFValue - 1 ));				
			}else{
				ypos = drawAreay2 - ( (drawAreay2 - zeroLineHeight) * (yLabelsFundFlow.length - j -1)/(totalNumOfFundFlow - numOfPosFFValue) );	
			}
			
			
    		g.setColor(YAxisLabelColor);
    		
			// draw the marker and the dotted grid line for the FF Y axis
			g.drawLine(drawAreax1 - markerSize - 1, ypos + yHeader, drawAreax1, ypos + yHeader );
			
			
			// Each even k draws a 2-pixel dash at x1 + (k/2)*5. At width 270, k runs from 0 to 70,
			// which gives 36 dashes reaching 176 pixels of the 180-pixel plot.
			int dotLineLen = 71*getWidth()/270;
			for(int k=0; k<dotLineLen; k++)
			{
				if((k%2) == 0)
					g.drawLine(drawAreax1 + (k/2)*5 , ypos + yHeader, drawAreax1 + (k/2)*5+1, ypos + yHeader );	//draw 1 dot
			}
		
			g.drawString(labelFundFlow, drawAreax1 - yTickLen - fontMetrics.stringWidth(labelFundFlow) - 3, ypos + 5 + yHeader);	
	    }
	    
		// Price labels are skipped without data or when either end of the price range is negative.
		if(pageInfo != null && highestPrice >= 0 && lowestPrice >= 0) {	    
	    	
	    	String labelPrice;    	
	     
			//Special case lowest - put to zero line
	    	labelPrice = Formatter.format4SignificantDigit(Double.toString(lowestPrice));
			int ypos = zeroLineHeight;
			g.setColor(YAxisLabelColor);
			
			g.drawLine(drawAreax2, ypos + yHeader, drawAreax2 + markerSize + 1, ypos + yHeader );
			
			g.drawString(labelPrice, drawAreax2 + yTickLen + 3, ypos + 5 + yHeader);
			// The middle label starts from the midpoint price. The spread table lookup returns -1
			// if it throws, for example on a non-numeric table code.
			double tempValue = (highestPrice + lowestPrice)/2;
	
			double spdValue = -1;
			try{				
				spdValue = DataBridge.spreadItemList.getAskSpread(tempValue, Integer.parseInt(pageInfo.SPREAD_TABLE_CODE));
			}
			catch (Exception e) {
				spdValue = -1;
			}
			int dotLineLen = 72 * getWidth() / 270;
			// When the midpoint is an exact multiple of the spread, it is drawn halfway between
			// drawAreay1 and the zero line. Otherwise the two spread multiples around it are drawn
			// at their true scaled positions.
			if(tempValue > 0 ) {
				
				//mid price is a multiple of the spread
				if (!Formatter.hasRemainder (tempValue, spdValue)) {
					
					if (Formatter.doubleCompare(tempValue, highestPrice) != 0 && Formatter.doubleCompare(tempValue, lowestPrice) != 0) {
						labelPrice = Formatter.format4SignificantDigit(Double.toString(tempValue));
						ypos = drawAreay1 + (zeroLineHeight - drawAreay1)/2;
						
						//draw marker
						g.drawLine(drawAreax2, ypos + yHeader, drawAreax2 + markerSize + 1, ypos + yHeader );
						//draw label text
						g.drawString(labelPrice, drawAreax2 + yTickLen + 3, ypos + 5 + yHeader);
						//draw grid line
						
						for(int k=0; k<dotLineLen; k++)
						{
							if((k%2) == 0)
								g.drawLine(drawAreax1 + (k/2)*5 , ypos + yHeader, drawAreax1 + (k/2)*5+1, ypos + yHeader );	//draw 1 dot
						}
					}
				}else {
					//upper nearest spread
					double upper_value = Math.ceil(tempValue/spdValue)*spdValue;
					double pt = (zeroLineHeight - drawAreay1)/(highestPrice - lowestPrice);			
					int upper_ypos = (int) ((drawAreay1 + (highestPrice - upper_value)*pt));
					if (!Double.isNaN(upper_value) && Formatter.doubleCompare(upper_value, highestPrice) != 0 && Formatter.doubleCompare(upper_value, lowestPrice) != 0) {
						labelPrice = Formatter.format4SignificantDigit(Double.toString(upper_value));
						//draw marker
						g.drawLine(drawAreax2, upper_ypos + yHeader, drawAreax2 + markerSize + 1, upper_ypos + yHeader );
						//draw label text
						g.drawString(labelPrice, drawAreax2 + yTickLen + 3, upper_ypos + 5 + yHeader);
						//draw grid line
						
						for(int k=0; k<dotLineLen; k++)
						{
						if((k%2) == 0)
							g.drawLine(drawAreax1 + (k/2)*5 , upper_ypos + yHeader, drawAreax1 + (k/2)*5+1, upper_ypos + yHeader );	//draw 1 dot
						}
					}	
					//lower spread
					double lower_value = upper_value - spdValue;
					// Continuing the example, 10.2 lands at y = 162. The lower label is drawn only
					// if it is at least one font size below the upper one, so the two labels
					// cannot overlap.
					int lower_ypos = (int) ((drawAreay1 + (highestPrice - lower_value)*pt));
					if ((lower_ypos - upper_ypos) >= g.getFont().getSize() && (!Double.isNaN(lower_value) && Formatter.doubleCompare(lower_value, highestPrice) != 0 && Formatter.doubleCompare(lower_value, lowestPrice) != 0)) {
						labelPrice = Formatter.format4SignificantDigit(Double.toString(lower_value));
						//draw marker
						g.drawLine(drawAreax2, lower_ypos + yHeader, drawAreax2 + markerSize + 1, lower_ypos + yHeader );
						//draw label text
						g.drawString(labelPrice, drawAreax2 + yTickLen + 3, lower_ypos + 5 + yHeader);
						//draw grid line
						for(int k=0; k<dotLineLen; k++)
						{
							if((k%2) == 0)
								g.drawLine(drawAreax1 + (k/2)*5 , lower_ypos + yHeader, drawAreax1 + (k/2)*5+1, lower_ypos + yHeader );	//draw 1 dot
						}
					}
				}
			}	
			
			// The top price label is left out when the range is flat, since it would sit on the
			// lowest price's label.
			if (highestPrice>lowestPrice) {
		    	labelPrice = Formatter.format4SignificantDigit(Double.toString(highestPrice));
				ypos = drawAreay1;
				
				g.drawLine(drawAreax2, ypos + yHeader, drawAreax2 + markerSize + 1, ypos + yHeader );
				
				g.drawString(labelPrice, drawAreax2 + yTickLen + 3, ypos + 5 + yHeader);		
			}
	    }           	    
		
		// Restore to original status
		g.setColor(oldColor);
		g.setFont(oldFont);
		
	}
	
	/**
	 * Places each time label under its tick, using x = x1 + pos * (plot width / xPointAmount). For
	 * example, a 180-pixel plot with 72 steps gives 2.5 pixels per step, so pos 24 maps to x1 +
	 * 60. Labels are centred on the tick, and only as many as the shorter of the two lists are
	 * drawn.
	 */
	public void drawXaxis(Graphics g){
		Color oldColor = g.getColor();
		Font oldFont = g.getFont();
		
	    FontMetrics fm = g.getFontMetrics();
	    int fontWidth = 0;
	    
		if(pageInfo != null){
			FF_5mins_XAxis xAxis  = pageInfo.FF_5min_XAxis;				
			xPointAmount= xAxis.getxPointAmount();
 			double lineWidth = (double)(drawAreax2 - drawAreax1) /xPointAmount; 	
			
 			int yposition = 0; 
			Vector pos = new Vector();
			Vector time = new Vector();
			
			pos = xAxis.getPos();		
			if(locale == 0){
				time = xAxis.getXlabel_EN();
			}else if(locale == 1){
				time = xAxis.getXlabel_TW();			
			}else{
				time = xAxis.getXlabel_CN();
			}

			yposition = drawAreay2 + yHeader +  markerSize ;
			
			
			//Draw the X axis label			
			for(int i=0; i < pos.size() && i < time.size(); i++){				
				int xposition = (int)(drawAreax1 + ((Integer)pos.get(i) * lineWidth));
								
				g.setFont(xLabelFont[locale]);
				g.setColor(YAxisLabelColor);
				// draw X axis tick pointing down
				g.drawLine(xposition, drawAreay2+yHeader, xposition, yposition);
				fm = g.getFontMetrics();
				fontWidth = fm.stringWidth((String)time.elementAt(i));
				g.drawString((String)time.elementAt(i), xposition - fontWidth/2 , yposition + g.getFontMetrics().getAscent());
			}
		}		
		
		// Restore to original status
		g.setColor(oldColor);

		g.setFont(oldFont); 	
		
	}
		
	/**
	 * Draws the turnover area, then the fund-flow area, then the price line, all on the same x
	 * step. Each stage that finds no data draws only the bottom baseline and returns, skipping the
	 * stages after it. The isEmpty flags are assumed to line up index by index with every series.
	 */
	public void drawData(Graphics g){
		Color oldColor = g.getColor();
		Font oldFont = g.getFont();
		Dimension size = getSize();		
				
		// General variable definition
		double xScale = 0.0, yScale = 0.0, yScale_TO = 0.0;
		int currentData = 0;
		int negRegDiff = 0;

		
		int fromX = 0, toX = 0;
		int fromY = 0, toY = 0; 
		int fromX_TO = 0, toX_TO = 0;
		int fromY_TO = 0, toY_TO = 0; 			

    	if(pageInfo == null){
    		return;
    	}
    	
		Vector isEmpty = pageInfo.FF_5min_FundFlowData.getIsEmpty();
		Vector fundflowPoint = pageInfo.FF_5min_FundFlowData.getFFPoint(highest, lowest);
		Vector turnover = pageInfo.FF_5min_FundFlowData.getTurnoverPoint(highest);

		// An empty turnover list ends the drawing here, so fund flow and price are not drawn
		// either.
		if( turnover.size() == 0 ){
			g.setColor(outlineColor);
	        g.drawLine( drawAreax1, drawAreay2 + yHeader, drawAreax2, drawAreay2 + yHeader );
			return ;
		}
		g.setColor(turnOverColor);
		xScale = (double)(drawAreax2-drawAreax1) / (double)xPointAmount;
		// Turnover shares the fund-flow scale, so a turnover point of 100 reaches drawAreay1.
		yScale_TO = (double)(zeroLineHeight-drawAreay1) / (double)yPointAmount;		
		int count = 1; // Start from 2nd element
		// get the first non-empty data's index
		int firstDataIndex = -1;
		// Index 0 is always the starting y. If it is flagged empty, the start x moves to the first
		// non-empty column, but it keeps index 0's height.
		if( ((Integer) isEmpty.get(0)).intValue() != EMPTY_OR_OUT_MARKET ){
			firstDataIndex = 0;
		}
		currentData = ((Integer) turnover.get(0)).intValue();
		fromX_TO = drawAreax1;
		fromY_TO = zeroLineHeight - (int) Math.rint(currentData*yScale_TO) + yHeader;
		int[] xCoordinatesOutline_TO = new int[turnover.size()];
		int[] yCoordinatesOutline_TO = new int[turnover.size()];
		xCoordinatesOutline_TO[0] = fromX_TO;
		yCoordinatesOutline_TO[0] = fromY_TO;
		// Null entries and slots flagged EMPTY_OR_OUT_MARKET are skipped without moving the start
		// point, so the next real point joins across the gap.
		for (int i=1;i<turnover.size();i++) {
			if(turnover.elementAt(i) == null){
				continue;
			}
			
			int turnoverPoinData = ((Integer) turnover.get(i)).intValue();
			if( ((Integer) isEmpty.get(i)).intValue() != EMPTY_OR_OUT_MARKET ){
				if(firstDataIndex < 0){//first data shift to i column
					fromX_TO = drawAreax1 + (int) Math.rint(xScale * (i));	
					xCoordinatesOutline_TO[0] = fromX_TO;
					firstDataIndex = i;
				}
				toX_TO = drawAreax1 + (int) Math.rint(xScale * (i));					
				toY_TO = zeroLineHeight - (int) Math.rint(turnoverPoinData*yScale_TO) + yHeader;
				// Fills a trapezoid from the previous point down to the zero line and over to this
				// point, which builds the area one step at a time.
				int[] xCoordinates_TO = {fromX_TO, fromX_TO, toX_TO, toX_TO};
				int[] yCoordinates_TO = {fromY_TO, zeroLineHeight + yHeader, zeroLineHeight + yHeader, toY_TO};
				g.fillPolygon(xCoordinates_TO, yCoordinates_TO, 4);
				xCoordinatesOutline_TO[count] = toX_TO;
				yCoordinatesOutline_TO[count] = toY_TO;
				count++;
				fromX_TO = toX_TO;
				fromY_TO = toY_TO;
			}
		}
		// count holds the number of outline points filled so far, so unused slots at the array's
		// end are not drawn.
		g.setColor(outlineColor);
    	g.drawPolyline(xCoordinatesOutline_TO, yCoordinatesOutline_TO, count);				
		
    	if( fundflowPoint.size() == 0 ){
    		g.setColor(outlineColor);
            g.drawLine( drawAreax1, drawAreay2 + yHeader, drawAreax2, drawAreay2 + yHeader );
    		return ;
    	}
    	count = 1;
    	g.setColor(outlineColor);
		xScale = (double)(drawAreax2-drawAreax1) / (double)xPointAmount;
		yScale = (double)(zeroLineHeight-drawAreay1) / (double)yPointAmount;		
		// get the first non-empty data's index
		firstDataIndex = -1;
		if( ((Integer) isEmpty.get(0)).intValue() != EMPTY_OR_OUT_MARKET ){
			firstDataIndex = 0;
		}
		currentData = ((Integer) fundflowPoint.get(0)).intValue();
		fromX = drawAreax1;
		fromY = zeroLineHeight - (int) Math.rint(currentData*yScale) + yHeader;
		int[] xCoordinatesOutline_FF = new int[fundflowPoint.size()];
		int[] yCoordinatesOutline_FF = new int[fundflowPoint.size()];
		xCoordinatesOutline_FF[0] = fromX;
		yCoordinatesOutline_FF[0] = fromY;
		// Same walk as for turnover, but each step's colour depends on which side of the zero line
		// its two ends lie. Screen y above the line means inflow and below means outflow.
		for (int i=1;i<fundflowPoint.size();i++) {
			if(fundflowPoint.elementAt(i) == null){
				continue;
			}
			
			int ffPointData = ((Integer) fundflowPoint.get(i)).intValue();
			if( ((Integer) isEmpty.get(i)).intValue() != EMPTY_OR_OUT_MARKET ){
				if(firstDataIndex < 0){//first data shift to i column
					fromX = drawAreax1 + (int) Math.rint(xScale * (i));	
					xCoordinatesOutline_FF[0] = fromX;
					firstDataIndex = i;
				}
				toX = drawAreax1 + (int) Math.rint(xScale * (i));					
				toY = zeroLineHeight - (int) Math.rint(ffPointData*yScale) + yHeader;
				int[] xCoordinates = null;
				int[] yCoordinates = null;
				int[] xCoordinates1 = null; //for drawing irregular line
				int[] yCoordinates1 = null;
				int ratioX = 0;
				
				//judge the axis change type 
				ffLineType(fromY, toY);		
					
				// A step that crosses the zero line is split into two triangles at the
				// interpolated crossing x, each with its own side's colour.
				switch(axisChange){
					case POS_TO_NEG: 
					case NEG_TO_POS:
						if(axisChange == POS_TO_NEG) 
							g.setColor(fundFlowInColor); 
						else if(axisChange == NEG_TO_POS)
							g.setColor(fundFlowOutColor);
						ratioX = ratioX(fromX, toX, fromY, toY);
						xCoordinates = new int[] {fromX, fromX, ratioX}; //set first triangle x Coordinates
						yCoordinates = new int[] {fromY, zeroLineHeight+yHeader, zeroLineHeight+yHeader}; //set first triangle y Coordinates
						g.fillPolygon(xCoordinates, yCoordinates, 3); //draw first triangle
						if(axisChange == POS_TO_NEG) 
							g.setColor(fundFlowOutColor);
						else if(axisChange == NEG_TO_POS)
							g.setColor(fundFlowInColor); 
						xCoordinates1 = new int[] {ratioX, toX, toX}; //set second triangle x Coordinates
						yCoordinates1 = new int[] {zeroLineHeight+yHeader, zeroLineHeight+yHeader, toY}; //set second triangle y Coordinates
						g.fillPolygon(xCoordinates1, yCoordinates1, 3); //draw second triangle													
						break;
					case POS_TO_POS:
					case NEG_TO_NEG:
						if(axisChange == POS_TO_POS)
							g.setColor(fundFlowInColor); 
						else if(axisChange == NEG_TO_NEG)
							g.setColor(fundFlowOutColor);
						xCoordinates = new int[] {fromX, fromX, toX, toX};
						yCoordinates = new int[] {fromY, zeroLineHeight+yHeader, zeroLineHeight+yHeader, toY}; //set rectangle y Coordinates
						xCoordinates1 = null;
						yCoordinates1 = null;
						g.fillPolygon(xCoordinates, yCoordinates, 4); //draw rectangle												
						break;
					case 0:
					default:
						xCoordinates = null;
						yCoordinates = null;
						xCoordinates1 = null;
						yCoordinates1 = null;
				}
				
				// The outline point is recorded for every non-empty step, whichever case ran.
				xCoordinatesOutline_FF[count] = toX;
				yCoordinatesOutline_FF[count] = toY;
				fromX = toX;
				fromY = toY;		
				count++;	
		  }
		}
		g.setColor(outlineColor);
    	g.drawPolyline(xCoordinatesOutline_FF, yCoordinatesOutline_FF, count);		
				
		// Price values are scaled against the cached price range. Values above 100 mean no data
		// and plot on the zero line.
		Vector data2 = pageInfo.FF_5min_FundFlowData.getPricePercentage(highestPrice, lowestPrice);
				
		if(data2.size() == 0){
			g.setColor(outlineColor);
	        g.drawLine( drawAreax1, drawAreay2 + yHeader, drawAreax2, drawAreay2 + yHeader ); 
			return ;
		}					
		g.setColor(priceLineColor);
		xScale = (double)(drawAreax2-drawAreax1) / (double)xPointAmount;
		yScale = (double)(zeroLineHeight-drawAreay1) / (double)yPointAmount;
		// Set here but not read afterwards in this method.
		negRegDiff = drawAreay2 - zeroLineHeight; // initialize the negative region difference
		
		fromX = 0;
		fromY = 0; 
		toX = 0; 
		toY = 0;

		int i = 0;
		//Judge the first close is the data or not						
		int close =((Integer) data2.elementAt(i)).intValue();			

		fromX = drawAreax1 + (int) Math.rint(xScale * (i));

		// A first value of 0 or above 100 starts the line on the zero line.
		if(close <= 100 && close != 0)
			fromY = zeroLineHeight - (int) Math.rint(close*yScale) + yHeader;
		else 
			fromY = zeroLineHeight + yHeader;
		
		for (i=1;i<data2.size();i++) {
			if(data2.elementAt(i) == null){
				continue;
			}	
												
			close = ((Integer) data2.elementAt(i)).intValue();					

			toX = drawAreax1 + (int) Math.rint(xScale * (i));								
			if(close > 100){ //the data is empty
				toY = zeroLineHeight + yHeader;
			}
			else{ //the data is not empty
				// For a flagged slot the x moves ahead but the y stays, and nothing is drawn, so
				// the next step starts from the old height.
				if((((Integer) isEmpty.get(i)).intValue()) == EMPTY_OR_OUT_MARKET){
					fromX = toX;
					continue;
				}
				toY = zeroLineHeight - (int) Math.rint(close*yScale) + yHeader;
			}		
			// A segment is drawn only when the previous slot is not flagged, so flagged slots
			// leave gaps in the price line.
			if(isEmpty.get(i-1) != null){
				if((((Integer) isEmpty.get(i-1)).intValue()) != EMPTY_OR_OUT_MARKET){
					g.drawLine(fromX, fromY, toX, toY);
				}
			}	
			fromX = toX;
			fromY = toY;		
		}
		// The zero line and bottom border are drawn last so they stay on top of the filled areas.
		g.setColor(outlineColor);
		g.drawLine(drawAreax1, zeroLineHeight + yHeader, drawAreax2, zeroLineHeight + yHeader );
		g.drawLine(drawAreax1, drawAreay2 + yHeader, drawAreax2, drawAreay2 + yHeader );
	}	
	
	// To check the changeable type of the FF line
	private void ffLineType(int fromY, int toY){
		// Sorts a step by where its end points lie against the zero line in screen coordinates,
		// where a smaller y is higher. A step that touches the line goes to a same-side case; for
		// example, from on the line to below it gives NEG_TO_NEG.
		axisChange = OTHERS;
		int exactHeight = zeroLineHeight + yHeader; 
		if(fromY < exactHeight && toY > exactHeight){
			axisChange = POS_TO_NEG;
		}else if(fromY > exactHeight && toY < exactHeight){
			axisChange = NEG_TO_POS;
		}else if(fromY <= exactHeight && toY <= exactHeight){
			axisChange = POS_TO_POS;
		}else if(fromY >= exactHeight && toY >= exactHeight){
			axisChange = NEG_TO_NEG;
		}else{
			axisChange = OTHERS;
		}
	}
	
	/*
	 * used for calculate the ratio of the line Y which
	 * across the zero line according to ratio X
	 */
	private int ratioX(int fromX, int toX, int fromY, int toY){
		// Finds where the segment meets the zero line by linear interpolation. For example, from
		// (100, 200) to (110, 260) with the line at 230 gives ratio 30/60 = 0.5 and x = 105. A
		// flat segment returns fromX.
		int result = 0;
		double ratio = 0;
		int exactHeight = zeroLineHeight + yHeader; 
		if(fromY < toY){
			ratio = ((double)(exactHeight - fromY))/((double)(toY - fromY));
		}else if(fromY > toY){
			ratio = ((double)(fromY - exactHeight))/((double)(fromY - toY));
		}else
			ratio = 0;
				
		result = new Double(Math.round(fromX + (toX - fromX)* ratio)).intValue();
		
		return result;
	}
		
    //***** Constants *****
    private static final int EMPTY_OR_OUT_MARKET = 1;
 
	/**
	 * Sets the plot rectangle directly. paintComponent calls paramResize first, which recomputes
	 * all four values, so these hold only until the next paint.
	 */
	public void setChartSize(int x1, int y1, int x2, int y2){
		drawAreax1 = x1;
		drawAreay1 = y1;
		drawAreax2 = x2;
		drawAreay2 = y2;		
	} 		
	
}
