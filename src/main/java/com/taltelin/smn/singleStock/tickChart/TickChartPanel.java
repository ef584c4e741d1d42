/*
 * Draws a tick line chart in a Swing panel: one or more point series, x and y axes with tick
 * labels, optional previous-close limit lines, legends at the top right, a border and a
 * previous-close toggle image. Callers load data through setters that store cloned vectors, and
 * set the value range with setHigh and setLow. Painting runs paintComponent, then printAll, then
 * paintDoubleBuffered, which calls the draw methods in a fixed order. drawLimits may widen
 * fYPointAmount and set addiBottom and fLimitOffset, which drawLine and drawYaxis then read, and
 * the paint restores them afterwards. Mouse handlers hit-test the image rectangle cached by
 * drawPrvClsButton to switch the cursor and toggle prvClsOn, and doLayout places the bottom-left
 * button or menu.
 */
package com.taltelin.smn.singleStock.tickChart;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.common.gui.PullUpComboBox;
import com.taltelin.smn.conn.DataBridge;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * TickChartPanel
 *
 * A panel that draws a tick line chart together with its x-axis and y-axis
 * labels, optional previous-close limit lines and indicator legends.
 *
 * At the bottom-left corner the panel shows either a label button or a
 * menu. Pressing the label button fires an ActionEvent to the registered
 * action listeners. Clicking the previous-close button image at the
 * top-right corner toggles drawing of the limit lines.
 */
public class TickChartPanel extends JPanel implements MouseListener, MouseMotionListener
{
    /* 
     * current setting Chart Locale
     */
    private Locale fLocale;

    /* 
     * x-axis labels list
     */
    private Hashtable fXLabelList;

    /* 
     * display scaling ratios
     */
    private Double displayRatioX = 1.0;
    /**
     * displayRatioY scales only the menu height in doLayout; displayRatioX scales the menu width
     * and the right-edge offsets of both legends. Both start at 1.0.
     */
    private Double displayRatioY = 1.0;
    
    /* 
     * x-axis label vector
     */
    private Vector  fXLabel;

    /* 
     * y-axis label vector
     */
    private Vector  fYLabel;

    /* 
     * point data line vector
     */
    private Vector  fPointData;
    
    /* 
     * limit data line vector
     */
    private Vector 	fLimitData;
    
    /* 
     * for each line highest value vector
     */
    private Vector  fHighest;

    /* 
     * for each line lowest value vector
     */
    private Vector  fLowest;

    /* 
     * the label on the TickChartPanel
     */
    private FocuslessButton  fLabel;

    /** 
    * the menu
    */
    private PullUpComboBox fMenu;
    
    /* 
     * the line color
     */
    private Color   fLineColor;
    
    /* 
     * the x-axis color
     */
    private Color   fXaxisColor;
    
    /* 
     * the y-axis color
     */
    private Color   fYaxisColor;

    /**
     * Series colours. When more than one series is present, drawLine paints series k with
     * indicatorColor[k+1], and the two legends use entries 1 and 2 for their swatches.
     */
    private Color[] indicatorColor = new Color[3];

    /* 
     * the x-axis font
     */
    private Font    fXaxisFont;
    
    /* 
     * the y-axis font
     */
    private Font    fYaxisFont;
    
    /**
     * Filled by setIndicatorFont with three fonts and indexed by DataBridge.getLocale(), so that
     * value must be 0, 1 or 2 while a legend is drawn.
     */
    private Font[]	IndicatorFont;
    
    /**
     * Legend texts, one per locale index, using the same indexing as IndicatorFont; drawIndicator
     * reads indicator and drawIndicator2 reads indicator2.
     */
    private String[] indicator = {"HSI","恒指","恒指"};
    private String[] indicator2 = {"HSIF","期指","期指"};
    
    /* 
     * the highest y-axis value
     */
    private double  fHigh;
    
    /* 
     * the lowest y-axis value
     */
    private double  fLow;
    
    private double	fHSIHigh;
    
    private double	fHSILow;
    
    private double	fHSIc1High;
    
    private double	fHSIc1Low;

    private double	fScale;
    
    /* 
     * vertical offsets of the drawn lines
     */
    private int  fOffset = 0;
    /**
     * Pixel lift set by drawLimits when the limit values reach below fLow. drawLine uses it as
     * fOffset for a series whose lowest value is not above fLow, and paintDoubleBuffered resets it
     * to 0 after each paint.
     */
    private int fLimitOffset = 0;

    /* 
     * the x-axis points amount
     */
    private int     fXPointAmount ;
    
    /* 
     * the y-axis points amount
     */
    private int     fYPointAmount ;
    
    /* 
     * additional space for the bottom of the chart to draw prv. cls. 
     */
    private int 	addiBottom = 0;

    /* 
     * the x-axis label size (i.e. the distance between the bottom of TickChartPanel
     * and the bottom of the line chart)
     */
    private int     fXLabelSize ;

    /* 
     * the y-axis label size 
     */
    private int     fYLabelSize ;

    /**
     * Free space around the plot. The plot width is width - fYLabelSize - fRightMargin, and the
     * plot height is height - fXLabelSize - fTopMargin - fBottomMargin.
     */
    private int     fRightMargin ;
    private int     fTopMargin ;
    private int 	fBottomMargin;
    /* 
     * x-axis tick size
     */
    private int     fXTickSize ;
    
    /* 
     * y-axis tick size
     */
    private int     fYTickSize ;

    /* 
     * menu size
     */
    private int     fMenuWidth;
    /**
     * Unscaled menu size; doLayout multiplies these values by displayRatioX and displayRatioY.
     */
    private int     fMenuHeight;

    /**
     * Multicaster chain built by addActionListener. It is null while no listener is registered,
     * and the button handler checks for that before firing.
     */
    private ActionListener  fActionListener;
    private int 	m_FontSizeOffset = 0;
    
