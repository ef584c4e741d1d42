/*
 * Empty class: it declares no fields, methods or constructors of its own.
 */
package com.taltelin.smn.limitalert;

public class LimitAlertBeanInfo {
}
