package com.taltelin.smn.futures;

import com.taltelin.smn.common.gui.IBlinkPage;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.common.interFace.IInfoClient;
import com.taltelin.smn.common.interFace.PageDisplay;
import com.taltelin.smn.common.interFace.PageInputBoxInterface;
import com.taltelin.smn.dock.manager.SavableLayout;
import com.taltelin.smn.util.InfoFormatter;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.ItemListener;

import javax.swing.JApplet;

/**
 *     Futures Page
 *
 */
public class Futures extends JApplet implements ItemListener, IInfoClient, IBlinkPage, PageDisplay,
        PageInputBoxInterface, ScalableFontContainer, SavableLayout {
    private InfoTable table2;
    private InfoTable table3;
    /**
     * Number of rows formatRTablesBlankdata walks in both tables.
     */
    private int current_no_of_record;
    /**
     * 0 makes the change calculation use integers. 1 to 4 pick the number of decimals, and any
     * other value shows two.
     */
    private int decimalplace = 0;
    /**
     * Row, change and highlight colours are static, so every Futures instance shares them.
     */
    private static Color colorTableRowFg;

    private static Color colorTableRowBgOdd;
    private static Color colorTableRowBgEven;

    /**
     * Indexed 0 for up, 1 for down and 2 for no change by formatchgfieldcolor.
     */
    private static Color[] colorFlashHighlight;

    private static Color colorUp;
    private static Color colorNoChange;
    private static Color colorDown;

    public static Color tableHighlightFg;
    public static Color tableHighlightBg;

    /**
     * Selects the entry in imgUp, imgDown and their highlight arrays, so it must stay below each
     * array's length.
     */
    private int colorSchemeIndex = 0;

    private Image[] imgDown;
    private Image[] imgDownHighlight;
    private Image[] imgUp;
    private Image[] imgUpHighlight;
    private Image imgEmpty;

    /**
     * Re-apply the arrow images of all tables using the current colour scheme.
     */
    private void setAllCellImage() {
        InfoTable[] infoTable = new InfoTable[2];

        infoTable[0] = this.table2;
        infoTable[1] = this.table3;

        // Arrow columns are 9 in table2 and 1, 6 and 11 in table3. These must match the columns
        // passed to setCellImage in formatRTablesBlankdata.
        int[][] ArrowCol = new int[][]{{9}, {1, 6, 11}};
        for (int i = 0; i < infoTable.length; i++) {
            for (int j = 0; j < infoTable[i].getTotalRow(); j++) {
                for (int arrowIdx = 0; arrowIdx < ArrowCol[i].length; arrowIdx++) {
                    //check which image arrow currently is
                    int emptyUpDown = 0;
                    //check current img array
                    if (emptyUpDown == 0) {
                        // A cell counts as down or up if its first image equals that direction's
                        // image under any colour scheme, so arrows drawn in the previous scheme
                        // are still recognised after a switch. Down is tested before up.
                        for (int k = 0; k < imgDown.length; k++) {
                            if (infoTable[i].getCellValue(j, ArrowCol[i][arrowIdx]) instanceof Image[]
                                    && ((Image[]) infoTable[i].getCellValue(j, ArrowCol[i][arrowIdx]))[0] != null &&
                                    imgDown[k].equals(((Image[]) infoTable[i].getCellValue(j, ArrowCol[i][arrowIdx]))[0])) {
                                emptyUpDown = 2;
                                break;
                            }
                        }
                    }
                    if (emptyUpDown == 0) {
                        for (int k = 0; k < imgUp.length; k++) {
                            if (infoTable[i].getCellValue(j, ArrowCol[i][arrowIdx]) instanceof Image[]
                                    && ((Image[]) infoTable[i].getCellValue(j, ArrowCol[i][arrowIdx]))[0] != null &&
                                    imgUp[k].equals(((Image[]) infoTable[i].getCellValue(j, ArrowCol[i][arrowIdx]))[0])) {
                                emptyUpDown = 1;
                                break;
                            }
                        }
                    }

                    Image img;
                    Image imgHighlight;
                    //determine what colour to change to based on what the image arrow currently is
                    if (emptyUpDown == 1) {
                        // colorSchemeIndex must be a valid index into all four arrow arrays.
                        img = imgUp[colorSchemeIndex];
                        imgHighlight = imgUpHighlight[colorSchemeIndex];
                    } else if (emptyUpDown == 2) {
                        img = imgDown[colorSchemeIndex];
                        imgHighlight = imgDownHighlight[colorSchemeIndex];
                    } else {
                        img = imgEmpty;
                        imgHighlight = img;
                    }
                    infoTable[i].setCellImage(j, ArrowCol[i][arrowIdx], img, imgHighlight);
                }
            }
        }
    }

    /**
     * Do format on R tables to make those display empty if there is no data passing to the tables.
     */
    private void formatRTablesBlankdata() {
        // Assumes table2 and table3 both hold at least current_no_of_record rows. Every cell read
        // here is cast to String, so a cell holding any other type throws ClassCastException.
        for (int i = 0; i < current_no_of_record; i++) {
            if (checkzero((String) table2.getCellValue(i, 1))) {
                if (i % 2 == 1) {
                    // A zero is hidden by painting its text in the row's own background colour,
                    // alternating odd and even, rather than clearing it. The cell keeps its value
                    // for the later checks. The highlight foreground gets tableHighlightBg so the
                    // text stays hidden while highlighted.
                    table2.setCellForeground(i, 1, colorTableRowBgOdd);
                    table2.setCellForeground(i, 2, colorTableRowBgOdd);
                    table2.setCellForeground(i, 3, colorTableRowBgOdd);
                    table2.setCellForeground(i, 4, colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(i, 1, colorTableRowBgEven);
                    table2.setCellForeground(i, 2, colorTableRowBgEven);
                    table2.setCellForeground(i, 3, colorTableRowBgEven);
                    table2.setCellForeground(i, 4, colorTableRowBgEven);
                }
                table2.setCellHighlightForegroundColor(i, 1, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 2, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 3, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 4, tableHighlightBg);
            } else {
                if (!checkzero((String) table2.getCellValue(i, 3))) {
                    table2.setCellValue(i, 2, "(");
                    table2.setCellValue(i, 4, ")");

                    table2.setCellForeground(i, 1, colorTableRowFg);
                    table2.setCellForeground(i, 2, colorTableRowFg);
                    table2.setCellForeground(i, 3, colorTableRowFg);
                    table2.setCellForeground(i, 4, colorTableRowFg);
                    table2.setCellHighlightForegroundColor(i, 1, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 2, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 3, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 4, tableHighlightFg);

                }
            }
            // This second test on column 3 runs after the column 1 test and can undo it. The net
            // rule is that cells 1 to 4 are visible only when both column 1 and column 3 are
            // non-zero. If either is zero, the whole group is painted in the row background
            // colour.
            if (checkzero((String) table2.getCellValue(i, 3))) {
                if (i % 2 == 1) {
                    table2.setCellForeground(i, 1, colorTableRowBgOdd);
                    table2.setCellForeground(i, 2, colorTableRowBgOdd);
                    table2.setCellForeground(i, 3, colorTableRowBgOdd);
                    table2.setCellForeground(i, 4, colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(i, 1, colorTableRowBgEven);
                    table2.setCellForeground(i, 2, colorTableRowBgEven);
                    table2.setCellForeground(i, 3, colorTableRowBgEven);
                    table2.setCellForeground(i, 4, colorTableRowBgEven);
                }
                table2.setCellHighlightForegroundColor(i, 1, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 2, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 3, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 4, tableHighlightBg);
            } else {
                if (!checkzero((String) table2.getCellValue(i, 1))) {
                    table2.setCellValue(i, 2, "(");
                    table2.setCellValue(i, 4, ")");

                    table2.setCellForeground(i, 1, colorTableRowFg);
                    table2.setCellForeground(i, 2, colorTableRowFg);
                    table2.setCellForeground(i, 3, colorTableRowFg);
                    table2.setCellForeground(i, 4, colorTableRowFg);
                    table2.setCellHighlightForegroundColor(i, 1, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 2, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 3, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 4, tableHighlightFg);
                }
            }
            if (checkzero((String) table2.getCellValue(i, 5))) {
                if (i % 2 == 1) {
                    table2.setCellForeground(i, 5, colorTableRowBgOdd);
                    table2.setCellForeground(i, 6, colorTableRowBgOdd);
                    table2.setCellForeground(i, 7, colorTableRowBgOdd);
                    table2.setCellForeground(i, 8, colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(i, 5, colorTableRowBgEven);
                    table2.setCellForeground(i, 6, colorTableRowBgEven);
                    table2.setCellForeground(i, 7, colorTableRowBgEven);
                    table2.setCellForeground(i, 8, colorTableRowBgEven);
                }
                table2.setCellHighlightForegroundColor(i, 5, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 6, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 7, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 8, tableHighlightBg);
            } else {
                if (!checkzero((String) table2.getCellValue(i, 7))) {
                    table2.setCellValue(i, 6, "(");
                    table2.setCellValue(i, 8, ")");

                    table2.setCellForeground(i, 5, colorTableRowFg);
                    table2.setCellForeground(i, 6, colorTableRowFg);
                    table2.setCellForeground(i, 7, colorTableRowFg);
                    table2.setCellForeground(i, 8, colorTableRowFg);
                    table2.setCellHighlightForegroundColor(i, 5, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 6, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 7, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 8, tableHighlightFg);
                }
            }
            // Same two-sided rule for cells 5 to 8: they show only when both column 5 and column 7
            // are non-zero.
            if (checkzero((String) table2.getCellValue(i, 7))) {
                if (i % 2 == 1) {
                    table2.setCellForeground(i, 5, colorTableRowBgOdd);
                    table2.setCellForeground(i, 6, colorTableRowBgOdd);
                    table2.setCellForeground(i, 7, colorTableRowBgOdd);
                    table2.setCellForeground(i, 8, colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(i, 5, colorTableRowBgEven);
                    table2.setCellForeground(i, 6, colorTableRowBgEven);
                    table2.setCellForeground(i, 7, colorTableRowBgEven);
                    table2.setCellForeground(i, 8, colorTableRowBgEven);
                }
                table2.setCellHighlightForegroundColor(i, 5, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 6, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 7, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 8, tableHighlightBg);
            } else {
                if (!checkzero((String) table2.getCellValue(i, 5))) {
                    table2.setCellValue(i, 6, "(");
                    table2.setCellValue(i, 8, ")");

                    table2.setCellForeground(i, 5, colorTableRowFg);
                    table2.setCellForeground(i, 6, colorTableRowFg);
                    table2.setCellForeground(i, 7, colorTableRowFg);
                    table2.setCellForeground(i, 8, colorTableRowFg);
                    table2.setCellHighlightForegroundColor(i, 5, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 6, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 7, tableHighlightFg);
                    table2.setCellHighlightForegroundColor(i, 8, tableHighlightFg);
                }
            }

            // This value is only a fallback: the settlement block below can overwrite column 14.
            // Any decimalplace other than 0 gives "0.00", whatever the number of places.
            if (checkzero((String) table2.getCellValue(i, 14))) {
                if (checkzero((String) table2.getCellValue(i, 22))) {
                    table2.setCellValue(i, 14, "");
                } else {
                    if (decimalplace == 0) {
                        table2.setCellValue(i, 14, "0");
                    } else {
                        table2.setCellValue(i, 14, "0.00");
                    }
                }
            }

            if (checkZeroSettlementPrice((String) table2.getCellValue(i, 10))) {
                // No settlement price: clear the settlement and change cells.
                setCellImage(i, 9, 0, 2);
                table2.setCellValue(i, 10, "");
                table2.setCellValue(i, 11, "");
                table2.setCellValue(i, 12, "");
                table2.setCellValue(i, 13, "");
                // Also discards the fallback "0" or "0.00" written to column 14 above.
                table2.setCellValue(i, 14, "");
                table2.setCellValue(i, 15, "");
            } else {
                table2.setCellValue(i, 11, "(");
                table2.setCellValue(i, 13, ")");
                if (decimalplace == 0) {
                    try {
                        String last = getSettlementPriceValue((String) table2.getCellValue(i, 10));
                        // A price of 0 leaves columns 14 and 15 as they were. Example: last "1250"
                        // and previous "1200" give "+50". A negative result already carries its
                        // minus sign, and zero is shown as "0".
                        if (Integer.parseInt(last) != 0) {
                            String prvCls = getSettlementPriceValue((String) table2.getCellValue(i, 17));
                            int result = (Integer.parseInt(last)) - (Integer.parseInt(prvCls));
                            if (result > 0) {
                                table2.setCellValue(i, 14, "+" + Integer.toString(result));
                            } else {
                                table2.setCellValue(i, 14, Integer.toString(result));
                            }

                            double dresult = InfoFormatter.getPercentageChange(Double.parseDouble(last), Double.parseDouble(prvCls));
                            table2.setCellValue(i, 15, InfoFormatter.formatSign2Decimal(dresult));
                        }
                    } catch (NumberFormatException ne) {
                        table2.setCellValue(i, 14, "");
                        table2.setCellValue(i, 15, "");
                    }
                } else {
                    try {
                        double last = Double.parseDouble(getSettlementPriceValue((String) table2.getCellValue(i, 10)));
                        if (last != 0.0d) {
                            double prvCls = Double.parseDouble(getSettlementPriceValue((String) table2.getCellValue(i, 17)));
                            double dresult = (last) - (prvCls);
                            // Places 1 to 4 pick the matching formatter; any other value falls
                            // back to two places.
                            switch (decimalplace) {
                                case 1:
                                    table2.setCellValue(i, 14, InfoFormatter.formatSign1Decimal(Double.toString(dresult)));
                                    break;
                                case 2:
                                    table2.setCellValue(i, 14, InfoFormatter.formatSign2Decimal(Double.toString(dresult)));
                                    break;
                                case 3:
                                    table2.setCellValue(i, 14, InfoFormatter.formatSign3Decimal(Double.toString(dresult)));
                                    break;
                                case 4:
                                    table2.setCellValue(i, 14, InfoFormatter.formatSign4Decimal(Double.toString(dresult)));
                                    break;
                                default:
                                    table2.setCellValue(i, 14, InfoFormatter.formatSign2Decimal(Double.toString(dresult)));
                                    break;
                            }

                            dresult = InfoFormatter.getPercentageChange(last, prvCls);
                            table2.setCellValue(i, 15, InfoFormatter.formatSign2Decimal(dresult));
                        }
                    } catch (NumberFormatException ne) {
                        table2.setCellValue(i, 14, "");
                        table2.setCellValue(i, 15, "");
                    }
                }
                // formatchgfieldcolor parses 14 and 15 again, so the text written above must be
                // accepted by Double.parseDouble or it is blanked there.
                formatchgfieldcolor(i);
            }
            // Runs after the change was computed from column 17. A zero previous settlement
            // therefore blanks column 17 and also overwrites the change and change(%) just written
            // to 14 and 15.
            if (checkZeroSettlementPrice((String) table2.getCellValue(i, 17))) {
                table2.setCellValue(i, 17, "");
                table2.setCellValue(i, 14, "");
                table2.setCellValue(i, 15, "");
            }
            if (checkZeroSettlementPrice((String) table2.getCellValue(i, 18))) {
                // A zero in column 18 stops flashing on 18 and 19 as well as hiding them, so
                // updates to a hidden value do not flash. A non-zero value switches flashing back
                // on.
                table2.setCellFlashEnable(i, 18, false);
                table2.setCellFlashEnable(i, 19, false);
                if (i % 2 == 1) {
                    table2.setCellForeground(i, 18, colorTableRowBgOdd);
                    table2.setCellForeground(i, 19, colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(i, 18, colorTableRowBgEven);
                    table2.setCellForeground(i, 19, colorTableRowBgEven);
                }
                table2.setCellHighlightForegroundColor(i, 18, tableHighlightBg);
                table2.setCellHighlightForegroundColor(i, 19, tableHighlightBg);
            } else {
                table2.setCellFlashEnable(i, 18, true);
                table2.setCellFlashEnable(i, 19, true);

                table2.setCellForeground(i, 18, colorTableRowFg);
                table2.setCellForeground(i, 19, colorTableRowFg);
                table2.setCellHighlightForegroundColor(i, 18, tableHighlightFg);
                table2.setCellHighlightForegroundColor(i, 19, tableHighlightFg);
            }

            if (checkzero((String) table2.getCellValue(i, 20))) {
                table2.setCellValue(i, 20, "");
            }

            if (checkzero((String) table2.getCellValue(i, 21))) {
                table2.setCellValue(i, 21, "");
            }

            // table3 has three groups, with the value at 2, 7 and 12, the arrow one column before
            // it and brackets on either side. A zero value clears the arrow and blanks the whole
            // group; otherwise the brackets are written.
            if (checkzero((String) table3.getCellValue(i, 2))) {
                setCellImage(i, 1, 0, 3);
                table3.setCellValue(i, 2, "");
                table3.setCellValue(i, 3, "");
                table3.setCellValue(i, 4, "");
                table3.setCellValue(i, 5, "");
            } else {
                table3.setCellValue(i, 3, "(");
                table3.setCellValue(i, 5, ")");
            }
            if (checkzero((String) table3.getCellValue(i, 7))) {
                setCellImage(i, 6, 0, 3);
                table3.setCellValue(i, 7, "");
                table3.setCellValue(i, 8, "");
                table3.setCellValue(i, 9, "");
                table3.setCellValue(i, 10, "");
            } else {
                table3.setCellValue(i, 8, "(");
                table3.setCellValue(i, 10, ")");
            }
            if (checkzero((String) table3.getCellValue(i, 12))) {
                setCellImage(i, 11, 0, 3);
                table3.setCellValue(i, 12, "");
                table3.setCellValue(i, 13, "");
                table3.setCellValue(i, 14, "");
                table3.setCellValue(i, 15, "");
            } else {
                table3.setCellValue(i, 13, "(");
                table3.setCellValue(i, 15, ")");
            }

            // A zero in column 22 blanks the table2 settlement group, all three table3 groups,
            // column 20 and the change cells 14 and 15. It sits after the per-group checks so it
            // overrides whatever they displayed.
            if (checkzero((String) table2.getCellValue(i, 22))) {
                table2.setCellValue(i, 22, "");

                setCellImage(i, 9, 0, 2);
                table2.setCellValue(i, 10, "");
                table2.setCellValue(i, 11, "");
                table2.setCellValue(i, 12, "");
                table2.setCellValue(i, 13, "");

                setCellImage(i, 1, 0, 3);
                table3.setCellValue(i, 2, "");
                table3.setCellValue(i, 3, "");
                table3.setCellValue(i, 4, "");
                table3.setCellValue(i, 5, "");
                setCellImage(i, 6, 0, 3);
                table3.setCellValue(i, 7, "");
                table3.setCellValue(i, 8, "");
                table3.setCellValue(i, 9, "");
                table3.setCellValue(i, 10, "");
                setCellImage(i, 11, 0, 3);
                table3.setCellValue(i, 12, "");
                table3.setCellValue(i, 13, "");
                table3.setCellValue(i, 14, "");
                table3.setCellValue(i, 15, "");

                table2.setCellValue(i, 20, "");

                table2.setCellValue(i, 14, "");
                table2.setCellValue(i, 15, "");
            }

            if (checkzero((String) table3.getCellValue(i, 16))) {
                table3.setCellValue(i, 16, "");
            }

            if (checkzero((String) table3.getCellValue(i, 17))) {
                table3.setCellValue(i, 17, "");
            }

            if (checkzero((String) table3.getCellValue(i, 20))) {
                table3.setCellValue(i, 20, "");
            }

            // Column 22 may already have been replaced by "" above, so this test sees the
            // rewritten value, not the one received.
            if (checkzero((String) table2.getCellValue(i, 22))) {
                if (checkzero((String) table3.getCellValue(i, 18))) {
                    table3.setCellValue(i, 19, "");
                }
            }

            // Column 20 may already have been replaced by "" by the check above.
            if (checkzero((String) table3.getCellValue(i, 20))) {
                if (checkzero((String) table3.getCellValue(i, 21))) {
                    table3.setCellValue(i, 21, "");
                }
            }
        }
    }

    /**
     * Verify whether month's value is correct
     *
     * @return true if in_month is a three-letter month abbreviation, ignoring case
     */
    private boolean checkmonth(String in_month) {
        // Only exact three-letter names match: "jan" or "Jan" is true, but "JANUARY" and "" are
        // false. A null in_month throws NullPointerException. All twelve names are compared even
        // after a match, which does not change the result.
        boolean check_status = false;
        String[] correctmonth = new String[]{"JAN", "FEB", "MAR",
                "APR", "MAY", "JUN", "JUL",
                "AUG", "SEP", "OCT", "NOV",
                "DEC"};
        for (int i = 0; i < 12; i++) {
            if (in_month.equalsIgnoreCase(correctmonth[i])) {
                check_status = true;
            }
        }
        return check_status;
    }

    /**
     * Colour the change and change(%) cells of a row by their sign.
     */
    private void formatchgfieldcolor(int row_id) {
        try {
            // A null or empty cell keeps its current colours. Example: "+50" parses to 50 and gets
            // colorUp, while "0" gets colorNoChange.
            if (table2.getCellValue(row_id, 14) != null && ((String) table2.getCellValue(row_id, 14)).length() > 0) {
                if (Double.parseDouble((String) table2.getCellValue(row_id, 14)) > 0) {
                    table2.setCellForeground(row_id, 14, colorUp);
                    // colorFlashHighlight is read at 0 for up, 1 for down and 2 for unchanged, so
                    // it needs at least three entries.
                    table2.setCellHighlightForegroundColor(row_id, 14, colorFlashHighlight[0]);
                } else if (Double.parseDouble((String) table2.getCellValue(row_id, 14)) < 0) {
                    table2.setCellForeground(row_id, 14, colorDown);
                    table2.setCellHighlightForegroundColor(row_id, 14, colorFlashHighlight[1]);
                } else {
                    table2.setCellForeground(row_id, 14, colorNoChange);
                    table2.setCellHighlightForegroundColor(row_id, 14, colorFlashHighlight[2]);
                }
            }
        } catch (NumberFormatException ne) {
            // An unparseable value is blanked but its colours are left as they were. Each column
            // has its own try, so a bad column 14 does not skip column 15.
            table2.setCellValue(row_id, 14, "");
        }

        try {
            if (table2.getCellValue(row_id, 15) != null && ((String) table2.getCellValue(row_id, 15)).length() > 0) {
                if (Double.parseDouble((String) table2.getCellValue(row_id, 15)) > 0) {
                    table2.setCellForeground(row_id, 15, colorUp);
                    table2.setCellHighlightForegroundColor(row_id, 15, colorFlashHighlight[0]);
                } else if (Double.parseDouble((String) table2.getCellValue(row_id, 15)) < 0) {
                    table2.setCellForeground(row_id, 15, colorDown);
                    table2.setCellHighlightForegroundColor(row_id, 15, colorFlashHighlight[1]);
                } else {
                    table2.setCellForeground(row_id, 15, colorNoChange);
                    table2.setCellHighlightForegroundColor(row_id, 15, colorFlashHighlight[2]);
                }
            }
        } catch (NumberFormatException ne) {
            table2.setCellValue(row_id, 15, "");
        }
    }

}