    /**
     * Per-edge border flags. drawBorder draws a full rectangle when all four are true and
     * otherwise draws each set edge as a separate line.
     */
    private boolean upBorder;
    private boolean downBorder;
    private boolean leftBorder;
    private boolean rightBorder;
    private Color borderColor;
    
    /**
     * The image drawn depends on prvClsOn. A null image draws nothing and leaves the cached size
     * unchanged, so the clickable area stays empty (size 0) until an image has been drawn.
     */
    private Image prvClsOnImg;
    private Image prvClsOffImg;
    /**
     * When true, and the other conditions in paintDoubleBuffered hold, limit lines are drawn. A
     * press on the image toggles it.
     */
    private boolean prvClsOn;
    private boolean showPrvClsBtn = true;
    /**
     * Besides creating the bottom-left control, showButton gates the previous-close image, its hit
     * test and the limit lines.
     */
    private boolean showButton;
    private boolean isMenu = false; 
    /**
     * Image size cached by drawPrvClsButton. The mouse handlers test against it, so the hot zone
     * follows the last painted image. Image.getWidth returns -1 while the size is unknown, and
     * then the test x > width + 1 cannot pass.
     */
    private int prvClsWidth;
    private int prvClsHeight;
    
    /**
     * Turn the two top-right legends on or off; both are off by default.
     */
    private boolean showIndicator = false;
    private boolean showIndicator2 = false;
    
	/*  
     * ***************************************************************
	 * CONSTRUCTOR
     * ***************************************************************
     */
    public TickChartPanel()
    {
        // Shows a button with a hand cursor but passes no images, so the previous-close image is
        // never drawn and its hot zone stays empty.
        this(true, true, null, null);
    }
    public TickChartPanel(boolean showButton, boolean showHandOnLabel)
    {
        this(showButton, showHandOnLabel, null, null);
    }
    public TickChartPanel(boolean showButton, boolean showHandOnLabel, Image prvClsOn, Image prvClsOff)
    {
    	this(showButton, showHandOnLabel, prvClsOn, prvClsOff, false);
    }
    /**
     * Full constructor. The two image arguments are the previous-close images for the on and off
     * states, and isMenu asks for a combo box instead of a button.
     */
    public TickChartPanel(boolean showButton, boolean showHandOnLabel, Image prvClsOn, Image prvClsOff, boolean isMenu)
    {
        //initialize local data
        fLocale = Locale.ENGLISH;
        fXLabelList = new Hashtable();
        fXLabel = new Vector();
        fYLabel = new Vector();
        fPointData=new Vector();
        fLimitData=new Vector();
        fHighest=new Vector();
        fLowest=new Vector();
        fLineColor=Color.black;
        fXaxisColor=Color.black;
        fYaxisColor=Color.black;
        // Default geometry. For a 400x300 panel the plot is 400-58-30 = 312 px wide and
        // 300-22-17-15 = 246 px high, so one x point is 312/240 = 1.3 px and one y point is 2.46
        // px.
        fXPointAmount               = 240;
        fYPointAmount               = 100;
        fXLabelSize                 = 22;
        fYLabelSize                 = 58;
        fRightMargin                = 30;
        fTopMargin                  = 17;
        fBottomMargin               = 15;
        fXTickSize                  = 5;
        fYTickSize                  = 5;
        fMenuWidth                  = 100;
        fMenuHeight                 = 19;
        //register listener
        addMouseListener(this);
        // The panel listens to its own mouse events so that it can switch the cursor and toggle
        // the limit lines over the top-right image.
        addMouseMotionListener(this);
        // Must run before any paint with a legend shown, because drawIndicator indexes
        // IndicatorFont.
        setIndicatorFont();
        indicatorColor[0] = Color.black;
        indicatorColor[1] = new Color(0,140,0);
        indicatorColor[2] = Color.red;
        this.showButton = showButton;
        this.isMenu = isMenu;
        //add sub component
        if(showButton)
        {
	        // A button is created only when DataBridge.warrantPower is false and isMenu is false;
	        // otherwise a combo box is created. With showButton true exactly one of fLabel and
	        // fMenu is non-null, and with it false both stay null and the label and menu methods
	        // do nothing.
	        if(!DataBridge.warrantPower && !isMenu)
	        {
	            add(fLabel=new FocuslessButton(""));      
	            
			    // A button click is re-fired to the panel's listeners as a new ACTION_PERFORMED
			    // event with an empty command. Its source is this anonymous listener object, not
			    // the panel.
			    fLabel.addActionListener(
				new ActionListener()
				{
				    public void actionPerformed(ActionEvent e)
				    {
				        if(fActionListener!=null)
				        {
				            fActionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
				        }
				    }
				}
			    );
	        
			    // These handlers call the panel's setCursor, because the anonymous MouseListener
			    // has no setCursor of its own. The hand cursor is set on entry and cleared on
			    // exit.
			    if(showHandOnLabel)
				    fLabel.addMouseListener(
					new MouseListener()
					{
					    public void mouseClicked (MouseEvent event){}
					    public void mousePressed (MouseEvent event){}
					    public void mouseReleased (MouseEvent event){}
					    
					    public void mouseExited(MouseEvent event)
					    {
					        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					    }
					    
					    public void mouseEntered(MouseEvent event)
					    {
					        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					    }
					}
				    );
	        }
	        else
	        {
	        	// Menu path. The combo box starts empty until setMenu fills it.
	        	fMenu = new PullUpComboBox();
                add(fMenu);
	        }
        }
	    // Turns all four border edges on, so a new panel draws a full rectangle in borderColor.
	    setBorder(false);
	    borderColor = Color.gray;
	    prvClsOnImg = prvClsOn;
	    prvClsOffImg = prvClsOff;
	    // Limit lines start off whatever images are given.
	    this.prvClsOn = false;
    }
    
