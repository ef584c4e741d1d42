package com.taltelin.smn.warrantsummary;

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

public class WarrantSummaryReport extends Canvas {
 private final int PAPER_WIDTH = 800;
 private final int PAPER_HEIGHT = 810;

 private int width, height;
 private String[][] warrantInfo;
 private String stockno;
 private String[] stockName;
 private InfoTable tableData;
 private InfoTable stockTableData;
 private String[] stockHeading;
 private String stockNo;
 private String mainTitle;
 private final String[] print_time = {"Print time:","列印時間:","列印时间"} ;
 private final String[] copyrighted ={"©"+" 2005 Example Corp","©"+" 2005 Example Corp","©"+" 2005 Example Corp"} ;

 private Font tableFont;
 private int currentPrintPage;
 private int totalPage;
 private int printDirection;
 private int pageRowCount;
 private int left_margin = 10;
 private String sortedTime;
 /**
  * Fixed heading widths used instead of measured text for non-English stock headings, indexed like
  * stockColumnWidth.
  */
 private final int[] stockHeaderWidth = {16,16,16,16,20,16,20,20};
 /**
  * Pixel width of each stock column; with eight entries, the stock headings and stock row may have
  * at most eight columns.
  */
 private final int[] stockColumnWidth = {90,45,45,45,45,45,65,65};

 private int locale=0;


 public static final int LANDSCAPE = 0;
 public static final int PORTRAIT = 1;
 /*************************************************************************
** Description : the column widths of the warrant table, per language
*************************************************************************/
private int[][] columnWidth = { { 32, 78, 22, 30, 55, 60, 40, 40, 50, 38, 40, 38, 53, 45, 45, 45, 15}, 
                                                { 32, 85, 35, 45, 45, 65, 40, 40, 50, 41, 42, 40, 48, 53, 50, 50, 15}, 
                                                { 32, 85, 35, 45, 45, 65, 40, 40, 50, 41, 42, 40, 48, 53, 50, 50, 15}};
 /**
  * Fixed widths of the warrant headings for languages 1 and 2, used in place of measuring the text
  * and indexed by column.
  */
 private int[] headerTW_width = {20, 0, 19, 19, 30, 25,17, 21, 21, 23, 23, 19, 35, 35, 28, 27, 19, 30, 30, 23}; 

 /**
  * One row of 15 headings per language; columnWidth rows hold 17 widths, so data columns beyond
  * the headings still get a width.
  */
 private String[][] header = { 
   {"Code", "Name", "C/P", "Type", "Ex.Price", "Exp Date","Nom", "Chg$","Chg%","Vol", "T'over", "Prem", "Eff.Gear", "I.V.", "Delta"},
   {"代號", "名稱", "購/沽", "類別", "行使價", "到期日", "現價",    "升跌$","升跌%","成交量", "成交額", "溢價", "實際槓桿", "引伸波幅", "對沖值"},
   {"代号", "名称", "购/沽", "类别", "行使价","到期日", "现价",    "升跌$","升跌%","成交量", "成交額",  "溢价", "实际贡杆", "引伸波幅", "对冲值"}
                                               };
 /**
  * Starts at page 1 of 1, landscape, with 33 rows per page; totalPage and the landscape row count
  * of 21 only take effect once setDirection is called.
  */
 public WarrantSummaryReport(String mTitle, InfoTable inData, String[] inName,
     String[] inHeader, String inStockNo,
      int w, int h, InfoTable sData, String[] sHeader, int lang, String time) {
   locale = lang;
	 stockTableData = sData;
   stockHeading = sHeader;
   tableData = inData;
   stockName = inName;
   stockNo = inStockNo;
   width = w;
   height = h;
   sortedTime = time;
   currentPrintPage = 1;
   totalPage = 1;
   pageRowCount =33;
   printDirection = LANDSCAPE;
   mainTitle = mTitle;
   tableFont = SMNUtil.getFont("Courier New", 0, 7);
 }


 /**
  * Ceiling division of rows by rows per page: 50 rows at 21 per page gives 50/21 = 2, and 2*21 =
  * 42 < 50, so 3 pages. With no rows, totalPage keeps its previous value.
  */
 private void calculatePage() {
   int totalRowCount = tableData.getTotalRow();
   if (totalRowCount>0) {
     totalPage = totalRowCount / pageRowCount;
     if (totalPage*pageRowCount<totalRowCount)
       totalPage ++;
   }
 }

