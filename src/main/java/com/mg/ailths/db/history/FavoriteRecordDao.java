/*
 * Room DAO over the FavoriteRecords table. It inherits insert, update and delete, and adds reads
 * that map recordID, timeStamp and record onto ChatRecord items as LiveData, newest first except
 * for getAllRecords. It also adds bulk and by-ID deletes whose futures yield the number of rows
 * removed.
 */
package com.mg.ailths.db.history;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.google.common.util.concurrent.ListenableFuture;
import com.mg.ailths.db.entity.ChatRecord;
import com.mg.ailths.network.bean.FavoriteRecords;

import java.util.List;

@Dao
public interface FavoriteRecordDao extends BaseDao<FavoriteRecords> {

    @Query("select recordID, timeStamp, record from FavoriteRecords")
    LiveData<List<ChatRecord>> getAllRecords();


    /**
     * In SQLite "limit a, b" takes a as the offset and b as the count, so start=20 and
     * queryQuantity=10 give the 21st to 30th newest rows.
     */
    @Query("select recordID, timeStamp, record from FavoriteRecords order by timeStamp desc limit :start, :queryQuantity")
    LiveData<List<ChatRecord>> getRecordsPage(long start, long queryQuantity);


    @Query("delete from FavoriteRecords")
    ListenableFuture<Integer> deleteAll();

    /**
     * The future yields 0 when no row has that recordID.
     */
    @Query("delete from FavoriteRecords where recordID = :recordID")
    ListenableFuture<Integer> deleteById(long recordID);

    /**
     * 获取最新的记录
     * @param queryQuantity 获取的个数
     * @return 返回记录
     */
    @Query("select recordID, timeStamp, record from FavoriteRecords order by timeStamp desc limit :queryQuantity")
    LiveData<List<ChatRecord>> getRecentRecords(long queryQuantity);

    /**
     * 多种方式分页
     * @param queryQuantity  获取的个数
     * @param start 起始位置
     * @return 指定位置以及个数的记录
     */
    @Query("select recordID, timeStamp, record from FavoriteRecords order by timeStamp desc limit :queryQuantity offset :start")
    LiveData<List<ChatRecord>> getRecordsPageWithOffset(long start, long queryQuantity);
}
