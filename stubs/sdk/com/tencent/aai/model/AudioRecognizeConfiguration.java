// Stand-in for Tencent AAI's recognition settings (not served): sliceTime is the length in ms of each block
// of audio read (40 unless set). Its callers switch silence detection off, and the stand-in has none; the
// volume is reported once per block.
package com.tencent.aai.model;

public class AudioRecognizeConfiguration {
    private final int sliceTime;

    private AudioRecognizeConfiguration(int sliceTime) {
        this.sliceTime = sliceTime;
    }

    public int getSliceTime() {
        return sliceTime;
    }

    public static class Builder {
        private int sliceTime = 40;

        public Builder setSilentDetectTimeOut(boolean detect) {
            return this;
        }

        public Builder audioFlowSilenceTimeOut(int millis) {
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
            return new AudioRecognizeConfiguration(sliceTime);
        }
    }
}
