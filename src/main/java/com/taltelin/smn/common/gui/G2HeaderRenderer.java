/*
 * Renders every header cell of a table as one reused label that carries the header's colours and
 * font, the column text and an arrow icon. For a G2Table, the sorted column gets an up or down
 * arrow; it is found by converting the sorter's model column to a view index. Other columns get
 * the NONE icon, which draws nothing. Icons are created lazily and shared across cells, and
 * arrowLock guards both the show flag and that lazy creation.
 */
package com.taltelin.smn.common.gui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

public class G2HeaderRenderer extends DefaultTableCellRenderer {

    public G2ArrowIcon NONSORTED = null;
    public G2ArrowIcon ASCENDING = null;
    public G2ArrowIcon DECENDING = null;
    /**
     * The no-argument constructor leaves this true; G2Table passes in its sorter's auto-sort
     * setting.
     */
    private boolean showArrow = true;
    private Object arrowLock;


    public G2HeaderRenderer(boolean aSort) {
        showArrow=aSort;
        arrowLock=new Object();
        setHorizontalTextPosition(LEFT);
        setHorizontalAlignment(CENTER);
    }

    public G2HeaderRenderer() {
        arrowLock=new Object();
        setHorizontalTextPosition(LEFT);
        setHorizontalAlignment(CENTER);
    }

    public void showArrow(boolean bValue)
    {
      synchronized(arrowLock)
      {
        if(this.showArrow!=bValue) {
            this.showArrow=bValue;
        }
      }
    }

    public boolean isShowArrow()
    {
      synchronized(arrowLock) {
        return showArrow;
      }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int col) {
        int index = -1;
        boolean ascending = true;
        int rowHeight = 10;
        if (table instanceof G2Table) {
            G2Table sortTable = (G2Table) table;
            // Without a sorter getSortIndex is -1, which converts to -1 and matches no column.
            index = sortTable.convertColumnIndexToView(sortTable.getSortIndex());
            ascending = sortTable.getSortOrder();
            rowHeight = table.getTableHeader().getHeight();
        }

        if (table != null) {
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
            }
        }

        G2ArrowIcon icon=null;
        synchronized(arrowLock){
            if(this.showArrow&&col==index) {
                if (ascending) {
                    if (ASCENDING == null) {
                        ASCENDING = new G2ArrowIcon(G2ArrowIcon.ASCENDING);
                    }
                    icon = ASCENDING;
                } else {

                    if (DECENDING == null) {
                        DECENDING = new G2ArrowIcon(G2ArrowIcon.DECENDING);
                    }
                    icon = DECENDING;
                }

            } else {
                if (NONSORTED == null) {
                    NONSORTED = new G2ArrowIcon(G2ArrowIcon.NONE);
                }
                icon = NONSORTED;
            }
        }

        // Sized to 40% of the header height, truncated: a 25-pixel header gives a 10-pixel square,
        // and tables that are not G2Table use 10, giving 4.
        icon.setIconHeight((int)(rowHeight*0.4));
        setIcon(icon);
        setText((value == null) ? "" : value.toString());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }
}
