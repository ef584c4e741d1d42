/*
 * Draws a 30-day chart on a Swing panel: a closing-price line against a left price axis, an
 * outstanding-market-volume percentage line against a right percent axis, a legend row and
 * optional date labels. reloadData stores the PageInfo and copies its axis range into fields,
 * widening the price range with the day's high, low and nominal values. repaint then runs paint,
 * which draws the x axis, the y axes, both data lines and the legend, in that order. Margins, tick
 * lengths and fonts are shared fields that rescale recomputes from the display ratios and the font
 * offset. locale picks one of three fonts and captions, and an optional pull-up menu sits in the
 * bottom-left corner.
 */
package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.PullUpComboBox;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.singleStockWarrantPower.dataObjects.MTC30DaysXLabelData;
import com.taltelin.smn.singleStockWarrantPower.dataObjects.MTCDailyData;
import com.taltelin.smn.singleStockWarrantPower.dataObjects.VolBrkDownDailyData;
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
 * MTC30Days2
 * 	30-day chart of the closing price and the outstanding market volume (OMV%).
 */

public class MTC30Days2 extends JPanel
{
	/**
	 * Stays null until enablePullDownButton is called, and every menu method checks for null
	 * first, so a chart without the menu still works.
	 */
	private PullUpComboBox			fMenu;	//Menu initial is null.
	/**
	 * Set only by reloadData; each draw method checks it for null, so painting before data arrives
	 * draws only empty axes and the legend.
	 */
	PageInfo					pageInfo;
	
	//axis range
	double						highest;
	/**
	 * Price range of the left axis, taken from MTC_30DAYS_YLABEL[0] and [2] and widened in
	 * reloadData; drawData uses the widened part to offset the close line.
	 */
	double						lowest;
	/**
	 * Right-axis percent labels for the bottom, middle and top rows, taken from
	 * MTC_30DAYS2_YLABEL[0..2].
	 */
	double						highestprecent;
	double						midprecent;
	double						lowestprecent;
	String						totalissue;
	
	//locale
	int							locale						= 0;
	/**
	 * Base menu size in pixels at a display ratio of 1, scaled by displayRatioX and displayRatioY
	 * whenever the menu is placed.
	 */
	private int					fMenuWidth					= 65;
	private int					fMenuHeight					= 19;
	//size and Amount
	boolean						drawXAxis 					= false;
	int							leftMarginSize		 		= 38;
	int							rightMarginSize  			= 40;
	int							topMarginSize				= 40;
	int							bottomMarginSize 			= 5;

	int							xTickLen					= 5;
	int							yTickLen					= 5;
	int							dataTickLen					= 5;
	/**
	 * The plot width is split into 32 slots, and data index i is drawn at slot i+1, so index 0
	 * never sits on the left axis.
	 */
	int							xPointAmount				= 32;
	/**
	 * Vertical resolution of the plot: close values and OMV percentages are multiplied directly by
	 * height / yPointAmount.
	 */
	int							yPointAmount 				= 100;
	
	/**
	 * Held as Double objects but unboxed wherever they are used; a ratio of 1 means no scaling.
	 */
	private Double				displayRatioX 				= 1d;
	private Double				displayRatioY 				= 1d;
	
	//color
	Color						XAxisColor;
	Color						XAxisLabelColor;
	Color						YAxisColor;
	Color						YAxisLabelColor;
	Color						LineColor;
	Color						GridlineColor;
	Color						upColor;
	Color						downColor;
	Color						naturalColor;
	Color						indicatorColor;
	Color						indicator2Color;
	Color						indicator3Color;
	Color						omvReissueColor;
	Color						backgroundColor;

	/**
	 * Font size offset passed to Theme.getFont in rescale; ChangeCurrentFont adds to it or resets
	 * it to 0.
	 */
	private int					m_FontSizeOffset; 

	Font[]						XaxisFont;
	Font[]						YAxisFont;
	Font[]						YAxisFont2;
	Font[]						IndicatorFont;
	Font[]						menuFont;
	
	/**
	 * Each caption array holds three entries, indexed by locale, matching the three fonts per
	 * role.
	 */
	String						indicator[]                  = {"OMV chart","街貨量圖","街货量图"};
	String						indicator2[]                    = {"price","價格","价格"};
	String						indicator3[]                    = {"OMV%","街貨量%","街货量%"};
	String						indicator5[]                 = {"Re-issue line","重發線","重发线"};
   
