/*
 * Seeds ten favourites through the DAO and drives FavoriteRecordsActivity. Paging fills the list
 * newest first, and long-pressing a row opens a popup whose copy, delete and clear items are
 * checked against the table. Database changes reach the screen from background threads, so the
 * checks wait either by polling or by fixed rounds of draining the looper.
 */
package com.mg.ailths.aiui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.PopupWindow;

import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.aiui.adapter.chat.FavRecordAdapter;
import com.mg.ailths.db.AppDatabase;
import com.mg.ailths.db.entity.ChatRecord;
import com.mg.ailths.network.bean.FavoriteRecords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteRecordsActivityTest {

    @Test
    public void favouritesAreListedNewestFirstCopiedDeletedAndClearedWithoutDuplicates() throws Exception {
        // Collected as the chat screens collect them.
        for (int i = 1; i <= 10; i++) {
            FavoriteRecords records = new FavoriteRecords();
            records.timeStamp = i;
            records.record = "fav" + i;
            // get() waits for each insert, so all rows exist before the screen queries; timeStamp
            // i makes fav10 the newest.
            AppDatabase.favoriteDao().insert(records).get();
        }
        FavoriteRecordsActivity activity = Robolectric.buildActivity(FavoriteRecordsActivity.class).setup().get();
        FavRecordAdapter adapter = (FavRecordAdapter) activity.recordsList.getAdapter();
        // The first page of 4, then the load-more pages while the list's end shows.
        TestSupport.waitFor("all pages", () -> adapter.getData().size() == 10);
        assertEquals("[fav10, fav9, fav8, fav7, fav6, fav5, fav4, fav3, fav2, fav1]", texts(adapter.getData()));

        // The first copy asks for the clipboard; agreeing copies.
        popupItem(activity, 1, R.id.copy_tv);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Position 1 of the newest-first list is fav9.
        assertEquals("fav9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The rows shown stay those stored, each once, after deletes.
        popupItem(activity, 0, R.id.del_tv);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(texts(stored()), texts(adapter.getData()));
        // Position 5 of [fav9 … fav1] is fav4, the row missing from the next expected list.
        popupItem(activity, 5, R.id.del_tv);
        settle();
        assertEquals("[fav9, fav8, fav7, fav6, fav5, fav3, fav2, fav1]", texts(adapter.getData()));
        assertEquals(texts(stored()), texts(adapter.getData()));
        // The same row deleted again before its first delete completes.
        for (int i = 0; i < 2; i++) {
            // There is no idling between the two taps, so both deletes target fav9 before the
            // first change arrives; fav8 must survive.
            activity.recordsList.findViewHolderForAdapterPosition(0).itemView.performLongClick();
            shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.del_tv).performClick();
        }
        settle();
        assertEquals("[fav8, fav7, fav6, fav5, fav3, fav2, fav1]", texts(adapter.getData()));

        popupItem(activity, 2, R.id.del_all_tv);
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, adapter.getData().size());
        assertEquals(0, stored().size());
    }

    /** Long-presses the row at position and clicks the popup's item. */
    private static void popupItem(FavoriteRecordsActivity activity, int position, int item) {
        // Scrolling and letting layout run gives the row a view holder;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        activity.recordsList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.recordsList.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each item click must also dismiss the popup.
        assertEquals(false, popup.isShowing());
    }

    /** Gives the database's change notifications time to reach the screen. */
    private static void settle() throws InterruptedException {
        // Runs a fixed 20 rounds, about 400 ms of real time, rather than waiting on a condition,
        // since an expected list can equal the current one before a stray change lands.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("SETTLED");
    }

    private static List<ChatRecord> stored() {
        List<List<ChatRecord>> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner; the first list emitted is the table's current
        // contents, up to 100 rows.
        AppDatabase.favoriteDao().getRecentRecords(100).observeForever(seen::add);
        TestSupport.waitFor("database read", () -> !seen.isEmpty());
        return seen.get(0);
    }

    private static String texts(List<ChatRecord> records) {
        // Rows become their record strings in list order, so lists compare as text.
        List<String> texts = new ArrayList<>();
        for (ChatRecord record : records) {
            texts.add(record.record);
        }
        return texts.toString();
    }
}
