/*
 * Checks Utils number formatting, division rounding and the time window that marks a click as too
 * fast.
 */
package com.mg.ailths.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void pricesAreShownWithTheirPatternAndPerDayPricesRoundHalfUp() {
        assertEquals("19.9", Utils.setFormat("#.##", "19.900"));
        assertEquals("20", Utils.setFormat("0", "19.5"));
        // 25 / 90 = 0.2777… rounds to 0.3, and 31.5 / 90 = 0.35 exactly, a tie that goes up to 0.4
        // at one decimal place.
        assertEquals("0.3", Utils.div("25", "90", 1));
        assertEquals("0.4", Utils.div("31.5", "90", 1));
    }

    @Test
    public void aSecondClickWithinTheWindowIsTooFast() throws Exception {
        // The first call only records the click time; a second call inside a 2000 ms window counts
        // as fast, and after a 30 ms sleep a 20 ms window has passed.
        Utils.isFastDoubleClick(0);
        assertTrue(Utils.isFastDoubleClick(2000));
        Thread.sleep(30);
        assertFalse(Utils.isFastDoubleClick(20));
    }
}
