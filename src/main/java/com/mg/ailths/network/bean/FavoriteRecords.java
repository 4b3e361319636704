/*
 * Room entity for one collected message.
 */
package com.mg.ailths.network.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A collected chat message. It is stamped when created, because the favourites are listed newest
 * first.
 */
@Entity(tableName = "FavoriteRecords")
public class FavoriteRecords {
    /**
     * Room assigns recordID on insert while it is 0, so new rows need not set it.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "recordID")
    public int recordID;
    /**
     * Set when the object is built, not when it is saved. Rows read back from the database get
     * their stored value instead.
     */
    @ColumnInfo(name = "timeStamp")
    public long timeStamp = System.currentTimeMillis();
    @ColumnInfo(name = "record")
    public String record;
}
