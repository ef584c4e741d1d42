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
 * Applet that keeps the futures tables up to date. When a column's value turns zero it hides or
 * clears the cells that depend on it, and restores them when data returns.
 */
public class Futures extends JApplet
    implements
                ItemListener,
                IInfoClient,
                IBlinkPage,
                PageDisplay, 
                PageInputBoxInterface,
				ScalableFontContainer,
                SavableLayout {
    /** The second table. */
    private InfoTable table2;
    /** The third table. */
    private InfoTable table3;
    /**
     * 0 makes price arithmetic use ints. Any other value uses doubles, with 1 to 4 choosing the
     * decimals shown for the change.
     */
    private int decimalplace = 0;
    private static Color colorTableRowFg;
    private static Color colorTableRowBgOdd;
    private static Color colorTableRowBgEven;
    public static Color tableHighlightFg;
    public static Color tableHighlightBg;
    /**
     * Index into the four image arrays. It must be valid for each of them whenever an up or down
     * image is set.
     */
    private int colorSchemeIndex = 0;

    private Image[] imgDown;
    private Image[] imgDownHighlight;
    private Image[] imgUp;
    private Image[] imgUpHighlight;
    private Image imgEmpty;
    /*
     * Blanks or restores dependent cells when a column receives zero data
     */
    private void formatUTablesBlankdata(int row_id, int col_id, int table_id,
            String in_data) {
        if (col_id == 1) {
            if (checkzero(in_data)) {
                // A zero value is hidden, not deleted: the text colour is set to the row's own
                // background colour. Rows with an odd row_id use the odd colour; row 0 counts as
                // even. Changing the row striping means changing every branch like this one.
                if ((row_id % 2) == 1) {
                    table2.setCellForeground(row_id, 2, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 3, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 4, this.colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(row_id, 2,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 3,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 4,
                            this.colorTableRowBgEven);
                }
                // The highlight foreground is set to the highlight background so the hidden text
                // stays hidden when the row is highlighted.
                table2.setCellHighlightForegroundColor(row_id, 2, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 3, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 4, this.tableHighlightBg);
                
                
                
            } else {
                // Columns 1 to 4 are restored only if column 3 also holds a non-zero value;
                // otherwise they stay hidden until that value arrives.
                if (!checkzero((String) table2.getCellValue(row_id, 3))) {
                    table2.setCellValue(row_id, 2, "(");
                    table2.setCellValue(row_id, 4, ")");
                    table2.setCellForeground(row_id, 1, this.colorTableRowFg);
                    table2.setCellForeground(row_id, 2, this.colorTableRowFg);
                    table2.setCellForeground(row_id, 3, this.colorTableRowFg);
                    table2.setCellForeground(row_id, 4, this.colorTableRowFg);
                    table2.setCellHighlightForegroundColor(row_id, 1, this.tableHighlightFg);
                    table2.setCellHighlightForegroundColor(row_id, 2, this.tableHighlightFg);
                    table2.setCellHighlightForegroundColor(row_id, 3, this.tableHighlightFg);
                    table2.setCellHighlightForegroundColor(row_id, 4, this.tableHighlightFg);
                    
                }
            }
        }
        if (col_id == 3) {
            if (checkzero(in_data)) {
                if ((row_id % 2) == 1) {
                    table2.setCellForeground(row_id, 6, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 7, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 8, this.colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(row_id, 6,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 7,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 8,
                            this.colorTableRowBgEven);
                }
                table2.setCellHighlightForegroundColor(row_id, 6, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 7, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 8, this.tableHighlightBg);
                
            } else {
                if (!checkzero((String) table2.getCellValue(row_id, 7))) {
                    table2.setCellValue(row_id, 6, "(");
                    table2.setCellValue(row_id, 8, ")");
                    table2.setCellForeground(row_id, 5, this.colorTableRowFg);
                    table2.setCellForeground(row_id, 6, this.colorTableRowFg);
                    table2.setCellForeground(row_id, 7, this.colorTableRowFg);
                    table2.setCellForeground(row_id, 8, this.colorTableRowFg);
                    table2.setCellHighlightForegroundColor(row_id, 5, this.tableHighlightFg);
                    table2.setCellHighlightForegroundColor(row_id, 6, this.tableHighlightFg);
                    table2.setCellHighlightForegroundColor(row_id, 7, this.tableHighlightFg);
                    table2.setCellHighlightForegroundColor(row_id, 8, this.tableHighlightFg);
                    
                }
            }
        }
        // Column 12 carries the settlement price. When it is zero, the direction image in column 9
        // is set to empty and columns 11 to 15 are cleared. Otherwise the change (column 14) and
        // percentage change (column 15) are recomputed from column 10 (last) and column 17
        // (previous close).
        if (col_id == 12) {
            if (checkZeroSettlementPrice(in_data)) {
            	this.setCellImage(row_id, 9, 0, 2);
                table2.setCellValue(row_id, 11, "");
                table2.setCellValue(row_id, 12, "");
                table2.setCellValue(row_id, 13, "");
                table2.setCellValue(row_id, 14, "");
                table2.setCellValue(row_id, 15, "");
            } else {
                table2.setCellValue(row_id, 11, "(");
                table2.setCellValue(row_id, 13, ")");

                // With no decimal places both prices are parsed as ints. For example, last "1250"
                // and previous "1200" give "+50" in column 14. A zero or negative result gets no
                // "+", so a drop shows as "-50" and no change as "0".
                if (this.decimalplace == 0) {
                    String last;
                    String prvCls;
                    int result;

                    try {
                        last = getSettlementPriceValue((String) table2
                                .getCellValue(row_id, 10));
                        // If last is zero, columns 14 and 15 keep whatever they held before. A
                        // value that fails to parse, including the previous close, blanks both
                        // instead.
                        if (Integer.parseInt(last) != 0) {
                            prvCls = getSettlementPriceValue((String) table2
                                    .getCellValue(row_id, 17));
                            result = Integer.parseInt(last)
                                    - Integer.parseInt(prvCls);
                            if (result > 0) {
                                table2.setCellValue(row_id, 14, "+"
                                        + Integer.toString(result));
                            } else {
                                table2.setCellValue(row_id, 14, Integer
                                        .toString(result));
                            }
                            double dresult = InfoFormatter
                                    .getPercentageChange(Double
                                            .parseDouble(last), Double
                                            .parseDouble(prvCls));
                            table2.setCellValue(row_id, 15,
                                    InfoFormatter.formatSign2Decimal(dresult));
                        }
                    } catch (java.lang.NumberFormatException ne) {
                        table2.setCellValue(row_id, 14, "");
                        table2.setCellValue(row_id, 15, "");
                    }
                } else {
                    double last;
                    double prvCls;
                    double dresult;

                    try {
                        last = Double
                                .parseDouble(getSettlementPriceValue((String) table2
                                        .getCellValue(row_id, 10)));
                        if (last != 0) {
                            prvCls = Double
                                    .parseDouble(getSettlementPriceValue((String) table2
                                            .getCellValue(row_id, 17)));
                            dresult = last - prvCls;
                            // decimalplace 1 to 4 picks the matching formatter, and any other
                            // non-zero value falls back to two decimals. The percentage is always
                            // shown with two decimals.
                            switch (this.decimalplace) {
                            case 1:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign1Decimal(Double
                                                        .toString(dresult)));
                                break;
                            case 2:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign2Decimal(Double
                                                        .toString(dresult)));
                                break;

                            case 3:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign3Decimal(Double
                                                        .toString(dresult)));
                                break;

                            case 4:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign4Decimal(Double
                                                        .toString(dresult)));
                                break;

                            default:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign2Decimal(Double
                                                        .toString(dresult)));
                            }
                            dresult = InfoFormatter.getPercentageChange(last,
                                    prvCls);
                            table2.setCellValue(row_id, 15,
                                    InfoFormatter.formatSign2Decimal(dresult));
                        }
                    } catch (java.lang.NumberFormatException ne) {
                        table2.setCellValue(row_id, 14, "");
                        table2.setCellValue(row_id, 15, "");
                    }

                }
                // The change colour is refreshed even when the calculation failed or was skipped.
                formatchgfieldcolor(row_id);

            }
        }
        if (col_id == 10) {
            if (checkzero(in_data)) {
                int old_value = 0;
                double d_old_value = 0;
                // The old settlement value must be read here, before this block blanks column 10
                // further down; clearing first would lose it and the ripple below would never run.
                // A value that fails to parse counts as 0.
                if ((table2.getCellValue(row_id, 10).toString() != null)
                        && (table2.getCellValue(row_id, 10).toString().length() > 0)) {
                    if (this.decimalplace == 0) {
                        try {
                            old_value = Integer
                                    .parseInt(getSettlementPriceValue((String) table2
                                            .getCellValue(row_id, 10)
                                            .toString()));
                        } catch (java.lang.NumberFormatException ne) {
                            old_value = 0;
                        }
                    } else {
                        try {
                            d_old_value = Double
                                    .valueOf(
                                            getSettlementPriceValue((String) table2
                                                    .getCellValue(row_id, 10)
                                                    .toString()))
                                    .doubleValue();
                        } catch (java.lang.NumberFormatException ne) {
                            d_old_value = 0;
                        }
                    }

                    // Only one of old_value and d_old_value is ever parsed, depending on
                    // decimalplace, and the other stays 0, so this test is true exactly when the
                    // parsed previous value is positive.
                    if ((old_value > 0) || (d_old_value > 0)) {

                        // Shifting the last values happens only when a positive price is being
                        // replaced by zero, so a repeated zero does not shift them again.
                        rippleLast1toLast4(row_id);
                    }
                }
                this.setCellImage(row_id, 9, 0, 2);
                table2.setCellValue(row_id, 10, "");
                table2.setCellValue(row_id, 11, "");
                table2.setCellValue(row_id, 12, "");
                table2.setCellValue(row_id, 13, "");
                table2.setCellValue(row_id, 14, "");
                table2.setCellValue(row_id, 15, "");
            } else {
                // A non-zero value in column 10 fills an empty or zero change with an explicit
                // zero when a settlement price is present. "0.00" is used for every decimalplace
                // other than 0, not the configured precision.
                if (checkzero((String) table2.getCellValue(row_id, 14))
                        && !(checkZeroSettlementPrice((String) table2
                                .getCellValue(row_id, 10)))) {
                    if (this.decimalplace == 0) {
                        table2.setCellValue(row_id, 14, "0");
                    } else {
                        table2.setCellValue(row_id, 14, "0.00");
                    }

                }
            }

        }
        // Unlike the column 1 branch, this one hides columns 1 to 4 when either this value or
        // column 1 is zero, and it restores them without checking column 3.
        if (col_id == 2) {

            if (checkzero(in_data)
                    || checkzero((String) table2.getCellValue(row_id, 1))) {
                if ((row_id % 2) == 1) {
                    table2.setCellForeground(row_id, 1, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 2, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 3, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 4, this.colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(row_id, 1,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 2,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 3,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 4,
                            this.colorTableRowBgEven);
                }
                table2.setCellHighlightForegroundColor(row_id, 1, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 2, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 3, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 4, this.tableHighlightBg);
                
            } else {
                table2.setCellValue(row_id, 2, "(");
                table2.setCellValue(row_id, 4, ")");
                table2.setCellForeground(row_id, 1, this.colorTableRowFg);
                table2.setCellForeground(row_id, 2, this.colorTableRowFg);
                table2.setCellForeground(row_id, 3, this.colorTableRowFg);
                table2.setCellForeground(row_id, 4, this.colorTableRowFg);
                table2.setCellHighlightForegroundColor(row_id, 1, this.tableHighlightFg);
                table2.setCellHighlightForegroundColor(row_id, 2, this.tableHighlightFg);
                table2.setCellHighlightForegroundColor(row_id, 3, this.tableHighlightFg);
                table2.setCellHighlightForegroundColor(row_id, 4, this.tableHighlightFg);
                
            }

        }
        // Same rule as column 2, applied to columns 5 to 8 and gated on column 5.
        if (col_id == 4) {

            if (checkzero(in_data)
                    || checkzero((String) table2.getCellValue(row_id, 5))) {
                if ((row_id % 2) == 1) {
                    table2.setCellForeground(row_id, 5, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 6, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 7, this.colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 8, this.colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(row_id, 5,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 6,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 7,
                            this.colorTableRowBgEven);
                    table2.setCellForeground(row_id, 8,
                            this.colorTableRowBgEven);
                }
                
                table2.setCellHighlightForegroundColor(row_id, 5, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 6, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 7, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 8, this.tableHighlightBg);

                
            } else {
                table2.setCellValue(row_id, 6, "(");
                table2.setCellValue(row_id, 8, ")");
                table2.setCellForeground(row_id, 5, this.colorTableRowFg);
                table2.setCellForeground(row_id, 6, this.colorTableRowFg);
                table2.setCellForeground(row_id, 7, this.colorTableRowFg);
                table2.setCellForeground(row_id, 8, this.colorTableRowFg);
                table2.setCellHighlightForegroundColor(row_id, 5, this.tableHighlightFg);
                table2.setCellHighlightForegroundColor(row_id, 6, this.tableHighlightFg);
                table2.setCellHighlightForegroundColor(row_id, 7, this.tableHighlightFg);
                table2.setCellHighlightForegroundColor(row_id, 8, this.tableHighlightFg);
                
            }

        }
        // A zero here leaves the brackets in columns 11 and 13 as they were; only a non-zero value
        // puts them back.
        if (col_id == 13) {
            if (!checkzero(in_data)) {
                table2.setCellValue(row_id, 11, "(");
                table2.setCellValue(row_id, 13, ")");

            }

        }

        // Column 6 feeds the previous close in column 17. A zero clears it. Otherwise the change
        // is recomputed only when column 10 has a non-zero settlement price. That guard differs
        // from the column 12 branch, which checks the parsed last value instead.
        if (col_id == 6) {
            if (checkZeroSettlementPrice(in_data)) {
                table2.setCellValue(row_id, 17, "");
            } else {

                if (this.decimalplace == 0) {

                    try {

                        if (!checkZeroSettlementPrice((String) table2
                                .getCellValue(row_id, 10))) {

                            String prvCls = getSettlementPriceValue((String) table2
                                    .getCellValue(row_id, 17));
                            String last = getSettlementPriceValue((String) table2
                                    .getCellValue(row_id, 10));
                            int result = Integer.parseInt(last)
                                    - Integer.parseInt(prvCls);
                            if (result > 0) {
                                table2.setCellValue(row_id, 14, "+"
                                        + Integer.toString(result));
                            } else {
                                table2.setCellValue(row_id, 14, Integer
                                        .toString(result));
                            }
                            double dresult = InfoFormatter
                                    .getPercentageChange(Double
                                            .parseDouble(last), Double
                                            .parseDouble(prvCls));
                            table2.setCellValue(row_id, 15,
                                    InfoFormatter.formatSign2Decimal(dresult));
                        }
                    } catch (java.lang.NumberFormatException ne) {
                        table2.setCellValue(row_id, 14, "");
                        table2.setCellValue(row_id, 15, "");
                    }
                } else {
                    double prvCls;
                    double last;
                    double dresult;

                    if (!checkZeroSettlementPrice((String) table2.getCellValue(
                            row_id, 10))) {
                        try {
                            prvCls = Double
                                    .parseDouble(getSettlementPriceValue((String) table2
                                            .getCellValue(row_id, 17)));
                            last = Double
                                    .parseDouble(getSettlementPriceValue((String) table2
                                            .getCellValue(row_id, 10)));
                            dresult = last - prvCls;
                            switch (this.decimalplace) {
                            case 1:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign1Decimal(Double
                                                        .toString(dresult)));
                                break;
                            case 2:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign2Decimal(Double
                                                        .toString(dresult)));
                                break;
                            case 3:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign3Decimal(Double
                                                        .toString(dresult)));
                                break;
                            case 4:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign4Decimal(Double
                                                        .toString(dresult)));
                                break;

                            default:
                                table2.setCellValue(
                                        row_id,
                                        14,
                                        InfoFormatter
                                                .formatSign2Decimal(Double
                                                        .toString(dresult)));
                            }
                            dresult = InfoFormatter.getPercentageChange(last,
                                    prvCls);
                            table2.setCellValue(row_id, 15,
                                    InfoFormatter.formatSign2Decimal(dresult));
                        } catch (java.lang.NumberFormatException ne) {
                            table2.setCellValue(row_id, 14, "");
                            table2.setCellValue(row_id, 15, "");
                        }
                    }
                }
                formatchgfieldcolor(row_id);
            }
        }
        // Flashing on columns 18 and 19 is switched off while they are hidden and switched back on
        // when they are restored.
        if (col_id == 7) {
            if (checkzero(in_data)) {

                table2.setCellFlashEnable(row_id, 18, false);
                table2.setCellFlashEnable(row_id, 19, false);

                if ((row_id % 2) == 1) {
                    table2.setCellForeground(row_id, 18, colorTableRowBgOdd);
                    table2.setCellForeground(row_id, 19, colorTableRowBgOdd);
                } else {
                    table2.setCellForeground(row_id, 18, colorTableRowBgEven);
                    table2.setCellForeground(row_id, 19, colorTableRowBgEven);
                }
                table2.setCellHighlightForegroundColor(row_id, 18, this.tableHighlightBg);
                table2.setCellHighlightForegroundColor(row_id, 19, this.tableHighlightBg);

            } else {

                table2.setCellFlashEnable(row_id, 18, true);
                table2.setCellFlashEnable(row_id, 19, true);

                table2.setCellForeground(row_id, 18, this.colorTableRowFg);
                table2.setCellForeground(row_id, 19, this.colorTableRowFg);
                table2.setCellHighlightForegroundColor(row_id, 18, this.tableHighlightFg);
                table2.setCellHighlightForegroundColor(row_id, 19, this.tableHighlightFg);
                
            }
        }
        if (col_id == 8) {
            if (checkzero(in_data)) {
                table2.setCellValue(row_id, 20, "");
            }
        }
        if (col_id == 9) {
            if (checkzero(in_data)) {
                table2.setCellValue(row_id, 21, "");
            }
        }
        // col_id values 26 and above refer to the values shown in table3, and their cells are
        // addressed there, not in table2.
        if (col_id == 26) {
            if (checkzero(in_data)) {
                table3.setCellValue(row_id, 16, "");
            }
        }
        if (col_id == 27) {
            if (checkzero(in_data)) {
                table3.setCellValue(row_id, 17, "");
            }
        }
        // The incoming value is not looked at here. Column 19 of table3 is cleared only when both
        // table3 column 18 and table2 column 22 are zero.
        if (col_id == 28) {
            if (checkzero((String) table3.getCellValue(row_id, 18))
                    && checkzero((String) table2.getCellValue(row_id, 22))) {
                table3.setCellValue(row_id, 19, "");
            }
        }

        // As with column 30, column 21 is cleared only when both column 20 and column 21 of table3
        // are zero.
        if (col_id == 31) {
            if (checkzero((String) table3.getCellValue(row_id, 20))
                    && checkzero((String) table3.getCellValue(row_id, 21))) {
                table3.setCellValue(row_id, 21, "");
            }
        }
        if (col_id == 30) {
            if (checkzero(in_data)) {
                table3.setCellValue(row_id, 20, "");
            }
            // This check runs after column 20 may have been blanked just above, so it sees that
            // new value.
            if (checkzero((String) table3.getCellValue(row_id, 20))
                    && checkzero((String) table3.getCellValue(row_id, 21))) {
                table3.setCellValue(row_id, 21, "");
            }
        }

        // Both col_id == 10 blocks run in the same call, this one second, so by now table2 columns
        // 10 to 15 are already blank. It goes on to clear table2 columns 20 and 22 and the table3
        // groups that start at columns 1, 6 and 11, each an image cell followed by four value
        // cells.
        if (col_id == 10) {
            if (checkzero(in_data)) {
                table2.setCellValue(row_id, 22, "");
                this.setCellImage(row_id, 9, 0, 2);
                table2.setCellValue(row_id, 10, "");
                table2.setCellValue(row_id, 11, "");
                table2.setCellValue(row_id, 12, "");
                table2.setCellValue(row_id, 13, "");
                this.setCellImage(row_id, 1, 0, 3);
                table3.setCellValue(row_id, 2, "");
                table3.setCellValue(row_id, 3, "");
                table3.setCellValue(row_id, 4, "");
                table3.setCellValue(row_id, 5, "");
                this.setCellImage(row_id, 6, 0, 3);
                table3.setCellValue(row_id, 7, "");
                table3.setCellValue(row_id, 8, "");
                table3.setCellValue(row_id, 9, "");
                table3.setCellValue(row_id, 10, "");
                this.setCellImage(row_id, 11, 0, 3);
                table3.setCellValue(row_id, 12, "");
                table3.setCellValue(row_id, 13, "");
                table3.setCellValue(row_id, 14, "");
                table3.setCellValue(row_id, 15, "");
                table2.setCellValue(row_id, 20, "");
                table2.setCellValue(row_id, 14, "");
                table2.setCellValue(row_id, 15, "");
            }
            // This runs after column 22 was blanked above, so the check sees the cleared value,
            // not the old one.
            if (checkzero((String) table3.getCellValue(row_id, 18))
                    && checkzero((String) table2.getCellValue(row_id, 22))) {
                table3.setCellValue(row_id, 19, "");
            }
        }
    }
    /**
     * direction 2 selects the down images and 1 the up images, each taken for the current colour
     * scheme. Any other direction uses imgEmpty for both the normal and the highlighted image, and
     * never touches the arrays. A tableid other than 2 or 3 changes nothing.
     */
    private void setCellImage(int row_id, int col_id, int direction,
            int tableid) {

        Image img;
        Image imgHighlight;
        if (direction == 2) {
            img = this.imgDown[this.colorSchemeIndex];
            imgHighlight = this.imgDownHighlight[this.colorSchemeIndex];
        } else if (direction == 1) {
            img = this.imgUp[this.colorSchemeIndex];
            imgHighlight = this.imgUpHighlight[this.colorSchemeIndex];
        } else {
            img = this.imgEmpty;
            imgHighlight = this.imgEmpty;
        }

        if (tableid == 2) {
            this.table2.setCellImage(row_id, col_id, img, imgHighlight);
        }
        if (tableid == 3) {
            this.table3.setCellImage(row_id, col_id, img, imgHighlight);
        }

    }

}
