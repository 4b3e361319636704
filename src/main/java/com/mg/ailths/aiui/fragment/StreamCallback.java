/*
 * Receives ChatClient stream events for one request and holds the fragment together with that
 * request's reply and user rows. Each data event clears requesting and posts a ChatResultTask;
 * finish and failure also clear requesting and turn off adapter keep-alive.
 */
package com.mg.ailths.aiui.fragment;

import com.mg.ailths.network.bean.StreamInfo;
import com.mg.ailths.api.NetworkCallbacks.ChatListener;

import streaming.call.StreamCall;

class StreamCallback implements ChatListener {
    final CallFragment fragment;
    final StreamInfo replyInfo;
    final StreamInfo userInfo;

    StreamCallback(CallFragment fragment, StreamInfo replyInfo, StreamInfo userInfo) {
        this.fragment = fragment;
        this.replyInfo = replyInfo;
        this.userInfo = userInfo;
    }

    @Override
    public void onStreamFinished() {
        fragment.requesting = false;
        fragment.chatAdapter.setKeepAlive(false);
        // After a stop, the adapter is reset once the stream ends.
        if (fragment.stopped) {
            fragment.chatAdapter.reset();
        }
    }

    @Override
    public void onStreamData(StreamCall stream, String eventId, String eventType, String data) {
        fragment.requesting = false;
        fragment.postToUi(new ChatResultTask(this, data, stream));
    }

    @Override
    public void onStreamFailed() {
        fragment.requesting = false;
        fragment.chatAdapter.setKeepAlive(false);
        // Removed on the UI thread, with the list told.
        fragment.postToUi(() -> fragment.chatAdapter.removeItemObject(fragment.loadingInfo));
    }
}
