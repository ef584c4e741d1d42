/*
 * A Swing panel that paints one text value in a cell and colours its background, text and optional
 * border by a status recording whether the last value change went up, down or neither. The value
 * setters store cellValue and status and request a repaint. paintComponent then reads those
 * fields, together with the alignment, underline, overlay and tooltip fields, on every paint. The
 * up and down colours show only once one of the up/down colour setters has set highlightChanges;
 * until then each paint forces status back to not-applicable. A mouse press shows a tooltip box at
 * the press point until release, and run() clears the status after highlightsec milliseconds.
 */
package com.taltelin.smn.common.gui;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

public class CellLabel extends JPanel implements MouseListener
{
	/**
	 * Alignment codes tested in paintComponent; any value other than right or center draws
	 * left-aligned text at x=2.
	 */
	public static final short ALIGN_RIGHT = 0;
	public static final short ALIGN_CENTER = 1;
	public static final short ALIGN_LEFT = 2;
	
	/**
	 * Status codes; paintComponent uses the up colours for VALUE_UP, the down colours for
	 * VALUE_DOWN and the base colours for every other value.
	 */
	public static final short VALUE_NO_CHANGE = 0;
	public static final short VALUE_UP = 1;
	public static final short VALUE_DOWN = 2;
	public static final short VALUE_NOTAPPLY = 3;
	
	protected Font cellFont;
	
	/**
	 * Static, so shared by every cell: the height in pixels of the underline rectangle.
	 */
	public static int thicknessOfUnderline=1;
	
	private int x;
	private int y;
	private int width;
	private int height;
	/**
	 * Pixels left between the text's right edge and the cell's right edge when right-aligned.
	 */
	private int rightSpace=3;
	
	
	private boolean drawUnderline;
	private Color fgColor;
	private Color borderColor;
	/**
	 * When non-null, paintComponent fills an inset rectangle in this colour over the status
	 * background.
	 */
	private Color bgHighLightColor;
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
	private int toolTipX;
	private int toolTipY;
	/**
	 * When true, vertical placement uses the font's point size as the text height instead of the
	 * FontMetrics line height.
	 */
	private boolean mayHaveUnderline=false;

	/**
	 * Every up/down colour setter sets this to true and nothing in this class sets it back; while
	 * false, paintComponent resets status to VALUE_NOTAPPLY.
	 */
	private boolean highlightChanges;
	/**
	 * Milliseconds run() sleeps before clearing the status.
	 */
	public int highlightsec = 1500;

	/**
	 * Token naming the thread whose run() may still repaint; setValue nulls it, so a pending run()
	 * resets the status without repainting.
	 */
	private Thread lastHighlightThread=null;

	/**
	 * Center-aligned header cells place the baseline at 3/5 of the text height instead of 4/5.
	 */
	public boolean isHeader=false;
	
	/**
	 * Set on each change through updateValue or changeValue; setValue does not touch it.
	 */
	public long timeStamp;

	public CellLabel(String text, 
		Font inFont, 
		short align, 
		Color inForeColor,
		Color inBackColor)
	{
		// Delegates to the full constructor with a 22x8 preferred size and a white border colour.
		this( inFont,22,8,inForeColor,inBackColor, SMNUtil.color_white, text, align);
	}
	
	public CellLabel(String text, 
		Font inFont, 
		Color fg,
		Color bg, 
		short align)
	{
		this(inFont,22,8,fg, bg, SMNUtil.color_white, text, align);
	}
	
	public CellLabel()
	{
		this( SMNUtil.fontArialPlain12,22, 8, SMNUtil.color_black, SMNUtil.color_white, SMNUtil.color_white, "", ALIGN_CENTER);
	}
	
	public CellLabel(String text)
	{
		this( SMNUtil.fontArialPlain12, 22,8, SMNUtil.color_black, SMNUtil.color_white, SMNUtil.color_white, text, ALIGN_CENTER);
	}
	
	public CellLabel(Font inFont,
			int inW,
			int inH, 
			Color inForeColor, 
			Color inBackColor,
			Color inBorderColor)
	{
		this(inFont,inW,inH,inForeColor,inBackColor,inBorderColor, "", ALIGN_CENTER);
	}
	
