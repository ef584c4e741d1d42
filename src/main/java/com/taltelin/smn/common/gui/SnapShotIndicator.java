/*
 * Label whose text is looked up from DataBridge's static mode and message arrays only when the
 * locale is set. A change of mode alone does not refresh it, so setLocale must be called again.
 */
package com.taltelin.smn.common.gui;

import com.taltelin.smn.conn.DataBridge;

/**
 * Shows the snapshot mode of the session (free, chargeable or limit exceeded) in the current
 * locale (0 English, 1 Traditional, 2 Simplified Chinese).
 */
public class SnapShotIndicator extends CellLabel {

	public SnapShotIndicator() {
		setAlignment(ALIGN_LEFT);
		setLocale(0);
	}

	public void setLocale(int locale) {
		setValue(getModeText(locale));
	}

	/**
	 * The message of DataBridge.snapshotMode in the locale; "" for an unknown mode.
	 */
	static String getModeText(int locale) {
		// Also used by TimeStampWithIndicator, so both show the same text; the locale must be a
		// valid index into DataBridge's message arrays.
		switch (DataBridge.snapshotMode) {
		case DataBridge.FREE:
			return DataBridge.snapshotFreeMsg[locale];
		case DataBridge.CHARGEABLE:
			return DataBridge.snapshotChargeableMsg[locale];
		case DataBridge.EXCEED_LIMIT:
			return DataBridge.snapshotExceedLimitMsg[locale];
		default:
			return "";
		}
	}
}
