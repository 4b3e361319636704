// Stand-in for Tencent AAI's recognition settings (not served): sliceTime is the length in ms of each block
// of audio read (40 unless set). With silence detection on, a recording ends once audioFlowSilenceTimeOut
// ms of silence follow speech; the volume is reported once per block.
package com.tencent.aai.model;

public class AudioRecognizeConfiguration {
    private final int sliceTime;
    private final boolean silentDetectTimeOut;
    private final int audioFlowSilenceTimeOut;

    private AudioRecognizeConfiguration(int sliceTime, boolean silentDetectTimeOut, int audioFlowSilenceTimeOut) {
        this.sliceTime = sliceTime;
        this.silentDetectTimeOut = silentDetectTimeOut;
        this.audioFlowSilenceTimeOut = audioFlowSilenceTimeOut;
    }

    public boolean isSilentDetectTimeOut() {
        return silentDetectTimeOut;
    }

    public int getAudioFlowSilenceTimeOut() {
        return audioFlowSilenceTimeOut;
    }

    public int getSliceTime() {
        return sliceTime;
    }

    public static class Builder {
        private int sliceTime = 40;
        private boolean silentDetectTimeOut;
        private int audioFlowSilenceTimeOut;

        public Builder setSilentDetectTimeOut(boolean detect) {
            this.silentDetectTimeOut = detect;
            return this;
        }

        public Builder audioFlowSilenceTimeOut(int millis) {
            this.audioFlowSilenceTimeOut = millis;
            return this;
        }

        public Builder minVolumeCallbackTime(int millis) {
            return this;
        }

        public Builder sliceTime(int millis) {
            this.sliceTime = millis;
            return this;
        }

        public AudioRecognizeConfiguration build() {
            return new AudioRecognizeConfiguration(sliceTime, silentDetectTimeOut, audioFlowSilenceTimeOut);
        }
    }
}
