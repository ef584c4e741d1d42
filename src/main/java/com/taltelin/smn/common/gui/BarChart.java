/*
 * Panel that draws one labelled bar per BarChartData, either horizontally or vertically, painting
 * through an offscreen image. addBarChartData must run first: it keeps the caller's vector, finds
 * the largest whole-day total and the widest label, and sets the bar thickness from the
 * orientation. resetFilterType pushes a session and trade type into every item, so each item's
 * getCurrentValue and getValue read a different slice. paint derives a pixels-per-unit scale from
 * fMaxValue and the panel size, optionally sorts by current value, and then draws stacked
 * bid/ask/other segments or a single bar. getPreferredSize uses the same measurements with fixed
 * pixel budgets.
 */
package com.taltelin.smn.common.gui;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A bar chart panel that paints through an
 * offscreen image for double buffering
 */
public class  BarChart extends JPanel
{
    public static final int iSortType_Price = 0;
    public static final int iSortType_Volume = 1;

    /**
     * These are the session and trade type last pushed to every item; they start at whole day and
     * all trades.
     */
    public int sessionType = BarChartData.WHOLE_DAY;
    public int chartDataType = 0;
    
    public static final int kVertical = 0;
    public static final int kHorizontal = 1;

    public static final int kSolid = 0;
    public static final int kStriped = 1;

    /**
     * Only the panel background; paint covers the whole area with labelBG instead.
     */
    static final Color kDoubleBufferedPanelBackGroundColor = new Color(139, 163, 189);

    int fOrientation;
    String fTitle = "";
    Font fTitleFont;
    FontMetrics fTitleFontMetrics;
    /**
     * Item count taken at addBarChartData; it is not updated if the caller's vector later changes
     * size.
     */
    int columns;
    /**
     * Multiplied with the size-derived internalScale to turn a value into a pixel length.
     */
    int fScale = 10;
    int fMaxLabelWidth = 0;
    int fBarWidth;
    int fBarSpacing = 10;
    /**
     * Largest whole-day ALL total, fixed when data is added, so bars for the AM or PM session are
     * still measured against the whole-day maximum.
     */
    double fMaxValue = 0;
    
    int sortType = iSortType_Price;
    
    /**
     * The caller's own vector is kept by reference, so paint sees later changes to its contents.
     */
    Vector fData;


    Color labelFG = Color.black;
    Color labelBG = Color.white;

    public BarChart(Font titleFont)
    {
        super();
        setBackground(kDoubleBufferedPanelBackGroundColor);

        fTitleFont = titleFont;
        fTitleFontMetrics = getFontMetrics(fTitleFont);
    }
    
    /**
     * Changes only the orientation; the bar thickness chosen in addBarChartData stays as it was.
     */
    public void resetOrientation(int orientation)
    {
        fOrientation = orientation;
    }
    
    /**
     * The sort is applied at paint time, so only a repaint is needed.
     */
    public void setSortType(int type)
    {
        this.sortType = type;
        invalidate();
        repaint();
    }
    
    /*
     * Sort type in BarChart
     */
    public int getSortType()
    {
        return this.sortType;
    }
 
    public int getSession() {
        return this.sessionType;
    }
    