	public CellLabel(Font inFont,
			int inW,
			int inH, 
			Color inForeColor, 
			Color inBackColor,
			Color inBorderColor,
			short inAlignment)
	{
		this(inFont,inW,inH,inForeColor,inBackColor,inBorderColor, "", inAlignment);
	}
	
	public CellLabel(Font inFont, 
			int inW, 
			int inH,
			Color inForeColor, 
			Color inBackColor,
			Color inBorderColor,
			String inValue)
	{
		this(inFont,inW,inH,inForeColor, inBackColor, inBorderColor, inValue, ALIGN_CENTER);
	}
	
	public CellLabel(Font inFont, 
			int inW,
			int inH, 
			Color inForeColor, 
			Color inBackColor,
			Color inBorderColor,
			String inValue,
			short inAlignment)
	{
		// The fg, up-fg and down-fg colours all start from one colour, and likewise bg and border,
		// so up and down look like the plain cell until a scheme setter changes them.
		cellFont = inFont;
		width = inW;
		height = inH;		
		x = 2;
		y = 2;
		downFgColor = inForeColor;
		upFgColor = inForeColor;
		fgColor = inForeColor;
		downBgColor = inBackColor;
		upBgColor = inBackColor;
		downBorderColor = inBorderColor;
		upBorderColor = inBorderColor;
		borderColor = inBorderColor;			
		cellValue = inValue;
		alignment = inAlignment;
		status = VALUE_NOTAPPLY;
		border = false;
		toolTip = false;
		showToolTip = false;
		highlightChanges = false;
		bgHighLightColor = null;
		
		// Goes through super, so the overridden setBackground and its repaint are not invoked
		// during construction.
		super.setBackground(inBackColor);
		// Registers itself, so mousePressed and mouseReleased drive the tooltip.
		this.addMouseListener(this);		
	}

	public void addUnderline()
	{
		this.drawUnderline=true;
		
	}

	public void removeUnderline()
	{
		this.drawUnderline=false;
	}
	
	public void setUnderlineColor(Color c)
	{
		this.underlineColor=c;
	}
	
	/**
	 * Stores the font in cellFont, which paintComponent draws with and getFont returns.
	 */
	public void setFont(Font inFont)
	{
		cellFont = inFont;
		repaint();
	}
	
	public Font getFont()
	{
		return cellFont;
	}
	
	/**
	 * A null value clears the text to "" only when the current value is non-null; either path
	 * resets status, but timeStamp is left as it was.
	 */
	public void setValue(String inValue)
	{
		if (inValue != null )
		{
			status = VALUE_NOTAPPLY;
			lastHighlightThread=null;  //a pending highlight thread will no longer repaint
			cellValue = inValue;	
			repaint();
		}
		else if (cellValue != null)
		{
			status = VALUE_NOTAPPLY;
			lastHighlightThread=null;  //a pending highlight thread will no longer repaint
			cellValue = "";	
			repaint();
		}
		
	}
	
	public String getValue()
	{
		return cellValue;
	}
	
	/**
	 * Sets a new value, if it differs from the current one, and marks the
	 * cell as up, down or not applicable according to the given direction.
	 */
	public void updateValue(String inValue, short UPorDOWN)
	{
		if (inValue != null)
		{			
			if ( inValue.equals(cellValue) == false)
			{
				if (UPorDOWN==VALUE_UP)
					status = VALUE_UP;
				else if (UPorDOWN==VALUE_DOWN)
					status = VALUE_DOWN;
				else
					status = VALUE_NOTAPPLY;
					
				cellValue = inValue;
				timeStamp=System.currentTimeMillis();
				repaint();
			}		 	
		}
		else if (cellValue != null)
		{			
			cellValue = "";
			repaint();
		}
		
		
	
	}
	
