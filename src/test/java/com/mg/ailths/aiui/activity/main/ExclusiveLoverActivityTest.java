/*
 * Creates a custom virtual lover through ExclusiveLoverActivity and checks the refusals for each
 * missing field. Confirm is tapped first with nothing filled in. Then the avatar comes back from a
 * PickerActivity result and is uploaded, and the voice comes back from a SoundSelectionActivity
 * result. The text fields are filled one at a time, each refused confirm naming the next field in
 * turn. The final confirm finishes the activity with RESULT_OK, and the test then reads the stored
 * lover list back from SPUtils.
 */
package com.mg.ailths.aiui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.mg.ailths.TestSupport;
import com.mg.ailths.api.Net;
import com.mg.ailths.network.bean.SoundsBean;
import com.mg.ailths.network.bean.VirtualLoverBean;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExclusiveLoverActivityTest {

    /** Taps a view once ButterKnife's click guard has let go of the last tap. */
    private static void tap(View view) {
        // Running the looper before the tap lets the guard from the previous tap reset, so this
        // tap is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the right-hand title text, which acts as confirm. A null toast skips the toast check,
     * which is how the successful save is called.
     */
    private static void confirm(ExclusiveLoverActivity activity, String toast) {
        tap(activity.mRightTv);
        if (toast != null) {
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aLoverWithAvatarNameAndVoiceIsKeptFirstAndEmptyFieldsAreRefused() throws Exception {
        Net.login("13800000311");
        ExclusiveLoverActivity activity = Robolectric.buildActivity(ExclusiveLoverActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // With nothing filled in, the avatar is the first thing refused.
        confirm(activity, "请上传头像!");

        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // Grants this package the all-files storage app op before the upload tap, so the tap leads
        // to PickerActivity, as asserted below.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        tap(activity.mUploadTv);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(PickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The file only needs to exist and be non-empty; its three bytes are not a real image.
        File avatar = File.createTempFile("avatar", ".png");
        Files.write(avatar.toPath(), new byte[]{1, 2, 3});
        ArrayList<Media> picked = new ArrayList<>();
        picked.add(new Media(avatar.getPath()));
        // The picked media come back under the "select_result" extra, the same as a real picker
        // result.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", picked));
        // The upload is asynchronous; a non-empty "feedback_url" in SPUtils marks that it
        // finished.
        TestSupport.waitFor("the avatar upload", () -> !"".equals(SPUtils.get("feedback_url", "")));

        // Tapping the voice field opens SoundSelectionActivity for a result rather than taking
        // text input.
        tap(activity.mAnchorNameEt);
        ShadowActivity.IntentForResult voices = shadow.getNextStartedActivityForResult();
        assertEquals(SoundSelectionActivity.class.getName(), voices.intent.getComponent().getClassName());
        SoundsBean voice = GsonUtils.jsonToBean("{\"id\":\"2\",\"name\":\"阳光男声\"}", SoundsBean.class);
        // The voice comes back under "sounds_key", the key SoundSelectionActivity uses for its
        // result.
        shadow.receiveResult(voices.intent, Activity.RESULT_OK, new Intent().putExtra("sounds_key", voice));
        assertEquals("阳光男声", activity.mAnchorNameEt.getText().toString());

        // A name made only of spaces is refused the same as an empty one.
        activity.mNameEt.setText("  ");
        confirm(activity, "请输入名称!");
        activity.mNameEt.setText("小满");
        confirm(activity, "请输入智能人物设定!");
        activity.mSystemEt.setText("你是小满，活泼可爱。");
        confirm(activity, "请输入基本信息!");
        activity.mInfoEt.setText("爱笑的女孩");
        confirm(activity, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        // An empty string is the default, so a missing key would parse as nothing and fail the
        // size check.
        List<VirtualLoverBean> kept = GsonUtils.jsonToList((String) SPUtils.get("CUSTOM_VIRTUAL_LOVER_KEY", ""), VirtualLoverBean.class);
        assertEquals(1, kept.size());
        VirtualLoverBean lover = kept.get(0);
        assertEquals("小满", lover.getName());
        // The anchor id is the chosen voice's id "2", not its name.
        assertEquals("2", lover.getAnchorId());
        assertEquals("你是小满，活泼可爱。", lover.getSystem());
        // The stored avatar is the local file path that was picked.
        assertEquals(avatar.getPath(), lover.getAvaterUrl());
        assertTrue(lover.isDelete());
    }
}
