/*
 * Empty class with no fields, methods or constructors.
 */
package com.taltelin.smn.warrantsummary;

public class WarrantSummaryAppletBeanInfo
{
}
