/*
 * Draws a horizontal bar that splits its width between a buy share and the remaining sell share,
 * read from the percentage string in strBuyStrength. setData stores a value, reloadData also
 * repaints, and paintComponent parses the string again on every paint. The constructors run
 * rescale and loadColorScheme to load theme fonts and colours. The fonts are static, so rescaling
 * any instance changes them for all instances. A value that is missing, fails to parse or lies
 * outside 0 to 100 shows a grey bar with N/A.
 */
package com.taltelin.smn.indicesConstituentsWarrantPower;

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
	 * Starts as 101, which is outside 0 to 100, so a panel painted before any data shows N/A.
	 */
	String  strBuyStrength;
	int width;
	int height;
	int fid;

	private Double displayRatioX = 1.0;
    private Double displayRatioY = 1.0;

	Color bidColor = Color.blue;
	Color askColor = Color.red;
	Color normalColor = new Color (85,85,85);
	Color bgColor = SMNUtil.color_darkblue;
	Color fgColor = Color.white;
	private String NA = "N/A";
	private int fontYSpace = 7;
	/**
	 * Set through setWidthHeight, but painting only checks whether each is positive: then the bar
	 * loses 6 px of width instead of 50, and 4 px of height.
	 */
	private int myWidth = -1;
	private int myHeight = -1;
  private boolean oddRow = false;
  private Color row1BgColor = null;
  private Color row2BgColor = null;
  /**
   * Indexed by locale 0 to 2, matching labelFont; setLocale must stay in that range because the
   * font lookup in paintComponent is outside the try.
   */
  private String [] buyLabel = new String[] {"Buy", "\u8cb7", "\u4e70"};
  private String [] sellLabel = new String[] {"Sell", "\u6cbd", "\u6cbd"};
  private String [] headerLabel = new String[] {"Transacted$", "\u5df2\u6210\u4ea4\u5206\u4f48($)","\u5df2\u6210\u4ea4\u5206\u5e03($)"};

	private int locale = 0;
	
	private static Font [] labelFont = new Font [] 
        {SMNUtil.getFont("Arial", 0, 10),
		SMNUtil.getFont("MingLiu", 0, 12) , 
		SMNUtil.getFont("MS Song", 0, 12)};
	private static Font numericFont = SMNUtil.getFont("Arial", 0, 10);

	public BuySellStrength(int w, int h)	{
		width = w;
		height = h;
		strBuyStrength = "101";

    rescale();
    loadColorScheme();
	}

	public BuySellStrength(int fid, int w, int h, Color bg, Color bid, Color ask, Color normal)	{
		this.fid = fid;
		width = w;
		height = h;
		strBuyStrength = "101";

    rescale();
    loadColorScheme();
	}


  public void rescale () {
        rescale(this.displayRatioX,this.displayRatioY);
  }

  public void rescale (double displayRatioX,double displayRatioY) {
      // Fonts scale by the smaller ratio so text fits both directions; ratios 1.5 and 1.2 give
      // 1.2.
      double fontRatio = displayRatioX<displayRatioY?displayRatioX:displayRatioY;
      this.displayRatioX=displayRatioX;
      this.displayRatioY=displayRatioY;      
    numericFont = Theme.getFont("Common_tableBuySellStg_num",fontRatio);
    labelFont [0] = Theme.getFont("Common_tableBuySellStgLbl_EN",fontRatio);
    labelFont [1] = Theme.getFont("Common_tableBuySellStgLbl_TW",fontRatio);
    labelFont [2] = Theme.getFont("Common_tableBuySellStgLbl_CN",fontRatio);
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

	/**
	 * Only this one field id triggers a repaint; any other id is ignored.
	 */
	public void updateData(int fid){
		switch (fid)
		{
			case 1852:
				repaint();
				break;
		}
	}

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

  /**
   * paintComponent fills the row background only when both colours are non-null; oddRow picks the
   * first colour, otherwise the second.
   */
  public void setRowBackground (Color color1, Color color2) {
    this.row1BgColor = color1;
    this.row2BgColor = color2;
  }

  public void setOddRow(boolean inValue)
  {
      oddRow = inValue;
  }

	public void setFontYSpace(int value)
	{
		fontYSpace = value;
	}

	public void paintComponent(Graphics g)
	{
    int totalWidth = getSize().width;
    int totalHeight = getSize().height;
    int deduct = 5;
    int headerHeight = 0;
    int labelWidth = 50;
    int buyX = 6;
	int labelY = 10;

	int width;
	// Example: a 100 px panel gives a 94 px bar when myWidth is set, and a 50 px bar otherwise.
	if (myWidth > 0)
		width = totalWidth - buyX;
	else
		width = totalWidth - labelWidth;

	int height;
	// A 20 px panel gives a 16 px bar with myHeight set; otherwise the bar uses the full height,
	// since headerHeight is 0.
	if (myHeight > 0)
		height = totalHeight - deduct + 1;
	else
		height = totalHeight - headerHeight;

    if ((row1BgColor != null) && (row2BgColor != null)) 
    {
      if (oddRow) 
      {
        g.setColor(row1BgColor);
        g.fillRect(0,0,totalWidth,totalHeight);
      }
      else 
      {
        g.setColor(row2BgColor);
        g.fillRect(0,0,totalWidth,totalHeight);
      }
    }

    g.setColor(fgColor);
		g.setFont(labelFont[locale]);
		FontMetrics fm = g.getFontMetrics();
		fm.stringWidth(headerLabel[locale]);

		// centre the bar inside the component
		int bgYSpace = (totalHeight - height) / 2;
		// With the numbers above, the bar starts 3 px in and 2 px down, or 25 px in without
		// myWidth.
		int bgXSpace = (totalWidth - width) / 2;

		fm = g.getFontMetrics();

		int fontWidth = fm.stringWidth(NA);
		int fontHeight = fm.getHeight();

		try
		{
			double buyVal = 0;

			try
			{
				// A null value throws NullPointerException rather than NumberFormatException, so
				// it skips the fallback and reaches the outer catch, which also draws N/A.
				buyVal = Double.valueOf(strBuyStrength).doubleValue();
			}
			catch (NumberFormatException nfe)
			{
				buyVal = 101;	//When something wrong, set to 101 so that it could display "N/A"
			}

			// The range is inclusive, and NaN fails both comparisons, so it also takes this
			// branch.
			if (!(buyVal >= 0 && buyVal <= 100)){
				g.setColor(normalColor);
				g.fillRect(bgXSpace, bgYSpace, width, height);
				g.setColor(fgColor);
				g.setFont(numericFont);

				g.drawString(NA, (width - fontWidth) / 2 + 4, fontHeight);
			}
			else
			{
				// Example: "62.5" over a 94 px bar gives 0.625 and 58.75 px, truncated to 58 px of
				// bid colour, with the ask colour filling the other 36 px.
				buyVal = buyVal / 100;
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

				g.drawString(buyStr, bgXSpace + 5, fontHeight);
				g.setColor(fgColor);
				fm = g.getFontMetrics();

				fontWidth = fm.stringWidth(sellStr);

				// The sell figure, 37.5% in the example, is right-aligned 4 px from the bar's end;
				// the buy figure sits 5 px from its start.
				g.drawString(sellStr, width - fontWidth - 4 + bgXSpace, fontHeight);
			}
		}
		catch (Exception ex)
		{
			// Logs the failure with its stack trace, then redraws the whole bar as N/A.
			System.out.println("[BuySellStrength] exception : "+ex);
      ex.printStackTrace();
			g.setFont(numericFont);
			fm = g.getFontMetrics();
			fontWidth = fm.stringWidth(NA);
			fontHeight = fm.getHeight();
			g.setColor(normalColor);
			g.fillRect(bgXSpace, bgYSpace, width, height);
			g.setColor(fgColor);
			g.setFont(numericFont);

				g.drawString(NA, (width - fontWidth) / 2 + 4, fontHeight);
		}
	}

	/**
	 * Calling paintComponent directly skips the border and child painting that JPanel's own paint
	 * would do.
	 */
	public void paint(Graphics g) {
      paintComponent(g);
	   }
}
