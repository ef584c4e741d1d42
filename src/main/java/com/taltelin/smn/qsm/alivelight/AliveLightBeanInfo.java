/*
 * Declares an empty class with no fields, methods or declared supertype.
 */
package com.taltelin.smn.qsm.alivelight;

public class AliveLightBeanInfo
{
}
