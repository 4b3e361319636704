/*
 * Handles one stream event that StreamCallback posts through postToUi: run parses the JSON text
 * and updates the reply row, the request context and the stream. Code "406" flags the turn,
 * cancels the stream, records a ban and shows the message through showStreamError. Code 200 either
 * starts the reply, replacing the loading row and adding it to chatInfos, or appends a later
 * chunk. Code 400 shows the server's message as a flagged reply, and the user-id-not-found message
 * cancels and opens login. Other results show a toast and drop the loading row, and any exception
 * ends in handleParseError.
 */
package com.mg.ailths.aiui.fragment;

import com.mg.ailths.network.bean.MessageResultBean;
import com.mg.ailths.network.bean.StreamChatErrInfo;
import com.mg.ailths.network.bean.StreamChatInfo;
import com.mg.ailths.api.ConsumeLimitManager;
import com.mg.ailths.api2.BanAccountManager;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;

import org.json.JSONObject;

import logger.util.log.LogUtil;

import streaming.call.StreamCall;

class ChatResultTask implements Runnable {
    final StreamCallback callback;
    final String json;
    final StreamCall stream;

    ChatResultTask(StreamCallback callback, String json, StreamCall stream) {
        this.callback = callback;
        this.json = json;
        this.stream = stream;
    }

    private void handleChunk(StreamChatInfo info) {
        // A later chunk is appended whole to the last row after 50 ms.
        callback.replyInfo.setPicture(callback.fragment.virtualLover.getAvaterUrl());
        callback.fragment.postDelayed(() -> {
            appendPlain(info);
        }, 50);
    }

    private void appendChunk(StreamChatInfo info) {
        callback.fragment.chatAdapter.notifyItemChanged(callback.fragment.chatAdapter.getItemCount() - 1);
        callback.fragment.chatAdapter.appendChunk(info.getChatInfo().substring(1), callback.fragment.chatAdapter.getItemCount() - 1);
    }

    private void handleFirstChunk(StreamChatInfo info) {
        // Refreshes the consumption count by 1, puts the chunk's first character in the reply,
        // writes the reply over the last row (the loading row) and adds it to chatInfos. The rest
        // of the chunk follows 50 ms later, from index 1.
        new ConsumeLimitManager(callback.fragment.requireActivity()).refresh(1);
        callback.replyInfo.setContent(info.getChatInfo().substring(0, 1));
        callback.replyInfo.setPicture(callback.fragment.virtualLover.getAvaterUrl());
        callback.fragment.chatAdapter.getItems().set(callback.fragment.chatAdapter.getItemCount() - 1, callback.replyInfo);
        callback.fragment.chatInfos.add(callback.replyInfo);

        callback.fragment.postDelayed(() -> {
            appendChunk(info);
        }, 50);
    }


    private void handleBusinessError(StreamChatInfo info) {
        // The turn is flagged and dropped from chatInfos, so seeding skips it later, and the
        // stream is cancelled.
        callback.replyInfo.setSensitiveWords(true);
        callback.userInfo.setSensitiveWords(true);
        callback.fragment.chatInfos.remove(callback.userInfo);
        callback.fragment.chatInfos.remove(callback.replyInfo);
        stream.cancel();
        if (StringUtil.isEmpty(info.message)) {
            info.message = "服务器错误，请修改后重试!";
        }
        // The message may itself be JSON, in which case a non-empty result field in it replaces
        // the message; an empty message is first replaced by a fixed server-error text.
        MessageResultBean resultBean = GsonUtils.jsonToBean(info.message, MessageResultBean.class);
        if (resultBean != null && !StringUtil.isEmpty(resultBean.getResult())) {
            info.message = resultBean.getResult();
        }
        callback.replyInfo.setContent(info.message.substring(0, 1));
        callback.replyInfo.setPicture(callback.fragment.virtualLover.getAvaterUrl());
        callback.fragment.chatAdapter.getItems().set(callback.fragment.chatAdapter.getItemCount() - 1, callback.replyInfo);
        callback.fragment.postDelayed(() -> {
            appendMessage(info);
        }, 50);
    }


