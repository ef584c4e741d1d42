/*
 * Draws one page of broker search results as a report: headers, the selected broker, and bid and
 * ask rows side by side. The rows come from BrokerSearch's two InfoTables. A printer first calls
 * setPageDimension, which also picks rows per page, then getTotalPage, then setCurrentPage before
 * each paint. paint picks strings and fonts by brokerSearch.locale and draws the current page's
 * slice of each table at fixed coordinates, with a timestamp near the bottom of the page.
 */
package com.taltelin.smn.brokerSearch;

import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

public class BrokerSearchReport extends Canvas {
  /**
   * Layout in page pixels. A row's baseline is startY + index * rowHeight, for example row 2 of a
   * page at 110 + 2*18 = 146. Bid columns sit at x 30/70/200 and ask columns at 300/340/470.
   * rowPerPage is rewritten by setPageDimension.
   */
  public int rowPerPage = 35, bidStartY = 110, bidRowHeight = 18,
      bidCodeX = 30, bidNameX = 70, bidPriceX = 200,
      askStartY = 110, askRowHeight = 18,
      askCodeX = 300, askNameX = 340, askPriceX = 470;
  /**
   * Font sets for locales 0, 1 and 2 as chosen in paint; the two Chinese sets use identical font
   * settings.
   */
  public static final Font headerFont_EN      = SMNUtil.getFont("Arial", Font.BOLD, 16),
                           dataFont_EN        = SMNUtil.getFont("Courier New", Font.PLAIN, 12),
                           subHeaderFont_EN   = SMNUtil.getFont("Arial", Font.BOLD, 14),
                           headerFont_TW      = SMNUtil.getFont("MingLiU", Font.BOLD, 16),
                           dataFont_TW        = SMNUtil.getFont("MingLiU", Font.PLAIN, 12),
                           subHeaderFont_TW   = SMNUtil.getFont("MingLiU", Font.BOLD, 14),
                           headerFont_CN      = SMNUtil.getFont("MingLiU", Font.BOLD, 16),
                           dataFont_CN        = SMNUtil.getFont("MingLiU", Font.PLAIN, 12),
                           subHeaderFont_CN   = SMNUtil.getFont("MingLiU", Font.BOLD, 14);
  private BrokerSearch brokerSearch;
  private int currentPage;
  private Dimension dimension;

  public BrokerSearchReport(BrokerSearch brokerSearch) {
    this.brokerSearch = brokerSearch;
    // -1 means no page yet: paint draws only headers at -1.
    currentPage = -1;
    dimension = null;
  }

  public int getTotalPage() {
    // Page count follows the longer table: 40 bid rows and 10 ask rows at 35 per page give
    // ceil(40/35) = 2. With both tables empty the count is 0, so no page is printed.
    int totalLen = ((brokerSearch.bidTable.getTotalRow() > brokerSearch.askTable.getTotalRow()) ? brokerSearch.bidTable.getTotalRow() : brokerSearch.askTable.getTotalRow());
    return (new Double(Math.ceil((double) totalLen / rowPerPage))).intValue();
  }

  public void setCurrentPage(int page) { currentPage = page; }

  public void setPageDimension(Dimension d) {
    dimension = d;
    // A page wider than tall gets 25 rows, otherwise 35. Call this before getTotalPage so the
    // count matches the rows paint draws.
    if (dimension.width > dimension.height) rowPerPage = 25;
    else 																	rowPerPage = 35;
  } 

