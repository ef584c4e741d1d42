package com.taltelin.smn.warrantSearch;

import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.sql.Time;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class WarrantSearchReport extends Canvas
{
    private int      width, height;

    private String   warrantInfo[][];
    private String   stockno = null;
    private String[] stockName;
    private InfoTable    tableData = null;
    private InfoTable    stockData = null;
    private String       stockNo;
    private String       mainTitle;
    private Font         tableFont;
    private int          currentPrintPage;
    private int          totalPage;
    private int          printDirection;
    private int          pageRowCount;

    public static final int LANDSCAPE = 0;
    public static final int PORTRAIT = 1;
    
    /**
     * Indexed by locale: 0 English, 1 traditional Chinese, 2 simplified Chinese, matching the
     * cases in getFormat.
     */
    private final String print_time[] = {"Print time:", "列印時間:", "列印时间"};
    private final String copyrighted[] = {""+ (char) 169 + " 2005 Acme Vendor Co.", ""+ (char) 169 + " 2005 Acme Vendor Co.", ""+ (char) 169 + " 2005 Acme Vendor Co."};
    private String sortedTime = "";
    private int locale;
    private int left_margin = 10;
    /**
     * Pixel widths of up to 18 warrant columns per locale. Every cell except column 1 is
     * right-aligned to its column's right edge, so x plus the width is that edge. tableData must
     * have at most 18 columns, or columnWidth[locale][j] goes out of bounds. For locale 0 the 18
     * widths add up to 771.
     */
    private int columnWidth[][] = {{32, 78, 22, 30, 45, 55, 60, 40, 40, 50, 38, 40, 38, 53, 45, 45, 45, 15},
                                   						{32, 85, 35, 45, 45, 45, 65, 40, 40, 50, 41, 42, 40, 48, 53, 50, 50, 15},
                                   						{32, 85, 35, 45, 45, 45, 65, 40, 40, 50, 41, 42, 40, 48, 53, 50, 50, 15}};
    /**
     * Fixed pixel widths standing in for measured Chinese header text; the header loop reads only
     * indices 0 to 16.
     */
    private int headerTW_width[] = {20, 0, 19, 19, 30, 30, 25, 17, 21, 21, 23, 23, 19, 35, 35, 28, 27, 19, 30, 30, 23, 0};
    /**
     * Widths of the 8 stock columns; the heading loop walks all 8, and the stock data loop indexes
     * this by column, so stockData needs at most 8 columns.
     */
    private int stockColumnWidth[] = {90, 45, 45, 45, 45, 45, 65, 65};
    /**
     * Fixed Chinese heading widths, used instead of measuring the text, as headerTW_width is for
     * the warrant headers.
     */
    private int stockHeaderWidth[] = {16, 16, 16, 16, 20, 16, 20, 20};
    private String[][] header = {{"Code", "Name", "C/P", "Type", "Issuer", "Ex.Price", "Exp Date", "Nom", "Chg$",
	    			   "Chg%", "Vol", "T'over", "Prem", "Eff.Gear", "I.V.", "Delta", "OMV%"},
    			   					{"代號", "名稱", "購/沽", "類別", "發行商", "行使價", "到期日", "現價", "升跌$", "升跌%",
	    			   "成交量", "成交額", "溢價", "實際槓桿", "引伸波幅", "對沖值", "街貨量%"},
	    		   					{"代号", "名称", "购/沽", "类别", "发行商", "行使价", "到期日", "现价", "升跌$", "升跌%",
	    		   "成交量", "成交額", "溢价", "实际贡杆", "引伸波幅", "对冲值", "街货量%"}};

    /**
     * Eight headings per locale, one for each stockColumnWidth entry.
     */
    private final String[][] stockHeading = {{"Name", "Bid", "Ask", "Nom", "Chg$", "Chg%", "Vol", "T'over"},
    					  {"名稱", "買價", "賣價", "現價", "升跌$", "升跌%", "成交量", "成交額"},
    					  {"名称", "买价", "卖价", "现价", "升跌$", "升跌%", "成交量", "成交额"}};
    private int [] sortingOrder = null;
    
    /**
     * lang must be 0, 1 or 2. The page starts as landscape with 21 rows, and totalPage stays 1
     * until setDirection runs calculatePage. When DataBridge.isMSVM is set, the left margin drops
     * from 10 to 0, so every drawn x shifts left by 10.
     */
    public WarrantSearchReport(String mTitle, InfoTable inData, String[] inName, String inStockNo,  int w, int h, String time, int lang, int[] sortingOr, InfoTable sData)
    {
    	locale = lang;
        tableData = inData;
        stockData = sData;
        stockName = inName;
        stockNo = inStockNo;
        width = w;
        height = h;
        currentPrintPage = 1;
        totalPage = 1;
        pageRowCount=21;
        printDirection = LANDSCAPE;
        mainTitle = mTitle;
        sortedTime = time;
        tableFont = SMNUtil.getFont("Courier New", Font.PLAIN, 7);
        
        if(DataBridge.isMSVM)
        {
        	left_margin = 0;
        }
    }

    /**
     * Ceiling division: 45 rows in landscape give 45 / 21 = 2, and 2 * 21 = 42 < 45, so the result
     * is 3 pages. With 0 rows, totalPage keeps its previous value, which is 1 at first.
     */
    private void calculatePage()
    {
        int totalRowCount = tableData.getTotalRow();

        if(totalRowCount > 0 )
        {
            totalPage = totalRowCount/ pageRowCount;
            if(totalPage * pageRowCount < totalRowCount)
            {
                totalPage = totalPage + 1;
            }
        }
    }

    /**
     * Any value other than PORTRAIT gives the landscape count of 21 rows; PORTRAIT gives 33.
     */
    public void setDirection(int inDirection)
    {
        printDirection = inDirection;
        if (printDirection == PORTRAIT)
        {
            pageRowCount = 33;
        }
        else
        {
            pageRowCount=21;
        }

        calculatePage();
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(width, height);
    }

    public int getTotalPage()
    {
        return totalPage;
    }

    public void setCurrentPrintPage(int inPageNo)
    {
        currentPrintPage = inPageNo;
    }

    /**
     * Maps a column index to a fixed width, so columns 3 and 4 get 35 and columns 10 to 15 get 43.
     * Any index outside 0 to 17 returns -1.
     */
    private int getWarrantColumnWidth(int row)
    {
        int cw = -1;

        switch(row)
        {
            case 0:
                cw = 35;
                break;

            case 1:
                cw = 90;
                break;

            case 2:
                cw = 35;
                break;

            case 3:
            case 4:
                cw = 35;
                break;

            case 5:
                cw = 65;
                break;

            case 6:
                cw = 90;
                break;

            case 7:
            case 8:
            case 9:
                cw = 40;
                break;

            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                cw = 43;
                break;

            case 16:
                cw = 65;
                break;

            case 17:
                cw = 15;
                break;
        }
        return cw;
    }
    /**
     * Returns a FULL-style date format for locale 0, 1 or 2 and null for anything else, which
     * would make the format call in paint throw.
     */
    private DateFormat getFormat(int locale)
    {
	    	DateFormat myFormat = null;
	    	switch(locale)
	        {
	            case 0: // english
	            	myFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.ENGLISH);
	                break;
	            case 1: // big5
	            	myFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.TRADITIONAL_CHINESE);
	                break;
	            case 2: // gb
	            	myFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.SIMPLIFIED_CHINESE);
	                break;
	        }
	    	return myFormat;
    	}
    
    public void paint(Graphics g)
    {
    		String str ="";
        Date printDate = new Date(System.currentTimeMillis());
        DateFormat myFormat = getFormat(locale); 
    	Time time = new Time(System.currentTimeMillis());
        
        int x = left_margin + 10;
        int y = 30;
        int offset = 50;
        int space = offset;
        int width;
        g.setFont(tableFont);
        FontMetrics fontMetrics = g.getFontMetrics();
        // Print the total header
        g.drawString(mainTitle + " - Acme SMP Warrant Search", x, y);
        width = x + fontMetrics.stringWidth(mainTitle + " - Acme SMP Warrant Search");
        x = x + width + space;
        // java.sql.Time.toString gives hh:mm:ss, appended after the locale's full date.
        str = print_time[locale]+myFormat.format(printDate) + " " + time.toString();
        g.drawString(str, x , y);
        x = x + fontMetrics.stringWidth(str)+ 30;
        g.drawString(sortedTime, x, y);
        //print copyright
        x = 810 -fontMetrics.stringWidth(copyrighted[locale])-left_margin;
        g.drawString(copyrighted[locale], x, y);
        
        y += 15;
        // Print the stock no. and name
        x = left_margin + 10;
        // stockName must hold at least two entries.
        g.drawString(stockNo +"  " + stockName[0] + "  " + stockName[1], x, y);

        y += 15;
        int headerX;
        for (int i = 0; i < stockHeading[locale].length; i++)
        {
			// Heading 0 starts at the column's left edge, and each later heading ends at its
			// column's right edge. With left_margin 10, "Bid" (i = 1) is drawn at 110 + 45 -
			// width("Bid"), since column 0 spans 20 to 110.
			if(i!=0)
			{
				if(locale!=0) //chinese
				{
					if(DataBridge.isMSVM || !DataBridge.isIE)
						headerX = x + (stockColumnWidth[i] - stockHeaderWidth[i]); 
					else
						headerX = x + (stockColumnWidth[i] - stockHeaderWidth[i]);
				}
				else//english
				{
					if(DataBridge.isMSVM || !DataBridge.isIE)
						headerX = x + (stockColumnWidth[i] - fontMetrics.stringWidth(stockHeading[locale][i])); 
					else
						headerX = x + (stockColumnWidth[i] - fontMetrics.stringWidth(stockHeading[locale][i]));
				}
			}
			else
				headerX = x ;
			g.drawString(stockHeading[locale][i], headerX, y);
			x += stockColumnWidth[i];
        }
        
        
        
      //print 1 row data to report, at index 0
		y+=15;
		offset = 50;
		x =  left_margin + 10;
		int rowNo = 0;
		// Only row 0 of stockData is drawn. A null cell is skipped, but x still advances, so later
		// columns stay aligned.
		if(stockData!=null)
		{
			for (int i = 0; i < stockData.getTotalColumn(); i++)
			{
				headerX = 0;
				int len = 0;
				String v = (String)stockData.getCellValue(rowNo, i);
				if(v!=null)
				{
					len = v.getBytes().length;
					if(i!=0)
					{
						// An empty string fails len > 0 and is measured with stringWidth instead;
						// for Chinese, bytesWidth gets len-1 bytes of the default-charset
						// encoding.
						if(locale!=0 && len>0)
						{
							if(DataBridge.isMSVM || !DataBridge.isIE)
								headerX = x + (stockColumnWidth[i] - fontMetrics.bytesWidth(v.getBytes(),0,len-1)); 
							else
								headerX = x + (stockColumnWidth[i] - fontMetrics.bytesWidth(v.getBytes(),0,len-1));
						}
						else//english
						{
							if(DataBridge.isMSVM || !DataBridge.isIE)
								headerX = x + (stockColumnWidth[i] - fontMetrics.stringWidth(v)); 
							else
								headerX = x + (stockColumnWidth[i] - fontMetrics.stringWidth(v));
						}
					}
					else
						headerX = x ;
					g.drawString(v, headerX, y);
				}
				x += stockColumnWidth[i];
			}
		}


        // Draws a 2-pixel rule 842 pixels wide just below the stock row.
        g.fillRect(left_margin, y+5, 842, 2);
		y+=25;
		offset = 50;
		x =  left_margin;
		// Column 1, the name, is left-aligned 7 pixels after column 0's width from the margin.
		// Every other header is right-aligned, using headerTW_width for Chinese and measured text
		// for English.
		for (int i = 0; i < header[locale].length; i++)
		{
			headerX = 0;
			if (i != 1) // 1 is name
			{
				if(locale!=0) //chinese
				{
					if(DataBridge.isMSVM || !DataBridge.isIE)
						headerX = x + (columnWidth[locale][i] - headerTW_width[i]);
					else
						headerX = x + (columnWidth[locale][i] - headerTW_width[i]);
				}
				else//english
				{
					if(DataBridge.isMSVM || !DataBridge.isIE)
						headerX = x + (columnWidth[locale][i] - fontMetrics.stringWidth(header[locale][i]));
					else
						headerX = x + (columnWidth[locale][i] - fontMetrics.stringWidth(header[locale][i]));
				}
			}
			else
				headerX = left_margin + columnWidth[locale][0] + 7;
			g.drawString(header[locale][i], headerX, y);
			x += columnWidth[locale][i];
		}
		
		y+=20;
		offset = 50;
        int colX;
        int rowCount = tableData.getTotalRow();
        int i, j;

        // currentPrintPage is 1-based. In landscape, page 2 covers rows 21 to 41. endRow is
        // clamped to rowCount, so the last page can be short, and a page beyond the data draws no
        // rows.
        int startRow = (currentPrintPage - 1) * pageRowCount;
        int endRow = currentPrintPage * pageRowCount;

        if(endRow > rowCount)
        {
            endRow = rowCount;
        }

        for(i = startRow ; i < endRow ; i++)
        {
            x =  left_margin;
            for(j = 0 ; j < tableData.getTotalColumn();j++)
            {
                colX = 0;
                String v = (String)tableData.getCellValue(i,j);

                if(v != null)
                {
                	
                    // Width is measured on the untrimmed value but the trimmed value is drawn, so
                    // trailing spaces shift right-aligned text left by their width.
                    if(j!=1)  // 1 is name
		              	  colX = x + (columnWidth[locale][j] - fontMetrics.stringWidth(v));
                    else
                    		colX = x+7;
                    g.drawString(v.trim(), colX, y);
                }
                x += columnWidth[locale][j];
            }
            // Rows are 20 pixels apart, which together with the starting y sets how many of the 21
            // or 33 rows fit on the page.
            y += 20;
        }

        x = 435;
        String text = "Page " + currentPrintPage + " Of " + totalPage;
        // The footer is right-aligned to 810 at y 545 in landscape and to 560 at y 795 in
        // portrait.
        if(printDirection == LANDSCAPE)
        {
            int textPos = 810 - fontMetrics.stringWidth(text);
            g.drawString(text, textPos, 545);
        }
        else
        {
        	int textPos = 560 - fontMetrics.stringWidth(text);
            g.drawString(text, textPos, 795);
        }
    }
}
