/*
 * Checks the personal-data screens that show what the app collected, with counts and stored
 * history drawn from PersonalInfoCache and SPUtils. The first test stores two clipboard entries
 * and follows the list to Personal2Activity with type 2, then to HistoryActivity for the entries.
 * The second builds Personal2Activity with no extras and reads the account rows' counts.
 */
package com.mg.ailths.aiui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mg.ailths.R;
import com.mg.ailths.network.bean.PersonalInfo;
import com.mg.ailths.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theListLeadsToTheCountsAndTheCollectedClipboardEntries() {
        List<PersonalInfo> copies = new ArrayList<>();
        for (String content : new String[]{"你好", "晚安"}) {
            PersonalInfo info = new PersonalInfo();
            // The day comes from the list size, so the first entry is dated the 1st and the
            // second, "晚安", the 2nd.
            info.time = "2024年01月0" + (copies.size() + 1) + "日  08:00:00";
            info.content = content;
            copies.add(info);
        }
        // Saved before the activity is built, so the count screen reads two entries.
        PersonalInfoCache.getInstance().savePersonalInfo(PersonalInfoCache.clipboardKey, copies);

        PersonalActivity list = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        ListView use = list.findViewById(R.id.m_use_lv);
        assertEquals(2, use.getChildCount());
        // Row 1 opens the detail screen with type 2, the one whose first row is clipboard reading.
        use.performItemClick(use.getChildAt(1), 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(Personal2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("type", -1));

        Personal2Activity content = Robolectric.buildActivity(Personal2Activity.class, detail).setup().get();
        ListView rows = content.findViewById(R.id.m_personal_lv);
        assertEquals("设备剪切板内容读取", text(rows.getChildAt(0), R.id.m_name_tv));
        assertEquals("收集情况：2次", text(rows.getChildAt(0), R.id.m_collect_tv));
        // The look link of the clipboard row opens the history screen, passing the cache key as
        // "key".
        rows.getChildAt(0).findViewById(R.id.m_look_tv).performClick();
        Intent history = shadowOf(content).getNextStartedActivity();
        assertEquals(PersonalInfoCache.clipboardKey, history.getStringExtra("key"));

        // Hawk keeps the list across a new build of its facade, element type included
        com.orhanobut.hawk.Hawk.destroy();
        ActivityController<HistoryActivity> shown = Robolectric.buildActivity(HistoryActivity.class, history).setup();
        ListView entries = shown.get().findViewById(R.id.m_history_lv);
        assertEquals(2, entries.getChildCount());
        assertEquals("2024年01月02日  08:00:00", text(entries.getChildAt(1), R.id.m_time_tv));
        assertEquals("收集内容：晚安", text(entries.getChildAt(1), R.id.m_content_tv));
    }

    @Test
    public void accountRowsCountLoginsAndHaveNoRecordLink() {
        // The stored count of 3 becomes the first row's count. The second row has no stored value
        // and shows 0.
        SPUtils.put(PersonalInfoCache.phoneUserInfoKey, 3);
        Personal2Activity content = Robolectric.buildActivity(Personal2Activity.class).setup().get();
        ListView rows = content.findViewById(R.id.m_personal_lv);
        assertEquals("用户基本信息", ((TextView) content.findViewById(R.id.m_name_tv)).getText().toString());
        assertEquals("收集情况：3次", text(rows.getChildAt(0), R.id.m_collect_tv));
        assertEquals("收集情况：0次", text(rows.getChildAt(1), R.id.m_collect_tv));
        // Account rows have no history, so the look link is gone.
        assertEquals(android.view.View.GONE, rows.getChildAt(0).findViewById(R.id.m_look_tv).getVisibility());
    }
}
