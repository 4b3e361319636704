// Stand-in for Tencent AAI's client settings (not served). The stand-in's recogniser runs in the app, so
// there is no connection to time out.
package com.tencent.aai.config;

public final class ClientConfiguration {
    public static void setAudioRecognizeConnectTimeout(int millis) {
    }

    public static void setAudioRecognizeWriteTimeout(int millis) {
    }
}
