/*
 * Turns a delimited text message into either a list of single-cell updates or a full grid of cell
 * strings, chosen by a status code. parseTableCellData always calls init first, so each parse
 * throws away the result of the one before, and callers read the new result through the getters
 * afterwards. For status "U" it builds TableCell objects from row, column and item fields. For
 * status "R" it allocates a totalLine-by-columnCount string grid whose width comes from the first
 * data row. noOfDataColumn is static, so every instance shares it.
 */
package com.taltelin.smn.common.resource;

import com.taltelin.smn.conn.DataBridge;

import java.util.StringTokenizer;
import java.util.Vector;

/*
 * Parses table data delimited by record separators (rows) and unit separators (cells).
 */

public class TableCellData {
    private String name;
    private String status;
    private int totalLine;
    /**
     * init does not reset this, so it keeps the width from the last "R" parse until another "R"
     * parse replaces it.
     */
    private int columnCount = 1;
    private String[][] tableCellArray;
    private Vector tableUpdateList;
    /**
     * Static, so it holds the split count of the last row parsed by any instance, not only this
     * one.
     */
    private static int noOfDataColumn = 0;

    public TableCellData() {
        name = null;
        status = null;
        tableCellArray = null;
        tableUpdateList = null;
        totalLine = -1;
    }

    public void init() {
        name = null;
        status = null;
        tableCellArray = null;
        tableUpdateList = null;
        totalLine = -1;
    }

    /**
     * Counts unit separators and adds one; for example "a", separator, "b", separator, "c" gives
     * 3, and an empty string gives 1.
     */
    public int findNumberOfColumns(String str) {
        int x = 0;
        String tmpStr = str;

        int pos = tmpStr.indexOf((char) 31 + "");
        while (pos > -1) {
            x++;
            tmpStr = tmpStr.substring(pos + 1);
            pos = tmpStr.indexOf((char) 31 + "");
        }

        x++;
        return x;
    }