    public void setPrvClsOn(boolean value)
    {
    	prvClsOn = value;
    }
	
    public void showPrvClsBtn(boolean value)
    {
    	showPrvClsBtn = value;
    }
    
    public void showIndicator(boolean value)
    {
    	showIndicator = value;
    }
    
    public void showIndicator2(boolean value)
    {
    	showIndicator2 = value;
    }
    
	/*  
     * ***************************************************************
	 * PUBLIC METHOD
     * ***************************************************************
     */
    public void addActionListener(ActionListener listener) 
    {
        // AWTEventMulticaster.add returns the other argument when one is null, so the first
        // listener added is stored directly.
        fActionListener = AWTEventMulticaster.add(fActionListener, listener);
    }

    public void removeActionListener(ActionListener listener) 
    {
        // Removing the last listener leaves fActionListener null, and clicks then fire nothing.
        fActionListener = AWTEventMulticaster.remove(fActionListener, listener);
    }
    
	/*	
     * ***************************************************************
	 * OVERRIDE PROTECTED / PRIVATE / PUBLIC METHOD
     * ***************************************************************
     */
    public void doLayout()
    {	
        // Pins the control to the bottom-left corner. The button runs from x 0 to fYLabelSize -
        // fYTickSize (53 px by default) and is one font line plus 4 px tall, for example 15 + 4 =
        // 19 px. Nothing is laid out while the panel is invisible.
        try
        {
		    if(fLabel!=null)
		    { 
			    if(!isVisible())
				    return;
			
	            Dimension size = getSize();
	        	
	            FontMetrics fm = getFontMetrics(fLabel.getFont());
        	    
	            String label = fLabel.getLabel();
	            if(label==null)
	                label = "";
	                
	            fm.stringWidth(label);
	            int height = fm.getHeight() + 4;
	        	
	            fLabel.setBounds(0, size.height - height, fYLabelSize - fYTickSize, height);
	        }
		    else if(fMenu != null )
		    {
		    	if(isVisible())
			    { 
		        	Dimension size = getSize();
		            // With both ratios at 1.0 the menu is 100 x 19 at (0, height - 19).
		            int width = new Double(fMenuWidth * displayRatioX).intValue();
		            int height = new Double(fMenuHeight * displayRatioY).intValue();
			        fMenu.setBounds(0, size.height - height, width, height);
			    }
		    }
        }
        catch(Exception e){}
    }

	/*	
     * ***************************************************************
	 * clearChart
	 		*	This method deletes the y-axis labels, the point data and
			*	the limit data, and it sets the label to an empty String.
     * 	[PARAMETERS]
	 *		N.A.
     * 	[RETURN VALUE]
	 *		void
     * ***************************************************************
     */
    public void clearChart()
    {
    	// Only the label text, y labels, points and limits are cleared. The x labels, per-series
    	// extremes, fHigh, fLow and the menu selection are kept.
    	if(fLabel!=null){
        	fLabel.setLabel("");
        }
        fYLabel.removeAllElements();
        fPointData.removeAllElements();
        fLimitData.removeAllElements();
        
        repaint();
    }

	/*	
     * ***************************************************************
	 * paintComponent
	 		*	It paints both the TickChartPanel and its components.
     * 	[PARAMETERS]
	 *		g - the graphics context
     * 	[RETURN VALUE]
	 *		void
     * ***************************************************************
     */
    public void paintComponent(Graphics g)
    {
        // Painting goes through printAll, which draws the child components first and then the
        // chart.
        printAll(g);
    }

    public void drawXaxis(Graphics g)
    {
        //get color and font for this chart
        Color oldColor=g.getColor();
        Font oldFont=g.getFont();

        //get TickChartPanel's size
        Dimension size=getSize();

        //draw x-axis
        int y = size.height - fXLabelSize -  fBottomMargin;
        // The x axis lies at height - fXLabelSize - fBottomMargin, 263 px for a 300 px panel, and
        // spans from the y axis to width - fRightMargin.
        g.setColor(fXaxisColor);
        g.drawLine(fYLabelSize, y, size.width - fRightMargin, y);

        //draw x-label
        g.setFont(fXaxisFont);
        FontMetrics fm = g.getFontMetrics();
        // The label baseline sits one font height plus the tick length below the axis.
        int textY = y + fm.getHeight() + fXTickSize;
        // Pixels per x point. At 1.3 px a label at position 120 is placed at x = 58 + 156 = 214.
        double scale = (double) (size.width - fYLabelSize - fRightMargin)/ fXPointAmount;

        //draw labels from left to right
        for (int i = 0; i < fXLabel.size(); i++)
        {
            LabelData xlabel = (LabelData) fXLabel.elementAt(i);
            int x=fYLabelSize+(int)Math.rint(scale*xlabel.getPos());
            g.setColor(fXaxisColor);
            g.drawLine(x, y, x, y + fXTickSize);

            g.setColor(xlabel.getColor());
            String label = xlabel.getLabel();
            int labelX =0 ;
            // A label at position 0 is left-aligned at the y axis so that it does not run left of
            // the plot. Other labels are centred on their tick and moved 4 px right when a menu is
            // present.
            if (xlabel.getPos() == 0)
            {
                labelX = x ;
                g.drawString(label, labelX, textY);
            }
            else
            {
            	if(fMenu != null)
                    labelX = x - fm.stringWidth(label)/2 + 4;
            	else
                    labelX = x - fm.stringWidth(label)/2;
                g.drawString(label, labelX, textY);
            }
        }
        g.setColor(oldColor);
        g.setFont(oldFont);
    }

