/*
 * Draws a bar that splits its width into a buy share in the bid colour and the remaining sell
 * share in the ask colour, read from the percentage string in strBuyStrength. It shows N/A when
 * the value is missing or outside 0 to 100. setData stores a value, reloadData also repaints, and
 * paintComponent parses the string on every paint. rescale loads unscaled theme fonts into static
 * fields shared by all instances, and loadColorScheme loads theme colours; the constructors run
 * both.
 */
package com.taltelin.smn.industryPerformance;

import com.taltelin.smn.common.config.Theme;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

public class BuySellStrength extends JPanel{

	/**
	 * Starts as null, so the first paint goes through the outer catch and draws N/A.
	 */
	String  strBuyStrength;
	int width;
	int height;
	int fid;

	Color bidColor = Color.blue;
	Color askColor = Color.red;
	Color normalColor = new Color (85,85,85);
	Color bgColor = SMNUtil.color_darkblue;
	Color fgColor = Color.white;
	private String NA = "N/A";
	private int fontYSpace = 7;
	private int myWidth = -1;
	private int myHeight = -1;
  private boolean oddRow = false;
  private String [] buyLabel = new String[] {"Buy", "\u8cb7", "\u4e70"};
  private String [] sellLabel = new String[] {"Sell", "\u6cbd", "\u6cbd"};
  private String [] headerLabel = new String[] {"Transacted$", "\u5df2\u6210\u4ea4\u5206\u4f48($)", "\u5df2\u6210\u4ea4\u5206\u5e03($)"};

	private int locale = 0;
	/**
	 * Indexed by locale; setLocale must stay within 0 to 2 because this lookup in paintComponent
	 * is outside the try.
	 */
	private static Font [] labelFont = new Font [] {
		SMNUtil.getFont("Arial", 0, 10),SMNUtil.getFont("MingLiu", 0, 12) , SMNUtil.getFont("MS Song", 0, 12)};
	private static Font numericFont = SMNUtil.getFont("Arial", 0, 10);

	public BuySellStrength(int w, int h)	{
		width = w;
		height = h;
		strBuyStrength = null;

    rescale();
    loadColorScheme();
	}

	public BuySellStrength(int fid, int w, int h, Color bg, Color bid, Color ask, Color normal)	{
		this.fid = fid;
		width = w;
		height = h;
		bgColor = bg;
		bidColor = bid;
		askColor = ask;
		normalColor = normal;
		strBuyStrength = null;

    rescale();
    loadColorScheme();
	}


  public void rescale () {
    numericFont = Theme.getFont("Common_tableBuySellStg_num");
    labelFont [0] = Theme.getFont("Common_tableBuySellStgLbl_EN");
    labelFont [1] = Theme.getFont("Common_tableBuySellStgLbl_TW");
    labelFont [2] = Theme.getFont("Common_tableBuySellStgLbl_CN");
  }

  public void loadColorScheme(){
    bidColor = Theme.getColor("Common_tableBuySellStgBid_bg");
    askColor = Theme.getColor("Common_tableBuySellStgAsk_bg");
    normalColor = Theme.getColor("Common_tableBuySellStgNormal_fg");
    bgColor = Theme.getColor("Common_app_bg");
    fgColor = Theme.getColor("Common_tableBuySellStg_fg");

    this.setBackground(bgColor);

  }

	public void setWidth(int w) { width = w; }
	public void setHeight(int h) { height = h; }

  public Dimension getPreferredSize()
  {
    return new Dimension(width, height);
  }

  public Dimension getMinimumSize()
  {
    return new Dimension(width, height);
  }

  public void setData(String inValue){
    strBuyStrength = inValue;
  }


	public void reloadData(String inValue){
		strBuyStrength = inValue;
		repaint();
  }

	public void updateData(int fid){
		switch (fid)
		{
			case 1852:
				repaint();
				break;
		}
	}

	/**
	 * A positive value replaces the bar size outright instead of being derived from the panel
	 * size.
	 */
	public void setWidthHeight(int width, int height)
	{
		myWidth = width;
		myHeight = height;
	}

	public void setLocale(int value)
	{
		locale = value;
		repaint();
	}

