/*
 * Contract for pages that blink, each reporting a blinking-page ID.
 */
package com.taltelin.smn.common.gui;

public interface IBlinkPage {
	public final int highlightsec = 1000;
	public void blinking();
	public String getBlinkingPageID();
}
