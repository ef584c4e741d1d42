/*
 * A component paints a horizontal bar split between total bid volume and total ask volume over
 * five depth levels of a `PageInfo`. `reloadData` stores the page and requests a repaint. `paint`
 * draws into an off-screen image sized to the component's current size and copies it to the
 * screen. If the page is missing, a volume fails to parse or both totals are zero, the bar is
 * filled with the background colour instead.
 */
package com.taltelin.smn.qsm.orderQueue;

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
	
	/**
	 * These sizes only feed the preferred and minimum size; `paint` uses the component's actual
	 * size.
	 */
	int width;
	int height;
	Font textFont;
	Color bgColor;
	Color BidBgColor;
	Color BidFgColor;
	Color AskBgColor;
	Color AskFgColor;
	Color percentageLineColor;
	
	
	public BidAskStrength(int w, int h, Font f, Color bg, Color BidBg,Color BidFg,Color AskBg,Color AskFg,Color PerLine){
		width = w;
		height = h;
		textFont = f;
		bgColor = bg;
		BidBgColor = BidBg;
		BidFgColor = BidFg;
		AskBgColor = AskBg;
		AskFgColor = AskFg;
		percentageLineColor = PerLine;
	}
	public Dimension getPreferredSize() {
		return new Dimension(width, height);
	}
	public Dimension getMinimumSize() {
		return new Dimension(width, height);
	}
	public void reloadData(PageInfo inPage){
		pageInfo = inPage;
		repaint();
	}
	public void paint(Graphics g){
		
		Dimension dimension = getSize();
		int width = dimension.width;
		int height = dimension.height;
		// The buffer is recreated at the current size on every paint, so resizing needs no extra
		// handling.
		Image offScreen = createImage(width,height);
		Graphics offg = offScreen.getGraphics();

		try{
			if (pageInfo==null) throw new Exception("BidAskStrength Data parsing Error");
			// bid depth
			double[] bidVolumes = new double[5];
			double bidVolume = 0;
			for (int i=0;i<5;i++){
				// Each level's volume text goes through `getKMBStringValue` and is then parsed as
				// a double. Any text that does not parse throws into the catch, which blanks the
				// bar.
				bidVolumes[i] = new Double(Formatter.getKMBStringValue(pageInfo.BIDVolume[i])).doubleValue();
				bidVolume += bidVolumes[i];
			}
			// ask depth
			double[] askVolumes = new double[5];
			double askVolume = 0;
			for (int i=0;i<5;i++){
				askVolumes[i] = new Double(Formatter.getKMBStringValue(pageInfo.ASKVolume[i])).doubleValue();
				askVolume += askVolumes[i];
			}
			double totalVolume = bidVolume + askVolume;
			// A zero total would make both ratios NaN, so it is routed to the catch and the bar is
			// cleared.
			if (totalVolume == 0) throw new Exception("BidAskStrength no volume");
			// The sums of the five bid and ask levels give the split, e.g. bid 300 and ask 100 on
			// a 200-pixel width give 75%, 25% and a divider at x=150.
			int bidPercentage = (new Long(java.lang.Math.round(bidVolume/totalVolume*100.0))).intValue();
			// Ask is taken as the complement so the two labels always sum to 100; for example,
			// 66.7% bid rounds to 67 and ask becomes 33.
			int askPercentage = 100 - bidPercentage;
			int seperateLineX = (new Long(java.lang.Math.round(width * bidVolume / totalVolume)).intValue());
			offg.setColor(BidBgColor);
			offg.fillRect(0, 0, seperateLineX, height);
			offg.setColor(AskBgColor);
			offg.fillRect(seperateLineX, 0, width, height);
			offg.setColor(percentageLineColor);
			double percentageLineX = 0;
			
			offg.setFont(textFont);
			
			// bid percent
		String bidPercentStr = Formatter.roundToInteger(""+bidPercentage)+"%";
		FontMetrics fontmetrics = offg.getFontMetrics();
		int textWidth = fontmetrics.stringWidth(bidPercentStr);
		int textHeight = fontmetrics.getHeight();
		offg.setColor(BidFgColor);
		// The baseline sits a quarter of the text height below centre. For height 20 and text
		// height 16 this gives 2 + 12 = 14. Bid text is left-aligned 5 pixels from the edge.
		offg.drawString (bidPercentStr, 5, (height-textHeight)/2+textHeight*3/4);                    

		//	ask percent
		String askPercentStr = Formatter.roundToInteger(""+askPercentage)+"%";
		fontmetrics = offg.getFontMetrics();
		textWidth= fontmetrics.stringWidth(askPercentStr);
		textHeight = fontmetrics.getHeight();
		offg.setColor(AskFgColor);
		// Ask text is right-aligned, ending 5 pixels from the right edge.
		offg.drawString (askPercentStr, width-textWidth-5, (height-textHeight)/2+textHeight*3/4);                    


			
		}catch(Exception e){
			// clean data
			offg.setColor(bgColor);
			// With no usable data the whole area becomes the background colour, wiping any earlier
			// bar.
			offg.fillRect(0, 0, width, height);
		}
		// Only the finished image reaches the screen, in a single draw.
		g.drawImage(offScreen, 0, 0, this);	
		
	}
}
