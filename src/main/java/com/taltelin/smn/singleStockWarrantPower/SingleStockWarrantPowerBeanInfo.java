/*
 * Declares an empty bean-info class that holds no members.
 */
package com.taltelin.smn.singleStockWarrantPower;

public class SingleStockWarrantPowerBeanInfo
{
}
