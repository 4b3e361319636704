// Stand-in for Tencent AAI's recording callback (not served): start and stop of the recording, each block
// of samples read with its length, the volume, and the silence timeout.
package com.tencent.aai.listener;

import com.tencent.aai.model.AudioRecognizeRequest;

public interface AudioRecognizeStateListener {
    void onStartRecord(AudioRecognizeRequest request);

    void onNextAudioData(short[] data, int size);

    void onStopRecord(AudioRecognizeRequest request);

    void onVoiceVolume(AudioRecognizeRequest request, int volume);

    void onSilentDetectTimeOut();
}
