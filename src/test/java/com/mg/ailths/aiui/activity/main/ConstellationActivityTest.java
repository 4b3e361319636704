/*
 * Drives ConstellationActivity against the local backend. Opening the screen shows a dialog grid
 * of the twelve signs. A tap goes to login when logged out, to the VIP centre when not a member,
 * and otherwise requests forecast 1043 for the sign and fills a five-page pager, one page per
 * period. The tests compare the pages with a fresh request for the same sign, including the case
 * where two signs are tapped before the first answer arrives.
 */
package com.mg.ailths.aiui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.aiui.activity.mine.VipCenterActivity;
import com.mg.ailths.aiui.adapter.ConstellationPagerAdapter;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.Net;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.network.bean.StarInfo;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.CommonSetting;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConstellationActivityTest {

    private static String text(View page, int id) {
        // Returns the text of a TextView inside a page or grid cell.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aSignsHoroscopeIsReadBehindTheLoginAndVipGates() throws Exception {
        BackendServer.start();
        UserManager.getInstance().logout();
        // The picker dialog opens together with the screen.
        ConstellationActivity activity = Robolectric.buildActivity(ConstellationActivity.class).setup().get();
        Dialog picker = ShadowDialog.getLatestDialog();
        GridView stars = picker.findViewById(R.id.m_constellation_gv);
        assertEquals(12, stars.getAdapter().getCount());
        // Cell 2 of the grid is the sign the backend calls aries.
        View aries = stars.getAdapter().getView(2, null, stars);
        assertEquals("白羊座", text(aries, R.id.m_name_tv));

        aries.performClick();
        assertEquals("com.mg.ailths.aiui.activity.mine.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Net.login("13800001203");
        // Logged in but not a member, the same tap now goes to the VIP centre.
        aries.performClick();
        assertEquals(VipCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        CommonSetting.instance().setVipStatus("1");
        // A status of 1 with a far-off end date passes the membership check.
        CommonSetting.instance().setVipEndTime("2099-01-01 00:00:00");
        aries.performClick();
        TestSupport.waitFor("the five pages", () -> activity.mConstellationViewPager.getAdapter() != null
                && activity.mConstellationViewPager.getAdapter().getCount() == 5);
        assertFalse(picker.isShowing());
        // The request's param field is itself a JSON string, so it is parsed twice to reach star.
        assertEquals("aries", new JSONObject(new JSONObject(BackendServer.lastRequest("1043")).getString("param")).getString("star"));

        Net.Result expected = new Net.Result();
        // The same request is made directly; await blocks for its answer, which serves as the
        // expected forecast.
        ApiRequests.request(activity, "1043", "{\"star\":\"aries\"}", expected);
        JSONObject forecast = new JSONObject(expected.await().success);
        ConstellationPagerAdapter pages = (ConstellationPagerAdapter) activity.mConstellationViewPager.getAdapter();
        // Page i shows the forecast part named periods[i]: page 0 is day and page 4 is year.
        String[] periods = {"day", "tomorrow", "week", "month", "year"};
        for (int i = 0; i < 5; i++) {
            View page = pages.getItem(i).getView();
            JSONObject period = forecast.getJSONObject(periods[i]);
            assertEquals("白羊座", text(page, R.id.m_xz_title_tv));
            assertEquals("生日 3.21-4.19", text(page, R.id.m_xz_date_tv));
            // The rating must equal love_star exactly, with a delta of 0.
            assertEquals(period.getInt("love_star"), ((SimpleRatingBar) page.findViewById(R.id.m_love_star)).getRating(), 0);
            assertEquals(period.getString("general_txt"), text(page, R.id.m_general_txt));
            assertEquals(period.getString("grxz"), text(page, R.id.m_grxz));
            assertEquals(View.GONE, page.findViewById(R.id.m_love_index).getVisibility());
        }
    }

    @Test
    public void aSecondSignTappedBeforeTheFirstForecastCameGetsItsOwnForecast() throws Exception {
        BackendServer.start();
        Net.login("13800001208");
        CommonSetting.instance().setVipStatus("1");
        CommonSetting.instance().setVipEndTime("2099-01-01 00:00:00");
        ConstellationActivity activity = Robolectric.buildActivity(ConstellationActivity.class).setup().get();
        GridView stars = ShadowDialog.getLatestDialog().findViewById(R.id.m_constellation_gv);
        // Baseline count, so the wait below sees exactly the two new requests.
        int asked = BackendServer.requests("1043");
        stars.getAdapter().getView(2, null, stars).performClick();
        stars.getAdapter().getView(3, null, stars).performClick();
        TestSupport.waitFor("both forecasts", () -> BackendServer.requests("1043") == asked + 2);
        // Fixed rounds after both answers give a late response the chance to overwrite the pages
        // if it would.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Bundle day = ((ConstellationPagerAdapter) activity.mConstellationViewPager.getAdapter()).getItem(0).getArguments();
        StarInfo star = day.getParcelable("mStarInfo");
        // Either sign may win the race; the check is that the page's result belongs to the sign it
        // names.
        assertTrue(star.star.equals("aries") || star.star.equals("taurus"));
        Net.Result expected = new Net.Result();
        ApiRequests.request(activity, "1043", "{\"star\":\"" + star.star + "\"}", expected);
        // The day page's grxz must match a fresh forecast for that same star.
        assertEquals(new JSONObject(expected.await().success).getJSONObject("day").getString("grxz"),
                new JSONObject(day.getString("result")).getString("grxz"));
    }
}
