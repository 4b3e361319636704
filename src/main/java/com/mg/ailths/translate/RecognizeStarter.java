/*
 * Holds static helpers tied to RecordTranslateManager.Callback that take either an
 * AudioRecognizeRequest or a text result; none of the three bodies contains statements, so a call
 * changes no state.
 */
package com.mg.ailths.translate;

import com.tencent.aai.model.AudioRecognizeRequest;

public final class RecognizeStarter {

    public static void startRecognizeTask(
            RecordTranslateManager.Callback callback,
            AudioRecognizeRequest request) {
    }

    public static void startSliceTask(
            RecordTranslateManager.Callback callback,
            AudioRecognizeRequest request) {
    }

    public static void notifyTextResult(
            RecordTranslateManager.Callback callback,
            String text) {
    }
}
