/*
 * Draws a 30-day chart of two series on a Swing panel: a primary series (pageInfo) and a partner
 * series (pageInfo_partner), labelled A shares and H shares in HK$, over one shared price axis.
 * reloadData and reloadPartnerData store the data objects and call loadData, which sets the shared
 * highest/lowest range. paintComponent then calls paramResize to rescale margins and fix the
 * preferred size, and draws the axes, both series and a legend in that order. All drawing methods
 * read the same margin, range, color, font and locale fields. An optional pull-up menu sits in the
 * bottom-left corner; every menu method checks for its absence.
 */
package com.taltelin.smn.singleStock;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.PullUpComboBox;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.singleStockWarrantPower.dataObjects.MTC30DaysXLabelData;
import com.taltelin.smn.singleStockWarrantPower.dataObjects.MTCDailyData;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class Intraday30DaysChart extends JPanel
{
    /**
     * Stays null until enablePullDownButton runs; each method that touches the menu checks for
     * null first and then does nothing or returns a default.
     */
    private PullUpComboBox fMenu;
    /**
     * A value of -1 means no preferred size has been set; drawing code then falls back to
     * getSize(). paramResize overwrites both fields on every paint.
     */
    private int preferredWidth = -1;
    private int preferredHeight = -1;
    private PageInfo pageInfo;
    private PageInfo pageInfo_partner;
    /**
     * Shared price range of both series, set by loadData and read by every axis and series drawing
     * method; the middle Y label is their average.
     */
    double highest;
    double lowest;
    double highestprecent;
    double midprecent;
    double lowestprecent;
    /**
     * Scale factors set by rescale(double, double); paramResize multiplies the base margins by
     * them, and the menu bounds use them as well.
     */
    private Double displayRatioX = 1d;
    private Double displayRatioY = 1d;
    /**
     * Index into every three-element font and label array, so it must be 0, 1 or 2 (English,
     * traditional and simplified Chinese text in the label arrays).
     */
    int locale = 0;
    private int fMenuWidth = 80;
	private int fMenuHeight = 19;
    
    boolean drawXAxis = false;
    boolean isDrawGridline = false;
    int leftMarginSize = 38;
    int rightMarginSize = 40;
    int topMarginSize = 40;
    int bottomMarginSize = 5;
    int xTickLen = 5;
    int yTickLen = 2;
    int dataTickLen = 5;
    /**
     * The plot width is split into this many equal slots; a day at position p is drawn at slot p +
     * 1.
     */
    int xPointAmount = 32;
    /**
     * Series values are on a 0 to 100 scale; drawData2 and drawData3 clamp a close above 100 to
     * 100.
     */
    int yPointAmount = 100;
private int m_FontSizeOffset = 0;
    //Color
    Color XAxisColor;
    Color XAxisLabelColor;
    Color YAxisColor;
    Color YAxisLabelColor;
    Color LineColor;
    Color GridlineColor;
    Color upColor;
    Color downColor;
    Color naturalColor;
    Color indicatorColor;
    Color indicator2Color;
    Color indicator3Color;
    Color omvReissueColor;
    
    Color backgroundColor;
    Font[] XaxisFont;
    Font[] YAxisFont;
    Font[] YAxisFont2;
    Font[] IndicatorFont;
    Font[] menuFont;

    /**
     * Legend text, indexed by locale; drawIndicator3 positions its item from the widths of
     * indicator and indicator2.
     */
    String[] indicator = {"A/H 30 day", "A/H股30天圖", "A/H股30天图"};
    String[] indicator2 = {"A Shares (HK$)", "A股(HK$)", "A股(HK$)"};
    String[] indicator3 = {"H Shares (HK$)", "H股(HK$)", "H股(HK$)"};
    
    private ActionListener fActionListener;

    public Intraday30DaysChart()
    {
        // With no layout manager, the menu gets its bounds only from setBounds and rescale.
        setLayout(null);
        // Fonts must be loaded before any rescale call, because rescale writes into the arrays
        // that loadFont creates.
        loadFont();
        loadColor(true);
    }
    
    public void enableGridline(boolean inIsDrawGridline)
    {
        isDrawGridline = inIsDrawGridline;
    }
    
    public void enableXAxis()
    {
        drawXAxis = true;
        // paramResize recomputes this field at every paint, as 25 scaled by the vertical ratio.
        bottomMarginSize = 25;
    }

    public void enablePullDownButton() {

        add(fMenu = new PullUpComboBox());
    }
    
    /************************************************************
     * ChangeCurrentFont - Change current font
     *      iOffset   the delta added to the font size offset;
     *                0 resets the offset to the original size
     ************************************************************/
    public void ChangeCurrentFont(int iOffset)
    {
        if(iOffset != 0) m_FontSizeOffset += iOffset;
        else             m_FontSizeOffset = 0;

        // rescale keeps the current display ratios and rebuilds every font with the new offset, so
        // only the text size changes.
        rescale();
        repaint();
    }
        
    
    public int getMenuSelectedIndex()
    {
        if(fMenu != null)
        {
            return fMenu.getSelectedIndex();
        }

        // Returns -2 when no menu was created, a value callers can tell apart from an item index.
        return -2;
    }
    
    public void setBounds(int x, int y, int w, int h)
    {
        super.setBounds(x, y, w, h);
        if (fMenu != null)
        {
            Dimension size;
        	if ( preferredWidth < 0 ) size = getSize();
        	else size = new Dimension( preferredWidth, preferredHeight );

			int width = new Double(fMenuWidth * displayRatioX).intValue();
			int height = new Double(fMenuHeight * displayRatioY).intValue();

            // Keeps the menu in the bottom-left corner of the new bounds at its scaled size. For
            // example, with a ratio of 1.5 horizontally and 1 vertically it is 120 by 19 pixels.
            fMenu.setBounds(0, h - height, width, height);
        }
    }
    /**
     * This overload only stores the two ints; getPreferredSize returns them, and all drawing
     * methods use them instead of getSize once the width is not negative.
     */
    public void setPreferredSize( int w, int h )
    {
    	preferredWidth = w;
    	preferredHeight = h;
    }
    
    public Dimension getPreferredSize()
    {
    	return new Dimension(preferredWidth, preferredHeight);
    }
    
	public void setMenu(String[] label) {
		if (fMenu != null && label != null) {

			// The selection is saved before the items are removed and restored only if it is still
			// in range. If the new list is shorter, the menu keeps whatever selection it got while
			// items were added.
			int selectedIndex = fMenu.getSelectedIndex();
			
			fMenu.removeAllItems();
			for (int i = 0; i < label.length; i++) {
				fMenu.addItem(label[i]);
			}		
						
			if (fMenu.getItemCount() > selectedIndex && selectedIndex >= 0)
                fMenu.setSelectedIndex(selectedIndex);
		}
    }
    
    /**
     * This listener attaches only when the menu already exists, so enablePullDownButton must be
     * called first.
     */
    public void addMenuMouseListener( ItemListener listener ) {
		if ( fMenu != null ) fMenu.addItemListener( listener );
    }

    /**
     * Each array holds one font per locale index, read from the theme under the keys shown.
     */
    public void loadFont() {
        
        menuFont = new Font[3];
        menuFont[0] = Theme.getFont("Common_TCCfLabel_EN");
        menuFont[1] = Theme.getFont("Common_TCCfLabel_TW");
        menuFont[2] = Theme.getFont("Common_TCCfLabel_CN");
        
        XaxisFont = new Font[3];
        XaxisFont[0] = Theme.getFont("Common_Intraday30DaysChart_XAxis_0");
        XaxisFont[1] = Theme.getFont("Common_Intraday30DaysChart_XAxis_1");
        XaxisFont[2] = Theme.getFont("Common_Intraday30DaysChart_XAxis_2");
        
        YAxisFont = new Font[3];
        YAxisFont[0] = Theme.getFont("Common_Intraday30DaysChart_YAxis_0");
        YAxisFont[1] = Theme.getFont("Common_Intraday30DaysChart_YAxis_1");
        YAxisFont[2] = Theme.getFont("Common_Intraday30DaysChart_YAxis_2");

        YAxisFont2 = new Font[3];
        YAxisFont2[0] = Theme.getFont("Common_Intraday30DaysChart_YAxis2_0");
        YAxisFont2[1] = Theme.getFont("Common_Intraday30DaysChart_YAxis2_1");
        YAxisFont2[2] = Theme.getFont("Common_Intraday30DaysChart_YAxis2_2");

        IndicatorFont = new Font[3];
        IndicatorFont[0] = Theme.getFont("Common_Intraday30DaysChart_Indicator_0");
        IndicatorFont[1] = Theme.getFont("Common_Intraday30DaysChart_Indicator_1");
        IndicatorFont[2] = Theme.getFont("Common_Intraday30DaysChart_Indicator_2");        
    }
	
	public void selectMenu( int index )
	{
        Dimension size;
    	if ( preferredWidth < 0 ) size = getSize();
    	else size = new Dimension( preferredWidth, preferredHeight );
    	
        // An index at or above the item count is ignored.
        if ( fMenu != null && fMenu.getItemCount()>index ) fMenu.setSelectedIndex( index );
    }
    
    /**
     * With applyColor false, only the fields are refreshed; the background is not set and no
     * repaint is requested.
     */
    public void loadColor( boolean applyColor ) {
        XAxisColor = Theme.getColor("Common_Intraday30DaysChart_axis");
        XAxisLabelColor = Theme.getColor("Common_Intraday30DaysChart_axis");
        YAxisColor = Theme.getColor("Common_Intraday30DaysChart_axis");
        YAxisLabelColor = Theme.getColor("Common_Intraday30DaysChart_axis");
        LineColor = Theme.getColor("Common_Intraday30DaysChart_line");
        GridlineColor = Theme.getColor("Common_Intraday30DaysChart_gridline");
        upColor = Theme.getColor("Common_Intraday30DaysChart_up");
        downColor = Theme.getColor("Common_Intraday30DaysChart_down");
        naturalColor = Theme.getColor("Common_Intraday30DaysChart_natural");
        indicatorColor = Theme.getColor("Common_Intraday30DaysChart_indicator");
        indicator2Color = Theme.getColor("Common_Intraday30DaysChart_indicator2");
        indicator3Color = Theme.getColor("Common_Intraday30DaysChart_indicator3");
		omvReissueColor = Theme.getColor("Common_Intraday30DaysChart_omvReissue");
        backgroundColor = Theme.getColor("Common_Intraday30DaysChart_background");
        if ( applyColor )
        {
        	setBackground( backgroundColor );
        	repaint();
        }
    }

    /**
     * The range comes from label indexes 0 (low) and 2 (high) of whichever objects have labels; a
     * pageInfo with no PageNo counts as absent. With both present, it is the union. For example, A
     * labels 2.0..3.0 and H labels 1.5..2.8 give lowest 1.5 and highest 3.0. If no branch matches,
     * the previous range is kept.
     */
    public void loadData() {
        if (pageInfo != null && pageInfo.PageNo != null) {
            if (pageInfo.MTC_30DAYS_YLABEL != null) {
                highest = pageInfo.MTC_30DAYS_YLABEL[2];
                lowest = pageInfo.MTC_30DAYS_YLABEL[0];
            }
            if (pageInfo_partner != null && pageInfo_partner.MTC_30DAYS_YLABEL != null) {
                highest = pageInfo.MTC_30DAYS_YLABEL[2] > pageInfo_partner.MTC_30DAYS_YLABEL[2] ? pageInfo.MTC_30DAYS_YLABEL[2] : pageInfo_partner.MTC_30DAYS_YLABEL[2];
                lowest = pageInfo.MTC_30DAYS_YLABEL[0] < pageInfo_partner.MTC_30DAYS_YLABEL[0] ? pageInfo.MTC_30DAYS_YLABEL[0] : pageInfo_partner.MTC_30DAYS_YLABEL[0];
                
            }
        }
        // A partner with no labels leaves the values set by the first block, which come from
        // pageInfo alone.
        if (pageInfo != null && pageInfo.PageNo != null && pageInfo_partner != null) {
            if (pageInfo.MTC_30DAYS_YLABEL != null && pageInfo_partner.MTC_30DAYS_YLABEL != null) {
                highest = pageInfo.MTC_30DAYS_YLABEL[2] > pageInfo_partner.MTC_30DAYS_YLABEL[2] ? pageInfo.MTC_30DAYS_YLABEL[2] : pageInfo_partner.MTC_30DAYS_YLABEL[2];
                lowest = pageInfo.MTC_30DAYS_YLABEL[0] < pageInfo_partner.MTC_30DAYS_YLABEL[0] ? pageInfo.MTC_30DAYS_YLABEL[0] : pageInfo_partner.MTC_30DAYS_YLABEL[0];
                
            }
        } else if (pageInfo != null && pageInfo.PageNo != null && pageInfo.MTC_30DAYS_YLABEL != null) {
            highest = pageInfo.MTC_30DAYS_YLABEL[2];
            lowest = pageInfo.MTC_30DAYS_YLABEL[0];
        } else if (pageInfo_partner != null && pageInfo_partner.MTC_30DAYS_YLABEL != null) {
            highest = pageInfo_partner.MTC_30DAYS_YLABEL[2];
            lowest = pageInfo_partner.MTC_30DAYS_YLABEL[0];
        }

    }

    /**
     * A null argument clears the primary series through clear(); otherwise the range is recomputed
     * with the current partner.
     */
    public void reloadData(PageInfo info) {
        if (info != null) {
            pageInfo = info;
            loadData();
        } else {
            clear();
        }
        repaint();
    }
    
    public void reloadPartnerData(PageInfo info) {
        if (info != null) {
            pageInfo_partner = info;
            loadData();
        } else {
            // Dropping the partner makes loadData recompute the range from pageInfo alone, so the
            // axis can narrow.
            pageInfo_partner = null;
            loadData();
        }
        repaint();
    }
	
	public void setVisible( boolean b )
    {   
	    if( b )
	    {
	        // On show, the X and Y axis fonts are replaced by fixed fonts instead of theme fonts;
	        // the theme fonts return only at the next rescale.
	        Font ArialPlain = new Font("Arial",Font.PLAIN,10);
	        XaxisFont = new Font[3];
            XaxisFont[0] = ArialPlain;
            XaxisFont[1] = SMNUtil.getFont("MingLiU",Font.PLAIN,16);
            XaxisFont[2] = SMNUtil.getFont("MS Song",Font.PLAIN,16);
	               
	        YAxisFont = new Font[3];
	        YAxisFont[0] = ArialPlain;
	        YAxisFont[1] = ArialPlain;
	        YAxisFont[2] = ArialPlain;
	        
	        repaint();
	    }	    
	    super.setVisible( b ); 
    }
    
	
	/**
	 * Call this only with 0, 1 or 2; any other value makes the font and label array lookups throw
	 * while painting.
	 */
	public void setLocale(int inLocale) {
		locale = inLocale;
		repaint();
	}
	
    public void paintComponent(Graphics g)
    {
    	// Must run first: it resizes the margins that every drawing step uses and fixes the
    	// preferred size to the current size.
    	paramResize();
    	
        Dimension size;
    	if ( preferredWidth < 0 ) size = getSize();
    	else size = new Dimension( preferredWidth, preferredHeight );
    	
        g.setColor(getBackground());
        g.fillRect( 0, 0, size.width, size.height );
        
        // Axes and gridlines are drawn before the series so the lines appear on top. The legend
        // comes last because drawData2 and drawData3 set the indicator colors it uses.
        drawXaxis(g);
        drawYaxis(g);
        drawData2(g);
        drawData3(g);
        drawIndicator(g);
        drawIndicator2(g);
        drawIndicator3(g);
    }
    
    public void drawXaxis(Graphics g) {
        Color oldColor = g.getColor();
        Font oldFont = g.getFont();
        
        Dimension size;
    	if ( preferredWidth < 0 ) size = getSize();
    	else size = new Dimension( preferredWidth, preferredHeight );

        g.setFont( XaxisFont[0] );
        
        int xTickSize = xTickLen;
        FontMetrics fm = g.getFontMetrics();

        // The axis sits above the bottom margin plus the unscaled menu height, which leaves a
        // strip for the menu underneath.
        int y = size.height - bottomMarginSize - fMenuHeight;        
        int rightMargin = rightMarginSize;
        int leftMargin = leftMarginSize;
        int topMargin = topMarginSize;
        
        //draw X-Axis
        g.setColor(XAxisColor);            
        g.drawLine(leftMargin, y, size.width - rightMargin, y);
        
        //write labels under X-Axis
        int textY = y + fm.getAscent() + xTickSize;        
        // Width of one slot. For example, a 360-pixel panel with margins 38 and 40 gives 282 / 32
        // = 8.8125, so position 0 lands at x = 38 + rint(8.8125) = 47.
        double scale = (double)(size.width - leftMargin - rightMargin) / xPointAmount;
        if(pageInfo != null)
        {
            Vector xLabels;
            // The primary series' date labels are used when it has any; otherwise the partner's
            // labels are used, or none. Nothing is drawn at all while pageInfo is null.
            if(pageInfo!=null&&pageInfo.MTC_30DAYS_XLABEL!=null&&pageInfo.MTC_30DAYS_XLABEL.size()>0)
            {
                xLabels = pageInfo.MTC_30DAYS_XLABEL;
            }else
            {
                xLabels = pageInfo_partner != null ? pageInfo_partner.MTC_30DAYS_XLABEL : new Vector();
            }

            for (int i = 0; i < xLabels.size(); i++) {
                MTC30DaysXLabelData xlabel = (MTC30DaysXLabelData)xLabels.elementAt(i);
                int x = leftMargin + (int)Math.rint(scale * (xlabel.pos + 1));
                g.setColor(XAxisColor);
                // Ticks and "date/month" text appear only after enableXAxis; vertical gridlines
                // depend only on isDrawGridline.
                if (drawXAxis) {
                    g.drawLine(x, y, x, y + xTickSize);
                
                    String label = "";
                    
                    label = xlabel.date + "/" + xlabel.month;
                    g.setColor(XAxisLabelColor);
                    g.drawString(label, x - fm.stringWidth(label) / 2, textY);            
                }
                g.setColor(GridlineColor);
                if ( isDrawGridline )
                    g.drawLine(x, topMargin - 16, x, y - 1);         
            }
        }
        
        
        g.setColor(oldColor);
        g.setFont(oldFont);        
    }
    
    public void drawYaxis(Graphics g) {
        Color oldColor = g.getColor();
        Font oldFont = g.getFont();

        Dimension size;
    	if ( preferredWidth < 0 ) size = getSize();
    	else size = new Dimension( preferredWidth, preferredHeight );
        
        g.setColor(YAxisColor);
        int leftMargin = leftMarginSize;
        int bottomMargin = bottomMarginSize + fMenuHeight;
        int topMargin = topMarginSize;
        int yTickSize = yTickLen;
        int rightMargin = rightMarginSize;
 
        //draw Y-axis
        g.drawLine(leftMargin, topMargin - 16, leftMargin, size.height - bottomMargin);
        
        //draw gridline & print Y axis label
        g.setFont( YAxisFont[locale] );
    	FontMetrics fm = g.getFontMetrics();
    	
        // Pixels per unit of the 0 to 100 scale. Rows are placed at 0, 50 and 100 units, i.e. the
        // bottom, middle and top of the plot.
        double scale = (double)(size.height - bottomMargin - topMargin) / yPointAmount;
        double[] yLabels= {this.lowest,(this.lowest+this.highest)/2,this.highest};
        
    	String label = "";
    	for (int i = 0; i < yLabels.length; i++)
    	{
    		// A value of exactly 0.0 is not formatted, so that row keeps the text of the previous
    		// row, which is empty for the first row.
    		if(yLabels[i] != 0.0)
    		{
    			label = Formatter.formatUnsign2Decimal(yLabels[i] + "");
    		}
    		// One trailing zero is trimmed; if the formatter gives "2.50", the label becomes
    		// "2.5".
    		if(label.length() > 1 && label.endsWith("0"))
    		{
    			label = label.substring(0, label.length()-1);
    		}
    		// Example: height 250, bottom margin 25 + 19 = 44, top 40 gives scale 1.66. Row 1 is
    		// at 250 - 44 - 5 - 83 = 118, and row 2 is at 35, which is topMargin - 5. The same
    		// 5-pixel lift is used for series points, so they line up with the labels.
    		int y = size.height - bottomMargin - 5 - (int)Math.rint(scale * (double)i * (yPointAmount / 2));
			g.setColor(YAxisColor);
    		g.drawLine(leftMargin - yTickSize, y, leftMargin, y);
    		g.setColor(YAxisLabelColor);
    		// The text is right-aligned against the tick, with its baseline 5 pixels below the
    		// tick.
    		g.drawString(label, leftMargin - fm.stringWidth(label) - yTickSize, y + 5);
			
			// Only the middle row gets a horizontal gridline; the bottom and top rows coincide
			// with the plot edges.
			if (i > 0 && i < yLabels.length-1) {
                g.setColor(GridlineColor);
    			if ( isDrawGridline )
	    			g.drawLine(leftMargin + 1, y, size.width - rightMargin, y);
			}          
    	}
    	
        g.setColor(oldColor);
        g.setFont(oldFont);
    }
	
    /**
     * Draws the left price labels like drawYaxis, with three decimals in indicator2Color, plus a
     * second axis on the right edge with percentage labels taken from the *precent fields in
     * indicator3Color and YAxisFont2.
     */
    public void drawYaxis_bak(Graphics g) {
        Color oldColor = g.getColor();
        Font oldFont = g.getFont();

        Dimension size;
        if ( preferredWidth < 0 ) size = getSize();
        else size = new Dimension( preferredWidth, preferredHeight );
        
        g.setColor(YAxisColor);
        int leftMargin = leftMarginSize;
        int bottomMargin = bottomMarginSize + fMenuHeight;
        int topMargin = topMarginSize;
        int yTickSize = yTickLen;
        int rightMargin = rightMarginSize;
 
        //draw Y-axis
        g.drawLine(leftMargin, topMargin - 16, leftMargin, size.height - bottomMargin);
        
        //draw gridline & print Y axis label
        g.setFont( YAxisFont[locale] );
        FontMetrics fm = g.getFontMetrics();
        
        double scale = (double)(size.height - bottomMargin - topMargin) / yPointAmount;
        double[] yLabels= {this.lowest,(this.lowest+this.highest)/2,this.highest};
        double[] yLabels2 = {this.lowestprecent,this.midprecent,this.highestprecent};
        
        String label = "";
        String label2 = "";
        String label2_vol = "";

        Double act_vol = new Double(0);

        for (int i = 0; i < yLabels.length; i++)
        {
            if(yLabels[i] != 0.0)
            {
                label = Formatter.formatUnsign3Decimal(yLabels[i] + "");
            }
            // Percent text: 0 gives "0%", exactly 100 gives "100%", and any other value is
            // formatted to three significant digits before "%" is appended.
            if(yLabels2[i] != 0.0)
            {
                if(yLabels2[i] != 100.0)
                {
                    label2 = Formatter.format3SignificantDigit(yLabels2[i] + "");
                    double val2 = act_vol.doubleValue()*(yLabels2[i]/100);
                    label2_vol = Formatter.formatMarketCap(String.valueOf(val2));
                }
                else
                {
                    label2 = "100";
                    label2_vol = Formatter.formatMarketCap(String.valueOf(act_vol.doubleValue()));
                }
            } else {
                label2 = "0";
            }
            label2 += "%";

            int y = size.height - bottomMargin - 5 - (int)Math.rint(scale * (double)i * (yPointAmount / 2));
            g.setColor(YAxisColor);
            g.drawLine(leftMargin - yTickSize, y, leftMargin, y);
            g.drawLine(size.width - rightMargin, y, size.width - rightMargin + yTickSize, y);
            //print label
            g.setColor(indicator2Color);
            g.setFont( YAxisFont[locale] );
            fm = g.getFontMetrics();
            g.drawString(label, leftMargin - fm.stringWidth(label) - yTickSize, y + 5);
            g.setFont( YAxisFont2[locale] );
            fm = g.getFontMetrics();
            g.setColor(indicator3Color);
            g.drawString(label2, size.width - rightMargin + yTickSize + 2, y + 5);
            
            if (i > 0 && i < yLabels.length-1) {
                g.setColor(GridlineColor);
                if ( isDrawGridline )
                    g.drawLine(leftMargin + 1, y, size.width - rightMargin, y);
            }          
        }
        g.setColor(YAxisColor);
        g.drawLine(size.width - rightMargin, topMargin - 16, size.width - rightMargin, size.height - bottomMargin);
        g.setColor(oldColor);
        g.setFont(oldFont);
    }
    
    /**
     * Draws a high-low bar with a close tick for each stored day, then a bar for the current quote
     * from HIGH, LOW and NOMINAL, colored by the sign of NETCHG.
     */
    public void drawData(Graphics g)
    {
        if(pageInfo == null)
        {
            return;
        }
        Vector data = pageInfo.MTC_30DAYS_DATA;
        if (data.size() == 0) {
            return;
        }
        
        Color oldColor = g.getColor();
        
        Dimension size;
        if ( preferredWidth < 0 ) size = getSize();
        else size = new Dimension( preferredWidth, preferredHeight );
        
        int buttomOffset;
        int bottomMargin = bottomMarginSize + fMenuHeight;
        int leftMargin = leftMarginSize;
        int topMargin = topMarginSize;
        int rightMargin = rightMarginSize;
        double scale = (double)(size.height - bottomMargin - topMargin) / (highest-lowest);
        // The 0 to 100 day values span this page's own label range, so the offsets give the pixel
        // band that this range covers inside the shared lowest..highest range.
        if(lowest < pageInfo.MTC_30DAYS_YLABEL[0])
        {
            buttomOffset = (int)(scale*(pageInfo.MTC_30DAYS_YLABEL[0]-lowest));
        }
        else
            buttomOffset = 0;
            
        int topOffset = 0;
        if(highest > pageInfo.MTC_30DAYS_YLABEL[2])
        {
            topOffset = (int)(scale*(highest - pageInfo.MTC_30DAYS_YLABEL[2]));    
        }
        double yScale = (double)(size.height - bottomMargin - topMargin - buttomOffset - topOffset) / yPointAmount;        
        double xScale = (double)(size.width - leftMargin - rightMargin) / xPointAmount;
        g.setColor(LineColor); 
        int fromX = 0;
        int fromY = 0;
        int toX = 0;
        int toY = 0;
        int i=0;        
        for (i = 0; i < data.size(); i++) {
            MTCDailyData pointData = (MTCDailyData) data.elementAt(i);
            // A day with any zero among high, low and close is skipped, which leaves a gap in the
            // bars.
            if (pointData.high == 0 || pointData.low == 0 || pointData.close == 0) {
                continue;
            }
            fromX = leftMargin + (int) Math.rint(xScale * (i + 1)) - 2;            
            fromY = size.height - bottomMargin - 5 - (int) Math.rint(yScale * pointData.high) - buttomOffset;
            toX = leftMargin + (int) Math.rint(xScale * (i + 1)) - 2;           
            toY = size.height - bottomMargin - 5 - (int) Math.rint(yScale * pointData.low) - buttomOffset;
            // A segment is drawn only when both ends have a y coordinate that is not negative.
            if(fromY>=0&&toY>=0)
                g.drawLine(fromX, fromY, toX, toY);
                
            fromY = size.height - bottomMargin - 5 - (int) Math.rint(yScale * pointData.close) - buttomOffset;
            toX = leftMargin + (int) Math.rint(xScale * (i + 1)) + dataTickLen - 4;
            toY = fromY;
            
            if(fromY>=0&&toY>=0)
                g.drawLine(fromX, fromY, toX, toY);            
        }

        // After the loop i equals the number of days, so the quote bar takes the slot just right
        // of the last day.
        if (pageInfo.HIGH != null && pageInfo.LOW != null && pageInfo.NOMINAL != null && pageInfo.NETCHG != null) {
            // Each price string is parsed with new Double, which throws NumberFormatException on
            // text that is not numeric.
            double netChange  = new Double(pageInfo.NETCHG).doubleValue();
            double nominal =  new Double(pageInfo.NOMINAL).doubleValue();
            double high = new Double(pageInfo.HIGH).doubleValue();
            double low = new Double(pageInfo.LOW).doubleValue();
            if( nominal!=0.0)
            {
                
                if (netChange < 0) {
                    g.setColor(downColor);
                } else if(netChange >0){
                    g.setColor(upColor);
                }else{
                    g.setColor(naturalColor);
                }
                
                yScale = (double)(size.height - bottomMargin - topMargin) / yPointAmount;
    
    
                fromX = leftMargin + (int) Math.rint(xScale * (i + 1)) - 2;            
                // Raw prices are first turned into 0 to 100 units of the full range: a high of
                // 2.25 with range 1.5..3.0 gives (0.75 / 0.015) = 50, i.e. mid-height.
                fromY = size.height - bottomMargin - 5 - (int) Math.rint(yScale * ((high -lowest)/((highest-lowest)/yPointAmount)));
                
                toX = leftMargin + (int) Math.rint(xScale * (i + 1)) - 2;           
                toY = size.height - bottomMargin - 5 - (int) Math.rint(yScale * ((low-lowest)/((highest-lowest)/yPointAmount)));
                g.drawLine(fromX, fromY, toX, toY);
                
                fromY = size.height - bottomMargin - 5 - (int) Math.rint(yScale * ((nominal -lowest)/((highest-lowest)/yPointAmount)));
                toX = leftMargin + (int) Math.rint(xScale * (i + 1)) + dataTickLen - 2;
                toY = fromY;
                g.drawLine(fromX, fromY, toX, toY);
            }
        }
        
        g.setColor(oldColor);
    }

    /**
     * Draws the primary series as a polyline of close values, squeezed into the band of its own
     * label range inside the shared range.
     */
    public void drawData2(Graphics g) {
        if(pageInfo == null)
        {
            return;
        }
        Vector data = pageInfo.MTC_30DAYS_DATA;
        if (data.size() == 0) {
            return;
        }
        Color oldColor = g.getColor();
        
        Dimension size;
        if ( preferredWidth < 0 ) size = getSize();
        else size = new Dimension( preferredWidth, preferredHeight );
        
        int buttomOffset;
        int bottomMargin = bottomMarginSize + fMenuHeight;
        int leftMargin = leftMarginSize;
        int topMargin = topMarginSize;
        int rightMargin = rightMarginSize;
        double scale = (double)(size.height - bottomMargin - topMargin) / (highest-lowest);
        if(lowest < pageInfo.MTC_30DAYS_YLABEL[0])
        {
            buttomOffset = (int)(scale*(pageInfo.MTC_30DAYS_YLABEL[0]-lowest));
        }
        else
            buttomOffset = 0;
            
        int topOffset = 0;
        if(highest > pageInfo.MTC_30DAYS_YLABEL[2])
        {
            topOffset = (int)(scale*(highest - pageInfo.MTC_30DAYS_YLABEL[2]));    
        }
        // Example: plot height 166, shared range 1.5..3.0, page labels 2.0..3.0. Then scale =
        // 110.67, buttomOffset = 55, topOffset = 0 and yScale = 1.11. A close of 100 lands on the
        // top row, and a close of 0 lands at the price 2.0 on the label scale.
        double yScale = (double)(size.height - bottomMargin - topMargin - buttomOffset - topOffset) / yPointAmount;        
        double xScale = (double)(size.width - leftMargin - rightMargin) / xPointAmount;
        // The theme colors are replaced with fixed green and red on every paint that reaches this
        // line. The legend swatches drawn afterwards then match the two lines.
        indicator2Color = new Color(0,140,0);
        indicator3Color = Color.red;
        
        g.setColor(indicator2Color);
        int fromX = 0;
        int fromY = 0;
        int toX = 0;
        int toY = 0;
        int i=0;
        int dataPointClose=0;
        if(data.size()!=0)
        {
            MTCDailyData pointData = (MTCDailyData) data.elementAt(0);
            fromX = leftMargin + (int) Math.rint(xScale * (i + 1));
            dataPointClose = pointData.close;
            if(dataPointClose>100)
                dataPointClose = 100;
            fromY = size.height - bottomMargin - 5 - (int) Math.rint(yScale * dataPointClose) - buttomOffset;
            // A close of 0 marks a missing day; it breaks the line instead of being plotted at the
            // bottom.
            boolean blankFromPoint = dataPointClose==0;
            boolean firstDataPoint = false;
            if(!blankFromPoint)
            {
                // A non-blank first day is drawn as a single-pixel dot, so it stays visible even
                // if the next day is blank.
                g.drawLine(fromX, fromY, fromX, fromY);
                firstDataPoint = false;
            }else
                firstDataPoint = true;
            for (i = 1; i < data.size(); i++)
            {
                pointData = (MTCDailyData) data.elementAt(i);
                dataPointClose = pointData.close;
                if(dataPointClose>100)
                    dataPointClose = 100;
                boolean blankToPoint = dataPointClose==0;
                                
                toX = leftMargin + (int) Math.rint(xScale * (i + 1));
                
                toY = size.height - bottomMargin - 5 - (int) Math.rint(yScale * dataPointClose) - buttomOffset;
                
                // Blank current day: only x advances. Blank to non-blank: a new segment starts at
                // the current point without drawing. Two non-blank days: a line joins them, and
                // both x and y advance.
                if(!blankFromPoint&&blankToPoint||blankFromPoint&&blankToPoint)
                {
                    fromX = toX;
                }else if(blankFromPoint&&!blankToPoint)
                {
                    fromX = toX;
                    fromY = toY;            
                }else if(!blankFromPoint&&!blankToPoint)
                {
                    // A segment is drawn only if its end is not above the top of the axes at
                    // topMargin - 16.
                    if(toY >=topMargin - 16)
                    {
                      g.drawLine(fromX, fromY, toX, toY);
                    }
                    fromX = toX;
                    fromY = toY;
                }
                
                if(firstDataPoint&&!blankToPoint)
                    firstDataPoint = false;
                
                // The current day's state becomes the previous-day state for the next step.
                blankFromPoint = blankToPoint;        
            }
        }
        
        g.setColor(oldColor);
    }
        
    /**
     * Same drawing as drawData2, but for the partner series in red. Its band comes from the
     * partner's own labels inside the shared range.
     */
    public void drawData3(Graphics g) {
        if(pageInfo_partner == null)
        {
            return;
        }
        Vector data = pageInfo_partner.MTC_30DAYS_DATA;
        if (data.size() == 0) {
            return;
        }
        Color oldColor = g.getColor();
        
        Dimension size;
        if ( preferredWidth < 0 ) size = getSize();
        else size = new Dimension( preferredWidth, preferredHeight );
        
        int buttomOffset;
        int bottomMargin = bottomMarginSize + fMenuHeight;
        int leftMargin = leftMarginSize;
        int topMargin = topMarginSize;
        int rightMargin = rightMarginSize;
        double scale = (double)(size.height - bottomMargin - topMargin) / (highest-lowest);
        // The partner's label array is read without a null check; loadData only ignores partner
        // labels that are null.
        if(lowest < pageInfo_partner.MTC_30DAYS_YLABEL[0])
        {
            buttomOffset = (int)(scale*(pageInfo_partner.MTC_30DAYS_YLABEL[0]-lowest));
        }
        else
            buttomOffset = 0;
            
        int topOffset = 0;
        if(highest > pageInfo_partner.MTC_30DAYS_YLABEL[2])
        {
            topOffset = (int)(scale*(highest - pageInfo_partner.MTC_30DAYS_YLABEL[2]));    
        }
        double yScale = (double)(size.height - bottomMargin - topMargin - buttomOffset - topOffset) / yPointAmount;        
        double xScale = (double)(size.width - leftMargin - rightMargin) / xPointAmount;
        indicator3Color = Color.red;
        
        g.setColor(indicator3Color);
        int fromX = 0;
        int fromY = 0;
        int toX = 0;
        int toY = 0;
        int i=0;
        int dataPointClose=0;
        if(data.size()!=0)
        {
            MTCDailyData pointData = (MTCDailyData) data.elementAt(0);
            fromX = leftMargin + (int) Math.rint(xScale * (i + 1));
            dataPointClose = pointData.close;
            if(dataPointClose>100)
                dataPointClose = 100;
            fromY = size.height - bottomMargin - 5 - (int) Math.rint(yScale * dataPointClose) - buttomOffset;
            boolean blankFromPoint = dataPointClose==0;
            boolean firstDataPoint = false;
            if(!blankFromPoint)
            {
                g.drawLine(fromX, fromY, fromX, fromY);
                firstDataPoint = false;
            }else
                firstDataPoint = true;
            for (i = 1; i < data.size(); i++)
            {
                pointData = (MTCDailyData) data.elementAt(i);
                dataPointClose = pointData.close;
                if(dataPointClose>100)
                    dataPointClose = 100;
                boolean blankToPoint = dataPointClose==0;
                                
                toX = leftMargin + (int) Math.rint(xScale * (i + 1));
                
                toY = size.height - bottomMargin - 5 - (int) Math.rint(yScale * dataPointClose) - buttomOffset;
                
                if(!blankFromPoint&&blankToPoint||blankFromPoint&&blankToPoint)
                {
                    fromX = toX;
                }else if(blankFromPoint&&!blankToPoint)
                {
                    fromX = toX;
                    fromY = toY;            
                }else if(!blankFromPoint&&!blankToPoint)
                {
                    if(toY >=topMargin - 16)
                    {
                      g.drawLine(fromX, fromY, toX, toY);
                    }
                    fromX = toX;
                    fromY = toY;
                }
                
                if(firstDataPoint&&!blankToPoint)
                    firstDataPoint = false;
                
                blankFromPoint = blankToPoint;        
            }
        }
        
        
        g.setColor(oldColor);
    }
    
    /**
     * The legend title is drawn at x = 5, with its baseline one font height below the panel top.
     */
    private void drawIndicator(Graphics g) {
        g.setFont( IndicatorFont[locale] );
        FontMetrics fm = g.getFontMetrics();
        int x = 5;
        int y = fm.getHeight();
        g.setColor(indicatorColor);
        g.drawString(indicator[locale], x, y);
    }
    
    private void drawIndicator2(Graphics g) {
        g.setFont( IndicatorFont[locale] );
        FontMetrics fm = g.getFontMetrics();
        // The swatch starts 10 pixels after the title text and is 15 pixels long, 5 pixels above
        // the baseline; its label follows 20 pixels after the swatch start.
        int x = fm.stringWidth(indicator[locale])+10;
        int y = fm.getHeight();
        g.setColor(indicator2Color);
        g.drawLine(x, y-5, x+15, y-5);
        x+=20;
        g.setColor(indicatorColor);
        g.drawString(indicator2[locale], x, y);
    }
    
    private void drawIndicator3(Graphics g)
    {
        g.setFont( IndicatorFont[locale] );
        FontMetrics fm = g.getFontMetrics();
        // This position repeats the layout of drawIndicator2 plus a 5-pixel gap, so a change to
        // the offsets in one method must be matched in the other.
        int x = fm.stringWidth(indicator[locale]) + 10 + 20 + fm.stringWidth(indicator2[locale]) + 5;
        int y = fm.getHeight();
        g.setColor(indicator3Color);
        g.drawLine(x, y - 5, x + 15, y - 5);
        x += 20;
        g.setColor(indicatorColor);
        g.drawString(indicator3[locale], x, y);
    }
        
    public void setXAxisColor(Color color) {
        XAxisColor = color;
    }

    public void setYAxisColor(Color color) {
        YAxisColor = color;
    }
    
    public void setLineColor(Color color) {
        LineColor = color;
    }
    
    public void setGridlineColor(Color color) {
        GridlineColor = color;
    }

    public void setUpColor(Color color) {
        upColor = color;
    }
    
    public void setDownColor(Color color) {
        downColor = color;
    }
    
    public void setNaturalColor(Color color) {
        naturalColor = color;
    }

    public void setIndicatorColor(Color color) {
        indicatorColor = color;
    }

    public void setLabelFgColor(Color color) {
        if (fMenu != null) fMenu.setForeground(color);
    }

    public Color getLabelFgColor() {

        if (fMenu != null)
            return fMenu.getForeground();

				return null;
	    }
    
			/**
			 * The menu's first child component gets the look-and-feel "control" color rather than
			 * the given color.
			 */
			public void setLabelBgColor( Color color ) {
    if ( fMenu != null )
    {
			fMenu.setBackground( color );
      fMenu.getComponent(0).setBackground(UIManager.getColor("control"));
    }
    }

    public Color getLabelBgColor() {
        if (fMenu != null)
            return fMenu.getBackground();
        return null;
    }

    public void setLabelFont( Font font ) {
        if ( fMenu != null ) fMenu.setFont( font );
    }

    public Font getLabelFont() {
        if ( fMenu != null ) return fMenu.getFont();
        return null;
    }
    

    
    /**
     * Only the primary series is dropped and reset; the partner stays. loadData may then take the
     * partner's range, or else leave highest and lowest at 0.
     */
    public void clear() {
        highest = 0;
        lowest = 0;
        if (pageInfo != null) {
            pageInfo.reset();
            pageInfo = null;
        }
        loadData();
        repaint();
    }
    
    /**
     * Margins are recomputed from fixed base values each time, so repeated calls do not compound.
     * For example, a vertical ratio of 1.2 gives a top margin of 48 and a bottom margin of 30.
     */
    public void paramResize() {
        
        leftMarginSize = new Double(38 * displayRatioX).intValue();
        rightMarginSize = new Double(40 * displayRatioX).intValue();
        topMarginSize = new Double(40 * displayRatioY).intValue();        
        bottomMarginSize = new Double(25 * displayRatioY).intValue();
        xTickLen = new Double(5 * displayRatioY).intValue();
        yTickLen = new Double(2 * displayRatioX).intValue();
        // This stores the current width and height as the preferred size, so later size lookups in
        // this paint use the real component size.
        setPreferredSize(getWidth(), getHeight());    
        
    }
    public void rescale() {
        rescale(displayRatioX, displayRatioY);
    }
    
    public void rescale(double displayRatioX, double displayRatioY) {
        // The smaller ratio is used for fonts so text fits both directions; ratios 1.5 and 1.2
        // give a font ratio of 1.2.
        double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
        this.displayRatioX = displayRatioX;
        this.displayRatioY = displayRatioY;
		    
        XaxisFont[0] = Theme.getFont(m_FontSizeOffset, "Common_Intraday30DaysChart_XAxis_0", fontRatio);
        XaxisFont[1] = Theme.getFont(m_FontSizeOffset, "Common_Intraday30DaysChart_XAxis_1", fontRatio);
        XaxisFont[2] = Theme.getFont(m_FontSizeOffset, "Common_Intraday30DaysChart_XAxis_2", fontRatio);

        YAxisFont[0] = Theme.getFont(m_FontSizeOffset, "Common_Intraday30DaysChart_YAxis_0", fontRatio);
        YAxisFont[1] = Theme.getFont(m_FontSizeOffset, "Common_Intraday30DaysChart_YAxis_1", fontRatio);
        YAxisFont[2] = Theme.getFont(m_FontSizeOffset, "Common_Intraday30DaysChart_YAxis_2", fontRatio);

        YAxisFont2[0] = Theme.getFont(m_FontSizeOffset, "Common_Intraday30DaysChart_YAxis2_0", fontRatio);
        YAxisFont2[1] = Theme.getFont(m_FontSizeOffset, "Common_Intraday30DaysChart_YAxis2_1", fontRatio);
        YAxisFont2[2] = Theme.getFont(m_FontSizeOffset, "Common_Intraday30DaysChart_YAxis2_2", fontRatio);
        
        IndicatorFont[0] = Theme.getFont(m_FontSizeOffset, "Common_Intraday30DaysChart_Indicator_0", fontRatio);
        IndicatorFont[1] = Theme.getFont(m_FontSizeOffset, "Common_Intraday30DaysChart_Indicator_1", fontRatio);
        IndicatorFont[2] = Theme.getFont(m_FontSizeOffset, "Common_Intraday30DaysChart_Indicator_2", fontRatio);
        
        menuFont[0] = Theme.getFont(m_FontSizeOffset, "Common_TCCfLabel_EN", fontRatio);
        menuFont[1] = Theme.getFont(m_FontSizeOffset, "Common_TCCfLabel_TW", fontRatio);
        menuFont[2] = Theme.getFont(m_FontSizeOffset, "Common_TCCfLabel_CN", fontRatio);      
        
        
        
		Dimension size;
		if ( preferredWidth < 0 ) size = getSize();
		else size = new Dimension( preferredWidth, preferredHeight );

		int width = new Double(fMenuWidth * displayRatioX).intValue();
		int height = new Double(fMenuHeight * displayRatioY).intValue();
		// The menu uses the same scaled size and bottom-left placement as setBounds, so text and
		// menu size change together.
		if ( fMenu != null ) fMenu.setBounds(0, size.height - height, width, height);
				
		// Applies the menu font for the current locale, which therefore must be 0, 1 or 2.
		setLabelFont(menuFont[locale]);
            
    }
    /**
     * Unlike loadColor, this also restyles the menu from theme colors, and it always applies the
     * background and repaints.
     */
    public void loadColorScheme() {
        XAxisColor = Theme.getColor("Common_Intraday30DaysChart_axis");
        XAxisLabelColor = Theme.getColor("Common_Intraday30DaysChart_axis");
        YAxisColor = Theme.getColor("Common_Intraday30DaysChart_axis");
        YAxisLabelColor = Theme.getColor("Common_Intraday30DaysChart_axis");
        LineColor = Theme.getColor("Common_Intraday30DaysChart_line");
        GridlineColor = Theme.getColor("Common_Intraday30DaysChart_gridline");
        upColor = Theme.getColor("Common_Intraday30DaysChart_up");
        downColor = Theme.getColor("Common_Intraday30DaysChart_down");
        naturalColor = Theme.getColor("Common_Intraday30DaysChart_natural");
        indicatorColor = Theme.getColor("Common_Intraday30DaysChart_indicator");
        indicator2Color = Theme.getColor("Common_Intraday30DaysChart_indicator2");
		indicator3Color = Theme.getColor("Common_Intraday30DaysChart_indicator3");
		omvReissueColor = Theme.getColor("Common_Intraday30DaysChart_omvReissue");
        backgroundColor = Theme.getColor("Common_Intraday30DaysChart_background");
        setBackground(backgroundColor);
        setLabelBgColor( Theme.getColor("Common_ChartsMenu_Bg") );
        setLabelFgColor( Theme.getColor("Common_ChartsMenu_Fg") );
        repaint();
    }
}
