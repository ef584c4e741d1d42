/*
 * Receives a page number string to place in an input box.
 */
package com.taltelin.smn.common.interFace;

public interface PageInputBoxInterface {
    abstract public void setInputBoxPage(String page);
}
