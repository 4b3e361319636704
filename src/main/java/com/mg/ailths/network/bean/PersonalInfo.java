/*
 * Shared row type. Each use fills only its own fields and leaves the rest null, and all values are
 * text.
 */
package com.mg.ailths.network.bean;

/**
 * One row of the personal information list, or one entry of a collected history (time, content).
 */
public class PersonalInfo {
    public String objective;
    public String scene;
    public String collectNum;
    public String look;
    public String key;
    public String content;
    public String time;
    public String timestamp;
}