	public void setFontYSpace(int value)
	{
		fontYSpace = value;
	}

	public void paintComponent(Graphics g)
	{
    int totalWidth = getSize().width;
    int totalHeight = getSize().height;
    int headerHeight = 0;
    int labelWidth = 50;
    int buyX = 6;
	int labelY = 10;

	int width;
	// Example: without an explicit width, a 120 px panel gets a 70 px bar, leaving 50 px at the
	// right unpainted by the bar.
	if (myWidth > 0)
		width = myWidth;
	else
		width = totalWidth - labelWidth;

	int height;
	if (myHeight > 0)
		height = myHeight;
	else
		height = totalHeight - headerHeight;

        // Yellow covers only the bar area, and the bar or N/A fill drawn after it covers that same
        // rectangle.
        g.setColor(Color.yellow);
        g.fillRect(0,0,width,height);

		g.setColor(fgColor);
		g.setFont(labelFont[locale]);
		FontMetrics fm = g.getFontMetrics();
        fm.stringWidth(headerLabel[locale]);
		// The bar is anchored at the top-left corner, since headerHeight is 0 and there is no
		// horizontal offset.
		int bgYSpace = headerHeight;
		int bgXSpace = 0;

		fm = g.getFontMetrics();

		int fontWidth = fm.stringWidth(NA);
		int fontHeight = fm.getHeight();

		try
		{
			double buyVal = 0;

			try
			{
				// Null throws NullPointerException, not NumberFormatException, so it bypasses the
				// fallback below and lands in the outer catch.
				buyVal = Double.valueOf(strBuyStrength).doubleValue();
			}
			catch (NumberFormatException nfe)
			{
				buyVal = 101;	//When something wrong, set to 101 so that it could display "N/A"
			}

			if (!(buyVal >= 0 && buyVal <= 100)){
				g.setColor(normalColor);
				g.fillRect(bgXSpace, bgYSpace, width, height);
				g.setColor(fgColor);
				g.setFont(numericFont);

				// The baseline is three quarters of the font height using integer division: a 13
				// px font gives 13/4 = 3, times 3 = 9.
				g.drawString(NA, (width - fontWidth) / 2, fontHeight/4*3);
			}
			else
			{
				buyVal = buyVal / 100;
				// Example: "40" over a 70 px bar gives 28 px of bid colour and 42 px of ask
				// colour.
				double buyPixel = (double)((double)buyVal * (double)width);
				g.setColor(bidColor);
				g.fillRect(bgXSpace, bgYSpace, (int)buyPixel, height);

				g.setColor(askColor);
				double sellPixel = (double)((double)width - (double)buyPixel);
				g.fillRect((int)buyPixel + bgXSpace, bgYSpace, width - (int)buyPixel, height);

         String buyStr = Formatter.formatUnsign1Decimal(buyVal*100) + "%";

          						g.setColor(Color.white);

				double sellVal = 100 - (buyVal) * 100;
				String sellStr = Formatter.formatUnsign1Decimal(sellVal)+"%";
				g.setFont(numericFont);

				g.drawString(buyStr, bgXSpace + 5, fontHeight/4*3);
				g.setColor(fgColor);
				fm = g.getFontMetrics();

				fontWidth = fm.stringWidth(sellStr);

				g.drawString(sellStr, width - fontWidth - 4 + bgXSpace, fontHeight/4*3);
			}
		}
		catch (Exception ex)
		{
			// Logs the failure without a stack trace and repaints the whole bar as N/A.
			System.out.println("[BuySellStrength] exception : "+ex);
			g.setFont(numericFont);
			fm = g.getFontMetrics();
			fontWidth = fm.stringWidth(NA);
			fontHeight = fm.getHeight();
			g.setColor(normalColor);
			g.fillRect(bgXSpace, bgYSpace, width, height);
			g.setColor(fgColor);
			g.setFont(numericFont);

				g.drawString(NA, (width - fontWidth) / 2, fontHeight/4*3);
		}
	}

	/**
	 * Calls paintComponent directly, so the border and child painting from JPanel's own paint are
	 * skipped.
	 */
	public void paint(Graphics g) {
      paintComponent(g);
	   }
}
