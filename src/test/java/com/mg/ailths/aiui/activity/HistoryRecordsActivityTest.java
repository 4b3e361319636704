/*
 * Seeds twelve saved chats and drives HistoryRecordsActivity. Only type-0 rows are listed, ten per
 * page, with a load-more for the rest. A row opens ShowHistoryRecordsActivity, whose button copies
 * the text after a confirm, and a row's delete button removes it from both the list and the table,
 * also when tapped twice quickly.
 */
package com.mg.ailths.aiui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.aiui.adapter.chat.HistoryAdapter2;
import com.mg.ailths.db.AppDatabase;
import com.mg.ailths.network.bean.HistoryRecords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class HistoryRecordsActivityTest {

    @Test
    public void historyLoadsPageByPageOpensOneToCopyAndDeletesOne() throws Exception {
        // Twelve saved chats; chat3 is of another kind (type 1) and is not listed.
        for (int i = 1; i <= 12; i++) {
            HistoryRecords record = new HistoryRecords();
            // The chats are one minute apart, so chat12 is the newest.
            record.timeStamp = i * 60_000L;
            record.record = "chat" + i;
            record.type = i == 3 ? 1 : 0;
            record.json = "[]";
            AppDatabase.historyDao().insert(record).get();
        }
        HistoryRecordsActivity activity = Robolectric.buildActivity(HistoryRecordsActivity.class,
                new Intent(Intent.ACTION_VIEW)).setup().get();
        HistoryAdapter2 adapter = (HistoryAdapter2) activity.recordsList.getAdapter();
        // The first page is chat12 down to chat4 plus chat2, since chat3 is type 1; that leaves
        // chat1 for the next page.
        TestSupport.waitFor("first page", () -> adapter.getData().size() == 10);
        assertEquals("chat12", adapter.getData().get(0).record);

        // Pulling up at the end loads the next page; then there is no more.
        activity.mSmartRefreshLayout.autoLoadMore();
        // Fake time is advanced so that delayed work from the load-more runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor("next page", () -> adapter.getData().size() == 11);
        assertEquals("chat1", adapter.getData().get(10).record);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Nothing lies past chat1, so a second load-more leaves 11 rows.
        activity.mSmartRefreshLayout.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(11, adapter.getData().size());

        // Row 1 is chat11; the viewer is then built from the intent that the click started.
        row(activity, 1).performClick();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        ShowHistoryRecordsActivity show = Robolectric.buildActivity(ShowHistoryRecordsActivity.class, shown).setup().get();
        TextView text = show.findViewById(R.id.show_history_records_text);
        // The viewer fills its text asynchronously, hence the wait.
        TestSupport.waitFor("record", () -> text.getText().toString().equals("chat11"));
        show.findViewById(R.id.show_history_records_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) show.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("chat11", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Deleting row 0 removes chat12, which leaves chat11 on top.
        row(activity, 0).findViewById(R.id.item_history_delete).performClick();
        TestSupport.waitFor("delete", () -> adapter.getData().size() == 10);
        assertEquals("chat11", adapter.getData().get(0).record);
        // Type-0 rows left in the table: 11 minus 1 is 10, under the limit of 20; the query runs
        // on its own thread.
        assertEquals(10, (int) Executors.newSingleThreadExecutor()
                .submit(() -> AppDatabase.historyDao().getRecordsByType(0, 20).size()).get());

        // Delete tapped twice before the first delete completes: only the deleted row goes.
        android.view.View top = row(activity, 0).findViewById(R.id.item_history_delete);
        // Both taps hit the same view before any idling. The fixed rounds after the first removal
        // let any extra removal show before the count is checked: 10 − 1 = 9, with chat10 on top.
        top.performClick();
        top.performClick();
        TestSupport.waitFor("delete", () -> adapter.getData().size() < 10);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(9, adapter.getData().size());
        assertEquals("chat10", adapter.getData().get(0).record);
    }

    private static android.view.View row(HistoryRecordsActivity activity, int position) {
        // Scrolls and lets layout run so the row has a view holder before it is looked up.
        activity.recordsList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.recordsList.findViewHolderForAdapterPosition(position).itemView;
    }
}
