/*
 * Adds MineFragment to a bare FragmentActivity and checks the tab before and after login, the
 * screen each menu row starts, and what a VIP refresh changes. Text checks go through waitForText,
 * which moves the main looper a second at a time until the text matches. The second test records
 * three bans locally, sets a VIP time on BackendServer, and expects the refresh to show it,
 * shorten the menu and lift the ban.
 */
package com.mg.ailths.aiui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.mg.ailths.AppConfig;
import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.aiui.activity.mine.AboutActivity;
import com.mg.ailths.aiui.activity.mine.BillsActivity;
import com.mg.ailths.aiui.activity.mine.FeedBackActivity;
import com.mg.ailths.aiui.activity.mine.LoginActivity;
import com.mg.ailths.aiui.activity.mine.SetActivity;
import com.mg.ailths.aiui.activity.mine.VipCenterActivity;
import com.mg.ailths.api.Net;
import com.mg.ailths.api2.AccountHelper;
import com.mg.ailths.api2.BanAccountManager;
import com.mg.ailths.api2.SdkInitializer;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.server.BackendServer;
import com.qiyukf.unicorn.core.UnicornCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * A new host is built for every test, since JUnit creates a new instance for each test method.
     */
    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private MineFragment mine;

    private String text(int id) {
        return ((android.widget.TextView) mine.getView().findViewById(id)).getText().toString();
    }

    private void open() {
        mine = new MineFragment();
        // commitNow adds the fragment at once, so its view can be read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
    }

    /** The tab redraws one second after a "userinfo" refresh. */
    private void waitForText(int id, String expected) {
        TestSupport.waitFor(expected, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return expected.equals(text(id));
        });
    }

    @Test
    public void theTabShowsTheAccountAndItsMenuOpensEachScreen() throws Exception {
        BackendServer.start();
        open();
        // Before login the name reads 请登录, and the user row opens LoginActivity.
        assertEquals("请登录", text(R.id.m_name_tv));
        mine.getView().findViewById(R.id.m_userinfo_ll).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        String user = Net.login("13800000601");
        AccountHelper.getInstance(host).refreshUserInfo("", null);
        waitForText(R.id.m_name_tv, UserManager.getInstance().nickName);
        assertEquals("ID：" + user, text(R.id.m_userinfo_tv));
        assertEquals("开通会员尊享高级特权", text(R.id.m_viptime_tv));
        ListView menu = mine.getView().findViewById(R.id.m_type_lv);
        assertEquals("剩余次数3次", mine.menuAdapter.getItem(0).text);

        // The SDK is set up before the menu is walked, because row 3 opens a UnicornCore session
        // instead of a screen.
        SdkInitializer.getInstance().init();
        // One entry per menu row in order; null marks row 3, which starts no activity.
        Class<?>[] screens = {VipCenterActivity.class, VipCenterActivity.class, BillsActivity.class, null,
                AboutActivity.class, SetActivity.class, FeedBackActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Each row's result is checked right after its click, so the queue of started
            // activities stays in step with the rows.
            menu.performItemClick(null, i, 0);
            if (screens[i] != null) {
                assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
            } else {
                assertTrue(UnicornCore.session("ailths") != null);
            }
        }

        // The tab's view made again, as a pager does: each entry is listed once.
        host.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
        assertEquals(7, mine.menuAdapter.getCount());
    }

    @Test
    public void refreshingShowsTheNewVipTimeAndLiftsABanTheServerNoLongerHolds() throws Exception {
        String user = Net.login("13800000602");
        // Three recorded bans make the tab show the ban icon and set AppConfig.isBanned.
        for (int i = 0; i < 3; i++) {
            BanAccountManager.getInstance().recordAndShowBan(host, user);
        }
        open();
        View ban = mine.getView().findViewById(R.id.m_ban_iv);
        assertEquals(View.VISIBLE, ban.getVisibility());
        assertTrue(AppConfig.isBanned);

        BackendServer.setVip(user, "2030-06-01 00:00:00");
        View refresh = mine.getView().findViewById(R.id.refresh_vip_tv);
        refresh.performClick();
        // The refresh button stops taking clicks while the refresh runs.
        assertFalse(refresh.isClickable());
        waitForText(R.id.m_viptime_tv, "会员到期时间:2030-06-01");
        // With a VIP time shown, the menu has 6 entries instead of 7, and the ban, no longer held
        // by the server, is lifted in both the icon and AppConfig.isBanned.
        assertEquals(6, mine.menuAdapter.getCount());
        assertEquals(View.GONE, ban.getVisibility());
        assertFalse(AppConfig.isBanned);
        // After ten seconds of looper time, the button reads 刷新会员 again and takes clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("刷新会员", text(R.id.refresh_vip_tv));
        assertTrue(refresh.isClickable());
    }
}
