package com.mg.ailths.db.history;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.guava.GuavaRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.common.util.concurrent.ListenableFuture;
import com.mg.ailths.db.entity.ChatRecord;
import com.mg.ailths.network.bean.FavoriteRecords;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the FavoriteRecords table, written in the form Room generates (no annotation
 * processor runs in this build), like HistoryRecordDaoImpl.
 */
public final class FavoriteRecordDaoImpl implements FavoriteRecordDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<FavoriteRecords> __insertionAdapterOfFavoriteRecords;

  private final EntityDeletionOrUpdateAdapter<FavoriteRecords> __deletionAdapterOfFavoriteRecords;

  private final EntityDeletionOrUpdateAdapter<FavoriteRecords> __updateAdapterOfFavoriteRecords;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public FavoriteRecordDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfFavoriteRecords = new EntityInsertionAdapter<FavoriteRecords>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FavoriteRecords` (`recordID`,`timeStamp`,`record`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FavoriteRecords entity) {
        statement.bindLong(1, entity.recordID);
        statement.bindLong(2, entity.timeStamp);
        if (entity.record == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.record);
        }
      }
    };
    this.__deletionAdapterOfFavoriteRecords = new EntityDeletionOrUpdateAdapter<FavoriteRecords>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FavoriteRecords` WHERE `recordID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FavoriteRecords entity) {
        statement.bindLong(1, entity.recordID);
      }
    };
    this.__updateAdapterOfFavoriteRecords = new EntityDeletionOrUpdateAdapter<FavoriteRecords>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `FavoriteRecords` SET `recordID` = ?,`timeStamp` = ?,`record` = ? WHERE `recordID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, FavoriteRecords entity) {
        statement.bindLong(1, entity.recordID);
        statement.bindLong(2, entity.timeStamp);
        if (entity.record == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.record);
        }
        statement.bindLong(4, entity.recordID);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from FavoriteRecords";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from FavoriteRecords where recordID = ?";
      }
    };
  }

  @Override
  public ListenableFuture<Long> insert(final FavoriteRecords favoriteRecords) {
    return GuavaRoom.createListenableFuture(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          long _result = __insertionAdapterOfFavoriteRecords.insertAndReturnId(favoriteRecords);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public ListenableFuture<Integer> update(final FavoriteRecords favoriteRecords) {
    return GuavaRoom.createListenableFuture(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        db.beginTransaction();
        try {
          _total += __updateAdapterOfFavoriteRecords.handle(favoriteRecords);
          db.setTransactionSuccessful();
          return _total;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public ListenableFuture<Integer> delete(final FavoriteRecords favoriteRecords) {
    return GuavaRoom.createListenableFuture(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        db.beginTransaction();
        try {
          _total += __deletionAdapterOfFavoriteRecords.handle(favoriteRecords);
          db.setTransactionSuccessful();
          return _total;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public ListenableFuture<Integer> deleteAll() {
    return __executeUpdateDelete(__preparedStmtOfDeleteAll, null);
  }

  @Override
  public ListenableFuture<Integer> deleteById(final long recordID) {
    return __executeUpdateDelete(__preparedStmtOfDeleteById, recordID);
  }

  private ListenableFuture<Integer> __executeUpdateDelete(final SharedSQLiteStatement shared, final Long recordID) {
    return GuavaRoom.createListenableFuture(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = shared.acquire();
        if (recordID != null) {
          _stmt.bindLong(1, recordID);
        }
        db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
          shared.release(_stmt);
        }
      }
    });
  }

  @Override
  public LiveData<List<ChatRecord>> getAllRecords() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select recordID, timeStamp, record from FavoriteRecords", 0);
    return __liveRecords(_statement);
  }

  @Override
  public LiveData<List<ChatRecord>> getRecordsPage(final long start, final long queryQuantity) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select recordID, timeStamp, record from FavoriteRecords order by timeStamp desc limit ?, ?", 2);
    _statement.bindLong(1, start);
    _statement.bindLong(2, queryQuantity);
    return __liveRecords(_statement);
  }

  @Override
  public LiveData<List<ChatRecord>> getRecentRecords(final long queryQuantity) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select recordID, timeStamp, record from FavoriteRecords order by timeStamp desc limit ?", 1);
    _statement.bindLong(1, queryQuantity);
    return __liveRecords(_statement);
  }

  @Override
  public LiveData<List<ChatRecord>> getRecordsPageWithOffset(final long start, final long queryQuantity) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select recordID, timeStamp, record from FavoriteRecords order by timeStamp desc limit ? offset ?", 2);
    _statement.bindLong(1, queryQuantity);
    _statement.bindLong(2, start);
    return __liveRecords(_statement);
  }

  /**
   * Re-runs the query whenever FavoriteRecords changes while observed; the statement is released
   * with the LiveData.
   */
  private LiveData<List<ChatRecord>> __liveRecords(final RoomSQLiteQuery _statement) {
    return db.getInvalidationTracker().createLiveData(new String[]{"FavoriteRecords"}, false, new Callable<List<ChatRecord>>() {
      @Override
      public List<ChatRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final List<ChatRecord> _result = new ArrayList<ChatRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatRecord _item = new ChatRecord();
            _item.recordId = _cursor.getInt(0);
            _item.timeStamp = _cursor.getLong(1);
            if (_cursor.isNull(2)) {
              _item.record = null;
            } else {
              _item.record = _cursor.getString(2);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
