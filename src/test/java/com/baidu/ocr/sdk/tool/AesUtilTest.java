/*
 * Checks the AES helpers. deriveKeyHex turns a passcode into a fixed hex key, encrypt and decrypt
 * with that key round-trip UTF-8 text, and hexToBytes and HexUtil.toHex convert in both
 * directions.
 */
package com.baidu.ocr.sdk.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AesUtilTest {

    @Test
    public void aPasscodeGivesOneKeyThatEncryptsAndDecrypts() throws Exception {
        String hex = AesUtil.deriveKeyHex("passcode");
        assertEquals("ebdb375f27f3e4ab4831efaf8dc4d28d1b1c025fcd59a3de2f6710ef88831aad", hex);
        byte[] key = AesUtil.hexToBytes(hex);
        byte[] sealed = AesUtil.encrypt("识别许可".getBytes(StandardCharsets.UTF_8), key);
        assertEquals("识别许可", new String(AesUtil.decrypt(sealed, key), StandardCharsets.UTF_8));
        // 00 gives 0, ff gives -1 as a signed byte, and 10 gives 16; an empty string gives null,
        // not an empty array.
        assertArrayEquals(new byte[]{0, -1, 16}, AesUtil.hexToBytes("00ff10"));
        assertEquals("00ff10", HexUtil.toHex(new byte[]{0, -1, 16}));
        assertNull(AesUtil.hexToBytes(""));
    }
}