	/**
	 * Sets a new value, if it differs from the current one. When both the old
	 * and the new value are numbers, the cell is marked as up or down.
	 */
	public void updateValue(String inValue)
	{
		if (inValue != null)
		{			
			if ( inValue.equals(cellValue) == false)
			{
				if ( (isNumber(inValue)==true) && (isNumber(cellValue)==true) )
				{								
					double newValue =  new Double(inValue).doubleValue();	
					double oldValue = new Double(cellValue).doubleValue();
			
					if (newValue > oldValue)
						status = VALUE_UP;
					else
						status = VALUE_DOWN;
						
					cellValue = inValue;
					timeStamp=System.currentTimeMillis();
				}
				else
				{
					status = VALUE_NOTAPPLY;
					cellValue = inValue;	
				}
				repaint();
			}		 	
		}
		else if (cellValue != null)
		{			
			cellValue = "";
			repaint();
		}
		
	}
	
	
	/**
	 * Any differing non-null value is marked VALUE_UP, whatever its direction.
	 */
	public void changeValue(String inValue)
	{
		if (inValue != null)
		{			
			if ( inValue.equals(cellValue) == false )
			{
				status = VALUE_UP;
				cellValue = inValue;
				timeStamp=System.currentTimeMillis();
				repaint();
			}		 	
		}
		else if (cellValue != null)
		{
			cellValue = "";
			repaint();
		}
		
	}
	
	/**
	 * Marks VALUE_UP and refreshes timeStamp even when the new value equals the current one.
	 */
	public void changeValue(String inValue, boolean mustchange)
	{
		if (inValue != null)
		{			
				status = VALUE_UP;
				cellValue = inValue;
				timeStamp=System.currentTimeMillis();
				repaint();
		}
		else if (cellValue != null)
		{
			cellValue = "";
			repaint();
		}
		
	}
	
	/**
	 * The width and height setters only store sizes; they neither repaint nor revalidate.
	 */
	public void setHeight(int h)
	{
		height=h;
	}
	
	public void setWidth(int w)
	{
		width=w;
	}

	/**
	 * Preferred and minimum sizes both come from the width and height fields, not from the text.
	 */
	public Dimension getPreferredSize()
	{
		return new Dimension (width,height);
	}
	
	/**
	 * An int overload, separate from JComponent's setPreferredSize(Dimension).
	 */
	public void setPreferredSize(int w, int h)
	{
		width=w;
		height=h;
	}
	
	public Dimension getMinimumSize()
	{
		return new Dimension (width,height);
	}
	
	public short getAlignment()
	{
		return alignment;
	}

	public void setRightSpace(int inValue)
	{
		rightSpace=inValue;
	}

	public void setAlignment(short inAlignment)
	{
		alignment = inAlignment;
		repaint();
	}
	
	public void setBackgroundHighLight(Color inBgColor)
	{
		setBackgroundHighLight(inBgColor, true);
	}

	/**
	 * The condition holds for null or for a different colour. Repeating the same non-null colour
	 * is skipped, while null always reassigns and, if paint is true, repaints.
	 */
	public void setBackgroundHighLight(Color inBgColor, boolean paint)
	{
		if ( (inBgColor != null && inBgColor.equals(bgHighLightColor) == false) || inBgColor == null ) 
		{
			bgHighLightColor = inBgColor;
			if(paint) repaint();
		}
	}
	
	public Color getBackground()
	{
		return super.getBackground();
	}
	
	public void setBackground(Color inBgColor)
	{
		super.setBackground(inBgColor);
		repaint();
	}
	
	public void setForeground(Color inFgColor)
	{
		fgColor = inFgColor;
		super.setForeground(fgColor);
		repaint();		
	}
	
	public void setUpForeground(Color inUpFgColor)
	{
		this.upFgColor = inUpFgColor;
		this.highlightChanges=true;		
	}	
	
	public void setDownForeground(Color inDownFgColor)
	{
		this.downFgColor = inDownFgColor;
		this.highlightChanges=true;
	}
	
	public void setUpBackground(Color inUpBgColor)
	{
		upBgColor = inUpBgColor;
		this.highlightChanges=true;
	}
	
	public void setDownBackground(Color inDownBgColor)
	{
		downBgColor = inDownBgColor;
		this.highlightChanges=true;
	}
	
	public void setUpBorderColor(Color inUpBorderColor)
	{
		upBorderColor = inUpBorderColor;
		this.highlightChanges=true;
	}
	