  public void paint(Graphics g) {
    String pageHeader = "", page = "",
           bidHeader = "", askHeader = "";
    String bidSubHeader [] = {   }, askSubHeader [] = {   };
    Font headerFont = null, dataFont = null, subHeaderFont = null;
    
    // Until setPageDimension is called, paint draws nothing.
    if (dimension != null) {
      switch (brokerSearch.locale) {
        case 0 : pageHeader = brokerSearch.title + " - Broker Search";
                 page = "Page " + (currentPage + 1) + " of " + getTotalPage();
                 bidHeader = brokerSearch.bidHeader_EN; askHeader = brokerSearch.askHeader_EN;
                 bidSubHeader = brokerSearch.bidTableHeader_EN; askSubHeader = brokerSearch.askTableHeader_EN;
                 headerFont = headerFont_EN; dataFont = dataFont_EN; subHeaderFont = subHeaderFont_EN;
                 break;
        case 1 : pageHeader = brokerSearch.title + " - 經紀監察";
                 page = "第 " + (currentPage + 1) + " 頁" + " 共 " + getTotalPage() + " 頁";
                 bidHeader = brokerSearch.bidHeader_TW; askHeader = brokerSearch.askHeader_TW;
                 bidSubHeader = brokerSearch.bidTableHeader_TW; askSubHeader = brokerSearch.askTableHeader_TW;
                 headerFont = headerFont_TW; dataFont = dataFont_TW; subHeaderFont = subHeaderFont_TW;
                 break; 
        case 2 : pageHeader = brokerSearch.title + " - 經紀監察";
                 page = "第 " + (currentPage + 1) + " 頁" + " 共 " + getTotalPage() + " 頁";
                 bidHeader = brokerSearch.bidHeader_CN; askHeader = brokerSearch.askHeader_CN;
                 bidSubHeader = brokerSearch.bidTableHeader_CN; askSubHeader = brokerSearch.askTableHeader_CN;
                 headerFont = headerFont_CN; dataFont = dataFont_CN; subHeaderFont = subHeaderFont_CN;
                 break; 		
      }
      g.setFont(headerFont);
      g.drawString(pageHeader, 30, 30);
      // The second header line joins the selected broker name with the selected ID in brackets.
      String title = brokerSearch.brokerNameList.getSelectedItem() + "  (" + (String) brokerSearch.brokerIDList.getSelectedValue() + ")";
      g.drawString(title, 200, 60);
      g.setFont(dataFont);
      g.drawString(page,     450, 30);

      g.setFont(subHeaderFont);
      g.drawString(bidHeader, 150, 80);
      g.drawString(askHeader, 400, 80);
      g.setFont(dataFont);
      String data[] = {  };
      InfoTable bidTable      = brokerSearch.bidTable;
      InfoTable askTable      = brokerSearch.askTable;
          
      if (currentPage > -1) {
        // Both loops cover the same rows, from currentPage*rowPerPage up to the start of the next
        // page. On page 1 with 35 rows per page that is rows 35 to 69, drawn from y 110 to 110 +
        // 34*18 = 722. A shorter table simply stops early.
        for (int j = (currentPage * rowPerPage), i = 0; (j < bidTable.getTotalRow()) && (i < rowPerPage); i++, j++) {
        	String temp[] = new String[3];
        	temp[0] = (String)bidTable.getCellValue(j, 0);
        	temp[1] = (String)bidTable.getCellValue(j, 1);
        	temp[2] = (String)bidTable.getCellValue(j, 2);
        	data = temp;
          if (data != null) {
            if (data[0] != null) g.drawString(data[0], bidCodeX,  bidStartY + i * bidRowHeight);
            if (data[1] != null) g.drawString(data[1], bidNameX,  bidStartY + i * bidRowHeight);
            // Each cell is null-checked on its own, so a missing column leaves a blank. The price
            // goes through Formatter.packSpaceAtFront with width 8 and a space before it is drawn.
            if (data[2] != null) g.drawString(Formatter.packSpaceAtFront(data[2], 8, ' '), bidPriceX, bidStartY + i * bidRowHeight);
          }
        }
        // The ask side repeats the bid loop with its own column positions.
        for (int j = (currentPage * rowPerPage), i = 0; (j < askTable.getTotalRow()) && (i < rowPerPage); i++, j++) {
          String temp[] = new String[3];
        	temp[0] = (String)askTable.getCellValue(j, 0);
        	temp[1] = (String)askTable.getCellValue(j, 1);
        	temp[2] = (String)askTable.getCellValue(j, 2);
        	data = temp;
          if (data != null) {
            if (data[0] != null) g.drawString(data[0], askCodeX,  askStartY + i * askRowHeight);
            if (data[1] != null) g.drawString(data[1], askNameX,  askStartY + i * askRowHeight);
            if (data[2] != null) g.drawString(Formatter.packSpaceAtFront(data[2], 8, ' '), askPriceX, askStartY + i * askRowHeight);
          }
        }
      }

      // The timestamp sits 70 pixels above the page's bottom edge, so it moves with the page
      // height.
      g.drawString(SMNUtil.getDateTime(), 430, dimension.height - 70);
    }
  }
}
