package com.taltelin.smn.toprankingWarrantPower;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.taltelin.smn.DropDownListManager.DropDownListConstants;
import com.taltelin.smn.QuoteStream;
import com.taltelin.smn.common.gui.InfoTable;
import com.taltelin.smn.conn.DataBridge;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Top ranking (app 45): the ranking's image orders the rows, the codes' images fill them. */
class TopRankAppletWarrantPowerTest {

    @Test
    void rankedCodesFillTheRowsInRankOrder() throws Exception {
        DataBridge.warrantPower = true;
        DropDownListConstants.TOPRANKING_PAGE_LIST = new String[][] { { "9001", "Top Gainers", "", "", ".TOPGAIN.HK" } };
        TopRankAppletWarrantPower rank = (TopRankAppletWarrantPower) QuoteStream.open(45);
        SwingUtilities.invokeAndWait(() -> rank.pageInputBox.setText("9001"));
        QuoteStream.feed(QuoteStream.image(45, ".TOPGAIN.HK", 1385, "2,0,{700.HK\u001F5.HK}"));
        QuoteStream.feed(QuoteStream.image(45, "5.HK", 401, "00005\u001DHSBC HOLDINGS", 304, "92.65", 303, "94.15"));
        QuoteStream.feed(QuoteStream.image(45, "700.HK", 401, "00700\u001DTENCENT", 304, "388.40", 303, "380.00"));
        InfoTable table = QuoteStream.table(rank.getContentPane());
        assertEquals("1", table.getCellValue(0, 0));
        assertEquals("700", table.getCellValue(0, 1));
        assertEquals("TENCENT", table.getCellValue(0, 2));
        assertEquals("388.40", table.getCellValue(0, 5).toString().trim());
        assertEquals("5", table.getCellValue(1, 1));
        assertEquals("92.65", table.getCellValue(1, 5).toString().trim());
    }
}
