/*
 * Represents one chat message with a role string, text content, an optional picture string and a
 * sensitive-words flag. The role is set at construction and can be changed later; the flag starts
 * false.
 */
package com.mg.ailths.network.bean;

import java.util.Objects;

public class StreamInfo {

    public static final String USER = "user";
    public static final String ASSISTANT = "assistant";
    public static final String load = "load";
    private String role;
    private String content;
    private String picture;
    private boolean isSensitiveWords = false;

    public StreamInfo(String role) {
        this.role = role;
    }


    public String getContent() {
        return content;
    }

    public String getPicture() {
        return picture;
    }

    public String getRole() {
        return role;
    }

    /**
     * Compares from the constant side, so a null role yields false instead of throwing.
     */
    public boolean isAssistant() {
        return ASSISTANT.equals(role);
    }

    public boolean isSensitiveWords() {
        return isSensitiveWords;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSensitiveWords(boolean sensitiveWords) {
        isSensitiveWords = sensitiveWords;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StreamInfo that = (StreamInfo) o;
        // Only content and role decide equality and hashing. Picture and the sensitive-words flag
        // are ignored, so a message whose picture changes still matches its earlier copy in a
        // collection.
        return Objects.equals(content, that.content) && Objects.equals(role, that.role);
    }

    @Override
    public int hashCode() {
        return Objects.hash(content, role);
    }
}