    public void drawYaxis(Graphics g)
    {
        Color oldColor=g.getColor();
        Font oldFont=g.getFont();

        //get TickChartPanel's size
        Dimension size=getSize();

        //draw Yaxis
        g.setColor(fYaxisColor);

        // The y axis runs from 5 px above the top margin down to the x axis line.
        g.drawLine(fYLabelSize, 0 + fTopMargin - 5, fYLabelSize, size.height-fXLabelSize - fBottomMargin);

        //draw y-Label
        g.setFont(fYaxisFont);
        FontMetrics fm = g.getFontMetrics();

        // Pixels per y point over the plot height, for example 246 / 100 = 2.46.
        double scale = (double) (size.height - fXLabelSize - fTopMargin - fBottomMargin)/ fYPointAmount;
        for (int i = 0; i < fYLabel.size(); i++)
        {
            LabelData ylabel = (LabelData) fYLabel.elementAt(i);
            
            // Positions are counted from 5 px above the x axis and are shifted up by addiBottom
            // points when drawLimits widened the range below fLow. For example, with height 300,
            // pos 50 and fYPointAmount widened to 150 with addiBottom 50, the scale is 1.64 and y
            // = 300-22-5-164-15 = 94.
            int y = size.height - fXLabelSize - 5 - (int) Math.rint(scale * (ylabel.getPos()+addiBottom)) - fBottomMargin;
            g.setColor(fYaxisColor);
            g.drawLine(fYLabelSize - fYTickSize, y, fYLabelSize, y);
            g.setColor(ylabel.getColor());
            String yStr = ylabel.getLabel();
            
            // The label is right-aligned against the tick, with its baseline 5 px below the tick.
            g.drawString(yStr, fYLabelSize - fm.stringWidth(yStr) - fYTickSize, y +5 );
        }
        g.setColor(oldColor);
        g.setFont(oldFont);
    }

