/*
 * Maps a stream event in the fallback shape. results holds the text pieces, and data or results
 * stays null when the event carries none.
 */
package com.mg.ailths.network.bean;

import java.util.List;

/**
 * A stream event in the fallback format: {"code", "message", "data": {"results": [...]}}.
 */
public class StreamChatErrInfo {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<String> results;

        public List<String> getResults() {
            return results;
        }
    }
}
