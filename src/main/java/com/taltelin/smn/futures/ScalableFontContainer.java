/*
 * Contract for components whose font size can be offset and scaled.
 */
package com.taltelin.smn.futures;

public interface ScalableFontContainer {
    void scaleFont(int fontSizeOffset);

    double getFontRatio();
}
