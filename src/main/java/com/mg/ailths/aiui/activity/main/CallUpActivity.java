/*
 * Voice call loop with a VirtualLoverBean. listen starts sliced recognition, and each result
 * updates speech and the subtitle line. When recording stops, sendSpeech appends the user turn to
 * callInfos and streams a reply for the whole history. Reply chunks are appended into one
 * assistant turn, and when the stream finishes or fails, listen runs again. hungUp breaks the
 * loop, and callInfos is shared as the adapter's list and the saved history.
 */
package com.mg.ailths.aiui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.adapter.chat.ChatStreamAdapter;
import com.mg.ailths.api.ChatClient;
import com.mg.ailths.api.NetworkCallbacks.ChatListener;
import com.mg.ailths.network.bean.StreamChatInfo;
import com.mg.ailths.network.bean.StreamInfo;
import com.mg.ailths.network.bean.VirtualLoverBean;
import com.mg.ailths.translate.RecognizeStarter;
import com.mg.ailths.translate.RecordTranslateManager;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.SPUtils;
import com.mg.baseutils.widget.WaveView;
import com.mg.ailths.widget.SlideRecyclerView;
import com.tencent.aai.model.AudioRecognizeRequest;

import java.util.ArrayList;
import java.util.List;

import streaming.call.StreamCall;

/**
 * Voice call with the VirtualLoverBean passed under "CALL". The user speaks; a pause ends the turn,
 * which is sent with the lover's system prompt, and the answer shows as subtitles before the next
 * turn is heard. Hanging up saves the call's turns under "call_data" and the lover's name, where
 * CallFragment (request 77) adds them to the chat.
 */