	public MTC30Days2()
	{
		super();
		m_FontSizeOffset 		= 0; 
		
		setLayout(null);
		
		// Fonts and colours must be loaded here, because paint reads the font arrays and colours
		// without null checks.
		loadFont();
		loadColor(true);
	}
	
	public void enableXAxis(){
		drawXAxis = true;
		// Same value rescale uses when drawXAxis is true, so the margin stays consistent after
		// later rescales.
		bottomMarginSize = new Double(25*displayRatioY).intValue();
	}
	
	public void enablePullDownButton(){
		add(fMenu = new PullUpComboBox());
	}

	public int getMenuSelectedIndex(){
		if(fMenu!=null){
			return fMenu.getSelectedIndex();
		}
		// -2 is returned only when enablePullDownButton was never called.
		return -2;
	}

	//--------------------  Layout  -----------------------------

	public void setBounds(int x, int y, int w, int h){
		super.setBounds(x,y,w,h);
		if(fMenu!=null){
			Dimension size = getSize();
			int width = new Double(fMenuWidth * displayRatioX).intValue();
			int height = new Double(fMenuHeight  * displayRatioY).intValue();
			// Pins the menu to the bottom-left corner at its scaled size; rescale repeats this
			// placement when the ratios change.
			fMenu.setBounds(0, size.height - height, width, height);
		}
	}
	
	//Menu
	public void setMenu(String[] label){
		if(fMenu==null || label==null){
			return;
		}
		// The selection is remembered before the items are replaced and restored only if that
		// index still exists in the new list; otherwise the combo box keeps whatever selection it
		// has after the refill.
		int selectedIndex = fMenu.getSelectedIndex();
		fMenu.removeAllItems();
		for(int i=0; i<label.length; i++){
			fMenu.addItem(label[i]);
		}
		if(fMenu.getItemCount()>selectedIndex && selectedIndex>=0){
			fMenu.setSelectedIndex(selectedIndex);
		}
	}
   
	public void ChangeCurrentFont( int iOffset )
	{
		// A non-zero offset accumulates, so two calls with +1 give +2, while 0 resets to the
		// theme's base size; rescale then rebuilds every font at the current ratios.
		if(iOffset!=0)
		{
			m_FontSizeOffset += iOffset;
		}
		else
		{
			m_FontSizeOffset = 0;
		}		
		rescale();
		repaint();
	}

	public void addMenuMouseListener(ItemListener itemListener){
		if(fMenu!=null){
			fMenu.addItemListener(itemListener);
		}
	}
	
	/**
	 * Loads unscaled theme fonts, three per role, in locale order; rescale later replaces them
	 * with scaled versions.
	 */
	public void loadFont(){
		menuFont = new Font[3];
		menuFont[0] = Theme.getFont("Common_TCCfLabel_EN");
		menuFont[1] = Theme.getFont("Common_TCCfLabel_TW");
		menuFont[2] = Theme.getFont("Common_TCCfLabel_CN");

		XaxisFont = new Font[3];
		XaxisFont[0] = Theme.getFont("Common_MTC30Days2_XAxis_0");
		XaxisFont[1] = Theme.getFont("Common_MTC30Days2_XAxis_1");
		XaxisFont[2] = Theme.getFont("Common_MTC30Days2_XAxis_2");
		
		YAxisFont = new Font[3];
		YAxisFont[0] = Theme.getFont("Common_MTC30Days2_YAxis_0");
		YAxisFont[1] = Theme.getFont("Common_MTC30Days2_YAxis_1");
		YAxisFont[2] = Theme.getFont("Common_MTC30Days2_YAxis_2");
			
		YAxisFont2 = new Font[3];
		YAxisFont2[0] = Theme.getFont("Common_MTC30Days2_YAxis2_0");
		YAxisFont2[1] = Theme.getFont("Common_MTC30Days2_YAxis2_1");
		YAxisFont2[2] = Theme.getFont("Common_MTC30Days2_YAxis2_2");

		IndicatorFont = new Font[3];
		IndicatorFont[0] = Theme.getFont("Common_MTC30Days2_Indicator_0");
		IndicatorFont[1] = Theme.getFont("Common_MTC30Days2_Indicator_1");
		IndicatorFont[2] = Theme.getFont("Common_MTC30Days2_Indicator_2");

	}

