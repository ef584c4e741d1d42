/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.taltelin.smn.limitalert;

public class LimitAlertLightBeanInfo {

}
