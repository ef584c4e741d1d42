/*
 * Declares an empty public class in the double-stock view package, with no members.
 */
package com.taltelin.smn.multipleView.doubleStock;

public class DoubleStockBeanInfo
{
	 }
