package com.mg.ailths.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mg.ailths.db.history.FavoriteRecordDao;
import com.mg.ailths.db.history.FavoriteRecordDaoImpl;
import com.mg.ailths.db.history.HistoryRecordDao;
import com.mg.ailths.db.history.HistoryRecordDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The Room implementation of AppDatabase, written in the form Room generates (no annotation
 * processor runs in this build). Room.databaseBuilder finds it by its name.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private volatile FavoriteRecordDao _favoriteRecordDao;

  private volatile HistoryRecordDao _historyRecordDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteRecords` (`recordID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timeStamp` INTEGER NOT NULL, `record` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryRecords` (`recordID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timeStamp` INTEGER NOT NULL, `record` TEXT, `type` INTEGER NOT NULL, `json` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c0d180605f4e7120d484ea74cbd8eb7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FavoriteRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `HistoryRecords`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFavoriteRecords = new HashMap<String, TableInfo.Column>(3);
        _columnsFavoriteRecords.put("recordID", new TableInfo.Column("recordID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteRecords.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteRecords.put("record", new TableInfo.Column("record", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoFavoriteRecords = new TableInfo("FavoriteRecords", _columnsFavoriteRecords, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingFavoriteRecords = TableInfo.read(_db, "FavoriteRecords");
        if (! _infoFavoriteRecords.equals(_existingFavoriteRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "FavoriteRecords(com.mg.ailths.network.bean.FavoriteRecords).\n"
                  + " Expected:\n" + _infoFavoriteRecords + "\n"
                  + " Found:\n" + _existingFavoriteRecords);
        }
        final HashMap<String, TableInfo.Column> _columnsHistoryRecords = new HashMap<String, TableInfo.Column>(5);
        _columnsHistoryRecords.put("recordID", new TableInfo.Column("recordID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryRecords.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryRecords.put("record", new TableInfo.Column("record", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryRecords.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryRecords.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoHistoryRecords = new TableInfo("HistoryRecords", _columnsHistoryRecords, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingHistoryRecords = TableInfo.read(_db, "HistoryRecords");
        if (! _infoHistoryRecords.equals(_existingHistoryRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "HistoryRecords(com.mg.ailths.network.bean.HistoryRecords).\n"
                  + " Expected:\n" + _infoHistoryRecords + "\n"
                  + " Found:\n" + _existingHistoryRecords);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7c0d180605f4e7120d484ea74cbd8eb7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FavoriteRecords", "HistoryRecords");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FavoriteRecords`");
      _db.execSQL("DELETE FROM `HistoryRecords`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FavoriteRecordDao favoriteRecordDao() {
    if (_favoriteRecordDao != null) {
      return _favoriteRecordDao;
    } else {
      synchronized(this) {
        if(_favoriteRecordDao == null) {
          _favoriteRecordDao = new FavoriteRecordDaoImpl(this);
        }
        return _favoriteRecordDao;
      }
    }
  }

  @Override
  public HistoryRecordDao historyRecordDao() {
    if (_historyRecordDao != null) {
      return _historyRecordDao;
    } else {
      synchronized(this) {
        if(_historyRecordDao == null) {
          _historyRecordDao = new HistoryRecordDaoImpl(this);
        }
        return _historyRecordDao;
      }
    }
  }
}
