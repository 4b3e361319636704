/*
 * Has the same response shape as the object-payload variant, except that answer is a plain string
 * that Gson reads from an "answer" or a "data" key. getChatInfo turns a missing answer into an
 * empty string, so callers never get null from it. A selected flag starting false sits beside the
 * parsed fields, and a nested Data class declares the chunk fields with accessors.
 */
package com.mg.ailths.network.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StreamChatStrInfo {

    private boolean selected = false;// 默认选项都是不选择的

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public int code;
    public String id;
    public String question;
    public List<String> results;
    public String message;
    public StreamChatStrInfo chatInfo;

    public String getChatInfo() {
        // Unlike the object-payload variant, this returns the raw string unchanged; only null is
        // mapped to "".
        return answer != null ? answer : "";
    }

    @SerializedName(value = "answer", alternate = {"data"})
    public String answer = null;


    /**
     * Chunk fields are private and have no annotations, so Gson fills them by their field names
     * when this class is the target type.
     */
    public static class Data {
        private String sentenceId;
        private boolean isEnd;
        private boolean needClearHistory;
        private String result;
        private String banRound;

        public String getBanRound() {
            return banRound;
        }

        public String getResult() {
            return result;
        }

        public String getSentenceId() {
            return sentenceId;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        public boolean isNeedClearHistory() {
            return needClearHistory;
        }

        public void setBanRound(String banRound) {
            this.banRound = banRound;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        public void setNeedClearHistory(boolean needClearHistory) {
            this.needClearHistory = needClearHistory;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setSentenceId(String sentenceId) {
            this.sentenceId = sentenceId;
        }
    }
}
