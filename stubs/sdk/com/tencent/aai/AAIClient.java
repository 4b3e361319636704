// Stand-in for Tencent AAI's real-time speech recogniser (not served; its cloud cannot be had). On its own
// thread it reads the request's audio source in blocks of the configured slice time and reports each block
// and its volume; every non-zero sample is one character of speech (see MicrophoneDataSource), so the
// recognised text is those characters in order. While it grows it is reported as a slice of sentence 0;
// when the recording is stopped (or the source ends, or with silence detection on, the configured silence
// follows speech) it comes as segment 0 and as the final result.
// A cancelled recording stops without results. cancelAudioRecognize says whether one was running.
package com.tencent.aai;

import android.content.Context;

import com.tencent.aai.audio.data.PcmAudioDataSource;
import com.tencent.aai.auth.LocalCredentialProvider;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;

import java.util.UUID;

public class AAIClient {
    private static final int SAMPLES_PER_MS = 16;
    private Recording recording;

    /**
     * The app id, project id, secret id and credential provider are all ignored in this stub,
     * unlike Tencent Cloud's AAIClient, which uses them to authenticate its requests to the cloud
     * speech recognition service.
     */
    public AAIClient(Context context, int appId, int projectId, String secretId, LocalCredentialProvider credentialProvider) {
    }

    public synchronized void startAudioRecognize(AudioRecognizeRequest request, AudioRecognizeResultListener resultListener,
                                                 AudioRecognizeStateListener stateListener, AudioRecognizeConfiguration config) {
        recording = new Recording(request, resultListener, stateListener, config.getSliceTime() * SAMPLES_PER_MS,
                config.isSilentDetectTimeOut() ? config.getAudioFlowSilenceTimeOut() * SAMPLES_PER_MS : 0);
        new Thread(recording).start();
    }

    public synchronized void stopAudioRecognize() {
        if (recording != null) {
            recording.running = false;
        }
    }

    public synchronized boolean cancelAudioRecognize() {
        if (recording == null) {
            return false;
        }
        recording.cancelled = true;
        recording.running = false;
        recording = null;
        return true;
    }

    private synchronized void finished(Recording done) {
        if (recording == done) {
            recording = null;
        }
    }

    private final class Recording implements Runnable {
        private final AudioRecognizeRequest request;
        private final AudioRecognizeResultListener resultListener;
        private final AudioRecognizeStateListener stateListener;
        private final int blockLength;
        private final int silenceLength;
        private final String voiceId = UUID.randomUUID().toString();
        volatile boolean running = true;
        volatile boolean cancelled;

        Recording(AudioRecognizeRequest request, AudioRecognizeResultListener resultListener,
                  AudioRecognizeStateListener stateListener, int blockLength, int silenceLength) {
            this.request = request;
            this.resultListener = resultListener;
            this.stateListener = stateListener;
            this.blockLength = blockLength;
            this.silenceLength = silenceLength;
        }

        @Override
        public void run() {
            PcmAudioDataSource source = request.getPcmAudioDataSource();
            StringBuilder text = new StringBuilder();
            long samples = 0;
            long silence = 0;
            stateListener.onStartRecord(request);
            source.start();
            while (running) {
                short[] block = new short[blockLength];
                int read = source.read(block, blockLength);
                if (read < 0) {
                    break;
                }
                stateListener.onNextAudioData(block, read);
                long sum = 0;
                int heard = text.length();
                for (int i = 0; i < read; i++) {
                    sum += Math.abs(block[i]);
                    if (block[i] != 0) {
                        text.append((char) block[i]);
                        silence = 0;
                    } else {
                        silence++;
                    }
                }
                samples += read;
                stateListener.onVoiceVolume(request, read == 0 ? 0 : (int) (sum * 100 / read / Short.MAX_VALUE));
                if (text.length() > heard) {
                    resultListener.onSliceSuccess(request, result(text, samples), 0);
                }
                if (silenceLength > 0 && text.length() > 0 && silence >= silenceLength) {
                    stateListener.onSilentDetectTimeOut();
                    break;
                }
            }
            source.stop();
            stateListener.onStopRecord(request);
            finished(this);
            if (!cancelled) {
                resultListener.onSegmentSuccess(request, result(text, samples), 0);
                resultListener.onSuccess(request, text.toString());
            }
        }

        private AudioRecognizeResult result(CharSequence text, long samples) {
            return new AudioRecognizeResult(voiceId, text.toString(), 0, samples / SAMPLES_PER_MS);
        }
    }
}