public class CallUpActivity extends BaseActivity {
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.nested_scrollview)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.m_bg_ll)
    LinearLayout mBgLl;
    @BindView(R.id.m_content_tv)
    TextView mContentTv;
    @BindView(R.id.m_subtitles_tv)
    TextView mSubtitlesTv;
    @BindView(R.id.m_hang_up_iv)
    ImageView mHangUpIv;
    @BindView(R.id.recycler_view)
    SlideRecyclerView mRecyclerView;
    @BindView(R.id.wave_view)
    WaveView waveView;

    VirtualLoverBean virtualLover;
    /**
     * The same list is the adapter's data and the request history, so each turn added here shows
     * after notifyDataSetChanged.
     */
    List<StreamInfo> callInfos = new ArrayList<>();
    ChatStreamAdapter adapter;
    /**
     * Latest recognised text for the current turn, cleared once it is sent.
     */
    private String speech = "";
    /**
     * Once true, listen does nothing and sendSpeech sends nothing, which ends the
     * recognise-and-reply loop.
     */
    private boolean hungUp = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_up;
    }

    @Override
    protected void initView() {
        // Assumes the intent carries a VirtualLoverBean under "CALL"; without it, the next line
        // throws.
        virtualLover = (VirtualLoverBean) getIntent().getSerializableExtra("CALL");
        setTitleText(virtualLover.getName());
        mContentTv.setText(virtualLover.getFirstContent());
        adapter = new ChatStreamAdapter(this);
        adapter.setItems(callInfos);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        RecordTranslateManager.getInstance().setCallback(new RecordTranslateManager.Callback() {
            @Override
            public void onRecognizeResult(String result) {
                // Strips line breaks; an empty result leaves the previous text on screen.
                speech = result.replaceAll("\\n|\\r", "");
                if (!speech.isEmpty()) {
                    mContentTv.setText(speech);
                }
            }

            @Override
            public void onNextAudioData(short[] audioDatas, int readBufferLength) {
                // Plots every 60th sample, so a 1200-sample buffer adds 20 points to the wave.
                for (int i = 0; i < readBufferLength; i += 60) {
                    waveView.addData(audioDatas[i]);
                }
            }

            @Override
            public void onStartRecord(AudioRecognizeRequest audioRecognizeRequest) {
                RecognizeStarter.startRecognizeTask(this, audioRecognizeRequest);
            }

            @Override
            public void onStopRecord(AudioRecognizeRequest audioRecognizeRequest) {
                // The end of each recorded turn is what triggers sending, so the call keeps going
                // through this callback.
                sendSpeech();
            }
        });
        // Starts the first turn once the callback is in place to receive its results.
        listen();
    }

    /**
     * Hears the next turn; 1.5 s of silence after speech ends it.
     */
    private void listen() {
        if (!hungUp) {
            RecordTranslateManager.getInstance().startSliceRecognition(true, 1500);
        }
    }

    private void sendSpeech() {
        // With nothing heard, listens again instead of sending; after hang-up, listen itself does
        // nothing.
        if (hungUp || speech.isEmpty()) {
            listen();
            return;
        }
        StreamInfo userInfo = new StreamInfo("user");
        userInfo.setContent(speech);
        callInfos.add(userInfo);
        adapter.notifyDataSetChanged();
        // Cleared right after being recorded, so the same words cannot be sent twice.
        speech = "";
        // Created before the request but added to callInfos only when the first good chunk
        // arrives, so a failed stream leaves no empty turn.
        StreamInfo replyInfo = new StreamInfo("assistant");
        replyInfo.setContent("");
        replyInfo.setPicture(virtualLover.getAvaterUrl());
        // Serialises callInfos now, so the request holds every earlier turn plus the new user turn
        // but not the reply.
        ChatClient.getInstance().sendStreamNew(GsonUtils.beanToJson(callInfos), virtualLover.getSystem(), new ChatListener() {
            @Override
            public void onStreamData(StreamCall stream, String id, String type, String data) {
                // Chunks are moved to the main thread before they touch views or the shared list.
                runOnUiThread(() -> showAnswer(replyInfo, data));
            }

            @Override
            public void onStreamFinished() {
                // The next turn starts only after the reply ends, whether it ended normally or in
                // failure.
                runOnUiThread(() -> listen());
            }

            @Override
            public void onStreamFailed() {
                runOnUiThread(() -> listen());
            }
        });
    }

    private void showAnswer(StreamInfo replyInfo, String data) {
        StreamChatInfo chatInfo = GsonUtils.jsonToBean(data, StreamChatInfo.class);
        // A chunk that cannot be parsed is skipped, and the stream goes on.
        if (chatInfo == null) {
            return;
        }
        if (chatInfo.code != 200) {
            // A non-200 code shows the server's message in place of the reply and adds nothing to
            // the history.
            mContentTv.setText(chatInfo.message);
            return;
        }
        // The first good chunk adds the reply turn; later chunks find it already there.
        if (!callInfos.contains(replyInfo)) {
            callInfos.add(replyInfo);
        }
        // Appends each chunk, so "Hel" followed by "lo" reads "Hello".
        replyInfo.setContent(replyInfo.getContent() + chatInfo.getChatInfo());
        mContentTv.setText(replyInfo.getContent());
        adapter.notifyDataSetChanged();
    }

    private void hangUp() {
        // Set first, so callbacks fired by the cancellations below do not start another turn.
        hungUp = true;
        RecordTranslateManager.getInstance().cancelRecognition();
        ChatClient.getInstance().cancelStream();
        // Saves the turns as JSON under "call_data" and the lover's name, overwriting an earlier
        // call with the same lover.
        SPUtils.put("call_data", virtualLover.getName(), GsonUtils.beanToJson(callInfos));
        // RESULT_OK is set on every hang-up, even when no turn was spoken.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back also hangs up, so the history is always saved before the screen closes.
        hangUp();
    }

    @OnClick({R.id.m_subtitles_tv, R.id.m_hang_up_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_subtitles_tv:
                // Subtitles: the call's turns above the current line.
                mNestedScrollView.setVisibility(mNestedScrollView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.m_hang_up_iv:
                hangUp();
                break;
        }
    }
}
