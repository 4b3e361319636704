/*
 * Runs a streaming chat screen. It restores this chat's saved history from SPUtils under
 * "chat_data", keyed by the chat title, and shows it through chatAdapter. A question goes through
 * sendMessage, which checks it and adds a user bubble plus a loading placeholder, then to
 * requestAnswer, which sends the tone and text or the guidance question as "conditions" via
 * ChatClient.sendMagicChat. Each streamed event is handed to ResponseTask on the UI thread. The
 * messages and contextMessages lists, the shared loadingInfo placeholder and the volatile
 * isRequesting flag are shared by the UI handlers, the stream callbacks and ResponseTask.
 * onCreateView must bind the views before initView, and the arguments must carry a "TEXT"
 * ToolsBean.
 */
package com.mg.ailths.aiui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mg.ailths.BaseApplication;
import com.mg.ailths.action.HandlerHelper;
import com.mg.ailths.view.LoadingView;
import com.mg.ailths.helper.ViewUtils;
import com.mg.ailths.popup.core.ActionPopup;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.FavoriteRecordsActivity;
import com.mg.ailths.aiui.activity.mine.VipCenterActivity;
import com.mg.ailths.aiui.adapter.ExampleAdapter;
import com.mg.ailths.aiui.adapter.chat.BaseClickAdapter;
import com.mg.ailths.aiui.adapter.chat.ChatExpAdapter;
import com.mg.ailths.aiui.adapter.chat.ChatStreamAdapter;
import com.mg.ailths.aiui.adapter.chat.SendBottomAdapter;
import com.mg.ailths.aiui.adapter.chat.ToneAdapter;
import com.mg.ailths.aiui.adapter.chat.ToneAdapter2;
import com.mg.ailths.aiui.dialog.CommonTipsDialog;
import com.mg.ailths.aiui.dialog.ConfirmDialog2;
import com.mg.ailths.aiui.dialog.DialogHelper;
import com.mg.ailths.api.ChatClient;
import com.mg.ailths.api.OnItemsClickListener;
import com.mg.ailths.api.callback.StreamCallback;
import com.mg.ailths.api2.AccountHelper;
import com.mg.ailths.api2.PointsManager;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.api2.VipManager;
import com.mg.ailths.api2.ClipboardHelper;
import com.mg.ailths.db.AppDatabase;
import com.mg.ailths.network.bean.FavoriteRecords;
import com.mg.ailths.network.bean.ParamsInfos;
import com.mg.ailths.network.bean.SendBottomBean;
import com.mg.ailths.network.bean.StreamInfo;
import com.mg.ailths.network.bean.TextBean;
import com.mg.ailths.network.bean.ToneBean;
import com.mg.ailths.network.bean.ToolsBean;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.mg.ailths.widget.SlideRecyclerView;
import com.mg.baseutils.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import org.json.JSONException;
import org.json.JSONObject;

import streaming.call.StreamCall;

/**
 * The keyboard methods required by HandlerHelper only delegate to ViewUtils, passing this fragment
 * along.
 */
