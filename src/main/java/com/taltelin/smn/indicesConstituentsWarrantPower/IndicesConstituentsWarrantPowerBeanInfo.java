/*
 * Empty class in this package, with no fields or methods.
 */
package com.taltelin.smn.indicesConstituentsWarrantPower;

public class IndicesConstituentsWarrantPowerBeanInfo
{
}
