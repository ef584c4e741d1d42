package com.taltelin.smn.industryPerformance.dataObjects;

import com.taltelin.smn.common.resource.TableCell;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parses table data sent either as a full refresh (R) or as cell updates (U).
 */
public class TableCellData {
    private String name = null;// Table name
    private String status = null;// Status = R or U
    private String[][] tableCellArray = null;// array contains the data
    private Vector tableUpdateList = null;// array contains the data update.
    private int columnCount = 1;

    /**
     * Static, so every instance shares it; it holds the value from the most recent R parse in any
     * instance.
     */
    private static int noOfDataColumn = 0;

    /**
     * -1 until a header line count has been parsed.
     */
    private int totalLine = -1;

    public TableCellData() {

    }

    /**
     * tableCellArray and columnCount are left as they are, so a later U message can still patch
     * the grid from the previous R message.
     */
    public void init() {
        name = null;// Table name
        status = null;// Status = R or U
        tableUpdateList = null;// array contains the data update.
        totalLine = -1;
    }

    public int findNumberOfColumns(String line) {
        int count = 0;
        String tmpStr = line;
        int pos = tmpStr.indexOf(String.valueOf('\u001f'));
        while (pos > -1) {
            count++;
            tmpStr = tmpStr.substring(pos + 1);
            pos = tmpStr.indexOf(String.valueOf('\u001f'));
        }
        count++;
        return count;
    }

    /**
     * inStatus must not be null; any status other than U or R returns true without parsing
     * anything.
     */
    public boolean parseTableCellData(String data, String inStatus) {
        int rowId = 0;
        int colId = 0;
        int numToken = 0;

        init();

        status = inStatus;

        if (status.equals("U")) {
            if (data != null) {
                StringTokenizer tableElements = new StringTokenizer(data, String.valueOf('\u001e'));
                numToken = tableElements.countTokens();

                // With fewer than two tokens the method still returns true, leaving name null and
                // the update list null.
                if (numToken >= 2) {
                    name = tableElements.nextToken(); // Grab the table name
                    String lineStr = tableElements.nextToken();
                    try {
                        totalLine = Integer.parseInt(lineStr);
                    } catch (NumberFormatException ne) {
                        System.out.println("[tablecelldata] nf exception, line : " + lineStr);
                        return false;
                    }

                    // build update list
                    tableUpdateList = new Vector();
                    for (int h = 0; h < (numToken - 2); h++) {
                        String tmpRow = tableElements.nextToken();

                        // StringTokenizer drops empty fields, so an entry with an empty item
                        // yields only two tokens and the item is taken as "".
                        StringTokenizer eachRowElements = new StringTokenizer(tmpRow, String.valueOf('\u001f'));
                        int nRowTokenCount = eachRowElements.countTokens();
                        // Entries lacking a row and a column, or with a non-numeric row or column
                        // (below), are skipped without failing the whole message.
                        if (nRowTokenCount < 2) {
                            continue;
                        }
                        // Extract the row, column,item
                        String idStr = "";
                        try {
                            idStr = eachRowElements.nextToken();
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
                        if (nRowTokenCount > 2) {
                            item = eachRowElements.nextToken();
                            if (item == null) {
                                item = "";
                            }
                        }
                        TableCell tableCell = new TableCell(rowId, colId, item, name);
                        tableUpdateList.addElement(tableCell);
                        // Of all updates, only column 13 items are copied into the existing grid,
                        // and only when the row and column fall inside it.
                        if (colId == 13 && tableCellArray != null && rowId >= 0 && rowId < tableCellArray.length
                                && tableCellArray[rowId] != null && colId < tableCellArray[rowId].length)
                            tableCellArray[rowId][colId] = item;
                        eachRowElements = null;
                    }
                }
                tableElements = null;
            }
        }
        else if (status.equals("R")) {
            if (data != null) {
                StringTokenizer tableElements = new StringTokenizer(data, String.valueOf('\u001e'));

                if (tableElements.countTokens() < 2) { // at least one data
                    // element..
                    System.out.println("[TableCellData] Invalid Data : " + data);
                    return false;
                }
                numToken = tableElements.countTokens();
                name = tableElements.nextToken(); // Grab the Table Name
                String tempStr = tableElements.nextToken();
                try {
                    totalLine = Integer.parseInt(tempStr);
                } catch (NumberFormatException ne) {
                    System.out.println("[TableCellData] Invalid Data : " + data);
                    return false;
                }
                // A negative count would make the array allocation below throw, and a header
                // without any row is rejected even when the count is 0.
                if (totalLine < 0 || !tableElements.hasMoreTokens()) {
                    System.out.println("[TableCellData] Invalid Data : " + data);
                    return false;
                }
                tableCellArray = new String[totalLine][];

                int i;
                String tmpRow;
                tmpRow = tableElements.nextToken();
                // The width comes from the first row alone: later rows with fewer fields are
                // padded with "", and fields past this width are dropped.
                columnCount = findNumberOfColumns(tmpRow);
                for (i = 0; i < totalLine; i++) {
                    tableCellArray[i] = new String[columnCount];
                }

                try {
                    int h = 0;
                    while (h < totalLine) {
                        i = 0;

                        int pos = tmpRow.indexOf(String.valueOf('\u001f'));

                        while (pos > -1 && (i < columnCount)) {
                            String s = tmpRow.substring(0, pos);
                            tableCellArray[h][i++] = s;
                            tmpRow = tmpRow.substring(pos + 1);
                            pos = tmpRow.indexOf(String.valueOf('\u001f'));
                        }
                        // Records the number of separator-ended fields in the row just read, so
                        // after the loop it reflects the last parsed row.
                        noOfDataColumn = i;
                        // Only the final field of a row is trimmed; the fields before it keep
                        // their whitespace.
                        if (i < columnCount) {
                            if (tmpRow.length() > 0) {
                                tableCellArray[h][i] = tmpRow.trim();
                            }
                            else {
                                tableCellArray[h][i] = "";
                            }
                        }
                        // Moves past the final field before padding; if the row already filled
                        // every column, the rest of its text is discarded.
                        i++;
                        if (i < columnCount) {
                            int k;
                            for (k = i; k < columnCount; k++) {
                                tableCellArray[h][k] = "";
                            }
                        }
                        h++;
                        // Rows beyond totalLine are never read, and if rows run out early the loop
                        // stops and the block below fills the missing rows with "".
                        if (tableElements.hasMoreTokens()) {
                            tmpRow = tableElements.nextToken();
                        }
                        else {
                            break;
                        }
                    }
                    if (h < totalLine) {
                        int k;
                        for (k = h; k < totalLine; k++) {
                            int p;
                            for (p = 0; p < columnCount; p++) {
                                tableCellArray[k][p] = "";
                            }
                        }
                    }

                    tableElements = null;
                } catch (StringIndexOutOfBoundsException e) {
                    System.out.println("[TableCellData]parseTableCellData error");
                    e.printStackTrace();
                    return false;
                }
            }
        }

        return true;
    }

    public String getName() {
        return name;
    }

    public int getTotalLine() {
        return totalLine;
    }

    public String getStatus() {
        return status;
    }

    public String[][] getCellArray() {
        return tableCellArray;
    }

    public Vector getUpdateList() {
        return tableUpdateList;
    }

    /**
     * Shared static value, so it may come from a parse made by another instance.
     */
    public int getDataColumnCount() {
        return noOfDataColumn;
    }
}
