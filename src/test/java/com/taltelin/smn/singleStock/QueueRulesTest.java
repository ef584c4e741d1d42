/*
 * Covers two rules the quote apps rely on. The first test hand-builds an image whose broker queues
 * use the compact code, feeds it to a single-stock view and reads the broker cells back in
 * component order. The second test waits for the servers' spread table and checks bid and ask
 * steps at band edges.
 */
package com.taltelin.smn.singleStock;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.conn.AppSession;
import com.taltelin.smn.conn.DataBridge;
import com.taltelin.smn.singleStock.brokerQueue.BrokerQueueCell;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Rules the quote apps rest on: the order of the broker queues, and the price steps of the spread table. */
class QueueRulesTest {

    @Test
    void brokerQueuesKeepTheServersOrderWithSpreadLevelsMarked() throws Exception {
        // The flag is static, so it stays set across tests in the JVM, and it is cleared before
        // the view opens.
        DataBridge.warrantPower = false;
        SingleStock quote = (SingleStock) QuoteStream.open(2);
        SwingUtilities.invokeAndWait(() -> quote.pageInputBox.setText("5"));
        // the image's queues (fids 1361 "]-" and 1362 "^-") in the compact code the servers send
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // The image carries fid 1 and fid 401 (code and name), and the queue fields are appended
        // raw after it.
        image.writeBytes(QuoteStream.image(2, "5.HK", 1, "1", 401, "00005\u001DHSBC HOLDINGS"));
        image.writeBytes(new byte[] { 0x1B, ']', '-', 0x1C });
        // Each entry goes out as 31 and then its digits. For example, 4088 becomes 31, 0x78 (88),
        // 0x48 (40), and -1 becomes 31, 177.
        image.writeBytes(queue(4088, 1196, -1, 9055));
        image.writeBytes(new byte[] { 0x1B, '^', '-', 0x1C });
        image.writeBytes(queue(7386, -1, 538));
        QuoteStream.feed(image.toByteArray());
        // bid queue, then ask queue, each in the order received; ids padded to four digits
        assertEquals(List.of("4088", "1196", "-1s", "9055", "7386", "+1s", "0538"), cells(quote.brokerQueue, new ArrayList<>()));
    }

    /** Each entry after char 31: a broker id as two base-100 digits (0-95 as 0x20+n, 96-99 as 0xAA-0xAD), a spread level -n as 176+n. */
    private static byte[] queue(int... entries) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Ids of 100 and over send the low base-100 digit first, so 538 becomes 38 then 5, written
        // as 0x46 and 0x25. Only ids below 10000 fit in two digits.
        for (int v : entries) {
            b.write(31);
            // A spread level -n is written as 176+n, so -1 becomes 177, which the view shows as
            // "-1s" in the bid queue.
            if (v < 0)
                b.write(176 - v);
            else
                for (int d : v < 100 ? new int[] { v } : new int[] { v % 100, v / 100 })
                    b.write(d < 96 ? 0x20 + d : 0xAA + d - 96);
        }
        return b.toByteArray();
    }

    @Test
    void depthPricesStepByTheSpreadTableBand() throws Exception {
        // The session start also begins loading the spread table, which the loop below waits for.
        AppSession.start(); // the spread table of the servers, loaded in the background at the start
        // The loop polls up to 100 times at 100 ms and stops once the list fills. If it stays
        // empty, the assertions still run and fail.
        for (int i = 0; i < 100 && DataBridge.spreadItemList.isEmpty(); i++)
            Thread.sleep(100);
        // bid steps down with the band a price closes (from < p <= to), ask steps up with the band it opens
        assertEquals("9.98", DataBridge.getBidSpreadValue("10.00", 2, 1));
        assertEquals("10.02", DataBridge.getAskSpreadValue("9.99", 2, 1));
        // 20.00 closes the band below it, so the bid steps by that band's tick to 19.98. From the
        // same price, the ask steps by the next band's tick to 20.05.
        assertEquals("19.98", DataBridge.getBidSpreadValue("20.00", 1, 1));
        assertEquals("20.05", DataBridge.getAskSpreadValue("20.00", 1, 1));
        // Below 0.25 the prices carry three decimals, so the bid from 0.25 comes out as 0.249.
        assertEquals("0.249", DataBridge.getBidSpreadValue("0.25", 1, 1));
    }

    private static List<String> cells(Component c, List<String> l) {
        // Null and blank cells are skipped so that empty queue slots add nothing. Values are
        // trimmed, so padded ids such as "0538" compare as plain text.
        if (c instanceof BrokerQueueCell && ((BrokerQueueCell) c).getValue() != null && !((BrokerQueueCell) c).getValue().isBlank())
            l.add(((BrokerQueueCell) c).getValue().trim());
        // The walk is depth-first in child order, so the list follows the order the cells were
        // added.
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents())
                cells(k, l);
        return l;
    }
}
