package com.qq.wx.voice.vad;

/**
 * Stand-in for the WeChat voice VAD engine (native library, not served): an energy-threshold voice detector over
 * 16-bit little-endian mono PCM. A frame whose RMS reaches THRESHOLD is voice and comes back as it is; silence gives null.
 */
public class VadEngine {
    static final int THRESHOLD = 500;
    private boolean started;

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public byte[] processFrame(byte[] buf, int offset, int len) throws VadException {
        if (!started) {
            throw new VadException("engine not started");
        }
        long sum = 0;
        int samples = len / 2;
        for (int i = 0; i < samples; i++) {
            int s = (short) ((buf[offset + 2 * i] & 0xff) | (buf[offset + 2 * i + 1] << 8));
            sum += (long) s * s;
        }
        if (samples == 0 || Math.sqrt(sum / (double) samples) < THRESHOLD) {
            return null;
        }
        byte[] frame = new byte[len];
        System.arraycopy(buf, offset, frame, 0, len);
        return frame;
    }
}
