/*
 * Robolectric tests that drive the app's event reporting, remote settings, update check, feedback
 * submission and cloud upload against the local BackendServer, then check what that server
 * recorded or served. Each test first starts the server or logs in through Net, because the code
 * under test talks to it over the network. Results arrive on other threads, so the tests poll with
 * TestSupport.waitFor or block on Net.Result.await. AppConfig.channel is static state shared by
 * every test in the run, so the first test sets it and puts back the empty default in a finally
 * block.
 */
package com.mg.ailths.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.mg.ailths.AppConfig;
import com.mg.ailths.TestSupport;
import com.mg.ailths.api.FeedbackRequest;
import com.mg.ailths.api.Net;
import com.mg.ailths.cloud.CloudUploader;
import com.mg.ailths.cloud.UploadListener;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.CommonSetting;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ReportsAndConfigTest {
    /**
     * A new activity per test instance, taken through its full lifecycle, gives the managers a
     * live Context and a window for toasts.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void reportsGoToTheTrackingOfTheAppsChannel() throws Exception {
        BackendServer.start();
        // a device has an Android id; Robolectric's has none until it is set
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String oppo = "/bizad/ad/ailthsOppo/adEvent";
        String xiaomi = "/bizad/adxiaomi/xiaomiEvent";
        // Counts are taken relative to the count at the start, because the server may still hold
        // requests from earlier tests in the run. For example, with 2 earlier requests the pay
        // report is expected at 3 and the retention report at 4.
        int before = BackendServer.requests(oppo);
        AppConfig.channel = "oppo";
        try {
            VipPayManager.getInstance().pay(activity, "19.9");
            TestSupport.waitFor("the report", () -> BackendServer.requests(oppo) == before + 1);
            JSONObject param = new JSONObject(BackendServer.lastRequest(oppo)).getJSONObject("param");
            assertEquals("pay", param.getString("eventType"));
            assertEquals(0, BackendServer.requests(xiaomi));

            VipPayManager.getInstance().reportRetention(activity, "2024-05-02");
            // The retention date is stored before the network report, so it is asserted at once
            // and only the report needs waiting for.
            assertEquals("2024-05-02", CommonSetting.instance().getIsRetainFirst());
            TestSupport.waitFor("the retention report", () -> BackendServer.requests(oppo) == before + 2);
        } finally {
            AppConfig.channel = "";
        }
    }

    @Test
    public void theServersSettingsAreFetchedAndNoUpdateIsOffered() throws Exception {
        BackendServer.start();
        boolean[] fetched = new boolean[1];
        // The callback runs on another thread; a one-element array is a mutable holder that the
        // lambda can write to.
        RemoteConfig.getInstance().fetch(() -> fetched[0] = true);
        TestSupport.waitFor("the settings", () -> fetched[0]);
        assertEquals("400-000-0000", RemoteConfig.getInstance().getContactNumber());
        assertEquals(3600, RemoteConfig.getInstance().getCouponTime());

        AppUpdater updater = new AppUpdater(activity);
        assertTrue(updater.isVersionSupported());
        updater.checkUpdate(2);
        // The toast text is the app's message that the installed version is already the newest, so
        // no update is offered.
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRatingIsSubmitted() throws Exception {
        Net.login("13500000000");
        Net.Result result = new Net.Result();
        new FeedbackRequest(activity).submit("满意度测评", "满意度", "5|很好用", "", "", result);
        // await blocks until the request finishes; success then holds the server's JSON body.
        assertEquals("提交成功", new JSONObject(result.await().success).getString("descinfo"));

        Net.Result empty = new Net.Result();
        new FeedbackRequest(activity).submit("满意度测评", "满意度", "", "", "", empty);
        // Empty content is rejected with the message in error instead of success.
        assertEquals("反馈内容不能为空", empty.await().error);
    }

    @Test
    public void anUploadedFileIsServedAtItsUrl() throws Exception {
        BackendServer.start();
        File file = new File(activity.getCacheDir(), "lover.png");
        // 20 000 zero bytes: only the length is compared after the download.
        Files.write(file.toPath(), new byte[20_000]);
        float[] progress = new float[1];
        // url[0] holds the success flag as text, so null means onResult has not run yet; url[1]
        // holds the URL on success or the error message on failure.
        String[] url = new String[2];
        CloudUploader.getInstance(activity).upload(file.getPath(), "lover", "key", "png", null, new UploadListener() {
            @Override
            public void onProgress(float p) {
                progress[0] = p;
            }

            @Override
            public void onResult(boolean success, String errorMessage, String at) {
                url[0] = String.valueOf(success);
                url[1] = success ? at : errorMessage;
            }
        });
        TestSupport.waitFor("the upload", () -> url[0] != null);
        assertEquals("true", url[0]);
        // The last progress reported must be exactly 1, meaning the whole file was sent.
        assertEquals(1f, progress[0], 0f);
        // Reading the returned URL back proves the server both stored the file and serves it at
        // that address.
        try (InputStream in = new URL(url[1]).openStream()) {
            assertEquals(20_000, in.readAllBytes().length);
        }
    }
}
