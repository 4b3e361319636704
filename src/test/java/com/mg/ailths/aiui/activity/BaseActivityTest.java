/*
 * Builds a minimal BaseActivity subclass and drives it through Robolectric. It checks that setup
 * inflates the given layout before initView runs, and that the base class's toast, loading dialog,
 * LiveData observing and main-thread posting all work.
 */
package com.mg.ailths.aiui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.mg.ailths.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen as the app's screens are written: its layout and initView. */
    public static class MenuScreen extends BaseActivity {
        /**
         * Set by initView, and true only if the layout was already inflated when initView ran.
         */
        boolean viewReady;

        @Override
        protected int getLayoutId() {
            return R.layout.popup_action;
        }

        @Override
        protected void initView() {
            viewReady = findViewById(R.id.copy_tv) != null;
        }
    }

    @Test
    public void aScreenGetsItsLayoutThenInitViewAndCanToastLoadPostAndObserve() {
        // setup() runs create, start and resume, so the screen is an active lifecycle owner for
        // the observer below.
        MenuScreen screen = Robolectric.buildActivity(MenuScreen.class).setup().get();
        assertTrue(screen.viewReady);

        screen.showToast("收藏成功");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        screen.showLoading("请稍后...");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The same dialog object is checked, so hideLoading must dismiss the one that showLoading
        // opened.
        screen.hideLoading();
        assertFalse(loading.isShowing());

        List<String> seen = new ArrayList<>();
        MutableLiveData<String> records = new MutableLiveData<>();
        records.observe(screen, seen::add);
        // setValue delivers at once to an active observer, while the posted task waits for the
        // looper, hence record comes before posted.
        records.setValue("record");
        screen.postOnMainThread(() -> seen.add("posted"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[record, posted]", seen.toString());
    }
}