	public void selectMenu(int index)
	{
		// Out-of-range indices are ignored rather than passed to the combo box.
		if(fMenu!=null && fMenu.getItemCount()>index){
			fMenu.setSelectedIndex(index);
		}
	}
	
	/**
	 * applyColor false only refreshes the colour fields, leaving the panel background and painting
	 * untouched.
	 */
	public void loadColor(boolean applyColor){
		
		XAxisColor 		= Theme.getColor("Common_MTC30Days2_axis");
		XAxisLabelColor		= Theme.getColor("Common_MTC30Days2_axis");
		YAxisColor 		= Theme.getColor("Common_MTC30Days2_axis");
		YAxisLabelColor		= Theme.getColor("Common_MTC30Days2_axis");
		LineColor		= Theme.getColor("Common_MTC30Days2_line");	
		GridlineColor	= Theme.getColor("Common_MTC30Days2_gridline");
		upColor			= Theme.getColor("Common_MTC30Days2_up");
		downColor		= Theme.getColor("Common_MTC30Days2_down");
		naturalColor	= Theme.getColor("Common_MTC30Days2_natural");
		indicatorColor	= Theme.getColor("Common_MTC30Days2_indicator");
		indicator2Color 	= Theme.getColor("Common_MTC30Days2_indicator2");    
		indicator3Color 	= Theme.getColor("Common_MTC30Days2_indicator3");
		omvReissueColor 	= Theme.getColor("Common_MTC30Days2_omvReissue");
		
		backgroundColor	= Theme.getColor("Common_MTC30Days2_background");

		//set background
		if(applyColor){
			setBackground(backgroundColor);
			repaint();
		}
	}
	
	public void reloadData(PageInfo info){

		pageInfo = info;
		// Index 0 is the lowest label and index 2 the highest; index 1 is not read, because
		// drawYaxis recomputes the middle price as the midpoint.
		highest = pageInfo.MTC_30DAYS_YLABEL[2];
		lowest = pageInfo.MTC_30DAYS_YLABEL[0];
		highestprecent = pageInfo.MTC_30DAYS2_YLABEL[2];
		midprecent = pageInfo.MTC_30DAYS2_YLABEL[1];
		lowestprecent = pageInfo.MTC_30DAYS2_YLABEL[0];
		
		// HIGH, LOW and NOMINAL are price strings; new Double throws NumberFormatException on text
		// that is not a number, and zero values are skipped so a missing quote never stretches the
		// range. Example: labels 10..12 with HIGH "12.5" make highest 12.5.
		if(pageInfo.HIGH != null && pageInfo.NOMINAL != null) {
			double high = new Double(pageInfo.HIGH).doubleValue(); 
			double nominal = new Double(pageInfo.NOMINAL).doubleValue();			
			if(high != 0 && high > highest) {
				highest = high;
			}
			if(nominal != 0 && nominal > highest) {
				highest = nominal;
			}
		}
		if(pageInfo.LOW != null && pageInfo.NOMINAL != null) {
			double low = new Double(pageInfo.LOW).doubleValue();
			double nominal = new Double(pageInfo.NOMINAL).doubleValue();
			if( low != 0 && low < lowest ) {
				lowest = low;
			}
			if(nominal != 0 && nominal < lowest) {
				lowest = nominal;
			}
		}

		// drawYaxis parses SHROUT again itself rather than reading totalissue.
		if(pageInfo.SHROUT != null) {
			totalissue = pageInfo.SHROUT;
		}
		else {
			totalissue = "";
		}		
		repaint();
    }


	public void setVisible(boolean b){
		// Repainting before showing makes sure the panel draws with the latest data when it
		// becomes visible.
		if(b == true){
			repaint();
		}
		super.setVisible(b);
	}

	/**
	 * locale must be 0, 1 or 2, since every font and caption array has three entries.
	 */
	public void setLocale(int inLocale){
		locale = inLocale;
		repaint();
	}
	
	public void paint(Graphics g){
		Dimension size = getSize();
		g.setColor(getBackground());
		g.fillRect(0,0,size.width, size.height);

		drawXaxis(g);	// draw x axis.
		drawYaxis(g);	// draw y axis.
		drawData(g);	// draw data.
		drawIndicator(g);	// draw indicator.
	}

