/*
 * Shows one stock name, from a PageInfo, in a CellLabel, using the form and font of the current
 * locale. reloadData stores the page and redraws; setLocale switches the form; updateData redraws
 * for two field ids. For locales other than 0 the label is resized to the measured text width.
 * setLocaleDisplay shrinks the panel on mouse-over and widens it again on mouse-out.
 */
package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.common.gui.CellLabel;
import com.taltelin.smn.common.gui.SnapShotIndicator;
import com.taltelin.smn.common.layout.SNLayout;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.CodeConvert;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

public class StockNameWarrantPower extends JPanel
{
    public Font textFont_EN;
    public Font textFont_TW;
    public Font textFont_CN;
    
    private PageInfo pageInfo;
    private int locale;
    private CellLabel name;
    private boolean isMultipleStockView = false;
    private SnapShotIndicator ssIndicator = null;
    private int defaultWidth;
    private int defaultHeight;
    public Thread reloadThread;
    
    public StockNameWarrantPower(Font font_en, Font font_tw, Font font_cn, int inW, int inH,
            Color inForeColor, Color inBackColor, Color inBorderColor, short inAlignment)
    {
        defaultWidth = inW;
        defaultHeight = inH;
        setLayout(new SNLayout(true));
        // The label starts at half the given width with a single space as its text.
        name = new CellLabel(font_en, defaultWidth/2, defaultHeight, 
                inForeColor, inBackColor, inBorderColor, " ", inAlignment);
        add(name);
        locale = 0;
        textFont_EN = font_en;
        textFont_TW = font_tw;
        textFont_CN = font_cn;
    }
    
    public void setMultipleStockView(boolean turn) {
        isMultipleStockView = turn;
    }
    
    public void reloadData(PageInfo inPage)
    {
        pageInfo = inPage;
        showName();
    }

    /**
     * Every locale branch returns the label's current text.
     */
    public String getCurrName() {
        String currName = name.getValue();
        switch (DataBridge.getLocale()) {
        case 0:
            break;
        case 1:
            currName = name.getValue();
            break;
        case 2:
            currName = name.getValue();
            break;
        }
        return currName;
    }
    
    public void showName()
    {
        // The label is cleared when there is no page or no English name, even if Chinese names
        // exist.
        if (pageInfo == null || pageInfo.EN_NAME == null)
        {
            name.setValue("");
        }
        else
        {
            // Locale 1 shows the Chinese name, a space and the English name. Locale 2 shows the GB
            // name and the English name. Any other value keeps the English font's text path only
            // for 0 and leaves the text unchanged otherwise.
            switch (locale)
            {
                case 0:
                    name.setFont(textFont_EN);
                    name.setValue(pageInfo.EN_NAME);
                    break;
                case 1:
                    name.setFont(textFont_TW);
                    name.setValue(pageInfo.CH_NAME + " " + pageInfo.EN_NAME);
                    break;
                case 2:
                    name.setFont(textFont_CN);
                    //沒有簡體名稱時，由繁體中文名稱轉換
                    if (pageInfo.GB_NAME == null)
                    {
                        String str;
                        // Encodes the Chinese name as MS950 bytes for CodeConvert; on any
                        // exception the raw Chinese name is shown. In this branch the English name
                        // is not appended.
                        try{ str=CodeConvert.convertString(pageInfo.CH_NAME.getBytes("MS950")); } 
                        catch(Exception e){	str=pageInfo.CH_NAME; }
                        name.setValue(str);				
                    }
                    else
                    {
                        name.setValue(pageInfo.GB_NAME + " " + pageInfo.EN_NAME);
                    }
                    break;								
            }
            
            
            // English keeps the label's current width. Other locales set the width to the text
            // width plus 5, for example 80 px becomes 85. getGraphics is null before the label can
            // be displayed, and then no resize happens.
            if(name.getValue() != null && locale!=0){ 

                //依文字寬度調整名稱欄位大小
                Graphics g = name.getGraphics();
                if (g != null){
                    g.setFont(name.getFont());
                    FontMetrics fontmetrics = g.getFontMetrics();
                    int textWidth = fontmetrics.stringWidth(name.getValue());
                    name.setWidth(textWidth+5);

                }

            }       
        }
        // Revalidates so the new label width is laid out.
        this.validate();
    }
    
