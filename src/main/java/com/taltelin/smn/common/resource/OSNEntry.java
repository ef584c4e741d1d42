/*
 * Plain holder for one entry's identifiers, original and outstanding quantities, and highlight
 * colour.
 */
package com.taltelin.smn.common.resource;

import java.awt.Color;

public class OSNEntry
{
	public String osn;
	public String brokerid;
	public String stockNo;
	public long   orgqty;
	public long   outqty;
	public Color  highLightColor;
	
	/**
	 * Empty strings and zero quantities, so fields are never null on this path; highlight defaults
	 * to red.
	 */
	public OSNEntry() 
	{
		this.osn = "";
		this.brokerid = "";
		this.stockNo = "";
		this.orgqty = 0L;
		this.outqty = 0L;
		this.highLightColor = Color.red;
	}
	
	public OSNEntry(String osn, String brokerid, String stockNo, long orgqty, long outqty, Color highlightColor) 
	{
		this.osn            = osn;
		this.brokerid       = brokerid;
		this.stockNo        = stockNo;
		this.orgqty         = orgqty;
		this.outqty         = outqty;
		this.highLightColor = highlightColor;
	}
}