	//draw X axis.
	public void drawXaxis(Graphics g){
		
		Color oldColor = g.getColor();
		Font oldFont = g.getFont();

		Dimension size = getSize();
		
		int y = size.height - bottomMarginSize;
		int rightMargin = rightMarginSize;
		int xTickSize = xTickLen;
		int leftMargin = leftMarginSize;
		int topMargin = topMarginSize;

		//draw X axis.
		g.setColor(XAxisColor);
		g.drawLine(leftMargin, y, size.width - rightMargin, y);

		//draw X axis token.
		g.setFont(XaxisFont[0]);
		FontMetrics fm = g.getFontMetrics();
		
		// Labels sit one text height plus one tick length below the axis line.
		int textY = y + fm.getHeight() + xTickSize;
		double scale = (double)(size.width - leftMargin - rightMargin)/xPointAmount;
		
		if(pageInfo != null){

			Vector xLabels = pageInfo.MTC_30DAYS_XLABEL;
			for(int i=0; i<xLabels.size(); i++){

				MTC30DaysXLabelData xlabel = (MTC30DaysXLabelData)xLabels.elementAt(i);
				// Example: width 400 with 40-pixel margins gives scale 320/32 = 10, so pos 4 maps
				// to x = 40 + rint(50) = 90.
				int x = leftMargin + (int) Math.rint(scale*(xlabel.pos+1));

				g.setColor(XAxisColor);
				if(drawXAxis){
					g.drawLine(x, y, x, y + xTickSize);
				
					String label="";
					label = xlabel.date + "/" + xlabel.month;
					
					g.setColor(XAxisLabelColor);
					// Shifting left by a quarter of the label width puts the label just left of
					// centre over its tick.
					g.drawString(label, x - fm.stringWidth(label)/4, textY);
				}
				g.setColor(GridlineColor);
				// Gridlines run from 16 pixels above the top margin down to just above the axis,
				// and are drawn whether or not the x axis is enabled.
				g.drawLine(x, topMargin - 16, x, y - 1);

			}
		}

		// Overwritten on the next line by the saved colour.
		g.setColor(XAxisColor);

		g.setColor(oldColor);
		g.setFont(oldFont);
	}

	//draw Y axis.
	public void drawYaxis(Graphics g){
		
		Color oldColor = g.getColor();
		Font oldFont = g.getFont();
		
		Dimension size = getSize();

		//draw Y axis.
 		g.setColor(YAxisColor);
		int leftMargin = leftMarginSize;
		int bottomMargin = bottomMarginSize;
		int topMargin = topMarginSize;
		int yTickSize = yTickLen;
		int rightMargin = rightMarginSize;
		
		g.drawLine(leftMargin, topMargin - 16 , leftMargin, size.height - bottomMargin);

		//draw Y axis token.
		g.setFont(YAxisFont[locale]);
		FontMetrics fm = g.getFontMetrics();
		
 		// Three rows are drawn at 0, 50 and 100 units of yPointAmount. Example: height 200, top
 		// 40, bottom 5 gives scale 1.55, so the middle row is at 200 - 5 - 5 - rint(77.5) = 112.
 		double scale = (double)(size.height - bottomMargin - topMargin)/yPointAmount;

 		// Left labels are the low, the midpoint and the high price; right labels are the three
 		// percent values from PageInfo.
 		double[] yLabels = {lowest, (lowest + highest)/2.0d, highest};
 		double[] yLabels2 = {lowestprecent, midprecent, highestprecent};
 		String label="";
		String label2="";
		String label2_vol="";
		Double act_vol = new Double(0);
		
		if(pageInfo != null){
			if(pageInfo.SHROUT != null){
				// A SHROUT that is not a number falls back to 0 instead of breaking the paint.
				try {
					act_vol = Double.valueOf(pageInfo.SHROUT);
				} catch(NumberFormatException nfe) {
					act_vol = new Double(0);					
				}
			}			
		}
 		
 		for (int i=0; i<yLabels.length; i++){
 			// A zero price leaves label unchanged, so that row repeats the previous row's text (or
 			// is blank for the first row).
 			if (yLabels[i] != 0.0d) {
 				label = Formatter.formatUnsign3Decimal(""+yLabels[i]);
 			}
			
			if (yLabels2[i] != 0.0d) {
				// Exactly 100 and 0 are written as plain "100" and "0"; other values go through
				// format3SignificantDigit, and every right label gets a "%" suffix.
				if (yLabels2[i] != 100.0d){
					label2 = Formatter.format3SignificantDigit(""+yLabels2[i]);
					double val2 = act_vol.doubleValue() *(yLabels2[i] / 100);
					label2_vol = Formatter.formatMarketCap(String.valueOf(val2));
				}
				else {								
					label2 = "100";
					label2_vol = Formatter.formatMarketCap(String.valueOf(act_vol.doubleValue()));
				}	
			} 
 			else {
 				label2 = "0";
 			}
			
			label2 += "%";

			// The 5-pixel lift matches the offset drawData uses, so the lines stay aligned with
			// these ticks; the top row lands at topMargin - 5.
			int y = size.height - bottomMargin - 5 - (int) Math.rint(scale*i*(yPointAmount/2));
 			g.setColor(YAxisColor);
			g.drawLine(leftMargin - yTickSize, y, leftMargin, y);
			g.drawLine(size.width - rightMargin, y, size.width - rightMargin + yTickSize, y);

			g.setColor(indicator2Color);
			g.setFont(YAxisFont[locale]);
			fm = g.getFontMetrics();
			g.drawString(label, leftMargin - fm.stringWidth(label) - yTickSize, y  + 5);
			
			g.setFont(YAxisFont2[locale]);
			fm = g.getFontMetrics();
			g.setColor(indicator3Color);
			g.drawString(label2, size.width - rightMargin + yTickSize +2,y + 5);
			
			// Only the middle row gets a horizontal gridline; the bottom and top rows are bounded
			// by the axes and the legend area.
			if (i>0 && i<yLabels.length-1)	{
				g.setColor(GridlineColor);
				g.drawLine(leftMargin+1, y, size.width - rightMargin, y);
			}
 		}

		g.setColor(YAxisColor);
		g.drawLine(size.width - rightMargin, topMargin - 16, size.width - rightMargin, size.height - bottomMargin);
		g.setColor(oldColor);
		g.setFont(oldFont);
	}

