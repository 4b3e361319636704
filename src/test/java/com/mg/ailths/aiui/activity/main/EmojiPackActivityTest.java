/*
 * Drives EmojiPackActivity against the local BackendServer from browsing to preview, collecting
 * and downloading. It waits for the four type pages, then opens the grid of the page at index 1
 * and taps its second emoji to get an EmojiPreviewDialog. In the dialog it toggles the collect
 * button twice, checking the list kept in SPUtils, and tries a download first as a guest and then
 * as a logged-in VIP. Last, it rebuilds that page's view with SDK_INT set to Android 6 and checks
 * that the new grid fills again. Login, VIP state and SPUtils are process-wide state that the
 * steps depend on in this order.
 */
package com.mg.ailths.aiui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.aiui.adapter.ConstellationPagerAdapter;
import com.mg.ailths.aiui.dialog.EmojiPreviewDialog;
import com.mg.ailths.api.Net;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.CommonConfig;
import com.mg.ailths.utils.CommonSetting;
import com.mg.ailths.utils.SPUtils;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EmojiPackActivityTest {

    /**
     * Takes the fragment at index tab from the pager adapter and looks up its grid; the fragment's
     * view must already exist, or getView() returns null and the lookup fails.
     */
    private static RecyclerView grid(EmojiPackActivity activity, int tab) {
        ConstellationPagerAdapter pages = (ConstellationPagerAdapter) activity.mEmojiViewPager.getAdapter();
        return pages.getItem(tab).getView().findViewById(R.id.ai_emoji_rv);
    }

    @Test
    public void packsAreBrowsedByTypePreviewedCollectedAndDownloaded() throws Exception {
        // The first download below must run as a guest, so any login left by an earlier test is
        // cleared first.
        BackendServer.start();
        UserManager.getInstance().logout();
        EmojiPackActivity activity = Robolectric.buildActivity(EmojiPackActivity.class).setup().get();
        TestSupport.waitFor("the type pages", () -> activity.mEmojiViewPager.getAdapter() != null
                && activity.mEmojiViewPager.getAdapter().getCount() == 4);
        // Lets the main looper run two seconds of posted and delayed work, so the page fragments
        // have views before grid() looks them up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView cute = grid(activity, 1);
        // Two emojis are expected for the type at index 1.
        TestSupport.waitFor("the first type's emojis", () -> cute.getAdapter() != null && cute.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Without a measure and layout the RecyclerView has no bound children, and
        // findViewHolderForAdapterPosition would return null. The width is exactly 1080 and the
        // height is at most 1920.
        cute.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        cute.layout(0, 0, 1080, cute.getMeasuredHeight());
        // Adapter position 1 is the second emoji, which is why emoji-cute-2.gif is the file
        // expected in the collection below.
        cute.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EmojiPreviewDialog preview = (EmojiPreviewDialog) ShadowDialog.getLatestDialog();
        // The banner's first child is the view pager. Its child 0 is expected to be the tapped
        // emoji's page, because that page's collect button stores emoji-cute-2.gif.
        ViewGroup pager = (ViewGroup) ((ViewGroup) preview.findViewById(R.id.m_emoji_preview_banner)).getChildAt(0);
        View page = pager.getChildAt(0);
        page.findViewById(R.id.m_emoji_collect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The "[]" default means an absent key reads as an empty list.
        String collected = (String) SPUtils.get("EMOJI_COLLECT_DATA", "[]");
        assertTrue(collected, collected.contains("emoji-cute-2.gif"));
        page.findViewById(R.id.m_emoji_collect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second tap on collect removes the entry again, leaving an empty JSON array.
        assertEquals("[]", SPUtils.get("EMOJI_COLLECT_DATA", "[]"));

        page.findViewById(R.id.m_emoji_download).performClick();
        // getNextStartedActivity consumes the intent, so later checks see only activities started
        // after this point.
        assertEquals("com.mg.ailths.aiui.activity.mine.LoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Net.login("13800001204");
        // VIP status plus a far-future end time make the user count as a VIP for the second
        // download.
        CommonSetting.instance().setVipStatus("1");
        CommonSetting.instance().setVipEndTime("2099-01-01 00:00:00");
        // The GIF directory is created beforehand so the download has its target folder.
        new File(CommonConfig.getImageGIFPath()).mkdirs();
        page.findViewById(R.id.m_emoji_download).performClick();
        // ShadowMediaScannerConnection records every path handed to the media scanner, so a
        // non-empty set means the download finished and was scanned.
        TestSupport.waitFor("the saved emoji", () -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        // The saved file must keep the .gif extension and hold some bytes.
        assertTrue(saved.getName().endsWith(".gif") && saved.length() > 0);

        // The page's view made again, as a pager does, on Android 6: its new grid is filled too.
        Fragment page1 = ((ConstellationPagerAdapter) activity.mEmojiViewPager.getAdapter()).getItem(1);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared by every later test in the JVM, so it is saved above
        // and restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            // Detaching and then attaching with commitNow destroys and rebuilds the fragment's
            // view synchronously, so grid() returns the new RecyclerView afterwards.
            activity.getSupportFragmentManager().beginTransaction().detach(page1).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(page1).commitNow();
            RecyclerView again = grid(activity, 1);
            TestSupport.waitFor("the new grid's emojis", () -> again.getAdapter() != null && again.getAdapter().getItemCount() == 2);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
