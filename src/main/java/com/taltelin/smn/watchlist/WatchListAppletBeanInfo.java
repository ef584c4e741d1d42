/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.taltelin.smn.watchlist;

public class WatchListAppletBeanInfo {

}
