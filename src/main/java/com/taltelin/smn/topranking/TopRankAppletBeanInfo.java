/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.taltelin.smn.topranking;

public class TopRankAppletBeanInfo {

}
