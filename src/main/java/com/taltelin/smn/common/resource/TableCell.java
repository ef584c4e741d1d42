/*
 * Holds one table cell's row, column, text value and page number.
 */
package com.taltelin.smn.common.resource;

public class TableCell
{
	private int rowId;
	private int colId;
	private String value;
	private String pageNo;		
	
	/**
	 * Marks an unplaced cell with row and column -1 and null value and page.
	 */
	public TableCell()
	{
		this(-1, -1, null, null);
	}
	
	/**
	 * Routes through the setters, which only assign, so no value is checked or changed.
	 */
	public TableCell(int inRow, int inCol, String inVal, String inPageNo)
	{
		setRowId(inRow);
		setColId(inCol);
		setValue(inVal);
		setPageNo(inPageNo);
	}
	
	public int getRowId()
	{
		return rowId;
	}
	
	public void setRowId(int inId)
	{
		rowId = inId;
	}
	
	public int getColId()
	{
		return colId;
	}
	
	public void setColId(int inId)
	{
		colId = inId;
	}
	
	public String getValue()
	{
		return value;
	}
	
	public void setValue(String inValue)
	{
		value = inValue;
	}
	
	public String getPageNo()
	{
		return pageNo;
	}
	
	public void setPageNo(String inPageNo)
	{
		pageNo = inPageNo;
	}
}