    public void updateData(int fid)
    {
        switch (fid)
        {
            // Only these two field ids redraw the name; every other id is ignored.
            case 401:
            case 402:
                showName();
                break;
        }
    }
            
    public void setLocale(int inLocale)
    {
        locale = inLocale;
        showName();
        // Also passes the locale to the snapshot indicator when one is set.
        if (ssIndicator != null)
            ssIndicator.setLocale(locale);
    }
    
    public void setBackground(Color color)
    {
        super.setBackground(color);
        // A null check is needed because JPanel's constructor can install default colors through
        // setBackground before name is assigned.
        if (name != null)
            name.setBackground(color);
    }
    
    public void setForeground(Color color)
    {
        // Only the label's foreground changes; the panel's own foreground is left as it was.
        if (name != null)
            name.setForeground(color);
    }
    
    public void addMouseListener(MouseListener listener)
    {
        super.addMouseListener(listener);
        // Forwards the listener to every child, casting each one, so all children must be
        // CellLabels.
        Component[] labels = getComponents();
        for (int i=0; i<labels.length; i++)
            ((CellLabel)labels[i]).addMouseListener(listener);
    }
    
    public void removeMouseListener(MouseListener listener)
    {
        super.removeMouseListener(listener);
        Component[] labels = getComponents();
        for (int i=0; i<labels.length; i++)
            ((CellLabel)labels[i]).removeMouseListener(listener);
    }
    
    public void setFont(Font input, Font input2, Font input3) {

        textFont_EN = input;
        textFont_TW = input2;
        textFont_CN = input3;

        // English is the default; locales 1 and 2 override it. The name is not re-measured here,
        // so the width changes only on the next showName.
        name.setFont(textFont_EN);

        
        if (locale == 1) {
            name.setFont(textFont_TW);
        } else if (locale == 2) {
            name.setFont(textFont_CN);
        }
    }
    
    public void setColor(Color inFore, Color inBack, Color inBorder) {
        super.setBackground(inBack);
        name.setForeground(inFore);
        name.setBackground(inBack);
        name.setBorderColor(inBorder);
    }
    
    public void loadColorScheme(){

    }
    
    public void setLocaleDisplay(boolean isMouseOver){
        
        // Calls must alternate mouse-over true and false or the width drifts. Integer division
        // also loses pixels, so 100 shrinks to 66 and restores to 99 in the multiple-stock view.
        if (locale == 1 || locale == 2){
            if (isMouseOver){
                Rectangle r = getBounds();
                if ( isMultipleStockView ) {
                    setBounds(r.x, r.y, r.width*2/3, r.height);
                } else {
                    setBounds(r.x, r.y, r.width / 2, r.height);
                }
            }
            else{
                 Rectangle r = getBounds();
                 if ( isMultipleStockView ) {
                     setBounds(r.x, r.y, r.width*3/2, r.height);
                 } else {
                     setBounds(r.x, r.y, r.width * 2, r.height);
                 }
            }
            revalidate();
            repaint();
                    
        }else{
            // With the English locale the single-stock view keeps its width, and only the
            // multiple-stock view shrinks and restores.
            if (isMouseOver){
                Rectangle r = getBounds();
                if ( isMultipleStockView ) {
                    setBounds(r.x, r.y, r.width*2/3, r.height);
                }
            }
            else  
            {
                Rectangle r = getBounds();
                if ( isMultipleStockView ) {
                    setBounds(r.x, r.y, r.width*3/2, r.height);
                }
            }
            revalidate();
            repaint();
        }
    }
    
}