    public void drawLine(Graphics g)
    {
        // Nothing is drawn until at least one series exists and the range is set (fHigh and fLow
        // not both 0).
        if(fPointData.size()==0 || (fLow==0 && fHigh==0))
            return;
        
        //get color and font for this chart
        Color oldColor = g.getColor();

        //get TickChartPanel's size
        Dimension size = getSize();

        g.setColor(fLineColor);

        double highest = fHigh;
        double lowest = fLow;
        // For each series k, the entries of fHighest and fLowest give that series' own extremes;
        // fHigh and fLow stand in when an entry is missing.
        for(int k = 0; k < fPointData.size(); k++)
        {
	        if (this.fHighest != null && k < this.fHighest.size())
	        {
	            highest = ((Double) fHighest.elementAt(k)).doubleValue();
	        }
	        else
	            highest = fHigh;
	            
	        if (fLowest != null && k < fLowest.size())
	            lowest = ((Double) fLowest.elementAt(k)).doubleValue();
	        else      
	            lowest = fLow;
	            
	        // Pixels per value unit over the full range. A series whose range sits inside
	        // fLow..fHigh is squeezed into its own band. With 246 px, range 100..110 and a series
	        // spanning 102..108, fOffset and topOffset are both 49, so yScale becomes (246-98)/100
	        // = 1.48.
	        double scale = (double) (size.height - fXLabelSize - fTopMargin - fBottomMargin)/ (fHigh - fLow);
	        if (fLow < lowest)
	        {
	            fOffset = (int) (scale * (lowest - fLow));
	        }
	        else
	        {
	        	// A series that reaches fLow takes fLimitOffset, which is 0 unless drawLimits
	        	// widened the range below fLow during this paint.
	        	fOffset = fLimitOffset;
	        }
	        int topOffset = 0;
	        if (fHigh > highest)
	        {
	            topOffset = (int) (scale * (fHigh - highest));
	        }
	        //calculate y-axis scale and x-axis scale
	        double yScale;
	        // A single series always uses the full plot height, but fOffset is still subtracted
	        // from its y positions.
	        if(fPointData.size() > 1)
	        	yScale = (double) (size.height - fXLabelSize - fTopMargin - fOffset - topOffset - fBottomMargin)/ fYPointAmount;
	        else
	        	yScale = (double) (size.height - fXLabelSize - fTopMargin - fBottomMargin)/ fYPointAmount;
	        double xScale = (double) (size.width - fYLabelSize - fRightMargin)/ fXPointAmount;
	
	        //get Vector
	        Vector lineData = (Vector) fPointData.elementAt(k);
	        
	        // With several series the per-series colours replace fLineColor.
	        if(fPointData.size() > 1)
	        	g.setColor(indicatorColor[k+1]);
	            
	        //draw data              
	        if(lineData.size()!=0&&lineData.elementAt(0) != null)
	        {
		        PointData pointData = (PointData) lineData.elementAt(0);
		        int     fromX = fYLabelSize;
		        // The first point is placed at the y axis, using the same vertical formula as the
		        // y labels.
		        int     fromY = size.height - fXLabelSize - 5 - (int)Math.rint(yScale*pointData.getPos()) - fOffset - fBottomMargin;
		
		        //judge from point blank                
		        boolean fromBlank = (pointData.getPos() < 0);
		                
		        // A zero-length line plots a single pixel, so isolated points next to gaps stay
		        // visible.
		        if(!fromBlank)
		            g.drawLine(fromX, fromY, fromX, fromY);
		        
		        for(int i=1; i < lineData.size(); i++)
		        {
		        	if(lineData.elementAt(i) != null)
		        	{
			            pointData = (PointData) lineData.elementAt(i);
			            //judge to point blank              
			            boolean toBlank = (pointData.getPos() < 0);
			            
			            // The x position comes from the vector index i, not from the stored
			            // position. A null element still uses up its slot, but the line joins the
			            // last non-null point to the next one.
			            int toX = fYLabelSize + (int)Math.rint(xScale*i);
			            int toY = size.height - fXLabelSize - 5 - (int) Math.rint(yScale*pointData.getPos()) - fOffset - fBottomMargin;
			
			            // At the edge of a gap the point on the drawn side is marked as a dot.
			            if(!fromBlank)
			            {
			                if(toBlank)
	                            g.drawLine(fromX, fromY, fromX, fromY);
			            }
			            else
			            {
			                if(!toBlank)
	                            g.drawLine(toX, toY, toX, toY);
			            }
			            //draw line                                         
			            if(!fromBlank && !toBlank)
			                g.drawLine(fromX, fromY, toX, toY);
			                
			            // The current point becomes the start of the next segment.
			            fromBlank = toBlank;
			                
			            fromX=toX;
			            fromY=toY;
		        	}
		        }       
	        }
        }
        //put the old color
        g.setColor(oldColor);
    }
    // prv. cls. line (limit data) draw method
    public void drawLimits(Graphics g)
    {
        // Nothing is drawn without limit data or a set range.
        if(fLimitData.size()==0||(fLow==0&&fHigh==0))
            return;
        
        //get color and font for this chart
        Color oldColor=g.getColor();

        //get TickChartPanel's size
        Dimension size=getSize();

		double highest = fHigh;
		double lowest = fLow;
		// After this loop, highest and lowest hold the extremes of the last series, or fHigh and
		// fLow when no entry exists for it.
		for(int k = 0; k < fPointData.size(); k++)
		{
			if (this.fHighest != null && k < this.fHighest.size()) 
				highest = ((Double) fHighest.elementAt(k)).doubleValue();
			else
				highest = fHigh;
			
			if (fLowest != null && k < fLowest.size())
				lowest = ((Double) fLowest.elementAt(k)).doubleValue();
			else      
				lowest = fLow;
		}
		// The range is widened to take in each limit value above 0. Zero or negative limits are
		// ignored here and are never drawn.
		for(int i = 0; i < fLimitData.size(); i++)
		{
			if(fLimitData.elementAt(i) != null)
			{
				LimitData limit = (LimitData) fLimitData.elementAt(i);
				double value = limit.getValue();
				if(value > 0)
				{
					highest = Math.max(highest, value);
					lowest = Math.min(lowest, value);
				}
			}
		}
		
		int temp = fYPointAmount;
		if(highest > fHigh) {
			// Rescales the point amount to the widened range. For example, with fYPointAmount 100,
			// fHigh 110 and fLow 100, a range widened to 95..110 gives (int)(100 / 10 * 15) = 150.
			// When lowest is also below fLow, addiBottom takes only the points added below fLow.
			fYPointAmount = (int)(fYPointAmount / (fHigh - fLow) * (highest - lowest));
			if(lowest < fLow)
				addiBottom = (int)(temp / (fHigh - fLow) * (fLow - lowest));
		}else if(lowest < fLow){
			fYPointAmount = (int)(fYPointAmount / (fHigh - fLow) * (highest - lowest));
			addiBottom = fYPointAmount - temp;
		}
		// Pixels per value unit over the widened range.
		double scale = (double) (size.height - fXLabelSize - fTopMargin - fBottomMargin)/ (highest - lowest);

		// Pixel height between the new bottom and fLow. For 246 px over 98..110 (20.5 px per unit)
		// this is 41, and drawLine lifts series that reach fLow by that amount.
		if(fLow != lowest){
			fLimitOffset = (int) (scale * (fLow - lowest));
		}
		
		int minY = Integer.MAX_VALUE;
    	int maxY = Integer.MIN_VALUE;
    	// The pixel span covered by the y labels is found with the widened point amount and
    	// fLimitOffset, so limit labels can be kept out of it.
    	double yScale = (double) (size.height - fXLabelSize - fTopMargin - fBottomMargin)/ fYPointAmount;
        for (int i = 0; i < fYLabel.size(); i++)
        {
            LabelData ylabel = (LabelData) fYLabel.elementAt(i);
            int y = size.height - fXLabelSize - 5 - (int) Math.rint(yScale * ylabel.getPos()) - fLimitOffset - fBottomMargin;
            if(y < minY)
            	minY = y;
            if(y > maxY)
            	maxY = y;
        }
		for(int i = 0; i < fLimitData.size(); i++)
		{
		    LimitData limit = (LimitData) fLimitData.elementAt(i);
		    if(limit != null && limit.getValue() > 0)
		    {
		        //draw limit line
		        g.setFont(fYaxisFont);
		        g.setColor(limit.getColor());
		        // The limit height is measured from lowest on the widened scale. For 246 px over
		        // 98..110, a value of 98 gives y = 300-22-5-0-15 = 258.
		        int y = size.height - fXLabelSize - 5 - (int) Math.rint(scale*(limit.getValue() - lowest)) - fBottomMargin;
		        g.drawLine(fYLabelSize, y, size.width - fRightMargin, y);
		        FontMetrics fm = g.getFontMetrics();
		        // For example, if the labels span y 60..258 and the font is 15 px high, a limit at
		        // y 275 gets a label and tick, while one at y 250 gets only its line.
		        int fontHeight = fm.getHeight();
		        // only label the limit when it does not overlap the y-axis labels
		        if(y < minY - fontHeight || y > maxY + fontHeight)
		        {
		        	//draw limit header
		        	g.drawString(limit.getValueString(),
		        			        fYLabelSize - fm.stringWidth(limit.getValueString()) - fYTickSize,
		        			        y);
		        	//draw y-tick
		        	g.setColor(fYaxisColor);
		            // The tick is drawn in the axis colour after the value text.
		            g.drawLine(fYLabelSize - fYTickSize, y, fYLabelSize, y);
		        }
		    }
		}   
        //put the old color
        g.setColor(oldColor);
    }
    
    /**
     * Draws the image flush with the top-right corner and caches its size for the mouse hot zone.
     */
    public void drawPrvClsButton(Graphics g)
    {   
    	Dimension size=getSize();
    	Image img;
    	if(prvClsOn)
    		img = prvClsOnImg;
    	else
    		img = prvClsOffImg;
    	
        if(img != null)
        {
        	prvClsWidth = img.getWidth(this);
        	prvClsHeight = img.getHeight(this);
        	int x = size.width - prvClsWidth;
        	g.drawImage(img, x, 0, this);
        }
    }

