/*
 * Table cell renderer built on BuySellStrength; one instance is reconfigured for each cell from a
 * String value and the row parity, then returned.
 */
package com.taltelin.smn.common.gui;

import com.taltelin.smn.indicesConstituentsWarrantPower.BuySellStrength;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class BuySellStrengthRenderer extends BuySellStrength implements TableCellRenderer {

	public BuySellStrengthRenderer(int rowHeight) {
		super(0, 104, rowHeight, Color.white, Color.blue, Color.red, Color.gray);
		this.setFontYSpace(0);
		this.setWidthHeight(94,rowHeight-5);
	}
	
	@Override
	public void setRowBackground(Color col1, Color col2) {
		super.setRowBackground(col1,col2);		
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		
		// A null or non-String value leaves the previous cell's data and row flag in place.
		if(value != null && value instanceof String) {
			this.setData((String)value);
			// Odd rows are flagged so the superclass can choose between its two row backgrounds.
			this.setOddRow((row%2)==1);
		}
		// The same instance is returned for every cell, so the table paints it before the next
		// call reconfigures it.
		return this;
	}
	
}