	//draw data
	public void drawData(Graphics g){

		if (pageInfo != null) {
			Vector data = pageInfo.MTC_30DAYS_DATA;

			if (data.size() == 0)  {
				return;
			}

			Color oldColor = g.getColor();
			Dimension size = getSize();

			int bottomMargin = bottomMarginSize;
			int leftMargin = leftMarginSize;
			int topMargin = topMarginSize;
			int rightMargin = rightMarginSize;
			int buttomOffset, topOffset;

			// Pixels per price unit over the widened range, used only to turn the widened parts
			// into pixel offsets.
			double scale  = (double)(size.height - bottomMargin - topMargin)/(highest-lowest);

			// When reloadData lowered lowest below the label minimum, buttomOffset is the pixel
			// height of that extra band; the close line is raised by it, so the label scale keeps
			// its place.
			if (lowest < pageInfo.MTC_30DAYS_YLABEL[0]) {
				buttomOffset = (int)(scale*(pageInfo.MTC_30DAYS_YLABEL[0] - lowest));
			}
			else {
				buttomOffset = 0;
			}
        
			topOffset = 0;
			if (highest > pageInfo.MTC_30DAYS_YLABEL[2]) {
				topOffset = (int)(scale*(highest - pageInfo.MTC_30DAYS_YLABEL[2]));
			}
			
			// Close values are multiplied directly by yScale, so they are read as positions on the
			// 0..yPointAmount scale within the plot height left after both offsets, not as prices.
			double yScale = (double)(size.height - bottomMargin - topMargin- buttomOffset - topOffset)/yPointAmount;
			double xScale = (double)(size.width - leftMargin - rightMargin)/xPointAmount;

			// Both line colours are re-read from the theme on every paint; drawIndicator runs
			// afterwards, so the legend swatches use these same values.
			indicator2Color 	= Theme.getColor("Common_MTC30Days2_indicator2");    
			indicator3Color   = Theme.getColor("Common_MTC30Days2_indicator3");
			
			g.setColor(indicator2Color);			// close line's color.
  
			int fromX = 0;
			int fromY = 0;
			int toX = 0;
			int toY = 0;
			int i = 0;

			// draw close line.
			if(data.size() != 0){
				MTCDailyData pointData = (MTCDailyData)data.elementAt(0);
				fromX = leftMargin + (int)Math.rint(xScale*(i+1));
				fromY = size.height - bottomMargin - 5 - (int) Math.rint(yScale*pointData.close) - buttomOffset;
          
				boolean blankFromPoint = false;
				boolean firstDataPoint = false;
          
				// A close of 0 or 255 marks a day with no value; firstDataPoint stays true until
				// the first real value appears, so nothing is drawn for the leading blank days.
				if (pointData.close == 0 || pointData.close == 255){
					blankFromPoint = true;
					firstDataPoint = true;
				}
            
				else{
					// A zero-length line draws a single dot, so a lone first point is still
					// visible.
					g.drawLine(fromX, fromY, fromX, fromY);
				}
            
				for(i = 1; i < data.size(); i++){
					pointData = (MTCDailyData)data.elementAt(i);
					boolean blankToPoint = false;            
					if(pointData.close == 0 || pointData.close == 255){
						blankToPoint = true;
					}
					
					toX = leftMargin + (int) Math.rint(xScale*(i+1));
					toY = size.height - bottomMargin - 5 - (int) Math.rint(yScale*pointData.close) - buttomOffset;

					// When the next day is blank, the line carries on flat at the last real height
					// and only fromX moves. Example: closes 50, 0, 60 draw a flat segment from day
					// 1 to day 2 at the height of 50, then a slope up to 60.
					if((!blankFromPoint && blankToPoint)||(blankFromPoint && blankToPoint)){
						if(!firstDataPoint){
							g.drawLine(fromX, fromY, toX, fromY);
						}
						fromX = toX;
					}
					else if(blankFromPoint && !blankToPoint){
						if(!firstDataPoint){    // FOUND_GAP
							// Segments whose end would rise more than 16 pixels above the top
							// margin are not drawn, but the start point still moves forward so
							// later segments stay in place.
							if(toY >= topMargin - 16){
								g.drawLine(fromX, fromY, toX, toY);
							}
						}
						fromX = toX;
						fromY = toY;
					}
					else if(!blankFromPoint && !blankToPoint){ // FOUND_GOOD
						if(toY >= topMargin - 16){
							g.drawLine(fromX, fromY, toX, toY);
						}
						fromX = toX;
						fromY = toY;
					}
					if(firstDataPoint && !blankToPoint){
						firstDataPoint = false;
					}
					// The blank state of this day becomes the start state for the next segment.
					blankFromPoint = blankToPoint;
				}
			}
 			// end  draw close line.


			//draw outstanding market volume
 			Vector data2 = pageInfo.MTC_30DAYS2_DATA;

			// With no OMV data the method returns here; the close line is already drawn and the
			// colour is not restored.
			if (data2.size() == 0)  {
				return;
			}

			g.setColor(indicator3Color);			// outstanding market volume line's color.
			
			int		fromX2 = 0;
			int		fromY2 = 0;
			int		toX2 = 0;
			int		toY2 = 0;
			i = 0;
			// The OMV line ignores the price offsets and spans the whole plot height, so a value
			// of 100 meets the top row of the right-axis ticks.
			yScale  = (double)(size.height - bottomMargin - topMargin)/yPointAmount;
       
			// draw outstanding market volume line.
			if(data2.size() != 0){
				VolBrkDownDailyData volBrkData = (VolBrkDownDailyData)data2.elementAt(0);
				fromX2 = leftMargin + (int)Math.rint(xScale*(i+1));
				fromY2 = size.height - bottomMargin - 5 - (int) Math.rint(yScale*volBrkData.outstanding_market_volume);
				boolean blankFromPoint2 = false;
				boolean firstDataPoint2 = false;

				// Here any value of zero or below counts as blank; the gap handling is the same as
				// for the close line, but without the top clipping.
				if (volBrkData.outstanding_market_volume <= 0){
					blankFromPoint2 = true;
					firstDataPoint2 = true;
				}
				else{
					g.drawLine(fromX2, fromY2, fromX2, fromY2);
				}
            
				for(i = 1; i < data2.size(); i++)
				{
					volBrkData = (VolBrkDownDailyData)data2.elementAt(i);
					boolean blankToPoint2 = false;
					if(volBrkData.outstanding_market_volume <= 0){
						blankToPoint2 = true;
					}
					toX2 = leftMargin + (int) Math.rint(xScale*(i+1));
					toY2 = size.height - bottomMargin -5- (int) Math.rint(yScale*volBrkData.outstanding_market_volume);

					if((!blankFromPoint2 && blankToPoint2)||(blankFromPoint2 && blankToPoint2)){
						if(!firstDataPoint2){
							g.drawLine(fromX2, fromY2, toX2, fromY2);
						}
						fromX2 = toX2;
					}
					else if(blankFromPoint2 && !blankToPoint2){
						if(!firstDataPoint2){    // FOUND_GAP
							g.drawLine(fromX2, fromY2, toX2, toY2);
						}
						fromX2 = toX2;
						fromY2 = toY2;
					}
					else if(!blankFromPoint2 && !blankToPoint2){ // FOUND_GOOD
						g.drawLine(fromX2, fromY2, toX2, toY2);
						fromX2 = toX2;
						fromY2 = toY2;
					}
					if(firstDataPoint2 && !blankToPoint2){
						firstDataPoint2 = false;
					}
					blankFromPoint2 = blankToPoint2;
				}
			}
			
 			g.setColor(oldColor);
		}
	}
	//end drawData
	
