/*
 * Walks LoveKeyboardActivity through its keyboard setup steps. A guest is first sent to login.
 * When logged in with the keyboard not enabled, the settings button opens the system keyboard
 * settings and the select button is refused. Once the input method is enabled and the activity
 * resumes, select asks for the overlay permission with request code 1234, and granting it hides
 * the button box. The floating switch, built a second time, stays a single icon that starts
 * showInputMethodPickerActivity, which finishes once it gets window focus.
 */
package com.mg.ailths.aiui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import butterknife.internal.DebouncingOnClickListener;

import com.mg.ailths.TestSupport;
import com.mg.ailths.api.Net;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoveKeyboardActivityTest {

    /** A tap, then the main looper runs (the buttons take the next tap only after that). */
    private static void click(View view) {
        view.performClick();
        // The looper must run after each tap before the button accepts another.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setUpEnablesTheKeyboardThenFloatsTheSwitchThatOpensThePicker() throws Exception {
        // ButterKnife's buttons stay dead after a test that ended between a tap and the looper's next turn.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        BackendServer.start();
        UserManager.getInstance().logout();
        // The controller is kept so pause and resume can be driven later, which makes the activity
        // check the keyboard state again.
        ActivityController<LoveKeyboardActivity> controller = Robolectric.buildActivity(LoveKeyboardActivity.class).setup();
        LoveKeyboardActivity activity = controller.get();
        ShadowActivity screen = shadowOf(activity);
        // A guest is sent to log in.
        click(activity.mBtnGoSettings);
        assertEquals("com.mg.ailths.aiui.activity.mine.LoginActivity", screen.getNextStartedActivity().getComponent().getClassName());

        // Step 1: the keyboard is not enabled yet, so 去设置 is the step to take; it opens the keyboard settings.
        Net.login("13700000001");
        // Not selected means the step-1 button shows the keyboard as not enabled yet.
        assertFalse(activity.mBtnGoSettings.isSelected());
        click(activity.mBtnGoSettings);
        // ":settings:show_fragment" is the extra through which the Settings app is told which
        // fragment to open.
        assertEquals("com.android.settings.inputmethod.AvailableVirtualKeyboardFragment",
                screen.getNextStartedActivity().getStringExtra(":settings:show_fragment"));
        click(activity.mBtnSelectKeyboard);
        assertEquals("请先开启聊天话术恋爱键盘", ShadowToast.getTextOfLatestToast());

        // Step 2: back from the settings with the keyboard on, 选择键盘 asks for the overlay permission.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The enabled list now holds an input method with the app's package and this service
        // class, so the activity sees its keyboard as on.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                "com.mg.ailths", "com.mg.ailths.lovekeyboard.MyInputMethodService", "恋爱键盘", null)));
        // The state is only checked again on resume, so a pause and resume are needed before the
        // button turns selected.
        controller.pause().resume();
        assertTrue(activity.mBtnGoSettings.isSelected());
        click(activity.mBtnSelectKeyboard);
        ShadowActivity.IntentForResult overlay = screen.getNextStartedActivityForResult();
        // 1234 is the request code the overlay result is matched by.
        assertEquals(1234, overlay.requestCode);
        // The permission is set as granted before the result is delivered, so the result handling
        // sees it on.
        ShadowSettings.setCanDrawOverlays(true);
        screen.receiveResult(overlay.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, activity.btnBox.getVisibility());

        // The floating switch, built a second time, replaces the first one.
        activity.showFloatWindow();
        List<View> icons = TestSupport.floatingIcons(activity);
        // Exactly one icon is left after the switch is built a second time.
        assertEquals(1, icons.size());
        icons.get(0).performClick();
        Intent pick = screen.getNextStartedActivity();
        assertEquals(showInputMethodPickerActivity.class.getName(), pick.getComponent().getClassName());
        // The flags are compared exactly, so any added flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, pick.getFlags());
        // The picker screen shows the system picker once it has focus, and leaves.
        assertTrue(Robolectric.buildActivity(showInputMethodPickerActivity.class, pick).setup()
                .windowFocusChanged(true).get().isFinishing());
    }
}
