package com.mg.ailths.db.history;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class HistoryRecordsMigration1To2 extends Migration {

    public HistoryRecordsMigration1To2() {
        super(1,2);
    }

    /**
     * Runs when a version 1 database is opened as version 2. A HistoryRecords table that already
     * exists is kept and gets the new columns.
     */
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase db) {
        // 创建 HistoryRecords 表
        db.execSQL("CREATE TABLE IF NOT EXISTS HistoryRecords ("
                + "recordID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0,"
                + "record TEXT,"
                + "timeStamp INTEGER NOT NULL DEFAULT 0"
                + ")");
        // The entity also has the kind of chat and its JSON.
        db.execSQL("ALTER TABLE HistoryRecords ADD COLUMN type INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE HistoryRecords ADD COLUMN json TEXT");
    }




}