    public int getPriceType() {
        return this.chartDataType;
    }
        
    
    /**
     * Returns early when nothing changed; otherwise it needs fData set by addBarChartData, and the
     * log lines read indices 0 to 2 of each item's arrays.
     */
    public void resetFilterType(int session, int tradeType)
    {
        BarChart.writeLog("Input Type: "+tradeType+", Inner Type: "+chartDataType);   
        if ( this.sessionType == session && this.chartDataType == tradeType ) return;
        
        this.sessionType = session;
        this.chartDataType = tradeType;
        
        BarChart.writeLog("Data.size(): "+this.fData.size());
        BarChartData barChartData;
        for (int i = 0; i < columns; i++) {
            barChartData = (BarChartData)fData.elementAt(i);
            
            BarChart.writeLog("Data("+i+").BID: "+barChartData.fLabel+" ("+barChartData.daVolumeOfBidWAP[0]+", "+barChartData.daVolumeOfBidWAP[1]+", "+barChartData.daVolumeOfBidWAP[2]+")");
            BarChart.writeLog("Data("+i+").ASK: "+barChartData.fLabel+" ("+barChartData.daVolumeOfAskWAP[0]+", "+barChartData.daVolumeOfAskWAP[1]+", "+barChartData.daVolumeOfAskWAP[2]+")");
            BarChart.writeLog("Data("+i+").NON: "+barChartData.fLabel+" ("+barChartData.daVolumeOfNonWAP[0]+", "+barChartData.daVolumeOfNonWAP[1]+", "+barChartData.daVolumeOfNonWAP[2]+")");
                        
            // Each item keeps its own session and type, so items must be updated here or they
            // would keep the old slice.
            barChartData.setCurrentType( this.sessionType, this.chartDataType );
        }
        
        this.invalidate();
        this.repaint();
    }
    
    public void addBarChartData(String title, int scale, int orientation, Vector data)
    {
        fData = data;

        fTitle = title;
        columns = data.size();
        fScale = scale;
        fOrientation = orientation;
        // Starting at Integer.MIN_VALUE makes the first item's value and label width win.
        fMaxValue = Integer.MIN_VALUE;
        fMaxLabelWidth = Integer.MIN_VALUE;

        int fMaxVolumeLabelWidth = Integer.MIN_VALUE;
        BarChartData barChartData;
        for (int i = 0; i < columns; i++) {
          barChartData = (BarChartData)fData.elementAt(i);

          // Always uses index 0 (whole day) of the ALL totals, whatever session is selected.
          fMaxValue = Math.max(fMaxValue, barChartData.daVolumeOfAllWAP[0] ); //WHOLE_DAY
          
          // Labels are measured with the title font metrics, matching how paint draws them.
          fMaxLabelWidth = Math.max(fTitleFontMetrics.stringWidth(barChartData.fLabel), fMaxLabelWidth);

          // New data is aligned with the filter the chart already has.
          barChartData.setCurrentType( sessionType, chartDataType);

        }

        // Horizontal bars are as thick as the title font size; vertical bars are as wide as the
        // widest label.
        switch (fOrientation) {
        case kHorizontal:
        fBarWidth = fTitleFont.getSize();
        break;
      default:
        fBarWidth = fMaxLabelWidth;
        }

        invalidate();
        repaint();
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension size;
        double internalScale;
        switch (fOrientation) {
            case kHorizontal:
            // Pixels per unit from a fixed budget: 390 pixels minus the label column and the
            // max-value text when horizontal, 200 pixels minus four font heights when vertical;
            // for example, vertical with font size 12 and fMaxValue 100 gives (200 - 48 - 1) / 100
            // = 1.51.
            internalScale = (390 - fMaxLabelWidth - fTitleFontMetrics.stringWidth("   " + fMaxValue)) / fMaxValue;
            break;
          default:
            internalScale = (200 - 4 * this.getFont().getSize() - 1) / fMaxValue;
        }


        switch (fOrientation) {
            case kHorizontal:
            // Horizontal width is the larger of the longest bar plus its value text and the title
            // width, plus labels and 5; height is one row per item plus the title and 30. Vertical
            // width is the columns or the title plus margin, and height is the tallest bar plus
            // three font heights plus 5.
            size = new Dimension((int)Math.max(fMaxValue * fScale * internalScale + fTitleFontMetrics.stringWidth(""+fMaxValue),fTitleFontMetrics.stringWidth(fTitle)) + fMaxLabelWidth+5, columns * (fBarWidth + fBarSpacing) + fTitleFont.getSize() + 30);
            break;
          default:
            size = new Dimension(Math.max(columns * (fBarWidth + fBarSpacing), fTitleFontMetrics.stringWidth(fTitle)) + fTitleFont.getSize() + 5, (int)(fMaxValue * fScale * internalScale)+2*fTitleFont.getSize()+5+fTitleFont.getSize());
        }

        return size;
    }