	private void drawIndicator(Graphics g){
		
		// Lays out the legend in one row from x = 5: title, a 20x2 swatch in the price colour, the
		// price caption, a swatch in the OMV colour, then the OMV caption.
		g.setFont(IndicatorFont[locale]);
		FontMetrics fm = g.getFontMetrics();
 
		int x = 5;
		int y = fm.getHeight();
			 
		g.setColor(indicatorColor);
		g.drawString(indicator[locale], x, y);
		x += fm.stringWidth(indicator[locale]) + 20;
				
		g.setColor(indicator2Color);
		// The swatch sits 5 pixels above the text baseline, roughly at mid-height of the captions.
		g.fillRect(x, y - 5, 20, 2);
		x += 22;
					
		g.setColor(indicatorColor);
		g.drawString(indicator2[locale], x, y);
		x += fm.stringWidth(indicator2[locale]) + 5;
				
		g.setColor(indicator3Color);
		g.fillRect(x, y - 5, 20, 2);
		x += 22;
					
		g.setColor(indicatorColor);
		g.drawString(indicator3[locale], x, y);
		x += fm.stringWidth(indicator3[locale]) + 12;
				
 	}

	public void setXAxisColor(Color color){
		XAxisColor=color;
	}
	public void setYAxisColor(Color color){
		YAxisColor=color;
	}
	public void setLineColor(Color color){
		LineColor=color;
	}
	public void setGridlineColor(Color color){
		GridlineColor=color;
	}
	public void setUpColor(Color color){
		upColor=color;
	}
	public void setDownColor(Color color){
		downColor=color;
	}
	public void setNaturalColor(Color color){
		naturalColor=color;
	}
	public void setIndicatorColor(Color color){
		indicatorColor=color;
	}
	public void setLabelFgColor(Color color){
		if(fMenu!=null){
			fMenu.setForeground(color);
		}
	}
	public Color getLabelFgColor(){
		if(fMenu!=null){
			return fMenu.getForeground();
		}
		return null;
	}
	public void setLabelBgColor(Color color){
		if(fMenu!=null){
			fMenu.setBackground(color);
			// The menu's first child component is kept at the system control colour while the rest
			// of the menu takes the given colour.
			fMenu.getComponent(0).setBackground(UIManager.getColor("control"));
		}
	}
	public Color getLabelBgColor(){
		if(fMenu!=null){
			return fMenu.getBackground();
		}
		return null;
	}

