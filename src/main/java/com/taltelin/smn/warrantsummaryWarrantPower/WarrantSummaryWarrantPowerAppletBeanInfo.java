/*
 * Bean-info class for the warrant summary applet, declaring no members.
 */
package com.taltelin.smn.warrantsummaryWarrantPower;

public class WarrantSummaryWarrantPowerAppletBeanInfo {
}
