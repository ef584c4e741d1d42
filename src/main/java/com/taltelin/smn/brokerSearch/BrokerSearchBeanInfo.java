/*
 * An empty class that declares no fields, methods or constructors.
 */
package com.taltelin.smn.brokerSearch;

public class BrokerSearchBeanInfo {
}
