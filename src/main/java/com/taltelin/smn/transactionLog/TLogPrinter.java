package com.taltelin.smn.transactionLog;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.transactionLog.dataObjects.PageInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;

/**
 * The class to control printing
 */
public class TLogPrinter extends Frame implements Runnable {

	private static final String[]
		processing = { "Processing", "處理中", "处理中" };


	/**
	 * the reporter
	 */
	TLogReport report;


	/**
	 * constructor
	 */
	public TLogPrinter(PageInfo pageInfo, String title) {
		// The constructor starts printing right away on its own thread (run).
		report = new TLogReport(pageInfo,title);
		setLayout(new BorderLayout());
		add(report, BorderLayout.CENTER);
		pack();

		(new Thread(this)).start();
	}


	/**
	 * print
	 */
	public void run() {
		// A null job means no print job was obtained. Nothing is printed, but the frame is still
		// disposed.
		PrintJob pjob = getToolkit().getPrintJob(this, "Transaction Log Report", null);

		if (pjob != null) {
			// get dimension to set the print area
			Dimension dimension = pjob.getPageDimension();
			report.setPageDimension(dimension);

			// make a frame visble while printing
			if (!DataBridge.isMSVM) {
				// The title array is indexed by locale, which must be 0 to 2.
				setTitle(processing[DataBridge.getLocale()]);
				setBounds(9999, 9999, dimension.width, dimension.height);
				show();
			}

			Graphics pg = pjob.getGraphics();

			if (pg != null) {
				// get total page
				int totalPage = report.getTotalPage();

				// Each printAll paints the page set just before it. A fresh Graphics is fetched
				// for every page except after the last.
				for (int i=0; i<totalPage; i++) {
					report.setCurrentPage(i);
					report.printAll(pg);

					pg.dispose();
					if (i < totalPage-1) 
					pg = pjob.getGraphics();
				}
			}

			pjob.end();
		}

		dispose();
	}

}
