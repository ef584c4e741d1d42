/*
 * Checks the text and font of a TimeStamp, and of the TimeStampWithIndicator inside the
 * transaction log's StockName, across locales. The second test changes the static
 * DataBridge.snapshot and snapshotMode that other code reads, so it saves them first and restores
 * them in finally.
 */
package com.taltelin.smn.common.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.transactionLog.StockName;
import com.taltelin.smn.transactionLog.dataObjects.PageInfo;

import org.junit.jupiter.api.Test;

/** The snapshot time that the index, ranking and transaction log pages show, in each locale. */
class TimeStampTest {

	@Test
	void timeFollowsTheLocaleAndItsFontRatio() {
		TimeStamp timeStamp = new TimeStamp();
		timeStamp.setTime("09:45:00");
		assertEquals("Upd:09:45:00", timeStamp.getValue());
		int size = timeStamp.getFont().getSize();
		// The prefix switches to the locale 2 text and the font scales by 1.5; the check uses
		// integer arithmetic, so for example 12 points becomes 18 and 13 becomes 19.
		timeStamp.setLocale(2, 1.5);
		assertEquals("\u66f4\u65b0:09:45:00", timeStamp.getValue());
		assertEquals(size * 3 / 2, timeStamp.getFont().getSize());
		timeStamp.setLocale(0);
		timeStamp.setTime(null);
		// A null time leaves only the prefix.
		assertEquals("Upd:", timeStamp.getValue());
	}

	@Test
	void transactionLogLeadsItsTimeWithTheSnapshotMode() {
		boolean snapshot = DataBridge.snapshot;
		int mode = DataBridge.snapshotMode;
		DataBridge.snapshot = true;
		DataBridge.snapshotMode = DataBridge.CHARGEABLE;
		try {
			StockName name = new StockName();
			// Component 2 of StockName is its time label.
			TimeStampWithIndicator timeStamp = (TimeStampWithIndicator) name.getComponent(2);
			PageInfo page = new PageInfo();
			page.EN_NAME = "HSBC HOLDINGS";
			page.timeStamp = "10:30:15";
			name.reloadData(page);
			// The mode text comes before the time, joined by a slash; a change of snapshotMode
			// shows up at the next setLocale.
			assertEquals("Chargeable Mode/Upd:10:30:15", timeStamp.getValue());
			name.setLocale(1);
			assertEquals("\u6a21\u5f0f:\u6536\u8cbb/\u66f4\u65b0:10:30:15", timeStamp.getValue());
			DataBridge.snapshotMode = DataBridge.EXCEED_LIMIT;
			name.setLocale(2);
			assertEquals("\u6a21\u5f0f:\u9650\u989d\u5df2\u8fc7/\u66f4\u65b0:10:30:15", timeStamp.getValue());
		} finally {
			DataBridge.snapshot = snapshot;
			DataBridge.snapshotMode = mode;
		}
	}
}
