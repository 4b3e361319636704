/*
 * An input method service whose keyboard shows a pager of role groups; tapping a role tile sends
 * the chosen prompt title and the pasted text as a streamed chat request. Each successful chunk is
 * committed into the focused editor. Other keys delete one character, clear the field, send Enter,
 * paste the clipboard, or open the picker or input settings. Calls run in this order:
 * onCreateInputView, bindKeyboardViews, the banner holders' onBind, a tile tap in handleRoleClick,
 * generateReply, then the stream callbacks. The busy flag and the last tapped tile's label and
 * animation views are shared between the tap, the handler and those callbacks.
 */
package com.mg.ailths.lovekeyboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;
import com.mg.ailths.BaseApplication;
import com.mg.ailths.action.HandlerHelper;
import com.mg.ailths.action.MessageView;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.mine.VipCenterActivity;
import com.mg.ailths.aiui.adapter.chat.CharacterAdapter;
import com.mg.ailths.api.ChatClient;
import com.mg.ailths.api.ChatListener;
import com.mg.ailths.api2.AccountHelper;
import com.mg.ailths.api2.BanAccountManager;
import com.mg.ailths.api2.ClipboardHelper;
import com.mg.ailths.api2.DataRepository;
import com.mg.ailths.api2.PointsManager;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.api2.VipManager;
import com.mg.ailths.network.bean.MessageResultBean;
import com.mg.ailths.network.bean.ParamsInfos;
import com.mg.ailths.network.bean.RoleInfo;
import com.mg.ailths.network.bean.StreamChatErrInfo;
import com.mg.ailths.network.bean.StreamChatStrInfo;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import streaming.call.StreamCall;

