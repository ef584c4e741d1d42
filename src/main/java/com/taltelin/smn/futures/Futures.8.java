package com.taltelin.smn.futures;

import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.common.resource.TableCell;
import com.taltelin.smn.common.resource.TableCellData;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.dock.manager.SavableLayout;
import com.taltelin.smn.util.InfoFormatter;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.table.DefaultTableModel;

/**
 * Shows each data row split across two InfoTables, table2 and table3. Both are rebuilt in full on
 * a reset status and patched cell by cell otherwise.
 */
public class Futures extends JApplet
        implements ItemListener, IInfoClient, IBlinkPage, PageDisplay, PageInputBoxInterface,
        ScalableFontContainer, SavableLayout {
    /**
     * totalNoOfRow caps the rows styled on reset. The two column counts size the table models and
     * the styling loops.
     */
    private static int totalNoOfRow = 30, totalNoOfColumn2 = 23, totalNoOfColumn3 = 23;

    // Maps each incoming data column to its target table (2 or 3) and column in that table
    private static final int tableid[] = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
            3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
            3, 3, 3, 3};
    private static final int fieldid[] = {1, 3, 5, 7, 16, 17, 18, 20, 21, 22, 9, 10, 12,
            1, 2, 4, 6, 7, 9, 11, 12, 14, 16, 17, 18, 19, 20, 21, 22};

    private String currentPage = null;

    private static final Object[] emptyObject2 = new Object[totalNoOfColumn2];
    private static final Object[] emptyObject3 = new Object[totalNoOfColumn3];

    private InfoTable table2,
            table3;

    private int current_no_of_record;

    private String[] eng_month_name;

    private int decimalplace = 0;

    private int currentLanguage = DataBridge.getLocale();

    private int blinkPeriod = 500;
    private TableCellData tableCellData;

    private static Color colorTableRowFg;
    private static Color color1stTableRowFg;
    private static Color colorTableRowBgOdd;
    private static Color colorTableRowBgEven;
    private static Color[] colorFlashHighlight;
    private static Color[] colorUpdate;
    private static Color colorUp;
    private static Color colorNoChange;
    private static Color colorDown;
    public static Color tableHighlightFg;
    public static Color tableHighlightBg;
    private static Font BracketEng;

    private void updateTable(String inStatus) {
        // "R" in any case rebuilds both tables from the full cell array. Any other status applies
        // queued cell updates to the existing rows.
        if (inStatus.equalsIgnoreCase("R")) {
            /*--------------------------------------------------
             *	Reset table model
             *--------------------------------------------------*/
            table2.setRowCount(0);
            table3.setRowCount(0);

            /*--------------------------------------------------
             *	Get table cell data from the cell table
             *--------------------------------------------------*/
            String[][] msgParsedTable = tableCellData.getCellArray();
            int tableLength = msgParsedTable.length;
            // Each row is padded to 34 columns with "", so indices up to 33 can be read even when
            // the cell table supplies shorter rows.
            String[][] tableContent = new String[tableLength][34];

            for (int i = 0; i < msgParsedTable.length; i++) {
                for (int j = 0; j < 34; j++) {
                    if (j < msgParsedTable[i].length) {
                        tableContent[i][j] = msgParsedTable[i][j];
                    } else {
                        tableContent[i][j] = "";
                    }
                }
            }

            /*---------------------------------------------------
             *	Init rows to table model
             *---------------------------------------------------*/
            table2.setRowCount(tableLength);
            table3.setRowCount(tableLength);

            /*   Color Update   */
            for (int i = current_no_of_record; i < totalNoOfRow; i++) {
                for (int j = 0; j < totalNoOfColumn2; j++) {
                    table2.setCellHighlightForegroundColor(i, j, tableHighlightFg);
                    table2.setCellHighlightBackgroundColor(i, j, tableHighlightBg);
                    table2.setCellFlashForegroundColor(i, j, colorUpdate);
                    table2.setCellFlashTime(i, j, blinkPeriod);
                    table2.setCellFlashType(i, j, 1);
                    // Flash is off for the bracket columns (2, 4, 6, 8, 11, 13), the arrow column
                    // 9 and the "c" marker column 19.
                    if (j == 9 || j == 14 || j == 15 || j == 16 || j == 19 || j == 2 || j == 4 || j == 6 || j == 8
                            || j == 11 || j == 13) {
                        table2.setCellFlashEnable(i, j, false);
                    } else {
                        table2.setCellFlashEnable(i, j, true);
                    }
                    table2.setCellForeground(i, j, colorTableRowFg);
                    if (i % 2 == 1) {
                        table2.setCellBackground(i, j, colorTableRowBgOdd);
                    } else {
                        table2.setCellBackground(i, j, colorTableRowBgEven);
                    }
                }
                // This runs after the column loop, so column 0 keeps the first-column foreground
                // instead of the row colour.
                table2.setCellForeground(i, 0, color1stTableRowFg);
            }
            for (int i = current_no_of_record; i < totalNoOfRow; i++) {
                for (int j = 0; j < totalNoOfColumn3; j++) {
                    table3.setCellHighlightForegroundColor(i, j, tableHighlightFg);
                    table3.setCellHighlightBackgroundColor(i, j, tableHighlightBg);
                    table3.setCellFlashForegroundColor(i, j, colorUpdate);
                    table3.setCellFlashTime(i, j, blinkPeriod);
                    table3.setCellFlashType(i, j, 1);
                    // Flash is off for the bracket columns (3, 5, 8, 10, 13, 15), the arrow
                    // columns 1, 6 and 11, and columns 19 and 21.
                    if (j == 1 || j == 6 || j == 11 || j == 19 || j == 21 || j == 3 || j == 5 || j == 8 || j == 10
                            || j == 13 || j == 15) {
                        table3.setCellFlashEnable(i, j, false);
                    } else {
                        table3.setCellFlashEnable(i, j, true);
                    }
                    table3.setCellForeground(i, j, colorTableRowFg);
                    if (i % 2 == 1) {
                        table3.setCellBackground(i, j, colorTableRowBgOdd);
                    } else {
                        table3.setCellBackground(i, j, colorTableRowBgEven);
                    }
                }
                table3.setCellForeground(i, 0, color1stTableRowFg);
            }

            // This is recorded after styling, so the next reset styles only rows beyond this
            // count.
            current_no_of_record = tableLength;

            /*---------------------------------------------------
             *	Init table data with empty cells
             *---------------------------------------------------*/
            String[][] fullMatrix2 = new String[tableLength][totalNoOfColumn2];
            String[][] fullMatrix3 = new String[tableLength][totalNoOfColumn3];
            String[][] arrow = new String[tableLength][5];
            for (int i = 0; i < tableLength; i++) {
                for (int j = 0; j < totalNoOfColumn2; j++) {
                    fullMatrix2[i][j] = "";
                }
                for (int j = 0; j < totalNoOfColumn3; j++) {
                    fullMatrix3[i][j] = "";
                }
                for (int j = 0; j < 5; j++) {
                    arrow[i][j] = "";
                }
            }

            /*---------------------------------------------------
             *	Set the bracket font on the bracket columns
             *---------------------------------------------------*/
            table2.setCellFont(2, BracketEng);
            table2.setCellFont(4, BracketEng);
            table2.setCellFont(6, BracketEng);
            table2.setCellFont(8, BracketEng);
            table2.setCellFont(11, BracketEng);
            table2.setCellFont(13, BracketEng);
            table3.setCellFont(3, BracketEng);
            table3.setCellFont(5, BracketEng);
            table3.setCellFont(8, BracketEng);
            table3.setCellFont(10, BracketEng);
            table3.setCellFont(13, BracketEng);
            table3.setCellFont(15, BracketEng);
            table2.setHeaderFont(2, BracketEng);
            table2.setHeaderFont(4, BracketEng);
            table2.setHeaderFont(6, BracketEng);
            table2.setHeaderFont(8, BracketEng);
            table2.setHeaderFont(11, BracketEng);
            table2.setHeaderFont(13, BracketEng);
            table3.setHeaderFont(3, BracketEng);
            table3.setHeaderFont(5, BracketEng);
            table3.setHeaderFont(8, BracketEng);
            table3.setHeaderFont(10, BracketEng);
            table3.setHeaderFont(13, BracketEng);
            table3.setHeaderFont(15, BracketEng);


            // mark column 19 with "c" when field 7 ends with c/C
            for (int i = 0; i < tableLength; i++) {
                if (tableContent[i][7] != null) {
                    if (tableContent[i][7].endsWith("c") || tableContent[i][7].endsWith("C")) {
                        fullMatrix2[i][19] = "c";
                    } else {
                        fullMatrix2[i][19] = "";
                    }
                } else {
                    fullMatrix2[i][19] = "";
                }
            }

            for (int i = 0; i < tableLength; i++) {
                // Column 33 is left unformatted, since it only supplies the month label.
                for (int j = 0; j < 33; j++) {
                    tableContent[i][j] = formatData(i, j, tableContent[i][j], decimalplace);
                }
            }

            int k;
            for (int i = 0; i < tableLength; i++) {
                for (int j = 1; j < 33; j++) {
                    k = j;
                    // Columns 26 to 32 are shifted down by 3, so they use entries 22 to 28 of
                    // tableid and fieldid. For example, column 30 gives k = 27 and lands in table
                    // 3 column 20. Columns 23 to 25 keep k unshifted, so they and columns 26 to 28
                    // resolve to the same target cells; within a row the later non-null column is
                    // written last.
                    if (j >= 26) {
                        k = j - 3;
                    }
                    if (tableid[k - 1] == 2 && tableContent[i][j] != null) {
                        fullMatrix2[i][fieldid[k - 1]] = tableContent[i][j];

                        // The sign prefix of the formatted text picks the colours, with the same
                        // rule as setUpDownColor.
                        if (fullMatrix2[i][fieldid[k - 1]].startsWith("-")) {
                            table2.setCellForeground(i, fieldid[k - 1], colorDown);
                            table2.setCellHighlightForegroundColor(i, fieldid[k - 1], colorFlashHighlight[1]);
                        } else if (fullMatrix2[i][fieldid[k - 1]].startsWith("+")) {
                            table2.setCellForeground(i, fieldid[k - 1], colorUp);
                            table2.setCellHighlightForegroundColor(i, fieldid[k - 1], colorFlashHighlight[0]);
                        } else {
                            table2.setCellForeground(i, fieldid[k - 1], colorNoChange);
                            table2.setCellHighlightForegroundColor(i, fieldid[k - 1], colorFlashHighlight[2]);
                        }
                    }
                    if (tableid[k - 1] == 3 && tableContent[i][j] != null) {
                        fullMatrix3[i][fieldid[k - 1]] = tableContent[i][j];

                        if (fullMatrix3[i][fieldid[k - 1]].startsWith("-")) {
                            table3.setCellForeground(i, fieldid[k - 1], colorDown);
                            table3.setCellHighlightForegroundColor(i, fieldid[k - 1], colorFlashHighlight[1]);
                        } else if (fullMatrix3[i][fieldid[k - 1]].startsWith("+")) {
                            table3.setCellForeground(i, fieldid[k - 1], colorUp);
                            table3.setCellHighlightForegroundColor(i, fieldid[k - 1], colorFlashHighlight[0]);
                        } else {
                            table3.setCellForeground(i, fieldid[k - 1], colorNoChange);
                            table3.setCellHighlightForegroundColor(i, fieldid[k - 1], colorFlashHighlight[2]);
                        }
                    }
                }

                if (currentLanguage == 1 || currentLanguage == 2) {
                    if (tableContent[i][32] != null) {
                        fullMatrix2[i][0] = tableContent[i][32].substring(tableContent[i][32].indexOf("/") + 1, tableContent[i][32].length()) + "\u6708";
                        fullMatrix3[i][0] = tableContent[i][32].substring(tableContent[i][32].indexOf("/") + 1, tableContent[i][32].length()) + "\u6708";
                    }
                } else {
                    if (tableContent[i][33] != null && tableContent[i][33].length() >= 4) {
                        fullMatrix2[i][0] = tableContent[i][33].substring(0, 3);
                        fullMatrix3[i][0] = tableContent[i][33].substring(0, 3);
                    }

                }

                // eng_month_name is filled for every language and indexed by row, so it needs at
                // least tableLength slots.
                if (tableContent[i][33] != null && tableContent[i][33].length() >= 4) {
                    eng_month_name[i] = tableContent[i][33].substring(0, 3);
                }
            }

            for (int i = 0; i < tableLength; i++) {
                // clear dependent fields when their source fields are empty

                if (fullMatrix2[i][10] == null || fullMatrix2[i][10].length() == 0) {
                    fullMatrix2[i][12] = "";
                }
                // An empty table 2 column 22 blanks the dependent cells of that row in both
                // tables.
                if (fullMatrix2[i][22] == null || fullMatrix2[i][22].length() == 0) {
                    fullMatrix2[i][20] = "";
                    fullMatrix2[i][21] = "";
                    fullMatrix2[i][14] = "";
                    fullMatrix2[i][15] = "";
                    fullMatrix2[i][10] = "";
                    fullMatrix2[i][11] = "";
                    fullMatrix2[i][12] = "";
                    fullMatrix2[i][13] = "";

                    fullMatrix3[i][2] = "";
                    fullMatrix3[i][3] = "";
                    fullMatrix3[i][4] = "";
                    fullMatrix3[i][5] = "";
                    fullMatrix3[i][7] = "";
                    fullMatrix3[i][8] = "";
                    fullMatrix3[i][9] = "";
                    fullMatrix3[i][10] = "";
                    fullMatrix3[i][12] = "";
                    fullMatrix3[i][13] = "";
                    fullMatrix3[i][14] = "";
                    fullMatrix3[i][15] = "";
                }

                // Columns 14 and 15 start empty on every reset.
                fullMatrix2[i][14] = "";
                fullMatrix2[i][15] = "";
                if (fullMatrix2[i][10] == null && fullMatrix2[i][10].length() == 0 && fullMatrix2[i][17] == null
                        && fullMatrix2[i][17].length() == 0 && !checkzero(fullMatrix2[i][10])) {
                    if (decimalplace == 0) {
                        //format to integer
                        try {
                            if (Integer.parseInt(fullMatrix2[i][10]) != 0) {
                                int result = Integer.parseInt(fullMatrix2[i][10]) - Integer.parseInt(fullMatrix2[i][17]);
                                fullMatrix2[i][14] = Integer.toString(result);
                                if (result > 0) {
                                    fullMatrix2[i][14] = "+ " + fullMatrix2[i][14];
                                }
                                //translate percentage change
                                double dresult = InfoFormatter.getPercentageChange(Double.parseDouble(fullMatrix2[i][10]), Double.parseDouble(fullMatrix2[i][17]));
                                fullMatrix2[i][15] = InfoFormatter.formatSign2Decimal(dresult);
                            }

                        } catch (NumberFormatException ne) {
                            fullMatrix2[i][14] = "";
                            fullMatrix2[i][15] = "";
                        }
                    } else {
                        try {
                            if (Double.parseDouble(fullMatrix2[i][10]) != 0) {
                                double dresult = Double.parseDouble(fullMatrix2[i][10]) - Double.parseDouble(fullMatrix2[i][17]);
                                switch (decimalplace) {
                                    case 1:
                                        fullMatrix2[i][14] = InfoFormatter.formatSign1Decimal(Double.toString(dresult));
                                        break;
                                    case 2:
                                        fullMatrix2[i][14] = InfoFormatter.formatSign2Decimal(Double.toString(dresult));
                                        break;
                                    case 3:
                                        fullMatrix2[i][14] = InfoFormatter.formatSign3Decimal(Double.toString(dresult));
                                        break;
                                    case 4:
                                        fullMatrix2[i][14] = InfoFormatter.formatSign4Decimal(Double.toString(dresult));
                                        break;
                                    default:
                                        fullMatrix2[i][14] = InfoFormatter.formatSign2Decimal(Double.toString(dresult));
                                        break;
                                }

                                //translate percentage change
                                dresult = InfoFormatter.getPercentageChange(Double.parseDouble(fullMatrix2[i][10]), Double.parseDouble(fullMatrix2[i][17]));
                                fullMatrix2[i][15] = InfoFormatter.formatSign2Decimal(dresult);
                            }
                        } catch (NumberFormatException ne) {
                            fullMatrix2[i][14] = "";
                            fullMatrix2[i][15] = "";
                        }
                    }
                }

                // These table 3 cells must hold "" rather than null before the model is built.
                if (fullMatrix3[i][20] == null || fullMatrix3[i][20].length() == 0) {
                    fullMatrix3[i][20] = "";
                }
                if (fullMatrix3[i][18] == null || fullMatrix3[i][18].length() == 0) {
                    fullMatrix3[i][18] = "";
                }
                if (fullMatrix3[i][16] == null || fullMatrix3[i][16].length() == 0) {
                    fullMatrix3[i][16] = "";
                }
                if (fullMatrix3[i][17] == null || fullMatrix3[i][17].length() == 0) {
                    fullMatrix3[i][17] = "";
                }

                // The U/D flags in table 2 column 9 and table 3 columns 1, 6 and 11 are moved out
                // and their cells cleared, so the letters never show as text. They become images
                // once the new models are installed.
                arrow[i][0] = fullMatrix2[i][9];
                fullMatrix2[i][9] = "";
                arrow[i][1] = fullMatrix3[i][1];
                fullMatrix3[i][1] = "";
                arrow[i][2] = fullMatrix3[i][6];
                fullMatrix3[i][6] = "";
                arrow[i][3] = fullMatrix3[i][11];
                fullMatrix3[i][11] = "";
            }

            // DefaultTableModel takes its column count from the identifier array, so emptyObject2
            // and emptyObject3 fix both widths at 23 columns. Their entries are null; only the
            // length matters here.
            table2.setTableModel(new DefaultTableModel(fullMatrix2, emptyObject2));
            table3.setTableModel(new DefaultTableModel(fullMatrix3, emptyObject3));

            for (int i = 0; i < tableLength; i++) {
                // Image code 1 marks "U", 2 marks "D", and 0 clears the image. The last argument
                // selects table 2 or 3.
                if (arrow[i][0].equalsIgnoreCase("U")) {
                    setCellImage(i, 9, 1, 2);
                } else {
                    if (arrow[i][0].equalsIgnoreCase("D")) {
                        setCellImage(i, 9, 2, 2);
                    } else {
                        setCellImage(i, 9, 0, 2);
                    }
                }

                if (arrow[i][1].equalsIgnoreCase("U")) {
                    setCellImage(i, 1, 1, 3);
                } else {
                    if (arrow[i][1].equalsIgnoreCase("D")) {
                        setCellImage(i, 1, 2, 3);
                    } else {
                        setCellImage(i, 1, 0, 3);
                    }
                }

                if (arrow[i][2].equalsIgnoreCase("U")) {
                    setCellImage(i, 6, 1, 3);
                } else {
                    if (arrow[i][2].equalsIgnoreCase("D")) {
                        setCellImage(i, 6, 2, 3);
                    } else {
                        setCellImage(i, 6, 0, 3);
                    }
                }

                if (arrow[i][3].equalsIgnoreCase("U")) {
                    setCellImage(i, 11, 1, 3);
                } else {
                    if (arrow[i][3].equalsIgnoreCase("D")) {
                        setCellImage(i, 11, 2, 3);
                    } else {
                        setCellImage(i, 11, 0, 3);
                    }
                }
            }
            setCurrentHeading(currentPage);
            formatRTablesBlankdata();
            this.repaint();
        } else {
            /*--------------------------------------------------
             *	Get a vector of update cell from the cell table
             *--------------------------------------------------*/
            Vector result = tableCellData.getUpdateList();

            /*------------------------------------------------------------
             *	Update the cell content inside the vector one by one
             *------------------------------------------------------------*/
            boolean needFlash = false;
            int orderChangedRow = -1;

            // A zero line count blanks every cell and arrow image of the rows shown so far, then
            // returns without consuming the update list.
            if (tableCellData.getTotalLine() == 0) {
                //reset data
                for (int i = 0; i < current_no_of_record; i++) {
                    for (int j = 0; j < totalNoOfColumn2; j++) {
                        table2.setCellValue(i, j, "");
                    }
                    for (int j = 0; j < totalNoOfColumn3; j++) {
                        table3.setCellValue(i, j, "");
                    }
                    setCellImage(i, 9, 0, 2);
                    setCellImage(i, 1, 0, 3);
                    setCellImage(i, 6, 0, 3);
                    setCellImage(i, 11, 0, 3);
                }
                current_no_of_record = 0;

                return;
            }
            // Updates are applied in arrival order. The head is read and removed only after it is
            // handled, so the list is empty when the loop ends unless an exception escapes.
            while (result.size() > 0) {
                TableCell trc = (TableCell) result.elementAt(0);
                int c = trc.getColId();
                int r = trc.getRowId();
                String strData = trc.getValue();
                int strPageNo = trc.getPageNo();
                needFlash = true;

                // As in the reset path, the suffix test uses the value before formatData. Marking
                // "c" flashes the cell; clearing it does not.
                if (c == 7 && strData != null) {
                    if (strData.endsWith("c") || strData.endsWith("C")) {
                        table2.setCellValue(r, 19, "c", needFlash);
                    } else {
                        table2.setCellValue(r, 19, "", false);
                    }
                }
                // Column 34 bypasses formatData and the column mapping and goes only to
                // rippleLastValue.
                if (c == 34) {
                    rippleLastValue(r, c, strData);
                } else {
                    strData = formatData(r, c, strData, decimalplace);
                    if ((c == 32) && (currentLanguage == 1 || currentLanguage == 2)) {
                        if (strData != null) {
                            String monthname = strData.substring(strData.indexOf("/") + 1, strData.length()) + "\u6708";
                            table2.setCellValue(r, 0, monthname);
                            table3.setCellValue(r, 0, monthname);
                        }
                    }

                    // Unlike the reset path, the three-character label is written only when
                    // currentLanguage is 0. eng_month_name is still updated for every language.
                    if (c == 33) {
                        if (currentLanguage == 0) {
                            if (strData != null && strData.length() >= 4) {
                                table2.setCellValue(r, 0, strData.substring(0, 3));
                                table3.setCellValue(r, 0, strData.substring(0, 3));
                            }
                        }
                        if (strData != null && strData.length() >= 4) {
                            eng_month_name[r] = strData.substring(0, 3);
                        }
                    }

                    int k = 0;
                    // Column 0 and columns above 32 are not mapped to a table cell. Column 33 only
                    // feeds the month label above.
                    if (c != 0 && c <= 32) {
                        k = c;
                        // This is the same shift as the reset path, so column 30 again gives k =
                        // 27.
                        if (c >= 26) {
                            k = c - 3;
                        }
                        if (tableid[k - 1] == 2) {
                            table2.setCellValue(r, fieldid[k - 1], strData);
                            if (strData.startsWith("-")) {
                                table2.setCellForeground(r, fieldid[k - 1], colorDown);
                                table2.setCellHighlightForegroundColor(r, fieldid[k - 1], colorFlashHighlight[1]);
                            } else if (strData.startsWith("+")) {
                                table2.setCellForeground(r, fieldid[k - 1], colorUp);
                                table2.setCellHighlightForegroundColor(r, fieldid[k - 1], colorFlashHighlight[0]);
                            } else {
                                table2.setCellForeground(r, fieldid[k - 1], colorNoChange);
                                table2.setCellHighlightForegroundColor(r, fieldid[k - 1], colorFlashHighlight[2]);
                            }
                        }
                        if (tableid[k - 1] == 3) {
                            table3.setCellValue(r, fieldid[k - 1], strData);
                            if (strData.startsWith("-")) {
                                table3.setCellForeground(r, fieldid[k - 1], colorDown);
                                table3.setCellHighlightForegroundColor(r, fieldid[k - 1], colorFlashHighlight[1]);
                            } else if (strData.startsWith("+")) {
                                table3.setCellForeground(r, fieldid[k - 1], colorUp);
                                table3.setCellHighlightForegroundColor(r, fieldid[k - 1], colorFlashHighlight[0]);
                            } else {
                                table3.setCellForeground(r, fieldid[k - 1], colorNoChange);
                                table3.setCellHighlightForegroundColor(r, fieldid[k - 1], colorFlashHighlight[2]);
                            }
                        }

                        // This runs for every mapped update, after the value and its colours are
                        // set.
                        formatUTablesBlankdata(r, c, tableid[k - 1], strData);
                    }
                }
                result.removeElementAt(0);
            }
        }

    }

    /**
     * A "-" prefix colours the cell with colorDown and flash highlight 1, a "+" prefix with
     * colorUp and highlight 0, and anything else with colorNoChange and highlight 2. Table ids
     * other than 2 and 3 are ignored, and data_value must not be null.
     */
    private void setUpDownColor(int tableid, int row, int col, String data_value) {
        if (tableid == 2) {
            if (data_value.startsWith("-")) {
                table2.setCellForeground(row, col, colorDown);
                table2.setCellHighlightForegroundColor(row, col, colorFlashHighlight[1]);
            } else if (data_value.startsWith("+")) {
                table2.setCellForeground(row, col, colorUp);
                table2.setCellHighlightForegroundColor(row, col, colorFlashHighlight[0]);
            } else {
                table2.setCellForeground(row, col, colorNoChange);
                table2.setCellHighlightForegroundColor(row, col, colorFlashHighlight[2]);
            }

        }

        if (tableid == 3) {
            if (data_value.startsWith("-")) {
                table3.setCellForeground(row, col, colorDown);
                table3.setCellHighlightForegroundColor(row, col, colorFlashHighlight[1]);
            } else if (data_value.startsWith("+")) {
                table3.setCellForeground(row, col, colorUp);
                table3.setCellHighlightForegroundColor(row, col, colorFlashHighlight[0]);
            } else {
                table3.setCellForeground(row, col, colorNoChange);
                table3.setCellHighlightForegroundColor(row, col, colorFlashHighlight[2]);
            }
        }
    }


}