    /**
     * The order matters. drawLimits runs first because it sets fYPointAmount, addiBottom and
     * fLimitOffset, which drawLine and drawYaxis read. Afterwards the saved point amount and zero
     * offsets are restored so each paint starts from the caller's values; addiBottom is reset at
     * the start of the paint.
     */
    public void paintDoubleBuffered(Graphics g)
    {
        //draw empty color to clear the previous
        Dimension size=getSize();
        g.setColor(getBackground());
        g.fillRect(0, 0, size.width, size.height);
        int yPointAmount = fYPointAmount;
        addiBottom = 0;
        // Limits are drawn only when prvClsOn is set, neither fHigh nor fLow equals -1.0, and both
        // the image and the button are enabled.
        if(prvClsOn && fHigh != -1.0 
    	    		&& fLow != -1.0 
		    		&& showPrvClsBtn 
		    		&& showButton)
        	drawLimits(g);
        if(showIndicator)
        	drawIndicator(g);
        if(showIndicator2)
        	drawIndicator2(g);
        drawLine(g);
        drawXaxis(g);
        drawYaxis(g);
        fYPointAmount = yPointAmount;
        fOffset = 0;
        fLimitOffset = 0;
        
        // The border and the image come last so they lie on top of the chart.
        drawBorder(g);
        if(showPrvClsBtn && showButton)
        	drawPrvClsButton(g);
    }

    //Prints the sub-components first and then paints the chart itself.
    public void printAll(Graphics g) 
    {
        // The children are drawn before the chart.
        printComponents(g);
        paintDoubleBuffered(g);
    }

	/*	
     * ***************************************************************
	 * PUBLIC METHOD
     * ***************************************************************
     */
    public void setLabel(String label)
    {
        // Sets the button text, or selects the menu item equal to the label.
        if(fLabel!=null)
            fLabel.setLabel(label);
	    else if(fMenu != null)
	    	fMenu.setSelectedItem(label);
    }

    public int getMenuSelectedIndex()
    {
        if(fMenu != null)
            return fMenu.getSelectedIndex();
	    
	    // Returns -2 when there is no menu.
	    return -2;
    }
    
    public void showMenu(boolean show)
    {
        if(fMenu!=null)
             fMenu.setVisible(show);
    }

    public void setMenu(String[] label)
    {
        if(fMenu!= null && label != null)
        {
        	// The previous selection index is restored only when it is still in range. For
        	// example, index 3 is dropped when the new list has three items.
        	int selectedIndex = fMenu.getSelectedIndex();
	        fMenu.removeAllItems();
	        for(int i = 0; i < label.length; i++)
	            fMenu.addItem(label[i]);
	        if(fMenu.getItemCount() > selectedIndex && selectedIndex >= 0)
            	fMenu.setSelectedIndex(selectedIndex);
        }
    }
    public void selectMenu(int index)
    {
        // Requests with an index at or beyond the item count are ignored.
        if(fMenu!= null && fMenu.getItemCount() > index)
        {
            fMenu.setSelectedIndex(index);
        }
    }
    public void selectMenu(String name)
    {
        if(fMenu!= null)
        {
            fMenu.setSelectedItem(name);
        }
    }

    public String[] getMenu()
    {
        if(fMenu!=null)
        {
            // Copies every item as a String, and returns null when there is no menu.
            String[] item = new String[fMenu.getItemCount()];
	        for(int i = 0; i < item.length; i++)
	            item[i] = (String)fMenu.getItemAt(i);
	        return item;
        }

        return null;
    }

    public String getLabel()
    {
        if(fLabel!=null)
            return fLabel.getLabel();
        return null;
    }

    public void setLabelFgColor(Color color)
    {
        if(fLabel!=null)
	    {
            fLabel.setForeground(color);
	    }
        else if(fMenu != null)
	    {
            fMenu.setForeground(color);
	    }
    }

    public Color getLabelFgColor()
    {
        if(fLabel!=null)
            return fLabel.getForeground();
	    else if(fMenu != null)
            return fMenu.getForeground();

        return null;
    }

    public void setLabelBgColor(Color color)
    {
        if(fLabel!=null)
	    {
            fLabel.setBackground(color);
	    }
        else if(fMenu != null)
	    {
            fMenu.setBackground(color);
	    	// Component 0 of the combo box gets the look-and-feel "control" colour instead of the
	    	// given one.
	    	fMenu.getComponent(0).setBackground(UIManager.getColor("control"));
	    }
    }

    public Color getLabelBgColor()
    {
        if(fLabel!=null)
            return fLabel.getBackground();
	    else if(fMenu != null)
            return fMenu.getBackground();

        return null;
    }

    public void setLabelFont(Font font)
    {
        if(fLabel!=null)
	    {
            fLabel.setFont(font);
	    }
        else if(fMenu != null)
	    {
            fMenu.setFont(font);
	    }
    }

    public Font getLabelFont()
    {
        if(fLabel!=null)
            return fLabel.getFont();
	    else if(fMenu != null)
            return fMenu.getFont();

        return null;
    }

    public void setLineColor(Color color)
    {
        fLineColor=color;
    }

    public Color getLineColor()
    {
        return fLineColor;
    }

    public void setXaxisColor(Color color)
    {
        fXaxisColor=color;
    }

    public Color getXaxisColor()
    {
        return fXaxisColor;
    }

    public void setXaxisFont(Font font)
    {
        fXaxisFont=font;
    }

    public Font getXaxisFont()
    {
        return fXaxisFont;
    }

    public void setYaxisColor(Color color)
    {
        fYaxisColor=color;
    }

