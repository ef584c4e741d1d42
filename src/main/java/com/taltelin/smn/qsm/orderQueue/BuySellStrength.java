/*
 * A panel draws a three-segment strength bar from a comma-separated string of three percentages,
 * H, M and L, taken from a `PageInfo` field chosen by `fid`. `reloadData` stores the page and
 * repaints. `paint` draws off-screen, left to right: L in the bid colour, M in the normal colour
 * and H in the ask colour, each as a share of the current width.
 */
package com.taltelin.smn.qsm.orderQueue;

import com.taltelin.smn.singleStock.dataObjects.PageInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.util.StringTokenizer;

public class BuySellStrength extends Panel{
	PageInfo pageInfo;
	
	int width;
	int height;
	/**
	 * Picks the source field: 1302 reads `BS_STRENGTH` and 1306 reads `BS_STRN_15TICK`.
	 */
	int fid;
	Color bidColor;
	Color askColor;
	Color normalColor;
	Color bgColor;
	public BuySellStrength(int fid, int w, int h, Color bg, Color bid, Color ask, Color normal){
		this.fid = fid;
		width = w;
		height = h;
		bgColor = bg;
		bidColor = bid;
		askColor = ask;
		normalColor = normal;
		
		setBackground(bgColor);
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
		// Before any page arrives, nothing is drawn beyond the panel background.
		if(pageInfo != null){
			String value = null;
			switch (fid){
				case 1302:
					value = pageInfo.BS_STRENGTH;
					break;
				case 1306:
					value = pageInfo.BS_STRN_15TICK;
			}
			try{
				// For any other `fid` the value stays null, so this call throws into the empty
				// catch and nothing is drawn. The same happens if there are fewer than three
				// numeric tokens.
				StringTokenizer tokenizer = new StringTokenizer(value, ",");
				double H = new Double(tokenizer.nextToken()).doubleValue();
				double M = new Double(tokenizer.nextToken()).doubleValue();
				double L = new Double(tokenizer.nextToken()).doubleValue();
				Dimension dimension = getSize();
				int width = dimension.width;
				int height = dimension.height;
				Image offScreen = createImage(width,height);
				Graphics offg = offScreen.getGraphics();
				int w = 0;
				int nextW;
				// Each segment is rounded on its own. For width 200 and "30,50,20", L=20 gives 40
				// pixels of bid colour, M=50 gives 100 normal and H=30 gives 60 ask, ending at x
				// 200.
				nextW = (new Long(java.lang.Math.round(width * L / 100.0))).intValue();
				offg.setColor(bidColor);
				offg.fillRect(0, 0, nextW, height);
				w += nextW;
				nextW = (new Long(java.lang.Math.round(width * M / 100.0))).intValue();
				offg.setColor(normalColor);
				offg.fillRect(w, 0, nextW, height);
				w += nextW;
				nextW = (new Long(java.lang.Math.round(width * H / 100.0))).intValue();
				offg.setColor(askColor);
				offg.fillRect(w, 0, nextW, height);
				
				g.drawImage(offScreen, 0, 0, this);
			}catch(Exception parsingErr){ 
			}
		}
	}

}