public class MyInputMethodService extends InputMethodService implements HandlerHelper, MessageView {
    CharacterAdapter roleAdapter;
    ImageView animView;
    List<RoleInfo> roles;
    TextView pasteTextView;
    /**
     * Reused for every request; generateReply clears it and refills it with exactly two quoted
     * entries. The constructor argument is a capacity, not a size, so the list starts empty.
     */
    List<String> conditions = new ArrayList(2);
    /**
     * Kept so onDestroy can cancel a running stream; it stays null until the first request.
     */
    private ChatClient chatClient;
    AnimationDrawable animation;
    /**
     * Together with animView, set by each tile tap, so the handler and stream callbacks always act
     * on the most recently tapped tile.
     */
    TextView characterView;
    /**
     * Set by generateReply and cleared when the stream ends or fails, then read by role taps;
     * volatile so a write from a callback thread is seen by the next tap.
     */
    private volatile boolean busy = false;
    /**
     * Built with the looper of the thread that constructs the service; message 2000 marks the end
     * of a reply and swaps the animation back to the tile's label.
     */
    Handler   handler           = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg)
        {
            // 回复结束，恢复角色文字显示
            if (msg.what == 2000) {
                characterView.setVisibility(View.VISIBLE);
                animView.setVisibility(View.GONE);
            }
            // Returning false also passes the message on to the Handler's own handleMessage.
            return false;
        }
    });

    /**
     * NEW_TASK is needed because the activity is started from a service context rather than an
     * activity.
     */
    private void openInputSettings(View view)
    {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
        startActivity(intent);
    }

    /**
     * Sets busy, then builds a request with a fixed prompt ID whose conditions are the title and
     * the pasted text, each wrapped in double quotes. For example, title Warm and pasted text hi
     * become "\"Warm\"" and "\"hi\"".
     */
    private void generateReply(String promptTitle)
    {
        busy = true;
        ParamsInfos paramsInfos = new ParamsInfos();
        paramsInfos.content = "";
        paramsInfos.promptId = "343";
        conditions.clear();
        // Adds two null slots so that set(0) and set(1) are in range; on the just-cleared list
        // they would throw IndexOutOfBoundsException.
        conditions.addAll(Arrays.asList(new String[2]));
        conditions.set(0, promptTitle);
        conditions.set(1, pasteTextView.getText().toString());
        for (int i = 0; i < conditions.size(); i++) {
            String s = conditions.get(i);
            s = "\"" + s + "\"";
            conditions.set(i, s);
        }
        paramsInfos.conditions = conditions;
        // Stored in the field so onDestroy can cancel this stream.
        chatClient = ChatClient.getInstance();
        chatClient.sendMagicChat(paramsInfos, new ChatListener() {
            @Override
            public void onSuccess(String word, List<String> entity, String message)
            {
                // Restores the tile label, shows the message and clears busy. For non-VIP users,
                // the account info is also refreshed.
                handler.sendEmptyMessage(2000);
                showToast(message);
                busy = false;
                if(!VipManager.getInstance().isVip()){
                    AccountHelper.getInstance(BaseApplication.getInstance()).refreshUserInfo("",null);
                }
            }

            @Override
            public void onCancel()
            {
                busy = false;
                if(!VipManager.getInstance().isVip()){
                    AccountHelper.getInstance(BaseApplication.getInstance()).refreshUserInfo("",null);
                }
            }

            @Override
            public void onResponse(StreamCall call, String id, String type, String message)
            {
                // Busy stays set while the stream goes on; onFinish or onCancel clears it.
                post(new Runnable() {
                    @Override
                    public void run()
                    {
                        try {
                            JSONObject json    = new JSONObject(message);
                            // getString throws when there is no "code" key, which sends the
                            // message to the catch block below.
                            String     jsCode = json.getString("code");
                            // Code 406 stops the stream and records a ban for the current user ID
                            // on the current activity.
                            if ("406".equals(jsCode)) {
                                call.cancel();
                                BanAccountManager banManager = BanAccountManager.getInstance();
                                UserManager.getInstance();
                                banManager.recordAndShowBan(BaseApplication.currentActivity, UserManager.userId);
                            }else{
                                // Any other code is parsed again as a StreamChatStrInfo to read
                                // its numeric code and text.
                                StreamChatStrInfo jsonInfo = GsonUtils.jsonToBean(message, StreamChatStrInfo.class);
                                if (jsonInfo != null && jsonInfo.code == 200) {
                                    // Each code-200 chunk is inserted at the editor's cursor, and
                                    // the tile shows its label as soon as text arrives.
                                    getCurrentInputConnection().commitText(jsonInfo.getChatInfo(), jsonInfo.getChatInfo().length());
                                    characterView.setVisibility(View.VISIBLE);
                                    animView.setVisibility(View.GONE);
                                } else if (jsonInfo.code == 400) {
                                    call.cancel();
                                    // An empty message gets a fixed fallback. If the message
                                    // itself parses to a result with text, that text replaces it;
                                    // the toast shows it.
                                    if (StringUtil.isEmpty(jsonInfo.message)) {
                                        jsonInfo.message = "服务器错误，请修改后重试!";
                                    }
                                    MessageResultBean messageResultBean = GsonUtils.jsonToBean(jsonInfo.message, MessageResultBean.class);
                                    if (messageResultBean != null) {
                                        if (!StringUtil.isEmpty(messageResultBean.getResult())) {
                                            jsonInfo.message = messageResultBean.getResult();
                                        }
                                    }
                                    showToast(jsonInfo.message);
                                    // The tapped tile shows its label again.
                                    handler.sendEmptyMessage(2000);
                                } else if ("用户id不存在".equals(jsonInfo.message)) {
                                    call.cancel();
                                    Utils.goLogin(BaseApplication.currentActivity);
                                } else {
                                    // Any other code only shows its message; the stream continues.
                                    showToast(jsonInfo.message);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while parsing or handling logs the error and cancels the
                            // stream.
                            logging.core.log.Logger.error(e.getMessage());
                            call.cancel();
                            StreamChatErrInfo jsonInfo = GsonUtils.jsonToBean(message, StreamChatErrInfo.class);
                            if (jsonInfo != null) {
                                int code = jsonInfo.getCode();
                            }

                        }

                    }
                });


            }

            @Override
            public void onFinish()
            {
                // Only clears busy; the tile label was already restored by a 200 chunk, a 400
                // response, or onSuccess.
                busy = false;
            }

            @Override
            public void onEvent(String type, String message, String data)
            {
                ChatListener.super.onEvent(type, message, data);
            }
        });

    }

    /**
     * Keeps the previous text when the clipboard gives null.
     */
    private void pasteClipboard(View view)
    {
        if (ClipboardHelper.getInstance().getClipboardText() != null) {
            pasteTextView.setText(ClipboardHelper.getInstance().getClipboardText());
        }
    }

    /**
     * Opens the system chooser for switching to another keyboard.
     */
    private void showInputPicker(View view)
    {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
    }

    private void sendEnterKey(View view)
    {
        // Sends only a key-down event for Enter to the current editor.
        InputConnection ic = getCurrentInputConnection();
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private void deleteChar(View view)
    {
        // Removes one character before the cursor; at the start of the field there is nothing to
        // remove.
        InputConnection ic = getCurrentInputConnection();
        ic.deleteSurroundingText(1, 0);
    }

    /**
     * Unlike pasteClipboard, this sets the text even when the clipboard gives null.
     */
    private void fillPasteText(View view)
    {
        pasteTextView.setText(ClipboardHelper.getInstance().getClipboardText());
    }

    private ViewHolder<RoleInfo> createBannerHelper()
    {
        // A new holder is created for each banner page, so each page keeps its own grid.
        return new RoleBannerHelper();
    }

    private void clearInput(View view)
    {
        InputConnection l_iConnection = getCurrentInputConnection();
        // Deletes the full text length on both sides of the cursor, so everything goes wherever
        // the cursor is. With "hello" and the cursor at 2, it asks for 5 before and 5 after, and
        // the editor deletes only what exists. An editor that gives no extracted text has nothing
        // measured, and nothing is deleted.
        final ExtractedText l_extracted = l_iConnection.getExtractedText(new ExtractedTextRequest(), 0);
        final int       l_allCount    = l_extracted == null ? 0 : l_extracted.text.length();
        l_iConnection.deleteSurroundingText(l_allCount, l_allCount);
    }

    /**
     * Looks up every keyboard control in the inflated layout and fills the banner with one page
     * per RoleInfo. Auto-play and looping are off, so pages change only by swiping.
     */
    public void bindKeyboardViews(View contentView)
    {
        BannerViewPager   bannerView                = contentView.findViewById(R.id.m_role_preview_banner);
        ImageView         selectInputMethodBtn      = contentView.findViewById(R.id.btn_select_keyboard);
        ImageView         gotoSettingsBtn           = contentView.findViewById(R.id.btn_go_settings);
        LinearLayout      deleteLL                  = contentView.findViewById(R.id.m_delete_LL);
        LinearLayout      clearLL                   = contentView.findViewById(R.id.m_clear_ll);
        LinearLayout      returnLL                  = contentView.findViewById(R.id.m_return_ll);
        LinearLayout      pasteLL                   = contentView.findViewById(R.id.m_paste_ll);
        this.pasteTextView = contentView.findViewById(R.id.m_paste_tv);
        LinearLayout pasteDummyLL = contentView.findViewById(R.id.m_paste_ll2);
        // Roles are read once, each time the input view is created; later changes appear only when
        // the view is rebuilt.
        this.roles = DataRepository.getInstance().getRoles();
        bannerView.setAutoPlay(false).setCanLoop(false).setHolderCreator(() -> createBannerHelper())
                .create(this.roles);
        selectInputMethodBtn.setOnClickListener(v -> this.showInputPicker(v));

        gotoSettingsBtn.setOnClickListener(v -> openInputSettings(v));
        deleteLL.setOnClickListener(v -> {
            deleteChar(v);
        });
        clearLL.setOnClickListener(v -> {
            clearInput(v);
        });
        returnLL.setOnClickListener(v -> {
            sendEnterKey(v);
        });
        pasteLL.setOnClickListener(v -> {
            pasteClipboard(v);
        });
        pasteDummyLL.setOnClickListener(v -> {
            fillPasteText(v);
        });
    }

    @Override
    public View onCreateCandidatesView()
    {

        TextView textView = new TextView(BaseApplication.appContext);
        textView.setText("fdsfdsf");
        return textView;
    }

    @Override
    public View onCreateInputView()
    {
        // The layout is inflated without a parent, and the framework attaches it as the input
        // view.
        View l_keyBoard = getLayoutInflater().inflate(R.layout.love_keyboard, null);
        bindKeyboardViews(l_keyBoard);
        return l_keyBoard;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops any pending 2000 messages so none reach the views after destruction.
        handler.removeCallbacksAndMessages(null);
        // Cancels a stream still running when the service is destroyed.
        if (null != chatClient) {
            chatClient.cancelStream();
        }
    }


    /**
     * 角色banner的渲染和事件处理类
     */
    public class RoleBannerHelper implements ViewHolder<RoleInfo> {
        RecyclerView roleList;

        @Override
        public View createView(ViewGroup container, Context context, int position)
        {
            View rootView = LayoutInflater.from(context).inflate(R.layout.gallery_role_item, null);
            roleList = rootView.findViewById(R.id.m_role_rv);
            return rootView;
        }

        @Override
        public void onBind(Context context, RoleInfo data, int position, int roleIndex)
        {
            // The shared roleAdapter field is overwritten by each page bound, so it holds the
            // adapter of the last bound page.
            roleAdapter = new CharacterAdapter(context);
            roleAdapter.setItems(data.type);
            roleAdapter.setOnItemClickListener((parent, view, pos) ->
                    handleRoleClick(context, data, parent, view, pos));
            roleList.setAdapter(roleAdapter);
            // Three columns, so six entries fill two rows.
            roleList.setLayoutManager(new GridLayoutManager(context, 3));
        }

        /**
         * Checks run in this order: empty pasted text, the fixed placeholder text, no network, a
         * repeat tap or busy, logged out, and a non-VIP user with no points. Only after all of
         * them pass does the tile animate and the request go out. For example, a non-VIP user with
         * 0 points sees a message and is taken to the VIP center.
         */
        private void handleRoleClick(Context context, RoleInfo data, RecyclerView parent,
                View view, int position)
        {
            if (pasteTextView.getText().toString().trim().length() == 0)
                return;
            // Pasted text equal to this fixed string counts as nothing pasted, so no request is
            // sent.
            if ("点击此处粘贴Ta的话".equals(pasteTextView.getText().toString())) {
                return;
            }
            if (!Utils.isHasNet(context)) {
                Toaster.show("请检查网络");
                return;
            }
            // A second tap while busy, or one that Utils.isFastDoubleClick(2000) flags, is refused
            // with a "still thinking" message.
            if (Utils.isFastDoubleClick(2000) || busy) {
                showToast("思考中，请稍后尝试");
                return;
            }
            if (UserManager.getInstance().isLoggedIn() == false) {
                Utils.goLogin(BaseApplication.currentActivity);
                return;
            }

            // VIP users skip the points check; others need more than 0 points.
            if (!VipManager.getInstance().isVip() && PointsManager
                    .getInstance().getPoints() <= 0) {
                showToastRes(R.string.trial_procedure);
                Intent l_intent = new Intent(BaseApplication.appContext, VipCenterActivity.class);
                l_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(l_intent);
                return;
            }
            // Taken from the tapped tile, so later restore messages act on this tile.
            characterView = view.findViewById(R.id.character_tv);
            animView = view.findViewById(R.id.anim_iv);

            // Stopping and rewinding to frame 0 makes the animation restart from its first frame
            // on every tap.
            animation = (AnimationDrawable) animView.getDrawable();
            animation.stop();
            animation.selectDrawable(0);
            animation.start();
            characterView.setVisibility(View.GONE);
            animView.setVisibility(View.VISIBLE);
            // The prompt title comes from the tapped entry's position within this page's type
            // list.
            String promptTitle = data.type.get(position).title;
            generateReply(promptTitle);

            // The field is cleared after the request is built. The prompt comes from
            // pasteTextView, not the edited field, and the streamed reply then fills the emptied
            // field. An editor that gives no extracted text is left as it is.
            InputConnection l_iConnection = getCurrentInputConnection();
            final ExtractedText l_extracted = l_iConnection.getExtractedText(new ExtractedTextRequest(), 0);
            final int l_allCount = l_extracted == null ? 0 : l_extracted.text.length();
            l_iConnection.deleteSurroundingText(l_allCount, l_allCount);
        }
    }
}
