/*
 * Panel that draws a three-part strength bar from a PageInfo string of the form "H,M,L". fid
 * chooses the field: 1302 reads BS_STRENGTH and 1306 reads BS_STRN_15TICK. Any other fid leaves
 * the value null, and only the background is drawn. Segments are drawn L, then M, then H from the
 * left, in the bid, normal and ask colours. Each segment's width is its percentage of the drawable
 * width. The picture is built off-screen and copied onto the panel.
 */
package com.taltelin.smn.singleStock.orderQueue;

import com.taltelin.smn.singleStock.dataObjects.PageInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;

import javax.swing.JPanel;

public class BuySellStrength extends JPanel{ 

    PageInfo pageInfo;

    int width,height;
    Color bgColor,bidColor,askColor,normalColor;
    int fid;
    
    public BuySellStrength(int fid,int w,int h,Color bgColor,Color bidColor,Color askColor,Color normalColor){
	
	this.fid = fid;
	
	width = w;
	height = h;
	
	this.bgColor = bgColor;
	this.bidColor = bidColor;
	this.askColor = askColor;
	this.normalColor = normalColor;
	
	this.setBackground(bgColor);
	
    }
    
    public Dimension getPreferredSize(){
	return new Dimension(width,height);	 	
    }
    
    public Dimension getMinimumSize(){
	return new Dimension(width,height);
    }
    
    public void reloadData(PageInfo inPage){
	
	// Hides the panel, swaps in the data, queues a repaint and shows the panel again. The repaint
	// itself runs later on the event thread, with the new data.
	this.setVisible(false);
	pageInfo = inPage;
	repaint();
	this.setVisible(true);
    }
    
    /**
     * Calls paintComponent directly, so Swing's usual border and child painting is not done.
     */
    public void paint(Graphics g){
	paintComponent(g);
    }
    
    public void paintComponent(Graphics display){
	
	// With no data nothing is drawn at all, not even the background.
	if(pageInfo == null)
	    return;
	
	String value = null;
	
	switch(fid){
	    case 1302:
		value = pageInfo.BS_STRENGTH;
		break;
	    case 1306:
		value = pageInfo.BS_STRN_15TICK;
		break;
	}
	
	Image offScreen = createImage(width,height);
	Graphics offg = offScreen.getGraphics();
	
	offg.setColor(bgColor);
	offg.fillRect(0,0,width,height);
	
	// value is "H,M,L" percentages; bars are drawn L, M, H from the left
	try{	
	    if(value != null){
		StringTokenizer tokenizer = new StringTokenizer(value,",");
		double H = new Double(tokenizer.nextToken()).doubleValue();
		double M = new Double(tokenizer.nextToken()).doubleValue();
		double L = new Double(tokenizer.nextToken()).doubleValue();
		
		Dimension dimension = getSize();
		
		// Segment sizes use the smaller of the actual size and the configured size. The image
		// itself is always the configured size.
		int w = Math.min(dimension.width, width);
		int h = Math.min(dimension.height, height);
		
		int t = 0;
		
		// Example: w = 200 with L = 30, M = 50, H = 20 gives t = 60, then M width 100, then t =
		// 160 and H width 40. Percentages need not add up to 100, and any excess is clipped.
		t = new Long(Math.round(w*L/100)).intValue();
		
		offg.setColor(bidColor);
		offg.fillRect(0,0,t,h);
		
		int nextW = new Long(Math.round(w*M/100)).intValue();
		
		offg.setColor(normalColor);
		offg.fillRect(t,0,nextW,h);
		
		t += nextW;
		nextW = new Long(Math.round(w*H/100)).intValue();
		
		offg.setColor(askColor);
		offg.fillRect(t,0,nextW,h);
	    } 
	}catch(Exception e){
	    e.printStackTrace();
	}
	
	
	display.drawImage(offScreen,0,0,this);
	
    }
    
    public void setColor(Color bgColor,Color bidColor,Color askColor,Color normalColor){
	
	this.bgColor = bgColor;
	this.bidColor = bidColor;
	this.askColor = askColor;
	this.normalColor = normalColor;
	
	this.setBackground(bgColor);
    }
    
 
}
