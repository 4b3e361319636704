/*
 * A microphone audio source for the speech recogniser that adds no behaviour to
 * MicrophoneDataSource; the saveAudio flag is accepted but not kept.
 */
package com.mg.ailths.translate;

import com.tencent.aai.audio.data.MicrophoneDataSource;

/**
 * The microphone as the recogniser's audio source. The recording is written to raw.pcm by the
 * manager's state listener, so saveAudio only comes along with the request.
 */
public class PcmAudioSource extends MicrophoneDataSource {

    public PcmAudioSource(boolean saveAudio) {
    }
}
