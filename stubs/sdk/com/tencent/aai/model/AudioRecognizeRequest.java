// Stand-in for Tencent AAI's recognition request (not served): the audio source to recognise. The stand-in
// recogniser has one model and no filters, so the builder's other settings are taken and not kept.
package com.tencent.aai.model;

import com.tencent.aai.audio.data.PcmAudioDataSource;

public class AudioRecognizeRequest {
    private final PcmAudioDataSource dataSource;

    private AudioRecognizeRequest(PcmAudioDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public PcmAudioDataSource getPcmAudioDataSource() {
        return dataSource;
    }

    public static class Builder {
        private PcmAudioDataSource dataSource;

        public Builder pcmAudioDataSource(PcmAudioDataSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder setEngineModelType(String type) {
            return this;
        }

        public Builder setFilterDirty(int filter) {
            return this;
        }

        public Builder setFilterModal(int filter) {
            return this;
        }

        public Builder setFilterPunc(int filter) {
            return this;
        }

        public Builder setConvert_num_mode(int mode) {
            return this;
        }

        public Builder setNeedvad(int needVad) {
            return this;
        }

        public Builder setWordInfo(int wordInfo) {
            return this;
        }

        public AudioRecognizeRequest build() {
            return new AudioRecognizeRequest(dataSource);
        }
    }
}
