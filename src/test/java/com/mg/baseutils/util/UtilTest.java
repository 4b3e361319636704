/*
 * Checks several static helpers. Two DateUtils classes convert epoch seconds to and from text,
 * phone numbers are validated, the hash of empty input is fixed, and every ToastUtils variant
 * shows a toast.
 */
package com.mg.baseutils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mg.baseutils.hash.HashUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void epochSecondsAndDateTextConvertBothWays() {
        TimeZone zone = TimeZone.getDefault();
        // The zone is fixed so epoch 0 formats as 08:00 (UTC+8); the finally block restores the
        // old default so other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("1970-01-01 08:00:00", DateUtils.formatTimestamp("0", "yyyy-MM-dd HH:mm:ss"));
            assertEquals("2023-11-15", com.mg.baseutils.utils.DateUtils.timestampToDate("1700000000", "yyyy-MM-dd"));
            assertEquals("2023", com.mg.baseutils.utils.DateUtils.format("1700000000", "yyyy"));
            // The reverse conversion gives seconds, not milliseconds, as text, matching the value
            // formatted above.
            assertEquals("1700000000", DateUtils.toTimestamp("2023-11-15 06:13:20", "yyyy-MM-dd HH:mm:ss"));
            // Text that does not fit the pattern gives "0" instead of throwing.
            assertEquals("0", DateUtils.toTimestamp("明天", "yyyy-MM-dd HH:mm:ss"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void onlyElevenDigitMobileNumbersPass() {
        assertTrue(NumberUtils.isPhoneNumber("13812345678"));
        assertTrue(NumberUtils.isValidPhone("19912345678"));
        // A second digit of 2 is rejected, as are 10 and 12 digits and any letter, so only
        // 11-digit numbers with an accepted prefix pass.
        assertFalse(NumberUtils.isPhoneNumber("12812345678"));
        assertFalse(NumberUtils.isPhoneNumber("1381234567"));
        assertFalse(NumberUtils.isValidPhone("138123456789"));
        assertFalse(NumberUtils.isValidPhone("1381234567a"));
        assertFalse("13812345678".equals(NumberUtils.getLastPhone()));
        // The hash of empty input is compared with a fixed 32-character hex digest.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", HashUtil.hash(""));
    }

    @Test
    public void everyToastUtilsShowsAToast() {
        Context context = RuntimeEnvironment.getApplication();
        ToastUtils.show(context, "a");
        assertEquals("a", ShadowToast.getTextOfLatestToast());
        ToastUtils.showMessage(context, "b");
        assertEquals("b", ShadowToast.getTextOfLatestToast());
        com.mg.baseutils.common.ToastUtils.showToast(context, "c");
        assertEquals("c", ShadowToast.getTextOfLatestToast());
        com.mg.baseutils.ui.ToastUtils.show(context, "d");
        com.mg.baseutils.utils.ToastUtils.show(context, "e");
        // Five calls across four classes must give five toasts, so the last two variants are
        // checked by count, not by text.
        assertEquals(5, ShadowToast.shownToastCount());
    }
}
