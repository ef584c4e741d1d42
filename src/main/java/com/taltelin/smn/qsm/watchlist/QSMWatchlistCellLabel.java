/*
 * Draws one watchlist value in an AWT panel, with alignment, an optional underline, a border whose
 * colour follows an up/down status, and a tooltip shown while the mouse is held down. The update
 * methods store cellValue and a status (VALUE_UP, VALUE_DOWN or VALUE_NOTAPPLY) and then call
 * repaint, and paint reads both fields. paint draws the text in fgColor over the panel background
 * for every status; the status only chooses the border colour. highlight and turnOfHighlight set
 * the status directly.
 */
package com.taltelin.smn.qsm.watchlist;

import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class QSMWatchlistCellLabel extends Panel implements MouseListener
{

	/**
	 * paint draws any alignment other than ALIGN_RIGHT or ALIGN_CENTER as left-aligned.
	 */
	public static final short ALIGN_RIGHT = 0;
	public static final short ALIGN_CENTER = 1;
	public static final short ALIGN_LEFT = 2;
	/**
	 * In paint, VALUE_UP and VALUE_DOWN choose the up or down border colour; any other status
	 * draws the border in the background colour.
	 */
	public static final short VALUE_NO_CHANGE = 0;
	public static final short VALUE_UP = 1;
	public static final short VALUE_DOWN = 2;
	public static final short VALUE_NOTAPPLY = 3;
	/**
	 * Static, so it is shared by all cells; it is the pixel height of the underline rectangle.
	 */
	public static int thicknessOfUnderline = 1;
	public int highlightsec=1500;
	protected Font cellFont;
    private int x, y;
	private int width; 
	private int height;
    private boolean drawUnderline;
    private Color fgColor;
    private Color borderColor;
    private Color upFgColor;
	private Color downFgColor; 
    private Color upBgColor;
	private Color downBgColor;
    private Color upBorderColor;
	private Color downBorderColor;	
	private Color underlineColor;
	private String cellValue;
	private short alignment;
	private short status;
	private boolean border;
    private boolean toolTip;
    private String toolTipText;
    private Color toolTipFg;
    private Color toolTipBg;
    private Color toolTipBorderColor;
    private Font toolTipFont;
    private boolean showToolTip;
    private int toolTipX, toolTipY;
	/**
	 * When true, paint uses the font's point size as the text height instead of the FontMetrics
	 * height, which moves both the baseline and the underline.
	 */
	private boolean mayHaveUnderline = false;
	private Thread lastHighlightThread = null;

	public QSMWatchlistCellLabel( String t, Font f, short alignment){
		this(f,22,8,SMNUtil.color_black, SMNUtil.color_white,SMNUtil.color_white,t,alignment);
	}

    public QSMWatchlistCellLabel() {
		this(SMNUtil.fontArialPlain12,22,8,SMNUtil.color_black, SMNUtil.color_white,SMNUtil.color_white,"",ALIGN_CENTER);
    }

    public QSMWatchlistCellLabel( String t ){
		this(SMNUtil.fontArialPlain12,22,8,SMNUtil.color_black, SMNUtil.color_white,SMNUtil.color_white,t,ALIGN_CENTER);
    }

	public QSMWatchlistCellLabel( String t, Font f, Color c, Color b, short alignment){
		this(f,22,8,c,b,SMNUtil.color_white,t,alignment);
	}
      
	public QSMWatchlistCellLabel( Font f, int w, int h, Color fgc, Color bgc, Color bc ){
		this(f,w,h,fgc, bgc,bc,"",ALIGN_CENTER);
	}
    
    public QSMWatchlistCellLabel( Font f, int w, int h, Color fgc, Color bgc, Color bc, short a){
		this(f,w,h,fgc, bgc,bc,"",a);        
	}

	public QSMWatchlistCellLabel( Font f, int w, int h, Color fgc, Color bgc, Color bc, String t ){
		this(f,w,h,fgc, bgc,bc,t,ALIGN_CENTER);        
	}

	/**
	 * Every other constructor delegates here. The up and down colours start equal to the base
	 * colours, and the status starts as VALUE_NOTAPPLY. The panel registers itself as its own
	 * MouseListener so that presses can show the tooltip.
	 */
	public QSMWatchlistCellLabel( Font f, int w, int h, Color fgc, Color bgc, Color bc, String t, short a){
        
        cellFont = f;
        width = w;
        height = h;
        x=2;
        y=2;
        downFgColor = fgc;
        upFgColor = fgc;
        fgColor = fgc;
        downBgColor = bgc;
        upBgColor = bgc;
        downBorderColor = bc;
        upBorderColor = bc;
        this.borderColor = bc;
        cellValue = t;
        alignment = a;
        status = VALUE_NOTAPPLY;
        border = false;
        toolTip = false;
        showToolTip = false;
        super.setBackground(bgc);
        addMouseListener(this);
    }

 	public void addUnderline(){ 
	     drawUnderline = true; 
	 }
	 
	public void removeUnderline(){ 
	     drawUnderline = false; 
	 }
	 
	public void setUnderlineColor( Color c ){ 
	     this.underlineColor = c; 
	 }

    public void setFont(Font f){
        cellFont = f;
    }
    
    public Font getFont(){
        return cellFont;
    }

    /**
     * Non-null text resets the status to VALUE_NOTAPPLY. Null over a non-null value blanks the
     * cell and sets VALUE_UP. Null over null does nothing.
     */
    public void setValue(String t){
        if ( t != null )
        {
			status = VALUE_NOTAPPLY;	// All highlight futher don't need to make
			lastHighlightThread = null;
            cellValue = t;
            repaint();
        }else if ( cellValue != null ){
			status = VALUE_UP;
			lastHighlightThread = null;
            cellValue = "";
            repaint();
        }
    }
    
    public String getValue(){
        return cellValue;
    }

	/**
	 * Acts only when the text differs from the current value; a direction other than VALUE_UP or
	 * VALUE_DOWN gives VALUE_NOTAPPLY. Null blanks the cell and keeps the current status.
	 */
	public void updateValue(String t, short UPorDOWN )
	{
		if (t != null )
        {
			if ( !(t.equals(cellValue)) ){
				if ( UPorDOWN == VALUE_UP )
					status = VALUE_UP;
				else if ( UPorDOWN == VALUE_DOWN )
					status = VALUE_DOWN;
				else
					status = VALUE_NOTAPPLY ;
                cellValue = t;
				repaint();
            }
        }else if ( cellValue != null ){
            cellValue = "";
            repaint();
        }
    }	
	
    /**
     * Any change of text marks the cell VALUE_UP, whatever the direction of the change.
     */
    public void updateValueWithColorEffect(String t )
    {
        if (t != null )
        {
            if ( !(t.equals(cellValue)) ){
               status = VALUE_UP;
               cellValue = t;
               repaint();
            }
        }else if ( cellValue != null ){
            cellValue = "";
            repaint();
        }
    }
	/**
	 * Sets the direction by numeric comparison: "10.5" replacing "10.2" gives VALUE_UP. Any new
	 * value that is not greater gives VALUE_DOWN, including an equal number written differently,
	 * such as "10.50" replacing "10.5".
	 */
	public void updateValue(String t )
	{
		if (t != null )
        {
			if ( !(t.equals(cellValue)) ){
					try
					{
						double nv = new Double(t).doubleValue(); 
						double cellV = new Double(cellValue).doubleValue();
						if ( nv  > cellV ){
							status = VALUE_UP;
						}
						else{
							status = VALUE_DOWN;
						}
                        cellValue = t;
                        repaint();
                    
					}catch ( Exception e )
					{
						// Reached when either the new text or the previous value does not parse as
						// a double, for example an empty previous value; the new text is still
						// stored, with no direction.
						System.out.println("[QSMWatchlistCellLabel] Exception:  in :" + t +"     cell :" + cellValue);
						e.printStackTrace();
						status = VALUE_NOTAPPLY;
						cellValue = t;
						repaint();
					}
            }
        }else if ( cellValue != null ){
            cellValue = "";
            repaint();
        }
    }
	
	public void changeValue(String t )
	{	
		if (t != null )
		{
			if ( !(t.equals(cellValue)) )
			{
				status = VALUE_UP;
				cellValue = t;
				repaint();
			}
		}else if ( cellValue != null ){
            cellValue = "";
            repaint();
        }
	} 
	
	/**
	 * Unlike changeValue(String), this sets VALUE_UP and repaints even when t equals the current
	 * value.
	 */
	public void changeValue(String t, boolean mustchange )
	{
		if (t != null )
		{
			status = VALUE_UP;
			cellValue = t;
			repaint();
		}else if ( cellValue != null )
		{
            cellValue = "";
            repaint();
        }
	}
    
    
    public void setHeight( int h ){
        this.height = h;
    }

    /**
     * Returns the stored preferred height, not the laid-out size; paint uses getSize() instead.
     */
    public int getHeight(){
        return this.height;
    }

    public void setWidth( int w ){
        this.width = w;
    }

    public int getWidth(){
        return this.width;
    }

    /**
     * Preferred and minimum size both come from width and height, which are 22 by 8 in the shorter
     * constructors.
     */
    public Dimension getPreferredSize(){
        return ( new Dimension( this.width, this.height ) );
	}

    public void setPreferredSize(int w, int h){
        this.width = w;
        this.height = h;
	}

	public Dimension getMinimumSize(){
		return ( new Dimension( this.width, this.height ) );
	}

    public short getAlignment(){
        return alignment;
    }
    
    public void setAlignment( short a ){
        this.alignment = a;
        repaint();
    }
	
	public Color getBackground(){
		return super.getBackground();		
	}

    public void setBackground( Color bgColor )
	{
        super.setBackground( bgColor );
        repaint();
    }

    /**
     * Only stores the colour in fgColor, which paint uses for the text; the AWT foreground is not
     * changed.
     */
    public void setForeground( Color fgColor )
	{
        this.fgColor = fgColor;
        repaint();
    }

    public void setUpForeground( Color c )
    {
        upFgColor = c;
    }
	
    public void setDownForeground( Color c )
    {
        downFgColor = c;
    }

    public void setUpBackground( Color c )
    {
		this.upBgColor = c;
    }

    public void setDownBackground( Color c )
    {
        this.downBgColor = c;
    }

    public void setUpBorderColor( Color c )
	{
        upBorderColor = c;
    }

    public void setDownBorderColor( Color c )
    {
        downBorderColor = c;
    }
    
    public void setValueUpColorScheme(Color fg,Color bg, Color border){
        upFgColor = fg;
        upBgColor = bg;
        upBorderColor = border;
    }

    public void setValueDownColorScheme(Color fg,Color bg, Color border){
        downFgColor = fg;
        downBgColor = bg;
        downBorderColor = border;
    }

    public boolean isBorder(){
        return border;
    }

    /**
     * Does not repaint; the change shows at the next paint.
     */
    public void setBorder( boolean value )
	{
        this.border = value;
    }

    public void setBorderColor( Color color )
	{
        this.borderColor = color;
        repaint();
    }

    public void enableToolTip( boolean value )
	{
        this.toolTip = value;
    }

	public void enableUnderLine(){
		this.mayHaveUnderline = true;
	}

    public void setToolTipText( String text )
	{
        this.toolTipText = text;
    }

    public void setToolTipForeground( Color color )
	{
        this.toolTipFg = color;
    }

    public void setToolTipBackground( Color color )
	{
        this.toolTipBg = color;
    }

    public void setToolTipBorderColor( Color color )
	{
        this.toolTipBorderColor = color;
    }
    
    public void setToolTipFont( Font font )
	{
         this.toolTipFont = font;
    }

    public void setToolTipScheme(Color fg, Color bg, Color border, Font font)
	{
        this.toolTipFg = fg;
        this.toolTipBg = bg;
        this.toolTipBorderColor = border;
        this.toolTipFont = font;
    }

    /**
     * Painting order is background, then text and underline, then border, then tooltip, so the
     * tooltip is drawn on top.
     */
    public void paint( Graphics g )
	{
        Dimension size = this.getSize();
        int thisWidth = size.width;
        int thisHeight = size.height;
		int cwidth = 0; 
        int cheight = 0;
        int txtWidth = 0;
        FontMetrics fm;
        Color c;
        
        // This switch has only a default branch, so the background and text are drawn the same way
        // for every status.
        switch (status){

            default:
				g.setColor( this.getBackground() );
				g.fillRect( 0, 0, thisWidth, thisHeight );
                if (cellValue != null) 
                if ( cellValue.compareTo("")!=0 ){
					g.setFont(cellFont);
					fm = g.getFontMetrics();
					cwidth = fm.stringWidth( cellValue );
					if ( this.mayHaveUnderline ) 
						cheight = cellFont.getSize();
					else
						cheight = fm.getHeight();
					txtWidth = fm.stringWidth(" ");
					switch (status)
					{
							default:
							g.setColor( fgColor );
							if ( alignment == ALIGN_RIGHT )
							{
								// The baseline is (H - ch)/2 + ch*4/5: with a height of 22 and a
								// text height of 15 it is 3 + 12 = 15. The right-aligned text ends
								// 3 pixels from the right edge.
								g.drawString(cellValue, thisWidth - cwidth-3, (thisHeight - cheight)/2+cheight*4/5);
								// The underline's top edge sits at y = cheight. A single trailing
								// space's width is removed so the underline stops at the last
								// visible character, and a value made only of spaces gets no
								// underline.
								if( drawUnderline && (cellValue.trim()).length() > 0 ) {
									if (cellValue.endsWith(" "))
										g.fillRect( thisWidth - cwidth-2, cheight, cwidth-txtWidth , thicknessOfUnderline);
									else
										g.fillRect( thisWidth - cwidth-2, cheight, cwidth , thicknessOfUnderline);
								}
							}
							else if ( alignment == ALIGN_CENTER )
							{
								g.drawString(cellValue, (thisWidth - cwidth)/2, (thisHeight - cheight)/2+cheight*4/5);
								if( drawUnderline && (cellValue.trim()).length() > 0 ) {
									if(cellValue.endsWith(" "))
										g.fillRect( (thisWidth - cwidth)/2, cheight, cwidth-txtWidth , thicknessOfUnderline);
									else
										g.fillRect( (thisWidth - cwidth)/2, cheight, cwidth , thicknessOfUnderline);
								}
							}
							else
							{
								g.drawString(cellValue, 2, (thisHeight - cheight)/2+cheight*4/5);
								if( drawUnderline && (cellValue.trim()).length() > 0 ) 
								{
									if ( cellValue.endsWith(" ") )
										g.fillRect( 2, cheight, cwidth-txtWidth , thicknessOfUnderline);
									else
										g.fillRect( 2, cheight, cwidth , thicknessOfUnderline);
								}
							}
							break;                    
			}
        }
        }

		if ( this.border )
		{
            // With the default background colour the border blends in, so it looks hidden while
            // the status is VALUE_NOTAPPLY.
            switch (status)
			{
				case VALUE_UP:  c = this.upBorderColor;    break;
				case VALUE_DOWN:   c = this.downBorderColor;  break;
                default:	c = this.getBackground();
            }
            if( c != null )
            {
        	    g.setColor( c );
				g.drawLine( 0, 0, thisWidth, 0 );
				g.drawLine( 0, 0, 0, thisHeight );
				g.drawLine( thisWidth-1, 0, thisWidth-1, thisHeight);
				g.drawLine( 0, thisHeight-1, thisWidth, thisHeight-1 );
            }
        }

        // The tooltip needs to be enabled and showing, with non-null text, font, foreground and
        // background; its border colour is optional.
        if (this.toolTip && this.showToolTip && this.toolTipText != null && this.toolTipFont != null
			&& this.toolTipFg != null && this.toolTipBg != null )
		{
            int bgX, bgY, textX, textY, bgWidth=-1, bgHeight=-1;
			g.setFont( this.toolTipFont );
			fm = g.getFontMetrics();
            bgWidth = fm.stringWidth( this.toolTipText )+2;
            bgHeight = fm.getHeight();

            // By default the box sits to the left of the press point and ends at it. A press at
            // (50,20) with a 30-pixel text width and 14-pixel height gives bgWidth 32, bgX 18, bgY
            // 7, textX 20 and textY 20.
            bgX = this.toolTipX-bgWidth;
            bgY = this.toolTipY - bgHeight+1;
            textX = this.toolTipX-bgWidth+2;
            textY = this.toolTipY;

            // Too little room on the left, so the box starts at the press point and extends to the
            // right.
            if ( this.toolTipX < bgWidth )
			{
                bgX = this.toolTipX;
                textX = this.toolTipX+1;
            }
	    
            // Too close to the top, so the box goes below the point; if it would not fit below
            // either, it is centred vertically in the cell.
            if ( this.toolTipY < bgHeight+2)
			{
                if ( this.toolTipY+bgHeight > thisHeight )
				{
                    bgY = ( thisHeight - fm.getHeight() ) / 2;
                    textY = ( thisHeight - fm.getHeight() ) / 2 + fm.getHeight()-1;
                }
                else
				{
                    bgY = this.toolTipY;
                    textY = this.toolTipY + fm.getHeight() - 1;
                }
            }
            else if ( this.toolTipY == thisHeight  )
			{
                bgY = bgY - 1;
                textY = textY - 1;
            }

            g.setColor( this.toolTipBg );
            g.fillRect( bgX, bgY, bgWidth, bgHeight );
            g.setColor( this.toolTipFg );
            g.drawString( this.toolTipText, textX, textY );

            if ( this.toolTipBorderColor != null)
			{
        		g.setColor( this.toolTipBorderColor );
        		g.drawRect( bgX, bgY, bgWidth, bgHeight  );
            }
        }
    }

    public void mouseClicked( MouseEvent evt ){
    }

    public void mouseEntered( MouseEvent evt ){}

    public void mouseExited( MouseEvent evt ){}

    /**
     * The tooltip shows only while the button is held; mouseReleased hides it.
     */
    public void mousePressed( MouseEvent evt )
	{
            if ( toolTip )
			{
                showToolTip = true;
                toolTipX = evt.getX();
                toolTipY = evt.getY();
				repaint();
            }
    }
    
    public void mouseReleased( MouseEvent evt ){
        if ( showToolTip ){
            showToolTip = false;
            repaint();
        }
    }
    
    /**
     * Shows the tooltip at a given point and replaces toolTipText. It stays up until the next
     * mouse release, since only mouseReleased clears showToolTip.
     */
    public void paintToolTips(String text, int x, int y){
        if ( toolTip && (text != null) ){
            showToolTip = true;
            toolTipText = text;
            toolTipX = x;
            toolTipY = y;
            repaint();
        }
    }

	/**
	 * A null foreground or background falls back to the current one. A non-null border colour
	 * turns the border on, and null turns it off. The status becomes VALUE_UP, so paint draws the
	 * border in upBorderColor.
	 */
	public void highlight( Color fg, Color bg, Color border){
		if (fg != null)
			upFgColor = fg;
        else 
            upFgColor = fgColor;

		if (bg != null)
			upBgColor = bg;
        else 
            upBgColor = this.getBackground();

		if (border != null){
			upBorderColor = border;
			this.border = true;
		}
        else 
            this.border = false;

        status = VALUE_UP;
		repaint();
	}    

	/**
	 * Resets the status to VALUE_NOTAPPLY so the border is drawn in the background colour; the
	 * border flag itself is left as it is.
	 */
	public void turnOfHighlight(){
		 status = VALUE_NOTAPPLY;
		 repaint();
	}

}
