/*
 * Prints the broker search report. The constructor puts a BrokerSearchReport in this frame, packs
 * it and starts a thread. The thread's run asks the toolkit for a print job and gives the report
 * the page size. It then sets each page in turn and prints the report into a fresh page Graphics.
 * The frame disposes itself when run ends, whether or not a print job was granted.
 */
package com.taltelin.smn.brokerSearch;

import com.taltelin.smn.conn.DataBridge;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;

public class BrokerSearchPrinter extends Frame implements Runnable {
  /**
   * Indexed by DataBridge.getLocale(), giving the frame title in the matching language.
   */
  private static final String processing [] = {"Processing", "處理中", "处理中"};
  BrokerSearchReport report;

  public BrokerSearchPrinter(BrokerSearch brokerSearch) {
    report = new BrokerSearchReport(brokerSearch);
    setLayout(new BorderLayout());
    add(report, BorderLayout.CENTER);
    pack();
    new Thread(this).start();
  }

  public void run() {
    PrintJob pjob = getToolkit().getPrintJob(this, "Broker Search Report", null);
    if (pjob != null) {
      Dimension dimension = pjob.getPageDimension();
      report.setPageDimension(dimension);
      if (! DataBridge.isMSVM) {
        setTitle(processing [DataBridge.getLocale()]);
        // Outside MSVM the frame is shown at page size at 9999,9999, away from the usual visible
        // area.
        setBounds(9999, 9999, dimension.width, dimension.height);
        show();
      }
      Graphics pg = pjob.getGraphics();
      if (pg != null) {
        int totalPage = report.getTotalPage();
        for (int i = 0; i < totalPage; i++) {
          // Each printAll runs paint, which draws the page set just before it.
          report.setCurrentPage(i);
          report.printAll(pg);
          pg.dispose();
          // A new page Graphics is requested only when another page follows, so the last one
          // disposed is not replaced.
          if (i < (totalPage - 1)) pg = pjob.getGraphics();
        }
      }
      pjob.end();
    }
    dispose();
  }
}
