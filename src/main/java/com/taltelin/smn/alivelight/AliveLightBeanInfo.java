/*
 * Declares an empty AliveLightBeanInfo class with no members.
 */
package com.taltelin.smn.alivelight;

public class AliveLightBeanInfo
{
}
