// Stand-in for the microphone (Tencent AAI's recording source; no device microphone here). What it hears
// is the text last given to speak(): the next recording plays it as PCM, one UTF-16 character per sample,
// then silence (0) until it is stopped, at the pace of 16 kHz audio. The stand-in recogniser in AAIClient
// turns those samples back into the text.
package com.tencent.aai.audio.data;

public class MicrophoneDataSource implements PcmAudioDataSource {
    private static volatile String nextSpeech = "";
    private String speech = "";
    private int position;

    /** What the user says into the microphone for the next recording. */
    public static void speak(String text) {
        nextSpeech = text;
    }

    @Override
    public void start() {
        speech = nextSpeech;
        nextSpeech = "";
        position = 0;
    }

    @Override
    public int read(short[] buffer, int length) {
        for (int i = 0; i < length; i++) {
            buffer[i] = position < speech.length() ? (short) speech.charAt(position++) : 0;
        }
        try {
            Thread.sleep(length / 16);
        } catch (InterruptedException e) {
            return -1;
        }
        return length;
    }

    @Override
    public void stop() {
    }
}
