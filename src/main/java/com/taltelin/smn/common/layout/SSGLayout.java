/*
 * Lays out children in a single row or column, giving each a share of the container's length
 * proportional to its weight in row 0 of the table, after a gap taken from row 1. The constructor
 * sums both rows into totalLength once. layoutContainer divides the current or locked length by
 * that sum and carries each pixel fraction forward, so rounding does not drift. Children fill the
 * full cross-axis size.
 */
package com.taltelin.smn.common.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

public class SSGLayout implements LayoutManager2 {
	/**
	 * Row 0 holds each child's length weight and row 1 the gap before it; clone copies only the
	 * outer array, so both rows stay shared with the caller.
	 */
	private final int [][] param;
	private int size ;
	/**
	 * Sum of every weight and gap in both rows; a child's length is its weight times the container
	 * length divided by this.
	 */
	private double totalLength ;
	
	/**
	 * True stacks children downward along y at full width; false places them rightward along x at
	 * full height.
	 */
	private boolean isVertical = false;
	private boolean isGapScale = false;
	
	private int lockedWidth = -1, lockedHeight = -1;
	private boolean isLockWindowSize = false;
	
	private int hideCount = 0;
	
	public SSGLayout (int[][] ary, boolean isVertical, int hideCount){
		this(ary,isVertical,false);
		this.hideCount = hideCount;
	}
	
	public SSGLayout (int[][] ary,boolean isVertical){
		this(ary,isVertical,false);
	}
	
	public SSGLayout (int[][] ary,boolean isVertical, boolean gapScale){
		param = ary.clone();
		this.isVertical = isVertical;
		// The column count comes from row 0; row 1 must be at least as long, or the summing loop
		// throws.
		size = ary[0].length;
		int t = 0;
		for ( int i = 0; i < size; i++){
			t += ary[0][i];
			t += ary[1][i];
		}
		totalLength = t;
		isGapScale = gapScale;
	}
	
	public void setIsLockWindowSize(boolean value) {
		isLockWindowSize = value;
	}
	
	public void setLockedWindowSize(int w, int h) {
		// A zero width or height is ignored and keeps the previous locked size.
		if(w == 0 || h == 0) return;
		
		lockedWidth = w;
		lockedHeight = h;
	}
	
	public Dimension getLockedSize() {
		return new Dimension(lockedWidth, lockedHeight);
	}
	
	//not in use
	public void addLayoutComponent(String name,Component comp){}
	public void removeLayoutComponent(Component comp) {}
	public Dimension preferredLayoutSize(Container parent) {
		Dimension dim = new Dimension(0,0);
		return dim;
	}
	public Dimension minimumLayoutSize(Container parent) {
		Dimension dim = new Dimension(0,0);
		return dim;
	}
	
	public void layoutContainer(Container parent){
		int mainWidth = 0;
		int mainHeight = 0;
		
		if(isLockWindowSize && lockedWidth > 0 && lockedHeight > 0) {
			mainWidth = lockedWidth;
			mainHeight = lockedHeight;
		} else {	
			// Recording the live size on every unlocked pass means that turning the lock on later
			// freezes the last laid-out size, unless setLockedWindowSize supplies another.
			lockedWidth = mainWidth = parent.getWidth();
			lockedHeight = mainHeight = parent.getHeight();
		}
		
		// Only the first size children are placed; any beyond the column count keep their old
		// bounds.
		int numOfCom = (parent.getComponentCount() > size)? size : parent.getComponentCount();
		int start = 0;
		int twidth = 0,theight = 0;
		int [] resultAry = new int[size];
		double temp = 0;
		double totalError = 0 ;
		double totalGapError = 0;
		
		if (isVertical){
			twidth = mainWidth;
			
			for ( int i = 0; i < numOfCom; i++){
				Component c = parent.getComponent(i);
				
				if ( isGapScale ){
					// With gap scaling, gaps are shares of the length like the children, with
					// their own running fraction total.
					temp =( mainHeight * param[1][i]) / totalLength;
					totalGapError += temp - (int) temp;
					
					if ( totalGapError >= 1 ){
						start += (int) temp + 1;
						totalGapError -= 1;
					}
					else
						start += (int) temp;
				}
				else{
					start += param[1][i];
				}
				
				// Example: height 10 with four weight-1 children and zero gaps gives 2.5 each; the
				// carried fraction reaches 1 on the second and fourth, so the heights are 2, 3, 2,
				// 3 at y 0, 2, 5, 7.
				temp =( mainHeight * param[0][i]) / totalLength;
				totalError += temp - (int) temp;
				if ( totalError >= 1 ){
					resultAry[i] = (int) temp + 1;
					totalError -=1;
				}
				else{
					resultAry[i] = (int) temp;
				}
				
				//last size
				if (i == (numOfCom -1) && totalError >= 0.5)
					resultAry[i]++;
				
				c.setBounds(0,start,twidth,resultAry[i]);
				
				start += resultAry[i];
			}
		}
		else{
			// Same rounding as the vertical branch, applied along x with every child at full
			// height.
			theight = mainHeight;
			for ( int i = 0; i < numOfCom; i++){
				Component c = parent.getComponent(i);
				
				if ( isGapScale ){
					temp = ( mainWidth * param[1][i]) / totalLength;
					totalGapError += temp - (int) temp;
					
					if ( totalGapError >= 1 ){
						start += (int) temp + 1;
						totalGapError -= 1;
					}
					else
						start += (int) temp;
				}
				else{
					start += param[1][i];
				}
				
				temp = ( mainWidth * param[0][i]) / totalLength;
				totalError += temp - (int) temp;
				if ( totalError >= 1 ){
					resultAry[i] = (int) temp + 1;
					totalError -=1;
				}
				else{
					resultAry[i] = (int) temp;
				}
				
				//last size
				if (i == (numOfCom -1) && totalError >= 0.5)
					resultAry[i]++;
				
				c.setBounds(start,0,resultAry[i],theight);
				
				start += resultAry[i];
			}
		}
		
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(0,0);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0;
	}

	@Override
	public void invalidateLayout(Container target) {}
}
