/*
 * Maps a command reply's numeric code and its message text.
 */
package com.mg.ailths.network.bean;

/**
 * Reply of a plain chat command.
 */
public class ChatInfo {
    public int code;
    public String message;
}