 /**
  * Portrait gets 33 rows per page and any other value 21; the page count is recomputed each time.
  */
 public void setDirection(int inDirection) {
   printDirection = inDirection;
   if (printDirection==PORTRAIT)
     pageRowCount = 33;
   else
     pageRowCount = 21;
   calculatePage();
 }


 public Dimension getPreferredSize() {
   return new Dimension(width, height);
 }

 public int getTotalPage() {
   return totalPage;
 }


 /**
  * One-based page number; paint skips (page-1)*pageRowCount rows, and a page past the last draws
  * no data rows.
  */
 public void setCurrentPrintPage(int inPageNo) {
   currentPrintPage = inPageNo;
 }
 /**
  * Maps a warrant column index to a pixel width; index 5, 12 and above, and any other unlisted
  * index, get 44.
  */
 private int getWarrantColumnWidth(int row) {
   int cw = -1;
   switch(row) {
     case 0 : cw = 30;
              break;
     case 1 : cw = 100;
              break;
     case 2 : cw = 20;
              break;
     case 3 : cw = 64;
              break;
     case 4 : cw = 40;
              break;
     case 6 : cw = 45;
              break;
     case 7 : cw = 40;
              break;
     case 8 : cw = 43;
              break;
     case 9 : cw = 50;
              break;
     case 10 : cw = 43;
              break;
     case 11 : cw = 45;
              break;
      default : cw = 44;
              break;
   }
   return cw;
 }
/***********************************************************
** a method to format different language date format
************************************************************/
private DateFormat getFormat(int locale){
		
// Any locale other than 0, 1 or 2 reaches the default branch and returns null.
DateFormat myFormat = null;	
	switch(locale){
		case 0:
	 			   
	  	   myFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.ENGLISH);
	  	      	
			break;

	    case 1:
	    myFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.TRADITIONAL_CHINESE);
			break; 
	  	
