package com.mg.ailths.db.history;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;

import com.google.common.util.concurrent.ListenableFuture;
import com.mg.ailths.db.entity.ChatRecord;
import com.mg.ailths.network.bean.HistoryRecords;

import java.util.List;

/**
 * The saved chats; HistoryRecordDaoImpl implements it. insert, update and delete come from BaseDao.
 */
@Dao
public interface HistoryRecordDao extends BaseDao<HistoryRecords> {

    @Delete
    Void deleteRecord(HistoryRecords historyRecords);

    @Query("delete from HistoryRecords where recordID = :recordID")
    ListenableFuture<Integer> deleteById(long recordID);

    @Query("select recordID, timeStamp, record from HistoryRecords")
    LiveData<List<ChatRecord>> getAllRecords();

    @Query("select recordID, timeStamp, record from HistoryRecords order by timeStamp desc limit :start, :queryQuantity")
    LiveData<List<ChatRecord>> getRecordsPage(long start, long queryQuantity);

    @Query("select recordID, timeStamp, record from HistoryRecords order by timeStamp desc limit :queryQuantity offset :start")
    LiveData<List<ChatRecord>> getRecordsPageWithOffset(long start, long queryQuantity);

    @Query("select recordID, timeStamp, record from HistoryRecords where type = :type order by timeStamp desc limit :queryQuantity")
    List<ChatRecord> getRecordsByType(int type, long queryQuantity);

    @Query("select recordID, timeStamp, record from HistoryRecords where type = :type order by timeStamp desc limit :start, :queryQuantity")
    List<ChatRecord> getRecordsByTypeInRange(int type, long start, long queryQuantity);

    @Query("select recordID, timeStamp, record from HistoryRecords where type = :type order by timeStamp desc limit :start, :queryQuantity")
    LiveData<List<ChatRecord>> getRecordsByTypeInRangeLive(int type, long start, long queryQuantity);

    @Query("select recordID, timeStamp, record from HistoryRecords where type = :type order by timeStamp desc limit :queryQuantity")
    LiveData<List<ChatRecord>> getRecordsByTypeLive(int type, long queryQuantity);

    @Query("select recordID, timeStamp, record from HistoryRecords order by timeStamp desc limit :queryQuantity")
    LiveData<List<ChatRecord>> getRecentRecords(long queryQuantity);

    @Query("select recordID, timeStamp, record from HistoryRecords where recordID = :recordId")
    LiveData<ChatRecord> getRecordById(long recordId);
}
