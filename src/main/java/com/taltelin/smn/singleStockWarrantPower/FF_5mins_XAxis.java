/*
 * Holds x-axis data for a chart: tick positions, tick labels in three languages, a point count,
 * and constants for the break label in each language. The add methods append to the current lists,
 * and the getters return those same list objects, so callers see later appends. The setters
 * replace a list outright.
 */
package com.taltelin.smn.singleStockWarrantPower;

import java.util.Vector;

public class FF_5mins_XAxis {
	private Vector pos  = new Vector( );
	private Vector xlabel_EN = new Vector( );
	private Vector xlabel_TW = new Vector( );
	private Vector xlabel_CN = new Vector(  );
	public final static String  xlabel_brk_EN = "Brk";
	public final static String  xlabel_brk_TW = "\u4F11\u606F";
	public final static String  xlabel_brk_CN = "\u4F11\u606F";


	private int xPointAmount;
	 
	public Vector getPos() {
		return pos;
	}
	public void setPos(Vector pos) {
		this.pos = pos;
	}
	public void addPosElement( int p ){
		pos.add( new Integer(p) );
	}
	
	public Vector getXlabel_CN() {
		return xlabel_CN;
	}
	public void setXlabel_CN(Vector xlabel_CN) {
		this.xlabel_CN = xlabel_CN;
	}
	public Vector getXlabel_EN() {
		return xlabel_EN;
	}
	public void setXlabel_EN(Vector xlabel_EN) {
		this.xlabel_EN = xlabel_EN;
	}
	public Vector getXlabel_TW() {
		return xlabel_TW;
	}
	public void setXlabel_TW(Vector xlabel_TW) {
		this.xlabel_TW = xlabel_TW;
	}
	public int getxPointAmount() {
		return xPointAmount;
	}
	public void setxPointAmount(int xPointAmount) {
		this.xPointAmount = xPointAmount;
	}
	public void setxPointAmount(String xPointAmount) {
		// A non-numeric string throws NumberFormatException and leaves the count unchanged.
		this.xPointAmount = Integer.parseInt( xPointAmount );
	}
	
	public void addXLabelElement_EN( String s ){
		xlabel_EN.add( s );
	}
	public void addXLabelElement_TW( String s ){
		xlabel_TW.add( s );
	}
	public void addXLabelElement_CN( String s ){
		xlabel_CN.add( s );
	}
}
