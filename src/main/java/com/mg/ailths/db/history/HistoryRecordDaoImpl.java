/*
 * Implements HistoryRecordDao over the HistoryRecords table of one RoomDatabase. The constructor
 * builds reusable statement adapters for insert, delete, update and delete-by-ID. The write
 * methods run them inside a transaction, and all of them except deleteRecord are wrapped by
 * GuavaRoom in a ListenableFuture. Each read binds its arguments into a pooled RoomSQLiteQuery.
 * getRecordsByType and getRecordsByTypeInRange run that query at once, and the others hand it to
 * the invalidation tracker as LiveData that re-queries when HistoryRecords changes. Every read
 * maps only recordID, timeStamp and record onto ChatRecord, leaving type and json unread.
 */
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
import com.mg.ailths.network.bean.HistoryRecords;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class HistoryRecordDaoImpl implements HistoryRecordDao {
  /**
   * Every statement, transaction and invalidation tracker used here comes from this database.
   */
  private final RoomDatabase db;

  /**
   * Built once per DAO and reused by insert; it binds all five entity columns in table order.
   */
  private final EntityInsertionAdapter<HistoryRecords> __insertionAdapterOfHistoryRecords;

  /**
   * Matches on recordID alone, so the other fields of the passed entity do not affect which row is
   * deleted.
   */
  private final EntityDeletionOrUpdateAdapter<HistoryRecords> __deletionAdapterOfHistoryRecords;

  /**
   * Used by update; writes every column of the row whose recordID equals the entity's.
   */
  private final EntityDeletionOrUpdateAdapter<HistoryRecords> __updateAdapterOfHistoryRecords;

  /**
   * Used by deleteById; acquire() hands out the cached statement when it is free, otherwise a new
   * one, and release() returns it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public HistoryRecordDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfHistoryRecords = new EntityInsertionAdapter<HistoryRecords>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a recordID of 0 into NULL, so SQLite assigns a fresh key. An entity
        // with recordID 0 gets the next key, while one with recordID 7 replaces row 7 under OR
        // REPLACE.
        return "INSERT OR REPLACE INTO `HistoryRecords` (`recordID`,`timeStamp`,`record`,`type`,`json`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HistoryRecords entity) {
        // Indices 1 to 5 follow the column list of the INSERT above.
        statement.bindLong(1, entity.recordID);
        statement.bindLong(2, entity.timeStamp);
        // A null string is bound with bindNull, because bindString does not accept null.
        if (entity.record == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.record);
        }
        // type is a primitive and always bound, even when it is 0.
        statement.bindLong(4, entity.type);
        if (entity.json == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.json);
        }
      }
    };
    this.__deletionAdapterOfHistoryRecords = new EntityDeletionOrUpdateAdapter<HistoryRecords>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `HistoryRecords` WHERE `recordID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HistoryRecords entity) {
        statement.bindLong(1, entity.recordID);
      }
    };
    this.__updateAdapterOfHistoryRecords = new EntityDeletionOrUpdateAdapter<HistoryRecords>(__db) {
      @Override
      public String createQuery() {
        // Parameter 6 repeats recordID for the WHERE clause, so an entity whose ID matches no row
        // changes nothing and handle returns 0. OR ABORT stops the statement if a constraint
        // fails.
        return "UPDATE OR ABORT `HistoryRecords` SET `recordID` = ?,`timeStamp` = ?,`record` = ?,`type` = ?,`json` = ? WHERE `recordID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HistoryRecords entity) {
        statement.bindLong(1, entity.recordID);
        statement.bindLong(2, entity.timeStamp);
        if (entity.record == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.record);
        }
        statement.bindLong(4, entity.type);
        if (entity.json == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.json);
        }
        // The key appears twice: parameter 1 rewrites recordID to the same value, and parameter 6
        // selects the row.
        statement.bindLong(6, entity.recordID);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from HistoryRecords where recordID = ?";
        return _query;
      }
    };
  }

  @Override
  public Void deleteRecord(final HistoryRecords historyRecords) {
    // Runs synchronously on the caller's thread, with no future; the count of deleted rows is
    // discarded and null returned.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __deletionAdapterOfHistoryRecords.handle(historyRecords);
      // Marking success before endTransaction commits the delete; if handle throws, endTransaction
      // in the finally block rolls it back.
      db.setTransactionSuccessful();
      return null;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public ListenableFuture<Integer> delete(final HistoryRecords historyRecords) {
    // The true argument makes GuavaRoom run the callable as a transactional query; the future
    // carries the callable's result or its exception.
    return GuavaRoom.createListenableFuture(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // handle returns the rows affected, so for one entity _total ends as 0 or 1.
        int _total = 0;
        db.beginTransaction();
        try {
          _total += __deletionAdapterOfHistoryRecords.handle(historyRecords);
          db.setTransactionSuccessful();
          return _total;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public ListenableFuture<Integer> update(final HistoryRecords historyRecords) {
    return GuavaRoom.createListenableFuture(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        db.beginTransaction();
        try {
          _total += __updateAdapterOfHistoryRecords.handle(historyRecords);
          db.setTransactionSuccessful();
          return _total;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public ListenableFuture<Long> insert(final HistoryRecords historyRecords) {
    return GuavaRoom.createListenableFuture(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          // Returns the rowid of the written row; with recordID 0 this is the key SQLite just
          // assigned.
          long _result = __insertionAdapterOfHistoryRecords.insertAndReturnId(historyRecords);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public ListenableFuture<Integer> deleteById(final long recordID) {
    return GuavaRoom.createListenableFuture(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The argument is bound before the transaction opens, which is why the statement is
        // acquired first.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, recordID);
        db.beginTransaction();
        try {
          // Yields the number of rows deleted, 0 when the ID is absent.
          final Integer _result = _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
          // Releasing in finally returns the statement to the shared slot even if the delete
          // throws.
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    });
  }

  @Override
  public LiveData<List<ChatRecord>> getAllRecords() {
    // There is no ORDER BY here, so rows come in whatever order SQLite returns them.
    final String _sql = "select recordID, timeStamp, record from HistoryRecords";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument keeps each re-query outside a transaction; the callable re-runs whenever
    // HistoryRecords is invalidated while the LiveData is observed.
    return db.getInvalidationTracker().createLiveData(new String[]{"HistoryRecords"}, false, new Callable<List<ChatRecord>>() {
      @Override
      public List<ChatRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // The cursor count is used as the initial capacity, so the list never grows during the
          // loop.
          final List<ChatRecord> _result = new ArrayList<ChatRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatRecord _item;
            _item = new ChatRecord();
            // Column indexes 0, 1 and 2 follow the select list: recordID, timeStamp, record.
            _item.recordId = _cursor.getInt(0);
            _item.timeStamp = _cursor.getLong(1);
            // A NULL record column stays null on the ChatRecord.
            if (_cursor.isNull(2)) {
              _item.record = null;
            } else {
              _item.record = _cursor.getString(2);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the bound query must survive for later re-runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is finalized, because every re-run
        // reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<ChatRecord>> getRecordsPage(final long start, final long queryQuantity) {
    // With "limit ?, ?" the first argument is the offset and the second the count; start=0 and
    // queryQuantity=20 give the 20 newest rows.
    final String _sql = "select recordID, timeStamp, record from HistoryRecords order by timeStamp desc limit ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, queryQuantity);
    return db.getInvalidationTracker().createLiveData(new String[]{"HistoryRecords"}, false, new Callable<List<ChatRecord>>() {
      @Override
      public List<ChatRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final List<ChatRecord> _result = new ArrayList<ChatRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatRecord _item;
            _item = new ChatRecord();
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

  @Override
  public LiveData<List<ChatRecord>> getRecordsPageWithOffset(final long start,
      final long queryQuantity) {
    // The argument order is reversed here: the count is bound first and the offset second. The
    // result is therefore the same as getRecordsPage for equal arguments.
    final String _sql = "select recordID, timeStamp, record from HistoryRecords order by timeStamp desc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, queryQuantity);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    return db.getInvalidationTracker().createLiveData(new String[]{"HistoryRecords"}, false, new Callable<List<ChatRecord>>() {
      @Override
      public List<ChatRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final List<ChatRecord> _result = new ArrayList<ChatRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatRecord _item;
            _item = new ChatRecord();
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

  @Override
  public List<ChatRecord> getRecordsByType(final int type, final long queryQuantity) {
    // Blocking one-shot query: at most queryQuantity rows of the given type, newest first.
    final String _sql = "select recordID, timeStamp, record from HistoryRecords where type = ? order by timeStamp desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, queryQuantity);
    // The query runs on the caller's thread, so the result is a plain list rather than LiveData.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final List<ChatRecord> _result = new ArrayList<ChatRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatRecord _item;
        _item = new ChatRecord();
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
      // The query is released right after use because nothing reruns it.
      _statement.release();
    }
  }

  @Override
  public List<ChatRecord> getRecordsByTypeInRange(final int type, final long start,
      final long queryQuantity) {
    // Binds type, then the offset, then the count. For example, type 2, start 10 and queryQuantity
    // 5 return the 11th to 15th newest rows of type 2.
    final String _sql = "select recordID, timeStamp, record from HistoryRecords where type = ? order by timeStamp desc limit ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, queryQuantity);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final List<ChatRecord> _result = new ArrayList<ChatRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatRecord _item;
        _item = new ChatRecord();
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
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ChatRecord>> getRecordsByTypeInRangeLive(final int type, final long start,
      final long queryQuantity) {
    // Same query and bindings as getRecordsByTypeInRange, but delivered through LiveData and
    // re-run on table changes.
    final String _sql = "select recordID, timeStamp, record from HistoryRecords where type = ? order by timeStamp desc limit ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, start);
    _argIndex = 3;
    _statement.bindLong(_argIndex, queryQuantity);
    return db.getInvalidationTracker().createLiveData(new String[]{"HistoryRecords"}, false, new Callable<List<ChatRecord>>() {
      @Override
      public List<ChatRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final List<ChatRecord> _result = new ArrayList<ChatRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatRecord _item;
            _item = new ChatRecord();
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

  @Override
  public LiveData<List<ChatRecord>> getRecordsByTypeLive(final int type, final long queryQuantity) {
    // Observable form of getRecordsByType, with a single bound query reused on every re-run.
    final String _sql = "select recordID, timeStamp, record from HistoryRecords where type = ? order by timeStamp desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, queryQuantity);
    return db.getInvalidationTracker().createLiveData(new String[]{"HistoryRecords"}, false, new Callable<List<ChatRecord>>() {
      @Override
      public List<ChatRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final List<ChatRecord> _result = new ArrayList<ChatRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatRecord _item;
            _item = new ChatRecord();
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

  @Override
  public LiveData<List<ChatRecord>> getRecentRecords(final long queryQuantity) {
    // Gives the same rows as getRecordsPage with start 0.
    final String _sql = "select recordID, timeStamp, record from HistoryRecords order by timeStamp desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, queryQuantity);
    return db.getInvalidationTracker().createLiveData(new String[]{"HistoryRecords"}, false, new Callable<List<ChatRecord>>() {
      @Override
      public List<ChatRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final List<ChatRecord> _result = new ArrayList<ChatRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatRecord _item;
            _item = new ChatRecord();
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

  @Override
  public LiveData<ChatRecord> getRecordById(final long recordId) {
    // recordID is the table's key, so at most one row can match.
    final String _sql = "select recordID, timeStamp, record from HistoryRecords where recordID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recordId);
    return db.getInvalidationTracker().createLiveData(new String[]{"HistoryRecords"}, false, new Callable<ChatRecord>() {
      @Override
      public ChatRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final ChatRecord _result;
          // Only the first row is read; a missing ID leaves the result null.
          if (_cursor.moveToFirst()) {
            _result = new ChatRecord();
            _result.recordId = _cursor.getInt(0);
            _result.timeStamp = _cursor.getLong(1);
            if (_cursor.isNull(2)) {
              _result.record = null;
            } else {
              _result.record = _cursor.getString(2);
            }
          } else {
            // The LiveData then emits null, so observers must handle a deleted or absent record.
            _result = null;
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

  /**
   * No type converters are needed; every mapped field is a plain long, int or string column.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
