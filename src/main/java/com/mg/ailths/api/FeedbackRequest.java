/*
 * Packs the five fields into a flat string map, serialises it to JSON text and sends that as the
 * command's params.
 */
package com.mg.ailths.api;

import android.content.Context;

import com.mg.ailths.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a feedback or rating to the server (command "feedback").
 */
public class FeedbackRequest {
    Context context;

    public FeedbackRequest(Context context) {
        this.context = context;
    }

    public void submit(String title, String type, String content, String contact, String picture, NetworkCallbacks.ApiCallback callback) {
        // A plain map serves because the receiving side reads the fields by name, not by order.
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("type", type);
        params.put("content", content);
        params.put("contact", contact);
        params.put("picture", picture);
        ApiRequests.getData(context, "feedback", GsonUtils.beanToJson(params), callback);
    }
}
