/*
 * Draws a horizontal bar split into a bid-coloured share and an ask-coloured share by the
 * percentage parsed from the page's tradeStrength, with localized buy and sell labels on either
 * side. reloadData supplies the page, rescale loads fonts from Theme, and loadColorScheme loads
 * colours. Painting renders into an off-screen image that is then copied to the screen. When the
 * page is missing, or the value is unparseable or outside 0 to 100, a bar in normalColor showing
 * N/A is drawn instead.
 */
package com.taltelin.smn.singleStockWarrantPower;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.singleStock.dataObjects.PageInfo;
import com.taltelin.smn.util.Formatter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class BuySellStrength extends JPanel {
	PageInfo pageInfo;
	int width;
	int height;
	int fid;

	/**
	 * Scale factors from the last rescale call; paintComponent multiplies the label column width
	 * and the text row by them.
	 */
	private Double displayRatioX = new Double(1.0);
	private Double displayRatioY = new Double(1.0);
	
	Color bidColor;
	Color askColor;
	Color normalColor;
	Color bgColor;	


	/**
	 * Colour of the buy and sell labels; only loadColorScheme sets it, as it also does bgColor.
	 */
	Color fgColor;
	private int m_FontSizeOffset = 0;

	private String NA = "N/A";
	private int fontYSpace = 7;
	/**
	 * Fixed bar size set by setWidthHeight; a value of zero or less means paintComponent derives
	 * the size from the panel.
	 */
	private int myWidth = -1;
	private int myHeight = -1;
	private boolean oddRow = false;

	private String buyLabel[] = { "Buy", "\u8CB7", "\u4E70" };
    private String sellLabel[] = { "Sell", "\u6CBD", "\u6CBD" };
    
    private String headerLabel[] = {
    	"Transacted$",
    	"\u5DF2\u6210\u4EA4\u5206\u4F48($)",
    	"\u5DF2\u6210\u4EA4\u5206\u5E03($)"
    };
    
	/**
	 * Index into the label arrays and labelFont: 0, 1 or 2.
	 */
	private int locale = 0;
	/**
	 * Static, so rescale on any instance changes the fonts every instance paints with.
	 */
	private static Font[] labelFont = new Font[3];
	private static Font numericFont;
	
	

	public BuySellStrength(int width, int height) {
		this.width = width;
		this.height = height;
		setBackground(bgColor);
	}

	public BuySellStrength(int fid, int width, int height, Color bgColor, Color bidColor, Color askColor, Color normalColor) {
		this.fid = fid;
		this.width = width;
		this.height = height;
		this.bgColor = bgColor;
		this.bidColor = bidColor;
		this.askColor = askColor;
		this.normalColor = normalColor;
		setBackground(bgColor);
		rescale();
	}
	//刷新本身的字体
	public void ChangeCurrentFont(int iOffset){
		// A non-zero offset adds to the current one, so repeated calls accumulate, while zero
		// restores the base size. Fonts are reloaded before the repaint so the new size shows.
		if(iOffset != 0){
			m_FontSizeOffset = m_FontSizeOffset+iOffset;
		}else{
			//初始值
			m_FontSizeOffset = 0;
		}
		rescale();
		repaint();
	}
	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, height);
	}

	public Dimension getMinimumSize() {
		return new Dimension(width, height);
	}

	public void reloadData(PageInfo inPage) {
		pageInfo = inPage;
		repaint();
	}

	public void updateData(int fid) {
		if (fid == 1852)
			repaint();
	}

	public void setWidthHeight(int width, int height) {
		myWidth = width;
		myHeight = height;
	}

	public void setLocale(int value) {
		this.locale = value;
		repaint();
	}

    public void setFontYSpace(int value)
    {
        fontYSpace = value;
    }	
	public void paintComponent(Graphics display) {
		int totalWidth = getSize().width;
		int totalHeight = getSize().height;
		int headerHeight = new Double(0 * displayRatioY.doubleValue()).intValue();
		// With the default 1.0 ratios, the label column is 50 pixels wide and the text row sits 2
		// pixels below mid-height.
		int labelWidth = new Double(50 * displayRatioX.doubleValue()).intValue();
		int buyX = 6;
		int labelY = new Double((getHeight() / 2 + 2) * displayRatioY.doubleValue()).intValue();
		
		// Everything is drawn off-screen first and copied to the display in one step at the end.
		Image offScreen = createImage(totalWidth, totalHeight);
		Graphics g = offScreen.getGraphics();
		// fill background of data area
		g.setColor(bgColor);
		g.fillRect(0, 0, totalWidth, totalHeight);
		g.setColor(fgColor);
		g.setFont(labelFont[locale]);
     	  
		FontMetrics fm = g.getFontMetrics();
		int fontWidth = fm.stringWidth(headerLabel[locale]);
		// draw data area
		int width;
		// Without a fixed size, the bar takes the width left after the label column and is centred
		// by bgXSpace. For example, a 300-pixel panel gives a 250-pixel bar starting at x 25.
		if (myWidth > 0)
			width = myWidth;
		else
			width = totalWidth - labelWidth;
		int height;
		if (myHeight > 0)
			height = myHeight;
		else
			height = totalHeight - headerHeight - 1;
		int bgYSpace = headerHeight + 1;
		int bgXSpace = (totalWidth - width) / 2;

		try {
			// percentage
			double buyVal=0;
			// Unparseable text becomes 101, so the range test below sends it to the N/A branch.
			try{
				buyVal = Double.valueOf(pageInfo.tradeStrength).doubleValue();
			}catch(NumberFormatException nfe){
				//无效数据
				buyVal = 101;
			}

			// For example, tradeStrength "62.5" on a 250-pixel bar gives 156 bid pixels (the cast
			// truncates 156.25) and 94 ask pixels.
			if ((buyVal >= 0) && (buyVal <= 100)) {
				buyVal = buyVal / 100;
				double buyPixel = buyVal * width;
				// buy filled rectangle
				g.setColor(bidColor);
				g.fillRect(bgXSpace, bgYSpace, (int) buyPixel, height);
				// sell filled rectangle
				g.setColor(askColor);
				double sellPixel = width - buyPixel; 
				g.fillRect((int) buyPixel + bgXSpace, bgYSpace, width - (int) buyPixel, height);
				String buyStr = Formatter.formatUnsign1Decimal(buyVal * 100);
				fm = g.getFontMetrics();
				int fontWidth1 = fm.stringWidth(buyStr);
				int fontHeight = fm.getHeight();
				g.setColor(Color.white);
				// The sell share is 100 minus the buy text as formatted, so the two shown figures
				// add up to 100 after rounding.
				double sellVal = 100 - Double.valueOf(buyStr).doubleValue();
				String sellStr = Formatter.formatUnsign1Decimal(sellVal)+"%";
                g.setFont(numericFont);
				g.drawString(buyStr+"%", bgXSpace + 6,labelY +2);
				fm = g.getFontMetrics();
				fontWidth1= fm.stringWidth(sellStr);
				// Right-aligns the sell figure 4 pixels inside the bar's right edge.
				g.drawString( sellStr, width - fontWidth1-4+bgXSpace, labelY +2);

			} else {
				
				// NA
				fm = g.getFontMetrics();
				fontWidth = fm.stringWidth(NA);
				int fontHeight = fm.getHeight();
				g.setColor(normalColor);
				g.fillRect(bgXSpace, bgYSpace, width, height);
                g.setFont(numericFont);
			    g.setColor(Color.white);				
				g.drawString(NA, (width + fontWidth) / 2, labelY +2);
			}

			// display Buy and Sell label
			g.setColor(fgColor);
		      g.setFont(labelFont[locale]);
			fm = g.getFontMetrics();
			
			fontWidth = fm.stringWidth(buyLabel[locale]);
			
			// Centres the label in half the label column. For example, a 14-pixel label in a
			// 50-pixel column gives x 5, and a label wider than that half falls back to x 2.
			buyX = (labelWidth / 2 - fontWidth) / 2;
            if (buyX < 0) buyX = 2;
			g.drawString(buyLabel[locale], buyX, labelY);

			// Places the sell label past the bar's right end, reusing the buy label's offset.
			g.drawString(sellLabel[locale], width + labelWidth / 2 + buyX , labelY);
			
		} catch (Exception ex) { // e.g. no page data loaded yet
		    // Any exception in the block above, such as one from a page that was never loaded,
		    // leads here and redraws the whole bar as N/A, with the labels.
		    g.setFont(numericFont);
			fm = g.getFontMetrics();
			fontWidth = fm.stringWidth(NA);
			int fontHeight = fm.getHeight();
			g.setColor(normalColor);
			g.fillRect(bgXSpace, bgYSpace, width, height);
            g.setFont(numericFont);
		    g.setColor(Color.white);	

			g.drawString(NA, (width + fontWidth) / 2, labelY +2);
			
			// display Buy and Sell label
	        g.setFont(labelFont[locale]);
			fm = g.getFontMetrics();
			fontWidth = fm.stringWidth(buyLabel[locale]);
			buyX = (labelWidth / 2 - fontWidth) / 2;
            if (buyX < 0) buyX = 2;
			g.setColor(fgColor);

			g.drawString(buyLabel[locale], buyX, labelY);
			
			g.drawString(sellLabel[locale], width + labelWidth / 2 + buyX , labelY);
		}
		display.drawImage(offScreen, 0, 0, this);
	}

	/**
	 * Sends AWT painting straight to paintComponent, which covers the whole area itself, in place
	 * of JPanel's usual border and child painting.
	 */
	public void paint(Graphics g) {
		paintComponent(g);
	}

	public void rescale(){
		rescale(displayRatioX.doubleValue(), displayRatioY.doubleValue());
	}
	
	public void rescale(double displayRatioX, double displayRatioY) {
		// Fonts follow the smaller of the two ratios; e.g. ratios 1.2 and 0.8 scale the fonts by
		// 0.8.
		double fontRatio = displayRatioX < displayRatioY ? displayRatioX : displayRatioY;
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		labelFont[0] = Theme.getFont(m_FontSizeOffset,"Common_BuySellStrength_label_EN", fontRatio);
		labelFont[1] = Theme.getFont(m_FontSizeOffset,"Common_BuySellStrength_label_TW", fontRatio);
		labelFont[2] = Theme.getFont(m_FontSizeOffset,"Common_BuySellStrength_label_CN", fontRatio);
		numericFont = Theme.getFont(m_FontSizeOffset,"Common_BuySellStrength_numericFont", fontRatio);

	}
	
	/**
	 * fgColor is set only here, so the labels take the theme colour only after this call.
	 */
	public void loadColorScheme()
	{
		bidColor = Theme.getColor("Common_BuySellStrength_bid");
		askColor = Theme.getColor("Common_BuySellStrength_ask");
		normalColor = Theme.getColor("Common_BuySellStrength_normal");
		bgColor = Theme.getColor("Common_objHeader_bg1");
		fgColor = Theme.getColor("Common_data_bg");
	}

}