    // Override update to not erase the background before painting
    @Override
    public void update(Graphics g)
    {
        // Skips the default background clear; the offscreen image covers the whole panel anyway.
        paint(g);
    }

    @Override
    public synchronized void paint(Graphics g)
    {
        Dimension size = getSize();
        // Returns when either dimension is non-positive or there is no data.
        if ((size.width <= 0 || size.height <= 0) || fData == null || fData.size() == 0) return;

        // A fresh image is created on every paint; createImage returns null while the component is
        // not displayable.
        Image offImage = createImage(size.width, size.height);
        if (offImage == null) return;

        Graphics offGraphics = offImage.getGraphics();
        if (offGraphics == null) return;

        // The real Graphics is painted by the superclass first and then fully covered by the
        // offscreen image at the end.
        super.paint(g);
        offGraphics.setColor(labelBG);
        offGraphics.fillRect(0, 0, size.width, size.height);

        char[] chars = new char[1];
        int fontSize = fTitleFont.getSize();
        double internalScale;

        offGraphics.setColor(labelFG);

        int labelWidth = fTitleFontMetrics.stringWidth(fTitle);

        offGraphics.setFont(fTitleFont);
        // The title sits at the bottom-left, with its baseline raised by the font descent.
        offGraphics.drawString(fTitle, 0, size.height - fTitleFontMetrics.getDescent());

        switch (fOrientation) {
            case kHorizontal:
            // Uses the actual panel size: width minus 10, the label column and the max-value text
            // when horizontal; height minus five font heights when vertical.
            internalScale = (getSize().width - 10 - fMaxLabelWidth - fTitleFontMetrics.stringWidth("   " + fMaxValue)) / fMaxValue;
            break;
          default:
            internalScale = (getSize().height-5*fontSize - 1) / fMaxValue;
        }
        // draw the chart;
        Vector vecData = new Vector();
        BarChartData barChartData;
        
        // Insertion sort, largest value first; the inner scan stops only at a strictly smaller
        // value, so equal values keep their original order. For example, 5, 8, 5 becomes [5], then
        // [8, 5], then [8, 5, 5].
        if( sortType ==  iSortType_Volume)
        {
            // sort by current value, largest first
            for( int i = 0; i < fData.size(); i++)
            {
                int count = vecData.size();
                if(count != 0)
                {
                    barChartData = (BarChartData)fData.elementAt(i);
                    double currVol = barChartData.getCurrentValue();
                    
                    int j;
                    for (j = 0; j < vecData.size(); j++)
                    {
                        BarChartData barData = (BarChartData)vecData.elementAt(j);
                        if(barData.getCurrentValue() < currVol)
                        {
                            break;
                        }
                    }
                    
                    vecData.insertElementAt(barChartData,j);
                }
                else
                {
                    // Reached only when i is 0, so this is the same as inserting the current
                    // element.
                    vecData.insertElementAt((BarChartData)fData.elementAt(0), 0);
                }
            }
            
        }
        else
        {
            // Price sort keeps the vector's own order.
            vecData.addAll(fData);
        }         
         
        for (int i = 0; i < columns && i < vecData.size() ; i++) 
        {
            barChartData = (BarChartData)vecData.elementAt(i);
            switch(fOrientation) 
            {
                case kHorizontal:
                {
                // Rows are spaced by bar thickness plus spacing; bars start just right of the
                // label column.
                int cy = (fBarWidth + fBarSpacing) * i + fBarSpacing;
                int cx = 1 + fMaxLabelWidth;

                // Centres the bars and their value text in any spare width, never shifting left of
                // the label column.
                cx += (int) (Math.max((size.width - (1 + fMaxLabelWidth + fTitleFontMetrics.stringWidth("" + fMaxValue) + fMaxValue * fScale * internalScale)) / 2.0, 0));

                offGraphics.setColor(labelFG);
                offGraphics.drawString(barChartData.fLabel, cx - fMaxLabelWidth - 1,
                        cy + fTitleFontMetrics.getAscent());

                offGraphics.setColor(Color.black);
                // Fallback color, used when the segment color chosen below is null.
                if (barChartData.bidColor == Color.black)
                    offGraphics.setColor(Color.gray);

                int steps = 0;
                // j selects bid (0), ask (1) or other (2); a segment is drawn only when the
                // current trade type includes it.
                for(int j = 0; j < 3; j++) 
                {
                    Color color = null;
                    if ( j == 0 && (chartDataType==BarChartData.ALL_TYPE 
                                 || chartDataType==BarChartData.BID_TYPE 
                                 || chartDataType==BarChartData.BNA_TYPE) ) 
                    { 
                        color = barChartData.bidColor;
                    }
                    else if ( j == 1 && (chartDataType==BarChartData.ALL_TYPE 
                                      || chartDataType==BarChartData.ASK_TYPE 
                                      || chartDataType==BarChartData.BNA_TYPE) )
                    {
                        color = barChartData.askColor;
                    }
                    else if( j == 2 && (chartDataType==BarChartData.ALL_TYPE 
                                     || chartDataType==BarChartData.NON_TYPE) )
                    {
                        color = barChartData.nonColor;
                    }
                    else
                    {
                        continue;
                    }
                    
                    
                    
                    if (color != null) 
                    {
                        offGraphics.setColor(color);
                    }
                    
                    // Striped bars draw one vertical line every 2 pixels from start to steps, so
                    // the length in pixels is value * fScale * internalScale. Ask continues from
                    // where bid ended only for ALL or BNA; for example, with bid 10, ask 6 and
                    // scale 1, bid covers k 0 to 4 and ask covers k 5 to 7.
                    switch (barChartData.fStyle) 
                    {
                        case kStriped:                             
                            int start = 0;
                            if(j == 0) 
                            {
                                start = 0;
                                steps = (int) (barChartData.getValue(1)*fScale*internalScale/2.0);
                            }
                            else if (j == 1) 
                            {
                                if ( chartDataType == BarChartData.ALL_TYPE || chartDataType == BarChartData.BNA_TYPE ) 
                                {
                                    start =  steps;
                                }
                                else
                                {    
                                    start = 0;
                                }

                                if ( chartDataType == BarChartData.ALL_TYPE || chartDataType == BarChartData.BNA_TYPE ) 
                                {
                                    steps = (int) ((barChartData.getValue(1)+barChartData.getValue(2))*fScale*internalScale/2.0);
                                }
                                else
                                {    
                                    steps = (int) (barChartData.getValue(2)*fScale*internalScale/2.0);
                                }
                            }   
                            else   
                            {
                                if ( chartDataType == BarChartData.ALL_TYPE   ) 
                                {
                                    start = steps;
                                }
                                else
                                {    
                                    start = 0;
                                }
                                
                                // For ALL_TYPE, getValue(0) is the total, so the other-trades
                                // segment runs from the end of ask to the full bar; for example,
                                // bid 10, ask 6, other 4 gives k from 8 to 9.
                                steps = (int) (barChartData.getValue(chartDataType)*fScale*internalScale/2.0); 
                            } 
                            
                            for(int k = start; k < steps; k++) 
                            {
                                int ys = cx + 2 * k;                                 
                                offGraphics.drawLine(ys, cy, ys, cy + fBarWidth);
                            }
                        
                            break;
                    default:
                        // Solid style fills the same rectangle, sized by the bid+ask value (index
                        // 3), once per included segment, so the last included color is what
                        // remains.
                        offGraphics.fillRect(cx, cy, (int)(barChartData.getValue(3) * fScale * internalScale), fBarWidth);
                    }
                }
                offGraphics.setColor(labelFG);
                // Value labels line up just past the length a bar at fMaxValue would have.
                offGraphics.drawString(Formatter.format4SignificantDigit(""+barChartData.getCurrentValue()),cx+(int)(fMaxValue*fScale*internalScale)+3, cy + fTitleFontMetrics.getAscent());
            break;
                }
          default:
            {
            // Column pitch is the larger of bar width plus spacing and the widest label; centring
            // assumes bar width plus twice the spacing per column, using integer division.
            int cx = Math.max(fBarWidth + fBarSpacing, fMaxLabelWidth) * i + fBarSpacing;
            cx += (int) (Math.max((size.width - columns * (fBarWidth + 2 * fBarSpacing)) / 2, 0));
            
            // Top of the bar, measured up from the bottom past the two-font-height label row.
            int cy = size.height - (int)(barChartData.getCurrentValue() * fScale * internalScale) - 1 - 2 * fontSize;

            offGraphics.setColor(labelFG);
            offGraphics.drawString(barChartData.fLabel,
                    cx, size.height - fontSize - fTitleFontMetrics.getDescent());

            offGraphics.setColor(Color.black);
            if (barChartData.bidColor == Color.black)
            offGraphics.setColor(Color.gray);
            // A shadow offset 5 pixels right and 3 pixels up is drawn before the coloured bar
            // covers most of it.
            offGraphics.fillRect(cx + 5, cy - 3, fBarWidth, (int) (barChartData.getCurrentValue() * fScale * internalScale));

                offGraphics.setColor(barChartData.bidColor);

                switch (barChartData.fStyle) {
                case kStriped:
                // Striped vertical bars draw horizontal lines every 2 pixels down from the top.
                int steps = (int) (barChartData.getCurrentValue() * fScale * internalScale / 2.0);
                for(int j = 0; j < steps; j++) {
                    int ys = cy + 2 * j;
                    offGraphics.drawLine(cx, ys, cx + fBarWidth, ys);
                      }
                      break;
                default:
                        double curValue = barChartData.getCurrentValue();
                        offGraphics.fillRect(cx, cy, fBarWidth, (int) ( curValue * fScale * internalScale));
                }

                // getValue(2) is the ask value; at -1 only the bid value is printed above the bar,
                // otherwise ask is right-aligned at the bar edge and bid goes one text line
                // higher.
                if(barChartData.getValue(2)==-1){

                offGraphics.drawString(Formatter.format4SignificantDigit(""+barChartData.getValue(BarChartData.BID_TYPE)), cx, cy - fTitleFontMetrics.getDescent() - 4);
                }else{
                // Writing with two colors for Bid/Ask WAP
                FontMetrics fontMetrics = offGraphics.getFontMetrics();
                 String value = Formatter.format4SignificantDigit(""+barChartData.getValue(BarChartData.ASK_TYPE));
                 int textWidth = fontMetrics.stringWidth(value);
                 int textHeight = fontMetrics.getHeight();
                 offGraphics.drawString(value,(cx) + fBarWidth -textWidth, cy - fTitleFontMetrics.getDescent() - 4);

                 offGraphics.setColor(barChartData.bidColor);
                 value = Formatter.format4SignificantDigit(""+barChartData.getValue(BarChartData.BID_TYPE));
                 textWidth = offGraphics.getFontMetrics().stringWidth(value);
                 offGraphics.drawString(value, (cx) + fBarWidth -textWidth, cy - fTitleFontMetrics.getDescent() - 4-textHeight);
                }
            }
        }
    }
        
        // The finished image is copied in one step, so the panel never shows a half-drawn chart.
        g.drawImage(offImage, 0, 0, this);
    }

    // Nothing is cached between paints, so there is nothing to clean up.
    public void clear() 
    {
    }

    
    @Override
    public void setFont(Font titleFont){
        this.fTitleFont = titleFont;
        this.fTitleFontMetrics = getFontMetrics(fTitleFont);
        
    }
    
    public void loadColorScheme(){
        // Theme.getColor returns null when its map is not loaded or the key is missing.
        this.labelFG = Theme.getColor("Common_obj_fg1");
        this.labelBG = Theme.getColor("Common_obj_bg2");
        this.repaint();
        
    }
    
    protected static void writeLog(String slog){
   	 // The prefixed string is built on every call, but it is printed only when
   	 // DataBridge.debugMode is set.
   	 slog = "[" + DataBridge.getFormattedTime() +"]["+Thread.currentThread().getName() +"\t][BarChart] "+slog;
        if (DataBridge.debugMode){   
            System.out.println(slog);	
        }        
   }
    
    
}
