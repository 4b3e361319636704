/*
 * Feeds VadProcessor a PCM buffer with one silent frame, one loud frame and one short frame. It
 * checks that only the voiced bytes come out, in order, and that all-silent and null input give
 * empty and null results.
 */
package com.qq.wx.voice.vad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;

public class VadProcessorTest {

    @Test
    public void onlyTheVoicedFramesOfThePcmComeOut() {
        byte[] pcm = new byte[2500]; // frames of 1024, 1024 and 452 bytes
        for (int i = 1024; i < 2048; i += 2) {
            // Only the odd index of each sample pair is written, the high byte of a little-endian
            // 16-bit sample, so each sample is a multiple of 256.
            pcm[i + 1] = (byte) (i % 4 == 0 ? 0x08 : 0xF8); // samples of +-2048
        }
        for (int i = 2048; i < 2500; i += 2) {
            // A high byte of 0x10 makes every sample of the short tail frame 4096; the tail is
            // kept, so a partial final frame is processed rather than dropped.
            pcm[i + 1] = 0x10;
        }
        byte[] voiced = new VadProcessor().process(pcm);
        assertEquals(1024 + 452, voiced.length);
        assertArrayEquals(Arrays.copyOfRange(pcm, 1024, 2500), voiced);
        // A silent buffer gives an empty array, while null input gives null.
        assertEquals(0, new VadProcessor().process(new byte[4096]).length);
        assertNull(new VadProcessor().process(null));
    }
}
