package com.mg.ailths.db;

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

    public abstract FavoriteRecordDao favoriteRecordDao();

    public abstract HistoryRecordDao historyRecordDao();

    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(BaseApplication.getAppContext(), AppDatabase.class, "ailths.db")
                            .addMigrations(new HistoryRecordsMigration1To2())
                            .build();
                }
            }
        }
        return instance;
    }

    public static FavoriteRecordDao favoriteDao() {
        return getInstance().favoriteRecordDao();
    }

    public static FavoriteRecordDao favoriteRecordsDao() {
        return favoriteDao();
    }

    public static FavoriteRecordDao getFavoriteDao() {
        return favoriteDao();
    }

    public static HistoryRecordDao historyDao() {
        return getInstance().historyRecordDao();
    }
}