    private void appendMessage(StreamChatInfo info) {
        callback.fragment.chatAdapter.notifyItemChanged(callback.fragment.chatAdapter.getItemCount() - 1);
        callback.fragment.chatAdapter.appendChunk(info.message.substring(1), callback.fragment.chatAdapter.getItemCount() - 1);
    }

    private void appendPlain(StreamChatInfo info) {
        callback.fragment.chatAdapter.appendChunk(info.getChatInfo(), callback.fragment.chatAdapter.getItemCount() - 1);
    }

    private void handleKnownError(StreamChatInfo info) {
        callback.fragment.showToast(info.message);
        callback.fragment.chatAdapter.getItems().remove(callback.fragment.loadingInfo);
        // After the loading row is removed, getItemCount() equals its old index: with the loading
        // row last of 5 rows it was at 4, and 4 rows remain.
        callback.fragment.chatAdapter.notifyItemRemoved(callback.fragment.chatAdapter.getItemCount());
    }


    private void handleParseError(Exception e) {
        LogUtil.log(e.getMessage());
        e.printStackTrace();
        stream.cancel();
        StreamChatErrInfo errInfo = GsonUtils.jsonToBean(json, StreamChatErrInfo.class);
        // A code-200 error body shows its first result as a flagged reply, or its message when
        // reading that result fails; the reply is appended once the loading row is removed.
        if (errInfo != null && errInfo.getCode() == 200) {
            try {
                callback.replyInfo.setContent(errInfo.getData().getResults().get(0));
            } catch (Exception e1) {
                callback.replyInfo.setContent(errInfo.getMessage());
            }
            callback.replyInfo.setSensitiveWords(true);
            callback.userInfo.setSensitiveWords(true);
            callback.replyInfo.setPicture(callback.fragment.virtualLover.getAvaterUrl());
            callback.fragment.chatInfos.remove(callback.userInfo);
            callback.fragment.chatInfos.remove(callback.replyInfo);
            callback.fragment.chatAdapter.getItems().remove(callback.fragment.loadingInfo);
            callback.fragment.chatAdapter.getItems().add(callback.replyInfo);
            callback.fragment.chatAdapter.notifyItemChanged(callback.fragment.chatAdapter.getItemCount() - 1);
        } else {
            // Nothing to show: the loading row, if still there, goes.
            callback.fragment.chatAdapter.removeItemObject(callback.fragment.loadingInfo);
        }
    }

    @Override
    public void run() {
        try {
            JSONObject resultObj = new JSONObject(json);
            String code = resultObj.getString("code");
            if ("406".equals(code)) {
                callback.replyInfo.setSensitiveWords(true);
                callback.userInfo.setSensitiveWords(true);
                callback.fragment.chatInfos.remove(callback.userInfo);
                callback.fragment.chatInfos.remove(callback.replyInfo);
                stream.cancel();
                BanAccountManager.getInstance().recordAndShowBan(callback.fragment.requireActivity(), UserManager.getInstance().userId);
                callback.fragment.showStreamError(resultObj, callback.replyInfo);
                return;
            }
            StreamChatInfo chatInfo = GsonUtils.jsonToBean(json, StreamChatInfo.class);
            if (chatInfo != null && chatInfo.code == 200) {
                // An empty chunk before the first text is queued like a later one; typing skips it.
                if (callback.replyInfo.getContent() == null && !StringUtil.isEmpty(chatInfo.getChatInfo())) {
                    handleFirstChunk(chatInfo);
                } else {
                    handleChunk(chatInfo);
                }
            } else if (chatInfo.code == 400) {
                handleBusinessError(chatInfo);
            } else if ("用户id不存在".equals(chatInfo.message)) {
                stream.cancel();
                Utils.goLogin(callback.fragment.requireActivity());
            } else {
                handleKnownError(chatInfo);
            }
        } catch (Exception e) {
            handleParseError(e);
        }
    }
}
