/*
 * Draws a printable, paged warrant summary onto an AWT Canvas. The page has a title line with the
 * print time, a stock line taken from row 0 of one table, a rule, localized column headers, and
 * then only the current page's slice of rows from a second table, with a page footer at the end.
 * The locale index (0 English, 1 traditional Chinese, 2 simplified Chinese, matching getFormat)
 * selects among parallel arrays of headings and column widths. Callers set the direction, which
 * recalculates the page count, and the current page before paint runs; paint reads only those
 * fields and the two tables.
 */
package com.taltelin.smn.warrantsummaryWarrantPower;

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

public class WarrantSummnaryReportWarrantPower 
extends Canvas {

	private int width;
	private int height;
	private String warrantInfo[][];
	private String stockno;
	private String stockName[];
	private InfoTable tableData;
	/**
	 * Only row 0 of this table is drawn, in the stock line under the title.
	 */
	private InfoTable stockData;
	private String stockNo;
	
	private String mainTitle;
	private Font tableFont;
	private int currentPrintPage;
	private int totalPage;
	private int printDirection;
	/**
	 * Rows drawn per page: 21 in landscape and 33 in portrait, set by setDirection.
	 */
	private int pageRowCount;
	public final static int LANDSCAPE=0;
	public final static int PORTRAIT=1;
	
	/**
	 * These localized arrays are indexed by locale, so locale must be 0, 1 or 2.
	 */
	private final String print_time []=
	{
		"Print time:",
		"列印時間:",
		"列印时间"
	};
	private final String copyrighted[]=
	{
		(char)169+" 2005 Contoso Corp.",
		(char)169+" 2005 Contoso Corp.",
		(char)169+" 2005 Contoso Corp."
	};
	
	private String sortedTime;
	
	private int locale;
	private int left_margin = 10;
	/**
	 * Pixel widths for each table column, one row per locale; each has 18 entries, so the warrant
	 * table must have no more than 18 columns.
	 */
	private int columnWidth[][] = 
	{
		{32,78,22,30,45,55,60,40,40,50,38,40,38,53,45,45,45,15},
		{32,85,35,45,45,45,65,40,40,50,41,42,40,48,53,50,50,15},
		{32,85,35,45,45,45,65,40,40,50,41,42,40,48,53,50,50,15}
	};
	/**
	 * Preset pixel widths of the non-English header texts, used for right-alignment instead of
	 * measuring the glyphs.
	 */
	private int[] headerTW_width = new int []{20,0,19,19,30,30,25,17,21,21,23,23,19,35,35,28,27,19,30,30,23,0};
	
	/**
	 * Has eight entries, so the stock table must have no more than eight columns.
	 */
	private int stockColumnWidth[] = new int[]{90,45,45,45,45,45,65,65};
	private int stockHeaderWidth[] = new int []{16,16,16,16,20,16,20,20};
	
	private String header[][]= 
	{
		{"Code","Name","C/P","Type","Issuer","Ex.Price","Exp Date","Nom","Chg$","Chg%","Vol","T'over","Prem","Eff.Gear","I.V.","Delta","OMV%"},
		{"代號","名稱","購/沽","類別","發行商","行使價","到期日","現價","升跌$","升跌%","成交量","成交額","溢價","實際槓桿","引伸波幅","對沖值","街貨量%"},
		{"代号","名称","购/沽","类别","发行商","行使价","到期日","现价","升跌$","升跌%","成交量","成交額","溢价","实际贡杆","引伸波幅","对冲值","街货量%"}
	};
	private final String stockHeading [][] = 
		{
			{"Name","Bid","Ask","Nom","Chg$","Chg%","Vol","T'over"},
			{"名稱","買價","賣價","現價","升跌$","升跌%","成交量","成交額"},
			{"名称","买价","卖价","现价","升跌$","升跌%","成交量","成交额"}
		};
	private int sortingOrder[]= null;
	
	/**
	 * totalPage stays 1 and the row count stays at the landscape value until setDirection is
	 * called.
	 */
	public WarrantSummnaryReportWarrantPower(String mTitle,InfoTable inData,String[] inName,String inStockNo,int w,int h,String time,int lang,int[] sortingOr,InfoTable sData)
	{
		this.locale = lang;
		tableData = inData;
		stockData = sData;
		stockName = inName;
		stockNo = inStockNo;
		width = w;
		height = h;
		currentPrintPage = 1;
		
		totalPage = 1;
		pageRowCount = 21;
		printDirection = LANDSCAPE;
		mainTitle = mTitle;
		sortedTime = time;
		tableFont = SMNUtil.getFont("Courier New",Font.PLAIN,7);
		if (DataBridge.isMSVM)
		{
			left_margin = 0;
		}
	}
	
	
	/**
	 * Rounds up: 45 rows at 21 per page gives 45/21 = 2; since 42 < 45 the result becomes 3. With
	 * zero rows, totalPage keeps its previous value.
	 */
	private void calculatePage()
	{
		int totalRowCount = tableData.getTotalRow();
		
		if (totalRowCount>0)
		{
			// round up to cover a partially filled last page
			totalPage = totalRowCount/pageRowCount;
			if (totalPage*pageRowCount < totalRowCount)
				totalPage++;			
		}
	}
	
	/**
	 * Any value other than PORTRAIT is treated as landscape.
	 */
	public void setDirection(int inDirection)
	{
		this.printDirection = inDirection;
		if (printDirection == PORTRAIT)
			pageRowCount = 33;	
		else
			pageRowCount = 21;			
		calculatePage();
	}
	
	public Dimension getPreferredSize()
	{
		return new Dimension(width,height);
	}
	
	public int getTotalPage()
	{
		return totalPage;
	}
	
	/**
	 * Pages are 1-based and the value is not checked; a page past the last one draws headers but
	 * no rows.
	 */
	public void setCurrentPrintPage(int inPageNo)
	{
		currentPrintPage = inPageNo;
	}
	
	/**
	 * Returns a fixed width for columns 0 to 17 and -1 for any other index.
	 */
	private int getWarrantColumnWidth(int row)
	{
		int cw = -1;
		
		switch (row)
		{
			case 0 :
				cw = 35;
				break;
			case 1 :
				cw = 90;
				break;
			case 2 :
				cw = 35;
				break;
			case 3 :		
			case 4 :
				cw = 35;
				break;
			case 5	:			
				cw = 65;
				break;
			case 6	:
				cw = 90;
				break;
			case 7	:		
			case 8	:
			case 9	:
				cw = 40;
				break;
			case 10 :		
			case 11 :
			case 12 :
			case 13 :
			case 14 :
			case 15 :				
				cw = 43;
				break;
			case 16 :
				cw = 65;
				break;
			case 17 :
				cw = 15;
				break;				
		}//end switch
		
		return cw;
	}
	
	/**
	 * Returns null for a locale outside 0 to 2, and paint would then fail when it formats the
	 * date.
	 */
	private DateFormat getFormat(int locale)
	{
		DateFormat myFormat = null;
	    switch (locale)
	    {
	    	case 0 :
	    		myFormat = DateFormat.getDateInstance(DateFormat.FULL,Locale.ENGLISH); 
	    		break;
	    	case 1 :
	    		myFormat= DateFormat.getDateInstance(DateFormat.FULL,Locale.TRADITIONAL_CHINESE);
	    		break;
	    	case 2 :
	    		myFormat= DateFormat.getDateInstance(DateFormat.FULL,Locale.SIMPLIFIED_CHINESE);
	    		break;
	    }			
	    return (myFormat);						
	}
	
		
	public void paint(Graphics g)
	{	
		
		Date printDate = new Date (System.currentTimeMillis());
		
		DateFormat myFormat = getFormat(locale);		 
		
		Time time = new Time(System.currentTimeMillis());
		
		int x = left_margin+10;
		int y = 30;
		int offset = 50;
		int space = offset;
		
		g.setFont(tableFont);
		
		FontMetrics fontMetrics = g.getFontMetrics(); 
		
		g.drawString(mainTitle+" - Contoso SMP Warrant Summary",x,y );
		int width = x+fontMetrics.stringWidth(mainTitle+" - Contoso SMP Warrant Summary");  		
		x = x+width+space;
		String str = print_time[locale]+myFormat.format(printDate)+" "+time.toString();  		
		g.drawString(str,x,y);
		x=x+fontMetrics.stringWidth(str)+30;   		
		g.drawString(sortedTime,x,y);
		x = 810-(fontMetrics.stringWidth(copyrighted[locale]))-left_margin;
		g.drawString(copyrighted[locale],x,y);

		y+=15;
			
		x = left_margin+10;	
		
		// stockName must hold at least two entries.
		g.drawString(stockNo+"  "+stockName[0]+"  "+stockName[1],x,y);
		y+=15;
		// The first heading is left-aligned, and the rest are right-aligned in their column. For
		// example, an English "Bid" about 12 px wide in a 45 px column is drawn at x+33.
		for (int i=0;i<this.stockHeading[locale].length;i++)
		{
			int headerX = 0;
			if (i!=0)
			{
				if (locale!=0)
				{
					if (!DataBridge.isMSVM && DataBridge.isIE)
					{
						headerX = x + (stockColumnWidth[i]-this.stockHeaderWidth[i]);
					}
					else
						headerX = x + (stockColumnWidth[i]-this.stockHeaderWidth[i]);
				}
				else
				{
					if (!DataBridge.isMSVM && DataBridge.isIE)
					{
						headerX = x + (stockColumnWidth[i]-(fontMetrics.stringWidth(this.stockHeading[locale][i])));
					}
					else
						headerX = x + (stockColumnWidth[i]-(fontMetrics.stringWidth(this.stockHeading[locale][i])));
				}
			}
			else
				headerX = x; 
			
			g.drawString(this.stockHeading[locale][i],headerX,y);
			x+=stockColumnWidth[i];
		}
		
		y+=15;	
		offset = 50;
		
		x = left_margin+10;
		int rowNo =0;
		for (int i=0;i<this.stockData.getTotalColumn();i++)
		{
			int len = 0;
			int headerX = 0;
			String v = (String)this.stockData.getCellValue(rowNo,i);   				
			// A null cell draws nothing, but x still advances, so the columns after it stay
			// aligned.
			if (v!=null)
			{   
				len=v.getBytes().length;
				
				if (i!=0)
				{   				
					if (locale!=0 && len>0)
					{  					
						if (!DataBridge.isMSVM && DataBridge.isIE)
						{
						    // For non-English values, the width comes from bytesWidth over the
						    // default-charset bytes, leaving out the last byte.
						    headerX = x+ (stockColumnWidth[i]-fontMetrics.bytesWidth(v.getBytes(),0,len-1));
						}
						else
							headerX = x+ (stockColumnWidth[i]-fontMetrics.bytesWidth(v.getBytes(),0,len-1));
					}
					else
					{
						if (!DataBridge.isMSVM && DataBridge.isIE)
						{
							headerX = x + (stockColumnWidth[i]-fontMetrics.stringWidth(v));
						}
						else
							headerX = x + (stockColumnWidth[i]-fontMetrics.stringWidth(v));
					}	  			
				}
				else
					headerX = x;
				g.drawString(v,headerX,y);
			}
			x+=stockColumnWidth[i];  
		} 
		y= y+5;  		
		// A solid rule 842 px wide and 2 px high separates the stock block from the warrant table.
		g.fillRect(left_margin,y,842,2);
				
		y=y+20;
		
		x = left_margin;
		
		offset = 50;
		
		for (int i=0;i<header[locale].length;i++)
		{
			int headerX=0;
		
			if (i!=1)		//the name column is left-aligned
			{
				
				if (locale!=0)
				{
					if (!DataBridge.isMSVM && DataBridge.isIE)
					{
						headerX = x + (columnWidth[locale][i]-headerTW_width[i]);
					}
					else
						headerX = x + (columnWidth[locale][i]-headerTW_width[i]);
				}
				else
				{
					if (!DataBridge.isMSVM && DataBridge.isIE)
					{
						headerX = x + (columnWidth[locale][i]-(fontMetrics.stringWidth(header[locale][i])));
					}
					else
						headerX = x + (columnWidth[locale][i]-(fontMetrics.stringWidth(header[locale][i])));
				}
			}					
			else		 
				headerX = (left_margin+columnWidth[locale][0]+7);
		
			g.drawString(header[locale][i],headerX,y);
			x+=columnWidth[locale][i];
		}
		
		y+=20;
		offset = 50;
		
		int rowCount = tableData.getTotalRow();
		
		// On page 2 at 21 rows per page this covers rows 21 to 41, cut down to the real row count,
		// so the last page may be short.
		int startRow = (currentPrintPage-1)*pageRowCount;   		
		int endRow = currentPrintPage*pageRowCount;   	
		
		if (endRow>rowCount)		
			endRow = rowCount;   		
		
		for (int i=startRow;i<endRow;i++)
		{
			x = left_margin;
			for (int j=0;j<tableData.getTotalColumn();j++)
			{
				int colX=0;
				String v = (String)tableData.getCellValue(i,j);
				if (v!=null)
				{
					// Values are right-aligned like their headers, and the name sits 7 px into its
					// column.
					if (j!=1)
						colX = x+(columnWidth[locale][j]-fontMetrics.stringWidth(v));
					else
						colX = x+7;
						
					g.drawString(v.trim(),colX,y);
				}
				x +=columnWidth[locale][j];
			}
			y+=20;
		} 
		x = 435;
		String text = "Page "+currentPrintPage+" Of "+totalPage;		
		// The footer is right-aligned at x 810, y 545 in landscape and at x 560, y 795 in
		// portrait, to suit each page size.
		if (printDirection == LANDSCAPE)
		{
			int textPos = 810 - fontMetrics.stringWidth(text);   		
			g.drawString(text,textPos,545);  		
		}
		else
		{
			int textPos = 560 - fontMetrics.stringWidth(text);   		
			g.drawString(text,textPos,795);  		
		}
		
	}
}
