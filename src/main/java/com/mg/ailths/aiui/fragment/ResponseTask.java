/*
 * Handles one streamed event on the UI thread and updates the fragment's chat list from it. A raw
 * code "406" or a parsed code 400 marks the question and answer as sensitive, takes them out of
 * the context, cancels the call and types out an error. A parsed code 200 appends a chunk, and its
 * first chunk with text replaces the placeholder. Anything else leads to login or a toast. Data
 * that cannot be handled is tried once more as an error bean.
 */
package com.mg.ailths.aiui.fragment;

import com.mg.ailths.api.ConsumeLimitManager;
import com.mg.ailths.api2.BanAccountManager;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.network.bean.MessageResultBean;
import com.mg.ailths.network.bean.StreamChatErrInfo;
import com.mg.ailths.network.bean.StreamChatStrInfo;
import com.mg.ailths.network.bean.StreamInfo;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;

import org.json.JSONObject;

import streaming.call.StreamCall;

/**
 * Holds one event's data together with the call and the exchange's question and answer items.
 */
final class ResponseTask implements Runnable {
    final ChatFragment fragment;
    final StreamInfo assistantInfo;
    final StreamInfo userInfo;
    final String data;
    final StreamCall call;

    ResponseTask(ChatFragment fragment, StreamInfo assistantInfo, StreamInfo userInfo, String data, StreamCall call) {
        this.fragment = fragment;
        this.assistantInfo = assistantInfo;
        this.userInfo = userInfo;
        this.data = data;
        this.call = call;

    }

    @Override
    public void run() {
        try {
            JSONObject errObj = new JSONObject(data);
            // Code "406" is checked on the raw JSON first; data with no "code" throws here and is
            // handled in the catch block.
            if ("406".equals(errObj.getString("code"))) {
                assistantInfo.setSensitiveWords(true);
                userInfo.setSensitiveWords(true);
                fragment.contextMessages.remove(userInfo);
                fragment.contextMessages.remove(assistantInfo);
                this.call.cancel();
                BanAccountManager.getInstance().recordAndShowBan(fragment.requireActivity(), UserManager.getInstance().userId);
                fragment.showStreamError(errObj, assistantInfo);
                return;
            }
            StreamChatStrInfo chatInfo = GsonUtils.jsonToBean(data, StreamChatStrInfo.class);
            if (chatInfo != null && chatInfo.code == 200) {
                // Null content means this is the first chunk with text: the consume counter is
                // refreshed once, and the placeholder is replaced with the answer item. An empty
                // chunk before it is queued like a later one, and typing skips it.
                if (assistantInfo.getContent() == null && !StringUtil.isEmpty(chatInfo.getChatInfo())) {
                    //只有刷新点数一次.无论是扣点还是次数
                    new ConsumeLimitManager(fragment.requireActivity()).refresh(1);
                    // The first character is shown immediately and the rest 50 ms later by
                    // appendFirstChunk.
                    assistantInfo.setContent(chatInfo.getChatInfo().substring(0, 1));
                    fragment.chatAdapter.getItems().set(fragment.chatAdapter.getItemCount() - 1, assistantInfo);
                    fragment.contextMessages.add(assistantInfo);
                    fragment.postDelayed(() -> {
                        appendFirstChunk(chatInfo);
                    }, 50);
                } else {
                    fragment.postDelayed(() -> {
                        appendNextChunk(chatInfo);
                    }, 50);
                }

            } else if (chatInfo.code == 400) {

                assistantInfo.setSensitiveWords(true);
                userInfo.setSensitiveWords(true);
                fragment.contextMessages.remove(userInfo);
                fragment.contextMessages.remove(assistantInfo);
                this.call.cancel();
                if (StringUtil.isEmpty(chatInfo.message)) {
                    chatInfo.message = "服务器错误，请修改后重试!";
                }
                MessageResultBean messageResultBean = GsonUtils.jsonToBean(chatInfo.message, MessageResultBean.class);
                if (messageResultBean != null) {
                    if (!StringUtil.isEmpty(messageResultBean.getResult())) {
                        chatInfo.message = messageResultBean.getResult();
                    }
                }
                assistantInfo.setContent(chatInfo.message.substring(0, 1));
                fragment.chatAdapter.getItems().set(fragment.chatAdapter.getItemCount() - 1, assistantInfo);
                fragment.postDelayed(() -> {
                    appendErrorMessage(chatInfo);
                }, 50);
            } else if ("用户id不存在".equals(chatInfo.message)) {
                //内部id不存在的情况 直接去登录

                this.call.cancel();
                Utils.goLogin(fragment.requireActivity());
            } else {
                // Any other code shows the message as a toast and removes the placeholder.
                fragment.showToast(chatInfo.message);
                fragment.chatAdapter.getItems().remove(fragment.loadingInfo);
                fragment.chatAdapter.notifyItemRemoved(fragment.chatAdapter.getItemCount());
            }

        } catch (Exception e) {
            // The call is cancelled first. The data is then read as an error bean, and with code
            // 200 its first result is shown, or its message if there are no results, after the
            // placeholder.
            this.call.cancel();
            StreamChatErrInfo errInfo = GsonUtils.jsonToBean(data, StreamChatErrInfo.class);
            if (errInfo != null && errInfo.getCode() == 200) {
                try {
                    assistantInfo.setContent(errInfo.getData().getResults().get(0));
                } catch (Exception ee) {
                    assistantInfo.setContent(errInfo.getMessage());
                }
                assistantInfo.setSensitiveWords(true);
                userInfo.setSensitiveWords(true);
                fragment.contextMessages.remove(userInfo);
                fragment.contextMessages.remove(assistantInfo);

                fragment.chatAdapter.getItems().remove(fragment.loadingInfo);
                fragment.chatAdapter.getItems().add(assistantInfo);
                fragment.chatAdapter.notifyItemChanged(fragment.chatAdapter.getItemCount() - 1);

            } else {
                // Nothing to show: the placeholder, if still there, goes.
                fragment.chatAdapter.removeItemObject(fragment.loadingInfo);
            }
        }

    }

    /**
     * The first character was set in run, so only the text from index 1 is appended.
     */
    private void appendFirstChunk(StreamChatStrInfo chatInfo) {
        fragment.chatAdapter.notifyItemChanged(fragment.chatAdapter.getItemCount() - 1);
        fragment.chatAdapter.appendChunk(chatInfo.getChatInfo().substring(1), fragment.chatAdapter.getItemCount()-1);
    }

    private void appendNextChunk(StreamChatStrInfo chatInfo) {
        fragment.chatAdapter.appendChunk(chatInfo.getChatInfo(), fragment.chatAdapter.getItemCount() - 1);
    }

    /**
     * Types out the rest of the error message after the first character already shown.
     */
    private void appendErrorMessage(StreamChatStrInfo chatInfo) {
        fragment.chatAdapter.notifyItemChanged(fragment.chatAdapter.getItemCount() - 1);
        fragment.chatAdapter.appendChunk(chatInfo.message.substring(1), fragment.chatAdapter.getItemCount()-1);
    }
}
