/*
 * Label whose fonts and text are rebuilt from stored state. Locale, time and the two display
 * ratios live in fields, and every setter ends in setLocale, which picks the locale's font and
 * resets the text shown. getText is the hook a subclass overrides to change that text, and
 * showTime calls revalidate so layout picks up the new preferred size.
 */
package com.taltelin.smn.common.gui;

import com.taltelin.smn.common.config.Theme;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * Shows when the data of a snapshot page was taken, as "Upd:" and the time in the current locale
 * (0 English, 1 Traditional, 2 Simplified Chinese), right-aligned in the application's colours.
 * Its preferred size fits the text.
 */
public class TimeStamp extends CellLabel {
	/**
	 * Caption before the time, by locale.
	 */
	private static final String[] caption = {"Upd:", "\u66f4\u65b0:", "\u66f4\u65b0:"};

	/**
	 * Also indexes caption and fonts, so it must be 0, 1 or 2.
	 */
	protected int locale = 0;
	private String time = "";
	private Font[] fonts = new Font[3];
	private double displayRatioX = 1.0;
	private double displayRatioY = 1.0;

	public TimeStamp() {
		setAlignment(ALIGN_RIGHT);
		// Fonts are loaded at ratio 1.0 here, before setLocale reads fonts[locale].
		rescale();
		loadColorScheme();
	}

	public void setTime(String inTime) {
		time = (inTime == null) ? "" : inTime;
		showTime();
	}

	public void setLocale(int inLocale) {
		locale = inLocale;
		setFont(fonts[locale]);
		showTime();
	}

	/**
	 * Also scales the fonts by fontRatio.
	 */
	public void setLocale(int inLocale, double fontRatio) {
		displayRatioX = fontRatio;
		// One ratio serves both axes.
		displayRatioY = fontRatio;
		loadFonts();
		setLocale(inLocale);
	}

	/**
	 * Applies the last ratios again, after a change of the font scheme.
	 */
	public void rescale() {
		rescale(displayRatioX, displayRatioY);
	}

	public void rescale(double displayRatioX, double displayRatioY) {
		this.displayRatioX = displayRatioX;
		this.displayRatioY = displayRatioY;
		loadFonts();
		setLocale(locale);
	}

	public void loadColorScheme() {
		setForeground(Theme.getColor("Common_app_fg"));
		setBackground(Theme.getColor("Common_app_bg"));
	}

	/**
	 * The text shown: the caption of the locale and the time.
	 */
	protected String getText() {
		return caption[locale] + time;
	}

	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		// Sized from the label's current value plus 10 pixels across and 4 down, so it grows with
		// the caption and time.
		return new Dimension(fm.stringWidth(getValue()) + 10, fm.getHeight() + 4);
	}

	private void loadFonts() {
		// Fonts scale by the smaller ratio, so the text fits both ways.
		double fontRatio = Math.min(displayRatioX, displayRatioY);
		fonts[0] = Theme.getFont("Common_table_EN", fontRatio);
		fonts[1] = Theme.getFont("Common_table_TW", fontRatio);
		fonts[2] = Theme.getFont("Common_table_CN", fontRatio);
	}

	private void showTime() {
		setValue(getText());
		revalidate();
	}
}
