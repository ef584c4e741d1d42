/*
 * Value object for a chart label: its text, its position and its colour. Equality and hash both
 * use all three fields.
 */
package com.taltelin.smn.singleStock.tickChart;

import java.awt.Color;

public class LabelData {
	private Color fColor = Color.black;
	private int fPos;
	private String fLabel = "";
	
	public LabelData(int pos, String label, Color color){
		fColor = color;
		fLabel = label;
		fPos = pos;
	}
	/**
	 * Joins label, position and colour with commas. This is not an override of toString, so string
	 * conversion does not use it.
	 */
	public String toSting(){
		return fLabel + "," + fPos + "," + fColor;
	}
	public Color getColor(){
		return fColor;
	}
	public int getPos(){
		return fPos;
	}
	public String getLabel(){
		return fLabel;
	}
	public void setColor(Color color){
		fColor = color;
	}
	public void setPos(int pos){
		fPos = pos;
	}
	public void setLabel(String label){
		fLabel = label;
	}
	/**
	 * Needs a non-null colour and label. The constructor and setters accept null, and hashCode or
	 * equals would then throw.
	 */
	public int hashCode(){
		return fPos + fColor.hashCode() + fLabel.hashCode();	
	}
	public boolean equals(Object obj){
		if(obj == null || !(obj instanceof LabelData))
			return false;
		if(obj == this)
			return true;
		LabelData data = (LabelData)obj;
		return (data.getColor().equals(fColor) && data.getPos() == fPos && data.getLabel().equals(fLabel));
	}
}
