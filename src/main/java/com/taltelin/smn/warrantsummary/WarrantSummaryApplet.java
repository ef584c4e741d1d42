/*
 * Adapts the inherited warrant power applet to a fifteen-column warrant summary table. The
 * constructor fills in column widths and one heading row per language. parseWarrantSummarySearch
 * turns each WarrantSummaryWarrantPowerObject into a row of display strings, and updateColor
 * colours the change cells of the rows already in the table. print wraps the table in a
 * WarrantSummaryReport and hands it to a WarrantSummaryPrintJob. The iCol_ constants index the row
 * array, the width arrays and the headings alike, so all of them must keep the same order and
 * length.
 */
package com.taltelin.smn.warrantsummary;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.util.Formatter;
import com.taltelin.smn.util.InfoFormatter;
import com.taltelin.smn.warrantsummaryWarrantPower.WarrantSummaryWarrantPowerApplet;
import com.taltelin.smn.warrantsummaryWarrantPower.WarrantSummaryWarrantPowerObject;

import java.awt.BorderLayout;

public class WarrantSummaryApplet
        extends WarrantSummaryWarrantPowerApplet {
    /**
     * These positions are shared by the data row, the heading rows and the width arrays; adding a
     * column means adding an entry to each of them.
     */
    public static final int iCol_Code      = 0;
    public static final int iCol_Name      = 1;
    public static final int iCol_CP        = 2;
    public static final int iCol_Type      = 3;
    public static final int iCol_ExPrice   = 4;
    public static final int iCol_ExpDate   = 5;
    public static final int iCol_Nom       = 6;
    public static final int iCol_ChgDollar = 7;
    public static final int iCol_ChgPercentage = 8;
    public static final int iCol_Vol       = 9;

    public static final int iCol_TOver     = 10;
    public static final int iCol_Prem      = 11;
    public static final int iCol_EffGear   = 12;
    public static final int iCol_IV        = 13;
    public static final int iCol_Delta     = 14;
    
    /**
     * Constructor
     *
     */
    public WarrantSummaryApplet() {
        super();

        // Holds one width per column, fifteen in all. The default array differs only at Exp Date,
        // where it has 80 instead of 75.
        warrantTableColumnWidth = new int[] {
                50, 120, 45, 45, 65, 75, 55, 55, 55, 55, 55, 45, 65, 65, 55
        };
        Default_warrantTableColumnWidth = new int[] {
                50, 120, 45, 45, 65, 80, 55, 55, 55, 55, 55, 45, 65, 65, 55
        };
        // Holds one heading row per language, with English first. print picks a row with the
        // inherited locale, and parseWarrantSummarySearch sizes each data row from the length of
        // the first row.
        warrantHeading = new String[][] {
                {
                "Code", "Name", "C/P", "Type", "Ex.Price", "Exp Date", "Nom",
                "Chg$", "Chg%", "Vol", "T'over", "Prem", "Eff. Gear", "I.V.",
                "Delta"}

           ,{
                "\u4ee3\u865f", "\u540d\u7a31", "\u8cfc/\u6cbd", "\u985e\u5225",
                "\u884c\u4f7f\u50f9", "\u5230\u671f\u65e5", "\u73fe\u50f9", "\u5347\u8dcc$",
                "\u5347\u8dcc%", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u984d", "\u6ea2\u50f9",
                "\u5be6\u969b\u69d3\u687f", "\u5f15\u4f38\u6ce2\u5e45",
                "\u5c0d\u6c96\u503c"}

           ,{
                "\u4ee3\u53f7", "\u540d\u79f0", "\u8d2d/\u6cbd", "\u7c7b\u522b",
                "\u884c\u4f7f\u4ef7", "\u5230\u671f\u65e5", "\u73b0\u4ef7", "\u5347\u8dcc$",
                "\u5347\u8dcc%", "\u6210\u4ea4\u91cf", "\u6210\u4ea4\u984d", "\u6ea2\u4ef7",
                "\u5b9e\u9645\u8d21\u6746", "\u5f15\u4f38\u6ce2\u5e45",
                "\u5bf9\u51b2\u503c"}
        };
    }

    /**
     * Each cell value is cast to String, so a non-String value in a Chg cell throws
     * ClassCastException and a null value throws NullPointerException.
     */
    protected void updateColor(){
        // update color according to column value //
        // if Chg$ or Chg% is negative value, set to colorDown // 
        // if Chg$ or Chg% is zero (+0.00, 0.00%, 0.00, +0.00%, +0.000, +0.000%), set to colorNoChange //
        // else set to colorUp //
        for (int i=0; i<NoOfRow; i++){
            // The scan starts at Ex.Price, but only the Chg$ and Chg% cases do anything, so every
            // other column keeps its colour.
            for(int j=iCol_ExPrice; j<warrantHeaderSize; j++){
                switch(j){
                case iCol_ChgDollar:
                case iCol_ChgPercentage:
                    // A leading minus wins even for zero, so "-0.00" is coloured down. Only the
                    // six listed spellings count as no change, so "+0.000%" is coloured as no
                    // change while "0.000" is coloured up.
                    if((((String)warrantTable.getModel().getValueAt(i,j))).startsWith("-"))
                        warrantTable.setCellForeground(i, j, colorDown);
                    else if((((String)warrantTable.getModel().getValueAt(i,j))).trim().equals("+0.00")||
                            (((String)warrantTable.getModel().getValueAt(i,j))).trim().equals("0.00%")||
                            (((String)warrantTable.getModel().getValueAt(i,j))).trim().equals("0.00")||
                            (((String)warrantTable.getModel().getValueAt(i,j))).trim().equals("+0.00%")||
                            (((String)warrantTable.getModel().getValueAt(i,j))).trim().equals("+0.000")||
                            (((String)warrantTable.getModel().getValueAt(i,j))).trim().equals("+0.000%"))
                        warrantTable.setCellForeground(i, j, colorNoChange);
                    else
                        warrantTable.setCellForeground(i, j, colorUp);
                    break;
                default:
                    break;
                }
            }
        }

    }

    /**
     * Fills one table row in iCol_ order. A field that comes back as an empty string becomes "" in
     * the row, and a null string field throws when equalsIgnoreCase is called on it.
     */
    protected Object[] parseWarrantSummarySearch(WarrantSummaryWarrantPowerObject obj) {
        Object[] data = new Object[warrantHeading[0].length];
        data[iCol_Code] = obj.getCode() + " ";
        // Locale 0 picks the English name, 1 picks the TW name, and any other value picks the CN
        // name.
        int currentLanguage = DataBridge.getLocale();
        if (currentLanguage == 0)
            data[iCol_Name] = obj.getENName();
        else if (currentLanguage == 1)
            data[iCol_Name] = obj.getTWName();
        else {
            data[iCol_Name] = obj.getCNName();
        }
        data[iCol_CP] = obj.getCP();
        data[iCol_Type] = obj.getType();
        if (!obj.getExPrice().equalsIgnoreCase("")) {
            String returnValue = "";
            // For index warrants, formatted text that ends in ".00" is cut at its first dot, so
            // "25000.00" becomes "25000". All other warrants keep the formatted decimals.
            if (indexWarrant) {
                returnValue = Formatter.formatPrice(obj.getExPrice());
                if (returnValue != null && returnValue.trim().endsWith(".00")) {
                    int len = returnValue.indexOf(".");
                    returnValue = returnValue.trim().substring(0, len);
                }
            } else {
                returnValue = Formatter.formatPrice(obj.getExPrice());
            }
            data[iCol_ExPrice] = returnValue;
        } else {
            data[iCol_ExPrice] = "";
        }

        // Exp Date is only checked for null and is shown through toString, with no formatting
        // applied.
        if (obj.getExpDate() != null) {
            data[iCol_ExpDate] = obj.getExpDate().toString();
        } else {
            data[iCol_ExpDate] = "";
        }

        if (!obj.getNominal().equalsIgnoreCase("")) {
            data[iCol_Nom] = InfoFormatter.formatPrice(obj.getNominal());
        } else {
            data[iCol_Nom] = "";
        }

        if (!obj.getChangeDollar().equalsIgnoreCase("")) {
            data[iCol_ChgDollar] =
                    InfoFormatter.formatPriceWithSign(obj.getChangeDollar());
        } else {
            data[iCol_ChgDollar] = "";
        }

        if (!obj.getChangePercentage().equalsIgnoreCase("")) {
            data[iCol_ChgPercentage] = InfoFormatter.formatSign2Decimal(obj.getChangePercentage()) +
                    "%";
        } else {
            data[iCol_ChgPercentage] = "";
        }

        if (!obj.getVolume().equalsIgnoreCase("")) {
            data[iCol_Vol] = InfoFormatter.format4SignificantDigit(obj.getVolume());
        } else {
            data[iCol_Vol] = "";
        }

        if (!obj.getTOver().equalsIgnoreCase("")) {
            data[iCol_TOver] = InfoFormatter.format4SignificantDigit(obj.getTOver());
        } else {
            data[iCol_TOver] = "";
        }

        if (!obj.getPremium().equalsIgnoreCase("")) {
            data[iCol_Prem] = InfoFormatter.formatUnsign2Decimal(obj.getPremium());
        } else {
            data[iCol_Prem] = "";
        }

        if (!obj.getEffGear().equalsIgnoreCase("")) {
            data[iCol_EffGear] = InfoFormatter.formatUnsign2Decimal(obj.getEffGear());
        } else {
            data[iCol_EffGear] = "";
        }

        if (!obj.getIV().equalsIgnoreCase("")) {
            data[iCol_IV] = InfoFormatter.formatUnsign2Decimal(obj.getIV());
        } else {
            data[iCol_IV] = "";
        }

        // Only Delta is trimmed before the empty check, so a Delta of blanks alone shows as "".
        if (!obj.getDelta().trim().equalsIgnoreCase("")) {
            data[iCol_Delta] = InfoFormatter.formatSign2Decimal(obj.getDelta());
        } else {
            data[iCol_Delta] = "";
        }

        return data;
    }
    
    /**
     * Print
     */
    public void print() {
        // Puts the record count, its label and the refresh time into the one-line message printed
        // with the report; no space is added between the refresh label and its value.
        String message = upperPanel_valNoRecord.getText() + " " +
                          upperPanel_lblNoRecord.getText() + " " +
                          upperPanel_lblLastRefreshTime.getText() +
                          upperPanel_valLastRefreshTime.getText();
        WarrantSummaryReport warrantSummaryReport = new WarrantSummaryReport(mainTitle, warrantTable,
                pageName, warrantHeading[locale],
                currentPage, 1000, 600, stockTable, stockHeading[locale], DataBridge.getLocale(),
                message);
        WarrantSummaryPrintJob printJobFrame = new WarrantSummaryPrintJob(warrantSummaryReport);

        // The report is added to the frame and packed before printing, so it is laid out by the
        // time the job draws it.
        printJobFrame.setLayout(new BorderLayout());
        printJobFrame.add(warrantSummaryReport, BorderLayout.CENTER);
        printJobFrame.pack();

        printJobFrame.print();
    }


}
