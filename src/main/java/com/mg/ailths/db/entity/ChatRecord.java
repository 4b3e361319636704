/*
 * Room column mapping for one chat record: an ID, a start timestamp, and text that starts as an
 * empty string, not null.
 */
package com.mg.ailths.db.entity;

import androidx.room.ColumnInfo;

public class ChatRecord {
    @ColumnInfo(name = "recordID")
    public int recordId;// 聊天记录ID号
    @ColumnInfo(name = "timeStamp")
    public long   timeStamp;// 聊天发起时间戳

    @ColumnInfo(name = "record")
    public String record;//聊天记录

    public ChatRecord() {
        this.record = "";
    }
}
