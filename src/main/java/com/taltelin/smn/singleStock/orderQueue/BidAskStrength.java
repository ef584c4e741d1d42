/*
 * Bar that shows what share of the order book's total volume sits on the bid side and what share
 * on the ask side. reloadData stores a PageInfo and requests a repaint. paint then sums ten bid
 * and ten ask volume strings, splits the component's width at the bid share, and labels each side
 * with its rounded percentage. Drawing goes to an off-screen image that is then copied to the
 * screen. Missing data, zero total volume or any parse failure paints the whole area in bgColor.
 * Colour and font setters take effect only on the next paint.
 */
package com.taltelin.smn.singleStock.orderQueue;

import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class BidAskStrength extends Component{ 
	
	PageInfo pageInfo;
	int width;
	int height;

	Font textFont;
	
	Color bgColor;
	
	Color BidBgColor;
	Color BidFgColor;
	
	Color AskBgColor;
	Color AskFgColor;
	
	Color percentageLineColor;
	
    public BidAskStrength(int w,int h,Font font,Color bgColor,
    	Color BidBgColor, Color BidFgColor, Color AskBgColor, Color AskFgColor,
    	Color percentageLineColor){
    	
    	width = w;
    	height = h;
    	
    	textFont = font;
    	
    	this.bgColor = bgColor;
    	
		this.BidBgColor = BidBgColor;
		this.BidFgColor = BidFgColor;
		
		this.AskBgColor = AskBgColor;
		this.AskFgColor = AskFgColor;
    	
    	this.percentageLineColor = percentageLineColor;

    }
    
    public Dimension getPreferredSize(){
 		return new Dimension(width,height);	 	
    }
	public Dimension getMinimumSize(){
    	return new Dimension(width,height);
    }
    
    public void reloadData(PageInfo inPage){
    	
 		pageInfo = inPage;
		repaint();
    }

	public void paint(Graphics g){
		// Uses the component's actual size, not the width and height fields, which these locals
		// shadow.
		Dimension dimension = getSize();
		int width = dimension.width;
		int height = dimension.height;
		
		Image offScreen = createImage(width,height);
		Graphics offg = offScreen.getGraphics();
		
		try{
			if(pageInfo == null)
				throw new Exception("BidAskStrength Data parsing Error");
			
			double bidVolume = 0;
			
			double[] bidVolumes = new double[10];
			for(int i = 0;i<10;i++){
				// Nulls in levels 5 to 9 are replaced by "0" inside the shared PageInfo itself, so
				// other readers of that object see the change. Levels 0 to 4 are passed as they
				// are.
				if(i > 4 && pageInfo.BIDVolume[i] == null){
					pageInfo.BIDVolume[i] = "0";
				}
				// Both volume arrays need at least ten entries. A shorter array throws inside the
				// try, and the bar is painted as background.
				bidVolumes[i] = new Double(Formatter.getKMBStringValue(pageInfo.BIDVolume[i])).doubleValue();
				bidVolume += bidVolumes[i];
			}
			double askVolume = 0;
			double[] askVolumes = new double[10];
			for(int i = 0;i<10;i++){
				if(i > 4 && pageInfo.ASKVolume[i] == null){
					pageInfo.ASKVolume[i] = "0";
				}
				askVolumes[i] = new Double(Formatter.getKMBStringValue(pageInfo.ASKVolume[i])).doubleValue();
				askVolume += askVolumes[i];
			}
			
			double totalVolume = bidVolume +askVolume;
			// A zero total leads to the background fill rather than a division by zero.
			if(totalVolume == 0)
				throw new Exception("BidAskStrength no volume");
			// Example: bid 300 and ask 100 give round(75.0) = 75, so ask is 25. With a width of
			// 200 the split line is at x = round(200 * 300 / 400) = 150.
			int bidPercentage = new Long(Math.round(bidVolume/totalVolume * 100)).intValue();
			// Derived from the bid value, so the two labels always add up to 100.
			int askPercentage = 100 - bidPercentage;
			int seperateLineX = new Long(Math.round(width*bidVolume/totalVolume)).intValue();

			offg.setColor(BidBgColor);
			offg.fillRect(0,0,seperateLineX,height);
			
			offg.setColor(AskBgColor);
			// The rectangle starts at the split and is a full width wide. Everything past the
			// right edge is clipped.
			offg.fillRect(seperateLineX,0,width,height);
			
			offg.setColor(percentageLineColor);
			double percentageLineX = 0;
			
			offg.setFont(textFont);
			String bidPercentStr = Formatter.roundToInteger("" + bidPercentage)+"%";
			FontMetrics fontmetrics = offg.getFontMetrics();
			int textWidth = fontmetrics.stringWidth(bidPercentStr);
			int textHeight = fontmetrics.getHeight();			offg.setColor(BidFgColor);
			// The bid label sits 5 px from the left. Its baseline roughly centres the text: with
			// height 20 and text height 16 it is 2 + 12 = 14.
			offg.drawString(bidPercentStr,5,(height-textHeight)/2+textHeight*3/4);
			
			String askPercentStr = Formatter.roundToInteger("" + askPercentage)+"%";
			fontmetrics = offg.getFontMetrics();
			textWidth = fontmetrics.stringWidth(askPercentStr);
			textHeight = fontmetrics.getHeight();			offg.setColor(AskFgColor);
			// The ask label is right-aligned 5 px from the right edge, using the width measured
			// for its own string.
			offg.drawString(askPercentStr,width-textWidth-5,(height-textHeight)/2+textHeight*3/4);
			
		}catch(Exception e){
			// Any exception from parsing or missing data ends here, and the whole area gets the
			// plain background.
			offg.setColor(bgColor);
			offg.fillRect(0,0,width,height);

		} 
			
			g.drawImage(offScreen,0,0,this);
	}
	
	public void loadColorScheme(){
		
	}
	
	public void setTextFont(Font input){
		textFont = input;
	}
	
	/**
	 * Only stores the colours and does not repaint.
	 */
	public void setColor(Color bgColor,
		Color BidBgColor, Color BidFgColor, Color AskBgColor, Color AskFgColor,
		Color percentageLineColor){
			
    	this.bgColor = bgColor;
    	
		this.BidBgColor = BidBgColor;
		this.BidFgColor = BidFgColor;
		
		this.AskBgColor = AskBgColor;
		this.AskFgColor = AskFgColor;
		
		this.percentageLineColor = percentageLineColor;
		
	}
	
}
