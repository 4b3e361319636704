/*
 * Drives MainActivity against the local backend. Tab clicks and a refresh event posted on RxBus
 * switch between the four pager pages, first-launch bookkeeping is stored in the settings, and the
 * back button exits on its second press. Other tests check that the overlay keyboard icon exists
 * once and goes away with the screen, and that storage access plus the init_sdcard event lead to
 * requests for the config and the VIP info.
 */
package com.mg.ailths.aiui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.api.Net;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.CommonSetting;
import com.mg.ailths.utils.SPUtils;
import com.mg.baseutils.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theTabsSwitchPagesTheStartIsReportedOnceAndBackTwiceExits() throws Exception {
        // The local backend answers the screen's startup requests.
        BackendServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        main.findViewById(R.id.m_mine_ll).performClick();
        // The mine tab is page 3; its label takes the title colour while the home label turns
        // gray.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(main.getColor(R.color.title_color), ((TextView) main.findViewById(R.id.m_mine_tv)).getCurrentTextColor());
        assertEquals(main.getColor(R.color.txt_gray), ((TextView) main.findViewById(R.id.m_home_tv)).getCurrentTextColor());
        RefreshEvent home = new RefreshEvent("HOME_INDEX");
        home.index = 1;
        // A HOME_INDEX refresh event selects page index 1; delivery may pass through the looper,
        // hence the wait.
        RxBus.get().post("refresh", home);
        TestSupport.waitFor("the lover tab", () -> pager.getCurrentItem() == 1);

        // activation once; the first day is stored without a retention report
        assertTrue((boolean) SPUtils.get("active", false));
        // Today's date as yyyy-MM-dd, built from epoch seconds passed as a string, which is the
        // form the date checks expect.
        String today = DateUtils.timestampToDate(System.currentTimeMillis() / 1000 + "", "yyyy-MM-dd");
        assertEquals(today, CommonSetting.instance().getIsRetainFirst());
        assertEquals(today, CommonSetting.instance().getIsTodayFirst());
        // the server offers no update
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        main.onBackPressed();
        // The first press only shows a toast; the second press, right after it, finishes the
        // screen.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theFloatingKeyboardIconIsShownOnceAndGoesWithTheScreen() throws Exception {
        BackendServer.start();
        // Overlay permission is granted so the init_sdcard event can add the icon window.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RxBus.get().post("refresh", new RefreshEvent("init_sdcard"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, TestSupport.floatingIcons(controller.get()).size());
        controller.destroy();
        // Destroying the screen must remove the overlay window.
        assertEquals(0, TestSupport.floatingIcons(controller.get()).size());
    }

    @Test
    public void grantedStorageFetchesTheRemoteConfigAndThenTheVipState() throws Exception {
        Net.login("13800000901");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Request counts are taken before the event, so only the requests it causes are counted.
        int config = BackendServer.requests("config");
        main.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ALLOWED);
        int vip = BackendServer.requests("vipinfo");
        RxBus.get().post("refresh", new RefreshEvent("init_sdcard"));
        // The wait requires both counts to rise; it does not check their order.
        TestSupport.waitFor("the config, then the VIP state",
                () -> BackendServer.requests("config") > config && BackendServer.requests("vipinfo") > vip);
    }
}
