package com.taltelin.smn.transactionLog;

import com.taltelin.smn.common.resource.TLogRecord;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.transactionLog.dataObjects.PageInfo;
import com.taltelin.smn.transactionLog.dataObjects.TLogInfo;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.SMNUtil;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The canvas to generate transction log report
 */
public class TLogReport extends Canvas {

	/**
	 * the row per page and the column per page
	 */
	public int rowPerPage = 35;
	/**
	 * Portrait defaults: 35 rows by 3 columns. setPageDimension overrides them.
	 */
	public int columnPerPage = 3;


	/**
	 * the headFont
	 */
	public Font headerFont;


	/**
	 * the data font
	 */
	public static final Font dataFont = SMNUtil.getFont("Courier New", Font.PLAIN, 11);
	/**
	 * the page info
	 */
	private PageInfo pageInfo;


	/**
	 * the current page
	 */
	private int currentPage;


	/**
	 * dimension
	 */
	private Dimension dimension;


	/**
	 * Report Title
	 */
	private String title;


	/**
	 * constructor
	 */
	public TLogReport(PageInfo pageInfo, String title) {

		// set header font by locale
		if (DataBridge.getLocale() == 0) {
			// For a locale outside 0 to 2, headerFont stays null.
			headerFont = SMNUtil.getFont("Arial", Font.BOLD, 16);
		} else if (DataBridge.getLocale() == 1) {
			headerFont = SMNUtil.getFont("MingLiU", Font.BOLD, 16);
		} else if (DataBridge.getLocale() == 2) {
			headerFont = SMNUtil.getFont("MS Song", Font.BOLD, 16);
		}

		// save page info
		this.pageInfo = pageInfo;
		// -1 means no page is selected. paint then draws only the header.
		currentPage = -1;

		dimension = null;

		this.title = title;
	}


	/**
	 * get the total page
	 */
	public int getTotalPage() {
		// Log pages plus one trailing price/volume summary page. For example, 210 records at 105
		// per page give 2 + 1 = 3, and 0 records give 1. The result depends on rowPerPage and
		// columnPerPage, so call setPageDimension first.
		return (new Double(Math.ceil(pageInfo.TRANLOG.size() / (double) (rowPerPage * columnPerPage)))).intValue() + 1;
	}


	/**
	 * set the current page
	 */
	public void setCurrentPage(int page) {
		currentPage = page;
	}


	/**
	 * set the page dimension
	 */
	public void setPageDimension(Dimension d) {
		dimension = d;

		// Landscape holds 25 x 4 = 100 records per page, portrait 35 x 3 = 105.
		if (dimension.width > dimension.height) {
			rowPerPage = 25;
			columnPerPage = 4;
		}
		else {
			rowPerPage = 35;
			columnPerPage = 3;
		}
	}


	/**
	 * draw
	 */
	public void paint(Graphics g) {
		// Nothing is drawn until a dimension is set and the page has a PageNo.
		if ( dimension != null && pageInfo!= null && pageInfo.PageNo != null)  {
			// draw header
			String header = this.title + " - Transaction Log";
			g.setFont(headerFont);
			g.drawString(header, 30, 30);

			// draw page number
			g.setFont(dataFont);
			String page = "Page " + (currentPage+1) + " of " + getTotalPage();
			if (dimension.width > dimension.height) {
				g.drawString(page, 670, 30);
				g.drawString(SMNUtil.getDateTime(), 620, dimension.height -70);
			}
			else {
				g.drawString(page, 480, 30);
				g.drawString(SMNUtil.getDateTime(), 430, dimension.height -70);
			}


			// draw page information
			String title = pageInfo.PageNo;

			// Only the text before the first '.' of PageNo is shown.
			int index = title.indexOf('.');
			if (index > -1)
				title = title.substring(0, index);

			if (DataBridge.getLocale() == 2)
				title = title + "    " + pageInfo.EN_NAME + " " + pageInfo.GB_NAME;
			else
				title = title + "    " + pageInfo.EN_NAME + " " + pageInfo.CH_NAME;

			g.setFont(headerFont);
			g.drawString(title, 30, 70);


			// draw log
			g.setFont(dataFont);
			TLogInfo info = pageInfo.TRANLOG;

			if (currentPage > -1) {

			// Every page before the last lists records. The last page is the price/volume summary.
			if ( currentPage < getTotalPage()-1 ) {
				// get the current start position;
				// records are printed from the last one backwards
				int i = info.size() - currentPage * rowPerPage * columnPerPage -1;

				// loop through each column
				for (int j=0; i>-1 && j<columnPerPage; j++) {

					// loop through each row
					for (int k=0; i>-1 && k<rowPerPage; i--, k++) {

						// get record
						TLogRecord record = (TLogRecord) info.elementAt(i);

						// print time
						String dataRow = record.time;

						// print flag
						dataRow = dataRow + " " + record.flag;

						// print volume
						dataRow = dataRow + Formatter.packSpaceAtFront(
							Formatter.format4SignificantDigit(record.volume),7,' ');

						// print price
						dataRow = dataRow + Formatter.packSpaceAtFront(
							Formatter.formatPrice(record.price),9,' ');

						// print the row
						g.drawString(dataRow, 30+ j *190, 100 + k * 18);
					}
				}
			}
			else {

				// get volume hashtable
				Hashtable pvHash = info.getPriceVolumeHash();
				Vector data = new Vector();

				Enumeration e = pvHash.keys();
				while (e.hasMoreElements()) {
					Object price = e.nextElement();

					// to find the closet position to dump data
					int i = 0;
					for (i=0; i<data.size(); i++) {
						double addPrice = (new Double((String) price)).doubleValue();
						double comparePrice = (new Double((String) data.elementAt(i))).doubleValue();
						if (comparePrice > addPrice)
							break;
					}
					data.insertElementAt(price, i);
				}


				for (int i=0; i<data.size(); i++) {
					Object price = data.elementAt(i);
					// The hashtable values must be Doubles.
					String qty = ((Double) pvHash.get(price)).toString();

					g.drawString((String) price, 50, 120  + i * 18);
					g.drawString(Formatter.packSpaceAtFront(Formatter.roundToInteger(qty),15,' '), 110, 120 + i * 18);
				}

				g.setFont(headerFont);
				g.drawString("Price", 50, 100);
				g.drawString("Volume", 155, 100);
			}

			}
		}
	}
}