	public void setDownBorderColor(Color inDownBorderColor)
	{
		downBorderColor = inDownBorderColor;
		this.highlightChanges=true;
	}
	
	public void setValueUpColorScheme(Color fg, Color bg, Color border)
	{
		upFgColor = fg;
		upBgColor = bg;
		upBorderColor = border;
		this.highlightChanges=true;
	}
	
	public void setValueDownColorScheme(Color fg, Color bg, Color border)
	{
		downFgColor = fg;
		downBgColor = bg;
		downBorderColor = border;
		this.highlightChanges=true;
	}
	
	public boolean isBorder()
	{
		return border;
	}
	
	public void setBorder(boolean value)
	{
		border = value;
	}
	
	public void setBorderColor(Color color)
	{
		borderColor = color;
		repaint();
	}
	
	public void enableToolTip(boolean value)
	{
		toolTip = value;
	}
	
	
	public void enableUnderLine()
	{
		this.mayHaveUnderline=true;
	}
	
	public void setToolTipText(String text)
	{
		toolTipText = text;
	}
	
	public void setToolTipForeground(Color color)
	{
		toolTipFg = color;
	}
	
	public void setToolTipBackground(Color color)
	{
		toolTipBg = color;
	}
	
	public void setToolTipBorderColor(Color color)
	{
		toolTipBorderColor = color;
	}
	
	public void setToolTipFont(Font font)
	{
		toolTipFont = font;
	}
	
