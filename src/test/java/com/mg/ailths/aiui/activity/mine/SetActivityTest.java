/*
 * Tests SetActivity's clear-cache, logout and reset actions. Each test plants a marker file in one
 * of the CommonConfig folders or logs in through Net.login. It then checks what the action
 * removed, the login state, and, for reset, that the process was killed. Every check uses a
 * freshly built screen from open().
 */
package com.mg.ailths.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.mg.ailths.R;
import com.mg.ailths.api.Net;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.utils.CommonConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    /**
     * Makes the folder if needed and creates an empty marker file. The assertion fails if the file
     * already exists, so a leftover file from another run is reported rather than reused.
     */
    private static File cached(String folder) throws Exception {
        File file = new File(folder, "cached.txt");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        return file;
    }

    private static SetActivity open() {
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    @Test
    public void theCacheIsClearedOnceConfirmed() throws Exception {
        File file = cached(CommonConfig.getConfPath());
        open().findViewById(R.id.m_clear_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("是否要清除缓存？", ((TextView) tips.findViewById(R.id.dialog_common_content)).getText().toString());
        // The right-hand button of the common dialog confirms; the deletion and the toast happen
        // synchronously on that click.
        tips.findViewById(R.id.dialog_common_tv_rigth).performClick();
        assertFalse(file.exists());
        assertEquals("清除缓存成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingOutHidesTheAccountRows() throws Exception {
        Net.login("13800000901");
        SetActivity set = open();
        set.mOutLoginTv.performClick();
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(set.isFinishing());
        // A newly opened settings screen hides the unregister row once no one is logged in.
        assertEquals(View.GONE, open().mUnregisterLl.getVisibility());
    }

    @Test
    public void resetLogsOutWipesTheFilesAndEndsTheApp() throws Exception {
        Net.login("13800000902");
        // The marker sits under the root path, so its removal shows that reset wipes more than the
        // config folder.
        File file = cached(CommonConfig.getRootPath());
        open().findViewById(R.id.m_reset_ll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(file.exists());
        // ShadowProcess records the kill instead of ending the test JVM, so the test can assert
        // it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