    public Color getYaxisColor()
    {
        return fYaxisColor;
    }

    public void setYaxisFont(Font font)
    {
        fYaxisFont=font;
    }

    public Font getYaxisFont()
    {
        return fYaxisFont;
    }

    public void setXLabel(Vector xlabel, Locale locale)
    {
        // Stores a clone of the vector for each locale. The visible labels change only when the
        // locale matches the current one, and only then is a repaint requested.
        Vector xLabel = (Vector)xlabel.clone();
        fXLabelList.put(locale, xLabel);
        if(fLocale.equals(locale))
        {
            this.fXLabel = xLabel;
            repaint();
        }
    }
    
    public Vector getXLabel(Locale locale)
    {
        // Returns a clone of the stored vector, or null for a locale with no labels.
        Vector ret = (Vector)fXLabelList.get(locale);
        if(ret!=null)
            ret = (Vector)ret.clone();
        return ret;
    }

    public Vector getXLabel()
    {
        return (Vector)fXLabel.clone();
    }

    /**
     * This setter and the data setters below store clones, so later changes to the caller's vector
     * do not reach the chart; Vector.clone still shares the elements. None of them repaints, so
     * callers must repaint themselves.
     */
    public void setYLabel(Vector ylabel)
    {
        fYLabel=(Vector)ylabel.clone();
    }

    public Vector getYLabel()
    {
        return (Vector)fYLabel.clone();
    }

    public void setPointData(Vector pointData)
    {
        fPointData=(Vector)pointData.clone();
    }

    public Vector getPointData()
    {
        return (Vector)fPointData.clone();
    }
    public void setLimitData(Vector limitData)
    {
        fLimitData=(Vector)limitData.clone();
    }

    public Vector getLimitData()
    {
        return (Vector)fLimitData.clone();
    }
    public void setXPointAmount(int xPointAmount)
    {
        fXPointAmount=xPointAmount;
    }

    public int getXPointAmount()
    {
        return fXPointAmount;
    }

    public void setYPointAmount(int yPointAmount)
    {
        fYPointAmount=yPointAmount;
    }

    public int getYPointAmount()
    {
        return fYPointAmount;
    }

    public void setRightMargin(int rightMargin)
    {
        this.fRightMargin=rightMargin;
    }

    public int getRightMargin()
    {
        return fRightMargin;
    }

    public void setTopMargin(int topMargin)
    {
        this.fTopMargin=topMargin;
    }

    public int getTopMargin()
    {
        return fTopMargin;
    }
    

    public int getfBottomMargin()
    {
		return fBottomMargin;
	}
	
    public void setfBottomMargin(int fBottomMargin)
    {
		this.fBottomMargin = fBottomMargin;
	}
    
    public void setXTickSize(int xTickSize)
    {
        fXTickSize=xTickSize;
    }

    public int getXTickSize()
    {
        return fXTickSize;
    }

    public void setYTickSize(int yTickSize)
    {
        fYTickSize=yTickSize;
    }

    public int getYTickSize()
    {
        return fYTickSize;
    }

    public void setXLabelSize(int xLabelSize)
    {
        fXLabelSize=xLabelSize;
    }

    public int getXLabelSize()
    {
        return fXLabelSize;
    }

    public void setYLabelSize(int yLabelSize)
    {
        fYLabelSize=yLabelSize;
    }

    public int getYLabelSize()
    {
        return fYLabelSize;
    }

    /**
     * fHigh and fLow define the value range. Both set to 0 suppresses lines and limits, and either
     * one set to -1.0 suppresses limits.
     */
    public void setHigh(double high)
    {
        fHigh=high;
    }

    public double getHigh()
    {
        return fHigh;
    }

    public void setLow(double low)
    {
        fLow=low;
    }

    public double getLow()
    {
        return fLow;
    }
    
    public void setHSIHigh(double high)
    {
        fHSIHigh=high;
    }

    public double getHSIHigh()
    {
        return fHSIHigh;
    }

    public void setHSILow(double low)
    {
        fHSILow=low;
    }

    public double getHSILow()
    {
        return fHSILow;
    }
    
    public void setHSIc1High(double high)
    {
        fHSIc1High=high;
    }

    public double getHSIc1High()
    {
        return fHSIc1High;
    }

    public void setHSIc1Low(double low)
    {
        fHSIc1Low=low;
    }

    public double getHSIc1Low()
    {
        return fHSIc1Low;
    }
    
    /**
     * Entry k must be a Double and applies to series k of the point data; a missing entry falls
     * back to fHigh or fLow.
     */
    public void setHighest(Vector highest)
    {
        fHighest=(Vector)highest.clone();
    }

    public Vector getHighest()
    {
        return (Vector)fHighest.clone();
    }

    public void setLowest(Vector lowest)
    {
        fLowest=(Vector)lowest.clone();
    }

    public Vector getLowest()
    {
        return (Vector)fLowest.clone();
    }

