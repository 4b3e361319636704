package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Qiyu/NIM message store (SDK not served): the messages of this process, by id.
 */
public final class MessageQuery {
    private static final Map<String, IMMessage> messages = new ConcurrentHashMap<>();

    public static void save(IMMessage message) {
        messages.put(message.getUuid(), message);
    }

    public static IMMessage queryMessageByUuid(String uuid) {
        return uuid == null ? null : messages.get(uuid);
    }
}
