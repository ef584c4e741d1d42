/*
 * Declares one method that hands over an arbitrary object for display.
 */
package com.taltelin.smn.dock.common;

public interface ObjectExposer {

    void setObjectToDisplay(Object object);

}