public class ChatFragment extends BaseFragment implements HandlerHelper, LoadingView {
    /**
     * Upper bound on how many of the newest adapter items requestAnswer copies into
     * contextMessages when that list is empty.
     */
    private final int maxHistoryCount = 20;
    /**
     * Set by stopAnswer and cleared when the adapter starts streaming; when a request completes
     * while it is set, the adapter is reset.
     */
    boolean isStopped = false;
    @BindView(R.id.m_input_et)
    EditText mInputEt;
    @BindView(R.id.m_send_iv)
    ImageView mSendIv;
    @BindView(R.id.recycler_view)
    SlideRecyclerView mRecyclerView;
    @BindView(R.id.tv_stop_answer)
    TextView mStopAnswer;
    @BindView(R.id.reset_tv)
    TextView mResetTv;
    @BindView(R.id.nested_scrollview)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.send_bottom_recycler)
    RecyclerView sendBottomRecycler;
    @BindView(R.id.free_times_tv)
    TextView mFreeTimesTv;
    @BindView(R.id.m_tone_rv)
    RecyclerView mToneRv;
    @BindView(R.id.m_tone_ll)
    LinearLayout mToneLl;
    @BindView(R.id.chat_exp_ll)
    LinearLayout mChatExpLl;
    @BindView(R.id.m_example_gv)
    GridViewForScrollView mExampleGv;
    @BindView(R.id.guidance_exp_ll)
    LinearLayout mGuidanceExpLl;
    @BindView(R.id.exp_subName_tv)
    TextView mExpSubNameTv;
    @BindView(R.id.guidance_desc_tv)
    TextView mGuidanceDescTv;
    @BindView(R.id.guidance_exp_rv)
    RecyclerView mGuidanceExpRv;
    /**
     * The list handed to chatAdapter.setItems; loadChatData and sendMessage add to it, and
     * position lookups on delete read from it.
     */
    List<StreamInfo> messages = new ArrayList<>();
    /**
     * History sent along as context: seeded from recent items, trimmed in place by
     * buildContextJson, and stripped of items that ResponseTask marks as sensitive.
     */
    List<StreamInfo> contextMessages = new ArrayList<>();
    /**
     * Written by the stream callbacks and read on the UI thread. It is true from requestAnswer
     * until the first event, failure or completion, after which chatAdapter.isTyping covers the
     * rest of the answer.
     */
    volatile boolean isRequesting = false;
    ChatStreamAdapter chatAdapter;
    /**
     * One "load" placeholder, created lazily and reused by every request; it is removed by object
     * identity, never by index.
     */
    StreamInfo loadingInfo;
    private ToolsBean toolsBean;
    /**
     * Positions follow the order built in getSendBottomList: 0 opens the image picker, 1 opens the
     * favorites screen, and any other position does nothing.
     */
    OnItemClickListener sendBottomClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            if (position != 0) {
                if (position == 1) {
                    ChatFragment.this.startActivity(new Intent(ChatFragment.this.requireContext(), FavoriteRecordsActivity.class));
                }
            } else {
                DialogHelper.showImagePickerDialog(ChatFragment.this.requireActivity());
            }
        }
    };
    private SendBottomAdapter sendBottomAdapter;
    private ToneAdapter toneAdapter;
    private ToneAdapter2 allToneAdapter;
    private ToneBean moreTone;
    List<ToneBean> allTones;
    /**
     * Fills condition slot 0 in free chat; it is changed by a tone tap or by confirming the full
     * tone dialog.
     */
    private String selectedTone = "幽默";
    private ChatClient chatClient;
    ExampleAdapter exampleAdapter;
    private final int maxRecordCount = 500;
    /**
     * Kept current by onNestedScrollChanged; when the user has scrolled up, it stops SCROLL_BOTTOM
     * events from pulling the view down.
     */
    private boolean isAtBottom = true;
    private String promptId;
    private String chatTitle;
    /**
     * 请求的 conditions 参数
     */
    List<String> conditions = new ArrayList<>();
    /**
     * The first three tones plus the "更多" entry at index 3, which onToneItemClick treats as "open
     * the full list".
     */
    List<ToneBean> shownTones = new ArrayList<>();

    /**
     * Adapters and listeners are set up first, because loadChatData writes into chatAdapter and
     * sendBottomAdapter and updateResetVisibility reads the loaded messages.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        this.sendBottomAdapter = new SendBottomAdapter();
        this.sendBottomAdapter.setOnItemClickListener(this.sendBottomClickListener);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.requireContext(), 4);
        this.sendBottomRecycler.setLayoutManager(gridLayoutManager);
        this.sendBottomRecycler.setAdapter(this.sendBottomAdapter);
        this.chatAdapter = new ChatStreamAdapter(this.requireContext());
        this.chatAdapter.setFinishListener(new StreamCallback() {
            @Override
            public void onComplete() {
                // Nothing is saved while a request is still waiting for its first event. Once it
                // has one, the whole adapter list is stored as JSON under the chat title and the
                // last row is redrawn.
                if (!ChatFragment.this.isRequesting) {
                    SPUtils.put("chat_data", ChatFragment.this.chatTitle, GsonUtils.beanToJson(ChatFragment.this.chatAdapter.getItems()));
                    ChatFragment.this.chatAdapter.notifyItemChanged(ChatFragment.this.chatAdapter.getItemCount() - 1);
                }
            }
        });
        this.chatAdapter.setItems(this.messages);
        this.chatAdapter.setOnItemChildClickListener(R.id.del_tv, new BaseClickAdapter.OnItemChildClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemChildClick(RecyclerView recyclerView, View view, int position) {
                // The item is looked up in messages before the adapter list shrinks, so both
                // removals refer to the same row.
                ChatFragment.this.contextMessages.remove(ChatFragment.this.messages.get(position));
                ChatFragment.this.chatAdapter.getItems().remove(position);
                ChatFragment.this.chatAdapter.notifyDataSetChanged();
                SPUtils.put("chat_data", ChatFragment.this.chatTitle, GsonUtils.beanToJson(ChatFragment.this.chatAdapter.getItems()));
            }
        });
        this.chatAdapter.setOnItemLongClickListener(new BaseClickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View view, int position) {
                // Long-press actions are refused while an answer is still being typed out, so no
                // row can change under the running stream.
                if (chatAdapter.isTyping()) {
                    ChatFragment.this.showToast("思考中，请稍后尝试");
                    return false;
                }
                new ActionPopup.Builder(ChatFragment.this.requireContext())
                        .setAnimStyle(R.style.IOSAnimStyle)
                        .setOnClickListener(R.id.del_tv, (p, v) -> {
                            ChatFragment.this.contextMessages.remove(ChatFragment.this.messages.get(position));
                            ChatFragment.this.chatAdapter.getItems().remove(position);
                            ChatFragment.this.chatAdapter.notifyDataSetChanged();
                            SPUtils.put("chat_data", ChatFragment.this.chatTitle, GsonUtils.beanToJson(ChatFragment.this.chatAdapter.getItems()));
                            p.dismiss();
                            ChatFragment.this.showToast("删除成功");
                        })
                        .setOnClickListener(R.id.copy_tv, (p, v) -> {
                            StreamInfo info = chatAdapter.getItem(position);
                            ClipboardHelper.getInstance().copyWithPermission(ChatFragment.this.requireContext(), info.getContent());
                            p.dismiss();
                        })
                        .setOnClickListener(R.id.del_all_tv, (p, v) -> {
                            ChatFragment.this.clearChat();
                            p.dismiss();
                            ChatFragment.this.showToast("清空成功");
                        })
                        .setOnClickListener(R.id.collect_tv, (p, v) -> {
                            // The favorite stores the text shown in the row's content_tv, not the
                            // item's stored content.
                            String content = ((TextView) view.findViewById(R.id.content_tv)).getText().toString();
                            FavoriteRecords records = new FavoriteRecords();
                            records.record = content;
                            AppDatabase.favoriteDao().insert(records);
                            p.dismiss();
                            ChatFragment.this.showToast("收藏成功");
                        }).setGravity(Gravity.BOTTOM)
                        .showAsDropDown(view.findViewById(R.id.head_iv));
                return false;
            }
        });
        // The stop button shows when typing starts; on stop it hides only if the adapter no longer
        // reports typing.
        chatAdapter.setStreamListener(new ChatStreamAdapter.StreamListener() {
            @Override
            public void onStart() {
                mStopAnswer.setVisibility(View.VISIBLE);
                ChatFragment.this.isStopped = false;
            }

            @Override
            public void onStop() {
                if (!chatAdapter.isTyping()) {
                    mStopAnswer.setVisibility(View.GONE);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.requireContext());
        // Stacking from the end keeps a short conversation against the bottom of the list, near
        // the input box.
        linearLayoutManager.setStackFromEnd(true);
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        this.mRecyclerView.setAdapter(this.chatAdapter);
        this.mNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                onNestedScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        this.mSendIv.setImageResource(R.mipmap.icon_add);
        // The tag mirrors the icon so the send button's click handler can tell the "add" state
        // from the "cancel" state.
        this.mSendIv.setTag(R.mipmap.icon_add);
        this.mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With text present only the icon changes and the tag keeps its old value. The
                // click handler checks the text first, so the tag matters only when the box is
                // empty.
                if (s.length() > 0) {
                    ChatFragment.this.mSendIv.setImageResource(R.mipmap.icon_send);
                } else {
                    ChatFragment.this.mSendIv.setImageResource(R.mipmap.icon_add);
                    ChatFragment.this.mSendIv.setTag(R.mipmap.icon_add);
                }
            }
        });
        KeyboardVisibilityEvent.setEventListener(this.requireActivity(), isOpen -> this.onKeyboardVisibilityChanged(isOpen));
        // History is loaded before updateResetVisibility, which counts the loaded messages.
        this.loadChatData();
        this.updateFreeTimes();
        this.updateResetVisibility();
        this.initTones();
        this.refreshExamples();
    }

    final void updateResetVisibility() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Two items or fewer, such as a single opening question and answer, keep reset
                // hidden; a third item shows it.
                if (ChatFragment.this.messages.size() <= 2) {
                    mResetTv.setVisibility(View.GONE);
                } else {
                    mResetTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 新消息输出勾住底部
     */
    private void onNestedScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Distance in pixels from the bottom. For example, content 3000 high, viewport 1800 and
        // scrollY 1150 give dy 50, which counts as at bottom; the threshold is 100.
        int dy = v.getChildAt(0).getHeight() - v.getHeight() - scrollY;
        this.isAtBottom = dy <= 100;
    }

    @Override
    public void hideKeyboard(Activity activity) {
        ViewUtils.hideKeyboard(this, activity);

    }

    /**
     * 流式请求错误
     */
    final void showStreamError(JSONObject object, StreamInfo assistantInfo) throws JSONException {
        // Pending typing is dropped first. The message is then shown as its first character at
        // once and the rest 50 ms later through appendRemaining, so it expects a non-empty
        // "message".
        chatAdapter.removeCallbacks();
        String message = object.getString("message");
        assistantInfo.setContent(message.substring(0, 1));
        // The last row, which holds the placeholder, is swapped for the assistant item.
        chatAdapter.getItems().set(chatAdapter.getItemCount() - 1, assistantInfo);
        postDelayed(() -> {
            appendRemaining(message);
        }, 50);
    }

    /**
     * 免费次数
     */
    private void updateFreeTimes() {
        // Non-VIP users see the remaining free count; VIP users have the label hidden.
        if (!VipManager.getInstance().isVip()) {
            int freeTimes = PointsManager.getInstance().getFreeTimes();
            mFreeTimesTv.setText("免费次数" + freeTimes);
        } else {
            mFreeTimesTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置输入框的数据
     */
    private void fillCropText() {

        // Text saved under "crop_txt" fills the input only when it is non-empty, and the cursor is
        // then put at the end of whatever the box holds.
        String textContent = (String) SPUtils.get("crop_txt", "");
        if (StringUtil.isNotEmpty(textContent)) {
            this.mInputEt.setText(textContent);
        }
        int position = this.mInputEt.getText().toString().length();
        if (position < 0) {
            position = 0;
        }
        this.mInputEt.setSelection(position);
    }

    private void onToneConfirm(String[] pickedTone, ConfirmDialog2 dialog, View v) {
        if (dialog != null) {
            // If nothing was tapped in the dialog, pickedTone[0] is still "" and that empty string
            // becomes the selected tone.
            this.selectedTone = pickedTone[0];
            this.toneAdapter.notifyDataSetChanged();
            dialog.dismiss();
        }
    }

    @Override
    public void toggleSoftInput(View view) {
        ViewUtils.toggleSoftInput(this, view);
    }

    @Override
    public void showKeyboard(View v) {
        ViewUtils.showKeyboard(this, v);
    }

    @Override
    public void hideKeyboard(View view) {
        ViewUtils.hideKeyboard(this, view);

    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadChatData() {
        String content = null;
        Bundle mBundle = this.getArguments();
        if (mBundle != null) {
            this.chatTitle = mBundle.getString("TITLE");
            this.promptId = mBundle.getString("PROMPT_ID");
            this.toolsBean = mBundle.getParcelable("TEXT");
            content = (String) SPUtils.get("chat_data", chatTitle, "[]");
            // A reset loads again: the slots are made afresh, not added to the old ones.
            conditions.clear();

            //是否是引导聊天
            if (this.toolsBean.getQuestionList() == null || this.toolsBean.getQuestionList().isEmpty()) {
                mChatExpLl.setVisibility(View.VISIBLE);
                mToneLl.setVisibility(View.VISIBLE);
                mGuidanceExpLl.setVisibility(View.GONE);
                mExpSubNameTv.setText(this.toolsBean.getSubName());
                mInputEt.setHint("想和我聊点什么？");
                // Free chat gets two null slots, tone and text, which sendMessage fills with
                // set(0) and set(1).
                conditions.addAll(Arrays.asList(new String[2]));
            } else {
                mChatExpLl.setVisibility(View.GONE);
                mToneLl.setVisibility(View.GONE);
                mGuidanceExpLl.setVisibility(View.VISIBLE);
                ChatExpAdapter expAdapter = new ChatExpAdapter();
                expAdapter.setOnItemClickListener((adapter, v, position) -> onGuidanceItemClick(expAdapter, adapter, v, position));
                expAdapter.addData(this.toolsBean.getQuestionList());
                mGuidanceExpRv.setAdapter(expAdapter);
                mGuidanceExpRv.setLayoutManager(new LinearLayoutManager(requireContext()));
                mGuidanceDescTv.setText(this.toolsBean.getSubName());
                mInputEt.setHint("输入你想要写的内容");
                mExpSubNameTv.setText(this.toolsBean.getSubName());
                // Guided chat gets one slot, for the question text.
                conditions.addAll(Arrays.asList(new String[1]));
            }
            // The configured opening exchange is shown only when there is no saved history.
            // firstContent appears as a user bubble with the placeholder, and after 650 ms
            // secondContent replaces the placeholder through showAnswer, without any network
            // request.
            if (!StringUtil.isEmpty(this.toolsBean.firstContent) && "[]".equals(content)) {
                if (!StringUtil.isEmpty(this.toolsBean.firstContent)) {
                    StreamInfo info = new StreamInfo("user");
                    info.setContent(this.toolsBean.firstContent);
                    messages.add(info);
                }
                if (loadingInfo == null) {
                    loadingInfo = new StreamInfo("load");
                }
                messages.add(loadingInfo);
                this.chatAdapter.notifyDataSetChanged();
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StreamInfo assistantInfo = new StreamInfo("assistant");
                        assistantInfo.setContent(toolsBean.secondContent);
                        showAnswer(assistantInfo);
                    }
                }, 650);
            }
        }
        if (StringUtil.isEmpty(this.chatTitle)) {
            // Saves made from now on use this key when no title was passed.
            this.chatTitle = "chat";
        }
        if (!"[]".equals(content)) {
            // Saved history is kept only if it holds at least one user message. Anything else is
            // overwritten with "[]"; the send-bottom panel is filled either way.
            if (content.contains("\"role\":\"user\"")) {
                // Restored items are appended, then the scroll waits 200 ms so the rows are laid
                // out first.
                messages.addAll(GsonUtils.jsonToList(content, StreamInfo.class));
                this.chatAdapter.notifyDataSetChanged();
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                    }
                }, 200);
            } else {
                SPUtils.put("chat_data", chatTitle, "[]");
            }
        }
        // The two send-panel entries are set again on every load, so a reset does not duplicate
        // them.
        this.sendBottomAdapter.setList(getSendBottomList());
    }

    /**
     * 引导问题的点击事件，直接发送
     */
    private void onGuidanceItemClick(ChatExpAdapter adapter, BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        // A tapped guidance question is sent straight away and passes through all of sendMessage's
        // checks.
        TextBean bean = adapter.getItem(position);
        sendMessage(bean.content);
    }

    /**
     * 去除重复数据
     */
    private String buildContextJson() {
        // Each run of entries with the same role keeps only its last entry. For example, user,
        // user, assistant: at i=1 j stays 1 and subList(0,1) is cleared, leaving user, assistant.
        // Likewise user, assistant, assistant, assistant, user becomes user, assistant, user.
        // requestAnswer ignores the returned string and uses only the trimming done in place.
        for (int i = 0; i < contextMessages.size(); i++) {
            if (i > 0 && contextMessages.get(i).getRole().equals(contextMessages.get(i - 1).getRole())) {
                int j = i;
                while (j + 1 < contextMessages.size() && contextMessages.get(j + 1).getRole().equals(contextMessages.get(i).getRole())) {
                    j++;
                }
                contextMessages.subList(i - 1, j).clear();
                if (j + 1 < contextMessages.size()) {
                    // 如果后面还有元素，则继续处理后续元素
                    i = j;
                }
            }
        }
        String json = GsonUtils.beanToJson(contextMessages);
        // Drops the oldest entry and retries until the JSON is under 2000 characters and the entry
        // count is odd. It returns once both hold, or once nothing is left.
        if (contextMessages.size() > 0 && json.length() >= 2000) {
            contextMessages.remove(0);
            return buildContextJson();
        } else if (contextMessages.size() > 0 && contextMessages.size() % 2 == 0) {
            //处理异常数据 user 数据成双
            contextMessages.remove(0);
            return buildContextJson();
        }
        return json;
    }

    private void showStopAnswer() {
        this.mStopAnswer.setVisibility(View.VISIBLE);
        this.isStopped = false;
    }

    private void scrollNestedToBottom() {
        this.mNestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
    }

    /**
     * Hands a fixed JSON array of tone names to initToneList.
     */
    private void initTones() {

        this.initToneList("[{\"name\":\"\u5e7d\u9ed8\"},{\"name\":\"\u5ba0\u6eba\"},{\"name\":\"\u6e29\u67d4\u5927\u53d4\"},{\"name\":\"\u9738\u9053\u603b\u88c1\"},{\"name\":\"\u9f13\u52b1\"},{\"name\":\"\u6797\u9edb\u7389\u5f0f\"},{\"name\":\"\u603c\u4eba\"},{\"name\":\"\u8377\u5c14\u8499\u98d9\u5347\"},{\"name\":\"\u5b89\u6170\"},{\"name\":\"\u5938\u5938\u4ed6\"},{\"name\":\"\u82b1\u5f0f\u9053\u6b49\"},{\"name\":\"\u7504\u5b1b\u6587\u5b66\"},{\"name\":\"\u9ad8\u60c5\u5546\u62d2\u7edd\"},{\"name\":\"\u7948\u6c42\"},{\"name\":\"\u80af\u5b9a\"},{\"name\":\"\u6d6a\u6f2b\"},{\"name\":\"\u81ea\u4fe1\"},{\"name\":\"\u9ad8\u60c5\u5546\"}]");
    }

    /**
     * Posting puts the scroll after any pending layout of newly added rows; the null check covers
     * a call after the views are unbound.
     */
    private void scrollToBottom() {
        if (mRecyclerView == null) {
            return;
        }
        this.mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                scrollRecyclerToBottom();
            }
        });
    }

    /**
     * Both the visible list and the context history are emptied, and the empty list is saved for
     * this title.
     */
    private void clearChat() {
        chatAdapter.getItems().clear();
        contextMessages.clear();
        chatAdapter.notifyDataSetChanged();
        SPUtils.put("chat_data", chatTitle, GsonUtils.beanToJson(chatAdapter.getItems()));
    }

    /**
     * 新聊天微调数据,使其显示正常
     */
    private void appendRemaining(String data) {
        //最后一个新聊天微调数据,使其显示正常
        chatAdapter.notifyItemChanged(chatAdapter.getItemCount() - 1);
        chatAdapter.appendChunk(data.substring(1), chatAdapter.getItemCount()-1);
    }

    /**
     * Each call builds a new adapter with a fresh random five of the eight examples, which is how
     * exp_change_tv shuffles them.
     */
    protected void refreshExamples() {
        this.exampleAdapter = new ExampleAdapter(requireContext());
        this.exampleAdapter.setItems(getExampleList());
        this.mExampleGv.setAdapter(this.exampleAdapter);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds the views before initView uses them, and the fragment registers with
        // RxBus so onRefresh gets "refresh" events.
        View view = inflater.inflate(R.layout.fragment_chat, null);
        ButterKnife.bind(this, view);
        RxBus.get().register(this);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        chatAdapter.removeCallbacks();
        RxBus.get().unregister(this);
        if (this.chatClient != null) {
            this.chatClient.cancelStream();
        }
    }

    @OnItemClick(R.id.m_example_gv)
    public void OnExampleItemClick(int position) {
        // Sends the title of the tapped example through sendMessage.
        sendMessage(this.exampleAdapter.getItem(position).title);
    }

    public void scrollToBottomIfNeeded() {
        if (this.isAtBottom) {
            scrollToBottom();
        }
    }

    /**
     * Handles "SCROLL_BOTTOM" (only when the user is at the bottom), "camera_sysc" (fills the
     * input from saved text) and "userinfo" (updates the free-times label) on the main thread.
     */
    @Subscribe(tags = {@Tag(value = "refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {
        String tag = event.type;

        if ("SCROLL_BOTTOM".equals(tag)) {
            this.scrollToBottomIfNeeded();
        } else if ("camera_sysc".equals(tag)) {
            this.fillCropText();
        } else if (tag.equals("userinfo")) {
            this.updateFreeTimes();
        }
    }

    @OnClick({R.id.exp_change_tv, R.id.photo_fetch_iv, R.id.tv_stop_answer, R.id.reset_tv, R.id.m_send_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_send_iv://主要发送事件
                if (!Utils.isHasNet(requireContext())) {
                    com.hjq.toast.Toaster.show("请检查网络");
                    return;
                }

                final String msg = mInputEt.getText().toString().trim();
                // With an empty box the button toggles the send panel. Tag icon_add hides the
                // keyboard, shows the panel and switches to icon_cancel; tag icon_cancel hides the
                // panel and switches back.
                if (StringUtil.isEmpty(msg)) {
                    if ((int) mSendIv.getTag() == R.mipmap.icon_cancel) {
                        sendBottomRecycler.setVisibility(View.GONE);
                        mSendIv.setImageResource(R.mipmap.icon_add);
                        mSendIv.setTag(R.mipmap.icon_add);
                    } else {
                        if ((int) mSendIv.getTag() == R.mipmap.icon_add) {
                            hideKeyboard(mInputEt);
                        }
                        sendBottomRecycler.setVisibility(View.VISIBLE);
                        mSendIv.setImageResource(R.mipmap.icon_cancel);
                        mSendIv.setTag(R.mipmap.icon_cancel);
                    }
                } else {
                    sendBottomRecycler.setVisibility(View.GONE);
                    sendMessage(msg);
                }
                return;
            case R.id.tv_stop_answer:
                stopAnswer();
                return;
            case R.id.reset_tv:

                // Reset is refused while an answer is pending or being typed; otherwise the right
                // button of the confirm dialog resets the chat.
                if (isRequesting || chatAdapter.isTyping()) {
                    showToast("思考中，请稍后尝试");
                    return;
                }
                DialogHelper.showTipsDialog(requireContext(), "温馨提示", "是否要进行重置？", "重置", "取消", new CommonTipsDialog.ButtonClickListener() {
                    @Override
                    public void onRightClick() {
                        resetChat();
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
                return;
            case R.id.photo_fetch_iv://添加拍照入口
                DialogHelper.showImagePickerDialog(this.requireActivity());
                return;
            case R.id.exp_change_tv:
                refreshExamples();
                return;
        }
    }

    /**
     * The first tone starts out selected, and the strip shows tones 0 to 2 plus "更多", so the list
     * needs at least three entries.
     */
    public void initToneList(String content) {
        this.allTones = GsonUtils.jsonToList(content, ToneBean.class);

        if (this.allTones.isEmpty()) {
            return;
        }

        this.allTones.get(0).selected = true;
        this.shownTones.addAll(this.allTones.subList(0, 3));
        //代表更多
        this.moreTone = new ToneBean();
        this.moreTone.setTone("更多");
        this.shownTones.add(this.moreTone);

        this.toneAdapter = new ToneAdapter(requireContext());
        this.toneAdapter.setItems(shownTones);
        this.toneAdapter.setOnItemClickListener((recyclerView, view, position) -> this.onToneItemClick(recyclerView, view, position));

        this.mToneRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        this.mToneRv.setAdapter(this.toneAdapter);
    }

    /**
     * 选择类型的点击事件
     */
    private void onToneItemClick(RecyclerView recyclerView, View view, int position) {
        // Positions 0 to 2 are the same indexes in allTones, so the dialog's adapter, if already
        // built, marks the same tone.
        if (position != 3) {
            this.toneAdapter.selectTone(position);
            this.selectedTone = this.toneAdapter.getItem(position).getTone();
            if (this.allToneAdapter != null) {
                this.allToneAdapter.selectTone(position);
            }
        } else {
            this.showAllToneDialog(requireActivity());
        }
    }

    /**
     * 8个示例
     */
    private List<TextBean> getExampleList() {
        List<TextBean> mList = new ArrayList<>();

        mList.add(new TextBean("我们以后别联系了。", 0));
        mList.add(new TextBean("我并不想和你聊天！", 1));
        mList.add(new TextBean("心情不好！", 2));
        mList.add(new TextBean("烦死了！", 3));
        mList.add(new TextBean("你平时休息会做什么啊?", 4));
        mList.add(new TextBean("如何判断女孩子是否对我有兴趣?", 5));
        mList.add(new TextBean("怎么和女孩子聊天找话题?", 6));
        mList.add(new TextBean("追女孩子的技巧和方法?", 7));
        return randomSubList(mList, 5);
    }

    private void sendMessage(String value) {

        // Checks run in order: a repeat tap within 2000 ms or a busy chat, then login, then free
        // times. The condition slots are filled before the free-times check.
        if (Utils.isFastDoubleClick(2000) || isRequesting || chatAdapter.isTyping()) {
            showToast("思考中，请稍后尝试");
            return;
        }

        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(requireActivity());
            return;
        }

        if (this.toolsBean.getQuestionList() == null || this.toolsBean.getQuestionList().isEmpty()) {
            //接口返回那边要的数据
            conditions.set(0, selectedTone);
            conditions.set(1, value);
        } else {
            conditions.set(0, value);
        }

        if (!VipManager.getInstance().isVip()) {
            // A non-VIP user with no free times left is sent to the VIP center, and nothing is
            // added to the chat.
            if (PointsManager.getInstance().getFreeTimes() <= 0) {
                showToastRes(R.string.trial_procedure);
                startActivity(new Intent(requireActivity(), VipCenterActivity.class));
                return;
            }
        }

        StreamInfo requestInfo = new StreamInfo("user");
        requestInfo.setContent(value);
        // The user bubble and the loading placeholder are both added before the length check,
        // which is measured on the list the user entry alone makes, the bound buildContextJson
        // trims to, so a question passed here fits in a request. A refused question takes the
        // placeholder out again.
        messages.add(requestInfo);
        chatAdapter.notifyItemInserted(messages.size() - 1);
        if (loadingInfo == null) {
            loadingInfo = new StreamInfo("load");
        }
        messages.add(loadingInfo);
        this.chatAdapter.notifyItemInserted(messages.size() - 1);
        this.scrollToBottom();
        // For example, any text whose single-entry list serializes to 2000 characters or more is
        // refused here, so buildContextJson never has to drop the new question.
        if (GsonUtils.beanToJson(Collections.singletonList(requestInfo)).length() >= 2000) {
            showToast("请精简提问内容后重试");
            chatAdapter.removeItemObject(loadingInfo);
            return;
        }
        requestAnswer(requestInfo);
    }

    private void requestAnswer(StreamInfo requestInfo) {
        // Over 500 items a tip offers a reset, and nothing is sent. Choice 1 resets; either way
        // the placeholder just added is removed.
        if (chatAdapter.getItems() != null && chatAdapter.getItems().size() > 500) {
            Utils.showTip(this.requireActivity(), "聊天记录过多，建议清空重置？", "取消", "确定", new OnItemsClickListener() {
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

        // Seeds the context from the newest min(20, size) items, skipping sensitive ones. For
        // example, 30 items copy indexes 10 to 29, and 7 items copy 0 to 6. This includes the new
        // question and the placeholder, which the next step removes.
        if (chatAdapter.getItems() != null && this.contextMessages.isEmpty()) {
            int size;
            if ((size = chatAdapter.getItems().size()) > 0) {
                int start = Math.min(maxHistoryCount, size);
                for (int i = start; i > 0; i--) {
                    StreamInfo item = chatAdapter.getItem(size - i);
                    if (!item.isSensitiveWords()) {
                        this.contextMessages.add(item);//用作重调
                    }
                }
            }
        }
        //处理历史数据
        contextMessages.remove(loadingInfo);
        StreamInfo last = this.contextMessages.get(contextMessages.size() - 1);
        // When the context was not empty before, it does not yet end with this question, so the
        // question is appended here.
        if (!requestInfo.equals(last)) {
            this.contextMessages.add(requestInfo);
            updateResetVisibility();
        }
        buildContextJson();
        chatAdapter.reset();
        this.mInputEt.setText("");
        this.hideKeyboard(mInputEt);
        isRequesting = true;
        final ParamsInfos infos = new ParamsInfos();
        infos.content = "";
        infos.promptId = promptId;
        int conditionSize = conditions.size();
        // Each slot is wrapped in double quotes in place, and infos.conditions refers to the same
        // list. For example, tone T and text hi become "\"T\"" and "\"hi\"".
        for (int i = 0; i < conditionSize; i++) {
            String conditionStr = conditions.get(i);
            conditionStr = "\"" + conditionStr + "\"";
            conditions.set(i, conditionStr);
        }
        infos.conditions = conditions;
        final StreamInfo assistantInfo = new StreamInfo("assistant");
        this.chatClient = ChatClient.getInstance();
        this.chatClient.sendMagicChat(infos, new StreamCallback() {
            // Each word is appended in turn to the last row, which holds the answer.
            private void appendWords(List<String> words) {
                if (words != null) {
                    for (String word : words) {
                        chatAdapter.appendChunk(word, chatAdapter.getItemCount() - 1);
                    }
                }
            }

            @Override
            public void onFailure() {
                // On failure only the placeholder is removed, on the UI thread and with the list
                // told. The user bubble stays in the list.
                isRequesting = false;
                chatAdapter.setKeepAlive(false);
                runOnUiThread(() -> chatAdapter.removeItemObject(loadingInfo));
            }

            @Override
            public void onComplete() {
                // For non-VIP users the account is refreshed after the answer so the free count
                // can change.
                isRequesting = false;
                chatAdapter.setKeepAlive(false);
                if (isStopped) {
                    chatAdapter.reset();
                }
                if (!VipManager.getInstance().isVip()) {
                    AccountHelper.getInstance(BaseApplication.getInstance()).refreshUserInfo("", null);
                }
                updateResetVisibility();
            }

            @Override
            public void onEvent(final StreamCall call, String err, String code, final String data) {
                // Each event goes to ResponseTask on the UI thread with the answer item and
                // question item of this exchange, so a rejected question can be marked on both.
                isRequesting = false;
                runOnUiThread(new ResponseTask(ChatFragment.this, assistantInfo, requestInfo, data, call));
            }

            @Override
            public void onResult(String text, final List<String> words, String json) {
                // A whole result at once: the item's content is set to the json string, it
                // replaces the last row, it joins the context, and the words are appended 50 ms
                // later.
                assistantInfo.setContent(json);
                chatAdapter.getItems().set(chatAdapter.getItemCount() - 1, assistantInfo);
                contextMessages.add(assistantInfo);
                postDelayed(() -> {
                    appendWords(words);
                }, 50);
                if (!VipManager.getInstance().isVip()) {
                    //点数刷新
                    AccountHelper.getInstance(BaseApplication.getInstance()).refreshUserInfo("", null);
                }
            }
        });

    }

    /**
     * 发送聊天后问答的显示
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showAnswer(StreamInfo answer) {
        // The placeholder is removed by identity, then the answer is added at the end, followed by
        // a full refresh.
        if (chatAdapter != null) {
            if (loadingInfo != null) {
                chatAdapter.removeItemObject(loadingInfo);//把load去掉
            }
            chatAdapter.addItem(answer);
            chatAdapter.notifyDataSetChanged();
        }

    }

    public static ChatFragment newInstance(String title, String promptId, ToolsBean textBean) {
        // The keys match those read in loadChatData.
        Bundle bundle = new Bundle();
        ChatFragment chatFragment = new ChatFragment();
        bundle.putString("TITLE", title);
        bundle.putString("PROMPT_ID", promptId);
        bundle.putParcelable("TEXT", textBean);
        chatFragment.setArguments(bundle);
        return chatFragment;
    }

    private void onKeyboardVisibilityChanged(boolean isOpen) {
        // When the keyboard opens the send panel closes, the chat scrolls down and focus returns
        // to the input after 200 ms. When it closes with an empty box the button goes back to
        // "add".
        if (isOpen) {
            this.mSendIv.setImageResource(R.mipmap.icon_send);
            this.sendBottomRecycler.setVisibility(View.GONE);
            scrollToBottom();
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInputEt.requestFocus();
                }
            }, 200);
        } else if (mInputEt.getText().length() <= 0) {
            this.mSendIv.setImageResource(R.mipmap.icon_add);
            this.mSendIv.setTag(R.mipmap.icon_add);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void showAllToneDialog(Activity activity) {
        // A one-element array so the dialog's lambdas can write the choice. A tap updates only the
        // dialog's highlight; selectedTone changes on submit, and the free_gv button dismisses
        // without change.
        final String[] pickedTone = {""};
        ConfirmDialog2.Builder builder = new ConfirmDialog2.Builder(activity);
        builder.setContentView(R.layout.dialog_tone_all_sort).setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.BottomAnimStyle).setCancelable(true).setCanceledOnTouchOutside(true)
                .setOnClickListener(R.id.free_gv, (dialog, v) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }).setOnClickListener(R.id.submit_gv, (dialog, v) -> {
                    onToneConfirm(pickedTone, dialog, v);
                });
        RecyclerView toneFullRv = (RecyclerView) builder.findViewById(R.id.tone_all_rv);
        toneFullRv.setLayoutManager(new GridLayoutManager(this.requireContext(), 3));
        this.allToneAdapter = new ToneAdapter2(this.requireContext());
        this.allToneAdapter.setItems(allTones);
        this.allToneAdapter.setOnItemClickListener(new BaseClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                allToneAdapter.selectTone(position);
                pickedTone[0] = allToneAdapter.getItem(position).getTone();
            }
        });
        toneFullRv.setAdapter(this.allToneAdapter);
        builder.show();
    }

    /**
     * The screen is closing: the answer in progress is stopped.
     */
    public void release() {
        stopAnswer();
    }

    /**
     * 终止接口访问
     */
    public void stopAnswer() {
        isStopped = true;
        mStopAnswer.setVisibility(View.GONE);
        if (!this.isRequesting) {
            SPUtils.put("chat_data", chatTitle, GsonUtils.beanToJson(chatAdapter.getItems()));
        }
        this.hideLoading();
        this.chatAdapter.removeCallbacks();
        ChatClient.getInstance().cancelStream();
        chatAdapter.reset();
        if (!VipManager.getInstance().isVip()) {
            //触发刷新点数
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    AccountHelper.getInstance(BaseApplication.getInstance()).refreshUserInfo("", null);
                }
            }, 10000);
        }
    }

    /**
     * Shuffles the caller's list in place and returns a view of its first num items, so num must
     * not exceed the size. A null or empty list or a num of zero or less gives a new empty list.
     */
    public static List<TextBean> randomSubList(List<TextBean> mList, int num) {
        if (mList == null || mList.size() == 0 || num <= 0) {
            return new ArrayList<>();
        }
        Collections.shuffle(mList, new Random());
        return mList.subList(0, num);
    }

    private void scrollRecyclerToBottom() {
        // The cast relies on the LinearLayoutManager set in initView. The recycler sits inside the
        // NestedScrollView, so the outer view is also scrolled fully down afterwards.
        int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        int lastPosition = chatAdapter.getItemCount() - 1;
        if (position != lastPosition) {
            mRecyclerView.scrollToPosition(lastPosition);
        }
        mNestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollNestedToBottom();
            }
        });
    }

    /**
     * The entry order, image recognition then favorites, is what sendBottomClickListener's
     * positions expect.
     */
    public List<SendBottomBean> getSendBottomList() {
        List<SendBottomBean> sendBottomBeans = new ArrayList<>();
        int[] sendBotomPics = new int[]{R.mipmap.icon_identify, R.mipmap.icon_collect};
        String[] sendBotomTitles = new String[]{"图片识别", "收藏记录"};
        for (int i = 0; i < sendBotomPics.length; i++) {
            SendBottomBean sendBottomBean = new SendBottomBean();
            sendBottomBean.setSendBottomPic(sendBotomPics[i]);
            sendBottomBean.setSendBottomTitle(sendBotomTitles[i]);
            sendBottomBeans.add(sendBottomBean);
        }
        return sendBottomBeans;
    }

    /**
     * Clears and saves, then reloads, so a configured opening exchange can show again on the
     * emptied chat.
     */
    public void resetChat() {
        clearChat();
        loadChatData();
        updateResetVisibility();
    }

    @Override
    public boolean shouldHideKeyboard(View v, MotionEvent event) {
        return ViewUtils.shouldHideKeyboard(this, v, event);

    }
}
