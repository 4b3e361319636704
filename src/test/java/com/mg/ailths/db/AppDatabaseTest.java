/*
 * Checks that AppDatabase upgrades a hand-built version 1 SQLite file and that the favourite and
 * history DAOs then save, list, page and delete records. Each test writes the raw file with
 * SQLiteDatabase and closes it before asking AppDatabase for a DAO, so the database opens over
 * that file. DAO inserts and deletes return futures that are awaited with get. LiveData queries
 * are read through value, and blocking list queries run through offMain. The second test covers a
 * version 1 file that already has a HistoryRecords table without the later columns; its row must
 * survive the upgrade.
 */
package com.mg.ailths.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.mg.ailths.TestSupport;
import com.mg.ailths.db.entity.ChatRecord;
import com.mg.ailths.db.history.FavoriteRecordDao;
import com.mg.ailths.db.history.HistoryRecordDao;
import com.mg.ailths.network.bean.FavoriteRecords;
import com.mg.ailths.network.bean.HistoryRecords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void versionOneDatabaseIsMigratedAndRecordsAreSavedListedPagedAndDeleted() throws Exception {
        // A database left by version 1, which had the favourites only.
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("ailths.db");
        // The databases folder may not exist yet in a fresh Robolectric environment, and opening
        // the file would fail without it.
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.execSQL("CREATE TABLE FavoriteRecords (recordID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, timeStamp INTEGER NOT NULL, record TEXT)");
        v1.execSQL("INSERT INTO FavoriteRecords (timeStamp, record) VALUES (1, 'kept')");
        // The user_version of 1 is what makes the upgrade path run when the file is next opened.
        v1.setVersion(1);
        v1.close();

        // Favourites, as the chat screens save them and the favourites screen lists them.
        FavoriteRecordDao favorites = AppDatabase.favoriteDao();
        // Timestamps 2 to 4 sit above the version 1 row's timestamp of 1.
        for (int i = 2; i <= 4; i++) {
            FavoriteRecords old = new FavoriteRecords();
            old.timeStamp = i;
            old.record = "old" + i;
            favorites.insert(old).get();
        }
        FavoriteRecords latest = new FavoriteRecords();
        // latest gets no timeStamp here, yet it is expected first in the recent list below.
        latest.record = "latest";
        long latestId = AppDatabase.favoriteDao().insert(latest).get();
        // Five rows exist but only four are asked for, so the version 1 row drops off the end.
        assertEquals("[latest, old4, old3, old2]", texts(value(AppDatabase.favoriteDao().getRecentRecords(4))));
        // The page after the first four holds only the surviving version 1 row.
        assertEquals("[kept]", texts(value(favorites.getRecordsPage(4, 4))));
        // deleteById resolves to the number of rows removed: 1 for an existing id.
        assertEquals(1, (int) favorites.deleteById(latestId).get());
        assertEquals("[old4, old3, old2, kept]", texts(value(favorites.getRecentRecords(4))));
        // Four rows remain after the single delete, so deleteAll reports 4 and the list is then
        // empty.
        assertEquals(4, (int) favorites.deleteAll().get());
        assertEquals("[]", texts(value(favorites.getRecentRecords(4))));

        // Saved chats, in the table the migration added: listed by kind, paged, opened, deleted.
        HistoryRecordDao history = AppDatabase.historyDao();
        long firstId = 0;
        for (int i = 1; i <= 3; i++) {
            HistoryRecords record = new HistoryRecords();
            record.timeStamp = i;
            record.record = "chat" + i;
            // chat2 gets type 1 and the others type 0, so a query by type 0 must skip it.
            record.type = i == 2 ? 1 : 0;
            record.json = "[]";
            long id = history.insert(record).get();
            if (i == 1) {
                firstId = id;
            }
        }
        // Type 0 rows come newest first: chat3, then chat1.
        assertEquals("[chat3, chat1]", texts(offMain(() -> history.getRecordsByType(0, 10))));
        assertEquals("[chat1]", texts(offMain(() -> history.getRecordsByTypeInRange(0, 1, 10))));
        assertEquals("chat1", value(history.getRecordById(firstId)).record);
        assertEquals(1, (int) history.deleteById(firstId).get());
        // After the delete the LiveData delivers null, which value counts as a delivered result.
        assertNull(value(history.getRecordById(firstId)));
    }

    @Test
    public void versionOneDatabaseThatHasTheHistoryTableKeepsItsChats() throws Exception {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("ailths.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.execSQL("CREATE TABLE FavoriteRecords (recordID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, timeStamp INTEGER NOT NULL, record TEXT)");
        // This older HistoryRecords schema has no type or json column; the upgrade must add them
        // without losing the row.
        v1.execSQL("CREATE TABLE HistoryRecords (recordID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, record TEXT, timeStamp INTEGER NOT NULL DEFAULT 0)");
        v1.execSQL("INSERT INTO HistoryRecords (timeStamp, record) VALUES (1, 'old chat')");
        v1.setVersion(1);
        v1.close();
        // The old row, which had no type, is listed under type 0 after the upgrade.
        assertEquals("[old chat]", texts(offMain(() -> AppDatabase.historyDao().getRecordsByType(0, 10))));
    }

    private static String texts(List<ChatRecord> records) {
        List<String> texts = new ArrayList<>();
        for (ChatRecord record : records) {
            texts.add(record.record);
        }
        return texts.toString();
    }

    /** Blocking queries may not run on the main thread. */
    private static <T> T offMain(Callable<T> query) throws Exception {
        // get blocks the test until the query finishes on the worker thread and rethrows any
        // failure wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    /** The first value the LiveData delivers (null counts). */
    private static <T> T value(LiveData<T> live) {
        List<T> values = new ArrayList<>();
        // Every delivered value is collected, and only the first is returned.
        Observer<T> observer = values::add;
        live.observeForever(observer);
        // The wait ends as soon as the LiveData delivers anything, null included.
        TestSupport.waitFor("database read", () -> !values.isEmpty());
        // Removing the observer keeps it from collecting further values in later reads.
        live.removeObserver(observer);
        return values.get(0);
    }
}
