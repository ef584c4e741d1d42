/*
 * A lightweight AWT component that paints one line of text in a filled box, aligned right, centre
 * or left. Every constructor chains to the eight-argument one, and the default is 22x8, Arial 12,
 * black on white, centred and empty. setValue, setAlignment and setBackground store the value and
 * repaint. paint lays the text out from the component's current size, not its preferred size.
 */
package com.taltelin.smn.conn;

import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class StatusLabel extends Component{
   public static final short ALIGN_RIGHT = 0;
   public static final short ALIGN_CENTER = 1;
   public static final short ALIGN_LEFT = 2;

   private Font cellFont;
   private int x, y, width, height;
   private Color fgColor, bgColor, borderColor;
   private String cellValue;
   private short alignment;

     public StatusLabel() {
          this(SMNUtil.fontArialPlain12, 22, 8, SMNUtil.color_black, SMNUtil.color_white, null, "", StatusLabel.ALIGN_CENTER);
     }

     public StatusLabel(Font inFont,int inW,int inH, Color inForeColor, Color inBackColor, Color inBorderColor) {
          this(inFont, inW, inH, inForeColor, inBackColor, inBorderColor, "", StatusLabel.ALIGN_CENTER);
     }

     public StatusLabel(Font inFont,int inW,int inH, Color inForeColor, Color inBackColor, Color inBorderColor, short inAlignment) {
          this(inFont, inW, inH, inForeColor, inBackColor, inBorderColor, "", inAlignment);
     }

     public StatusLabel(Font inFont,int inW,int inH, Color inForeColor, Color inBackColor, Color inBorderColor, String inValue) {
          this(inFont, inW, inH, inForeColor, inBackColor, inBorderColor, inValue, StatusLabel.ALIGN_CENTER);
     }

     public StatusLabel(Font inFont,int inW,int inH, Color inForeColor, Color inBackColor, Color inBorderColor, String inValue, short inAlignment) {
          super();
          this.cellFont = inFont;
          this.width = inW;
          this.height = inH;
          this.x=2;
          this.y=2;
          this.fgColor = inForeColor;
          this.bgColor = inBackColor;
          this.borderColor = inBorderColor;
          this.cellValue = inValue;
          this.alignment=inAlignment;
     }

     public void setValue(String inValue) {
          // Null is ignored, and an unchanged value causes no repaint.
          if(inValue == null || inValue.equals(this.cellValue)) return;
          this.cellValue = inValue;
          this.repaint();
     }

     /**
      * Layout sees the constructor's width and height, but the painted area follows whatever size
      * the container assigns.
      */
     public Dimension getPreferredSize(){
          return new Dimension(this.width, this.height);
     }

     public Dimension getMinimumSize(){
          return new Dimension(this.width, this.height);
     }

     public short getAlignment(){
          return this.alignment;
     }

     public void setAlignment(short inAlignment){
          this.alignment = inAlignment;
          this.repaint();
     }

     /**
      * Returns this class's own field, which paint uses for the fill.
      */
     public Color getBackground(){
          return this.bgColor;
     }

     public void setBackground(Color inBgColor){
          this.bgColor = inBgColor;
          this.repaint();
     }

     /**
      * The baseline is y = (cellHeight - stringHeight)/2 + stringHeight*3/4. For example, height
      * 20 with a 16-pixel font gives 2 + 12 = 14.
      */
     public void paint(Graphics g){
          Dimension dimension = getSize();
          int cellWidth = dimension.width;
          int cellHeight = dimension.height;

          //setup border size
          int startX=2;
          int startY=2;

          //repaint background
          g.setColor( this.bgColor );
          g.fillRect(0, 0, dimension.width, dimension.height);

          g.setFont( this.cellFont );
          FontMetrics fontmetrics = g.getFontMetrics();
          int stringLen = (int)this.cellValue.length();
          int stringWidth = fontmetrics.stringWidth(this.cellValue);
          int stringHeight = fontmetrics.getHeight();

          g.setColor(this.fgColor);
          // With width 100 and text 40 wide, right alignment puts x at 100 - 40 - 2 = 58 and
          // centre puts it at 30. Any alignment other than 0 or 1 draws at x = 2.
          if(this.alignment == ALIGN_RIGHT){
               g.drawString(this.cellValue, cellWidth - stringWidth - startX, (cellHeight-stringHeight)/2+stringHeight*3/4);
          }else if(this.alignment == ALIGN_CENTER){
               g.drawString(this.cellValue, (cellWidth - stringWidth)/2, (cellHeight-stringHeight)/2+stringHeight*3/4);
          }else{
               g.drawString(this.cellValue, startX, (cellHeight-stringHeight)/2+stringHeight*3/4);
          }
     }

     /**
      * Skips the default clear-then-paint, since paint already fills the whole background.
      */
     public void update(Graphics g){
          this.paint(g);
     }

     public void mouseReleased(MouseEvent mouseevent) {
     }

     public void mouseEntered(MouseEvent mouseevent) {
     }

     public void mouseExited(MouseEvent mouseevent) {
     }

}
