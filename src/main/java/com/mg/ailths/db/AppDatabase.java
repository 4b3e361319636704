package com.mg.ailths.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.mg.ailths.BaseApplication;
import com.mg.ailths.db.history.FavoriteRecordDao;
import com.mg.ailths.db.history.HistoryRecordDao;
import com.mg.ailths.db.history.HistoryRecordsMigration1To2;
import com.mg.ailths.network.bean.FavoriteRecords;
import com.mg.ailths.network.bean.HistoryRecords;

/**
 * The local database: collected messages (FavoriteRecords) and saved chats (HistoryRecords).
 * Version 1 had the favourites only. AppDatabase_Impl is its Room implementation.
 */
@Database(entities = {FavoriteRecords.class, HistoryRecords.class}, version = 2, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;
    private static volatile Context owner;

    public abstract FavoriteRecordDao favoriteRecordDao();

    public abstract HistoryRecordDao historyRecordDao();

    /** The database of the running application (a new application, as in each test, opens its own). */
    public static AppDatabase getInstance() {
        Context context = BaseApplication.getAppContext();
        if (instance == null || owner != context) {
            synchronized (AppDatabase.class) {
                if (instance == null || owner != context) {
                    instance = Room.databaseBuilder(context, AppDatabase.class, "ailths.db")
                            .addMigrations(new HistoryRecordsMigration1To2())
                            .build();
                    owner = context;
                }
            }
        }
        return instance;
    }

    public static FavoriteRecordDao favoriteDao() {
        return getInstance().favoriteRecordDao();
    }

    public static HistoryRecordDao historyDao() {
        return getInstance().historyRecordDao();
    }
}
