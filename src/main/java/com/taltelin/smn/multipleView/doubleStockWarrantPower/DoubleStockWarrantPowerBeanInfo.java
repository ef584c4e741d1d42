/*
 * An empty public class with no fields, constructors or methods.
 */
package com.taltelin.smn.multipleView.doubleStockWarrantPower;

public class DoubleStockWarrantPowerBeanInfo {
}
