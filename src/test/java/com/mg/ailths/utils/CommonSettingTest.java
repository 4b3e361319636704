/*
 * Checks that CommonSetting starts from its defaults and reads and writes the shared preferences
 * file, and that AppConfig and AppConfig2 give the expected channel, server address and version.
 * The preferences are written directly through a Context, so the test shows that the getters read
 * storage each time instead of a copy cached in the object.
 */
package com.mg.ailths.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mg.ailths.AppConfig;
import com.mg.ailths.AppConfig2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonSettingTest {

    @Test
    public void settingsStartFromTheirDefaultsAndAreKeptInTheSharedPreferences() {
        CommonSetting setting = CommonSetting.instance();
        // Defaults are an empty string for the VIP status and the first-today flag, "0" for the
        // retention date, and 0 free camera uses.
        assertEquals("", setting.getVipStatus());
        assertEquals("", setting.getIsTodayFirst());
        assertEquals("0", setting.getIsRetainFirst());
        assertEquals(0, setting.getCameraFreeNums());

        setting.setVipStatus("1");
        setting.setVipEndTime("2099-01-01 00:00:00");
        setting.setCameraFreeNums(2);

        // What a restarted app reads: the stored preferences, not this object.
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the getter on the next line already sees the stored
        // date.
        context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).edit().putString("is_retain_first", "2024-05-01").commit();
        assertEquals("2024-05-01", setting.getIsRetainFirst());
        // The setter's value is found in the preferences file under "vip_status".
        assertEquals("1", context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).getString("vip_status", null));
        assertEquals("2099-01-01 00:00:00", setting.getVipEndTime());
        assertEquals(2, setting.getCameraFreeNums());
    }

    @Test
    public void appConfigHasAChannelTheServerAddressAndTheDeviceFacts() {
        assertEquals("", AppConfig.channel);
        System.clearProperty("ailths.base.url");
        // With the system property cleared the default base URL is used; setting the property
        // overrides it, and clearing it again keeps later tests on the default.
        assertEquals("http://127.0.0.1:8080", AppConfig.getBaseUrl());
        System.setProperty("ailths.base.url", "http://127.0.0.1:9999");
        assertEquals("http://127.0.0.1:9999", AppConfig.getBaseUrl());
        System.clearProperty("ailths.base.url");

        AppConfig2.getInstance().loadConfig();
        // loadConfig fills the version that the test then reads.
        assertEquals("1.0", AppConfig2.getInstance().version);
    }
}
