/*
 * Label-based toggle where swapped and locale together pick one of six strings; every change to
 * either, or to the swap texts, redraws through showText.
 */
package com.taltelin.smn.common.gui;

import java.awt.event.MouseEvent;

/**
 * A label that works as a two-state button: each press swaps between its text and its swap text,
 * both given in English, Traditional and Simplified Chinese (locales 0, 1 and 2). It starts on its
 * text, in English.
 */
public class SwapButton extends CellLabel {
	private String[] text;
	private String[] swapText;
	private boolean swapped = false;
	private int locale = 0;

	public SwapButton(String text_EN, String text_TW, String text_CN) {
		super(text_EN);
		text = new String[] {text_EN, text_TW, text_CN};
		// Until setSwapText is called both fields hold the same array, so a press flips the state
		// without changing the text shown.
		swapText = text;
	}

	public void setSwapText(String text_EN, String text_TW, String text_CN) {
		swapText = new String[] {text_EN, text_TW, text_CN};
		showText();
	}

	public void setLocale(int locale) {
		this.locale = locale;
		showText();
	}

	public void mousePressed(MouseEvent mouseEvent) {
		super.mousePressed(mouseEvent);
		swapped = !swapped;
		showText();
	}

	private void showText() {
		// The locale indexes three-element arrays, so values outside 0 to 2 throw.
		setValue(swapped ? swapText[locale] : text[locale]);
	}
}
