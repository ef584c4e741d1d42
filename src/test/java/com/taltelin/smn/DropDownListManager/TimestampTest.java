package com.taltelin.smn.DropDownListManager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** When a list page's date and time say it must be requested again. */
class TimestampTest {

    @Test
    void firstTimeOfAPageAsksForAnUpdate() {
        Timestamp ts = new Timestamp("839481");
        assertTrue(ts.needUpdateByTime(0, "10,30"));
    }
}
