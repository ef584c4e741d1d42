/*
 * Empty class in this package, with no fields or methods.
 */
package com.taltelin.smn.industryPerformance;

public class IndustryPerformanceBeanInfo
{
}
