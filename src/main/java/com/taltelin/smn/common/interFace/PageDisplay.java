/*
 * View that can change page, take input focus and report its app id.
 */
package com.taltelin.smn.common.interFace;

public interface PageDisplay {
    abstract public void changePage();
    abstract public void requestInputFocus();
    abstract public int getAppId();
}
