/*
 * A Frame that prints one of three report kinds on its own thread. Each constructor stores one
 * report and sets warrantPower. run checks that flag first, then whether warrantSearchReport is
 * set, and otherwise uses warrantSummaryReport. run gets an AWT PrintJob, sets the report's
 * direction from the page height, reads the page count, draws each page into a fresh Graphics from
 * the job, then ends the job and disposes the frame.
 */
package com.taltelin.smn.warrantsummary;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.warrantSearch.WarrantSearchReport;
import com.taltelin.smn.warrantsummaryWarrantPower.WarrantSummnaryReportWarrantPower;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PageAttributes;
import java.awt.PrintJob;

public class WarrantSummaryPrintJob
    extends Frame
    implements Runnable
{
    /**
     * Indexed by DataBridge.getLocale(), so the frame title only works for locales 0 to 2.
     */
    private static final String[] processing= {"Processing", "\u8655\u7406\u4e2d", "\u5904\u7406\u4e2d"};
    WarrantSummaryReport warrantSummaryReport;
    WarrantSummnaryReportWarrantPower warrantSummaryReportWarrantPower;
    WarrantSearchReport warrantSearchReport;
    /**
     * Picks the warrant power report in run; otherwise warrantSearchReport if one is set, else
     * warrantSummaryReport is used.
     */
    private boolean warrantPower = false;

    public WarrantSummaryPrintJob(WarrantSearchReport wsReport) {
        warrantSearchReport = wsReport;
        warrantPower = false;
    }
    public WarrantSummaryPrintJob(WarrantSummaryReport wsReport) {
        warrantSummaryReport = wsReport;
        warrantPower = false;
    }
    public WarrantSummaryPrintJob(WarrantSummnaryReportWarrantPower wsReport) {
        warrantSummaryReportWarrantPower = wsReport;
        warrantPower = true;
    }

    /**
     * Returns right away; all the printing happens in run on the new thread.
     */
    public void print() {
       Thread thread = new Thread(this);
       thread.start();
    }


     public void run()
  {
    PrintJob pjob=null;
    // Outside MSVM the job asks for landscape through PageAttributes; under MSVM the
    // three-argument getPrintJob is used with no page attributes.
    if(!DataBridge.isMSVM)
    {
    PageAttributes pa = new PageAttributes();
    pa.setOrientationRequested(PageAttributes.OrientationRequestedType.LANDSCAPE);
    pjob = getToolkit().getPrintJob(this, "Printing - Warrant Summary", null, pa);
    }
    else
    pjob = getToolkit().getPrintJob(this, "Printing - Warrant Summary", null);
    // getPrintJob returns null when the print dialog is cancelled, and then nothing is printed but
    // the frame is still disposed.
    if (pjob != null) {
        Dimension pDimension = pjob.getPageDimension();
        System.out.println("[WSA] print dimension : "+pjob.getPageDimension()+"  Height - "+pDimension.height);
        // direction 1 for tall pages, 0 otherwise
        if (pDimension.height > 750)
            if (warrantPower)
                warrantSummaryReportWarrantPower.setDirection(1);
            else if (warrantSearchReport != null)
                warrantSearchReport.setDirection(1);
            else
            warrantSummaryReport.setDirection(1);
        else
            if (warrantPower)
                warrantSummaryReportWarrantPower.setDirection(0);
            else if (warrantSearchReport != null)
                warrantSearchReport.setDirection(0);
            else
            warrantSummaryReport.setDirection(0);
        int totalPage = 0;
        if (warrantPower)
            totalPage = warrantSummaryReportWarrantPower.getTotalPage();
        else if (warrantSearchReport != null)
            totalPage = warrantSearchReport.getTotalPage();
        else
            totalPage = warrantSummaryReport.getTotalPage();
 if(!DataBridge.isMSVM){
        setTitle(processing[DataBridge.getLocale()]);
        // The frame is shown at 9999,9999, sized 1000 wide and as tall as the page, and only
        // outside MSVM.
        setBounds(9999, 9999, 1000, pDimension.height);
        show();
        }
        // Pages are numbered from 1, so a total of 3 prints pages 1, 2 and 3. Each page is drawn
        // into its own Graphics, and disposing it ends that page of the job. A total of 0 prints
        // nothing before the job ends.
        for (int i = 0; i < totalPage; i++) {
            Graphics pg = pjob.getGraphics();
            if (pg != null) {
                if (warrantPower) {
                    warrantSummaryReportWarrantPower.setCurrentPrintPage(i+1);
                    warrantSummaryReportWarrantPower.printAll(pg);
                } else if (warrantSearchReport != null) {
                    warrantSearchReport.setCurrentPrintPage(i+1);
                    warrantSearchReport.printAll(pg);
                } else {
                    warrantSummaryReport.setCurrentPrintPage(i+1);
                    warrantSummaryReport.printAll(pg);
                }
                pg.dispose();
            }
        }
      pjob.end();
    }
// Runs whether or not a print job was obtained, releasing the frame's resources.
dispose();
    }
}