	public void setLabelFont(Font font){
		if(fMenu!=null){
			fMenu.setFont(font);
		}
	}
	
	public Font getLabelFont(){
		if(fMenu!=null){
			return fMenu.getFont();
		}
		return null;
	}
	
	public void rescale(){
		// Rebuilds everything at the current ratios; ChangeCurrentFont uses this after changing
		// the font offset.
		rescale(displayRatioX, displayRatioY);
	}
   
	public void rescale(double displayRatioX, double displayRatioY){
		// Fonts scale by the smaller ratio so text never outgrows the narrower dimension. Example:
		// ratios 1.5 and 1.2 give fontRatio 1.2.
		double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
		
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		XaxisFont[0] = Theme.getFont(m_FontSizeOffset, "Common_MTC30Days2_XAxis_0", fontRatio);
		XaxisFont[1] = Theme.getFont(m_FontSizeOffset, "Common_MTC30Days2_XAxis_1", fontRatio);
		XaxisFont[2] = Theme.getFont(m_FontSizeOffset, "Common_MTC30Days2_XAxis_2", fontRatio);
		
		YAxisFont[0] = Theme.getFont(m_FontSizeOffset, "Common_MTC30Days2_YAxis_0", fontRatio);
		YAxisFont[1] = Theme.getFont(m_FontSizeOffset, "Common_MTC30Days2_YAxis_1", fontRatio);
		YAxisFont[2] = Theme.getFont(m_FontSizeOffset, "Common_MTC30Days2_YAxis_2", fontRatio);
			
		YAxisFont2[0] = Theme.getFont(m_FontSizeOffset, "Common_MTC30Days2_YAxis2_0", fontRatio);
		YAxisFont2[1] = Theme.getFont(m_FontSizeOffset, "Common_MTC30Days2_YAxis2_1", fontRatio);
		YAxisFont2[2] = Theme.getFont(m_FontSizeOffset, "Common_MTC30Days2_YAxis2_2", fontRatio);
			
		IndicatorFont[0] = Theme.getFont(m_FontSizeOffset, "Common_MTC30Days2_Indicator_0", fontRatio);
		IndicatorFont[1] = Theme.getFont(m_FontSizeOffset, "Common_MTC30Days2_Indicator_1", fontRatio);
		IndicatorFont[2] = Theme.getFont(m_FontSizeOffset, "Common_MTC30Days2_Indicator_2", fontRatio);
			
		menuFont[0] = Theme.getFont(m_FontSizeOffset, "Common_TCCfLabel_EN", fontRatio);
		menuFont[1] = Theme.getFont(m_FontSizeOffset, "Common_TCCfLabel_TW", fontRatio);
		menuFont[2] = Theme.getFont(m_FontSizeOffset, "Common_TCCfLabel_CN", fontRatio);
		
		if(fMenu!=null){
			Dimension size = getSize();
			int width = new Double(fMenuWidth * displayRatioX).intValue();
			int height = new Double(fMenuHeight  * displayRatioY).intValue();
			fMenu.setBounds(0, size.height - height, width, height);
		}
		
		// Applies the scaled menu font for the current locale; the call does nothing if there is
		// no menu.
		setLabelFont(menuFont[locale]);
		
		// Both side margins become 40 at ratio 1, replacing the initial left margin of 38.
		leftMarginSize		 	= new Double(40*displayRatioX).intValue();
		rightMarginSize  		= new Double(40*displayRatioX).intValue();
		topMarginSize			= new Double(40*displayRatioY).intValue();
		if(drawXAxis){
			bottomMarginSize 	= new Double(25*displayRatioY).intValue();
		}
		else {
			bottomMarginSize 	= new Double(5*displayRatioY).intValue();
		}
		
		// X-axis ticks are vertical, so their length follows the Y ratio; y-axis ticks are
		// horizontal and follow the X ratio.
		xTickLen				= new Double(5*displayRatioY).intValue();
		yTickLen				= new Double(5*displayRatioX).intValue();
	}

