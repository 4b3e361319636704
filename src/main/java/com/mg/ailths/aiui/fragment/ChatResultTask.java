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

/**
 * Handles one streamed chunk, posted through postToUi. Codes 406 and 400 flag both entries as
 * sensitive and drop them from chatInfos, so requestReply will not resend them. Code 200 types
 * text, and an unparseable chunk goes to handleParseError.
 */
class ChatResultTask implements Runnable {
    final StreamCallback outer;
    final String json;
    final StreamCall stream;

    ChatResultTask(StreamCallback outer, String json, StreamCall stream) {
        this.outer = outer;
        this.json = json;
        this.stream = stream;
    }

    private void handleChunk(StreamChatInfo info) {
        outer.replyInfo.setPicture(outer.fragment.virtualLover.getAvaterUrl());
        // Later chunks are appended whole after 50 ms.
        outer.fragment.postDelayed(() -> {
            appendPlain(info);
        }, 50);
    }

    private void appendChunk(StreamChatInfo info) {
        outer.fragment.chatAdapter.notifyItemChanged(outer.fragment.chatAdapter.getItemCount() - 1);
        outer.fragment.chatAdapter.appendChunk(info.getChatInfo().substring(1), outer.fragment.chatAdapter.getItemCount() - 1);
    }

    private void handleFirstChunk(StreamChatInfo info) {
        new ConsumeLimitManager(outer.fragment.requireActivity()).refresh(1);
        // Replaces the loading row with the reply and adds the reply to the request context.
        // Non-null content routes the following chunks to handleChunk.
        outer.replyInfo.setContent(info.getChatInfo().substring(0, 1));
        outer.replyInfo.setPicture(outer.fragment.virtualLover.getAvaterUrl());
        outer.fragment.chatAdapter.getItems().set(outer.fragment.chatAdapter.getItemCount() - 1, outer.replyInfo);
        outer.fragment.chatInfos.add(outer.replyInfo);

        outer.fragment.postDelayed(() -> {
            appendChunk(info);
        }, 50);
    }


    private void handleBusinessError(StreamChatInfo info) {
        outer.replyInfo.setSensitiveWords(true);
        outer.userInfo.setSensitiveWords(true);
        outer.fragment.chatInfos.remove(outer.userInfo);
        outer.fragment.chatInfos.remove(outer.replyInfo);
        stream.cancel();
        if (StringUtil.isEmpty(info.message)) {
            // Fallback text when the server gives none.
            info.message = "服务器错误，请修改后重试!";
        }
        // The message may itself be JSON with a result field; that text is shown when present.
        MessageResultBean resultBean = GsonUtils.jsonToBean(info.message, MessageResultBean.class);
        if (resultBean != null && !StringUtil.isEmpty(resultBean.getResult())) {
            info.message = resultBean.getResult();
        }
        outer.replyInfo.setContent(info.message.substring(0, 1));
        outer.replyInfo.setPicture(outer.fragment.virtualLover.getAvaterUrl());
        outer.fragment.chatAdapter.getItems().set(outer.fragment.chatAdapter.getItemCount() - 1, outer.replyInfo);
        outer.fragment.postDelayed(() -> {
            appendMessage(info);
        }, 50);
    }


    private void appendMessage(StreamChatInfo info) {
        outer.fragment.chatAdapter.notifyItemChanged(outer.fragment.chatAdapter.getItemCount() - 1);
        outer.fragment.chatAdapter.appendChunk(info.message.substring(1), outer.fragment.chatAdapter.getItemCount() - 1);
    }

    private void appendPlain(StreamChatInfo info) {
        outer.fragment.chatAdapter.appendChunk(info.getChatInfo(), outer.fragment.chatAdapter.getItemCount() - 1);
    }

    private void handleKnownError(StreamChatInfo info) {
        outer.fragment.showToast(info.message);
        outer.fragment.chatAdapter.getItems().remove(outer.fragment.loadingInfo);
        outer.fragment.chatAdapter.notifyItemRemoved(outer.fragment.chatAdapter.getItemCount());
    }


    /**
     * A chunk that fails to parse may still be a code-200 body whose data results hold the answer.
     * The first result is shown, or the message if reading it fails.
     */
    private void handleParseError(Exception e) {
        LogUtil.log(e.getMessage());
        e.printStackTrace();
        stream.cancel();
        StreamChatErrInfo errInfo = GsonUtils.jsonToBean(json, StreamChatErrInfo.class);
        if (errInfo != null && errInfo.getCode() == 200) {
            try {
                String result = (String) errInfo.getData().getResults().get(0);
                outer.replyInfo.setContent(result);
            } catch (Exception e1) {
                outer.replyInfo.setContent(errInfo.getMessage());
            }
            outer.replyInfo.setSensitiveWords(true);
            outer.userInfo.setSensitiveWords(true);
            outer.replyInfo.setPicture(outer.fragment.virtualLover.getAvaterUrl());
            outer.fragment.chatInfos.remove(outer.userInfo);
            outer.fragment.chatInfos.remove(outer.replyInfo);
            outer.fragment.chatAdapter.getItems().remove(outer.fragment.loadingInfo);
            outer.fragment.chatAdapter.getItems().add(outer.replyInfo);
            outer.fragment.chatAdapter.notifyItemChanged(outer.fragment.chatAdapter.getItemCount() - 1);
        } else {
            // Nothing to show: the loading row, if still there, goes.
            outer.fragment.chatAdapter.removeItemObject(outer.fragment.loadingInfo);
        }
    }

    @Override
    public void run() {
        try {
            JSONObject resultObj = new JSONObject(json);
            String code = resultObj.getString("code");
            if ("406".equals(code)) {
                outer.replyInfo.setSensitiveWords(true);
                outer.userInfo.setSensitiveWords(true);
                outer.fragment.chatInfos.remove(outer.userInfo);
                outer.fragment.chatInfos.remove(outer.replyInfo);
                stream.cancel();
                // Code 406 also records a ban for the current user before the message is shown.
                BanAccountManager.getInstance().recordAndShowBan(outer.fragment.requireActivity(), UserManager.getInstance().userId);
                outer.fragment.handleFirstChunk(resultObj, outer.replyInfo);
                return;
            }
            StreamChatInfo chatInfo = GsonUtils.jsonToBean(json, StreamChatInfo.class);
            if (chatInfo != null && chatInfo.code == 200) {
                // An empty chunk before the first text is queued like a later one; typing skips it.
                if (outer.replyInfo.getContent() == null && !StringUtil.isEmpty(chatInfo.getChatInfo())) {
                    handleFirstChunk(chatInfo);
                } else {
                    handleChunk(chatInfo);
                }
            } else if (chatInfo.code == 400) {
                handleBusinessError(chatInfo);
            } else if ("用户id不存在".equals(chatInfo.message)) {
                // This server message sends the user to login.
                stream.cancel();
                Utils.goLogin(outer.fragment.requireActivity());
            } else {
                handleKnownError(chatInfo);
            }
        } catch (Exception e) {
            handleParseError(e);
        }
    }
}