    public boolean parseTableCellData(String str, String inStatus) {
        int rowId = 0, colId = 0;

        int numToken = 0;

        init();

        status = inStatus;

        // inStatus must be non-null because equals is called on it; any status other than "U" or
        // "R" returns true with every result left null or -1.
        if (status.equals("U")) {
            if (str != null) {
                StringTokenizer tableElements = new StringTokenizer(str, "" + (char) 30);	// RS

                numToken = tableElements.countTokens();

                // With fewer than two records the update list stays null, yet the method still
                // returns true.
                if (numToken >= 2) {
                    name = tableElements.nextToken();

                    String lineStr = tableElements.nextToken();
                    try {
                        totalLine = Integer.parseInt(lineStr);
                    } catch (NumberFormatException ne) {
                        writeLog(" nf exception, line : " + lineStr);
                        return false;
                    }

                    tableUpdateList = new Vector();
                    // After the name and line count, each remaining record is one update.
                    for (int h = 0; h < numToken - 2; h++) {
                        String tmpRow = tableElements.nextToken();

                        // each update entry: row id, column id and an optional item
                        StringTokenizer eachRowElements = new StringTokenizer(tmpRow, "" + (char) 31);	// US
                        int nRowTokenCount = eachRowElements.countTokens();
                        String idStr = "";
                        try {
                            idStr = eachRowElements.nextToken();
                            // A record whose row or column id is not numeric is skipped and does
                            // not fail the whole parse.
                            rowId = Integer.parseInt(idStr);
                        } catch (NumberFormatException ne) {
                            continue;
                        }
                        try {
                            idStr = eachRowElements.nextToken();
                            colId = Integer.parseInt(idStr);
                        } catch (NumberFormatException ne) {
                            continue;
                        }

                        String item = "";
                        // The item is read only when a third token exists. StringTokenizer merges
                        // adjacent separators, so an empty item field is never seen as a token.
                        if (nRowTokenCount > 2) {
                            item = eachRowElements.nextToken();
                            if (item == null) item = "";
                        }

                        TableCell tableCell = new TableCell(rowId, colId, item, name);

                        tableUpdateList.addElement(tableCell);
                        eachRowElements = null;
                    }
                }
                tableElements = null;
            }
        } else if (status.equals("R")) {
            if (str != null) {
                StringTokenizer tableElements = new StringTokenizer(str, "" + (char) 30);

                if (tableElements.countTokens() < 2) {
                    writeLog(" Invalid Data : " + str);
                    return false;
                }

                numToken = tableElements.countTokens();
                name = tableElements.nextToken();

                String tempStr = tableElements.nextToken();

                try {
                    totalLine = Integer.parseInt(tempStr);
                } catch (NumberFormatException ne) {
                    writeLog(" nf exception, line : " + tempStr);
                    totalLine = -1;
                    return false;
                }
                // A negative count is rejected here, before the array allocation below would throw
                // NegativeArraySizeException.
                if (totalLine < 0) {
                    writeLog(" Invalid line count : " + tempStr);
                    totalLine = -1;
                    return false;
                }
                tableCellArray = new String[totalLine][];

                // The first data row fixes the width for every row; with no data rows it becomes
                // "", which gives one column.
                String tmpRow = tableElements.hasMoreTokens() ? tableElements.nextToken() : "";

                columnCount = findNumberOfColumns(tmpRow);

                for (int i = 0; i < totalLine; i++) {
                    tableCellArray[i] = new String[columnCount];
                }

                int h;
                for (h = 0; h < totalLine; h++) {
                    try {
                        int i = 0;

                        String s;
                        int pos = tmpRow.indexOf((char) 31 + "");
                        // Splits at most columnCount - 1 times, so any extra separators stay in
                        // the last cell; with width 2, the row "a", separator, "b", separator, "c"
                        // becomes "a" and "b", separator, "c".
                        while (pos > -1 && i < columnCount - 1) {
                            s = tmpRow.substring(0, pos);
                            tableCellArray[h][i++] = s;
                            tmpRow = tmpRow.substring(pos + 1);
                            pos = tmpRow.indexOf((char) 31 + "");
                        }

                        // Records how many cells came from splitting on separators; each row
                        // overwrites the value, so the last row wins.
                        noOfDataColumn = i;

                        // Only the last cell is trimmed; cells split off earlier keep their
                        // whitespace.
                        if (tmpRow.length() > 0) tableCellArray[h][i] = tmpRow.trim();
                        else tableCellArray[h][i] = "";

                        i++;

                        // Rows shorter than the first row are padded with empty strings so no cell
                        // is left null.
                        if (i < columnCount) {
                            for (int k = i; k < columnCount; k++) {
                                tableCellArray[h][k] = "";
                            }
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        writeLog("parseTableCellData error");
                        e.printStackTrace();
                        return false;
                    }

                    // When the message has fewer records than totalLine, the later rows are filled
                    // from "", giving one empty cell followed by padding.
                    if (tableElements.hasMoreTokens()) tmpRow = tableElements.nextToken();
                    else tmpRow = "";

                }
                if (h < totalLine) {
                    for (int i = h; i < totalLine; i++) {
                        for (int j = 0; j < columnCount; j++) {
                            tableCellArray[i][j] = "";
                        }
                    }
                }
                tableElements = null;
            }
        }
        return true;
    }

    public String getName() {
        return this.name;
    }

    public int getTotalLine() {
        return this.totalLine;
    }

    public String getStatus() {
        return this.status;
    }

    public String[][] getCellArray() {
        return this.tableCellArray;
    }

    public Vector getUpdateList() {
        return this.tableUpdateList;
    }

    /**
     * Returns the shared static value, which may have been set by a different instance's parse.
     */
    public int getDataColumnCount() {
        return noOfDataColumn;
    }

    /**
     * The time and thread prefix is built on every call, but the line is printed only when
     * DataBridge.debugMode is set.
     */
    protected void writeLog(String slog) {
        slog = "[" + DataBridge.getFormattedTime() +
                "][" + Thread.currentThread().getName() + "\t]" +
                "[TableCellData] " + slog;
        if (DataBridge.debugMode) System.out.println(slog);
    }
}
