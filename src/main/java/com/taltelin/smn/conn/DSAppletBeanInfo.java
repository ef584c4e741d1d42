/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.taltelin.smn.conn;

public class DSAppletBeanInfo
{
}
