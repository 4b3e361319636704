/*
 * Tests FeedBackActivity against the local BackendServer. Empty content is refused. The picture
 * row goes through the media picker, and the chosen file uploads to the server. The report then
 * posts content, contact and the uploaded picture URL, and the screen closes. The picker result is
 * fed back with receiveResult, using the Intent the activity started, so no real picker runs.
 */
package com.mg.ailths.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.JsonParser;
import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void aReportIsSentWithItsPicture() throws Exception {
        // start() returns the server's base URL, which the uploaded picture's address must start
        // with.
        String base = BackendServer.start();
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        activity.findViewById(R.id.m_submit_tv).performClick();
        // Polled, because the refusal toast may be posted asynchronously.
        TestSupport.waitFor("the refusal", () -> "请输入举报内容".equals(ShadowToast.getTextOfLatestToast()));

        activity.mPicIv.performClick();
        // The picker must be started for a result; its Intent is reused below to deliver that
        // result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PickerActivity.class.getName(), pick.getComponent().getClassName());
        File image = new File(activity.getCacheDir(), "shot.png");
        // A small real file is written so the upload has something to read.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        ArrayList<Media> media = new ArrayList<>();
        media.add(new Media(image.getPath()));
        // The selection comes back under "select_result" as a list of Media built from the file
        // path.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("select_result", media));
        // The upload is asynchronous; picture stays empty until the server answers with the stored
        // file's URL.
        TestSupport.waitFor("the upload", () -> !activity.picture.isEmpty());
        assertTrue(activity.picture.startsWith(base + "/files/"));

        activity.mContentEt.setText("发布违规内容");
        activity.mContactEt.setText("13800000501");
        activity.findViewById(R.id.m_submit_tv).performClick();
        TestSupport.waitFor("the report", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // "param" is a string holding the report, so a substring check covers the content, the
        // contact and the picture URL in one assertion.
        String sent = JsonParser.parseString(BackendServer.lastRequest("feedback")).getAsJsonObject().get("param").getAsString();
        assertTrue(sent.contains("发布违规内容") && sent.contains("13800000501") && sent.contains(activity.picture));
    }
}
