/*
 * A JTable whose every constructor installs a G2HeaderRenderer, whose cells stay read-only until
 * setCellEditable(true), and which can save and restore column order and widths. Only the
 * constructor taking a single TableModel keeps a TableSorter, and only when the model is one. Sort
 * calls and row-selection conversion go through that sorter; without it they do nothing, or return
 * -1 and true. close() drops the sorter, so later sort calls become no-ops.
 */
package com.taltelin.smn.common.gui;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class G2Table extends JTable
{
	private String name=null;
	private boolean cellEditable=false;
        /**
         * Assigned in the constructor body after super(dm) returns, so initHeader, called after
         * that, can read it.
         */
        private TableSorter tableSorter=null;
        private boolean selectingAll=false;


	public G2Table()
	{
		super();
		initHeader();
	}

	public G2Table(int numRows , int numColumns)
	{
		super(numRows,numColumns);
		initHeader();
	}

	public G2Table(Object[][] rowData , Object columnNames[])
	{
		super(rowData,columnNames);
		initHeader();
	}

	public G2Table(TableModel dm)
        {
            super(dm);
            if(dm instanceof TableSorter) {
                tableSorter=(TableSorter)dm;
            }
            initHeader();
        }

	public G2Table(TableModel dm,TableColumnModel cm)
	{
            super(dm,cm);
            initHeader();
	}

	public G2Table(TableModel dm,TableColumnModel cm,ListSelectionModel sm)
	{
            super(dm,cm,sm);
            initHeader();
	}

	public G2Table(Vector rowData,Vector columnNames)
	{
		super(rowData,columnNames);
		initHeader();
	}

	private void initHeader()
	{
            if(tableSorter!=null) {
		// With a sorter, arrows show only when it auto-sorts; without one, the renderer's default
		// shows them.
		this.getTableHeader().setDefaultRenderer(new G2HeaderRenderer(tableSorter.isAutoSort()));
            } else {
                this.getTableHeader().setDefaultRenderer(new G2HeaderRenderer());
            }

	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return cellEditable;
	}

	public void setCellEditable(boolean inValue)
	{
		this.cellEditable=inValue;
	}

	/**
	 * setName and getName use this class's own field instead of Component's name.
	 */
	public void setName(String inName)
	{
		this.name=inName;
	}

	public String getName()
	{
		return this.name;
	}

        /**
         * Entry i is the model index of the column shown at view position i; setColumnIndices
         * takes such an array back.
         */
        public int[] getColumnIndices()
        {
            int columnCount=super.getColumnCount();
            int[] colIndices=new int[columnCount];
            for(int i=0;i<columnCount;i++) {
                int pos = super.convertColumnIndexToModel(i);
                colIndices[i]= pos;
            }

            return colIndices;
        }

        public void setColumnIndices(int[] colIndices)
        {
            int columnCount=super.getColumnCount();
            // An array whose length differs from the current column count is ignored.
            if(colIndices.length==columnCount) {
                for(int i=0;i<columnCount;i++) {
                    // Each step moves the wanted model column into position i and leaves earlier
                    // positions fixed: [2,0,1] first moves model column 2 to view 0, then model
                    // column 0 to view 1.
                    int position=super.convertColumnIndexToView(colIndices[i]);
                    super.moveColumn(position, i);
                }
            }
        }

        public void setSortOrder(boolean inValue) {
            if(tableSorter!=null) {
                tableSorter.setSortOrder(inValue);
            }
        }

        public void setSortColumn(int inCol) {
            if(tableSorter!=null) {
                tableSorter.setSortColumn(inCol);
            }
        }

        public int getSortIndex() {
            if(tableSorter!=null) {
                return tableSorter.getSortColumn();
            }
            return -1;
        }

        public boolean getSortOrder()
        {
            if(tableSorter!=null) {
                return tableSorter.getSortOrder();
            }
            return true;
        }

        public int[] getColumnWidths()
        {
            TableColumnModel columnModel=super.getColumnModel();
            int columnCount=super.getColumnCount();
            int[] colWidths=new int[columnCount];

            for(int i=0;i<columnCount;i++) {
                TableColumn column= columnModel.getColumn(i);
                colWidths[i]= column.getPreferredWidth();
            }
            return colWidths;
        }

        public void setColumnWidth(int col, int width) {
            // Takes a model column index and converts it to its view position before setting the
            // preferred width.
            TableColumn tableColumn = super.getColumnModel().getColumn(this.convertColumnIndexToView(col));
            tableColumn.setPreferredWidth(width);
        }

        public void setColumnWidth(int[] colWidths)
        {
            TableColumnModel columnModel=super.getColumnModel();
            int columnCount=super.getColumnCount();

            // Indexed by view position, as in getColumnWidths, and needs at least getColumnCount
            // entries.
            for(int i=0;i<columnCount;i++) {
                TableColumn column= columnModel.getColumn(i);
                column.setPreferredWidth(colWidths[i]);

            }
        }

        @Override
        public void setRowSelectionInterval(int index0, int index1)
        {
            // Callers pass model row indexes, which the sorter maps to view rows; negative indexes
            // pass through unchanged.
            if(!selectingAll && index0>=0 && tableSorter!=null) {
                   index0=tableSorter.convertRowIndexToView(index0);
            }
            if(!selectingAll && index1>=0 && tableSorter!=null) {
                  index1=tableSorter.convertRowIndexToView(index1);
            }
            super.setRowSelectionInterval(index0, index1);
        }

        @Override
        public void selectAll()
        {
            // JTable.selectAll itself calls setRowSelectionInterval with view indexes, which must
            // not be converted again; finally clears the flag even if that call throws.
            selectingAll=true;
            try {
                super.selectAll();
            } finally {
                selectingAll=false;
            }
        }

        public boolean isShowArrow() {
            Object headerRenderer=super.getTableHeader().getDefaultRenderer();
            if(headerRenderer!=null&&headerRenderer instanceof G2HeaderRenderer) {
                return ((G2HeaderRenderer)headerRenderer).isShowArrow();
            }
            return false;
        }

        public void showArrow(boolean bValue) {
            Object headerRenderer=super.getTableHeader().getDefaultRenderer();
            if(headerRenderer!=null&&headerRenderer instanceof G2HeaderRenderer) {
                // Repaints the header only when the setting actually changes.
                if(((G2HeaderRenderer)headerRenderer).isShowArrow()!=bValue) {
                    ((G2HeaderRenderer)headerRenderer).showArrow(bValue);
                    super.getTableHeader().repaint();
                }
            }
        }

        public void hideColumn(final int i) {
            final boolean remove=false;
            final TableColumnModel tcm = getColumnModel();
            final TableColumn tc = tcm.getColumn(i);
            if (remove) {
                tcm.removeColumn(tc);
            } else {
                // The column stays in the model with zero width, so the view indexes of the
                // columns after it do not shift.
                tc.setMinWidth(0);
                tc.setMaxWidth(0);
                tc.setPreferredWidth(0);
            }
        }

        public void close()
        {
            name=null;
            if(tableSorter!=null) {
                tableSorter.close();
            }
            tableSorter=null;
        }
}
