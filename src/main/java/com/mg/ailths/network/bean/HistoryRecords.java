/*
 * Room entity for one saved chat.
 */
package com.mg.ailths.network.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved chat, of a kind given by type; json holds the whole exchange.
 */
@Entity(tableName = "HistoryRecords")
public class HistoryRecords {
    /**
     * Room assigns recordID on insert while it is 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "recordID")
    public int recordID;
    /**
     * Unlike FavoriteRecords, timeStamp has no default, so the caller must set it or the row is
     * stored with 0.
     */
    @ColumnInfo(name = "timeStamp")
    public long timeStamp;
    @ColumnInfo(name = "record")
    public String record;
    @ColumnInfo(name = "type")
    public int type;
    @ColumnInfo(name = "json")
    public String json;
}
