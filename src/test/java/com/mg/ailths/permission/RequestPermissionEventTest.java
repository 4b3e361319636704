/*
 * Checks how RequestPermissionEvent answers the customer-service SDK's permission requests by
 * scene number. A scene whose permission is missing opens PermissionActivity with parallel
 * "permissions" and "tips" lists and does not call back yet. A scene with its permissions already
 * granted, or one the event does not know, calls back at once with the same entry and starts
 * nothing. A request made after the activity has finished starts no screen.
 */
package com.mg.ailths.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.mg.ailths.aiui.activity.permission.PermissionActivity;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionEventTest {

    @Test
    public void aMissingPermissionIsAskedOnTheScreenAndGrantedOnesAreReportedDone() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        RequestPermissionEvent event = new RequestPermissionEvent(chat.getApplicationContext());
        // Collects each entry the event reports done, in order, through done::add.
        List<RequestPermissionEventEntry> done = new ArrayList<>();

        // Scene 8 needs RECORD_AUDIO, which is not granted yet, so the permission screen opens and
        // no callback is made.
        event.onEvent(new RequestPermissionEventEntry(8), chat, done::add);
        Intent ask = shadowOf(chat).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), ask.getStringArrayListExtra("permissions"));
        assertEquals(Arrays.asList("录音权限用于使用麦克风记录声音,发送语音给客服"), ask.getStringArrayListExtra("tips"));
        assertEquals(0, done.size());

        // With both permissions granted, scene 1 completes at once without a screen.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        RequestPermissionEventEntry video = new RequestPermissionEventEntry(1);
        event.onEvent(video, chat, done::add);
        assertEquals(Arrays.asList(video), done);
        assertNull(shadowOf(chat).getNextStartedActivity());
        // A scene the app does not know asks for nothing.
        RequestPermissionEventEntry unknown = new RequestPermissionEventEntry(9);
        event.onEvent(unknown, chat, done::add);
        assertEquals(Arrays.asList(video, unknown), done);
        assertNull(shadowOf(chat).getNextStartedActivity());

        chat.finish();
        // The activity has finished, so no permission screen is started.
        event.onEvent(new RequestPermissionEventEntry(7), chat, done::add);
        assertNull(shadowOf(chat).getNextStartedActivity());
    }
}
