/*
 * Integer position wrapper with value equality. Its hash is the position itself.
 */
package com.taltelin.smn.singleStock.tickChart;

public class PointData {
	private int fPos;
	
	public PointData(int pos){
		fPos = pos;
	}
	public String toString(){
		return fPos + "";
	}
	public int getPos(){
		return fPos;
	}
	public void setPos(int pos){
		fPos = pos;
	}
	public int hashCode(){
		return fPos;	
	}
	public boolean equals(Object obj){
		if(obj == null || !(obj instanceof PointData))
			return false;
		if(obj == this)
			return true;
		PointData data = (PointData)obj;
		return (data.getPos() == fPos);
	}
}
