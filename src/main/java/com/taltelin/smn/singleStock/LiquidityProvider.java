/*
 * Records numbers in a table, each with a position, and answers whether a number is present. Any
 * number containing a dot goes through DataBridge.trimSuffixFromPageNo first, both when added and
 * when looked up. The count from TotalLP is whatever setTotalLP last stored, not the table's size.
 */
package com.taltelin.smn.singleStock;

import com.taltelin.smn.conn.DataBridge;

import java.util.Hashtable;

public class LiquidityProvider
{
	private Hashtable table;
	private int total = 0;

	public LiquidityProvider()
	{
		total = 0;
		table = new Hashtable();
	}

	public void addTmpList() 
	{
		// Fills entries "0" to "2999", each with a position equal to its own number.
		for(int i=0; i<3000; i++)
			addLP(String.valueOf(i), i);
	}
	
	public void setTotalLP(int t)
	{
		total = t;
	}

	public boolean isLP(String no) 
	{
		if (no.indexOf(".") > -1)
			no = DataBridge.trimSuffixFromPageNo(no);
		return table.containsKey(no);
	}

	public void addLP(String no, int pos) 
	{
		if (no.indexOf(".") > -1)
			no = DataBridge.trimSuffixFromPageNo(no);

		if (table.containsKey(no))
			table.remove(no);
		
		table.put(no, new Integer(pos));
	}

	public void reset() 
	{
		table.clear();
		total = 0;
	}

	public int TotalLP()
	{
		return total;
	}
}