	public void setToolTipScheme(Color fg, Color bg, Color border, Font font)
	{
		toolTipFg = fg;
		toolTipBg = bg;
		toolTipBorderColor = border;
		toolTipFont = font;
	}
	
		
	/**
	 * Painting order is background, overlay, text, underline, border, then tooltip, so the tooltip
	 * sits on top.
	 */
	public void paintComponent(Graphics g)
	{
		if ( this.highlightChanges == false)
			status = VALUE_NOTAPPLY;
		
		Dimension dimension = getSize();	
		int cellWidth = dimension.width;
		int cellHeight = dimension.height;
	
		
		//***check if it has background color
		switch (status)
		{
			case VALUE_UP:
				g.setColor(upBgColor);
				break;
			case VALUE_DOWN:
				g.setColor(downBgColor);
				break;	
	
			default:	
				g.setColor(getBackground());
				break;
		}

		g.fillRect(0,0,cellWidth, cellHeight);
		
		if ( bgHighLightColor != null)
		{
			g.setColor(this.bgHighLightColor);
			// The overlay is inset: for a 22x8 cell it fills a 19x6 rectangle at (1,0).
			g.fillRect(1,0,cellWidth-3, cellHeight-2);
		}
			
		///****end of checking background
		
		if (cellValue != null && cellValue.compareTo("") != 0)
		{	
			g.setFont(cellFont);						
			FontMetrics fontmetrics = g.getFontMetrics();
			int textWidth = fontmetrics.stringWidth(cellValue);
			int textHeight=0;
			if(this.mayHaveUnderline)
			{
				textHeight=cellFont.getSize();
			}
			else
			{
				textHeight=fontmetrics.getHeight();
			}	
			int spaceWidth= fontmetrics.stringWidth(" ");
						
			
			switch (status)
			{
				case VALUE_UP:
					g.setColor(upFgColor);
					break;
				case VALUE_DOWN:
					g.setColor(downFgColor);
					break;	
				default:
					g.setColor(this.fgColor);
					break;
			}
			
			/*compute Y axis*/
			int tHeight=(cellHeight-textHeight)/2 +textHeight*4/5+1;

			/*check alignment*/
			if (alignment == ALIGN_RIGHT)
			{				
				// Example: width 100, text 40 and rightSpace 3 place the text at x=57. The
				// underline below starts at cellWidth-textWidth-2 instead.
				g.drawString(cellValue,cellWidth-textWidth-rightSpace,(cellHeight-textHeight)/2+textHeight*4/5);
				
				/*draw underline*/
				if (this.drawUnderline == true && cellValue.trim().length()>0)
				{
					//if last character is space then Underline length =textWidth-spacewidth
					if (cellValue.endsWith(" "))
					{
						g.fillRect( cellWidth-textWidth-2,
							tHeight, 
							textWidth-spaceWidth,
						thicknessOfUnderline);
					}
					else
					{
						g.fillRect(	cellWidth-textWidth-2,
							tHeight, 
							textWidth,
						thicknessOfUnderline);
					}

				}

			}
			else if (alignment == ALIGN_CENTER)
			{
				// Header cells use a shorter baseline offset; for textHeight 15 that is 9 instead
				// of 12.
				int offSet=0;
				if(isHeader==true)
				{
					offSet=textHeight*3/5;
				}
				else
				{
					offSet=textHeight*4/5;
				}
				g.drawString(cellValue,((cellWidth-textWidth)/2), (cellHeight-textHeight)/2+offSet );
				
				/*draw underline*/
				if (this.drawUnderline == true && cellValue.trim().length()>0)
				{
					//if last character is space then Underline length =textWidth-spacewidth
					if (cellValue.endsWith(" "))
					{
						g.fillRect( (cellWidth-textWidth)/2,
							tHeight, 
							textWidth-spaceWidth,
						this.thicknessOfUnderline);
					}
					else
					{
						g.fillRect( (cellWidth-textWidth)/2,
							tHeight, 
							textWidth,
						this.thicknessOfUnderline);
					}

				}

			}
			else
			{
				// Left alignment is also the fallback for any unknown alignment code.
				g.drawString(cellValue, 2, (cellHeight-textHeight)/2+textHeight*4/5 );
				if (this.drawUnderline == true && cellValue.trim().length()>0)
				{
					//if last character is space then Underline length =textWidth-spacewidth
					if (cellValue.endsWith(" "))
					{
						g.fillRect( 2,
							tHeight, 
							textWidth-spaceWidth,
						this.thicknessOfUnderline);
					}
					else
					{
						g.fillRect( 2,
							tHeight, 
							textWidth,
						this.thicknessOfUnderline);
					}

				}
			}

			
			
		}

		/*border*/
		if (border)
		{
			// A null colour for the current status skips the border entirely.
			Color color=null;
			switch (status)
			{
				case VALUE_UP:
					color = upBorderColor ;
					break;
				case VALUE_DOWN:
					color = downBorderColor ;
					break;	
				default:
					color = borderColor;
					break;
			}
			if (color != null)
			{
				g.setColor(color);			
				// The right and bottom lines sit at width-1 and height-1 so they stay inside the
				// component bounds.
				g.drawLine(0,0,cellWidth,0);
				g.drawLine(0,0,0,cellHeight);
				g.drawLine(cellWidth-1,0,cellWidth-1,cellHeight);
				g.drawLine(0,cellHeight-1,cellWidth,cellHeight-1);
			}
		}		
		
		/*tooltip*/
		if (toolTip)
		{
			if ( showToolTip == true 
				&& (toolTipText != null) 
				&& (toolTipFont != null) 
				&& (toolTipFg != null) 
				&& (toolTipBg != null) )
			{
				/*set new Font*/
				g.setFont(toolTipFont);

				FontMetrics fontmetrics = g.getFontMetrics();
				int textWidth = fontmetrics.stringWidth(toolTipText);
				int textHeight = fontmetrics.getHeight()-2;
				
				//**calculate coordinate and size of background rectangle
				int bgw = textWidth+2;
				int bgh = textHeight;
				// By default the box sits left of the press point, with the text ending at the
				// press x.
				int bgx = toolTipX-textWidth-2;
				int bgy = toolTipY-textHeight+1;
				int textx = toolTipX-textWidth;
				int texty = toolTipY;
				
				
				// When the box would not fit to the left of the press point, it starts at the
				// press point instead.
				if (toolTipX < bgw)
				{ 
					bgx = toolTipX;
					textx = toolTipX+1;
				}
					
				//**checking if there's not enough space for tooltip to show				
				if (toolTipY < bgh+2)
				{
					if (toolTipY + bgh > cellHeight )
					{						
						bgy = (cellHeight - textHeight)/2;
						texty = (cellHeight - textHeight)/2+textHeight-2;
						
					}
					else
					{						
						if ( toolTipY > 0)
							toolTipY -= 1;
						bgy = toolTipY;
						texty = toolTipY+textHeight-2;
					}
				}
				else if (toolTipY == cellHeight)
				{
					bgy -=1;
					texty -=2;
				}
				else
				{
					bgy -=1;
					texty -=2;
				}
								
				
				g.setColor(toolTipBg);
				g.fillRect(bgx, bgy, bgw, bgh);				
				g.setColor(toolTipFg);
				g.drawString(toolTipText, textx, texty);
				
				if (toolTipBorderColor != null)
				{
					g.setColor(toolTipBorderColor);
					g.drawRect(bgx, bgy, bgw, bgh);
				}		
			}
		}
	}
	
