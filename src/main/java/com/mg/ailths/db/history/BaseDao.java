/*
 * Declares the generic write operations a Room DAO inherits; each returns a ListenableFuture that
 * completes once the write finishes.
 */
package com.mg.ailths.db.history;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import com.google.common.util.concurrent.ListenableFuture;

public interface BaseDao<T>{
    /*
     插入/更新/删除
     */
    @Update
    ListenableFuture<Integer> update(T t);
    @Delete
    ListenableFuture<Integer> delete(T t);
    /**
     * On a key clash the existing row is replaced; the future yields the row ID.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    ListenableFuture<Long> insert(T t);
}