	    case 2:
	    myFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.SIMPLIFIED_CHINESE);		
		
		break;


	    default :
            break;
         }
	  return myFormat;
}


	 
 public void paint(Graphics g) {
   // The margin field is reset on every paint, so changing direction takes effect on the next
   // repaint.
   if (printDirection==LANDSCAPE)
    left_margin = 30;
   else
    left_margin = 0;
   Date printDate = new Date(System.currentTimeMillis());
   DateFormat myFormat = getFormat(locale);
   // Hours and minutes are concatenated without padding, so 9:05 prints as "9:5".
   Time time = new Time(System.currentTimeMillis());
   int x = left_margin + 10;
   int y = 30;
   int offset = 30;
   int space =  offset;
   g.setFont(tableFont);
   FontMetrics fontMetrics = g.getFontMetrics();
   //draw the title
   g.drawString("Example SMP Warrant Summary", x, y);
   // This local shadows the width field and already includes x, so the next step adds x twice:
   // with x = 40, x becomes 40 + (40 + title width) + 30.
   int width = x + fontMetrics.stringWidth("Example SMP Warrant Summary");
   x = x + width + space;
   String str = print_time[locale]+myFormat.format(printDate)+" "+time.getHours()+":"+time.getMinutes();
   g.drawString(str , x, y);
   x = x + fontMetrics.stringWidth(str)+ 30;
   g.drawString(sortedTime,x,y);
   // Places the notice so it ends at PAPER_WIDTH + 10 - left_margin.
   x = PAPER_WIDTH+10-fontMetrics.stringWidth(copyrighted[locale])- left_margin;
   g.drawString(copyrighted[locale],x,y);
   y += 15;
   x = left_margin+10;
   g.drawString(stockNo+"  "+stockName[0]+"  "+stockName[1],x,y);
   y += 15;

 // The first stock heading is left-aligned. The others are right-aligned within stockColumnWidth,
 // using measured text in English and the fixed stockHeaderWidth otherwise. Both branches of the
 // DataBridge test compute the same position.
 for (int i=0; i<stockHeading.length;i++) {
	  int headerX;
	  if (i!=0) {
	   if(locale !=0){
            	if (!DataBridge.isMSVM && DataBridge.isIE){
                    headerX = x+(stockColumnWidth[i]- stockHeaderWidth[i]);
				}else{
					headerX = x+(stockColumnWidth[i]- stockHeaderWidth[i]);
				}
            }else {
			    if (!DataBridge.isMSVM && DataBridge.isIE){
                    headerX = x+(stockColumnWidth[i]- fontMetrics.stringWidth(stockHeading[i])) ;
				}else{
					headerX = x+(stockColumnWidth[i]- fontMetrics.stringWidth(stockHeading[i]));
				}
                
		   }
	  } else {
	    headerX = x;
	  }
	  g.drawString(stockHeading[i],headerX,y);
	  x += stockColumnWidth[i];
	}
	y += 15;
	offset = 50;
	x = left_margin+10;
    int rowNo = 0;
	// Only row 0 of the stock table is drawn; a null cell draws nothing, but x still advances by
	// its column width.
	for (int i=0; i<stockTableData.getTotalColumn();i++) {
    int headerX = 0;
    int len =0;
    String v = (String) stockTableData.getCellValue(rowNo,i);
    if (v!=null) {
      // Byte length uses the default charset; for non-English text the width of the first len-1
      // bytes is used for right alignment.
      len = v.getBytes().length;
      if (i!=0) {
        if ((locale!=0) && (len > 0)){
            if (!DataBridge.isMSVM && DataBridge.isIE){
                headerX  = x+ (stockColumnWidth[i]-fontMetrics.bytesWidth(v.getBytes(),0,len-1));
            }else{
				headerX  = x+ (stockColumnWidth[i]-fontMetrics.bytesWidth(v.getBytes(),0,len-1));
			}
        }else{
                if (!DataBridge.isMSVM && DataBridge.isIE){
                    headerX = x + (stockColumnWidth[i]-fontMetrics.stringWidth(v));
               }else {
					headerX = x + (stockColumnWidth[i]-fontMetrics.stringWidth(v));
			   }
		}

      }else {
        headerX = x;
      }
      g.drawString(v,headerX,y);
    }
	  x += stockColumnWidth[i];
	}    
    // Draws a 2-pixel rule, 842 pixels wide, under the stock row.
    g.fillRect(left_margin,y+5,842,2);

	y += 25;
	offset = 50;

   // The warrant table starts at the bare margin, 10 pixels left of the stock block.
   x = left_margin;
   for (int i=0; i<header[locale].length; i++) {
	 int headerX =0;
	 // Column 1, the name, is left-aligned 7 pixels past column 0's right edge; every other
	 // heading is right-aligned.
	 if (i!=1) {
             if(locale !=0){
              if (!DataBridge.isMSVM && DataBridge.isIE){
				  headerX = x + (columnWidth[locale][i]-headerTW_width[i]);
              }else{
                  headerX = x + (columnWidth[locale][i]-headerTW_width[i]);
			  }
             }else{
               if (!DataBridge.isMSVM && DataBridge.isIE){
                  headerX = x + (columnWidth[locale][i]-fontMetrics.stringWidth(header[locale][i]));
               }else{
			      headerX = x + (columnWidth[locale][i]-fontMetrics.stringWidth(header[locale][i]));
			    }
             }
		} else {
		     headerX = left_margin+ columnWidth[locale][0]+7;

		}

           g.drawString(header[locale][i], headerX, y);
	       x += columnWidth[locale][i];

 	}


   y += 20;
   offset = 50;

   int rowCount = tableData.getTotalRow();

   // Page slice: on page 2 with 21 rows per page, rows 21 to 41 are drawn, with the end clamped to
   // the row count.
   int startRow = (currentPrintPage -1) * pageRowCount;
   int endRow = currentPrintPage * pageRowCount;
   if (endRow > rowCount)
     endRow = rowCount;
   for (int i=startRow; i<endRow; i++) {
     x = left_margin;
     for (int j=0; j <tableData.getTotalColumn(); j++) {
       int colX =0;
       String v =(String)tableData.getCellValue(i,j);
       if (v!=null) {
	 // Alignment is measured on the untrimmed value but the trimmed value is drawn, so trailing
	 // spaces push right-aligned text left.
	 if(j !=1){
 		colX = x +(columnWidth[locale][j]-fontMetrics.stringWidth(v));
         }else{
		colX = x+ 7;
         }
	 g.drawString(v.trim(), colX, y);
       }
       x += columnWidth[locale][j];
}//for j
    y += 20;
   }//for i
     x = 435;
     String text = "Page "+currentPrintPage+" Of "+totalPage;
     // The landscape footer is right-aligned to PAPER_WIDTH + 10 at y 545; the portrait footer
     // ends at x 560, y 795.
     if (printDirection==LANDSCAPE) {
       int textPos = PAPER_WIDTH + 10 - fontMetrics.stringWidth(text);
       g.drawString(text, textPos, 545);
     }
     else {
       int textPos = 560-fontMetrics.stringWidth(text);
       g.drawString(text, textPos, 795);
     }
   }

}
