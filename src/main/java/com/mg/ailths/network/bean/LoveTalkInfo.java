/*
 * One class serves three shapes: a script with chat_name and chat_content, a single line with
 * content and ansSex, and a page whose list holds scripts. Only the fields of the shape in use are
 * filled.
 */
package com.mg.ailths.network.bean;

import java.util.List;

/**
 * A chat script: its name and its lines (chat_content, JSON text of LoveTalkInfo entries, each with
 * content and ansSex 1 or 2). A page of scripts from the server comes under list.
 */
public class LoveTalkInfo {
    public String chat_name;
    public String chat_content;
    private String content;
    private int ansSex;
    private List<LoveTalkInfo> list;

    public String getChatName() {
        return chat_name;
    }

    public String getContent() {
        return content;
    }

    public int getAnsSex() {
        return ansSex;
    }

    public List<LoveTalkInfo> getList() {
        return list;
    }
}
