/*
 * Value object for a limit line: a colour, a numeric value and a display string. Equality and hash
 * use only the colour and the value, so two limits that differ only in valueStr are equal.
 */
package com.taltelin.smn.singleStock.tickChart;

import java.awt.Color;

public class LimitData {
	private Color fColor = Color.black;
	private double fValue;
	private String valueStr;
	
	public LimitData(Color color, double value, String vStr){
		fColor = color;
		fValue = value;
		valueStr = vStr;
	}
	public String getValueString(){
		return valueStr;
	}
	public void setValueString(String value){
		valueStr = value;
	}
	public Color getColor(){
		return fColor;
	}
	public double getValue(){
		return fValue;
	}
	public void setColor(Color color){
		fColor = color;
	}
	public void setValue(double value){
		fValue = value;
	}
	public int hashCode(){
		// The value is truncated to int, so 3.2 and 3.7 share a hash. This stays consistent with
		// equals.
		return (int)fValue + fColor.hashCode();	
	}
	public boolean equals(Object obj){
		if(obj == null || !(obj instanceof LimitData))
			return false;
		if(obj == this)
			return true;
		LimitData data = (LimitData)obj;
		// Exact double comparison, so a NaN value never equals anything, itself included, except
		// through the identity check above.
		return (data.getColor().equals(fColor) && data.getValue() == fValue);
	}
}
