/*
 * Remembers the last valid page number; it returns "1" when none is stored or the stored value is
 * blank, and otherwise the stored page in user-input form.
 */
package com.taltelin.smn.common.gui;

import com.taltelin.smn.conn.DataBridge;

public class PageInputHistory {
	private String defaultPageNo = "1";
	private String lastValidPageNo;

	public PageInputHistory() {
		super();
	}

	public String getLastValidPageNo() {
		if (lastValidPageNo == null || lastValidPageNo.trim().isEmpty()) {
			return defaultPageNo;
		} else {
			return DataBridge
					.convertMarketPreSuffixToUserInputPreSuffix(lastValidPageNo);
		}
	}

	public void setLastValidPageNo(final String lastValidPageNo) {
		this.lastValidPageNo = lastValidPageNo;
	}
}
