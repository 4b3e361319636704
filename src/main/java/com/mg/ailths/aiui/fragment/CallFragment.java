/*
 * Runs a text-and-voice chat with one persona, the VirtualLoverBean passed in the arguments. Two
 * lists work together: displayList holds the rows ChatStreamAdapter shows, and the adapter's items
 * are saved as JSON in SPUtils under group "call_data" and key dataKey. chatInfos is the shorter
 * context sent with each request. A send runs sendUserMessage, requestReply, buildChatJson and
 * then ChatClient.sendStreamNew; a placeholder "load" row stays on screen until StreamCallback
 * posts ChatResultTask instances that turn it into the streamed reply. Voice input comes from a
 * hold-to-talk button whose recognized text fills the input box and is sent on release or when the
 * countdown ends, and the call button opens CallUpActivity and merges the turns it saved when it
 * returns. initViews must run after ButterKnife binding, and loadHistory needs the adapter that
 * initViews creates.
 */
package com.mg.ailths.aiui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mg.ailths.BaseApplication;
import com.mg.ailths.contract.InputHelper;
import com.mg.ailths.action.HandlerHelper;
import com.mg.ailths.action.MessageView;
import com.mg.ailths.view.LoadingView;
import com.mg.ailths.popup.action.MessageMenu;
import com.mg.ailths.popup.action.ActionPopup;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.main.CallUpActivity;
import com.mg.ailths.aiui.activity.mine.VipCenterActivity;
import com.mg.ailths.aiui.adapter.chat.BaseClickAdapter;
import com.mg.ailths.aiui.adapter.chat.ChatStreamAdapter;
import com.mg.ailths.aiui.dialog.RecordDialog;
import com.mg.ailths.api.ChatClient;
import com.mg.ailths.api.NetworkCallbacks.ChatListener;
import com.mg.ailths.api.NetworkCallbacks.OnItemsClickListener;
import com.mg.ailths.api2.ClipboardHelper;
import com.mg.ailths.api2.PointsManager;
import com.mg.ailths.api2.RemoteConfig;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.api2.VipManager;
import com.mg.ailths.db.AppDatabase;
import com.mg.ailths.network.bean.FavoriteRecords;
import com.mg.ailths.network.bean.StreamInfo;
import com.mg.ailths.network.bean.VirtualLoverBean;
import com.mg.ailths.translate.RecognizeStarter;
import com.mg.ailths.translate.RecordTranslateManager;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.helper.ViewUtils;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.PermissionUtils;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.mg.ailths.widget.SlideRecyclerView;
import com.mg.baseutils.widget.WaveView;
import com.tencent.aai.model.AudioRecognizeRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logger.util.log.LogUtil;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class CallFragment extends BaseFragment implements HandlerHelper, LoadingView, MessageView, InputHelper {
    /**
     * Set from the "CALL" argument in loadHistory. Its name picks dataKey, its avatar URL goes on
     * loading and reply rows, and its system text is sent with each request.
     */
    VirtualLoverBean virtualLover;
    @BindView(R.id.recycler_view)
    SlideRecyclerView mRecyclerView;
    @BindView(R.id.nested_scrollview)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.m_input_et)
    EditText mInputEt;
    @BindView(R.id.m_hold_to_talk)
    ImageView mHoldToTalk;
    @BindView(R.id.m_input_switch)
    ImageView mInputSwitch;
    @BindView(R.id.m_send_iv)
    ImageView mSendIv;
    /**
     * When the adapter holds more rows than this, requestReply offers to reset the chat instead of
     * sending.
     */
    private final int maxChatCount = 500;
    /**
     * At most this many of the newest rows seed chatInfos when it is empty, and rows flagged as
     * sensitive among them are skipped.
     */
    private final int recentCount = 20;
    @BindView(R.id.tv_stop_answer)
    TextView mStopAnswer;
    @BindView(R.id.m_input_switch2)
    ImageView mInputSwitch2;
    @BindView(R.id.m_input_switch2_ll)
    LinearLayout mInputSwitch2Ll;
    /**
     * Key within the "call_data" group in SPUtils: the persona's name, or "call" when the name is
     * empty.
     */
    private String dataKey;
    /**
     * Rows on screen, handed to the adapter in initViews; loadHistory, sendUserMessage and
     * onActivityResult append to it and then notify the adapter.
     */
    List<StreamInfo> displayList = new ArrayList<>();
    /**
     * Request context. Entries leave it alongside deleted rows, it is seeded from recent rows when
     * empty, and buildChatJson trims it in place before each request.
     */
    List<StreamInfo> chatInfos = new ArrayList<>();
    /**
     * Last JSON read from SPUtils; the string "[]" is treated as nothing saved.
     */
    String savedJson = null;
    ChatStreamAdapter chatAdapter;
    /**
     * True from the moment a request is sent until StreamCallback reports data, failure or the
     * end. While it is set, sending and the long-press menu are refused and the stream-finished
     * save in initViews is skipped. It is volatile because StreamCallback writes it.
     */
    volatile boolean requesting = false;
    /**
     * Kept by the scroll listener and true within 100 px of the bottom, so SCROLL_BOTTOM events
     * only follow new rows when the user has not scrolled up.
     */
    private boolean atBottom = true;
    /**
     * Static, so one reference is shared by every instance of this class. A new dialog is created
     * on each permitted press of hold-to-talk and read by the recognition callbacks and the
     * countdown.
     */
    static RecordDialog recordingDialog;
    /**
     * Set by stopAnswer and cleared by showStopButton; StreamCallback.onStreamFinished resets the
     * adapter when it is set.
     */
    boolean stopped = false;
    /**
     * Recording limit in seconds, read from RemoteConfig once when the fragment is constructed.
     */
    private int callDuration = RemoteConfig.getInstance().getFreeRecordTime();
    private CountDownTimer countDownTimer;

    public CallFragment() {
    }

    private ChatClient streamChatClient;
    /**
     * Placeholder row with role "load", created on first need and reused. It is removed when a
     * reply, an error or a stop takes its place.
     */
    StreamInfo loadingInfo;

    public static CallFragment newInstance(VirtualLoverBean info) {
        // The bean is stored under "CALL", the key that loadHistory reads back.
        Bundle args = new Bundle();
        CallFragment fragment = new CallFragment();
        args.putSerializable("CALL", info);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Scrolls the outer NestedScrollView, which contains the list, to its end.
     */
    private void scrollDown() {
        mNestedScrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void onKeyboardVisibilityChanged(boolean isVisible) {
        // Only an opening keyboard matters: the list scrolls to the newest row, and focus goes
        // back to the input box 200 ms later.
        if (isVisible) {
            scrollToBottom();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInputEt.requestFocus();
                }
            }, 200);
        }
    }

    private void deleteMessage(int position, ActionPopup pop, View v) {
        // The chatInfos entry is found by object through displayList before the row is removed by
        // index; in the other order, position would point at the next row.
        chatInfos.remove(displayList.get(position));
        chatAdapter.getItems().remove(position);
        chatAdapter.notifyDataSetChanged();
        // The remaining rows are saved at once, so a deleted row stays gone after a reload.
        SPUtils.put("call_data", dataKey, GsonUtils.beanToJson(chatAdapter.getItems()));
        pop.dismiss();
        showToast("删除成功");
    }

    private void updateAtBottom(NestedScrollView v, int scrollX, int scrollY,
                                int oldScrollX, int oldScrollY) {
        // diff is the distance still scrollable below: content height minus viewport height minus
        // scrollY. With content 2000, viewport 800 and scrollY 1150 it is 50, so atBottom is true;
        // at scrollY 1000 it is 200 and false.
        int diff = v.getChildAt(0).getHeight()
                - v.getHeight() - scrollY;
        atBottom = diff <= 100;
    }

    private void fillCroppedText() {
        // Text saved under "crop_txt" fills the input box when present, and the cursor moves to
        // the end of whatever the box then holds; this runs on the "camera_sysc" refresh event.
        String savedText = (String) SPUtils.get("crop_txt", "");
        if (StringUtil.isNotEmpty(savedText)) {
            mInputEt.setText(savedText);
        }
        int length = mInputEt.getText().toString().length();
        if (length < 0) length = 0;
        mInputEt.setSelection(length);
    }

    private void scrollToLatest() {
        // The RecyclerView is only moved when its last visible row is not already the last item.
        // The outer scroll is then posted so it runs after the current pass has laid out the rows.
        int last = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                .findLastVisibleItemPosition();
        int target = chatAdapter.getItemCount() - 1;
        if (last != target) {
            mRecyclerView.scrollToPosition(target);
        }
        mNestedScrollView.post(this::scrollDown);
    }

    private void onClearConfirmed(ActionPopup pop, View v) {
        // clearChatHistory also saves the emptied list, so the clear survives a reload.
        clearChatHistory();
        pop.dismiss();
        showToast("清空成功");
    }

    /**
     * Wires the adapter and its listeners, the scroll and keyboard listeners, the hold-to-talk
     * touch listener and the speech callback. It calls loadHistory last because loadHistory
     * notifies the adapter made here, and it needs bound views, so it runs after ButterKnife.bind
     * in onCreateView.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        chatAdapter = new ChatStreamAdapter(requireContext());
        chatAdapter.setFinishListener(new ChatListener() {
            @Override
            public void onStreamFinished() {
                // Saving is skipped while a request is still pending.
                if (!requesting)
                    SPUtils.put("call_data", dataKey, GsonUtils.beanToJson(chatAdapter.getItems()));
            }
        });
        chatAdapter.setItems(displayList);
        chatAdapter.setOnItemChildClickListener(R.id.del_tv, new BaseClickAdapter.OnItemChildClickListener() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onItemChildClick(RecyclerView parent, View view, int position) {
                // Same removal as deleteMessage, triggered by the row's own delete view, but with
                // an item-removed notify instead of a full refresh.
                chatInfos.remove(displayList.get(position));
                chatAdapter.getItems().remove(position);
                chatAdapter.notifyItemRemoved(position);
                SPUtils.put("call_data", dataKey, GsonUtils.beanToJson(chatAdapter.getItems()));
            }
        });
        chatAdapter.setOnItemLongClickListener(new BaseClickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, View view, int position) {
                // Refused while a reply is being requested or still typing; the listener returns
                // false in both cases.
                if (requesting || chatAdapter.isTyping()) {
                    showToast("思考中，请稍后尝试");
                    return false;
                }
                showItemMenu(view, position);
                return false;
            }
        });
        chatAdapter.setStreamListener(new ChatStreamAdapter.StreamListener() {
            @Override
            public void onStart() {
                showStopButton();
            }

            @Override
            public void onStop() {
                // The stop button is hidden only once the adapter has stopped typing.
                if (!chatAdapter.isTyping())
                    mStopAnswer.setVisibility(View.INVISIBLE);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        // Stacking from the end keeps a short history at the bottom of the list.
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(chatAdapter);
        // Every scroll updates atBottom.
        mNestedScrollView.setOnScrollChangeListener((NestedScrollView v, int sx, int sy, int osx, int osy) ->
                updateAtBottom(v, sx, sy, osx, osy));

        mSendIv.setImageResource(R.mipmap.icon_send);

        // Keyboard changes are handled by onKeyboardVisibilityChanged.
        KeyboardVisibilityEvent.setEventListener(requireActivity(), isVisible -> onKeyboardVisibilityChanged(isVisible));
        mHoldToTalk.setOnTouchListener(new HoldToTalkListener());
        // Each recognized result, with line breaks removed, is shown in the recording dialog and
        // replaces the input box text, which is what gets sent on release. onActivityResult
        // installs an identical callback again.
        RecordTranslateManager.getInstance().setCallback(new RecordTranslateManager.Callback() {
            @Override
            public void onRecognizeResult(String result) {

                String finalResult = result.replaceAll("\\n|\\r", "");
                showSpeechText(finalResult);
                mInputEt.setText(finalResult);
                mInputEt.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so the scroll uses the box after it has taken the new text.
                        mInputEt.scrollTo(0, mInputEt.getBottom());
                    }
                });
            }

            @Override
            public void onNextAudioData(short[] audioDatas, final int readBufferLength) {
                // Audio feeds the wave only while the dialog is showing, and every 60th sample is
                // plotted. A 1200-sample buffer gives points from indices 0, 60, ..., 1140, which
                // is 20 points.
                if (recordingDialog != null && recordingDialog.isShowing()) {
                    WaveView waveView = recordingDialog.findViewById(R.id.wave_view);
                    if (readBufferLength > 0) {
                        for (int i = 0; i < readBufferLength; i += 60) {
                            waveView.addData(audioDatas[i]);
                        }
                    }
                }
            }

            @Override
            public void onStartRecord(AudioRecognizeRequest audioRecognizeRequest) {
                // RecognizeStarter receives this callback together with the request when recording
                // starts and when it stops.
                RecognizeStarter.startRecognizeTask(this, audioRecognizeRequest);
            }

            @Override
            public void onStopRecord(AudioRecognizeRequest audioRecognizeRequest) {
                RecognizeStarter.startSliceTask(this, audioRecognizeRequest);
            }


        });

        loadHistory();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadHistory() {
        // Without arguments no persona is loaded, and only the fallback key below gets set.
        Bundle bundle = getArguments();
        if (bundle != null) {
            virtualLover = (VirtualLoverBean) bundle.getSerializable("CALL");
            // A bean without a name reads and saves under the fallback key "call".
            dataKey = StringUtil.isEmpty(virtualLover.getName()) ? "call" : virtualLover.getName();
            // Missing data reads as "[]".
            savedJson = (String) SPUtils.get("call_data", dataKey, "[]");
            Log.d("virtualLover", "initData: " + GsonUtils.beanToJson(virtualLover));
            // A persona with an opening line and nothing saved gets a loading row, which is
            // replaced 650 ms later by the opening line as an assistant row.
            if (!StringUtil.isEmpty(virtualLover.getFirstContent()) && "[]".equals(savedJson)) {
                if (loadingInfo == null) {
                    loadingInfo = new StreamInfo("load");
                    loadingInfo.setPicture(virtualLover.getAvaterUrl());
                }
                displayList.add(loadingInfo);
                chatAdapter.notifyDataSetChanged();

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StreamInfo streamInfo = new StreamInfo("assistant");
                        streamInfo.setContent(virtualLover.getFirstContent());
                        streamInfo.setPicture(virtualLover.getAvaterUrl());

                        replaceLoadingWith(streamInfo);
                    }
                }, 650);
            }
        }
        if (StringUtil.isEmpty(dataKey))
            dataKey = "call";
        // Saved rows are shown only if the JSON text contains "role":"user". Otherwise the saved
        // entry is reset to "[]" and nothing is shown from it, so on a later load the opening-line
        // branch above can apply again.
        if (!"[]".equals(savedJson)) {
            boolean dataExist = savedJson.contains("\"role\":\"user\"");
            if (!dataExist) {
                SPUtils.put("call_data", dataKey, "[]");
                return;
            }
            List<StreamInfo> savedInfos = GsonUtils.jsonToList(savedJson, StreamInfo.class);
            displayList.addAll(savedInfos);
            chatAdapter.notifyDataSetChanged();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToBottom();
                }
            }, 200);

        }
    }

    private void startCountdown() {
        // Counts callDuration seconds in one-second ticks; a 60-second limit runs for 60000 ms.
        countDownTimer = new CountDownTimer(callDuration * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are truncated, so 9500 ms left reads as 9. The hint appears once fewer
                // than 10 seconds remain, counting down from 9.
                long secondsLeft = millisUntilFinished / 1000;
                if (secondsLeft < 10) {
                    if (recordingDialog != null && recordingDialog.isShowing()) {
                        TextView hintTv = recordingDialog.findViewById(R.id.hint_tv);
                        hintTv.setVisibility(View.VISIBLE);
                        hintTv.setText(secondsLeft + "秒后停止语音");
                    }
                }
            }

            @Override
            public void onFinish() {
                //停止识别
                RecordTranslateManager.getInstance().stopRecognition();
                // When the limit runs out, recognition stops, the dialog closes and any recognized
                // input text is sent, just as a release would.
                recordingDialog.dismiss();
                if (mInputEt.getText().toString().length() > 0) {
                    sendUserMessage(mInputEt.getText().toString());
                }
            }
        }.start();
    }

    private void scrollToBottom() {
        // Returns when the list is not bound; otherwise the scroll is posted to run after pending
        // work on the view.
        if (mRecyclerView == null) return;
        mRecyclerView.post(this::scrollToLatest);
    }

    private String buildChatJson() {
        // Trims chatInfos in place and returns it as JSON. Where an entry has the same role as the
        // one before it, the run from that earlier entry through the following same-role entries
        // is cut down to its last entry. Example: user, assistant, user, user, user, assistant
        // becomes user, assistant, user, assistant, keeping the third of the three user entries.
        int i = 0;
        while (i < chatInfos.size()) {
            if (i > 0) {
                if (chatInfos.get(i).getRole().equals(chatInfos.get(i - 1).getRole())) {
                    int sameCount = 1;
                    for (int j = i + 1; j < chatInfos.size(); j++) {
                        if (chatInfos.get(j).getRole().equals(chatInfos.get(i).getRole())) {
                            sameCount++;
                        } else {
                            break;
                        }
                    }
                    chatInfos.subList(i - 1, i + sameCount - 1).clear();

                    if (i + sameCount < chatInfos.size()) {
                        i = i + sameCount;
                        continue;
                    }
                }
            }
            i++;
        }
        String json = GsonUtils.beanToJson(chatInfos);
        // While the JSON is 2000 characters or longer, the oldest entry is dropped and the whole
        // pass repeats.
        if (chatInfos.size() > 0 && json.length() >= 2000) {
            chatInfos.remove(0);
            json = buildChatJson();
        }
        // An even count also drops the oldest entry and repeats, so the list sent has an odd
        // count: assistant, user, assistant, user becomes user, assistant, user.
        if (chatInfos.size() % 2 == 0) {
            chatInfos.remove(0);
            json = buildChatJson();
        }
        LogUtil.log("mChatInfosRequest.size() = " + chatInfos.size());
        return json;
    }

    private void onCollectClicked(View view, ActionPopup pop, View v) {
        // The favorite text is read from the row's content view, not from the adapter item.
        String text = ((TextView) view.findViewById(R.id.content_tv)).getText().toString();
        FavoriteRecords favoriteRecords = new FavoriteRecords();
        favoriteRecords.record = text;
        AppDatabase.favoriteDao().insert(favoriteRecords);
        pop.dismiss();
        showToast("收藏成功");
    }

    private void requestReply(StreamInfo userInfo) {
        // With more than 500 rows the request is not sent. A tip offers a reset (choice 1 calls
        // resetChat), and with either choice the loading row is taken out.
        if (chatAdapter.getItems() != null && chatAdapter.getItems().size() > maxChatCount) {
            Utils.showTip(requireActivity(), "聊天记录过多，建议清空重置？", "取消", "确定", new OnItemsClickListener() {
                @Override
                public void onItemsClick(int which) {
                    if (which == 1) {
                        resetChat();
                    }
                    chatAdapter.getItems().remove(loadingInfo);
                    chatAdapter.notifyDataSetChanged();
                }
            });
            return;
        }
        // An empty chatInfos is seeded oldest first from up to 20 of the newest rows, skipping
        // rows flagged as sensitive. With 30 rows, i runs from 20 down to 1 and reads indices 10
        // to 29; these include the new user row and the loading row.
        if (chatAdapter.getItems() != null && chatInfos.isEmpty()) {
            int size = chatAdapter.getItems().size();
            for (int i = Math.min(recentCount, size); i > 0; i--) {
                StreamInfo item = chatAdapter.getItem(size - i);
                if (!item.isSensitiveWords()) {
                    chatInfos.add(item);
                }
            }
        }
        // The loading row never goes into a request. The user row is appended only when it is not
        // already the last entry, so a seeded list does not hold it twice.
        chatInfos.remove(loadingInfo);
        if (!userInfo.equals(chatInfos.get(chatInfos.size() - 1))) {
            chatInfos.add(userInfo);
        }
        String json = buildChatJson();
        // The adapter, input box and keyboard are reset before the stream starts. replyInfo starts
        // with no content, which is how ChatResultTask recognizes the first chunk.
        chatAdapter.reset();
        mInputEt.setText("");
        hideKeyboard(mInputEt);
        requesting = true;
        StreamInfo replyInfo = new StreamInfo("assistant");
        streamChatClient = ChatClient.getInstance();
        // StreamCallback carries the reply and user rows, so each chunk's ChatResultTask can fill
        // the reply and, on an error, flag both.
        streamChatClient.sendStreamNew(json, virtualLover.getSystem(), new StreamCallback(this, replyInfo, userInfo));
    }

    // region UI刷新与清空

    private void clearChatHistory() {
        // Empties both lists and saves the empty adapter list under dataKey.
        chatAdapter.getItems().clear();
        chatInfos.clear();
        chatAdapter.notifyDataSetChanged();
        SPUtils.put("call_data", dataKey, GsonUtils.beanToJson(chatAdapter.getItems()));
    }

    private void appendTypingText(String fullText) {
        // The first character was already placed by showStreamError; the rest is appended from
        // index 1.
        chatAdapter.notifyItemChanged(chatAdapter.getItemCount() - 1);
        chatAdapter.appendChunk(fullText.substring(1), chatAdapter.getItemCount() - 1);
    }

    // endregion

    // region 长按菜单与删除/复制/收藏
    private void showItemMenu(View view, int position) {
        // The menu is anchored at the row's head view, and each action is bound to this row's
        // position; collect reads from the row view itself.
        new MessageMenu.ActionPopupBuilder(requireContext())
                .setAnimationStyle(R.style.IOSAnimStyle)
                .setOnViewClickListener(R.id.del_tv, (pop, v) -> deleteMessage(position, pop, v))
                .setOnViewClickListener(R.id.copy_tv, (pop, v) -> copyMessage(position, pop, v))
                .setOnViewClickListener(R.id.del_all_tv, (pop, v) -> onClearConfirmed(pop, v))
                .setOnViewClickListener(R.id.collect_tv, (pop, v) -> onCollectClicked(view, pop, v))
                .setGravity(Gravity.BOTTOM)
                .showAt(view.findViewById(R.id.head_iv));
    }

    // endregion

    // region 发送流程

    private void sendUserMessage(String content) {
        // Refused with the busy toast when the click check fails or a reply is being requested or
        // typed. After that a login is required, and then VIP status or more than zero points;
        // without either, the VIP center opens.
        if (Utils.isFastDoubleClick(2000) || requesting || chatAdapter.isTyping()) {
            showToast("思考中，请稍后尝试");
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(requireActivity());
            return;
        }
        if (!(VipManager.getInstance().isVip()
                || PointsManager.getInstance().getPoints() > 0)) {
            showToastRes(R.string.trial_procedure);
            startActivity(new Intent(requireActivity(), VipCenterActivity.class));
            return;
        }
        // The user row and then the loading row are added, each insert notified, so the loading
        // row is the last row, where the reply is later written over it.
        StreamInfo userInfo = new StreamInfo("user");
        userInfo.setContent(content);
        displayList.add(userInfo);
        chatAdapter.notifyItemInserted(displayList.size() - 1);
        if (loadingInfo == null) {
            loadingInfo = new StreamInfo("load");
            loadingInfo.setPicture(virtualLover.getAvaterUrl());
        }
        displayList.add(loadingInfo);
        chatAdapter.notifyItemInserted(displayList.size() - 1);
        scrollToBottom();
        // This is the same 2000-character bound that buildChatJson trims to, measured on the list
        // the message alone makes, so a message refused here could not fit in any request. A
        // refused message takes the loading row out again.
        if (GsonUtils.beanToJson(Collections.singletonList(userInfo)).length() >= 2000) {
            showToast("请精简提问内容后重试");
            chatAdapter.removeItemObject(loadingInfo);
        } else {
            requestReply(userInfo);
        }
    }
    // endregion

    final void showStreamError(JSONObject json, StreamInfo replyInfo) throws JSONException {
        // Used for a 406 result. Pending adapter callbacks are removed, and the message's first
        // character becomes the reply, which replaces the last row (the loading row).
        // appendTypingText adds the rest 50 ms later.
        chatAdapter.removeCallbacks();
        String message = json.getString("message");
        replyInfo.setContent(message.substring(0, 1));
        chatAdapter.getItems().set(chatAdapter.getItemCount() - 1, replyInfo);
        postDelayed(() -> appendTypingText(message), 50);
    }


    /**
     * Swaps the loading row, when one exists, for the given row at the end and refreshes the whole
     * list; loadHistory uses it for the opening line.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void replaceLoadingWith(StreamInfo replyInfo) {
        if (chatAdapter != null) {
            if (loadingInfo != null) {
                chatAdapter.removeItemObject(loadingInfo);
            }
            chatAdapter.addItem(replyInfo);
            chatAdapter.notifyDataSetChanged();
        }
    }

    private void showStopButton() {
        mStopAnswer.setVisibility(View.VISIBLE);
        // A new answer clears stopped, so a previous stop no longer makes StreamCallback reset the
        // adapter.
        stopped = false;
    }

    private void copyMessage(int position, ActionPopup pop, View v) {
        // The text comes from the adapter item at the row's position and is copied through
        // ClipboardHelper.
        StreamInfo info = chatAdapter.getItem(position);
        ClipboardHelper.getInstance().copyWithPermission(getActivity(), info.getContent());
        pop.dismiss();
    }

    // region 生命周期与外部调用

    public void resetChat() {
        // Clears and saves an empty history, then runs loadHistory again against the emptied
        // store.
        clearChatHistory();
        loadHistory();
        chatAdapter.removeCallbacks();
    }

    public void scrollIfAtBottom() {
        // Used for the SCROLL_BOTTOM event, so the list only follows new content when the user is
        // already near the bottom.
        if (atBottom) {
            scrollToBottom();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 77 is the request code used when starting CallUpActivity. The call's turns, which it
        // saved under the lover's name, are appended to displayList and saved back under dataKey,
        // and the recognition callback is set again so results reach this fragment.
        if (requestCode == 77) {
            dataKey = StringUtil.isEmpty(virtualLover.getName()) ? "call" : virtualLover.getName();
            savedJson = (String) SPUtils.get("call_data", virtualLover.getName(), "[]");
            List<StreamInfo> savedInfos = GsonUtils.jsonToList(savedJson, StreamInfo.class);
            // Rows from the call are appended after those already shown; the combined list is then
            // set on the adapter and saved under dataKey.
            displayList.addAll(savedInfos);
            chatAdapter.setItems(displayList);

            SPUtils.put("call_data", dataKey, GsonUtils.beanToJson(chatAdapter.getItems()));
            chatAdapter.notifyDataSetChanged();
            scrollToBottom();
            RecordTranslateManager.getInstance().setCallback(new RecordTranslateManager.Callback() {
                @Override
                public void onRecognizeResult(String result) {

                    String finalResult = result.replaceAll("\\n|\\r", "");
                    showSpeechText(finalResult);
                    mInputEt.setText(finalResult);
                    mInputEt.post(new Runnable() {
                        @Override
                        public void run() {
                            mInputEt.scrollTo(0, mInputEt.getBottom());
                        }
                    });
                }

                @Override
                public void onNextAudioData(short[] audioDatas, final int readBufferLength) {
                    if (recordingDialog != null && recordingDialog.isShowing()) {
                        WaveView waveView = recordingDialog.findViewById(R.id.wave_view);
                        if (readBufferLength > 0) {
                            for (int i = 0; i < readBufferLength; i += 60) {
                                waveView.addData(audioDatas[i]);
                            }
                        }
                    }
                }

                @Override
                public void onStartRecord(AudioRecognizeRequest audioRecognizeRequest) {
                    RecognizeStarter.startRecognizeTask(this, audioRecognizeRequest);
                }

                @Override
                public void onStopRecord(AudioRecognizeRequest audioRecognizeRequest) {
                    RecognizeStarter.startSliceTask(this, audioRecognizeRequest);
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before initViews uses them, and the bus registration here is undone in
        // onDestroy.
        View view = inflater.inflate(R.layout.fragment_call, null);
        ButterKnife.bind(this, view);
        RxBus.get().register(this);
        initViews();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending adapter callbacks are removed, and the bus registration from onCreateView is
        // undone.
        chatAdapter.removeCallbacks();
        RxBus.get().unregister(this);
    }

    @Subscribe(
            tags = {
                    @Tag("refresh")},
            thread = EventThread.MAIN_THREAD
    )
    public void onRefresh(RefreshEvent bean) {
        // "userinfo" and any type not listed do nothing.
        switch (bean.type) {
            case "SCROLL_BOTTOM":
                scrollIfAtBottom();
                break;
            case "camera_sysc":
                fillCroppedText();
                break;
            case "userinfo":
                break;
        }
    }

    @OnClick({R.id.m_input_switch, R.id.m_input_switch2, R.id.m_send_iv, R.id.m_call_iv, R.id.tv_stop_answer})
    public void onViewClicked(View view) {
        // The two switch views swap between the text box and the hold-to-talk row, and the send
        // view sends trimmed text when it is not empty. The call view needs a login plus storage
        // and audio permissions, where each missing one starts Utils.goPermission and stops,
        // before CallUpActivity starts with request code 77. The stop view ends the answer.
        switch (view.getId()) {

            case R.id.m_input_switch:
                mInputSwitch2Ll.setVisibility(View.VISIBLE);
                mInputSwitch2.setVisibility(View.VISIBLE);
                mInputEt.setVisibility(View.GONE);
                mInputSwitch.setVisibility(View.GONE);
                break;
            case R.id.m_input_switch2:
                mInputSwitch2Ll.setVisibility(View.GONE);
                mInputSwitch2.setVisibility(View.GONE);
                mInputEt.setVisibility(View.VISIBLE);
                mInputSwitch.setVisibility(View.VISIBLE);
                break;
            case R.id.m_send_iv:
                String content = mInputEt.getText().toString().trim();
                if (!StringUtil.isEmpty(content)) {
                    sendUserMessage(content);
                }
                break;
            case R.id.m_call_iv:
                if (!UserManager.getInstance().isLogin()) {
                    Utils.goLogin(requireActivity());
                    return;
                }
                if (!PermissionUtils.checkPermission(BaseApplication.appContext, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    ArrayList<String> tips = new ArrayList<>();
                    tips.add("存储权限用于存储音频等，请同意授予权限!");
                    ArrayList<String> permissions = new ArrayList<>();
                    permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    Utils.goPermission(requireContext(), tips, permissions);
                    return;
                }
                if (!PermissionUtils.checkPermission(BaseApplication.appContext, Manifest.permission.RECORD_AUDIO)) {
                    ArrayList<String> tips = new ArrayList<>();
                    tips.add("录音权限用于实时语音识别");
                    ArrayList<String> permissions = new ArrayList<>();
                    permissions.add(Manifest.permission.RECORD_AUDIO);
                    Utils.goPermission(requireContext(), tips, permissions);
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(requireContext(), CallUpActivity.class);
                intent.putExtra("CALL", virtualLover);
                startActivityForResult(intent, 77);
                break;
            case R.id.tv_stop_answer:
                stopAnswer();
                break;
        }
    }

    public void stopAnswer() {
        // Setting stopped makes StreamCallback reset the adapter when the stream finishes. The
        // loading row goes and the remaining rows are saved before the stream is cancelled.
        stopped = true;
        mStopAnswer.setVisibility(View.GONE);
        chatAdapter.removeItemObject(loadingInfo);
        SPUtils.put("call_data", dataKey, GsonUtils.beanToJson(chatAdapter.getItems()));
        hideLoading();
        chatAdapter.removeCallbacks();
        ChatClient.getInstance().cancelStream();
        chatAdapter.reset();
    }
    // endregion

    @Override
    public void showSpeechText(String text) {
        // Acts only while the recording dialog shows: the text is displayed and its length is
        // added to the wave as one sample.
        if (recordingDialog != null && recordingDialog.isShowing()) {
            TextView speechToText = recordingDialog.findViewById(R.id.m_speech_to_text);
            WaveView waveView = recordingDialog.findViewById(R.id.wave_view);
            speechToText.setText(text);
            waveView.addData((short) text.length());
        }
    }

    @Override
    public boolean shouldHideKeyboard(View view, MotionEvent event) {
        // Each keyboard method passes this fragment to the matching ViewUtils call.
        return ViewUtils.shouldHideKeyboard(CallFragment.this, view, event);
    }

    @Override
    public void hideKeyboard(Activity activity) {
        ViewUtils.hideKeyboard(this, activity);
    }

    @Override
    public void hideKeyboard(View view) {
        ViewUtils.hideKeyboard(this, view);
    }

    @Override
    public void showKeyboard(View view) {
        ViewUtils.showKeyboard(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        ViewUtils.toggleSoftInput(this, view);
    }

    /**
     * Pressing starts recognition, the dialog and the countdown. A vertical drag of more than 700
     * px marks the release as a cancel. Releasing stops recognition and sends the input text
     * unless cancelled.
     */
    public class HoldToTalkListener implements View.OnTouchListener {
        /**
         * Y position at the press, compared against on each move.
         */
        float downY = 0;
        float upY = 0;
        /**
         * Whether release sends; reset to true on a permitted press and on each move within 700
         * px.
         */
        boolean upSend = true;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 按下
                    // Without storage or audio permission, a press only starts the permission
                    // request and nothing is recorded.
                    if (!PermissionUtils.checkPermission(requireContext(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                        ArrayList<String> tips = new ArrayList<>();
                        tips.add("存储权限用于存储音频等，请同意授予权限!");
                        ArrayList<String> permissions = new ArrayList<>();
                        permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        Utils.goPermission(requireContext(), tips, permissions);
                    } else if (!PermissionUtils.checkPermission(requireContext(), Manifest.permission.RECORD_AUDIO)) {
                        ArrayList<String> tips = new ArrayList<>();
                        tips.add("录音权限用于实时语音识别");
                        ArrayList<String> permissions = new ArrayList<>();
                        permissions.add(Manifest.permission.RECORD_AUDIO);
                        Utils.goPermission(requireContext(), tips, permissions);
                    } else {
                        upSend = true;
                        downY = event.getY();
                        RecordTranslateManager.getInstance().startRecognition();
                        recordingDialog = new RecordDialog(requireContext());
                        recordingDialog.show();
                        startCountdown();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Cancel mode applies past 700 px in either direction. With downY 1500, a move
                    // to y 700 gives 800 and cancels, while y 900 gives 600 and keeps sending.
                    if ((int) Math.abs(event.getY() - downY) > 700) {
                        if (recordingDialog != null && recordingDialog.isShowing()) {
                            LinearLayout cancelSend = recordingDialog.findViewById(R.id.m_cancel_send);
                            TextView speechToText = recordingDialog.findViewById(R.id.m_speech_to_text);
                            cancelSend.setVisibility(View.VISIBLE);
                            speechToText.setVisibility(View.GONE);
                        }
                        upSend = false;
                    } else {
                        if (recordingDialog != null && recordingDialog.isShowing()) {
                            LinearLayout cancelSend = recordingDialog.findViewById(R.id.m_cancel_send);
                            TextView speechToText = recordingDialog.findViewById(R.id.m_speech_to_text);
                            cancelSend.setVisibility(View.GONE);
                            speechToText.setVisibility(View.VISIBLE);
                        }
                        // Within range, the dialog shows the current input text again.
                        showSpeechText(mInputEt.getText().toString());
                        upSend = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    upY = event.getY();
                    //停止识别
                    RecordTranslateManager.getInstance().stopRecognition();
                    // Release closes the dialog whether or not it sends, and the countdown is
                    // cancelled so its finish cannot send a second time.
                    if (recordingDialog != null) {
                        recordingDialog.dismiss();
                    }
                    if (upSend) {
                        if (mInputEt.getText().toString().length() > 0) {
                            sendUserMessage(mInputEt.getText().toString());
                        }
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    break;
            }
            // Every event is consumed, so the button receives the full down, move and up sequence.
            return true;
        }
    }
}
