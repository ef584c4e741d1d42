/*
 * Overrides only getText, so the mode prefix changes only when TimeStamp refreshes its text, not
 * when the mode alone changes.
 */
package com.taltelin.smn.common.gui;

/**
 * A TimeStamp led by the snapshot mode indicator, e.g. "Free Mode/Upd:10:30:00".
 */
public class TimeStampWithIndicator extends TimeStamp {

	public TimeStampWithIndicator() {
		super();
	}

	protected String getText() {
		String mode = SnapShotIndicator.getModeText(locale);
		return mode.isEmpty() ? super.getText() : mode + "/" + super.getText();
	}
}