	/**
	 * Sleeps highlightsec; an interrupt only ends the sleep early. The status is then always
	 * reset, but the repaint happens only if this thread is still the token in
	 * lastHighlightThread.
	 */
	public void run()
	{
		lastHighlightThread=Thread.currentThread();
		try
		{
			Thread.sleep(highlightsec);
		}
		catch(InterruptedException e)
		{
			
		}
		status=VALUE_NOTAPPLY;
		if (lastHighlightThread == Thread.currentThread())
			repaint();
	}
		
		
	public void mouseClicked(MouseEvent mouseEvent)
	{
		
	}
	public void mouseEntered(MouseEvent mouseEvent)
	{
		
	}
	public void mouseExited(MouseEvent mouseEvent)
	{
		
	}
	/**
	 * Records the press position used by paintComponent to place the tooltip.
	 */
	public void mousePressed(MouseEvent mouseEvent)
	{
		if (toolTip)
		{
			showToolTip = true;
			toolTipX = mouseEvent.getX();
			toolTipY = mouseEvent.getY();
			repaint();
		}
	}
	/**
	 * Hides the tooltip shown either by a press or by paintToolTips.
	 */
	public void mouseReleased(MouseEvent mouseEvent)
	{		
		if (showToolTip)
		{
			showToolTip = false;
			repaint();
		}
	}
	
	/**
	 * Shows text at (x,y) only when tooltips are enabled. It stays visible until the next
	 * mouseReleased, since only that method clears showToolTip.
	 */
	public void paintToolTips(String text, int x, int y)
	{
		if (toolTip)
		{
			if (text != null)
			{
				toolTipText = text;
				showToolTip = true;
				toolTipX = x;
				toolTipY = y;
				repaint();					
			}
		}
	}
		
	/**
	 * Null arguments fall back to the current foreground and background, and a null border colour
	 * turns the border off. The up colours appear only if highlightChanges is already true;
	 * otherwise the next paint resets status.
	 */
	public void highlightChanges(Color highlightFGColor, Color highlightBGColor, Color highlightBorderColor)
	{
		if (highlightFGColor != null)
			upFgColor = highlightFGColor;
		else
			upFgColor = this.fgColor;
			
		if (highlightBGColor != null)
			upBgColor = highlightBGColor;					
		else
			upBgColor = getBackground();
		
		if (highlightBorderColor != null)
		{
			upBorderColor = highlightBorderColor;
			border = true;
		}
		else
			border = false;
	
		status = VALUE_UP;
		repaint();
	}
	
	/**
	 * Repaints only when the status actually changes.
	 */
	public void turnOffHighlight()
	{
		if (status != VALUE_NOTAPPLY)
		{
			status = VALUE_NOTAPPLY;
			repaint();
		}
	}
	
	/**
	 * Paints synchronously through getGraphics instead of queuing a repaint, and does nothing
	 * while getGraphics returns null.
	 */
	public void forceRepaint()
	{
		if(this.getGraphics()!=null)
		{
			paintComponent(this.getGraphics());
		}
	}
	
	public void setIsHeader(boolean value)
	{
		isHeader = value;
	}
	
	/**
	 * Delegates the numeric test used by updateValue(String) to DataBridge.
	 */
	public boolean isNumber(String value)
	{
		return DataBridge.isNumber(value);
	}
}