    /**
     * Does nothing for the current locale. A locale with no stored labels shows an empty x axis
     * but is still adopted, so a later setXLabel for it appears at once.
     */
    public void setLanguage(Locale locale)
    {
        if(fLocale.equals(locale))
            return;

        Vector xLabel = (Vector)fXLabelList.get(locale);
        if(xLabel==null)
            xLabel = new Vector();

        this.fLocale = locale;
        this.fXLabel = xLabel;
        repaint();
    }
    public void drawBorder(Graphics g)
    {
        Dimension size = getSize();
        if(isBorder())
        {
            g.setColor(borderColor);
	        // Width and height minus 1 keep the right and bottom edges inside the panel.
	        g.drawRect(0,0,size.width-1, size.height-1);
        }
        else
        {
	        if(isLeftBorder()){
	            g.setColor(borderColor);
		        g.drawLine(0, 0, 0, size.height-1);
	        }
	        if(isRightBorder()){
	            g.setColor(borderColor);
		        g.drawLine(size.width-1, 0, size.width-1, size.height-1);
	        }
	        if(isUpBorder()){
	            g.setColor(borderColor);
		        g.drawLine(0, 0, size.width-1, 0);
	        }
	        if(isDownBorder())
	        {
	            g.setColor(borderColor);
		        g.drawLine(0, size.height-1, size.width-1, size.height-1);
	        }
        }
    }
    /**
     * The legend text starts 80 px (scaled) from the right edge, with a 10x2 swatch ending 2 px
     * before it, 5 px above the baseline. At width 400 the text starts at x 320 and the swatch
     * covers 308..318.
     */
    private void drawIndicator(Graphics g)
    {
        g.setFont(IndicatorFont[DataBridge.getLocale()]);
        
        FontMetrics fm = g.getFontMetrics();
        int x = new Double(80 * displayRatioX).intValue();
        int y = fm.getHeight();
        Dimension size = getSize();
        
        g.setColor(indicatorColor[1]);
        g.fillRect(size.width - x - 10 - 2, y - 5, 10, 2);
        g.setColor(fLineColor);
        g.setColor(fLineColor);
        g.drawString(indicator[DataBridge.getLocale()], size.width - x, y);
        
    }
    /**
     * Same layout as drawIndicator but 40 px from the right edge, so it sits to the right of the
     * first legend.
     */
    private void drawIndicator2(Graphics g)
    {
        g.setFont(IndicatorFont[DataBridge.getLocale()]);
        
        FontMetrics fm = g.getFontMetrics();
        int x = new Double(40 * displayRatioX).intValue();
        int y = fm.getHeight();
        Dimension size = getSize();
        
        g.setColor(indicatorColor[2]);
        g.fillRect(size.width - x - 10 - 2, y - 5, 10, 2);
        g.setColor(fLineColor);
        g.drawString(indicator2[DataBridge.getLocale()], size.width - x, y);
        
    }
    public boolean isUpBorder()
    {
        return upBorder;
    }
    public void setUpBorder(boolean upBorder)
    {
        this.upBorder = upBorder;
    }
    public boolean isDownBorder()
    {
        return downBorder;
    }
    public void setDownBorder(boolean downBorder)
    {
        this.downBorder = downBorder;
    }
    public boolean isLeftBorder()
    {
        return leftBorder;
    }
    public void setLeftBorder(boolean leftBorder)
    {
        this.leftBorder = leftBorder;
    }
    public boolean isRightBorder()
    {
        return rightBorder;
    }
    public void setRightBorder(boolean rightBorder)
    {
        this.rightBorder = rightBorder;
    }
    /**
     * Sets all four edge flags to true.
     */
    public void setBorder(boolean borderFlag)
    {
        leftBorder=true;
        rightBorder=true;
        upBorder=true;
        downBorder=true;
    }
    public boolean isBorder()
    {
        return (leftBorder &&rightBorder && upBorder && downBorder);
    }
    public Color getBorderColor()
    {
        return borderColor;
    }
    public void setBorderColor(Color borderColor)
    {
        this.borderColor = borderColor;
    }
    /**
     * Loads three Theme fonts, one for each locale index read by the legend methods.
     */
    public void setIndicatorFont()
    {
    	IndicatorFont = new Font [3];
    	IndicatorFont[0] = Theme.getFont("Common_TCCfIndicator_EN");
    	IndicatorFont[1] = Theme.getFont("Common_TCCfIndicator_TW");
    	IndicatorFont[2] = Theme.getFont("Common_TCCfIndicator_CN");
    }
    
    /**
     * The MouseListener overload attaches to the button and the ItemListener overload attaches to
     * the combo box; each does nothing when its control is absent.
     */
    public void addLabelMouseListener(MouseListener listener)
    {
    	if(fLabel != null)
    		fLabel.addMouseListener(listener);
    }
    
    public void addLabelMouseListener(ItemListener listener)
    {
    	if(fMenu != null)
    		fMenu.addItemListener(listener);
    }
    
    public void removeLabelMouseListener(MouseListener listener)
    {
    	if(fLabel != null)
    		fLabel.removeMouseListener(listener);
    }
    
    public void mouseClicked (MouseEvent mouseEvent){}
    
    public void mouseEntered (MouseEvent mouseEvent)
    {
    	// The hot zone is the top-right rectangle of the last drawn image, and it is active only
    	// when both the image and the button are enabled.
    	if(mouseEvent.getX() > getSize().width - prvClsWidth
    			&& mouseEvent.getY() < prvClsHeight
    			&& showPrvClsBtn
    			&& showButton)
    		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    	else
    		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    public void mouseExited  (MouseEvent mouseEvent)
    {
    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    /**
     * A press inside the hot zone toggles the limit lines. When the image is disabled, any press
     * forces them off. A press elsewhere while the image is shown changes nothing.
     */
    public void mousePressed (MouseEvent mouseEvent) 
    {
    	if(mouseEvent.getX() > getSize().width - prvClsWidth
    			&& mouseEvent.getY() < prvClsHeight
    			&& showPrvClsBtn
    			&& showButton)
    	{
    		prvClsOn = !prvClsOn;
    		repaint();
    	}
    	else if(!showPrvClsBtn || !showButton)
    	{
    		prvClsOn = false;
    		repaint();
    	}
    }
    public void mouseReleased(MouseEvent mouseEvent){}
    public void mouseDragged (MouseEvent mouseEvent){}
    /**
     * Repeats the hot-zone test on each move so the cursor follows the image.
     */
    public void mouseMoved   (MouseEvent mouseEvent){
    	if(mouseEvent.getX() > getSize().width - prvClsWidth
    			&& mouseEvent.getY() < prvClsHeight
    			&& showPrvClsBtn
    			&& showButton)
    		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    	else
    		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