	/**
	 * Reads the same theme keys as loadColor(true), and always applies the background and
	 * repaints.
	 */
	public void loadColorScheme() {
		XAxisColor 		= Theme.getColor("Common_MTC30Days2_axis");
		XAxisLabelColor		= Theme.getColor("Common_MTC30Days2_axis");
		YAxisColor 		= Theme.getColor("Common_MTC30Days2_axis");
		YAxisLabelColor		= Theme.getColor("Common_MTC30Days2_axis");
		LineColor		= Theme.getColor("Common_MTC30Days2_line");	
		GridlineColor	= Theme.getColor("Common_MTC30Days2_gridline");
		upColor			= Theme.getColor("Common_MTC30Days2_up");
		downColor		= Theme.getColor("Common_MTC30Days2_down");
		naturalColor	= Theme.getColor("Common_MTC30Days2_natural");
		indicatorColor	= Theme.getColor("Common_MTC30Days2_indicator");
		indicator2Color = Theme.getColor("Common_MTC30Days2_indicator2");    
		indicator3Color = Theme.getColor("Common_MTC30Days2_indicator3");
		omvReissueColor = Theme.getColor("Common_MTC30Days2_omvReissue");
		
		backgroundColor	= Theme.getColor("Common_MTC30Days2_background");

		//set background
		setBackground(backgroundColor);
		repaint();
	}
}
