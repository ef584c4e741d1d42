/*
 * Plain mutable record of a spread flag, a brokerid and an osn, which start as false, null and
 * null.
 */
package com.taltelin.smn.singleStock.dataObjects;

public class BrokerQElement {
    public boolean spread = false;
    public String brokerid = null;
    public String osn = null;

}
