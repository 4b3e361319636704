/*
 * Maps one streamed chat response read by Gson, including an optional answer payload whose text
 * getChatInfo exposes. Gson fills answer from either an "answer" or a "data" key. The nested Data
 * object carries one chunk's sentence id, end flag, clear-history flag, ban-round string and
 * result text. The selected flag starts false and is changed through setSelected.
 */
package com.mg.ailths.network.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StreamChatInfo {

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
    public StreamChatInfo chatInfo;

    /**
     * Returns the answer's result text, or an empty string when no answer object was parsed. It
     * can still return null when an answer exists but its result was absent.
     */
    public String getChatInfo() {
        return answer != null ? answer.getResult() : "";
    }

    @SerializedName(value = "answer", alternate = {"data"})
    public Data answer = null;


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
