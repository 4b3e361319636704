// Stand-in for Tencent AAI's audio source interface (not served): 16 kHz mono 16-bit PCM. read fills up to
// length samples and gives how many it read, or -1 when the source has ended.
package com.tencent.aai.audio.data;

public interface PcmAudioDataSource {
    void start();

    int read(short[] buffer, int length);

    void stop();
}
