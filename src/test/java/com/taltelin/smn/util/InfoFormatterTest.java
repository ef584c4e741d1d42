/*
 * Checks the static helpers of InfoFormatter that turn raw quote values into display text: price
 * rounding and padding, signed change text, change arithmetic and turnover in millions for two
 * locales.
 */
package com.taltelin.smn.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The price and change rules every quote panel shows its values through. */
class InfoFormatterTest {

    @Test
    void pricesRoundHalvesAwayFromZeroAndPadToThreeDecimals() {
        // 1.0625 has four decimals, and rounding its half gives 1.063; the negative case shows the
        // half goes away from zero, giving -1.063 rather than -1.062.
        assertEquals("1.063", InfoFormatter.formatPriceNoComma("1.0625", true));
        assertEquals("-1.063", InfoFormatter.formatPriceNoComma("-1.0625", true));
        // A shorter price is padded to the width of three decimals: "1.20 " has five characters,
        // as "1.063" does.
        assertEquals("1.20 ", InfoFormatter.formatPriceNoComma("1.2", true));
        // A null price yields five spaces, the same width, and text that is not a number comes
        // back unchanged.
        assertEquals("     ", InfoFormatter.formatPriceNoComma(null, true));
        assertEquals("abc", InfoFormatter.formatPriceNoComma("abc", true));
    }

    @Test
    void signedChangesRoundingToZeroPrintNoSign() {
        // 0.04 rounds to 0.0 at one decimal and 0.4 rounds to 0 at none, so neither result has a
        // sign.
        assertEquals("0.0", InfoFormatter.formatSign1Decimal(0.04));
        assertEquals("0", InfoFormatter.formatSign0Decimal(0.4));
    }

    @Test
    void changeIsZeroUnlessBothPricesArePositive() {
        // (105 - 100) / 100 × 100 = 5; a base of 0 returns 0 instead of dividing.
        assertEquals(5.0, InfoFormatter.getPercentageChange(105, 100), 1e-9);
        assertEquals(0.0, InfoFormatter.getPercentageChange(105, 0), 1e-9);
        // The change is the first price less the second: 7.5 - 10 = -2.5.
        assertEquals(-2.5, InfoFormatter.getPriceChange(7.5, 10), 1e-9);
    }

    @Test
    void turnoverInMillionsCarriesTheMillionUnitInChinese() {
        // 1500000 / 1000000 = 1.50; the unit characters that follow differ between locale 1 and
        // locale 2.
        assertEquals("1.50\u767E\u842C", InfoFormatter.formatTurnover("1500000", 1));
        assertEquals("1.50\u767E\u4E07", InfoFormatter.formatTurnover("1500000", 2));
    }
}
